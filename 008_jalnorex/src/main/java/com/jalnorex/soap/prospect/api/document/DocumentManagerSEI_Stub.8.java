package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.ReferenceableSerializerImpl;

import javax.xml.namespace.QName;

/**
 * This is the client stub for DocumentManagerSEI. It inherits its call machinery from StubBase and
 * keeps one opcode, one fault serializer, and a set of request and response QNames for each
 * operation.
 */
public class DocumentManagerSEI_Stub extends StubBase implements DocumentManagerSEI {
	
	/**
	 * Every QName in this stub uses the same namespace URI as the port name. A namespace that
	 * differs from the one the service expects makes the element and type names stop matching,
	 * even when the local part is the same.
	 */
	private static final QName _portName = new QName("http://soap.docvendor.example/ndk/api/browser",
			"DocumentManagerSEIPort");
	
	/**
	 * The opcodes are the distinct integers 0 to 29, one per operation. Each value must stay
	 * unique, because two operations sharing a number could not be told apart. Adding an operation
	 * means taking the next free value, 30, rather than renumbering the existing ones.
	 */
	private static final int findDocuments_OPCODE = 0;
	
	private static final int getFolderContents_OPCODE = 1;
	
	private static final int getDocumentDefaultGroupPermission_OPCODE = 2;
	
	private static final int getPrivateRoot_OPCODE = 3;
	
	private static final int move_OPCODE = 4;
	
	private static final int removeDocumentUserPermission_OPCODE = 5;
	
	private static final int setDocumentOwner_OPCODE = 6;
	
	private static final int removeDocuments_OPCODE = 7;
	
	private static final int getDocumentDownloadForm_OPCODE = 8;
	
	private static final int getRoot_OPCODE = 9;
	
	private static final int getPublicRoot_OPCODE = 10;
	
	private static final int updateFolder_OPCODE = 11;
	
	private static final int remove_OPCODE = 12;
	
	private static final int setDocumentUserPermission_OPCODE = 13;
	
	private static final int setDocumentProperty_OPCODE = 14;
	
	private static final int getFolderDetails_OPCODE = 15;
	
	private static final int createFolder_OPCODE = 16;
	
	private static final int removeDocumentProperty_OPCODE = 17;
	
	private static final int getDocumentProperties_OPCODE = 18;
	
	private static final int getDocumentOwner_OPCODE = 19;
	
	private static final int getUserRoot_OPCODE = 20;
	
	private static final int removeDocumentGroupPermission_OPCODE = 21;
	
	private static final int getPathSeparator_OPCODE = 22;
	
	private static final int getDocumentGroupAccessControlList_OPCODE = 23;
	
	private static final int getDocumentUserAccessControlList_OPCODE = 24;
	
	private static final int updateDocument_OPCODE = 25;
	
	private static final int getDocumentUploadForm_OPCODE = 26;
	
	private static final int getDocumentDetails_OPCODE = 27;
	
	private static final int setDocumentGroupPermission_OPCODE = 28;
	
	private static final int setDocumentDefaultGroupPermission_OPCODE = 29;
	
	/**
	 * Each operation gets its own fault serializer, built once per stub instance and held in a
	 * final field, so it is never replaced after construction. The inner serializer is wrapped in
	 * a ReferenceableSerializerImpl, and the outer and inner constructors take different boolean
	 * arguments. Keep that pattern when adding an operation, so its fault is handled the same way
	 * as the others.
	 */
	private final CombinedSerializer myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_findDocuments_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getFolderContents_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_move_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_move_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_removeDocuments_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getRoot_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_updateFolder_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_remove_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_remove_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_createFolder_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_createFolder_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getUserRoot_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_updateDocument_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer(true, false));
	
	/**
	 * For each operation there are two QNames with the same local part: one for the element and
	 * one for its type. Both are kept even though they are equal here, so the element name and the
	 * type name can change independently of each other.
	 */
	private static final QName ns1_findDocuments_findDocuments_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "findDocuments");
	
	private static final QName ns1_findDocuments_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "findDocuments");
	
	/**
	 * The literal serializers are neither final nor assigned where they are declared, so they stay
	 * null until something assigns them. Any code that uses one must run after that assignment.
	 */
	private CombinedSerializer ns1_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer;
	
	/**
	 * The response QNames follow the same rule as the requests. The local part is the operation
	 * name plus "Response", for example "findDocuments" becomes "findDocumentsResponse". Renaming
	 * an operation means changing the request names and the response names together.
	 */
	private static final QName ns1_findDocuments_findDocumentsResponse_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "findDocumentsResponse");
	
	private static final QName ns1_findDocumentsResponse_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "findDocumentsResponse");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer;
	
	private static final QName ns1_getFolderContents_getFolderContents_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getFolderContents");
	
	private static final QName ns1_getFolderContents_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getFolderContents");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer;
	
	private static final QName ns1_getFolderContents_getFolderContentsResponse_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getFolderContentsResponse");
	
	private static final QName ns1_getFolderContentsResponse_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getFolderContentsResponse");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer;
	
	private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getDocumentDefaultGroupPermission");
	
	private static final QName ns1_getDocumentDefaultGroupPermission_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getDocumentDefaultGroupPermission");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
	
	private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getDocumentDefaultGroupPermissionResponse");
	
	private static final QName ns1_getDocumentDefaultGroupPermissionResponse_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getDocumentDefaultGroupPermissionResponse");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
	
	private static final QName ns1_getPrivateRoot_getPrivateRoot_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getPrivateRoot");
	
	private static final QName ns1_getPrivateRoot_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getPrivateRoot");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer;
	
	private static final QName ns1_getPrivateRoot_getPrivateRootResponse_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getPrivateRootResponse");
	
	private static final QName ns1_getPrivateRootResponse_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getPrivateRootResponse");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer;
	
	/**
	 * Same layout as the other operations: the element QName and the type QName share the local
	 * part "move".
	 */
	private static final QName ns1_move_move_QNAME = new QName("http://soap.docvendor.example/ndk/api/browser",
			"move");
	
	private static final QName ns1_move_TYPE_QNAME = new QName("http://soap.docvendor.example/ndk/api/browser",
			"move");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer;
	
	private static final QName ns1_move_moveResponse_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "moveResponse");
	
	private static final QName ns1_moveResponse_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "moveResponse");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer;
	
	private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "removeDocumentUserPermission");
	
	private static final QName ns1_removeDocumentUserPermission_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "removeDocumentUserPermission");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer;
	
	/**
	 * This local part is long enough that the constructor arguments are split across lines. The
	 * value itself follows the usual request-name-plus-"Response" rule.
	 */
	private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser",
			"removeDocumentUserPermissionResponse");
	
	private static final QName ns1_removeDocumentUserPermissionResponse_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser",
			"removeDocumentUserPermissionResponse");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer;
	
	private static final QName ns1_setDocumentOwner_setDocumentOwner_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "setDocumentOwner");
	
	private static final QName ns1_setDocumentOwner_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "setDocumentOwner");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer;
	
	private static final QName ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "setDocumentOwnerResponse");
	
	private static final QName ns1_setDocumentOwnerResponse_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "setDocumentOwnerResponse");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer;
	
	private static final QName ns1_removeDocuments_removeDocuments_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "removeDocuments");
	
	private static final QName ns1_removeDocuments_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "removeDocuments");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer;
	
	private static final QName ns1_removeDocuments_removeDocumentsResponse_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "removeDocumentsResponse");
	
	private static final QName ns1_removeDocumentsResponse_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "removeDocumentsResponse");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer;
	
	private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getDocumentDownloadForm");
	
	private static final QName ns1_getDocumentDownloadForm_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getDocumentDownloadForm");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer;
	
	private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getDocumentDownloadFormResponse");
	
	private static final QName ns1_getDocumentDownloadFormResponse_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getDocumentDownloadFormResponse");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer;
	
	private static final QName ns1_getRoot_getRoot_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getRoot");
	
	private static final QName ns1_getRoot_TYPE_QNAME = new QName("http://soap.docvendor.example/ndk/api/browser",
			"getRoot");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer;
	
	private static final QName ns1_getRoot_getRootResponse_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getRootResponse");
	
	private static final QName ns1_getRootResponse_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getRootResponse");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer;
	
	private static final QName ns1_getPublicRoot_getPublicRoot_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getPublicRoot");
	
	private static final QName ns1_getPublicRoot_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getPublicRoot");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer;
	
	private static final QName ns1_getPublicRoot_getPublicRootResponse_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getPublicRootResponse");
	
	private static final QName ns1_getPublicRootResponse_TYPE_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "getPublicRootResponse");
	
	private CombinedSerializer ns1_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer;
	
	/**
	 * The updateFolder request element QName uses the same namespace and naming rule as the
	 * operations declared before it.
	 */
	private static final QName ns1_updateFolder_updateFolder_QNAME = new QName(
			"http://soap.docvendor.example/ndk/api/browser", "updateFolder");
}
