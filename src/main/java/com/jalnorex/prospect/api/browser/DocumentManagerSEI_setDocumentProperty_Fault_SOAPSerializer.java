/*
 * Reads and writes the detail part of a SOAP fault for the setDocumentProperty operation, where
 * the one recognized entry is a LocalizedException. Calling initialize is required first, since it
 * resolves the LocalizedException serializer from the type mapping registry and stores its
 * innermost serializer for writing. deserializeDetail keeps the first entry when name and type
 * match and delegates everything else to the base class. serializeDetail emits a detail element
 * around a LocalizedException.
 */
package com.jalnorex.prospect.api.browser;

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

public class DocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
    /**
     * Incoming entries are matched by this element QName, and written entries carry it. The type
     * QName has identical parts but is used only for the registry lookup.
     */
    final private static QName localizedExceptionQName = new QName(
        "http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    final private static QName localizedExceptionTypeQName = new QName(
        "http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    final private static int LOCALIZED_EXCEPTION_INDEX = 0;
    /**
     * These stay null until initialize. The outer serializer reads entries and the innermost one
     * writes them.
     */
    private CombinedSerializer localizedExceptionSerializer;
    private CombinedSerializer localizedExceptionInnermostSerializer;

    public DocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer(boolean encodeType, boolean isNullable) {
        super(encodeType, isNullable);
    }

    @Override
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        super.initialize(registry);
        localizedExceptionSerializer = (CombinedSerializer) registry
            .getSerializer("", LocalizedException.class,
                           localizedExceptionTypeQName);
        localizedExceptionInnermostSerializer = localizedExceptionSerializer
            .getInnermostSerializer();
    }

    protected Object deserializeDetail(SOAPDeserializationState detailState,
                                       XMLReader detailReader,
                                       SOAPDeserializationContext context,
                                       SOAPFaultInfo faultInfo) throws Exception {
        Object theEx,
            theLocalizedException,
            fault,
 exceptionEx = null, runtimeEx = null;

        // Advances into the detail. If its end comes at once, there are no entries, and the base
        // class's reader-only overload supplies the result.
        detailReader.nextElementContent();
        if (detailReader.getState() == XMLReader.END) {
            return deserializeDetail(detailReader, context);
        }
        XMLReaderUtil.verifyReaderState(detailReader, XMLReader.START);
        QName entryName = detailReader.getName();
        // Declared type of the entry, possibly null, which the next condition tolerates.
        QName entryType = getType(detailReader);

        // A name match is needed, plus one of these: no type, the serializer's own XML type, or
        // the SOAP-encoding array type with an array serializer. An entry that has the right name
        // and any other type is passed to the base class.
        if (entryName.equals(localizedExceptionQName)
            && (entryType == null
                || entryType.equals(localizedExceptionSerializer.getXmlType()) || (localizedExceptionSerializer instanceof ArraySerializerBase && entryType
                .equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {
            theLocalizedException = (Detail) localizedExceptionSerializer
                .deserialize(localizedExceptionQName, detailReader, context);
        } else {
            return deserializeDetail(detailReader, context);
        }

        // Any entries after the accepted one are skipped, so only the first is used, and the
        // reader has to finish on the detail end tag.
        detailReader.nextElementContent();
        skipRemainingDetailEntries(detailReader);

        XMLReaderUtil.verifyReaderState(detailReader, XMLReader.END);
        return true ? theLocalizedException : detailState;

    }

    protected void serializeDetail(Object detail, XMLWriter writer,
                                   SOAPSerializationContext context) throws Exception {
        boolean pushedEncodingStyle = false;
        // Null is refused before the detail start tag is written.
        if (detail == null) {
            throw new SerializationException("soap.unexpectedNull");
        }
        writer.startElement(DETAIL_QNAME);
        if (encodingStyle != null) {
            context.pushEncodingStyle(encodingStyle, writer);
        }
        // A detail object that is not a LocalizedException leaves the detail element empty.
        if (detail instanceof LocalizedException) {
            localizedExceptionInnermostSerializer.serialize(detail,
                                                            localizedExceptionQName,
                                                            null, writer,
                                                            context);
        }

        writer.endElement();
        if (pushedEncodingStyle) {
            context.popEncodingStyle();
        }
    }

}
