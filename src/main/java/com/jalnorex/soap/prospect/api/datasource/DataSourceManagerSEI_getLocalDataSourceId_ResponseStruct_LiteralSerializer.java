/*
 * Converts the getLocalDataSourceId response wrapper to and from literal XML holding exactly one
 * unqualified result element whose content is a DataSourceId. initialize must be called first to
 * fetch the DataSourceId serializer from the registry. doDeserialize and doSerialize both delegate
 * the result's content to that serializer. A missing or null result is an error in both
 * directions.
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

public class DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    /**
     * Name of the single child element, with no namespace.
     */
    private final static javax.xml.namespace.QName ns1_result_QNAME = new javax.xml.namespace.QName("", "result");

    private final static javax.xml.namespace.QName ns3_DataSourceId_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");

    // names for members of complex types
    private CombinedSerializer ns3_myDataSourceId_LiteralSerializer;


    /**
     * Shorter form that makes the type not nillable.
     */
    public DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean isNillable) {
        super(type, true, encodingStyle, isNillable);
    }

    @Override
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
      
      // Lookup by empty encoding style, DataSourceId class and schema type; the result field stays
      // null until this runs, so reading or writing before initialize fails.
      ns3_myDataSourceId_LiteralSerializer = (CombinedSerializer)
        registry.getSerializer("",
          com.jalnorex.soap.prospect.api.datasource.DataSourceId.class, ns3_DataSourceId_TYPE_QNAME);
    }

    @Override
    public Object doDeserialize(
        XMLReader reader, 
        SOAPDeserializationContext context) throws Exception {

        DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct instance = new DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct();
        Object member=null;
        QName elementName;
        

        // deserialize referenced object
        reader.nextElementContent();
        // After nextElementContent the reader is on the struct's first child, or on the struct's
        // END tag when it has no children.
        elementName = reader.getName();
        // Anything but a start tag, such as the END of an empty struct, goes to the else branch
        // below and fails with literal.expectedElementName.
        if (reader.getState() == XMLReader.START) {
          // NIL property is handled by check for nullable.
          if (elementName.equals(ns1_result_QNAME)) {
                  // Content is parsed by the DataSourceId serializer; a null outcome, for example
                  // from a nil element, is refused right below, so a returned struct always has a
                  // result.
                  member = ns3_myDataSourceId_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
                  if (member == null) {
                      throw new DeserializationException("literal.unexpectedNull");
                  }
                  instance.setResult((com.jalnorex.soap.prospect.api.datasource.DataSourceId) member);
              
              // Moves past result; verifyReaderState then requires the struct's END, so a second
              // child element makes the read fail.
              reader.nextElementContent();
            }
          else {
            // A first child with another name, including a namespaced result, fails and reports
            // both the expected and the actual name.
            throw new DeserializationException(
              "literal.unexpectedElementName", new Object [] {
                ns1_result_QNAME,
                reader.getName()});
          }
        }
        else throw new DeserializationException(
          "literal.expectedElementName", reader.getName().toString());

        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

        return instance;
    }

    @Override
    public void doSerializeAttributes(
        Object obj, 
        XMLWriter writer, 
        SOAPSerializationContext context)
        throws Exception {
        // No attributes are written; the cast throws ClassCastException if obj is another type.
        DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct instance = (DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct) obj;

}

    @Override
    public void doSerialize(
        Object obj, 
        XMLWriter writer, 
        SOAPSerializationContext context)
        throws Exception {
        DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct instance = (DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct) obj;
        
        // A null result is refused, matching the read side, which also rejects one.
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        // Writes the unqualified result element with no type argument, leaving its content to the
        // DataSourceId serializer.
        ns3_myDataSourceId_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
    }

}
