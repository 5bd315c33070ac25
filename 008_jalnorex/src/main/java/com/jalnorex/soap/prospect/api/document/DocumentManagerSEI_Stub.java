package com.jalnorex.soap.prospect.api.document;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.InternalSOAPMessage;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo;
import com.sun.xml.rpc.util.HeaderFaultException;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_findDocuments_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_findDocuments_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderContents_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderContents_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPrivateRoot_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPrivateRoot_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_move_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_move_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentUserPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentOwner_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentOwner_ResponseStruct;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerChain;

/**
 * Stub class that sends document manager SOAP requests. Each operation
 * method (find, folder listing, default permission, private root, move,
 * permission removal and owner change) builds its request, sends it and
 * unpacks the response.
 */
public class DocumentManagerSEI_Stub
           extends StubBase
           implements DocumentManagerSEI {

    /**
     * Every operation uses one QName for its body element, all in the same namespace, and each is
     * paired with a literal serializer field for its request struct. The name and the serializer
     * must stay in step when an operation is renamed.
     */
    private static final QName ns1_findDocuments_findDocuments_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "findDocuments");
    private CombinedSerializer ns1_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer;
    private static final QName ns1_getFolderContents_getFolderContents_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getFolderContents");
    private CombinedSerializer ns1_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer;
    private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentDefaultGroupPermission");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
    private static final QName ns1_getPrivateRoot_getPrivateRoot_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getPrivateRoot");
    private CombinedSerializer ns1_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer;
    private static final QName ns1_move_move_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "move");
    private CombinedSerializer ns1_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer;
    private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeDocumentUserPermission");
    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer;
    private static final QName ns1_setDocumentOwner_setDocumentOwner_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "setDocumentOwner");
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer;

    /**
     * The handler chain passed here runs on each request and response through _start and _send.
     * The endpoint address is given an initial value that callers replace through the endpoint
     * address property before sending.
     */
    public DocumentManagerSEI_Stub(HandlerChain handlerChain) {
       super(handlerChain);
       _setProperty(ENDPOINT_ADDRESS_PROPERTY, "REPLACE_WITH_ACTUAL_URL");
    }

    /**
     * Runs a document search. The criteria, a document id and three flags are sent in one request,
     * and the DocumentArray from the reply is returned.
     */
    public com.jalnorex.soap.prospect.api.document.DocumentArray findDocuments(com.jalnorex.soap.prospect.api.document.DocumentSearchCriteria arg1, com.jalnorex.soap.prospect.api.document.DocumentId arg2, boolean arg3, boolean arg4, boolean arg5) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Each operation carries its own fixed code, 0 for this one up to 6 for
            // setDocumentOwner, in the order the methods appear. A new operation needs an unused
            // number, and existing numbers must not shift, so each code keeps naming the same
            // operation.
            _request.setOperationCode(0);

    	    // Arguments go into the request struct in declaration order. The numeric suffix on
    	    // each setter gives the position of that argument in the operation, so arg1 through
    	    // arg5 map to fields 1 through 5.
    	    DocumentManagerSEI_findDocuments_RequestStruct _myDocumentManagerSEI_findDocuments_RequestStruct = new DocumentManagerSEI_findDocuments_RequestStruct();
    	    _myDocumentManagerSEI_findDocuments_RequestStruct.setDocumentSearchCriteria_1(arg1);
    	    _myDocumentManagerSEI_findDocuments_RequestStruct.setDocumentId_2(arg2);
    	    _myDocumentManagerSEI_findDocuments_RequestStruct.setBoolean_3(arg3);
    	    _myDocumentManagerSEI_findDocuments_RequestStruct.setBoolean_4(arg4);
    	    _myDocumentManagerSEI_findDocuments_RequestStruct.setBoolean_5(arg5);
    	    // The body element is named by this operation's QName in the browser namespace. It
    	    // must match the element the service expects for findDocuments, and the literal
    	    // serializer set next writes the struct's fields inside it.
    	    SOAPBlockInfo _myDocumentManagerSEI_findDocuments_RequestStruct_BlockInfo = new SOAPBlockInfo(ns1_findDocuments_findDocuments_QNAME);
    	    _myDocumentManagerSEI_findDocuments_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_findDocuments_RequestStruct);
    	    _myDocumentManagerSEI_findDocuments_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer);
    	    _request.setBody(_myDocumentManagerSEI_findDocuments_RequestStruct_BlockInfo);

            // The SOAPAction HTTP header is sent empty for every operation. The server tells
            // operations apart by the body element's qualified name, not by this header.
            _state.getMessageContext().setProperty("http.soap.action", ""
            );
            // The endpoint is read from the stub property on every call. A value set with
            // _setProperty after construction therefore applies to later calls.
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();

            Object result = null;
            result = _response.getBody().getValue();

            DocumentManagerSEI_findDocuments_ResponseStruct _myDocumentManagerSEI_findDocuments_ResponseStruct = null;
            // The body value may still be wrapped in a deserialization state, for example when the
            // body referred to objects that were resolved later. The finished instance is then
            // taken from the state; otherwise the value is already the response struct. Either
            // cast fails with a ClassCastException if the reply holds another type, and that
            // exception leaves through the RuntimeException branch below.
            if(result instanceof SOAPDeserializationState){
                _myDocumentManagerSEI_findDocuments_ResponseStruct = (DocumentManagerSEI_findDocuments_ResponseStruct)((SOAPDeserializationState)result).getInstance();
            }
            else{
                _myDocumentManagerSEI_findDocuments_ResponseStruct = (DocumentManagerSEI_findDocuments_ResponseStruct)result;
            }

            // The response struct is dereferenced without a null check, so a body with no value
            // ends in a NullPointerException here.
            return (_myDocumentManagerSEI_findDocuments_ResponseStruct.getResult());
        } catch(com.jalnorex.soap.common.exception.LocalizedException e){
            throw e;
        } catch(RemoteException e) {
            // A fault raised from a SOAP header carries the header block as its detail. The
            // block's value is read here, and the original RemoteException is then rethrown
            // unchanged in either case.
            if(e.detail instanceof HeaderFaultException){
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo)
                ((HeaderFaultException)e.detail).getObject();
                Object obj = headerInfo.getValue();
            }
                throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            // Any other runtime exception goes out unchanged. Only checked exceptions the method
            // does not declare are wrapped in a RemoteException, so the throws clause still holds.
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Lists the documents in the folder named by arg1. It follows the same request, send and
     * unwrap steps as findDocuments, with operation code 1.
     */
    public com.jalnorex.soap.prospect.api.document.DocumentArray getFolderContents(com.jalnorex.soap.prospect.api.document.DocumentId arg1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(1);

    	    DocumentManagerSEI_getFolderContents_RequestStruct _myDocumentManagerSEI_getFolderContents_RequestStruct = new DocumentManagerSEI_getFolderContents_RequestStruct();
    	    _myDocumentManagerSEI_getFolderContents_RequestStruct.setDocumentId_1(arg1);
    	    SOAPBlockInfo _myDocumentManagerSEI_getFolderContents_RequestStruct_BlockInfo = new SOAPBlockInfo(ns1_getFolderContents_getFolderContents_QNAME);
    	    _myDocumentManagerSEI_getFolderContents_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_getFolderContents_RequestStruct);
    	    _myDocumentManagerSEI_getFolderContents_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer);
    	    _request.setBody(_myDocumentManagerSEI_getFolderContents_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", ""
            );
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();

            Object result = null;
            result = _response.getBody().getValue();

            DocumentManagerSEI_getFolderContents_ResponseStruct _myDocumentManagerSEI_getFolderContents_ResponseStruct = null;
            if(result instanceof SOAPDeserializationState){
                _myDocumentManagerSEI_getFolderContents_ResponseStruct = (DocumentManagerSEI_getFolderContents_ResponseStruct)((SOAPDeserializationState)result).getInstance();
            }
            else{
                _myDocumentManagerSEI_getFolderContents_ResponseStruct = (DocumentManagerSEI_getFolderContents_ResponseStruct)result;
            }

            return (_myDocumentManagerSEI_getFolderContents_ResponseStruct.getResult());
        } catch(com.jalnorex.soap.common.exception.LocalizedException e){
            throw e;
        } catch(RemoteException e) {
            if(e.detail instanceof HeaderFaultException){
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo)
                ((HeaderFaultException)e.detail).getObject();
                Object obj = headerInfo.getValue();
            }
                throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Fetches the default group permission of the given document, using operation code 2.
     */
    public com.jalnorex.soap.prospect.api.security.GroupPermission getDocumentDefaultGroupPermission(com.jalnorex.soap.prospect.api.document.DocumentId arg1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(2);

    	    DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct _myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct = new DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct();
    	    _myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct.setDocumentId_1(arg1);
    	    SOAPBlockInfo _myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_BlockInfo = new SOAPBlockInfo(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME);
    	    _myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct);
    	    _myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer);
    	    _request.setBody(_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", ""
            );
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();

            Object result = null;
            result = _response.getBody().getValue();

            DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct _myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct = null;
            if(result instanceof SOAPDeserializationState){
                _myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct = (DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct)((SOAPDeserializationState)result).getInstance();
            }
            else{
                _myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct = (DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct)result;
            }

            return (_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct.getResult());
        } catch(com.jalnorex.soap.common.exception.LocalizedException e){
            throw e;
        } catch(RemoteException e) {
            if(e.detail instanceof HeaderFaultException){
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo)
                ((HeaderFaultException)e.detail).getObject();
                Object obj = headerInfo.getValue();
            }
                throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Takes no arguments. An empty request struct is still sent so the body holds the
     * getPrivateRoot element, and the call uses operation code 3.
     */
    public com.jalnorex.soap.prospect.api.document.Folder getPrivateRoot() throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(3);

    	    // The struct has no fields, but the element it produces is what identifies the
    	    // operation to the server.
    	    DocumentManagerSEI_getPrivateRoot_RequestStruct _myDocumentManagerSEI_getPrivateRoot_RequestStruct = new DocumentManagerSEI_getPrivateRoot_RequestStruct();
    	    SOAPBlockInfo _myDocumentManagerSEI_getPrivateRoot_RequestStruct_BlockInfo = new SOAPBlockInfo(ns1_getPrivateRoot_getPrivateRoot_QNAME);
    	    _myDocumentManagerSEI_getPrivateRoot_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_getPrivateRoot_RequestStruct);
    	    _myDocumentManagerSEI_getPrivateRoot_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer);
    	    _request.setBody(_myDocumentManagerSEI_getPrivateRoot_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", ""
            );
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();

            Object result = null;
            result = _response.getBody().getValue();

            DocumentManagerSEI_getPrivateRoot_ResponseStruct _myDocumentManagerSEI_getPrivateRoot_ResponseStruct = null;
            if(result instanceof SOAPDeserializationState){
                _myDocumentManagerSEI_getPrivateRoot_ResponseStruct = (DocumentManagerSEI_getPrivateRoot_ResponseStruct)((SOAPDeserializationState)result).getInstance();
            }
            else{
                _myDocumentManagerSEI_getPrivateRoot_ResponseStruct = (DocumentManagerSEI_getPrivateRoot_ResponseStruct)result;
            }

            return (_myDocumentManagerSEI_getPrivateRoot_ResponseStruct.getResult());
        } catch(com.jalnorex.soap.common.exception.LocalizedException e){
            throw e;
        } catch(RemoteException e) {
            if(e.detail instanceof HeaderFaultException){
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo)
                ((HeaderFaultException)e.detail).getObject();
                Object obj = headerInfo.getValue();
            }
                throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends both document ids in argument order, using operation code 4.
     */
    public void move(com.jalnorex.soap.prospect.api.document.DocumentId arg1, com.jalnorex.soap.prospect.api.document.DocumentId arg2) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(4);

    	    DocumentManagerSEI_move_RequestStruct _myDocumentManagerSEI_move_RequestStruct = new DocumentManagerSEI_move_RequestStruct();
    	    _myDocumentManagerSEI_move_RequestStruct.setDocumentId_1(arg1);
    	    _myDocumentManagerSEI_move_RequestStruct.setDocumentId_2(arg2);
    	    SOAPBlockInfo _myDocumentManagerSEI_move_RequestStruct_BlockInfo = new SOAPBlockInfo(ns1_move_move_QNAME);
    	    _myDocumentManagerSEI_move_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_move_RequestStruct);
    	    _myDocumentManagerSEI_move_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer);
    	    _request.setBody(_myDocumentManagerSEI_move_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", ""
            );
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();

            Object result = null;
            result = _response.getBody().getValue();

    	    // The reply is still unwrapped and cast even though nothing is returned. A reply of
    	    // the wrong type therefore still fails here with a ClassCastException.
    	    DocumentManagerSEI_move_ResponseStruct _myDocumentManagerSEI_move_ResponseStruct = null;
            if(result instanceof SOAPDeserializationState){
                _myDocumentManagerSEI_move_ResponseStruct = (DocumentManagerSEI_move_ResponseStruct)((SOAPDeserializationState)result).getInstance();
            }
            else{
                _myDocumentManagerSEI_move_ResponseStruct = (DocumentManagerSEI_move_ResponseStruct)result;
            }

            return;
        } catch(com.jalnorex.soap.common.exception.LocalizedException e){
            throw e;
        } catch(RemoteException e) {
            if(e.detail instanceof HeaderFaultException){
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo)
                ((HeaderFaultException)e.detail).getObject();
                Object obj = headerInfo.getValue();
            }
                throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Removes the given user's permission on the given document, using operation code 5. Like
     * move, it returns nothing but still checks the reply type.
     */
    public void removeDocumentUserPermission(com.jalnorex.soap.prospect.api.document.DocumentId arg1, com.jalnorex.soap.prospect.api.security.UserId arg2) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(5);

    	    DocumentManagerSEI_removeDocumentUserPermission_RequestStruct _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct = new DocumentManagerSEI_removeDocumentUserPermission_RequestStruct();
    	    _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct.setDocumentId_1(arg1);
    	    _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct.setUserId_2(arg2);
    	    SOAPBlockInfo _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_BlockInfo = new SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME);
    	    _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct);
    	    _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer);
    	    _request.setBody(_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", ""
            );
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();

            Object result = null;
            result = _response.getBody().getValue();

    	    DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct _myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct = null;
            if(result instanceof SOAPDeserializationState){
                _myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct = (DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct)((SOAPDeserializationState)result).getInstance();
            }
            else{
                _myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct = (DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct)result;
            }

            return;
        } catch(com.jalnorex.soap.common.exception.LocalizedException e){
            throw e;
        } catch(RemoteException e) {
            if(e.detail instanceof HeaderFaultException){
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo)
                ((HeaderFaultException)e.detail).getObject();
                Object obj = headerInfo.getValue();
            }
                throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Makes the user in arg2 the owner of the document in arg1, using operation code 6. The reply
     * is checked as in move and nothing is returned.
     */
    public void setDocumentOwner(com.jalnorex.soap.prospect.api.document.DocumentId arg1, com.jalnorex.soap.prospect.api.security.UserId arg2) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            _request.setOperationCode(6);

    	    DocumentManagerSEI_setDocumentOwner_RequestStruct _myDocumentManagerSEI_setDocumentOwner_RequestStruct = new DocumentManagerSEI_setDocumentOwner_RequestStruct();
    	    _myDocumentManagerSEI_setDocumentOwner_RequestStruct.setDocumentId_1(arg1);
    	    _myDocumentManagerSEI_setDocumentOwner_RequestStruct.setUserId_2(arg2);
    	    SOAPBlockInfo _myDocumentManagerSEI_setDocumentOwner_RequestStruct_BlockInfo = new SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwner_QNAME);
    	    _myDocumentManagerSEI_setDocumentOwner_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_setDocumentOwner_RequestStruct);
    	    _myDocumentManagerSEI_setDocumentOwner_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer);
    	    _request.setBody(_myDocumentManagerSEI_setDocumentOwner_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", ""
            );
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();

            Object result = null;
            result = _response.getBody().getValue();

    	    DocumentManagerSEI_setDocumentOwner_ResponseStruct _myDocumentManagerSEI_setDocumentOwner_ResponseStruct = null;
            if(result instanceof SOAPDeserializationState){
                _myDocumentManagerSEI_setDocumentOwner_ResponseStruct = (DocumentManagerSEI_setDocumentOwner_ResponseStruct)((SOAPDeserializationState)result).getInstance();
            }
            else{
                _myDocumentManagerSEI_setDocumentOwner_ResponseStruct = (DocumentManagerSEI_setDocumentOwner_ResponseStruct)result;
            }

            return;
        } catch(com.jalnorex.soap.common.exception.LocalizedException e){
            throw e;
        } catch(RemoteException e) {
            if(e.detail instanceof HeaderFaultException){
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo)
                ((HeaderFaultException)e.detail).getObject();
                Object obj = headerInfo.getValue();
            }
                throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RemoteException(e.getMessage(), e);
        }
    }
}
