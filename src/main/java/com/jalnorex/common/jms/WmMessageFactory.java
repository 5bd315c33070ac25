/*
 * Turns a JMS text message back into the WmMessage that produced it. The text is parsed into a
 * DOM, and the class named by the JMS type is loaded and instantiated through its no-argument
 * constructor. That instance then decodes the DOM and keeps the transport message.
 */
package com.jalnorex.common.jms;

import java.io.StringReader;

import javax.jms.TextMessage;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class WmMessageFactory
{ private static final String DECODE_METHOD = "decodeFromBody";

  public static WmMessage decodeFromMessage( TextMessage msg)
      throws WmMessageDecodingException
  { try
    { String text = msg.getText();
      InputSource b2d = new InputSource( new StringReader( text ) );
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // encoded messages never carry a DOCTYPE; refusing one keeps external entities out
      factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
      factory.setExpandEntityReferences( false );
      Document m = factory
        .newDocumentBuilder()
        .parse
          ( b2d
          )
      ;

      // the JMS type carries the class name of the message
      Class messageClass = Class.forName
          ( msg.getJMSType()
          , false
          , Thread.currentThread().getContextClassLoader()
          )
      ;
      // The class was loaded without initialization, so a type that fails this check is rejected
      // before its static initializer or constructor runs.
      if ( !WmMessage.class.isAssignableFrom( messageClass ) )
      { throw new WmMessageDecodingException
          ( "JMS type is not a message class: " + msg.getJMSType()
          );
      }
      WmMessage message = (WmMessage) messageClass.newInstance();

      // A WmMessageDecodingException thrown from here passes through unchanged; any other
      // exception is wrapped below.
      message.decodeFromBody(m);

      // done
      message.setTransportMessage( msg );
      return message;
    }
    catch( WmMessageDecodingException e)
    { throw e;
    }
    catch( Exception e)
    { throw new WmMessageDecodingException
        ( "Error decoding JMS Message"
        , e
        );
    }
  }
}
