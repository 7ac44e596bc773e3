/*
 * Builds AboutPanel instances that differ in licensee, registration code and action, then checks
 * which labels, fields and buttons the panel holds as direct children and in which GridBagLayout
 * rows. Since find and row look only one level down and at column 0, the tests pin both presence
 * and vertical order. The register action is passed in and also inspected afterwards: the panel is
 * expected to store its licensee and code fields as the action's values under licenseeName and
 * registrationCode, and to give the action to the Register button.
 */
package com.ralvavo.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

public class AboutPanelTest {

    /**
     * One action serves each test instance and is reused within a test, so values the panel put on
     * it earlier stay visible to later checks.
     */
    private final AbstractAction register = new AbstractAction("Register") {
        public void actionPerformed(ActionEvent event) {
        }
    };

    private static AboutPanel panel(String licensee, String code, AbstractAction action) {
        return new AboutPanel(null, "Product", "2.0", "Holder", "2026", "A description", null, null,
                licensee, code, null, action);
    }

    /**
     * Returns the first direct child of the given type whose label or button text equals text. A
     * null text matches any child of that type, and other component kinds, such as a JTextArea,
     * can only be found with null.
     */
    private static Component find(AboutPanel panel, Class<?> type, String text) {
        for (Component component : panel.getComponents()) {
            String shown = component instanceof JLabel ? ((JLabel) component).getText()
                    : component instanceof JButton ? ((JButton) component).getText() : null;
            if (type.isInstance(component) && (text == null || text.equals(shown))) return component;
        }
        return null;
    }

    /**
     * Fails unless the component sits in column 0, then returns its row. The cast fails if the
     * panel does not use GridBagLayout.
     */
    private static int row(AboutPanel panel, Component component) {
        GridBagLayout layout = (GridBagLayout) panel.getLayout();
        assertEquals(0, layout.getConstraints(component).gridx);
        return layout.getConstraints(component).gridy;
    }

    @Test
    public void emptyRegistrationShowsTheNoticeAboveTheLicenseeRow() {
        for (String code : new String[] { "", null }) {
            AboutPanel panel = panel("", code, register);
            Component notice = find(panel, JLabel.class, "This copy appears to be unregistered.");
            Component licensee = find(panel, JLabel.class, "Licensee:");
            assertEquals(row(panel, licensee) - 1, row(panel, notice));
            JTextField field = (JTextField) register.getValue("licenseeName");
            assertTrue(field.isEditable());
            assertEquals("", field.getText());
            assertEquals(row(panel, licensee) + 1, row(panel, field));
            // The null pass runs after the empty pass on the same action, so this expects the
            // panel to clear the code value that the empty pass set.
            assertEquals(code != null, register.getValue("registrationCode") != null);
            assertSame(register, ((JButton) find(panel, JButton.class, "Register")).getAction());
        }
    }

    @Test
    public void filledRegistrationHandsItsFieldsToTheAction() {
        AboutPanel panel = panel("Jane Doe", "ABC-123", register);
        assertNull(find(panel, JLabel.class, "This copy appears to be unregistered."));
        assertEquals("Jane Doe", ((JTextField) register.getValue("licenseeName")).getText());
        assertEquals("ABC-123", ((JTextField) register.getValue("registrationCode")).getText());
        assertTrue(((JTextField) register.getValue("registrationCode")).isEditable());
        assertTrue(find(panel, JLabel.class, "Copyright \u00a9 2026 by Holder.") != null);
    }

    @Test
    public void shortConstructorShowsHolderYearAndDescription() {
        AboutPanel panel = new AboutPanel("Product", "Holder", "2026", "A description");
        assertTrue(find(panel, JLabel.class, "Copyright \u00a9 2026 by Holder.") != null);
        assertEquals("A description", ((JTextArea) find(panel, JTextArea.class, null)).getText());
    }

    @Test
    public void withoutAnActionTheFieldsOnlyShow() {
        AboutPanel panel = panel("Jane Doe", "ABC-123", null);
        assertNull(find(panel, JButton.class, null));
        for (Component component : panel.getComponents())
            if (component instanceof JTextField) assertFalse(((JTextField) component).isEditable());
        panel = panel(null, null, null);
        assertNull(find(panel, JLabel.class, "Licensee:"));
        assertNull(find(panel, JLabel.class, "This copy appears to be unregistered."));
    }
}
