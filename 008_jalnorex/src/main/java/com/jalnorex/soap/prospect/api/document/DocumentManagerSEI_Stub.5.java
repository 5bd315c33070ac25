package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.client.SenderException;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.InternalSOAPMessage;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.util.HeaderFaultException;
import com.jalnorex.soap.common.exception.LocalizedException;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;

/**
 * Client stub for the document manager service. Builds the SOAP calls and dispatches
 * the response deserialization for each operation code.
 */
public class DocumentManagerSEI_Stub extends StubBase implements DocumentManagerSEI {

    /**
     * Every response QName uses the same namespace, and its local part is the operation name
     * followed by "Response". The serializer field declared after each QName is used together with
     * that QName in the matching _deserialize_ method.
     */
    private final static QName ns1_findDocuments_findDocumentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                         "findDocumentsResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer;
    private final static QName ns1_getFolderContents_getFolderContentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                                 "getFolderContentsResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer;
    private final static QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                                                                 "getDocumentDefaultGroupPermissionResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
    private final static QName ns1_getPrivateRoot_getPrivateRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                            "getPrivateRootResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer;
    private final static QName ns1_move_moveResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                       "moveResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer;
    private final static QName ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                                                       "removeDocumentUserPermissionResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer;
    private final static QName ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                               "setDocumentOwnerResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer;
    private final static QName ns1_removeDocuments_removeDocumentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                             "removeDocumentsResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer;
    private final static QName ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                                             "getDocumentDownloadFormResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer;
    private final static QName ns1_getRoot_getRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                             "getRootResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer;
    private final static QName ns1_getPublicRoot_getPublicRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                         "getPublicRootResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer;
    private final static QName ns1_updateFolder_updateFolderResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                       "updateFolderResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer;
    private final static QName ns1_remove_removeResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                           "removeResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer;
    private final static QName ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                                                 "setDocumentUserPermissionResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer;
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer;
    /**
     * This QName is the request element, not a response. It names the outgoing body of
     * setDocumentDefaultGroupPermission and is paired with the request serializer declared below
     * it.
     */
    private final static QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                                                         "setDocumentDefaultGroupPermission");
    /**
     * This serializer writes the request body. The serializers declared above it read responses.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;

    /**
     * Sets the default group permission of the specified document.
     *
     * @param id
     *     The unique identifier of the document.
     * @param permission
     *     The group permission to apply.
     */
    public void setDocumentDefaultGroupPermission(com.jalnorex.soap.prospect.api.document.DocumentId id, com.jalnorex.soap.prospect.api.security.GroupPermission permission) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // This must stay equal to the case label in _readFirstBodyElement that calls
            // _deserialize_setDocumentDefaultGroupPermission. That case is 29. Changing one
            // without the other routes the reply to another operation's deserializer.
            _request.setOperationCode(29);
            // Both arguments go into the request struct as given, with no check here. A null id or
            // permission reaches the serializer unchanged.
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct _myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct ();
            _myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct.setDocumentId_1 (id);
            _myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct.setGroupPermission_2 (permission);
            // The body element is named by the request QName, with no "Response" suffix. The
            // element name and the literal serializer set on the next lines must belong to the
            // same operation.
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME);
            bodyBlock.setValue(_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct);
            bodyBlock.setSerializer(ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer);
            _request.setBody(bodyBlock);
            // The SOAP action is always sent as an empty string for this call.
            _state.getMessageContext().setProperty("http.soap.action",
                                                   "");
            // The endpoint is read from the stub's ENDPOINT_ADDRESS_PROPERTY on each call. A
            // change to that property takes effect on the next send. The cast fails if the
            // property holds a non-String value.
            _send((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY),
                  _state);
            // After _send returns, the response body has been set by the deserializer that
            // _readFirstBodyElement chose for operation code 29.
            InternalSOAPMessage _response = _state.getResponse();
            Object _responseObj = _response.getBody().getValue();
            Object _ret = null;
            // The body value is either a SOAPDeserializationState, which holds the instance
            // through getInstance(), or the response struct itself. Both branches only cast. The
            // operation returns nothing, so the cast is the only check on the type.
            if (_responseObj instanceof SOAPDeserializationState) {
                com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct _myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct) ((SOAPDeserializationState) _responseObj).getInstance();
            } else {
                com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct _myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct) _responseObj;
            }
            // The method returns void, so _ret is never filled.
            return;
        } catch (LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo) ((HeaderFaultException) ex.detail).getObject();
                Object headerObj = headerInfo.getValue();
            }
            throw ex;
        } catch (JAXRPCException ex) {
            throw new java.rmi.RemoteException(ex.getMessage(), ex);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            }
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Called while the response is parsed, not at send time. It chooses the deserializer by the
     * operation code the request was stamped with, so each method's setOperationCode value must
     * equal its case label here, e.g. setDocumentDefaultGroupPermission sets 29 and is read by
     * case 29. A mismatch makes the response be parsed against the wrong element name and
     * serializer.
     */
    protected void _readFirstBodyElement(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        // The operation code is read back from the request in the same sender state. The response
        // carries no code of its own, so this is the only link between a reply and the call that
        // produced it.
        int opCode = state.getRequest().getOperationCode();
        switch (opCode) {
        case 0:
            _deserialize_findDocuments(reader, context, state);
            break;
        case 1:
            _deserialize_getFolderContents(reader, context, state);
            break;
        case 2:
            _deserialize_getDocumentDefaultGroupPermission(reader, context, state);
            break;
        case 3:
            _deserialize_getPrivateRoot(reader, context, state);
            break;
        case 4:
            _deserialize_move(reader, context, state);
            break;
        case 5:
            _deserialize_removeDocumentUserPermission(reader, context, state);
            break;
        case 6:
            _deserialize_setDocumentOwner(reader, context, state);
            break;
        case 7:
            _deserialize_removeDocuments(reader, context, state);
            break;
        case 8:
            _deserialize_getDocumentDownloadForm(reader, context, state);
            break;
        case 9:
            _deserialize_getRoot(reader, context, state);
            break;
        case 10:
            _deserialize_getPublicRoot(reader, context, state);
            break;
        case 11:
            _deserialize_updateFolder(reader, context, state);
            break;
        case 12:
            _deserialize_remove(reader, context, state);
            break;
        case 13:
            _deserialize_setDocumentUserPermission(reader, context, state);
            break;
        case 14:
            _deserialize_setDocumentProperty(reader, context, state);
            break;
        case 15:
            _deserialize_getFolderDetails(reader, context, state);
            break;
        case 16:
            _deserialize_createFolder(reader, context, state);
            break;
        case 17:
            _deserialize_removeDocumentProperty(reader, context, state);
            break;
        case 18:
            _deserialize_getDocumentProperties(reader, context, state);
            break;
        case 19:
            _deserialize_getDocumentOwner(reader, context, state);
            break;
        case 20:
            _deserialize_getUserRoot(reader, context, state);
            break;
        case 21:
            _deserialize_removeDocumentGroupPermission(reader, context, state);
            break;
        case 22:
            _deserialize_getPathSeparator(reader, context, state);
            break;
        case 23:
            _deserialize_getDocumentGroupAccessControlList(reader, context, state);
            break;
        case 24:
            _deserialize_getDocumentUserAccessControlList(reader, context, state);
            break;
        case 25:
            _deserialize_updateDocument(reader, context, state);
            break;
        case 26:
            _deserialize_getDocumentUploadForm(reader, context, state);
            break;
        case 27:
            _deserialize_getDocumentDetails(reader, context, state);
            break;
        case 28:
            _deserialize_setDocumentGroupPermission(reader, context, state);
            break;
        case 29:
            _deserialize_setDocumentDefaultGroupPermission(reader, context, state);
            break;
        // Any code outside 0 to 29 fails the call with a SenderException whose argument is that
        // code as a decimal string. Nothing is deserialized and no response body is set.
        default:
            throw new SenderException("sender.response.unrecognizedOperation",
                                      Integer.toString(opCode));
        }
    }

    /**
     * Each _deserialize_ method follows the same three steps. First it deserializes the body with
     * that operation's literal serializer under its response QName. Then it wraps the result in a
     * new SOAPBlockInfo with the same QName. Last it stores that block as the response body,
     * replacing any previous body. The value stored may be a SOAPDeserializationState rather than
     * the finished struct.
     */
    private void _deserialize_findDocuments(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        // The QName passed to deserialize and the one given to the block below must name the same
        // response element. If they differ, the element read and the block stored disagree.
        Object _myDocumentManagerSEI_findDocuments_ResponseStruct = ns1_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer.deserialize(ns1_findDocuments_findDocumentsResponse_QNAME,
                                                                                                                                                          reader,
                                                                                                                                                          context);
        // The block value set below is what the calling operation later reads back through
        // getResponse().getBody().getValue().
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findDocuments_findDocumentsResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_findDocuments_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    private void _deserialize_getFolderContents(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_getFolderContents_ResponseStruct = ns1_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer.deserialize(ns1_getFolderContents_getFolderContentsResponse_QNAME,
                                                                                                                                                                  reader,
                                                                                                                                                                  context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getFolderContents_getFolderContentsResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_getFolderContents_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    private void _deserialize_getDocumentDefaultGroupPermission(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct = ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME,
                                                                                                                                                                                          reader,
                                                                                                                                                                                          context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    private void _deserialize_getPrivateRoot(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_getPrivateRoot_ResponseStruct = ns1_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer.deserialize(ns1_getPrivateRoot_getPrivateRootResponse_QNAME,
                                                                                                                                                          reader,
                                                                                                                                                          context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getPrivateRoot_getPrivateRootResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_getPrivateRoot_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    private void _deserialize_move(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_move_ResponseStruct = ns1_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer.deserialize(ns1_move_moveResponse_QNAME,
                                                                                                                                      reader,
                                                                                                                                      context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_move_moveResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_move_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    private void _deserialize_removeDocumentUserPermission(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct = ns1_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME,
                                                                                                                                                                                  reader,
                                                                                                                                                                                  context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    private void _deserialize_setDocumentOwner(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_setDocumentOwner_ResponseStruct = ns1_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME,
                                                                                                                                                              reader,
                                                                                                                                                              context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_setDocumentOwner_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    private void _deserialize_removeDocuments(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_removeDocuments_ResponseStruct = ns1_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer.deserialize(ns1_removeDocuments_removeDocumentsResponse_QNAME,
                                                                                                                                                                reader,
                                                                                                                                                                context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_removeDocuments_removeDocumentsResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_removeDocuments_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    private void _deserialize_getDocumentDownloadForm(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct = ns1_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME,
                                                                                                                                                                      reader,
                                                                                                                                                                      context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    private void _deserialize_getRoot(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_getRoot_ResponseStruct = ns1_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer.deserialize(ns1_getRoot_getRootResponse_QNAME,
                                                                                                                                            reader,
                                                                                                                                            context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getRoot_getRootResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_getRoot_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    private void _deserialize_getPublicRoot(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_getPublicRoot_ResponseStruct = ns1_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer.deserialize(ns1_getPublicRoot_getPublicRootResponse_QNAME,
                                                                                                                                                          reader,
                                                                                                                                                          context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getPublicRoot_getPublicRootResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_getPublicRoot_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    private void _deserialize_updateFolder(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_updateFolder_ResponseStruct = ns1_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer.deserialize(ns1_updateFolder_updateFolderResponse_QNAME,
                                                                                                                                                      reader,
                                                                                                                                                      context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_updateFolder_updateFolderResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_updateFolder_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    private void _deserialize_remove(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_remove_ResponseStruct = ns1_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer.deserialize(ns1_remove_removeResponse_QNAME,
                                                                                                                                          reader,
                                                                                                                                          context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_remove_removeResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_remove_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    private void _deserialize_setDocumentUserPermission(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct = ns1_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME,
                                                                                                                                                                            reader,
                                                                                                                                                                            context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Same three steps as the other deserializers. This one relies on the setDocumentProperty
     * response QName and its literal serializer.
     */
    private void _deserialize_setDocumentProperty(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_setDocumentProperty_ResponseStruct = ns1_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME,
                                                                                                                                                                  reader,
                                                                                                                                                                  context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_setDocumentProperty_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Same three steps as the other deserializers. This one relies on the getFolderDetails
     * response QName and its literal serializer.
     */
    private void _deserialize_getFolderDetails(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_getFolderDetails_ResponseStruct = ns1_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer.deserialize(ns1_getFolderDetails_getFolderDetailsResponse_QNAME,
                                                                                                                                                                reader,
                                                                                                                                                                context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getFolderDetails_getFolderDetailsResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_getFolderDetails_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }
}
