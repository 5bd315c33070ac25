package com.jalnorex.soap.prospect.api.document;

/**
 * Client-side proxy for the document manager service, built on StubBase and implementing
 * DocumentManagerSEI. Each operation here has six fields: a request element name, a request type
 * name and a request serializer, then the same three for its response. A new operation needs all
 * six in this pattern, or one side of that call has no name or no serializer to work with.
 */
public class DocumentManagerSEI_Stub
    extends com.sun.xml.rpc.client.StubBase
    implements DocumentManagerSEI
{
    
    /**
     * Not final and not assigned where it is declared, so it holds null until something sets it.
     * This applies to every CombinedSerializer field in the class, and a call that reaches one
     * before it is set would see null.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer;
    /**
     * This is the wrapper element that the removeDocumentUserPermission request is written under.
     * XML names match on both namespace and local name, so changing either part produces an
     * element other than the one named here.
     */
    private final static javax.xml.namespace.QName ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermission");
    /**
     * This holds the same namespace and local name as the element above, because the wrapper
     * element and its type share one name. If one is renamed, rename the other too, or the pair no
     * longer agrees.
     */
    private final static javax.xml.namespace.QName ns1_removeDocumentUserPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermission");
    /**
     * Serializer for the request side, paired with the two names above. The response side follows
     * with its own element name, type name and serializer.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer;
    /**
     * The response element name is the operation name plus "Response". For example,
     * "removeDocumentUserPermission" becomes "removeDocumentUserPermissionResponse". The reply is
     * recognised by this exact name, so the suffix must stay in step with the request name.
     */
    private final static javax.xml.namespace.QName ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermissionResponse");
    private final static javax.xml.namespace.QName ns1_removeDocumentUserPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermissionResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer;
    /**
     * Field names follow ns1_<operation>_<element>_QNAME for elements and ns1_<type>_TYPE_QNAME
     * for types. For "remove" that gives ns1_remove_remove_QNAME and ns1_remove_TYPE_QNAME. The
     * repeated word is the operation name followed by the element name, not a typo.
     */
    private final static javax.xml.namespace.QName ns1_remove_remove_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
    private final static javax.xml.namespace.QName ns1_remove_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer;
    /**
     * Same suffix rule: "remove" becomes "removeResponse" for both the element and its type.
     */
    private final static javax.xml.namespace.QName ns1_remove_removeResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeResponse");
    private final static javax.xml.namespace.QName ns1_removeResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_updateFolder_updateFolder_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");
    private final static javax.xml.namespace.QName ns1_updateFolder_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_updateFolder_updateFolderResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolderResponse");
    private final static javax.xml.namespace.QName ns1_updateFolderResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolderResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getDocumentProperties_getDocumentProperties_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
    private final static javax.xml.namespace.QName ns1_getDocumentProperties_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentPropertiesResponse");
    private final static javax.xml.namespace.QName ns1_getDocumentPropertiesResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentPropertiesResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_createFolder_createFolder_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
    private final static javax.xml.namespace.QName ns1_createFolder_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_createFolder_createFolderResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolderResponse");
    private final static javax.xml.namespace.QName ns1_createFolderResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolderResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getRoot_getRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getRoot");
    private final static javax.xml.namespace.QName ns1_getRoot_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getRoot");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getRoot_getRootResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getRootResponse");
    private final static javax.xml.namespace.QName ns1_getRootResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getRootResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getUserRoot_getUserRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");
    private final static javax.xml.namespace.QName ns1_getUserRoot_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getUserRoot_getUserRootResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRootResponse");
    private final static javax.xml.namespace.QName ns1_getUserRootResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRootResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");
    private final static javax.xml.namespace.QName ns1_getDocumentUserAccessControlList_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlListResponse");
    private final static javax.xml.namespace.QName ns1_getDocumentUserAccessControlListResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlListResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");
    private final static javax.xml.namespace.QName ns1_setDocumentUserPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermissionResponse");
    private final static javax.xml.namespace.QName ns1_setDocumentUserPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermissionResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_updateDocument_updateDocument_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
    private final static javax.xml.namespace.QName ns1_updateDocument_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_updateDocument_updateDocumentResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocumentResponse");
    private final static javax.xml.namespace.QName ns1_updateDocumentResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocumentResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlList");
    private final static javax.xml.namespace.QName ns1_getDocumentGroupAccessControlList_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlList");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlListResponse");
    private final static javax.xml.namespace.QName ns1_getDocumentGroupAccessControlListResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlListResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");
    private final static javax.xml.namespace.QName ns1_getDocumentUploadForm_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadFormResponse");
    private final static javax.xml.namespace.QName ns1_getDocumentUploadFormResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadFormResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_findDocuments_findDocuments_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "findDocuments");
    private final static javax.xml.namespace.QName ns1_findDocuments_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "findDocuments");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_findDocuments_findDocumentsResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "findDocumentsResponse");
    private final static javax.xml.namespace.QName ns1_findDocumentsResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "findDocumentsResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermission");
    private final static javax.xml.namespace.QName ns1_setDocumentDefaultGroupPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermission");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermissionResponse");
    private final static javax.xml.namespace.QName ns1_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermissionResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");
    private final static javax.xml.namespace.QName ns1_removeDocumentGroupPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermissionResponse");
    private final static javax.xml.namespace.QName ns1_removeDocumentGroupPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermissionResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer;
    /**
     * Same pattern for "move": ns1_move_move_QNAME and ns1_move_TYPE_QNAME both carry the local
     * name "move", and the reply names carry "moveResponse".
     */
    private final static javax.xml.namespace.QName ns1_move_move_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "move");
    private final static javax.xml.namespace.QName ns1_move_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "move");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_move_moveResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "moveResponse");
    private final static javax.xml.namespace.QName ns1_moveResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "moveResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getPrivateRoot_getPrivateRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRoot");
    private final static javax.xml.namespace.QName ns1_getPrivateRoot_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRoot");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getPrivateRoot_getPrivateRootResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRootResponse");
    private final static javax.xml.namespace.QName ns1_getPrivateRootResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRootResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer;
    /**
     * removeDocuments is its own operation with its own six fields. It does not share the names or
     * serializers of "remove", so a change to one leaves the other as it is.
     */
    private final static javax.xml.namespace.QName ns1_removeDocuments_removeDocuments_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocuments");
    private final static javax.xml.namespace.QName ns1_removeDocuments_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocuments");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_removeDocuments_removeDocumentsResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentsResponse");
    private final static javax.xml.namespace.QName ns1_removeDocumentsResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentsResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer;
    /**
     * getPathSeparator follows the same six-field rule as the other operations.
     */
    private final static javax.xml.namespace.QName ns1_getPathSeparator_getPathSeparator_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");
    private final static javax.xml.namespace.QName ns1_getPathSeparator_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getPathSeparator_getPathSeparatorResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparatorResponse");
    private final static javax.xml.namespace.QName ns1_getPathSeparatorResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparatorResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer;
    
    /**
     * This flat array is read two entries at a time as prefix then URI. "ns0" binds the exception
     * namespace and "ns1" binds the browser namespace that every QName above uses. The length must
     * stay even and each prefix must come before its URI; moving one entry binds a prefix to the
     * wrong namespace. The "ns1" at the start of every field name refers to this binding.
     */
    private final static java.lang.String[] myNamespace_declarations = {"ns0", "http://soap.jalnorex.com/ndk/api/exception", "ns1", "http://soap.jalnorex.com/ndk/api/browser"};
    /**
     * This list is empty, so the stub declares no SOAP header names as understood. Under SOAP
     * rules, a header marked mustUnderstand that the receiver does not understand leads to a
     * MustUnderstand fault instead of being processed. Any header that must be handled would have
     * to be listed here by its QName.
     */
    private final static javax.xml.namespace.QName[] understoodHeaderNames = {};
    
}
