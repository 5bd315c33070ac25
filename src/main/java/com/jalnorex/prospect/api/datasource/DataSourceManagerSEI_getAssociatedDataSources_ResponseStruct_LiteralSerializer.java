/*
 * Converts the response wrapper of getAssociatedDataSources to and from document-literal XML for
 * the JAX-RPC runtime. The wrapper carries a single required child element, result with no
 * namespace, holding a DataSourceArray. initialize fetches the array serializer from the registry
 * and must precede any call to doDeserialize or doSerialize, because both delegate the child
 * element to it. A missing or nil result makes reading throw a DeserializationException and
 * writing throw a SerializationException.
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
import com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceArray;

import javax.xml.namespace.QName;

public class DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct_LiteralSerializer
   extends LiteralObjectSerializerBase
   implements Initializable {
   
   /**
    * Unqualified element name, so only a result child with no namespace matches.
    */
   private static final javax.xml.namespace.QName ns1_result_QNAME = new QName("", "result");
   /**
    * Schema type name under which the DataSource array serializer is registered.
    */
   private static final javax.xml.namespace.QName ns4_DataSourceArray_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceArray");
   /**
    * Filled only by initialize; a read or write before that dereferences null.
    */
   private CombinedSerializer ns4_myDataSourceArray_LiteralSerializer;
   
   
   public DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct_LiteralSerializer (javax.xml.namespace.QName type, String encodingStyle) {
      // Delegates with encodeType set to false.
      this(type, encodingStyle, false);
   }
   
   public DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct_LiteralSerializer (javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }
   
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // The registry must return a CombinedSerializer for DataSourceArray, or the cast throws.
      ns4_myDataSourceArray_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DataSourceArray.class, ns4_DataSourceArray_TYPE_QNAME);
   }
   
   public Object doDeserialize(XMLReader reader,
      SOAPDeserializationContext context) throws Exception {
      com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct instance = new com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct();
      Object member = null;
      QName elementName;
      
      // Moves past the wrapper's start tag onto its first child, or onto its end tag when it has
      // none.
      reader.nextElementContent();
      elementName = reader.getName();
      if (reader.getState() == XMLReader.START) {
      
      // Any other first child, such as one in a namespace, is rejected by the else branch with
      // both the expected and the actual name.
      if (elementName.equals(ns1_result_QNAME)) {
         Object tmp = ns4_myDataSourceArray_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
         // An explicitly nil array is refused, so the struct never holds a null result after a
         // successful read.
         if (tmp == null) {
            throw new DeserializationException("literal.unexpectedNull");
         }
         instance.setResult((DataSourceArray)tmp);
      }
      
      else {
         throw new DeserializationException("literal.unexpectedElementName", new Object[]{ns1_result_QNAME, reader.getName()});
      }
      
      // The array serializer has consumed the result element; the next content must be the
      // wrapper's end tag, so extra children fail here.
      reader.nextElementContent();
      XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
      } else {
      
      // Reached for an empty wrapper, where the reader is already on the end tag.
      throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
      return instance;
   }
   
   public void doSerializeAttributes(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      // Writes no attributes; only the cast is performed.
      com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct instance = (com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct)obj;
      
   }
   
   public void doSerialize(Object obj,
      XMLWriter writer,
      SOAPSerializationContext context) throws Exception {
      com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct instance = (com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct)obj;
      
      // A null result is refused before writing, matching the read side's refusal of nil.
      if (instance.getResult() == null) {
         throw new SerializationException("literal.unexpectedNull");
      }
      ns4_myDataSourceArray_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
   }
}
