/*
 * Reads and writes the SOAP fault detail for getAssociatedDataSources, whose one known entry is a
 * LocalizedException element in the exception namespace. initialize must run before use: it calls
 * the base initialize, then fetches the registered LocalizedException serializer and that
 * serializer's innermost serializer. deserializeDetail reads the first detail entry through the
 * registered serializer when it matches, and otherwise falls back to the base class's generic
 * detail reading. serializeDetail writes the detail element and, for a LocalizedException, its
 * single entry through the innermost serializer.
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

public class DataSourceManagerSEI_getAssociatedDataSources_Fault_SOAPSerializer
   extends SOAPFaultInfoSerializer {
   private static final javax.xml.namespace.QName ns1_LocalizedException_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
   private static final javax.xml.namespace.QName ns1_LocalizedException_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
   /**
    * Used both for reading the entry and for the xml type comparison in deserializeDetail.
    */
   private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
   /**
    * Used only when writing; it is derived from the registered serializer in initialize.
    */
   private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
   /**
    * Index of the single choice; currentChoice stays -1 when the entry does not match it.
    */
   private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;
   
   public DataSourceManagerSEI_getAssociatedDataSources_Fault_SOAPSerializer (boolean encodeType, boolean isNullable) {
      super(encodeType, isNullable);
   }

   
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // Base initialization runs before the specific lookups below.
      super.initialize(registry);
      ns1_myLocalizedException_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", LocalizedException.class, ns1_LocalizedException_TYPE_QNAME);
      ns1_myLocalizedException_LiteralSerializer_Serializer = ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
   }
   
   protected Object deserializeDetail(SOAPDeserializationState state,
      XMLReader reader,
      SOAPDeserializationContext context,
      SOAPFaultInfo faultInfo) throws Exception {
      LocalizedException instance0 = null;
      LocalizedException instance1 = null;
      LocalizedException instance2 = null;
      LocalizedException instance3 = null;
      // Advances into the detail element; an END state here means the detail has no entries.
      reader.nextElementContent();
      if (reader.getState() == XMLReader.END) {
         // An empty detail is handed to the base class's two-argument reader.
         return deserializeDetail(reader, context);
      }
      
      XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
      QName elementName = reader.getName();
      // The entry's declared xsi type, or null when the entry declares none.
      QName xmlType = getType(reader);
      int currentChoice;
      currentChoice = -1;
      
      // Matches when the entry is named LocalizedException in the exception namespace and either
      // declares no type, declares the serializer's own xml type, or declares the SOAP encoding
      // array type while the serializer is an array serializer. An entry of that name typed as
      // anything else falls through to the generic path.
      if (elementName.equals(ns1_LocalizedException_QNAME) 
      && (xmlType == null 
      || xmlType.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType()) 
      || ((ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase)
      && xmlType.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))){
         currentChoice = COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX;
      }
      
      if (currentChoice > -1) {
      
      Detail detail = null;
      detail = (Detail)ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME, reader, context);
	  
      // After the matched entry, any further detail entries are skipped and the detail end tag is
      // required.
      reader.nextElementContent();
      skipRemainingDetailEntries(reader);
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
      return detail;
      
      }
      else {
      // Unrecognised entries go to the base class's generic detail reader.
      return deserializeDetail(reader, context);
      }
   }
   
   protected void serializeDetail(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      if (obj == null) {
         // A null detail object is refused before anything is written.
         throw new SerializationException("soap.unexpectedNull");
      }
      
      writer.startElement(DETAIL_QNAME);
      
      boolean pushed = false;
      // The encoding style is pushed only when the base class has one set.
      if (encodingStyle != null) {
      context.pushEncodingStyle(encodingStyle, writer);
      }
      
      // Any other object type leaves an empty detail element.
      if (obj instanceof LocalizedException) {
      ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(obj, ns1_LocalizedException_QNAME, null, writer, context);
      }
      
      writer.endElement();
      
      if (pushed) {
      
      context.popEncodingStyle();
      
      }
   }
}
