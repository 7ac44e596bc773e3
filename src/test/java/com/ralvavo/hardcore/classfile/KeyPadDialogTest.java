/*
 * Drives the key pad opened from the frame's Tools menu. Each test presses a sequence of keys and
 * compares the value the frame's JAVA field then shows, and sometimes other fields. The expected
 * results show that two-operand keys take the earlier entry as Y and the later one as X, and that
 * results are written back into the frame's fields.
 */
package com.ralvavo.hardcore.classfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class KeyPadDialogTest {

    private FrameDriver ui;
    private Window keyPad;

    @Before
    public void open() throws Exception {
        FrameDriver.onEdt(() -> {
            ui = new FrameDriver();
            // Opens the first item of Tools. The dialog is then looked up by its title.
            ui.menu(1, 0);
            keyPad = FrameDriver.showing("Key Pad");
        });
    }

    @After
    public void close() throws Exception {
        FrameDriver.disposeAll();
    }

    /** Types each entry in JAVA and presses the keys named between them, as "17 ENTER 5 -". */
    private String press(String keys) throws Exception {
        String[] result = new String[1];
        FrameDriver.onEdt(() -> {
            for (String word : keys.split(" ")) {
                // A word that matches a key's caption is clicked. Any other word is typed into the
                // JAVA field.
                AbstractButton key = FrameDriver.button(keyPad, word);
                if (key != null) key.doClick();
                else ui.type("java", word);
            }
            result[0] = ui.text("java");
        });
        return result[0];
    }

    @Test
    public void calculatorOpensTheKeyPadOnTheShownValue() throws Exception {
        assertTrue(keyPad instanceof KeyPadDialog);
        assertEquals("12", press("7 ENTER 5 +"));
        assertEquals("12", ui.text("decimal"));
    }

    @Test
    public void binaryKeysTakeYThenX() throws Exception {
        // Each case computes 17 op 5 with 17 as Y. In binary 17 is 10001 and 5 is 00101, so &
        // gives 1, | gives 21 and ^ gives 20. << and ROTL both give 544. ROTR moves the low bits
        // 10001 to the top of 32 bits, giving 0x88000000, which is -2013265920.
        String[][] cases = { { "-", "12" }, { "\u00D7", "85" }, { "\u00F7", "3" }, { "%", "2" },
                { "&", "1" }, { "|", "21" }, { "^", "20" }, { "<<", "544" }, { ">>", "0" },
                { ">>>", "0" }, { "ROTL", "544" }, { "ROTR", "-2013265920" } };
        for (String[] c : cases)
            assertEquals(c[0], c[1], press("17 ENTER 5 " + c[0]));
        assertEquals("-1", press("-16 ENTER 4 >>"));
        assertEquals("1.25d", press("2.5 ENTER 2 \u00F7"));
    }

    @Test
    public void unaryKeysChangeTheShownValue() throws Exception {
        assertEquals("6", press("5 ++"));
        assertEquals("4", press("5 --"));
        assertEquals("-5", press("5 +/-"));
        assertEquals("-6", press("5 ~"));
        // REVB reverses byte order within the value's width: 01 02 03 04 becomes 04 03 02 01, and
        // the short 0x0004 becomes 0x0400.
        assertEquals("67305985", press("0x01020304 REVB"));
        assertEquals("16777344", press("0x80000001 REVB"));
        assertEquals("(short)1024", press("(short)4 REVB"));
    }

    @Test
    public void unsignedShiftKeepsToTheValueSize() throws Exception {
        assertEquals("15", press("-16 ENTER 28 >>>"));
        assertEquals("268435455", press("0xFFFFFFFF ENTER 4 >>>"));
        assertEquals("0FFFFFFF", ui.text("hexadecimal"));
        // The shift stays within eight bits: 0xF0 >>> 4 is 0x0F, whereas widening to int first
        // would give 0x0FFFFFFF.
        assertEquals("(byte)15", press("(byte)-16 ENTER 4 >>>"));
    }

    @Test
    public void sumPastTheIntRangeWrapsInEveryField() throws Exception {
        press("0x7FFFFFFF ENTER 1 +");
        assertEquals("-2147483648", ui.text("decimal"));
        assertEquals("80000000", ui.text("hexadecimal"));
        assertEquals("20000000000", ui.text("octal"));
        assertEquals("-2147483648", ui.text("java"));
    }

    @Test
    public void stackKeysEnterRollSwapStoreAndRecall() throws Exception {
        // The swap key exchanges the two entries, so the subtraction computes 4 - 10.
        assertEquals("-6", press("10 ENTER 4 X\u2194Y -"));
        assertEquals("2", press("1 ENTER 2 ENTER 3 ROLLDN"));
        assertEquals("1", press("ROLLDN"));
        assertEquals("2", press("ROLLUP"));
        assertEquals("0", press("CLR"));
        assertEquals("6", press("5 X\u2194Y ++"));
        assertEquals("9", press("9 STO 3 RCL"));
        assertEquals("9", press("3 RCL"));
    }

    @Test
    public void divisionOrRemainderByZeroShowsError() throws Exception {
        for (String key : new String[] { "\u00F7", "%" }) {
            assertEquals("ERROR", press("5 ENTER 0 " + key));
            assertEquals("ERROR", ui.text("decimal"));
            assertEquals("ERROR", ui.text("ieee754"));
        }
    }
}
