/*
 * Converts the request wrapper of the getStatusCodes call to and from literal XML whose only
 * content is one child element, DataSourceId_1, in no namespace. initialize must run first,
 * because doDeserialize and doSerialize both hand the child to the nested serializer it looks up.
 * Reading moves to the single child, delegates its content, and then requires the wrapper's end
 * tag. Writing rejects a missing data source id and then delegates the child.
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

public class StatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer
                        extends LiteralObjectSerializerBase
                        implements Initializable {
    /**
     * Element name of the only child, in no namespace. Incoming names are compared to it exactly,
     * so a namespaced or renamed element is rejected.
     */
    private static final QName DATA_SOURCE_ID_1_QNAME = new QName("", "DataSourceId_1");
    /**
     * Schema type used only as the registry key for finding the nested DataSourceId serializer.
     */
    private static final QName DATA_SOURCE_ID_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    
    /**
     * Null until initialize runs. Both directions dereference it, so calling them before
     * initialize fails with a NullPointerException.
     */
    private CombinedSerializer dataSourceIdSerializer;
    
    public StatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer(
            QName name, 
            String encodingStyle) {
        // Delegates to the full constructor with encodeType set to false.
        this(name, encodingStyle, false);
    }
    public StatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer(
            QName name, 
            String encodingStyle,
            boolean encodeType) {
        super(name, true, encodingStyle, encodeType);
    }
    /**
     * Looks up the child serializer by Java class and schema type, using an empty encoding style
     * for literal use.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        dataSourceIdSerializer = 
            (CombinedSerializer)registry.getSerializer(
                "", 
                com.jalnorex.prospect.api.datasource.DataSourceId.class, 
                DATA_SOURCE_ID_TYPE_QNAME);
    }
    
    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        StatusMonitorManagerSEI_getStatusCodes_RequestStruct instance = new StatusMonitorManagerSEI_getStatusCodes_RequestStruct();
        Object member = null;
        QName elementName;
    
        // Steps from the wrapper's start tag to its first child element. If the wrapper is empty,
        // the reader lands on the end tag and the state check below throws expectedElementName.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() != XMLReader.START)
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        
        // Process DataSourceId_1
        if (elementName.equals(DATA_SOURCE_ID_1_QNAME)) {
            member = dataSourceIdSerializer.deserialize(DATA_SOURCE_ID_1_QNAME, reader, context);
            // The field is required, so a null result from the nested serializer is an error and
            // is not stored.
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setDataSourceId_1((com.jalnorex.prospect.api.datasource.DataSourceId)member);

            // Advances past the child, so the reader should now be on the wrapper's end tag.
            reader.nextElementContent();
        }
        else {
            throw new DeserializationException(
                "literal.unexpectedElementName",
                new Object[] {DATA_SOURCE_ID_1_QNAME, reader.getName()});
        }
        
        // Throws if another sibling follows DataSourceId_1, so extra elements are rejected rather
        // than ignored.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(
            Object obj,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        // Writes no attributes. The cast only makes an argument of the wrong type fail with
        // ClassCastException.
        StatusMonitorManagerSEI_getStatusCodes_RequestStruct instance = (StatusMonitorManagerSEI_getStatusCodes_RequestStruct)obj;
    }
    
    public void doSerialize(
            Object obj,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        StatusMonitorManagerSEI_getStatusCodes_RequestStruct instance = (StatusMonitorManagerSEI_getStatusCodes_RequestStruct)obj;
            
        // Process DataSourceId_1
        if (instance.getDataSourceId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        
        dataSourceIdSerializer.serialize(instance.getDataSourceId_1(), DATA_SOURCE_ID_1_QNAME, null, writer, context);
    }
}
