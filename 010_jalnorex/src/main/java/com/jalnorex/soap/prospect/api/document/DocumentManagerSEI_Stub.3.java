package com.jalnorex.soap.prospect.api.document;

/**
 * Client stub for the document manager service. Each remote operation builds a
 * request struct, sends it to the endpoint and reads the result from the response.
 */
public class DocumentManagerSEI_Stub extends com.sun.xml.rpc.client.StubBase implements com.jalnorex.soap.prospect.api.document.DocumentManagerSEI {
    /**
     * Each operation pairs a static QName for its body element with a literal serializer for its
     * request struct. Both are used together when the request block is built, so renaming an
     * operation means changing both.
     */
    private static final javax.xml.namespace.QName ns1_getDocumentProperties_getDocumentProperties_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_createFolder_createFolder_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getRoot_getRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getRoot");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getUserRoot_getUserRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_updateDocument_updateDocument_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer;

    /**
     * Fetches the properties of one document. The id is sent as the only field of the request
     * struct, and the result is read from the response struct.
     */
    public com.jalnorex.soap.prospect.api.document.DocumentPropertyArray getDocumentProperties(com.jalnorex.soap.prospect.api.document.DocumentId document_1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            // The request and the response are both read from this call's sender state, which is
            // held in a local, so calls do not share it.
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            // Each method sets its own operation code, 14 through 20 in this class. Copying a
            // method without changing its code leaves two operations with the same code.
            _request.setOperationCode(14);

            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_RequestStruct _myDocumentManagerSEI_getDocumentProperties_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_RequestStruct();
            _myDocumentManagerSEI_getDocumentProperties_RequestStruct.setDocumentId_1(document_1);
            // The block's QName names the body element. Every operation here sends the same SOAP
            // action, so this element name is what tells operations apart on the wire.
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _myDocumentManagerSEI_getDocumentProperties_RequestStruct_BlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getDocumentProperties_getDocumentProperties_QNAME);
            _myDocumentManagerSEI_getDocumentProperties_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_getDocumentProperties_RequestStruct);
            _myDocumentManagerSEI_getDocumentProperties_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer);
            _request.setBody(_myDocumentManagerSEI_getDocumentProperties_RequestStruct_BlockInfo);

            // The action is set on this call's message context before sending, and every method
            // here sets the same one.
            _state.getMessageContext().setProperty("http.soap.action", "");
            // The endpoint is read from the stub property on every call, so a change to the
            // property applies to the next request.
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);

            Object _responseObj = null;
            // The body value is either a SOAPDeserializationState or the response struct itself.
            // Both branches below yield the same struct type.
            java.lang.Object _responseStructObj = _state.getResponse().getBody().getValue();
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_ResponseStruct _myDocumentManagerSEI_getDocumentProperties_ResponseStruct = null;
            // A value of any other type makes the cast fail with a ClassCastException, which the
            // catch-all rethrows unchanged.
            if (_responseStructObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myDocumentManagerSEI_getDocumentProperties_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_ResponseStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseStructObj).getInstance();
            } else {
                _myDocumentManagerSEI_getDocumentProperties_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_ResponseStruct)_responseStructObj;
            }
            return _myDocumentManagerSEI_getDocumentProperties_ResponseStruct.getResult();
        } catch (com.jalnorex.soap.common.exception.LocalizedException e) {
            // A LocalizedException from the service passes to the caller unchanged, as the
            // signature declares.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof com.sun.xml.rpc.util.HeaderFaultException) {
                ((com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)e.detail).getObject()).getValue();
            }
            // A RemoteException is rethrown as is, so its detail stays reachable to the caller.
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // JAXRPCException is unchecked. Catching it here wraps it in a RemoteException that
            // keeps its message and cause. This clause must stay above the Exception clause,
            // because a subclass catch after its superclass does not compile.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (java.lang.Exception e) {
            // Runtime exceptions propagate unchanged. Any other checked exception is wrapped in a
            // RemoteException, so only the declared checked exceptions leave this method.
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Creates a folder from the given value. The operation has no result, but the response is
     * still unwrapped before the method returns.
     */
    public void createFolder(com.jalnorex.soap.prospect.api.document.Folder folder_1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            // This code must stay distinct from the codes of the other operations in this class.
            _request.setOperationCode(15);

            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_RequestStruct _myDocumentManagerSEI_createFolder_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_RequestStruct();
            _myDocumentManagerSEI_createFolder_RequestStruct.setFolder_1(folder_1);
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _myDocumentManagerSEI_createFolder_RequestStruct_BlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_createFolder_createFolder_QNAME);
            _myDocumentManagerSEI_createFolder_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_createFolder_RequestStruct);
            _myDocumentManagerSEI_createFolder_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer);
            _request.setBody(_myDocumentManagerSEI_createFolder_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);

            Object _responseObj = null;
            java.lang.Object _responseStructObj = _state.getResponse().getBody().getValue();
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_ResponseStruct _myDocumentManagerSEI_createFolder_ResponseStruct = null;
            // The unwrapped struct is never read. The cast still rejects a response of the wrong
            // type with a ClassCastException, which the catch-all rethrows unchanged.
            if (_responseStructObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myDocumentManagerSEI_createFolder_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_ResponseStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseStructObj).getInstance();
            } else {
                _myDocumentManagerSEI_createFolder_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_ResponseStruct)_responseStructObj;
            }
        } catch (com.jalnorex.soap.common.exception.LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof com.sun.xml.rpc.util.HeaderFaultException) {
                ((com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)e.detail).getObject()).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (java.lang.Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Returns the root folder. The operation takes no arguments.
     */
    public com.jalnorex.soap.prospect.api.document.Folder getRoot() throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(16);

            // The request struct has no fields set, but it is still sent so that the body carries
            // the getRoot element.
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_RequestStruct _myDocumentManagerSEI_getRoot_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_RequestStruct();
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _myDocumentManagerSEI_getRoot_RequestStruct_BlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getRoot_getRoot_QNAME);
            _myDocumentManagerSEI_getRoot_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_getRoot_RequestStruct);
            _myDocumentManagerSEI_getRoot_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer);
            _request.setBody(_myDocumentManagerSEI_getRoot_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);

            Object _responseObj = null;
            java.lang.Object _responseStructObj = _state.getResponse().getBody().getValue();
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct _myDocumentManagerSEI_getRoot_ResponseStruct = null;
            // The unwrapping is the same as in the other operations. The folder is then taken from
            // the response struct's result.
            if (_responseStructObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myDocumentManagerSEI_getRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseStructObj).getInstance();
            } else {
                _myDocumentManagerSEI_getRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct)_responseStructObj;
            }
            return _myDocumentManagerSEI_getRoot_ResponseStruct.getResult();
        } catch (com.jalnorex.soap.common.exception.LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof com.sun.xml.rpc.util.HeaderFaultException) {
                ((com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)e.detail).getObject()).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (java.lang.Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Returns the root folder for the given user. The user id is the only field of the request.
     */
    public com.jalnorex.soap.prospect.api.document.Folder getUserRoot(com.jalnorex.soap.prospect.api.security.UserId userId_1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(17);

            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_RequestStruct _myDocumentManagerSEI_getUserRoot_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_RequestStruct();
            // The suffix in setUserId_1 matches the parameter position, as it does for every
            // setter on a request struct.
            _myDocumentManagerSEI_getUserRoot_RequestStruct.setUserId_1(userId_1);
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _myDocumentManagerSEI_getUserRoot_RequestStruct_BlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getUserRoot_getUserRoot_QNAME);
            _myDocumentManagerSEI_getUserRoot_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_getUserRoot_RequestStruct);
            _myDocumentManagerSEI_getUserRoot_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer);
            _request.setBody(_myDocumentManagerSEI_getUserRoot_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);

            Object _responseObj = null;
            java.lang.Object _responseStructObj = _state.getResponse().getBody().getValue();
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_ResponseStruct _myDocumentManagerSEI_getUserRoot_ResponseStruct = null;
            // A deserialization state is resolved to its instance. Any other value is cast to the
            // response struct directly.
            if (_responseStructObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myDocumentManagerSEI_getUserRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_ResponseStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseStructObj).getInstance();
            } else {
                _myDocumentManagerSEI_getUserRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_ResponseStruct)_responseStructObj;
            }
            return _myDocumentManagerSEI_getUserRoot_ResponseStruct.getResult();
        } catch (com.jalnorex.soap.common.exception.LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof com.sun.xml.rpc.util.HeaderFaultException) {
                ((com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)e.detail).getObject()).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (java.lang.Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Returns the user permissions recorded for one document, as read from the response struct's
     * result.
     */
    public com.jalnorex.soap.prospect.api.document.UserPermissionArray getDocumentUserAccessControlList(com.jalnorex.soap.prospect.api.document.DocumentId document_1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(18);

            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct _myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct();
            // Only the document id is sent. The list that comes back is the service's answer for
            // that id.
            _myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct.setDocumentId_1(document_1);
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_BlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME);
            _myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct);
            _myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer);
            _request.setBody(_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);

            Object _responseObj = null;
            java.lang.Object _responseStructObj = _state.getResponse().getBody().getValue();
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct _myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct = null;
            // The unwrapping is the same as in the other operations. Only the result type differs.
            if (_responseStructObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseStructObj).getInstance();
            } else {
                _myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct)_responseStructObj;
            }
            return _myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct.getResult();
        } catch (com.jalnorex.soap.common.exception.LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof com.sun.xml.rpc.util.HeaderFaultException) {
                ((com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)e.detail).getObject()).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (java.lang.Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sets one user's permission on one document. The operation has no result, so a return without
     * an exception is the only sign it was accepted.
     */
    public void setDocumentUserPermission(com.jalnorex.soap.prospect.api.document.DocumentId document_1, com.jalnorex.soap.prospect.api.security.UserPermission userPermission_2) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(19);

            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_RequestStruct _myDocumentManagerSEI_setDocumentUserPermission_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_RequestStruct();
            // The document id and the permission go into separate fields, numbered by parameter
            // position: 1 for the document, 2 for the permission.
            _myDocumentManagerSEI_setDocumentUserPermission_RequestStruct.setDocumentId_1(document_1);
            _myDocumentManagerSEI_setDocumentUserPermission_RequestStruct.setUserPermission_2(userPermission_2);
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_BlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME);
            _myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct);
            _myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer);
            _request.setBody(_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);

            Object _responseObj = null;
            java.lang.Object _responseStructObj = _state.getResponse().getBody().getValue();
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct _myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct = null;
            // The response is unwrapped only to check its type. Nothing from it is returned.
            if (_responseStructObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseStructObj).getInstance();
            } else {
                _myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct)_responseStructObj;
            }
        } catch (com.jalnorex.soap.common.exception.LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof com.sun.xml.rpc.util.HeaderFaultException) {
                ((com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)e.detail).getObject()).getValue();
            }
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (java.lang.Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends a document together with two flags and returns the document from the response.
     */
    public com.jalnorex.soap.prospect.api.document.Document updateDocument(com.jalnorex.soap.prospect.api.document.Document document_1, boolean boolean_2, boolean boolean_3) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(20);

            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_RequestStruct _myDocumentManagerSEI_updateDocument_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_RequestStruct();
            _myDocumentManagerSEI_updateDocument_RequestStruct.setDocument_1(document_1);
            // The two flags are primitives, so both are always present in the request. Their
            // fields are numbered by parameter position, and the types would not catch the two
            // arguments being swapped.
            _myDocumentManagerSEI_updateDocument_RequestStruct.setBoolean_2(boolean_2);
            _myDocumentManagerSEI_updateDocument_RequestStruct.setBoolean_3(boolean_3);
            // The request struct is fully filled before it is attached to the block, so the block
            // always sends all three fields.
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _myDocumentManagerSEI_updateDocument_RequestStruct_BlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_updateDocument_updateDocument_QNAME);
            _myDocumentManagerSEI_updateDocument_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_updateDocument_RequestStruct);
            _myDocumentManagerSEI_updateDocument_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer);
            _request.setBody(_myDocumentManagerSEI_updateDocument_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);

            Object _responseObj = null;
            java.lang.Object _responseStructObj = _state.getResponse().getBody().getValue();
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_ResponseStruct _myDocumentManagerSEI_updateDocument_ResponseStruct = null;
            // A deserialization state is resolved to its instance first. The returned document
            // comes from the response struct, not from the argument.
            if (_responseStructObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myDocumentManagerSEI_updateDocument_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_ResponseStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseStructObj).getInstance();
            } else {
                _myDocumentManagerSEI_updateDocument_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_ResponseStruct)_responseStructObj;
            }
            // The returned document is the one read from the response and is a different reference
            // from the argument.
            return _myDocumentManagerSEI_updateDocument_ResponseStruct.getResult();
        } catch (com.jalnorex.soap.common.exception.LocalizedException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof com.sun.xml.rpc.util.HeaderFaultException) {
                ((com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)e.detail).getObject()).getValue();
            }
            // As in the other operations, a RemoteException leaves this method unchanged after the
            // header fault check.
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (java.lang.Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

}
