package com.jalnorex.prospect.api.browser;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.server.TieBase;

import javax.xml.namespace.QName;

/**
 * Server-side tie for the document manager endpoint. Each operation owns up to five members in a
 * fixed pattern: the body element name in the browser namespace, the request type name in the
 * types namespace, a request serializer, the response element name, and the response type name
 * with its serializer. Adding an operation means adding the whole set with matching names.
 */
public class DocumentManagerSEI_Tie extends TieBase implements SerializerConstants {
	   /**
	    * Response type names sit in the empty namespace, unlike request types. Moving them into
	    * the types namespace would change the XML type written on responses, and existing clients
	    * may stop matching it.
	    */
	   private static final QName ns2_getPublicRootResponse_TYPE_QNAME = new QName("", "getPublicRootResponse");
	   /**
	    * Serializer fields are per instance and not final. They stay null until assigned after
	    * construction, so nothing may serialize through them before that.
	    */
	   private CombinedSerializer ns2_myDocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer;
	   /**
	    * The ns1_ field prefix marks the browser namespace. It is not the "ns1" prefix declared in
	    * myNamespace_declarations, which maps to the types namespace. Do not link the two when
	    * editing.
	    */
	   private static final QName ns1_getDocumentProperties_getDocumentProperties_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentProperties");
	   /**
	    * The request type lives in the types namespace while its element lives in the browser
	    * namespace. Both are needed to match an incoming body, so changing either one breaks
	    * decoding for that operation.
	    */
	   private static final QName ns3_getDocumentProperties_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "getDocumentProperties");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer;
	   /**
	    * The response element name is the request element name plus "Response", in the same
	    * browser namespace. Clients pair the reply with the call by this name.
	    */
	   private static final QName ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentPropertiesResponse");
	   /**
	    * Empty namespace, as with every other response type in this class.
	    */
	   private static final QName ns2_getDocumentPropertiesResponse_TYPE_QNAME = new QName("", "getDocumentPropertiesResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer;
	   /**
	    * Same five-member pattern as getDocumentProperties. Only the operation name differs.
	    */
	   private static final QName ns1_removeDocuments_removeDocuments_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeDocuments");
	   private static final QName ns3_removeDocuments_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "removeDocuments");
	   private CombinedSerializer ns3_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer;
	   private static final QName ns1_removeDocuments_removeDocumentsResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeDocumentsResponse");
	   private static final QName ns2_removeDocumentsResponse_TYPE_QNAME = new QName("", "removeDocumentsResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer;
	   /**
	    * The element local name repeats the operation name in full. These strings must match the
	    * service description exactly, including case.
	    */
	   private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "setDocumentDefaultGroupPermission");
	   private static final QName ns3_setDocumentDefaultGroupPermission_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "setDocumentDefaultGroupPermission");
	   private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
	   private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "setDocumentDefaultGroupPermissionResponse");
	   private static final QName ns2_setDocumentDefaultGroupPermissionResponse_TYPE_QNAME = new QName("", "setDocumentDefaultGroupPermissionResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
	   /**
	    * The getUserRoot, getRoot and getPublicRoot groups are separate operations with separate
	    * serializers, even though their names are alike.
	    */
	   private static final QName ns1_getUserRoot_getUserRoot_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getUserRoot");
	   private static final QName ns3_getUserRoot_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "getUserRoot");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer;
	   private static final QName ns1_getUserRoot_getUserRootResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getUserRootResponse");
	   private static final QName ns2_getUserRootResponse_TYPE_QNAME = new QName("", "getUserRootResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer;
	   private static final QName ns1_getDocumentDetails_getDocumentDetails_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentDetails");
	   private static final QName ns3_getDocumentDetails_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "getDocumentDetails");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer;
	   private static final QName ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentDetailsResponse");
	   private static final QName ns2_getDocumentDetailsResponse_TYPE_QNAME = new QName("", "getDocumentDetailsResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer;
	   private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentDefaultGroupPermission");
	   private static final QName ns3_getDocumentDefaultGroupPermission_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "getDocumentDefaultGroupPermission");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
	   private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentDefaultGroupPermissionResponse");
	   private static final QName ns2_getDocumentDefaultGroupPermissionResponse_TYPE_QNAME = new QName("", "getDocumentDefaultGroupPermissionResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
	   /**
	    * getPathSeparator follows the same pattern. Its request struct still has its own
	    * serializer even if the call carries no real parameters.
	    */
	   private static final QName ns1_getPathSeparator_getPathSeparator_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getPathSeparator");
	   private static final QName ns3_getPathSeparator_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "getPathSeparator");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer;
	   private static final QName ns1_getPathSeparator_getPathSeparatorResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getPathSeparatorResponse");
	   private static final QName ns2_getPathSeparatorResponse_TYPE_QNAME = new QName("", "getPathSeparatorResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer;
	   private static final QName ns1_getRoot_getRoot_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getRoot");
	   private static final QName ns3_getRoot_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "getRoot");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer;
	   private static final QName ns1_getRoot_getRootResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getRootResponse");
	   private static final QName ns2_getRootResponse_TYPE_QNAME = new QName("", "getRootResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer;
	   private static final QName ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentUploadForm");
	   private static final QName ns3_getDocumentUploadForm_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "getDocumentUploadForm");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer;
	   private static final QName ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentUploadFormResponse");
	   private static final QName ns2_getDocumentUploadFormResponse_TYPE_QNAME = new QName("", "getDocumentUploadFormResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer;
	   private static final QName ns1_setDocumentProperty_setDocumentProperty_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "setDocumentProperty");
	   private static final QName ns3_setDocumentProperty_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "setDocumentProperty");
	   private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer;
	   private static final QName ns1_setDocumentProperty_setDocumentPropertyResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "setDocumentPropertyResponse");
	   private static final QName ns2_setDocumentPropertyResponse_TYPE_QNAME = new QName("", "setDocumentPropertyResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer;
	   /**
	    * findDocuments follows the same element, type and serializer layout as the other
	    * operations.
	    */
	   private static final QName ns1_findDocuments_findDocuments_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "findDocuments");
	   private static final QName ns3_findDocuments_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "findDocuments");
	   private CombinedSerializer ns3_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer;
	   private static final QName ns1_findDocuments_findDocumentsResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "findDocumentsResponse");
	   private static final QName ns2_findDocumentsResponse_TYPE_QNAME = new QName("", "findDocumentsResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer;
	   /**
	    * The long local name is kept verbatim. Shortening the field name is fine, but the string
	    * inside the QName must not change.
	    */
	   private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentGroupAccessControlList");
	   private static final QName ns3_getDocumentGroupAccessControlList_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "getDocumentGroupAccessControlList");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer;
	   private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentGroupAccessControlListResponse");
	   private static final QName ns2_getDocumentGroupAccessControlListResponse_TYPE_QNAME = new QName("", "getDocumentGroupAccessControlListResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer;
	   private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "setDocumentGroupPermission");
	   private static final QName ns3_setDocumentGroupPermission_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "setDocumentGroupPermission");
	   private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer;
	   private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "setDocumentGroupPermissionResponse");
	   private static final QName ns2_setDocumentGroupPermissionResponse_TYPE_QNAME = new QName("", "setDocumentGroupPermissionResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer;
	   private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentDownloadForm");
	   private static final QName ns3_getDocumentDownloadForm_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "getDocumentDownloadForm");
	   private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer;
	   private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadFormResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentDownloadFormResponse");
	   private static final QName ns2_getDocumentDownloadFormResponse_TYPE_QNAME = new QName("", "getDocumentDownloadFormResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer;
	   private static final QName ns1_removeDocumentProperty_removeDocumentProperty_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeDocumentProperty");
	   private static final QName ns3_removeDocumentProperty_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "removeDocumentProperty");
	   private CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer;
	   private static final QName ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeDocumentPropertyResponse");
	   private static final QName ns2_removeDocumentPropertyResponse_TYPE_QNAME = new QName("", "removeDocumentPropertyResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer;
	   /**
	    * updateFolder is grouped with the document operations and uses the same two namespaces.
	    */
	   private static final QName ns1_updateFolder_updateFolder_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "updateFolder");
	   private static final QName ns3_updateFolder_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "updateFolder");
	   private CombinedSerializer ns3_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer;
	   private static final QName ns1_updateFolder_updateFolderResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "updateFolderResponse");
	   private static final QName ns2_updateFolderResponse_TYPE_QNAME = new QName("", "updateFolderResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer;
	   private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeDocumentGroupPermission");
	   private static final QName ns3_removeDocumentGroupPermission_TYPE_QNAME = new QName("http://soap.vendor.example/ndk/api/types", "removeDocumentGroupPermission");
	   private CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer;
	   private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeDocumentGroupPermissionResponse");
	   private static final QName ns2_removeDocumentGroupPermissionResponse_TYPE_QNAME = new QName("", "removeDocumentGroupPermissionResponse");
	   private CombinedSerializer ns2_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer;
	   /**
	    * This array holds flat prefix and URI pairs, read two at a time: "ns0" maps to the
	    * exception namespace and "ns1" maps to the types namespace. An odd length would break the
	    * pairing. The browser namespace and the empty namespace are not listed here.
	    */
	   private static final String[] myNamespace_declarations = new String[]{"ns0", "http://soap.vendor.example/ndk/api/exception", "ns1", "http://soap.vendor.example/ndk/api/types"};
	   /**
	    * The array is empty, so this endpoint claims to understand no SOAP headers. Under SOAP
	    * rules, a request header marked mustUnderstand is then not understood. Add its QName here
	    * only if it is actually processed.
	    */
	   private static final QName[] understoodHeaderNames = new QName[0];

}
