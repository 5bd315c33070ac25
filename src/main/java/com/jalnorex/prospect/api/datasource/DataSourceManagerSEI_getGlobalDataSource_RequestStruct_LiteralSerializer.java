/*
 * Converts the request wrapper of getGlobalDataSource to and from document-literal XML for the
 * JAX-RPC runtime. The wrapper has one required child element, DataSourceId_1 with no namespace,
 * whose content is a DataSourceId. initialize fetches the DataSourceId serializer from the
 * registry and must run before doDeserialize or doSerialize, since both pass the child element to
 * it. A missing or nil identifier is refused in both directions.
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

public class DataSourceManagerSEI_getGlobalDataSource_RequestStruct_LiteralSerializer
   extends LiteralObjectSerializerBase
   implements Initializable {
   
   /**
    * Unqualified child name; the suffix is part of the element name, so a child named DataSourceId
    * does not match.
    */
   private static final javax.xml.namespace.QName ns1_DataSourceId_1_QNAME = new QName("", "DataSourceId_1");
   /**
    * Schema type name under which the DataSourceId serializer is registered.
    */
   private static final javax.xml.namespace.QName ns3_DataSourceId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
   /**
    * Assigned only in initialize; reads or writes before that fail on null.
    */
   private CombinedSerializer ns3_myDataSourceId_LiteralSerializer;
   
   
   public DataSourceManagerSEI_getGlobalDataSource_RequestStruct_LiteralSerializer (javax.xml.namespace.QName type, String encodingStyle) {
      // Delegates with encodeType set to false.
      this(type, encodingStyle, false);
   }
   
   public DataSourceManagerSEI_getGlobalDataSource_RequestStruct_LiteralSerializer (javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }
   
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // The registry lookup must yield a CombinedSerializer for DataSourceId, or the cast throws.
      ns3_myDataSourceId_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.datasource.DataSourceId.class, ns3_DataSourceId_TYPE_QNAME);
   }
   
   public Object doDeserialize(XMLReader reader,
      SOAPDeserializationContext context) throws Exception {
      com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_RequestStruct instance = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_RequestStruct();
      Object member = null;
      QName elementName;
      
      // Moves from the wrapper's start tag to its first child, or to its end tag when it is empty.
      reader.nextElementContent();
      elementName = reader.getName();
      if (reader.getState() == XMLReader.START) {
      
      // Only an element named exactly DataSourceId_1 without a namespace is accepted; any other
      // name fails with both names reported.
      if (elementName.equals(ns1_DataSourceId_1_QNAME)) {
         Object tmp = ns3_myDataSourceId_LiteralSerializer.deserialize(ns1_DataSourceId_1_QNAME, reader, context);
         // A nil identifier is refused, so a successfully read request always carries one.
         if (tmp == null) {
            throw new DeserializationException("literal.unexpectedNull");
         }
         instance.setDataSourceId_1((com.jalnorex.prospect.api.datasource.DataSourceId)tmp);
      }
      
      else {
         throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_DataSourceId_1_QNAME, reader.getName()});
      }
      
      // The child serializer has consumed the identifier element; the wrapper must end next, so a
      // second child fails the check.
      reader.nextElementContent();
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
      } else {
      
      // An empty wrapper reaches this branch because the reader sits on its end tag rather than a
      // start tag.
      throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
      return instance;
   }
   
   public void doSerializeAttributes(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      // Writes no attributes; the cast is the only action.
      com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_RequestStruct instance = (com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_RequestStruct)obj;
      
   }
   
   public void doSerialize(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_RequestStruct instance = (com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_RequestStruct)obj;
      
      // A request without an identifier cannot be written, mirroring the check on the read side.
      if (instance.getDataSourceId_1() == null) {
         throw new SerializationException("literal.unexpectedNull");
      }
      ns3_myDataSourceId_LiteralSerializer.serialize(instance.getDataSourceId_1(), ns1_DataSourceId_1_QNAME, null, writer, context);
   }
}
