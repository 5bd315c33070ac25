/*
 * Converts the response wrapper of the getStatusCodes call to and from literal XML that holds
 * exactly one child element, result, carrying a StatusCodeLookup. initialize has to be called
 * before either direction, because it supplies the nested StatusCodeLookup serializer that both
 * directions use. Reading positions on the child, delegates it, stores it with setResult and
 * requires the wrapper's end tag next. Writing refuses a null result and then delegates the child
 * under the result name.
 */
package com.jalnorex.prospect.api.statusmonitor;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class StatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer
                        extends LiteralObjectSerializerBase
                        implements Initializable {
    /**
     * Child element name with an empty namespace. A result element in any namespace does not match
     * and is rejected.
     */
    private static final QName RESULT_QNAME = new QName("", "result");
    /**
     * Schema type used only to look up the StatusCodeLookup serializer in initialize.
     */
    private static final QName STATUS_CODE_LOOKUP_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "StatusCodeLookup");
    
    /**
     * Stays null until initialize assigns it. Every read or write of the child goes through it.
     */
    private CombinedSerializer statusCodeLookupSerializer;
    
    public StatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer(
            QName name, 
            String encodingStyle) {
        // Convenience form that fixes encodeType to false.
        this(name, encodingStyle, false);
    }
    public StatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer(
            QName name, 
            String encodingStyle,
            boolean encodeType) {
        super(name, true, encodingStyle, encodeType);
    }
    /**
     * Fetches the nested serializer for StatusCodeLookup with an empty encoding style. It must run
     * once before any conversion.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        statusCodeLookupSerializer = 
            (CombinedSerializer)registry.getSerializer(
                "", 
                com.jalnorex.prospect.api.statusmonitor.StatusCodeLookup.class, 
                STATUS_CODE_LOOKUP_TYPE_QNAME);
    }
    
    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        StatusMonitorManagerSEI_getStatusCodes_ResponseStruct instance = new StatusMonitorManagerSEI_getStatusCodes_ResponseStruct();
        Object member = null;
        QName elementName;
    
        // Moves to the first child element of the wrapper. An empty wrapper leaves the reader on
        // an end tag, which the check below turns into expectedElementName.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START)
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        
        // Process result
        if (elementName.equals(RESULT_QNAME)) {
            member = statusCodeLookupSerializer.deserialize(RESULT_QNAME, reader, context);
            // A required result cannot be nil, so a null from the nested serializer aborts
            // deserialization.
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setResult((com.jalnorex.prospect.api.statusmonitor.StatusCodeLookup)member);

            // Moves past the child element so that only the wrapper's end tag should remain.
            reader.nextElementContent();
        }
        else {
            throw new DeserializationException(
                "literal.unexpectedElementName",
                new Object[] {RESULT_QNAME, reader.getName()});
        }
        
        // Any second child after result makes this check throw.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(
            Object obj,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        // No attributes belong to this wrapper. The cast rejects a wrong object type early.
        StatusMonitorManagerSEI_getStatusCodes_ResponseStruct instance = (StatusMonitorManagerSEI_getStatusCodes_ResponseStruct)obj;
    }
    
    public void doSerialize(
            Object obj,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        StatusMonitorManagerSEI_getStatusCodes_ResponseStruct instance = (StatusMonitorManagerSEI_getStatusCodes_ResponseStruct)obj;
            
        // Process result
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        
        statusCodeLookupSerializer.serialize(instance.getResult(), RESULT_QNAME, null, writer, context);
    }
}
