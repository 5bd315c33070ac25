/*
 * Converts a JobStatusArray wrapper to and from a literal XML sequence of unqualified "value"
 * elements, one element per JobStatus. The runtime must call initialize first, because it fetches
 * the JobStatus element serializer that both directions share. doDeserialize gathers consecutive
 * value elements into a list and copies them into the wrapper's array. doSerialize walks that
 * array and emits one value element per entry.
 */
package com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor;

import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;

import java.util.ArrayList;

public class JobStatusArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable{
    /**
     * Element name for every entry, in no namespace, used for both reading and writing.
     */
    private static final javax.xml.namespace.QName valueQName = new javax.xml.namespace.QName("","value");
    private static final javax.xml.namespace.QName jobStatusTypeQName = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/statusmonitor","JobStatus");
    
    /**
     * Null until initialize runs, so calling doDeserialize or doSerialize before then throws
     * NullPointerException.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer jobStatusSerializer;

    public JobStatusArray_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public JobStatusArray_LiteralSerializer(javax.xml.namespace.QName type, java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws Exception {
        jobStatusSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)
            registry.getSerializer("", com.jalnorex.prospect.api.statusmonitor.JobStatus.class, jobStatusTypeQName);
    }

    public java.lang.Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader, 
        com.sun.xml.rpc.encoding.SOAPDeserializationContext context) throws java.lang.Exception {
        JobStatusArray instance = new JobStatusArray();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName = null;
        java.util.List values;
    
        // Steps past the wrapper's start tag to its first child element or to its own end tag; the
        // test below tells which.
        reader.nextElementContent();
        elementName = reader.getName();
        if(reader.getState() == XMLReader.START && elementName.equals(valueQName)) {
            values = new ArrayList();
            // Each pass consumes one value element through the element serializer;
            // nextElementContent then lands on the next sibling or on the wrapper's end tag, and
            // the latter ends the loop.
            do {
                elementName = reader.getName();
                if(reader.getState() == XMLReader.START && elementName.equals(valueQName)) {
                    member = jobStatusSerializer.deserialize(valueQName, reader, context);
                    values.add(member);
                    reader.nextElementContent();
                }
                else {
                    break;
                }
            } while(true);
            // Example: three value children give a list of size 3 and a JobStatus array of length
            // 3, in document order.
            instance.setValue((com.jalnorex.prospect.api.statusmonitor.JobStatus[])
                values.toArray(new com.jalnorex.prospect.api.statusmonitor.JobStatus[values.size()]));
        }
        else {
            // A wrapper with no value children yields an empty array, not null.
            instance.setValue(new com.jalnorex.prospect.api.statusmonitor.JobStatus[0]);
        }
    
        // Anything other than the wrapper's end tag after the last value, such as a child with a
        // different name, fails this check.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, 
        com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        JobStatusArray instance = (JobStatusArray) obj;
    
    }

    public void doSerialize(java.lang.Object obj, com.sun.xml.rpc.streaming.XMLWriter writer, 
        com.sun.xml.rpc.encoding.SOAPSerializationContext context) throws java.lang.Exception {
        JobStatusArray instance = (JobStatusArray) obj;
    
    
        // A null array writes no children, so it reads back as an empty array rather than null.
        if(instance.getValue() != null) {
            for(int i=0;i < instance.getValue().length; ++i) {
                jobStatusSerializer.serialize(instance.getValue()[i], valueQName, null, writer, context);
            }
        }
        
    }
}
