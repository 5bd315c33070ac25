/*
 * Checked exception with no behaviour of its own; all four constructors forward message and cause
 * to Exception, so throwers must declare it.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

public class NoSuchJobIdException extends Exception
{
  private static final long serialVersionUID = 3264761118028805855L;

  public NoSuchJobIdException()
  {
    super();
  }


  public NoSuchJobIdException(String msg)
  {
    super(msg);
  }


  public NoSuchJobIdException(Throwable cause)
  {
    super(cause);
  }


  public NoSuchJobIdException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
