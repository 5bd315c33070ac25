/*
 * Reads and writes the SOAP fault detail of the findGroupsForUserByDataSource operation, mapping a
 * LocalizedException element in the exception namespace to and from a LocalizedException object.
 * initialize must call the base initialize first, then resolve the literal serializer for that
 * type and its innermost serializer. Reading uses the literal serializer and writing uses the
 * innermost one. Detail content that is not a matching LocalizedException element goes to the base
 * class's generic deserializeDetail. Serializing an object of another type writes an empty detail
 * element.
 */
package com.jalnorex.prospect.api.security;

import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;

public class SecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
    /**
     * The element QName and the type QName hold the same value. This one matches the detail
     * entry's tag, and the next one selects the registry entry.
     */
    private static final javax.xml.namespace.QName ns1_LocalizedException_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private static final javax.xml.namespace.QName ns1_LocalizedException_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    /**
     * Innermost serializer of the field above, used only by serializeDetail.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
    private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;
    
    public SecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer(boolean encodeType, boolean mapAsAny) {
        super(encodeType, mapAsAny);
    }
    
    @Override
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Base initialization runs first, so inherited state is ready before this subclass
        // resolves its own serializers.
        super.initialize(registry);
        
        ns1_myLocalizedException_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.common.exception.LocalizedException.class, ns1_LocalizedException_TYPE_QNAME);
        ns1_myLocalizedException_LiteralSerializer_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
    }
    
    /**
     * Called with the reader on the detail element. The first child decides the path: a matching
     * LocalizedException entry is converted here, and anything else is delegated.
     */
    protected Object deserializeDetail(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo soapFaultInfo) throws Exception {
        Detail detail = null;
        boolean isComplete = true;
        reader.nextElementContent();
        
        
        
        // An empty detail goes straight to the base handling.
        if (reader.getState() == XMLReader.END) return deserializeDetail(reader, context);
        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
        javax.xml.namespace.QName elementName = reader.getName();
        javax.xml.namespace.QName type = getType(reader);
        // Matches when the tag is LocalizedException and the xsi type is absent, equals the
        // serializer's XML type, or is the SOAP-encoded array type while that serializer is an
        // array serializer. Otherwise the base class handles the whole detail.
        if (elementName.equals(ns1_LocalizedException_QNAME) && (type == null ||
                type.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType()) || (ns1_myLocalizedException_LiteralSerializer instanceof com.sun.xml.rpc.encoding.ArraySerializerBase) && type.equals(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_ENCODING_ARRAY))) {
            
            detail = (Detail)ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME, reader, context);
            reader.nextElementContent();
            // Only the first entry is converted. Any further entries are skipped, so the reader
            // can end on the detail's end tag.
            skipRemainingDetailEntries(reader);
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return isComplete? detail : state;
        } else return deserializeDetail(reader, context);
        
    }
    
    protected void serializeDetail(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // A null fault object is refused before the detail element is opened.
        if (obj == null) throw new SerializationException("soap.unexpectedNull");
        writer.startElement(DETAIL_QNAME);
        boolean encoding = false;
        // When an encoding style is set, it is pushed after the detail start tag and popped after
        // its end tag, so it covers exactly this element.
        if (encodingStyle != null) {
            encoding = true;
            context.pushEncodingStyle(encodingStyle, writer);
        }
        
        // Objects of any other type leave the detail element empty.
        if (obj instanceof com.jalnorex.common.exception.LocalizedException)
            ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(obj, ns1_LocalizedException_QNAME, null, writer, context);
        
        
        writer.endElement();
        if (encoding) context.popEncodingStyle();
    }
    
}
