/*
 * Serializes GroupId values polymorphically for the JAX-RPC runtime. On write it picks the Group
 * literal serializer for Group instances and the GroupId literal serializer for everything else;
 * on read it chooses by the XML type found on the element. initialize must run before either
 * direction, since both delegate fields stay null until then.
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

public class GroupId_InterfaceSOAPSerializer
    extends InterfaceSerializerBase
    implements com.sun.xml.rpc.encoding.Initializable
{
    private final static javax.xml.namespace.QName ns1_Group_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "Group");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myGroup_LiteralSerializer;
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myGroupId_LiteralSerializer;
    
    public GroupId_InterfaceSOAPSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, encodeType, true, encodingStyle);
    }
    /**
     * The Group serializer is looked up in the registry and unwrapped to its innermost serializer;
     * the GroupId serializer is built here directly with encodeType false, unwrapped the same way,
     * and given the registry when it is Initializable so it can fetch its own string serializer.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns1_myGroup_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.security.Group.class, ns1_Group_TYPE_QNAME);
        ns1_myGroup_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)ns1_myGroup_LiteralSerializer.getInnermostSerializer();
        QName internalName = new QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");
        ns1_myGroupId_LiteralSerializer = 
          (com.sun.xml.rpc.encoding.CombinedSerializer)
            new GroupId_LiteralSerializer(internalName, "", false).getInnermostSerializer();
        if (ns1_myGroupId_LiteralSerializer instanceof Initializable) {
            ((Initializable)ns1_myGroupId_LiteralSerializer).initialize(registry);
        }
    }
    /**
     * An element typed as Group goes to the Group serializer; any other declared type throws
     * soap.unexpectedElementType; an element with no type, or with the GroupId type, falls through
     * to the GroupId serializer.
     */
    public java.lang.Object doDeserialize(javax.xml.namespace.QName elementName, XMLReader reader, SOAPDeserializationContext context) throws Exception {
        QName xmlType = this.getType(reader);
        if (xmlType != null && xmlType.equals(ns1_myGroup_LiteralSerializer.getXmlType())) {
            return ns1_myGroup_LiteralSerializer.deserialize(elementName, reader, context);
        }
        if (xmlType != null && !xmlType.equals(ns1_myGroupId_LiteralSerializer.getXmlType())) {
            throw new DeserializationException("soap.unexpectedElementType", new Object[] {"", xmlType.toString()});
        }
        return ns1_myGroupId_LiteralSerializer.deserialize(elementName, reader, context);
    }
    
    /**
     * The Group test must come before the fallback: otherwise Group instances would go to the
     * GroupId serializer, which writes only the groupId child.
     */
    public void doSerializeInstance(java.lang.Object instance, javax.xml.namespace.QName name, SerializerCallback callback, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        GroupId obj = (GroupId)instance;
        if (instance instanceof com.jalnorex.prospect.api.security.Group) {
            ns1_myGroup_LiteralSerializer.serialize(instance, name, callback, writer, context);
            return;
        }
        ns1_myGroupId_LiteralSerializer.serialize(instance, name, callback, writer, context);
    }
    
}
