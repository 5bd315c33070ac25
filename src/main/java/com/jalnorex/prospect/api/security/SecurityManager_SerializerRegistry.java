/*
 * Builds a JAX-RPC type mapping registry for the security service, binding each Java type the
 * service sends or receives to an XML qualified name and to a serializer for that type.
 * getRegistry starts from the registry BasicService supplies and takes one TypeMapping from it. It
 * then builds a class, a QName and a serializer for each type and passes each triple to
 * registerSerializer, which wraps the one serializer object in singleton factories for both
 * directions. The bound types are the request and response wrappers of 25 operations, plus the id,
 * entity and array types they use, a data source id and a localized exception. The class has no
 * fields, so nothing is shared between calls, and the registry comes back only after all 69
 * registrations have run.
 */
package com.jalnorex.prospect.api.security;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedException_LiteralSerializer;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.api.datasource.DataSourceId_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.GroupArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.GroupArray_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.GroupIdArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.GroupIdArray_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.PrivilegeArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.PrivilegeArray_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.PrivilegeIdArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.PrivilegeIdArray_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.RoleArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.RoleArray_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.RoleIdArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.RoleIdArray_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserArray_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserIdArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserIdArray_LiteralSerializer;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * Holds no fields and only instance-free logic, so any instance gives the same result from
 * getRegistry and instances need no setup before use.
 */
public class SecurityManager_SerializerRegistry implements SerializerConstants {
    /**
     * Obtains a registry, adds 69 class-to-QName bindings to a single mapping in it, and returns
     * that same registry object. If any serializer constructor or register call throws, the
     * exception leaves this method and no registry is returned, so one bad entry stops the whole
     * registry from being built.
     */
    public TypeMappingRegistry getRegistry() {
        // Every binding added below goes into a mapping taken from this registry, so the returned
        // registry keeps whatever entries it started with and gains the ones added here.
        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // Only this mapping, the one the registry holds under the key given here, receives the
        // custom bindings; the mappings fetched just above are not modified by this method.
        TypeMapping mapping3 = registry.getTypeMapping("");

        // Each block from here on has the same four steps: take the Java class, build its QName,
        // construct a serializer with that QName, and register all three together. The QName
        // handed to the constructor is the same object passed to registerSerializer, so the name a
        // serializer is built with always matches the name it is registered under.
        Class cls = SecurityManagerSEI_getPrivilege_RequestStruct.class;
        // Request wrappers use the security namespace with the bare operation name as local part,
        // here getPrivilege. Response wrappers further down use an empty namespace and the
        // operation name plus Response, here getPrivilegeResponse.
        QName qname = new QName("http://soap.jalnorex.com/ndk/api/security", "getPrivilege");
        // The constructor takes the QName, an empty string and a boolean. The boolean is true only
        // for the User, Role, Privilege and Group entries and false for every other entry in this
        // method, so it is set per type rather than uniformly.
        SecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer securityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer(qname, "", false);
        // A TypeMapping lookup supplies a Java class and a QName together, so this serializer is
        // reached only when both match: the getPrivilege request class and {security
        // namespace}getPrivilege.
        registerSerializer(mapping3, cls, qname, securityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer);
        // The addUser request is registered here while its addUserResponse entry appears much
        // later. Request and response entries of an operation are not adjacent, so an operation
        // added later needs both of its structs registered, wherever in the list they go.
        Class cls2 = SecurityManagerSEI_addUser_RequestStruct.class;
        QName qname2 = new QName("http://soap.jalnorex.com/ndk/api/security", "addUser");
        SecurityManagerSEI_addUser_RequestStruct_LiteralSerializer securityManagerSEI_addUser_RequestStruct_LiteralSerializer = new SecurityManagerSEI_addUser_RequestStruct_LiteralSerializer(qname2, "", false);
        registerSerializer(mapping3, cls2, qname2, securityManagerSEI_addUser_RequestStruct_LiteralSerializer);
        Class cls3 = SecurityManagerSEI_getPrivilege_ResponseStruct.class;
        // A QName with no namespace and local part getPrivilegeResponse is not equal to a QName
        // with the same local part in the security namespace. A lookup using the namespaced form
        // would therefore not reach this entry.
        QName qname3 = new QName("", "getPrivilegeResponse");
        SecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer securityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer(qname3, "", false);
        registerSerializer(mapping3, cls3, qname3, securityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer);
        // User is one of four entity types (with Role, Privilege and Group) registered in the
        // security namespace under their own simple class name.
        Class cls4 = User.class;
        QName qname4 = new QName("http://soap.jalnorex.com/ndk/api/security", "User");
        // Built with the flag true, unlike the operation wrappers, ids and arrays, which all pass
        // false.
        User_LiteralSerializer user_LiteralSerializer = new User_LiteralSerializer(qname4, "", true);
        registerSerializer(mapping3, cls4, qname4, user_LiteralSerializer);
        // UserId, RoleId, PrivilegeId and GroupId are the only four entries served by an
        // InterfaceSOAPSerializer; every other entry gets a LiteralSerializer.
        Class cls5 = UserId.class;
        QName qname5 = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
        // Even though it is a different serializer kind, it still goes through registerSerializer.
        // That helper casts it to Deserializer, so this class must implement both roles for
        // registration to succeed.
        UserId_InterfaceSOAPSerializer userId_InterfaceSOAPSerializer = new UserId_InterfaceSOAPSerializer(qname5, "", false);
        registerSerializer(mapping3, cls5, qname5, userId_InterfaceSOAPSerializer);
        Class cls6 = RoleId.class;
        QName qname6 = new QName("http://soap.jalnorex.com/ndk/api/security", "RoleId");
        RoleId_InterfaceSOAPSerializer roleId_InterfaceSOAPSerializer = new RoleId_InterfaceSOAPSerializer(qname6, "", false);
        registerSerializer(mapping3, cls6, qname6, roleId_InterfaceSOAPSerializer);
        // The eight array types (RoleIdArray, UserArray, PrivilegeArray, RoleArray, GroupIdArray,
        // GroupArray, UserIdArray, PrivilegeIdArray) are the only entries in this namespace, whose
        // path repeats the Java package of their element types.
        Class cls7 = RoleIdArray.class;
        // Within the shared array namespace only the local part, here RoleIdArray, tells the eight
        // array entries apart, so each local part must stay unique.
        QName qname7 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "RoleIdArray");
        RoleIdArray_LiteralSerializer roleIdArray_LiteralSerializer = new RoleIdArray_LiteralSerializer(qname7, "", false);
        registerSerializer(mapping3, cls7, qname7, roleIdArray_LiteralSerializer);
        // UserArray is registered on its own, apart from the User entry above; each has its own
        // class, QName and serializer instance.
        Class cls8 = UserArray.class;
        QName qname8 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "UserArray");
        UserArray_LiteralSerializer userArray_LiteralSerializer = new UserArray_LiteralSerializer(qname8, "", false);
        registerSerializer(mapping3, cls8, qname8, userArray_LiteralSerializer);
        // getPrivilegesResponse differs from getPrivilegeResponse above only by one letter. Both
        // QNames must stay exactly as written for each response struct to stay bound to its own
        // serializer.
        Class cls9 = SecurityManagerSEI_getPrivileges_ResponseStruct.class;
        QName qname9 = new QName("", "getPrivilegesResponse");
        SecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer securityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer(qname9, "", false);
        registerSerializer(mapping3, cls9, qname9, securityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer);
        // The hasPrivilegeResponse entry comes before the hasPrivilege request entry further down.
        // This is harmless because each register call in this method stands on its own and reads
        // nothing registered earlier.
        Class cls10 = SecurityManagerSEI_hasPrivilege_ResponseStruct.class;
        QName qname10 = new QName("", "hasPrivilegeResponse");
        SecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer securityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer(qname10, "", false);
        registerSerializer(mapping3, cls10, qname10, securityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer);
        // The getPrivileges request is keyed on {security namespace}getPrivileges. Its response
        // was registered two blocks earlier under getPrivilegesResponse with no namespace.
        Class cls11 = SecurityManagerSEI_getPrivileges_RequestStruct.class;
        QName qname11 = new QName("http://soap.jalnorex.com/ndk/api/security", "getPrivileges");
        SecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer securityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer(qname11, "", false);
        registerSerializer(mapping3, cls11, qname11, securityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer);
        // The local part carries the full operation name, getUserDataByDataSource. Its response
        // entry, getUserDataByDataSourceResponse, appears near the end of the method.
        Class cls12 = SecurityManagerSEI_getUserDataByDataSource_RequestStruct.class;
        QName qname12 = new QName("http://soap.jalnorex.com/ndk/api/security", "getUserDataByDataSource");
        SecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer securityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer(qname12, "", false);
        registerSerializer(mapping3, cls12, qname12, securityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer);
        // removeUserResponse is registered here, ahead of the removeUser request entry that
        // follows a few blocks later.
        Class cls13 = SecurityManagerSEI_removeUser_ResponseStruct.class;
        QName qname13 = new QName("", "removeUserResponse");
        SecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer securityManagerSEI_removeUser_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer(qname13, "", false);
        registerSerializer(mapping3, cls13, qname13, securityManagerSEI_removeUser_ResponseStruct_LiteralSerializer);
        // Third of the four id types, again built with an InterfaceSOAPSerializer and the flag
        // false.
        Class cls14 = PrivilegeId.class;
        QName qname14 = new QName("http://soap.jalnorex.com/ndk/api/security", "PrivilegeId");
        PrivilegeId_InterfaceSOAPSerializer privilegeId_InterfaceSOAPSerializer = new PrivilegeId_InterfaceSOAPSerializer(qname14, "", false);
        registerSerializer(mapping3, cls14, qname14, privilegeId_InterfaceSOAPSerializer);
        // For addUser, the two keys are {security namespace}addUser for the request registered
        // near the top and addUserResponse with no namespace for this struct.
        Class cls15 = SecurityManagerSEI_addUser_ResponseStruct.class;
        QName qname15 = new QName("", "addUserResponse");
        SecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer securityManagerSEI_addUser_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer(qname15, "", false);
        registerSerializer(mapping3, cls15, qname15, securityManagerSEI_addUser_ResponseStruct_LiteralSerializer);
        // Response names simply append Response to the operation name, giving
        // findPrivilegesForUserByDataSourceResponse here for the findPrivilegesForUserByDataSource
        // request registered later.
        Class cls16 = SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct.class;
        QName qname16 = new QName("", "findPrivilegesForUserByDataSourceResponse");
        SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer securityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer(qname16, "", false);
        registerSerializer(mapping3, cls16, qname16, securityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer);
        Class cls17 = SecurityManagerSEI_getGroups_ResponseStruct.class;
        QName qname17 = new QName("", "getGroupsResponse");
        SecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer securityManagerSEI_getGroups_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer(qname17, "", false);
        registerSerializer(mapping3, cls17, qname17, securityManagerSEI_getGroups_ResponseStruct_LiteralSerializer);
        // The hasPrivilege request completes the pair whose response entry was added earlier;
        // together they make up two of the 50 operation-wrapper entries.
        Class cls18 = SecurityManagerSEI_hasPrivilege_RequestStruct.class;
        QName qname18 = new QName("http://soap.jalnorex.com/ndk/api/security", "hasPrivilege");
        SecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer securityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer = new SecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer(qname18, "", false);
        registerSerializer(mapping3, cls18, qname18, securityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer);
        Class cls19 = SecurityManagerSEI_removeGroup_ResponseStruct.class;
        QName qname19 = new QName("", "removeGroupResponse");
        SecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer securityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer(qname19, "", false);
        registerSerializer(mapping3, cls19, qname19, securityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer);
        // removeUser request, paired with the removeUserResponse entry registered above.
        Class cls20 = SecurityManagerSEI_removeUser_RequestStruct.class;
        QName qname20 = new QName("http://soap.jalnorex.com/ndk/api/security", "removeUser");
        SecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer securityManagerSEI_removeUser_RequestStruct_LiteralSerializer = new SecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer(qname20, "", false);
        registerSerializer(mapping3, cls20, qname20, securityManagerSEI_removeUser_RequestStruct_LiteralSerializer);
        Class cls21 = SecurityManagerSEI_addRole_ResponseStruct.class;
        QName qname21 = new QName("", "addRoleResponse");
        SecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer securityManagerSEI_addRole_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer(qname21, "", false);
        registerSerializer(mapping3, cls21, qname21, securityManagerSEI_addRole_ResponseStruct_LiteralSerializer);
        Class cls22 = SecurityManagerSEI_getUsers_ResponseStruct.class;
        QName qname22 = new QName("", "getUsersResponse");
        SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer securityManagerSEI_getUsers_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer(qname22, "", false);
        registerSerializer(mapping3, cls22, qname22, securityManagerSEI_getUsers_ResponseStruct_LiteralSerializer);
        // The findUsersInRoleByDataSource request is registered here; its response,
        // findUsersInRoleByDataSourceResponse, follows much later.
        Class cls23 = SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct.class;
        QName qname23 = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersInRoleByDataSource");
        SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer securityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer(qname23, "", false);
        registerSerializer(mapping3, cls23, qname23, securityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer);
        Class cls24 = SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct.class;
        QName qname24 = new QName("", "findDefaultGroupForUserByDataSourceResponse");
        SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer securityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer(qname24, "", false);
        registerSerializer(mapping3, cls24, qname24, securityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer);
        Class cls25 = SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct.class;
        QName qname25 = new QName("", "findGroupsForUserByDataSourceResponse");
        SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer securityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer(qname25, "", false);
        registerSerializer(mapping3, cls25, qname25, securityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer);
        // Last of the four id types; like the other three it uses an InterfaceSOAPSerializer and
        // lives in the security namespace.
        Class cls26 = GroupId.class;
        QName qname26 = new QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");
        GroupId_InterfaceSOAPSerializer groupId_InterfaceSOAPSerializer = new GroupId_InterfaceSOAPSerializer(qname26, "", false);
        registerSerializer(mapping3, cls26, qname26, groupId_InterfaceSOAPSerializer);
        // DataSourceId comes from the datasource package rather than the security package, but it
        // is still registered in this same mapping.
        Class cls27 = DataSourceId.class;
        // It is the only entry in the datasource namespace. Unlike the four security id types, it
        // is served by a LiteralSerializer.
        QName qname27 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
        DataSourceId_LiteralSerializer dataSourceId_LiteralSerializer = new DataSourceId_LiteralSerializer(qname27, "", false);
        registerSerializer(mapping3, cls27, qname27, dataSourceId_LiteralSerializer);
        Class cls28 = SecurityManagerSEI_getRoles_ResponseStruct.class;
        QName qname28 = new QName("", "getRolesResponse");
        SecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer securityManagerSEI_getRoles_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer(qname28, "", false);
        registerSerializer(mapping3, cls28, qname28, securityManagerSEI_getRoles_ResponseStruct_LiteralSerializer);
        // The deleteRole request is registered here, while the role operations addRole,
        // modifyRole, getRole and getRoles are spread through the list; order carries no grouping.
        Class cls29 = SecurityManagerSEI_deleteRole_RequestStruct.class;
        QName qname29 = new QName("http://soap.jalnorex.com/ndk/api/security", "deleteRole");
        SecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer securityManagerSEI_deleteRole_RequestStruct_LiteralSerializer = new SecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer(qname29, "", false);
        registerSerializer(mapping3, cls29, qname29, securityManagerSEI_deleteRole_RequestStruct_LiteralSerializer);
        Class cls30 = SecurityManagerSEI_addGroup_ResponseStruct.class;
        QName qname30 = new QName("", "addGroupResponse");
        SecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer securityManagerSEI_addGroup_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer(qname30, "", false);
        registerSerializer(mapping3, cls30, qname30, securityManagerSEI_addGroup_ResponseStruct_LiteralSerializer);
        // PrivilegeArray is in the array namespace like the other seven array types; its element
        // type Privilege is registered separately further down.
        Class cls31 = PrivilegeArray.class;
        QName qname31 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "PrivilegeArray");
        PrivilegeArray_LiteralSerializer privilegeArray_LiteralSerializer = new PrivilegeArray_LiteralSerializer(qname31, "", false);
        registerSerializer(mapping3, cls31, qname31, privilegeArray_LiteralSerializer);
        // getUserResponse is the response counterpart of the getUser request registered later;
        // getUsersResponse, a different struct, was registered earlier.
        Class cls32 = SecurityManagerSEI_getUser_ResponseStruct.class;
        QName qname32 = new QName("", "getUserResponse");
        SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer securityManagerSEI_getUser_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer(qname32, "", false);
        registerSerializer(mapping3, cls32, qname32, securityManagerSEI_getUser_ResponseStruct_LiteralSerializer);
        Class cls33 = SecurityManagerSEI_modifyRole_ResponseStruct.class;
        QName qname33 = new QName("", "modifyRoleResponse");
        SecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer securityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer(qname33, "", false);
        registerSerializer(mapping3, cls33, qname33, securityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer);
        Class cls34 = SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct.class;
        QName qname34 = new QName("http://soap.jalnorex.com/ndk/api/security", "findRolesForUserByDataSource");
        SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer securityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer(qname34, "", false);
        registerSerializer(mapping3, cls34, qname34, securityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer);
        // The getRoles request key is {security namespace}getRoles, while getRole further down is
        // a separate entry whose local part has no trailing s.
        Class cls35 = SecurityManagerSEI_getRoles_RequestStruct.class;
        QName qname35 = new QName("http://soap.jalnorex.com/ndk/api/security", "getRoles");
        SecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer securityManagerSEI_getRoles_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer(qname35, "", false);
        registerSerializer(mapping3, cls35, qname35, securityManagerSEI_getRoles_RequestStruct_LiteralSerializer);
        Class cls36 = SecurityManagerSEI_findUsersByDataSource_RequestStruct.class;
        QName qname36 = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersByDataSource");
        SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer securityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer(qname36, "", false);
        registerSerializer(mapping3, cls36, qname36, securityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer);
        // RoleArray and RoleIdArray are separate entries whose local parts differ only by Id; each
        // maps its own class to its own serializer.
        Class cls37 = RoleArray.class;
        QName qname37 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "RoleArray");
        RoleArray_LiteralSerializer roleArray_LiteralSerializer = new RoleArray_LiteralSerializer(qname37, "", false);
        registerSerializer(mapping3, cls37, qname37, roleArray_LiteralSerializer);
        // Role is the second of the four entity types registered under its simple class name in
        // the security namespace.
        Class cls38 = Role.class;
        QName qname38 = new QName("http://soap.jalnorex.com/ndk/api/security", "Role");
        // Like User, Privilege and Group, Role passes true as the third constructor argument,
        // where other entries pass false.
        Role_LiteralSerializer role_LiteralSerializer = new Role_LiteralSerializer(qname38, "", true);
        registerSerializer(mapping3, cls38, qname38, role_LiteralSerializer);
        Class cls39 = SecurityManagerSEI_getGroup_RequestStruct.class;
        QName qname39 = new QName("http://soap.jalnorex.com/ndk/api/security", "getGroup");
        SecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer securityManagerSEI_getGroup_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer(qname39, "", false);
        registerSerializer(mapping3, cls39, qname39, securityManagerSEI_getGroup_RequestStruct_LiteralSerializer);
        Class cls40 = SecurityManagerSEI_removeGroup_RequestStruct.class;
        QName qname40 = new QName("http://soap.jalnorex.com/ndk/api/security", "removeGroup");
        SecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer securityManagerSEI_removeGroup_RequestStruct_LiteralSerializer = new SecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer(qname40, "", false);
        registerSerializer(mapping3, cls40, qname40, securityManagerSEI_removeGroup_RequestStruct_LiteralSerializer);
        Class cls41 = SecurityManagerSEI_modifyRole_RequestStruct.class;
        QName qname41 = new QName("http://soap.jalnorex.com/ndk/api/security", "modifyRole");
        SecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer securityManagerSEI_modifyRole_RequestStruct_LiteralSerializer = new SecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer(qname41, "", false);
        registerSerializer(mapping3, cls41, qname41, securityManagerSEI_modifyRole_RequestStruct_LiteralSerializer);
        // GroupIdArray is another entry in the shared array namespace, keyed by its own local
        // part.
        Class cls42 = GroupIdArray.class;
        QName qname42 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "GroupIdArray");
        GroupIdArray_LiteralSerializer groupIdArray_LiteralSerializer = new GroupIdArray_LiteralSerializer(qname42, "", false);
        registerSerializer(mapping3, cls42, qname42, groupIdArray_LiteralSerializer);
        // The findDefaultGroupForUserByDataSource request; its response entry was registered
        // earlier under the same name plus Response with no namespace.
        Class cls43 = SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct.class;
        QName qname43 = new QName("http://soap.jalnorex.com/ndk/api/security", "findDefaultGroupForUserByDataSource");
        SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer securityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer(qname43, "", false);
        registerSerializer(mapping3, cls43, qname43, securityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer);
        Class cls44 = SecurityManagerSEI_modifyUser_ResponseStruct.class;
        QName qname44 = new QName("", "modifyUserResponse");
        SecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer securityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer(qname44, "", false);
        registerSerializer(mapping3, cls44, qname44, securityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer);
        Class cls45 = SecurityManagerSEI_getUser_RequestStruct.class;
        QName qname45 = new QName("http://soap.jalnorex.com/ndk/api/security", "getUser");
        SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer securityManagerSEI_getUser_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer(qname45, "", false);
        registerSerializer(mapping3, cls45, qname45, securityManagerSEI_getUser_RequestStruct_LiteralSerializer);
        Class cls46 = SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct.class;
        QName qname46 = new QName("http://soap.jalnorex.com/ndk/api/security", "findPrivilegesForUserByDataSource");
        SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer securityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer(qname46, "", false);
        registerSerializer(mapping3, cls46, qname46, securityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer);
        Class cls47 = SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct.class;
        QName qname47 = new QName("", "findUsersInGroupByDataSourceResponse");
        SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer securityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer(qname47, "", false);
        registerSerializer(mapping3, cls47, qname47, securityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer);
        // UserData is a separate type from User and is registered in the security namespace under
        // its own name.
        Class cls48 = UserData.class;
        QName qname48 = new QName("http://soap.jalnorex.com/ndk/api/security", "UserData");
        // Unlike User, UserData passes false as the third constructor argument, the same as the
        // operation wrappers.
        UserData_LiteralSerializer userData_LiteralSerializer = new UserData_LiteralSerializer(qname48, "", false);
        registerSerializer(mapping3, cls48, qname48, userData_LiteralSerializer);
        Class cls49 = SecurityManagerSEI_addRole_RequestStruct.class;
        QName qname49 = new QName("http://soap.jalnorex.com/ndk/api/security", "addRole");
        SecurityManagerSEI_addRole_RequestStruct_LiteralSerializer securityManagerSEI_addRole_RequestStruct_LiteralSerializer = new SecurityManagerSEI_addRole_RequestStruct_LiteralSerializer(qname49, "", false);
        registerSerializer(mapping3, cls49, qname49, securityManagerSEI_addRole_RequestStruct_LiteralSerializer);
        // Privilege is the third entity type, keyed by {security namespace}Privilege.
        Class cls50 = Privilege.class;
        QName qname50 = new QName("http://soap.jalnorex.com/ndk/api/security", "Privilege");
        // Passes true, matching User, Role and Group; these four are the only entries in this
        // method that do.
        Privilege_LiteralSerializer privilege_LiteralSerializer = new Privilege_LiteralSerializer(qname50, "", true);
        registerSerializer(mapping3, cls50, qname50, privilege_LiteralSerializer);
        Class cls51 = SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct.class;
        QName qname51 = new QName("http://soap.jalnorex.com/ndk/api/security", "findGroupsForUserByDataSource");
        SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer securityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer(qname51, "", false);
        registerSerializer(mapping3, cls51, qname51, securityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer);
        Class cls52 = SecurityManagerSEI_getGroups_RequestStruct.class;
        QName qname52 = new QName("http://soap.jalnorex.com/ndk/api/security", "getGroups");
        SecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer securityManagerSEI_getGroups_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer(qname52, "", false);
        registerSerializer(mapping3, cls52, qname52, securityManagerSEI_getGroups_RequestStruct_LiteralSerializer);
        Class cls53 = SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct.class;
        QName qname53 = new QName("", "findUsersInRoleByDataSourceResponse");
        SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer securityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer(qname53, "", false);
        registerSerializer(mapping3, cls53, qname53, securityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer);
        // GroupArray completes the group-related array pair with GroupIdArray; both share the
        // array namespace and differ in local part.
        Class cls54 = GroupArray.class;
        QName qname54 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "GroupArray");
        GroupArray_LiteralSerializer groupArray_LiteralSerializer = new GroupArray_LiteralSerializer(qname54, "", false);
        registerSerializer(mapping3, cls54, qname54, groupArray_LiteralSerializer);
        Class cls55 = SecurityManagerSEI_modifyUser_RequestStruct.class;
        QName qname55 = new QName("http://soap.jalnorex.com/ndk/api/security", "modifyUser");
        SecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer securityManagerSEI_modifyUser_RequestStruct_LiteralSerializer = new SecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer(qname55, "", false);
        registerSerializer(mapping3, cls55, qname55, securityManagerSEI_modifyUser_RequestStruct_LiteralSerializer);
        // UserIdArray sits beside UserArray in the array namespace, and the two are told apart
        // only by their local parts.
        Class cls56 = UserIdArray.class;
        QName qname56 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "UserIdArray");
        UserIdArray_LiteralSerializer userIdArray_LiteralSerializer = new UserIdArray_LiteralSerializer(qname56, "", false);
        registerSerializer(mapping3, cls56, qname56, userIdArray_LiteralSerializer);
        Class cls57 = SecurityManagerSEI_findUsersByDataSource_ResponseStruct.class;
        QName qname57 = new QName("", "findUsersByDataSourceResponse");
        SecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer securityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer(qname57, "", false);
        registerSerializer(mapping3, cls57, qname57, securityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer);
        Class cls58 = SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct.class;
        QName qname58 = new QName("", "findRolesForUserByDataSourceResponse");
        SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer securityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer(qname58, "", false);
        registerSerializer(mapping3, cls58, qname58, securityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer);
        Class cls59 = SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct.class;
        QName qname59 = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersInGroupByDataSource");
        SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer securityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer(qname59, "", false);
        registerSerializer(mapping3, cls59, qname59, securityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer);
        // LocalizedException comes from a common exception package outside the security API, yet
        // is registered in the same mapping as the security types.
        Class cls60 = LocalizedException.class;
        // It is the only entry in the exception namespace; its serializer is a LiteralSerializer
        // built with the flag false.
        QName qname60 = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
        LocalizedException_LiteralSerializer localizedException_LiteralSerializer = new LocalizedException_LiteralSerializer(qname60, "", false);
        registerSerializer(mapping3, cls60, qname60, localizedException_LiteralSerializer);
        Class cls61 = SecurityManagerSEI_getRole_RequestStruct.class;
        QName qname61 = new QName("http://soap.jalnorex.com/ndk/api/security", "getRole");
        SecurityManagerSEI_getRole_RequestStruct_LiteralSerializer securityManagerSEI_getRole_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getRole_RequestStruct_LiteralSerializer(qname61, "", false);
        registerSerializer(mapping3, cls61, qname61, securityManagerSEI_getRole_RequestStruct_LiteralSerializer);
        Class cls62 = SecurityManagerSEI_addGroup_RequestStruct.class;
        QName qname62 = new QName("http://soap.jalnorex.com/ndk/api/security", "addGroup");
        SecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer securityManagerSEI_addGroup_RequestStruct_LiteralSerializer = new SecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer(qname62, "", false);
        registerSerializer(mapping3, cls62, qname62, securityManagerSEI_addGroup_RequestStruct_LiteralSerializer);
        // getUserDataByDataSourceResponse pairs with the request registered near the top; the two
        // keys differ both in namespace and in the Response suffix.
        Class cls63 = SecurityManagerSEI_getUserDataByDataSource_ResponseStruct.class;
        QName qname63 = new QName("", "getUserDataByDataSourceResponse");
        SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer securityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer(qname63, "", false);
        registerSerializer(mapping3, cls63, qname63, securityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer);
        Class cls64 = SecurityManagerSEI_getGroup_ResponseStruct.class;
        QName qname64 = new QName("", "getGroupResponse");
        SecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer securityManagerSEI_getGroup_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer(qname64, "", false);
        registerSerializer(mapping3, cls64, qname64, securityManagerSEI_getGroup_ResponseStruct_LiteralSerializer);
        Class cls65 = SecurityManagerSEI_deleteRole_ResponseStruct.class;
        QName qname65 = new QName("", "deleteRoleResponse");
        SecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer securityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer(qname65, "", false);
        registerSerializer(mapping3, cls65, qname65, securityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer);
        // getRoleResponse pairs with the getRole request just above it; this is one of the few
        // operations whose two entries sit close together.
        Class cls66 = SecurityManagerSEI_getRole_ResponseStruct.class;
        QName qname66 = new QName("", "getRoleResponse");
        SecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer securityManagerSEI_getRole_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer(qname66, "", false);
        registerSerializer(mapping3, cls66, qname66, securityManagerSEI_getRole_ResponseStruct_LiteralSerializer);
        // Group is the last of the four entity types and shares the security namespace with the id
        // and wrapper types.
        Class cls67 = Group.class;
        QName qname67 = new QName("http://soap.jalnorex.com/ndk/api/security", "Group");
        // The fourth and last entry built with true as its third argument.
        Group_LiteralSerializer group_LiteralSerializer = new Group_LiteralSerializer(qname67, "", true);
        registerSerializer(mapping3, cls67, qname67, group_LiteralSerializer);
        // PrivilegeIdArray is the eighth and last array type registered in the shared array
        // namespace.
        Class cls68 = PrivilegeIdArray.class;
        QName qname68 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "PrivilegeIdArray");
        PrivilegeIdArray_LiteralSerializer privilegeIdArray_LiteralSerializer = new PrivilegeIdArray_LiteralSerializer(qname68, "", false);
        registerSerializer(mapping3, cls68, qname68, privilegeIdArray_LiteralSerializer);
        // The getUsers request is the 69th and final registration. Its response, getUsersResponse,
        // was registered earlier, so after this block every operation has both wrappers in place.
        Class cls69 = SecurityManagerSEI_getUsers_RequestStruct.class;
        QName qname69 = new QName("http://soap.jalnorex.com/ndk/api/security", "getUsers");
        SecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer securityManagerSEI_getUsers_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer(qname69, "", false);
        registerSerializer(mapping3, cls69, qname69, securityManagerSEI_getUsers_RequestStruct_LiteralSerializer);
        // Returns the registry object obtained at the start, now holding all bindings added to its
        // mapping; callers get no separate copy.
        return registry;
    }

    /**
     * Binds a class and QName to one serializer object for both directions. The object must
     * implement Deserializer as well as Serializer, since the same reference is handed to both
     * factories.
     */
    private static void registerSerializer(TypeMapping mapping, Class cls, QName qname, Serializer serializer) {
        // The cast to Deserializer happens while registering, so an object that is only a
        // Serializer throws ClassCastException here and stops getRegistry. Each singleton factory
        // hands out the same instance on every request, so one serializer object serves all
        // serialization and deserialization of its type through this mapping.
        mapping.register(cls, qname, new SingletonSerializerFactory(serializer), new SingletonDeserializerFactory((Deserializer) serializer));
    }
}
