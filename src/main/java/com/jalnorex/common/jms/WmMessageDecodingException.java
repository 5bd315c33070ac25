/*
 * Reports that a JMS message could not be decoded into a WmMessage; the message-and-cause
 * constructor keeps the underlying error.
 */
package com.jalnorex.common.jms;

import com.jalnorex.common.exception.WmNestedCheckedException;

public class WmMessageDecodingException extends WmNestedCheckedException
{ public WmMessageDecodingException()
  { super( null );
  }
  public WmMessageDecodingException( String msg )
  { super( msg );
  }
  public WmMessageDecodingException( String msg, Throwable c )
  { super ( msg, c );
  }
}
