/*
 * Converts a DocumentPropertyArray to and from document-literal XML as a flat run of sibling value
 * elements, one per DocumentProperty. Each item is handed to the DocumentProperty serializer that
 * initialize looks up in the type mapping registry, so initialize must run before either
 * direction. Reading gathers consecutive value elements into a list and then copies it into the
 * array. Writing walks the array in index order, so element order is kept both ways.
 */
package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class DocumentPropertyArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable
{
  private static final javax.xml.namespace.QName ns1_value_QNAME = new QName( "", "value" );
  private static final javax.xml.namespace.QName ns4_DocumentProperty_TYPE_QNAME = new QName( "http://soap.jalnorex.com/ndk/api/document", "DocumentProperty" );
  /**
   * Item serializer used for every element in both directions; it stays null until initialize
   * runs, and any read or write before then fails with a NullPointerException.
   */
  private CombinedSerializer ns4_myDocumentProperty_LiteralSerializer;
  
  
  public DocumentPropertyArray_LiteralSerializer( javax.xml.namespace.QName type, java.lang.String encodingStyle )
  {
    this( type, encodingStyle, false );
  }
  
  
  public DocumentPropertyArray_LiteralSerializer( javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType )
  {
    super( type, true, encodingStyle, encodeType );
  }
  
  
  public void initialize( InternalTypeMappingRegistry registry ) throws Exception
  {
    // The lookup uses the empty encoding style, the DocumentProperty class and its schema type
    // name together, and the cast needs the registry to return a CombinedSerializer.
    ns4_myDocumentProperty_LiteralSerializer = (CombinedSerializer) registry.getSerializer( "", com.jalnorex.soap.prospect.api.document.DocumentProperty.class, ns4_DocumentProperty_TYPE_QNAME );
  }
  
  
  public java.lang.Object doDeserialize( XMLReader reader, SOAPDeserializationContext context ) throws java.lang.Exception
  {
    DocumentPropertyArray instance = new DocumentPropertyArray();
    java.lang.Object member = null;
    QName elementName = null;
    // Moves from the outer start tag to the first child or to the closing tag, so an array with no
    // items lands straight on the end tag and takes the else branch.
    reader.nextElementContent();
    
    elementName = reader.getName();
    
    if ( reader.getState() == XMLReader.START && elementName.equals( ns1_value_QNAME ) )
    {
      java.util.List values = new java.util.ArrayList();
      DocumentProperty value = null;
      // Each pass reads one value element, which leaves the reader on that item's end tag, and
      // then advances; the first tag that is not a value start tag ends the loop without being
      // consumed.
      while ( true )
      {
        elementName = reader.getName();
        
        if ( reader.getState() == XMLReader.START && elementName.equals( ns1_value_QNAME ) )
        {
          value = (DocumentProperty) ns4_myDocumentProperty_LiteralSerializer.deserialize( ns1_value_QNAME, reader, context );
          values.add( value );
        } else
        {
          break;
        }
        reader.nextElementContent();
      }
      instance.setValue( (DocumentProperty[]) values.toArray( new DocumentProperty[ values.size() ] ) );
    } else
    {
      // No value children gives a zero-length array rather than null.
      instance.setValue( new DocumentProperty[ 0 ] );
    }
    
    XMLReaderUtil.verifyReaderState( reader, XMLReader.END );
    return instance;
  }
  
  
  public void doSerializeAttributes( java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context ) throws java.lang.Exception
  {
    DocumentPropertyArray instance = (DocumentPropertyArray) obj;
  }
  
  
  public void doSerialize( java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context ) throws java.lang.Exception
  {
    DocumentPropertyArray instance = (DocumentPropertyArray) obj;
    
    // A null array writes no elements, the same output as an empty array, so either one reads back
    // as a zero-length array.
    if ( instance.getValue() != null )
    {
      for ( int i = 0; i < instance.getValue().length; i++ )
      {
        ns4_myDocumentProperty_LiteralSerializer.serialize( instance.getValue()[i], ns1_value_QNAME, null, writer, context );
      }
    }
  }
}
