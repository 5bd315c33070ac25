/*
 * Dispatches SOAP requests for a SecurityManagerSEI target across 25 user, group, role and
 * privilege operations, each with its own opcode from 0 to 24. A request moves through three hooks
 * in a fixed order. peekFirstBodyElement maps the first body element's name to an opcode.
 * readFirstBodyElement turns that element into the operation's request struct and stores it as the
 * request body. processingHook runs the matching invoke_ method, which calls the target and sets a
 * response struct or a SOAP fault as the response body. The serializers are looked up once at
 * construction and shared by all requests, and getMethodForOpcode caches reflective Method objects
 * per opcode.
 */
package com.jalnorex.prospect.api.security;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.ReferenceableSerializerImpl;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.server.StreamingHandlerState;
import com.sun.xml.rpc.server.TieBase;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.sun.xml.rpc.soap.streaming.SOAPProtocolViolationException;
import com.sun.xml.rpc.streaming.XMLReader;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.GroupArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.GroupIdArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.PrivilegeArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.PrivilegeIdArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.RoleArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.RoleIdArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserArray;
import com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserIdArray;

import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;

/**
 * Extends TieBase, whose request handling calls back into the protected and public overrides
 * below. Each per-operation serializer, QName and opcode lives in a field that is set once per tie
 * instance and only read while requests are handled.
 */
public class SecurityManagerSEI_Tie
	extends TieBase
	implements
		SerializerConstants
{
	/**
	 * Builds the type mapping registry from SecurityManager_SerializerRegistry, hands it to
	 * TieBase, and then fills the serializer fields from it. The final fault serializer fields are
	 * instance initializers, which Java runs after super() returns and before the rest of this
	 * body. They therefore already exist when initialize() passes the registry to each of them.
	 * Any failure in building the registry or in a lookup leaves the constructor through the
	 * declared Exception, and no tie is produced.
	 */
	public SecurityManagerSEI_Tie()
		throws Exception
	{
		super( new SecurityManager_SerializerRegistry().getRegistry() );
        // Reads the inherited registry field. Without this call every ns1_ request serializer and
        // ns2_ response serializer field would stay null, so the first deserialize or response
        // write would fail on it.
        initialize( internalTypeMappingRegistry );
	}

	/**
	 * Runs deleteRole. It takes the RoleId from the request struct stored by
	 * deserialize_deleteRole, calls the target, and answers with an empty response struct, because
	 * the target method returns nothing. A LocalizedException or SOAPFaultException from the
	 * target becomes a fault body. Any other exception leaves this method uncaught, including a
	 * ClassCastException from the casts that sit before the try.
	 */
	private void invoke_deleteRole(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_deleteRole_RequestStruct mySecurityManagerSEI_deleteRole_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The body value set by deserialize_deleteRole may still be a SOAPDeserializationState
        // holder rather than the finished struct. getInstance() unwraps it, so both shapes reach
        // the same struct type.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_deleteRole_RequestStruct =
			 (SecurityManagerSEI_deleteRole_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            // Here the deserializer produced the struct directly. A body value of any other type
            // fails this cast with ClassCastException before the try, so it is not turned into a
            // fault by the handlers below.
            mySecurityManagerSEI_deleteRole_RequestStruct =
			 (SecurityManagerSEI_deleteRole_RequestStruct)_request;
        }

		// Only the target call and the response building are inside the try, so exactly the two
		// declared exception types are mapped to SOAP faults.
		try {
			// invoke the target
			((SecurityManagerSEI)getTarget()).deleteRole(mySecurityManagerSEI_deleteRole_RequestStruct.getRoleId_1());

			// serialize response
			SecurityManagerSEI_deleteRole_ResponseStruct mySecurityManagerSEI_deleteRole_ResponseStruct = new SecurityManagerSEI_deleteRole_ResponseStruct();
			// The response struct is made only after the target returns, so a delete that throws
			// never gets a success body. The block takes the deleteRoleResponse element name.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_deleteRole_deleteRoleResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_deleteRole_ResponseStruct);
			// Response structs are written with the ns2_ serializer that initialize() looked up
			// for this struct class and response type name.
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer);
			// Setting the body replaces whatever the response held. On this success path the
			// failure flag is left untouched.
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			// The fault carries the server fault code, the exception's qualified class name as a
			// fixed fault string, no actor, and the exception itself as detail. The operation's
			// own fault serializer writes that detail.
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Uses the per-operation fault serializer field, which initialize() has already passed
			// the registry to.
			faultBlock.setSerializer(mySecurityManagerSEI_deleteRole_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			// Marks the response as failed in addition to replacing its body. The success path
			// above never sets this flag.
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			// A SOAPFaultException thrown by the target is relayed as it is. Its code, string,
			// actor and detail are copied one by one into a new SOAPFaultInfo, and the
			// per-operation fault serializer is not used.
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// A new generic fault serializer is built for each such fault. Its second flag is true
			// exactly when the exception carries no detail, so faults with and without detail are
			// written with different settings.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs modifyRole. It passes the Role from getRole_1() to the target, and on success replies
	 * with an empty modifyRoleResponse struct. The unwrap, cast and fault handling match
	 * invoke_deleteRole, with modifyRole's own fault serializer.
	 */
	private void invoke_modifyRole(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_modifyRole_RequestStruct mySecurityManagerSEI_modifyRole_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The stored value may be a SOAPDeserializationState holder left by
        // deserialize_modifyRole. It is unwrapped first so the cast below sees the struct.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_modifyRole_RequestStruct =
			 (SecurityManagerSEI_modifyRole_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_modifyRole_RequestStruct =
			 (SecurityManagerSEI_modifyRole_RequestStruct)_request;
        }

		// If modifyRole throws, control skips the response construction, and only the two catch
		// blocks below can put a body on the response.
		try {
			// invoke the target
			((SecurityManagerSEI)getTarget()).modifyRole(mySecurityManagerSEI_modifyRole_RequestStruct.getRole_1());

			// serialize response
			SecurityManagerSEI_modifyRole_ResponseStruct mySecurityManagerSEI_modifyRole_ResponseStruct = new SecurityManagerSEI_modifyRole_ResponseStruct();
			// The outgoing block is named modifyRoleResponse, while the request block used the
			// modifyRole element name.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_modifyRole_modifyRoleResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_modifyRole_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// The fault detail serializer is tied to this operation, even though the
			// LocalizedException handling is the same in every invoke_ method.
			faultBlock.setSerializer(mySecurityManagerSEI_modifyRole_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// The detail-is-null flag is worked out from the exception at hand. For example, a
			// fault thrown with a detail element gives false here.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs getPrivileges, which takes no arguments, so the request struct is unpacked but none of
	 * its fields are read. The Privilege[] result is wrapped in a PrivilegeArray before being
	 * placed in the response struct.
	 */
	private void invoke_getPrivileges(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_getPrivileges_RequestStruct mySecurityManagerSEI_getPrivileges_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The struct is unwrapped from a SOAPDeserializationState if needed. The cast is still
        // required even though the struct carries no arguments.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_getPrivileges_RequestStruct =
			 (SecurityManagerSEI_getPrivileges_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_getPrivileges_RequestStruct =
			 (SecurityManagerSEI_getPrivileges_RequestStruct)_request;
        }

		// Here the response struct is created before the target call. It is attached to the
		// response only after setResult, so an exception still leaves no success body.
		try {
			// serialize response
			SecurityManagerSEI_getPrivileges_ResponseStruct mySecurityManagerSEI_getPrivileges_ResponseStruct = new SecurityManagerSEI_getPrivileges_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.Privilege[] _getPrivilegesResult = ((SecurityManagerSEI)getTarget()).getPrivileges();
			// The raw array is not stored. PrivilegeArray is the wrapper type that the response
			// struct's setter takes.
			mySecurityManagerSEI_getPrivileges_ResponseStruct.setResult(new PrivilegeArray(_getPrivilegesResult));

			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getPrivileges_getPrivilegesResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_getPrivileges_ResponseStruct);
			// The response serializer must match SecurityManagerSEI_getPrivileges_ResponseStruct,
			// which initialize() looked up with the getPrivilegesResponse type name.
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// LocalizedException faults for this operation use its dedicated fault serializer.
			faultBlock.setSerializer(mySecurityManagerSEI_getPrivileges_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Detail and the serializer flag both come from the same exception, so they stay
			// consistent with each other.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs findPrivilegesForUserByDataSource. It passes the UserId from getUserId_1() and the
	 * DataSourceId from getDataSourceId_2(), in that order, and wraps the PrivilegeId[] result in
	 * a PrivilegeIdArray. Failures follow the same two fault paths as the other invoke_ methods.
	 */
	private void invoke_findPrivilegesForUserByDataSource(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The request may arrive as a SOAPDeserializationState holder. Only its instance is a
        // findPrivilegesForUserByDataSource request struct.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct =
			 (SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct =
			 (SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct)_request;
        }

		// The response struct exists before the call but is not attached until after setResult, so
		// a throwing lookup produces only a fault body.
		try {
			// serialize response
			SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct = new SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.PrivilegeId[] _findPrivilegesForUserByDataSourceResult = ((SecurityManagerSEI)getTarget()).findPrivilegesForUserByDataSource(mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct.getUserId_1(),mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct.getDataSourceId_2());
			// PrivilegeIdArray wraps the returned id array for the response struct's setter. The
			// struct stores the wrapper, not the raw array.
			mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct.setResult(new PrivilegeIdArray(_findPrivilegesForUserByDataSourceResult));

			// The body block takes the findPrivilegesForUserByDataSourceResponse element name.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSourceResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// LocalizedException from this lookup is serialized by its own fault serializer.
			faultBlock.setSerializer(mySecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// A SOAPFaultException from this operation is passed through with its own code and
			// actor, not the server code used for LocalizedException.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs getPrivilege. It passes the PrivilegeId from getPrivilegeId_1() and stores the single
	 * Privilege in the response struct unwrapped, unlike the array-returning operations.
	 */
	private void invoke_getPrivilege(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_getPrivilege_RequestStruct mySecurityManagerSEI_getPrivilege_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // Unwraps a SOAPDeserializationState holder when the deserializer left one in the body.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_getPrivilege_RequestStruct =
			 (SecurityManagerSEI_getPrivilege_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_getPrivilege_RequestStruct =
			 (SecurityManagerSEI_getPrivilege_RequestStruct)_request;
        }

		// Response creation comes before the target call here. The order does not matter, because
		// the body is set only after success.
		try {
			// serialize response
			SecurityManagerSEI_getPrivilege_ResponseStruct mySecurityManagerSEI_getPrivilege_ResponseStruct = new SecurityManagerSEI_getPrivilege_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.Privilege _getPrivilegeResult = ((SecurityManagerSEI)getTarget()).getPrivilege(mySecurityManagerSEI_getPrivilege_RequestStruct.getPrivilegeId_1());
			// A single object needs no wrapper type, so the Privilege goes into setResult
			// directly.
			mySecurityManagerSEI_getPrivilege_ResponseStruct.setResult(_getPrivilegeResult);

			// The getPrivilegeResponse element name is used for the reply block.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getPrivilege_getPrivilegeResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_getPrivilege_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// This operation's fault serializer writes the LocalizedException detail.
			faultBlock.setSerializer(mySecurityManagerSEI_getPrivilege_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// For a SOAPFaultException, the serializer flag is true when getDetail() returns null.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs findUsersInRoleByDataSource. It passes the RoleId from getRoleId_1() and the
	 * DataSourceId from getDataSourceId_2(), and wraps the UserId[] result in a UserIdArray. The
	 * wrapper type is shared with invoke_findUsersInGroupByDataSource, which returns the same
	 * element type.
	 */
	private void invoke_findUsersInRoleByDataSource(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // Same holder check as every invoke_ method. The deserializer may defer building the
        // struct.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct =
			 (SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct =
			 (SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct)_request;
        }

		// Only the target call and the response assembly are guarded. Fault mapping covers
		// LocalizedException and SOAPFaultException only.
		try {
			// serialize response
			SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct = new SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.UserId[] _findUsersInRoleByDataSourceResult = ((SecurityManagerSEI)getTarget()).findUsersInRoleByDataSource(mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct.getRoleId_1(),mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct.getDataSourceId_2());
			// UserIdArray wraps the ids for the response struct. An array returned by the target
			// is never stored raw.
			mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct.setResult(new UserIdArray(_findUsersInRoleByDataSourceResult));

			// The reply element is findUsersInRoleByDataSourceResponse.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSourceResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Dedicated fault serializer for this operation's LocalizedException detail.
			faultBlock.setSerializer(mySecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// A generic fault serializer for relayed SOAPFaultException faults. Its second flag is
			// true exactly when there is no detail.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs findDefaultGroupForUserByDataSource. It passes the UserId and DataSourceId and stores
	 * the single GroupId result as it is, with no array wrapper, because only one id comes back.
	 */
	private void invoke_findDefaultGroupForUserByDataSource(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The body value is unwrapped when it is a SOAPDeserializationState, then cast to this
        // operation's request struct.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct =
			 (SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct =
			 (SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct)_request;
        }

		// The try begins before the response struct is created. An exception thrown while building
		// the reply is handled the same way as one from the target.
		try {
			// serialize response
			SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct = new SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.GroupId _findDefaultGroupForUserByDataSourceResult = ((SecurityManagerSEI)getTarget()).findDefaultGroupForUserByDataSource(mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct.getUserId_1(),mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct.getDataSourceId_2());
			// setResult takes the GroupId directly, including whatever value the target returned.
			mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct.setResult(_findDefaultGroupForUserByDataSourceResult);

			// The block is named findDefaultGroupForUserByDataSourceResponse.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSourceResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Fault detail for LocalizedException is written by this operation's own serializer.
			faultBlock.setSerializer(mySecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// The relayed fault's detail presence decides the serializer flag.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs removeUser. It passes the UserId from getUserId_1() to the target and answers with an
	 * empty removeUserResponse struct. No result is read because the target method returns
	 * nothing.
	 */
	private void invoke_removeUser(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_removeUser_RequestStruct mySecurityManagerSEI_removeUser_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // A SOAPDeserializationState holder is unwrapped before the removeUser request struct is
        // used.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_removeUser_RequestStruct =
			 (SecurityManagerSEI_removeUser_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_removeUser_RequestStruct =
			 (SecurityManagerSEI_removeUser_RequestStruct)_request;
        }

		// The removal runs first inside the try. The reply is built only after it completes
		// without throwing.
		try {
			// invoke the target
			((SecurityManagerSEI)getTarget()).removeUser(mySecurityManagerSEI_removeUser_RequestStruct.getUserId_1());

			// serialize response
			SecurityManagerSEI_removeUser_ResponseStruct mySecurityManagerSEI_removeUser_ResponseStruct = new SecurityManagerSEI_removeUser_ResponseStruct();
			// Even with no return value, a response element named removeUserResponse is always
			// sent on success.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_removeUser_removeUserResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_removeUser_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Fault serializer specific to removeUser, used for LocalizedException.
			faultBlock.setSerializer(mySecurityManagerSEI_removeUser_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// SOAPFaultException faults bypass the per-operation serializer and use a new generic
			// one.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs getGroup. It passes the GroupId from getGroupId_1() and stores the returned Group
	 * directly in the response struct.
	 */
	private void invoke_getGroup(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_getGroup_RequestStruct mySecurityManagerSEI_getGroup_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The holder check means invoke_getGroup works whether the struct was built at once or
        // through a SOAPDeserializationState.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_getGroup_RequestStruct =
			 (SecurityManagerSEI_getGroup_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_getGroup_RequestStruct =
			 (SecurityManagerSEI_getGroup_RequestStruct)_request;
        }

		// The struct creation and the target call share one try, so a failure in either gives a
		// fault response.
		try {
			// serialize response
			SecurityManagerSEI_getGroup_ResponseStruct mySecurityManagerSEI_getGroup_ResponseStruct = new SecurityManagerSEI_getGroup_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.Group _getGroupResult = ((SecurityManagerSEI)getTarget()).getGroup(mySecurityManagerSEI_getGroup_RequestStruct.getGroupId_1());
			// A single Group needs no wrapper, unlike the result of getGroups.
			mySecurityManagerSEI_getGroup_ResponseStruct.setResult(_getGroupResult);

			// The reply element is getGroupResponse.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getGroup_getGroupResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_getGroup_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// getGroup's own fault serializer handles LocalizedException detail.
			faultBlock.setSerializer(mySecurityManagerSEI_getGroup_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Flag example: a SOAPFaultException with null detail gives true here.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs getRole. It passes the RoleId from getRoleId_1() and places the single Role result in
	 * the response struct as it is.
	 */
	private void invoke_getRole(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_getRole_RequestStruct mySecurityManagerSEI_getRole_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The deserialized value is unwrapped if the framework left a SOAPDeserializationState in
        // the request body.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_getRole_RequestStruct =
			 (SecurityManagerSEI_getRole_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_getRole_RequestStruct =
			 (SecurityManagerSEI_getRole_RequestStruct)_request;
        }

		// The response struct exists before the call, but a throwing target means it is discarded
		// without being set as the body.
		try {
			// serialize response
			SecurityManagerSEI_getRole_ResponseStruct mySecurityManagerSEI_getRole_ResponseStruct = new SecurityManagerSEI_getRole_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.Role _getRoleResult = ((SecurityManagerSEI)getTarget()).getRole(mySecurityManagerSEI_getRole_RequestStruct.getRoleId_1());
			// The Role goes straight into the response struct, with no array wrapper.
			mySecurityManagerSEI_getRole_ResponseStruct.setResult(_getRoleResult);

			// The outgoing block is named getRoleResponse.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getRole_getRoleResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_getRole_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// getRole's dedicated fault serializer writes LocalizedException faults.
			faultBlock.setSerializer(mySecurityManagerSEI_getRole_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Relayed SOAP faults keep the target's fault code rather than the server code.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs getRoles with no arguments and wraps the Role[] result in a RoleArray for the response
	 * struct.
	 */
	private void invoke_getRoles(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_getRoles_RequestStruct mySecurityManagerSEI_getRoles_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // Even for a no-argument operation the body holds a request struct, possibly inside a
        // SOAPDeserializationState.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_getRoles_RequestStruct =
			 (SecurityManagerSEI_getRoles_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_getRoles_RequestStruct =
			 (SecurityManagerSEI_getRoles_RequestStruct)_request;
        }

		// The struct is created before the call and attached to the response only after the result
		// is stored.
		try {
			// serialize response
			SecurityManagerSEI_getRoles_ResponseStruct mySecurityManagerSEI_getRoles_ResponseStruct = new SecurityManagerSEI_getRoles_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.Role[] _getRolesResult = ((SecurityManagerSEI)getTarget()).getRoles();
			// RoleArray is the wrapper type that the getRoles response struct takes.
			mySecurityManagerSEI_getRoles_ResponseStruct.setResult(new RoleArray(_getRolesResult));

			// The block is named getRolesResponse.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getRoles_getRolesResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_getRoles_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// LocalizedException from getRoles uses getRoles' fault serializer.
			faultBlock.setSerializer(mySecurityManagerSEI_getRoles_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// The generic serializer's second flag comes from getDetail() == null.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs addUser. It passes the User from getUser_1() and the String from getString_2(), in that
	 * order, matching the User and String parameter list that internalGetMethodForOpcode resolves.
	 * Success yields an empty addUserResponse struct.
	 */
	private void invoke_addUser(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_addUser_RequestStruct mySecurityManagerSEI_addUser_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The addUser request struct may come wrapped in a SOAPDeserializationState.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_addUser_RequestStruct =
			 (SecurityManagerSEI_addUser_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_addUser_RequestStruct =
			 (SecurityManagerSEI_addUser_RequestStruct)_request;
        }

		// The target call comes first. A User that cannot be added surfaces only through the two
		// mapped exception types or as an uncaught exception.
		try {
			// invoke the target
			((SecurityManagerSEI)getTarget()).addUser(mySecurityManagerSEI_addUser_RequestStruct.getUser_1(),mySecurityManagerSEI_addUser_RequestStruct.getString_2());

			// serialize response
			SecurityManagerSEI_addUser_ResponseStruct mySecurityManagerSEI_addUser_ResponseStruct = new SecurityManagerSEI_addUser_ResponseStruct();
			// The success reply is the empty addUserResponse element.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_addUser_addUserResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_addUser_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Fault serializer dedicated to addUser.
			faultBlock.setSerializer(mySecurityManagerSEI_addUser_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// The fault code and actor of a relayed SOAPFaultException are taken from the
			// exception.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs getUser. It passes the UserId from getUserId_1() and stores the single User result
	 * directly.
	 */
	private void invoke_getUser(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_getUser_RequestStruct mySecurityManagerSEI_getUser_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // Same unwrapping step. The getUser request struct may sit inside a
        // SOAPDeserializationState.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_getUser_RequestStruct =
			 (SecurityManagerSEI_getUser_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_getUser_RequestStruct =
			 (SecurityManagerSEI_getUser_RequestStruct)_request;
        }

		// The response struct is built ahead of the call. The order is harmless, because the body
		// is assigned only at the end.
		try {
			// serialize response
			SecurityManagerSEI_getUser_ResponseStruct mySecurityManagerSEI_getUser_ResponseStruct = new SecurityManagerSEI_getUser_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.User _getUserResult = ((SecurityManagerSEI)getTarget()).getUser(mySecurityManagerSEI_getUser_RequestStruct.getUserId_1());
			// The User object is stored as it is, with no array wrapper.
			mySecurityManagerSEI_getUser_ResponseStruct.setResult(_getUserResult);

			// The reply element is getUserResponse.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getUser_getUserResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_getUser_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// getUser's fault serializer writes LocalizedException detail.
			faultBlock.setSerializer(mySecurityManagerSEI_getUser_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// The detail absence flag is worked out per exception.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs getUsers with no arguments and wraps the User[] result in a UserArray, the same wrapper
	 * invoke_findUsersByDataSource uses.
	 */
	private void invoke_getUsers(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_getUsers_RequestStruct mySecurityManagerSEI_getUsers_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The no-argument request struct is still unwrapped and cast, so a body of the wrong type
        // fails here.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_getUsers_RequestStruct =
			 (SecurityManagerSEI_getUsers_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_getUsers_RequestStruct =
			 (SecurityManagerSEI_getUsers_RequestStruct)_request;
        }

		// The call and the reply building are both inside the try, so either failing gives a fault
		// response.
		try {
			// serialize response
			SecurityManagerSEI_getUsers_ResponseStruct mySecurityManagerSEI_getUsers_ResponseStruct = new SecurityManagerSEI_getUsers_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.User[] _getUsersResult = ((SecurityManagerSEI)getTarget()).getUsers();
			// UserArray wraps the array returned by the target before it is stored.
			mySecurityManagerSEI_getUsers_ResponseStruct.setResult(new UserArray(_getUsersResult));

			// The block is named getUsersResponse.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getUsers_getUsersResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_getUsers_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// LocalizedException faults for getUsers use its own serializer.
			faultBlock.setSerializer(mySecurityManagerSEI_getUsers_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// A new SOAPFaultInfoSerializer is made for each relayed fault.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs getGroups with no arguments and wraps the Group[] result in a GroupArray for the
	 * response struct.
	 */
	private void invoke_getGroups(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_getGroups_RequestStruct mySecurityManagerSEI_getGroups_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // Unwraps a deferred SOAPDeserializationState before the cast.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_getGroups_RequestStruct =
			 (SecurityManagerSEI_getGroups_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_getGroups_RequestStruct =
			 (SecurityManagerSEI_getGroups_RequestStruct)_request;
        }

		// The struct is made first, filled after the call, and attached last.
		try {
			// serialize response
			SecurityManagerSEI_getGroups_ResponseStruct mySecurityManagerSEI_getGroups_ResponseStruct = new SecurityManagerSEI_getGroups_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.Group[] _getGroupsResult = ((SecurityManagerSEI)getTarget()).getGroups();
			// GroupArray is the wrapper the getGroups response struct takes.
			mySecurityManagerSEI_getGroups_ResponseStruct.setResult(new GroupArray(_getGroupsResult));

			// The reply element is getGroupsResponse.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getGroups_getGroupsResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_getGroups_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// getGroups' dedicated fault serializer.
			faultBlock.setSerializer(mySecurityManagerSEI_getGroups_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// The flag is true only when the relayed fault has no detail.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs removeGroup. It passes the GroupId from getGroupId_1() to the target and replies with
	 * an empty removeGroupResponse struct on success.
	 */
	private void invoke_removeGroup(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_removeGroup_RequestStruct mySecurityManagerSEI_removeGroup_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The removeGroup request may be held by a SOAPDeserializationState until it is fully
        // built.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_removeGroup_RequestStruct =
			 (SecurityManagerSEI_removeGroup_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_removeGroup_RequestStruct =
			 (SecurityManagerSEI_removeGroup_RequestStruct)_request;
        }

		// The removal comes before the reply, so the response body is set only if the target
		// returns normally.
		try {
			// invoke the target
			((SecurityManagerSEI)getTarget()).removeGroup(mySecurityManagerSEI_removeGroup_RequestStruct.getGroupId_1());

			// serialize response
			SecurityManagerSEI_removeGroup_ResponseStruct mySecurityManagerSEI_removeGroup_ResponseStruct = new SecurityManagerSEI_removeGroup_ResponseStruct();
			// Success always sends the removeGroupResponse element, even though there is no
			// result.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_removeGroup_removeGroupResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_removeGroup_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// removeGroup's own fault serializer handles LocalizedException.
			faultBlock.setSerializer(mySecurityManagerSEI_removeGroup_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// SOAPFaultException faults use the generic serializer with the detail flag.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs findRolesForUserByDataSource. It passes the UserId and DataSourceId and wraps the
	 * RoleId[] result in a RoleIdArray.
	 */
	private void invoke_findRolesForUserByDataSource(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The struct is unwrapped from a SOAPDeserializationState when present.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct =
			 (SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct =
			 (SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct)_request;
        }

		// The response struct exists early but becomes the body only after a successful call.
		try {
			// serialize response
			SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct = new SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.RoleId[] _findRolesForUserByDataSourceResult = ((SecurityManagerSEI)getTarget()).findRolesForUserByDataSource(mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct.getUserId_1(),mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct.getDataSourceId_2());
			// RoleIdArray wraps the id array. RoleArray is used only for full Role objects.
			mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct.setResult(new RoleIdArray(_findRolesForUserByDataSourceResult));

			// The reply element is findRolesForUserByDataSourceResponse.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findRolesForUserByDataSource_findRolesForUserByDataSourceResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Dedicated fault serializer for this lookup.
			faultBlock.setSerializer(mySecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Relayed fault detail decides the serializer flag.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs hasPrivilege. It passes the UserId from getUserId_1() and the PrivilegeId from
	 * getPrivilegeId_2(), and stores the boolean answer. This is the only operation here that
	 * returns a primitive.
	 */
	private void invoke_hasPrivilege(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_hasPrivilege_RequestStruct mySecurityManagerSEI_hasPrivilege_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The hasPrivilege request struct may come inside a SOAPDeserializationState.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_hasPrivilege_RequestStruct =
			 (SecurityManagerSEI_hasPrivilege_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_hasPrivilege_RequestStruct =
			 (SecurityManagerSEI_hasPrivilege_RequestStruct)_request;
        }

		// An exception from the privilege check skips the reply entirely. The caller then sees a
		// fault, not false.
		try {
			// serialize response
			SecurityManagerSEI_hasPrivilege_ResponseStruct mySecurityManagerSEI_hasPrivilege_ResponseStruct = new SecurityManagerSEI_hasPrivilege_ResponseStruct();

			// invoke the target
			boolean _hasPrivilegeResult = ((SecurityManagerSEI)getTarget()).hasPrivilege(mySecurityManagerSEI_hasPrivilege_RequestStruct.getUserId_1(),mySecurityManagerSEI_hasPrivilege_RequestStruct.getPrivilegeId_2());
			// The primitive boolean is stored directly. A true or false answer is sent only when
			// the target returns normally.
			mySecurityManagerSEI_hasPrivilege_ResponseStruct.setResult(_hasPrivilegeResult);

			// The block is named hasPrivilegeResponse.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_hasPrivilege_hasPrivilegeResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_hasPrivilege_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// hasPrivilege's own fault serializer writes LocalizedException detail.
			faultBlock.setSerializer(mySecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Relayed faults with detail get a false flag, and those without get true.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs modifyUser. It passes the User from getUser_1() and the String from getString_2(), in
	 * the same shape as addUser, and replies with an empty modifyUserResponse struct.
	 */
	private void invoke_modifyUser(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_modifyUser_RequestStruct mySecurityManagerSEI_modifyUser_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // Unwraps the modifyUser request struct when it is held by a SOAPDeserializationState.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_modifyUser_RequestStruct =
			 (SecurityManagerSEI_modifyUser_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_modifyUser_RequestStruct =
			 (SecurityManagerSEI_modifyUser_RequestStruct)_request;
        }

		// The update happens before any reply object is made, so a failed update yields only a
		// fault.
		try {
			// invoke the target
			((SecurityManagerSEI)getTarget()).modifyUser(mySecurityManagerSEI_modifyUser_RequestStruct.getUser_1(),mySecurityManagerSEI_modifyUser_RequestStruct.getString_2());

			// serialize response
			SecurityManagerSEI_modifyUser_ResponseStruct mySecurityManagerSEI_modifyUser_ResponseStruct = new SecurityManagerSEI_modifyUser_ResponseStruct();
			// The success reply is the empty modifyUserResponse element.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_modifyUser_modifyUserResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_modifyUser_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// modifyUser's dedicated fault serializer.
			faultBlock.setSerializer(mySecurityManagerSEI_modifyUser_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// The generic serializer handles SOAPFaultException faults, with the flag worked out
			// from getDetail().
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs findUsersByDataSource. It passes only the DataSourceId from getDataSourceId_1() and
	 * wraps the User[] result in a UserArray. Note the _1 suffix here, where the two-argument
	 * lookups read the data source id through a _2 getter.
	 */
	private void invoke_findUsersByDataSource(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_findUsersByDataSource_RequestStruct mySecurityManagerSEI_findUsersByDataSource_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // A SOAPDeserializationState holder is unwrapped before the cast.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_findUsersByDataSource_RequestStruct =
			 (SecurityManagerSEI_findUsersByDataSource_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_findUsersByDataSource_RequestStruct =
			 (SecurityManagerSEI_findUsersByDataSource_RequestStruct)_request;
        }

		// The struct is created early and attached to the response only after the result is
		// stored.
		try {
			// serialize response
			SecurityManagerSEI_findUsersByDataSource_ResponseStruct mySecurityManagerSEI_findUsersByDataSource_ResponseStruct = new SecurityManagerSEI_findUsersByDataSource_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.User[] _findUsersByDataSourceResult = ((SecurityManagerSEI)getTarget()).findUsersByDataSource(mySecurityManagerSEI_findUsersByDataSource_RequestStruct.getDataSourceId_1());
			// Full User objects are wrapped in UserArray, not UserIdArray.
			mySecurityManagerSEI_findUsersByDataSource_ResponseStruct.setResult(new UserArray(_findUsersByDataSourceResult));

			// The reply element is findUsersByDataSourceResponse.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findUsersByDataSource_findUsersByDataSourceResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_findUsersByDataSource_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Fault serializer dedicated to findUsersByDataSource.
			faultBlock.setSerializer(mySecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// The detail flag is true only for relayed faults that carry no detail.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs findUsersInGroupByDataSource. It passes the GroupId from getGroupId_1() and the
	 * DataSourceId from getDataSourceId_2(), and wraps the UserId[] result in a UserIdArray.
	 */
	private void invoke_findUsersInGroupByDataSource(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The body value may be a SOAPDeserializationState that still holds the struct.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct =
			 (SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct =
			 (SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct)_request;
        }

		// A lookup that throws leaves no success body, because attachment happens last.
		try {
			// serialize response
			SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct = new SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.UserId[] _findUsersInGroupByDataSourceResult = ((SecurityManagerSEI)getTarget()).findUsersInGroupByDataSource(mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct.getGroupId_1(),mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct.getDataSourceId_2());
			// UserIdArray is the same wrapper used for users in a role.
			mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct.setResult(new UserIdArray(_findUsersInGroupByDataSourceResult));

			// The block is named findUsersInGroupByDataSourceResponse.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSourceResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// This operation's own fault serializer handles LocalizedException.
			faultBlock.setSerializer(mySecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Relayed SOAP faults use the generic serializer.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs getUserDataByDataSource. It passes the UserId and DataSourceId and stores the single
	 * UserData result directly in the response struct.
	 */
	private void invoke_getUserDataByDataSource(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_getUserDataByDataSource_RequestStruct mySecurityManagerSEI_getUserDataByDataSource_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // Same unwrapping of a SOAPDeserializationState holder.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_getUserDataByDataSource_RequestStruct =
			 (SecurityManagerSEI_getUserDataByDataSource_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_getUserDataByDataSource_RequestStruct =
			 (SecurityManagerSEI_getUserDataByDataSource_RequestStruct)_request;
        }

		// The response struct is built before the call and set as the body only afterwards.
		try {
			// serialize response
			SecurityManagerSEI_getUserDataByDataSource_ResponseStruct mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct = new SecurityManagerSEI_getUserDataByDataSource_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.UserData _getUserDataByDataSourceResult = ((SecurityManagerSEI)getTarget()).getUserDataByDataSource(mySecurityManagerSEI_getUserDataByDataSource_RequestStruct.getUserId_1(),mySecurityManagerSEI_getUserDataByDataSource_RequestStruct.getDataSourceId_2());
			// UserData is a single object and is stored with no wrapper.
			mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct.setResult(_getUserDataByDataSourceResult);

			// The reply element is getUserDataByDataSourceResponse.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getUserDataByDataSource_getUserDataByDataSourceResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Dedicated fault serializer for getUserDataByDataSource.
			faultBlock.setSerializer(mySecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// The serializer flag follows whether the relayed fault carries detail.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs findGroupsForUserByDataSource. It passes the UserId and DataSourceId and wraps the
	 * GroupId[] result in a GroupIdArray. Unlike findDefaultGroupForUserByDataSource, it returns
	 * every matching group id.
	 */
	private void invoke_findGroupsForUserByDataSource(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The request struct is unwrapped from a SOAPDeserializationState if needed.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct =
			 (SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct =
			 (SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct)_request;
        }

		// Response assembly and the target call share one try block.
		try {
			// serialize response
			SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct = new SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct();

			// invoke the target
			com.jalnorex.prospect.api.security.GroupId[] _findGroupsForUserByDataSourceResult = ((SecurityManagerSEI)getTarget()).findGroupsForUserByDataSource(mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct.getUserId_1(),mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct.getDataSourceId_2());
			// GroupIdArray wraps the returned ids for the response struct.
			mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct.setResult(new GroupIdArray(_findGroupsForUserByDataSourceResult));

			// The block is named findGroupsForUserByDataSourceResponse.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSourceResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// findGroupsForUserByDataSource's own fault serializer.
			faultBlock.setSerializer(mySecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Relayed faults use a new generic serializer with the detail flag.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs addGroup. It passes the Group from getGroup_1() and replies with an empty
	 * addGroupResponse struct after the target returns.
	 */
	private void invoke_addGroup(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_addGroup_RequestStruct mySecurityManagerSEI_addGroup_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The addGroup struct may be held by a SOAPDeserializationState.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_addGroup_RequestStruct =
			 (SecurityManagerSEI_addGroup_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_addGroup_RequestStruct =
			 (SecurityManagerSEI_addGroup_RequestStruct)_request;
        }

		// The add call comes first, and a reply is built only if it does not throw.
		try {
			// invoke the target
			((SecurityManagerSEI)getTarget()).addGroup(mySecurityManagerSEI_addGroup_RequestStruct.getGroup_1());

			// serialize response
			SecurityManagerSEI_addGroup_ResponseStruct mySecurityManagerSEI_addGroup_ResponseStruct = new SecurityManagerSEI_addGroup_ResponseStruct();
			// The success reply is the empty addGroupResponse element.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_addGroup_addGroupResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_addGroup_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// addGroup's dedicated fault serializer.
			faultBlock.setSerializer(mySecurityManagerSEI_addGroup_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// SOAPFaultException faults get the generic serializer, with the flag from
			// getDetail().
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}

	/**
	 * Runs addRole, the highest opcode. It passes the Role from getRole_1() and replies with an
	 * empty addRoleResponse struct on success.
	 */
	private void invoke_addRole(StreamingHandlerState state)
		throws Exception
	{
		SecurityManagerSEI_addRole_RequestStruct mySecurityManagerSEI_addRole_RequestStruct = null;
		Object _request = state.getRequest().getBody().getValue();

        // The addRole request struct is unwrapped from a SOAPDeserializationState when present.
        if (_request instanceof SOAPDeserializationState) {
            mySecurityManagerSEI_addRole_RequestStruct =
			 (SecurityManagerSEI_addRole_RequestStruct)((SOAPDeserializationState)_request).getInstance();
        } else {
            mySecurityManagerSEI_addRole_RequestStruct =
			 (SecurityManagerSEI_addRole_RequestStruct)_request;
        }

		// The target call comes before any reply is made, so failures produce only fault bodies.
		try {
			// invoke the target
			((SecurityManagerSEI)getTarget()).addRole(mySecurityManagerSEI_addRole_RequestStruct.getRole_1());

			// serialize response
			SecurityManagerSEI_addRole_ResponseStruct mySecurityManagerSEI_addRole_ResponseStruct = new SecurityManagerSEI_addRole_ResponseStruct();
			// The success reply is the empty addRoleResponse element.
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_addRole_addRoleResponse_QNAME);
			bodyBlock.setValue(mySecurityManagerSEI_addRole_ResponseStruct);
			bodyBlock.setSerializer(ns2_mySecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(bodyBlock);
		}
		catch (LocalizedException e) {
			// serialize LocalizedException
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
								"com.jalnorex.common.exception.LocalizedException", null, e);
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// addRole's own fault serializer writes LocalizedException detail.
			faultBlock.setSerializer(mySecurityManagerSEI_addRole_Fault_SOAPSerializer);
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
		catch (SOAPFaultException e) {
			SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
								e.getFaultActor(), e.getDetail());
			SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultBlock.setValue(soapFaultInfo);
			// Relayed faults use the generic serializer, whose second flag is true when there is
			// no detail.
			faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			state.getResponse().setBody(faultBlock);
			state.getResponse().setFailure(true);
		}
	}
	/**
	 * First step of request handling. It looks at the name of the element bodyReader is on,
	 * records the matching opcode in the request, and returns without reading the content.
	 * QName.equals compares namespace URI and local part but ignores prefixes, so a request is
	 * matched by namespace and name alone. Every request element name has a distinct local part,
	 * so at most one check can match and their order only changes how many comparisons run.
	 */
	protected void peekFirstBodyElement(XMLReader bodyReader,
					SOAPDeserializationContext context,
					StreamingHandlerState state
					)
		throws Exception
	{

		// Example: a body element with local part deleteRole in the security namespace sets opcode
		// 0 and returns at once. readFirstBodyElement and processingHook then both pick the
		// deleteRole branch.
		if (bodyReader.getName().equals(ns1_deleteRole_deleteRole_QNAME)) {
			state.getRequest().setOperationCode(deleteRole_OPCODE);
			return;
		}

		// modifyRole maps to opcode 1. Each check returns as soon as it matches, so later names
		// are never compared.
		if (bodyReader.getName().equals(ns1_modifyRole_modifyRole_QNAME)) {
			state.getRequest().setOperationCode(modifyRole_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_getPrivileges_getPrivileges_QNAME)) {
			state.getRequest().setOperationCode(getPrivileges_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSource_QNAME)) {
			state.getRequest().setOperationCode(findPrivilegesForUserByDataSource_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_getPrivilege_getPrivilege_QNAME)) {
			state.getRequest().setOperationCode(getPrivilege_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSource_QNAME)) {
			state.getRequest().setOperationCode(findUsersInRoleByDataSource_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSource_QNAME)) {
			state.getRequest().setOperationCode(findDefaultGroupForUserByDataSource_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_removeUser_removeUser_QNAME)) {
			state.getRequest().setOperationCode(removeUser_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_getGroup_getGroup_QNAME)) {
			state.getRequest().setOperationCode(getGroup_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_getRole_getRole_QNAME)) {
			state.getRequest().setOperationCode(getRole_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_getRoles_getRoles_QNAME)) {
			state.getRequest().setOperationCode(getRoles_OPCODE);
			return;
		}

		// addUser maps to opcode 11. A different namespace with the same local part would not
		// match.
		if (bodyReader.getName().equals(ns1_addUser_addUser_QNAME)) {
			state.getRequest().setOperationCode(addUser_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_getUser_getUser_QNAME)) {
			state.getRequest().setOperationCode(getUser_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_getUsers_getUsers_QNAME)) {
			state.getRequest().setOperationCode(getUsers_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_getGroups_getGroups_QNAME)) {
			state.getRequest().setOperationCode(getGroups_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_removeGroup_removeGroup_QNAME)) {
			state.getRequest().setOperationCode(removeGroup_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_findRolesForUserByDataSource_findRolesForUserByDataSource_QNAME)) {
			state.getRequest().setOperationCode(findRolesForUserByDataSource_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_hasPrivilege_hasPrivilege_QNAME)) {
			state.getRequest().setOperationCode(hasPrivilege_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_modifyUser_modifyUser_QNAME)) {
			state.getRequest().setOperationCode(modifyUser_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_findUsersByDataSource_findUsersByDataSource_QNAME)) {
			state.getRequest().setOperationCode(findUsersByDataSource_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSource_QNAME)) {
			state.getRequest().setOperationCode(findUsersInGroupByDataSource_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_getUserDataByDataSource_getUserDataByDataSource_QNAME)) {
			state.getRequest().setOperationCode(getUserDataByDataSource_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSource_QNAME)) {
			state.getRequest().setOperationCode(findGroupsForUserByDataSource_OPCODE);
			return;
		}

		if (bodyReader.getName().equals(ns1_addGroup_addGroup_QNAME)) {
			state.getRequest().setOperationCode(addGroup_OPCODE);
			return;
		}

		// addRole is the last name checked and maps to opcode 24.
		if (bodyReader.getName().equals(ns1_addRole_addRole_QNAME)) {
			state.getRequest().setOperationCode(addRole_OPCODE);
			return;
		}

		// Reached only when none of the 25 names matched. The element's qualified name is given as
		// the exception argument so the unrecognized operation can be reported.
		throw new SOAPProtocolViolationException("soap.operation.unrecognized",
							 bodyReader.getName().toString());
	}

	/**
	 * Second step. It dispatches on the opcode stored by peekFirstBodyElement to the deserialize_
	 * method that reads the current element into that operation's request struct. It relies on
	 * peekFirstBodyElement having already set the opcode, and it does not look at the element name
	 * again. Each case returns, so control reaches the throw after the switch only for an opcode
	 * outside 0 to 24.
	 */
	protected void readFirstBodyElement(XMLReader bodyReader,
					    SOAPDeserializationContext deserializationContext,
					    StreamingHandlerState state)
		throws Exception
	{

		// The opcode was set on the request by peekFirstBodyElement. Any other value skips every
		// case.
		switch (state.getRequest().getOperationCode()) {
		case deleteRole_OPCODE:
			deserialize_deleteRole(bodyReader,deserializationContext, state);
			return;
		case modifyRole_OPCODE:
			deserialize_modifyRole(bodyReader,deserializationContext, state);
			return;
		case getPrivileges_OPCODE:
			deserialize_getPrivileges(bodyReader,deserializationContext, state);
			return;
		case findPrivilegesForUserByDataSource_OPCODE:
			deserialize_findPrivilegesForUserByDataSource(bodyReader,deserializationContext, state);
			return;
		case getPrivilege_OPCODE:
			deserialize_getPrivilege(bodyReader,deserializationContext, state);
			return;
		case findUsersInRoleByDataSource_OPCODE:
			deserialize_findUsersInRoleByDataSource(bodyReader,deserializationContext, state);
			return;
		case findDefaultGroupForUserByDataSource_OPCODE:
			deserialize_findDefaultGroupForUserByDataSource(bodyReader,deserializationContext, state);
			return;
		case removeUser_OPCODE:
			deserialize_removeUser(bodyReader,deserializationContext, state);
			return;
		case getGroup_OPCODE:
			deserialize_getGroup(bodyReader,deserializationContext, state);
			return;
		case getRole_OPCODE:
			deserialize_getRole(bodyReader,deserializationContext, state);
			return;
		case getRoles_OPCODE:
			deserialize_getRoles(bodyReader,deserializationContext, state);
			return;
		case addUser_OPCODE:
			deserialize_addUser(bodyReader,deserializationContext, state);
			return;
		case getUser_OPCODE:
			deserialize_getUser(bodyReader,deserializationContext, state);
			return;
		case getUsers_OPCODE:
			deserialize_getUsers(bodyReader,deserializationContext, state);
			return;
		case getGroups_OPCODE:
			deserialize_getGroups(bodyReader,deserializationContext, state);
			return;
		case removeGroup_OPCODE:
			deserialize_removeGroup(bodyReader,deserializationContext, state);
			return;
		case findRolesForUserByDataSource_OPCODE:
			deserialize_findRolesForUserByDataSource(bodyReader,deserializationContext, state);
			return;
		case hasPrivilege_OPCODE:
			deserialize_hasPrivilege(bodyReader,deserializationContext, state);
			return;
		case modifyUser_OPCODE:
			deserialize_modifyUser(bodyReader,deserializationContext, state);
			return;
		case findUsersByDataSource_OPCODE:
			deserialize_findUsersByDataSource(bodyReader,deserializationContext, state);
			return;
		case findUsersInGroupByDataSource_OPCODE:
			deserialize_findUsersInGroupByDataSource(bodyReader,deserializationContext, state);
			return;
		case getUserDataByDataSource_OPCODE:
			deserialize_getUserDataByDataSource(bodyReader,deserializationContext, state);
			return;
		case findGroupsForUserByDataSource_OPCODE:
			deserialize_findGroupsForUserByDataSource(bodyReader,deserializationContext, state);
			return;
		case addGroup_OPCODE:
			deserialize_addGroup(bodyReader,deserializationContext, state);
			return;
		case addRole_OPCODE:
			deserialize_addRole(bodyReader,deserializationContext, state);
			return;
		}

		// Only opcodes outside 0 to 24, such as -1, get here. They are reported by their decimal
		// string.
		throw new SOAPProtocolViolationException("soap.operation.unrecognized",
							 Integer.toString(state.getRequest().getOperationCode()));
	}


	/**
	 * Reads the deleteRole element with the matching request struct serializer, passing the
	 * element name as the expected name. It stores the result as the request body, where
	 * invoke_deleteRole picks it up.
	 */
	private void deserialize_deleteRole(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		// The returned value may be the finished struct or a SOAPDeserializationState holder,
		// which is why invoke_deleteRole checks for both.
		Object _value = ns1_mySecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer.deserialize(ns1_deleteRole_deleteRole_QNAME, bodyReader, deserializationContext);
		// The block reuses the request element name. Only its value is read later.
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_deleteRole_deleteRole_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Same pattern for modifyRole. The value read by its request serializer becomes the body that
	 * invoke_modifyRole unwraps.
	 */
	private void deserialize_modifyRole(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer.deserialize(ns1_modifyRole_modifyRole_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_modifyRole_modifyRole_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Deserializes the getPrivileges element. Although the operation takes no arguments, the
	 * element is still read into a struct so that invoke_getPrivileges finds the body it casts.
	 */
	private void deserialize_getPrivileges(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer.deserialize(ns1_getPrivileges_getPrivileges_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getPrivileges_getPrivileges_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads findPrivilegesForUserByDataSource into a struct whose getUserId_1 and
	 * getDataSourceId_2 supply the two target arguments.
	 */
	private void deserialize_findPrivilegesForUserByDataSource(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSource_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSource_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads the getPrivilege element, which holds the PrivilegeId argument later fetched through
	 * getPrivilegeId_1.
	 */
	private void deserialize_getPrivilege(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer.deserialize(ns1_getPrivilege_getPrivilege_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getPrivilege_getPrivilege_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads findUsersInRoleByDataSource, whose struct carries the RoleId and DataSourceId
	 * arguments.
	 */
	private void deserialize_findUsersInRoleByDataSource(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSource_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSource_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads findDefaultGroupForUserByDataSource. The struct carries the UserId and DataSourceId.
	 */
	private void deserialize_findDefaultGroupForUserByDataSource(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSource_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSource_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads the removeUser element, which holds the single UserId argument.
	 */
	private void deserialize_removeUser(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer.deserialize(ns1_removeUser_removeUser_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_removeUser_removeUser_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads the getGroup element, which holds the GroupId argument.
	 */
	private void deserialize_getGroup(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer.deserialize(ns1_getGroup_getGroup_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getGroup_getGroup_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads the getRole element, which holds the RoleId argument.
	 */
	private void deserialize_getRole(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_getRole_RequestStruct_LiteralSerializer.deserialize(ns1_getRole_getRole_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getRole_getRole_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads the argument-less getRoles element so the request body is never left unset for
	 * invoke_getRoles.
	 */
	private void deserialize_getRoles(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer.deserialize(ns1_getRoles_getRoles_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getRoles_getRoles_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads the addUser element, which holds a User and a String.
	 */
	private void deserialize_addUser(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_addUser_RequestStruct_LiteralSerializer.deserialize(ns1_addUser_addUser_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_addUser_addUser_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads the getUser element, which holds the UserId argument.
	 */
	private void deserialize_getUser(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_getUser_RequestStruct_LiteralSerializer.deserialize(ns1_getUser_getUser_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getUser_getUser_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads the argument-less getUsers element into its request struct.
	 */
	private void deserialize_getUsers(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer.deserialize(ns1_getUsers_getUsers_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getUsers_getUsers_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads the argument-less getGroups element into its request struct.
	 */
	private void deserialize_getGroups(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer.deserialize(ns1_getGroups_getGroups_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getGroups_getGroups_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads the removeGroup element, which holds the GroupId argument.
	 */
	private void deserialize_removeGroup(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer.deserialize(ns1_removeGroup_removeGroup_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_removeGroup_removeGroup_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads findRolesForUserByDataSource, whose struct holds the UserId and DataSourceId.
	 */
	private void deserialize_findRolesForUserByDataSource(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_findRolesForUserByDataSource_findRolesForUserByDataSource_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findRolesForUserByDataSource_findRolesForUserByDataSource_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads the hasPrivilege element, which holds a UserId and a PrivilegeId.
	 */
	private void deserialize_hasPrivilege(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer.deserialize(ns1_hasPrivilege_hasPrivilege_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_hasPrivilege_hasPrivilege_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads the modifyUser element, which holds the User and String arguments.
	 */
	private void deserialize_modifyUser(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer.deserialize(ns1_modifyUser_modifyUser_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_modifyUser_modifyUser_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads findUsersByDataSource, whose struct holds only a DataSourceId.
	 */
	private void deserialize_findUsersByDataSource(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_findUsersByDataSource_findUsersByDataSource_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findUsersByDataSource_findUsersByDataSource_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads findUsersInGroupByDataSource, whose struct holds a GroupId and a DataSourceId.
	 */
	private void deserialize_findUsersInGroupByDataSource(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSource_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSource_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads getUserDataByDataSource, whose struct holds a UserId and a DataSourceId.
	 */
	private void deserialize_getUserDataByDataSource(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_getUserDataByDataSource_getUserDataByDataSource_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getUserDataByDataSource_getUserDataByDataSource_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads findGroupsForUserByDataSource, whose struct holds a UserId and a DataSourceId.
	 */
	private void deserialize_findGroupsForUserByDataSource(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSource_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSource_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads the addGroup element, which holds the Group argument.
	 */
	private void deserialize_addGroup(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer.deserialize(ns1_addGroup_addGroup_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_addGroup_addGroup_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Reads the addRole element, the last of the 25. Its struct holds the Role argument.
	 */
	private void deserialize_addRole(XMLReader bodyReader,
				    SOAPDeserializationContext deserializationContext,
				    StreamingHandlerState state)
	  	  throws Exception
	{
		Object _value = ns1_mySecurityManagerSEI_addRole_RequestStruct_LiteralSerializer.deserialize(ns1_addRole_addRole_QNAME, bodyReader, deserializationContext);
		SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_addRole_addRole_QNAME);
		bodyBlock.setValue(_value);
		state.getRequest().setBody(bodyBlock);
	}

	/**
	 * Third step. Once the body holds the request struct, it runs the invoke_ method for the
	 * stored opcode. Each invoke_ leaves either a success body, or a fault body with the failure
	 * flag set. Exceptions other than LocalizedException and SOAPFaultException propagate out of
	 * this hook. It uses break and a default throw where readFirstBodyElement uses return and a
	 * throw after the switch, with the same result.
	 */
	protected void processingHook(StreamingHandlerState state)
		throws Exception
	{

		// The opcode read here is the one peekFirstBodyElement stored. Nothing in this class
		// changes it between the three steps.
		switch (state.getRequest().getOperationCode()) {
		case deleteRole_OPCODE:
			invoke_deleteRole(state);
			break;
		case modifyRole_OPCODE:
			invoke_modifyRole(state);
			break;
		case getPrivileges_OPCODE:
			invoke_getPrivileges(state);
			break;
		case findPrivilegesForUserByDataSource_OPCODE:
			invoke_findPrivilegesForUserByDataSource(state);
			break;
		case getPrivilege_OPCODE:
			invoke_getPrivilege(state);
			break;
		case findUsersInRoleByDataSource_OPCODE:
			invoke_findUsersInRoleByDataSource(state);
			break;
		case findDefaultGroupForUserByDataSource_OPCODE:
			invoke_findDefaultGroupForUserByDataSource(state);
			break;
		case removeUser_OPCODE:
			invoke_removeUser(state);
			break;
		case getGroup_OPCODE:
			invoke_getGroup(state);
			break;
		case getRole_OPCODE:
			invoke_getRole(state);
			break;
		case getRoles_OPCODE:
			invoke_getRoles(state);
			break;
		case addUser_OPCODE:
			invoke_addUser(state);
			break;
		case getUser_OPCODE:
			invoke_getUser(state);
			break;
		case getUsers_OPCODE:
			invoke_getUsers(state);
			break;
		case getGroups_OPCODE:
			invoke_getGroups(state);
			break;
		case removeGroup_OPCODE:
			invoke_removeGroup(state);
			break;
		case findRolesForUserByDataSource_OPCODE:
			invoke_findRolesForUserByDataSource(state);
			break;
		case hasPrivilege_OPCODE:
			invoke_hasPrivilege(state);
			break;
		case modifyUser_OPCODE:
			invoke_modifyUser(state);
			break;
		case findUsersByDataSource_OPCODE:
			invoke_findUsersByDataSource(state);
			break;
		case findUsersInGroupByDataSource_OPCODE:
			invoke_findUsersInGroupByDataSource(state);
			break;
		case getUserDataByDataSource_OPCODE:
			invoke_getUserDataByDataSource(state);
			break;
		case findGroupsForUserByDataSource_OPCODE:
			invoke_findGroupsForUserByDataSource(state);
			break;
		case addGroup_OPCODE:
			invoke_addGroup(state);
			break;
		case addRole_OPCODE:
			invoke_addRole(state);
			break;

		// Opcodes outside 0 to 24 raise the same unrecognized-operation error as the other two
		// dispatchers.
		default:
			throw new SOAPProtocolViolationException("soap.operation.unrecognized",
								 Integer.toString(state.getRequest().getOperationCode()));
		}
	}

	/**
	 * Supplies no default envelope encoding style. The body is written only with the serializer
	 * fields looked up in initialize().
	 */
	protected String getDefaultEnvelopeEncodingStyle()
	{
		return null;
	}

	/**
	 * Returns an empty string rather than null, so callers of this public method always receive a
	 * non-null value, unlike the method above.
	 */
	public String getImplicitEnvelopeEncodingStyle()
	{
		return "";
	}

	/**
	 * Public, side-effect-free form of the name-to-opcode mapping in peekFirstBodyElement. It
	 * returns the opcode 0 to 24 for a known request element name instead of storing it. A null
	 * name returns -1 before any comparison is made. Names not listed here are handed to TieBase
	 * rather than raising an error, which is the one point where this method and
	 * peekFirstBodyElement differ.
	 */
	public int getOpcodeForFirstBodyElementName(QName name) {
		if (name == null) {
			// -1 is outside the valid opcode range. getMethodForOpcode turns it into a null
			// Method.
			return -1;
		}



		// Each comparison uses the same element QNames as peekFirstBodyElement, so both mappings
		// give the same opcode for the same name. Example: a name with local part deleteRole gives
		// 0.
		if (name.equals(ns1_deleteRole_deleteRole_QNAME)) {
			return deleteRole_OPCODE;
		}
		if (name.equals(ns1_modifyRole_modifyRole_QNAME)) {
			return modifyRole_OPCODE;
		}
		if (name.equals(ns1_getPrivileges_getPrivileges_QNAME)) {
			return getPrivileges_OPCODE;
		}
		if (name.equals(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSource_QNAME)) {
			return findPrivilegesForUserByDataSource_OPCODE;
		}
		if (name.equals(ns1_getPrivilege_getPrivilege_QNAME)) {
			return getPrivilege_OPCODE;
		}
		if (name.equals(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSource_QNAME)) {
			return findUsersInRoleByDataSource_OPCODE;
		}
		if (name.equals(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSource_QNAME)) {
			return findDefaultGroupForUserByDataSource_OPCODE;
		}
		if (name.equals(ns1_removeUser_removeUser_QNAME)) {
			return removeUser_OPCODE;
		}
		if (name.equals(ns1_getGroup_getGroup_QNAME)) {
			return getGroup_OPCODE;
		}
		if (name.equals(ns1_getRole_getRole_QNAME)) {
			return getRole_OPCODE;
		}
		if (name.equals(ns1_getRoles_getRoles_QNAME)) {
			return getRoles_OPCODE;
		}
		if (name.equals(ns1_addUser_addUser_QNAME)) {
			return addUser_OPCODE;
		}
		if (name.equals(ns1_getUser_getUser_QNAME)) {
			return getUser_OPCODE;
		}
		if (name.equals(ns1_getUsers_getUsers_QNAME)) {
			return getUsers_OPCODE;
		}
		if (name.equals(ns1_getGroups_getGroups_QNAME)) {
			return getGroups_OPCODE;
		}
		if (name.equals(ns1_removeGroup_removeGroup_QNAME)) {
			return removeGroup_OPCODE;
		}
		if (name.equals(ns1_findRolesForUserByDataSource_findRolesForUserByDataSource_QNAME)) {
			return findRolesForUserByDataSource_OPCODE;
		}
		// hasPrivilege maps to 17, the same value processingHook uses to run invoke_hasPrivilege.
		if (name.equals(ns1_hasPrivilege_hasPrivilege_QNAME)) {
			return hasPrivilege_OPCODE;
		}
		if (name.equals(ns1_modifyUser_modifyUser_QNAME)) {
			return modifyUser_OPCODE;
		}
		if (name.equals(ns1_findUsersByDataSource_findUsersByDataSource_QNAME)) {
			return findUsersByDataSource_OPCODE;
		}
		if (name.equals(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSource_QNAME)) {
			return findUsersInGroupByDataSource_OPCODE;
		}
		if (name.equals(ns1_getUserDataByDataSource_getUserDataByDataSource_QNAME)) {
			return getUserDataByDataSource_OPCODE;
		}
		if (name.equals(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSource_QNAME)) {
			return findGroupsForUserByDataSource_OPCODE;
		}
		if (name.equals(ns1_addGroup_addGroup_QNAME)) {
			return addGroup_OPCODE;
		}
		if (name.equals(ns1_addRole_addRole_QNAME)) {
			return addRole_OPCODE;
		}

		// Fallback for names this tie does not list. The value returned is decided by TieBase.
		return super.getOpcodeForFirstBodyElementName(name);
	}

	/**
	 * Resolves the SecurityManagerSEI interface method for an opcode by name and exact parameter
	 * types using Class.getMethod. Each parameter list mirrors the argument getters of the
	 * matching invoke_ method, so if the interface signature changes, that case throws
	 * NoSuchMethodException. Opcodes 0 to 24 each have a case. Any other value matches none and
	 * leaves the result null.
	 */
	private java.lang.reflect.Method
	internalGetMethodForOpcode(int opcode)
		throws ClassNotFoundException,
			NoSuchMethodException
	{
		java.lang.reflect.Method method = null;


	
	    	switch (opcode) {
			case deleteRole_OPCODE:
				{
					// RoleId alone, matching the single getRoleId_1() argument passed in
					// invoke_deleteRole.
					Class[] paramTypes = { RoleId.class  };
					method = SecurityManagerSEI.class.getMethod("deleteRole", paramTypes);
				}
				break;

			case modifyRole_OPCODE:
				{
					// Role alone, the same parameter type as addRole but under the modifyRole
					// name.
					Class[] paramTypes = { Role.class  };
					method = SecurityManagerSEI.class.getMethod("modifyRole", paramTypes);
				}
				break;

			case getPrivileges_OPCODE:
				{
					// An empty array selects the no-argument method, which getPrivileges is.
					Class[] paramTypes = { };
					method = SecurityManagerSEI.class.getMethod("getPrivileges", paramTypes);
				}
				break;

			case findPrivilegesForUserByDataSource_OPCODE:
				{
					// UserId then DataSourceId, the same order as getUserId_1() and
					// getDataSourceId_2() in invoke_findPrivilegesForUserByDataSource.
					Class[] paramTypes = { UserId.class ,com.jalnorex.prospect.api.datasource.DataSourceId.class };
					method = SecurityManagerSEI.class.getMethod("findPrivilegesForUserByDataSource", paramTypes);
				}
				break;

			case getPrivilege_OPCODE:
				{
					Class[] paramTypes = { PrivilegeId.class  };
					method = SecurityManagerSEI.class.getMethod("getPrivilege", paramTypes);
				}
				break;

			case findUsersInRoleByDataSource_OPCODE:
				{
					// RoleId first, because this lookup is keyed by role rather than by user.
					Class[] paramTypes = { RoleId.class ,com.jalnorex.prospect.api.datasource.DataSourceId.class };
					method = SecurityManagerSEI.class.getMethod("findUsersInRoleByDataSource", paramTypes);
				}
				break;

			case findDefaultGroupForUserByDataSource_OPCODE:
				{
					Class[] paramTypes = { UserId.class ,com.jalnorex.prospect.api.datasource.DataSourceId.class };
					method = SecurityManagerSEI.class.getMethod("findDefaultGroupForUserByDataSource", paramTypes);
				}
				break;

			case removeUser_OPCODE:
				{
					Class[] paramTypes = { UserId.class  };
					method = SecurityManagerSEI.class.getMethod("removeUser", paramTypes);
				}
				break;

			case getGroup_OPCODE:
				{
					Class[] paramTypes = { GroupId.class  };
					method = SecurityManagerSEI.class.getMethod("getGroup", paramTypes);
				}
				break;

			case getRole_OPCODE:
				{
					Class[] paramTypes = { RoleId.class  };
					method = SecurityManagerSEI.class.getMethod("getRole", paramTypes);
				}
				break;

			case getRoles_OPCODE:
				{
					Class[] paramTypes = { };
					method = SecurityManagerSEI.class.getMethod("getRoles", paramTypes);
				}
				break;

			case addUser_OPCODE:
				{
					// User then String, in the same order as getUser_1() and getString_2().
					// Swapping them would find no method.
					Class[] paramTypes = { User.class ,String.class };
					method = SecurityManagerSEI.class.getMethod("addUser", paramTypes);
				}
				break;

			case getUser_OPCODE:
				{
					Class[] paramTypes = { UserId.class  };
					method = SecurityManagerSEI.class.getMethod("getUser", paramTypes);
				}
				break;

			case getUsers_OPCODE:
				{
					Class[] paramTypes = { };
					method = SecurityManagerSEI.class.getMethod("getUsers", paramTypes);
				}
				break;

			case getGroups_OPCODE:
				{
					Class[] paramTypes = { };
					method = SecurityManagerSEI.class.getMethod("getGroups", paramTypes);
				}
				break;

			case removeGroup_OPCODE:
				{
					Class[] paramTypes = { GroupId.class  };
					method = SecurityManagerSEI.class.getMethod("removeGroup", paramTypes);
				}
				break;

			case findRolesForUserByDataSource_OPCODE:
				{
					Class[] paramTypes = { UserId.class ,com.jalnorex.prospect.api.datasource.DataSourceId.class };
					method = SecurityManagerSEI.class.getMethod("findRolesForUserByDataSource", paramTypes);
				}
				break;

			case hasPrivilege_OPCODE:
				{
					// UserId then PrivilegeId. This is the only two-argument case whose second
					// parameter is not a DataSourceId.
					Class[] paramTypes = { UserId.class ,PrivilegeId.class  };
					method = SecurityManagerSEI.class.getMethod("hasPrivilege", paramTypes);
				}
				break;

			case modifyUser_OPCODE:
				{
					// Same User and String signature as addUser. Only the method name tells the
					// two apart.
					Class[] paramTypes = { User.class ,String.class };
					method = SecurityManagerSEI.class.getMethod("modifyUser", paramTypes);
				}
				break;

			case findUsersByDataSource_OPCODE:
				{
					// DataSourceId alone. The other data-source lookups take an id before it.
					Class[] paramTypes = { com.jalnorex.prospect.api.datasource.DataSourceId.class };
					method = SecurityManagerSEI.class.getMethod("findUsersByDataSource", paramTypes);
				}
				break;

			case findUsersInGroupByDataSource_OPCODE:
				{
					// GroupId then DataSourceId for the group membership lookup.
					Class[] paramTypes = { GroupId.class ,com.jalnorex.prospect.api.datasource.DataSourceId.class };
					method = SecurityManagerSEI.class.getMethod("findUsersInGroupByDataSource", paramTypes);
				}
				break;

			case getUserDataByDataSource_OPCODE:
				{
					Class[] paramTypes = { UserId.class ,com.jalnorex.prospect.api.datasource.DataSourceId.class };
					method = SecurityManagerSEI.class.getMethod("getUserDataByDataSource", paramTypes);
				}
				break;

			case findGroupsForUserByDataSource_OPCODE:
				{
					Class[] paramTypes = { UserId.class ,com.jalnorex.prospect.api.datasource.DataSourceId.class };
					method = SecurityManagerSEI.class.getMethod("findGroupsForUserByDataSource", paramTypes);
				}
				break;

			case addGroup_OPCODE:
				{
					Class[] paramTypes = { Group.class  };
					method = SecurityManagerSEI.class.getMethod("addGroup", paramTypes);
				}
				break;

			case addRole_OPCODE:
				{
					// Role alone, under the addRole name. This is the last opcode, 24.
					Class[] paramTypes = { Role.class  };
					method = SecurityManagerSEI.class.getMethod("addRole", paramTypes);
				}
				break;

		}

		// Null only when the opcode matched no case. For valid opcodes getMethod either finds the
		// method or throws.
		return method;
	}

	/**
	 * Lazy cache of reflective lookups, one slot per opcode. Its length of 25 must equal the
	 * number of opcodes, 0 to 24, and the upper bound checked in getMethodForOpcode. A slot stays
	 * null until its opcode is first asked for.
	 */
	private java.lang.reflect.Method[] methodMap = new java.lang.reflect.Method[25];

	/**
	 * Returns the interface Method for an opcode, working it out on first use and answering later
	 * calls from methodMap. Out-of-range opcodes return null instead of throwing. Reflective
	 * failures propagate as NoSuchMethodException and leave the slot empty, so a later call tries
	 * the lookup again.
	 */
	public java.lang.reflect.Method
	getMethodForOpcode(int opcode)
		throws ClassNotFoundException,
			NoSuchMethodException
	{
		   // Keeps the array index in bounds. -1 is the value getOpcodeForFirstBodyElementName
		   // returns for a null name.
		   if (opcode <= -1) {
		        return null;
		   }
		   // 25 equals the array length. Opcode 24, addRole, is the last valid index.
		   if (opcode >= 25) {
		        return null;
		   }
		   // A null slot means the opcode has not been looked up yet. Every valid opcode resolves
		   // to a non-null Method or throws, so a filled slot is never worked out again.
		   if (methodMap[opcode] == null) {
		      methodMap[opcode] = internalGetMethodForOpcode(opcode);
		   }

		   return methodMap[opcode];
	}

	/**
	 * Hands the shared static prefix and URI array to the base class. The same array object is
	 * returned each time, so a change made through it would affect every later request.
	 */
	protected String[] getNamespaceDeclarations() {
		return myNamespace_declarations;
	}

	/**
	 * Lists the header names this tie claims to process. The shared array is empty, so no header
	 * block is declared as understood.
	 */
	public javax.xml.namespace.QName[] getUnderstoodHeaders() {
		return understoodHeaderNames;
	}



	/**
	 * Fills every ns1_ request and ns2_ response serializer field. For each, it asks the registry
	 * for the serializer of a struct class under its schema type name, cast to CombinedSerializer.
	 * It then has each per-operation fault serializer initialize itself from the same registry. It
	 * runs once, from the constructor, and every later request reuses the results. No lookup
	 * depends on another, so their order does not matter.
	 */
	private void initialize(InternalTypeMappingRegistry registry)
		throws Exception
	{

		// Response lookups use the ns2_ response type names. Their namespace argument differs from
		// that of the request type names.
		ns2_mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct.class, ns2_findRolesForUserByDataSourceResponse_TYPE_QNAME);
		ns2_mySecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_modifyUser_ResponseStruct.class, ns2_modifyUserResponse_TYPE_QNAME);
		// Request lookups pair each RequestStruct class with the ns1_ type name that has the same
		// local part as its request element, here addUser.
		ns1_mySecurityManagerSEI_addUser_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_addUser_RequestStruct.class, ns1_addUser_TYPE_QNAME);
		ns1_mySecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getPrivileges_RequestStruct.class, ns1_getPrivileges_TYPE_QNAME);
		ns2_mySecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_removeUser_ResponseStruct.class, ns2_removeUserResponse_TYPE_QNAME);
		ns1_mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct.class, ns1_findRolesForUserByDataSource_TYPE_QNAME);
		// The deleteRole request serializer. deserialize_deleteRole needs it before
		// invoke_deleteRole can run.
		ns1_mySecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_deleteRole_RequestStruct.class, ns1_deleteRole_TYPE_QNAME);
		ns1_mySecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_addGroup_RequestStruct.class, ns1_addGroup_TYPE_QNAME);
		ns1_mySecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getUsers_RequestStruct.class, ns1_getUsers_TYPE_QNAME);
		ns1_mySecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getGroup_RequestStruct.class, ns1_getGroup_TYPE_QNAME);
		ns2_mySecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getGroups_ResponseStruct.class, ns2_getGroupsResponse_TYPE_QNAME);
		// The hasPrivilege request serializer, which yields the struct read by getUserId_1() and
		// getPrivilegeId_2().
		ns1_mySecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_hasPrivilege_RequestStruct.class, ns1_hasPrivilege_TYPE_QNAME);
		ns2_mySecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getRole_ResponseStruct.class, ns2_getRoleResponse_TYPE_QNAME);
		ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct.class, ns1_findUsersInRoleByDataSource_TYPE_QNAME);
		ns1_mySecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_findUsersByDataSource_RequestStruct.class, ns1_findUsersByDataSource_TYPE_QNAME);
		ns2_mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct.class, ns2_findUsersInRoleByDataSourceResponse_TYPE_QNAME);
		ns1_mySecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_modifyRole_RequestStruct.class, ns1_modifyRole_TYPE_QNAME);
		ns2_mySecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_findUsersByDataSource_ResponseStruct.class, ns2_findUsersByDataSourceResponse_TYPE_QNAME);
		ns2_mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct.class, ns2_findUsersInGroupByDataSourceResponse_TYPE_QNAME);
		ns2_mySecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getUser_ResponseStruct.class, ns2_getUserResponse_TYPE_QNAME);
		ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct.class, ns1_findUsersInGroupByDataSource_TYPE_QNAME);
		ns2_mySecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getPrivileges_ResponseStruct.class, ns2_getPrivilegesResponse_TYPE_QNAME);
		ns2_mySecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_removeGroup_ResponseStruct.class, ns2_removeGroupResponse_TYPE_QNAME);
		ns2_mySecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getRoles_ResponseStruct.class, ns2_getRolesResponse_TYPE_QNAME);
		ns1_mySecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_modifyUser_RequestStruct.class, ns1_modifyUser_TYPE_QNAME);
		ns1_mySecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getGroups_RequestStruct.class, ns1_getGroups_TYPE_QNAME);
		ns1_mySecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getPrivilege_RequestStruct.class, ns1_getPrivilege_TYPE_QNAME);
		ns1_mySecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getRoles_RequestStruct.class, ns1_getRoles_TYPE_QNAME);
		ns1_mySecurityManagerSEI_getUser_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getUser_RequestStruct.class, ns1_getUser_TYPE_QNAME);
		ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct.class, ns1_findGroupsForUserByDataSource_TYPE_QNAME);
		ns1_mySecurityManagerSEI_getRole_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getRole_RequestStruct.class, ns1_getRole_TYPE_QNAME);
		ns2_mySecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_modifyRole_ResponseStruct.class, ns2_modifyRoleResponse_TYPE_QNAME);
		ns2_mySecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_addRole_ResponseStruct.class, ns2_addRoleResponse_TYPE_QNAME);
		ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct.class, ns1_findPrivilegesForUserByDataSource_TYPE_QNAME);
		ns2_mySecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getUsers_ResponseStruct.class, ns2_getUsersResponse_TYPE_QNAME);
		ns1_mySecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_removeUser_RequestStruct.class, ns1_removeUser_TYPE_QNAME);
		ns2_mySecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_addUser_ResponseStruct.class, ns2_addUserResponse_TYPE_QNAME);
		ns2_mySecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getPrivilege_ResponseStruct.class, ns2_getPrivilegeResponse_TYPE_QNAME);
		// The getUserDataByDataSource response serializer, which writes the struct holding the
		// single UserData result.
		ns2_mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getUserDataByDataSource_ResponseStruct.class, ns2_getUserDataByDataSourceResponse_TYPE_QNAME);
		ns1_mySecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getUserDataByDataSource_RequestStruct.class, ns1_getUserDataByDataSource_TYPE_QNAME);
		ns2_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct.class, ns2_findDefaultGroupForUserByDataSourceResponse_TYPE_QNAME);
		ns2_mySecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_addGroup_ResponseStruct.class, ns2_addGroupResponse_TYPE_QNAME);
		ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct.class, ns1_findDefaultGroupForUserByDataSource_TYPE_QNAME);
		ns1_mySecurityManagerSEI_addRole_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_addRole_RequestStruct.class, ns1_addRole_TYPE_QNAME);
		ns1_mySecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_removeGroup_RequestStruct.class, ns1_removeGroup_TYPE_QNAME);
		ns2_mySecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_deleteRole_ResponseStruct.class, ns2_deleteRoleResponse_TYPE_QNAME);
		ns2_mySecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_getGroup_ResponseStruct.class, ns2_getGroupResponse_TYPE_QNAME);
		ns2_mySecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_hasPrivilege_ResponseStruct.class, ns2_hasPrivilegeResponse_TYPE_QNAME);
		ns2_mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct.class, ns2_findPrivilegesForUserByDataSourceResponse_TYPE_QNAME);
		// Last field lookup. 25 request and 25 response serializer fields are filled in all, one
		// of each per opcode. The fault serializer initialization that follows completes the set.
		ns2_mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("", SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct.class, ns2_findGroupsForUserByDataSourceResponse_TYPE_QNAME);
		((Initializable)mySecurityManagerSEI_deleteRole_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_modifyRole_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_getPrivileges_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_getPrivilege_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_removeUser_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_getGroup_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_getRole_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_getRoles_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_addUser_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_getUser_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_getUsers_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_getGroups_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_removeGroup_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_modifyUser_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_addGroup_Fault_SOAPSerializer).initialize(registry);
		((Initializable)mySecurityManagerSEI_addRole_Fault_SOAPSerializer).initialize(registry);
	}

	private static final QName portName
        	= new QName("http://soap.jalnorex.com/ndk/api/security", "SecurityManagerSEI");

	/**
	 * Opcodes run without gaps from 0 to 24, because getMethodForOpcode uses them directly as
	 * methodMap indices. The three switches and the two name-matching chains must all agree with
	 * these values.
	 */
	private static final int deleteRole_OPCODE = 0;
	private static final int modifyRole_OPCODE = 1;
	private static final int getPrivileges_OPCODE = 2;
	private static final int findPrivilegesForUserByDataSource_OPCODE = 3;
	private static final int getPrivilege_OPCODE = 4;
	private static final int findUsersInRoleByDataSource_OPCODE = 5;
	private static final int findDefaultGroupForUserByDataSource_OPCODE = 6;
	private static final int removeUser_OPCODE = 7;
	private static final int getGroup_OPCODE = 8;
	private static final int getRole_OPCODE = 9;
	private static final int getRoles_OPCODE = 10;
	/**
	 * addUser is 11. The same value selects deserialize_addUser, invoke_addUser and the addUser
	 * reflective lookup.
	 */
	private static final int addUser_OPCODE = 11;
	private static final int getUser_OPCODE = 12;
	private static final int getUsers_OPCODE = 13;
	private static final int getGroups_OPCODE = 14;
	private static final int removeGroup_OPCODE = 15;
	private static final int findRolesForUserByDataSource_OPCODE = 16;
	private static final int hasPrivilege_OPCODE = 17;
	private static final int modifyUser_OPCODE = 18;
	private static final int findUsersByDataSource_OPCODE = 19;
	private static final int findUsersInGroupByDataSource_OPCODE = 20;
	private static final int getUserDataByDataSource_OPCODE = 21;
	private static final int findGroupsForUserByDataSource_OPCODE = 22;
	private static final int addGroup_OPCODE = 23;
	/**
	 * Highest opcode, one below the methodMap length of 25.
	 */
	private static final int addRole_OPCODE = 24;

	/**
	 * One fault serializer per operation, each wrapping that operation's own fault serializer in a
	 * ReferenceableSerializerImpl. They are final and built during construction, before
	 * initialize() runs. invoke_ methods use them only for LocalizedException faults.
	 */
	private final CombinedSerializer mySecurityManagerSEI_deleteRole_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_deleteRole_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_modifyRole_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_modifyRole_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_getPrivileges_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getPrivileges_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_getPrivilege_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getPrivilege_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_removeUser_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_removeUser_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_getGroup_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getGroup_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_getRole_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getRole_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_getRoles_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getRoles_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_addUser_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_addUser_Fault_SOAPSerializer(true,false));
	/**
	 * getUser's fault serializer, used only by invoke_getUser.
	 */
	private final CombinedSerializer mySecurityManagerSEI_getUser_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getUser_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_getUsers_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getUsers_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_getGroups_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getGroups_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_removeGroup_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_removeGroup_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_modifyUser_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_modifyUser_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer(true,false));
	private final CombinedSerializer mySecurityManagerSEI_addGroup_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_addGroup_Fault_SOAPSerializer(true,false));
	/**
	 * Last of the 25 fault serializers. Each invoke_ method uses only the one named after its
	 * operation.
	 */
	private final CombinedSerializer mySecurityManagerSEI_addRole_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new SecurityManagerSEI_addRole_Fault_SOAPSerializer(true,false));

	/**
	 * Name of the incoming deleteRole element. Both name-to-opcode mappings match against it, and
	 * it is passed to the request deserializer as the expected name.
	 */
	private static final javax.xml.namespace.QName ns1_deleteRole_deleteRole_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "deleteRole");

	/**
	 * Schema type name used only as the registry key for the deleteRole request serializer. It has
	 * the same namespace and local part as the element name above but a different role.
	 */
	private static final javax.xml.namespace.QName
		ns1_deleteRole_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "deleteRole");

	/**
	 * Set in initialize() and null before that. deserialize_deleteRole depends on it.
	 */
	private CombinedSerializer ns1_mySecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer;

	/**
	 * Name of the response body element written by invoke_deleteRole.
	 */
	private static final javax.xml.namespace.QName ns1_deleteRole_deleteRoleResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "deleteRoleResponse");

	/**
	 * Registry key for the deleteRole response serializer. Its namespace argument differs from the
	 * response element name, so the two QNames are not equal.
	 */
	private static final javax.xml.namespace.QName
		ns2_deleteRoleResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "deleteRoleResponse");

	/**
	 * Set in initialize(). It writes the empty deleteRole response struct.
	 */
	private CombinedSerializer ns2_mySecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer;

	/**
	 * modifyRole request element name, matched by both name-to-opcode mappings.
	 */
	private static final javax.xml.namespace.QName ns1_modifyRole_modifyRole_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "modifyRole");

	private static final javax.xml.namespace.QName
		ns1_modifyRole_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "modifyRole");

	private CombinedSerializer ns1_mySecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer;

	/**
	 * modifyRoleResponse element name used on the success path of invoke_modifyRole.
	 */
	private static final javax.xml.namespace.QName ns1_modifyRole_modifyRoleResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "modifyRoleResponse");

	private static final javax.xml.namespace.QName
		ns2_modifyRoleResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "modifyRoleResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer;

	/**
	 * getPrivileges request element name, opcode 2.
	 */
	private static final javax.xml.namespace.QName ns1_getPrivileges_getPrivileges_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getPrivileges");

	private static final javax.xml.namespace.QName
		ns1_getPrivileges_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "getPrivileges");

	private CombinedSerializer ns1_mySecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_getPrivileges_getPrivilegesResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getPrivilegesResponse");

	private static final javax.xml.namespace.QName
		ns2_getPrivilegesResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "getPrivilegesResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer;

	/**
	 * findPrivilegesForUserByDataSource request element name, opcode 3.
	 */
	private static final javax.xml.namespace.QName ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSource_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "findPrivilegesForUserByDataSource");

	private static final javax.xml.namespace.QName
		ns1_findPrivilegesForUserByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "findPrivilegesForUserByDataSource");

	private CombinedSerializer ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSourceResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "findPrivilegesForUserByDataSourceResponse");

	private static final javax.xml.namespace.QName
		ns2_findPrivilegesForUserByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "findPrivilegesForUserByDataSourceResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer;

	/**
	 * getPrivilege request element name, opcode 4.
	 */
	private static final javax.xml.namespace.QName ns1_getPrivilege_getPrivilege_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getPrivilege");

	private static final javax.xml.namespace.QName
		ns1_getPrivilege_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "getPrivilege");

	private CombinedSerializer ns1_mySecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_getPrivilege_getPrivilegeResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getPrivilegeResponse");

	private static final javax.xml.namespace.QName
		ns2_getPrivilegeResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "getPrivilegeResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer;

	/**
	 * findUsersInRoleByDataSource request element name, opcode 5.
	 */
	private static final javax.xml.namespace.QName ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSource_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "findUsersInRoleByDataSource");

	private static final javax.xml.namespace.QName
		ns1_findUsersInRoleByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "findUsersInRoleByDataSource");

	private CombinedSerializer ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSourceResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "findUsersInRoleByDataSourceResponse");

	private static final javax.xml.namespace.QName
		ns2_findUsersInRoleByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "findUsersInRoleByDataSourceResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer;

	/**
	 * findDefaultGroupForUserByDataSource request element name, opcode 6.
	 */
	private static final javax.xml.namespace.QName ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSource_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "findDefaultGroupForUserByDataSource");

	private static final javax.xml.namespace.QName
		ns1_findDefaultGroupForUserByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "findDefaultGroupForUserByDataSource");

	private CombinedSerializer ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSourceResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "findDefaultGroupForUserByDataSourceResponse");

	private static final javax.xml.namespace.QName
		ns2_findDefaultGroupForUserByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "findDefaultGroupForUserByDataSourceResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer;

	/**
	 * removeUser request element name, opcode 7.
	 */
	private static final javax.xml.namespace.QName ns1_removeUser_removeUser_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "removeUser");

	private static final javax.xml.namespace.QName
		ns1_removeUser_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "removeUser");

	private CombinedSerializer ns1_mySecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_removeUser_removeUserResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "removeUserResponse");

	private static final javax.xml.namespace.QName
		ns2_removeUserResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "removeUserResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer;

	/**
	 * getGroup request element name, opcode 8.
	 */
	private static final javax.xml.namespace.QName ns1_getGroup_getGroup_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getGroup");

	private static final javax.xml.namespace.QName
		ns1_getGroup_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "getGroup");

	private CombinedSerializer ns1_mySecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_getGroup_getGroupResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getGroupResponse");

	private static final javax.xml.namespace.QName
		ns2_getGroupResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "getGroupResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer;

	/**
	 * getRole request element name, opcode 9.
	 */
	private static final javax.xml.namespace.QName ns1_getRole_getRole_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getRole");

	private static final javax.xml.namespace.QName
		ns1_getRole_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "getRole");

	private CombinedSerializer ns1_mySecurityManagerSEI_getRole_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_getRole_getRoleResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getRoleResponse");

	private static final javax.xml.namespace.QName
		ns2_getRoleResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "getRoleResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer;

	/**
	 * getRoles request element name, opcode 10.
	 */
	private static final javax.xml.namespace.QName ns1_getRoles_getRoles_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getRoles");

	private static final javax.xml.namespace.QName
		ns1_getRoles_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "getRoles");

	private CombinedSerializer ns1_mySecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_getRoles_getRolesResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getRolesResponse");

	private static final javax.xml.namespace.QName
		ns2_getRolesResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "getRolesResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer;

	/**
	 * addUser request element name, opcode 11.
	 */
	private static final javax.xml.namespace.QName ns1_addUser_addUser_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "addUser");

	private static final javax.xml.namespace.QName
		ns1_addUser_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "addUser");

	private CombinedSerializer ns1_mySecurityManagerSEI_addUser_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_addUser_addUserResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "addUserResponse");

	private static final javax.xml.namespace.QName
		ns2_addUserResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "addUserResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer;

	/**
	 * getUser request element name, opcode 12.
	 */
	private static final javax.xml.namespace.QName ns1_getUser_getUser_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getUser");

	private static final javax.xml.namespace.QName
		ns1_getUser_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "getUser");

	private CombinedSerializer ns1_mySecurityManagerSEI_getUser_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_getUser_getUserResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getUserResponse");

	private static final javax.xml.namespace.QName
		ns2_getUserResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "getUserResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer;

	/**
	 * getUsers request element name, opcode 13.
	 */
	private static final javax.xml.namespace.QName ns1_getUsers_getUsers_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getUsers");

	private static final javax.xml.namespace.QName
		ns1_getUsers_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "getUsers");

	private CombinedSerializer ns1_mySecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_getUsers_getUsersResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getUsersResponse");

	private static final javax.xml.namespace.QName
		ns2_getUsersResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "getUsersResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer;

	/**
	 * getGroups request element name, opcode 14.
	 */
	private static final javax.xml.namespace.QName ns1_getGroups_getGroups_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getGroups");

	private static final javax.xml.namespace.QName
		ns1_getGroups_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "getGroups");

	private CombinedSerializer ns1_mySecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_getGroups_getGroupsResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getGroupsResponse");

	private static final javax.xml.namespace.QName
		ns2_getGroupsResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "getGroupsResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer;

	/**
	 * removeGroup request element name, opcode 15.
	 */
	private static final javax.xml.namespace.QName ns1_removeGroup_removeGroup_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "removeGroup");

	private static final javax.xml.namespace.QName
		ns1_removeGroup_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "removeGroup");

	private CombinedSerializer ns1_mySecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_removeGroup_removeGroupResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "removeGroupResponse");

	private static final javax.xml.namespace.QName
		ns2_removeGroupResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "removeGroupResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer;

	/**
	 * findRolesForUserByDataSource request element name, opcode 16.
	 */
	private static final javax.xml.namespace.QName ns1_findRolesForUserByDataSource_findRolesForUserByDataSource_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "findRolesForUserByDataSource");

	private static final javax.xml.namespace.QName
		ns1_findRolesForUserByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "findRolesForUserByDataSource");

	private CombinedSerializer ns1_mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_findRolesForUserByDataSource_findRolesForUserByDataSourceResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "findRolesForUserByDataSourceResponse");

	private static final javax.xml.namespace.QName
		ns2_findRolesForUserByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "findRolesForUserByDataSourceResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer;

	/**
	 * hasPrivilege request element name, opcode 17.
	 */
	private static final javax.xml.namespace.QName ns1_hasPrivilege_hasPrivilege_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "hasPrivilege");

	private static final javax.xml.namespace.QName
		ns1_hasPrivilege_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "hasPrivilege");

	private CombinedSerializer ns1_mySecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_hasPrivilege_hasPrivilegeResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "hasPrivilegeResponse");

	private static final javax.xml.namespace.QName
		ns2_hasPrivilegeResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "hasPrivilegeResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer;

	/**
	 * modifyUser request element name, opcode 18.
	 */
	private static final javax.xml.namespace.QName ns1_modifyUser_modifyUser_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "modifyUser");

	private static final javax.xml.namespace.QName
		ns1_modifyUser_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "modifyUser");

	private CombinedSerializer ns1_mySecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_modifyUser_modifyUserResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "modifyUserResponse");

	private static final javax.xml.namespace.QName
		ns2_modifyUserResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "modifyUserResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer;

	/**
	 * findUsersByDataSource request element name, opcode 19.
	 */
	private static final javax.xml.namespace.QName ns1_findUsersByDataSource_findUsersByDataSource_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "findUsersByDataSource");

	private static final javax.xml.namespace.QName
		ns1_findUsersByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "findUsersByDataSource");

	private CombinedSerializer ns1_mySecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_findUsersByDataSource_findUsersByDataSourceResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "findUsersByDataSourceResponse");

	private static final javax.xml.namespace.QName
		ns2_findUsersByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "findUsersByDataSourceResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer;

	/**
	 * findUsersInGroupByDataSource request element name, opcode 20.
	 */
	private static final javax.xml.namespace.QName ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSource_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "findUsersInGroupByDataSource");

	private static final javax.xml.namespace.QName
		ns1_findUsersInGroupByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "findUsersInGroupByDataSource");

	private CombinedSerializer ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSourceResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "findUsersInGroupByDataSourceResponse");

	private static final javax.xml.namespace.QName
		ns2_findUsersInGroupByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "findUsersInGroupByDataSourceResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer;

	/**
	 * getUserDataByDataSource request element name, opcode 21.
	 */
	private static final javax.xml.namespace.QName ns1_getUserDataByDataSource_getUserDataByDataSource_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getUserDataByDataSource");

	private static final javax.xml.namespace.QName
		ns1_getUserDataByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "getUserDataByDataSource");

	private CombinedSerializer ns1_mySecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_getUserDataByDataSource_getUserDataByDataSourceResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "getUserDataByDataSourceResponse");

	private static final javax.xml.namespace.QName
		ns2_getUserDataByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "getUserDataByDataSourceResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer;

	/**
	 * findGroupsForUserByDataSource request element name, opcode 22.
	 */
	private static final javax.xml.namespace.QName ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSource_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "findGroupsForUserByDataSource");

	private static final javax.xml.namespace.QName
		ns1_findGroupsForUserByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "findGroupsForUserByDataSource");

	private CombinedSerializer ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSourceResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "findGroupsForUserByDataSourceResponse");

	private static final javax.xml.namespace.QName
		ns2_findGroupsForUserByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "findGroupsForUserByDataSourceResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer;

	/**
	 * addGroup request element name, opcode 23.
	 */
	private static final javax.xml.namespace.QName ns1_addGroup_addGroup_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "addGroup");

	private static final javax.xml.namespace.QName
		ns1_addGroup_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "addGroup");

	private CombinedSerializer ns1_mySecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_addGroup_addGroupResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "addGroupResponse");

	private static final javax.xml.namespace.QName
		ns2_addGroupResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "addGroupResponse");

	private CombinedSerializer ns2_mySecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer;

	/**
	 * addRole request element name, opcode 24, the last operation.
	 */
	private static final javax.xml.namespace.QName ns1_addRole_addRole_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "addRole");

	private static final javax.xml.namespace.QName
		ns1_addRole_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
						   "addRole");

	private CombinedSerializer ns1_mySecurityManagerSEI_addRole_RequestStruct_LiteralSerializer;

	private static final javax.xml.namespace.QName ns1_addRole_addRoleResponse_QNAME =
                     new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/security",
                                                   "addRoleResponse");

	private static final javax.xml.namespace.QName
		ns2_addRoleResponse_TYPE_QNAME = new javax.xml.namespace.QName("",
						   "addRoleResponse");

	/**
	 * Set in initialize(). It writes the empty addRole response struct.
	 */
	private CombinedSerializer ns2_mySecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer;

	/**
	 * Alternating prefix and URI entries. ns0 is bound to the exception namespace, and ns1 to the
	 * security namespace that every request and response element name here uses.
	 */
	private static final String[] myNamespace_declarations =
	{
		"ns0",
		"http://soap.jalnorex.com/ndk/api/exception",
		"ns1",
		"http://soap.jalnorex.com/ndk/api/security"
	};

	/**
	 * No header names are listed, so getUnderstoodHeaders always returns an empty array.
	 */
	private static final QName[] understoodHeaderNames = new QName[] {
	};
}
