/*
 * Converts the findUsersInGroupByDataSource request struct to and from literal XML with two
 * required children in a fixed order: GroupId_1 and then DataSourceId_2. initialize fetches from
 * the registry the GroupId and DataSourceId serializers that both directions delegate to, so it
 * must run before any read or write. Reading accepts exactly that order, each child once and
 * nothing after it. Writing emits the children in the same order and refuses a null member.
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

public class SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * The name is unqualified, and the numeric suffix is part of the element name that must match
     * on the wire.
     */
    private static final QName groupId1QName = new QName("", "GroupId_1");

    private static final QName groupIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");

    private CombinedSerializer groupIdSerializer;

    /**
     * This is also unqualified and must follow GroupId_1.
     */
    private static final QName dataSourceId2QName = new QName("", "DataSourceId_2");

    private static final QName dataSourceIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");

    private CombinedSerializer dataSourceIdSerializer;

    public SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        this.groupIdSerializer = (CombinedSerializer)registry.getSerializer("", GroupId.class, groupIdTypeQName);
        // Each lookup pairs the member's Java class with its XML type under an empty encoding
        // style.
        this.dataSourceIdSerializer = (CombinedSerializer)registry.getSerializer("", DataSourceId.class, dataSourceIdTypeQName);
    }

    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct instance = new SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct();
        Object member = null;
        // This moves from the struct's start tag to its first child. An immediate end tag (state 2
        // rather than 1) means the struct is empty, and the expectedElementName error is raised.
        reader.nextElementContent();
        QName elementName = reader.getName();
        if (reader.getState() == 1) {
            // The first child must be GroupId_1. If DataSourceId_2 comes first,
            // unexpectedElementName reports the expected groupId1QName together with the name
            // actually found.
            if (elementName.equals(groupId1QName)) {
                member = this.groupIdSerializer.deserialize(groupId1QName, reader, context);
                if (member == null)
                    throw new DeserializationException("literal.unexpectedNull");
                instance.setGroupId_1((GroupId)member);
                // This advances past GroupId_1 to its sibling. If the struct ends here, with only
                // one child, the expectedElementName error is raised for the end tag's name.
                reader.nextElementContent();
                QName elementName1 = reader.getName();
                if (reader.getState() == 1) {
                    // Swapped or misspelled second children end up in unexpectedElementName,
                    // naming DataSourceId_2 as the expected element.
                    if (elementName1.equals(dataSourceId2QName)) {
                        member = this.dataSourceIdSerializer.deserialize(dataSourceId2QName, reader, context);
                        if (member == null)
                            throw new DeserializationException("literal.unexpectedNull");
                        instance.setDataSourceId_2((DataSourceId)member);
                        reader.nextElementContent();
                        // After both children the reader must be on the struct's end tag; a third
                        // child makes this check throw.
                        XMLReaderUtil.verifyReaderState(reader, 2);
                        return instance;
                    }
                    throw new DeserializationException("literal.unexpectedElementName", new Object[] { dataSourceId2QName, reader.getName() });
                }
                throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
            }
            throw new DeserializationException("literal.unexpectedElementName", new Object[] { groupId1QName, reader.getName() });
        }
        throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
    }

    public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        // No attributes are written; the cast only makes a wrong argument type fail.
        SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct instance = (SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct)obj;
    }

    public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
        SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct instance = (SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct)obj;
        // Each member is checked just before it is written, so a null DataSourceId_2 is found only
        // after GroupId_1 is already in the writer's output.
        if (instance.getGroupId_1() == null)
            throw new SerializationException("literal.unexpectedNull");
        this.groupIdSerializer.serialize(instance.getGroupId_1(), groupId1QName, null, writer, context);
        if (instance.getDataSourceId_2() == null)
            throw new SerializationException("literal.unexpectedNull");
        this.dataSourceIdSerializer.serialize(instance.getDataSourceId_2(), dataSourceId2QName, null, writer, context);
    }
}
