/*
 * Converts a GroupPermission to and from literal XML made of three unqualified children in fixed
 * order: read and write as booleans, then groupId as a nested GroupId. Deserialization walks the
 * children with nested checks. Each level requires a start tag with the expected name before
 * moving to the next, so a missing, extra or reordered child ends in a DeserializationException.
 * Serialization writes the same three children in the same order. The boolean and GroupId
 * serializers come from the registry in initialize, which must run first.
 */
package com.jalnorex.soap.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class GroupPermission_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable  {
 	
    private static final QName READ_QNAME = new QName("", "read");

    private static final QName BOOLEAN_TYPE_QNAME = SchemaConstants.QNAME_TYPE_BOOLEAN;

    /**
     * Shared by read and write, since both use the XML Schema boolean type.
     */
    private CombinedSerializer booleanSerializer;

    private static final QName WRITE_QNAME = new QName("", "write");

    private static final QName GROUP_ID_QNAME = new QName("", "groupId");

    private static final QName GROUP_ID_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");

    /**
     * Resolved through the registry, so the groupId child is handled by whatever serializer is
     * registered there for GroupId and its type name.
     */
    private CombinedSerializer groupIdSerializer;

    public GroupPermission_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public GroupPermission_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        booleanSerializer = (CombinedSerializer)registry.getSerializer("", boolean.class, BOOLEAN_TYPE_QNAME);
        groupIdSerializer = (CombinedSerializer)registry.getSerializer("", GroupId.class, GROUP_ID_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        GroupPermission instance = new GroupPermission();
        Object member=null;
        QName elementName;
        // Steps onto the first child. An empty element leaves the reader on its own end tag and
        // fails at the outermost check.
        reader.nextElementContent();
        elementName = reader.getName();
        if(reader.getState() == XMLReader.START) {
            if(elementName.equals(READ_QNAME)) {
                member = booleanSerializer.deserialize(READ_QNAME, reader, context);
                // read is a primitive boolean, so a nil value cannot be stored; it is rejected
                // instead of defaulting to false.
                if(member==null) throw new DeserializationException("literal.unexpectedNull");
                else instance.setRead(((java.lang.Boolean)member).booleanValue());
                // Advances from read's end tag to the next sibling, which must be write.
                reader.nextElementContent();
                elementName = reader.getName();
                if(reader.getState() == XMLReader.START) {
                    if(elementName.equals(WRITE_QNAME)) {
                        member = booleanSerializer.deserialize(WRITE_QNAME, reader, context);
                        // write follows the same rule as read: nil is an error rather than false.
                        if(member==null) throw new DeserializationException("literal.unexpectedNull");
                        else instance.setWrite(((java.lang.Boolean)member).booleanValue());
                        reader.nextElementContent();
                        elementName = reader.getName();
                        if(reader.getState() == XMLReader.START) {
                            if(elementName.equals(GROUP_ID_QNAME)) {
                                // The nested element is read by the registry's GroupId serializer
                                // and stored as returned.
                                instance.setGroupId(((GroupId)groupIdSerializer.deserialize(GROUP_ID_QNAME, reader, context)));
                                reader.nextElementContent();
                            } else {
                                // A third child with any name other than groupId is rejected with
                                // the expected and actual names.
                                throw new DeserializationException("literal.unexpectedElementName", new Object[] {GROUP_ID_QNAME, reader.getName()});
                            }
                        } else {
                            // Reaching the end tag after write means groupId is missing.
                            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
                        }
                    } else {
                        throw new DeserializationException("literal.unexpectedElementName", new Object[] {WRITE_QNAME, reader.getName()});
                    }
                } else {
                    throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
                }
            } else {
                // Children in the order write, read, groupId fail here, because write arrives
                // where read is expected.
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {READ_QNAME, reader.getName()});
            }
        } else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        // After groupId the reader must sit on the permission's end tag, so a fourth child fails
        // this check.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    public void doSerializeAttributes(Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        GroupPermission instance = (GroupPermission)obj;
    }
    
    public void doSerialize(Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        GroupPermission instance = (GroupPermission)obj;
        if(new Boolean(instance.isRead())==null) throw new SerializationException("literal.unexpectedNull");
        // The primitive flags are boxed because the serializer takes an Object. Both elements are
        // always written, false included.
        booleanSerializer.serialize(new Boolean(instance.isRead()),
        READ_QNAME, null, writer, context);
        if(new Boolean(instance.isWrite())==null) throw new SerializationException("literal.unexpectedNull");
        booleanSerializer.serialize(new Boolean(instance.isWrite()),
        WRITE_QNAME, null, writer, context);
        // groupId comes last, matching the order doDeserialize demands.
        groupIdSerializer.serialize(instance.getGroupId(),
        GROUP_ID_QNAME, null, writer, context);
    }
}
