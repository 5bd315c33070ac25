/*
 * Reads and writes the SOAP fault detail for associateDataSource, mapping a LocalizedException
 * entry to and from XML. initialize chains to the base class and then takes the LocalizedException
 * serializer from the registry, using its wrapped form for reading and its innermost serializer
 * for writing. On input, only a first detail entry whose name and xsi:type match is decoded;
 * anything else, including an empty detail, goes to the base class's generic detail handling. On
 * output, the detail element is always written, but it holds the exception only when the object
 * really is a LocalizedException.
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
import com.jalnorex.soap.common.exception.LocalizedException;

import javax.xml.namespace.QName;

public class DataSourceManagerSEI_associateDataSource_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
    /**
     * Element name expected for the exception entry inside the detail.
     */
    private static final QName LOCALIZED_EXCEPTION_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    /**
     * Schema type used for the registry lookup; it is the same qualified name as the element.
     */
    private static final QName LOCALIZED_EXCEPTION_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private CombinedSerializer localizedExceptionLiteralSerializer;
    private CombinedSerializer localizedExceptionSerializer;
    private static final int LOCALIZED_EXCEPTION_INDEX = 0;

    public DataSourceManagerSEI_associateDataSource_Fault_SOAPSerializer(boolean encodeType, boolean isNullable) {
        super(encodeType, isNullable);
    }

    @Override
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Runs the base class's own registry setup before this class adds its serializers.
        super.initialize(registry);
        this.localizedExceptionLiteralSerializer = (CombinedSerializer)registry.getSerializer("", LocalizedException.class, LOCALIZED_EXCEPTION_TYPE_QNAME);
        // Writing goes straight through the innermost serializer under any wrapping layers, while
        // reading keeps the wrapped one from the registry.
        this.localizedExceptionSerializer = this.localizedExceptionLiteralSerializer.getInnermostSerializer();
    }

    protected Object deserializeDetail(SOAPDeserializationState state, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo fault) throws Exception {
        boolean hasMoreEntries = true;
        Object localizedException = null;
        Object target = null;
        Object secondEntry = null;
        Object thirdEntry = null;
        // Moves from the detail start tag onto its first entry, or onto its end tag.
        reader.nextElementContent();
        // State 2 is an end tag, so an empty detail is passed to the base class.
        if (reader.getState() == 2) {
            return this.deserializeDetail(reader, context);
        } else {
            // Any other state than a start tag is rejected before the entry's name and type are
            // read.
            XMLReaderUtil.verifyReaderState(reader, 1);
            QName entryName = reader.getName();
            // getType reads the entry's xsi:type and gives null when none is present.
            QName entryType = this.getType(reader);
            // The entry matches on name and then on type: no xsi:type, the registered
            // LocalizedException type, or a SOAP-encoded Array when the serializer is an array
            // serializer. For example, <LocalizedException xsi:type="x:Other"> fails here and goes
            // to the base class.
            if (entryName.equals(LOCALIZED_EXCEPTION_QNAME) && (entryType == null || entryType.equals(this.localizedExceptionLiteralSerializer.getXmlType()) || this.localizedExceptionLiteralSerializer instanceof ArraySerializerBase && entryType.equals(SOAPConstants.QNAME_ENCODING_ARRAY))) {
                localizedException = this.localizedExceptionLiteralSerializer.deserialize(LOCALIZED_EXCEPTION_QNAME, reader, context);
                reader.nextElementContent();
            } else {
                return this.deserializeDetail(reader, context);
            }

            // Only the first entry is decoded; later siblings are skipped so the reader can arrive
            // at the detail's end tag.
            this.skipRemainingDetailEntries(reader);
            XMLReaderUtil.verifyReaderState(reader, 2);
            return hasMoreEntries ? localizedException : state;
        }
    }

    protected void serializeDetail(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        if (obj == null) {
            // A null fault object is rejected before any XML is written.
            throw new SerializationException("soap.unexpectedNull");
        } else {
            // DETAIL_QNAME comes from the base class; this element is opened even when no entry is
            // written inside it.
            writer.startElement(DETAIL_QNAME);
            boolean encodingStylePushed = false;
            // Pushes this serializer's encoding style onto the context only when one is
            // configured.
            if (this.encodingStyle != null) {
                context.pushEncodingStyle(this.encodingStyle, writer);
            }

            // Any object other than a LocalizedException produces an empty detail element.
            if (obj instanceof LocalizedException) {
                this.localizedExceptionSerializer.serialize(obj, LOCALIZED_EXCEPTION_QNAME, null, writer, context);
            }

            // Closes the detail element opened above.
            writer.endElement();
            if (encodingStylePushed) {
                context.popEncodingStyle();
            }

        }
    }
}
