/*
 * Converts a GroupPermission to and from a literal element with children read, write and groupId
 * in that order. The booleans go through the registry's xsd:boolean serializer and the group
 * through whatever serializer the registry holds for GroupId, so initialize must run before use.
 * Reading matches the children strictly in sequence; writing always emits all three.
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

public class GroupPermission_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements com.sun.xml.rpc.encoding.Initializable
{
    private final static javax.xml.namespace.QName ns1_read_QNAME = new javax.xml.namespace.QName("", "read");
    private final static javax.xml.namespace.QName ns2_boolean_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_BOOLEAN;
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2__boolean__boolean_Boolean_Serializer;
    private final static javax.xml.namespace.QName ns1_write_QNAME = new javax.xml.namespace.QName("", "write");
    private final static javax.xml.namespace.QName ns1_groupId_QNAME = new javax.xml.namespace.QName("", "groupId");
    private final static javax.xml.namespace.QName ns3_GroupId_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");
    private CombinedSerializer ns3_myGroupId_LiteralSerializer;
    
    public GroupPermission_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public GroupPermission_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * The GroupId serializer is fetched from the registry under the security namespace's GroupId
     * type rather than built here, so whichever serializer is registered for that type handles the
     * groupId child.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns2_myns2__boolean__boolean_Boolean_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", boolean.class, ns2_boolean_TYPE_QNAME);
        ns3_myGroupId_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", GroupId.class, ns3_GroupId_TYPE_QNAME);
    }
    
    /**
     * Each child is optional but must appear in read, write, groupId order: for write followed by
     * read, the read test fails, write is consumed, the groupId test fails on read, and
     * verifyReaderState throws because the reader is not at the end tag. Children that are missing
     * leave the instance's own defaults.
     */
    public java.lang.Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        GroupPermission instance = new GroupPermission();
        java.lang.Object member = null;
        QName elementQName = null;
        reader.nextElementContent();
        elementQName = reader.getName();
        if (reader.getState() == 1 && elementQName.equals(ns1_read_QNAME)) {
            member = 
              ns2_myns2__boolean__boolean_Boolean_Serializer.deserialize(ns1_read_QNAME, reader, context);
            // A null result from the boolean serializer is rejected with literal.unexpectedNull
            // rather than passed to setRead; write below gets the same check.
            if (member == null) {
                throw new com.sun.xml.rpc.encoding.DeserializationException("literal.unexpectedNull");
            }
            instance.setRead((java.lang.Boolean)member);
            reader.nextElementContent();
        }
        elementQName = reader.getName();
        if (reader.getState() == 1 && elementQName.equals(ns1_write_QNAME)) {
            member = 
              ns2_myns2__boolean__boolean_Boolean_Serializer.deserialize(ns1_write_QNAME, reader, context);
            if (member == null) {
                throw new com.sun.xml.rpc.encoding.DeserializationException("literal.unexpectedNull");
            }
            instance.setWrite((java.lang.Boolean)member);
            reader.nextElementContent();
        }
        elementQName = reader.getName();
        // The groupId child has no null check, so a null result is stored as is and leaves
        // validate() to report the missing group.
        if (reader.getState() == 1 && elementQName.equals(ns1_groupId_QNAME)) {
            member = 
              ns3_myGroupId_LiteralSerializer.deserialize(ns1_groupId_QNAME, reader, context);
            instance.setGroupId((com.jalnorex.prospect.api.security.GroupId)member);
            reader.nextElementContent();
        }
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
        return (java.lang.Object)instance;
    }
    
    public void doSerializeAttributes(java.lang.Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        GroupPermission instance1 = (GroupPermission)instance;
    }
    
    /**
     * read and write are always written, boxed from isRead and isWrite, so an instance
     * deserialized without them is written back with whatever values it holds; groupId follows,
     * with a null group passed straight to its serializer.
     */
    public void doSerialize(java.lang.Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        GroupPermission instance1 = (GroupPermission)instance;
        ns2_myns2__boolean__boolean_Boolean_Serializer.serialize(new java.lang.Boolean(instance1.isRead()), ns1_read_QNAME, null, writer, context);
        ns2_myns2__boolean__boolean_Boolean_Serializer.serialize(new java.lang.Boolean(instance1.isWrite()), ns1_write_QNAME, null, writer, context);
        ns3_myGroupId_LiteralSerializer.serialize(instance1.getGroupId(), ns1_groupId_QNAME, null, writer, context);
    }
    
}
