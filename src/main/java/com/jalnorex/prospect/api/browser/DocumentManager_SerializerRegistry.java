/*
 * Builds the type-mapping registry that a JAX-RPC client uses to turn the document service's
 * request wrappers, response wrappers and data types into XML and back. getRegistry starts from
 * the library's standard registry, fetches one TypeMapping from it, and then adds one entry per
 * Java class. Each entry pairs the class with an XML element QName and a serializer built for that
 * same QName. registerSerializer does the adding, wrapping each serializer in singleton factories
 * for both directions. Nothing is kept between calls: all state lives in the registry that
 * getRegistry returns.
 */
package com.jalnorex.prospect.api.browser;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;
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
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * Has no fields, so the registry built by getRegistry holds every mapping it produces.
 */
public class DocumentManager_SerializerRegistry implements SerializerConstants {
    /**
     * Gets its result by starting from BasicService.createStandardTypeMappingRegistry() and adding
     * one registration for each class below, one block at a time, into a single TypeMapping. Every
     * operation wrapper named here has both a request and a response registration, and each data
     * type and array type has its own as well. If any serializer constructor or any register call
     * throws, the exception leaves this method and the caller gets no registry at all.
     */
    public TypeMappingRegistry getRegistry() {
        // The standard registry already holds the built-in mappings, so this method only adds the
        // service's own classes and never needs to register simple types itself.
        TypeMappingRegistry registry = BasicService
                .createStandardTypeMappingRegistry();
        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // Every registration below goes into this one TypeMapping, fetched once and passed to
        // registerSerializer each time. Classes registered here are found by lookups that ask the
        // registry for this same mapping key.
        TypeMapping xsd = registry.getTypeMapping("");
        // Each block below overwrites elemQName and ser and then registers them, so a new block
        // must assign both. If a block left ser unchanged, the previous block's serializer would
        // be registered for the new class under the new name.
        QName elemQName;
        Serializer ser;

        // Request-wrapper pattern: the element is named exactly after the operation and lives in
        // the ".../ndk/api/types" namespace. The same QName goes to both the serializer
        // constructor and registerSerializer, so the element the serializer writes matches the key
        // the mapping is looked up by.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getFolderDetails");
        ser = new DocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getFolderDetails_RequestStruct.class, elemQName, ser);

        // Response-wrapper pattern: the element name is the operation name plus "Response", and
        // the QName has no namespace URI, unlike the request wrappers. A new response entry must
        // follow the same naming to match the elements it reads.
        elemQName = new QName("",
                "setDocumentOwnerResponse");
        ser = new DocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_setDocumentOwner_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("",
                "removeDocumentUserPermissionResponse");
        ser = new DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct.class, elemQName, ser);

        // Pairs with the "move" request registered further down. The request goes out as element
        // "move" in the types namespace, and the reply is read as the unqualified "moveResponse"
        // into DocumentManagerSEI_move_ResponseStruct.
        elemQName = new QName("",
                "moveResponse");
        ser = new DocumentManagerSEI_move_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_move_ResponseStruct.class, elemQName, ser);

        // Request and response entries for one operation are not kept next to each other. The
        // matching "getDocumentUploadForm" request appears later, so search by operation name when
        // changing one side.
        elemQName = new QName("",
                "getDocumentUploadFormResponse");
        ser = new DocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentUploadForm_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "removeDocumentProperty");
        ser = new DocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_removeDocumentProperty_RequestStruct.class, elemQName, ser);

        elemQName = new QName("",
                "getPrivateRootResponse");
        ser = new DocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getPrivateRoot_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("",
                "getPublicRootResponse");
        ser = new DocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getPublicRoot_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("",
                "getDocumentDetailsResponse");
        ser = new DocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentDetails_ResponseStruct.class, elemQName, ser);

        // Data types are named by their simple class name. Their namespace follows the area they
        // belong to: ".../ndk/api/document" here, ".../security" for user and group types, and
        // ".../common" for dates and search criteria.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/document",
                "DocumentId");
        ser = new DocumentId_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentId.class, elemQName, ser);

        // A single GroupPermission element has its own registration, separate from
        // GroupPermissionArray. The element type and the array type each need an entry for both to
        // be written and read.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/security",
                "GroupPermission");
        ser = new GroupPermission_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, GroupPermission.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/document",
                "DocumentTypeSearchCriteria");
        ser = new DocumentTypeSearchCriteria_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentTypeSearchCriteria.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/document",
                "DocumentDownloadHttpForm");
        ser = new DocumentDownloadHttpForm_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentDownloadHttpForm.class, elemQName, ser);

        // The exception type is registered like any data type, so it can be written and read as
        // XML. Its namespace ends in ".../ndk/api/exception", even though the Java class sits in
        // com.jalnorex.common.exception. The namespace follows the service's layout, not the Java
        // package.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/exception",
                "LocalizedException");
        ser = new LocalizedException_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, LocalizedException.class, elemQName, ser);

        // Request side of the upload-form operation. Its response wrapper was registered near the
        // top of the method, and the DocumentUploadHttpForm data type appears near the end.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getDocumentUploadForm");
        ser = new DocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentUploadForm_RequestStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/document",
                "DocumentProperty");
        ser = new DocumentProperty_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentProperty.class, elemQName, ser);

        // Group access-control-list response, unqualified like the other responses. Its request
        // counterpart, "getDocumentGroupAccessControlList" in the types namespace, is registered
        // further down.
        elemQName = new QName("",
                "getDocumentGroupAccessControlListResponse");
        ser = new DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct.class, elemQName, ser);

        // Array wrappers live under a namespace built from the element type's Java package path,
        // for example ".../arrays/com/jalnorex/prospect/api/security" for UserPermissionArray. A
        // new array type needs a name built the same way, matching its package.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
                "UserPermissionArray");
        ser = new UserPermissionArray_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, UserPermissionArray.class, elemQName, ser);

        // The search-criteria classes all sit in the ".../ndk/api/common" namespace. They include
        // string, integer, string-property, integer-property and time criteria, each with its own
        // entry.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/common",
                "StringPropertySearchCriteria");
        ser = new StringPropertySearchCriteria_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, StringPropertySearchCriteria.class, elemQName, ser);

        // CallerPermission is in the document namespace, not the security one, because it matches
        // its Java package com.jalnorex.prospect.api.document.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/document",
                "CallerPermission");
        ser = new CallerPermission_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, CallerPermission.class, elemQName, ser);

        // Worked example of a request entry: the class DocumentManagerSEI_move_RequestStruct maps
        // to the local name "move" in the types namespace, using a serializer constructed with
        // that same QName.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "move");
        ser = new DocumentManagerSEI_move_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_move_RequestStruct.class, elemQName, ser);

        // Here and in the next two blocks, set and get variants of group permissions get separate
        // response wrappers. Each operation name yields its own "...Response" QName, so the
        // entries never collide.
        elemQName = new QName("",
                "setDocumentGroupPermissionResponse");
        ser = new DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("",
                "setDocumentDefaultGroupPermissionResponse");
        ser = new DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("",
                "getDocumentDefaultGroupPermissionResponse");
        ser = new DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct.class, elemQName, ser);

        // The user access-control-list request. Its response wrapper,
        // "getDocumentUserAccessControlListResponse", is registered near the end of the method.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getDocumentUserAccessControlList");
        ser = new DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "setDocumentGroupPermission");
        ser = new DocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_setDocumentGroupPermission_RequestStruct.class, elemQName, ser);

        // The element UserPermission is registered apart from UserPermissionArray, which was
        // registered earlier in the arrays namespace.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/security",
                "UserPermission");
        ser = new UserPermission_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, UserPermission.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getDocumentDetails");
        ser = new DocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentDetails_RequestStruct.class, elemQName, ser);

        // Property operations come in set, get and remove forms. Each has its own request wrapper
        // here and a matching unqualified response wrapper elsewhere in the method.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "setDocumentProperty");
        ser = new DocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_setDocumentProperty_RequestStruct.class, elemQName, ser);

        elemQName = new QName("",
                "removeDocumentGroupPermissionResponse");
        ser = new DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("",
                "setDocumentPropertyResponse");
        ser = new DocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_setDocumentProperty_ResponseStruct.class, elemQName, ser);

        // DocumentArray follows the array naming rule. Its namespace ends in the path of the
        // com.jalnorex.prospect.api.document package, which is where DocumentArray's element type,
        // Document, lives.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/document",
                "DocumentArray");
        ser = new DocumentArray_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentArray.class, elemQName, ser);

        // Request wrapper for the path-separator operation. Its "getPathSeparatorResponse"
        // counterpart is registered a few blocks later.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getPathSeparator");
        ser = new DocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getPathSeparator_RequestStruct.class, elemQName, ser);

        elemQName = new QName("",
                "createFolderResponse");
        ser = new DocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_createFolder_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getDocumentProperties");
        ser = new DocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentProperties_RequestStruct.class, elemQName, ser);

        // getRoot, getUserRoot, getPrivateRoot and getPublicRoot are four distinct operations.
        // Each has its own request and response wrapper classes and QNames.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getRoot");
        ser = new DocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getRoot_RequestStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getDocumentGroupAccessControlList");
        ser = new DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "updateDocument");
        ser = new DocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_updateDocument_RequestStruct.class, elemQName, ser);

        // The findDocuments request wrapper. Its response, "findDocumentsResponse", is registered
        // near the end of the method.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "findDocuments");
        ser = new DocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_findDocuments_RequestStruct.class, elemQName, ser);

        // DateTime is this API's own class from the common package, registered under the common
        // namespace with its literal serializer.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/common",
                "DateTime");
        ser = new DateTime_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DateTime.class, elemQName, ser);

        elemQName = new QName("",
                "getPathSeparatorResponse");
        ser = new DocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getPathSeparator_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "setDocumentUserPermission");
        ser = new DocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_setDocumentUserPermission_RequestStruct.class, elemQName, ser);

        elemQName = new QName("",
                "getFolderContentsResponse");
        ser = new DocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getFolderContents_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("",
                "getDocumentDownloadFormResponse");
        ser = new DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("",
                "getFolderDetailsResponse");
        ser = new DocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getFolderDetails_ResponseStruct.class, elemQName, ser);

        // "remove" and "removeDocuments" are separate operations. Their response names,
        // "removeResponse" and "removeDocumentsResponse", differ, so both fit in the same mapping.
        elemQName = new QName("",
                "removeResponse");
        ser = new DocumentManagerSEI_remove_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_remove_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/common",
                "IntegerSearchCriteria");
        ser = new IntegerSearchCriteria_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, IntegerSearchCriteria.class, elemQName, ser);

        // The updateDocument response. The updateFolder operation has its own pair of wrappers
        // further down, so documents and folders are updated through different element names.
        elemQName = new QName("",
                "updateDocumentResponse");
        ser = new DocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_updateDocument_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "remove");
        ser = new DocumentManagerSEI_remove_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_remove_RequestStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "updateFolder");
        ser = new DocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_updateFolder_RequestStruct.class, elemQName, ser);

        elemQName = new QName("",
                "getUserRootResponse");
        ser = new DocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getUserRoot_ResponseStruct.class, elemQName, ser);

        // UserId and GroupId are registered in the security namespace. Permission and owner
        // wrappers that carry identifiers depend on these entries being present in the same
        // mapping.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/security",
                "UserId");
        ser = new UserId_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, UserId.class, elemQName, ser);

        // Array wrapper for GroupPermission, named by the same package-path rule as
        // UserPermissionArray: ".../arrays/com/jalnorex/prospect/api/security".
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
                "GroupPermissionArray");
        ser = new GroupPermissionArray_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, GroupPermissionArray.class, elemQName, ser);

        elemQName = new QName("",
                "getDocumentPropertiesResponse");
        ser = new DocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentProperties_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "removeDocumentGroupPermission");
        ser = new DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "setDocumentOwner");
        ser = new DocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_setDocumentOwner_RequestStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "setDocumentDefaultGroupPermission");
        ser = new DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct.class, elemQName, ser);

        // DocumentSearchCriteria and DocumentTypeSearchCriteria live in the document namespace.
        // The generic criteria classes live in common.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/document",
                "DocumentSearchCriteria");
        ser = new DocumentSearchCriteria_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentSearchCriteria.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getDocumentDefaultGroupPermission");
        ser = new DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct.class, elemQName, ser);

        elemQName = new QName("",
                "updateFolderResponse");
        ser = new DocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_updateFolder_ResponseStruct.class, elemQName, ser);

        // TimeSearchCriteria goes in the common namespace with the other criteria types.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/common",
                "TimeSearchCriteria");
        ser = new TimeSearchCriteria_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, TimeSearchCriteria.class, elemQName, ser);

        elemQName = new QName("",
                "getDocumentOwnerResponse");
        ser = new DocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentOwner_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getPrivateRoot");
        ser = new DocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getPrivateRoot_RequestStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getDocumentOwner");
        ser = new DocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentOwner_RequestStruct.class, elemQName, ser);

        elemQName = new QName("",
                "removeDocumentPropertyResponse");
        ser = new DocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_removeDocumentProperty_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("",
                "getRootResponse");
        ser = new DocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getRoot_ResponseStruct.class, elemQName, ser);

        // DocumentPropertyArray's namespace mirrors the package of DocumentProperty, the document
        // package. This matches DocumentArray and DocumentIdArray.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/document",
                "DocumentPropertyArray");
        ser = new DocumentPropertyArray_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentPropertyArray.class, elemQName, ser);

        elemQName = new QName("",
                "removeDocumentsResponse");
        ser = new DocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_removeDocuments_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("",
                "findDocumentsResponse");
        ser = new DocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_findDocuments_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getDocumentDownloadForm");
        ser = new DocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentDownloadForm_RequestStruct.class, elemQName, ser);

        // DocumentIdArray is the third array type under the document-package path. The two
        // security arrays use the security-package path instead.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/document",
                "DocumentIdArray");
        ser = new DocumentIdArray_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentIdArray.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/common",
                "StringSearchCriteria");
        ser = new StringSearchCriteria_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, StringSearchCriteria.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getUserRoot");
        ser = new DocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getUserRoot_RequestStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/document",
                "Folder");
        // Folder is the only serializer in this method constructed with true as the last argument;
        // every other call passes false. Copy that argument from this block only when registering
        // Folder.
        ser = new Folder_LiteralSerializer(
                elemQName,
                "",
                true);
        registerSerializer(xsd, Folder.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "removeDocumentUserPermission");
        ser = new DocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_removeDocumentUserPermission_RequestStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/document",
                "DocumentPermissions");
        ser = new DocumentPermissions_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentPermissions.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/document",
                "DocumentUploadHttpForm");
        ser = new DocumentUploadHttpForm_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentUploadHttpForm.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getFolderContents");
        ser = new DocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getFolderContents_RequestStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "removeDocuments");
        ser = new DocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_removeDocuments_RequestStruct.class, elemQName, ser);

        elemQName = new QName("",
                "getDocumentUserAccessControlListResponse");
        ser = new DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("",
                "setDocumentUserPermissionResponse");
        ser = new DocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_setDocumentUserPermission_ResponseStruct.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/document",
                "Document");
        // Document is the only class here given a serializer from the _InterfaceSOAPSerializer
        // family rather than a _LiteralSerializer. It still goes through registerSerializer, so it
        // too must implement Deserializer to pass the cast there.
        ser = new Document_InterfaceSOAPSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, Document.class, elemQName, ser);

        elemQName = new QName("http://soap.jalnorex.com/ndk/api/security",
                "GroupId");
        ser = new GroupId_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, GroupId.class, elemQName, ser);

        // getPublicRoot request. Its response, "getPublicRootResponse", is registered near the
        // top, next to getPrivateRootResponse.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "getPublicRoot");
        ser = new DocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_getPublicRoot_RequestStruct.class, elemQName, ser);

        // IntegerPropertySearchCriteria completes the common-namespace criteria set. Each criteria
        // class needs its own entry because the mapping is keyed by the exact class.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/common",
                "IntegerPropertySearchCriteria");
        ser = new IntegerPropertySearchCriteria_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, IntegerPropertySearchCriteria.class, elemQName, ser);

        // Last registration. A new type can be added as another block before the return, as long
        // as its class and QName pair is new to this mapping.
        elemQName = new QName("http://soap.jalnorex.com/ndk/api/types",
                "createFolder");
        ser = new DocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer(
                elemQName,
                "",
                false);
        registerSerializer(xsd, DocumentManagerSEI_createFolder_RequestStruct.class, elemQName, ser);

        // The returned registry holds the standard mappings plus every registration added above,
        // all in the one mapping fetched at the start.
        return registry;
    }

    // The same instance acts as both serializer and deserializer.
    private static void registerSerializer(TypeMapping mapping, Class c, QName name, Serializer serializer) {
        // The serializer argument is cast to Deserializer here, so passing an object that does not
        // implement both interfaces throws ClassCastException during registration and aborts
        // getRegistry. Because a singleton factory wraps one object, every lookup of this class
        // and QName gets that same instance.
        mapping.register(c, name, new SingletonSerializerFactory(serializer),
                new SingletonDeserializerFactory((Deserializer) serializer));
    }

}
