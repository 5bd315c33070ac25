/*
 * Converts the literal request wrapper for findUsersByDataSource to and from XML. Its single
 * child, DataSourceId_1, carries a DataSourceId. initialize must run before either direction to
 * obtain the DataSourceId serializer from the registry. Reading requires exactly that one child
 * and stores it in a new request struct; writing emits it and rejects a null value.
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

public class SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Matched as an unqualified element name. The namespaced type QName below is only passed to
     * the registry.
     */
    private static final QName dataSourceId1QName = new QName("", "DataSourceId_1");
    private static final QName dataSourceIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
    private CombinedSerializer dataSourceIdSerializer;

    public SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer(final QName objectQName, final String encodingStyle) {
        this(objectQName, encodingStyle, false);
    }
    
    public SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer(final QName objectQName, final String encodingStyle, final boolean split) {
        super(objectQName, true, encodingStyle, split);
    }
    
    public void initialize(final InternalTypeMappingRegistry registry) throws Exception {
        // Until this runs the serializer field is null, and both doDeserialize and doSerialize
        // would fail with NullPointerException.
        this.dataSourceIdSerializer = (CombinedSerializer)registry.getSerializer("", DataSourceId.class, SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer.dataSourceIdTypeQName);
    }
    
    public Object doDeserialize(final XMLReader reader, final SOAPDeserializationContext context) throws Exception {
        final SecurityManagerSEI_findUsersByDataSource_RequestStruct instance = new SecurityManagerSEI_findUsersByDataSource_RequestStruct();
        Object value = null;
        reader.nextElementContent();
        final QName elementName = reader.getName();
        // The first child must start here. An empty wrapper fails with
        // 'literal.expectedElementName', and a child with another name fails with
        // 'literal.unexpectedElementName', which reports the expected and the actual name.
        if (reader.getState() == 1) {
            if (elementName.equals(SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer.dataSourceId1QName)) {
                value = this.dataSourceIdSerializer.deserialize(SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer.dataSourceId1QName, reader, context);
                // The field is mandatory, so a null value, for example from a nil element, is
                // rejected.
                if (value == null) {
                    throw new DeserializationException("literal.unexpectedNull");
                }
                instance.setDataSourceId_1((DataSourceId)value);
                // Steps past DataSourceId_1 so that the end check below sees what follows it.
                reader.nextElementContent();
            }
            else {
                throw new DeserializationException("literal.unexpectedElementName", new Object[] { SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer.dataSourceId1QName, reader.getName() });
            }
        }
        else {
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
        }
        // Only one child is allowed. A second element after DataSourceId_1 makes this
        // end-of-wrapper check throw.
        XMLReaderUtil.verifyReaderState(reader, 2);
        return instance;
    }
    
    public void doSerializeAttributes(final Object value, final XMLWriter writer, final SOAPSerializationContext context) throws Exception {
        // No attributes are written. The cast only rejects a value that is not this request
        // struct.
        final SecurityManagerSEI_findUsersByDataSource_RequestStruct instance = (SecurityManagerSEI_findUsersByDataSource_RequestStruct)value;
    }
    
    public void doSerialize(final Object value, final XMLWriter writer, final SOAPSerializationContext context) throws Exception {
        final SecurityManagerSEI_findUsersByDataSource_RequestStruct instance = (SecurityManagerSEI_findUsersByDataSource_RequestStruct)value;
        // The same rule as on the read side: a missing data source id cannot be sent.
        if (instance.getDataSourceId_1() == null) {
            throw new SerializationException("literal.unexpectedNull");
        }
        this.dataSourceIdSerializer.serialize(instance.getDataSourceId_1(), SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer.dataSourceId1QName, null, writer, context);
    }
}
