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
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentOwner_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentOwner_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderContents_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderContents_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderDetails_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderDetails_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_ResponseStruct;
import com.jalnorex.soap.prospect.api.security.GroupPermission;
import com.jalnorex.soap.prospect.api.security.UserId;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerChain;

/**
 * Client stub for the document manager service. Holds the client-side
 * operations for setting a document property, reading document owner and
 * permissions, listing folders, and fetching download forms, each of which
 * builds a request, sends it, and unwraps the response.
 */
public class DocumentManagerSEI_Stub extends StubBase implements DocumentManagerSEI {
  /**
   * Element name for each request body, paired with the literal serializer field declared after
   * it. All operations share one namespace, and the local part must match the operation's element
   * name exactly.
   */
  private static final QName ns1_setDocumentProperty_setDocumentProperty_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentProperty");
  private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer;
  private static final QName ns1_getDocumentOwner_getDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer;
  private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermission");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
  private static final QName ns1_getFolderContents_getFolderContents_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContents");
  private CombinedSerializer ns1_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer;
  private static final QName ns1_getPublicRoot_getPublicRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");
  private CombinedSerializer ns1_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer;
  private static final QName ns1_getFolderDetails_getFolderDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
  private CombinedSerializer ns1_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer;
  private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadForm");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer;

  /**
   * Creates the stub with the given handler chain and a placeholder endpoint address.
   */
  public DocumentManagerSEI_Stub(HandlerChain handlerChain) {
    super(handlerChain);
    // Every call reads this property at send time. The real address must be set through
    // _setProperty before the first call, and a later change applies from the next call on.
    _setProperty("javax.xml.rpc.service.endpoint.address", "REPLACE_WITH_ACTUAL_URL");
  }

  /**
   * Sends documentId_1 and documentProperty_2 together in one body element. A LocalizedException
   * from the service reaches the caller unchanged, and other checked failures arrive as
   * RemoteException.
   */
  public void setDocumentProperty(DocumentId documentId_1,DocumentProperty documentProperty_2) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException
  {
    try{
    // Starts a new sender state through the handler chain. The request and response for this call
    // live only in this local state, never in fields of the stub.
    StreamingSenderState _state = _start(_handlerChain);
    InternalSOAPMessage _request = _state.getRequest();
    // Each operation sets its own code, 0 to 6 in the order of the methods here. Keep the codes
    // distinct when adding or reordering operations.
    _request.setOperationCode(0);
    DocumentManagerSEI_setDocumentProperty_RequestStruct _myDocumentManagerSEI_setDocumentProperty_RequestStruct = new DocumentManagerSEI_setDocumentProperty_RequestStruct();
    _myDocumentManagerSEI_setDocumentProperty_RequestStruct.setDocumentId_1(documentId_1);
    _myDocumentManagerSEI_setDocumentProperty_RequestStruct.setDocumentProperty_2(documentProperty_2);
    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_setDocumentProperty_setDocumentProperty_QNAME);
    _bodyBlock.setValue(_myDocumentManagerSEI_setDocumentProperty_RequestStruct);
    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer);
    _request.setBody(_bodyBlock);
    // Set on every call rather than once, since each call works on the message context of its own
    // sender state.
    _state.getMessageContext().setProperty("http.soap.action", "");
    // The cast expects the address property to hold a String. Any other type fails here with a
    // ClassCastException, which the generic clause rethrows unchanged.
    _send((java.lang.String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
    DocumentManagerSEI_setDocumentProperty_ResponseStruct _result = null;
    SOAPBlockInfo _responseBlock = _state.getResponse().getBody();
    Object _responseObj = _responseBlock.getValue();
    // The body value comes back either as the response struct itself or as a deserialization state
    // that holds it. Both branches must cast to the same struct type.
    if (_responseObj instanceof SOAPDeserializationState) {
    _result = (DocumentManagerSEI_setDocumentProperty_ResponseStruct)
    ((SOAPDeserializationState)_responseObj).getInstance();
    }
    else {
    _result = (DocumentManagerSEI_setDocumentProperty_ResponseStruct)_responseObj;
    }
    }catch(com.jalnorex.soap.common.exception.LocalizedException lex){
    throw lex;}
    catch (RemoteException ex){
    Object _responseObj = ex.detail;
    // A header fault carries its header block as the detail. The RemoteException is rethrown
    // unchanged either way.
    if (_responseObj instanceof HeaderFaultException) {
    SOAPHeaderBlockInfo _headerBlock =
    (SOAPHeaderBlockInfo)((HeaderFaultException)_responseObj).getObject();
    Object _res = _headerBlock.getValue();
    }
    throw ex;
    }
    catch (JAXRPCException ex){
    throw new RemoteException(ex.getMessage(), ex);
    }catch (Exception ex){
    // Other unchecked exceptions pass through unchanged. Only checked exceptions the method does
    // not declare are wrapped, so callers never see a checked type outside the throws clause.
    if (ex instanceof RuntimeException) throw (RuntimeException)ex;
    throw new RemoteException(ex.getMessage(), ex);
    }
  }

  /**
   * Returns the owner taken from the result of the response struct. Failures follow the same
   * exception mapping as the other operations.
   */
  public UserId getDocumentOwner(DocumentId documentId_1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException
  {
    try{
    StreamingSenderState _state = _start(_handlerChain);
    InternalSOAPMessage _request = _state.getRequest();
    _request.setOperationCode(1);
    DocumentManagerSEI_getDocumentOwner_RequestStruct _myDocumentManagerSEI_getDocumentOwner_RequestStruct = new DocumentManagerSEI_getDocumentOwner_RequestStruct();
    _myDocumentManagerSEI_getDocumentOwner_RequestStruct.setDocumentId_1(documentId_1);
    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwner_QNAME);
    _bodyBlock.setValue(_myDocumentManagerSEI_getDocumentOwner_RequestStruct);
    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer);
    _request.setBody(_bodyBlock);
    _state.getMessageContext().setProperty("http.soap.action", "");
    _send((java.lang.String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
    DocumentManagerSEI_getDocumentOwner_ResponseStruct _result = null;
    SOAPBlockInfo _responseBlock = _state.getResponse().getBody();
    Object _responseObj = _responseBlock.getValue();
    if (_responseObj instanceof SOAPDeserializationState) {
    _result = (DocumentManagerSEI_getDocumentOwner_ResponseStruct)
    ((SOAPDeserializationState)_responseObj).getInstance();
    }
    else {
    _result = (DocumentManagerSEI_getDocumentOwner_ResponseStruct)_responseObj;
    }
    return _result.getResult();
    }catch(com.jalnorex.soap.common.exception.LocalizedException lex){
    throw lex;}
    catch (RemoteException ex){
    Object _responseObj = ex.detail;
    if (_responseObj instanceof HeaderFaultException) {
    SOAPHeaderBlockInfo _headerBlock =
    (SOAPHeaderBlockInfo)((HeaderFaultException)_responseObj).getObject();
    Object _res = _headerBlock.getValue();
    }
    throw ex;
    }
    catch (JAXRPCException ex){
    throw new RemoteException(ex.getMessage(), ex);
    }catch (Exception ex){
    if (ex instanceof RuntimeException) throw (RuntimeException)ex;
    throw new RemoteException(ex.getMessage(), ex);
    }
  }

  /**
   * Returns the default group permission taken from the result of the response struct for
   * documentId_1.
   */
  public GroupPermission getDocumentDefaultGroupPermission(DocumentId documentId_1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException
  {
    try{
    StreamingSenderState _state = _start(_handlerChain);
    InternalSOAPMessage _request = _state.getRequest();
    _request.setOperationCode(2);
    DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct _myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct = new DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct();
    _myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct.setDocumentId_1(documentId_1);
    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME);
    _bodyBlock.setValue(_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct);
    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer);
    _request.setBody(_bodyBlock);
    _state.getMessageContext().setProperty("http.soap.action", "");
    _send((java.lang.String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
    DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct _result = null;
    SOAPBlockInfo _responseBlock = _state.getResponse().getBody();
    Object _responseObj = _responseBlock.getValue();
    if (_responseObj instanceof SOAPDeserializationState) {
    _result = (DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct)
    ((SOAPDeserializationState)_responseObj).getInstance();
    }
    else {
    _result = (DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct)_responseObj;
    }
    return _result.getResult();
    }catch(com.jalnorex.soap.common.exception.LocalizedException lex){
    throw lex;}
    catch (RemoteException ex){
    Object _responseObj = ex.detail;
    if (_responseObj instanceof HeaderFaultException) {
    SOAPHeaderBlockInfo _headerBlock =
    (SOAPHeaderBlockInfo)((HeaderFaultException)_responseObj).getObject();
    Object _res = _headerBlock.getValue();
    }
    throw ex;
    }
    catch (JAXRPCException ex){
    throw new RemoteException(ex.getMessage(), ex);
    }catch (Exception ex){
    if (ex instanceof RuntimeException) throw (RuntimeException)ex;
    throw new RemoteException(ex.getMessage(), ex);
    }
  }

  /**
   * The parameter desc fills the struct's DocumentId_1 slot, the same slot the other document-id
   * operations use.
   */
  public DocumentArray getFolderContents(DocumentId desc) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException
  {
    try{
    StreamingSenderState _state = _start(_handlerChain);
    InternalSOAPMessage _request = _state.getRequest();
    _request.setOperationCode(3);
    DocumentManagerSEI_getFolderContents_RequestStruct _myDocumentManagerSEI_getFolderContents_RequestStruct = new DocumentManagerSEI_getFolderContents_RequestStruct();
    _myDocumentManagerSEI_getFolderContents_RequestStruct.setDocumentId_1(desc);
    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getFolderContents_getFolderContents_QNAME);
    _bodyBlock.setValue(_myDocumentManagerSEI_getFolderContents_RequestStruct);
    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer);
    _request.setBody(_bodyBlock);
    _state.getMessageContext().setProperty("http.soap.action", "");
    _send((java.lang.String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
    DocumentManagerSEI_getFolderContents_ResponseStruct _result = null;
    SOAPBlockInfo _responseBlock = _state.getResponse().getBody();
    Object _responseObj = _responseBlock.getValue();
    if (_responseObj instanceof SOAPDeserializationState) {
    _result = (DocumentManagerSEI_getFolderContents_ResponseStruct)
    ((SOAPDeserializationState)_responseObj).getInstance();
    }
    else {
    _result = (DocumentManagerSEI_getFolderContents_ResponseStruct)_responseObj;
    }
    return _result.getResult();
    }catch(com.jalnorex.soap.common.exception.LocalizedException lex){
    throw lex;}
    catch (RemoteException ex){
    Object _responseObj = ex.detail;
    if (_responseObj instanceof HeaderFaultException) {
    SOAPHeaderBlockInfo _headerBlock =
    (SOAPHeaderBlockInfo)((HeaderFaultException)_responseObj).getObject();
    Object _res = _headerBlock.getValue();
    }
    throw ex;
    }
    catch (JAXRPCException ex){
    throw new RemoteException(ex.getMessage(), ex);
    }catch (Exception ex){
    if (ex instanceof RuntimeException) throw (RuntimeException)ex;
    throw new RemoteException(ex.getMessage(), ex);
    }
  }

  /**
   * Takes no arguments, but still sends an empty request struct so the body carries the
   * getPublicRoot element.
   */
  public Folder getPublicRoot() throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException
  {
    try{
    StreamingSenderState _state = _start(_handlerChain);
    InternalSOAPMessage _request = _state.getRequest();
    _request.setOperationCode(4);
    DocumentManagerSEI_getPublicRoot_RequestStruct _myDocumentManagerSEI_getPublicRoot_RequestStruct = new DocumentManagerSEI_getPublicRoot_RequestStruct();
    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getPublicRoot_getPublicRoot_QNAME);
    _bodyBlock.setValue(_myDocumentManagerSEI_getPublicRoot_RequestStruct);
    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer);
    _request.setBody(_bodyBlock);
    _state.getMessageContext().setProperty("http.soap.action", "");
    _send((java.lang.String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
    DocumentManagerSEI_getPublicRoot_ResponseStruct _result = null;
    SOAPBlockInfo _responseBlock = _state.getResponse().getBody();
    Object _responseObj = _responseBlock.getValue();
    if (_responseObj instanceof SOAPDeserializationState) {
    _result = (DocumentManagerSEI_getPublicRoot_ResponseStruct)
    ((SOAPDeserializationState)_responseObj).getInstance();
    }
    else {
    _result = (DocumentManagerSEI_getPublicRoot_ResponseStruct)_responseObj;
    }
    return _result.getResult();
    }catch(com.jalnorex.soap.common.exception.LocalizedException lex){
    throw lex;}
    catch (RemoteException ex){
    Object _responseObj = ex.detail;
    if (_responseObj instanceof HeaderFaultException) {
    SOAPHeaderBlockInfo _headerBlock =
    (SOAPHeaderBlockInfo)((HeaderFaultException)_responseObj).getObject();
    Object _res = _headerBlock.getValue();
    }
    throw ex;
    }
    catch (JAXRPCException ex){
    throw new RemoteException(ex.getMessage(), ex);
    }catch (Exception ex){
    if (ex instanceof RuntimeException) throw (RuntimeException)ex;
    throw new RemoteException(ex.getMessage(), ex);
    }
  }

  /**
   * The two flags go into the struct's Boolean_2 and Boolean_3 slots in that order. Swapping the
   * arguments swaps their meaning in the request.
   */
  public Folder getFolderDetails(DocumentId desc,boolean fetchDeleted_2,boolean empty_3) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException
  {
    try{
    StreamingSenderState _state = _start(_handlerChain);
    InternalSOAPMessage _request = _state.getRequest();
    _request.setOperationCode(5);
    DocumentManagerSEI_getFolderDetails_RequestStruct _myDocumentManagerSEI_getFolderDetails_RequestStruct = new DocumentManagerSEI_getFolderDetails_RequestStruct();
    _myDocumentManagerSEI_getFolderDetails_RequestStruct.setDocumentId_1(desc);
    _myDocumentManagerSEI_getFolderDetails_RequestStruct.setBoolean_2(fetchDeleted_2);
    _myDocumentManagerSEI_getFolderDetails_RequestStruct.setBoolean_3(empty_3);
    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getFolderDetails_getFolderDetails_QNAME);
    _bodyBlock.setValue(_myDocumentManagerSEI_getFolderDetails_RequestStruct);
    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer);
    _request.setBody(_bodyBlock);
    _state.getMessageContext().setProperty("http.soap.action", "");
    _send((java.lang.String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
    DocumentManagerSEI_getFolderDetails_ResponseStruct _result = null;
    SOAPBlockInfo _responseBlock = _state.getResponse().getBody();
    Object _responseObj = _responseBlock.getValue();
    if (_responseObj instanceof SOAPDeserializationState) {
    _result = (DocumentManagerSEI_getFolderDetails_ResponseStruct)
    ((SOAPDeserializationState)_responseObj).getInstance();
    }
    else {
    _result = (DocumentManagerSEI_getFolderDetails_ResponseStruct)_responseObj;
    }
    return _result.getResult();
    }catch(com.jalnorex.soap.common.exception.LocalizedException lex){
    throw lex;}
    catch (RemoteException ex){
    Object _responseObj = ex.detail;
    if (_responseObj instanceof HeaderFaultException) {
    SOAPHeaderBlockInfo _headerBlock =
    (SOAPHeaderBlockInfo)((HeaderFaultException)_responseObj).getObject();
    Object _res = _headerBlock.getValue();
    }
    throw ex;
    }
    catch (JAXRPCException ex){
    throw new RemoteException(ex.getMessage(), ex);
    }catch (Exception ex){
    if (ex instanceof RuntimeException) throw (RuntimeException)ex;
    throw new RemoteException(ex.getMessage(), ex);
    }
  }

  /**
   * Returns the download form for documentId_1 as read from the result of the response struct.
   */
  public DocumentDownloadHttpForm getDocumentDownloadForm(DocumentId documentId_1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException
  {
    try{
    StreamingSenderState _state = _start(_handlerChain);
    InternalSOAPMessage _request = _state.getRequest();
    _request.setOperationCode(6);
    DocumentManagerSEI_getDocumentDownloadForm_RequestStruct _myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct = new DocumentManagerSEI_getDocumentDownloadForm_RequestStruct();
    _myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct.setDocumentId_1(documentId_1);
    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME);
    _bodyBlock.setValue(_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct);
    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer);
    _request.setBody(_bodyBlock);
    _state.getMessageContext().setProperty("http.soap.action", "");
    _send((java.lang.String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
    DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct _result = null;
    SOAPBlockInfo _responseBlock = _state.getResponse().getBody();
    Object _responseObj = _responseBlock.getValue();
    if (_responseObj instanceof SOAPDeserializationState) {
    _result = (DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct)
    ((SOAPDeserializationState)_responseObj).getInstance();
    }
    else {
    _result = (DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct)_responseObj;
    }
    return _result.getResult();
    }catch(com.jalnorex.soap.common.exception.LocalizedException lex){
    throw lex;}
    catch (RemoteException ex){
    Object _responseObj = ex.detail;
    if (_responseObj instanceof HeaderFaultException) {
    SOAPHeaderBlockInfo _headerBlock =
    (SOAPHeaderBlockInfo)((HeaderFaultException)_responseObj).getObject();
    Object _res = _headerBlock.getValue();
    }
    throw ex;
    }
    catch (JAXRPCException ex){
    throw new RemoteException(ex.getMessage(), ex);
    }catch (Exception ex){
    if (ex instanceof RuntimeException) throw (RuntimeException)ex;
    throw new RemoteException(ex.getMessage(), ex);
    }
  }

}
