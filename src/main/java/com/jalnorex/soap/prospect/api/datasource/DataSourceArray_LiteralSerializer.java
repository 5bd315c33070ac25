/*
 * Converts a DataSourceArray to and from literal XML as a flat run of unqualified "value" child
 * elements, one per DataSource. initialize must run first, because both doDeserialize and
 * doSerialize hand each entry to the DataSource serializer it fetches from the registry. Reading
 * gathers entries in document order until the first child that is not a "value" start tag, then
 * requires the reader to sit on the wrapper's end tag.
 */
package com.jalnorex.soap.prospect.api.datasource;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import java.util.ArrayList;

import javax.xml.namespace.QName;

public class DataSourceArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Unqualified element name that every array entry is read and written under.
     */
    private static final QName VALUE_QNAME = new QName("", "value");
    /**
     * Schema type used only to look up the per-entry serializer in initialize.
     */
    private static final QName DATA_SOURCE_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSource");
    /**
     * Set only by initialize; until then it is null and either direction fails with a
     * NullPointerException.
     */
    private CombinedSerializer dataSourceSerializer;

    public DataSourceArray_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DataSourceArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        this.dataSourceSerializer = (CombinedSerializer)registry.getSerializer("", DataSource.class, DATA_SOURCE_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DataSourceArray instance = new DataSourceArray();
        Object member = null;
        // Steps from the wrapper's start tag to its first child start tag or to its own end tag.
        reader.nextElementContent();
        QName elementName = reader.getName();
        // In this reader, state 1 is a start tag and state 2 an end tag; an empty wrapper such as
        // <arr/> lands on state 2 and gets a zero-length array, never null.
        if (reader.getState() != 1 || !elementName.equals(VALUE_QNAME)) {
            instance.setValue(new DataSource[0]);
        } else {
            ArrayList list = new ArrayList();

            // Each pass reads one "value" entry; the nested deserialize leaves the reader inside
            // that entry, and the nextElementContent at the bottom moves on to the next sibling or
            // the wrapper's end tag.
            while(true) {
                elementName = reader.getName();
                if (reader.getState() != 1 || !elementName.equals(VALUE_QNAME)) {
                    // The list is copied into an array of exactly its size, so three entries give
                    // a DataSource[3] in document order.
                    instance.setValue((DataSource[])((DataSource[])list.toArray(new DataSource[list.size()])));
                    break;
                }

                member = this.dataSourceSerializer.deserialize(VALUE_QNAME, reader, context);
                list.add(member);
                reader.nextElementContent();
            }
        }

        // If the loop stopped on a start tag with another name, the reader is not in state 2, so
        // this check throws instead of skipping the stray child.
        XMLReaderUtil.verifyReaderState(reader, 2);
        return instance;
    }

    /**
     * No attributes are written; the cast only makes a wrong argument type fail with
     * ClassCastException.
     */
    public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceArray objValue = (DataSourceArray)instance;
    }

    public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceArray objValue = (DataSourceArray)instance;
        // A null array writes no children, which doDeserialize reads back as an empty array rather
        // than null.
        if (objValue.getValue() != null) {
            for(int i = 0; i < objValue.getValue().length; ++i) {
                // Each entry is written as a "value" element with no callback, in array order.
                this.dataSourceSerializer.serialize(objValue.getValue()[i], VALUE_QNAME, null, writer, context);
            }
        }

    }
}
