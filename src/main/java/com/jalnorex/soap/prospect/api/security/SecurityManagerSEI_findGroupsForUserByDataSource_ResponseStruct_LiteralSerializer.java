/*
 * Reads and writes the response body of the find-groups call as literal XML with a single required
 * child element, result, whose content is delegated to the GroupIdArray serializer. initialize
 * must run first to fetch that serializer, which both doDeserialize and doSerialize use. Reading
 * accepts exactly one result element with nothing after it, and a null result is rejected in both
 * directions.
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

public class SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
   /**
    * The name is unqualified, so only a result element in the empty namespace matches.
    */
   private static final QName ns1_result_QNAME = new QName("", "result");
   private static final QName ns5_GroupIdArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "GroupIdArray");
   private CombinedSerializer ns5_myGroupIdArray_LiteralSerializer;

   public SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }

   public SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }

   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // The array serializer is found by Java class and schema type. A registry entry that is not
      // a CombinedSerializer fails the cast here, at setup time.
      this.ns5_myGroupIdArray_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", GroupIdArray.class, ns5_GroupIdArray_TYPE_QNAME);
   }

   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct instance = new SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct();
      Object member = null;
      reader.nextElementContent();
      QName elementName = reader.getName();
      // State 1 means a start tag. An empty response element moves straight to its own end tag and
      // fails with expectedElementName.
      if (reader.getState() == 1) {
         if (!elementName.equals(ns1_result_QNAME)) {
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_result_QNAME, reader.getName()});
         } else {
            // The whole result element, including every item inside it, is handed to the array
            // serializer.
            member = this.ns5_myGroupIdArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
            if (member == null) {
               throw new DeserializationException("literal.unexpectedNull");
            } else {
               instance.setResult((GroupIdArray)member);
               reader.nextElementContent();
               // The response's end tag must come next, so a second result element causes an error
               // rather than silently replacing the first.
               XMLReaderUtil.verifyReaderState(reader, 2);
               return instance;
            }
         }
      } else {
         throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
   }

   /**
    * This struct carries no attributes.
    */
   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct instance = (SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct)obj;
   }

   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct instance = (SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct)obj;
      // A struct whose result was never set cannot be sent, and no empty-element fallback is
      // written.
      if (instance.getResult() == null) {
         throw new SerializationException("literal.unexpectedNull");
      } else {
         this.ns5_myGroupIdArray_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
      }
   }
}
