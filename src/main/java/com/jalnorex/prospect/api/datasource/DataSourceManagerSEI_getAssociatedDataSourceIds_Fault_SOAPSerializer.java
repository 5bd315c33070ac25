/*
 * Converts the detail part of a SOAP fault for getAssociatedDataSourceIds to and from a
 * LocalizedException. initialize must run first: it lets the base class set up, then fetches the
 * LocalizedException serializer and its innermost delegate from the registry. The reading path
 * passes the detail to that serializer only when the first entry has the expected element name and
 * an absent or compatible type; otherwise the base class's generic detail handling takes over. The
 * writing path opens a detail element, writes the object inside it if it is a LocalizedException,
 * and closes the element.
 */
package com.jalnorex.prospect.api.datasource;

import com.sun.xml.rpc.encoding.ArraySerializerBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.jalnorex.common.exception.LocalizedException;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;

public class DataSourceManagerSEI_getAssociatedDataSourceIds_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
   /**
    * The element name and the schema type use the same namespace and local name. The name is
    * matched against incoming entries and used when writing; the type is the registry key.
    */
   private static final QName LOCALIZED_EXCEPTION_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException"); 
   private static final QName LOCALIZED_EXCEPTION_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");  
   private CombinedSerializer localizedExceptionSerializer;
   /**
    * The write path calls this delegate directly, while the read path uses the outer serializer.
    */
   private CombinedSerializer innermostLocalizedExceptionSerializer;
   @SuppressWarnings("unused")
   private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;  
                    
   public DataSourceManagerSEI_getAssociatedDataSourceIds_Fault_SOAPSerializer(boolean encodeType, boolean isNullable) {
      super(encodeType, isNullable);
   }
   
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      super.initialize(registry);
      
      localizedExceptionSerializer = (CombinedSerializer) registry.getSerializer(
         "", 
         LocalizedException.class, 
         LOCALIZED_EXCEPTION_TYPE_QNAME);
   
      // Has to follow the lookup above, because it asks that serializer for its delegate.
      innermostLocalizedExceptionSerializer = localizedExceptionSerializer.getInnermostSerializer();                 
   }
   
   protected Object deserializeDetail(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo soapFaultInfo) throws Exception {
      Object instance = null;
      QName elementName; 
      QName type;
      boolean deserializedOK = true;    
      
      // Steps into the detail element; if it closes at once, the detail has no entries and the
      // generic base-class path handles it.
      reader.nextElementContent();              
      
      if (reader.getState() == XMLReader.END) {
         return deserializeDetail(reader, context);
      }
      
      // Any other reader state than a start tag makes this check throw.
      XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
      
      elementName = reader.getName();
      // getType gives the entry's declared type, or null when none is given.
      type = getType(reader);  
      
      // Falls back to the generic path when the name differs, or when a declared type is neither
      // the serializer's XML type nor, for an array serializer, the SOAP encoding array type. A
      // correctly named entry with no declared type is accepted.
      if (!elementName.equals(LOCALIZED_EXCEPTION_QNAME) ||
          (type != null &&
           !type.equals(localizedExceptionSerializer.getXmlType()) &&
           !(localizedExceptionSerializer instanceof ArraySerializerBase && type.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {        
         return deserializeDetail(reader, context);
      }
      
      instance = (Detail) localizedExceptionSerializer.deserialize(
         LOCALIZED_EXCEPTION_QNAME,
         reader,                       
         context);   
         
      // Any further detail entries after the exception are skipped, so the reader ends on the
      // detail's closing tag, which the next check requires.
      reader.nextElementContent();
      skipRemainingDetailEntries(reader);        
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);   
      return (deserializedOK ? instance : state);
   }
   
   protected void serializeDetail(Object object, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      // A null fault object is refused before any output is written.
      if (object == null) {
         throw new SerializationException("soap.unexpectedNull");
      }
            
      // The detail element is opened and closed for every non-null object, so an object that is
      // not a LocalizedException produces an empty detail element.
      writer.startElement(DETAIL_QNAME);
      boolean pushedEncodingStyle = false;
      if (encodingStyle != null) {
         context.pushEncodingStyle(encodingStyle, writer);
      }
              
      if (object instanceof LocalizedException) {
         // Written under the LocalizedException element name with no callback.
         innermostLocalizedExceptionSerializer.serialize(
            object, 
            LOCALIZED_EXCEPTION_QNAME,
            null, 
            writer, context);
      } 
            
      writer.endElement();
      if (pushedEncodingStyle) {
         context.popEncodingStyle();
      } 
   }
}
