/*
 * Converts a Privilege to and from literal XML with child elements privilegeId, description and
 * name in that order. One schema string serializer, looked up in initialize, handles the text of
 * all three. doSerialize writes the three elements in this fixed order, and doDeserialize walks
 * them in the same order, advancing the reader after each. Reading lets privilegeId be skipped but
 * requires description and name, then requires the wrapper's end tag.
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

public class Privilege_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    private static final javax.xml.namespace.QName PRIVILEGE_ID_QNAME = new QName("", "privilegeId");
    private static final javax.xml.namespace.QName STRING_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_STRING;

    /**
     * Shared by all three fields; it is null until initialize assigns it.
     */
    private CombinedSerializer stringSerializer;

    public Privilege_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public Privilege_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        stringSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", String.class, STRING_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        Privilege instance = new Privilege();
        Object member = null;
        QName elementName = null;

        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START) {
            // A start tag with a different name is not rejected here. The reader stays on it for
            // the description check below, so input holding only
            // <description>d</description><name>n</name> gives a Privilege whose privilegeId is
            // never set.
            if (elementName.equals(PRIVILEGE_ID_QNAME)) {
                instance.setPrivilegeId((java.lang.String)stringSerializer.deserialize(PRIVILEGE_ID_QNAME, reader, context));
                reader.nextElementContent();
            }
        } else {
            // Reaching the wrapper's end tag immediately, as for an empty element, fails before
            // any field is read.
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }

        elementName = reader.getName();
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START) {
            // Description is mandatory. If it is missing, the end tag raises expectedElementName
            // and another start tag, such as name, raises unexpectedElementName.
            if (elementName.equals(DESCRIPTION_QNAME)) {
                instance.setDescription((java.lang.String)stringSerializer.deserialize(DESCRIPTION_QNAME, reader, context));
                reader.nextElementContent();
            } else {
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {DESCRIPTION_QNAME, reader.getName()});
            }
        } else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }

        elementName = reader.getName();
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START) {
            // The name element must come last; finding description again or any other element here
            // is rejected.
            if (elementName.equals(NAME_QNAME)) {
                instance.setName((java.lang.String)stringSerializer.deserialize(NAME_QNAME, reader, context));
                reader.nextElementContent();
            } else {
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {NAME_QNAME, reader.getName()});
            }
        } else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }

        // An element after name, such as a repeated name, leaves the reader off the end tag and
        // fails this check.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        Privilege instance = (Privilege)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        Privilege instance = (Privilege)obj;
        // The write order must match the read order above. Swapping any two of these calls
        // produces output that doDeserialize rejects.
        stringSerializer.serialize(instance.getPrivilegeId(), PRIVILEGE_ID_QNAME, null, writer, context);
        stringSerializer.serialize(instance.getDescription(), DESCRIPTION_QNAME, null, writer, context);
        stringSerializer.serialize(instance.getName(), NAME_QNAME, null, writer, context);
    }

    /**
     * These static constants are set when the class is initialized, before any instance method can
     * run. Their place after the methods that use them therefore has no effect.
     */
    private static final javax.xml.namespace.QName DESCRIPTION_QNAME = new QName("", "description");
    private static final javax.xml.namespace.QName NAME_QNAME = new QName("", "name");
}
