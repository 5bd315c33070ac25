/*
 * Converts a RoleArray wrapper to and from literal XML in which each Role is one repeated child
 * element named value. The Role serializer comes from the type-mapping registry in initialize, and
 * doDeserialize and doSerialize use it for each element, so initialize must be called first.
 * Reading always leaves a non-null array on the wrapper, with zero length when no value child
 * appears. Writing skips a null array, so both null and empty arrays come back as zero-length
 * arrays.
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

public class RoleArray_LiteralSerializer extends LiteralObjectSerializerBase
    implements Initializable {

    /**
     * The repeated element name, with no namespace, used for matching on read and for naming on
     * write.
     */
    private static final javax.xml.namespace.QName ns1_value_QNAME =
        new QName("", "value");
    /**
     * The schema type used to look up the Role serializer in the registry.
     */
    private static final javax.xml.namespace.QName ns3_Role_TYPE_QNAME =
        new QName("http://soap.jalnorex.com/ndk/api/security", "Role");
    /**
     * Null until initialize sets it; it handles each individual Role.
     */
    private CombinedSerializer roleSerializer;

    public RoleArray_LiteralSerializer(javax.xml.namespace.QName type,
        java.lang.String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public RoleArray_LiteralSerializer(javax.xml.namespace.QName type,
        java.lang.String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * The cast throws ClassCastException if the registry's serializer is not a CombinedSerializer.
     */
    public void initialize(InternalTypeMappingRegistry registry)
        throws Exception {
        roleSerializer =
            ((CombinedSerializer) registry
                .getSerializer(
                    "",
                    com.jalnorex.prospect.api.security.Role.class,
                    ns3_Role_TYPE_QNAME));
    }

    /**
     * Collects the consecutive value children into werd and then builds a Role array of the same
     * length. For example, five value children yield a list of size 5 and a Role[5] in document
     * order; collection stops at the first node that is not a value start tag.
     */
    public java.lang.Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        RoleArray instance =
            new RoleArray();
        java.lang.Object member = null;
        javax.xml.namespace.QName elementName;
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START
            && elementName.equals(ns1_value_QNAME)) {
            java.util.List werd = new java.util.ArrayList();
            // Running the body before the test is fine, since the if already confirmed that a
            // value start tag is current.
            do {
                member =
                    (com.jalnorex.prospect.api.security.Role)
                        roleSerializer.deserialize(ns1_value_QNAME, reader,
                            context);
                werd.add(member);
                // Advances to the next sibling before the condition checks it.
                reader.nextElementContent();
                elementName = reader.getName();
            }
            while (reader.getState() == XMLReader.START
                && elementName.equals(ns1_value_QNAME));
            instance.setValue((com.jalnorex.prospect.api.security.Role[])
                werd.toArray(
                    new com.jalnorex.prospect.api.security.Role[werd.size()
                        ]));
        } else {
            // If no value children exist, an empty array is stored instead of leaving the field
            // unset.
            instance.setValue(
                new com.jalnorex.prospect.api.security.Role[0]);
        }
        // A remaining child that is not named value leaves the reader away from the end tag, so
        // this check fails.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(java.lang.Object obj,
        XMLWriter writer, SOAPSerializationContext context) throws Exception {
        RoleArray instance =
            (RoleArray) obj;
    }

    /**
     * Emits a value element for each array entry in order; a null array emits nothing.
     */
    public void doSerialize(java.lang.Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        RoleArray instance =
            (RoleArray) obj;
        int i;
        if (instance.getValue() != null) {
            for (i = 0; i < instance.getValue().length; i++) {
                roleSerializer.serialize(instance.getValue()[i],
                    ns1_value_QNAME, null, writer, context);
            }
        }
    }
}
