/*
 * Reads and writes the response struct of getRemoteDataSourceIds as literal XML whose single
 * child, result, holds a DataSourceIdArray. Both directions pass that child to the array
 * serializer fetched in initialize, so the registry must call initialize before any read or write.
 * Reading steps from the struct's start tag into the child, delegates it, then requires the
 * struct's end tag. Writing emits only that child. A null result is rejected in both directions,
 * so the struct never travels without its array.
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
import com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceIdArray;

import javax.xml.namespace.QName;

public class DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Child element name in the empty namespace, used both to match the incoming child and to name
     * the written one.
     */
    private static final QName ns1_result_QNAME = new QName("", "result");
    private static final QName ns4_DataSourceIdArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceIdArray");
    /**
     * Set only by initialize; a read or write that reaches this delegate before then fails with a
     * NullPointerException.
     */
    private CombinedSerializer ns4_myDataSourceIdArray_LiteralSerializer;

    /**
     * Same as the three-argument form with encodeType false.
     */
    public DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        // The true handed to the base class marks the struct as nullable.
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Lookup is keyed by the empty encoding, the Java class and the array's XML type; the
        // result is cast to CombinedSerializer because deserialize and serialize are called on it
        // with element names.
        ns4_myDataSourceIdArray_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", DataSourceIdArray.class, ns4_DataSourceIdArray_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct instance = new DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct();
        Object member = null;
        // Moves from the struct's start tag to its first child content; in the JAX-RPC reader,
        // state 1 is a start tag and state 2 an end tag.
        reader.nextElementContent();
        QName elementName = reader.getName();
        // An immediate end tag means an empty struct, which falls through to the
        // expectedElementName error carrying the end tag's name.
        if (reader.getState() == 1) {
            if (elementName.equals(ns1_result_QNAME)) {
                Object value = ns4_myDataSourceIdArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
                // A nil or empty result is refused, because the struct cannot hold a missing
                // array.
                if (value == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setResult((DataSourceIdArray) value);
                // One step past the result element must land on the struct's end tag, so a second
                // child such as another result fails verifyReaderState.
                reader.nextElementContent();
                XMLReaderUtil.verifyReaderState(reader, 2);
                return instance;
            }
            // A different first child, e.g. foo, reports both the expected result name and the
            // name actually found.
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_result_QNAME, reader.getName()});
        }
        throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct instance = (DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct) obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct instance = (DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct) obj;
        // Mirrors the null check in doDeserialize, so no struct is written that could not be read
        // back.
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        // Writes the result element with a null type QName, leaving any type handling to the array
        // serializer.
        ns4_myDataSourceIdArray_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
    }
}
