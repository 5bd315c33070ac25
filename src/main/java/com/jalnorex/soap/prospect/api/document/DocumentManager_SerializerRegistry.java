/*
 * Builds the JAX-RPC type mapping registry that turns the document manager's request, response,
 * data and exception classes into literal XML and back. getRegistry starts from the reference
 * implementation's standard registry and takes its type mapping for the empty encoding-style URI.
 * It then adds one entry per Java class, pairing the class with a qualified XML name and a
 * generated serializer object. registerSerializer wraps that one object in singleton factories, so
 * it serves as both serializer and deserializer. The class keeps no state, and every call to
 * getRegistry rebuilds the registry and all serializer instances from scratch.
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
 * Has no fields and no constructor, so any instance works and calls never affect each other. Types
 * declared in this same package (Folder, Document, DocumentId, DocumentIdArray and the others
 * without an import above) resolve without imports. Types from the browser, common, security and
 * exception packages must be imported, or the registration blocks below will not compile.
 */
public class DocumentManager_SerializerRegistry implements SerializerConstants {
    /**
     * Requests the standard registry once, takes its empty-URI type mapping, and registers every
     * class below into that mapping before returning the same registry object. To add a type,
     * create a brace block in the same shape: a QName, a serializer built with that QName, and a
     * registerSerializer call. The serializer class must also implement Deserializer, because
     * registerSerializer casts it; otherwise this method fails with a ClassCastException while the
     * registry is being built, before any message is sent.
     */
    public TypeMappingRegistry getRegistry() {

        // standard register to start with
        TypeMappingRegistry registry =
            BasicService.createStandardTypeMappingRegistry();


        registry.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");


        registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");


        // register a type mapping:
        // this is intended for literal mappings (no namespace)
        TypeMapping mapping1 =
        registry.getTypeMapping("");


        {
            // Request wrappers use the operation name itself as the local part in the browser
            // namespace. The matching response wrapper appends Response, as in the
            // getPrivateRootResponse block further down. Both halves must be registered for a call
            // to be written and its reply read.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRoot");
            // The serializer gets the same QName that it is registered under, so the element name
            // it deals with and the key in the mapping stay identical. The empty second argument
            // is the same string used to look up mapping1.
            DocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer(qName, "", false);
            // Keys the entry on the pair of this request class and the getPrivateRoot QName. The
            // braces around each block give qName and sdo their own scope, so every block can
            // redeclare those names without clashing.
            registerSerializer(mapping1, DocumentManagerSEI_getPrivateRoot_RequestStruct.class, qName, sdo);
        }
        {
            // Request wrapper for getDocumentProperties. Its response partner,
            // getDocumentPropertiesResponse, is the last block in the method, so the request and
            // response halves of one operation can sit far apart in this list.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
            DocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer(qName, "", false);
            // Registered into mapping1 like every other block. An entry added to a different
            // mapping of the registry would not be found when the literal mapping is searched.
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentProperties_RequestStruct.class, qName, sdo);
        }
        {
            // Array types use their own namespace, whose path spells a package as
            // com/jalnorex/prospect/api/document. The Java class sits in
            // com.jalnorex.soap.prospect.api.document, without the soap segment, so this namespace
            // cannot be derived by converting the Java package name.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/document", "DocumentIdArray");
            // DocumentIdArray_LiteralSerializer comes from this same package, so it needs no
            // import, unlike the browser request and response serializers.
            DocumentIdArray_LiteralSerializer sdo = new DocumentIdArray_LiteralSerializer(qName, "", false);
            // The DocumentIdArray class is the key on the Java side. Using a plain Java array type
            // here would not match this entry, because the mapping compares the exact class given.
            registerSerializer(mapping1, DocumentIdArray.class, qName, sdo);
        }
        {
            // Request wrapper for move. Its response partner, registered further down, uses
            // moveResponse; both names must match the element names on the wire exactly.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "move");
            DocumentManagerSEI_move_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_move_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_move_RequestStruct.class, qName, sdo);
        }
        {
            // Security types use the security namespace, while the Java class comes from the
            // com.jalnorex.soap.prospect.api.security package. It is imported because it lives
            // outside this package.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/security", "UserId");
            UserId_LiteralSerializer sdo = new UserId_LiteralSerializer(qName, "", false);
            // UserId is registered once here and can serve any wrapper or data type whose
            // serializer writes a UserId. Each distinct class needs only one entry.
            registerSerializer(mapping1, UserId.class, qName, sdo);
        }
        {
            // Data type in the document namespace. The class and its serializer live in this
            // package, which is why neither appears among the imports.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentUploadHttpForm");
            DocumentUploadHttpForm_LiteralSerializer sdo = new DocumentUploadHttpForm_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentUploadHttpForm.class, qName, sdo);
        }
        {
            // Request wrapper for getRoot. The similar names getPrivateRoot, getPublicRoot and
            // getUserRoot are separate entries with separate QNames; a match requires the exact
            // local name.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getRoot");
            DocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getRoot_RequestStruct.class, qName, sdo);
        }
        {
            // Request wrapper for getDocumentUploadForm. The form type it relates to by name,
            // DocumentUploadHttpForm, is registered on its own in the document namespace.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");
            DocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentUploadForm_RequestStruct.class, qName, sdo);
        }
        {
            // getRoot plus the Response suffix. Example: a reply element named getRootResponse in
            // the browser namespace resolves to this entry and is read by the same object that was
            // registered as the serializer.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getRootResponse");
            DocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer(qName, "", false);
            // The response struct class differs from the request struct class, so getRoot takes
            // two entries, with two keys and two serializer objects.
            registerSerializer(mapping1, DocumentManagerSEI_getRoot_ResponseStruct.class, qName, sdo);
        }
        {
            // Request wrapper for getPathSeparator, in the browser namespace like all the
            // operation wrappers.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");
            DocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getPathSeparator_RequestStruct.class, qName, sdo);
        }
        {
            // Response wrapper for setDocumentOwner. It comes before the request entry for that
            // operation in this list; each entry stands alone, so their relative order does not
            // pair them.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwnerResponse");
            DocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_setDocumentOwner_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_setDocumentOwner_ResponseStruct.class, qName, sdo);
        }
        {
            // Request wrapper for setDocumentDefaultGroupPermission. Its response entry is
            // setDocumentDefaultGroupPermissionResponse, lower down.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermission");
            DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct.class, qName, sdo);
        }
        {
            // Document-namespace data type. Folder is the one entry in this method whose
            // serializer gets true as its third constructor argument; every other block passes
            // false.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/document", "Folder");
            // Keep true here if this block is regenerated or copied. Copying the false that every
            // other block uses would change how the Folder serializer is built.
            Folder_LiteralSerializer sdo = new Folder_LiteralSerializer(qName, "", true);
            registerSerializer(mapping1, Folder.class, qName, sdo);
        }
        {
            // Document-namespace data type, with its serializer from this package.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentPermissions");
            DocumentPermissions_LiteralSerializer sdo = new DocumentPermissions_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentPermissions.class, qName, sdo);
        }
        {
            // Request wrapper for removeDocumentUserPermission. Its Response partner is registered
            // a few blocks down.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermission");
            DocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_removeDocumentUserPermission_RequestStruct.class, qName, sdo);
        }
        {
            // Request wrapper for getDocumentDefaultGroupPermission. The
            // setDocumentDefaultGroupPermission entries above are a separate operation, with
            // different local names.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermission");
            DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct.class, qName, sdo);
        }
        {
            // Common types use the common namespace and come from
            // com.jalnorex.soap.prospect.api.common, so they are imported.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/common", "TimeSearchCriteria");
            TimeSearchCriteria_LiteralSerializer sdo = new TimeSearchCriteria_LiteralSerializer(qName, "", false);
            // TimeSearchCriteria is registered alongside the other criteria classes (integer,
            // string and their property forms). Each one has its own class key, so one entry
            // cannot stand in for another.
            registerSerializer(mapping1, TimeSearchCriteria.class, qName, sdo);
        }
        {
            // Response wrapper for getPathSeparator, the partner of the request entry registered
            // above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparatorResponse");
            DocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getPathSeparator_ResponseStruct.class, qName, sdo);
        }
        {
            // Second array type in the document arrays namespace. Like DocumentIdArray, it pairs a
            // class from this package with the namespace path that lacks the soap segment.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/document", "DocumentArray");
            DocumentArray_LiteralSerializer sdo = new DocumentArray_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentArray.class, qName, sdo);
        }
        {
            // Request wrapper for getDocumentDetails. Its Response entry is registered further
            // down.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
            DocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentDetails_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentDetails_RequestStruct.class, qName, sdo);
        }
        {
            // Request wrapper for removeDocumentGroupPermission, the group counterpart of the user
            // permission removal entry above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");
            DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_removeDocumentGroupPermission_RequestStruct.class, qName, sdo);
        }
        {
            // Response wrapper for updateFolder. Its request entry, with the local name
            // updateFolder, appears near the end of the method.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolderResponse");
            DocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_updateFolder_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for getPrivateRoot. It completes the pair started by the first
            // block of the method.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRootResponse");
            DocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getPrivateRoot_ResponseStruct.class, qName, sdo);
        }
        {
            // Request wrapper for getDocumentDownloadForm. The related form type,
            // DocumentDownloadHttpForm, follows as its own entry.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadForm");
            DocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentDownloadForm_RequestStruct.class, qName, sdo);
        }
        {
            // Document-namespace data type, registered on its own so that any serializer writing a
            // DocumentDownloadHttpForm can find it in the mapping.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentDownloadHttpForm");
            DocumentDownloadHttpForm_LiteralSerializer sdo = new DocumentDownloadHttpForm_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentDownloadHttpForm.class, qName, sdo);
        }
        {
            // Request wrapper for setDocumentUserPermission. Its Response entry sits much lower in
            // the list.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");
            DocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_setDocumentUserPermission_RequestStruct.class, qName, sdo);
        }
        {
            // Request wrapper for setDocumentOwner, the partner of the setDocumentOwnerResponse
            // entry registered earlier.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwner");
            DocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_setDocumentOwner_RequestStruct.class, qName, sdo);
        }
        {
            // Document uses Document_InterfaceSOAPSerializer instead of a _LiteralSerializer
            // class, the one such entry in this method.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/document", "Document");
            // Only the serializer class differs here. It still goes through registerSerializer, so
            // it too must implement Deserializer for the cast there to succeed.
            Document_InterfaceSOAPSerializer sdo = new Document_InterfaceSOAPSerializer(qName, "", false);
            // Keyed on the Document class exactly, in the document namespace.
            registerSerializer(mapping1, Document.class, qName, sdo);
        }
        {
            // Request wrapper for getDocumentOwner. Its Response entry appears further down.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
            DocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentOwner_RequestStruct.class, qName, sdo);
        }
        {
            // Response wrapper for removeDocuments. It differs from removeResponse below only in
            // its local name, which is enough to make the two keys distinct.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentsResponse");
            DocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_removeDocuments_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for removeDocumentUserPermission, completing the pair with the
            // request entry above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermissionResponse");
            DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_removeDocumentUserPermission_ResponseStruct.class, qName, sdo);
        }
        {
            // Request wrapper for createFolder. Its Response entry, createFolderResponse, is
            // registered later.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
            DocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_createFolder_RequestStruct.class, qName, sdo);
        }
        {
            // Common-namespace criteria type, imported from the common package like its integer,
            // string and time siblings.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/common", "IntegerPropertySearchCriteria");
            IntegerPropertySearchCriteria_LiteralSerializer sdo = new IntegerPropertySearchCriteria_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, IntegerPropertySearchCriteria.class, qName, sdo);
        }
        {
            // Request wrapper for getDocumentGroupAccessControlList. Its Response entry appears
            // further down, and the user-list operation has a separate pair of entries.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlList");
            DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct.class, qName, sdo);
        }
        {
            // Security arrays use their own arrays namespace, whose path again omits the soap
            // segment. The class itself is not imported, so it resolves from this package even
            // though its namespace names the security package.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "GroupPermissionArray");
            GroupPermissionArray_LiteralSerializer sdo = new GroupPermissionArray_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, GroupPermissionArray.class, qName, sdo);
        }
        {
            // Response wrapper for getPublicRoot. Here the response is registered before its
            // request, which follows in the next block.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRootResponse");
            DocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getPublicRoot_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getPublicRoot_ResponseStruct.class, qName, sdo);
        }
        {
            // Request wrapper for getPublicRoot. Together with the block above, it completes that
            // operation's pair.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");
            DocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getPublicRoot_RequestStruct.class, qName, sdo);
        }
        {
            // Response wrapper for getDocumentUserAccessControlList. Its request entry appears
            // later in the method.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlListResponse");
            DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for setDocumentGroupPermission. The request entry follows a few
            // blocks down.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermissionResponse");
            DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_setDocumentGroupPermission_ResponseStruct.class, qName, sdo);
        }
        {
            // Common-namespace criteria type. StringPropertySearchCriteria and
            // StringSearchCriteria are separate classes and separate entries.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/common", "StringPropertySearchCriteria");
            StringPropertySearchCriteria_LiteralSerializer sdo = new StringPropertySearchCriteria_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, StringPropertySearchCriteria.class, qName, sdo);
        }
        {
            // Security-namespace identifier type, imported from the security package.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/security", "GroupId");
            GroupId_LiteralSerializer sdo = new GroupId_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, GroupId.class, qName, sdo);
        }
        {
            // Security-namespace permission type. UserPermissionArray below has its own entry;
            // registering the element type does not cover the array type.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/security", "UserPermission");
            UserPermission_LiteralSerializer sdo = new UserPermission_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, UserPermission.class, qName, sdo);
        }
        {
            // Request wrapper for setDocumentGroupPermission, the partner of the response entry
            // above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");
            DocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_setDocumentGroupPermission_RequestStruct.class, qName, sdo);
        }
        {
            // Common-namespace criteria type, distinct from StringPropertySearchCriteria by both
            // class and local name.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/common", "StringSearchCriteria");
            StringSearchCriteria_LiteralSerializer sdo = new StringSearchCriteria_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, StringSearchCriteria.class, qName, sdo);
        }
        {
            // Response wrapper for createFolder, completing the pair with the request entry above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "createFolderResponse");
            DocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_createFolder_ResponseStruct.class, qName, sdo);
        }
        {
            // Security array type in the security arrays namespace, registered separately from
            // UserPermission itself.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/security", "UserPermissionArray");
            UserPermissionArray_LiteralSerializer sdo = new UserPermissionArray_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, UserPermissionArray.class, qName, sdo);
        }
        {
            // Response wrapper for the remove operation. Example: an element with the local name
            // removeResponse matches this entry, while removeDocumentsResponse matches the earlier
            // one, because the comparison uses the whole local name.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeResponse");
            DocumentManagerSEI_remove_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_remove_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_remove_ResponseStruct.class, qName, sdo);
        }
        {
            // Request wrapper for removeDocuments, separate from remove in the next block.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocuments");
            DocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_removeDocuments_RequestStruct.class, qName, sdo);
        }
        {
            // Request wrapper for remove, the shortest operation name here. It shares no entry
            // with the removeDocument... operations despite the common prefix.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
            DocumentManagerSEI_remove_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_remove_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_remove_RequestStruct.class, qName, sdo);
        }
        {
            // Request wrapper for getDocumentUserAccessControlList, the partner of the response
            // entry registered above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");
            DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct.class, qName, sdo);
        }
        {
            // Response wrapper for removeDocumentProperty. Its request entry is near the end of
            // the method.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentPropertyResponse");
            DocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_removeDocumentProperty_ResponseStruct.class, qName, sdo);
        }
        {
            // Document-namespace search type. Its serializer comes from this package, unlike the
            // common criteria types, which are imported.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentSearchCriteria");
            DocumentSearchCriteria_LiteralSerializer sdo = new DocumentSearchCriteria_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentSearchCriteria.class, qName, sdo);
        }
        {
            // Response wrapper for getDocumentGroupAccessControlList, completing the pair started
            // above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlListResponse");
            DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for getDocumentDefaultGroupPermission, completing the pair started
            // above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermissionResponse");
            DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct.class, qName, sdo);
        }
        {
            // Document-namespace search type, with its serializer from this package.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentTypeSearchCriteria");
            DocumentTypeSearchCriteria_LiteralSerializer sdo = new DocumentTypeSearchCriteria_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentTypeSearchCriteria.class, qName, sdo);
        }
        {
            // Document-namespace data type. Its array form, DocumentPropertyArray, is a separate
            // entry below.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentProperty");
            DocumentProperty_LiteralSerializer sdo = new DocumentProperty_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentProperty.class, qName, sdo);
        }
        {
            // Response wrapper for findDocuments. Its request entry follows later in the list.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "findDocumentsResponse");
            DocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_findDocuments_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for getDocumentOwner, completing the pair started above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwnerResponse");
            DocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentOwner_ResponseStruct.class, qName, sdo);
        }
        {
            // Third array type in the document arrays namespace, keyed on the
            // DocumentPropertyArray class from this package.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/types/arrays/com/jalnorex/prospect/api/document", "DocumentPropertyArray");
            DocumentPropertyArray_LiteralSerializer sdo = new DocumentPropertyArray_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentPropertyArray.class, qName, sdo);
        }
        {
            // Response wrapper for getUserRoot. Its request entry is one of the last blocks in the
            // method.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRootResponse");
            DocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getUserRoot_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for setDocumentDefaultGroupPermission, completing the pair started
            // above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermissionResponse");
            DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for setDocumentUserPermission, completing the pair started above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermissionResponse");
            DocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_setDocumentUserPermission_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for setDocumentProperty. Its request entry comes later in the list.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentPropertyResponse");
            DocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_setDocumentProperty_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_setDocumentProperty_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for move, completing the pair started near the top of the method.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "moveResponse");
            DocumentManagerSEI_move_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_move_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_move_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for getDocumentUploadForm, completing the pair started above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadFormResponse");
            DocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentUploadForm_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for getDocumentDetails, completing the pair started above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetailsResponse");
            DocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentDetails_ResponseStruct.class, qName, sdo);
        }
        {
            // Request wrapper for findDocuments, the partner of findDocumentsResponse above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "findDocuments");
            DocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_findDocuments_RequestStruct.class, qName, sdo);
        }
        {
            // Request wrapper for getFolderDetails. Its Response entry appears near the end.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
            DocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getFolderDetails_RequestStruct.class, qName, sdo);
        }
        {
            // Exception type in the exception namespace. Its Java class comes from
            // com.jalnorex.soap.common.exception, outside the prospect package tree, and is
            // imported from there.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/exception", "LocalizedException");
            LocalizedException_LiteralSerializer sdo = new LocalizedException_LiteralSerializer(qName, "", false);
            // Registered in the same literal mapping as the data types, so the registry holds an
            // entry for LocalizedException alongside the message wrappers.
            registerSerializer(mapping1, LocalizedException.class, qName, sdo);
        }
        {
            // Document-namespace type, with its serializer from this package.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/document", "CallerPermission");
            CallerPermission_LiteralSerializer sdo = new CallerPermission_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, CallerPermission.class, qName, sdo);
        }
        {
            // Document-namespace identifier type. DocumentIdArray, registered near the top, is a
            // separate entry with its own class and namespace.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/document", "DocumentId");
            DocumentId_LiteralSerializer sdo = new DocumentId_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentId.class, qName, sdo);
        }
        {
            // Security-namespace permission type. GroupPermissionArray has its own entry earlier
            // in the list.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/security", "GroupPermission");
            GroupPermission_LiteralSerializer sdo = new GroupPermission_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, GroupPermission.class, qName, sdo);
        }
        {
            // Request wrapper for setDocumentProperty, the partner of the response entry above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentProperty");
            DocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_setDocumentProperty_RequestStruct.class, qName, sdo);
        }
        {
            // Response wrapper for removeDocumentGroupPermission, completing the pair started
            // above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermissionResponse");
            DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct.class, qName, sdo);
        }
        {
            // Request wrapper for getFolderContents. Its Response entry is registered near the
            // end.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContents");
            DocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getFolderContents_RequestStruct.class, qName, sdo);
        }
        {
            // Common-namespace date type, imported from the common package.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/common", "DateTime");
            DateTime_LiteralSerializer sdo = new DateTime_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DateTime.class, qName, sdo);
        }
        {
            // Request wrapper for updateFolder, the partner of the updateFolderResponse entry
            // registered much earlier.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");
            DocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_updateFolder_RequestStruct.class, qName, sdo);
        }
        {
            // Request wrapper for removeDocumentProperty, the partner of the response entry above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");
            DocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_removeDocumentProperty_RequestStruct.class, qName, sdo);
        }
        {
            // Request wrapper for getUserRoot, the partner of getUserRootResponse above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");
            DocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getUserRoot_RequestStruct.class, qName, sdo);
        }
        {
            // Common-namespace criteria type, distinct from IntegerPropertySearchCriteria by both
            // class and local name.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/common", "IntegerSearchCriteria");
            IntegerSearchCriteria_LiteralSerializer sdo = new IntegerSearchCriteria_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, IntegerSearchCriteria.class, qName, sdo);
        }
        {
            // Request wrapper for updateDocument. Its Response entry appears three blocks later.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
            DocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer sdo = new DocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_updateDocument_RequestStruct.class, qName, sdo);
        }
        {
            // Response wrapper for getDocumentDownloadForm, completing the pair started above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadFormResponse");
            DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentDownloadForm_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for getFolderDetails, completing the pair started above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetailsResponse");
            DocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getFolderDetails_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getFolderDetails_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for updateDocument, completing the pair started above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocumentResponse");
            DocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_updateDocument_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for getFolderContents, completing the pair started above.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContentsResponse");
            DocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getFolderContents_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getFolderContents_ResponseStruct.class, qName, sdo);
        }
        {
            // Response wrapper for getDocumentProperties, closing the pair opened by the second
            // block of the method.
            QName qName = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentPropertiesResponse");
            DocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer sdo = new DocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer(qName, "", false);
            registerSerializer(mapping1, DocumentManagerSEI_getDocumentProperties_ResponseStruct.class, qName, sdo);
        }
        // Returns the registry requested at the top of the method, now holding every entry above
        // in its empty-URI mapping. No reference to it is kept in this class, so later changes by
        // the caller stay with the caller.
        return registry;
    }

    /**
     * Uses one object for both directions. The cast requires every serializer passed in to
     * implement Deserializer as well, otherwise a ClassCastException is thrown here.
     */
    private static void registerSerializer(TypeMapping tm, Class javaType, QName xmlType, Serializer ser) {
        // Registers the class and XML name together with the two factories. Because the factories
        // are singleton factories around the same object, every lookup through this mapping
        // receives that one instance, and any state it holds is shared across all of those uses.
        tm.register(javaType,
            xmlType,
            new SingletonSerializerFactory(ser),
            new SingletonDeserializerFactory((Deserializer) ser));
    }
}
