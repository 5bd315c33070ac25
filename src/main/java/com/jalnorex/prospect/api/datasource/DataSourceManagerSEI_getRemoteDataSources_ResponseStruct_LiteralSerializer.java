/*
 * Converts the response struct of getRemoteDataSources to and from literal XML with one child,
 * result, carrying a DataSourceArray. initialize must run before either direction, because reading
 * and writing both delegate that child to the DataSourceArray serializer it fetches. doDeserialize
 * enters the struct, decodes the single result, and insists the struct closes right after it.
 * doSerialize writes only that result. Both directions throw on a null array.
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
import com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceArray;

import javax.xml.namespace.QName;

public class DataSourceManagerSEI_getRemoteDataSources_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Unqualified child name shared by the reader's match and the writer's output.
     */
    private static final QName ns1_result_QNAME = new QName("", "result");
    private static final QName ns4_DataSourceArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceArray");
    /**
     * Stays null until initialize runs, so the delegate calls below would fail with a
     * NullPointerException if made earlier.
     */
    private CombinedSerializer ns4_myDataSourceArray_LiteralSerializer;

    public DataSourceManagerSEI_getRemoteDataSources_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
        // Delegates with encodeType set to false.
        this(type, encodingStyle, false);
    }

    public DataSourceManagerSEI_getRemoteDataSources_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        // Passing true to the base class declares the struct nullable.
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Resolved by empty encoding, DataSourceArray class and the array XML type, then cast so
        // element-named serialize and deserialize calls are available.
        ns4_myDataSourceArray_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", DataSourceArray.class, ns4_DataSourceArray_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DataSourceManagerSEI_getRemoteDataSources_ResponseStruct instance = new DataSourceManagerSEI_getRemoteDataSources_ResponseStruct();
        Object member = null;
        // Advances from the struct's start tag; a resulting state of 1 means a child start tag,
        // and 2 means the struct's end tag.
        reader.nextElementContent();
        QName elementName = reader.getName();
        if (reader.getState() == 1) {
            // Only result is accepted as the first child; anything else, e.g. item, raises
            // unexpectedElementName listing result and item.
            if (elementName.equals(ns1_result_QNAME)) {
                Object value = ns4_myDataSourceArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
                // A null from the array serializer is treated as an error rather than stored.
                if (value == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setResult((DataSourceArray) value);
                // The struct must close directly after result; any extra child makes
                // verifyReaderState throw.
                reader.nextElementContent();
                XMLReaderUtil.verifyReaderState(reader, 2);
                return instance;
            }
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_result_QNAME, reader.getName()});
        }
        // Reached when the struct ends before any child, naming the end tag that was found.
        throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceManagerSEI_getRemoteDataSources_ResponseStruct instance = (DataSourceManagerSEI_getRemoteDataSources_ResponseStruct) obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceManagerSEI_getRemoteDataSources_ResponseStruct instance = (DataSourceManagerSEI_getRemoteDataSources_ResponseStruct) obj;
        // Keeps writing consistent with reading, which also rejects a missing array.
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        // Emits result with a null type QName; the array serializer decides how the content is
        // encoded.
        ns4_myDataSourceArray_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
    }
}
