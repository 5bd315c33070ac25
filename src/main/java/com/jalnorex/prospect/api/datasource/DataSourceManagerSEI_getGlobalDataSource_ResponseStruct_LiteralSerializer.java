/*
 * Converts the response wrapper of getGlobalDataSource to and from document-literal XML for the
 * JAX-RPC runtime. The wrapper must contain exactly one child element, result with no namespace,
 * holding a DataSource. initialize fetches the DataSource serializer from the registry and has to
 * run before doDeserialize or doSerialize, both of which delegate the child element to it. Reading
 * rejects an absent, misnamed or nil result, and writing rejects a null result.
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

public class DataSourceManagerSEI_getGlobalDataSource_ResponseStruct_LiteralSerializer
   extends LiteralObjectSerializerBase
   implements Initializable {
   
   /**
    * Unqualified child name; a namespaced result element does not match it.
    */
   private static final javax.xml.namespace.QName ns1_result_QNAME = new QName("", "result");
   private static final javax.xml.namespace.QName ns3_DataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
   /**
    * Only initialize assigns this; before that, both directions fail on null.
    */
   private CombinedSerializer ns3_myDataSource_LiteralSerializer;
   
   
   public DataSourceManagerSEI_getGlobalDataSource_ResponseStruct_LiteralSerializer (javax.xml.namespace.QName type, String encodingStyle) {
      // Delegates with encodeType set to false.
      this(type, encodingStyle, false);
   }
   
   public DataSourceManagerSEI_getGlobalDataSource_ResponseStruct_LiteralSerializer (javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }
   
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // Requires the registry to return a CombinedSerializer registered for DataSource under its
      // schema type name.
      ns3_myDataSource_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.datasource.DataSource.class, ns3_DataSource_TYPE_QNAME);
   }
   
   public Object doDeserialize(XMLReader reader,
      SOAPDeserializationContext context) throws Exception {
      com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_ResponseStruct instance = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_ResponseStruct();
      Object member = null;
      QName elementName;
      
      // Steps onto the first child of the wrapper, or onto its end tag if it has no children.
      reader.nextElementContent();
      elementName = reader.getName();
      if (reader.getState() == XMLReader.START) {
      
      // A first child with any other name is reported with the expected and actual names.
      if (elementName.equals(ns1_result_QNAME)) {
         Object tmp = ns3_myDataSource_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
         // A nil DataSource is refused instead of leaving the result unset.
         if (tmp == null) {
            throw new DeserializationException("literal.unexpectedNull");
         }
         instance.setResult((com.jalnorex.prospect.api.datasource.DataSource)tmp);
      }
      
      else {
         throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_result_QNAME, reader.getName()});
      }
      
      // After the result element is consumed, only the wrapper's end tag may follow; additional
      // children make the check fail.
      reader.nextElementContent();
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
      } else {
      
      // Taken when the wrapper is empty and the reader is on its end tag.
      throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
      return instance;
   }
   
   public void doSerializeAttributes(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      // No attributes are written; only the cast is performed.
      com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_ResponseStruct instance = (com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_ResponseStruct)obj;
      
   }
   
   public void doSerialize(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_ResponseStruct instance = (com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_ResponseStruct)obj;
      
      // A null result stops serialization before the child element is written.
      if (instance.getResult() == null) {
         throw new SerializationException("literal.unexpectedNull");
      }
      ns3_myDataSource_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
   }
}
