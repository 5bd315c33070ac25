/*
 * Reads and writes the detail part of SOAP faults raised by getRemoteDataSources, where the one
 * known detail entry is a LocalizedException. initialize must run first: it initializes the base
 * class, looks up the literal LocalizedException serializer, and unwraps its innermost serializer.
 * The looked-up serializer is used for reading and the innermost one for writing. On reading, a
 * first entry matching by name and type is decoded and later entries are skipped. An empty or
 * unrecognised detail goes to the inherited two-argument deserializeDetail. On writing, the
 * exception is wrapped in a detail element.
 */
package com.jalnorex.prospect.api.datasource;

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
import com.jalnorex.common.exception.LocalizedException;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;

public class DataSourceManagerSEI_getRemoteDataSources_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
    private static final QName ns1_LocalizedException_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private static final QName ns1_LocalizedException_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;
    /**
     * Wrapping serializer used to read entries and to supply the XML type that incoming entries
     * are checked against.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    /**
     * Derived from the field above, so it is valid only after that lookup in initialize.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;

    public DataSourceManagerSEI_getRemoteDataSources_Fault_SOAPSerializer(boolean encodeType, boolean nillable) {
        super(encodeType, nillable);
    }

    @Override
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Base initialization comes first so the inherited serializers are ready before this class
        // adds its own.
        super.initialize(registry);
        this.ns1_myLocalizedException_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", LocalizedException.class, ns1_LocalizedException_TYPE_QNAME);
        // Must follow the lookup; calling it earlier would dereference a null field.
        this.ns1_myLocalizedException_LiteralSerializer_Serializer = this.ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
    }

    protected Object deserializeDetail(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo fault) throws Exception {
        boolean is_user_exception = true;
        Object value = null;
        Object istemp_0 = null;
        Object javamembers_COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION = null;
        Object obj_exception_ = null;
        // Steps from the detail start tag to its first entry or, if there is none, to the detail
        // end tag.
        reader.nextElementContent();
        // An empty detail element is left to the inherited handling.
        if (reader.getState() == 2) {
            return deserializeDetail(reader, context);
        }
        XMLReaderUtil.verifyReaderState(reader, 1);
        QName detailEntryName = reader.getName();
        // The entry's declared type, which is null when the element carries no type attribute.
        QName detailEntryType = getType(reader);
        // Accepts the entry when its name matches and its type is absent, equals the serializer's
        // XML type, or is the SOAP-encoding array type while the serializer is an array
        // serializer. For example, a correctly named entry whose type is some other QName falls
        // through to the inherited handling.
        if (detailEntryName.equals(ns1_LocalizedException_QNAME) && (detailEntryType == null || detailEntryType.equals(this.ns1_myLocalizedException_LiteralSerializer.getXmlType()) || ((this.ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase) && detailEntryType.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {
            Object detailEntry = (Detail) this.ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME, reader, context);
            // Moves past the decoded entry so skipRemainingDetailEntries starts at the next
            // sibling or the detail end tag.
            reader.nextElementContent();
            skipRemainingDetailEntries(reader);
            // After skipping, the reader must sit on the detail end tag.
            XMLReaderUtil.verifyReaderState(reader, 2);
            return is_user_exception ? detailEntry : state;
        }
        return deserializeDetail(reader, context);
    }

    protected void serializeDetail(Object detail, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        boolean addedEncodingStyle = false;
        // A null detail is refused before any output, so no half-written detail element is left
        // behind.
        if (detail == null) {
            throw new SerializationException("soap.unexpectedNull");
        }
        writer.startElement(DETAIL_QNAME);
        // The configured encoding style is pushed right after the detail start tag, so it applies
        // to the entry written inside.
        if (this.encodingStyle != null) {
            context.pushEncodingStyle(this.encodingStyle, writer);
        }
        if (detail instanceof LocalizedException) {
            // Writes through the innermost serializer under the LocalizedException element name,
            // with no explicit type QName.
            this.ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(detail, ns1_LocalizedException_QNAME, null, writer, context);
        }
        writer.endElement();
        if (addedEncodingStyle) {
            context.popEncodingStyle();
        }
    }
}
