/*
 * Reads and writes the getJobStatus response wrapper as literal XML that holds exactly one
 * unqualified child element named result, whose content is a job-status array. initialize must run
 * first, because it fetches the array serializer from the registry into the field that both
 * directions delegate to. On read, a new response struct is filled from the single result element,
 * and then the reader must sit on the wrapper's end tag. On write, a null result is refused and
 * the array is written under the result element name.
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
import com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor.JobStatusArray;

import javax.xml.namespace.QName;

public class StatusMonitorManagerSEI_getJobStatus_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Element name that is matched on read and written on write; its empty namespace means the
     * child element is unqualified.
     */
    private static final javax.xml.namespace.QName ns1_result_QNAME = new QName("", "result");
    // arrays.com.jalnorex.prospect.api.statusmonitor.JobStatusArray
    private static final javax.xml.namespace.QName ns5_JobStatusArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/statusmonitor", "JobStatusArray");
    /**
     * Set only by initialize, so it stays null until then and any serialize or deserialize call
     * made earlier fails with a NullPointerException.
     */
    private CombinedSerializer ns5_myJobStatusArray_LiteralSerializer;

    public StatusMonitorManagerSEI_getJobStatus_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        // The two-argument form fixes encodeType to false, so no xsi type attribute is requested
        // by default.
        this(type, encodingStyle, false);
    }

    public StatusMonitorManagerSEI_getJobStatus_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The cast assumes the registry returns a CombinedSerializer for this Java class and XML
        // type pair; the later calls to deserialize and serialize rely on that type.
        ns5_myJobStatusArray_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", JobStatusArray.class, ns5_JobStatusArray_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {        
        StatusMonitorManagerSEI_getJobStatus_ResponseStruct instance = new StatusMonitorManagerSEI_getJobStatus_ResponseStruct();
        Object member = null;
        QName elementName;

        // Moves from the wrapper's start tag to its first child element, skipping whitespace.
        reader.nextElementContent();
        
        elementName = reader.getName();
        // An empty wrapper leaves the reader on its own end tag, so it fails here with that tag's
        // name.
        if (reader.getState() != XMLReader.START) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        
        // Only the result element is accepted; any other first child falls through to the
        // unexpectedElementName error, which reports both the expected and the found names.
        if (elementName.equals(ns1_result_QNAME)) {
            // deserialize accessor
            member = ns5_myJobStatusArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
            // The result is mandatory, so a nil or absent value returned by the array serializer
            // is rejected instead of leaving the field unset.
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull"); 
            }

            instance.setResult((JobStatusArray)member);
            // toss away whitespace before end element
            reader.nextElementContent();
            // Any second child after result, instead of the wrapper's end tag, fails this check.
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return instance;
        }
        throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_result_QNAME, reader.getName()});

    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // The wrapper carries no attributes, so nothing is written; the cast only enforces the
        // argument type.
        StatusMonitorManagerSEI_getJobStatus_ResponseStruct instance = (StatusMonitorManagerSEI_getJobStatus_ResponseStruct) obj;
        
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        StatusMonitorManagerSEI_getJobStatus_ResponseStruct instance = (StatusMonitorManagerSEI_getJobStatus_ResponseStruct) obj;
        

        // Refusing a null result keeps writes consistent with reads: every wrapper written here
        // contains the result element that doDeserialize requires.
        if (instance.getResult() == null) {
           throw new SerializationException("literal.unexpectedNull");
        }

        // Writing out 'result'
        ns5_myJobStatusArray_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
    }
}
