/*
 * Converts a PrivilegeArray wrapper to and from literal XML in which every Privilege is one
 * repeated child element called value. initialize must run first: it obtains the Privilege
 * serializer from the type-mapping registry, and doDeserialize and doSerialize delegate each
 * element to it. On read the wrapper always receives a non-null array, which is empty when no
 * value child exists. On write a null array emits no elements, so null and empty arrays both read
 * back as zero-length arrays.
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

public class PrivilegeArray_LiteralSerializer extends LiteralObjectSerializerBase
    implements Initializable {

    /**
     * The repeated element name, in no namespace, used to recognize children on read and to name
     * each element on write.
     */
    private static final javax.xml.namespace.QName ns1_value_QNAME =
        new QName("", "value");
    /**
     * The schema type key for looking up the Privilege serializer.
     */
    private static final javax.xml.namespace.QName ns3_Privilege_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/security", "Privilege");
    /**
     * Null until initialize assigns it; it processes one Privilege at a time.
     */
    private CombinedSerializer privilegeSerializer;

    public PrivilegeArray_LiteralSerializer(javax.xml.namespace.QName type,
        java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public PrivilegeArray_LiteralSerializer(javax.xml.namespace.QName type,
        java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * ClassCastException results if the registry's serializer for this class and type is not a
     * CombinedSerializer.
     */
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        privilegeSerializer =
            ((CombinedSerializer) registry
                .getSerializer(
                    "",
                    com.jalnorex.prospect.api.security.Privilege.class,
                    ns3_Privilege_TYPE_QNAME));
    }

    /**
     * Accumulates the run of value children in werd and then turns it into a Privilege array. For
     * example, four value children produce a list of size 4 and then a Privilege[4] in the same
     * order; the run ends at the first node that is not a value start tag.
     */
    public java.lang.Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        PrivilegeArray instance =
            new PrivilegeArray();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName;
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START
            && elementName.equals(ns1_value_QNAME)) {
            java.util.List werd = new java.util.ArrayList();
            // At least one element is guaranteed here because the enclosing if already matched a
            // value start tag.
            do {
                member =
                    (com.jalnorex.prospect.api.security.Privilege)
                        privilegeSerializer.deserialize(ns1_value_QNAME, reader,
                            context);
                werd.add(member);
                // Advances to the next sibling before the loop re-tests the reader state and name.
                reader.nextElementContent();
                elementName = reader.getName();
            }
            while (reader.getState() == XMLReader.START
                && elementName.equals(ns1_value_QNAME));
            instance.setValue((com.jalnorex.prospect.api.security.Privilege[])
                werd.toArray(
                    new com.jalnorex.prospect.api.security.Privilege[werd
                        .size()]));
        } else {
            // When there are no value children, the field gets an empty array rather than staying
            // unset.
            instance.setValue(
                new com.jalnorex.prospect.api.security.Privilege[0]);
        }
        // Any leftover child that is not named value stops the reader short of the end tag, and
        // this check then fails.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(java.lang.Object obj,
        XMLWriter writer, SOAPSerializationContext context) throws Exception {
        PrivilegeArray instance =
            (PrivilegeArray) obj;
    }

    /**
     * Writes one value element per entry in index order; a null array writes nothing.
     */
    public void doSerialize(java.lang.Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        PrivilegeArray instance =
            (PrivilegeArray) obj;
        int i;
        if (instance.getValue() != null) {
            for (i = 0; i < instance.getValue().length; i++) {
                privilegeSerializer.serialize(instance.getValue()[i],
                    ns1_value_QNAME, null, writer, context);
            }
        }
    }
}
