package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.ReferenceableSerializerImpl;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_findDocuments_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_findDocuments_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDetails_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDetails_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentOwner_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentOwner_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUploadForm_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUploadForm_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderContents_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderContents_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderDetails_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderDetails_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPathSeparator_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPathSeparator_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPrivateRoot_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPrivateRoot_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_move_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_move_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentProperty_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentProperty_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentUserPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentOwner_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentOwner_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_ResponseStruct;

/**
 * Client stub that implements DocumentManagerSEI on top of the JAX-RPC StubBase. It holds two
 * kinds of serializer. Fault serializers are built when the stub is constructed. Literal request
 * and response serializers are assigned from the type mapping registry in _initialize. Every field
 * that _initialize assigns holds its registry value only after that method has returned.
 */
public class DocumentManagerSEI_Stub extends com.sun.xml.rpc.client.StubBase implements com.jalnorex.soap.prospect.api.document.DocumentManagerSEI {

	/**
	 * Each operation's fault serializer is a private final instance field. Every stub instance
	 * therefore builds its own set at construction, and none can be replaced afterwards. The outer
	 * ReferenceableSerializerImpl gets false as its serialize-as-reference flag, so fault content
	 * is written inline rather than as a separately referenced element. The field is typed as
	 * CombinedSerializer, and _initialize later casts it to Initializable so it can be handed the
	 * registry.
	 */
	private final CombinedSerializer myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getFolderContents_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_remove_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_remove_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_updateFolder_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_createFolder_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_createFolder_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_getRoot_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getRoot_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getUserRoot_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer(true, false));


    @Override
    public void _initialize(
        InternalTypeMappingRegistry registry) throws Exception {
        // The base class's own registry handling runs before anything this subclass adds. Dropping
        // this call would skip StubBase's initialization entirely, and the stub would carry only
        // the fields assigned below.
        super._initialize(registry);
		// Each lookup pairs a struct class with its XML type QName and casts the result to
		// CombinedSerializer. The pairing follows a fixed naming rule: a request struct goes with
		// the QName named after the operation, and a response struct goes with the operation name
		// plus "Response". For createFolder that gives createFolder_RequestStruct with
		// ns1_createFolder_TYPE_QNAME, and createFolder_ResponseStruct with
		// ns1_createFolderResponse_TYPE_QNAME. Swapping a class or a QName between two lines
		// fetches a serializer for the wrong element. A registry result that is not a
		// CombinedSerializer raises ClassCastException at the cast.
		ns1_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_createFolder_ResponseStruct.class, ns1_createFolderResponse_TYPE_QNAME);
        // No lookup here reads the result of another, so none of these statements depends on its
        // position in the list. Request and response lookups for one operation can sit far apart,
        // as removeDocumentProperty's request here and its response further down show. When adding
        // an operation, check that both of its lines are present rather than relying on where they
        // sit.
        ns1_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_removeDocumentProperty_RequestStruct.class, ns1_removeDocumentProperty_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct.class, ns1_getDocumentUserAccessControlListResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_setDocumentUserPermission_RequestStruct.class, ns1_setDocumentUserPermission_TYPE_QNAME);
        ns1_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_setDocumentOwner_RequestStruct.class, ns1_setDocumentOwner_TYPE_QNAME);
        ns1_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_createFolder_RequestStruct.class, ns1_createFolder_TYPE_QNAME);
        ns1_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_removeDocumentUserPermission_RequestStruct.class, ns1_removeDocumentUserPermission_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct.class, ns1_getDocumentUserAccessControlList_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentDetails_ResponseStruct.class, ns1_getDocumentDetailsResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_setDocumentUserPermission_ResponseStruct.class, ns1_setDocumentUserPermissionResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getPublicRoot_RequestStruct.class, ns1_getPublicRoot_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct.class, ns1_getDocumentDownloadFormResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getPathSeparator_RequestStruct.class, ns1_getPathSeparator_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getFolderDetails_ResponseStruct.class, ns1_getFolderDetailsResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_findDocuments_RequestStruct.class, ns1_findDocuments_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct.class, ns1_getDocumentGroupAccessControlListResponse_TYPE_QNAME);
        // The operation named remove is separate from removeDocuments and from the
        // removeDocumentProperty and permission-removal operations. Each has its own struct
        // classes and its own QNames, so a lookup must match the full operation name rather than a
        // shared prefix. For example, remove_RequestStruct pairs with ns1_remove_TYPE_QNAME, while
        // removeDocuments_RequestStruct pairs with ns1_removeDocuments_TYPE_QNAME.
        ns1_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_remove_RequestStruct.class, ns1_remove_TYPE_QNAME);
        ns1_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_remove_ResponseStruct.class, ns1_removeResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_move_ResponseStruct.class, ns1_moveResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct.class, ns1_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct.class, ns1_getDocumentGroupAccessControlList_TYPE_QNAME);
        ns1_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_updateFolder_RequestStruct.class, ns1_updateFolder_TYPE_QNAME);
        ns1_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct.class, ns1_removeDocumentGroupPermissionResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getFolderContents_RequestStruct.class, ns1_getFolderContents_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getUserRoot_ResponseStruct.class, ns1_getUserRootResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_updateDocument_ResponseStruct.class, ns1_updateDocumentResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_removeDocuments_ResponseStruct.class, ns1_removeDocumentsResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_updateFolder_ResponseStruct.class, ns1_updateFolderResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_removeDocuments_RequestStruct.class, ns1_removeDocuments_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentOwner_RequestStruct.class, ns1_getDocumentOwner_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getUserRoot_RequestStruct.class, ns1_getUserRoot_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct.class, ns1_getDocumentDefaultGroupPermissionResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getFolderContents_ResponseStruct.class, ns1_getFolderContentsResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getPrivateRoot_ResponseStruct.class, ns1_getPrivateRootResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct.class, ns1_setDocumentGroupPermissionResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentDetails_RequestStruct.class, ns1_getDocumentDetails_TYPE_QNAME);
        ns1_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_removeDocumentProperty_ResponseStruct.class, ns1_removeDocumentPropertyResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_setDocumentProperty_RequestStruct.class, ns1_setDocumentProperty_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getPathSeparator_ResponseStruct.class, ns1_getPathSeparatorResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentUploadForm_RequestStruct.class, ns1_getDocumentUploadForm_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getRoot_ResponseStruct.class, ns1_getRootResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct.class, ns1_setDocumentDefaultGroupPermission_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentDownloadForm_RequestStruct.class, ns1_getDocumentDownloadForm_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentProperties_ResponseStruct.class, ns1_getDocumentPropertiesResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_setDocumentProperty_ResponseStruct.class, ns1_setDocumentPropertyResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_setDocumentOwner_ResponseStruct.class, ns1_setDocumentOwnerResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct.class, ns1_removeDocumentUserPermissionResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_setDocumentGroupPermission_RequestStruct.class, ns1_setDocumentGroupPermission_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentUploadForm_ResponseStruct.class, ns1_getDocumentUploadFormResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getFolderDetails_RequestStruct.class, ns1_getFolderDetails_TYPE_QNAME);
        ns1_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct.class, ns1_removeDocumentGroupPermission_TYPE_QNAME);
        ns1_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_updateDocument_RequestStruct.class, ns1_updateDocument_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getPrivateRoot_RequestStruct.class, ns1_getPrivateRoot_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentOwner_ResponseStruct.class, ns1_getDocumentOwnerResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getRoot_RequestStruct.class, ns1_getRoot_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentProperties_RequestStruct.class, ns1_getDocumentProperties_TYPE_QNAME);
        ns1_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_move_RequestStruct.class, ns1_move_TYPE_QNAME);
        ns1_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getPublicRoot_ResponseStruct.class, ns1_getPublicRootResponse_TYPE_QNAME);
        ns1_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_findDocuments_ResponseStruct.class, ns1_findDocumentsResponse_TYPE_QNAME);
        // This is the last literal lookup, and only after it do the fault serializers receive
        // initialize(registry). Each one is cast to com.sun.xml.rpc.encoding.Initializable, and
        // that cast throws ClassCastException if a field holds a serializer that does not
        // implement the interface. Keeping the whole fault step after all lookups means a failed
        // lookup leaves every fault serializer uninitialized, rather than leaving some initialized
        // and others not. The initialize calls reuse the same registry passed to this method, so a
        // fault serializer resolves its types from the same mappings as the literal serializers
        // above.
        ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct.class, ns1_getDocumentDefaultGroupPermission_TYPE_QNAME);
	
	
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_remove_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_createFolder_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_getRoot_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_move_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer).initialize(registry);
		((com.sun.xml.rpc.encoding.Initializable)myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer).initialize(registry);
    }
}
