/*
 * Reads and writes the request wrapper of deleteGlobalDataSource as literal XML. The wrapper must
 * hold exactly one child, DataSourceId_1, and the content of that child is converted by the
 * DataSourceId serializer. initialize must run before doDeserialize or doSerialize, because both
 * use the serializer it looks up. A null DataSourceId is rejected on both reading and writing.
 */
package com.jalnorex.soap.prospect.api.datasource;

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

public class DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
   /**
    * This child name has no namespace. A DataSourceId_1 element in a namespace fails the equals
    * check, because QName compares namespace URIs too.
    */
   private static final QName DATA_SOURCE_ID_1_QNAME = new QName("", "DataSourceId_1");
   private static final QName DATA_SOURCE_ID_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
   private CombinedSerializer dataSourceIdSerializer;

   /**
    * Uses false for encodeType.
    */
   public DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }

   public DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      // Passes true as the nullable flag of the base class.
      super(type, true, encodingStyle, encodeType);
   }

   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      this.dataSourceIdSerializer = (CombinedSerializer)registry.getSerializer("", DataSourceId.class, DATA_SOURCE_ID_TYPE_QNAME);
   }

   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct struct = new DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct();
      DataSourceId dataSourceId = null;
      // Steps to the wrapper's first child. The name is read before the state check, so an empty
      // wrapper (END) reports the wrapper's own name in the error.
      reader.nextElementContent();
      QName elementName = reader.getName();
      if (reader.getState() == 1) {
         if (elementName.equals(DATA_SOURCE_ID_1_QNAME)) {
            dataSourceId = (DataSourceId)this.dataSourceIdSerializer.deserialize(DATA_SOURCE_ID_1_QNAME, reader, context);
            // A null result from the DataSourceId serializer is rejected instead of being set on
            // the struct.
            if (dataSourceId == null) {
               throw new DeserializationException("literal.unexpectedNull");
            } else {
               struct.setDataSourceId_1(dataSourceId);
               reader.nextElementContent();
               // END must follow the single child. A repeated DataSourceId_1, or any other extra
               // element, makes the check throw.
               XMLReaderUtil.verifyReaderState(reader, 2);
               return struct;
            }
         } else {
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{DATA_SOURCE_ID_1_QNAME, reader.getName()});
         }
      } else {
         throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
   }

   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      // Writes no attributes. The cast only throws ClassCastException when it is handed another
      // type.
      DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct struct = (DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct)obj;
   }

   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct struct = (DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct)obj;
      // A null DataSourceId_1 cannot be written, which matches the null check on reading.
      if (struct.getDataSourceId_1() == null) {
         throw new SerializationException("literal.unexpectedNull");
      } else {
         this.dataSourceIdSerializer.serialize(struct.getDataSourceId_1(), DATA_SOURCE_ID_1_QNAME, null, writer, context);
      }
   }
}
