/*
 * Handles the submissions of a document-browse page. The form's button string or its selected file
 * operation picks a handler: add folder, rename, move, delete, publish, permissions, auto-purge,
 * upload, or view or download a report. Handlers turn the checked keys into nodes of the selected
 * tree node and then either call the shared folder manager directly or stage session forms and
 * flags that open a sub-flow. State passes between requests through session attributes:
 * "treeviewBean", "corePrivileges", "browseFileOpsBean", "permissionsBean", "autoPurgeBean" and
 * the move and delete forms. The permissions page returns through savePermissionsCallback, which
 * computes the changes, saves them and rebuilds the view.
 */
package com.jalnorex.prospect.web.struts.browse;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.api.browser.DocumentManager;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.Folder;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessCommand;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSession;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.client.WmNode;
import com.jalnorex.prospect.enterprise.folder.common.WmGroup;
import com.jalnorex.prospect.enterprise.folder.common.WmPermissionHolder;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.enterprise.folder.exception.BadKeyException;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderImpl;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.browse.EnterpriseTreeNode;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.permissions.PermissionsMatrix;
import com.jalnorex.prospect.web.common.treeview.Tree;
import com.jalnorex.prospect.web.monitor.ReportAccessHelper;
import com.jalnorex.prospect.web.monitor.cache.service.helper.ViewReport;
import com.jalnorex.prospect.web.struts.browse.fileops.DeleteForm;
import com.jalnorex.prospect.web.struts.browse.fileops.MoveForm;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.PrivatePublicException;
import com.jalnorex.prospect.web.struts.common.PrivatePublicExceptionType;
import com.jalnorex.prospect.web.struts.common.TabsBean;
import com.jalnorex.prospect.web.struts.common.permissions.IPermissionsAction;
import com.jalnorex.prospect.web.struts.common.permissions.PermissionsBean;
import com.jalnorex.prospect.web.struts.common.treeview.TreeViewBean;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Struts action for the browse page. performPermissionsOperation registers this class's name as
 * the permissions callback, so the permissions page comes back through the public callback methods
 * below.
 */
public class FileOperationsAction extends BaseAction implements IPermissionsAction {

	/**
	 * One static folder-manager instance is shared by every request; several methods below also
	 * call WmFolderManagerImpl.getInstance() themselves.
	 */
	private static WmFolderManager FOLDER_MANAGER = WmFolderManagerImpl.getInstance();
	/**
	 * Used only for the entry trace in dispatch; every other message in this class goes through
	 * log.
	 */
	private static final Logger _logger = LogHelper.getLogger(FileOperationsAction.class);

	/**
	 * Picks one handler per request. Button action strings are checked first, then the
	 * cancel-change button, and only after that the selected file operation. The result is the
	 * "browse" forward for every path except "viewResult", which returns its own forward.
	 */
	public ActionForward dispatch(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		_logger.debug("Entering FileOperationsAction.dispatch()");

		FileOperationsForm fileOperationsForm = (FileOperationsForm) form;
		// Assumes an authenticated request; with a null principal this line throws before any
		// operation runs.
		String userName = request.getUserPrincipal().getName();
		String actionString = fileOperationsForm.getActionString();
		// The key built from the principal name is the acting user for every folder-manager call
		// that follows.
		WmUserKey userKey = new WmUserKey(userName); 
		boolean didSucceed = false;

		log.debug("We've made it to FileOperationsAction.dispatch(...); form validation must have succeeded.");

		// Because the action string is tested before the selected operation, a request carrying
		// "addButton" adds a folder even if a move or delete is also selected.
		if ("addButton".equals(actionString)) {
			log.debug("We're trying to add a folder name");
			didSucceed = performAddOperation(fileOperationsForm, userKey, request);
		} else if ("changeButton".equals(actionString)) {
			log.debug("We should be persisting a new/changed name to the DB right now");
			didSucceed = commitChangeNameOperation(fileOperationsForm, userKey, request);
		} else if (fileOperationsForm.wasCancelChangeButtonClicked()) {
			log.debug("Change name operation cancelled.  Will reset form");
			resetChange(fileOperationsForm);
			didSucceed = true;
		} else if ("viewResult".equals(actionString)) {
			log.debug("we're trying to view report results");
			// Returns at once, so the form is not reset for report views.
			return viewDownloadReportResults(mapping, request, response);
		} else {

			String selectedFileOp = fileOperationsForm.getSelectedFileOperation();
			// "noSelection" leaves didSucceed false, so the form keeps its checked keys.
			if ("noSelection".equals(selectedFileOp)) {
				// this is allowed to drop on through as a NOP
			} else if ("move".equals(selectedFileOp)) {
				didSucceed = performMoveOperation(fileOperationsForm, userKey, request);
			} else if ("delete".equals(selectedFileOp)) {
				didSucceed = performDeleteOperation(fileOperationsForm, userKey, request);
			} else if ("changeName".equals(selectedFileOp)) {
				// The handler leaves changingName and changeKey on the form, and returning here
				// skips the reset below so they survive until the commit or cancel request.
				didSucceed = performChangeNameOperation(fileOperationsForm, request);
				// Don't reset the form after launching the sub-flow
				return mapping.findForward("browse");
			} else if ("publish".equals(selectedFileOp)) {
				didSucceed = performPublishOperation(fileOperationsForm, userKey, request);
			} else if ("permissions".equals(selectedFileOp)) {
				// true means the checked keys come from this form, not from an existing session
				// permissions bean.
				didSucceed = performPermissionsOperation(fileOperationsForm, userKey, request, true);
				// Don't reset the form after launching the sub-flow
				return mapping.findForward("browse");
			} else if ("uploadFiles".equals(selectedFileOp)) {
				// Only raises the "uploadFile" session flag; no keys are read.
				didSucceed = performFileUploadOperation(request);
			} else if ("autopurge".equals(selectedFileOp)) {
				// Auto-purge clears the checked keys itself, because this branch returns before
				// the reset below.
				didSucceed = performAutoPurgeOperation(fileOperationsForm, userKey, request, true);
				// Don't reset the form after launching the sub-flow
				return mapping.findForward("browse");
			} else {
				// An unrecognised operation is logged, didSucceed stays false, and the form is
				// left as submitted.
				log.error(  new StringBuffer()
									.append("Unknown file operation ('")
									.append(selectedFileOp)
									.append("') in FileOperationsAction!")
									.toString()
				);
			}

		}

		// A successful operation clears the form with a null mapping and request; a failed
		// operation leaves the checked keys and names in place.
		if (true == didSucceed) {
			log.debug("didSucceed form reset");
			fileOperationsForm.reset(null, null);
		}

		return mapping.findForward("browse");
	}


	/**
	 * Called by the permissions page on save. For each secured node it merges the original holder
	 * list with the matrix's added, modified and removed maps. The result is a list tagged with
	 * state 1 for added, 2 for removed and 3 for modified; holders not in any map keep their
	 * existing state. All nodes are then written in one setPermissions call, and the session
	 * permissions bean is rebuilt.
	 */
	public boolean savePermissionsCallback(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		PermissionsBean pmBean = (PermissionsBean) form;
		// The ownership change runs before the permission diff. When it succeeds it reinitializes
		// and resets pmBean, so the matrix and original holders read below are the ones that call
		// left.
		if ( pmBean.isEditOwnership() ) {
			commitChangeOwnershipOperation(pmBean, request);
		}

		String userName = request.getUserPrincipal().getName();
		WmUserKey userKey = new WmUserKey(userName);
		boolean didSucceed = false;
		log.debug("MADE IT TO .savePermissionsCallback on FileOperationsAction!");

		// PermissionsMatrix should hold all new assignments
		PermissionsMatrix theMatrix = pmBean.getPermissionsMatrix();

		// ArrayList should contain our WmNodes whose permissions we're setting
		ArrayList nodeList = theMatrix.getSecuredObjects();

		// Lets deal with Added/Modified/Removed permissions.
		HashMap origPermissionsHolderList = (HashMap) pmBean.getOriginalPermissionsHolder();
		// Keyed by each node's WmKey, not by the node. Each value is the complete merged holder
		// list for that node.
		HashMap newPMHolderHash = new HashMap();

		// getSession(false) returns null when no session exists; the code below assumes one does.
		HttpSession session = request.getSession(false);
		// The stored file-operations form supplies the context used to rebuild the permissions
		// view at the end.
		FileOperationsForm fileOpsForm = (FileOperationsForm) session.getAttribute("browseFileOpsBean");

		/* utility maps; allow for faster comparisons between
		 * our permissions map and those added/modified/removed from
		 * the perm matrix 
		 */
		HashMap wPermission = new HashMap();
		// These maps match the read and write maps built by createPermission through HashMap
		// content equality. For example, a list holding {ID=READ, NAME=READ} makes
		// contains(rPermission) true even though the map is a different object.
		HashMap rPermission = new HashMap();
		rPermission.put("ID", "READ");
		rPermission.put("NAME", "READ");
		wPermission.put("ID", "WRITE");
		wPermission.put("NAME", "WRITE");

		WmFolderManager wmFM = WmFolderManagerImpl.getInstance();		
		// Check new vs. old state for MODIFIED PERMISSIONS and REMOVED (granted none access)
		for (int nodeIdx = 0; nodeIdx < nodeList.size(); nodeIdx++) {
			// Each secured node must also be a key of the original holder map, because the list
			// fetched next is iterated without a null check.
			WmNode aNode = (WmNode) nodeList.get(nodeIdx);

			// Grab the permissions holders list from the original permissions list
			List origPmHolderList = (List) origPermissionsHolderList.get(aNode);

			// The returned map holds up to three sub-maps keyed by grantee object. Any of them may
			// be absent, which is why each one is null-checked before use.
			HashMap newPermissionsHash = theMatrix.getAddedModifiedRemovedListsForSecuredObject(aNode);

			HashMap addedPMs = (HashMap) newPermissionsHash.get("PM_ADDED_PMS");
			HashMap modifiedPMs = (HashMap) newPermissionsHash.get("PM_MODIFIED_PMS");
			HashMap removedPMs = (HashMap) newPermissionsHash.get("PM_REMOVED_PMS");
			ArrayList newPMHolderList = new ArrayList(); 

			/* Mark the MODIFIED and REMOVED permissions on the ORIGINAL holders;
			 * every original holder is carried over into the new list.
			 */
			Iterator origPMHListIt = origPmHolderList.iterator();
			// Every original holder is copied into the new list. A grantee found in both the
			// modified and removed maps is treated as modified, because that test comes first.
			while (origPMHListIt.hasNext() ) {
				WmPermissionHolder aPMH = (WmPermissionHolder) origPMHListIt.next();

				//We'll use this grantee object as a key after assigning and as a placeholder for looping in a sec
				Object granteeObject = aPMH.getGranteeObject();

				// The read and write flags are recomputed from the new privilege list alone. For
				// example, a list holding only the READ map gives read=true and write=false, so
				// write is revoked.
				if (null != modifiedPMs && null != modifiedPMs.get(granteeObject) ) {
					HashMap permissionsHash = (HashMap) modifiedPMs.get(granteeObject);
					ArrayList pmsList = (ArrayList) permissionsHash.get("PM_KEY_PM_LIST");

					if (pmsList.contains(rPermission)) {
						aPMH.setRead(true);
					} else {
						aPMH.setRead(false);
					}
					if (pmsList.contains(wPermission)) {
						aPMH.setWrite(true);
					} else {
						aPMH.setWrite(false);
					}
					// modified state
					aPMH.setState(3);

					// Debug output casts the grantee to WmUser for "owner" and "user" holders and
					// to WmGroup for every other type. That split matches the type strings used in
					// initializePermissionsBeanAndMatrix.
					if (log.isDebugEnabled()) {
						log.debug("\nNew Modified PermissionHolder : ");
						log.debug(new StringBuffer()
										.append("\nGranteeType : ")
										.append(aPMH.getType())
										.append("\tfor granteeObj : ")
										.append(aPMH.getGranteeObject())
										.toString());
						if (aPMH.getType().equals("owner") || aPMH.getType().equals("user")) {
							log.debug(new StringBuffer()
											.append("\n\tId : ")
											.append(((WmUser) aPMH.getGranteeObject()).getId())
											.append("\n\tName : ")
											.append(((WmUser) aPMH.getGranteeObject()).getName())
											.append("\n\tType : ")
											.append(aPMH.getType())
											.append("\n\tRead : ")
											.append(aPMH.getRead())
											.append("\n\tWrite : ")
											.append(aPMH.getWrite())
											.toString());
						} else {
							log.debug(new StringBuffer()
											.append("\n\tId : ")
											.append(((WmGroup) aPMH.getGranteeObject()).getId())
											.append("\n\tName : ")
											.append(((WmGroup) aPMH.getGranteeObject()).getName())
											.append("\n\tType : ")
											.append(aPMH.getType())
											.append("\n\tRead : ")
											.append(aPMH.getRead())
											.append("\n\tWrite : ")
											.append(aPMH.getWrite())
											.toString());
						}
						log.debug("Our PM holder type : " + aPMH.getType() );
					}

				} else if (null != removedPMs && null != removedPMs.get(granteeObject) ) {
					// removed state
					aPMH.setState(2);

					// A removed holder keeps its old read and write flags; only its state changes
					// to 2.
					if (log.isDebugEnabled()) {
						log.debug("\nNew Removed PermissionHolder : ");
						log.debug(new StringBuffer()
										.append("\nGranteeType : ")
										.append(aPMH.getType())
										.append("\tfor granteeObj : ")
										.append(aPMH.getGranteeObject())
										.toString());
						if (aPMH.getType().equals("owner") || aPMH.getType().equals("user")) {
							log.debug(new StringBuffer()
											.append("\n\tId : ")
											.append(((WmUser) aPMH.getGranteeObject()).getId())
											.append("\n\tName : ")
											.append(((WmUser) aPMH.getGranteeObject()).getName())
											.append("\n\tType : ")
											.append(aPMH.getType())
											.append("\n\tRead : ")
											.append(aPMH.getRead())
											.append("\n\tWrite : ")
											.append(aPMH.getWrite())
											.toString());
						} else {
							log.debug(new StringBuffer()
											.append("\n\tId : ")
											.append(((WmGroup) aPMH.getGranteeObject()).getId())
											.append("\n\tName : ")
											.append(((WmGroup) aPMH.getGranteeObject()).getName())
											.append("\n\tType : ")
											.append(aPMH.getType())
											.append("\n\tRead : ")
											.append(aPMH.getRead())
											.append("\n\tWrite : ")
											.append(aPMH.getWrite())
											.toString());
						}
						log.debug("Our PM holder type : " + aPMH.getType() );
					}
				}

				// add it to our list
				newPMHolderList.add(aPMH);
			}

			// Check new vs. old state for ADDED PERMISSIONS
			if (null != addedPMs) {
				// Added grantees are not in the original list, so a new holder is built for each
				// key of the added map.
				Iterator addedPMsIt = addedPMs.keySet().iterator();
				while (addedPMsIt.hasNext() ) {
					Object granteeObject = addedPMsIt.next();
					HashMap permissionsHash = (HashMap) addedPMs.get(granteeObject);
					WmPermissionHolder aPMH = new WmPermissionHolder();

					// PM_KEY_PM_LIST holds the privilege maps granted, and PM_KEY_GRANTEE_TYPE
					// holds the matrix column the grantee was added under.
					ArrayList pmsList = (ArrayList) permissionsHash.get("PM_KEY_PM_LIST");
					Object granteeType = permissionsHash.get("PM_KEY_GRANTEE_TYPE");

					if (pmsList.contains(rPermission)){
						aPMH.setRead(true);
					} else {
						aPMH.setRead(false);
					}
					if (pmsList.contains(wPermission)){
						aPMH.setWrite(true);
					} else {
						aPMH.setWrite(false);
					}
					// Only "USER" becomes a "user" holder. Any other column value, including
					// "OWNER", becomes "group".
					if( "USER".equals(granteeType) ) {
						aPMH.setType("user");
					} else {
						aPMH.setType("group");
					}
					aPMH.setGranteeObject(granteeObject);
					// added state
					aPMH.setState(1);


					if (log.isDebugEnabled()) {
						log.debug("\nNew Added PermissionHolder: ");
						if (aPMH.getType().equals("owner") || aPMH.getType().equals("user")) {
							log.debug(new StringBuffer()
											.append("\n\tId : ")
											.append(((WmUser) aPMH.getGranteeObject()).getId())
											.append("\n\tName : ")
											.append(((WmUser) aPMH.getGranteeObject()).getName())
											.append("\n\tType : ")
											.append(aPMH.getType())
											.append("\n\tRead : ")
											.append(aPMH.getRead())
											.append("\n\tWrite : ")
											.append(aPMH.getWrite())
											.toString());
						} else {
							log.debug(new StringBuffer()
											.append("\n\tId : ")
											.append(((WmGroup) aPMH.getGranteeObject()).getId())
											.append("\n\tName : ")
											.append(((WmGroup) aPMH.getGranteeObject()).getName())
											.append("\n\tType : ")
											.append(aPMH.getType())
											.append("\n\tRead : ")
											.append(aPMH.getRead())
											.append("\n\tWrite : ")
											.append(aPMH.getWrite())
											.toString());
						}
						log.debug("Our PM holder type : " + aPMH.getType() );
					}

					// add it to our list
					newPMHolderList.add(aPMH);
				}
			}
			// New holders are appended after all the original holders, so the list keeps the
			// original order followed by the additions.
			newPMHolderHash.put(aNode.getKey(), newPMHolderList);
		}

		try {
			// With an admin-documents privilege the folder manager receives isAdmin=true, which is
			// passed along with the acting user.
			PrivilegesBean pvBean = (PrivilegesBean) session.getAttribute("corePrivileges");

			boolean isAdmin = false;
			if ( pvBean.isCanAdminDocuments() ) {
				isAdmin = true;
			}

			if (log.isDebugEnabled()) {
				log.debug("<<< << < IS THIS ADMIN? : " + isAdmin);

				// print out our whole new permissions hash!
				log.debug("our new PermissionsHash :\n"+newPMHolderHash);	
			}

			// One call writes the holder lists for every node. If it throws, didSucceed stays
			// false and the error is saved for the page.
			wmFM.setPermissions(newPMHolderHash, userKey, isAdmin);

			// if change succeed
			didSucceed = true;
		} catch(LocalizedException le) {
			createAndSaveActionError(le, request);
		} catch(Exception t) {
			log.error("Unexpected exception", t);
			createAndSaveActionError("permissions.error.failedtosave.unknown",
			new String [] { t.toString() }, request);
			t.printStackTrace();
		}

		// Runs on success and on failure alike. It re-reads permissions for the secured objects of
		// the session "permissionsBean" and replaces that bean with a fresh view-only one.
		performPermissionsOperation(fileOpsForm, userKey, request, false);
		if (log.isDebugEnabled()) {
			log.debug(".savePermissionsCallBack - gonna return : " + didSucceed);
		}

		// Let's refresh the tree if set succeeded
		if (didSucceed) {
			// The tree is reloaded only after a save that succeeded.
			refreshDocTree(session, request);
		}

		return didSucceed;

	}
	/**
	 * Reloads the session document tree and assigns the same tree back to the bean. Failures are
	 * saved as page errors instead of being thrown, so callers go on with the tree they already
	 * had.
	 */
	private void refreshDocTree(HttpSession session, HttpServletRequest request) {
		TreeViewBean tvBean = (TreeViewBean)session.getAttribute("treeviewBean");
		try{
			tvBean.getDocumentTree().refresh();
			tvBean.setDocumentTree(tvBean.getDocumentTree());
		}catch(LocalizedException le){
			createAndSaveActionError(le,request);
		}catch(Exception e){
			log.error("encountered unknown exception while refreshing tree");
			// The failed-to-load message takes the tree's name as its argument.
			createAndSaveActionError("browse.error.failedtoloadtree",new String[]{tvBean.getDocumentTree().getName()},request);
		}
	}
	
	/**
	 * Cancelling changes nothing and always reports success.
	 */
	public boolean cancelPermissionsCallback(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		return true;
	}

	/**
	 * Reads the document tree from the session TreeViewBean; every node lookup below starts here.
	 */
	private Tree tree(HttpServletRequest request) {
		TreeViewBean treeViewBean = (TreeViewBean) request.getSession().getAttribute("treeviewBean");
		return treeViewBean.getDocumentTree();
	}

	/**
	 * The selected node is cast to EnterpriseTreeNode, so every selectable node in the document
	 * tree must be of that type.
	 */
	private EnterpriseTreeNode selectedTreeNode(HttpServletRequest request) {
		EnterpriseTreeNode selectedTreeNode = (EnterpriseTreeNode)tree(request).getSelectedNode();
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer()
							.append("selectedTreeNode name=")
							.append(selectedTreeNode.getName())
							.toString()
			);
		}
		return selectedTreeNode;

	}

	private WmFolder selectedWmFolder(HttpServletRequest request) {
		return selectedTreeNode(request).getFolder();
	}

	/**
	 * Checked keys mean different things depending on the selected node. A virtual node lists
	 * documents, so keys are matched against its documents; any other node has its child folders
	 * matched.
	 */
	private List wmNodesForCheckedFileKeys(String[] checkedFileKeys, HttpServletRequest request) {
		if (selectedTreeNode(request).isVirtual()) {
			return wmNodesForDocumentsForCheckedFileKeys(checkedFileKeys, request);
		} else {
			return wmNodesForFoldersForCheckedFileKeys(checkedFileKeys, request);
		}
	}

	/**
	 * Matches each checked key, parsed as an int, against the ids of the child folders. The output
	 * follows the checked-key order: keys ["17","4"] with children 4, 9 and 17 give [folder 17,
	 * folder 4]. A key with no matching child is dropped, a repeated key yields the folder twice,
	 * and a non-numeric key throws NumberFormatException.
	 */
	private List wmNodesForFoldersForCheckedFileKeys(String[] checkedFileKeys, HttpServletRequest request) {

		List childTreeNodes = selectedTreeNode(request).getChildren();

		int childTreeNodeCount = childTreeNodes.size();
		int checkedFileKeysCount = checkedFileKeys.length;
		List nodes = new ArrayList(checkedFileKeysCount);

		for (int checkedFileKeysIndex = 0; checkedFileKeysIndex < checkedFileKeysCount; checkedFileKeysIndex++) {
			int checkedFileKeyAsInt = Integer.parseInt(checkedFileKeys[checkedFileKeysIndex]);

			for (int childTreeNodeIndex = 0; childTreeNodeIndex < childTreeNodeCount; childTreeNodeIndex++) {
				EnterpriseTreeNode childTreeNode = (EnterpriseTreeNode) childTreeNodes.get(childTreeNodeIndex);
				WmKey childWmKey = childTreeNode.getFolder().getKey();
				int childWmKeyAsInt = childWmKey.getId();
				if (childWmKeyAsInt == checkedFileKeyAsInt) {
					if (log.isDebugEnabled()) {
						log.debug(new StringBuffer().append("Adding folder : ").append(childTreeNode.getFolder().getKey()).toString());
					}
					nodes.add(childTreeNode.getFolder());
					// Stopping at the first match means each key adds at most one folder.
					break;  // bail from the child tree node loop and move onto the next checked file key
				}
			}
		}

		return nodes;

	}

	/**
	 * Works like the folder version but scans the selected node's documents, each cast to
	 * WmDocument. A key that matches no document is skipped, so the result may be shorter than the
	 * key array.
	 */
	private List wmNodesForDocumentsForCheckedFileKeys(String[] checkedFileKeys, HttpServletRequest request) {

		List DocumentIds = selectedTreeNode(request).getDocuments();
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer()
							.append(".wmNodesForDocumentsForCheckedFileKeys(...)\nOUR DOUMENT-NODES : ")
							.append(DocumentIds)
							.toString()
			);
		}
		int DocumentIdsCount = DocumentIds.size();
		int checkedFileKeysCount = checkedFileKeys.length;
		List nodes = new ArrayList(checkedFileKeysCount);

		for (int checkedFileKeysIndex = 0; checkedFileKeysIndex < checkedFileKeysCount; checkedFileKeysIndex++) {
			int checkedFileKeyAsInt = Integer.parseInt(checkedFileKeys[checkedFileKeysIndex]);

			for (int DocumentIdIndex = 0; DocumentIdIndex < DocumentIdsCount; DocumentIdIndex++) {
				WmDocument aDocument = (WmDocument) DocumentIds.get(DocumentIdIndex);
				int documentKeyAsInt = aDocument.getKey().getId();
				if (documentKeyAsInt == checkedFileKeyAsInt) {
					if (log.isDebugEnabled()) {
						log.debug(new StringBuffer().append("Adding document : ").append(aDocument.getKey()).toString());
					}
					nodes.add(aDocument);
					break;  // bail from the document loop and move onto the next checked file key
				}
			}
		}

		return nodes;

	}

	/**
	 * Returns the keys in the same order as the nodes, so index i of both lists refers to the same
	 * item.
	 */
	private List wmKeysForWmNodes(List wmNodes) {

		int wmNodeCount = wmNodes.size();
		List wmKeys = new ArrayList(wmNodeCount);

		for (int i = 0; i < wmNodeCount; i++) {
			WmNode wmNode = (WmNode) wmNodes.get(i);
			wmKeys.add(wmNode.getKey());
		}

		return wmKeys;

	}

	/**
	 * Resolves one document key from the "checkedFileKeys" request parameter, always against the
	 * selected node's documents. viewType then chooses between a redirect to the report viewer
	 * (HTML, chart or Excel) and streaming a file into the response (CSV or XML).
	 */
	private ActionForward viewDownloadReportResults(
							ActionMapping mapping,
							HttpServletRequest request,
							HttpServletResponse response
	) {

		String checkedFileKey = request.getParameter("checkedFileKeys");
		String viewType =  request.getParameter("viewType");
		String[] checkedFileKeys = { checkedFileKey };
		List nodeList = wmNodesForDocumentsForCheckedFileKeys(checkedFileKeys, request);
		String forwardValue = "";
		// No matching document sends the user to the error forward with the zero-selected message.
		if (nodeList != null && nodeList.size() >= 1) {
			WmNode selectedDoc = (WmNode) nodeList.get(0);
			// Report viewer URLs use the document's foreign-key id, while file access below uses
			// the document's own key id.
			int docFk = selectedDoc.getForeignKey().getId();
			int docId = selectedDoc.getKey().getId();
			String reportName = selectedDoc.getName();
			// Characters are swapped before the name is used in a URL or file name. For example,
			// "Q1:Sales[v2]" becomes "Q1_Sales(v2)".
			reportName = reportName.replace(':', '_').replace('[', '(').replace(']', ')');

			// viewType must be non-null. A value without "DOWNLOAD" is a viewer page: "VIEW_HTML"
			// selects HTML and anything else selects CHART.
			if (viewType.indexOf("DOWNLOAD") < 0) {
				if (viewType.equals("VIEW_HTML")) {
					forwardValue = new StringBuffer()
									.append("/ReportViewer.do?Source=Browse&ReportType=HTML&reportResultId=")
									.append(docFk)
									.toString();
				} else {
					forwardValue = new StringBuffer()
									.append("/ReportViewer.do?Source=Browse&ReportType=CHART&reportResultId=")
									.append(docFk)
									.toString();
				}
			} else if (viewType.equals("VIEW_DOWNLOAD_EXCEL")) {
				forwardValue = new StringBuffer()
								.append("/ReportViewer.do?Source=Browse&ReportType=XLS&reportResultId=")
								.append(docFk)
								.append("&")
								.append("reportResultName")
								.append("=")
								.append(reportName)
								.toString();
			} else if (viewType.equals("VIEW_DOWNLOAD_EXCEL_WITH_ROLLUP")) {
				// Same as the Excel URL with an extra withRollup=true parameter.
				forwardValue = new StringBuffer()
								.append("/ReportViewer.do?Source=Browse&ReportType=XLS&reportResultId=")
								.append(docFk)
								.append("&")
								.append("reportResultName")
								.append("=")
								.append(reportName)
								.append("&")
								.append("withRollup")
								.append("=true")
								.toString();
			} else {
				// Each remaining DOWNLOAD type writes the file straight into the response and then
				// returns a mapped forward, "viewpage" or "error", instead of the redirect built
				// below.
				try {
					if (viewType.equals("VIEW_DOWNLOAD_CSV")) {
						// Get the report file by document key
						ReportFileAccessCommand reportFileAccessCommand = new ReportFileAccessCommand(docId);
						String rptPath = getCSVReportPath(reportFileAccessCommand);
						ViewReport viewRpt = new ViewReport();
						viewRpt.viewReport(response, "x-application/vnd.ms-excel", rptPath, reportName, true, true);
					} else if (viewType.equals("VIEW_DOWNLOAD_CSV_WITH_ROLLUP")) {
						boolean withRollup = true;
						// Get the report file by document key
						ReportFileAccessCommand reportFileAccessCommand = new ReportFileAccessCommand(docId, withRollup);
						String rptPath = getCSVReportPath(reportFileAccessCommand);
						ViewReport viewRpt = new ViewReport();
						viewRpt.viewReport(response, "x-application/vnd.ms-excel", rptPath, reportName, true, true);
					} else {
						// Current assumption is XML
						String rptPath = getReportPath(docId);
						new ViewReport().viewReport(response, "text/xml", rptPath, false, true);
					}
					forwardValue = "viewpage";
				} catch(LocalizedException lE) {
					createAndSaveActionError(lE, request);
					forwardValue = "error";
				} catch(RemoteException rE) {
					log.error("remote exception getting report path", rE);
					createAndSaveActionError("browse.error.remoteexception", request);
					forwardValue = "error";
				}
				return mapping.findForward(forwardValue);
			}

			if (log.isDebugEnabled()) {
				log.debug("Our forwarding value : " + forwardValue);
			}
			// The second argument makes this a redirect to the assembled report viewer path.
			return new ActionForward(forwardValue, true);

		} else {
			createAndSaveActionError("browse.error.fileops.zeroselectednodes",
							new String[] { "view results" }, request);
			return mapping.findForward("error");
		}

	}


	/**
	 * Asks the report access session for the document's file. The result is null when the session
	 * returns no file, and that null is passed on to the viewer.
	 */
	private String getReportPath(int id) throws RemoteException, LocalizedException {
		ReportAccessHelper rah = new ReportAccessHelper();
		ReportFileAccessSession fbean = rah.getReportAccessSession();
		File path = null;
		path = fbean.getReportDocumentPath(id);
		if (path != null) {
			if (log.isDebugEnabled()) {
				log.debug("<<<<<<<<<<< report file path: " + path.getPath());
			}
			return path.getPath();
		}
		return null;
	}

	/**
	 * Get the CSV report file path.
	 * It calls the report access session bean to get the path of the File
	 * 
	 * @param reportFileAccessCommand
	 * @return String
	 * @throws RemoteException
	 * @throws LocalizedException
	 */
	private String getCSVReportPath(ReportFileAccessCommand reportFileAccessCommand) throws RemoteException, LocalizedException {
		// Same as getReportPath, but the command carries the document id and, where it was built
		// with one, the rollup flag.
		ReportAccessHelper rah = new ReportAccessHelper();
		ReportFileAccessSession fbean = rah.getReportAccessSession();
		File path = null;
		path = fbean.getCSVReportDocumentPath(reportFileAccessCommand);
		if (path != null) {
			if (log.isDebugEnabled()) {
				log.debug("<<<<<<<<<<< CSV report file path: " + path.getPath());
			}
			return path.getPath();
		}
		return null;
	}

	/**
	 * Creates a folder named by the trimmed add-name field under the selected folder. Creation is
	 * refused when that folder is a user root. On success the document tree is reloaded so the new
	 * folder appears; any failure is saved as a page error and returns false.
	 */
	private boolean performAddOperation(FileOperationsForm fileOperationsForm,
			WmUserKey userKey,
			HttpServletRequest request) {
		boolean didSucceed = false;
		// The parent is taken from the tree selection before the try block, so a missing selection
		// fails outside the handlers below.
		WmKey parentFolderKey = selectedWmFolder(request).getKey();
		String newFolderName = fileOperationsForm.getAddName().trim();
		HttpSession session = request.getSession();

		//Let's see who are we dealing with
		PrivilegesBean pvBean = (PrivilegesBean) session.getAttribute("corePrivileges");
		boolean isAdmin = false;
		
		if ( pvBean.isCanAdminDocuments() ) {
			isAdmin = true;
		}

		try {

			// Prevent the adding of a folder as a child of a UserRoot Folder
			WmFolder parentFolder = FOLDER_MANAGER.getFolderByKey(parentFolderKey);
			if (parentFolder.isUserRoot()) {
				createAndSaveActionError("browse.error.addFolderAsUser", request);
			} else {
				FOLDER_MANAGER.createFolder(parentFolderKey, newFolderName, userKey, isAdmin);
				didSucceed = true;
			}

		} catch(LocalizedException e) {

			createAndSaveActionError(e, request);

		} catch(java.lang.NullPointerException e) {

			log.error("Got a NullPointerException during add!", e);
			createAndSaveActionError("browse.error.nullpointerexception",request);

		} catch(Exception e) {

			log.error("Unexpected exception", e);
			createAndSaveActionError("general.error.jamlayer.unknownexception",request);

		}

		// Let's refresh the tree if add succeeded
		if (didSucceed) {

			// Repeats the refresh steps of refreshDocTree inline, with the same error handling.
			TreeViewBean tvBean = (TreeViewBean)session.getAttribute("treeviewBean");
			try{
				tvBean.getDocumentTree().refresh();
				tvBean.setDocumentTree(tvBean.getDocumentTree());
			}catch(LocalizedException le){
				createAndSaveActionError(le,request);
			}catch(Exception e){
				log.error("encountered unknown exception while refreshing tree");
				createAndSaveActionError("browse.error.failedtoloadtree",new String[]{tvBean.getDocumentTree().getName()},request);

			}

		}
		return didSucceed;
	}

	/**
	 * The personal-documents tab decides the private domain. This needs a TabsBean with a selected
	 * tab and item in the session.
	 */
	private boolean isViewingPrivateDomain(HttpSession session) {

		return ((TabsBean)session.getAttribute("TabsBean")).getSelectedTab().getSelectedTabItem().getTabItemName().equals("personal documents");
	}

	/**
	 * Stages a move. The session "browseMoveForm" receives the resolved nodes, their keys and this
	 * form, and must already exist because there is no null check. setMoveInfo then builds the
	 * destination choices; if it succeeds, the "browseMove" flag opens the move dialog.
	 */
	private boolean performMoveOperation(
					FileOperationsForm fileOperationsForm,
					WmUserKey userKey,
					HttpServletRequest request) {

		MoveForm moveForm = (MoveForm) request.getSession().getAttribute("browseMoveForm");
		String [] checkedFileKeys = fileOperationsForm.getCheckedFileKeys();
		List wmNodesToMove = wmNodesForCheckedFileKeys(checkedFileKeys, request);
		List wmKeysToMove = wmKeysForWmNodes(wmNodesToMove);

		// The nodes being moved are excluded from the destination select
		List wmNodesToExclude = wmNodesToMove;

		boolean isViewingPrivateDomain = isViewingPrivateDomain(request.getSession());

		moveForm.setFileOperationsForm(fileOperationsForm);
		moveForm.setUserKey(userKey);
		moveForm.setWmKeysToMove(wmKeysToMove);
		moveForm.setTreeNodesToMove(wmNodesToMove);

		try {

			// setMoveInfo signals failure either as a LocalizedException or as a RuntimeException
			// wrapping a PrivatePublicException.
			moveForm.setMoveInfo(request, wmNodesToExclude, isViewingPrivateDomain);

		} catch(LocalizedException e) {

			createAndSaveActionError(e, request);

			return false;

		} catch(RuntimeException rx) {

			// A wrapped PrivatePublicException becomes a message from its key. Only the
			// PRIVATEROOTRESTRICTED type adds the folder name as an argument; any other runtime
			// exception passes its message text instead.
			Throwable cause = rx.getCause();
			if (cause != null && cause instanceof PrivatePublicException) {
				PrivatePublicException ppx = (PrivatePublicException) cause;
				ActionMessage error = null;
				if (ppx.getType() == PrivatePublicExceptionType.PRIVATEROOTRESTRICTED)
					error = new ActionMessage(ppx.getMessageKey(), ppx.getFolderName());
				else
					error = new ActionMessage(ppx.getMessageKey());

				createAndSaveActionError(error, request);

			} else {
				createAndSaveActionError(rx.getMessage(), request);
			}

			// Leave FileOperationsForm on the Browse Page - clear the checkbox array
			fileOperationsForm.setCheckedFileKeys(new String [] { });

			// Forward back to current page as well...
			return false;
		}

		// Update moveForms workflow variable and forward to sub-flow to display the move dialog
		request.getSession().setAttribute("browseMove", "browseMove");

		return true;
	}

	/**
	 * Upload needs no selection; it only raises the session flag that opens the upload sub-flow,
	 * and it always reports success.
	 */
	private boolean performFileUploadOperation(HttpServletRequest request) {
		request.getSession().setAttribute("uploadFile", "uploadFile");

		return true;
	}

	/**
	 * Stages a delete without removing anything. The session DeleteForm is created on first use
	 * and is reused after that. It receives the acting user, the resolved nodes and keys, and this
	 * form, and the "browseDelete" flag opens the confirmation sub-flow. Returns true even when no
	 * checked key matched a node.
	 */
	private boolean performDeleteOperation(
					FileOperationsForm fileOperationsForm,
					WmUserKey userKey,
					HttpServletRequest request) {

		DeleteForm deleteForm = null;

		HttpSession session = request.getSession();
		deleteForm = (DeleteForm) session.getAttribute("browseDeleteForm");

		if (deleteForm == null) {
			deleteForm = new DeleteForm();
			session.setAttribute("browseDeleteForm", deleteForm);
		}

		String [] checkedFileKeys = fileOperationsForm.getCheckedFileKeys();
		List wmNodesToDelete = wmNodesForCheckedFileKeys(checkedFileKeys, request);

		List wmKeysToDelete = wmKeysForWmNodes(wmNodesToDelete);

		// Set the delete form
		deleteForm.setUserKey(userKey);
		deleteForm.setWmKeysToDelete(wmKeysToDelete);
		deleteForm.setTreeNodesToDelete(wmNodesToDelete);
		deleteForm.setFileOperationsForm(fileOperationsForm);

		// Update DeleteForms workflow variable and forward to sub-flow to display the delete dialog
		session.setAttribute("browseDelete", "browseDelete");

		return true;
	}

	/**
	 * Enters rename mode only when exactly one key is checked. It stores that node's key on the
	 * form, and tempChangeName receives the key's id string, not the node name. Any other count
	 * saves the single-node error. Both paths return true.
	 */
	private boolean performChangeNameOperation(FileOperationsForm fileOperationsForm, HttpServletRequest request) {

		boolean didSucceed = false;

		String [] checkedFileKeys = fileOperationsForm.getCheckedFileKeys();

		if (checkedFileKeys.length == 1) {
			fileOperationsForm.setChangingName(true);

			// The single key is assumed to match a node, because get(0) below has no empty check.
			List wmNodeToRename = wmNodesForCheckedFileKeys(checkedFileKeys, request);

			List wmKeyToRename = wmKeysForWmNodes(wmNodeToRename);
			// tempChangeName is logged before it is assigned below, so this line shows the
			// previous value.
			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer()
								.append("SETTING foForm._changeKey : ")
								.append(((WmKey)wmKeyToRename.get(0)).fetchIdAsString())
								.toString()
				);
				log.debug(new StringBuffer()
								.append("SET tempChangteName : ")
								.append(fileOperationsForm.getTempChangeName())
								.toString()
				);
			}

			fileOperationsForm.setChangeKey((WmKey) wmKeyToRename.get(0));
			fileOperationsForm.setTempChangeName(((WmKey) wmKeyToRename.get(0)).fetchIdAsString());


		} else {

			createAndSaveActionError(
							"browse.error.fileops.singlenodeoperation",
							new String [] { "change name" }, request);

		}

		didSucceed = true;
		return didSucceed;
	}

	/**
	 * Changes the owner of every node in the bean's document list. The new owner's id is turned
	 * into a name, and ownership is changed by name with the admin flag. It stops at the first
	 * failure, leaving earlier nodes already changed. After success it rebuilds the bean from the
	 * checked keys, reloads the tree, and turns off the ownership, permissions and add-grantee
	 * edit modes.
	 */
	private boolean commitChangeOwnershipOperation(PermissionsBean pmBean, HttpServletRequest request) {

		String userName = request.getUserPrincipal().getName();
		WmUserKey currentUserKey = new WmUserKey(userName);

		String newOwnerId = pmBean.getSelectedGranteeForOwnership();
		// Yields null when the selected id is not among the OWNER grantees, and that null is
		// passed to changeOwner as it is.
		String newOwnerName = getSuggestedOwnerName(pmBean, newOwnerId);

		ArrayList nodeList = pmBean.getDocumentList();
		PrivilegesBean pvBean = (PrivilegesBean) request.getSession().getAttribute("corePrivileges");
		boolean isAdmin = false;
		if ( pvBean.isCanAdminDocuments() ) {
			isAdmin = true;
		}

		Iterator i = nodeList.iterator();
		while (i.hasNext() ) {

			WmNode wmNode = (WmNode) i.next();
			WmKey key = wmNode.getKey();

			try {
				FOLDER_MANAGER.changeOwner(key, newOwnerName, currentUserKey, isAdmin);
			} catch(LocalizedException e) {
				createAndSaveActionError(e, request);
				return false;
			}

		}

		//Acquire our form so we can refresh the PermissionBean properly
		FileOperationsForm fileOpsForm = (FileOperationsForm) request.getSession().getAttribute("browseFileOpsBean");
		WmUserKey userKey = new WmUserKey(userName);

		try {
			reInitializePermissionsBean(fileOpsForm, userKey, pmBean, request);
		} catch(LocalizedException e) {
			createAndSaveActionError(e, request);
			return false;
		}

		//handle refresh
		refreshDocTree(request.getSession(), request);
		pmBean.setEditOwnership(false);
		pmBean.setEditPermissions(false);
		pmBean.setShowAddGrantees(false);
		pmBean.reset();
		pmBean.getPermissionsMatrix().setForwardActionName("browse");
		return true;
	}

	/**
	 * Rebuilds pmBean's matrix for the nodes checked on the file-operations form. Users, groups
	 * and current permissions are fetched first; any failure is thrown to the caller before the
	 * bean is touched.
	 */
	public void reInitializePermissionsBean(FileOperationsForm fileOpsForm, WmUserKey userKey, PermissionsBean pmBean, HttpServletRequest request
	) throws LocalizedException {

		WmFolderManager folderManager = WmFolderManagerImpl.getInstance ();
		String [] checkedFileKeys = fileOpsForm.getCheckedFileKeys();
		List wmNodes = wmNodesForCheckedFileKeys(checkedFileKeys, request);

		List userList = getUsers(request);
		List groupList = getGroups(request);
		Map permissionsHash = folderManager.getPermissions( wmKeysForWmNodes(wmNodes), userKey);

		initializePermissionsBeanAndMatrix(pmBean, permissionsHash, userList, groupList, request);
	}

	/**
	 * Finds the OWNER grantee whose id, in decimal text, equals newOwnerId. For example, id 42
	 * becomes "42" and matches "42". The first match wins; null is returned when none matches.
	 */
	private String getSuggestedOwnerName(PermissionsBean pmBean, String newOwnerId) {

		List allOwners = pmBean.getAvailableGranteesOfType("OWNER");
		String newOwnerName = null;

		Iterator i = allOwners.iterator();
		while (i.hasNext() ) {

			WmUser wmUser = (WmUser) i.next();
			if ((new StringBuffer().append("").append(wmUser.getId())).toString().equals(newOwnerId)) {
				newOwnerName = wmUser.getName();
				break;
			}

		}

		return newOwnerName;
	}

	/**
	 * Commits a rename started by performChangeNameOperation, using the stored change key and the
	 * trimmed new name. The key is resolved again against the selected node and must match exactly
	 * one node before rename is called. Success reloads the tree and clears the rename state.
	 */
	private boolean commitChangeNameOperation( FileOperationsForm fileOperationsForm,
						   WmUserKey userKey,
						   HttpServletRequest request ) {

		boolean didSucceed = false;

		String newName = fileOperationsForm.getChangeName().trim();
				// The change key must still be set here; cancelling and every earlier commit path
				// clear it through resetChange.
				WmKey wmKey = fileOperationsForm.getChangeKey();

		String [] keyArray = { wmKey.fetchIdAsString() };

		// Look up the node for the key being renamed
		List docsToChange = wmNodesForCheckedFileKeys(keyArray, request);

		// A null or non-single result means the key no longer matches anything under the selected
		// node, so the rename is not attempted.
		if (docsToChange != null && docsToChange.size() == 1) {

			if (log.isDebugEnabled()) {
				log.debug("GET tempChangeName : " + fileOperationsForm.getTempChangeName());
				log.debug("COMMITTING name change for foForm._changeKey : " + fileOperationsForm.getChangeKey().fetchIdAsString());
			}

			//Acquire our PrivilegesBean to check for admin rights
			PrivilegesBean pvBean = (PrivilegesBean) request.getSession().getAttribute("corePrivileges");

			boolean isAdmin = false;
			if ( pvBean.isCanAdminDocuments() ) {
				isAdmin = true;
			}

			try {

				FOLDER_MANAGER.rename(wmKey, newName, userKey, isAdmin);

				// Update the success bit
				didSucceed = true;

			} catch(LocalizedException e) {

				//reset checkbox array
				fileOperationsForm.setCheckedFileKeys(new String [] { });

				//Reset our respective Strings
				resetChange(fileOperationsForm);

				createAndSaveActionError(e, request);

			} catch(Exception e) {

				log.error("Unexpected exception", e);
				createAndSaveActionError("general.error.jamlayer.unknownexception",request);

			}

			// Let's refresh the tree if rename succeeded
			if (didSucceed) {

				TreeViewBean tvBean = (TreeViewBean)request.getSession().getAttribute("treeviewBean");
				try{
					tvBean.getDocumentTree().refresh();
					tvBean.setDocumentTree(tvBean.getDocumentTree());
				}catch(LocalizedException le){
					createAndSaveActionError(le,request);
				}catch(Exception e){
					log.error("Unexpected exception", e);
					createAndSaveActionError("browse.error.failedtoloadtree",new String[]{tvBean.getDocumentTree().getName()},request);

				}

				//Reset our respective Strings
				resetChange(fileOperationsForm);

			}

		} else {

			// The message key takes a fixed English text as its argument.
			createAndSaveActionError(
							"general.localizedexception",
							new String [] { "Failed to load document for name change." },
							request
			);
		}

		return didSucceed;
	}

	/**
	 * Leaves rename mode by clearing the key, the typed name and the flag. It is used by cancel,
	 * by a failed rename and by a successful rename.
	 */
	private void resetChange(FileOperationsForm fileOperationsForm) {

		fileOperationsForm.setChangeKey(null);
		fileOperationsForm.setChangeName("");
		fileOperationsForm.setChangingName(false);

	}

	/**
	 * Stages a publish. Users, groups, the checked nodes' permissions and a public-override
	 * destination selector are gathered. A new editable PermissionsBean, whose callback class is
	 * PublishAction, replaces the session "permissionsBean". The session move form receives the
	 * nodes, keys and selector, and the "browsePublish" flag opens the dialog. Returns false
	 * before staging when nothing is checked or a fetch fails.
	 */
	private boolean performPublishOperation(FileOperationsForm fileOperationsForm,
			WmUserKey userKey,
			HttpServletRequest request) {
		boolean didSucceed = false;
		log.debug("The PUBLISH operation is not implemented");

		String [] checkedFileKeys = fileOperationsForm.getCheckedFileKeys();

		if (checkedFileKeys.length < 1) {

			createAndSaveActionError("browse.error.fileops.zeroselectednodes", new String [] { "publish" }, request);

			return didSucceed;
		}

		MoveForm moveForm = (MoveForm) request.getSession().getAttribute("browseMoveForm");
		List wmNodesToMove = wmNodesForCheckedFileKeys(checkedFileKeys, request);
		List wmKeysToMove = wmKeysForWmNodes(wmNodesToMove);
		MoveDestinationSelect moveDestinationSelect = null;
		// The exclusion list is empty, so no node is left out of the publish destinations.
		List wmNodesToExclude = new ArrayList();

		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer()
							.append(".performPublish...")
							.append("\nwmNodesToMove : ")
							.append(wmNodesToMove)
							.append("\nwmKeysToMove : ")
							.append(wmKeysToMove)
							.toString()
			);
		}

		try {
			PrivilegesBean pvBean = (PrivilegesBean) request.getSession().getAttribute("corePrivileges");
			moveDestinationSelect =	new MoveDestinationSelect(
							userKey,
							wmNodesToExclude,
							MoveDestinationSelect.DESTINATION_FOLDER_PUBLIC_OVERRIDE,
							pvBean
			);
		} catch(java.rmi.RemoteException e) {
			log.error("Got a RemoteException during move!", e);
			createAndSaveActionError("browse.error.remoteexception", request);
			return false;
		} catch(BadKeyException e) {
			log.error("Got a BadKeyException during move!", e);
			createAndSaveActionError("browse.error.badkeyexception",request);
			return false;
		} catch(Exception e) {
			log.error("Unexpected exception", e);
			createAndSaveActionError("general.error.jamlayer.unknownexception",request);

		}

		WmFolderManager wmFM = WmFolderManagerImpl.getInstance();

		List userList = null;
		List groupList = null;
		try {
			userList = getUsers(request);
			groupList = getGroups(request);
		} catch(LocalizedException e) {
			createAndSaveActionError(e, request);
			return didSucceed;

		} catch(Exception e) {
			log.error("Unexpected exception", e);
			createAndSaveActionError("general.error.jamlayer.unknownexception",request);
			return didSucceed;

		}

		Map permissionsHash = null;
		// The singleton is null-checked before permissions are read; a null instance records the
		// no-cache error.
		if (wmFM != null) {
			try {
				permissionsHash = wmFM.getPermissions( wmKeysForWmNodes(wmNodesToMove), userKey);
				if (log.isDebugEnabled()) {
					log.debug("Our WmCache permissions hash " + permissionsHash);
				}

				// if fetch succeed
				didSucceed = true;
			} catch(LocalizedException e) {

				createAndSaveActionError(e, request);

			} catch(Exception e) {

				log.error("Unexpected exception", e);
				createAndSaveActionError("general.error.jamlayer.unknownexception",request);

			}
		} else {
			log.error("Unable to grab shared instance of WmCache : permissions data unavailable!");
			createAndSaveActionError("browse.error.nowmcachefound", request);
		}

		// The permissions bean is built only after the permission fetch succeeded; it replaces any
		// earlier bean in the session.
		if (didSucceed) {
			PermissionsBean pmBean = new PermissionsBean();
			request.getSession().setAttribute("permissionsBean", pmBean);
			initializePermissionsBeanAndMatrix(pmBean, permissionsHash, userList, groupList, request);
			//set up the default GranteeLists
			pmBean.setDocumentList(pmBean.getSecuredObjects());
			if (pmBean.getSecuredObjects().size() > 0) {
				log.debug("WE'LL CREATE OUR UNIQUE GRANTEE LIST");
				pmBean.createUniqueGranteesForDocumentList(pmBean.getSecuredObjects());
			}
			pmBean.setViewPermissions(true);
			pmBean.setEditPermissions(true);
			pmBean.setShowAddGrantees(true);
			pmBean.setShowNavPersistButtons(false);
			pmBean.setShowSecuredObjectsList(false);
			// Publish submissions go to the named class, not to this action's permission
			// callbacks.
			pmBean.setPermissionsCallbackClass("com.jalnorex.prospect.web.struts.browse.fileops.PublishAction");

			//set up our initially selected GranteeType
			ArrayList granteeTypes = pmBean.getGranteeTypes();
			// The first grantee type reported by the bean is preselected when any exist.
			if (granteeTypes != null
							&& granteeTypes.size() > 0) {
				pmBean.setSelectedGranteeType((String)granteeTypes.get(0));
			}
			//set our file privileges arraylists for our access boxes
			if (pmBean.getPermissionsMatrix().securedObjectsHaveSamePermissions(pmBean.getSecuredObjects()) ) {
				pmBean.prepopulateCheckedPrivilegeGranteesArrayListsForSelectedDocuments();
			}

			pmBean.getPermissionsMatrix().setForwardActionName("browse");
			// get(0) needs a non-empty permissions map, so the fetch must have returned at least
			// one node.
			pmBean.setSelectedDocument(pmBean.getPermissionsMatrix().getSecuredObjects().get(0));

		}
		else {
			// if we fail then return false which will prevent the next page from loading
			return didSucceed;
		}

		// Complete initializing the moveForm
		moveForm.setUserKey(userKey);
		moveForm.setWmKeysToMove(wmKeysToMove);
		moveForm.setTreeNodesToMove(wmNodesToMove);
		moveForm.setMoveDestinationSelect(moveDestinationSelect);
		moveForm.setFileOperationsForm(fileOperationsForm);

		// Update moveForms workflow variable and forward to sub-flow to display the publish dialog
		request.getSession().setAttribute("browsePublish", "browsePublish");


		return true;
	}

	/**
	 * Builds a view-only PermissionsBean that returns to this class. In form mode (useFileOpsForm
	 * true) the nodes come from the checked keys. Otherwise they come from the secured objects of
	 * the session "permissionsBean", which is the path savePermissionsCallback uses. A failed user
	 * or group fetch is recorded but does not stop the flow.
	 */
	private boolean performPermissionsOperation(FileOperationsForm fileOperationsForm,
				       WmUserKey userKey,
				       HttpServletRequest request,
				       boolean useFileOpsForm) {
		
		log.debug("Performing PERMISSIONS operation");
		PermissionsBean pmBean = null;

		boolean didSucceed = false;

		String [] checkedFileKeys = fileOperationsForm.getCheckedFileKeys();

		// An empty selection is rejected only in form mode; the callback path uses the session
		// bean's objects instead.
		if (checkedFileKeys.length < 1 && useFileOpsForm) {

			log.debug("No files were selected for viewing permissions.");
			createAndSaveActionError("browse.error.fileops.zeroselectednodes", new String [] { "view permissions" }, request);

			return didSucceed;
		}

		List userList = null;
		List groupList = null;
		try {
			userList = getUsers(request);
			groupList = getGroups(request);

		} catch(LocalizedException e) {

			createAndSaveActionError(e, request);

		} catch(Exception e) {

			log.error("Unexpected exception", e);
			createAndSaveActionError("general.error.jamlayer.unknownexception",request);

		}

		List nodeList = null;
		HttpSession httpSession = request.getSession();


		if (useFileOpsForm) {
			nodeList = wmNodesForCheckedFileKeys(checkedFileKeys, request);
		} else {
			// The callback path assumes a session and a stored permissions bean; neither is
			// null-checked.
			httpSession = request.getSession(false);
			pmBean = (PermissionsBean)httpSession.getAttribute("permissionsBean");

			ArrayList documentList = pmBean.getSecuredObjects();
			nodeList = new ArrayList();

			// The objects are copied into a new list before the session bean is replaced below.
			for (int idx = 0; idx < documentList.size(); idx++) {
				nodeList.add(documentList.get(idx));
			}
		}
		Map permissionsHash = null;

		WmFolderManager folderManager = WmFolderManagerImpl.getInstance ();

		if (folderManager != null) {

			try {

				permissionsHash = folderManager.getPermissions( wmKeysForWmNodes(nodeList), userKey);

				if (log.isDebugEnabled()) {
					log.debug("Our WmCache permissions hash :");
					Iterator pmIt = permissionsHash.keySet().iterator();
					while (pmIt.hasNext() ) {
						Object noder = pmIt.next();
						List pms = (List) permissionsHash.get(noder);
						log.debug("Sanity check FOR OBJECT : " + noder.toString() );
						for (int idx = 0; idx < pms.size(); idx++) {
							WmPermissionHolder ph = (WmPermissionHolder) pms.get(idx);
							log.debug(new StringBuffer()
											.append("A PMH")
											.append("\n\tGrantee : ")
											.append(ph.getGranteeObject().toString())
											.append("\n\tType : ")
											.append(ph.getType())
											.append("\n\tRead : ")
											.append(ph.getRead())
											.append("\n\tWrite : ")
											.append(ph.getWrite())
											.append("\n\tState : ")
											.append(ph.getState())
											.toString()
							);
						}
					}

				}

				// if fetch succeed
				didSucceed = true;

			} catch(LocalizedException e) {

				createAndSaveActionError(e, request);

			} catch(Exception e) {

				log.error("Unexpected exception", e);
				createAndSaveActionError("general.error.jamlayer.unknownexception",request);

			}

		} else {

			log.error("Unable to grab shared instance of WmCache : permissions data unavailable!");
			createAndSaveActionError("browse.error.nowmcachefound", request);

		}

		//if failed then return we're essentially done
		if (!didSucceed) {
			return didSucceed;
		}

		//Save it in Session to facilitate our insert
		pmBean = new PermissionsBean();
		// The new bean is stored in the session before it is filled, replacing the one whose
		// objects were just read.
		httpSession.setAttribute("permissionsBean", pmBean);

		initializePermissionsBeanAndMatrix(pmBean, permissionsHash, userList, groupList, request);

		// get it into ViewOnly mode
		pmBean.setViewPermissions(true);

		// Set our 'post-submit' callback class
		pmBean.setPermissionsCallbackClass(this.getClass().getName());

		pmBean.getPermissionsMatrix().setForwardActionName("browse");

		// Selects the first secured object, so the permissions map must contain at least one node.
		pmBean.setSelectedDocument(pmBean.getPermissionsMatrix().getSecuredObjects().get(0));

		return didSucceed;

	}

	/**
	 * Works like performPermissionsOperation but fills an AutoPurgeForm. In form mode only checked
	 * folders are considered, even under a virtual node, and then each folder's retention settings
	 * are attached. The checked keys are cleared at the end.
	 */
	private boolean performAutoPurgeOperation(FileOperationsForm fileOperationsForm,
			WmUserKey userKey, HttpServletRequest request, boolean useFileOpsForm) {

		log.debug("Performing Auto purge operation");
		HttpSession ses = null;
		AutoPurgeForm apBean = null;
		boolean didSucceed = false;

		String[] checkedFileKeys = fileOperationsForm.getCheckedFileKeys();

		// In form mode an empty selection is rejected with the auto-purge message key.
		if (checkedFileKeys.length < 1 && useFileOpsForm) {
			log.debug("No files were selected for viewing auto purge settings.");
			createAndSaveActionError("autopurge.zeroselectednodes", new String[] { "view auto purge settings" }, request);
			return didSucceed;
		}

		WmFolderManager wmFM = WmFolderManagerImpl.getInstance();
		List userList = null;
		List groupList = null;

		try {
			userList = getUsers(request);
			groupList = getGroups(request);

		} catch (LocalizedException e) {
			createAndSaveActionError(e, request);

		} catch (Exception e) {
			log.error("Unexpected exception", e);
			createAndSaveActionError("general.error.jamlayer.unknownexception",
			request);
		}

		List nodeList = null;

		if (useFileOpsForm) {
			ses = request.getSession();
			// Only child folders are matched, so a selection made only of documents produces an
			// empty list and the not-folder error.
			nodeList = wmNodesForFoldersForCheckedFileKeys(checkedFileKeys, request);

			if (nodeList.size() == 0) {
				log.debug("Files selected for viewing auto purge settings were not folder type.");
				createAndSaveActionError("autopurge.notfoldertypes", new String[] { "view auto purge settings" }, request);
				return didSucceed;
			}
		} else {
			ses = request.getSession(false);
			// The callback path needs an existing "autoPurgeBean" in the session.
			apBean = (AutoPurgeForm) ses.getAttribute("autoPurgeBean");

			ArrayList documentList = apBean.getSecuredObjects();
			nodeList = new ArrayList();

			for (int idx = 0; idx < documentList.size(); idx++) {
				nodeList.add(documentList.get(idx));
			}
		}

		Map permissionsHash = null;

		if (wmFM != null) {

			try {

				permissionsHash = wmFM.getPermissions(wmKeysForWmNodes(nodeList), userKey);

				if (log.isDebugEnabled()) {
					log.debug("Our WmCache permissions hash :");
					Iterator pmIt = permissionsHash.keySet().iterator();
					while (pmIt.hasNext()) {
						Object noder = pmIt.next();
						List pms = (List) permissionsHash.get(noder);
						log.debug("Sanity check FOR OBJECT : "
								+ noder.toString());for (int idx = 0; idx < pms.size();
						idx++) {
							WmPermissionHolder ph = (WmPermissionHolder) pms.get(idx);
							log.debug(new StringBuffer().append("A PMH").append("\n\tGrantee : ").append(ph.getGranteeObject().toString()).append("\n\tType : ").append(ph.getType()).append("\n\tRead : ").append(ph.getRead()).append("\n\tWrite : ").append(ph.getWrite()).append("\n\tState : ").append(ph.getState()).toString());
						}
					}
				}

				// if fetch succeed
				didSucceed = true;
			} catch (LocalizedException e) {
				createAndSaveActionError(e, request);
			} catch (Exception e) {
				log.error("Unexpected exception", e);
				createAndSaveActionError(
				"general.error.jamlayer.unknownexception", request);
			}
		} else {
			log.error("Unable to grab shared instance of WmCache : permissions data unavailable!");
			createAndSaveActionError("browse.error.nowmcachefound", request);
		}

		// if failed then return we're essentially done
		if (!didSucceed)
			return didSucceed;

		// Save it in Session to facilitate our insert
		apBean = new AutoPurgeForm();
		// The new form replaces the session "autoPurgeBean" before it is initialized.
		ses.setAttribute("autoPurgeBean", apBean);

		initializeAutoPurgeBeanAndMatrix(apBean, permissionsHash, userList, groupList, request);

		// retrieve the autopurge data from the folders
		setAutoPerge(apBean, request);

		// Debug dump of the settings just attached; it also sets the same list back on the form.
		printAutoPurge(apBean);

		// put into ViewOnly mode
		apBean.setViewPermissions(true);

		// Set our 'post-submit' callback class
		apBean.setPermissionsCallbackClass(this.getClass().getName());

		apBean.getPermissionsMatrix().setForwardActionName("browse");

		//only if we have any document selected
		if (apBean.getPermissionsMatrix().getSecuredObjects().size() > 0)
			apBean.setSelectedDocument(apBean.getPermissionsMatrix().getSecuredObjects().get(0));

		// Cleared here because dispatch returns for this operation without resetting the form.
		fileOperationsForm.setCheckedFileKeys(new String[] {});

		return didSucceed;
	}

	/**
	 * Builds one AutoPurgeSettings entry per secured object whose type is "Folder". When the
	 * folder's owner property equals the login name (ignoring case, after trimming), the settings
	 * are read live through a DocumentManager. Otherwise they are copied from the node's
	 * properties. Each entry's path is "/users/" followed by the folder path, which needs a
	 * WmFolderImpl node.
	 */
	private void setAutoPerge(AutoPurgeForm apBean, HttpServletRequest request) {

		ArrayList securedObjList = apBean.getSecuredObjects();
		ArrayList autoPurgeList = new ArrayList();

		if (securedObjList == null)
			return;

		//Obtain DocumentManager from our SessionHelper
		DocumentManager dm = SessionHelper.createDocumentManagerSession();

		// The login name decides whose folders are read live.
		String user = request.getUserPrincipal().getName();

		for (int idx = 0; idx < securedObjList.size(); idx++) {
			WmNode aNode = (WmNode) securedObjList.get(idx);

			//only folders have autoPurge settings
			if ("Folder".equals(aNode.getType())) {
				Properties p = aNode.getProperties();
				AutoPurgeSettings aps = new AutoPurgeSettings();
				// idx counts every secured object, so skipped non-folders leave gaps. For example,
				// folder, document, folder gives keys "Key0" and "Key2".
				aps.setKey("Key" + Integer.toString(idx));
				aps.setFolderName(aNode.getName());
				// The owner property must be present, because it is trimmed on the next test.
				aps.setOwner(p.getProperty("owner"));

				// updateAutoPurgeBean only if owner name matches the login user.
				// otherwise take the settings from the node properties.
				if (user.equalsIgnoreCase(aps.getOwner().trim())) {
					// Live details are requested with the same "/users/" path that is stored on
					// the entry below.
					updateAutoPurgeBean(dm,aps, aNode.getName(), "/users/" + ((WmFolderImpl)aNode).getPath(), request);
				} else {
					if (log.isDebugEnabled())
						log.debug("user=" + user + "   owner=" + aps.getOwner().trim());
					aps.setInheritRetention(p.getProperty("inheritRetention"));
					aps.setRetainFolder(p.getProperty("retainFolder"));
					// An empty retainDays property shows as "retain forever"; any other value, for
					// example "30", is copied unchanged.
					aps.setRetentionDays( ("".equals(p.getProperty("retainDays"))) ? "retain forever" : p.getProperty("retainDays") ) ;
				 }

				aps.setPath("/users/" + ((WmFolderImpl) aNode).getPath());

				autoPurgeList.add(aps);
			}
		}

		apBean.setAutoPurgeList(autoPurgeList);
		return;
	}

	/**
	 * Looks up one folder by name and path, without properties or ACLs, and copies its retention
	 * flags as "Y" or "N". A retention of -1 days becomes "retain forever" and any other value its
	 * decimal text, for example 90 gives "90". A failed lookup saves an error and leaves the
	 * retention fields of aps unset.
	 */
	private void updateAutoPurgeBean(DocumentManager dm, AutoPurgeSettings aps, String name, String path, HttpServletRequest request) {
		DocumentId dn = new DocumentId();
		dn.setName(name);
		dn.setPath(path);
		Folder fd = null;
		try {

			boolean includeProperties = false;
			boolean includeACLs = false;
			fd = dm.getFolderDetails(dn, includeProperties, includeACLs);

		} catch(RemoteException e) {
			log.error("RemoteException while getting folder details!", e);
			createAndSaveActionError("browse.error.remoteexception",request);
		} catch(LocalizedException e) {
			createAndSaveActionError(e, request);
		}

		// the error has been saved; no details to copy
		if (fd == null)
			return;

		aps.setInheritRetention( (fd.isInheritRetention() == true) ? "Y": "N");
		aps.setRetainFolder(   (fd.isRetainFolder() == true) ? "Y": "N"  );
		aps.setRetentionDays( (fd.getRetentionDays() == -1 ) ? "retain forever" : Integer.toString(fd.getRetentionDays()) );

		if (log.isDebugEnabled())
			log.debug("folder name=" + dn.getName() + "  path=" + dn.getPath() + "  inheritParent=" + fd.isInheritRetention() +
							"  retainFolder=" + fd.isRetainFolder() +
							"  retainDays=" + fd.getRetentionDays()
			);
	}

	/**
	 * Logs each entry's fields at debug level, then sets the same list back on the form; a null
	 * list returns at once.
	 */
	private void printAutoPurge(AutoPurgeForm apBean) {
		ArrayList autoPurgeList = apBean.getAutoPurgeList();

		if (autoPurgeList == null)
			return;

		if (log.isDebugEnabled()) {
			for (int i = 0; i < autoPurgeList.size(); i++) {
				AutoPurgeSettings aps = (AutoPurgeSettings) autoPurgeList.get(i);

				log.debug("Key:" + aps.getKey());
				log.debug("folder path:" + aps.getPath());
				log.debug("folder Name:" + aps.getFolderName());
				log.debug("owner:" + aps.getOwner());
				log.debug("inheritRetention:" + aps.getInheritRetention());
				log.debug("retainFolder:" + aps.getRetainFolder());
				log.debug("retentionDays:" + aps.getRetentionDays());
			}
		}
		apBean.setAutoPurgeList(autoPurgeList);

		return;
	}

	/**
	 * Fills the auto-purge form's matrix the same way initializePermissionsBeanAndMatrix fills a
	 * PermissionsBean. Grantee loops are inline here, and the first display key is
	 * "key.idAsString" instead of "key.fetchIdAsString".
	 */
	private void initializeAutoPurgeBeanAndMatrix(AutoPurgeForm apBean,
			Map permissionsList,
			List userList,
					       List groupList,
					       HttpServletRequest request)
	{
		Set securedObjSet = permissionsList.keySet();
		// The order of secured objects follows the map's key iteration, and canEditList is
		// appended in that same order.
		ArrayList securedObjList = new ArrayList(securedObjSet);
		ArrayList canEditList = new ArrayList();

		WmUserKey userKey = new WmUserKey(request.getUserPrincipal().getName());

		if (log.isDebugEnabled()) {
			log.debug("initializing PMs for user : " + request.getUserPrincipal().getName());
		}

		//add our default GranteeTypes and Privileges
		PermissionsMatrix theMatrix = apBean.getPermissionsMatrix();
		theMatrix.addGranteeType("GROUP");
		theMatrix.addGranteeType("USER");
		theMatrix.addGranteeType("OWNER");

		//create read privilege
		Map rPermission = createReadPermission();
		theMatrix.addAvailablePermission(rPermission);

		//create write privilege
		Map wPermission = createWritePermission();
		theMatrix.addAvailablePermission(wPermission);

		//grab our available users
		for (int idx = 0; idx < userList.size(); idx++) {

			WmUser aUser = (WmUser) userList.get(idx);
			if (log.isDebugEnabled()) {
				log.debug("adding USER grantee:\n"+aUser.toString());
			}
			//add our users...note that these could very well be users/groups respectively
			apBean.addAvailableGranteeOfType(aUser, "USER");

		}

		// add the owner grantees
		for (int idx = 0; idx < userList.size(); idx++) {

			WmUser aUser = (WmUser) userList.get(idx);
			if (log.isDebugEnabled()) {
				log.debug("adding OWNER grantee:\n"+aUser.toString());
			}
			//add our users...note that these could very well be users/groups respectively
			apBean.addAvailableGranteeOfType(aUser, "OWNER");

		}

		//grab our available groups
		for (int idx = 0; idx < groupList.size(); idx++) {

			WmGroup aGroup = (WmGroup) groupList.get(idx);
			if (log.isDebugEnabled()) {
				log.debug("adding GROUP grantee:\n"+aGroup.toString());
			}
			//add our users...note that these could very well be users/groups respectively
			apBean.addAvailableGranteeOfType(aGroup, "GROUP");
		}

		//now that we have our objects...this portion will populate the PM Matrix
		for (int idx = 0; idx < securedObjList.size(); idx++) {

			WmNode aNode = (WmNode) securedObjList.get(idx);
			List pmHolderList = (List) permissionsList.get(aNode);

			//install our permissions into our matrix
			Iterator pmListIt = pmHolderList.iterator();
			while (pmListIt.hasNext() ) {

				WmPermissionHolder aPH = (WmPermissionHolder) pmListIt.next();
				// "owner" and "user" holders go in the USER column, while "primary group" and
				// "group" go in the GROUP column. Other types are ignored, and only granted flags
				// add entries.
				if (aPH.getType().equals("owner") || aPH.getType().equals("user")) {

					if (aPH.getRead() ) {
						theMatrix.addPermissionForGranteeOfTypeAndObject(rPermission, aPH.getGranteeObject(), "USER", (Object) aNode, true);
					}
					if (aPH.getWrite() ) {
						theMatrix.addPermissionForGranteeOfTypeAndObject(wPermission, aPH.getGranteeObject(), "USER", (Object) aNode, true);
					}

				}
				else if (aPH.getType().equals("primary group") || aPH.getType().equals("group")) {
					if (aPH.getRead() ) {
						theMatrix.addPermissionForGranteeOfTypeAndObject(rPermission, aPH.getGranteeObject(), "GROUP", (Object) aNode, true);
					}
					if (aPH.getWrite() ) {
						theMatrix.addPermissionForGranteeOfTypeAndObject(wPermission, aPH.getGranteeObject(), "GROUP", (Object) aNode, true);
					}
				}
			}
			// set our canEditList as well
			try {
				// Privileges are re-read for each node. An admin can edit every object; anyone
				// else depends on the node's canEditPermissions for the acting user.
				HttpSession ses = request.getSession();
				PrivilegesBean pvBean = (PrivilegesBean) ses.getAttribute("corePrivileges");

				boolean isAdmin = false;
				if ( pvBean.isCanAdminDocuments() ) {
					isAdmin = true;
				}

				if (log.isDebugEnabled()) {
					log.debug("For WmNode : " + aNode.getName() + "\ncanEditPermissions : " + aNode.canEditPermissions(userKey) );
				}
				
				if( isAdmin ) {
					canEditList.add(Boolean.TRUE);	
				} else {
					canEditList.add( (aNode.canEditPermissions(userKey)) ? Boolean.TRUE : Boolean.FALSE);
				}
			} catch(LocalizedException e) {

				createAndSaveActionError(e, request);

			} catch(Exception e) {

				log.error("Unexpected exception", e);
				createAndSaveActionError("general.error.jamlayer.unknownexception",request);

			}
		}
		// set more variables
		apBean.setSecuredObjects(securedObjList);
		apBean.setCanEditObjects(canEditList);

		List displayKeys = new ArrayList();
		displayKeys.add("key.idAsString");
		displayKeys.add("name");
		displayKeys.add("properties.owner");
		
		apBean.setObjectDisplayKeys(displayKeys);
		// These strings are property paths the form reads from each node and grantee to show ids,
		// links and owners.
		apBean.setIdKey("key.id");
		apBean.setLinkKey("name");
		apBean.setOwnerKey("properties.owner");
		apBean.setTypeIdKey("ID");
		apBean.setGranteeIdKey("idAsString");
		apBean.setGranteeDisplayKey("name");

		// The fetched map is kept as the baseline that savePermissionsCallback compares against.
		apBean.setOriginalPermissionsHolder(permissionsList);

	}
	
	/**
	 * Builds a PermissionsBean from a map of nodes to holder lists. It registers the GROUP, USER
	 * and OWNER columns and the READ and WRITE privileges, adds the available grantees, and marks
	 * each granted flag in the matrix. It also records per node whether the user may edit, plus
	 * the property paths the page uses. The map itself is kept as the original state for the save
	 * diff.
	 */
	private void initializePermissionsBeanAndMatrix(PermissionsBean pmBean,
							Map permissionsList,
							List userList,
							List groupList,
							HttpServletRequest request)
	{
		Set securedObjSet = permissionsList.keySet();
		ArrayList securedObjList = new ArrayList(securedObjSet);
		ArrayList canEditList = new ArrayList();

		// The acting user is taken again from the request principal and used for the per-node edit
		// checks.
		WmUserKey userKey = new WmUserKey(request.getUserPrincipal().getName());

		if (log.isDebugEnabled()) {
			log.debug("initializing PMs for user : " + request.getUserPrincipal().getName());
		}

		//add our default GranteeTypes and Privileges
		PermissionsMatrix theMatrix = pmBean.getPermissionsMatrix();
		theMatrix.addGranteeType("GROUP");
		theMatrix.addGranteeType("USER");
		theMatrix.addGranteeType("OWNER");

		//create read privilege
		Map rPermission = createReadPermission();
		theMatrix.addAvailablePermission(rPermission);

		//create write privilege
		Map wPermission = createWritePermission();
		theMatrix.addAvailablePermission(wPermission);

		//grab our available users
		addUserGrantees(pmBean, userList);

		// add the owner grantees
		addOwnerGrantees(pmBean, userList);

		//grab our available groups
		addGroupGrantees(pmBean, groupList);

		//now that we have our objects...this portion will populate the PM Matrix
		for (int idx = 0; idx < securedObjList.size(); idx++) {

			WmNode aNode = (WmNode) securedObjList.get(idx);
			List pmHolderList = (List) permissionsList.get(aNode);

			//install our permissions into our matrix
			Iterator pmListIt = pmHolderList.iterator();
			while (pmListIt.hasNext() ) {

				WmPermissionHolder aPH = (WmPermissionHolder) pmListIt.next();
				if (aPH.getType().equals("owner") || aPH.getType().equals("user")) {

					if (aPH.getRead() ) {
						theMatrix.addPermissionForGranteeOfTypeAndObject(rPermission, aPH.getGranteeObject(), "USER", (Object) aNode, true);
					}
					if (aPH.getWrite() ) {
						theMatrix.addPermissionForGranteeOfTypeAndObject(wPermission, aPH.getGranteeObject(), "USER", (Object) aNode, true);
					}

				}
				else if (aPH.getType().equals("primary group") || aPH.getType().equals("group")) {
					if (aPH.getRead() ) {
						theMatrix.addPermissionForGranteeOfTypeAndObject(rPermission, aPH.getGranteeObject(), "GROUP", (Object) aNode, true);
					}
					if (aPH.getWrite() ) {
						theMatrix.addPermissionForGranteeOfTypeAndObject(wPermission, aPH.getGranteeObject(), "GROUP", (Object) aNode, true);
					}
				}
			}
			// set our canEditList as well
			try {
				HttpSession ses = request.getSession();
				PrivilegesBean pvBean = (PrivilegesBean) ses.getAttribute("corePrivileges");

				boolean isAdmin = false;
				if ( pvBean.isCanAdminDocuments() ) {
					isAdmin = true;
				}

				if (log.isDebugEnabled()) {
					log.debug("For WmNode : " + aNode.getName() + "\ncanEditPermissions : " + aNode.canEditPermissions(userKey) );
				}
				
				if( isAdmin ) {
					canEditList.add(Boolean.TRUE);	
				} else {
					canEditList.add( (aNode.canEditPermissions(userKey)) ? Boolean.TRUE : Boolean.FALSE);
				}
			} catch(LocalizedException e) {

				createAndSaveActionError(e, request);

			} catch(Exception e) {

				log.error("Unexpected exception", e);
				createAndSaveActionError("general.error.jamlayer.unknownexception",request);

			}
		}
		// set more variables
		pmBean.setSecuredObjects(securedObjList);
		pmBean.setCanEditObjects(canEditList);

		List displayKeys = new ArrayList();
		displayKeys.add("key.fetchIdAsString");
		displayKeys.add("name");
		displayKeys.add("properties.owner");
		// The first display key uses fetchIdAsString, matching the WmKey method called elsewhere
		// in this class.
		pmBean.setObjectDisplayKeys(displayKeys);
		pmBean.setIdKey("key.id");
		pmBean.setLinkKey("name");
		pmBean.setOwnerKey("properties.owner");
		pmBean.setTypeIdKey("ID");
		pmBean.setGranteeIdKey("idAsString");
		pmBean.setGranteeDisplayKey("name");

		// savePermissionsCallback later looks up each secured node in this map, so the map keys
		// must be the same node objects that were stored as secured objects.
		pmBean.setOriginalPermissionsHolder(permissionsList);

	}


	/**
	 * Reloads the available grantees of each type by clearing the type and adding the current
	 * list. Users are fetched once and reused for OWNER. Groups are fetched only after USER and
	 * OWNER are rebuilt, so a failed group fetch is thrown with the user lists already replaced.
	 */
	public void refreshGrantees(PermissionsBean permissionsBean, HttpServletRequest request) throws LocalizedException {
		// First the User Grantees
		List userList = getUsers(request);
		permissionsBean.clearGranteesOfSpecificType("USER");
		addUserGrantees(permissionsBean, userList);

		// Now the Owner Grantees
		permissionsBean.clearGranteesOfSpecificType("OWNER");
		addOwnerGrantees(permissionsBean, userList);

		List groupList = getGroups(request);
		permissionsBean.clearGranteesOfSpecificType("GROUP");
		addGroupGrantees(permissionsBean, groupList);
	}

	/**
	 * Adds every user as an available USER grantee, in list order.
	 */
	private void addUserGrantees(PermissionsBean permissionsBean, List userList) {
		// First the User Grantees
		for (int idx = 0; idx < userList.size(); idx++) {
			WmUser aUser = (WmUser) userList.get(idx);
			if (log.isDebugEnabled()) {
				log.debug("adding USER grantee:\n"+aUser.toString());
			}
			//add our users - note that these could very well be users/groups respectively
			permissionsBean.addAvailableGranteeOfType(aUser, "USER");

		}
	}

	/**
	 * Adds the same users as OWNER grantees; getSuggestedOwnerName searches this type.
	 */
	private void addOwnerGrantees(PermissionsBean permissionsBean, List userList) {
		// Add Owner Grantees
		for (int idx = 0; idx < userList.size(); idx++) {
			WmUser aUser = (WmUser) userList.get(idx);
			if (log.isDebugEnabled()) {
				log.debug("adding OWNER grantee:\n"+aUser.toString());
			}
			//add our users...note that these could very well be users/groups respectively
			permissionsBean.addAvailableGranteeOfType(aUser, "OWNER");
		}
	}

	/**
	 * Adds every group as an available GROUP grantee.
	 */
	private void addGroupGrantees(PermissionsBean permissionsBean, List groupList) {
		//grab our available groups
		for (int idx = 0; idx < groupList.size(); idx++) {
			WmGroup aGroup = (WmGroup) groupList.get(idx);
			if (log.isDebugEnabled()) {
				log.debug("adding GROUP grantee:\n"+aGroup.toString());
			}
			//add our users...note that these could very well be users/groups respectively
			permissionsBean.addAvailableGranteeOfType(aGroup, "GROUP");
		}
	}

	/**
	 *
	 * Create a map representing the WRITE privilege
	 * 
	 * @return Map - for WRITE priviliges
	 */
	private static Map createWritePermission() {
		return createPermission("WRITE");
	}

	/**
	 *
	 * Create a map representing the READ privilege
	 * 
	 * @return Map - for READ priviliges
	 */
	private static Map createReadPermission() {
		return createPermission("READ");
	}
	
	/**
	 *
	 * Create a map with the given privilege type as ID and NAME
	 * 
	 * @return Map 
	 */
	private static Map createPermission(String type) {
		// Both entries hold the same text, so READ gives {ID=READ, NAME=READ}. That is the content
		// savePermissionsCallback compares by equality.
		Map wPermission = new HashMap();
		wPermission.put("ID", type);
		wPermission.put("NAME", type);

		return wPermission;
	}

	/**
	 *
	 * Obtain a list of WmUser objects based on the login ID
	 *
	 * @param request HttpServletRequest, gets the Login ID from the PrivilegesBean session object
	 * @return List
	 * @throws LocalizedException
	 */
	private List getUsers(HttpServletRequest request) throws LocalizedException {

		// The restricted lookup is keyed by the user name stored in the privileges bean, not by
		// the request principal.
		PrivilegesBean pvBean = (PrivilegesBean) request.getSession().getAttribute("corePrivileges");
		WmFolderManager wmFM = WmFolderManagerImpl.getInstance();
		if (pvBean.isShowAllUsers()) {
			return wmFM.getUsers();
		} else {
			return wmFM.getRestrictedUsers(pvBean.getUserName());
		}

	}

	/** Obtain a list of WmGroup objects based on the login ID
	 *
	 * @param request HttpServletRequest, gets the Login ID from the PrivilegesBean session object
	 * @return List
	 * @throws LocalizedException
	 */
	private List getGroups(HttpServletRequest request) throws LocalizedException {

		PrivilegesBean pvBean = (PrivilegesBean) request.getSession().getAttribute("corePrivileges");
		WmFolderManager wmFM = WmFolderManagerImpl.getInstance();

		// Uses the same show-all-users privilege as getUsers, so users and groups are either both
		// complete or both restricted.
		if (pvBean.isShowAllUsers()) {
			return wmFM.getGroups();
		} else {
			return wmFM.getRestrictedGroups(pvBean.getUserName());
		}

	}

	/**
	 * Returns the fixed tab name "Browse".
	 */
	protected String getTabName() {
		return "Browse";
	}
}
