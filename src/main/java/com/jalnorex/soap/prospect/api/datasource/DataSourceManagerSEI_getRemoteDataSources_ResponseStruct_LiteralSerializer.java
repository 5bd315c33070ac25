/*
 * Converts the getRemoteDataSources response wrapper to and from literal XML. The wrapper's single
 * result element is a DataSourceArray, which is handled by a serializer taken from the type
 * registry. initialize has to run first, because doDeserialize and doSerialize both use the field
 * it sets. Reading requires exactly one result child and then the wrapper's end tag. Writing
 * produces that child and rejects a missing result, so the member is mandatory in both directions.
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

public class DataSourceManagerSEI_getRemoteDataSources_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    /**
     * Unqualified name of the sole child element, used both to match on input and to name the
     * output.
     */
    private static final QName ns1_result_QNAME = new QName("", "result");
    private static final QName ns4_DataSourceArray_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceArray");

    /**
     * Assigned only in initialize; it is null before that call, so serializing or deserializing
     * earlier throws a NullPointerException.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns4_myDataSourceArray_LiteralSerializer;

    public DataSourceManagerSEI_getRemoteDataSources_ResponseStruct_LiteralSerializer(QName type,
            String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DataSourceManagerSEI_getRemoteDataSources_ResponseStruct_LiteralSerializer(
            QName type,
            String encodingStyle,
            boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Looks up the array serializer by its Java class and the DataSourceArray XML type name
        // declared above.
        ns4_myDataSourceArray_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
            "",
            com.jalnorex.soap.prospect.api.datasource.DataSourceArray.class, ns4_DataSourceArray_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader,
            SOAPDeserializationContext context) throws Exception {
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_ResponseStruct instance = new com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_ResponseStruct();
        Object member = null;
        QName elementName;

        // Advances to the first child of the wrapper. An empty wrapper leaves the reader at END,
        // which the outer else turns into literal.expectedElementName.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START) {
            // Anything but the plain name result, for example a namespaced result element, raises
            // literal.unexpectedElementName listing the expected and the found names.
            if (elementName.equals(ns1_result_QNAME)) {
                    member = ns4_myDataSourceArray_LiteralSerializer.deserialize(
                        ns1_result_QNAME, reader, context);
                // A nil array is refused, so every struct returned from here holds a non-null
                // result.
                if (member == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setResult( (com.jalnorex.soap.prospect.api.datasource.DataSourceArray) member);
            }
            else {
                throw new DeserializationException(
                    "literal.unexpectedElementName", new Object[] {ns1_result_QNAME, reader.getName()});
            }
        }
        else {
            throw new DeserializationException(
                "literal.expectedElementName", reader.getName().toString());
        }
        // Moves past result. If a second element followed, the reader would be at START, and
        // verifyReaderState would reject it instead of skipping it.
        reader.nextElementContent();
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(Object obj,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        // No attributes are written; the cast just throws ClassCastException for an object of the
        // wrong type.
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_ResponseStruct instance =
            (com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_ResponseStruct) obj;
    }

    public void doSerialize(Object obj,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_ResponseStruct instance =
            (com.jalnorex.soap.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_ResponseStruct) obj;

        // Matches the read-side null check, so a response without its array is never written.
        if (instance.getResult() == null) {
            throw new com.sun.xml.rpc.encoding.SerializationException(
                "literal.unexpectedNull");
        }
        ns4_myDataSourceArray_LiteralSerializer.serialize(
            instance.getResult(), ns1_result_QNAME, null, writer, context);
    }

}
