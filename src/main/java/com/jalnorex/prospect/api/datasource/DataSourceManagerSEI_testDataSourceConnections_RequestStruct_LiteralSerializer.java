/*
 * Turns the request struct of testDataSourceConnections into literal XML and back, with a single
 * child, DataSource_1, holding a DataSource. The DataSource serializer obtained in initialize does
 * the child's work in both directions, so initialize must precede any use. Reading requires
 * exactly that one child and then the struct's end tag. Writing emits only that child. A null
 * DataSource is an error either way.
 */
package com.jalnorex.prospect.api.datasource;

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

public class DataSourceManagerSEI_testDataSourceConnections_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Child name in the empty namespace, matched on read and written on output.
     */
    private static final QName ns1_DataSource_1_QNAME = new QName("", "DataSource_1");
    private static final QName ns3_DataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
    /**
     * Null until initialize assigns it; earlier delegate calls would throw a NullPointerException.
     */
    private CombinedSerializer ns3_myDataSource_LiteralSerializer;

    public DataSourceManagerSEI_testDataSourceConnections_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
        // Forwards with encodeType false.
        this(type, encodingStyle, false);
    }

    public DataSourceManagerSEI_testDataSourceConnections_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        // The true argument makes the base class treat the struct as nullable.
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Looked up by empty encoding, DataSource class and DataSource XML type, then cast for the
        // element-named calls below.
        ns3_myDataSource_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", DataSource.class, ns3_DataSource_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DataSourceManagerSEI_testDataSourceConnections_RequestStruct instance = new DataSourceManagerSEI_testDataSourceConnections_RequestStruct();
        Object member = null;
        // Steps from the struct's start tag; state 1 afterwards is a child start tag, and state 2
        // is the struct's end tag.
        reader.nextElementContent();
        QName elementName = reader.getName();
        if (reader.getState() == 1) {
            // Any other first child, e.g. DataSource_2, raises unexpectedElementName with the
            // expected and actual names.
            if (elementName.equals(ns1_DataSource_1_QNAME)) {
                Object value = ns3_myDataSource_LiteralSerializer.deserialize(ns1_DataSource_1_QNAME, reader, context);
                // The request cannot carry a missing DataSource, so null is rejected.
                if (value == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setDataSource_1((DataSource) value);
                // The struct must end immediately after DataSource_1, so a trailing sibling fails
                // verifyReaderState.
                reader.nextElementContent();
                XMLReaderUtil.verifyReaderState(reader, 2);
                return instance;
            }
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_DataSource_1_QNAME, reader.getName()});
        }
        // An empty struct ends up here, reporting its own end tag's name.
        throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceManagerSEI_testDataSourceConnections_RequestStruct instance = (DataSourceManagerSEI_testDataSourceConnections_RequestStruct) obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceManagerSEI_testDataSourceConnections_RequestStruct instance = (DataSourceManagerSEI_testDataSourceConnections_RequestStruct) obj;
        // Mirrors the read-side check, so every written request can be read back.
        if (instance.getDataSource_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        // Writes DataSource_1 with a null type QName, leaving encoding details to the DataSource
        // serializer.
        ns3_myDataSource_LiteralSerializer.serialize(instance.getDataSource_1(), ns1_DataSource_1_QNAME, null, writer, context);
    }
}
