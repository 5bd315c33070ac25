/*
 * Reads and writes the literal XML body of the getAssociatedDataSource request: a wrapper with one
 * required child element, DataSourceId_1, that carries a DataSourceId. initialize has to run
 * before either direction, because doDeserialize and doSerialize both pass that element to the
 * DataSourceId serializer it takes from the registry, and the field stays null until then. Reading
 * builds a new request struct and accepts DataSourceId_1 only as the single child. Writing emits
 * just that element, and both directions reject a null id.
 */
package com.jalnorex.prospect.api.datasource;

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

public class DataSourceManagerSEI_getAssociatedDataSource_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
   /**
    * Unqualified element name for the one parameter; reading matches it and writing emits it.
    */
   private static final QName DATA_SOURCE_ID_1_QNAME = new QName("", "DataSourceId_1");         
   /**
    * Schema type in the datasource namespace, used only as the registry key for the id serializer.
    */
   private static final QName DATA_SOURCE_ID_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId"); 
   private CombinedSerializer dataSourceIdSerializer;
          
   /**
    * Passes encodeType false; only the three-argument constructor sets it differently.
    */
   public DataSourceManagerSEI_getAssociatedDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }
   
   public DataSourceManagerSEI_getAssociatedDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }
   
   /**
    * The lookup uses the Java class and schema type with an empty encoding string, as literal
    * encoding expects.
    */
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      dataSourceIdSerializer = (CombinedSerializer) registry.getSerializer(
         "", 
         DataSourceId.class, 
         DATA_SOURCE_ID_TYPE_QNAME);                 
   }
   
   @Override
   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      DataSourceManagerSEI_getAssociatedDataSource_RequestStruct instance = new DataSourceManagerSEI_getAssociatedDataSource_RequestStruct(); 
      Object member;   
      QName elementName;
      // Moves from the wrapper's start tag to its first child. The state and name checks below
      // then either parse DataSourceId_1, report a wrong element name, or report that an element
      // was expected.
      reader.nextElementContent();
      elementName = reader.getName();
      if (reader.getState() == 1) {
         if (elementName.equals(DATA_SOURCE_ID_1_QNAME)) {
            // The id serializer consumes the whole element and leaves the reader on its end tag.
            member = dataSourceIdSerializer.deserialize(
               DATA_SOURCE_ID_1_QNAME,
               reader,                       
               context);
            
            // An element that deserializes to null is rejected, so the struct's id is always set
            // on success.
            if (member == null) {
               throw new DeserializationException("literal.unexpectedNull");
            }
            
            instance.setDataSourceId_1((com.jalnorex.prospect.api.datasource.DataSourceId)member);
            // Steps past the parameter; the wrapper must end next, so an extra child element fails
            // the END check.
            reader.nextElementContent();
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return instance;
         } else {
            throw new DeserializationException("literal.unexpectedElementName", 
                                                new Object[] { DATA_SOURCE_ID_1_QNAME, reader.getName() });
         }
      } else {
         // Reached when the reader state after advancing is not 1; nothing inside the wrapper is
         // read.
         throw new DeserializationException("literal.expectedElementName", reader.getName().toString()); 
      }
   }
   
   @Override
   public void doSerializeAttributes(Object object, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      // The request wrapper has no attributes, so nothing is written after the cast.
      DataSourceManagerSEI_getAssociatedDataSource_RequestStruct instance = (DataSourceManagerSEI_getAssociatedDataSource_RequestStruct) object;
                                      
   }
   
   @Override
   public void doSerialize(Object object, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      DataSourceManagerSEI_getAssociatedDataSource_RequestStruct instance = (DataSourceManagerSEI_getAssociatedDataSource_RequestStruct) object;
                     
      // A null id is refused so the required element is always written; otherwise the id
      // serializer writes it under the unqualified name with no callback.
      if (instance.getDataSourceId_1() != null) {
         dataSourceIdSerializer.serialize(instance.getDataSourceId_1(),
            DATA_SOURCE_ID_1_QNAME,
            null,
            writer,
            context);
      } else {
         throw new SerializationException("literal.unexpectedNull");
      }
   }         
}
