/*
 * Converts SOAP fault detail for the getJobTypes operation to and from XML, with a
 * LocalizedException element in the exception namespace as the one specific fault entry it knows.
 * initialize runs the base setup first, then fetches the LocalizedException serializer and its
 * innermost serializer: reading uses the outer one, and writing uses the innermost one.
 * deserializeDetail reads that entry when both its name and its type fit, and otherwise hands the
 * detail to the base class's generic reading. serializeDetail always wraps its output in a detail
 * element, with the encoding style pushed and popped around it.
 */
package com.jalnorex.prospect.api.statusmonitor;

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

public class StatusMonitorManagerSEI_getJobTypes_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
    // fault.com.jalnorex.common.exception.LocalizedException
    private static final javax.xml.namespace.QName ns1_LocalizedException_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    /**
     * Same namespace and local part as the element name; this one is used for the registry lookup,
     * and the other is compared against element names.
     */
    private static final javax.xml.namespace.QName ns1_LocalizedException_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    /**
     * Outer serializer, used to read the entry and to supply the XML type that an incoming type
     * attribute is compared against.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    /**
     * Innermost serializer found inside the outer one; only serializeDetail writes through it, and
     * it is null until initialize has run.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
    private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;

    public StatusMonitorManagerSEI_getJobTypes_Fault_SOAPSerializer(boolean encodeType, boolean isNullable) {
        super(encodeType, isNullable);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The base class gets the same registry before this class does its own lookups.
        super.initialize(registry);
        ns1_myLocalizedException_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", LocalizedException.class, ns1_LocalizedException_TYPE_QNAME);
        ns1_myLocalizedException_LiteralSerializer_Serializer = ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
    }

    protected Object deserializeDetail(SOAPDeserializationState sstate, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo fault) throws Exception {
        boolean bodyReadFlag = true;
        Object instance = null;
        Object clientFault = null;
        QName elementName = null;

        // Steps from the detail start tag to its first entry; a detail with no entries lands on
        // the end tag and takes the generic path.
        reader.nextElementContent();           
        if (reader.getState() == XMLReader.END) {
            return deserializeDetail(reader, context);
        }
        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);

        elementName = reader.getName();
        // The declared type of the entry, read from the element; it is null when the element names
        // no type.
        QName type = getType(reader);

        boolean verifyMatch = true;

        // The entry matches when its name is LocalizedException and its type is either absent,
        // equal to the serializer's XML type, or the SOAP array type when the serializer is an
        // array serializer. For example, an untyped LocalizedException entry matches, while one
        // typed as some other type is read generically.
        if (elementName.equals(ns1_LocalizedException_QNAME) &&
            (type == null || 
            type.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType()) ||
            ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase && type.equals(SOAPConstants.QNAME_ENCODING_ARRAY))) 
        {
            // The cast means the LocalizedException serializer must yield a Detail object here.
            Detail detail = (Detail)ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME, reader, context);
            reader.nextElementContent();
            // Any entries after the first are skipped, not rejected, and then the detail end tag
            // is required.
            skipRemainingDetailEntries(reader);
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return (bodyReadFlag ? (Object)detail : (Object)sstate);
        }

        // fall back to generic deserialization of DetailEntry
        return deserializeDetail(reader, context);

    }

    protected void serializeDetail(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // A null fault detail is refused before anything is written.
        if (obj == null) {
            throw new SerializationException("soap.unexpectedNull");
        }

        writer.startElement(DETAIL_QNAME);

        boolean pushedEncodingStyle = false;
        // The inherited encodingStyle is declared only when set, and the flag ensures that the pop
        // below matches a push that was actually made.
        if (encodingStyle != null) {
            pushedEncodingStyle = true;
            context.pushEncodingStyle(encodingStyle, writer);
        }

       // Write out 'Detail'
        if (obj instanceof LocalizedException) {
            // Any object that is not a LocalizedException writes nothing here, which leaves an
            // empty detail element.
            ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(obj, ns1_LocalizedException_QNAME, null, writer, context);
        }

        // The detail element is closed before the encoding style is popped, so the style covers
        // the whole element.
        writer.endElement();

        if (pushedEncodingStyle) {
            context.popEncodingStyle();
        }

}

}
