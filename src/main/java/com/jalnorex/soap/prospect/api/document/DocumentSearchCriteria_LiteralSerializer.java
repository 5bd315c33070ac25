/*
 * Converts a DocumentSearchCriteria to and from document-literal XML as a fixed sequence of child
 * elements: matchType first, then the remaining criteria in alphabetical order of their element
 * names. The two property-criteria lists may repeat or be absent, and every other element must
 * appear exactly once. Each child is handled by a nested serializer that initialize fetches from
 * the type mapping registry, which must happen first. The string and time criteria serializers are
 * each reused for several fields. Deserialization walks the sequence with one forward reader
 * cursor and throws a DeserializationException when a required element is missing or out of place.
 * Serialization emits the same order, so the two directions agree.
 */
package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;
import com.jalnorex.soap.prospect.api.common.IntegerPropertySearchCriteria;
import com.jalnorex.soap.prospect.api.common.IntegerSearchCriteria;
import com.jalnorex.soap.prospect.api.common.StringPropertySearchCriteria;
import com.jalnorex.soap.prospect.api.common.StringSearchCriteria;
import com.jalnorex.soap.prospect.api.common.TimeSearchCriteria;

import javax.xml.namespace.QName;

public class DocumentSearchCriteria_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable
{
  private static final javax.xml.namespace.QName ns1_matchType_QNAME = new QName( "", "matchType" );
  private static final javax.xml.namespace.QName ns2_int_TYPE_QNAME = SchemaConstants.QNAME_TYPE_INT;
  /**
   * Serializer for the xsd:int matchType; it returns a boxed Integer, which doDeserialize checks
   * for null before unboxing.
   */
  private CombinedSerializer ns2_myns2__int__int_Int_Serializer;
  private static final javax.xml.namespace.QName ns1_creationTimeCriteria_QNAME = new QName( "", "creationTimeCriteria" );
  private static final javax.xml.namespace.QName ns5_TimeSearchCriteria_TYPE_QNAME = new QName( "http://soap.jalnorex.com/ndk/api/common", "TimeSearchCriteria" );
  /**
   * Reused for both creationTimeCriteria and modificationTimeCriteria; the element name comes from
   * the QName passed on each call, not from the serializer.
   */
  private CombinedSerializer ns5_myTimeSearchCriteria_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_descriptionCriteria_QNAME = new QName( "", "descriptionCriteria" );
  private static final javax.xml.namespace.QName ns5_StringSearchCriteria_TYPE_QNAME = new QName( "http://soap.jalnorex.com/ndk/api/common", "StringSearchCriteria" );
  /**
   * Shared by descriptionCriteria, mimeTypeCriteria and nameCriteria, with the same per-call
   * element naming as the time serializer.
   */
  private CombinedSerializer ns5_myStringSearchCriteria_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_documentTypeCriteria_QNAME = new QName( "", "documentTypeCriteria" );
  private static final javax.xml.namespace.QName ns4_DocumentTypeSearchCriteria_TYPE_QNAME = new QName( "http://soap.jalnorex.com/ndk/api/document", "DocumentTypeSearchCriteria" );
  /**
   * Only nested type taken from the document namespace; every other criteria type is resolved in
   * the common namespace.
   */
  private CombinedSerializer ns4_myDocumentTypeSearchCriteria_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_integerPropertiesCriteria_QNAME = new QName( "", "integerPropertiesCriteria" );
  private static final javax.xml.namespace.QName ns5_IntegerPropertySearchCriteria_TYPE_QNAME = new QName( "http://soap.jalnorex.com/ndk/api/common", "IntegerPropertySearchCriteria" );
  /**
   * Reads or writes one integerPropertiesCriteria element per call; the surrounding loops handle
   * repetition.
   */
  private CombinedSerializer ns5_myIntegerPropertySearchCriteria_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_mimeTypeCriteria_QNAME = new QName( "", "mimeTypeCriteria" );
  private static final javax.xml.namespace.QName ns1_modificationTimeCriteria_QNAME = new QName( "", "modificationTimeCriteria" );
  private static final javax.xml.namespace.QName ns1_nameCriteria_QNAME = new QName( "", "nameCriteria" );
  private static final javax.xml.namespace.QName ns1_sizeCriteria_QNAME = new QName( "", "sizeCriteria" );
  private static final javax.xml.namespace.QName ns5_IntegerSearchCriteria_TYPE_QNAME = new QName( "http://soap.jalnorex.com/ndk/api/common", "IntegerSearchCriteria" );
  private CombinedSerializer ns5_myIntegerSearchCriteria_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_stringPropertiesCriteria_QNAME = new QName( "", "stringPropertiesCriteria" );
  private static final javax.xml.namespace.QName ns5_StringPropertySearchCriteria_TYPE_QNAME = new QName( "http://soap.jalnorex.com/ndk/api/common", "StringPropertySearchCriteria" );
  /**
   * Handles each repeated stringPropertiesCriteria element one at a time, in the same way as the
   * integer property serializer.
   */
  private CombinedSerializer ns5_myStringPropertySearchCriteria_LiteralSerializer;

        
  
  public DocumentSearchCriteria_LiteralSerializer( javax.xml.namespace.QName type, java.lang.String encodingStyle )
  {
    this( type, encodingStyle, false );
  }
  
  
  public DocumentSearchCriteria_LiteralSerializer( javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType )
  {
    super( type, true, encodingStyle, encodeType );
  }
  
  
  /**
   * Resolves all seven nested serializers. Both doSerialize and doDeserialize dereference them, so
   * this must complete first, or the first nested call throws a NullPointerException.
   */
  public void initialize( InternalTypeMappingRegistry registry ) throws Exception
  {
    ns2_myns2__int__int_Int_Serializer = (CombinedSerializer) registry.getSerializer( "", int.class, ns2_int_TYPE_QNAME );
    ns5_myTimeSearchCriteria_LiteralSerializer = (CombinedSerializer) registry.getSerializer( "", com.jalnorex.soap.prospect.api.common.TimeSearchCriteria.class, ns5_TimeSearchCriteria_TYPE_QNAME );
    ns5_myStringSearchCriteria_LiteralSerializer = (CombinedSerializer) registry.getSerializer( "", com.jalnorex.soap.prospect.api.common.StringSearchCriteria.class, ns5_StringSearchCriteria_TYPE_QNAME );
    ns4_myDocumentTypeSearchCriteria_LiteralSerializer = (CombinedSerializer) registry.getSerializer( "", com.jalnorex.soap.prospect.api.document.DocumentTypeSearchCriteria.class, ns4_DocumentTypeSearchCriteria_TYPE_QNAME );
    ns5_myIntegerPropertySearchCriteria_LiteralSerializer = (CombinedSerializer) registry.getSerializer( "", com.jalnorex.soap.prospect.api.common.IntegerPropertySearchCriteria.class, ns5_IntegerPropertySearchCriteria_TYPE_QNAME );
    ns5_myIntegerSearchCriteria_LiteralSerializer = (CombinedSerializer) registry.getSerializer( "", com.jalnorex.soap.prospect.api.common.IntegerSearchCriteria.class, ns5_IntegerSearchCriteria_TYPE_QNAME );
    ns5_myStringPropertySearchCriteria_LiteralSerializer = (CombinedSerializer) registry.getSerializer( "", com.jalnorex.soap.prospect.api.common.StringPropertySearchCriteria.class, ns5_StringPropertySearchCriteria_TYPE_QNAME );
  }
  
  
  /**
   * Reads the children strictly in sequence with no lookahead or skipping, so an unknown or
   * reordered element stops deserialization with an exception instead of being ignored.
   */
  public java.lang.Object doDeserialize( XMLReader reader, SOAPDeserializationContext context ) throws java.lang.Exception
  {
    DocumentSearchCriteria instance = new DocumentSearchCriteria();
    java.lang.Object member = null;
    QName elementName = null;
    java.lang.Object value = null;
    // Leaves the outer start tag; the first child must be matchType, or one of the exceptions
    // below is thrown.
    reader.nextElementContent();
    
    elementName = reader.getName();
    
    if ( reader.getState() == XMLReader.START )
    {
      if ( elementName.equals( ns1_matchType_QNAME ) )
      {
        value = ns2_myns2__int__int_Int_Serializer.deserialize( ns1_matchType_QNAME, reader, context );
        // If the int serializer returns null, this throws a DeserializationException instead of
        // the NullPointerException that unboxing would raise.
        if ( value == null )
        {
          throw new DeserializationException( "literal.unexpectedNull" );
        }
        instance.setMatchType( ((Integer) value).intValue() );
      } else
      {
        throw new DeserializationException( "literal.unexpectedElementName", new Object[] { ns1_matchType_QNAME, reader.getName() } );
      }
    } else
    {
      // Reached when the reader is on an end tag, for example an empty DocumentSearchCriteria
      // element whose closing tag comes right after its opening tag.
      throw new DeserializationException( "literal.expectedElementName", reader.getName().toString() );
    }

    // Each single-valued field follows this pattern: advance past the previous element's end tag,
    // require a start tag with exactly the expected name, delegate to the nested serializer, and
    // store the result through the setter.
    reader.nextElementContent();
    
    elementName = reader.getName();
    
    if ( reader.getState() == XMLReader.START )
    {
      if ( elementName.equals( ns1_creationTimeCriteria_QNAME ) )
      {
        member = ns5_myTimeSearchCriteria_LiteralSerializer.deserialize( ns1_creationTimeCriteria_QNAME, reader, context );
        // The cast matches the class used to look up this serializer in initialize.
        instance.setCreationTimeCriteria( (TimeSearchCriteria) member );
      } else
      {
        throw new DeserializationException( "literal.unexpectedElementName", new Object[] { ns1_creationTimeCriteria_QNAME, reader.getName() } );
      }
    } else
    {
      throw new DeserializationException( "literal.expectedElementName", reader.getName().toString() );
    }

    reader.nextElementContent();
    
    elementName = reader.getName();
    
    if ( reader.getState() == XMLReader.START )
    {
      if ( elementName.equals( ns1_descriptionCriteria_QNAME ) )
      {
        // Same StringSearchCriteria serializer as mimeTypeCriteria and nameCriteria below; the
        // QName argument alone decides which element it reads.
        member = ns5_myStringSearchCriteria_LiteralSerializer.deserialize( ns1_descriptionCriteria_QNAME, reader, context );
        instance.setDescriptionCriteria( (StringSearchCriteria) member );
      } else
      {
        throw new DeserializationException( "literal.unexpectedElementName", new Object[] { ns1_descriptionCriteria_QNAME, reader.getName() } );
      }
    } else
    {
      throw new DeserializationException( "literal.expectedElementName", reader.getName().toString() );
    }

    reader.nextElementContent();
    
    elementName = reader.getName();
    
    if ( reader.getState() == XMLReader.START )
    {
      if ( elementName.equals( ns1_documentTypeCriteria_QNAME ) )
      {
        member = ns4_myDocumentTypeSearchCriteria_LiteralSerializer.deserialize( ns1_documentTypeCriteria_QNAME, reader, context );
        instance.setDocumentTypeCriteria( (DocumentTypeSearchCriteria) member );
      } else
      {
        throw new DeserializationException( "literal.unexpectedElementName", new Object[] { ns1_documentTypeCriteria_QNAME, reader.getName() } );
      }
    } else
    {
      throw new DeserializationException( "literal.expectedElementName", reader.getName().toString() );
    }

    // This advance lands either on the first integerPropertiesCriteria or, when the list is
    // absent, directly on mimeTypeCriteria.
    reader.nextElementContent();
    
    elementName = reader.getName();
    
    if ( reader.getState() == XMLReader.START && elementName.equals( ns1_integerPropertiesCriteria_QNAME ) )
    {
      java.util.List values = new java.util.ArrayList();
      IntegerPropertySearchCriteria value2 = null;
      // Collects consecutive integerPropertiesCriteria; after each item it advances, so on exit
      // the reader already rests on the element that broke the loop.
      while ( true )
      {
        elementName = reader.getName();
        
        if ( reader.getState() == XMLReader.START && elementName.equals( ns1_integerPropertiesCriteria_QNAME ) )
        {
          value2 = (IntegerPropertySearchCriteria) ns5_myIntegerPropertySearchCriteria_LiteralSerializer.deserialize( ns1_integerPropertiesCriteria_QNAME, reader, context );
          values.add( value2 );
        } else
        {
          break;
        }
        reader.nextElementContent();
      }
      // For example, three repeated elements become an array of length three, in document order.
      instance.setIntegerPropertiesCriteria( (IntegerPropertySearchCriteria[]) values.toArray( new IntegerPropertySearchCriteria[ values.size() ] ) );
    } else
    {
      // An absent list gives a zero-length array, never null, and the reader is not moved.
      instance.setIntegerPropertiesCriteria( new IntegerPropertySearchCriteria[ 0 ] );
    }


    // There is no advance before this read: both branches above already leave the reader on the
    // element after the list, and advancing again would skip mimeTypeCriteria.
    elementName = reader.getName();
    
    if ( reader.getState() == XMLReader.START )
    {
      if ( elementName.equals( ns1_mimeTypeCriteria_QNAME ) )
      {
        member = ns5_myStringSearchCriteria_LiteralSerializer.deserialize( ns1_mimeTypeCriteria_QNAME, reader, context );
        instance.setMimeTypeCriteria( (StringSearchCriteria) member );
      } else
      {
        throw new DeserializationException( "literal.unexpectedElementName", new Object[] { ns1_mimeTypeCriteria_QNAME, reader.getName() } );
      }
    } else
    {
      throw new DeserializationException( "literal.expectedElementName", reader.getName().toString() );
    }

    reader.nextElementContent();
    
    elementName = reader.getName();
    
    if ( reader.getState() == XMLReader.START )
    {
      if ( elementName.equals( ns1_modificationTimeCriteria_QNAME ) )
      {
        // Same TimeSearchCriteria serializer used for creationTimeCriteria, now reading under the
        // modificationTimeCriteria name.
        member = ns5_myTimeSearchCriteria_LiteralSerializer.deserialize( ns1_modificationTimeCriteria_QNAME, reader, context );
        instance.setModificationTimeCriteria( (TimeSearchCriteria) member );
      } else
      {
        throw new DeserializationException( "literal.unexpectedElementName", new Object[] { ns1_modificationTimeCriteria_QNAME, reader.getName() } );
      }
    } else
    {
      throw new DeserializationException( "literal.expectedElementName", reader.getName().toString() );
    }

    reader.nextElementContent();
    
    elementName = reader.getName();
    
    if ( reader.getState() == XMLReader.START )
    {
      if ( elementName.equals( ns1_nameCriteria_QNAME ) )
      {
        member = ns5_myStringSearchCriteria_LiteralSerializer.deserialize( ns1_nameCriteria_QNAME, reader, context );
        instance.setNameCriteria( (StringSearchCriteria) member );
      } else
      {
        throw new DeserializationException( "literal.unexpectedElementName", new Object[] { ns1_nameCriteria_QNAME, reader.getName() } );
      }
    } else
    {
      throw new DeserializationException( "literal.expectedElementName", reader.getName().toString() );
    }

    reader.nextElementContent();
    
    elementName = reader.getName();
    
    if ( reader.getState() == XMLReader.START )
    {
      if ( elementName.equals( ns1_sizeCriteria_QNAME ) )
      {
        // sizeCriteria is the only field read through the IntegerSearchCriteria serializer.
        member = ns5_myIntegerSearchCriteria_LiteralSerializer.deserialize( ns1_sizeCriteria_QNAME, reader, context );
        instance.setSizeCriteria( (IntegerSearchCriteria) member );
      } else
      {
        throw new DeserializationException( "literal.unexpectedElementName", new Object[] { ns1_sizeCriteria_QNAME, reader.getName() } );
      }
    } else
    {
      throw new DeserializationException( "literal.expectedElementName", reader.getName().toString() );
    }

    // Advances past sizeCriteria to the optional stringPropertiesCriteria run, or to the closing
    // tag when that list is absent.
    reader.nextElementContent();
    
    elementName = reader.getName();
    
    if ( reader.getState() == XMLReader.START && elementName.equals( ns1_stringPropertiesCriteria_QNAME ) )
    {
      java.util.List values3 = new java.util.ArrayList();
      StringPropertySearchCriteria value4 = null;
      // Same collect-then-advance loop as the integer list, so on exit the reader is on the first
      // tag that is not a stringPropertiesCriteria start tag.
      while ( true )
      {
        elementName = reader.getName();
        
        if ( reader.getState() == XMLReader.START && elementName.equals( ns1_stringPropertiesCriteria_QNAME ) )
        {
          value4 = (StringPropertySearchCriteria) ns5_myStringPropertySearchCriteria_LiteralSerializer.deserialize( ns1_stringPropertiesCriteria_QNAME, reader, context );
          values3.add( value4 );
        } else
        {
          break;
        }
        reader.nextElementContent();
      }
      instance.setStringPropertiesCriteria( (StringPropertySearchCriteria[]) values3.toArray( new StringPropertySearchCriteria[ values3.size() ] ) );
    } else
    {
      // With no string property criteria the reader is already on the closing tag, which the final
      // check accepts.
      instance.setStringPropertiesCriteria( new StringPropertySearchCriteria[ 0 ] );
    }


    // Any element left after the string list fails this check, because trailing content is never
    // skipped.
    XMLReaderUtil.verifyReaderState( reader, XMLReader.END );
    return instance;
  }
  
  
  public void doSerializeAttributes( java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context ) throws java.lang.Exception
  {
    DocumentSearchCriteria instance = (DocumentSearchCriteria) obj;
  }
  
  
  /**
   * Writes the children in exactly the order doDeserialize reads them; moving any call would
   * produce output this class could not read back.
   */
  public void doSerialize( java.lang.Object obj, XMLWriter writer, SOAPSerializationContext context ) throws java.lang.Exception
  {
    DocumentSearchCriteria instance = (DocumentSearchCriteria) obj;
    
    if ( new Integer( instance.getMatchType() ) == null )
    {
      throw new SerializationException( "literal.unexpectedNull" );
    }
    // matchType is boxed because the nested serializer takes an Object; it is always written,
    // since an int field cannot be absent.
    ns2_myns2__int__int_Int_Serializer.serialize( new Integer( instance.getMatchType() ), ns1_matchType_QNAME, null, writer, context );
    // Single-valued criteria are passed through as they are, null included; how a null is written
    // depends on the nested serializer.
    ns5_myTimeSearchCriteria_LiteralSerializer.serialize( instance.getCreationTimeCriteria(), ns1_creationTimeCriteria_QNAME, null, writer, context );
    ns5_myStringSearchCriteria_LiteralSerializer.serialize( instance.getDescriptionCriteria(), ns1_descriptionCriteria_QNAME, null, writer, context );
    ns4_myDocumentTypeSearchCriteria_LiteralSerializer.serialize( instance.getDocumentTypeCriteria(), ns1_documentTypeCriteria_QNAME, null, writer, context );
    // A null or empty list emits nothing, so both read back as a zero-length array.
    if ( instance.getIntegerPropertiesCriteria() != null )
    {
      for ( int i = 0; i < instance.getIntegerPropertiesCriteria().length; i++ )
      {
        ns5_myIntegerPropertySearchCriteria_LiteralSerializer.serialize( instance.getIntegerPropertiesCriteria()[i], ns1_integerPropertiesCriteria_QNAME, null, writer, context );
      }
    }
    // mimeTypeCriteria must come after the integer list and before modificationTimeCriteria,
    // because the reader expects it in that position.
    ns5_myStringSearchCriteria_LiteralSerializer.serialize( instance.getMimeTypeCriteria(), ns1_mimeTypeCriteria_QNAME, null, writer, context );
    ns5_myTimeSearchCriteria_LiteralSerializer.serialize( instance.getModificationTimeCriteria(), ns1_modificationTimeCriteria_QNAME, null, writer, context );
    ns5_myStringSearchCriteria_LiteralSerializer.serialize( instance.getNameCriteria(), ns1_nameCriteria_QNAME, null, writer, context );
    ns5_myIntegerSearchCriteria_LiteralSerializer.serialize( instance.getSizeCriteria(), ns1_sizeCriteria_QNAME, null, writer, context );
    // Written last, matching the final repeated run the reader expects before the closing tag.
    if ( instance.getStringPropertiesCriteria() != null )
    {
      for ( int i = 0; i < instance.getStringPropertiesCriteria().length; i++ )
      {
        ns5_myStringPropertySearchCriteria_LiteralSerializer.serialize( instance.getStringPropertiesCriteria()[i], ns1_stringPropertiesCriteria_QNAME, null, writer, context );
      }
    }
  }
}
