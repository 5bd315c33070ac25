/*
 * Converts the associateDataSource request wrapper to and from literal XML with one required
 * child, "DataSourceId_1", holding a DataSourceId. initialize must be called first so that the
 * DataSourceId serializer both directions use is available. Both directions reject a missing or
 * null DataSourceId, so an encoded request always carries exactly one such element.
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

public class DataSourceManagerSEI_associateDataSource_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Unqualified element name of the request's only parameter.
     */
    private static final QName DATA_SOURCE_ID_1_QNAME = new QName("", "DataSourceId_1");
    /**
     * Registry key for the DataSourceId serializer; it does not appear in the output.
     */
    private static final QName DATA_SOURCE_ID_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    /**
     * Null until initialize runs; using the serializer earlier throws NullPointerException.
     */
    private CombinedSerializer dataSourceIdSerializer;

    public DataSourceManagerSEI_associateDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DataSourceManagerSEI_associateDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        this.dataSourceIdSerializer = (CombinedSerializer)registry.getSerializer("", DataSourceId.class, DATA_SOURCE_ID_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DataSourceManagerSEI_associateDataSource_RequestStruct instance = new DataSourceManagerSEI_associateDataSource_RequestStruct();
        Object member = null;
        // Steps onto the wrapper's first child, or onto its end tag if it has none.
        reader.nextElementContent();
        QName elementName = reader.getName();
        // State 1 means a start tag; an empty request wrapper reaches an end tag here and fails,
        // because the parameter is mandatory.
        if (reader.getState() != 1) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        } else {
            if (elementName.equals(DATA_SOURCE_ID_1_QNAME)) {
                member = this.dataSourceIdSerializer.deserialize(DATA_SOURCE_ID_1_QNAME, reader, context);
                // A DataSourceId that decodes to null, for example a nil element, is refused
                // rather than stored.
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }

                instance.setDataSourceId_1((DataSourceId)member);
                reader.nextElementContent();
            } else {
                // Reports the expected "DataSourceId_1" together with the name actually found.
                Object[] args = new Object[]{DATA_SOURCE_ID_1_QNAME, reader.getName()};
                throw new DeserializationException("literal.unexpectedElementName", args);
            }

            // An extra child after the parameter leaves the reader on a start tag, and this
            // end-tag check throws.
            XMLReaderUtil.verifyReaderState(reader, 2);
            return instance;
        }
    }

    /**
     * The request wrapper has no attributes; the cast only checks the argument type.
     */
    public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceManagerSEI_associateDataSource_RequestStruct objValue = (DataSourceManagerSEI_associateDataSource_RequestStruct)instance;
    }

    public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceManagerSEI_associateDataSource_RequestStruct objValue = (DataSourceManagerSEI_associateDataSource_RequestStruct)instance;
        // Null is rejected before anything is written, matching the null check in doDeserialize so
        // that output can always be read back.
        if (objValue.getDataSourceId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        } else {
            // Writes the parameter under "DataSourceId_1" with no callback.
            this.dataSourceIdSerializer.serialize(objValue.getDataSourceId_1(), DATA_SOURCE_ID_1_QNAME, null, writer, context);
        }
    }
}
