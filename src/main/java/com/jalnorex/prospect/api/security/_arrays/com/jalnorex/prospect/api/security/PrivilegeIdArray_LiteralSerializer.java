/*
 * Converts a PrivilegeIdArray wrapper to and from literal XML in which each PrivilegeId is a
 * repeated child element named value. initialize pulls the PrivilegeId serializer from the
 * type-mapping registry, and doDeserialize and doSerialize pass every element through it, so the
 * order is initialize first, then reading or writing. Deserializing always sets a non-null array,
 * empty if no value child appears, while serializing a null array writes nothing. As a result, a
 * null array and an empty array both reappear as a zero-length array after a round trip.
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

public class PrivilegeIdArray_LiteralSerializer extends LiteralObjectSerializerBase
    implements Initializable {

    /**
     * The repeated child name, carrying no namespace, used by both the matching on read and the
     * naming on write.
     */
    private static final javax.xml.namespace.QName ns1_value_QNAME =
        new QName("", "value");
    /**
     * The schema type under which the PrivilegeId serializer is registered.
     */
    private static final javax.xml.namespace.QName ns3_PrivilegeId_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/security", "PrivilegeId");
    /**
     * Remains null until initialize; it serializes and deserializes a single PrivilegeId.
     */
    private CombinedSerializer privilegeIdSerializer;

    public PrivilegeIdArray_LiteralSerializer(javax.xml.namespace.QName type,
        java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public PrivilegeIdArray_LiteralSerializer(javax.xml.namespace.QName type,
        java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * If the registry returns something other than a CombinedSerializer, the cast throws
     * ClassCastException.
     */
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        privilegeIdSerializer =
            ((CombinedSerializer) registry
                .getSerializer(
                    "",
                    com.jalnorex.prospect.api.security.PrivilegeId.class,
                    ns3_PrivilegeId_TYPE_QNAME));
    }

    /**
     * Reads every consecutive value child into werd and then copies the list into a PrivilegeId
     * array. Given one value child, werd has size 1 and the result is a PrivilegeId[1]; reading
     * ends as soon as the current node is not a value start tag.
     */
    public java.lang.Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        PrivilegeIdArray instance =
            new PrivilegeIdArray();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName;
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START
            && elementName.equals(ns1_value_QNAME)) {
            java.util.List werd = new java.util.ArrayList();
            // The if above has already seen a value start tag, so executing the body once before
            // testing is correct.
            do {
                member =
                    (com.jalnorex.prospect.api.security.PrivilegeId)
                        privilegeIdSerializer.deserialize(ns1_value_QNAME,
                            reader, context);
                werd.add(member);
                // Moves to the following sibling, which the loop condition then examines.
                reader.nextElementContent();
                elementName = reader.getName();
            }
            while (reader.getState() == XMLReader.START
                && elementName.equals(ns1_value_QNAME));
            instance.setValue((com.jalnorex.prospect.api.security.PrivilegeId[])
                werd.toArray(
                    new com.jalnorex.prospect.api.security.PrivilegeId[werd
                        .size()]));
        } else {
            // Without any value children, an empty array is stored so the field is never left
            // unset.
            instance.setValue(
                new com.jalnorex.prospect.api.security.PrivilegeId[0]);
        }
        // Fails when a child with another name remains after the value run, because the reader is
        // then not at the closing tag.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(java.lang.Object obj,
        XMLWriter writer, SOAPSerializationContext context) throws Exception {
        PrivilegeIdArray instance =
            (PrivilegeIdArray) obj;
    }

    /**
     * Produces one value element for each slot in index order, and nothing when the array is null.
     */
    public void doSerialize(java.lang.Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        PrivilegeIdArray instance =
            (PrivilegeIdArray) obj;
        int i;
        if (instance.getValue() != null) {
            for (i = 0; i < instance.getValue().length; i++) {
                privilegeIdSerializer.serialize(instance.getValue()[i],
                    ns1_value_QNAME, null, writer, context);
            }
        }
    }
}
