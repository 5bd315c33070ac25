/*
 * Builds the JAX-RPC type mapping registry for the security manager's SOAP messages. Each Java
 * class that crosses the wire is bound to an XML qualified name and to the object that converts it
 * to and from XML. getRegistry starts from the runtime's standard registry, selects one of its
 * type mappings and adds sixty-nine entries to that mapping, each through the private helper
 * registerSerializer. The helper wraps a single serializer instance in both a serializer factory
 * and a deserializer factory, so one object handles writing and reading for its class. Each call
 * to getRegistry creates its own serializer instances and returns the registry it filled, and no
 * call order is required.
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
 * Apart from the helper, nothing here is static, so a caller must create an instance to obtain a
 * registry. The instance carries nothing the returned registry needs afterwards, so it can be
 * discarded once getRegistry has run.
 */
public class SecurityManager_SerializerRegistry implements SerializerConstants {
    /**
     * Needs no arguments or setup; getRegistry can be called straight after construction.
     */
    public SecurityManager_SerializerRegistry() {
    }

    /**
     * Fills the mapping by repeating one three-step block: build a QName, build the serializer for
     * that QName, then register the class, the name and the serializer together. No two blocks
     * share a Java class or a QName, so reordering the blocks leaves every pairing unchanged. The
     * order mixes requests, responses, arrays and element types with no grouping. If any
     * serializer construction or registration throws, the exception leaves the method and no
     * registry is returned.
     */
    public TypeMappingRegistry getRegistry() {
        // The service's own entries are added on top of whatever this factory call returns. The
        // standard mappings for built-in types therefore remain available to callers alongside the
        // classes registered below.
        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
        // This lookup and the next, under the two SOAP encoding URIs, keep no reference to their
        // results. No entry below is added to either of those mappings, so they stay as the
        // standard registry supplied them.
        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // Every registration in this method goes into this one mapping, fetched with an empty
        // encoding-style argument. A class added for these messages must be registered here as
        // well; no other mapping in the registry receives any of the service's types.
        TypeMapping type_mapping_3 = registry.getTypeMapping("");
        // Request structs take the bare operation name as their local part, and response structs
        // take the operation name plus "Response". This getUsers response therefore pairs with the
        // getUsers request registered further down, and both live in the security namespace.
        QName name_1 = new QName("http://soap.jalnorex.com/ndk/api/security", "getUsersResponse");
        // The QName is passed to the serializer's constructor and then again to
        // registerSerializer, so an entry's serializer and its registration always carry the same
        // name. When adding a block, reuse one QName object for both. The empty second argument
        // and the false third argument are the same in every block except four element types,
        // which pass true.
        SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer SEI_getUsers_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer(name_1, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getUsers_ResponseStruct.class, name_1, SEI_getUsers_ResponseStruct_LiteralSerializer);
        // Array types use a separate arrays namespace rather than the security namespace. Eight
        // classes are registered under it: UserArray, PrivilegeArray, UserIdArray, GroupIdArray,
        // RoleIdArray, PrivilegeIdArray, GroupArray and RoleArray.
        QName name_2 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "UserArray");
        UserArray_LiteralSerializer UserArray_LiteralSerializer = new UserArray_LiteralSerializer(name_2, "", false);
        registerSerializer(type_mapping_3, UserArray.class, name_2, UserArray_LiteralSerializer);
        QName name_3 = new QName("http://soap.jalnorex.com/ndk/api/security", "modifyUser");
        SecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer SEI_modifyUser_RequestStruct_LiteralSerializer = new SecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer(name_3, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_modifyUser_RequestStruct.class, name_3, SEI_modifyUser_RequestStruct_LiteralSerializer);
        QName name_4 = new QName("http://soap.jalnorex.com/ndk/api/security", "modifyRole");
        SecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer SEI_modifyRole_RequestStruct_LiteralSerializer = new SecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer(name_4, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_modifyRole_RequestStruct.class, name_4, SEI_modifyRole_RequestStruct_LiteralSerializer);
        // DataSourceId and its serializer are imported from the datasource package, and its QName
        // uses that package's namespace. It still goes into the same mapping as the security
        // types, so a caller holding only this registry has a mapping for it.
        QName name_5 = new QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceId");
        DataSourceId_LiteralSerializer DataSourceId_LiteralSerializer = new DataSourceId_LiteralSerializer(name_5, "", false);
        registerSerializer(type_mapping_3, DataSourceId.class, name_5, DataSourceId_LiteralSerializer);
        QName name_6 = new QName("http://soap.jalnorex.com/ndk/api/security", "addUserResponse");
        SecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer SEI_addUser_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer(name_6, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_addUser_ResponseStruct.class, name_6, SEI_addUser_ResponseStruct_LiteralSerializer);
        QName name_7 = new QName("http://soap.jalnorex.com/ndk/api/security", "addRole");
        SecurityManagerSEI_addRole_RequestStruct_LiteralSerializer SEI_addRole_RequestStruct_LiteralSerializer = new SecurityManagerSEI_addRole_RequestStruct_LiteralSerializer(name_7, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_addRole_RequestStruct.class, name_7, SEI_addRole_RequestStruct_LiteralSerializer);
        // Long names follow the same rule. The findRolesForUserByDataSource operation maps its
        // response here to findRolesForUserByDataSourceResponse, and its request to
        // findRolesForUserByDataSource further down.
        QName name_8 = new QName("http://soap.jalnorex.com/ndk/api/security", "findRolesForUserByDataSourceResponse");
        SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer SEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer(name_8, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct.class, name_8, SEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer);
        QName name_9 = new QName("http://soap.jalnorex.com/ndk/api/security", "deleteRoleResponse");
        SecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer SEI_deleteRole_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer(name_9, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_deleteRole_ResponseStruct.class, name_9, SEI_deleteRole_ResponseStruct_LiteralSerializer);
        // LocalizedException is registered like any data type, with its own serializer and its own
        // exception namespace. The helper adds no special handling for exception classes; the
        // serializer alone decides how the exception is written and read.
        QName name_10 = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
        LocalizedException_LiteralSerializer LocalizedException_LiteralSerializer = new LocalizedException_LiteralSerializer(name_10, "", false);
        registerSerializer(type_mapping_3, LocalizedException.class, name_10, LocalizedException_LiteralSerializer);
        QName name_11 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "PrivilegeArray");
        PrivilegeArray_LiteralSerializer PrivilegeArray_LiteralSerializer = new PrivilegeArray_LiteralSerializer(name_11, "", false);
        registerSerializer(type_mapping_3, PrivilegeArray.class, name_11, PrivilegeArray_LiteralSerializer);
        QName name_12 = new QName("http://soap.jalnorex.com/ndk/api/security", "Role");
        // Role is one of exactly four entries whose serializer receives true as the third
        // constructor argument; the other three are Group, Privilege and User. The registration
        // call itself is identical to every other block, so the difference lives only inside the
        // serializer.
        Role_LiteralSerializer Role_LiteralSerializer = new Role_LiteralSerializer(name_12, "", true);
        registerSerializer(type_mapping_3, Role.class, name_12, Role_LiteralSerializer);
        QName name_13 = new QName("http://soap.jalnorex.com/ndk/api/security", "Group");
        Group_LiteralSerializer Group_LiteralSerializer = new Group_LiteralSerializer(name_13, "", true);
        registerSerializer(type_mapping_3, Group.class, name_13, Group_LiteralSerializer);
        // getGroup and the separate getGroups operation differ by one letter, but each has its own
        // request and response classes and its own QNames. Editing one pair never affects the
        // other.
        QName name_14 = new QName("http://soap.jalnorex.com/ndk/api/security", "getGroup");
        SecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer SEI_getGroup_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer(name_14, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getGroup_RequestStruct.class, name_14, SEI_getGroup_RequestStruct_LiteralSerializer);
        QName name_15 = new QName("http://soap.jalnorex.com/ndk/api/security", "getPrivileges");
        SecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer SEI_getPrivileges_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer(name_15, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getPrivileges_RequestStruct.class, name_15, SEI_getPrivileges_RequestStruct_LiteralSerializer);
        QName name_16 = new QName("http://soap.jalnorex.com/ndk/api/security", "getRoleResponse");
        SecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer SEI_getRole_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer(name_16, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getRole_ResponseStruct.class, name_16, SEI_getRole_ResponseStruct_LiteralSerializer);
        QName name_17 = new QName("http://soap.jalnorex.com/ndk/api/security", "PrivilegeId");
        // PrivilegeId is paired with an InterfaceSOAPSerializer rather than a LiteralSerializer,
        // as are UserId, RoleId and GroupId. registerSerializer accepts any Serializer, but its
        // cast means this class must also implement Deserializer.
        PrivilegeId_InterfaceSOAPSerializer PrivilegeId_InterfaceSOAPSerializer = new PrivilegeId_InterfaceSOAPSerializer(name_17, "", false);
        registerSerializer(type_mapping_3, PrivilegeId.class, name_17, PrivilegeId_InterfaceSOAPSerializer);
        QName name_18 = new QName("http://soap.jalnorex.com/ndk/api/security", "getRolesResponse");
        SecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer SEI_getRoles_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer(name_18, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getRoles_ResponseStruct.class, name_18, SEI_getRoles_ResponseStruct_LiteralSerializer);
        QName name_19 = new QName("http://soap.jalnorex.com/ndk/api/security", "findGroupsForUserByDataSourceResponse");
        SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer SEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer(name_19, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct.class, name_19, SEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer);
        QName name_20 = new QName("http://soap.jalnorex.com/ndk/api/security", "getUser");
        SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer SEI_getUser_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer(name_20, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getUser_RequestStruct.class, name_20, SEI_getUser_RequestStruct_LiteralSerializer);
        QName name_21 = new QName("http://soap.jalnorex.com/ndk/api/security", "getPrivilegesResponse");
        SecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer SEI_getPrivileges_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer(name_21, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getPrivileges_ResponseStruct.class, name_21, SEI_getPrivileges_ResponseStruct_LiteralSerializer);
        // UserData is a plain element type in the security namespace. The getUserDataByDataSource
        // request and response structs are registered as entries separate from it.
        QName name_22 = new QName("http://soap.jalnorex.com/ndk/api/security", "UserData");
        UserData_LiteralSerializer UserData_LiteralSerializer = new UserData_LiteralSerializer(name_22, "", false);
        registerSerializer(type_mapping_3, UserData.class, name_22, UserData_LiteralSerializer);
        QName name_23 = new QName("http://soap.jalnorex.com/ndk/api/security", "findPrivilegesForUserByDataSource");
        SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer SEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer(name_23, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct.class, name_23, SEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer);
        QName name_24 = new QName("http://soap.jalnorex.com/ndk/api/security", "getUserResponse");
        SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer SEI_getUser_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer(name_24, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getUser_ResponseStruct.class, name_24, SEI_getUser_ResponseStruct_LiteralSerializer);
        QName name_25 = new QName("http://soap.jalnorex.com/ndk/api/security", "getGroupsResponse");
        SecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer SEI_getGroups_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer(name_25, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getGroups_ResponseStruct.class, name_25, SEI_getGroups_ResponseStruct_LiteralSerializer);
        QName name_26 = new QName("http://soap.jalnorex.com/ndk/api/security", "getUserDataByDataSourceResponse");
        SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer SEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer(name_26, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getUserDataByDataSource_ResponseStruct.class, name_26, SEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer);
        QName name_27 = new QName("http://soap.jalnorex.com/ndk/api/security", "removeGroup");
        SecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer SEI_removeGroup_RequestStruct_LiteralSerializer = new SecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer(name_27, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_removeGroup_RequestStruct.class, name_27, SEI_removeGroup_RequestStruct_LiteralSerializer);
        QName name_28 = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersByDataSource");
        SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer SEI_findUsersByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer(name_28, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_findUsersByDataSource_RequestStruct.class, name_28, SEI_findUsersByDataSource_RequestStruct_LiteralSerializer);
        // This request and its response happen to sit next to each other, while most pairs are
        // scattered. Position in this method carries no meaning for lookup, which goes by class or
        // by QName.
        QName name_29 = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersByDataSourceResponse");
        SecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer SEI_findUsersByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer(name_29, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_findUsersByDataSource_ResponseStruct.class, name_29, SEI_findUsersByDataSource_ResponseStruct_LiteralSerializer);
        QName name_30 = new QName("http://soap.jalnorex.com/ndk/api/security", "getPrivilege");
        SecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer SEI_getPrivilege_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer(name_30, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getPrivilege_RequestStruct.class, name_30, SEI_getPrivilege_RequestStruct_LiteralSerializer);
        QName name_31 = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersInGroupByDataSourceResponse");
        SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer SEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer(name_31, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct.class, name_31, SEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer);
        QName name_32 = new QName("http://soap.jalnorex.com/ndk/api/security", "getGroupResponse");
        SecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer SEI_getGroup_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer(name_32, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getGroup_ResponseStruct.class, name_32, SEI_getGroup_ResponseStruct_LiteralSerializer);
        QName name_33 = new QName("http://soap.jalnorex.com/ndk/api/security", "removeGroupResponse");
        SecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer SEI_removeGroup_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer(name_33, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_removeGroup_ResponseStruct.class, name_33, SEI_removeGroup_ResponseStruct_LiteralSerializer);
        QName name_34 = new QName("http://soap.jalnorex.com/ndk/api/security", "Privilege");
        // Privilege is the third entry passing true. It uses the security namespace, while
        // PrivilegeArray and PrivilegeIdArray use the arrays namespace, so the privilege-related
        // types carry two different namespaces.
        Privilege_LiteralSerializer Privilege_LiteralSerializer = new Privilege_LiteralSerializer(name_34, "", true);
        registerSerializer(type_mapping_3, Privilege.class, name_34, Privilege_LiteralSerializer);
        // UserIdArray and the UserId element type are two independent entries, each with its own
        // serializer and name. The same holds for each of the other id arrays and their element
        // types.
        QName name_35 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "UserIdArray");
        UserIdArray_LiteralSerializer UserIdArray_LiteralSerializer = new UserIdArray_LiteralSerializer(name_35, "", false);
        registerSerializer(type_mapping_3, UserIdArray.class, name_35, UserIdArray_LiteralSerializer);
        QName name_36 = new QName("http://soap.jalnorex.com/ndk/api/security", "findDefaultGroupForUserByDataSource");
        SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer SEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer(name_36, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct.class, name_36, SEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer);
        QName name_37 = new QName("http://soap.jalnorex.com/ndk/api/security", "modifyUserResponse");
        SecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer SEI_modifyUser_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer(name_37, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_modifyUser_ResponseStruct.class, name_37, SEI_modifyUser_ResponseStruct_LiteralSerializer);
        QName name_38 = new QName("http://soap.jalnorex.com/ndk/api/security", "User");
        // User is the fourth and last entry passing true. User, UserId, UserData, UserArray and
        // UserIdArray are five distinct classes with five distinct QNames.
        User_LiteralSerializer User_LiteralSerializer = new User_LiteralSerializer(name_38, "", true);
        registerSerializer(type_mapping_3, User.class, name_38, User_LiteralSerializer);
        QName name_39 = new QName("http://soap.jalnorex.com/ndk/api/security", "addGroup");
        SecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer SEI_addGroup_RequestStruct_LiteralSerializer = new SecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer(name_39, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_addGroup_RequestStruct.class, name_39, SEI_addGroup_RequestStruct_LiteralSerializer);
        QName name_40 = new QName("http://soap.jalnorex.com/ndk/api/security", "addRoleResponse");
        SecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer SEI_addRole_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer(name_40, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_addRole_ResponseStruct.class, name_40, SEI_addRole_ResponseStruct_LiteralSerializer);
        QName name_41 = new QName("http://soap.jalnorex.com/ndk/api/security", "getUserDataByDataSource");
        SecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer SEI_getUserDataByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer(name_41, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getUserDataByDataSource_RequestStruct.class, name_41, SEI_getUserDataByDataSource_RequestStruct_LiteralSerializer);
        QName name_42 = new QName("http://soap.jalnorex.com/ndk/api/security", "addGroupResponse");
        SecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer SEI_addGroup_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer(name_42, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_addGroup_ResponseStruct.class, name_42, SEI_addGroup_ResponseStruct_LiteralSerializer);
        QName name_43 = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersInRoleByDataSourceResponse");
        SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer SEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer(name_43, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct.class, name_43, SEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer);
        QName name_44 = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
        // UserId is another id type using an InterfaceSOAPSerializer. Its QName local part equals
        // the class's simple name, as it does for every entry in this method that is not an
        // operation struct.
        UserId_InterfaceSOAPSerializer UserId_InterfaceSOAPSerializer = new UserId_InterfaceSOAPSerializer(name_44, "", false);
        registerSerializer(type_mapping_3, UserId.class, name_44, UserId_InterfaceSOAPSerializer);
        QName name_45 = new QName("http://soap.jalnorex.com/ndk/api/security", "deleteRole");
        SecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer SEI_deleteRole_RequestStruct_LiteralSerializer = new SecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer(name_45, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_deleteRole_RequestStruct.class, name_45, SEI_deleteRole_RequestStruct_LiteralSerializer);
        QName name_46 = new QName("http://soap.jalnorex.com/ndk/api/security", "getRole");
        SecurityManagerSEI_getRole_RequestStruct_LiteralSerializer SEI_getRole_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getRole_RequestStruct_LiteralSerializer(name_46, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getRole_RequestStruct.class, name_46, SEI_getRole_RequestStruct_LiteralSerializer);
        // RoleId follows the same id-type pattern. The QName, the serializer constructor arguments
        // and the registration call have the same shape as in the other blocks; only the
        // serializer class differs.
        QName name_47 = new QName("http://soap.jalnorex.com/ndk/api/security", "RoleId");
        RoleId_InterfaceSOAPSerializer RoleId_InterfaceSOAPSerializer = new RoleId_InterfaceSOAPSerializer(name_47, "", false);
        registerSerializer(type_mapping_3, RoleId.class, name_47, RoleId_InterfaceSOAPSerializer);
        QName name_48 = new QName("http://soap.jalnorex.com/ndk/api/security", "getGroups");
        SecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer SEI_getGroups_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer(name_48, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getGroups_RequestStruct.class, name_48, SEI_getGroups_RequestStruct_LiteralSerializer);
        QName name_49 = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersInGroupByDataSource");
        SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer SEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer(name_49, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct.class, name_49, SEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer);
        // Worked example of the naming rule for the hasPrivilege operation. The response class
        // SecurityManagerSEI_hasPrivilege_ResponseStruct is bound here to local name
        // hasPrivilegeResponse. The request class SecurityManagerSEI_hasPrivilege_RequestStruct is
        // bound to hasPrivilege in the last block.
        QName name_50 = new QName("http://soap.jalnorex.com/ndk/api/security", "hasPrivilegeResponse");
        SecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer SEI_hasPrivilege_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer(name_50, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_hasPrivilege_ResponseStruct.class, name_50, SEI_hasPrivilege_ResponseStruct_LiteralSerializer);
        QName name_51 = new QName("http://soap.jalnorex.com/ndk/api/security", "getUsers");
        SecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer SEI_getUsers_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer(name_51, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getUsers_RequestStruct.class, name_51, SEI_getUsers_RequestStruct_LiteralSerializer);
        QName name_52 = new QName("http://soap.jalnorex.com/ndk/api/security", "getPrivilegeResponse");
        SecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer SEI_getPrivilege_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer(name_52, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getPrivilege_ResponseStruct.class, name_52, SEI_getPrivilege_ResponseStruct_LiteralSerializer);
        QName name_53 = new QName("http://soap.jalnorex.com/ndk/api/security", "modifyRoleResponse");
        SecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer SEI_modifyRole_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer(name_53, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_modifyRole_ResponseStruct.class, name_53, SEI_modifyRole_ResponseStruct_LiteralSerializer);
        QName name_54 = new QName("http://soap.jalnorex.com/ndk/api/security", "getRoles");
        SecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer SEI_getRoles_RequestStruct_LiteralSerializer = new SecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer(name_54, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_getRoles_RequestStruct.class, name_54, SEI_getRoles_RequestStruct_LiteralSerializer);
        QName name_55 = new QName("http://soap.jalnorex.com/ndk/api/security", "findGroupsForUserByDataSource");
        SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer SEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer(name_55, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct.class, name_55, SEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer);
        QName name_56 = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersInRoleByDataSource");
        SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer SEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer(name_56, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct.class, name_56, SEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer);
        QName name_57 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "GroupIdArray");
        GroupIdArray_LiteralSerializer GroupIdArray_LiteralSerializer = new GroupIdArray_LiteralSerializer(name_57, "", false);
        registerSerializer(type_mapping_3, GroupIdArray.class, name_57, GroupIdArray_LiteralSerializer);
        // Adding an operation takes two blocks: a RequestStruct like this one and a ResponseStruct
        // like its addUserResponse counterpart near the top. Each block gets its own serializer
        // and its own QName.
        QName name_58 = new QName("http://soap.jalnorex.com/ndk/api/security", "addUser");
        SecurityManagerSEI_addUser_RequestStruct_LiteralSerializer SEI_addUser_RequestStruct_LiteralSerializer = new SecurityManagerSEI_addUser_RequestStruct_LiteralSerializer(name_58, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_addUser_RequestStruct.class, name_58, SEI_addUser_RequestStruct_LiteralSerializer);
        QName name_59 = new QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");
        // GroupId is the last of the four id types paired with an InterfaceSOAPSerializer. Like
        // the others, it must also implement Deserializer to pass the cast in registerSerializer.
        GroupId_InterfaceSOAPSerializer GroupId_InterfaceSOAPSerializer = new GroupId_InterfaceSOAPSerializer(name_59, "", false);
        registerSerializer(type_mapping_3, GroupId.class, name_59, GroupId_InterfaceSOAPSerializer);
        QName name_60 = new QName("http://soap.jalnorex.com/ndk/api/security", "findPrivilegesForUserByDataSourceResponse");
        SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer SEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer(name_60, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct.class, name_60, SEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer);
        QName name_61 = new QName("http://soap.jalnorex.com/ndk/api/security", "findRolesForUserByDataSource");
        SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer SEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer = new SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer(name_61, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct.class, name_61, SEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer);
        QName name_62 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "RoleIdArray");
        RoleIdArray_LiteralSerializer RoleIdArray_LiteralSerializer = new RoleIdArray_LiteralSerializer(name_62, "", false);
        registerSerializer(type_mapping_3, RoleIdArray.class, name_62, RoleIdArray_LiteralSerializer);
        QName name_63 = new QName("http://soap.jalnorex.com/ndk/api/security", "removeUser");
        SecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer SEI_removeUser_RequestStruct_LiteralSerializer = new SecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer(name_63, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_removeUser_RequestStruct.class, name_63, SEI_removeUser_RequestStruct_LiteralSerializer);
        QName name_64 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "PrivilegeIdArray");
        PrivilegeIdArray_LiteralSerializer PrivilegeIdArray_LiteralSerializer = new PrivilegeIdArray_LiteralSerializer(name_64, "", false);
        registerSerializer(type_mapping_3, PrivilegeIdArray.class, name_64, PrivilegeIdArray_LiteralSerializer);
        QName name_65 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "GroupArray");
        GroupArray_LiteralSerializer GroupArray_LiteralSerializer = new GroupArray_LiteralSerializer(name_65, "", false);
        registerSerializer(type_mapping_3, GroupArray.class, name_65, GroupArray_LiteralSerializer);
        QName name_66 = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "RoleArray");
        RoleArray_LiteralSerializer RoleArray_LiteralSerializer = new RoleArray_LiteralSerializer(name_66, "", false);
        registerSerializer(type_mapping_3, RoleArray.class, name_66, RoleArray_LiteralSerializer);
        // Struct class names place the operation name between SecurityManagerSEI_ and
        // _RequestStruct or _ResponseStruct. Their serializer classes add _LiteralSerializer to
        // that name, and every struct entry in this method follows the pattern.
        QName name_67 = new QName("http://soap.jalnorex.com/ndk/api/security", "findDefaultGroupForUserByDataSourceResponse");
        SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer SEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer(name_67, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct.class, name_67, SEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer);
        QName name_68 = new QName("http://soap.jalnorex.com/ndk/api/security", "removeUserResponse");
        SecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer SEI_removeUser_ResponseStruct_LiteralSerializer = new SecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer(name_68, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_removeUser_ResponseStruct.class, name_68, SEI_removeUser_ResponseStruct_LiteralSerializer);
        // Final entry. Totals: 50 struct entries covering 25 operations, each with both a request
        // and a response; 8 arrays; 4 id types; 4 element types passing true; plus UserData,
        // DataSourceId and LocalizedException. That makes 69 registrations in all.
        QName name_69 = new QName("http://soap.jalnorex.com/ndk/api/security", "hasPrivilege");
        SecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer SEI_hasPrivilege_RequestStruct_LiteralSerializer = new SecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer(name_69, "", false);
        registerSerializer(type_mapping_3, SecurityManagerSEI_hasPrivilege_RequestStruct.class, name_69, SEI_hasPrivilege_RequestStruct_LiteralSerializer);
        // Returns the registry as a whole, including the mappings this method left untouched.
        // Nothing is cached, so each call repeats all 69 constructions and registrations; callers
        // that need the registry repeatedly can keep the returned object.
        return registry;
    }

    /**
     * Takes a raw Class so one helper serves every entry type. The serializer must also implement
     * Deserializer. If it does not, the cast throws ClassCastException before register runs, and
     * getRegistry stops with the mapping partly filled and no registry returned.
     */
    private static void registerSerializer(TypeMapping mapping, java.lang.Class type, QName elementType, Serializer serializer) {
        // Both factories wrap the same instance, so that one object does both the writing and the
        // reading for its class under this QName. TypeMapping.register takes the class, the XML
        // name, the serializer factory and the deserializer factory, in that order.
        mapping.register(type, elementType, new SingletonSerializerFactory(serializer), new SingletonDeserializerFactory((Deserializer) serializer));
    }
}
