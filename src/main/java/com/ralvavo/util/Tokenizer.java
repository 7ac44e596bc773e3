package com.ralvavo.util;

import java.io.IOException;
import java.io.Reader;

public class Tokenizer
{
	/**
	 * Starting capacity only; appendChar doubles the buffer as needed, so tokens may be longer
	 * than this.
	 */
	private static int initialBufferSize = 32;
	private char[] buffer;
	private int bufferLength;
	private String tokenText = null;
	// bit flags describing the kind of the current token
	private int tokenType = 0;

	private Reader reader = null;
	/**
	 * Last value from reader.read(), kept as an int so the -1 end marker stays distinct from any
	 * character.
	 */
	private int lookahead;
	// lookahead already holds the first character of the next token
	private boolean pushedBack = false;

	/**
	 * Matching grows a string one character at a time while it is still listed, so every prefix of
	 * a multi-character operator must also be listed: ">>>=" is reachable only because ">", ">>"
	 * and ">>>" are here.
	 */
	public static String[] operators =
	{ "!", "!=", "%", "%=", "&", "&&", "&=", "*", "*=", "+", "++", "+=", "-", "--", "-=",
		"/", "/=", ":", "<", "<<", "<<=", "<=", "=", "==", ">", ">=", ">>", ">>=", ">>>", ">>>=",
		"?", "^", "^=", "|", "|=", "||", "~" };

	/**
	 * true, false and null are absent because classifyToken tests them before scanning this list.
	 */
	public static String[] keywords =
	{ "abstract", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
		"continue", "default", "do", "double", "else", "extends",
		"final", "finally", "float", "for", "goto", "if", "implements", "import", "instanceof",
		"int", "interface", "long", "native", "new", "package", "private", "protected", "public",
		"return", "short", "static", "strictfp", "super", "switch", "synchronized", "this", "throw",
		"throws", "transient", "try", "void", "volatile", "while" };

	public static boolean isHexDigit(char c)
	{
		return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f');
	}

	public static CharSequence unescapeUnicode(CharSequence s)
	{
		if (s == null) return null;
		StringBuffer sb = new StringBuffer(s.toString());
		if (s.length() == 0) return sb;
		int i = 0;
		char c = 0;
		do
		{
			if (sb.charAt(i++) != '\\') continue;
			if (i + 4 >= sb.length()) return sb;
			int start = i - 1;
			if (sb.charAt(i++) != 'u') continue;
			do
			{
				if (i + 4 > sb.length()) return sb;
			}
			while (sb.charAt(i++) == 'u');
			// The loop stepped one past the first non-u character; back up so i indexes the first
			// hex digit.
			--i;
			if (isHexDigit(sb.charAt(i)) && isHexDigit(sb.charAt(i + 1)) && isHexDigit(sb.charAt(i + 2))
				&& isHexDigit(sb.charAt(i + 3)))
			{
				try
				{
					c = (char) Integer.parseInt(sb.substring(i, i + 4), 16);
				}
				catch (NumberFormatException nfe)
				{}
				sb.replace(start, i + 4, Character.toString(c));
				i = start + 1;
			}
		}
		while (i != sb.length());
		return sb;
	}

	public Tokenizer(Reader in)
	{
		buffer = new char[initialBufferSize];
		reader = in;
	}

	/**
	 * Grows as soon as the buffer is full, so a free slot always remains after each append.
	 */
	private final void appendChar(int c)
	{
		buffer[bufferLength++] = (char) c;
		if (bufferLength == buffer.length)
		{
			char[] n = new char[2 * buffer.length];
			System.arraycopy(buffer, 0, n, 0, buffer.length);
			buffer = n;
		}
	}

	/**
	 * An f, F, d or D suffix is appended and consumed, so callers leave pushedBack false;
	 * otherwise nothing is appended and the caller must push the lookahead back. Bits are ORed in,
	 * keeping any already set.
	 */
	private final boolean consumeFloatSuffix()
	{
		boolean ret = true;
		if (lookahead == 'f' || lookahead == 'F')
		{
			appendChar(lookahead);
			tokenType |= 0x40210;
		}
		else
			if (lookahead == 'd' || lookahead == 'D')
			{
				appendChar(lookahead);
				tokenType |= 0x40220;
			}
			else
				ret = false;
		return ret;
	}

	/**
	 * Called with lookahead on the e or E. With no exponent digits tokenType is overwritten with
	 * 32768 before the suffix bits are ORed in, so "1e" ends as 295456.
	 */
	private final void readExponent() throws IOException
	{
		appendChar(lookahead);
		lookahead = reader.read();
		if (lookahead == '+' || lookahead == '-')
		{
			appendChar(lookahead);
			lookahead = reader.read();
		}
		if (lookahead >= '0' && lookahead <= '9')
		{
			do
			{
				appendChar(lookahead);
				lookahead = reader.read();
			}
			while (lookahead >= '0' && lookahead <= '9');
		}
		else
			tokenType = 32768;
		if (!consumeFloatSuffix())
		{
			pushedBack = true;
			tokenType |= 0x40220;
		}
	}

	/**
	 * Called with lookahead on the '.'; without a suffix the literal takes the 0x40220 bits, so
	 * "1.5" gives 262688 and "1.5f" gives 262672.
	 */
	private final void readFraction() throws IOException
	{
		appendChar('.');
		lookahead = reader.read();
		while (lookahead >= '0' && lookahead <= '9')
		{
			appendChar(lookahead);
			lookahead = reader.read();
		}
		if (lookahead == 'e' || lookahead == 'E')
			readExponent();
		else
			if (!consumeFloatSuffix())
			{
				pushedBack = true;
				tokenType |= 0x40220;
			}
	}

	/**
	 * Returns null at end of input; a single character that matches no rule, such as "(" or "@",
	 * comes back with tokenType 0.
	 */
	public String nextToken() throws IOException
	{
		tokenType = 0;
		if (pushedBack)
		{
			pushedBack = false;
		}
		else
			lookahead = reader.read();
		while (lookahead >= 0 && lookahead <= 32)
			lookahead = reader.read();
		if (lookahead < 0)
			return null;
		else
			if (lookahead == '/')
			{
				lookahead = reader.read();
				if (lookahead == '/')
				{
					// Stops with the line ending in lookahead; the recursive call starts with
					// pushedBack false, reads afresh and drops that character.
					do
						lookahead = reader.read();
					while (lookahead != 10 && lookahead != 13 && lookahead != -1);
					return nextToken();
				}
				else
					if (lookahead == '*')
					{
						lookahead = reader.read();
						while (true)
						{
							if (lookahead != '*' && lookahead != -1)
							{
								lookahead = reader.read();
								continue;
							}
							lookahead = reader.read();
							if (lookahead == '/' || lookahead == -1)
								return nextToken();
						}
					}
					else
					{
						// The character after the slash is already read, so it is pushed back;
						// tokenType stays 0.
						buffer[0] = '/';
						bufferLength = 1;
						pushedBack = true;
					}
			}
			else
				if (lookahead == '\'')
				{
					buffer[0] = '\'';
					bufferLength = 1;
					do
					{
						lookahead = reader.read();
						appendChar(lookahead);
						if (lookahead == '\\')
						{
							lookahead = reader.read();
							if (lookahead != -1)
							{
								appendChar(lookahead);
							}
							// An escaped quote triggers one more read so the closing-quote test
							// sees the character after it; "'\''" is read in full.
							if (lookahead == '\'')
							{
								lookahead = reader.read();
								if (lookahead != -1)
								{
									appendChar(lookahead);
								}
							}
						}
					}
					while (lookahead != '\'' && lookahead != -1);
					tokenType = 262146;
				}
				else
					if (lookahead == '"')
					{
						buffer[0] = '"';
						bufferLength = 1;
						do
						{
							lookahead = reader.read();
							appendChar(lookahead);
							if (lookahead == '\\')
							{
								lookahead = reader.read();
								if (lookahead != -1)
								{
									appendChar(lookahead);
								}
							}
						}
						while (lookahead != '"' && lookahead != -1);
						tokenType = 262208;
					}
					else
						if (Character.isJavaIdentifierStart((char) lookahead))
						{
							buffer[0] = (char) lookahead;
							bufferLength = 1;
							lookahead = reader.read();
							while (Character.isJavaIdentifierPart((char) lookahead))
							{
								appendChar(lookahead);
								lookahead = reader.read();
							}
							pushedBack = true;
							// identifier, keyword, boolean or null; resolved by classifyToken()
							tokenType = 458881;
						}
						else
							if (lookahead == '0')
							{
								buffer[0] = '0';
								bufferLength = 1;
								lookahead = reader.read();
								if (lookahead == -1)
								{
									// A lone 0 at end of input gets the plain integer value
									// 262660; lookahead is -1 and the next read again reports end
									// of input.
									tokenType = 262660;
								}
								else
									if (lookahead == 'x' || lookahead == 'X')
									{
										// An L suffix adds 8, otherwise 4 with the stopping
										// character pushed back, so "0x1F" yields 263172 and
										// "0x1FL" 263176.
										buffer[0] = '0';
										buffer[1] = (char) lookahead;
										bufferLength = 2;
										lookahead = reader.read();
										while (lookahead != -1
											&& ((lookahead >= '0' && lookahead <= '9')
												|| (lookahead >= 'A' && lookahead <= 'F') || (lookahead >= 'a' && lookahead <= 'f')))
										{
											appendChar(lookahead);
											lookahead = reader.read();
										}
										tokenType = 263168;
										if (lookahead == 'l' || lookahead == 'L')
										{
											appendChar(lookahead);
											tokenType |= 8;
										}
										else
										{
											pushedBack = true;
											tokenType |= 4;
										}
									}
									else
										if (lookahead == '.')
										{
											readFraction();
										}
										else
											if (lookahead == 'e' || lookahead == 'E')
											{
												readExponent();
											}
											else
												if (lookahead >= '0' && lookahead <= '9')
												{
													// A leading 0 followed by digits is read as octal
													// while the digits are 0 to 7. An 8 or 9 switches to
													// a decimal floating point literal, a double unless
													// an f suffix makes it a float.
													tokenType = 262404;
													while (lookahead >= '0' && lookahead <= '7')
													{
														appendChar(lookahead);
														lookahead = reader.read();
													}
													if (lookahead == 'l' || lookahead == 'L')
													{
														appendChar(lookahead);
														tokenType = 262408;
													}
													else
													{
														if (lookahead == '8' || lookahead == '9')
														{
															tokenType = 262656;
															do
															{
																appendChar(lookahead);
																lookahead = reader.read();
															}
															while (lookahead == '8' || lookahead == '9');
														}
														// A '.' after octal digits also makes a floating
														// literal: "01.5" ends as 262656 | 0x40220, which is
														// 262688.
														if (lookahead == '.')
														{
															tokenType = 262656;
															readFraction();
														}
														else
															if (lookahead == 'e' || lookahead == 'E')
															{
																tokenType = 262656;
																readExponent();
															}
															else
																if (!consumeFloatSuffix())
																{
																	pushedBack = true;
																	// "09" with nothing after it gets 295456, the value
																	// readExponent leaves for an exponent without
																	// digits; plain "017" keeps 262404.
																	if (tokenType == 262656)
																		tokenType = 295456;
																}
													}
												}
												else
													if (lookahead == 'l' || lookahead == 'L')
													{
														appendChar(lookahead);
														tokenType = 262664;
													}
													else
														if (!consumeFloatSuffix())
														{
															pushedBack = true;
															tokenType = 262660;
														}
							}
							else
								if (lookahead > '0' && lookahead <= '9')
								{
									// "12" gives 262660 with the next character pushed back; "12L"
									// gives 262664 with the L consumed.
									bufferLength = 0;
									do
									{
										appendChar(lookahead);
										lookahead = reader.read();
									}
									while (lookahead >= '0' && lookahead <= '9');
									if (lookahead == '.')
									{
										readFraction();
									}
									else
										if (lookahead == 'e' || lookahead == 'E')
										{
											readExponent();
										}
										else
											if (!consumeFloatSuffix())
											{
												if (lookahead == 'l' || lookahead == 'L')
												{
													appendChar(lookahead);
													tokenType = 262664;
												}
												else
												{
													pushedBack = true;
													tokenType = 262660;
												}
											}
								}
								else
									if (lookahead == '.')
									{
										// A '.' starts a number only when a digit follows; ".x"
										// returns "." with tokenType 0, which classifyToken turns
										// into a separator.
										lookahead = reader.read();
										if (lookahead >= '0' && lookahead <= '9')
										{
											buffer[0] = '.';
											buffer[1] = (char) lookahead;
											bufferLength = 2;
											lookahead = reader.read();
											while (lookahead >= '0' && lookahead <= '9')
											{
												appendChar(lookahead);
												lookahead = reader.read();
											}
											if (lookahead == 'e' || lookahead == 'E')
											{
												readExponent();
											}
											else
												if (!consumeFloatSuffix())
												{
													pushedBack = true;
													tokenType |= 0x40220;
												}
										}
										else
										{
											buffer[0] = '.';
											bufferLength = 1;
											pushedBack = true;
										}
									}
									else
									{
										// Anything else is tried as an operator, extended one
										// character at a time while the text is still listed; end
										// of input also ends the loop, keeping the last match.
										bufferLength = 0;
										boolean gotIt;
										do
										{
											buffer[bufferLength++] = (char) lookahead;
											String test = new String(buffer, 0, bufferLength);
											gotIt = false;
											for (int i = 0; i < operators.length; i++)
											{
												if (test.equals(operators[i]))
												{
													tokenType = 524288;
													gotIt = true;
													break;
												}
											}
										}
										while (gotIt && (lookahead = reader.read()) != -1);
										// Set only when the first character matched. The character
										// that broke the match is dropped and pushed back, so
										// "+=x" returns "+=" with x pending; a first character
										// matching nothing is returned alone, consumed, with
										// tokenType 0.
										if (tokenType == 524288)
										{
											if (!gotIt)
											{
												--bufferLength;
											}
											pushedBack = true;
										}
									}
		// tokenText changes only here, so after a null return it still holds the previous token.
		tokenText = new String(buffer, 0, bufferLength);
		return tokenText;
	}

	/**
	 * Other kinds pass through unchanged, and a refined value matches neither case, so a second
	 * call returns the same result.
	 */
	public int classifyToken()
	{
		// 458881 is the OR of the four outcomes below: 262145, 262272, 131072 and 65536.
		if (tokenType == 458881)
		{
			if (tokenText.equals("null"))
			{
				tokenType = 262272;
			}
			else
				if (tokenText.equals("true") || tokenText.equals("false"))
					tokenType = 262145;
				else
				{
					tokenType = 131072;
					for (int i = 0; i < keywords.length; i++)
						if (tokenText.equals(keywords[i]))
						{
							tokenType = 65536;
							break;
						}
				}
		}
		else
			if (tokenType == 0)
			{
				// The null check covers a call made before any token has been read.
				if (tokenText != null && tokenText.length() == 1)
				{
					char token = tokenText.charAt(0);
					if (token == '(')
						tokenType = 1048576;
					else
						if (token == ')')
							tokenType = 1048576;
						else
							if (token == '{')
								tokenType = 1048576;
							else
								if (token == '}')
									tokenType = 1048576;
								else
									if (token == '[')
										tokenType = 1048576;
									else
										if (token == ']')
											tokenType = 1048576;
										else
											if (token == ';')
												tokenType = 1048576;
											else
												if (token == ',')
													tokenType = 1048576;
												else
													if (token == '.')
														tokenType = 1048576;
				}
			}
		return tokenType;
	}
}
