/*
 * Reads and writes the detail part of a SOAP fault for createGlobalDataSource, mapping a
 * LocalizedException element to the LocalizedException class and back. initialize must run first,
 * because it initializes the base class and fetches the outer serializer used for reading and its
 * innermost serializer used for writing. On reading, a detail that is empty, starts with another
 * element name, or declares an incompatible type falls back to the base class's two-argument
 * deserializeDetail. A matching entry goes to the exception serializer, and later entries are
 * skipped. On writing, a LocalizedException is placed inside a detail element, while other
 * non-null objects give an empty detail element.
 */
package com.jalnorex.prospect.api.datasource;

import com.sun.xml.rpc.encoding.ArraySerializerBase;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;

import javax.xml.namespace.QName;

public class DataSourceManagerSEI_createGlobalDataSource_Fault_SOAPSerializer extends SOAPFaultInfoSerializer 
{
   /**
    * Element name checked when reading and written when serializing. Its value equals the type
    * name on the next line, but the two play separate roles.
    */
   private static final javax.xml.namespace.QName LOCALIZED_EXCEPTION_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
   /**
    * Used only as the registry lookup key in initialize.
    */
   private static final javax.xml.namespace.QName LOCALIZED_EXCEPTION_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
   private com.sun.xml.rpc.encoding.CombinedSerializer localizedExceptionSerializer;
   /**
    * Derived from the outer serializer in initialize and used only by serializeDetail.
    * deserializeDetail reads through the outer serializer instead.
    */
   private com.sun.xml.rpc.encoding.CombinedSerializer localizedExceptionInnerSerializer;
   private static final int LOCALIZED_EXCEPTION_INDEX = 0;


   public DataSourceManagerSEI_createGlobalDataSource_Fault_SOAPSerializer(boolean encodeType, boolean simpleType) {
      super( encodeType, simpleType);
   }

   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // Initializes the base class before the fault-specific lookups.
      super.initialize(registry);
      localizedExceptionSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.common.exception.LocalizedException.class, LOCALIZED_EXCEPTION_TYPE_QNAME);
      localizedExceptionInnerSerializer = localizedExceptionSerializer.getInnermostSerializer();
   }

    
   protected Object deserializeDetail(com.sun.xml.rpc.encoding.SOAPDeserializationState state ,com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext context, com.sun.xml.rpc.soap.message.SOAPFaultInfo detail) throws Exception {
      Object st = null;
      boolean localizedExceptionPresent=false;
      // Steps into the detail element. Landing on END means the detail has no entries.
      reader.nextElementContent();
      if (reader.getState() == XMLReader.END) {
         // Hands the detail to the base class's generic two-argument deserializeDetail, which is
         // used for every case this class does not recognize.
         return deserializeDetail(reader, context);
      } 
      else {
         XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
         QName elemName = reader.getName();
         // Holds the XML type the element declares, or null when it declares none.
         QName elemType = getType(reader);
         if (!(elemName.equals(LOCALIZED_EXCEPTION_QNAME))) {
            return deserializeDetail(reader, context);
         }
         // Accepts an element that declares no type, declares the serializer's own XML type, or
         // declares the SOAP encoding array type while the serializer is an array serializer. For
         // example, a LocalizedException element with some other declared type goes to the
         // fallback.
         if (!(
         (elemType == null) ||
         (elemType.equals(localizedExceptionSerializer.getXmlType())) ||
         (localizedExceptionSerializer instanceof ArraySerializerBase && elemType.equals(SOAPConstants.QNAME_ENCODING_ARRAY))) 
         ){
            return deserializeDetail(reader, context);
         }
         st = localizedExceptionSerializer.deserialize(LOCALIZED_EXCEPTION_QNAME, reader, context);
         localizedExceptionPresent=true;
         reader.nextElementContent();
         // Only the first entry becomes the exception. Any further detail entries are passed over
         // so that the reader reaches the detail's end tag.
         skipRemainingDetailEntries(reader);
         XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                        
         if (localizedExceptionPresent) 
            return st;
         return state;
      }

  }


   protected void serializeDetail(Object detail, com.sun.xml.rpc.streaming.XMLWriter writer, 
                                  SOAPSerializationContext context) throws Exception {
      boolean encodingStylePushed = false;
      // A null detail is rejected before any element is started, so nothing partial is written.
      if (detail == null) {
         throw new SerializationException("soap.unexpectedNull");
      }
      else {writer.startElement(DETAIL_QNAME);
      // Pushes the encoding style inherited from the base class onto the context only when one is
      // set.
      if (encodingStyle != null) {
         context.pushEncodingStyle(encodingStyle, writer);
      }
                
      // Only LocalizedException instances produce a child element. Any other detail object leaves
      // the detail element empty.
      if (detail instanceof com.jalnorex.common.exception.LocalizedException) {
         localizedExceptionInnerSerializer.serialize(detail, LOCALIZED_EXCEPTION_QNAME, null, writer, context);
      } 
             
               
            // Closes the detail element opened above, whether or not a child was written.
            writer.endElement();
      if (encodingStylePushed) {
         context.popEncodingStyle();
      }
   }
   }
}
