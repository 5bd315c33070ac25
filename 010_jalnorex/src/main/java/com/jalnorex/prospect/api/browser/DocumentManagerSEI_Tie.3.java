package com.jalnorex.prospect.api.browser;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.ReferenceableSerializerImpl;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.server.StreamingHandlerState;
import com.sun.xml.rpc.server.TieBase;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;

import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;

public class DocumentManagerSEI_Tie extends TieBase implements SerializerConstants {

	
	private final CombinedSerializer myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer(
					true, false));

	private final CombinedSerializer myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer(
					true, false));
	private final CombinedSerializer myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer(
					true, false));

	private final CombinedSerializer myDocumentManagerSEI_createFolder_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_createFolder_Fault_SOAPSerializer(
					true, false));

	private final CombinedSerializer myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer(
					true, false));

	private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"getDocumentDownloadFormResponse");

	private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer;

	private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"removeDocumentGroupPermissionResponse");

	private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer;

	private static final QName ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"removeDocumentPropertyResponse");

	private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer;

	private static final QName ns1_getPrivateRoot_getPrivateRootResponse_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"getPrivateRootResponse");

	private CombinedSerializer ns2_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer;

	private static final QName ns1_createFolder_createFolderResponse_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"createFolderResponse");

	private CombinedSerializer ns2_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer;

	private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"getDocumentUserAccessControlListResponse");

	private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer;

	private static final QName ns1_getPathSeparator_getPathSeparatorResponse_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"getPathSeparatorResponse");

	private CombinedSerializer ns2_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer;

	private void invoke_getDocumentDownloadForm(StreamingHandlerState context)
			throws java.lang.Exception {
		Object _state = null;
		Object _receiver = context.getRequest().getBody().getValue();
		DocumentManagerSEI_getDocumentDownloadForm_RequestStruct _myRequest;
		if (_receiver instanceof SOAPDeserializationState) {
			_myRequest = (DocumentManagerSEI_getDocumentDownloadForm_RequestStruct) ((SOAPDeserializationState) _receiver).getInstance();
		} else {
			_myRequest = (DocumentManagerSEI_getDocumentDownloadForm_RequestStruct) _receiver;
		}
		try {
			DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct _myResponse = new DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct();
			DocumentManagerSEI _myReturn = (DocumentManagerSEI) getTarget();
			_myResponse.setResult(_myReturn.getDocumentDownloadForm(_myRequest.getDocumentId_1()));
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME);
			bodyBlock.setValue(_myResponse);
			bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(
					SOAPConstants.FAULT_CODE_SERVER,
					"com.jalnorex.common.exception.LocalizedException", null,
					e);
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock
					.setSerializer(myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer);
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e
					.getFaultString(), e.getFaultActor(), e.getDetail());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false,e.getDetail() == null));
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		}
	}

	private void invoke_removeDocumentGroupPermission(
			StreamingHandlerState context) throws java.lang.Exception {
		Object _state = null;
		Object _receiver = context.getRequest().getBody().getValue();
		DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct _myRequest;
		if (_receiver instanceof SOAPDeserializationState) {
			_myRequest = (DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct) ((SOAPDeserializationState) _receiver).getInstance();
		} else {
			_myRequest = (DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct) _receiver;
		}
		try {
			DocumentManagerSEI _myReturn = (DocumentManagerSEI) getTarget();
			_myReturn.removeDocumentGroupPermission(
					_myRequest.getDocumentId_1(), _myRequest.getGroupId_2());
			DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct _myResponse = new DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct();
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME);
			bodyBlock.setValue(_myResponse);
			bodyBlock
					.setSerializer(ns2_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(
					SOAPConstants.FAULT_CODE_SERVER,
					"com.jalnorex.common.exception.LocalizedException", null,
					e);
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock
					.setSerializer(myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer);
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e
					.getFaultString(), e.getFaultActor(), e.getDetail());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		}
	}

	private void invoke_removeDocumentProperty(StreamingHandlerState context)
			throws java.lang.Exception {
		Object _state = null;
		Object _receiver = context.getRequest().getBody().getValue();
		DocumentManagerSEI_removeDocumentProperty_RequestStruct _myRequest;
		if (_receiver instanceof SOAPDeserializationState) {
			_myRequest = (DocumentManagerSEI_removeDocumentProperty_RequestStruct) ((SOAPDeserializationState) _receiver).getInstance();
		} else {
			_myRequest = (DocumentManagerSEI_removeDocumentProperty_RequestStruct) _receiver;
		}
		try {
			DocumentManagerSEI _myReturn = (DocumentManagerSEI) getTarget();
			_myReturn.removeDocumentProperty(_myRequest.getDocumentId_1(),
					_myRequest.getString_2());
			DocumentManagerSEI_removeDocumentProperty_ResponseStruct _myResponse = new DocumentManagerSEI_removeDocumentProperty_ResponseStruct();
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME);
			bodyBlock.setValue(_myResponse);
			bodyBlock
					.setSerializer(ns2_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(
					SOAPConstants.FAULT_CODE_SERVER,
					"com.jalnorex.common.exception.LocalizedException", null,
					e);
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock
					.setSerializer(myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer);
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e
					.getFaultString(), e.getFaultActor(), e.getDetail());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		}
	}

	private void invoke_getPrivateRoot(StreamingHandlerState context)
			throws java.lang.Exception {
		Object _state = null;
		Object _receiver = context.getRequest().getBody().getValue();
		DocumentManagerSEI_getPrivateRoot_RequestStruct _myRequest;
		if (_receiver instanceof SOAPDeserializationState) {
			_myRequest = (DocumentManagerSEI_getPrivateRoot_RequestStruct) ((SOAPDeserializationState) _receiver).getInstance();
		} else {
			_myRequest = (DocumentManagerSEI_getPrivateRoot_RequestStruct) _receiver;
		}
		try {
			DocumentManagerSEI_getPrivateRoot_ResponseStruct _myResponse = new DocumentManagerSEI_getPrivateRoot_ResponseStruct();
			DocumentManagerSEI _myReturn = (DocumentManagerSEI) getTarget();
			_myResponse.setResult(_myReturn.getPrivateRoot());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					ns1_getPrivateRoot_getPrivateRootResponse_QNAME);
			bodyBlock.setValue(_myResponse);
			bodyBlock
					.setSerializer(ns2_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(
					SOAPConstants.FAULT_CODE_SERVER,
					"com.jalnorex.common.exception.LocalizedException", null,
					e);
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock
					.setSerializer(myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer);
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e
					.getFaultString(), e.getFaultActor(), e.getDetail());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		}
	}

	private void invoke_createFolder(StreamingHandlerState context)
			throws java.lang.Exception {
		Object _state = null;
		Object _receiver = context.getRequest().getBody().getValue();
		DocumentManagerSEI_createFolder_RequestStruct _myRequest;
		if (_receiver instanceof SOAPDeserializationState) {
			_myRequest = (DocumentManagerSEI_createFolder_RequestStruct) ((SOAPDeserializationState) _receiver).getInstance();
		} else {
			_myRequest = (DocumentManagerSEI_createFolder_RequestStruct) _receiver;
		}
		try {
			DocumentManagerSEI _myReturn = (DocumentManagerSEI) getTarget();
			_myReturn.createFolder(_myRequest.getFolder_1());
			DocumentManagerSEI_createFolder_ResponseStruct _myResponse = new DocumentManagerSEI_createFolder_ResponseStruct();
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					ns1_createFolder_createFolderResponse_QNAME);
			bodyBlock.setValue(_myResponse);
			bodyBlock
					.setSerializer(ns2_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(
					SOAPConstants.FAULT_CODE_SERVER,
					"com.jalnorex.common.exception.LocalizedException", null,
					e);
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock
					.setSerializer(myDocumentManagerSEI_createFolder_Fault_SOAPSerializer);
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e
					.getFaultString(), e.getFaultActor(), e.getDetail());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		}
	}

	private void invoke_getDocumentUserAccessControlList(
			StreamingHandlerState context) throws java.lang.Exception {
		Object _state = null;
		Object _receiver = context.getRequest().getBody().getValue();
		DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct _myRequest;
		if (_receiver instanceof SOAPDeserializationState) {
			_myRequest = (DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct) ((SOAPDeserializationState) _receiver).getInstance();
		} else {
			_myRequest = (DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct) _receiver;
		}
		try {
			DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct _myResponse = new DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct();
			DocumentManagerSEI _myReturn = (DocumentManagerSEI) getTarget();
			com.jalnorex.prospect.api.security.UserPermission[] _local_result1_values = _myReturn
					.getDocumentUserAccessControlList(_myRequest
							.getDocumentId_1());
			com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.security.UserPermissionArray _local_result1 = new com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.security.UserPermissionArray(
					_local_result1_values);
			_myResponse.setResult(_local_result1);
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME);
			bodyBlock.setValue(_myResponse);
			bodyBlock
					.setSerializer(ns2_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(
					SOAPConstants.FAULT_CODE_SERVER,
					"com.jalnorex.common.exception.LocalizedException", null,
					e);
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock
					.setSerializer(myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer);
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e
					.getFaultString(), e.getFaultActor(), e.getDetail());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		}
	}

	private void invoke_getPathSeparator(StreamingHandlerState context)
			throws java.lang.Exception {
		Object _state = null;
		Object _receiver = context.getRequest().getBody().getValue();
		DocumentManagerSEI_getPathSeparator_RequestStruct _myRequest;
		if (_receiver instanceof SOAPDeserializationState) {
			_myRequest = (DocumentManagerSEI_getPathSeparator_RequestStruct) ((SOAPDeserializationState) _receiver).getInstance();
		} else {
			_myRequest = (DocumentManagerSEI_getPathSeparator_RequestStruct) _receiver;
		}
		try {
			DocumentManagerSEI_getPathSeparator_ResponseStruct _myResponse = new DocumentManagerSEI_getPathSeparator_ResponseStruct();
			DocumentManagerSEI _myReturn = (DocumentManagerSEI) getTarget();
			_myResponse.setResult(_myReturn.getPathSeparator());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					ns1_getPathSeparator_getPathSeparatorResponse_QNAME);
			bodyBlock.setValue(_myResponse);
			bodyBlock
					.setSerializer(ns2_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (SOAPFaultException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e
					.getFaultString(), e.getFaultActor(), e.getDetail());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		}
	}

}
