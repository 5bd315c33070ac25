/*
 * Converts a PrivilegeArray to and from literal XML where each Privilege is a child element named
 * value with no namespace. initialize fetches the Privilege serializer from the type mapping
 * registry. Both directions pass every element to that serializer, so initialize has to run first.
 * Reading collects consecutive value children into a list and stores them as an array. Writing
 * emits one value element per array entry, in array order.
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

public class PrivilegeArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    private static final javax.xml.namespace.QName VALUE_QNAME = new QName("", "value");
    private static final javax.xml.namespace.QName PRIVILEGE_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "Privilege");

    /**
     * Set only by initialize, so any serialize or deserialize call made before it fails with a
     * NullPointerException.
     */
    private CombinedSerializer privilegeSerializer;

    public PrivilegeArray_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public PrivilegeArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        privilegeSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", Privilege.class, PRIVILEGE_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        PrivilegeArray instance = new PrivilegeArray();
        Object member = null;
        QName elementName = null;
        List values_tmp = null;

        // Moves from the array's own start tag to its first child or to its end tag. When no value
        // start tag is found there, the else branch stores an empty array, so an empty wrapper
        // never yields a null value.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START &&
            elementName.equals(VALUE_QNAME)) {

            values_tmp = new ArrayList();
            while (true) {
                elementName = reader.getName();
                if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START &&
                    elementName.equals(VALUE_QNAME)) {
                    member = privilegeSerializer.deserialize(VALUE_QNAME, reader, context);
                    values_tmp.add(member);
                    // The member serializer leaves the reader on that member's end tag, so this
                    // moves on to the next sibling. For example, three value children followed by
                    // the end tag give a three-element array.
                    reader.nextElementContent();
                }
                else {
                    break;
                }
            }
            instance.setValue((Privilege[])values_tmp.toArray(new Privilege[values_tmp.size()]));
        }
        else {
            instance.setValue(new Privilege[0]);
        }

        // A child with any other name stops the loop early and then fails here, because the reader
        // must be on the wrapper's end tag.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        PrivilegeArray instance = (PrivilegeArray)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        PrivilegeArray instance = (PrivilegeArray)obj;
        // A null array writes no value elements, and reading that output back gives an empty array
        // rather than null.
        if (instance.getValue() != null) {
            for (int i = 0; i < instance.getValue().length; i++) {
                privilegeSerializer.serialize(instance.getValue()[i], VALUE_QNAME, null, writer, context);
            }
        } 
    }
}
