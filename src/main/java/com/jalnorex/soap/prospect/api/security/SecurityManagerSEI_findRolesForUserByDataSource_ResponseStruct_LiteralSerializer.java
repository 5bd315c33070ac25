/*
 * Converts the literal response wrapper for findRolesForUserByDataSource to and from XML. Its only
 * content is a RoleIdArray carried in a child element named result. initialize must run first to
 * fetch the array serializer from the registry. Reading expects exactly that one child, stores it
 * in a new response struct, and requires the wrapper to end right after it; writing emits the same
 * single element and refuses a null result.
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

import javax.xml.namespace.QName;

public class SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    private static final QName resultQName = new QName("", "result");
    /**
     * This XML type is used only to find the RoleIdArray serializer. The element itself is matched
     * by the unqualified name result.
     */
    private static final QName roleIdArrayTypeQName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "RoleIdArray");
    private CombinedSerializer roleIdArraySerializer;

    public SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer(final QName objectQName, final String encodingStyle) {
        this(objectQName, encodingStyle, false);
    }
    
    public SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer(final QName objectQName, final String encodingStyle, final boolean split) {
        super(objectQName, true, encodingStyle, split);
    }
    
    public void initialize(final InternalTypeMappingRegistry registry) throws Exception {
        // Until this runs the field is null, and both doDeserialize and doSerialize dereference
        // it.
        this.roleIdArraySerializer = (CombinedSerializer)registry.getSerializer("", RoleIdArray.class, SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer.roleIdArrayTypeQName);
    }
    
    public Object doDeserialize(final XMLReader reader, final SOAPDeserializationContext context) throws Exception {
        final SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct instance = new SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct();
        Object value = null;
        reader.nextElementContent();
        final QName elementName = reader.getName();
        // An empty wrapper leaves the reader in a state other than 1 and fails with
        // 'literal.expectedElementName'. The result element must be present; whether it may hold
        // no entries is left to the array serializer.
        if (reader.getState() == 1) {
            if (elementName.equals(SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer.resultQName)) {
                value = this.roleIdArraySerializer.deserialize(SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer.resultQName, reader, context);
                // A null array, for example from a nil result element, is rejected rather than
                // stored.
                if (value == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setResult((RoleIdArray)value);
                reader.nextElementContent();
            }
            else {
                throw new DeserializationException("literal.unexpectedElementName", new Object[] { SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer.resultQName, reader.getName() });
            }
        }
        else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        // A second child after result fails this end-of-wrapper check.
        XMLReaderUtil.verifyReaderState(reader, 2);
        return instance;
    }
    
    public void doSerializeAttributes(final Object value, final XMLWriter writer, final SOAPSerializationContext context) throws Exception {
        // Writes no attributes. The cast just rejects a value of another type with
        // ClassCastException.
        final SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct instance = (SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct)value;
    }
    
    public void doSerialize(final Object value, final XMLWriter writer, final SOAPSerializationContext context) throws Exception {
        final SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct instance = (SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct)value;
        // Null is refused here as on the read side, so every response written by this class
        // carries a result element.
        if (instance.getResult() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        this.roleIdArraySerializer.serialize(instance.getResult(), SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer.resultQName, null, writer, context);
    }
}
