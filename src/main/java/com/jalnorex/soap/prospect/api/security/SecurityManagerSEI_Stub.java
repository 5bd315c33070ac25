/*
 * Client-side proxy that turns each call on the security manager interface into one SOAP request
 * and reply, using the JAX-RPC streaming runtime it inherits from StubBase. Every public method
 * records an operation code on the request and wraps its arguments in a request struct. It labels
 * that struct with an element name and a literal serializer, sends it to the address held in the
 * endpoint property, then unwraps the response struct and returns its result. While the reply is
 * parsed, the two overridden read hooks switch on that same operation code to pick the response
 * deserializer or the fault deserializer for that one operation. The fault serializers are built
 * along with the object. The request and response serializers stay null until _initialize looks
 * them up in the type mapping registry, so _initialize must run before any operation is called.
 */
package com.jalnorex.soap.prospect.api.security;

import com.sun.xml.rpc.client.SenderException;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.InternalSOAPMessage;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.util.HeaderFaultException;
import com.jalnorex.soap.common.exception.LocalizedException;
import com.jalnorex.soap.prospect.api.SoapEndpoint;
import com.jalnorex.soap.prospect.api.datasource.DataSourceId;

import java.rmi.RemoteException;

import javax.xml.rpc.handler.HandlerChain;

/**
 * Implements each of the 25 interface operations with the same send-and-unwrap sequence. Per
 * operation, only these vary: the operation code, the two element names, the request and response
 * struct types, and the three serializers. Adding an operation means adding all of these plus a
 * case in both read hooks. Without the cases, _readFirstBodyElement throws SenderException for the
 * unknown code and _readBodyFaultElement hands it to the base class.
 */
public class SecurityManagerSEI_Stub extends StubBase implements com.jalnorex.soap.prospect.api.security.SecurityManagerSEI {
    private static final javax.xml.namespace.QName _portName = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "SecurityManagerSEIPort");
    /**
     * Operation codes are the only link between a request and the parsing of its reply. Each
     * public method stores its code on the request, and both _readFirstBodyElement and
     * _readBodyFaultElement switch on the code read back from the same state. The values 0 to 24
     * must stay distinct, because two equal constants would become duplicate case labels and the
     * class would not compile.
     */
    private static final int getGroup_OPCODE = 0;
    private static final int removeGroup_OPCODE = 1;
    private static final int modifyUser_OPCODE = 2;
    private static final int findRolesForUserByDataSource_OPCODE = 3;
    private static final int addRole_OPCODE = 4;
    private static final int findUsersInGroupByDataSource_OPCODE = 5;
    private static final int modifyRole_OPCODE = 6;
    private static final int getRoles_OPCODE = 7;
    private static final int getUser_OPCODE = 8;
    private static final int getUserDataByDataSource_OPCODE = 9;
    /**
     * Code 10 reaches three places by name: removeUser stores it, and both read hooks match it.
     * The switches use the constant names, not the literal numbers, so renumbering is harmless as
     * long as every value stays unique.
     */
    private static final int removeUser_OPCODE = 10;
    private static final int getGroups_OPCODE = 11;
    private static final int deleteRole_OPCODE = 12;
    private static final int findUsersInRoleByDataSource_OPCODE = 13;
    private static final int getUsers_OPCODE = 14;
    private static final int findDefaultGroupForUserByDataSource_OPCODE = 15;
    private static final int getPrivileges_OPCODE = 16;
    private static final int addGroup_OPCODE = 17;
    private static final int addUser_OPCODE = 18;
    private static final int getPrivilege_OPCODE = 19;
    private static final int getRole_OPCODE = 20;
    private static final int findUsersByDataSource_OPCODE = 21;
    /**
     * Code 22 belongs to the only operation whose result is a primitive boolean. Its response
     * struct is read through isResult rather than getResult.
     */
    private static final int hasPrivilege_OPCODE = 22;
    private static final int findPrivilegesForUserByDataSource_OPCODE = 23;
    /**
     * Code 24 is the highest. A new operation would take 25, and the default branch of
     * _readFirstBodyElement reports any code without a case as its decimal string, for example
     * "25".
     */
    private static final int findGroupsForUserByDataSource_OPCODE = 24;
    /**
     * One fault deserializer per operation, created with each stub instance and wrapped in
     * ReferenceableSerializerImpl. These fields are final and never replaced. _initialize passes
     * the type mapping registry to each one through Initializable, and _readBodyFaultElement picks
     * one by operation code.
     */
    private final CombinedSerializer mySecurityManagerSEI_getGroup_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                              new SecurityManagerSEI_getGroup_Fault_SOAPSerializer(
                                                                                                                                                                                            true, 
                                                                                                                                                                                            false));
    /**
     * Used only when a removeGroup call (code 1) gets a fault reply. Each field in this block is
     * named by exactly one case of _readBodyFaultElement, so a new operation needs both a field
     * here and a case there.
     */
    private final CombinedSerializer mySecurityManagerSEI_removeGroup_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                 new SecurityManagerSEI_removeGroup_Fault_SOAPSerializer(
                                                                                                                                                                                               true, 
                                                                                                                                                                                               false));
    private final CombinedSerializer mySecurityManagerSEI_modifyUser_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                  new SecurityManagerSEI_modifyUser_Fault_SOAPSerializer(
                                                                                                                                                                                               true, 
                                                                                                                                                                                               false));
    /**
     * Serves findRolesForUserByDataSource, code 3. Each fault field is tied to one operation, so
     * fault replies are read with the deserializer declared for the operation that was called.
     */
    private final CombinedSerializer mySecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                                     new SecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer(
                                                                                                                                                                                                                                 true, 
                                                                                                                                                                                                                                 false));
    private final CombinedSerializer mySecurityManagerSEI_addRole_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                 new SecurityManagerSEI_addRole_Fault_SOAPSerializer(
                                                                                                                                                                                           true, 
                                                                                                                                                                                           false));
    private final CombinedSerializer mySecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                                         new SecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer(
                                                                                                                                                                                                                                      true, 
                                                                                                                                                                                                                                      false));
    private final CombinedSerializer mySecurityManagerSEI_modifyRole_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                  new SecurityManagerSEI_modifyRole_Fault_SOAPSerializer(
                                                                                                                                                                                               true, 
                                                                                                                                                                                               false));
    private final CombinedSerializer mySecurityManagerSEI_getRoles_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                new SecurityManagerSEI_getRoles_Fault_SOAPSerializer(
                                                                                                                                                                                           true, 
                                                                                                                                                                                           false));
    private final CombinedSerializer mySecurityManagerSEI_getUser_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                new SecurityManagerSEI_getUser_Fault_SOAPSerializer(
                                                                                                                                                                                          true, 
                                                                                                                                                                                          false));
    private final CombinedSerializer mySecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                          new SecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer(
                                                                                                                                                                                                                        true, 
                                                                                                                                                                                                                        false));
    private final CombinedSerializer mySecurityManagerSEI_removeUser_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                 new SecurityManagerSEI_removeUser_Fault_SOAPSerializer(
                                                                                                                                                                                              true, 
                                                                                                                                                                                              false));
    private final CombinedSerializer mySecurityManagerSEI_getGroups_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                 new SecurityManagerSEI_getGroups_Fault_SOAPSerializer(
                                                                                                                                                                                           true, 
                                                                                                                                                                                           false));
    private final CombinedSerializer mySecurityManagerSEI_deleteRole_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                  new SecurityManagerSEI_deleteRole_Fault_SOAPSerializer(
                                                                                                                                                                                               true, 
                                                                                                                                                                                               false));
    private final CombinedSerializer mySecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                                         new SecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer(
                                                                                                                                                                                                                                 true, 
                                                                                                                                                                                                                                 false));
    private final CombinedSerializer mySecurityManagerSEI_getUsers_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                 new SecurityManagerSEI_getUsers_Fault_SOAPSerializer(
                                                                                                                                                                                            true, 
                                                                                                                                                                                            false));
    /**
     * Serves findDefaultGroupForUserByDataSource, code 15. Like every fault field, it is created
     * before the constructor body runs and receives the registry only in _initialize.
     */
    private final CombinedSerializer mySecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                                          new SecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer(
                                                                                                                                                                                                                                          true, 
                                                                                                                                                                                                                                          false));
    private final CombinedSerializer mySecurityManagerSEI_getPrivileges_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                    new SecurityManagerSEI_getPrivileges_Fault_SOAPSerializer(
                                                                                                                                                                                                true, 
                                                                                                                                                                                                false));
    private final CombinedSerializer mySecurityManagerSEI_addGroup_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                 new SecurityManagerSEI_addGroup_Fault_SOAPSerializer(
                                                                                                                                                                                           true, 
                                                                                                                                                                                           false));
    private final CombinedSerializer mySecurityManagerSEI_addUser_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                 new SecurityManagerSEI_addUser_Fault_SOAPSerializer(
                                                                                                                                                                                          true, 
                                                                                                                                                                                          false));
    private final CombinedSerializer mySecurityManagerSEI_getPrivilege_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                    new SecurityManagerSEI_getPrivilege_Fault_SOAPSerializer(
                                                                                                                                                                                               true, 
                                                                                                                                                                                               false));
    private final CombinedSerializer mySecurityManagerSEI_getRole_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                new SecurityManagerSEI_getRole_Fault_SOAPSerializer(
                                                                                                                                                                                          true, 
                                                                                                                                                                                          false));
    private final CombinedSerializer mySecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                          new SecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer(
                                                                                                                                                                                                                      true, 
                                                                                                                                                                                                                      false));
    /**
     * Serves hasPrivilege, code 22. A fault reply to that call is read by this deserializer rather
     * than by the boolean response struct's serializer.
     */
    private final CombinedSerializer mySecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                   new SecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer(
                                                                                                                                                                                             true, 
                                                                                                                                                                                             false));
    private final CombinedSerializer mySecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                                                new SecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer(
                                                                                                                                                                                                                                              true, 
                                                                                                                                                                                                                                              false));
    /**
     * Last of the 25 fault deserializers, serving code 24. Its case is the last one before the
     * default branch of _readBodyFaultElement.
     */
    private final CombinedSerializer mySecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, 
                                                                                                                                           new SecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer(
                                                                                                                                                                                                                                     true, 
                                                                                                                                                                                                                                     false));
    /**
     * Each operation has four QNames in the security namespace, which is declared with prefix ns1:
     * the request element, the request type, the response element and the response type. The
     * element names label the SOAP body blocks that this class writes and reads. The _TYPE_ names
     * serve only as keys for registry.getSerializer in _initialize. For getGroup, the element and
     * the type share the local name getGroup.
     */
    private static final javax.xml.namespace.QName ns1_getGroup_getGroup_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getGroup");
    private static final javax.xml.namespace.QName ns1_getGroup_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getGroup");
    /**
     * Request serializer for getGroup. It is not final, and it stays null from construction until
     * _initialize assigns it, so a getGroup call on an uninitialized stub hands a null serializer
     * to its body block.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer;
    /**
     * Element name read as the first body child of a getGroup reply. _deserialize_getGroup uses it
     * both as the name passed to the deserializer and as the label of the block it stores on the
     * response.
     */
    private static final javax.xml.namespace.QName ns1_getGroup_getGroupResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getGroupResponse");
    private static final javax.xml.namespace.QName ns1_getGroupResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getGroupResponse");
    /**
     * Response serializer for getGroup, also filled in _initialize. It is read only in
     * _deserialize_getGroup.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer;
    /**
     * removeGroup follows the same four-name layout. Its reply element removeGroupResponse is
     * deserialized even though the operation returns nothing to its caller.
     */
    private static final javax.xml.namespace.QName ns1_removeGroup_removeGroup_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "removeGroup");
    private static final javax.xml.namespace.QName ns1_removeGroup_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "removeGroup");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_removeGroup_removeGroupResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "removeGroupResponse");
    private static final javax.xml.namespace.QName ns1_removeGroupResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "removeGroupResponse");
    /**
     * Set in _initialize from the removeGroupResponse type key. _deserialize_removeGroup relies on
     * it being non-null when a removeGroup reply arrives.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer;
    /**
     * modifyUser's request element carries two parts, the user and a string. Both are written by
     * the one serializer stored in the field below.
     */
    private static final javax.xml.namespace.QName ns1_modifyUser_modifyUser_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "modifyUser");
    private static final javax.xml.namespace.QName ns1_modifyUser_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "modifyUser");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_modifyUser_modifyUserResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "modifyUserResponse");
    private static final javax.xml.namespace.QName ns1_modifyUserResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "modifyUserResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer;
    /**
     * The longer data-source operations keep the same pattern. Their request and response element
     * names are split over two source lines only for width, and each local name still equals the
     * operation name or the operation name plus Response.
     */
    private static final javax.xml.namespace.QName ns1_findRolesForUserByDataSource_findRolesForUserByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "findRolesForUserByDataSource");
    private static final javax.xml.namespace.QName ns1_findRolesForUserByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "findRolesForUserByDataSource");
    /**
     * Request serializer for findRolesForUserByDataSource. It must write both the user id and the
     * data source id held in its struct.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_findRolesForUserByDataSource_findRolesForUserByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                             "findRolesForUserByDataSourceResponse");
    private static final javax.xml.namespace.QName ns1_findRolesForUserByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                             "findRolesForUserByDataSourceResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer;
    /**
     * addRole's names: the request element addRole labels the body the method sends, and
     * addRoleResponse is what _deserialize_addRole expects back.
     */
    private static final javax.xml.namespace.QName ns1_addRole_addRole_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "addRole");
    private static final javax.xml.namespace.QName ns1_addRole_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "addRole");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_addRole_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_addRole_addRoleResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "addRoleResponse");
    private static final javax.xml.namespace.QName ns1_addRoleResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "addRoleResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer;
    /**
     * findUsersInGroupByDataSource element and type names. The response struct read under the
     * Response name yields a UserIdArray.
     */
    private static final javax.xml.namespace.QName ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                             "findUsersInGroupByDataSource");
    private static final javax.xml.namespace.QName ns1_findUsersInGroupByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                             "findUsersInGroupByDataSource");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                             "findUsersInGroupByDataSourceResponse");
    private static final javax.xml.namespace.QName ns1_findUsersInGroupByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                             "findUsersInGroupByDataSourceResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer;
    /**
     * modifyRole uses element names distinct from addRole's even though both methods send a single
     * Role. The element name is what distinguishes the two requests on the wire.
     */
    private static final javax.xml.namespace.QName ns1_modifyRole_modifyRole_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "modifyRole");
    private static final javax.xml.namespace.QName ns1_modifyRole_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "modifyRole");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_modifyRole_modifyRoleResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "modifyRoleResponse");
    private static final javax.xml.namespace.QName ns1_modifyRoleResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "modifyRoleResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer;
    /**
     * getRoles' request element is sent with an empty struct. The name alone identifies the call.
     */
    private static final javax.xml.namespace.QName ns1_getRoles_getRoles_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getRoles");
    private static final javax.xml.namespace.QName ns1_getRoles_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getRoles");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getRoles_getRolesResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getRolesResponse");
    private static final javax.xml.namespace.QName ns1_getRolesResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getRolesResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer;
    /**
     * getUser names. Its response element holds a single User.
     */
    private static final javax.xml.namespace.QName ns1_getUser_getUser_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getUser");
    private static final javax.xml.namespace.QName ns1_getUser_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getUser");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getUser_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getUser_getUserResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getUserResponse");
    private static final javax.xml.namespace.QName ns1_getUserResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getUserResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer;
    /**
     * getUserDataByDataSource names. Its response struct carries a UserData object.
     */
    private static final javax.xml.namespace.QName ns1_getUserDataByDataSource_getUserDataByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                         "getUserDataByDataSource");
    private static final javax.xml.namespace.QName ns1_getUserDataByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                         "getUserDataByDataSource");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getUserDataByDataSource_getUserDataByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                         "getUserDataByDataSourceResponse");
    private static final javax.xml.namespace.QName ns1_getUserDataByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                         "getUserDataByDataSourceResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer;
    /**
     * removeUser names. Its reply struct is deserialized but nothing is returned to the caller.
     */
    private static final javax.xml.namespace.QName ns1_removeUser_removeUser_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "removeUser");
    private static final javax.xml.namespace.QName ns1_removeUser_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "removeUser");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_removeUser_removeUserResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "removeUserResponse");
    private static final javax.xml.namespace.QName ns1_removeUserResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "removeUserResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer;
    /**
     * getGroups and getGroup share no element names: getGroups and getGroupsResponse here, against
     * getGroup and getGroupResponse above. This keeps their replies on separate serializers.
     */
    private static final javax.xml.namespace.QName ns1_getGroups_getGroups_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getGroups");
    private static final javax.xml.namespace.QName ns1_getGroups_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getGroups");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getGroups_getGroupsResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getGroupsResponse");
    private static final javax.xml.namespace.QName ns1_getGroupsResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getGroupsResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer;
    /**
     * deleteRole names, used by the one role-removal operation.
     */
    private static final javax.xml.namespace.QName ns1_deleteRole_deleteRole_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "deleteRole");
    private static final javax.xml.namespace.QName ns1_deleteRole_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "deleteRole");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_deleteRole_deleteRoleResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "deleteRoleResponse");
    private static final javax.xml.namespace.QName ns1_deleteRoleResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "deleteRoleResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer;
    /**
     * findUsersInRoleByDataSource names. Its reply yields the same UserIdArray type as the
     * group-based lookup but through its own serializer.
     */
    private static final javax.xml.namespace.QName ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                         "findUsersInRoleByDataSource");
    private static final javax.xml.namespace.QName ns1_findUsersInRoleByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                         "findUsersInRoleByDataSource");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                             "findUsersInRoleByDataSourceResponse");
    private static final javax.xml.namespace.QName ns1_findUsersInRoleByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                             "findUsersInRoleByDataSourceResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer;
    /**
     * getUsers names. Its reply yields a UserArray, the same result type as findUsersByDataSource.
     */
    private static final javax.xml.namespace.QName ns1_getUsers_getUsers_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getUsers");
    private static final javax.xml.namespace.QName ns1_getUsers_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getUsers");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getUsers_getUsersResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getUsersResponse");
    private static final javax.xml.namespace.QName ns1_getUsersResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getUsersResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer;
    /**
     * findDefaultGroupForUserByDataSource names. The reply carries a single GroupId rather than an
     * array.
     */
    private static final javax.xml.namespace.QName ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                                       "findDefaultGroupForUserByDataSource");
    private static final javax.xml.namespace.QName ns1_findDefaultGroupForUserByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                                       "findDefaultGroupForUserByDataSource");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                                               "findDefaultGroupForUserByDataSourceResponse");
    private static final javax.xml.namespace.QName ns1_findDefaultGroupForUserByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                                               "findDefaultGroupForUserByDataSourceResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer;
    /**
     * getPrivileges names. Like getRoles and getGroups, this request struct has no parts.
     */
    private static final javax.xml.namespace.QName ns1_getPrivileges_getPrivileges_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getPrivileges");
    private static final javax.xml.namespace.QName ns1_getPrivileges_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getPrivileges");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getPrivileges_getPrivilegesResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getPrivilegesResponse");
    private static final javax.xml.namespace.QName ns1_getPrivilegesResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getPrivilegesResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer;
    /**
     * addGroup names, paired with removeGroup's and getGroup's for the group records.
     */
    private static final javax.xml.namespace.QName ns1_addGroup_addGroup_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "addGroup");
    private static final javax.xml.namespace.QName ns1_addGroup_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "addGroup");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_addGroup_addGroupResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "addGroupResponse");
    private static final javax.xml.namespace.QName ns1_addGroupResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "addGroupResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer;
    /**
     * addUser names. Its request element carries a User and a second string part.
     */
    private static final javax.xml.namespace.QName ns1_addUser_addUser_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "addUser");
    private static final javax.xml.namespace.QName ns1_addUser_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "addUser");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_addUser_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_addUser_addUserResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "addUserResponse");
    private static final javax.xml.namespace.QName ns1_addUserResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "addUserResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer;
    /**
     * getPrivilege names. Its response element holds one Privilege looked up by PrivilegeId.
     */
    private static final javax.xml.namespace.QName ns1_getPrivilege_getPrivilege_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getPrivilege");
    private static final javax.xml.namespace.QName ns1_getPrivilege_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getPrivilege");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getPrivilege_getPrivilegeResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                "getPrivilegeResponse");
    private static final javax.xml.namespace.QName ns1_getPrivilegeResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                "getPrivilegeResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer;
    /**
     * getRole names. The response struct holds a Role.
     */
    private static final javax.xml.namespace.QName ns1_getRole_getRole_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getRole");
    private static final javax.xml.namespace.QName ns1_getRole_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getRole");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getRole_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getRole_getRoleResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getRoleResponse");
    private static final javax.xml.namespace.QName ns1_getRoleResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "getRoleResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer;
    /**
     * findUsersByDataSource names. Its request struct has a single part, the data source id.
     */
    private static final javax.xml.namespace.QName ns1_findUsersByDataSource_findUsersByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "findUsersByDataSource");
    private static final javax.xml.namespace.QName ns1_findUsersByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                "findUsersByDataSource");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_findUsersByDataSource_findUsersByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                 "findUsersByDataSourceResponse");
    private static final javax.xml.namespace.QName ns1_findUsersByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                 "findUsersByDataSourceResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer;
    /**
     * hasPrivilege names. Its response struct holds a boolean that the method reads through
     * isResult.
     */
    private static final javax.xml.namespace.QName ns1_hasPrivilege_hasPrivilege_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "hasPrivilege");
    private static final javax.xml.namespace.QName ns1_hasPrivilege_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "hasPrivilege");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_hasPrivilege_hasPrivilegeResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "hasPrivilegeResponse");
    private static final javax.xml.namespace.QName ns1_hasPrivilegeResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", "hasPrivilegeResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer;
    /**
     * findPrivilegesForUserByDataSource names. The reply yields a PrivilegeIdArray.
     */
    private static final javax.xml.namespace.QName ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                                   "findPrivilegesForUserByDataSource");
    private static final javax.xml.namespace.QName ns1_findPrivilegesForUserByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                                   "findPrivilegesForUserByDataSource");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                                           "findPrivilegesForUserByDataSourceResponse");
    private static final javax.xml.namespace.QName ns1_findPrivilegesForUserByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                                           "findPrivilegesForUserByDataSourceResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer;
    /**
     * findGroupsForUserByDataSource names, the last operation. The reply yields a GroupIdArray.
     */
    private static final javax.xml.namespace.QName ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                               "findGroupsForUserByDataSource");
    private static final javax.xml.namespace.QName ns1_findGroupsForUserByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                               "findGroupsForUserByDataSource");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                                       "findGroupsForUserByDataSourceResponse");
    private static final javax.xml.namespace.QName ns1_findGroupsForUserByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security", 
                                                                                                                                                                       "findGroupsForUserByDataSourceResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer;
    /**
     * Prefix and URI pairs, read two entries at a time: ns0 maps to the exception namespace, and
     * ns1 to the security namespace in which every element name above lives. The array is static,
     * and _getNamespaceDeclarations returns this same object, so any change to its elements is
     * seen by every instance.
     */
    private static final String[] myNamespace_declarations = new String[]{"ns0","http://soap.jalnorex.com/ndk/api/exception","ns1","http://soap.jalnorex.com/ndk/api/security"};
    /**
     * Zero-length array: this stub lists no SOAP header names as understood, and
     * _getUnderstoodHeaders returns this shared empty array.
     */
    private static final javax.xml.namespace.QName[] understoodHeaderNames = new javax.xml.namespace.QName[0];
    
    /**
     * The endpoint property starts as the address the settings name. Every call reads
     * ENDPOINT_ADDRESS_PROPERTY at send time, so a caller may still set another address on the stub.
     */
    public SecurityManagerSEI_Stub(HandlerChain handlerChain) {
        // The base class holds the chain as _handlerChain, which every operation passes to _start.
        // A null chain is handed on unchanged.
        super(handlerChain);
        // This has to follow the super call, because _setProperty writes into property state owned
        // by StubBase. SoapEndpoint.address is called once here, so a later change to what it
        // would return does not reach an existing stub.
        _setProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY, SoapEndpoint.address("SecurityManager"));
    }
    
    /**
     * Fetches one group by its id. The id travels as the single part of the request struct, and
     * the Group comes back as the result of the response struct. LocalizedException passes through
     * unchanged. Other checked failures reach the caller as RemoteException, and unchecked
     * exceptions other than JAXRPCException propagate as they are.
     */
    public Group getGroup(GroupId groupId) throws LocalizedException, RemoteException {
        try {
            // _start builds the per-call StreamingSenderState around the handler chain. The
            // request, the response and the message context used below are all reached through
            // this one object.
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 0 is stored on the request before sending, because the reply hooks read it back
            // from _state.getRequest(). Without it, the reply would not be routed to
            // _deserialize_getGroup.
            _request.setOperationCode(getGroup_OPCODE);
            // Parts are set in parameter order, as the _1 suffix here and the _1 and _2 pairs in
            // the two-argument operations show.
            SecurityManagerSEI_getGroup_RequestStruct _myRequest = new SecurityManagerSEI_getGroup_RequestStruct();
            _myRequest.setGroupId_1(groupId);
            // The body block is named getGroup in the security namespace. The struct is only its
            // value, and the serializer attached below decides how it is written.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getGroup_getGroup_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Assigned in _initialize from the registry. The same serializer instance is reused by
            // every getGroup call on this stub.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            // The action value is an empty string for all 25 operations, so in the outgoing
            // message only the body element name tells them apart.
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // The address is read from ENDPOINT_ADDRESS_PROPERTY at this moment, after the request
            // is fully built. The reply is parsed within _send, which is when the read hooks below
            // fill in the response.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            // By now _deserialize_getGroup has stored a block named getGroupResponse on this
            // response. The next lines only unwrap it.
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            // The deserializer may hand back a SOAPDeserializationState instead of the finished
            // object. In that case getInstance yields the object it built, and a plain struct
            // passes this check untouched.
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            // A body holding anything other than the getGroup response struct fails this cast with
            // ClassCastException. The last catch rethrows that exception as it is, because it is
            // unchecked.
            SecurityManagerSEI_getGroup_ResponseStruct _result = (SecurityManagerSEI_getGroup_ResponseStruct) _responseObj;
            // No null check is made, so the Group reaches the caller exactly as the response
            // struct holds it.
            Group _myResult = _result.getResult();
            return (com.jalnorex.soap.prospect.api.security.Group) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Removes a group by id and returns nothing. The exchange matches getGroup's up to the reply,
     * but uses code 1 and the removeGroup element names.
     */
    public void removeGroup(GroupId groupId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 1 makes the reply hooks read removeGroupResponse and use the removeGroup fault
            // deserializer.
            _request.setOperationCode(removeGroup_OPCODE);
            SecurityManagerSEI_removeGroup_RequestStruct _myRequest = new SecurityManagerSEI_removeGroup_RequestStruct();
            // Only the group id is sent. This struct, like getGroup's, has a single part.
            _myRequest.setGroupId_1(groupId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_removeGroup_removeGroup_QNAME);
            _bodyBlock.setValue(_myRequest);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // The address can differ from one call to the next, because it is read fresh here each
            // time and a caller may change the endpoint property between calls.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            // The same unwrap as in every operation: a reply that carries no value for the caller
            // is still resolved to its struct object.
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_removeGroup_ResponseStruct _result = (SecurityManagerSEI_removeGroup_ResponseStruct) _responseObj;
        } catch (LocalizedException e) {
            // Service exceptions from a removal pass through unchanged, so the caller can tell
            // them apart from transport failures, which arrive as RemoteException.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Wrapping keeps the runtime's message as the RemoteException text and the
            // JAXRPCException itself as the cause, so framework failures reach the caller only as
            // one of the two declared checked types.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Sends a user record together with a string in one request. Nothing is returned.
     */
    public void modifyUser(User user, java.lang.String message) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 2 ties the reply to _deserialize_modifyUser and to the modifyUser fault
            // deserializer.
            _request.setOperationCode(modifyUser_OPCODE);
            SecurityManagerSEI_modifyUser_RequestStruct _myRequest = new SecurityManagerSEI_modifyUser_RequestStruct();
            // Both values go into one struct, so they are written inside the single modifyUser
            // body element rather than as separate blocks.
            _myRequest.setUser_1(user);
            // The string is stored as given, null included. How a null part is written is up to
            // the literal serializer.
            _myRequest.setString_2(message);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_modifyUser_modifyUser_QNAME);
            _bodyBlock.setValue(_myRequest);
            // This serializer must know both parts of the struct, because it is the only thing
            // that writes the modifyUser element.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Sending happens after both parts are set. Setting a part after this point would have
            // no effect on the message already sent.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_modifyUser_ResponseStruct _result = (SecurityManagerSEI_modifyUser_ResponseStruct) _responseObj;
        } catch (LocalizedException e) {
            // A service exception for an update reaches the caller with its own type rather than
            // wrapped.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            // Reached only for checked exceptions that are neither LocalizedException nor
            // RemoteException. The original stays available as the cause.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Asks for the role ids a user has within one data source, and returns them as a RoleIdArray
     * taken from the response struct.
     */
    public RoleIdArray findRolesForUserByDataSource(UserId userId, DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 3. Both reply hooks carry a case for it; without the first, the response hook
            // would throw SenderException.
            _request.setOperationCode(findRolesForUserByDataSource_OPCODE);
            SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct _myRequest = new SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct();
            // Every two-argument ...ByDataSource operation puts the DataSourceId second, as part
            // _2. findUsersByDataSource is the exception: it sends the data source id alone, as
            // part _1.
            _myRequest.setUserId_1(userId);
            _myRequest.setDataSourceId_2(dataSourceId);
            // The element name findRolesForUserByDataSource is what identifies this call in the
            // body, since the action value is empty.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findRolesForUserByDataSource_findRolesForUserByDataSource_QNAME);
            _bodyBlock.setValue(_myRequest);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // The reply is parsed inside _send by _deserialize_findRolesForUserByDataSource,
            // selected through code 3.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            // Unwraps a pending deserialization state, if present, before the struct cast below.
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            // A body of any other struct type fails here with ClassCastException, which propagates
            // unchanged.
            SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct _result = (SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct) _responseObj;
            // The RoleIdArray is returned exactly as the struct holds it. The cast on the return
            // line leaves the value as it is.
            RoleIdArray _myResult = _result.getResult();
            return (com.jalnorex.soap.prospect.api.security.RoleIdArray) _myResult;
        } catch (LocalizedException e) {
            // The service's LocalizedException passes through untouched for role lookups too.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Runtime failures in the JAX-RPC layer become RemoteException, so callers of this
            // lookup handle only the declared checked types for them.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a role from the given Role object. The reply carries no value, so only exceptions
     * reach the caller.
     */
    public void addRole(Role role) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 4 selects _deserialize_addRole and the addRole fault deserializer when the
            // reply arrives.
            _request.setOperationCode(addRole_OPCODE);
            SecurityManagerSEI_addRole_RequestStruct _myRequest = new SecurityManagerSEI_addRole_RequestStruct();
            // The whole Role object is the single part. Its fields are written by the serializer
            // for the addRole request struct.
            _myRequest.setRole_1(role);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_addRole_addRole_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Set in _initialize from the addRole type key. A call made before _initialize reaches
            // this line with a null field.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_addRole_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // A change to the endpoint property made after this stub was built is honored here.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_addRole_ResponseStruct _result = (SecurityManagerSEI_addRole_ResponseStruct) _responseObj;
        } catch (LocalizedException e) {
            // The service's exception is rethrown as is, before the generic handlers can wrap it.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Keeps addRole's failure types to the two checked ones declared on the method.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Lists the ids of the users in a group within one data source. The result is a UserIdArray,
     * the same type findUsersInRoleByDataSource returns.
     */
    public UserIdArray findUsersInGroupByDataSource(GroupId groupId, DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 5 routes the reply to _deserialize_findUsersInGroupByDataSource.
            _request.setOperationCode(findUsersInGroupByDataSource_OPCODE);
            SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct _myRequest = new SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct();
            // The group id is part _1 and the data source id part _2, matching the parameter
            // order.
            _myRequest.setGroupId_1(groupId);
            _myRequest.setDataSourceId_2(dataSourceId);
            // The request element name matches this operation's TYPE key only in its local name.
            // The element QName labels the block, while the TYPE QName served only to find the
            // serializer.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSource_QNAME);
            _bodyBlock.setValue(_myRequest);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // The request and response of this call both live in _state. Nothing else on the stub
            // is written during the exchange.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            // Handles a reply still held as a deserialization state by taking its built instance.
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct _result = (SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct) _responseObj;
            // The UserIdArray is returned as delivered, with no null or length check.
            UserIdArray _myResult = _result.getResult();
            return (com.jalnorex.soap.prospect.api.security.UserIdArray) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Failures raised inside the runtime's unchecked exception type are turned into
            // RemoteException here.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Updates a role. It sends the same Role type as addRole, but under the modifyRole element and
     * with code 6.
     */
    public void modifyRole(Role role) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 6 keeps modifyRole replies apart from addRole replies, even though both
            // requests carry a single Role.
            _request.setOperationCode(modifyRole_OPCODE);
            SecurityManagerSEI_modifyRole_RequestStruct _myRequest = new SecurityManagerSEI_modifyRole_RequestStruct();
            // The role is the only part of the request struct.
            _myRequest.setRole_1(role);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_modifyRole_modifyRole_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Request serializer for modifyRole, looked up in _initialize under the modifyRole
            // type key.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Sends the request and parses the reply in one step.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_modifyRole_ResponseStruct _result = (SecurityManagerSEI_modifyRole_ResponseStruct) _responseObj;
        } catch (LocalizedException e) {
            // LocalizedException from a role update passes through unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // JAXRPCException is wrapped because it is unchecked and would otherwise leave the
            // method undeclared.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Lists all roles. No argument is sent, and the RoleArray comes from the response struct.
     */
    public RoleArray getRoles() throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 7 sends the reply to _deserialize_getRoles.
            _request.setOperationCode(getRoles_OPCODE);
            // No setter is called. The struct is sent empty so that the getRoles element still
            // appears as the body and names the operation.
            SecurityManagerSEI_getRoles_RequestStruct _myRequest = new SecurityManagerSEI_getRoles_RequestStruct();
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getRoles_getRoles_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Even an empty struct needs its serializer, because the serializer is what writes the
            // getRoles element.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Reads the current endpoint and performs the exchange.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_getRoles_ResponseStruct _result = (SecurityManagerSEI_getRoles_ResponseStruct) _responseObj;
            RoleArray _myResult = _result.getResult();
            // The role list is returned as the response struct holds it, and may be whatever the
            // reply contained.
            return (com.jalnorex.soap.prospect.api.security.RoleArray) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Converts unchecked runtime failures into the RemoteException declared by the
            // interface.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Looks up one user by id and returns the User carried in the response struct.
     */
    public User getUser(UserId userId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 8 selects getUser's response and fault deserializers.
            _request.setOperationCode(getUser_OPCODE);
            SecurityManagerSEI_getUser_RequestStruct _myRequest = new SecurityManagerSEI_getUser_RequestStruct();
            // The user id is the only request part.
            _myRequest.setUserId_1(userId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getUser_getUser_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Request serializer for getUser, filled in _initialize under the getUser type key.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getUser_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // The reply is parsed here, inside _send, into a block named getUserResponse.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_getUser_ResponseStruct _result = (SecurityManagerSEI_getUser_ResponseStruct) _responseObj;
            User _myResult = _result.getResult();
            // The User object is returned unchanged from the struct.
            return (com.jalnorex.soap.prospect.api.security.User) _myResult;
        } catch (LocalizedException e) {
            // A user lookup's LocalizedException reaches the caller with its own type.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            // Other checked exceptions are wrapped, and unchecked ones leave as they are.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Fetches the data a user has within one data source, returned as UserData from the response
     * struct.
     */
    public UserData getUserDataByDataSource(UserId userId, DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 9 routes the reply to _deserialize_getUserDataByDataSource.
            _request.setOperationCode(getUserDataByDataSource_OPCODE);
            SecurityManagerSEI_getUserDataByDataSource_RequestStruct _myRequest = new SecurityManagerSEI_getUserDataByDataSource_RequestStruct();
            // The user id is part _1 and the data source id part _2.
            _myRequest.setUserId_1(userId);
            _myRequest.setDataSourceId_2(dataSourceId);
            // The getUserDataByDataSource element names the operation in the body.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getUserDataByDataSource_getUserDataByDataSource_QNAME);
            _bodyBlock.setValue(_myRequest);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Sends with the endpoint read at call time.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_getUserDataByDataSource_ResponseStruct _result = (SecurityManagerSEI_getUserDataByDataSource_ResponseStruct) _responseObj;
            // The UserData value is handed back as received.
            UserData _myResult = _result.getResult();
            return (com.jalnorex.soap.prospect.api.security.UserData) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Wraps runtime layer failures so callers deal with RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Deletes a user by id. Nothing is returned on success.
     */
    public void removeUser(UserId userId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 10 binds the reply to the removeUser deserializers.
            _request.setOperationCode(removeUser_OPCODE);
            SecurityManagerSEI_removeUser_RequestStruct _myRequest = new SecurityManagerSEI_removeUser_RequestStruct();
            // The user id alone forms the request.
            _myRequest.setUserId_1(userId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_removeUser_removeUser_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Request serializer for removeUser, from _initialize.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Performs the exchange; the parsed reply is then read below.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_removeUser_ResponseStruct _result = (SecurityManagerSEI_removeUser_ResponseStruct) _responseObj;
        } catch (LocalizedException e) {
            // The service's LocalizedException passes through untouched.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // JAXRPCException becomes a checked RemoteException with the same message.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Lists all groups. No argument is sent, and a GroupArray is returned.
     */
    public GroupArray getGroups() throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 11 sends the reply to _deserialize_getGroups, not to the single-group
            // deserializer of code 0.
            _request.setOperationCode(getGroups_OPCODE);
            // Sent empty, like getRoles and getUsers, so only the element name carries the
            // request.
            SecurityManagerSEI_getGroups_RequestStruct _myRequest = new SecurityManagerSEI_getGroups_RequestStruct();
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getGroups_getGroups_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Request serializer for getGroups, set in _initialize.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // The endpoint is read fresh for this call.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_getGroups_ResponseStruct _result = (SecurityManagerSEI_getGroups_ResponseStruct) _responseObj;
            GroupArray _myResult = _result.getResult();
            // The group list is returned exactly as the reply carried it.
            return (com.jalnorex.soap.prospect.api.security.GroupArray) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Wraps unchecked runtime failures into RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Deletes a role by id and returns nothing.
     */
    public void deleteRole(RoleId roleId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 12 selects the deleteRole deserializers for the reply.
            _request.setOperationCode(deleteRole_OPCODE);
            SecurityManagerSEI_deleteRole_RequestStruct _myRequest = new SecurityManagerSEI_deleteRole_RequestStruct();
            // The role id is the single request part.
            _myRequest.setRoleId_1(roleId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_deleteRole_deleteRole_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Request serializer for deleteRole, from _initialize.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Sends the deleteRole element and parses the reply.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_deleteRole_ResponseStruct _result = (SecurityManagerSEI_deleteRole_ResponseStruct) _responseObj;
        } catch (LocalizedException e) {
            // LocalizedException from the role deletion is rethrown unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Runtime layer failures surface as RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Lists the ids of the users holding a role within one data source, as a UserIdArray.
     */
    public UserIdArray findUsersInRoleByDataSource(RoleId roleId, DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 13 routes the reply to _deserialize_findUsersInRoleByDataSource.
            _request.setOperationCode(findUsersInRoleByDataSource_OPCODE);
            SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct _myRequest = new SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct();
            // The role id is part _1 and the data source id part _2, in parameter order.
            _myRequest.setRoleId_1(roleId);
            _myRequest.setDataSourceId_2(dataSourceId);
            // The findUsersInRoleByDataSource element names this query in the body.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSource_QNAME);
            _bodyBlock.setValue(_myRequest);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // The exchange runs against the endpoint read now.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct _result = (SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct) _responseObj;
            UserIdArray _myResult = _result.getResult();
            // The UserIdArray is returned as the struct holds it.
            return (com.jalnorex.soap.prospect.api.security.UserIdArray) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Wraps JAXRPCException into RemoteException with its cause.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Lists every user. It sends no argument and returns a UserArray.
     */
    public UserArray getUsers() throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 14 sends the reply to _deserialize_getUsers.
            _request.setOperationCode(getUsers_OPCODE);
            // The empty struct still produces the getUsers body element.
            SecurityManagerSEI_getUsers_RequestStruct _myRequest = new SecurityManagerSEI_getUsers_RequestStruct();
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getUsers_getUsers_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Request serializer for getUsers, from _initialize.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Sends and parses in one step.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_getUsers_ResponseStruct _result = (SecurityManagerSEI_getUsers_ResponseStruct) _responseObj;
            UserArray _myResult = _result.getResult();
            // The user list is returned unchanged.
            return (com.jalnorex.soap.prospect.api.security.UserArray) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Runtime failures are wrapped into the declared RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Finds the default group of a user within one data source. It returns a single GroupId rather
     * than an array.
     */
    public GroupId findDefaultGroupForUserByDataSource(UserId userId, DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 15 selects the findDefaultGroupForUserByDataSource deserializers.
            _request.setOperationCode(findDefaultGroupForUserByDataSource_OPCODE);
            SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct _myRequest = new SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct();
            // The user id is part _1 and the data source id part _2.
            _myRequest.setUserId_1(userId);
            _myRequest.setDataSourceId_2(dataSourceId);
            // The element name identifies the default-group query in the body.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSource_QNAME);
            _bodyBlock.setValue(_myRequest);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // The exchange uses the endpoint property's current value.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct _result = (SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct) _responseObj;
            GroupId _myResult = _result.getResult();
            // The GroupId is returned exactly as the response struct carries it.
            return (com.jalnorex.soap.prospect.api.security.GroupId) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // JAXRPCException becomes a RemoteException here.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Lists all privileges. No argument is sent, and a PrivilegeArray is returned.
     */
    public PrivilegeArray getPrivileges() throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 16 routes the reply to _deserialize_getPrivileges, separate from the
            // single-privilege code 19.
            _request.setOperationCode(getPrivileges_OPCODE);
            // Sent without parts; the getPrivileges element alone carries the request.
            SecurityManagerSEI_getPrivileges_RequestStruct _myRequest = new SecurityManagerSEI_getPrivileges_RequestStruct();
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getPrivileges_getPrivileges_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Request serializer for getPrivileges, from _initialize.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Reads the endpoint and performs the exchange.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_getPrivileges_ResponseStruct _result = (SecurityManagerSEI_getPrivileges_ResponseStruct) _responseObj;
            PrivilegeArray _myResult = _result.getResult();
            // The privilege list is returned as received.
            return (com.jalnorex.soap.prospect.api.security.PrivilegeArray) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Wraps runtime layer failures into RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a group from the given Group object. Nothing is returned.
     */
    public void addGroup(Group group) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 17 binds the reply to the addGroup deserializers.
            _request.setOperationCode(addGroup_OPCODE);
            SecurityManagerSEI_addGroup_RequestStruct _myRequest = new SecurityManagerSEI_addGroup_RequestStruct();
            // The Group object is the only request part.
            _myRequest.setGroup_1(group);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_addGroup_addGroup_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Request serializer for addGroup, from _initialize.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Sends the addGroup element and parses the reply.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_addGroup_ResponseStruct _result = (SecurityManagerSEI_addGroup_ResponseStruct) _responseObj;
        } catch (LocalizedException e) {
            // LocalizedException from group creation passes through unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Runtime layer failures become RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Creates a user from a User object and a string, sent together in one request. Nothing is
     * returned.
     */
    public void addUser(User _user, java.lang.String pwdStr) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 18 selects the addUser deserializers for the reply.
            _request.setOperationCode(addUser_OPCODE);
            SecurityManagerSEI_addUser_RequestStruct _myRequest = new SecurityManagerSEI_addUser_RequestStruct();
            // The user is part _1 and the string part _2, so both are written inside the one
            // addUser element.
            _myRequest.setUser_1(_user);
            // The string is stored as passed and written by the request serializer along with the
            // user.
            _myRequest.setString_2(pwdStr);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_addUser_addUser_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Request serializer for addUser, filled in _initialize.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_addUser_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // The request is sent to the endpoint read at this moment, with both parts already
            // set.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_addUser_ResponseStruct _result = (SecurityManagerSEI_addUser_ResponseStruct) _responseObj;
        } catch (LocalizedException e) {
            // LocalizedException from user creation reaches the caller unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Runtime layer failures are wrapped into RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Looks up one privilege by id and returns the Privilege from the response struct.
     */
    public Privilege getPrivilege(PrivilegeId privilegeId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 19 routes the reply to _deserialize_getPrivilege.
            _request.setOperationCode(getPrivilege_OPCODE);
            SecurityManagerSEI_getPrivilege_RequestStruct _myRequest = new SecurityManagerSEI_getPrivilege_RequestStruct();
            // The privilege id is the single request part.
            _myRequest.setPrivilegeId_1(privilegeId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getPrivilege_getPrivilege_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Request serializer for getPrivilege, from _initialize.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Performs the exchange against the current endpoint.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_getPrivilege_ResponseStruct _result = (SecurityManagerSEI_getPrivilege_ResponseStruct) _responseObj;
            Privilege _myResult = _result.getResult();
            // The Privilege is returned as the struct holds it.
            return (com.jalnorex.soap.prospect.api.security.Privilege) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // JAXRPCException becomes a checked RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Looks up one role by id and returns the Role from the response struct.
     */
    public Role getRole(RoleId roleId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 20 selects the getRole deserializers.
            _request.setOperationCode(getRole_OPCODE);
            SecurityManagerSEI_getRole_RequestStruct _myRequest = new SecurityManagerSEI_getRole_RequestStruct();
            // The role id is the only request part.
            _myRequest.setRoleId_1(roleId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getRole_getRole_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Request serializer for getRole, from _initialize.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getRole_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Sends and parses the getRole exchange.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_getRole_ResponseStruct _result = (SecurityManagerSEI_getRole_ResponseStruct) _responseObj;
            Role _myResult = _result.getResult();
            // The Role is returned unchanged.
            return (com.jalnorex.soap.prospect.api.security.Role) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Runtime layer failures are turned into RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Lists the users known within one data source, returned as a UserArray.
     */
    public UserArray findUsersByDataSource(DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 21 routes the reply to _deserialize_findUsersByDataSource.
            _request.setOperationCode(findUsersByDataSource_OPCODE);
            SecurityManagerSEI_findUsersByDataSource_RequestStruct _myRequest = new SecurityManagerSEI_findUsersByDataSource_RequestStruct();
            // Here the data source id is part _1, because it is this operation's only argument.
            _myRequest.setDataSourceId_1(dataSourceId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findUsersByDataSource_findUsersByDataSource_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Request serializer for findUsersByDataSource, from _initialize.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Performs the exchange with the endpoint read now.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_findUsersByDataSource_ResponseStruct _result = (SecurityManagerSEI_findUsersByDataSource_ResponseStruct) _responseObj;
            UserArray _myResult = _result.getResult();
            // The UserArray is returned as delivered.
            return (com.jalnorex.soap.prospect.api.security.UserArray) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // JAXRPCException is wrapped into RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Asks whether a user holds a privilege. Unlike the ...ByDataSource queries, no data source id
     * is sent.
     */
    public boolean hasPrivilege(UserId userId, PrivilegeId privilegeId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 22 selects the hasPrivilege response and fault deserializers.
            _request.setOperationCode(hasPrivilege_OPCODE);
            SecurityManagerSEI_hasPrivilege_RequestStruct _myRequest = new SecurityManagerSEI_hasPrivilege_RequestStruct();
            // The user id is part _1 and the privilege id part _2.
            _myRequest.setUserId_1(userId);
            _myRequest.setPrivilegeId_2(privilegeId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_hasPrivilege_hasPrivilege_QNAME);
            _bodyBlock.setValue(_myRequest);
            // Request serializer for hasPrivilege, from _initialize.
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Sends the question and parses the boolean reply.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_hasPrivilege_ResponseStruct _result = (SecurityManagerSEI_hasPrivilege_ResponseStruct) _responseObj;
            // The result is read through isResult as a primitive, so the caller always gets true
            // or false and never null.
            boolean _myResult = _result.isResult();
            // The cast to boolean leaves the value unchanged.
            return (boolean) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Runtime layer failures reach the caller as RemoteException rather than as a false
            // answer.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Lists the privilege ids a user has within one data source, as a PrivilegeIdArray.
     */
    public PrivilegeIdArray findPrivilegesForUserByDataSource(UserId userId, DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 23 routes the reply to _deserialize_findPrivilegesForUserByDataSource.
            _request.setOperationCode(findPrivilegesForUserByDataSource_OPCODE);
            SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct _myRequest = new SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct();
            // The user id is part _1 and the data source id part _2.
            _myRequest.setUserId_1(userId);
            _myRequest.setDataSourceId_2(dataSourceId);
            // The element name identifies this privilege query in the body.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSource_QNAME);
            _bodyBlock.setValue(_myRequest);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Performs the exchange with the current endpoint.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct _result = (SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct) _responseObj;
            PrivilegeIdArray _myResult = _result.getResult();
            // The PrivilegeIdArray is returned as received.
            return (com.jalnorex.soap.prospect.api.security.PrivilegeIdArray) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // JAXRPCException becomes a RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Lists the ids of the groups a user belongs to within one data source, as a GroupIdArray.
     */
    public GroupIdArray findGroupsForUserByDataSource(UserId userId, DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Code 24, the highest, selects the last case in both reply hooks.
            _request.setOperationCode(findGroupsForUserByDataSource_OPCODE);
            SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct _myRequest = new SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct();
            // The user id is part _1 and the data source id part _2.
            _myRequest.setUserId_1(userId);
            _myRequest.setDataSourceId_2(dataSourceId);
            // The element name identifies this group query in the body.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSource_QNAME);
            _bodyBlock.setValue(_myRequest);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // Sends and parses the last operation's exchange.
            this._send((java.lang.String) _getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();            
            
            Object _responseObj = null;
            SOAPBlockInfo _responseBlock = _response.getBody();
            _responseObj = (Object) _responseBlock.getValue();
            if (_responseObj instanceof SOAPDeserializationState) {
                _responseObj = ((SOAPDeserializationState) _responseObj).getInstance();
            }
            SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct _result = (SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct) _responseObj;
            GroupIdArray _myResult = _result.getResult();
            // The GroupIdArray is returned exactly as delivered.
            return (com.jalnorex.soap.prospect.api.security.GroupIdArray) _myResult;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                Object headerFaultException = ((HeaderFaultException) e.detail).getObject();
                headerFaultException = (Object) ((SOAPHeaderBlockInfo) headerFaultException).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // Runtime layer failures are wrapped into RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * Called while a normal reply body is parsed. It reads back the operation code stored on this
     * call's request and hands the reader to the matching response deserializer. For example, a
     * hasPrivilege call stored 22, so case hasPrivilege_OPCODE runs _deserialize_hasPrivilege,
     * which reads hasPrivilegeResponse.
     */
    protected void _readFirstBodyElement(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        // The code comes from the request in the same state object, which is why every operation
        // sets it before sending.
        int operationCode = _state.getRequest().getOperationCode();
        // Each case calls exactly one _deserialize_ method and then breaks, so exactly one
        // response block is stored per reply.
        switch (operationCode) {
        // Code 0 reads a getGroupResponse element.
        case getGroup_OPCODE:
            _deserialize_getGroup(xmlReader, deserializationContext, _state);
            break;
        case removeGroup_OPCODE:
            _deserialize_removeGroup(xmlReader, deserializationContext, _state);
            break;
        case modifyUser_OPCODE:
            _deserialize_modifyUser(xmlReader, deserializationContext, _state);
            break;
        case findRolesForUserByDataSource_OPCODE:
            _deserialize_findRolesForUserByDataSource(xmlReader, deserializationContext, _state);
            break;
        case addRole_OPCODE:
            _deserialize_addRole(xmlReader, deserializationContext, _state);
            break;
        case findUsersInGroupByDataSource_OPCODE:
            _deserialize_findUsersInGroupByDataSource(xmlReader, deserializationContext, _state);
            break;
        case modifyRole_OPCODE:
            _deserialize_modifyRole(xmlReader, deserializationContext, _state);
            break;
        case getRoles_OPCODE:
            _deserialize_getRoles(xmlReader, deserializationContext, _state);
            break;
        case getUser_OPCODE:
            _deserialize_getUser(xmlReader, deserializationContext, _state);
            break;
        case getUserDataByDataSource_OPCODE:
            _deserialize_getUserDataByDataSource(xmlReader, deserializationContext, _state);
            break;
        case removeUser_OPCODE:
            _deserialize_removeUser(xmlReader, deserializationContext, _state);
            break;
        // Code 11 reads getGroupsResponse. This case is separate from code 0, so a list reply is
        // never read with the single-group serializer.
        case getGroups_OPCODE:
            _deserialize_getGroups(xmlReader, deserializationContext, _state);
            break;
        case deleteRole_OPCODE:
            _deserialize_deleteRole(xmlReader, deserializationContext, _state);
            break;
        case findUsersInRoleByDataSource_OPCODE:
            _deserialize_findUsersInRoleByDataSource(xmlReader, deserializationContext, _state);
            break;
        case getUsers_OPCODE:
            _deserialize_getUsers(xmlReader, deserializationContext, _state);
            break;
        case findDefaultGroupForUserByDataSource_OPCODE:
            _deserialize_findDefaultGroupForUserByDataSource(xmlReader, deserializationContext, _state);
            break;
        case getPrivileges_OPCODE:
            _deserialize_getPrivileges(xmlReader, deserializationContext, _state);
            break;
        case addGroup_OPCODE:
            _deserialize_addGroup(xmlReader, deserializationContext, _state);
            break;
        case addUser_OPCODE:
            _deserialize_addUser(xmlReader, deserializationContext, _state);
            break;
        case getPrivilege_OPCODE:
            _deserialize_getPrivilege(xmlReader, deserializationContext, _state);
            break;
        case getRole_OPCODE:
            _deserialize_getRole(xmlReader, deserializationContext, _state);
            break;
        case findUsersByDataSource_OPCODE:
            _deserialize_findUsersByDataSource(xmlReader, deserializationContext, _state);
            break;
        // Code 22 reads the boolean result struct.
        case hasPrivilege_OPCODE:
            _deserialize_hasPrivilege(xmlReader, deserializationContext, _state);
            break;
        case findPrivilegesForUserByDataSource_OPCODE:
            _deserialize_findPrivilegesForUserByDataSource(xmlReader, deserializationContext, _state);
            break;
        case findGroupsForUserByDataSource_OPCODE:
            _deserialize_findGroupsForUserByDataSource(xmlReader, deserializationContext, _state);
            break;
        // No operation declared here uses a code outside 0 to 24, so this branch is reached only
        // if a code is set without a matching case.
        default:
            // The code is reported as its decimal text under the key
            // sender.response.unrecognizedOperation. For example, code 25 gives "25".
            throw new SenderException("sender.response.unrecognizedOperation", Integer.toString(operationCode));
        }
    }
    
    /**
     * Reads the getGroup reply with its response serializer under the getGroupResponse name. It
     * then stores the result as the response body that getGroup unwraps.
     */
    private void _deserialize_getGroup(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        // The result may be the finished struct or a SOAPDeserializationState, which is why
        // getGroup checks for the latter before casting.
        Object resp = (Object) ns1_mySecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer.deserialize(ns1_getGroup_getGroupResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getGroup_getGroupResponse_QNAME);
        _bi.setValue(resp);
        // Replaces the response body. This block is what getGroup reads through getBody after
        // _send.
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads removeGroupResponse. The stored struct is then unwrapped and cast by removeGroup.
     */
    private void _deserialize_removeGroup(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer.deserialize(ns1_removeGroup_removeGroupResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_removeGroup_removeGroupResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads modifyUserResponse with the serializer set in _initialize. A null field here means
     * _initialize has not run.
     */
    private void _deserialize_modifyUser(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer.deserialize(ns1_modifyUser_modifyUserResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_modifyUser_modifyUserResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads findRolesForUserByDataSourceResponse. The stored struct supplies the RoleIdArray
     * returned to the caller.
     */
    private void _deserialize_findRolesForUserByDataSource(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_findRolesForUserByDataSource_findRolesForUserByDataSourceResponse_QNAME, 
                                                                                                                                xmlReader, 
                                                                                                                                deserializationContext);
        // The block is labeled with the same QName that was passed to deserialize.
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_findRolesForUserByDataSource_findRolesForUserByDataSourceResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads addRoleResponse and stores it as the response body.
     */
    private void _deserialize_addRole(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer.deserialize(ns1_addRole_addRoleResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_addRole_addRoleResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads findUsersInGroupByDataSourceResponse. Its struct holds the UserIdArray.
     */
    private void _deserialize_findUsersInGroupByDataSource(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSourceResponse_QNAME, 
                                                                                                                                  xmlReader, 
                                                                                                                                  deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSourceResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads modifyRoleResponse, kept separate from addRole's reply by code 6.
     */
    private void _deserialize_modifyRole(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer.deserialize(ns1_modifyRole_modifyRoleResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_modifyRole_modifyRoleResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads getRolesResponse. Its struct holds the RoleArray.
     */
    private void _deserialize_getRoles(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer.deserialize(ns1_getRoles_getRolesResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getRoles_getRolesResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads getUserResponse. Its struct holds the User.
     */
    private void _deserialize_getUser(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer.deserialize(ns1_getUser_getUserResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getUser_getUserResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads getUserDataByDataSourceResponse. Its struct holds the UserData.
     */
    private void _deserialize_getUserDataByDataSource(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_getUserDataByDataSource_getUserDataByDataSourceResponse_QNAME, 
                                                                                                                            xmlReader, 
                                                                                                                            deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getUserDataByDataSource_getUserDataByDataSourceResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads removeUserResponse and stores it as the body.
     */
    private void _deserialize_removeUser(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer.deserialize(ns1_removeUser_removeUserResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_removeUser_removeUserResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads getGroupsResponse. Its struct holds the GroupArray.
     */
    private void _deserialize_getGroups(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer.deserialize(ns1_getGroups_getGroupsResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getGroups_getGroupsResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads deleteRoleResponse and stores it as the body.
     */
    private void _deserialize_deleteRole(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer.deserialize(ns1_deleteRole_deleteRoleResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_deleteRole_deleteRoleResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads findUsersInRoleByDataSourceResponse. Its struct holds a UserIdArray.
     */
    private void _deserialize_findUsersInRoleByDataSource(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSourceResponse_QNAME, 
                                                                                                                                xmlReader, 
                                                                                                                                deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSourceResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads getUsersResponse. Its struct holds a UserArray.
     */
    private void _deserialize_getUsers(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer.deserialize(ns1_getUsers_getUsersResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getUsers_getUsersResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads findDefaultGroupForUserByDataSourceResponse. Its struct holds a single GroupId.
     */
    private void _deserialize_findDefaultGroupForUserByDataSource(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSourceResponse_QNAME, 
                                                                                                                                         xmlReader, 
                                                                                                                                         deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSourceResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads getPrivilegesResponse. Its struct holds the PrivilegeArray.
     */
    private void _deserialize_getPrivileges(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer.deserialize(ns1_getPrivileges_getPrivilegesResponse_QNAME, 
                                                                                                                   xmlReader, 
                                                                                                                   deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getPrivileges_getPrivilegesResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads addGroupResponse and stores it as the body.
     */
    private void _deserialize_addGroup(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer.deserialize(ns1_addGroup_addGroupResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_addGroup_addGroupResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads addUserResponse and stores it as the body.
     */
    private void _deserialize_addUser(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer.deserialize(ns1_addUser_addUserResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_addUser_addUserResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads getPrivilegeResponse. Its struct holds one Privilege.
     */
    private void _deserialize_getPrivilege(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer.deserialize(ns1_getPrivilege_getPrivilegeResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getPrivilege_getPrivilegeResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads getRoleResponse. Its struct holds one Role.
     */
    private void _deserialize_getRole(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer.deserialize(ns1_getRole_getRoleResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getRole_getRoleResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads findUsersByDataSourceResponse. Its struct holds a UserArray.
     */
    private void _deserialize_findUsersByDataSource(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_findUsersByDataSource_findUsersByDataSourceResponse_QNAME, 
                                                                                                                          xmlReader, 
                                                                                                                          deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_findUsersByDataSource_findUsersByDataSourceResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads hasPrivilegeResponse. Its struct is later read through isResult as a primitive
     * boolean.
     */
    private void _deserialize_hasPrivilege(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer.deserialize(ns1_hasPrivilege_hasPrivilegeResponse_QNAME, xmlReader, deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_hasPrivilege_hasPrivilegeResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads findPrivilegesForUserByDataSourceResponse. Its struct holds a PrivilegeIdArray.
     */
    private void _deserialize_findPrivilegesForUserByDataSource(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSourceResponse_QNAME, 
                                                                                                                                      xmlReader, 
                                                                                                                                      deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSourceResponse_QNAME);
        _bi.setValue(resp);
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Reads findGroupsForUserByDataSourceResponse. Its struct holds a GroupIdArray.
     */
    private void _deserialize_findGroupsForUserByDataSource(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        Object resp = (Object) ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSourceResponse_QNAME, 
                                                                                                                                  xmlReader, 
                                                                                                                                  deserializationContext);
        SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSourceResponse_QNAME);
        _bi.setValue(resp);
        // The last of the 25 body writers. Each one sets the response body exactly once per reply.
        _state.getResponse().setBody(_bi);
    }
    
    /**
     * Called when the reply body holds a fault. Like _readFirstBodyElement, it reads this call's
     * operation code and picks the one fault deserializer built for that operation. It returns
     * whatever that deserializer produced, or the base class result for a code without a case.
     */
    protected Object _readBodyFaultElement(XMLReader xmlReader, SOAPDeserializationContext deserializationContext, StreamingSenderState _state) throws Exception {
        // Stays null only on the default path, which returns early, so every matched case
        // overwrites it before the final return.
        Object _fault = null;
        int operationCode = _state.getRequest().getOperationCode();
        switch (operationCode) {
        // Each fault deserializer is called with a null name, so it does not check the element
        // name it is handed.
        case getGroup_OPCODE:
            _fault = (Object) mySecurityManagerSEI_getGroup_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case removeGroup_OPCODE:
            _fault = (Object) mySecurityManagerSEI_removeGroup_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case modifyUser_OPCODE:
            _fault = (Object) mySecurityManagerSEI_modifyUser_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case findRolesForUserByDataSource_OPCODE:
            _fault = (Object) mySecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case addRole_OPCODE:
            _fault = (Object) mySecurityManagerSEI_addRole_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case findUsersInGroupByDataSource_OPCODE:
            _fault = (Object) mySecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case modifyRole_OPCODE:
            _fault = (Object) mySecurityManagerSEI_modifyRole_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case getRoles_OPCODE:
            _fault = (Object) mySecurityManagerSEI_getRoles_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case getUser_OPCODE:
            _fault = (Object) mySecurityManagerSEI_getUser_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case getUserDataByDataSource_OPCODE:
            _fault = (Object) mySecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case removeUser_OPCODE:
            _fault = (Object) mySecurityManagerSEI_removeUser_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case getGroups_OPCODE:
            _fault = (Object) mySecurityManagerSEI_getGroups_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case deleteRole_OPCODE:
            _fault = (Object) mySecurityManagerSEI_deleteRole_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case findUsersInRoleByDataSource_OPCODE:
            _fault = (Object) mySecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer.deserialize(null, 
                                                                                                                xmlReader, 
                                                                                                                deserializationContext);
            break;
        case getUsers_OPCODE:
            _fault = (Object) mySecurityManagerSEI_getUsers_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case findDefaultGroupForUserByDataSource_OPCODE:
            _fault = (Object) mySecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer.deserialize(null, 
                                                                                                                         xmlReader, 
                                                                                                                         deserializationContext);
            break;
        case getPrivileges_OPCODE:
            _fault = (Object) mySecurityManagerSEI_getPrivileges_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case addGroup_OPCODE:
            _fault = (Object) mySecurityManagerSEI_addGroup_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case addUser_OPCODE:
            _fault = (Object) mySecurityManagerSEI_addUser_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case getPrivilege_OPCODE:
            _fault = (Object) mySecurityManagerSEI_getPrivilege_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case getRole_OPCODE:
            _fault = (Object) mySecurityManagerSEI_getRole_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case findUsersByDataSource_OPCODE:
            _fault = (Object) mySecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        // Code 22's fault is read by the hasPrivilege fault deserializer, never by the boolean
        // response serializer.
        case hasPrivilege_OPCODE:
            _fault = (Object) mySecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer.deserialize(null, xmlReader, deserializationContext);
            break;
        case findPrivilegesForUserByDataSource_OPCODE:
            _fault = (Object) mySecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer.deserialize(null, 
                                                                                                                      xmlReader, 
                                                                                                                      deserializationContext);
            break;
        case findGroupsForUserByDataSource_OPCODE:
            _fault = (Object) mySecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer.deserialize(null, 
                                                                                                                  xmlReader, 
                                                                                                                  deserializationContext);
            break;
        // An unmatched code is handed to the base class's own fault reading rather than raising
        // SenderException, unlike the response hook.
        default:
            return super._readBodyFaultElement(xmlReader, deserializationContext, _state);
        }
        // Returns the deserialized fault object for the matched operation.
        return _fault;
    }
    
    /**
     * A null default envelope encoding style. Only the base class reads this value.
     */
    protected java.lang.String _getDefaultEnvelopeEncodingStyle() {
        return null;
    }
    
    /**
     * Returns an empty string as the implicit envelope encoding style, the same string passed as
     * the encoding argument to every registry lookup in _initialize.
     */
    public java.lang.String _getImplicitEnvelopeEncodingStyle() {
        return "";
    }
    
    /**
     * Reports the SOAP encoding namespace as this stub's encoding style. The value is fixed and
     * cannot be changed, as the next method shows.
     */
    public java.lang.String _getEncodingStyle() {
        return "http://schemas.xmlsoap.org/soap/encoding/";
    }
    
    /**
     * The encoding style is fixed. Any attempt to set it throws UnsupportedOperationException,
     * whatever the argument.
     */
    public void _setEncodingStyle(java.lang.String encodingStyle) {
        throw new UnsupportedOperationException("cannot set encoding style");
    }
    
    /**
     * Returns the shared static array itself, not a copy.
     */
    protected java.lang.String[] _getNamespaceDeclarations() {
        return myNamespace_declarations;
    }
    
    /**
     * Returns the shared empty array, so no header is reported as understood.
     */
    public javax.xml.namespace.QName[] _getUnderstoodHeaders() {
        return understoodHeaderNames;
    }
    
    /**
     * Fills the 50 request and response serializer fields from the registry, then passes the
     * registry to each of the 25 fault deserializers. It must run once before any operation,
     * because until then every literal serializer field is null.
     */
    public void _initialize(InternalTypeMappingRegistry registry) throws Exception {
        // The base class is initialized with the same registry before this class's own lookups.
        super._initialize(registry);
        // Each lookup asks for the serializer of one struct class under its _TYPE_ QName, with an
        // empty-string encoding argument, and casts the answer to CombinedSerializer. A serializer
        // of another kind would fail the cast with ClassCastException, which leaves _initialize
        // through its throws clause.
        ns1_mySecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                       SecurityManagerSEI_getPrivilege_ResponseStruct.class, 
                                                                                                                                                       ns1_getPrivilegeResponse_TYPE_QNAME);
        // Each field is written once here and read only by its own operation. Because no lookup
        // uses another's result, the order of these assignments does not matter.
        ns1_mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                                 SecurityManagerSEI_getUserDataByDataSource_ResponseStruct.class, 
                                                                                                                                                                 ns1_getUserDataByDataSourceResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                               SecurityManagerSEI_findUsersByDataSource_RequestStruct.class, 
                                                                                                                                                               ns1_findUsersByDataSource_TYPE_QNAME);
        ns1_mySecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                     SecurityManagerSEI_hasPrivilege_RequestStruct.class, 
                                                                                                                                                     ns1_hasPrivilege_TYPE_QNAME);
        ns1_mySecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                     SecurityManagerSEI_modifyRole_RequestStruct.class, 
                                                                                                                                                     ns1_modifyRole_TYPE_QNAME);
        ns1_mySecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                       SecurityManagerSEI_modifyRole_ResponseStruct.class, 
                                                                                                                                                       ns1_modifyRoleResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                     SecurityManagerSEI_deleteRole_ResponseStruct.class, 
                                                                                                                                                     ns1_deleteRoleResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                                       SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct.class, 
                                                                                                                                                                       ns1_findRolesForUserByDataSource_TYPE_QNAME);
        // The getUser request serializer, keyed by the getUser type QName and its request struct
        // class.
        ns1_mySecurityManagerSEI_getUser_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                               SecurityManagerSEI_getUser_RequestStruct.class, 
                                                                                                                                               ns1_getUser_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                                   SecurityManagerSEI_getUserDataByDataSource_RequestStruct.class, 
                                                                                                                                                                   ns1_getUserDataByDataSource_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                   SecurityManagerSEI_getRole_ResponseStruct.class, 
                                                                                                                                                   ns1_getRoleResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                                         SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct.class, 
                                                                                                                                                                         ns1_findGroupsForUserByDataSourceResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                   SecurityManagerSEI_getGroups_ResponseStruct.class, 
                                                                                                                                                   ns1_getGroupsResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                     SecurityManagerSEI_getPrivilege_RequestStruct.class, 
                                                                                                                                                     ns1_getPrivilege_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                                                 SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct.class, 
                                                                                                                                                                                 ns1_findDefaultGroupForUserByDataSource_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                                                     SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct.class, 
                                                                                                                                                                                     ns1_findPrivilegesForUserByDataSourceResponse_TYPE_QNAME);
        // getGroup's request serializer. Until this line runs, a getGroup call has no serializer
        // for its body block.
        ns1_mySecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                 SecurityManagerSEI_getGroup_RequestStruct.class, 
                                                                                                                                                 ns1_getGroup_TYPE_QNAME);
        ns1_mySecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                 SecurityManagerSEI_addUser_ResponseStruct.class, 
                                                                                                                                                 ns1_addUserResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                       SecurityManagerSEI_removeGroup_RequestStruct.class, 
                                                                                                                                                       ns1_removeGroup_TYPE_QNAME);
        ns1_mySecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                     SecurityManagerSEI_removeUser_ResponseStruct.class, 
                                                                                                                                                     ns1_removeUserResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                                     SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct.class, 
                                                                                                                                                                     ns1_findUsersInRoleByDataSource_TYPE_QNAME);
        ns1_mySecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                   SecurityManagerSEI_addRole_ResponseStruct.class, 
                                                                                                                                                   ns1_addRoleResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                   SecurityManagerSEI_getRoles_ResponseStruct.class, 
                                                                                                                                                   ns1_getRolesResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                         SecurityManagerSEI_getPrivileges_RequestStruct.class, 
                                                                                                                                                         ns1_getPrivileges_TYPE_QNAME);
        ns1_mySecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                     SecurityManagerSEI_modifyUser_RequestStruct.class, 
                                                                                                                                                     ns1_modifyUser_TYPE_QNAME);
        ns1_mySecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                   SecurityManagerSEI_addGroup_ResponseStruct.class, 
                                                                                                                                                   ns1_addGroupResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                         SecurityManagerSEI_removeGroup_ResponseStruct.class, 
                                                                                                                                                         ns1_removeGroupResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_addUser_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                               SecurityManagerSEI_addUser_RequestStruct.class, 
                                                                                                                                               ns1_addUser_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                                         SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct.class, 
                                                                                                                                                                         ns1_findUsersInRoleByDataSourceResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                   SecurityManagerSEI_deleteRole_RequestStruct.class, 
                                                                                                                                                   ns1_deleteRole_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                                       SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct.class, 
                                                                                                                                                                       ns1_findGroupsForUserByDataSource_TYPE_QNAME);
        // removeUser's request serializer.
        ns1_mySecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                   SecurityManagerSEI_removeUser_RequestStruct.class, 
                                                                                                                                                   ns1_removeUser_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                 SecurityManagerSEI_getGroups_RequestStruct.class, 
                                                                                                                                                 ns1_getGroups_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                               SecurityManagerSEI_findUsersByDataSource_ResponseStruct.class, 
                                                                                                                                                               ns1_findUsersByDataSourceResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                 SecurityManagerSEI_addGroup_RequestStruct.class, 
                                                                                                                                                 ns1_addGroup_TYPE_QNAME);
        ns1_mySecurityManagerSEI_addRole_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                               SecurityManagerSEI_addRole_RequestStruct.class, 
                                                                                                                                               ns1_addRole_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getRole_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                               SecurityManagerSEI_getRole_RequestStruct.class, 
                                                                                                                                               ns1_getRole_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                 SecurityManagerSEI_getUser_ResponseStruct.class, 
                                                                                                                                                 ns1_getUserResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                   SecurityManagerSEI_getUsers_ResponseStruct.class, 
                                                                                                                                                   ns1_getUsersResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                                         SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct.class, 
                                                                                                                                                                         ns1_findRolesForUserByDataSourceResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                       SecurityManagerSEI_modifyUser_ResponseStruct.class, 
                                                                                                                                                       ns1_modifyUserResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                         SecurityManagerSEI_getPrivileges_ResponseStruct.class, 
                                                                                                                                                         ns1_getPrivilegesResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                 SecurityManagerSEI_getRoles_RequestStruct.class, 
                                                                                                                                                 ns1_getRoles_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                                                 SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct.class, 
                                                                                                                                                                                 ns1_findPrivilegesForUserByDataSource_TYPE_QNAME);
        // hasPrivilege's response serializer, used to read the struct that holds the boolean
        // result.
        ns1_mySecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                       SecurityManagerSEI_hasPrivilege_ResponseStruct.class, 
                                                                                                                                                       ns1_hasPrivilegeResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                                       SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct.class, 
                                                                                                                                                                       ns1_findUsersInGroupByDataSource_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                                                   SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct.class, 
                                                                                                                                                                                   ns1_findDefaultGroupForUserByDataSourceResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                 SecurityManagerSEI_getUsers_RequestStruct.class, 
                                                                                                                                                 ns1_getUsers_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                 SecurityManagerSEI_getGroup_ResponseStruct.class, 
                                                                                                                                                 ns1_getGroupResponse_TYPE_QNAME);
        // Last of the 50 lookups, 25 for requests and 25 for responses. After it, each fault
        // deserializer receives the registry through Initializable.
        ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer("", 
                                                                                                                                                                         SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct.class, 
                                                                                                                                                                         ns1_findUsersInGroupByDataSourceResponse_TYPE_QNAME);
        ((Initializable) mySecurityManagerSEI_getGroup_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_removeGroup_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_modifyUser_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_addRole_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_modifyRole_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_getRoles_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_getUser_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_removeUser_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_getGroups_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_deleteRole_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_getUsers_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_getPrivileges_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_addGroup_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_addUser_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_getPrivilege_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_getRole_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) mySecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
    }
}
