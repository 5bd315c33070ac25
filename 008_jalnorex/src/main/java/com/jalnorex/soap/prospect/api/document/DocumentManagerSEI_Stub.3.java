package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.InternalSOAPMessage;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo;
import com.sun.xml.rpc.util.HeaderFaultException;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentOwner_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentOwner_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderDetails_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderDetails_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentProperty_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentProperty_ResponseStruct;

import java.rmi.RemoteException;

/**
 * Client proxy for DocumentManagerSEI. Every method follows the same pattern: build a request
 * struct, wrap it in a body block with a fixed element QName and serializer, send it, then unwrap
 * the matching response struct. Each call uses its own sender state, so no request or response
 * data is kept on the stub between calls.
 */
public class DocumentManagerSEI_Stub
    extends StubBase
    implements com.jalnorex.soap.prospect.api.document.DocumentManagerSEI
{
    /**
     * One literal serializer per request struct. The serializer set on a block must be the one for
     * that block's struct, or the body is written with the wrong element layout.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns1_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns1_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer;
    /**
     * The body element QNames all share one namespace, which differs from the Java package name.
     * Each local name equals the Java method name.
     */
    private static final javax.xml.namespace.QName ns1_getFolderDetails_getFolderDetails_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
    private static final javax.xml.namespace.QName ns1_createFolder_createFolder_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
    private static final javax.xml.namespace.QName ns1_removeDocumentProperty_removeDocumentProperty_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");
    private static final javax.xml.namespace.QName ns1_getDocumentProperties_getDocumentProperties_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
    private static final javax.xml.namespace.QName ns1_getDocumentOwner_getDocumentOwner_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
    private static final javax.xml.namespace.QName ns1_getUserRoot_getUserRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");
    private static final javax.xml.namespace.QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");
    
    /**
     * returns a folder by id
     */
    public Folder getFolderDetails(DocumentId documentId_1, boolean boolean_2, boolean boolean_3) throws java.rmi.RemoteException, com.jalnorex.soap.common.exception.LocalizedException {
        try {
            // Starts a fresh sender state that runs through the stub's handler chain, so request
            // and response data are per call.
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _message = _state.getRequest();
            // Each operation in this class has its own code: getFolderDetails 15, createFolder 16,
            // removeDocumentProperty 17, getDocumentProperties 18, getDocumentOwner 19,
            // getUserRoot 20, removeDocumentGroupPermission 21. A new operation needs a code not
            // already in use here.
            _message.setOperationCode(15);
            // The setter suffixes follow parameter position: documentId_1, then boolean_2 and
            // boolean_3. Swapping the two booleans would silently change the request.
            DocumentManagerSEI_getFolderDetails_RequestStruct _myRequest = new DocumentManagerSEI_getFolderDetails_RequestStruct();
            _myRequest.setDocumentId_1(documentId_1);
            _myRequest.setBoolean_2(boolean_2);
            _myRequest.setBoolean_3(boolean_3);
            SOAPBlockInfo _requestBlockInfo = new SOAPBlockInfo(ns1_getFolderDetails_getFolderDetails_QNAME);
            _requestBlockInfo.setValue(_myRequest);
            _requestBlockInfo.setSerializer(ns1_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer);
            _message.setBody(_requestBlockInfo);
            
            // The SOAPAction header is sent empty. Only the body element's QName identifies the
            // operation, so the QName constants must match the element names the service expects.
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            // The endpoint comes from the standard JAX-RPC endpoint address property on this stub.
            // It is read on every call, so changing the property takes effect on the next call.
            _send((java.lang.String) _getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            InternalSOAPMessage _response = _state.getResponse();
            // Stays null until the response struct has been unwrapped.
            Folder _result = null;
            Object _responseObj = _response.getBody().getValue();
            DocumentManagerSEI_getFolderDetails_ResponseStruct _myResponse = null;
            
            // The body value is either the finished response struct or a SOAPDeserializationState,
            // when deserialization was deferred. In that case getInstance supplies the built
            // object. Both branches cast to the same struct type.
            if (_responseObj instanceof SOAPDeserializationState) {
                _myResponse = (DocumentManagerSEI_getFolderDetails_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myResponse = (DocumentManagerSEI_getFolderDetails_ResponseStruct)_responseObj;
            }
            
            // The result is whatever the response struct holds and may be null. Nothing here
            // checks it.
            _result = _myResponse.getResult();
            
            return _result;
        } catch (com.jalnorex.soap.common.exception.LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            // The RemoteException is rethrown unchanged whether or not its detail is a
            // HeaderFaultException.
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _headerBlockInfo = (SOAPHeaderBlockInfo)((HeaderFaultException)ex.detail).getObject();
                Object _headerBlockInfoValue = _headerBlockInfo.getValue();
            }
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            // Runtime exceptions pass through unwrapped, including a ClassCastException from an
            // unexpected response type or a NullPointerException from an empty body. Only the
            // remaining checked exceptions are wrapped in RemoteException.
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * create a folder
     */
    public void createFolder(Folder folder_1) throws java.rmi.RemoteException, com.jalnorex.soap.common.exception.LocalizedException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _message = _state.getRequest();
            _message.setOperationCode(16);
            DocumentManagerSEI_createFolder_RequestStruct _myRequest = new DocumentManagerSEI_createFolder_RequestStruct();
            // The folder object is placed into the request struct as given, with no checks on this
            // side.
            _myRequest.setFolder_1(folder_1);
            SOAPBlockInfo _requestBlockInfo = new SOAPBlockInfo(ns1_createFolder_createFolder_QNAME);
            _requestBlockInfo.setValue(_myRequest);
            _requestBlockInfo.setSerializer(ns1_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer);
            _message.setBody(_requestBlockInfo);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            _send((java.lang.String) _getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            InternalSOAPMessage _response = _state.getResponse();
            // This operation returns nothing, but the response body is still unwrapped and cast. A
            // response of the wrong type therefore fails with a ClassCastException instead of
            // being ignored.
            Object _responseObj = _response.getBody().getValue();
            DocumentManagerSEI_createFolder_ResponseStruct _myResponse = null;
            
            if (_responseObj instanceof SOAPDeserializationState) {
                _myResponse = (DocumentManagerSEI_createFolder_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myResponse = (DocumentManagerSEI_createFolder_ResponseStruct)_responseObj;
            }
            
            
            // Reaching this return means the call completed without a fault.
            return;
        } catch (com.jalnorex.soap.common.exception.LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _headerBlockInfo = (SOAPHeaderBlockInfo)((HeaderFaultException)ex.detail).getObject();
                Object _headerBlockInfoValue = _headerBlockInfo.getValue();
            }
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * remove a property from a document
     */
    public void removeDocumentProperty(DocumentId documentId_1, java.lang.String string_2) throws java.rmi.RemoteException, com.jalnorex.soap.common.exception.LocalizedException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _message = _state.getRequest();
            // Same request pattern as the other operations. The property name is sent as string_2
            // next to the document id.
            _message.setOperationCode(17);
            DocumentManagerSEI_removeDocumentProperty_RequestStruct _myRequest = new DocumentManagerSEI_removeDocumentProperty_RequestStruct();
            _myRequest.setDocumentId_1(documentId_1);
            // The property name travels as a plain string, and any value, including null, is
            // passed to the struct unchanged.
            _myRequest.setString_2(string_2);
            SOAPBlockInfo _requestBlockInfo = new SOAPBlockInfo(ns1_removeDocumentProperty_removeDocumentProperty_QNAME);
            _requestBlockInfo.setValue(_myRequest);
            _requestBlockInfo.setSerializer(ns1_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer);
            _message.setBody(_requestBlockInfo);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            _send((java.lang.String) _getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            InternalSOAPMessage _response = _state.getResponse();
            // The response is unwrapped only to confirm its type; nothing from it is returned.
            Object _responseObj = _response.getBody().getValue();
            DocumentManagerSEI_removeDocumentProperty_ResponseStruct _myResponse = null;
            
            if (_responseObj instanceof SOAPDeserializationState) {
                _myResponse = (DocumentManagerSEI_removeDocumentProperty_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myResponse = (DocumentManagerSEI_removeDocumentProperty_ResponseStruct)_responseObj;
            }
            
            
            return;
        } catch (com.jalnorex.soap.common.exception.LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _headerBlockInfo = (SOAPHeaderBlockInfo)((HeaderFaultException)ex.detail).getObject();
                Object _headerBlockInfoValue = _headerBlockInfo.getValue();
            }
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * get properties of a document
     */
    public DocumentPropertyArray getDocumentProperties(DocumentId documentId_1) throws java.rmi.RemoteException, com.jalnorex.soap.common.exception.LocalizedException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _message = _state.getRequest();
            // Code 18 pairs with the getDocumentProperties element and its serializer.
            _message.setOperationCode(18);
            DocumentManagerSEI_getDocumentProperties_RequestStruct _myRequest = new DocumentManagerSEI_getDocumentProperties_RequestStruct();
            _myRequest.setDocumentId_1(documentId_1);
            SOAPBlockInfo _requestBlockInfo = new SOAPBlockInfo(ns1_getDocumentProperties_getDocumentProperties_QNAME);
            _requestBlockInfo.setValue(_myRequest);
            _requestBlockInfo.setSerializer(ns1_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer);
            _message.setBody(_requestBlockInfo);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            _send((java.lang.String) _getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            InternalSOAPMessage _response = _state.getResponse();
            DocumentPropertyArray _result = null;
            Object _responseObj = _response.getBody().getValue();
            DocumentManagerSEI_getDocumentProperties_ResponseStruct _myResponse = null;
            
            if (_responseObj instanceof SOAPDeserializationState) {
                _myResponse = (DocumentManagerSEI_getDocumentProperties_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myResponse = (DocumentManagerSEI_getDocumentProperties_ResponseStruct)_responseObj;
            }
            
            // Returns the property array object from the response as is; it may be null.
            _result = _myResponse.getResult();
            
            return _result;
        } catch (com.jalnorex.soap.common.exception.LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _headerBlockInfo = (SOAPHeaderBlockInfo)((HeaderFaultException)ex.detail).getObject();
                Object _headerBlockInfoValue = _headerBlockInfo.getValue();
            }
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * return the owner user id of a document
     */
    public com.jalnorex.soap.prospect.api.security.UserId getDocumentOwner(DocumentId documentId_1) throws java.rmi.RemoteException, com.jalnorex.soap.common.exception.LocalizedException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _message = _state.getRequest();
            // Code 19 pairs with the getDocumentOwner element and its serializer.
            _message.setOperationCode(19);
            DocumentManagerSEI_getDocumentOwner_RequestStruct _myRequest = new DocumentManagerSEI_getDocumentOwner_RequestStruct();
            _myRequest.setDocumentId_1(documentId_1);
            SOAPBlockInfo _requestBlockInfo = new SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwner_QNAME);
            _requestBlockInfo.setValue(_myRequest);
            _requestBlockInfo.setSerializer(ns1_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer);
            _message.setBody(_requestBlockInfo);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            _send((java.lang.String) _getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            InternalSOAPMessage _response = _state.getResponse();
            com.jalnorex.soap.prospect.api.security.UserId _result = null;
            Object _responseObj = _response.getBody().getValue();
            DocumentManagerSEI_getDocumentOwner_ResponseStruct _myResponse = null;
            
            if (_responseObj instanceof SOAPDeserializationState) {
                _myResponse = (DocumentManagerSEI_getDocumentOwner_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myResponse = (DocumentManagerSEI_getDocumentOwner_ResponseStruct)_responseObj;
            }
            
            // The owner is returned as the UserId from the response, or null if the response
            // carries none.
            _result = _myResponse.getResult();
            
            return _result;
        } catch (com.jalnorex.soap.common.exception.LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _headerBlockInfo = (SOAPHeaderBlockInfo)((HeaderFaultException)ex.detail).getObject();
                Object _headerBlockInfoValue = _headerBlockInfo.getValue();
            }
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * get the root folder for some user
     */
    public Folder getUserRoot(com.jalnorex.soap.prospect.api.security.UserId userId_1) throws java.rmi.RemoteException, com.jalnorex.soap.common.exception.LocalizedException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _message = _state.getRequest();
            // Code 20 pairs with the getUserRoot element and its serializer.
            _message.setOperationCode(20);
            DocumentManagerSEI_getUserRoot_RequestStruct _myRequest = new DocumentManagerSEI_getUserRoot_RequestStruct();
            // The user id goes into the request struct unchanged.
            _myRequest.setUserId_1(userId_1);
            SOAPBlockInfo _requestBlockInfo = new SOAPBlockInfo(ns1_getUserRoot_getUserRoot_QNAME);
            _requestBlockInfo.setValue(_myRequest);
            _requestBlockInfo.setSerializer(ns1_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer);
            _message.setBody(_requestBlockInfo);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            _send((java.lang.String) _getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            InternalSOAPMessage _response = _state.getResponse();
            Folder _result = null;
            Object _responseObj = _response.getBody().getValue();
            DocumentManagerSEI_getUserRoot_ResponseStruct _myResponse = null;
            
            if (_responseObj instanceof SOAPDeserializationState) {
                _myResponse = (DocumentManagerSEI_getUserRoot_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myResponse = (DocumentManagerSEI_getUserRoot_ResponseStruct)_responseObj;
            }
            
            // Returns the Folder from the response, which may be null.
            _result = _myResponse.getResult();
            
            return _result;
        } catch (com.jalnorex.soap.common.exception.LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _headerBlockInfo = (SOAPHeaderBlockInfo)((HeaderFaultException)ex.detail).getObject();
                Object _headerBlockInfoValue = _headerBlockInfo.getValue();
            }
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new RemoteException(e.getMessage(), e);
        }
    }
    
    /**
     * remove a group permission for a document
     */
    public void removeDocumentGroupPermission(DocumentId documentId_1, com.jalnorex.soap.prospect.api.security.GroupId groupId_2) throws java.rmi.RemoteException, com.jalnorex.soap.common.exception.LocalizedException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _message = _state.getRequest();
            // Code 21 pairs with the removeDocumentGroupPermission element and its serializer.
            _message.setOperationCode(21);
            DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct _myRequest = new DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct();
            _myRequest.setDocumentId_1(documentId_1);
            // The group id is the second request field, after the document id.
            _myRequest.setGroupId_2(groupId_2);
            SOAPBlockInfo _requestBlockInfo = new SOAPBlockInfo(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME);
            _requestBlockInfo.setValue(_myRequest);
            _requestBlockInfo.setSerializer(ns1_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer);
            _message.setBody(_requestBlockInfo);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            _send((java.lang.String) _getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            InternalSOAPMessage _response = _state.getResponse();
            // The response is unwrapped only to confirm its type; nothing from it is returned.
            Object _responseObj = _response.getBody().getValue();
            DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct _myResponse = null;
            
            if (_responseObj instanceof SOAPDeserializationState) {
                _myResponse = (DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myResponse = (DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct)_responseObj;
            }
            
            
            return;
        } catch (com.jalnorex.soap.common.exception.LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _headerBlockInfo = (SOAPHeaderBlockInfo)((HeaderFaultException)ex.detail).getObject();
                Object _headerBlockInfoValue = _headerBlockInfo.getValue();
            }
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new RemoteException(e.getMessage(), e);
        }
    }
    
}
