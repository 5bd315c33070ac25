/*
 * Converts UserData objects to and from literal XML, with every member written as an unqualified
 * child element. initialize must run first: it fetches one serializer per member type from the
 * registry into the instance fields, and both directions use them. doDeserialize reads children in
 * a fixed order: dataSourceId, defaultGroupId, any number of groupIds, privilegeIds and roleIds,
 * then userId, and finally the closing tag. doSerialize writes the same order, so its output
 * satisfies the reader's order checks.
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
import com.jalnorex.soap.prospect.api.datasource.DataSourceId;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class UserData_LiteralSerializer extends LiteralObjectSerializerBase implements Initializable {
  /**
   * The two-argument form leaves encodeType false.
   */
  public UserData_LiteralSerializer(QName type, String encodingStyle) {
    this(type, encodingStyle, false);
  }
  
  public UserData_LiteralSerializer(QName type, String encodingStyle, boolean encodeType) {
    super(type, true, encodingStyle, encodeType);
  }
  
  /**
   * Each lookup uses an empty encoding style. The GroupId serializer is shared by defaultGroupId
   * and the groupIds list. Until this runs, the serializer fields are null and any read or write
   * fails.
   */
  public void initialize(InternalTypeMappingRegistry registry) throws Exception {
    dataSourceIdSerializer = (CombinedSerializer)registry.getSerializer("", DataSourceId.class, dataSourceIdTypeQName);
    groupIdSerializer = (CombinedSerializer)registry.getSerializer("", GroupId.class, groupIdTypeQName);
    privilegeIdSerializer = (CombinedSerializer)registry.getSerializer("", PrivilegeId.class, privilegeIdTypeQName);
    roleIdSerializer = (CombinedSerializer)registry.getSerializer("", RoleId.class, roleIdTypeQName);
    userIdSerializer = (CombinedSerializer)registry.getSerializer("", UserId.class, userIdTypeQName);
  }
  
  public Object doDeserialize(XMLReader reader, SOAPDeserializationContext context) throws Exception {
    UserData instance = new UserData();
    Object member;
    QName elementName;
    List values;
    // reader state 1 is a start tag, 2 an end tag
    reader.nextElementContent();
    elementName = reader.getName();
    if (reader.getState() == 1) {
      // dataSourceId is required first. Another start tag throws unexpectedElementName naming the
      // expected and actual elements, and an end tag here throws expectedElementName.
      if (elementName.equals(dataSourceIdQName)) {
        instance.setDataSourceId((DataSourceId)dataSourceIdSerializer.deserialize(dataSourceIdQName, reader, context));
        // Each required member is followed by one advance, so the next check sees the following
        // sibling.
        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == 1) {
          if (elementName.equals(defaultGroupIdQName)) {
            instance.setDefaultGroupId((GroupId)groupIdSerializer.deserialize(defaultGroupIdQName, reader, context));
            reader.nextElementContent();
            elementName = reader.getName();
            // groupIds is optional and repeatable. The loop collects consecutive groupIds
            // elements, so three of them give an array of length 3 and none gives an empty array
            // rather than null.
            if (reader.getState() == 1 && elementName.equals(groupIdsQName)) {
              values = new ArrayList();
              elementName = reader.getName();
              while (reader.getState() == 1 && elementName.equals(groupIdsQName)) {
                values.add(groupIdSerializer.deserialize(groupIdsQName, reader, context));
                reader.nextElementContent();
                elementName = reader.getName();
              }
              instance.setGroupIds((GroupId[])values.toArray(new GroupId[values.size()]));
            } else {
              instance.setGroupIds(new GroupId[0]);
            }
            // The loop stops on the first element that is not groupIds without consuming it, so
            // that element is tested as privilegeIds without advancing.
            elementName = reader.getName();
            if (reader.getState() == 1 && elementName.equals(privilegeIdsQName)) {
              values = new ArrayList();
              elementName = reader.getName();
              while (reader.getState() == 1 && elementName.equals(privilegeIdsQName)) {
                values.add(privilegeIdSerializer.deserialize(privilegeIdsQName, reader, context));
                reader.nextElementContent();
                elementName = reader.getName();
              }
              instance.setPrivilegeIds((PrivilegeId[])values.toArray(new PrivilegeId[values.size()]));
            } else {
              instance.setPrivilegeIds(new PrivilegeId[0]);
            }
            // The same optional-list pattern as groupIds: when no roleIds are present, an empty
            // array is set, and the current element passes on to the userId check.
            elementName = reader.getName();
            if (reader.getState() == 1 && elementName.equals(roleIdsQName)) {
              values = new ArrayList();
              elementName = reader.getName();
              while (reader.getState() == 1 && elementName.equals(roleIdsQName)) {
                values.add(roleIdSerializer.deserialize(roleIdsQName, reader, context));
                reader.nextElementContent();
                elementName = reader.getName();
              }
              instance.setRoleIds((RoleId[])values.toArray(new RoleId[values.size()]));
            } else {
              instance.setRoleIds(new RoleId[0]);
            }
            elementName = reader.getName();
            // userId is required after the three lists. An element out of order, such as a
            // groupIds after privilegeIds, reaches here and throws unexpectedElementName.
            if (reader.getState() == 1) {
              if (elementName.equals(userIdQName)) {
                instance.setUserId((UserId)userIdSerializer.deserialize(userIdQName, reader, context));
                reader.nextElementContent();
                // After userId, only the UserData end tag may follow. Any further child fails this
                // check.
                XMLReaderUtil.verifyReaderState(reader, 2);
                return instance;
              } 
              throw new DeserializationException("literal.unexpectedElementName", new Object[] {
                    userIdQName, reader.getName() });
            } 
            throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
          } 
          throw new DeserializationException("literal.unexpectedElementName", new Object[] {
                defaultGroupIdQName, reader.getName() });
        } 
        throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
      } 
      throw new DeserializationException("literal.unexpectedElementName", new Object[] {
            dataSourceIdQName, reader.getName() });
    } 
    throw new DeserializationException("literal.expectedElementName", reader.getName().toString());
  }
  
  /**
   * Writes no attributes, because all UserData content goes out as child elements.
   */
  public void doSerializeAttributes(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    UserData instance = (UserData)obj;
  }
  
  public void doSerialize(Object obj, XMLWriter writer, SOAPSerializationContext context) throws Exception {
    UserData instance = (UserData)obj;
    // The write order matches the order doDeserialize checks. Changing one without the other
    // breaks round trips.
    dataSourceIdSerializer.serialize(instance.getDataSourceId(), dataSourceIdQName, null, writer, context);
    groupIdSerializer.serialize(instance.getDefaultGroupId(), defaultGroupIdQName, null, writer, context);
    // A null array writes no elements, the same as an empty one. Reading that output back yields
    // an empty array, not null.
    if (instance.getGroupIds() != null)
      for (int i = 0; i < instance.getGroupIds().length; i++)
        groupIdSerializer.serialize(instance.getGroupIds()[i], groupIdsQName, null, writer, context);  
    if (instance.getPrivilegeIds() != null)
      for (int i = 0; i < instance.getPrivilegeIds().length; i++)
        privilegeIdSerializer.serialize(instance.getPrivilegeIds()[i], privilegeIdsQName, null, writer, context);  
    if (instance.getRoleIds() != null)
      for (int i = 0; i < instance.getRoleIds().length; i++)
        roleIdSerializer.serialize(instance.getRoleIds()[i], roleIdsQName, null, writer, context);  
    userIdSerializer.serialize(instance.getUserId(), userIdQName, null, writer, context);
  }
  
  /**
   * The element names have an empty namespace, while the type names below carry the schema
   * namespace used for the registry lookups.
   */
  private static final QName dataSourceIdQName = new QName("", "dataSourceId");
  
  private static final QName dataSourceIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
  
  /**
   * Set by initialize and used for both reading and writing.
   */
  private CombinedSerializer dataSourceIdSerializer;
  
  private static final QName defaultGroupIdQName = new QName("", "defaultGroupId");
  
  private static final QName groupIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");
  
  private CombinedSerializer groupIdSerializer;
  
  private static final QName groupIdsQName = new QName("", "groupIds");
  
  private static final QName privilegeIdsQName = new QName("", "privilegeIds");
  
  private static final QName privilegeIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/security", "PrivilegeId");
  
  private CombinedSerializer privilegeIdSerializer;
  
  private static final QName roleIdsQName = new QName("", "roleIds");
  
  private static final QName roleIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/security", "RoleId");
  
  private CombinedSerializer roleIdSerializer;
  
  private static final QName userIdQName = new QName("", "userId");
  
  private static final QName userIdTypeQName = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
  
  private CombinedSerializer userIdSerializer;
}
