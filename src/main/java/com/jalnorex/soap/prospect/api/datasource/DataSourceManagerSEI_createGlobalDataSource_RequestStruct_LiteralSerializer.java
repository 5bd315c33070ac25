/*
 * Reads and writes the request wrapper of createGlobalDataSource as literal XML. The wrapper holds
 * exactly one child element, DataSource_1, and the content of that child is delegated to the
 * DataSource serializer. initialize must be called before doDeserialize or doSerialize, because
 * both use the serializer it fetches. A null DataSource is rejected in both directions.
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

public class DataSourceManagerSEI_createGlobalDataSource_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
   /**
    * This child name has no namespace. A namespaced DataSource_1 fails the equals check, because
    * QName also compares namespace URIs.
    */
   private static final QName DATA_SOURCE_1_QNAME = new QName("", "DataSource_1");
   private static final QName DATA_SOURCE_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
   private CombinedSerializer dataSourceSerializer;

   /**
    * Uses false for encodeType.
    */
   public DataSourceManagerSEI_createGlobalDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }

   public DataSourceManagerSEI_createGlobalDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      // Passes true as the nullable flag of the base class.
      super(type, true, encodingStyle, encodeType);
   }

   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      this.dataSourceSerializer = (CombinedSerializer)registry.getSerializer("", DataSource.class, DATA_SOURCE_TYPE_QNAME);
   }

   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      DataSourceManagerSEI_createGlobalDataSource_RequestStruct struct = new DataSourceManagerSEI_createGlobalDataSource_RequestStruct();
      DataSource dataSource = null;
      // Moves to the wrapper's first child. The name is read before the state check, so an empty
      // wrapper (state END) can report the wrapper's own name in the error.
      reader.nextElementContent();
      QName elementName = reader.getName();
      if (reader.getState() == 1) {
         if (elementName.equals(DATA_SOURCE_1_QNAME)) {
            dataSource = (DataSource)this.dataSourceSerializer.deserialize(DATA_SOURCE_1_QNAME, reader, context);
            // A null result from the DataSource serializer is rejected rather than stored.
            if (dataSource == null) {
               throw new DeserializationException("literal.unexpectedNull");
            } else {
               struct.setDataSource_1(dataSource);
               reader.nextElementContent();
               // END is required right after the single child. A second element, such as a
               // repeated DataSource_1, therefore throws instead of being ignored.
               XMLReaderUtil.verifyReaderState(reader, 2);
               return struct;
            }
         } else {
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{DATA_SOURCE_1_QNAME, reader.getName()});
         }
      } else {
         throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
   }

   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      // Writes no attributes. The cast only throws ClassCastException when it is handed a
      // different type.
      DataSourceManagerSEI_createGlobalDataSource_RequestStruct struct = (DataSourceManagerSEI_createGlobalDataSource_RequestStruct)obj;
   }

   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      DataSourceManagerSEI_createGlobalDataSource_RequestStruct struct = (DataSourceManagerSEI_createGlobalDataSource_RequestStruct)obj;
      // A null DataSource_1 cannot be written, which mirrors the null check on reading.
      if (struct.getDataSource_1() == null) {
         throw new SerializationException("literal.unexpectedNull");
      } else {
         this.dataSourceSerializer.serialize(struct.getDataSource_1(), DATA_SOURCE_1_QNAME, null, writer, context);
      }
   }
}
