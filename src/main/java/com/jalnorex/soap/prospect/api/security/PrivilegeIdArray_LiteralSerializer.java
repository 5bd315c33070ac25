/*
 * Turns a PrivilegeIdArray into literal XML and back, with each PrivilegeId written as a repeated
 * child element named value in no namespace. The member serializer is looked up once in initialize
 * and then used for every element in both directions, so initialize must come before any serialize
 * or deserialize call. Deserializing gathers the value children in document order into an array.
 * Serializing walks the array from index 0 and writes each entry as a value element.
 */
package com.jalnorex.soap.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLWriter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class PrivilegeIdArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    private static final javax.xml.namespace.QName VALUE_QNAME = new QName("", "value");
    private static final javax.xml.namespace.QName PRIVILEGE_ID_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "PrivilegeId");

    /**
     * Stays null until initialize assigns it from the registry.
     */
    private CombinedSerializer privilegeIdSerializer;

    public PrivilegeIdArray_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public PrivilegeIdArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        privilegeIdSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", PrivilegeId.class, PRIVILEGE_ID_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        PrivilegeIdArray instance = new PrivilegeIdArray();
        Object member = null;
        QName elementName = null;
        List values_tmp = null;

        // Leaves the wrapper's start tag for its first child or its end tag. If that position is
        // not a value start tag, an empty PrivilegeId array is stored, never null.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START &&
            elementName.equals(VALUE_QNAME)) {

            values_tmp = new ArrayList();
            while (true) {
                elementName = reader.getName();
                if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START &&
                    elementName.equals(VALUE_QNAME)) {
                    member = privilegeIdSerializer.deserialize(VALUE_QNAME, reader, context);
                    values_tmp.add(member);
                    // deserialize stops on the member's end tag, so this advances to the following
                    // sibling. The loop ends at the first non-value position, e.g. two value
                    // children give a two-element array.
                    reader.nextElementContent();
                }
                else {
                    break;
                }
            }
            instance.setValue((PrivilegeId[])values_tmp.toArray(new PrivilegeId[values_tmp.size()]));
        }
        else {
            instance.setValue(new PrivilegeId[0]);
        }

        // Rejects an unexpected trailing child, because only the wrapper's end tag may follow the
        // last value element.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // Writes no attributes; the cast only rejects a non-PrivilegeIdArray with a
        // ClassCastException.
        PrivilegeIdArray instance = (PrivilegeIdArray)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        PrivilegeIdArray instance = (PrivilegeIdArray)obj;
        // With a null array nothing is written, so a round trip turns null into an empty array.
        if (instance.getValue() != null) {
            for (int i = 0; i < instance.getValue().length; i++) {
                privilegeIdSerializer.serialize(instance.getValue()[i], VALUE_QNAME, null, writer, context);
            }
        } 
    }
}
