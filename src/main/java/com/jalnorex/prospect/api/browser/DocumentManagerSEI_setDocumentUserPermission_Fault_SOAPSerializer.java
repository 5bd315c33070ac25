/*
 * Reads and writes the detail part of a SOAP fault whose detail entry is a LocalizedException,
 * building on the JAX-RPC SOAPFaultInfoSerializer. initialize must run first: it fills the base
 * class's serializers and then looks up the LocalizedException serializer and its innermost
 * serializer. deserializeDetail inspects only the first detail entry. A matching name and type go
 * to the LocalizedException serializer; anything else goes to the base class's generic detail
 * reading. serializeDetail wraps a LocalizedException in a detail element and writes an empty
 * detail element for other objects.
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

public class DocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer  extends SOAPFaultInfoSerializer{
    
    /**
     * The same qualified name serves as the detail entry's element name and as its schema type.
     */
    private static final QName ns1_LocalizedException_QNAME = 
        new QName("http://soap.jalnorex.com/ndk/api/exception", 
                  "LocalizedException");
    private static final QName ns1_LocalizedException_TYPE_QNAME = 
        new QName("http://soap.jalnorex.com/ndk/api/exception", 
                  "LocalizedException");
    /**
     * The registry's serializer for LocalizedException, used when reading and for the getXmlType
     * comparison.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    /**
     * The innermost serializer beneath the registry one, used only when writing the detail entry.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
    private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;
    
    public DocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer(
        boolean encodeType, boolean isNullable
    ){
        super(encodeType,isNullable);
    }
    
    @Override
    public void initialize(InternalTypeMappingRegistry registry) 
        throws Exception {
        // Runs first so that the base class's own serializers are ready before this class adds its
        // lookup.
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
        // A detail element with no entries is handed to the base class's generic reader.
        if (reader.getState() == XMLReader.END) {
            return deserializeDetail(reader, context);
        }
        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);
        QName elementQName = reader.getName();
        // Holds the entry's declared type, or null when none is given. Null counts as a match, so
        // a bare LocalizedException element is accepted.
        QName type = getType(reader);
        // Example: an entry named LocalizedException in this namespace with no declared type
        // matches. The same local name in another namespace, or a different declared type, takes
        // the generic path.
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
        // Only the first entry is deserialized. Any further entries are skipped, and the reader
        // must then be at the detail end tag.
        skipRemainingDetailEntries(reader);            
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        // useDetail is set true above, so the deserialized entry is returned rather than state.
        return (useDetail ? (Object) detail : (Object) state);
    }
    
    protected void serializeDetail(
        Object obj, 
        XMLWriter writer, 
        SOAPSerializationContext context)
        throws Exception{
        // A null fault detail is refused before the detail element is opened.
        if (obj == null)
            throw new SerializationException("soap.unexpectedNull");
        writer.startElement(DETAIL_QNAME);
        boolean pushedEncodingStyle = false;
        // The encoding style is pushed only if one is set, and it is popped only if it was pushed,
        // after the detail element is closed.
        if (encodingStyle != null) {
            context.pushEncodingStyle(encodingStyle, writer);
            pushedEncodingStyle = true;
        }
        // Objects that are not a LocalizedException leave the detail element empty.
        if(obj instanceof LocalizedException){
            ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(obj, ns1_LocalizedException_QNAME, null, writer, context);
        }
        writer.endElement();
        if (pushedEncodingStyle) {
            context.popEncodingStyle();
        }
    }

}
