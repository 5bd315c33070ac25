/*
 * Converts the getUser response wrapper to and from literal XML. The wrapper holds a single
 * required child element, result, of the User schema type. initialize must run before either
 * direction, because it obtains from the type mapping registry the User serializer that both
 * directions delegate to. Reading insists that result comes first, refuses a null User and
 * requires the wrapper's end tag right after it. Writing refuses a null result and emits it under
 * the same name.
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

public class SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    private static final QName RESULT_QNAME;
    private static final QName USER_TYPE_QNAME;
    /**
     * Set only by initialize, and dereferenced by both doDeserialize and doSerialize.
     */
    private CombinedSerializer userSerializer;
    
    static {
        // Empty namespace, so result is matched and written unqualified.
        RESULT_QNAME = new QName("", "result");
        USER_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "User");
    }
    
    public SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer(final QName type, final String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer(final QName type, final String encodingStyle, final boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    @Override
    public void initialize(final InternalTypeMappingRegistry registry) throws Exception {
        // Looks up by the User class and schema type with an empty encoding style.
        this.userSerializer = (CombinedSerializer)registry.getSerializer("", User.class, SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer.USER_TYPE_QNAME);
    }
    
    @Override
    public Object doDeserialize(final XMLReader reader, final SOAPDeserializationContext context) throws Exception {
        final SecurityManagerSEI_getUser_ResponseStruct instance = new SecurityManagerSEI_getUser_ResponseStruct();
        Object member = null;
        reader.nextElementContent();
        final QName elementName = reader.getName();
        // After moving into the wrapper, the reader must be on a start tag (state 1), otherwise
        // the required child is missing.
        if (reader.getState() != 1) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        if (!elementName.equals(SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer.RESULT_QNAME)) {
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer.RESULT_QNAME, reader.getName()});
        }
        // The delegate reads result through its end tag, and a null value is refused on the next
        // line.
        member = this.userSerializer.deserialize(SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer.RESULT_QNAME, reader, context);
        if (member == null) {
            throw new DeserializationException("literal.unexpectedNull");
        }
        instance.setResult((User)member);
        reader.nextElementContent();
        // The wrapper's end tag (state 2) must follow at once, so a repeated result element is an
        // error.
        XMLReaderUtil.verifyReaderState(reader, 2);
        return instance;
    }
    
    @Override
    public void doSerializeAttributes(final Object obj, final XMLWriter writer, final SOAPSerializationContext context) throws Exception {
        // Writes no attributes; a wrong object type fails the cast.
        final SecurityManagerSEI_getUser_ResponseStruct instance = (SecurityManagerSEI_getUser_ResponseStruct)obj;
    }
    
    @Override
    public void doSerialize(final Object obj, final XMLWriter writer, final SOAPSerializationContext context) throws Exception {
        final SecurityManagerSEI_getUser_ResponseStruct instance = (SecurityManagerSEI_getUser_ResponseStruct)obj;
        // A null User is refused, matching the reading side, which never produces a wrapper
        // without one.
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        this.userSerializer.serialize(instance.getResult(), SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer.RESULT_QNAME, null, writer, context);
    }
}
