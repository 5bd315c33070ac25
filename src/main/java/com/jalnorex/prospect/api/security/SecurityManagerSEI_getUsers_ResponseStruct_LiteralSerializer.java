/*
 * Converts the getUsers response wrapper to and from literal XML. The wrapper holds one required
 * child element, result, whose schema type is the UserArray array type. initialize obtains the
 * UserArray serializer from the type mapping registry, and both directions delegate to it, so
 * initialize must run before either. Reading requires result as the first child, refuses a null
 * array and expects the wrapper's end tag next. Writing refuses a null result and emits the array
 * under the same element name.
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
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserArray;

import javax.xml.namespace.QName;

public class SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    private static final QName RESULT_QNAME;
    private static final QName USER_ARRAY_TYPE_QNAME;
    /**
     * Null until initialize runs, and used by both doDeserialize and doSerialize.
     */
    private CombinedSerializer userArraySerializer;
    
    static {
        // Empty namespace, so result is matched and written unqualified, unlike the namespaced
        // array type below.
        RESULT_QNAME = new QName("", "result");
        USER_ARRAY_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "UserArray");
    }
    
    public SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer(final QName type, final String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer(final QName type, final String encodingStyle, final boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
    @Override
    public void initialize(final InternalTypeMappingRegistry registry) throws Exception {
        // The lookup is keyed by the UserArray class and its array schema type with an empty
        // encoding style.
        this.userArraySerializer = (CombinedSerializer)registry.getSerializer("", UserArray.class, SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer.USER_ARRAY_TYPE_QNAME);
    }
    
    @Override
    public Object doDeserialize(final XMLReader reader, final SOAPDeserializationContext context) throws Exception {
        final SecurityManagerSEI_getUsers_ResponseStruct instance = new SecurityManagerSEI_getUsers_ResponseStruct();
        Object member = null;
        reader.nextElementContent();
        final QName elementName = reader.getName();
        // The first item inside the wrapper must be a start tag (state 1); an empty wrapper is
        // rejected here.
        if (reader.getState() != 1) {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        if (!elementName.equals(SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer.RESULT_QNAME)) {
            throw new DeserializationException("literal.unexpectedElementName", new Object[]{SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer.RESULT_QNAME, reader.getName()});
        }
        // The array serializer reads the whole result element, including all of its items, and a
        // null outcome is refused.
        member = this.userArraySerializer.deserialize(SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer.RESULT_QNAME, reader, context);
        if (member == null) {
            throw new DeserializationException("literal.unexpectedNull");
        }
        instance.setResult((UserArray)member);
        reader.nextElementContent();
        // The wrapper's end tag (state 2) must follow result directly, so a second result element
        // fails.
        XMLReaderUtil.verifyReaderState(reader, 2);
        return instance;
    }
    
    @Override
    public void doSerializeAttributes(final Object obj, final XMLWriter writer, final SOAPSerializationContext context) throws Exception {
        // No attributes are written; the cast only rejects a wrong object type.
        final SecurityManagerSEI_getUsers_ResponseStruct instance = (SecurityManagerSEI_getUsers_ResponseStruct)obj;
    }
    
    @Override
    public void doSerialize(final Object obj, final XMLWriter writer, final SOAPSerializationContext context) throws Exception {
        final SecurityManagerSEI_getUsers_ResponseStruct instance = (SecurityManagerSEI_getUsers_ResponseStruct)obj;
        // A null array is refused. This check does not look at the array's contents, which the
        // UserArray serializer handles.
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        this.userArraySerializer.serialize(instance.getResult(), SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer.RESULT_QNAME, null, writer, context);
    }
}
