package com.ralvavo.gui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

public class AboutPanel extends JPanel {

	/**
	 * Default label texts that the constructor overwrites from the bundle. Keys are read in order,
	 * so a missing key leaves that text and the later ones at these defaults.
	 */
	private static String licenseeText = "Licensee:";
	private static String registrationCodeText = "Registration Code:";
	private static String unregisteredText =
		"This copy appears to be unregistered.";
	private static String aboutTitle = "About";

	/**
	 * maxRows caps the visible height of the license pane in lines. columns is the width of the
	 * empty entry fields and the cap tested on the description and extra text areas.
	 */
	private static int maxRows = 8;
	private static int columns = 32;

	/**
	 * Returns the length in characters of the longest newline-separated line, e.g. "ab\ncde" gives
	 * 3. StringTokenizer skips empty lines, so "" or "\n\n" gives 0.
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

	public static JDialog showAboutDialog (String productNameValue,
		String copyrightHolderValue, String copyrightYearValue,
		String descriptionValue)
	{
		return new AboutPanel (productNameValue, copyrightHolderValue,
			copyrightYearValue, descriptionValue).createDialog ();
	}

	/**
	 * productName is kept for the dialog title. Each component field stays null when the
	 * constructor skips its row, and later steps test these nulls to decide what to configure.
	 */
	private String productName;
	private JLabel productLabel = null;
	private JLabel titleLabel = null;
	private JLabel copyrightLabel = null;
	private JLabel rightsLabel = null;
	private JLabel unregisteredLabel = null;
	private JLabel licenseeLabel = null;
	private JLabel registrationCodeLabel = null;
	private JTextArea descriptionArea = null;
	private JTextArea extraTextArea = null;
	private JTextArea licenseTextArea = null;
	private JTextField licenseeField = null;
	private JTextField registrationCodeField = null;
	private JButton actionButton = null;

	/**
	 * Each row is added at the current gridy, and gridy is then advanced, so the order of the
	 * blocks below is the on-screen order. A null localeValue falls back to the default locale,
	 * which only sets the orientation of the text areas and the license pane. actionValue decides
	 * whether the licensee and code fields end up editable.
	 */
	public AboutPanel (Icon imageIconValue, String productNameValue,
		String titleValue, String copyrightHolderValue,
		String copyrightYearValue, String descriptionValue,
		String extraTextValue, String licenseTextValue,
		String licenseeValue, String registrationCodeValue, Locale localeValue,
		AbstractAction actionValue)
	{
		super ();
		productName = productNameValue;
		StringBuffer buffer;

		GridBagLayout layout = new GridBagLayout ();
		setLayout (layout);

		GridBagConstraints constraints = new GridBagConstraints ();
		// Every row sits in column 0 with 4 pixels on the left and right. A 2-pixel strut pads the
		// top, matched by one added last at the bottom.
		constraints.insets = new Insets (0, 4, 0, 4);
		constraints.gridx = 0;
		constraints.gridy = 0;
		Component strut = Box.createVerticalStrut (2);
		layout.setConstraints (strut, constraints);
		add (strut);
		constraints.gridy++;

		if (localeValue == null)
		{
			localeValue = Locale.getDefault ();
		}
		ComponentOrientation componentOrientation =
			ComponentOrientation.getOrientation (localeValue);

		if (imageIconValue != null)
		{
			JLabel imageLabel = new JLabel
				(imageIconValue, JLabel.CENTER);
			layout.setConstraints (imageLabel, constraints);
			add (imageLabel);
			constraints.gridy++;
		}
		if (productNameValue != null && productNameValue.length () != 0)
		{
			productLabel = new JLabel (productNameValue, JLabel.CENTER);
			layout.setConstraints (productLabel, constraints);
			add (productLabel);
			constraints.gridy++;
		}
		if (titleValue != null && titleValue.length () != 0)
		{
			titleLabel = new JLabel (titleValue, JLabel.CENTER);
			layout.setConstraints (titleLabel, constraints);
			add (titleLabel);
			constraints.gridy++;
		}
		if (copyrightHolderValue != null)
		{
			buffer = new StringBuffer ("Copyright \u00a9");
			if (copyrightYearValue != null && copyrightYearValue.length () != 0)
			{
				buffer.append (" ");
				buffer.append (copyrightYearValue.trim ());
			}
			if (copyrightHolderValue.length () != 0)
			{
				buffer.append (" by ");
				buffer.append (copyrightHolderValue);
			}
			buffer.append (".");
			copyrightLabel = new JLabel (buffer.toString (), JLabel.CENTER);
			layout.setConstraints (copyrightLabel, constraints);
			add (copyrightLabel);
			constraints.gridy++;
			rightsLabel = new JLabel ("All rights reserved.", JLabel.CENTER);
			layout.setConstraints (rightsLabel, constraints);
			add (rightsLabel);
			constraints.gridy++;
		}
		if (descriptionValue != null && descriptionValue.length () != 0)
		{
			descriptionArea = new JTextArea (descriptionValue);
			if (descriptionArea.getColumns () > columns)
			{
				descriptionArea.setColumns (columns);
			}
			descriptionArea.setEditable (false);
			descriptionArea.setComponentOrientation (componentOrientation);
			// Matching the panel background and disabling editing makes the text area read like a
			// multi-line label.
			descriptionArea.setBackground (getBackground ());
			layout.setConstraints (descriptionArea, constraints);
			add (descriptionArea);
			constraints.gridy++;
		}
		if (extraTextValue != null && extraTextValue.length () != 0)
		{
			extraTextArea = new JTextArea (extraTextValue);
			if (extraTextArea.getColumns () > columns)
			{
				extraTextArea.setColumns (columns);
			}
			extraTextArea.setEditable (false);
			extraTextArea.setComponentOrientation (componentOrientation);
			extraTextArea.setBackground (getBackground ());
			layout.setConstraints (extraTextArea, constraints);
			add (extraTextArea);
			constraints.gridy++;
		}
		if (licenseTextValue != null && licenseTextValue.length () != 0)
		{
			// The license pane gets 8 pixels above and below. The previous insets are saved here
			// and restored after it is added, so later rows keep only the 4-pixel sides.
			Insets currentInsets = constraints.insets;
			constraints.insets = new Insets (8, 4, 8, 4);
			licenseTextArea = new JTextArea (licenseTextValue);
			licenseTextArea.setEditable (false);
			licenseTextArea.setBackground (getBackground ());
			FontMetrics fontMetrics = licenseTextArea.getFontMetrics
				(licenseTextArea.getFont ());
			JScrollPane scrollPane = new JScrollPane
				(licenseTextArea,
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setComponentOrientation (componentOrientation);
			scrollPane.setBorder (null);
			// Counts newline characters plus one. For "a\nb", indexOf finds the break at 1 and
			// rows becomes 2; the next search from 2 returns -1 and the loop ends. A trailing
			// newline also adds a row.
			int rows = 1;
			int index = -1;
			while (++index < licenseTextValue.length () &&
					(index = licenseTextValue.indexOf ("\n", index)) != -1)
			{
				rows++;
			}
			if (rows > maxRows)
			{
				rows = maxRows;
			}
			// Shows at most maxRows lines. For example, 10 lines with a longest line of 40
			// characters, line height 15 and 'n' width 7 give 120 by 280 pixels. Since 10 exceeds
			// 8, the width then grows by 4 plus the vertical scroll bar width so the bar does not
			// cover text.
			int height = rows * fontMetrics.getHeight ();
			int columns = maxLineLength (licenseTextValue);
			int width = columns * fontMetrics.charWidth ('n');
			if (maxRows < licenseTextArea.getLineCount ())
			{
				width += 4 + scrollPane.getVerticalScrollBar ().
					getPreferredSize ().width;
			}
			scrollPane.setPreferredSize (new Dimension (width, height));
			layout.setConstraints (scrollPane, constraints);
			add (scrollPane);
			constraints.gridy++;
			constraints.insets = currentInsets;
		}

		// Runs before the licensee and code rows are built because they use these texts. A missing
		// key throws and stops the remaining lookups but keeps earlier replacements. A missing
		// bundle is ignored, leaving the English defaults.
		try
		{
			ResourceBundle resourceBundle =
				ResourceBundle.getBundle ("ralvavo_gui");
			licenseeText = resourceBundle.getString ("licenseeFieldTitle");
			registrationCodeText =
				resourceBundle.getString ("registrationCodeFieldTitle");
			unregisteredText = resourceBundle.getString
				("unregisteredDeclaration");
		}
		catch (MissingResourceException mre)
		{
		}

		// A non-empty licensee appears as a borderless field blended with the background. An empty
		// one gives a blank entry field of columns width, preceded by the unregistered notice when
		// no registration code is given either.
		if (licenseeValue != null)
		{
			if (licenseeValue.length () != 0)
			{
				licenseeLabel = new JLabel (licenseeText, JLabel.CENTER);
				layout.setConstraints (licenseeLabel, constraints);
				add (licenseeLabel);
				constraints.gridy++;
				licenseeField = new JTextField (licenseeValue);
				licenseeField.setBackground (getBackground ());
				licenseeField.setBorder (null);
				layout.setConstraints (licenseeField, constraints);
				add (licenseeField);
				constraints.gridy++;
			}
			else
			{
				if (registrationCodeValue == null ||
						registrationCodeValue.length () == 0)
				{
					unregisteredLabel = new JLabel (unregisteredText);
					layout.setConstraints (unregisteredLabel, constraints);
					add (unregisteredLabel);
					constraints.gridy++;
				}
				licenseeLabel = new JLabel (licenseeText, JLabel.CENTER);
				layout.setConstraints (licenseeLabel, constraints);
				add (licenseeLabel);
				constraints.gridy++;
				licenseeField = new JTextField (columns);
				layout.setConstraints (licenseeField, constraints);
				add (licenseeField);
				constraints.gridy++;
			}
			licenseeField.setHorizontalAlignment (JTextField.CENTER);
			licenseeField.setEditable (true);
		}

		// The code label is added whenever the code is non-null. The unregistered notice is added
		// here only when licenseeValue is null, because in the other empty-code case the licensee
		// block has already added it, so the notice appears at most once.
		if (registrationCodeValue != null)
		{
			registrationCodeLabel = new JLabel
				(registrationCodeText, JLabel.CENTER);
			layout.setConstraints (registrationCodeLabel, constraints);
			add (registrationCodeLabel);
			constraints.gridy++;
			if (registrationCodeValue.length () != 0)
			{
				registrationCodeField =
					new JTextField (registrationCodeValue);
				layout.setConstraints (registrationCodeField, constraints);
				add (registrationCodeField);
				constraints.gridy++;
				registrationCodeField.setBackground (getBackground ());
				registrationCodeField.setBorder (null);
			}
			else
			{
				if (licenseeValue == null)
				{
					unregisteredLabel = new JLabel (unregisteredText);
					layout.setConstraints (unregisteredLabel, constraints);
					add (unregisteredLabel);
					constraints.gridy++;
				}
				registrationCodeField = new JTextField (columns);
				layout.setConstraints (registrationCodeField, constraints);
				add (registrationCodeField);
				constraints.gridy++;
				registrationCodeField.setText ("");
			}
			registrationCodeField.setHorizontalAlignment (JTextField.CENTER);
			registrationCodeField.setEditable (true);
		}

		// Overrides the editability set above, so the fields accept typing only when an action is
		// supplied.
		if (actionValue != null)
		{
			if (licenseeField != null)
			{
				licenseeField.setEditable (true);
			}
			if (registrationCodeField != null)
			{
				registrationCodeField.setEditable (true);
			}
			// The action reads the entered values from these fields.
			actionValue.putValue ("licenseeName", licenseeField);
			// Either stored value is null when its field was not created, for example when
			// licenseeValue was null.
			actionValue.putValue ("registrationCode", registrationCodeField);
			actionButton = new JButton (actionValue);
			// An action without a name leaves the button text null; a single space gives the
			// button label text.
			if (actionButton.getText () == null)
			{
				actionButton.setText (" ");
			}
			layout.setConstraints (actionButton, constraints);
			add (actionButton);
			constraints.gridy++;
		}
		else
		{
			if (licenseeField != null)
			{
				licenseeField.setEditable (false);
			}
			if (registrationCodeField != null)
			{
				registrationCodeField.setEditable (false);
			}
		}
		// The closing strut mirrors the 2-pixel one at the top.
		strut = Box.createVerticalStrut (2);
		layout.setConstraints (strut, constraints);
		add (strut);
	}

	public AboutPanel (String productNameValue, String copyrightHolderValue,
		String copyrightYearValue, String descriptionValue)
	{
		this (null, productNameValue, null, copyrightHolderValue,
			copyrightYearValue, descriptionValue, null, null, null, null,
			null, null);
	}

	/**
	 * Each call builds a new dialog titled with the bundle's about text (default "About"), a space
	 * and productName, then packs and shows it. A null productName appears as "null" because
	 * StringBuffer.append writes it that way. Closing the dialog disposes it.
	 */
	public JDialog createDialog ()
	{
		try
		{
			ResourceBundle resourceBundle =
				ResourceBundle.getBundle ("ralvavo_gui");
			aboutTitle = resourceBundle.getString ("about");
		}
		catch (MissingResourceException mre)
		{
		}
		StringBuffer buffer = new StringBuffer (aboutTitle);
		buffer.append (" ");
		buffer.append (productName);
		JDialog aboutDialog = new JDialog ();
		aboutDialog.setTitle (buffer.toString ());
		aboutDialog.setDefaultCloseOperation (WindowConstants.DISPOSE_ON_CLOSE);
		JScrollPane pane = new JScrollPane (this);
		pane.setHorizontalScrollBarPolicy
			(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pane.setVerticalScrollBarPolicy
			(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		aboutDialog.setContentPane (pane);
		aboutDialog.pack ();
		aboutDialog.setVisible (true);
		return aboutDialog;
	}
}
