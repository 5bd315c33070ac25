/*
 * Holds a message key plus its format arguments and produces the localized text on demand through
 * LocalizedMessageReader.getMessage. Arguments are normalized once at construction by
 * initArguments, and the formatted text is cached in _message the first time getMessage or
 * toString asks for it.
 */
package com.jalnorex.common.util;

import java.io.Serializable;
import java.util.Date;

public class LocalizedMessage implements Serializable {

  private String _message;
  protected String _key;
  protected Object[] _arguments;

  private static final long serialVersionUID = 305580323359153270L;

  public LocalizedMessage(LocalizedMessage msg) {
    _key = msg._key;
    _message = msg._message;
    // The copy shares the cached text, so it is not formatted again; the arguments pass through
    // initArguments into a new array.
    initArguments(msg._arguments);
  }

  public LocalizedMessage(String key) {
    if (key == null) {
      throw new IllegalArgumentException("Key cannot be null");
    }
    _key = key;
    _arguments = new Object[0];
  }

  public LocalizedMessage(String key, Object[] args) {
    if (key == null) {
      throw new IllegalArgumentException("Key cannot be null");
    } else if (args == null) {
      // A null array is rejected, but null elements are accepted and become the string "null" in
      // initObject.
      throw new IllegalArgumentException("Arguments cannot be null");
    }
    this._key = key;
    initArguments(args);
  }

  public LocalizedMessage(String key, Object arg0) {
    this(key, new Object[]{arg0});
  }

  public LocalizedMessage(String key, Object arg0, Object arg1) {
    this(key, new Object[]{arg0, arg1});
  }

  public LocalizedMessage(String key,
                          Object arg0,
                          Object arg1,
                          Object arg2) {
    this(key, new Object[]{arg0, arg1, arg2});
  }

  public LocalizedMessage(String key,
                          Object arg0,
                          Object arg1,
                          Object arg2,
                          Object arg3) {
    this(key, new Object[]{arg0, arg1, arg2, arg3});
  }

  public LocalizedMessage(String key,
                          Object arg0,
                          Object arg1,
                          Object arg2,
                          Object arg3,
                          Object arg4) {
    this(key, new Object[]{arg0, arg1, arg2, arg3, arg4});
  }

  public LocalizedMessage(String key,
                          Object arg0,
                          Object arg1,
                          Object arg2,
                          Object arg3,
                          Object arg4,
                          Object arg5) {
    this(key, new Object[]{arg0, arg1, arg2, arg3, arg4, arg5});
  }

  protected Object initObject(Object o) {
    if (o == null) {
      o = "null";
    }
    // Numbers, Dates and Strings are kept as they are so MessageFormat can apply its number and
    // date formatting; anything else is turned into its toString text now, so later changes to
    // that object don't alter the message.
    if ((o instanceof Number) ||
        (o instanceof Date) ||
        (o instanceof String)) {
      return o;
    }
    return o.toString();
  }

  private final void initArguments(Object[] args) {
    _arguments = new Object[args.length];
    for (int i=0; i < args.length; ++i) {
      _arguments[i] = initObject(args[i]);
    }
  }

  public String getKey() {
    return _key;
  }

  public Object[] getArguments() {
    // Returns the internal array itself; changing its elements before the first getMessage call
    // changes the formatted text.
    return _arguments;
  }

  public String getMessage() {
    if (_message == null) {
      initMessage();
    }
    return _message;
  }

  /**
   * Re-reads and re-formats unconditionally, replacing any cached text.
   */
  public void initMessage() {
    _message = LocalizedMessageReader.getMessage(_key, _arguments);
  }

  public String toString() {
    return getMessage();
  }

  public String makeString(Object obj) {
    String s = obj.getClass().getName();
    String m = getMessage();
    // For obj a String, key k and arguments {5}, the result is java.lang.String:<message>|k|5.
    StringBuffer sb = new StringBuffer(s + ":" + m + "|" + _key);
    for (int i=0; i < _arguments.length; ++i) {
      sb.append("|").append(_arguments[i]);
    }
    return sb.toString();
  }

}
