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
import com.jalnorex.prospect.api.document.Document;

import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;

public class DocumentManagerSEI_Tie extends TieBase implements SerializerConstants {

    private final CombinedSerializer myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getFolderContents_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_remove_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_remove_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getRoot_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer(true, false));

    private static final QName ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetailsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getFolderContents_getFolderContentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContentsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwnerResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getPublicRoot_getPublicRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRootResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer;

    private static final QName ns1_remove_removeResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getRoot_getRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getRootResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadFormResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer;
    public DocumentManagerSEI_Tie() throws Exception {
        super(new DocumentManager_SerializerRegistry().getRegistry());
        initialize(internalTypeMappingRegistry);
    }

    private void invoke_getDocumentDetails(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_getDocumentDetails_RequestStruct _request =
                null;
        DocumentManagerSEI_getDocumentDetails_ResponseStruct _response =
                null;
        Object _tempRequest = state.getRequest().getBody().getValue();
        if (_tempRequest instanceof SOAPDeserializationState)
            _request = (DocumentManagerSEI_getDocumentDetails_RequestStruct) ((SOAPDeserializationState) _tempRequest).getInstance();
        else
            _request = (DocumentManagerSEI_getDocumentDetails_RequestStruct) _tempRequest;

        try {
            _response = new DocumentManagerSEI_getDocumentDetails_ResponseStruct();
            _response.setResult(((DocumentManagerSEI) getTarget()).getDocumentDetails(_request.getDocumentId_1(), _request.isBoolean_2(), _request.isBoolean_3()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME);
            bodyBlock.setValue(_response);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer);
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null ? true : false));
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_getFolderContents(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_getFolderContents_RequestStruct _request =
                null;
        DocumentManagerSEI_getFolderContents_ResponseStruct _response =
                null;
        Object _tempRequest = state.getRequest().getBody().getValue();
        if (_tempRequest instanceof SOAPDeserializationState)
            _request = (DocumentManagerSEI_getFolderContents_RequestStruct) ((SOAPDeserializationState) _tempRequest).getInstance();
        else
            _request = (DocumentManagerSEI_getFolderContents_RequestStruct) _tempRequest;

        try {
            _response = new DocumentManagerSEI_getFolderContents_ResponseStruct();
            Document[] _result = ((DocumentManagerSEI) getTarget()).getFolderContents(_request.getDocumentId_1());
            _response.setResult(new DocumentArray(_result));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getFolderContents_getFolderContentsResponse_QNAME);
            bodyBlock.setValue(_response);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer);
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null ? true : false));
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_getDocumentOwner(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_getDocumentOwner_RequestStruct _request =
                null;
        DocumentManagerSEI_getDocumentOwner_ResponseStruct _response =
                null;
        Object _tempRequest = state.getRequest().getBody().getValue();
        if (_tempRequest instanceof SOAPDeserializationState)
            _request = (DocumentManagerSEI_getDocumentOwner_RequestStruct) ((SOAPDeserializationState) _tempRequest).getInstance();
        else
            _request = (DocumentManagerSEI_getDocumentOwner_RequestStruct) _tempRequest;

        try {
            _response = new DocumentManagerSEI_getDocumentOwner_ResponseStruct();
            _response.setResult(((DocumentManagerSEI) getTarget()).getDocumentOwner(_request.getDocumentId_1()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME);
            bodyBlock.setValue(_response);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer);
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null ? true : false));
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_getPublicRoot(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_getPublicRoot_RequestStruct _request =
                null;
        DocumentManagerSEI_getPublicRoot_ResponseStruct _response =
                null;
        Object _tempRequest = state.getRequest().getBody().getValue();
        if (_tempRequest instanceof SOAPDeserializationState)
            _request = (DocumentManagerSEI_getPublicRoot_RequestStruct) ((SOAPDeserializationState) _tempRequest).getInstance();
        else
            _request = (DocumentManagerSEI_getPublicRoot_RequestStruct) _tempRequest;

        try {
            _response = new DocumentManagerSEI_getPublicRoot_ResponseStruct();
            _response.setResult(((DocumentManagerSEI) getTarget()).getPublicRoot());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getPublicRoot_getPublicRootResponse_QNAME);
            bodyBlock.setValue(_response);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer);
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null ? true : false));
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_remove(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_remove_RequestStruct _request =
                null;
        DocumentManagerSEI_remove_ResponseStruct _response =
                null;
        Object _tempRequest = state.getRequest().getBody().getValue();
        if (_tempRequest instanceof SOAPDeserializationState)
            _request = (DocumentManagerSEI_remove_RequestStruct) ((SOAPDeserializationState) _tempRequest).getInstance();
        else
            _request = (DocumentManagerSEI_remove_RequestStruct) _tempRequest;

        try {
            _response = new DocumentManagerSEI_remove_ResponseStruct();
            _response.setResult(((DocumentManagerSEI) getTarget()).remove(_request.getDocumentId_1()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_remove_removeResponse_QNAME);
            bodyBlock.setValue(_response);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_remove_Fault_SOAPSerializer);
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null ? true : false));
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_getRoot(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_getRoot_RequestStruct _request =
                null;
        DocumentManagerSEI_getRoot_ResponseStruct _response =
                null;
        Object _tempRequest = state.getRequest().getBody().getValue();
        if (_tempRequest instanceof SOAPDeserializationState)
            _request = (DocumentManagerSEI_getRoot_RequestStruct) ((SOAPDeserializationState) _tempRequest).getInstance();
        else
            _request = (DocumentManagerSEI_getRoot_RequestStruct) _tempRequest;

        try {
            _response = new DocumentManagerSEI_getRoot_ResponseStruct();
            _response.setResult(((DocumentManagerSEI) getTarget()).getRoot());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getRoot_getRootResponse_QNAME);
            bodyBlock.setValue(_response);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getRoot_Fault_SOAPSerializer);
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null ? true : false));
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_getDocumentUploadForm(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_getDocumentUploadForm_RequestStruct _request =
                null;
        DocumentManagerSEI_getDocumentUploadForm_ResponseStruct _response =
                null;
        Object _tempRequest = state.getRequest().getBody().getValue();
        if (_tempRequest instanceof SOAPDeserializationState)
            _request = (DocumentManagerSEI_getDocumentUploadForm_RequestStruct) ((SOAPDeserializationState) _tempRequest).getInstance();
        else
            _request = (DocumentManagerSEI_getDocumentUploadForm_RequestStruct) _tempRequest;

        try {
            _response = new DocumentManagerSEI_getDocumentUploadForm_ResponseStruct();
            _response.setResult(((DocumentManagerSEI) getTarget()).getDocumentUploadForm());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME);
            bodyBlock.setValue(_response);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer);
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null ? true : false));
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        }
    }

}
