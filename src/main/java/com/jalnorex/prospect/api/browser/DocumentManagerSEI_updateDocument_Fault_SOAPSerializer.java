/*
 * Handles the detail section of a SOAP fault that carries a LocalizedException, on top of the
 * JAX-RPC SOAPFaultInfoSerializer. initialize first runs the base class setup, then fetches the
 * LocalizedException serializer and unwraps its innermost serializer. On input, deserializeDetail
 * decides from the first detail entry's name and declared type whether to use that serializer or
 * the base class's generic reading. On output, serializeDetail writes a LocalizedException inside
 * a detail element, and writes only an empty detail element for any other object.
 */
package com.jalnorex.prospect.api.browser;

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

public class DocumentManagerSEI_updateDocument_Fault_SOAPSerializer  extends SOAPFaultInfoSerializer{
    
    /**
     * Used both as the element name expected for the detail entry and, in the next constant, as
     * the schema type.
     */
    private static final QName ns1_LocalizedException_QNAME = 
        new QName("http://soap.jalnorex.com/ndk/api/exception", 
                  "LocalizedException");
    private static final QName ns1_LocalizedException_TYPE_QNAME = 
        new QName("http://soap.jalnorex.com/ndk/api/exception", 
                  "LocalizedException");
    /**
     * The serializer returned by the registry, used for reading and for the type comparison.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    /**
     * The unwrapped innermost serializer, which serializeDetail calls directly.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
    private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;
    
    public DocumentManagerSEI_updateDocument_Fault_SOAPSerializer(
        boolean encodeType, boolean isNullable
    ){
        super(encodeType,isNullable);
    }
    
    @Override
    public void initialize(InternalTypeMappingRegistry registry) 
        throws Exception {
        // Must come first so the base class's serializers exist before this lookup.
        super.initialize(registry);
        ns1_myLocalizedException_LiteralSerializer = 
            (CombinedSerializer)registry.getSerializer(
                "", 
                LocalizedException.class,
                ns1_LocalizedException_TYPE_QNAME);
        
        // get a reference to the innermost serializer
        ns1_myLocalizedException_LiteralSerializer_Serializer = 
            ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
    }
    
    protected Object deserializeDetail(
        SOAPDeserializationState state,
        XMLReader reader,
        SOAPDeserializationContext context, 
        SOAPFaultInfo sfi)
        throws Exception{            
        boolean useDetail = true;
        reader.nextElementContent();
        // No detail entries at all: the generic base-class reader handles the empty detail.
        if (reader.getState() == XMLReader.END) {
            return deserializeDetail(reader, context);
        }
        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
        QName elementQName = reader.getName();
        // Declared type of the entry, or null if it has none. A missing type is treated as a
        // match.
        QName type = getType(reader);
        // The entry matches only if its name is exactly LocalizedException in this namespace and
        // the type is absent or equal to the serializer's type. The array-type case applies only
        // when the serializer is an array serializer.
        boolean knownTypeDetail = 
            elementQName.equals(ns1_LocalizedException_QNAME) &&
            (type == null || 
            type.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType()) ||
            (ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase 
            && type.equals(SOAPConstants.QNAME_ENCODING_ARRAY)));
        if (!knownTypeDetail) {
            return deserializeDetail(reader, context);
        }
        Detail detail = (Detail)ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME,reader,context);
        reader.nextElementContent();
        // Entries after the first are skipped unread, so only one is returned. The reader must
        // then be on the detail end tag.
        skipRemainingDetailEntries(reader);            
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        // Because useDetail is set true above, the deserialized entry is the result rather than
        // state.
        return (useDetail ? (Object) detail : (Object) state);
    }
    
    protected void serializeDetail(
        Object obj, 
        XMLWriter writer, 
        SOAPSerializationContext context)
        throws Exception{
        // Null is rejected before the detail element is started.
        if (obj == null)
            throw new SerializationException("soap.unexpectedNull");
        writer.startElement(DETAIL_QNAME);
        boolean pushedEncodingStyle = false;
        // The encoding style is pushed only when one is configured, and it is popped after
        // endElement only in that case, so the push and pop stay paired.
        if (encodingStyle != null) {
            context.pushEncodingStyle(encodingStyle, writer);
            pushedEncodingStyle = true;
        }
        // Any object other than a LocalizedException produces an empty detail element.
        if(obj instanceof LocalizedException){
            ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(obj, ns1_LocalizedException_QNAME, null, writer, context);
        }
        writer.endElement();
        if (pushedEncodingStyle) {
            context.popEncodingStyle();
        }
    }

}
