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
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentPropertyArray;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentProperty;

import javax.xml.namespace.QName;

/**
 * Server-side SOAP tie for the document manager service. Its invoke methods receive
 * requests for the document manager operations, call the target service, and write back
 * either the result or a fault response.
 */
public class DocumentManagerSEI_Tie
    extends TieBase
    implements SerializerConstants
{

    /**
     * Each fault serializer is wrapped in a non-referenceable ReferenceableSerializerImpl, so a
     * LocalizedException fault is written inline rather than as a multi-ref element. The inner
     * serializer is built with (true, false); keep these flags in line with the literal response
     * serializers if the encoding style changes.
     */
    private final CombinedSerializer myDocumentManagerSEI_createFolder_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_createFolder_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getFolderContents_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_updateDocument_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer(true, false));
    /**
     * The response element names must match the service's WSDL namespace and element names
     * exactly, or clients cannot bind the response to the operation.
     */
    private static final QName ns1_createFolder_createFolderResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "createFolderResponse");
    /**
     * None of the ns2 response serializers is assigned in this class and none is final. They must
     * be set before any invoke method runs, or the response body carries a null serializer.
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer;
    private static final QName ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermissionResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getFolderContents_getFolderContentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContentsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer;
    private static final QName ns1_updateDocument_updateDocumentResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocumentResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer;
    private static final QName ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwnerResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getPublicRoot_getPublicRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRootResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentPropertiesResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer;

    private void invoke_createFolder(StreamingHandlerState context) throws Exception {
        DocumentManagerSEI_createFolder_RequestStruct documentManagerSEI_createFolder_RequestStruct = null;
        DocumentManagerSEI_createFolder_ResponseStruct documentManagerSEI_createFolder_ResponseStruct = null;
        Object bodyObj = context.getRequest().getBody().getValue();
        // The body value is either a SOAPDeserializationState, when deserialization was deferred,
        // or the already-built request struct, so both shapes are unwrapped before the cast. A
        // body of any other type fails with ClassCastException before the try, so no fault block
        // is written for it.
        if (bodyObj instanceof SOAPDeserializationState) {
            documentManagerSEI_createFolder_RequestStruct = (DocumentManagerSEI_createFolder_RequestStruct) ((SOAPDeserializationState) bodyObj).getInstance();
        } else {
            documentManagerSEI_createFolder_RequestStruct = (DocumentManagerSEI_createFolder_RequestStruct) bodyObj;
        }

        // Only LocalizedException and SOAPFaultException are turned into fault responses here. Any
        // other exception, including a NullPointerException from a null request struct, leaves
        // this method through "throws Exception", and the caller must deal with it.
        try {
            ((DocumentManagerSEI) getTarget()).createFolder(documentManagerSEI_createFolder_RequestStruct.getFolder_1());
            // The response struct is built only after the target call returns, so a failed
            // createFolder never produces a success body.
            documentManagerSEI_createFolder_ResponseStruct = new DocumentManagerSEI_createFolder_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_createFolder_createFolderResponse_QNAME);
            bodyBlock.setValue(documentManagerSEI_createFolder_ResponseStruct);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            // A LocalizedException becomes a Server fault whose fault string is the exception
            // class name and whose actor is null. The exception itself is the detail, written by
            // the operation's own fault serializer.
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_createFolder_Fault_SOAPSerializer);
            context.getResponse().setBody(bodyBlock);
            // setFailure(true) marks the response as a fault. Without it the fault block would be
            // treated as a normal reply.
            context.getResponse().setFailure(true);
        } catch (javax.xml.rpc.soap.SOAPFaultException e) {
            // A SOAPFaultException thrown by the target is passed through with its own code,
            // string, actor and detail, not wrapped as a Server fault.
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            // A new SOAPFaultInfoSerializer is created for each fault. Its second flag is true
            // only when the exception has no detail, so the detail element is left out in that
            // case.
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        }
    }

    private void invoke_setDocumentUserPermission(StreamingHandlerState context) throws Exception {
        DocumentManagerSEI_setDocumentUserPermission_RequestStruct documentManagerSEI_setDocumentUserPermission_RequestStruct = null;
        DocumentManagerSEI_setDocumentUserPermission_ResponseStruct documentManagerSEI_setDocumentUserPermission_ResponseStruct = null;
        Object bodyObj = context.getRequest().getBody().getValue();
        if (bodyObj instanceof SOAPDeserializationState) {
            documentManagerSEI_setDocumentUserPermission_RequestStruct = (DocumentManagerSEI_setDocumentUserPermission_RequestStruct) ((SOAPDeserializationState) bodyObj).getInstance();
        } else {
            documentManagerSEI_setDocumentUserPermission_RequestStruct = (DocumentManagerSEI_setDocumentUserPermission_RequestStruct) bodyObj;
        }

        // The same fault mapping as createFolder applies. The response struct is empty, and its
        // presence alone signals success.
        try {
            ((DocumentManagerSEI) getTarget()).setDocumentUserPermission(documentManagerSEI_setDocumentUserPermission_RequestStruct.getDocumentId_1(), documentManagerSEI_setDocumentUserPermission_RequestStruct.getUserPermission_2());
            documentManagerSEI_setDocumentUserPermission_ResponseStruct = new DocumentManagerSEI_setDocumentUserPermission_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME);
            bodyBlock.setValue(documentManagerSEI_setDocumentUserPermission_ResponseStruct);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer);
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        } catch (javax.xml.rpc.soap.SOAPFaultException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        }
    }

    private void invoke_getFolderContents(StreamingHandlerState context) throws Exception {
        DocumentManagerSEI_getFolderContents_RequestStruct documentManagerSEI_getFolderContents_RequestStruct = null;
        DocumentManagerSEI_getFolderContents_ResponseStruct documentManagerSEI_getFolderContents_ResponseStruct = null;
        Object bodyObj = context.getRequest().getBody().getValue();
        if (bodyObj instanceof SOAPDeserializationState) {
            documentManagerSEI_getFolderContents_RequestStruct = (DocumentManagerSEI_getFolderContents_RequestStruct) ((SOAPDeserializationState) bodyObj).getInstance();
        } else {
            documentManagerSEI_getFolderContents_RequestStruct = (DocumentManagerSEI_getFolderContents_RequestStruct) bodyObj;
        }

        try {
            // The response struct is created before the target call. It is discarded if the call
            // throws, because the fault block replaces the body.
            documentManagerSEI_getFolderContents_ResponseStruct = new DocumentManagerSEI_getFolderContents_ResponseStruct();
            Document[] result = ((DocumentManagerSEI) getTarget()).getFolderContents(documentManagerSEI_getFolderContents_RequestStruct.getDocumentId_1());
            // The Document[] result is wrapped in DocumentArray so that the literal serializer can
            // write it as the declared array type. Whether a null array from the target is allowed
            // depends on DocumentArray's constructor.
            documentManagerSEI_getFolderContents_ResponseStruct.setResult(new DocumentArray(result));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getFolderContents_getFolderContentsResponse_QNAME);
            bodyBlock.setValue(documentManagerSEI_getFolderContents_ResponseStruct);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer);
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        } catch (javax.xml.rpc.soap.SOAPFaultException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        }
    }

    private void invoke_updateDocument(StreamingHandlerState context) throws Exception {
        DocumentManagerSEI_updateDocument_RequestStruct documentManagerSEI_updateDocument_RequestStruct = null;
        DocumentManagerSEI_updateDocument_ResponseStruct documentManagerSEI_updateDocument_ResponseStruct = null;
        Object bodyObj = context.getRequest().getBody().getValue();
        if (bodyObj instanceof SOAPDeserializationState) {
            documentManagerSEI_updateDocument_RequestStruct = (DocumentManagerSEI_updateDocument_RequestStruct) ((SOAPDeserializationState) bodyObj).getInstance();
        } else {
            documentManagerSEI_updateDocument_RequestStruct = (DocumentManagerSEI_updateDocument_RequestStruct) bodyObj;
        }

        // The two boolean flags are forwarded unchanged, in positions _2 and _3. Swapping them in
        // the request struct would silently swap their meaning at the target.
        try {
            documentManagerSEI_updateDocument_ResponseStruct = new DocumentManagerSEI_updateDocument_ResponseStruct();
            // The value returned by updateDocument becomes the response result directly, with no
            // array wrapping.
            documentManagerSEI_updateDocument_ResponseStruct.setResult(((DocumentManagerSEI) getTarget()).updateDocument(documentManagerSEI_updateDocument_RequestStruct.getDocument_1(), documentManagerSEI_updateDocument_RequestStruct.isBoolean_2(), documentManagerSEI_updateDocument_RequestStruct.isBoolean_3()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_updateDocument_updateDocumentResponse_QNAME);
            bodyBlock.setValue(documentManagerSEI_updateDocument_ResponseStruct);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer);
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        } catch (javax.xml.rpc.soap.SOAPFaultException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        }
    }

    private void invoke_setDocumentOwner(StreamingHandlerState context) throws Exception {
        DocumentManagerSEI_setDocumentOwner_RequestStruct documentManagerSEI_setDocumentOwner_RequestStruct = null;
        DocumentManagerSEI_setDocumentOwner_ResponseStruct documentManagerSEI_setDocumentOwner_ResponseStruct = null;
        Object bodyObj = context.getRequest().getBody().getValue();
        if (bodyObj instanceof SOAPDeserializationState) {
            documentManagerSEI_setDocumentOwner_RequestStruct = (DocumentManagerSEI_setDocumentOwner_RequestStruct) ((SOAPDeserializationState) bodyObj).getInstance();
        } else {
            documentManagerSEI_setDocumentOwner_RequestStruct = (DocumentManagerSEI_setDocumentOwner_RequestStruct) bodyObj;
        }

        // Owner changes follow the same pattern as createFolder: target call first, then an empty
        // response struct.
        try {
            ((DocumentManagerSEI) getTarget()).setDocumentOwner(documentManagerSEI_setDocumentOwner_RequestStruct.getDocumentId_1(), documentManagerSEI_setDocumentOwner_RequestStruct.getUserId_2());
            documentManagerSEI_setDocumentOwner_ResponseStruct = new DocumentManagerSEI_setDocumentOwner_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME);
            bodyBlock.setValue(documentManagerSEI_setDocumentOwner_ResponseStruct);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer);
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        } catch (javax.xml.rpc.soap.SOAPFaultException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        }
    }

    private void invoke_getPublicRoot(StreamingHandlerState context) throws Exception {
        DocumentManagerSEI_getPublicRoot_RequestStruct documentManagerSEI_getPublicRoot_RequestStruct = null;
        DocumentManagerSEI_getPublicRoot_ResponseStruct documentManagerSEI_getPublicRoot_ResponseStruct = null;
        Object bodyObj = context.getRequest().getBody().getValue();
        // The request carries no parameters; the cast only checks the body type.
        if (bodyObj instanceof SOAPDeserializationState) {
            documentManagerSEI_getPublicRoot_RequestStruct = (DocumentManagerSEI_getPublicRoot_RequestStruct) ((SOAPDeserializationState) bodyObj).getInstance();
        } else {
            documentManagerSEI_getPublicRoot_RequestStruct = (DocumentManagerSEI_getPublicRoot_RequestStruct) bodyObj;
        }

        // The request struct is never read after the cast, so this operation always calls
        // getPublicRoot with no arguments.
        try {
            documentManagerSEI_getPublicRoot_ResponseStruct = new DocumentManagerSEI_getPublicRoot_ResponseStruct();
            // The root value returned by the target is placed straight into the response struct.
            documentManagerSEI_getPublicRoot_ResponseStruct.setResult(((DocumentManagerSEI) getTarget()).getPublicRoot());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getPublicRoot_getPublicRootResponse_QNAME);
            bodyBlock.setValue(documentManagerSEI_getPublicRoot_ResponseStruct);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer);
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        } catch (javax.xml.rpc.soap.SOAPFaultException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        }
    }

    private void invoke_getDocumentProperties(StreamingHandlerState context) throws Exception {
        DocumentManagerSEI_getDocumentProperties_RequestStruct documentManagerSEI_getDocumentProperties_RequestStruct = null;
        DocumentManagerSEI_getDocumentProperties_ResponseStruct documentManagerSEI_getDocumentProperties_ResponseStruct = null;
        Object bodyObj = context.getRequest().getBody().getValue();
        if (bodyObj instanceof SOAPDeserializationState) {
            documentManagerSEI_getDocumentProperties_RequestStruct = (DocumentManagerSEI_getDocumentProperties_RequestStruct) ((SOAPDeserializationState) bodyObj).getInstance();
        } else {
            documentManagerSEI_getDocumentProperties_RequestStruct = (DocumentManagerSEI_getDocumentProperties_RequestStruct) bodyObj;
        }

        try {
            // This operation mirrors getFolderContents, but wraps DocumentProperty[] in
            // DocumentPropertyArray for the literal serializer.
            documentManagerSEI_getDocumentProperties_ResponseStruct = new DocumentManagerSEI_getDocumentProperties_ResponseStruct();
            DocumentProperty[] result = ((DocumentManagerSEI) getTarget()).getDocumentProperties(documentManagerSEI_getDocumentProperties_RequestStruct.getDocumentId_1());
            documentManagerSEI_getDocumentProperties_ResponseStruct.setResult(new DocumentPropertyArray(result));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME);
            bodyBlock.setValue(documentManagerSEI_getDocumentProperties_ResponseStruct);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer);
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        } catch (javax.xml.rpc.soap.SOAPFaultException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        }
    }

}
