package com.jalnorex.soap.prospect.api.document;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.InternalSOAPMessage;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo;
import com.sun.xml.rpc.util.HeaderFaultException;
import com.jalnorex.soap.common.exception.LocalizedException;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_findDocuments_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_findDocuments_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUploadForm_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUploadForm_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPrivateRoot_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPrivateRoot_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_move_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_move_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.security.GroupId;
import com.jalnorex.soap.prospect.api.security.GroupPermission;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;

/**
 * Client stub for the document manager SOAP service. Holds the remote
 * operation calls for group access control, upload forms, searching, moving
 * and retrieving the private root folder.
 */
public class DocumentManagerSEI_Stub extends StubBase implements DocumentManagerSEI {
    /**
     * Namespace and local name of each QName become the body element of the request, so both must
     * match the element names the service expects for that operation.
     */
    private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME = new QName(
            "http://soap.vendor.example/ndk/api/browser", "getDocumentGroupAccessControlList");
    /**
     * Each operation has its own request serializer field; a call passes its request struct to the
     * field paired with its QName.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer;
    private static final QName ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME = new QName(
            "http://soap.vendor.example/ndk/api/browser", "getDocumentUploadForm");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer;
    private static final QName ns1_findDocuments_findDocuments_QNAME = new QName(
            "http://soap.vendor.example/ndk/api/browser", "findDocuments");
    private CombinedSerializer ns1_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer;
    private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME = new QName(
            "http://soap.vendor.example/ndk/api/browser", "setDocumentDefaultGroupPermission");
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
    private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME = new QName(
            "http://soap.vendor.example/ndk/api/browser", "removeDocumentGroupPermission");
    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer;
    private static final QName ns1_move_move_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "move");
    private CombinedSerializer ns1_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer;
    private static final QName ns1_getPrivateRoot_getPrivateRoot_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getPrivateRoot");
    private CombinedSerializer ns1_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer;


    /**
     * Fetches the group permissions set on one document. The id goes in as the only request field,
     * and the response struct's result is returned as is, including null.
     */
    @Override
    public GroupPermissionArray getDocumentGroupAccessControlList(DocumentId documentId)
            throws LocalizedException, RemoteException {
        try {
            // The send state is opened through the handler chain, so registered handlers see this
            // request before it is sent.
            StreamingSenderState _state = _start(_handlerChain);

            InternalSOAPMessage _request = (InternalSOAPMessage) _state.getRequest();
            // Each operation here uses a distinct code, 21 through 27 in this class, so no two
            // methods may share one.
            _request.setOperationCode(21);
            DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct _myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct = new DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct();
            _myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct
                    .setDocumentId_1(documentId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(
                    ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME);
            _bodyBlock.setValue(_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct);
            _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            // The request carries an empty SOAPAction value, so the operation is named only by the
            // body element's QName.
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(
                    (String) _getProperty("javax.xml.rpc.service.endpoint.address"),
                    _state);

            GroupPermissionArray _result;
            Object res = _state.getResponse().getBody().getValue();
            // The body value is either a deserialization state, whose finished instance is taken,
            // or the response struct itself. Any other type fails the cast with a
            // ClassCastException, which the last catch rethrows unwrapped.
            if (res instanceof SOAPDeserializationState) {
                DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct _myResponse = (DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct) ((SOAPDeserializationState) res)
                        .getInstance();
                _result = _myResponse.getResult();
            } else {
                DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct _myResponse = (DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct) res;
                _result = _myResponse.getResult();
            }
            return _result;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            // A header fault carries a SOAPHeaderBlockInfo as its object, and the cast relies on
            // that. The RemoteException is rethrown unchanged either way.
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) ((HeaderFaultException) e.detail).getObject();
                Object faultDetails = headerBlock.getValue();
            }
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Asks the service for an HTTP form used to upload a document. No arguments are sent.
     */
    @Override
    public DocumentUploadHttpForm getDocumentUploadForm() throws LocalizedException,
            RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);

            InternalSOAPMessage _request = (InternalSOAPMessage) _state.getRequest();
            _request.setOperationCode(22);
            // The request struct is empty but is still sent, so the body element for this
            // operation is always present.
            DocumentManagerSEI_getDocumentUploadForm_RequestStruct _myDocumentManagerSEI_getDocumentUploadForm_RequestStruct = new DocumentManagerSEI_getDocumentUploadForm_RequestStruct();
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(
                    ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME);
            _bodyBlock.setValue(_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct);
            _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(
                    (String) _getProperty("javax.xml.rpc.service.endpoint.address"),
                    _state);

            DocumentUploadHttpForm _result;
            Object res = _state.getResponse().getBody().getValue();
            if (res instanceof SOAPDeserializationState) {
                DocumentManagerSEI_getDocumentUploadForm_ResponseStruct _myResponse = (DocumentManagerSEI_getDocumentUploadForm_ResponseStruct) ((SOAPDeserializationState) res)
                        .getInstance();
                _result = _myResponse.getResult();
            } else {
                DocumentManagerSEI_getDocumentUploadForm_ResponseStruct _myResponse = (DocumentManagerSEI_getDocumentUploadForm_ResponseStruct) res;
                _result = _myResponse.getResult();
            }
            return _result;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) ((HeaderFaultException) e.detail).getObject();
                Object faultDetails = headerBlock.getValue();
            }
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Searches for documents under a parent, with flags choosing whether folders, files and the
     * hierarchy are loaded.
     */
    @Override
    public DocumentArray findDocuments(DocumentSearchCriteria criteria, DocumentId parent,
                                       boolean foldersLoaded, boolean filesLoaded, boolean hierarchical) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);

            InternalSOAPMessage _request = (InternalSOAPMessage) _state.getRequest();
            _request.setOperationCode(23);
            DocumentManagerSEI_findDocuments_RequestStruct _myDocumentManagerSEI_findDocuments_RequestStruct = new DocumentManagerSEI_findDocuments_RequestStruct();
            // Setter suffixes _1 to _5 follow the parameter order. The three booleans share a
            // type, so swapping two compiles cleanly but changes the meaning of the request.
            _myDocumentManagerSEI_findDocuments_RequestStruct.setDocumentSearchCriteria_1(criteria);
            _myDocumentManagerSEI_findDocuments_RequestStruct.setDocumentId_2(parent);
            _myDocumentManagerSEI_findDocuments_RequestStruct.setBoolean_3(foldersLoaded);
            _myDocumentManagerSEI_findDocuments_RequestStruct.setBoolean_4(filesLoaded);
            _myDocumentManagerSEI_findDocuments_RequestStruct.setBoolean_5(hierarchical);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findDocuments_findDocuments_QNAME);
            _bodyBlock.setValue(_myDocumentManagerSEI_findDocuments_RequestStruct);
            _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(
                    (String) _getProperty("javax.xml.rpc.service.endpoint.address"),
                    _state);

            DocumentArray _result;
            Object res = _state.getResponse().getBody().getValue();
            if (res instanceof SOAPDeserializationState) {
                DocumentManagerSEI_findDocuments_ResponseStruct _myResponse = (DocumentManagerSEI_findDocuments_ResponseStruct) ((SOAPDeserializationState) res)
                        .getInstance();
                _result = _myResponse.getResult();
            } else {
                DocumentManagerSEI_findDocuments_ResponseStruct _myResponse = (DocumentManagerSEI_findDocuments_ResponseStruct) res;
                _result = _myResponse.getResult();
            }
            return _result;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) ((HeaderFaultException) e.detail).getObject();
                Object faultDetails = headerBlock.getValue();
            }
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Sets the default permission of a group on one document. Nothing is returned, and success is
     * shown only by the absence of an exception.
     */
    @Override
    public void setDocumentDefaultGroupPermission(DocumentId documentId,
                                                  GroupPermission groupPermission) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);

            InternalSOAPMessage _request = (InternalSOAPMessage) _state.getRequest();
            _request.setOperationCode(24);
            DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct _myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct = new DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct();
            _myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct
                    .setDocumentId_1(documentId);
            _myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct
                    .setGroupPermission_2(groupPermission);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(
                    ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME);
            _bodyBlock.setValue(_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct);
            _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(
                    (String) _getProperty("javax.xml.rpc.service.endpoint.address"),
                    _state);

            // No result is read, but the cast still requires the reply to be this operation's
            // response struct.
            Object res = _state.getResponse().getBody().getValue();
            if (res instanceof SOAPDeserializationState) {
                DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct _myResponse = (DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct) ((SOAPDeserializationState) res)
                        .getInstance();
            } else {
                DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct _myResponse = (DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct) res;
            }
            return;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) ((HeaderFaultException) e.detail).getObject();
                Object faultDetails = headerBlock.getValue();
            }
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Removes one group's permission from a document. Like the other void calls, it completes only
     * if the reply has the expected response type.
     */
    @Override
    public void removeDocumentGroupPermission(DocumentId documentId, GroupId groupId)
            throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);

            InternalSOAPMessage _request = (InternalSOAPMessage) _state.getRequest();
            _request.setOperationCode(25);
            DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct _myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct = new DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct();
            _myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct
                    .setDocumentId_1(documentId);
            // The document id goes in slot 1 and the group id in slot 2, matching the parameter
            // order.
            _myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct.setGroupId_2(groupId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(
                    ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME);
            _bodyBlock.setValue(_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct);
            _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(
                    (String) _getProperty("javax.xml.rpc.service.endpoint.address"),
                    _state);

            Object res = _state.getResponse().getBody().getValue();
            if (res instanceof SOAPDeserializationState) {
                DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct _myResponse = (DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct) ((SOAPDeserializationState) res)
                        .getInstance();
            } else {
                DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct _myResponse = (DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct) res;
            }
            return;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) ((HeaderFaultException) e.detail).getObject();
                Object faultDetails = headerBlock.getValue();
            }
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Moves the source document to the target. Both ids are DocumentId, so the compiler cannot
     * catch them being passed in reverse.
     */
    @Override
    public void move(DocumentId sourceId, DocumentId targetId) throws LocalizedException,
            RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);

            InternalSOAPMessage _request = (InternalSOAPMessage) _state.getRequest();
            _request.setOperationCode(26);
            DocumentManagerSEI_move_RequestStruct _myDocumentManagerSEI_move_RequestStruct = new DocumentManagerSEI_move_RequestStruct();
            // Slot 1 is the source and slot 2 the target. Swapping these reverses the move.
            _myDocumentManagerSEI_move_RequestStruct.setDocumentId_1(sourceId);
            _myDocumentManagerSEI_move_RequestStruct.setDocumentId_2(targetId);
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_move_move_QNAME);
            _bodyBlock.setValue(_myDocumentManagerSEI_move_RequestStruct);
            _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(
                    (String) _getProperty("javax.xml.rpc.service.endpoint.address"),
                    _state);

            // The reply carries no result, and the cast only checks that the body is the move
            // response.
            Object res = _state.getResponse().getBody().getValue();
            if (res instanceof SOAPDeserializationState) {
                DocumentManagerSEI_move_ResponseStruct _myResponse = (DocumentManagerSEI_move_ResponseStruct) ((SOAPDeserializationState) res)
                        .getInstance();
            } else {
                DocumentManagerSEI_move_ResponseStruct _myResponse = (DocumentManagerSEI_move_ResponseStruct) res;
            }
            return;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) ((HeaderFaultException) e.detail).getObject();
                Object faultDetails = headerBlock.getValue();
            }
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Returns the caller's private root folder. The request has no fields, and the result is
     * whatever the response struct holds.
     */
    @Override
    public Folder getPrivateRoot() throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);

            InternalSOAPMessage _request = (InternalSOAPMessage) _state.getRequest();
            _request.setOperationCode(27);
            // An empty request struct is still set as the body so that the getPrivateRoot element
            // is sent.
            DocumentManagerSEI_getPrivateRoot_RequestStruct _myDocumentManagerSEI_getPrivateRoot_RequestStruct = new DocumentManagerSEI_getPrivateRoot_RequestStruct();
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getPrivateRoot_getPrivateRoot_QNAME);
            _bodyBlock.setValue(_myDocumentManagerSEI_getPrivateRoot_RequestStruct);
            _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send(
                    (String) _getProperty("javax.xml.rpc.service.endpoint.address"),
                    _state);

            Folder _result;
            Object res = _state.getResponse().getBody().getValue();
            if (res instanceof SOAPDeserializationState) {
                DocumentManagerSEI_getPrivateRoot_ResponseStruct _myResponse = (DocumentManagerSEI_getPrivateRoot_ResponseStruct) ((SOAPDeserializationState) res)
                        .getInstance();
                _result = _myResponse.getResult();
            } else {
                DocumentManagerSEI_getPrivateRoot_ResponseStruct _myResponse = (DocumentManagerSEI_getPrivateRoot_ResponseStruct) res;
                _result = _myResponse.getResult();
            }
            return _result;
        } catch (LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) ((HeaderFaultException) e.detail).getObject();
                Object faultDetails = headerBlock.getValue();
            }
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }
}
