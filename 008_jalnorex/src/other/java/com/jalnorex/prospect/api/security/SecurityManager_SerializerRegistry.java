/*
 * Builds a JAX-RPC type mapping registry so the security service's SOAP messages can be turned
 * into Java objects and back. getRegistry starts from the runtime's standard registry and fetches
 * one type mapping by a fixed key. It then pairs each Java class with an XML qualified name and a
 * serializer object, and hands every pair to registerSerializer. That helper wraps the single
 * serializer instance in both a serializer factory and a deserializer factory, so one object
 * handles both directions for its type. This class holds no mutable state, and each getRegistry
 * call repeats every registration from scratch.
 */
package com.jalnorex.prospect.api.security;

import com.sun.xml.rpc.client.BasicService;
import com.jalnorex.common.exception.LocalizedException_LiteralSerializer;
import com.jalnorex.prospect.api.datasource.DataSourceId_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.GroupArray_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.GroupIdArray_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.PrivilegeArray_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.PrivilegeIdArray_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.RoleArray_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.RoleIdArray_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserArray_LiteralSerializer;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserIdArray_LiteralSerializer;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * Instances have no fields, so any instance gives the same result, and getRegistry may be called
 * from several places without sharing anything through this object.
 */
public class SecurityManager_SerializerRegistry
    implements com.sun.xml.rpc.encoding.SerializerConstants {

  // type mapping name
  private static final String TYPE_MAPPING_NAME = "";

  // builds a standard registry and registers the security types in the literal mapping
  public TypeMappingRegistry getRegistry() {
    // All entries below are added on top of what this standard registry already contains, and
    // nothing here caches the result, so callers that need the registry more than once should keep
    // the returned object.
    TypeMappingRegistry registry =
        BasicService.createStandardTypeMappingRegistry();

    registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
    registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");

    // Every registration goes into this one mapping; if this lookup yields null, the first
    // registerSerializer call fails with a NullPointerException at r.register and none of the
    // entries are added.
    TypeMapping mapping = registry.getTypeMapping(TYPE_MAPPING_NAME);

    // Response wrappers are named with an empty namespace argument and the operation name plus
    // Response; request wrappers use the security namespace and the bare operation name. The 25
    // operations here each get one entry of each kind.
    QName qname1_2 = new QName("", "getGroupsResponse");
    // Each serializer is constructed with the same QName object it is registered under just after,
    // so renaming an element means changing one QName and both uses follow.
    SecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer serializer =
        new SecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer(
            qname1_2,
            "", false);

    // The mapping keys serializers by the class and QName pair, so the class literal must be the
    // exact struct this serializer reads and writes; a mismatch would route the wrong type to it.
    registerSerializer(
        mapping, com.jalnorex.prospect.api.security.
        SecurityManagerSEI_getGroups_ResponseStruct.class, qname1_2,
        serializer);
    // addRole reply; its request wrapper is registered much later, because request and response
    // entries for one operation are not kept next to each other, so search by operation name to
    // find both.
    QName qname2_2 = new QName("", "addRoleResponse");
    SecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer serializer1 =
        new SecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer(qname2_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_addRole_ResponseStruct.class, qname2_2,
        serializer1);
    // The eight array wrapper types share a separate arrays namespace and come from the _arrays
    // package, each with its own LiteralSerializer; this is the first of them.
    QName qname3_2 = new QName(
        "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
        "PrivilegeIdArray");
    PrivilegeIdArray_LiteralSerializer serializer2 =
        new PrivilegeIdArray_LiteralSerializer(qname3_2,
        "", false);

    // Array classes are written fully qualified through the nested _arrays package path, which
    // must match the package the serializer import above comes from.
    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.
            PrivilegeIdArray.class, qname3_2, serializer2);
    // Request wrapper for getPrivilege; its reply entry, getPrivilegeResponse, comes further down
    // under the empty namespace.
    QName qname4_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                               "getPrivilege");
    SecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer
        serializer3 =
        new SecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer(qname4_2,
        "", false);

    // As with every entry, the serializer passed here must also implement Deserializer, since
    // registerSerializer casts it and would throw ClassCastException otherwise.
    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_getPrivilege_RequestStruct.class, qname4_2,
        serializer3);
    // GroupId, RoleId, UserId and PrivilegeId are the four types handled by
    // InterfaceSOAPSerializer classes rather than LiteralSerializer ones, yet they are registered
    // through the same helper and face the same Deserializer cast.
    QName qname5_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                               "GroupId");
    GroupId_InterfaceSOAPSerializer serializer4 =
        new GroupId_InterfaceSOAPSerializer(qname5_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.GroupId.class, qname5_2,
        serializer4);
    QName qname6_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                               "RoleId");
    RoleId_InterfaceSOAPSerializer serializer5 =
        new RoleId_InterfaceSOAPSerializer(qname6_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.RoleId.class, qname6_2,
        serializer5);
    // User is one of four types, with Privilege, Role and Group, whose serializer is built with
    // true as the third argument; every other entry in this method passes false, so copy the flag
    // from a similar type when adding one.
    QName qname7_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                               "User");
    User_LiteralSerializer serializer6 =
        new User_LiteralSerializer(qname7_2,
        "", true);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.User.class, qname7_2, serializer6);
    // getPrivileges request wrapper; the plural and singular privilege lookups have separate
    // request and response structs, four entries in all.
    QName qname8_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                               "getPrivileges");
    SecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer
        serializer7 =
        new SecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer(qname8_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_getPrivileges_RequestStruct.class, qname8_2,
        serializer7);
    // hasPrivilege request; the matching hasPrivilegeResponse entry is added near the
    // LocalizedException registration.
    QName qname9_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                               "hasPrivilege");
    SecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer
        serializer8 =
        new SecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer(qname9_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_hasPrivilege_RequestStruct.class, qname9_2,
        serializer8);
    // Reply for getPrivilege, pairing with the security-namespace request registered above.
    QName qname10_2 = new QName("", "getPrivilegeResponse");
    SecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer
        serializer9 =
        new SecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer(qname10_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.SecurityManagerSEI_getPrivilege_ResponseStruct.
            class, qname10_2, serializer9);
    // Example: a getUser call is written through the getUser request entry registered later under
    // the security namespace with local part getUser, and its reply is read through this
    // getUserResponse entry, which maps to the getUser response struct.
    QName qname11_2 = new QName("", "getUserResponse");
    SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer serializer10 =
        new SecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer(
            qname11_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.SecurityManagerSEI_getUser_ResponseStruct.
            class, qname11_2, serializer10);
    // removeUser request; its response entry is one of the last ones registered in the method.
    QName qname12_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "removeUser");
    SecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer serializer11 =
        new SecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer(
            qname12_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_removeUser_RequestStruct.class, qname12_2,
        serializer11);
    // RoleArray shares the arrays namespace with the other seven array types; only the local part
    // tells them apart, so local parts must stay unique within that namespace.
    QName qname13_2 = new QName(
        "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
        "RoleArray");
    RoleArray_LiteralSerializer serializer12 =
        new RoleArray_LiteralSerializer(
            qname13_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.
            RoleArray.class, qname13_2, serializer12);
    // addUser request wrapper, paired with addUserResponse further down.
    QName qname14_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "addUser");
    SecurityManagerSEI_addUser_RequestStruct_LiteralSerializer serializer13 =
        new SecurityManagerSEI_addUser_RequestStruct_LiteralSerializer(
            qname14_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_addUser_RequestStruct.class, qname14_2,
        serializer13);
    // First of the data-source-scoped queries; findPrivilegesForUserByDataSource,
    // findGroupsForUserByDataSource, findRolesForUserByDataSource,
    // findDefaultGroupForUserByDataSource, findUsersInGroupByDataSource,
    // findUsersInRoleByDataSource, findUsersByDataSource and getUserDataByDataSource each follow
    // the same request and response pattern.
    QName qname15_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "findPrivilegesForUserByDataSource");
    SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer
        serializer14 =
        new SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer(qname15_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct.class,
        qname15_2, serializer14);
    // getGroups request; its reply was the first entry registered in this method.
    QName qname16_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "getGroups");
    SecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer serializer15 =
        new SecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer(
            qname16_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_getGroups_RequestStruct.class, qname16_2,
        serializer15);
    // getUsers reply, matching the getUsers request added a little later.
    QName qname17_2 = new QName("", "getUsersResponse");
    SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer serializer16 =
        new SecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer(
            qname17_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.SecurityManagerSEI_getUsers_ResponseStruct.
            class, qname17_2, serializer16);
    // removeGroup is the one operation whose request and response are registered back to back.
    QName qname18_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "removeGroup");
    SecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer serializer17 =
        new SecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer(
            qname18_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_removeGroup_RequestStruct.class, qname18_2,
        serializer17);
    // Reply for removeGroup, built like every other response wrapper with the empty namespace
    // argument.
    QName qname19_2 = new QName("", "removeGroupResponse");
    SecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer
        serializer18 =
        new SecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer(
            qname19_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_removeGroup_ResponseStruct.class, qname19_2,
        serializer18);
    // addRole request, completing the pair whose response was the second entry in the method.
    QName qname20_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "addRole");
    SecurityManagerSEI_addRole_RequestStruct_LiteralSerializer serializer19 =
        new SecurityManagerSEI_addRole_RequestStruct_LiteralSerializer(
            qname20_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_addRole_RequestStruct.class, qname20_2,
        serializer19);
    // getUsers request under the security namespace.
    QName qname21_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "getUsers");
    SecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer serializer20 =
        new SecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer(
            qname21_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_getUsers_RequestStruct.class, qname21_2,
        serializer20);
    // Reply wrapper for findUsersInGroupByDataSource; its request entry appears much later.
    QName qname22_2 = new QName(
        "",
        "findUsersInGroupByDataSourceResponse");
    SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer
        serializer21 =
        new SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer(qname22_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct.
            class, qname22_2, serializer21);
    // Request for the default-group lookup; its response is
    // findDefaultGroupForUserByDataSourceResponse below.
    QName qname23_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "findDefaultGroupForUserByDataSource");
    SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer
        serializer22 =
        new SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer(qname23_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct.
            class, qname23_2, serializer22);
    // Request for findGroupsForUserByDataSource, paired with a response registered further down.
    QName qname24_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "findGroupsForUserByDataSource");
    SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer
        serializer23 =
        new SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer(qname24_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct.
            class, qname24_2, serializer23);
    // Privilege serializer, one of the four built with true as the third argument.
    QName qname25_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "Privilege");
    Privilege_LiteralSerializer serializer24 =
        new Privilege_LiteralSerializer(qname25_2,
        "", true);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.Privilege.class, qname25_2,
        serializer24);
    // UserIdArray in the arrays namespace; UserArray is a separate entry with its own class and
    // serializer.
    QName qname26_2 = new QName(
        "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
        "UserIdArray");
    UserIdArray_LiteralSerializer serializer25 =
        new UserIdArray_LiteralSerializer(
            qname26_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.
            UserIdArray.class, qname26_2, serializer25);
    // getRoles request; its plural response is getRolesResponse below, distinct from the singular
    // getRole pair.
    QName qname27_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "getRoles");
    SecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer serializer26 =
        new SecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer(
            qname27_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_getRoles_RequestStruct.class, qname27_2,
        serializer26);
    // addUser reply, paired with the addUser request above.
    QName qname28_2 = new QName("", "addUserResponse");
    SecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer serializer27 =
        new SecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer(
            qname28_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.SecurityManagerSEI_addUser_ResponseStruct.
            class, qname28_2, serializer27);
    // addGroup request; addGroupResponse is registered near the end.
    QName qname29_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "addGroup");
    SecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer serializer28 =
        new SecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer(
            qname29_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_addGroup_RequestStruct.class, qname29_2,
        serializer28);
    // Role serializer, another of the four entries constructed with true.
    QName qname30_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "Role");
    Role_LiteralSerializer serializer29 =
        new Role_LiteralSerializer(
            qname30_2, "",
            true);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.Role.class, qname30_2, serializer29);
    // getUser request, the counterpart of getUserResponse registered earlier.
    QName qname31_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "getUser");
    SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer serializer30 =
        new SecurityManagerSEI_getUser_RequestStruct_LiteralSerializer(
            qname31_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_getUser_RequestStruct.class, qname31_2,
        serializer30);
    // modifyRole request; modifyRoleResponse is added later in the method.
    QName qname32_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "modifyRole");
    SecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer serializer31 =
        new SecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer(
            qname32_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_modifyRole_RequestStruct.class, qname32_2,
        serializer31);
    // Reply for findPrivilegesForUserByDataSource, completing the pair started above.
    QName qname33_2 = new QName(
        "",
        "findPrivilegesForUserByDataSourceResponse");
    SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer
        serializer32 =
        new SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer(qname33_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct.
            class, qname33_2, serializer32);
    // getRole reply; its request is among the last entries before DataSourceId.
    QName qname34_2 = new QName("", "getRoleResponse");
    SecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer serializer33 =
        new SecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer(
            qname34_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.SecurityManagerSEI_getRole_ResponseStruct.
            class, qname34_2, serializer33);
    // Reply for findRolesForUserByDataSource, whose request entry follows further down.
    QName qname35_2 = new QName("",
                                "findRolesForUserByDataSourceResponse");
    SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer
        serializer34 =
        new SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer(qname35_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct.
            class, qname35_2, serializer34);
    // UserId, handled by an InterfaceSOAPSerializer like the other three id types.
    QName qname36_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "UserId");
    UserId_InterfaceSOAPSerializer serializer35 =
        new UserId_InterfaceSOAPSerializer(
            qname36_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.UserId.class, qname36_2,
        serializer35);
    // PrivilegeId, the last of the four InterfaceSOAPSerializer entries.
    QName qname37_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "PrivilegeId");
    PrivilegeId_InterfaceSOAPSerializer serializer36 =
        new PrivilegeId_InterfaceSOAPSerializer(
            qname37_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.PrivilegeId.class, qname37_2,
        serializer36);
    // Reply for findUsersInRoleByDataSource; the request wrapper comes later.
    QName qname38_2 = new QName(
        "",
        "findUsersInRoleByDataSourceResponse");
    SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer
        serializer37 =
        new SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer(qname38_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct.
            class, qname38_2, serializer37);
    // modifyUser reply, registered before its request wrapper.
    QName qname39_2 = new QName("", "modifyUserResponse");
    SecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer
        serializer38 =
        new SecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer(
            qname39_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_modifyUser_ResponseStruct.class, qname39_2,
        serializer38);
    // GroupIdArray, another of the eight array wrappers in the shared arrays namespace.
    QName qname40_2 = new QName(
        "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
        "GroupIdArray");
    GroupIdArray_LiteralSerializer serializer39 =
        new GroupIdArray_LiteralSerializer(qname40_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.
            GroupIdArray.class, qname40_2, serializer39);
    // LocalizedException is taken from a separate exception namespace and package, so the
    // exception type can be read and written through the same mapping as the security types.
    QName qname41_2 = new QName("http://soap.jalnorex.com/ndk/api/exception",
                                "LocalizedException");
    LocalizedException_LiteralSerializer serializer40 =
        new LocalizedException_LiteralSerializer(qname41_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.common.exception.LocalizedException.class, qname41_2,
        serializer40);
    // hasPrivilege reply, pairing with the hasPrivilege request above.
    QName qname42_2 = new QName("", "hasPrivilegeResponse");
    SecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer
        serializer41 =
        new SecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer(
            qname42_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.SecurityManagerSEI_hasPrivilege_ResponseStruct.
            class, qname42_2, serializer41);
    // GroupArray, a different array type from GroupIdArray, with its own class and serializer.
    QName qname43_2 = new QName(
        "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
        "GroupArray");
    GroupArray_LiteralSerializer serializer42 =
        new GroupArray_LiteralSerializer(
            qname43_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.
            GroupArray.class, qname43_2, serializer42);
    // deleteRole reply; its request is registered near the end of the method.
    QName qname44_2 = new QName("", "deleteRoleResponse");
    SecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer
        serializer43 =
        new SecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer(
            qname44_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_deleteRole_ResponseStruct.class, qname44_2,
        serializer43);
    // modifyUser request, pairing with modifyUserResponse above.
    QName qname45_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "modifyUser");
    SecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer serializer44 =
        new SecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer(
            qname45_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_modifyUser_RequestStruct.class, qname45_2,
        serializer44);
    // getRoles reply, matching the getRoles request above.
    QName qname46_2 = new QName("", "getRolesResponse");
    SecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer serializer45 =
        new SecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer(
            qname46_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.SecurityManagerSEI_getRoles_ResponseStruct.
            class, qname46_2, serializer45);
    // Reply for findGroupsForUserByDataSource, completing that pair.
    QName qname47_2 = new QName("",
                                "findGroupsForUserByDataSourceResponse");
    SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer
        serializer46 =
        new SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer(qname47_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct.
            class, qname47_2, serializer46);
    // Request for findUsersInGroupByDataSource, matching the response registered earlier.
    QName qname48_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "findUsersInGroupByDataSource");
    SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer
        serializer47 =
        new SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer(qname48_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct.
            class, qname48_2, serializer47);
    // PrivilegeArray, distinct from PrivilegeIdArray, which was the first array type registered.
    QName qname49_2 = new QName(
        "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
        "PrivilegeArray");
    PrivilegeArray_LiteralSerializer serializer48 =
        new PrivilegeArray_LiteralSerializer(qname49_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.
            PrivilegeArray.class, qname49_2, serializer48);
    // Reply for the default-group lookup, completing the pair begun above.
    QName qname50_2 = new QName("",
                                "findDefaultGroupForUserByDataSourceResponse");
    SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer
        serializer49 =
        new SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer(qname50_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct.
            class, qname50_2, serializer49);
    // getGroup reply; the singular getGroup request is added near the end.
    QName qname51_2 = new QName("", "getGroupResponse");
    SecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer serializer50 =
        new SecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer(
            qname51_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.SecurityManagerSEI_getGroup_ResponseStruct.
            class, qname51_2, serializer50);
    // addGroup reply, matching the addGroup request above.
    QName qname52_2 = new QName("", "addGroupResponse");
    SecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer serializer51 =
        new SecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer(
            qname52_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_addGroup_ResponseStruct.class, qname52_2,
        serializer51);
    // UserArray, the seventh of the eight array wrappers.
    QName qname53_2 = new QName(
        "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
        "UserArray");
    UserArray_LiteralSerializer serializer52 =
        new UserArray_LiteralSerializer(
            qname53_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.
            UserArray.class, qname53_2, serializer52);
    // Request for findUsersInRoleByDataSource, paired with its earlier response.
    QName qname54_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "findUsersInRoleByDataSource");
    SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer
        serializer53 =
        new SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer(qname54_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct.
            class, qname54_2, serializer53);
    // modifyRole reply, completing the pair.
    QName qname55_2 = new QName("", "modifyRoleResponse");
    SecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer
        serializer54 =
        new SecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer(
            qname55_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_modifyRole_ResponseStruct.class, qname55_2,
        serializer54);
    // RoleIdArray, the last array wrapper registered.
    QName qname56_2 = new QName(
        "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
        "RoleIdArray");
    RoleIdArray_LiteralSerializer serializer55 =
        new RoleIdArray_LiteralSerializer(
            qname56_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.
            RoleIdArray.class, qname56_2, serializer55);
    // UserData shares the security namespace with User but is a separate class, and its serializer
    // gets false as the third argument, unlike User's.
    QName qname57_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "UserData");
    UserData_LiteralSerializer serializer56 =
        new UserData_LiteralSerializer(
            qname57_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.UserData.class, qname57_2,
        serializer56);
    // Request for findUsersByDataSource; its reply follows a few entries later.
    QName qname58_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "findUsersByDataSource");
    SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer
        serializer57 =
        new SecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer(qname58_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_findUsersByDataSource_RequestStruct.class,
        qname58_2, serializer57);
    // Request for findRolesForUserByDataSource, matching the response registered earlier.
    QName qname59_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "findRolesForUserByDataSource");
    SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer
        serializer58 =
        new SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer(qname59_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct.
            class, qname59_2, serializer58);
    // Reply for findUsersByDataSource.
    QName qname60_2 = new QName("",
                                "findUsersByDataSourceResponse");
    SecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer
        serializer59 =
        new SecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer(qname60_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_findUsersByDataSource_ResponseStruct.class,
        qname60_2, serializer59);
    // removeUser reply, pairing with the removeUser request much higher up.
    QName qname61_2 = new QName("", "removeUserResponse");
    SecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer
        serializer60 =
        new SecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer(
            qname61_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_removeUser_ResponseStruct.class, qname61_2,
        serializer60);
    // getPrivileges reply, completing that pair.
    QName qname62_2 = new QName("", "getPrivilegesResponse");
    SecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer
        serializer61 =
        new SecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer(
            qname62_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_getPrivileges_ResponseStruct.class, qname62_2,
        serializer61);
    // Request for getUserDataByDataSource; its reply is the final entry in the method.
    QName qname63_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "getUserDataByDataSource");
    SecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer
        serializer62 =
        new SecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer(qname63_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_getUserDataByDataSource_RequestStruct.class,
        qname63_2, serializer62);
    // getGroup request, pairing with getGroupResponse above.
    QName qname64_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "getGroup");
    SecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer serializer63 =
        new SecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer(
            qname64_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_getGroup_RequestStruct.class, qname64_2,
        serializer63);
    // deleteRole request, completing the pair.
    QName qname65_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "deleteRole");
    SecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer serializer64 =
        new SecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer(
            qname65_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_deleteRole_RequestStruct.class, qname65_2,
        serializer64);
    // getRole request, pairing with getRoleResponse above.
    QName qname66_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "getRole");
    SecurityManagerSEI_getRole_RequestStruct_LiteralSerializer serializer65 =
        new SecurityManagerSEI_getRole_RequestStruct_LiteralSerializer(
            qname66_2,
            "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_getRole_RequestStruct.class, qname66_2,
        serializer65);
    // DataSourceId comes from a separate datasource namespace and package, so data-source-scoped
    // requests can carry it through this mapping.
    QName qname67_2 = new QName("http://soap.jalnorex.com/ndk/api/datasource",
                                "DataSourceId");
    DataSourceId_LiteralSerializer serializer66 =
        new DataSourceId_LiteralSerializer(
            qname67_2, "",
            false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.datasource.DataSourceId.class, qname67_2,
        serializer66);
    // Group serializer, the fourth and last entry built with true as the third argument.
    QName qname68_2 = new QName("http://soap.jalnorex.com/ndk/api/security",
                                "Group");
    Group_LiteralSerializer serializer67 =
        new Group_LiteralSerializer(
            qname68_2, "",
            true);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.Group.class, qname68_2,
        serializer67);
    // Reply for getUserDataByDataSource, the 69th and final registration.
    QName qname69_2 = new QName("",
                                "getUserDataByDataSourceResponse");
    SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer
        serializer68 =
        new SecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer(qname69_2,
        "", false);

    registerSerializer(
        mapping,
        com.jalnorex.prospect.api.security.
            SecurityManagerSEI_getUserDataByDataSource_ResponseStruct.class,
        qname69_2, serializer68);
    // Returns the whole registry, including the standard mappings it started with, not only the
    // mapping filled in here.
    return registry;
  }

  // registers the serializer, which also acts as the deserializer, through singleton factories
  private static void registerSerializer(TypeMapping r,
                                         Class type, QName qName,
                                         Serializer ser) {
    // The same serializer instance backs both factories, so the cast requires every object passed
    // in to implement Deserializer as well as Serializer; otherwise a ClassCastException is thrown
    // here before register runs.
    r.register(type, qName,
               new com.sun.xml.rpc.encoding.SingletonSerializerFactory(ser),
               new com.sun.xml.rpc.encoding.SingletonDeserializerFactory((Deserializer) ser));
  }

} // class SecurityManager_SerializerRegistry
