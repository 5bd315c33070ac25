package com.jalnorex.soap.prospect.api.document;

import com.sun.xml.rpc.client.StreamingSenderState;
import com.sun.xml.rpc.client.StubBase;
import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;

import javax.xml.namespace.QName;

/**
 * Client stub for DocumentManagerSEI. It reads the response body of each operation with a
 * serializer kept for that operation. The same operation code that was used for the request picks
 * the fault serializer.
 */
public class DocumentManagerSEI_Stub extends StubBase
    implements DocumentManagerSEI {

    /**
     * Prefix and URI pairs are stored flat: prefix first, then its namespace URI. Keep the array
     * even-length and in that order. The prefixes ns0 and ns1 are written onto the envelope, so a
     * renamed prefix changes the XML that is sent.
     */
    private static final String[] myNamespace_declarations =
        new String[] {
            "ns0", "http://soap.jalnorex.com/ndk/api/exception",
            "ns1", "http://soap.jalnorex.com/ndk/api/browser"
        };

    /**
     * The response element name in the browser namespace. Deserializing and wrapping both use this
     * QName, so a change here must match the element the service returns.
     */
    private static final QName ns1_createFolder_createFolderResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "createFolderResponse");

    /**
     * Set outside the lines shown here. Until it is set, deserializing a createFolder response
     * fails with a NullPointerException.
     */
    private CombinedSerializer ns1_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer;

    /**
     * Reads the createFolder response and stores it as the response body. The value is not
     * returned, so callers must read it back from the body of _state.
     */
    private void _deserialize_createFolder(
        XMLReader reader,
        SOAPDeserializationContext context,
        StreamingSenderState _state)
        throws java.lang.Exception {
        // The cast to Object adds nothing. The serializer must get the expected element QName, so
        // that it reads the element under that name.
        Object ret =
            (java.lang.Object)
                ns1_myDocumentManagerSEI_createFolder_ResponseStruct_LiteralSerializer.deserialize(
                    ns1_createFolder_createFolderResponse_QNAME,
                    reader,
                    context);
        // The body block carries the same QName as the element just read. Code that looks for the
        // body by name depends on this match.
        SOAPBlockInfo bi = new SOAPBlockInfo(ns1_createFolder_createFolderResponse_QNAME);
        bi.setValue(ret);
        // This replaces any body already set on the response. Only the last deserialized value
        // stays.
        _state.getResponse().setBody(bi);
    }

    private static final QName ns1_removeDocumentProperty_removeDocumentPropertyResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "removeDocumentPropertyResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentProperty_ResponseStruct_LiteralSerializer;

    /**
     * Follows the same pattern as createFolder: deserialize under the response QName, then set the
     * result as the response body.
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

    private static final QName ns1_getDocumentProperties_getDocumentPropertiesResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getDocumentPropertiesResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentProperties_ResponseStruct_LiteralSerializer;

    /**
     * Follows the same pattern as the other response readers. The value is only reachable through
     * _state.getResponse().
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

    private static final QName ns1_getDocumentOwner_getDocumentOwnerResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getDocumentOwnerResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentOwner_ResponseStruct_LiteralSerializer;

    /**
     * Follows the same pattern as the other response readers, using the getDocumentOwner
     * serializer and QName.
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

    private static final QName ns1_getUserRoot_getUserRootResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getUserRootResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer;

    /**
     * Follows the same pattern as the other response readers, using the getUserRoot serializer and
     * QName.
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

    private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermissionResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "removeDocumentGroupPermissionResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_removeDocumentGroupPermission_ResponseStruct_LiteralSerializer;

    /**
     * Follows the same pattern as the other response readers, using the
     * removeDocumentGroupPermission serializer and QName.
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

    private static final QName ns1_getPathSeparator_getPathSeparatorResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getPathSeparatorResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer;

    /**
     * Follows the same pattern as the other response readers, using the getPathSeparator
     * serializer and QName.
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

    private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlListResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getDocumentGroupAccessControlListResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentGroupAccessControlList_ResponseStruct_LiteralSerializer;

    /**
     * Follows the same pattern as the other response readers, using the
     * getDocumentGroupAccessControlList serializer and QName.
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

    private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlListResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getDocumentUserAccessControlListResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUserAccessControlList_ResponseStruct_LiteralSerializer;

    /**
     * Follows the same pattern as the other response readers, using the
     * getDocumentUserAccessControlList serializer and QName.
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

    private static final QName ns1_updateDocument_updateDocumentResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "updateDocumentResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_updateDocument_ResponseStruct_LiteralSerializer;

    /**
     * Follows the same pattern as the other response readers, using the updateDocument serializer
     * and QName.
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

    private static final QName ns1_getDocumentUploadForm_getDocumentUploadFormResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getDocumentUploadFormResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentUploadForm_ResponseStruct_LiteralSerializer;

    /**
     * Follows the same pattern as the other response readers, using the getDocumentUploadForm
     * serializer and QName.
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

    private static final QName ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "getDocumentDetailsResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer;

    /**
     * Follows the same pattern as the other response readers, using the getDocumentDetails
     * serializer and QName.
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

    private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermissionResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "setDocumentGroupPermissionResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentGroupPermission_ResponseStruct_LiteralSerializer;

    /**
     * Follows the same pattern as the other response readers, using the setDocumentGroupPermission
     * serializer and QName.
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

    private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME =
        new QName(
            "http://soap.jalnorex.com/ndk/api/browser",
            "setDocumentDefaultGroupPermissionResponse");

    private CombinedSerializer ns1_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;

    /**
     * Follows the same pattern as the other response readers, using the
     * setDocumentDefaultGroupPermission serializer and QName.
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
        // Stays null only if a case leaves it unset. Every listed case assigns it before the
        // break.
        Object _obj = null;
        // The operation code comes from the request, not from the fault XML. Cases must use the
        // same numbers the request side assigns to operations, or a fault will be read with the
        // wrong serializer. For example, code 4 reads the fault with the move serializer.
        switch (_state.getRequest().getOperationCode()) {
            case 0:
                {
                    // The element name is passed as null, so the fault serializer takes whatever
                    // detail element is present rather than checking for one name.
                    _obj =
                        (
                            Object)myDocumentManagerSEI_findDocuments_Fault_SOAPSerializer
                                .deserialize(
                                    null,
                                    _reader,
                                    _context);
                    // Each case ends in break so that the value falls through to the single return
                    // below.
                    break;
                }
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
            // Codes with no case here go to the base class, which reads the fault in its generic
            // way.
            default :
                // This returns directly and skips the return of _obj below.
                return super._readBodyFaultElement(_reader, _context, _state);
        }
        return _obj;
    }

    /**
     * No default envelope encoding style is given; null is returned for it.
     */
    protected String _getDefaultEnvelopeEncodingStyle() {
        return null;
    }

    /**
     * The implicit envelope style is the empty string rather than null. These are two distinct
     * values and should not be swapped.
     */
    public String _getImplicitEnvelopeEncodingStyle() {
        return "";
    }

    /**
     * Always reports the SOAP 1.1 encoding URI. It does not reflect the two values above.
     */
    public String _getEncodingStyle() {
        return "http://schemas.xmlsoap.org/soap/encoding/";
    }

    /**
     * The encoding style is fixed for this stub. Every call throws, whatever opEnc is, null
     * included.
     */
    public void _setEncodingStyle(String opEnc) {
        throw new java.lang.UnsupportedOperationException(
            "cannot set encoding style");
    }

    /**
     * Returns the shared static array itself, not a copy. A caller that writes into it changes the
     * declarations for all stubs of this class.
     */
    protected String[] _getNamespaceDeclarations() {
        return myNamespace_declarations;
    }

    /**
     * Returns the field itself. Changes made by the caller reach the stub.
     */
    public QName[] _getUnderstoodHeaders() {
        return understoodHeaderNames;
    }

}
