package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;

import javax.xml.namespace.QName;

/**
 * Client-side stub for DocumentManagerSEI built on the JAX-RPC StubBase. Each operation has a
 * response element name and a literal serializer, and a private helper that turns the response
 * element into the body of the call's response.
 */
public class DocumentManagerSEI_Stub extends StubBase implements com.jalnorex.soap.prospect.api.document.DocumentManagerSEI {

    /**
     * All response element names share one namespace, and only the local name differs per
     * operation. The serializer is told to expect exactly this name, so it must match the element
     * the service sends.
     */
    private static final javax.xml.namespace.QName ns1_updateFolder_updateFolderResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolderResponse");
    /**
     * Serializer fields are non-final instance fields and stay null until assigned. Calling the
     * matching deserialize helper before that throws a NullPointerException.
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
    private static final javax.xml.namespace.QName ns1_getPrivateRoot_getPrivateRootResponse_QNAME = new javax.xml.namespace.QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRootResponse");
    private CombinedSerializer ns1_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer;
    /**
     * The array is empty, so the stub declares no header names as understood. It is static, so
     * every stub instance shares the same array.
     */
    private static final javax.xml.namespace.QName[] understoodHeaderNames = new javax.xml.namespace.QName[] {
    };

    /**
     * Reads the updateFolder response element from the reader and stores it as the response body.
     * Any exception from the serializer propagates before the body is set, so the state never
     * holds a half-read response.
     */
    private void _deserialize_updateFolder(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        // The same QName is passed to deserialize and to the block below. If they differ, the body
        // would carry a name other than the element actually read.
        Object _responseObj = ns1_myDocumentManagerSEI_updateFolder_ResponseStruct_LiteralSerializer.deserialize(ns1_updateFolder_updateFolderResponse_QNAME, _reader, _deserializationContext);
        // The block carries the element name together with its deserialized value, so code reading
        // the body can check which response it holds.
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_updateFolder_updateFolderResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        // This replaces whatever body the response had with this single block.
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the getDocumentProperties response.
     */
    private void _deserialize_getDocumentProperties(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the createFolder response.
     */
    private void _deserialize_createFolder(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer.deserialize(ns1_createFolder_createFolderResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_createFolder_createFolderResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the getRoot response.
     */
    private void _deserialize_getRoot(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer.deserialize(ns1_getRoot_getRootResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getRoot_getRootResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the getUserRoot response.
     */
    private void _deserialize_getUserRoot(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer.deserialize(ns1_getUserRoot_getUserRootResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getUserRoot_getUserRootResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the getDocumentUserAccessControlList response.
     */
    private void _deserialize_getDocumentUserAccessControlList(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the setDocumentUserPermission response.
     */
    private void _deserialize_setDocumentUserPermission(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_setDocumentUserPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermissionResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the updateDocument response.
     */
    private void _deserialize_updateDocument(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer.deserialize(ns1_updateDocument_updateDocumentResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_updateDocument_updateDocumentResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the getDocumentGroupAccessControlList response.
     */
    private void _deserialize_getDocumentGroupAccessControlList(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the getDocumentUploadForm response.
     */
    private void _deserialize_getDocumentUploadForm(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer.deserialize(ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the findDocuments response.
     */
    private void _deserialize_findDocuments(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_findDocuments_ResponseStruct_LiteralSerializer.deserialize(ns1_findDocuments_findDocumentsResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_findDocuments_findDocumentsResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the setDocumentDefaultGroupPermission response.
     */
    private void _deserialize_setDocumentDefaultGroupPermission(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the removeDocumentGroupPermission response.
     */
    private void _deserialize_removeDocumentGroupPermission(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer.deserialize(ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the move response.
     */
    private void _deserialize_move(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_move_ResponseStruct_LiteralSerializer.deserialize(ns1_move_moveResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_move_moveResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the getPrivateRoot response.
     */
    private void _deserialize_getPrivateRoot(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getPrivateRoot_ResponseStruct_LiteralSerializer.deserialize(ns1_getPrivateRoot_getPrivateRootResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getPrivateRoot_getPrivateRootResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the removeDocuments response.
     */
    private void _deserialize_removeDocuments(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer.deserialize(ns1_removeDocuments_removeDocumentsResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_removeDocuments_removeDocumentsResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    /**
     * Same steps as the updateFolder helper, for the getPathSeparator response.
     */
    private void _deserialize_getPathSeparator(XMLReader _reader, SOAPDeserializationContext _deserializationContext, StreamingSenderState _state) throws Exception {
        Object _responseObj = ns1_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer.deserialize(ns1_getPathSeparator_getPathSeparatorResponse_QNAME, _reader, _deserializationContext);
        SOAPBlockInfo _responseBlockInfo = new SOAPBlockInfo(ns1_getPathSeparator_getPathSeparatorResponse_QNAME);
        _responseBlockInfo.setValue(_responseObj);
        _state.getResponse().setBody(_responseBlockInfo);
    }

    // Picks the fault serializer by the operation code of the request.
    @Override
    protected Object _readBodyFaultElement(XMLReader reader, SOAPDeserializationContext deCtx, StreamingSenderState state) throws Exception {
        Object obj = null;
        // The case numbers must match the operation codes set on the request when it was sent.
        // Renumbering or reordering either side makes a fault be read with another operation's
        // serializer. For example, code 13 selects the updateFolder fault serializer, and code 29
        // or -1 falls to the default branch.
        switch (state.getRequest().getOperationCode()) {

        // Codes 0 to 28 each map to exactly one operation's fault serializer, with no gaps and no
        // shared cases.
        case 0:
            // The expected element name is passed as null, so the fault serializer is not given a
            // name to match against.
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
            obj = this.myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer.deserialize(null, reader, deCtx);
            break;

        // Any code outside 0 to 28 is handed to the base class unchanged, so its fault handling
        // applies instead of any serializer here.
        default:
            // This returns directly, so the null initial value of obj is never returned from this
            // branch.
            return super._readBodyFaultElement(reader, deCtx, state);
        }
        // The value is whatever the chosen fault serializer produced. Every case branch assigns
        // obj before breaking.
        return obj;
    }

    /**
     * No default envelope encoding style is supplied, and the result is null.
     */
    protected String _getDefaultEnvelopeEncodingStyle() {
        return null;
    }

    /**
     * The implicit envelope encoding style is the empty string, which differs from the null
     * returned just above.
     */
    public String _getImplicitEnvelopeEncodingStyle() {
        return "";
    }

    /**
     * Always returns the SOAP 1.1 encoding namespace URI. It cannot be changed because the setter
     * below refuses every value.
     */
    public String _getEncodingStyle() {
        return "http://schemas.xmlsoap.org/soap/encoding/";
    }

    /**
     * The encoding style is fixed for this stub. Every call throws UnsupportedOperationException,
     * whatever the argument, including null.
     */
    public void _setEncodingStyle(String encodingStyle) {
        throw new UnsupportedOperationException("cannot set encoding style");
    }

    /**
     * Returns the field's array itself, not a copy, so a caller that changes its elements changes
     * what this stub reports afterwards.
     */
    protected String[] _getNamespaceDeclarations() {
        return myNamespace_declarations;
    }

    /**
     * Returns the shared static array itself. It is empty, so there are no elements to change, but
     * a caller still receives the same instance every time, from every stub.
     */
    public javax.xml.namespace.QName[] _getUnderstoodHeaders() {
        return understoodHeaderNames;
    }

}
