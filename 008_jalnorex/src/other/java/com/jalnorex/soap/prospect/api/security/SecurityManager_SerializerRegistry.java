/*
 * Builds a JAX-RPC type mapping registry that tells the runtime how to turn the security service's
 * Java value classes, plus a few shared types, into XML elements and back. getRegistry starts from
 * the runtime's standard registry, takes the mapping looked up with an empty key, and adds one
 * entry per type. Each entry pairs a Java class with an XML qualified name and a serializer
 * instance. Every entry goes through registerSerializer, which uses that one instance as both the
 * serializer and the deserializer. The class keeps no fields, so each call returns a new registry
 * with new serializer objects, and callers decide when and how often to build it.
 */
package com.jalnorex.soap.prospect.api.security;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;
import com.jalnorex.soap.common.exception.LocalizedException;
import com.jalnorex.soap.common.exception.LocalizedException_LiteralSerializer;
import com.jalnorex.soap.prospect.api.datasource.DataSourceId;
import com.jalnorex.soap.prospect.api.datasource.DataSourceId_LiteralSerializer;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * The request and response struct classes, the id, role and array types and their serializers are
 * named without imports, so they resolve from this same package. Only DataSourceId,
 * LocalizedException and their two serializers come in through the imports from other packages.
 */
public class SecurityManager_SerializerRegistry implements SerializerConstants
{
 /**
  * Each block below sits in its own braces so the locals tagname and ser can be declared again.
  * Every block stands alone and reads nothing that another block sets. All of them add to the
  * single mapping m3 and then the filled registry is returned.
  */
 public TypeMappingRegistry getRegistry() {
  // Starting from the standard registry rather than an empty one keeps the built-in mappings the
  // runtime supplies. The entries added here sit alongside them.
  TypeMappingRegistry registry = BasicService.
    createStandardTypeMappingRegistry();
  registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
  registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
  // Every registration below targets this one mapping, m3. The two lookups on the SOAP encoding
  // URIs just above return mappings that this method adds nothing to.
  TypeMapping m3 = registry.getTypeMapping("");

  {
   // Response wrappers take the operation name with Response appended as their local name, as
   // modifyUserResponse here. Request wrappers use the bare operation name, as addGroup in the
   // next block. Changing either string changes which XML element this struct is written as and
   // read from.
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"modifyUserResponse");
   // The serializer gets the same QName it is registered under, the empty string as its second
   // argument, and false as its flag. Among these blocks the flag is true only for Role,
   // Privilege, User and Group. What the flag does is decided inside the serializer classes.
   Serializer ser = new SecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   // Class and QName are registered as a pair, so the entry serves both directions. Writing a
   // value starts from its Java class, and reading an element starts from its QName.
   registerSerializer(m3, 
    	SecurityManagerSEI_modifyUser_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"addGroup");
   Serializer ser = new SecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_addGroup_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getGroup");
   Serializer ser = new SecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getGroup_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"removeUser");
   Serializer ser = new SecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_removeUser_RequestStruct.class, tagname, ser);
  }
  {
   // Operations ending in ByDataSource follow the same request and response pattern. For example,
   // findPrivilegesForUserByDataSource here pairs with findPrivilegesForUserByDataSourceResponse
   // near the end of the method.
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"findPrivilegesForUserByDataSource");
   Serializer ser = new SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct.class, tagname, ser);
  }
  {
   // DataSourceId uses the datasource namespace rather than the security one, and its serializer
   // is imported from that package. It still goes into this same mapping, so values of that class
   // can be written and read through this registry like the security types.
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/datasource",
    	"DataSourceId");
   Serializer ser = new DataSourceId_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	DataSourceId.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"RoleId");
   // The identifier types RoleId, GroupId, UserId and PrivilegeId use an InterfaceSOAPSerializer
   // class instead of a LiteralSerializer. They still go into the same mapping m3 and through the
   // same cast to Deserializer in registerSerializer, so those classes must implement Deserializer
   // as well.
   Serializer ser = new RoleId_InterfaceSOAPSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	RoleId.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"findUsersInGroupByDataSourceResponse");
   Serializer ser = new SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"findGroupsForUserByDataSource");
   Serializer ser = new SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getUser");
   Serializer ser = new SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getUser_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getPrivilegeResponse");
   Serializer ser = new SecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getPrivilege_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getRolesResponse");
   Serializer ser = new SecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getRoles_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getUserDataByDataSource");
   Serializer ser = new SecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getUserDataByDataSource_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"deleteRoleResponse");
   Serializer ser = new SecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_deleteRole_ResponseStruct.class, tagname, ser);
  }
  {
   // UserData is a plain data type rather than an operation wrapper, so its local name is simply
   // the class name. Role, User, Group, Privilege and the id types follow the same rule.
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"UserData");
   Serializer ser = new UserData_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	UserData.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"Role");
   // Role passes true as the third argument where the operation structs pass false. Privilege,
   // User and Group below do the same.
   Serializer ser = new Role_LiteralSerializer(
    	tagname, "", true);
   registerSerializer(m3, 
    	Role.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"findRolesForUserByDataSourceResponse");
   Serializer ser = new SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getUsersResponse");
   Serializer ser = new SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getUsers_ResponseStruct.class, tagname, ser);
  }
  {
   // Array wrapper types use their own namespace, separate from the security namespace used by
   // Role and the other single types. RoleArray here uses it, as do PrivilegeArray, GroupIdArray,
   // GroupArray, RoleIdArray, PrivilegeIdArray, UserIdArray and UserArray further down.
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
    	"RoleArray");
   Serializer ser = new RoleArray_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	RoleArray.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"modifyRoleResponse");
   Serializer ser = new SecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_modifyRole_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"findUsersByDataSource");
   Serializer ser = new SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_findUsersByDataSource_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"hasPrivilege");
   Serializer ser = new SecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_hasPrivilege_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
    	"PrivilegeArray");
   Serializer ser = new PrivilegeArray_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	PrivilegeArray.class, tagname, ser);
  }
  {
   // The two halves of an operation need not sit next to each other. modifyRoleResponse was
   // registered earlier than this modifyRole request, and each block adds only its own class and
   // QName pair.
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"modifyRole");
   Serializer ser = new SecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_modifyRole_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"addGroupResponse");
   Serializer ser = new SecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_addGroup_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getRoleResponse");
   Serializer ser = new SecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getRole_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"addRoleResponse");
   Serializer ser = new SecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_addRole_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"findUsersInRoleByDataSource");
   Serializer ser = new SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"findUsersInRoleByDataSourceResponse");
   Serializer ser = new SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getGroups");
   Serializer ser = new SecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getGroups_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getPrivileges");
   Serializer ser = new SecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getPrivileges_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getGroupsResponse");
   Serializer ser = new SecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getGroups_ResponseStruct.class, tagname, ser);
  }
  {
   // LocalizedException comes from the common exception package and uses the exception namespace.
   // Registering it in m3 lets values of that class be written and read through this registry in
   // the same way as the other types.
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/exception",
    	"LocalizedException");
   Serializer ser = new LocalizedException_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	LocalizedException.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"findGroupsForUserByDataSourceResponse");
   Serializer ser = new SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"addRole");
   Serializer ser = new SecurityManagerSEI_addRole_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_addRole_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"findDefaultGroupForUserByDataSource");
   Serializer ser = new SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"addUser");
   Serializer ser = new SecurityManagerSEI_addUser_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_addUser_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"hasPrivilegeResponse");
   Serializer ser = new SecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_hasPrivilege_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"addUserResponse");
   Serializer ser = new SecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_addUser_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getPrivilege");
   Serializer ser = new SecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getPrivilege_RequestStruct.class, tagname, ser);
  }
  {
   // GroupIdArray shares the arrays namespace with the other array wrappers. Its local name is the
   // class name, so GroupIdArray the class maps to GroupIdArray the element.
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
    	"GroupIdArray");
   Serializer ser = new GroupIdArray_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	GroupIdArray.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"findDefaultGroupForUserByDataSourceResponse");
   Serializer ser = new SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getUserResponse");
   Serializer ser = new SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getUser_ResponseStruct.class, tagname, ser);
  }
  {
   // GroupId is the second of the identifier types that use an InterfaceSOAPSerializer. The
   // registration call is the same as for every literal serializer.
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"GroupId");
   Serializer ser = new GroupId_InterfaceSOAPSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	GroupId.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getPrivilegesResponse");
   Serializer ser = new SecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getPrivileges_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getGroupResponse");
   Serializer ser = new SecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getGroup_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"removeGroupResponse");
   Serializer ser = new SecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_removeGroup_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"modifyUser");
   Serializer ser = new SecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_modifyUser_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getRoles");
   Serializer ser = new SecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getRoles_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"deleteRole");
   Serializer ser = new SecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_deleteRole_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"removeUserResponse");
   Serializer ser = new SecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_removeUser_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getUserDataByDataSourceResponse");
   Serializer ser = new SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getUserDataByDataSource_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"findRolesForUserByDataSource");
   Serializer ser = new SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
    	"GroupArray");
   Serializer ser = new GroupArray_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	GroupArray.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
    	"RoleIdArray");
   Serializer ser = new RoleIdArray_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	RoleIdArray.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"UserId");
   Serializer ser = new UserId_InterfaceSOAPSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	UserId.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
    	"PrivilegeIdArray");
   Serializer ser = new PrivilegeIdArray_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	PrivilegeIdArray.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"findUsersByDataSourceResponse");
   Serializer ser = new SecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_findUsersByDataSource_ResponseStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"findUsersInGroupByDataSource");
   Serializer ser = new SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
    	"UserIdArray");
   Serializer ser = new UserIdArray_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	UserIdArray.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
    	"UserArray");
   Serializer ser = new UserArray_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	UserArray.class, tagname, ser);
  }
  {
   // Privilege is one of the four single types whose serializer gets true as its flag. The others
   // are Role, User and Group.
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"Privilege");
   Serializer ser = new Privilege_LiteralSerializer(
    	tagname, "", true);
   registerSerializer(m3, 
    	Privilege.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"User");
   Serializer ser = new User_LiteralSerializer(
    	tagname, "", true);
   registerSerializer(m3, 
    	User.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"PrivilegeId");
   Serializer ser = new PrivilegeId_InterfaceSOAPSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	PrivilegeId.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getRole");
   Serializer ser = new SecurityManagerSEI_getRole_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getRole_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"getUsers");
   Serializer ser = new SecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_getUsers_RequestStruct.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"Group");
   Serializer ser = new Group_LiteralSerializer(
    	tagname, "", true);
   registerSerializer(m3, 
    	Group.class, tagname, ser);
  }
  {
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"findPrivilegesForUserByDataSourceResponse");
   Serializer ser = new SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct.class, tagname, ser);
  }
  {
   // This is the last entry; removeGroupResponse was registered earlier. Once the method returns,
   // both halves of this operation are present in m3.
   QName tagname = new QName(
    	"http://soap.jalnorex.com/ndk/api/security",
    	"removeGroup");
   Serializer ser = new SecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer(
    	tagname, "", false);
   registerSerializer(m3, 
    	SecurityManagerSEI_removeGroup_RequestStruct.class, tagname, ser);
  }
  // No register call is made on the registry itself. The entries reach callers only through the
  // mapping object m3 that getTypeMapping handed back earlier.
  return registry;
 }

 /**
  * Adds one entry to mapping m, using a single instance for both directions. ser must also
  * implement Deserializer, otherwise the cast throws ClassCastException while getRegistry runs,
  * before any message is handled. type is a raw Class, so the compiler does not check that ser
  * actually handles that class. A mismatched pair compiles without error and shows up only when
  * such a value is processed.
  */
 private static void registerSerializer(TypeMapping m, Class type, QName qName, Serializer ser) {
  // Each singleton factory wraps the given instance, so every lookup for this type gets that same
  // serializer object. Any state a serializer keeps is therefore shared by all uses of the
  // registry that this call filled.
  m.register(
   type, 
    	 qName, 
    	 new SingletonSerializerFactory(ser), 
    	 new SingletonDeserializerFactory((Deserializer)ser)
  );
 }
}
