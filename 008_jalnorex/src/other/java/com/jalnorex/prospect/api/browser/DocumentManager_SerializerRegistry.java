/*
 * Builds the JAX-RPC type mapping registry that lets the client runtime turn each Java type used
 * by the document-manager calls into XML and back. getRegistry starts from the runtime's standard
 * registry and then pairs each Java class with an XML qualified name and one serializer object. It
 * does the pairing through registerSerializer, which wraps that one object in a factory for
 * writing and a factory for reading. The classes fall into three groups: a request struct and a
 * response struct for each remote operation, shared data types such as identifiers, permissions,
 * search criteria, forms and folders, and array wrappers around some of them. All pairs go into a
 * single mapping, and the filled registry is handed back to the caller, with nothing kept in the
 * class between calls.
 */
package com.jalnorex.prospect.api.browser;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedException_LiteralSerializer;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentArray;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentArray_LiteralSerializer;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentIdArray;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentIdArray_LiteralSerializer;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentPropertyArray;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentPropertyArray_LiteralSerializer;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.security.GroupPermissionArray;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.security.GroupPermissionArray_LiteralSerializer;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.security.UserPermissionArray;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.security.UserPermissionArray_LiteralSerializer;
import com.jalnorex.prospect.api.common.DateTime;
import com.jalnorex.prospect.api.common.DateTime_LiteralSerializer;
import com.jalnorex.prospect.api.common.IntegerPropertySearchCriteria;
import com.jalnorex.prospect.api.common.IntegerPropertySearchCriteria_LiteralSerializer;
import com.jalnorex.prospect.api.common.IntegerSearchCriteria;
import com.jalnorex.prospect.api.common.IntegerSearchCriteria_LiteralSerializer;
import com.jalnorex.prospect.api.common.StringPropertySearchCriteria;
import com.jalnorex.prospect.api.common.StringPropertySearchCriteria_LiteralSerializer;
import com.jalnorex.prospect.api.common.StringSearchCriteria;
import com.jalnorex.prospect.api.common.StringSearchCriteria_LiteralSerializer;
import com.jalnorex.prospect.api.common.TimeSearchCriteria;
import com.jalnorex.prospect.api.common.TimeSearchCriteria_LiteralSerializer;
import com.jalnorex.prospect.api.document.CallerPermission;
import com.jalnorex.prospect.api.document.CallerPermission_LiteralSerializer;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentDownloadHttpForm;
import com.jalnorex.prospect.api.document.DocumentDownloadHttpForm_LiteralSerializer;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentId_LiteralSerializer;
import com.jalnorex.prospect.api.document.DocumentPermissions;
import com.jalnorex.prospect.api.document.DocumentPermissions_LiteralSerializer;
import com.jalnorex.prospect.api.document.DocumentProperty;
import com.jalnorex.prospect.api.document.DocumentProperty_LiteralSerializer;
import com.jalnorex.prospect.api.document.DocumentSearchCriteria;
import com.jalnorex.prospect.api.document.DocumentSearchCriteria_LiteralSerializer;
import com.jalnorex.prospect.api.document.DocumentTypeSearchCriteria;
import com.jalnorex.prospect.api.document.DocumentTypeSearchCriteria_LiteralSerializer;
import com.jalnorex.prospect.api.document.DocumentUploadHttpForm;
import com.jalnorex.prospect.api.document.DocumentUploadHttpForm_LiteralSerializer;
import com.jalnorex.prospect.api.document.Document_InterfaceSOAPSerializer;
import com.jalnorex.prospect.api.document.Folder;
import com.jalnorex.prospect.api.document.Folder_LiteralSerializer;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.GroupId_LiteralSerializer;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.GroupPermission_LiteralSerializer;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserId_LiteralSerializer;
import com.jalnorex.prospect.api.security.UserPermission;
import com.jalnorex.prospect.api.security.UserPermission_LiteralSerializer;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * Declares no fields, so any instance behaves the same as any other and each getRegistry call does
 * all of its work afresh.
 */
public class DocumentManager_SerializerRegistry implements SerializerConstants {

    /**
     * Each call constructs new serializer objects and new factories, so registries returned by two
     * calls share no serializer instance. If any serializer class used here does not also
     * implement Deserializer, the cast in registerSerializer throws ClassCastException partway
     * through, and the caller gets no registry at all, not a partly filled one.
     */
    public javax.xml.rpc.encoding.TypeMappingRegistry getRegistry() {
        // Starting from the standard registry instead of an empty one keeps the runtime's built-in
        // mappings, and every entry below is added on top of them.
        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
        TypeMapping mapping_1 = registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        TypeMapping mapping_2 = registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // Every one of the 86 registrations in this method lands in this single mapping, the one
        // kept under the empty encoding-style key. Each serializer below is also built with an
        // empty encoding-style string, so the mapping and its serializers use the same key.
        TypeMapping mapping = registry.getTypeMapping("");
        // Request structs are named in the service's types namespace, with the bare operation name
        // as the local part. Here that means the element for a getPathSeparator request maps to
        // DocumentManagerSEI_getPathSeparator_RequestStruct.
        QName qName_1 = new QName("http://soap.docsvc.example/ndk/api/types", "getPathSeparator");
        // The constructor takes the XML name, an encoding-style string left empty, and a boolean.
        // That boolean is false here and for every other serializer in this method except
        // Folder's.
        Serializer ser_1 = new DocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer(qName_1, "", false);
        // Binds the Java class, the XML name and the serializer in one step. From then on, the
        // same serializer object serves both directions for this class.
        registerSerializer(mapping, DocumentManagerSEI_getPathSeparator_RequestStruct.class, qName_1, ser_1);
        // Response structs are named differently from requests: their names carry no namespace and
        // append Response to the operation name. For example, the reply to setDocumentProperty is
        // matched as setDocumentPropertyResponse in the empty namespace, while its request is
        // setDocumentProperty in the types namespace.
        QName qName_3 = new QName("", "setDocumentPropertyResponse");
        Serializer ser_3 = new DocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer(qName_3, "", false);
        registerSerializer(mapping, DocumentManagerSEI_setDocumentProperty_ResponseStruct.class, qName_3, ser_3);
        // Shared data types use one namespace per area, document, security, common or exception,
        // with the simple class name as the local part. Here a DocumentDownloadHttpForm is found
        // by the document namespace plus DocumentDownloadHttpForm.
        QName qName_5 = new QName("http://soap.docsvc.example/ndk/api/document", "DocumentDownloadHttpForm");
        Serializer ser_5 = new DocumentDownloadHttpForm_LiteralSerializer(qName_5, "", false);
        registerSerializer(mapping, DocumentDownloadHttpForm.class, qName_5, ser_5);
        QName qName_7 = new QName("", "removeDocumentsResponse");
        Serializer ser_7 = new DocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer(qName_7, "", false);
        registerSerializer(mapping, DocumentManagerSEI_removeDocuments_ResponseStruct.class, qName_7, ser_7);
        // Consider a reply element named removeResponse with no namespace. Looking it up in this
        // mapping lands on this pair and yields DocumentManagerSEI_remove_ResponseStruct. A reply
        // named removeDocumentsResponse instead lands on the pair just above, since the two local
        // names differ.
        QName qName_9 = new QName("", "removeResponse");
        Serializer ser_9 = new DocumentManagerSEI_remove_ResponseStruct_LiteralSerializer(qName_9, "", false);
        registerSerializer(mapping, DocumentManagerSEI_remove_ResponseStruct.class, qName_9, ser_9);
        // This operation's reply is registered here and its request further down, so the two
        // halves of a pair are not kept together. No class and no XML name is registered twice in
        // this method, so the order of entries carries no meaning and new pairs can go anywhere
        // before the return.
        QName qName_11 = new QName("", "getDocumentUserAccessControlListResponse");
        Serializer ser_11 = new DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer(qName_11, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct.class, qName_11, ser_11);
        // Request names match the operation names exactly, case included. Here
        // removeDocumentUserPermission pairs with removeDocumentUserPermissionResponse, which is
        // registered near the end.
        QName qName_13 = new QName("http://soap.docsvc.example/ndk/api/types", "removeDocumentUserPermission");
        Serializer ser_13 = new DocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer(qName_13, "", false);
        registerSerializer(mapping, DocumentManagerSEI_removeDocumentUserPermission_RequestStruct.class, qName_13, ser_13);
        QName qName_15 = new QName("", "getPublicRootResponse");
        Serializer ser_15 = new DocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer(qName_15, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getPublicRoot_ResponseStruct.class, qName_15, ser_15);
        // Each of the thirty operations named in this method has exactly one request entry and one
        // response entry. findDocuments is one such pair, and its request is registered further
        // down.
        QName qName_17 = new QName("", "findDocumentsResponse");
        Serializer ser_17 = new DocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer(qName_17, "", false);
        registerSerializer(mapping, DocumentManagerSEI_findDocuments_ResponseStruct.class, qName_17, ser_17);
        // getRootResponse is distinct from getPublicRootResponse, getPrivateRootResponse and
        // getUserRootResponse. Each of the four root lookups has its own reply struct class and
        // its own request struct class.
        QName qName_19 = new QName("", "getRootResponse");
        Serializer ser_19 = new DocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer(qName_19, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getRoot_ResponseStruct.class, qName_19, ser_19);
        // The reply struct for getDocumentDownloadForm and the DocumentDownloadHttpForm data type
        // registered above are separate entries. They sit under different namespaces and belong to
        // different Java classes.
        QName qName_21 = new QName("", "getDocumentDownloadFormResponse");
        Serializer ser_21 = new DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer(qName_21, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct.class, qName_21, ser_21);
        // Search criteria types live in the common namespace. The five criteria classes here,
        // integer, string, time and the two property variants, each get their own entry. A
        // criteria class without a pair here has no serializer in this mapping.
        QName qName_23 = new QName("http://soap.docsvc.example/ndk/api/common", "IntegerSearchCriteria");
        Serializer ser_23 = new IntegerSearchCriteria_LiteralSerializer(qName_23, "", false);
        registerSerializer(mapping, IntegerSearchCriteria.class, qName_23, ser_23);
        // Identity and permission types share the security namespace. GroupId, UserId,
        // GroupPermission and UserPermission each have their own entry.
        QName qName_25 = new QName("http://soap.docsvc.example/ndk/api/security", "GroupId");
        Serializer ser_25 = new GroupId_LiteralSerializer(qName_25, "", false);
        registerSerializer(mapping, GroupId.class, qName_25, ser_25);
        // Array wrappers use a longer namespace, formed from a path under the types namespace that
        // names the element type's package. DocumentIdArray, DocumentPropertyArray and
        // DocumentArray share the document form, and the two permission arrays share the security
        // form.
        QName qName_27 = new QName("http://soap.docsvc.example/ndk/api/types/arrays/com/docsvc/prospect/api/document", "DocumentIdArray");
        Serializer ser_27 = new DocumentIdArray_LiteralSerializer(qName_27, "", false);
        registerSerializer(mapping, DocumentIdArray.class, qName_27, ser_27);
        QName qName_29 = new QName("http://soap.docsvc.example/ndk/api/document", "Folder");
        // Folder's serializer is the only one constructed with true as the last argument; every
        // other registration passes false. Changing this flag here therefore changes Folder's
        // handling alone.
        Serializer ser_29 = new Folder_LiteralSerializer(qName_29, "", true);
        registerSerializer(mapping, Folder.class, qName_29, ser_29);
        // This request name differs from its reply only by the namespace and the Response suffix.
        // Keeping both consistent matters: a request struct matched under the reply's name would
        // be unreachable by the request's element name.
        QName qName_31 = new QName("http://soap.docsvc.example/ndk/api/types", "getDocumentUserAccessControlList");
        Serializer ser_31 = new DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer(qName_31, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct.class, qName_31, ser_31);
        QName qName_33 = new QName("http://soap.docsvc.example/ndk/api/security", "GroupPermission");
        Serializer ser_33 = new GroupPermission_LiteralSerializer(qName_33, "", false);
        registerSerializer(mapping, GroupPermission.class, qName_33, ser_33);
        // The owner pair is split across this method. getDocumentOwner's reply is here, while the
        // request and the matching setDocumentOwner request and reply appear in other places
        // below.
        QName qName_35 = new QName("", "getDocumentOwnerResponse");
        Serializer ser_35 = new DocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer(qName_35, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentOwner_ResponseStruct.class, qName_35, ser_35);
        QName qName_37 = new QName("", "createFolderResponse");
        Serializer ser_37 = new DocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer(qName_37, "", false);
        registerSerializer(mapping, DocumentManagerSEI_createFolder_ResponseStruct.class, qName_37, ser_37);
        // The upload form has its own entry in the document namespace, parallel to the download
        // form registered earlier. The two forms are separate classes with separate serializers.
        QName qName_39 = new QName("http://soap.docsvc.example/ndk/api/document", "DocumentUploadHttpForm");
        Serializer ser_39 = new DocumentUploadHttpForm_LiteralSerializer(qName_39, "", false);
        registerSerializer(mapping, DocumentUploadHttpForm.class, qName_39, ser_39);
        QName qName_41 = new QName("http://soap.docsvc.example/ndk/api/document", "Document");
        // Document is the only entry whose serializer is an interface SOAP serializer rather than
        // a literal serializer. The Deserializer cast in registerSerializer applies to it just the
        // same, so this class too must implement both interfaces.
        Serializer ser_41 = new Document_InterfaceSOAPSerializer(qName_41, "", false);
        // The entry is keyed by Document.class. Folder has its own entry above, so the two are
        // looked up separately by their exact classes.
        registerSerializer(mapping, Document.class, qName_41, ser_41);
        QName qName_43 = new QName("http://soap.docsvc.example/ndk/api/types/arrays/com/docsvc/prospect/api/security", "UserPermissionArray");
        Serializer ser_43 = new UserPermissionArray_LiteralSerializer(qName_43, "", false);
        registerSerializer(mapping, UserPermissionArray.class, qName_43, ser_43);
        // The request struct for the remove operation is named by the plain local name remove in
        // the types namespace. It pairs with removeResponse, registered earlier with no namespace.
        QName qName_45 = new QName("http://soap.docsvc.example/ndk/api/types", "remove");
        Serializer ser_45 = new DocumentManagerSEI_remove_RequestStruct_LiteralSerializer(qName_45, "", false);
        registerSerializer(mapping, DocumentManagerSEI_remove_RequestStruct.class, qName_45, ser_45);
        QName qName_47 = new QName("", "setDocumentOwnerResponse");
        Serializer ser_47 = new DocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer(qName_47, "", false);
        registerSerializer(mapping, DocumentManagerSEI_setDocumentOwner_ResponseStruct.class, qName_47, ser_47);
        QName qName_49 = new QName("", "setDocumentGroupPermissionResponse");
        Serializer ser_49 = new DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer(qName_49, "", false);
        registerSerializer(mapping, DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct.class, qName_49, ser_49);
        // getFolderContents and getFolderDetails are two operations with two separate pairs. This
        // request and getFolderDetails' request are distinct classes under distinct local names.
        QName qName_51 = new QName("http://soap.docsvc.example/ndk/api/types", "getFolderContents");
        Serializer ser_51 = new DocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer(qName_51, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getFolderContents_RequestStruct.class, qName_51, ser_51);
        QName qName_53 = new QName("", "getDocumentDetailsResponse");
        Serializer ser_53 = new DocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer(qName_53, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentDetails_ResponseStruct.class, qName_53, ser_53);
        QName qName_55 = new QName("http://soap.docsvc.example/ndk/api/types", "setDocumentOwner");
        Serializer ser_55 = new DocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer(qName_55, "", false);
        registerSerializer(mapping, DocumentManagerSEI_setDocumentOwner_RequestStruct.class, qName_55, ser_55);
        // The document type criteria sit in the document namespace, not the common one used by the
        // other criteria types. A lookup under the common namespace with this local name would
        // find nothing.
        QName qName_57 = new QName("http://soap.docsvc.example/ndk/api/document", "DocumentTypeSearchCriteria");
        Serializer ser_57 = new DocumentTypeSearchCriteria_LiteralSerializer(qName_57, "", false);
        registerSerializer(mapping, DocumentTypeSearchCriteria.class, qName_57, ser_57);
        QName qName_59 = new QName("http://soap.docsvc.example/ndk/api/types", "getDocumentDownloadForm");
        Serializer ser_59 = new DocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer(qName_59, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentDownloadForm_RequestStruct.class, qName_59, ser_59);
        QName qName_61 = new QName("http://soap.docsvc.example/ndk/api/types", "setDocumentUserPermission");
        Serializer ser_61 = new DocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer(qName_61, "", false);
        registerSerializer(mapping, DocumentManagerSEI_setDocumentUserPermission_RequestStruct.class, qName_61, ser_61);
        QName qName_63 = new QName("", "removeDocumentPropertyResponse");
        Serializer ser_63 = new DocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer(qName_63, "", false);
        registerSerializer(mapping, DocumentManagerSEI_removeDocumentProperty_ResponseStruct.class, qName_63, ser_63);
        QName qName_65 = new QName("", "setDocumentUserPermissionResponse");
        Serializer ser_65 = new DocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer(qName_65, "", false);
        registerSerializer(mapping, DocumentManagerSEI_setDocumentUserPermission_ResponseStruct.class, qName_65, ser_65);
        // UserId uses the security namespace, like GroupId. A user identifier and a group
        // identifier are two classes, each with its own XML name.
        QName qName_67 = new QName("http://soap.docsvc.example/ndk/api/security", "UserId");
        Serializer ser_67 = new UserId_LiteralSerializer(qName_67, "", false);
        registerSerializer(mapping, UserId.class, qName_67, ser_67);
        QName qName_69 = new QName("http://soap.docsvc.example/ndk/api/types", "getPrivateRoot");
        Serializer ser_69 = new DocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer(qName_69, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getPrivateRoot_RequestStruct.class, qName_69, ser_69);
        // The findDocuments request struct is registered under the types namespace. Its reply,
        // findDocumentsResponse, was registered earlier in the empty namespace.
        QName qName_71 = new QName("http://soap.docsvc.example/ndk/api/types", "findDocuments");
        Serializer ser_71 = new DocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer(qName_71, "", false);
        registerSerializer(mapping, DocumentManagerSEI_findDocuments_RequestStruct.class, qName_71, ser_71);
        QName qName_73 = new QName("http://soap.docsvc.example/ndk/api/types", "getDocumentUploadForm");
        Serializer ser_73 = new DocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer(qName_73, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentUploadForm_RequestStruct.class, qName_73, ser_73);
        QName qName_75 = new QName("http://soap.docsvc.example/ndk/api/types", "getUserRoot");
        Serializer ser_75 = new DocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer(qName_75, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getUserRoot_RequestStruct.class, qName_75, ser_75);
        QName qName_77 = new QName("http://soap.docsvc.example/ndk/api/types", "getDocumentOwner");
        Serializer ser_77 = new DocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer(qName_77, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentOwner_RequestStruct.class, qName_77, ser_77);
        // updateFolder and updateDocument each have their own request and reply pair. This entry
        // covers only the folder variant.
        QName qName_79 = new QName("http://soap.docsvc.example/ndk/api/types", "updateFolder");
        Serializer ser_79 = new DocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer(qName_79, "", false);
        registerSerializer(mapping, DocumentManagerSEI_updateFolder_RequestStruct.class, qName_79, ser_79);
        QName qName_81 = new QName("http://soap.docsvc.example/ndk/api/types", "getDocumentDefaultGroupPermission");
        Serializer ser_81 = new DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer(qName_81, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct.class, qName_81, ser_81);
        QName qName_83 = new QName("http://soap.docsvc.example/ndk/api/common", "StringSearchCriteria");
        Serializer ser_83 = new StringSearchCriteria_LiteralSerializer(qName_83, "", false);
        registerSerializer(mapping, StringSearchCriteria.class, qName_83, ser_83);
        // The private root reply appears here, while its request appears above. Both must stay
        // consistent with the rule that replies carry no namespace and requests use the types
        // namespace.
        QName qName_85 = new QName("", "getPrivateRootResponse");
        Serializer ser_85 = new DocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer(qName_85, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getPrivateRoot_ResponseStruct.class, qName_85, ser_85);
        QName qName_87 = new QName("http://soap.docsvc.example/ndk/api/types", "updateDocument");
        Serializer ser_87 = new DocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer(qName_87, "", false);
        registerSerializer(mapping, DocumentManagerSEI_updateDocument_RequestStruct.class, qName_87, ser_87);
        QName qName_89 = new QName("", "getFolderDetailsResponse");
        Serializer ser_89 = new DocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer(qName_89, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getFolderDetails_ResponseStruct.class, qName_89, ser_89);
        QName qName_91 = new QName("", "getDocumentGroupAccessControlListResponse");
        Serializer ser_91 = new DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer(qName_91, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct.class, qName_91, ser_91);
        QName qName_93 = new QName("", "getPathSeparatorResponse");
        Serializer ser_93 = new DocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer(qName_93, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getPathSeparator_ResponseStruct.class, qName_93, ser_93);
        QName qName_95 = new QName("", "removeDocumentGroupPermissionResponse");
        Serializer ser_95 = new DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer(qName_95, "", false);
        registerSerializer(mapping, DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct.class, qName_95, ser_95);
        // DocumentPropertyArray shares the document array namespace with DocumentIdArray and
        // DocumentArray. The local name alone tells the three apart.
        QName qName_97 = new QName("http://soap.docsvc.example/ndk/api/types/arrays/com/docsvc/prospect/api/document", "DocumentPropertyArray");
        Serializer ser_97 = new DocumentPropertyArray_LiteralSerializer(qName_97, "", false);
        registerSerializer(mapping, DocumentPropertyArray.class, qName_97, ser_97);
        QName qName_99 = new QName("", "updateFolderResponse");
        Serializer ser_99 = new DocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer(qName_99, "", false);
        registerSerializer(mapping, DocumentManagerSEI_updateFolder_ResponseStruct.class, qName_99, ser_99);
        QName qName_101 = new QName("http://soap.docsvc.example/ndk/api/types", "removeDocumentGroupPermission");
        Serializer ser_101 = new DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer(qName_101, "", false);
        registerSerializer(mapping, DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct.class, qName_101, ser_101);
        QName qName_103 = new QName("", "moveResponse");
        Serializer ser_103 = new DocumentManagerSEI_move_ResponseStruct_LiteralSerializer(qName_103, "", false);
        registerSerializer(mapping, DocumentManagerSEI_move_ResponseStruct.class, qName_103, ser_103);
        // LocalizedException is the only registered type in the exception namespace. It is mapped
        // like any data type, with its own literal serializer working in both directions.
        QName qName_105 = new QName("http://soap.docsvc.example/ndk/api/exception", "LocalizedException");
        Serializer ser_105 = new LocalizedException_LiteralSerializer(qName_105, "", false);
        registerSerializer(mapping, LocalizedException.class, qName_105, ser_105);
        // GroupPermissionArray shares the security array namespace with UserPermissionArray. Its
        // element type, GroupPermission, has its own separate entry in the plain security
        // namespace.
        QName qName_107 = new QName("http://soap.docsvc.example/ndk/api/types/arrays/com/docsvc/prospect/api/security", "GroupPermissionArray");
        Serializer ser_107 = new GroupPermissionArray_LiteralSerializer(qName_107, "", false);
        registerSerializer(mapping, GroupPermissionArray.class, qName_107, ser_107);
        QName qName_109 = new QName("http://soap.docsvc.example/ndk/api/document", "DocumentProperty");
        Serializer ser_109 = new DocumentProperty_LiteralSerializer(qName_109, "", false);
        registerSerializer(mapping, DocumentProperty.class, qName_109, ser_109);
        QName qName_111 = new QName("", "getDocumentUploadFormResponse");
        Serializer ser_111 = new DocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer(qName_111, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentUploadForm_ResponseStruct.class, qName_111, ser_111);
        QName qName_113 = new QName("http://soap.docsvc.example/ndk/api/types", "removeDocumentProperty");
        Serializer ser_113 = new DocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer(qName_113, "", false);
        registerSerializer(mapping, DocumentManagerSEI_removeDocumentProperty_RequestStruct.class, qName_113, ser_113);
        QName qName_115 = new QName("http://soap.docsvc.example/ndk/api/types", "setDocumentProperty");
        Serializer ser_115 = new DocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer(qName_115, "", false);
        registerSerializer(mapping, DocumentManagerSEI_setDocumentProperty_RequestStruct.class, qName_115, ser_115);
        // setDocumentGroupPermission and setDocumentDefaultGroupPermission are distinct operations
        // with distinct request and reply structs. This entry is the non-default one.
        QName qName_117 = new QName("http://soap.docsvc.example/ndk/api/types", "setDocumentGroupPermission");
        Serializer ser_117 = new DocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer(qName_117, "", false);
        registerSerializer(mapping, DocumentManagerSEI_setDocumentGroupPermission_RequestStruct.class, qName_117, ser_117);
        // DocumentId is registered as a single value in the document namespace. Its array form,
        // DocumentIdArray, is a separate class registered in the array namespace.
        QName qName_119 = new QName("http://soap.docsvc.example/ndk/api/document", "DocumentId");
        Serializer ser_119 = new DocumentId_LiteralSerializer(qName_119, "", false);
        registerSerializer(mapping, DocumentId.class, qName_119, ser_119);
        QName qName_121 = new QName("http://soap.docsvc.example/ndk/api/types", "getDocumentDetails");
        Serializer ser_121 = new DocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer(qName_121, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentDetails_RequestStruct.class, qName_121, ser_121);
        // IntegerPropertySearchCriteria is a separate class from IntegerSearchCriteria and has its
        // own XML name in the common namespace. Each of the two is found only by its own local
        // name.
        QName qName_123 = new QName("http://soap.docsvc.example/ndk/api/common", "IntegerPropertySearchCriteria");
        Serializer ser_123 = new IntegerPropertySearchCriteria_LiteralSerializer(qName_123, "", false);
        registerSerializer(mapping, IntegerPropertySearchCriteria.class, qName_123, ser_123);
        QName qName_125 = new QName("", "getDocumentPropertiesResponse");
        Serializer ser_125 = new DocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer(qName_125, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentProperties_ResponseStruct.class, qName_125, ser_125);
        QName qName_127 = new QName("http://soap.docsvc.example/ndk/api/types", "getPublicRoot");
        Serializer ser_127 = new DocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer(qName_127, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getPublicRoot_RequestStruct.class, qName_127, ser_127);
        QName qName_129 = new QName("http://soap.docsvc.example/ndk/api/types", "getDocumentProperties");
        Serializer ser_129 = new DocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer(qName_129, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentProperties_RequestStruct.class, qName_129, ser_129);
        QName qName_131 = new QName("", "removeDocumentUserPermissionResponse");
        Serializer ser_131 = new DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer(qName_131, "", false);
        registerSerializer(mapping, DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct.class, qName_131, ser_131);
        QName qName_133 = new QName("", "getUserRootResponse");
        Serializer ser_133 = new DocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer(qName_133, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getUserRoot_ResponseStruct.class, qName_133, ser_133);
        // The default group permission pair has its setter reply here, its getter reply next, and
        // its requests elsewhere in the method. All four are distinct classes.
        QName qName_135 = new QName("", "setDocumentDefaultGroupPermissionResponse");
        Serializer ser_135 = new DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer(qName_135, "", false);
        registerSerializer(mapping, DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct.class, qName_135, ser_135);
        QName qName_137 = new QName("", "getDocumentDefaultGroupPermissionResponse");
        Serializer ser_137 = new DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer(qName_137, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct.class, qName_137, ser_137);
        QName qName_139 = new QName("http://soap.docsvc.example/ndk/api/types", "getDocumentGroupAccessControlList");
        Serializer ser_139 = new DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer(qName_139, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct.class, qName_139, ser_139);
        // CallerPermission and DocumentPermissions are two separate document-namespace types. Each
        // is mapped only under its own local name.
        QName qName_141 = new QName("http://soap.docsvc.example/ndk/api/document", "CallerPermission");
        Serializer ser_141 = new CallerPermission_LiteralSerializer(qName_141, "", false);
        registerSerializer(mapping, CallerPermission.class, qName_141, ser_141);
        QName qName_143 = new QName("http://soap.docsvc.example/ndk/api/document", "DocumentPermissions");
        Serializer ser_143 = new DocumentPermissions_LiteralSerializer(qName_143, "", false);
        registerSerializer(mapping, DocumentPermissions.class, qName_143, ser_143);
        // move's request uses the bare local name move in the types namespace. It pairs with
        // moveResponse, registered earlier with no namespace.
        QName qName_145 = new QName("http://soap.docsvc.example/ndk/api/types", "move");
        Serializer ser_145 = new DocumentManagerSEI_move_RequestStruct_LiteralSerializer(qName_145, "", false);
        registerSerializer(mapping, DocumentManagerSEI_move_RequestStruct.class, qName_145, ser_145);
        QName qName_147 = new QName("http://soap.docsvc.example/ndk/api/types", "createFolder");
        Serializer ser_147 = new DocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer(qName_147, "", false);
        registerSerializer(mapping, DocumentManagerSEI_createFolder_RequestStruct.class, qName_147, ser_147);
        // DateTime is registered as its own type in the common namespace. It is a separate class
        // from TimeSearchCriteria, registered just below.
        QName qName_149 = new QName("http://soap.docsvc.example/ndk/api/common", "DateTime");
        Serializer ser_149 = new DateTime_LiteralSerializer(qName_149, "", false);
        registerSerializer(mapping, DateTime.class, qName_149, ser_149);
        QName qName_151 = new QName("http://soap.docsvc.example/ndk/api/types", "removeDocuments");
        Serializer ser_151 = new DocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer(qName_151, "", false);
        registerSerializer(mapping, DocumentManagerSEI_removeDocuments_RequestStruct.class, qName_151, ser_151);
        QName qName_153 = new QName("http://soap.docsvc.example/ndk/api/common", "TimeSearchCriteria");
        Serializer ser_153 = new TimeSearchCriteria_LiteralSerializer(qName_153, "", false);
        registerSerializer(mapping, TimeSearchCriteria.class, qName_153, ser_153);
        // DocumentArray is the third of the document array wrappers. It sits in the same namespace
        // as DocumentIdArray and DocumentPropertyArray.
        QName qName_155 = new QName("http://soap.docsvc.example/ndk/api/types/arrays/com/docsvc/prospect/api/document", "DocumentArray");
        Serializer ser_155 = new DocumentArray_LiteralSerializer(qName_155, "", false);
        registerSerializer(mapping, DocumentArray.class, qName_155, ser_155);
        QName qName_157 = new QName("http://soap.docsvc.example/ndk/api/types", "getFolderDetails");
        Serializer ser_157 = new DocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer(qName_157, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getFolderDetails_RequestStruct.class, qName_157, ser_157);
        QName qName_159 = new QName("http://soap.docsvc.example/ndk/api/types", "setDocumentDefaultGroupPermission");
        Serializer ser_159 = new DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer(qName_159, "", false);
        registerSerializer(mapping, DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct.class, qName_159, ser_159);
        QName qName_161 = new QName("", "getFolderContentsResponse");
        Serializer ser_161 = new DocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer(qName_161, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getFolderContents_ResponseStruct.class, qName_161, ser_161);
        QName qName_163 = new QName("", "updateDocumentResponse");
        Serializer ser_163 = new DocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer(qName_163, "", false);
        registerSerializer(mapping, DocumentManagerSEI_updateDocument_ResponseStruct.class, qName_163, ser_163);
        // UserPermission is registered here in the security namespace. Its array wrapper,
        // UserPermissionArray, was registered earlier under the security array namespace.
        QName qName_165 = new QName("http://soap.docsvc.example/ndk/api/security", "UserPermission");
        Serializer ser_165 = new UserPermission_LiteralSerializer(qName_165, "", false);
        registerSerializer(mapping, UserPermission.class, qName_165, ser_165);
        // DocumentSearchCriteria sits in the document namespace, not the common one. The common
        // namespace holds only the integer, string, time and property criteria types.
        QName qName_167 = new QName("http://soap.docsvc.example/ndk/api/document", "DocumentSearchCriteria");
        Serializer ser_167 = new DocumentSearchCriteria_LiteralSerializer(qName_167, "", false);
        registerSerializer(mapping, DocumentSearchCriteria.class, qName_167, ser_167);
        QName qName_169 = new QName("http://soap.docsvc.example/ndk/api/types", "getRoot");
        Serializer ser_169 = new DocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer(qName_169, "", false);
        registerSerializer(mapping, DocumentManagerSEI_getRoot_RequestStruct.class, qName_169, ser_169);
        // StringPropertySearchCriteria completes the five common-namespace criteria types. This is
        // the last of the 86 pairs added to the mapping.
        QName qName_171 = new QName("http://soap.docsvc.example/ndk/api/common", "StringPropertySearchCriteria");
        Serializer ser_171 = new StringPropertySearchCriteria_LiteralSerializer(qName_171, "", false);
        registerSerializer(mapping, StringPropertySearchCriteria.class, qName_171, ser_171);
        // Returns the registry with the standard mappings plus the pairs just added. The class
        // keeps no reference to it, so only the caller holds the result.
        return registry;
    }

    /**
     * Takes one serializer object and registers it for both directions. The object must also
     * implement Deserializer, or the cast below throws ClassCastException before mapping.register
     * runs, and nothing is recorded for that pair.
     */
    private static void registerSerializer(javax.xml.rpc.encoding.TypeMapping mapping, java.lang.Class javaType, javax.xml.namespace.QName xmlType, javax.xml.rpc.encoding.Serializer ser) {
        // The serializer factory is built around the object passed in, so this class and XML name
        // are written with that one instance rather than a new one per use.
        com.sun.xml.rpc.encoding.SerializerFactory factory = new com.sun.xml.rpc.encoding.SingletonSerializerFactory(ser);
        // The deserializer factory wraps the very same object, cast to the reading interface.
        // Reading and writing of this type therefore share one instance.
        com.sun.xml.rpc.encoding.DeserializerFactory deserfactory = new com.sun.xml.rpc.encoding.SingletonDeserializerFactory((javax.xml.rpc.encoding.Deserializer) ser);
        // Records the class, the XML name and both factories in the mapping in a single call.
        // Callers in this class pass each class and each XML name only once, so no earlier entry
        // is met here.
        mapping.register(javaType,xmlType,factory,deserfactory);
    }

}
