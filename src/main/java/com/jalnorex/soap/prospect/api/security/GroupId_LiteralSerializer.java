/*
 * Converts a GroupId to and from literal XML holding exactly one unqualified groupId child, whose
 * text is read and written by the registry's string serializer. initialize must supply that string
 * serializer before use. On entry the reader must hold the element's start tag, and on return it
 * is left on the element's end tag.
 */
package com.jalnorex.soap.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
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

public class GroupId_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable  {
 	
    private static final QName GROUP_ID_QNAME = new QName("", "groupId");

    private static final QName STRING_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;

    /**
     * Set only by initialize. GroupId_InterfaceSOAPSerializer calls initialize itself on the
     * instance it builds.
     */
    private CombinedSerializer stringSerializer;

    public GroupId_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public GroupId_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        stringSerializer = (CombinedSerializer)registry.getSerializer("", String.class, STRING_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        GroupId instance = new GroupId();
        Object member=null;
        QName elementName;
        reader.nextElementContent();
        elementName = reader.getName();
        // A wrapper with no children leaves the reader on its own end tag and fails here, so the
        // groupId child is mandatory.
        if(reader.getState() == XMLReader.START) {
            if(elementName.equals(GROUP_ID_QNAME)) {
                instance.setGroupId(((String)stringSerializer.deserialize(GROUP_ID_QNAME, reader, context)));
                reader.nextElementContent();
            } else {
                // A child with any other name is rejected, and the message reports both the
                // expected and the actual name.
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {GROUP_ID_QNAME, reader.getName()});
            }
        } else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        // Only one child is allowed: a second element after groupId leaves the reader off the end
        // tag, and this check throws.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    public void doSerializeAttributes(Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        GroupId instance = (GroupId)obj;
    }
    
    public void doSerialize(Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        GroupId instance = (GroupId)obj;
        // Always writes the groupId element; what a null id produces is up to the string
        // serializer.
        stringSerializer.serialize(instance.getGroupId(),
        GROUP_ID_QNAME, null, writer, context);
    }
}
