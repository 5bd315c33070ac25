package com.jalnorex.prospect.api.browser;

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
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentArray;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentIdArray;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentPropertyArray;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.security.GroupPermissionArray;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentProperty;
import com.jalnorex.prospect.api.document.DocumentSearchCriteria;
import com.jalnorex.prospect.api.document.Folder;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserPermission;

import java.lang.reflect.Method;
import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;

// SOAP tie that dispatches each document-management operation to its target and
// writes the result or a SOAP fault into the response body.
/**
 * Server tie that dispatches SOAP requests to the DocumentManagerSEI target
 * and writes the response or fault body.
 * <p>
 * Server-side tie for DocumentManagerSEI. Maps incoming SOAP operations to
 * their handler methods, resolves operation names to opcodes, and looks up
 * the reflective method for each opcode.
 */
public class DocumentManagerSEI_Tie extends TieBase implements SerializerConstants {

    private final CombinedSerializer myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getFolderContents_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_remove_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_remove_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getRoot_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer(true, false));

    private static final QName ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetailsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getFolderContents_getFolderContentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContentsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwnerResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getPublicRoot_getPublicRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRootResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer;

    private static final QName ns1_remove_removeResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getRoot_getRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getRootResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadFormResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer;
    // Fault Serializers

    private final CombinedSerializer myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer =
        new ReferenceableSerializerImpl(false,
            new DocumentManagerSEI_updateDocument_Fault_SOAPSerializer(true, false)); 

    private final CombinedSerializer myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer =
        new ReferenceableSerializerImpl(false,
            new DocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer(true, false)); 

    private final CombinedSerializer myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer =
        new ReferenceableSerializerImpl(false,
            new DocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer(true, false)); 

    private final CombinedSerializer myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer =
        new ReferenceableSerializerImpl(false,
            new DocumentManagerSEI_updateFolder_Fault_SOAPSerializer(true, false)); 

    private final CombinedSerializer myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer =
        new ReferenceableSerializerImpl(false,
            new DocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer(true, false)); 

    private final CombinedSerializer myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer =
        new ReferenceableSerializerImpl(false,
            new DocumentManagerSEI_removeDocuments_Fault_SOAPSerializer(true, false)); 

    private final CombinedSerializer myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer =
        new ReferenceableSerializerImpl(false,
            new DocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer(true, false)); 

    private static final QName ns1_updateDocument_updateDocumentResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocumentResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentPropertiesResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer;
    private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermissionResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer;
    private static final QName ns1_updateFolder_updateFolderResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolderResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer;
    private static final QName ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwnerResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer;
    private static final QName ns1_removeDocuments_removeDocumentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer;
    /**
     * Field ns1_getFolderDetails_getFolderDetailsResponse_QNAME
     */
    private static final QName ns1_getFolderDetails_getFolderDetailsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetailsResponse");
    /**
     * Field ns2_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer;

	
	private final CombinedSerializer myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer(
					true, false));

	private final CombinedSerializer myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer(
					true, false));
	private final CombinedSerializer myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer(
					true, false));

	private final CombinedSerializer myDocumentManagerSEI_createFolder_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_createFolder_Fault_SOAPSerializer(
					true, false));

	private final CombinedSerializer myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer(
					true, false));

	/**
	 * Field ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME
	 */
	private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"getDocumentDownloadFormResponse");

	/**
	 * Field ns2_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer
	 */
	private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer;

	/**
	 * Field ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME
	 */
	private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"removeDocumentGroupPermissionResponse");

	/**
	 * Field ns2_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer
	 */
	private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer;

	/**
	 * Field ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME
	 */
	private static final QName ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"removeDocumentPropertyResponse");

	/**
	 * Field ns2_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer
	 */
	private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer;

	/**
	 * Field ns1_getPrivateRoot_getPrivateRootResponse_QNAME
	 */
	private static final QName ns1_getPrivateRoot_getPrivateRootResponse_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"getPrivateRootResponse");

	/**
	 * Field ns2_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer
	 */
	private CombinedSerializer ns2_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer;

	/**
	 * Field ns1_createFolder_createFolderResponse_QNAME
	 */
	private static final QName ns1_createFolder_createFolderResponse_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"createFolderResponse");

	/**
	 * Field ns2_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer
	 */
	private CombinedSerializer ns2_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer;

	/**
	 * Field ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME
	 */
	private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"getDocumentUserAccessControlListResponse");

	/**
	 * Field ns2_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer
	 */
	private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer;

	/**
	 * Field ns1_getPathSeparator_getPathSeparatorResponse_QNAME
	 */
	private static final QName ns1_getPathSeparator_getPathSeparatorResponse_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"getPathSeparatorResponse");

	/**
	 * Field ns2_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer
	 */
	private CombinedSerializer ns2_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer;

    private final CombinedSerializer myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer(
                    true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer(
                    true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer(
                    true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer(
                    true, false));
    private final CombinedSerializer myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(false, new DocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer(
                    true, false));
    private final CombinedSerializer myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(false, new DocumentManagerSEI_findDocuments_Fault_SOAPSerializer(
                    true, false));
    /**
     * Field ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME
     */
    private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME =
            new QName("http://soap.jalnorex.com/ndk/api/browser",
            "getDocumentGroupAccessControlListResponse");
    /**
     * Field ns2_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer;
    /**
     * Field ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME
     */
    private static final QName ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME =
            new QName("http://soap.jalnorex.com/ndk/api/browser",
            "setDocumentUserPermissionResponse");
    /**
     * Field ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer;
    /**
     * Field ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME
     */
    private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME =
            new QName("http://soap.jalnorex.com/ndk/api/browser",
            "setDocumentDefaultGroupPermissionResponse");
    /**
     * Field ns2_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
    /**
     * Field ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME
     */
    private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME =
            new QName("http://soap.jalnorex.com/ndk/api/browser",
            "getDocumentDefaultGroupPermissionResponse");
    /**
     * Field ns2_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
    /**
     * Field ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME
     */
    private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME =
            new QName("http://soap.jalnorex.com/ndk/api/browser",
            "removeDocumentUserPermissionResponse");
    /**
     * Field ns2_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer;
    /**
     * Field ns1_findDocuments_findDocumentsResponse_QNAME
     */
    private static final QName ns1_findDocuments_findDocumentsResponse_QNAME =
            new QName("http://soap.jalnorex.com/ndk/api/browser",
            "findDocumentsResponse");
    /**
     * Field ns2_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer;

    private final CombinedSerializer myDocumentManagerSEI_move_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_move_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getUserRoot_Fault_SOAPSerializer(true, false));
    private static final QName ns1_getDocumentDetails_getDocumentDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
    private static final QName ns1_getFolderContents_getFolderContents_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContents");
    private static final QName ns1_getDocumentOwner_getDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
    private static final QName ns1_getPublicRoot_getPublicRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");
    private static final QName ns1_remove_remove_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
    private static final QName ns1_getRoot_getRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getRoot");
    private static final QName ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");
    private static final QName ns1_updateDocument_updateDocument_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
    private static final QName ns1_getDocumentProperties_getDocumentProperties_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
    private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");
    private static final QName ns1_updateFolder_updateFolder_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");
    private static final QName ns1_setDocumentOwner_setDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwner");
    private static final QName ns1_removeDocuments_removeDocuments_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocuments");
    /**
     * Field ns1_getFolderDetails_getFolderDetails_QNAME
     */
    private static final QName ns1_getFolderDetails_getFolderDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
    /**
     * Field ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME
     */
    private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadForm");
    /**
     * Field ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME
     */
    private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");
    /**
     * Field ns1_removeDocumentProperty_removeDocumentProperty_QNAME
     */
    private static final QName ns1_removeDocumentProperty_removeDocumentProperty_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");
    /**
     * Field ns1_getPrivateRoot_getPrivateRoot_QNAME
     */
    private static final QName ns1_getPrivateRoot_getPrivateRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRoot");
    /**
     * Field ns1_createFolder_createFolder_QNAME
     */
    private static final QName ns1_createFolder_createFolder_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
    /**
     * Field ns1_move_moveResponse_QNAME
     */
    private static final QName ns1_move_moveResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "moveResponse");
    /**
     * Field ns2_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer;
    /**
     * Field ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME
     */
    private static final QName ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentPropertyResponse");
    /**
     * Field ns2_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer;
    /**
     * Field ns1_getUserRoot_getUserRootResponse_QNAME
     */
    private static final QName ns1_getUserRoot_getUserRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRootResponse");
    /**
     * Field ns2_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer;

    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer;
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer; 
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer; 
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer; 
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer; 
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer; 
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer; 
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer; 
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer; 
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer; 
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer; 
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer; 
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer; 
    
    /**
     * Field ns3_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer; 
    
    /**
     * Field ns3_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer; 
    
    /**
     * Field ns3_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer; 
    
    /**
     * Field ns3_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer; 
    
    /**
     * Field ns3_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer; 

	/**
	 * Field ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME
	 */
	private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");

	/**
	 * Field ns1_getPathSeparator_getPathSeparator_QNAME
	 */
	private static final QName ns1_getPathSeparator_getPathSeparator_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");

	/**
	 * Field ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME
	 */
	private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlList");

	/**
	 * Field ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME
	 */
	private static final QName ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");

	/**
	 * Field ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME
	 */
	private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermission");

	/**
	 * Field ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME
	 */
	private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermission");

	/**
	 * Field ns1_move_move_QNAME
	 */
	private static final QName ns1_move_move_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "move");

	/**
	 * Field ns1_getUserRoot_getUserRoot_QNAME
	 */
	private static final QName ns1_getUserRoot_getUserRoot_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");

	/**
	 * Field ns3_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer
	 */
	private CombinedSerializer ns3_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer;

	private Method[] methodMap = new Method[30];

    private static final String[] myNamespace_declarations
            = {"ns0", "http://soap.jalnorex.com/ndk/api/exception",
               "ns1", "http://soap.jalnorex.com/ndk/api/types"};

    /**
     * Field ns3_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer;

    /**
     * Field ns3_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer;

    /**
     * Field ns3_getFolderDetails_TYPE_QNAME
     */
    private static final QName ns3_getFolderDetails_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getFolderDetails");

    /**
     * Field ns2_getFolderDetailsResponse_TYPE_QNAME
     */
    private static final QName ns2_getFolderDetailsResponse_TYPE_QNAME
            = new QName("", "getFolderDetailsResponse");

    /**
     * Field ns3_getDocumentDownloadForm_TYPE_QNAME
     */
    private static final QName ns3_getDocumentDownloadForm_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentDownloadForm");

    /**
     * Field ns2_getDocumentDownloadFormResponse_TYPE_QNAME
     */
    private static final QName ns2_getDocumentDownloadFormResponse_TYPE_QNAME
            = new QName("", "getDocumentDownloadFormResponse");

    /**
     * Field ns3_removeDocumentGroupPermission_TYPE_QNAME
     */
    private static final QName ns3_removeDocumentGroupPermission_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "removeDocumentGroupPermission");

    /**
     * Field ns2_removeDocumentGroupPermissionResponse_TYPE_QNAME
     */
    private static final QName ns2_removeDocumentGroupPermissionResponse_TYPE_QNAME
            = new QName("", "removeDocumentGroupPermissionResponse");

    /**
     * Field ns3_removeDocumentProperty_TYPE_QNAME
     */
    private static final QName ns3_removeDocumentProperty_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "removeDocumentProperty");

    /**
     * Field ns2_removeDocumentPropertyResponse_TYPE_QNAME
     */
    private static final QName ns2_removeDocumentPropertyResponse_TYPE_QNAME
            = new QName("", "removeDocumentPropertyResponse");

    /**
     * Field ns3_getPrivateRoot_TYPE_QNAME
     */
    private static final QName ns3_getPrivateRoot_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getPrivateRoot");

    /**
     * Field ns2_getPrivateRootResponse_TYPE_QNAME
     */
    private static final QName ns2_getPrivateRootResponse_TYPE_QNAME
            = new QName("", "getPrivateRootResponse");

    /**
     * Field ns3_createFolder_TYPE_QNAME
     */
    private static final QName ns3_createFolder_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "createFolder");

    /**
     * Field ns2_createFolderResponse_TYPE_QNAME
     */
    private static final QName ns2_createFolderResponse_TYPE_QNAME
            = new QName("", "createFolderResponse");

    /**
     * Field ns3_getDocumentUserAccessControlList_TYPE_QNAME
     */
    private static final QName ns3_getDocumentUserAccessControlList_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentUserAccessControlList");

    /**
     * Field ns2_getDocumentUserAccessControlListResponse_TYPE_QNAME
     */
    private static final QName ns2_getDocumentUserAccessControlListResponse_TYPE_QNAME
            = new QName("", "getDocumentUserAccessControlListResponse");

    /**
     * Field ns3_getPathSeparator_TYPE_QNAME
     */
    private static final QName ns3_getPathSeparator_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getPathSeparator");

    /**
     * Field ns2_getPathSeparatorResponse_TYPE_QNAME
     */
    private static final QName ns2_getPathSeparatorResponse_TYPE_QNAME
            = new QName("", "getPathSeparatorResponse");

    /**
     * Field ns3_getDocumentGroupAccessControlList_TYPE_QNAME
     */
    private static final QName ns3_getDocumentGroupAccessControlList_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentGroupAccessControlList");

    /**
     * Field ns2_getDocumentGroupAccessControlListResponse_TYPE_QNAME
     */
    private static final QName ns2_getDocumentGroupAccessControlListResponse_TYPE_QNAME
            = new QName("", "getDocumentGroupAccessControlListResponse");

    /**
     * Field ns3_setDocumentUserPermission_TYPE_QNAME
     */
    private static final QName ns3_setDocumentUserPermission_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "setDocumentUserPermission");

    /**
     * Field ns2_setDocumentUserPermissionResponse_TYPE_QNAME
     */
    private static final QName ns2_setDocumentUserPermissionResponse_TYPE_QNAME
            = new QName("", "setDocumentUserPermissionResponse");

    /**
     * Field ns3_setDocumentDefaultGroupPermission_TYPE_QNAME
     */
    private static final QName ns3_setDocumentDefaultGroupPermission_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "setDocumentDefaultGroupPermission");

    /**
     * Field ns2_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME
     */
    private static final QName ns2_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME
            = new QName("", "setDocumentDefaultGroupPermissionResponse");

    /**
     * Field ns3_getDocumentDefaultGroupPermission_TYPE_QNAME
     */
    private static final QName ns3_getDocumentDefaultGroupPermission_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentDefaultGroupPermission");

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
     * Field ns2_findDocumentsResponse_TYPE_QNAME
     */
    private static final QName ns2_findDocumentsResponse_TYPE_QNAME
            = new QName("", "findDocumentsResponse");

    /**
     * Field ns3_move_TYPE_QNAME
     */
    private static final QName ns3_move_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "move");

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
     * Field ns2_setDocumentPropertyResponse_TYPE_QNAME
     */
    private static final QName ns2_setDocumentPropertyResponse_TYPE_QNAME
            = new QName("", "setDocumentPropertyResponse");

    /**
     * Field ns3_getUserRoot_TYPE_QNAME
     */
    private static final QName ns3_getUserRoot_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getUserRoot");

    /**
     * Field ns2_getUserRootResponse_TYPE_QNAME
     */
    private static final QName ns2_getUserRootResponse_TYPE_QNAME
            = new QName("", "getUserRootResponse");

    /**
     * Field ns2_getDocumentDetailsResponse_TYPE_QNAME
     */
    private static final QName ns2_getDocumentDetailsResponse_TYPE_QNAME
            = new QName("", "getDocumentDetailsResponse");

    /**
     * Field ns2_getDocumentOwnerResponse_TYPE_QNAME
     */
    private static final QName ns2_getDocumentOwnerResponse_TYPE_QNAME
            = new QName("", "getDocumentOwnerResponse");

    /**
     * Field ns2_getDocumentPropertiesResponse_TYPE_QNAME
     */
    private static final QName ns2_getDocumentPropertiesResponse_TYPE_QNAME
            = new QName("", "getDocumentPropertiesResponse");

    /**
     * Field ns2_getDocumentUploadFormResponse_TYPE_QNAME
     */
    private static final QName ns2_getDocumentUploadFormResponse_TYPE_QNAME
            = new QName("", "getDocumentUploadFormResponse");

    /**
     * Field ns2_getFolderContentsResponse_TYPE_QNAME
     */
    private static final QName ns2_getFolderContentsResponse_TYPE_QNAME
            = new QName("", "getFolderContentsResponse");

    /**
     * Field ns2_getPublicRootResponse_TYPE_QNAME
     */
    private static final QName ns2_getPublicRootResponse_TYPE_QNAME
            = new QName("", "getPublicRootResponse");

    /**
     * Field ns2_getRootResponse_TYPE_QNAME
     */
    private static final QName ns2_getRootResponse_TYPE_QNAME
            = new QName("", "getRootResponse");

    /**
     * Field ns2_removeDocumentsResponse_TYPE_QNAME
     */
    private static final QName ns2_removeDocumentsResponse_TYPE_QNAME
            = new QName("", "removeDocumentsResponse");

    /**
     * Field ns2_removeResponse_TYPE_QNAME
     */
    private static final QName ns2_removeResponse_TYPE_QNAME
            = new QName("", "removeResponse");

    /**
     * Field ns2_setDocumentGroupPermissionResponse_TYPE_QNAME
     */
    private static final QName ns2_setDocumentGroupPermissionResponse_TYPE_QNAME
            = new QName("", "setDocumentGroupPermissionResponse");

    /**
     * Field ns2_setDocumentOwnerResponse_TYPE_QNAME
     */
    private static final QName ns2_setDocumentOwnerResponse_TYPE_QNAME
            = new QName("", "setDocumentOwnerResponse");

    /**
     * Field ns2_updateDocumentResponse_TYPE_QNAME
     */
    private static final QName ns2_updateDocumentResponse_TYPE_QNAME
            = new QName("", "updateDocumentResponse");

    /**
     * Field ns2_updateFolderResponse_TYPE_QNAME
     */
    private static final QName ns2_updateFolderResponse_TYPE_QNAME
            = new QName("", "updateFolderResponse");

    /**
     * Field ns3_getDocumentDetails_TYPE_QNAME
     */
    private static final QName ns3_getDocumentDetails_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentDetails");

    /**
     * Field ns3_getDocumentOwner_TYPE_QNAME
     */
    private static final QName ns3_getDocumentOwner_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentOwner");

    /**
     * Field ns3_getDocumentProperties_TYPE_QNAME
     */
    private static final QName ns3_getDocumentProperties_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentProperties");

    /**
     * Field ns3_getDocumentUploadForm_TYPE_QNAME
     */
    private static final QName ns3_getDocumentUploadForm_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentUploadForm");

    /**
     * Field ns3_getFolderContents_TYPE_QNAME
     */
    private static final QName ns3_getFolderContents_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getFolderContents");

    /**
     * Field ns3_getPublicRoot_TYPE_QNAME
     */
    private static final QName ns3_getPublicRoot_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getPublicRoot");

    /**
     * Field ns3_getRoot_TYPE_QNAME
     */
    private static final QName ns3_getRoot_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "getRoot");

    /**
     * Field ns3_removeDocuments_TYPE_QNAME
     */
    private static final QName ns3_removeDocuments_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "removeDocuments");

    /**
     * Field ns3_remove_TYPE_QNAME
     */
    private static final QName ns3_remove_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "remove");

    /**
     * Field ns3_setDocumentGroupPermission_TYPE_QNAME
     */
    private static final QName ns3_setDocumentGroupPermission_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "setDocumentGroupPermission");

    /**
     * Field ns3_setDocumentOwner_TYPE_QNAME
     */
    private static final QName ns3_setDocumentOwner_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "setDocumentOwner");

    /**
     * Field ns3_updateDocument_TYPE_QNAME
     */
    private static final QName ns3_updateDocument_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "updateDocument");

    /**
     * Field ns3_updateFolder_TYPE_QNAME
     */
    private static final QName ns3_updateFolder_TYPE_QNAME
            = new QName("http://soap.jalnorex.com/ndk/api/types", "updateFolder");

    /**
     * Field understoodHeaderNames
     */
    private static final QName[] understoodHeaderNames = new QName[0];
    public DocumentManagerSEI_Tie() throws Exception {
        super(new DocumentManager_SerializerRegistry().getRegistry());
        initialize(internalTypeMappingRegistry);
    }

    private void invoke_getDocumentDetails(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_getDocumentDetails_RequestStruct _request =
                null;
        DocumentManagerSEI_getDocumentDetails_ResponseStruct _response =
                null;
        Object _tempRequest = state.getRequest().getBody().getValue();
        if (_tempRequest instanceof SOAPDeserializationState)
            _request = (DocumentManagerSEI_getDocumentDetails_RequestStruct) ((SOAPDeserializationState) _tempRequest).getInstance();
        else
            _request = (DocumentManagerSEI_getDocumentDetails_RequestStruct) _tempRequest;

        try {
            _response = new DocumentManagerSEI_getDocumentDetails_ResponseStruct();
            _response.setResult(((DocumentManagerSEI) getTarget()).getDocumentDetails(_request.getDocumentId_1(), _request.isBoolean_2(), _request.isBoolean_3()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME);
            bodyBlock.setValue(_response);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer);
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null ? true : false));
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_getFolderContents(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_getFolderContents_RequestStruct _request =
                null;
        DocumentManagerSEI_getFolderContents_ResponseStruct _response =
                null;
        Object _tempRequest = state.getRequest().getBody().getValue();
        if (_tempRequest instanceof SOAPDeserializationState)
            _request = (DocumentManagerSEI_getFolderContents_RequestStruct) ((SOAPDeserializationState) _tempRequest).getInstance();
        else
            _request = (DocumentManagerSEI_getFolderContents_RequestStruct) _tempRequest;

        try {
            _response = new DocumentManagerSEI_getFolderContents_ResponseStruct();
            Document[] _result = ((DocumentManagerSEI) getTarget()).getFolderContents(_request.getDocumentId_1());
            _response.setResult(new DocumentArray(_result));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getFolderContents_getFolderContentsResponse_QNAME);
            bodyBlock.setValue(_response);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer);
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null ? true : false));
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_getDocumentOwner(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_getDocumentOwner_RequestStruct _request =
                null;
        DocumentManagerSEI_getDocumentOwner_ResponseStruct _response =
                null;
        Object _tempRequest = state.getRequest().getBody().getValue();
        if (_tempRequest instanceof SOAPDeserializationState)
            _request = (DocumentManagerSEI_getDocumentOwner_RequestStruct) ((SOAPDeserializationState) _tempRequest).getInstance();
        else
            _request = (DocumentManagerSEI_getDocumentOwner_RequestStruct) _tempRequest;

        try {
            _response = new DocumentManagerSEI_getDocumentOwner_ResponseStruct();
            _response.setResult(((DocumentManagerSEI) getTarget()).getDocumentOwner(_request.getDocumentId_1()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME);
            bodyBlock.setValue(_response);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer);
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null ? true : false));
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_getPublicRoot(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_getPublicRoot_RequestStruct _request =
                null;
        DocumentManagerSEI_getPublicRoot_ResponseStruct _response =
                null;
        Object _tempRequest = state.getRequest().getBody().getValue();
        if (_tempRequest instanceof SOAPDeserializationState)
            _request = (DocumentManagerSEI_getPublicRoot_RequestStruct) ((SOAPDeserializationState) _tempRequest).getInstance();
        else
            _request = (DocumentManagerSEI_getPublicRoot_RequestStruct) _tempRequest;

        try {
            _response = new DocumentManagerSEI_getPublicRoot_ResponseStruct();
            _response.setResult(((DocumentManagerSEI) getTarget()).getPublicRoot());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getPublicRoot_getPublicRootResponse_QNAME);
            bodyBlock.setValue(_response);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer);
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null ? true : false));
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_remove(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_remove_RequestStruct _request =
                null;
        DocumentManagerSEI_remove_ResponseStruct _response =
                null;
        Object _tempRequest = state.getRequest().getBody().getValue();
        if (_tempRequest instanceof SOAPDeserializationState)
            _request = (DocumentManagerSEI_remove_RequestStruct) ((SOAPDeserializationState) _tempRequest).getInstance();
        else
            _request = (DocumentManagerSEI_remove_RequestStruct) _tempRequest;

        try {
            _response = new DocumentManagerSEI_remove_ResponseStruct();
            _response.setResult(((DocumentManagerSEI) getTarget()).remove(_request.getDocumentId_1()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_remove_removeResponse_QNAME);
            bodyBlock.setValue(_response);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_remove_Fault_SOAPSerializer);
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null ? true : false));
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_getRoot(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_getRoot_RequestStruct _request =
                null;
        DocumentManagerSEI_getRoot_ResponseStruct _response =
                null;
        Object _tempRequest = state.getRequest().getBody().getValue();
        if (_tempRequest instanceof SOAPDeserializationState)
            _request = (DocumentManagerSEI_getRoot_RequestStruct) ((SOAPDeserializationState) _tempRequest).getInstance();
        else
            _request = (DocumentManagerSEI_getRoot_RequestStruct) _tempRequest;

        try {
            _response = new DocumentManagerSEI_getRoot_ResponseStruct();
            _response.setResult(((DocumentManagerSEI) getTarget()).getRoot());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getRoot_getRootResponse_QNAME);
            bodyBlock.setValue(_response);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getRoot_Fault_SOAPSerializer);
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null ? true : false));
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_getDocumentUploadForm(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_getDocumentUploadForm_RequestStruct _request =
                null;
        DocumentManagerSEI_getDocumentUploadForm_ResponseStruct _response =
                null;
        Object _tempRequest = state.getRequest().getBody().getValue();
        if (_tempRequest instanceof SOAPDeserializationState)
            _request = (DocumentManagerSEI_getDocumentUploadForm_RequestStruct) ((SOAPDeserializationState) _tempRequest).getInstance();
        else
            _request = (DocumentManagerSEI_getDocumentUploadForm_RequestStruct) _tempRequest;

        try {
            _response = new DocumentManagerSEI_getDocumentUploadForm_ResponseStruct();
            _response.setResult(((DocumentManagerSEI) getTarget()).getDocumentUploadForm());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME);
            bodyBlock.setValue(_response);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer);
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(soapFaultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null ? true : false));
            state.getResponse().setBody(bodyBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_updateDocument (
        StreamingHandlerState state)
        throws Exception {
        DocumentManagerSEI_updateDocument_RequestStruct _req = null;
        Object _ret= null;
        Object _responseObj = state.getRequest().getBody().getValue();
        if (_responseObj instanceof SOAPDeserializationState) {
            _req = (DocumentManagerSEI_updateDocument_RequestStruct)
                ((SOAPDeserializationState)_responseObj).getInstance();
        } else {
            _req = (DocumentManagerSEI_updateDocument_RequestStruct)_responseObj;
        }
        try {
            DocumentManagerSEI_updateDocument_ResponseStruct _myResp =
                new DocumentManagerSEI_updateDocument_ResponseStruct();
            _myResp.setResult(((DocumentManagerSEI)getTarget()).updateDocument(_req.getDocument_1(), _req.isBoolean_2(), _req.isBoolean_3()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_updateDocument_updateDocumentResponse_QNAME);
            bodyBlock.setValue(_myResp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
                                  "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer);
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
                                  e.getFaultActor(), e.getDetail());
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_getDocumentProperties (
        StreamingHandlerState state)
        throws Exception {
        DocumentManagerSEI_getDocumentProperties_RequestStruct _req = null;
        Object _ret= null;
        Object _responseObj = state.getRequest().getBody().getValue();
        if (_responseObj instanceof SOAPDeserializationState) {
            _req = (DocumentManagerSEI_getDocumentProperties_RequestStruct)
                ((SOAPDeserializationState)_responseObj).getInstance();
        } else {
            _req = (DocumentManagerSEI_getDocumentProperties_RequestStruct)_responseObj;
        }
        try {
            DocumentManagerSEI_getDocumentProperties_ResponseStruct _myResp =
                new DocumentManagerSEI_getDocumentProperties_ResponseStruct();
            _myResp.setResult(new DocumentPropertyArray(((DocumentManagerSEI)getTarget()).getDocumentProperties(_req.getDocumentId_1())));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME);
            bodyBlock.setValue(_myResp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
                                  "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer);
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
                                  e.getFaultActor(), e.getDetail());
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_setDocumentGroupPermission (
        StreamingHandlerState state)
        throws Exception {
        DocumentManagerSEI_setDocumentGroupPermission_RequestStruct _req = null;
        Object _ret= null;
        Object _responseObj = state.getRequest().getBody().getValue();
        if (_responseObj instanceof SOAPDeserializationState) {
            _req = (DocumentManagerSEI_setDocumentGroupPermission_RequestStruct)
                ((SOAPDeserializationState)_responseObj).getInstance();
        } else {
            _req = (DocumentManagerSEI_setDocumentGroupPermission_RequestStruct)_responseObj;
        }
        try {
            ((DocumentManagerSEI)getTarget()).setDocumentGroupPermission(_req.getDocumentId_1(), _req.getGroupPermission_2());
            DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct _myResp =
                new DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME);
            bodyBlock.setValue(_myResp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
                                  "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer);
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
                                  e.getFaultActor(), e.getDetail());
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_updateFolder (
        StreamingHandlerState state)
        throws Exception {
        DocumentManagerSEI_updateFolder_RequestStruct _req = null;
        Object _ret= null;
        Object _responseObj = state.getRequest().getBody().getValue();
        if (_responseObj instanceof SOAPDeserializationState) {
            _req = (DocumentManagerSEI_updateFolder_RequestStruct)
                ((SOAPDeserializationState)_responseObj).getInstance();
        } else {
            _req = (DocumentManagerSEI_updateFolder_RequestStruct)_responseObj;
        }
        try {
            DocumentManagerSEI_updateFolder_ResponseStruct _myResp =
                new DocumentManagerSEI_updateFolder_ResponseStruct();
            _myResp.setResult(((DocumentManagerSEI)getTarget()).updateFolder(_req.getFolder_1(), _req.isBoolean_2(), _req.isBoolean_3()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_updateFolder_updateFolderResponse_QNAME);
            bodyBlock.setValue(_myResp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
                                  "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer);
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
                                  e.getFaultActor(), e.getDetail());
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_setDocumentOwner (
        StreamingHandlerState state)
        throws Exception {
        DocumentManagerSEI_setDocumentOwner_RequestStruct _req = null;
        Object _ret= null;
        Object _responseObj = state.getRequest().getBody().getValue();
        if (_responseObj instanceof SOAPDeserializationState) {
            _req = (DocumentManagerSEI_setDocumentOwner_RequestStruct)
                ((SOAPDeserializationState)_responseObj).getInstance();
        } else {
            _req = (DocumentManagerSEI_setDocumentOwner_RequestStruct)_responseObj;
        }
        try {
            ((DocumentManagerSEI)getTarget()).setDocumentOwner(_req.getDocumentId_1(), _req.getUserId_2());
            DocumentManagerSEI_setDocumentOwner_ResponseStruct _myResp =
                new DocumentManagerSEI_setDocumentOwner_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME);
            bodyBlock.setValue(_myResp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
                                  "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer);
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
                                  e.getFaultActor(), e.getDetail());
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_removeDocuments (
        StreamingHandlerState state)
        throws Exception {
        DocumentManagerSEI_removeDocuments_RequestStruct _req = null;
        Object _ret= null;
        Object _responseObj = state.getRequest().getBody().getValue();
        if (_responseObj instanceof SOAPDeserializationState) {
            _req = (DocumentManagerSEI_removeDocuments_RequestStruct)
                ((SOAPDeserializationState)_responseObj).getInstance();
        } else {
            _req = (DocumentManagerSEI_removeDocuments_RequestStruct)_responseObj;
        }
        try {
            DocumentManagerSEI_removeDocuments_ResponseStruct _myResp =
                new DocumentManagerSEI_removeDocuments_ResponseStruct();
            _myResp.setResult(new DocumentIdArray(((DocumentManagerSEI)getTarget()).removeDocuments(_req.getArrayOfDocumentId_1().toArray())));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_removeDocuments_removeDocumentsResponse_QNAME);
            bodyBlock.setValue(_myResp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
                                  "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer);
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
                                  e.getFaultActor(), e.getDetail());
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_getFolderDetails (
        StreamingHandlerState state)
        throws Exception {
        DocumentManagerSEI_getFolderDetails_RequestStruct _req = null;
        Object _ret= null;
        Object _responseObj = state.getRequest().getBody().getValue();
        if (_responseObj instanceof SOAPDeserializationState) {
            _req = (DocumentManagerSEI_getFolderDetails_RequestStruct)
                ((SOAPDeserializationState)_responseObj).getInstance();
        } else {
            _req = (DocumentManagerSEI_getFolderDetails_RequestStruct)_responseObj;
        }
        try {
            DocumentManagerSEI_getFolderDetails_ResponseStruct _myResp =
                new DocumentManagerSEI_getFolderDetails_ResponseStruct();
            _myResp.setResult(((DocumentManagerSEI)getTarget()).getFolderDetails(_req.getDocumentId_1(), _req.isBoolean_2(), _req.isBoolean_3()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getFolderDetails_getFolderDetailsResponse_QNAME);
            bodyBlock.setValue(_myResp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,
                                  "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer);
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException e) {
            SOAPFaultInfo fi =
                new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(),
                                  e.getFaultActor(), e.getDetail());
            SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            faultBlock.setValue(fi);
            faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            state.getResponse().setBody(faultBlock);
            state.getResponse().setFailure(true);
        }
    }

	private void invoke_getDocumentDownloadForm(StreamingHandlerState context)
			throws java.lang.Exception {
		Object _state = null;
		Object _receiver = context.getRequest().getBody().getValue();
		DocumentManagerSEI_getDocumentDownloadForm_RequestStruct _myRequest;
		if (_receiver instanceof SOAPDeserializationState) {
			_myRequest = (DocumentManagerSEI_getDocumentDownloadForm_RequestStruct) ((SOAPDeserializationState) _receiver).getInstance();
		} else {
			_myRequest = (DocumentManagerSEI_getDocumentDownloadForm_RequestStruct) _receiver;
		}
		try {
			DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct _myResponse = new DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct();
			DocumentManagerSEI _myReturn = (DocumentManagerSEI) getTarget();
			_myResponse.setResult(_myReturn.getDocumentDownloadForm(_myRequest.getDocumentId_1()));
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME);
			bodyBlock.setValue(_myResponse);
			bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(
					SOAPConstants.FAULT_CODE_SERVER,
					"com.jalnorex.common.exception.LocalizedException", null,
					e);
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock
					.setSerializer(myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer);
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e
					.getFaultString(), e.getFaultActor(), e.getDetail());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false,e.getDetail() == null));
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		}
	}

	private void invoke_removeDocumentGroupPermission(
			StreamingHandlerState context) throws java.lang.Exception {
		Object _state = null;
		Object _receiver = context.getRequest().getBody().getValue();
		DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct _myRequest;
		if (_receiver instanceof SOAPDeserializationState) {
			_myRequest = (DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct) ((SOAPDeserializationState) _receiver).getInstance();
		} else {
			_myRequest = (DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct) _receiver;
		}
		try {
			DocumentManagerSEI _myReturn = (DocumentManagerSEI) getTarget();
			_myReturn.removeDocumentGroupPermission(
					_myRequest.getDocumentId_1(), _myRequest.getGroupId_2());
			DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct _myResponse = new DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct();
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME);
			bodyBlock.setValue(_myResponse);
			bodyBlock
					.setSerializer(ns2_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(
					SOAPConstants.FAULT_CODE_SERVER,
					"com.jalnorex.common.exception.LocalizedException", null,
					e);
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock
					.setSerializer(myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer);
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e
					.getFaultString(), e.getFaultActor(), e.getDetail());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		}
	}

	private void invoke_removeDocumentProperty(StreamingHandlerState context)
			throws java.lang.Exception {
		Object _state = null;
		Object _receiver = context.getRequest().getBody().getValue();
		DocumentManagerSEI_removeDocumentProperty_RequestStruct _myRequest;
		if (_receiver instanceof SOAPDeserializationState) {
			_myRequest = (DocumentManagerSEI_removeDocumentProperty_RequestStruct) ((SOAPDeserializationState) _receiver).getInstance();
		} else {
			_myRequest = (DocumentManagerSEI_removeDocumentProperty_RequestStruct) _receiver;
		}
		try {
			DocumentManagerSEI _myReturn = (DocumentManagerSEI) getTarget();
			_myReturn.removeDocumentProperty(_myRequest.getDocumentId_1(),
					_myRequest.getString_2());
			DocumentManagerSEI_removeDocumentProperty_ResponseStruct _myResponse = new DocumentManagerSEI_removeDocumentProperty_ResponseStruct();
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME);
			bodyBlock.setValue(_myResponse);
			bodyBlock
					.setSerializer(ns2_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(
					SOAPConstants.FAULT_CODE_SERVER,
					"com.jalnorex.common.exception.LocalizedException", null,
					e);
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock
					.setSerializer(myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer);
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e
					.getFaultString(), e.getFaultActor(), e.getDetail());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		}
	}

	private void invoke_getPrivateRoot(StreamingHandlerState context)
			throws java.lang.Exception {
		Object _state = null;
		Object _receiver = context.getRequest().getBody().getValue();
		DocumentManagerSEI_getPrivateRoot_RequestStruct _myRequest;
		if (_receiver instanceof SOAPDeserializationState) {
			_myRequest = (DocumentManagerSEI_getPrivateRoot_RequestStruct) ((SOAPDeserializationState) _receiver).getInstance();
		} else {
			_myRequest = (DocumentManagerSEI_getPrivateRoot_RequestStruct) _receiver;
		}
		try {
			DocumentManagerSEI_getPrivateRoot_ResponseStruct _myResponse = new DocumentManagerSEI_getPrivateRoot_ResponseStruct();
			DocumentManagerSEI _myReturn = (DocumentManagerSEI) getTarget();
			_myResponse.setResult(_myReturn.getPrivateRoot());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					ns1_getPrivateRoot_getPrivateRootResponse_QNAME);
			bodyBlock.setValue(_myResponse);
			bodyBlock
					.setSerializer(ns2_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(
					SOAPConstants.FAULT_CODE_SERVER,
					"com.jalnorex.common.exception.LocalizedException", null,
					e);
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock
					.setSerializer(myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer);
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e
					.getFaultString(), e.getFaultActor(), e.getDetail());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		}
	}

	private void invoke_createFolder(StreamingHandlerState context)
			throws java.lang.Exception {
		Object _state = null;
		Object _receiver = context.getRequest().getBody().getValue();
		DocumentManagerSEI_createFolder_RequestStruct _myRequest;
		if (_receiver instanceof SOAPDeserializationState) {
			_myRequest = (DocumentManagerSEI_createFolder_RequestStruct) ((SOAPDeserializationState) _receiver).getInstance();
		} else {
			_myRequest = (DocumentManagerSEI_createFolder_RequestStruct) _receiver;
		}
		try {
			DocumentManagerSEI _myReturn = (DocumentManagerSEI) getTarget();
			_myReturn.createFolder(_myRequest.getFolder_1());
			DocumentManagerSEI_createFolder_ResponseStruct _myResponse = new DocumentManagerSEI_createFolder_ResponseStruct();
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					ns1_createFolder_createFolderResponse_QNAME);
			bodyBlock.setValue(_myResponse);
			bodyBlock
					.setSerializer(ns2_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(
					SOAPConstants.FAULT_CODE_SERVER,
					"com.jalnorex.common.exception.LocalizedException", null,
					e);
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock
					.setSerializer(myDocumentManagerSEI_createFolder_Fault_SOAPSerializer);
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e
					.getFaultString(), e.getFaultActor(), e.getDetail());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		}
	}

	private void invoke_getDocumentUserAccessControlList(
			StreamingHandlerState context) throws java.lang.Exception {
		Object _state = null;
		Object _receiver = context.getRequest().getBody().getValue();
		DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct _myRequest;
		if (_receiver instanceof SOAPDeserializationState) {
			_myRequest = (DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct) ((SOAPDeserializationState) _receiver).getInstance();
		} else {
			_myRequest = (DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct) _receiver;
		}
		try {
			DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct _myResponse = new DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct();
			DocumentManagerSEI _myReturn = (DocumentManagerSEI) getTarget();
			com.jalnorex.prospect.api.security.UserPermission[] _local_result1_values = _myReturn
					.getDocumentUserAccessControlList(_myRequest
							.getDocumentId_1());
			com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.security.UserPermissionArray _local_result1 = new com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.security.UserPermissionArray(
					_local_result1_values);
			_myResponse.setResult(_local_result1);
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME);
			bodyBlock.setValue(_myResponse);
			bodyBlock
					.setSerializer(ns2_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(
					SOAPConstants.FAULT_CODE_SERVER,
					"com.jalnorex.common.exception.LocalizedException", null,
					e);
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock
					.setSerializer(myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer);
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e
					.getFaultString(), e.getFaultActor(), e.getDetail());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		}
	}

	private void invoke_getPathSeparator(StreamingHandlerState context)
			throws java.lang.Exception {
		Object _state = null;
		Object _receiver = context.getRequest().getBody().getValue();
		DocumentManagerSEI_getPathSeparator_RequestStruct _myRequest;
		if (_receiver instanceof SOAPDeserializationState) {
			_myRequest = (DocumentManagerSEI_getPathSeparator_RequestStruct) ((SOAPDeserializationState) _receiver).getInstance();
		} else {
			_myRequest = (DocumentManagerSEI_getPathSeparator_RequestStruct) _receiver;
		}
		try {
			DocumentManagerSEI_getPathSeparator_ResponseStruct _myResponse = new DocumentManagerSEI_getPathSeparator_ResponseStruct();
			DocumentManagerSEI _myReturn = (DocumentManagerSEI) getTarget();
			_myResponse.setResult(_myReturn.getPathSeparator());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					ns1_getPathSeparator_getPathSeparatorResponse_QNAME);
			bodyBlock.setValue(_myResponse);
			bodyBlock
					.setSerializer(ns2_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (SOAPFaultException e) {
			SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e
					.getFaultString(), e.getFaultActor(), e.getDetail());
			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(
					SOAPConstants.QNAME_SOAP_FAULT);
			bodyBlock.setValue(faultInfo);
			bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
			context.getResponse().setBody(bodyBlock);
			context.getResponse().setFailure(true);
		}
	}

    private void invoke_getDocumentGroupAccessControlList(StreamingHandlerState context) throws java.lang.Exception {
            DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct param = null;
        Object obj = context.getRequest().getBody().getValue();
        if (obj instanceof SOAPDeserializationState) {
            param =
                    (DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } else {
            param = (DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct)obj;
        }
        try {
            DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct resp =
                new DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct();
            GroupPermission[] result = ((DocumentManagerSEI)getTarget()).getDocumentGroupAccessControlList(param.getDocumentId_1());
            resp.setResult(new GroupPermissionArray(result));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME);
            bodyBlock.setValue(resp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, ex);
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer);
                context.getResponse().setBody(bodyBlock);
                    context.getResponse().setFailure(true);
                } catch (SOAPFaultException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(ex.getFaultCode(), ex.getFaultString(), ex.getFaultActor(), ex.getDetail());
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, ex.getDetail() == null));
                context.getResponse().setBody(bodyBlock);
                context.getResponse().setFailure(true);
            }
    }

    private void invoke_setDocumentUserPermission(StreamingHandlerState context) throws java.lang.Exception {
            DocumentManagerSEI_setDocumentUserPermission_RequestStruct param = null;
        Object obj = context.getRequest().getBody().getValue();
        if (obj instanceof SOAPDeserializationState) {
            param =
                    (DocumentManagerSEI_setDocumentUserPermission_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } else {
            param = (DocumentManagerSEI_setDocumentUserPermission_RequestStruct)obj;
        }
        try {
            ((DocumentManagerSEI)getTarget()).setDocumentUserPermission(param.getDocumentId_1(), param.getUserPermission_2());
            DocumentManagerSEI_setDocumentUserPermission_ResponseStruct resp =
                new DocumentManagerSEI_setDocumentUserPermission_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME);
            bodyBlock.setValue(resp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, ex);
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer);
                context.getResponse().setBody(bodyBlock);
                    context.getResponse().setFailure(true);
                } catch (SOAPFaultException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(ex.getFaultCode(), ex.getFaultString(), ex.getFaultActor(), ex.getDetail());
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, ex.getDetail() == null));
                context.getResponse().setBody(bodyBlock);
                context.getResponse().setFailure(true);
            }
    }

    private void invoke_setDocumentDefaultGroupPermission(StreamingHandlerState context) throws java.lang.Exception {
            DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct param = null;
        Object obj = context.getRequest().getBody().getValue();
        if (obj instanceof SOAPDeserializationState) {
            param =
                    (DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } else {
            param = (DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct)obj;
        }
        try {
            ((DocumentManagerSEI)getTarget()).setDocumentDefaultGroupPermission(param.getDocumentId_1(), param.getGroupPermission_2());
            DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct resp =
                new DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME);
            bodyBlock.setValue(resp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, ex);
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer);
                context.getResponse().setBody(bodyBlock);
                    context.getResponse().setFailure(true);
                } catch (SOAPFaultException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(ex.getFaultCode(), ex.getFaultString(), ex.getFaultActor(), ex.getDetail());
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, ex.getDetail() == null));
                context.getResponse().setBody(bodyBlock);
                context.getResponse().setFailure(true);
            }
    }

    private void invoke_getDocumentDefaultGroupPermission(StreamingHandlerState context) throws java.lang.Exception {
            DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct param = null;
        Object obj = context.getRequest().getBody().getValue();
        if (obj instanceof SOAPDeserializationState) {
            param =
                    (DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } else {
            param = (DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct)obj;
        }
        try {
            DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct resp =
                new DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct();
            resp.setResult(((DocumentManagerSEI)getTarget()).getDocumentDefaultGroupPermission(param.getDocumentId_1()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME);
            bodyBlock.setValue(resp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, ex);
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer);
                context.getResponse().setBody(bodyBlock);
                    context.getResponse().setFailure(true);
                } catch (SOAPFaultException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(ex.getFaultCode(), ex.getFaultString(), ex.getFaultActor(), ex.getDetail());
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, ex.getDetail() == null));
                context.getResponse().setBody(bodyBlock);
                context.getResponse().setFailure(true);
            }
    }

    private void invoke_removeDocumentUserPermission(StreamingHandlerState context) throws java.lang.Exception {
            DocumentManagerSEI_removeDocumentUserPermission_RequestStruct param = null;
        Object obj = context.getRequest().getBody().getValue();
        if (obj instanceof SOAPDeserializationState) {
            param =
                    (DocumentManagerSEI_removeDocumentUserPermission_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } else {
            param = (DocumentManagerSEI_removeDocumentUserPermission_RequestStruct)obj;
        }
        try {
            ((DocumentManagerSEI)getTarget()).removeDocumentUserPermission(param.getDocumentId_1(), param.getUserId_2());
            DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct resp =
                new DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME);
            bodyBlock.setValue(resp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, ex);
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer);
                context.getResponse().setBody(bodyBlock);
                    context.getResponse().setFailure(true);
                } catch (SOAPFaultException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(ex.getFaultCode(), ex.getFaultString(), ex.getFaultActor(), ex.getDetail());
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, ex.getDetail() == null));
                context.getResponse().setBody(bodyBlock);
                context.getResponse().setFailure(true);
            }
    }

    private void invoke_findDocuments(StreamingHandlerState context) throws java.lang.Exception {
            DocumentManagerSEI_findDocuments_RequestStruct param = null;
        Object obj = context.getRequest().getBody().getValue();
        if (obj instanceof SOAPDeserializationState) {
            param =
                    (DocumentManagerSEI_findDocuments_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } else {
            param = (DocumentManagerSEI_findDocuments_RequestStruct)obj;
        }
        try {
            DocumentManagerSEI_findDocuments_ResponseStruct resp =
                new DocumentManagerSEI_findDocuments_ResponseStruct();
            Document[] result = ((DocumentManagerSEI)getTarget()).findDocuments(param.getDocumentSearchCriteria_1(), param.getDocumentId_2(), param.isBoolean_3(), param.isBoolean_4(), param.isBoolean_5());
            resp.setResult(new DocumentArray(result));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findDocuments_findDocumentsResponse_QNAME);
            bodyBlock.setValue(resp);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, ex);
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer);
                context.getResponse().setBody(bodyBlock);
                    context.getResponse().setFailure(true);
                } catch (SOAPFaultException ex) {
                SOAPFaultInfo soapFaultInfo = new SOAPFaultInfo(ex.getFaultCode(), ex.getFaultString(), ex.getFaultActor(), ex.getDetail());
                    SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                    bodyBlock.setValue(soapFaultInfo);
                    bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, ex.getDetail() == null));
                context.getResponse().setBody(bodyBlock);
                context.getResponse().setFailure(true);
            }
    }

    private void invoke_move(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_move_RequestStruct documentManagerSEI_move_RequestStruct;
        Object value = null;
        Object instance = state.getRequest().getBody().getValue();
        if (instance instanceof SOAPDeserializationState) {
            value = ((SOAPDeserializationState) instance).getInstance();
            documentManagerSEI_move_RequestStruct = (DocumentManagerSEI_move_RequestStruct) value;
        } else {
            documentManagerSEI_move_RequestStruct = (DocumentManagerSEI_move_RequestStruct) instance;
        }
        try {
            ((DocumentManagerSEI) getTarget()).move(documentManagerSEI_move_RequestStruct.getDocumentId_1(), documentManagerSEI_move_RequestStruct.getDocumentId_2());
            DocumentManagerSEI_move_ResponseStruct documentManagerSEI_move_ResponseStruct = new DocumentManagerSEI_move_ResponseStruct();
            SOAPBlockInfo _body = new SOAPBlockInfo(ns1_move_moveResponse_QNAME);
            _body.setValue(documentManagerSEI_move_ResponseStruct);
            _body.setSerializer(ns2_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(_body);
        } catch (LocalizedException __ex) {
            SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, __ex);
            SOAPBlockInfo _faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _faultBlock.setValue(_fault);
            _faultBlock.setSerializer(myDocumentManagerSEI_move_Fault_SOAPSerializer);
            state.getResponse().setBody(_faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException __ex) {
            SOAPFaultInfo _fault = new SOAPFaultInfo(__ex.getFaultCode(), __ex.getFaultString(), __ex.getFaultActor(), __ex.getDetail());
            SOAPBlockInfo _faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _faultBlock.setValue(_fault);
            _faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, (__ex.getDetail() == null)));
            state.getResponse().setBody(_faultBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_setDocumentProperty(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_setDocumentProperty_RequestStruct documentManagerSEI_setDocumentProperty_RequestStruct;
        Object value = null;
        Object instance = state.getRequest().getBody().getValue();
        if (instance instanceof SOAPDeserializationState) {
            value = ((SOAPDeserializationState) instance).getInstance();
            documentManagerSEI_setDocumentProperty_RequestStruct = (DocumentManagerSEI_setDocumentProperty_RequestStruct) value;
        } else {
            documentManagerSEI_setDocumentProperty_RequestStruct = (DocumentManagerSEI_setDocumentProperty_RequestStruct) instance;
        }
        try {
            ((DocumentManagerSEI) getTarget()).setDocumentProperty(documentManagerSEI_setDocumentProperty_RequestStruct.getDocumentId_1(), documentManagerSEI_setDocumentProperty_RequestStruct.getDocumentProperty_2());
            DocumentManagerSEI_setDocumentProperty_ResponseStruct documentManagerSEI_setDocumentProperty_ResponseStruct = new DocumentManagerSEI_setDocumentProperty_ResponseStruct();
            SOAPBlockInfo _body = new SOAPBlockInfo(ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME);
            _body.setValue(documentManagerSEI_setDocumentProperty_ResponseStruct);
            _body.setSerializer(ns2_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(_body);
        } catch (LocalizedException __ex) {
            SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, __ex);
            SOAPBlockInfo _faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _faultBlock.setValue(_fault);
            _faultBlock.setSerializer(myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer);
            state.getResponse().setBody(_faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException __ex) {
            SOAPFaultInfo _fault = new SOAPFaultInfo(__ex.getFaultCode(), __ex.getFaultString(), __ex.getFaultActor(), __ex.getDetail());
            SOAPBlockInfo _faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _faultBlock.setValue(_fault);
            _faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, (__ex.getDetail() == null)));
            state.getResponse().setBody(_faultBlock);
            state.getResponse().setFailure(true);
        }
    }

    private void invoke_getUserRoot(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_getUserRoot_RequestStruct documentManagerSEI_getUserRoot_RequestStruct;
        Object value = null;
        Object instance = state.getRequest().getBody().getValue();
        if (instance instanceof SOAPDeserializationState) {
            value = ((SOAPDeserializationState) instance).getInstance();
            documentManagerSEI_getUserRoot_RequestStruct = (DocumentManagerSEI_getUserRoot_RequestStruct) value;
        } else {
            documentManagerSEI_getUserRoot_RequestStruct = (DocumentManagerSEI_getUserRoot_RequestStruct) instance;
        }
        try {
            DocumentManagerSEI_getUserRoot_ResponseStruct documentManagerSEI_getUserRoot_ResponseStruct = new DocumentManagerSEI_getUserRoot_ResponseStruct();
            documentManagerSEI_getUserRoot_ResponseStruct.setResult(((DocumentManagerSEI) getTarget()).getUserRoot(documentManagerSEI_getUserRoot_RequestStruct.getUserId_1()));
            SOAPBlockInfo _body = new SOAPBlockInfo(ns1_getUserRoot_getUserRootResponse_QNAME);
            _body.setValue(documentManagerSEI_getUserRoot_ResponseStruct);
            _body.setSerializer(ns2_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(_body);
        } catch (LocalizedException __ex) {
            SOAPFaultInfo _fault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, __ex);
            SOAPBlockInfo _faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _faultBlock.setValue(_fault);
            _faultBlock.setSerializer(myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer);
            state.getResponse().setBody(_faultBlock);
            state.getResponse().setFailure(true);
        } catch (SOAPFaultException __ex) {
            SOAPFaultInfo _fault = new SOAPFaultInfo(__ex.getFaultCode(), __ex.getFaultString(), __ex.getFaultActor(), __ex.getDetail());
            SOAPBlockInfo _faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _faultBlock.setValue(_fault);
            _faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, (__ex.getDetail() == null)));
            state.getResponse().setBody(_faultBlock);
            state.getResponse().setFailure(true);
        }
    }

    // Maps the name of the first body element to the operation code used by readFirstBodyElement.
    protected void peekFirstBodyElement(XMLReader reader, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        if (reader.getName().equals(ns1_getDocumentDetails_getDocumentDetails_QNAME)) {
            state.getRequest().setOperationCode(0);
        } else if (reader.getName().equals(ns1_getFolderContents_getFolderContents_QNAME)) {
            state.getRequest().setOperationCode(1);
        } else if (reader.getName().equals(ns1_getDocumentOwner_getDocumentOwner_QNAME)) {
            state.getRequest().setOperationCode(2);
        } else if (reader.getName().equals(ns1_getPublicRoot_getPublicRoot_QNAME)) {
            state.getRequest().setOperationCode(3);
        } else if (reader.getName().equals(ns1_remove_remove_QNAME)) {
            state.getRequest().setOperationCode(4);
        } else if (reader.getName().equals(ns1_getRoot_getRoot_QNAME)) {
            state.getRequest().setOperationCode(5);
        } else if (reader.getName().equals(ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME)) {
            state.getRequest().setOperationCode(6);
        } else if (reader.getName().equals(ns1_updateDocument_updateDocument_QNAME)) {
            state.getRequest().setOperationCode(7);
        } else if (reader.getName().equals(ns1_getDocumentProperties_getDocumentProperties_QNAME)) {
            state.getRequest().setOperationCode(8);
        } else if (reader.getName().equals(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(9);
        } else if (reader.getName().equals(ns1_updateFolder_updateFolder_QNAME)) {
            state.getRequest().setOperationCode(10);
        } else if (reader.getName().equals(ns1_setDocumentOwner_setDocumentOwner_QNAME)) {
            state.getRequest().setOperationCode(11);
        } else if (reader.getName().equals(ns1_removeDocuments_removeDocuments_QNAME)) {
            state.getRequest().setOperationCode(12);
        } else if (reader.getName().equals(ns1_getFolderDetails_getFolderDetails_QNAME)) {
            state.getRequest().setOperationCode(13);
        } else if (reader.getName().equals(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME)) {
            state.getRequest().setOperationCode(14);
        } else if (reader.getName().equals(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(15);
        } else if (reader.getName().equals(ns1_removeDocumentProperty_removeDocumentProperty_QNAME)) {
            state.getRequest().setOperationCode(16);
        } else if (reader.getName().equals(ns1_getPrivateRoot_getPrivateRoot_QNAME)) {
            state.getRequest().setOperationCode(17);
        } else if (reader.getName().equals(ns1_createFolder_createFolder_QNAME)) {
            state.getRequest().setOperationCode(18);
        } else if (reader.getName().equals(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME)) {
            state.getRequest().setOperationCode(19);
        } else if (reader.getName().equals(ns1_getPathSeparator_getPathSeparator_QNAME)) {
            state.getRequest().setOperationCode(20);
        } else if (reader.getName().equals(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME)) {
            state.getRequest().setOperationCode(21);
        } else if (reader.getName().equals(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME)) {
            state.getRequest().setOperationCode(22);
        } else if (reader.getName().equals(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(23);
        } else if (reader.getName().equals(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(24);
        } else if (reader.getName().equals(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME)) {
            state.getRequest().setOperationCode(25);
        } else if (reader.getName().equals(ns1_findDocuments_findDocuments_QNAME)) {
            state.getRequest().setOperationCode(26);
        } else if (reader.getName().equals(ns1_move_move_QNAME)) {
            state.getRequest().setOperationCode(27);
        } else if (reader.getName().equals(ns1_setDocumentProperty_setDocumentProperty_QNAME)) {
            state.getRequest().setOperationCode(28);
        } else if (reader.getName().equals(ns1_getUserRoot_getUserRoot_QNAME)) {
            state.getRequest().setOperationCode(29);
        } else {
            throw new SOAPProtocolViolationException("soap.operation.unrecognized", reader.getName().toString());
        }
    }

    protected void readFirstBodyElement(XMLReader reader, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        switch (state.getRequest().getOperationCode()) {
            case 0:
                deserialize_getDocumentDetails(reader, context, state);
                return;
            case 1:
                deserialize_getFolderContents(reader, context, state);
                return;
            case 2:
                deserialize_getDocumentOwner(reader, context, state);
                return;
            case 3:
                deserialize_getPublicRoot(reader, context, state);
                return;
            case 4:
                deserialize_remove(reader, context, state);
                return;
            case 5:
                deserialize_getRoot(reader, context, state);
                return;
            case 6:
                deserialize_getDocumentUploadForm(reader, context, state);
                return;
            case 7:
                deserialize_updateDocument(reader, context, state);
                return;
            case 8:
                deserialize_getDocumentProperties(reader, context, state);
                return;
            case 9:
                deserialize_setDocumentGroupPermission(reader, context, state);
                return;
            case 10:
                deserialize_updateFolder(reader, context, state);
                return;
            case 11:
                deserialize_setDocumentOwner(reader, context, state);
                return;
            case 12:
                deserialize_removeDocuments(reader, context, state);
                return;
            case 13:
                deserialize_getFolderDetails(reader, context, state);
                return;
            case 14:
                deserialize_getDocumentDownloadForm(reader, context, state);
                return;
            case 15:
                deserialize_removeDocumentGroupPermission(reader, context, state);
                return;
            case 16:
                deserialize_removeDocumentProperty(reader, context, state);
                return;
            case 17:
                deserialize_getPrivateRoot(reader, context, state);
                return;
            case 18:
                deserialize_createFolder(reader, context, state);
                return;
            case 19:
                deserialize_getDocumentUserAccessControlList(reader, context, state);
                return;
            case 20:
                deserialize_getPathSeparator(reader, context, state);
                return;
            case 21:
                deserialize_getDocumentGroupAccessControlList(reader, context, state);
                return;
            case 22:
                deserialize_setDocumentUserPermission(reader, context, state);
                return;
            case 23:
                deserialize_setDocumentDefaultGroupPermission(reader, context, state);
                return;
            case 24:
                deserialize_getDocumentDefaultGroupPermission(reader, context, state);
                return;
            case 25:
                deserialize_removeDocumentUserPermission(reader, context, state);
                return;
            case 26:
                deserialize_findDocuments(reader, context, state);
                return;
            case 27:
                deserialize_move(reader, context, state);
                return;
            case 28:
                deserialize_setDocumentProperty(reader, context, state);
                return;
            case 29:
                deserialize_getUserRoot(reader, context, state);
                return;
            default:
                throw new SOAPProtocolViolationException("soap.operation.unrecognized", Integer.toString(state.getRequest().getOperationCode()));
        }
    }

    private void deserialize_getDocumentDetails(XMLReader reader, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        SOAPBlockInfo _body = new SOAPBlockInfo(ns1_getDocumentDetails_getDocumentDetails_QNAME);
        _body.setValue(ns3_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer.deserialize(ns1_getDocumentDetails_getDocumentDetails_QNAME, reader, context));
        state.getRequest().setBody(_body);
    }

    
    private void deserialize_getFolderContents(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getFolderContents_getFolderContents_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getFolderContents_getFolderContents_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_getDocumentOwner(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getDocumentOwner_getDocumentOwner_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwner_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_getPublicRoot(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getPublicRoot_getPublicRoot_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getPublicRoot_getPublicRoot_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_remove(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer.deserialize(
	        ns1_remove_remove_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_remove_remove_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_getRoot(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getRoot_getRoot_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getRoot_getRoot_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_getDocumentUploadForm(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_updateDocument(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer.deserialize(
	        ns1_updateDocument_updateDocument_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_updateDocument_updateDocument_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_getDocumentProperties(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getDocumentProperties_getDocumentProperties_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getDocumentProperties_getDocumentProperties_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_setDocumentGroupPermission(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer.deserialize(
	        ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_updateFolder(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer.deserialize(
	        ns1_updateFolder_updateFolder_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_updateFolder_updateFolder_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_setDocumentOwner(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer.deserialize(
	        ns1_setDocumentOwner_setDocumentOwner_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwner_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_removeDocuments(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer.deserialize(
	        ns1_removeDocuments_removeDocuments_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_removeDocuments_removeDocuments_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_getFolderDetails(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getFolderDetails_getFolderDetails_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getFolderDetails_getFolderDetails_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_getDocumentDownloadForm(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_removeDocumentGroupPermission(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer.deserialize(
	        ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_removeDocumentProperty(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer.deserialize(
	        ns1_removeDocumentProperty_removeDocumentProperty_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_removeDocumentProperty_removeDocumentProperty_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_getPrivateRoot(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getPrivateRoot_getPrivateRoot_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getPrivateRoot_getPrivateRoot_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_createFolder(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer.deserialize(
	        ns1_createFolder_createFolder_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_createFolder_createFolder_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_getDocumentUserAccessControlList(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_getPathSeparator(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getPathSeparator_getPathSeparator_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getPathSeparator_getPathSeparator_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_getDocumentGroupAccessControlList(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_setDocumentUserPermission(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer.deserialize(
	        ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_setDocumentDefaultGroupPermission(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer.deserialize(
	        ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_getDocumentDefaultGroupPermission(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_removeDocumentUserPermission(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer.deserialize(
	        ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_findDocuments(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer.deserialize(
	        ns1_findDocuments_findDocuments_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_findDocuments_findDocuments_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_move(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer.deserialize(
	        ns1_move_move_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_move_move_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

    
    private void deserialize_setDocumentProperty(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer.deserialize(
	        ns1_setDocumentProperty_setDocumentProperty_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_setDocumentProperty_setDocumentProperty_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }

	private void deserialize_getUserRoot(XMLReader reader,
		SOAPDeserializationContext context, StreamingHandlerState state)
		throws Exception {
		Object obj =
			ns3_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer.deserialize(ns1_getUserRoot_getUserRoot_QNAME,
				reader, context);
		SOAPBlockInfo blockInfo = new SOAPBlockInfo(ns1_getUserRoot_getUserRoot_QNAME);
		blockInfo.setValue(obj);
		state.getRequest().setBody(blockInfo);
	}

	/**
	 * Called to identify which operation this is and invoke it.
	 */
	protected void processingHook(StreamingHandlerState state) throws Exception {
		switch (state.getRequest().getOperationCode()) {
			case 0 :
				invoke_getDocumentDetails(state);
				break;

			case 1 :
				invoke_getFolderContents(state);
				break;

			case 2 :
				invoke_getDocumentOwner(state);
				break;

			case 3 :
				invoke_getPublicRoot(state);
				break;

			case 4 :
				invoke_remove(state);
				break;

			case 5 :
				invoke_getRoot(state);
				break;

			case 6 :
				invoke_getDocumentUploadForm(state);
				break;

			case 7 :
				invoke_updateDocument(state);
				break;

			case 8 :
				invoke_getDocumentProperties(state);
				break;

			case 9 :
				invoke_setDocumentGroupPermission(state);
				break;

			case 10 :
				invoke_updateFolder(state);
				break;

			case 11 :
				invoke_setDocumentOwner(state);
				break;

			case 12 :
				invoke_removeDocuments(state);
				break;

			case 13 :
				invoke_getFolderDetails(state);
				break;

			case 14 :
				invoke_getDocumentDownloadForm(state);
				break;

			case 15 :
				invoke_removeDocumentGroupPermission(state);
				break;

			case 16 :
				invoke_removeDocumentProperty(state);
				break;

			case 17 :
				invoke_getPrivateRoot(state);
				break;

			case 18 :
				invoke_createFolder(state);
				break;

			case 19 :
				invoke_getDocumentUserAccessControlList(state);
				break;

			case 20 :
				invoke_getPathSeparator(state);
				break;

			case 21 :
				invoke_getDocumentGroupAccessControlList(state);
				break;

			case 22 :
				invoke_setDocumentUserPermission(state);
				break;

			case 23 :
				invoke_setDocumentDefaultGroupPermission(state);
				break;

			case 24 :
				invoke_getDocumentDefaultGroupPermission(state);
				break;

			case 25 :
				invoke_removeDocumentUserPermission(state);
				break;

			case 26 :
				invoke_findDocuments(state);
				break;

			case 27 :
				invoke_move(state);
				break;

			case 28 :
				invoke_setDocumentProperty(state);
				break;

			case 29 :
				invoke_getUserRoot(state);
				break;

			default :
				throw new SOAPProtocolViolationException("soap.operation.unrecognized",
					Integer.toString(state.getRequest().getOperationCode()));
		}
		
	}

	/**
	 * Returns the default encoding style of the envelope.
	 * Null means no default encoding style.
	 */
	protected String getDefaultEnvelopeEncodingStyle() {
		return null;
	}

	/**
	 * Returns the implicit encoding style of the envelope.
	 */
	public String getImplicitEnvelopeEncodingStyle() {
		return "";
	}

	
	/**
	 * Returns the operation code for the first element name in the body.
	 * This is used to dispatch to the right method.
	 * Returns -1 for a null name; unknown names are passed to the superclass.
	 */
	public int getOpcodeForFirstBodyElementName(QName bodyFirstElementName) {
		if (bodyFirstElementName == null) {
			return -1;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentDetails_getDocumentDetails_QNAME)) {
			return 0;
		}

		if (bodyFirstElementName.equals(ns1_getFolderContents_getFolderContents_QNAME)) {
			return 1;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentOwner_getDocumentOwner_QNAME)) {
			return 2;
		}

		if (bodyFirstElementName.equals(ns1_getPublicRoot_getPublicRoot_QNAME)) {
			return 3;
		}

		if (bodyFirstElementName.equals(ns1_remove_remove_QNAME)) {
			return 4;
		}

		if (bodyFirstElementName.equals(ns1_getRoot_getRoot_QNAME)) {
			return 5;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME)) {
			return 6;
		}

		if (bodyFirstElementName.equals(ns1_updateDocument_updateDocument_QNAME)) {
			return 7;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentProperties_getDocumentProperties_QNAME)) {
			return 8;
		}

		if (bodyFirstElementName.equals(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME)) {
			return 9;
		}

		if (bodyFirstElementName.equals(ns1_updateFolder_updateFolder_QNAME)) {
			return 10;
		}

		if (bodyFirstElementName.equals(ns1_setDocumentOwner_setDocumentOwner_QNAME)) {
			return 11;
		}

		if (bodyFirstElementName.equals(ns1_removeDocuments_removeDocuments_QNAME)) {
			return 12;
		}

		if (bodyFirstElementName.equals(ns1_getFolderDetails_getFolderDetails_QNAME)) {
			return 13;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME)) {
			return 14;
		}

		if (bodyFirstElementName.equals(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME)) {
			return 15;
		}

		if (bodyFirstElementName.equals(ns1_removeDocumentProperty_removeDocumentProperty_QNAME)) {
			return 16;
		}

		if (bodyFirstElementName.equals(ns1_getPrivateRoot_getPrivateRoot_QNAME)) {
			return 17;
		}

		if (bodyFirstElementName.equals(ns1_createFolder_createFolder_QNAME)) {
			return 18;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME)) {
			return 19;
		}

		if (bodyFirstElementName.equals(ns1_getPathSeparator_getPathSeparator_QNAME)) {
			return 20;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME)) {
			return 21;
		}

		if (bodyFirstElementName.equals(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME)) {
			return 22;
		}

		if (bodyFirstElementName.equals(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME)) {
			return 23;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME)) {
			return 24;
		}

		if (bodyFirstElementName.equals(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME)) {
			return 25;
		}

		if (bodyFirstElementName.equals(ns1_findDocuments_findDocuments_QNAME)) {
			return 26;
		}

		if (bodyFirstElementName.equals(ns1_move_move_QNAME)) {
			return 27;
		}

		if (bodyFirstElementName.equals(ns1_setDocumentProperty_setDocumentProperty_QNAME)) {
			return 28;
		}

		if (bodyFirstElementName.equals(ns1_getUserRoot_getUserRoot_QNAME)) {
			return 29;
		}

		return super.getOpcodeForFirstBodyElementName(
			bodyFirstElementName);
	}

	private Method internalGetMethodForOpcode(int opcode)
		throws ClassNotFoundException, NoSuchMethodException {
		Method method = null;

		switch (opcode) {
			case 0 : {
				Class[] argTypes =
					new Class[] {
						DocumentId.class,
						boolean.class,
						boolean.class };

				method = DocumentManagerSEI.class.getMethod("getDocumentDetails", argTypes);
				break;
			}

			case 1 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("getFolderContents", argTypes);
				break;
			}

			case 2 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("getDocumentOwner", argTypes);
				break;
			}

			case 3 : {
				Class[] argTypes = new Class[] { };

				method = DocumentManagerSEI.class.getMethod("getPublicRoot", argTypes);
				break;
			}

			case 4 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("remove", argTypes);
				break;
			}

			case 5 : {
				Class[] argTypes = new Class[] { };

				method = DocumentManagerSEI.class.getMethod("getRoot", argTypes);
				break;
			}

			case 6 : {
				Class[] argTypes = new Class[] { };

				method = DocumentManagerSEI.class.getMethod("getDocumentUploadForm", argTypes);
				break;
			}

			case 7 : {
				Class[] argTypes =
					new Class[] {
						Document.class,
						boolean.class,
						boolean.class };

				method = DocumentManagerSEI.class.getMethod("updateDocument", argTypes);
				break;
			}

			case 8 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("getDocumentProperties", argTypes);
				break;
			}

			case 9 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, GroupPermission.class };

				method = DocumentManagerSEI.class.getMethod("setDocumentGroupPermission", argTypes);
				break;
			}

			case 10 : {
				Class[] argTypes =
					new Class[] { Folder.class, boolean.class, boolean.class };

				method = DocumentManagerSEI.class.getMethod("updateFolder", argTypes);
				break;
			}

			case 11 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, UserId.class };

				method = DocumentManagerSEI.class.getMethod("setDocumentOwner", argTypes);
				break;
			}

			case 12 : {
				Class[] argTypes = new Class[] { DocumentId[].class };

				method = DocumentManagerSEI.class.getMethod("removeDocuments", argTypes);
				break;
			}

			case 13 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, boolean.class, boolean.class };

				method = DocumentManagerSEI.class.getMethod("getFolderDetails", argTypes);
				break;
			}

			case 14 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("getDocumentDownloadForm", argTypes);
				break;
			}

			case 15 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, GroupId.class };

				method = DocumentManagerSEI.class.getMethod("removeDocumentGroupPermission", argTypes);
				break;
			}

			case 16 : {
				Class[] argTypes = new Class[] { DocumentId.class, String.class };

				method = DocumentManagerSEI.class.getMethod("removeDocumentProperty", argTypes);
				break;
			}

			case 17 : {
				Class[] argTypes = new Class[] { };

				method = DocumentManagerSEI.class.getMethod("getPrivateRoot", argTypes);
				break;
			}

			case 18 : {
				Class[] argTypes = new Class[] { Folder.class };

				method = DocumentManagerSEI.class.getMethod("createFolder", argTypes);
				break;
			}

			case 19 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("getDocumentUserAccessControlList", argTypes);
				break;
			}

			case 20 : {
				Class[] argTypes = new Class[] { };

				method = DocumentManagerSEI.class.getMethod("getPathSeparator", argTypes);
				break;
			}

			case 21 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("getDocumentGroupAccessControlList", argTypes);
				break;
			}

			case 22 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, UserPermission.class };

				method = DocumentManagerSEI.class.getMethod("setDocumentUserPermission", argTypes);
				break;
			}

			case 23 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, GroupPermission.class };

				method = DocumentManagerSEI.class.getMethod("setDocumentDefaultGroupPermission", argTypes);
				break;
			}

			case 24 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("getDocumentDefaultGroupPermission", argTypes);
				break;
			}

			case 25 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, UserId.class };

				method = DocumentManagerSEI.class.getMethod("removeDocumentUserPermission", argTypes);
				break;
			}

			case 26 : {
				Class[] argTypes =
					new Class[] {
						DocumentSearchCriteria.class,
						DocumentId.class,
						boolean.class,
						boolean.class,
						boolean.class };

				method = DocumentManagerSEI.class.getMethod("findDocuments", argTypes);
				break;
			}

			case 27 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("move", argTypes);
				break;
			}

			case 28 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, DocumentProperty.class };

				method = DocumentManagerSEI.class.getMethod("setDocumentProperty", argTypes);
				break;
			}

			case 29 : {
				Class[] argTypes = new Class[] { UserId.class };

				method = DocumentManagerSEI.class.getMethod("getUserRoot", argTypes);
				break;
			}

			default :
				break;
		}
		
		return method;
	}

	/**
	 * Returns the Method instance for the specified opcode, caching it
	 * after the first lookup.
	 * Returns null if this opcode is not supported by this service.
	 */
	public Method getMethodForOpcode(int opcode)
		throws ClassNotFoundException, NoSuchMethodException {
		if (opcode <= -1) {
			return null;
		}

		if (opcode >= 30) {
			return null;
		}

		if (methodMap[opcode] == null) {
			methodMap[opcode] = internalGetMethodForOpcode(opcode);
		}
		
		return methodMap[opcode];
	}

	/**
	 * Returns the namespace declarations of this tie.
	 */
	protected String[] getNamespaceDeclarations() {
		return myNamespace_declarations;
	}

	/**
	 * This method returns the set of headers understood
	 * by this tie.
	 */
	public QName[] getUnderstoodHeaders() {
		return understoodHeaderNames;
	}

    private void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns2_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_createFolder_ResponseStruct.class, ns2_createFolderResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_findDocuments_ResponseStruct.class, ns2_findDocumentsResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct.class, ns2_getDocumentDefaultGroupPermissionResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentDetails_ResponseStruct.class, ns2_getDocumentDetailsResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct.class, ns2_getDocumentDownloadFormResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct.class, ns2_getDocumentGroupAccessControlListResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentOwner_ResponseStruct.class, ns2_getDocumentOwnerResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentProperties_ResponseStruct.class, ns2_getDocumentPropertiesResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentUploadForm_ResponseStruct.class, ns2_getDocumentUploadFormResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct.class, ns2_getDocumentUserAccessControlListResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getFolderContents_ResponseStruct.class, ns2_getFolderContentsResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getFolderDetails_ResponseStruct.class, ns2_getFolderDetailsResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getPathSeparator_ResponseStruct.class, ns2_getPathSeparatorResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getPrivateRoot_ResponseStruct.class, ns2_getPrivateRootResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getPublicRoot_ResponseStruct.class, ns2_getPublicRootResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getRoot_ResponseStruct.class, ns2_getRootResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getUserRoot_ResponseStruct.class, ns2_getUserRootResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_move_ResponseStruct.class, ns2_moveResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct.class, ns2_removeDocumentGroupPermissionResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_removeDocumentProperty_ResponseStruct.class, ns2_removeDocumentPropertyResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct.class, ns2_removeDocumentUserPermissionResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_removeDocuments_ResponseStruct.class, ns2_removeDocumentsResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_remove_ResponseStruct.class, ns2_removeResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct.class, ns2_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct.class, ns2_setDocumentGroupPermissionResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_setDocumentOwner_ResponseStruct.class, ns2_setDocumentOwnerResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_setDocumentProperty_ResponseStruct.class, ns2_setDocumentPropertyResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_setDocumentUserPermission_ResponseStruct.class, ns2_setDocumentUserPermissionResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_updateDocument_ResponseStruct.class, ns2_updateDocumentResponse_TYPE_QNAME);
        ns2_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_updateFolder_ResponseStruct.class, ns2_updateFolderResponse_TYPE_QNAME);
        ns3_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_createFolder_RequestStruct.class, ns3_createFolder_TYPE_QNAME);
        ns3_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_findDocuments_RequestStruct.class, ns3_findDocuments_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct.class, ns3_getDocumentDefaultGroupPermission_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentDetails_RequestStruct.class, ns3_getDocumentDetails_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentDownloadForm_RequestStruct.class, ns3_getDocumentDownloadForm_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct.class, ns3_getDocumentGroupAccessControlList_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentOwner_RequestStruct.class, ns3_getDocumentOwner_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentProperties_RequestStruct.class, ns3_getDocumentProperties_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentUploadForm_RequestStruct.class, ns3_getDocumentUploadForm_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct.class, ns3_getDocumentUserAccessControlList_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getFolderContents_RequestStruct.class, ns3_getFolderContents_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getFolderDetails_RequestStruct.class, ns3_getFolderDetails_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getPathSeparator_RequestStruct.class, ns3_getPathSeparator_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getPrivateRoot_RequestStruct.class, ns3_getPrivateRoot_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getPublicRoot_RequestStruct.class, ns3_getPublicRoot_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getRoot_RequestStruct.class, ns3_getRoot_TYPE_QNAME);
        ns3_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_getUserRoot_RequestStruct.class, ns3_getUserRoot_TYPE_QNAME);
        ns3_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_move_RequestStruct.class, ns3_move_TYPE_QNAME);
        ns3_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct.class, ns3_removeDocumentGroupPermission_TYPE_QNAME);
        ns3_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_removeDocumentProperty_RequestStruct.class, ns3_removeDocumentProperty_TYPE_QNAME);
        ns3_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_removeDocumentUserPermission_RequestStruct.class, ns3_removeDocumentUserPermission_TYPE_QNAME);
        ns3_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_removeDocuments_RequestStruct.class, ns3_removeDocuments_TYPE_QNAME);
        ns3_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_remove_RequestStruct.class, ns3_remove_TYPE_QNAME);
        ns3_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct.class, ns3_setDocumentDefaultGroupPermission_TYPE_QNAME);
        ns3_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_setDocumentGroupPermission_RequestStruct.class, ns3_setDocumentGroupPermission_TYPE_QNAME);
        ns3_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_setDocumentOwner_RequestStruct.class, ns3_setDocumentOwner_TYPE_QNAME);
        ns3_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_setDocumentProperty_RequestStruct.class, ns3_setDocumentProperty_TYPE_QNAME);
        ns3_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_setDocumentUserPermission_RequestStruct.class, ns3_setDocumentUserPermission_TYPE_QNAME);
        ns3_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_updateDocument_RequestStruct.class, ns3_updateDocument_TYPE_QNAME);
        ns3_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer =
                (CombinedSerializer) registry.getSerializer("", DocumentManagerSEI_updateFolder_RequestStruct.class, ns3_updateFolder_TYPE_QNAME);
        ((Initializable) myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_remove_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_getRoot_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_createFolder_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_move_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer).initialize(registry);
        ((Initializable) myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer).initialize(registry);
    }
}
