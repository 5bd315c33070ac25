/*
 * Reads and writes the SOAP fault detail for findUsersInRoleByDataSource, with LocalizedException
 * as the only entry type recognised. initialize performs the base setup and then caches both the
 * LocalizedException serializer and its innermost serializer. The outer serializer reads entries
 * and the innermost one writes them, so initialize must come first. On reading, a matching first
 * entry becomes the detail and the rest are skipped, while an empty or unmatched detail goes to
 * the base class. On writing, a detail element is always produced, holding the exception only for
 * a LocalizedException.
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

public class SecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer extends SOAPFaultInfoSerializer {
    /**
     * This element name equals the type name in both parts; it is the name compared against the
     * first detail entry.
     */
    private static final QName localizedExceptionQName = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");

    private static final QName localizedExceptionTypeQName;

    private CombinedSerializer localizedExceptionSerializer;

    private CombinedSerializer localizedExceptionInnermostSerializer;

    private static final int COM_JALNOREX_SOAP_COMMON_EXCEPTION_LOCALIZEDEXCEPTION_INDEX = 0;

    static {
        localizedExceptionTypeQName = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
    }

    public SecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer(boolean literalRequired, boolean simpleTypeRequired) {
        super(literalRequired, simpleTypeRequired);
    }

    @Override
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        super.initialize(registry);
        this.localizedExceptionSerializer = (CombinedSerializer)registry.getSerializer("", LocalizedException.class, localizedExceptionTypeQName);
        // The innermost serializer is fetched once so that serializeDetail can call it directly.
        this.localizedExceptionInnermostSerializer = this.localizedExceptionSerializer.getInnermostSerializer();
    }

    protected Object deserializeDetail(SOAPDeserializationState detailObj, XMLReader reader, SOAPDeserializationContext context, SOAPFaultInfo fault) throws Exception {
        boolean responseIsNullable = true;
        Object cachedResponse = null;
        Object detail = null;
        Object obj = null;
        Object temp = null;
        reader.nextElementContent();
        // An end tag (state 2) reached immediately means the detail has no entries, so base
        // handling applies.
        if (reader.getState() == 2)
            return deserializeDetail(reader, context);
        // Anything other than a start tag at this point makes verifyReaderState throw.
        XMLReaderUtil.verifyReaderState(reader, 1);
        QName elementName = reader.getName();
        // This is the type declared on the entry element, or null when it has none.
        QName actualType = getType(reader);
        // The entry is accepted when its name matches and its type is absent, equals the
        // serializer's XML type, or is a SOAP-encoded Array with an array serializer. For example,
        // a LocalizedException element with an unrelated declared type goes to the generic path.
        if (elementName.equals(localizedExceptionQName) && (actualType == null || actualType.equals(this.localizedExceptionSerializer.getXmlType()) || (this.localizedExceptionSerializer instanceof ArraySerializerBase && actualType.equals(SOAPConstants.QNAME_ENCODING_ARRAY)))) {
            obj = this.localizedExceptionSerializer.deserialize(localizedExceptionQName, reader, context);
            reader.nextElementContent();
            detail = obj;
            // Entries after the first are skipped, leaving the reader on the detail's end tag for
            // the check that follows.
            skipRemainingDetailEntries(reader);
            XMLReaderUtil.verifyReaderState(reader, 2);
            return responseIsNullable ? detail : (Object)detailObj;
        }
        return deserializeDetail(reader, context);
    }

    protected void serializeDetail(Object detailObj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // The null check comes before startElement, so a rejected call writes nothing.
        if (detailObj == null)
            throw new SerializationException("soap.unexpectedNull");
        writer.startElement(DETAIL_QNAME);
        boolean contextPushed = false;
        // The encoding style is pushed only if one was configured.
        if (this.encodingStyle != null) {
            context.pushEncodingStyle(this.encodingStyle, writer);
        }
        // Other non-null detail objects produce an empty detail element.
        if (detailObj instanceof LocalizedException)
            this.localizedExceptionInnermostSerializer.serialize(detailObj, localizedExceptionQName, null, writer, context);
        writer.endElement();
        if (contextPushed)
            context.popEncodingStyle();
    }
}
