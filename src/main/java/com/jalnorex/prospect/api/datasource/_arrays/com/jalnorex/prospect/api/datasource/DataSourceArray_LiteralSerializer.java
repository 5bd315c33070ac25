/*
 * Converts a DataSourceArray to and from literal XML as a flat run of child elements named value,
 * one per DataSource. Each item is handed to the DataSource serializer that initialize fetches
 * from the type-mapping registry, so initialize must run before either direction is used. Writing
 * a null array emits no children, and reading no value children yields an empty array, so a null
 * array comes back as an empty one.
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
import com.jalnorex.prospect.api.datasource.DataSource;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class DataSourceArray_LiteralSerializer
   extends LiteralObjectSerializerBase
   implements Initializable {
    //--------------------------------------------------------------------------
    // Fields
    //--------------------------------------------------------------------------
    
    // qname related definitions
    private static final javax.xml.namespace.QName ns1_value_QNAME = new javax.xml.namespace.QName("", "value");
    /**
     * The schema type name is paired with DataSource.class in initialize to find the item
     * serializer.
     */
    private static final javax.xml.namespace.QName ns3_DataSource_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
    
    // component serializers and deserializers
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDataSource_LiteralSerializer;

    //--------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------    
    public DataSourceArray_LiteralSerializer(javax.xml.namespace.QName type, 
                                            String encodingStyle) {
        // The two-argument form fixes encodeType to false.
        this(type, encodingStyle, false);
    }
    
    public DataSourceArray_LiteralSerializer(javax.xml.namespace.QName type, 
                                            String encodingStyle, 
                                            boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    //--------------------------------------------------------------------------
    // Serializer Methods
    //--------------------------------------------------------------------------
    
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        ns3_myDataSource_LiteralSerializer = 
            (com.sun.xml.rpc.encoding.CombinedSerializer)
                registry.getSerializer("", 
                                       com.jalnorex.prospect.api.datasource.DataSource.class, 
                                       ns3_DataSource_TYPE_QNAME);
    }
    
    public java.lang.Object doDeserialize(XMLReader reader,
                                          SOAPDeserializationContext context)
        throws Exception {
        DataSourceArray instance = new DataSourceArray();
        Object member=null;
        QName elementName;
        List values;
        QName itemName;
        // Moves onto the first child element, or onto the wrapper's end tag when the array has no
        // items.
        reader.nextElementContent();
        elementName = reader.getName();
        // Only consecutive value elements are collected, and the loop stops at the first tag that
        // is not a value start; for example, three value children followed by the end tag give an
        // array of length 3.
        if (reader.getState() == XMLReader.START && elementName.equals(ns1_value_QNAME)) {
            values = new ArrayList();
            while (true) {
                itemName = reader.getName();
                if (reader.getState() == XMLReader.START && itemName.equals(ns1_value_QNAME)) {
                    {
                        
                        member = ns3_myDataSource_LiteralSerializer.deserialize(ns1_value_QNAME, reader, context);
                        
                    }
                    values.add(member);
                    // Steps past the item just read so that the next pass sees the following
                    // sibling or the end tag.
                    reader.nextElementContent();
                } else {
                    break;
                }
            }
            instance.setValue((DataSource[])values.toArray(new DataSource[values.size()]));
        } else {
            instance.setValue(new DataSource[0]);
        } 
        // Throws when anything other than the end tag remains, such as an unexpected element after
        // the values.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    /**
     * No attributes are written for this type; all content comes from doSerialize as child
     * elements.
     */
    public void doSerializeAttributes(Object instance, 
                                      XMLWriter writer,
                                      SOAPSerializationContext context)
        throws Exception {
        DataSourceArray instance2 = (DataSourceArray)instance;
        
    }
    
    public void doSerialize(Object instance,
                            XMLWriter writer, 
                            SOAPSerializationContext context)
        throws Exception {
        DataSourceArray instance2 = (DataSourceArray)instance;
        if (instance2.getValue() != null) {
            for (int i = 0;i < instance2.getValue().length; i++) {
                
                // Every item is written under the unqualified name value, the same name
                // doDeserialize matches when reading.
                ns3_myDataSource_LiteralSerializer.serialize(instance2.getValue()[i], ns1_value_QNAME, null, writer, context);
            }
        }
    }

}
