/*
 * Implements the document manager operations as a JAX-RPC client stub. Each public method packs
 * its arguments into a request struct and wraps it in a body block with the operation's request
 * QName and literal serializer. It then stamps the request with an operation code from 0 to 29 and
 * sends it to the address stored under the endpoint property. While the reply is parsed,
 * _readFirstBodyElement and _readBodyFaultElement read that code back to choose the response or
 * fault deserializer, and the chosen _deserialize_ method stores the body that the calling method
 * then unwraps. Literal serializers stay null, and fault serializers have no registry, until
 * _initialize runs.
 */
package com.jalnorex.soap.prospect.api.document;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.ReferenceableSerializerImpl;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.soap.message.InternalSOAPMessage;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.util.HeaderFaultException;
import com.jalnorex.soap.common.exception.LocalizedException;
import com.jalnorex.soap.prospect.api.SoapEndpoint;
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
import com.jalnorex.soap.prospect.api.security.GroupId;
import com.jalnorex.soap.prospect.api.security.GroupPermission;
import com.jalnorex.soap.prospect.api.security.UserId;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerChain;

/**
 * Client stub for the document manager service. Holds the client-side
 * operations for setting a document property, reading document owner and
 * permissions, listing folders, and fetching download forms, each of which
 * builds a request, sends it, and unwraps the response.
 * <p>
 * Client proxy for DocumentManagerSEI over SOAP. Every method follows the same steps: it builds a
 * request struct from the arguments and wraps it in a body block with the operation's QName and
 * serializer. It then sends the block to the configured endpoint and unwraps the reply struct.
 * Callers only ever see LocalizedException, RemoteException or an unchecked exception.
 * <p>
 * Client stub for the document manager service. Each remote operation builds a
 * request struct, sends it to the endpoint and reads the result from the response.
 * <p>
 * Client stub for the document manager SOAP service. Holds the remote
 * operation calls for group access control, upload forms, searching, moving
 * and retrieving the private root folder.
 * <p>
 * Client stub for the document manager service.
 * <p>
 * Client-side stub for DocumentManagerSEI built on the JAX-RPC StubBase. Each operation has a
 * response element name and a literal serializer, and a private helper that turns the response
 * element into the body of the call's response.
 * <p>
 * Client stub that implements DocumentManagerSEI on top of the JAX-RPC StubBase. It holds two
 * kinds of serializer. Fault serializers are built when the stub is constructed. Literal request
 * and response serializers are assigned from the type mapping registry in _initialize. Every field
 * that _initialize assigns holds its registry value only after that method has returned.
 * <p>
 * Stub class for the document manager service. Declares the port name, the operation codes,
 * the fault serializers and the qualified names used for the request and response structures.
 * <p>
 * Client-side proxy for the document manager service, built on StubBase and implementing
 * DocumentManagerSEI. Each operation here has six fields: a request element name, a request type
 * name and a request serializer, then the same three for its response. A new operation needs all
 * six in this pattern, or one side of that call has no name or no serializer to work with.
 */
public class DocumentManagerSEI_Stub extends StubBase implements DocumentManagerSEI {
  /**
   * Element name for each request body, paired with the literal serializer field declared after
   * it. All operations share one namespace, and the local part must match the operation's element
   * name exactly.
   *
   * The request element name and the request type name below use the same namespace and local
   * part. They are separate objects, but QName.equals compares only the namespace URI and local
   * part, so the two are equal. Changing the string in one but not the other makes element and
   * type lookups diverge.
   */
  private static final QName ns1_setDocumentProperty_setDocumentProperty_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentProperty");
  /**
   * Stays null until _initialize fetches it from the registry for
   * DocumentManagerSEI_setDocumentProperty_RequestStruct.class under
   * ns1_setDocumentProperty_TYPE_QNAME. setDocumentProperty attaches it to the body block it
   * sends, so the request is written with whatever serializer this field holds at call time.
   */
  private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer;
  /**
   * Names the body element of getDocumentOwner requests. getDocumentOwner passes it to the
   * SOAPBlockInfo it builds, while the registry lookup in _initialize uses the separate
   * ns1_getDocumentOwner_TYPE_QNAME.
   */
  private static final QName ns1_getDocumentOwner_getDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
  /**
   * Set in _initialize from the registry entry for
   * DocumentManagerSEI_getDocumentOwner_RequestStruct. getDocumentOwner attaches it to the
   * outgoing body block together with the QName above.
   */
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer;
  /**
   * Request element for getDocumentDefaultGroupPermission, whose struct carries only a document
   * id.
   */
  private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermission");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
  /**
   * Request element for getFolderContents. That method fills the struct's DocumentId_1 field from
   * its desc parameter.
   */
  private static final QName ns1_getFolderContents_getFolderContents_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContents");
  private CombinedSerializer ns1_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer;
  /**
   * Request element for getPublicRoot. getPublicRoot takes no arguments, so the struct sent under
   * this name has no fields set, but it still goes through the serializer declared next.
   */
  private static final QName ns1_getPublicRoot_getPublicRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");
  private CombinedSerializer ns1_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer;
  /**
   * Request element for getFolderDetails, whose struct carries one document id and two booleans.
   */
  private static final QName ns1_getFolderDetails_getFolderDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
  private CombinedSerializer ns1_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer;
  private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadForm");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer;
  /**
   * Request element for setDocumentGroupPermission, whose struct carries a document id and a
   * GroupPermission.
   */
  private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");
  private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer;
  private static final QName ns1_getDocumentDetails_getDocumentDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
  private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer;
  /**
   * Request element for removeDocumentProperty. The struct pairs the document id with a String in
   * its String_2 field.
   */
  private static final QName ns1_removeDocumentProperty_removeDocumentProperty_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");
  private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer;
  private static final QName ns1_setDocumentOwner_setDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwner");
  private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer;
  private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermission");
  private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer;
  /**
   * Request element for the single-id remove operation, code 12. removeDocuments, code 28, has its
   * own QName and serializers further down, so the two never share a name.
   */
  private static final QName ns1_remove_remove_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
  private CombinedSerializer ns1_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer;
  /**
   * Request element for updateFolder, which sends a whole Folder plus two booleans rather than an
   * id.
   */
  private static final QName ns1_updateFolder_updateFolder_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");
  private CombinedSerializer ns1_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer;
    /**
     * Declared with the fully qualified javax.xml.namespace.QName, which is the same class as the
     * imported QName above, so these fields work exactly like the earlier ones.
     */
    private static final javax.xml.namespace.QName ns1_getDocumentProperties_getDocumentProperties_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer;
    /**
     * Request element for createFolder. The struct carries the Folder argument in its Folder_1
     * field.
     */
    private static final javax.xml.namespace.QName ns1_createFolder_createFolder_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer;
    /**
     * Request element for getRoot, which sends an empty struct because the method takes no
     * arguments.
     */
    private static final javax.xml.namespace.QName ns1_getRoot_getRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getRoot");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer;
    /**
     * Request element for getUserRoot. Its struct holds a UserId rather than a document id.
     */
    private static final javax.xml.namespace.QName ns1_getUserRoot_getUserRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_updateDocument_updateDocument_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer;
    /**
     * Request element for getDocumentGroupAccessControlList. The constructor call is split over
     * two lines but builds the same kind of QName in the same namespace.
     */
    private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME = new QName(
            "http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlList");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer;
    private static final QName ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME = new QName(
            "http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer;
    /**
     * Request element for findDocuments, which has the largest request struct here: search
     * criteria, a parent id and three booleans.
     */
    private static final QName ns1_findDocuments_findDocuments_QNAME = new QName(
            "http://soap.jalnorex.com/ndk/api/browser", "findDocuments");
    private CombinedSerializer ns1_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer;
    private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME = new QName(
            "http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermission");
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
    private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME = new QName(
            "http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");
    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer;
    /**
     * Request element for move. The struct carries the source id in its first field and the target
     * id in its second.
     */
    private static final QName ns1_move_move_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "move");
    private CombinedSerializer ns1_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer;
    /**
     * Request element for getPrivateRoot, which sends an empty struct like getPublicRoot and
     * getRoot do.
     */
    private static final QName ns1_getPrivateRoot_getPrivateRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRoot");
    private CombinedSerializer ns1_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer;
    /**
     * Each operation pairs a QName with a literal serializer for the same struct. Response pairs
     * are used by the _deserialize_ methods, and request pairs by the invoking methods. A QName
     * and its serializer must always change together.
     *
     * A response element name is the operation name with "Response" appended. For example,
     * "setDocumentProperty" becomes "setDocumentPropertyResponse", and every operation listed here
     * follows the same pattern. QName compares local parts as case-sensitive strings, so these
     * names must match the service's names exactly.
     */
    private final static javax.xml.namespace.QName ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentPropertyResponse");
    /**
     * Response serializer for setDocumentProperty. The explicit null matches the default that the
     * serializer fields without an initializer get, and _initialize replaces it.
     * _deserialize_setDocumentProperty calls deserialize on this field, so it has to hold a
     * serializer before any reply is read.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer = null;
    /**
     * Response element for getDocumentOwner. _deserialize_getDocumentOwner uses it both as the
     * expected element name and as the name of the block it stores.
     */
    private final static javax.xml.namespace.QName ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwnerResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermissionResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_getFolderContents_getFolderContentsResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContentsResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_getPublicRoot_getPublicRootResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRootResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_getFolderDetails_getFolderDetailsResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetailsResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadFormResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermissionResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetailsResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentPropertyResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwnerResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer = null;
    private final static javax.xml.namespace.QName ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermissionResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer = null;
    /**
     * Response element for remove. The struct read under it carries the boolean that remove
     * returns through isResult rather than getResult.
     */
    private final static javax.xml.namespace.QName ns1_remove_removeResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeResponse");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer = null;
    /**
     * Request-side names: these are the elements the client writes, not the ones it reads back.
     *
     * removeDocuments is its own operation with its own six fields. It does not share the names or
     * serializers of "remove", so a change to one leaves the other as it is.
     */
    private final static javax.xml.namespace.QName ns1_removeDocuments_removeDocuments_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocuments");
    /**
     * Request serializer for removeDocuments, filled in _initialize under
     * ns1_removeDocuments_TYPE_QNAME in the same way as the other request serializers.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer = null;
    /**
     * Request element for getPathSeparator, an operation whose request struct has no fields and
     * whose reply carries a String.
     */
    private final static javax.xml.namespace.QName ns1_getPathSeparator_getPathSeparator_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer = null;

    /**
     * Response element for updateFolder. As in the earlier block, each response QName from here on
     * is declared directly before its serializer.
     */
    private static final javax.xml.namespace.QName ns1_updateFolder_updateFolderResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolderResponse");
    /**
     * Has no initializer, so it starts as null just like the fields that spell out null.
     * _initialize assigns it from the updateFolderResponse type entry.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentPropertiesResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_createFolder_createFolderResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolderResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getRoot_getRootResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getRootResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getUserRoot_getUserRootResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRootResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlListResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermissionResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_updateDocument_updateDocumentResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocumentResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlListResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadFormResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_findDocuments_findDocumentsResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "findDocumentsResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermissionResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermissionResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer;
    private static final javax.xml.namespace.QName ns1_move_moveResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "moveResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer;
    /**
     * Response element for getPrivateRoot, read by _deserialize_getPrivateRoot for code 27.
     */
    private static final javax.xml.namespace.QName ns1_getPrivateRoot_getPrivateRootResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRootResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer;
    /**
     * The array is empty, so the stub declares no header names as understood. It is static, so
     * every stub instance shares the same array.
     *
     * This list is empty, so the stub declares no SOAP header names as understood. Under SOAP
     * rules, a header marked mustUnderstand that the receiver does not understand leads to a
     * MustUnderstand fault instead of being processed. Any header that must be handled would have
     * to be listed here by its QName.
     */
    private static final javax.xml.namespace.QName[] understoodHeaderNames = new javax.xml.namespace.QName[] {
    };

	/**
	 * Each operation's fault serializer is a private final instance field. Every stub instance
	 * therefore builds its own set at construction, and none can be replaced afterwards. The outer
	 * ReferenceableSerializerImpl gets false as its serialize-as-reference flag, so fault content
	 * is written inline rather than as a separately referenced element. The field is typed as
	 * CombinedSerializer, and _initialize later casts it to Initializable so it can be handed the
	 * registry.
	 *
	 * Each fault serializer is wrapped in ReferenceableSerializerImpl with false as its first
	 * argument, which turns off serialization as a reference. Each fault structure is therefore
	 * written in place rather than as an id/href pair. These fields are final instance fields, so
	 * every stub instance builds and holds its own set.
	 */
	private final CombinedSerializer myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer(true, false));

    /**
     * Fault serializer for getDocumentOwner, chosen by case 1 in _readBodyFaultElement. Like the
     * other fault serializers, it is built here but only receives the registry in _initialize.
     */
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

    /**
     * Fault serializer for remove, used by case 12 of _readBodyFaultElement. It is kept apart from
     * the removeDocuments fault serializer, which case 28 uses.
     */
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

    /**
     * Fault serializer for getDocumentUserAccessControlList, code 18, and the last of the first
     * group. The fault serializers for codes 19 to 28 are declared after the opcode constants.
     */
    private final CombinedSerializer myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer
		= new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer(true, false));
	private static final javax.xml.namespace.QName _portName = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "DocumentManagerSEIPort");
    /**
     * Operation codes run from 0 to 29 with no gaps. Each method passes its number as a literal to
     * setOperationCode, and _readFirstBodyElement and _readBodyFaultElement use the same number as
     * a case label. For example, setDocumentProperty sends 0, which leads to
     * _deserialize_setDocumentProperty and to the setDocumentProperty fault serializer.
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
    /**
     * remove uses 12 and removeDocuments uses 28, so the two removal operations reach different
     * deserializers and different fault serializers.
     */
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
    /**
     * removeDocuments, 28, is the last code that both reading switches handle with their own case.
     */
    private static final int removeDocuments_OPCODE = 28;
    /**
     * _readFirstBodyElement handles code 29, but _readBodyFaultElement has no case for it and
     * passes such faults to the StubBase implementation.
     */
    private static final int getPathSeparator_OPCODE = 29;
	/**
	 * Fault serializer for setDocumentUserPermission, code 19. It is written with fully qualified
	 * names but built the same way as those above.
	 */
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
	/**
	 * Fault serializer for removeDocuments, code 28, which is the highest code with a case in
	 * _readBodyFaultElement. No fault serializer field exists for getPathSeparator, code 29.
	 */
	private final com.sun.xml.rpc.encoding.CombinedSerializer myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer =
                    	new com.sun.xml.rpc.encoding.ReferenceableSerializerImpl(
                        	false,
                        	new com.jalnorex.soap.prospect.api.document.DocumentManagerSEI_removeDocuments_Fault_SOAPSerializer(true, false)
                    	);
    /**
     * Type name for a registry lookup in _initialize. Paired with
     * DocumentManagerSEI_setDocumentProperty_RequestStruct.class, it yields the request serializer
     * for setDocumentProperty.
     */
    private static final javax.xml.namespace.QName ns1_setDocumentProperty_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentProperty");
    /**
     * Type name of the setDocumentProperty response struct. It is used only for the serializer
     * lookup in _initialize, while the deserializer reads the element named by
     * ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME.
     */
    private static final javax.xml.namespace.QName ns1_setDocumentPropertyResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentPropertyResponse");
    private static final javax.xml.namespace.QName ns1_getDocumentOwner_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
    private static final javax.xml.namespace.QName ns1_getDocumentOwnerResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwnerResponse");
    private static final javax.xml.namespace.QName ns1_getDocumentDefaultGroupPermission_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermission");
    private static final javax.xml.namespace.QName ns1_getDocumentDefaultGroupPermissionResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermissionResponse");
    private static final javax.xml.namespace.QName ns1_getFolderContents_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContents");
    private static final javax.xml.namespace.QName ns1_getFolderContentsResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContentsResponse");
    private static final javax.xml.namespace.QName ns1_getPublicRoot_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");
    private static final javax.xml.namespace.QName ns1_getPublicRootResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRootResponse");
    private static final javax.xml.namespace.QName ns1_getFolderDetails_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
    private static final javax.xml.namespace.QName ns1_getFolderDetailsResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetailsResponse");
    private static final javax.xml.namespace.QName ns1_getDocumentDownloadForm_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadForm");
    private static final javax.xml.namespace.QName ns1_getDocumentDownloadFormResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadFormResponse");
    private static final javax.xml.namespace.QName ns1_setDocumentGroupPermission_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");
    private static final javax.xml.namespace.QName ns1_setDocumentGroupPermissionResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermissionResponse");
    private static final javax.xml.namespace.QName ns1_getDocumentDetails_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
    private static final javax.xml.namespace.QName ns1_getDocumentDetailsResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetailsResponse");
    private static final javax.xml.namespace.QName ns1_removeDocumentProperty_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");
    private static final javax.xml.namespace.QName ns1_removeDocumentPropertyResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentPropertyResponse");
    private static final javax.xml.namespace.QName ns1_setDocumentOwner_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwner");
    private static final javax.xml.namespace.QName ns1_setDocumentOwnerResponse_TYPE_QNAME =
        new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwnerResponse");
    private final static javax.xml.namespace.QName ns1_removeDocumentUserPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermission");
    private final static javax.xml.namespace.QName ns1_removeDocumentUserPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermissionResponse");
    /**
     * Type name for the lookup of remove's request struct serializer. Its local part is just
     * remove, which is distinct from the removeDocuments names below.
     */
    private final static javax.xml.namespace.QName ns1_remove_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
    private final static javax.xml.namespace.QName ns1_removeResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeResponse");
    private final static javax.xml.namespace.QName ns1_updateFolder_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");
    private final static javax.xml.namespace.QName ns1_updateFolderResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolderResponse");
    private final static javax.xml.namespace.QName ns1_getDocumentProperties_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
    private final static javax.xml.namespace.QName ns1_getDocumentPropertiesResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentPropertiesResponse");
    private final static javax.xml.namespace.QName ns1_createFolder_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
    private final static javax.xml.namespace.QName ns1_createFolderResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolderResponse");
    private final static javax.xml.namespace.QName ns1_getRoot_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getRoot");
    private final static javax.xml.namespace.QName ns1_getRootResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getRootResponse");
    private final static javax.xml.namespace.QName ns1_getUserRoot_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");
    private final static javax.xml.namespace.QName ns1_getUserRootResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRootResponse");
    private final static javax.xml.namespace.QName ns1_getDocumentUserAccessControlList_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");
    private final static javax.xml.namespace.QName ns1_getDocumentUserAccessControlListResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlListResponse");
    private final static javax.xml.namespace.QName ns1_setDocumentUserPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");
    private final static javax.xml.namespace.QName ns1_setDocumentUserPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermissionResponse");
    private final static javax.xml.namespace.QName ns1_updateDocument_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
    private final static javax.xml.namespace.QName ns1_updateDocumentResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocumentResponse");
    private final static javax.xml.namespace.QName ns1_getDocumentGroupAccessControlList_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlList");
    private final static javax.xml.namespace.QName ns1_getDocumentGroupAccessControlListResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlListResponse");
    private final static javax.xml.namespace.QName ns1_getDocumentUploadForm_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");
    private final static javax.xml.namespace.QName ns1_getDocumentUploadFormResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadFormResponse");
    private final static javax.xml.namespace.QName ns1_findDocuments_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "findDocuments");
    private final static javax.xml.namespace.QName ns1_findDocumentsResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "findDocumentsResponse");
    private final static javax.xml.namespace.QName ns1_setDocumentDefaultGroupPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermission");
    private final static javax.xml.namespace.QName ns1_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermissionResponse");
    private final static javax.xml.namespace.QName ns1_removeDocumentGroupPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");
    private final static javax.xml.namespace.QName ns1_removeDocumentGroupPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermissionResponse");
    private final static javax.xml.namespace.QName ns1_move_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "move");
    private final static javax.xml.namespace.QName ns1_moveResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "moveResponse");
    private final static javax.xml.namespace.QName ns1_getPrivateRoot_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRoot");
    private final static javax.xml.namespace.QName ns1_getPrivateRootResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRootResponse");
    /**
     * Type name for the removeDocuments request struct. This operation's response element QName
     * and response type QName follow directly here, instead of sitting with the other response
     * names.
     */
    private final static javax.xml.namespace.QName ns1_removeDocuments_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocuments");
    /**
     * Response element read by _deserialize_removeDocuments for code 28.
     */
    private final static javax.xml.namespace.QName ns1_removeDocuments_removeDocumentsResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentsResponse");
    private final static javax.xml.namespace.QName ns1_removeDocumentsResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentsResponse");
    /**
     * Response serializer for removeDocuments. It is set in _initialize under
     * ns1_removeDocumentsResponse_TYPE_QNAME and read in _deserialize_removeDocuments.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer;
    private final static javax.xml.namespace.QName ns1_getPathSeparator_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");
    /**
     * Response element read by _deserialize_getPathSeparator. The struct read under it yields the
     * String that getPathSeparator returns.
     */
    private final static javax.xml.namespace.QName ns1_getPathSeparator_getPathSeparatorResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparatorResponse");
    private final static javax.xml.namespace.QName ns1_getPathSeparatorResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparatorResponse");
    /**
     * Response serializer for getPathSeparator, assigned in _initialize from the
     * getPathSeparatorResponse type entry.
     */
    private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer;
    
    /**
     * Holds prefix and URI pairs: even positions are prefixes and odd positions are the namespace
     * each prefix names. So ns0 maps to the exception namespace and ns1 to the browser namespace
     * that every operation QName uses. _getNamespaceDeclarations returns this static array itself,
     * shared by all instances.
     */
    private final static java.lang.String[] myNamespace_declarations = {"ns0", "http://soap.jalnorex.com/ndk/api/exception", "ns1", "http://soap.jalnorex.com/ndk/api/browser"};

  /**
   * Creates the stub with the given handler chain and the endpoint address the settings name.
   */
  public DocumentManagerSEI_Stub(HandlerChain handlerChain) {
    // Hands the chain to StubBase. Each operation later passes the inherited _handlerChain to
    // _start, so every call on this stub runs through the same handlers.
    super(handlerChain);
    // Every call reads this property at send time; a later _setProperty applies from the next
    // call on.
    _setProperty("javax.xml.rpc.service.endpoint.address", SoapEndpoint.address("DocumentManager"));
  }

  /**
   * Sends documentId_1 and documentProperty_2 under code 0 and returns nothing. The reply struct
   * is still read and cast after _send, so a response body of another type ends the call with a
   * ClassCastException, which the last handler rethrows unchanged.
   */
  public void setDocumentProperty(DocumentId documentId_1,DocumentProperty documentProperty_2) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException
  {
    // One try block covers building, sending and reading, so a failure in any of these steps goes
    // through the same handlers below.
    try{
    // _start takes the inherited handler chain and returns this call's state. The request, the
    // message context and later the response are all reached through this local object.
    StreamingSenderState _state = _start(_handlerChain);
    InternalSOAPMessage _request = _state.getRequest();
    // 0 matches setDocumentProperty_OPCODE. When the reply comes back, _readFirstBodyElement reads
    // this code from the same request and calls _deserialize_setDocumentProperty, and
    // _readBodyFaultElement picks the setDocumentProperty fault serializer. Any other number here
    // would send the reply to another operation's deserializer.
    _request.setOperationCode(0);
    DocumentManagerSEI_setDocumentProperty_RequestStruct _myDocumentManagerSEI_setDocumentProperty_RequestStruct = new DocumentManagerSEI_setDocumentProperty_RequestStruct();
    // The struct's numbered setters follow the parameter order: the first argument goes to
    // DocumentId_1 and the second to DocumentProperty_2.
    _myDocumentManagerSEI_setDocumentProperty_RequestStruct.setDocumentId_1(documentId_1);
    _myDocumentManagerSEI_setDocumentProperty_RequestStruct.setDocumentProperty_2(documentProperty_2);
    // The block is named by the request element QName, and the struct set next is what the
    // serializer writes under that name.
    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_setDocumentProperty_setDocumentProperty_QNAME);
    _bodyBlock.setValue(_myDocumentManagerSEI_setDocumentProperty_RequestStruct);
    // The serializer comes from the field that _initialize fills. Before that the field is null,
    // and the block is given no serializer.
    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer);
    // The request carries this single block as its body.
    _request.setBody(_bodyBlock);
    // The SOAP action property goes on this call's own message context, so it is set on every call
    // rather than once per stub.
    _state.getMessageContext().setProperty("http.soap.action", "");
    // The address is read under its property key and cast to String right before sending, so a
    // value of another type under that key fails here with ClassCastException.
    _send((java.lang.String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
    // _result receives the reply struct. This operation returns nothing, so the struct is only
    // extracted.
    DocumentManagerSEI_setDocumentProperty_ResponseStruct _result = null;
    // After _send, the response body is the block that _deserialize_setDocumentProperty stored,
    // named setDocumentPropertyResponse.
    SOAPBlockInfo _responseBlock = _state.getResponse().getBody();
    Object _responseObj = _responseBlock.getValue();
    // A deserializer may hand back the finished struct or a SOAPDeserializationState holding it.
    // In the state case, getInstance supplies the built object.
    if (_responseObj instanceof SOAPDeserializationState) {
    _result = (DocumentManagerSEI_setDocumentProperty_ResponseStruct)
    ((SOAPDeserializationState)_responseObj).getInstance();
    }
    else {
    // Otherwise the value already is the struct and is cast directly.
    _result = (DocumentManagerSEI_setDocumentProperty_ResponseStruct)_responseObj;
    }
    }catch(com.jalnorex.soap.common.exception.LocalizedException lex){
    // LocalizedException is caught ahead of the generic handler, so it reaches the caller
    // unchanged instead of being wrapped in a RemoteException below.
    throw lex;}
    catch (RemoteException ex){
    // detail is the public cause field of java.rmi.RemoteException.
    Object _responseObj = ex.detail;
    // A header fault carries the SOAPHeaderBlockInfo of the failing header, and the value is
    // fetched from that block.
    if (_responseObj instanceof HeaderFaultException) {
    SOAPHeaderBlockInfo _headerBlock =
    (SOAPHeaderBlockInfo)((HeaderFaultException)_responseObj).getObject();
    Object _res = _headerBlock.getValue();
    }
    // The original RemoteException is rethrown as it is, with its message and detail intact.
    throw ex;
    }
    catch (JAXRPCException ex){
    // JAXRPCException is unchecked, so without this handler it would leave through the
    // RuntimeException branch. Here it becomes a RemoteException with the same message and the
    // original exception as detail.
    throw new RemoteException(ex.getMessage(), ex);
    }catch (Exception ex){
    // Other runtime exceptions, such as a ClassCastException from the casts above, pass through
    // unchanged.
    if (ex instanceof RuntimeException) throw (RuntimeException)ex;
    // Any remaining checked exception is wrapped in a RemoteException that carries its message,
    // which may be null, and the exception itself as detail.
    throw new RemoteException(ex.getMessage(), ex);
    }
  }

  /**
   * Sends documentId_1 under code 1 and returns the UserId taken from the reply struct's result.
   */
  public UserId getDocumentOwner(DocumentId documentId_1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException
  {
    try{
    // The state that _start returns carries this call's request and, after _send, its response.
    StreamingSenderState _state = _start(_handlerChain);
    InternalSOAPMessage _request = _state.getRequest();
    // 1 equals getDocumentOwner_OPCODE. Case 1 of both reading switches maps it to the
    // getDocumentOwner deserializer and to the getDocumentOwner fault serializer.
    _request.setOperationCode(1);
    DocumentManagerSEI_getDocumentOwner_RequestStruct _myDocumentManagerSEI_getDocumentOwner_RequestStruct = new DocumentManagerSEI_getDocumentOwner_RequestStruct();
    // The document id is the request struct's only field.
    _myDocumentManagerSEI_getDocumentOwner_RequestStruct.setDocumentId_1(documentId_1);
    // The element getDocumentOwner in the browser namespace names the body block.
    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwner_QNAME);
    _bodyBlock.setValue(_myDocumentManagerSEI_getDocumentOwner_RequestStruct);
    // This request serializer comes from _initialize, and a stub that has not been initialized
    // holds null here.
    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer);
    _request.setBody(_bodyBlock);
    // Set on this call's own message context before sending.
    _state.getMessageContext().setProperty("http.soap.action", "");
    // Reads the endpoint property, which the constructor or a later _setProperty set, and sends.
    // The reply has been parsed into _state by the time the body is read below.
    _send((java.lang.String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
    DocumentManagerSEI_getDocumentOwner_ResponseStruct _result = null;
    // At this point the body is the getDocumentOwnerResponse block stored by
    // _deserialize_getDocumentOwner.
    SOAPBlockInfo _responseBlock = _state.getResponse().getBody();
    Object _responseObj = _responseBlock.getValue();
    // A deferred result arrives as a SOAPDeserializationState and gives the struct through
    // getInstance.
    if (_responseObj instanceof SOAPDeserializationState) {
    _result = (DocumentManagerSEI_getDocumentOwner_ResponseStruct)
    ((SOAPDeserializationState)_responseObj).getInstance();
    }
    else {
    // A value that is not a state is the struct itself.
    _result = (DocumentManagerSEI_getDocumentOwner_ResponseStruct)_responseObj;
    }
    // If the body value were null, the cast would succeed and getResult would throw
    // NullPointerException, which the runtime branch below rethrows.
    return _result.getResult();
    }catch(com.jalnorex.soap.common.exception.LocalizedException lex){
    // Rethrown unchanged, ahead of the generic Exception handler.
    throw lex;}
    catch (RemoteException ex){
    Object _responseObj = ex.detail;
    // The header block is opened only when the detail is a HeaderFaultException.
    if (_responseObj instanceof HeaderFaultException) {
    SOAPHeaderBlockInfo _headerBlock =
    (SOAPHeaderBlockInfo)((HeaderFaultException)_responseObj).getObject();
    Object _res = _headerBlock.getValue();
    }
    // The caller receives the same RemoteException object that reached this handler.
    throw ex;
    }
    catch (JAXRPCException ex){
    // Converts the unchecked JAXRPCException so callers see a RemoteException, with the message
    // copied and the original kept as detail.
    throw new RemoteException(ex.getMessage(), ex);
    }catch (Exception ex){
    // Unchecked exceptions other than JAXRPCException leave the method as thrown.
    if (ex instanceof RuntimeException) throw (RuntimeException)ex;
    // Every remaining checked exception becomes a RemoteException.
    throw new RemoteException(ex.getMessage(), ex);
    }
  }

  /**
   * Sends documentId_1 under code 2 and returns the GroupPermission held in the reply struct's
   * result.
   */
  public GroupPermission getDocumentDefaultGroupPermission(DocumentId documentId_1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException
  {
    try{
    // From here on, the call's request and response are reached through _state.
    StreamingSenderState _state = _start(_handlerChain);
    InternalSOAPMessage _request = _state.getRequest();
    // 2 equals getDocumentDefaultGroupPermission_OPCODE. The reply is parsed by
    // _deserialize_getDocumentDefaultGroupPermission, and a fault by the
    // getDocumentDefaultGroupPermission fault serializer.
    _request.setOperationCode(2);
    DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct _myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct = new DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct();
    // documentId_1 is the struct's only field.
    _myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct.setDocumentId_1(documentId_1);
    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME);
    _bodyBlock.setValue(_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct);
    // The request QName above and this serializer both belong to
    // getDocumentDefaultGroupPermission, and they have to stay paired.
    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer);
    _request.setBody(_bodyBlock);
    _state.getMessageContext().setProperty("http.soap.action", "");
    // Sends to the address currently stored under the endpoint property key, cast to String.
    _send((java.lang.String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
    DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct _result = null;
    // The body is the getDocumentDefaultGroupPermissionResponse block.
    SOAPBlockInfo _responseBlock = _state.getResponse().getBody();
    Object _responseObj = _responseBlock.getValue();
    // The two branches cover a deferred result, unwrapped through getInstance, and a struct handed
    // over directly.
    if (_responseObj instanceof SOAPDeserializationState) {
    _result = (DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct)
    ((SOAPDeserializationState)_responseObj).getInstance();
    }
    else {
    _result = (DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct)_responseObj;
    }
    // getResult is called only after the struct has been cast, so a mismatched reply fails before
    // any value is returned.
    return _result.getResult();
    }catch(com.jalnorex.soap.common.exception.LocalizedException lex){
    // LocalizedException leaves unchanged.
    throw lex;}
    catch (RemoteException ex){
    Object _responseObj = ex.detail;
    if (_responseObj instanceof HeaderFaultException) {
    SOAPHeaderBlockInfo _headerBlock =
    (SOAPHeaderBlockInfo)((HeaderFaultException)_responseObj).getObject();
    Object _res = _headerBlock.getValue();
    }
    // The RemoteException is rethrown whether or not its detail was a header fault.
    throw ex;
    }
    catch (JAXRPCException ex){
    // Turns the unchecked JAXRPCException into a RemoteException.
    throw new RemoteException(ex.getMessage(), ex);
    }catch (Exception ex){
    // Runtime exceptions pass through, and any other checked exception is wrapped on the next
    // line.
    if (ex instanceof RuntimeException) throw (RuntimeException)ex;
    throw new RemoteException(ex.getMessage(), ex);
    }
  }

  /**
   * Sends the folder id desc under code 3 and returns the DocumentArray from the reply struct.
   */
  public DocumentArray getFolderContents(DocumentId desc) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException
  {
    try{
    StreamingSenderState _state = _start(_handlerChain);
    InternalSOAPMessage _request = _state.getRequest();
    // 3 equals getFolderContents_OPCODE and selects _deserialize_getFolderContents when the reply
    // is read.
    _request.setOperationCode(3);
    DocumentManagerSEI_getFolderContents_RequestStruct _myDocumentManagerSEI_getFolderContents_RequestStruct = new DocumentManagerSEI_getFolderContents_RequestStruct();
    // The parameter desc fills the struct's DocumentId_1 field.
    _myDocumentManagerSEI_getFolderContents_RequestStruct.setDocumentId_1(desc);
    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getFolderContents_getFolderContents_QNAME);
    _bodyBlock.setValue(_myDocumentManagerSEI_getFolderContents_RequestStruct);
    // Request serializer that _initialize fills for the getFolderContents request struct.
    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer);
    _request.setBody(_bodyBlock);
    _state.getMessageContext().setProperty("http.soap.action", "");
    // _send returns after the reply has been read into _state, so the body can be taken right
    // after it.
    _send((java.lang.String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
    DocumentManagerSEI_getFolderContents_ResponseStruct _result = null;
    // Here the body is the getFolderContentsResponse block.
    SOAPBlockInfo _responseBlock = _state.getResponse().getBody();
    Object _responseObj = _responseBlock.getValue();
    // The reply is unwrapped from a SOAPDeserializationState when it arrives as one.
    if (_responseObj instanceof SOAPDeserializationState) {
    _result = (DocumentManagerSEI_getFolderContents_ResponseStruct)
    ((SOAPDeserializationState)_responseObj).getInstance();
    }
    else {
    // Otherwise the body value is cast straight to the reply struct.
    _result = (DocumentManagerSEI_getFolderContents_ResponseStruct)_responseObj;
    }
    // Returns the DocumentArray from the reply struct.
    return _result.getResult();
    }catch(com.jalnorex.soap.common.exception.LocalizedException lex){
    // Rethrown unchanged.
    throw lex;}
    catch (RemoteException ex){
    // Reads the cause that the RemoteException carries.
    Object _responseObj = ex.detail;
    if (_responseObj instanceof HeaderFaultException) {
    SOAPHeaderBlockInfo _headerBlock =
    (SOAPHeaderBlockInfo)((HeaderFaultException)_responseObj).getObject();
    Object _res = _headerBlock.getValue();
    }
    // The RemoteException is rethrown unchanged.
    throw ex;
    }
    catch (JAXRPCException ex){
    // JAXRPCException becomes a RemoteException with its message and itself as detail.
    throw new RemoteException(ex.getMessage(), ex);
    }catch (Exception ex){
    // Runtime exceptions leave unchanged, and checked ones are wrapped below.
    if (ex instanceof RuntimeException) throw (RuntimeException)ex;
    throw new RemoteException(ex.getMessage(), ex);
    }
  }

  /**
   * Sends an empty request under code 4 and returns the Folder from the reply struct.
   */
  public Folder getPublicRoot() throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException
  {
    try{
    StreamingSenderState _state = _start(_handlerChain);
    InternalSOAPMessage _request = _state.getRequest();
    // 4 equals getPublicRoot_OPCODE, handled by case 4 in both reading switches.
    _request.setOperationCode(4);
    // The request struct is created with no fields set because there is nothing to pass, but it is
    // still sent as the body.
    DocumentManagerSEI_getPublicRoot_RequestStruct _myDocumentManagerSEI_getPublicRoot_RequestStruct = new DocumentManagerSEI_getPublicRoot_RequestStruct();
    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getPublicRoot_getPublicRoot_QNAME);
    _bodyBlock.setValue(_myDocumentManagerSEI_getPublicRoot_RequestStruct);
    // Serializer for the empty request struct, assigned in _initialize.
    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer);
    _request.setBody(_bodyBlock);
    _state.getMessageContext().setProperty("http.soap.action", "");
    // Sends and lets the reply be parsed into _state.
    _send((java.lang.String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
    DocumentManagerSEI_getPublicRoot_ResponseStruct _result = null;
    // The reply is the getPublicRootResponse block stored by _deserialize_getPublicRoot.
    SOAPBlockInfo _responseBlock = _state.getResponse().getBody();
    Object _responseObj = _responseBlock.getValue();
    // The result is unwrapped through getInstance if it is a deserialization state.
    if (_responseObj instanceof SOAPDeserializationState) {
    _result = (DocumentManagerSEI_getPublicRoot_ResponseStruct)
    ((SOAPDeserializationState)_responseObj).getInstance();
    }
    else {
    _result = (DocumentManagerSEI_getPublicRoot_ResponseStruct)_responseObj;
    }
    // Returns the Folder held in the reply struct.
    return _result.getResult();
    }catch(com.jalnorex.soap.common.exception.LocalizedException lex){
    // LocalizedException is passed on unchanged.
    throw lex;}
    catch (RemoteException ex){
    Object _responseObj = ex.detail;
    if (_responseObj instanceof HeaderFaultException) {
    SOAPHeaderBlockInfo _headerBlock =
    (SOAPHeaderBlockInfo)((HeaderFaultException)_responseObj).getObject();
    Object _res = _headerBlock.getValue();
    }
    // The RemoteException leaves as it came in.
    throw ex;
    }
    catch (JAXRPCException ex){
    // Converts JAXRPCException to RemoteException.
    throw new RemoteException(ex.getMessage(), ex);
    }catch (Exception ex){
    // Runtime exceptions pass through, and other checked exceptions are wrapped below.
    if (ex instanceof RuntimeException) throw (RuntimeException)ex;
    throw new RemoteException(ex.getMessage(), ex);
    }
  }

  /**
   * Sends the folder id desc together with fetchDeleted_2 and empty_3 under code 5 and returns the
   * Folder from the reply struct.
   */
  public Folder getFolderDetails(DocumentId desc,boolean fetchDeleted_2,boolean empty_3) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException
  {
    try{
    StreamingSenderState _state = _start(_handlerChain);
    InternalSOAPMessage _request = _state.getRequest();
    // 5 equals getFolderDetails_OPCODE.
    _request.setOperationCode(5);
    DocumentManagerSEI_getFolderDetails_RequestStruct _myDocumentManagerSEI_getFolderDetails_RequestStruct = new DocumentManagerSEI_getFolderDetails_RequestStruct();
    // desc goes to DocumentId_1, fetchDeleted_2 to Boolean_2 and empty_3 to Boolean_3. Swapping
    // the two boolean setters would swap the flags that are sent.
    _myDocumentManagerSEI_getFolderDetails_RequestStruct.setDocumentId_1(desc);
    _myDocumentManagerSEI_getFolderDetails_RequestStruct.setBoolean_2(fetchDeleted_2);
    _myDocumentManagerSEI_getFolderDetails_RequestStruct.setBoolean_3(empty_3);
    // The block is named getFolderDetails in the browser namespace.
    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getFolderDetails_getFolderDetails_QNAME);
    _bodyBlock.setValue(_myDocumentManagerSEI_getFolderDetails_RequestStruct);
    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer);
    _request.setBody(_bodyBlock);
    _state.getMessageContext().setProperty("http.soap.action", "");
    // Sends to the endpoint address property.
    _send((java.lang.String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
    DocumentManagerSEI_getFolderDetails_ResponseStruct _result = null;
    // The body is now the getFolderDetailsResponse block.
    SOAPBlockInfo _responseBlock = _state.getResponse().getBody();
    Object _responseObj = _responseBlock.getValue();
    // A deferred result is unwrapped through getInstance.
    if (_responseObj instanceof SOAPDeserializationState) {
    _result = (DocumentManagerSEI_getFolderDetails_ResponseStruct)
    ((SOAPDeserializationState)_responseObj).getInstance();
    }
    else {
    _result = (DocumentManagerSEI_getFolderDetails_ResponseStruct)_responseObj;
    }
    // Returns the Folder from the reply struct.
    return _result.getResult();
    }catch(com.jalnorex.soap.common.exception.LocalizedException lex){
    // Rethrown unchanged.
    throw lex;}
    catch (RemoteException ex){
    Object _responseObj = ex.detail;
    if (_responseObj instanceof HeaderFaultException) {
    SOAPHeaderBlockInfo _headerBlock =
    (SOAPHeaderBlockInfo)((HeaderFaultException)_responseObj).getObject();
    Object _res = _headerBlock.getValue();
    }
    // The original RemoteException is rethrown.
    throw ex;
    }
    catch (JAXRPCException ex){
    // JAXRPCException is wrapped in a RemoteException.
    throw new RemoteException(ex.getMessage(), ex);
    }catch (Exception ex){
    // Unchecked exceptions leave as thrown, and the remaining ones are wrapped below.
    if (ex instanceof RuntimeException) throw (RuntimeException)ex;
    throw new RemoteException(ex.getMessage(), ex);
    }
  }

  /**
   * Sends documentId_1 under code 6 and returns the DocumentDownloadHttpForm from the reply
   * struct.
   */
  public DocumentDownloadHttpForm getDocumentDownloadForm(DocumentId documentId_1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException
  {
    try{
    StreamingSenderState _state = _start(_handlerChain);
    InternalSOAPMessage _request = _state.getRequest();
    // 6 equals getDocumentDownloadForm_OPCODE.
    _request.setOperationCode(6);
    DocumentManagerSEI_getDocumentDownloadForm_RequestStruct _myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct = new DocumentManagerSEI_getDocumentDownloadForm_RequestStruct();
    // The document id is the only request field.
    _myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct.setDocumentId_1(documentId_1);
    SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME);
    _bodyBlock.setValue(_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct);
    // Request serializer assigned in _initialize.
    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer);
    _request.setBody(_bodyBlock);
    _state.getMessageContext().setProperty("http.soap.action", "");
    // Sends to the endpoint address property.
    _send((java.lang.String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
    DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct _result = null;
    // The body is the getDocumentDownloadFormResponse block.
    SOAPBlockInfo _responseBlock = _state.getResponse().getBody();
    Object _responseObj = _responseBlock.getValue();
    // Unwraps a deferred result through getInstance.
    if (_responseObj instanceof SOAPDeserializationState) {
    _result = (DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct)
    ((SOAPDeserializationState)_responseObj).getInstance();
    }
    else {
    _result = (DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct)_responseObj;
    }
    // Returns the form object from the reply struct.
    return _result.getResult();
    }catch(com.jalnorex.soap.common.exception.LocalizedException lex){
    // Passed on unchanged.
    throw lex;}
    catch (RemoteException ex){
    Object _responseObj = ex.detail;
    if (_responseObj instanceof HeaderFaultException) {
    SOAPHeaderBlockInfo _headerBlock =
    (SOAPHeaderBlockInfo)((HeaderFaultException)_responseObj).getObject();
    Object _res = _headerBlock.getValue();
    }
    // The RemoteException is rethrown unchanged.
    throw ex;
    }
    catch (JAXRPCException ex){
    // JAXRPCException becomes a RemoteException.
    throw new RemoteException(ex.getMessage(), ex);
    }catch (Exception ex){
    // Runtime exceptions pass through, and checked ones are wrapped below.
    if (ex instanceof RuntimeException) throw (RuntimeException)ex;
    throw new RemoteException(ex.getMessage(), ex);
    }
  }

  
  /**
   * Sends document in0 and GroupPermission in1 under code 7 and returns nothing. The reply struct
   * is cast in either branch but not returned.
   */
  public void setDocumentGroupPermission(DocumentId in0, GroupPermission in1)
    throws LocalizedException, RemoteException
  {
    // The handlers are spread over separate lines, but they keep the same order as in the other
    // methods: LocalizedException, RemoteException, JAXRPCException, then any Exception.
    try
    {
      StreamingSenderState _state = _start(_handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      // 7 equals setDocumentGroupPermission_OPCODE.
      _request.setOperationCode(7);
      DocumentManagerSEI_setDocumentGroupPermission_RequestStruct _myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct = new DocumentManagerSEI_setDocumentGroupPermission_RequestStruct();
      // in0 goes to DocumentId_1 and in1 to GroupPermission_2, in that field order.
      _myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct.setDocumentId_1(in0);
      _myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct.setGroupPermission_2(in1);
      // The block is named setDocumentGroupPermission in the browser namespace.
      SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME);
      _bodyBlock.setValue(_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct);
      _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer);
      _request.setBody(_bodyBlock);
      
      // Sets the SOAP action property on this call's message context.
      _state.getMessageContext().setProperty("http.soap.action", "");
      // String here is java.lang.String, and the key is the same endpoint address key that the
      // other methods use.
      _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      // $result$ holds the raw body value, which may be a deserialization state or the struct.
      Object $result$ = null;
      InternalSOAPMessage _response = _state.getResponse();
      // Takes the value of the setDocumentGroupPermissionResponse body block.
      $result$ = _response.getBody().getValue();
      // Both branches cast to the reply struct. Nothing is returned, so the cast is the only check
      // on the reply's type.
      if (($result$ instanceof SOAPDeserializationState)) {
        DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct _myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct = (DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct)((SOAPDeserializationState)$result$).getInstance();
      } else {
        DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct _myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct = (DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct)$result$;
      }
    }
    catch (LocalizedException ex)
    {
      // LocalizedException is rethrown unchanged.
      throw ex;
    }
    catch (RemoteException ex)
    {
      // Reads the detail field of the RemoteException.
      Object detail = ex.detail;
      // The header block is opened only for a header fault.
      if ((detail instanceof HeaderFaultException)) {
        ((SOAPHeaderBlockInfo)((HeaderFaultException)detail).getObject()).getValue();
      }
      // The original RemoteException is rethrown.
      throw ex;
    }
    catch (JAXRPCException ex)
    {
      // JAXRPCException becomes a RemoteException with its message and itself as detail.
      throw new RemoteException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      // Runtime exceptions are rethrown as they are.
      if ((ex instanceof RuntimeException)) {
        throw ((RuntimeException)ex);
      }
      // Any other checked exception is wrapped in a RemoteException.
      throw new RemoteException(ex.getMessage(), ex);
    }
  }

  
  /**
   * Sends document in0 with in1 and in2 as the struct's Boolean_2 and Boolean_3 under code 8 and
   * returns the Document from the reply struct.
   */
  public Document getDocumentDetails(DocumentId in0, boolean in1, boolean in2)
    throws LocalizedException, RemoteException
  {
    try
    {
      StreamingSenderState _state = _start(_handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      // 8 equals getDocumentDetails_OPCODE.
      _request.setOperationCode(8);
      DocumentManagerSEI_getDocumentDetails_RequestStruct _myDocumentManagerSEI_getDocumentDetails_RequestStruct = new DocumentManagerSEI_getDocumentDetails_RequestStruct();
      // in0 goes to DocumentId_1, and the two booleans follow in parameter order.
      _myDocumentManagerSEI_getDocumentDetails_RequestStruct.setDocumentId_1(in0);
      _myDocumentManagerSEI_getDocumentDetails_RequestStruct.setBoolean_2(in1);
      _myDocumentManagerSEI_getDocumentDetails_RequestStruct.setBoolean_3(in2);
      // The block is named getDocumentDetails in the browser namespace.
      SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getDocumentDetails_getDocumentDetails_QNAME);
      _bodyBlock.setValue(_myDocumentManagerSEI_getDocumentDetails_RequestStruct);
      _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer);
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty("http.soap.action", "");
      // Sends to the endpoint address property.
      _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      Object $result$ = null;
      InternalSOAPMessage _response = _state.getResponse();
      // Takes the value of the getDocumentDetailsResponse body block.
      $result$ = _response.getBody().getValue();
      // Declared without a value because both branches below assign it before it is read.
      DocumentManagerSEI_getDocumentDetails_ResponseStruct _myDocumentManagerSEI_getDocumentDetails_ResponseStruct;
      // A deferred result is unwrapped through getInstance, and a direct struct is cast as it is.
      if (($result$ instanceof SOAPDeserializationState)) {
        _myDocumentManagerSEI_getDocumentDetails_ResponseStruct = (DocumentManagerSEI_getDocumentDetails_ResponseStruct)((SOAPDeserializationState)$result$).getInstance();
      } else {
        _myDocumentManagerSEI_getDocumentDetails_ResponseStruct = (DocumentManagerSEI_getDocumentDetails_ResponseStruct)$result$;
      }
      // Returns the Document read from the getDocumentDetailsResponse element.
      return _myDocumentManagerSEI_getDocumentDetails_ResponseStruct.getResult();
    }
    catch (LocalizedException ex)
    {
      // LocalizedException is passed on unchanged.
      throw ex;
    }
    catch (RemoteException ex)
    {
      Object detail = ex.detail;
      if ((detail instanceof HeaderFaultException)) {
        ((SOAPHeaderBlockInfo)((HeaderFaultException)detail).getObject()).getValue();
      }
      // The RemoteException is rethrown unchanged.
      throw ex;
    }
    catch (JAXRPCException ex)
    {
      // Converts JAXRPCException to RemoteException.
      throw new RemoteException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      // Runtime exceptions pass through.
      if ((ex instanceof RuntimeException)) {
        throw ((RuntimeException)ex);
      }
      // Checked exceptions not handled above are wrapped.
      throw new RemoteException(ex.getMessage(), ex);
    }
  }

  
  /**
   * Sends document in0 and the String in1 under code 9 and returns nothing.
   */
  public void removeDocumentProperty(DocumentId in0, String in1)
    throws LocalizedException, RemoteException
  {
    try
    {
      StreamingSenderState _state = _start(_handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      // 9 equals removeDocumentProperty_OPCODE.
      _request.setOperationCode(9);
      DocumentManagerSEI_removeDocumentProperty_RequestStruct _myDocumentManagerSEI_removeDocumentProperty_RequestStruct = new DocumentManagerSEI_removeDocumentProperty_RequestStruct();
      _myDocumentManagerSEI_removeDocumentProperty_RequestStruct.setDocumentId_1(in0);
      // The String argument goes into String_2. Neither argument is checked here, so null values
      // go into the struct as given.
      _myDocumentManagerSEI_removeDocumentProperty_RequestStruct.setString_2(in1);
      // The block is named removeDocumentProperty in the browser namespace.
      SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_removeDocumentProperty_removeDocumentProperty_QNAME);
      _bodyBlock.setValue(_myDocumentManagerSEI_removeDocumentProperty_RequestStruct);
      _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer);
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty("http.soap.action", "");
      // Sends to the endpoint address property.
      _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      Object $result$ = null;
      InternalSOAPMessage _response = _state.getResponse();
      // The body value is the reply read by _deserialize_removeDocumentProperty.
      $result$ = _response.getBody().getValue();
      // The cast in either branch checks that the reply is the removeDocumentProperty response
      // struct.
      if (($result$ instanceof SOAPDeserializationState)) {
        DocumentManagerSEI_removeDocumentProperty_ResponseStruct _myDocumentManagerSEI_removeDocumentProperty_ResponseStruct = (DocumentManagerSEI_removeDocumentProperty_ResponseStruct)((SOAPDeserializationState)$result$).getInstance();
      } else {
        DocumentManagerSEI_removeDocumentProperty_ResponseStruct _myDocumentManagerSEI_removeDocumentProperty_ResponseStruct = (DocumentManagerSEI_removeDocumentProperty_ResponseStruct)$result$;
      }
    }
    catch (LocalizedException ex)
    {
      // Rethrown unchanged.
      throw ex;
    }
    catch (RemoteException ex)
    {
      Object detail = ex.detail;
      if ((detail instanceof HeaderFaultException)) {
        ((SOAPHeaderBlockInfo)((HeaderFaultException)detail).getObject()).getValue();
      }
      // The RemoteException leaves unchanged.
      throw ex;
    }
    catch (JAXRPCException ex)
    {
      // JAXRPCException becomes a RemoteException.
      throw new RemoteException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      // Runtime exceptions are rethrown.
      if ((ex instanceof RuntimeException)) {
        throw ((RuntimeException)ex);
      }
      // Remaining checked exceptions are wrapped.
      throw new RemoteException(ex.getMessage(), ex);
    }
  }

  
  /**
   * Sends document in0 and UserId in1 under code 10 and returns nothing.
   */
  public void setDocumentOwner(DocumentId in0, UserId in1)
    throws LocalizedException, RemoteException
  {
    try
    {
      StreamingSenderState _state = _start(_handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      // 10 equals setDocumentOwner_OPCODE.
      _request.setOperationCode(10);
      DocumentManagerSEI_setDocumentOwner_RequestStruct _myDocumentManagerSEI_setDocumentOwner_RequestStruct = new DocumentManagerSEI_setDocumentOwner_RequestStruct();
      _myDocumentManagerSEI_setDocumentOwner_RequestStruct.setDocumentId_1(in0);
      // The UserId goes into the UserId_2 field, after the document id.
      _myDocumentManagerSEI_setDocumentOwner_RequestStruct.setUserId_2(in1);
      // The block is named setDocumentOwner in the browser namespace.
      SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwner_QNAME);
      _bodyBlock.setValue(_myDocumentManagerSEI_setDocumentOwner_RequestStruct);
      _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer);
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty("http.soap.action", "");
      // Sends to the endpoint address property.
      _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      Object $result$ = null;
      InternalSOAPMessage _response = _state.getResponse();
      // The body value is the reply read by _deserialize_setDocumentOwner.
      $result$ = _response.getBody().getValue();
      // Either branch casts to the reply struct, which is then dropped because the method is void.
      if (($result$ instanceof SOAPDeserializationState)) {
        DocumentManagerSEI_setDocumentOwner_ResponseStruct _myDocumentManagerSEI_setDocumentOwner_ResponseStruct = (DocumentManagerSEI_setDocumentOwner_ResponseStruct)((SOAPDeserializationState)$result$).getInstance();
      } else {
        DocumentManagerSEI_setDocumentOwner_ResponseStruct _myDocumentManagerSEI_setDocumentOwner_ResponseStruct = (DocumentManagerSEI_setDocumentOwner_ResponseStruct)$result$;
      }
    }
    catch (LocalizedException ex)
    {
      // LocalizedException is rethrown unchanged.
      throw ex;
    }
    catch (RemoteException ex)
    {
      // Reads the RemoteException's detail.
      Object detail = ex.detail;
      if ((detail instanceof HeaderFaultException)) {
        ((SOAPHeaderBlockInfo)((HeaderFaultException)detail).getObject()).getValue();
      }
      // The original exception is rethrown.
      throw ex;
    }
    catch (JAXRPCException ex)
    {
      // JAXRPCException is wrapped.
      throw new RemoteException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      // Runtime exceptions pass through.
      if ((ex instanceof RuntimeException)) {
        throw ((RuntimeException)ex);
      }
      // Other checked exceptions are wrapped in a RemoteException.
      throw new RemoteException(ex.getMessage(), ex);
    }
  }

  
  /**
   * Sends document in0 and UserId in1 under code 11 and returns nothing.
   */
  public void removeDocumentUserPermission(DocumentId in0, UserId in1)
    throws LocalizedException, RemoteException
  {
    try
    {
      StreamingSenderState _state = _start(_handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      // 11 equals removeDocumentUserPermission_OPCODE.
      _request.setOperationCode(11);
      DocumentManagerSEI_removeDocumentUserPermission_RequestStruct _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct = new DocumentManagerSEI_removeDocumentUserPermission_RequestStruct();
      _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct.setDocumentId_1(in0);
      // in1 fills UserId_2, and in0 has already filled DocumentId_1.
      _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct.setUserId_2(in1);
      // The block is named removeDocumentUserPermission in the browser namespace.
      SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME);
      _bodyBlock.setValue(_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct);
      _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer);
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty("http.soap.action", "");
      // Sends to the endpoint address property.
      _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      Object $result$ = null;
      InternalSOAPMessage _response = _state.getResponse();
      $result$ = _response.getBody().getValue();
      // Both branches cast the reply to the removeDocumentUserPermission response struct.
      if (($result$ instanceof SOAPDeserializationState)) {
        DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct _myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct = (DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct)((SOAPDeserializationState)$result$).getInstance();
      } else {
        DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct _myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct = (DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct)$result$;
      }
    }
    catch (LocalizedException ex)
    {
      // Rethrown unchanged.
      throw ex;
    }
    catch (RemoteException ex)
    {
      Object detail = ex.detail;
      if ((detail instanceof HeaderFaultException)) {
        ((SOAPHeaderBlockInfo)((HeaderFaultException)detail).getObject()).getValue();
      }
      // The RemoteException is rethrown unchanged.
      throw ex;
    }
    catch (JAXRPCException ex)
    {
      // JAXRPCException becomes a RemoteException.
      throw new RemoteException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      // Runtime exceptions leave as thrown.
      if ((ex instanceof RuntimeException)) {
        throw ((RuntimeException)ex);
      }
      // Other checked exceptions are wrapped.
      throw new RemoteException(ex.getMessage(), ex);
    }
  }

  
  /**
   * Sends document id in0 under code 12 and returns the boolean result of the reply struct.
   */
  public boolean remove(DocumentId in0)
    throws LocalizedException, RemoteException
  {
    try
    {
      StreamingSenderState _state = _start(_handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      // 12 equals remove_OPCODE. removeDocuments uses 28, so the two never share a deserializer or
      // a fault serializer.
      _request.setOperationCode(12);
      DocumentManagerSEI_remove_RequestStruct _myDocumentManagerSEI_remove_RequestStruct = new DocumentManagerSEI_remove_RequestStruct();
      // The id is the struct's only field.
      _myDocumentManagerSEI_remove_RequestStruct.setDocumentId_1(in0);
      // The element is remove, which is distinct from the removeDocuments element.
      SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_remove_remove_QNAME);
      _bodyBlock.setValue(_myDocumentManagerSEI_remove_RequestStruct);
      _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer);
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty("http.soap.action", "");
      // Sends to the endpoint address property.
      _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      Object $result$ = null;
      InternalSOAPMessage _response = _state.getResponse();
      // Takes the value of the removeResponse body block.
      $result$ = _response.getBody().getValue();
      // Both branches below assign this variable before it is read.
      DocumentManagerSEI_remove_ResponseStruct _myDocumentManagerSEI_remove_ResponseStruct;
      if (($result$ instanceof SOAPDeserializationState)) {
        _myDocumentManagerSEI_remove_ResponseStruct = (DocumentManagerSEI_remove_ResponseStruct)((SOAPDeserializationState)$result$).getInstance();
      } else {
        _myDocumentManagerSEI_remove_ResponseStruct = (DocumentManagerSEI_remove_ResponseStruct)$result$;
      }
      // The boolean result is read through isResult rather than getResult.
      return _myDocumentManagerSEI_remove_ResponseStruct.isResult();
    }
    catch (LocalizedException ex)
    {
      // LocalizedException is passed on unchanged.
      throw ex;
    }
    catch (RemoteException ex)
    {
      Object detail = ex.detail;
      if ((detail instanceof HeaderFaultException)) {
        ((SOAPHeaderBlockInfo)((HeaderFaultException)detail).getObject()).getValue();
      }
      // The RemoteException is rethrown unchanged.
      throw ex;
    }
    catch (JAXRPCException ex)
    {
      // Converts JAXRPCException to RemoteException.
      throw new RemoteException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      // Runtime exceptions pass through.
      if ((ex instanceof RuntimeException)) {
        throw ((RuntimeException)ex);
      }
      // Checked exceptions not handled above are wrapped.
      throw new RemoteException(ex.getMessage(), ex);
    }
  }

  
  /**
   * Sends the Folder in0 and two booleans under code 13 and returns the Folder carried in the
   * reply.
   */
  public Folder updateFolder(Folder in0, boolean in1, boolean in2)
    throws LocalizedException, RemoteException
  {
    try
    {
      StreamingSenderState _state = _start(_handlerChain);
      InternalSOAPMessage _request = _state.getRequest();
      // 13 equals updateFolder_OPCODE.
      _request.setOperationCode(13);
      DocumentManagerSEI_updateFolder_RequestStruct _myDocumentManagerSEI_updateFolder_RequestStruct = new DocumentManagerSEI_updateFolder_RequestStruct();
      // The Folder object itself goes into Folder_1, so the serializer writes its contents rather
      // than an id.
      _myDocumentManagerSEI_updateFolder_RequestStruct.setFolder_1(in0);
      // in1 and in2 fill Boolean_2 and Boolean_3, in that order.
      _myDocumentManagerSEI_updateFolder_RequestStruct.setBoolean_2(in1);
      _myDocumentManagerSEI_updateFolder_RequestStruct.setBoolean_3(in2);
      // The block is named updateFolder in the browser namespace.
      SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_updateFolder_updateFolder_QNAME);
      _bodyBlock.setValue(_myDocumentManagerSEI_updateFolder_RequestStruct);
      _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer);
      _request.setBody(_bodyBlock);
      
      _state.getMessageContext().setProperty("http.soap.action", "");
      // Sends to the endpoint address property.
      _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
      Object $result$ = null;
      InternalSOAPMessage _response = _state.getResponse();
      // Takes the value of the updateFolderResponse body block.
      $result$ = _response.getBody().getValue();
      // Assigned by one of the two branches below.
      DocumentManagerSEI_updateFolder_ResponseStruct _myDocumentManagerSEI_updateFolder_ResponseStruct;
      if (($result$ instanceof SOAPDeserializationState)) {
        _myDocumentManagerSEI_updateFolder_ResponseStruct = (DocumentManagerSEI_updateFolder_ResponseStruct)((SOAPDeserializationState)$result$).getInstance();
      } else {
        _myDocumentManagerSEI_updateFolder_ResponseStruct = (DocumentManagerSEI_updateFolder_ResponseStruct)$result$;
      }
      // The Folder returned is the one read from the reply struct, not the in0 argument.
      return _myDocumentManagerSEI_updateFolder_ResponseStruct.getResult();
    }
    catch (LocalizedException ex)
    {
      // Rethrown unchanged.
      throw ex;
    }
    catch (RemoteException ex)
    {
      Object detail = ex.detail;
      if ((detail instanceof HeaderFaultException)) {
        ((SOAPHeaderBlockInfo)((HeaderFaultException)detail).getObject()).getValue();
      }
      // The RemoteException leaves as it came in.
      throw ex;
    }
    catch (JAXRPCException ex)
    {
      // JAXRPCException becomes a RemoteException.
      throw new RemoteException(ex.getMessage(), ex);
    }
    catch (Exception ex)
    {
      // Runtime exceptions are rethrown.
      if ((ex instanceof RuntimeException)) {
        throw ((RuntimeException)ex);
      }
      // Remaining checked exceptions are wrapped.
      throw new RemoteException(ex.getMessage(), ex);
    }
  }

    /**
     * Sends document_1 under code 14 and returns the DocumentPropertyArray from the reply struct.
     * The types are written fully qualified but resolve to the same classes as elsewhere.
     */
    public com.jalnorex.soap.prospect.api.document.DocumentPropertyArray getDocumentProperties(com.jalnorex.soap.prospect.api.document.DocumentId document_1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            // 14 equals getDocumentProperties_OPCODE.
            _request.setOperationCode(14);

            // The request struct type comes from the browser package, while the parameter and
            // result types come from the document package.
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_RequestStruct _myDocumentManagerSEI_getDocumentProperties_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_RequestStruct();
            // document_1 fills DocumentId_1.
            _myDocumentManagerSEI_getDocumentProperties_RequestStruct.setDocumentId_1(document_1);
            // The block is named getDocumentProperties in the browser namespace.
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _myDocumentManagerSEI_getDocumentProperties_RequestStruct_BlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getDocumentProperties_getDocumentProperties_QNAME);
            _myDocumentManagerSEI_getDocumentProperties_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_getDocumentProperties_RequestStruct);
            // Request serializer assigned in _initialize.
            _myDocumentManagerSEI_getDocumentProperties_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer);
            _request.setBody(_myDocumentManagerSEI_getDocumentProperties_RequestStruct_BlockInfo);

            // The SOAP action property goes on this call's message context.
            _state.getMessageContext().setProperty("http.soap.action", "");
            // ENDPOINT_ADDRESS_PROPERTY is the JAX-RPC Stub constant for the endpoint address key
            // that other methods spell out as a string.
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);

            Object _responseObj = null;
            // Reads the raw body value in one chain: the response, its body block, then the
            // block's value.
            java.lang.Object _responseStructObj = _state.getResponse().getBody().getValue();
            // Filled by one of the two branches below.
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_ResponseStruct _myDocumentManagerSEI_getDocumentProperties_ResponseStruct = null;
            // A deserialization state is unwrapped through getInstance.
            if (_responseStructObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myDocumentManagerSEI_getDocumentProperties_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_ResponseStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseStructObj).getInstance();
            } else {
                _myDocumentManagerSEI_getDocumentProperties_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_ResponseStruct)_responseStructObj;
            }
            // Returns the property array from the reply struct.
            return _myDocumentManagerSEI_getDocumentProperties_ResponseStruct.getResult();
        } catch (com.jalnorex.soap.common.exception.LocalizedException e) {
            // LocalizedException is passed on unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            // This handler tests e.detail directly instead of copying it to a local first.
            if (e.detail instanceof com.sun.xml.rpc.util.HeaderFaultException) {
                ((com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)e.detail).getObject()).getValue();
            }
            // The RemoteException is rethrown unchanged.
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // JAXRPCException becomes a RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (java.lang.Exception e) {
            // Runtime exceptions pass through, and every other checked exception is wrapped in a
            // RemoteException.
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends folder_1 under code 15 and returns nothing. The reply struct is only cast.
     */
    public void createFolder(com.jalnorex.soap.prospect.api.document.Folder folder_1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            // 15 equals createFolder_OPCODE.
            _request.setOperationCode(15);

            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_RequestStruct _myDocumentManagerSEI_createFolder_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_RequestStruct();
            // The Folder argument fills Folder_1.
            _myDocumentManagerSEI_createFolder_RequestStruct.setFolder_1(folder_1);
            // The block is named createFolder in the browser namespace.
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _myDocumentManagerSEI_createFolder_RequestStruct_BlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_createFolder_createFolder_QNAME);
            _myDocumentManagerSEI_createFolder_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_createFolder_RequestStruct);
            _myDocumentManagerSEI_createFolder_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer);
            _request.setBody(_myDocumentManagerSEI_createFolder_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", "");
            // Sends to the address under ENDPOINT_ADDRESS_PROPERTY.
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);

            Object _responseObj = null;
            // Takes the value of the createFolderResponse body block.
            java.lang.Object _responseStructObj = _state.getResponse().getBody().getValue();
            // Starts as null but is assigned by one of the two branches below.
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_ResponseStruct _myDocumentManagerSEI_createFolder_ResponseStruct = null;
            // A deferred result is unwrapped through getInstance.
            if (_responseStructObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myDocumentManagerSEI_createFolder_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_ResponseStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseStructObj).getInstance();
            } else {
                _myDocumentManagerSEI_createFolder_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_ResponseStruct)_responseStructObj;
            }
        } catch (com.jalnorex.soap.common.exception.LocalizedException e) {
            // Rethrown unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof com.sun.xml.rpc.util.HeaderFaultException) {
                ((com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)e.detail).getObject()).getValue();
            }
            // The RemoteException is rethrown unchanged.
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // JAXRPCException is wrapped.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (java.lang.Exception e) {
            // Runtime exceptions pass through, and the rest are wrapped.
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends an empty request under code 16 and returns the Folder from the reply struct.
     */
    public com.jalnorex.soap.prospect.api.document.Folder getRoot() throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            // 16 equals getRoot_OPCODE.
            _request.setOperationCode(16);

            // No fields are set on this struct because the method takes no arguments.
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_RequestStruct _myDocumentManagerSEI_getRoot_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_RequestStruct();
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _myDocumentManagerSEI_getRoot_RequestStruct_BlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getRoot_getRoot_QNAME);
            _myDocumentManagerSEI_getRoot_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_getRoot_RequestStruct);
            // Serializer for the empty getRoot request struct.
            _myDocumentManagerSEI_getRoot_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer);
            _request.setBody(_myDocumentManagerSEI_getRoot_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", "");
            // Sends to the address under ENDPOINT_ADDRESS_PROPERTY.
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);

            Object _responseObj = null;
            // Takes the value of the getRootResponse body block.
            java.lang.Object _responseStructObj = _state.getResponse().getBody().getValue();
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct _myDocumentManagerSEI_getRoot_ResponseStruct = null;
            // A deferred result is unwrapped through getInstance.
            if (_responseStructObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myDocumentManagerSEI_getRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseStructObj).getInstance();
            } else {
                _myDocumentManagerSEI_getRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct)_responseStructObj;
            }
            // Returns the Folder from the reply struct.
            return _myDocumentManagerSEI_getRoot_ResponseStruct.getResult();
        } catch (com.jalnorex.soap.common.exception.LocalizedException e) {
            // LocalizedException is passed on unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof com.sun.xml.rpc.util.HeaderFaultException) {
                ((com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)e.detail).getObject()).getValue();
            }
            // The RemoteException is rethrown unchanged.
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // JAXRPCException becomes a RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (java.lang.Exception e) {
            // Runtime exceptions pass through, and checked ones are wrapped.
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends userId_1 under code 17 and returns the Folder from the reply struct. This is the only
     * operation whose request carries a UserId and nothing else.
     */
    public com.jalnorex.soap.prospect.api.document.Folder getUserRoot(com.jalnorex.soap.prospect.api.security.UserId userId_1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            // 17 equals getUserRoot_OPCODE.
            _request.setOperationCode(17);

            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_RequestStruct _myDocumentManagerSEI_getUserRoot_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_RequestStruct();
            // The user id fills UserId_1, the struct's only field.
            _myDocumentManagerSEI_getUserRoot_RequestStruct.setUserId_1(userId_1);
            // The block is named getUserRoot in the browser namespace.
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _myDocumentManagerSEI_getUserRoot_RequestStruct_BlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getUserRoot_getUserRoot_QNAME);
            _myDocumentManagerSEI_getUserRoot_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_getUserRoot_RequestStruct);
            _myDocumentManagerSEI_getUserRoot_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer);
            _request.setBody(_myDocumentManagerSEI_getUserRoot_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", "");
            // Sends to the address under ENDPOINT_ADDRESS_PROPERTY.
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);

            Object _responseObj = null;
            // Takes the value of the getUserRootResponse body block.
            java.lang.Object _responseStructObj = _state.getResponse().getBody().getValue();
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_ResponseStruct _myDocumentManagerSEI_getUserRoot_ResponseStruct = null;
            // A deferred result is unwrapped through getInstance.
            if (_responseStructObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myDocumentManagerSEI_getUserRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_ResponseStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseStructObj).getInstance();
            } else {
                _myDocumentManagerSEI_getUserRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_ResponseStruct)_responseStructObj;
            }
            // Returns the Folder held in the reply struct.
            return _myDocumentManagerSEI_getUserRoot_ResponseStruct.getResult();
        } catch (com.jalnorex.soap.common.exception.LocalizedException e) {
            // Rethrown unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof com.sun.xml.rpc.util.HeaderFaultException) {
                ((com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)e.detail).getObject()).getValue();
            }
            // The RemoteException leaves unchanged.
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // JAXRPCException is wrapped.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (java.lang.Exception e) {
            // Runtime exceptions pass through, and the rest are wrapped.
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends document_1 under code 18 and returns the UserPermissionArray from the reply struct.
     */
    public com.jalnorex.soap.prospect.api.document.UserPermissionArray getDocumentUserAccessControlList(com.jalnorex.soap.prospect.api.document.DocumentId document_1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            // 18 equals getDocumentUserAccessControlList_OPCODE.
            _request.setOperationCode(18);

            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct _myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct();
            // document_1 fills DocumentId_1.
            _myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct.setDocumentId_1(document_1);
            // The block is named getDocumentUserAccessControlList in the browser namespace.
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_BlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME);
            _myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct);
            _myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer);
            _request.setBody(_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", "");
            // Sends to the address under ENDPOINT_ADDRESS_PROPERTY.
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);

            Object _responseObj = null;
            // Takes the value of the getDocumentUserAccessControlListResponse body block.
            java.lang.Object _responseStructObj = _state.getResponse().getBody().getValue();
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct _myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct = null;
            // A deferred result is unwrapped through getInstance.
            if (_responseStructObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseStructObj).getInstance();
            } else {
                _myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct)_responseStructObj;
            }
            // Returns the permission array from the reply struct.
            return _myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct.getResult();
        } catch (com.jalnorex.soap.common.exception.LocalizedException e) {
            // LocalizedException is passed on unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof com.sun.xml.rpc.util.HeaderFaultException) {
                ((com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)e.detail).getObject()).getValue();
            }
            // The RemoteException is rethrown unchanged.
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // JAXRPCException becomes a RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (java.lang.Exception e) {
            // Runtime exceptions pass through, and checked ones are wrapped.
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends document_1 and userPermission_2 under code 19 and returns nothing. The permission type
     * is the UserPermission class from the security package.
     */
    public void setDocumentUserPermission(com.jalnorex.soap.prospect.api.document.DocumentId document_1, com.jalnorex.soap.prospect.api.security.UserPermission userPermission_2) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            // 19 equals setDocumentUserPermission_OPCODE. Its fault serializer is among those
            // declared after the opcode constants.
            _request.setOperationCode(19);

            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_RequestStruct _myDocumentManagerSEI_setDocumentUserPermission_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_RequestStruct();
            // The document id goes to DocumentId_1, and on the next line the permission goes to
            // UserPermission_2.
            _myDocumentManagerSEI_setDocumentUserPermission_RequestStruct.setDocumentId_1(document_1);
            _myDocumentManagerSEI_setDocumentUserPermission_RequestStruct.setUserPermission_2(userPermission_2);
            // The block is named setDocumentUserPermission in the browser namespace.
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_BlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME);
            _myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct);
            _myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer);
            _request.setBody(_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", "");
            // Sends to the address under ENDPOINT_ADDRESS_PROPERTY.
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);

            Object _responseObj = null;
            // Takes the value of the setDocumentUserPermissionResponse body block.
            java.lang.Object _responseStructObj = _state.getResponse().getBody().getValue();
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct _myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct = null;
            // Either branch casts the reply to its struct type, and nothing is returned.
            if (_responseStructObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseStructObj).getInstance();
            } else {
                _myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct)_responseStructObj;
            }
        } catch (com.jalnorex.soap.common.exception.LocalizedException e) {
            // Rethrown unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof com.sun.xml.rpc.util.HeaderFaultException) {
                ((com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)e.detail).getObject()).getValue();
            }
            // The RemoteException is rethrown unchanged.
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // JAXRPCException is wrapped.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (java.lang.Exception e) {
            // Runtime exceptions pass through, and the rest are wrapped.
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends the Document document_1 and two booleans under code 20 and returns the Document from
     * the reply struct.
     */
    public com.jalnorex.soap.prospect.api.document.Document updateDocument(com.jalnorex.soap.prospect.api.document.Document document_1, boolean boolean_2, boolean boolean_3) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            com.sun.xml.rpc.client.StreamingSenderState _state = _start(_handlerChain);
            com.sun.xml.rpc.soap.message.InternalSOAPMessage _request = _state.getRequest();
            // 20 equals updateDocument_OPCODE.
            _request.setOperationCode(20);

            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_RequestStruct _myDocumentManagerSEI_updateDocument_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_RequestStruct();
            // The Document object fills Document_1, and boolean_2 and boolean_3 fill the matching
            // numbered fields on the next lines.
            _myDocumentManagerSEI_updateDocument_RequestStruct.setDocument_1(document_1);
            _myDocumentManagerSEI_updateDocument_RequestStruct.setBoolean_2(boolean_2);
            _myDocumentManagerSEI_updateDocument_RequestStruct.setBoolean_3(boolean_3);
            // The block is named updateDocument in the browser namespace.
            com.sun.xml.rpc.soap.message.SOAPBlockInfo _myDocumentManagerSEI_updateDocument_RequestStruct_BlockInfo = new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_updateDocument_updateDocument_QNAME);
            _myDocumentManagerSEI_updateDocument_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_updateDocument_RequestStruct);
            _myDocumentManagerSEI_updateDocument_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer);
            _request.setBody(_myDocumentManagerSEI_updateDocument_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", "");
            // Sends to the address under ENDPOINT_ADDRESS_PROPERTY.
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);

            Object _responseObj = null;
            // Takes the value of the updateDocumentResponse body block.
            java.lang.Object _responseStructObj = _state.getResponse().getBody().getValue();
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_ResponseStruct _myDocumentManagerSEI_updateDocument_ResponseStruct = null;
            // A deferred result is unwrapped through getInstance.
            if (_responseStructObj instanceof com.sun.xml.rpc.encoding.SOAPDeserializationState) {
                _myDocumentManagerSEI_updateDocument_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_ResponseStruct)((com.sun.xml.rpc.encoding.SOAPDeserializationState)_responseStructObj).getInstance();
            } else {
                _myDocumentManagerSEI_updateDocument_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_ResponseStruct)_responseStructObj;
            }
            // The returned Document comes from the reply struct, not from document_1.
            return _myDocumentManagerSEI_updateDocument_ResponseStruct.getResult();
        } catch (com.jalnorex.soap.common.exception.LocalizedException e) {
            // LocalizedException is passed on unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof com.sun.xml.rpc.util.HeaderFaultException) {
                ((com.sun.xml.rpc.soap.message.SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)e.detail).getObject()).getValue();
            }
            // The RemoteException is rethrown unchanged.
            throw e;
        } catch (javax.xml.rpc.JAXRPCException e) {
            // JAXRPCException becomes a RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        } catch (java.lang.Exception e) {
            // Runtime exceptions pass through, and checked ones are wrapped.
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }


    /**
     * Sends documentId under code 21 and returns the GroupPermissionArray from the reply struct.
     * Unlike most methods here, it reads the result inside each branch.
     */
    @Override
    public GroupPermissionArray getDocumentGroupAccessControlList(DocumentId documentId)
            throws LocalizedException, RemoteException {
        try {
            // Starts this call's state from the inherited handler chain.
            StreamingSenderState _state = _start(_handlerChain);

            InternalSOAPMessage _request = (InternalSOAPMessage) _state.getRequest();
            // 21 equals getDocumentGroupAccessControlList_OPCODE.
            _request.setOperationCode(21);
            DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct _myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct = new DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct();
            // The document id is the struct's only field.
            _myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct
                    .setDocumentId_1(documentId);
            // The block is named getDocumentGroupAccessControlList in the browser namespace.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(
                    ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME);
            _bodyBlock.setValue(_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct);
            // Request serializer assigned in _initialize.
            _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            // The SOAP action property goes on this call's message context.
            _state.getMessageContext().setProperty("http.soap.action", "");
            // The address key is written out here, the same key that ENDPOINT_ADDRESS_PROPERTY
            // names in other methods.
            _send(
                    (String) _getProperty("javax.xml.rpc.service.endpoint.address"),
                    _state);

            // Declared without a value because each branch assigns it.
            GroupPermissionArray _result;
            // Takes the value of the getDocumentGroupAccessControlListResponse body block.
            Object res = _state.getResponse().getBody().getValue();
            // A deferred result is unwrapped through getInstance before its result is read.
            if (res instanceof SOAPDeserializationState) {
                DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct _myResponse = (DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct) ((SOAPDeserializationState) res)
                        .getInstance();
                // getResult is called on the unwrapped struct.
                _result = _myResponse.getResult();
            } else {
                // A direct struct is cast and read the same way.
                DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct _myResponse = (DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct) res;
                _result = _myResponse.getResult();
            }
            // Returns whichever result the taken branch produced.
            return _result;
        } catch (LocalizedException e) {
            // Rethrown unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            // The header block is opened only for a header fault.
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) ((HeaderFaultException) e.detail).getObject();
                Object faultDetails = headerBlock.getValue();
            }
            // The RemoteException is rethrown unchanged.
            throw e;
        } catch (JAXRPCException e) {
            // JAXRPCException becomes a RemoteException.
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception ex) {
            // Runtime exceptions are rethrown as they are.
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                // Other checked exceptions are wrapped.
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Sends an empty request under code 22 and returns the DocumentUploadHttpForm from the reply
     * struct.
     */
    @Override
    public DocumentUploadHttpForm getDocumentUploadForm() throws LocalizedException,
            RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);

            InternalSOAPMessage _request = (InternalSOAPMessage) _state.getRequest();
            // 22 equals getDocumentUploadForm_OPCODE.
            _request.setOperationCode(22);
            // No fields are set because the method takes no arguments.
            DocumentManagerSEI_getDocumentUploadForm_RequestStruct _myDocumentManagerSEI_getDocumentUploadForm_RequestStruct = new DocumentManagerSEI_getDocumentUploadForm_RequestStruct();
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(
                    ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME);
            _bodyBlock.setValue(_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct);
            // Serializer for the empty getDocumentUploadForm request struct.
            _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            // Sends to the endpoint address property.
            _send(
                    (String) _getProperty("javax.xml.rpc.service.endpoint.address"),
                    _state);

            DocumentUploadHttpForm _result;
            // Takes the value of the getDocumentUploadFormResponse body block.
            Object res = _state.getResponse().getBody().getValue();
            // Each branch unwraps or casts the value and reads its result.
            if (res instanceof SOAPDeserializationState) {
                DocumentManagerSEI_getDocumentUploadForm_ResponseStruct _myResponse = (DocumentManagerSEI_getDocumentUploadForm_ResponseStruct) ((SOAPDeserializationState) res)
                        .getInstance();
                _result = _myResponse.getResult();
            } else {
                DocumentManagerSEI_getDocumentUploadForm_ResponseStruct _myResponse = (DocumentManagerSEI_getDocumentUploadForm_ResponseStruct) res;
                _result = _myResponse.getResult();
            }
            // Returns the upload form from the reply.
            return _result;
        } catch (LocalizedException e) {
            // LocalizedException is passed on unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) ((HeaderFaultException) e.detail).getObject();
                Object faultDetails = headerBlock.getValue();
            }
            // The RemoteException is rethrown unchanged.
            throw e;
        } catch (JAXRPCException e) {
            // JAXRPCException is wrapped.
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception ex) {
            // Runtime exceptions pass through.
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                // Checked exceptions not handled above are wrapped.
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Sends criteria, parent and three flags under code 23 and returns the DocumentArray from the
     * reply struct.
     */
    @Override
    public DocumentArray findDocuments(DocumentSearchCriteria criteria, DocumentId parent,
                                       boolean foldersLoaded, boolean filesLoaded, boolean hierarchical) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);

            InternalSOAPMessage _request = (InternalSOAPMessage) _state.getRequest();
            // 23 equals findDocuments_OPCODE.
            _request.setOperationCode(23);
            DocumentManagerSEI_findDocuments_RequestStruct _myDocumentManagerSEI_findDocuments_RequestStruct = new DocumentManagerSEI_findDocuments_RequestStruct();
            // Field numbers follow parameter position: criteria goes to _1 and parent to _2, while
            // foldersLoaded, filesLoaded and hierarchical go to Boolean_3, Boolean_4 and
            // Boolean_5.
            _myDocumentManagerSEI_findDocuments_RequestStruct.setDocumentSearchCriteria_1(criteria);
            _myDocumentManagerSEI_findDocuments_RequestStruct.setDocumentId_2(parent);
            // The three booleans share a type, so the compiler cannot catch them being set in the
            // wrong order, and each setter number has to match its parameter.
            _myDocumentManagerSEI_findDocuments_RequestStruct.setBoolean_3(foldersLoaded);
            _myDocumentManagerSEI_findDocuments_RequestStruct.setBoolean_4(filesLoaded);
            _myDocumentManagerSEI_findDocuments_RequestStruct.setBoolean_5(hierarchical);
            // The block is named findDocuments in the browser namespace.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_findDocuments_findDocuments_QNAME);
            _bodyBlock.setValue(_myDocumentManagerSEI_findDocuments_RequestStruct);
            _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            // Sends to the endpoint address property.
            _send(
                    (String) _getProperty("javax.xml.rpc.service.endpoint.address"),
                    _state);

            DocumentArray _result;
            // Takes the value of the findDocumentsResponse body block.
            Object res = _state.getResponse().getBody().getValue();
            // A deferred result is unwrapped through getInstance before its result is read.
            if (res instanceof SOAPDeserializationState) {
                DocumentManagerSEI_findDocuments_ResponseStruct _myResponse = (DocumentManagerSEI_findDocuments_ResponseStruct) ((SOAPDeserializationState) res)
                        .getInstance();
                _result = _myResponse.getResult();
            } else {
                DocumentManagerSEI_findDocuments_ResponseStruct _myResponse = (DocumentManagerSEI_findDocuments_ResponseStruct) res;
                _result = _myResponse.getResult();
            }
            // Returns the matching documents from the reply struct.
            return _result;
        } catch (LocalizedException e) {
            // Rethrown unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) ((HeaderFaultException) e.detail).getObject();
                Object faultDetails = headerBlock.getValue();
            }
            // The RemoteException is rethrown unchanged.
            throw e;
        } catch (JAXRPCException e) {
            // JAXRPCException becomes a RemoteException.
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception ex) {
            // Runtime exceptions are rethrown, and others are wrapped.
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Sends documentId and groupPermission under code 24 and returns nothing once the reply has
     * been cast.
     */
    @Override
    public void setDocumentDefaultGroupPermission(DocumentId documentId,
                                                  GroupPermission groupPermission) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);

            InternalSOAPMessage _request = (InternalSOAPMessage) _state.getRequest();
            // 24 equals setDocumentDefaultGroupPermission_OPCODE.
            _request.setOperationCode(24);
            DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct _myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct = new DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct();
            // documentId fills DocumentId_1, and groupPermission fills GroupPermission_2 in the
            // next call.
            _myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct
                    .setDocumentId_1(documentId);
            _myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct
                    .setGroupPermission_2(groupPermission);
            // The block is named setDocumentDefaultGroupPermission in the browser namespace.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(
                    ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME);
            _bodyBlock.setValue(_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct);
            // Request serializer assigned in _initialize.
            _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            // Sends to the endpoint address property.
            _send(
                    (String) _getProperty("javax.xml.rpc.service.endpoint.address"),
                    _state);

            // Takes the value of the setDocumentDefaultGroupPermissionResponse body block.
            Object res = _state.getResponse().getBody().getValue();
            // Both branches cast to the reply struct, which checks its type.
            if (res instanceof SOAPDeserializationState) {
                DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct _myResponse = (DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct) ((SOAPDeserializationState) res)
                        .getInstance();
            } else {
                DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct _myResponse = (DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct) res;
            }
            // The explicit return ends the try block, and the handlers below run only if an
            // exception escaped it.
            return;
        } catch (LocalizedException e) {
            // LocalizedException is passed on unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) ((HeaderFaultException) e.detail).getObject();
                Object faultDetails = headerBlock.getValue();
            }
            // The RemoteException is rethrown unchanged.
            throw e;
        } catch (JAXRPCException e) {
            // JAXRPCException is wrapped.
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception ex) {
            // Runtime exceptions pass through, and others are wrapped.
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Sends documentId and groupId under code 25 and returns nothing.
     */
    @Override
    public void removeDocumentGroupPermission(DocumentId documentId, GroupId groupId)
            throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);

            InternalSOAPMessage _request = (InternalSOAPMessage) _state.getRequest();
            // 25 equals removeDocumentGroupPermission_OPCODE.
            _request.setOperationCode(25);
            DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct _myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct = new DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct();
            // The document id goes to DocumentId_1.
            _myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct
                    .setDocumentId_1(documentId);
            // The group is passed as a GroupId, whereas the setting operations take a
            // GroupPermission.
            _myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct.setGroupId_2(groupId);
            // The block is named removeDocumentGroupPermission in the browser namespace.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(
                    ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME);
            _bodyBlock.setValue(_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct);
            _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            // Sends to the endpoint address property.
            _send(
                    (String) _getProperty("javax.xml.rpc.service.endpoint.address"),
                    _state);

            // Takes the value of the removeDocumentGroupPermissionResponse body block.
            Object res = _state.getResponse().getBody().getValue();
            // The cast in either branch checks the reply's type.
            if (res instanceof SOAPDeserializationState) {
                DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct _myResponse = (DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct) ((SOAPDeserializationState) res)
                        .getInstance();
            } else {
                DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct _myResponse = (DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct) res;
            }
            // Ends the call normally once the reply has been cast.
            return;
        } catch (LocalizedException e) {
            // Rethrown unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) ((HeaderFaultException) e.detail).getObject();
                Object faultDetails = headerBlock.getValue();
            }
            // The RemoteException is rethrown unchanged.
            throw e;
        } catch (JAXRPCException e) {
            // JAXRPCException becomes a RemoteException.
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception ex) {
            // Runtime exceptions are rethrown, and others are wrapped.
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Sends sourceId and targetId under code 26 and returns nothing.
     */
    @Override
    public void move(DocumentId sourceId, DocumentId targetId) throws LocalizedException,
            RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);

            InternalSOAPMessage _request = (InternalSOAPMessage) _state.getRequest();
            // 26 equals move_OPCODE.
            _request.setOperationCode(26);
            DocumentManagerSEI_move_RequestStruct _myDocumentManagerSEI_move_RequestStruct = new DocumentManagerSEI_move_RequestStruct();
            // sourceId fills DocumentId_1 and targetId fills DocumentId_2. Both have the same
            // type, so swapping the two lines would still compile and send the ids the other way
            // round.
            _myDocumentManagerSEI_move_RequestStruct.setDocumentId_1(sourceId);
            _myDocumentManagerSEI_move_RequestStruct.setDocumentId_2(targetId);
            // The block is named move in the browser namespace.
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_move_move_QNAME);
            _bodyBlock.setValue(_myDocumentManagerSEI_move_RequestStruct);
            _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            // Sends to the endpoint address property.
            _send(
                    (String) _getProperty("javax.xml.rpc.service.endpoint.address"),
                    _state);

            // Takes the value of the moveResponse body block.
            Object res = _state.getResponse().getBody().getValue();
            // Both branches cast to the move reply struct.
            if (res instanceof SOAPDeserializationState) {
                DocumentManagerSEI_move_ResponseStruct _myResponse = (DocumentManagerSEI_move_ResponseStruct) ((SOAPDeserializationState) res)
                        .getInstance();
            } else {
                DocumentManagerSEI_move_ResponseStruct _myResponse = (DocumentManagerSEI_move_ResponseStruct) res;
            }
            // Ends the call once the reply has been cast.
            return;
        } catch (LocalizedException e) {
            // LocalizedException is passed on unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) ((HeaderFaultException) e.detail).getObject();
                Object faultDetails = headerBlock.getValue();
            }
            // The RemoteException is rethrown unchanged.
            throw e;
        } catch (JAXRPCException e) {
            // JAXRPCException is wrapped.
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception ex) {
            // Runtime exceptions pass through, and others are wrapped.
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Sends an empty request under code 27 and returns the Folder from the reply struct.
     */
    @Override
    public Folder getPrivateRoot() throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);

            InternalSOAPMessage _request = (InternalSOAPMessage) _state.getRequest();
            // 27 equals getPrivateRoot_OPCODE.
            _request.setOperationCode(27);
            // No fields are set because the method takes no arguments.
            DocumentManagerSEI_getPrivateRoot_RequestStruct _myDocumentManagerSEI_getPrivateRoot_RequestStruct = new DocumentManagerSEI_getPrivateRoot_RequestStruct();
            SOAPBlockInfo _bodyBlock = new SOAPBlockInfo(ns1_getPrivateRoot_getPrivateRoot_QNAME);
            _bodyBlock.setValue(_myDocumentManagerSEI_getPrivateRoot_RequestStruct);
            // Serializer for the empty getPrivateRoot request struct.
            _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer);
            _request.setBody(_bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action", "");
            // Sends to the endpoint address property.
            _send(
                    (String) _getProperty("javax.xml.rpc.service.endpoint.address"),
                    _state);

            Folder _result;
            // Takes the value of the getPrivateRootResponse body block.
            Object res = _state.getResponse().getBody().getValue();
            // Each branch unwraps or casts the value and reads its Folder.
            if (res instanceof SOAPDeserializationState) {
                DocumentManagerSEI_getPrivateRoot_ResponseStruct _myResponse = (DocumentManagerSEI_getPrivateRoot_ResponseStruct) ((SOAPDeserializationState) res)
                        .getInstance();
                _result = _myResponse.getResult();
            } else {
                DocumentManagerSEI_getPrivateRoot_ResponseStruct _myResponse = (DocumentManagerSEI_getPrivateRoot_ResponseStruct) res;
                _result = _myResponse.getResult();
            }
            // Returns the Folder produced by the branch that was taken.
            return _result;
        } catch (LocalizedException e) {
            // Rethrown unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerBlock = (SOAPHeaderBlockInfo) ((HeaderFaultException) e.detail).getObject();
                Object faultDetails = headerBlock.getValue();
            }
            // The RemoteException is rethrown unchanged.
            throw e;
        } catch (JAXRPCException e) {
            // JAXRPCException becomes a RemoteException.
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception ex) {
            // Runtime exceptions are rethrown, and others are wrapped.
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            } else {
                throw new RemoteException(ex.getMessage(), ex);
            }
        }
    }



    /**
     * Removes the given documents and returns the document ids from the response.
     */
    @Override
    public DocumentIdArray removeDocuments(DocumentIdArray arrayOfDocuments)
		throws LocalizedException, java.rmi.RemoteException
    {
	// Builds, sends and reads the request like the other operations, but unwraps and returns the
	// reply in a single conditional expression at the end.
	try {
	    com.sun.xml.rpc.client.StreamingSenderState _state =
	      _start(_handlerChain);
	    // The request of this call's state receives the code and the body below.
	    com.sun.xml.rpc.soap.message.InternalSOAPMessage _request =
	      _state.getRequest();
	    // 28 equals removeDocuments_OPCODE, the last code that _readBodyFaultElement handles
	    // itself.
	    _request.setOperationCode(28);
	    DocumentManagerSEI_removeDocuments_RequestStruct _myRequest =
	      new DocumentManagerSEI_removeDocuments_RequestStruct();
	    // The whole array goes into the single field ArrayOfDocumentId_1, so all the ids travel in
	    // one request.
	    _myRequest.setArrayOfDocumentId_1(arrayOfDocuments);
	    // The block is named removeDocuments, which is distinct from the remove element.
	    com.sun.xml.rpc.soap.message.SOAPBlockInfo _bodyBlock =
	      new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_removeDocuments_removeDocuments_QNAME);
	    _bodyBlock.setValue(_myRequest);
	    // Request serializer for removeDocuments, assigned in _initialize.
	    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer);
	    _request.setBody(_bodyBlock);
	    _state.getMessageContext().setProperty("http.soap.action", "");
	    // Sends to the address under ENDPOINT_ADDRESS_PROPERTY.
	    _send((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
	    // Takes the value of the removeDocumentsResponse body block.
	    java.lang.Object _value = _state.getResponse().getBody().getValue();
	    // The conditional either unwraps a SOAPDeserializationState through getInstance or keeps
	    // the value as it is, then casts to the reply struct and reads its result. A null value
	    // would make getResult throw NullPointerException.
	    return ((DocumentManagerSEI_removeDocuments_ResponseStruct) (_value instanceof SOAPDeserializationState ? ((SOAPDeserializationState) _value).getInstance() : _value)).getResult();
	} catch (LocalizedException e) {
	    // LocalizedException is passed on unchanged.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    // Reads the RemoteException's detail.
	    Object detail = e.detail;
	    // Only a header fault has its block value fetched.
	    if (detail instanceof HeaderFaultException) {
		SOAPHeaderBlockInfo _f =
		  (SOAPHeaderBlockInfo) ((HeaderFaultException) detail).getObject();
		Object _detail = (_f.getValue());
	    }
	    // The RemoteException is rethrown unchanged.
	    throw e;
	} catch (javax.xml.rpc.JAXRPCException e) {
	    // JAXRPCException becomes a RemoteException.
	    throw new java.rmi.RemoteException(e.getMessage(), e);
	} catch (java.lang.Exception e) {
	    // Runtime exceptions pass through, and others are wrapped.
	    if (e instanceof java.lang.RuntimeException)
		throw (java.lang.RuntimeException) e;
	    else
		throw new java.rmi.RemoteException(e.getMessage(), e);
	}
    }



    /**
     * Returns the path separator.
     *
     */
    @Override
    public String getPathSeparator()
		throws java.rmi.RemoteException
    {
	// Sends an empty request under code 29 and returns the String result. The method declares only
	// RemoteException.
	try {
	    com.sun.xml.rpc.client.StreamingSenderState _state =
	      _start(_handlerChain);
	    com.sun.xml.rpc.soap.message.InternalSOAPMessage _request =
	      _state.getRequest();
	    // 29 equals getPathSeparator_OPCODE. _readFirstBodyElement has a case 29, while
	    // _readBodyFaultElement has none and passes such faults to StubBase.
	    _request.setOperationCode(29);
	    // The request struct has no fields to set.
	    DocumentManagerSEI_getPathSeparator_RequestStruct _myRequest =
	      new DocumentManagerSEI_getPathSeparator_RequestStruct();
	    com.sun.xml.rpc.soap.message.SOAPBlockInfo _bodyBlock =
	      new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getPathSeparator_getPathSeparator_QNAME);
	    _bodyBlock.setValue(_myRequest);
	    // Serializer for the empty getPathSeparator request struct.
	    _bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer);
	    _request.setBody(_bodyBlock);
	    _state.getMessageContext().setProperty("http.soap.action", "");
	    // Sends to the address under ENDPOINT_ADDRESS_PROPERTY.
	    _send((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
	    // Takes the value of the getPathSeparatorResponse body block.
	    java.lang.Object _value = _state.getResponse().getBody().getValue();
	    // Unwraps a deserialization state if there is one, casts to the reply struct and returns
	    // its String result.
	    return ((DocumentManagerSEI_getPathSeparator_ResponseStruct) (_value instanceof SOAPDeserializationState ? ((SOAPDeserializationState) _value).getInstance() : _value)).getResult();
	} catch (java.rmi.RemoteException e) {
	    // The RemoteException is rethrown without inspecting its detail. This method has no
	    // separate LocalizedException handler, so such an exception reaches the last handler: it
	    // passes through if unchecked and is wrapped otherwise.
	    throw e;
	} catch (javax.xml.rpc.JAXRPCException e) {
	    // JAXRPCException becomes a RemoteException.
	    throw new java.rmi.RemoteException(e.getMessage(), e);
	} catch (java.lang.Exception e) {
	    // Runtime exceptions pass through, and any checked one is wrapped.
	    if (e instanceof java.lang.RuntimeException)
		throw (java.lang.RuntimeException) e;
	    else
		throw new java.rmi.RemoteException(e.getMessage(), e);
	}
    }

    /**
     * Dispatches the response body to the deserializer of the operation
     * recorded in the request's operation code.
     */
    protected void _readFirstBodyElement(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state)
	throws java.lang.Exception
    {
	// The code is read from this call's own request, where the operation method stored it before
	// _send, so a reply is parsed with the deserializer of the operation that sent it.
	int _opcode = _state.getRequest().getOperationCode();
	// Each case calls one _deserialize_ method and breaks. The case numbers have to follow the
	// literals passed to setOperationCode.
	switch (_opcode) {
	    // For example, a reply to setDocumentProperty carries code 0 and is read by
	    // _deserialize_setDocumentProperty.
	    case 0:
		_deserialize_setDocumentProperty(_xmlReader, _deserializationContext, _state);
		break;
	    case 1:
		_deserialize_getDocumentOwner(_xmlReader, _deserializationContext, _state);
		break;
	    case 2:
		_deserialize_getDocumentDefaultGroupPermission(_xmlReader, _deserializationContext, _state);
		break;
	    case 3:
		_deserialize_getFolderContents(_xmlReader, _deserializationContext, _state);
		break;
	    case 4:
		_deserialize_getPublicRoot(_xmlReader, _deserializationContext, _state);
		break;
	    case 5:
		_deserialize_getFolderDetails(_xmlReader, _deserializationContext, _state);
		break;
	    case 6:
		_deserialize_getDocumentDownloadForm(_xmlReader, _deserializationContext, _state);
		break;
	    case 7:
		_deserialize_setDocumentGroupPermission(_xmlReader, _deserializationContext, _state);
		break;
	    case 8:
		_deserialize_getDocumentDetails(_xmlReader, _deserializationContext, _state);
		break;
	    case 9:
		_deserialize_removeDocumentProperty(_xmlReader, _deserializationContext, _state);
		break;
	    case 10:
		_deserialize_setDocumentOwner(_xmlReader, _deserializationContext, _state);
		break;
	    case 11:
		_deserialize_removeDocumentUserPermission(_xmlReader, _deserializationContext, _state);
		break;
	    // Code 12 is remove and code 28 is removeDocuments, and the two stay separate here.
	    case 12:
		_deserialize_remove(_xmlReader, _deserializationContext, _state);
		break;
	    case 13:
		_deserialize_updateFolder(_xmlReader, _deserializationContext, _state);
		break;
	    case 14:
		_deserialize_getDocumentProperties(_xmlReader, _deserializationContext, _state);
		break;
	    case 15:
		_deserialize_createFolder(_xmlReader, _deserializationContext, _state);
		break;
	    case 16:
		_deserialize_getRoot(_xmlReader, _deserializationContext, _state);
		break;
	    case 17:
		_deserialize_getUserRoot(_xmlReader, _deserializationContext, _state);
		break;
	    case 18:
		_deserialize_getDocumentUserAccessControlList(_xmlReader, _deserializationContext, _state);
		break;
	    case 19:
		_deserialize_setDocumentUserPermission(_xmlReader, _deserializationContext, _state);
		break;
	    case 20:
		_deserialize_updateDocument(_xmlReader, _deserializationContext, _state);
		break;
	    case 21:
		_deserialize_getDocumentGroupAccessControlList(_xmlReader, _deserializationContext, _state);
		break;
	    case 22:
		_deserialize_getDocumentUploadForm(_xmlReader, _deserializationContext, _state);
		break;
	    case 23:
		_deserialize_findDocuments(_xmlReader, _deserializationContext, _state);
		break;
	    case 24:
		_deserialize_setDocumentDefaultGroupPermission(_xmlReader, _deserializationContext, _state);
		break;
	    case 25:
		_deserialize_removeDocumentGroupPermission(_xmlReader, _deserializationContext, _state);
		break;
	    case 26:
		_deserialize_move(_xmlReader, _deserializationContext, _state);
		break;
	    case 27:
		_deserialize_getPrivateRoot(_xmlReader, _deserializationContext, _state);
		break;
	    case 28:
		_deserialize_removeDocuments(_xmlReader, _deserializationContext, _state);
		break;
	    // Code 29, for getPathSeparator, is the highest code handled.
	    case 29:
		_deserialize_getPathSeparator(_xmlReader, _deserializationContext, _state);
		break;
	    // Any other code, such as 30, raises a SenderException with the key
	    // sender.response.unrecognizedOperation and the code as text, which for 30 is the string
	    // 30.
	    default:
		throw new com.sun.xml.rpc.client.SenderException("sender.response.unrecognizedOperation", java.lang.Integer.toString(_opcode));
        }
    }

    
    /**
     * Deserializes the setDocumentProperty response and stores it as the response body.
     */
    private void _deserialize_setDocumentProperty(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Reads the reply element with the response serializer, expecting the
	// setDocumentPropertyResponse name. The value may be the struct or a SOAPDeserializationState,
	// and setDocumentProperty accepts both.
	java.lang.Object _response = ns1_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME, _xmlReader, _deserializationContext);
		// The new block reuses the response QName as its name.
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME);
		_body.setValue(_response);
		// Storing the block as the response body is what lets setDocumentProperty read the reply
		// after _send returns.
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the getDocumentOwner response and stores it as the response body.
     */
    private void _deserialize_getDocumentOwner(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Reads the element named getDocumentOwnerResponse with the serializer that _initialize
	// assigned.
	java.lang.Object _response = ns1_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME);
		_body.setValue(_response);
		// getDocumentOwner reads this body once _send has returned.
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the getDocumentDefaultGroupPermission response and stores it as the response body.
     */
    private void _deserialize_getDocumentDefaultGroupPermission(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Reads the getDocumentDefaultGroupPermissionResponse element. A null serializer field at this
	// point would throw NullPointerException.
	java.lang.Object _response = ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME);
		_body.setValue(_response);
		// The stored block carries the raw value, which is unwrapped later by
		// getDocumentDefaultGroupPermission.
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the getFolderContents response and stores it as the response body.
     */
    private void _deserialize_getFolderContents(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Reads the getFolderContentsResponse element into a struct or a deserialization state.
	java.lang.Object _response = ns1_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer.deserialize(ns1_getFolderContents_getFolderContentsResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getFolderContents_getFolderContentsResponse_QNAME);
		_body.setValue(_response);
		// getFolderContents takes its DocumentArray from this block.
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the getPublicRoot response and stores it as the response body.
     */
    private void _deserialize_getPublicRoot(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Reads the getPublicRootResponse element.
	java.lang.Object _response = ns1_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer.deserialize(ns1_getPublicRoot_getPublicRootResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getPublicRoot_getPublicRootResponse_QNAME);
		_body.setValue(_response);
		// getPublicRoot unwraps this value to return its Folder.
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the getFolderDetails response and stores it as the response body.
     */
    private void _deserialize_getFolderDetails(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Reads the getFolderDetailsResponse element.
	java.lang.Object _response = ns1_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer.deserialize(ns1_getFolderDetails_getFolderDetailsResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getFolderDetails_getFolderDetailsResponse_QNAME);
		_body.setValue(_response);
		// getFolderDetails reads this body after _send.
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the getDocumentDownloadForm response and stores it as the response body.
     */
    private void _deserialize_getDocumentDownloadForm(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Reads the getDocumentDownloadFormResponse element.
	java.lang.Object _response = ns1_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME);
		_body.setValue(_response);
		// getDocumentDownloadForm returns the form from this block's struct.
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the setDocumentGroupPermission response and stores it as the response body.
     */
    private void _deserialize_setDocumentGroupPermission(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Reads the setDocumentGroupPermissionResponse element. setDocumentGroupPermission only casts
	// it, so the reply is still fully read here.
	java.lang.Object _response = ns1_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME);
		_body.setValue(_response);
		// Stored so that the caller's cast has a body to check.
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the getDocumentDetails response and stores it as the response body.
     */
    private void _deserialize_getDocumentDetails(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Reads the getDocumentDetailsResponse element.
	java.lang.Object _response = ns1_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME);
		_body.setValue(_response);
		// getDocumentDetails returns the Document from this block's struct.
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the removeDocumentProperty response and stores it as the response body.
     */
    private void _deserialize_removeDocumentProperty(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Reads the removeDocumentPropertyResponse element.
	java.lang.Object _response = ns1_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer.deserialize(ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME);
		_body.setValue(_response);
		// removeDocumentProperty casts this value but does not return it.
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the setDocumentOwner response and stores it as the response body.
     */
    private void _deserialize_setDocumentOwner(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Reads the setDocumentOwnerResponse element.
	java.lang.Object _response = ns1_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME);
		_body.setValue(_response);
		// setDocumentOwner casts this value but does not return it.
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the removeDocumentUserPermission response and stores it as the response body.
     */
    private void _deserialize_removeDocumentUserPermission(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Reads the removeDocumentUserPermissionResponse element.
	java.lang.Object _response = ns1_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME);
		_body.setValue(_response);
		// The body stored here is checked by the cast in removeDocumentUserPermission.
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Deserializes the remove response and stores it as the response body.
     */
    private void _deserialize_remove(XMLReader _xmlReader, com.sun.xml.rpc.encoding.SOAPDeserializationContext _deserializationContext, com.sun.xml.rpc.client.StreamingSenderState _state) throws java.lang.Exception {
	// Reads the removeResponse element, whose struct holds the boolean that remove returns.
	java.lang.Object _response = ns1_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer.deserialize(ns1_remove_removeResponse_QNAME, _xmlReader, _deserializationContext);
		com.sun.xml.rpc.soap.message.SOAPBlockInfo _body =
		    new com.sun.xml.rpc.soap.message.SOAPBlockInfo(ns1_remove_removeResponse_QNAME);
		_body.setValue(_response);
		// remove reads isResult from the struct in this block.
		_state.getResponse().setBody(_body);
	
    }

    /**
     * Reads the updateFolderResponse element for code 13 and stores it, named by the same QName,
     * as the response body that updateFolder unwraps.
     */
    private void _deserialize_updateFolder(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        // The response QName is passed as the element name the serializer expects.
        Object _responseObj = ns1_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer.deserialize(ns1_updateFolder_updateFolderResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_updateFolder_updateFolderResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // Replaces the response body with the deserialized reply.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the getDocumentPropertiesResponse element for code 14 and stores it as the body that
     * getDocumentProperties unwraps.
     */
    private void _deserialize_getDocumentProperties(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // getDocumentProperties reads this body after _send.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the createFolderResponse element for code 15 and stores it as the response body.
     */
    private void _deserialize_createFolder(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer.deserialize(ns1_createFolder_createFolderResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_createFolder_createFolderResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // createFolder only casts the value stored here.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the getRootResponse element for code 16 and stores it as the response body.
     */
    private void _deserialize_getRoot(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer.deserialize(ns1_getRoot_getRootResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getRoot_getRootResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // getRoot returns the Folder from this block's struct.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the getUserRootResponse element for code 17 and stores it as the response body.
     */
    private void _deserialize_getUserRoot(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer.deserialize(ns1_getUserRoot_getUserRootResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getUserRoot_getUserRootResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // getUserRoot returns the Folder from this block's struct.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the getDocumentUserAccessControlListResponse element for code 18 and stores it as the
     * response body.
     */
    private void _deserialize_getDocumentUserAccessControlList(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // getDocumentUserAccessControlList returns the array from this block's struct.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the setDocumentUserPermissionResponse element for code 19 and stores it as the
     * response body.
     */
    private void _deserialize_setDocumentUserPermission(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // setDocumentUserPermission only casts the value stored here.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the updateDocumentResponse element for code 20 and stores it as the response body.
     */
    private void _deserialize_updateDocument(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer.deserialize(ns1_updateDocument_updateDocumentResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_updateDocument_updateDocumentResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // updateDocument returns the Document from this block's struct.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the getDocumentGroupAccessControlListResponse element for code 21 and stores it as the
     * response body.
     */
    private void _deserialize_getDocumentGroupAccessControlList(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // getDocumentGroupAccessControlList reads the result from this block in either branch.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the getDocumentUploadFormResponse element for code 22 and stores it as the response
     * body.
     */
    private void _deserialize_getDocumentUploadForm(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // getDocumentUploadForm returns the form from this block's struct.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the findDocumentsResponse element for code 23 and stores it as the response body.
     */
    private void _deserialize_findDocuments(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer.deserialize(ns1_findDocuments_findDocumentsResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_findDocuments_findDocumentsResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // findDocuments returns the DocumentArray from this block's struct.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the setDocumentDefaultGroupPermissionResponse element for code 24 and stores it as the
     * response body.
     */
    private void _deserialize_setDocumentDefaultGroupPermission(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // setDocumentDefaultGroupPermission only casts the value stored here.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the removeDocumentGroupPermissionResponse element for code 25 and stores it as the
     * response body.
     */
    private void _deserialize_removeDocumentGroupPermission(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // removeDocumentGroupPermission only casts the value stored here.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the moveResponse element for code 26 and stores it as the response body.
     */
    private void _deserialize_move(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer.deserialize(ns1_move_moveResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_move_moveResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // move only casts the value stored here.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the getPrivateRootResponse element for code 27 and stores it as the response body.
     */
    private void _deserialize_getPrivateRoot(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer.deserialize(ns1_getPrivateRoot_getPrivateRootResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getPrivateRoot_getPrivateRootResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // getPrivateRoot returns the Folder from this block's struct.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the removeDocumentsResponse element for code 28 and stores it as the response body.
     */
    private void _deserialize_removeDocuments(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer.deserialize(ns1_removeDocuments_removeDocumentsResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_removeDocuments_removeDocumentsResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // removeDocuments returns the DocumentIdArray from this block's struct.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Reads the getPathSeparatorResponse element for code 29 and stores it as the response body.
     */
    private void _deserialize_getPathSeparator(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer.deserialize(ns1_getPathSeparator_getPathSeparatorResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getPathSeparator_getPathSeparatorResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // getPathSeparator returns the String from this block's struct.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    // Picks the fault serializer by the operation code of the request.
    @Override
    protected Object _readBodyFaultElement(XMLReader reader, SOAPDeserializationContext deCtx, StreamingSenderState state) throws Exception {
        // Holds the fault object read by the case that matches. It stays null only if that
        // serializer itself returns null.
        Object obj = null;
        // Faults are keyed on the same request code as replies, so each operation's fault detail
        // is read by that operation's own fault serializer.
        switch (state.getRequest().getOperationCode()) {

        case 0:
            // null is passed as the element name, whereas the response deserializers pass their
            // response QName.
            obj = this.myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 1:
            obj = this.myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 2:
            obj = this.myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 3:
            obj = this.myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 4:
            obj = this.myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 5:
            obj = this.myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 6:
            obj = this.myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 7:
            obj = this.myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 8:
            obj = this.myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 9:
            obj = this.myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 10:
            obj = this.myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 11:
            obj = this.myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 12:
            // Code 12, remove, uses its own fault serializer rather than the one for
            // removeDocuments.
            obj = this.myDocumentManagerSEI_remove_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 13:
            obj = this.myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 14:
            obj = this.myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 15:
            obj = this.myDocumentManagerSEI_createFolder_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 16:
            obj = this.myDocumentManagerSEI_getRoot_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 17:
            obj = this.myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 18:
            obj = this.myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 19:
            obj = this.myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 20:
            obj = this.myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 21:
            obj = this.myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 22:
            obj = this.myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 23:
            obj = this.myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 24:
            obj = this.myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 25:
            obj = this.myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 26:
            obj = this.myDocumentManagerSEI_move_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 27:
            obj = this.myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        case 28:
            // Code 28, removeDocuments, is the last case.
            obj = this.myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        // Codes without a case fall back to the StubBase implementation, and among the codes the
        // methods use, only 29 lands here.
        default:
            return super._readBodyFaultElement(reader, deCtx, state);
        }
        // Hands the fault object to whatever called this method.
        return obj;
    }

    /**
     * Reports null rather than a URI as the default envelope encoding style.
     */
    protected String _getDefaultEnvelopeEncodingStyle() {
        return null;
    }

    public String _getImplicitEnvelopeEncodingStyle() {
        return "";
    }

    /**
     * Reports the SOAP encoding namespace URI as the encoding style. The value never changes
     * because the setter below refuses every change.
     */
    public String _getEncodingStyle() {
        return "http://schemas.xmlsoap.org/soap/encoding/";
    }

    /**
     * Any attempt to change the encoding style throws UnsupportedOperationException, so
     * _getEncodingStyle keeps returning the same URI.
     */
    public void _setEncodingStyle(String encodingStyle) {
        throw new UnsupportedOperationException("cannot set encoding style");
    }

    /**
     * Returns the static array itself, so a caller writing into it would change the declarations
     * for every instance.
     */
    protected String[] _getNamespaceDeclarations() {
        return myNamespace_declarations;
    }

    /**
     * Returns the static header array itself rather than a copy.
     */
    public javax.xml.namespace.QName[] _getUnderstoodHeaders() {
        return understoodHeaderNames;
    }


    /**
     * Fills all sixty literal serializer fields from the registry, one request and one response
     * serializer for each of the thirty operations, and then gives each of the twenty-nine fault
     * serializers the same registry through Initializable.initialize. The assignments write
     * distinct fields, so their order among themselves does not matter, and all of them finish
     * before any fault serializer is initialized.
     */
    @Override
    public void _initialize(
        InternalTypeMappingRegistry registry) throws Exception {
        // StubBase's own setup runs first, before any serializer is looked up here.
        super._initialize(registry);
		// Each lookup passes a fixed first argument, the struct class and its TYPE_QNAME. The
		// result is cast to CombinedSerializer, so a registry entry of another type would fail
		// with ClassCastException and _initialize would throw.
		ns1_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_createFolder_ResponseStruct.class, ns1_createFolderResponse_TYPE_QNAME);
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
        // getPathSeparator gets request and response literal serializers like the other
        // operations, even though it has no fault serializer.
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
        ns1_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer
			= (com.sun.xml.rpc.encoding.CombinedSerializer)
		registry.getSerializer(
			"", DocumentManagerSEI_remove_RequestStruct.class, ns1_remove_TYPE_QNAME);
        // remove's response serializer is fetched under ns1_removeResponse_TYPE_QNAME, which is
        // separate from the removeDocuments entries.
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
        // The removeDocuments response serializer uses ns1_removeDocumentsResponse_TYPE_QNAME, one
        // of the type names declared next to their element QNames near the end of the fields.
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
        // This is the last literal lookup. The Initializable calls that follow cast each fault
        // serializer and pass it the registry, twenty-nine calls covering codes 0 to 28.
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
