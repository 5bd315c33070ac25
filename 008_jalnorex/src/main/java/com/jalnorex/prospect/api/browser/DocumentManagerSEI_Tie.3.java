package com.jalnorex.prospect.api.browser;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.ReferenceableSerializerImpl;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.server.StreamingHandlerState;
import com.sun.xml.rpc.server.TieBase;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentIdArray;
import com.jalnorex.prospect.api.document.DocumentId;

import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;

// SOAP tie for the document manager service: each invoke method dispatches one operation
// to the target and writes the reply or the fault into the response.
public class DocumentManagerSEI_Tie extends TieBase implements SerializerConstants {

    /**
     * Fault serializers are built once per tie and reused by every call of the matching operation;
     * the outer wrapper is created with its first argument false and wraps a SOAP serializer
     * created with (true, false).
     */
    private final CombinedSerializer myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(
                    false,
                    new DocumentManagerSEI_removeDocuments_Fault_SOAPSerializer(true, false)
                    );

    private final CombinedSerializer myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(
                    false,
                    new DocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer(true, false)
                    );

    private final CombinedSerializer myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(
                    false,
                    new DocumentManagerSEI_getUserRoot_Fault_SOAPSerializer(true, false)
                    );

    private final CombinedSerializer myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(
                    false,
                    new DocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer(true, false)
                    );

    private final CombinedSerializer myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(
                    false,
                    new DocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer(true, false)
                    );

    private final CombinedSerializer myDocumentManagerSEI_getRoot_Fault_SOAPSerializer =
            new ReferenceableSerializerImpl(
                    false,
                    new DocumentManagerSEI_getRoot_Fault_SOAPSerializer(true, false)
                    );

    /**
     * Each response QName is paired with a literal serializer field; the QName names the body
     * element the client expects, so renaming it breaks clients that match on it.
     */
    private static final QName ns1_removeDocuments_removeDocumentsResponse_QNAME =
            new QName("http://soap.docservice.example/ndk/api/browser", "removeDocumentsResponse");
    /**
     * This response serializer is not final and is not assigned in this class, so it must be set
     * before invoke_removeDocuments runs or the response body carries no serializer.
     */
    private CombinedSerializer ns2_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer;

    private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME =
            new QName(
                    "http://soap.docservice.example/ndk/api/browser",
                    "setDocumentDefaultGroupPermissionResponse"
                    );
    private CombinedSerializer ns2_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getUserRoot_getUserRootResponse_QNAME =
            new QName("http://soap.docservice.example/ndk/api/browser", "getUserRootResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME =
            new QName("http://soap.docservice.example/ndk/api/browser", "getDocumentDetailsResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME =
            new QName(
                    "http://soap.docservice.example/ndk/api/browser",
                    "getDocumentDefaultGroupPermissionResponse"
                    );
    private CombinedSerializer ns2_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getPathSeparator_getPathSeparatorResponse_QNAME =
            new QName(
                    "http://soap.docservice.example/ndk/api/browser",
                    "getPathSeparatorResponse"
                    );
    private CombinedSerializer ns2_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer;

    private static final QName ns1_getRoot_getRootResponse_QNAME =
            new QName("http://soap.docservice.example/ndk/api/browser", "getRootResponse");
    private CombinedSerializer ns2_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer;

    /**
     * Handles removeDocuments: unwraps the id array, calls the target and wraps the returned ids
     * in a DocumentIdArray for the response.
     */
    private void invoke_removeDocuments(StreamingHandlerState sstate) throws Exception {
        Object sobject = null;
        // The body value is either a deserialization state, when the request is still being
        // resolved, or the request struct itself; both branches below must cast to the same struct
        // type.
        Object obj = sstate.getRequest().getBody().getValue();
        DocumentManagerSEI_removeDocuments_RequestStruct inputs;
        if (obj instanceof SOAPDeserializationState) {
            inputs = (DocumentManagerSEI_removeDocuments_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } 
        else {
            inputs = (DocumentManagerSEI_removeDocuments_RequestStruct)obj;
        }
        try {
            DocumentManagerSEI_removeDocuments_ResponseStruct result = new DocumentManagerSEI_removeDocuments_ResponseStruct();
            // toArray turns the request's array wrapper into a plain DocumentId array; if
            // getArrayOfDocumentId_1 returns null this throws a NullPointerException, which
            // neither catch clause handles.
            DocumentId[] returnValue_ = ((DocumentManagerSEI)getTarget()).removeDocuments(inputs.getArrayOfDocumentId_1().toArray());

            // The raw array is wrapped again so the literal serializer sees the same array type it
            // was built for.
            result.setResult(new DocumentIdArray(returnValue_));
            SOAPBlockInfo sinfo = new SOAPBlockInfo(ns1_removeDocuments_removeDocumentsResponse_QNAME);
            sinfo.setValue(result);
            sinfo.setSerializer(ns2_myDocumentManagerSEI_removeDocuments_ResponseStruct_LiteralSerializer);
            sstate.getResponse().setBody(sinfo);
        }
        catch (LocalizedException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        SOAPConstants.FAULT_CODE_SERVER,
                        "com.jalnorex.common.exception.LocalizedException",
                        null,
                        _exp);
            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(myDocumentManagerSEI_removeDocuments_Fault_SOAPSerializer);
            sstate.getResponse().setBody(sinfo);
            // The failure flag must be set along with the fault body; the body alone does not mark
            // the response as a fault.
            sstate.getResponse().setFailure(true);
        }
        catch (SOAPFaultException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        _exp.getFaultCode(),
                        _exp.getFaultString(),
                        _exp.getFaultActor(),
                        _exp.getDetail());
            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(new SOAPFaultInfoSerializer(false, (_exp.getDetail() == null)));
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
    }

    /**
     * Handles setDocumentDefaultGroupPermission; the target returns nothing, so the response
     * struct is sent empty, and it is built only after the call so no response exists if the call
     * throws.
     */
    private void invoke_setDocumentDefaultGroupPermission(StreamingHandlerState sstate) throws Exception {
        Object sobject = null;
        Object obj = sstate.getRequest().getBody().getValue();
        DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct inputs;
        if (obj instanceof SOAPDeserializationState) {
            inputs = (DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct) 
                ((SOAPDeserializationState)obj).getInstance();
        } 
        else
            inputs = 
                (DocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct)obj;

        try {
            ((DocumentManagerSEI)getTarget()).setDocumentDefaultGroupPermission(
                inputs.getDocumentId_1(), inputs.getGroupPermission_2());

            DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct result =
                new DocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct();

            SOAPBlockInfo sinfo =
                new SOAPBlockInfo(
                    ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermissionResponse_QNAME);

            sinfo.setValue(result);
            sinfo.setSerializer(
                ns2_myDocumentManagerSEI_setDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer);

            sstate.getResponse().setBody(sinfo);
        }
        catch (LocalizedException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        SOAPConstants.FAULT_CODE_SERVER,
                        "com.jalnorex.common.exception.LocalizedException",
                        null,
                        _exp);

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(
                myDocumentManagerSEI_setDocumentDefaultGroupPermission_Fault_SOAPSerializer);

            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
        catch (SOAPFaultException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        _exp.getFaultCode(),
                        _exp.getFaultString(),
                        _exp.getFaultActor(),
                        _exp.getDetail());

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(new SOAPFaultInfoSerializer(false, (_exp.getDetail() == null)));
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
    }

    /**
     * Handles getUserRoot for the user id carried in the request.
     */
    private void invoke_getUserRoot(StreamingHandlerState sstate) throws Exception {
        Object sobject = null;
        Object obj = sstate.getRequest().getBody().getValue();

        DocumentManagerSEI_getUserRoot_RequestStruct inputs;

        if (obj instanceof SOAPDeserializationState) {
            inputs = (DocumentManagerSEI_getUserRoot_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } 
        else {
            inputs = (DocumentManagerSEI_getUserRoot_RequestStruct)obj;
        }

        try {
            DocumentManagerSEI_getUserRoot_ResponseStruct result = new DocumentManagerSEI_getUserRoot_ResponseStruct();

            result.setResult(((DocumentManagerSEI)getTarget()).getUserRoot(inputs.getUserId_1()));

            SOAPBlockInfo sinfo = new SOAPBlockInfo(ns1_getUserRoot_getUserRootResponse_QNAME);

            sinfo.setValue(result);
            sinfo.setSerializer(ns2_myDocumentManagerSEI_getUserRoot_ResponseStruct_LiteralSerializer);

            sstate.getResponse().setBody(sinfo);
        }
        catch (LocalizedException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        SOAPConstants.FAULT_CODE_SERVER,
                        "com.jalnorex.common.exception.LocalizedException",
                        null,
                        _exp);

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

            sinfo.setValue(fault);
            sinfo.setSerializer(myDocumentManagerSEI_getUserRoot_Fault_SOAPSerializer);

            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
        catch (SOAPFaultException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        _exp.getFaultCode(),
                        _exp.getFaultString(),
                        _exp.getFaultActor(),
                        _exp.getDetail());

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(new SOAPFaultInfoSerializer(false, (_exp.getDetail() == null)));
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
    }

    /**
     * Handles getDocumentDetails; the two boolean flags are passed to the target in request order,
     * so swapping them changes the meaning of the call.
     */
    private void invoke_getDocumentDetails(StreamingHandlerState sstate) throws Exception {
        Object sobject = null;
        Object obj = sstate.getRequest().getBody().getValue();

        DocumentManagerSEI_getDocumentDetails_RequestStruct inputs;

        if (obj instanceof SOAPDeserializationState) {
            inputs = 
                (DocumentManagerSEI_getDocumentDetails_RequestStruct)((SOAPDeserializationState)obj).getInstance();
        } 
        else {
            inputs = (DocumentManagerSEI_getDocumentDetails_RequestStruct)obj;
        }

        try {
            DocumentManagerSEI_getDocumentDetails_ResponseStruct result = new DocumentManagerSEI_getDocumentDetails_ResponseStruct();

            result.setResult(((DocumentManagerSEI)getTarget()).getDocumentDetails(
                inputs.getDocumentId_1(), inputs.isBoolean_2(), inputs.isBoolean_3()));

            SOAPBlockInfo sinfo = 
                new SOAPBlockInfo(ns1_getDocumentDetails_getDocumentDetailsResponse_QNAME);

            sinfo.setValue(result);
            sinfo.setSerializer(
                ns2_myDocumentManagerSEI_getDocumentDetails_ResponseStruct_LiteralSerializer
            );

            sstate.getResponse().setBody(sinfo);
        }
        catch (LocalizedException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        SOAPConstants.FAULT_CODE_SERVER,
                        "com.jalnorex.common.exception.LocalizedException",
                        null,
                        _exp);

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(
                    myDocumentManagerSEI_getDocumentDetails_Fault_SOAPSerializer);

            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
        catch (SOAPFaultException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                        _exp.getFaultCode(),
                        _exp.getFaultString(),
                        _exp.getFaultActor(),
                        _exp.getDetail());

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(new SOAPFaultInfoSerializer(false, (_exp.getDetail() == null)));
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
    }

    /**
     * Handles getDocumentDefaultGroupPermission for a single document id.
     */
    private void invoke_getDocumentDefaultGroupPermission(StreamingHandlerState sstate) throws Exception {
        Object sobject = null;
        Object obj = sstate.getRequest().getBody().getValue();
        DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct inputs;

        if (obj instanceof SOAPDeserializationState) {
            inputs = (DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } 
        else
            inputs = (DocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct)obj;

        try {
            DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct result =
                new DocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct();

            result.setResult(((DocumentManagerSEI)getTarget()).getDocumentDefaultGroupPermission(
                inputs.getDocumentId_1()));

            SOAPBlockInfo sinfo =
                new SOAPBlockInfo(
                    ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermissionResponse_QNAME);

            sinfo.setValue(result);
            sinfo.setSerializer(
                ns2_myDocumentManagerSEI_getDocumentDefaultGroupPermission_ResponseStruct_LiteralSerializer);

            sstate.getResponse().setBody(sinfo);
        }
        catch (LocalizedException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                    SOAPConstants.FAULT_CODE_SERVER,
                    "com.jalnorex.common.exception.LocalizedException",
                    null,
                    _exp);

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);

            sinfo.setValue(fault);
            sinfo.setSerializer(
                myDocumentManagerSEI_getDocumentDefaultGroupPermission_Fault_SOAPSerializer);

            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
        catch (SOAPFaultException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                    _exp.getFaultCode(),
                    _exp.getFaultString(),
                    _exp.getFaultActor(),
                    _exp.getDetail());

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(new SOAPFaultInfoSerializer(false, (_exp.getDetail() == null)));
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
    }

    /**
     * Handles getPathSeparator; the request struct is unwrapped but carries no arguments used by
     * the call.
     */
    private void invoke_getPathSeparator(StreamingHandlerState sstate) throws Exception {
        Object sobject = null;
        Object obj = sstate.getRequest().getBody().getValue();
        DocumentManagerSEI_getPathSeparator_RequestStruct inputs;
        if (obj instanceof SOAPDeserializationState) {
            inputs = (DocumentManagerSEI_getPathSeparator_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } 
        else
            inputs = (DocumentManagerSEI_getPathSeparator_RequestStruct)obj;

        // Only SOAPFaultException is caught here, so any other exception from the target leaves
        // this method and no fault body is written by it.
        try {
            DocumentManagerSEI_getPathSeparator_ResponseStruct result = 
                new DocumentManagerSEI_getPathSeparator_ResponseStruct();

            result.setResult(((DocumentManagerSEI)getTarget()).getPathSeparator());

            SOAPBlockInfo sinfo =
                new SOAPBlockInfo(ns1_getPathSeparator_getPathSeparatorResponse_QNAME);

            sinfo.setValue(result);
            sinfo.setSerializer(
                ns2_myDocumentManagerSEI_getPathSeparator_ResponseStruct_LiteralSerializer);
            sstate.getResponse().setBody(sinfo);
        }
        catch (SOAPFaultException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                    _exp.getFaultCode(),
                    _exp.getFaultString(),
                    _exp.getFaultActor(),
                    _exp.getDetail());

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(new SOAPFaultInfoSerializer(false, (_exp.getDetail() == null)));
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
    }

    /**
     * Handles getRoot; as with getPathSeparator, the request struct carries no arguments, and only
     * the target's result is written back.
     */
    private void invoke_getRoot(StreamingHandlerState sstate) throws Exception {
        Object sobject = null;
        Object obj = sstate.getRequest().getBody().getValue();
        DocumentManagerSEI_getRoot_RequestStruct inputs;

        if (obj instanceof SOAPDeserializationState) {
            inputs = (DocumentManagerSEI_getRoot_RequestStruct) ((SOAPDeserializationState)obj).getInstance();
        } 
        else
            inputs = (DocumentManagerSEI_getRoot_RequestStruct)obj;

        try {
            DocumentManagerSEI_getRoot_ResponseStruct result = 
                new DocumentManagerSEI_getRoot_ResponseStruct();

            result.setResult(((DocumentManagerSEI)getTarget()).getRoot());

            SOAPBlockInfo sinfo = new SOAPBlockInfo(ns1_getRoot_getRootResponse_QNAME);
            sinfo.setValue(result);
            sinfo.setSerializer(
                ns2_myDocumentManagerSEI_getRoot_ResponseStruct_LiteralSerializer);
            sstate.getResponse().setBody(sinfo);
        }
        catch (LocalizedException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                    SOAPConstants.FAULT_CODE_SERVER,
                    "com.jalnorex.common.exception.LocalizedException",
                    null,
                    _exp);

            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(myDocumentManagerSEI_getRoot_Fault_SOAPSerializer);
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
        catch (SOAPFaultException _exp) {
            SOAPFaultInfo fault = 
                new SOAPFaultInfo(
                    _exp.getFaultCode(),
                    _exp.getFaultString(),
                    _exp.getFaultActor(),
                    _exp.getDetail());
            SOAPBlockInfo sinfo = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
            sinfo.setValue(fault);
            sinfo.setSerializer(new SOAPFaultInfoSerializer(false, (_exp.getDetail() == null)));
            sstate.getResponse().setBody(sinfo);
            sstate.getResponse().setFailure(true);
        }
    }
}
