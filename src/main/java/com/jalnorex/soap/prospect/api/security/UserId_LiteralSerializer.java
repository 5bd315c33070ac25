/*
 * Converts UserId objects to and from literal XML with exactly one unqualified string child named
 * userId. initialize fetches the xsd:string serializer from the registry, and both directions use
 * it. doDeserialize accepts only that child followed by the closing tag. doSerialize writes the
 * string under the same element name.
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
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class UserId_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
  public UserId_LiteralSerializer(QName type, String encodingStyle) {
    this(type, encodingStyle, false);
  }
  
  public UserId_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
    super(type, true, encodingStyle, encodeType);
  }
  
  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    stringSerializer = (CombinedSerializer)registry.getSerializer("", String.class, stringTypeQName);
  }
  
  public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
    UserId instance = new UserId();
    Object member;
    QName elementName;
    // reader state 1 is a start tag, 2 an end tag
    reader.nextElementContent();
    elementName = reader.getName();
    if (reader.getState() == 1) {
      // The userId child is required. A differently named element throws unexpectedElementName,
      // and an empty body throws expectedElementName.
      if (elementName.equals(userIdQName)) {
        instance.setUserId((String)stringSerializer.deserialize(userIdQName, reader, context));
        reader.nextElementContent();
        // A second child after userId fails this end-tag check.
        XMLReaderUtil.verifyReaderState(reader, 2);
        return instance;
      } 
      throw new DeserializationException("literal.unexpectedElementName", new Object[] {
            userIdQName, reader.getName() });
    } 
    throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
  }
  
  public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    UserId instance = (UserId)obj;
  }
  
  public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    UserId instance = (UserId)obj;
    // The string from getUserId is passed as-is. This class does no null check.
    stringSerializer.serialize(instance.getUserId(), userIdQName, null, writer, context);
  }
  
  private static final QName userIdQName = new QName("", "userId");
  
  /**
   * The xsd:string type from the schema constants, used as the registry lookup key in initialize.
   */
  private static final QName stringTypeQName = SchemaConstants.QNAME_TYPE_STRING;
  
  private CombinedSerializer stringSerializer;
}
