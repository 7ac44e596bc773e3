package com.ralvavo.hardcore.classfile;

import com.ralvavo.gui.AboutPanel;
import com.ralvavo.gui.HelpAction;
import com.ralvavo.gui.JavaHelpAction;
import com.ralvavo.util.NumericValue;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Graphical user interface showing a numeric value in several representations.
 */
public class NumericRepresentationFrame extends javax.swing.JFrame implements java.awt.event.FocusListener {
/**
 * Uniquely shared NumericRepresentationFrame instance.
 */
private static NumericRepresentationFrame sharedFrame = null;
/**
 * Component orientation of the locale.
 * @see java.awt.ComponentOrientation#getOrientation(java.util.Locale)
 */
private static ComponentOrientation orientation;
/**
 * Label for the File menu.
 */
private static String fileMenuLabel = "File";
/**
 * Label for the Close menu item.
 */
private static String closeItemLabel = "Close";
/**
 * Label for the Tools menu.
 */
private static String toolsMenuLabel = "Tools";
/**
 * Label for the Calculator menu item.
 */
private static String calculatorItemLabel = "Calculator";
/**
 * Label for the Help menu.
 */
private static String helpMenuLabel = "Help";
/**
 * Label for the Help menu item.
 */
private static String helpItemLabel = "Help";
/**
 * Label for the About menu item.
 */
private static String aboutItemLabel = "About";
/**
 * Title string for the integer representation panel.
 */
private static String integerPanelTitle = "INTEGER";
/**
 * Title string for the decimal fields of the integer representation panel.
 */
private static String decimalDisplayTitle = "Decimal";
/**
 * Title string for the octal fields of the integer representation panel.
 */
private static String octalDisplayTitle = "Octal";
/**
 * Title string for the hexadecimal fields of the integer representation panel.
 */
private static String hexadecimalDisplayTitle = "Hexadecimal";
/**
 * Title string for the type of internal representation panel.
 */
private static String typePanelTitle = "Type";
/**
 * Label string for the "inferred" radio button.
 */
private static String inferredTypeLabel = "inferred";
/**
 * Internal message to indicate parsing or conversion errors.
 */
private static String errorText = "ERROR";
/**
 * Title string for the frame.
 */
private static String frameTitle = "Numeric Representation";
/**
 * Mnemonic character for the File menu.
 */
private static char fileMnemonic = 'F';
/**
 * Mnenonic character for the Tools menu.
 */
private static char toolsMnemonic = 'T';
/**
 * Mnenonic character for the Help menu.
 */
private static char helpMnemonic = 'H';
/**
 * Title justification for {@code TitledBorder}.
 */
private static int titleJustification = TitledBorder.LEFT;
/**
 * Title position for the {@code TitledBorder}.
 */
private static int titlePosition = TitledBorder.TOP;
/**
 * Alignment for {@code JLabel}.
 */
private static int labelAlignment = SwingConstants.LEFT;
static {
    // The orientation of the default locale is read once for the whole class; right-to-left
    // locales get right-justified titles and labels, and the type buttons are laid out in reverse
    // order.
    orientation = ComponentOrientation.getOrientation(Locale.getDefault());
    if (orientation.equals(ComponentOrientation.RIGHT_TO_LEFT)) {
        titleJustification = TitledBorder.RIGHT;
        labelAlignment = SwingConstants.RIGHT;
    }
    try {
        // A bundle that is missing, or any key missing from it, throws MissingResourceException
        // and leaves the remaining labels at their English defaults; keys read before the failing
        // one keep their localized values.
        ResourceBundle bundle = ResourceBundle.getBundle("numeric_representation");
        fileMenuLabel = bundle.getString("fileMenuString");
        closeItemLabel = bundle.getString("closeItemString");
        toolsMenuLabel = bundle.getString("toolsMenuString");
        calculatorItemLabel = bundle.getString("calculatorItemString");
        helpMenuLabel = bundle.getString("helpMenuString");
        helpItemLabel = bundle.getString("helpItemString");
        aboutItemLabel = bundle.getString("aboutItemString");
        // Only the first character of each mnemonic string is used, so an empty string throws
        // StringIndexOutOfBoundsException, which the catch below does not handle.
        fileMnemonic = bundle.getString("fileMnemonic").charAt(0);
        toolsMnemonic = bundle.getString("toolsMnemonic").charAt(0);
        helpMnemonic = bundle.getString("helpMnemonic").charAt(0);
        integerPanelTitle = bundle.getString("integerPanelTitle");
        decimalDisplayTitle = bundle.getString("decimalDisplayTitle");
        octalDisplayTitle = bundle.getString("octalDisplayTitle");
        hexadecimalDisplayTitle = bundle.getString("hexadecimalDisplayTitle");
        typePanelTitle = bundle.getString("typePanelTitle");
        inferredTypeLabel = bundle.getString("inferredTypeButtonText");
        errorText = bundle.getString("errorText");
        frameTitle = bundle.getString("frameTitle");
    } catch (MissingResourceException e) {}
}
/**
 * Numerical model for this view.
 * @serial
 */
private NumericValue model = new NumericValue();
/**
 * Text field displaying the value in IEEE 754 format.
 * @serial
 */
private javax.swing.JTextField ieee754Field;
/**
 * Java literal text field.
 * @serial
 */
private javax.swing.JTextField javaField;
/**
 * Octal display text field.
 * @serial
 */
private javax.swing.JTextField octalField;
/**
 * Decimal display text field.
 * @serial
 */
private javax.swing.JTextField decimalField;
/**
 * Hexadecimal display text field.
 * @serial
 */
private javax.swing.JTextField hexadecimalField;
/**
 * Radio button for character internal type.
 * @serial
 */
private javax.swing.JRadioButton charButton;
/**
 * Radio button for byte internal type.
 * @serial
 */
private javax.swing.JRadioButton byteButton;
/**
 * Radio button for short internal type.
 * @serial
 */
private javax.swing.JRadioButton shortButton;
/**
 * Radio button for integer internal type.
 * @serial
 */
private javax.swing.JRadioButton intButton;
/**
 * Radio button for long internal type.
 * @serial
 */
private javax.swing.JRadioButton longButton;
/**
 * Radio button for inferred internal type.
 * @serial
 */
private javax.swing.JRadioButton inferredButton;
/**
 * Field that last gained focus.
 * @serial
 */
private JTextField focusedField = null;
/**
 * Error flag set when parsing fails.
 * @serial
 */
private boolean errorFlag = false;
/**
 * Create and show a NumericRepresentationFrame instance.
 */
public NumericRepresentationFrame() {
    JMenuBar menuBar;
    JMenu menu;
    JPanel mainPanel;
    JPanel subPanel;
    TitledBorder border;
    JScrollPane sPane;
    ButtonGroup group;
    JMenuItem item;
    JLabel label;
    //  Create a menu bar.
    menuBar = new JMenuBar();
    //  Create a File menu.
    menu = new JMenu(fileMenuLabel);
    menu.setMnemonic(fileMnemonic);
    item = new JMenuItem(new CloseAction(this));
    item.setText(closeItemLabel);
    menu.add(item);
    menuBar.add(menu);
    //  Create a Tools menu.
    menu = new JMenu(toolsMenuLabel);
    menu.setMnemonic(toolsMnemonic);
    item = new JMenuItem(new CalculatorAction(this));
    item.setText(calculatorItemLabel);
    menu.add(item);
    menuBar.add(menu);
    //  Create a Help menu.
    menu = new JMenu(helpMenuLabel);
    menu.setText(helpMenuLabel);
    menu.setMnemonic(helpMnemonic);
    // JavaHelpAction is tried first; when its classes are absent at run time the
    // NoClassDefFoundError leads to the plain HelpAction.
    try {
        item = new JMenuItem(new JavaHelpAction("numeric_representation"));
    } catch (NoClassDefFoundError err) {
        item = new JMenuItem(new HelpAction("numeric_representation"));
    }
    item.setText(helpItemLabel);
    menu.add(item);
    item = new JMenuItem(
            new AboutAction(
            "Sampleware NumericRepresentationFrame",
            "1.1.2 \u03b22"
            )
    );
    item.setText(aboutItemLabel);
    menu.add(item);
    //  Fall back to adding the Help menu normally if setHelpMenu fails.
    try {
        menuBar.setHelpMenu(menu);
    } catch (Error err) {
        menuBar.add(menu);
    }
    //  Set the menu bar for this application.
    setJMenuBar(menuBar);
    //  Start with a vertical box layout panel.
    mainPanel = new JPanel();
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
    // Create the subpanel for the IEEE 754 bit pattern.
    subPanel = new JPanel();
    subPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    border = BorderFactory.createTitledBorder("IEEE 754-1985");
    border.setTitleJustification(titleJustification);
    border.setTitlePosition(titlePosition);
    subPanel.setBorder(border);
    //  Add the IEEE 754 text field.
    ieee754Field = new javax.swing.JTextField();
    ieee754Field.setHorizontalAlignment(SwingConstants.RIGHT);
    ieee754Field.setEditable(true);
    ieee754Field.addFocusListener(this);
    ieee754Field.addKeyListener(
            new UnsignedHexKeyFilter()
    );
    // Binding Enter through the input and action maps ties parsing to Enter in this field only,
    // while typing just edits text.
    ieee754Field.getInputMap().put(
            KeyStroke.getKeyStroke(
            java.awt.event.KeyEvent.VK_ENTER, 0
    ),
            "processIEEE754"
    );
    ieee754Field.getActionMap().put(
            "processIEEE754",
            new Ieee754ProcessAction(this)
    );
    subPanel.add(ieee754Field);
    //  Add the IEEE 754 subpanel to the main panel.
    mainPanel.add(subPanel);
    //  Create the subpanel for the Java literal.
    subPanel = new JPanel();
    subPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    border = BorderFactory.createTitledBorder("JAVA");
    border.setTitleJustification(titleJustification);
    border.setTitlePosition(titlePosition);
    subPanel.setBorder(border);
    //  Add the Java literal text field.
    javaField = new javax.swing.JTextField();
    javaField.setHorizontalAlignment(SwingConstants.RIGHT);
    javaField.setEditable(true);
    javaField.addFocusListener(this);
    javaField.getInputMap().put(
            KeyStroke.getKeyStroke(
            java.awt.event.KeyEvent.VK_ENTER, 0
    ),
            "processJava"
    );
    javaField.getActionMap().put(
            "processJava",
            new JavaProcessAction(this)
    );
    subPanel.add(javaField);
    //  Add the Java literal subpanel to the main panel.
    mainPanel.add(subPanel);
    //  Create and add the subpanel for the integral representation.
    subPanel = new JPanel();
    subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.Y_AXIS));
    border = BorderFactory.createTitledBorder(integerPanelTitle);
    border.setTitleJustification(titleJustification);
    border.setTitlePosition(titlePosition);
    subPanel.setBorder(border);
    //  Make space for the decimal display.
    JPanel innerPanel = new JPanel();
    innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
    label = new JLabel(decimalDisplayTitle, labelAlignment);
    innerPanel.add(label);
    JPanel leafPanel = new JPanel();
    leafPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    //  Add the decimal field.
    decimalField = new javax.swing.JTextField();
    decimalField.setHorizontalAlignment(SwingConstants.RIGHT);
    decimalField.setEditable(true);
    decimalField.addFocusListener(this);
    decimalField.addKeyListener(
            new SignedDecimalKeyFilter()
    );
    decimalField.getInputMap().put(
            KeyStroke.getKeyStroke(
            java.awt.event.KeyEvent.VK_ENTER, 0
    ),
            "processDecimal"
    );
    decimalField.getActionMap().put(
            "processDecimal",
            new FieldProcessAction(this, decimalField, 10)
    );
    leafPanel.add(decimalField);
    innerPanel.add(leafPanel);
    //  Add the decimal inner panel to the integer panel.
    subPanel.add(innerPanel);
    //  Make space for an octal display.
    innerPanel = new JPanel();
    innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
    label = new JLabel(octalDisplayTitle, labelAlignment);
    innerPanel.add(label);
    leafPanel = new JPanel();
    leafPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    //  Add the Octal field.
    octalField = new javax.swing.JTextField();
    octalField.setHorizontalAlignment(SwingConstants.RIGHT);
    octalField.setEditable(true);
    octalField.addFocusListener(this);
    octalField.addKeyListener(
            new SignedOctalKeyFilter()
    );
    octalField.getInputMap().put(
            KeyStroke.getKeyStroke(
            java.awt.event.KeyEvent.VK_ENTER, 0
    ),
            "processOctal"
    );
    octalField.getActionMap().put(
            "processOctal",
            new FieldProcessAction(this, octalField, 8)
    );
    leafPanel.add(octalField);
    innerPanel.add(leafPanel);
    //  Add the octal inner panel to the integer panel.
    subPanel.add(innerPanel);
    //  Make space for the hexadecimal display.
    innerPanel = new JPanel();
    innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
    label = new JLabel(hexadecimalDisplayTitle, labelAlignment);
    innerPanel.add(label);
    leafPanel = new JPanel();
    leafPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    //  Add hexadecimal field.
    hexadecimalField = new javax.swing.JTextField();
    hexadecimalField.setHorizontalAlignment(SwingConstants.RIGHT);
    hexadecimalField.setEditable(true);
    hexadecimalField.addFocusListener(this);
    hexadecimalField.addKeyListener(
            new SignedHexKeyFilter()
    );
    hexadecimalField.getInputMap().put(
            KeyStroke.getKeyStroke(
            java.awt.event.KeyEvent.VK_ENTER, 0
    ),
            "processHexadecimal"
    );
    hexadecimalField.getActionMap().put(
            "processHexadecimal",
            new FieldProcessAction(this, hexadecimalField, 16)
    );
    leafPanel.add(hexadecimalField);
    innerPanel.add(leafPanel);
    //  Add the hexadecimal inner panel to the integer panel.
    subPanel.add(innerPanel);
    //  Create the type panel.
    innerPanel = new JPanel();
    innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
    border = BorderFactory.createTitledBorder(typePanelTitle);
    border.setTitleJustification(titleJustification);
    border.setTitlePosition(titlePosition);
    innerPanel.setBorder(border);
    //  Group the type radio buttons, each with a conversion action.
    group = new ButtonGroup();
    leafPanel = new JPanel();
    leafPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    charButton = new JRadioButton(new ConversionAction(this, 2, true, false));
    charButton.setText("char");
    charButton.setSelected(false);
    group.add(charButton);
    leafPanel.add(charButton);
    innerPanel.add(leafPanel);
    leafPanel = new JPanel();
    leafPanel.setLayout(new GridLayout(2, 2));
    byteButton = new JRadioButton(new ConversionAction(this, 1, true, true));
    byteButton.setText("byte");
    byteButton.setSelected(false);
    group.add(byteButton);
    shortButton = new JRadioButton(new ConversionAction(this, 2, true, true));
    shortButton.setText("short");
    shortButton.setSelected(false);
    group.add(shortButton);
    intButton = new JRadioButton(new ConversionAction(this, 4, true, true));
    intButton.setText("int");
    intButton.setSelected(false);
    group.add(intButton);
    longButton = new JRadioButton(new ConversionAction(this, 8, true, true));
    longButton.setText("long");
    longButton.setSelected(false);
    group.add(longButton);
    // In a 2x2 grid right-to-left order swaps each row, so byte stays before short and int before
    // long in reading order.
    if (orientation.equals(ComponentOrientation.RIGHT_TO_LEFT)) {
        leafPanel.add(shortButton);
        leafPanel.add(byteButton);
        leafPanel.add(longButton);
        leafPanel.add(intButton);
    } else {
        leafPanel.add(byteButton);
        leafPanel.add(shortButton);
        leafPanel.add(intButton);
        leafPanel.add(longButton);
    }
    innerPanel.add(leafPanel);
    leafPanel = new JPanel();
    leafPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    inferredButton = new JRadioButton(new ConversionAction(this, 0, true, true));
    inferredButton.setText(inferredTypeLabel);
    // Inferred starts selected, so processField first parses without a fixed width.
    inferredButton.setSelected(true);
    group.add(inferredButton);
    leafPanel.add(inferredButton);
    innerPanel.add(leafPanel);
    //  Add the type panel to the integer panel.
    subPanel.add(innerPanel);
    //  Add sub panel to main panel.
    mainPanel.add(subPanel);
    //  Set the main panel within a scroll pane if screen is short.
    sPane = new JScrollPane(mainPanel);
    sPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    sPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    this.setContentPane(sPane);
    setTitle(frameTitle);
    //  Size the fields with sample text.
    ieee754Field.setText("DDDDDDDDDDDDDDDD");
    javaField.setText("MMMMMMMMMMMMMMMMMMMM");
    octalField.setText("-0000000000000000000000");
    decimalField.setText("00000000000000000000");
    hexadecimalField.setText("-DDDDDDDDDDDDDDDD");
    pack();
    setVisible(true);
    // Freezing each preferred size, measured while the wide sample text is present, keeps the
    // fields at that width after the text is cleared below; a JTextField with no columns and no
    // text would otherwise shrink to almost nothing.
    ieee754Field.setPreferredSize(ieee754Field.getPreferredSize());
    javaField.setPreferredSize(javaField.getPreferredSize());
    octalField.setPreferredSize(octalField.getPreferredSize());
    decimalField.setPreferredSize(decimalField.getPreferredSize());
    hexadecimalField.setPreferredSize(hexadecimalField.getPreferredSize());
    //  Clear the sample text.
    ieee754Field.setText("");
    javaField.setText("");
    octalField.setText("");
    decimalField.setText("");
    hexadecimalField.setText("");
    // Focusing the Java field first means that a type button pressed before any other field gains
    // focus commits the Java literal field.
    javaField.requestFocus();
}
/**
 * Update the display fields from the model value.
 */
public void refreshFields() {
    // Integral values show octal, decimal and hexadecimal text and an empty bit pattern; other
    // values are the reverse. The Java literal is always shown.
    if (model.isIntegral()) {
        ieee754Field.setText("");
        octalField.setText(model.toOctalString());
        decimalField.setText(model.toDecimalString());
        hexadecimalField.setText(model.toHexString());
    } else {
        ieee754Field.setText(model.toBitsString());
        octalField.setText("");
        decimalField.setText("");
        hexadecimalField.setText("");
    }
    javaField.setText(model.toLiteralString());
}
/**
 * Parse the field as a floating point bit pattern.
 *
 * @return <b>true</b> for success.
 */
private boolean parseIeee754() {
    boolean valid = true;
    try {
        model.setFromBits(ieee754Field.getText());
    } catch (NumberFormatException e) {
        // A failed parse marks every other field with the error text but leaves this field's text
        // so it can be corrected.
        javaField.setText(errorText);
        octalField.setText(errorText);
        decimalField.setText(errorText);
        hexadecimalField.setText(errorText);
        errorFlag = true;
        valid = false;
    }
    return valid;
}
/**
 * Parse the field as a Java literal.
 *
 * @return <b>true</b> for success.
 */
private boolean parseJava() {
    boolean valid = true;
    try {
        model.parseLiteral(javaField.getText());
    } catch (NumberFormatException e) {
        ieee754Field.setText(errorText);
        octalField.setText(errorText);
        decimalField.setText(errorText);
        hexadecimalField.setText(errorText);
        errorFlag = true;
        valid = false;
    }
    return valid;
}
/**
 * Process the IEEE 754 float bit pattern string.
 */
private void processIeee754() {
    boolean valid;
    valid = parseIeee754();
    if (valid)
        refreshFields();
}
/**
 * Process the Java literal string.
 */
private void processJava() {
    boolean valid;
    valid = parseJava();
    if (valid)
        refreshFields();
}
/**
 * Process the entry from a field that uses a properly configured FieldProcessAction.
 *
 * @param field {@code JTextField} originating the process action.
 * @param radix Numeric base for the TEXT.
 */
private void processField(JTextField field, int radix) {
    String text;
    boolean valid = false;
    text = field.getText();
    // An empty or null entry leaves valid false, so nothing is parsed and the fields keep their
    // current text.
    if ((text != null) && (text.length() != 0)) {
        valid = true;
        // In inferred mode the model picks the width from the text; otherwise the selected type
        // button fixes it.
        if (inferredButton.isSelected()) {
            try {
                model.parseWithRadix(text, radix);
            } catch (NumberFormatException e) {
                ieee754Field.setText(errorText);
                javaField.setText(errorText);
                octalField.setText(errorText);
                decimalField.setText(errorText);
                hexadecimalField.setText(errorText);
                // The originating field gets its own text back so the user can correct it; only
                // the other fields show the error text.
                field.setText(text);
                errorFlag = true;
                valid = false;
            }
        } else {
            // int is the default width of 4 bytes, so no branch is needed when the int button is
            // selected.
            int size = 4;
            boolean signed = true;
            if (charButton.isSelected()) {
                // char is treated as 2 bytes and unsigned, matching the arguments given to the
                // char button's ConversionAction.
                size = 2;
                signed = false;
            } else if (byteButton.isSelected()) {
                size = 1;
            } else if (shortButton.isSelected()) {
                size = 2;
            } else if (longButton.isSelected()) {
                size = 8;
            }
            try {
                model.parseWithSize(text, radix, size, signed);
            } catch (NumberFormatException e) {
                ieee754Field.setText(errorText);
                javaField.setText(errorText);
                octalField.setText(errorText);
                decimalField.setText(errorText);
                hexadecimalField.setText(errorText);
                errorFlag = true;
                valid = false;
                field.setText(text);
            }
        }
    }
    if (valid)
        refreshFields();
}
/**
 * Prepare for conversion by the currently focused field.
 *
 * @return {@code boolean} true if field parsing succeeded.
 */
public boolean commitFocusedField() {
    // A focused field that matches none of the branches, including the initial null, leaves the
    // model unchanged and returns true.
    boolean valid;
    errorFlag = false;
    valid = true;
    // The fields are compared by identity because focusedField always holds one of these exact
    // instances, stored by focusGained.
    if (focusedField == ieee754Field) {
        valid = parseIeee754(); 
    } else if (focusedField == javaField) {
        valid = parseJava();
    } else if (focusedField == octalField) {
        try {
            model.parseWithRadix(octalField.getText(), 8);
        } catch (NumberFormatException e) {
            ieee754Field.setText(errorText);
            javaField.setText(errorText);
            decimalField.setText(errorText);
            hexadecimalField.setText(errorText);
            errorFlag = true;
            valid = false;
        }
    } else if (focusedField == decimalField) {
        try {
            model.parseWithRadix(decimalField.getText(), 10);
        } catch (NumberFormatException e) {
            ieee754Field.setText(errorText);
            javaField.setText(errorText);
            octalField.setText(errorText);
            hexadecimalField.setText(errorText);
            errorFlag = true;
            valid = false;
        }
    } else if (focusedField == hexadecimalField) {
        try {
            model.parseWithRadix(hexadecimalField.getText(), 16);
        } catch (NumberFormatException e) {
            ieee754Field.setText(errorText);
            javaField.setText(errorText);
            octalField.setText(errorText);
            decimalField.setText(errorText);
            errorFlag = true;
            valid = false;
        }
    }
    // After every commit the tracked field is reset to the Java field, so a second conversion in a
    // row parses the freshly refreshed literal and not a stale integer field.
    focusedField = javaField;
    return valid;
}
/**
 * Show the error text for parsing.
 */
public void showError() {
    ieee754Field.setText(errorText);
    javaField.setText(errorText);
    octalField.setText(errorText);
    decimalField.setText(errorText);
    hexadecimalField.setText(errorText);
    errorFlag = true;
    focusedField = javaField;
}
/**
 * Apply a converted value to the internal model. The focus-tracked unparsed display field is required.
 *
 * @param size {@code int} width in bytes.
 * @param integral {@code boolean} value.
 * @param signed {@code boolean} value.
 */
private void applyConversion(int size, boolean integral, boolean signed) {
    // A radio button click takes focus away from the text field, so the entry being converted is
    // the one remembered in focusedField, and it is parsed here before the conversion.
    if (commitFocusedField()) {
        if (integral)
            model.convertToIntegral();
        else
            model.convertToLong(); 
        // A size of 0, used by the inferred button, leaves the model's current width as it is.
        if (size > 0) 
            model.setSize(size);
        model.setSigned(signed);
        refreshFields();
    }
}
/**
 * Store the focused field for a later conversion event.
 *
 * @param event {@code FocusEvent} indicating source field.
 */
public void focusGained(FocusEvent event) {
    // Every text field registers this listener, so the cast to JTextField holds for every source.
    focusedField = (JTextField) event.getSource();
}
public void focusLost(FocusEvent event) {
}
/**
 * Close this frame according to its default close operation.
 */
public void closeFrame() {
    switch (this.getDefaultCloseOperation()) {
        case HIDE_ON_CLOSE:
            setVisible(false);
            break;
        // There is no break here: System.exit normally does not return, and the fall-through into
        // dispose() only matters if it does.
        case EXIT_ON_CLOSE:
            System.exit(0);
        case DISPOSE_ON_CLOSE:
            dispose();
            break;
        case DO_NOTHING_ON_CLOSE:
        default:
            break;
    }
}
/**
 * Set the model for this view.
 *
 * @param model the model to set.
 */
public void setModel(NumericValue model) {
    // A null model keeps the previous model and shows the error text in every field.
    if (model != null) {
        this.model = model;
        refreshFields();
    } else {
        ieee754Field.setText(errorText);
        javaField.setText(errorText);
        octalField.setText(errorText);
        decimalField.setText(errorText);
        hexadecimalField.setText(errorText);
        errorFlag = true;
    }
}
/**
 * Set the error flag for this view.
 *
 * @param flag the error flag to set.
 */
public void setErrorFlag(boolean flag) {
    this.errorFlag = flag;
}
/**
 * Fetch the error flag for this view.
 *
 * @return the error flag.
 */
public boolean hasError() {
    return errorFlag;
}
/**
 * Fetch the model for this view.
 *
 * @return the model.
 */
public NumericValue getModel() {
    return model;
}
/**
 * Process for the IEEE754 internal string field key pressed event.
 *
 * @serial
 */
static class Ieee754ProcessAction extends javax.swing.AbstractAction {
private NumericRepresentationFrame frame;
/**
 * Default constructor.
 */
public Ieee754ProcessAction(NumericRepresentationFrame frame) {
    //  the parent frame
    this.frame = frame;
}
/**
 * Call the process method.
 *
 * @param event {@code ActionEvent}
 */
public void actionPerformed(java.awt.event.ActionEvent event) {
    frame.processIeee754();
}
}
/**
 * Process for the Java literal string field key pressed event.
 *
 * @serial
 */
static class JavaProcessAction extends javax.swing.AbstractAction {
private NumericRepresentationFrame frame;
/**
 * Default constructor.
 */
public JavaProcessAction(NumericRepresentationFrame frame) {
    //  the parent frame
    this.frame = frame;
}
/**
 * Call the process method.
 *
 * @param event {@code ActionEvent}
 */
public void actionPerformed(java.awt.event.ActionEvent event) {
    frame.processJava();
}
}
/**
 * Process for the numeric string field key pressed event.
 *
 * @serial
 */
static class FieldProcessAction extends javax.swing.AbstractAction {
private NumericRepresentationFrame frame;
private JTextField field;
private int radix;
/**
 * Default constructor.
 */
public FieldProcessAction(NumericRepresentationFrame frame, JTextField field, int radix) {
    //  the parent frame
    this.frame = frame;
    this.field = field;
    this.radix = radix;
}
/**
 * Call the process method.
 *
 * @param event {@code ActionEvent}
 */
public void actionPerformed(java.awt.event.ActionEvent event) {
    frame.processField(field, radix);
}
}
/**
 * Local key filter for hexadecimal XxX
 *
 * @serial
 */
private static class UnsignedHexKeyFilter extends java.awt.event.KeyAdapter {
/**
 * Consume characters other than hexadecimal digits.
 *
 * @param event {@code KeyEvent}.
 * @see java.awt.event.KeyEvent
 */
public void keyTyped(java.awt.event.KeyEvent event) {
    final char ch = event.getKeyChar();
    // Undefined and control characters pass through, so backspace, delete and the Enter binding
    // still work; any other character outside the accepted set is consumed and never inserted.
    if (ch != KeyEvent.CHAR_UNDEFINED
            && !Character.isISOControl(ch)
            && !((ch >= '0') && (ch <= '9'))
            && !((ch >= 'A') && (ch <= 'F'))
            && !((ch >= 'a') && (ch <= 'f'))) {
        event.consume();
    }
}
}
/**
 * Local key filter for signed octal +/-0
 *
 * @serial
 */
private static class SignedOctalKeyFilter extends java.awt.event.KeyAdapter {
/**
 * Consume characters other than signs and octal digits.
 *
 * @param event {@code KeyEvent}.
 * @see java.awt.event.KeyEvent
 */
public void keyTyped(java.awt.event.KeyEvent event) {
    final char ch = event.getKeyChar();
    // A sign is accepted anywhere in the text, not only at the start; misplaced signs are left for
    // the parse to reject.
    if (ch != KeyEvent.CHAR_UNDEFINED
            && !Character.isISOControl(ch)
            && !((ch == '+') || (ch == '-'))
            && !((ch >= '0') && (ch <= '7'))) {
        event.consume();
    }
}
}
/**
 * Local key filter for signed decimal +/-0
 *
 * @serial
 */
private static class SignedDecimalKeyFilter extends java.awt.event.KeyAdapter {
/**
 * Consume characters other than signs and decimal digits.
 *
 * @param event {@code KeyEvent}.
 * @see java.awt.event.KeyEvent
 */
public void keyTyped(java.awt.event.KeyEvent event) {
    final char ch = event.getKeyChar();
    if (ch != KeyEvent.CHAR_UNDEFINED
            && !Character.isISOControl(ch)
            && !((ch == '+') || (ch == '-'))
            && !((ch >= '0') && (ch <= '9'))) {
        event.consume();
    }
}
}
/**
 * Local key filter for signed hexadecimal +/-0XxX
 *
 * @serial
 */
private static class SignedHexKeyFilter extends java.awt.event.KeyAdapter {
/**
 * Consume characters other than signs and hexadecimal digits.
 *
 * @param event {@code KeyEvent}.
 * @see java.awt.event.KeyEvent
 */
public void keyTyped(java.awt.event.KeyEvent event) {
    final char ch = event.getKeyChar();
    if (ch != KeyEvent.CHAR_UNDEFINED
            && !Character.isISOControl(ch)
            && !((ch == '+') || (ch == '-'))
            && !((ch >= '0') && (ch <= '9'))
            && !((ch >= 'A') && (ch <= 'F'))
            && !((ch >= 'a') && (ch <= 'f'))) {
        event.consume();
    }
}
}
/**
 * Close action for the specific frame.
 *
 * @serial
 */
static class CloseAction extends javax.swing.AbstractAction {
private NumericRepresentationFrame frame;
/**
 * Default constructor for this action.
 *
 * @param frame {@code NumericRepresentationFrame} doing the close.
 */
public CloseAction(NumericRepresentationFrame frame) {
    this.frame = frame;
}
/**
 * Perform this action by closing the frame.
 *
 * @param event {@code ActionEvent} initiating the close.
 */
public void actionPerformed(java.awt.event.ActionEvent event) {
    frame.closeFrame();
}
}
/**
 * About action for the specific frame.
 *
 * @serial
 */
static class AboutAction extends javax.swing.AbstractAction {
private String productName;
private String version;
/**
 * Default constructor for this action.
 *
 * @param productName {@code String}.
 * @param version {@code String}.
 */
public AboutAction(String productName, String version) {
    this.productName = productName;
    this.version = version;
}
/**
 * Perform this action by showing the About panel in a dialog.
 *
 * @param event {@code ActionEvent} initiating the About dialog.
 */
public void actionPerformed(java.awt.event.ActionEvent event) {
    new AboutPanel(null, productName, version, "Sam Placeholder", null, "contact@vendor.example", null, null,
        null, null, null, null).createDialog();
}
}
/**
 * Conversion action for the numeric fields.
 *
 * @serial
 */
static class ConversionAction extends javax.swing.AbstractAction {
private NumericRepresentationFrame frame;
private int size;
private boolean integral;
private boolean signed;
/**
 * Default constructor for this action.
 *
 * @param frame {@code NumericRepresentationFrame} doing the conversion.
 * @param size {@code int} in bytes.
 * @param integral {@code boolean}.
 * @param signed {@code boolean}.
 */
public ConversionAction(NumericRepresentationFrame frame, int size, boolean integral, boolean signed) {
    this.frame = frame;
    this.size = size;
    this.integral = integral;
    this.signed = signed;
}
/**
 * Perform this action by applying the conversion in the frame.
 *
 * @param event {@code ActionEvent} initiating the conversion.
 */
public void actionPerformed(java.awt.event.ActionEvent event) {
    frame.applyConversion(size, integral, signed);
}
}
/**
 * Calculator action for the frame.
 *
 * @serial
 */
static class CalculatorAction extends javax.swing.AbstractAction {
/**
 * Parent frame hosting the calculator.
 */
private NumericRepresentationFrame frame;
/**
 * Calculator dialog hosted by this action.
 */
private KeyPadDialog keyPadDialog = null;
/**
 * Default constructor for this action.
 *
 * @param frame {@code NumericRepresentationFrame} where calculator will operate
 */
public CalculatorAction(NumericRepresentationFrame frame) {
    this.frame = frame;
}
/**
 * Perform this action by initiating the Calculator.
 *
 * @param event {@code ActionEvent} initiating the Calculator.
 */
public void actionPerformed(ActionEvent event) {
    if (keyPadDialog == null) {
        keyPadDialog = new KeyPadDialog(frame);
        // Only the first invocation creates the dialog; hiding on close lets later invocations
        // reuse it through the else branch, which just makes it visible again.
        keyPadDialog.setDefaultCloseOperation(javax.swing.JDialog.HIDE_ON_CLOSE);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int parentX = frame.getX();
        int myWidth = keyPadDialog.getWidth();
        int myX = parentX + frame.getWidth();
        int myY = frame.getY();
        //  Place the dialog left of the frame if it would run off the screen.
        if (screenSize.width < (myX + myWidth))
            myX = parentX - myWidth;
        // Only the top edge is clamped; myX can still become negative when the frame sits near the
        // left edge of the screen.
        if (myY < 0)
            myY = 0;
        // The dialog is positioned here but not made visible; on the first invocation any showing
        // is left to the KeyPadDialog constructor.
        keyPadDialog.setLocation(new Point(myX, myY));
    } else {
        keyPadDialog.setVisible(true);
    }
}
}
}
