package com.jalnorex.soap.prospect.api.document;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.InternalSOAPMessage;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo;

// SOAP stub operations that send document-management requests and read their responses.
public class DocumentManagerSEI_Stub extends StubBase implements DocumentManagerSEI
{
	/**
	 * Element name of the removeDocuments request body. It has to match the name the service
	 * expects for this operation.
	 */
	private final static javax.xml.namespace.QName ns1_removeDocuments_removeDocuments_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocuments");
	/**
	 * Literal serializer for the removeDocuments request struct, set on the body block at each
	 * call.
	 */
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer;
	
	private final static javax.xml.namespace.QName ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadForm");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer;
	
	private final static javax.xml.namespace.QName ns1_getRoot_getRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getRoot");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer;
	
	private final static javax.xml.namespace.QName ns1_getPublicRoot_getPublicRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer;
	
	private final static javax.xml.namespace.QName ns1_updateFolder_updateFolder_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer;
	
	private final static javax.xml.namespace.QName ns1_remove_remove_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer;
	
	private final static javax.xml.namespace.QName ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer;
	
	private final static javax.xml.namespace.QName ns1_setDocumentProperty_setDocumentProperty_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentProperty");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer;
	

	/**
	 * Sends the given document id array and returns the array the service sends back in its
	 * response.
	 */
	public com.jalnorex.soap.prospect.api.document.DocumentIdArray removeDocuments(com.jalnorex.soap.prospect.api.document.DocumentIdArray arrayOfDocumentId)throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			// _start opens the call state through the stub's handler chain, so the handlers see
			// the request before it is sent.
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			// Each operation has its own code in this stub, running from 7 here to 14 for
			// setDocumentProperty. The code must match the body element and serializer set below,
			// so copying a method means changing all three together.
			_request.setOperationCode(7);
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_RequestStruct _myDocumentManagerSEI_removeDocuments_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_RequestStruct();
			// The request struct numbers its fields by parameter position (_1, _2, ...), so the
			// setters must follow the order of the method's parameters.
			_myDocumentManagerSEI_removeDocuments_RequestStruct.setArrayOfDocumentId_1(arrayOfDocumentId);
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_removeDocuments_removeDocuments_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_removeDocuments_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			// The SOAP action header is always sent empty. The element name of the body block, not
			// this header, tells the operations apart.
			_state.getMessageContext().setProperty("http.soap.action", "");
			// The endpoint is read from the stub's standard address property at each call, so
			// changing that property affects every call that follows. The value must be a String
			// or the cast throws.
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			// The response body is read only after _send returns. A fault from the service comes
			// back as an exception and never reaches this line.
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_ResponseStruct _myDocumentManagerSEI_removeDocuments_ResponseStruct;
			// The body value is either a SOAPDeserializationState, when the deserializer has not
			// yet resolved the object, or the response struct itself; both branches end with the
			// same struct type, and any other type fails the cast with a ClassCastException.
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_removeDocuments_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_removeDocuments_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_ResponseStruct)obj;
			}
			// The result is returned as the struct holds it; a missing result in the response
			// comes back to the caller as null.
			ret = _myDocumentManagerSEI_removeDocuments_ResponseStruct.getResult();
			return (com.jalnorex.soap.prospect.api.document.DocumentIdArray)ret;
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			// A header fault carries its SOAPHeaderBlockInfo inside the exception detail. Whatever
			// that block holds, the RemoteException itself is rethrown unchanged.
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}
	
	/**
	 * Asks the service for the HTTP form used to download one document and returns that form as
	 * sent.
	 */
	public com.jalnorex.soap.prospect.api.document.DocumentDownloadHttpForm getDocumentDownloadForm(com.jalnorex.soap.prospect.api.document.DocumentId documentId)throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			// Operation code 8; must stay in step with the getDocumentDownloadForm element name
			// and serializer.
			_request.setOperationCode(8);
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_RequestStruct _myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_RequestStruct();
			_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct.setDocumentId_1(documentId);
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct _myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct;
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct)obj;
			}
			ret = _myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct.getResult();
			return (com.jalnorex.soap.prospect.api.document.DocumentDownloadHttpForm)ret;
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}
	
	/**
	 * Takes no arguments, so the request struct is sent with no fields set. Returns the folder
	 * from the response.
	 */
	public com.jalnorex.soap.prospect.api.document.Folder getRoot()throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			_request.setOperationCode(9);
			// The struct is still sent when it is empty, because the body element's name is what
			// identifies the call.
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_RequestStruct _myDocumentManagerSEI_getRoot_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_RequestStruct();
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_getRoot_getRoot_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_getRoot_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct _myDocumentManagerSEI_getRoot_ResponseStruct;
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_getRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_getRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct)obj;
			}
			ret = _myDocumentManagerSEI_getRoot_ResponseStruct.getResult();
			return (com.jalnorex.soap.prospect.api.document.Folder)ret;
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}
	
	/**
	 * Same steps as getRoot, but uses operation code 10 and the getPublicRoot element.
	 */
	public com.jalnorex.soap.prospect.api.document.Folder getPublicRoot()throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			_request.setOperationCode(10);
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_RequestStruct _myDocumentManagerSEI_getPublicRoot_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_RequestStruct();
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_getPublicRoot_getPublicRoot_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_getPublicRoot_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_ResponseStruct _myDocumentManagerSEI_getPublicRoot_ResponseStruct;
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_getPublicRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_getPublicRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_ResponseStruct)obj;
			}
			ret = _myDocumentManagerSEI_getPublicRoot_ResponseStruct.getResult();
			return (com.jalnorex.soap.prospect.api.document.Folder)ret;
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}
	
	/**
	 * The two flags are sent as given, as the struct's second and third fields. The folder
	 * returned is the one the service sends back, not the object passed in.
	 */
	public com.jalnorex.soap.prospect.api.document.Folder updateFolder(com.jalnorex.soap.prospect.api.document.Folder folder, boolean propagate, boolean override)throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			// Operation code 11, matched with the updateFolder body element below.
			_request.setOperationCode(11);
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_RequestStruct _myDocumentManagerSEI_updateFolder_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_RequestStruct();
			_myDocumentManagerSEI_updateFolder_RequestStruct.setFolder_1(folder);
			// propagate goes into field 2 and override into field 3; swapping these setters would
			// swap the meaning on the wire.
			_myDocumentManagerSEI_updateFolder_RequestStruct.setBoolean_2(propagate);
			_myDocumentManagerSEI_updateFolder_RequestStruct.setBoolean_3(override);
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_updateFolder_updateFolder_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_updateFolder_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_ResponseStruct _myDocumentManagerSEI_updateFolder_ResponseStruct;
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_updateFolder_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_updateFolder_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_ResponseStruct)obj;
			}
			ret = _myDocumentManagerSEI_updateFolder_ResponseStruct.getResult();
			return (com.jalnorex.soap.prospect.api.document.Folder)ret;
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}
	
	/**
	 * Returns the boolean result the service reports for removing the document.
	 */
	public boolean remove(com.jalnorex.soap.prospect.api.document.DocumentId id)throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			// Operation code 12, matched with the remove body element below.
			_request.setOperationCode(12);
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_RequestStruct _myDocumentManagerSEI_remove_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_RequestStruct();
			_myDocumentManagerSEI_remove_RequestStruct.setDocumentId_1(id);
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_remove_remove_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_remove_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_ResponseStruct _myDocumentManagerSEI_remove_ResponseStruct;
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_remove_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_remove_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_ResponseStruct)obj;
			}
			// The primitive result is boxed only so it can go through the shared Object ret
			// variable, then unboxed again on return.
			ret = Boolean.valueOf(_myDocumentManagerSEI_remove_ResponseStruct.isResult());
			return ((Boolean)ret).booleanValue();
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}
	
	/**
	 * Nothing is returned. The response is still read and cast, so a body of the wrong type still
	 * ends the call with a ClassCastException.
	 */
	public void setDocumentUserPermission(com.jalnorex.soap.prospect.api.document.DocumentId documentId, com.jalnorex.soap.prospect.api.security.UserPermission permission)throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			_request.setOperationCode(13);
			// Document id goes into field 1 and permission into field 2, in parameter order.
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_RequestStruct _myDocumentManagerSEI_setDocumentUserPermission_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_RequestStruct();
			_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct.setDocumentId_1(documentId);
			_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct.setUserPermission_2(permission);
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct _myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct;
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct)obj;
			}
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}
	
	/**
	 * Works like setDocumentUserPermission: it sends the document id and the property, and returns
	 * nothing once the response struct has been cast.
	 */
	public void setDocumentProperty(com.jalnorex.soap.prospect.api.document.DocumentId documentId, com.jalnorex.soap.prospect.api.document.DocumentProperty property)throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			_request.setOperationCode(14);
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_RequestStruct _myDocumentManagerSEI_setDocumentProperty_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_RequestStruct();
			_myDocumentManagerSEI_setDocumentProperty_RequestStruct.setDocumentId_1(documentId);
			// The property goes into field 2, after the document id in field 1.
			_myDocumentManagerSEI_setDocumentProperty_RequestStruct.setDocumentProperty_2(property);
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_setDocumentProperty_setDocumentProperty_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_setDocumentProperty_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_ResponseStruct _myDocumentManagerSEI_setDocumentProperty_ResponseStruct;
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_setDocumentProperty_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_setDocumentProperty_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_ResponseStruct)obj;
			}
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}
	
}
