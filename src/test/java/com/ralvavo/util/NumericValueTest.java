package com.ralvavo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class NumericValueTest {

    private static NumericValue literal(String text) {
        NumericValue value = new NumericValue();
        value.parseLiteral(text);
        return value;
    }

    private static NumericValue radix(String text, int radix) {
        NumericValue value = new NumericValue();
        value.parseWithRadix(text, radix);
        return value;
    }

    @Test
    public void literalsCastsAndUnaryOperatorsKeepJavaTypes() {
        String[][] cases = { { "0x7F", "127" }, { "017", "15" }, { "42L", "42L" }, { "0x10l", "16L" },
                { "1.5f", "1.5f" }, { "2.5", "2.5d" }, { "01.5", "1.5d" }, { ".5e1", "5.0d" }, { "(byte)200", "(byte)-56" },
                { "-(short)5", "-5" }, { "~0", "-1" }, { "(char)65", "'\\u0041'" }, { "(int)3.9", "3" },
                { "(float)1", "1.0f" }, { "(double)2", "2.0d" }, { "(long)-1", "-1L" }, { "((7))", "7" },
                { "(0)", "0" }, { "0", "0" }, { "-0x80000000", "-2147483648" },
                { "0x80000000", "-2147483648" }, { "0x8000000000000000L", "-9223372036854775808L" } };
        for (String[] c : cases)
            assertEquals(c[0], c[1], literal(c[0]).toLiteralString());
        assertEquals("310", literal("(byte)200").toOctalString());
        assertEquals("37777777777", literal("0xFFFFFFFF").toOctalString());
        assertEquals("1777777777777777777777", literal("-1L").toOctalString());
    }

    @Test
    public void charLiteralsAndEscapes() {
        String[][] cases = { { "'A'", "65" }, { "'\\n'", "10" }, { "'\\t'", "9" }, { "'\\\\'", "92" },
                { "'\\''", "39" }, { "'\"'", "34" }, { "'\\0'", "0" }, { "'\\u0041'", "65" }, { "'\\7'", "7" },
                { "'\\101'", "65" } };
        for (String[] c : cases)
            assertEquals(c[0], c[1], literal(c[0]).toDecimalString());
        assertEquals("'\\u000a'", literal("'\\n'").toLiteralString());
    }

    @Test
    public void namedConstantsAreLookedUp() {
        String[][] cases = { { "Integer.MAX_VALUE", "2147483647" }, { "Byte.MIN_VALUE", "(byte)-128" },
                { "Long.MIN_VALUE", "-9223372036854775808L" }, { "Character.MAX_VALUE", "'\\uffff'" },
                { "Float.NaN", "Float.NaN" }, { "-Double.POSITIVE_INFINITY", "Double.NEGATIVE_INFINITY" },
                { "-2147483648", "-2147483648" } };
        for (String[] c : cases)
            assertEquals(c[0], c[1], literal(c[0]).toLiteralString());
    }

    @Test
    public void inputThatIsNoLiteralIsRejected() {
        for (String text : new String[] { null, "", "abc", "1 2", "(byte", "(byte)", "byte)1", "(1", "1)",
                "0x", "''", "'ab'", "'\\q'", "~1.5", "--1", "\"1\"", "true", "99999999999" })
            assertThrows(text, NumberFormatException.class, () -> literal(text));
    }

    @Test
    public void radixEntriesInferTheWidthFromTheDigits() {
        String[][] cases = { { "FF", "16", "(byte)-1" }, { "0FF", "16", "(short)255" },
                { "FFFFFFFF", "16", "-1" }, { "FFFFFFFFFFFFFFFF", "16", "-1L" }, { "377", "8", "(byte)-1" },
                { "400", "8", "(short)256" }, { "177777", "8", "(short)-1" }, { "200000", "8", "65536" },
                { "37777777777", "8", "-1" }, { "40000000000", "8", "4294967296L" }, { "-+-5", "10", "5L" },
                { "-7F", "16", "(byte)-127" } };
        for (String[] c : cases)
            assertEquals(c[0], c[2], radix(c[0], Integer.parseInt(c[1])).toLiteralString());
    }

    @Test
    public void radixParsersRejectBadDigitsAndValuesOutOfRange() {
        assertEquals(-1, NumericValue.parseOctalInt("37777777777"));
        assertEquals(-1, NumericValue.parseHexInt("0FFFFFFFF"));
        assertEquals(-7, NumericValue.parseIntRadix("-7", 8));
        assertEquals(-1L, NumericValue.parseHexLong("FFFFFFFFFFFFFFFF"));
        assertEquals(Long.MIN_VALUE, NumericValue.parseOctalLong("1000000000000000000000"));
        String[][] badInts = { { "40000000000", "8" }, { "8", "8" }, { "123456789", "16" }, { "G", "16" } };
        for (String[] b : badInts)
            assertThrows(b[0], NumberFormatException.class,
                    () -> NumericValue.parseIntRadix(b[0], Integer.parseInt(b[1])));
        String[][] badLongs = { { "2000000000000000000000", "8" }, { "10000000000000000", "16" }, { "", "10" } };
        for (String[] b : badLongs)
            assertThrows(b[0], NumberFormatException.class,
                    () -> NumericValue.parseLongRadix(b[0], Integer.parseInt(b[1])));
        for (String text : new String[] { "-", "+-", " ", "9", "1-2" })
            assertThrows(text, NumberFormatException.class, () -> radix(text, 8));
    }

    @Test
    public void bitsEntryTakesEightOrSixteenHexDigits() {
        NumericValue value = new NumericValue();
        value.setFromBits("7F800000");
        assertEquals("Float.POSITIVE_INFINITY", value.toLiteralString());
        value.setFromBits("3FF0000000000000");
        assertEquals("1.0d", value.toLiteralString());
        assertEquals("3FF0000000000000", value.toBitsString());
        for (String text : new String[] { "3FF00", "-3F80000", "3F80000G" })
            assertThrows(text, NumberFormatException.class, () -> value.setFromBits(text));
    }
}
