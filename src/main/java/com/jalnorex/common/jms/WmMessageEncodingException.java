/*
 * Reports that a WmMessage could not be encoded into a JMS message; the message-and-cause
 * constructor keeps the underlying error.
 */
package com.jalnorex.common.jms;

import com.jalnorex.common.exception.WmNestedCheckedException;

public class WmMessageEncodingException extends WmNestedCheckedException
{ public WmMessageEncodingException()
  { super( null );
  }
  public WmMessageEncodingException( String msg )
  { super( msg );
  }
  public WmMessageEncodingException( String msg, Throwable c )
  { super ( msg, c );
  }
}
