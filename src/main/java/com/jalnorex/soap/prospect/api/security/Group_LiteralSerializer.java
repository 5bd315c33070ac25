/*
 * Converts a Group to and from literal XML with an optional groupId string child followed by a
 * required systemDefined boolean child, both unqualified. doDeserialize accepts groupId only as
 * the first child and then insists on systemDefined. doSerialize writes both children in that
 * order. The string and boolean serializers are looked up in initialize, which must be called
 * before either direction.
 */
package com.jalnorex.soap.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.DeserializationException;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.SerializationException;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class Group_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable  {
 	
    private static final QName GROUP_ID_QNAME = new QName("", "groupId");

    private static final QName STRING_TYPE_QNAME = SchemaConstants.QNAME_TYPE_STRING;

    private CombinedSerializer stringSerializer;

    private static final QName SYSTEM_DEFINED_QNAME = new QName("", "systemDefined");

    private static final QName BOOLEAN_TYPE_QNAME = SchemaConstants.QNAME_TYPE_BOOLEAN;

    /**
     * Used only for systemDefined.
     */
    private CombinedSerializer booleanSerializer;

    public Group_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public Group_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        stringSerializer = (CombinedSerializer)registry.getSerializer("", String.class, STRING_TYPE_QNAME);
        booleanSerializer = (CombinedSerializer)registry.getSerializer("", boolean.class, BOOLEAN_TYPE_QNAME);
    }

    public Object doDeserialize(XMLReader reader,
        SOAPDeserializationContext context) throws Exception {
        Group instance = new Group();
        Object member=null;
        QName elementName;
        reader.nextElementContent();
        elementName = reader.getName();
        // groupId is optional. When the first child has another name, nothing is consumed and the
        // same token is checked again below as systemDefined.
        if((reader.getState() == XMLReader.START) && elementName.equals(GROUP_ID_QNAME)) {
            instance.setGroupId(((String)stringSerializer.deserialize(GROUP_ID_QNAME, reader, context)));
            reader.nextElementContent();
        }
        // Re-reads the current name, since the reader may have moved past groupId.
        elementName = reader.getName();
        // A body holding only systemDefined skips the block above and is accepted here, leaving
        // groupId unset. A body holding only groupId reaches the end tag here and fails.
        if(reader.getState() == XMLReader.START) {
            if(elementName.equals(SYSTEM_DEFINED_QNAME)) {
                member = booleanSerializer.deserialize(SYSTEM_DEFINED_QNAME, reader, context);
                // systemDefined is a primitive boolean, so a nil value is rejected rather than
                // treated as false.
                if(member==null) throw new DeserializationException("literal.unexpectedNull");
                else instance.setSystemDefined(((java.lang.Boolean)member).booleanValue());
                reader.nextElementContent();
            } else {
                // A body whose first child is neither groupId nor systemDefined, or whose second
                // child is not systemDefined, is rejected here with both names.
                throw new DeserializationException("literal.unexpectedElementName", new Object[] {SYSTEM_DEFINED_QNAME, reader.getName()});
            }
        } else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        // Children after systemDefined, including a groupId placed last, fail this end-tag check.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }
    
    public void doSerializeAttributes(Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        Group instance = (Group)obj;
    }
    
    public void doSerialize(Object obj, XMLWriter writer,
        SOAPSerializationContext context) throws Exception {
        Group instance = (Group)obj;
        // groupId is always written, even though reading treats it as optional. Serializing a null
        // id is left to the string serializer.
        stringSerializer.serialize(instance.getGroupId(),
        GROUP_ID_QNAME, null, writer, context);
        if(new Boolean(instance.isSystemDefined())==null) throw new SerializationException("literal.unexpectedNull");
        // Written second, matching the order doDeserialize requires.
        booleanSerializer.serialize(new Boolean(instance.isSystemDefined()),
        SYSTEM_DEFINED_QNAME, null, writer, context);
    }
}
