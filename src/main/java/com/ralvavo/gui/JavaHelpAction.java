/*
 * Opens help through JavaHelp when this class's loader can locate a help set for bundleName.
 * Otherwise it falls back to a plain dialog showing text read from a file named in the bundle of
 * that name. On the JavaHelp path, the first click moves the clicked button over to a JavaHelp
 * listener and forwards the click to it, so that button no longer calls this action. On the
 * fallback path, the built dialog is cached in helpDialog and re-shown on later clicks.
 */
package com.ralvavo.gui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class JavaHelpAction extends AbstractAction {

	/**
	 * Longest newline-separated line in characters, which the caller caps at 70. Empty lines are
	 * skipped, so empty text gives 0.
	 */
	private static int maxLineLength (String textValue)
	{
		StringTokenizer tokenizer = new StringTokenizer (textValue, "\n");
		String currentToken;
		int result = 0;
		while (tokenizer.hasMoreTokens ())
		{
			currentToken = tokenizer.nextToken ();
			if (result < currentToken.length ())
			{
				result = currentToken.length ();
			}
		}
		return result;
	}

	/**
	 * bundleName is used both to locate the help set and as the fallback bundle. helpDialog holds
	 * the fallback dialog once built.
	 */
	private String bundleName;
	private JDialog helpDialog = null;

	public JavaHelpAction (String bundleNameValue)
	{
		super ();
		bundleName = bundleNameValue;
	}

	/**
	 * The event source must be an AbstractButton, since the JavaHelp path casts it.
	 */
	public void actionPerformed (ActionEvent event)
	{
		if (helpDialog == null)
		{
			boolean error = false;
			HelpBroker helpBroker = null;
			ClassLoader classLoader = getClass ().getClassLoader ();
			// A HelpSetException while loading the help set or creating its broker selects the
			// fallback dialog.
			try
			{
				helpBroker = (new HelpSet (null, HelpSet.findHelpSet
					(classLoader, bundleName))).createHelpBroker ();
			}
			catch (HelpSetException hse)
			{
				error = true;
			}
			if (error)
			{
				String helpTitle = "Help";
				int maxWidth = 0;
				int totalHeight = 0;
				ComponentOrientation componentOrientation =
					ComponentOrientation.getOrientation (Locale.getDefault ());
	
				JPanel panel = new JPanel ();
				GridBagLayout layout = new GridBagLayout ();
				panel.setLayout (layout);
	
				GridBagConstraints constraints = new GridBagConstraints ();
				constraints.insets = new Insets (0, 4, 0, 4);
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.gridx = 0;
				constraints.gridy = 0;

				String helpTextFileName;
				// helpTitle is read first, so a bundle without it throws before the file name is
				// read: the title stays "Help" and no help text appears. A missing bundle has the
				// same effect.
				try
				{
					ResourceBundle resourceBundle = ResourceBundle.getBundle
						(bundleName);
					helpTitle = resourceBundle.getString ("helpTitle");
					helpTextFileName =
						resourceBundle.getString ("helpTextFileName");
				}
				catch (MissingResourceException mre)
				{
					helpTextFileName = null;
				}
				if (helpTextFileName != null)
				{
					String helpText;
					DataInputStream helpTextInputStream = null;
					try
					{
						helpTextInputStream = new DataInputStream
							(new FileInputStream (helpTextFileName));
						// readUTF expects one writeUTF-style string (a two-byte length followed by
						// modified UTF-8). Any read failure leaves helpText null and adds no help
						// area.
						helpText = helpTextInputStream.readUTF ();
					}
					catch (IOException e)
					{
						helpText = null;
					}
					finally
					{
						// Close failures are only printed and never stop the dialog from opening.
						try
						{
							if (helpTextInputStream != null)
							{
								helpTextInputStream.close ();
							}
						}
						catch (IOException ioe)
						{
							System.err.println (ioe.getMessage ());
						}
					}
					if (helpText != null)
					{
						Component strut = Box.createVerticalStrut (16);
						totalHeight += 16;
						layout.setConstraints (strut, constraints);
						panel.add (strut);
						constraints.gridy++;
						JTextArea helpTextArea = new JTextArea (helpText);
						FontMetrics fontMetrics = helpTextArea.getFontMetrics
							(helpTextArea.getFont ());
						helpTextArea.setComponentOrientation
							(componentOrientation);
						helpTextArea.setEditable (false);
						helpTextArea.setLineWrap (true);
						helpTextArea.setWrapStyleWord (true);
						helpTextArea.setBackground (panel.getBackground ());
						JScrollPane helpTextPane = new JScrollPane
							(helpTextArea,
								ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
								ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
						helpTextPane.setComponentOrientation
							(componentOrientation);
						helpTextPane.setBorder (null);
						int rowCount = 1;
						int index = -1;
						while (++index < helpText.length () &&
								(index = helpText.indexOf ("\n", index)) !=
								-1)
						{
							rowCount++;
						}
						// Caps the pane at 70 'n' widths and 25 lines. Beyond 25 lines, the width
						// grows by 4 plus the scroll bar width so the bar does not cover text.
						int currentColumns = maxLineLength (helpText);
						if (currentColumns > 70)
						{
							currentColumns = 70;
						}
						int currentWidth =
							currentColumns * fontMetrics.charWidth ('n');
						if (rowCount > 25)
						{
							rowCount = 25;
							currentWidth += 4 +
								helpTextPane.getVerticalScrollBar ().
								getPreferredSize ().width;
						}
						int currentHeight = rowCount * fontMetrics.getHeight ();
						totalHeight += currentHeight;
						if (currentWidth > maxWidth)
						{
							maxWidth = currentWidth;
						}
						helpTextPane.setPreferredSize (new Dimension
							(currentWidth, currentHeight));
						layout.setConstraints (helpTextPane, constraints);
						panel.add (helpTextPane);
					}
				}
				JScrollPane pane = new JScrollPane (panel);
				pane.setHorizontalScrollBarPolicy
					(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				pane.setVerticalScrollBarPolicy
					(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				helpDialog = new JDialog ();
				helpDialog.setTitle (helpTitle);
				helpDialog.setDefaultCloseOperation (JDialog.HIDE_ON_CLOSE);
				helpDialog.setContentPane (pane);
				helpDialog.pack ();
				helpDialog.setVisible (true);
			}
			else
			{
				// Hand the button over to JavaHelp, keeping its appearance.
				AbstractButton button = (AbstractButton) event.getSource ();
				// CSH.DisplayHelpFromSource shows help for the event's source through the broker.
				ActionListener actionListener =
					new CSH.DisplayHelpFromSource (helpBroker);
				String text = button.getText ();
				int mnemonic = button.getMnemonic ();
				String toolTipText = button.getToolTipText ();
				Icon icon = button.getIcon ();
				String actionCommand = button.getActionCommand ();
				// In Swing, removing a listener that is also the button's action detaches that
				// action, which clears its text, mnemonic, tool tip, icon and action command. That
				// is why those were saved above and are set back here.
				button.removeActionListener (this);
				button.addActionListener (actionListener);
				button.setText (text);
				button.setMnemonic (mnemonic);
				button.setToolTipText (toolTipText);
				button.setIcon (icon);
				button.setActionCommand (actionCommand);
				// Forwarding the same event makes this first click open help too. Later clicks
				// reach the JavaHelp listener directly, and helpDialog stays null.
				actionListener.actionPerformed (event);
			}
		}
		else
		{
			// Re-shows the fallback dialog, which HIDE_ON_CLOSE kept intact.
			helpDialog.setVisible (true);
		}
	}
}
