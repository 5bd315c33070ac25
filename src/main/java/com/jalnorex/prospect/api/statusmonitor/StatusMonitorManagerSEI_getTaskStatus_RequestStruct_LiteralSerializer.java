/*
 * Converts the request wrapper of the getTaskStatus call to and from literal XML with two required
 * children in a fixed order: DataSourceId_1, then TaskSearchCriteria_2, both in no namespace.
 * initialize has to be called first, because it resolves the two nested serializers that
 * doDeserialize and doSerialize delegate to. Reading checks each child in turn by name, delegates
 * its content and stores it through the matching setter, then requires the wrapper's end tag.
 * Writing emits the children in the same order and throws on the first missing one.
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

public class StatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer
                        extends LiteralObjectSerializerBase
                        implements Initializable {
    /**
     * Name of the first child. Order matters, so this element must come before
     * TaskSearchCriteria_2.
     */
    private static final QName DATA_SOURCE_ID_1_QNAME = new QName("", "DataSourceId_1");
    private static final QName DATA_SOURCE_ID_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    /**
     * Name of the second child, which must follow DataSourceId_1 directly.
     */
    private static final QName TASK_SEARCH_CRITERIA_2_QNAME = new QName("", "TaskSearchCriteria_2");
    private static final QName TASK_SEARCH_CRITERIA_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "TaskSearchCriteria");
    
    /**
     * Both serializer fields stay null until initialize assigns them, and each direction needs
     * both.
     */
    private CombinedSerializer dataSourceIdSerializer;
    private CombinedSerializer taskSearchCriteriaSerializer;
    
    public StatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer(
            QName name, 
            String encodingStyle) {
        // Uses the full constructor with encodeType false.
        this(name, encodingStyle, false);
    }
    public StatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer(
            QName name, 
            String encodingStyle,
            boolean encodeType) {
        super(name, true, encodingStyle, encodeType);
    }
    /**
     * Resolves one serializer per child from the registry by class and schema type, with an empty
     * encoding style for literal use.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        dataSourceIdSerializer = 
            (CombinedSerializer)registry.getSerializer(
                "", 
                com.jalnorex.prospect.api.datasource.DataSourceId.class, 
                DATA_SOURCE_ID_TYPE_QNAME);
        taskSearchCriteriaSerializer = 
            (CombinedSerializer)registry.getSerializer(
                "", 
                com.jalnorex.prospect.api.statusmonitor.TaskSearchCriteria.class, 
                TASK_SEARCH_CRITERIA_TYPE_QNAME);
    }
    
    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        StatusMonitorManagerSEI_getTaskStatus_RequestStruct instance = new StatusMonitorManagerSEI_getTaskStatus_RequestStruct();
        Object member = null;
        QName elementName;
    
        // Moves from the wrapper's start tag to its first child. An empty wrapper leaves the
        // reader on the end tag and the check below throws.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START)
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        
        // Process DataSourceId_1
        if (elementName.equals(DATA_SOURCE_ID_1_QNAME)) {
            member = dataSourceIdSerializer.deserialize(DATA_SOURCE_ID_1_QNAME, reader, context);
            // A required child may not deserialize to null.
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setDataSourceId_1((com.jalnorex.prospect.api.datasource.DataSourceId)member);

            // Steps past the first child, so the reader now rests on the next sibling or on the
            // wrapper's end tag.
            reader.nextElementContent();
        }
        else {
            throw new DeserializationException(
                "literal.unexpectedElementName",
                new Object[] {DATA_SOURCE_ID_1_QNAME, reader.getName()});
        }
        
        // Process TaskSearchCriteria_2
        elementName = reader.getName();
        // When DataSourceId_1 was the last child, the reader is on the wrapper's end tag (state
        // END). This check then throws expectedElementName instead of leaving the criteria unset.
        if (reader.getState() != XMLReader.START)
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        if (elementName.equals(TASK_SEARCH_CRITERIA_2_QNAME)) {
            member = taskSearchCriteriaSerializer.deserialize(TASK_SEARCH_CRITERIA_2_QNAME, reader, context);
            // As with the first child, a null criteria value aborts instead of being stored.
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setTaskSearchCriteria_2((com.jalnorex.prospect.api.statusmonitor.TaskSearchCriteria)member);

            // Moves past the second child, so only the wrapper's end tag should remain.
            reader.nextElementContent();
        }
        else {
            throw new DeserializationException(
                "literal.unexpectedElementName",
                new Object[] {TASK_SEARCH_CRITERIA_2_QNAME, reader.getName()});
        }
        
        // A third child, or a repeated TaskSearchCriteria_2, makes this check throw.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(
            Object obj,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        // There are no attributes to write. The cast only rejects an argument of the wrong type.
        StatusMonitorManagerSEI_getTaskStatus_RequestStruct instance = (StatusMonitorManagerSEI_getTaskStatus_RequestStruct)obj;
    }
    
    public void doSerialize(
            Object obj,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        StatusMonitorManagerSEI_getTaskStatus_RequestStruct instance = (StatusMonitorManagerSEI_getTaskStatus_RequestStruct)obj;
            
        // Process DataSourceId_1
        if (instance.getDataSourceId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        
        dataSourceIdSerializer.serialize(instance.getDataSourceId_1(), DATA_SOURCE_ID_1_QNAME, null, writer, context);
        
        // Process TaskSearchCriteria_2
        if (instance.getTaskSearchCriteria_2() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        
        // Writing the second child last keeps the output in the order that doDeserialize requires.
        taskSearchCriteriaSerializer.serialize(instance.getTaskSearchCriteria_2(), TASK_SEARCH_CRITERIA_2_QNAME, null, writer, context);
    }
}
