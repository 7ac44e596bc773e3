/*
 * Exercises the main frame through FrameDriver: the start layout, conversion of an entry in one
 * field into all the others, the type buttons, the key filters of each field, the close item, both
 * help paths and the About dialog. Each test builds a fresh frame in open and disposes every
 * window in close. Field checks read the ieee754, java, decimal, octal and hexadecimal fields in
 * that order. A field the value does not apply to is expected to be empty, and a failed parse
 * keeps the entered text and puts ERROR into the others.
 */
package com.ralvavo.hardcore.classfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class NumericRepresentationFrameTest {

    private FrameDriver ui;

    @Before
    public void open() throws Exception {
        FrameDriver.onEdt(() -> ui = new FrameDriver());
    }

    @After
    public void close() throws Exception {
        FrameDriver.disposeAll();
    }

    /** Texts of the labels, text components and titled borders below a container. */
    private static List<String> texts(Container container) {
        List<String> texts = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (component instanceof JLabel) texts.add(((JLabel) component).getText());
            if (component instanceof JTextComponent) texts.add(((JTextComponent) component).getText());
            if (component instanceof JComponent && ((JComponent) component).getBorder() instanceof TitledBorder)
                texts.add(((TitledBorder) ((JComponent) component).getBorder()).getTitle());
            if (component instanceof Container) texts.addAll(texts((Container) component));
        }
        return texts;
    }

    private void assertFields(String ieee754, String java, String decimal, String octal, String hex)
            throws Exception {
        assertEquals(ieee754, ui.text("ieee754"));
        assertEquals(java, ui.text("java"));
        assertEquals(decimal, ui.text("decimal"));
        assertEquals(octal, ui.text("octal"));
        assertEquals(hex, ui.text("hexadecimal"));
    }

    @Test
    public void startShowsMenusFieldsAndTypeButtons() throws Exception {
        FrameDriver.onEdt(() -> {
            assertTrue(ui.frame.isShowing());
            assertEquals("Numeric Representation", ui.frame.getTitle());
            JMenuBar bar = ui.frame.getJMenuBar();
            assertEquals("File Tools Help", bar.getMenu(0).getText() + " " + bar.getMenu(1).getText()
                    + " " + bar.getMenu(2).getText());
            List<String> texts = texts(ui.frame.getContentPane());
            for (String text : new String[] { "IEEE 754-1985", "JAVA", "INTEGER", "Decimal", "Octal",
                    "Hexadecimal", "Type" })
                assertTrue(text, texts.contains(text));
            for (String type : new String[] { "char", "byte", "short", "int", "long", "inferred" })
                assertNotNull(type, FrameDriver.button(ui.frame, type));
            assertTrue(FrameDriver.button(ui.frame, "inferred").isSelected());
        });
    }

    @Test
    public void javaLiteralFillsEveryFieldOrShowsError() throws Exception {
        FrameDriver.onEdt(() -> {
            ui.enter("java", "0x7F");
            // 0x7F is int 127. Octal is padded to 11 digits and hex to 8, the widths of a 32-bit
            // value, and the float bits field stays empty.
            assertFields("", "127", "127", "00000000177", "0000007F");
            ui.enter("java", "1.5f");
            // A float fills only the bits field, 3FC00000, and leaves the integer fields empty.
            assertFields("3FC00000", "1.5f", "", "", "");
            ui.enter("java", "0x7Q");
            assertFields("ERROR", "0x7Q", "ERROR", "ERROR", "ERROR");
        });
    }

    @Test
    public void ieee754BitsGiveFloatOrDouble() throws Exception {
        FrameDriver.onEdt(() -> {
            ui.enter("ieee754", "3FC00000");
            assertFields("3FC00000", "1.5f", "", "", "");
            ui.enter("ieee754", "C000000000000000");
            assertFields("C000000000000000", "-2.0d", "", "", "");
            ui.enter("ieee754", "3FC000");
            // Only 8 or 16 hex digits form a bit pattern, so six digits fail.
            assertFields("3FC000", "ERROR", "ERROR", "ERROR", "ERROR");
        });
    }

    @Test
    public void integerEntryInfersTheWidthOrTakesTheSelectedType() throws Exception {
        FrameDriver.onEdt(() -> {
            ui.enter("hexadecimal", "FF");
            // With inferred width, two hex digits make a byte, so FF is -1 and octal shows 377.
            // Six octal digits make a short.
            assertFields("", "(byte)-1", "-1", "377", "FF");
            ui.enter("octal", "177777");
            assertFields("", "(short)-1", "-1", "177777", "FFFF");
            ui.enter("decimal", "-5");
            // A decimal entry comes out as a long here, shown with the L suffix.
            assertEquals("-5L", ui.text("java"));
            // Selecting int fixes the width, so the same FF is now 255 with padded octal and hex.
            ui.click("int");
            ui.enter("hexadecimal", "FF");
            assertFields("", "255", "255", "00000000377", "000000FF");
        });
    }

    @Test
    public void integerEntryThatDoesNotParseShowsError() throws Exception {
        FrameDriver.onEdt(() -> {
            ui.enter("java", "5");
            ui.enter("decimal", "1-2");
            assertFields("ERROR", "ERROR", "1-2", "ERROR", "ERROR");
            ui.enter("decimal", "-");
            assertFields("ERROR", "ERROR", "-", "ERROR", "ERROR");
            ui.click("byte");
            ui.enter("octal", "1-2");
            assertFields("ERROR", "ERROR", "ERROR", "1-2", "ERROR");
        });
    }

    @Test
    public void typeButtonsConvertTheValueLastEntered() throws Exception {
        FrameDriver.onEdt(() -> {
            // type does not press Enter. The type buttons convert the value last typed into
            // whichever field had focus.
            ui.type("java", "300");
            ui.click("byte");
            // 300 does not fit a byte, so it keeps its low eight bits: 300 - 256 = 44, which is
            // octal 054 and hex 2C.
            assertFields("", "(byte)44", "44", "054", "2C");
            ui.click("char");
            assertEquals("'\\u002c'", ui.text("java"));
            ui.click("long");
            assertFields("", "44L", "44", "0000000000000000000054", "000000000000002C");
            ui.type("java", "2.75");
            // Casting 2.75 to int truncates it to 2. Below, octal 12 becomes short 10.
            ui.click("int");
            assertEquals("2", ui.text("java"));
            ui.type("octal", "12");
            ui.click("short");
            assertEquals("(short)10", ui.text("java"));
            ui.type("java", "-1");
            ui.click("inferred");
            assertEquals("-1", ui.text("java"));
        });
    }

    private boolean dropped(String name, char ch) throws Exception {
        JTextField field = ui.field(name);
        // A KEY_TYPED event carrying the character is handed to each key listener directly. A
        // consumed event means the field drops the character.
        KeyEvent event = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch);
        for (KeyListener listener : field.getKeyListeners()) listener.keyTyped(event);
        return event.isConsumed();
    }

    @Test
    public void keyFiltersDropWhatAFieldCannotHold() throws Exception {
        // Backspace, written \b, must pass in every field. Only the bits field refuses signs, and
        // no field takes a dot or a space.
        String[][] kept = { { "ieee754", "09AFaf\b" }, { "octal", "+-07\b" }, { "decimal", "+-09\b" },
                { "hexadecimal", "+-09AFaf\b" } };
        String[][] gone = { { "ieee754", "+-gG. " }, { "octal", "89aA. " }, { "decimal", "aAxX. " },
                { "hexadecimal", "gGxX. " } };
        FrameDriver.onEdt(() -> {
            for (String[] row : kept)
                for (char ch : row[1].toCharArray())
                    assertFalse(row[0] + " " + ch, dropped(row[0], ch));
            for (String[] row : gone)
                for (char ch : row[1].toCharArray())
                    assertTrue(row[0] + " " + ch, dropped(row[0], ch));
        });
    }

    @Test
    public void closeEndsTheFrameByItsCloseOperation() throws Exception {
        FrameDriver.onEdt(() -> {
            // The first File item, with the DISPOSE_ON_CLOSE that FrameDriver sets, leaves the
            // frame undisplayable. With HIDE_ON_CLOSE the same item only hides it.
            ui.menu(0, 0);
            assertFalse(ui.frame.isDisplayable());
            FrameDriver other = new FrameDriver();
            other.frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
            other.menu(0, 0);
            assertFalse(other.frame.isVisible());
            assertTrue(other.frame.isDisplayable());
        });
    }

    @Test
    public void helpOpensTheJavaHelpViewerOnTheHelpSet() throws Exception {
        // The first Help item opens the JavaHelp viewer window.
        FrameDriver.onEdt(() -> ui.menu(2, 0));
        Window[] viewer = new Window[1];
        FrameDriver.onEdt(() -> viewer[0] = FrameDriver.showing("Numeric Representation Help"));
        assertNotNull(viewer[0]);
        String page = "";
        // The page text can arrive after the window shows, so the test polls for up to about ten
        // seconds, sleeping outside the event dispatch thread.
        for (int tries = 0; tries < 100 && !page.contains("Key Pad"); tries++) {
            Thread.sleep(100);
            page = String.join(" ", pages(viewer[0]));
        }
        assertTrue(page, page.contains("Key Pad"));
        FrameDriver.onEdt(() -> {
            // After the viewer is hidden, choosing Help again is expected to show the same window.
            viewer[0].setVisible(false);
            ui.menu(2, 0);
            assertTrue(viewer[0].isShowing());
        });
    }

    private static List<String> pages(Container container) {
        List<String> pages = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (component instanceof JEditorPane) pages.add(((JEditorPane) component).getText());
            if (component instanceof Container) pages.addAll(pages((Container) component));
        }
        return pages;
    }

    @Test
    public void helpWithoutJavaHelpShowsThePlainHelpDialog() throws Exception {
        // This is the location the frame's classes came from, a directory or a JAR.
        URL classes = NumericRepresentationFrame.class.getProtectionDomain().getCodeSource().getLocation();
        // A loader that has only that location, with the platform loader as parent, cannot see
        // libraries on the test class path such as JavaHelp. The frame is therefore expected to
        // fall back to a plain dialog titled Help.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { classes },
                ClassLoader.getPlatformClassLoader())) {
            FrameDriver.onEdt(() -> {
                JFrame frame = (JFrame) loader.loadClass(NumericRepresentationFrame.class.getName())
                        .getConstructor().newInstance();
                frame.getJMenuBar().getMenu(2).getItem(0).doClick();
                Window help = FrameDriver.showing("Help");
                assertNotNull(help);
                assertTrue(String.join(" ", texts(help)).contains("install the JavaHelp package"));
            });
        }
    }

    @Test
    public void aboutShowsProductVersionHolderAndContact() throws Exception {
        FrameDriver.onEdt(() -> {
            ui.menu(2, 1);
            Window about = FrameDriver.showing("About Sampleware NumericRepresentationFrame");
            assertNotNull(about);
            List<String> texts = texts(about);
            assertTrue(texts.toString(), texts.contains("Sampleware NumericRepresentationFrame"));
            assertTrue(texts.contains("1.1.2 \u03b22"));
            assertTrue(texts.contains("Copyright \u00a9 by Sam Placeholder."));
            assertTrue(texts.contains("contact@vendor.example"));
        });
    }
}
