/*
 * Converts UserData to and from a literal XML element whose children are dataSourceId,
 * defaultGroupId, repeated groupIds, privilegeIds and roleIds, then userId. initialize must run
 * before either direction, because it fetches from the registry the member serializers that both
 * doDeserialize and doSerialize call. Reading and writing follow the same fixed child order, so a
 * serialized object can be read back. Each array is written as one element per entry with no
 * wrapper element, and is read back by collecting consecutive siblings that share the same name.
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
import com.jalnorex.prospect.api.datasource.DataSourceId;

import javax.xml.namespace.QName;

public class UserData_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
    /**
     * Child element names are unqualified (empty namespace). The type names below carry the schema
     * namespace used for registry lookups.
     */
    private static final QName ns1_dataSourceId_QNAME = new QName("", "dataSourceId");
    private static final QName ns4_DataSourceId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
                                                                       "DataSourceId");
    /**
     * Set by initialize and null until then.
     */
    private CombinedSerializer ns4_myDataSourceId_LiteralSerializer;
    private static final QName ns1_defaultGroupId_QNAME = new QName("", "defaultGroupId");
    private static final QName ns3_GroupId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security",
                                                                  "GroupId");
    /**
     * One GroupId serializer handles both the single defaultGroupId element and each groupIds
     * entry.
     */
    private CombinedSerializer ns3_myGroupId_InterfaceSOAPSerializer;
    private static final QName ns1_groupIds_QNAME = new QName("", "groupIds");
    private static final QName ns1_privilegeIds_QNAME = new QName("", "privilegeIds");
    private static final QName ns3_PrivilegeId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security",
                                                                      "PrivilegeId");
    private CombinedSerializer ns3_myPrivilegeId_InterfaceSOAPSerializer;
    private static final QName ns1_roleIds_QNAME = new QName("", "roleIds");
    private static final QName ns3_RoleId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security",
                                                                 "RoleId");
    private CombinedSerializer ns3_myRoleId_InterfaceSOAPSerializer;
    private static final QName ns1_userId_QNAME = new QName("", "userId");
    private static final QName ns3_UserId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security",
                                                                 "UserId");
    private CombinedSerializer ns3_myUserId_InterfaceSOAPSerializer;

    public UserData_LiteralSerializer(QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }

    public UserData_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    /**
     * Each lookup is keyed by Java class and XML type. Each serializer is stored in the field that
     * doDeserialize and doSerialize use later.
     */
    public void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns4_myDataSourceId_LiteralSerializer =
            (CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.datasource.DataSourceId.class,
                                                       ns4_DataSourceId_TYPE_QNAME);
        ns3_myGroupId_InterfaceSOAPSerializer =
            (CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.security.GroupId.class,
                                                       ns3_GroupId_TYPE_QNAME);
        ns3_myPrivilegeId_InterfaceSOAPSerializer =
            (CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.security.PrivilegeId.class,
                                                       ns3_PrivilegeId_TYPE_QNAME);
        ns3_myRoleId_InterfaceSOAPSerializer =
            (CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.security.RoleId.class,
                                                       ns3_RoleId_TYPE_QNAME);
        ns3_myUserId_InterfaceSOAPSerializer =
            (CombinedSerializer)registry.getSerializer("", com.jalnorex.prospect.api.security.UserId.class,
                                                       ns3_UserId_TYPE_QNAME);
    }

    /**
     * Each child is optional but must appear in the fixed order. A child is consumed only if the
     * reader sits on its start tag with the expected name; otherwise control falls through to the
     * next field's check. Example: children groupIds, groupIds, roleIds give two group ids, an
     * empty privilegeIds array and one role id, and leave dataSourceId, defaultGroupId and userId
     * unset.
     */
    public Object doDeserialize(XMLReader reader, SOAPDeserializationContext ctx) throws Exception {
        UserData instance = new UserData();
        Object member = null;
        QName elementQName = null;
        // Moves from the UserData start tag to its first child, or to its end tag when it has no
        // children.
        reader.nextElementContent();
        elementQName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementQName.equals(ns1_dataSourceId_QNAME)) {
            instance.setDataSourceId((DataSourceId)ns4_myDataSourceId_LiteralSerializer.deserialize(ns1_dataSourceId_QNAME,
                                                                                                    reader, ctx));
            // The member serializer leaves the reader on the member's end tag. This step moves on
            // to the next sibling or to the parent's end tag.
            reader.nextElementContent();
        }
        // The name is re-read because the reader may have advanced. If dataSourceId was absent,
        // this is still the same element.
        elementQName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementQName.equals(ns1_defaultGroupId_QNAME)) {
            instance.setDefaultGroupId((GroupId)ns3_myGroupId_InterfaceSOAPSerializer.deserialize(ns1_defaultGroupId_QNAME,
                                                                                                 reader, ctx));
            reader.nextElementContent();
        }
        elementQName = reader.getName();
        if (reader.getState() == XMLReader.START && elementQName.equals(ns1_groupIds_QNAME)) {
            java.util.List list = new java.util.ArrayList();
            // Keeps consuming while successive siblings are named groupIds. The first element with
            // a different name ends the loop and is left for the next check.
            while (reader.getState() == XMLReader.START && elementQName.equals(ns1_groupIds_QNAME)) {
                member =
                        ns3_myGroupId_InterfaceSOAPSerializer.deserialize(ns1_groupIds_QNAME, reader,
                                                                          ctx);
                list.add(member);
                reader.nextElementContent();
                // The name is refreshed on each pass so the loop condition sees the newly reached
                // element.
                elementQName = reader.getName();
            }
            instance.setGroupIds((GroupId[])list.toArray(new GroupId[list.size()]));
        } else {
            // An absent list becomes a zero-length array rather than null, so each of the three
            // lists on a read UserData is an array.
            instance.setGroupIds(new GroupId[0]);
        }
        elementQName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementQName.equals(ns1_privilegeIds_QNAME)) {
            java.util.List list = new java.util.ArrayList();
            while (reader.getState() == XMLReader.START &&
                   elementQName.equals(ns1_privilegeIds_QNAME)) {
                member =
                        ns3_myPrivilegeId_InterfaceSOAPSerializer.deserialize(ns1_privilegeIds_QNAME,
                                                                              reader, ctx);
                list.add(member);
                reader.nextElementContent();
                elementQName = reader.getName();
            }
            // Converted to a PrivilegeId array of exactly the collected count; for example, three
            // privilegeIds elements give length 3.
            instance.setPrivilegeIds((PrivilegeId[])list.toArray(new PrivilegeId[list.size()]));
        } else {
            instance.setPrivilegeIds(new PrivilegeId[0]);
        }
        elementQName = reader.getName();
        if (reader.getState() == XMLReader.START && elementQName.equals(ns1_roleIds_QNAME)) {
            java.util.List list = new java.util.ArrayList();
            while (reader.getState() == XMLReader.START && elementQName.equals(ns1_roleIds_QNAME)) {
                member =
                        ns3_myRoleId_InterfaceSOAPSerializer.deserialize(ns1_roleIds_QNAME, reader,
                                                                         ctx);
                list.add(member);
                reader.nextElementContent();
                elementQName = reader.getName();
            }
            instance.setRoleIds((RoleId[])list.toArray(new RoleId[list.size()]));
        } else {
            // Same zero-length default as for groupIds.
            instance.setRoleIds(new RoleId[0]);
        }
        elementQName = reader.getName();
        if (reader.getState() == XMLReader.START && elementQName.equals(ns1_userId_QNAME)) {
            instance.setUserId((UserId)ns3_myUserId_InterfaceSOAPSerializer.deserialize(ns1_userId_QNAME,
                                                                                        reader, ctx));
            reader.nextElementContent();
        }

        // Throws unless the reader is now on the UserData end tag. An unknown or out-of-order
        // child, such as userId before dataSourceId, therefore fails the whole read instead of
        // being skipped.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    /**
     * No attributes are written for UserData; every field goes out as a child element.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer,
                                      SOAPSerializationContext ctx) throws Exception {
        UserData instance = (UserData)obj;
    }

    /**
     * Writes the children in the same order doDeserialize expects them.
     */
    public void doSerialize(Object obj, XMLWriter writer,
                            SOAPSerializationContext ctx) throws Exception {
        UserData instance = (UserData)obj;
        // Single-valued members are passed on even when null; how a null is written is left to the
        // member serializer.
        ns4_myDataSourceId_LiteralSerializer.serialize(instance.getDataSourceId(), ns1_dataSourceId_QNAME, null,
                                                       writer, ctx);
        ns3_myGroupId_InterfaceSOAPSerializer.serialize(instance.getDefaultGroupId(),
                                                        ns1_defaultGroupId_QNAME, null, writer, ctx);
        // A null array writes nothing, exactly like an empty one, so it reads back as a
        // zero-length array.
        if (instance.getGroupIds() != null) {
            // Each entry becomes its own groupIds element, so two group ids give two sibling
            // groupIds elements.
            for (int i = 0; i < instance.getGroupIds().length; i++) {
                ns3_myGroupId_InterfaceSOAPSerializer.serialize(instance.getGroupIds()[i], ns1_groupIds_QNAME,
                                                                null, writer, ctx);
            }
        }
        if (instance.getPrivilegeIds() != null) {
            for (int i = 0; i < instance.getPrivilegeIds().length; i++) {
                ns3_myPrivilegeId_InterfaceSOAPSerializer.serialize(instance.getPrivilegeIds()[i],
                                                                    ns1_privilegeIds_QNAME, null, writer, ctx);
            }
        }
        if (instance.getRoleIds() != null) {
            for (int i = 0; i < instance.getRoleIds().length; i++) {
                ns3_myRoleId_InterfaceSOAPSerializer.serialize(instance.getRoleIds()[i], ns1_roleIds_QNAME,
                                                               null, writer, ctx);
            }
        }
        ns3_myUserId_InterfaceSOAPSerializer.serialize(instance.getUserId(), ns1_userId_QNAME, null, writer,
                                                       ctx);
    }
}
