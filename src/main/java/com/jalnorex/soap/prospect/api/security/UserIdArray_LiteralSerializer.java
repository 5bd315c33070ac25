/*
 * Converts UserIdArray, a wrapper around a UserId array, to and from literal XML in which each
 * entry is an unqualified value child element. initialize fetches the UserId serializer from the
 * registry, and both directions depend on it. doDeserialize gathers consecutive value elements
 * until the end tag. doSerialize writes one value element per array entry.
 */
package com.jalnorex.soap.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class UserIdArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
  public UserIdArray_LiteralSerializer(QName type, String encodingStyle) {
    this(type, encodingStyle, false);
  }
  
  public UserIdArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
    super(type, true, encodingStyle, encodeType);
  }
  
  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    userIdSerializer = (CombinedSerializer)registry.getSerializer("", UserId.class, userIdTypeQName);
  }
  
  public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
    UserIdArray instance = new UserIdArray();
    Object member;
    QName elementName;
    List values;
    // reader state 1 is a start tag, 2 an end tag
    reader.nextElementContent();
    elementName = reader.getName();
    // With no value children the result is an empty array. Two value children give an array of
    // length 2, in document order.
    if (reader.getState() == 1 && elementName.equals(valueQName)) {
      values = new ArrayList();
      elementName = reader.getName();
      while (reader.getState() == 1 && elementName.equals(valueQName)) {
        values.add(userIdSerializer.deserialize(valueQName, reader, context));
        reader.nextElementContent();
        elementName = reader.getName();
      }
      instance.setValue((UserId[])values.toArray(new UserId[values.size()]));
    } else {
      instance.setValue(new UserId[0]);
    }
    // The loop stops on any non-value element. Unless it is the end tag, this check then fails.
    XMLReaderUtil.verifyReaderState(reader, 2);
    return instance;
  }
  
  public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    UserIdArray instance = (UserIdArray)obj;
  }
  
  public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    UserIdArray instance = (UserIdArray)obj;
    // A null array writes no children, so it reads back as an empty array.
    if (instance.getValue() != null)
      for (int i = 0; i < instance.getValue().length; i++)
        userIdSerializer.serialize(instance.getValue()[i], valueQName, null, writer, context);  
  }
  
  private static final QName valueQName = new QName("", "value");
  
  private static final QName userIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
  
  private CombinedSerializer userIdSerializer;
}
