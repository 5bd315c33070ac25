/*
 * Converts a DataSourceIdArray to and from literal XML as a sequence of unqualified "value"
 * elements, each carrying one DataSourceId. initialize has to run before any use, since the
 * DataSourceId serializer it takes from the registry does the work for every entry in both
 * directions. Deserializing stops at the first child that is not a "value" start tag and then
 * insists the wrapper's end tag comes next.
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

public class DataSourceIdArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Element name shared by all entries, in the empty namespace.
     */
    private static final QName VALUE_QNAME = new QName("", "value");
    /**
     * Registry key type for the per-entry serializer; it is not written to the output.
     */
    private static final QName DATA_SOURCE_ID_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    /**
     * Remains null until initialize runs, so calling either direction earlier throws
     * NullPointerException.
     */
    private CombinedSerializer dataSourceIdSerializer;

    public DataSourceIdArray_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DataSourceIdArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        this.dataSourceIdSerializer = (CombinedSerializer)registry.getSerializer("", DataSourceId.class, DATA_SOURCE_ID_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DataSourceIdArray instance = new DataSourceIdArray();
        Object member = null;
        // Moves from the wrapper start tag onto its first child, or onto its end tag when there
        // are no children.
        reader.nextElementContent();
        QName elementName = reader.getName();
        // State 1 means a start tag; an empty wrapper or a first child with another name yields a
        // DataSourceId[0] instead of a null value.
        if (reader.getState() != 1 || !elementName.equals(VALUE_QNAME)) {
            instance.setValue(new DataSourceId[0]);
        } else {
            ArrayList list = new ArrayList();

            // One "value" entry per pass; after the nested deserialize, nextElementContent
            // advances to the next sibling or to the wrapper's end tag, which ends the loop.
            while(true) {
                elementName = reader.getName();
                if (reader.getState() != 1 || !elementName.equals(VALUE_QNAME)) {
                    // The array is sized to the list, e.g. two entries produce DataSourceId[2]
                    // kept in the order they appeared.
                    instance.setValue((DataSourceId[])((DataSourceId[])list.toArray(new DataSourceId[list.size()])));
                    break;
                }

                member = this.dataSourceIdSerializer.deserialize(VALUE_QNAME, reader, context);
                list.add(member);
                reader.nextElementContent();
            }
        }

        // State 2 is an end tag, so any leftover non-"value" child makes this throw instead of
        // being ignored.
        XMLReaderUtil.verifyReaderState(reader, 2);
        return instance;
    }

    /**
     * Writes no attributes; the cast just turns a wrong argument type into a ClassCastException.
     */
    public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceIdArray objValue = (DataSourceIdArray)instance;
    }

    public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceIdArray objValue = (DataSourceIdArray)instance;
        // With a null array nothing is written, and reading that back produces an empty array, not
        // null.
        if (objValue.getValue() != null) {
            for(int i = 0; i < objValue.getValue().length; ++i) {
                // Entries are written in array order under "value", with no callback.
                this.dataSourceIdSerializer.serialize(objValue.getValue()[i], VALUE_QNAME, null, writer, context);
            }
        }

    }
}
