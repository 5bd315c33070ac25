/*
 * Serializes a RoleArray as literal XML in which every Role becomes a child element named value in
 * no namespace, and rebuilds a RoleArray from such XML. initialize obtains the Role serializer
 * from the registry, and both doSerialize and doDeserialize hand each element to it. The instance
 * is therefore unusable until initialize has run. Reading keeps document order; writing keeps
 * array order.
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

public class RoleArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    private static final javax.xml.namespace.QName VALUE_QNAME = new QName("", "value");
    private static final javax.xml.namespace.QName ROLE_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "Role");

    /**
     * Null until initialize, so earlier use throws a NullPointerException.
     */
    private CombinedSerializer roleSerializer;

    public RoleArray_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public RoleArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        roleSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", Role.class, ROLE_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        RoleArray instance = new RoleArray();
        Object member = null;
        QName elementName = null;
        List values_tmp = null;

        // Steps from the RoleArray start tag to its first child or its end tag. If no value start
        // tag is there, the result holds an empty Role array, not null.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START &&
            elementName.equals(VALUE_QNAME)) {

            values_tmp = new ArrayList();
            while (true) {
                elementName = reader.getName();
                if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START &&
                    elementName.equals(VALUE_QNAME)) {
                    member = roleSerializer.deserialize(VALUE_QNAME, reader, context);
                    values_tmp.add(member);
                    // The Role serializer ends on the member's end tag, so this advances to the
                    // next sibling. The loop exits at the first non-value position; four value
                    // children yield four Roles.
                    reader.nextElementContent();
                }
                else {
                    break;
                }
            }
            instance.setValue((Role[])values_tmp.toArray(new Role[values_tmp.size()]));
        }
        else {
            instance.setValue(new Role[0]);
        }

        // Fails if anything other than the wrapper's end tag follows the last value element, such
        // as a child with a different name.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // Writes no attributes; the cast throws for any object that is not a RoleArray.
        RoleArray instance = (RoleArray)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        RoleArray instance = (RoleArray)obj;
        // A null array produces no value elements, and reading the result back gives an empty
        // array.
        if (instance.getValue() != null) {
            for (int i = 0; i < instance.getValue().length; i++) {
                roleSerializer.serialize(instance.getValue()[i], VALUE_QNAME, null, writer, context);
            }
        } 
    }
}
