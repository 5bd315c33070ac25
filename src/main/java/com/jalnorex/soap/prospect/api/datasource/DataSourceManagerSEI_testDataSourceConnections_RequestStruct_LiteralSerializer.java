/*
 * Converts the testDataSourceConnections request wrapper to and from literal XML. The wrapper
 * holds exactly one DataSource_1 element, and a registry-provided DataSource serializer converts
 * its contents. initialize must be called before either direction, since both doDeserialize and
 * doSerialize depend on the field it assigns. Reading accepts one DataSource_1 child followed by
 * the wrapper's end tag. Writing emits that child and rejects a null data source, so the argument
 * is required both ways.
 */
package com.jalnorex.soap.prospect.api.datasource;

import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class DataSourceManagerSEI_testDataSourceConnections_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    /**
     * Name of the single child element, in no namespace; it is matched on input and written on
     * output.
     */
    private static final QName ns1_DataSource_1_QNAME = new QName("", "DataSource_1");
    private static final QName ns3_DataSource_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");

    /**
     * Set only by initialize; it stays null before that, so an earlier serialize or deserialize
     * call ends in a NullPointerException.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDataSource_LiteralSerializer;

    public DataSourceManagerSEI_testDataSourceConnections_RequestStruct_LiteralSerializer(QName type,
            String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DataSourceManagerSEI_testDataSourceConnections_RequestStruct_LiteralSerializer(
            QName type,
            String encodingStyle,
            boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Obtains the DataSource serializer by its Java class and the DataSource XML type name
        // declared above.
        ns3_myDataSource_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
            "",
            com.jalnorex.soap.prospect.api.datasource.DataSource.class, ns3_DataSource_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader,
            SOAPDeserializationContext context) throws Exception {
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_RequestStruct instance = new com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_RequestStruct();
        Object member = null;
        QName elementName;

        // Moves to the wrapper's first child. If the wrapper is empty, the reader is at END and
        // the outer else throws literal.expectedElementName.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            // Only the unqualified DataSource_1 name is accepted. Another name, for example a
            // namespaced DataSource_1, raises literal.unexpectedElementName naming both the
            // expected and the actual element.
            if (elementName.equals(ns1_DataSource_1_QNAME)) {
                    member = ns3_myDataSource_LiteralSerializer.deserialize(
                        ns1_DataSource_1_QNAME, reader, context);
                // A nil data source is rejected, so any struct this method returns has a non-null
                // DataSource_1.
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setDataSource_1( (com.jalnorex.soap.prospect.api.datasource.DataSource) member);
            }
            else {
                throw new DeserializationException(
                    "literal.unexpectedElementName", new Object[] {ns1_DataSource_1_QNAME, reader.getName()});
            }
        }
        else {
            throw new DeserializationException(
                "literal.expectedElementName", reader.getName().toString());
        }
        // Steps past DataSource_1. An extra element after it would leave the reader at START, and
        // verifyReaderState would throw instead of ignoring it.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(Object obj,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        // No attributes are written; the cast only throws ClassCastException for an object that is
        // not this request type.
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_RequestStruct instance =
            (com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_RequestStruct) obj;
    }

    public void doSerialize(Object obj,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_RequestStruct instance =
            (com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_RequestStruct) obj;

        // Matches the null check on reading, so a request without a data source is never sent.
        if (instance.getDataSource_1() == null) {
            throw new com.sun.xml.rpc.encoding.SerializationException(
                "literal.unexpectedNull");
        }
        ns3_myDataSource_LiteralSerializer.serialize(
            instance.getDataSource_1(), ns1_DataSource_1_QNAME, null, writer, context);
    }

}
