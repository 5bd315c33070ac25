/*
 * String helpers that substitute defaults for null, trim a chosen character from either end,
 * backslash-escape chosen characters, quote spreadsheet fields, parse yes/true-style flags and
 * build localized messages. trim(str, ch, mode) dispatches to trimAll, trimBegin or trimEnd by the
 * TRIM_ constants. Every getLocalizedMessage overload packs its arguments into an array and ends
 * in the three-argument form, which formats Date arguments before building a LocalizedMessage.
 * Without a formatter, dates go through format, which locks the shared DATE_FORMATTER. Null
 * handling differs by method: quoteMeta and escapeString(str, ch) throw on null, while the trim
 * and quote helpers return null back.
 */
package com.jalnorex.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WmStringUtil
{

  public WmStringUtil()
  {
  }

  public static final String nvl(Object value)
  {
    return value != null ? value.toString() : "";
  }

  public static final String nvl(Object value, String defaultValue)
  {
    return value != null ? value.toString() : defaultValue;
  }

  /**
   * Puts a backslash before every character that is not a letter or digit, so a.b* becomes a\.b\*;
   * a null string throws.
   */
  public static final String quoteMeta(String str)
  {
    StringBuffer buffer = new StringBuffer(str.length() + 4);
    int len = str.length();
    for(int pos = 0; pos < len; pos++)
    {
      char ch = str.charAt(pos);
      if(!Character.isLetterOrDigit(ch))
        buffer.append('\\').append(ch);
      else
        buffer.append(ch);
    }

    return buffer.toString();
  }

  public static final String trim(String str, char ch, int mode)
  {
    // mode must be exactly one of TRIM_ALL, TRIM_BEGIN or TRIM_END; a combined value such as 3 is
    // not read as a bit mask and throws IllegalArgumentException.
    switch(mode)
    {
    case 1: // '\001'
      return trimAll(str, ch);

    case 2: // '\002'
      return trimBegin(str, ch);

    case 4: // '\004'
      return trimEnd(str, ch);
    }
    throw new IllegalArgumentException((new StringBuffer()).append("WmStringUtils.trim() mode: ").append(mode).toString());
  }

  public static final String trimBegin(String str, char ch)
  {
    if(str == null || str.length() == 0)
      return str;
    int start;
    // trimBegin("xxab", 'x') gives ab, and a string made only of ch gives "".
    for(start = 0; start < str.length() && str.charAt(start) == ch; start++);
    return str.substring(start);
  }

  public static final String trimEnd(String str, char ch)
  {
    if(str == null || str.length() == 0)
      return str;
    int len = str.length();
    int end;
    for(end = len; end > 0 && str.charAt(end - 1) == ch; end--);
    // When nothing was removed, the same string instance is returned.
    if(end < len)
      return str.substring(0, end);
    else
      return str;
  }

  public static final String trimAll(String str, char ch)
  {
    if(str == null || str.length() == 0)
      return str;
    int start;
    for(start = 0; start < str.length() && str.charAt(start) == ch; start++);
    int end = str.length();
    // After the front scan the character at start is not ch, so the back scan is needed only when
    // two or more characters remain. "xxabxx" gives ab and "xxx" gives "".
    if(start < end - 1)
    {
      int pos;
      for(pos = end; pos > 0 && str.charAt(pos - 1) == ch; pos--);
      end = pos;
    }
    return str.substring(start, end);
  }

  public static final String getLocalizedMessage(String key)
  {
    return (new LocalizedMessage(key)).getMessage();
  }

  public static final String getLocalizedMessage(String key, Object arg)
  {
    return getLocalizedMessage(key, new Object[] {
      arg
    });
  }

  public static final String getLocalizedMessage(String key, Object arg, Object arg2)
  {
    return getLocalizedMessage(key, new Object[] {
      arg, arg2
    });
  }

  public static final String getLocalizedMessage(String key, Object arg, Object arg2, Object arg3)
  {
    return getLocalizedMessage(key, new Object[] {
      arg, arg2, arg3
    });
  }

  public static final String getLocalizedMessage(String key, Object arg, Object arg2, Object arg3, Object arg4)
  {
    return getLocalizedMessage(key, new Object[] {
      arg, arg2, arg3, arg4
    });
  }

  public static final String getLocalizedMessage(String key, Object args[])
  {
    return getLocalizedMessage(key, args, null);
  }

  public static final String getLocalizedMessage(String key, Object args[], SimpleDateFormat dateFormat)
  {
    // args must not be null, since its length sizes the copy. A formatter passed in is used
    // without locking, while the fallback format locks DATE_FORMATTER.
    Object formattedArgs[] = new Object[args.length];
    // dates are formatted before being handed to the message
    for(int i = 0; i < args.length; i++)
      if(args[i] instanceof Date)
        formattedArgs[i] = dateFormat != null ? dateFormat.format((Date)args[i]) : format((Date)args[i]);
      else
        formattedArgs[i] = args[i];

    return (new LocalizedMessage(key, formattedArgs)).getMessage();
  }

  public static final String format(Date date)
  {
    if(date == null)
      return "null";
    // DATE_FORMATTER is one shared SimpleDateFormat with mutable state, so each use is serialized
    // on it. A null date gives the text "null".
    synchronized(DATE_FORMATTER)
    {
      return DATE_FORMATTER.format(date);
    }
  }

  public static final String escapeString(String str, char ch)
  {
    // Copies everything before the first ch unchanged and then puts a backslash before each ch.
    // With no ch present the input itself comes back, and a null string throws.
    int pos = str.indexOf(ch);
    if(pos == -1)
      return str;
    StringBuffer buffer = new StringBuffer(str.length() + 4);
    buffer.append(str.substring(0, pos));
    int len = str.length();
    for(; pos < len; pos++)
    {
      char current = str.charAt(pos);
      if(current == ch)
        buffer.append('\\');
      buffer.append(current);
    }

    return buffer.toString();
  }

  public static final String escapeString(String str, String chars)
  {
    return escapeString(str, chars, '\\');
  }

  public static final String escapeString(String str, String chars, char escapeChar)
  {
    if(str == null || str.length() == 0)
      return str;
    // A single character with a backslash escape takes the single-character path. Empty chars
    // escapes nothing and returns a copy. Null chars throws for non-empty input.
    if(chars.length() == 1 && escapeChar == '\\')
      return escapeString(str, chars.charAt(0));
    StringBuffer buffer = new StringBuffer(str.length() + 4);
    int len = str.length();
    for(int pos = 0; pos < len; pos++)
    {
      char ch = str.charAt(pos);
      if(chars.indexOf(ch) != -1)
        buffer.append(escapeChar).append(ch);
      else
        buffer.append(ch);
    }

    return buffer.toString();
  }

  public static final String quoteExcelString(String str)
  {
    // Wraps the text in double quotes and doubles each quote inside, so say "hi" becomes "say
    // ""hi"""; null and empty come back unquoted.
    if(str == null || str.length() == 0)
      return str;
    StringBuffer buffer = new StringBuffer(str.length() + 4);
    buffer.append('"');
    int len = str.length();
    for(int pos = 0; pos < len; pos++)
    {
      char ch = str.charAt(pos);
      if(ch == '"')
        buffer.append('"').append(ch);
      else
        buffer.append(ch);
    }

    buffer.append('"');
    return buffer.toString();
  }

  public static final boolean booleanValue(String str)
  {
    // Only 1, t, y, yes and true give true, with case ignored. Null, added spaces or any other
    // text give false.
    return str != null && ("1".equals(str) || "t".equalsIgnoreCase(str) || "y".equalsIgnoreCase(str) || "yes".equalsIgnoreCase(str) || "true".equalsIgnoreCase(str));
  }

  public static boolean isEmpty(String str)
  {
    return str == null || str.length() == 0;
  }

  public static String trim(String str)
  {
    return str != null ? str.trim() : null;
  }

  public static String trimToNull(String str)
  {
    String trimmed = trim(str);
    // Whitespace-only strings become null as well as empty ones.
    return !isEmpty(trimmed) ? trimmed : null;
  }

  public static String trimToEmpty(String str)
  {
    return str != null ? str.trim() : "";
  }

  /**
   * Removes one pair of matching quotes (single or double) around the string, as in 'abc' or
   * "abc"; any other string, and null, is returned as it is.
   */
  public static String trimSurroundingQuotes(String str)
  {
    if (str != null && str.length() >= 2)
    {
      char first = str.charAt(0);
      if ((first == '\'' || first == '"') && str.charAt(str.length() - 1) == first)
        return str.substring(1, str.length() - 1);
    }
    return str;
  }

  public static final String DEFAULT_STRING = "";
  public static final String EMPTY = "";
  public static final String DATE_FORMAT_PATTERN = "MMM-dd-yyyy HH:mm:ss";
  /**
   * Mode values accepted by trim(String, char, int); they are not combinable.
   */
  public static final int TRIM_ALL = 1;
  public static final int TRIM_BEGIN = 2;
  public static final int TRIM_END = 4;
  /**
   * Shared across threads, so format locks on it; its pattern equals DATE_FORMAT_PATTERN.
   */
  public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("MMM-dd-yyyy HH:mm:ss");
  private static final int ADDITIONAL = 4;

}
