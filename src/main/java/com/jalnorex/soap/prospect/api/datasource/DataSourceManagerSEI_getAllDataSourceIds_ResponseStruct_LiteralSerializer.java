/*
 * Reads and writes the literal XML wrapper of the getAllDataSourceIds response, whose one required
 * child is result holding a DataSourceIdArray. initialize must run first, because it fetches the
 * DataSourceIdArray serializer from the registry. Both directions delegate the child's content to
 * that serializer. The wrapper has no attributes, and a null or absent result is an error on both
 * reading and writing.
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

public class DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    /**
     * The empty namespace makes the result element unqualified.
     */
    private static final QName ns1_result_QNAME = new QName("", "result");
    private static final QName ns4_DataSourceIdArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceIdArray");
    /**
     * This is null until initialize, and it is used to read and write the result child.
     */
    private CombinedSerializer ns4_myDataSourceIdArray_LiteralSerializer;

    public DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
        // This form turns type encoding off.
        this(type, encodingStyle, false);
    }

    public DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns4_myDataSourceIdArray_LiteralSerializer = (
            (CombinedSerializer) registry.getSerializer("", DataSourceIdArray.class,
               ns4_DataSourceIdArray_TYPE_QNAME));
    }

    /**
     * One result child is required. For example, a single result element followed by the wrapper
     * end tag gives an instance holding the decoded array. Any other first element raises
     * unexpectedElementName, and an empty wrapper raises expectedElementName.
     */
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct instance = new DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct();
        Object member = null;
        QName elementName;
        // This moves to the first child start tag, or to the wrapper end tag when there is no
        // child.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START) {
            if (elementName.equals(ns1_result_QNAME)) {
                member = ns4_myDataSourceIdArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
                // A null array from the delegate is refused, because the child is required.
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setResult((com.jalnorex.soap.prospect.api.datasource.DataSourceIdArray) member);
                // The wrapper must close right after result, so an extra child fails this check.
                reader.nextElementContent();
                XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
                return instance;
            }
            else {
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {ns1_result_QNAME, reader.getName()});
            }
        }
        else {
            // This is reached when the wrapper holds no child element.
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
    }

    /**
     * No attributes belong to the wrapper, so nothing is written.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct instance = (DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct instance = (DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct)obj;
        // A null result is an error, not an omitted element.
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        // The array is written under the unqualified result name, with no explicit type.
        ns4_myDataSourceIdArray_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
    }
}
