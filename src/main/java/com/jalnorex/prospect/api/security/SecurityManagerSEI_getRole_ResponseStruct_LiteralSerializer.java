/*
 * Converts the getRole response struct to and from literal XML: a wrapper holding exactly one
 * unqualified child element, "result", whose Role content is handled by a delegate serializer
 * taken from the type mapping registry. initialize must run first, because it is the only place
 * that sets that delegate. doDeserialize reads the single child and then requires the wrapper to
 * close, and doSerialize writes that child. A missing or null result is rejected in both
 * directions.
 */
package com.jalnorex.prospect.api.security;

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

import javax.xml.namespace.QName;

/**
 * WSDL Operation: getRole<br>
 * Java type: com.jalnorex.prospect.api.security.SecurityManagerSEI_getRole_ResponseStruct<br>
 * Java Struct-Property: result, type=com.jalnorex.prospect.api.security.Role<br>
 */

public class SecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer 
      extends LiteralObjectSerializerBase 
      implements Initializable 
{
   /**
    * The empty namespace makes the child unqualified, so a "result" element carrying any namespace
    * fails the equals check in doDeserialize.
    */
   private static final QName RESULT_QNAME = new QName("", "result");
   /**
    * Used only as a registry key, together with Role.class, to find the delegate for the result
    * content.
    */
   private static final QName ROLE_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "Role");
   /**
    * Null until initialize runs; both serialize and deserialize dereference it.
    */
   private CombinedSerializer roleSerializer;
   
   public SecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer(QName xmlType, String encodingStyle) {
      // Delegates with encodeType set to false.
      this(xmlType, encodingStyle, false);
   }
   
   public SecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer(QName xmlType, String encodingStyle, boolean encodeType) {
      super(xmlType, true, encodingStyle, encodeType);
   }
   
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // The lookup uses an empty encoding style string, the Java class and the XML type, and the
      // cast requires the registered serializer to be a CombinedSerializer.
      roleSerializer = 
        (CombinedSerializer)registry.getSerializer("", 
          Role.class, 
          ROLE_TYPE_QNAME);
   }
   
   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      SecurityManagerSEI_getRole_ResponseStruct instance = new SecurityManagerSEI_getRole_ResponseStruct();
      Object member=null;
      QName elementName;
      Object value=null;
      Object objValue;
      
      // Steps past the wrapper's start tag to the first child boundary; an empty wrapper leaves
      // the reader at END, which the next check rejects.
      reader.nextElementContent();
      elementName = reader.getName();
      if (reader.getState() != XMLReader.START) {
         throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
      
      // Only one child name is accepted: <result> is read, while any other name, for example
      // <roles>, throws with the expected and actual names.
      if (elementName.equals(RESULT_QNAME)) {
         objValue = roleSerializer.deserialize(RESULT_QNAME, reader, context);
         // The result property is mandatory, so a null from the delegate is an error rather than
         // an empty struct.
         if (objValue == null) {
            throw new DeserializationException("literal.unexpectedNull");
         }
         instance.setResult((com.jalnorex.prospect.api.security.Role)objValue);
         // After the child, the next boundary must be the wrapper's end tag; a second child
         // element makes verifyReaderState throw.
         reader.nextElementContent();
         XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
         return instance;
      }
      else {
         throw new DeserializationException("literal.unexpectedElementName", 
            new Object[] {RESULT_QNAME, reader.getName() });
      }
   }
   
   /**
    * The struct has no XML attributes, so nothing is written here.
    */
   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_getRole_ResponseStruct instance = (SecurityManagerSEI_getRole_ResponseStruct)obj;
      
   }
   
   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_getRole_ResponseStruct instance = (SecurityManagerSEI_getRole_ResponseStruct)obj;
      
      com.jalnorex.prospect.api.security.Role member;
      
      // serialize member result
      member = instance.getResult();
      // A null result is refused instead of being left out, which mirrors the deserializer's rule
      // that the element must be present.
      if (member == null) {
         throw new SerializationException("literal.unexpectedNull");
      }
      roleSerializer.serialize(member, 
         RESULT_QNAME,
         null, 
         writer, 
         context);
      
   }
}
