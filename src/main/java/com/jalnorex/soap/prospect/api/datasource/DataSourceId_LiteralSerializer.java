/*
 * Reads and writes a DataSourceId as literal XML with exactly one child, an unqualified "name"
 * element holding a string. initialize must run first to fetch the xsd:string serializer that both
 * directions delegate to. Deserializing requires the first child to be "name" and nothing after it
 * before the parent's end tag.
 */
package com.jalnorex.soap.prospect.api.datasource;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class DataSourceId_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Unqualified name of the single child element.
     */
    private static final QName NAME_QNAME = new QName("", "name");
    private static final QName STRING_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
    /**
     * The xsd:string serializer, null until initialize runs.
     */
    private CombinedSerializer stringSerializer;

    public DataSourceId_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public DataSourceId_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        this.stringSerializer = (CombinedSerializer)registry.getSerializer("", String.class, STRING_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        DataSourceId instance = new DataSourceId();
        Object member = null;
        // Advances from the DataSourceId start tag onto its first child, or onto its end tag if it
        // is empty.
        reader.nextElementContent();
        QName elementName = reader.getName();
        // State 1 is a start tag; an empty <DataSourceId/> reaches state 2 here and fails, so the
        // "name" element is mandatory.
        if (reader.getState() != 1) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        } else {
            if (elementName.equals(NAME_QNAME)) {
                // Whatever the string serializer returns is stored without a null check, unlike
                // the request and response struct serializers, which reject null members.
                member = this.stringSerializer.deserialize(NAME_QNAME, reader, context);
                instance.setName((String)member);
                reader.nextElementContent();
            } else {
                // The exception carries the expected name and the actual one, e.g. "name" versus a
                // stray "id" element.
                Object[] args = new Object[]{NAME_QNAME, reader.getName()};
                throw new DeserializationException("literal.unexpectedElementName", args);
            }

            // A second child after "name" leaves the reader on a start tag, so this end-tag check
            // throws.
            XMLReaderUtil.verifyReaderState(reader, 2);
            return instance;
        }
    }

    /**
     * No attributes exist for this type; the cast only rejects the wrong argument type.
     */
    public void doSerializeAttributes(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceId objValue = (DataSourceId)instance;
    }

    public void doSerialize(Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        DataSourceId objValue = (DataSourceId)instance;
        // getName is passed on without a null check, so how a null name is written is left to the
        // string serializer.
        this.stringSerializer.serialize(objValue.getName(), NAME_QNAME, null, writer, context);
    }
}
