/*
 * Reads and writes the request body of the find-privileges-for-user-by-data-source call as literal
 * XML with exactly two child elements, UserId_1 then DataSourceId_2, both unqualified. initialize
 * must be called first, since it fetches the two member serializers that every read and write
 * uses; before that, both fields are null. doDeserialize walks the elements in fixed order into a
 * fresh request struct, and doSerialize emits them in the same order from its getters. A misnamed,
 * missing or null member throws instead of producing a partial struct.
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
import com.jalnorex.soap.prospect.api.datasource.DataSourceId;

import javax.xml.namespace.QName;

public class SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
   /**
    * Matching uses QName equality, which includes the namespace, so only an empty-namespace
    * UserId_1 is accepted.
    */
   private static final QName ns1_UserId_1_QNAME = new QName("", "UserId_1");
   /**
    * This schema type is used only to look up the user id serializer in initialize.
    */
   private static final QName ns3_UserId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
   private CombinedSerializer ns3_myUserId_InterfaceSOAPSerializer;
   private static final QName ns1_DataSourceId_2_QNAME = new QName("", "DataSourceId_2");
   private static final QName ns4_DataSourceId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
   private CombinedSerializer ns4_myDataSourceId_LiteralSerializer;

   /**
    * This constructor passes false for encodeType.
    */
   public SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }

   public SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }

   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // Both lookups pass an empty encoding style and are cast to CombinedSerializer, so an
      // unexpected registry entry fails here rather than mid-message.
      this.ns3_myUserId_InterfaceSOAPSerializer = (CombinedSerializer)registry.getSerializer("", UserId.class, ns3_UserId_TYPE_QNAME);
      this.ns4_myDataSourceId_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DataSourceId.class, ns4_DataSourceId_TYPE_QNAME);
   }

   /**
    * The reader must be on the struct's start tag, because nextElementContent moves it to the next
    * element event, which should be the first member.
    */
   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct instance = new SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct();
      Object member = null;
      reader.nextElementContent();
      QName elementName = reader.getName();
      // State 1 is a start tag. An end tag here, as with an empty struct, means the required
      // UserId_1 is missing.
      if (reader.getState() == 1) {
         if (!elementName.equals(ns1_UserId_1_QNAME)) {
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_UserId_1_QNAME, reader.getName()});
         } else {
            // The user id serializer consumes the whole UserId_1 element, so the reader must be
            // advanced again before checking for DataSourceId_2.
            member = this.ns3_myUserId_InterfaceSOAPSerializer.deserialize(ns1_UserId_1_QNAME, reader, context);
            // Both members are required, so a null result is an error.
            if (member == null) {
               throw new DeserializationException("literal.unexpectedNull");
            } else {
               instance.setUserId_1((UserId)member);
               reader.nextElementContent();
               elementName = reader.getName();
               // Order matters: if the members were swapped, the UserId_1 name test above would
               // already have thrown on DataSourceId_2.
               if (reader.getState() == 1) {
                  if (!elementName.equals(ns1_DataSourceId_2_QNAME)) {
                     throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_DataSourceId_2_QNAME, reader.getName()});
                  } else {
                     member = this.ns4_myDataSourceId_LiteralSerializer.deserialize(ns1_DataSourceId_2_QNAME, reader, context);
                     if (member == null) {
                        throw new DeserializationException("literal.unexpectedNull");
                     } else {
                        instance.setDataSourceId_2((DataSourceId)member);
                        reader.nextElementContent();
                        // State 2 is an end tag, so any extra element after DataSourceId_2 throws
                        // here instead of being skipped.
                        XMLReaderUtil.verifyReaderState(reader, 2);
                        return instance;
                     }
                  }
               } else {
                  throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
               }
            }
         }
      } else {
         throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
   }

   /**
    * No attributes are written; the cast only rejects an object of the wrong type.
    */
   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct instance = (SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct)obj;
   }

   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct instance = (SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct)obj;
      // The second member is checked only after the first has been written, so a null
      // DataSourceId_2 fails with UserId_1 already on the writer.
      if (instance.getUserId_1() == null) {
         throw new SerializationException("literal.unexpectedNull");
      } else {
         this.ns3_myUserId_InterfaceSOAPSerializer.serialize(instance.getUserId_1(), ns1_UserId_1_QNAME, null, writer, context);
         if (instance.getDataSourceId_2() == null) {
            throw new SerializationException("literal.unexpectedNull");
         } else {
            this.ns4_myDataSourceId_LiteralSerializer.serialize(instance.getDataSourceId_2(), ns1_DataSourceId_2_QNAME, null, writer, context);
         }
      }
   }
}
