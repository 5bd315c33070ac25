/*
 * Reads and writes the literal XML body of the getAssociatedDataSourceIds response: a wrapper with
 * one required child element, result, that holds a DataSourceIdArray. initialize must be called
 * before any reading or writing, because both directions delegate the result element to the array
 * serializer it looks up, and that field is null until then. Reading creates a new response struct
 * and requires result to be the only child. Writing outputs that single element, and both
 * directions reject a null array.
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
import com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceIdArray;

import javax.xml.namespace.QName;

public class DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
   /**
    * Unqualified child element name; the same name is matched when reading and emitted when
    * writing.
    */
   private static final QName RESULT_QNAME = new QName("", "result");         
   /**
    * Schema type used only to look up the matching array serializer in the registry.
    */
   private static final QName DATA_SOURCE_ID_ARRAY_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/datasource", "DataSourceIdArray"); 
   private CombinedSerializer dataSourceIdArraySerializer;
          
   /**
    * Delegates with encodeType false; the three-argument constructor is the only way to set it.
    */
   public DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct_LiteralSerializer(QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }
   
   public DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
      super(type, true, encodingStyle, encodeType);
   }
   
   /**
    * Looks up by Java class and schema type with an empty encoding string, which fits the literal
    * style.
    */
   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      dataSourceIdArraySerializer = (CombinedSerializer) registry.getSerializer(
         "", 
         DataSourceIdArray.class, 
         DATA_SOURCE_ID_ARRAY_TYPE_QNAME);                 
   }
   
   @Override
   public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
      DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct instance = new DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct(); 
      Object member;   
      QName elementName;
      // Steps from the wrapper's start tag to its first child. The state test and the name test
      // then pick one of three results: parse result, report an unexpected element name, or report
      // that an element was expected.
      reader.nextElementContent();
      elementName = reader.getName();
      if (reader.getState() == 1) {
         if (elementName.equals(RESULT_QNAME)) {
            // The array serializer reads the entire result element and leaves the reader on its
            // end tag.
            member = dataSourceIdArraySerializer.deserialize(
               RESULT_QNAME,
               reader,                       
               context);
            
            // A result element that deserializes to null is an error rather than an unset field.
            if (member == null) {
               throw new DeserializationException("literal.unexpectedNull");
            }
            
            instance.setResult((com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceIdArray)member);
            // Moves past result; the wrapper's end tag must follow, so any extra child element
            // fails the END check.
            reader.nextElementContent();
            XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
            return instance;
         } else {
            throw new DeserializationException("literal.unexpectedElementName", 
                                                new Object[] { RESULT_QNAME, reader.getName() });
         }
      } else {
         // Reached when the reader state after advancing is not 1; nothing inside the wrapper is
         // read.
         throw new DeserializationException("literal.expectedElementName", reader.getName().toString()); 
      }
   }
   
   @Override
   public void doSerializeAttributes(Object object, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      // No attributes belong to this wrapper, so the method writes nothing after the cast.
      DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct instance = (DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct) object;
                                      
   }
   
   @Override
   public void doSerialize(Object object, XMLWriter writer, SOAPSerializationContext context) throws Exception {
      DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct instance = (DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct) object;
                     
      // A missing result is refused so that the required element is always present; otherwise it
      // is written under the unqualified name with no callback.
      if (instance.getResult() != null) {
         dataSourceIdArraySerializer.serialize(instance.getResult(),
            RESULT_QNAME,
            null,
            writer,
            context);
      } else {
         throw new SerializationException("literal.unexpectedNull");
      }
   }      
}
