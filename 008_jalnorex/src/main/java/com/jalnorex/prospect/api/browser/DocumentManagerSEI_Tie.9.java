package com.jalnorex.prospect.api.browser;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.ReferenceableSerializerImpl;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.server.TieBase;

import javax.xml.namespace.QName;

/**
 * Holds the operation codes, the fault serializers and the qualified names used to bind
 * the document manager's SOAP operations, with their request and response serializers.
 */
public class DocumentManagerSEI_Tie
    extends TieBase
    implements SerializerConstants
{

    /**
     * The operation codes are the dense range 0 to 29 with one code per operation, so a new
     * operation takes the next free number and no two operations may share a code.
     */
    final static private int getDocumentOwner_OPCODE = 0;
    final static private int getDocumentUserAccessControlList_OPCODE = 1;
    final static private int getPrivateRoot_OPCODE = 2;
    final static private int move_OPCODE = 3;
    final static private int removeDocumentUserPermission_OPCODE = 4;
    final static private int remove_OPCODE = 5;
    final static private int getFolderDetails_OPCODE = 6;
    final static private int createFolder_OPCODE = 7;
    final static private int setDocumentUserPermission_OPCODE = 8;
    final static private int getFolderContents_OPCODE = 9;
    final static private int updateDocument_OPCODE = 10;
    final static private int setDocumentOwner_OPCODE = 11;
    final static private int getPublicRoot_OPCODE = 12;
    final static private int getDocumentProperties_OPCODE = 13;
    final static private int removeDocuments_OPCODE = 14;
    final static private int setDocumentDefaultGroupPermission_OPCODE = 15;
    final static private int getUserRoot_OPCODE = 16;
    final static private int getDocumentDetails_OPCODE = 17;
    final static private int getDocumentDefaultGroupPermission_OPCODE = 18;
    final static private int getPathSeparator_OPCODE = 19;
    final static private int getRoot_OPCODE = 20;
    final static private int getDocumentUploadForm_OPCODE = 21;
    final static private int setDocumentProperty_OPCODE = 22;
    final static private int findDocuments_OPCODE = 23;
    final static private int getDocumentGroupAccessControlList_OPCODE = 24;
    final static private int setDocumentGroupPermission_OPCODE = 25;
    final static private int getDocumentDownloadForm_OPCODE = 26;
    final static private int removeDocumentProperty_OPCODE = 27;
    final static private int updateFolder_OPCODE = 28;
    final static private int removeDocumentGroupPermission_OPCODE = 29;
    /**
     * Every ns1 element name below shares this port's namespace, so changing the namespace here
     * without changing those names would split one service across two namespaces.
     */
    private final static QName portName = new QName("http://soap.jalnorex.com/ndk/api/browser", "DocumentManagerSEI");
    /**
     * The fault serializers are built eagerly, one per operation. The outer wrapper gets false and
     * the inner serializer gets true and false, so a changed operation needs the same flags to
     * keep its faults encoded like the others.
     */
    private final CombinedSerializer myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_move_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_move_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_remove_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_remove_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_createFolder_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_createFolder_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_getFolderContents_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_updateDocument_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_removeDocuments_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_getUserRoot_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_getRoot_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_findDocuments_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_updateFolder_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new com.jalnorex.prospect.api.browser.DocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer(true, false));
    /**
     * Each operation is described by six members in a fixed order: the request element name, the
     * request type name, the request serializer, the response element name, the response type name
     * and the response serializer. Adding an operation means adding all six.
     */
    private final static QName ns1_getDocumentOwner_getDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
    /**
     * Request type names live in the types namespace, apart from the element names in the browser
     * namespace, so element and type lookups must each use their own name.
     */
    private final static QName ns3_getDocumentOwner_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentOwner");
    /**
     * The request and response serializers are not final and start as null. They must be assigned
     * before any request or response for this operation is processed.
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer;
    private final static QName ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwnerResponse");
    /**
     * Response type names use the empty namespace, unlike the request types. A response type must
     * be looked up with an empty namespace, or it will not match this name.
     */
    private final static QName ns2_getDocumentOwnerResponse_TYPE_QNAME = new QName("", "getDocumentOwnerResponse");
    /**
     * This response serializer starts as null in the same way as its request counterpart.
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer;
    private final static QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");
    private final static QName ns3_getDocumentUserAccessControlList_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentUserAccessControlList");
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer;
    private final static QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlListResponse");
    private final static QName ns2_getDocumentUserAccessControlListResponse_TYPE_QNAME = new QName("", "getDocumentUserAccessControlListResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer;
    private final static QName ns1_getPrivateRoot_getPrivateRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRoot");
    private final static QName ns3_getPrivateRoot_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getPrivateRoot");
    private CombinedSerializer ns3_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer;
    private final static QName ns1_getPrivateRoot_getPrivateRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRootResponse");
    private final static QName ns2_getPrivateRootResponse_TYPE_QNAME = new QName("", "getPrivateRootResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer;
    /**
     * Here the element name and the request type name share the local part "move" but sit in
     * different namespaces, so the two names never compare equal.
     */
    private final static QName ns1_move_move_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "move");
    private final static QName ns3_move_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "move");
    private CombinedSerializer ns3_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer;
    private final static QName ns1_move_moveResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "moveResponse");
    private final static QName ns2_moveResponse_TYPE_QNAME = new QName("", "moveResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer;
    private final static QName ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermission");
    private final static QName ns3_removeDocumentUserPermission_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "removeDocumentUserPermission");
    private CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer;
    private final static QName ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermissionResponse");
    private final static QName ns2_removeDocumentUserPermissionResponse_TYPE_QNAME = new QName("", "removeDocumentUserPermissionResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer;
    /**
     * "remove" and "removeDocuments" are separate operations with codes 5 and 14. Each has its own
     * names, serializers and fault serializer, so they must not be merged.
     */
    private final static QName ns1_remove_remove_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
    private final static QName ns3_remove_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "remove");
    private CombinedSerializer ns3_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer;
    private final static QName ns1_remove_removeResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeResponse");
    private final static QName ns2_removeResponse_TYPE_QNAME = new QName("", "removeResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer;
    private final static QName ns1_getFolderDetails_getFolderDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
    private final static QName ns3_getFolderDetails_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getFolderDetails");
    private CombinedSerializer ns3_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer;
    private final static QName ns1_getFolderDetails_getFolderDetailsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetailsResponse");
    private final static QName ns2_getFolderDetailsResponse_TYPE_QNAME = new QName("", "getFolderDetailsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer;
    private final static QName ns1_createFolder_createFolder_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
    private final static QName ns3_createFolder_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "createFolder");
    private CombinedSerializer ns3_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer;
    private final static QName ns1_createFolder_createFolderResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "createFolderResponse");
    private final static QName ns2_createFolderResponse_TYPE_QNAME = new QName("", "createFolderResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer;
    private final static QName ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");
    private final static QName ns3_setDocumentUserPermission_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "setDocumentUserPermission");
    private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer;
    private final static QName ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermissionResponse");
    private final static QName ns2_setDocumentUserPermissionResponse_TYPE_QNAME = new QName("", "setDocumentUserPermissionResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer;
    private final static QName ns1_getFolderContents_getFolderContents_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContents");
    private final static QName ns3_getFolderContents_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getFolderContents");
    private CombinedSerializer ns3_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer;
    private final static QName ns1_getFolderContents_getFolderContentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContentsResponse");
    private final static QName ns2_getFolderContentsResponse_TYPE_QNAME = new QName("", "getFolderContentsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer;
    private final static QName ns1_updateDocument_updateDocument_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
    private final static QName ns3_updateDocument_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "updateDocument");
    private CombinedSerializer ns3_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer;
    private final static QName ns1_updateDocument_updateDocumentResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocumentResponse");
    private final static QName ns2_updateDocumentResponse_TYPE_QNAME = new QName("", "updateDocumentResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer;
    private final static QName ns1_setDocumentOwner_setDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwner");
    private final static QName ns3_setDocumentOwner_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "setDocumentOwner");
    private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer;
    private final static QName ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwnerResponse");
    private final static QName ns2_setDocumentOwnerResponse_TYPE_QNAME = new QName("", "setDocumentOwnerResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer;
    private final static QName ns1_getPublicRoot_getPublicRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");
    private final static QName ns3_getPublicRoot_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getPublicRoot");
    private CombinedSerializer ns3_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer;
    /**
     * The response element name uses the same browser namespace as the request element name above,
     * with "Response" appended to the local part.
     */
    private final static QName ns1_getPublicRoot_getPublicRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRootResponse");

}
