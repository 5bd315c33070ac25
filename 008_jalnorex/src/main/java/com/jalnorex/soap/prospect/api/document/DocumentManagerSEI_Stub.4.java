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
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDetails_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDetails_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUploadForm_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUploadForm_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPathSeparator_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPathSeparator_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_ResponseStruct;
import com.jalnorex.soap.prospect.api.security.GroupPermission;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;

/**
 * Client stub for DocumentManagerSEI. Every operation follows one pattern: build a request struct,
 * wrap it in a body block named by the operation's QName, send it to the configured endpoint, and
 * unwrap the result from the response struct.
 */
public class DocumentManagerSEI_Stub extends StubBase implements DocumentManagerSEI {
    /**
     * Each operation's body element uses the same namespace, and its local name equals the
     * operation name. A mismatch here would send an element the service does not recognise as that
     * operation.
     */
    private static final QName ns1_getPathSeparator_getPathSeparator_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");
    private CombinedSerializer ns1_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer;
    private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlList");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer;
    private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer;
    private static final QName ns1_updateDocument_updateDocument_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
    private CombinedSerializer ns1_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer;
    private static final QName ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer;
    private static final QName ns1_getDocumentDetails_getDocumentDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer;
    private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer;

    /**
     * This operation declares only RemoteException, so it has no LocalizedException branch. Every
     * failure reaches the caller as a RemoteException or as an unchecked exception.
     */
    public String getPathSeparator() throws RemoteException {
        try {
            // Each call starts its own sender state, so request and response objects are never
            // shared between calls on this stub.
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Each operation in this stub sets a distinct code, 22 through 28. Copying a method
            // without changing this value would give two operations the same code.
            _request.setOperationCode(22);
            DocumentManagerSEI_getPathSeparator_RequestStruct _myReq = new DocumentManagerSEI_getPathSeparator_RequestStruct();
            SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getPathSeparator_getPathSeparator_QNAME);
            _bi.setValue(_myReq);
            _bi.setSerializer(ns1_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer);
            _request.setBody(_bi);
            _state.getMessageContext().setProperty("http.soap.action", "");
            // The endpoint address is read on every call, so a change to that property takes
            // effect on the next invocation.
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            DocumentManagerSEI_getPathSeparator_ResponseStruct _myResp;
            Object _respValue = _state.getResponse().getBody().getValue();
            // The deserializer can hand back either the finished response struct or a
            // SOAPDeserializationState holding it. getInstance() unwraps the latter. A value of
            // any other type fails the cast with a ClassCastException, which is a RuntimeException
            // and is rethrown unchanged below.
            if (_respValue instanceof SOAPDeserializationState) {
                _myResp = (DocumentManagerSEI_getPathSeparator_ResponseStruct)((SOAPDeserializationState)_respValue).getInstance();
            } else {
                _myResp = (DocumentManagerSEI_getPathSeparator_ResponseStruct)_respValue;
            }

            return _myResp.getResult();
        } catch (RemoteException e) {
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            // Unchecked exceptions propagate as they are. Any other checked exception is wrapped,
            // keeping its message and cause, so only the declared exception types leave the
            // method.
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Sends the document id and returns the group permissions from the response. A service-side
     * fault surfaces as LocalizedException, other transport or protocol failures as
     * RemoteException.
     */
    public GroupPermissionArray getDocumentGroupAccessControlList(DocumentId id) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(23);
            DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct _myReq = new DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct();
            // Request struct fields are numbered by parameter position, so the id goes into the
            // first field.
            _myReq.setDocumentId_1(id);
            SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME);
            _bi.setValue(_myReq);
            _bi.setSerializer(ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer);
            _request.setBody(_bi);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct _myResp;
            Object _respValue = _state.getResponse().getBody().getValue();
            if (_respValue instanceof SOAPDeserializationState) {
                _myResp = (DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct)((SOAPDeserializationState)_respValue).getInstance();
            } else {
                _myResp = (DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct)_respValue;
            }

            return _myResp.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _header = (SOAPHeaderBlockInfo)((HeaderFaultException)e.detail).getObject();
                _header.getValue();
            }

            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Same flow as the group list, but for per-user permissions, under operation code 24.
     */
    public UserPermissionArray getDocumentUserAccessControlList(DocumentId id) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(24);
            DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct _myReq = new DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct();
            _myReq.setDocumentId_1(id);
            SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME);
            _bi.setValue(_myReq);
            _bi.setSerializer(ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer);
            _request.setBody(_bi);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct _myResp;
            Object _respValue = _state.getResponse().getBody().getValue();
            if (_respValue instanceof SOAPDeserializationState) {
                _myResp = (DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct)((SOAPDeserializationState)_respValue).getInstance();
            } else {
                _myResp = (DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct)_respValue;
            }

            return _myResp.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _header = (SOAPHeaderBlockInfo)((HeaderFaultException)e.detail).getObject();
                _header.getValue();
            }

            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Sends the document with both flags and returns the Document from the response. The response
     * value is a separate object from the argument passed in.
     */
    public Document updateDocument(Document document, boolean flag2, boolean flag3) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(25);
            DocumentManagerSEI_updateDocument_RequestStruct _myReq = new DocumentManagerSEI_updateDocument_RequestStruct();
            _myReq.setDocument_1(document);
            // The flags go into the second and third struct fields in parameter order. Swapping
            // the arguments would swap their meaning on the wire.
            _myReq.setBoolean_2(flag2);
            _myReq.setBoolean_3(flag3);
            SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_updateDocument_updateDocument_QNAME);
            _bi.setValue(_myReq);
            _bi.setSerializer(ns1_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer);
            _request.setBody(_bi);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            DocumentManagerSEI_updateDocument_ResponseStruct _myResp;
            Object _respValue = _state.getResponse().getBody().getValue();
            if (_respValue instanceof SOAPDeserializationState) {
                _myResp = (DocumentManagerSEI_updateDocument_ResponseStruct)((SOAPDeserializationState)_respValue).getInstance();
            } else {
                _myResp = (DocumentManagerSEI_updateDocument_ResponseStruct)_respValue;
            }

            return _myResp.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _header = (SOAPHeaderBlockInfo)((HeaderFaultException)e.detail).getObject();
                _header.getValue();
            }

            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Takes no arguments. The request struct is sent empty, and the service supplies the upload
     * form.
     */
    public DocumentUploadHttpForm getDocumentUploadForm() throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(26);
            DocumentManagerSEI_getDocumentUploadForm_RequestStruct _myReq = new DocumentManagerSEI_getDocumentUploadForm_RequestStruct();
            SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME);
            _bi.setValue(_myReq);
            _bi.setSerializer(ns1_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer);
            _request.setBody(_bi);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            DocumentManagerSEI_getDocumentUploadForm_ResponseStruct _myResp;
            Object _respValue = _state.getResponse().getBody().getValue();
            if (_respValue instanceof SOAPDeserializationState) {
                _myResp = (DocumentManagerSEI_getDocumentUploadForm_ResponseStruct)((SOAPDeserializationState)_respValue).getInstance();
            } else {
                _myResp = (DocumentManagerSEI_getDocumentUploadForm_ResponseStruct)_respValue;
            }

            return _myResp.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _header = (SOAPHeaderBlockInfo)((HeaderFaultException)e.detail).getObject();
                _header.getValue();
            }

            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Fetches a document by id. The two flags are passed through unchanged in struct fields 2 and
     * 3, in the same positions updateDocument uses.
     */
    public Document getDocumentDetails(DocumentId id, boolean flag2, boolean flag3) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(27);
            DocumentManagerSEI_getDocumentDetails_RequestStruct _myReq = new DocumentManagerSEI_getDocumentDetails_RequestStruct();
            _myReq.setDocumentId_1(id);
            _myReq.setBoolean_2(flag2);
            _myReq.setBoolean_3(flag3);
            SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getDocumentDetails_getDocumentDetails_QNAME);
            _bi.setValue(_myReq);
            _bi.setSerializer(ns1_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer);
            _request.setBody(_bi);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            DocumentManagerSEI_getDocumentDetails_ResponseStruct _myResp;
            Object _respValue = _state.getResponse().getBody().getValue();
            if (_respValue instanceof SOAPDeserializationState) {
                _myResp = (DocumentManagerSEI_getDocumentDetails_ResponseStruct)((SOAPDeserializationState)_respValue).getInstance();
            } else {
                _myResp = (DocumentManagerSEI_getDocumentDetails_ResponseStruct)_respValue;
            }

            return _myResp.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _header = (SOAPHeaderBlockInfo)((HeaderFaultException)e.detail).getObject();
                _header.getValue();
            }

            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Returns nothing. Success is signalled only by the absence of an exception, since any fault
     * during send or unwrapping is thrown to the caller.
     */
    public void setDocumentGroupPermission(DocumentId id, GroupPermission permission) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(28);
            DocumentManagerSEI_setDocumentGroupPermission_RequestStruct _myReq = new DocumentManagerSEI_setDocumentGroupPermission_RequestStruct();
            _myReq.setDocumentId_1(id);
            // The permission object is sent as the second struct field, after the document id.
            _myReq.setGroupPermission_2(permission);
            SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME);
            _bi.setValue(_myReq);
            _bi.setSerializer(ns1_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer);
            _request.setBody(_bi);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            // The response carries no result; it is only checked to be of the expected type.
            DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct _myResp;
            // The cast still runs so that a response body of an unexpected type raises
            // ClassCastException rather than passing silently.
            Object _respValue = _state.getResponse().getBody().getValue();
            if (_respValue instanceof SOAPDeserializationState) {
                _myResp = (DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct)((SOAPDeserializationState)_respValue).getInstance();
            } else {
                _myResp = (DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct)_respValue;
            }

        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _header = (SOAPHeaderBlockInfo)((HeaderFaultException)e.detail).getObject();
                _header.getValue();
            }

            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }
}
