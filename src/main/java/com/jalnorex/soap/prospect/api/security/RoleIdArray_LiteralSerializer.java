/*
 * Maps a RoleIdArray to literal XML and back, with each RoleId carried in a repeated child element
 * named value in no namespace. The RoleId serializer comes from the type mapping registry in
 * initialize and is used for every element in both directions, so initialize is a precondition for
 * the other methods. Deserializing builds the array from consecutive value children in order.
 * Serializing writes the entries from first to last.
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

public class RoleIdArray_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {

    private static final javax.xml.namespace.QName VALUE_QNAME = new QName("", "value");
    private static final javax.xml.namespace.QName ROLE_ID_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "RoleId");

    /**
     * Assigned only by initialize and null before that.
     */
    private CombinedSerializer roleIdSerializer;

    public RoleIdArray_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public RoleIdArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        roleIdSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", RoleId.class, ROLE_ID_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        RoleIdArray instance = new RoleIdArray();
        Object member = null;
        QName elementName = null;
        List values_tmp = null;

        // Moves past the wrapper's start tag to its first child or end tag. Without a leading
        // value start tag, an empty RoleId array is stored instead of null.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START &&
            elementName.equals(VALUE_QNAME)) {

            values_tmp = new ArrayList();
            while (true) {
                elementName = reader.getName();
                if (reader.getState() == com.sun.xml.rpc.streaming.XMLReader.START &&
                    elementName.equals(VALUE_QNAME)) {
                    member = roleIdSerializer.deserialize(VALUE_QNAME, reader, context);
                    values_tmp.add(member);
                    // deserialize leaves the reader on the member's end tag, and this step moves
                    // to the next sibling. For example, one value child gives a one-element array,
                    // then the loop stops at the end tag.
                    reader.nextElementContent();
                }
                else {
                    break;
                }
            }
            instance.setValue((RoleId[])values_tmp.toArray(new RoleId[values_tmp.size()]));
        }
        else {
            instance.setValue(new RoleId[0]);
        }

        // An extra child with another name ends the loop and then fails here, since the wrapper's
        // end tag is required next.
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // Writes no attributes; the cast only rejects a non-RoleIdArray.
        RoleIdArray instance = (RoleIdArray)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        RoleIdArray instance = (RoleIdArray)obj;
        // A null array writes nothing, so reading the output back yields an empty array rather
        // than null.
        if (instance.getValue() != null) {
            for (int i = 0; i < instance.getValue().length; i++) {
                roleIdSerializer.serialize(instance.getValue()[i], VALUE_QNAME, null, writer, context);
            }
        } 
    }
}
