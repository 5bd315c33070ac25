package com.jalnorex.prospect.api.browser;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.server.TieBase;

import javax.xml.namespace.QName;

public class DocumentManagerSEI_Tie extends TieBase implements SerializerConstants {

    private static final String[] myNamespace_declarations
            = {"ns0", "http://soap.jalnorex.com/ndk/api/exception",
               "ns1", "http://soap.jalnorex.com/ndk/api/types"};

    /**
     * Field ns3_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer;

    /**
     * Field ns2_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer;

    /**
     * Field ns1_getFolderDetails_getFolderDetails_QNAME
     */
    private static final QName ns1_getFolderDetails_getFolderDetails_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");

    /**
     * Field ns3_getFolderDetails_TYPE_QNAME
     */
    private static final QName ns3_getFolderDetails_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getFolderDetails");

    /**
     * Field ns1_getFolderDetails_getFolderDetailsResponse_QNAME
     */
    private static final QName ns1_getFolderDetails_getFolderDetailsResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetailsResponse");

    /**
     * Field ns2_getFolderDetailsResponse_TYPE_QNAME
     */
    private static final QName ns2_getFolderDetailsResponse_TYPE_QNAME
            = new QName("", "getFolderDetailsResponse");

    /**
     * Field ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME
     */
    private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadForm");

    /**
     * Field ns3_getDocumentDownloadForm_TYPE_QNAME
     */
    private static final QName ns3_getDocumentDownloadForm_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentDownloadForm");

    /**
     * Field ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME
     */
    private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadFormResponse");

    /**
     * Field ns2_getDocumentDownloadFormResponse_TYPE_QNAME
     */
    private static final QName ns2_getDocumentDownloadFormResponse_TYPE_QNAME
            = new QName("", "getDocumentDownloadFormResponse");

    /**
     * Field ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME
     */
    private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");

    /**
     * Field ns3_removeDocumentGroupPermission_TYPE_QNAME
     */
    private static final QName ns3_removeDocumentGroupPermission_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "removeDocumentGroupPermission");

    /**
     * Field ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME
     */
    private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermissionResponse");

    /**
     * Field ns2_removeDocumentGroupPermissionResponse_TYPE_QNAME
     */
    private static final QName ns2_removeDocumentGroupPermissionResponse_TYPE_QNAME
            = new QName("", "removeDocumentGroupPermissionResponse");

    /**
     * Field ns1_removeDocumentProperty_removeDocumentProperty_QNAME
     */
    private static final QName ns1_removeDocumentProperty_removeDocumentProperty_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");

    /**
     * Field ns3_removeDocumentProperty_TYPE_QNAME
     */
    private static final QName ns3_removeDocumentProperty_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "removeDocumentProperty");

    /**
     * Field ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME
     */
    private static final QName ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentPropertyResponse");

    /**
     * Field ns2_removeDocumentPropertyResponse_TYPE_QNAME
     */
    private static final QName ns2_removeDocumentPropertyResponse_TYPE_QNAME
            = new QName("", "removeDocumentPropertyResponse");

    /**
     * Field ns1_getPrivateRoot_getPrivateRoot_QNAME
     */
    private static final QName ns1_getPrivateRoot_getPrivateRoot_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRoot");

    /**
     * Field ns3_getPrivateRoot_TYPE_QNAME
     */
    private static final QName ns3_getPrivateRoot_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getPrivateRoot");

    /**
     * Field ns1_getPrivateRoot_getPrivateRootResponse_QNAME
     */
    private static final QName ns1_getPrivateRoot_getPrivateRootResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRootResponse");

    /**
     * Field ns2_getPrivateRootResponse_TYPE_QNAME
     */
    private static final QName ns2_getPrivateRootResponse_TYPE_QNAME
            = new QName("", "getPrivateRootResponse");

    /**
     * Field ns1_createFolder_createFolder_QNAME
     */
    private static final QName ns1_createFolder_createFolder_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");

    /**
     * Field ns3_createFolder_TYPE_QNAME
     */
    private static final QName ns3_createFolder_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "createFolder");

    /**
     * Field ns1_createFolder_createFolderResponse_QNAME
     */
    private static final QName ns1_createFolder_createFolderResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "createFolderResponse");

    /**
     * Field ns2_createFolderResponse_TYPE_QNAME
     */
    private static final QName ns2_createFolderResponse_TYPE_QNAME
            = new QName("", "createFolderResponse");

    /**
     * Field ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME
     */
    private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");

    /**
     * Field ns3_getDocumentUserAccessControlList_TYPE_QNAME
     */
    private static final QName ns3_getDocumentUserAccessControlList_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentUserAccessControlList");

    /**
     * Field ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME
     */
    private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlListResponse");

    /**
     * Field ns2_getDocumentUserAccessControlListResponse_TYPE_QNAME
     */
    private static final QName ns2_getDocumentUserAccessControlListResponse_TYPE_QNAME
            = new QName("", "getDocumentUserAccessControlListResponse");

    /**
     * Field ns1_getPathSeparator_getPathSeparator_QNAME
     */
    private static final QName ns1_getPathSeparator_getPathSeparator_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");

    /**
     * Field ns3_getPathSeparator_TYPE_QNAME
     */
    private static final QName ns3_getPathSeparator_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getPathSeparator");

    /**
     * Field ns1_getPathSeparator_getPathSeparatorResponse_QNAME
     */
    private static final QName ns1_getPathSeparator_getPathSeparatorResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparatorResponse");

    /**
     * Field ns2_getPathSeparatorResponse_TYPE_QNAME
     */
    private static final QName ns2_getPathSeparatorResponse_TYPE_QNAME
            = new QName("", "getPathSeparatorResponse");

    /**
     * Field ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME
     */
    private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlList");

    /**
     * Field ns3_getDocumentGroupAccessControlList_TYPE_QNAME
     */
    private static final QName ns3_getDocumentGroupAccessControlList_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentGroupAccessControlList");

    /**
     * Field ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME
     */
    private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlListResponse");

    /**
     * Field ns2_getDocumentGroupAccessControlListResponse_TYPE_QNAME
     */
    private static final QName ns2_getDocumentGroupAccessControlListResponse_TYPE_QNAME
            = new QName("", "getDocumentGroupAccessControlListResponse");

    /**
     * Field ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME
     */
    private static final QName ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");

    /**
     * Field ns3_setDocumentUserPermission_TYPE_QNAME
     */
    private static final QName ns3_setDocumentUserPermission_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "setDocumentUserPermission");

    /**
     * Field ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME
     */
    private static final QName ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermissionResponse");

    /**
     * Field ns2_setDocumentUserPermissionResponse_TYPE_QNAME
     */
    private static final QName ns2_setDocumentUserPermissionResponse_TYPE_QNAME
            = new QName("", "setDocumentUserPermissionResponse");

    /**
     * Field ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME
     */
    private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermission");

    /**
     * Field ns3_setDocumentDefaultGroupPermission_TYPE_QNAME
     */
    private static final QName ns3_setDocumentDefaultGroupPermission_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "setDocumentDefaultGroupPermission");

    /**
     * Field ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME
     */
    private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermissionResponse");

    /**
     * Field ns2_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME
     */
    private static final QName ns2_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME
            = new QName("", "setDocumentDefaultGroupPermissionResponse");

    /**
     * Field ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME
     */
    private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermission");

    /**
     * Field ns3_getDocumentDefaultGroupPermission_TYPE_QNAME
     */
    private static final QName ns3_getDocumentDefaultGroupPermission_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentDefaultGroupPermission");

    /**
     * Field ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME
     */
    private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermissionResponse");

    /**
     * Field ns2_getDocumentDefaultGroupPermissionResponse_TYPE_QNAME
     */
    private static final QName ns2_getDocumentDefaultGroupPermissionResponse_TYPE_QNAME
            = new QName("", "getDocumentDefaultGroupPermissionResponse");

    /**
     * Field ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME
     */
    private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermission");

    /**
     * Field ns3_removeDocumentUserPermission_TYPE_QNAME
     */
    private static final QName ns3_removeDocumentUserPermission_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "removeDocumentUserPermission");

    /**
     * Field ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME
     */
    private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermissionResponse");

    /**
     * Field ns2_removeDocumentUserPermissionResponse_TYPE_QNAME
     */
    private static final QName ns2_removeDocumentUserPermissionResponse_TYPE_QNAME
            = new QName("", "removeDocumentUserPermissionResponse");

    /**
     * Field ns1_findDocuments_findDocuments_QNAME
     */
    private static final QName ns1_findDocuments_findDocuments_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "findDocuments");

    /**
     * Field ns3_findDocuments_TYPE_QNAME
     */
    private static final QName ns3_findDocuments_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "findDocuments");

    /**
     * Field ns1_findDocuments_findDocumentsResponse_QNAME
     */
    private static final QName ns1_findDocuments_findDocumentsResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "findDocumentsResponse");

    /**
     * Field ns2_findDocumentsResponse_TYPE_QNAME
     */
    private static final QName ns2_findDocumentsResponse_TYPE_QNAME
            = new QName("", "findDocumentsResponse");

    /**
     * Field ns1_move_move_QNAME
     */
    private static final QName ns1_move_move_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "move");

    /**
     * Field ns3_move_TYPE_QNAME
     */
    private static final QName ns3_move_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "move");

    /**
     * Field ns1_move_moveResponse_QNAME
     */
    private static final QName ns1_move_moveResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "moveResponse");

    /**
     * Field ns2_moveResponse_TYPE_QNAME
     */
    private static final QName ns2_moveResponse_TYPE_QNAME
            = new QName("", "moveResponse");

    /**
     * Field ns1_setDocumentProperty_setDocumentProperty_QNAME
     */
    private static final QName ns1_setDocumentProperty_setDocumentProperty_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentProperty");

    /**
     * Field ns3_setDocumentProperty_TYPE_QNAME
     */
    private static final QName ns3_setDocumentProperty_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "setDocumentProperty");

    /**
     * Field ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME
     */
    private static final QName ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentPropertyResponse");

    /**
     * Field ns2_setDocumentPropertyResponse_TYPE_QNAME
     */
    private static final QName ns2_setDocumentPropertyResponse_TYPE_QNAME
            = new QName("", "setDocumentPropertyResponse");

    /**
     * Field ns1_getUserRoot_getUserRoot_QNAME
     */
    private static final QName ns1_getUserRoot_getUserRoot_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");

    /**
     * Field ns3_getUserRoot_TYPE_QNAME
     */
    private static final QName ns3_getUserRoot_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getUserRoot");

    /**
     * Field ns1_getUserRoot_getUserRootResponse_QNAME
     */
    private static final QName ns1_getUserRoot_getUserRootResponse_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRootResponse");

    /**
     * Field ns2_getUserRootResponse_TYPE_QNAME
     */
    private static final QName ns2_getUserRootResponse_TYPE_QNAME
            = new QName("", "getUserRootResponse");

    /**
     * Field understoodHeaderNames
     */
    private static final QName[] understoodHeaderNames = new QName[0];

}
