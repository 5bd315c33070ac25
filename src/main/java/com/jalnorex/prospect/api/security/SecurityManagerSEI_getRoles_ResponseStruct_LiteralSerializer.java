/*
 * Converts the getRoles response struct to and from literal XML: a wrapper with exactly one
 * unqualified "result" child that holds a RoleArray. The array content itself is read and written
 * by a serializer looked up from the registry in initialize, which must run before any conversion.
 * Reading requires that single child and then the wrapper's end tag. Writing emits that one child.
 * A null result is refused on both paths.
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
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.RoleArray;

import javax.xml.namespace.QName;

/**
 * WSDL Operation: getRoles<br>
 * Java type: com.jalnorex.prospect.api.security.SecurityManagerSEI_getRoles_ResponseStruct<br>
 * Java Struct-Property: result, type=com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.RoleArray<br>
 */

public class SecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer 
      extends LiteralObjectSerializerBase 
      implements Initializable 
{
   /**
    * Unqualified, so in doDeserialize only a "result" element with no namespace matches.
    */
   private static final QName RESULT_QNAME = new QName("", "result");
   /**
    * Registry key, together with RoleArray.class, for the serializer of the whole array.
    */
   private static final QName ROLE_ARRAY_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "RoleArray");
   /**
    * Assigned only in initialize and used by both doSerialize and doDeserialize.
    */
   private CombinedSerializer roleArraySerializer;
   
   public SecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer(QName xmlType, String encodingStyle) {
      // Convenience form with encodeType false.
      this(xmlType, encodingStyle, false);
   }
   
   public SecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer(QName xmlType, String encodingStyle, boolean encodeType) {
      super(xmlType, true, encodingStyle, encodeType);
   }
   
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // The cast requires the registered entry to be a CombinedSerializer.
      roleArraySerializer = 
        (CombinedSerializer)registry.getSerializer("", 
          RoleArray.class, 
          ROLE_ARRAY_TYPE_QNAME);
   }
   
   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      SecurityManagerSEI_getRoles_ResponseStruct instance = new SecurityManagerSEI_getRoles_ResponseStruct();
      Object member=null;
      QName elementName;
      Object value=null;
      Object objValue;
      
      // Advances from the wrapper's start tag to its first child; an empty wrapper gives END and
      // is rejected below.
      reader.nextElementContent();
      elementName = reader.getName();
      if (reader.getState() != XMLReader.START) {
         throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
      
      // A single expected name: <result> is decoded, and anything else is reported with both the
      // expected and found names.
      if (elementName.equals(RESULT_QNAME)) {
         objValue = roleArraySerializer.deserialize(RESULT_QNAME, reader, context);
         // A null from the array serializer means the result is absent, which is not allowed here;
         // an array with no entries is a different case and is decided by that serializer.
         if (objValue == null) {
            throw new DeserializationException("literal.unexpectedNull");
         }
         instance.setResult((RoleArray)objValue);
         // The element after the result must be the wrapper's close, so any extra sibling causes a
         // failure.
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
    * No attributes exist on this struct, so the method writes nothing.
    */
   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_getRoles_ResponseStruct instance = (SecurityManagerSEI_getRoles_ResponseStruct)obj;
      
   }
   
   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_getRoles_ResponseStruct instance = (SecurityManagerSEI_getRoles_ResponseStruct)obj;
      
      RoleArray member;
      
      // serialize member result
      member = instance.getResult();
      // Refusing null here keeps written output acceptable to doDeserialize, which needs the
      // element to be present.
      if (member == null) {
         throw new SerializationException("literal.unexpectedNull");
      }
      roleArraySerializer.serialize(member, 
         RESULT_QNAME,
         null, 
         writer, 
         context);
      
   }
}
