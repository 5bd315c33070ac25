package com.jalnorex.prospect.api.browser;

import com.sun.xml.rpc.encoding.CombinedSerializer;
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

import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;

public class DocumentManagerSEI_Tie extends TieBase implements SerializerConstants {
    private final CombinedSerializer myDocumentManagerSEI_move_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_move_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getUserRoot_Fault_SOAPSerializer(true, false));
    private static final QName ns1_getDocumentDetails_getDocumentDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
    private static final QName ns1_getFolderContents_getFolderContents_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContents");
    private static final QName ns1_getDocumentOwner_getDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
    private static final QName ns1_getPublicRoot_getPublicRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");
    private static final QName ns1_remove_remove_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
    private static final QName ns1_getRoot_getRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getRoot");
    private static final QName ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");
    private static final QName ns1_updateDocument_updateDocument_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
    private static final QName ns1_getDocumentProperties_getDocumentProperties_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
    private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");
    private static final QName ns1_updateFolder_updateFolder_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");
    private static final QName ns1_setDocumentOwner_setDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwner");
    private static final QName ns1_removeDocuments_removeDocuments_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocuments");
    private static final QName ns1_getFolderDetails_getFolderDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
    private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadForm");
    private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");
    private static final QName ns1_removeDocumentProperty_removeDocumentProperty_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");
    private static final QName ns1_getPrivateRoot_getPrivateRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRoot");
    private static final QName ns1_createFolder_createFolder_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
    private static final QName ns1_move_moveResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "moveResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer;
    private static final QName ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentPropertyResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getUserRoot_getUserRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRootResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer;

    private void invoke_move(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_move_RequestStruct documentManagerSEI_move_RequestStruct;
        Object value = null;
        Object instance = state.getRequest().getBody().getValue();
        if (instance instanceof SOAPDeserializationState) {
            value = ((SOAPDeserializationState) instance).getInstance();
            documentManagerSEI_move_RequestStruct = (DocumentManagerSEI_move_RequestStruct) value;
        } else {
            documentManagerSEI_move_RequestStruct = (DocumentManagerSEI_move_RequestStruct) instance;
        }
        try {
            ((DocumentManagerSEI) getTarget()).move(documentManagerSEI_move_RequestStruct.getDocumentId_1(), documentManagerSEI_move_RequestStruct.getDocumentId_2());
            DocumentManagerSEI_move_ResponseStruct documentManagerSEI_move_ResponseStruct = new DocumentManagerSEI_move_ResponseStruct();
            SOAPBlockInfo _body = new SOAPBlockInfo(ns1_move_moveResponse_QNAME);
            _body.setValue(documentManagerSEI_move_ResponseStruct);
            _body.setSerializer(ns2_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(_body);
        } catch (LocalizedException __ex) {
            SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, __ex);
            SOAPBlockInfo _faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _faultBlock.setValue(_fault);
            _faultBlock.setSerializer(myDocumentManagerSEI_move_Fault_SOAPSerializer);
            state.getResponse().setBody(_faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException __ex) {
            SOAPFaultInfo _fault = new SOAPFaultInfo(__ex.getFaultCode(), __ex.getFaultString(), __ex.getFaultActor(), __ex.getDetail());
            SOAPBlockInfo _faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _faultBlock.setValue(_fault);
            _faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, (__ex.getDetail() == null)));
            state.getResponse().setBody(_faultBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_setDocumentProperty(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_setDocumentProperty_RequestStruct documentManagerSEI_setDocumentProperty_RequestStruct;
        Object value = null;
        Object instance = state.getRequest().getBody().getValue();
        if (instance instanceof SOAPDeserializationState) {
            value = ((SOAPDeserializationState) instance).getInstance();
            documentManagerSEI_setDocumentProperty_RequestStruct = (DocumentManagerSEI_setDocumentProperty_RequestStruct) value;
        } else {
            documentManagerSEI_setDocumentProperty_RequestStruct = (DocumentManagerSEI_setDocumentProperty_RequestStruct) instance;
        }
        try {
            ((DocumentManagerSEI) getTarget()).setDocumentProperty(documentManagerSEI_setDocumentProperty_RequestStruct.getDocumentId_1(), documentManagerSEI_setDocumentProperty_RequestStruct.getDocumentProperty_2());
            DocumentManagerSEI_setDocumentProperty_ResponseStruct documentManagerSEI_setDocumentProperty_ResponseStruct = new DocumentManagerSEI_setDocumentProperty_ResponseStruct();
            SOAPBlockInfo _body = new SOAPBlockInfo(ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME);
            _body.setValue(documentManagerSEI_setDocumentProperty_ResponseStruct);
            _body.setSerializer(ns2_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(_body);
        } catch (LocalizedException __ex) {
            SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, __ex);
            SOAPBlockInfo _faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _faultBlock.setValue(_fault);
            _faultBlock.setSerializer(myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer);
            state.getResponse().setBody(_faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException __ex) {
            SOAPFaultInfo _fault = new SOAPFaultInfo(__ex.getFaultCode(), __ex.getFaultString(), __ex.getFaultActor(), __ex.getDetail());
            SOAPBlockInfo _faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _faultBlock.setValue(_fault);
            _faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, (__ex.getDetail() == null)));
            state.getResponse().setBody(_faultBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_getUserRoot(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_getUserRoot_RequestStruct documentManagerSEI_getUserRoot_RequestStruct;
        Object value = null;
        Object instance = state.getRequest().getBody().getValue();
        if (instance instanceof SOAPDeserializationState) {
            value = ((SOAPDeserializationState) instance).getInstance();
            documentManagerSEI_getUserRoot_RequestStruct = (DocumentManagerSEI_getUserRoot_RequestStruct) value;
        } else {
            documentManagerSEI_getUserRoot_RequestStruct = (DocumentManagerSEI_getUserRoot_RequestStruct) instance;
        }
        try {
            DocumentManagerSEI_getUserRoot_ResponseStruct documentManagerSEI_getUserRoot_ResponseStruct = new DocumentManagerSEI_getUserRoot_ResponseStruct();
            documentManagerSEI_getUserRoot_ResponseStruct.setResult(((DocumentManagerSEI) getTarget()).getUserRoot(documentManagerSEI_getUserRoot_RequestStruct.getUserId_1()));
            SOAPBlockInfo _body = new SOAPBlockInfo(ns1_getUserRoot_getUserRootResponse_QNAME);
            _body.setValue(documentManagerSEI_getUserRoot_ResponseStruct);
            _body.setSerializer(ns2_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(_body);
        } catch (LocalizedException __ex) {
            SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, __ex);
            SOAPBlockInfo _faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _faultBlock.setValue(_fault);
            _faultBlock.setSerializer(myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer);
            state.getResponse().setBody(_faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException __ex) {
            SOAPFaultInfo _fault = new SOAPFaultInfo(__ex.getFaultCode(), __ex.getFaultString(), __ex.getFaultActor(), __ex.getDetail());
            SOAPBlockInfo _faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _faultBlock.setValue(_fault);
            _faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, (__ex.getDetail() == null)));
            state.getResponse().setBody(_faultBlock);
            state.getResponse().setFailure(true);
        }
    }

    // Maps the name of the first body element to the operation code used by readFirstBodyElement.
    protected void peekFirstBodyElement(XMLReader reader, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        if (reader.getName().equals(ns1_getDocumentDetails_getDocumentDetails_QNAME)) {
            state.getRequest().setOperationCode(0);
        } else if (reader.getName().equals(ns1_getFolderContents_getFolderContents_QNAME)) {
            state.getRequest().setOperationCode(1);
        } else if (reader.getName().equals(ns1_getDocumentOwner_getDocumentOwner_QNAME)) {
            state.getRequest().setOperationCode(2);
        } else if (reader.getName().equals(ns1_getPublicRoot_getPublicRoot_QNAME)) {
            state.getRequest().setOperationCode(3);
        } else if (reader.getName().equals(ns1_remove_remove_QNAME)) {
            state.getRequest().setOperationCode(4);
        } else if (reader.getName().equals(ns1_getRoot_getRoot_QNAME)) {
            state.getRequest().setOperationCode(5);
        } else if (reader.getName().equals(ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME)) {
            state.getRequest().setOperationCode(6);
        } else if (reader.getName().equals(ns1_updateDocument_updateDocument_QNAME)) {
            state.getRequest().setOperationCode(7);
        } else if (reader.getName().equals(ns1_getDocumentProperties_getDocumentProperties_QNAME)) {
            state.getRequest().setOperationCode(8);
        } else if (reader.getName().equals(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(9);
        } else if (reader.getName().equals(ns1_updateFolder_updateFolder_QNAME)) {
            state.getRequest().setOperationCode(10);
        } else if (reader.getName().equals(ns1_setDocumentOwner_setDocumentOwner_QNAME)) {
            state.getRequest().setOperationCode(11);
        } else if (reader.getName().equals(ns1_removeDocuments_removeDocuments_QNAME)) {
            state.getRequest().setOperationCode(12);
        } else if (reader.getName().equals(ns1_getFolderDetails_getFolderDetails_QNAME)) {
            state.getRequest().setOperationCode(13);
        } else if (reader.getName().equals(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME)) {
            state.getRequest().setOperationCode(14);
        } else if (reader.getName().equals(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(15);
        } else if (reader.getName().equals(ns1_removeDocumentProperty_removeDocumentProperty_QNAME)) {
            state.getRequest().setOperationCode(16);
        } else if (reader.getName().equals(ns1_getPrivateRoot_getPrivateRoot_QNAME)) {
            state.getRequest().setOperationCode(17);
        } else if (reader.getName().equals(ns1_createFolder_createFolder_QNAME)) {
            state.getRequest().setOperationCode(18);
        } else if (reader.getName().equals(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME)) {
            state.getRequest().setOperationCode(19);
        } else if (reader.getName().equals(ns1_getPathSeparator_getPathSeparator_QNAME)) {
            state.getRequest().setOperationCode(20);
        } else if (reader.getName().equals(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME)) {
            state.getRequest().setOperationCode(21);
        } else if (reader.getName().equals(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME)) {
            state.getRequest().setOperationCode(22);
        } else if (reader.getName().equals(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(23);
        } else if (reader.getName().equals(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(24);
        } else if (reader.getName().equals(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME)) {
            state.getRequest().setOperationCode(25);
        } else if (reader.getName().equals(ns1_findDocuments_findDocuments_QNAME)) {
            state.getRequest().setOperationCode(26);
        } else if (reader.getName().equals(ns1_move_move_QNAME)) {
            state.getRequest().setOperationCode(27);
        } else if (reader.getName().equals(ns1_setDocumentProperty_setDocumentProperty_QNAME)) {
            state.getRequest().setOperationCode(28);
        } else if (reader.getName().equals(ns1_getUserRoot_getUserRoot_QNAME)) {
            state.getRequest().setOperationCode(29);
        } else {
            throw new SOAPProtocolViolationException("soap.operation.unrecognized", reader.getName().toString());
        }
    }

    protected void readFirstBodyElement(XMLReader reader, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        switch (state.getRequest().getOperationCode()) {
            case 0:
                deserialize_getDocumentDetails(reader, context, state);
                return;
            case 1:
                deserialize_getFolderContents(reader, context, state);
                return;
            case 2:
                deserialize_getDocumentOwner(reader, context, state);
                return;
            case 3:
                deserialize_getPublicRoot(reader, context, state);
                return;
            case 4:
                deserialize_remove(reader, context, state);
                return;
            case 5:
                deserialize_getRoot(reader, context, state);
                return;
            case 6:
                deserialize_getDocumentUploadForm(reader, context, state);
                return;
            case 7:
                deserialize_updateDocument(reader, context, state);
                return;
            case 8:
                deserialize_getDocumentProperties(reader, context, state);
                return;
            case 9:
                deserialize_setDocumentGroupPermission(reader, context, state);
                return;
            case 10:
                deserialize_updateFolder(reader, context, state);
                return;
            case 11:
                deserialize_setDocumentOwner(reader, context, state);
                return;
            case 12:
                deserialize_removeDocuments(reader, context, state);
                return;
            case 13:
                deserialize_getFolderDetails(reader, context, state);
                return;
            case 14:
                deserialize_getDocumentDownloadForm(reader, context, state);
                return;
            case 15:
                deserialize_removeDocumentGroupPermission(reader, context, state);
                return;
            case 16:
                deserialize_removeDocumentProperty(reader, context, state);
                return;
            case 17:
                deserialize_getPrivateRoot(reader, context, state);
                return;
            case 18:
                deserialize_createFolder(reader, context, state);
                return;
            case 19:
                deserialize_getDocumentUserAccessControlList(reader, context, state);
                return;
            case 20:
                deserialize_getPathSeparator(reader, context, state);
                return;
            case 21:
                deserialize_getDocumentGroupAccessControlList(reader, context, state);
                return;
            case 22:
                deserialize_setDocumentUserPermission(reader, context, state);
                return;
            case 23:
                deserialize_setDocumentDefaultGroupPermission(reader, context, state);
                return;
            case 24:
                deserialize_getDocumentDefaultGroupPermission(reader, context, state);
                return;
            case 25:
                deserialize_removeDocumentUserPermission(reader, context, state);
                return;
            case 26:
                deserialize_findDocuments(reader, context, state);
                return;
            case 27:
                deserialize_move(reader, context, state);
                return;
            case 28:
                deserialize_setDocumentProperty(reader, context, state);
                return;
            case 29:
                deserialize_getUserRoot(reader, context, state);
                return;
            default:
                throw new SOAPProtocolViolationException("soap.operation.unrecognized", Integer.toString(state.getRequest().getOperationCode()));
        }
    }

    private void deserialize_getDocumentDetails(XMLReader reader, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        SOAPBlockInfo _body = new SOAPBlockInfo(ns1_getDocumentDetails_getDocumentDetails_QNAME);
        _body.setValue(ns3_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer.deserialize(ns1_getDocumentDetails_getDocumentDetails_QNAME, reader, context));
        state.getRequest().setBody(_body);
    }
}
