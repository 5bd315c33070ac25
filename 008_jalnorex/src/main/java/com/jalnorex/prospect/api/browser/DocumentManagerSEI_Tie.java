package com.jalnorex.prospect.api.browser;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.ReferenceableSerializerImpl;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.server.StreamingHandlerState;
import com.sun.xml.rpc.server.TieBase;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.security.UserPermissionArray;
import com.jalnorex.prospect.api.security.UserPermission;

import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;

/**
 * Server-side JAX-RPC tie for DocumentManagerSEI: each invoke_ method turns a decoded SOAP request
 * into a call on getTarget() and writes either a literal response block or a SOAP fault into the
 * handler state.
 */
public class DocumentManagerSEI_Tie
  extends TieBase
  implements SerializerConstants
{
  /**
   * Fault serializers are built eagerly and marked final, unlike the response serializers, because
   * they take no registry lookup; the same instance is reused on every fault for its operation.
   */
  private final CombinedSerializer myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer(true, false));
  private final CombinedSerializer myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer(true, false));
  private final CombinedSerializer myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer(true, false));
  private final CombinedSerializer myDocumentManagerSEI_move_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_move_Fault_SOAPSerializer(true, false));
  private final CombinedSerializer myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer(true, false));
  private final CombinedSerializer myDocumentManagerSEI_remove_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_remove_Fault_SOAPSerializer(true, false));
  private final CombinedSerializer myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer(true, false));
  private static final QName ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentOwnerResponse");
  /**
   * Left null by the field initializer and only filled by initialize, so it is only usable once
   * the constructor has finished.
   */
  private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer;
  private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentUserAccessControlListResponse");
  private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer;
  private static final QName ns1_getPrivateRoot_getPrivateRootResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getPrivateRootResponse");
  private CombinedSerializer ns2_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer;
  private static final QName ns1_move_moveResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "moveResponse");
  private CombinedSerializer ns2_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer;
  private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeDocumentUserPermissionResponse");
  private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer;
  private static final QName ns1_remove_removeResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeResponse");
  private CombinedSerializer ns2_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer;
  private static final QName ns1_getFolderDetails_getFolderDetailsResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getFolderDetailsResponse");
  private CombinedSerializer ns2_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer;
  
  public DocumentManagerSEI_Tie()
    throws Exception
  {
    super(new DocumentManager_SerializerRegistry().getRegistry());
    // initialize must run after super has stored internalTypeMappingRegistry; before that the nsN_
    // response serializers stay null, and any invoke_ method would set a null serializer on its
    // response block.
    initialize(this.internalTypeMappingRegistry);
  }
  
  //****************************************************************************
  // Invoker method for operation:
  //
  // getDocumentOwner:
  //   - Faults:
  //     com.jalnorex.common.exception.LocalizedException
  //****************************************************************************
  
  private void invoke_getDocumentOwner(StreamingHandlerState state)
    throws Exception
  {
    StreamingHandlerState requestState = state;
    
    String result = null;
    Object obj = requestState.getRequest().getBody().getValue();
    DocumentManagerSEI_getDocumentOwner_RequestStruct request;
    // The body value is either a SOAPDeserializationState wrapper, whose getInstance gives the
    // request struct, or the struct itself; both paths must be kept or one decoding mode fails
    // with a ClassCastException.
    if ((obj instanceof SOAPDeserializationState)) {
      request = (DocumentManagerSEI_getDocumentOwner_RequestStruct)((SOAPDeserializationState)obj).getInstance();
    } else {
      request = (DocumentManagerSEI_getDocumentOwner_RequestStruct)obj;
    }
    try
    {
      // The response struct is created before the target call, so a LocalizedException from the
      // call simply drops it without touching the response body.
      DocumentManagerSEI_getDocumentOwner_ResponseStruct methodResponse = new DocumentManagerSEI_getDocumentOwner_ResponseStruct();
      // Only LocalizedException and SOAPFaultException are turned into faults here; any other
      // exception leaves the response body unset and propagates out through the throws clause.
      result = ((DocumentManagerSEI)getTarget()).getDocumentOwner(request.getDocumentId_1());
      methodResponse.setResult(result);
      SOAPBlockInfo responseBlock = new SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME);
      responseBlock.setValue(methodResponse);
      responseBlock.setSerializer(this.ns2_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer);
      
      requestState.getResponse().setBody(responseBlock);
    }
    catch (LocalizedException e)
    {
      // LocalizedException becomes a Server fault whose fault string is the exception's class
      // name, with no actor and the exception itself as detail for the operation-specific fault
      // serializer.
      SOAPFaultInfo sfi = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(this.myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer);
      
      requestState.getResponse().setBody(faultBlock);
      // setFailure marks the response as a fault so the caller does not treat the body as a normal
      // result.
      requestState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException e)
    {
      // A SOAPFaultException thrown by the target is passed through unchanged: its code, string,
      // actor and detail are copied into the fault sent back.
      SOAPFaultInfo sfi = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      // A fresh serializer is built per fault; its second argument is true only when the exception
      // carries no detail element.
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
  }
  
  //****************************************************************************
  // Invoker method for operation:
  //
  // getDocumentUserAccessControlList:
  //   - Faults:
  //     com.jalnorex.common.exception.LocalizedException
  //****************************************************************************
  
  private void invoke_getDocumentUserAccessControlList(StreamingHandlerState state)
    throws Exception
  {
    StreamingHandlerState requestState = state;
    
    UserPermission[] result = null;
    Object obj = requestState.getRequest().getBody().getValue();
    DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct request;
    if ((obj instanceof SOAPDeserializationState)) {
      request = (DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct)((SOAPDeserializationState)obj).getInstance();
    } else {
      request = (DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct)obj;
    }
    try
    {
      DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct methodResponse = new DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct();
      result = ((DocumentManagerSEI)getTarget()).getDocumentUserAccessControlList(request.getDocumentId_1());
      // The raw array is wrapped in UserPermissionArray because the response serializer handles
      // that wrapper type, not UserPermission[] directly.
      methodResponse.setResult(new UserPermissionArray(result));
      SOAPBlockInfo responseBlock = new SOAPBlockInfo(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME);
      responseBlock.setValue(methodResponse);
      responseBlock.setSerializer(this.ns2_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer);
      
      requestState.getResponse().setBody(responseBlock);
    }
    catch (LocalizedException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(this.myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer);
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
  }
  
  //****************************************************************************
  // Invoker method for operation:
  //
  // getPrivateRoot:
  //   - Faults:
  //     com.jalnorex.common.exception.LocalizedException
  //****************************************************************************
  
  private void invoke_getPrivateRoot(StreamingHandlerState state)
    throws Exception
  {
    StreamingHandlerState requestState = state;
    
    Document result = null;
    Object obj = requestState.getRequest().getBody().getValue();
    DocumentManagerSEI_getPrivateRoot_RequestStruct request;
    if ((obj instanceof SOAPDeserializationState)) {
      request = (DocumentManagerSEI_getPrivateRoot_RequestStruct)((SOAPDeserializationState)obj).getInstance();
    } else {
      request = (DocumentManagerSEI_getPrivateRoot_RequestStruct)obj;
    }
    try
    {
      DocumentManagerSEI_getPrivateRoot_ResponseStruct methodResponse = new DocumentManagerSEI_getPrivateRoot_ResponseStruct();
      // getPrivateRoot takes no arguments, so the request struct is decoded but none of its fields
      // are read.
      result = ((DocumentManagerSEI)getTarget()).getPrivateRoot();
      methodResponse.setResult(result);
      SOAPBlockInfo responseBlock = new SOAPBlockInfo(ns1_getPrivateRoot_getPrivateRootResponse_QNAME);
      responseBlock.setValue(methodResponse);
      responseBlock.setSerializer(this.ns2_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer);
      
      requestState.getResponse().setBody(responseBlock);
    }
    catch (LocalizedException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(this.myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer);
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
  }
  
  //****************************************************************************
  // Invoker method for operation:
  //
  // move:
  //   - Faults:
  //     com.jalnorex.common.exception.LocalizedException
  //****************************************************************************
  
  private void invoke_move(StreamingHandlerState state)
    throws Exception
  {
    StreamingHandlerState requestState = state;
    
    Object obj = requestState.getRequest().getBody().getValue();
    DocumentManagerSEI_move_RequestStruct request;
    if ((obj instanceof SOAPDeserializationState)) {
      request = (DocumentManagerSEI_move_RequestStruct)((SOAPDeserializationState)obj).getInstance();
    } else {
      request = (DocumentManagerSEI_move_RequestStruct)obj;
    }
    try
    {
      ((DocumentManagerSEI)getTarget()).move(request.getDocumentId_1(), request.getDocumentId_2());
      
      // move returns void, so its response struct carries no result and is only built after the
      // call has returned without throwing.
      DocumentManagerSEI_move_ResponseStruct methodResponse = new DocumentManagerSEI_move_ResponseStruct();
      SOAPBlockInfo responseBlock = new SOAPBlockInfo(ns1_move_moveResponse_QNAME);
      responseBlock.setValue(methodResponse);
      responseBlock.setSerializer(this.ns2_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer);
      
      requestState.getResponse().setBody(responseBlock);
    }
    catch (LocalizedException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(this.myDocumentManagerSEI_move_Fault_SOAPSerializer);
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
  }
  
  //****************************************************************************
  // Invoker method for operation:
  //
  // removeDocumentUserPermission:
  //   - Faults:
  //     com.jalnorex.common.exception.LocalizedException
  //****************************************************************************
  
  private void invoke_removeDocumentUserPermission(StreamingHandlerState state)
    throws Exception
  {
    StreamingHandlerState requestState = state;
    
    Object obj = requestState.getRequest().getBody().getValue();
    DocumentManagerSEI_removeDocumentUserPermission_RequestStruct request;
    if ((obj instanceof SOAPDeserializationState)) {
      request = (DocumentManagerSEI_removeDocumentUserPermission_RequestStruct)((SOAPDeserializationState)obj).getInstance();
    } else {
      request = (DocumentManagerSEI_removeDocumentUserPermission_RequestStruct)obj;
    }
    try
    {
      ((DocumentManagerSEI)getTarget()).removeDocumentUserPermission(request.getDocumentId_1(), request.getUserId_2());
      
      DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct methodResponse = new DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct();
      SOAPBlockInfo responseBlock = new SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME);
      responseBlock.setValue(methodResponse);
      responseBlock.setSerializer(this.ns2_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer);
      
      requestState.getResponse().setBody(responseBlock);
    }
    catch (LocalizedException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(this.myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer);
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
  }
  
  //****************************************************************************
  // Invoker method for operation:
  //
  // remove:
  //   - Faults:
  //     com.jalnorex.common.exception.LocalizedException
  //****************************************************************************
  
  private void invoke_remove(StreamingHandlerState state)
    throws Exception
  {
    StreamingHandlerState requestState = state;
    
    boolean result = false;
    Object obj = requestState.getRequest().getBody().getValue();
    DocumentManagerSEI_remove_RequestStruct request;
    if ((obj instanceof SOAPDeserializationState)) {
      request = (DocumentManagerSEI_remove_RequestStruct)((SOAPDeserializationState)obj).getInstance();
    } else {
      request = (DocumentManagerSEI_remove_RequestStruct)obj;
    }
    try
    {
      DocumentManagerSEI_remove_ResponseStruct methodResponse = new DocumentManagerSEI_remove_ResponseStruct();
      // result starts as false and is only overwritten by the target call; if that call throws,
      // the initial value is never sent.
      result = ((DocumentManagerSEI)getTarget()).remove(request.getDocumentId_1());
      methodResponse.setResult(result);
      SOAPBlockInfo responseBlock = new SOAPBlockInfo(ns1_remove_removeResponse_QNAME);
      responseBlock.setValue(methodResponse);
      responseBlock.setSerializer(this.ns2_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer);
      
      requestState.getResponse().setBody(responseBlock);
    }
    catch (LocalizedException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(this.myDocumentManagerSEI_remove_Fault_SOAPSerializer);
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
  }
  
  //****************************************************************************
  // Invoker method for operation:
  //
  // getFolderDetails:
  //   - Faults:
  //     com.jalnorex.common.exception.LocalizedException
  //****************************************************************************
  
  private void invoke_getFolderDetails(StreamingHandlerState state)
    throws Exception
  {
    StreamingHandlerState requestState = state;
    
    FolderDetails result = null;
    Object obj = requestState.getRequest().getBody().getValue();
    DocumentManagerSEI_getFolderDetails_RequestStruct request;
    if ((obj instanceof SOAPDeserializationState)) {
      request = (DocumentManagerSEI_getFolderDetails_RequestStruct)((SOAPDeserializationState)obj).getInstance();
    } else {
      request = (DocumentManagerSEI_getFolderDetails_RequestStruct)obj;
    }
    try
    {
      DocumentManagerSEI_getFolderDetails_ResponseStruct methodResponse = new DocumentManagerSEI_getFolderDetails_ResponseStruct();
      // Both boolean flags are passed to the target in request order (_2 then _3); swapping them
      // changes which option each one controls.
      result = ((DocumentManagerSEI)getTarget()).getFolderDetails(request.getDocumentId_1(), request.isBoolean_2(), request.isBoolean_3());
      methodResponse.setResult(result);
      SOAPBlockInfo responseBlock = new SOAPBlockInfo(ns1_getFolderDetails_getFolderDetailsResponse_QNAME);
      responseBlock.setValue(methodResponse);
      responseBlock.setSerializer(this.ns2_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer);
      
      requestState.getResponse().setBody(responseBlock);
    }
    catch (LocalizedException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(this.myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer);
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
  }
  
}
