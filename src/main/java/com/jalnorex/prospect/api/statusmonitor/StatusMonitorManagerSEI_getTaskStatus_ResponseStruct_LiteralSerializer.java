/*
 * Converts the response wrapper of the getTaskStatus call to and from literal XML with one
 * required child, result, holding a TaskStatusArray. initialize must run before either direction,
 * because it resolves the array serializer that both directions delegate to. Reading moves to the
 * child, checks its name, delegates it, stores it with setResult and requires the wrapper's end
 * tag. Writing rejects a null result and then hands the array to the nested serializer under the
 * result name.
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

public class StatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer
                        extends LiteralObjectSerializerBase
                        implements Initializable {
    /**
     * Child element name with an empty namespace, matched exactly during reading.
     */
    private static final QName RESULT_QNAME = new QName("", "result");
    /**
     * Schema type of the array, used only as a registry key in initialize.
     */
    private static final QName TASK_STATUS_ARRAY_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor", "TaskStatusArray");
    
    /**
     * Null until initialize runs. Both doDeserialize and doSerialize dereference it.
     */
    private CombinedSerializer taskStatusArraySerializer;
    
    public StatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer(
            QName name, 
            String encodingStyle) {
        // Shorter constructor that passes encodeType as false.
        this(name, encodingStyle, false);
    }
    public StatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer(
            QName name, 
            String encodingStyle,
            boolean encodeType) {
        super(name, true, encodingStyle, encodeType);
    }
    /**
     * Resolves the TaskStatusArray serializer by class and schema type with an empty encoding
     * style. It must be called once before use.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        taskStatusArraySerializer = 
            (CombinedSerializer)registry.getSerializer(
                "", 
                com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor.TaskStatusArray.class, 
                TASK_STATUS_ARRAY_TYPE_QNAME);
    }
    
    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        StatusMonitorManagerSEI_getTaskStatus_ResponseStruct instance = new StatusMonitorManagerSEI_getTaskStatus_ResponseStruct();
        Object member = null;
        QName elementName;
    
        // Moves to the wrapper's first child. For an empty wrapper the reader lands on the end tag
        // and the state check throws expectedElementName.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START)
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        
        // Process result
        if (elementName.equals(RESULT_QNAME)) {
            member = taskStatusArraySerializer.deserialize(RESULT_QNAME, reader, context);
            // A null array from the nested serializer counts as an error, because result is
            // required.
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setResult((com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor.TaskStatusArray)member);

            // Advances past the result element, after which only the wrapper's end tag is allowed.
            reader.nextElementContent();
        }
        else {
            throw new DeserializationException(
                "literal.unexpectedElementName",
                new Object[] {RESULT_QNAME, reader.getName()});
        }
        
        // Extra children after result are rejected here rather than skipped.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(
            Object obj,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        // No attributes are written. The cast only makes a wrong object type fail with
        // ClassCastException.
        StatusMonitorManagerSEI_getTaskStatus_ResponseStruct instance = (StatusMonitorManagerSEI_getTaskStatus_ResponseStruct)obj;
    }
    
    public void doSerialize(
            Object obj,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        StatusMonitorManagerSEI_getTaskStatus_ResponseStruct instance = (StatusMonitorManagerSEI_getTaskStatus_ResponseStruct)obj;
            
        // Process result
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        
        // The element name result is supplied here. How the array's items are written is left to
        // the nested serializer.
        taskStatusArraySerializer.serialize(instance.getResult(), RESULT_QNAME, null, writer, context);
    }
}
