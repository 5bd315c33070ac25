/*
 * Reads and writes the detail section of a SOAP fault raised by getTaskStatus, mapping a
 * LocalizedException detail entry to an object through a serializer fetched from the registry.
 * initialize must be called first, because it runs the base class's initialize and then fills both
 * delegate fields. On reading, a recognised LocalizedException entry is deserialized and any later
 * entries are skipped; every other shape is handed to the base class's generic detail handling. On
 * writing, the detail element is opened and closed for any non-null instance, with a
 * LocalizedException body only when the instance is one.
 */
package com.jalnorex.soap.prospect.api.statusmonitor;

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

public class StatusMonitorManagerSEI_getTaskStatus_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {

    /**
     * Same namespace and local part as the type name below; this one is compared against element
     * names, while the other keys the registry lookup.
     */
    private static final QName ns1_LocalizedException_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private static final QName ns1_LocalizedException_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    /**
     * Outer delegate, used for reading and for its XML type.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    /**
     * Innermost serializer unwrapped from the delegate above; writing goes through this one
     * instead of the wrapper.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
    private static final int COM_JALNOREX_SOAP_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;

    public StatusMonitorManagerSEI_getTaskStatus_Fault_SOAPSerializer(boolean encodeType,
                                                                      boolean isNullable) {
        super(encodeType, isNullable);
    }

    @Override
    public void initialize(
            InternalTypeMappingRegistry registry)
            throws Exception {
        // The base class is initialized first, before this class adds its own delegates.
        super.initialize(registry);
        ns1_myLocalizedException_LiteralSerializer = (CombinedSerializer) registry.getSerializer(
                "",
                LocalizedException.class,
                ns1_LocalizedException_TYPE_QNAME);
        // A null result from the lookup above makes this line throw a NullPointerException.
        ns1_myLocalizedException_LiteralSerializer_Serializer = ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
    }

    /**
     * Deserialize the SOAP detail elements.
     *
     * @param state   - The SOAPDeserializationState to use for this
     *                deserialization.
     * @param reader  - The XMLReader to read from.
     * @param context - The SOAPDeserializationContext to use for
     *                this deserialization.
     * @param sfi     - The SOAPFaultInfo being deserialized.
     */

    protected Object deserializeDetail(SOAPDeserializationState state,
                                       XMLReader reader,
                                       SOAPDeserializationContext context,
                                       SOAPFaultInfo sfi)
            throws Exception {

        Object instance = null;
        boolean flag = true;
        QName elementName;
        QName type = null;

        // Steps into the detail element; an empty detail leaves the reader on END.
        reader.nextElementContent();
        if (reader.getState() == XMLReader.END) {
            // An empty detail is handed to the base class's two-argument deserializeDetail.
            return deserializeDetail(reader, context);
        }

        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);

        elementName = reader.getName();
        // The declared type of the entry, or null when none is given; null is accepted below.
        type = getType(reader);
        if (elementName.equals(ns1_LocalizedException_QNAME)) {
            // Accepts the entry if its type is null, equals the delegate's own XML type, or is the
            // SOAP encoding array type while the delegate is an array serializer; for example, a
            // LocalizedException element whose type reads as null passes the first test.
            if (type == null || type.equals
                    (ns1_myLocalizedException_LiteralSerializer.getXmlType()) ||
                    ((ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase) &&
                     type.equals(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_ENCODING_ARRAY)
                    )) {
                instance = ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME,
                        reader,
                        context);
                flag = true;
                // Moves past the entry so that further detail entries can be skipped and the end
                // tag checked.
                reader.nextElementContent();
                skipRemainingDetailEntries(reader);
                // After the skip, only the end tag of detail may remain.
                XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                return (flag == true) ? instance : state;
            }
        }

        // A different element name or an unaccepted type falls through to the base class's generic
        // handling.
        return deserializeDetail(reader, context);
    }

    /**
     * Serialize the SOAP detail elements.
     *
     * @param instance - Value to serialize.
     * @param writer   - The XMLWriter to write to.
     * @param context  - The SOAPSerializationContext to use for
     *                 this serialization.
     */

    protected void serializeDetail(Object instance,
                                   XMLWriter writer,
                                   SOAPSerializationContext context)
            throws Exception {

        if (instance == null) {
            // A null fault detail cannot be written.
            throw new SerializationException("soap.unexpectedNull");
        }
        // The detail wrapper is written for any non-null instance, so a value that is not a
        // LocalizedException yields an empty detail element.
        writer.startElement(DETAIL_QNAME);
        boolean pushedEncodingStyle = false;
        // encodingStyle is inherited from the base class; when it is set, it is pushed onto the
        // context before the entry is written.
        if (encodingStyle != null) {
            context.pushEncodingStyle(encodingStyle, writer);
        }

        // Only LocalizedException values get a body, written under the LocalizedException element
        // name.
        if (instance instanceof LocalizedException) {
            ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(instance,
                    ns1_LocalizedException_QNAME,
                    null,
                    writer,
                    context);
        }

        // Closes the detail element opened above.
        writer.endElement();
        if (pushedEncodingStyle) {
            context.popEncodingStyle();
        }
    }
}
