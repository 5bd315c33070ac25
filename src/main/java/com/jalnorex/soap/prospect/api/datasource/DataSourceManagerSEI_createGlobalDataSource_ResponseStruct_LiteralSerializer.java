/*
 * Reads and writes the response wrapper of createGlobalDataSource as literal XML. The wrapper
 * contains exactly one child, result, and the DataSource serializer converts that child's content.
 * initialize has to run first, because doDeserialize and doSerialize both call the serializer it
 * stores. A null DataSource fails both when reading and when writing.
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

public class DataSourceManagerSEI_createGlobalDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
   /**
    * The child is named "result" with an empty namespace. A result element in any namespace is
    * treated as an unexpected name.
    */
   private static final QName RESULT_QNAME = new QName("", "result");
   private static final QName DATA_SOURCE_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
   private CombinedSerializer dataSourceSerializer;

   /**
    * Uses false for encodeType.
    */
   public DataSourceManagerSEI_createGlobalDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }

   public DataSourceManagerSEI_createGlobalDataSource_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      // Passes true as the nullable flag of the base class.
      super(type, true, encodingStyle, encodeType);
   }

   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      this.dataSourceSerializer = (CombinedSerializer)registry.getSerializer("", DataSource.class, DATA_SOURCE_TYPE_QNAME);
   }

   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      DataSourceManagerSEI_createGlobalDataSource_ResponseStruct struct = new DataSourceManagerSEI_createGlobalDataSource_ResponseStruct();
      DataSource dataSource = null;
      // Advances to the first child. The name is captured before the state test, so an empty
      // wrapper (END) reports the wrapper's name in the expectedElementName error.
      reader.nextElementContent();
      QName elementName = reader.getName();
      if (reader.getState() == 1) {
         if (elementName.equals(RESULT_QNAME)) {
            dataSource = (DataSource)this.dataSourceSerializer.deserialize(RESULT_QNAME, reader, context);
            // If the DataSource serializer returns null, reading fails instead of producing a
            // struct with an empty result.
            if (dataSource == null) {
               throw new DeserializationException("literal.unexpectedNull");
            } else {
               struct.setResult(dataSource);
               reader.nextElementContent();
               // Only one child is allowed. An element after result leaves the reader on a START
               // rather than END, and the check throws.
               XMLReaderUtil.verifyReaderState(reader, 2);
               return struct;
            }
         } else {
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{RESULT_QNAME, reader.getName()});
         }
      } else {
         throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
   }

   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      // Writes no attributes. The cast only throws ClassCastException when it is given a different
      // type.
      DataSourceManagerSEI_createGlobalDataSource_ResponseStruct struct = (DataSourceManagerSEI_createGlobalDataSource_ResponseStruct)obj;
   }

   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      DataSourceManagerSEI_createGlobalDataSource_ResponseStruct struct = (DataSourceManagerSEI_createGlobalDataSource_ResponseStruct)obj;
      // A null result is refused on writing, the same way it is refused on reading.
      if (struct.getResult() == null) {
         throw new SerializationException("literal.unexpectedNull");
      } else {
         this.dataSourceSerializer.serialize(struct.getResult(), RESULT_QNAME, null, writer, context);
      }
   }
}
