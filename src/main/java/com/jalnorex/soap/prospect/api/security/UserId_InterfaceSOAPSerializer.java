/*
 * Chooses between a User serializer and a plain UserId serializer for values declared as UserId.
 * initialize fetches the User serializer from the registry, builds its own
 * UserId_LiteralSerializer and initializes that with the same registry. When reading, the xsi:type
 * on the element decides which delegate runs. When writing, the runtime class of the object
 * decides.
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

public class UserId_InterfaceSOAPSerializer extends InterfaceSerializerBase implements Initializable {
  public UserId_InterfaceSOAPSerializer(QName type, String encodingStyle, boolean encodeType) {
    super(type, encodeType, true, encodingStyle);
  }
  
  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    userSerializer = (CombinedSerializer)registry.getSerializer("", User.class, userTypeQName);
    // Both delegates are kept as their innermost serializer, and their getXmlType values drive the
    // type check in doDeserialize.
    userSerializer = userSerializer.getInnermostSerializer();
    QName userIdType_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
    // The UserId serializer is created here rather than looked up. It needs initialize so that its
    // own String serializer is set.
    userIdSerializer = ((CombinedSerializer)new UserId_LiteralSerializer(userIdType_QNAME, "", false)).getInnermostSerializer();
    if (userIdSerializer instanceof Initializable)
      ((Initializable)userIdSerializer).initialize(registry); 
  }
  
  public Object doDeserialize(QName elementName, XMLReader reader, SOAPDeserializationContext context) throws Exception {
    // A missing type is null, and it falls through to the UserId serializer, as does an explicit
    // UserId type. The User type goes to the User serializer, and any other type throws
    // soap.unexpectedElementType.
    QName actualType = getType(reader);
    // a User subtype is picked by its xsi:type; anything else unknown is rejected
    if (actualType != null && actualType.equals(userSerializer.getXmlType()))
      return userSerializer.deserialize(elementName, reader, context); 
    if (actualType != null && !actualType.equals(userIdSerializer.getXmlType()))
      throw new DeserializationException("soap.unexpectedElementType", new Object[] {
            "", actualType.toString() }); 
    return userIdSerializer.deserialize(elementName, reader, context);
  }
  
  public void doSerializeInstance(Object obj, QName type, SerializerCallback callback, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    // The cast throws ClassCastException for a non-UserId object before either delegate is called.
    UserId inst = (UserId)obj;
    // A User instance is written by the User serializer and anything else by the UserId
    // serializer. The type and callback are passed through unchanged.
    if (obj instanceof User) {
      userSerializer.serialize(obj, type, callback, writer, context);
    } else {
      userIdSerializer.serialize(obj, type, callback, writer, context);
    } 
  }
  
  private CombinedSerializer userSerializer;
  
  private static final QName userTypeQName = new QName("http://soap.jalnorex.com/ndk/api/security", "User");
  
  private CombinedSerializer userIdSerializer;
}
