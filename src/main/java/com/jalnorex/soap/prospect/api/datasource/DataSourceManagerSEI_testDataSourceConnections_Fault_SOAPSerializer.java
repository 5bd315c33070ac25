/*
 * Handles the detail of a SOAP fault from testDataSourceConnections, where the only recognised
 * entry is a LocalizedException element. initialize must come before any use: after the base
 * setup, it fetches the LocalizedException serializer and that serializer's innermost serializer
 * from the registry. Reading goes through the outer serializer and writing through the innermost
 * one. When reading, a matching first entry is decoded and any later entries are skipped, while an
 * empty detail or an unrecognised first entry is passed to the inherited two-argument
 * deserializeDetail. When writing, the detail element is always produced and is filled only for a
 * LocalizedException.
 */
package com.jalnorex.soap.prospect.api.datasource;

import com.sun.xml.rpc.encoding.ArraySerializerBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class DataSourceManagerSEI_testDataSourceConnections_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {

    /**
     * The element name and the type name share one qualified name. The element name picks out the
     * entry on input and labels it on output.
     */
    private static final QName ns1_LocalizedException_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private static final QName ns1_LocalizedException_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");

    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    /**
     * Innermost layer of the serializer above; writing goes through it rather than through the
     * outer serializer the registry handed back.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;

    private static final int COM_JALNOREX_SOAP_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;

    public DataSourceManagerSEI_testDataSourceConnections_Fault_SOAPSerializer(boolean unused,
            boolean ignoreExtraElements) {
        super(unused, ignoreExtraElements);
    }

    @Override
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The base class is initialized from the same registry before the LocalizedException
        // serializers are looked up.
        super.initialize(registry);

        ns1_myLocalizedException_LiteralSerializer =
            (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
                "",
                com.jalnorex.soap.common.exception.LocalizedException.class, ns1_LocalizedException_TYPE_QNAME);
           ns1_myLocalizedException_LiteralSerializer_Serializer = ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
    }

    protected Object deserializeDetail(SOAPDeserializationState state,
            XMLReader reader,
            SOAPDeserializationContext context,
            SOAPFaultInfo faultInfo) throws Exception {
        Object deserializedDetail = null;
        boolean lookingAtDetailEntry = true;
        String encodingStyle = null;
        Object obj;
        QName detailEntryName;
        QName detailEntryType;

        // first account for doc/lit where there is no detail entry
        reader.nextElementContent();
        // If the first advance already lands on END, the detail element has no children, and the
        // inherited handling deals with it.
        if (reader.getState() == XMLReader.END) {
            return deserializeDetail(reader, context);
        }

        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);

        // now check to see if we are looking at a detail entry that matches
        // or if this is the literal wrapper for the data
        detailEntryName = reader.getName();
        detailEntryType = getType(reader);

        // The entry is decoded here only when its name matches and the type from getType is
        // absent, equals the serializer's XML type, or is the SOAP-encoded array type for an array
        // serializer. For instance, a LocalizedException element without a type attribute is
        // accepted, while one declaring a different type is passed to the inherited handling.
        if (detailEntryName.equals(ns1_LocalizedException_QNAME) &&
            (detailEntryType == null ||
             detailEntryType.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType()) ||
             ((ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase) &&
              detailEntryType.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {
            obj = ns1_myLocalizedException_LiteralSerializer.deserialize(
                ns1_LocalizedException_QNAME, reader, context);
            lookingAtDetailEntry = true;
            // Leaves the decoded entry so that the skip below begins at the next sibling or at the
            // detail end tag.
            reader.nextElementContent();
            deserializedDetail = obj;
        } else {
            return deserializeDetail(reader, context);
        }

        // Only the first matching entry is kept and the rest are skipped; afterwards the reader
        // must be at the detail end tag, or verifyReaderState throws.
        skipRemainingDetailEntries(reader);
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

        return (lookingAtDetailEntry ? deserializedDetail : state);
    }

    protected void serializeDetail(Object detail,
            XMLWriter writer,
            SOAPSerializationContext context) throws Exception {
        // A null detail is refused before any output, so no detail element is left open.
        if (detail == null) {
            throw new SerializationException("soap.unexpectedNull");
        }

        writer.startElement(DETAIL_QNAME);

        boolean pushedEncoding = false;
        // encodingStyle refers to the field inherited from SOAPFaultInfoSerializer. If it is set,
        // it is pushed for the detail's contents and popped once the end tag is written.
        if (encodingStyle != null) {
            context.pushEncodingStyle(encodingStyle, writer);
            pushedEncoding = true;
        }

        // A detail of any other type yields an empty detail element, with no error.
        if (detail instanceof com.jalnorex.soap.common.exception.LocalizedException) {
            ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(
                detail, ns1_LocalizedException_QNAME, null, writer, context);
        }

        writer.endElement();
        if (pushedEncoding) {
            context.popEncodingStyle();
        }
    }

}
