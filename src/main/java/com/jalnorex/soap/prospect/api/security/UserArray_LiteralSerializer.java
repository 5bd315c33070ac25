/*
 * Reads and writes a UserArray as a sequence of zero or more unqualified value elements, each
 * holding one User. The User serializer, taken from the registry in initialize, handles every
 * element in both directions, so initialize must run before either one. Reading always sets an
 * array, which is empty when the wrapper has no value children. Writing emits one value element
 * per array entry and nothing for a null array, so a null array reads back as an empty one.
 */
package com.jalnorex.soap.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class UserArray_LiteralSerializer
        extends LiteralObjectSerializerBase implements com.sun.xml.rpc.encoding.Initializable {

    private static final javax.xml.namespace.QName ns1_value_QNAME = new QName("", "value");
    private static final javax.xml.namespace.QName ns3_User_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "User");
    /**
     * Null until initialize runs; shared by reading and writing.
     */
    private CombinedSerializer ns3_myUser_LiteralSerializer;

    public UserArray_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public UserArray_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry)
            throws Exception {
        ns3_myUser_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", com.jalnorex.soap.prospect.api.security.User.class, ns3_User_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader,
                                SOAPDeserializationContext context) throws Exception {
        com.jalnorex.soap.prospect.api.security.UserArray instance = new com.jalnorex.soap.prospect.api.security.UserArray();
        List memberList = null;
        Object member = null;
        QName elementName;

        elementName = null;

        // Moves into the wrapper's content so the first child, or the wrapper's END, can be
        // tested.
        reader.nextElementContent();
        elementName = reader.getName();

        // The list is created only when at least one value child is present.
        if (reader.getState() == XMLReader.START && elementName.equals(ns1_value_QNAME)) {
            memberList = new ArrayList();

            // Loops while the current event is a START named value; it stops at the wrapper END or
            // at any other element name.
            while ((reader.getState() == XMLReader.START) && (elementName.equals(ns1_value_QNAME))) {

                memberList.add(ns3_myUser_LiteralSerializer.deserialize(ns1_value_QNAME, reader, context));
                // Advances past the element just read so the loop test sees the next sibling.
                reader.nextElementContent();
                elementName = reader.getName();
            }

            // The list is copied into an array of exactly its size in document order; e.g. three
            // value children give a User[3] with the first child at index 0.
            instance.setValue((com.jalnorex.soap.prospect.api.security.User[]) (com.jalnorex.soap.prospect.api.security.User[]) memberList.toArray(new com.jalnorex.soap.prospect.api.security.User[memberList.size()]));
        } else  {
            // No value children give an empty User array, not null.
            instance.setValue( new com.jalnorex.soap.prospect.api.security.User[0]);
        }
        // The reader must now be at the wrapper's END; a non-value element after or instead of the
        // values is still a START and fails here.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);

        return instance;
    }

    public void doSerializeAttributes(Object obj,
                                      XMLWriter writer, SOAPSerializationContext context) throws Exception {
        com.jalnorex.soap.prospect.api.security.UserArray instance = (com.jalnorex.soap.prospect.api.security.UserArray) obj;
    }

    public void doSerialize(Object obj, XMLWriter writer,
                            SOAPSerializationContext context) throws Exception {
        com.jalnorex.soap.prospect.api.security.UserArray instance = (com.jalnorex.soap.prospect.api.security.UserArray) obj;

        // A null array writes no children, so on reading it comes back as User[0].
        if (instance.getValue() != null) {
            for(int i = 0; i<instance.getValue().length; i++) {
                // Every entry, including position order, is written as its own value element with
                // no type QName.
                ns3_myUser_LiteralSerializer.serialize(instance.getValue()[i], ns1_value_QNAME, null, writer, context);
            }
        }
    }
}
