/*
 * Converts a GroupIdArray wrapper to and from literal XML in which each GroupId appears as a
 * repeated child element named value. initialize takes the GroupId serializer from the
 * type-mapping registry, and both doDeserialize and doSerialize rely on it for every element, so
 * initialize must be called before either. A read always yields a non-null array, with zero length
 * when no value child is present. A write emits nothing for a null array, so a null array and an
 * empty array read back identically.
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

public class GroupIdArray_LiteralSerializer extends LiteralObjectSerializerBase
    implements Initializable {

    /**
     * The name of the repeated child element, without a namespace, shared by the read-side match
     * and the write side.
     */
    private static final javax.xml.namespace.QName ns1_value_QNAME =
        new QName("", "value");
    /**
     * The schema type used to find the GroupId serializer in the registry.
     */
    private static final javax.xml.namespace.QName ns3_GroupId_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");
    /**
     * Stays null until initialize; it handles each individual GroupId.
     */
    private CombinedSerializer groupIdSerializer;

    public GroupIdArray_LiteralSerializer(javax.xml.namespace.QName type,
        java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public GroupIdArray_LiteralSerializer(javax.xml.namespace.QName type,
        java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * The cast fails with ClassCastException if the registry hands back a serializer that is not a
     * CombinedSerializer.
     */
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        groupIdSerializer =
            ((CombinedSerializer) registry
                .getSerializer(
                    "",
                    com.jalnorex.prospect.api.security.GroupId.class,
                    ns3_GroupId_TYPE_QNAME));
    }

    /**
     * Gathers consecutive value children into werd and then builds a GroupId array of matching
     * size. Two value children, for instance, give werd size 2 and a GroupId[2] holding them in
     * document order; the gathering stops at the first node that is not a value start tag.
     */
    public java.lang.Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        GroupIdArray instance =
            new GroupIdArray();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName;
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START
            && elementName.equals(ns1_value_QNAME)) {
            java.util.List werd = new java.util.ArrayList();
            // The preceding if guarantees that a value start tag is current, so running the body
            // before the test is sound.
            do {
                member =
                    (com.jalnorex.prospect.api.security.GroupId)
                        groupIdSerializer.deserialize(ns1_value_QNAME, reader,
                            context);
                werd.add(member);
                // Moves to the next sibling so that the while condition inspects it.
                reader.nextElementContent();
                elementName = reader.getName();
            }
            while (reader.getState() == XMLReader.START
                && elementName.equals(ns1_value_QNAME));
            instance.setValue((com.jalnorex.prospect.api.security.GroupId[])
                werd.toArray(
                    new com.jalnorex.prospect.api.security.GroupId[werd
                        .size()]));
        } else {
            // No value children results in a zero-length array, not an unset field.
            instance.setValue(
                new com.jalnorex.prospect.api.security.GroupId[0]);
        }
        // Fails if anything other than the closing tag follows the value run, for example a
        // differently named child.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(java.lang.Object obj,
        XMLWriter writer, SOAPSerializationContext context) throws Exception {
        GroupIdArray instance =
            (GroupIdArray) obj;
    }

    /**
     * Writes a value element for each array slot in order; if the array is null, nothing is
     * written.
     */
    public void doSerialize(java.lang.Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        GroupIdArray instance =
            (GroupIdArray) obj;
        int i;
        if (instance.getValue() != null) {
            for (i = 0; i < instance.getValue().length; i++) {
                groupIdSerializer.serialize(instance.getValue()[i],
                    ns1_value_QNAME, null, writer, context);
            }
        }
    }
}
