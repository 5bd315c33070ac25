/*
 * Serves the security operations over SOAP: it maps an incoming body element to an operation
 * number, turns that element into a request struct, calls the matching method on the target cast
 * to SecurityManagerSEI, and writes back either a response struct or a SOAP fault.
 * peekFirstBodyElement stores the opcode on the request. readFirstBodyElement uses that opcode to
 * deserialize the body into the request, and processingHook uses it again to run the matching
 * invoke_ method, so the three must run in that order on one StreamingHandlerState. The opcodes 0
 * to 24 also index a cache of reflected interface methods. Request and response serializers come
 * from the registry in initialize, which the constructor runs; each operation's fault serializer
 * is built as a field.
 */
package com.jalnorex.prospect.api.security;

/**
 * Extends the library's TieBase, which supplies getTarget and the internalTypeMappingRegistry
 * field used below. Each operation has five matching pieces: an opcode, a request element QName, a
 * request serializer, a response element QName with its response serializer, and a fault
 * serializer. Adding or changing an operation means keeping all five in step across
 * peekFirstBodyElement, getOpcodeForFirstBodyElementName, readFirstBodyElement, processingHook,
 * internalGetMethodForOpcode and initialize.
 */
public class SecurityManagerSEI_Tie extends com.sun.xml.rpc.server.TieBase implements com.sun.xml.rpc.encoding.SerializerConstants {
  /**
   * Runs for opcode 0. It takes the request struct that deserialize_getUser stored, passes its
   * getUserId_1 value to the target's getUser, and sets a getUserResponse block holding the
   * returned User as the response body. A LocalizedException or SOAPFaultException becomes a fault
   * body with the failure flag set. Any other exception is not caught here and leaves the method.
   */
  private void invoke_getUser(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_getUser_RequestStruct struct;
    // The deserializer may store either the finished struct or a SOAPDeserializationState that
    // holds it, so both shapes are unwrapped to the same struct. This cast sits outside the try,
    // so a body of another type surfaces as a ClassCastException rather than a SOAP fault.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_getUser_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_getUser_RequestStruct)obj;
    try {
      // The empty response struct is built before the call. If getUser throws, the struct is
      // simply dropped and a fault block becomes the body instead.
      SecurityManagerSEI_getUser_ResponseStruct returnedStruct = new SecurityManagerSEI_getUser_ResponseStruct();
      com.jalnorex.prospect.api.security.User resp = ((SecurityManagerSEI)getTarget()).getUser(struct.getUserId_1());
      returnedStruct.setResult(resp);
      // The block takes the getUserResponse element name. The serializer attached to it is the one
      // initialize looked up for SecurityManagerSEI_getUser_ResponseStruct.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getUser_getUserResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer);
      // The body is set only after the call and the wrapping have both succeeded, so a thrown
      // exception never leaves a partial success body behind.
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A LocalizedException becomes a Server fault. Its fault string is the exception's fully
      // qualified class name, it has no actor, and the exception object itself is the detail. The
      // getUser fault serializer, not the generic fault serializer, writes that detail.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_getUser_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Sets the failure flag next to the fault body. Both catch paths set it; the success path
      // never touches it.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // A SOAPFaultException thrown by the target is passed through: its fault code, string, actor
      // and detail are copied unchanged into the fault info.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // Uses a fresh SOAPFaultInfoSerializer rather than the operation's fault serializer. Its
      // first flag is always false. Its second flag is true exactly when the exception carries no
      // detail; for example, a fault raised with a null detail gives (false, true).
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 1. It removes the group named by the request's getGroupId_1 value through the
   * target's removeGroup. Because removeGroup returns nothing, the reply is an empty
   * removeGroupResponse struct. Errors take the same two fault paths as every other invoke_
   * method.
   */
  private void invoke_removeGroup(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_removeGroup_RequestStruct struct;
    // Unwraps a SOAPDeserializationState when deserialize_removeGroup stored one; otherwise the
    // body value is already the request struct.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_removeGroup_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_removeGroup_RequestStruct)obj;
    // For this void operation the target call comes first, and the response struct is built only
    // after it returns, so a failed removal never allocates a reply struct.
    try {
      ((SecurityManagerSEI)getTarget()).removeGroup(struct.getGroupId_1());
      SecurityManagerSEI_removeGroup_ResponseStruct returnedStruct = new SecurityManagerSEI_removeGroup_ResponseStruct();
      // The response struct has no result field set. The removeGroupResponse element alone shows
      // that removeGroup returned normally.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_removeGroup_removeGroupResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // The fault string is the fixed class name, not text taken from exeLE. The exception object
      // goes into the detail slot for the removeGroup fault serializer to write.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_removeGroup_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Sets the failure flag. The body set just before is the fault block, not a
      // removeGroupResponse.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Keeps the code, string, actor and detail that the thrower chose, copying them into the
      // reply as given.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // When getDetail() returns null the second serializer flag is true, otherwise false; the
      // first flag is false in both cases.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 2. It passes the request's getUser_1 User and getString_2 String, in that
   * order, to the target's modifyUser and replies with an empty modifyUserResponse. The two
   * arguments line up with the (User, String) parameter list that internalGetMethodForOpcode
   * reflects on for the same opcode.
   */
  private void invoke_modifyUser(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_modifyUser_RequestStruct struct;
    // The cast target is SecurityManagerSEI_modifyUser_RequestStruct. A body produced by another
    // operation's deserializer would fail here, before the try, with ClassCastException.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_modifyUser_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_modifyUser_RequestStruct)obj;
    // modifyUser runs before any response object exists, so a thrown exception goes straight to a
    // catch block with nothing to discard.
    try {
      ((SecurityManagerSEI)getTarget()).modifyUser(struct.getUser_1(), struct.getString_2());
      SecurityManagerSEI_modifyUser_ResponseStruct returnedStruct = new SecurityManagerSEI_modifyUser_ResponseStruct();
      // The reply element is modifyUserResponse. Its struct carries no result because modifyUser
      // returns nothing.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_modifyUser_modifyUserResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // Reported with FAULT_CODE_SERVER and no fault actor. The detail slot holds exeLE itself,
      // for the modifyUser fault serializer to write.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_modifyUser_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // The failure flag is set after the fault body, the same order the SOAPFaultException branch
      // below uses.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // The fields of exeSF are copied unchanged, including a null actor or a null detail when the
      // thrower left them unset.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // With a detail present the flags are (false, false); without one they are (false, true).
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 3. It asks the target whether the user in getUserId_1 holds the privilege in
   * getPrivilegeId_2 and returns the boolean answer in a hasPrivilegeResponse. A false answer is
   * an ordinary reply; only an exception thrown by hasPrivilege produces a fault.
   */
  private void invoke_hasPrivilege(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_hasPrivilege_RequestStruct struct;
    // Unwraps the struct in whichever of the two forms deserialize_hasPrivilege stored it.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_hasPrivilege_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_hasPrivilege_RequestStruct)obj;
    try {
      // Built ahead of the call, as in every operation that returns a value. It is discarded if
      // hasPrivilege throws.
      SecurityManagerSEI_hasPrivilege_ResponseStruct returnedStruct = new SecurityManagerSEI_hasPrivilege_ResponseStruct();
      // The argument order is user first, privilege second, matching the (UserId, PrivilegeId)
      // signature looked up for opcode 3.
      boolean resp = ((SecurityManagerSEI)getTarget()).hasPrivilege(struct.getUserId_1(), struct.getPrivilegeId_2());
      // resp is a primitive boolean, so the value handed to setResult is never null; true or false
      // is stored exactly as returned.
      returnedStruct.setResult(resp);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_hasPrivilege_hasPrivilegeResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer);
      // Success path: the body is set and the failure flag is left as it was.
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // The same Server fault shape as the other operations; the hasPrivilege fault serializer
      // writes exeLE as the detail.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // The failure flag accompanies the fault body, so a refused or broken privilege check is
      // told apart from a plain false answer.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Copies the thrower's own fault code, string, actor and detail.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // The detail check sets the serializer's second flag: a null detail gives true, a present
      // one gives false.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 4. It fetches one Privilege by the request's getPrivilegeId_1 value and
   * returns it in a getPrivilegeResponse struct.
   */
  private void invoke_getPrivilege(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_getPrivilege_RequestStruct struct;
    // Both the direct struct and a SOAPDeserializationState wrapper lead to the same
    // SecurityManagerSEI_getPrivilege_RequestStruct.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_getPrivilege_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_getPrivilege_RequestStruct)obj;
    try {
      SecurityManagerSEI_getPrivilege_ResponseStruct returnedStruct = new SecurityManagerSEI_getPrivilege_ResponseStruct();
      // The Privilege is stored as returned, with no holder around it; only the array results in
      // this class are wrapped before setResult.
      com.jalnorex.prospect.api.security.Privilege resp = ((SecurityManagerSEI)getTarget()).getPrivilege(struct.getPrivilegeId_1());
      returnedStruct.setResult(resp);
      // Names the reply getPrivilegeResponse. The serializer attached next was looked up for
      // SecurityManagerSEI_getPrivilege_ResponseStruct in initialize.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getPrivilege_getPrivilegeResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A LocalizedException from getPrivilege becomes a Server fault whose string is the
      // exception class name and whose detail is the exception itself.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_getPrivilege_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Marks the response as failed once the fault block has replaced any earlier body.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // A SOAPFaultException keeps its own code, string, actor and detail.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // A generic fault info serializer is built per fault; its second flag records whether the
      // detail was null.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 5. It asks the target which privileges a user (getUserId_1) has within a data
   * source (getDataSourceId_2) and returns the PrivilegeId array wrapped in a PrivilegeIdArray
   * holder.
   */
  private void invoke_findPrivilegesForUserByDataSource(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct struct;
    // Unwraps the request struct. The cast happens before the try, so a mismatched body is not
    // turned into a fault.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct)obj;
    try {
      SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct returnedStruct = new SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct();
      // The user id comes first and the data source id second, the order used by every
      // ForUserByDataSource call in this class.
      com.jalnorex.prospect.api.security.PrivilegeId[] resp = ((SecurityManagerSEI)getTarget()).findPrivilegesForUserByDataSource(struct.getUserId_1(), struct.getDataSourceId_2());
      // setResult takes the PrivilegeIdArray holder, not a bare PrivilegeId[], so the array is
      // wrapped first. For instance, three ids come back as one holder built around that
      // three-element array.
      returnedStruct.setResult(new com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.PrivilegeIdArray(resp));
      // The response element for this operation is findPrivilegesForUserByDataSourceResponse.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSourceResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // The LocalizedException branch builds its fault from fixed parts plus exeLE as the detail,
      // ready for this operation's fault serializer.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Sets the failure flag for the fault reply.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Passes a SOAPFaultException through with its own fields.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // The serializer's second flag is true only when exeSF has no detail.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 6. It has the same shape as the privilege lookup for opcode 5, but the
   * target's findGroupsForUserByDataSource returns GroupId values, which are wrapped in a
   * GroupIdArray.
   */
  private void invoke_findGroupsForUserByDataSource(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct struct;
    // Unwraps a SOAPDeserializationState if one was stored, giving the
    // findGroupsForUserByDataSource request struct either way.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct)obj;
    try {
      SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct returnedStruct = new SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct();
      // Takes the user id and the data source id from the struct, in that order.
      com.jalnorex.prospect.api.security.GroupId[] resp = ((SecurityManagerSEI)getTarget()).findGroupsForUserByDataSource(struct.getUserId_1(), struct.getDataSourceId_2());
      // The holder class is chosen per element type: GroupId arrays use GroupIdArray, and another
      // holder class would not compile against this setResult.
      returnedStruct.setResult(new com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.GroupIdArray(resp));
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSourceResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // Builds a Server fault for a LocalizedException, with the exception class name as the fault
      // string and no actor.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // The failure flag is set only in the catch paths.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // The fault code, string, actor and detail of exeSF are kept as they are.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // A null detail yields a serializer built with (false, true); otherwise it is built with
      // (false, false).
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 7. It hands the new User (getUser_1) and the String from getString_2 to the
   * target's addUser and replies with an empty addUserResponse.
   */
  private void invoke_addUser(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_addUser_RequestStruct struct;
    // The same two-form unwrapping as the other handlers, here for
    // SecurityManagerSEI_addUser_RequestStruct.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_addUser_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_addUser_RequestStruct)obj;
    // addUser is called before any reply struct exists. The empty addUserResponse struct is built
    // only after addUser returns.
    try {
      ((SecurityManagerSEI)getTarget()).addUser(struct.getUser_1(), struct.getString_2());
      SecurityManagerSEI_addUser_ResponseStruct returnedStruct = new SecurityManagerSEI_addUser_ResponseStruct();
      // The reply block is named addUserResponse; it carries only the empty struct.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_addUser_addUserResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A LocalizedException from addUser is reported as a Server fault, with the exception as the
      // detail for the addUser fault serializer.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_addUser_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // The failure flag marks this reply as a fault rather than an addUserResponse.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Copies the fault fields from the thrown SOAPFaultException without change.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // The second flag follows exeSF.getDetail() == null.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 8. It calls the target's getRoles with no arguments and returns every Role it
   * gives back, wrapped in a RoleArray.
   */
  private void invoke_getRoles(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_getRoles_RequestStruct struct;
    // The request struct is still unwrapped and cast, which checks that the body holds a getRoles
    // request even though getRoles takes no arguments.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_getRoles_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_getRoles_RequestStruct)obj;
    try {
      // Created before getRoles runs and dropped if it throws.
      SecurityManagerSEI_getRoles_ResponseStruct returnedStruct = new SecurityManagerSEI_getRoles_ResponseStruct();
      com.jalnorex.prospect.api.security.Role[] resp = ((SecurityManagerSEI)getTarget()).getRoles();
      // RoleArray holds full Role objects, whereas findRolesForUserByDataSource returns only
      // RoleId values in a RoleIdArray.
      returnedStruct.setResult(new com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.RoleArray(resp));
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getRoles_getRolesResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // Server fault for a LocalizedException, written by the getRoles fault serializer.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_getRoles_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Sets the failure flag after the fault body is set.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Passes SOAPFaultException fields through unchanged.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // The detail check chooses the second flag of the generic serializer.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 9. It lists all users through the target's getUsers and returns them in a
   * UserArray, the same holder findUsersByDataSource uses for its filtered list.
   */
  private void invoke_getUsers(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_getUsers_RequestStruct struct;
    // Unwraps the getUsers request struct from either of its two stored forms.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_getUsers_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_getUsers_RequestStruct)obj;
    try {
      SecurityManagerSEI_getUsers_ResponseStruct returnedStruct = new SecurityManagerSEI_getUsers_ResponseStruct();
      // No argument is taken from the struct, because getUsers has none.
      com.jalnorex.prospect.api.security.User[] resp = ((SecurityManagerSEI)getTarget()).getUsers();
      // The User[] is wrapped in a UserArray before being stored, since that holder is the result
      // type of the response struct.
      returnedStruct.setResult(new com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserArray(resp));
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getUsers_getUsersResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A LocalizedException becomes a Server fault whose fault string is the exception class
      // name.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_getUsers_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Marks the response as a failure.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // A SOAPFaultException keeps its code, string, actor and detail.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // A serializer built per fault, with its second flag true only for a missing detail.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 10. It deletes the role named by getRoleId_1 through the target's deleteRole
   * and replies with an empty deleteRoleResponse.
   */
  private void invoke_deleteRole(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_deleteRole_RequestStruct struct;
    // Gets the deleteRole request struct, unwrapping a SOAPDeserializationState when one was
    // stored.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_deleteRole_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_deleteRole_RequestStruct)obj;
    // The deletion happens before the reply struct is made; if deleteRole throws, control jumps to
    // a catch with no reply allocated.
    try {
      ((SecurityManagerSEI)getTarget()).deleteRole(struct.getRoleId_1());
      SecurityManagerSEI_deleteRole_ResponseStruct returnedStruct = new SecurityManagerSEI_deleteRole_ResponseStruct();
      // The block is named deleteRoleResponse and holds the empty struct.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_deleteRole_deleteRoleResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A failed deletion reported as a LocalizedException becomes a Server fault written by the
      // deleteRole fault serializer.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_deleteRole_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // The failure flag is set alongside the fault body.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Keeps the thrower's fault code, string, actor and detail.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // A null detail gives (false, true); otherwise (false, false).
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 11. It asks the target for the RoleId values a user (getUserId_1) holds within
   * a data source (getDataSourceId_2) and returns them in a RoleIdArray.
   */
  private void invoke_findRolesForUserByDataSource(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct struct;
    // Unwraps the request struct before the try, so a cast failure is not reported as a SOAP
    // fault.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct)obj;
    try {
      SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct returnedStruct = new SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct();
      // The argument order is user then data source, matching the (UserId, DataSourceId)
      // parameters reflected for opcode 11.
      com.jalnorex.prospect.api.security.RoleId[] resp = ((SecurityManagerSEI)getTarget()).findRolesForUserByDataSource(struct.getUserId_1(), struct.getDataSourceId_2());
      // Wraps the ids in RoleIdArray, the holder type this response struct expects.
      returnedStruct.setResult(new com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.RoleIdArray(resp));
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_findRolesForUserByDataSource_findRolesForUserByDataSourceResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // Builds the Server fault for a LocalizedException, with no actor and exeLE as the detail.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Sets the failure flag for the fault reply.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Copies the fields of a SOAPFaultException as they are.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // The second flag records whether the fault had no detail.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 12. It passes the whole Role from getRole_1 to the target's modifyRole and
   * replies with an empty modifyRoleResponse.
   */
  private void invoke_modifyRole(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_modifyRole_RequestStruct struct;
    // Yields the modifyRole request struct whether it was stored directly or inside a
    // SOAPDeserializationState.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_modifyRole_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_modifyRole_RequestStruct)obj;
    // modifyRole takes a full Role object, not an id, and addRole takes the same type. The empty
    // reply struct is built only after modifyRole returns.
    try {
      ((SecurityManagerSEI)getTarget()).modifyRole(struct.getRole_1());
      SecurityManagerSEI_modifyRole_ResponseStruct returnedStruct = new SecurityManagerSEI_modifyRole_ResponseStruct();
      // The block is named modifyRoleResponse; it carries no result.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_modifyRole_modifyRoleResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A LocalizedException from modifyRole becomes a Server fault, with the exception class name
      // as the fault string.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_modifyRole_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Marks the reply as a failure.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Passes a SOAPFaultException through with its own fields.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // The generic serializer's second flag is true when exeSF has no detail.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 13. It lists the users of one data source, taken from getDataSourceId_1, and
   * returns them as full User objects in a UserArray.
   */
  private void invoke_findUsersByDataSource(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_findUsersByDataSource_RequestStruct struct;
    // Unwraps the findUsersByDataSource request struct.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_findUsersByDataSource_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_findUsersByDataSource_RequestStruct)obj;
    try {
      SecurityManagerSEI_findUsersByDataSource_ResponseStruct returnedStruct = new SecurityManagerSEI_findUsersByDataSource_ResponseStruct();
      // This is the only ByDataSource call here that takes the data source id alone, matching the
      // single DataSourceId parameter reflected for opcode 13.
      com.jalnorex.prospect.api.security.User[] resp = ((SecurityManagerSEI)getTarget()).findUsersByDataSource(struct.getDataSourceId_1());
      // Uses the same UserArray holder as getUsers, because both return User[].
      returnedStruct.setResult(new com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserArray(resp));
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_findUsersByDataSource_findUsersByDataSourceResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A LocalizedException becomes a Server fault whose detail is the exception.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Sets the failure flag for the fault body.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Copies the SOAPFaultException's fault code, string, actor and detail.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // A null detail sets the serializer's second flag to true.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 14. It asks the target for the users in a group (getGroupId_1) within a data
   * source (getDataSourceId_2) and returns their UserId values in a UserIdArray.
   */
  private void invoke_findUsersInGroupByDataSource(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct struct;
    // Unwraps the request struct from either stored form.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct)obj;
    try {
      SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct returnedStruct = new SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct();
      // The group id comes first and the data source id second, as in the (GroupId, DataSourceId)
      // signature looked up for opcode 14.
      com.jalnorex.prospect.api.security.UserId[] resp = ((SecurityManagerSEI)getTarget()).findUsersInGroupByDataSource(struct.getGroupId_1(), struct.getDataSourceId_2());
      // Returns ids rather than User objects, so the holder is UserIdArray, not UserArray.
      returnedStruct.setResult(new com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserIdArray(resp));
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSourceResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A Server fault for a LocalizedException, written by this operation's fault serializer.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // The failure flag goes with the fault body.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Keeps the thrower's fault fields unchanged.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // The second flag is set from whether the detail is null.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 15. It fetches one Group by getGroupId_1 and returns it unwrapped in a
   * getGroupResponse struct.
   */
  private void invoke_getGroup(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_getGroup_RequestStruct struct;
    // Unwraps the getGroup request struct.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_getGroup_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_getGroup_RequestStruct)obj;
    try {
      SecurityManagerSEI_getGroup_ResponseStruct returnedStruct = new SecurityManagerSEI_getGroup_ResponseStruct();
      // A single Group is returned, so no array holder is needed before setResult.
      com.jalnorex.prospect.api.security.Group resp = ((SecurityManagerSEI)getTarget()).getGroup(struct.getGroupId_1());
      returnedStruct.setResult(resp);
      // The reply block takes the getGroupResponse element name.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getGroup_getGroupResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A LocalizedException becomes a Server fault with no actor.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_getGroup_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Sets the failure flag.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // A SOAPFaultException is passed on with its own fields.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // The serializer's second flag is true only for a null detail.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 16. It asks the target for a user's default group within a data source and
   * returns a single GroupId.
   */
  private void invoke_findDefaultGroupForUserByDataSource(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct struct;
    // Unwraps the request struct for findDefaultGroupForUserByDataSource.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct)obj;
    try {
      SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct returnedStruct = new SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct();
      // Takes the user id and the data source id in the same order as the other
      // ForUserByDataSource calls.
      com.jalnorex.prospect.api.security.GroupId resp = ((SecurityManagerSEI)getTarget()).findDefaultGroupForUserByDataSource(struct.getUserId_1(), struct.getDataSourceId_2());
      // Unlike findGroupsForUserByDataSource, the result is one GroupId and is stored directly,
      // with no GroupIdArray around it.
      returnedStruct.setResult(resp);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSourceResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // Builds a Server fault from a LocalizedException, with the exception as the detail.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Marks the response as a failure.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Copies the SOAPFaultException's fields as given.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // A null detail gives (false, true).
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 17. It fetches one Role by getRoleId_1 and returns it in a getRoleResponse
   * struct.
   */
  private void invoke_getRole(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_getRole_RequestStruct struct;
    // Unwraps the getRole request struct from either form.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_getRole_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_getRole_RequestStruct)obj;
    try {
      SecurityManagerSEI_getRole_ResponseStruct returnedStruct = new SecurityManagerSEI_getRole_ResponseStruct();
      // The Role is stored as returned; getRoles is the operation that returns many Role objects,
      // in a RoleArray.
      com.jalnorex.prospect.api.security.Role resp = ((SecurityManagerSEI)getTarget()).getRole(struct.getRoleId_1());
      returnedStruct.setResult(resp);
      // The reply block takes the getRoleResponse element name.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getRole_getRoleResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A LocalizedException becomes a Server fault, written by the getRole fault serializer.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_getRole_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // The failure flag is set in the catch path only.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Copies the fault fields from exeSF.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // The second flag depends on whether a detail is present.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 18. It lists all groups through the target's getGroups and returns them as
   * Group objects in a GroupArray.
   */
  private void invoke_getGroups(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_getGroups_RequestStruct struct;
    // Unwraps the getGroups request struct, which supplies no arguments.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_getGroups_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_getGroups_RequestStruct)obj;
    try {
      SecurityManagerSEI_getGroups_ResponseStruct returnedStruct = new SecurityManagerSEI_getGroups_ResponseStruct();
      // Called with no arguments.
      com.jalnorex.prospect.api.security.Group[] resp = ((SecurityManagerSEI)getTarget()).getGroups();
      // GroupArray holds whole Group objects, unlike GroupIdArray, which the ForUserByDataSource
      // lookup uses for ids.
      returnedStruct.setResult(new com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.GroupArray(resp));
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getGroups_getGroupsResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A Server fault for a LocalizedException, with the exception class name as the fault
      // string.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_getGroups_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Sets the failure flag.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // A SOAPFaultException keeps its own fields.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // The second flag is true only when the detail is null.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 19. It lists all privileges through the target's getPrivileges and returns
   * them in a PrivilegeArray.
   */
  private void invoke_getPrivileges(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_getPrivileges_RequestStruct struct;
    // Unwraps the getPrivileges request struct.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_getPrivileges_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_getPrivileges_RequestStruct)obj;
    try {
      SecurityManagerSEI_getPrivileges_ResponseStruct returnedStruct = new SecurityManagerSEI_getPrivileges_ResponseStruct();
      // getPrivileges takes no arguments, matching the empty parameter list reflected for opcode
      // 19.
      com.jalnorex.prospect.api.security.Privilege[] resp = ((SecurityManagerSEI)getTarget()).getPrivileges();
      // The Privilege[] goes into a PrivilegeArray holder, which is different from the
      // PrivilegeIdArray used for the per-user lookup.
      returnedStruct.setResult(new com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.PrivilegeArray(resp));
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getPrivileges_getPrivilegesResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A LocalizedException becomes a Server fault with exeLE as the detail.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_getPrivileges_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Marks the fault reply as a failure.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Copies the SOAPFaultException's code, string, actor and detail.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // A null detail gives the generic serializer (false, true).
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 20. It passes the whole Group from getGroup_1 to the target's addGroup and
   * replies with an empty addGroupResponse.
   */
  private void invoke_addGroup(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_addGroup_RequestStruct struct;
    // Unwraps the addGroup request struct from either stored form.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_addGroup_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_addGroup_RequestStruct)obj;
    // addGroup runs first; the empty reply struct is built only after it returns.
    try {
      ((SecurityManagerSEI)getTarget()).addGroup(struct.getGroup_1());
      SecurityManagerSEI_addGroup_ResponseStruct returnedStruct = new SecurityManagerSEI_addGroup_ResponseStruct();
      // The block is named addGroupResponse and carries no result.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_addGroup_addGroupResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A LocalizedException from addGroup becomes a Server fault for the addGroup fault
      // serializer.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_addGroup_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Sets the failure flag beside the fault body.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Passes the thrower's fault fields through unchanged.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // The second flag follows whether the detail is null.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 21. It removes the user named by getUserId_1 through the target's removeUser
   * and replies with an empty removeUserResponse.
   */
  private void invoke_removeUser(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_removeUser_RequestStruct struct;
    // Unwraps the removeUser request struct.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_removeUser_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_removeUser_RequestStruct)obj;
    // The removal runs before any reply struct exists, so an exception reaches a catch with
    // nothing half-built.
    try {
      ((SecurityManagerSEI)getTarget()).removeUser(struct.getUserId_1());
      SecurityManagerSEI_removeUser_ResponseStruct returnedStruct = new SecurityManagerSEI_removeUser_ResponseStruct();
      // The block is named removeUserResponse and holds the empty struct.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_removeUser_removeUserResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A LocalizedException becomes a Server fault with no actor.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_removeUser_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Marks the response as a failure.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Copies the SOAPFaultException's fields as given.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // The second flag is true when exeSF has no detail.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 22. It asks the target for the users holding a role (getRoleId_1) within a
   * data source (getDataSourceId_2) and returns their ids in a UserIdArray.
   */
  private void invoke_findUsersInRoleByDataSource(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct struct;
    // Unwraps the request struct for findUsersInRoleByDataSource.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct)obj;
    try {
      SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct returnedStruct = new SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct();
      // The role id comes first and the data source id second, matching the (RoleId, DataSourceId)
      // parameters reflected for opcode 22.
      com.jalnorex.prospect.api.security.UserId[] resp = ((SecurityManagerSEI)getTarget()).findUsersInRoleByDataSource(struct.getRoleId_1(), struct.getDataSourceId_2());
      // Shares the UserIdArray holder with findUsersInGroupByDataSource, since both return
      // UserId[].
      returnedStruct.setResult(new com.jalnorex.prospect.api.security._arrays.com.jalnorex.prospect.api.security.UserIdArray(resp));
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSourceResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A LocalizedException becomes a Server fault, with the exception as the detail for this
      // operation's fault serializer.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Sets the failure flag.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // A SOAPFaultException keeps its code, string, actor and detail.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // A null detail gives (false, true); otherwise (false, false).
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 23. It passes the Role from getRole_1 to the target's addRole and replies with
   * an empty addRoleResponse.
   */
  private void invoke_addRole(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_addRole_RequestStruct struct;
    // Unwraps the addRole request struct from either form.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_addRole_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_addRole_RequestStruct)obj;
    // addRole takes a full Role, as modifyRole does. The empty reply struct is built only after
    // addRole returns.
    try {
      ((SecurityManagerSEI)getTarget()).addRole(struct.getRole_1());
      SecurityManagerSEI_addRole_ResponseStruct returnedStruct = new SecurityManagerSEI_addRole_ResponseStruct();
      // The block is named addRoleResponse.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_addRole_addRoleResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A LocalizedException becomes a Server fault written by the addRole fault serializer.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_addRole_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Marks the fault reply as a failure.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // Copies the thrower's fault fields.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // The second flag reflects a missing detail.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Runs for opcode 24. It fetches a user's data within a data source and stores whatever the
   * target's getUserDataByDataSource returns as the response result.
   */
  private void invoke_getUserDataByDataSource(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    com.sun.xml.rpc.streaming.XMLReader reader = null;
    java.lang.Object obj = state.getRequest().getBody().getValue();
    SecurityManagerSEI_getUserDataByDataSource_RequestStruct struct;
    // Unwraps the getUserDataByDataSource request struct.
    if (obj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState)
      struct = (SecurityManagerSEI_getUserDataByDataSource_RequestStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)obj).getInstance();
    else struct = (SecurityManagerSEI_getUserDataByDataSource_RequestStruct)obj;
    try {
      SecurityManagerSEI_getUserDataByDataSource_ResponseStruct returnedStruct = new SecurityManagerSEI_getUserDataByDataSource_ResponseStruct();
      // The call result is passed straight to setResult with no local variable or holder; the user
      // id comes first and the data source id second.
      returnedStruct.setResult(((SecurityManagerSEI)getTarget()).getUserDataByDataSource(struct.getUserId_1(), struct.getDataSourceId_2()));
      // The reply block takes the getUserDataByDataSourceResponse element name.
      com.sun.xml.rpc.soap.message.SOAPBlockInfo returnedBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getUserDataByDataSource_getUserDataByDataSourceResponse_QNAME);
      returnedBlockInfo.setValue(returnedStruct);
      returnedBlockInfo.setSerializer(ns2_mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer);
      state.getResponse().setBody(returnedBlockInfo);
    }
    catch (com.jalnorex.common.exception.LocalizedException exeLE) {
      // A LocalizedException becomes a Server fault with exeLE as the detail.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, exeLE);
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      soapBlockInfo.setSerializer(mySecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer);
      state.getResponse().setBody(soapBlockInfo);
      // Sets the failure flag.
      state.getResponse().setFailure(true);
    }
    catch (javax.xml.rpc.soap.SOAPFaultException exeSF) {
      // A SOAPFaultException keeps its own fields.
      com.sun.xml.rpc.soap.message.SOAPFaultInfo soapFaultInfo = new com.sun.xml.rpc.soap.message.SOAPFaultInfo(exeSF.getFaultCode(), exeSF.getFaultString(), exeSF.getFaultActor(), exeSF.getDetail());
      com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(com.sun.xml.rpc.encoding.soap.SOAPConstants.QNAME_SOAP_FAULT);
      soapBlockInfo.setValue(soapFaultInfo);
      // The second flag is true only for a null detail.
      soapBlockInfo.setSerializer(new com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer(false, exeSF.getDetail() == null));
      state.getResponse().setBody(soapBlockInfo);
      state.getResponse().setFailure(true);
    }
  }
  /**
   * Decides which operation a request is. It compares the current element name from the reader
   * with each operation's request element QName and stores the matching opcode on the request.
   * readFirstBodyElement and processingHook both read that opcode back, so this must run first.
   * QName equality covers both namespace and local part: a getRoles element in the security
   * namespace yields opcode 8, while a getRoles element with no namespace matches nothing.
   */
  protected void peekFirstBodyElement(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    // The checks run in opcode order and stop at the first match; every request QName here is
    // distinct, so the order does not change the outcome. A name that matches none of them ends in
    // SOAPProtocolViolationException with the key soap.operation.unrecognized and the element name
    // as its argument.
    if (reader.getName().equals(ns1_getUser_getUser_QNAME))
      state.getRequest().setOperationCode(getUser_OPCODE);
    else if (reader.getName().equals(ns1_removeGroup_removeGroup_QNAME))
      state.getRequest().setOperationCode(removeGroup_OPCODE);
    else if (reader.getName().equals(ns1_modifyUser_modifyUser_QNAME))
      state.getRequest().setOperationCode(modifyUser_OPCODE);
    else if (reader.getName().equals(ns1_hasPrivilege_hasPrivilege_QNAME))
      state.getRequest().setOperationCode(hasPrivilege_OPCODE);
    else if (reader.getName().equals(ns1_getPrivilege_getPrivilege_QNAME))
      state.getRequest().setOperationCode(getPrivilege_OPCODE);
    else if (reader.getName().equals(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSource_QNAME))
      state.getRequest().setOperationCode(findPrivilegesForUserByDataSource_OPCODE);
    else if (reader.getName().equals(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSource_QNAME))
      state.getRequest().setOperationCode(findGroupsForUserByDataSource_OPCODE);
    else if (reader.getName().equals(ns1_addUser_addUser_QNAME))
      state.getRequest().setOperationCode(addUser_OPCODE);
    else if (reader.getName().equals(ns1_getRoles_getRoles_QNAME))
      state.getRequest().setOperationCode(getRoles_OPCODE);
    else if (reader.getName().equals(ns1_getUsers_getUsers_QNAME))
      state.getRequest().setOperationCode(getUsers_OPCODE);
    else if (reader.getName().equals(ns1_deleteRole_deleteRole_QNAME))
      state.getRequest().setOperationCode(deleteRole_OPCODE);
    else if (reader.getName().equals(ns1_findRolesForUserByDataSource_findRolesForUserByDataSource_QNAME))
      state.getRequest().setOperationCode(findRolesForUserByDataSource_OPCODE);
    else if (reader.getName().equals(ns1_modifyRole_modifyRole_QNAME))
      state.getRequest().setOperationCode(modifyRole_OPCODE);
    else if (reader.getName().equals(ns1_findUsersByDataSource_findUsersByDataSource_QNAME))
      state.getRequest().setOperationCode(findUsersByDataSource_OPCODE);
    else if (reader.getName().equals(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSource_QNAME))
      state.getRequest().setOperationCode(findUsersInGroupByDataSource_OPCODE);
    else if (reader.getName().equals(ns1_getGroup_getGroup_QNAME))
      state.getRequest().setOperationCode(getGroup_OPCODE);
    else if (reader.getName().equals(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSource_QNAME))
      state.getRequest().setOperationCode(findDefaultGroupForUserByDataSource_OPCODE);
    else if (reader.getName().equals(ns1_getRole_getRole_QNAME))
      state.getRequest().setOperationCode(getRole_OPCODE);
    else if (reader.getName().equals(ns1_getGroups_getGroups_QNAME))
      state.getRequest().setOperationCode(getGroups_OPCODE);
    else if (reader.getName().equals(ns1_getPrivileges_getPrivileges_QNAME))
      state.getRequest().setOperationCode(getPrivileges_OPCODE);
    else if (reader.getName().equals(ns1_addGroup_addGroup_QNAME))
      state.getRequest().setOperationCode(addGroup_OPCODE);
    else if (reader.getName().equals(ns1_removeUser_removeUser_QNAME))
      state.getRequest().setOperationCode(removeUser_OPCODE);
    else if (reader.getName().equals(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSource_QNAME))
      state.getRequest().setOperationCode(findUsersInRoleByDataSource_OPCODE);
    else if (reader.getName().equals(ns1_addRole_addRole_QNAME))
      state.getRequest().setOperationCode(addRole_OPCODE);
    else if (reader.getName().equals(ns1_getUserDataByDataSource_getUserDataByDataSource_QNAME))
      state.getRequest().setOperationCode(getUserDataByDataSource_OPCODE);
    else throw new com.sun.xml.rpc.soap.streaming.SOAPProtocolViolationException("soap.operation.unrecognized", reader.getName().toString());
  }
  /**
   * Turns the first body element into the request body by dispatching on the opcode that
   * peekFirstBodyElement stored. Each deserialize_ method consumes the element with its own
   * operation's request serializer.
   */
  protected void readFirstBodyElement(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    // Read from the request rather than recomputed from the reader, so it is whatever
    // peekFirstBodyElement set.
    int oc = state.getRequest().getOperationCode();
    // The cases must cover the same opcodes as processingHook, or a request could be read but then
    // hit processingHook's default and throw.
    switch (oc) {
      case getUser_OPCODE:
        deserialize_getUser(reader, deserializationContext, state);
        break;
      case removeGroup_OPCODE:
        deserialize_removeGroup(reader, deserializationContext, state);
        break;
      case modifyUser_OPCODE:
        deserialize_modifyUser(reader, deserializationContext, state);
        break;
      case hasPrivilege_OPCODE:
        deserialize_hasPrivilege(reader, deserializationContext, state);
        break;
      case getPrivilege_OPCODE:
        deserialize_getPrivilege(reader, deserializationContext, state);
        break;
      case findPrivilegesForUserByDataSource_OPCODE:
        deserialize_findPrivilegesForUserByDataSource(reader, deserializationContext, state);
        break;
      case findGroupsForUserByDataSource_OPCODE:
        deserialize_findGroupsForUserByDataSource(reader, deserializationContext, state);
        break;
      case addUser_OPCODE:
        deserialize_addUser(reader, deserializationContext, state);
        break;
      case getRoles_OPCODE:
        deserialize_getRoles(reader, deserializationContext, state);
        break;
      case getUsers_OPCODE:
        deserialize_getUsers(reader, deserializationContext, state);
        break;
      case deleteRole_OPCODE:
        deserialize_deleteRole(reader, deserializationContext, state);
        break;
      case findRolesForUserByDataSource_OPCODE:
        deserialize_findRolesForUserByDataSource(reader, deserializationContext, state);
        break;
      case modifyRole_OPCODE:
        deserialize_modifyRole(reader, deserializationContext, state);
        break;
      case findUsersByDataSource_OPCODE:
        deserialize_findUsersByDataSource(reader, deserializationContext, state);
        break;
      case findUsersInGroupByDataSource_OPCODE:
        deserialize_findUsersInGroupByDataSource(reader, deserializationContext, state);
        break;
      case getGroup_OPCODE:
        deserialize_getGroup(reader, deserializationContext, state);
        break;
      case findDefaultGroupForUserByDataSource_OPCODE:
        deserialize_findDefaultGroupForUserByDataSource(reader, deserializationContext, state);
        break;
      case getRole_OPCODE:
        deserialize_getRole(reader, deserializationContext, state);
        break;
      case getGroups_OPCODE:
        deserialize_getGroups(reader, deserializationContext, state);
        break;
      case getPrivileges_OPCODE:
        deserialize_getPrivileges(reader, deserializationContext, state);
        break;
      case addGroup_OPCODE:
        deserialize_addGroup(reader, deserializationContext, state);
        break;
      case removeUser_OPCODE:
        deserialize_removeUser(reader, deserializationContext, state);
        break;
      case findUsersInRoleByDataSource_OPCODE:
        deserialize_findUsersInRoleByDataSource(reader, deserializationContext, state);
        break;
      case addRole_OPCODE:
        deserialize_addRole(reader, deserializationContext, state);
        break;
      case getUserDataByDataSource_OPCODE:
        deserialize_getUserDataByDataSource(reader, deserializationContext, state);
        break;
      // Reached only when the stored opcode lies outside 0 to 24. The exception reports the number
      // as text; for example, 25 is reported as 25.
      default: throw new com.sun.xml.rpc.soap.streaming.SOAPProtocolViolationException("soap.operation.unrecognized", java.lang.Integer.toString(oc));
    }
  }
  /**
   * Runs for opcode 0 from readFirstBodyElement. The getUser request serializer reads the element
   * at the reader's position under the getUser element QName. The result, either the struct or a
   * SOAPDeserializationState, is stored unchanged as the request body for invoke_getUser to
   * unwrap. The serializer field is set in initialize, so this depends on the constructor having
   * finished.
   */
  private void deserialize_getUser(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_getUser_RequestStruct_LiteralSerializer.deserialize(ns1_getUser_getUser_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getUser_getUser_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * The same read-and-store step for removeGroup (opcode 1). invoke_removeGroup expects the stored
   * value to be, or to wrap, a SecurityManagerSEI_removeGroup_RequestStruct.
   */
  private void deserialize_removeGroup(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer.deserialize(ns1_removeGroup_removeGroup_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_removeGroup_removeGroup_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the modifyUser request (opcode 2) and stores it under the modifyUser element QName for
   * invoke_modifyUser.
   */
  private void deserialize_modifyUser(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer.deserialize(ns1_modifyUser_modifyUser_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_modifyUser_modifyUser_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the hasPrivilege request (opcode 3), which holds the user and privilege ids, and stores
   * it as the request body.
   */
  private void deserialize_hasPrivilege(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer.deserialize(ns1_hasPrivilege_hasPrivilege_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_hasPrivilege_hasPrivilege_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the getPrivilege request (opcode 4) with the serializer looked up for its request struct
   * class.
   */
  private void deserialize_getPrivilege(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer.deserialize(ns1_getPrivilege_getPrivilege_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getPrivilege_getPrivilege_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the findPrivilegesForUserByDataSource request (opcode 5); the block takes the same QName
   * the serializer was asked to read.
   */
  private void deserialize_findPrivilegesForUserByDataSource(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSource_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSource_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the findGroupsForUserByDataSource request (opcode 6) and stores it for
   * invoke_findGroupsForUserByDataSource.
   */
  private void deserialize_findGroupsForUserByDataSource(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSource_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSource_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the addUser request (opcode 7), which carries a User and a String, and stores it as the
   * request body.
   */
  private void deserialize_addUser(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_addUser_RequestStruct_LiteralSerializer.deserialize(ns1_addUser_addUser_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_addUser_addUser_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the getRoles request (opcode 8). Its struct supplies no arguments but is still stored
   * and later cast.
   */
  private void deserialize_getRoles(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer.deserialize(ns1_getRoles_getRoles_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getRoles_getRoles_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the getUsers request (opcode 9) and stores it under the getUsers element QName.
   */
  private void deserialize_getUsers(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer.deserialize(ns1_getUsers_getUsers_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getUsers_getUsers_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the deleteRole request (opcode 10) with the deleteRole request serializer.
   */
  private void deserialize_deleteRole(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer.deserialize(ns1_deleteRole_deleteRole_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_deleteRole_deleteRole_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the findRolesForUserByDataSource request (opcode 11) and stores it as the request body.
   */
  private void deserialize_findRolesForUserByDataSource(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_findRolesForUserByDataSource_findRolesForUserByDataSource_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_findRolesForUserByDataSource_findRolesForUserByDataSource_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the modifyRole request (opcode 12), which holds a full Role.
   */
  private void deserialize_modifyRole(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer.deserialize(ns1_modifyRole_modifyRole_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_modifyRole_modifyRole_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the findUsersByDataSource request (opcode 13), which holds only a data source id.
   */
  private void deserialize_findUsersByDataSource(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_findUsersByDataSource_findUsersByDataSource_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_findUsersByDataSource_findUsersByDataSource_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the findUsersInGroupByDataSource request (opcode 14) and stores it for its invoke_
   * method.
   */
  private void deserialize_findUsersInGroupByDataSource(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSource_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSource_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the getGroup request (opcode 15) and stores it under the getGroup element QName.
   */
  private void deserialize_getGroup(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer.deserialize(ns1_getGroup_getGroup_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getGroup_getGroup_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the findDefaultGroupForUserByDataSource request (opcode 16) with its own request
   * serializer.
   */
  private void deserialize_findDefaultGroupForUserByDataSource(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSource_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSource_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the getRole request (opcode 17) and stores it as the request body.
   */
  private void deserialize_getRole(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_getRole_RequestStruct_LiteralSerializer.deserialize(ns1_getRole_getRole_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getRole_getRole_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the getGroups request (opcode 18); like getRoles, its struct carries no arguments.
   */
  private void deserialize_getGroups(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer.deserialize(ns1_getGroups_getGroups_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getGroups_getGroups_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the getPrivileges request (opcode 19) and stores it for invoke_getPrivileges.
   */
  private void deserialize_getPrivileges(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer.deserialize(ns1_getPrivileges_getPrivileges_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getPrivileges_getPrivileges_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the addGroup request (opcode 20), which holds a full Group.
   */
  private void deserialize_addGroup(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer.deserialize(ns1_addGroup_addGroup_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_addGroup_addGroup_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the removeUser request (opcode 21) and stores it under the removeUser element QName.
   */
  private void deserialize_removeUser(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer.deserialize(ns1_removeUser_removeUser_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_removeUser_removeUser_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the findUsersInRoleByDataSource request (opcode 22) with the serializer set in
   * initialize.
   */
  private void deserialize_findUsersInRoleByDataSource(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSource_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSource_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the addRole request (opcode 23) and stores it as the request body.
   */
  private void deserialize_addRole(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_addRole_RequestStruct_LiteralSerializer.deserialize(ns1_addRole_addRole_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_addRole_addRole_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Reads the getUserDataByDataSource request (opcode 24), the last opcode, and stores it for
   * invoke_getUserDataByDataSource.
   */
  private void deserialize_getUserDataByDataSource(com.sun.xml.rpc.streaming.XMLReader reader, com.sun.xml.rpc.encoding.SOAPDeserializationContext deserializationContext, com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    java.lang.Object obj = ns1_mySecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer.deserialize(ns1_getUserDataByDataSource_getUserDataByDataSource_QNAME, reader, deserializationContext);
    com.sun.xml.rpc.soap.message.SOAPBlockInfo soapBlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getUserDataByDataSource_getUserDataByDataSource_QNAME);
    soapBlockInfo.setValue(obj);
    state.getRequest().setBody(soapBlockInfo);
  }
  /**
   * Runs the call on the target after the body has been deserialized. The opcode chooses the
   * invoke_ method, which reads the request body and writes the response body of the same state.
   * The cases must match those in readFirstBodyElement.
   */
  protected void processingHook(com.sun.xml.rpc.server.StreamingHandlerState state) throws Exception {
    int oc = state.getRequest().getOperationCode();
    switch (oc) {
      case getUser_OPCODE:
        invoke_getUser(state);
        break;
      case removeGroup_OPCODE:
        invoke_removeGroup(state);
        break;
      case modifyUser_OPCODE:
        invoke_modifyUser(state);
        break;
      case hasPrivilege_OPCODE:
        invoke_hasPrivilege(state);
        break;
      case getPrivilege_OPCODE:
        invoke_getPrivilege(state);
        break;
      case findPrivilegesForUserByDataSource_OPCODE:
        invoke_findPrivilegesForUserByDataSource(state);
        break;
      case findGroupsForUserByDataSource_OPCODE:
        invoke_findGroupsForUserByDataSource(state);
        break;
      case addUser_OPCODE:
        invoke_addUser(state);
        break;
      case getRoles_OPCODE:
        invoke_getRoles(state);
        break;
      case getUsers_OPCODE:
        invoke_getUsers(state);
        break;
      case deleteRole_OPCODE:
        invoke_deleteRole(state);
        break;
      case findRolesForUserByDataSource_OPCODE:
        invoke_findRolesForUserByDataSource(state);
        break;
      case modifyRole_OPCODE:
        invoke_modifyRole(state);
        break;
      case findUsersByDataSource_OPCODE:
        invoke_findUsersByDataSource(state);
        break;
      case findUsersInGroupByDataSource_OPCODE:
        invoke_findUsersInGroupByDataSource(state);
        break;
      case getGroup_OPCODE:
        invoke_getGroup(state);
        break;
      case findDefaultGroupForUserByDataSource_OPCODE:
        invoke_findDefaultGroupForUserByDataSource(state);
        break;
      case getRole_OPCODE:
        invoke_getRole(state);
        break;
      case getGroups_OPCODE:
        invoke_getGroups(state);
        break;
      case getPrivileges_OPCODE:
        invoke_getPrivileges(state);
        break;
      case addGroup_OPCODE:
        invoke_addGroup(state);
        break;
      case removeUser_OPCODE:
        invoke_removeUser(state);
        break;
      case findUsersInRoleByDataSource_OPCODE:
        invoke_findUsersInRoleByDataSource(state);
        break;
      case addRole_OPCODE:
        invoke_addRole(state);
        break;
      case getUserDataByDataSource_OPCODE:
        invoke_getUserDataByDataSource(state);
        break;
      // Re-reads the opcode instead of using oc; the value is the same, and it is reported as a
      // decimal string.
      default: throw new com.sun.xml.rpc.soap.streaming.SOAPProtocolViolationException("soap.operation.unrecognized", java.lang.Integer.toString(state.getRequest().getOperationCode()));
    }
  }
  /**
   * Returns null, so this class names no default envelope encoding style of its own.
   */
  protected java.lang.String getDefaultEnvelopeEncodingStyle() { return null; }
  public java.lang.String getImplicitEnvelopeEncodingStyle() { return ""; }
  /**
   * Maps a body element name to an opcode without changing any state. The comparisons mirror
   * peekFirstBodyElement; for example, the addRole request QName yields 23.
   */
  public int getOpcodeForFirstBodyElementName(javax.xml.namespace.QName name) {
    // A null name returns -1, which getMethodForOpcode treats as out of range and answers with
    // null.
    if (name == null)
      return -1;
    // A name that matches none of these is passed to TieBase's own lookup rather than rejected;
    // peekFirstBodyElement, by contrast, throws for an unknown name.
    if (name.equals(ns1_getUser_getUser_QNAME))
      return getUser_OPCODE;
    else if (name.equals(ns1_removeGroup_removeGroup_QNAME))
      return removeGroup_OPCODE;
    else if (name.equals(ns1_modifyUser_modifyUser_QNAME))
      return modifyUser_OPCODE;
    else if (name.equals(ns1_hasPrivilege_hasPrivilege_QNAME))
      return hasPrivilege_OPCODE;
    else if (name.equals(ns1_getPrivilege_getPrivilege_QNAME))
      return getPrivilege_OPCODE;
    else if (name.equals(ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSource_QNAME))
      return findPrivilegesForUserByDataSource_OPCODE;
    else if (name.equals(ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSource_QNAME))
      return findGroupsForUserByDataSource_OPCODE;
    else if (name.equals(ns1_addUser_addUser_QNAME))
      return addUser_OPCODE;
    else if (name.equals(ns1_getRoles_getRoles_QNAME))
      return getRoles_OPCODE;
    else if (name.equals(ns1_getUsers_getUsers_QNAME))
      return getUsers_OPCODE;
    else if (name.equals(ns1_deleteRole_deleteRole_QNAME))
      return deleteRole_OPCODE;
    else if (name.equals(ns1_findRolesForUserByDataSource_findRolesForUserByDataSource_QNAME))
      return findRolesForUserByDataSource_OPCODE;
    else if (name.equals(ns1_modifyRole_modifyRole_QNAME))
      return modifyRole_OPCODE;
    else if (name.equals(ns1_findUsersByDataSource_findUsersByDataSource_QNAME))
      return findUsersByDataSource_OPCODE;
    else if (name.equals(ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSource_QNAME))
      return findUsersInGroupByDataSource_OPCODE;
    else if (name.equals(ns1_getGroup_getGroup_QNAME))
      return getGroup_OPCODE;
    else if (name.equals(ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSource_QNAME))
      return findDefaultGroupForUserByDataSource_OPCODE;
    else if (name.equals(ns1_getRole_getRole_QNAME))
      return getRole_OPCODE;
    else if (name.equals(ns1_getGroups_getGroups_QNAME))
      return getGroups_OPCODE;
    else if (name.equals(ns1_getPrivileges_getPrivileges_QNAME))
      return getPrivileges_OPCODE;
    else if (name.equals(ns1_addGroup_addGroup_QNAME))
      return addGroup_OPCODE;
    else if (name.equals(ns1_removeUser_removeUser_QNAME))
      return removeUser_OPCODE;
    else if (name.equals(ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSource_QNAME))
      return findUsersInRoleByDataSource_OPCODE;
    else if (name.equals(ns1_addRole_addRole_QNAME))
      return addRole_OPCODE;
    else if (name.equals(ns1_getUserDataByDataSource_getUserDataByDataSource_QNAME))
      return getUserDataByDataSource_OPCODE;
    else return super.getOpcodeForFirstBodyElementName(name);
  }
  /**
   * Finds the SecurityManagerSEI method behind an opcode by reflection, using the same parameter
   * classes that the matching invoke_ method passes. getMethodForOpcode caches the result, so this
   * normally runs once per opcode.
   */
  private java.lang.reflect.Method internalGetMethodForOpcode(int opcode) throws java.lang.ClassNotFoundException, java.lang.NoSuchMethodException {
    // Stays null for an opcode that has no case, so the caller gets null rather than an exception.
    java.lang.reflect.Method method = null;
    java.lang.Class args[];
    // Each case names the SecurityManagerSEI method and its exact parameter classes. getMethod
    // throws NoSuchMethodException if the interface signature no longer matches, for example if
    // modifyUser stopped taking (User, String).
    switch (opcode) {
      case getUser_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.UserId.class};
        // Opcode 0 maps to getUser(UserId).
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("getUser", args);
        break;
      case removeGroup_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.GroupId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("removeGroup", args);
        break;
      case modifyUser_OPCODE: 
        // The parameter order, User then String, matters to getMethod and matches the call in
        // invoke_modifyUser.
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.User.class, java.lang.String.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("modifyUser", args);
        break;
      case hasPrivilege_OPCODE: 
        // Opcode 3 needs both parameter classes, UserId then PrivilegeId, to pick out
        // hasPrivilege.
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.UserId.class, com.jalnorex.prospect.api.security.PrivilegeId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("hasPrivilege", args);
        break;
      case getPrivilege_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.PrivilegeId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("getPrivilege", args);
        break;
      case findPrivilegesForUserByDataSource_OPCODE: 
        // DataSourceId comes from the datasource package, not the security package. Every
        // ByDataSource case here pairs it with another id class, except findUsersByDataSource,
        // which takes it alone.
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.UserId.class, com.jalnorex.prospect.api.datasource.DataSourceId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("findPrivilegesForUserByDataSource", args);
        break;
      case findGroupsForUserByDataSource_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.UserId.class, com.jalnorex.prospect.api.datasource.DataSourceId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("findGroupsForUserByDataSource", args);
        break;
      case addUser_OPCODE: 
        // addUser has the same (User, String) parameter list as modifyUser; only the method name
        // tells them apart.
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.User.class, java.lang.String.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("addUser", args);
        break;
      case getRoles_OPCODE: 
        // An empty parameter array selects the no-argument getRoles, matching the call in
        // invoke_getRoles.
        args = new java.lang.Class[] {};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("getRoles", args);
        break;
      case getUsers_OPCODE: 
        args = new java.lang.Class[] {};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("getUsers", args);
        break;
      case deleteRole_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.RoleId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("deleteRole", args);
        break;
      case findRolesForUserByDataSource_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.UserId.class, com.jalnorex.prospect.api.datasource.DataSourceId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("findRolesForUserByDataSource", args);
        break;
      case modifyRole_OPCODE: 
        // modifyRole and addRole both take a Role, so their cases differ only in the method name.
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.Role.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("modifyRole", args);
        break;
      case findUsersByDataSource_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.datasource.DataSourceId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("findUsersByDataSource", args);
        break;
      case findUsersInGroupByDataSource_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.GroupId.class, com.jalnorex.prospect.api.datasource.DataSourceId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("findUsersInGroupByDataSource", args);
        break;
      case getGroup_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.GroupId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("getGroup", args);
        break;
      case findDefaultGroupForUserByDataSource_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.UserId.class, com.jalnorex.prospect.api.datasource.DataSourceId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("findDefaultGroupForUserByDataSource", args);
        break;
      case getRole_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.RoleId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("getRole", args);
        break;
      case getGroups_OPCODE: 
        args = new java.lang.Class[] {};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("getGroups", args);
        break;
      case getPrivileges_OPCODE: 
        args = new java.lang.Class[] {};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("getPrivileges", args);
        break;
      case addGroup_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.Group.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("addGroup", args);
        break;
      case removeUser_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.UserId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("removeUser", args);
        break;
      case findUsersInRoleByDataSource_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.RoleId.class, com.jalnorex.prospect.api.datasource.DataSourceId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("findUsersInRoleByDataSource", args);
        break;
      case addRole_OPCODE: 
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.Role.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("addRole", args);
        break;
      case getUserDataByDataSource_OPCODE: 
        // Opcode 24 maps to getUserDataByDataSource(UserId, DataSourceId).
        args = new java.lang.Class[] {com.jalnorex.prospect.api.security.UserId.class, com.jalnorex.prospect.api.datasource.DataSourceId.class};
        method = com.jalnorex.prospect.api.security.SecurityManagerSEI.class.getMethod("getUserDataByDataSource", args);
        break;
      // The default leaves method null; because opcodes 0 to 24 all have cases,
      // getMethodForOpcode, which filters everything else, never reaches it.
      default: break;
    }
    // Returns the reflected method, or null for an opcode without a case.
    return method;
  }
  /**
   * One slot for each opcode, 25 in all, matching opcodes 0 to 24. A slot stays null until
   * getMethodForOpcode first fills it.
   */
  private java.lang.reflect.Method[] methodMap = new java.lang.reflect.Method[25];
  // Looks up the SEI method for an opcode once and caches it.
  public java.lang.reflect.Method getMethodForOpcode(int opcode) throws java.lang.ClassNotFoundException, java.lang.NoSuchMethodException {
    // Negative opcodes, including the -1 that getOpcodeForFirstBodyElementName returns for a null
    // name, give null instead of an index error.
    if (opcode <= -1) return null;
    // 25 is one past getUserDataByDataSource_OPCODE. This bound and the size of methodMap must
    // grow together when an operation is added.
    if (opcode >= 25) return null;
    // Fills the slot on first use. There is no locking: if two threads miss at once, each does the
    // reflective lookup and the later store wins, and both get the same method.
    if (methodMap[opcode] == null)
      methodMap[opcode] = internalGetMethodForOpcode(opcode);
    // For example, opcode 8 returns getRoles with no parameters, and opcode 25 has already
    // returned null above.
    return methodMap[opcode];
  }
  /**
   * Returns the shared static array itself, so every call sees the same two prefix and namespace
   * pairs.
   */
  protected java.lang.String[] getNamespaceDeclarations() {
    return myNamespace_declarations;
  }
  /**
   * Returns the shared empty array, so no header is reported as understood.
   */
  public javax.xml.namespace.QName[] getUnderstoodHeaders() { return understoodHeaderNames; }
  /**
   * Fills the request and response serializer fields from the registry, each keyed by its struct
   * class and its type QName, then hands the same registry to every fault serializer. Until this
   * has run, those literal serializer fields are null, so the deserialize_ and invoke_ methods
   * depend on the constructor having called it. Each result is cast to CombinedSerializer, so a
   * registry entry of another kind fails here with ClassCastException.
   */
  private void initialize(com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry) throws java.lang.Exception {
    // Response serializers are looked up with the response type QNames, which have an empty
    // namespace URI. Request lookups, such as the addUser one two lines down, use the same
    // namespace URI as the element names.
    ns2_mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct.class, ns2_findRolesForUserByDataSourceResponse_TYPE_QNAME);
    ns2_mySecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_modifyUser_ResponseStruct.class, ns2_modifyUserResponse_TYPE_QNAME);
    // Request serializers are keyed by the request struct class and a type QName that equals the
    // operation's request element QName.
    ns1_mySecurityManagerSEI_addUser_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_addUser_RequestStruct.class, ns1_addUser_TYPE_QNAME);
    ns1_mySecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getPrivileges_RequestStruct.class, ns1_getPrivileges_TYPE_QNAME);
    ns2_mySecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_removeUser_ResponseStruct.class, ns2_removeUserResponse_TYPE_QNAME);
    ns1_mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_findRolesForUserByDataSource_RequestStruct.class, ns1_findRolesForUserByDataSource_TYPE_QNAME);
    ns1_mySecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_deleteRole_RequestStruct.class, ns1_deleteRole_TYPE_QNAME);
    ns1_mySecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_addGroup_RequestStruct.class, ns1_addGroup_TYPE_QNAME);
    ns1_mySecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getUsers_RequestStruct.class, ns1_getUsers_TYPE_QNAME);
    ns1_mySecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getGroup_RequestStruct.class, ns1_getGroup_TYPE_QNAME);
    ns2_mySecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getGroups_ResponseStruct.class, ns2_getGroupsResponse_TYPE_QNAME);
    ns1_mySecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_hasPrivilege_RequestStruct.class, ns1_hasPrivilege_TYPE_QNAME);
    ns2_mySecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getRole_ResponseStruct.class, ns2_getRoleResponse_TYPE_QNAME);
    ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct.class, ns1_findUsersInRoleByDataSource_TYPE_QNAME);
    ns1_mySecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_findUsersByDataSource_RequestStruct.class, ns1_findUsersByDataSource_TYPE_QNAME);
    ns2_mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct.class, ns2_findUsersInRoleByDataSourceResponse_TYPE_QNAME);
    ns1_mySecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_modifyRole_RequestStruct.class, ns1_modifyRole_TYPE_QNAME);
    ns2_mySecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_findUsersByDataSource_ResponseStruct.class, ns2_findUsersByDataSourceResponse_TYPE_QNAME);
    ns2_mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct.class, ns2_findUsersInGroupByDataSourceResponse_TYPE_QNAME);
    ns2_mySecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getUser_ResponseStruct.class, ns2_getUserResponse_TYPE_QNAME);
    ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct.class, ns1_findUsersInGroupByDataSource_TYPE_QNAME);
    ns2_mySecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getPrivileges_ResponseStruct.class, ns2_getPrivilegesResponse_TYPE_QNAME);
    ns2_mySecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_removeGroup_ResponseStruct.class, ns2_removeGroupResponse_TYPE_QNAME);
    ns2_mySecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getRoles_ResponseStruct.class, ns2_getRolesResponse_TYPE_QNAME);
    ns1_mySecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_modifyUser_RequestStruct.class, ns1_modifyUser_TYPE_QNAME);
    ns1_mySecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getGroups_RequestStruct.class, ns1_getGroups_TYPE_QNAME);
    ns1_mySecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getPrivilege_RequestStruct.class, ns1_getPrivilege_TYPE_QNAME);
    ns1_mySecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getRoles_RequestStruct.class, ns1_getRoles_TYPE_QNAME);
    ns1_mySecurityManagerSEI_getUser_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getUser_RequestStruct.class, ns1_getUser_TYPE_QNAME);
    ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct.class, ns1_findGroupsForUserByDataSource_TYPE_QNAME);
    ns1_mySecurityManagerSEI_getRole_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getRole_RequestStruct.class, ns1_getRole_TYPE_QNAME);
    ns2_mySecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_modifyRole_ResponseStruct.class, ns2_modifyRoleResponse_TYPE_QNAME);
    ns2_mySecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_addRole_ResponseStruct.class, ns2_addRoleResponse_TYPE_QNAME);
    ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct.class, ns1_findPrivilegesForUserByDataSource_TYPE_QNAME);
    ns2_mySecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getUsers_ResponseStruct.class, ns2_getUsersResponse_TYPE_QNAME);
    ns1_mySecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_removeUser_RequestStruct.class, ns1_removeUser_TYPE_QNAME);
    ns2_mySecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_addUser_ResponseStruct.class, ns2_addUserResponse_TYPE_QNAME);
    ns2_mySecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getPrivilege_ResponseStruct.class, ns2_getPrivilegeResponse_TYPE_QNAME);
    ns2_mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getUserDataByDataSource_ResponseStruct.class, ns2_getUserDataByDataSourceResponse_TYPE_QNAME);
    ns1_mySecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getUserDataByDataSource_RequestStruct.class, ns1_getUserDataByDataSource_TYPE_QNAME);
    ns2_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct.class, ns2_findDefaultGroupForUserByDataSourceResponse_TYPE_QNAME);
    ns2_mySecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_addGroup_ResponseStruct.class, ns2_addGroupResponse_TYPE_QNAME);
    ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct.class, ns1_findDefaultGroupForUserByDataSource_TYPE_QNAME);
    ns1_mySecurityManagerSEI_addRole_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_addRole_RequestStruct.class, ns1_addRole_TYPE_QNAME);
    ns1_mySecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_removeGroup_RequestStruct.class, ns1_removeGroup_TYPE_QNAME);
    ns2_mySecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_deleteRole_ResponseStruct.class, ns2_deleteRoleResponse_TYPE_QNAME);
    ns2_mySecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_getGroup_ResponseStruct.class, ns2_getGroupResponse_TYPE_QNAME);
    ns2_mySecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_hasPrivilege_ResponseStruct.class, ns2_hasPrivilegeResponse_TYPE_QNAME);
    ns2_mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct.class, ns2_findPrivilegesForUserByDataSourceResponse_TYPE_QNAME);
    // After the last literal serializer, each of the 25 fault serializers is initialized with the
    // same registry. Each is first cast to Initializable, which fails with ClassCastException if
    // one does not implement it.
    ns2_mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer = (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer("", SecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct.class, ns2_findGroupsForUserByDataSourceResponse_TYPE_QNAME);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_getUser_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_removeGroup_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_modifyUser_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_getPrivilege_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_addUser_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_getRoles_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_getUsers_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_deleteRole_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_modifyRole_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_getGroup_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_getRole_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_getGroups_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_getPrivileges_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_addGroup_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_removeUser_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_addRole_Fault_SOAPSerializer).initialize(registry);
    ((com.sun.xml.rpc.encoding.Initializable)mySecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer).initialize(registry);
  }
  /**
   * The qualified name of the SecurityManagerSEI port, in the same namespace URI as every request
   * element.
   */
  private final static javax.xml.namespace.QName portName = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "SecurityManagerSEI");
  /**
   * Opcodes run from 0 to 24 without gaps. They match the case labels in every switch and index
   * methodMap directly, so a new operation needs the next number, 25, plus a larger methodMap and
   * a higher bound in getMethodForOpcode.
   */
  private final static int getUser_OPCODE = 0;
  private final static int removeGroup_OPCODE = 1;
  private final static int modifyUser_OPCODE = 2;
  private final static int hasPrivilege_OPCODE = 3;
  private final static int getPrivilege_OPCODE = 4;
  private final static int findPrivilegesForUserByDataSource_OPCODE = 5;
  private final static int findGroupsForUserByDataSource_OPCODE = 6;
  private final static int addUser_OPCODE = 7;
  private final static int getRoles_OPCODE = 8;
  private final static int getUsers_OPCODE = 9;
  private final static int deleteRole_OPCODE = 10;
  private final static int findRolesForUserByDataSource_OPCODE = 11;
  private final static int modifyRole_OPCODE = 12;
  private final static int findUsersByDataSource_OPCODE = 13;
  private final static int findUsersInGroupByDataSource_OPCODE = 14;
  private final static int getGroup_OPCODE = 15;
  private final static int findDefaultGroupForUserByDataSource_OPCODE = 16;
  private final static int getRole_OPCODE = 17;
  private final static int getGroups_OPCODE = 18;
  private final static int getPrivileges_OPCODE = 19;
  private final static int addGroup_OPCODE = 20;
  private final static int removeUser_OPCODE = 21;
  private final static int findUsersInRoleByDataSource_OPCODE = 22;
  private final static int addRole_OPCODE = 23;
  /**
   * The highest opcode; the upper bound of 25 in getMethodForOpcode is this value plus one.
   */
  private final static int getUserDataByDataSource_OPCODE = 24;
  /**
   * Fault serializers, one per operation, created when the object is built and given the registry
   * later in initialize. The LocalizedException branch of each invoke_ method writes its fault
   * with the one for its own operation. These are final fields set at construction, while the
   * literal serializer fields are assigned later.
   */
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_getUser_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_getUser_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_removeGroup_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_removeGroup_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_modifyUser_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_modifyUser_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_hasPrivilege_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_getPrivilege_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_getPrivilege_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_findPrivilegesForUserByDataSource_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_findGroupsForUserByDataSource_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_addUser_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_addUser_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_getRoles_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_getRoles_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_getUsers_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_getUsers_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_deleteRole_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_deleteRole_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_findRolesForUserByDataSource_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_modifyRole_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_modifyRole_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_findUsersByDataSource_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_findUsersInGroupByDataSource_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_getGroup_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_getGroup_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_findDefaultGroupForUserByDataSource_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_getRole_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_getRole_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_getGroups_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_getGroups_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_getPrivileges_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_getPrivileges_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_addGroup_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_addGroup_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_removeUser_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_removeUser_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_findUsersInRoleByDataSource_Fault_SOAPSerializer(true, false));
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_addRole_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_addRole_Fault_SOAPSerializer(true, false));
  /**
   * Used only by invoke_getUserDataByDataSource, just as each field in this run is used by its one
   * operation.
   */
  private final com.sun.xml.rpc.encoding.CombinedSerializer mySecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer = new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.security.SecurityManagerSEI_getUserDataByDataSource_Fault_SOAPSerializer(true, false));
  /**
   * Request element name for getUser. peekFirstBodyElement, getOpcodeForFirstBodyElementName and
   * deserialize_getUser all compare against it or read with it, and the request block is labeled
   * with it.
   */
  private final static javax.xml.namespace.QName ns1_getUser_getUser_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getUser");
  /**
   * Type name used only to fetch the getUser request serializer in initialize. It has the same
   * namespace and local part as the element name but is a separate constant.
   */
  private final static javax.xml.namespace.QName ns1_getUser_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getUser");
  /**
   * Set by initialize and null before then, so deserialize_getUser cannot work earlier.
   */
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getUser_RequestStruct_LiteralSerializer;
  /**
   * Element name for the reply block built in invoke_getUser.
   */
  private final static javax.xml.namespace.QName ns1_getUser_getUserResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getUserResponse");
  /**
   * Response type name with an empty namespace URI, used only for the serializer lookup in
   * initialize.
   */
  private final static javax.xml.namespace.QName ns2_getUserResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "getUserResponse");
  /**
   * Writes SecurityManagerSEI_getUser_ResponseStruct; assigned in initialize.
   */
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_getUser_ResponseStruct_LiteralSerializer;
  /**
   * Constants for removeGroup (opcode 1), laid out like the getUser group: request element and
   * type names, request serializer, response element and type names, response serializer.
   */
  private final static javax.xml.namespace.QName ns1_removeGroup_removeGroup_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "removeGroup");
  private final static javax.xml.namespace.QName ns1_removeGroup_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "removeGroup");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_removeGroup_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_removeGroup_removeGroupResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "removeGroupResponse");
  private final static javax.xml.namespace.QName ns2_removeGroupResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "removeGroupResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_removeGroup_ResponseStruct_LiteralSerializer;
  /**
   * Constants for modifyUser (opcode 2), in the same six-part layout.
   */
  private final static javax.xml.namespace.QName ns1_modifyUser_modifyUser_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "modifyUser");
  private final static javax.xml.namespace.QName ns1_modifyUser_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "modifyUser");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_modifyUser_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_modifyUser_modifyUserResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "modifyUserResponse");
  private final static javax.xml.namespace.QName ns2_modifyUserResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "modifyUserResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_modifyUser_ResponseStruct_LiteralSerializer;
  /**
   * Constants for hasPrivilege (opcode 3); the response serializer writes the boolean result
   * struct.
   */
  private final static javax.xml.namespace.QName ns1_hasPrivilege_hasPrivilege_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "hasPrivilege");
  private final static javax.xml.namespace.QName ns1_hasPrivilege_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "hasPrivilege");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_hasPrivilege_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_hasPrivilege_hasPrivilegeResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "hasPrivilegeResponse");
  private final static javax.xml.namespace.QName ns2_hasPrivilegeResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "hasPrivilegeResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_hasPrivilege_ResponseStruct_LiteralSerializer;
  /**
   * Constants for getPrivilege (opcode 4).
   */
  private final static javax.xml.namespace.QName ns1_getPrivilege_getPrivilege_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getPrivilege");
  private final static javax.xml.namespace.QName ns1_getPrivilege_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getPrivilege");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getPrivilege_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_getPrivilege_getPrivilegeResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getPrivilegeResponse");
  private final static javax.xml.namespace.QName ns2_getPrivilegeResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "getPrivilegeResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_getPrivilege_ResponseStruct_LiteralSerializer;
  /**
   * Constants for findPrivilegesForUserByDataSource (opcode 5); the request element and type names
   * share one local name.
   */
  private final static javax.xml.namespace.QName ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findPrivilegesForUserByDataSource");
  private final static javax.xml.namespace.QName ns1_findPrivilegesForUserByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findPrivilegesForUserByDataSource");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findPrivilegesForUserByDataSource_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_findPrivilegesForUserByDataSource_findPrivilegesForUserByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findPrivilegesForUserByDataSourceResponse");
  private final static javax.xml.namespace.QName ns2_findPrivilegesForUserByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "findPrivilegesForUserByDataSourceResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_findPrivilegesForUserByDataSource_ResponseStruct_LiteralSerializer;
  /**
   * Constants for findGroupsForUserByDataSource (opcode 6).
   */
  private final static javax.xml.namespace.QName ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findGroupsForUserByDataSource");
  private final static javax.xml.namespace.QName ns1_findGroupsForUserByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findGroupsForUserByDataSource");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findGroupsForUserByDataSource_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_findGroupsForUserByDataSource_findGroupsForUserByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findGroupsForUserByDataSourceResponse");
  private final static javax.xml.namespace.QName ns2_findGroupsForUserByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "findGroupsForUserByDataSourceResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_findGroupsForUserByDataSource_ResponseStruct_LiteralSerializer;
  /**
   * Constants for addUser (opcode 7).
   */
  private final static javax.xml.namespace.QName ns1_addUser_addUser_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "addUser");
  private final static javax.xml.namespace.QName ns1_addUser_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "addUser");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_addUser_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_addUser_addUserResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "addUserResponse");
  private final static javax.xml.namespace.QName ns2_addUserResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "addUserResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_addUser_ResponseStruct_LiteralSerializer;
  /**
   * Constants for getRoles (opcode 8).
   */
  private final static javax.xml.namespace.QName ns1_getRoles_getRoles_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getRoles");
  private final static javax.xml.namespace.QName ns1_getRoles_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getRoles");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getRoles_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_getRoles_getRolesResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getRolesResponse");
  private final static javax.xml.namespace.QName ns2_getRolesResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "getRolesResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_getRoles_ResponseStruct_LiteralSerializer;
  /**
   * Constants for getUsers (opcode 9).
   */
  private final static javax.xml.namespace.QName ns1_getUsers_getUsers_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getUsers");
  private final static javax.xml.namespace.QName ns1_getUsers_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getUsers");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getUsers_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_getUsers_getUsersResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getUsersResponse");
  private final static javax.xml.namespace.QName ns2_getUsersResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "getUsersResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_getUsers_ResponseStruct_LiteralSerializer;
  /**
   * Constants for deleteRole (opcode 10).
   */
  private final static javax.xml.namespace.QName ns1_deleteRole_deleteRole_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "deleteRole");
  private final static javax.xml.namespace.QName ns1_deleteRole_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "deleteRole");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_deleteRole_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_deleteRole_deleteRoleResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "deleteRoleResponse");
  private final static javax.xml.namespace.QName ns2_deleteRoleResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "deleteRoleResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_deleteRole_ResponseStruct_LiteralSerializer;
  /**
   * Constants for findRolesForUserByDataSource (opcode 11).
   */
  private final static javax.xml.namespace.QName ns1_findRolesForUserByDataSource_findRolesForUserByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findRolesForUserByDataSource");
  private final static javax.xml.namespace.QName ns1_findRolesForUserByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findRolesForUserByDataSource");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findRolesForUserByDataSource_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_findRolesForUserByDataSource_findRolesForUserByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findRolesForUserByDataSourceResponse");
  private final static javax.xml.namespace.QName ns2_findRolesForUserByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "findRolesForUserByDataSourceResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_findRolesForUserByDataSource_ResponseStruct_LiteralSerializer;
  /**
   * Constants for modifyRole (opcode 12).
   */
  private final static javax.xml.namespace.QName ns1_modifyRole_modifyRole_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "modifyRole");
  private final static javax.xml.namespace.QName ns1_modifyRole_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "modifyRole");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_modifyRole_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_modifyRole_modifyRoleResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "modifyRoleResponse");
  private final static javax.xml.namespace.QName ns2_modifyRoleResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "modifyRoleResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_modifyRole_ResponseStruct_LiteralSerializer;
  /**
   * Constants for findUsersByDataSource (opcode 13).
   */
  private final static javax.xml.namespace.QName ns1_findUsersByDataSource_findUsersByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findUsersByDataSource");
  private final static javax.xml.namespace.QName ns1_findUsersByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findUsersByDataSource");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findUsersByDataSource_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_findUsersByDataSource_findUsersByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findUsersByDataSourceResponse");
  private final static javax.xml.namespace.QName ns2_findUsersByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "findUsersByDataSourceResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_findUsersByDataSource_ResponseStruct_LiteralSerializer;
  /**
   * Constants for findUsersInGroupByDataSource (opcode 14).
   */
  private final static javax.xml.namespace.QName ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findUsersInGroupByDataSource");
  private final static javax.xml.namespace.QName ns1_findUsersInGroupByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findUsersInGroupByDataSource");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findUsersInGroupByDataSource_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_findUsersInGroupByDataSource_findUsersInGroupByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findUsersInGroupByDataSourceResponse");
  private final static javax.xml.namespace.QName ns2_findUsersInGroupByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "findUsersInGroupByDataSourceResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_findUsersInGroupByDataSource_ResponseStruct_LiteralSerializer;
  /**
   * Constants for getGroup (opcode 15).
   */
  private final static javax.xml.namespace.QName ns1_getGroup_getGroup_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getGroup");
  private final static javax.xml.namespace.QName ns1_getGroup_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getGroup");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getGroup_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_getGroup_getGroupResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getGroupResponse");
  private final static javax.xml.namespace.QName ns2_getGroupResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "getGroupResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_getGroup_ResponseStruct_LiteralSerializer;
  /**
   * Constants for findDefaultGroupForUserByDataSource (opcode 16), whose response carries a single
   * GroupId.
   */
  private final static javax.xml.namespace.QName ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findDefaultGroupForUserByDataSource");
  private final static javax.xml.namespace.QName ns1_findDefaultGroupForUserByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findDefaultGroupForUserByDataSource");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_findDefaultGroupForUserByDataSource_findDefaultGroupForUserByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findDefaultGroupForUserByDataSourceResponse");
  private final static javax.xml.namespace.QName ns2_findDefaultGroupForUserByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "findDefaultGroupForUserByDataSourceResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_findDefaultGroupForUserByDataSource_ResponseStruct_LiteralSerializer;
  /**
   * Constants for getRole (opcode 17).
   */
  private final static javax.xml.namespace.QName ns1_getRole_getRole_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getRole");
  private final static javax.xml.namespace.QName ns1_getRole_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getRole");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getRole_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_getRole_getRoleResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getRoleResponse");
  private final static javax.xml.namespace.QName ns2_getRoleResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "getRoleResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_getRole_ResponseStruct_LiteralSerializer;
  /**
   * Constants for getGroups (opcode 18).
   */
  private final static javax.xml.namespace.QName ns1_getGroups_getGroups_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getGroups");
  private final static javax.xml.namespace.QName ns1_getGroups_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getGroups");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getGroups_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_getGroups_getGroupsResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getGroupsResponse");
  private final static javax.xml.namespace.QName ns2_getGroupsResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "getGroupsResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_getGroups_ResponseStruct_LiteralSerializer;
  /**
   * Constants for getPrivileges (opcode 19).
   */
  private final static javax.xml.namespace.QName ns1_getPrivileges_getPrivileges_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getPrivileges");
  private final static javax.xml.namespace.QName ns1_getPrivileges_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getPrivileges");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getPrivileges_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_getPrivileges_getPrivilegesResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getPrivilegesResponse");
  private final static javax.xml.namespace.QName ns2_getPrivilegesResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "getPrivilegesResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_getPrivileges_ResponseStruct_LiteralSerializer;
  /**
   * Constants for addGroup (opcode 20).
   */
  private final static javax.xml.namespace.QName ns1_addGroup_addGroup_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "addGroup");
  private final static javax.xml.namespace.QName ns1_addGroup_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "addGroup");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_addGroup_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_addGroup_addGroupResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "addGroupResponse");
  private final static javax.xml.namespace.QName ns2_addGroupResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "addGroupResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_addGroup_ResponseStruct_LiteralSerializer;
  /**
   * Constants for removeUser (opcode 21).
   */
  private final static javax.xml.namespace.QName ns1_removeUser_removeUser_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "removeUser");
  private final static javax.xml.namespace.QName ns1_removeUser_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "removeUser");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_removeUser_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_removeUser_removeUserResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "removeUserResponse");
  private final static javax.xml.namespace.QName ns2_removeUserResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "removeUserResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_removeUser_ResponseStruct_LiteralSerializer;
  /**
   * Constants for findUsersInRoleByDataSource (opcode 22).
   */
  private final static javax.xml.namespace.QName ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findUsersInRoleByDataSource");
  private final static javax.xml.namespace.QName ns1_findUsersInRoleByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findUsersInRoleByDataSource");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_findUsersInRoleByDataSource_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_findUsersInRoleByDataSource_findUsersInRoleByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "findUsersInRoleByDataSourceResponse");
  private final static javax.xml.namespace.QName ns2_findUsersInRoleByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "findUsersInRoleByDataSourceResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_findUsersInRoleByDataSource_ResponseStruct_LiteralSerializer;
  /**
   * Constants for addRole (opcode 23).
   */
  private final static javax.xml.namespace.QName ns1_addRole_addRole_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "addRole");
  private final static javax.xml.namespace.QName ns1_addRole_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "addRole");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_addRole_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_addRole_addRoleResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "addRoleResponse");
  private final static javax.xml.namespace.QName ns2_addRoleResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "addRoleResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_addRole_ResponseStruct_LiteralSerializer;
  /**
   * Constants for getUserDataByDataSource (opcode 24), the last group; its response serializer
   * writes whatever result the target returned.
   */
  private final static javax.xml.namespace.QName ns1_getUserDataByDataSource_getUserDataByDataSource_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getUserDataByDataSource");
  private final static javax.xml.namespace.QName ns1_getUserDataByDataSource_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getUserDataByDataSource");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns1_mySecurityManagerSEI_getUserDataByDataSource_RequestStruct_LiteralSerializer;
  private final static javax.xml.namespace.QName ns1_getUserDataByDataSource_getUserDataByDataSourceResponse_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/security", "getUserDataByDataSourceResponse");
  private final static javax.xml.namespace.QName ns2_getUserDataByDataSourceResponse_TYPE_QNAME = new javax.xml.namespace.QName("", "getUserDataByDataSourceResponse");
  private com.sun.xml.rpc.encoding.CombinedSerializer ns2_mySecurityManagerSEI_getUserDataByDataSource_ResponseStruct_LiteralSerializer;
  /**
   * Alternating prefix and namespace URI entries: ns0 paired with one namespace, and ns1 paired
   * with the namespace that every request and response element name here uses.
   */
  private final static java.lang.String[] myNamespace_declarations = {"ns0", "http://soap.vendor.example/ndk/api/exception", "ns1", "http://soap.vendor.example/ndk/api/security"};
  /**
   * Empty, so getUnderstoodHeaders reports no headers.
   */
  private final static javax.xml.namespace.QName[] understoodHeaderNames = {};
  /**
   * Builds a SecurityManager_SerializerRegistry and passes its registry to TieBase; the
   * serializers used throughout this class come from that registry.
   */
  public SecurityManagerSEI_Tie() throws java.lang.Exception {
    super(new com.jalnorex.prospect.api.security.SecurityManager_SerializerRegistry().getRegistry());
    // Runs after the field initializers, so the fault serializer fields already exist when
    // initialize calls initialize on them. Until this call returns, the request and response
    // serializer fields are still null.
    initialize(internalTypeMappingRegistry);
  }
}
