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

/**
 * Server-side tie for DocumentManagerSEI: it matches the first SOAP body element to an operation,
 * deserializes the request, calls the target and writes either a literal response block or a SOAP
 * fault block into the handler state.
 */
public class DocumentManagerSEI_Tie extends TieBase implements SerializerConstants {

    /**
     * One fault serializer per operation that declares LocalizedException. It writes the exception
     * as the detail of the Server fault built in the matching invoke method.
     */
    private final CombinedSerializer myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_updateFolder_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer(true, false));

    /**
     * All operation element names share one namespace. A request element must match both namespace
     * and local name to be dispatched.
     */
    private static final QName ns1_getDocumentOwner_getDocumentOwner_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentOwner");
    
    private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentUserAccessControlList");
    
    private static final QName ns1_getPrivateRoot_getPrivateRoot_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getPrivateRoot");
    
    private static final QName ns1_move_move_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "move");
    
    private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeDocumentUserPermission");
    
    private static final QName ns1_remove_remove_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "remove");
    
    private static final QName ns1_getFolderDetails_getFolderDetails_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getFolderDetails");
    
    private static final QName ns1_createFolder_createFolder_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "createFolder");
    
    private static final QName ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "setDocumentUserPermission");
    
    private static final QName ns1_getFolderContents_getFolderContents_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getFolderContents");
    
    private static final QName ns1_updateDocument_updateDocument_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "updateDocument");
    
    private static final QName ns1_setDocumentOwner_setDocumentOwner_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "setDocumentOwner");
    
    private static final QName ns1_getPublicRoot_getPublicRoot_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getPublicRoot");
    
    private static final QName ns1_getDocumentProperties_getDocumentProperties_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentProperties");
    
    private static final QName ns1_removeDocuments_removeDocuments_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeDocuments");
    
    private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "setDocumentDefaultGroupPermission");
    
    private static final QName ns1_getUserRoot_getUserRoot_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getUserRoot");
    
    private static final QName ns1_getDocumentDetails_getDocumentDetails_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentDetails");
    
    /**
     * Element name of the removeDocumentProperty response block. It is paired with the literal
     * serializer declared just below.
     */
    private static final QName ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeDocumentPropertyResponse");

    private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer;

    private static final QName ns1_updateFolder_updateFolderResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "updateFolderResponse");

    private CombinedSerializer ns2_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer;

    private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeDocumentGroupPermissionResponse");

    private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer;

    private void invoke_removeDocumentProperty(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_removeDocumentProperty_RequestStruct _myRequestStruct = null;
        DocumentManagerSEI_removeDocumentProperty_ResponseStruct _myResponseStruct = null;
        SOAPBlockInfo _myResponseBlock = null;
        SOAPFaultInfo _myFaultInfo = null;
        SOAPBlockInfo _myFaultBlock = null;
        Object _myRequestObject = state.getRequest().getBody().getValue();
        // Depending on how the body was read, it holds either the finished request struct or a
        // deserialization state. In the second case the struct is taken from getInstance(). Either
        // way, a body of another type fails the cast with ClassCastException.
        if (_myRequestObject instanceof SOAPDeserializationState) {
            _myRequestStruct = (DocumentManagerSEI_removeDocumentProperty_RequestStruct)((SOAPDeserializationState)_myRequestObject).getInstance();
        } else {
            _myRequestStruct = (DocumentManagerSEI_removeDocumentProperty_RequestStruct)_myRequestObject;
        }
        try {
            ((DocumentManagerSEI)getTarget()).removeDocumentProperty(_myRequestStruct.getDocumentId_1(), _myRequestStruct.getString_2());
            // removeDocumentProperty returns nothing, so the response struct stays empty. It is
            // built only after the call returns normally, so a caught exception yields a fault and
            // never an empty success body.
            _myResponseStruct = new DocumentManagerSEI_removeDocumentProperty_ResponseStruct();
            _myResponseBlock = new SOAPBlockInfo(ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME);
            _myResponseBlock.setValue(_myResponseStruct);
            _myResponseBlock.setSerializer(ns2_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer);
            // Setting the body here is the success path. A caught fault replaces the body instead,
            // so exactly one of the two is written per call.
            state.getResponse().setBody(_myResponseBlock);
        }
        catch (LocalizedException _myEx) {
            // A LocalizedException becomes a Server fault. The fault string is the exception's
            // class name, no fault actor is set, and the exception itself is the detail, written
            // by this operation's own fault serializer.
            _myFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _myEx);
            _myFaultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _myFaultBlock.setValue(_myFaultInfo);
            _myFaultBlock.setSerializer(myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer);
            state.getResponse().setBody(_myFaultBlock);
            // Marks the response as a failure, so it is handled as a fault rather than a normal
            // reply.
            state.getResponse().setFailure(true);
        } 
        catch (SOAPFaultException _myEx) {
            // A SOAPFaultException thrown by the target is passed back with its own code, string,
            // actor and detail. Any other exception is not caught and leaves this method through
            // its throws clause.
            _myFaultInfo = new SOAPFaultInfo(_myEx.getFaultCode(), _myEx.getFaultString(), _myEx.getFaultActor(), _myEx.getDetail());
            _myFaultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _myFaultBlock.setValue(_myFaultInfo);
            // The second argument is true only when the exception carries no detail.
            _myFaultBlock.setSerializer(new SOAPFaultInfoSerializer(false, _myEx.getDetail() == null));
            state.getResponse().setBody(_myFaultBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_updateFolder(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_updateFolder_RequestStruct _myRequestStruct = null;
        DocumentManagerSEI_updateFolder_ResponseStruct _myResponseStruct = null;
        SOAPBlockInfo _myResponseBlock = null;
        SOAPFaultInfo _myFaultInfo = null;
        SOAPBlockInfo _myFaultBlock = null;
        Object _myRequestObject = state.getRequest().getBody().getValue();
        if (_myRequestObject instanceof SOAPDeserializationState) {
            _myRequestStruct = (DocumentManagerSEI_updateFolder_RequestStruct)((SOAPDeserializationState)_myRequestObject).getInstance();
        } else {
            _myRequestStruct = (DocumentManagerSEI_updateFolder_RequestStruct)_myRequestObject;
        }
        try {
            // Unlike the void operations, the struct is created before the call and filled with
            // the target's return value. If the call throws, the struct is discarded and only the
            // fault body is set.
            _myResponseStruct = new DocumentManagerSEI_updateFolder_ResponseStruct();
            // The two boolean request fields are passed in order as the second and third arguments
            // of updateFolder.
            _myResponseStruct.setResult(((DocumentManagerSEI)getTarget()).updateFolder(_myRequestStruct.getFolder_1(), _myRequestStruct.isBoolean_2(), _myRequestStruct.isBoolean_3()));
            _myResponseBlock = new SOAPBlockInfo(ns1_updateFolder_updateFolderResponse_QNAME);
            _myResponseBlock.setValue(_myResponseStruct);
            _myResponseBlock.setSerializer(ns2_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(_myResponseBlock);
        }
        catch (LocalizedException _myEx) {
            // Same mapping as the other operations. The only difference is that the detail is
            // written with the updateFolder fault serializer.
            _myFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _myEx);
            _myFaultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _myFaultBlock.setValue(_myFaultInfo);
            _myFaultBlock.setSerializer(myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer);
            state.getResponse().setBody(_myFaultBlock);
            state.getResponse().setFailure(true);
        } 
        catch (SOAPFaultException _myEx) {
            // Passes the target's own fault through unchanged; the detail-presence flag for the
            // serializer is computed the same way.
            _myFaultInfo = new SOAPFaultInfo(_myEx.getFaultCode(), _myEx.getFaultString(), _myEx.getFaultActor(), _myEx.getDetail());
            _myFaultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _myFaultBlock.setValue(_myFaultInfo);
            _myFaultBlock.setSerializer(new SOAPFaultInfoSerializer(false, _myEx.getDetail() == null));
            state.getResponse().setBody(_myFaultBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_removeDocumentGroupPermission(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct _myRequestStruct = null;
        DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct _myResponseStruct = null;
        SOAPBlockInfo _myResponseBlock = null;
        SOAPFaultInfo _myFaultInfo = null;
        SOAPBlockInfo _myFaultBlock = null;
        Object _myRequestObject = state.getRequest().getBody().getValue();
        if (_myRequestObject instanceof SOAPDeserializationState) {
            _myRequestStruct = (DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct)((SOAPDeserializationState)_myRequestObject).getInstance();
        } else {
            _myRequestStruct = (DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct)_myRequestObject;
        }
        try {
            ((DocumentManagerSEI)getTarget()).removeDocumentGroupPermission(_myRequestStruct.getDocumentId_1(), _myRequestStruct.getGroupId_2());
            _myResponseStruct = new DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct();
            _myResponseBlock = new SOAPBlockInfo(ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME);
            _myResponseBlock.setValue(_myResponseStruct);
            _myResponseBlock.setSerializer(ns2_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(_myResponseBlock);
        }
        catch (LocalizedException _myEx) {
            // A LocalizedException from removeDocumentGroupPermission is reported as a Server
            // fault with its detail written by this operation's fault serializer.
            _myFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _myEx);
            _myFaultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _myFaultBlock.setValue(_myFaultInfo);
            _myFaultBlock.setSerializer(myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer);
            state.getResponse().setBody(_myFaultBlock);
            state.getResponse().setFailure(true);
        } 
        catch (SOAPFaultException _myEx) {
            // The target's SOAPFaultException is forwarded with its own fault code, string, actor
            // and detail.
            _myFaultInfo = new SOAPFaultInfo(_myEx.getFaultCode(), _myEx.getFaultString(), _myEx.getFaultActor(), _myEx.getDetail());
            _myFaultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _myFaultBlock.setValue(_myFaultInfo);
            _myFaultBlock.setSerializer(new SOAPFaultInfoSerializer(false, _myEx.getDetail() == null));
            state.getResponse().setBody(_myFaultBlock);
            state.getResponse().setFailure(true);
        }
    }

    // Maps the name of the first body element to the operation code used by readFirstBodyElement.
    protected void peekFirstBodyElement(XMLReader bodyReader, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        // Each branch's code must equal the case number that dispatches the same operation in
        // readFirstBodyElement. Renumbering one without the other would silently run the wrong
        // deserializer. QName.equals compares namespace and local name, so an element with the
        // right local name in another namespace falls through to the exception.
        if (bodyReader.getName().equals(ns1_getDocumentOwner_getDocumentOwner_QNAME)) {
            state.getRequest().setOperationCode(0);
        } else if (bodyReader.getName().equals(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME)) {
            state.getRequest().setOperationCode(1);
        } else if (bodyReader.getName().equals(ns1_getPrivateRoot_getPrivateRoot_QNAME)) {
            state.getRequest().setOperationCode(2);
        } else if (bodyReader.getName().equals(ns1_move_move_QNAME)) {
            state.getRequest().setOperationCode(3);
        } else if (bodyReader.getName().equals(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME)) {
            state.getRequest().setOperationCode(4);
        } else if (bodyReader.getName().equals(ns1_remove_remove_QNAME)) {
            state.getRequest().setOperationCode(5);
        } else if (bodyReader.getName().equals(ns1_getFolderDetails_getFolderDetails_QNAME)) {
            state.getRequest().setOperationCode(6);
        } else if (bodyReader.getName().equals(ns1_createFolder_createFolder_QNAME)) {
            state.getRequest().setOperationCode(7);
        } else if (bodyReader.getName().equals(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME)) {
            state.getRequest().setOperationCode(8);
        } else if (bodyReader.getName().equals(ns1_getFolderContents_getFolderContents_QNAME)) {
            state.getRequest().setOperationCode(9);
        } else if (bodyReader.getName().equals(ns1_updateDocument_updateDocument_QNAME)) {
            state.getRequest().setOperationCode(10);
        } else if (bodyReader.getName().equals(ns1_setDocumentOwner_setDocumentOwner_QNAME)) {
            state.getRequest().setOperationCode(11);
        } else if (bodyReader.getName().equals(ns1_getPublicRoot_getPublicRoot_QNAME)) {
            state.getRequest().setOperationCode(12);
        } else if (bodyReader.getName().equals(ns1_getDocumentProperties_getDocumentProperties_QNAME)) {
            state.getRequest().setOperationCode(13);
        } else if (bodyReader.getName().equals(ns1_removeDocuments_removeDocuments_QNAME)) {
            state.getRequest().setOperationCode(14);
        } else if (bodyReader.getName().equals(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(15);
        } else if (bodyReader.getName().equals(ns1_getUserRoot_getUserRoot_QNAME)) {
            state.getRequest().setOperationCode(16);
        } else if (bodyReader.getName().equals(ns1_getDocumentDetails_getDocumentDetails_QNAME)) {
            state.getRequest().setOperationCode(17);
        } else if (bodyReader.getName().equals(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(18);
        } else if (bodyReader.getName().equals(ns1_getPathSeparator_getPathSeparator_QNAME)) {
            state.getRequest().setOperationCode(19);
        } else if (bodyReader.getName().equals(ns1_getRoot_getRoot_QNAME)) {
            state.getRequest().setOperationCode(20);
        } else if (bodyReader.getName().equals(ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME)) {
            state.getRequest().setOperationCode(21);
        } else if (bodyReader.getName().equals(ns1_setDocumentProperty_setDocumentProperty_QNAME)) {
            state.getRequest().setOperationCode(22);
        } else if (bodyReader.getName().equals(ns1_findDocuments_findDocuments_QNAME)) {
            state.getRequest().setOperationCode(23);
        } else if (bodyReader.getName().equals(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME)) {
            state.getRequest().setOperationCode(24);
        } else if (bodyReader.getName().equals(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(25);
        } else if (bodyReader.getName().equals(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME)) {
            state.getRequest().setOperationCode(26);
        } else if (bodyReader.getName().equals(ns1_removeDocumentProperty_removeDocumentProperty_QNAME)) {
            state.getRequest().setOperationCode(27);
        } else if (bodyReader.getName().equals(ns1_updateFolder_updateFolder_QNAME)) {
            state.getRequest().setOperationCode(28);
        } else if (bodyReader.getName().equals(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(29);
        } else {
            // An unknown body element stops processing here, before any deserializer or target
            // method runs. The element's qualified name is reported as the argument.
            throw new SOAPProtocolViolationException("soap.operation.unrecognized", bodyReader.getName().toString());
        }
    }

    protected void readFirstBodyElement(XMLReader bodyReader, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        // The code read here is the one set in peekFirstBodyElement for this request. The default
        // case only fires if a code outside 0–29 reaches this point.
        switch (state.getRequest().getOperationCode()) {
            case 0: deserialize_getDocumentOwner(bodyReader, context, state);
                break;
            case 1: deserialize_getDocumentUserAccessControlList(bodyReader, context, state);
                break;
            case 2: deserialize_getPrivateRoot(bodyReader, context, state);
                break;
            case 3: deserialize_move(bodyReader, context, state);
                break;
            case 4: deserialize_removeDocumentUserPermission(bodyReader, context, state);
                break;
            case 5: deserialize_remove(bodyReader, context, state);
                break;
            case 6: deserialize_getFolderDetails(bodyReader, context, state);
                break;
            case 7: deserialize_createFolder(bodyReader, context, state);
                break;
            case 8: deserialize_setDocumentUserPermission(bodyReader, context, state);
                break;
            case 9: deserialize_getFolderContents(bodyReader, context, state);
                break;
            case 10: deserialize_updateDocument(bodyReader, context, state);
                break;
            case 11: deserialize_setDocumentOwner(bodyReader, context, state);
                break;
            case 12: deserialize_getPublicRoot(bodyReader, context, state);
                break;
            case 13: deserialize_getDocumentProperties(bodyReader, context, state);
                break;
            case 14: deserialize_removeDocuments(bodyReader, context, state);
                break;
            case 15: deserialize_setDocumentDefaultGroupPermission(bodyReader, context, state);
                break;
            case 16: deserialize_getUserRoot(bodyReader, context, state);
                break;
            case 17: deserialize_getDocumentDetails(bodyReader, context, state);
                break;
            case 18: deserialize_getDocumentDefaultGroupPermission(bodyReader, context, state);
                break;
            case 19: deserialize_getPathSeparator(bodyReader, context, state);
                break;
            case 20: deserialize_getRoot(bodyReader, context, state);
                break;
            case 21: deserialize_getDocumentUploadForm(bodyReader, context, state);
                break;
            case 22: deserialize_setDocumentProperty(bodyReader, context, state);
                break;
            case 23: deserialize_findDocuments(bodyReader, context, state);
                break;
            case 24: deserialize_getDocumentGroupAccessControlList(bodyReader, context, state);
                break;
            case 25: deserialize_setDocumentGroupPermission(bodyReader, context, state);
                break;
            case 26: deserialize_getDocumentDownloadForm(bodyReader, context, state);
                break;
            case 27: deserialize_removeDocumentProperty(bodyReader, context, state);
                break;
            case 28: deserialize_updateFolder(bodyReader, context, state);
                break;
            case 29: deserialize_removeDocumentGroupPermission(bodyReader, context, state);
                break;
            default: throw new SOAPProtocolViolationException("soap.operation.unrecognized", Integer.toString(state.getRequest().getOperationCode()));
        }
    }
}
