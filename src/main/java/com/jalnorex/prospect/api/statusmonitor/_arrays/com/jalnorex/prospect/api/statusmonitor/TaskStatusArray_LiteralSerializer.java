/*
 * Reads and writes a TaskStatusArray as literal XML, using one unqualified "value" element per
 * TaskStatus. The TaskStatus serializer is bound once in initialize and reused for every element
 * in both directions, so initialize must run before any other call. On input, value elements are
 * collected until some other event appears, and the reader must then be at the wrapper's end tag.
 * On output, the wrapper's array is written entry by entry.
 */
package com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor;

import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;

import java.util.ArrayList;

public class TaskStatusArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable{
    private static final javax.xml.namespace.QName valueQName = new javax.xml.namespace.QName("","value");
    /**
     * Identifies the TaskStatus schema type for the registry lookup in initialize.
     */
    private static final javax.xml.namespace.QName taskStatusTypeQName = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/statusmonitor","TaskStatus");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer taskStatusSerializer;

    public TaskStatusArray_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        // Same as the three-argument form with encodeType set to false.
        this(type, encodingStyle, false);
    }
    
    public TaskStatusArray_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws Exception {
        taskStatusSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
            registry.getSerializer("", com.jalnorex.prospect.api.statusmonitor.TaskStatus.class, taskStatusTypeQName);
    }

    public java.lang.Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader, 
        com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws java.lang.Exception {
        TaskStatusArray instance = new TaskStatusArray();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName = null;
        java.util.List values;
    
        // The reader starts on the wrapper's start tag and moves to its first child element or to
        // its end tag.
        reader.nextElementContent();
        elementName = reader.getName();
        if(reader.getState() == XMLReader.START && elementName.equals(valueQName)) {
            values = new ArrayList();
            do {
                elementName = reader.getName();
                if(reader.getState() == XMLReader.START && elementName.equals(valueQName)) {
                    // The element serializer reads the whole value element, including its content,
                    // and leaves the reader at that element's end.
                    member = taskStatusSerializer.deserialize(valueQName, reader, context);
                    values.add(member);
                    reader.nextElementContent();
                }
                else {
                    break;
                }
            } while(true);
            instance.setValue((com.jalnorex.prospect.api.statusmonitor.TaskStatus[])
                values.toArray(new com.jalnorex.prospect.api.statusmonitor.TaskStatus[values.size()]));
        }
        else {
            // No leading value element means an empty TaskStatus array, so callers never receive
            // null from reading.
            instance.setValue(new com.jalnorex.prospect.api.statusmonitor.TaskStatus[0]);
        }
    
        // A trailing element not named value stops the loop without being read, so it fails this
        // end-state check.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, 
        com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        // Writes nothing; TaskStatusArray data is carried only in the child elements.
        TaskStatusArray instance = (TaskStatusArray) obj;
    
    }

    public void doSerialize(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, 
        com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        TaskStatusArray instance = (TaskStatusArray) obj;
    
    
        if(instance.getValue() != null) {
            for(int i=0;i < instance.getValue().length; ++i) {
                // Each entry becomes a value element, so an array of length 2 produces two sibling
                // value elements.
                taskStatusSerializer.serialize(instance.getValue()[i], valueQName, null, writer, context);
            }
        }
        
    }
}
