/*
 * Reads and writes a PrivilegeId that may actually be a Privilege by choosing between two member
 * serializers. initialize fetches the Privilege serializer from the registry. It builds its own
 * PrivilegeId_LiteralSerializer and initializes that one with the same registry. When reading, the
 * type found on the element picks the serializer; when writing, the runtime class of the object
 * does.
 */
package com.jalnorex.soap.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InterfaceSerializerBase;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializerCallback;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class PrivilegeId_InterfaceSOAPSerializer  extends InterfaceSerializerBase implements Initializable {

    private static final javax.xml.namespace.QName PRIVILEGE_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "Privilege");

    private CombinedSerializer privilegeSerializer;
    private CombinedSerializer privilegeIdSerializer;

    public PrivilegeId_InterfaceSOAPSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, encodeType, true, encodingStyle);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {

        // serializer for the Privilege subtype, unwrapped to its innermost serializer
        privilegeSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", Privilege.class, PRIVILEGE_TYPE_QNAME);
        privilegeSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) privilegeSerializer.getInnermostSerializer();

        // serializer for the PrivilegeId base type, unwrapped to its innermost serializer
        QName qname = new QName("http://soap.jalnorex.com/ndk/api/security", "PrivilegeId");
        // Built here instead of being fetched from the registry, so it gets the registry through
        // the initialize call below. Without that call its string serializer would stay null and
        // every PrivilegeId would fail.
        privilegeIdSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) new PrivilegeId_LiteralSerializer(qname, "", false);
        privilegeIdSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) privilegeIdSerializer.getInnermostSerializer();
        if (privilegeIdSerializer instanceof com.sun.xml.rpc.encoding.Initializable) {
            ((com.sun.xml.rpc.encoding.Initializable) privilegeIdSerializer).initialize(registry);
        }
    }

    public Object doDeserialize(QName elementType, XMLReader reader, SOAPDeserializationContext context) throws Exception {
        // A type equal to the Privilege serializer's XML type goes to that serializer. A missing
        // type, or the PrivilegeId type, goes to the PrivilegeId serializer. Any other type raises
        // a DeserializationException carrying that type's text.
        QName type = getType(reader);
        if (type != null && type.equals(privilegeSerializer.getXmlType())) {
            return privilegeSerializer.deserialize(elementType, reader, context);
        } else if (type != null && !type.equals(privilegeIdSerializer.getXmlType())) {
            throw new DeserializationException("soap.unexpectedElementType", new Object[] {"", type.toString()});
        } else {
            return privilegeIdSerializer.deserialize(elementType, reader, context);
        }
    }

    public void doSerializeInstance(Object obj, QName elementName, SerializerCallback callback, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        PrivilegeId instance = (PrivilegeId)obj;
        // The Privilege test comes first so a Privilege is written by its own serializer with all
        // its fields. Other PrivilegeId objects use the base serializer, and an object that is not
        // a PrivilegeId fails the cast above with a ClassCastException.
        if (instance instanceof Privilege) {
            privilegeSerializer.serialize(obj, elementName, callback, writer, context);
        } else {
            privilegeIdSerializer.serialize(obj, elementName, callback, writer, context);
        }
    }
}
