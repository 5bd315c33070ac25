/*
 * Dispatches SOAP requests for data source operations to a DataSourceManagerSEI implementation,
 * built on the JAX-RPC runtime's TieBase. For each request, peekFirstBodyElement turns the
 * qualified name of the first body element into an operation code and stores it on the request.
 * readFirstBodyElement then switches on that code to deserialize the matching request struct and
 * put it in place of the request body. processingHook switches on the same code to an invoke_
 * method, which unpacks the arguments, calls the target and writes either a response block or a
 * fault block. The struct serializers are looked up from the type mapping registry once, in the
 * constructor, and operation codes 0 to 16 also index a lazily filled cache of reflective Method
 * objects.
 */
package com.jalnorex.prospect.api.datasource;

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
import com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceArray;
import com.jalnorex.prospect.api.datasource._arrays.com.jalnorex.prospect.api.datasource.DataSourceIdArray;

import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;

/**
 * The seventeen operations share one numbering. The opcode constants near the end of the class are
 * matched in peekFirstBodyElement and getOpcodeForFirstBodyElementName, switched on in
 * readFirstBodyElement, processingHook and internalGetMethodForOpcode, and used as methodMap
 * indexes. Adding an operation therefore means changing each of these places and raising the bound
 * of 17 and the array length together.
 */
public class DataSourceManagerSEI_Tie extends TieBase implements SerializerConstants {
	/**
	 * A failure while building the serializer registry or during any lookup in initialize
	 * propagates out of the constructor as an Exception.
	 */
	public DataSourceManagerSEI_Tie() throws Exception {
		// Java requires the superclass call to come first; the registry comes from a newly created
		// DataSourceManager_SerializerRegistry.
		super(new DataSourceManager_SerializerRegistry().getRegistry());
		// Java runs field initializers right after super returns, so the final fault serializers
		// and methodMap already exist at this point and initialize can pass the registry to them.
		// The request and response serializer fields stay null until this call assigns them, and
		// both the deserialize_ and the invoke_ methods dereference them.
		initialize(internalTypeMappingRegistry);
	}

	/**
	 * Handles updateGlobalDataSource after readFirstBodyElement has stored its request struct as
	 * the body value. It reads the single DataSource argument, calls the target and sends the
	 * return value in an updateGlobalDataSourceResponse element. A LocalizedException from the
	 * target becomes a server fault that carries the exception as detail. A SOAPFaultException is
	 * passed on as a fault with its own code, string, actor and detail. Any other exception leaves
	 * through the throws clause without this method setting a body.
	 */
	private void invoke_updateGlobalDataSource(StreamingHandlerState state) throws Exception {

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_updateGlobalDataSource_RequestStruct _myReq;
		// The stored value may be a SOAPDeserializationState instead of the struct, and
		// getInstance returns the struct held by that state. In both branches the cast assumes the
		// body was written by deserialize_updateGlobalDataSource. A body of another type would
		// raise ClassCastException outside the try, so no fault block would be built for it.
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_updateGlobalDataSource_RequestStruct) ((SOAPDeserializationState) _obj)
					.getInstance();
		} else {
			// The literal serializer already returned the finished struct, so only a cast is
			// needed.
			_myReq = (DataSourceManagerSEI_updateGlobalDataSource_RequestStruct) _obj;
		}

		// Only the argument read, the target call and the response building are guarded.
		// Exceptions from resolving the body above, and exception types other than the two caught
		// below, propagate to the caller.
		try {
			// The argument is passed to the target as deserialized; this method does not check it
			// for null.
			DataSource dataSource_1 = _myReq.getDataSource_1();

			// set up response with the value returned by the target method
			DataSourceManagerSEI_updateGlobalDataSource_ResponseStruct _myRes = new DataSourceManagerSEI_updateGlobalDataSource_ResponseStruct();
			// The target call sits inside the argument of setResult, so if it throws, the struct
			// created on the line above never receives a result and is never sent. The return
			// value is stored without wrapping, unlike the array results of the list operations.
			_myRes.setResult(((DataSourceManagerSEI) getTarget()).updateGlobalDataSource(dataSource_1));
			// The response element is named by the operation's Response QName in the operation
			// namespace. The serializer set below was looked up in initialize under a type QName
			// with the same local name but an empty namespace URI.
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_updateGlobalDataSource_updateGlobalDataSourceResponse_QNAME);
			_result_body_block.setValue(_myRes);
			// The block carries its own serializer: the one initialize looked up for the
			// updateGlobalDataSource response struct class.
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_updateGlobalDataSource_ResponseStruct_LiteralSerializer);
			// Replacing the response body is the only output of the success path; setFailure is
			// not called on this path.
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			// The fault info built above has the server fault code and no actor. Its fault string
			// is the fully qualified LocalizedException class name as a fixed literal, whichever
			// subclass was thrown. The exception object itself is the detail, which this
			// operation's fault serializer writes.
			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			// Uses this operation's own fault serializer, wrapped in a ReferenceableSerializerImpl
			// in its field and given the registry at the end of initialize.
			_fault_body_block.setSerializer(myDataSourceManagerSEI_updateGlobalDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			// The failure flag is set after the body, so when the method returns the response
			// holds both the fault block and the flag; the SOAPFaultException branch does the
			// same.
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			// Code, string, actor and detail are copied unchanged from the exception thrown by the
			// target, so the target decides the whole content of this fault.
			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			// A new SOAPFaultInfoSerializer is built for each fault instead of using a field; its
			// second constructor argument is true exactly when the exception carries no detail.
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * Follows the same flow as invoke_updateGlobalDataSource for testDataSourceConnections. One
	 * DataSource argument comes from the request struct, and the target's return value goes
	 * unwrapped into the response struct. The two fault branches are the same but use this
	 * operation's own fault serializer.
	 */
	private void invoke_testDataSourceConnections(StreamingHandlerState state) throws Exception {

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_testDataSourceConnections_RequestStruct _myReq;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_testDataSourceConnections_RequestStruct) ((SOAPDeserializationState) _obj)
					.getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_testDataSourceConnections_RequestStruct) _obj;
		}

		try {
			DataSource dataSource_1 = _myReq.getDataSource_1();

			// set up response with the value returned by the target method
			DataSourceManagerSEI_testDataSourceConnections_ResponseStruct _myRes = new DataSourceManagerSEI_testDataSourceConnections_ResponseStruct();
			// Whatever the target returns for the connection test is stored as is. If the target
			// throws, the response struct built on the line above is dropped and this method sets
			// no success body.
			_myRes.setResult(((DataSourceManagerSEI) getTarget()).testDataSourceConnections(dataSource_1));
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_testDataSourceConnections_testDataSourceConnectionsResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_testDataSourceConnections_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			// The detail of this fault is written by the testDataSourceConnections fault
			// serializer, even though every LocalizedException branch in this class builds the
			// same kind of fault info.
			_fault_body_block.setSerializer(myDataSourceManagerSEI_testDataSourceConnections_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * Handles the no-argument getAssociatedDataSources operation. The request struct is resolved
	 * but no argument is taken from it. The target's result is held as an Object, cast to
	 * DataSource[] and wrapped in a DataSourceArray before it is placed in the response struct.
	 * Faults are handled as in invoke_updateGlobalDataSource.
	 */
	private void invoke_getAssociatedDataSources(StreamingHandlerState state) throws Exception {

		// the returned value from invocation
		Object _result = null;

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_getAssociatedDataSources_RequestStruct _myReq = null;
		// Resolving the body still includes a cast to this operation's request struct, so a body
		// of another type throws ClassCastException before the target is called.
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_getAssociatedDataSources_RequestStruct) ((SOAPDeserializationState) _obj).getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_getAssociatedDataSources_RequestStruct) _obj;
		}

		try {
			// invoke the target method
			_result = ((DataSourceManagerSEI) getTarget()).getAssociatedDataSources();

			// set up response
			DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct _myRes = new DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct();
			// The cast restores the array type lost by holding the result in an Object. The whole
			// array is wrapped in one DataSourceArray. Example: three DataSource objects from the
			// target become one DataSourceArray holding those three, and that wrapper, not the
			// bare array, is the response struct's result.
			_myRes.setResult(new DataSourceArray((DataSource[]) _result));
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_getAssociatedDataSources_getAssociatedDataSourcesResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_getAssociatedDataSources_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_getAssociatedDataSources_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * Same shape as invoke_getAssociatedDataSources but for identifiers. The no-argument target
	 * call returns an array that is cast to DataSourceId[] and wrapped in a DataSourceIdArray for
	 * the getAllDataSourceIds response struct.
	 */
	private void invoke_getAllDataSourceIds(StreamingHandlerState state) throws Exception {

		// the returned value from invocation
		Object _result = null;

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_getAllDataSourceIds_RequestStruct _myReq = null;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_getAllDataSourceIds_RequestStruct) ((SOAPDeserializationState) _obj).getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_getAllDataSourceIds_RequestStruct) _obj;
		}

		// The try starts before the target call, so a LocalizedException thrown by
		// getAllDataSourceIds is turned into a fault block, not propagated.
		try {
			// invoke the target method
			_result = ((DataSourceManagerSEI) getTarget()).getAllDataSourceIds();

			// set up response
			DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct _myRes = new DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct();
			// Example: an array of five DataSourceId values becomes one DataSourceIdArray holding
			// those five, set as the single result of the response struct.
			_myRes.setResult(new DataSourceIdArray((DataSourceId[]) _result));
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_getAllDataSourceIds_getAllDataSourceIdsResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_getAllDataSourceIds_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_getAllDataSourceIds_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * Returns the identifiers of the associated data sources. No argument is taken from the
	 * request, and the target's array is cast to DataSourceId[] and wrapped in a DataSourceIdArray
	 * before it is written under the getAssociatedDataSourceIdsResponse element.
	 */
	private void invoke_getAssociatedDataSourceIds(StreamingHandlerState state) throws Exception {

		// the returned value from invocation
		Object _result = null;

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct _myReq = null;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct) ((SOAPDeserializationState) _obj).getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct) _obj;
		}

		try {
			// invoke the target method
			_result = ((DataSourceManagerSEI) getTarget()).getAssociatedDataSourceIds();

			// set up response
			DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct _myRes = new DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct();
			// DataSourceIdArray is the same wrapper used by getAllDataSourceIds and
			// getRemoteDataSourceIds, so the three id-list operations share one array
			// representation in their responses.
			_myRes.setResult(new DataSourceIdArray((DataSourceId[]) _result));
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_getAssociatedDataSourceIds_getAssociatedDataSourceIdsResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_getAssociatedDataSourceIds_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * Returns remote data sources in the same way as the associated ones: no argument, and a
	 * DataSource[] result wrapped in a DataSourceArray and sent in a getRemoteDataSourcesResponse
	 * element. Faults follow the shared two-branch pattern.
	 */
	private void invoke_getRemoteDataSources(StreamingHandlerState state) throws Exception {

		// the returned value from invocation
		Object _result = null;

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_getRemoteDataSources_RequestStruct _myReq = null;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_getRemoteDataSources_RequestStruct) ((SOAPDeserializationState) _obj).getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_getRemoteDataSources_RequestStruct) _obj;
		}

		try {
			// invoke the target method
			_result = ((DataSourceManagerSEI) getTarget()).getRemoteDataSources();

			// set up response
			DataSourceManagerSEI_getRemoteDataSources_ResponseStruct _myRes = new DataSourceManagerSEI_getRemoteDataSources_ResponseStruct();
			// The wrapping happens inside the try after the target call, so a LocalizedException
			// from the target skips both the wrapper and the result of the response struct.
			_myRes.setResult(new DataSourceArray((DataSource[]) _result));
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_getRemoteDataSources_getRemoteDataSourcesResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_getRemoteDataSources_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_getRemoteDataSources_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * Takes a DataSourceId, not a full DataSource, from the request struct and passes it to the
	 * target's associateDataSource. The target's return value goes back unwrapped in the
	 * associateDataSourceResponse element.
	 */
	private void invoke_associateDataSource(StreamingHandlerState state) throws Exception {

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_associateDataSource_RequestStruct _myReq;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_associateDataSource_RequestStruct) ((SOAPDeserializationState) _obj)
					.getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_associateDataSource_RequestStruct) _obj;
		}

		try {
			// Five operations take a DataSourceId argument: associate, deleteGlobal, getGlobal,
			// getAssociated and disassociate. Each reads it from its own request struct through
			// getDataSourceId_1.
			DataSourceId dataSourceId_1 = _myReq.getDataSourceId_1();

			// set up response with the value returned by the target method
			DataSourceManagerSEI_associateDataSource_ResponseStruct _myRes = new DataSourceManagerSEI_associateDataSource_ResponseStruct();
			// If associateDataSource throws, the struct created above never receives a result and
			// the catch blocks below write the response body instead.
			_myRes.setResult(((DataSourceManagerSEI) getTarget()).associateDataSource(dataSourceId_1));
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_associateDataSource_associateDataSourceResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_associateDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_associateDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * Deletes by DataSourceId. The target method returns nothing, so the response struct is
	 * created and sent with no result set, and that response is the only sign of success. A
	 * LocalizedException or SOAPFaultException from the target produces a fault block instead.
	 */
	private void invoke_deleteGlobalDataSource(StreamingHandlerState state) throws Exception {

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct _myReq;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct) ((SOAPDeserializationState) _obj)
					.getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct) _obj;
		}

		try {
			DataSourceId dataSourceId_1 = _myReq.getDataSourceId_1();

			// invoke the target method
			((DataSourceManagerSEI) getTarget()).deleteGlobalDataSource(dataSourceId_1);

			// set up response
			DataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct _myRes = new DataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct();
			// The success path still sets a response body, built from a struct that never receives
			// a result.
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_deleteGlobalDataSource_deleteGlobalDataSourceResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_deleteGlobalDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * No-argument operation whose single return value goes into the response struct without
	 * wrapping, unlike the list operations that wrap arrays.
	 */
	private void invoke_getLocalDataSource(StreamingHandlerState state) throws Exception {

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_getLocalDataSource_RequestStruct _myReq = null;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_getLocalDataSource_RequestStruct) ((SOAPDeserializationState) _obj).getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_getLocalDataSource_RequestStruct) _obj;
		}

		try {
			// set up response with the value returned by the target method
			DataSourceManagerSEI_getLocalDataSource_ResponseStruct _myRes = new DataSourceManagerSEI_getLocalDataSource_ResponseStruct();
			// getTarget's result is cast to DataSourceManagerSEI on each call. A target of another
			// type would throw ClassCastException, which neither catch clause handles, so it would
			// leave through the throws clause.
			_myRes.setResult(((DataSourceManagerSEI) getTarget()).getLocalDataSource());
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_getLocalDataSource_getLocalDataSourceResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_getLocalDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_getLocalDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * Fetches one data source by its DataSourceId. It reads the id from the request struct, calls
	 * the target's getGlobalDataSource and returns the result unwrapped under
	 * getGlobalDataSourceResponse.
	 */
	private void invoke_getGlobalDataSource(StreamingHandlerState state) throws Exception {

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_getGlobalDataSource_RequestStruct _myReq;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_getGlobalDataSource_RequestStruct) ((SOAPDeserializationState) _obj)
					.getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_getGlobalDataSource_RequestStruct) _obj;
		}

		try {
			// The id is read inside the try, so a problem raised while reading it is handled only
			// if it is one of the two caught exception types.
			DataSourceId dataSourceId_1 = _myReq.getDataSourceId_1();

			// set up response with the value returned by the target method
			DataSourceManagerSEI_getGlobalDataSource_ResponseStruct _myRes = new DataSourceManagerSEI_getGlobalDataSource_ResponseStruct();
			_myRes.setResult(((DataSourceManagerSEI) getTarget()).getGlobalDataSource(dataSourceId_1));
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_getGlobalDataSource_getGlobalDataSourceResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_getGlobalDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_getGlobalDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * Same as invoke_getGlobalDataSource, but it calls getAssociatedDataSource and answers with a
	 * getAssociatedDataSourceResponse element, using that operation's own response and fault
	 * serializers.
	 */
	private void invoke_getAssociatedDataSource(StreamingHandlerState state) throws Exception {

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_getAssociatedDataSource_RequestStruct _myReq;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_getAssociatedDataSource_RequestStruct) ((SOAPDeserializationState) _obj)
					.getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_getAssociatedDataSource_RequestStruct) _obj;
		}

		try {
			DataSourceId dataSourceId_1 = _myReq.getDataSourceId_1();

			// set up response with the value returned by the target method
			DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct _myRes = new DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct();
			_myRes.setResult(((DataSourceManagerSEI) getTarget()).getAssociatedDataSource(dataSourceId_1));
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_getAssociatedDataSource_getAssociatedDataSourceResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_getAssociatedDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_getAssociatedDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * Lists the data sources returned by the target's getAllDataSources. There is no argument, and
	 * the result is cast to DataSource[] and wrapped in a DataSourceArray, as for
	 * getAssociatedDataSources and getRemoteDataSources.
	 */
	private void invoke_getAllDataSources(StreamingHandlerState state) throws Exception {

		// the returned value from invocation
		Object _result = null;

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_getAllDataSources_RequestStruct _myReq = null;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_getAllDataSources_RequestStruct) ((SOAPDeserializationState) _obj).getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_getAllDataSources_RequestStruct) _obj;
		}

		try {
			// invoke the target method
			_result = ((DataSourceManagerSEI) getTarget()).getAllDataSources();

			// set up response
			DataSourceManagerSEI_getAllDataSources_ResponseStruct _myRes = new DataSourceManagerSEI_getAllDataSources_ResponseStruct();
			// The array from the target is passed to the DataSourceArray constructor whatever its
			// length, so an empty array is wrapped and sent as a result like any other.
			_myRes.setResult(new DataSourceArray((DataSource[]) _result));
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_getAllDataSources_getAllDataSourcesResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_getAllDataSources_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_getAllDataSources_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * Mirrors invoke_updateGlobalDataSource for associated data sources. It takes one DataSource
	 * argument and sends the return value of the target's updateAssociatedDataSource, unwrapped,
	 * in the updateAssociatedDataSourceResponse element.
	 */
	private void invoke_updateAssociatedDataSource(StreamingHandlerState state) throws Exception {

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_updateAssociatedDataSource_RequestStruct _myReq;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_updateAssociatedDataSource_RequestStruct) ((SOAPDeserializationState) _obj)
					.getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_updateAssociatedDataSource_RequestStruct) _obj;
		}

		try {
			// Four operations take a full DataSource argument: updateGlobal, testConnections,
			// updateAssociated and createGlobal. Each reads it through getDataSource_1.
			DataSource dataSource_1 = _myReq.getDataSource_1();

			// set up response with the value returned by the target method
			DataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct _myRes = new DataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct();
			_myRes.setResult(((DataSourceManagerSEI) getTarget()).updateAssociatedDataSource(dataSource_1));
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_updateAssociatedDataSource_updateAssociatedDataSourceResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_updateAssociatedDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * The identifier counterpart of getRemoteDataSources. There is no argument, and the
	 * DataSourceId[] result is wrapped in a DataSourceIdArray for the
	 * getRemoteDataSourceIdsResponse element.
	 */
	private void invoke_getRemoteDataSourceIds(StreamingHandlerState state) throws Exception {

		// the returned value from invocation
		Object _result = null;

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct _myReq = null;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct) ((SOAPDeserializationState) _obj)
					.getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct) _obj;
		}

		try {
			// invoke the target method
			_result = ((DataSourceManagerSEI) getTarget()).getRemoteDataSourceIds();

			// set up response
			DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct _myRes = new DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct();
			// Example: if the target reports two remote ids, the DataSourceIdArray wraps that
			// two-element array and becomes the only result of the response struct.
			_myRes.setResult(new DataSourceIdArray((DataSourceId[]) _result));
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_getRemoteDataSourceIds_getRemoteDataSourceIdsResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_getRemoteDataSourceIds_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * Like deleteGlobalDataSource, a target call on a DataSourceId that returns nothing. The
	 * response struct is sent with no result, and only the two caught exception types become
	 * faults.
	 */
	private void invoke_disassociateDataSource(StreamingHandlerState state) throws Exception {

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_disassociateDataSource_RequestStruct _myReq;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_disassociateDataSource_RequestStruct) ((SOAPDeserializationState) _obj)
					.getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_disassociateDataSource_RequestStruct) _obj;
		}

		try {
			DataSourceId dataSourceId_1 = _myReq.getDataSourceId_1();

			// invoke the target method
			((DataSourceManagerSEI) getTarget()).disassociateDataSource(dataSourceId_1);

			// set up response
			DataSourceManagerSEI_disassociateDataSource_ResponseStruct _myRes = new DataSourceManagerSEI_disassociateDataSource_ResponseStruct();
			// The response element name still identifies the operation even though the struct
			// carries no result.
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_disassociateDataSource_disassociateDataSourceResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_disassociateDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_disassociateDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * Returns the identifier of the local data source. No argument is read, and the value of the
	 * target's getLocalDataSourceId goes into the response struct without wrapping.
	 */
	private void invoke_getLocalDataSourceId(StreamingHandlerState state) throws Exception {

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_getLocalDataSourceId_RequestStruct _myReq = null;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_getLocalDataSourceId_RequestStruct) ((SOAPDeserializationState) _obj)
					.getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_getLocalDataSourceId_RequestStruct) _obj;
		}

		try {
			// set up response with the value returned by the target method
			DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct _myRes = new DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct();
			// As with getLocalDataSource, the call is made inside setResult's argument, so a
			// throwing target leaves the struct above without a result.
			_myRes.setResult(((DataSourceManagerSEI) getTarget()).getLocalDataSourceId());
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_getLocalDataSourceId_getLocalDataSourceIdResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_getLocalDataSourceId_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_getLocalDataSourceId_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * Creates a data source from the DataSource in the request struct and returns, unwrapped under
	 * createGlobalDataSourceResponse, whatever the target's createGlobalDataSource gives back. A
	 * LocalizedException from the target becomes a server fault.
	 */
	private void invoke_createGlobalDataSource(StreamingHandlerState state) throws Exception {

		// obtain deserialized request structure
		Object _obj = state.getRequest().getBody().getValue();
		DataSourceManagerSEI_createGlobalDataSource_RequestStruct _myReq;
		if (_obj instanceof SOAPDeserializationState) {
			// not fully deserialized yet, have to do it now
			_myReq = (DataSourceManagerSEI_createGlobalDataSource_RequestStruct) ((SOAPDeserializationState) _obj)
					.getInstance();
		} else {
			_myReq = (DataSourceManagerSEI_createGlobalDataSource_RequestStruct) _obj;
		}

		try {
			DataSource dataSource_1 = _myReq.getDataSource_1();

			// set up response with the value returned by the target method
			DataSourceManagerSEI_createGlobalDataSource_ResponseStruct _myRes = new DataSourceManagerSEI_createGlobalDataSource_ResponseStruct();
			// This method writes the response body only after the target returns, so when the
			// target throws, the fault branch is the only code here that sets a body.
			_myRes.setResult(((DataSourceManagerSEI) getTarget()).createGlobalDataSource(dataSource_1));
			SOAPBlockInfo _result_body_block = new SOAPBlockInfo(ns1_createGlobalDataSource_createGlobalDataSourceResponse_QNAME);
			_result_body_block.setValue(_myRes);
			_result_body_block.setSerializer(ns2_myDataSourceManagerSEI_createGlobalDataSource_ResponseStruct_LiteralSerializer);
			state.getResponse().setBody(_result_body_block);
		} catch (LocalizedException _ex) {
			// handle exceptions declared in throws clause
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _ex);

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(myDataSourceManagerSEI_createGlobalDataSource_Fault_SOAPSerializer);
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		} catch (SOAPFaultException _ex) {
			// handle SOAP faults raised by the target
			// set up fault info
			SOAPFaultInfo _fault = new SOAPFaultInfo(_ex.getFaultCode(), _ex.getFaultString(), _ex.getFaultActor(), _ex.getDetail());

			SOAPBlockInfo _fault_body_block = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			_fault_body_block.setValue(_fault);
			_fault_body_block.setSerializer(new SOAPFaultInfoSerializer(false, _ex.getDetail() == null));
			state.getResponse().setBody(_fault_body_block);
			state.getResponse().setFailure(true);
		}

	}

	/**
	 * just read the first element of body, and recognize the name by setting
	 * OPCODE
	 * 
	 * @param _reader
	 * @param _context
	 * @param state
	 * @throws Exception
	 */
	protected void peekFirstBodyElement(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state) throws Exception {

		// Only the reader's current element name is read, through getName, so this method does not
		// move the reader. QName equality compares the namespace URI and the local part, so an
		// element with a matching local name in another namespace falls through to the exception.
		// The tests run in opcode order and the first match wins. Example: an element named
		// getGlobalDataSource in the operation namespace sets opcode 9, which readFirstBodyElement
		// and processingHook then switch on.
		if (_reader.getName().equals(ns1_updateGlobalDataSource_updateGlobalDataSource_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(updateGlobalDataSource_OPCODE);
		} else if (_reader.getName().equals(ns1_testDataSourceConnections_testDataSourceConnections_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(testDataSourceConnections_OPCODE);
		} else if (_reader.getName().equals(ns1_getAssociatedDataSources_getAssociatedDataSources_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(getAssociatedDataSources_OPCODE);
		} else if (_reader.getName().equals(ns1_getAllDataSourceIds_getAllDataSourceIds_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(getAllDataSourceIds_OPCODE);
		} else if (_reader.getName().equals(ns1_getAssociatedDataSourceIds_getAssociatedDataSourceIds_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(getAssociatedDataSourceIds_OPCODE);
		} else if (_reader.getName().equals(ns1_getRemoteDataSources_getRemoteDataSources_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(getRemoteDataSources_OPCODE);
		} else if (_reader.getName().equals(ns1_associateDataSource_associateDataSource_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(associateDataSource_OPCODE);
		} else if (_reader.getName().equals(ns1_deleteGlobalDataSource_deleteGlobalDataSource_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(deleteGlobalDataSource_OPCODE);
		} else if (_reader.getName().equals(ns1_getLocalDataSource_getLocalDataSource_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(getLocalDataSource_OPCODE);
		} else if (_reader.getName().equals(ns1_getGlobalDataSource_getGlobalDataSource_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(getGlobalDataSource_OPCODE);
		} else if (_reader.getName().equals(ns1_getAssociatedDataSource_getAssociatedDataSource_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(getAssociatedDataSource_OPCODE);
		} else if (_reader.getName().equals(ns1_getAllDataSources_getAllDataSources_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(getAllDataSources_OPCODE);
		} else if (_reader.getName().equals(ns1_updateAssociatedDataSource_updateAssociatedDataSource_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(updateAssociatedDataSource_OPCODE);
		} else if (_reader.getName().equals(ns1_getRemoteDataSourceIds_getRemoteDataSourceIds_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(getRemoteDataSourceIds_OPCODE);
		} else if (_reader.getName().equals(ns1_disassociateDataSource_disassociateDataSource_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(disassociateDataSource_OPCODE);
		} else if (_reader.getName().equals(ns1_getLocalDataSourceId_getLocalDataSourceId_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(getLocalDataSourceId_OPCODE);
		} else if (_reader.getName().equals(ns1_createGlobalDataSource_createGlobalDataSource_QNAME)) {
			// set the opcode
			state.getRequest().setOperationCode(createGlobalDataSource_OPCODE);
		} else {
			// unknown element, throw SOAPProtocolViolationException with
			// serialized name
			throw new SOAPProtocolViolationException("soap.operation.unrecognized", _reader.getName().toString());
		}

	}

	/**
	 * called after read the first element, completes deserialization according
	 * to recognized operation
	 * 
	 * @param _reader
	 * @param _context
	 * @param state
	 * @throws Exception
	 */
	protected void readFirstBodyElement(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state) throws Exception {

		// check out the operation

		int opcode = state.getRequest().getOperationCode();
		// peekFirstBodyElement set this opcode for the same request, so this switch and the one in
		// processingHook see the same value. Each case hands the reader and context to one
		// deserialize_ method, which reads the element and sets it as the request body.
		switch (opcode) {
		// The cases follow opcode order 0 to 16, the same order as the constants and as the switch
		// in processingHook.
		case updateGlobalDataSource_OPCODE:
			deserialize_updateGlobalDataSource(_reader, _context, state);
			break;
		case testDataSourceConnections_OPCODE:
			deserialize_testDataSourceConnections(_reader, _context, state);
			break;
		case getAssociatedDataSources_OPCODE:
			deserialize_getAssociatedDataSources(_reader, _context, state);
			break;
		case getAllDataSourceIds_OPCODE:
			deserialize_getAllDataSourceIds(_reader, _context, state);
			break;
		case getAssociatedDataSourceIds_OPCODE:
			deserialize_getAssociatedDataSourceIds(_reader, _context, state);
			break;
		case getRemoteDataSources_OPCODE:
			deserialize_getRemoteDataSources(_reader, _context, state);
			break;
		case associateDataSource_OPCODE:
			deserialize_associateDataSource(_reader, _context, state);
			break;
		// Operations whose target method returns nothing still need their request element read,
		// because the body is where the invoke_ method finds the id argument.
		case deleteGlobalDataSource_OPCODE:
			deserialize_deleteGlobalDataSource(_reader, _context, state);
			break;
		case getLocalDataSource_OPCODE:
			deserialize_getLocalDataSource(_reader, _context, state);
			break;
		case getGlobalDataSource_OPCODE:
			deserialize_getGlobalDataSource(_reader, _context, state);
			break;
		case getAssociatedDataSource_OPCODE:
			deserialize_getAssociatedDataSource(_reader, _context, state);
			break;
		case getAllDataSources_OPCODE:
			deserialize_getAllDataSources(_reader, _context, state);
			break;
		case updateAssociatedDataSource_OPCODE:
			deserialize_updateAssociatedDataSource(_reader, _context, state);
			break;
		case getRemoteDataSourceIds_OPCODE:
			deserialize_getRemoteDataSourceIds(_reader, _context, state);
			break;
		case disassociateDataSource_OPCODE:
			deserialize_disassociateDataSource(_reader, _context, state);
			break;
		case getLocalDataSourceId_OPCODE:
			deserialize_getLocalDataSourceId(_reader, _context, state);
			break;
		case createGlobalDataSource_OPCODE:
			deserialize_createGlobalDataSource(_reader, _context, state);
			break;
		// Reports the numeric opcode, not an element name, with the same message key that
		// peekFirstBodyElement uses.
		default:
			// XXX should not happen
			throw new SOAPProtocolViolationException("soap.operation.unrecognized", Integer.toString(opcode));
		}

	}

	/**
	 * Reads the updateGlobalDataSource element with its request struct serializer and sets the
	 * result as the new request body, under the same element QName. No serializer is attached to
	 * this block, since invoke_updateGlobalDataSource only reads its value. That value may be a
	 * SOAPDeserializationState rather than a finished struct, which is why the invoke_ method
	 * checks for that type.
	 */
	private void deserialize_updateGlobalDataSource(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_updateGlobalDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_updateGlobalDataSource_updateGlobalDataSource_QNAME, _reader,
				_context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_updateGlobalDataSource_updateGlobalDataSource_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * Same steps for testDataSourceConnections. The element QName passed to deserialize is the one
	 * peekFirstBodyElement matched, and the same QName names the replacement body block.
	 */
	private void deserialize_testDataSourceConnections(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_testDataSourceConnections_RequestStruct_LiteralSerializer.deserialize(
				ns1_testDataSourceConnections_testDataSourceConnections_QNAME, _reader, _context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_testDataSourceConnections_testDataSourceConnections_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * For the no-argument getAssociatedDataSources operation the request struct is still
	 * deserialized and stored, since invoke_getAssociatedDataSources resolves and casts the body
	 * before calling the target.
	 */
	private void deserialize_getAssociatedDataSources(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_getAssociatedDataSources_RequestStruct_LiteralSerializer.deserialize(
				ns1_getAssociatedDataSources_getAssociatedDataSources_QNAME, _reader, _context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_getAssociatedDataSources_getAssociatedDataSources_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * Passes the element QName, the reader and the context to the serializer that initialize
	 * looked up under the getAllDataSourceIds type QName; that serializer decides how the element
	 * is read.
	 */
	private void deserialize_getAllDataSourceIds(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_getAllDataSourceIds_RequestStruct_LiteralSerializer.deserialize(ns1_getAllDataSourceIds_getAllDataSourceIds_QNAME, _reader, _context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_getAllDataSourceIds_getAllDataSourceIds_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * The getAssociatedDataSourceIds request is deserialized, wrapped in a block named after the
	 * request element, and set as the body that invoke_getAssociatedDataSourceIds later casts to
	 * its request struct.
	 */
	private void deserialize_getAssociatedDataSourceIds(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct_LiteralSerializer.deserialize(
				ns1_getAssociatedDataSourceIds_getAssociatedDataSourceIds_QNAME, _reader, _context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_getAssociatedDataSourceIds_getAssociatedDataSourceIds_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * getRemoteDataSources request: the deserialization context is passed through unchanged to the
	 * literal serializer, and whatever it returns, struct or deserialization state, becomes the
	 * block value.
	 */
	private void deserialize_getRemoteDataSources(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_getRemoteDataSources_RequestStruct_LiteralSerializer.deserialize(ns1_getRemoteDataSources_getRemoteDataSources_QNAME, _reader,
				_context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_getRemoteDataSources_getRemoteDataSources_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * Reads the associateDataSource element, whose struct carries the DataSourceId that
	 * invoke_associateDataSource later reads through getDataSourceId_1.
	 */
	private void deserialize_associateDataSource(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_associateDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_associateDataSource_associateDataSource_QNAME, _reader, _context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_associateDataSource_associateDataSource_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * deleteGlobalDataSource request, which also carries a DataSourceId. The body set here is the
	 * only place invoke_deleteGlobalDataSource gets that id from.
	 */
	private void deserialize_deleteGlobalDataSource(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_deleteGlobalDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_deleteGlobalDataSource_deleteGlobalDataSource_QNAME, _reader,
				_context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_deleteGlobalDataSource_deleteGlobalDataSource_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * getLocalDataSource request: the same three steps of deserializing, wrapping in a
	 * SOAPBlockInfo and replacing the request body.
	 */
	private void deserialize_getLocalDataSource(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_getLocalDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_getLocalDataSource_getLocalDataSource_QNAME, _reader, _context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_getLocalDataSource_getLocalDataSource_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * getGlobalDataSource request, carrying the DataSourceId of the data source to fetch.
	 */
	private void deserialize_getGlobalDataSource(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_getGlobalDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_getGlobalDataSource_getGlobalDataSource_QNAME, _reader, _context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_getGlobalDataSource_getGlobalDataSource_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * getAssociatedDataSource request, carrying a DataSourceId and read with its own literal
	 * serializer, assigned in initialize.
	 */
	private void deserialize_getAssociatedDataSource(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_getAssociatedDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_getAssociatedDataSource_getAssociatedDataSource_QNAME, _reader,
				_context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_getAssociatedDataSource_getAssociatedDataSource_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * getAllDataSources request. The serializer field is assigned only in initialize, so if
	 * initialize had not run, this call would throw NullPointerException before any target call.
	 */
	private void deserialize_getAllDataSources(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_getAllDataSources_RequestStruct_LiteralSerializer.deserialize(ns1_getAllDataSources_getAllDataSources_QNAME, _reader, _context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_getAllDataSources_getAllDataSources_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * updateAssociatedDataSource request, carrying a full DataSource that
	 * invoke_updateAssociatedDataSource reads through getDataSource_1.
	 */
	private void deserialize_updateAssociatedDataSource(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_updateAssociatedDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_updateAssociatedDataSource_updateAssociatedDataSource_QNAME,
				_reader, _context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_updateAssociatedDataSource_updateAssociatedDataSource_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * getRemoteDataSourceIds request. setBody replaces whatever block the request held, so later
	 * stages see only this struct.
	 */
	private void deserialize_getRemoteDataSourceIds(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct_LiteralSerializer.deserialize(ns1_getRemoteDataSourceIds_getRemoteDataSourceIds_QNAME, _reader,
				_context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_getRemoteDataSourceIds_getRemoteDataSourceIds_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * disassociateDataSource request, carrying the DataSourceId to disassociate.
	 */
	private void deserialize_disassociateDataSource(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_disassociateDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_disassociateDataSource_disassociateDataSource_QNAME, _reader,
				_context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_disassociateDataSource_disassociateDataSource_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * getLocalDataSourceId request, read and stored like the other no-argument operations.
	 */
	private void deserialize_getLocalDataSourceId(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_getLocalDataSourceId_RequestStruct_LiteralSerializer.deserialize(ns1_getLocalDataSourceId_getLocalDataSourceId_QNAME, _reader, _context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_getLocalDataSourceId_getLocalDataSourceId_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * createGlobalDataSource request, carrying the DataSource to create. The block's QName equals
	 * the element name, so the body keeps the name that peekFirstBodyElement matched.
	 */
	private void deserialize_createGlobalDataSource(XMLReader _reader, SOAPDeserializationContext _context, StreamingHandlerState state)
			throws Exception {
		// deserialize the whole structure
		Object _obj = ns1_myDataSourceManagerSEI_createGlobalDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_createGlobalDataSource_createGlobalDataSource_QNAME, _reader,
				_context);

		// create a new SOAPBlockInfo, associate it with calculated QName like
		// (getRequest)
		SOAPBlockInfo _body_block = new SOAPBlockInfo(ns1_createGlobalDataSource_createGlobalDataSource_QNAME);
		// set the real value object into the SOAPBlockInfo, again, using the
		// object format
		_body_block.setValue(_obj);
		// update the body in state
		state.getRequest().setBody(_body_block);
	}

	/**
	 * Runs after readFirstBodyElement has replaced the request body. It switches on the same
	 * opcode to the matching invoke_ method, which writes the response body and, for faults, the
	 * failure flag. Exceptions other than the two types each invoke_ method catches leave through
	 * this method's throws clause.
	 */
	protected void processingHook(StreamingHandlerState state) throws Exception {
		// Read from the request again rather than passed in; it still holds the value stored by
		// peekFirstBodyElement.
		int opcode = state.getRequest().getOperationCode();
		switch (opcode) {
		case updateGlobalDataSource_OPCODE:
			invoke_updateGlobalDataSource(state);
			break;
		case testDataSourceConnections_OPCODE:
			invoke_testDataSourceConnections(state);
			break;
		case getAssociatedDataSources_OPCODE:
			invoke_getAssociatedDataSources(state);
			break;
		case getAllDataSourceIds_OPCODE:
			invoke_getAllDataSourceIds(state);
			break;
		case getAssociatedDataSourceIds_OPCODE:
			invoke_getAssociatedDataSourceIds(state);
			break;
		case getRemoteDataSources_OPCODE:
			invoke_getRemoteDataSources(state);
			break;
		case associateDataSource_OPCODE:
			invoke_associateDataSource(state);
			break;
		case deleteGlobalDataSource_OPCODE:
			invoke_deleteGlobalDataSource(state);
			break;
		case getLocalDataSource_OPCODE:
			invoke_getLocalDataSource(state);
			break;
		case getGlobalDataSource_OPCODE:
			invoke_getGlobalDataSource(state);
			break;
		case getAssociatedDataSource_OPCODE:
			invoke_getAssociatedDataSource(state);
			break;
		case getAllDataSources_OPCODE:
			invoke_getAllDataSources(state);
			break;
		case updateAssociatedDataSource_OPCODE:
			invoke_updateAssociatedDataSource(state);
			break;
		case getRemoteDataSourceIds_OPCODE:
			invoke_getRemoteDataSourceIds(state);
			break;
		case disassociateDataSource_OPCODE:
			invoke_disassociateDataSource(state);
			break;
		case getLocalDataSourceId_OPCODE:
			invoke_getLocalDataSourceId(state);
			break;
		case createGlobalDataSource_OPCODE:
			invoke_createGlobalDataSource(state);
			break;
		// Uses the same message key as the default case in readFirstBodyElement, with the numeric
		// opcode as its argument.
		default:
			// XXX should not happen
			throw new SOAPProtocolViolationException("soap.operation.unrecognized", Integer.toString(state.getRequest().getOperationCode()));
		}

	}

	/**
	 * No default envelope encoding style is declared; the struct serializers used in this class
	 * are the literal ones looked up in initialize.
	 */
	protected String getDefaultEnvelopeEncodingStyle() {
		return null;
	}

	/**
	 * Returned as an empty string, unlike the null returned by getDefaultEnvelopeEncodingStyle.
	 */
	public String getImplicitEnvelopeEncodingStyle() {
		return "";
	}

	/**
	 * maps the name of the first body element to its operation code
	 */
	public int getOpcodeForFirstBodyElementName(QName _bodyName) {
		// check for null
		if (_bodyName == null)
			return -1;

		// compare the name
		if (_bodyName.equals(ns1_updateGlobalDataSource_updateGlobalDataSource_QNAME)) {
			// Returns the same opcode that peekFirstBodyElement sets for this name, and the two
			// lookups agree for all seventeen operation names.
			return updateGlobalDataSource_OPCODE;
		}

		// Each test returns as soon as it matches, so the order of the ifs does not change the
		// result; a null name has already returned -1, a value that getMethodForOpcode rejects.
		if (_bodyName.equals(ns1_testDataSourceConnections_testDataSourceConnections_QNAME)) {
			return testDataSourceConnections_OPCODE;
		}

		if (_bodyName.equals(ns1_getAssociatedDataSources_getAssociatedDataSources_QNAME)) {
			return getAssociatedDataSources_OPCODE;
		}

		if (_bodyName.equals(ns1_getAllDataSourceIds_getAllDataSourceIds_QNAME)) {
			return getAllDataSourceIds_OPCODE;
		}

		if (_bodyName.equals(ns1_getAssociatedDataSourceIds_getAssociatedDataSourceIds_QNAME)) {
			return getAssociatedDataSourceIds_OPCODE;
		}

		if (_bodyName.equals(ns1_getRemoteDataSources_getRemoteDataSources_QNAME)) {
			return getRemoteDataSources_OPCODE;
		}

		if (_bodyName.equals(ns1_associateDataSource_associateDataSource_QNAME)) {
			return associateDataSource_OPCODE;
		}

		if (_bodyName.equals(ns1_deleteGlobalDataSource_deleteGlobalDataSource_QNAME)) {
			return deleteGlobalDataSource_OPCODE;
		}

		if (_bodyName.equals(ns1_getLocalDataSource_getLocalDataSource_QNAME)) {
			return getLocalDataSource_OPCODE;
		}

		if (_bodyName.equals(ns1_getGlobalDataSource_getGlobalDataSource_QNAME)) {
			return getGlobalDataSource_OPCODE;
		}

		if (_bodyName.equals(ns1_getAssociatedDataSource_getAssociatedDataSource_QNAME)) {
			return getAssociatedDataSource_OPCODE;
		}

		if (_bodyName.equals(ns1_getAllDataSources_getAllDataSources_QNAME)) {
			return getAllDataSources_OPCODE;
		}

		if (_bodyName.equals(ns1_updateAssociatedDataSource_updateAssociatedDataSource_QNAME)) {
			return updateAssociatedDataSource_OPCODE;
		}

		if (_bodyName.equals(ns1_getRemoteDataSourceIds_getRemoteDataSourceIds_QNAME)) {
			return getRemoteDataSourceIds_OPCODE;
		}

		if (_bodyName.equals(ns1_disassociateDataSource_disassociateDataSource_QNAME)) {
			return disassociateDataSource_OPCODE;
		}

		if (_bodyName.equals(ns1_getLocalDataSourceId_getLocalDataSourceId_QNAME)) {
			return getLocalDataSourceId_OPCODE;
		}

		if (_bodyName.equals(ns1_createGlobalDataSource_createGlobalDataSource_QNAME)) {
			return createGlobalDataSource_OPCODE;
		}

		// Names not listed here fall back to TieBase's own mapping, whereas peekFirstBodyElement
		// throws SOAPProtocolViolationException for the same names; the superclass decides the
		// result for them.
		return super.getOpcodeForFirstBodyElementName(_bodyName);
	}

	// for reflective method call
	private java.lang.reflect.Method internalGetMethodForOpcode(int opcode) throws ClassNotFoundException, NoSuchMethodException {
		// Methods are resolved on DataSourceManagerSEI.class with the exact parameter types of the
		// interface methods, so renaming a method or changing a parameter type makes getMethod
		// throw NoSuchMethodException. An opcode without a case leaves this null, and null is
		// returned.
		java.lang.reflect.Method method = null;

		switch (opcode) {
		case updateGlobalDataSource_OPCODE:
			// Opcodes 0, 1, 12 and 16 list DataSource as their one parameter. Opcodes 2, 3, 4, 5,
			// 8, 11, 13 and 15 use an empty parameter list.
			method = DataSourceManagerSEI.class.getMethod("updateGlobalDataSource", new Class[] { com.jalnorex.prospect.api.datasource.DataSource.class });
			break;

		case testDataSourceConnections_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("testDataSourceConnections", new Class[] { com.jalnorex.prospect.api.datasource.DataSource.class });
			break;

		case getAssociatedDataSources_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("getAssociatedDataSources", new Class[] {});
			break;

		case getAllDataSourceIds_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("getAllDataSourceIds", new Class[] {});
			break;

		case getAssociatedDataSourceIds_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("getAssociatedDataSourceIds", new Class[] {});
			break;

		case getRemoteDataSources_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("getRemoteDataSources", new Class[] {});
			break;

		case associateDataSource_OPCODE:
			// Opcodes 6, 7, 9, 10 and 14 take a single DataSourceId parameter.
			method = DataSourceManagerSEI.class.getMethod("associateDataSource", new Class[] { com.jalnorex.prospect.api.datasource.DataSourceId.class });
			break;

		case deleteGlobalDataSource_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("deleteGlobalDataSource", new Class[] { com.jalnorex.prospect.api.datasource.DataSourceId.class });
			break;

		case getLocalDataSource_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("getLocalDataSource", new Class[] {});
			break;

		case getGlobalDataSource_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("getGlobalDataSource", new Class[] { com.jalnorex.prospect.api.datasource.DataSourceId.class });
			break;

		case getAssociatedDataSource_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("getAssociatedDataSource", new Class[] { com.jalnorex.prospect.api.datasource.DataSourceId.class });
			break;

		case getAllDataSources_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("getAllDataSources", new Class[] {});
			break;

		case updateAssociatedDataSource_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("updateAssociatedDataSource", new Class[] { com.jalnorex.prospect.api.datasource.DataSource.class });
			break;

		case getRemoteDataSourceIds_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("getRemoteDataSourceIds", new Class[] {});
			break;

		case disassociateDataSource_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("disassociateDataSource", new Class[] { com.jalnorex.prospect.api.datasource.DataSourceId.class });
			break;

		case getLocalDataSourceId_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("getLocalDataSourceId", new Class[] {});
			break;

		case createGlobalDataSource_OPCODE:
			method = DataSourceManagerSEI.class.getMethod("createGlobalDataSource", new Class[] { com.jalnorex.prospect.api.datasource.DataSource.class });
			break;

		}

		// The Method is not cached here; getMethodForOpcode stores it in methodMap.
		return method;
	}

	/**
	 * One slot per opcode, 0 to 16. Slots start null and are filled on the first request for that
	 * opcode. A null from internalGetMethodForOpcode is stored as well, so that slot is resolved
	 * again on the next call.
	 */
	private java.lang.reflect.Method[] methodMap = new java.lang.reflect.Method[17];

	/**
	 * Example: on the first call, opcode 9 misses the cache, resolves
	 * getGlobalDataSource(DataSourceId) by reflection and stores it in methodMap[9]; later calls
	 * return that Method directly. Opcodes such as -1, -5 or 17 return null without touching the
	 * array, so no ArrayIndexOutOfBoundsException occurs.
	 */
	public java.lang.reflect.Method getMethodForOpcode(int opcode) throws ClassNotFoundException, NoSuchMethodException {

		// check for error

		if (opcode <= -1)
			return null;

		// The bound 17 must equal the length of methodMap and be one more than the highest opcode,
		// 16. Changing one without the other breaks the bounds check.
		if (opcode >= 17)
			return null;

		// check for cache
		if (methodMap[opcode] == null) {
			// did not initialize, call reflection
			methodMap[opcode] = internalGetMethodForOpcode(opcode);
		}

		// all right, return the cached value
		return methodMap[opcode];
	}

	/**
	 * Returns the static array itself, shared by all instances. It holds pairs of prefix and
	 * namespace: ns0 for the exception namespace and ns1 for the data source namespace, which
	 * every request and response element QName in this class uses.
	 */
	protected String[] getNamespaceDeclarations() {
		return myNamespace_declarations;
	}

	/**
	 * An empty array: the tie declares no header block names as understood.
	 */
	public QName[] getUnderstoodHeaders() {
		return understoodHeaderNames;
	}

	/**
	 * Looks up the request/response struct serializers and initializes the
	 * fault serializers
	 * 
	 * @param registry
	 * @throws Exception
	 */
	private void initialize(InternalTypeMappingRegistry registry) throws Exception {
		// Each struct serializer is found by its Java class plus a type QName. Request types use
		// the operation namespace and response types an empty namespace URI, matching the QName
		// constants below. The cast to CombinedSerializer throws ClassCastException if the
		// registry returns another kind of serializer, and then the constructor fails. The lookups
		// do not depend on one another or on opcode order.
		ns2_myDataSourceManagerSEI_getRemoteDataSources_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_ResponseStruct.class, ns2_getRemoteDataSourcesResponse_TYPE_QNAME);

		// There are thirty-four lookups in all, one request and one response serializer per
		// operation.
		ns2_myDataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct.class, ns2_getRemoteDataSourceIdsResponse_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry
				.getSerializer(
						"",
						com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct.class,
						ns2_deleteGlobalDataSourceResponse_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_getAllDataSources_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_ResponseStruct.class, ns2_getAllDataSourcesResponse_TYPE_QNAME);

		// Request serializers like this one are used by the deserialize_ methods; response
		// serializers are attached to response blocks in the invoke_ methods.
		ns1_myDataSourceManagerSEI_updateGlobalDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateGlobalDataSource_RequestStruct.class, ns1_updateGlobalDataSource_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_getAllDataSourceIds_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSourceIds_ResponseStruct.class, ns2_getAllDataSourceIdsResponse_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_getGlobalDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_ResponseStruct.class, ns2_getGlobalDataSourceResponse_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_getAssociatedDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_ResponseStruct.class, ns2_getAssociatedDataSourceResponse_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_updateAssociatedDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry
				.getSerializer(
						"",
						com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateAssociatedDataSource_RequestStruct.class,
						ns1_updateAssociatedDataSource_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_getGlobalDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getGlobalDataSource_RequestStruct.class, ns1_getGlobalDataSource_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_testDataSourceConnections_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry
				.getSerializer(
						"",
						com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_ResponseStruct.class,
						ns2_testDataSourceConnectionsResponse_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_deleteGlobalDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry
				.getSerializer(
						"",
						com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_deleteGlobalDataSource_RequestStruct.class,
						ns1_deleteGlobalDataSource_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_getLocalDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSource_ResponseStruct.class, ns2_getLocalDataSourceResponse_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_associateDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_associateDataSource_RequestStruct.class, ns1_associateDataSource_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_getLocalDataSourceId_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry
				.getSerializer(
						"",
						com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSourceId_ResponseStruct.class,
						ns2_getLocalDataSourceIdResponse_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_getAllDataSourceIds_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSourceIds_RequestStruct.class, ns1_getAllDataSourceIds_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_getAssociatedDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSource_RequestStruct.class, ns1_getAssociatedDataSource_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_disassociateDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry
				.getSerializer(
						"",
						com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_disassociateDataSource_RequestStruct.class,
						ns1_disassociateDataSource_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct.class, ns1_getRemoteDataSourceIds_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry
				.getSerializer(
						"",
						com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct.class,
						ns2_updateAssociatedDataSourceResponse_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_getRemoteDataSources_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getRemoteDataSources_RequestStruct.class, ns1_getRemoteDataSources_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_getAllDataSources_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAllDataSources_RequestStruct.class, ns1_getAllDataSources_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_getLocalDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSource_RequestStruct.class, ns1_getLocalDataSource_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_createGlobalDataSource_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_createGlobalDataSource_RequestStruct.class, ns1_createGlobalDataSource_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_testDataSourceConnections_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_testDataSourceConnections_RequestStruct.class, ns1_testDataSourceConnections_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_disassociateDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry
				.getSerializer(
						"",
						com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_disassociateDataSource_ResponseStruct.class,
						ns2_disassociateDataSourceResponse_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_getAssociatedDataSources_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry
				.getSerializer(
						"",
						com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_ResponseStruct.class,
						ns2_getAssociatedDataSourcesResponse_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry
				.getSerializer(
						"",
						com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct.class,
						ns2_getAssociatedDataSourceIdsResponse_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_associateDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_associateDataSource_ResponseStruct.class, ns2_associateDataSourceResponse_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct_LiteralSerializer = (CombinedSerializer) registry
				.getSerializer(
						"",
						com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct.class,
						ns1_getAssociatedDataSourceIds_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_updateGlobalDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry
				.getSerializer(
						"",
						com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_updateGlobalDataSource_ResponseStruct.class,
						ns2_updateGlobalDataSourceResponse_TYPE_QNAME);

		ns1_myDataSourceManagerSEI_getAssociatedDataSources_RequestStruct_LiteralSerializer = (CombinedSerializer) registry
				.getSerializer(
						"",
						com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getAssociatedDataSources_RequestStruct.class,
						ns1_getAssociatedDataSources_TYPE_QNAME);

		ns2_myDataSourceManagerSEI_createGlobalDataSource_ResponseStruct_LiteralSerializer = (CombinedSerializer) registry
				.getSerializer(
						"",
						com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_createGlobalDataSource_ResponseStruct.class,
						ns2_createGlobalDataSourceResponse_TYPE_QNAME);

		// This is the last struct lookup. After it, each of the seventeen fault serializers gets
		// the same registry through Initializable, so they are prepared before any
		// LocalizedException branch gives them a fault. Their fields already exist here because
		// field initializers ran before the constructor body.
		ns1_myDataSourceManagerSEI_getLocalDataSourceId_RequestStruct_LiteralSerializer = (CombinedSerializer) registry.getSerializer("",
				com.jalnorex.prospect.api.datasource.DataSourceManagerSEI_getLocalDataSourceId_RequestStruct.class, ns1_getLocalDataSourceId_TYPE_QNAME);

		((Initializable) myDataSourceManagerSEI_updateGlobalDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_testDataSourceConnections_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_getAssociatedDataSources_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_getAllDataSourceIds_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_getAssociatedDataSourceIds_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_getRemoteDataSources_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_associateDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_deleteGlobalDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_getLocalDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_getGlobalDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_getAssociatedDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_getAllDataSources_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_updateAssociatedDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_getRemoteDataSourceIds_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_disassociateDataSource_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_getLocalDataSourceId_Fault_SOAPSerializer).initialize(registry);
		((Initializable) myDataSourceManagerSEI_createGlobalDataSource_Fault_SOAPSerializer).initialize(registry);

	}

	// port name
	private static final javax.xml.namespace.QName portName = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/datasource", "DataSourceManagerSEI");

	// operation codes
	private static final int updateGlobalDataSource_OPCODE = 0;

	/**
	 * Opcodes run from 0 to 16 with no gaps, so each is a valid methodMap index. The same value
	 * links a request element name to its deserialize_ and invoke_ methods.
	 */
	private static final int testDataSourceConnections_OPCODE = 1;

	private static final int getAssociatedDataSources_OPCODE = 2;

	private static final int getAllDataSourceIds_OPCODE = 3;

	private static final int getAssociatedDataSourceIds_OPCODE = 4;

	private static final int getRemoteDataSources_OPCODE = 5;

	private static final int associateDataSource_OPCODE = 6;

	/**
	 * deleteGlobalDataSource and disassociateDataSource, opcode 14, are the two operations whose
	 * target method returns nothing; their invoke_ methods send a response struct with no result.
	 */
	private static final int deleteGlobalDataSource_OPCODE = 7;

	private static final int getLocalDataSource_OPCODE = 8;

	private static final int getGlobalDataSource_OPCODE = 9;

	private static final int getAssociatedDataSource_OPCODE = 10;

	private static final int getAllDataSources_OPCODE = 11;

	private static final int updateAssociatedDataSource_OPCODE = 12;

	private static final int getRemoteDataSourceIds_OPCODE = 13;

	private static final int disassociateDataSource_OPCODE = 14;

	private static final int getLocalDataSourceId_OPCODE = 15;

	/**
	 * This is the highest opcode; the length of methodMap and the bound in getMethodForOpcode are
	 * one more than this value.
	 */
	private static final int createGlobalDataSource_OPCODE = 16;

	// faultInfo Serializers
	private final CombinedSerializer myDataSourceManagerSEI_updateGlobalDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_updateGlobalDataSource_Fault_SOAPSerializer(true, false));

	/**
	 * Each operation has its own fault serializer, used only in the LocalizedException branch of
	 * its invoke_ method. The fields are final and created at construction, then prepared by
	 * initialize.
	 */
	private final CombinedSerializer myDataSourceManagerSEI_testDataSourceConnections_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_testDataSourceConnections_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDataSourceManagerSEI_getAssociatedDataSources_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_getAssociatedDataSources_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDataSourceManagerSEI_getAllDataSourceIds_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_getAllDataSourceIds_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDataSourceManagerSEI_getAssociatedDataSourceIds_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_getAssociatedDataSourceIds_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDataSourceManagerSEI_getRemoteDataSources_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_getRemoteDataSources_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDataSourceManagerSEI_associateDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_associateDataSource_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDataSourceManagerSEI_deleteGlobalDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_deleteGlobalDataSource_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDataSourceManagerSEI_getLocalDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_getLocalDataSource_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDataSourceManagerSEI_getGlobalDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_getGlobalDataSource_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDataSourceManagerSEI_getAssociatedDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_getAssociatedDataSource_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDataSourceManagerSEI_getAllDataSources_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_getAllDataSources_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDataSourceManagerSEI_updateAssociatedDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_updateAssociatedDataSource_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDataSourceManagerSEI_getRemoteDataSourceIds_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_getRemoteDataSourceIds_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDataSourceManagerSEI_disassociateDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_disassociateDataSource_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDataSourceManagerSEI_getLocalDataSourceId_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_getLocalDataSourceId_Fault_SOAPSerializer(true, false));

	/**
	 * The createGlobalDataSource fault serializer, the last of the seventeen to receive the
	 * registry at the end of initialize.
	 */
	private final CombinedSerializer myDataSourceManagerSEI_createGlobalDataSource_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false,
			new DataSourceManagerSEI_createGlobalDataSource_Fault_SOAPSerializer(true, false));

	// request/response structs QNames
	private static final QName ns1_updateGlobalDataSource_updateGlobalDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "updateGlobalDataSource");

	/**
	 * The request type QName has the same namespace and local name as the element QName above but
	 * is a separate constant. The element QName is matched and read on the request path, and the
	 * type QName is the key for the serializer lookup in initialize.
	 */
	private static final QName ns1_updateGlobalDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "updateGlobalDataSource");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_updateGlobalDataSource_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_updateGlobalDataSource_updateGlobalDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"updateGlobalDataSourceResponse");

	/**
	 * Response type QNames use an empty namespace URI, unlike the response element QName just
	 * above, so for responses the serializer key and the element name differ in namespace.
	 */
	private static final QName ns2_updateGlobalDataSourceResponse_TYPE_QNAME = new QName("", "updateGlobalDataSourceResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_updateGlobalDataSource_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_testDataSourceConnections_testDataSourceConnections_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"testDataSourceConnections");

	private static final QName ns1_testDataSourceConnections_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "testDataSourceConnections");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_testDataSourceConnections_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_testDataSourceConnections_testDataSourceConnectionsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"testDataSourceConnectionsResponse");

	private static final QName ns2_testDataSourceConnectionsResponse_TYPE_QNAME = new QName("", "testDataSourceConnectionsResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_testDataSourceConnections_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getAssociatedDataSources_getAssociatedDataSources_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"getAssociatedDataSources");

	private static final QName ns1_getAssociatedDataSources_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSources");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_getAssociatedDataSources_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getAssociatedDataSources_getAssociatedDataSourcesResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"getAssociatedDataSourcesResponse");

	private static final QName ns2_getAssociatedDataSourcesResponse_TYPE_QNAME = new QName("", "getAssociatedDataSourcesResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_getAssociatedDataSources_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getAllDataSourceIds_getAllDataSourceIds_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAllDataSourceIds");

	private static final QName ns1_getAllDataSourceIds_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAllDataSourceIds");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_getAllDataSourceIds_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getAllDataSourceIds_getAllDataSourceIdsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"getAllDataSourceIdsResponse");

	private static final QName ns2_getAllDataSourceIdsResponse_TYPE_QNAME = new QName("", "getAllDataSourceIdsResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_getAllDataSourceIds_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getAssociatedDataSourceIds_getAssociatedDataSourceIds_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"getAssociatedDataSourceIds");

	private static final QName ns1_getAssociatedDataSourceIds_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSourceIds");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_getAssociatedDataSourceIds_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getAssociatedDataSourceIds_getAssociatedDataSourceIdsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"getAssociatedDataSourceIdsResponse");

	private static final QName ns2_getAssociatedDataSourceIdsResponse_TYPE_QNAME = new QName("", "getAssociatedDataSourceIdsResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_getAssociatedDataSourceIds_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getRemoteDataSources_getRemoteDataSources_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getRemoteDataSources");

	private static final QName ns1_getRemoteDataSources_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getRemoteDataSources");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_getRemoteDataSources_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getRemoteDataSources_getRemoteDataSourcesResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"getRemoteDataSourcesResponse");

	private static final QName ns2_getRemoteDataSourcesResponse_TYPE_QNAME = new QName("", "getRemoteDataSourcesResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_getRemoteDataSources_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_associateDataSource_associateDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "associateDataSource");

	private static final QName ns1_associateDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "associateDataSource");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_associateDataSource_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_associateDataSource_associateDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"associateDataSourceResponse");

	private static final QName ns2_associateDataSourceResponse_TYPE_QNAME = new QName("", "associateDataSourceResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_associateDataSource_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_deleteGlobalDataSource_deleteGlobalDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"deleteGlobalDataSource");

	private static final QName ns1_deleteGlobalDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "deleteGlobalDataSource");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_deleteGlobalDataSource_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_deleteGlobalDataSource_deleteGlobalDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"deleteGlobalDataSourceResponse");

	private static final QName ns2_deleteGlobalDataSourceResponse_TYPE_QNAME = new QName("", "deleteGlobalDataSourceResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_deleteGlobalDataSource_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getLocalDataSource_getLocalDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getLocalDataSource");

	private static final QName ns1_getLocalDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getLocalDataSource");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_getLocalDataSource_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getLocalDataSource_getLocalDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"getLocalDataSourceResponse");

	private static final QName ns2_getLocalDataSourceResponse_TYPE_QNAME = new QName("", "getLocalDataSourceResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_getLocalDataSource_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getGlobalDataSource_getGlobalDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getGlobalDataSource");

	private static final QName ns1_getGlobalDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getGlobalDataSource");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_getGlobalDataSource_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getGlobalDataSource_getGlobalDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"getGlobalDataSourceResponse");

	private static final QName ns2_getGlobalDataSourceResponse_TYPE_QNAME = new QName("", "getGlobalDataSourceResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_getGlobalDataSource_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getAssociatedDataSource_getAssociatedDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"getAssociatedDataSource");

	private static final QName ns1_getAssociatedDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAssociatedDataSource");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_getAssociatedDataSource_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getAssociatedDataSource_getAssociatedDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"getAssociatedDataSourceResponse");

	private static final QName ns2_getAssociatedDataSourceResponse_TYPE_QNAME = new QName("", "getAssociatedDataSourceResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_getAssociatedDataSource_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getAllDataSources_getAllDataSources_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAllDataSources");

	private static final QName ns1_getAllDataSources_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getAllDataSources");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_getAllDataSources_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getAllDataSources_getAllDataSourcesResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"getAllDataSourcesResponse");

	private static final QName ns2_getAllDataSourcesResponse_TYPE_QNAME = new QName("", "getAllDataSourcesResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_getAllDataSources_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_updateAssociatedDataSource_updateAssociatedDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"updateAssociatedDataSource");

	private static final QName ns1_updateAssociatedDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "updateAssociatedDataSource");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_updateAssociatedDataSource_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_updateAssociatedDataSource_updateAssociatedDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"updateAssociatedDataSourceResponse");

	private static final QName ns2_updateAssociatedDataSourceResponse_TYPE_QNAME = new QName("", "updateAssociatedDataSourceResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_updateAssociatedDataSource_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getRemoteDataSourceIds_getRemoteDataSourceIds_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"getRemoteDataSourceIds");

	private static final QName ns1_getRemoteDataSourceIds_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getRemoteDataSourceIds");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_getRemoteDataSourceIds_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getRemoteDataSourceIds_getRemoteDataSourceIdsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"getRemoteDataSourceIdsResponse");

	private static final QName ns2_getRemoteDataSourceIdsResponse_TYPE_QNAME = new QName("", "getRemoteDataSourceIdsResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_getRemoteDataSourceIds_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_disassociateDataSource_disassociateDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"disassociateDataSource");

	private static final QName ns1_disassociateDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "disassociateDataSource");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_disassociateDataSource_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_disassociateDataSource_disassociateDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"disassociateDataSourceResponse");

	private static final QName ns2_disassociateDataSourceResponse_TYPE_QNAME = new QName("", "disassociateDataSourceResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_disassociateDataSource_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getLocalDataSourceId_getLocalDataSourceId_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getLocalDataSourceId");

	private static final QName ns1_getLocalDataSourceId_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "getLocalDataSourceId");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_getLocalDataSourceId_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_getLocalDataSourceId_getLocalDataSourceIdResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"getLocalDataSourceIdResponse");

	private static final QName ns2_getLocalDataSourceIdResponse_TYPE_QNAME = new QName("", "getLocalDataSourceIdResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_getLocalDataSourceId_ResponseStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_createGlobalDataSource_createGlobalDataSource_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"createGlobalDataSource");

	private static final QName ns1_createGlobalDataSource_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource", "createGlobalDataSource");

	// Request Struct Serializer
	private CombinedSerializer ns1_myDataSourceManagerSEI_createGlobalDataSource_RequestStruct_LiteralSerializer;

	// request/response structs QNames
	private static final QName ns1_createGlobalDataSource_createGlobalDataSourceResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/datasource",
			"createGlobalDataSourceResponse");

	/**
	 * The last response type QName; like the other sixteen, only initialize uses it.
	 */
	private static final QName ns2_createGlobalDataSourceResponse_TYPE_QNAME = new QName("", "createGlobalDataSourceResponse");

	// Response Struct Serializer
	private CombinedSerializer ns2_myDataSourceManagerSEI_createGlobalDataSource_ResponseStruct_LiteralSerializer;

	// Namespace Decls
	private static final String[] myNamespace_declarations = new String[] { "ns0", "http://soap.jalnorex.com/ndk/api/exception", "ns1",
			"http://soap.jalnorex.com/ndk/api/datasource", };

	// SOAP Header block understood
	private static final QName[] understoodHeaderNames = new QName[] {};

}
