/*
 * Reads and writes the literal XML wrapper of the disassociateDataSource request, whose one
 * required child is DataSourceId_1 holding a DataSourceId. initialize must run before use, because
 * it fetches the DataSourceId serializer from the registry. doDeserialize and doSerialize both
 * hand the child's content to that serializer. The wrapper itself carries no attributes, and a
 * missing or null identifier raises an error in both directions.
 */
package com.jalnorex.soap.prospect.api.datasource;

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

public class DataSourceManagerSEI_disassociateDataSource_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    /**
     * The empty namespace makes the child element unqualified.
     */
    private static final QName ns1_DataSourceId_1_QNAME = new QName("", "DataSourceId_1");
    private static final QName ns3_DataSourceId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    /**
     * This is null until initialize runs, and it is used for both reading and writing the child.
     */
    private CombinedSerializer ns3_myDataSourceId_LiteralSerializer;

    public DataSourceManagerSEI_disassociateDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
        // Type encoding is off by default in this shorter form.
        this(type, encodingStyle, false);
    }

    public DataSourceManagerSEI_disassociateDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns3_myDataSourceId_LiteralSerializer = (
            (CombinedSerializer) registry.getSerializer("", DataSourceId.class,
               ns3_DataSourceId_TYPE_QNAME));
    }

    /**
     * Exactly one child is accepted. For example, a single DataSourceId_1 element followed by the
     * wrapper end tag yields an instance with that identifier set. A different first element
     * raises unexpectedElementName with the expected and the found names, and a wrapper with no
     * child raises expectedElementName.
     */
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DataSourceManagerSEI_disassociateDataSource_RequestStruct instance = new DataSourceManagerSEI_disassociateDataSource_RequestStruct();
        Object member = null;
        QName elementName;
        // This moves to the first child start tag, or to the wrapper end tag when the wrapper is
        // empty.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START) {
            if (elementName.equals(ns1_DataSourceId_1_QNAME)) {
                member = ns3_myDataSourceId_LiteralSerializer.deserialize(ns1_DataSourceId_1_QNAME, reader, context);
                // A null result from the delegate is refused, because the identifier is required.
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setDataSourceId_1((com.jalnorex.soap.prospect.api.datasource.DataSourceId) member);
                // After the one child, the next event must be the wrapper end tag, so a second
                // child fails verification.
                reader.nextElementContent();
                XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
                return instance;
            }
            else {
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_DataSourceId_1_QNAME, reader.getName()});
            }
        }
        else {
            // This is reached when the wrapper has no child element.
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
    }

    /**
     * The wrapper has no attributes, so nothing is written here.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceManagerSEI_disassociateDataSource_RequestStruct instance = (DataSourceManagerSEI_disassociateDataSource_RequestStruct)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceManagerSEI_disassociateDataSource_RequestStruct instance = (DataSourceManagerSEI_disassociateDataSource_RequestStruct)obj;
        // A null identifier is rejected instead of omitting the required element.
        if (instance.getDataSourceId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        // The child is written under its unqualified name, with no explicit type.
        ns3_myDataSourceId_LiteralSerializer.serialize(instance.getDataSourceId_1(), ns1_DataSourceId_1_QNAME, null, writer, context);
    }
}
