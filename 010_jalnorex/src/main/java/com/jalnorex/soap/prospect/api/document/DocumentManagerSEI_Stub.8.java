package com.jalnorex.soap.prospect.api.document;

/**
 * Stub class for the document manager service. Declares the port name, the operation codes,
 * the fault serializers and the qualified names used for the request and response structures.
 */
public class DocumentManagerSEI_Stub 
    extends com.sun.xml.rpc.client.StubBase
    implements DocumentManagerSEI


{
	/**
	 * The port name uses the same namespace URI as every request and response QName in this class.
	 * Namespace URIs are compared as exact strings, so a trailing slash or a change of case makes
	 * a different name.
	 */
	private static final javax.xml.namespace.QName _portName = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "DocumentManagerSEIPort");
    /**
     * Operation codes run from 0 to 29 without gaps, one per operation, in the order the constants
     * are listed. Each code must stay distinct, because two operations sharing a code could not be
     * told apart by it. A new operation would take the next free value, 30.
     */
    private static final int setDocumentProperty_OPCODE = 0;
    private static final int getDocumentOwner_OPCODE = 1;
    private static final int getDocumentDefaultGroupPermission_OPCODE = 2;
    private static final int getFolderContents_OPCODE = 3;
    private static final int getPublicRoot_OPCODE = 4;
    private static final int getFolderDetails_OPCODE = 5;
    private static final int getDocumentDownloadForm_OPCODE = 6;
    private static final int setDocumentGroupPermission_OPCODE = 7;
    private static final int getDocumentDetails_OPCODE = 8;
    private static final int removeDocumentProperty_OPCODE = 9;
    private static final int setDocumentOwner_OPCODE = 10;
    private static final int removeDocumentUserPermission_OPCODE = 11;
    private static final int remove_OPCODE = 12;
    private static final int updateFolder_OPCODE = 13;
    private static final int getDocumentProperties_OPCODE = 14;
    private static final int createFolder_OPCODE = 15;
    private static final int getRoot_OPCODE = 16;
    private static final int getUserRoot_OPCODE = 17;
    private static final int getDocumentUserAccessControlList_OPCODE = 18;
    private static final int setDocumentUserPermission_OPCODE = 19;
    private static final int updateDocument_OPCODE = 20;
    private static final int getDocumentGroupAccessControlList_OPCODE = 21;
    private static final int getDocumentUploadForm_OPCODE = 22;
    private static final int findDocuments_OPCODE = 23;
    private static final int setDocumentDefaultGroupPermission_OPCODE = 24;
    private static final int removeDocumentGroupPermission_OPCODE = 25;
    private static final int move_OPCODE = 26;
    private static final int getPrivateRoot_OPCODE = 27;
    private static final int removeDocuments_OPCODE = 28;
    private static final int getPathSeparator_OPCODE = 29;
	/**
	 * Each fault serializer is wrapped in ReferenceableSerializerImpl with false as its first
	 * argument, which turns off serialization as a reference. Each fault structure is therefore
	 * written in place rather than as an id/href pair. These fields are final instance fields, so
	 * every stub instance builds and holds its own set.
	 */
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_getFolderContents_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer(true, false)
                    	);
	/**
	 * remove has code 12 and its own fault serializer. It is a separate operation from
	 * removeDocuments, which has code 28 and a separate fault serializer.
	 */
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_remove_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_remove_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_updateFolder_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_createFolder_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_createFolder_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getRoot_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_getRoot_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_getUserRoot_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_updateDocument_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_findDocuments_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer(true, false)
                    	);
	/**
	 * move has code 26. Its fault serializer is wrapped the same way as the others, so its faults
	 * are also written in place.
	 */
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_move_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_move_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer(true, false)
                    	);
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_removeDocuments_Fault_SOAPSerializer(true, false)
                    	);
	/**
	 * The request element name and the request type name below use the same namespace and local
	 * part. They are separate objects, but QName.equals compares only the namespace URI and local
	 * part, so the two are equal. Changing the string in one but not the other makes element and
	 * type lookups diverge.
	 */
	private static final javax.xml.namespace.QName ns1_setDocumentProperty_setDocumentProperty_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentProperty");
    /**
     * The type name is kept in its own constant even though its value equals the element name
     * above. Both read "setDocumentProperty", so either can change without touching the other.
     */
    private static final javax.xml.namespace.QName ns1_setDocumentProperty_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentProperty");
    /**
     * This field has no initializer and is not final, so it is null until something assigns it
     * after construction. Calling it before that throws NullPointerException. Unlike the static
     * QName constants, it belongs to each stub instance.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer;
    /**
     * A response element name is the operation name with "Response" appended. For example,
     * "setDocumentProperty" becomes "setDocumentPropertyResponse", and every operation listed here
     * follows the same pattern. QName compares local parts as case-sensitive strings, so these
     * names must match the service's names exactly.
     */
    private static final javax.xml.namespace.QName ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentPropertyResponse");
    private static final javax.xml.namespace.QName ns1_setDocumentPropertyResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentPropertyResponse");
    /**
     * The request and response serializers are separate fields, so each direction has its own
     * serializer. Like the request serializer, this one stays null until it is assigned.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer;
    /**
     * Element constants are named ns1_<operation>_<element>_QNAME and type constants
     * ns1_<type>_TYPE_QNAME. For example, ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME is
     * element getDocumentOwnerResponse of operation getDocumentOwner.
     */
    private static final javax.xml.namespace.QName ns1_getDocumentOwner_getDocumentOwner_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
    private static final javax.xml.namespace.QName ns1_getDocumentOwner_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwnerResponse");
    private static final javax.xml.namespace.QName ns1_getDocumentOwnerResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwnerResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermission");
    private static final javax.xml.namespace.QName ns1_getDocumentDefaultGroupPermission_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermission");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermissionResponse");
    private static final javax.xml.namespace.QName ns1_getDocumentDefaultGroupPermissionResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermissionResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getFolderContents_getFolderContents_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContents");
    private static final javax.xml.namespace.QName ns1_getFolderContents_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContents");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getFolderContents_getFolderContentsResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContentsResponse");
    private static final javax.xml.namespace.QName ns1_getFolderContentsResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContentsResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getPublicRoot_getPublicRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");
    private static final javax.xml.namespace.QName ns1_getPublicRoot_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getPublicRoot_getPublicRootResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRootResponse");
    private static final javax.xml.namespace.QName ns1_getPublicRootResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRootResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getFolderDetails_getFolderDetails_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
    private static final javax.xml.namespace.QName ns1_getFolderDetails_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getFolderDetails_getFolderDetailsResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetailsResponse");
    private static final javax.xml.namespace.QName ns1_getFolderDetailsResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetailsResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadForm");
    private static final javax.xml.namespace.QName ns1_getDocumentDownloadForm_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadForm");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadFormResponse");
    private static final javax.xml.namespace.QName ns1_getDocumentDownloadFormResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadFormResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");
    private static final javax.xml.namespace.QName ns1_setDocumentGroupPermission_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermissionResponse");
    private static final javax.xml.namespace.QName ns1_setDocumentGroupPermissionResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermissionResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getDocumentDetails_getDocumentDetails_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
    private static final javax.xml.namespace.QName ns1_getDocumentDetails_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetailsResponse");
    private static final javax.xml.namespace.QName ns1_getDocumentDetailsResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetailsResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_removeDocumentProperty_removeDocumentProperty_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");
    private static final javax.xml.namespace.QName ns1_removeDocumentProperty_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentPropertyResponse");
    private static final javax.xml.namespace.QName ns1_removeDocumentPropertyResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentPropertyResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_setDocumentOwner_setDocumentOwner_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwner");
    private static final javax.xml.namespace.QName ns1_setDocumentOwner_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwner");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwnerResponse");
    private static final javax.xml.namespace.QName ns1_setDocumentOwnerResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwnerResponse");
}
