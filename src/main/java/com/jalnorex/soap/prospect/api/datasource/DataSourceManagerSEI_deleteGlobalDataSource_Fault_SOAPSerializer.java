/*
 * Maps the fault detail of the deleteGlobalDataSource operation to and from a LocalizedException,
 * on top of the generic fault handling in SOAPFaultInfoSerializer. Both directions use serializers
 * that initialize fetches from the registry, so initialize must be called first. When reading, the
 * exception is taken only from a detail entry with a matching name and type; otherwise the detail
 * is left to the base class. When writing, a LocalizedException is placed inside the detail
 * element.
 */
package com.jalnorex.soap.prospect.api.datasource;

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
import com.jalnorex.soap.common.exception.LocalizedException;

import javax.xml.namespace.QName;

public class DataSourceManagerSEI_deleteGlobalDataSource_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
   /**
    * The element name and the type name are identical QNames. The first is compared with the tag
    * of the detail entry, and the second looks up the serializer.
    */
   private static final QName LOCALIZED_EXCEPTION_QNAME;
   private static final QName LOCALIZED_EXCEPTION_TYPE_QNAME;
   private CombinedSerializer localizedExceptionSerializer;
   private CombinedSerializer localizedExceptionInnermostSerializer;
   private static final int LOCALIZED_EXCEPTION_INDEX = 0;

   public DataSourceManagerSEI_deleteGlobalDataSource_Fault_SOAPSerializer(boolean encodeType, boolean isNullable) {
      super(encodeType, isNullable);
   }

   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // The base class initializes first. The innermost serializer is stored for writing, so the
      // exception is written without any wrapper layers.
      super.initialize(registry);
      this.localizedExceptionSerializer = (CombinedSerializer)registry.getSerializer("", LocalizedException.class, LOCALIZED_EXCEPTION_TYPE_QNAME);
      this.localizedExceptionInnermostSerializer = this.localizedExceptionSerializer.getInnermostSerializer();
   }

   protected Object deserializeDetail(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo faultInfo) throws Exception {
      byte isComplete = 1;
      Object unusedEntry0 = null;
      Object unusedEntry1 = null;
      Object unusedEntry2 = null;
      Object unusedEntry3 = null;
      // Moves to the first child of detail. State END (2) at this point means the detail is empty,
      // and the generic base reader takes over.
      reader.nextElementContent();
      if (reader.getState() == 2) {
         return this.deserializeDetail(reader, context);
      } else {
         XMLReaderUtil.verifyReaderState(reader, 1);
         QName elementName = reader.getName();
         QName elementType = this.getType(reader);
         // The entry is taken when the name matches and the declared type is missing, equal to the
         // serializer's type, or SOAP-ENC:Array for an array serializer. A matching name with any
         // other type, or any other name, falls back to the generic reader.
         if (elementName.equals(LOCALIZED_EXCEPTION_QNAME) && (elementType == null || elementType.equals(this.localizedExceptionSerializer.getXmlType()) || this.localizedExceptionSerializer instanceof ArraySerializerBase && elementType.equals(SOAPConstants.QNAME_ENCODING_ARRAY))) {
            Object detail = this.localizedExceptionSerializer.deserialize(LOCALIZED_EXCEPTION_QNAME, reader, context);
            reader.nextElementContent();
            // Detail entries that follow the exception are skipped, and the reader must then sit
            // on the detail end tag. For example, LocalizedException plus one extra element still
            // yields the exception.
            this.skipRemainingDetailEntries(reader);
            XMLReaderUtil.verifyReaderState(reader, 2);
            return isComplete != 0 ? detail : state;
         } else {
            return this.deserializeDetail(reader, context);
         }
      }
   }

   protected void serializeDetail(Object detail, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      // A null detail is rejected with the "soap.unexpectedNull" key and no element is written.
      if (detail == null) {
         throw new SerializationException("soap.unexpectedNull");
      } else {
         writer.startElement(DETAIL_QNAME);
         boolean pushedEncodingStyle = false;
         if (this.encodingStyle != null) {
            context.pushEncodingStyle(this.encodingStyle, writer);
         }

         // A non-null detail of another type produces an empty detail element.
         if (detail instanceof LocalizedException) {
            this.localizedExceptionInnermostSerializer.serialize(detail, LOCALIZED_EXCEPTION_QNAME, null, writer, context);
         }

         writer.endElement();
         if (pushedEncodingStyle) {
            context.popEncodingStyle();
         }

      }
   }

   static {
      LOCALIZED_EXCEPTION_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
      LOCALIZED_EXCEPTION_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
   }
}
