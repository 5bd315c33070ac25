package com.jalnorex.prospect.api.browser;

/**
 * Server-side tie for the document manager service. It holds one literal serializer per request
 * and response struct, and one SOAP fault serializer per operation. Every field named in
 * initialize must be assigned there before any call is dispatched, because each one starts out
 * null.
 */
public class DocumentManagerSEI_Tie extends com.sun.xml.rpc.server.TieBase implements
		com.sun.xml.rpc.encoding.SerializerConstants {

	/**
	 * Runs once per tie, after the field initializers have built the fault serializers. Request
	 * and response serializers are looked up first and fault serializers are wired last. Any
	 * lookup or initialize failure escapes as an Exception and leaves the later fields null, so
	 * the tie must not be used after a failed call. The cast on each result throws
	 * ClassCastException if the registry returns a serializer that is not a CombinedSerializer.
	 */
	private void initialize(
		com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry)
		throws Exception {
		// Each lookup passes the empty string as the encoding style, which selects the literal
		// mapping. The class and the QName must describe the same element. Pairing a struct with
		// another operation's QName would bind the wrong serializer without any error here, and
		// messages would then fail or map wrongly at run time. Request structs always use an ns3
		// operation QName such as ns3_getFolderDetails_TYPE_QNAME.
		ns3_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getFolderDetails_RequestStruct.class,
				ns3_getFolderDetails_TYPE_QNAME); 
		// Response structs always pair with an ns2 QName built from the operation name plus
		// "Response". For example, getPublicRoot uses ns2_getPublicRootResponse_TYPE_QNAME. New
		// operations should keep this pattern so that the request and response lookups stay
		// distinguishable.
		ns2_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getPublicRoot_ResponseStruct.class,
				ns2_getPublicRootResponse_TYPE_QNAME); 
		// updateDocument's request and response are looked up far apart in this list. The order
		// does not matter, because each assignment writes only its own field and reads nothing set
		// earlier in this method.
		ns3_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_updateDocument_RequestStruct.class,
				ns3_updateDocument_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_remove_ResponseStruct.class,
				ns2_removeResponse_TYPE_QNAME); 
		// A wrapped call shares one struct class name prefix across its request and response. Only
		// the RequestStruct or ResponseStruct suffix and the QName prefix tell the two entries
		// apart, so renaming one side alone breaks the pairing.
		ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_setDocumentUserPermission_ResponseStruct.class,
				ns2_setDocumentUserPermissionResponse_TYPE_QNAME); 
		// Long struct names are split across lines only for width. The three arguments are still
		// the encoding style, the class and the QName, in that order.
		ns3_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct.class,
				ns3_getDocumentDefaultGroupPermission_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_removeDocumentProperty_RequestStruct.class,
				ns3_removeDocumentProperty_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct.class,
				ns3_removeDocumentGroupPermission_TYPE_QNAME); 
		// move is the only operation whose response QName is declared among the fields of this
		// class, as ns2_moveResponse_TYPE_QNAME. The rest of the QNames come from elsewhere in the
		// class.
		ns3_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_move_RequestStruct.class,
				ns3_move_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_createFolder_RequestStruct.class,
				ns3_createFolder_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getDocumentProperties_RequestStruct.class,
				ns3_getDocumentProperties_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getDocumentDownloadForm_RequestStruct.class,
				ns3_getDocumentDownloadForm_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_removeDocuments_ResponseStruct.class,
				ns2_removeDocumentsResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_findDocuments_ResponseStruct.class,
				ns2_findDocumentsResponse_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getDocumentDetails_RequestStruct.class,
				ns3_getDocumentDetails_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_removeDocuments_RequestStruct.class,
				ns3_removeDocuments_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_setDocumentGroupPermission_RequestStruct.class,
				ns3_setDocumentGroupPermission_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_findDocuments_RequestStruct.class,
				ns3_findDocuments_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_setDocumentProperty_ResponseStruct.class,
				ns2_setDocumentPropertyResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_getDocumentProperties_ResponseStruct.class,
				ns2_getDocumentPropertiesResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct.class,
				ns2_removeDocumentGroupPermissionResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct.class,
				ns2_removeDocumentUserPermissionResponse_TYPE_QNAME); 
		// remove and removeDocuments are separate operations with separate structs and QNames.
		// Swapping one for the other in a lookup is easy to miss because the names differ by one
		// suffix.
		ns3_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_remove_RequestStruct.class,
				ns3_remove_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_updateFolder_ResponseStruct.class,
				ns2_updateFolderResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_createFolder_ResponseStruct.class,
				ns2_createFolderResponse_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getDocumentOwner_RequestStruct.class,
				ns3_getDocumentOwner_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_updateDocument_ResponseStruct.class,
				ns2_updateDocumentResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getDocumentDetails_ResponseStruct.class,
				ns2_getDocumentDetailsResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getFolderContents_ResponseStruct.class,
				ns2_getFolderContentsResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct.class,
				ns2_getDocumentDefaultGroupPermissionResponse_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getPrivateRoot_RequestStruct.class,
				ns3_getPrivateRoot_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_setDocumentOwner_RequestStruct.class,
				ns3_setDocumentOwner_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getFolderDetails_ResponseStruct.class,
				ns2_getFolderDetailsResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getPrivateRoot_ResponseStruct.class,
				ns2_getPrivateRootResponse_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getUserRoot_RequestStruct.class,
				ns3_getUserRoot_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getDocumentOwner_ResponseStruct.class,
				ns2_getDocumentOwnerResponse_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct.class,
				ns3_getDocumentUserAccessControlList_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_setDocumentProperty_RequestStruct.class,
				ns3_setDocumentProperty_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getFolderContents_RequestStruct.class,
				ns3_getFolderContents_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_setDocumentOwner_ResponseStruct.class,
				ns2_setDocumentOwnerResponse_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_setDocumentUserPermission_RequestStruct.class,
				ns3_setDocumentUserPermission_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct.class,
				ns3_getDocumentGroupAccessControlList_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct.class,
				ns2_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct.class,
				ns2_getDocumentGroupAccessControlListResponse_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getRoot_RequestStruct.class,
				ns3_getRoot_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_removeDocumentUserPermission_RequestStruct.class,
				ns3_removeDocumentUserPermission_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getDocumentUploadForm_RequestStruct.class,
				ns3_getDocumentUploadForm_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getPublicRoot_RequestStruct.class,
				ns3_getPublicRoot_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_move_ResponseStruct.class,
				ns2_moveResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct.class,
				ns2_setDocumentGroupPermissionResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getUserRoot_ResponseStruct.class,
				ns2_getUserRootResponse_TYPE_QNAME); 
		// getPathSeparator has both a request and a response lookup, but no fault serializer is
		// initialized for it below. Code that tries to raise a fault for this operation has no
		// matching field.
		ns3_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_getPathSeparator_RequestStruct.class,
				ns3_getPathSeparator_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_getPathSeparator_ResponseStruct.class,
				ns2_getPathSeparatorResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_removeDocumentProperty_ResponseStruct.class,
				ns2_removeDocumentPropertyResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct.class,
				ns2_getDocumentUserAccessControlListResponse_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_updateFolder_RequestStruct.class,
				ns3_updateFolder_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getRoot_ResponseStruct.class,
				ns2_getRootResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getDocumentUploadForm_ResponseStruct.class,
				ns2_getDocumentUploadFormResponse_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct.class,
				ns3_setDocumentDefaultGroupPermission_TYPE_QNAME); 
		// This is the last struct lookup. Everything after this point only finishes setting up
		// fault serializers, which already exist as objects.
		ns2_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct.class,
				ns2_getDocumentDownloadFormResponse_TYPE_QNAME); 
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_move_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_remove_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_createFolder_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_getRoot_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable) myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer).initialize(registry);
	}
	/**
	 * Fault serializer fields are final and built by field initializers, so they exist before
	 * initialize runs. They still cannot be used until initialize passes them the registry,
	 * because it is cast to Initializable and that call is what finishes their setup. Each one
	 * wraps its operation-specific fault serializer in a ReferenceableSerializerImpl whose first
	 * argument is false, and every fault serializer here uses the same flags (true, false).
	 */
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer(
				true, false));
	/**
	 * Static and shared by all instances. The namespace URI is empty, so this QName matches only
	 * an unqualified moveResponse element. Giving it a namespace would stop the move response
	 * serializer from being found under the key used in initialize.
	 */
	private static final javax.xml.namespace.QName ns2_moveResponse_TYPE_QNAME =
		new javax.xml.namespace.QName("", "moveResponse");
	/**
	 * Same wrapping as the other fault serializers. A field added here must also get an
	 * initialize(registry) call in initialize, because a wrapper that is never initialized stays
	 * unwired even though it is not null.
	 */
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer(
				true, false));
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer(
				true, false));
	/**
	 * Built at construction, so a failure in this constructor aborts creation of the whole tie
	 * rather than surfacing later during initialize.
	 */
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_move_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_move_Fault_SOAPSerializer(
				true, false));
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer(
				true, false));
	/**
	 * The deeper indentation is cosmetic. This entry is built and wired exactly like the others.
	 */
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_remove_Fault_SOAPSerializer =
				new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
					false,
					new DocumentManagerSEI_remove_Fault_SOAPSerializer(
						true, false));
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer(
				true, false));
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_createFolder_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_createFolder_Fault_SOAPSerializer(
				true, false));
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer(
				true, false));
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_getFolderContents_Fault_SOAPSerializer(
				true, false));
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_updateDocument_Fault_SOAPSerializer(
				true, false));
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer(
				true, false));
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer(
				true, false));
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer(
				true, false));
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_removeDocuments_Fault_SOAPSerializer(
				true, false));
	/**
	 * setDocumentDefaultGroupPermission has a fault serializer here and a matching initialize
	 * call. Its request and response lookups above are what complete its set of three.
	 */
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer(
				true, false));
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_getUserRoot_Fault_SOAPSerializer(
				true, false));
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer(
				true, false));
	/**
	 * The fault serializers declared from this point on must also appear in the initialize list.
	 * Removing one from either place alone leaves a field that is either never wired or never
	 * created.
	 */
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer =
		new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
			false,
			new DocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer(
				true, false));
}
