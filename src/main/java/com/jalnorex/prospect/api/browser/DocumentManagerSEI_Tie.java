/*
 * Dispatches SOAP requests for the document manager port to a DocumentManagerSEI target and writes
 * each reply back into the streaming handler state. A request moves through three protected hooks.
 * peekFirstBodyElement turns the first body element's qualified name into an opcode from 0 to 29.
 * readFirstBodyElement uses that opcode to decode the element with the operation's request
 * serializer and stores the result as the request body. processingHook uses the same opcode to
 * call the invoke method, which unpacks the body, calls getTarget() and sets either a response
 * block or a SOAP Fault block. The serializers are shared per-instance state. The fault
 * serializers come from field initializers, and initialize, run by the constructor, fills the
 * literal serializers and links the fault serializers to the registry.
 * getOpcodeForFirstBodyElementName and getMethodForOpcode expose the same numbering outside the
 * request path, and methodMap caches the reflective lookups.
 */
package com.jalnorex.prospect.api.browser;

import com.sun.xml.rpc.encoding.CombinedSerializer;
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
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.security.UserPermissionArray;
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

// SOAP tie for the document manager service: each invoke method dispatches one operation
// to the target and writes the reply or the fault into the response.
/**
 * Server-side JAX-RPC tie for DocumentManagerSEI: each invoke_ method turns a decoded SOAP request
 * into a call on getTarget() and writes either a literal response block or a SOAP fault into the
 * handler state.
 * <p>
 * Server-side SOAP tie for the document manager service. Its invoke methods receive
 * requests for the document manager operations, call the target service, and write back
 * either the result or a fault response.
 * <p>
 * SOAP tie class for the document manager service. Holds the request handlers for the
 * document upload form, property, search, group access and download operations, together
 * with the serializers and qualified names they use.
 * <p>
 * Server-side tie for DocumentManagerSEI: it matches the first SOAP body element to an operation,
 * deserializes the request, calls the target and writes either a literal response block or a SOAP
 * fault block into the handler state.
 * <p>
 * Request deserializers for the document manager operations, each of which reads its
 * request body and sets it on the streaming handler state.
 * <p>
 * Server-side tie for DocumentManagerSEI. It maps the first SOAP body element of each request to
 * an opcode from 0 to 29, then dispatches on that opcode. The opcode numbering must stay the same
 * in processingHook, getOpcodeForFirstBodyElementName, internalGetMethodForOpcode and the size of
 * methodMap. If one is renumbered and the others are not, requests reach the wrong operation or
 * fail.
 * <p>
 * Server-side tie for the document manager service. It holds one literal serializer per request
 * and response struct, and one SOAP fault serializer per operation. Every field named in
 * initialize must be assigned there before any call is dispatched, because each one starts out
 * null.
 * <p>
 * Holds the operation codes, the fault serializers and the qualified names used to bind
 * the document manager's SOAP operations, with their request and response serializers.
 * <p>
 * Server-side tie for the document manager endpoint. Each operation owns up to five members in a
 * fixed pattern: the body element name in the browser namespace, the request type name in the
 * types namespace, a request serializer, the response element name, and the response type name
 * with its serializer. Adding an operation means adding the whole set with matching names.
 */
public class DocumentManagerSEI_Tie
  extends TieBase
  implements SerializerConstants
{
  /**
   * Fault serializers are built eagerly and marked final, unlike the response serializers, because
   * they take no registry lookup; the same instance is reused on every fault for its operation.
   *
   * Fault serializer fields are final and built by field initializers, so they exist before
   * initialize runs. They still cannot be used until initialize passes them the registry,
   * because it is cast to Initializable and that call is what finishes their setup. Each one
   * wraps its operation-specific fault serializer in a ReferenceableSerializerImpl whose first
   * argument is false, and every fault serializer here uses the same flags (true, false).
   *
   * The fault serializers are built eagerly, one per operation. The outer wrapper gets false and
   * the inner serializer gets true and false, so a changed operation needs the same flags to
   * keep its faults encoded like the others.
   */
  private final CombinedSerializer myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer(true, false));
  private final CombinedSerializer myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer(true, false));
  private final CombinedSerializer myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer(true, false));
  private final CombinedSerializer myDocumentManagerSEI_move_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_move_Fault_SOAPSerializer(true, false));
  private final CombinedSerializer myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer(true, false));
  private final CombinedSerializer myDocumentManagerSEI_remove_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_remove_Fault_SOAPSerializer(true, false));
  private final CombinedSerializer myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer(true, false));
  /**
   * Response element names live in the browser namespace, and the invoke methods put them on the
   * outgoing SOAPBlockInfo. The matching response type names are declared further down with "" as
   * the namespace argument, and only initialize uses them, to find the serializer. Renaming one of
   * these constants changes the element name a client receives in the reply, but leaves the
   * serializer lookup alone.
   */
  private static final QName ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwnerResponse");
  /**
   * Left null by the field initializer and only filled by initialize, so it is only usable once
   * the constructor has finished.
   *
   * This response serializer starts as null in the same way as its request counterpart.
   */
  private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer;
  private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlListResponse");
  private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer;
  private static final QName ns1_getPrivateRoot_getPrivateRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRootResponse");
  private CombinedSerializer ns2_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer;
  private static final QName ns1_move_moveResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "moveResponse");
  private CombinedSerializer ns2_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer;
  private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermissionResponse");
  private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer;
  private static final QName ns1_remove_removeResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeResponse");
  private CombinedSerializer ns2_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer;
  private static final QName ns1_getFolderDetails_getFolderDetailsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetailsResponse");
  private CombinedSerializer ns2_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer;

    /**
     * Second group of operations, opcodes 7 through 13: createFolder, setDocumentUserPermission,
     * getFolderContents, updateDocument, setDocumentOwner, getPublicRoot and
     * getDocumentProperties. Each has a fault serializer, a response element name and a response
     * serializer field, in the same arrangement as the first group, which covers opcodes 0 through
     * 6.
     */
    private final CombinedSerializer myDocumentManagerSEI_createFolder_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_createFolder_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getFolderContents_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_updateDocument_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer(true, false));
    private final CombinedSerializer myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer(true, false));
    private static final QName ns1_createFolder_createFolderResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "createFolderResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer;
    private static final QName ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermissionResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getFolderContents_getFolderContentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContentsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer;
    private static final QName ns1_updateDocument_updateDocumentResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocumentResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer;
    private static final QName ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwnerResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getPublicRoot_getPublicRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRootResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer;
    private static final QName ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentPropertiesResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer;

    /**
     * Third group, opcodes 14 through 20. Fault serializers exist here for removeDocuments,
     * setDocumentDefaultGroupPermission, getUserRoot, getDocumentDetails,
     * getDocumentDefaultGroupPermission and getRoot. getPathSeparator, opcode 19, sits between
     * them in numbering but has no fault serializer field.
     */
    private final CombinedSerializer myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(
                    false,
                    new DocumentManagerSEI_removeDocuments_Fault_SOAPSerializer(true, false)
                    );

    private final CombinedSerializer myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(
                    false,
                    new DocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer(true, false)
                    );

    private final CombinedSerializer myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(
                    false,
                    new DocumentManagerSEI_getUserRoot_Fault_SOAPSerializer(true, false)
                    );

    private final CombinedSerializer myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(
                    false,
                    new DocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer(true, false)
                    );

    private final CombinedSerializer myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(
                    false,
                    new DocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer(true, false)
                    );

    private final CombinedSerializer myDocumentManagerSEI_getRoot_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(
                    false,
                    new DocumentManagerSEI_getRoot_Fault_SOAPSerializer(true, false)
                    );

    /**
     * The removeDocuments reply is sent under this element name. Its response struct carries a
     * DocumentIdArray built from the DocumentId[] the target returns.
     */
    private static final QName ns1_removeDocuments_removeDocumentsResponse_QNAME =
            new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer;

    private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME =
            new QName(
                    "http://soap.jalnorex.com/ndk/api/browser",
                    "setDocumentDefaultGroupPermissionResponse"
                    );
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getUserRoot_getUserRootResponse_QNAME =
            new QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRootResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME =
            new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetailsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME =
            new QName(
                    "http://soap.jalnorex.com/ndk/api/browser",
                    "getDocumentDefaultGroupPermissionResponse"
                    );
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;

    /**
     * getPathSeparator has a response element name and a response serializer, like its neighbours,
     * but no fault serializer field. Its invoke method only turns SOAPFaultException into a fault,
     * using a serializer built at the moment of the fault.
     */
    private static final QName ns1_getPathSeparator_getPathSeparatorResponse_QNAME =
            new QName(
                    "http://soap.jalnorex.com/ndk/api/browser",
                    "getPathSeparatorResponse"
                    );
    private CombinedSerializer ns2_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getRoot_getRootResponse_QNAME =
            new QName("http://soap.jalnorex.com/ndk/api/browser", "getRootResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer;

	/**
	 * Fourth group, opcodes 21 through 26: getDocumentUploadForm, setDocumentProperty,
	 * findDocuments, getDocumentGroupAccessControlList, setDocumentGroupPermission and
	 * getDocumentDownloadForm. Each has its own fault serializer, built with the same flags as the
	 * rest.
	 */
	private final CombinedSerializer myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_findDocuments_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer(true, false));

	private final CombinedSerializer myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer(true, false));

	private static final QName ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser","getDocumentUploadFormResponse");
	/**
	 * Declared with the fully qualified type name, but this is the same CombinedSerializer type
	 * imported at the top. The cast in initialize therefore fits these fields exactly as it fits
	 * the others.
	 */
	private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer;

	private static final QName ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser","setDocumentPropertyResponse");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer;

	private static final QName ns1_findDocuments_findDocumentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser","findDocumentsResponse");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer;

	private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser","getDocumentGroupAccessControlListResponse");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer;

	private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser","setDocumentGroupPermissionResponse");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer;

	private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser","getDocumentDownloadFormResponse");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer;

    /**
     * Last group, opcodes 27 through 29: removeDocumentProperty, updateFolder and
     * removeDocumentGroupPermission. Their response names and response serializers are declared
     * further down, after the request element names for the earlier operations.
     */
    private final CombinedSerializer myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_updateFolder_Fault_SOAPSerializer(true, false));

    private final CombinedSerializer myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer(true, false));

    /**
     * All operation element names share one namespace. A request element must match both namespace
     * and local name to be dispatched.
     *
     * Each operation pairs a static QName with a per-instance literal serializer of the same
     * operation name. The QName is the request element name in the service namespace, and every
     * deserialize method uses its own pair.
     *
     * Every operation element shares one namespace, and its local name equals the operation name.
     * A request element whose namespace differs, even with a matching local name, matches none of
     * these constants.
     *
     * Each operation is described by six members in a fixed order: the request element name, the
     * request type name, the request serializer, the response element name, the response type name
     * and the response serializer. Adding an operation means adding all six.
     */
    private static final QName ns1_getDocumentOwner_getDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
    
    /**
     * These request element names are what both peekFirstBodyElement and
     * getOpcodeForFirstBodyElementName compare against. Each deserialize method passes the same
     * constant to its serializer and uses it to label the new request block. For example,
     * ns1_move_move_QNAME gives opcode 3 in both lookups.
     */
    private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");
    
    private static final QName ns1_getPrivateRoot_getPrivateRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRoot");
    
    private static final QName ns1_move_move_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "move");
    
    private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermission");
    
    private static final QName ns1_remove_remove_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
    
    private static final QName ns1_getFolderDetails_getFolderDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
    
    private static final QName ns1_createFolder_createFolder_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
    
    private static final QName ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");
    
    private static final QName ns1_getFolderContents_getFolderContents_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContents");
    
    private static final QName ns1_updateDocument_updateDocument_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
    
    private static final QName ns1_setDocumentOwner_setDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwner");
    
    private static final QName ns1_getPublicRoot_getPublicRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");
    
    private static final QName ns1_getDocumentProperties_getDocumentProperties_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
    
    private static final QName ns1_removeDocuments_removeDocuments_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocuments");
    
    private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermission");
    
    private static final QName ns1_getUserRoot_getUserRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");
    
    private static final QName ns1_getDocumentDetails_getDocumentDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
    
    /**
     * Reply name and serializer for removeDocumentProperty, opcode 27.
     * invoke_removeDocumentProperty puts both on its response block only after the target call
     * returns, so a thrown exception never reaches them.
     */
    private static final QName ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentPropertyResponse");

    private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer;

    private static final QName ns1_updateFolder_updateFolderResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolderResponse");

    private CombinedSerializer ns2_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer;

    private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermissionResponse");

    private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer;
    /**
     * The serializers are not final and get no value here. Each must be assigned before its
     * deserialize method runs, or the call on it throws a NullPointerException.
     *
     * The request and response serializers are not final and start as null. They must be assigned
     * before any request or response for this operation is processed.
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer;
    /**
     * Request serializers are used only by the deserialize methods, which pass them the
     * browser-namespace element name. initialize finds them by the types-namespace type name. The
     * two names share a local part, as getDocumentUserAccessControlList shows for this field.
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer;

	/**
	 * Request element names are spread across the class. Those for opcodes 24 to 27 are declared
	 * further down, next to their type names. Where a static name is declared has no effect on
	 * dispatch, because all static initializers run when the class is loaded, before any instance
	 * exists.
	 */
	private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermission");
	private static final QName ns1_getPathSeparator_getPathSeparator_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");
	private static final QName ns1_getRoot_getRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getRoot");
	private static final QName ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");
	private static final QName ns1_setDocumentProperty_setDocumentProperty_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentProperty");
	private static final QName ns1_findDocuments_findDocuments_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "findDocuments");
	private static final QName ns1_updateFolder_updateFolder_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");
	/**
	 * Request serializer for updateFolder, opcode 28, declared next to its element name instead of
	 * with the other request serializers. initialize assigns it like the rest.
	 */
	private CombinedSerializer ns3_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer;
	private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");
	private CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer;

	/**
	 * Holds one slot per opcode, 0 to 29. Its length of 30 has to equal the upper bound that
	 * getMethodForOpcode checks. Each slot stays null until getMethodForOpcode first resolves that
	 * opcode, and then keeps the Method for later calls.
	 */
	private Method[] methodMap = new Method[30];

	/**
	 * This tie understands no SOAP headers. The same zero-length array instance is returned on
	 * every call.
	 *
	 * The array is empty, so this endpoint claims to understand no SOAP headers. Under SOAP
	 * rules, a request header marked mustUnderstand is then not understood. Add its QName here
	 * only if it is actually processed.
	 */
	private static final QName[] understoodHeaderNames = new QName[0];
	/**
	 * Type name of the move response, declared apart from the other response type names.
	 * initialize pairs it with the move response struct class to fill the move response
	 * serializer. Like every response type name in this class, it is built with "" as its
	 * namespace argument, while request type names use the types namespace.
	 */
	private static final javax.xml.namespace.QName ns2_moveResponse_TYPE_QNAME =
		new javax.xml.namespace.QName("", "moveResponse");

    /**
     * Opcode numbers by operation. The same numbers appear as literals in peekFirstBodyElement,
     * readFirstBodyElement, processingHook, getOpcodeForFirstBodyElementName and
     * internalGetMethodForOpcode. Changing a value here alone therefore reroutes nothing; every
     * one of those places has to change with it.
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
     * Qualified name of this port, in the same browser namespace as the request and response
     * element names.
     */
    private final static QName portName = new QName("http://soap.jalnorex.com/ndk/api/browser", "DocumentManagerSEI");
    /**
     * Request type names use the types namespace, which myNamespace_declarations binds to prefix
     * ns1, although the field names here call it ns3. Response type names are built with "" as
     * their namespace. initialize is the only place that reads either kind.
     */
    private final static QName ns3_getDocumentOwner_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentOwner");
    private final static QName ns2_getDocumentOwnerResponse_TYPE_QNAME = new QName("", "getDocumentOwnerResponse");
    private final static QName ns3_getDocumentUserAccessControlList_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentUserAccessControlList");
    private final static QName ns2_getDocumentUserAccessControlListResponse_TYPE_QNAME = new QName("", "getDocumentUserAccessControlListResponse");
    private final static QName ns3_getPrivateRoot_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getPrivateRoot");
    private final static QName ns2_getPrivateRootResponse_TYPE_QNAME = new QName("", "getPrivateRootResponse");
    private final static QName ns3_move_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "move");
    private final static QName ns3_removeDocumentUserPermission_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "removeDocumentUserPermission");
    private final static QName ns2_removeDocumentUserPermissionResponse_TYPE_QNAME = new QName("", "removeDocumentUserPermissionResponse");
    private final static QName ns3_remove_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "remove");
    private final static QName ns2_removeResponse_TYPE_QNAME = new QName("", "removeResponse");
    private final static QName ns3_getFolderDetails_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getFolderDetails");
    private final static QName ns2_getFolderDetailsResponse_TYPE_QNAME = new QName("", "getFolderDetailsResponse");
    private final static QName ns3_createFolder_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "createFolder");
    private final static QName ns2_createFolderResponse_TYPE_QNAME = new QName("", "createFolderResponse");
    private final static QName ns3_setDocumentUserPermission_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "setDocumentUserPermission");
    private final static QName ns2_setDocumentUserPermissionResponse_TYPE_QNAME = new QName("", "setDocumentUserPermissionResponse");
    private final static QName ns3_getFolderContents_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getFolderContents");
    private final static QName ns2_getFolderContentsResponse_TYPE_QNAME = new QName("", "getFolderContentsResponse");
    private final static QName ns3_updateDocument_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "updateDocument");
    private final static QName ns2_updateDocumentResponse_TYPE_QNAME = new QName("", "updateDocumentResponse");
    private final static QName ns3_setDocumentOwner_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "setDocumentOwner");
    private final static QName ns2_setDocumentOwnerResponse_TYPE_QNAME = new QName("", "setDocumentOwnerResponse");
    private final static QName ns3_getPublicRoot_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getPublicRoot");
	   private static final QName ns2_getPublicRootResponse_TYPE_QNAME = new QName("", "getPublicRootResponse");
	   private static final QName ns3_getDocumentProperties_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentProperties");
	   private static final QName ns2_getDocumentPropertiesResponse_TYPE_QNAME = new QName("", "getDocumentPropertiesResponse");
	   private static final QName ns3_removeDocuments_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "removeDocuments");
	   private static final QName ns2_removeDocumentsResponse_TYPE_QNAME = new QName("", "removeDocumentsResponse");
	   private static final QName ns3_setDocumentDefaultGroupPermission_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "setDocumentDefaultGroupPermission");
	   private static final QName ns2_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME = new QName("", "setDocumentDefaultGroupPermissionResponse");
	   private static final QName ns3_getUserRoot_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getUserRoot");
	   private static final QName ns2_getUserRootResponse_TYPE_QNAME = new QName("", "getUserRootResponse");
	   private static final QName ns3_getDocumentDetails_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentDetails");
	   /**
	    * Request serializer field declared among the type names. Its position changes nothing,
	    * because initialize assigns it by name like every other serializer field.
	    */
	   private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer;
	   private static final QName ns2_getDocumentDetailsResponse_TYPE_QNAME = new QName("", "getDocumentDetailsResponse");
	   private static final QName ns3_getDocumentDefaultGroupPermission_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentDefaultGroupPermission");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
	   private static final QName ns2_getDocumentDefaultGroupPermissionResponse_TYPE_QNAME = new QName("", "getDocumentDefaultGroupPermissionResponse");
	   private static final QName ns3_getPathSeparator_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getPathSeparator");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer;
	   private static final QName ns2_getPathSeparatorResponse_TYPE_QNAME = new QName("", "getPathSeparatorResponse");
	   private static final QName ns3_getRoot_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getRoot");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer;
	   private static final QName ns2_getRootResponse_TYPE_QNAME = new QName("", "getRootResponse");
	   private static final QName ns3_getDocumentUploadForm_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentUploadForm");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer;
	   private static final QName ns2_getDocumentUploadFormResponse_TYPE_QNAME = new QName("", "getDocumentUploadFormResponse");
	   private static final QName ns3_setDocumentProperty_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "setDocumentProperty");
	   private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer;
	   private static final QName ns2_setDocumentPropertyResponse_TYPE_QNAME = new QName("", "setDocumentPropertyResponse");
	   private static final QName ns3_findDocuments_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "findDocuments");
	   private CombinedSerializer ns3_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer;
	   private static final QName ns2_findDocumentsResponse_TYPE_QNAME = new QName("", "findDocumentsResponse");
	   /**
	    * Request element name for opcode 24. It is declared here next to its type name rather than
	    * with the earlier request element names, and it is matched in the same two lookups as the
	    * others.
	    */
	   private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlList");
	   private static final QName ns3_getDocumentGroupAccessControlList_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentGroupAccessControlList");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer;
	   private static final QName ns2_getDocumentGroupAccessControlListResponse_TYPE_QNAME = new QName("", "getDocumentGroupAccessControlListResponse");
	   private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");
	   private static final QName ns3_setDocumentGroupPermission_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "setDocumentGroupPermission");
	   private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer;
	   private static final QName ns2_setDocumentGroupPermissionResponse_TYPE_QNAME = new QName("", "setDocumentGroupPermissionResponse");
	   private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadForm");
	   private static final QName ns3_getDocumentDownloadForm_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "getDocumentDownloadForm");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer;
	   private static final QName ns2_getDocumentDownloadFormResponse_TYPE_QNAME = new QName("", "getDocumentDownloadFormResponse");
	   private static final QName ns1_removeDocumentProperty_removeDocumentProperty_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");
	   private static final QName ns3_removeDocumentProperty_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "removeDocumentProperty");
	   private CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer;
	   private static final QName ns2_removeDocumentPropertyResponse_TYPE_QNAME = new QName("", "removeDocumentPropertyResponse");
	   private static final QName ns3_updateFolder_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "updateFolder");
	   private static final QName ns2_updateFolderResponse_TYPE_QNAME = new QName("", "updateFolderResponse");
	   private static final QName ns3_removeDocumentGroupPermission_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/types", "removeDocumentGroupPermission");
	   private static final QName ns2_removeDocumentGroupPermissionResponse_TYPE_QNAME = new QName("", "removeDocumentGroupPermissionResponse");
	   /**
	    * Prefixes and URIs alternate in this array. Indexes 0 and 1 bind ns0 to the exception
	    * namespace, and indexes 2 and 3 bind ns1 to the types namespace. These prefixes do not
	    * follow the ns1_, ns2_ and ns3_ prefixes in the field names: the browser namespace of the
	    * ns1_ fields gets no prefix from this array.
	    */
	   private static final String[] myNamespace_declarations = new String[]{"ns0", "http://soap.jalnorex.com/ndk/api/exception", "ns1", "http://soap.jalnorex.com/ndk/api/types"};
  
  /**
   * Builds the tie against a fresh DocumentManager_SerializerRegistry. Java runs the field
   * initializers, including the fault serializers and methodMap, after super returns and before
   * initialize. So initialize can already cast and set up the fault serializers, while the sixty
   * literal serializer fields are still null until it assigns them. Any exception from the
   * registry or from initialize leaves the constructor, so no partly set-up tie is returned to the
   * caller.
   */
  public DocumentManagerSEI_Tie()
    throws Exception
  {
    super(new DocumentManager_SerializerRegistry().getRegistry());
    // Passes the registry held by the base class in internalTypeMappingRegistry. The literal
    // serializer lookups and the fault serializer setup in initialize both work against that one
    // registry.
    initialize(this.internalTypeMappingRegistry);
  }
  
  //****************************************************************************
  // Invoker method for operation:
  //
  // getDocumentOwner:
  //   - Faults:
  //     com.jalnorex.common.exception.LocalizedException
  //****************************************************************************
  
  private void invoke_getDocumentOwner(StreamingHandlerState state)
    throws Exception
  {
    // Runs when processingHook sees opcode 0. By then readFirstBodyElement has stored the decoded
    // getDocumentOwner request as the request body. The method's only output is the response body
    // it sets: a getDocumentOwnerResponse block on success, or a SOAP Fault block with the failure
    // flag when the target throws LocalizedException or SOAPFaultException. Any other exception
    // leaves through the throws clause unchanged.
    StreamingHandlerState requestState = state;
    
    UserId result = null;
    // The body value is whatever deserialize_getDocumentOwner stored. It is either the finished
    // request struct or a SOAPDeserializationState whose getInstance yields that struct.
    Object obj = requestState.getRequest().getBody().getValue();
    DocumentManagerSEI_getDocumentOwner_RequestStruct request;
    // Both branches end in a cast to the getDocumentOwner request struct, and both run before the
    // try. A body holding another operation's struct therefore raises ClassCastException, which is
    // not turned into a SOAP fault.
    if ((obj instanceof SOAPDeserializationState)) {
      request = (DocumentManagerSEI_getDocumentOwner_RequestStruct)((SOAPDeserializationState)obj).getInstance();
    } else {
      request = (DocumentManagerSEI_getDocumentOwner_RequestStruct)obj;
    }
    try
    {
      // The response struct is created before the target call. If getDocumentOwner throws, the
      // struct is simply dropped and never reaches the response.
      DocumentManagerSEI_getDocumentOwner_ResponseStruct methodResponse = new DocumentManagerSEI_getDocumentOwner_ResponseStruct();
      // Only the document id from the request reaches the target. The UserId it returns is copied
      // into the response struct as is, so a null owner stays null and is left to the response
      // serializer.
      result = ((DocumentManagerSEI)getTarget()).getDocumentOwner(request.getDocumentId_1());
      methodResponse.setResult(result);
      // The block takes the response element name in the browser namespace. The serializer set
      // next was looked up by the response type name. Both belong to getDocumentOwnerResponse, and
      // mixing them with another operation's would make the reply mislabelled.
      SOAPBlockInfo responseBlock = new SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME);
      responseBlock.setValue(methodResponse);
      responseBlock.setSerializer(this.ns2_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer);
      
      // The success path sets only the body and never calls setFailure. The fault branches below
      // are the only places that mark the response as a failure.
      requestState.getResponse().setBody(responseBlock);
    }
    catch (LocalizedException e)
    {
      // The fault string is the literal class name of LocalizedException, not e.getMessage(), and
      // the actor is null. The exception object itself becomes the detail, so that the operation's
      // fault serializer can write its contents.
      SOAPFaultInfo sfi = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      // Uses the operation's own fault serializer, created by its field initializer and given the
      // registry by initialize. The same instance serves every fault this operation raises.
      faultBlock.setSerializer(this.myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer);
      
      requestState.getResponse().setBody(faultBlock);
      // Sets the failure flag after the fault body. Both calls are needed, because the success
      // path sets the body alone and only this flag tells the two outcomes apart.
      requestState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException e)
    {
      // A SOAPFaultException from the target is passed through field by field. Its code, string,
      // actor and detail become the outgoing fault unchanged, so the client can receive a fault
      // code other than the server code used for LocalizedException.
      SOAPFaultInfo sfi = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      // A new SOAPFaultInfoSerializer is built for each such fault rather than kept in a field.
      // Its second argument is true exactly when the exception has no detail. For example, a fault
      // thrown with a null detail gets a serializer created with (false, true).
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
  }
  
  //****************************************************************************
  // Invoker method for operation:
  //
  // getDocumentUserAccessControlList:
  //   - Faults:
  //     com.jalnorex.common.exception.LocalizedException
  //****************************************************************************
  
  private void invoke_getDocumentUserAccessControlList(StreamingHandlerState state)
    throws Exception
  {
    // Opcode 1. Follows the same flow as invoke_getDocumentOwner, except that the target returns
    // an array, which has to be wrapped before it fits the response struct.
    StreamingHandlerState requestState = state;
    
    UserPermission[] result = null;
    Object obj = requestState.getRequest().getBody().getValue();
    DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct request;
    if ((obj instanceof SOAPDeserializationState)) {
      request = (DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct)((SOAPDeserializationState)obj).getInstance();
    } else {
      request = (DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct)obj;
    }
    try
    {
      DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct methodResponse = new DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct();
      // Passes only the document id from the request. The target returns the user permission
      // entries as a plain UserPermission array.
      result = ((DocumentManagerSEI)getTarget()).getDocumentUserAccessControlList(request.getDocumentId_1());
      // The response struct holds a UserPermissionArray, not a UserPermission[], so the raw array
      // is wrapped here. What the wrapper does with a null or empty array is up to its
      // constructor.
      methodResponse.setResult(new UserPermissionArray(result));
      SOAPBlockInfo responseBlock = new SOAPBlockInfo(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME);
      responseBlock.setValue(methodResponse);
      responseBlock.setSerializer(this.ns2_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer);
      
      requestState.getResponse().setBody(responseBlock);
    }
    catch (LocalizedException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      // The fault serializer is chosen only by its field name. Pointing this at another
      // operation's fault serializer would still compile, because every one of them is typed as
      // CombinedSerializer.
      faultBlock.setSerializer(this.myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer);
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
  }
  
  //****************************************************************************
  // Invoker method for operation:
  //
  // getPrivateRoot:
  //   - Faults:
  //     com.jalnorex.common.exception.LocalizedException
  //****************************************************************************
  
  private void invoke_getPrivateRoot(StreamingHandlerState state)
    throws Exception
  {
    // Opcode 2. The request struct is decoded and cast, but getPrivateRoot takes no arguments, so
    // nothing is read from it. The Folder it returns is stored as the response result unchanged.
    StreamingHandlerState requestState = state;
    
    Folder result = null;
    Object obj = requestState.getRequest().getBody().getValue();
    DocumentManagerSEI_getPrivateRoot_RequestStruct request;
    if ((obj instanceof SOAPDeserializationState)) {
      request = (DocumentManagerSEI_getPrivateRoot_RequestStruct)((SOAPDeserializationState)obj).getInstance();
    } else {
      request = (DocumentManagerSEI_getPrivateRoot_RequestStruct)obj;
    }
    try
    {
      DocumentManagerSEI_getPrivateRoot_ResponseStruct methodResponse = new DocumentManagerSEI_getPrivateRoot_ResponseStruct();
      // No request field reaches the target. Likewise, internalGetMethodForOpcode(2) looks up
      // getPrivateRoot with an empty parameter list.
      result = ((DocumentManagerSEI)getTarget()).getPrivateRoot();
      methodResponse.setResult(result);
      SOAPBlockInfo responseBlock = new SOAPBlockInfo(ns1_getPrivateRoot_getPrivateRootResponse_QNAME);
      responseBlock.setValue(methodResponse);
      responseBlock.setSerializer(this.ns2_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer);
      
      requestState.getResponse().setBody(responseBlock);
    }
    catch (LocalizedException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(this.myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer);
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
  }
  
  //****************************************************************************
  // Invoker method for operation:
  //
  // move:
  //   - Faults:
  //     com.jalnorex.common.exception.LocalizedException
  //****************************************************************************
  
  private void invoke_move(StreamingHandlerState state)
    throws Exception
  {
    // Opcode 3. move returns nothing, so the response struct carries no result. The struct is only
    // built after the target call returns, which means a thrown exception leaves no response block
    // behind.
    StreamingHandlerState requestState = state;
    
    Object obj = requestState.getRequest().getBody().getValue();
    DocumentManagerSEI_move_RequestStruct request;
    if ((obj instanceof SOAPDeserializationState)) {
      request = (DocumentManagerSEI_move_RequestStruct)((SOAPDeserializationState)obj).getInstance();
    } else {
      request = (DocumentManagerSEI_move_RequestStruct)obj;
    }
    // The two ids go to move in field order, getDocumentId_1 first and getDocumentId_2 second.
    // Both are DocumentId, so swapping the getters would still compile and would call move with
    // its arguments reversed.
    try
    {
      ((DocumentManagerSEI)getTarget()).move(request.getDocumentId_1(), request.getDocumentId_2());
      
      // Reached only after move has returned normally. An empty response struct under moveResponse
      // is the whole success reply.
      DocumentManagerSEI_move_ResponseStruct methodResponse = new DocumentManagerSEI_move_ResponseStruct();
      SOAPBlockInfo responseBlock = new SOAPBlockInfo(ns1_move_moveResponse_QNAME);
      responseBlock.setValue(methodResponse);
      responseBlock.setSerializer(this.ns2_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer);
      
      requestState.getResponse().setBody(responseBlock);
    }
    catch (LocalizedException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(this.myDocumentManagerSEI_move_Fault_SOAPSerializer);
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
  }
  
  //****************************************************************************
  // Invoker method for operation:
  //
  // removeDocumentUserPermission:
  //   - Faults:
  //     com.jalnorex.common.exception.LocalizedException
  //****************************************************************************
  
  private void invoke_removeDocumentUserPermission(StreamingHandlerState state)
    throws Exception
  {
    // Opcode 4. A void operation with two arguments of different types: a DocumentId from field _1
    // and a UserId from field _2. The empty response is built after the target returns.
    StreamingHandlerState requestState = state;
    
    Object obj = requestState.getRequest().getBody().getValue();
    DocumentManagerSEI_removeDocumentUserPermission_RequestStruct request;
    if ((obj instanceof SOAPDeserializationState)) {
      request = (DocumentManagerSEI_removeDocumentUserPermission_RequestStruct)((SOAPDeserializationState)obj).getInstance();
    } else {
      request = (DocumentManagerSEI_removeDocumentUserPermission_RequestStruct)obj;
    }
    try
    {
      ((DocumentManagerSEI)getTarget()).removeDocumentUserPermission(request.getDocumentId_1(), request.getUserId_2());
      
      DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct methodResponse = new DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct();
      SOAPBlockInfo responseBlock = new SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME);
      responseBlock.setValue(methodResponse);
      responseBlock.setSerializer(this.ns2_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer);
      
      requestState.getResponse().setBody(responseBlock);
    }
    catch (LocalizedException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      // A LocalizedException here is written with the removeDocumentUserPermission fault
      // serializer, one of the twenty-nine built by field initializers.
      faultBlock.setSerializer(this.myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer);
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
  }
  
  //****************************************************************************
  // Invoker method for operation:
  //
  // remove:
  //   - Faults:
  //     com.jalnorex.common.exception.LocalizedException
  //****************************************************************************
  
  private void invoke_remove(StreamingHandlerState state)
    throws Exception
  {
    // Opcode 5. The target's boolean answer is copied into the response struct. The local starts
    // as false, but it is only read after the target has returned, so that starting value never
    // reaches a client.
    StreamingHandlerState requestState = state;
    
    boolean result = false;
    Object obj = requestState.getRequest().getBody().getValue();
    DocumentManagerSEI_remove_RequestStruct request;
    if ((obj instanceof SOAPDeserializationState)) {
      request = (DocumentManagerSEI_remove_RequestStruct)((SOAPDeserializationState)obj).getInstance();
    } else {
      request = (DocumentManagerSEI_remove_RequestStruct)obj;
    }
    try
    {
      DocumentManagerSEI_remove_ResponseStruct methodResponse = new DocumentManagerSEI_remove_ResponseStruct();
      // Worked case: if remove returns true, result becomes true and setResult(true) puts it on
      // the response. If remove throws instead, setResult is never reached and the catch below
      // builds a fault.
      result = ((DocumentManagerSEI)getTarget()).remove(request.getDocumentId_1());
      methodResponse.setResult(result);
      SOAPBlockInfo responseBlock = new SOAPBlockInfo(ns1_remove_removeResponse_QNAME);
      responseBlock.setValue(methodResponse);
      responseBlock.setSerializer(this.ns2_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer);
      
      requestState.getResponse().setBody(responseBlock);
    }
    catch (LocalizedException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(this.myDocumentManagerSEI_remove_Fault_SOAPSerializer);
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
  }
  
  //****************************************************************************
  // Invoker method for operation:
  //
  // getFolderDetails:
  //   - Faults:
  //     com.jalnorex.common.exception.LocalizedException
  //****************************************************************************
  
  private void invoke_getFolderDetails(StreamingHandlerState state)
    throws Exception
  {
    // Opcode 6. Three request fields map by position to the target: getDocumentId_1, then
    // isBoolean_2 and isBoolean_3 as the two primitive flags that internalGetMethodForOpcode(6)
    // lists as Boolean.TYPE.
    StreamingHandlerState requestState = state;
    
    Folder result = null;
    Object obj = requestState.getRequest().getBody().getValue();
    DocumentManagerSEI_getFolderDetails_RequestStruct request;
    if ((obj instanceof SOAPDeserializationState)) {
      request = (DocumentManagerSEI_getFolderDetails_RequestStruct)((SOAPDeserializationState)obj).getInstance();
    } else {
      request = (DocumentManagerSEI_getFolderDetails_RequestStruct)obj;
    }
    try
    {
      DocumentManagerSEI_getFolderDetails_ResponseStruct methodResponse = new DocumentManagerSEI_getFolderDetails_ResponseStruct();
      // The two flags share a type, so only the field numbers keep their order: isBoolean_2 is the
      // second argument and isBoolean_3 the third. A request with the second flag true and the
      // third false calls getFolderDetails(id, true, false).
      result = ((DocumentManagerSEI)getTarget()).getFolderDetails(request.getDocumentId_1(), request.isBoolean_2(), request.isBoolean_3());
      methodResponse.setResult(result);
      SOAPBlockInfo responseBlock = new SOAPBlockInfo(ns1_getFolderDetails_getFolderDetailsResponse_QNAME);
      responseBlock.setValue(methodResponse);
      responseBlock.setSerializer(this.ns2_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer);
      
      requestState.getResponse().setBody(responseBlock);
    }
    catch (LocalizedException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(this.myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer);
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
    catch (SOAPFaultException e)
    {
      SOAPFaultInfo sfi = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
      SOAPBlockInfo faultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
      faultBlock.setValue(sfi);
      faultBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
      
      requestState.getResponse().setBody(faultBlock);
      requestState.getResponse().setFailure(true);
    }
  }

    /**
     * Opcode 7. Same flow as the earlier invoke methods under other local names. The Folder from
     * getFolder_1 is passed to createFolder, no value is taken from the call, and an empty
     * response struct is built after it returns.
     */
    private void invoke_createFolder(StreamingHandlerState context) throws Exception {
        DocumentManagerSEI_createFolder_RequestStruct documentManagerSEI_createFolder_RequestStruct = null;
        // Starts as null and is only assigned once createFolder has returned, so neither fault
        // path ever touches it.
        DocumentManagerSEI_createFolder_ResponseStruct documentManagerSEI_createFolder_ResponseStruct = null;
        Object bodyObj = context.getRequest().getBody().getValue();
        if (bodyObj instanceof SOAPDeserializationState) {
            documentManagerSEI_createFolder_RequestStruct = (DocumentManagerSEI_createFolder_RequestStruct) ((SOAPDeserializationState) bodyObj).getInstance();
        } else {
            documentManagerSEI_createFolder_RequestStruct = (DocumentManagerSEI_createFolder_RequestStruct) bodyObj;
        }

        try {
            ((DocumentManagerSEI) getTarget()).createFolder(documentManagerSEI_createFolder_RequestStruct.getFolder_1());
            documentManagerSEI_createFolder_ResponseStruct = new DocumentManagerSEI_createFolder_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_createFolder_createFolderResponse_QNAME);
            bodyBlock.setValue(documentManagerSEI_createFolder_ResponseStruct);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer);
            // The createFolderResponse block becomes the response body only here, at the very end
            // of the success path.
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_createFolder_Fault_SOAPSerializer);
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        } catch (javax.xml.rpc.soap.SOAPFaultException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 8. The document id and the UserPermission travel as fields _1 and _2 of the request
     * struct. The operation is void, so the reply is an empty setDocumentUserPermissionResponse.
     */
    private void invoke_setDocumentUserPermission(StreamingHandlerState context) throws Exception {
        DocumentManagerSEI_setDocumentUserPermission_RequestStruct documentManagerSEI_setDocumentUserPermission_RequestStruct = null;
        DocumentManagerSEI_setDocumentUserPermission_ResponseStruct documentManagerSEI_setDocumentUserPermission_ResponseStruct = null;
        Object bodyObj = context.getRequest().getBody().getValue();
        if (bodyObj instanceof SOAPDeserializationState) {
            documentManagerSEI_setDocumentUserPermission_RequestStruct = (DocumentManagerSEI_setDocumentUserPermission_RequestStruct) ((SOAPDeserializationState) bodyObj).getInstance();
        } else {
            documentManagerSEI_setDocumentUserPermission_RequestStruct = (DocumentManagerSEI_setDocumentUserPermission_RequestStruct) bodyObj;
        }

        // The target call is the first statement in the try, so a LocalizedException skips
        // building the empty response entirely and goes straight to the fault branch.
        try {
            ((DocumentManagerSEI) getTarget()).setDocumentUserPermission(documentManagerSEI_setDocumentUserPermission_RequestStruct.getDocumentId_1(), documentManagerSEI_setDocumentUserPermission_RequestStruct.getUserPermission_2());
            documentManagerSEI_setDocumentUserPermission_ResponseStruct = new DocumentManagerSEI_setDocumentUserPermission_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME);
            bodyBlock.setValue(documentManagerSEI_setDocumentUserPermission_ResponseStruct);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer);
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        } catch (javax.xml.rpc.soap.SOAPFaultException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 9. Returns the entries under the given document id: the Document[] from the target is
     * wrapped in a DocumentArray before it is set as the result.
     */
    private void invoke_getFolderContents(StreamingHandlerState context) throws Exception {
        DocumentManagerSEI_getFolderContents_RequestStruct documentManagerSEI_getFolderContents_RequestStruct = null;
        DocumentManagerSEI_getFolderContents_ResponseStruct documentManagerSEI_getFolderContents_ResponseStruct = null;
        Object bodyObj = context.getRequest().getBody().getValue();
        if (bodyObj instanceof SOAPDeserializationState) {
            documentManagerSEI_getFolderContents_RequestStruct = (DocumentManagerSEI_getFolderContents_RequestStruct) ((SOAPDeserializationState) bodyObj).getInstance();
        } else {
            documentManagerSEI_getFolderContents_RequestStruct = (DocumentManagerSEI_getFolderContents_RequestStruct) bodyObj;
        }

        try {
            documentManagerSEI_getFolderContents_ResponseStruct = new DocumentManagerSEI_getFolderContents_ResponseStruct();
            Document[] result = ((DocumentManagerSEI) getTarget()).getFolderContents(documentManagerSEI_getFolderContents_RequestStruct.getDocumentId_1());
            // The wrap is needed because the response struct's result is typed as DocumentArray.
            // findDocuments wraps its Document[] in the same way.
            documentManagerSEI_getFolderContents_ResponseStruct.setResult(new DocumentArray(result));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getFolderContents_getFolderContentsResponse_QNAME);
            bodyBlock.setValue(documentManagerSEI_getFolderContents_ResponseStruct);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer);
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        } catch (javax.xml.rpc.soap.SOAPFaultException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 10. Passes the Document from getDocument_1 together with the flags isBoolean_2 and
     * isBoolean_3, in that order. Whatever updateDocument returns is stored straight into the
     * response struct within one expression.
     */
    private void invoke_updateDocument(StreamingHandlerState context) throws Exception {
        DocumentManagerSEI_updateDocument_RequestStruct documentManagerSEI_updateDocument_RequestStruct = null;
        DocumentManagerSEI_updateDocument_ResponseStruct documentManagerSEI_updateDocument_ResponseStruct = null;
        Object bodyObj = context.getRequest().getBody().getValue();
        if (bodyObj instanceof SOAPDeserializationState) {
            documentManagerSEI_updateDocument_RequestStruct = (DocumentManagerSEI_updateDocument_RequestStruct) ((SOAPDeserializationState) bodyObj).getInstance();
        } else {
            documentManagerSEI_updateDocument_RequestStruct = (DocumentManagerSEI_updateDocument_RequestStruct) bodyObj;
        }

        try {
            documentManagerSEI_updateDocument_ResponseStruct = new DocumentManagerSEI_updateDocument_ResponseStruct();
            // Because the target call is nested inside setResult, the response struct exists
            // before the call. If updateDocument throws, setResult is not reached and the struct
            // is dropped.
            documentManagerSEI_updateDocument_ResponseStruct.setResult(((DocumentManagerSEI) getTarget()).updateDocument(documentManagerSEI_updateDocument_RequestStruct.getDocument_1(), documentManagerSEI_updateDocument_RequestStruct.isBoolean_2(), documentManagerSEI_updateDocument_RequestStruct.isBoolean_3()));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_updateDocument_updateDocumentResponse_QNAME);
            bodyBlock.setValue(documentManagerSEI_updateDocument_ResponseStruct);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer);
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        } catch (javax.xml.rpc.soap.SOAPFaultException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 11. The write side of invoke_getDocumentOwner: the DocumentId from field _1 and the
     * UserId from field _2 go to setDocumentOwner. The empty response only confirms that the call
     * completed.
     */
    private void invoke_setDocumentOwner(StreamingHandlerState context) throws Exception {
        DocumentManagerSEI_setDocumentOwner_RequestStruct documentManagerSEI_setDocumentOwner_RequestStruct = null;
        DocumentManagerSEI_setDocumentOwner_ResponseStruct documentManagerSEI_setDocumentOwner_ResponseStruct = null;
        Object bodyObj = context.getRequest().getBody().getValue();
        if (bodyObj instanceof SOAPDeserializationState) {
            documentManagerSEI_setDocumentOwner_RequestStruct = (DocumentManagerSEI_setDocumentOwner_RequestStruct) ((SOAPDeserializationState) bodyObj).getInstance();
        } else {
            documentManagerSEI_setDocumentOwner_RequestStruct = (DocumentManagerSEI_setDocumentOwner_RequestStruct) bodyObj;
        }

        try {
            ((DocumentManagerSEI) getTarget()).setDocumentOwner(documentManagerSEI_setDocumentOwner_RequestStruct.getDocumentId_1(), documentManagerSEI_setDocumentOwner_RequestStruct.getUserId_2());
            documentManagerSEI_setDocumentOwner_ResponseStruct = new DocumentManagerSEI_setDocumentOwner_ResponseStruct();
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME);
            bodyBlock.setValue(documentManagerSEI_setDocumentOwner_ResponseStruct);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer);
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        } catch (javax.xml.rpc.soap.SOAPFaultException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 12. Like invoke_getPrivateRoot but written in the second style: the result of the
     * no-argument target call goes directly into setResult of the response struct.
     */
    private void invoke_getPublicRoot(StreamingHandlerState context) throws Exception {
        DocumentManagerSEI_getPublicRoot_RequestStruct documentManagerSEI_getPublicRoot_RequestStruct = null;
        DocumentManagerSEI_getPublicRoot_ResponseStruct documentManagerSEI_getPublicRoot_ResponseStruct = null;
        Object bodyObj = context.getRequest().getBody().getValue();
        // The request carries no parameters; the cast only checks the body type.
        if (bodyObj instanceof SOAPDeserializationState) {
            documentManagerSEI_getPublicRoot_RequestStruct = (DocumentManagerSEI_getPublicRoot_RequestStruct) ((SOAPDeserializationState) bodyObj).getInstance();
        } else {
            documentManagerSEI_getPublicRoot_RequestStruct = (DocumentManagerSEI_getPublicRoot_RequestStruct) bodyObj;
        }

        try {
            documentManagerSEI_getPublicRoot_ResponseStruct = new DocumentManagerSEI_getPublicRoot_ResponseStruct();
            documentManagerSEI_getPublicRoot_ResponseStruct.setResult(((DocumentManagerSEI) getTarget()).getPublicRoot());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getPublicRoot_getPublicRootResponse_QNAME);
            bodyBlock.setValue(documentManagerSEI_getPublicRoot_ResponseStruct);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer);
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        } catch (javax.xml.rpc.soap.SOAPFaultException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 13. The request supplies only the document id. The DocumentProperty[] from the target
     * is wrapped in a DocumentPropertyArray, the type the response struct holds.
     */
    private void invoke_getDocumentProperties(StreamingHandlerState context) throws Exception {
        DocumentManagerSEI_getDocumentProperties_RequestStruct documentManagerSEI_getDocumentProperties_RequestStruct = null;
        DocumentManagerSEI_getDocumentProperties_ResponseStruct documentManagerSEI_getDocumentProperties_ResponseStruct = null;
        Object bodyObj = context.getRequest().getBody().getValue();
        if (bodyObj instanceof SOAPDeserializationState) {
            documentManagerSEI_getDocumentProperties_RequestStruct = (DocumentManagerSEI_getDocumentProperties_RequestStruct) ((SOAPDeserializationState) bodyObj).getInstance();
        } else {
            documentManagerSEI_getDocumentProperties_RequestStruct = (DocumentManagerSEI_getDocumentProperties_RequestStruct) bodyObj;
        }

        try {
            documentManagerSEI_getDocumentProperties_ResponseStruct = new DocumentManagerSEI_getDocumentProperties_ResponseStruct();
            DocumentProperty[] result = ((DocumentManagerSEI) getTarget()).getDocumentProperties(documentManagerSEI_getDocumentProperties_RequestStruct.getDocumentId_1());
            documentManagerSEI_getDocumentProperties_ResponseStruct.setResult(new DocumentPropertyArray(result));
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME);
            bodyBlock.setValue(documentManagerSEI_getDocumentProperties_ResponseStruct);
            bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer);
            context.getResponse().setBody(bodyBlock);
        } catch (LocalizedException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, e);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer);
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        } catch (javax.xml.rpc.soap.SOAPFaultException e) {
            SOAPFaultInfo faultInfo = new SOAPFaultInfo(e.getFaultCode(), e.getFaultString(), e.getFaultActor(), e.getDetail());
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            bodyBlock.setValue(faultInfo);
            bodyBlock.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
            context.getResponse().setBody(bodyBlock);
            context.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 14, the only operation in this class whose argument is an array. The request holds a
     * DocumentId array wrapper, which is unwrapped with toArray before the call. The DocumentId[]
     * that comes back is wrapped again in a DocumentIdArray for the response.
     */
    private void invoke_removeDocuments(StreamingHandlerState sstate) throws Exception {
        Object sobject = null;
        Object obj = sstate.getRequest().getBody().getValue();
        DocumentManagerSEI_removeDocuments_RequestStruct inputs;
        if (obj instanceof SOAPDeserializationState) {
            inputs = (DocumentManagerSEI_removeDocuments_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } 
        else {
            inputs = (DocumentManagerSEI_removeDocuments_RequestStruct)obj;
        }
        try {
            DocumentManagerSEI_removeDocuments_ResponseStruct result = new DocumentManagerSEI_removeDocuments_ResponseStruct();
            // toArray turns the request's wrapper into the DocumentId[] that
            // internalGetMethodForOpcode(14) lists as the parameter type. If
            // getArrayOfDocumentId_1 returns null, the toArray call throws NullPointerException,
            // which neither catch below handles.
            DocumentId[] returnValue_ = ((DocumentManagerSEI)getTarget()).removeDocuments(inputs.getArrayOfDocumentId_1().toArray());

            // The returned ids are wrapped in DocumentIdArray, the type the response struct's
            // result holds, before the reply block is built.
            result.setResult(new DocumentIdArray(returnValue_));
            SOAPBlockInfo sinfo = new SOAPBlockInfo(ns1_removeDocuments_removeDocumentsResponse_QNAME);
            sinfo.setValue(result);
            sinfo.setSerializer(ns2_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer);
            sstate.getResponse().setBody(sinfo);
        }
        catch (LocalizedException _exp) {
            // The fault string is the same class-name literal in every operation, so it does not
            // say which operation failed. Only the request the client sent tells it that.
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        SOAPConstants.FAULT_CODE_SERVER,
                        "com.jalnorex.common.exception.LocalizedException",
                        null,
                        _exp);
            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer);
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
        catch (SOAPFaultException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        _exp.getFaultCode(),
                        _exp.getFaultString(),
                        _exp.getFaultActor(),
                        _exp.getDetail());
            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(new SOAPFaultInfoSerializer(false, (_exp.getDetail() == null)));
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 15. A void setter taking the document id and a GroupPermission from fields _1 and _2.
     * Its reflective signature, (DocumentId, GroupPermission), is the same as
     * setDocumentGroupPermission at opcode 25, so only the method name tells the two lookups
     * apart.
     */
    private void invoke_setDocumentDefaultGroupPermission(StreamingHandlerState sstate) throws Exception {
        Object sobject = null;
        Object obj = sstate.getRequest().getBody().getValue();
        DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct inputs;
        if (obj instanceof SOAPDeserializationState) {
            // The if branch uses braces but the else does not. Each branch is a single assignment,
            // so inputs is assigned on both paths before the try.
            inputs = (DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct) 
                ((SOAPDeserializationState)obj).getInstance();
        } 
        else
            inputs = 
                (DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct)obj;

        try {
            ((DocumentManagerSEI)getTarget()).setDocumentDefaultGroupPermission(
                inputs.getDocumentId_1(), inputs.getGroupPermission_2());

            // Built only after the target call returns. The struct has no result to set, because
            // the operation is void.
            DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct result =
                new DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct();

            SOAPBlockInfo sinfo =
                new SOAPBlockInfo(
                    ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME);

            sinfo.setValue(result);
            sinfo.setSerializer(
                ns2_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer);

            sstate.getResponse().setBody(sinfo);
        }
        catch (LocalizedException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        SOAPConstants.FAULT_CODE_SERVER,
                        "com.jalnorex.common.exception.LocalizedException",
                        null,
                        _exp);

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(
                myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer);

            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
        catch (SOAPFaultException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        _exp.getFaultCode(),
                        _exp.getFaultString(),
                        _exp.getFaultActor(),
                        _exp.getDetail());

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(new SOAPFaultInfoSerializer(false, (_exp.getDetail() == null)));
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 16. Takes a UserId rather than a DocumentId: getUserId_1 is the only argument, and
     * the target's result goes straight into the response struct.
     */
    private void invoke_getUserRoot(StreamingHandlerState sstate) throws Exception {
        Object sobject = null;
        Object obj = sstate.getRequest().getBody().getValue();

        DocumentManagerSEI_getUserRoot_RequestStruct inputs;

        if (obj instanceof SOAPDeserializationState) {
            inputs = (DocumentManagerSEI_getUserRoot_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } 
        else {
            inputs = (DocumentManagerSEI_getUserRoot_RequestStruct)obj;
        }

        try {
            DocumentManagerSEI_getUserRoot_ResponseStruct result = new DocumentManagerSEI_getUserRoot_ResponseStruct();

            // The single expression means a LocalizedException from getUserRoot leaves the already
            // created response struct unused and jumps to the fault branch.
            result.setResult(((DocumentManagerSEI)getTarget()).getUserRoot(inputs.getUserId_1()));

            SOAPBlockInfo sinfo = new SOAPBlockInfo(ns1_getUserRoot_getUserRootResponse_QNAME);

            sinfo.setValue(result);
            sinfo.setSerializer(ns2_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer);

            sstate.getResponse().setBody(sinfo);
        }
        catch (LocalizedException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        SOAPConstants.FAULT_CODE_SERVER,
                        "com.jalnorex.common.exception.LocalizedException",
                        null,
                        _exp);

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

            sinfo.setValue(fault);
            sinfo.setSerializer(myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer);

            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
        catch (SOAPFaultException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        _exp.getFaultCode(),
                        _exp.getFaultString(),
                        _exp.getFaultActor(),
                        _exp.getDetail());

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(new SOAPFaultInfoSerializer(false, (_exp.getDetail() == null)));
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 17. Same argument shape as getFolderDetails: a DocumentId and the two boolean flags
     * from isBoolean_2 and isBoolean_3. The result is set directly on the response struct.
     */
    private void invoke_getDocumentDetails(StreamingHandlerState sstate) throws Exception {
        Object sobject = null;
        Object obj = sstate.getRequest().getBody().getValue();

        DocumentManagerSEI_getDocumentDetails_RequestStruct inputs;

        if (obj instanceof SOAPDeserializationState) {
            inputs = 
                (DocumentManagerSEI_getDocumentDetails_RequestStruct)((SOAPDeserializationState)obj).getInstance();
        } 
        else {
            inputs = (DocumentManagerSEI_getDocumentDetails_RequestStruct)obj;
        }

        try {
            DocumentManagerSEI_getDocumentDetails_ResponseStruct result = new DocumentManagerSEI_getDocumentDetails_ResponseStruct();

            // The flags keep their field order in the call, second then third. The reflective
            // signature for opcode 17 is (DocumentId, boolean, boolean), which matches this order.
            result.setResult(((DocumentManagerSEI)getTarget()).getDocumentDetails(
                inputs.getDocumentId_1(), inputs.isBoolean_2(), inputs.isBoolean_3()));

            SOAPBlockInfo sinfo = 
                new SOAPBlockInfo(ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME);

            sinfo.setValue(result);
            sinfo.setSerializer(
                ns2_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer
            );

            sstate.getResponse().setBody(sinfo);
        }
        catch (LocalizedException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        SOAPConstants.FAULT_CODE_SERVER,
                        "com.jalnorex.common.exception.LocalizedException",
                        null,
                        _exp);

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(
                    myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer);

            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
        catch (SOAPFaultException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        _exp.getFaultCode(),
                        _exp.getFaultString(),
                        _exp.getFaultActor(),
                        _exp.getDetail());

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(new SOAPFaultInfoSerializer(false, (_exp.getDetail() == null)));
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 18. The read counterpart of opcode 15: one DocumentId goes in, and the target's
     * result is set on the response struct. A LocalizedException is written with this operation's
     * own fault serializer.
     */
    private void invoke_getDocumentDefaultGroupPermission(StreamingHandlerState sstate) throws Exception {
        Object sobject = null;
        Object obj = sstate.getRequest().getBody().getValue();
        DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct inputs;

        if (obj instanceof SOAPDeserializationState) {
            inputs = (DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } 
        else
            inputs = (DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct)obj;

        try {
            DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct result =
                new DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct();

            result.setResult(((DocumentManagerSEI)getTarget()).getDocumentDefaultGroupPermission(
                inputs.getDocumentId_1()));

            SOAPBlockInfo sinfo =
                new SOAPBlockInfo(
                    ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME);

            sinfo.setValue(result);
            sinfo.setSerializer(
                ns2_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer);

            sstate.getResponse().setBody(sinfo);
        }
        catch (LocalizedException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                    SOAPConstants.FAULT_CODE_SERVER,
                    "com.jalnorex.common.exception.LocalizedException",
                    null,
                    _exp);

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

            sinfo.setValue(fault);
            sinfo.setSerializer(
                myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer);

            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
        catch (SOAPFaultException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                    _exp.getFaultCode(),
                    _exp.getFaultString(),
                    _exp.getFaultActor(),
                    _exp.getDetail());

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(new SOAPFaultInfoSerializer(false, (_exp.getDetail() == null)));
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 19. Unlike the other twenty-nine invoke methods, it has no LocalizedException branch.
     * Only a SOAPFaultException becomes a fault; any other exception from getPathSeparator leaves
     * the method through its throws clause.
     */
    private void invoke_getPathSeparator(StreamingHandlerState sstate) throws Exception {
        Object sobject = null;
        Object obj = sstate.getRequest().getBody().getValue();
        DocumentManagerSEI_getPathSeparator_RequestStruct inputs;
        if (obj instanceof SOAPDeserializationState) {
            inputs = (DocumentManagerSEI_getPathSeparator_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } 
        else
            inputs = (DocumentManagerSEI_getPathSeparator_RequestStruct)obj;

        // The target takes no arguments. The request struct is cast above only so that a body of
        // the wrong type fails before this point.
        try {
            DocumentManagerSEI_getPathSeparator_ResponseStruct result = 
                new DocumentManagerSEI_getPathSeparator_ResponseStruct();

            result.setResult(((DocumentManagerSEI)getTarget()).getPathSeparator());

            SOAPBlockInfo sinfo =
                new SOAPBlockInfo(ns1_getPathSeparator_getPathSeparatorResponse_QNAME);

            sinfo.setValue(result);
            sinfo.setSerializer(
                ns2_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer);
            sstate.getResponse().setBody(sinfo);
        }
        catch (SOAPFaultException _exp) {
            // There is no fault serializer field for this operation, so this path, like the
            // SOAPFaultException path of every operation, uses a SOAPFaultInfoSerializer built at
            // the moment of the fault.
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                    _exp.getFaultCode(),
                    _exp.getFaultString(),
                    _exp.getFaultActor(),
                    _exp.getDetail());

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(new SOAPFaultInfoSerializer(false, (_exp.getDetail() == null)));
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 20. A no-argument root lookup like getPrivateRoot and getPublicRoot. Unlike
     * getPathSeparator, it keeps the LocalizedException branch with its own fault serializer.
     */
    private void invoke_getRoot(StreamingHandlerState sstate) throws Exception {
        Object sobject = null;
        Object obj = sstate.getRequest().getBody().getValue();
        DocumentManagerSEI_getRoot_RequestStruct inputs;

        if (obj instanceof SOAPDeserializationState) {
            inputs = (DocumentManagerSEI_getRoot_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } 
        else
            inputs = (DocumentManagerSEI_getRoot_RequestStruct)obj;

        try {
            DocumentManagerSEI_getRoot_ResponseStruct result = 
                new DocumentManagerSEI_getRoot_ResponseStruct();

            // No request field is passed. The target's result is set on the response struct in the
            // same statement as the call.
            result.setResult(((DocumentManagerSEI)getTarget()).getRoot());

            SOAPBlockInfo sinfo = new SOAPBlockInfo(ns1_getRoot_getRootResponse_QNAME);
            sinfo.setValue(result);
            sinfo.setSerializer(
                ns2_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer);
            sstate.getResponse().setBody(sinfo);
        }
        catch (LocalizedException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                    SOAPConstants.FAULT_CODE_SERVER,
                    "com.jalnorex.common.exception.LocalizedException",
                    null,
                    _exp);

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(myDocumentManagerSEI_getRoot_Fault_SOAPSerializer);
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
        catch (SOAPFaultException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                    _exp.getFaultCode(),
                    _exp.getFaultString(),
                    _exp.getFaultActor(),
                    _exp.getDetail());
            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(new SOAPFaultInfoSerializer(false, (_exp.getDetail() == null)));
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
    }

	/**
	 * Opcode 21. Takes no arguments; the target's result goes into the response struct in one
	 * statement. The if/else without braces around the cast assigns param on both paths before the
	 * try.
	 */
	private void invoke_getDocumentUploadForm(StreamingHandlerState context) throws Exception {
		DocumentManagerSEI_getDocumentUploadForm_RequestStruct param = null;
		Object tempObj = context.getRequest().getBody().getValue();
		if (tempObj instanceof SOAPDeserializationState)
			param = (DocumentManagerSEI_getDocumentUploadForm_RequestStruct) ((SOAPDeserializationState) tempObj).getInstance();
		else
			param = (DocumentManagerSEI_getDocumentUploadForm_RequestStruct) tempObj;

		try {
			DocumentManagerSEI_getDocumentUploadForm_ResponseStruct result = new DocumentManagerSEI_getDocumentUploadForm_ResponseStruct();
			// If getDocumentUploadForm throws, the response struct made on the line above is
			// discarded and no success block is built.
			result.setResult(((DocumentManagerSEI) getTarget()).getDocumentUploadForm());

			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME);
			bodyBlock.setValue(result);
			bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (LocalizedException fault) {
			// Builds the same server fault as the other operations: the server fault code, the
			// class-name literal as the fault string, no actor, and the exception as the detail.
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,"com.jalnorex.common.exception.LocalizedException",null,fault);
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer);
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		}
	}

	/**
	 * Opcode 22. Writes the DocumentProperty from field _2 onto the document given by field _1,
	 * and the reply carries no result. Compare removeDocumentProperty at opcode 27, which passes a
	 * String as its second argument instead.
	 */
	private void invoke_setDocumentProperty(StreamingHandlerState context) throws Exception {
		DocumentManagerSEI_setDocumentProperty_RequestStruct param = null;
		Object tempObj = context.getRequest().getBody().getValue();
		if (tempObj instanceof SOAPDeserializationState)
			param = (DocumentManagerSEI_setDocumentProperty_RequestStruct) ((SOAPDeserializationState) tempObj).getInstance();
		else
			param = (DocumentManagerSEI_setDocumentProperty_RequestStruct) tempObj;

		try {
			((DocumentManagerSEI) getTarget()).setDocumentProperty(param.getDocumentId_1(), param.getDocumentProperty_2());
			// Created only after setDocumentProperty returns. The empty struct is the whole
			// success reply.
			DocumentManagerSEI_setDocumentProperty_ResponseStruct result = new DocumentManagerSEI_setDocumentProperty_ResponseStruct();

			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME);
			bodyBlock.setValue(result);
			bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (LocalizedException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,"com.jalnorex.common.exception.LocalizedException",null,fault);
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer);
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		}
	}

	/**
	 * Opcode 23, the widest call. Five request fields map in order to a DocumentSearchCriteria, a
	 * DocumentId and three boolean flags, matching the five-entry parameter list in
	 * internalGetMethodForOpcode(23).
	 */
	private void invoke_findDocuments(StreamingHandlerState context) throws Exception {
		DocumentManagerSEI_findDocuments_RequestStruct param = null;
		Object tempObj = context.getRequest().getBody().getValue();
		if (tempObj instanceof SOAPDeserializationState)
			param = (DocumentManagerSEI_findDocuments_RequestStruct) ((SOAPDeserializationState) tempObj).getInstance();
		else
			param = (DocumentManagerSEI_findDocuments_RequestStruct) tempObj;

		try {
			DocumentManagerSEI_findDocuments_ResponseStruct result = new DocumentManagerSEI_findDocuments_ResponseStruct();
			// Field numbers give the argument order: criteria _1, document id _2, then
			// isBoolean_3, isBoolean_4 and isBoolean_5. With criteria c, id d and flags true,
			// false, true, the call is findDocuments(c, d, true, false, true).
			Document[] item_1 = ((DocumentManagerSEI) getTarget()).findDocuments(param.getDocumentSearchCriteria_1(), param.getDocumentId_2(), param.isBoolean_3(), param.isBoolean_4(), param.isBoolean_5());
			// Wrapped in DocumentArray, as the getFolderContents result is, because that is the
			// type the response struct holds.
			result.setResult(new DocumentArray(item_1));

			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findDocuments_findDocumentsResponse_QNAME);
			bodyBlock.setValue(result);
			bodyBlock.setSerializer(ns2_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (LocalizedException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,"com.jalnorex.common.exception.LocalizedException",null,fault);
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer);
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		}
	}

	/**
	 * Opcode 24. The group counterpart of opcode 1: the GroupPermission[] returned for the
	 * document is wrapped in a GroupPermissionArray for the response struct.
	 */
	private void invoke_getDocumentGroupAccessControlList(StreamingHandlerState context) throws Exception {
		DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct param = null;
		Object tempObj = context.getRequest().getBody().getValue();
		if (tempObj instanceof SOAPDeserializationState)
			param = (DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct) ((SOAPDeserializationState) tempObj).getInstance();
		else
			param = (DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct) tempObj;

		try {
			DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct result = new DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct();
			GroupPermission[] item_1 = ((DocumentManagerSEI) getTarget()).getDocumentGroupAccessControlList(param.getDocumentId_1());
			// Without this wrap the array could not be set, because the response struct's result
			// is typed as GroupPermissionArray rather than as the raw array.
			result.setResult(new GroupPermissionArray(item_1));

			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME);
			bodyBlock.setValue(result);
			bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (LocalizedException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,"com.jalnorex.common.exception.LocalizedException",null,fault);
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer);
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		}
	}

	/**
	 * Opcode 25. A void operation: it passes the DocumentId and GroupPermission from fields _1 and
	 * _2, then replies with an empty response struct built after the call.
	 */
	private void invoke_setDocumentGroupPermission(StreamingHandlerState context) throws Exception {
		DocumentManagerSEI_setDocumentGroupPermission_RequestStruct param = null;
		Object tempObj = context.getRequest().getBody().getValue();
		if (tempObj instanceof SOAPDeserializationState)
			param = (DocumentManagerSEI_setDocumentGroupPermission_RequestStruct) ((SOAPDeserializationState) tempObj).getInstance();
		else
			param = (DocumentManagerSEI_setDocumentGroupPermission_RequestStruct) tempObj;

		try {
			((DocumentManagerSEI) getTarget()).setDocumentGroupPermission(param.getDocumentId_1(), param.getGroupPermission_2());
			// Reached only when setDocumentGroupPermission has returned. A LocalizedException
			// skips this line and takes the fault branch.
			DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct result = new DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct();

			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME);
			bodyBlock.setValue(result);
			bodyBlock.setSerializer(ns2_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (LocalizedException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,"com.jalnorex.common.exception.LocalizedException",null,fault);
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer);
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		}
	}

	/**
	 * Opcode 26. Takes the DocumentId from field _1, and the target's result for that id is set as
	 * the response result in one statement.
	 */
	private void invoke_getDocumentDownloadForm(StreamingHandlerState context) throws Exception {
		DocumentManagerSEI_getDocumentDownloadForm_RequestStruct param = null;
		Object tempObj = context.getRequest().getBody().getValue();
		if (tempObj instanceof SOAPDeserializationState)
			param = (DocumentManagerSEI_getDocumentDownloadForm_RequestStruct) ((SOAPDeserializationState) tempObj).getInstance();
		else
			param = (DocumentManagerSEI_getDocumentDownloadForm_RequestStruct) tempObj;

		try {
			DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct result = new DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct();
			// The response struct already exists when the target runs. If the call throws,
			// setResult is skipped and the struct is discarded.
			result.setResult(((DocumentManagerSEI) getTarget()).getDocumentDownloadForm(param.getDocumentId_1()));

			SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME);
			bodyBlock.setValue(result);
			bodyBlock.setSerializer(ns2_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer);
			context.getResponse().setBody(bodyBlock);
		} catch (LocalizedException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER,"com.jalnorex.common.exception.LocalizedException",null,fault);
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer);
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		} catch (SOAPFaultException fault) {
			SOAPFaultInfo unresolvableFault = new SOAPFaultInfo(fault.getFaultCode(), fault.getFaultString(), fault.getFaultActor(), fault.getDetail());
			SOAPBlockInfo faultInfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
			faultInfo.setValue(unresolvableFault);
			faultInfo.setSerializer(new SOAPFaultInfoSerializer(false, fault.getDetail() == null));
			context.getResponse().setBody(faultInfo);
			context.getResponse().setFailure(true);
		}
	}

    /**
     * Opcode 27. Declares its request, response, block and fault locals as null up front. Each is
     * assigned on only one path, so which ones are still null shows which path ran.
     */
    private void invoke_removeDocumentProperty(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_removeDocumentProperty_RequestStruct _myRequestStruct = null;
        DocumentManagerSEI_removeDocumentProperty_ResponseStruct _myResponseStruct = null;
        SOAPBlockInfo _myResponseBlock = null;
        SOAPFaultInfo _myFaultInfo = null;
        SOAPBlockInfo _myFaultBlock = null;
        Object _myRequestObject = state.getRequest().getBody().getValue();
        if (_myRequestObject instanceof SOAPDeserializationState) {
            _myRequestStruct = (DocumentManagerSEI_removeDocumentProperty_RequestStruct)((SOAPDeserializationState)_myRequestObject).getInstance();
        } else {
            _myRequestStruct = (DocumentManagerSEI_removeDocumentProperty_RequestStruct)_myRequestObject;
        }
        // The second argument is a String from getString_2, matching the (DocumentId, String)
        // signature for opcode 27, rather than a DocumentProperty as in setDocumentProperty.
        try {
            ((DocumentManagerSEI)getTarget()).removeDocumentProperty(_myRequestStruct.getDocumentId_1(), _myRequestStruct.getString_2());
            _myResponseStruct = new DocumentManagerSEI_removeDocumentProperty_ResponseStruct();
            _myResponseBlock = new SOAPBlockInfo(ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME);
            _myResponseBlock.setValue(_myResponseStruct);
            _myResponseBlock.setSerializer(ns2_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(_myResponseBlock);
        }
        catch (LocalizedException _myEx) {
            // Same fault as elsewhere: the server code and the class-name literal. The exception
            // object is the detail written by the removeDocumentProperty fault serializer.
            _myFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _myEx);
            _myFaultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _myFaultBlock.setValue(_myFaultInfo);
            _myFaultBlock.setSerializer(myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer);
            state.getResponse().setBody(_myFaultBlock);
            state.getResponse().setFailure(true);
        } 
        catch (SOAPFaultException _myEx) {
            // Passes the SOAPFaultException fields through unchanged. Neither this fault info nor
            // its block touches the fault serializer field used above.
            _myFaultInfo = new SOAPFaultInfo(_myEx.getFaultCode(), _myEx.getFaultString(), _myEx.getFaultActor(), _myEx.getDetail());
            _myFaultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _myFaultBlock.setValue(_myFaultInfo);
            _myFaultBlock.setSerializer(new SOAPFaultInfoSerializer(false, _myEx.getDetail() == null));
            state.getResponse().setBody(_myFaultBlock);
            state.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 28. The folder counterpart of updateDocument: the Folder from field _1 and the two
     * flags isBoolean_2 and isBoolean_3 go to updateFolder. Its result is stored on the response
     * struct, which is created just before the call.
     */
    private void invoke_updateFolder(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_updateFolder_RequestStruct _myRequestStruct = null;
        DocumentManagerSEI_updateFolder_ResponseStruct _myResponseStruct = null;
        SOAPBlockInfo _myResponseBlock = null;
        SOAPFaultInfo _myFaultInfo = null;
        SOAPBlockInfo _myFaultBlock = null;
        Object _myRequestObject = state.getRequest().getBody().getValue();
        if (_myRequestObject instanceof SOAPDeserializationState) {
            _myRequestStruct = (DocumentManagerSEI_updateFolder_RequestStruct)((SOAPDeserializationState)_myRequestObject).getInstance();
        } else {
            _myRequestStruct = (DocumentManagerSEI_updateFolder_RequestStruct)_myRequestObject;
        }
        try {
            _myResponseStruct = new DocumentManagerSEI_updateFolder_ResponseStruct();
            // The flags go in field order. The reflective signature for opcode 28 is (Folder,
            // boolean, boolean), so the primitive flags must stay second and third.
            _myResponseStruct.setResult(((DocumentManagerSEI)getTarget()).updateFolder(_myRequestStruct.getFolder_1(), _myRequestStruct.isBoolean_2(), _myRequestStruct.isBoolean_3()));
            _myResponseBlock = new SOAPBlockInfo(ns1_updateFolder_updateFolderResponse_QNAME);
            _myResponseBlock.setValue(_myResponseStruct);
            _myResponseBlock.setSerializer(ns2_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(_myResponseBlock);
        }
        catch (LocalizedException _myEx) {
            _myFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _myEx);
            _myFaultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _myFaultBlock.setValue(_myFaultInfo);
            _myFaultBlock.setSerializer(myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer);
            state.getResponse().setBody(_myFaultBlock);
            state.getResponse().setFailure(true);
        } 
        catch (SOAPFaultException _myEx) {
            _myFaultInfo = new SOAPFaultInfo(_myEx.getFaultCode(), _myEx.getFaultString(), _myEx.getFaultActor(), _myEx.getDetail());
            _myFaultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _myFaultBlock.setValue(_myFaultInfo);
            _myFaultBlock.setSerializer(new SOAPFaultInfoSerializer(false, _myEx.getDetail() == null));
            state.getResponse().setBody(_myFaultBlock);
            state.getResponse().setFailure(true);
        }
    }

    /**
     * Opcode 29, the highest opcode. The DocumentId and GroupId from fields _1 and _2 go to
     * removeDocumentGroupPermission. Adding an operation after this one means opcode 30, which
     * also requires growing methodMap and raising the bound of 30 in getMethodForOpcode.
     */
    private void invoke_removeDocumentGroupPermission(StreamingHandlerState state) throws Exception {
        DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct _myRequestStruct = null;
        DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct _myResponseStruct = null;
        SOAPBlockInfo _myResponseBlock = null;
        SOAPFaultInfo _myFaultInfo = null;
        SOAPBlockInfo _myFaultBlock = null;
        Object _myRequestObject = state.getRequest().getBody().getValue();
        if (_myRequestObject instanceof SOAPDeserializationState) {
            _myRequestStruct = (DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct)((SOAPDeserializationState)_myRequestObject).getInstance();
        } else {
            _myRequestStruct = (DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct)_myRequestObject;
        }
        try {
            ((DocumentManagerSEI)getTarget()).removeDocumentGroupPermission(_myRequestStruct.getDocumentId_1(), _myRequestStruct.getGroupId_2());
            // Built only after the target returns. The void operation leaves the struct empty.
            _myResponseStruct = new DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct();
            _myResponseBlock = new SOAPBlockInfo(ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME);
            _myResponseBlock.setValue(_myResponseStruct);
            _myResponseBlock.setSerializer(ns2_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer);
            state.getResponse().setBody(_myResponseBlock);
        }
        catch (LocalizedException _myEx) {
            // Uses this operation's own fault serializer. initialize passes that serializer the
            // registry last, after the other twenty-eight.
            _myFaultInfo = new SOAPFaultInfo(SOAPConstants.FAULT_CODE_SERVER, "com.jalnorex.common.exception.LocalizedException", null, _myEx);
            _myFaultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _myFaultBlock.setValue(_myFaultInfo);
            _myFaultBlock.setSerializer(myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer);
            state.getResponse().setBody(_myFaultBlock);
            state.getResponse().setFailure(true);
        } 
        catch (SOAPFaultException _myEx) {
            _myFaultInfo = new SOAPFaultInfo(_myEx.getFaultCode(), _myEx.getFaultString(), _myEx.getFaultActor(), _myEx.getDetail());
            _myFaultBlock = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            _myFaultBlock.setValue(_myFaultInfo);
            _myFaultBlock.setSerializer(new SOAPFaultInfoSerializer(false, _myEx.getDetail() == null));
            state.getResponse().setBody(_myFaultBlock);
            state.getResponse().setFailure(true);
        }
    }

    // Maps the name of the first body element to the operation code used by readFirstBodyElement.
    protected void peekFirstBodyElement(XMLReader bodyReader, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        // Tests the reader's current element name against each request element name in turn, and
        // the first match wins. QName.equals compares the namespace URI and local part and ignores
        // the prefix, so a client may use any prefix for the browser namespace.
        if (bodyReader.getName().equals(ns1_getDocumentOwner_getDocumentOwner_QNAME)) {
            state.getRequest().setOperationCode(0);
        } else if (bodyReader.getName().equals(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME)) {
            state.getRequest().setOperationCode(1);
        } else if (bodyReader.getName().equals(ns1_getPrivateRoot_getPrivateRoot_QNAME)) {
            state.getRequest().setOperationCode(2);
        } else if (bodyReader.getName().equals(ns1_move_move_QNAME)) {
            // Example: a body whose first element is move in the browser namespace lands here and
            // stores opcode 3. readFirstBodyElement and processingHook later switch on that stored
            // value.
            state.getRequest().setOperationCode(3);
        } else if (bodyReader.getName().equals(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME)) {
            state.getRequest().setOperationCode(4);
        } else if (bodyReader.getName().equals(ns1_remove_remove_QNAME)) {
            state.getRequest().setOperationCode(5);
        } else if (bodyReader.getName().equals(ns1_getFolderDetails_getFolderDetails_QNAME)) {
            state.getRequest().setOperationCode(6);
        } else if (bodyReader.getName().equals(ns1_createFolder_createFolder_QNAME)) {
            state.getRequest().setOperationCode(7);
        } else if (bodyReader.getName().equals(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME)) {
            state.getRequest().setOperationCode(8);
        } else if (bodyReader.getName().equals(ns1_getFolderContents_getFolderContents_QNAME)) {
            state.getRequest().setOperationCode(9);
        } else if (bodyReader.getName().equals(ns1_updateDocument_updateDocument_QNAME)) {
            state.getRequest().setOperationCode(10);
        } else if (bodyReader.getName().equals(ns1_setDocumentOwner_setDocumentOwner_QNAME)) {
            state.getRequest().setOperationCode(11);
        } else if (bodyReader.getName().equals(ns1_getPublicRoot_getPublicRoot_QNAME)) {
            state.getRequest().setOperationCode(12);
        } else if (bodyReader.getName().equals(ns1_getDocumentProperties_getDocumentProperties_QNAME)) {
            state.getRequest().setOperationCode(13);
        } else if (bodyReader.getName().equals(ns1_removeDocuments_removeDocuments_QNAME)) {
            state.getRequest().setOperationCode(14);
        } else if (bodyReader.getName().equals(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(15);
        } else if (bodyReader.getName().equals(ns1_getUserRoot_getUserRoot_QNAME)) {
            state.getRequest().setOperationCode(16);
        } else if (bodyReader.getName().equals(ns1_getDocumentDetails_getDocumentDetails_QNAME)) {
            state.getRequest().setOperationCode(17);
        } else if (bodyReader.getName().equals(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(18);
        } else if (bodyReader.getName().equals(ns1_getPathSeparator_getPathSeparator_QNAME)) {
            state.getRequest().setOperationCode(19);
        } else if (bodyReader.getName().equals(ns1_getRoot_getRoot_QNAME)) {
            state.getRequest().setOperationCode(20);
        } else if (bodyReader.getName().equals(ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME)) {
            state.getRequest().setOperationCode(21);
        } else if (bodyReader.getName().equals(ns1_setDocumentProperty_setDocumentProperty_QNAME)) {
            state.getRequest().setOperationCode(22);
        } else if (bodyReader.getName().equals(ns1_findDocuments_findDocuments_QNAME)) {
            state.getRequest().setOperationCode(23);
        } else if (bodyReader.getName().equals(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME)) {
            state.getRequest().setOperationCode(24);
        } else if (bodyReader.getName().equals(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(25);
        } else if (bodyReader.getName().equals(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME)) {
            state.getRequest().setOperationCode(26);
        } else if (bodyReader.getName().equals(ns1_removeDocumentProperty_removeDocumentProperty_QNAME)) {
            state.getRequest().setOperationCode(27);
        } else if (bodyReader.getName().equals(ns1_updateFolder_updateFolder_QNAME)) {
            state.getRequest().setOperationCode(28);
        } else if (bodyReader.getName().equals(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME)) {
            state.getRequest().setOperationCode(29);
        } else {
            // Reached for any name not in the list, including a known local name in another
            // namespace. Unlike getOpcodeForFirstBodyElementName, this method does not fall back
            // to the base class; it fails the request with the name in the message.
            throw new SOAPProtocolViolationException("soap.operation.unrecognized", bodyReader.getName().toString());
        }
    }

    /**
     * Picks the deserializer from the opcode that peekFirstBodyElement stored, rather than
     * matching the element name again. This switch and the one in peekFirstBodyElement must
     * therefore list the same numbers for the same operations.
     */
    protected void readFirstBodyElement(XMLReader bodyReader, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        switch (state.getRequest().getOperationCode()) {
            case 0: deserialize_getDocumentOwner(bodyReader, context, state);
                break;
            case 1: deserialize_getDocumentUserAccessControlList(bodyReader, context, state);
                break;
            case 2: deserialize_getPrivateRoot(bodyReader, context, state);
                break;
            case 3: deserialize_move(bodyReader, context, state);
                break;
            case 4: deserialize_removeDocumentUserPermission(bodyReader, context, state);
                break;
            case 5: deserialize_remove(bodyReader, context, state);
                break;
            case 6: deserialize_getFolderDetails(bodyReader, context, state);
                break;
            case 7: deserialize_createFolder(bodyReader, context, state);
                break;
            case 8: deserialize_setDocumentUserPermission(bodyReader, context, state);
                break;
            case 9: deserialize_getFolderContents(bodyReader, context, state);
                break;
            case 10: deserialize_updateDocument(bodyReader, context, state);
                break;
            case 11: deserialize_setDocumentOwner(bodyReader, context, state);
                break;
            case 12: deserialize_getPublicRoot(bodyReader, context, state);
                break;
            case 13: deserialize_getDocumentProperties(bodyReader, context, state);
                break;
            case 14: deserialize_removeDocuments(bodyReader, context, state);
                break;
            case 15: deserialize_setDocumentDefaultGroupPermission(bodyReader, context, state);
                break;
            case 16: deserialize_getUserRoot(bodyReader, context, state);
                break;
            case 17: deserialize_getDocumentDetails(bodyReader, context, state);
                break;
            case 18: deserialize_getDocumentDefaultGroupPermission(bodyReader, context, state);
                break;
            case 19: deserialize_getPathSeparator(bodyReader, context, state);
                break;
            case 20: deserialize_getRoot(bodyReader, context, state);
                break;
            case 21: deserialize_getDocumentUploadForm(bodyReader, context, state);
                break;
            case 22: deserialize_setDocumentProperty(bodyReader, context, state);
                break;
            case 23: deserialize_findDocuments(bodyReader, context, state);
                break;
            case 24: deserialize_getDocumentGroupAccessControlList(bodyReader, context, state);
                break;
            case 25: deserialize_setDocumentGroupPermission(bodyReader, context, state);
                break;
            case 26: deserialize_getDocumentDownloadForm(bodyReader, context, state);
                break;
            case 27: deserialize_removeDocumentProperty(bodyReader, context, state);
                break;
            case 28: deserialize_updateFolder(bodyReader, context, state);
                break;
            case 29: deserialize_removeDocumentGroupPermission(bodyReader, context, state);
                break;
            // Only reachable if the stored opcode is outside 0 to 29. The message carries the
            // number, not the element name.
            default: throw new SOAPProtocolViolationException("soap.operation.unrecognized", Integer.toString(state.getRequest().getOperationCode()));
        }
    }

    /**
     * Opcode 0. Reads the whole getDocumentOwner element with its request serializer and stores
     * the result as the request body, labelled with the same element name. invoke_getDocumentOwner
     * later unwraps the result if it is a SOAPDeserializationState.
     */
    private void deserialize_getDocumentOwner(XMLReader in, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        // The same QName is passed to the serializer and used to label the block, so the body
        // block keeps the request element's name.
        Object obj = ns3_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer.deserialize(ns1_getDocumentOwner_getDocumentOwner_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwner_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 1. Stores the decoded struct whose getDocumentId_1 is later read by
     * invoke_getDocumentUserAccessControlList.
     */
    private void deserialize_getDocumentUserAccessControlList(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer.deserialize(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 2. The struct decoded here carries no fields that invoke_getPrivateRoot reads. The
     * step still has to run, because the invoke method casts the body it leaves behind.
     */
    private void deserialize_getPrivateRoot(XMLReader in, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer.deserialize(ns1_getPrivateRoot_getPrivateRoot_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getPrivateRoot_getPrivateRoot_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 3. Decodes the struct whose two DocumentId fields invoke_move passes to move in field
     * order.
     */
    private void deserialize_move(XMLReader in, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        Object obj = ns3_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer.deserialize(ns1_move_move_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_move_move_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 4. Decodes the DocumentId and UserId that invoke_removeDocumentUserPermission hands
     * to the target.
     */
    private void deserialize_removeDocumentUserPermission(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer.deserialize(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 5. Decodes the single DocumentId that invoke_remove passes on. The boolean answer is
     * only produced later, by the target.
     */
    private void deserialize_remove(XMLReader in, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        Object obj = ns3_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer.deserialize(ns1_remove_remove_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_remove_remove_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 6. Decodes the DocumentId and the two flags that invoke_getFolderDetails reads as
     * isBoolean_2 and isBoolean_3.
     */
    private void deserialize_getFolderDetails(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer.deserialize(ns1_getFolderDetails_getFolderDetails_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getFolderDetails_getFolderDetails_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 7. Decodes the request holding the Folder that invoke_createFolder reads through
     * getFolder_1.
     */
    private void deserialize_createFolder(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer.deserialize(ns1_createFolder_createFolder_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_createFolder_createFolder_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 8. Decodes the DocumentId and UserPermission pair for
     * invoke_setDocumentUserPermission.
     */
    private void deserialize_setDocumentUserPermission(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer.deserialize(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 9. Decodes the DocumentId whose entries invoke_getFolderContents asks the target for.
     */
    private void deserialize_getFolderContents(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer.deserialize(ns1_getFolderContents_getFolderContents_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getFolderContents_getFolderContents_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 10. Decodes the Document and the two flags that invoke_updateDocument passes in field
     * order.
     */
    private void deserialize_updateDocument(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer.deserialize(ns1_updateDocument_updateDocument_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_updateDocument_updateDocument_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 11. Decodes the DocumentId and UserId pair that invoke_setDocumentOwner passes to
     * setDocumentOwner.
     */
    private void deserialize_setDocumentOwner(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer.deserialize(ns1_setDocumentOwner_setDocumentOwner_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwner_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 12. No field of the decoded struct is read later. invoke_getPublicRoot only casts it
     * before calling the no-argument target.
     */
    private void deserialize_getPublicRoot(XMLReader in, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer.deserialize(ns1_getPublicRoot_getPublicRoot_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getPublicRoot_getPublicRoot_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 13. Decodes the DocumentId whose properties invoke_getDocumentProperties requests.
     */
    private void deserialize_getDocumentProperties(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer.deserialize(ns1_getDocumentProperties_getDocumentProperties_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getDocumentProperties_getDocumentProperties_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 14. Decodes the struct holding the DocumentId array wrapper, which
     * invoke_removeDocuments converts with toArray.
     */
    private void deserialize_removeDocuments(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer.deserialize(ns1_removeDocuments_removeDocuments_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_removeDocuments_removeDocuments_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 15. Decodes the DocumentId and GroupPermission for
     * invoke_setDocumentDefaultGroupPermission.
     */
    private void deserialize_setDocumentDefaultGroupPermission(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer.deserialize(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 16. Decodes the struct whose getUserId_1 is the only value invoke_getUserRoot passes
     * on.
     */
    private void deserialize_getUserRoot(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer.deserialize(ns1_getUserRoot_getUserRoot_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getUserRoot_getUserRoot_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 17. Decodes the DocumentId and two flags that invoke_getDocumentDetails passes in
     * field order.
     */
    private void deserialize_getDocumentDetails(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer.deserialize(ns1_getDocumentDetails_getDocumentDetails_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getDocumentDetails_getDocumentDetails_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 18. Decodes the DocumentId for invoke_getDocumentDefaultGroupPermission.
     */
    private void deserialize_getDocumentDefaultGroupPermission(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer.deserialize(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 19. The decoded struct only has to pass the cast in invoke_getPathSeparator, whose
     * target takes no arguments.
     */
    private void deserialize_getPathSeparator(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer.deserialize(ns1_getPathSeparator_getPathSeparator_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getPathSeparator_getPathSeparator_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 20. As with the other no-argument roots, the struct stored here is cast but not read
     * by invoke_getRoot.
     */
    private void deserialize_getRoot(XMLReader in, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer.deserialize(ns1_getRoot_getRoot_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getRoot_getRoot_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 21. Decodes the request for invoke_getDocumentUploadForm, whose target call takes no
     * arguments.
     */
    private void deserialize_getDocumentUploadForm(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer.deserialize(ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 22. Decodes the DocumentId and DocumentProperty pair for invoke_setDocumentProperty.
     */
    private void deserialize_setDocumentProperty(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer.deserialize(ns1_setDocumentProperty_setDocumentProperty_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_setDocumentProperty_setDocumentProperty_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 23. Decodes the five-field request that invoke_findDocuments spreads over the
     * target's five parameters.
     */
    private void deserialize_findDocuments(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer.deserialize(ns1_findDocuments_findDocuments_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_findDocuments_findDocuments_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 24. Decodes the DocumentId for invoke_getDocumentGroupAccessControlList.
     */
    private void deserialize_getDocumentGroupAccessControlList(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer.deserialize(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 25. Decodes the DocumentId and GroupPermission pair for
     * invoke_setDocumentGroupPermission.
     */
    private void deserialize_setDocumentGroupPermission(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer.deserialize(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 26. Decodes the DocumentId that invoke_getDocumentDownloadForm passes on.
     */
    private void deserialize_getDocumentDownloadForm(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer.deserialize(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Opcode 27. Decodes the DocumentId and the String that invoke_removeDocumentProperty reads
     * through getString_2.
     */
    private void deserialize_removeDocumentProperty(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer.deserialize(ns1_removeDocumentProperty_removeDocumentProperty_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_removeDocumentProperty_removeDocumentProperty_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

	/**
	 * Opcode 28. Same steps as the others under other local names: decode, wrap in a block
	 * labelled with the request element name, and store it as the request body.
	 */
	private void deserialize_updateFolder(XMLReader r,
		SOAPDeserializationContext context,
		StreamingHandlerState state)
		throws
		Exception {
		Object part = ns3_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer.deserialize(ns1_updateFolder_updateFolder_QNAME, r, context);
		SOAPBlockInfo binfo = new SOAPBlockInfo(ns1_updateFolder_updateFolder_QNAME);
		binfo.setValue(part);
		state.getRequest().setBody(binfo);
	}

	/**
	 * Opcode 29. Decodes the DocumentId and GroupId pair for invoke_removeDocumentGroupPermission.
	 */
	private void deserialize_removeDocumentGroupPermission(XMLReader r,
		SOAPDeserializationContext context,
		StreamingHandlerState state)
		throws
		Exception {
		Object part = ns3_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer.deserialize(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME, r, context);
		SOAPBlockInfo binfo = new SOAPBlockInfo(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME);
		binfo.setValue(part);
		state.getRequest().setBody(binfo);
	}

	/**
	 * The third step of a request. By now the request body holds the decoded struct, and the
	 * opcode selects the invoke method that unpacks it and fills the response. The numbers must
	 * match those in peekFirstBodyElement, or a body decoded for one operation reaches another
	 * operation's invoke method and fails its cast.
	 */
	protected void processingHook(StreamingHandlerState state) throws Exception {
		switch (state.getRequest().getOperationCode()) {
			case 0: //DocumentManagerSEI.getDocumentOwner
				invoke_getDocumentOwner(state);
				break;
			case 1: //DocumentManagerSEI.getDocumentUserAccessControlList
				invoke_getDocumentUserAccessControlList(state);
				break;
			case 2: //DocumentManagerSEI.getPrivateRoot
				invoke_getPrivateRoot(state);
				break;
			case 3: //DocumentManagerSEI.move
				invoke_move(state);
				break;
			case 4: //DocumentManagerSEI.removeDocumentUserPermission
				invoke_removeDocumentUserPermission(state);
				break;
			case 5: //DocumentManagerSEI.remove
				invoke_remove(state);
				break;
			case 6: //DocumentManagerSEI.getFolderDetails
				invoke_getFolderDetails(state);
				break;
			case 7: //DocumentManagerSEI.createFolder
				invoke_createFolder(state);
				break;
			case 8: //DocumentManagerSEI.setDocumentUserPermission
				invoke_setDocumentUserPermission(state);
				break;
			case 9: //DocumentManagerSEI.getFolderContents
				invoke_getFolderContents(state);
				break;
			case 10: //DocumentManagerSEI.updateDocument
				invoke_updateDocument(state);
				break;
			case 11: //DocumentManagerSEI.setDocumentOwner
				invoke_setDocumentOwner(state);
				break;
			case 12: //DocumentManagerSEI.getPublicRoot
				invoke_getPublicRoot(state);
				break;
			case 13: //DocumentManagerSEI.getDocumentProperties
				invoke_getDocumentProperties(state);
				break;
			case 14: //DocumentManagerSEI.removeDocuments
				invoke_removeDocuments(state);
				break;
			case 15: //DocumentManagerSEI.setDocumentDefaultGroupPermission
				invoke_setDocumentDefaultGroupPermission(state);
				break;
			case 16: //DocumentManagerSEI.getUserRoot
				invoke_getUserRoot(state);
				break;
			case 17: //DocumentManagerSEI.getDocumentDetails
				invoke_getDocumentDetails(state);
				break;
			case 18: //DocumentManagerSEI.getDocumentDefaultGroupPermission
				invoke_getDocumentDefaultGroupPermission(state);
				break;
			case 19: //DocumentManagerSEI.getPathSeparator
				invoke_getPathSeparator(state);
				break;
			case 20: //DocumentManagerSEI.getRoot
				invoke_getRoot(state);
				break;
			case 21: //DocumentManagerSEI.getDocumentUploadForm
				invoke_getDocumentUploadForm(state);
				break;
			case 22: //DocumentManagerSEI.setDocumentProperty
				invoke_setDocumentProperty(state);
				break;
			case 23: //DocumentManagerSEI.findDocuments
				invoke_findDocuments(state);
				break;
			case 24: //DocumentManagerSEI.getDocumentGroupAccessControlList
				invoke_getDocumentGroupAccessControlList(state);
				break;
			case 25: //DocumentManagerSEI.setDocumentGroupPermission
				invoke_setDocumentGroupPermission(state);
				break;
			case 26: //DocumentManagerSEI.getDocumentDownloadForm
				invoke_getDocumentDownloadForm(state);
				break;
			case 27: //DocumentManagerSEI.removeDocumentProperty
				invoke_removeDocumentProperty(state);
				break;
			case 28: //DocumentManagerSEI.updateFolder
				invoke_updateFolder(state);
				break;
			case 29: //DocumentManagerSEI.removeDocumentGroupPermission
				invoke_removeDocumentGroupPermission(state);
				break;
			default:
				// Only reached for an opcode outside 0 to 29. The number is reported as text.
				throw new SOAPProtocolViolationException("soap.operation.unrecognized", Integer.toString(state.getRequest().getOperationCode()));

		}
	}

	/**
	 * Returns null, so this tie gives no default envelope encoding style. Every literal serializer
	 * is looked up in initialize with the same first argument, "".
	 */
	protected String getDefaultEnvelopeEncodingStyle() {
		return null;
	}

	/**
	 * Returns a non-null value, unlike getDefaultEnvelopeEncodingStyle, which returns null. A
	 * caller that tests for null gets a different answer from each of the two methods.
	 */
	public String getImplicitEnvelopeEncodingStyle() {
		return "";
	}

	/**
	 * Uses the same name-to-opcode table as peekFirstBodyElement, but as a plain lookup. A null
	 * name gives -1, and an unknown name goes to the base class instead of raising an exception.
	 * Example: the getRoot element returns 20, and passing 20 to getMethodForOpcode yields the
	 * getRoot Method.
	 */
	public int getOpcodeForFirstBodyElementName(QName name) {
		if (name == null)
			return -1;
		// The checks run in opcode order. Each request name is distinct, so the order changes only
		// how many comparisons run, never the answer.
		if (name.equals(ns1_getDocumentOwner_getDocumentOwner_QNAME))
			return 0;
		if (name.equals(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME))
			return 1;
		if (name.equals(ns1_getPrivateRoot_getPrivateRoot_QNAME))
			return 2;
		if (name.equals(ns1_move_move_QNAME))
			return 3;
		if (name.equals(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME))
			return 4;
		if (name.equals(ns1_remove_remove_QNAME))
			return 5;
		if (name.equals(ns1_getFolderDetails_getFolderDetails_QNAME))
			return 6;
		if (name.equals(ns1_createFolder_createFolder_QNAME))
			return 7;
		if (name.equals(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME))
			return 8;
		if (name.equals(ns1_getFolderContents_getFolderContents_QNAME))
			return 9;
		if (name.equals(ns1_updateDocument_updateDocument_QNAME))
			return 10;
		if (name.equals(ns1_setDocumentOwner_setDocumentOwner_QNAME))
			return 11;
		if (name.equals(ns1_getPublicRoot_getPublicRoot_QNAME))
			return 12;
		if (name.equals(ns1_getDocumentProperties_getDocumentProperties_QNAME))
			return 13;
		if (name.equals(ns1_removeDocuments_removeDocuments_QNAME))
			return 14;
		if (name.equals(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME))
			return 15;
		if (name.equals(ns1_getUserRoot_getUserRoot_QNAME))
			return 16;
		if (name.equals(ns1_getDocumentDetails_getDocumentDetails_QNAME))
			return 17;
		if (name.equals(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME))
			return 18;
		if (name.equals(ns1_getPathSeparator_getPathSeparator_QNAME))
			return 19;
		if (name.equals(ns1_getRoot_getRoot_QNAME))
			return 20;
		if (name.equals(ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME))
			return 21;
		if (name.equals(ns1_setDocumentProperty_setDocumentProperty_QNAME))
			return 22;
		if (name.equals(ns1_findDocuments_findDocuments_QNAME))
			return 23;
		if (name.equals(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME))
			return 24;
		if (name.equals(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME))
			return 25;
		if (name.equals(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME))
			return 26;
		if (name.equals(ns1_removeDocumentProperty_removeDocumentProperty_QNAME))
			return 27;
		if (name.equals(ns1_updateFolder_updateFolder_QNAME))
			return 28;
		if (name.equals(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME))
			return 29;
		// Names outside this service's thirty are left to TieBase, which decides what to return
		// for them.
		return super.getOpcodeForFirstBodyElementName(name);
	}

	/**
	 * Resolves an opcode to the DocumentManagerSEI method by reflection, giving the exact
	 * parameter types for each operation. getMethod throws NoSuchMethodException if the interface
	 * has no public method with that name and those types. The switch has no default, so an opcode
	 * outside 0 to 29 returns null.
	 */
	private Method internalGetMethodForOpcode(int opcode) throws ClassNotFoundException, NoSuchMethodException {
		Method meth = null;
		switch (opcode) {
			case 0: //DocumentManagerSEI.getDocumentOwner
				{
				// Each case declares its args array inside its own block, so the same local name
				// can be reused. The array order is the Java parameter order.
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentOwner", args);
				break;
				}
			case 1: //DocumentManagerSEI.getDocumentUserAccessControlList
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentUserAccessControlList", args);
				break;
				}
			case 2: //DocumentManagerSEI.getPrivateRoot
				{
				Class[] args = {
				};
				meth = DocumentManagerSEI.class.getMethod("getPrivateRoot", args);
				break;
				}
			case 3: //DocumentManagerSEI.move
				{
				Class[] args = {
					DocumentId.class, 
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("move", args);
				break;
				}
			case 4: //DocumentManagerSEI.removeDocumentUserPermission
				{
				Class[] args = {
					DocumentId.class, 
					UserId.class				};
				meth = DocumentManagerSEI.class.getMethod("removeDocumentUserPermission", args);
				break;
				}
			case 5: //DocumentManagerSEI.remove
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("remove", args);
				break;
				}
			case 6: //DocumentManagerSEI.getFolderDetails
				{
				// Boolean.TYPE is the class of primitive boolean, so this lookup matches only
				// getFolderDetails(DocumentId, boolean, boolean), not a variant taking Boolean
				// objects.
				Class[] args = {
					DocumentId.class, 
					Boolean.TYPE, 
					Boolean.TYPE				};
				meth = DocumentManagerSEI.class.getMethod("getFolderDetails", args);
				break;
				}
			case 7: //DocumentManagerSEI.createFolder
				{
				Class[] args = {
					Folder.class				};
				meth = DocumentManagerSEI.class.getMethod("createFolder", args);
				break;
				}
			case 8: //DocumentManagerSEI.setDocumentUserPermission
				{
				Class[] args = {
					DocumentId.class, 
					UserPermission.class				};
				meth = DocumentManagerSEI.class.getMethod("setDocumentUserPermission", args);
				break;
				}
			case 9: //DocumentManagerSEI.getFolderContents
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("getFolderContents", args);
				break;
				}
			case 10: //DocumentManagerSEI.updateDocument
				{
				Class[] args = {
					Document.class, 
					Boolean.TYPE, 
					Boolean.TYPE				};
				meth = DocumentManagerSEI.class.getMethod("updateDocument", args);
				break;
				}
			case 11: //DocumentManagerSEI.setDocumentOwner
				{
				Class[] args = {
					DocumentId.class, 
					UserId.class				};
				meth = DocumentManagerSEI.class.getMethod("setDocumentOwner", args);
				break;
				}
			case 12: //DocumentManagerSEI.getPublicRoot
				{
				Class[] args = {
				};
				meth = DocumentManagerSEI.class.getMethod("getPublicRoot", args);
				break;
				}
			case 13: //DocumentManagerSEI.getDocumentProperties
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentProperties", args);
				break;
				}
			case 14: //DocumentManagerSEI.removeDocuments
				{
				// DocumentId[].class: the interface method takes a plain array, while the request
				// struct carries a wrapper that invoke_removeDocuments unwraps with toArray.
				Class[] args = {
					DocumentId[].class				};
				meth = DocumentManagerSEI.class.getMethod("removeDocuments", args);
				break;
				}
			case 15: //DocumentManagerSEI.setDocumentDefaultGroupPermission
				{
				Class[] args = {
					DocumentId.class, 
					GroupPermission.class				};
				meth = DocumentManagerSEI.class.getMethod("setDocumentDefaultGroupPermission", args);
				break;
				}
			case 16: //DocumentManagerSEI.getUserRoot
				{
				Class[] args = {
					UserId.class				};
				meth = DocumentManagerSEI.class.getMethod("getUserRoot", args);
				break;
				}
			case 17: //DocumentManagerSEI.getDocumentDetails
				{
				Class[] args = {
					DocumentId.class, 
					Boolean.TYPE, 
					Boolean.TYPE				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentDetails", args);
				break;
				}
			case 18: //DocumentManagerSEI.getDocumentDefaultGroupPermission
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentDefaultGroupPermission", args);
				break;
				}
			case 19: //DocumentManagerSEI.getPathSeparator
				{
				Class[] args = {
				};
				meth = DocumentManagerSEI.class.getMethod("getPathSeparator", args);
				break;
				}
			case 20: //DocumentManagerSEI.getRoot
				{
				Class[] args = {
				};
				meth = DocumentManagerSEI.class.getMethod("getRoot", args);
				break;
				}
			case 21: //DocumentManagerSEI.getDocumentUploadForm
				{
				Class[] args = {
				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentUploadForm", args);
				break;
				}
			case 22: //DocumentManagerSEI.setDocumentProperty
				{
				Class[] args = {
					DocumentId.class, 
					DocumentProperty.class				};
				meth = DocumentManagerSEI.class.getMethod("setDocumentProperty", args);
				break;
				}
			case 23: //DocumentManagerSEI.findDocuments
				{
				// Five entries in the order that invoke_findDocuments passes them: criteria,
				// document id, then the three primitive flags.
				Class[] args = {
					DocumentSearchCriteria.class, 
					DocumentId.class, 
					Boolean.TYPE, 
					Boolean.TYPE, 
					Boolean.TYPE				};
				meth = DocumentManagerSEI.class.getMethod("findDocuments", args);
				break;
				}
			case 24: //DocumentManagerSEI.getDocumentGroupAccessControlList
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentGroupAccessControlList", args);
				break;
				}
			case 25: //DocumentManagerSEI.setDocumentGroupPermission
				{
				Class[] args = {
					DocumentId.class, 
					GroupPermission.class				};
				meth = DocumentManagerSEI.class.getMethod("setDocumentGroupPermission", args);
				break;
				}
			case 26: //DocumentManagerSEI.getDocumentDownloadForm
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentDownloadForm", args);
				break;
				}
			case 27: //DocumentManagerSEI.removeDocumentProperty
				{
				// String rather than DocumentProperty. This lookup and
				// invoke_removeDocumentProperty both depend on the second parameter being a
				// String.
				Class[] args = {
					DocumentId.class, 
					String.class				};
				meth = DocumentManagerSEI.class.getMethod("removeDocumentProperty", args);
				break;
				}
			case 28: //DocumentManagerSEI.updateFolder
				{
				Class[] args = {
					Folder.class, 
					Boolean.TYPE, 
					Boolean.TYPE				};
				meth = DocumentManagerSEI.class.getMethod("updateFolder", args);
				break;
				}
			case 29: //DocumentManagerSEI.removeDocumentGroupPermission
				{
				Class[] args = {
					DocumentId.class, 
					GroupId.class				};
				meth = DocumentManagerSEI.class.getMethod("removeDocumentGroupPermission", args);
				break;
				}
		}
		return meth;
	}

	/**
	 * Checks the bounds before touching methodMap. Opcodes below 0, including the -1 that
	 * getOpcodeForFirstBodyElementName gives for a null name, return null, and so do opcodes of 30
	 * and above, so the array index can never go out of range. Example: the first call with 14
	 * runs the reflective lookup and stores removeDocuments in slot 14, and later calls return
	 * that stored Method.
	 */
	public Method getMethodForOpcode(int opcode) throws ClassNotFoundException, NoSuchMethodException {
		if (opcode <= -1)
			return null;
		if (opcode >= 30)
			return null;
		// For 0 to 29, internalGetMethodForOpcode either returns a Method or throws. A slot is
		// therefore null only before its first successful lookup; a failed lookup leaves it null,
		// and the next call tries again.
		if (methodMap[opcode] == null) {
			methodMap[opcode] = internalGetMethodForOpcode(opcode);
		}
		return methodMap[opcode];
	}

	/**
	 * Returns the shared static array itself. A caller that wrote into it would change the
	 * declarations for every later call.
	 */
	protected String[] getNamespaceDeclarations() {
		return myNamespace_declarations;
	}

	/**
	 * Returns the shared static array without allocating. Since the array has zero length, nothing
	 * can be changed through this reference.
	 */
	public QName[] getUnderstoodHeaders() {
	  return understoodHeaderNames;
	}

	/**
	 * Fills the sixty request and response literal serializer fields from the registry, each by
	 * Java class and XML type name. It then passes the twenty-nine fault serializers the same
	 * registry through Initializable. The assignments do not depend on one another, so their order
	 * here does not matter; all of them only have to finish before the first request is
	 * dispatched. A registry entry that is not a CombinedSerializer fails the cast with
	 * ClassCastException, which escapes the constructor.
	 */
	private void initialize(
		com.sun.xml.rpc.encoding.InternalTypeMappingRegistry registry)
		throws Exception {
		// Request serializers are keyed by a types-namespace name, such as getFolderDetails here.
		// Response serializers use names built with "" as the namespace, such as
		// getPublicRootResponse in the next statement.
		ns3_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getFolderDetails_RequestStruct.class,
				ns3_getFolderDetails_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_getPublicRoot_ResponseStruct.class,
				ns2_getPublicRootResponse_TYPE_QNAME); 
		ns3_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_updateDocument_RequestStruct.class,
				ns3_updateDocument_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"", DocumentManagerSEI_remove_ResponseStruct.class,
				ns2_removeResponse_TYPE_QNAME); 
		ns2_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer =
			(com.sun.xml.rpc.encoding.CombinedSerializer) registry.getSerializer(
				"",
				DocumentManagerSEI_setDocumentUserPermission_ResponseStruct.class,
				ns2_setDocumentUserPermissionResponse_TYPE_QNAME); 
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
		// The removeDocuments request serializer decodes the struct holding the DocumentId array
		// wrapper, so it depends on the registry also knowing that wrapper type.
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
		// Uses ns2_moveResponse_TYPE_QNAME, the response type name that is declared apart from the
		// others near the top of the class.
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
		// getPathSeparator still gets request and response serializers here. Only its fault
		// serializer is missing from the Initializable calls below.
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
		// This is the last literal lookup. The calls that follow cast each fault serializer to
		// Initializable and pass it the same registry, one call per operation except
		// getPathSeparator.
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
}
