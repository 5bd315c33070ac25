package com.jalnorex.prospect.api.browser;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.server.StreamingHandlerState;
import com.sun.xml.rpc.server.TieBase;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;

import javax.xml.namespace.QName;

/**
 * Request deserializers for the document manager operations, each of which reads its
 * request body and sets it on the streaming handler state.
 */
public class DocumentManagerSEI_Tie extends TieBase implements SerializerConstants {
    /**
     * Each operation pairs a static QName with a per-instance literal serializer of the same
     * operation name. The QName is the request element name in the service namespace, and every
     * deserialize method uses its own pair.
     */
    private static final QName ns1_getDocumentOwner_getDocumentOwner_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentOwner");
    /**
     * The serializers are not final and get no value here. Each must be assigned before its
     * deserialize method runs, or the call on it throws a NullPointerException.
     */
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer;
    private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentUserAccessControlList");
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer;
    private static final QName ns1_getPrivateRoot_getPrivateRoot_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getPrivateRoot");
    private CombinedSerializer ns3_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer;
    private static final QName ns1_move_move_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "move");
    private CombinedSerializer ns3_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer;
    private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeDocumentUserPermission");
    private CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer;
    private static final QName ns1_remove_remove_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "remove");
    private CombinedSerializer ns3_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer;
    private static final QName ns1_getFolderDetails_getFolderDetails_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getFolderDetails");
    private CombinedSerializer ns3_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer;
    private static final QName ns1_createFolder_createFolder_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "createFolder");
    private CombinedSerializer ns3_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer;
    private static final QName ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "setDocumentUserPermission");
    private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer;
    private static final QName ns1_getFolderContents_getFolderContents_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getFolderContents");
    private CombinedSerializer ns3_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer;
    private static final QName ns1_updateDocument_updateDocument_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "updateDocument");
    private CombinedSerializer ns3_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer;
    private static final QName ns1_setDocumentOwner_setDocumentOwner_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "setDocumentOwner");
    private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer;
    private static final QName ns1_getPublicRoot_getPublicRoot_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getPublicRoot");
    private CombinedSerializer ns3_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer;
    private static final QName ns1_getDocumentProperties_getDocumentProperties_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "getDocumentProperties");
    private CombinedSerializer ns3_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer;
    private static final QName ns1_removeDocuments_removeDocuments_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "removeDocuments");
    private CombinedSerializer ns3_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer;
    private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME = new QName("http://soap.vendor.example/ndk/api/browser", "setDocumentDefaultGroupPermission");
    private CombinedSerializer ns3_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer;
    private CombinedSerializer ns3_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer;

    /**
     * Reads the getDocumentOwner request and makes it the request body. The same QName is passed
     * to the serializer and to the block, so the body carries the element name the request was
     * read under. Changing one without the other would leave a body named differently from what
     * was parsed.
     */
    private void deserialize_getDocumentOwner(XMLReader in, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        // Deserialization runs before the block is built or the body is set. If the serializer
        // throws, the exception leaves this method and the request body is never replaced.
        Object obj = ns3_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer.deserialize(ns1_getDocumentOwner_getDocumentOwner_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwner_QNAME);
        block.setValue(obj);
        // setBody stores a single block, so the body ends up holding only this operation's request
        // value.
        state.getRequest().setBody(block);
    }

    /**
     * Reads the getDocumentUserAccessControlList request into the request body. Same steps and
     * order as the getDocumentOwner method.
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
     * Reads the getPrivateRoot request into the request body, in the same order: deserialize, wrap
     * under the same QName, then set the body.
     */
    private void deserialize_getPrivateRoot(XMLReader in, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer.deserialize(ns1_getPrivateRoot_getPrivateRoot_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getPrivateRoot_getPrivateRoot_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Reads the move request into the request body under the move QName.
     */
    private void deserialize_move(XMLReader in, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        Object obj = ns3_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer.deserialize(ns1_move_move_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_move_move_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Reads the removeDocumentUserPermission request into the request body.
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
     * Reads the remove request into the request body. It keeps its own QName and serializer,
     * separate from removeDocuments.
     */
    private void deserialize_remove(XMLReader in, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        Object obj = ns3_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer.deserialize(ns1_remove_remove_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_remove_remove_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Reads the getFolderDetails request into the request body.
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
     * Reads the createFolder request into the request body.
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
     * Reads the setDocumentUserPermission request into the request body.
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
     * Reads the getFolderContents request into the request body.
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
     * Reads the updateDocument request into the request body.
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
     * Reads the setDocumentOwner request into the request body.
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
     * Reads the getPublicRoot request into the request body.
     */
    private void deserialize_getPublicRoot(XMLReader in, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer.deserialize(ns1_getPublicRoot_getPublicRoot_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getPublicRoot_getPublicRoot_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Reads the getDocumentProperties request into the request body.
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
     * Reads the removeDocuments request into the request body. It keeps its own QName and
     * serializer, separate from remove.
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
     * Reads the setDocumentDefaultGroupPermission request into the request body.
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
     * Reads the getUserRoot request into the request body, using the getUserRoot QName for both
     * the read and the block name.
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
     * Reads the getDocumentDetails request into the request body.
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
     * Reads the getDocumentDefaultGroupPermission request into the request body.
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
     * Reads the getPathSeparator request into the request body.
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
     * Reads the getRoot request into the request body.
     */
    private void deserialize_getRoot(XMLReader in, SOAPDeserializationContext context, StreamingHandlerState state) throws Exception {
        Object obj = ns3_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer.deserialize(ns1_getRoot_getRoot_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_getRoot_getRoot_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

    /**
     * Reads the getDocumentUploadForm request into the request body.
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
     * Reads the setDocumentProperty request into the request body.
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
     * Reads the findDocuments request into the request body.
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
     * Reads the getDocumentGroupAccessControlList request into the request body.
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
     * Reads the setDocumentGroupPermission request into the request body.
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
     * Reads the getDocumentDownloadForm request into the request body.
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
     * Reads the removeDocumentProperty request into the request body.
     */
    private void deserialize_removeDocumentProperty(XMLReader in,
            SOAPDeserializationContext context, StreamingHandlerState state)
            throws Exception {
        Object obj = ns3_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer.deserialize(ns1_removeDocumentProperty_removeDocumentProperty_QNAME, in, context);
        SOAPBlockInfo block = new SOAPBlockInfo(ns1_removeDocumentProperty_removeDocumentProperty_QNAME);
        block.setValue(obj);
        state.getRequest().setBody(block);
    }

}
