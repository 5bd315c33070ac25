package com.jalnorex.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 
 * Class used to access commons utility methods.
 */
public class Utilities {

  // A matcher to detect if we have a string of any characters that are in the US ASCII charset.
  private static final Pattern
    _ALL_PRINTABLE_CHAR_PATTERN = Pattern.compile(
          "[\\p{Print} ]+"
        );

  // A matcher for one or more alphanumeric characters.
  private static final Pattern
    _ALPHANUMERIC_PATTERN = Pattern.compile(
          "\\p{Alnum}+"
      );

  // A matcher for printable characters without forward or back slashes.
  private static final Pattern
    _LEGAL_NAME_PATTERN = Pattern.compile(
          "[\\p{Print} &&[^/\\\\]]+"
      );

  /**
   * Compares any two objects for equality. Allow null
   * objects and uses equals method on first object if
   * both are not null. 
   *
   * @param o1 the first or left hand argument to compare
   * @param o2 the second or right hand argument to compare
   * @return <b>true</b> if the objects are equal, <b>false</b> otherwise
   */
  public static final boolean isEqual
    ( Object o1
    , Object o2
    )
  {
    // Two null references count as equal; a null and a non-null are never equal, whichever side
    // holds the null.
    if ( o1 != null )
      return o2 != null
        ? o1.equals( o2 )
        : false;
    
    return o2 != null
      ? false
      : true;
  }

  /**
   * Checks if a string contains entirely characters in the US ASCII charset.
   * 
   * @param s the string to check
   * @return <b>true</b> if the string contains entirely printable ascii characters
   */
  public static boolean isEntirelyPrintableAsciiChars
    ( String s
    )
  {
    // Throws NullPointerException on null. The empty string fails because the pattern needs at
    // least one character.
    return _ALL_PRINTABLE_CHAR_PATTERN.matcher( s ).matches();
  }

  /**
   * Detects if the input string contains only alphanumeric characters and at least
   * one character.
   *
   * @param s string to check if alphanumberic
   * @return <b>true</b> if the string is composed of one or more alphanumeric characters
   */
  public static final boolean isAlphanumeric
    ( String s
    )
  {
    // Uses matches(), so the whole string must be alphanumeric; "ab1" passes, "ab 1" and "" fail.
    return _ALPHANUMERIC_PATTERN.matcher( s ).matches();
  }

  /**
   * Detects if the input string is a legal name: one or more printable characters
   * containing no forward or back slashes.
   * 
   * @param s string to check
   * @return <b>true</b> if the string is a legal name
   */
  public static final boolean isLegalName
    ( String s
    )
  {
    // Space is allowed but '/' and '\' are removed from the printable class by the intersection,
    // so "a b" passes and "a/b" fails.
    return _LEGAL_NAME_PATTERN.matcher( s ).matches();
  }

  /**
   * Extracts the stack trace information for the current callers stack trace and formats
   * it into a string and returning it.
   *
   * @return a string of the current call stack
   */
  public static final String currentStackTraceString()
  {
    // The exception is never thrown; it is only built to capture the stack at this point, and the
    // catch logs any failure from printing it.
    StringWriter sw = new StringWriter();
    try {
      Exception e = new Exception();
      e.printStackTrace( new PrintWriter(sw) );
    } catch (Exception e) {
      System.err.println("An exception occurred in currentStackTraceString(): " + e);
    }
    return sw.toString();
  }

  /**
   * Returns a StackTraceElement for the calling method. 
   *
   * @return StackTraceElement for the calling method
   */
  public static final StackTraceElement currentStackTraceElement()
  {
    // Index 0 is this method, so index 1 is the method that called it.
    return new Exception().getStackTrace()[1];
  }

  /**
   * Returns a StackTraceElement for the calling methods caller. 
   *
   * @return StackTraceElement for the calling methods caller
   */
  public static final StackTraceElement parentStackTraceElement()
  {
    // Index 2 skips this method and its direct caller, giving the caller's caller.
    return new Exception().getStackTrace()[2];
  }

  /**
   * Extracts the method name from the current call stack and returns it.
   *
   * @return a string for the methodName
   */
  public static final String currentMethodName()
  {
    // Going through parentStackTraceElement adds a frame, so the element returned here belongs to
    // the method that called currentMethodName.
    return parentStackTraceElement().getMethodName();
  }

  /**
   * Extracts the method name and line number from the current call stack and returns it.
   *
   * @return a string representing the methodName:lineNnumber
   */
  public static final String currentMethodAndLine()
  {
    // As in currentMethodName, the extra frame means this reports the caller of
    // currentMethodAndLine.
    StackTraceElement ste = parentStackTraceElement();
    return ste.getMethodName() + ":" + ste.getLineNumber();
  }

  /**
   * Returns a list of objects that are constructed from the input array. 
   *
   * @param objects an array of objects to add to the list
   * @return a list of the objects
   */
  public static final List listFromScalarArray
    ( Object[] objects
    )
  {
    // Copies into a new ArrayList, so the result can grow, unlike the fixed-size view from
    // Arrays.asList.
    final List l = new ArrayList();
    l.addAll( Arrays.asList( objects ) );
    return l;
  }

  /**
   * Utility method for determining if the string is null or empty.
   *
   * @param stringToCheck string check to see if it is null or empty
   * @return
   *     <b><i>true</i></b> if the stringToCheck is empty or if it is the null reference
   *     <b><i>false</i></b> otherwise
   */
  public static final boolean noValue(final String stringToCheck){
    // Whitespace-only strings count as having no value, because the string is trimmed before its
    // length is checked.
    return stringToCheck == null || stringToCheck.trim().length() == 0 ? true : false;
  }

  /**
   * Generate a random number between the two input values, rounded to the nearest integer.
   *
   * @param m the lower boundary of the number to be produced
   * @param n the upper boundary of the number to be produced
   * @return Math.round() of m + ( n - m ) * rand
   *
   */
  public static final int randomIntBetween
    ( int m
    , int n
    )
  {

    // get time in milliseconds
    Date d = new Date();
    long millis = d.getTime();
  
    // The generator is seeded with the current millisecond, so calls made within the same
    // millisecond with the same bounds return the same value.
    Random r = new Random( millis );
    float step =
      m +
      ( ( n - m  ) *
        r.nextFloat()
      );
    // The float lies in [m, n) before rounding, so n can still come back; for example, with m=1,
    // n=3 and a draw of 0.8, step is 2.6 and 3 is returned.
    return Math.round( step );
  }

}
