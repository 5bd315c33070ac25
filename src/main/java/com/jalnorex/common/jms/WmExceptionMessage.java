/*
 * Carries an exception across JMS as an XML body. A sender wraps a live Exception, and encodeBody
 * writes its class name as an attribute of the body root plus message and stack child elements. A
 * receiver is built with the no-argument constructor, and decodeFromBody fills the string fields.
 * The getters read the live exception when there is one and the decoded strings otherwise.
 */
package com.jalnorex.common.jms;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class WmExceptionMessage extends WmMessage
{ private String CLASS_ATTR = "class";
  private String MESSAGE_TAG = "message";
  private String STACK_TAG = "stack";

  private Exception _exception;
  private String _exceptionClass;
  private String _exceptionMessage;
  private String _exceptionStack;

  public String getExceptionClass()
  { if (_exception != null)
    { return _exception.getClass().getName();
    }
    else
    { return _exceptionClass;
    }
  }
  public String getExceptionMessage()
  { if (_exception != null)
    { return _exception.getMessage();
    }
    else
    { return _exceptionMessage;
    }
  }
  public String getExceptionStacktrace()
  { if (_exception != null)
    { return "TBD";
    }
    else
    { return _exceptionStack;
    }
  }

  public WmExceptionMessage( Exception e )
  { _exception = e;
  }
  /**
   * WmMessageFactory instantiates the class through this constructor before calling
   * decodeFromBody. Such an instance wraps no exception, so encodeBody on it fails with
   * WmMessageEncodingException.
   */
  public WmExceptionMessage( )
  { super();
  }

  public Document encodeBody()
     throws WmMessageEncodingException
  { // the document element is the BODY tag of the message
    try
    { DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      DOMImplementation impl = builder.getDOMImplementation();
      Document result = impl.createDocument( null, BODY, null );
      Element documentElement = result.getDocumentElement();
      // add class
      documentElement.setAttribute
        ( CLASS_ATTR
        , _exception.getClass().getName()
        );
      // exception message
      Element messageElement = result.createElement( MESSAGE_TAG );
      messageElement.appendChild( result.createTextNode( _exception.getMessage() ) );
      documentElement.appendChild( messageElement );
      // stacktrace
      Element stackElement = result.createElement( STACK_TAG );
      stackElement.appendChild( result.createTextNode( "TBD" ) );
      documentElement.appendChild( stackElement );
      return result;
    }
    catch( Exception e)
    { throw new WmMessageEncodingException
        ( "Can't encode message"
        , e
        );
    }
  }

  /**
   * Any failure surfaces as IllegalArgumentException, which WmMessageFactory.decodeFromMessage
   * catches and wraps in WmMessageDecodingException.
   */
  public void decodeFromBody( Document document )
           throws WmMessageDecodingException
  { try
    { Element documentElement = document.getDocumentElement();
      // getAttribute returns an empty string, not null, when the class attribute is absent.
      _exceptionClass = documentElement.getAttribute( CLASS_ATTR );
      Element messageElement = (Element) documentElement.getElementsByTagName( MESSAGE_TAG ).item( 0 );
      // An empty message element decodes to a null message; a missing element or a non-text child
      // ends in the catch below.
      _exceptionMessage = messageElement.getFirstChild() == null
                        ? null
                        : ((Text) messageElement.getFirstChild()).getData();
      Element stackElement = (Element) documentElement.getElementsByTagName( STACK_TAG ).item( 0);
      _exceptionStack = ((Text) stackElement.getFirstChild()).getData();
    }
    catch( Exception e)
    { throw new IllegalArgumentException( new StringBuffer()
                .append ( "unable HERE to decode message: " )
                .append ( e ).toString()
                );
    }
  }
}
