package com.jalnorex.prospect.api.browser;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.server.StreamingHandlerState;
import com.sun.xml.rpc.server.TieBase;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.streaming.SOAPProtocolViolationException;
import com.sun.xml.rpc.streaming.XMLReader;
import com.jalnorex.prospect.api.browser._arrays.com.jalnorex.prospect.api.document.DocumentIdArray;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentProperty;
import com.jalnorex.prospect.api.document.DocumentSearchCriteria;
import com.jalnorex.prospect.api.document.Folder;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.api.security.UserPermission;

import java.lang.reflect.Method;

import javax.xml.namespace.QName;

/**
 * Server-side tie for DocumentManagerSEI. It maps the first SOAP body element of each request to
 * an opcode from 0 to 29, then dispatches on that opcode. The opcode numbering must stay the same
 * in processingHook, getOpcodeForFirstBodyElementName, internalGetMethodForOpcode and the size of
 * methodMap. If one is renumbered and the others are not, requests reach the wrong operation or
 * fail.
 */
public class DocumentManagerSEI_Tie
	extends TieBase
	implements SerializerConstants {

	/**
	 * Every operation element shares one namespace, and its local name equals the operation name.
	 * A request element whose namespace differs, even with a matching local name, matches none of
	 * these constants.
	 */
	private static final QName ns1_getDocumentOwner_getDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");
	private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");
	private static final QName ns1_getPrivateRoot_getPrivateRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRoot");
	private static final QName ns1_move_move_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "move");
	private static final QName ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentUserPermission");
	private static final QName ns1_remove_remove_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "remove");
	private static final QName ns1_getFolderDetails_getFolderDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");
	private static final QName ns1_createFolder_createFolder_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");
	private static final QName ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");
	private static final QName ns1_getFolderContents_getFolderContents_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContents");
	private static final QName ns1_updateDocument_updateDocument_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");
	private static final QName ns1_setDocumentOwner_setDocumentOwner_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwner");
	private static final QName ns1_getPublicRoot_getPublicRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");
	private static final QName ns1_getDocumentProperties_getDocumentProperties_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");
	private static final QName ns1_removeDocuments_removeDocuments_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocuments");
	private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermission");
	private static final QName ns1_getUserRoot_getUserRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");
	private static final QName ns1_getDocumentDetails_getDocumentDetails_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");
	private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermission");
	private static final QName ns1_getPathSeparator_getPathSeparator_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");
	private static final QName ns1_getRoot_getRoot_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getRoot");
	private static final QName ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");
	private static final QName ns1_setDocumentProperty_setDocumentProperty_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentProperty");
	private static final QName ns1_findDocuments_findDocuments_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "findDocuments");
	private static final QName ns1_updateFolder_updateFolder_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");
	/**
	 * Literal serializer for the updateFolder request wrapper. deserialize_updateFolder
	 * dereferences it directly, so it must be assigned before any updateFolder request is read.
	 */
	private CombinedSerializer ns3_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer;
	private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME = new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");
	/**
	 * Literal serializer for the removeDocumentGroupPermission request wrapper. Like the
	 * updateFolder serializer, it must be set before its deserialize method runs.
	 */
	private CombinedSerializer ns3_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer;

	/**
	 * Reads the updateFolder request element and stores it as the request body. The block is keyed
	 * by the same QName the serializer was asked to read. The body is set only after
	 * deserialization succeeds. If reading throws, the request body is left untouched and the
	 * exception propagates.
	 */
	private void deserialize_updateFolder(XMLReader r,
		SOAPDeserializationContext context,
		StreamingHandlerState state)
		throws
		Exception {
		Object part = ns3_myDocumentManagerSEI_updateFolder_RequestStruct_LiteralSerializer.deserialize(ns1_updateFolder_updateFolder_QNAME, r, context);
		SOAPBlockInfo binfo = new SOAPBlockInfo(ns1_updateFolder_updateFolder_QNAME);
		binfo.setValue(part);
		state.getRequest().setBody(binfo);
	}

	/**
	 * Same pattern as deserialize_updateFolder, for removeDocumentGroupPermission. The body is
	 * replaced only after the wrapper has been fully read.
	 */
	private void deserialize_removeDocumentGroupPermission(XMLReader r,
		SOAPDeserializationContext context,
		StreamingHandlerState state)
		throws
		Exception {
		Object part = ns3_myDocumentManagerSEI_removeDocumentGroupPermission_RequestStruct_LiteralSerializer.deserialize(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME, r, context);
		SOAPBlockInfo binfo = new SOAPBlockInfo(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME);
		binfo.setValue(part);
		state.getRequest().setBody(binfo);
	}

	/**
	 * Routes a request to its invoke_ method using the opcode already set on the request. Each
	 * case number must match the value returned for that operation's QName in
	 * getOpcodeForFirstBodyElementName.
	 */
	protected void processingHook(StreamingHandlerState state) throws Exception {
		switch (state.getRequest().getOperationCode()) {
			case 0: //DocumentManagerSEI.getDocumentOwner
				invoke_getDocumentOwner(state);
				break;
			case 1: //DocumentManagerSEI.getDocumentUserAccessControlList
				invoke_getDocumentUserAccessControlList(state);
				break;
			case 2: //DocumentManagerSEI.getPrivateRoot
				invoke_getPrivateRoot(state);
				break;
			case 3: //DocumentManagerSEI.move
				invoke_move(state);
				break;
			case 4: //DocumentManagerSEI.removeDocumentUserPermission
				invoke_removeDocumentUserPermission(state);
				break;
			case 5: //DocumentManagerSEI.remove
				invoke_remove(state);
				break;
			case 6: //DocumentManagerSEI.getFolderDetails
				invoke_getFolderDetails(state);
				break;
			case 7: //DocumentManagerSEI.createFolder
				invoke_createFolder(state);
				break;
			case 8: //DocumentManagerSEI.setDocumentUserPermission
				invoke_setDocumentUserPermission(state);
				break;
			case 9: //DocumentManagerSEI.getFolderContents
				invoke_getFolderContents(state);
				break;
			case 10: //DocumentManagerSEI.updateDocument
				invoke_updateDocument(state);
				break;
			case 11: //DocumentManagerSEI.setDocumentOwner
				invoke_setDocumentOwner(state);
				break;
			case 12: //DocumentManagerSEI.getPublicRoot
				invoke_getPublicRoot(state);
				break;
			case 13: //DocumentManagerSEI.getDocumentProperties
				invoke_getDocumentProperties(state);
				break;
			case 14: //DocumentManagerSEI.removeDocuments
				invoke_removeDocuments(state);
				break;
			case 15: //DocumentManagerSEI.setDocumentDefaultGroupPermission
				invoke_setDocumentDefaultGroupPermission(state);
				break;
			case 16: //DocumentManagerSEI.getUserRoot
				invoke_getUserRoot(state);
				break;
			case 17: //DocumentManagerSEI.getDocumentDetails
				invoke_getDocumentDetails(state);
				break;
			case 18: //DocumentManagerSEI.getDocumentDefaultGroupPermission
				invoke_getDocumentDefaultGroupPermission(state);
				break;
			case 19: //DocumentManagerSEI.getPathSeparator
				invoke_getPathSeparator(state);
				break;
			case 20: //DocumentManagerSEI.getRoot
				invoke_getRoot(state);
				break;
			case 21: //DocumentManagerSEI.getDocumentUploadForm
				invoke_getDocumentUploadForm(state);
				break;
			case 22: //DocumentManagerSEI.setDocumentProperty
				invoke_setDocumentProperty(state);
				break;
			case 23: //DocumentManagerSEI.findDocuments
				invoke_findDocuments(state);
				break;
			case 24: //DocumentManagerSEI.getDocumentGroupAccessControlList
				invoke_getDocumentGroupAccessControlList(state);
				break;
			case 25: //DocumentManagerSEI.setDocumentGroupPermission
				invoke_setDocumentGroupPermission(state);
				break;
			case 26: //DocumentManagerSEI.getDocumentDownloadForm
				invoke_getDocumentDownloadForm(state);
				break;
			case 27: //DocumentManagerSEI.removeDocumentProperty
				invoke_removeDocumentProperty(state);
				break;
			case 28: //DocumentManagerSEI.updateFolder
				invoke_updateFolder(state);
				break;
			case 29: //DocumentManagerSEI.removeDocumentGroupPermission
				invoke_removeDocumentGroupPermission(state);
				break;
			// Any opcode outside 0 to 29 becomes a protocol violation. The offending opcode is
			// passed along as decimal text, so -1 is reported as "-1".
			default:
				throw new SOAPProtocolViolationException("soap.operation.unrecognized", Integer.toString(state.getRequest().getOperationCode()));

		}
	}

	/**
	 * Returning null here means the tie declares no default encoding style for response envelopes.
	 */
	protected String getDefaultEnvelopeEncodingStyle() {
		return null;
	}

	/**
	 * Returns an empty string rather than null, so callers get a non-null value, unlike
	 * getDefaultEnvelopeEncodingStyle.
	 */
	public String getImplicitEnvelopeEncodingStyle() {
		return "";
	}

	/**
	 * A null name yields -1, which getMethodForOpcode treats as out of range and processingHook
	 * rejects. Names not listed here are passed to the superclass, so any opcode it defines is
	 * resolved there. Comparison uses QName.equals, which checks namespace URI and local part but
	 * not prefix.
	 */
	public int getOpcodeForFirstBodyElementName(QName name) {
		if (name == null)
			return -1;
		if (name.equals(ns1_getDocumentOwner_getDocumentOwner_QNAME))
			return 0;
		if (name.equals(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME))
			return 1;
		if (name.equals(ns1_getPrivateRoot_getPrivateRoot_QNAME))
			return 2;
		if (name.equals(ns1_move_move_QNAME))
			return 3;
		if (name.equals(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME))
			return 4;
		if (name.equals(ns1_remove_remove_QNAME))
			return 5;
		if (name.equals(ns1_getFolderDetails_getFolderDetails_QNAME))
			return 6;
		if (name.equals(ns1_createFolder_createFolder_QNAME))
			return 7;
		if (name.equals(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME))
			return 8;
		if (name.equals(ns1_getFolderContents_getFolderContents_QNAME))
			return 9;
		if (name.equals(ns1_updateDocument_updateDocument_QNAME))
			return 10;
		if (name.equals(ns1_setDocumentOwner_setDocumentOwner_QNAME))
			return 11;
		if (name.equals(ns1_getPublicRoot_getPublicRoot_QNAME))
			return 12;
		if (name.equals(ns1_getDocumentProperties_getDocumentProperties_QNAME))
			return 13;
		if (name.equals(ns1_removeDocuments_removeDocuments_QNAME))
			return 14;
		if (name.equals(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME))
			return 15;
		if (name.equals(ns1_getUserRoot_getUserRoot_QNAME))
			return 16;
		if (name.equals(ns1_getDocumentDetails_getDocumentDetails_QNAME))
			return 17;
		if (name.equals(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME))
			return 18;
		if (name.equals(ns1_getPathSeparator_getPathSeparator_QNAME))
			return 19;
		if (name.equals(ns1_getRoot_getRoot_QNAME))
			return 20;
		if (name.equals(ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME))
			return 21;
		if (name.equals(ns1_setDocumentProperty_setDocumentProperty_QNAME))
			return 22;
		if (name.equals(ns1_findDocuments_findDocuments_QNAME))
			return 23;
		if (name.equals(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME))
			return 24;
		if (name.equals(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME))
			return 25;
		if (name.equals(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME))
			return 26;
		if (name.equals(ns1_removeDocumentProperty_removeDocumentProperty_QNAME))
			return 27;
		if (name.equals(ns1_updateFolder_updateFolder_QNAME))
			return 28;
		if (name.equals(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME))
			return 29;
		return super.getOpcodeForFirstBodyElementName(name);
	}

	/**
	 * Resolves the interface method for an opcode by exact parameter types. Boolean.TYPE stands
	 * for primitive boolean, so getMethod matches only signatures declared with boolean, not
	 * Boolean. If a parameter type or name here drifts from DocumentManagerSEI, getMethod throws
	 * NoSuchMethodException. Opcodes with no case return null.
	 */
	private Method internalGetMethodForOpcode(int opcode) throws ClassNotFoundException, NoSuchMethodException {
		Method meth = null;
		switch (opcode) {
			case 0: //DocumentManagerSEI.getDocumentOwner
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentOwner", args);
				break;
				}
			case 1: //DocumentManagerSEI.getDocumentUserAccessControlList
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentUserAccessControlList", args);
				break;
				}
			case 2: //DocumentManagerSEI.getPrivateRoot
				{
				Class[] args = {
				};
				meth = DocumentManagerSEI.class.getMethod("getPrivateRoot", args);
				break;
				}
			case 3: //DocumentManagerSEI.move
				{
				Class[] args = {
					DocumentId.class, 
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("move", args);
				break;
				}
			case 4: //DocumentManagerSEI.removeDocumentUserPermission
				{
				Class[] args = {
					DocumentId.class, 
					UserId.class				};
				meth = DocumentManagerSEI.class.getMethod("removeDocumentUserPermission", args);
				break;
				}
			case 5: //DocumentManagerSEI.remove
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("remove", args);
				break;
				}
			// The two flag parameters are primitive booleans. Changing them to the wrapper type in
			// the interface breaks this lookup.
			case 6: //DocumentManagerSEI.getFolderDetails
				{
				Class[] args = {
					DocumentId.class, 
					Boolean.TYPE, 
					Boolean.TYPE				};
				meth = DocumentManagerSEI.class.getMethod("getFolderDetails", args);
				break;
				}
			case 7: //DocumentManagerSEI.createFolder
				{
				Class[] args = {
					Folder.class				};
				meth = DocumentManagerSEI.class.getMethod("createFolder", args);
				break;
				}
			case 8: //DocumentManagerSEI.setDocumentUserPermission
				{
				Class[] args = {
					DocumentId.class, 
					UserPermission.class				};
				meth = DocumentManagerSEI.class.getMethod("setDocumentUserPermission", args);
				break;
				}
			case 9: //DocumentManagerSEI.getFolderContents
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("getFolderContents", args);
				break;
				}
			case 10: //DocumentManagerSEI.updateDocument
				{
				Class[] args = {
					Document.class, 
					Boolean.TYPE, 
					Boolean.TYPE				};
				meth = DocumentManagerSEI.class.getMethod("updateDocument", args);
				break;
				}
			case 11: //DocumentManagerSEI.setDocumentOwner
				{
				Class[] args = {
					DocumentId.class, 
					UserId.class				};
				meth = DocumentManagerSEI.class.getMethod("setDocumentOwner", args);
				break;
				}
			case 12: //DocumentManagerSEI.getPublicRoot
				{
				Class[] args = {
				};
				meth = DocumentManagerSEI.class.getMethod("getPublicRoot", args);
				break;
				}
			case 13: //DocumentManagerSEI.getDocumentProperties
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentProperties", args);
				break;
				}
			case 14: //DocumentManagerSEI.removeDocuments
				{
				Class[] args = {
					DocumentIdArray.class				};
				meth = DocumentManagerSEI.class.getMethod("removeDocuments", args);
				break;
				}
			case 15: //DocumentManagerSEI.setDocumentDefaultGroupPermission
				{
				Class[] args = {
					DocumentId.class, 
					GroupPermission.class				};
				meth = DocumentManagerSEI.class.getMethod("setDocumentDefaultGroupPermission", args);
				break;
				}
			case 16: //DocumentManagerSEI.getUserRoot
				{
				Class[] args = {
					UserId.class				};
				meth = DocumentManagerSEI.class.getMethod("getUserRoot", args);
				break;
				}
			case 17: //DocumentManagerSEI.getDocumentDetails
				{
				Class[] args = {
					DocumentId.class, 
					Boolean.TYPE, 
					Boolean.TYPE				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentDetails", args);
				break;
				}
			case 18: //DocumentManagerSEI.getDocumentDefaultGroupPermission
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentDefaultGroupPermission", args);
				break;
				}
			case 19: //DocumentManagerSEI.getPathSeparator
				{
				Class[] args = {
				};
				meth = DocumentManagerSEI.class.getMethod("getPathSeparator", args);
				break;
				}
			case 20: //DocumentManagerSEI.getRoot
				{
				Class[] args = {
				};
				meth = DocumentManagerSEI.class.getMethod("getRoot", args);
				break;
				}
			case 21: //DocumentManagerSEI.getDocumentUploadForm
				{
				Class[] args = {
				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentUploadForm", args);
				break;
				}
			case 22: //DocumentManagerSEI.setDocumentProperty
				{
				Class[] args = {
					DocumentId.class, 
					DocumentProperty.class				};
				meth = DocumentManagerSEI.class.getMethod("setDocumentProperty", args);
				break;
				}
			// findDocuments takes five parameters, and their order here must match the interface
			// exactly. For example, swapping DocumentId with one of the booleans would fail the
			// lookup.
			case 23: //DocumentManagerSEI.findDocuments
				{
				Class[] args = {
					DocumentSearchCriteria.class, 
					DocumentId.class, 
					Boolean.TYPE, 
					Boolean.TYPE, 
					Boolean.TYPE				};
				meth = DocumentManagerSEI.class.getMethod("findDocuments", args);
				break;
				}
			case 24: //DocumentManagerSEI.getDocumentGroupAccessControlList
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentGroupAccessControlList", args);
				break;
				}
			case 25: //DocumentManagerSEI.setDocumentGroupPermission
				{
				Class[] args = {
					DocumentId.class, 
					GroupPermission.class				};
				meth = DocumentManagerSEI.class.getMethod("setDocumentGroupPermission", args);
				break;
				}
			case 26: //DocumentManagerSEI.getDocumentDownloadForm
				{
				Class[] args = {
					DocumentId.class				};
				meth = DocumentManagerSEI.class.getMethod("getDocumentDownloadForm", args);
				break;
				}
			// The property to remove is identified by a plain String name, not a DocumentProperty
			// object.
			case 27: //DocumentManagerSEI.removeDocumentProperty
				{
				Class[] args = {
					DocumentId.class, 
					String.class				};
				meth = DocumentManagerSEI.class.getMethod("removeDocumentProperty", args);
				break;
				}
			case 28: //DocumentManagerSEI.updateFolder
				{
				Class[] args = {
					Folder.class, 
					Boolean.TYPE, 
					Boolean.TYPE				};
				meth = DocumentManagerSEI.class.getMethod("updateFolder", args);
				break;
				}
			case 29: //DocumentManagerSEI.removeDocumentGroupPermission
				{
				Class[] args = {
					DocumentId.class, 
					GroupId.class				};
				meth = DocumentManagerSEI.class.getMethod("removeDocumentGroupPermission", args);
				break;
				}
		}
		return meth;
	}

	/**
	 * Lazily filled cache of resolved methods, indexed by opcode. Its length of 30 must equal the
	 * number of opcodes, 0 to 29, checked in getMethodForOpcode.
	 */
	private Method[] methodMap = new Method[30];

	/**
	 * Returns null for opcodes outside 0 to 29 instead of indexing out of bounds. For example, -1
	 * and 30 both give null. A successful lookup is cached, so reflection runs only once per
	 * opcode. A null result is not distinguishable from "not yet resolved", so it is looked up
	 * again on every call. Lookup exceptions propagate, and nothing is cached for that opcode.
	 */
	public Method getMethodForOpcode(int opcode) throws ClassNotFoundException, NoSuchMethodException {
		if (opcode <= -1)
			return null;
		if (opcode >= 30)
			return null;
		if (methodMap[opcode] == null) {
			methodMap[opcode] = internalGetMethodForOpcode(opcode);
		}
		return methodMap[opcode];
	}

	/**
	 * Returns a field that is not declared in this class, so it must be provided by the superclass
	 * or an interface.
	 */
	protected String[] getNamespaceDeclarations() {
		return myNamespace_declarations;
	}

	/**
	 * This tie understands no SOAP headers. The same zero-length array instance is returned on
	 * every call.
	 */
	private static final QName[] understoodHeaderNames = new QName[0];
	public QName[] getUnderstoodHeaders() {
	  return understoodHeaderNames;
	}

}
