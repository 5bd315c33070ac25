/*
 * Reads and writes a GroupId as a literal element whose only child is a string groupId element.
 * initialize must run first, as it fetches the string serializer both directions use; no
 * attributes are ever written.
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

public class GroupId_LiteralSerializer
    extends LiteralObjectSerializerBase
    implements com.sun.xml.rpc.encoding.Initializable
{
    private final static javax.xml.namespace.QName ns1_groupId_QNAME = new javax.xml.namespace.QName("", "groupId");
    private final static javax.xml.namespace.QName ns2_string_TYPE_QNAME = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_STRING;
    private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myns2_string__java_lang_String_String_Serializer;
    
    /**
     * The two-argument form defaults encodeType to false.
     */
    public GroupId_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public GroupId_LiteralSerializer(javax.xml.namespace.QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    /**
     * Looks up the registry's serializer for xsd:string under an empty encoding style; both
     * doSerialize and doDeserialize depend on this field.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns2_myns2_string__java_lang_String_String_Serializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", java.lang.String.class, ns2_string_TYPE_QNAME);
    }
    
    /**
     * After stepping into the content, a leading groupId start element is read as a string and
     * stored; if it is absent the id stays null, which GroupId.validate later rejects. The reader
     * must then sit at the end tag, so any other or extra child makes verifyReaderState fail.
     */
    public java.lang.Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        GroupId instance = new GroupId();
        java.lang.Object member = null;
        QName elementQName = null;
        reader.nextElementContent();
        elementQName = reader.getName();
        if (reader.getState() == 1 && elementQName.equals(ns1_groupId_QNAME)) {
            member = 
              ((java.lang.Object)
                ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_groupId_QNAME, reader, context));
            instance.setGroupId((java.lang.String)member);
            reader.nextElementContent();
        }
        com.sun.xml.rpc.streaming.XMLReaderUtil.verifyReaderState(reader, com.sun.xml.rpc.streaming.XMLReader.END);
        return (java.lang.Object)instance;
    }
    
    public void doSerializeAttributes(java.lang.Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        GroupId instance1 = (GroupId)instance;
    }
    
    /**
     * Writes the id as the groupId child through the string serializer, giving for an id of Admins
     * a child element groupId with text Admins.
     */
    public void doSerialize(java.lang.Object instance, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        GroupId instance1 = (GroupId)instance;
        ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance1.getGroupId(), ns1_groupId_QNAME, null, writer, context);
    }
    
}
