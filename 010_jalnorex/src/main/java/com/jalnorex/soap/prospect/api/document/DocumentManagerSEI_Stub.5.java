package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.util.HeaderFaultException;
import com.jalnorex.soap.common.exception.LocalizedException;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPathSeparator_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPathSeparator_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_ResponseStruct;

/**
 * Client stub for the document manager service.
 */
public class DocumentManagerSEI_Stub extends StubBase implements com.jalnorex.soap.prospect.api.document.DocumentManagerSEI {
    /**
     * Each operation pairs a QName with a literal serializer for the same struct. Response pairs
     * are used by the _deserialize_ methods, and request pairs by the invoking methods. A QName
     * and its serializer must always change together.
     */
    private final static javax.xml.namespace.QName ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "setDocumentPropertyResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "getDocumentOwnerResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "getDocumentDefaultGroupPermissionResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_getFolderContents_getFolderContentsResponse_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "getFolderContentsResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_getPublicRoot_getPublicRootResponse_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "getPublicRootResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_getFolderDetails_getFolderDetailsResponse_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "getFolderDetailsResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "getDocumentDownloadFormResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "setDocumentGroupPermissionResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "getDocumentDetailsResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "removeDocumentPropertyResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "setDocumentOwnerResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "removeDocumentUserPermissionResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_remove_removeResponse_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "removeResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer = null;
    /**
     * Request-side names: these are the elements the client writes, not the ones it reads back.
     */
    private final static javax.xml.namespace.QName ns1_removeDocuments_removeDocuments_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "removeDocuments");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_getPathSeparator_getPathSeparator_QNAME = new javax.xml.namespace.QName("http://soap.docservice.example/ndk/api/browser", "getPathSeparator");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer = null;



    /**
     * Removes the given documents and returns the document ids from the response.
     */
    @Override
    public DocumentIdArray removeDocuments(DocumentIdArray arrayOfDocuments)
		throws LocalizedException, java.rmi.RemoteException
    {
	try {
	    // Every call starts from its own sender state, built with the stub's handler chain.
	    // Request, response and message context belong to that state, so none of them carry over
	    // between calls.
	    com.sun.xml.rpc.client.StreamingSenderState _state =
	      _start(_handlerChain);
	    com.sun.xml.rpc.soap.message.InternalSOAPMessage _request =
	      _state.getRequest();
	    // This code selects the deserializer in _readFirstBodyElement, where case 28 reads the
	    // removeDocuments response. The number must stay equal to that case, or the reply is
	    // parsed by another operation's serializer or rejected as unrecognized.
	    _request.setOperationCode(28);
	    DocumentManagerSEI_removeDocuments_RequestStruct _myRequest =
	      new DocumentManagerSEI_removeDocuments_RequestStruct();
	    _myRequest.setArrayOfDocumentId_1(arrayOfDocuments);
	    com.sun.xml.rpc.soap.message.SOAPBlockInfo _bodyBlock =
	      new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_removeDocuments_removeDocuments_QNAME);
	    _bodyBlock.setValue(_myRequest);
	    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer);
	    _request.setBody(_bodyBlock);
	    // This is set on this call's own message context, so every operation sets it again before
	    // sending.
	    _state.getMessageContext().setProperty("http.soap.action", "");
	    // The endpoint comes from the stub property at call time and is cast to String. A
	    // non-String value fails here with ClassCastException, which is rethrown unchanged.
	    _send((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
	    java.lang.Object _value = _state.getResponse().getBody().getValue();
	    // The body value is either the response struct itself or a SOAPDeserializationState still
	    // holding it, so it is unwrapped before the cast. If the body was filled by a different
	    // operation's deserializer, the cast throws ClassCastException, which the last catch
	    // rethrows unchanged.
	    return ((DocumentManagerSEI_removeDocuments_ResponseStruct) (_value instanceof SOAPDeserializationState ? ((SOAPDeserializationState) _value).getInstance() : _value)).getResult();
	} catch (LocalizedException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    Object detail = e.detail;
	    if (detail instanceof HeaderFaultException) {
		SOAPHeaderBlockInfo _f =
		  (SOAPHeaderBlockInfo) ((HeaderFaultException) detail).getObject();
		Object _detail = (_f.getValue());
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
     * Returns the path separator.
     *
     */
    @Override
    public String getPathSeparator()
		throws java.rmi.RemoteException
    {
	try {
	    com.sun.xml.rpc.client.StreamingSenderState _state =
	      _start(_handlerChain);
	    com.sun.xml.rpc.soap.message.InternalSOAPMessage _request =
	      _state.getRequest();
	    // Must equal case 29 in _readFirstBodyElement so the reply is read by the getPathSeparator
	    // deserializer. Giving two operations the same code makes one of them read the other's
	    // response type.
	    _request.setOperationCode(29);
	    // The request struct carries no arguments. It is still sent, because the body element's
	    // QName is what names the operation on the wire.
	    DocumentManagerSEI_getPathSeparator_RequestStruct _myRequest =
	      new DocumentManagerSEI_getPathSeparator_RequestStruct();
	    com.sun.xml.rpc.soap.message.SOAPBlockInfo _bodyBlock =
	      new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getPathSeparator_getPathSeparator_QNAME);
	    _bodyBlock.setValue(_myRequest);
	    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer);
	    _request.setBody(_bodyBlock);
	    _state.getMessageContext().setProperty("http.soap.action", "");
	    _send((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
	    java.lang.Object _value = _state.getResponse().getBody().getValue();
	    return ((DocumentManagerSEI_getPathSeparator_ResponseStruct) (_value instanceof SOAPDeserializationState ? ((SOAPDeserializationState) _value).getInstance() : _value)).getResult();
	} catch (java.rmi.RemoteException e) {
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
     * Dispatches the response body to the deserializer of the operation
     * recorded in the request's operation code.
     */
    protected void _readFirstBodyElement(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state)
	throws java.lang.Exception
    {
	// The operation code was stored on the request by the calling method before sending. The
	// response is parsed in the same state object, so this code identifies which call is waiting.
	int _opcode = _state.getRequest().getOperationCode();
	switch (_opcode) {
	    case 0:
		_deserialize_setDocumentProperty(_xmlReader, _deserializationContext, _state);
		break;
	    case 1:
		_deserialize_getDocumentOwner(_xmlReader, _deserializationContext, _state);
		break;
	    case 2:
		_deserialize_getDocumentDefaultGroupPermission(_xmlReader, _deserializationContext, _state);
		break;
	    case 3:
		_deserialize_getFolderContents(_xmlReader, _deserializationContext, _state);
		break;
	    case 4:
		_deserialize_getPublicRoot(_xmlReader, _deserializationContext, _state);
		break;
	    case 5:
		_deserialize_getFolderDetails(_xmlReader, _deserializationContext, _state);
		break;
	    case 6:
		_deserialize_getDocumentDownloadForm(_xmlReader, _deserializationContext, _state);
		break;
	    case 7:
		_deserialize_setDocumentGroupPermission(_xmlReader, _deserializationContext, _state);
		break;
	    case 8:
		_deserialize_getDocumentDetails(_xmlReader, _deserializationContext, _state);
		break;
	    case 9:
		_deserialize_removeDocumentProperty(_xmlReader, _deserializationContext, _state);
		break;
	    case 10:
		_deserialize_setDocumentOwner(_xmlReader, _deserializationContext, _state);
		break;
	    case 11:
		_deserialize_removeDocumentUserPermission(_xmlReader, _deserializationContext, _state);
		break;
	    case 12:
		_deserialize_remove(_xmlReader, _deserializationContext, _state);
		break;
	    case 13:
		_deserialize_updateFolder(_xmlReader, _deserializationContext, _state);
		break;
	    case 14:
		_deserialize_getDocumentProperties(_xmlReader, _deserializationContext, _state);
		break;
	    case 15:
		_deserialize_createFolder(_xmlReader, _deserializationContext, _state);
		break;
	    case 16:
		_deserialize_getRoot(_xmlReader, _deserializationContext, _state);
		break;
	    case 17:
		_deserialize_getUserRoot(_xmlReader, _deserializationContext, _state);
		break;
	    case 18:
		_deserialize_getDocumentUserAccessControlList(_xmlReader, _deserializationContext, _state);
		break;
	    case 19:
		_deserialize_setDocumentUserPermission(_xmlReader, _deserializationContext, _state);
		break;
	    case 20:
		_deserialize_updateDocument(_xmlReader, _deserializationContext, _state);
		break;
	    case 21:
		_deserialize_getDocumentGroupAccessControlList(_xmlReader, _deserializationContext, _state);
		break;
	    case 22:
		_deserialize_getDocumentUploadForm(_xmlReader, _deserializationContext, _state);
		break;
	    case 23:
		_deserialize_findDocuments(_xmlReader, _deserializationContext, _state);
		break;
	    case 24:
		_deserialize_setDocumentDefaultGroupPermission(_xmlReader, _deserializationContext, _state);
		break;
	    case 25:
		_deserialize_removeDocumentGroupPermission(_xmlReader, _deserializationContext, _state);
		break;
	    case 26:
		_deserialize_move(_xmlReader, _deserializationContext, _state);
		break;
	    case 27:
		_deserialize_getPrivateRoot(_xmlReader, _deserializationContext, _state);
		break;
	    case 28:
		_deserialize_removeDocuments(_xmlReader, _deserializationContext, _state);
		break;
	    case 29:
		_deserialize_getPathSeparator(_xmlReader, _deserializationContext, _state);
		break;
	    // A code outside 0 to 29 means no deserializer matches. The call then fails with
	    // SenderException carrying the code as text rather than leaving the response body unset.
	    default:
		throw new com.sun.xml.rpc.client.SenderException("sender.response.unrecognizedOperation", java.lang.Integer.toString(_opcode));
        }
    }
    
    /**
     * Deserializes the setDocumentProperty response and stores it as the response body.
     */
    private void _deserialize_setDocumentProperty(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Calling deserialize on a serializer field that is still null throws NullPointerException. So
	// the field has to be assigned before the first response of this operation arrives. The QName
	// given is the element name the reader is expected to be on.
	java.lang.Object _response = ns1_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME);
		_body.setValue(_response);
		// This replaces the response body. The invoking method then reads it back with
		// getResponse().getBody().getValue() and casts it to its response struct.
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the getDocumentOwner response and stores it as the response body.
     */
    private void _deserialize_getDocumentOwner(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Reads the element named by the getDocumentOwner response QName. The same QName tags the
	// stored body block.
	java.lang.Object _response = ns1_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME);
		_body.setValue(_response);
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the getDocumentDefaultGroupPermission response and stores it as the response body.
     */
    private void _deserialize_getDocumentDefaultGroupPermission(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Same pattern as the other deserializers. The serializer and QName must both belong to
	// getDocumentDefaultGroupPermission (case 2).
	java.lang.Object _response = ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME);
		_body.setValue(_response);
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the getFolderContents response and stores it as the response body.
     */
    private void _deserialize_getFolderContents(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Serves case 3. The result may still be a SOAPDeserializationState, which the invoking method
	// unwraps.
	java.lang.Object _response = ns1_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer.deserialize(ns1_getFolderContents_getFolderContentsResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getFolderContents_getFolderContentsResponse_QNAME);
		_body.setValue(_response);
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the getPublicRoot response and stores it as the response body.
     */
    private void _deserialize_getPublicRoot(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Serves case 4. It reads the getPublicRoot response element with its literal serializer.
	java.lang.Object _response = ns1_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer.deserialize(ns1_getPublicRoot_getPublicRootResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getPublicRoot_getPublicRootResponse_QNAME);
		_body.setValue(_response);
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the getFolderDetails response and stores it as the response body.
     */
    private void _deserialize_getFolderDetails(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Serves case 5. It reads the getFolderDetails response element.
	java.lang.Object _response = ns1_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer.deserialize(ns1_getFolderDetails_getFolderDetailsResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getFolderDetails_getFolderDetailsResponse_QNAME);
		_body.setValue(_response);
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the getDocumentDownloadForm response and stores it as the response body.
     */
    private void _deserialize_getDocumentDownloadForm(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Serves case 6. It reads the getDocumentDownloadForm response element.
	java.lang.Object _response = ns1_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME);
		_body.setValue(_response);
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the setDocumentGroupPermission response and stores it as the response body.
     */
    private void _deserialize_setDocumentGroupPermission(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Serves case 7. It reads the setDocumentGroupPermission response element.
	java.lang.Object _response = ns1_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME);
		_body.setValue(_response);
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the getDocumentDetails response and stores it as the response body.
     */
    private void _deserialize_getDocumentDetails(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Serves case 8. It reads the getDocumentDetails response element.
	java.lang.Object _response = ns1_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME);
		_body.setValue(_response);
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the removeDocumentProperty response and stores it as the response body.
     */
    private void _deserialize_removeDocumentProperty(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Serves case 9. It reads the removeDocumentProperty response element.
	java.lang.Object _response = ns1_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer.deserialize(ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME);
		_body.setValue(_response);
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the setDocumentOwner response and stores it as the response body.
     */
    private void _deserialize_setDocumentOwner(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Serves case 10. It reads the setDocumentOwner response element.
	java.lang.Object _response = ns1_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME);
		_body.setValue(_response);
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the removeDocumentUserPermission response and stores it as the response body.
     */
    private void _deserialize_removeDocumentUserPermission(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Serves case 11. It reads the removeDocumentUserPermission response element.
	java.lang.Object _response = ns1_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME);
		_body.setValue(_response);
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the remove response and stores it as the response body.
     */
    private void _deserialize_remove(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Serves case 12. The element name here is removeResponse, not removeDocumentsResponse. Keep
	// the two operations apart when editing either.
	java.lang.Object _response = ns1_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer.deserialize(ns1_remove_removeResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_remove_removeResponse_QNAME);
		_body.setValue(_response);
		_state.getResponse().setBody(_body);
	
    }

}
