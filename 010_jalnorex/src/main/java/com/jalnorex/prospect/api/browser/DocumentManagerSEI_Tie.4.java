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
 * Server tie that dispatches SOAP requests to the DocumentManagerSEI target
 * and writes the response or fault body.
 */
public class DocumentManagerSEI_Tie extends TieBase
        implements SerializerConstants {

    private final CombinedSerializer myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer(
                    true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer(
                    true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer(
                    true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer(
                    true, false));
    private final CombinedSerializer myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(false, new DocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer(
                    true, false));
    private final CombinedSerializer myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(false, new DocumentManagerSEI_findDocuments_Fault_SOAPSerializer(
                    true, false));
    private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME =
            new QName("http://soap.vendor.example/ndk/api/browser",
            "getDocumentGroupAccessControlListResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer;
    private static final QName ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME =
            new QName("http://soap.vendor.example/ndk/api/browser",
            "setDocumentUserPermissionResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer;
    private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME =
            new QName("http://soap.vendor.example/ndk/api/browser",
            "setDocumentDefaultGroupPermissionResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME =
            new QName("http://soap.vendor.example/ndk/api/browser",
            "getDocumentDefaultGroupPermissionResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
    private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME =
            new QName("http://soap.vendor.example/ndk/api/browser",
            "removeDocumentUserPermissionResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer;
    private static final QName ns1_findDocuments_findDocumentsResponse_QNAME =
            new QName("http://soap.vendor.example/ndk/api/browser",
            "findDocumentsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer;

    private void invoke_getDocumentGroupAccessControlList(StreamingHandlerState context) throws java.lang.Exception {
            DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct param = null;
        Object obj = context.getRequest().getBody().getValue();
        if (obj instanceof SOAPDeserializationState) {
            param =
                    (DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } else {
            param = (DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct)obj;
        }
        try {
            DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct resp =
                new DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct();
            GroupPermission[] result = ((DocumentManagerSEI)getTarget()).getDocumentGroupAccessControlList(param.getDocumentId_1());
            resp.setResult(new GroupPermissionArray(result));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME);
            bodyBlock.setValue(resp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, ex);
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer);
                context.getResponse().setBody(bodyBlock);
                    context.getResponse().setFailure(true);
                } catch (SOAPFaultException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(ex.getFaultCode(), ex.getFaultString(), ex.getFaultActor(), ex.getDetail());
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, ex.getDetail() == null));
                context.getResponse().setBody(bodyBlock);
                context.getResponse().setFailure(true);
            }
    }

    private void invoke_setDocumentUserPermission(StreamingHandlerState context) throws java.lang.Exception {
            DocumentManagerSEI_setDocumentUserPermission_RequestStruct param = null;
        Object obj = context.getRequest().getBody().getValue();
        if (obj instanceof SOAPDeserializationState) {
            param =
                    (DocumentManagerSEI_setDocumentUserPermission_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } else {
            param = (DocumentManagerSEI_setDocumentUserPermission_RequestStruct)obj;
        }
        try {
            ((DocumentManagerSEI)getTarget()).setDocumentUserPermission(param.getDocumentId_1(), param.getUserPermission_2());
            DocumentManagerSEI_setDocumentUserPermission_ResponseStruct resp =
                new DocumentManagerSEI_setDocumentUserPermission_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME);
            bodyBlock.setValue(resp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, ex);
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer);
                context.getResponse().setBody(bodyBlock);
                    context.getResponse().setFailure(true);
                } catch (SOAPFaultException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(ex.getFaultCode(), ex.getFaultString(), ex.getFaultActor(), ex.getDetail());
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, ex.getDetail() == null));
                context.getResponse().setBody(bodyBlock);
                context.getResponse().setFailure(true);
            }
    }

    private void invoke_setDocumentDefaultGroupPermission(StreamingHandlerState context) throws java.lang.Exception {
            DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct param = null;
        Object obj = context.getRequest().getBody().getValue();
        if (obj instanceof SOAPDeserializationState) {
            param =
                    (DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } else {
            param = (DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct)obj;
        }
        try {
            ((DocumentManagerSEI)getTarget()).setDocumentDefaultGroupPermission(param.getDocumentId_1(), param.getGroupPermission_2());
            DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct resp =
                new DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME);
            bodyBlock.setValue(resp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, ex);
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer);
                context.getResponse().setBody(bodyBlock);
                    context.getResponse().setFailure(true);
                } catch (SOAPFaultException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(ex.getFaultCode(), ex.getFaultString(), ex.getFaultActor(), ex.getDetail());
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, ex.getDetail() == null));
                context.getResponse().setBody(bodyBlock);
                context.getResponse().setFailure(true);
            }
    }

    private void invoke_getDocumentDefaultGroupPermission(StreamingHandlerState context) throws java.lang.Exception {
            DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct param = null;
        Object obj = context.getRequest().getBody().getValue();
        if (obj instanceof SOAPDeserializationState) {
            param =
                    (DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } else {
            param = (DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct)obj;
        }
        try {
            DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct resp =
                new DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct();
            resp.setResult(((DocumentManagerSEI)getTarget()).getDocumentDefaultGroupPermission(param.getDocumentId_1()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME);
            bodyBlock.setValue(resp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, ex);
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer);
                context.getResponse().setBody(bodyBlock);
                    context.getResponse().setFailure(true);
                } catch (SOAPFaultException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(ex.getFaultCode(), ex.getFaultString(), ex.getFaultActor(), ex.getDetail());
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, ex.getDetail() == null));
                context.getResponse().setBody(bodyBlock);
                context.getResponse().setFailure(true);
            }
    }

    private void invoke_removeDocumentUserPermission(StreamingHandlerState context) throws java.lang.Exception {
            DocumentManagerSEI_removeDocumentUserPermission_RequestStruct param = null;
        Object obj = context.getRequest().getBody().getValue();
        if (obj instanceof SOAPDeserializationState) {
            param =
                    (DocumentManagerSEI_removeDocumentUserPermission_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } else {
            param = (DocumentManagerSEI_removeDocumentUserPermission_RequestStruct)obj;
        }
        try {
            ((DocumentManagerSEI)getTarget()).removeDocumentUserPermission(param.getDocumentId_1(), param.getUserId_2());
            DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct resp =
                new DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME);
            bodyBlock.setValue(resp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, ex);
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer);
                context.getResponse().setBody(bodyBlock);
                    context.getResponse().setFailure(true);
                } catch (SOAPFaultException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(ex.getFaultCode(), ex.getFaultString(), ex.getFaultActor(), ex.getDetail());
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, ex.getDetail() == null));
                context.getResponse().setBody(bodyBlock);
                context.getResponse().setFailure(true);
            }
    }

    private void invoke_findDocuments(StreamingHandlerState context) throws java.lang.Exception {
            DocumentManagerSEI_findDocuments_RequestStruct param = null;
        Object obj = context.getRequest().getBody().getValue();
        if (obj instanceof SOAPDeserializationState) {
            param =
                    (DocumentManagerSEI_findDocuments_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } else {
            param = (DocumentManagerSEI_findDocuments_RequestStruct)obj;
        }
        try {
            DocumentManagerSEI_findDocuments_ResponseStruct resp =
                new DocumentManagerSEI_findDocuments_ResponseStruct();
            Document[] result = ((DocumentManagerSEI)getTarget()).findDocuments(param.getDocumentSearchCriteria_1(), param.getDocumentId_2(), param.isBoolean_3(), param.isBoolean_4(), param.isBoolean_5());
            resp.setResult(new DocumentArray(result));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findDocuments_findDocumentsResponse_QNAME);
            bodyBlock.setValue(resp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, ex);
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer);
                context.getResponse().setBody(bodyBlock);
                    context.getResponse().setFailure(true);
                } catch (SOAPFaultException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(ex.getFaultCode(), ex.getFaultString(), ex.getFaultActor(), ex.getDetail());
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, ex.getDetail() == null));
                context.getResponse().setBody(bodyBlock);
                context.getResponse().setFailure(true);
            }
    }
}
