/*
 * Converts the associateDataSource response wrapper to and from literal XML with one mandatory
 * child, "result", which holds a DataSource. initialize must run before use to obtain the
 * DataSource serializer that both directions delegate to. A missing, misnamed, extra or null
 * result makes reading or writing throw, so a valid response always has exactly one "result"
 * element.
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

public class DataSourceManagerSEI_associateDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Unqualified name of the response's single result element.
     */
    private static final QName RESULT_QNAME = new QName("", "result");
    /**
     * Type used to find the DataSource serializer in the registry.
     */
    private static final QName DATA_SOURCE_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
    /**
     * Assigned by initialize and null before that.
     */
    private CombinedSerializer dataSourceSerializer;

    public DataSourceManagerSEI_associateDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DataSourceManagerSEI_associateDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        this.dataSourceSerializer = (CombinedSerializer)registry.getSerializer("", DataSource.class, DATA_SOURCE_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DataSourceManagerSEI_associateDataSource_ResponseStruct instance = new DataSourceManagerSEI_associateDataSource_ResponseStruct();
        Object member = null;
        // Advances from the response start tag onto its first child, or onto its end tag.
        reader.nextElementContent();
        QName elementName = reader.getName();
        // The state must be 1, a start tag; an empty response has no result and throws here.
        if (reader.getState() != 1) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        } else {
            if (elementName.equals(RESULT_QNAME)) {
                // The DataSource serializer reads the whole "result" element, and a null outcome
                // is refused just below.
                member = this.dataSourceSerializer.deserialize(RESULT_QNAME, reader, context);
                // Null results, such as a nil "result" element, throw instead of leaving the field
                // unset.
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }

                instance.setResult((DataSource)member);
                reader.nextElementContent();
            } else {
                // The error names both the expected "result" and the element actually found.
                Object[] args = new Object[]{RESULT_QNAME, reader.getName()};
                throw new DeserializationException("literal.unexpectedElementName", args);
            }

            // Requires the response's end tag next, so any sibling after "result" is rejected.
            XMLReaderUtil.verifyReaderState(reader, 2);
            return instance;
        }
    }

    /**
     * The response has no attributes; the cast only rejects a wrong argument type.
     */
    public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceManagerSEI_associateDataSource_ResponseStruct objValue = (DataSourceManagerSEI_associateDataSource_ResponseStruct)instance;
    }

    public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceManagerSEI_associateDataSource_ResponseStruct objValue = (DataSourceManagerSEI_associateDataSource_ResponseStruct)instance;
        // Refusing null here keeps the output readable by doDeserialize, which also requires a
        // non-null result.
        if (objValue.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        } else {
            // Writes the DataSource as the "result" element, with no callback.
            this.dataSourceSerializer.serialize(objValue.getResult(), RESULT_QNAME, null, writer, context);
        }
    }
}
