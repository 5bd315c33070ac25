/*
 * Reads and writes the getJobTypes response wrapper as literal XML whose single unqualified child
 * element, result, holds a string array. initialize has to run first, because it fetches the
 * StringArray serializer from the registry into the field that doDeserialize and doSerialize both
 * call. Reading creates a new response struct, accepts only the result element, stores the decoded
 * array, and then requires the wrapper's end tag. Writing refuses a null result and emits the
 * array under the result element name.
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

public class StatusMonitorManagerSEI_getJobTypes_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Unqualified name of the only child element, shared by the read and write paths.
     */
    private static final javax.xml.namespace.QName ns1_result_QNAME = new QName("", "result");
    // arrays.java.lang.StringArray
    private static final javax.xml.namespace.QName ns6_StringArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/java/lang", "StringArray");
    /**
     * Null until initialize stores the registry's StringArray serializer; both directions
     * dereference it.
     */
    private CombinedSerializer ns6_myStringArray_LiteralSerializer;

    public StatusMonitorManagerSEI_getJobTypes_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        // The shorter constructor passes encodeType as false.
        this(type, encodingStyle, false);
    }

    public StatusMonitorManagerSEI_getJobTypes_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The lookup pairs the StringArray Java class with the StringArray XML type; a
        // non-CombinedSerializer result would fail the cast here.
        ns6_myStringArray_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.prospect.api.statusmonitor._arrays.java.lang.StringArray.class, ns6_StringArray_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {        
        StatusMonitorManagerSEI_getJobTypes_ResponseStruct instance = new StatusMonitorManagerSEI_getJobTypes_ResponseStruct();
        Object member = null;
        QName elementName;

        // Moves the reader from the wrapper's start tag onto its first child, past any whitespace.
        reader.nextElementContent();
        
        elementName = reader.getName();
        // If the wrapper is empty the reader is already at its end tag, which is reported as a
        // missing element name.
        if (reader.getState() != XMLReader.START) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        
        // Only result is accepted as the first child; any other name ends in the
        // unexpectedElementName error that lists the expected and found names.
        if (elementName.equals(ns1_result_QNAME)) {
            // deserialize accessor
            member = ns6_myStringArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
            // The result is mandatory, so a null decoded array is an error rather than an empty
            // struct.
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull"); 
            }

            instance.setResult((com.jalnorex.prospect.api.statusmonitor._arrays.java.lang.StringArray)member);
            // toss away whitespace before end element
            reader.nextElementContent();
            // After result, the wrapper must close; an extra child element fails this state check.
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return instance;
        }
        throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_result_QNAME, reader.getName()});

    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // The wrapper has no attributes to write; the cast only ensures that the object has the
        // right type.
        StatusMonitorManagerSEI_getJobTypes_ResponseStruct instance = (StatusMonitorManagerSEI_getJobTypes_ResponseStruct) obj;
        
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        StatusMonitorManagerSEI_getJobTypes_ResponseStruct instance = (StatusMonitorManagerSEI_getJobTypes_ResponseStruct) obj;
        

        // Rejecting a null result on write matches the read side, which cannot accept a wrapper
        // without the result element.
        if (instance.getResult() == null) {
           throw new SerializationException("literal.unexpectedNull");
        }

        // Writing out 'result'
        ns6_myStringArray_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
    }
}
