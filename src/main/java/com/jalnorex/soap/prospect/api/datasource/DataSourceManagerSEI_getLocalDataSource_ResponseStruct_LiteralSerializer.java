/*
 * Maps the getLocalDataSource response wrapper to and from a literal element containing a single
 * unqualified result child whose content is a DataSource. initialize fetches the DataSource
 * serializer and must precede any read or write. Both doDeserialize and doSerialize hand the
 * result content to that serializer. A null result is rejected either way.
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

public class DataSourceManagerSEI_getLocalDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    /**
     * Unqualified name of the only child element.
     */
    private final static javax.xml.namespace.QName ns1_result_QNAME = new javax.xml.namespace.QName("", "result");

    private final static javax.xml.namespace.QName ns3_DataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");

    // names for members of complex types
    private CombinedSerializer ns3_myDataSource_LiteralSerializer;


    /**
     * Delegates with nillable set to false.
     */
    public DataSourceManagerSEI_getLocalDataSource_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    /**
     * The explicit true and the nillable flag go to LiteralObjectSerializerBase along with the
     * type and encoding style.
     */
    public DataSourceManagerSEI_getLocalDataSource_ResponseStruct_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean isNillable) {
        super(type, true, encodingStyle, isNillable);
    }

    @Override
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
      
      // DataSource serializer fetched by empty encoding style, class and schema type; until this
      // runs the field is null.
      ns3_myDataSource_LiteralSerializer = (CombinedSerializer)
        registry.getSerializer("",
          com.jalnorex.soap.prospect.api.datasource.DataSource.class, ns3_DataSource_TYPE_QNAME);
    }

    @Override
    public Object doDeserialize(
        XMLReader reader, 
        SOAPDeserializationContext context) throws Exception {

        DataSourceManagerSEI_getLocalDataSource_ResponseStruct instance = new DataSourceManagerSEI_getLocalDataSource_ResponseStruct();
        Object member=null;
        QName elementName;
        

        // deserialize referenced object
        reader.nextElementContent();
        // At this point the reader is on the first child, or on the struct END when the struct is
        // empty.
        elementName = reader.getName();
        // An empty struct, whose reader state is END, falls to the else branch and throws
        // literal.expectedElementName.
        if (reader.getState() == XMLReader.START) {
          // NIL property is handled by check for nullable.
          if (elementName.equals(ns1_result_QNAME)) {
                  // The DataSource serializer parses the child; a null outcome such as a nil
                  // element is rejected next, so a returned struct never has a null result.
                  member = ns3_myDataSource_LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
                  if (member == null) {
                      throw new DeserializationException("literal.unexpectedNull");
                  }
                  instance.setResult((com.jalnorex.soap.prospect.api.datasource.DataSource) member);
              
              // Past result, only the struct's END is allowed, so an extra child fails
              // verifyReaderState.
              reader.nextElementContent();
            }
          else {
            // Wrong first child name, for instance a namespaced result, reports expected and
            // actual names.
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
        // Nothing is written as attributes; a wrong type of obj fails the cast with
        // ClassCastException.
        DataSourceManagerSEI_getLocalDataSource_ResponseStruct instance = (DataSourceManagerSEI_getLocalDataSource_ResponseStruct) obj;

}

    @Override
    public void doSerialize(
        Object obj, 
        XMLWriter writer, 
        SOAPSerializationContext context)
        throws Exception {
        DataSourceManagerSEI_getLocalDataSource_ResponseStruct instance = (DataSourceManagerSEI_getLocalDataSource_ResponseStruct) obj;
        
        // Mirrors the read side, which also refuses a null result.
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        // Writes result without a type argument, with its content produced by the DataSource
        // serializer.
        ns3_myDataSource_LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
    }

}
