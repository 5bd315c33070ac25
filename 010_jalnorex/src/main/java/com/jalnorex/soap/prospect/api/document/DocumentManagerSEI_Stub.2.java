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
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentProperty_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentProperty_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentUserPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentOwner_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentOwner_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_ResponseStruct;
import com.jalnorex.soap.prospect.api.security.GroupPermission;
import com.jalnorex.soap.prospect.api.security.UserId;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;

/**
 * Client proxy for DocumentManagerSEI over SOAP. Every method follows the same steps: it builds a
 * request struct from the arguments and wraps it in a body block with the operation's QName and
 * serializer. It then sends the block to the configured endpoint and unwraps the reply struct.
 * Callers only ever see LocalizedException, RemoteException or an unchecked exception.
 */
public class DocumentManagerSEI_Stub
  extends StubBase
  implements DocumentManagerSEI
{
  /**
   * Each operation pairs a QName naming its body element in the browser namespace with a literal
   * serializer for its request struct. Both are set on the same body block, so they must stay
   * matched per operation.
   */
  private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");
  private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer;
  private static final QName ns1_getDocumentDetails_getDocumentDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer;
  private static final QName ns1_removeDocumentProperty_removeDocumentProperty_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");
  private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer;
  private static final QName ns1_setDocumentOwner_setDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwner");
  private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer;
  private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermission");
  private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer;
  private static final QName ns1_remove_remove_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
  private CombinedSerializer ns1_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer;
  private static final QName ns1_updateFolder_updateFolder_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");
  private CombinedSerializer ns1_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer;
  
  /**
   * Sends a group permission for a document. Nothing is returned, and only failures are reported.
   */
  public void setDocumentGroupPermission(DocumentId in0, GroupPermission in1)
    throws LocalizedException, RemoteException
  {
    try
    {
      // Each call gets a fresh sender state that holds its request and response, so nothing from
      // an earlier call is reused.
      StreamingSenderState _state = _start(_handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      // Each method in this class sets its own operation code, 7 through 13 in declaration order.
      // The code is set on the request before the body is attached.
      _request.setOperationCode(7);
      DocumentManagerSEI_setDocumentGroupPermission_RequestStruct _myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct = new DocumentManagerSEI_setDocumentGroupPermission_RequestStruct();
      // The numbered setters follow the parameter order. Swapping them changes which element each
      // argument is written to.
      _myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct.setDocumentId_1(in0);
      _myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct.setGroupPermission_2(in1);
      SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME);
      _bodyBlock.setValue(_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct);
      _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer);
      _request.setBody(_bodyBlock);
      
      // Every operation sends the same SOAPAction value. Within this class, only the body element
      // QName and the operation code tell the operations apart.
      _state.getMessageContext().setProperty("http.soap.action", "");
      // The endpoint address is read from the stub properties on every call. It must be set before
      // the first call, and a change applies from the next call on. A value that is not a String
      // fails the cast.
      _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      Object $result$ = null;
      InternalSOAPMessage _response = _state.getResponse();
      $result$ = _response.getBody().getValue();
      // The body value may be a SOAPDeserializationState instead of the struct itself, and
      // getInstance yields the finished object from it. In both branches, a reply of another type
      // fails the cast with a ClassCastException, which the last catch rethrows unchanged.
      if (($result$ instanceof SOAPDeserializationState)) {
        // This operation returns nothing. The reply struct is cast only so that a reply of the
        // wrong type still raises ClassCastException.
        DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct _myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct = (DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct)((SOAPDeserializationState)$result$).getInstance();
      } else {
        DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct _myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct = (DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct)$result$;
      }
    }
    catch (LocalizedException ex)
    {
      // Service faults declared by the interface reach the caller as LocalizedException itself,
      // not wrapped.
      throw ex;
    }
    catch (RemoteException ex)
    {
      Object detail = ex.detail;
      if ((detail instanceof HeaderFaultException)) {
        ((SOAPHeaderBlockInfo)((HeaderFaultException)detail).getObject()).getValue();
      }
      // A RemoteException is rethrown unchanged with its detail intact, whether or not that detail
      // is a header fault.
      throw ex;
    }
    catch (JAXRPCException ex)
    {
      // JAXRPCException is unchecked, so this catch must stay ahead of the Exception catch, whose
      // runtime branch would otherwise let it escape unwrapped. Here it becomes the
      // RemoteException the interface declares, and the message and cause are kept.
      throw new RemoteException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      // Unchecked exceptions other than JAXRPCException reach the caller unwrapped, such as a
      // failed cast of the reply. Only checked exceptions are wrapped in RemoteException.
      if ((ex instanceof RuntimeException)) {
        throw ((RuntimeException)ex);
      }
      throw new RemoteException(ex.getMessage(), ex);
    }
  }
  
  /**
   * Fetches a document's details. The two flags go out as Boolean_2 and Boolean_3 in that order,
   * and the service decides what they do.
   */
  public Document getDocumentDetails(DocumentId in0, boolean in1, boolean in2)
    throws LocalizedException, RemoteException
  {
    try
    {
      StreamingSenderState _state = _start(_handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      _request.setOperationCode(8);
      DocumentManagerSEI_getDocumentDetails_RequestStruct _myDocumentManagerSEI_getDocumentDetails_RequestStruct = new DocumentManagerSEI_getDocumentDetails_RequestStruct();
      _myDocumentManagerSEI_getDocumentDetails_RequestStruct.setDocumentId_1(in0);
      _myDocumentManagerSEI_getDocumentDetails_RequestStruct.setBoolean_2(in1);
      _myDocumentManagerSEI_getDocumentDetails_RequestStruct.setBoolean_3(in2);
      SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getDocumentDetails_getDocumentDetails_QNAME);
      _bodyBlock.setValue(_myDocumentManagerSEI_getDocumentDetails_RequestStruct);
      _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer);
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty("http.soap.action", "");
      _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      Object $result$ = null;
      InternalSOAPMessage _response = _state.getResponse();
      $result$ = _response.getBody().getValue();
      DocumentManagerSEI_getDocumentDetails_ResponseStruct _myDocumentManagerSEI_getDocumentDetails_ResponseStruct;
      if (($result$ instanceof SOAPDeserializationState)) {
        _myDocumentManagerSEI_getDocumentDetails_ResponseStruct = (DocumentManagerSEI_getDocumentDetails_ResponseStruct)((SOAPDeserializationState)$result$).getInstance();
      } else {
        _myDocumentManagerSEI_getDocumentDetails_ResponseStruct = (DocumentManagerSEI_getDocumentDetails_ResponseStruct)$result$;
      }
      // The Document is taken from the result field of the reply struct.
      return _myDocumentManagerSEI_getDocumentDetails_ResponseStruct.getResult();
    }
    catch (LocalizedException ex)
    {
      throw ex;
    }
    catch (RemoteException ex)
    {
      Object detail = ex.detail;
      if ((detail instanceof HeaderFaultException)) {
        ((SOAPHeaderBlockInfo)((HeaderFaultException)detail).getObject()).getValue();
      }
      throw ex;
    }
    catch (JAXRPCException ex)
    {
      throw new RemoteException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RuntimeException)) {
        throw ((RuntimeException)ex);
      }
      throw new RemoteException(ex.getMessage(), ex);
    }
  }
  
  /**
   * Removes the named property from a document. Nothing is returned, and only failures are
   * reported.
   */
  public void removeDocumentProperty(DocumentId in0, String in1)
    throws LocalizedException, RemoteException
  {
    try
    {
      StreamingSenderState _state = _start(_handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      _request.setOperationCode(9);
      DocumentManagerSEI_removeDocumentProperty_RequestStruct _myDocumentManagerSEI_removeDocumentProperty_RequestStruct = new DocumentManagerSEI_removeDocumentProperty_RequestStruct();
      _myDocumentManagerSEI_removeDocumentProperty_RequestStruct.setDocumentId_1(in0);
      _myDocumentManagerSEI_removeDocumentProperty_RequestStruct.setString_2(in1);
      SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_removeDocumentProperty_removeDocumentProperty_QNAME);
      _bodyBlock.setValue(_myDocumentManagerSEI_removeDocumentProperty_RequestStruct);
      _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer);
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty("http.soap.action", "");
      _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      Object $result$ = null;
      InternalSOAPMessage _response = _state.getResponse();
      $result$ = _response.getBody().getValue();
      if (($result$ instanceof SOAPDeserializationState)) {
        DocumentManagerSEI_removeDocumentProperty_ResponseStruct _myDocumentManagerSEI_removeDocumentProperty_ResponseStruct = (DocumentManagerSEI_removeDocumentProperty_ResponseStruct)((SOAPDeserializationState)$result$).getInstance();
      } else {
        DocumentManagerSEI_removeDocumentProperty_ResponseStruct _myDocumentManagerSEI_removeDocumentProperty_ResponseStruct = (DocumentManagerSEI_removeDocumentProperty_ResponseStruct)$result$;
      }
    }
    catch (LocalizedException ex)
    {
      throw ex;
    }
    catch (RemoteException ex)
    {
      Object detail = ex.detail;
      if ((detail instanceof HeaderFaultException)) {
        ((SOAPHeaderBlockInfo)((HeaderFaultException)detail).getObject()).getValue();
      }
      throw ex;
    }
    catch (JAXRPCException ex)
    {
      throw new RemoteException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RuntimeException)) {
        throw ((RuntimeException)ex);
      }
      throw new RemoteException(ex.getMessage(), ex);
    }
  }
  
  /**
   * Sets the owner of a document to the given user. Nothing is returned, and only failures are
   * reported.
   */
  public void setDocumentOwner(DocumentId in0, UserId in1)
    throws LocalizedException, RemoteException
  {
    try
    {
      StreamingSenderState _state = _start(_handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      _request.setOperationCode(10);
      DocumentManagerSEI_setDocumentOwner_RequestStruct _myDocumentManagerSEI_setDocumentOwner_RequestStruct = new DocumentManagerSEI_setDocumentOwner_RequestStruct();
      _myDocumentManagerSEI_setDocumentOwner_RequestStruct.setDocumentId_1(in0);
      _myDocumentManagerSEI_setDocumentOwner_RequestStruct.setUserId_2(in1);
      SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwner_QNAME);
      _bodyBlock.setValue(_myDocumentManagerSEI_setDocumentOwner_RequestStruct);
      _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer);
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty("http.soap.action", "");
      _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      Object $result$ = null;
      InternalSOAPMessage _response = _state.getResponse();
      $result$ = _response.getBody().getValue();
      if (($result$ instanceof SOAPDeserializationState)) {
        DocumentManagerSEI_setDocumentOwner_ResponseStruct _myDocumentManagerSEI_setDocumentOwner_ResponseStruct = (DocumentManagerSEI_setDocumentOwner_ResponseStruct)((SOAPDeserializationState)$result$).getInstance();
      } else {
        DocumentManagerSEI_setDocumentOwner_ResponseStruct _myDocumentManagerSEI_setDocumentOwner_ResponseStruct = (DocumentManagerSEI_setDocumentOwner_ResponseStruct)$result$;
      }
    }
    catch (LocalizedException ex)
    {
      throw ex;
    }
    catch (RemoteException ex)
    {
      Object detail = ex.detail;
      if ((detail instanceof HeaderFaultException)) {
        ((SOAPHeaderBlockInfo)((HeaderFaultException)detail).getObject()).getValue();
      }
      throw ex;
    }
    catch (JAXRPCException ex)
    {
      throw new RemoteException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RuntimeException)) {
        throw ((RuntimeException)ex);
      }
      throw new RemoteException(ex.getMessage(), ex);
    }
  }
  
  /**
   * Removes the given user's permission on a document. Nothing is returned, and only failures are
   * reported.
   */
  public void removeDocumentUserPermission(DocumentId in0, UserId in1)
    throws LocalizedException, RemoteException
  {
    try
    {
      StreamingSenderState _state = _start(_handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      _request.setOperationCode(11);
      DocumentManagerSEI_removeDocumentUserPermission_RequestStruct _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct = new DocumentManagerSEI_removeDocumentUserPermission_RequestStruct();
      _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct.setDocumentId_1(in0);
      _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct.setUserId_2(in1);
      SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME);
      _bodyBlock.setValue(_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct);
      _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer);
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty("http.soap.action", "");
      _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      Object $result$ = null;
      InternalSOAPMessage _response = _state.getResponse();
      $result$ = _response.getBody().getValue();
      if (($result$ instanceof SOAPDeserializationState)) {
        DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct _myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct = (DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct)((SOAPDeserializationState)$result$).getInstance();
      } else {
        DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct _myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct = (DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct)$result$;
      }
    }
    catch (LocalizedException ex)
    {
      throw ex;
    }
    catch (RemoteException ex)
    {
      Object detail = ex.detail;
      if ((detail instanceof HeaderFaultException)) {
        ((SOAPHeaderBlockInfo)((HeaderFaultException)detail).getObject()).getValue();
      }
      throw ex;
    }
    catch (JAXRPCException ex)
    {
      throw new RemoteException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RuntimeException)) {
        throw ((RuntimeException)ex);
      }
      throw new RemoteException(ex.getMessage(), ex);
    }
  }
  
  /**
   * Removes a document and returns the service's boolean answer from the reply.
   */
  public boolean remove(DocumentId in0)
    throws LocalizedException, RemoteException
  {
    try
    {
      StreamingSenderState _state = _start(_handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      _request.setOperationCode(12);
      DocumentManagerSEI_remove_RequestStruct _myDocumentManagerSEI_remove_RequestStruct = new DocumentManagerSEI_remove_RequestStruct();
      _myDocumentManagerSEI_remove_RequestStruct.setDocumentId_1(in0);
      SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_remove_remove_QNAME);
      _bodyBlock.setValue(_myDocumentManagerSEI_remove_RequestStruct);
      _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer);
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty("http.soap.action", "");
      _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      Object $result$ = null;
      InternalSOAPMessage _response = _state.getResponse();
      $result$ = _response.getBody().getValue();
      DocumentManagerSEI_remove_ResponseStruct _myDocumentManagerSEI_remove_ResponseStruct;
      if (($result$ instanceof SOAPDeserializationState)) {
        _myDocumentManagerSEI_remove_ResponseStruct = (DocumentManagerSEI_remove_ResponseStruct)((SOAPDeserializationState)$result$).getInstance();
      } else {
        _myDocumentManagerSEI_remove_ResponseStruct = (DocumentManagerSEI_remove_ResponseStruct)$result$;
      }
      // Boolean reply fields are read through an is-getter rather than getResult.
      return _myDocumentManagerSEI_remove_ResponseStruct.isResult();
    }
    catch (LocalizedException ex)
    {
      throw ex;
    }
    catch (RemoteException ex)
    {
      Object detail = ex.detail;
      if ((detail instanceof HeaderFaultException)) {
        ((SOAPHeaderBlockInfo)((HeaderFaultException)detail).getObject()).getValue();
      }
      throw ex;
    }
    catch (JAXRPCException ex)
    {
      throw new RemoteException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RuntimeException)) {
        throw ((RuntimeException)ex);
      }
      throw new RemoteException(ex.getMessage(), ex);
    }
  }
  
  /**
   * Updates a folder. The flags go out as Boolean_2 and Boolean_3, and the returned Folder is read
   * from the reply struct.
   */
  public Folder updateFolder(Folder in0, boolean in1, boolean in2)
    throws LocalizedException, RemoteException
  {
    try
    {
      StreamingSenderState _state = _start(_handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      _request.setOperationCode(13);
      DocumentManagerSEI_updateFolder_RequestStruct _myDocumentManagerSEI_updateFolder_RequestStruct = new DocumentManagerSEI_updateFolder_RequestStruct();
      _myDocumentManagerSEI_updateFolder_RequestStruct.setFolder_1(in0);
      _myDocumentManagerSEI_updateFolder_RequestStruct.setBoolean_2(in1);
      _myDocumentManagerSEI_updateFolder_RequestStruct.setBoolean_3(in2);
      SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_updateFolder_updateFolder_QNAME);
      _bodyBlock.setValue(_myDocumentManagerSEI_updateFolder_RequestStruct);
      _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer);
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty("http.soap.action", "");
      _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      Object $result$ = null;
      InternalSOAPMessage _response = _state.getResponse();
      $result$ = _response.getBody().getValue();
      DocumentManagerSEI_updateFolder_ResponseStruct _myDocumentManagerSEI_updateFolder_ResponseStruct;
      if (($result$ instanceof SOAPDeserializationState)) {
        _myDocumentManagerSEI_updateFolder_ResponseStruct = (DocumentManagerSEI_updateFolder_ResponseStruct)((SOAPDeserializationState)$result$).getInstance();
      } else {
        _myDocumentManagerSEI_updateFolder_ResponseStruct = (DocumentManagerSEI_updateFolder_ResponseStruct)$result$;
      }
      // The Folder returned is the one in the reply, not the in0 argument.
      return _myDocumentManagerSEI_updateFolder_ResponseStruct.getResult();
    }
    catch (LocalizedException ex)
    {
      throw ex;
    }
    catch (RemoteException ex)
    {
      Object detail = ex.detail;
      if ((detail instanceof HeaderFaultException)) {
        ((SOAPHeaderBlockInfo)((HeaderFaultException)detail).getObject()).getValue();
      }
      throw ex;
    }
    catch (JAXRPCException ex)
    {
      throw new RemoteException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      if ((ex instanceof RuntimeException)) {
        throw ((RuntimeException)ex);
      }
      throw new RemoteException(ex.getMessage(), ex);
    }
  }
}
