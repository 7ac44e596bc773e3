/*
 * Checks how Tokenizer splits source text and classifies each token, by joining each token with
 * its classifyToken result printed in hex. The cases cover number radixes and suffixes,
 * parentheses, keywords, identifiers, literals and operators. They also cover skipped comments,
 * separate readers per instance and the static unicode unescaping.
 */
package com.ralvavo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import org.junit.Test;

public class TokenizerTest {

    /** Each token's text and kind, as "0x1F:263172 ;:1048576". */
    private static String tokens(String source) throws Exception {
        Tokenizer tokenizer = new Tokenizer(new StringReader(source));
        StringBuilder result = new StringBuilder();
        for (String token; (token = tokenizer.nextToken()) != null; )
            result.append(result.length() == 0 ? "" : " ").append(token).append(':')
                    .append(Integer.toHexString(tokenizer.classifyToken()));
        return result.toString();
    }

    @Test
    public void numberKindsAndRadixes() throws Exception {
        assertEquals("0:40204 0x1F:40404 0X1fL:40408 017:40104 017L:40108 09:48220 09.5:40220 01e1:40220 09f:40210",
                tokens("0 0x1F 0X1fL 017 017L 09 09.5 01e1 09f"));
        assertEquals("12:40204 12l:40208 1.5:40220 1.5f:40210 2e3:40220 2E-3D:40220 .5F:40210 0.:40220",
                tokens("12 12l 1.5 1.5f 2e3 2E-3D .5F 0."));
        assertEquals("(:100000 0:40204 ):100000 (:100000 5:40204 ):100000", tokens("(0)(5)"));
        assertEquals("1234567890123456789012345678901.25:40220", tokens("1234567890123456789012345678901.25"));
    }

    @Test
    public void wordsCharactersStringsAndOperators() throws Exception {
        assertEquals("byte:10000 x1:20000 true:40001 null:40080 'a':40002 '\\'':40002 \"s\":40040",
                tokens("byte x1 true null 'a' '\\'' \"s\""));
        assertEquals(">>>=:80000 -:80000 ~:80000 ++:80000 .:100000 ;:100000",
                tokens(">>>= - ~ ++ . ;"));
        // Line and block comments yield no tokens.
        assertEquals("a:20000 b:20000", tokens("a // rest\n/* c */ b"));
        assertNull(new Tokenizer(new StringReader("  ")).nextToken());
    }

    @Test
    public void eachTokenizerReadsItsOwnReader() throws Exception {
        // Interleaved reads on two instances show that they keep no shared position.
        Tokenizer first = new Tokenizer(new StringReader("a b"));
        Tokenizer second = new Tokenizer(new StringReader("x y"));
        assertEquals("a", first.nextToken());
        assertEquals("x", second.nextToken());
        assertEquals("b", first.nextToken());
    }

    @Test
    public void unicodeEscapesAreReplaced() {
        // Only a backslash-u escape with four hex digits is replaced. Other backslash sequences
        // and malformed escapes pass through unchanged.
        assertEquals("'A' \\n", Tokenizer.unescapeUnicode("'\\u0041' \\n").toString());
        assertEquals("x\\uZZZZ", Tokenizer.unescapeUnicode("x\\uZZZZ").toString());
        assertEquals("xA", Tokenizer.unescapeUnicode("x\\u0041").toString());
    }
}
