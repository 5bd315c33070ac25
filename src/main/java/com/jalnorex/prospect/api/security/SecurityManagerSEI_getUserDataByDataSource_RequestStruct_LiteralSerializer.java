/*
 * Converts the getUserDataByDataSource request struct to and from literal XML: a wrapper with two
 * unqualified children in fixed order, UserId_1 and then DataSourceId_2. Each child's content goes
 * through its own registry-supplied serializer, and initialize sets up both of them, so it must
 * run before any conversion. Reading checks each child's name in sequence and then requires the
 * wrapper's end tag. Writing emits the two children in the same order. Neither value may be null
 * in either direction.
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
import com.jalnorex.prospect.api.datasource.DataSourceId;

import javax.xml.namespace.QName;

/**
 * WSDL Operation: getUserDataByDataSource(UserId, DataSourceId)<br>
 * Java type: com.jalnorex.prospect.api.security.SecurityManagerSEI_getUserDataByDataSource_RequestStruct<br>
 * Java Struct-Property: UserId_1, type=com.jalnorex.prospect.api.security.UserId<br>
 * Java Struct-Property: DataSourceId_2, type=com.jalnorex.prospect.api.datasource.DataSourceId<br>
 */

public class SecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer 
      extends LiteralObjectSerializerBase 
      implements Initializable 
{
   /**
    * Element name for the first child, which has no namespace.
    */
   private static final QName USER_ID_1_QNAME = new QName("", "UserId_1");
   /**
    * Registry key, paired with the UserId class, for the first child's content serializer.
    */
   private static final QName USER_ID_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
   private CombinedSerializer userIdSerializer;
   /**
    * Element name for the second child, also unqualified.
    */
   private static final QName DATA_SOURCE_ID_2_QNAME = new QName("", "DataSourceId_2");
   /**
    * Registry key, paired with DataSourceId.class, for the second child's serializer.
    */
   private static final QName DATA_SOURCE_ID_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
   private CombinedSerializer dataSourceIdSerializer;
   
   public SecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer(QName xmlType, String encodingStyle) {
      // Uses encodeType false.
      this(xmlType, encodingStyle, false);
   }
   
   public SecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer(QName xmlType, String encodingStyle, boolean encodeType) {
      super(xmlType, true, encodingStyle, encodeType);
   }
   
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // Both lookups require CombinedSerializer instances; the two are looked up independently.
      userIdSerializer = 
        (CombinedSerializer)registry.getSerializer("", 
          com.jalnorex.prospect.api.security.UserId.class, 
          USER_ID_TYPE_QNAME);
      dataSourceIdSerializer = 
        (CombinedSerializer)registry.getSerializer("", 
          DataSourceId.class, 
          DATA_SOURCE_ID_TYPE_QNAME);
   }
   
   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      SecurityManagerSEI_getUserDataByDataSource_RequestStruct instance = new SecurityManagerSEI_getUserDataByDataSource_RequestStruct();
      Object member=null;
      QName elementName;
      Object value=null;
      Object objValue;
      
      // Moves to the first child; an empty wrapper yields END and throws.
      reader.nextElementContent();
      elementName = reader.getName();
      if (reader.getState() != XMLReader.START) {
         throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
      
      // Position decides the expected name: the first child must be UserId_1. A request that puts
      // DataSourceId_2 first fails here with the expected and found names.
      if (elementName.equals(USER_ID_1_QNAME)) {
         objValue = userIdSerializer.deserialize(USER_ID_1_QNAME, reader, context);
         // Null means the user id is missing, and that is not allowed.
         if (objValue == null) {
            throw new DeserializationException("literal.unexpectedNull");
         }
         instance.setUserId_1((com.jalnorex.prospect.api.security.UserId)objValue);
      }
      else {
         throw new DeserializationException("literal.unexpectedElementName", 
            new Object[] {USER_ID_1_QNAME, reader.getName() });
      }
      
      // After the first child, the next boundary must be the start of the second child; reaching
      // the wrapper's end tag here, for example when only UserId_1 was sent, fails the START
      // check.
      reader.nextElementContent();
      elementName = reader.getName();
      if (reader.getState() != XMLReader.START) {
         throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
      
      // The second child must be DataSourceId_2; any other name, including a repeated UserId_1, is
      // rejected.
      if (elementName.equals(DATA_SOURCE_ID_2_QNAME)) {
         objValue = dataSourceIdSerializer.deserialize(DATA_SOURCE_ID_2_QNAME, reader, context);
         if (objValue == null) {
            throw new DeserializationException("literal.unexpectedNull");
         }
         instance.setDataSourceId_2((DataSourceId)objValue);
         // The wrapper must close right after the second child, so a third element makes
         // verifyReaderState throw.
         reader.nextElementContent();
         XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
         return instance;
      }
      else {
         throw new DeserializationException("literal.unexpectedElementName", 
            new Object[] {DATA_SOURCE_ID_2_QNAME, reader.getName() });
      }
   }
   
   /**
    * This struct writes no attributes.
    */
   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_getUserDataByDataSource_RequestStruct instance = (SecurityManagerSEI_getUserDataByDataSource_RequestStruct)obj;
      
   }
   
   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      SecurityManagerSEI_getUserDataByDataSource_RequestStruct instance = (SecurityManagerSEI_getUserDataByDataSource_RequestStruct)obj;
      
      com.jalnorex.prospect.api.security.UserId member;
      DataSourceId member2;
      
      // serialize member UserId_1
      member = instance.getUserId_1();
      // Each member is checked just before it is written, so a null DataSourceId_2 throws only
      // after UserId_1 has already been written.
      if (member == null) {
         throw new SerializationException("literal.unexpectedNull");
      }
      userIdSerializer.serialize(member, 
         USER_ID_1_QNAME,
         null, 
         writer, 
         context);
      
      // serialize member DataSourceId_2
      member2 = instance.getDataSourceId_2();
      if (member2 == null) {
         throw new SerializationException("literal.unexpectedNull");
      }
      dataSourceIdSerializer.serialize(member2, 
         DATA_SOURCE_ID_2_QNAME,
         null, 
         writer, 
         context);
      
   }
}
