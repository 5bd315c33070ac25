/*
 * Reads and writes the response body of the find-privileges call as literal XML with one required
 * child element, result, whose content is delegated to the PrivilegeIdArray serializer. initialize
 * must run first to obtain that serializer, which both doDeserialize and doSerialize depend on.
 * Reading requires exactly one result element followed by the response's end tag, and a null
 * result is refused in both directions.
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

import javax.xml.namespace.QName;

public class SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
   /**
    * The name is unqualified, so a result element in any other namespace does not match.
    */
   private static final QName ns1_result_QNAME = new QName("", "result");
   private static final QName ns5_PrivilegeIdArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "PrivilegeIdArray");
   private CombinedSerializer ns5_myPrivilegeIdArray_LiteralSerializer;

   public SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }

   public SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }

   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // The array serializer is found by Java class and schema type, and the cast makes a
      // non-CombinedSerializer entry fail at setup.
      this.ns5_myPrivilegeIdArray_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", PrivilegeIdArray.class, ns5_PrivilegeIdArray_TYPE_QNAME);
   }

   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct instance = new SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct();
      Object member = null;
      reader.nextElementContent();
      QName elementName = reader.getName();
      // State 1 is a start tag. An empty response reaches its own end tag here and fails with
      // expectedElementName.
      if (reader.getState() == 1) {
         if (!elementName.equals(ns1_result_QNAME)) {
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_result_QNAME, reader.getName()});
         } else {
            // The array serializer reads the whole result element, including its items.
            member = this.ns5_myPrivilegeIdArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
            if (member == null) {
               throw new DeserializationException("literal.unexpectedNull");
            } else {
               instance.setResult((PrivilegeIdArray)member);
               reader.nextElementContent();
               // The response's end tag must follow, so a repeated result element is an error
               // rather than replacing the first one.
               XMLReaderUtil.verifyReaderState(reader, 2);
               return instance;
            }
         }
      } else {
         throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
   }

   /**
    * The response carries no attributes.
    */
   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct instance = (SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct)obj;
   }

   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct instance = (SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct)obj;
      // An unset result cannot be sent, and no empty element is written in its place.
      if (instance.getResult() == null) {
         throw new SerializationException("literal.unexpectedNull");
      } else {
         this.ns5_myPrivilegeIdArray_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
      }
   }
}
