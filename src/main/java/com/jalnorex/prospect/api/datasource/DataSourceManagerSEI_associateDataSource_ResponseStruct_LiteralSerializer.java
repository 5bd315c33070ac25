/*
 * Converts the response structure of the associateDataSource operation to and from literal XML.
 * The structure holds exactly one unqualified child element named result, which carries a
 * DataSource. initialize must run before either direction, because it fetches the DataSource
 * serializer from the registry, and both doDeserialize and doSerialize hand the child element to
 * it. Reading steps from the wrapper into the child, lets the delegate consume the child, and then
 * requires the wrapper's end tag. Writing rejects a missing result and emits the single child.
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

public class DataSourceManagerSEI_associateDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable 
{
   /**
    * Name of the only child element. The empty namespace URI makes it unqualified, so a namespaced
    * result element fails the equals check in doDeserialize.
    */
   private static final javax.xml.namespace.QName RESULT_QNAME = new QName("", "result");
   /**
    * Used only as the registry lookup key in initialize.
    */
   private static final javax.xml.namespace.QName DATA_SOURCE_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
   /**
    * Assigned only in initialize and shared by both directions. It is null before initialize runs.
    */
   private com.sun.xml.rpc.encoding.CombinedSerializer dataSourceSerializer;
   
   /**
    * Delegates to the three-argument constructor with encodeType set to false.
    */
   public DataSourceManagerSEI_associateDataSource_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
      this(type, encodingStyle, false);
   }
   
    public DataSourceManagerSEI_associateDataSource_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
       super(type, true, encodingStyle, encodeType);
   }

   public void initialize(InternalTypeMappingRegistry registry) throws Exception {
      // Looks up the serializer by Java class and XML type with an empty encoding style. It is
      // cast to CombinedSerializer because both directions call its name-taking deserialize and
      // serialize.
      dataSourceSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.datasource.DataSource.class, DATA_SOURCE_TYPE_QNAME);   
   }
   
   public Object doDeserialize(com.sun.xml.rpc.streaming.XMLReader reader,
                               SOAPDeserializationContext context) throws Exception{
      DataSourceManagerSEI_associateDataSource_ResponseStruct instance = new DataSourceManagerSEI_associateDataSource_ResponseStruct();
      Object member = null;
      QName elementName;

      // Moves from the wrapper's start tag to its first child. The name read next belongs to
      // whatever the reader now sits on, which is the wrapper's end tag if the wrapper is empty.
      reader.nextElementContent();
      elementName = reader.getName();
      // An empty wrapper leaves the reader at END and takes the else branch, so result is
      // effectively required.
      if (reader.getState() == XMLReader.START) {
            if (elementName.equals(RESULT_QNAME)) {
                  
                  member = dataSourceSerializer.deserialize(RESULT_QNAME, reader, context);
                  // A result the delegate returns as null is rejected, matching the non-null rule
                  // in doSerialize.
                  if (member == null)
                     throw new DeserializationException("literal.unexpectedNull");
                  instance.setResult((com.jalnorex.prospect.api.datasource.DataSource)member);
                  // After the delegate has consumed the child, the next position must be the
                  // wrapper's end tag. A second result element leaves the reader at START, and
                  // verifyReaderState throws.
                  reader.nextElementContent();
                  XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
                  return instance;
            }
            else {
                     // The message arguments list the expected name first and the name actually
                     // found second.
                     throw new DeserializationException("literal.unexpectedElementName",
                                                new Object[] {RESULT_QNAME, reader.getName()});
             }
      }
      else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      }
   }

   /**
    * Writes nothing, because the structure has no attribute members, only the child element.
    */
   public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception{
      DataSourceManagerSEI_associateDataSource_ResponseStruct instance = (DataSourceManagerSEI_associateDataSource_ResponseStruct) obj;
     
     
   }

   public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception{
      DataSourceManagerSEI_associateDataSource_ResponseStruct instance = (DataSourceManagerSEI_associateDataSource_ResponseStruct) obj;
      
      // A null result fails here instead of producing an empty element, mirroring the null check
      // on reading.
      if (instance.getResult() == null) {
         throw new SerializationException("literal.unexpectedNull");
      }
      // The DataSource fields are written by the shared delegate under the result element name.
      dataSourceSerializer.serialize(instance.getResult(), RESULT_QNAME, null, writer, context);
      
   } 
   
}
