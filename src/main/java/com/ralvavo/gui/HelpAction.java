/*
 * Shows a plain help dialog when the action fires. The first call builds the dialog and keeps it
 * in helpDialog; later calls only make it visible again, and closing merely hides it. The dialog's
 * panel stacks a notice text, taken from the ralvavo_gui bundle or built-in defaults, above an
 * optional scrolling area. That area holds help text read from a file whose name comes from the
 * bundle named at construction. The two static helpers measure the longest line, in characters and
 * in pixels, to size those areas.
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
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class HelpAction extends AbstractAction {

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
	 * Sums fontMetrics.charWidth over each line's characters and returns the largest sum. With
	 * widths a=7, b=7 and c=6, the text "ab\nc" gives max(14, 6) = 14.
	 */
	private static int maxLineWidth (String textValue, FontMetrics fontMetrics)
	{
		StringTokenizer tokenizer = new StringTokenizer (textValue, "\n");
		String currentToken;
		int result = 0;
		int currentWidth;
		int currentCharWidth;
		while (tokenizer.hasMoreTokens ())
		{
			currentToken = tokenizer.nextToken ();
			currentWidth = 0;
			for (int index = 0; index < currentToken.length (); index++)
			{
				currentCharWidth = fontMetrics.charWidth
					(currentToken.charAt (index));
				currentWidth += currentCharWidth;
			}
			if (result < currentWidth)
			{
				result = currentWidth;
			}
		}
		return result;
	}

	/**
	 * bundleName names the bundle consulted for the title and help file name. helpDialog caches
	 * the built dialog across invocations.
	 */
	private String bundleName;
	private JDialog helpDialog = null;

	public HelpAction (String bundleNameValue)
	{
		super ();
		bundleName = bundleNameValue;
	}

	public void actionPerformed (ActionEvent event)
	{
		if (helpDialog == null)
		{
			String helpTitle = "Help";
			String helpTextFileName = null;
			String helpRecommendation = "For greater functionality of the Help" +
				" facility of this and of other applications,\ninstall the" +
				" JavaHelp package.\n\n";
			String javaHelpURLSpec = "http://java.sun.com/products/javahelp" +
				"/download_binary.html";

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

			// Keys are read in order: a missing key stops later replacements but keeps earlier
			// ones, and a missing bundle leaves all defaults.
			try
			{
				ResourceBundle resourceBundle = ResourceBundle.getBundle
					("ralvavo_gui");
				helpTitle = resourceBundle.getString ("helpTitle");
				helpRecommendation = resourceBundle.getString
					("helpRecommendation");
				javaHelpURLSpec = resourceBundle.getString ("javaHelpURLSpec");
			}
			catch (MissingResourceException mre)
			{
			}

			// The link text follows the recommendation directly, so the recommendation's own
			// trailing newlines separate the two.
			String text = new StringBuffer (helpRecommendation).append
				(javaHelpURLSpec).toString ();
			JTextArea textArea = new JTextArea (text);

			// Rows are the newline count plus one. The notice area is rowCount line heights tall
			// and as wide in pixels as its widest line.
			int rowCount = 1;
			int index = -1;
			while (++index < text.length () &&
					(index = text.indexOf ("\n", index)) != -1)
			{
				rowCount++;
			}
			FontMetrics fontMetrics = textArea.getFontMetrics
				(textArea.getFont ());
			int currentWidth = maxLineWidth (text, fontMetrics);
			maxWidth += currentWidth;
			int currentHeight = rowCount * fontMetrics.getHeight ();
			totalHeight += currentHeight;
			textArea.setPreferredSize (new Dimension
				(currentWidth, currentHeight));
			textArea.setComponentOrientation (componentOrientation);
			textArea.setBorder (null);
			textArea.setEditable (false);
			textArea.setLineWrap (true);
			textArea.setWrapStyleWord (true);
			layout.setConstraints (textArea, constraints);
			panel.add (textArea);
			constraints.gridy++;
			textArea.setBackground (panel.getBackground ());

			// The application bundle's helpTitle overrides the shared one only when present. A
			// missing helpTextFileName throws, leaving the file name null so no help area is
			// added.
			try
			{
				ResourceBundle resourceBundle =
					ResourceBundle.getBundle (bundleName);
				if (resourceBundle.containsKey ("helpTitle"))
					helpTitle = resourceBundle.getString ("helpTitle");
				helpTextFileName = resourceBundle.getString("helpTextFileName");
			}
			catch (MissingResourceException mre)
			{
			}
			if (helpTextFileName != null)
			{
				String helpText;
				DataInputStream helpTextInputStream = null;
				try
				{
					// readUTF reads one string in the DataOutputStream.writeUTF form: a two-byte
					// length followed by modified UTF-8. Any read failure leaves helpText null and
					// skips the help area.
					helpTextInputStream = new DataInputStream
						(new FileInputStream (helpTextFileName));
					helpText = helpTextInputStream.readUTF ();
				}
				catch (IOException e)
				{
					helpText = null;
				}
				finally
				{
					// Close failures are only printed, so they never stop the dialog from opening.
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
					fontMetrics = helpTextArea.getFontMetrics
						(helpTextArea.getFont ());
					helpTextArea.setComponentOrientation (componentOrientation);
					helpTextArea.setEditable (false);
					helpTextArea.setLineWrap (true);
					helpTextArea.setWrapStyleWord (true);
					helpTextArea.setBackground (panel.getBackground ());
					JScrollPane helpTextPane = new JScrollPane
						(helpTextArea,
							ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
							ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
					helpTextPane.setComponentOrientation (componentOrientation);
					helpTextPane.setBorder (null);
					rowCount = 1;
					index = -1;
					while (++index < helpText.length () &&
							(index = helpText.indexOf ("\n", index)) != -1)
					{
						rowCount++;
					}
					// The help pane shows at most 70 'n' widths and 25 lines. For 30 lines with a
					// longest line of 90 characters, 'n' width 7 and line height 15, it becomes
					// 494 plus the scroll bar width by 375 pixels. The rest scrolls, and wrapping
					// folds longer lines.
					int currentColumns = maxLineLength (helpText);
					if (currentColumns > 70)
					{
						currentColumns = 70;
					}
					currentWidth = currentColumns * fontMetrics.charWidth ('n');
					if (rowCount > 25)
					{
						rowCount = 25;
						currentWidth += 4 + helpTextPane.getVerticalScrollBar
							().getPreferredSize ().width;
					}
					currentHeight = rowCount * fontMetrics.getHeight ();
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

			// The whole panel is also scrollable, so every part stays reachable in a small window.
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
			// HIDE_ON_CLOSE keeps the cached dialog intact, so re-showing it does not reread the
			// file.
			helpDialog.setVisible (true);
		}
	}
}
