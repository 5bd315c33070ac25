/*
 * Converts SOAP fault detail for the getStatusCodes operation between XML and objects, recognising
 * a LocalizedException element in the exception namespace as its one specific fault entry.
 * initialize performs the base class setup, then looks up the LocalizedException serializer and
 * keeps both it and its innermost serializer: the outer one reads, and the innermost one writes.
 * deserializeDetail decodes the entry when its name and type fit, and otherwise defers to the base
 * class's generic detail reading. serializeDetail always emits a detail element and brackets it
 * with an encoding-style push and pop when a style is set.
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

public class StatusMonitorManagerSEI_getStatusCodes_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
    // fault.com.jalnorex.common.exception.LocalizedException
    private static final javax.xml.namespace.QName ns1_LocalizedException_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    /**
     * Equal in value to the element name above; this copy serves as the XML type key in the
     * registry lookup.
     */
    private static final javax.xml.namespace.QName ns1_LocalizedException_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    /**
     * Outer LocalizedException serializer, which reads the entry and provides the XML type used in
     * the type match.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer;
    /**
     * Innermost serializer from inside the outer one; serializeDetail writes through it, and it is
     * only available after initialize.
     */
    private CombinedSerializer ns1_myLocalizedException_LiteralSerializer_Serializer;
    private static final int COM_JALNOREX_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;

    public StatusMonitorManagerSEI_getStatusCodes_Fault_SOAPSerializer(boolean encodeType, boolean isNullable) {
        super(encodeType, isNullable);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The base class is initialised with the same registry before the lookups below.
        super.initialize(registry);
        ns1_myLocalizedException_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", LocalizedException.class, ns1_LocalizedException_TYPE_QNAME);
        ns1_myLocalizedException_LiteralSerializer_Serializer = ns1_myLocalizedException_LiteralSerializer.getInnermostSerializer();
    }

    protected Object deserializeDetail(SOAPDeserializationState sstate, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo fault) throws Exception {
        boolean bodyReadFlag = true;
        Object instance = null;
        Object clientFault = null;
        QName elementName = null;

        // Moves from the detail start tag to its first entry; when the detail has no entries the
        // reader is at END and the generic reader handles it.
        reader.nextElementContent();           
        if (reader.getState() == XMLReader.END) {
            return deserializeDetail(reader, context);
        }
        // Past the empty case, the reader must be on an entry's start tag.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);

        elementName = reader.getName();
        // The entry's declared type, which is null when the element gives none.
        QName type = getType(reader);

        boolean verifyMatch = true;

        // Both conditions are needed: the name must be LocalizedException, and the type must be
        // missing, equal to the serializer's XML type, or the SOAP array type for an array
        // serializer. For example, a LocalizedException entry with no type attribute is decoded
        // here, while the same name with a foreign type goes to the generic path.
        if (elementName.equals(ns1_LocalizedException_QNAME) &&
            (type == null || 
            type.equals(ns1_myLocalizedException_LiteralSerializer.getXmlType()) ||
            ns1_myLocalizedException_LiteralSerializer instanceof ArraySerializerBase && type.equals(SOAPConstants.QNAME_ENCODING_ARRAY))) 
        {
            // The LocalizedException serializer's result is cast to Detail, so it must produce
            // one.
            Detail detail = (Detail)ns1_myLocalizedException_LiteralSerializer.deserialize(ns1_LocalizedException_QNAME, reader, context);
            reader.nextElementContent();
            // Entries after the first are skipped without error, and then the closing detail tag
            // is required.
            skipRemainingDetailEntries(reader);
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return (bodyReadFlag ? (Object)detail : (Object)sstate);
        }

        // fall back to generic deserialization of DetailEntry
        return deserializeDetail(reader, context);

    }

    protected void serializeDetail(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // A null fault detail cannot be written and is refused at once.
        if (obj == null) {
            throw new SerializationException("soap.unexpectedNull");
        }

        writer.startElement(DETAIL_QNAME);

        boolean pushedEncodingStyle = false;
        // The inherited encodingStyle is declared only when it is present; the flag makes the
        // final pop match an actual push.
        if (encodingStyle != null) {
            pushedEncodingStyle = true;
            context.pushEncodingStyle(encodingStyle, writer);
        }

       // Write out 'Detail'
        if (obj instanceof LocalizedException) {
            // Objects of any other type write no entry, so the output is an empty detail element.
            ns1_myLocalizedException_LiteralSerializer_Serializer.serialize(obj, ns1_LocalizedException_QNAME, null, writer, context);
        }

        // The detail element is closed while the pushed style still applies, and the pop follows.
        writer.endElement();

        if (pushedEncodingStyle) {
            context.popEncodingStyle();
        }

}

}
