/*
 * Converts the getUser request wrapper to and from literal XML. The wrapper carries one required
 * child element, UserId_1, of the UserId schema type. initialize fetches the UserId serializer
 * from the type mapping registry, and both directions delegate the child to it, so initialize must
 * come first. Reading requires UserId_1 as the first child, refuses a null value and then expects
 * the wrapper's end tag. Writing refuses a null UserId_1 before emitting it.
 */
package com.jalnorex.prospect.api.security;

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

import javax.xml.namespace.QName;

public class SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    private static final QName USER_ID_1_QNAME;
    private static final QName USER_ID_TYPE_QNAME;
    /**
     * Null until initialize runs; before that, both serialization directions fail with a
     * NullPointerException.
     */
    private CombinedSerializer userIdSerializer;
    
    static {
        // Unqualified name, so the child must appear as UserId_1 with no namespace.
        USER_ID_1_QNAME = new QName("", "UserId_1");
        USER_ID_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
    }
    
    public SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer(final QName type, final String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer(final QName type, final String encodingStyle, final boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    @Override
    public void initialize(final InternalTypeMappingRegistry registry) throws Exception {
        // Keyed by the UserId class and its schema type with an empty encoding style, and the
        // result is cast to CombinedSerializer.
        this.userIdSerializer = (CombinedSerializer)registry.getSerializer("", UserId.class, SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer.USER_ID_TYPE_QNAME);
    }
    
    @Override
    public Object doDeserialize(final XMLReader reader, final SOAPDeserializationContext context) throws Exception {
        final SecurityManagerSEI_getUser_RequestStruct instance = new SecurityManagerSEI_getUser_RequestStruct();
        Object member = null;
        reader.nextElementContent();
        final QName elementName = reader.getName();
        // State 1 is the start-element state, so a wrapper with no child element is rejected
        // before its name is compared.
        if (reader.getState() != 1) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        if (!elementName.equals(SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer.USER_ID_1_QNAME)) {
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer.USER_ID_1_QNAME, reader.getName()});
        }
        // The delegate reads the entire UserId_1 element, and a null result is treated as invalid
        // input.
        member = this.userIdSerializer.deserialize(SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer.USER_ID_1_QNAME, reader, context);
        if (member == null) {
            throw new DeserializationException("literal.unexpectedNull");
        }
        instance.setUserId_1((UserId)member);
        reader.nextElementContent();
        // The next item must be the wrapper's end tag (state 2), so extra children after UserId_1
        // cause a failure.
        XMLReaderUtil.verifyReaderState(reader, 2);
        return instance;
    }
    
    @Override
    public void doSerializeAttributes(final Object obj, final XMLWriter writer, final SOAPSerializationContext context) throws Exception {
        // No attributes are written; the cast only checks the object's type.
        final SecurityManagerSEI_getUser_RequestStruct instance = (SecurityManagerSEI_getUser_RequestStruct)obj;
    }
    
    @Override
    public void doSerialize(final Object obj, final XMLWriter writer, final SOAPSerializationContext context) throws Exception {
        final SecurityManagerSEI_getUser_RequestStruct instance = (SecurityManagerSEI_getUser_RequestStruct)obj;
        // A null identifier fails here instead of producing an empty UserId_1 element.
        if (instance.getUserId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        this.userIdSerializer.serialize(instance.getUserId_1(), SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer.USER_ID_1_QNAME, null, writer, context);
    }
}
