/*
 * Converts the detail part of a SOAP fault for getAssociatedDataSource to and from a
 * LocalizedException. initialize has to run first: it initializes the base class, then takes the
 * LocalizedException serializer and its innermost delegate from the registry. When reading, the
 * first detail entry goes to that serializer only if its element name matches and its declared
 * type is absent or compatible; any other detail goes to the base class's generic handling. When
 * writing, a detail element is opened, a LocalizedException is written inside it if the object is
 * one, and the element is closed.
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

public class DataSourceManagerSEI_getAssociatedDataSource_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
   /**
    * The element name and the schema type share the same namespace and local name. The name is
    * compared with incoming entries and used on output; the type keys the registry lookup.
    */
   private static final QName LOCALIZED_EXCEPTION_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException"); 
   private static final QName LOCALIZED_EXCEPTION_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");  
   private CombinedSerializer localizedExceptionSerializer;
   /**
    * Used directly by the write path; the read path goes through the outer serializer.
    */
   private CombinedSerializer innermostLocalizedExceptionSerializer;
   @SuppressWarnings("unused")
   private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;  
                    
   public DataSourceManagerSEI_getAssociatedDataSource_Fault_SOAPSerializer(boolean encodeType, boolean isNullable) {
      super(encodeType, isNullable);
   }
   
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      super.initialize(registry);
      
      localizedExceptionSerializer = (CombinedSerializer) registry.getSerializer(
         "", 
         LocalizedException.class, 
         LOCALIZED_EXCEPTION_TYPE_QNAME);
   
      // Must come after the lookup above, because it asks that serializer for its delegate.
      innermostLocalizedExceptionSerializer = localizedExceptionSerializer.getInnermostSerializer();                 
   }
   
   protected Object deserializeDetail(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo soapFaultInfo) throws Exception {
      Object instance = null;
      QName elementName; 
      QName type;
      boolean deserializedOK = true;    
      
      // Enters the detail element; an immediate end tag means there are no entries, and the
      // generic base-class path handles that.
      reader.nextElementContent();              
      
      if (reader.getState() == XMLReader.END) {
         return deserializeDetail(reader, context);
      }
      
      // If the reader is not on a start tag, this check throws.
      XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
      
      elementName = reader.getName();
      // getType returns the entry's declared type, or null when it has none.
      type = getType(reader);  
      
      // The generic path is used when the name differs, or when a declared type is neither the
      // serializer's XML type nor, for an array serializer, the SOAP encoding array type. A
      // correctly named entry without a declared type is accepted.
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
         
      // Any remaining detail entries are skipped so the reader lands on the detail's end tag,
      // which the following check requires.
      reader.nextElementContent();
      skipRemainingDetailEntries(reader);        
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);   
      return (deserializedOK ? instance : state);
   }
   
   protected void serializeDetail(Object object, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      // A null fault object is refused before anything is written.
      if (object == null) {
         throw new SerializationException("soap.unexpectedNull");
      }
            
      // Every non-null object gets a detail element, so one that is not a LocalizedException
      // yields an empty detail.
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
