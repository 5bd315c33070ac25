/*
 * Serves eight status monitor operations over SOAP by turning each request body into a call on a
 * StatusMonitorManagerSEI target and writing back either the result or a fault. For each request,
 * peekFirstBodyElement maps the name of the body's first element to an opcode from 0 to 7.
 * readFirstBodyElement then uses that opcode to pick a deserialize_ method, which stores the
 * decoded request struct as the request body. processingHook uses the same opcode to pick an
 * invoke_ method, which unpacks the struct, calls the target and sets the response body, so the
 * steps only work in that order because the handler state is their only channel. The constructor
 * takes every request and response literal serializer from one type mapping registry and binds the
 * per-operation fault serializers to it, while getMethodForOpcode resolves and caches the
 * reflective Method for each opcode.
 */
package com.jalnorex.prospect.api.statusmonitor;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.ReferenceableSerializerImpl;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.server.StreamingHandlerState;
import com.sun.xml.rpc.server.TieBase;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.sun.xml.rpc.soap.streaming.SOAPProtocolViolationException;
import com.sun.xml.rpc.streaming.XMLReader;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor.JobStatusArray;
import com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor.StatusMonitorCallerPermissionArray;
import com.jalnorex.prospect.api.statusmonitor._arrays.com.jalnorex.prospect.api.statusmonitor.TaskStatusArray;

import java.lang.reflect.Method;

import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;

/**
 * Extends TieBase and supplies the operation-specific hooks that the streaming handler state flows
 * through.
 */
public class StatusMonitorManagerSEI_Tie extends TieBase
  implements SerializerConstants
{
  /**
   * Qualified name of the port; it shares its namespace with every operation element name declared
   * below.
   */
  private static final QName portName = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "StatusMonitorManagerSEI");
  /**
   * Opcodes 0 to 7. peekFirstBodyElement, readFirstBodyElement, processingHook,
   * getOpcodeForFirstBodyElementName and internalGetMethodForOpcode write these numbers as
   * literals rather than using the constants. Adding or reordering an operation therefore means
   * changing all five places together, plus the size of methodMap and the upper bound checked in
   * getMethodForOpcode.
   */
  private static final int getJobStatus_OPCODE = 0;
  private static final int getJobOwners_OPCODE = 1;
  private static final int getTaskStatus_OPCODE = 2;
  private static final int getCallerPermission_OPCODE = 3;
  private static final int getTaskTypes_OPCODE = 4;
  private static final int getJobTypes_OPCODE = 5;
  private static final int getStatusCodes_OPCODE = 6;
  private static final int getCallerPermissions_OPCODE = 7;
  /**
   * One fault serializer per operation, each wrapping an operation-specific fault serializer. They
   * are built with the instance before the constructor body runs, and are bound to the registry at
   * the end of initialize. Each invoke_ method uses its own one only when the target throws
   * LocalizedException.
   */
  private final CombinedSerializer myStatusMonitorManagerSEI_getJobStatus_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new StatusMonitorManagerSEI_getJobStatus_Fault_SOAPSerializer(true, false));

  private final CombinedSerializer myStatusMonitorManagerSEI_getJobOwners_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new StatusMonitorManagerSEI_getJobOwners_Fault_SOAPSerializer(true, false));

  private final CombinedSerializer myStatusMonitorManagerSEI_getTaskStatus_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new StatusMonitorManagerSEI_getTaskStatus_Fault_SOAPSerializer(true, false));

  private final CombinedSerializer myStatusMonitorManagerSEI_getCallerPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new StatusMonitorManagerSEI_getCallerPermission_Fault_SOAPSerializer(true, false));

  private final CombinedSerializer myStatusMonitorManagerSEI_getTaskTypes_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new StatusMonitorManagerSEI_getTaskTypes_Fault_SOAPSerializer(true, false));

  private final CombinedSerializer myStatusMonitorManagerSEI_getJobTypes_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new StatusMonitorManagerSEI_getJobTypes_Fault_SOAPSerializer(true, false));

  private final CombinedSerializer myStatusMonitorManagerSEI_getStatusCodes_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new StatusMonitorManagerSEI_getStatusCodes_Fault_SOAPSerializer(true, false));

  private final CombinedSerializer myStatusMonitorManagerSEI_getCallerPermissions_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new StatusMonitorManagerSEI_getCallerPermissions_Fault_SOAPSerializer(true, false));

  /**
   * Element name that a getJobStatus request body must open with. peekFirstBodyElement and
   * getOpcodeForFirstBodyElementName compare incoming names against it, and
   * deserialize_getJobStatus labels the request block with it.
   */
  private static final QName ns1_getJobStatus_getJobStatus_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobStatus");

  /**
   * Same namespace and local part as the element name above. It is used only as the type key when
   * initialize looks up the request serializer.
   */
  private static final QName ns1_getJobStatus_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobStatus");

  /**
   * Not final: stays null until initialize fills it from the registry, so deserialize_getJobStatus
   * only works on a fully constructed instance.
   */
  private CombinedSerializer ns1_myStatusMonitorManagerSEI_getJobStatus_RequestStruct_LiteralSerializer;
  /**
   * Element name that wraps a successful getJobStatus reply in the response body.
   */
  private static final QName ns1_getJobStatus_getJobStatusResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobStatusResponse");

  /**
   * Type key under which initialize finds the response struct serializer.
   */
  private static final QName ns2_getJobStatusResponse_TYPE_QNAME = new QName("", "getJobStatusResponse");

  /**
   * Writes the getJobStatus response struct, whose result is a JobStatusArray; assigned in
   * initialize.
   */
  private CombinedSerializer ns2_myStatusMonitorManagerSEI_getJobStatus_ResponseStruct_LiteralSerializer;
  /**
   * getJobOwners request carries only a data source id, and its reply wraps a String array.
   */
  private static final QName ns1_getJobOwners_getJobOwners_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobOwners");

  private static final QName ns1_getJobOwners_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobOwners");

  private CombinedSerializer ns1_myStatusMonitorManagerSEI_getJobOwners_RequestStruct_LiteralSerializer;
  private static final QName ns1_getJobOwners_getJobOwnersResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobOwnersResponse");

  private static final QName ns2_getJobOwnersResponse_TYPE_QNAME = new QName("", "getJobOwnersResponse");

  private CombinedSerializer ns2_myStatusMonitorManagerSEI_getJobOwners_ResponseStruct_LiteralSerializer;
  /**
   * getTaskStatus request carries a data source id and task search criteria, and its reply wraps a
   * TaskStatus array in a TaskStatusArray.
   */
  private static final QName ns1_getTaskStatus_getTaskStatus_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskStatus");

  private static final QName ns1_getTaskStatus_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskStatus");

  private CombinedSerializer ns1_myStatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer;
  private static final QName ns1_getTaskStatus_getTaskStatusResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskStatusResponse");

  private static final QName ns2_getTaskStatusResponse_TYPE_QNAME = new QName("", "getTaskStatusResponse");

  private CombinedSerializer ns2_myStatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer;
  /**
   * getCallerPermission request carries a data source id, and the target's return value goes into
   * the response struct as is, with no array wrapper.
   */
  private static final QName ns1_getCallerPermission_getCallerPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermission");

  private static final QName ns1_getCallerPermission_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermission");

  private CombinedSerializer ns1_myStatusMonitorManagerSEI_getCallerPermission_RequestStruct_LiteralSerializer;
  private static final QName ns1_getCallerPermission_getCallerPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermissionResponse");

  private static final QName ns2_getCallerPermissionResponse_TYPE_QNAME = new QName("", "getCallerPermissionResponse");

  private CombinedSerializer ns2_myStatusMonitorManagerSEI_getCallerPermission_ResponseStruct_LiteralSerializer;
  /**
   * getTaskTypes request carries a data source id, and its reply wraps a String array.
   */
  private static final QName ns1_getTaskTypes_getTaskTypes_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskTypes");

  private static final QName ns1_getTaskTypes_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskTypes");

  private CombinedSerializer ns1_myStatusMonitorManagerSEI_getTaskTypes_RequestStruct_LiteralSerializer;
  private static final QName ns1_getTaskTypes_getTaskTypesResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getTaskTypesResponse");

  private static final QName ns2_getTaskTypesResponse_TYPE_QNAME = new QName("", "getTaskTypesResponse");

  private CombinedSerializer ns2_myStatusMonitorManagerSEI_getTaskTypes_ResponseStruct_LiteralSerializer;
  /**
   * getJobTypes request carries a data source id, and its reply wraps a String array, following
   * the same shape as getTaskTypes.
   */
  private static final QName ns1_getJobTypes_getJobTypes_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobTypes");

  private static final QName ns1_getJobTypes_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobTypes");

  private CombinedSerializer ns1_myStatusMonitorManagerSEI_getJobTypes_RequestStruct_LiteralSerializer;
  private static final QName ns1_getJobTypes_getJobTypesResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getJobTypesResponse");

  private static final QName ns2_getJobTypesResponse_TYPE_QNAME = new QName("", "getJobTypesResponse");

  private CombinedSerializer ns2_myStatusMonitorManagerSEI_getJobTypes_ResponseStruct_LiteralSerializer;
  /**
   * getStatusCodes request carries a data source id, and the target's return value is stored
   * directly in the response struct.
   */
  private static final QName ns1_getStatusCodes_getStatusCodes_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getStatusCodes");

  private static final QName ns1_getStatusCodes_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getStatusCodes");

  private CombinedSerializer ns1_myStatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer;
  private static final QName ns1_getStatusCodes_getStatusCodesResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getStatusCodesResponse");

  private static final QName ns2_getStatusCodesResponse_TYPE_QNAME = new QName("", "getStatusCodesResponse");

  private CombinedSerializer ns2_myStatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer;
  /**
   * getCallerPermissions is the only operation whose target call takes no arguments, though its
   * request element is still decoded through a request struct.
   */
  private static final QName ns1_getCallerPermissions_getCallerPermissions_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermissions");

  private static final QName ns1_getCallerPermissions_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermissions");

  private CombinedSerializer ns1_myStatusMonitorManagerSEI_getCallerPermissions_RequestStruct_LiteralSerializer;
  private static final QName ns1_getCallerPermissions_getCallerPermissionsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/statusmonitor", "getCallerPermissionsResponse");

  private static final QName ns2_getCallerPermissionsResponse_TYPE_QNAME = new QName("", "getCallerPermissionsResponse");

  private CombinedSerializer ns2_myStatusMonitorManagerSEI_getCallerPermissions_ResponseStruct_LiteralSerializer;
  /**
   * Flat list of prefix and namespace pairs. ns0 is bound to the exception namespace and ns1 to
   * the status monitor namespace, and getNamespaceDeclarations hands the list out.
   */
  private static final String[] myNamespace_declarations = { "ns0", "http://soap.jalnorex.com/ndk/api/exception", "ns1", "http://soap.jalnorex.com/ndk/api/statusmonitor" };
  /**
   * Zero-length, so the tie lists no SOAP header blocks as understood.
   */
  private static final QName[] understoodHeaderNames = new QName[0];

  /**
   * Fails with an exception if the registry cannot be built or if any serializer lookup or fault
   * serializer initialization in initialize fails.
   */
  public StatusMonitorManagerSEI_Tie()
    throws Exception
  {
    // Builds the type mapping registry from StatusMonitorManager_SerializerRegistry and hands it
    // to TieBase.
    super(new StatusMonitorManager_SerializerRegistry().getRegistry());

    // Has to come after the super call, because it reads the registry field that TieBase holds.
    // Instance field initializers have already run at this point, so the final fault serializers
    // exist and can be initialized here.
    initialize(this.internalTypeMappingRegistry);
  }

  /**
   * Handles opcode 0. It reads the request struct that deserialize_getJobStatus stored, calls
   * getJobStatus on the target and puts either a response block or a fault block into the response
   * body. Any exception other than LocalizedException or SOAPFaultException escapes to the caller
   * with no response body set here.
   */
  private void invoke_getJobStatus(StreamingHandlerState handlerState)
    throws Exception
  {
    StatusMonitorManagerSEI_getJobStatus_ResponseStruct soapResponse = null;

    // The value placed on the request block by deserialize_getJobStatus; getBody is expected to be
    // non-null because readFirstBodyElement ran first.
    Object currentValue = handlerState.getRequest().getBody().getValue();
    StatusMonitorManagerSEI_getJobStatus_RequestStruct soapRequest;
    // The literal serializer may hand back a SOAPDeserializationState instead of the finished
    // object. In that case the struct is taken from getInstance, and otherwise the value is the
    // struct itself. A value of any other type fails here with a ClassCastException, outside the
    // fault handling.
    if ((currentValue instanceof SOAPDeserializationState))
    {
      soapRequest = (StatusMonitorManagerSEI_getJobStatus_RequestStruct)((SOAPDeserializationState)currentValue).getInstance();
    }
    else {
      soapRequest = (StatusMonitorManagerSEI_getJobStatus_RequestStruct)currentValue;
    }
    // Only the target call and response building sit inside the try, so faults raised while
    // unpacking the request are not turned into SOAP faults here.
    try
    {
      soapResponse = new StatusMonitorManagerSEI_getJobStatus_ResponseStruct();
      // The target is cast to StatusMonitorManagerSEI, and the two request fields are passed in
      // the order the service method declares them.
      JobStatus[] result = ((StatusMonitorManagerSEI)getTarget()).getJobStatus(soapRequest.getDataSourceId_1(), soapRequest.getJobSearchCriteria_2());

      // The raw JobStatus array is wrapped in JobStatusArray, because that is the type the
      // response struct's result holds for literal serialization.
      soapResponse.setResult(new JobStatusArray(result));

      SOAPBlockInfo soapResponseBlock = new SOAPBlockInfo(ns1_getJobStatus_getJobStatusResponse_QNAME);

      soapResponseBlock.setValue(soapResponse);
      // Uses the serializer that initialize fetched. If initialize had not run, this would be null
      // and the response could not be written.
      soapResponseBlock.setSerializer(this.ns2_myStatusMonitorManagerSEI_getJobStatus_ResponseStruct_LiteralSerializer);

      handlerState.getResponse().setBody(soapResponseBlock);
    }
    catch (LocalizedException fault) {
      // Maps a LocalizedException to a Server fault. The exception's class name is the fault
      // string, there is no actor, and the exception itself is the detail that the operation's
      // fault serializer writes out.
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, fault);

      // A fault always goes in the standard SOAP Fault element, whatever the operation.
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(this.myStatusMonitorManagerSEI_getJobStatus_Fault_SOAPSerializer);

      handlerState.getResponse().setBody(faultBlock);
      // Marks the response as failed so the handler treats the body as a fault rather than a
      // normal result.
      handlerState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException fault) {
      // A SOAPFaultException raised by the target already describes its fault, so its code,
      // string, actor and detail are copied across unchanged.
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      // A fresh generic fault serializer is built for every such fault; its second flag is true
      // exactly when the exception carries no detail.
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
  }

  /**
   * Handles opcode 1 in the same way as invoke_getJobStatus, but only the data source id is passed
   * to the target.
   */
  private void invoke_getJobOwners(StreamingHandlerState handlerState) throws Exception
  {
    StatusMonitorManagerSEI_getJobOwners_ResponseStruct soapResponse = null;

    Object currentValue = handlerState.getRequest().getBody().getValue();
    StatusMonitorManagerSEI_getJobOwners_RequestStruct soapRequest;
    if ((currentValue instanceof SOAPDeserializationState))
    {
      soapRequest = (StatusMonitorManagerSEI_getJobOwners_RequestStruct)((SOAPDeserializationState)currentValue).getInstance();
    }
    else {
      soapRequest = (StatusMonitorManagerSEI_getJobOwners_RequestStruct)currentValue;
    }
    try
    {
      soapResponse = new StatusMonitorManagerSEI_getJobOwners_ResponseStruct();
      String[] result = ((StatusMonitorManagerSEI)getTarget()).getJobOwners(soapRequest.getDataSourceId_1());

      // String results are wrapped in the StringArray type from the _arrays java.lang package. The
      // fully qualified name is written out here because that class is not imported.
      soapResponse.setResult(new com.jalnorex.prospect.api.statusmonitor._arrays.java.lang.StringArray(result));

      SOAPBlockInfo soapResponseBlock = new SOAPBlockInfo(ns1_getJobOwners_getJobOwnersResponse_QNAME);

      soapResponseBlock.setValue(soapResponse);
      soapResponseBlock.setSerializer(this.ns2_myStatusMonitorManagerSEI_getJobOwners_ResponseStruct_LiteralSerializer);

      handlerState.getResponse().setBody(soapResponseBlock);
    }
    catch (LocalizedException fault) {
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, fault);

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(this.myStatusMonitorManagerSEI_getJobOwners_Fault_SOAPSerializer);

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException fault) {
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
  }

  /**
   * Handles opcode 2 by passing the data source id and the task search criteria to getTaskStatus,
   * then wrapping the TaskStatus array it returns.
   */
  private void invoke_getTaskStatus(StreamingHandlerState handlerState) throws Exception
  {
    StatusMonitorManagerSEI_getTaskStatus_ResponseStruct soapResponse = null;

    Object currentValue = handlerState.getRequest().getBody().getValue();
    StatusMonitorManagerSEI_getTaskStatus_RequestStruct soapRequest;
    if ((currentValue instanceof SOAPDeserializationState))
    {
      soapRequest = (StatusMonitorManagerSEI_getTaskStatus_RequestStruct)((SOAPDeserializationState)currentValue).getInstance();
    }
    else {
      soapRequest = (StatusMonitorManagerSEI_getTaskStatus_RequestStruct)currentValue;
    }
    try
    {
      soapResponse = new StatusMonitorManagerSEI_getTaskStatus_ResponseStruct();
      TaskStatus[] result = ((StatusMonitorManagerSEI)getTarget()).getTaskStatus(soapRequest.getDataSourceId_1(), soapRequest.getTaskSearchCriteria_2());

      // TaskStatusArray plays the same role for task results that JobStatusArray plays in
      // invoke_getJobStatus.
      soapResponse.setResult(new TaskStatusArray(result));

      SOAPBlockInfo soapResponseBlock = new SOAPBlockInfo(ns1_getTaskStatus_getTaskStatusResponse_QNAME);

      soapResponseBlock.setValue(soapResponse);
      soapResponseBlock.setSerializer(this.ns2_myStatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer);

      handlerState.getResponse().setBody(soapResponseBlock);
    }
    catch (LocalizedException fault) {
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, fault);

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(this.myStatusMonitorManagerSEI_getTaskStatus_Fault_SOAPSerializer);

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException fault) {
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
  }

  /**
   * Handles opcode 3. Unlike the array-returning operations, it builds no wrapper and stores the
   * target's return value directly.
   */
  private void invoke_getCallerPermission(StreamingHandlerState handlerState) throws Exception
  {
    StatusMonitorManagerSEI_getCallerPermission_ResponseStruct soapResponse = null;

    Object currentValue = handlerState.getRequest().getBody().getValue();
    StatusMonitorManagerSEI_getCallerPermission_RequestStruct soapRequest;
    if ((currentValue instanceof SOAPDeserializationState))
    {
      soapRequest = (StatusMonitorManagerSEI_getCallerPermission_RequestStruct)((SOAPDeserializationState)currentValue).getInstance();
    }
    else {
      soapRequest = (StatusMonitorManagerSEI_getCallerPermission_RequestStruct)currentValue;
    }
    try
    {
      soapResponse = new StatusMonitorManagerSEI_getCallerPermission_ResponseStruct();
      // The target call and the store into the response happen in one expression, so a
      // LocalizedException from the call leaves the response struct unset and goes to the fault
      // branch.
      soapResponse.setResult(((StatusMonitorManagerSEI)getTarget()).getCallerPermission(soapRequest.getDataSourceId_1()));

      SOAPBlockInfo soapResponseBlock = new SOAPBlockInfo(ns1_getCallerPermission_getCallerPermissionResponse_QNAME);

      soapResponseBlock.setValue(soapResponse);
      soapResponseBlock.setSerializer(this.ns2_myStatusMonitorManagerSEI_getCallerPermission_ResponseStruct_LiteralSerializer);

      handlerState.getResponse().setBody(soapResponseBlock);
    }
    catch (LocalizedException fault) {
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, fault);

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(this.myStatusMonitorManagerSEI_getCallerPermission_Fault_SOAPSerializer);

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException fault) {
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
  }

  /**
   * Handles opcode 4 by calling getTaskTypes with the data source id and wrapping the String array
   * it returns.
   */
  private void invoke_getTaskTypes(StreamingHandlerState handlerState) throws Exception
  {
    StatusMonitorManagerSEI_getTaskTypes_ResponseStruct soapResponse = null;

    Object currentValue = handlerState.getRequest().getBody().getValue();
    StatusMonitorManagerSEI_getTaskTypes_RequestStruct soapRequest;
    if ((currentValue instanceof SOAPDeserializationState))
    {
      soapRequest = (StatusMonitorManagerSEI_getTaskTypes_RequestStruct)((SOAPDeserializationState)currentValue).getInstance();
    }
    else {
      soapRequest = (StatusMonitorManagerSEI_getTaskTypes_RequestStruct)currentValue;
    }
    try
    {
      soapResponse = new StatusMonitorManagerSEI_getTaskTypes_ResponseStruct();
      String[] result = ((StatusMonitorManagerSEI)getTarget()).getTaskTypes(soapRequest.getDataSourceId_1());

      soapResponse.setResult(new com.jalnorex.prospect.api.statusmonitor._arrays.java.lang.StringArray(result));

      SOAPBlockInfo soapResponseBlock = new SOAPBlockInfo(ns1_getTaskTypes_getTaskTypesResponse_QNAME);

      soapResponseBlock.setValue(soapResponse);
      soapResponseBlock.setSerializer(this.ns2_myStatusMonitorManagerSEI_getTaskTypes_ResponseStruct_LiteralSerializer);

      handlerState.getResponse().setBody(soapResponseBlock);
    }
    catch (LocalizedException fault) {
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, fault);

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(this.myStatusMonitorManagerSEI_getTaskTypes_Fault_SOAPSerializer);

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException fault) {
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
  }

  /**
   * Handles opcode 5 with the same steps as invoke_getTaskTypes, but calls getJobTypes and uses
   * its own response element and serializers.
   */
  private void invoke_getJobTypes(StreamingHandlerState handlerState) throws Exception
  {
    StatusMonitorManagerSEI_getJobTypes_ResponseStruct soapResponse = null;

    Object currentValue = handlerState.getRequest().getBody().getValue();
    StatusMonitorManagerSEI_getJobTypes_RequestStruct soapRequest;
    if ((currentValue instanceof SOAPDeserializationState))
    {
      soapRequest = (StatusMonitorManagerSEI_getJobTypes_RequestStruct)((SOAPDeserializationState)currentValue).getInstance();
    }
    else {
      soapRequest = (StatusMonitorManagerSEI_getJobTypes_RequestStruct)currentValue;
    }
    try
    {
      soapResponse = new StatusMonitorManagerSEI_getJobTypes_ResponseStruct();
      String[] result = ((StatusMonitorManagerSEI)getTarget()).getJobTypes(soapRequest.getDataSourceId_1());

      soapResponse.setResult(new com.jalnorex.prospect.api.statusmonitor._arrays.java.lang.StringArray(result));

      SOAPBlockInfo soapResponseBlock = new SOAPBlockInfo(ns1_getJobTypes_getJobTypesResponse_QNAME);

      soapResponseBlock.setValue(soapResponse);
      soapResponseBlock.setSerializer(this.ns2_myStatusMonitorManagerSEI_getJobTypes_ResponseStruct_LiteralSerializer);

      handlerState.getResponse().setBody(soapResponseBlock);
    }
    catch (LocalizedException fault) {
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, fault);

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(this.myStatusMonitorManagerSEI_getJobTypes_Fault_SOAPSerializer);

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException fault) {
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
  }

  /**
   * Handles opcode 6. The value returned by getStatusCodes is stored as is, in the same way as in
   * invoke_getCallerPermission.
   */
  private void invoke_getStatusCodes(StreamingHandlerState handlerState) throws Exception
  {
    StatusMonitorManagerSEI_getStatusCodes_ResponseStruct soapResponse = null;

    Object currentValue = handlerState.getRequest().getBody().getValue();
    StatusMonitorManagerSEI_getStatusCodes_RequestStruct soapRequest;
    if ((currentValue instanceof SOAPDeserializationState))
    {
      soapRequest = (StatusMonitorManagerSEI_getStatusCodes_RequestStruct)((SOAPDeserializationState)currentValue).getInstance();
    }
    else {
      soapRequest = (StatusMonitorManagerSEI_getStatusCodes_RequestStruct)currentValue;
    }
    try
    {
      soapResponse = new StatusMonitorManagerSEI_getStatusCodes_ResponseStruct();
      soapResponse.setResult(((StatusMonitorManagerSEI)getTarget()).getStatusCodes(soapRequest.getDataSourceId_1()));

      SOAPBlockInfo soapResponseBlock = new SOAPBlockInfo(ns1_getStatusCodes_getStatusCodesResponse_QNAME);

      soapResponseBlock.setValue(soapResponse);
      soapResponseBlock.setSerializer(this.ns2_myStatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer);

      handlerState.getResponse().setBody(soapResponseBlock);
    }
    catch (LocalizedException fault) {
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, fault);

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(this.myStatusMonitorManagerSEI_getStatusCodes_Fault_SOAPSerializer);

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException fault) {
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
  }

  /**
   * Handles opcode 7. The request struct is still cast, so a wrongly typed body fails here as it
   * would for the other operations, but nothing from it reaches the target.
   */
  private void invoke_getCallerPermissions(StreamingHandlerState handlerState) throws Exception
  {
    StatusMonitorManagerSEI_getCallerPermissions_ResponseStruct soapResponse = null;

    Object currentValue = handlerState.getRequest().getBody().getValue();
    StatusMonitorManagerSEI_getCallerPermissions_RequestStruct soapRequest;
    if ((currentValue instanceof SOAPDeserializationState))
    {
      soapRequest = (StatusMonitorManagerSEI_getCallerPermissions_RequestStruct)((SOAPDeserializationState)currentValue).getInstance();
    }
    else {
      soapRequest = (StatusMonitorManagerSEI_getCallerPermissions_RequestStruct)currentValue;
    }
    try
    {
      soapResponse = new StatusMonitorManagerSEI_getCallerPermissions_ResponseStruct();
      // getCallerPermissions takes no arguments, which matches the empty argument list that
      // internalGetMethodForOpcode uses for opcode 7.
      StatusMonitorCallerPermission[] result = ((StatusMonitorManagerSEI)getTarget()).getCallerPermissions();

      // The StatusMonitorCallerPermission results are wrapped in
      // StatusMonitorCallerPermissionArray before they are stored in the response.
      soapResponse.setResult(new StatusMonitorCallerPermissionArray(result));

      SOAPBlockInfo soapResponseBlock = new SOAPBlockInfo(ns1_getCallerPermissions_getCallerPermissionsResponse_QNAME);

      soapResponseBlock.setValue(soapResponse);
      soapResponseBlock.setSerializer(this.ns2_myStatusMonitorManagerSEI_getCallerPermissions_ResponseStruct_LiteralSerializer);

      handlerState.getResponse().setBody(soapResponseBlock);
    }
    catch (LocalizedException fault) {
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, fault);

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(this.myStatusMonitorManagerSEI_getCallerPermissions_Fault_SOAPSerializer);

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException fault) {
      SOAPFaultInfo faultInfo = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());

      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

      faultBlock.setValue(faultInfo);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));

      handlerState.getResponse().setBody(faultBlock);
      handlerState.getResponse().setFailure(true);
    }
  }

  /**
   * Sets the request's opcode from the first body element's qualified name. For example, an
   * element named getTaskTypes in the ns1 namespace sets opcode 4. A name that matches no
   * operation throws a protocol violation instead of setting a code, and both namespace and local
   * part must match exactly.
   */
  protected void peekFirstBodyElement(XMLReader bodyReader, SOAPDeserializationContext context, StreamingHandlerState handlerState)
    throws Exception
  {
    if (bodyReader.getName().equals(ns1_getJobStatus_getJobStatus_QNAME))
    {
      handlerState.getRequest().setOperationCode(0);
    }
    else if (bodyReader.getName().equals(ns1_getJobOwners_getJobOwners_QNAME))
    {
      handlerState.getRequest().setOperationCode(1);
    }
    else if (bodyReader.getName().equals(ns1_getTaskStatus_getTaskStatus_QNAME))
    {
      handlerState.getRequest().setOperationCode(2);
    }
    else if (bodyReader.getName().equals(ns1_getCallerPermission_getCallerPermission_QNAME))
    {
      handlerState.getRequest().setOperationCode(3);
    }
    else if (bodyReader.getName().equals(ns1_getTaskTypes_getTaskTypes_QNAME))
    {
      handlerState.getRequest().setOperationCode(4);
    }
    else if (bodyReader.getName().equals(ns1_getJobTypes_getJobTypes_QNAME))
    {
      handlerState.getRequest().setOperationCode(5);
    }
    else if (bodyReader.getName().equals(ns1_getStatusCodes_getStatusCodes_QNAME))
    {
      handlerState.getRequest().setOperationCode(6);
    }
    else
    {
      // The last operation is checked in negated form: any name left over after the earlier
      // branches either equals the getCallerPermissions name and gets opcode 7, or aborts the
      // request.
      if (!bodyReader.getName().equals(ns1_getCallerPermissions_getCallerPermissions_QNAME))
      {
        throw new SOAPProtocolViolationException("soap.operation.unrecognized", bodyReader.getName().toString());
      }

      handlerState.getRequest().setOperationCode(7);
    }
  }

  /**
   * Relies on peekFirstBodyElement having stored the opcode. It chooses the deserialize_ method
   * that matches that opcode, so a code outside 0 to 7 is rejected instead of being ignored.
   */
  protected void readFirstBodyElement(XMLReader bodyReader, SOAPDeserializationContext context, StreamingHandlerState handlerState)
    throws Exception
  {
    int opcode = handlerState.getRequest().getOperationCode();
    switch (opcode) {
    case 0:
      deserialize_getJobStatus(bodyReader, context, handlerState);

      break;
    case 1:
      deserialize_getJobOwners(bodyReader, context, handlerState);

      break;
    case 2:
      deserialize_getTaskStatus(bodyReader, context, handlerState);

      break;
    case 3:
      deserialize_getCallerPermission(bodyReader, context, handlerState);

      break;
    case 4:
      deserialize_getTaskTypes(bodyReader, context, handlerState);

      break;
    case 5:
      deserialize_getJobTypes(bodyReader, context, handlerState);

      break;
    case 6:
      deserialize_getStatusCodes(bodyReader, context, handlerState);

      break;
    case 7:
      deserialize_getCallerPermissions(bodyReader, context, handlerState);

      break;
    default:
      // Reports the numeric opcode, for example "9", because there is no element name to report at
      // this stage.
      throw new SOAPProtocolViolationException("soap.operation.unrecognized", Integer.toString(opcode));
    }
  }

  /**
   * Reads the whole getJobStatus element with the request literal serializer and stores the
   * result, whether a finished struct or a pending deserialization state, as the request body that
   * invoke_getJobStatus later unwraps. The other deserialize_ methods below follow the same steps
   * with their own element name and serializer.
   */
  private void deserialize_getJobStatus(XMLReader bodyReader, SOAPDeserializationContext context, StreamingHandlerState handlerState)
    throws Exception
  {
    // The element name is passed so that the serializer checks and reads the element the reader is
    // positioned on.
    Object requestStruct = this.ns1_myStatusMonitorManagerSEI_getJobStatus_RequestStruct_LiteralSerializer.deserialize(ns1_getJobStatus_getJobStatus_QNAME, bodyReader, context);

    // The block is labelled with the request element name, not the type name.
    SOAPBlockInfo requestBlock = new SOAPBlockInfo(ns1_getJobStatus_getJobStatus_QNAME);

    requestBlock.setValue(requestStruct);
    handlerState.getRequest().setBody(requestBlock);
  }

  private void deserialize_getJobOwners(XMLReader bodyReader, SOAPDeserializationContext context, StreamingHandlerState handlerState)
    throws Exception
  {
    Object requestStruct = this.ns1_myStatusMonitorManagerSEI_getJobOwners_RequestStruct_LiteralSerializer.deserialize(ns1_getJobOwners_getJobOwners_QNAME, bodyReader, context);

    SOAPBlockInfo requestBlock = new SOAPBlockInfo(ns1_getJobOwners_getJobOwners_QNAME);

    requestBlock.setValue(requestStruct);
    handlerState.getRequest().setBody(requestBlock);
  }

  private void deserialize_getTaskStatus(XMLReader bodyReader, SOAPDeserializationContext context, StreamingHandlerState handlerState)
    throws Exception
  {
    Object requestStruct = this.ns1_myStatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer.deserialize(ns1_getTaskStatus_getTaskStatus_QNAME, bodyReader, context);

    SOAPBlockInfo requestBlock = new SOAPBlockInfo(ns1_getTaskStatus_getTaskStatus_QNAME);

    requestBlock.setValue(requestStruct);
    handlerState.getRequest().setBody(requestBlock);
  }

  private void deserialize_getCallerPermission(XMLReader bodyReader, SOAPDeserializationContext context, StreamingHandlerState handlerState)
    throws Exception
  {
    Object requestStruct = this.ns1_myStatusMonitorManagerSEI_getCallerPermission_RequestStruct_LiteralSerializer.deserialize(ns1_getCallerPermission_getCallerPermission_QNAME, bodyReader, context);

    SOAPBlockInfo requestBlock = new SOAPBlockInfo(ns1_getCallerPermission_getCallerPermission_QNAME);

    requestBlock.setValue(requestStruct);
    handlerState.getRequest().setBody(requestBlock);
  }

  private void deserialize_getTaskTypes(XMLReader bodyReader, SOAPDeserializationContext context, StreamingHandlerState handlerState)
    throws Exception
  {
    Object requestStruct = this.ns1_myStatusMonitorManagerSEI_getTaskTypes_RequestStruct_LiteralSerializer.deserialize(ns1_getTaskTypes_getTaskTypes_QNAME, bodyReader, context);

    SOAPBlockInfo requestBlock = new SOAPBlockInfo(ns1_getTaskTypes_getTaskTypes_QNAME);

    requestBlock.setValue(requestStruct);
    handlerState.getRequest().setBody(requestBlock);
  }

  private void deserialize_getJobTypes(XMLReader bodyReader, SOAPDeserializationContext context, StreamingHandlerState handlerState)
    throws Exception
  {
    Object requestStruct = this.ns1_myStatusMonitorManagerSEI_getJobTypes_RequestStruct_LiteralSerializer.deserialize(ns1_getJobTypes_getJobTypes_QNAME, bodyReader, context);

    SOAPBlockInfo requestBlock = new SOAPBlockInfo(ns1_getJobTypes_getJobTypes_QNAME);

    requestBlock.setValue(requestStruct);
    handlerState.getRequest().setBody(requestBlock);
  }

  private void deserialize_getStatusCodes(XMLReader bodyReader, SOAPDeserializationContext context, StreamingHandlerState handlerState)
    throws Exception
  {
    Object requestStruct = this.ns1_myStatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer.deserialize(ns1_getStatusCodes_getStatusCodes_QNAME, bodyReader, context);

    SOAPBlockInfo requestBlock = new SOAPBlockInfo(ns1_getStatusCodes_getStatusCodes_QNAME);

    requestBlock.setValue(requestStruct);
    handlerState.getRequest().setBody(requestBlock);
  }

  private void deserialize_getCallerPermissions(XMLReader bodyReader, SOAPDeserializationContext context, StreamingHandlerState handlerState)
    throws Exception
  {
    Object requestStruct = this.ns1_myStatusMonitorManagerSEI_getCallerPermissions_RequestStruct_LiteralSerializer.deserialize(ns1_getCallerPermissions_getCallerPermissions_QNAME, bodyReader, context);

    SOAPBlockInfo requestBlock = new SOAPBlockInfo(ns1_getCallerPermissions_getCallerPermissions_QNAME);

    requestBlock.setValue(requestStruct);
    handlerState.getRequest().setBody(requestBlock);
  }

  /**
   * Runs after the body has been deserialized. It dispatches to the invoke_ method for the stored
   * opcode, so the opcode and the request body must both come from the same request.
   */
  protected void processingHook(StreamingHandlerState handlerState) throws Exception {
    switch (handlerState.getRequest().getOperationCode()) {
    case 0:
      invoke_getJobStatus(handlerState);

      break;
    case 1:
      invoke_getJobOwners(handlerState);

      break;
    case 2:
      invoke_getTaskStatus(handlerState);

      break;
    case 3:
      invoke_getCallerPermission(handlerState);

      break;
    case 4:
      invoke_getTaskTypes(handlerState);

      break;
    case 5:
      invoke_getJobTypes(handlerState);

      break;
    case 6:
      invoke_getStatusCodes(handlerState);

      break;
    case 7:
      invoke_getCallerPermissions(handlerState);

      break;
    default:
      // Reached only if the opcode was changed to something outside 0 to 7 after
      // readFirstBodyElement accepted it.
      throw new SOAPProtocolViolationException("soap.operation.unrecognized", Integer.toString(handlerState.getRequest().getOperationCode()));
    }
  }

  /**
   * Returns null, so this class supplies no default encoding style for the envelope.
   */
  protected String getDefaultEnvelopeEncodingStyle()
  {
    return null;
  }

  /**
   * Implicit encoding style for the envelope, returned to callers as a constant.
   */
  public String getImplicitEnvelopeEncodingStyle()
  {
    return "";
  }

  /**
   * Same mapping as peekFirstBodyElement, but it returns a value rather than throwing. For
   * example, null gives -1, the getJobOwners element name gives 1, and an unknown name is passed
   * on to TieBase to decide.
   */
  public int getOpcodeForFirstBodyElementName(QName firstBodyElementName)
  {
    if (firstBodyElementName == null)
    {
      return -1;
    }if (firstBodyElementName.equals(ns1_getJobStatus_getJobStatus_QNAME))
    {
      return 0;
    }
    if (firstBodyElementName.equals(ns1_getJobOwners_getJobOwners_QNAME))
    {
      return 1;
    }
    if (firstBodyElementName.equals(ns1_getTaskStatus_getTaskStatus_QNAME))
    {
      return 2;
    }
    if (firstBodyElementName.equals(ns1_getCallerPermission_getCallerPermission_QNAME))
    {
      return 3;
    }
    if (firstBodyElementName.equals(ns1_getTaskTypes_getTaskTypes_QNAME))
    {
      return 4;
    }
    if (firstBodyElementName.equals(ns1_getJobTypes_getJobTypes_QNAME))
    {
      return 5;
    }
    if (firstBodyElementName.equals(ns1_getStatusCodes_getStatusCodes_QNAME))
    {
      return 6;
    }
    if (firstBodyElementName.equals(ns1_getCallerPermissions_getCallerPermissions_QNAME))
    {
      return 7;
    }
    // Names outside this service's eight operations get whatever opcode TieBase assigns.
    return super.getOpcodeForFirstBodyElementName(firstBodyElementName);
  }

  /**
   * Resolves the StatusMonitorManagerSEI method for an opcode by exact name and parameter types.
   * Any opcode without a case returns null. If the interface changes a parameter type, getMethod
   * throws NoSuchMethodException.
   */
  private Method internalGetMethodForOpcode(int opcode)
    throws ClassNotFoundException, NoSuchMethodException
  {
    Method resultMethod = null;
    switch (opcode) {
    case 0:
      // getJobStatus is looked up with DataSourceId then JobSearchCriteria, the same order
      // invoke_getJobStatus passes them in.
      Class[] argsClass_0 = { DataSourceId.class, JobSearchCriteria.class };
      resultMethod = StatusMonitorManagerSEI.class.getMethod("getJobStatus", argsClass_0);

      break;
    case 1:
      Class[] argsClass_1 = { DataSourceId.class };
      resultMethod = StatusMonitorManagerSEI.class.getMethod("getJobOwners", argsClass_1);

      break;
    case 2:
      // getTaskStatus takes DataSourceId then TaskSearchCriteria, mirroring the order used in
      // invoke_getTaskStatus.
      Class[] argsClass_2 = { DataSourceId.class, TaskSearchCriteria.class };
      resultMethod = StatusMonitorManagerSEI.class.getMethod("getTaskStatus", argsClass_2);

      break;
    case 3:
      Class[] argsClass_3 = { DataSourceId.class };
      resultMethod = StatusMonitorManagerSEI.class.getMethod("getCallerPermission", argsClass_3);

      break;
    case 4:
      Class[] argsClass_4 = { DataSourceId.class };
      resultMethod = StatusMonitorManagerSEI.class.getMethod("getTaskTypes", argsClass_4);

      break;
    case 5:
      Class[] argsClass_5 = { DataSourceId.class };
      resultMethod = StatusMonitorManagerSEI.class.getMethod("getJobTypes", argsClass_5);

      break;
    case 6:
      Class[] argsClass_6 = { DataSourceId.class };
      resultMethod = StatusMonitorManagerSEI.class.getMethod("getStatusCodes", argsClass_6);

      break;
    case 7:
      // The empty parameter list selects the no-argument getCallerPermissions, which is different
      // from the single-argument getCallerPermission.
      Class[] argsClass_7 = new Class[0];
      resultMethod = StatusMonitorManagerSEI.class.getMethod("getCallerPermissions", argsClass_7);
    }

    // Null for any opcode without a case, although getMethodForOpcode never passes one.
    return resultMethod;
  }

  /**
   * Lazy cache of resolved methods, indexed by opcode. Its length of 8 must match the opcode count
   * and the upper bound checked in getMethodForOpcode.
   */
  private Method[] methodMap = new Method[8];

  /**
   * Returns null for opcodes outside 0 to 7, for example -1 from getOpcodeForFirstBodyElementName
   * or 8. Valid codes are resolved once and then reused from methodMap.
   */
  public Method getMethodForOpcode(int opcode) throws ClassNotFoundException, NoSuchMethodException {
    if (opcode <= -1)
    {
      return null;
    }
    if (opcode >= 8)
    {
      return null;
    }

    // The first call for opcode 3 stores the getCallerPermission(DataSourceId) method in slot 3,
    // and later calls return that same Method without another reflective lookup.
    if (this.methodMap[opcode] == null)
    {
      this.methodMap[opcode] = internalGetMethodForOpcode(opcode);
    }
    return this.methodMap[opcode];
  }

  /**
   * Hands out the shared static array itself, so whatever the caller does to it is seen by every
   * instance.
   */
  protected String[] getNamespaceDeclarations()
  {
    return myNamespace_declarations;
  }

  /**
   * Returns the shared zero-length array, the same instance on every call.
   */
  public QName[] getUnderstoodHeaders()
  {
    return understoodHeaderNames;
  }

  /**
   * Fetches one request and one response literal serializer per operation from the registry, keyed
   * by struct class and type QName, and then initializes the eight fault serializers with the same
   * registry. The lookups are independent, so their order does not matter, but all of them must
   * finish before any request is deserialized or answered.
   */
  private void initialize(InternalTypeMappingRegistry registry) throws Exception
  {
    // Each result is cast to CombinedSerializer. A registry entry of any other type fails here
    // with a ClassCastException, which makes construction fail.
    this.ns1_myStatusMonitorManagerSEI_getCallerPermissions_RequestStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getCallerPermissions_RequestStruct.class, ns1_getCallerPermissions_TYPE_QNAME));

    this.ns1_myStatusMonitorManagerSEI_getStatusCodes_RequestStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getStatusCodes_RequestStruct.class, ns1_getStatusCodes_TYPE_QNAME));

    this.ns2_myStatusMonitorManagerSEI_getStatusCodes_ResponseStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getStatusCodes_ResponseStruct.class, ns2_getStatusCodesResponse_TYPE_QNAME));

    this.ns1_myStatusMonitorManagerSEI_getJobOwners_RequestStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getJobOwners_RequestStruct.class, ns1_getJobOwners_TYPE_QNAME));

    this.ns2_myStatusMonitorManagerSEI_getJobOwners_ResponseStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getJobOwners_ResponseStruct.class, ns2_getJobOwnersResponse_TYPE_QNAME));

    this.ns2_myStatusMonitorManagerSEI_getTaskTypes_ResponseStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getTaskTypes_ResponseStruct.class, ns2_getTaskTypesResponse_TYPE_QNAME));

    this.ns1_myStatusMonitorManagerSEI_getJobStatus_RequestStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getJobStatus_RequestStruct.class, ns1_getJobStatus_TYPE_QNAME));

    this.ns1_myStatusMonitorManagerSEI_getTaskStatus_RequestStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getTaskStatus_RequestStruct.class, ns1_getTaskStatus_TYPE_QNAME));

    this.ns2_myStatusMonitorManagerSEI_getJobTypes_ResponseStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getJobTypes_ResponseStruct.class, ns2_getJobTypesResponse_TYPE_QNAME));

    this.ns1_myStatusMonitorManagerSEI_getTaskTypes_RequestStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getTaskTypes_RequestStruct.class, ns1_getTaskTypes_TYPE_QNAME));

    this.ns1_myStatusMonitorManagerSEI_getCallerPermission_RequestStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getCallerPermission_RequestStruct.class, ns1_getCallerPermission_TYPE_QNAME));

    this.ns2_myStatusMonitorManagerSEI_getCallerPermission_ResponseStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getCallerPermission_ResponseStruct.class, ns2_getCallerPermissionResponse_TYPE_QNAME));

    this.ns2_myStatusMonitorManagerSEI_getCallerPermissions_ResponseStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getCallerPermissions_ResponseStruct.class, ns2_getCallerPermissionsResponse_TYPE_QNAME));

    this.ns1_myStatusMonitorManagerSEI_getJobTypes_RequestStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getJobTypes_RequestStruct.class, ns1_getJobTypes_TYPE_QNAME));

    this.ns2_myStatusMonitorManagerSEI_getJobStatus_ResponseStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getJobStatus_ResponseStruct.class, ns2_getJobStatusResponse_TYPE_QNAME));

    // After the last literal serializer lookup, each fault serializer is cast to Initializable and
    // bound to the same registry, so that it can resolve the serializers it needs for fault
    // details.
    this.ns2_myStatusMonitorManagerSEI_getTaskStatus_ResponseStruct_LiteralSerializer = ((CombinedSerializer)registry.getSerializer("", StatusMonitorManagerSEI_getTaskStatus_ResponseStruct.class, ns2_getTaskStatusResponse_TYPE_QNAME));

    ((Initializable)this.myStatusMonitorManagerSEI_getJobStatus_Fault_SOAPSerializer).initialize(registry);
    ((Initializable)this.myStatusMonitorManagerSEI_getJobOwners_Fault_SOAPSerializer).initialize(registry);
    ((Initializable)this.myStatusMonitorManagerSEI_getTaskStatus_Fault_SOAPSerializer).initialize(registry);
    ((Initializable)this.myStatusMonitorManagerSEI_getCallerPermission_Fault_SOAPSerializer).initialize(registry);
    ((Initializable)this.myStatusMonitorManagerSEI_getTaskTypes_Fault_SOAPSerializer).initialize(registry);
    ((Initializable)this.myStatusMonitorManagerSEI_getJobTypes_Fault_SOAPSerializer).initialize(registry);
    ((Initializable)this.myStatusMonitorManagerSEI_getStatusCodes_Fault_SOAPSerializer).initialize(registry);
    ((Initializable)this.myStatusMonitorManagerSEI_getCallerPermissions_Fault_SOAPSerializer).initialize(registry);
  }
}
