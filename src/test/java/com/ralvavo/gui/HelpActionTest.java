/*
 * Checks that HelpAction opens a dialog titled Help that shows the text of the file its resource
 * bundle names. The test writes the text into a temporary file and publishes the path through a
 * static field that the bundle reads. It then runs the action on the event dispatch thread, reads
 * the title and text-area text of the showing dialog, and disposes the dialog.
 */
package com.ralvavo.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ListResourceBundle;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class HelpActionTest {

    /**
     * Bundle reads this when its contents are fetched, so it must be set before the action runs.
     */
    static String helpTextFileName;

    /** An application bundle that names the help file and leaves the title to HelpAction. */
    public static class Bundle extends ListResourceBundle {
        protected Object[][] getContents() {
            return new Object[][] { { "helpTextFileName", helpTextFileName } };
        }
    }

    /**
     * Walks the tree depth-first and returns the text of the last JTextArea it meets, or the text
     * passed in when none is found.
     */
    private static String lastText(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof JTextArea) text = ((JTextArea) component).getText();
            if (component instanceof Container) text = lastText((Container) component, text);
        }
        return text;
    }

    @Test
    public void helpFileNamedByTheBundleIsShownUnderTheDefaultTitle() throws Exception {
        File file = File.createTempFile("help", ".utf");
        file.deleteOnExit();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // writeUTF stores a two-byte length followed by modified UTF-8 bytes.
            out.writeUTF("Type a number and press Enter.");
        }
        helpTextFileName = file.getPath();
        String[] shown = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            new HelpAction(Bundle.class.getName()).actionPerformed(null);
            for (Window window : Window.getWindows())
                if (window.isShowing() && window instanceof JDialog) {
                    shown[0] = ((JDialog) window).getTitle();
                    shown[1] = lastText(window, null);
                    window.dispose();
                }
        });
        assertEquals("Help", shown[0]);
        assertEquals("Type a number and press Enter.", shown[1]);
    }
}
