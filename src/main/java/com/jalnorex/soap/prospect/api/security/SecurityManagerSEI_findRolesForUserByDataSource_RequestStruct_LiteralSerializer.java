/*
 * Converts the literal request wrapper for findRolesForUserByDataSource to and from XML: a UserId
 * under UserId_1 followed by a DataSourceId under DataSourceId_2. initialize must be called first,
 * so that both field serializers come from the registry. Reading walks the children in that fixed
 * order and fills a new request struct; writing emits the same two elements in the same order.
 * Either direction throws if a field is null, or if an element is missing, misnamed or out of
 * order.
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
import com.jalnorex.soap.prospect.api.datasource.DataSourceId;

import javax.xml.namespace.QName;

public class SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Child element names have an empty namespace, so they match unqualified elements. The
     * namespaced type names are used only for the registry lookup.
     */
    private static final QName userId1QName = new QName("", "UserId_1");
    private static final QName userIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
    private CombinedSerializer userIdSerializer;
    private static final QName dataSourceId2QName = new QName("", "DataSourceId_2");
    private static final QName dataSourceIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    private CombinedSerializer dataSourceIdSerializer;

    public SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer(final QName objectQName, final String encodingStyle) {
        this(objectQName, encodingStyle, false);
    }
    
    public SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer(final QName objectQName, final String encodingStyle, final boolean split) {
        // Both constructors pass true as the base's second argument. The two-argument constructor
        // defaults split to false.
        super(objectQName, true, encodingStyle, split);
    }
    
    public void initialize(final InternalTypeMappingRegistry registry) throws Exception {
        // Both lookups use the empty encoding style. doDeserialize and doSerialize dereference
        // these fields, so calling either before initialize fails with NullPointerException.
        this.userIdSerializer = (CombinedSerializer)registry.getSerializer("", UserId.class, SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer.userIdTypeQName);
        this.dataSourceIdSerializer = (CombinedSerializer)registry.getSerializer("", DataSourceId.class, SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer.dataSourceIdTypeQName);
    }
    
    public Object doDeserialize(final XMLReader reader, final SOAPDeserializationContext context) throws Exception {
        final SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct instance = new SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct();
        Object value = null;
        // Moves from the wrapper's start to its first child. State 1 must follow; otherwise the
        // wrapper has no child and 'literal.expectedElementName' is thrown.
        reader.nextElementContent();
        final QName elementName = reader.getName();
        if (reader.getState() == 1) {
            if (elementName.equals(SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer.userId1QName)) {
                value = this.userIdSerializer.deserialize(SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer.userId1QName, reader, context);
                // A null from the field serializer, for example for a nil element, is rejected
                // because both fields are required.
                if (value == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setUserId_1((UserId)value);
                // Steps past the UserId_1 element so that the next check sees the second child.
                reader.nextElementContent();
                final QName elementName2 = reader.getName();
                if (reader.getState() == 1) {
                    // Order is fixed. A request that sends DataSourceId_2 first fails at the
                    // UserId_1 name check, which reports both the expected and the actual name.
                    if (elementName2.equals(SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer.dataSourceId2QName)) {
                        value = this.dataSourceIdSerializer.deserialize(SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer.dataSourceId2QName, reader, context);
                        if (value == null) {
                            throw new DeserializationException("literal.unexpectedNull");
                        }
                        instance.setDataSourceId_2((DataSourceId)value);
                        reader.nextElementContent();
                    }
                    else {
                        throw new DeserializationException("literal.unexpectedElementName", new Object[] { SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer.dataSourceId2QName, reader.getName() });
                    }
                }
                else {
                    throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
                }
            }
            else {
                throw new DeserializationException("literal.unexpectedElementName", new Object[] { SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer.userId1QName, reader.getName() });
            }
        }
        else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        // After the second field the reader must be at the wrapper's end, so a third child makes
        // this check throw.
        XMLReaderUtil.verifyReaderState(reader, 2);
        return instance;
    }
    
    public void doSerializeAttributes(final Object value, final XMLWriter writer, final SOAPSerializationContext context) throws Exception {
        // No attributes are written. The cast only makes a value of the wrong type fail with
        // ClassCastException.
        final SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct instance = (SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct)value;
    }
    
    public void doSerialize(final Object value, final XMLWriter writer, final SOAPSerializationContext context) throws Exception {
        final SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct instance = (SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct)value;
        // Each field is checked just before it is written, so a null DataSourceId_2 throws after
        // UserId_1 has already gone to the writer.
        if (instance.getUserId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        this.userIdSerializer.serialize(instance.getUserId_1(), SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer.userId1QName, null, writer, context);
        if (instance.getDataSourceId_2() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        this.dataSourceIdSerializer.serialize(instance.getDataSourceId_2(), SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer.dataSourceId2QName, null, writer, context);
    }
}
