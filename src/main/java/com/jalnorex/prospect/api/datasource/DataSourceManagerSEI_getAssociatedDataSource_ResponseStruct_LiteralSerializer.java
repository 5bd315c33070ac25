/*
 * Converts the response wrapper of getAssociatedDataSource to and from document-literal XML for
 * the JAX-RPC runtime. The wrapper holds exactly one required child element, named result with no
 * namespace, whose content is a DataSource. initialize must run first because it fetches the
 * DataSource serializer from the type mapping registry, and both doDeserialize and doSerialize
 * hand the child element to that serializer. Reading and writing both refuse a missing result, so
 * a null result is never accepted in either direction.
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

public class DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct_LiteralSerializer
   extends LiteralObjectSerializerBase
   implements Initializable {
   
   /**
    * Element name of the only child; it is unqualified, so it matches only a result element with
    * no namespace.
    */
   private static final javax.xml.namespace.QName ns1_result_QNAME = new QName("", "result");
   private static final javax.xml.namespace.QName ns3_DataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
   /**
    * Set only by initialize; until then any read or write through this class fails with a
    * NullPointerException.
    */
   private CombinedSerializer ns3_myDataSource_LiteralSerializer;
   
   
   public DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct_LiteralSerializer (javax.xml.namespace.QName type, String encodingStyle) {
      // Delegates with encodeType set to false.
      this(type, encodingStyle, false);
   }
   
   public DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct_LiteralSerializer (javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }
   
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // Looks up the serializer registered for DataSource under its schema type name; the cast
      // requires the registry to return a CombinedSerializer.
      ns3_myDataSource_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.datasource.DataSource.class, ns3_DataSource_TYPE_QNAME);
   }
   
   public Object doDeserialize(XMLReader reader,
      SOAPDeserializationContext context) throws Exception {
      com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct instance = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct();
      Object member = null;
      QName elementName;
      
      // Moves from the wrapper's start tag to its first child content, so the state check below
      // sees either that child or the wrapper's end tag.
      reader.nextElementContent();
      elementName = reader.getName();
      if (reader.getState() == XMLReader.START) {
      
      // Only a child named exactly result is accepted; a child named Result, or one carrying a
      // namespace, lands in the else branch and fails.
      if (elementName.equals(ns1_result_QNAME)) {
         Object tmp = ns3_myDataSource_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
         // An explicit nil result is refused rather than stored as null.
         if (tmp == null) {
            throw new DeserializationException("literal.unexpectedNull");
         }
         instance.setResult((com.jalnorex.prospect.api.datasource.DataSource)tmp);
      }
      
      else {
         throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_result_QNAME, reader.getName()});
      }
      
      // Steps past the result element, which the child serializer has already consumed; the
      // wrapper's end tag must follow, so a second child element fails the check.
      reader.nextElementContent();
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
      } else {
      
      // Reached when the wrapper has no child, for example an empty wrapper where the reader
      // already sits on its end tag.
      throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
      return instance;
   }
   
   public void doSerializeAttributes(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      // Writes no attributes; the cast only checks that the object is this response struct.
      com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct instance = (com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct)obj;
      
   }
   
   public void doSerialize(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct instance = (com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct)obj;
      
      // A null result is refused before any XML is written for the child.
      if (instance.getResult() == null) {
         throw new SerializationException("literal.unexpectedNull");
      }
      ns3_myDataSource_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
   }
}
