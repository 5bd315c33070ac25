/*
 * Reads and writes the request body of the find-groups-for-user-by-data-source call as literal XML
 * with exactly two child elements, UserId_1 followed by DataSourceId_2, both in the empty
 * namespace. initialize must run before any read or write, because it fetches the two member
 * serializers from the registry and both fields stay null until then. doDeserialize reads the
 * elements in that fixed order into a new request struct. doSerialize writes the same two elements
 * from the struct's getters. A missing, misnamed or null member throws an exception rather than
 * yielding a partly filled struct.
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

public class SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
   /**
    * Element names are unqualified, and QName equality compares namespace as well as local part,
    * so a UserId_1 carrying any namespace fails the name test in doDeserialize.
    */
   private static final QName ns1_UserId_1_QNAME = new QName("", "UserId_1");
   /**
    * This schema type serves only as the registry lookup key for the user id serializer in
    * initialize.
    */
   private static final QName ns3_UserId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
   private CombinedSerializer ns3_myUserId_InterfaceSOAPSerializer;
   private static final QName ns1_DataSourceId_2_QNAME = new QName("", "DataSourceId_2");
   private static final QName ns4_DataSourceId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
   private CombinedSerializer ns4_myDataSourceId_LiteralSerializer;

   /**
    * encodeType defaults to false.
    */
   public SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }

   public SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }

   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // Both lookups pass an empty encoding style plus the Java class and schema type. The casts
      // throw ClassCastException at setup if the registry returns something other than a
      // CombinedSerializer.
      this.ns3_myUserId_InterfaceSOAPSerializer = (CombinedSerializer)registry.getSerializer("", UserId.class, ns3_UserId_TYPE_QNAME);
      this.ns4_myDataSourceId_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DataSourceId.class, ns4_DataSourceId_TYPE_QNAME);
   }

   /**
    * Each nextElementContent call moves the reader to the next element event, so the reader must
    * start on the struct's own start tag.
    */
   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct instance = new SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct();
      Object member = null;
      reader.nextElementContent();
      QName elementName = reader.getName();
      // State 1 is a start tag. Any other state here, such as the end tag of an empty struct,
      // means UserId_1 is absent.
      if (reader.getState() == 1) {
         if (!elementName.equals(ns1_UserId_1_QNAME)) {
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_UserId_1_QNAME, reader.getName()});
         } else {
            // The member serializer consumes the whole UserId_1 element, which is why the reader
            // is advanced again before the second member is looked for.
            member = this.ns3_myUserId_InterfaceSOAPSerializer.deserialize(ns1_UserId_1_QNAME, reader, context);
            // Both members are required, so a null result is rejected rather than stored.
            if (member == null) {
               throw new DeserializationException("literal.unexpectedNull");
            } else {
               instance.setUserId_1((UserId)member);
               reader.nextElementContent();
               elementName = reader.getName();
               // Order is strict: if DataSourceId_2 came first, the earlier name test would
               // already have thrown unexpectedElementName on it.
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
                        // State 2 is an end tag, so a third child after DataSourceId_2 makes this
                        // check throw instead of being ignored.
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
    * No attributes are written; the cast only makes a wrong argument type fail here.
    */
   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct instance = (SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct)obj;
   }

   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct instance = (SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct)obj;
      // Nulls are checked one member at a time, so a null DataSourceId_2 is detected only after
      // UserId_1 has already been written.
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
