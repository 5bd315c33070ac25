/*
 * Client-side proxy that turns each call on the security interface into one literal SOAP request,
 * then turns the reply back into a Java value or exception. Every public operation follows the
 * same path: _start opens a per-call StreamingSenderState, the operation code is written onto its
 * request, and the arguments are packed into a request struct under a named body element. _send
 * then posts that to the address in ENDPOINT_ADDRESS_PROPERTY, and the result is read from the
 * response struct. While the reply is read, _readFirstBodyElement and _readBodyFaultElement switch
 * on that same operation code to pick the matching response or fault serializer. The request and
 * response serializers are only assigned by _initialize from a type mapping registry, so
 * _initialize must run before any operation is invoked.
 */
package com.jalnorex.soap.prospect.api.security;

import com.sun.xml.rpc.client.SenderException;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.ReferenceableSerializerImpl;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.InternalSOAPMessage;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.util.HeaderFaultException;
import com.jalnorex.soap.common.exception.LocalizedException;
import com.jalnorex.soap.prospect.api.datasource.DataSourceId;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerChain;

public class SecurityManagerSEI_Stub extends StubBase implements SecurityManagerSEI {

    /**
     * Qualified name of the port, built in the same namespace as every operation element and type
     * name declared at the bottom of the class.
     */
    private final static QName _portName =
    new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security","SecurityManagerSEIPort");

    // operation numbers
    private static final int getRole_OPCODE = 0;
    /**
     * Operation codes run from 0 for getRole to 24 for findUsersInGroupByDataSource, one per
     * public operation. Each method stores its code on the request, and both read-side switches
     * dispatch on it. The values must therefore stay distinct, and a new operation needs a new
     * code plus a case in each switch.
     */
    private static final int deleteRole_OPCODE = 1;
    private static final int getGroup_OPCODE = 2;
    private static final int findGroupsForUserByDataSource_OPCODE = 3;
    private static final int addRole_OPCODE = 4;
    private static final int getPrivilege_OPCODE = 5;
    private static final int hasPrivilege_OPCODE = 6;
    private static final int modifyRole_OPCODE = 7;
    private static final int modifyUser_OPCODE = 8;
    private static final int findRolesForUserByDataSource_OPCODE = 9;
    private static final int getRoles_OPCODE = 10;
    private static final int getPrivileges_OPCODE = 11;
    private static final int removeGroup_OPCODE = 12;
    private static final int addUser_OPCODE = 13;
    private static final int findUsersByDataSource_OPCODE = 14;
    private static final int getUserDataByDataSource_OPCODE = 15;
    private static final int addGroup_OPCODE = 16;
    private static final int findDefaultGroupForUserByDataSource_OPCODE = 17;
    private static final int findPrivilegesForUserByDataSource_OPCODE = 18;
    private static final int getUser_OPCODE = 19;
    private static final int getUsers_OPCODE = 20;
    private static final int getGroups_OPCODE = 21;
    private static final int removeUser_OPCODE = 22;
    private static final int findUsersInRoleByDataSource_OPCODE = 23;
    /**
     * Highest code in use. _readFirstBodyElement raises SenderException for any code outside 0 to
     * 24, while _readBodyFaultElement hands such codes to the base class.
     */
    private static final int findUsersInGroupByDataSource_OPCODE = 24;

    // SOAP Serializers
    private final CombinedSerializer mySecurityManagerSEI_getRole_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getRole_Fault_SOAPSerializer(true, false));
    /**
     * One fault serializer per operation, each wrapping that operation's fault serializer in a
     * ReferenceableSerializerImpl with false as its first argument. Unlike the literal body
     * serializers further down, these are built with the instance, and _initialize then hands each
     * of them the registry through Initializable.
     */
    private final CombinedSerializer mySecurityManagerSEI_deleteRole_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_deleteRole_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_getGroup_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getGroup_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_addRole_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_addRole_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_getPrivilege_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getPrivilege_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_modifyRole_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_modifyRole_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_modifyUser_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_modifyUser_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_getRoles_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getRoles_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_getPrivileges_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getPrivileges_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_removeGroup_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_removeGroup_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_addUser_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_addUser_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_addGroup_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_addGroup_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_getUser_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getUser_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_getUsers_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getUsers_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_getGroups_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getGroups_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_removeUser_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_removeUser_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer mySecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer(true, false));
    /**
     * Last of the 25 fault serializers. Each one here must line up with a case in
     * _readBodyFaultElement and an initialize call in _initialize, otherwise a fault for that
     * operation is not read by its own serializer.
     */
    private final CombinedSerializer mySecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer(true, false));
    

    // Constructors
    public SecurityManagerSEI_Stub(HandlerChain handlerChain) {
        // Passing the chain to the base class makes it the _handlerChain that every operation
        // passes to _start, so each request and reply goes through the same handlers.
        super(handlerChain);
        // Sets the initial endpoint address. Each operation reads ENDPOINT_ADDRESS_PROPERTY again
        // when it calls _send, so changing the property through _setProperty after construction
        // redirects every later call.
        _setProperty(ENDPOINT_ADDRESS_PROPERTY, "REPLACE_WITH_ACTUAL_URL");
    }

    // Methods

    public Role getRole(RoleId roleId) throws LocalizedException, RemoteException {
        // Fetches one role by id. The state returned by _start holds this call's request and
        // response and lives only in this method. The catch clauses below decide what the caller
        // sees. LocalizedException and RemoteException pass through unchanged, and JAXRPCException
        // is turned into a RemoteException. Other checked exceptions are wrapped the same way, and
        // the remaining runtime exceptions are rethrown as they are.
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            // The code stored here is what _readFirstBodyElement and _readBodyFaultElement read
            // back when the reply arrives, so it must be set before _send. With getRole_OPCODE
            // (0), a normal reply is decoded by _deserialize_getRole.
            _request.setOperationCode(getRole_OPCODE);
            SecurityManagerSEI_getRole_RequestStruct _myRequestStruct = new SecurityManagerSEI_getRole_RequestStruct();
            // The struct holds the only argument. If roleId is null, it is stored as null, and the
            // serializer decides how that is written.
            _myRequestStruct.setRoleId_1(roleId);
            // The body element uses the getRole element name, while the serializer was fetched in
            // _initialize under the getRole type name with the same local name. Until _initialize
            // runs, this serializer field is still null.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getRole_getRole_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getRole_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            // An empty SOAPAction value is set on this call's own message context, so it applies
            // only to the request built here.
            _state.getMessageContext().setProperty("http.soap.action", "");
            // The endpoint is read at this point, not at construction. The cast assumes the
            // property holds a String, so a different type set through _setProperty ends as a
            // ClassCastException, which the last catch clause rethrows unchanged.
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            // After _send returns, the response in _state carries the body block that
            // _deserialize_getRole built from the getRoleResponse element.
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_getRole_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            // The body value is either the response struct itself or a SOAPDeserializationState
            // standing for it, and getInstance yields the struct in the second case. A reply
            // holding some other type fails the cast with ClassCastException.
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_getRole_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_getRole_ResponseStruct)_responseObj;
            // Whatever role the response struct holds, including null, is returned without any
            // further check or copy.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            // This clause is listed before the generic Exception clause, so a LocalizedException
            // reaches the caller as the same object instead of being wrapped in a RemoteException.
            throw e;
        } catch (RemoteException e) { 
            // When the detail of the RemoteException is a HeaderFaultException, the header block
            // behind it is fetched and its value read. In either case the same RemoteException
            // object is rethrown to the caller.
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            // JAXRPCException is unchecked, so without this clause it would reach the final clause
            // and escape as a RuntimeException. Here it becomes a RemoteException whose message
            // and cause come from the original.
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            // Runtime exceptions other than JAXRPCException, such as a ClassCastException from an
            // unexpected reply type, propagate unwrapped.
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            // Any other checked exception raised above is wrapped, so the method never throws
            // anything checked beyond LocalizedException and RemoteException.
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Deletes a role by id with the same send sequence as getRole. The reply is still decoded and
     * cast to the deleteRole response struct, so a reply of the wrong type fails with
     * ClassCastException. Once the cast succeeds, the struct's contents are not used and the
     * method simply returns.
     */
    public void deleteRole(RoleId roleId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            // deleteRole_OPCODE is 1, so the reply goes to _deserialize_deleteRole and a fault
            // body to the deleteRole fault serializer.
            _request.setOperationCode(deleteRole_OPCODE);
            SecurityManagerSEI_deleteRole_RequestStruct _myRequestStruct = new SecurityManagerSEI_deleteRole_RequestStruct();
            _myRequestStruct.setRoleId_1(roleId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_deleteRole_deleteRole_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_deleteRole_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            // The unwrap step is kept even though no result is read, because the cast is what
            // confirms the reply was a deleteRoleResponse.
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_deleteRole_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_deleteRole_ResponseStruct)_responseObj;
            // Success is signalled only by reaching this point without an exception; the caller
            // gets no confirmation value.
            return;
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            // Same conversion as in getRole: an unchecked JAXRPCException becomes a checked
            // RemoteException that keeps the original as its cause.
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Looks up one group by id. With opcode 2, the reply is routed to _deserialize_getGroup and
     * any fault body to the getGroup fault serializer. The group returned is the value held by the
     * decoded getGroupResponse struct.
     */
    public Group getGroup(GroupId groupId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            _request.setOperationCode(getGroup_OPCODE);
            SecurityManagerSEI_getGroup_RequestStruct _myRequestStruct = new SecurityManagerSEI_getGroup_RequestStruct();
            // The id is the struct's only field. The getGroup request serializer fetched in
            // _initialize writes it out under the getGroup element.
            _myRequestStruct.setGroupId_1(groupId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getGroup_getGroup_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_getGroup_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_getGroup_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_getGroup_ResponseStruct)_responseObj;
            // No conversion happens here: the Group object built by the response serializer is
            // handed back as is, including a null result.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            // Converting JAXRPCException here keeps the caller's view of failure limited to the
            // two declared checked exceptions.
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Finds the group ids of one user within one data source. Both arguments go into the request
     * struct in parameter order: the user id as the first field and the data source id as the
     * second. The GroupIdArray returned is whatever the response struct holds, with no copying or
     * filtering done here.
     */
    public GroupIdArray findGroupsForUserByDataSource(UserId userId, DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            // Opcode 3 ties this request to _deserialize_findGroupsForUserByDataSource and to the
            // matching fault serializer.
            _request.setOperationCode(findGroupsForUserByDataSource_OPCODE);
            SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct _myRequestStruct = new SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct();
            // Each argument has its own setter, and neither is checked for null before the struct
            // is attached to the body block.
            _myRequestStruct.setUserId_1(userId);
            _myRequestStruct.setDataSourceId_2(dataSourceId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSource_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct)_responseObj;
            // The array object comes straight from the response struct, so an empty result arrives
            // as whatever the serializer produced for an empty list.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Sends a whole Role object, not an id. Like deleteRole, it returns nothing once the reply
     * decodes as an addRoleResponse struct, so the caller learns of a failure only through an
     * exception.
     */
    public void addRole(Role role) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            _request.setOperationCode(addRole_OPCODE);
            SecurityManagerSEI_addRole_RequestStruct _myRequestStruct = new SecurityManagerSEI_addRole_RequestStruct();
            // The Role is placed in the struct as given, and the addRole request serializer
            // decides how each of its fields is written.
            _myRequestStruct.setRole_1(role);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_addRole_addRole_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_addRole_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_addRole_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_addRole_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_addRole_ResponseStruct)_responseObj;
            // Reaching this return means the reply decoded and passed the cast to the addRole
            // response struct.
            return;
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Fetches one privilege by id, using opcode 5. The sequence matches getRole; only the struct
     * types, element names and serializers differ.
     */
    public Privilege getPrivilege(PrivilegeId privilegeId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            // If this code and the body element below ever named different operations, the request
            // would go out as one operation while the reply was decoded as another.
            _request.setOperationCode(getPrivilege_OPCODE);
            SecurityManagerSEI_getPrivilege_RequestStruct _myRequestStruct = new SecurityManagerSEI_getPrivilege_RequestStruct();
            _myRequestStruct.setPrivilegeId_1(privilegeId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getPrivilege_getPrivilege_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_getPrivilege_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_getPrivilege_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_getPrivilege_ResponseStruct)_responseObj;
            // The Privilege from the response struct is returned directly.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Asks whether a user holds a privilege. Unlike the other queries, the answer is a primitive
     * boolean, so it can never be null. A failure shows up as an exception rather than as false.
     */
    public boolean hasPrivilege(UserId userId, PrivilegeId privilegeId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            _request.setOperationCode(hasPrivilege_OPCODE);
            SecurityManagerSEI_hasPrivilege_RequestStruct _myRequestStruct = new SecurityManagerSEI_hasPrivilege_RequestStruct();
            // The user id is the first struct field and the privilege id the second, matching the
            // method's parameter order.
            _myRequestStruct.setUserId_1(userId);
            _myRequestStruct.setPrivilegeId_2(privilegeId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_hasPrivilege_hasPrivilege_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_hasPrivilege_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_hasPrivilege_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_hasPrivilege_ResponseStruct)_responseObj;
            // isResult is used here instead of getResult because the response struct exposes a
            // boolean result.
            return _myResponseStruct.isResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Sends a changed Role under opcode 7 and returns once a modifyRoleResponse struct decodes.
     * The call has the same shape as addRole and differs only in the operation code, struct types
     * and element names.
     */
    public void modifyRole(Role role) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            _request.setOperationCode(modifyRole_OPCODE);
            SecurityManagerSEI_modifyRole_RequestStruct _myRequestStruct = new SecurityManagerSEI_modifyRole_RequestStruct();
            // The Role goes into the modifyRole request struct. The addRole struct is a separate
            // type, so the two operations cannot share request structs.
            _myRequestStruct.setRole_1(role);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_modifyRole_modifyRole_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_modifyRole_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_modifyRole_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_modifyRole_ResponseStruct)_responseObj;
            // As with the other void operations, only the successful cast is needed before
            // returning.
            return;
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Sends a User together with a String as the struct's first and second fields. The String is
     * passed on exactly as given, including null, and nothing is done to it here. The method
     * returns once a modifyUserResponse struct decodes.
     */
    public void modifyUser(User user, String string) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            _request.setOperationCode(modifyUser_OPCODE);
            SecurityManagerSEI_modifyUser_RequestStruct _myRequestStruct = new SecurityManagerSEI_modifyUser_RequestStruct();
            // The two fields are set separately, so both must be assigned before the struct is
            // placed in the body block below.
            _myRequestStruct.setUser_1(user);
            _myRequestStruct.setString_2(string);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_modifyUser_modifyUser_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_modifyUser_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_modifyUser_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_modifyUser_ResponseStruct)_responseObj;
            // Returns without reading the response struct; an error from the service can only
            // reach the caller through the catch clauses.
            return;
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Finds the role ids of one user within one data source (opcode 9). The shape is the same as
     * findGroupsForUserByDataSource, but the request struct, element name and response type are
     * the role versions.
     */
    public RoleIdArray findRolesForUserByDataSource(UserId userId, DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            // Code 9 selects _deserialize_findRolesForUserByDataSource when the reply is read.
            _request.setOperationCode(findRolesForUserByDataSource_OPCODE);
            SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct _myRequestStruct = new SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct();
            _myRequestStruct.setUserId_1(userId);
            _myRequestStruct.setDataSourceId_2(dataSourceId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findRolesForUserByDataSource_findRolesForUserByDataSource_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct)_responseObj;
            // Returns the RoleIdArray held by the decoded response struct without any copying.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Lists every role and takes no arguments. The request struct is still created and sent,
     * because the getRoles element name is what sets this body apart from the other parameterless
     * calls.
     */
    public RoleArray getRoles() throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            _request.setOperationCode(getRoles_OPCODE);
            // The struct has no fields set, so the body carries only the empty getRoles element as
            // written by its serializer.
            SecurityManagerSEI_getRoles_RequestStruct _myRequestStruct = new SecurityManagerSEI_getRoles_RequestStruct();
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getRoles_getRoles_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_getRoles_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_getRoles_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_getRoles_ResponseStruct)_responseObj;
            // The RoleArray comes from the getRolesResponse struct unchanged.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Lists every privilege under opcode 11. Like getRoles, it sends an empty request struct and
     * returns the array held by the response struct.
     */
    public PrivilegeArray getPrivileges() throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            _request.setOperationCode(getPrivileges_OPCODE);
            // No setter is called: getPrivileges takes no arguments, so the struct is sent with no
            // fields set.
            SecurityManagerSEI_getPrivileges_RequestStruct _myRequestStruct = new SecurityManagerSEI_getPrivileges_RequestStruct();
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getPrivileges_getPrivileges_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_getPrivileges_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_getPrivileges_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_getPrivileges_ResponseStruct)_responseObj;
            // The PrivilegeArray is returned exactly as the response serializer built it.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Removes a group by id (opcode 12) and returns nothing once a removeGroupResponse struct
     * decodes.
     */
    public void removeGroup(GroupId groupId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            _request.setOperationCode(removeGroup_OPCODE);
            SecurityManagerSEI_removeGroup_RequestStruct _myRequestStruct = new SecurityManagerSEI_removeGroup_RequestStruct();
            // The id passed in is the struct's only field.
            _myRequestStruct.setGroupId_1(groupId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_removeGroup_removeGroup_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_removeGroup_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_removeGroup_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_removeGroup_ResponseStruct)_responseObj;
            // A successful return only means the reply decoded as removeGroupResponse, since no
            // value is read from it.
            return;
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Has the same two-argument shape as modifyUser, but uses addUser_OPCODE (13) and the addUser
     * element name. If the element name and the operation code came from different operations, one
     * operation would be sent while its reply was decoded as the other.
     */
    public void addUser(User user, String string) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            _request.setOperationCode(addUser_OPCODE);
            SecurityManagerSEI_addUser_RequestStruct _myRequestStruct = new SecurityManagerSEI_addUser_RequestStruct();
            _myRequestStruct.setUser_1(user);
            // The String goes into the second field exactly as passed, with no trimming or null
            // check here.
            _myRequestStruct.setString_2(string);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_addUser_addUser_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_addUser_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_addUser_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_addUser_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_addUser_ResponseStruct)_responseObj;
            return;
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Lists the users of one data source (opcode 14). The data source id is the struct's only
     * field, and the UserArray comes from the response struct.
     */
    public UserArray findUsersByDataSource(DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            _request.setOperationCode(findUsersByDataSource_OPCODE);
            SecurityManagerSEI_findUsersByDataSource_RequestStruct _myRequestStruct = new SecurityManagerSEI_findUsersByDataSource_RequestStruct();
            // This struct's data source id is its first and only field; in the two-argument
            // operations it is the second.
            _myRequestStruct.setDataSourceId_1(dataSourceId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findUsersByDataSource_findUsersByDataSource_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_findUsersByDataSource_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_findUsersByDataSource_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_findUsersByDataSource_ResponseStruct)_responseObj;
            // Returns the UserArray from the findUsersByDataSource response struct unchanged.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Fetches user data for one user within one data source (opcode 15), with the user id as the
     * first field and the data source id as the second.
     */
    public UserData getUserDataByDataSource(UserId userId, DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            // Code 15 routes the reply to _deserialize_getUserDataByDataSource and any fault to
            // its own fault serializer.
            _request.setOperationCode(getUserDataByDataSource_OPCODE);
            SecurityManagerSEI_getUserDataByDataSource_RequestStruct _myRequestStruct = new SecurityManagerSEI_getUserDataByDataSource_RequestStruct();
            _myRequestStruct.setUserId_1(userId);
            _myRequestStruct.setDataSourceId_2(dataSourceId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getUserDataByDataSource_getUserDataByDataSource_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_getUserDataByDataSource_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_getUserDataByDataSource_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_getUserDataByDataSource_ResponseStruct)_responseObj;
            // The UserData object built by the response serializer is returned as is.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Sends a whole Group (opcode 16) and returns once an addGroupResponse struct decodes, in the
     * same way as addRole.
     */
    public void addGroup(Group group) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            _request.setOperationCode(addGroup_OPCODE);
            SecurityManagerSEI_addGroup_RequestStruct _myRequestStruct = new SecurityManagerSEI_addGroup_RequestStruct();
            // The Group object is the struct's only field.
            _myRequestStruct.setGroup_1(group);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_addGroup_addGroup_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_addGroup_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_addGroup_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_addGroup_ResponseStruct)_responseObj;
            // Reaching here means the decoded reply passed the cast to the addGroup response
            // struct.
            return;
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Finds the default group of one user within one data source (opcode 17). It returns a single
     * GroupId rather than an array.
     */
    public GroupId findDefaultGroupForUserByDataSource(UserId userId, DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            // Code 17 picks _deserialize_findDefaultGroupForUserByDataSource when the reply
            // arrives.
            _request.setOperationCode(findDefaultGroupForUserByDataSource_OPCODE);
            SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct _myRequestStruct = new SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct();
            _myRequestStruct.setUserId_1(userId);
            _myRequestStruct.setDataSourceId_2(dataSourceId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSource_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct)_responseObj;
            // A single GroupId, possibly null if the response struct holds none, is returned
            // directly.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Finds the privilege ids of one user within one data source (opcode 18), with the same
     * argument order as the other lookups by user and data source.
     */
    public PrivilegeIdArray findPrivilegesForUserByDataSource(UserId userId, DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            // Code 18 ties this request to the findPrivilegesForUserByDataSource response and
            // fault serializers.
            _request.setOperationCode(findPrivilegesForUserByDataSource_OPCODE);
            SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct _myRequestStruct = new SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct();
            _myRequestStruct.setUserId_1(userId);
            _myRequestStruct.setDataSourceId_2(dataSourceId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSource_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct)_responseObj;
            // The PrivilegeIdArray is returned as held by the response struct.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Fetches one user by id (opcode 19). For example, a reply for this call is decoded by
     * _deserialize_getUser, because case 19 in _readFirstBodyElement calls it.
     */
    public User getUser(UserId userId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            // Setting code 19 here is what makes case getUser_OPCODE in both read-side switches
            // apply to this call.
            _request.setOperationCode(getUser_OPCODE);
            SecurityManagerSEI_getUser_RequestStruct _myRequestStruct = new SecurityManagerSEI_getUser_RequestStruct();
            _myRequestStruct.setUserId_1(userId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getUser_getUser_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getUser_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_getUser_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_getUser_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_getUser_ResponseStruct)_responseObj;
            // The User object from the response struct is returned unchanged.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Lists every user (opcode 20) with an empty request struct. The result type is the same
     * UserArray that findUsersByDataSource returns.
     */
    public UserArray getUsers() throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            _request.setOperationCode(getUsers_OPCODE);
            // No fields are set, because getUsers takes no arguments.
            SecurityManagerSEI_getUsers_RequestStruct _myRequestStruct = new SecurityManagerSEI_getUsers_RequestStruct();
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getUsers_getUsers_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_getUsers_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_getUsers_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_getUsers_ResponseStruct)_responseObj;
            // The UserArray comes from the getUsersResponse struct unchanged.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Lists every group (opcode 21) with an empty request struct, in the same way as getRoles and
     * getUsers.
     */
    public GroupArray getGroups() throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            // Code 21 selects _deserialize_getGroups when the reply is read.
            _request.setOperationCode(getGroups_OPCODE);
            SecurityManagerSEI_getGroups_RequestStruct _myRequestStruct = new SecurityManagerSEI_getGroups_RequestStruct();
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getGroups_getGroups_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_getGroups_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_getGroups_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_getGroups_ResponseStruct)_responseObj;
            // The GroupArray is returned as the response serializer produced it.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Removes a user by id (opcode 22) and returns once a removeUserResponse struct decodes.
     */
    public void removeUser(UserId userId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            // Code 22 also selects the removeUser fault serializer if the reply body is a fault.
            _request.setOperationCode(removeUser_OPCODE);
            SecurityManagerSEI_removeUser_RequestStruct _myRequestStruct = new SecurityManagerSEI_removeUser_RequestStruct();
            _myRequestStruct.setUserId_1(userId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_removeUser_removeUser_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_removeUser_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_removeUser_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_removeUser_ResponseStruct)_responseObj;
            // No value is read from the decoded struct, so success means only that no exception
            // was raised.
            return;
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Finds the ids of users holding one role within one data source (opcode 23). The role id is
     * the first field and the data source id the second.
     */
    public UserIdArray findUsersInRoleByDataSource(RoleId roleId, DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            // Code 23 routes the reply to _deserialize_findUsersInRoleByDataSource.
            _request.setOperationCode(findUsersInRoleByDataSource_OPCODE);
            SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct _myRequestStruct = new SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct();
            _myRequestStruct.setRoleId_1(roleId);
            _myRequestStruct.setDataSourceId_2(dataSourceId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSource_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct)_responseObj;
            // Returns the UserIdArray held by the response struct, the same type that
            // findUsersInGroupByDataSource returns.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            throw new RemoteException(e.getMessage(), e);
        }
    }
    /**
     * Finds the ids of users in one group within one data source. It uses opcode 24, the highest
     * code in use, and otherwise matches findUsersInRoleByDataSource.
     */
    public UserIdArray findUsersInGroupByDataSource(GroupId groupId, DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = (InternalSOAPMessage)_state.getRequest();
            // Code 24 is the last case in both read-side switches. Any higher code is handled by
            // their default paths.
            _request.setOperationCode(findUsersInGroupByDataSource_OPCODE);
            SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct _myRequestStruct = new SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct();
            _myRequestStruct.setGroupId_1(groupId);
            _myRequestStruct.setDataSourceId_2(dataSourceId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSource_QNAME);
            _bodyBlock.setValue(_myRequestStruct);
            _bodyBlock.setSerializer(ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY)), _state);
            InternalSOAPMessage _response = (InternalSOAPMessage)_state.getResponse();
            SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct _myResponseStruct;
            Object _responseObj = _response.getBody().getValue();
            if( _responseObj instanceof SOAPDeserializationState )
                _myResponseStruct = (SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            else
                _myResponseStruct = (SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct)_responseObj;
            // The UserIdArray is returned directly from the decoded response struct.
            return _myResponseStruct.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) { 
            Object headerDetail = e.detail; 
            if(headerDetail instanceof HeaderFaultException){ 
                SOAPHeaderBlockInfo hbi = (SOAPHeaderBlockInfo)((HeaderFaultException)headerDetail).getObject(); 
                Object headerValue = hbi.getValue(); 
            } 
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            // Final wrap for checked exceptions other than LocalizedException and RemoteException,
            // in the same way as every other operation.
            throw new RemoteException(e.getMessage(), e);
        }
    }
    // deserialization
    protected void _readFirstBodyElement(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        // Picks the response decoder from the operation code that the sending method stored on the
        // request. For example, a getUser call stored 19, so case getUser_OPCODE runs
        // _deserialize_getUser. Each decoder reads one body element and stores the result as the
        // response body, which the sending method then unwraps.
        InternalSOAPMessage msg = (InternalSOAPMessage)_state.getRequest();
        switch(msg.getOperationCode()) {
        case getRole_OPCODE:
            _deserialize_getRole(bodyreader, context, _state);
            break;
        case deleteRole_OPCODE:
            _deserialize_deleteRole(bodyreader, context, _state);
            break;
        case getGroup_OPCODE:
            _deserialize_getGroup(bodyreader, context, _state);
            break;
        case findGroupsForUserByDataSource_OPCODE:
            _deserialize_findGroupsForUserByDataSource(bodyreader, context, _state);
            break;
        case addRole_OPCODE:
            _deserialize_addRole(bodyreader, context, _state);
            break;
        case getPrivilege_OPCODE:
            _deserialize_getPrivilege(bodyreader, context, _state);
            break;
        case hasPrivilege_OPCODE:
            _deserialize_hasPrivilege(bodyreader, context, _state);
            break;
        case modifyRole_OPCODE:
            _deserialize_modifyRole(bodyreader, context, _state);
            break;
        case modifyUser_OPCODE:
            _deserialize_modifyUser(bodyreader, context, _state);
            break;
        case findRolesForUserByDataSource_OPCODE:
            _deserialize_findRolesForUserByDataSource(bodyreader, context, _state);
            break;
        case getRoles_OPCODE:
            _deserialize_getRoles(bodyreader, context, _state);
            break;
        case getPrivileges_OPCODE:
            _deserialize_getPrivileges(bodyreader, context, _state);
            break;
        case removeGroup_OPCODE:
            _deserialize_removeGroup(bodyreader, context, _state);
            break;
        case addUser_OPCODE:
            _deserialize_addUser(bodyreader, context, _state);
            break;
        case findUsersByDataSource_OPCODE:
            _deserialize_findUsersByDataSource(bodyreader, context, _state);
            break;
        case getUserDataByDataSource_OPCODE:
            _deserialize_getUserDataByDataSource(bodyreader, context, _state);
            break;
        case addGroup_OPCODE:
            _deserialize_addGroup(bodyreader, context, _state);
            break;
        case findDefaultGroupForUserByDataSource_OPCODE:
            _deserialize_findDefaultGroupForUserByDataSource(bodyreader, context, _state);
            break;
        case findPrivilegesForUserByDataSource_OPCODE:
            _deserialize_findPrivilegesForUserByDataSource(bodyreader, context, _state);
            break;
        case getUser_OPCODE:
            _deserialize_getUser(bodyreader, context, _state);
            break;
        case getUsers_OPCODE:
            _deserialize_getUsers(bodyreader, context, _state);
            break;
        case getGroups_OPCODE:
            _deserialize_getGroups(bodyreader, context, _state);
            break;
        case removeUser_OPCODE:
            _deserialize_removeUser(bodyreader, context, _state);
            break;
        case findUsersInRoleByDataSource_OPCODE:
            _deserialize_findUsersInRoleByDataSource(bodyreader, context, _state);
            break;
        case findUsersInGroupByDataSource_OPCODE:
            _deserialize_findUsersInGroupByDataSource(bodyreader, context, _state);
            break;
        default:
            // A code outside 0 to 24 cannot come from any operation in this class. The
            // SenderException carries the code as text, so a code of 25 would appear as "25".
            throw new SenderException("sender.response.unrecognizedOperation", Integer.toString(msg.getOperationCode()));
        }
    }

    /**
     * Reads the getRoleResponse element with the literal serializer assigned in _initialize. It
     * stores the result, either the struct or a SOAPDeserializationState for it, as the response
     * body, where getRole reads it back through getBody().getValue().
     */
    private void _deserialize_getRole(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        // The same QName names the element being read and labels the body block created next.
        Object _myResponseObj = ns1_mySecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer.deserialize(ns1_getRole_getRoleResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getRole_getRoleResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * The decoded deleteRoleResponse value is stored even though deleteRole returns void, because
     * deleteRole still casts it to confirm the reply type.
     */
    private void _deserialize_deleteRole(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer.deserialize(ns1_deleteRole_deleteRoleResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_deleteRole_deleteRoleResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Stores the decoded getGroupResponse value as the response body for getGroup to unwrap.
     */
    private void _deserialize_getGroup(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer.deserialize(ns1_getGroup_getGroupResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getGroup_getGroupResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the reply of findGroupsForUserByDataSource under its response element name and
     * stores it as the body value.
     */
    private void _deserialize_findGroupsForUserByDataSource(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSourceResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSourceResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the addRole reply, whose struct addRole only casts and does not read.
     */
    private void _deserialize_addRole(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer.deserialize(ns1_addRole_addRoleResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_addRole_addRoleResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the getPrivilegeResponse element, and getPrivilege then takes the result from it.
     */
    private void _deserialize_getPrivilege(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer.deserialize(ns1_getPrivilege_getPrivilegeResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getPrivilege_getPrivilegeResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the hasPrivilegeResponse struct whose boolean result hasPrivilege reads with
     * isResult.
     */
    private void _deserialize_hasPrivilege(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer.deserialize(ns1_hasPrivilege_hasPrivilegeResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_hasPrivilege_hasPrivilegeResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the modifyRole reply. Its value is only cast by modifyRole before that method
     * returns.
     */
    private void _deserialize_modifyRole(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer.deserialize(ns1_modifyRole_modifyRoleResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_modifyRole_modifyRoleResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the modifyUser reply into the body block that modifyUser unwraps and casts.
     */
    private void _deserialize_modifyUser(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer.deserialize(ns1_modifyUser_modifyUserResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_modifyUser_modifyUserResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the reply of findRolesForUserByDataSource, which holds the role id array.
     */
    private void _deserialize_findRolesForUserByDataSource(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_findRolesForUserByDataSource_findRolesForUserByDataSourceResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findRolesForUserByDataSource_findRolesForUserByDataSourceResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the getRolesResponse element with the serializer fetched under the getRolesResponse
     * type name.
     */
    private void _deserialize_getRoles(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer.deserialize(ns1_getRoles_getRolesResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getRoles_getRolesResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the getPrivilegesResponse element into the body value.
     */
    private void _deserialize_getPrivileges(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer.deserialize(ns1_getPrivileges_getPrivilegesResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getPrivileges_getPrivilegesResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the removeGroup reply. removeGroup only checks its type.
     */
    private void _deserialize_removeGroup(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer.deserialize(ns1_removeGroup_removeGroupResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_removeGroup_removeGroupResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the addUser reply. addUser only checks its type.
     */
    private void _deserialize_addUser(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer.deserialize(ns1_addUser_addUserResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_addUser_addUserResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the findUsersByDataSource reply holding the user array.
     */
    private void _deserialize_findUsersByDataSource(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_findUsersByDataSource_findUsersByDataSourceResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findUsersByDataSource_findUsersByDataSourceResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the getUserDataByDataSource reply holding the user data.
     */
    private void _deserialize_getUserDataByDataSource(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_getUserDataByDataSource_getUserDataByDataSourceResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getUserDataByDataSource_getUserDataByDataSourceResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the addGroup reply. addGroup only checks its type.
     */
    private void _deserialize_addGroup(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer.deserialize(ns1_addGroup_addGroupResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_addGroup_addGroupResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the reply of findDefaultGroupForUserByDataSource, which carries a single group id.
     */
    private void _deserialize_findDefaultGroupForUserByDataSource(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSourceResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSourceResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the reply of findPrivilegesForUserByDataSource, which holds the privilege id array.
     */
    private void _deserialize_findPrivilegesForUserByDataSource(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSourceResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSourceResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the getUserResponse element for getUser. This is the case taken for opcode 19.
     */
    private void _deserialize_getUser(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer.deserialize(ns1_getUser_getUserResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getUser_getUserResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the getUsersResponse element for getUsers.
     */
    private void _deserialize_getUsers(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer.deserialize(ns1_getUsers_getUsersResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getUsers_getUsersResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the getGroupsResponse element for getGroups.
     */
    private void _deserialize_getGroups(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer.deserialize(ns1_getGroups_getGroupsResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getGroups_getGroupsResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the removeUser reply. removeUser only checks its type.
     */
    private void _deserialize_removeUser(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer.deserialize(ns1_removeUser_removeUserResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_removeUser_removeUserResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the reply of findUsersInRoleByDataSource, which holds the user id array.
     */
    private void _deserialize_findUsersInRoleByDataSource(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSourceResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSourceResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Decodes the reply of findUsersInGroupByDataSource. This is the case for the highest code in
     * use, 24.
     */
    private void _deserialize_findUsersInGroupByDataSource(XMLReader bodyreader, SOAPDeserializationContext context, StreamingSenderState _state) throws Exception {
        Object _myResponseObj = ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer.deserialize(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSourceResponse_QNAME, bodyreader, context);
        SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSourceResponse_QNAME);
        _bodyBlock.setValue(_myResponseObj);
        _state.getResponse().setBody(_bodyBlock);
    }

    /**
     * Reads a fault body with the fault serializer that belongs to the operation whose code is on
     * the request. For example, a failed addUser call carries 13, so the addUser fault serializer
     * reads it. A null element name is passed to deserialize in every case. Codes without a case
     * go to the base class reader.
     */
    protected Object _readBodyFaultElement(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        // retVal starts as null, but each matched case assigns and returns it at once, so the
        // initial null is never returned from a case.
        Object retVal = null;
        switch(state.getRequest().getOperationCode()) {
            case getRole_OPCODE:
                retVal = mySecurityManagerSEI_getRole_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case deleteRole_OPCODE:
                retVal = mySecurityManagerSEI_deleteRole_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case getGroup_OPCODE:
                retVal = mySecurityManagerSEI_getGroup_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case findGroupsForUserByDataSource_OPCODE:
                retVal = mySecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case addRole_OPCODE:
                retVal = mySecurityManagerSEI_addRole_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case getPrivilege_OPCODE:
                retVal = mySecurityManagerSEI_getPrivilege_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case hasPrivilege_OPCODE:
                retVal = mySecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case modifyRole_OPCODE:
                retVal = mySecurityManagerSEI_modifyRole_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case modifyUser_OPCODE:
                retVal = mySecurityManagerSEI_modifyUser_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case findRolesForUserByDataSource_OPCODE:
                retVal = mySecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case getRoles_OPCODE:
                retVal = mySecurityManagerSEI_getRoles_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case getPrivileges_OPCODE:
                retVal = mySecurityManagerSEI_getPrivileges_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case removeGroup_OPCODE:
                retVal = mySecurityManagerSEI_removeGroup_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case addUser_OPCODE:
                retVal = mySecurityManagerSEI_addUser_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case findUsersByDataSource_OPCODE:
                retVal = mySecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case getUserDataByDataSource_OPCODE:
                retVal = mySecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case addGroup_OPCODE:
                retVal = mySecurityManagerSEI_addGroup_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case findDefaultGroupForUserByDataSource_OPCODE:
                retVal = mySecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case findPrivilegesForUserByDataSource_OPCODE:
                retVal = mySecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case getUser_OPCODE:
                retVal = mySecurityManagerSEI_getUser_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case getUsers_OPCODE:
                retVal = mySecurityManagerSEI_getUsers_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case getGroups_OPCODE:
                retVal = mySecurityManagerSEI_getGroups_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case removeUser_OPCODE:
                retVal = mySecurityManagerSEI_removeUser_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case findUsersInRoleByDataSource_OPCODE:
                retVal = mySecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            case findUsersInGroupByDataSource_OPCODE:
                retVal = mySecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer.deserialize(null, reader, context);
                return retVal;
            }
        // Reached only for codes outside 0 to 24; the base class then decides how the fault body
        // is read.
        return super._readBodyFaultElement(reader, context, state);
    }


    // this methods return the default encoding style for the port
    protected String _getDefaultEnvelopeEncodingStyle() {
        // Returns null, so this class supplies no default envelope encoding style.
        return null;
    }

    // this method returns the default envelope encoding
    public String _getImplicitEnvelopeEncodingStyle() {
        // Returns an empty string rather than null for the implicit envelope encoding style.
        return "";
    }

    // this method returns the default encoding style for message content.
    public String _getEncodingStyle() {
        // Reports the SOAP 1.1 encoding namespace as the encoding style. The value is fixed,
        // because _setEncodingStyle refuses any change.
        return "http://schemas.xmlsoap.org/soap/encoding/";
    }

    public void _setEncodingStyle(String encodingStyle)  {
        // Always throws UnsupportedOperationException, whatever value is passed, so the style
        // returned by _getEncodingStyle stays constant.
        throw new UnsupportedOperationException("cannot set encoding style");
    }


    protected String[] _getNamespaceDeclarations() {
        // Returns the shared static array itself rather than a copy, so callers must treat it as
        // read-only or they change the declarations seen by every instance.
        return myNamespace_declarations;
    }
    public QName[] _getUnderstoodHeaders() {
        // Returns the shared empty array, so no header name is reported as understood by this
        // proxy.
        return understoodHeaderNames;
    }

    /**
     * Alternating prefix and namespace name. Indices 0 and 2 hold the prefixes ns0 and ns1, and
     * indices 1 and 3 hold their namespace names. ns1 matches the namespace of every operation
     * element and type name in this class.
     */
    private static final String[] myNamespace_declarations = {
        "ns0", "http://soap.jalnorex.com/ndk/api/exception",
        "ns1", "http://soap.jalnorex.com/ndk/api/security"
    };

    // initialize
    public void _initialize(InternalTypeMappingRegistry registry) throws Exception {
        // Runs the base initialization first, then fetches one literal serializer per request
        // struct and per response struct, then gives each fault serializer the same registry.
        // Every operation depends on these assignments; until this method has run, the request and
        // response serializer fields below are null.
        super._initialize(registry);

        // Each lookup passes "" as the encoding, the struct class, and the type QName whose local
        // name matches the element, here getPrivilegeResponse. The result is cast to
        // CombinedSerializer, so a registry entry of another kind fails here with
        // ClassCastException.
        ns1_mySecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getPrivilege_ResponseStruct.class,ns1_getPrivilegeResponse_TYPE_QNAME);
        // The lookups are not in operation order. That is harmless, because each line assigns its
        // own field and none depends on another.
        ns1_mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getUserDataByDataSource_ResponseStruct.class,ns1_getUserDataByDataSourceResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_findUsersByDataSource_RequestStruct.class,ns1_findUsersByDataSource_TYPE_QNAME);
        ns1_mySecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_hasPrivilege_RequestStruct.class,ns1_hasPrivilege_TYPE_QNAME);
        ns1_mySecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_modifyRole_RequestStruct.class,ns1_modifyRole_TYPE_QNAME);
        ns1_mySecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_modifyRole_ResponseStruct.class,ns1_modifyRoleResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_deleteRole_ResponseStruct.class,ns1_deleteRoleResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct.class,ns1_findRolesForUserByDataSource_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getUser_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getUser_RequestStruct.class,ns1_getUser_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getUserDataByDataSource_RequestStruct.class,ns1_getUserDataByDataSource_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getRole_ResponseStruct.class,ns1_getRoleResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct.class,ns1_findGroupsForUserByDataSourceResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getGroups_ResponseStruct.class,ns1_getGroupsResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getPrivilege_RequestStruct.class,ns1_getPrivilege_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct.class,ns1_findDefaultGroupForUserByDataSource_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct.class,ns1_findPrivilegesForUserByDataSourceResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getGroup_RequestStruct.class,ns1_getGroup_TYPE_QNAME);
        ns1_mySecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_addUser_ResponseStruct.class,ns1_addUserResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_removeGroup_RequestStruct.class,ns1_removeGroup_TYPE_QNAME);
        ns1_mySecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_removeUser_ResponseStruct.class,ns1_removeUserResponse_TYPE_QNAME);
        // If the registry lacks an entry for a struct, what gets stored depends on the registry,
        // and the operation using that serializer fails only when it is first called.
        ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct.class,ns1_findUsersInRoleByDataSource_TYPE_QNAME);
        ns1_mySecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_addRole_ResponseStruct.class,ns1_addRoleResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getRoles_ResponseStruct.class,ns1_getRolesResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getPrivileges_RequestStruct.class,ns1_getPrivileges_TYPE_QNAME);
        ns1_mySecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_modifyUser_RequestStruct.class,ns1_modifyUser_TYPE_QNAME);
        ns1_mySecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_addGroup_ResponseStruct.class,ns1_addGroupResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_removeGroup_ResponseStruct.class,ns1_removeGroupResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_addUser_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_addUser_RequestStruct.class,ns1_addUser_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct.class,ns1_findUsersInRoleByDataSourceResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_deleteRole_RequestStruct.class,ns1_deleteRole_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct.class,ns1_findGroupsForUserByDataSource_TYPE_QNAME);
        ns1_mySecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_removeUser_RequestStruct.class,ns1_removeUser_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getGroups_RequestStruct.class,ns1_getGroups_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_findUsersByDataSource_ResponseStruct.class,ns1_findUsersByDataSourceResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_addGroup_RequestStruct.class,ns1_addGroup_TYPE_QNAME);
        ns1_mySecurityManagerSEI_addRole_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_addRole_RequestStruct.class,ns1_addRole_TYPE_QNAME);
        // The request serializer for getRole; getRole attaches it to every body block it sends.
        ns1_mySecurityManagerSEI_getRole_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getRole_RequestStruct.class,ns1_getRole_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getUser_ResponseStruct.class,ns1_getUserResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getUsers_ResponseStruct.class,ns1_getUsersResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct.class,ns1_findRolesForUserByDataSourceResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_modifyUser_ResponseStruct.class,ns1_modifyUserResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getPrivileges_ResponseStruct.class,ns1_getPrivilegesResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getRoles_RequestStruct.class,ns1_getRoles_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct.class,ns1_findPrivilegesForUserByDataSource_TYPE_QNAME);
        ns1_mySecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_hasPrivilege_ResponseStruct.class,ns1_hasPrivilegeResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct.class,ns1_findUsersInGroupByDataSource_TYPE_QNAME);
        ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct.class,ns1_findDefaultGroupForUserByDataSourceResponse_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getUsers_RequestStruct.class,ns1_getUsers_TYPE_QNAME);
        ns1_mySecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_getGroup_ResponseStruct.class,ns1_getGroupResponse_TYPE_QNAME);
        // The last literal serializer. After it, the fault serializers built in the field
        // initializers are cast to Initializable and given the registry, completing the setup that
        // _readBodyFaultElement relies on.
        ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("",SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct.class,ns1_findUsersInGroupByDataSourceResponse_TYPE_QNAME);
        ((Initializable)mySecurityManagerSEI_getRole_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_deleteRole_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_getGroup_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_addRole_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_getPrivilege_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_modifyRole_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_modifyUser_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_getRoles_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_getPrivileges_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_removeGroup_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_addUser_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_addGroup_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_getUser_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_getUsers_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_getGroups_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_removeUser_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer).initialize(registry);
        ((Initializable)mySecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer).initialize(registry);
    }

    
    /**
     * Element name of the getRole request body. The TYPE name below has the same namespace and
     * local name, but it is used only as the registry key in _initialize, while this one labels
     * the body block.
     */
    private static final QName ns1_getRole_getRole_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getRole");
    private static final QName ns1_getRole_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getRole");
    /**
     * Left non-final because it is assigned in _initialize after construction, not when the
     * instance is created.
     */
    private CombinedSerializer ns1_mySecurityManagerSEI_getRole_RequestStruct_LiteralSerializer;
    /**
     * Response element name, used by _deserialize_getRole both to read the element and to label
     * the stored body block.
     */
    private static final QName ns1_getRole_getRoleResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getRoleResponse");
    private static final QName ns1_getRoleResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getRoleResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer;
    /**
     * Request element name for deleteRole, paired with the deleteRole TYPE name used for the
     * registry lookup.
     */
    private static final QName ns1_deleteRole_deleteRole_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "deleteRole");
    private static final QName ns1_deleteRole_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "deleteRole");
    private CombinedSerializer ns1_mySecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer;
    private static final QName ns1_deleteRole_deleteRoleResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "deleteRoleResponse");
    private static final QName ns1_deleteRoleResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "deleteRoleResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getGroup_getGroup_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getGroup");
    private static final QName ns1_getGroup_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getGroup");
    private CombinedSerializer ns1_mySecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer;
    /**
     * Response element name read by _deserialize_getGroup.
     */
    private static final QName ns1_getGroup_getGroupResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getGroupResponse");
    private static final QName ns1_getGroupResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getGroupResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer;
    /**
     * Request element name for findGroupsForUserByDataSource; as with every operation, its local
     * name equals the operation's method name.
     */
    private static final QName ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findGroupsForUserByDataSource");
    private static final QName ns1_findGroupsForUserByDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findGroupsForUserByDataSource");
    private CombinedSerializer ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer;
    private static final QName ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findGroupsForUserByDataSourceResponse");
    private static final QName ns1_findGroupsForUserByDataSourceResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findGroupsForUserByDataSourceResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer;
    private static final QName ns1_addRole_addRole_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "addRole");
    private static final QName ns1_addRole_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "addRole");
    private CombinedSerializer ns1_mySecurityManagerSEI_addRole_RequestStruct_LiteralSerializer;
    private static final QName ns1_addRole_addRoleResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "addRoleResponse");
    private static final QName ns1_addRoleResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "addRoleResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer;
    /**
     * Request element name for getPrivilege.
     */
    private static final QName ns1_getPrivilege_getPrivilege_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getPrivilege");
    private static final QName ns1_getPrivilege_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getPrivilege");
    private CombinedSerializer ns1_mySecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer;
    private static final QName ns1_getPrivilege_getPrivilegeResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getPrivilegeResponse");
    private static final QName ns1_getPrivilegeResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getPrivilegeResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer;
    /**
     * Request element name for hasPrivilege. Its response counterpart below names the struct that
     * carries the boolean result.
     */
    private static final QName ns1_hasPrivilege_hasPrivilege_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "hasPrivilege");
    private static final QName ns1_hasPrivilege_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "hasPrivilege");
    private CombinedSerializer ns1_mySecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer;
    private static final QName ns1_hasPrivilege_hasPrivilegeResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "hasPrivilegeResponse");
    private static final QName ns1_hasPrivilegeResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "hasPrivilegeResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer;
    private static final QName ns1_modifyRole_modifyRole_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "modifyRole");
    private static final QName ns1_modifyRole_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "modifyRole");
    private CombinedSerializer ns1_mySecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer;
    private static final QName ns1_modifyRole_modifyRoleResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "modifyRoleResponse");
    private static final QName ns1_modifyRoleResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "modifyRoleResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer;
    /**
     * Request element name for modifyUser. The addUser element further down is separate even
     * though both structs carry a User and a String.
     */
    private static final QName ns1_modifyUser_modifyUser_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "modifyUser");
    private static final QName ns1_modifyUser_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "modifyUser");
    private CombinedSerializer ns1_mySecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer;
    private static final QName ns1_modifyUser_modifyUserResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "modifyUserResponse");
    private static final QName ns1_modifyUserResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "modifyUserResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer;
    private static final QName ns1_findRolesForUserByDataSource_findRolesForUserByDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findRolesForUserByDataSource");
    private static final QName ns1_findRolesForUserByDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findRolesForUserByDataSource");
    private CombinedSerializer ns1_mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer;
    private static final QName ns1_findRolesForUserByDataSource_findRolesForUserByDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findRolesForUserByDataSourceResponse");
    private static final QName ns1_findRolesForUserByDataSourceResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findRolesForUserByDataSourceResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer;
    /**
     * Request element name for getRoles, whose body carries no argument fields.
     */
    private static final QName ns1_getRoles_getRoles_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getRoles");
    private static final QName ns1_getRoles_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getRoles");
    private CombinedSerializer ns1_mySecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer;
    private static final QName ns1_getRoles_getRolesResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getRolesResponse");
    private static final QName ns1_getRolesResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getRolesResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getPrivileges_getPrivileges_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getPrivileges");
    private static final QName ns1_getPrivileges_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getPrivileges");
    private CombinedSerializer ns1_mySecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer;
    private static final QName ns1_getPrivileges_getPrivilegesResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getPrivilegesResponse");
    private static final QName ns1_getPrivilegesResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getPrivilegesResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer;
    private static final QName ns1_removeGroup_removeGroup_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "removeGroup");
    private static final QName ns1_removeGroup_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "removeGroup");
    private CombinedSerializer ns1_mySecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer;
    private static final QName ns1_removeGroup_removeGroupResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "removeGroupResponse");
    private static final QName ns1_removeGroupResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "removeGroupResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer;
    /**
     * Request element name for addUser.
     */
    private static final QName ns1_addUser_addUser_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "addUser");
    private static final QName ns1_addUser_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "addUser");
    private CombinedSerializer ns1_mySecurityManagerSEI_addUser_RequestStruct_LiteralSerializer;
    private static final QName ns1_addUser_addUserResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "addUserResponse");
    private static final QName ns1_addUserResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "addUserResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer;
    private static final QName ns1_findUsersByDataSource_findUsersByDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersByDataSource");
    private static final QName ns1_findUsersByDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersByDataSource");
    private CombinedSerializer ns1_mySecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer;
    private static final QName ns1_findUsersByDataSource_findUsersByDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersByDataSourceResponse");
    private static final QName ns1_findUsersByDataSourceResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersByDataSourceResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer;
    /**
     * Request element name for getUserDataByDataSource.
     */
    private static final QName ns1_getUserDataByDataSource_getUserDataByDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getUserDataByDataSource");
    private static final QName ns1_getUserDataByDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getUserDataByDataSource");
    private CombinedSerializer ns1_mySecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer;
    private static final QName ns1_getUserDataByDataSource_getUserDataByDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getUserDataByDataSourceResponse");
    private static final QName ns1_getUserDataByDataSourceResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getUserDataByDataSourceResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer;
    private static final QName ns1_addGroup_addGroup_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "addGroup");
    private static final QName ns1_addGroup_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "addGroup");
    private CombinedSerializer ns1_mySecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer;
    private static final QName ns1_addGroup_addGroupResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "addGroupResponse");
    private static final QName ns1_addGroupResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "addGroupResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer;
    /**
     * Request element name for findDefaultGroupForUserByDataSource.
     */
    private static final QName ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findDefaultGroupForUserByDataSource");
    private static final QName ns1_findDefaultGroupForUserByDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findDefaultGroupForUserByDataSource");
    private CombinedSerializer ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer;
    private static final QName ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findDefaultGroupForUserByDataSourceResponse");
    private static final QName ns1_findDefaultGroupForUserByDataSourceResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findDefaultGroupForUserByDataSourceResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer;
    private static final QName ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findPrivilegesForUserByDataSource");
    private static final QName ns1_findPrivilegesForUserByDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findPrivilegesForUserByDataSource");
    private CombinedSerializer ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer;
    private static final QName ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findPrivilegesForUserByDataSourceResponse");
    private static final QName ns1_findPrivilegesForUserByDataSourceResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findPrivilegesForUserByDataSourceResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer;
    /**
     * Request element name for getUser.
     */
    private static final QName ns1_getUser_getUser_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getUser");
    private static final QName ns1_getUser_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getUser");
    private CombinedSerializer ns1_mySecurityManagerSEI_getUser_RequestStruct_LiteralSerializer;
    private static final QName ns1_getUser_getUserResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getUserResponse");
    private static final QName ns1_getUserResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getUserResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getUsers_getUsers_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getUsers");
    private static final QName ns1_getUsers_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getUsers");
    private CombinedSerializer ns1_mySecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer;
    private static final QName ns1_getUsers_getUsersResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getUsersResponse");
    private static final QName ns1_getUsersResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getUsersResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getGroups_getGroups_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getGroups");
    private static final QName ns1_getGroups_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getGroups");
    private CombinedSerializer ns1_mySecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer;
    private static final QName ns1_getGroups_getGroupsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getGroupsResponse");
    private static final QName ns1_getGroupsResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "getGroupsResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer;
    /**
     * Request element name for removeUser.
     */
    private static final QName ns1_removeUser_removeUser_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "removeUser");
    private static final QName ns1_removeUser_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "removeUser");
    private CombinedSerializer ns1_mySecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer;
    private static final QName ns1_removeUser_removeUserResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "removeUserResponse");
    private static final QName ns1_removeUserResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "removeUserResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer;
    private static final QName ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersInRoleByDataSource");
    private static final QName ns1_findUsersInRoleByDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersInRoleByDataSource");
    private CombinedSerializer ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer;
    private static final QName ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersInRoleByDataSourceResponse");
    private static final QName ns1_findUsersInRoleByDataSourceResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersInRoleByDataSourceResponse");
    private CombinedSerializer ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer;
    /**
     * Request element name for findUsersInGroupByDataSource, the operation with code 24.
     */
    private static final QName ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersInGroupByDataSource");
    private static final QName ns1_findUsersInGroupByDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersInGroupByDataSource");
    private CombinedSerializer ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer;
    private static final QName ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersInGroupByDataSourceResponse");
    private static final QName ns1_findUsersInGroupByDataSourceResponse_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/security", "findUsersInGroupByDataSourceResponse");
    /**
     * Like every serializer field in this group, this stays null until _initialize assigns it from
     * the registry.
     */
    private CombinedSerializer ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer;

    /**
     * Empty and shared by all instances; _getUnderstoodHeaders returns this same array.
     */
    private static final QName[] understoodHeaderNames = new QName[0];
}
