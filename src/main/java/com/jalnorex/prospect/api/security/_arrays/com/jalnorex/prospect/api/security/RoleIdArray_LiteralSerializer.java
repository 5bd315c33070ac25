/*
 * Converts a RoleIdArray wrapper to and from literal XML in which each RoleId is a repeated child
 * element named value. initialize obtains the RoleId serializer from the type-mapping registry,
 * and doDeserialize and doSerialize delegate every element to it, so initialize has to be called
 * before either. Reading always gives the wrapper a non-null array, empty if no value child is
 * found, whereas writing produces no output for a null array. A null array therefore reads back as
 * a zero-length array, just as an empty one does.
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

public class RoleIdArray_LiteralSerializer extends LiteralObjectSerializerBase
    implements Initializable {

    /**
     * The repeated child element name, in no namespace, used both to recognize children and to
     * name the written elements.
     */
    private static final javax.xml.namespace.QName ns1_value_QNAME =
        new QName("", "value");
    /**
     * The schema type under which the registry keeps the RoleId serializer.
     */
    private static final javax.xml.namespace.QName ns3_RoleId_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/security", "RoleId");
    /**
     * Stays null until initialize; it reads and writes one RoleId at a time.
     */
    private CombinedSerializer roleIdSerializer;

    public RoleIdArray_LiteralSerializer(javax.xml.namespace.QName type,
        java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public RoleIdArray_LiteralSerializer(javax.xml.namespace.QName type,
        java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * A ClassCastException follows if the registry supplies a serializer that is not a
     * CombinedSerializer.
     */
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        roleIdSerializer =
            ((CombinedSerializer) registry
                .getSerializer(
                    "",
                    com.jalnorex.prospect.api.security.RoleId.class,
                    ns3_RoleId_TYPE_QNAME));
    }

    /**
     * Builds werd from the consecutive value children and then converts it into a RoleId array.
     * For example, two value children give werd size 2 and a RoleId[2] in the same order; the loop
     * quits at the first node that is not a value start tag.
     */
    public java.lang.Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        RoleIdArray instance =
            new RoleIdArray();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName;
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START
            && elementName.equals(ns1_value_QNAME)) {
            java.util.List werd = new java.util.ArrayList();
            // The if has already matched a value start tag, so the body always runs at least once
            // without error.
            do {
                member =
                    (com.jalnorex.prospect.api.security.RoleId)
                        roleIdSerializer.deserialize(ns1_value_QNAME, reader,
                            context);
                werd.add(member);
                // Steps to the next sibling, which the loop condition then tests.
                reader.nextElementContent();
                elementName = reader.getName();
            }
            while (reader.getState() == XMLReader.START
                && elementName.equals(ns1_value_QNAME));
            instance.setValue((com.jalnorex.prospect.api.security.RoleId[])
                werd.toArray(
                    new com.jalnorex.prospect.api.security.RoleId[werd
                        .size()]));
        } else {
            // Stores a zero-length array when there are no value children, so the field is never
            // left unset.
            instance.setValue(
                new com.jalnorex.prospect.api.security.RoleId[0]);
        }
        // If a differently named child follows the value run, the reader is not at the end tag and
        // this check fails.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(java.lang.Object obj,
        XMLWriter writer, SOAPSerializationContext context) throws Exception {
        RoleIdArray instance =
            (RoleIdArray) obj;
    }

    /**
     * Writes one value element per array slot in index order; writes nothing at all when the array
     * is null.
     */
    public void doSerialize(java.lang.Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        RoleIdArray instance =
            (RoleIdArray) obj;
        int i;
        if (instance.getValue() != null) {
            for (i = 0; i < instance.getValue().length; i++) {
                roleIdSerializer.serialize(instance.getValue()[i],
                    ns1_value_QNAME, null, writer, context);
            }
        }
    }
}
