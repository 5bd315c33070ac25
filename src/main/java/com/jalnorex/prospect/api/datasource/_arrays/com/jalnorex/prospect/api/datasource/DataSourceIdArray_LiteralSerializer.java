/*
 * Converts a DataSourceIdArray to and from literal XML as a sequence of sibling elements named
 * value, each holding one DataSourceId. The per-item work goes to the DataSourceId serializer that
 * initialize looks up in the type-mapping registry, so initialize has to be called before any
 * serialize or deserialize. A null array and an empty array both produce no children, and reading
 * zero value children gives an empty array, so null does not survive a round trip.
 */
package com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource;

import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.jalnorex.prospect.api.datasource.DataSourceId;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class DataSourceIdArray_LiteralSerializer
   extends LiteralObjectSerializerBase
   implements Initializable {
    //--------------------------------------------------------------------------
    // Fields
    //--------------------------------------------------------------------------
    
    // qname related definitions
    private static final javax.xml.namespace.QName ns1_value_QNAME = new javax.xml.namespace.QName("", "value");
    /**
     * The type name is paired with DataSourceId.class in initialize to pick the item serializer.
     */
    private static final javax.xml.namespace.QName ns3_DataSourceId_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    
    // component serializers and deserializers
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDataSourceId_LiteralSerializer;

    //--------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------    
    public DataSourceIdArray_LiteralSerializer(javax.xml.namespace.QName type, 
                                            String encodingStyle) {
        // The two-argument form fixes encodeType to false.
        this(type, encodingStyle, false);
    }
    
    public DataSourceIdArray_LiteralSerializer(javax.xml.namespace.QName type, 
                                            String encodingStyle, 
                                            boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    //--------------------------------------------------------------------------
    // Serializer Methods
    //--------------------------------------------------------------------------
    
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        ns3_myDataSourceId_LiteralSerializer = 
            (com.sun.xml.rpc.encoding.CombinedSerializer)
                registry.getSerializer("", 
                                       com.jalnorex.prospect.api.datasource.DataSourceId.class, 
                                       ns3_DataSourceId_TYPE_QNAME);
    }
    
    public java.lang.Object doDeserialize(XMLReader reader,
                                          SOAPDeserializationContext context)
        throws Exception {
        DataSourceIdArray instance = new DataSourceIdArray();
        Object member=null;
        QName elementName;
        List values;
        QName itemName;
        // Advances onto the first child element, or onto the closing tag when the array is empty.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START && elementName.equals(ns1_value_QNAME)) {
            values = new ArrayList();
            while (true) {
                itemName = reader.getName();
                // Gathers value elements only while they follow one another; two value children
                // and then the end tag yield a two-element array, and the first tag with another
                // name ends the loop.
                if (reader.getState() == XMLReader.START && itemName.equals(ns1_value_QNAME)) {
                    {
                        
                        member = ns3_myDataSourceId_LiteralSerializer.deserialize(ns1_value_QNAME, reader, context);
                        
                    }
                    values.add(member);
                    // Moves past the item just decoded so that the next check sees the next
                    // sibling or the closing tag.
                    reader.nextElementContent();
                } else {
                    break;
                }
            }
            // Copies the collected items into a DataSourceId array sized exactly to the number
            // read.
            instance.setValue((DataSourceId[])values.toArray(new DataSourceId[values.size()]));
        } else {
            instance.setValue(new DataSourceId[0]);
        } 
        // Throws unless the reader now sits on the end tag, so a stray element after the values
        // fails the whole read.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    /**
     * Writes no attributes; the ids appear only as child elements from doSerialize.
     */
    public void doSerializeAttributes(Object instance, 
                                      XMLWriter writer,
                                      SOAPSerializationContext context)
        throws Exception {
        DataSourceIdArray instance2 = (DataSourceIdArray)instance;
        
    }
    
    public void doSerialize(Object instance,
                            XMLWriter writer, 
                            SOAPSerializationContext context)
        throws Exception {
        DataSourceIdArray instance2 = (DataSourceIdArray)instance;
        if (instance2.getValue() != null) {
            for (int i = 0;i < instance2.getValue().length; i++) {
                
                // Every id is written under the unqualified name value, matching the name
                // doDeserialize looks for.
                ns3_myDataSourceId_LiteralSerializer.serialize(instance2.getValue()[i], ns1_value_QNAME, null, writer, context);
            }
        }
    }

}
