package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;

import javax.xml.namespace.QName;

/**
 * This is the client-side proxy for DocumentManagerSEI, built on the JAX-RPC runtime's StubBase.
 * Each remote operation has up to four members: the QName of the request element, the QName of its
 * type, a literal serializer for the request, and the matching trio for the response. All names
 * live in the browser namespace. Renaming an operation means changing every member that carries
 * its name, because the local parts have to match what the service sends and expects exactly.
 */
public class DocumentManagerSEI_Stub extends StubBase implements DocumentManagerSEI {

  /**
   * For updateFolder only the type QName is declared for the request side. The request element and
   * its type share the local name "updateFolder", so this single constant holds the exact element
   * name.
   */
  private static final javax.xml.namespace.QName ns1_updateFolder_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");
  /**
   * None of the serializer fields is final or set in its declaration, so each one starts out null.
   * Each must be assigned before its operation is invoked. An operation whose request or response
   * serializer is still null cannot encode or decode its body.
   */
  private CombinedSerializer ns1_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer;
  /**
   * Response elements are named as the operation name plus "Response", in the same namespace as
   * the request. Element and type QNames are equal here, so reading the response depends on this
   * exact local name.
   */
  private static final javax.xml.namespace.QName ns1_updateFolder_updateFolderResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolderResponse");
  private static final javax.xml.namespace.QName ns1_updateFolderResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolderResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer;
  /**
   * For remove and every operation after it, the element QName and the type QName are separate
   * constants but hold identical namespaces and local names. Each pair must change together: if
   * only one is edited, the element written on the wire and the type its serializer is bound to
   * stop agreeing.
   */
  private static final javax.xml.namespace.QName ns1_remove_remove_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
  private static final javax.xml.namespace.QName ns1_remove_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
  /**
   * Request serializers handle literal encoding: the body is the operation element itself, with no
   * encoding-style type attributes. The element QName above is therefore the whole of what the
   * service uses to dispatch the call.
   */
  private CombinedSerializer ns1_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_remove_removeResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeResponse");
  private static final javax.xml.namespace.QName ns1_removeResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer;
  /**
   * Permission operations come in user and group forms, plus a default-group form further down.
   * Each has its own request and response names, so a user-level change and a group-level change
   * are never sent as the same element.
   */
  private static final javax.xml.namespace.QName ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");
  private static final javax.xml.namespace.QName ns1_setDocumentUserPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");
  private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermissionResponse");
  private static final javax.xml.namespace.QName ns1_setDocumentUserPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermissionResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_setDocumentProperty_setDocumentProperty_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentProperty");
  private static final javax.xml.namespace.QName ns1_setDocumentProperty_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentProperty");
  private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentPropertyResponse");
  private static final javax.xml.namespace.QName ns1_setDocumentPropertyResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentPropertyResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getFolderDetails_getFolderDetails_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
  private static final javax.xml.namespace.QName ns1_getFolderDetails_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
  private CombinedSerializer ns1_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getFolderDetails_getFolderDetailsResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetailsResponse");
  private static final javax.xml.namespace.QName ns1_getFolderDetailsResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetailsResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_createFolder_createFolder_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
  private static final javax.xml.namespace.QName ns1_createFolder_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
  private CombinedSerializer ns1_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_createFolder_createFolderResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolderResponse");
  private static final javax.xml.namespace.QName ns1_createFolderResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolderResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_removeDocumentProperty_removeDocumentProperty_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");
  private static final javax.xml.namespace.QName ns1_removeDocumentProperty_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");
  private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentPropertyResponse");
  private static final javax.xml.namespace.QName ns1_removeDocumentPropertyResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentPropertyResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getDocumentProperties_getDocumentProperties_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
  private static final javax.xml.namespace.QName ns1_getDocumentProperties_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentPropertiesResponse");
  private static final javax.xml.namespace.QName ns1_getDocumentPropertiesResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentPropertiesResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getDocumentOwner_getDocumentOwner_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
  private static final javax.xml.namespace.QName ns1_getDocumentOwner_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwnerResponse");
  private static final javax.xml.namespace.QName ns1_getDocumentOwnerResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwnerResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getUserRoot_getUserRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");
  private static final javax.xml.namespace.QName ns1_getUserRoot_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");
  private CombinedSerializer ns1_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getUserRoot_getUserRootResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRootResponse");
  private static final javax.xml.namespace.QName ns1_getUserRootResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRootResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");
  private static final javax.xml.namespace.QName ns1_removeDocumentGroupPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");
  private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermissionResponse");
  private static final javax.xml.namespace.QName ns1_removeDocumentGroupPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermissionResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer;
  /**
   * getPathSeparator keeps the same request and response shape as the other operations, even
   * though its name suggests a simple value. Its response is still read through its own response
   * serializer and element name.
   */
  private static final javax.xml.namespace.QName ns1_getPathSeparator_getPathSeparator_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");
  private static final javax.xml.namespace.QName ns1_getPathSeparator_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");
  private CombinedSerializer ns1_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getPathSeparator_getPathSeparatorResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparatorResponse");
  private static final javax.xml.namespace.QName ns1_getPathSeparatorResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparatorResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer;
  /**
   * The access-control-list operations return data for a whole document. Their response element
   * names are longer than most, and any typo in these literals prevents the response from being
   * matched.
   */
  private static final javax.xml.namespace.QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlList");
  private static final javax.xml.namespace.QName ns1_getDocumentGroupAccessControlList_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlList");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlListResponse");
  private static final javax.xml.namespace.QName ns1_getDocumentGroupAccessControlListResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlListResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");
  private static final javax.xml.namespace.QName ns1_getDocumentUserAccessControlList_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlListResponse");
  private static final javax.xml.namespace.QName ns1_getDocumentUserAccessControlListResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlListResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_updateDocument_updateDocument_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
  private static final javax.xml.namespace.QName ns1_updateDocument_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
  private CombinedSerializer ns1_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_updateDocument_updateDocumentResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocumentResponse");
  private static final javax.xml.namespace.QName ns1_updateDocumentResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocumentResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer;
  /**
   * The upload form operation follows the same naming rule. Its request and response names differ
   * only by the "Response" suffix.
   */
  private static final javax.xml.namespace.QName ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");
  private static final javax.xml.namespace.QName ns1_getDocumentUploadForm_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadFormResponse");
  private static final javax.xml.namespace.QName ns1_getDocumentUploadFormResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadFormResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getDocumentDetails_getDocumentDetails_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
  private static final javax.xml.namespace.QName ns1_getDocumentDetails_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetailsResponse");
  private static final javax.xml.namespace.QName ns1_getDocumentDetailsResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetailsResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");
  private static final javax.xml.namespace.QName ns1_setDocumentGroupPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");
  private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermissionResponse");
  private static final javax.xml.namespace.QName ns1_setDocumentGroupPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermissionResponse");
  private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer;
  /**
   * setDocumentDefaultGroupPermission is a separate wire operation from
   * setDocumentGroupPermission. The two must keep distinct QNames, or requests for one would be
   * dispatched as the other.
   */
  private static final javax.xml.namespace.QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermission");
  private static final javax.xml.namespace.QName ns1_setDocumentDefaultGroupPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermission");
  private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermissionResponse");
  private static final javax.xml.namespace.QName ns1_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermissionResponse");
  /**
   * This is the last serializer field. The namespace declarations that follow apply to every
   * operation above, not to this one alone.
   */
  private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;

  /**
   * Prefix and URI pairs sit side by side: every even index is a prefix and the next odd index is
   * its namespace URI. Adding or removing an entry must keep the pairs intact, or each later
   * prefix gets bound to the wrong URI. The ns1 URI must stay the same, character for character,
   * as the literal in every QName above, because XML names only match when both the namespace and
   * the local part are equal. The ns0 URI is the exception namespace. No element QName in this
   * class uses it, so it is declared here only so that fault content in that namespace can be
   * written and read under a fixed prefix.
   */
  private static final String[] myNamespace_declarations =
  {
    "ns0", "http://soap.jalnorex.com/ndk/api/exception",
    "ns1", "http://soap.jalnorex.com/ndk/api/browser"
  };

  /**
   * This array is empty, so the stub names no SOAP header as understood. Under SOAP rules, a
   * header block marked mustUnderstand that is not on this list cannot be claimed as processed.
   * Any header the service starts requiring must be added here as a QName, along with the handling
   * for it.
   */
  private static final QName[] understoodHeaderNames = new QName[] { };
}
