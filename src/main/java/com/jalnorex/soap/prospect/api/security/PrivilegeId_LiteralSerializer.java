/*
 * Converts a PrivilegeId to and from literal XML that holds exactly one child element,
 * privilegeId. Its text is handled by the schema string serializer that initialize looks up from
 * the registry. Reading requires that child as the first and only element and throws otherwise;
 * writing emits it from getPrivilegeId.
 */
package com.jalnorex.soap.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class PrivilegeId_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    private static final javax.xml.namespace.QName PRIVILEGE_ID_QNAME = new QName("", "privilegeId");
    private static final javax.xml.namespace.QName STRING_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_STRING;

    /**
     * Null until initialize runs; both doDeserialize and doSerialize depend on it.
     */
    private CombinedSerializer stringSerializer;

    public PrivilegeId_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public PrivilegeId_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        stringSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", String.class, STRING_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        PrivilegeId instance = new PrivilegeId();
        Object member = null;
        QName elementName = null;

        reader.nextElementContent();
        elementName = reader.getName();
        // A privilegeId start tag is read into the instance. Any other start tag raises
        // unexpectedElementName with the expected and found names. Meeting the end tag straight
        // away, as for an empty wrapper, raises expectedElementName.
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START) {
            if (elementName.equals(PRIVILEGE_ID_QNAME)) {
                instance.setPrivilegeId((java.lang.String)stringSerializer.deserialize(PRIVILEGE_ID_QNAME, reader, context));
                reader.nextElementContent();
            } else {
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {PRIVILEGE_ID_QNAME, reader.getName()});
            }
        } else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }

        // After the single child the reader must sit on the wrapper's end tag, so an extra
        // trailing element is rejected here.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // No attributes are written; the cast fails for any object that is not a PrivilegeId.
        PrivilegeId instance = (PrivilegeId)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        PrivilegeId instance = (PrivilegeId)obj;
        stringSerializer.serialize(instance.getPrivilegeId(), PRIVILEGE_ID_QNAME, null, writer, context);
    }
}
