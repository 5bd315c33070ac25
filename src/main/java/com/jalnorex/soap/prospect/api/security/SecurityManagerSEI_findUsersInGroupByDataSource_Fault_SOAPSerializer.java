/*
 * Reads and writes the SOAP fault detail for findUsersInGroupByDataSource, where the only entry
 * recognised is a LocalizedException element. initialize first runs the base setup and then
 * resolves the LocalizedException serializer and its innermost serializer. deserializeDetail uses
 * the outer serializer and serializeDetail the innermost one, so initialize must run before
 * either. Reading hands an empty detail, or a first entry that does not match, to the base class's
 * generic detail handling. Writing always emits a detail element, which holds the exception only
 * when the object is a LocalizedException.
 */
package com.jalnorex.soap.prospect.api.security;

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

public class SecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
    /**
     * The element name and the type name share both namespace and local part; the element name is
     * matched on reading, and the type name is used for the registry lookup.
     */
    private static final QName localizedExceptionQName = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");

    private static final QName localizedExceptionTypeQName;

    private CombinedSerializer localizedExceptionSerializer;

    private CombinedSerializer localizedExceptionInnermostSerializer;

    private static final int COM_JALNOREX_SOAP_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;

    static {
        localizedExceptionTypeQName = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    }

    public SecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer(boolean literalRequired, boolean simpleTypeRequired) {
        super(literalRequired, simpleTypeRequired);
    }

    @Override
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        super.initialize(registry);
        this.localizedExceptionSerializer = (CombinedSerializer)registry.getSerializer("", LocalizedException.class, localizedExceptionTypeQName);
        // This is resolved once here so that serializeDetail can use it directly on every call.
        this.localizedExceptionInnermostSerializer = this.localizedExceptionSerializer.getInnermostSerializer();
    }

    protected Object deserializeDetail(SOAPDeserializationState detailObj, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo fault) throws Exception {
        boolean responseIsNullable = true;
        Object cachedResponse = null;
        Object detail = null;
        Object obj = null;
        Object temp = null;
        reader.nextElementContent();
        // State 2 right after advancing means the detail element has no child entries, so the base
        // class builds the result.
        if (reader.getState() == 2)
            return deserializeDetail(reader, context);
        // Otherwise the reader must be on an entry's start tag, or verifyReaderState throws.
        XMLReaderUtil.verifyReaderState(reader, 1);
        QName elementName = reader.getName();
        // This is the entry's declared type; it is null when the element carries none.
        QName actualType = getType(reader);
        // An entry matches only by name and by a compatible type: none, the serializer's own XML
        // type, or a SOAP-encoded Array when the serializer is an array serializer. For example,
        // <LocalizedException> with no type is read here, while the same name with some other
        // declared type takes the generic path.
        if (elementName.equals(localizedExceptionQName) && (actualType == null || actualType.equals(this.localizedExceptionSerializer.getXmlType()) || (this.localizedExceptionSerializer instanceof ArraySerializerBase && actualType.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {
            obj = this.localizedExceptionSerializer.deserialize(localizedExceptionQName, reader, context);
            reader.nextElementContent();
            detail = obj;
            // Only the first entry becomes the detail; any later siblings are skipped so the
            // reader ends on the detail's end tag, which the next line checks.
            skipRemainingDetailEntries(reader);
            XMLReaderUtil.verifyReaderState(reader, 2);
            return responseIsNullable ? detail : (Object)detailObj;
        }
        return deserializeDetail(reader, context);
    }

    protected void serializeDetail(Object detailObj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // A null detail is rejected before anything is written, so no detail element is left open.
        if (detailObj == null)
            throw new SerializationException("soap.unexpectedNull");
        writer.startElement(DETAIL_QNAME);
        boolean contextPushed = false;
        // The encoding style is pushed only when this serializer has one.
        if (this.encodingStyle != null) {
            context.pushEncodingStyle(this.encodingStyle, writer);
        }
        // For any other non-null object, the detail element is written empty.
        if (detailObj instanceof LocalizedException)
            this.localizedExceptionInnermostSerializer.serialize(detailObj, localizedExceptionQName, null, writer, context);
        writer.endElement();
        if (contextPushed)
            context.popEncodingStyle();
    }
}
