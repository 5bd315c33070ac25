package com.jalnorex.prospect.api.browser;

import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.server.StreamingHandlerState;
import com.sun.xml.rpc.server.TieBase;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.streaming.XMLReader;

public class DocumentManagerSEI_Tie extends TieBase implements com.sun.xml.rpc.encoding.SerializerConstants {
    
    private void deserialize_getFolderContents(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getFolderContents_getFolderContents_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getFolderContents_getFolderContents_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_getDocumentOwner(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getDocumentOwner_getDocumentOwner_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getDocumentOwner_getDocumentOwner_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_getPublicRoot(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getPublicRoot_getPublicRoot_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getPublicRoot_getPublicRoot_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_remove(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer.deserialize(
	        ns1_remove_remove_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_remove_remove_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_getRoot(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getRoot_getRoot_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getRoot_getRoot_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_getDocumentUploadForm(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_updateDocument(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer.deserialize(
	        ns1_updateDocument_updateDocument_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_updateDocument_updateDocument_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_getDocumentProperties(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getDocumentProperties_getDocumentProperties_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getDocumentProperties_getDocumentProperties_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_setDocumentGroupPermission(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer.deserialize(
	        ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_updateFolder(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer.deserialize(
	        ns1_updateFolder_updateFolder_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_updateFolder_updateFolder_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_setDocumentOwner(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer.deserialize(
	        ns1_setDocumentOwner_setDocumentOwner_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_setDocumentOwner_setDocumentOwner_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_removeDocuments(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer.deserialize(
	        ns1_removeDocuments_removeDocuments_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_removeDocuments_removeDocuments_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_getFolderDetails(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getFolderDetails_getFolderDetails_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getFolderDetails_getFolderDetails_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_getDocumentDownloadForm(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_removeDocumentGroupPermission(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer.deserialize(
	        ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_removeDocumentProperty(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer.deserialize(
	        ns1_removeDocumentProperty_removeDocumentProperty_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_removeDocumentProperty_removeDocumentProperty_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_getPrivateRoot(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getPrivateRoot_getPrivateRoot_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getPrivateRoot_getPrivateRoot_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_createFolder(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_createFolder_RequestStruct_LiteralSerializer.deserialize(
	        ns1_createFolder_createFolder_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_createFolder_createFolder_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_getDocumentUserAccessControlList(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getDocumentUserAccessControlList_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_getPathSeparator(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getPathSeparator_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getPathSeparator_getPathSeparator_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getPathSeparator_getPathSeparator_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_getDocumentGroupAccessControlList(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getDocumentGroupAccessControlList_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_setDocumentUserPermission(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_setDocumentUserPermission_RequestStruct_LiteralSerializer.deserialize(
	        ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_setDocumentDefaultGroupPermission(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_setDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer.deserialize(
	        ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_getDocumentDefaultGroupPermission(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_getDocumentDefaultGroupPermission_RequestStruct_LiteralSerializer.deserialize(
	        ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_removeDocumentUserPermission(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_removeDocumentUserPermission_RequestStruct_LiteralSerializer.deserialize(
	        ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_findDocuments(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_findDocuments_RequestStruct_LiteralSerializer.deserialize(
	        ns1_findDocuments_findDocuments_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_findDocuments_findDocuments_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_move(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_move_RequestStruct_LiteralSerializer.deserialize(
	        ns1_move_move_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_move_move_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private void deserialize_setDocumentProperty(XMLReader xmlReader,
	SOAPDeserializationContext deserializationContext,
	StreamingHandlerState state) throws Exception {
	Object param = 
	    (Object)ns3_myDocumentManagerSEI_setDocumentProperty_RequestStruct_LiteralSerializer.deserialize(
	        ns1_setDocumentProperty_setDocumentProperty_QNAME, 
	        xmlReader, 
	        deserializationContext);
	SOAPBlockInfo blockInfo = 
	    new SOAPBlockInfo(ns1_setDocumentProperty_setDocumentProperty_QNAME);
	blockInfo.setValue(param);
	state.getRequest().setBody(blockInfo);
    }
    
    private static final javax.xml.namespace.QName ns1_getFolderContents_getFolderContents_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "getFolderContents");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getFolderContents_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_getDocumentOwner_getDocumentOwner_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "getDocumentOwner");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getDocumentOwner_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_getPublicRoot_getPublicRoot_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "getPublicRoot");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getPublicRoot_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_remove_remove_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "remove");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_remove_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_getRoot_getRoot_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "getRoot");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getRoot_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "getDocumentUploadForm");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getDocumentUploadForm_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_updateDocument_updateDocument_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "updateDocument");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_updateDocument_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_getDocumentProperties_getDocumentProperties_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "getDocumentProperties");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getDocumentProperties_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "setDocumentGroupPermission");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_setDocumentGroupPermission_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_updateFolder_updateFolder_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "updateFolder");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_setDocumentOwner_setDocumentOwner_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "setDocumentOwner");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_setDocumentOwner_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_removeDocuments_removeDocuments_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "removeDocuments");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_removeDocuments_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_getFolderDetails_getFolderDetails_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "getFolderDetails");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getFolderDetails_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "getDocumentDownloadForm");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getDocumentDownloadForm_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "removeDocumentGroupPermission");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer; 
    
    private static final javax.xml.namespace.QName ns1_removeDocumentProperty_removeDocumentProperty_QNAME = new javax.xml.namespace.QName("http://soap.vendor.example/ndk/api/browser", "removeDocumentProperty");
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentProperty_RequestStruct_LiteralSerializer; 
    
    private com.sun.xml.rpc.encoding.CombinedSerializer ns3_myDocumentManagerSEI_getPrivateRoot_RequestStruct_LiteralSerializer; 
}
