/*
 * Base for messages sent as JMS text. encodeToMessage stamps the concrete class name as the JMS
 * type and serializes the DOM from the subclass's encodeBody as indented XML without a
 * declaration. WmMessageFactory reverses this by instantiating the named class and calling
 * decodeFromBody. The transport message is attached after decoding and can be read only once set.
 */
package com.jalnorex.common.jms;

import java.io.StringWriter;

import javax.jms.Message;
import javax.jms.TextMessage;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.DOMSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

public abstract class WmMessage
{ private Message _transportMessage = null;

  // service constants
  public static final String MESSAGE = "wmMessage";
  public static final String HEADER = "header";
  public static final String BODY = "body";
  public static final String MESSAGE_TYPE = "messageType";

  public WmMessage()
  { super();
  }

  // JMS processing
  public Message getTransportMessage()
     throws IllegalStateException
  { if (_transportMessage == null)
    { throw new IllegalStateException( "no transport message" );
    }
    else
    { return _transportMessage;
    }
  }
  /**
   * Until this is called getTransportMessage throws IllegalStateException; WmMessageFactory sets
   * it after a successful decode.
   */
  public void setTransportMessage( Message m )
  { _transportMessage = m;
  }

  /**
   * Final, so every message keeps the type-name framing the factory relies on; any failure,
   * including one from encodeBody, is rethrown as WmMessageEncodingException.
   */
  public final void encodeToMessage( TextMessage msg )
      throws WmMessageEncodingException
  { try
    { msg.setJMSType( getClass().getName() );
      // setting text for message
      Document m = encodeBody();

      StringBuffer result = new StringBuffer();
      OutputFormat of = new OutputFormat ();
      of.setOmitXMLDeclaration( true );
      of.setIndent( 2 );
      of.setMethod( "xml" );
      StringWriter out = new StringWriter();
      XMLSerializer serializer = new XMLSerializer
        (out, of
      );
      DOMSerializer domSerializer = serializer ;
      domSerializer.serialize( m);

      msg.setText( out.getBuffer().toString() );
    }
    catch ( Exception e )
    { throw new WmMessageEncodingException( "Error encoding into JMS message", e );
    }
  }

  public abstract void decodeFromBody( Document m )
    throws WmMessageDecodingException;

  protected abstract Document encodeBody()
    throws WmMessageEncodingException;

  /**
   * Helper for subclasses: returns a document whose root element is named body, ready for
   * encodeBody to fill.
   */
  protected Document createEmptyDocument()
    throws WmMessageEncodingException
  { try
    { DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      DOMImplementation impl = builder.getDOMImplementation();
      return impl.createDocument
        ( null
        , BODY
        , null
        );
    }
    catch( Exception e)
    { throw new WmMessageEncodingException
        ( "Can't create document"
        , e
        );
    }
  }
}
