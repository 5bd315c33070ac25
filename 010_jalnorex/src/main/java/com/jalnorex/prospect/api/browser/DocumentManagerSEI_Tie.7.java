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
 * Server-side tie for DocumentManagerSEI. Maps incoming SOAP operations to
 * their handler methods, resolves operation names to opcodes, and looks up
 * the reflective method for each opcode.
 */
public class DocumentManagerSEI_Tie extends TieBase implements SerializerConstants {
	private static final QName ns1_getDocumentDetails_getDocumentDetails_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDetails");

	private static final QName ns1_getFolderContents_getFolderContents_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderContents");

	private static final QName ns1_getDocumentOwner_getDocumentOwner_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentOwner");

	private static final QName ns1_getPublicRoot_getPublicRoot_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getPublicRoot");

	private static final QName ns1_remove_remove_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "remove");

	private static final QName ns1_getRoot_getRoot_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getRoot");

	private static final QName ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUploadForm");

	private static final QName ns1_updateDocument_updateDocument_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "updateDocument");

	private static final QName ns1_getDocumentProperties_getDocumentProperties_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentProperties");

	private static final QName ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentGroupPermission");

	private static final QName ns1_updateFolder_updateFolder_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "updateFolder");

	private static final QName ns1_setDocumentOwner_setDocumentOwner_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentOwner");

	private static final QName ns1_removeDocuments_removeDocuments_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocuments");

	private static final QName ns1_getFolderDetails_getFolderDetails_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getFolderDetails");

	private static final QName ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDownloadForm");

	private static final QName ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentGroupPermission");

	private static final QName ns1_removeDocumentProperty_removeDocumentProperty_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "removeDocumentProperty");

	private static final QName ns1_getPrivateRoot_getPrivateRoot_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getPrivateRoot");

	private static final QName ns1_createFolder_createFolder_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "createFolder");

	private static final QName ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentUserAccessControlList");

	private static final QName ns1_getPathSeparator_getPathSeparator_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getPathSeparator");

	private static final QName ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentGroupAccessControlList");

	private static final QName ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentUserPermission");

	private static final QName ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "setDocumentDefaultGroupPermission");

	private static final QName ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getDocumentDefaultGroupPermission");

	private static final QName ns1_move_move_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "move");

	private static final QName ns1_getUserRoot_getUserRoot_QNAME =
		new QName("http://soap.jalnorex.com/ndk/api/browser", "getUserRoot");

	private CombinedSerializer ns3_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer;

	private void deserialize_getUserRoot(XMLReader reader,
		SOAPDeserializationContext context, StreamingHandlerState state)
		throws Exception {
		Object obj =
			ns3_myDocumentManagerSEI_getUserRoot_RequestStruct_LiteralSerializer.deserialize(ns1_getUserRoot_getUserRoot_QNAME,
				reader, context);
		SOAPBlockInfo blockInfo = new SOAPBlockInfo(ns1_getUserRoot_getUserRoot_QNAME);
		blockInfo.setValue(obj);
		state.getRequest().setBody(blockInfo);
	}

	/**
	 * Called to identify which operation this is and invoke it.
	 */
	protected void processingHook(StreamingHandlerState state) throws Exception {
		switch (state.getRequest().getOperationCode()) {
			case 0 :
				invoke_getDocumentDetails(state);
				break;

			case 1 :
				invoke_getFolderContents(state);
				break;

			case 2 :
				invoke_getDocumentOwner(state);
				break;

			case 3 :
				invoke_getPublicRoot(state);
				break;

			case 4 :
				invoke_remove(state);
				break;

			case 5 :
				invoke_getRoot(state);
				break;

			case 6 :
				invoke_getDocumentUploadForm(state);
				break;

			case 7 :
				invoke_updateDocument(state);
				break;

			case 8 :
				invoke_getDocumentProperties(state);
				break;

			case 9 :
				invoke_setDocumentGroupPermission(state);
				break;

			case 10 :
				invoke_updateFolder(state);
				break;

			case 11 :
				invoke_setDocumentOwner(state);
				break;

			case 12 :
				invoke_removeDocuments(state);
				break;

			case 13 :
				invoke_getFolderDetails(state);
				break;

			case 14 :
				invoke_getDocumentDownloadForm(state);
				break;

			case 15 :
				invoke_removeDocumentGroupPermission(state);
				break;

			case 16 :
				invoke_removeDocumentProperty(state);
				break;

			case 17 :
				invoke_getPrivateRoot(state);
				break;

			case 18 :
				invoke_createFolder(state);
				break;

			case 19 :
				invoke_getDocumentUserAccessControlList(state);
				break;

			case 20 :
				invoke_getPathSeparator(state);
				break;

			case 21 :
				invoke_getDocumentGroupAccessControlList(state);
				break;

			case 22 :
				invoke_setDocumentUserPermission(state);
				break;

			case 23 :
				invoke_setDocumentDefaultGroupPermission(state);
				break;

			case 24 :
				invoke_getDocumentDefaultGroupPermission(state);
				break;

			case 25 :
				invoke_removeDocumentUserPermission(state);
				break;

			case 26 :
				invoke_findDocuments(state);
				break;

			case 27 :
				invoke_move(state);
				break;

			case 28 :
				invoke_setDocumentProperty(state);
				break;

			case 29 :
				invoke_getUserRoot(state);
				break;

			default :
				throw new SOAPProtocolViolationException("soap.operation.unrecognized",
					Integer.toString(state.getRequest().getOperationCode()));
		}
		
	}

	/**
	 * Returns the default encoding style of the envelope.
	 * Null means no default encoding style.
	 */
	protected String getDefaultEnvelopeEncodingStyle() {
		return null;
	}

	/**
	 * Returns the implicit encoding style of the envelope.
	 */
	public String getImplicitEnvelopeEncodingStyle() {
		return "";
	}
	
	/**
	 * Returns the operation code for the first element name in the body.
	 * This is used to dispatch to the right method.
	 * Returns -1 for a null name; unknown names are passed to the superclass.
	 */
	public int getOpcodeForFirstBodyElementName(QName bodyFirstElementName) {
		if (bodyFirstElementName == null) {
			return -1;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentDetails_getDocumentDetails_QNAME)) {
			return 0;
		}

		if (bodyFirstElementName.equals(ns1_getFolderContents_getFolderContents_QNAME)) {
			return 1;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentOwner_getDocumentOwner_QNAME)) {
			return 2;
		}

		if (bodyFirstElementName.equals(ns1_getPublicRoot_getPublicRoot_QNAME)) {
			return 3;
		}

		if (bodyFirstElementName.equals(ns1_remove_remove_QNAME)) {
			return 4;
		}

		if (bodyFirstElementName.equals(ns1_getRoot_getRoot_QNAME)) {
			return 5;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentUploadForm_getDocumentUploadForm_QNAME)) {
			return 6;
		}

		if (bodyFirstElementName.equals(ns1_updateDocument_updateDocument_QNAME)) {
			return 7;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentProperties_getDocumentProperties_QNAME)) {
			return 8;
		}

		if (bodyFirstElementName.equals(ns1_setDocumentGroupPermission_setDocumentGroupPermission_QNAME)) {
			return 9;
		}

		if (bodyFirstElementName.equals(ns1_updateFolder_updateFolder_QNAME)) {
			return 10;
		}

		if (bodyFirstElementName.equals(ns1_setDocumentOwner_setDocumentOwner_QNAME)) {
			return 11;
		}

		if (bodyFirstElementName.equals(ns1_removeDocuments_removeDocuments_QNAME)) {
			return 12;
		}

		if (bodyFirstElementName.equals(ns1_getFolderDetails_getFolderDetails_QNAME)) {
			return 13;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentDownloadForm_getDocumentDownloadForm_QNAME)) {
			return 14;
		}

		if (bodyFirstElementName.equals(ns1_removeDocumentGroupPermission_removeDocumentGroupPermission_QNAME)) {
			return 15;
		}

		if (bodyFirstElementName.equals(ns1_removeDocumentProperty_removeDocumentProperty_QNAME)) {
			return 16;
		}

		if (bodyFirstElementName.equals(ns1_getPrivateRoot_getPrivateRoot_QNAME)) {
			return 17;
		}

		if (bodyFirstElementName.equals(ns1_createFolder_createFolder_QNAME)) {
			return 18;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentUserAccessControlList_getDocumentUserAccessControlList_QNAME)) {
			return 19;
		}

		if (bodyFirstElementName.equals(ns1_getPathSeparator_getPathSeparator_QNAME)) {
			return 20;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentGroupAccessControlList_getDocumentGroupAccessControlList_QNAME)) {
			return 21;
		}

		if (bodyFirstElementName.equals(ns1_setDocumentUserPermission_setDocumentUserPermission_QNAME)) {
			return 22;
		}

		if (bodyFirstElementName.equals(ns1_setDocumentDefaultGroupPermission_setDocumentDefaultGroupPermission_QNAME)) {
			return 23;
		}

		if (bodyFirstElementName.equals(ns1_getDocumentDefaultGroupPermission_getDocumentDefaultGroupPermission_QNAME)) {
			return 24;
		}

		if (bodyFirstElementName.equals(ns1_removeDocumentUserPermission_removeDocumentUserPermission_QNAME)) {
			return 25;
		}

		if (bodyFirstElementName.equals(ns1_findDocuments_findDocuments_QNAME)) {
			return 26;
		}

		if (bodyFirstElementName.equals(ns1_move_move_QNAME)) {
			return 27;
		}

		if (bodyFirstElementName.equals(ns1_setDocumentProperty_setDocumentProperty_QNAME)) {
			return 28;
		}

		if (bodyFirstElementName.equals(ns1_getUserRoot_getUserRoot_QNAME)) {
			return 29;
		}

		return super.getOpcodeForFirstBodyElementName(
			bodyFirstElementName);
	}

	private Method internalGetMethodForOpcode(int opcode)
		throws ClassNotFoundException, NoSuchMethodException {
		Method method = null;

		switch (opcode) {
			case 0 : {
				Class[] argTypes =
					new Class[] {
						DocumentId.class,
						boolean.class,
						boolean.class };

				method = DocumentManagerSEI.class.getMethod("getDocumentDetails", argTypes);
				break;
			}

			case 1 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("getFolderContents", argTypes);
				break;
			}

			case 2 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("getDocumentOwner", argTypes);
				break;
			}

			case 3 : {
				Class[] argTypes = new Class[] { };

				method = DocumentManagerSEI.class.getMethod("getPublicRoot", argTypes);
				break;
			}

			case 4 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("remove", argTypes);
				break;
			}

			case 5 : {
				Class[] argTypes = new Class[] { };

				method = DocumentManagerSEI.class.getMethod("getRoot", argTypes);
				break;
			}

			case 6 : {
				Class[] argTypes = new Class[] { };

				method = DocumentManagerSEI.class.getMethod("getDocumentUploadForm", argTypes);
				break;
			}

			case 7 : {
				Class[] argTypes =
					new Class[] {
						Document.class,
						boolean.class,
						boolean.class };

				method = DocumentManagerSEI.class.getMethod("updateDocument", argTypes);
				break;
			}

			case 8 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("getDocumentProperties", argTypes);
				break;
			}

			case 9 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, GroupPermission.class };

				method = DocumentManagerSEI.class.getMethod("setDocumentGroupPermission", argTypes);
				break;
			}

			case 10 : {
				Class[] argTypes =
					new Class[] { Folder.class, boolean.class, boolean.class };

				method = DocumentManagerSEI.class.getMethod("updateFolder", argTypes);
				break;
			}

			case 11 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, UserId.class };

				method = DocumentManagerSEI.class.getMethod("setDocumentOwner", argTypes);
				break;
			}

			case 12 : {
				Class[] argTypes = new Class[] { DocumentIdArray.class };

				method = DocumentManagerSEI.class.getMethod("removeDocuments", argTypes);
				break;
			}

			case 13 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, boolean.class, boolean.class };

				method = DocumentManagerSEI.class.getMethod("getFolderDetails", argTypes);
				break;
			}

			case 14 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("getDocumentDownloadForm", argTypes);
				break;
			}

			case 15 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, GroupId.class };

				method = DocumentManagerSEI.class.getMethod("removeDocumentGroupPermission", argTypes);
				break;
			}

			case 16 : {
				Class[] argTypes = new Class[] { DocumentId.class, String.class };

				method = DocumentManagerSEI.class.getMethod("removeDocumentProperty", argTypes);
				break;
			}

			case 17 : {
				Class[] argTypes = new Class[] { };

				method = DocumentManagerSEI.class.getMethod("getPrivateRoot", argTypes);
				break;
			}

			case 18 : {
				Class[] argTypes = new Class[] { Folder.class };

				method = DocumentManagerSEI.class.getMethod("createFolder", argTypes);
				break;
			}

			case 19 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("getDocumentUserAccessControlList", argTypes);
				break;
			}

			case 20 : {
				Class[] argTypes = new Class[] { };

				method = DocumentManagerSEI.class.getMethod("getPathSeparator", argTypes);
				break;
			}

			case 21 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("getDocumentGroupAccessControlList", argTypes);
				break;
			}

			case 22 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, UserPermission.class };

				method = DocumentManagerSEI.class.getMethod("setDocumentUserPermission", argTypes);
				break;
			}

			case 23 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, GroupPermission.class };

				method = DocumentManagerSEI.class.getMethod("setDocumentDefaultGroupPermission", argTypes);
				break;
			}

			case 24 : {
				Class[] argTypes = new Class[] { DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("getDocumentDefaultGroupPermission", argTypes);
				break;
			}

			case 25 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, UserId.class };

				method = DocumentManagerSEI.class.getMethod("removeDocumentUserPermission", argTypes);
				break;
			}

			case 26 : {
				Class[] argTypes =
					new Class[] {
						DocumentSearchCriteria.class,
						DocumentId.class,
						boolean.class,
						boolean.class,
						boolean.class };

				method = DocumentManagerSEI.class.getMethod("findDocuments", argTypes);
				break;
			}

			case 27 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, DocumentId.class };

				method = DocumentManagerSEI.class.getMethod("move", argTypes);
				break;
			}

			case 28 : {
				Class[] argTypes =
					new Class[] { DocumentId.class, DocumentProperty.class };

				method = DocumentManagerSEI.class.getMethod("setDocumentProperty", argTypes);
				break;
			}

			case 29 : {
				Class[] argTypes = new Class[] { UserId.class };

				method = DocumentManagerSEI.class.getMethod("getUserRoot", argTypes);
				break;
			}

			default :
				break;
		}
		
		return method;
	}

	private Method[] methodMap = new Method[30];

	/**
	 * Returns the Method instance for the specified opcode, caching it
	 * after the first lookup.
	 * Returns null if this opcode is not supported by this service.
	 */
	public Method getMethodForOpcode(int opcode)
		throws ClassNotFoundException, NoSuchMethodException {
		if (opcode <= -1) {
			return null;
		}

		if (opcode >= 30) {
			return null;
		}

		if (methodMap[opcode] == null) {
			methodMap[opcode] = internalGetMethodForOpcode(opcode);
		}
		
		return methodMap[opcode];
	}

	/**
	 * Returns the namespace declarations of this tie.
	 */
	protected String[] getNamespaceDeclarations() {
		return myNamespace_declarations;
	}

	/**
	 * This method returns the set of headers understood
	 * by this tie.
	 */
	public QName[] getUnderstoodHeaders() {
		return understoodHeaderNames;
	}
}
