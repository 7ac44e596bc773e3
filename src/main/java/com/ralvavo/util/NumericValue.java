package com.ralvavo.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Holds a numeric value of one of the Java primitive types <code>char</code>,
 * <code>byte</code>, <code>short</code>, <code>int</code>, <code>long</code>,
 * <code>float</code> or <code>double</code>, together with its size in bytes
 * and its signedness.
 *
 * <p>Integral values are kept in a <code>long</code>, floating point values
 * in a <code>double</code>.</p>
 */
public class NumericValue
  implements Cloneable {

  private long longValue = 0;
  private double doubleValue = 0;
  private int size = 4;
  private boolean integral = true;
  private boolean signed = true;
  private int defaultRadix = 10;
  private Tokenizer tokenizer;
  private int parenDepth;
  private boolean expectingOperand;
  private List operatorStack;

  // Literals and constant names that are looked up directly instead of
  // being tokenized.

  private static Map namedConstants = new LinkedHashMap();

  static {
    namedConstants.put( "-2147483648", new Integer( Integer.MIN_VALUE ) );
    namedConstants.put( "-020000000000", new Integer( Integer.MIN_VALUE ) );
    namedConstants.put( "-0x80000000", new Integer( Integer.MIN_VALUE ) );
    namedConstants.put( "-9223372036854775808L", new Long( Long.MIN_VALUE ) );
    namedConstants.put( "-01000000000000000000000L", new Long( Long.MIN_VALUE ) );
    namedConstants.put( "-0x8000000000000000L", new Long( Long.MIN_VALUE ) );
    namedConstants.put( "Byte.MAX_VALUE", new Byte( Byte.MAX_VALUE ) );
    namedConstants.put( "Byte.MIN_VALUE", new Byte( Byte.MIN_VALUE ) );
    namedConstants.put( "Character.MAX_VALUE", new Character( Character.MAX_VALUE ) );
    namedConstants.put( "Character.MIN_VALUE", new Character( Character.MIN_VALUE ) );
    namedConstants.put( "Short.MAX_VALUE", new Short( Short.MAX_VALUE ) );
    namedConstants.put( "Short.MIN_VALUE", new Short( Short.MIN_VALUE ) );
    namedConstants.put( "Integer.MAX_VALUE", new Integer( Integer.MAX_VALUE ) );
    namedConstants.put( "Integer.MIN_VALUE", new Integer( Integer.MIN_VALUE ) );
    namedConstants.put( "Long.MAX_VALUE", new Long( Long.MAX_VALUE ) );
    namedConstants.put( "Long.MIN_VALUE", new Long( Long.MIN_VALUE ) );
    namedConstants.put( "Float.MAX_VALUE", new Float( Float.MAX_VALUE ) );
    namedConstants.put( "Float.MIN_VALUE", new Float( Float.MIN_VALUE ) );
    namedConstants.put( "Float.POSITIVE_INFINITY", new Float( Float.POSITIVE_INFINITY ) );
    namedConstants.put( "Float.NEGATIVE_INFINITY", new Float( Float.NEGATIVE_INFINITY ) );
    namedConstants.put( "Float.NaN", new Float( Float.NaN ) );
    namedConstants.put( "Double.MAX_VALUE", new Double( Double.MAX_VALUE ) );
    namedConstants.put( "Double.MIN_VALUE", new Double( Double.MIN_VALUE ) );
    namedConstants.put( "Double.POSITIVE_INFINITY", new Double( Double.POSITIVE_INFINITY ) );
    namedConstants.put( "Double.NEGATIVE_INFINITY", new Double( Double.NEGATIVE_INFINITY ) );
    namedConstants.put( "Double.NaN", new Double( Double.NaN ) );
    namedConstants.put( "-Byte.MAX_VALUE", new Integer( -Byte.MAX_VALUE ) );
    namedConstants.put( "-Character.MAX_VALUE", new Integer( -Character.MAX_VALUE ) );
    namedConstants.put( "-Short.MAX_VALUE", new Integer( -Short.MAX_VALUE ) );
    namedConstants.put( "-Integer.MAX_VALUE", new Integer( -Integer.MAX_VALUE ) );
    namedConstants.put( "-Long.MAX_VALUE", new Long( -Long.MAX_VALUE ) );
    namedConstants.put( "-Float.MAX_VALUE", new Float( -Float.MAX_VALUE ) );
    namedConstants.put( "-Float.POSITIVE_INFINITY", new Float( Float.NEGATIVE_INFINITY ) );
    namedConstants.put( "-Float.NEGATIVE_INFINITY", new Float( Float.POSITIVE_INFINITY ) );
    namedConstants.put( "-Float.NaN", new Float( Float.NaN ) );
    namedConstants.put( "-Double.MAX_VALUE", new Double( -Double.MAX_VALUE ) );
    namedConstants.put( "-Double.MIN_VALUE", new Double( -Double.MIN_VALUE ) );
    namedConstants.put( "-Double.POSITIVE_INFINITY", new Double( Double.NEGATIVE_INFINITY ) );
    namedConstants.put( "-Double.NEGATIVE_INFINITY", new Double( Double.POSITIVE_INFINITY ) );
    namedConstants.put( "-Double.NaN", new Double( Double.NaN ) );
  }

  // E N T R Y   P R O C E S S I N G

  /**
   * Parses a <tt>String</tt> of octal digits, with an optional
   * leading sign, into an <tt>int</tt>.
   *
   * @param strg
   *          a <tt>String</tt> containing the <tt>int</tt>
   *          representation to be parsed.
   * @return the integer value represented by the argument in
   *          octal value of type <tt>int</tt>.
   * @exception NumberFormatException if the <tt>String</tt> does
   *          not contain a parseable integer, or if it is too
   *          big to fit in an <tt>int</tt>.
   */

  public static int parseOctalInt( String strg )
    throws NumberFormatException {

    int length = strg.length();

    if ( strg == null || length == 0 ) {
      throw new NumberFormatException();
    }

    char digit;
    int result = 0;
    int index = 0;
    boolean negative = false;

    digit = strg.charAt( index );

    if ( digit == '-' ) {
      negative = true;
      digit = strg.charAt( ++index );
    }

    else if ( digit == '+' ) {
      digit = strg.charAt( ++index );
    }

    while ( length - index > 11 ) {

      if ( digit != '0' ) {
        throw new NumberFormatException(); // Not in range.
      }

      digit = strg.charAt( ++index );
    }

    if ( length - index == 11 && digit != '0' && // Eleven digits fit only
         digit != '1' && digit != '2' &&         // if the first one is
         digit != '3' ) {                        // at most 3.
      throw new NumberFormatException();
    }

    for ( ;
          index < length;
          ++index ) {

      result <<= 3;

      switch( strg.charAt( index ) ) {

        case '0': { break; }
        case '1': { result |= 1; break; }
        case '2': { result |= 2; break; }
        case '3': { result |= 3; break; }
        case '4': { result |= 4; break; }
        case '5': { result |= 5; break; }
        case '6': { result |= 6; break; }
        case '7': { result |= 7; break; }

        default: {

          throw new NumberFormatException(); // Invalid character.

        }
      }
    }

    if ( negative ) {
      result = -result;
    }

    return result;
  }

  /**
   * Parses a <tt>String</tt> of hexadecimal digits, with an optional
   * leading sign, into an <tt>int</tt>.
   *
   * @param strg
   *          a <tt>String</tt> containing the <tt>int</tt>
   *          representation to be parsed.
   * @return the integer value represented by the argument in
   *          hexadecimal value of type <tt>int</tt>.
   * @exception NumberFormatException if the <tt>String</tt>
   *          does not contain a parseable integer, or if it
   *          is too big to fit in an <tt>int</tt>.
   */

  public static int parseHexInt( String strg )
    throws NumberFormatException {

    int length = strg.length();

    if ( strg == null || length == 0 ) {
      throw new NumberFormatException();
    }

    char digit;
    int result = 0;
    int index = 0;
    boolean negative = false;

    digit = strg.charAt( index );

    if ( digit == '-' ) {
      negative = true;
      digit = strg.charAt( ++index );
    }

    else if ( digit == '+' ) {
      digit = strg.charAt( ++index );
    }

    while ( length - index > 8 ) {

      if ( digit != '0' ) {
        throw new NumberFormatException(); // Not in range.
      }

      digit = strg.charAt( ++index );
    }

    for ( ;
          index < length;
          ++index ) {

      result <<= 4;

      switch( strg.charAt( index ) ) {

        case '0': { break; }
        case '1': { result |= 1; break; }
        case '2': { result |= 2; break; }
        case '3': { result |= 3; break; }
        case '4': { result |= 4; break; }
        case '5': { result |= 5; break; }
        case '6': { result |= 6; break; }
        case '7': { result |= 7; break; }
        case '8': { result |= 8; break; }
        case '9': { result |= 9; break; }
        case 'A': case 'a': { result |= 10; break; }
        case 'B': case 'b': { result |= 11; break; }
        case 'C': case 'c': { result |= 12; break; }
        case 'D': case 'd': { result |= 13; break; }
        case 'E': case 'e': { result |= 14; break; }
        case 'F': case 'f': { result |= 15; break; }

        default: {

          throw new NumberFormatException(); // Invalid character.
        }
      }
    }

    if ( negative ) {
      result = -result;
    }

    return result;
  }

  /**
   * Parses an <tt>int</tt> from a <tt>String</tt> in a given radix.
   *
   * @param strg
   *          a <tt>String</tt> containing the <tt>int</tt>
   *          representation to be parsed.
   * @param radix
   *          the radix to be used for parsing.
   * @return the integer value represented by the argument
   *          in the given radix of type <tt>int</tt>.
   * @exception NumberFormatException if the <tt>String</tt>
   *          does not contain a parseable integer, or if
   *          the integer is too big to fit in an
   *          <tt>int</tt>.
   *
   * @see Integer#parseInt(String, int)
   */

  public static int parseIntRadix( String strg, int radix )
    throws NumberFormatException {

    int result;

            switch( radix ) {
              case 8:
              case 16: {

                result = ( radix ==  8
                           ? parseOctalInt( strg )
                           : parseHexInt(   strg ) );
                break;
              }
              default: {

                result = Integer.parseInt( strg, radix );
              }
          }
        
    return result;
  }

  /**
   * Parses a <tt>String</tt> of octal digits, with an optional
   * leading sign, into a <tt>long</tt>.
   *
   * @param strg a <tt>String</tt> containing the <tt>long</tt>
   *          representation to be parsed.
   * @return the integer value represented by the argument in
   *          octal value of type <tt>long</tt>.
   * @exception NumberFormatException if the <tt>String</tt>
   *          does not contain a parseable long, or if it is
   *          too big to fit in a <tt>long</tt>.
   */

  public static long parseOctalLong( String strg )
    throws NumberFormatException {

    int length = strg.length();

    if ( strg == null || length == 0 ) {
      throw new NumberFormatException();
    }

    char digit;

    long result = 0;
    int index = 0;
    
    boolean negative = false;

    digit = strg.charAt( index );

    if ( digit == '-' ) {
      negative = true;
      digit = strg.charAt( ++index );
    }

    else if ( digit == '+' ) {
      digit = strg.charAt( ++index );
    }

    while ( length - index > 22 ) {

      if ( digit != '0' ) {
        throw new NumberFormatException();
      }

      digit = strg.charAt( ++index );
    }

    if ( length - index == 22 && 
         digit != '0' && digit != '1' ) {
      throw new NumberFormatException();
    }

    for ( ;
          index < length; 
          ++index ) {

      result <<= 3;

      switch( strg.charAt( index ) ) {
        case '0': { break; }
        case '1': { result |= 1; break; }
        case '2': { result |= 2; break; }
        case '3': { result |= 3; break; }
        case '4': { result |= 4; break; }
        case '5': { result |= 5; break; }
        case '6': { result |= 6; break; }
        case '7': { result |= 7; break; }

        default:

          throw new NumberFormatException();
      }
    }

    if ( negative ) {
      result = -result;
    }

    return result;
  }

  /**
   * Returns the long value represented by the given <tt>String</tt>
   * of hexadecimal digits, with an optional leading sign.
   *
   * @param strg
   *          a <tt>String</tt> containing the <tt>long</tt>
   *          representation to be parsed.
   * @return the integer value represented by the argument in
   *          hexadecimal value of type <tt>long</tt>.
   * @exception NumberFormatException if the <tt>String</tt>
   *          does not contain a parseable long, or if it is
   *          too big to fit in a <tt>long</tt>.
   *
   * @see #parseHexInt(String)
   */

  public static long parseHexLong( String strg )
    throws NumberFormatException {

    int length = strg.length();

    if ( strg == null || length == 0 ) {
      throw new NumberFormatException();
    }

    char nybble = '\u0000';

    long result = 0;
    int index = 0;

    boolean negative = false;

    nybble = strg.charAt( index );

    if ( nybble == '-' ) {
      negative = true;
      nybble = strg.charAt( ++index );
    }

    else if ( nybble == '+' ) {
      nybble = strg.charAt( ++index );
    }

    while ( length - index > 16 ) {

      if ( nybble != '0' )
      {
        throw new NumberFormatException(); // Not in range.
      }
      nybble = strg.charAt( ++index );
    }

    for (
          ;
          index < length; 
          ++index 
        ) 
    {
      switch ( strg.charAt( index ) ) 
      {
        case '0': 
        {
          result <<= 4;
          break;
        }
        case '1': 
        {
          result = result << 4 | 1L;
          break;
        }
        case '2': 
        {
          result = result << 4 | 2L;
          break;
        }
        case '3': 
        {
          result = result << 4 | 3L;
          break;
        }
        case '4': 
        {
          result = result << 4 | 4L;
          break;
        }
        case '5': 
        {
          result = result << 4 | 5L;
          break;
        }
        case '6': 
        {
          result = result << 4 | 6L;
          break;
        }
        case '7': 
        {
          result = result << 4 | 7L;
          break;
        }
        case '8': 
        {
          result = result << 4 | 8L;
          break;
        }
        case '9': 
        {
          result = result << 4 | 9L;
          break;
        }
        case 'A': case 'a': 
        {
          result = result << 4 | 0xA;
          break;
        }
        case 'B': case 'b': 
        {
          result = result << 4 | 0xB;
          break;
        }
        case 'C': case 'c': 
        {
          result = result << 4 | 0xC;
          break;
        }
        case 'D': case 'd': 
        {
          result = result << 4 | 0xD;
          break;
        }
        case 'E': case 'e': 
        {
          result = result << 4 | 0xE;
          break;
        }
        case 'F': case 'f': 
        {
          result = result << 4 | 0xF;
          break;
        }
        default: 
        {
          throw new NumberFormatException();
        }
      }
    }
    if ( negative )
    {
      result = -result;
    }
    return result;
  }

  /**
   * Parses a <tt>long</tt> from a <tt>String</tt> in a given radix.
   *
   * @param strg a <tt>String</tt> containing the <tt>long</tt>
   *          representation to be parsed.
   * @param radix
   *          the radix to be used for parsing.
   * @return the integer value represented by the argument in
   *          the given radix of type <tt>long</tt>.
   * @exception NumberFormatException if the <tt>String</tt> does
   *          not contain a parseable long, or if it is too big
   *          to fit in a <tt>long</tt>.
   *
   * @see Long#parseLong(String, int)
   */

  public static long parseLongRadix( String strg, int radix )
    throws NumberFormatException {

    long result;
    
            switch( radix ) {
              case 8: {
                result = parseOctalLong( strg );
                break;
              }

              case 16: {
                result = parseHexLong( strg );
                break;
          }
              default: {
                
                result = Long.parseLong( strg, radix );
              }
          }
        
    return result;
  }

  // C O N V E R S I O N   H E L P E R   M E T H O D S

  /**
   * Creates an octal <tt>String</tt> representation of the lowest
   * <tt>bytes</tt> bytes of a number, padded with leading zeros.
   *
   * @param number
   *          the <tt>long</tt> to be converted to a String.
   * @param bytes
   *          the number of bytes to be represented.
   * @return an octal <tt>String</tt> representation of the number.
   */

  private static String toOctalString( long number, int bytes )
  {
    int bits = bytes * 8;
    int length = bits / 3 + ( ( bits % 3 > 0 ) ? 1 : 0 );
    char[] strg = new char[ length ];

    if ( bits < 64 ) {
      number &= ( 1L << bits ) - 1;
    }

    for ( int index = length;
          index > 0;
          number >>>= 3 )
    {
      switch( (int) number & 0x7 )
      {
        case 0: { strg[ --index ] = '0'; break; }
        case 1: { strg[ --index ] = '1'; break; }
        case 2: { strg[ --index ] = '2'; break; }
        case 3: { strg[ --index ] = '3'; break; }
        case 4: { strg[ --index ] = '4'; break; }
        case 5: { strg[ --index ] = '5'; break; }
        case 6: { strg[ --index ] = '6'; break; }
        case 7: { strg[ --index ] = '7'; break; }
      }
    }

    return new String( strg );
  }

  /**
   * Creates a hexadecimal <tt>String</tt> representation of the
   * lowest <tt>bytes</tt> bytes of a number, two digits per byte.
   *
   * @param number
   *          the <tt>long</tt> to be converted to a String.
   * @param bytes
   *          the number of bytes to be represented.
   * @return a hexadecimal <tt>String</tt> representation
   *          of the number.
   */

  private static String toHexString( long number, int bytes ) 
  {
    char[] chars = new char[ bytes * 2 ];

    for ( int index = chars.length;
          index > 0;
          number >>= 4 )
    {
      switch( (int) number & 0xF )
      {
        case 0:  { chars[ --index ] = '0'; break; }
        case 1:  { chars[ --index ] = '1'; break; }
        case 2:  { chars[ --index ] = '2'; break; }
        case 3:  { chars[ --index ] = '3'; break; }
        case 4:  { chars[ --index ] = '4'; break; }
        case 5:  { chars[ --index ] = '5'; break; }
        case 6:  { chars[ --index ] = '6'; break; }
        case 7:  { chars[ --index ] = '7'; break; }
        case 8:  { chars[ --index ] = '8'; break; }
        case 9:  { chars[ --index ] = '9'; break; }
        case 10: { chars[ --index ] = 'A'; break; }
        case 11: { chars[ --index ] = 'B'; break; }
        case 12: { chars[ --index ] = 'C'; break; }
        case 13: { chars[ --index ] = 'D'; break; }
        case 14: { chars[ --index ] = 'E'; break; }
        case 15: { chars[ --index ] = 'F'; break; }
      }
    }

    return new String( chars );
  }

  /**
   * Returns a <tt>String</tt> representation of an integer in
   * octal, decimal, or hexadecimal notation; octal and hexadecimal
   * are padded to the four byte size.
   *
   * @param number
   *          the <tt>int</tt> to be converted to a String.
   * @param radix
   *          the radix to use in the string representation.
   * @return a <tt>String</tt> representation of the argument
   *          in the given radix of type <tt>int</tt>.
   *
   * @see Integer#toString(int, int)
   */

  public static String intToRadixString( int number, int radix ) {

    String strg;

    switch( radix ) {

      case 8: {

        strg = NumericValue.toOctalString( number, 4 );
        break;
      }
      case 16: {

        strg = NumericValue.toHexString( number, 4 );
        break;
      }
      default: {

        strg = Integer.toString( number, radix );
        break;
      }
    }

    return strg;
  }

  /**
   * Returns a <tt>String</tt> representation of a long in
   * octal, decimal, or hexadecimal notation.
   *
   * @param number
   *          the <tt>long</tt> to be converted to a String.
   * @param radix
   *          the radix to use in the string representation.
   * @return a <tt>String</tt> representation of the argument
   *          in the given radix of type <tt>long</tt>.
   *
   * @see Long#toString(long, int)
   */

  public static String longToRadixString( long number, int radix ) {

    String strg;

    switch( radix ) {

      case 8: {

        strg = NumericValue.toOctalString( number, 8 );
        break;
      }
      case 16: {

        strg = NumericValue.toHexString( number, 8 );
        break;
      }
      default: {

        strg = Long.toString( number, radix );
        break;
      }
    }

    return strg;
  }

  /**
   * Returns the raw bits of a <tt>float</tt> as a hexadecimal string.
   *
   * @param value
   *          the <tt>float</tt> to be converted to a <tt>String</tt>.
   * @return hexadecimal string representation of the <tt>int</tt>
   *          bit representation of a <tt>float</tt> value.
   *
   * @see Float#floatToRawIntBits(float)
   */

  public static String floatToBitsString( float value ) {

    return NumericValue.toHexString( Float.floatToRawIntBits( value ), 4 );
  }

  /**
   * Returns the raw bits of a <tt>double</tt> as a hexadecimal string.
   *
   * @param value
   *          the <tt>double</tt> to be converted to a <tt>String</tt>.
   * @return hexadecimal string representation of the <tt>long</tt>
   *          bit representation of a <tt>double</tt> value.
   *
   * @see Double#doubleToRawLongBits(double)
   */

  public static String doubleToBitsString( double value ) {

    return NumericValue.toHexString( Double.doubleToRawLongBits( value ), 8 );
  }

  // D E C L A R A T I O N   P A R S I N G   &   L I T E R A L   C R E A T I O N

  /**
   * Returns the radix given by a token classification result.
   *
   * @param  flags
   *          the <tt>int</tt> classification result as produced by
   *          <tt>Tokenizer.classifyToken()</tt>.
   * @return the radix in which the numeric literal is to be parsed,
   *          or <tt>-1</tt> if none is flagged.
   */

  private static int radixFromFlags( int flags ) {

    int radix;

    if ( ( flags & 0x100 ) != 0 ) {
      radix = 8;
    }

    else if ( ( flags & 0x200 ) != 0 ) {
      radix = 10;
    }

    else if ( ( flags & 0x400 ) != 0 ) {
      radix = 16;
    }

    else {
      radix = -1;
    }

    return radix;
  }

  /**
   * Registers a cast operator and consumes its closing parenthesis.
   *
   * @param op
   *          the casting operator to register.
   * @exception NumberFormatException if the cast does not directly
   *          follow an opening parenthesis or is not followed by a
   *          closing one.
   */

  private void pushCast( String op )
    throws NumberFormatException {

    if ( !expectingOperand ) { // a cast type must directly follow '('
      throw new NumberFormatException();
    }

    expectingOperand = false;

    operatorStack.add( op );

    String nextToken = null;

    try {
      nextToken = tokenizer.nextToken();
    }
    catch ( IOException ioe ) {}

    if ( nextToken != null && nextToken.equals( ")" ) ) {
      --parenDepth;
    }

    else {
      throw new NumberFormatException();
    }
  }

  /**
   * Parses the remaining tokens by recursive descent: unary operators,
   * parentheses and casts, followed by a single numeric literal.
   *
   * @exception NumberFormatException if the tokens do not form a
   *          parseable numeric expression.
   * @see Tokenizer
   */

  private void parseToken()
    throws NumberFormatException {

    String token = null;

    try {
      token = tokenizer.nextToken();
    }
    catch ( IOException ioe ) {}

    if ( token != null ) {

      int flags = tokenizer.classifyToken();

      // Literal kinds: 0x02 char, 0x04 int, 0x08 long, 0x10 float, 0x20 double.
      if ( ( flags & 0x40000 ) != 0 ) {

        if ( ( flags & 0xC1 ) != 0 ) {

          throw new NumberFormatException();
        }
        
        else if ( ( flags & 0x02 ) != 0 ) {

          integral = true;
          signed   = false;
          size     = 2;

          int tokenLength = token.length();

          if ( tokenLength == 2 ) {

            throw new NumberFormatException();
          }

          else if ( tokenLength == 3 ) {

            longValue = token.charAt( 1 );
          }

          else {

            if ( token.charAt( 1 ) != '\\' ) {

              throw new NumberFormatException();
            }

            int index = 4;

            switch ( token.charAt( 2 ) ) {

              case '0': case '1': case '2': case '3':
              case '4': case '5': case '6': case '7': {

                longValue = parseLongRadix( token.substring( 2, tokenLength - 1 ), 8 );
                index = 6;
                break;
              }
              case  'b': {

                longValue = '\b';
                break;
              }
              case  't': {

                longValue = '\t';
                break;
              }
              case  'n': {

                longValue = '\n';
                break;
              }
              case  'f': {

                longValue = '\f';
                break;
              }
              case  'r': {

                longValue = '\r';
                break;
              }
              case  '"': {

                longValue = '\"';
                break;
              }
              case '\'': {

                longValue = '\'';
                break;
              }
              case '\\': {

                longValue = '\\';
                break;
              }
              default: {

                throw new NumberFormatException();
              }
            }

            if ( ( token.length() > index ) ) { // characters left after the escape sequence

              throw new NumberFormatException();
            }
          }
        }

        else if ( ( flags & 0x04 ) != 0 ) {

          integral = true;
          signed   = true;
          size     = 4;

          int radix = radixFromFlags( flags );

          if ( radix == -1 ) {

            throw new NumberFormatException();
          }

          else if ( radix == 8 ) {

            token = token.substring( 1 ); // octals '0'
          }
          else if ( radix == 16 ) {

            token = token.substring( 2 ); // hexadecimals '0x'
          }

          longValue = parseIntRadix( token, radix );
        }

        else if ( ( flags & 0x08 ) != 0 ) {

          integral = true;
          signed   = true;
          size     = 8;

          char lastChar = token.charAt( token.length() - 1 );

          if ( lastChar == 'L' || lastChar == 'l' ) {

            token = token.substring( 0, token.length() - 1 );
          }

          int radix = radixFromFlags( flags );

          if ( radix == -1 ) {

            throw new NumberFormatException();
          }

          else if ( radix == 8 ) {

            token = token.substring( 1 ); // octals '0'
          }
          else if ( radix == 16 ) {

            token = token.substring( 2 ); // hexadecimals '0x'
          }

          longValue = parseLongRadix( token, radix );
        }

        else if ( ( flags & 0x10 ) != 0 ) {

          integral = false;
          signed   = true;
          size     = 4;

          doubleValue = Float.parseFloat( token );
        }

        else if ( ( flags & 0x20 ) != 0 ) {

          integral = false;
          signed   = true;
          size     = 8;

          char lastChar = token.charAt( token.length() - 1 );

          if ( lastChar == 'D' || lastChar == 'd' ) {

            token = token.substring( 0, token.length() - 1 );
          }

          doubleValue = Double.parseDouble( token );
        }

        while ( parenDepth > 0 ) { // close all open parentheses

          try {
            token = tokenizer.nextToken();
          }
          catch ( IOException ioe ) {}

          if ( token == null || !token.equals( ")" ) ) {

            throw new NumberFormatException();
          }

          --parenDepth;
        }

        try {
          token = tokenizer.nextToken();
        }
        catch ( IOException ioe ) {}

        if (token != null)
          throw new NumberFormatException();

        // Apply the pending unary operators and casts, innermost first.
        while ( operatorStack.size() > 0 ) {

          String top = (String) operatorStack.get( operatorStack.size() - 1 );
          operatorStack.remove( operatorStack.size() - 1 );

          if ( top.equals( "-" ) ) {

            if ( integral ) {

              signed = true;
              longValue = -longValue;

              if (size != 8)
                size = 4;
            }
            else {

              doubleValue = -doubleValue;

              if (size != 8)
                doubleValue = (float) doubleValue;
            }
          }

          if ( top.equals( "~" ) ) {

             if ( integral ) {

              signed = true;
              longValue = ~longValue;

              if (size != 8)
                size = 4;
            }
            else {

              throw new NumberFormatException(); // '~' is not defined on floating point values.
            }
          }

          if ( top.equals( "C" ) ) {

            if ( !integral ) {
              longValue = (long) doubleValue;
              integral = true;
            }

            longValue &= 0xffffL;
            signed = false;
            size = 2;
          }
          if ( top.equals( "B" ) ) {

            if ( !integral ) {
              longValue = (long) doubleValue;
              integral = true;
            }

            longValue = (byte) longValue;
            signed = true;
            size = 1;
          }
          else if ( top.equals( "S" ) ) {

            if ( !integral ) {
              longValue = (long) doubleValue;
              integral = true;
            }

            longValue = (short) longValue;
            signed = true;
            size = 2;
          }
          else if ( top.equals( "I" ) ) {

            if ( !integral ) {
              longValue = (long) doubleValue;
              integral = true;
            }

            longValue = (int) longValue;
            signed = true;
            size = 4;
          }
          else if ( top.equals( "L" ) ) {

            if ( !integral ) {
              longValue = (long) doubleValue;
              integral = true;
            }

            signed = true;
            size = 8;
          }
          else if ( top.equals( "F" ) ) {

            if ( integral ) {
              doubleValue = (float) longValue;
              integral = false;
            }

            doubleValue = (float) doubleValue;
            signed = true;
            size = 4;
          }
          else if ( top.equals( "D" ) ) {

            if ( integral ) {
              doubleValue = longValue;
              integral = false;
            }

            signed = true;
            size = 8;
          }
        }
      }
      else {

        if ( token.equals( "-" ) ) {

          operatorStack.add( "-" );
          expectingOperand = false;
        }
        else if ( token.equals( "+" ) ) { // unary plus is ignored

          expectingOperand = false;
        }
        else if ( token.equals( "~" ) ) {

          operatorStack.add( "~" );
          expectingOperand = false;
        }
        else if ( token.equals( "(" ) ) {

          ++parenDepth;
          expectingOperand = true;
        }

        else if ( token.equals( "char" ) ) {
          pushCast( "C" );
        }
        else if ( token.equals( "byte" ) ) {

          pushCast( "B" );
        }
        else if ( token.equals( "short" ) ) {

          pushCast( "S" );
        }
        else if ( token.equals( "int" ) ) {

          pushCast( "I" );
        }
        else if ( token.equals( "long" ) ) {

          pushCast( "L" );
        }
        else if ( token.equals( "float" ) ) {

          pushCast( "F" );
        }
        else if ( token.equals( "double" ) ) {

          pushCast( "D" );
        }
        else {

          throw new NumberFormatException();
        }

        parseToken();
      }
    }
    else {

      throw new NumberFormatException();
    }
  }

  /**
   * Parse a <tt>String</tt> containing a numeric literal by the rules
   * of the Java language, including unary operators and type casts.
   *
   * @param strg
   *          a <tt>String</tt> containing the literal to be parsed.
   * @exception NumberFormatException if the <tt>String</tt> is
   *          <tt>null</tt> or does not contain a parseable literal.
   * @see Tokenizer
   */

  public void parseLiteral( String strg )
    throws NumberFormatException {

    if ( strg != null ) {

      Object value = namedConstants.get( strg );

      if ( value != null ) {

        setFromObject( value );
      }

      else {
        strg = Tokenizer.unescapeUnicode( strg ).toString();
        tokenizer = new Tokenizer( new StringReader( strg ) );
        operatorStack = new Vector();
        parenDepth = 0;
        expectingOperand = false;

        parseToken();
      }
    }
    else {

      throw new NumberFormatException();
    }
  }

  // L I T E R A L   C O N V E R T E R S

  /**
   * Convert a <tt>char</tt> value to the unicode escaped character
   * literal representation as it would be written in Java source code.
   *
   * @param ch
   *          the <tt>char</tt> to be represented as a Java
   *          character literal.
   * @return a Java character literal of the form
   *          <code>'\</code><code>uXXXX'</code>.
   */

  public static String toCharLiteral( char ch ) {

    StringBuffer buffer = new StringBuffer( "'\\u" );

    if ( ch < 0x1000) {
      buffer.append( "0" );
    }
    if ( ch < 0x100 ) {
      buffer.append( "0" );
    }
    if ( ch < 0x10 ) {
      buffer.append( "0" );
    }

    buffer.append( Integer.toString( ch, 0x10 ) );
    buffer.append( "'" );

    return buffer.toString();
  }

  /**
   * Convert an integral value to a Java literal in the given radix,
   * with a <tt>(byte)</tt> or <tt>(short)</tt> cast for sizes 1 and 2.
   *
   * @param  i
   *          the <tt>int</tt> to be represented as a <tt>String</tt>.
   * @param  radix
   *          the radix used for the conversion; anything but 8
   *          and 16 means 10.
   * @param  size
   *          the size in bytes of the integral type.
   * @return a <tt>String</tt> representation of the argument
   *          in the given radix.
   *
   * @see NumericValue#toLongLiteral(long, int)
   */

  public static String toSizedLiteral( int i, int radix, int size ) {

    StringBuffer buffer = new StringBuffer();

    boolean neg = false;

    if ( i < 0 ) {
      i = -i;
      neg = true;
    }

    if ( radix != 8 && radix != 16 ) {

      radix = 10;
    }

    switch ( size ) {

      case 1: {

        buffer.append( "(byte)" );
        i &= 0x000000ff;
        break;
      }

      case 2: {

        buffer.append( "(short)" );
        i &= 0x0000ffff;
        break;
      }
    }

    if ( neg ) {

      buffer.append( "-" );
    }

    if ( i != 0 ) {

      if ( radix == 8 ) {

        buffer.append( "0" );
      }
      else if ( radix == 16 ) {

        buffer.append( "0x" );
      }
    }

    buffer.append( intToRadixString( i, radix ).replace( "-", "" ) );

    return buffer.toString();
  }

  /**
   * Convert a long value to a Java <tt>long</tt> literal in the
   * given radix.
   *
   * @param  i
   *          the <tt>long</tt> to be represented as a <tt>String</tt>.
   * @param  radix
   *          the radix used for the <tt>long</tt> conversion.
   * @return a <tt>String</tt> representation of the argument
   *          in the given radix of type <tt>long</tt>.
   *
   * @see NumericValue#toSizedLiteral(int, int, int)
   */

  public static String toLongLiteral( long i, int radix ) {

    StringBuffer buffer = new StringBuffer();

    if ( i < 0 ) {

      buffer.append( "-" );
      i = -i;
    }

    if ( i != 0 ) {

      if ( radix == 8 ) {

        buffer.append( "0" );
      }
      else if ( radix == 16 ) {

        buffer.append( "0x" );
      }
    }

    buffer.append( longToRadixString( i, radix ).replace( "-", "" ) );
    buffer.append( "L" );
    
    return buffer.toString();
  }

  /**
   * Returns a <tt>float</tt> in literal representation.
   *
   * @param value
   *          the <tt>float</tt> to be converted to a <tt>String</tt>.
   * @return a <tt>String</tt> representation of the argument
   *          of type <tt>float</tt>.
   *
   * @see Float#toString(float)
   */

  public static String toFloatLiteral( float value ) {

    String strg;

    if ( Float.isNaN( value ) ) {
      strg = "Float.NaN";
    }
    else if ( value == Float.NEGATIVE_INFINITY ) {
      strg = "Float.NEGATIVE_INFINITY";
    }
    else if ( value == Float.POSITIVE_INFINITY ) {
      strg = "Float.POSITIVE_INFINITY";
    }
    else {
      strg = new StringBuffer( Float.toString( value ) ).append( "f" ).toString();
    }

    return strg;
  }

  /**
   * Returns a <tt>double</tt> in literal representation.
   *
   * @param value
   *          the <tt>double</tt> to be converted to a <tt>String</tt>.
   * @return a <tt>String</tt> representation of the argument
   *          of type <tt>double</tt>.
   *
   * @see Double#toString(double)
   */

  public static String toDoubleLiteral( double value ) {

    String strg;

    if ( Double.isNaN( value ) ) {
      strg = "Double.NaN";
    }
    else if ( value == Double.NEGATIVE_INFINITY ) {
      strg = "Double.NEGATIVE_INFINITY";
    }
    else if ( value == Double.POSITIVE_INFINITY ) {
      strg = "Double.POSITIVE_INFINITY";
    }
    else {
      strg = new StringBuffer( Double.toString( value ) ).append( "d" ).toString();
    }

    return strg;
  }

  // C O N S T R U C T O R S

  /**
   * Construct a new value with the default size 4 and type
   * <code>int</code>.
   */

  public NumericValue() {
  }

  /**
   * Construct a new value as an exact copy of the given value.
   */

  public NumericValue( NumericValue value ) {

    this.longValue = value.longValue;
    this.doubleValue = value.doubleValue;
    this.size = value.size;
    this.integral = value.integral;
    this.signed = value.signed;
    this.defaultRadix = value.defaultRadix;
  }

  // C L O N I N G

  /**
   * Creates a copy of this numeric value.
   *
   * @return an exact copy of this numeric value.
   */

  public Object clone()
    throws CloneNotSupportedException {

    return new NumericValue( this );
  }

  // V A L U E   M U T A T O R S

  /**
   * Parse a <tt>String</tt> containing a single integer in the given
   * radix, with any number of leading signs, and store it with the
   * given size and signedness. Unsigned values are masked to the size.
   *
   * @param strg
   *          a <tt>String</tt> containing the integer
   *          representation to be parsed.
   * @param radix
   *          the radix to be used for parsing.
   * @param size
   *          the size in bytes.
   * @param signed
   *          whether the value is signed.
   * @exception NumberFormatException if the <tt>String</tt>
   *          does not contain a parseable integer.
   *
   * @see NumericValue#parseWithRadix(String, int)
   */

  public void parseWithSize( String strg, int radix, 
                             int size, boolean signed )
    throws NumberFormatException {

    if ( strg == null ) {
      return;
    }

    strg = strg.trim();

    if ( strg.length() == 0 ) {
      throw new NumberFormatException();
    }

    char digit = strg.charAt( 0 );
    boolean negated = false;

    while ( digit == '+' || digit == '-' ) {

      if ( digit == '-' ) {
        negated = !negated;
      }

      strg = strg.substring( 1 );
      digit = ( strg.length() > 0 ) ? strg.charAt( 0 ) : ' ';
    }

    longValue = parseLongRadix( strg, radix );
    integral = true;
    
    if ( negated ) {
      longValue = -longValue;
    }

    this.size = size;

    if (
         ( size < 1 ) ||
         ( size > 8 )
       ) {
      size = 8;
    }

    this.signed = signed;
    
    if ( ! ( signed ) ) {

      long mask = 0;

      for ( int i = 0; i < size; ++i ) {

        mask <<= 8;
        mask += 0xFF;
      }

      longValue &= mask;
    }
  }

  /**
   * Parse a <tt>String</tt> containing a single signed integer of a
   * given radix, with any number of leading signs. For radix 8 and 16
   * the size is derived from the number of digits, otherwise it is 8.
   *
   * @param strg
   *          a <tt>String</tt> containing an integer
   *          representation to be parsed.
   * @param radix
   *          the radix to be used for parsing.
   *
   * @throws NumberFormatException
   *           if the <tt>String</tt> does not contain a parseable
   *           integer in the given radix.
   */

  public void parseWithRadix( String strg, int radix )
    throws NumberFormatException {

    if ( strg == null )
      return;

    strg = strg.trim();

    if ( strg.length() == 0 ) {
      throw new NumberFormatException();
    }

    char digit = strg.charAt( 0 );

    boolean negative = false;

    while ( digit == '+' || digit == '-' ) {

      if ( digit == '-' ) {
        negative = !negative;
      }

      strg = strg.substring( 1 );
      digit = ( strg.length() > 0 ) ? strg.charAt( 0 ) : ' ';
    }

    int stringSize = strg.length();

    if ( radix == 8 ) {

      if ( stringSize > 11 ) {
        size = 8;
      }
      
      else if ( stringSize == 11 ) {

        if ( digit == '0' || digit == '1' || 
             digit == '2' || digit == '3' ) {

          size = 4;
        }
        else {

          size = 8;
        }
      }
      else if ( stringSize > 6 ) {
        size = 4;
      }
      
      else if ( stringSize == 6 ) {

        if ( digit == '0' || digit == '1' ) {

          size = 2;
        }

        else {

          size = 4;
        }
      }
      else if ( stringSize > 3 ) {
        size = 2;
      }
      
      else if ( stringSize == 3 ) {

        if ( digit == '0' || digit == '1' || 
             digit == '2' || digit == '3' ) {

          size = 1;
        }

        else {

          size = 2;
        }
      }
      else {
        size = 1;
      }
    }
    else if ( radix == 16 ) {
      size = stringSize / 2 + ( ( stringSize % 2 > 0 ) ? 1 : 0 );
    }
    else {
      size = 8;
    }

    longValue = parseLongRadix( strg, radix );
    integral = true;
    signed = true;

    if ( size == 1 ) {
      longValue = (byte) longValue;
    }
    else if ( size == 2 ) {
      longValue = (short) longValue;
    }
    else if ( size == 4 ) {
      longValue = (int) longValue;
    }
    if ( negative ) {
      longValue = -longValue;
    }
  }

  // *** octal/decimal/hex conversion methods: ***

  /**
   * Returns a <tt>String</tt> representation of the <tt>NumericValue</tt>
   * as an octal number.
   *
   * @return an octal <tt>String</tt> representation of this numeric value,
   *          or <tt>null</tt> if it is not integral.
   */

  public String toOctalString() {

    String strg;

    if ( ! ( integral ) ) {

      strg = null;
    }
    else {

      strg = NumericValue.toOctalString( longValue, size );
    }

    return strg;
  }

  /**
   * Returns a <tt>String</tt> representation of the <tt>NumericValue</tt>
   * as a base-ten number.
   *
   * @return a decimal <tt>String</tt> representation of this numeric value,
   *          or <tt>null</tt> if it is not integral.
   */

  public String toDecimalString() {

    String strg;

    if ( ! ( integral ) ) {

      strg = null;
    }
    else if ( signed ) {

      switch( size ) {

        case 1: {
          strg = Integer.toString( (byte) longValue, 0xA );
          break;
        }
        case 2: {
          strg = Integer.toString( (short) longValue, 0xA );
          break;
        }
        case 4: {
          strg = Integer.toString( (int) longValue, 0xA );
          break;
        }
        default: {
          strg = Long.toString( longValue, 0xA );
          break;
        }
      }
    }
    else {

      switch( size ) {

        case 1: {
          strg = Integer.toString( (int) longValue & 0x000000FF, 0xA );
          break;
        }
        case 2: {
          strg = Integer.toString( (int) longValue & 0x0000FFFF, 0xA );
          break;
        }
        case 3: {
          strg = Integer.toString( (int) longValue & 0xFFFFFFFF, 0xA );
          break;
        }
        default: {
          strg = Long.toString( longValue, 0xA );
          break;
        }
      }
    }

    return strg;
  }

  /**
   * Returns a <tt>String</tt> representation of the <tt>NumericValue</tt>
   * as a hexadecimal number.
   *
   * @return a hex <tt>String</tt> representation of this numeric value,
   *          or <tt>null</tt> if it is not integral.
   */

  public String toHexString() {

    String strg;

    if ( ! ( integral ) ) {

      strg = null;
    }
    else {

      strg = NumericValue.toHexString( longValue, size );
    }

    return strg;
  }

  // A S S I G N M E N T

  /**
   * Sets this numeric value to the value of the char operand
   *
   * @param value the new value
   */

  public void setChar( char value ) {

    longValue = value;

    size = 2;
    integral = true;
    signed = false;
  }

  /**
   * Sets this numeric value to the value of the byte operand
   *
   * @param value the new value
   */

  public void setByte( byte value ) {

    longValue = value;

    size = 1;
    integral = true;
    signed = true;
  }

  /**
   * Sets this numeric value to the value of the short operand
   *
   * @param value the new value
   */

  public void setShort( short value ) {

    longValue = value;

    size = 2;
    integral = true;
    signed = true;
  }

  /**
   * Sets this numeric value to the value of the int operand
   *
   * @param value the new value
   */

  public void setInt( int value ) {

    longValue = value;

    size = 4;
    integral = true;
    signed = true;
  }

  /**
   * Sets this numeric value to the value of the long operand
   *
   * @param value the new value
   */

  public void setLong( long value ) {

    longValue = value;

    size = 8;
    integral = true;
    signed = true;
  }

  /**
   * Sets this numeric value to the value of the double operand
   *
   * @param value the new value
   */

  public void setDouble( double value ) {

    doubleValue = value;

    size = 8;
    integral = false;
    signed = true;
  }

  /**
   * Assign an <tt>Object</tt> containing a numeric value
   * to this value, given that it is either a <tt>Character</tt>, or 
   * <tt>Number</tt>.
   *
   * @param obj
   *          the object to take a value from.
   *
   * @see NumericValue#setChar(char)
   * @see NumericValue#setByte(byte)
   * @see NumericValue#setShort(short)
   * @see NumericValue#setInt(int)
   * @see NumericValue#setLong(long)
   * @see NumericValue#setDouble(double)
   */

  private void setFromObject( Object obj ) {

    if ( obj instanceof Character ) {

      setChar( ( (Character) obj ).charValue() );

    }
    else if ( obj instanceof Number ) {

      if ( obj instanceof Byte ) {

        setByte( ( (Number) obj ).byteValue() );
      }
      else if ( obj instanceof Short ) {

        setShort( ( (Number) obj ).shortValue() );
      }
      else if ( obj instanceof Integer ) {

        setInt( ( (Number) obj ).intValue() );
      }
      else if ( obj instanceof Long ) {

        setLong( ( (Number) obj ).longValue() );
      }
      else if ( obj instanceof Float ) {

        doubleValue = ( (Number) obj ).doubleValue();

        signed = true;
        integral = false;
        size = 4;
      }
      else if ( obj instanceof Double ) {

        setDouble( ( (Number) obj ).doubleValue() );
      }
    }
  }

  /**
   * Assign a floating point value from the hexadecimal representation
   * of its raw bits: 8 digits for a <tt>float</tt>, 16 digits for a
   * <tt>double</tt>. Does nothing for a <tt>null</tt> or empty string.
   *
   * @param strg
   *          the unsigned hexadecimal bits.
   *
   * @exception NumberFormatException if the string has a sign, is not
   *           8 or 16 digits long or contains no hexadecimal number.
   */

  public void setFromBits( String strg )
    throws NumberFormatException {

    if ( strg == null || strg.length() == 0 ) {

      return;
    }

    strg = strg.trim();

    if ( strg.charAt( 0 ) == '-' ||
         strg.charAt( 0 ) == '+' ) {

      throw new NumberFormatException( "Sign token unacceptable." );
    }

    switch( strg.length() ) {

      case 8: {

        size = 4;
        doubleValue = Float.intBitsToFloat( parseHexInt( strg ) );
        integral = false;
        signed = true;
        break;
      }
      case 16: {

        size = 8;
        doubleValue = Double.longBitsToDouble( parseHexLong( strg ) );
        integral = false;
        signed = true;
        break;
      }
      default: {

        throw new NumberFormatException( "Must be 4 or 8 octets." );
      }
    }
  }

  /**
   * Returns the raw bits of a floating point value in hexadecimal.
   *
   * @return the hexadecimal bits, or <tt>null</tt> if the value is
   *          integral.
   */

  public String toBitsString() {

    String result = null;

    if (!integral) {

      if (size == 4) {

        result = floatToBitsString( (float) doubleValue );
      }
      else {

        result = doubleToBitsString( doubleValue );
      }
    }

    return result;
  }

  // L I T E R A L

  /**
   * Returns a <tt>byte</tt> literal String in the default radix.
   *
   * @param value
   *          the <tt>byte</tt> to be represented.
   * @return a <tt>String</tt> literal of the argument.
   *
   * @see NumericValue#toSizedLiteral(int, int, int)
   */

  public String byteLiteral( byte value ) {

    return toSizedLiteral( value, defaultRadix, 1 );
  }

  /**
   * Returns a <tt>short</tt> literal String in the default radix.
   *
   * @param value
   *          the <tt>short</tt> to be represented.
   * @return a <tt>String</tt> literal of the argument.
   *
   * @see NumericValue#toSizedLiteral(int, int, int)
   */

  public String shortLiteral( short value ) {

    return toSizedLiteral( value, defaultRadix, 2 );
  }

  /**
   * Returns an <tt>int</tt> literal String in the default radix.
   *
   * @param value
   *          the <tt>int</tt> to be represented.
   * @return a <tt>String</tt> literal of the argument.
   *
   * @see NumericValue#toSizedLiteral(int, int, int)
   */

  public String intLiteral( int value ) {

    return toSizedLiteral( value, defaultRadix, 4 );
  }

  /**
   * Returns a <tt>long</tt> literal String in the default radix.
   *
   * @param value
   *          the <tt>long</tt> to be represented.
   * @return a <tt>String</tt> literal of the argument.
   *
   * @see NumericValue#toLongLiteral(long, int)
   */

  public String longLiteral( long value ) {

    return toLongLiteral( value, defaultRadix );
  }

  /**
   * Returns the Java literal that this <tt>NumericValue</tt>
   * represents, according to its type.
   *
   * @return a <tt>String</tt> literal of this value.
   *
   * @see NumericValue#toSizedLiteral(int, int, int)
   * @see NumericValue#toLongLiteral(long, int)
   * @see NumericValue#toFloatLiteral(float)
   * @see NumericValue#toDoubleLiteral(double)
   * @see NumericValue#toCharLiteral(char)
   */

  public String toLiteralString() {

    String strg;

    if ( integral ) {

      switch( size ) {

        case 1: {

          strg = byteLiteral( (byte) longValue );
          break;
        }
        case 2: {

          if ( signed ) {

            strg = shortLiteral( (short) longValue );
          }
          else {

            strg = toCharLiteral( (char) longValue );
          }
          break;
        }
        case 4: {

          strg = intLiteral( (int) longValue );
          break;
        }
        default: {

          strg = longLiteral( longValue );
          break;
        }
      }
    }
    else {

      if ( size == 4 ) {

        strg = toFloatLiteral( (float) doubleValue );
      }
      else {

        strg = toDoubleLiteral( doubleValue );
      }
    }

    return strg;
  }

  /**
   * Is this <tt>NumericValue</tt> an integer representation?
   *
   * @return <tt>true</tt> if this numeric value currently is an
   *          integer, or <tt>false</tt> otherwise.
   */

  public boolean isIntegral() {

    return integral;
  }

  // U N A R Y   O P E R A T I O N S

  public void negate() {

    if ( signed ) {

      if ( integral ) {
        longValue *= -1;
      }
      else {
        doubleValue *= -1;
      }
    }
  }

  public void bitwiseNot() {

    if ( integral ) {
      longValue = ~longValue;
    }
    else {
      if ( size == 4 ) {
        doubleValue = Float.intBitsToFloat( ~Float.floatToRawIntBits( (float) doubleValue ) );
      }
      else {
        doubleValue = Double.longBitsToDouble( ~Double.doubleToRawLongBits( doubleValue ) );
      }
    }
  }

  private void reverseBytes() {
    long result = 0;

    for ( int i = 0; i < this.size; i++ ) {
      long octet = ( longValue >> (i<<3) ) & 0xFF;
      result |= (octet << ( ((this.size-1)<<3) - (i<<3)) );
    }

    longValue = result;
    signExtend();
  }

  public void swapEndianness() {
    if ( this.size > 1 ) {
      if ( integral ) {
        reverseBytes();
      }
      else {
        if ( this.size == 4 ) {
          longValue = Float.floatToRawIntBits( (float) doubleValue );
          reverseBytes();
          doubleValue = Float.intBitsToFloat( (int) longValue );
        }
        else {
          longValue = Double.doubleToRawLongBits( doubleValue );
          reverseBytes();
          doubleValue = Double.longBitsToDouble( longValue );
        }
      }
    }
  }

  public void increment() {

    if ( integral ) {

      ++longValue;

      if ( size == 1 ) {

        longValue = (byte) longValue;
      }
      else if ( size == 2 ) {

        longValue = (short) longValue;
      }
      else if ( size == 3 ) {

        if ( longValue == 0x0000000000800000L ) { // wrap around to the 24 bit minimum

          longValue = -0x0000000000800000L;
        }
      }
      else if ( size == 4 ) {

        longValue = (int) longValue;
      }
      else if ( size == 5 ) {

        if ( longValue == 0x0000008000000000L ) {

          longValue = -0x0000008000000000L;
        }
      }
      else if ( size == 6 ) {

        if ( longValue == 0x0000800000000000L ) {

          longValue = -0x0000800000000000L;
        }
      }
      else if ( size == 7 ) {

        if ( longValue == 0x0080000000000000L ) {

          longValue = -0x0080000000000000L;
        }
      }

    }
    else { // floats

      if ( size == 4 ) {
        doubleValue = (float) ++doubleValue;
      }
      else {
        ++doubleValue;
      }
    }
  }

  public void decrement() {

    if ( integral ) {

      --longValue;

      if ( size == 1 ) {

        longValue = (byte) longValue;
      }
      else if ( size == 2 ) {

        longValue = (short) longValue;
      }
      else if ( size == 3 ) {

        if ( longValue == -0x0000000000800001L ) { // wrap around to the 24 bit maximum

          longValue = 0x00000000007FFFFFL;
        }
      }
      else if ( size == 4 ) {

        longValue = (int) longValue;
      }
      else if ( size == 5 ) {

        if ( longValue == -0x0000008000000001L ) {

          longValue = 0x0000007FFFFFFFFFL;
        }
      }
      else if ( size == 6 ) {

        if ( longValue == -0x0000800000000001L ) {

          longValue = 0x00007FFFFFFFFFFFL;
        }
      }
      else if ( size == 7 ) {

        if ( longValue == -0x0080000000000001L ) {

          longValue = 0x007FFFFFFFFFFFFFL;
        }
      }

    }
    else { // floats

      if ( size == 4 ) {
        doubleValue = (float) --doubleValue;
      }
      else {
        --doubleValue;
      }
    }
  }

  public NumericValue add( NumericValue nval ) {

    if ( integral ) {

      if ( nval.integral ) {

        longValue += nval.longValue;
      }
      else {

        longValue += (long) nval.doubleValue;
      }
    }
    else {

      if ( nval.integral ) {

        doubleValue += nval.longValue;
      }
      else {

        doubleValue += nval.doubleValue;
      }
    }
    
    return this;
  }

  public NumericValue subtract( NumericValue nval ) {

    if ( integral ) {

      if ( nval.integral ) {

        longValue -= nval.longValue;
      }
      else {

        longValue -= (long) nval.doubleValue;
      }
    }
    else {

      if ( nval.integral ) {
        doubleValue -= nval.longValue;
      }
      else {

        doubleValue -= nval.doubleValue;
      }
    }

    return this;
  }

  public NumericValue multiply( NumericValue nval ) {

    if ( integral ) {

      if ( nval.integral ) {

        longValue *= nval.longValue;
      }
      else {

        longValue = (long) ( longValue * nval.doubleValue );
      }
    }
    else {

      if ( nval.integral ) {

        doubleValue *= nval.longValue;
      }
      else {

        doubleValue *= nval.doubleValue;
      }
    }
    return this;
  }

  public NumericValue divide( NumericValue nval ) {

    if ( integral ) {

      if ( nval.integral ) {

        longValue /= nval.longValue;
      }
      else {

        longValue = (long) ( longValue / nval.doubleValue );
      }
    }
    else {

      if ( nval.integral ) {

        doubleValue /= nval.longValue;
      }
      else {

        doubleValue /= nval.doubleValue;
      }
    }
    return this;
  }

  public NumericValue remainder( NumericValue nval ) {

    if ( integral ) {

      if ( nval.integral ) {

        longValue %= nval.longValue;
      }
      else {

        longValue = (long) ( longValue % nval.doubleValue );
      }
    }
    else {

      if ( nval.integral ) {

        doubleValue %= nval.longValue;
      }
      else {

        doubleValue %= nval.doubleValue;
      }
    }
    return this;
  }

  private void andWith( NumericValue nval ) {

    if ( nval.integral ) {

      longValue &= nval.longValue;
    }
    else {
      if ( size == 4 ) {  
        longValue &= Float.floatToRawIntBits( (float) nval.doubleValue );
      }
      else {
        longValue &= Double.doubleToRawLongBits( nval.doubleValue );
      }
    }
  }

  // Bitwise operations on floating point values work on their raw bits.

  public NumericValue and( NumericValue nval ) {

    if ( integral ) {
      andWith( nval );
    }
    else {
      if ( size == 4 ) {
        longValue = Float.floatToRawIntBits( (float) doubleValue );
        andWith( nval );
        doubleValue = Float.intBitsToFloat( (int) longValue );
      }
      else {
        longValue = Double.doubleToRawLongBits( doubleValue );
        andWith( nval );
        doubleValue = Double.longBitsToDouble( longValue );
      }
    }
    return this;
  }

  private void orWith( NumericValue nval ) {

    if ( nval.integral ) {

      longValue |= nval.longValue;
    }
    else {
      if ( size == 4 ) {
        longValue |= Float.floatToRawIntBits( (float) nval.doubleValue );
      }
      else {
        longValue |= Double.doubleToRawLongBits( nval.doubleValue );
      }
    }
  }

  public NumericValue or( NumericValue nval ) {

    if ( integral ) {
      orWith( nval );
    }
    else {
      if ( size == 4 ) {
        longValue = Float.floatToRawIntBits( (float) doubleValue );
        orWith( nval );
        doubleValue = Float.intBitsToFloat( (int) longValue );
      }
      else {
        longValue = Double.doubleToRawLongBits( doubleValue );
        orWith( nval );
        doubleValue = Double.longBitsToDouble( longValue );
      }
    }
    return this;
  }

  private void xorWith( NumericValue nval ) {

    if ( nval.integral ) {

      longValue ^= nval.longValue;
    }
    else {
      if ( size == 4 ) {
        longValue ^= Float.floatToRawIntBits( (float) nval.doubleValue );
      }
      else {
        longValue ^= Double.doubleToRawLongBits( nval.doubleValue );
      }
    }
  }

  public NumericValue xor( NumericValue nval ) {

    if ( integral ) {
      xorWith( nval );
    }
    else {
      if ( size == 4 ) {
        longValue = Float.floatToRawIntBits( (float) doubleValue );
        xorWith( nval );
        doubleValue = Float.intBitsToFloat( (int) longValue );
      }
      else {
        longValue = Double.doubleToRawLongBits( doubleValue );
        xorWith( nval );
        doubleValue = Double.longBitsToDouble( longValue );
      }
    }

    return this;
  }

  private void maskToSize() {

    long mask = 0xFF;

    for ( int i = 1; i < size; ++i ) {
      mask <<= 8;
      mask |= 0xFF;
    }

    longValue &= mask;
  }

  private void signExtend() {

    if ( signed ) {

      long mask = 0x80;

      for ( int i = 1; i < size; ++i ) {
        mask <<= 8;
      }

      if ( ( ( longValue & mask ) != 0 ) ) {

        mask = 0;

        for ( int i = size; i < 8; ++i ) {

          mask <<= 8;
          mask |= 0xFF;
        }

        for ( int i = 0; i < size; ++i ) {
          mask <<= 8;
        }

        longValue |= mask;
      }
    }
  }

  public NumericValue unsignedShiftRight( double distance ) {

    if ( integral ) {

      if ( distance < 0 ) {

        return shiftLeft( -distance );
      }

      if ( distance >= size * 8 ) {
        longValue = 0;
      }
      else {
        maskToSize();
        longValue >>>= (int) distance;
      }
    }
    else {

      if ( size == 4 ) {

        if ( distance < 0 ) {

          return shiftLeft( -distance );
        }

        if ( distance >= 32 ) {
          doubleValue = 0;
        }
        else {
          doubleValue = Float.intBitsToFloat( Float.floatToRawIntBits( (float) doubleValue ) >>> (int) distance );
        }
      }
      else if ( size == 8 ) {

        if ( distance < 0 ) {

          return shiftLeft( -distance );
        }

        if ( distance >= 64 ) {
          doubleValue = 0;
        }
        else {
          doubleValue = Double.longBitsToDouble( Double.doubleToRawLongBits( doubleValue ) >>> (int) distance );
        }
      }
    }

    return this;
  }

  public NumericValue shiftRight( double distance ) {

    if ( integral ) {

      if ( distance < 0 ) {

        return shiftLeft( -distance );
      }

      if ( distance >= size * 8 ) {
        longValue = 0;
      } 
      else {
        longValue >>= (int) distance;
      }
    }
    else {

      if ( size == 4 ) {

        if ( distance < 0 ) {

          return shiftLeft( -distance );
        }

        if ( distance >= 32 ) {
          doubleValue = 0;
        }
        else {
          doubleValue = Float.intBitsToFloat( Float.floatToRawIntBits( (float) doubleValue ) >> (int) distance );
        }
      }
      else if ( size == 8 ) {

        if ( distance < 0 ) {

          return shiftLeft( -distance );
        }

        if ( distance >= 64 ) {
          doubleValue = 0;
        }
        else {
          doubleValue = Double.longBitsToDouble( Double.doubleToRawLongBits( doubleValue ) >> (int) distance );
        }
      }
    }

    return this;
  }

  public NumericValue shiftLeft( double distance ) {

    if ( integral ) {

      if ( distance < 0 ) {

        return unsignedShiftRight( -distance );
      }

      if ( distance >= size * 8 ) {
        longValue = 0;
      }
      else {
        
        longValue <<= (int) distance;
      }
    }
    else {

      if ( size == 4 ) {

        if ( distance < 0 ) {

          return unsignedShiftRight( -distance );
        }

        if ( distance >= 32 ) {
          doubleValue = 0;
        }
        else {
          doubleValue = Float.intBitsToFloat( Float.floatToRawIntBits( (float) doubleValue ) << (int) distance );
        }
      }
      else if ( size == 8 ) {

        if ( distance < 0 ) {

          return unsignedShiftRight( -distance );
        }

        if ( distance >= 64 ) {
          doubleValue = 0;
        }
        else {
          doubleValue = Double.longBitsToDouble( Double.doubleToRawLongBits( doubleValue ) << (int) distance );
        }
      }
    }

    return this;
  }

  public NumericValue shiftLeft( long distance ) {

    if ( integral ) {

      if ( distance < 0 ) {

        return unsignedShiftRight( -distance );
      }

      if ( distance >= size * 8 ) {
        longValue = 0;
      }
      else {
        longValue <<= (int) distance;
      }
    }
    else {

      if ( size == 4 ) {

        if ( distance < 0 ) {

          return unsignedShiftRight( -distance );
        }

        if ( distance > 0x1FL ) {
          doubleValue = 0;
        }
        else {
          doubleValue = Float.intBitsToFloat( Float.floatToRawIntBits( (float) doubleValue ) << (int) distance );
        }
      }
      else if ( size == 8 ) {

        if ( distance < 0 ) {

          return unsignedShiftRight( -distance );
        }

        if ( distance > 0x3FL ) {
          doubleValue = 0;
        }
        else {
          doubleValue = Double.longBitsToDouble( Double.doubleToRawLongBits( doubleValue ) << (int) distance );
        }
      }
    }

    return this;
  }

  public NumericValue unsignedShiftRight( long distance ) {

    if ( integral ) {

      if ( distance < 0 ) {

        return shiftLeft( -distance );
      }

      if ( distance >= size * 8 ) {
        longValue = 0;
      }
      else {
        maskToSize();
        longValue >>>= (int) distance;
      }
    }
    else {

      if ( size == 4 ) {

        if ( distance < 0 ) {

          return shiftLeft( -distance );
        }

        if ( distance > 0x1FL ) {
          doubleValue = 0;
        }
        else {
          doubleValue = Float.intBitsToFloat( Float.floatToRawIntBits( (float) doubleValue ) >>> (int) distance );
        }
      }
      else if ( size == 8 ) {

        if ( distance < 0 ) {

          return shiftLeft( -distance );
        }

        if ( distance > 0x3FL ) {
          doubleValue = 0;
        }
        else {
          doubleValue = Double.longBitsToDouble( Double.doubleToRawLongBits( doubleValue ) >>> (int) distance );
        }
      }
    }

    return this;
  }

  public NumericValue shiftRight( long distance ) {

    if ( integral ) {

      if ( distance < 0 ) {

        return shiftLeft( -distance );
      }

      if ( distance >= size * 8 ) { 
        longValue = 0;
      }
      else {
        longValue >>= (int) distance;
      }
    }
    else {

      if ( size == 4 ) {

        if ( distance < 0 ) {

          return shiftLeft( -distance );
        }

        if ( distance > 0x1FL ) {
          doubleValue = 0;
        }
        else {
          doubleValue = Float.intBitsToFloat( Float.floatToRawIntBits( (float) doubleValue ) >> (int) distance );
        }
      }
      else if ( size == 8 ) {

        if ( distance < 0 ) {

          return shiftLeft( -distance );
        }

        if ( distance > 0x3FL ) {
          doubleValue = 0;
        }
        else {
          doubleValue = Double.longBitsToDouble( Double.doubleToRawLongBits( doubleValue ) >> (int) distance );
        }
      }
    }

    return this;
  }

  /**
   * Shifts this value left by the value of the given operand.
   */

  public NumericValue shiftLeftBy( NumericValue nval ) {

    if ( nval.integral ) {

      return shiftLeft( nval.longValue );
    }
    else {

      return shiftLeft( nval.doubleValue );
    }
  }

  public NumericValue shiftRightBy( NumericValue nval ) {

    if ( nval.integral ) {

      return shiftRight( nval.longValue );
    }
    else {

      return shiftRight( nval.doubleValue );
    }
  }

  public NumericValue unsignedShiftRightBy( NumericValue nval ) {

    if ( nval.integral ) {

      return unsignedShiftRight( nval.longValue );
    } 
    else {

      return unsignedShiftRight( nval.doubleValue );
    }
  }

  private void rotateLeft( int distance ) { 

    if ( distance < 0 ) {
      rotateRight( -distance );
    }
    else {

      if (signed)
        maskToSize();

      longValue = ( longValue << distance ) | 
                  ( longValue >>> ( size * 8 - distance ) );

      maskToSize();

      if (signed)
        signExtend();
    }
  }

  private void rotateRight( int distance ) {

    if ( distance < 0 ) {
      rotateLeft( -distance );
    }
    else {

      if (signed)
        maskToSize();

      longValue = ( longValue >>> distance ) | 
                  ( longValue << ( size * 8 - distance ) );

      maskToSize();

      if (signed)
        signExtend();
    }
  }

  private void rotateLeftBy( NumericValue nval ) {

    long bits = size * 8L;

    if ( nval.integral ) {

      if ( nval.longValue >= 0 ) {
        rotateLeft( (int) ( nval.longValue % bits ) );
      }
      else {
        rotateRight( (int) ( -nval.longValue % bits ) );
      }
    }
    else {

      if ( nval.doubleValue >= 0 ) {
        rotateLeft( (int) ( (long) nval.doubleValue % bits ) );
      }
      else {
        rotateRight( (int) ( -( (long) nval.doubleValue ) % bits ) );
      }
    }
  }

  private void rotateRightBy( NumericValue nval ) {

    long bits = size * 8L;

    if ( nval.integral ) {

      if ( nval.longValue >= 0 ) {
        rotateRight( (int) ( nval.longValue % bits ) );
      }
      else {
        rotateLeft( (int) ( -nval.longValue % bits ) );
      }
    }
    else {

      if ( nval.doubleValue >= 0 ) {
        rotateRight( (int) ( (long) nval.doubleValue % bits ) );
      }
      else {
        rotateLeft( (int) ( -( (long) nval.doubleValue ) % bits ) );
      }
    }
  }

  public NumericValue rotateLeft( NumericValue nval ) {

    if ( integral ) {
      rotateLeftBy( nval );
    }
    else {
      if ( size == 4 ) {
        longValue = Float.floatToRawIntBits( (float) doubleValue );
        rotateLeftBy( nval );
        doubleValue = Float.intBitsToFloat( (int) longValue );
      }
      else {
        longValue = Double.doubleToRawLongBits( doubleValue );
        rotateLeftBy( nval );
        doubleValue = Double.longBitsToDouble( longValue );
      }
    }
    return this;
  }

  public NumericValue rotateRight( NumericValue nval ) {

    if ( integral ) {
      rotateRightBy( nval );
    }
    else {
      if ( size == 4 ) {
        longValue = Float.floatToRawIntBits( (float) doubleValue );
        rotateRightBy( nval );
        doubleValue = Float.intBitsToFloat( (int) longValue );
      }
      else {
        longValue = Double.doubleToRawLongBits( doubleValue );
        rotateRightBy( nval );
        doubleValue = Double.longBitsToDouble( longValue );
      }
    }
    return this;
  }

  // S I Z E   A N D   S I G N

  public void convertToIntegral() {

    if ( ! ( integral ) ) {

      longValue = (long) doubleValue;

      this.integral = true;
    }
  }

  public void convertToLong() {

    if ( ! ( integral ) ) {

      longValue = (long) doubleValue;

      this.integral = true;
    }
  }

  public void setSize( int size ) {

    if ( ( ! ( integral ) ) && ( size == 4 ) && ( this.size == 8 ) ) {

      doubleValue = (float) doubleValue;
    }

    this.size = size;
  }

  public void setSigned( boolean signed ) {

    if (
         (  this.signed ) && 
         ( ! ( signed   ) ) &&
         (   integral    )
       ) {

      long mask = 0;

      for ( int i = 0; i < size; ++i ) {

        mask <<= 8;
        mask += 0xFF;
      }

      longValue &= mask;
    }

    this.signed = signed;
  }
}
