/*
 * Reads and writes the getJobTypes request wrapper as literal XML that carries exactly one
 * unqualified child element named DataSourceId_1, which holds a data-source id. initialize must be
 * called before use, because it fetches the DataSourceId serializer from the registry into the
 * field that both reading and writing delegate to. doDeserialize builds a fresh request struct,
 * insists on that single child, fills the struct from it, and then requires the wrapper's end tag.
 * doSerialize refuses a struct whose id is null and writes the id under the same element name.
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
import com.jalnorex.prospect.api.datasource.DataSourceId;

import javax.xml.namespace.QName;

public class StatusMonitorManagerSEI_getJobTypes_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Unqualified element name of the only parameter, used both to recognise it on read and to
     * name it on write.
     */
    private static final javax.xml.namespace.QName ns1_DataSourceId_1_QNAME = new QName("", "DataSourceId_1");
    // datasource.DataSourceId
    private static final javax.xml.namespace.QName ns3_DataSourceId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    /**
     * Filled only by initialize; if either direction is used before that, dereferencing the null
     * field throws.
     */
    private CombinedSerializer ns3_myDataSourceId_LiteralSerializer;

    public StatusMonitorManagerSEI_getJobTypes_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        // Delegates with encodeType set to false.
        this(type, encodingStyle, false);
    }

    public StatusMonitorManagerSEI_getJobTypes_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The registry must yield a CombinedSerializer for DataSourceId under this XML type, or
        // the cast fails during initialization.
        ns3_myDataSourceId_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", DataSourceId.class, ns3_DataSourceId_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {        
        StatusMonitorManagerSEI_getJobTypes_RequestStruct instance = new StatusMonitorManagerSEI_getJobTypes_RequestStruct();
        Object member = null;
        QName elementName;

        // Advances past whitespace from the wrapper's start tag to its first child.
        reader.nextElementContent();
        
        elementName = reader.getName();
        // A request wrapper with no child leaves the reader on the wrapper's end tag and fails
        // here.
        if (reader.getState() != XMLReader.START) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        
        // Any first child other than DataSourceId_1 drops to the unexpectedElementName error,
        // which carries both the expected and the actual names.
        if (elementName.equals(ns1_DataSourceId_1_QNAME)) {
            // deserialize accessor
            member = ns3_myDataSourceId_LiteralSerializer.deserialize(ns1_DataSourceId_1_QNAME, reader, context);
            // The id is required, so a nil element decoded to null is treated as an error.
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull"); 
            }

            instance.setDataSourceId_1((DataSourceId)member);
            // toss away whitespace before end element
            reader.nextElementContent();
            // Exactly one child is allowed: a further element here instead of the end tag fails
            // this check.
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return instance;
        }
        throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_DataSourceId_1_QNAME, reader.getName()});

    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // No attributes belong to the wrapper; the cast only checks that the object is a request
        // struct.
        StatusMonitorManagerSEI_getJobTypes_RequestStruct instance = (StatusMonitorManagerSEI_getJobTypes_RequestStruct) obj;
        
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        StatusMonitorManagerSEI_getJobTypes_RequestStruct instance = (StatusMonitorManagerSEI_getJobTypes_RequestStruct) obj;
        

        // A null id is rejected so that every request written here can be read back by
        // doDeserialize, which demands the element.
        if (instance.getDataSourceId_1() == null) {
           throw new SerializationException("literal.unexpectedNull");
        }

        // Writing out 'DataSourceId_1'
        ns3_myDataSourceId_LiteralSerializer.serialize(instance.getDataSourceId_1(), ns1_DataSourceId_1_QNAME, null, writer, context);
    }
}
