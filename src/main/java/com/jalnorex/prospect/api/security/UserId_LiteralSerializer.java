/*
 * Maps a UserId to an XML element with one optional userId string child, and back. initialize must
 * run first, since both directions use the string serializer it fetches from the registry.
 */
package com.jalnorex.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class UserId_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Name of the single child element that carries the id string.
     */
    private static final QName ns1_userId_QNAME     = new QName("", "userId");
    private static final QName ns2_string_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;
    private CombinedSerializer ns2_myns2_string__java_lang_String_String_Serializer;

    public UserId_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public UserId_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * Looked up by Java String and the XML Schema string type.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns2_myns2_string__java_lang_String_String_Serializer =
                (CombinedSerializer)registry.getSerializer("", java.lang.String.class, ns2_string_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext ctx) throws Exception {
        UserId instance = new UserId();
        Object member = null;
        QName elementQName = null;
        // Steps from the enclosing start tag to the userId child, or straight to the end tag when
        // the element is empty.
        reader.nextElementContent();
        elementQName = reader.getName();
        // When the child is absent the id stays null, which UserId.validate later reports as
        // invalid.
        if (reader.getState() == XMLReader.START && elementQName.equals(ns1_userId_QNAME)) {
            instance.setUserId((String)ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_userId_QNAME,
                                                                                                        reader, ctx));
            reader.nextElementContent();
        }

        // Any extra or differently named child leaves the reader short of the end tag, and this
        // check then throws.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer,
                                      SOAPSerializationContext ctx) throws Exception {
        UserId instance = (UserId)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer,
                            SOAPSerializationContext ctx) throws Exception {
        UserId instance = (UserId)obj;
        // A null id is handed to the string serializer as is; the element name is always userId.
        ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance.getUserId(), ns1_userId_QNAME,
                                                                       null, writer, ctx);
    }
}
