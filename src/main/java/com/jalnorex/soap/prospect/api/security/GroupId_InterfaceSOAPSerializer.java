/*
 * Reads and writes values declared as GroupId when the actual object may be either a plain GroupId
 * or a Group, choosing between two delegate serializers. On reading it compares the type named on
 * the incoming element with each delegate's XML type. On writing it checks the object's runtime
 * class. Both delegates are set up in initialize, which must come before any other call.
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

public class GroupId_InterfaceSOAPSerializer extends InterfaceSerializerBase implements Initializable {

    private static final QName GROUP_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "Group");
    private CombinedSerializer groupSerializer;
    private CombinedSerializer groupIdSerializer;
    
    public GroupId_InterfaceSOAPSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, encodeType, true, encodingStyle);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        CombinedSerializer tempSerializer;
        
        tempSerializer = (CombinedSerializer)registry.getSerializer("", Group.class, GROUP_TYPE_QNAME);
        // Keeps the innermost serializer behind the registry entry rather than the entry itself.
        // The GroupId delegate below is unwrapped the same way.
        tempSerializer = tempSerializer.getInnermostSerializer();
        groupSerializer = tempSerializer;
        QName match = new QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");
        // The GroupId delegate is built here rather than taken from the registry, with an empty
        // encoding style and no type encoding. It therefore has to be initialized by hand so that
        // it gets its string serializer.
        tempSerializer = (CombinedSerializer)(new GroupId_LiteralSerializer(match, "", false)).getInnermostSerializer();
        if (tempSerializer instanceof Initializable) {
        	((Initializable)tempSerializer).initialize(registry);
        }
        groupIdSerializer = tempSerializer;
    }

    public Object doDeserialize(QName type, XMLReader reader,
                                       SOAPDeserializationContext context) throws Exception {
        // Null when the incoming element names no type.
        QName instanceType = getType(reader);
        if (instanceType != null && instanceType.equals(groupSerializer.getXmlType())) {
            return groupSerializer.deserialize(type, reader, context);
            
        } else if (instanceType != null && instanceType.equals(groupIdSerializer.getXmlType())) {
                return groupIdSerializer.deserialize(type, reader, context);
                
        } else if (instanceType != null) {
                // Any other named type, such as one from a different namespace, is rejected, and
                // its name is included in the message.
                throw new DeserializationException("soap.unexpectedElementType", new Object[] {"", instanceType.toString()});
                
        } else {
            // An element with no named type is read as a plain GroupId.
            return groupIdSerializer.deserialize(type, reader, context);
        }
    }
  
  
    public void doSerializeInstance(Object obj, QName type, SerializerCallback callback, XMLWriter writer,
        SOAPSerializationContext context) throws Exception{
        // Any object that is not a GroupId fails this cast with a ClassCastException before
        // dispatch.
        GroupId instance = (GroupId)obj;
                // Dispatch is by runtime class: a Group goes to the Group delegate, and anything
                // else goes to the GroupId delegate.
                if(obj instanceof Group) {
            groupSerializer.serialize(obj, type,callback, writer, context);
        } else {
            groupIdSerializer.serialize(obj, type,callback, writer, context);
        }
    }
}
