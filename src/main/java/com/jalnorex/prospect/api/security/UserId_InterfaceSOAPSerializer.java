/*
 * Chooses, for each call, between a serializer for User and one for plain UserId, so an element
 * typed as UserId can carry either form. initialize must run first: it fetches the User serializer
 * from the registry, then builds and initializes its own UserId literal serializer. Reading picks
 * a serializer from the element's declared XML type; writing picks one from the object's runtime
 * class.
 */
package com.jalnorex.prospect.api.security;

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

public class UserId_InterfaceSOAPSerializer extends InterfaceSerializerBase implements Initializable {
    private static final QName ns1_User_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security",
                                                              "User");
    private CombinedSerializer ns1_myUser_LiteralSerializer;
    private CombinedSerializer ns1_myUserId_LiteralSerializer;

    public UserId_InterfaceSOAPSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, encodeType, true, encodingStyle);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns1_myUser_LiteralSerializer =
            (CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.security.User.class,
                                                       ns1_User_TYPE_QNAME);
        // Replaces the registered serializer with its innermost one, whose XML type doDeserialize
        // compares against.
        ns1_myUser_LiteralSerializer = (CombinedSerializer)ns1_myUser_LiteralSerializer.getInnermostSerializer();
        QName type =
            new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
        ns1_myUserId_LiteralSerializer =
                ((CombinedSerializer)new com.jalnorex.prospect.api.security.UserId_LiteralSerializer(type, "",
                                                                                                      false)).getInnermostSerializer();
        // This serializer is built here rather than fetched from the registry, so it must be
        // initialized here to obtain its string serializer before use.
        if (ns1_myUserId_LiteralSerializer instanceof Initializable) {
            ((Initializable)ns1_myUserId_LiteralSerializer).initialize(registry);
        }
    }

    public Object doDeserialize(QName elementName, XMLReader reader,
                                SOAPDeserializationContext ctx) throws Exception {
        // When the element declares no type, neither check below fires and it is read as a plain
        // UserId.
        QName currentType = getType(reader);
        if (currentType != null &&
            currentType.equals(ns1_myUser_LiteralSerializer.getXmlType())) {
            return ns1_myUser_LiteralSerializer.deserialize(elementName, reader, ctx);
        }
        // A declared type that is neither User nor UserId raises soap.unexpectedElementType with
        // that type's name.
        if (currentType != null &&
            !currentType.equals(ns1_myUserId_LiteralSerializer.getXmlType())) {
            throw new DeserializationException("soap.unexpectedElementType",
                                               new Object[] { "", currentType.toString() });
        }
        return ns1_myUserId_LiteralSerializer.deserialize(elementName, reader, ctx);
    }

    public void doSerializeInstance(Object instance, QName name,
                                    SerializerCallback callback,
                                    XMLWriter writer,
                                    SOAPSerializationContext ctx) throws Exception {
        // The cast runs before the User check, so an argument that is not a UserId fails with
        // ClassCastException.
        UserId instanceCast = (UserId)instance;
        // A User instance goes out through the User serializer. Anything else is written as a
        // plain UserId with only its userId child.
        if (instance instanceof User) {
            ns1_myUser_LiteralSerializer.serialize(instance, name, callback, writer, ctx);
            return;
        }
        ns1_myUserId_LiteralSerializer.serialize(instance, name, callback, writer, ctx);
    }
}
