/*
 * Sends each document-manager operation as a literal SOAP request and turns the reply back into a
 * Java value. A call runs in a fixed order: _start creates a sender state, the method stores a
 * numeric operation code on the request, wraps a request struct in a body block named by its
 * element QName with its literal serializer, and calls _send with the endpoint address property.
 * While the reply is parsed, _readFirstBodyElement or _readBodyFaultElement switches on that
 * stored code to pick the matching response or fault reader. The method then unwraps the response
 * struct that the reader stored as the response body. _initialize has to run against a type
 * mapping registry before the first call, because it binds every serializer these steps use.
 */
package com.jalnorex.soap.prospect.api.document;
import com.sun.xml.rpc.client.SenderException;
import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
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
import com.jalnorex.soap.prospect.api.security.GroupPermission;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.HandlerChain;

// SOAP stub operations that send document-management requests and read their responses.
/**
 * Stub class that sends document manager SOAP requests. Each operation
 * method (find, folder listing, default permission, private root, move,
 * permission removal and owner change) builds its request, sends it and
 * unpacks the response.
 * <p>
 * Client proxy for DocumentManagerSEI. Every method follows the same pattern: build a request
 * struct, wrap it in a body block with a fixed element QName and serializer, send it, then unwrap
 * the matching response struct. Each call uses its own sender state, so no request or response
 * data is kept on the stub between calls.
 * <p>
 * Client stub for DocumentManagerSEI. Every operation follows one pattern: build a request struct,
 * wrap it in a body block named by the operation's QName, send it to the configured endpoint, and
 * unwrap the result from the response struct.
 * <p>
 * Client stub for the document manager service. Builds the SOAP calls and dispatches
 * the response deserialization for each operation code.
 * <p>
 * Client stub for DocumentManagerSEI. It reads the response body of each operation with a
 * serializer kept for that operation. The same operation code that was used for the request picks
 * the fault serializer.
 * <p>
 * Client-side proxy for the DocumentManagerSEI operations. Each operation has a literal serializer
 * for its request struct, one for its response struct, and one for its fault. None of them can be
 * used until _initialize has run against a type mapping registry.
 * <p>
 * This is the client stub for DocumentManagerSEI. It inherits its call machinery from StubBase and
 * keeps one opcode, one fault serializer, and a set of request and response QNames for each
 * operation.
 * <p>
 * This is the client-side proxy for DocumentManagerSEI, built on the JAX-RPC runtime's StubBase.
 * Each remote operation has up to four members: the QName of the request element, the QName of its
 * type, a literal serializer for the request, and the matching trio for the response. All names
 * live in the browser namespace. Renaming an operation means changing every member that carries
 * its name, because the local parts have to match what the service sends and expects exactly.
 */
public class DocumentManagerSEI_Stub
           extends StubBase
           implements DocumentManagerSEI {

    /**
     * Every operation uses one QName for its body element, all in the same namespace, and each is
     * paired with a literal serializer field for its request struct. The name and the serializer
     * must stay in step when an operation is renamed.
     *
     * For each operation there are two QNames with the same local part: one for the element and
     * one for its type. Both are kept even though they are equal here, so the element name and the
     * type name can change independently of each other.
     */
    private static final QName ns1_findDocuments_findDocuments_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "findDocuments");
    /**
     * Request serializer for opcode 0. It holds null until _initialize looks it up by
     * DocumentManagerSEI_findDocuments_RequestStruct.class and ns1_findDocuments_TYPE_QNAME.
     * findDocuments hands it to the body block, which then writes the criteria, the document id
     * and the three flags under the findDocuments element.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer;
    /**
     * Element name sent for opcode 1. The reply is matched against
     * ns1_getFolderContents_getFolderContentsResponse_QNAME instead, so changing this name alone
     * leaves the response side as it is.
     */
    private static final QName ns1_getFolderContents_getFolderContents_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContents");
    /**
     * Bound by _initialize from ns1_getFolderContents_TYPE_QNAME. getFolderContents attaches it to
     * the block that carries a single DocumentId.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer;
    /**
     * Request element for opcode 2. QName equality compares the whole local part, so
     * getDocumentDefaultGroupPermission and setDocumentDefaultGroupPermission, which differ only
     * in their first word, never match each other. The spelling must stay exact.
     */
    private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermission");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
    /**
     * Element for opcode 3. getPrivateRoot calls no setter on its request struct, so the body
     * carries only what the serializer writes for a fresh struct under this name.
     */
    private static final QName ns1_getPrivateRoot_getPrivateRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRoot");
    /**
     * Bound in _initialize through ns1_getPrivateRoot_TYPE_QNAME and attached to the body block by
     * getPrivateRoot.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer;
    /**
     * Element for opcode 4. Both DocumentId arguments of move travel inside this one element, set
     * through setDocumentId_1 and setDocumentId_2.
     */
    private static final QName ns1_move_move_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "move");
    private CombinedSerializer ns1_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer;
    /**
     * Element for opcode 5, the user variant of permission removal. removeDocumentGroupPermission
     * at opcode 21 has its own element, so user and group removal use different body names.
     */
    private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermission");
    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer;
    /**
     * Element for opcode 6, carrying a DocumentId and a UserId. The paired
     * setDocumentOwnerResponse is read back and cast, but its content is not returned to the
     * caller.
     */
    private static final QName ns1_setDocumentOwner_setDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwner");
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer;
	/**
	 * Element for opcode 7. This field and the run after it spell the type as
	 * javax.xml.namespace.QName in full. That is the same class as the imported QName, so the two
	 * spellings mix freely.
	 */
	private final static javax.xml.namespace.QName ns1_removeDocuments_removeDocuments_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocuments");
	/**
	 * com.sun.xml.rpc.encoding.CombinedSerializer is the imported CombinedSerializer. _initialize
	 * fills this field from ns1_removeDocuments_TYPE_QNAME.
	 */
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer;
	
	/**
	 * Element for opcode 8. The request holds one DocumentId, and the reply struct carries a
	 * DocumentDownloadHttpForm.
	 */
	private final static javax.xml.namespace.QName ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadForm");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer;
	
	/**
	 * Element for opcode 9. getRoot, getPublicRoot and getPrivateRoot all send request structs
	 * with nothing set, so these three element names are what tells the three requests apart.
	 */
	private final static javax.xml.namespace.QName ns1_getRoot_getRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getRoot");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer;
	
	/**
	 * Element for opcode 10, one of the three root lookups that take no argument.
	 */
	private final static javax.xml.namespace.QName ns1_getPublicRoot_getPublicRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer;
	
	/**
	 * Element for opcode 11. It carries the Folder and the two flags that updateFolder puts into
	 * its request struct.
	 */
	private final static javax.xml.namespace.QName ns1_updateFolder_updateFolder_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer;
	
	/**
	 * Element for opcode 12. Its local part is the short word remove, which also begins several
	 * other operation names. QName matching compares whole strings, so it still names only this
	 * operation.
	 */
	private final static javax.xml.namespace.QName ns1_remove_remove_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer;
	
	/**
	 * Element for opcode 13, sending a DocumentId and a UserPermission.
	 */
	private final static javax.xml.namespace.QName ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer;
	
	/**
	 * Element for opcode 14. Its response element QName is declared much further down, in among
	 * the type QNames, as ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME.
	 */
	private final static javax.xml.namespace.QName ns1_setDocumentProperty_setDocumentProperty_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentProperty");
	/**
	 * Bound from ns1_setDocumentProperty_TYPE_QNAME in _initialize. setDocumentProperty attaches
	 * it to the block that holds the DocumentId and the DocumentProperty.
	 */
	private com.sun.xml.rpc.encoding.CombinedSerializer ns1_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer;
    /**
     * These seven request serializers, for opcodes 15 to 21, come before their element QNames.
     * Field order does not matter: the static QNames are set when the class loads, and these
     * instance fields are set only when _initialize runs.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns1_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns1_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer;
    /**
     * Element for opcode 15, paired with the first serializer of the run above.
     */
    private static final javax.xml.namespace.QName ns1_getFolderDetails_getFolderDetails_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
    /**
     * Element for opcode 16. createFolder sends one Folder under this name and returns nothing.
     */
    private static final javax.xml.namespace.QName ns1_createFolder_createFolder_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
    /**
     * Element for opcode 17. Its request holds a DocumentId and a property name given as a String.
     */
    private static final javax.xml.namespace.QName ns1_removeDocumentProperty_removeDocumentProperty_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");
    /**
     * Element for opcode 18. The request holds one DocumentId, and the reply carries a
     * DocumentPropertyArray.
     */
    private static final javax.xml.namespace.QName ns1_getDocumentProperties_getDocumentProperties_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
    /**
     * Element for opcode 19, the reading side of the owner that setDocumentOwner writes at opcode
     * 6.
     */
    private static final javax.xml.namespace.QName ns1_getDocumentOwner_getDocumentOwner_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
    /**
     * Element for opcode 20. This is the only request here whose sole argument is a UserId.
     */
    private static final javax.xml.namespace.QName ns1_getUserRoot_getUserRoot_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");
    /**
     * Element for opcode 21, the group counterpart of removeDocumentUserPermission.
     */
    private static final javax.xml.namespace.QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");
    /**
     * Each operation's body element uses the same namespace, and its local name equals the
     * operation name. A mismatch here would send an element the service does not recognise as that
     * operation.
     *
     * getPathSeparator keeps the same request and response shape as the other operations, even
     * though its name suggests a simple value. Its response is still read through its own response
     * serializer and element name.
     */
    private static final QName ns1_getPathSeparator_getPathSeparator_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");
    /**
     * Request serializer for opcode 22. getPathSeparator sets nothing on its request struct, so
     * this serializer writes a fresh, empty struct.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer;
    /**
     * Element for opcode 23. The reply carries a GroupPermissionArray for one document.
     */
    private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlList");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer;
    /**
     * Element for opcode 24, the user counterpart of opcode 23. Its reply carries a
     * UserPermissionArray.
     */
    private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer;
    /**
     * Element for opcode 25. updateDocument sends a Document and two flags under this name and
     * gets a Document back.
     */
    private static final QName ns1_updateDocument_updateDocument_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
    private CombinedSerializer ns1_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer;
    /**
     * Element for opcode 26, whose request takes no arguments.
     */
    private static final QName ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer;
    /**
     * Element for opcode 27. The request has the same shape as getFolderDetails: an id and two
     * flags.
     */
    private static final QName ns1_getDocumentDetails_getDocumentDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer;
    /**
     * Element for opcode 28. It is distinct from opcode 29's element, declared further down, even
     * though both requests carry a DocumentId and a GroupPermission.
     */
    private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer;

    /**
     * Every response QName uses the same namespace, and its local part is the operation name
     * followed by "Response". The serializer field declared after each QName is used together with
     * that QName in the matching _deserialize_ method.
     *
     * The response QNames follow the same rule as the requests. The local part is the operation
     * name plus "Response", for example "findDocuments" becomes "findDocumentsResponse". Renaming
     * an operation means changing the request names and the response names together.
     */
    private final static QName ns1_findDocuments_findDocumentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                         "findDocumentsResponse");
    /**
     * Response serializer for opcode 0, bound in _initialize by
     * ns1_findDocumentsResponse_TYPE_QNAME. _deserialize_findDocuments calls it with the element
     * QName declared just above.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer;
    /**
     * Response element for opcode 1. _deserialize_getFolderContents reads the reply under this
     * name and stores it under the same name.
     */
    private final static QName ns1_getFolderContents_getFolderContentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                                 "getFolderContentsResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer;
    /**
     * Response element for opcode 2. Its reply struct yields the GroupPermission that
     * getDocumentDefaultGroupPermission returns.
     */
    private final static QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                                                                 "getDocumentDefaultGroupPermissionResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
    /**
     * Response element for opcode 3. It is read into a struct whose result is a Folder.
     */
    private final static QName ns1_getPrivateRoot_getPrivateRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                            "getPrivateRootResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer;
    /**
     * Response element for opcode 4. move reads and casts the struct stored under this name but
     * passes nothing from it back, so to the caller only a successful parse matters.
     */
    private final static QName ns1_move_moveResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                       "moveResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer;
    /**
     * Response element for opcode 5. Like move, the calling method only casts what is read under
     * this name.
     */
    private final static QName ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                                                       "removeDocumentUserPermissionResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer;
    private final static QName ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                               "setDocumentOwnerResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer;
    /**
     * Response element for opcode 7. Its struct's result is the DocumentIdArray that
     * removeDocuments returns.
     */
    private final static QName ns1_removeDocuments_removeDocumentsResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                             "removeDocumentsResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer;
    /**
     * Response element for opcode 8. Its struct's result is the download form that
     * getDocumentDownloadForm returns.
     */
    private final static QName ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                                             "getDocumentDownloadFormResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer;
    /**
     * Response element for opcode 9. The getRoot, getPublicRoot and getPrivateRoot replies each
     * have their own name, even though all three yield a Folder.
     */
    private final static QName ns1_getRoot_getRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                             "getRootResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer;
    private final static QName ns1_getPublicRoot_getPublicRootResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                         "getPublicRootResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer;
    private final static QName ns1_updateFolder_updateFolderResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                       "updateFolderResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer;
    /**
     * Response element for opcode 12. Its struct exposes isResult rather than getResult, following
     * the bean naming used for boolean properties.
     */
    private final static QName ns1_remove_removeResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                           "removeResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer;
    /**
     * Response element for opcode 13. setDocumentUserPermission casts the struct read under this
     * name and returns nothing.
     */
    private final static QName ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                                                 "setDocumentUserPermissionResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer;
    /**
     * Response serializer for opcode 14, declared apart from its QNames. The element and type
     * names for setDocumentPropertyResponse sit together among the type QNames further down.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer;
    /**
     * This QName is the request element, not a response. It names the outgoing body of
     * setDocumentDefaultGroupPermission and is paired with the request serializer declared below
     * it.
     *
     * setDocumentDefaultGroupPermission is a separate wire operation from
     * setDocumentGroupPermission. The two must keep distinct QNames, or requests for one would be
     * dispatched as the other.
     */
    private final static QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
                                                                                                                         "setDocumentDefaultGroupPermission");
    /**
     * Request serializer for opcode 29, bound by ns1_setDocumentDefaultGroupPermission_TYPE_QNAME.
     * setDocumentDefaultGroupPermission passes it to the body block together with the element
     * QName above.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;

    /**
     * Prefix and URI pairs are stored flat: prefix first, then its namespace URI. Keep the array
     * even-length and in that order. The prefixes ns0 and ns1 are written onto the envelope, so a
     * renamed prefix changes the XML that is sent.
     *
     * Prefix and URI pairs sit side by side: every even index is a prefix and the next odd index is
     * its namespace URI. Adding or removing an entry must keep the pairs intact, or each later
     * prefix gets bound to the wrong URI. The ns1 URI must stay the same, character for character,
     * as the literal in every QName above, because XML names only match when both the namespace and
     * the local part are equal. The ns0 URI is the exception namespace. No element QName in this
     * class uses it, so it is declared here only so that fault content in that namespace can be
     * written and read under a fixed prefix.
     */
    private static final String[] myNamespace_declarations =
        new String[] {
            "ns0", "http://soap.jalnorex.com/ndk/api/exception",
            "ns1", "http://soap.jalnorex.com/ndk/api/browser"
        };

    /**
     * Response element for opcode 16. createFolder casts the struct read under this name and
     * returns nothing.
     */
    private static final QName ns1_createFolder_createFolderResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "createFolderResponse");

    /**
     * Bound as the very first lookup in _initialize, from ns1_createFolderResponse_TYPE_QNAME.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer;

    /**
     * Response element for opcode 17. removeDocumentProperty only casts what is read under it.
     */
    private static final QName ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "removeDocumentPropertyResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer;

    /**
     * Response element for opcode 18. Its struct's result is a DocumentPropertyArray.
     */
    private static final QName ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getDocumentPropertiesResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer;

    /**
     * Response element for opcode 19. Its struct's result is a UserId.
     */
    private static final QName ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getDocumentOwnerResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer;

    /**
     * Response element for opcode 20. Its struct's result is the Folder for the UserId that was
     * sent.
     */
    private static final QName ns1_getUserRoot_getUserRootResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getUserRootResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer;

    /**
     * Response element for opcode 21, read and cast by removeDocumentGroupPermission.
     */
    private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "removeDocumentGroupPermissionResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer;

    /**
     * Response element for opcode 22. Its struct's getResult yields the String that
     * getPathSeparator returns.
     */
    private static final QName ns1_getPathSeparator_getPathSeparatorResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getPathSeparatorResponse");

    /**
     * Bound from ns1_getPathSeparatorResponse_TYPE_QNAME. Opcode 22 has request and response
     * serializers, but no fault serializer field among the ones declared below, and that decides
     * how its faults are read.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer;

    /**
     * Response element for opcode 23. Its struct's result is a GroupPermissionArray.
     */
    private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getDocumentGroupAccessControlListResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer;

    /**
     * Response element for opcode 24. Its struct's result is a UserPermissionArray.
     */
    private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getDocumentUserAccessControlListResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer;

    /**
     * Response element for opcode 25. Its struct's result is the Document that updateDocument
     * returns.
     */
    private static final QName ns1_updateDocument_updateDocumentResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "updateDocumentResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer;

    /**
     * Response element for opcode 26. Its struct's result is a DocumentUploadHttpForm.
     */
    private static final QName ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getDocumentUploadFormResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer;

    /**
     * Response element for opcode 27. Its struct's result is a Document.
     */
    private static final QName ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getDocumentDetailsResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer;

    /**
     * Response element for opcode 28. The reply read under this name is cast and then left unused
     * by the caller's code path.
     */
    private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "setDocumentGroupPermissionResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer;

    /**
     * Response element for opcode 29, the highest opcode.
     * _deserialize_setDocumentDefaultGroupPermission reads with it and stores the value under the
     * same name.
     */
    private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "setDocumentDefaultGroupPermissionResponse");

    /**
     * Bound by ns1_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME, the last type QName
     * declared.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
   /**
    * Fault serializers are built when the stub is constructed, but they only resolve the
    * serializers they depend on when _initialize calls initialize(registry) on them. Until then
    * they are not ready to read faults. Every fault serializer in this block is wrapped in the
    * same way: the fault serializer is built with (true, false) and placed inside a
    * ReferenceableSerializerImpl with false as its first argument. A fault added here also needs a
    * matching initialize call near the end of _initialize.
    *
    * Each operation gets its own fault serializer, built once per stub instance and held in a
    * final field, so it is never replaced after construction. The inner serializer is wrapped in
    * a ReferenceableSerializerImpl, and the outer and inner constructors take different boolean
    * arguments. Keep that pattern when adding an operation, so its fault is handled the same way
    * as the others.
    */
   private final CombinedSerializer myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_findDocuments_Fault_SOAPSerializer(true, false));
   /**
    * Fault reader for opcode 1, chosen by case 1 in _readBodyFaultElement. The case label, not the
    * field's position, decides which opcode a fault reader serves, so declaration order here has
    * no effect.
    */
   private final CombinedSerializer myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getFolderContents_Fault_SOAPSerializer(true, false));
   private final CombinedSerializer myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer(true, false));
   private final CombinedSerializer myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer(true, false));
   /**
    * Fault reader for opcode 4. A fault raised by move is read with this serializer because move
    * stores 4 on its request.
    */
   private final CombinedSerializer myDocumentManagerSEI_move_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_move_Fault_SOAPSerializer(true, false));
   private final CombinedSerializer myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer(true, false));
   private final CombinedSerializer myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer(true, false));
   private final CombinedSerializer myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_removeDocuments_Fault_SOAPSerializer(true, false));
   private final CombinedSerializer myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer(true, false));
   private final CombinedSerializer myDocumentManagerSEI_getRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getRoot_Fault_SOAPSerializer(true, false));
   /**
    * Fault reader for opcode 10, the one for getPublicRoot.
    */
   private final CombinedSerializer myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer(true, false));
   private final CombinedSerializer myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_updateFolder_Fault_SOAPSerializer(true, false));
   private final CombinedSerializer myDocumentManagerSEI_remove_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_remove_Fault_SOAPSerializer(true, false));
   private final CombinedSerializer myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer(true, false));
   private final CombinedSerializer myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer(true, false));
   private final CombinedSerializer myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer(true, false));
   private final CombinedSerializer myDocumentManagerSEI_createFolder_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_createFolder_Fault_SOAPSerializer(true, false));
   private final CombinedSerializer myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer(true, false));
   /**
    * Fault reader for opcode 18, the last in this run. The fault fields for opcodes 19 to 21 and
    * 23 to 29 appear after the opcode constants.
    */
   private final CombinedSerializer myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer = new ReferenceableSerializerImpl(false, new DocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer(true, false));

   /**
    * Type QName for the findDocuments request struct, the key _initialize uses to fetch the
    * request serializer. Its value equals ns1_findDocuments_findDocuments_QNAME, but only the
    * element QName names the body block.
    */
   private static final QName ns1_findDocuments_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "findDocuments");
	
	/**
	 * Names the port in the browser namespace. Its local part ends in Port and is not an operation
	 * name.
	 */
	private static final QName _portName = new QName("http://soap.jalnorex.com/ndk/api/browser",
			"DocumentManagerSEIPort");
	
	/**
	 * Opcode numbering: each operation's value must equal the literal its method passes to
	 * setOperationCode and the case label in both _readFirstBodyElement and _readBodyFaultElement.
	 * For example, move passes 4, case 4 in the first switch reads moveResponse, and case 4 in the
	 * second picks the move fault reader.
	 */
	private static final int findDocuments_OPCODE = 0;
	
	private static final int getFolderContents_OPCODE = 1;
	
	private static final int getDocumentDefaultGroupPermission_OPCODE = 2;
	
	private static final int getPrivateRoot_OPCODE = 3;
	
	private static final int move_OPCODE = 4;
	
	private static final int removeDocumentUserPermission_OPCODE = 5;
	
	private static final int setDocumentOwner_OPCODE = 6;
	
	/**
	 * Opcode 7, removeDocuments, the first of the operations written with fully qualified names.
	 */
	private static final int removeDocuments_OPCODE = 7;
	
	private static final int getDocumentDownloadForm_OPCODE = 8;
	
	private static final int getRoot_OPCODE = 9;
	
	private static final int getPublicRoot_OPCODE = 10;
	
	private static final int updateFolder_OPCODE = 11;
	
	private static final int remove_OPCODE = 12;
	
	private static final int setDocumentUserPermission_OPCODE = 13;
	
	private static final int setDocumentProperty_OPCODE = 14;
	
	/**
	 * Opcode 15, getFolderDetails, the first of the operations written with _message and
	 * _myRequest locals.
	 */
	private static final int getFolderDetails_OPCODE = 15;
	
	private static final int createFolder_OPCODE = 16;
	
	private static final int removeDocumentProperty_OPCODE = 17;
	
	private static final int getDocumentProperties_OPCODE = 18;
	
	private static final int getDocumentOwner_OPCODE = 19;
	
	private static final int getUserRoot_OPCODE = 20;
	
	private static final int removeDocumentGroupPermission_OPCODE = 21;
	
	/**
	 * Opcode 22, getPathSeparator. _readFirstBodyElement has a case for it, but
	 * _readBodyFaultElement does not, so a fault on this call goes to that method's default
	 * branch.
	 */
	private static final int getPathSeparator_OPCODE = 22;
	
	private static final int getDocumentGroupAccessControlList_OPCODE = 23;
	
	private static final int getDocumentUserAccessControlList_OPCODE = 24;
	
	private static final int updateDocument_OPCODE = 25;
	
	private static final int getDocumentUploadForm_OPCODE = 26;
	
	private static final int getDocumentDetails_OPCODE = 27;
	
	private static final int setDocumentGroupPermission_OPCODE = 28;
	
	/**
	 * Highest opcode. A code outside 0 to 29 reaches the default branch of _readFirstBodyElement,
	 * which throws a SenderException carrying the number as text.
	 */
	private static final int setDocumentDefaultGroupPermission_OPCODE = 29;
	
	/**
	 * Fault reader for opcode 19. The fault fields from here to opcode 29 use the same wrapping as
	 * the earlier run. _initialize initializes them after the earlier ones, still in opcode order.
	 */
	private final CombinedSerializer myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_getUserRoot_Fault_SOAPSerializer(true, false));
	
	private final CombinedSerializer myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer(true, false));
	
	/**
	 * Fault reader for opcode 23. It comes straight after opcode 21's reader, since opcode 22 has
	 * none.
	 */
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
	
	/**
	 * Fault reader for opcode 29, used by case 29 in _readBodyFaultElement.
	 */
	private final CombinedSerializer myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer = new ReferenceableSerializerImpl(
			false, new DocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer(true, false));
	
	/**
	 * The type QNames from here on are used only as the third argument of registry.getSerializer
	 * in _initialize. Body blocks are always named with the element QNames.
	 */
	private static final QName ns1_findDocumentsResponse_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "findDocumentsResponse");
	
	/**
	 * Type key for the getFolderContents request struct, paired with
	 * DocumentManagerSEI_getFolderContents_RequestStruct.class in the lookup.
	 */
	private static final QName ns1_getFolderContents_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "getFolderContents");
	
	/**
	 * Type key for the getFolderContents response struct. The reader uses the equal-valued element
	 * QName, not this one.
	 */
	private static final QName ns1_getFolderContentsResponse_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "getFolderContentsResponse");
	
	private static final QName ns1_getDocumentDefaultGroupPermission_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermission");
	
	private static final QName ns1_getDocumentDefaultGroupPermissionResponse_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermissionResponse");
	
	private static final QName ns1_getPrivateRoot_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "getPrivateRoot");
	
	private static final QName ns1_getPrivateRootResponse_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "getPrivateRootResponse");
	
	/**
	 * Type key for the move request struct. It is written across two lines, but its value follows
	 * the same rule as the others.
	 */
	private static final QName ns1_move_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
			"move");
	
	private static final QName ns1_moveResponse_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "moveResponse");
	
	private static final QName ns1_removeDocumentUserPermission_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermission");
	
	private static final QName ns1_removeDocumentUserPermissionResponse_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser",
			"removeDocumentUserPermissionResponse");
	
	private static final QName ns1_setDocumentOwner_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwner");
	
	private static final QName ns1_setDocumentOwnerResponse_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwnerResponse");
	
	private static final QName ns1_removeDocuments_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "removeDocuments");
	
	private static final QName ns1_removeDocumentsResponse_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "removeDocumentsResponse");
	
	private static final QName ns1_getDocumentDownloadForm_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadForm");
	
	private static final QName ns1_getDocumentDownloadFormResponse_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadFormResponse");
	
	/**
	 * Type key for the getRoot request struct, the struct that getRoot sends with nothing set.
	 */
	private static final QName ns1_getRoot_TYPE_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser",
			"getRoot");
	
	private static final QName ns1_getRootResponse_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "getRootResponse");
	
	private static final QName ns1_getPublicRoot_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");
	
	private static final QName ns1_getPublicRootResponse_TYPE_QNAME = new QName(
			"http://soap.jalnorex.com/ndk/api/browser", "getPublicRootResponse");

  /**
   * The remaining type QNames spell the class in full and take one line each. Their values still
   * follow the operation name or operation name plus Response rule.
   */
  private static final javax.xml.namespace.QName ns1_updateFolder_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");
  private static final javax.xml.namespace.QName ns1_updateFolderResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolderResponse");
  private static final javax.xml.namespace.QName ns1_remove_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
  private static final javax.xml.namespace.QName ns1_removeResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeResponse");
  private static final javax.xml.namespace.QName ns1_setDocumentUserPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");
  private static final javax.xml.namespace.QName ns1_setDocumentUserPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermissionResponse");
  private static final javax.xml.namespace.QName ns1_setDocumentProperty_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentProperty");
  /**
   * An element QName, not a type QName, even though it sits among them:
   * _deserialize_setDocumentProperty reads and stores the opcode 14 reply under it. Its value
   * equals ns1_setDocumentPropertyResponse_TYPE_QNAME on the next line.
   */
  private static final javax.xml.namespace.QName ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentPropertyResponse");
  private static final javax.xml.namespace.QName ns1_setDocumentPropertyResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentPropertyResponse");
  private static final javax.xml.namespace.QName ns1_getFolderDetails_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
  /**
   * Also an element QName: _deserialize_getFolderDetails reads and labels the opcode 15 reply with
   * it.
   */
  private static final javax.xml.namespace.QName ns1_getFolderDetails_getFolderDetailsResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetailsResponse");
  private static final javax.xml.namespace.QName ns1_getFolderDetailsResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetailsResponse");
  /**
   * Response serializer for opcode 15, declared here among the QNames. _initialize binds it by
   * ns1_getFolderDetailsResponse_TYPE_QNAME.
   */
  private CombinedSerializer ns1_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer;
  private static final javax.xml.namespace.QName ns1_createFolder_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
  private static final javax.xml.namespace.QName ns1_createFolderResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "createFolderResponse");
  private static final javax.xml.namespace.QName ns1_removeDocumentProperty_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");
  private static final javax.xml.namespace.QName ns1_removeDocumentPropertyResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentPropertyResponse");
  private static final javax.xml.namespace.QName ns1_getDocumentProperties_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
  private static final javax.xml.namespace.QName ns1_getDocumentPropertiesResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentPropertiesResponse");
  private static final javax.xml.namespace.QName ns1_getDocumentOwner_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
  private static final javax.xml.namespace.QName ns1_getDocumentOwnerResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwnerResponse");
  private static final javax.xml.namespace.QName ns1_getUserRoot_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");
  private static final javax.xml.namespace.QName ns1_getUserRootResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRootResponse");
  private static final javax.xml.namespace.QName ns1_removeDocumentGroupPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");
  private static final javax.xml.namespace.QName ns1_removeDocumentGroupPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermissionResponse");
  /**
   * Type keys for opcode 22's request and response structs. _initialize resolves both, so
   * getPathSeparator has literal serializers in both directions.
   */
  private static final javax.xml.namespace.QName ns1_getPathSeparator_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");
  private static final javax.xml.namespace.QName ns1_getPathSeparatorResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparatorResponse");
  private static final javax.xml.namespace.QName ns1_getDocumentGroupAccessControlList_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlList");
  private static final javax.xml.namespace.QName ns1_getDocumentGroupAccessControlListResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlListResponse");
  private static final javax.xml.namespace.QName ns1_getDocumentUserAccessControlList_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");
  private static final javax.xml.namespace.QName ns1_getDocumentUserAccessControlListResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlListResponse");
  private static final javax.xml.namespace.QName ns1_updateDocument_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
  private static final javax.xml.namespace.QName ns1_updateDocumentResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocumentResponse");
  private static final javax.xml.namespace.QName ns1_getDocumentUploadForm_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");
  private static final javax.xml.namespace.QName ns1_getDocumentUploadFormResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadFormResponse");
  private static final javax.xml.namespace.QName ns1_getDocumentDetails_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
  private static final javax.xml.namespace.QName ns1_getDocumentDetailsResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetailsResponse");
  private static final javax.xml.namespace.QName ns1_setDocumentGroupPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");
  private static final javax.xml.namespace.QName ns1_setDocumentGroupPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermissionResponse");
  /**
   * Type key for opcode 29's request struct. The next field, the response key, is the last type
   * QName declared.
   */
  private static final javax.xml.namespace.QName ns1_setDocumentDefaultGroupPermission_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermission");
  private static final javax.xml.namespace.QName ns1_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermissionResponse");

  /**
   * A shared empty array that _getUnderstoodHeaders returns, so the stub reports no header QName
   * as understood. Every stub instance returns this same array object.
   */
  private static final QName[] understoodHeaderNames = new QName[] { };

    /**
     * Hands the handler chain to StubBase; each operation later passes _handlerChain to _start, so
     * all calls on this stub run through the same chain.
     */
    public DocumentManagerSEI_Stub(HandlerChain handlerChain) {
       super(handlerChain);
       // Writes a fixed literal as the endpoint address. Every operation reads this property when
       // it sends, not when the stub is built, so a later _setProperty on the same key changes the
       // target of every call made afterwards. ENDPOINT_ADDRESS_PROPERTY is the JAX-RPC constant
       // for the javax.xml.rpc.service.endpoint.address key, which other methods spell out
       // literally.
       _setProperty(ENDPOINT_ADDRESS_PROPERTY, "REPLACE_WITH_ACTUAL_URL");
    }

    /**
     * Sends opcode 0 with a search criteria, a DocumentId and three booleans, and returns the
     * DocumentArray from findDocumentsResponse. The arguments go into the struct by position: arg1
     * goes to setDocumentSearchCriteria_1 and arg5 to setBoolean_5, so the setter suffix matches
     * the argument number.
     */
    public com.jalnorex.soap.prospect.api.document.DocumentArray findDocuments(com.jalnorex.soap.prospect.api.document.DocumentSearchCriteria arg1, com.jalnorex.soap.prospect.api.document.DocumentId arg2, boolean arg3, boolean arg4, boolean arg5) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            // _start builds the state from the stub's handler chain. Every later step reads the
            // request, the message context and the response from this one object.
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // The code must be set before _send, because the reply readers look it up on this
            // request to choose among all thirty operations. Value 0 selects
            // _deserialize_findDocuments and the findDocuments fault reader.
            _request.setOperationCode(0);

    	    // A new struct per call. Its fields are filled only through the numbered setters
    	    // below.
    	    DocumentManagerSEI_findDocuments_RequestStruct _myDocumentManagerSEI_findDocuments_RequestStruct = new DocumentManagerSEI_findDocuments_RequestStruct();
    	    _myDocumentManagerSEI_findDocuments_RequestStruct.setDocumentSearchCriteria_1(arg1);
    	    _myDocumentManagerSEI_findDocuments_RequestStruct.setDocumentId_2(arg2);
    	    _myDocumentManagerSEI_findDocuments_RequestStruct.setBoolean_3(arg3);
    	    _myDocumentManagerSEI_findDocuments_RequestStruct.setBoolean_4(arg4);
    	    _myDocumentManagerSEI_findDocuments_RequestStruct.setBoolean_5(arg5);
    	    // The block is named by the element QName, not by ns1_findDocuments_TYPE_QNAME. Both
    	    // hold findDocuments, but only the element name is used for the body.
    	    SOAPBlockInfo _myDocumentManagerSEI_findDocuments_RequestStruct_BlockInfo = new SOAPBlockInfo(ns1_findDocuments_findDocuments_QNAME);
    	    _myDocumentManagerSEI_findDocuments_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_findDocuments_RequestStruct);
    	    // This serializer is null until _initialize has run. Calling before then puts a null
    	    // serializer on the block that goes into _send.
    	    _myDocumentManagerSEI_findDocuments_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer);
    	    _request.setBody(_myDocumentManagerSEI_findDocuments_RequestStruct_BlockInfo);

            // The SOAPAction property gets the same literal in every operation. Nothing here
            // varies per call; the body element name is what differs between operations.
            _state.getMessageContext().setProperty("http.soap.action", ""
            );
            // _send posts the request to the address read at this moment and parses the reply. The
            // readers it reaches, _readFirstBodyElement or _readBodyFaultElement, get this same
            // state and so see the code stored above.
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            // The response message is filled during _send, so it is read only afterwards.
            InternalSOAPMessage _response = _state.getResponse();

            Object result = null;
            // The body value is what _deserialize_findDocuments stored: the object returned by the
            // findDocuments response serializer.
            result = _response.getBody().getValue();

            DocumentManagerSEI_findDocuments_ResponseStruct _myDocumentManagerSEI_findDocuments_ResponseStruct = null;
            // A serializer may return a SOAPDeserializationState instead of the finished struct;
            // getInstance yields the struct in that case, and any other value is cast directly. A
            // value of another class raises ClassCastException, which the last handler rethrows as
            // a RuntimeException.
            if(result instanceof SOAPDeserializationState){
                _myDocumentManagerSEI_findDocuments_ResponseStruct = (DocumentManagerSEI_findDocuments_ResponseStruct)((SOAPDeserializationState)result).getInstance();
            }
            else{
                _myDocumentManagerSEI_findDocuments_ResponseStruct = (DocumentManagerSEI_findDocuments_ResponseStruct)result;
            }

            // The caller gets only the result held by the response struct; the struct itself is
            // not passed out.
            return (_myDocumentManagerSEI_findDocuments_ResponseStruct.getResult());
        } catch(com.jalnorex.soap.common.exception.LocalizedException e){
            // This handler comes first, so a LocalizedException is rethrown as itself before the
            // broader handlers see it. Otherwise the generic handler below would wrap any checked
            // type other than RemoteException.
            throw e;
        } catch(RemoteException e) {
            if(e.detail instanceof HeaderFaultException){
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo)
                ((HeaderFaultException)e.detail).getObject();
                Object obj = headerInfo.getValue();
            }
                // Every RemoteException leaves unchanged, whether or not its detail is a
                // HeaderFaultException.
                throw e;
        } catch (JAXRPCException e) {
            // JAXRPCException is a RuntimeException, so this handler must stay ahead of the
            // generic one. Here it becomes a checked RemoteException with the same message and the
            // original as its cause.
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            // Other runtime exceptions, such as a ClassCastException from the struct casts, pass
            // through unwrapped.
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            // Any remaining checked exception is wrapped in a RemoteException with its message and
            // cause, so it fits the declared throws clause.
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends opcode 1 with one DocumentId and returns the DocumentArray from
     * getFolderContentsResponse. The steps are the same as findDocuments; only the opcode, the
     * struct classes, the element QName and the serializer change, and all four must belong to
     * getFolderContents.
     */
    public com.jalnorex.soap.prospect.api.document.DocumentArray getFolderContents(com.jalnorex.soap.prospect.api.document.DocumentId arg1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 1 makes both reader switches pick the getFolderContents readers; for example,
            // case 1 calls _deserialize_getFolderContents.
            _request.setOperationCode(1);

    	    DocumentManagerSEI_getFolderContents_RequestStruct _myDocumentManagerSEI_getFolderContents_RequestStruct = new DocumentManagerSEI_getFolderContents_RequestStruct();
    	    _myDocumentManagerSEI_getFolderContents_RequestStruct.setDocumentId_1(arg1);
    	    SOAPBlockInfo _myDocumentManagerSEI_getFolderContents_RequestStruct_BlockInfo = new SOAPBlockInfo(ns1_getFolderContents_getFolderContents_QNAME);
    	    _myDocumentManagerSEI_getFolderContents_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_getFolderContents_RequestStruct);
    	    // Bound by _initialize from ns1_getFolderContents_TYPE_QNAME. It is null before that.
    	    _myDocumentManagerSEI_getFolderContents_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer);
    	    _request.setBody(_myDocumentManagerSEI_getFolderContents_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", ""
            );
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();

            Object result = null;
            result = _response.getBody().getValue();

            DocumentManagerSEI_getFolderContents_ResponseStruct _myDocumentManagerSEI_getFolderContents_ResponseStruct = null;
            // Same unwrapping rule as findDocuments: a SOAPDeserializationState is resolved
            // through getInstance, and any other value is cast.
            if(result instanceof SOAPDeserializationState){
                _myDocumentManagerSEI_getFolderContents_ResponseStruct = (DocumentManagerSEI_getFolderContents_ResponseStruct)((SOAPDeserializationState)result).getInstance();
            }
            else{
                _myDocumentManagerSEI_getFolderContents_ResponseStruct = (DocumentManagerSEI_getFolderContents_ResponseStruct)result;
            }

            // Returns the struct's result, the DocumentArray for the folder id that was sent.
            return (_myDocumentManagerSEI_getFolderContents_ResponseStruct.getResult());
        } catch(com.jalnorex.soap.common.exception.LocalizedException e){
            throw e;
        } catch(RemoteException e) {
            // A header fault shows up as the detail of a RemoteException. Whether or not it is
            // one, the exception is rethrown below as it is.
            if(e.detail instanceof HeaderFaultException){
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo)
                ((HeaderFaultException)e.detail).getObject();
                Object obj = headerInfo.getValue();
            }
                throw e;
        } catch (JAXRPCException e) {
            // JAXRPCException comes before the generic handler, so it is turned into a
            // RemoteException rather than rethrown raw.
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            // Runtime exceptions are rethrown as they are; checked ones become RemoteException.
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends opcode 2 with a DocumentId and returns the GroupPermission carried in
     * getDocumentDefaultGroupPermissionResponse. The return type is the imported GroupPermission
     * class, written here in full.
     */
    public com.jalnorex.soap.prospect.api.security.GroupPermission getDocumentDefaultGroupPermission(com.jalnorex.soap.prospect.api.document.DocumentId arg1) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 2; case 2 in both switches serves this call.
            _request.setOperationCode(2);

    	    DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct _myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct = new DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct();
    	    _myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct.setDocumentId_1(arg1);
    	    SOAPBlockInfo _myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_BlockInfo = new SOAPBlockInfo(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME);
    	    _myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct);
    	    // Bound by ns1_getDocumentDefaultGroupPermission_TYPE_QNAME, the last lookup in
    	    // _initialize.
    	    _myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer);
    	    _request.setBody(_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", ""
            );
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();

            Object result = null;
            result = _response.getBody().getValue();

            DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct _myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct = null;
            if(result instanceof SOAPDeserializationState){
                _myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct = (DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct)((SOAPDeserializationState)result).getInstance();
            }
            else{
                _myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct = (DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct)result;
            }

            // The result is taken straight from the response struct with no conversion; null
            // passes through as null.
            return (_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct.getResult());
        } catch(com.jalnorex.soap.common.exception.LocalizedException e){
            throw e;
        } catch(RemoteException e) {
            if(e.detail instanceof HeaderFaultException){
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo)
                ((HeaderFaultException)e.detail).getObject();
                Object obj = headerInfo.getValue();
            }
                throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends opcode 3 with an empty request struct and returns the Folder from
     * getPrivateRootResponse. No argument reaches the wire, so the element name alone selects this
     * root.
     */
    public com.jalnorex.soap.prospect.api.document.Folder getPrivateRoot() throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 3 selects _deserialize_getPrivateRoot and the getPrivateRoot fault reader.
            _request.setOperationCode(3);

    	    // No setter is called, so the struct goes out as constructed.
    	    DocumentManagerSEI_getPrivateRoot_RequestStruct _myDocumentManagerSEI_getPrivateRoot_RequestStruct = new DocumentManagerSEI_getPrivateRoot_RequestStruct();
    	    SOAPBlockInfo _myDocumentManagerSEI_getPrivateRoot_RequestStruct_BlockInfo = new SOAPBlockInfo(ns1_getPrivateRoot_getPrivateRoot_QNAME);
    	    _myDocumentManagerSEI_getPrivateRoot_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_getPrivateRoot_RequestStruct);
    	    _myDocumentManagerSEI_getPrivateRoot_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer);
    	    _request.setBody(_myDocumentManagerSEI_getPrivateRoot_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", ""
            );
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();

            Object result = null;
            result = _response.getBody().getValue();

            DocumentManagerSEI_getPrivateRoot_ResponseStruct _myDocumentManagerSEI_getPrivateRoot_ResponseStruct = null;
            if(result instanceof SOAPDeserializationState){
                _myDocumentManagerSEI_getPrivateRoot_ResponseStruct = (DocumentManagerSEI_getPrivateRoot_ResponseStruct)((SOAPDeserializationState)result).getInstance();
            }
            else{
                _myDocumentManagerSEI_getPrivateRoot_ResponseStruct = (DocumentManagerSEI_getPrivateRoot_ResponseStruct)result;
            }

            // Returns the Folder held by the reply struct.
            return (_myDocumentManagerSEI_getPrivateRoot_ResponseStruct.getResult());
        } catch(com.jalnorex.soap.common.exception.LocalizedException e){
            throw e;
        } catch(RemoteException e) {
            if(e.detail instanceof HeaderFaultException){
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo)
                ((HeaderFaultException)e.detail).getObject();
                Object obj = headerInfo.getValue();
            }
                throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends opcode 4 with two DocumentIds and returns nothing. The reply struct is still unwrapped
     * and cast, so a reply of the wrong class raises ClassCastException instead of returning
     * quietly.
     */
    public void move(com.jalnorex.soap.prospect.api.document.DocumentId arg1, com.jalnorex.soap.prospect.api.document.DocumentId arg2) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 4 routes the reply to _deserialize_move and any fault to the move fault
            // reader.
            _request.setOperationCode(4);

    	    DocumentManagerSEI_move_RequestStruct _myDocumentManagerSEI_move_RequestStruct = new DocumentManagerSEI_move_RequestStruct();
    	    // arg1 goes to setDocumentId_1 and arg2 to setDocumentId_2, so swapping the arguments
    	    // swaps which id lands in each struct field.
    	    _myDocumentManagerSEI_move_RequestStruct.setDocumentId_1(arg1);
    	    _myDocumentManagerSEI_move_RequestStruct.setDocumentId_2(arg2);
    	    SOAPBlockInfo _myDocumentManagerSEI_move_RequestStruct_BlockInfo = new SOAPBlockInfo(ns1_move_move_QNAME);
    	    _myDocumentManagerSEI_move_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_move_RequestStruct);
    	    _myDocumentManagerSEI_move_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer);
    	    _request.setBody(_myDocumentManagerSEI_move_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", ""
            );
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();

            Object result = null;
            result = _response.getBody().getValue();

    	    DocumentManagerSEI_move_ResponseStruct _myDocumentManagerSEI_move_ResponseStruct = null;
            if(result instanceof SOAPDeserializationState){
                _myDocumentManagerSEI_move_ResponseStruct = (DocumentManagerSEI_move_ResponseStruct)((SOAPDeserializationState)result).getInstance();
            }
            else{
                _myDocumentManagerSEI_move_ResponseStruct = (DocumentManagerSEI_move_ResponseStruct)result;
            }

            // A plain return once the reply has been cast; nothing from the struct is passed back.
            return;
        } catch(com.jalnorex.soap.common.exception.LocalizedException e){
            throw e;
        } catch(RemoteException e) {
            if(e.detail instanceof HeaderFaultException){
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo)
                ((HeaderFaultException)e.detail).getObject();
                Object obj = headerInfo.getValue();
            }
                throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends opcode 5 with a DocumentId and a UserId and returns nothing. To the caller, only a
     * fault or a failed cast shows that something went wrong.
     */
    public void removeDocumentUserPermission(com.jalnorex.soap.prospect.api.document.DocumentId arg1, com.jalnorex.soap.prospect.api.security.UserId arg2) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 5 routes the reply to _deserialize_removeDocumentUserPermission and any fault
            // to its own fault reader.
            _request.setOperationCode(5);

    	    DocumentManagerSEI_removeDocumentUserPermission_RequestStruct _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct = new DocumentManagerSEI_removeDocumentUserPermission_RequestStruct();
    	    _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct.setDocumentId_1(arg1);
    	    // The UserId goes into the second slot of the struct, after the document id.
    	    _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct.setUserId_2(arg2);
    	    SOAPBlockInfo _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_BlockInfo = new SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME);
    	    _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct);
    	    _myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer);
    	    _request.setBody(_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", ""
            );
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();

            Object result = null;
            result = _response.getBody().getValue();

    	    DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct _myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct = null;
            if(result instanceof SOAPDeserializationState){
                _myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct = (DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct)((SOAPDeserializationState)result).getInstance();
            }
            else{
                _myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct = (DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct)result;
            }

            // Returns after the cast; the reply carries nothing the caller receives.
            return;
        } catch(com.jalnorex.soap.common.exception.LocalizedException e){
            throw e;
        } catch(RemoteException e) {
            if(e.detail instanceof HeaderFaultException){
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo)
                ((HeaderFaultException)e.detail).getObject();
                Object obj = headerInfo.getValue();
            }
                throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends opcode 6 with a DocumentId and a UserId and returns nothing. getDocumentOwner at
     * opcode 19 reads the same owner back.
     */
    public void setDocumentOwner(com.jalnorex.soap.prospect.api.document.DocumentId arg1, com.jalnorex.soap.prospect.api.security.UserId arg2) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 6; case 6 reads setDocumentOwnerResponse.
            _request.setOperationCode(6);

    	    DocumentManagerSEI_setDocumentOwner_RequestStruct _myDocumentManagerSEI_setDocumentOwner_RequestStruct = new DocumentManagerSEI_setDocumentOwner_RequestStruct();
    	    _myDocumentManagerSEI_setDocumentOwner_RequestStruct.setDocumentId_1(arg1);
    	    // The UserId goes into the second struct slot, the same layout as
    	    // removeDocumentUserPermission.
    	    _myDocumentManagerSEI_setDocumentOwner_RequestStruct.setUserId_2(arg2);
    	    SOAPBlockInfo _myDocumentManagerSEI_setDocumentOwner_RequestStruct_BlockInfo = new SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwner_QNAME);
    	    _myDocumentManagerSEI_setDocumentOwner_RequestStruct_BlockInfo.setValue(_myDocumentManagerSEI_setDocumentOwner_RequestStruct);
    	    _myDocumentManagerSEI_setDocumentOwner_RequestStruct_BlockInfo.setSerializer(ns1_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer);
    	    _request.setBody(_myDocumentManagerSEI_setDocumentOwner_RequestStruct_BlockInfo);

            _state.getMessageContext().setProperty("http.soap.action", ""
            );
            _send((String)_getProperty(ENDPOINT_ADDRESS_PROPERTY), _state);
            InternalSOAPMessage _response = _state.getResponse();

            Object result = null;
            result = _response.getBody().getValue();

    	    DocumentManagerSEI_setDocumentOwner_ResponseStruct _myDocumentManagerSEI_setDocumentOwner_ResponseStruct = null;
            if(result instanceof SOAPDeserializationState){
                _myDocumentManagerSEI_setDocumentOwner_ResponseStruct = (DocumentManagerSEI_setDocumentOwner_ResponseStruct)((SOAPDeserializationState)result).getInstance();
            }
            else{
                _myDocumentManagerSEI_setDocumentOwner_ResponseStruct = (DocumentManagerSEI_setDocumentOwner_ResponseStruct)result;
            }

            // A normal return after a successful cast.
            return;
        } catch(com.jalnorex.soap.common.exception.LocalizedException e){
            throw e;
        } catch(RemoteException e) {
            if(e.detail instanceof HeaderFaultException){
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo)
                ((HeaderFaultException)e.detail).getObject();
                Object obj = headerInfo.getValue();
            }
                throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if(e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RemoteException(e.getMessage(), e);
        }
    }

	

	/**
	 * Sends opcode 7 with a DocumentIdArray and returns the DocumentIdArray from the reply. This
	 * method and those after it, up to setDocumentProperty, use fully qualified names and an
	 * Object holder for the result, but the call steps match findDocuments.
	 */
	public com.jalnorex.soap.prospect.api.document.DocumentIdArray removeDocuments(com.jalnorex.soap.prospect.api.document.DocumentIdArray arrayOfDocumentId)throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			// Opcode 7 selects _deserialize_removeDocuments and the removeDocuments fault reader.
			_request.setOperationCode(7);
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_RequestStruct _myDocumentManagerSEI_removeDocuments_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_RequestStruct();
			// The whole array goes into the one struct slot, so all ids travel in a single
			// request.
			_myDocumentManagerSEI_removeDocuments_RequestStruct.setArrayOfDocumentId_1(arrayOfDocumentId);
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_removeDocuments_removeDocuments_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_removeDocuments_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			// The endpoint is read by its literal key. It is the same JAX-RPC property as
			// ENDPOINT_ADDRESS_PROPERTY, so it returns what the constructor or a later
			// _setProperty stored.
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_ResponseStruct _myDocumentManagerSEI_removeDocuments_ResponseStruct;
			// A SOAPDeserializationState is resolved through getInstance; otherwise the value must
			// already be the response struct.
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_removeDocuments_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_removeDocuments_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_ResponseStruct)obj;
			}
			// getResult goes into the Object holder and is cast back on the next line. A null
			// result casts to null and is returned as it is.
			ret = _myDocumentManagerSEI_removeDocuments_ResponseStruct.getResult();
			return (com.jalnorex.soap.prospect.api.document.DocumentIdArray)ret;
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			// LocalizedException leaves unchanged, ahead of the broader handlers.
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			// The RemoteException is rethrown as it is, whatever its detail holds.
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			// JAXRPCException is a RuntimeException; catching it here, before java.lang.Exception,
			// is what turns it into a checked RemoteException.
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			// Other runtime exceptions pass through; checked ones are wrapped with their message
			// and cause.
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}

	
	/**
	 * Sends opcode 8 with one DocumentId and returns the DocumentDownloadHttpForm from the reply.
	 * getDocumentUploadForm at opcode 26 is its counterpart and takes no id.
	 */
	public com.jalnorex.soap.prospect.api.document.DocumentDownloadHttpForm getDocumentDownloadForm(com.jalnorex.soap.prospect.api.document.DocumentId documentId)throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			// Opcode 8 pairs with case 8 in both reader switches.
			_request.setOperationCode(8);
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_RequestStruct _myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_RequestStruct();
			_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct.setDocumentId_1(documentId);
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			// Reads the endpoint by its literal key at send time, like the other methods in this
			// group.
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct _myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct;
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct)obj;
			}
			// The form object is taken from the struct and cast back from the Object holder.
			ret = _myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct.getResult();
			return (com.jalnorex.soap.prospect.api.document.DocumentDownloadHttpForm)ret;
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			// A JAXRPCException becomes a RemoteException with the same message, keeping the
			// original as cause.
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}

	
	/**
	 * Sends opcode 9 with an empty request and returns the Folder in getRootResponse.
	 */
	public com.jalnorex.soap.prospect.api.document.Folder getRoot()throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			// Opcode 9. Because the struct below is empty, the element name getRoot carries the
			// whole request.
			_request.setOperationCode(9);
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_RequestStruct _myDocumentManagerSEI_getRoot_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_RequestStruct();
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_getRoot_getRoot_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_getRoot_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct _myDocumentManagerSEI_getRoot_ResponseStruct;
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_getRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_getRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct)obj;
			}
			ret = _myDocumentManagerSEI_getRoot_ResponseStruct.getResult();
			// A null Folder result is returned as null; the cast does not reject it.
			return (com.jalnorex.soap.prospect.api.document.Folder)ret;
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			// The RemoteException is rethrown unchanged.
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}

	
	/**
	 * Sends opcode 10 with an empty request and returns the Folder from getPublicRootResponse.
	 * Only the element name separates it from getRoot and getPrivateRoot.
	 */
	public com.jalnorex.soap.prospect.api.document.Folder getPublicRoot()throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			// Opcode 10; the readers at case 10 use the getPublicRoot serializers.
			_request.setOperationCode(10);
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_RequestStruct _myDocumentManagerSEI_getPublicRoot_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_RequestStruct();
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_getPublicRoot_getPublicRoot_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_getPublicRoot_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_ResponseStruct _myDocumentManagerSEI_getPublicRoot_ResponseStruct;
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_getPublicRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_getPublicRoot_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_ResponseStruct)obj;
			}
			ret = _myDocumentManagerSEI_getPublicRoot_ResponseStruct.getResult();
			// Returns the Folder cast back from the Object holder.
			return (com.jalnorex.soap.prospect.api.document.Folder)ret;
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}

	
	/**
	 * Sends opcode 11 with a Folder and two flags and returns the Folder from the reply. propagate
	 * goes to setBoolean_2 and override to setBoolean_3, so the flag names exist only in this
	 * signature; the struct knows them by position.
	 */
	public com.jalnorex.soap.prospect.api.document.Folder updateFolder(com.jalnorex.soap.prospect.api.document.Folder folder, boolean propagate, boolean override)throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			// Opcode 11 routes the reply to _deserialize_updateFolder.
			_request.setOperationCode(11);
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_RequestStruct _myDocumentManagerSEI_updateFolder_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_RequestStruct();
			_myDocumentManagerSEI_updateFolder_RequestStruct.setFolder_1(folder);
			_myDocumentManagerSEI_updateFolder_RequestStruct.setBoolean_2(propagate);
			_myDocumentManagerSEI_updateFolder_RequestStruct.setBoolean_3(override);
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_updateFolder_updateFolder_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_updateFolder_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_ResponseStruct _myDocumentManagerSEI_updateFolder_ResponseStruct;
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_updateFolder_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_updateFolder_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_ResponseStruct)obj;
			}
			// The Folder returned is the one carried in the reply, read from the response struct
			// rather than taken from the argument.
			ret = _myDocumentManagerSEI_updateFolder_ResponseStruct.getResult();
			return (com.jalnorex.soap.prospect.api.document.Folder)ret;
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}

	
	/**
	 * Sends opcode 12 with one DocumentId and returns the boolean from removeResponse. Example:
	 * when the reply struct's isResult gives true, the value is boxed to Boolean.TRUE, unboxed on
	 * the next line, and the caller gets true.
	 */
	public boolean remove(com.jalnorex.soap.prospect.api.document.DocumentId id)throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			// Opcode 12; case 12 reads removeResponse.
			_request.setOperationCode(12);
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_RequestStruct _myDocumentManagerSEI_remove_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_RequestStruct();
			_myDocumentManagerSEI_remove_RequestStruct.setDocumentId_1(id);
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_remove_remove_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_remove_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_ResponseStruct _myDocumentManagerSEI_remove_ResponseStruct;
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_remove_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_remove_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_ResponseStruct)obj;
			}
			// Boxing into the Object holder and unboxing on the next line leave the value as it
			// was.
			ret = Boolean.valueOf(_myDocumentManagerSEI_remove_ResponseStruct.isResult());
			return ((Boolean)ret).booleanValue();
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}

	
	/**
	 * Sends opcode 13 with a DocumentId and a UserPermission and returns nothing. There is no
	 * return statement: after the cast the try block ends and the method completes normally.
	 */
	public void setDocumentUserPermission(com.jalnorex.soap.prospect.api.document.DocumentId documentId, com.jalnorex.soap.prospect.api.security.UserPermission permission)throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			// Opcode 13 selects the setDocumentUserPermission readers.
			_request.setOperationCode(13);
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_RequestStruct _myDocumentManagerSEI_setDocumentUserPermission_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_RequestStruct();
			_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct.setDocumentId_1(documentId);
			_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct.setUserPermission_2(permission);
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct _myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct;
			// The cast is the only check made on the reply.
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct)obj;
			}
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}

	
	/**
	 * Sends opcode 14 with a DocumentId and a DocumentProperty and returns nothing. Like
	 * setDocumentUserPermission, it completes once the try block ends.
	 */
	public void setDocumentProperty(com.jalnorex.soap.prospect.api.document.DocumentId documentId, com.jalnorex.soap.prospect.api.document.DocumentProperty property)throws com.jalnorex.soap.common.exception.LocalizedException,java.rmi.RemoteException
	{
		try
		{
			StreamingSenderState _state = _start(_handlerChain);
			InternalSOAPMessage _request = _state.getRequest();
			// Opcode 14. Its reply is read under the setDocumentPropertyResponse element QName
			// declared among the type QNames.
			_request.setOperationCode(14);
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_RequestStruct _myDocumentManagerSEI_setDocumentProperty_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_RequestStruct();
			_myDocumentManagerSEI_setDocumentProperty_RequestStruct.setDocumentId_1(documentId);
			_myDocumentManagerSEI_setDocumentProperty_RequestStruct.setDocumentProperty_2(property);
			SOAPBlockInfo _bodyBlock;
			_bodyBlock = new SOAPBlockInfo(ns1_setDocumentProperty_setDocumentProperty_QNAME);
			_bodyBlock.setValue(_myDocumentManagerSEI_setDocumentProperty_RequestStruct);
			_bodyBlock.setSerializer(ns1_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer);
			_request.setBody(_bodyBlock);
			_state.getMessageContext().setProperty("http.soap.action", "");
			_send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
			Object ret;
			ret = null;
			Object obj = _state.getResponse().getBody().getValue();
			com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_ResponseStruct _myDocumentManagerSEI_setDocumentProperty_ResponseStruct;
			// A struct of another class would throw ClassCastException, which the final handler
			// passes through.
			if (obj instanceof SOAPDeserializationState)
			{
				_myDocumentManagerSEI_setDocumentProperty_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_ResponseStruct)((SOAPDeserializationState)obj).getInstance();
			}
			else
			{
				_myDocumentManagerSEI_setDocumentProperty_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_ResponseStruct)obj;
			}
		}
		catch (com.jalnorex.soap.common.exception.LocalizedException _ex)
		{
			throw _ex;
		}
		catch (java.rmi.RemoteException _ex)
		{
			if (_ex.detail instanceof com.sun.xml.rpc.util.HeaderFaultException)
			{
				SOAPHeaderBlockInfo _headerBlock = (SOAPHeaderBlockInfo)((com.sun.xml.rpc.util.HeaderFaultException)_ex.detail).getObject();
				Object obj = _headerBlock.getValue();
			}
			throw _ex;
		}
		catch (javax.xml.rpc.JAXRPCException _ex)
		{
			throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
		}
		catch (java.lang.Exception _ex)
		{
			if (_ex instanceof java.lang.RuntimeException)
			{
				throw (java.lang.RuntimeException)_ex;
			}
			else
			{
				throw new java.rmi.RemoteException(_ex.getMessage(), _ex);
			}
		}
	}

    
    /**
     * returns a folder by id
     */
    public Folder getFolderDetails(DocumentId documentId_1, boolean boolean_2, boolean boolean_3) throws java.rmi.RemoteException, com.jalnorex.soap.common.exception.LocalizedException {
        // Sends opcode 15 with a DocumentId and two flags and returns the Folder from the reply.
        // From here to removeDocumentGroupPermission the code uses _message for the request and
        // _myRequest for the struct, with the same steps.
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _message = _state.getRequest();
            // Opcode 15 routes to _deserialize_getFolderDetails, which reads under
            // ns1_getFolderDetails_getFolderDetailsResponse_QNAME.
            _message.setOperationCode(15);
            DocumentManagerSEI_getFolderDetails_RequestStruct _myRequest = new DocumentManagerSEI_getFolderDetails_RequestStruct();
            _myRequest.setDocumentId_1(documentId_1);
            // The flags keep their argument order: boolean_2, then boolean_3.
            _myRequest.setBoolean_2(boolean_2);
            _myRequest.setBoolean_3(boolean_3);
            SOAPBlockInfo _requestBlockInfo = new SOAPBlockInfo(ns1_getFolderDetails_getFolderDetails_QNAME);
            _requestBlockInfo.setValue(_myRequest);
            _requestBlockInfo.setSerializer(ns1_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer);
            _message.setBody(_requestBlockInfo);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            _send((java.lang.String) _getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            InternalSOAPMessage _response = _state.getResponse();
            Folder _result = null;
            Object _responseObj = _response.getBody().getValue();
            DocumentManagerSEI_getFolderDetails_ResponseStruct _myResponse = null;
            
            if (_responseObj instanceof SOAPDeserializationState) {
                _myResponse = (DocumentManagerSEI_getFolderDetails_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myResponse = (DocumentManagerSEI_getFolderDetails_ResponseStruct)_responseObj;
            }
            
            // The Folder is returned exactly as the reply holds it; null passes through.
            _result = _myResponse.getResult();
            
            return _result;
        } catch (com.jalnorex.soap.common.exception.LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _headerBlockInfo = (SOAPHeaderBlockInfo)((HeaderFaultException)ex.detail).getObject();
                Object _headerBlockInfoValue = _headerBlockInfo.getValue();
            }
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            // Runtime exceptions, including a ClassCastException from the cast above, leave
            // unchanged; checked ones become RemoteException.
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new RemoteException(e.getMessage(), e);
        }
    }

    
    /**
     * create a folder
     */
    public void createFolder(Folder folder_1) throws java.rmi.RemoteException, com.jalnorex.soap.common.exception.LocalizedException {
        // Sends opcode 16 with one Folder and returns nothing. The reply struct is cast and then
        // dropped.
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _message = _state.getRequest();
            // Opcode 16; case 16 reads createFolderResponse.
            _message.setOperationCode(16);
            DocumentManagerSEI_createFolder_RequestStruct _myRequest = new DocumentManagerSEI_createFolder_RequestStruct();
            // The Folder is the only value in the request.
            _myRequest.setFolder_1(folder_1);
            SOAPBlockInfo _requestBlockInfo = new SOAPBlockInfo(ns1_createFolder_createFolder_QNAME);
            _requestBlockInfo.setValue(_myRequest);
            _requestBlockInfo.setSerializer(ns1_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer);
            _message.setBody(_requestBlockInfo);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            _send((java.lang.String) _getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            InternalSOAPMessage _response = _state.getResponse();
            Object _responseObj = _response.getBody().getValue();
            DocumentManagerSEI_createFolder_ResponseStruct _myResponse = null;
            
            if (_responseObj instanceof SOAPDeserializationState) {
                _myResponse = (DocumentManagerSEI_createFolder_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myResponse = (DocumentManagerSEI_createFolder_ResponseStruct)_responseObj;
            }
            
            
            // Returns once the reply has been cast to the expected class.
            return;
        } catch (com.jalnorex.soap.common.exception.LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _headerBlockInfo = (SOAPHeaderBlockInfo)((HeaderFaultException)ex.detail).getObject();
                Object _headerBlockInfoValue = _headerBlockInfo.getValue();
            }
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new RemoteException(e.getMessage(), e);
        }
    }

    
    /**
     * remove a property from a document
     */
    public void removeDocumentProperty(DocumentId documentId_1, java.lang.String string_2) throws java.rmi.RemoteException, com.jalnorex.soap.common.exception.LocalizedException {
        // Sends opcode 17 with a DocumentId and a property name given as a String, and returns
        // nothing. setDocumentProperty at opcode 14 sends a whole DocumentProperty instead.
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _message = _state.getRequest();
            // Opcode 17 selects _deserialize_removeDocumentProperty and its fault reader.
            _message.setOperationCode(17);
            DocumentManagerSEI_removeDocumentProperty_RequestStruct _myRequest = new DocumentManagerSEI_removeDocumentProperty_RequestStruct();
            _myRequest.setDocumentId_1(documentId_1);
            // The String goes into the second struct slot.
            _myRequest.setString_2(string_2);
            SOAPBlockInfo _requestBlockInfo = new SOAPBlockInfo(ns1_removeDocumentProperty_removeDocumentProperty_QNAME);
            _requestBlockInfo.setValue(_myRequest);
            _requestBlockInfo.setSerializer(ns1_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer);
            _message.setBody(_requestBlockInfo);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            _send((java.lang.String) _getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            InternalSOAPMessage _response = _state.getResponse();
            Object _responseObj = _response.getBody().getValue();
            DocumentManagerSEI_removeDocumentProperty_ResponseStruct _myResponse = null;
            
            if (_responseObj instanceof SOAPDeserializationState) {
                _myResponse = (DocumentManagerSEI_removeDocumentProperty_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myResponse = (DocumentManagerSEI_removeDocumentProperty_ResponseStruct)_responseObj;
            }
            
            
            // Returns after the cast.
            return;
        } catch (com.jalnorex.soap.common.exception.LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _headerBlockInfo = (SOAPHeaderBlockInfo)((HeaderFaultException)ex.detail).getObject();
                Object _headerBlockInfoValue = _headerBlockInfo.getValue();
            }
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new RemoteException(e.getMessage(), e);
        }
    }

    
    /**
     * get properties of a document
     */
    public DocumentPropertyArray getDocumentProperties(DocumentId documentId_1) throws java.rmi.RemoteException, com.jalnorex.soap.common.exception.LocalizedException {
        // Sends opcode 18 with a DocumentId and returns the DocumentPropertyArray from the reply.
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _message = _state.getRequest();
            // Opcode 18 selects _deserialize_getDocumentProperties.
            _message.setOperationCode(18);
            DocumentManagerSEI_getDocumentProperties_RequestStruct _myRequest = new DocumentManagerSEI_getDocumentProperties_RequestStruct();
            _myRequest.setDocumentId_1(documentId_1);
            SOAPBlockInfo _requestBlockInfo = new SOAPBlockInfo(ns1_getDocumentProperties_getDocumentProperties_QNAME);
            _requestBlockInfo.setValue(_myRequest);
            _requestBlockInfo.setSerializer(ns1_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer);
            _message.setBody(_requestBlockInfo);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            _send((java.lang.String) _getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            InternalSOAPMessage _response = _state.getResponse();
            DocumentPropertyArray _result = null;
            Object _responseObj = _response.getBody().getValue();
            DocumentManagerSEI_getDocumentProperties_ResponseStruct _myResponse = null;
            
            if (_responseObj instanceof SOAPDeserializationState) {
                _myResponse = (DocumentManagerSEI_getDocumentProperties_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myResponse = (DocumentManagerSEI_getDocumentProperties_ResponseStruct)_responseObj;
            }
            
            // The array comes back exactly as the reply holds it.
            _result = _myResponse.getResult();
            
            return _result;
        } catch (com.jalnorex.soap.common.exception.LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _headerBlockInfo = (SOAPHeaderBlockInfo)((HeaderFaultException)ex.detail).getObject();
                Object _headerBlockInfoValue = _headerBlockInfo.getValue();
            }
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new RemoteException(e.getMessage(), e);
        }
    }

    
    /**
     * return the owner user id of a document
     */
    public com.jalnorex.soap.prospect.api.security.UserId getDocumentOwner(DocumentId documentId_1) throws java.rmi.RemoteException, com.jalnorex.soap.common.exception.LocalizedException {
        // Sends opcode 19 with a DocumentId and returns the UserId from getDocumentOwnerResponse.
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _message = _state.getRequest();
            // Opcode 19. Its fault reader is declared after the opcode constants, in the later
            // group.
            _message.setOperationCode(19);
            DocumentManagerSEI_getDocumentOwner_RequestStruct _myRequest = new DocumentManagerSEI_getDocumentOwner_RequestStruct();
            _myRequest.setDocumentId_1(documentId_1);
            SOAPBlockInfo _requestBlockInfo = new SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwner_QNAME);
            _requestBlockInfo.setValue(_myRequest);
            _requestBlockInfo.setSerializer(ns1_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer);
            _message.setBody(_requestBlockInfo);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            _send((java.lang.String) _getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            InternalSOAPMessage _response = _state.getResponse();
            com.jalnorex.soap.prospect.api.security.UserId _result = null;
            Object _responseObj = _response.getBody().getValue();
            DocumentManagerSEI_getDocumentOwner_ResponseStruct _myResponse = null;
            
            if (_responseObj instanceof SOAPDeserializationState) {
                _myResponse = (DocumentManagerSEI_getDocumentOwner_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myResponse = (DocumentManagerSEI_getDocumentOwner_ResponseStruct)_responseObj;
            }
            
            // Returns the UserId from the struct; null passes through.
            _result = _myResponse.getResult();
            
            return _result;
        } catch (com.jalnorex.soap.common.exception.LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _headerBlockInfo = (SOAPHeaderBlockInfo)((HeaderFaultException)ex.detail).getObject();
                Object _headerBlockInfoValue = _headerBlockInfo.getValue();
            }
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new RemoteException(e.getMessage(), e);
        }
    }

    
    /**
     * get the root folder for some user
     */
    public Folder getUserRoot(com.jalnorex.soap.prospect.api.security.UserId userId_1) throws java.rmi.RemoteException, com.jalnorex.soap.common.exception.LocalizedException {
        // Sends opcode 20 with a UserId, the only operation whose sole argument is a UserId, and
        // returns the Folder in the reply.
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _message = _state.getRequest();
            // Opcode 20 selects the getUserRoot readers.
            _message.setOperationCode(20);
            DocumentManagerSEI_getUserRoot_RequestStruct _myRequest = new DocumentManagerSEI_getUserRoot_RequestStruct();
            _myRequest.setUserId_1(userId_1);
            SOAPBlockInfo _requestBlockInfo = new SOAPBlockInfo(ns1_getUserRoot_getUserRoot_QNAME);
            _requestBlockInfo.setValue(_myRequest);
            _requestBlockInfo.setSerializer(ns1_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer);
            _message.setBody(_requestBlockInfo);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            _send((java.lang.String) _getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            InternalSOAPMessage _response = _state.getResponse();
            Folder _result = null;
            Object _responseObj = _response.getBody().getValue();
            DocumentManagerSEI_getUserRoot_ResponseStruct _myResponse = null;
            
            if (_responseObj instanceof SOAPDeserializationState) {
                _myResponse = (DocumentManagerSEI_getUserRoot_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myResponse = (DocumentManagerSEI_getUserRoot_ResponseStruct)_responseObj;
            }
            
            // Returns the Folder the reply carries.
            _result = _myResponse.getResult();
            
            return _result;
        } catch (com.jalnorex.soap.common.exception.LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _headerBlockInfo = (SOAPHeaderBlockInfo)((HeaderFaultException)ex.detail).getObject();
                Object _headerBlockInfoValue = _headerBlockInfo.getValue();
            }
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new RemoteException(e.getMessage(), e);
        }
    }

    
    /**
     * remove a group permission for a document
     */
    public void removeDocumentGroupPermission(DocumentId documentId_1, com.jalnorex.soap.prospect.api.security.GroupId groupId_2) throws java.rmi.RemoteException, com.jalnorex.soap.common.exception.LocalizedException {
        // Sends opcode 21 with a DocumentId and a GroupId and returns nothing.
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _message = _state.getRequest();
            // Opcode 21; case 21 reads removeDocumentGroupPermissionResponse.
            _message.setOperationCode(21);
            DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct _myRequest = new DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct();
            _myRequest.setDocumentId_1(documentId_1);
            // The GroupId goes into the second slot, the same position the UserId takes in
            // removeDocumentUserPermission.
            _myRequest.setGroupId_2(groupId_2);
            SOAPBlockInfo _requestBlockInfo = new SOAPBlockInfo(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME);
            _requestBlockInfo.setValue(_myRequest);
            _requestBlockInfo.setSerializer(ns1_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer);
            _message.setBody(_requestBlockInfo);
            
            _state.getMessageContext().setProperty("http.soap.action", "");
            
            _send((java.lang.String) _getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            InternalSOAPMessage _response = _state.getResponse();
            Object _responseObj = _response.getBody().getValue();
            DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct _myResponse = null;
            
            if (_responseObj instanceof SOAPDeserializationState) {
                _myResponse = (DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct)((SOAPDeserializationState)_responseObj).getInstance();
            } else {
                _myResponse = (DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct)_responseObj;
            }
            
            
            // Returns once the reply is cast.
            return;
        } catch (com.jalnorex.soap.common.exception.LocalizedException ex) {
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _headerBlockInfo = (SOAPHeaderBlockInfo)((HeaderFaultException)ex.detail).getObject();
                Object _headerBlockInfoValue = _headerBlockInfo.getValue();
            }
            throw ex;
        } catch (javax.xml.rpc.JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof java.lang.RuntimeException)
                throw (java.lang.RuntimeException) e;
            else
                throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * Sends opcode 22 with an empty request and returns the String in getPathSeparatorResponse.
     * Its throws clause names only RemoteException, so its handlers differ: there is no
     * LocalizedException case and no header fault check.
     */
    public String getPathSeparator() throws RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 22 has a response case in _readFirstBodyElement. A fault goes to the default
            // branch of _readBodyFaultElement, which is StubBase's own reader.
            _request.setOperationCode(22);
            DocumentManagerSEI_getPathSeparator_RequestStruct _myReq = new DocumentManagerSEI_getPathSeparator_RequestStruct();
            SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getPathSeparator_getPathSeparator_QNAME);
            _bi.setValue(_myReq);
            _bi.setSerializer(ns1_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer);
            _request.setBody(_bi);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            DocumentManagerSEI_getPathSeparator_ResponseStruct _myResp;
            Object _respValue = _state.getResponse().getBody().getValue();
            if (_respValue instanceof SOAPDeserializationState) {
                _myResp = (DocumentManagerSEI_getPathSeparator_ResponseStruct)((SOAPDeserializationState)_respValue).getInstance();
            } else {
                _myResp = (DocumentManagerSEI_getPathSeparator_ResponseStruct)_respValue;
            }

            // The String is returned exactly as the reply holds it.
            return _myResp.getResult();
        } catch (RemoteException e) {
            // Every RemoteException leaves unchanged.
            throw e;
        } catch (JAXRPCException e) {
            // A JAXRPCException is caught before the generic handler and turned into a
            // RemoteException.
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                // Any other checked exception becomes a RemoteException, since the throws clause
                // allows nothing else.
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Sends opcode 23 with a DocumentId and returns the GroupPermissionArray from the reply. The
     * methods from here to setDocumentGroupPermission use the short imported names and the _myReq
     * and _bi locals.
     */
    public GroupPermissionArray getDocumentGroupAccessControlList(DocumentId id) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 23 selects the group access-list readers.
            _request.setOperationCode(23);
            DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct _myReq = new DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct();
            _myReq.setDocumentId_1(id);
            SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME);
            _bi.setValue(_myReq);
            _bi.setSerializer(ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer);
            _request.setBody(_bi);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct _myResp;
            Object _respValue = _state.getResponse().getBody().getValue();
            if (_respValue instanceof SOAPDeserializationState) {
                _myResp = (DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct)((SOAPDeserializationState)_respValue).getInstance();
            } else {
                _myResp = (DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct)_respValue;
            }

            // The array is returned exactly as it is.
            return _myResp.getResult();
        } catch (LocalizedException e) {
            // LocalizedException is rethrown before the broader handlers see it.
            throw e;
        } catch (RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _header = (SOAPHeaderBlockInfo)((HeaderFaultException)e.detail).getObject();
                _header.getValue();
            }

            // The RemoteException is rethrown whatever its detail.
            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Sends opcode 24 with a DocumentId and returns the UserPermissionArray from the reply.
     */
    public UserPermissionArray getDocumentUserAccessControlList(DocumentId id) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 24; its readers mirror those of opcode 23 for users.
            _request.setOperationCode(24);
            DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct _myReq = new DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct();
            _myReq.setDocumentId_1(id);
            SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME);
            _bi.setValue(_myReq);
            _bi.setSerializer(ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer);
            _request.setBody(_bi);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct _myResp;
            Object _respValue = _state.getResponse().getBody().getValue();
            if (_respValue instanceof SOAPDeserializationState) {
                _myResp = (DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct)((SOAPDeserializationState)_respValue).getInstance();
            } else {
                _myResp = (DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct)_respValue;
            }

            // Returns the user permission array from the struct.
            return _myResp.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _header = (SOAPHeaderBlockInfo)((HeaderFaultException)e.detail).getObject();
                _header.getValue();
            }

            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Sends opcode 25 with a Document and two flags and returns the Document carried by
     * updateDocumentResponse.
     */
    public Document updateDocument(Document document, boolean flag2, boolean flag3) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 25 routes the reply to _deserialize_updateDocument.
            _request.setOperationCode(25);
            DocumentManagerSEI_updateDocument_RequestStruct _myReq = new DocumentManagerSEI_updateDocument_RequestStruct();
            _myReq.setDocument_1(document);
            // flag2 and flag3 keep their positions in the struct.
            _myReq.setBoolean_2(flag2);
            _myReq.setBoolean_3(flag3);
            SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_updateDocument_updateDocument_QNAME);
            _bi.setValue(_myReq);
            _bi.setSerializer(ns1_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer);
            _request.setBody(_bi);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            DocumentManagerSEI_updateDocument_ResponseStruct _myResp;
            Object _respValue = _state.getResponse().getBody().getValue();
            if (_respValue instanceof SOAPDeserializationState) {
                _myResp = (DocumentManagerSEI_updateDocument_ResponseStruct)((SOAPDeserializationState)_respValue).getInstance();
            } else {
                _myResp = (DocumentManagerSEI_updateDocument_ResponseStruct)_respValue;
            }

            // The Document returned is read from the reply struct.
            return _myResp.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _header = (SOAPHeaderBlockInfo)((HeaderFaultException)e.detail).getObject();
                _header.getValue();
            }

            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Sends opcode 26 with no arguments and returns the DocumentUploadHttpForm from the reply. It
     * pairs with getDocumentDownloadForm at opcode 8, which does take a DocumentId.
     */
    public DocumentUploadHttpForm getDocumentUploadForm() throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 26 selects the getDocumentUploadForm readers.
            _request.setOperationCode(26);
            DocumentManagerSEI_getDocumentUploadForm_RequestStruct _myReq = new DocumentManagerSEI_getDocumentUploadForm_RequestStruct();
            SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME);
            _bi.setValue(_myReq);
            _bi.setSerializer(ns1_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer);
            _request.setBody(_bi);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            DocumentManagerSEI_getDocumentUploadForm_ResponseStruct _myResp;
            Object _respValue = _state.getResponse().getBody().getValue();
            if (_respValue instanceof SOAPDeserializationState) {
                _myResp = (DocumentManagerSEI_getDocumentUploadForm_ResponseStruct)((SOAPDeserializationState)_respValue).getInstance();
            } else {
                _myResp = (DocumentManagerSEI_getDocumentUploadForm_ResponseStruct)_respValue;
            }

            // Returns the upload form from the struct.
            return _myResp.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _header = (SOAPHeaderBlockInfo)((HeaderFaultException)e.detail).getObject();
                _header.getValue();
            }

            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Sends opcode 27 with a DocumentId and two flags and returns the Document from
     * getDocumentDetailsResponse. The arguments have the same shape as getFolderDetails, but the
     * result is a Document, not a Folder.
     */
    public Document getDocumentDetails(DocumentId id, boolean flag2, boolean flag3) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 27; case 27 reads getDocumentDetailsResponse.
            _request.setOperationCode(27);
            DocumentManagerSEI_getDocumentDetails_RequestStruct _myReq = new DocumentManagerSEI_getDocumentDetails_RequestStruct();
            _myReq.setDocumentId_1(id);
            _myReq.setBoolean_2(flag2);
            _myReq.setBoolean_3(flag3);
            SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_getDocumentDetails_getDocumentDetails_QNAME);
            _bi.setValue(_myReq);
            _bi.setSerializer(ns1_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer);
            _request.setBody(_bi);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            DocumentManagerSEI_getDocumentDetails_ResponseStruct _myResp;
            Object _respValue = _state.getResponse().getBody().getValue();
            if (_respValue instanceof SOAPDeserializationState) {
                _myResp = (DocumentManagerSEI_getDocumentDetails_ResponseStruct)((SOAPDeserializationState)_respValue).getInstance();
            } else {
                _myResp = (DocumentManagerSEI_getDocumentDetails_ResponseStruct)_respValue;
            }

            // Returns the Document from the struct exactly as it is.
            return _myResp.getResult();
        } catch (LocalizedException e) {
            throw e;
        } catch (RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _header = (SOAPHeaderBlockInfo)((HeaderFaultException)e.detail).getObject();
                _header.getValue();
            }

            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Sends opcode 28 with a DocumentId and a GroupPermission and returns nothing; it completes
     * when the try block ends.
     */
    public void setDocumentGroupPermission(DocumentId id, GroupPermission permission) throws LocalizedException, RemoteException {
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 28. This set operation has its own element and readers, separate from opcode
            // 29.
            _request.setOperationCode(28);
            DocumentManagerSEI_setDocumentGroupPermission_RequestStruct _myReq = new DocumentManagerSEI_setDocumentGroupPermission_RequestStruct();
            _myReq.setDocumentId_1(id);
            // The GroupPermission goes into the second slot, after the id.
            _myReq.setGroupPermission_2(permission);
            SOAPBlockInfo _bi = new SOAPBlockInfo(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME);
            _bi.setValue(_myReq);
            _bi.setSerializer(ns1_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer);
            _request.setBody(_bi);
            _state.getMessageContext().setProperty("http.soap.action", "");
            _send((String)_getProperty("javax.xml.rpc.service.endpoint.address"), _state);
            // The response carries no result; it is only checked to be of the expected type.
            DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct _myResp;
            Object _respValue = _state.getResponse().getBody().getValue();
            if (_respValue instanceof SOAPDeserializationState) {
                _myResp = (DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct)((SOAPDeserializationState)_respValue).getInstance();
            } else {
                _myResp = (DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct)_respValue;
            }

        } catch (LocalizedException e) {
            // LocalizedException leaves unchanged.
            throw e;
        } catch (RemoteException e) {
            if (e.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo _header = (SOAPHeaderBlockInfo)((HeaderFaultException)e.detail).getObject();
                _header.getValue();
            }

            throw e;
        } catch (JAXRPCException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException)e;
            } else {
                throw new RemoteException(e.getMessage(), e);
            }
        }
    }

    /**
     * Sets the default group permission of the specified document.
     *
     * @param id
     *     The unique identifier of the document.
     * @param permission
     *     The group permission to apply.
     */
    public void setDocumentDefaultGroupPermission(com.jalnorex.soap.prospect.api.document.DocumentId id, com.jalnorex.soap.prospect.api.security.GroupPermission permission) throws com.jalnorex.soap.common.exception.LocalizedException, java.rmi.RemoteException {
        // Sends opcode 29 with a DocumentId and a GroupPermission and returns nothing. Its send
        // uses the ENDPOINT_ADDRESS_PROPERTY constant rather than the literal key; both name the
        // same property.
        try {
            StreamingSenderState _state = _start(_handlerChain);
            InternalSOAPMessage _request = _state.getRequest();
            // Opcode 29 is the highest case in both switches.
            _request.setOperationCode(29);
            com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct _myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct = new com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct ();
            _myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct.setDocumentId_1 (id);
            _myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct.setGroupPermission_2 (permission);
            SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME);
            bodyBlock.setValue(_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct);
            bodyBlock.setSerializer(ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer);
            _request.setBody(bodyBlock);
            _state.getMessageContext().setProperty("http.soap.action",
                                                   "");
            _send((String) _getProperty(ENDPOINT_ADDRESS_PROPERTY),
                  _state);
            InternalSOAPMessage _response = _state.getResponse();
            Object _responseObj = _response.getBody().getValue();
            Object _ret = null;
            // Each branch casts into its own local; the only thing that matters is whether the
            // cast succeeds.
            if (_responseObj instanceof SOAPDeserializationState) {
                com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct _myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct) ((SOAPDeserializationState) _responseObj).getInstance();
            } else {
                com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct _myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct = (com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct) _responseObj;
            }
            // Returns after the cast.
            return;
        } catch (LocalizedException ex) {
            // LocalizedException comes first and is rethrown unchanged.
            throw ex;
        } catch (RemoteException ex) {
            if (ex.detail instanceof HeaderFaultException) {
                SOAPHeaderBlockInfo headerInfo = (SOAPHeaderBlockInfo) ((HeaderFaultException) ex.detail).getObject();
                Object headerObj = headerInfo.getValue();
            }
            throw ex;
        } catch (JAXRPCException ex) {
            // JAXRPCException, a RuntimeException, is turned into a RemoteException here, before
            // the generic handler could rethrow it raw.
            throw new java.rmi.RemoteException(ex.getMessage(), ex);
        } catch (Exception ex) {
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            }
            // Checked exceptions not caught above are wrapped with their message and cause.
            throw new RemoteException(ex.getMessage(), ex);
        }
    }

    /**
     * Picks the response reader from the code that the calling method stored on the request. For
     * example, updateFolder stores 11, so case 11 runs _deserialize_updateFolder, which reads
     * updateFolderResponse and leaves it as the response body for updateFolder to unwrap. Each
     * case must call the reader of the same operation; a mismatch would hand one operation's
     * struct to another operation's cast.
     */
    protected void _readFirstBodyElement(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        // The code comes from the request in this state, set by the calling method before _send.
        int opCode = state.getRequest().getOperationCode();
        switch (opCode) {
        case 0:
            _deserialize_findDocuments(reader, context, state);
            break;
        case 1:
            _deserialize_getFolderContents(reader, context, state);
            break;
        case 2:
            _deserialize_getDocumentDefaultGroupPermission(reader, context, state);
            break;
        case 3:
            _deserialize_getPrivateRoot(reader, context, state);
            break;
        case 4:
            _deserialize_move(reader, context, state);
            break;
        case 5:
            _deserialize_removeDocumentUserPermission(reader, context, state);
            break;
        case 6:
            _deserialize_setDocumentOwner(reader, context, state);
            break;
        case 7:
            _deserialize_removeDocuments(reader, context, state);
            break;
        case 8:
            _deserialize_getDocumentDownloadForm(reader, context, state);
            break;
        case 9:
            _deserialize_getRoot(reader, context, state);
            break;
        case 10:
            _deserialize_getPublicRoot(reader, context, state);
            break;
        case 11:
            _deserialize_updateFolder(reader, context, state);
            break;
        case 12:
            // Case 12 leaves the remove reply struct in the body, where remove calls isResult on
            // it.
            _deserialize_remove(reader, context, state);
            break;
        case 13:
            _deserialize_setDocumentUserPermission(reader, context, state);
            break;
        case 14:
            _deserialize_setDocumentProperty(reader, context, state);
            break;
        case 15:
            _deserialize_getFolderDetails(reader, context, state);
            break;
        case 16:
            _deserialize_createFolder(reader, context, state);
            break;
        case 17:
            _deserialize_removeDocumentProperty(reader, context, state);
            break;
        case 18:
            _deserialize_getDocumentProperties(reader, context, state);
            break;
        case 19:
            _deserialize_getDocumentOwner(reader, context, state);
            break;
        case 20:
            _deserialize_getUserRoot(reader, context, state);
            break;
        case 21:
            _deserialize_removeDocumentGroupPermission(reader, context, state);
            break;
        case 22:
            // Case 22 gives getPathSeparator a normal reply reader, unlike the fault switch.
            _deserialize_getPathSeparator(reader, context, state);
            break;
        case 23:
            _deserialize_getDocumentGroupAccessControlList(reader, context, state);
            break;
        case 24:
            _deserialize_getDocumentUserAccessControlList(reader, context, state);
            break;
        case 25:
            _deserialize_updateDocument(reader, context, state);
            break;
        case 26:
            _deserialize_getDocumentUploadForm(reader, context, state);
            break;
        case 27:
            _deserialize_getDocumentDetails(reader, context, state);
            break;
        case 28:
            _deserialize_setDocumentGroupPermission(reader, context, state);
            break;
        case 29:
            _deserialize_setDocumentDefaultGroupPermission(reader, context, state);
            break;
        // Codes outside 0 to 29 end here: a SenderException with the key
        // sender.response.unrecognizedOperation and the code as a string, for example "30" for 30.
        default:
            throw new SenderException("sender.response.unrecognizedOperation",
                                      Integer.toString(opCode));
        }
    }

    /**
     * Reads the findDocumentsResponse element with the opcode 0 response serializer and stores the
     * result as the response body. The same QName names both the element read and the stored
     * block, and findDocuments later takes the value back out of that body.
     */
    private void _deserialize_findDocuments(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        // The value may be the finished struct or a SOAPDeserializationState. It is stored either
        // way, and findDocuments resolves it.
        Object _myDocumentManagerSEI_findDocuments_ResponseStruct = ns1_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer.deserialize(ns1_findDocuments_findDocumentsResponse_QNAME,
                                                                                                                                                          reader,
                                                                                                                                                          context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_findDocuments_findDocumentsResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_findDocuments_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 1 reader: reads getFolderContentsResponse with the serializer bound from
     * ns1_getFolderContentsResponse_TYPE_QNAME and stores what it returns as the body block.
     */
    private void _deserialize_getFolderContents(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_getFolderContents_ResponseStruct = ns1_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer.deserialize(ns1_getFolderContents_getFolderContentsResponse_QNAME,
                                                                                                                                                                  reader,
                                                                                                                                                                  context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getFolderContents_getFolderContentsResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_getFolderContents_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 2 reader for getDocumentDefaultGroupPermissionResponse. The stored value is what
     * getDocumentDefaultGroupPermission unwraps and casts.
     */
    private void _deserialize_getDocumentDefaultGroupPermission(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct = ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME,
                                                                                                                                                                                          reader,
                                                                                                                                                                                          context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 3 reader for getPrivateRootResponse. The stored struct yields the Folder that
     * getPrivateRoot returns.
     */
    private void _deserialize_getPrivateRoot(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_getPrivateRoot_ResponseStruct = ns1_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer.deserialize(ns1_getPrivateRoot_getPrivateRootResponse_QNAME,
                                                                                                                                                          reader,
                                                                                                                                                          context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getPrivateRoot_getPrivateRootResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_getPrivateRoot_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 4 reader for moveResponse. move casts the stored value but returns nothing from it.
     */
    private void _deserialize_move(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_move_ResponseStruct = ns1_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer.deserialize(ns1_move_moveResponse_QNAME,
                                                                                                                                      reader,
                                                                                                                                      context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_move_moveResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_move_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 5 reader for removeDocumentUserPermissionResponse. The calling method only casts the
     * stored struct.
     */
    private void _deserialize_removeDocumentUserPermission(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct = ns1_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME,
                                                                                                                                                                                  reader,
                                                                                                                                                                                  context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermissionResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 6 reader for setDocumentOwnerResponse, stored under the same element name it was read
     * with.
     */
    private void _deserialize_setDocumentOwner(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_setDocumentOwner_ResponseStruct = ns1_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME,
                                                                                                                                                              reader,
                                                                                                                                                              context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwnerResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_setDocumentOwner_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 7 reader for removeDocumentsResponse. The stored struct yields the DocumentIdArray.
     */
    private void _deserialize_removeDocuments(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_removeDocuments_ResponseStruct = ns1_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer.deserialize(ns1_removeDocuments_removeDocumentsResponse_QNAME,
                                                                                                                                                                reader,
                                                                                                                                                                context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_removeDocuments_removeDocumentsResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_removeDocuments_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 8 reader for getDocumentDownloadFormResponse. The stored struct yields the download
     * form.
     */
    private void _deserialize_getDocumentDownloadForm(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct = ns1_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME,
                                                                                                                                                                      reader,
                                                                                                                                                                      context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 9 reader for getRootResponse, using the serializer bound from
     * ns1_getRootResponse_TYPE_QNAME.
     */
    private void _deserialize_getRoot(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_getRoot_ResponseStruct = ns1_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer.deserialize(ns1_getRoot_getRootResponse_QNAME,
                                                                                                                                            reader,
                                                                                                                                            context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getRoot_getRootResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_getRoot_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 10 reader for getPublicRootResponse.
     */
    private void _deserialize_getPublicRoot(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_getPublicRoot_ResponseStruct = ns1_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer.deserialize(ns1_getPublicRoot_getPublicRootResponse_QNAME,
                                                                                                                                                          reader,
                                                                                                                                                          context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getPublicRoot_getPublicRootResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_getPublicRoot_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 11 reader for updateFolderResponse. The stored struct yields the Folder that
     * updateFolder returns.
     */
    private void _deserialize_updateFolder(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_updateFolder_ResponseStruct = ns1_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer.deserialize(ns1_updateFolder_updateFolderResponse_QNAME,
                                                                                                                                                      reader,
                                                                                                                                                      context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_updateFolder_updateFolderResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_updateFolder_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 12 reader for removeResponse. remove later calls isResult on the stored struct.
     */
    private void _deserialize_remove(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_remove_ResponseStruct = ns1_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer.deserialize(ns1_remove_removeResponse_QNAME,
                                                                                                                                          reader,
                                                                                                                                          context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_remove_removeResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_remove_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 13 reader for setDocumentUserPermissionResponse.
     */
    private void _deserialize_setDocumentUserPermission(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct = ns1_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME,
                                                                                                                                                                            reader,
                                                                                                                                                                            context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 14 reader. It uses the element QName declared among the type QNames, not
     * ns1_setDocumentPropertyResponse_TYPE_QNAME, although both hold the same name.
     */
    private void _deserialize_setDocumentProperty(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_setDocumentProperty_ResponseStruct = ns1_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME,
                                                                                                                                                                  reader,
                                                                                                                                                                  context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_setDocumentProperty_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 15 reader. It likewise uses an element QName that sits among the type QNames, with
     * the serializer declared next to it.
     */
    private void _deserialize_getFolderDetails(XMLReader reader, SOAPDeserializationContext context, StreamingSenderState state) throws Exception {
        Object _myDocumentManagerSEI_getFolderDetails_ResponseStruct = ns1_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer.deserialize(ns1_getFolderDetails_getFolderDetailsResponse_QNAME,
                                                                                                                                                                reader,
                                                                                                                                                                context);
        SOAPBlockInfo bodyBlock = new SOAPBlockInfo(ns1_getFolderDetails_getFolderDetailsResponse_QNAME);
        bodyBlock.setValue(_myDocumentManagerSEI_getFolderDetails_ResponseStruct);
        state.getResponse().setBody(bodyBlock);
    }

    /**
     * Opcode 16 reader for createFolderResponse. From here on the readers cast the serializer's
     * return to Object explicitly, which changes nothing, and store the block through the _state
     * parameter.
     */
    private void _deserialize_createFolder(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        Object ret =
            (java.lang.Object)
                ns1_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer.deserialize(
                    ns1_createFolder_createFolderResponse_QNAME,
                    reader,
                    context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_createFolder_createFolderResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * Opcode 17 reader for removeDocumentPropertyResponse.
     */
    private void _deserialize_removeDocumentProperty(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        Object ret =
            (java.lang.Object)
                ns1_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer.deserialize(
                    ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME,
                    reader,
                    context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * Opcode 18 reader. The stored value holds the DocumentPropertyArray.
     */
    private void _deserialize_getDocumentProperties(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        Object ret =
            (java.lang.Object)
                ns1_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer.deserialize(
                    ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME,
                    reader,
                    context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * Opcode 19 reader for getDocumentOwnerResponse. The stored struct yields a UserId.
     */
    private void _deserialize_getDocumentOwner(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        Object ret =
            (java.lang.Object)
                ns1_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer.deserialize(
                    ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME,
                    reader,
                    context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * Opcode 20 reader for getUserRootResponse.
     */
    private void _deserialize_getUserRoot(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        Object ret =
            (java.lang.Object) ns1_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer.deserialize(
                ns1_getUserRoot_getUserRootResponse_QNAME,
                reader,
                context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_getUserRoot_getUserRootResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * Opcode 21 reader for removeDocumentGroupPermissionResponse.
     */
    private void _deserialize_removeDocumentGroupPermission(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        Object ret =
            (java.lang.Object)
                ns1_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer.deserialize(
                    ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME,
                    reader,
                    context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * Opcode 22 reader for getPathSeparatorResponse. A normal reply for this call goes through
     * here, even though its faults have no case of their own.
     */
    private void _deserialize_getPathSeparator(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        Object ret =
            (java.lang.Object) ns1_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer.deserialize(
                ns1_getPathSeparator_getPathSeparatorResponse_QNAME,
                reader,
                context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_getPathSeparator_getPathSeparatorResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * Opcode 23 reader. The stored struct yields a GroupPermissionArray.
     */
    private void _deserialize_getDocumentGroupAccessControlList(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        Object ret =
            (java.lang.Object)
                ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer.deserialize(
                    ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME,
                    reader,
                    context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * Opcode 24 reader. The stored struct yields a UserPermissionArray.
     */
    private void _deserialize_getDocumentUserAccessControlList(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        Object ret =
            (java.lang.Object)
                ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer.deserialize(
                    ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME,
                    reader,
                    context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * Opcode 25 reader for updateDocumentResponse.
     */
    private void _deserialize_updateDocument(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        Object ret =
            (java.lang.Object) ns1_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer.deserialize(
                ns1_updateDocument_updateDocumentResponse_QNAME,
                reader,
                context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_updateDocument_updateDocumentResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * Opcode 26 reader for getDocumentUploadFormResponse.
     */
    private void _deserialize_getDocumentUploadForm(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        Object ret =
            (java.lang.Object)
                ns1_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer.deserialize(
                    ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME,
                    reader,
                    context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * Opcode 27 reader for getDocumentDetailsResponse.
     */
    private void _deserialize_getDocumentDetails(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        Object ret =
            (java.lang.Object)
                ns1_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer.deserialize(
                    ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME,
                    reader,
                    context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * Opcode 28 reader for setDocumentGroupPermissionResponse. The calling method only casts what
     * is stored.
     */
    private void _deserialize_setDocumentGroupPermission(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        Object ret =
            (java.lang.Object)
                ns1_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer.deserialize(
                    ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME,
                    reader,
                    context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * Opcode 29 reader, reached by the last case of _readFirstBodyElement.
     */
    private void _deserialize_setDocumentDefaultGroupPermission(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        Object ret =
            (java.lang.Object)
                ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer.deserialize(
                    ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME,
                    reader,
                    context);
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME);
        bi.setValue(ret);
        _state.getResponse().setBody(bi);
    }

    /**
     * Reads a SOAP fault body with the fault serializer of the operation in progress.
     */
    @Override
    protected Object _readBodyFaultElement(
        XMLReader _reader,
        SOAPDeserializationContext _context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        // Starts as null and is returned at the end unless the default branch returns first. Each
        // case reads the fault with the serializer of the operation that stored the code, passing
        // null rather than an element QName.
        Object _obj = null;
        switch (_state.getRequest().getOperationCode()) {
            // Opcode 0, findDocuments. Example: a fault during findDocuments arrives while the
            // request holds 0, so this case reads it with the findDocuments fault serializer.
            case 0:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            // Opcode 1, the getFolderContents fault reader.
            case 1:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 2:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 3:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            // Opcode 4, the move fault reader.
            case 4:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_move_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 5:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 6:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            // Opcode 7, the removeDocuments fault reader.
            case 7:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 8:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 9:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_getRoot_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 10:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 11:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            // Opcode 12, the remove fault reader.
            case 12:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_remove_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 13:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 14:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            // Opcode 15, the getFolderDetails fault reader.
            case 15:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 16:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_createFolder_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 17:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 18:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 19:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            // Opcode 20, the getUserRoot fault reader.
            case 20:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            // Opcode 21, the last code before the gap.
            case 21:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            // Case 23 follows case 21 directly. Code 22, getPathSeparator, has no case here and
            // goes to the default branch.
            case 23:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 24:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 25:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 26:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 27:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            case 28:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            // Opcode 29, the last case.
            case 29:
                {
                    _obj =
                        (
                            Object)myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    break;
                }
            default :
                // Codes with no case here, 22 and anything outside 0 to 29, are read by StubBase's
                // own fault reader, and its result is returned directly.
                return super._readBodyFaultElement(_reader, _context, _state);
        }
        // Returns the object read by the chosen fault serializer.
        return _obj;
    }

    /**
     * Reports null as the default envelope encoding style.
     */
    protected String _getDefaultEnvelopeEncodingStyle() {
        return null;
    }

    /**
     * Reports an empty string as the implicit envelope encoding style, where the method above
     * reports null.
     */
    public String _getImplicitEnvelopeEncodingStyle() {
        return "";
    }

    /**
     * Returns the SOAP encoding namespace URI as a fixed value. _setEncodingStyle below refuses
     * any change, so this answer never varies.
     */
    public String _getEncodingStyle() {
        return "http://schemas.xmlsoap.org/soap/encoding/";
    }

    /**
     * Always throws UnsupportedOperationException with the message cannot set encoding style,
     * whatever value is passed.
     */
    public void _setEncodingStyle(String opEnc) {
        throw new java.lang.UnsupportedOperationException(
            "cannot set encoding style");
    }

    /**
     * Returns the shared static array itself, so its ns0 and ns1 bindings apply to every call on
     * every stub instance.
     */
    protected String[] _getNamespaceDeclarations() {
        return myNamespace_declarations;
    }

    /**
     * Returns the shared empty array, so no header QName is reported as understood.
     */
    public QName[] _getUnderstoodHeaders() {
        return understoodHeaderNames;
    }

   /**
    * Binds every request and response literal serializer field by asking the registry for the
    * struct class and its TYPE QName, then initializes each fault serializer against the same
    * registry. It must finish before any operation runs, because each operation reads these fields
    * when it builds or reads a body. The lookups come in no fixed order; each one assigns a
    * different field.
    */
   public void _initialize(InternalTypeMappingRegistry registry) throws Exception {
      // Runs first, so StubBase's own setup with this registry completes before this stub's
      // lookups.
      super._initialize(registry);
      // Each lookup passes the same encoding argument, the struct class and the type QName. The
      // cast to CombinedSerializer throws ClassCastException if the registry returns another kind
      // of serializer, and that exception leaves _initialize.
      this.ns1_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_createFolder_ResponseStruct.class, ns1_createFolderResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_removeDocumentProperty_RequestStruct.class, ns1_removeDocumentProperty_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct.class, ns1_getDocumentUserAccessControlListResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_setDocumentUserPermission_RequestStruct.class, ns1_setDocumentUserPermission_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_setDocumentOwner_RequestStruct.class, ns1_setDocumentOwner_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_createFolder_RequestStruct.class, ns1_createFolder_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_removeDocumentUserPermission_RequestStruct.class, ns1_removeDocumentUserPermission_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct.class, ns1_getDocumentUserAccessControlList_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentDetails_ResponseStruct.class, ns1_getDocumentDetailsResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_setDocumentUserPermission_ResponseStruct.class, ns1_setDocumentUserPermissionResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getPublicRoot_RequestStruct.class, ns1_getPublicRoot_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct.class, ns1_getDocumentDownloadFormResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getPathSeparator_RequestStruct.class, ns1_getPathSeparator_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getFolderDetails_ResponseStruct.class, ns1_getFolderDetailsResponse_TYPE_QNAME);
      // findDocuments request serializer, keyed by the first type QName declared in the class.
      this.ns1_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_findDocuments_RequestStruct.class, ns1_findDocuments_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct.class, ns1_getDocumentGroupAccessControlListResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_remove_RequestStruct.class, ns1_remove_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_remove_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_remove_ResponseStruct.class, ns1_removeResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_move_ResponseStruct.class, ns1_moveResponse_TYPE_QNAME);
      // setDocumentDefaultGroupPermission response serializer, bound well before its request
      // counterpart; the order has no effect.
      this.ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct.class, ns1_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct.class, ns1_getDocumentGroupAccessControlList_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_updateFolder_RequestStruct.class, ns1_updateFolder_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct.class, ns1_removeDocumentGroupPermissionResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getFolderContents_RequestStruct.class, ns1_getFolderContents_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getUserRoot_ResponseStruct.class, ns1_getUserRootResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_updateDocument_ResponseStruct.class, ns1_updateDocumentResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_removeDocuments_ResponseStruct.class, ns1_removeDocumentsResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_updateFolder_ResponseStruct.class, ns1_updateFolderResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_removeDocuments_RequestStruct.class, ns1_removeDocuments_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentOwner_RequestStruct.class, ns1_getDocumentOwner_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getUserRoot_RequestStruct.class, ns1_getUserRoot_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct.class, ns1_getDocumentDefaultGroupPermissionResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getFolderContents_ResponseStruct.class, ns1_getFolderContentsResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getPrivateRoot_ResponseStruct.class, ns1_getPrivateRootResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct.class, ns1_setDocumentGroupPermissionResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentDetails_RequestStruct.class, ns1_getDocumentDetails_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_removeDocumentProperty_ResponseStruct.class, ns1_removeDocumentPropertyResponse_TYPE_QNAME);
      // setDocumentProperty request serializer. Its response lookup below uses the type QName, not
      // the element QName that the reader uses.
      this.ns1_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_setDocumentProperty_RequestStruct.class, ns1_setDocumentProperty_TYPE_QNAME);
      // getPathSeparator response serializer. The request lookup appears earlier, so opcode 22 has
      // both literal serializers bound.
      this.ns1_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getPathSeparator_ResponseStruct.class, ns1_getPathSeparatorResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentUploadForm_RequestStruct.class, ns1_getDocumentUploadForm_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getRoot_ResponseStruct.class, ns1_getRootResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct.class, ns1_setDocumentDefaultGroupPermission_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentDownloadForm_RequestStruct.class, ns1_getDocumentDownloadForm_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentProperties_ResponseStruct.class, ns1_getDocumentPropertiesResponse_TYPE_QNAME);
      // The type QName here and the element QName used by _deserialize_setDocumentProperty hold
      // the same value but play different roles: a lookup key here, an element name there.
      this.ns1_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_setDocumentProperty_ResponseStruct.class, ns1_setDocumentPropertyResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_setDocumentOwner_ResponseStruct.class, ns1_setDocumentOwnerResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct.class, ns1_removeDocumentUserPermissionResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_setDocumentGroupPermission_RequestStruct.class, ns1_setDocumentGroupPermission_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentUploadForm_ResponseStruct.class, ns1_getDocumentUploadFormResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getFolderDetails_RequestStruct.class, ns1_getFolderDetails_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct.class, ns1_removeDocumentGroupPermission_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_updateDocument_RequestStruct.class, ns1_updateDocument_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getPrivateRoot_RequestStruct.class, ns1_getPrivateRoot_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentOwner_ResponseStruct.class, ns1_getDocumentOwnerResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getRoot_RequestStruct.class, ns1_getRoot_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentProperties_RequestStruct.class, ns1_getDocumentProperties_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_move_RequestStruct.class, ns1_move_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getPublicRoot_ResponseStruct.class, ns1_getPublicRootResponse_TYPE_QNAME);
      this.ns1_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_findDocuments_ResponseStruct.class, ns1_findDocumentsResponse_TYPE_QNAME);
      // Last literal lookup. The fault serializer initialize calls that follow run in opcode
      // order, 0 to 21 and then 23 to 29; each one casts its field to Initializable and calls
      // initialize with this registry.
      this.ns1_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer = (CombinedSerializer)registry.getSerializer("", DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct.class, ns1_getDocumentDefaultGroupPermission_TYPE_QNAME);
      ((Initializable)this.myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_getFolderContents_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_getPrivateRoot_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_move_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_removeDocumentUserPermission_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_setDocumentOwner_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_getDocumentDownloadForm_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_getRoot_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_getPublicRoot_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_updateFolder_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_remove_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_setDocumentUserPermission_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_setDocumentProperty_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_getFolderDetails_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_createFolder_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_removeDocumentProperty_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_getDocumentProperties_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_getDocumentOwner_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_removeDocumentGroupPermission_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_getDocumentGroupAccessControlList_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_getDocumentUserAccessControlList_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_updateDocument_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_getDocumentUploadForm_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_setDocumentGroupPermission_Fault_SOAPSerializer).initialize(registry);
      ((Initializable)this.myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer).initialize(registry);
   }
}
