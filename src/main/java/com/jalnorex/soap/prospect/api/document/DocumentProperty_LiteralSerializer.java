/*
 * Converts a DocumentProperty to and from document-literal XML as exactly two child elements, name
 * followed by value, both strings handled by the xsd:string serializer that initialize fetches
 * from the registry. Deserialization is strict about order and presence: it expects name, then
 * value, then the closing tag, and throws a DeserializationException as soon as a position holds
 * anything else. Serialization writes the same two elements in the same order, so its output
 * matches what the reader demands.
 */
package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class DocumentProperty_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable
{
  private static final javax.xml.namespace.QName ns1_name_QNAME = new QName( "", "name" );
  private static final javax.xml.namespace.QName ns2_string_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
  /**
   * One serializer shared by the name and value fields; it is null until initialize is called, and
   * every read or write goes through it.
   */
  private CombinedSerializer ns2_myns2_string__java_lang_String_String_Serializer;
  private static final javax.xml.namespace.QName ns1_value_QNAME = new QName( "", "value" );
  
  
  public DocumentProperty_LiteralSerializer( javax.xml.namespace.QName type, java.lang.String encodingStyle )
  {
    this( type, encodingStyle, false );
  }
  
  
  public DocumentProperty_LiteralSerializer( javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType )
  {
    super( type, true, encodingStyle, encodeType );
  }
  
  
  public void initialize( InternalTypeMappingRegistry registry ) throws Exception
  {
    ns2_myns2_string__java_lang_String_String_Serializer = (CombinedSerializer) registry.getSerializer( "", java.lang.String.class, ns2_string_TYPE_QNAME );
  }
  
  
  public java.lang.Object doDeserialize( XMLReader reader, SOAPDeserializationContext context ) throws java.lang.Exception
  {
    DocumentProperty instance = new DocumentProperty();
    java.lang.Object member = null;
    QName elementName = null;
    // Steps from the DocumentProperty start tag to its first child; if that is already the closing
    // tag, the state check below fails with expectedElementName.
    reader.nextElementContent();
    
    elementName = reader.getName();
    
    if ( reader.getState() == XMLReader.START )
    {
      if ( elementName.equals( ns1_name_QNAME ) )
      {
        member = ns2_myns2_string__java_lang_String_String_Serializer.deserialize( ns1_name_QNAME, reader, context );
        instance.setName( (java.lang.String) member );
      } else
      {
        // A different first element, for example value placed before name, is rejected with the
        // expected and actual names instead of being skipped.
        throw new DeserializationException( "literal.unexpectedElementName", new Object[] { ns1_name_QNAME, reader.getName() } );
      }
    } else
    {
      throw new DeserializationException( "literal.expectedElementName", reader.getName().toString() );
    }


    // The string deserializer leaves the reader on the name end tag, so this advance is what
    // reaches the value element.
    reader.nextElementContent();
    
    elementName = reader.getName();
    
    if ( reader.getState() == XMLReader.START )
    {
      if ( elementName.equals( ns1_value_QNAME ) )
      {
        member = ns2_myns2_string__java_lang_String_String_Serializer.deserialize( ns1_value_QNAME, reader, context );
        instance.setValue( (java.lang.String) member );
      } else
      {
        throw new DeserializationException( "literal.unexpectedElementName", new Object[] { ns1_value_QNAME, reader.getName() } );
      }
    } else
    {
      // Reached when the element after name is missing, that is, when the reader already sits on
      // the closing tag.
      throw new DeserializationException( "literal.expectedElementName", reader.getName().toString() );
    }


    // Moves past the value end tag; any extra child after value leaves the reader on a start tag,
    // and the end-tag check below then fails.
    reader.nextElementContent();
    
    XMLReaderUtil.verifyReaderState( reader, XMLReader.END );
    return instance;
  }
  
  
  public void doSerializeAttributes( java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context ) throws java.lang.Exception
  {
    DocumentProperty instance = (DocumentProperty) obj;
  }
  
  
  public void doSerialize( java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context ) throws java.lang.Exception
  {
    DocumentProperty instance = (DocumentProperty) obj;
    
    
    // This order, name then value, must match the read order, because the reader accepts no other
    // arrangement.
    ns2_myns2_string__java_lang_String_String_Serializer.serialize( instance.getName(), ns1_name_QNAME, null, writer, context );
    ns2_myns2_string__java_lang_String_String_Serializer.serialize( instance.getValue(), ns1_value_QNAME, null, writer, context );
  }
}
