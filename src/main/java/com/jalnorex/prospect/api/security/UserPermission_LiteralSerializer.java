/*
 * Maps a UserPermission to the XML children read, write and userId, in that order, and back. The
 * read and write flags travel as XML Schema booleans, and the user id goes through the registry's
 * UserId serializer. initialize must run before either direction to set both serializers.
 * Serialization always writes both flags, while deserialization treats each child as optional.
 */
package com.jalnorex.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class UserPermission_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    private static final QName ns1_read_QNAME        = new QName("", "read");
    private static final QName ns2_boolean_TYPE_QNAME = SchemaConstants.QNAME_TYPE_BOOLEAN;
    /**
     * Shared by the read and write flags, which have the same schema type.
     */
    private CombinedSerializer ns2_myns2__boolean__boolean_Boolean_Serializer;
    private static final QName ns1_write_QNAME       = new QName("", "write");
    private static final QName ns1_userId_QNAME      = new QName("", "userId");
    private static final QName ns3_UserId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security",
                                                                 "UserId");
    private CombinedSerializer ns3_myUserId_LiteralSerializer;

    public UserPermission_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public UserPermission_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The primitive boolean class is used as the Java side of the lookup.
        ns2_myns2__boolean__boolean_Boolean_Serializer =
                (CombinedSerializer)registry.getSerializer("", boolean.class, ns2_boolean_TYPE_QNAME);
        // Uses the same class and type key that UserData's serializer uses for its userId member.
        ns3_myUserId_LiteralSerializer =
            (CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.security.UserId.class,
                                                       ns3_UserId_TYPE_QNAME);
    }

    /**
     * Each child is read only when the reader sits on its start tag with the expected name. An
     * absent read or write element leaves that flag as the new UserPermission holds it. Example:
     * an element with only write true and userId sets write, leaves read at its initial value, and
     * attaches the user id.
     */
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext ctx) throws Exception {
        UserPermission instance = new UserPermission();
        Object member = null;
        QName elementQName = null;
        reader.nextElementContent();
        elementQName = reader.getName();
        if (reader.getState() == XMLReader.START && elementQName.equals(ns1_read_QNAME)) {
            member =
                    ns2_myns2__boolean__boolean_Boolean_Serializer.deserialize(ns1_read_QNAME, reader, ctx);
            // A present but nil boolean cannot go into a primitive flag, so it is rejected with
            // literal.unexpectedNull instead of being given a default.
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull");
            }
            // Unboxed into the primitive setter; the null check above ensures a Boolean is present
            // here.
            instance.setRead(((Boolean)member).booleanValue());
            reader.nextElementContent();
        }
        elementQName = reader.getName();
        if (reader.getState() == XMLReader.START && elementQName.equals(ns1_write_QNAME)) {
            member =
                    ns2_myns2__boolean__boolean_Boolean_Serializer.deserialize(ns1_write_QNAME, reader, ctx);
            if (member == null) {
                throw new DeserializationException("literal.unexpectedNull");
            }
            instance.setWrite(((Boolean)member).booleanValue());
            reader.nextElementContent();
        }
        elementQName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementQName.equals(ns1_userId_QNAME)) {
            instance.setUserId((UserId)ns3_myUserId_LiteralSerializer.deserialize(ns1_userId_QNAME,
                                                                                  reader, ctx));
            reader.nextElementContent();
        }

        // A leftover or out-of-order child, such as read after write, stops the reader short of
        // the end tag and makes this check throw.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    /**
     * No attributes are written; all three values are child elements.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer,
                                      SOAPSerializationContext ctx) throws Exception {
        UserPermission instance = (UserPermission)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer,
                            SOAPSerializationContext ctx) throws Exception {
        UserPermission instance = (UserPermission)obj;
        // Flags are boxed for the generic serializer and always written, so output carries both
        // read and write even when they are false.
        ns2_myns2__boolean__boolean_Boolean_Serializer.serialize(new Boolean(instance.isRead()), ns1_read_QNAME,
                                                                 null, writer, ctx);
        ns2_myns2__boolean__boolean_Boolean_Serializer.serialize(new Boolean(instance.isWrite()), ns1_write_QNAME,
                                                                 null, writer, ctx);
        // The user id goes last, matching the order doDeserialize reads.
        ns3_myUserId_LiteralSerializer.serialize(instance.getUserId(), ns1_userId_QNAME, null, writer, ctx);
    }
}
