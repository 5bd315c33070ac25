/*
 * Reads and writes the SOAP fault detail for getGlobalDataSource, recognising one entry type: a
 * LocalizedException element in the exception namespace. initialize must run first; after base
 * initialization it stores the registered LocalizedException serializer for reading and its
 * innermost serializer for writing. On reading, a matching first entry is decoded by the
 * registered serializer and any further entries are skipped; an empty detail or a non-matching
 * entry goes to the base class's generic reader. On writing, the detail element is always emitted,
 * holding an entry only for a LocalizedException.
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

public class DataSourceManagerSEI_getGlobalDataSource_Fault_SOAPSerializer
   extends SOAPFaultInfoSerializer {
   private static final javax.xml.namespace.QName ns1_LocalizedException_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
   private static final javax.xml.namespace.QName ns1_LocalizedException_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
   /**
    * Registered serializer, used for reading and for the type check against the entry's xsi type.
    */
   private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
   /**
    * Innermost form of the registered serializer, used only by serializeDetail.
    */
   private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
   /**
    * The only choice index; -1 in currentChoice means no match.
    */
   private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;
   
   public DataSourceManagerSEI_getGlobalDataSource_Fault_SOAPSerializer (boolean encodeType, boolean isNullable) {
      super(encodeType, isNullable);
   }

   
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // Base initialization must complete before the lookups that follow.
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
      // Enters the detail element; END at this point means there are no entries.
      reader.nextElementContent();
      if (reader.getState() == XMLReader.END) {
         // Empty details are read by the base class's two-argument method.
         return deserializeDetail(reader, context);
      }
      
      XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
      QName elementName = reader.getName();
      // Declared xsi type of the entry, or null if absent.
      QName xmlType = getType(reader);
      int currentChoice;
      currentChoice = -1;
      
      // Accepts the entry only if its name is LocalizedException in the exception namespace and
      // its declared type is absent, equal to the serializer's xml type, or the SOAP encoding
      // array type with an array serializer. A LocalizedException element declaring an unrelated
      // type is not matched.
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
	  
      // Following the matched entry, extra detail entries are skipped and the detail end tag must
      // come next.
      reader.nextElementContent();
      skipRemainingDetailEntries(reader);
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
      return detail;
      
      }
      else {
      // Non-matching entries are left to the base class's generic detail reader.
      return deserializeDetail(reader, context);
      }
   }
   
   protected void serializeDetail(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      if (obj == null) {
         // A null detail object is refused before the detail element is started.
         throw new SerializationException("soap.unexpectedNull");
      }
      
      writer.startElement(DETAIL_QNAME);
      
      boolean pushed = false;
      // Pushes the encoding style only if the base class holds one.
      if (encodingStyle != null) {
      context.pushEncodingStyle(encodingStyle, writer);
      }
      
      // Objects of other types produce an empty detail element.
      if (obj instanceof LocalizedException) {
      ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(obj, ns1_LocalizedException_QNAME, null, writer, context);
      }
      
      writer.endElement();
      
      if (pushed) {
      
      context.popEncodingStyle();
      
      }
   }
}
