/*
 * Converts the request structure of createGlobalDataSource to and from literal XML. The structure
 * holds one unqualified child element, DataSource_1, which carries a DataSource. initialize must
 * be called before reading or writing, because it stores the DataSource serializer that both
 * directions delegate the child element to. Reading checks that the first child is DataSource_1,
 * lets the delegate parse it, and then insists on the wrapper's end tag. Writing refuses a null
 * DataSource_1 and writes the single child.
 */
package com.jalnorex.prospect.api.datasource;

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

public class DataSourceManagerSEI_createGlobalDataSource_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable 
{
   /**
    * Unqualified child name. An element with the same local part but a namespace does not match.
    */
   private static final javax.xml.namespace.QName DATA_SOURCE_1_QNAME = new QName("", "DataSource_1");
   /**
    * XML type used only to find the delegate in the registry.
    */
   private static final javax.xml.namespace.QName DATA_SOURCE_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
   /**
    * Filled by initialize and used by both doDeserialize and doSerialize. It remains null until
    * initialize is called.
    */
   private com.sun.xml.rpc.encoding.CombinedSerializer dataSourceSerializer;
   
   public DataSourceManagerSEI_createGlobalDataSource_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
      // Same as the three-argument form with encodeType false.
      this(type, encodingStyle, false);
   }
   
    public DataSourceManagerSEI_createGlobalDataSource_RequestStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
       super(type, true, encodingStyle, encodeType);
   }

   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // Registry lookup by Java class plus XML type with an empty encoding style. The cast exposes
      // the name-taking deserialize and serialize methods used below.
      dataSourceSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.datasource.DataSource.class, DATA_SOURCE_TYPE_QNAME);   
   }
   
   public Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader,
                               SOAPDeserializationContext context) throws Exception{
      DataSourceManagerSEI_createGlobalDataSource_RequestStruct instance = new DataSourceManagerSEI_createGlobalDataSource_RequestStruct();
      Object member = null;
      QName elementName;

      // Advances past the wrapper's start tag. If the wrapper has no children, the reader ends up
      // on its end tag instead of a child.
      reader.nextElementContent();
      elementName = reader.getName();
      // Being anywhere other than START, such as at the end tag of an empty wrapper, leads to the
      // expectedElementName exception, so DataSource_1 is required.
      if (reader.getState() == XMLReader.START) {
            if (elementName.equals(DATA_SOURCE_1_QNAME)) {
                  
                  member = dataSourceSerializer.deserialize(DATA_SOURCE_1_QNAME, reader, context);
                  // A null from the delegate is treated as an error, consistent with doSerialize
                  // refusing a null DataSource_1.
                  if (member == null)
                     throw new DeserializationException("literal.unexpectedNull");
                  instance.setDataSource_1((com.jalnorex.prospect.api.datasource.DataSource)member);
                  // After the child has been consumed, the wrapper's end tag must come next. An
                  // extra element after DataSource_1 leaves the reader at START and makes
                  // verifyReaderState throw.
                  reader.nextElementContent();
                  XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                  return instance;
            }
            else {
                     // Reports the expected name and then the name actually found.
                     throw new DeserializationException("literal.unexpectedElementName",
                                                new Object[] {DATA_SOURCE_1_QNAME, reader.getName()});
             }
      }
      else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
   }

   /**
    * There are no attribute members, so no attributes are written.
    */
   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception{
      DataSourceManagerSEI_createGlobalDataSource_RequestStruct instance = (DataSourceManagerSEI_createGlobalDataSource_RequestStruct) obj;
     
     
   }

   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception{
      DataSourceManagerSEI_createGlobalDataSource_RequestStruct instance = (DataSourceManagerSEI_createGlobalDataSource_RequestStruct) obj;
      
      // Fails early on a null DataSource_1 rather than writing an empty element.
      if (instance.getDataSource_1() == null) {
         throw new SerializationException("literal.unexpectedNull");
      }
      // Delegates the DataSource content to the shared serializer under the DataSource_1 element
      // name.
      dataSourceSerializer.serialize(instance.getDataSource_1(), DATA_SOURCE_1_QNAME, null, writer, context);
      
   } 
   
}
