/*
 * Reads and writes the SOAP fault detail of the getTaskStatus call, mapping a LocalizedException
 * detail entry to and from the exception object. initialize first runs the inherited setup and
 * then looks up the LocalizedException serializer and its innermost serializer. Reading uses the
 * outer serializer and writing uses the innermost one. When the detail is empty, or its first
 * entry does not match by name and type, reading falls back to the inherited
 * deserializeDetail(reader, context).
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

import javax.xml.namespace.QName;

public class StatusMonitorManagerSEI_getTaskStatus_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
    /**
     * The element name and the type name below share the same namespace and local part, so one
     * detail element is matched against both.
     */
    private static final QName LOCALIZED_EXCEPTION_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    private static final QName LOCALIZED_EXCEPTION_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    
    private CombinedSerializer localizedExceptionSerializer;
    private CombinedSerializer localizedExceptionInnermostSerializer;

    private static final int LOCALIZED_EXCEPTION_INDEX = 0;
    
    public StatusMonitorManagerSEI_getTaskStatus_Fault_SOAPSerializer(
            boolean encodeType, 
            boolean isNullable) {
        super(encodeType, isNullable);
    }
    
    public void initialize(
            InternalTypeMappingRegistry registry) throws Exception {
        // Inherited setup runs before the lookups, so the fallback path is ready as well.
        super.initialize(registry);
        localizedExceptionSerializer = 
            (CombinedSerializer)registry.getSerializer("", com.jalnorex.common.exception.LocalizedException.class, LOCALIZED_EXCEPTION_TYPE_QNAME);
        // Cached here so that serializeDetail does not unwrap the serializer on every call.
        localizedExceptionInnermostSerializer = localizedExceptionSerializer.getInnermostSerializer();
    }
    
    protected Object deserializeDetail(
            SOAPDeserializationState state,
            XMLReader reader,
            SOAPDeserializationContext context,
            SOAPFaultInfo soapFaultInfo) throws Exception {
        Object obj = null;
        Object member = null;
        QName currentName = null;
        QName currentType = null;

        // Enters the detail element. Reaching END right away means the detail has no entries,
        // which is handed to the inherited fallback.
        reader.nextElementContent();
        if (reader.getState() == XMLReader.END) {
            return (deserializeDetail(reader, context));
        }
        XMLReaderUtil.verifyReaderState(reader, XMLReader.START);

        currentName = reader.getName();
        // The element's declared type, or null when none is given.
        currentType = getType(reader);

        // Falls back when the name differs or a declared type matches neither this serializer's
        // XML type nor, for an array serializer, the SOAP-encoded Array type. For example,
        // LocalizedException without a type attribute is accepted, while the same element
        // declaring another type is not.
        if (!currentName.equals(LOCALIZED_EXCEPTION_QNAME) || (currentType != null && !currentType.equals(localizedExceptionSerializer.getXmlType()) && !(localizedExceptionSerializer instanceof ArraySerializerBase && currentType.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {
            return (deserializeDetail(reader, context));
        }
        // The result is returned as is, even when it is null.
        member = localizedExceptionSerializer.deserialize(LOCALIZED_EXCEPTION_QNAME, reader, context);
        obj = member;
        reader.nextElementContent();
        // Only the first entry is mapped, and any later detail entries are discarded.
        skipRemainingDetailEntries(reader);
        
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return obj;
    }

    protected void serializeDetail(
            Object obj, 
            XMLWriter writer, 
            SOAPSerializationContext context) throws Exception {
        // A null detail object is refused before the detail element is opened.
        if (obj == null) {
            throw new SerializationException("soap.unexpectedNull");
        }
    
        // The detail element is always written. If obj is not a LocalizedException, it stays
        // empty.
        writer.startElement(DETAIL_QNAME);
    
        boolean pushed = false;

        if (encodingStyle != null) {
            context.pushEncodingStyle(encodingStyle, writer);
        }

        if (obj instanceof com.jalnorex.common.exception.LocalizedException) {
            // Writes through the innermost serializer obtained in initialize, under the
            // LocalizedException element name.
            localizedExceptionInnermostSerializer.serialize(obj, LOCALIZED_EXCEPTION_QNAME, null, writer, context);
        }

        writer.endElement();

        if (pushed) {
            context.popEncodingStyle();
        }
    }
}
