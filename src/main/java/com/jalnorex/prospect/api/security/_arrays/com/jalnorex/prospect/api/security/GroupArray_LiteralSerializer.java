/*
 * Converts a GroupArray wrapper to and from literal XML in which each Group is one repeated child
 * element named value. initialize fetches the Group serializer from the type-mapping registry by
 * class and schema type name. doDeserialize and doSerialize hand each element to that serializer,
 * so initialize has to run first. Reading always produces a non-null array, which is empty when no
 * value child appears, while writing skips a null array entirely; a null array and an empty one
 * therefore both come back as a zero-length array.
 */
package com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class GroupArray_LiteralSerializer extends LiteralObjectSerializerBase
    implements Initializable {

    /**
     * The name of the repeated element, in no namespace, used both to match children on read and
     * to name each written element.
     */
    private static final javax.xml.namespace.QName ns1_value_QNAME =
        new QName("", "value");
    /**
     * The schema type under which the registry holds the Group serializer.
     */
    private static final javax.xml.namespace.QName ns3_Group_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/security", "Group");
    /**
     * Null until initialize runs; it reads and writes each individual Group.
     */
    private CombinedSerializer groupSerializer;

    public GroupArray_LiteralSerializer(javax.xml.namespace.QName type,
        java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public GroupArray_LiteralSerializer(javax.xml.namespace.QName type,
        java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * The cast throws ClassCastException if the registry returns a serializer that is not a
     * CombinedSerializer.
     */
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        groupSerializer =
            ((CombinedSerializer) registry
                .getSerializer(
                    "",
                    com.jalnorex.prospect.api.security.Group.class,
                    ns3_Group_TYPE_QNAME));
    }

    /**
     * Collects a run of consecutive value children into werd and copies it into a typed array. For
     * example, three value children give a list of size 3, which becomes a Group[3] in document
     * order; the loop stops at the first node that is not a value start tag.
     */
    public java.lang.Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        GroupArray instance =
            new GroupArray();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName;
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START
            && elementName.equals(ns1_value_QNAME)) {
            java.util.List werd = new java.util.ArrayList();
            // A do-while is sound here because the if has already confirmed one value start tag,
            // so at least one element is read.
            do {
                member =
                    (com.jalnorex.prospect.api.security.Group)
                        groupSerializer.deserialize(ns1_value_QNAME, reader,
                            context);
                werd.add(member);
                // Steps to the next sibling before the loop condition is tested.
                reader.nextElementContent();
                elementName = reader.getName();
            }
            while (reader.getState() == XMLReader.START
                && elementName.equals(ns1_value_QNAME));
            instance.setValue((com.jalnorex.prospect.api.security.Group[])
                werd.toArray(
                    new com.jalnorex.prospect.api.security.Group[werd.size()]));
        } else {
            // With no value children, stores an empty array instead of leaving the field unset.
            instance.setValue(
                new com.jalnorex.prospect.api.security.Group[0]);
        }
        // A child that is not named value, appearing after the run of values, keeps the reader
        // away from the end tag, so this check fails.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(java.lang.Object obj,
        XMLWriter writer, SOAPSerializationContext context) throws Exception {
        GroupArray instance =
            (GroupArray) obj;
    }

    /**
     * Emits one value element per slot, in index order; a null array produces no output at all.
     */
    public void doSerialize(java.lang.Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        GroupArray instance =
            (GroupArray) obj;
        int i;
        if (instance.getValue() != null) {
            for (i = 0; i < instance.getValue().length; i++) {
                groupSerializer.serialize(instance.getValue()[i],
                    ns1_value_QNAME, null, writer, context);
            }
        }
    }
}
