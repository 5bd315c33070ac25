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
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentIdArray;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentPropertyArray;

import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;

// SOAP tie that dispatches each document-management operation to its target and
// writes the result or a SOAP fault into the response body.
public class DocumentManagerSEI_Tie extends TieBase implements SerializerConstants {

    private void invoke_updateDocument (
        StreamingHandlerState state)
        throws Exception {
        DocumentManagerSEI_updateDocument_RequestStruct _req = null;
        Object _ret= null;
        Object _responseObj = state.getRequest().getBody().getValue();
        if (_responseObj instanceof SOAPDeserializationState) {
            _req = (DocumentManagerSEI_updateDocument_RequestStruct)
                ((SOAPDeserializationState)_responseObj).getInstance();
        } else {
            _req = (DocumentManagerSEI_updateDocument_RequestStruct)_responseObj;
        }
        try {
            DocumentManagerSEI_updateDocument_ResponseStruct _myResp =
                new DocumentManagerSEI_updateDocument_ResponseStruct();
            _myResp.setResult(((DocumentManagerSEI)getTarget()).updateDocument(_req.getDocument_1(), _req.isBoolean_2(), _req.isBoolean_3()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_updateDocument_updateDocumentResponse_QNAME);
            bodyBlock.setValue(_myResp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
                                  "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer);
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
                                  e.getFaultActor(), e.getDetail());
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        }
    }
    private void invoke_getDocumentProperties (
        StreamingHandlerState state)
        throws Exception {
        DocumentManagerSEI_getDocumentProperties_RequestStruct _req = null;
        Object _ret= null;
        Object _responseObj = state.getRequest().getBody().getValue();
        if (_responseObj instanceof SOAPDeserializationState) {
            _req = (DocumentManagerSEI_getDocumentProperties_RequestStruct)
                ((SOAPDeserializationState)_responseObj).getInstance();
        } else {
            _req = (DocumentManagerSEI_getDocumentProperties_RequestStruct)_responseObj;
        }
        try {
            DocumentManagerSEI_getDocumentProperties_ResponseStruct _myResp =
                new DocumentManagerSEI_getDocumentProperties_ResponseStruct();
            _myResp.setResult(new DocumentPropertyArray(((DocumentManagerSEI)getTarget()).getDocumentProperties(_req.getDocumentId_1())));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME);
            bodyBlock.setValue(_myResp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
                                  "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer);
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
                                  e.getFaultActor(), e.getDetail());
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        }
    }
    private void invoke_setDocumentGroupPermission (
        StreamingHandlerState state)
        throws Exception {
        DocumentManagerSEI_setDocumentGroupPermission_RequestStruct _req = null;
        Object _ret= null;
        Object _responseObj = state.getRequest().getBody().getValue();
        if (_responseObj instanceof SOAPDeserializationState) {
            _req = (DocumentManagerSEI_setDocumentGroupPermission_RequestStruct)
                ((SOAPDeserializationState)_responseObj).getInstance();
        } else {
            _req = (DocumentManagerSEI_setDocumentGroupPermission_RequestStruct)_responseObj;
        }
        try {
            ((DocumentManagerSEI)getTarget()).setDocumentGroupPermission(_req.getDocumentId_1(), _req.getGroupPermission_2());
            DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct _myResp =
                new DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME);
            bodyBlock.setValue(_myResp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
                                  "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer);
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
                                  e.getFaultActor(), e.getDetail());
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        }
    }
    private void invoke_updateFolder (
        StreamingHandlerState state)
        throws Exception {
        DocumentManagerSEI_updateFolder_RequestStruct _req = null;
        Object _ret= null;
        Object _responseObj = state.getRequest().getBody().getValue();
        if (_responseObj instanceof SOAPDeserializationState) {
            _req = (DocumentManagerSEI_updateFolder_RequestStruct)
                ((SOAPDeserializationState)_responseObj).getInstance();
        } else {
            _req = (DocumentManagerSEI_updateFolder_RequestStruct)_responseObj;
        }
        try {
            DocumentManagerSEI_updateFolder_ResponseStruct _myResp =
                new DocumentManagerSEI_updateFolder_ResponseStruct();
            _myResp.setResult(((DocumentManagerSEI)getTarget()).updateFolder(_req.getFolder_1(), _req.isBoolean_2(), _req.isBoolean_3()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_updateFolder_updateFolderResponse_QNAME);
            bodyBlock.setValue(_myResp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
                                  "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer);
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
                                  e.getFaultActor(), e.getDetail());
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        }
    }
    private void invoke_setDocumentOwner (
        StreamingHandlerState state)
        throws Exception {
        DocumentManagerSEI_setDocumentOwner_RequestStruct _req = null;
        Object _ret= null;
        Object _responseObj = state.getRequest().getBody().getValue();
        if (_responseObj instanceof SOAPDeserializationState) {
            _req = (DocumentManagerSEI_setDocumentOwner_RequestStruct)
                ((SOAPDeserializationState)_responseObj).getInstance();
        } else {
            _req = (DocumentManagerSEI_setDocumentOwner_RequestStruct)_responseObj;
        }
        try {
            ((DocumentManagerSEI)getTarget()).setDocumentOwner(_req.getDocumentId_1(), _req.getUserId_2());
            DocumentManagerSEI_setDocumentOwner_ResponseStruct _myResp =
                new DocumentManagerSEI_setDocumentOwner_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME);
            bodyBlock.setValue(_myResp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
                                  "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer);
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
                                  e.getFaultActor(), e.getDetail());
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        }
    }
    private void invoke_removeDocuments (
        StreamingHandlerState state)
        throws Exception {
        DocumentManagerSEI_removeDocuments_RequestStruct _req = null;
        Object _ret= null;
        Object _responseObj = state.getRequest().getBody().getValue();
        if (_responseObj instanceof SOAPDeserializationState) {
            _req = (DocumentManagerSEI_removeDocuments_RequestStruct)
                ((SOAPDeserializationState)_responseObj).getInstance();
        } else {
            _req = (DocumentManagerSEI_removeDocuments_RequestStruct)_responseObj;
        }
        try {
            DocumentManagerSEI_removeDocuments_ResponseStruct _myResp =
                new DocumentManagerSEI_removeDocuments_ResponseStruct();
            _myResp.setResult(new DocumentIdArray(((DocumentManagerSEI)getTarget()).removeDocuments(_req.getArrayOfDocumentId_1().toArray())));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_removeDocuments_removeDocumentsResponse_QNAME);
            bodyBlock.setValue(_myResp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
                                  "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer);
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
                                  e.getFaultActor(), e.getDetail());
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        }
    }
    private void invoke_getFolderDetails (
        StreamingHandlerState state)
        throws Exception {
        DocumentManagerSEI_getFolderDetails_RequestStruct _req = null;
        Object _ret= null;
        Object _responseObj = state.getRequest().getBody().getValue();
        if (_responseObj instanceof SOAPDeserializationState) {
            _req = (DocumentManagerSEI_getFolderDetails_RequestStruct)
                ((SOAPDeserializationState)_responseObj).getInstance();
        } else {
            _req = (DocumentManagerSEI_getFolderDetails_RequestStruct)_responseObj;
        }
        try {
            DocumentManagerSEI_getFolderDetails_ResponseStruct _myResp =
                new DocumentManagerSEI_getFolderDetails_ResponseStruct();
            _myResp.setResult(((DocumentManagerSEI)getTarget()).getFolderDetails(_req.getDocumentId_1(), _req.isBoolean_2(), _req.isBoolean_3()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getFolderDetails_getFolderDetailsResponse_QNAME);
            bodyBlock.setValue(_myResp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
                                  "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer);
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
                                  e.getFaultActor(), e.getDetail());
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        }
    }
    // Fault Serializers

    private final CombinedSerializer myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer =
        new ReferenceableSerializerImpl(false,
            new DocumentManagerSEI_updateDocument_Fault_SOAPSerializer(true, false)); 

    private final CombinedSerializer myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer =
        new ReferenceableSerializerImpl(false,
            new DocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer(true, false)); 

    private final CombinedSerializer myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer =
        new ReferenceableSerializerImpl(false,
            new DocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer(true, false)); 

    private final CombinedSerializer myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer =
        new ReferenceableSerializerImpl(false,
            new DocumentManagerSEI_updateFolder_Fault_SOAPSerializer(true, false)); 

    private final CombinedSerializer myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer =
        new ReferenceableSerializerImpl(false,
            new DocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer(true, false)); 

    private final CombinedSerializer myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer =
        new ReferenceableSerializerImpl(false,
            new DocumentManagerSEI_removeDocuments_Fault_SOAPSerializer(true, false)); 

    private final CombinedSerializer myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer =
        new ReferenceableSerializerImpl(false,
            new DocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer(true, false)); 

    private static final QName ns1_updateDocument_updateDocumentResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocumentResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentPropertiesResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer;
    private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermissionResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer;
    private static final QName ns1_updateFolder_updateFolderResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolderResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer;
    private static final QName ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwnerResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer;
    private static final QName ns1_removeDocuments_removeDocumentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getFolderDetails_getFolderDetailsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetailsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer;

}
