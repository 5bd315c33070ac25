/*
 * Builds a JAX-RPC type mapping registry that binds every Java type the document manager service
 * exchanges to an XML qualified name and to one object that both writes and reads it. The types
 * are operation request and reply wrappers, plain data types, array wrappers and one exception
 * class. getRegistry starts from the runtime's standard registry and takes one type mapping from
 * it. For each type it then creates a QName, builds the matching serializer with that same QName,
 * and hands the class, QName and serializer to registerSerializer. registerSerializer wraps that
 * single object in singleton factories for both directions, so every serializer used here must
 * also be a deserializer.
 */
package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;
import com.jalnorex.soap.common.exception.LocalizedException;
import com.jalnorex.soap.common.exception.LocalizedException_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_findDocuments_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_findDocuments_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDetails_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDetails_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentOwner_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentOwner_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUploadForm_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUploadForm_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderContents_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderContents_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderDetails_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderDetails_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPathSeparator_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPathSeparator_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPrivateRoot_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPrivateRoot_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_move_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_move_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_move_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_move_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentProperty_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentProperty_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentUserPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_remove_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentGroupPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentOwner_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentOwner_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_RequestStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_ResponseStruct;
import com.jalnorex.soap.prospect.api.browser.DocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer;
import com.jalnorex.soap.prospect.api.common.DateTime;
import com.jalnorex.soap.prospect.api.common.DateTime_LiteralSerializer;
import com.jalnorex.soap.prospect.api.common.IntegerPropertySearchCriteria;
import com.jalnorex.soap.prospect.api.common.IntegerPropertySearchCriteria_LiteralSerializer;
import com.jalnorex.soap.prospect.api.common.IntegerSearchCriteria;
import com.jalnorex.soap.prospect.api.common.IntegerSearchCriteria_LiteralSerializer;
import com.jalnorex.soap.prospect.api.common.StringPropertySearchCriteria;
import com.jalnorex.soap.prospect.api.common.StringPropertySearchCriteria_LiteralSerializer;
import com.jalnorex.soap.prospect.api.common.StringSearchCriteria;
import com.jalnorex.soap.prospect.api.common.StringSearchCriteria_LiteralSerializer;
import com.jalnorex.soap.prospect.api.common.TimeSearchCriteria;
import com.jalnorex.soap.prospect.api.common.TimeSearchCriteria_LiteralSerializer;
import com.jalnorex.soap.prospect.api.security.GroupId;
import com.jalnorex.soap.prospect.api.security.GroupId_LiteralSerializer;
import com.jalnorex.soap.prospect.api.security.GroupPermission;
import com.jalnorex.soap.prospect.api.security.GroupPermission_LiteralSerializer;
import com.jalnorex.soap.prospect.api.security.UserId;
import com.jalnorex.soap.prospect.api.security.UserId_LiteralSerializer;
import com.jalnorex.soap.prospect.api.security.UserPermission;
import com.jalnorex.soap.prospect.api.security.UserPermission_LiteralSerializer;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

/**
 * Declares no fields, so it keeps no state between calls. Each call to getRegistry allocates a new
 * registry and a new set of serializer objects. A caller that wants one shared mapping must hold
 * on to the returned registry itself, because calling again yields a separate copy.
 */
public class DocumentManager_SerializerRegistry implements SerializerConstants {

    /**
     * Builds its result in three steps: take the standard registry, pick the one mapping all
     * entries go into, then add one binding per type and return the same registry object. Each
     * registration block sets qname and ser itself and reads nothing left by an earlier block. A
     * type can therefore be added by copying any block and changing its name, class and
     * serializer, without touching the surrounding blocks.
     */
    public TypeMappingRegistry getRegistry() {
        // Starting from the runtime's standard registry rather than an empty one means the
        // bindings added below sit beside whatever the runtime already registers. The object
        // returned at the end is this same instance, extended in place.
        TypeMappingRegistry registry = BasicService.createStandardTypeMappingRegistry();
        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
        // Every registerSerializer call in this method passes this mapping. The other mappings
        // held by the registry get no entries from this class, so a type added here is only found
        // through this mapping.
        TypeMapping literal_tm = registry.getTypeMapping("");
        // Scratch variables shared by all blocks. Each block assigns both before it reads them, so
        // no block depends on a value left by the block before it.
        QName qname = null;
        Serializer ser = null;
        // Request wrapper for the move operation. Its reply wrapper is bound further down under
        // moveResponse. Requests and replies are not kept next to each other in this method, so
        // search by operation name when editing either side.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "move");
        // The serializer is built with the same QName object it is registered under, so the
        // serializer and the mapping entry carry one name. If the element name is edited, it must
        // change in this one place for both to follow.
        ser =
                new DocumentManagerSEI_move_RequestStruct_LiteralSerializer(
                        qname, "", false);
        // JAX-RPC type mappings look serializers up by the Java class and XML type pair given
        // here. A lookup with a different class or a different QName finds nothing from this
        // entry, so both halves must be kept in step.
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_move_RequestStruct.class,
                qname,
                ser);
        // Array wrappers use a separate namespace under types/arrays whose last path segment names
        // the package of the element type. This one ends in security; the document arrays
        // registered below end in document.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
                        "UserPermissionArray");
        // UserPermissionArray and its serializer are not imported, so both resolve from this
        // file's own package, even though the QName namespace names the security package.
        ser =
                new UserPermissionArray_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                UserPermissionArray.class,
                qname,
                ser);
        // Request wrapper for setting a document property. Its reply is bound later under
        // setDocumentPropertyResponse, and the DocumentProperty type has its own entry near the
        // end of the method.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "setDocumentProperty");
        ser =
                new DocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_setDocumentProperty_RequestStruct.class,
                qname,
                ser);
        // Request side of removing a user permission. The reply wrapper is bound under
        // removeDocumentUserPermissionResponse much later, so both entries must be edited together
        // when the operation changes.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "removeDocumentUserPermission");
        ser =
                new DocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_removeDocumentUserPermission_RequestStruct.class,
                qname,
                ser);
        // A criteria type placed in the document namespace rather than the common namespace used
        // by the string, integer and time criteria. Like the other unimported document types, its
        // class resolves from this package.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/document",
                        "DocumentTypeSearchCriteria");
        ser =
                new DocumentTypeSearchCriteria_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentTypeSearchCriteria.class,
                qname,
                ser);
        // Request wrapper for the path separator query. It pairs with the getPathSeparatorResponse
        // entry further down, which follows the same naming pattern.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getPathSeparator");
        ser =
                new DocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getPathSeparator_RequestStruct.class,
                qname,
                ser);
        // Request wrapper for removing a group permission. Its reply,
        // removeDocumentGroupPermissionResponse, follows two blocks later, one of the few pairs
        // registered close together.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "removeDocumentGroupPermission");
        ser =
                new DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct.class,
                qname,
                ser);
        // Request wrapper for folder details. The matching getFolderDetailsResponse entry is
        // registered far below, after the group and user permission replies.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getFolderDetails");
        ser =
                new DocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getFolderDetails_RequestStruct.class,
                qname,
                ser);
        // A reply wrapper. In this method each reply QName is the operation name with Response
        // appended, and each reply class swaps RequestStruct for ResponseStruct. Keeping both
        // patterns when adding an operation keeps every pair easy to find by search.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "removeDocumentGroupPermissionResponse");
        ser =
                new DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct.class,
                qname,
                ser);
        // Request wrapper for the user root lookup. getRoot, getPublicRoot and getPrivateRoot each
        // have their own request and reply classes and QNames; none of the four shares an entry.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getUserRoot");
        ser =
                new DocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getUserRoot_RequestStruct.class,
                qname,
                ser);
        // DateTime is imported from the common package and uses the common namespace. Of the
        // common types registered here, it is the only one whose name does not end in
        // SearchCriteria.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/common",
                        "DateTime");
        ser =
                new DateTime_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DateTime.class,
                qname,
                ser);
        // Reply for updateFolder, registered before its request entry at updateFolder. The block
        // order does not follow request and reply pairing, so don't rely on position to find a
        // partner.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "updateFolderResponse");
        ser =
                new DocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_updateFolder_ResponseStruct.class,
                qname,
                ser);
        // Request wrapper for granting a user permission. Its reply is bound later under
        // setDocumentUserPermissionResponse.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "setDocumentUserPermission");
        ser =
                new DocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_setDocumentUserPermission_RequestStruct.class,
                qname,
                ser);
        // Request wrapper for the document search operation, bound under findDocuments. Its reply
        // comes later under findDocumentsResponse. The criteria classes in the common and document
        // namespaces are registered as separate entries of their own.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "findDocuments");
        ser =
                new DocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_findDocuments_RequestStruct.class,
                qname,
                ser);
        // Reply for setting a group permission, registered well before its request, which appears
        // under setDocumentGroupPermission further down.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "setDocumentGroupPermissionResponse");
        ser =
                new DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct.class,
                qname,
                ser);
        // Reply wrapper for the group access control list query. The matching request is bound
        // under getDocumentGroupAccessControlList a few blocks below.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentGroupAccessControlListResponse");
        ser =
                new DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct.class,
                qname,
                ser);
        // Document is bound in the document namespace. Unlike the entries around it, its
        // serializer class has an InterfaceSOAPSerializer name rather than a LiteralSerializer
        // name, although it is built and registered the same way.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/document",
                        "Document");
        // Whatever class this is, registerSerializer casts it to Deserializer as well. A
        // replacement serializer for Document must therefore implement both interfaces, or the
        // cast fails while the registry is being built.
        ser =
                new Document_InterfaceSOAPSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                Document.class,
                qname,
                ser);
        // Reply wrapper for the user root lookup. Its request counterpart is bound above under
        // getUserRoot.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getUserRootResponse");
        ser =
                new DocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getUserRoot_ResponseStruct.class,
                qname,
                ser);
        // The download form type in the document namespace. It has its own entry, separate from
        // the request and reply wrappers of getDocumentDownloadForm.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/document",
                        "DocumentDownloadHttpForm");
        ser =
                new DocumentDownloadHttpForm_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentDownloadHttpForm.class,
                qname,
                ser);
        // Request wrapper for reading a document's owner. Its reply is bound later under
        // getDocumentOwnerResponse, and setting an owner has its own separate pair of entries.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentOwner");
        ser =
                new DocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentOwner_RequestStruct.class,
                qname,
                ser);
        // Reply for the removeDocuments operation, registered before its request. removeDocuments
        // and remove are distinct operations, each with its own pair of wrapper classes.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "removeDocumentsResponse");
        ser =
                new DocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_removeDocuments_ResponseStruct.class,
                qname,
                ser);
        // Reply wrapper for move, pairing with the request at the very start of this method.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "moveResponse");
        ser =
                new DocumentManagerSEI_move_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_move_ResponseStruct.class,
                qname,
                ser);
        // Request wrapper for reading a document's properties. Its reply is bound near the end
        // under getDocumentPropertiesResponse.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentProperties");
        ser =
                new DocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentProperties_RequestStruct.class,
                qname,
                ser);
        // GroupId is imported from the security package and bound in the security namespace,
        // alongside UserId, GroupPermission and UserPermission registered later.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/security",
                        "GroupId");
        ser =
                new GroupId_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                GroupId.class,
                qname,
                ser);
        // Array wrapper in the document arrays namespace. DocumentProperty, the element type its
        // name points to, is registered separately near the end.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/document",
                        "DocumentPropertyArray");
        ser =
                new DocumentPropertyArray_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentPropertyArray.class,
                qname,
                ser);
        // Request wrapper for updating a folder. Its reply was registered earlier under
        // updateFolderResponse.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "updateFolder");
        ser =
                new DocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_updateFolder_RequestStruct.class,
                qname,
                ser);
        // Request wrapper for the group access control list query. It completes the pair whose
        // reply appears above under getDocumentGroupAccessControlListResponse.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentGroupAccessControlList");
        ser =
                new DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct.class,
                qname,
                ser);
        // Request wrapper for the user access control list query. Its reply is bound later under
        // getDocumentUserAccessControlListResponse.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentUserAccessControlList");
        ser =
                new DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct.class,
                qname,
                ser);
        // Reply wrapper for setting a document property, completing the pair whose request is the
        // third registration in this method.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "setDocumentPropertyResponse");
        ser =
                new DocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_setDocumentProperty_ResponseStruct.class,
                qname,
                ser);
        // Request wrapper for changing a document's owner. Its reply follows much later under
        // setDocumentOwnerResponse.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "setDocumentOwner");
        ser =
                new DocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_setDocumentOwner_RequestStruct.class,
                qname,
                ser);
        // UserId is imported from the security package and bound under the security namespace. It
        // has its own entry, distinct from GroupId.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/security",
                        "UserId");
        ser =
                new UserId_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                UserId.class,
                qname,
                ser);
        // Request wrapper for document details. The matching getDocumentDetailsResponse entry is
        // near the end of the method.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentDetails");
        ser =
                new DocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentDetails_RequestStruct.class,
                qname,
                ser);
        // Request wrapper for obtaining an upload form. The form type itself is bound in the next
        // block, and the reply wrapper later under getDocumentUploadFormResponse.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentUploadForm");
        ser =
                new DocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentUploadForm_RequestStruct.class,
                qname,
                ser);
        // The upload form type, bound in the document namespace and resolved from this package. It
        // has its own entry, apart from the operation wrappers that use the same name stem.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/document",
                        "DocumentUploadHttpForm");
        ser =
                new DocumentUploadHttpForm_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentUploadHttpForm.class,
                qname,
                ser);
        // Reply for remove, placed directly before its request. This is one of the few pairs
        // registered next to each other.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "removeResponse");
        ser =
                new DocumentManagerSEI_remove_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_remove_ResponseStruct.class,
                qname,
                ser);
        // Request wrapper for remove. It is separate from removeDocuments and from the permission
        // and property removal operations, each of which has its own classes.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "remove");
        ser =
                new DocumentManagerSEI_remove_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_remove_RequestStruct.class,
                qname,
                ser);
        // Request wrapper for the private root lookup. Its reply is bound further down under
        // getPrivateRootResponse.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getPrivateRoot");
        ser =
                new DocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getPrivateRoot_RequestStruct.class,
                qname,
                ser);
        // Reply for updateDocument, registered before the request, which appears a few blocks
        // below.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "updateDocumentResponse");
        ser =
                new DocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_updateDocument_ResponseStruct.class,
                qname,
                ser);
        // A common criteria type imported from the common package. The property variants of the
        // string and integer criteria are registered as their own separate entries.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/common",
                        "StringSearchCriteria");
        ser =
                new StringSearchCriteria_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                StringSearchCriteria.class,
                qname,
                ser);
        // The time criteria type, imported from the common package and bound in the common
        // namespace.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/common",
                        "TimeSearchCriteria");
        ser =
                new TimeSearchCriteria_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                TimeSearchCriteria.class,
                qname,
                ser);
        // Request wrapper for obtaining a download form. Its reply is bound later under
        // getDocumentDownloadFormResponse, and the form type has its own entry above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentDownloadForm");
        ser =
                new DocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentDownloadForm_RequestStruct.class,
                qname,
                ser);
        // Request wrapper for updating a document, pairing with updateDocumentResponse registered
        // above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "updateDocument");
        ser =
                new DocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_updateDocument_RequestStruct.class,
                qname,
                ser);
        // Integer criteria type from the common package. Its property variant,
        // IntegerPropertySearchCriteria, is a different class with its own entry further down.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/common",
                        "IntegerSearchCriteria");
        ser =
                new IntegerSearchCriteria_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                IntegerSearchCriteria.class,
                qname,
                ser);
        // Request wrapper for reading the default group permission. Its reply appears later under
        // getDocumentDefaultGroupPermissionResponse, and the matching set operation has its own
        // pair near the end.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentDefaultGroupPermission");
        ser =
                new DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct.class,
                qname,
                ser);
        // Reply wrapper for the private root lookup, completing the pair started under
        // getPrivateRoot.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getPrivateRootResponse");
        ser =
                new DocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getPrivateRoot_ResponseStruct.class,
                qname,
                ser);
        // Array wrapper in the document arrays namespace. It is resolved from this package, and
        // DocumentId is registered separately near the end.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/document",
                        "DocumentIdArray");
        ser =
                new DocumentIdArray_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentIdArray.class,
                qname,
                ser);
        // String property criteria type from the common package. It is a separate class and entry
        // from StringSearchCriteria.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/common",
                        "StringPropertySearchCriteria");
        ser =
                new StringPropertySearchCriteria_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                StringPropertySearchCriteria.class,
                qname,
                ser);
        // Reply wrapper for changing a document's owner, pairing with the setDocumentOwner request
        // above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "setDocumentOwnerResponse");
        ser =
                new DocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_setDocumentOwner_ResponseStruct.class,
                qname,
                ser);
        // Request wrapper for creating a folder. The reply appears near the end under
        // createFolderResponse.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "createFolder");
        ser =
                new DocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_createFolder_RequestStruct.class,
                qname,
                ser);
        // Request wrapper for removing several documents, pairing with removeDocumentsResponse
        // registered earlier.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "removeDocuments");
        ser =
                new DocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_removeDocuments_RequestStruct.class,
                qname,
                ser);
        // Reply wrapper for the path separator query, pairing with the request registered near the
        // start.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getPathSeparatorResponse");
        ser =
                new DocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getPathSeparator_ResponseStruct.class,
                qname,
                ser);
        // Request wrapper for setting a group permission, completing the pair whose reply was
        // registered earlier under setDocumentGroupPermissionResponse.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "setDocumentGroupPermission");
        ser =
                new DocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_setDocumentGroupPermission_RequestStruct.class,
                qname,
                ser);
        // Array wrapper for documents in the document arrays namespace. It is separate from the
        // Document entry and its differently named serializer.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/document",
                        "DocumentArray");
        ser =
                new DocumentArray_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentArray.class,
                qname,
                ser);
        // Reply wrapper for the upload form request, pairing with getDocumentUploadForm above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentUploadFormResponse");
        ser =
                new DocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentUploadForm_ResponseStruct.class,
                qname,
                ser);
        // CallerPermission is bound in the document namespace and resolved from this package. It
        // is a different type from DocumentPermissions, which has its own entry later.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/document",
                        "CallerPermission");
        ser =
                new CallerPermission_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                CallerPermission.class,
                qname,
                ser);
        // Folder is bound in the document namespace like the other document types, but its
        // serializer is built differently, as the next statement shows.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/document",
                        "Folder");
        // Folder's serializer is the only one in this method built with true as its third
        // constructor argument; every other entry passes false. Keep that difference when editing
        // or copying this block.
        ser =
                new Folder_LiteralSerializer(
                        qname, "", true);
        registerSerializer(
                literal_tm,
                Folder.class,
                qname,
                ser);
        // Array wrapper for group permissions in the security arrays namespace, the counterpart of
        // UserPermissionArray at the top. The element type GroupPermission is registered
        // separately below.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security",
                        "GroupPermissionArray");
        ser =
                new GroupPermissionArray_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                GroupPermissionArray.class,
                qname,
                ser);
        // Reply wrapper for reading the default group permission, pairing with the request bound
        // above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentDefaultGroupPermissionResponse");
        ser =
                new DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct.class,
                qname,
                ser);
        // Integer property criteria type from the common package. It is the last of the common
        // criteria classes registered here.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/common",
                        "IntegerPropertySearchCriteria");
        ser =
                new IntegerPropertySearchCriteria_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                IntegerPropertySearchCriteria.class,
                qname,
                ser);
        // Reply for the folder contents query, registered long before its request, which is the
        // very last registration in this method.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getFolderContentsResponse");
        ser =
                new DocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getFolderContents_ResponseStruct.class,
                qname,
                ser);
        // Reply wrapper for the download form request, pairing with getDocumentDownloadForm above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentDownloadFormResponse");
        ser =
                new DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct.class,
                qname,
                ser);
        // Reply wrapper for the user access control list query, completing the pair started under
        // getDocumentUserAccessControlList.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentUserAccessControlListResponse");
        ser =
                new DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct.class,
                qname,
                ser);
        // Reply for removing a document property. Its request is registered later under
        // removeDocumentProperty.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "removeDocumentPropertyResponse");
        ser =
                new DocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_removeDocumentProperty_ResponseStruct.class,
                qname,
                ser);
        // Reply wrapper for granting a user permission, pairing with setDocumentUserPermission
        // above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "setDocumentUserPermissionResponse");
        ser =
                new DocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_setDocumentUserPermission_ResponseStruct.class,
                qname,
                ser);
        // Reply wrapper for removing a user permission, pairing with the request registered near
        // the start of this method.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "removeDocumentUserPermissionResponse");
        ser =
                new DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct.class,
                qname,
                ser);
        // Reply wrapper for folder details, completing the getFolderDetails pair.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getFolderDetailsResponse");
        ser =
                new DocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getFolderDetails_ResponseStruct.class,
                qname,
                ser);
        // GroupPermission is imported from the security package and bound under the security
        // namespace. Its array wrapper was registered earlier under a different namespace.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/security",
                        "GroupPermission");
        ser =
                new GroupPermission_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                GroupPermission.class,
                qname,
                ser);
        // Reply wrapper for reading a document's owner, pairing with getDocumentOwner above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentOwnerResponse");
        ser =
                new DocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentOwner_ResponseStruct.class,
                qname,
                ser);
        // Reply wrapper for the document search, pairing with the findDocuments request above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "findDocumentsResponse");
        ser =
                new DocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_findDocuments_ResponseStruct.class,
                qname,
                ser);
        // UserPermission is imported from the security package and bound in the security
        // namespace. Its array wrapper is the second registration in this method.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/security",
                        "UserPermission");
        ser =
                new UserPermission_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                UserPermission.class,
                qname,
                ser);
        // An exception class, imported from the common exception package and bound in its own
        // exception namespace. It goes through the same registerSerializer path, so one object
        // both writes and reads it like every other entry here.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/exception",
                        "LocalizedException");
        ser =
                new LocalizedException_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                LocalizedException.class,
                qname,
                ser);
        // Request wrapper for the general root lookup, separate from the user, public and private
        // root entries. Its reply is bound near the end under getRootResponse.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getRoot");
        ser =
                new DocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getRoot_RequestStruct.class,
                qname,
                ser);
        // DocumentPermissions in the document namespace, resolved from this package and distinct
        // from CallerPermission.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/document",
                        "DocumentPermissions");
        ser =
                new DocumentPermissions_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentPermissions.class,
                qname,
                ser);
        // The element type of DocumentPropertyArray, bound as its own entry under the plain
        // document namespace.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/document",
                        "DocumentProperty");
        ser =
                new DocumentProperty_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentProperty.class,
                qname,
                ser);
        // The general document criteria type in the document namespace.
        // DocumentTypeSearchCriteria, registered near the top, is a separate class with its own
        // entry.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/document",
                        "DocumentSearchCriteria");
        ser =
                new DocumentSearchCriteria_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentSearchCriteria.class,
                qname,
                ser);
        // Request wrapper for setting the default group permission. Its reply follows two blocks
        // later.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "setDocumentDefaultGroupPermission");
        ser =
                new DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct.class,
                qname,
                ser);
        // Request wrapper for the public root lookup. Its reply is near the end under
        // getPublicRootResponse.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getPublicRoot");
        ser =
                new DocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getPublicRoot_RequestStruct.class,
                qname,
                ser);
        // Reply wrapper for creating a folder, pairing with the createFolder request above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "createFolderResponse");
        ser =
                new DocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_createFolder_ResponseStruct.class,
                qname,
                ser);
        // Reply wrapper for setting the default group permission, pairing with the request two
        // blocks above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "setDocumentDefaultGroupPermissionResponse");
        ser =
                new DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct.class,
                qname,
                ser);
        // Request wrapper for removing a document property, completing the pair whose reply was
        // bound earlier.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "removeDocumentProperty");
        ser =
                new DocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_removeDocumentProperty_RequestStruct.class,
                qname,
                ser);
        // Reply wrapper for document details, pairing with getDocumentDetails above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentDetailsResponse");
        ser =
                new DocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentDetails_ResponseStruct.class,
                qname,
                ser);
        // Reply wrapper for reading document properties, pairing with getDocumentProperties above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getDocumentPropertiesResponse");
        ser =
                new DocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getDocumentProperties_ResponseStruct.class,
                qname,
                ser);
        // Reply wrapper for the general root lookup, pairing with getRoot above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getRootResponse");
        ser =
                new DocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getRoot_ResponseStruct.class,
                qname,
                ser);
        // DocumentId in the document namespace and resolved from this package. Its array wrapper,
        // DocumentIdArray, has its own entry above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/document",
                        "DocumentId");
        ser =
                new DocumentId_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentId.class,
                qname,
                ser);
        // Reply wrapper for the public root lookup, pairing with getPublicRoot above.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getPublicRootResponse");
        ser =
                new DocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getPublicRoot_ResponseStruct.class,
                qname,
                ser);
        // Request wrapper for the folder contents query, the last registration here. Its reply was
        // bound earlier under getFolderContentsResponse.
        qname =
                new QName(
                        "http://soap.jalnorex.com/ndk/api/browser",
                        "getFolderContents");
        ser =
                new DocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer(
                        qname, "", false);
        registerSerializer(
                literal_tm,
                DocumentManagerSEI_getFolderContents_RequestStruct.class,
                qname,
                ser);
        // Returns the same registry object obtained at the start, now holding every binding added
        // above in the one mapping picked out earlier.
        return registry;
    }

    /**
     * Performs one registration: ser is registered as the serializer and, through a cast, as the
     * deserializer for the pair of clazz and qname. Any ser that does not also implement
     * Deserializer throws ClassCastException here, which stops getRegistry before it returns.
     */
    private static void registerSerializer(TypeMapping TM, Class clazz, QName qname, Serializer ser) {
        // Singleton factories hand out the given object itself, so one serializer instance serves
        // every read and write of this type through this registry. That instance is built fresh on
        // each getRegistry call, so separate registries never share it.
        TM.register(clazz, qname, new SingletonSerializerFactory(ser), new SingletonDeserializerFactory((Deserializer)ser));
    }
}
