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
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentArray;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.security.GroupPermissionArray;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.security.GroupPermission;

import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;

/**
 * SOAP tie class for the document manager service. Holds the request handlers for the
 * document upload form, property, search, group access and download operations, together
 * with the serializers and qualified names they use.
 */
public class DocumentManagerSEI_Tie
	extends TieBase
	implements SerializerConstants {

	/**
	 * Each operation has its own fault serializer, which the LocalizedException branch of that
	 * operation uses. They are final and built once per tie, so all requests through this tie
	 * share them.
	 */
	private final CombinedSerializer myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_findDocuments_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer(true, false));

	/**
	 * Each response element name pairs with the serializer on the next line. The namespace is
	 * shared by all six operations and must stay in step with the service description.
	 */
	private static final QName ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser","getDocumentUploadFormResponse");
	/**
	 * The response serializers are not set anywhere in this class and must be assigned before any
	 * handler runs. Otherwise the response block goes out with a null serializer.
	 */
	private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer;

	private static final QName ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser","setDocumentPropertyResponse");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer;

	private static final QName ns1_findDocuments_findDocumentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser","findDocumentsResponse");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer;

	private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser","getDocumentGroupAccessControlListResponse");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer;

	private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser","setDocumentGroupPermissionResponse");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer;

	private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser","getDocumentDownloadFormResponse");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer;

	/**
	 * Handles a request for the upload form. The target call takes no arguments, so the unwrapped
	 * request struct is read but never passed on.
	 */
	private void invoke_getDocumentUploadForm(StreamingHandlerState context) throws Exception {
		DocumentManagerSEI_getDocumentUploadForm_RequestStruct param = null;
		Object tempObj = context.getRequest().getBody().getValue();
		// The request body may arrive either as a finished request struct or as a
		// SOAPDeserializationState still holding it, so both forms are unwrapped to the same
		// struct here. A body of any other type fails this cast with a ClassCastException before
		// the try block, so it never becomes a SOAP fault.
		if (tempObj instanceof SOAPDeserializationState)
			param = (DocumentManagerSEI_getDocumentUploadForm_RequestStruct) ((SOAPDeserializationState) tempObj).getInstance();
		else
			param = (DocumentManagerSEI_getDocumentUploadForm_RequestStruct) tempObj;

		try {
			DocumentManagerSEI_getDocumentUploadForm_ResponseStruct result = new DocumentManagerSEI_getDocumentUploadForm_ResponseStruct();
			// The target is called only after the response struct exists. If the call throws, that
			// struct is dropped and a fault body is sent instead.
			result.setResult(((DocumentManagerSEI) getTarget()).getDocumentUploadForm());

			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME);
			bodyBlock.setValue(result);
			bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (LocalizedException fault) {
			// A LocalizedException from the target is reported as a Server fault whose fault
			// string is the exception's class name and whose actor is null. The exception itself
			// is the detail, written by this operation's own fault serializer.
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,"com.jalnorex.common.exception.LocalizedException",null,fault);
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer);
			context.getResponse().setBody(faultInfo);
			// Marking the response as a failure is what separates a fault from a normal reply.
			// Setting only the body to a fault block would not do that.
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException fault) {
			// A SOAPFaultException from the target is passed through with its own code, string,
			// actor and detail. Any other exception escapes through the method's throws clause and
			// is left to the caller.
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			// A fresh generic fault serializer is built per fault, and the second flag records
			// whether the fault carries no detail. This keeps the reply well formed whether or not
			// a detail element is present.
			faultInfo.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		}
	}

	/**
	 * Handles setting a document property. The reply is an empty response struct, so a reply that
	 * is not a fault is the caller's only sign of success.
	 */
	private void invoke_setDocumentProperty(StreamingHandlerState context) throws Exception {
		DocumentManagerSEI_setDocumentProperty_RequestStruct param = null;
		Object tempObj = context.getRequest().getBody().getValue();
		if (tempObj instanceof SOAPDeserializationState)
			param = (DocumentManagerSEI_setDocumentProperty_RequestStruct) ((SOAPDeserializationState) tempObj).getInstance();
		else
			param = (DocumentManagerSEI_setDocumentProperty_RequestStruct) tempObj;

		try {
			((DocumentManagerSEI) getTarget()).setDocumentProperty(param.getDocumentId_1(), param.getDocumentProperty_2());
			DocumentManagerSEI_setDocumentProperty_ResponseStruct result = new DocumentManagerSEI_setDocumentProperty_ResponseStruct();

			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME);
			bodyBlock.setValue(result);
			bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (LocalizedException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,"com.jalnorex.common.exception.LocalizedException",null,fault);
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer);
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		}
	}

	/**
	 * Handles a document search. The id and the three flags are passed to the target in request
	 * order.
	 */
	private void invoke_findDocuments(StreamingHandlerState context) throws Exception {
		DocumentManagerSEI_findDocuments_RequestStruct param = null;
		Object tempObj = context.getRequest().getBody().getValue();
		if (tempObj instanceof SOAPDeserializationState)
			param = (DocumentManagerSEI_findDocuments_RequestStruct) ((SOAPDeserializationState) tempObj).getInstance();
		else
			param = (DocumentManagerSEI_findDocuments_RequestStruct) tempObj;

		try {
			DocumentManagerSEI_findDocuments_ResponseStruct result = new DocumentManagerSEI_findDocuments_ResponseStruct();
			Document[] item_1 = ((DocumentManagerSEI) getTarget()).findDocuments(param.getDocumentSearchCriteria_1(), param.getDocumentId_2(), param.isBoolean_3(), param.isBoolean_4(), param.isBoolean_5());
			// The returned array is wrapped in DocumentArray so the literal serializer can write
			// it as a single element. What an empty or null result looks like on the wire depends
			// on that wrapper.
			result.setResult(new DocumentArray(item_1));

			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findDocuments_findDocumentsResponse_QNAME);
			bodyBlock.setValue(result);
			bodyBlock.setSerializer(ns2_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (LocalizedException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,"com.jalnorex.common.exception.LocalizedException",null,fault);
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer);
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		}
	}

	/**
	 * Handles a request for the group access control list of one document.
	 */
	private void invoke_getDocumentGroupAccessControlList(StreamingHandlerState context) throws Exception {
		DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct param = null;
		Object tempObj = context.getRequest().getBody().getValue();
		if (tempObj instanceof SOAPDeserializationState)
			param = (DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct) ((SOAPDeserializationState) tempObj).getInstance();
		else
			param = (DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct) tempObj;

		try {
			DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct result = new DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct();
			GroupPermission[] item_1 = ((DocumentManagerSEI) getTarget()).getDocumentGroupAccessControlList(param.getDocumentId_1());
			// Permissions are wrapped in GroupPermissionArray for the same reason search results
			// are wrapped in DocumentArray.
			result.setResult(new GroupPermissionArray(item_1));

			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME);
			bodyBlock.setValue(result);
			bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (LocalizedException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,"com.jalnorex.common.exception.LocalizedException",null,fault);
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer);
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		}
	}

	/**
	 * Handles setting one group's permission on a document. As with setDocumentProperty, success
	 * is shown only by an empty response element.
	 */
	private void invoke_setDocumentGroupPermission(StreamingHandlerState context) throws Exception {
		DocumentManagerSEI_setDocumentGroupPermission_RequestStruct param = null;
		Object tempObj = context.getRequest().getBody().getValue();
		if (tempObj instanceof SOAPDeserializationState)
			param = (DocumentManagerSEI_setDocumentGroupPermission_RequestStruct) ((SOAPDeserializationState) tempObj).getInstance();
		else
			param = (DocumentManagerSEI_setDocumentGroupPermission_RequestStruct) tempObj;

		try {
			((DocumentManagerSEI) getTarget()).setDocumentGroupPermission(param.getDocumentId_1(), param.getGroupPermission_2());
			DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct result = new DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct();

			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME);
			bodyBlock.setValue(result);
			bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (LocalizedException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,"com.jalnorex.common.exception.LocalizedException",null,fault);
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer);
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		}
	}

	/**
	 * Handles a request for the download form of one document, identified by the id in the
	 * request.
	 */
	private void invoke_getDocumentDownloadForm(StreamingHandlerState context) throws Exception {
		DocumentManagerSEI_getDocumentDownloadForm_RequestStruct param = null;
		Object tempObj = context.getRequest().getBody().getValue();
		if (tempObj instanceof SOAPDeserializationState)
			param = (DocumentManagerSEI_getDocumentDownloadForm_RequestStruct) ((SOAPDeserializationState) tempObj).getInstance();
		else
			param = (DocumentManagerSEI_getDocumentDownloadForm_RequestStruct) tempObj;

		try {
			DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct result = new DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct();
			result.setResult(((DocumentManagerSEI) getTarget()).getDocumentDownloadForm(param.getDocumentId_1()));

			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME);
			bodyBlock.setValue(result);
			bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (LocalizedException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,"com.jalnorex.common.exception.LocalizedException",null,fault);
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer);
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		}
	}
}
