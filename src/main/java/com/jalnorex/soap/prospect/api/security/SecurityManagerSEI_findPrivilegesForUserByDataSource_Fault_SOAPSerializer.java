/*
 * Converts the fault detail of the find-privileges-by-data-source call between XML and a
 * LocalizedException, on top of the fault handling inherited from SOAPFaultInfoSerializer.
 * initialize runs the base setup and then fetches the LocalizedException serializer and its
 * innermost serializer; reading uses the outer one and writing uses the innermost. On read, a
 * detail whose first entry is a LocalizedException element with a compatible type becomes that
 * object, and any other detail goes to the two-argument deserializeDetail. On write, a detail
 * element is always opened and closed, and a LocalizedException is written inside it only when the
 * object is one.
 */
package com.jalnorex.soap.prospect.api.security;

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

public class SecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
   private static final QName ns1_LocalizedException_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
   private static final QName ns1_LocalizedException_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
   private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
   private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
   private static final int COM_JALNOREX_SOAP_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;

   public SecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer(boolean encodeType, boolean forceEncodedInSoapFault) {
      super(encodeType, forceEncodedInSoapFault);
   }

   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      super.initialize(registry);
      this.ns1_myLocalizedException_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", LocalizedException.class, ns1_LocalizedException_TYPE_QNAME);
      // serializeDetail writes through this innermost serializer, while deserializeDetail reads
      // through the outer one.
      this.ns1_myLocalizedException_LiteralSerializer_Serializer = this.ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
   }

   protected Object deserializeDetail(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo target) throws Exception {
      boolean frameShouldBePopped = true;
      Object instance = null;
      Object member = null;
      reader.nextElementContent();
      // State 2 straight after the detail's start tag means an empty detail, which gets the
      // generic handling.
      if (reader.getState() == 2) {
         return this.deserializeDetail(reader, context);
      } else {
         XMLReaderUtil.verifyReaderState(reader, 1);
         QName elementName = reader.getName();
         QName typeName = this.getType(reader);
         // The fallback is taken unless the element name matches and the type from getType is
         // absent, equals the serializer's schema type, or is the SOAP-encoded array type on an
         // array serializer. For example, a LocalizedException element declaring some other type
         // still goes to the fallback.
         if (!elementName.equals(ns1_LocalizedException_QNAME) || typeName != null && !typeName.equals(this.ns1_myLocalizedException_LiteralSerializer.getXmlType()) && (!(this.ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase) || !typeName.equals(SOAPConstants.QNAME_ENCODING_ARRAY))) {
            return this.deserializeDetail(reader, context);
         } else {
            member = this.ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME, reader, context);
            instance = member;
            reader.nextElementContent();
            // Only the first entry is decoded. Any later detail entries are skipped so that the
            // reader stops on the detail's end tag, which the next line checks.
            this.skipRemainingDetailEntries(reader);
            XMLReaderUtil.verifyReaderState(reader, 2);
            return frameShouldBePopped ? instance : state;
         }
      }
   }

   protected void serializeDetail(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      boolean pushedEncodingStyle = false;
      if (obj == null) {
         // A fault with no detail object cannot be written.
         throw new SerializationException("soap.unexpectedNull");
      } else {
         writer.startElement(DETAIL_QNAME);
         if (this.encodingStyle != null) {
            context.pushEncodingStyle(this.encodingStyle, writer);
         }

         // An object of any other type produces an empty detail element.
         if (obj instanceof LocalizedException) {
            this.ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(obj, ns1_LocalizedException_QNAME, null, writer, context);
         }

         writer.endElement();
         if (pushedEncodingStyle) {
            context.popEncodingStyle();
         }

      }
   }
}
