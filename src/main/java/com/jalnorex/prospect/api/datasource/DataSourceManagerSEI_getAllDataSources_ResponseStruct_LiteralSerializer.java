/*
 * Reads and writes the literal XML body of the getAllDataSources response: a wrapper with one
 * required child element, result, whose content is a DataSourceArray. initialize must run before
 * either direction, because doDeserialize and doSerialize both hand the result element to the
 * array serializer it fetches from the type mapping registry, and that field is null until then.
 * Reading builds a new response struct and accepts only the result element as the single child.
 * Writing emits that one element, and both directions reject a null array.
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

public class DataSourceManagerSEI_getAllDataSources_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
   /**
    * Child element name with an empty namespace, so it matches an unqualified result tag; reading
    * and writing use the same name.
    */
   private static final QName RESULT_QNAME = new QName("", "result");         
   /**
    * Schema type that serves only as the registry key for finding the array serializer.
    */
   private static final QName DATA_SOURCE_ARRAY_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceArray"); 
   private CombinedSerializer dataSourceArraySerializer;
          
   /**
    * Defaults encodeType to false; only the three-argument form can change it.
    */
   public DataSourceManagerSEI_getAllDataSources_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }
   
   public DataSourceManagerSEI_getAllDataSources_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }
   
   /**
    * The lookup uses the Java class and schema type with an empty encoding string, in line with
    * the literal style.
    */
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      dataSourceArraySerializer = (CombinedSerializer) registry.getSerializer(
         "", 
         DataSourceArray.class, 
         DATA_SOURCE_ARRAY_TYPE_QNAME);                 
   }
   
   @Override
   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      DataSourceManagerSEI_getAllDataSources_ResponseStruct instance = new DataSourceManagerSEI_getAllDataSources_ResponseStruct(); 
      Object member;   
      QName elementName;
      // Moves from the wrapper's start tag to its first child. The state check and name comparison
      // below lead to one of three outcomes: parse result, report a wrong element name, or report
      // that an element was expected.
      reader.nextElementContent();
      elementName = reader.getName();
      if (reader.getState() == 1) {
         if (elementName.equals(RESULT_QNAME)) {
            // The array serializer consumes the whole result element, so the reader is then on
            // that element's end tag.
            member = dataSourceArraySerializer.deserialize(
               RESULT_QNAME,
               reader,                       
               context);
            
            // A result element that deserializes to null is rejected rather than leaving the
            // struct's result unset.
            if (member == null) {
               throw new DeserializationException("literal.unexpectedNull");
            }
            
            instance.setResult((com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceArray)member);
            // Advances past result; the wrapper must close next, so a second child element fails
            // the END check.
            reader.nextElementContent();
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return instance;
         } else {
            throw new DeserializationException("literal.unexpectedElementName", 
                                                new Object[] { RESULT_QNAME, reader.getName() });
         }
      } else {
         // Reached when the reader state after advancing is not 1, so the wrapper's content is
         // rejected without being read.
         throw new DeserializationException("literal.expectedElementName", reader.getName().toString()); 
      }
   }
   
   @Override
   public void doSerializeAttributes(Object object, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      // The wrapper carries no attributes, so nothing is written here after the cast.
      DataSourceManagerSEI_getAllDataSources_ResponseStruct instance = (DataSourceManagerSEI_getAllDataSources_ResponseStruct) object;
                                      
   }
   
   @Override
   public void doSerialize(Object object, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      DataSourceManagerSEI_getAllDataSources_ResponseStruct instance = (DataSourceManagerSEI_getAllDataSources_ResponseStruct) object;
                     
      // A null result is refused so that the output always contains the required element;
      // otherwise the array serializer writes it under the unqualified name, with no callback.
      if (instance.getResult() != null) {
         dataSourceArraySerializer.serialize(instance.getResult(),
            RESULT_QNAME,
            null,
            writer,
            context);
      } else {
         throw new SerializationException("literal.unexpectedNull");
      }
   }      
}
