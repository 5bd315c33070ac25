/*
 * Publishes the nodes picked in the browse move form to a chosen destination folder, then saves
 * the permission edits made in the permissions matrix. On Save, savePermissionsCallback reads the
 * destination key from the request and the keys and acting user from the MoveForm in session, and
 * calls publish. Only if publish succeeds does it rebuild, for each secured object, a complete
 * permission holder list from the original holders plus the matrix's added, modified and removed
 * entries, and hand the whole map to the folder manager. Both callbacks clear the browsePublish
 * session attribute, and a successful save ends by reloading the document tree with its selection
 * kept.
 */
package com.jalnorex.prospect.web.struts.browse.fileops;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.client.WmNode;
import com.jalnorex.prospect.enterprise.folder.common.WmGroup;
import com.jalnorex.prospect.enterprise.folder.common.WmPermissionHolder;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.common.permissions.PermissionsMatrix;
import com.jalnorex.prospect.web.common.treeview.TreeNodeModel;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.permissions.IPermissionsAction;
import com.jalnorex.prospect.web.struts.common.permissions.PermissionsBean;
import com.jalnorex.prospect.web.struts.common.treeview.TreeViewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * This action runs on the Save of the publish task.
 * 
 * It publishes the selected nodes to the chosen destination folder and then
 * applies the permission changes from the permissions matrix, using the
 * permissions callbacks of the taskbar.
 *
 */
public class PublishAction extends BaseAction implements IPermissionsAction
{

	/**
	 * Folder manager used for the publish call; the permission save below takes its own reference
	 * through the same getInstance call.
	 */
	private WmFolderManager _folderManager = WmFolderManagerImpl.getInstance();
	

	/**
	 * Adds nothing to the base dispatch, so request routing is left entirely to BaseAction.
	 */
	public ActionForward dispatch(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		
		return super.dispatch(mapping, form, request, response);
	}
	
	
	/**
	 * Returns false, with an action error saved, when the move form or destination is missing or
	 * publish fails. Once publishing succeeds it returns true even if saving permissions or
	 * refreshing the tree fails, because those failures only record errors.
	 */
	public boolean savePermissionsCallback(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		PermissionsBean permissionsBean = (PermissionsBean) form;
		
		// Set only after publish returns without throwing; it gates the whole permission step.
		boolean succeededMoving = false;
		
		if (log.isDebugEnabled()) {
			log.debug("entered .savePermissionsCallback...");
			log.debug("our selected dest folder = " + request.getParameter("moveDestinationSelect"));
		}
		
		if (log.isDebugEnabled())
			log.debug("MADE IT TO .savePermissionsCallback on PublishAction!");
		
		
		PermissionsMatrix permissionsMatrix = permissionsBean.getPermissionsMatrix();
        
        // Each secured object is cast to WmNode below and used as a key into both the original
        // holders map and the matrix.
        ArrayList securedObjects = permissionsMatrix.getSecuredObjects();

		//Holds the original list of permission holders for all objects
		HashMap originalPermissionsHolder = (HashMap) permissionsBean.getOriginalPermissionsHolder();
		// Destination folder key as submitted by the form's select; when it is absent or empty,
		// the method stops before anything is published.
		String targetFolderKeyStr = request.getParameter("moveDestinationSelect");
		
		HashMap newPermissionsHash = new HashMap();
		
		HttpSession session = request.getSession(false);
		
		WmFolderManager folderManager = WmFolderManagerImpl.getInstance();
		
		WmFolder targetFolder = null;
		
		// The session's move form supplies the keys to publish and the acting user.
		MoveForm moveForm = (MoveForm) session.getAttribute("browseMoveForm");
		
		// Without a move form or a destination there is nothing to publish, so the method saves an
		// error and returns false without touching permissions.
		if (moveForm==null || targetFolderKeyStr==null || targetFolderKeyStr.equals(""))
		{
			createAndSaveActionError("browse.error.publish.nomoveformfound", request);
			return false;
		} else {
		
			List wmKeysToMove = moveForm.getWmKeysToMove();
			
			WmUserKey userKey = moveForm.getUserKey();
			
			//Select the requested destination on the form so that it hands back
			//the matching WmFolder object.
			moveForm.getMoveDestinationSelect().setSelectedOptionValue(targetFolderKeyStr);
			// The destination select maps the submitted key back to its WmFolder, and only that
			// folder's key is passed to publish.
			targetFolder = (WmFolder) moveForm.getMoveDestinationSelect().getSelectedOptionObject();
			WmKey targetFolderKey = targetFolder.getKey();
			
			if (log.isDebugEnabled())
				log.debug(
					"About to PUBLISH with arguments:\n" + 
					"wmKeysToMove=" + wmKeysToMove + "\ntargetFolder=" + 
					targetFolder.getName() + "\nuserKey=" + userKey.getName()
				);
				
			
			//*******************************
			//Publish
			//******************************
			try
			{
				//Pass whether the user can admin documents.
				PrivilegesBean pb = (PrivilegesBean) session.getAttribute("corePrivileges");
				// isAdmin copies the document-admin flag from the corePrivileges session bean and
				// is passed through to publish; it is read again the same way for setPermissions.
				boolean isAdmin = false;
				if (pb.isCanAdminDocuments()) isAdmin = true;
				_folderManager.publish(wmKeysToMove,targetFolderKey,userKey, isAdmin);
			
			
				succeededMoving=true;
			
			} catch (LocalizedException le) {
				// A localized error from the folder layer is shown as-is, while the
				// NullPointerException and Throwable branches log the stack and show a generic
				// message key. Every branch leaves succeededMoving false.
				super.createAndSaveActionError(le, request);
			}
			catch (NullPointerException npe) {
				log.error("Got a NullPointerException during move!", npe);
				super.createAndSaveActionError("browse.error.nullpointerexception", request);
			}
			catch (Throwable th) {
				log.error("Got a " + th.getClass().getName() + " during move!", th);
				super.createAndSaveActionError("general.error.jamlayer.unknownexception", request);
			}
			
			// Permissions are only applied after a successful publish; otherwise the error saved
			// above goes back with false.
			if (succeededMoving==false) return false;
			
			//***************************************************************
			//Permission entries in the matrix lists are maps with an "ID"
			//and a "NAME" key; these two are compared against them.
			//***************************************************************
			HashMap addPMHashMap = new HashMap();
			HashMap modifyPMHashMap = new HashMap();
			// Matrix permission lists are checked with List.contains, which uses HashMap.equals,
			// so an entry matches only if it holds exactly these ID and NAME pairs. An entry with
			// an extra key would not count as READ or WRITE.
			addPMHashMap.put("ID", "READ");
			addPMHashMap.put("NAME", "READ");
			modifyPMHashMap.put("ID", "WRITE");
			modifyPMHashMap.put("NAME", "WRITE");
			
			// Builds one holder list per secured object, stored under the node's key, so
			// setPermissions receives every holder for each node and not just the changes.
			for (int i=0; i<securedObjects.size(); i++)
	        {
	            WmNode securedObject = (WmNode) securedObjects.get(i);

	            // Every original holder of this node is copied into the new list, whatever change
	            // applies to it.
	            List originalPermissionHolderList = (List) originalPermissionsHolder.get(securedObject);
	            
	            // Getting this module specific user permission list.
	            HashMap addedModifiedRemovedPermissionListForCurSecuredObject = permissionsMatrix.getAddedModifiedRemovedListsForSecuredObject(securedObject);
	            // These three maps are keyed by grantee object and are looked up with
	            // getGranteeObject, so matching relies on those objects' equals and hashCode.
	            HashMap pmAddedPMs = (HashMap) addedModifiedRemovedPermissionListForCurSecuredObject.get("PM_ADDED_PMS");
	            HashMap pmModifiedPMs = (HashMap) addedModifiedRemovedPermissionListForCurSecuredObject.get("PM_MODIFIED_PMS");
	            HashMap pmRemovedPMs = (HashMap) addedModifiedRemovedPermissionListForCurSecuredObject.get("PM_REMOVED_PMS");
	                
	            List permissionHolderList = new ArrayList();
	            
	            for(Iterator itr=originalPermissionHolderList.iterator(); itr.hasNext();)
	            {
	                WmPermissionHolder pm = (WmPermissionHolder) itr.next();
	                Object granteeObject = pm.getGranteeObject();
	            
	                
	                //for Modified ... #1
	                if (pmModifiedPMs != null && pmModifiedPMs.get(granteeObject) != null)
	                {
	                    // A grantee found in both the modified and removed maps takes this branch
	                    // only, because the removed check is an else-if.
	                    HashMap pmModifiedPM = (HashMap) pmModifiedPMs.get(granteeObject);
	                    List modifiedPermissionList = (ArrayList) pmModifiedPM.get("PM_KEY_PM_LIST");
	                    // Flags are set from the list alone. For a list holding only the READ map,
	                    // read becomes true and write false, and an empty list clears both. State
	                    // 3 is then set for every modified holder.
	                    if (modifiedPermissionList.contains(addPMHashMap))
	                    	pm.setRead(true);
	                    else pm.setRead(false);
	                    if (modifiedPermissionList.contains(modifyPMHashMap))
	                    	pm.setWrite(true);
	                    else pm.setWrite(false);
	                    pm.setState(3);
	                    if (log.isDebugEnabled())
	                    {
		                    log.debug("\nNew Modified PermissionHolder : ");
		                    log.debug("\nGranteeType : " + pm.getType() + "\tfor granteeObj : " +  pm.getGranteeObject());
		                    // Any type other than owner or user is cast to WmGroup for logging;
		                    // owner and user grantees are cast to WmUser.
		                    if (!pm.getType().equals("owner") && !pm.getType().equals("user"))
		                    	log.debug("\n\tId : " + ((WmGroup)pm.getGranteeObject()).getId() + "\n\tName : " + ((WmGroup)pm.getGranteeObject()).getName() + "\n\tType : " + pm.getType() + "\n\tRead : " + pm.getRead() + "\n\tWrite : " + pm.getWrite());
		                    else
		                        log.debug("\n\tId : " + ((WmUser)pm.getGranteeObject()).getId() + "\n\tName : " + ((WmUser)pm.getGranteeObject()).getName() + "\n\tType : " + pm.getType() + "\n\tRead : " + pm.getRead() + "\n\tWrite : " + pm.getWrite());
	                    }
	                    
	                }
	                //for Removed ... #2
	                else if (pmRemovedPMs != null && pmRemovedPMs.get(granteeObject) != null)
	                {
	                    // A removed holder keeps its read and write flags and is still added to
	                    // the list below. Only state 2 sets it apart.
	                    pm.setState(2);
	                    if (log.isDebugEnabled())
	                    {
	                    log.debug("\nNew Removed PermissionHolder : ");
	                    log.debug("\nGranteeType : " + pm.getType() + "\tfor granteeObj : " +  pm.getGranteeObject());
	                    
	                    if (!pm.getType().equals("owner") && !pm.getType().equals("user"))
	                    	log.debug("\n\tId : " + ((WmGroup)pm.getGranteeObject()).getId() + "\n\tName : " + ((WmGroup)pm.getGranteeObject()).getName() + "\n\tType : " + pm.getType() + "\n\tRead : " + pm.getRead() + "\n\tWrite : " + pm.getWrite());
	                    else
	                        log.debug("\n\tId : " + ((WmUser)pm.getGranteeObject()).getId() + "\n\tName : " + ((WmUser)pm.getGranteeObject()).getName() + "\n\tType : " + pm.getType() + "\n\tRead : " + pm.getRead() + "\n\tWrite : " + pm.getWrite());
	                    }
	                }
	                
	                // Holders that are neither modified nor removed go in with the state they
	                // already had.
	                permissionHolderList.add(pm);
	                
	            }
	            
	                
	            // for Added ... #3
	            if (pmAddedPMs != null)
	            {
	                // Each key of the added map becomes the grantee of a new holder, appended
	                // after all the original holders.
	                Set keyValueSet = pmAddedPMs.keySet();
	                
	                for (Iterator itr=keyValueSet.iterator(); itr.hasNext();)
	                {
	                    Object newKey = itr.next();
	                    HashMap pmAddedPM = (HashMap) pmAddedPMs.get(newKey);
	                    
	                    WmPermissionHolder pm = new WmPermissionHolder();
	                    List addedPermissionList = (ArrayList) pmAddedPM.get("PM_KEY_PM_LIST");
	                    Object granteeType = pmAddedPM.get("PM_KEY_GRANTEE_TYPE");
	                    if (addedPermissionList.contains(addPMHashMap))
	                    	pm.setRead(true);
	                    else pm.setRead(false);
	                    if (addedPermissionList.contains(modifyPMHashMap))
	                    	pm.setWrite(true);
	                    else pm.setWrite(false);
	                    // Only the exact value USER gives a user holder; any other value,
	                    // including a different case, gives a group.
	                    if (granteeType.equals("USER")) pm.setType("user");
	                    else pm.setType("group");
	                    pm.setGranteeObject(newKey);
	                    // State 1 is the value used for added holders, as 3 is for modified and 2
	                    // for removed.
	                    pm.setState(1);
	                    if (log.isDebugEnabled())
	                    {
	                    log.debug("\nNew Added PermissionHolder : ");
	                    if (!pm.getType().equals("owner") && !pm.getType().equals("user"))
	                    	log.debug("\n\tId : " + ((WmGroup)pm.getGranteeObject()).getId() + "\n\tName : " + ((WmGroup)pm.getGranteeObject()).getName() + "\n\tType : " + pm.getType() + "\n\tRead : " + pm.getRead() + "\n\tWrite : " + pm.getWrite());
	                    else
	                        log.debug("\n\tId : " + ((WmUser)pm.getGranteeObject()).getId() + "\n\tName : " + ((WmUser)pm.getGranteeObject()).getName() + "\n\tType : " + pm.getType() + "\n\tRead : " + pm.getRead() + "\n\tWrite : " + pm.getWrite());
	                    }
	                	permissionHolderList.add(pm);
	                }
	            }
	            
	            
	            //Value#1, we add the List<WmPermissionHolder> to the HashMap
	            newPermissionsHash.put(securedObject.getKey(), permissionHolderList);

	        }
			
			try
			{
				if (log.isDebugEnabled())
					log.debug("our new PermissionsHash :\n" + newPermissionsHash);
				
				PrivilegesBean pb = (PrivilegesBean) session.getAttribute("corePrivileges");
				boolean isAdmin = false;
				if (pb.isCanAdminDocuments()) isAdmin = true;
				// One call saves the map for all nodes. A failure is logged and reported, but the
				// method goes on, and nothing here undoes the publish.
				folderManager.setPermissions(newPermissionsHash, userKey, isAdmin);
				
			} 
			catch (LocalizedException le)
			{
				super.createAndSaveActionError(le, request);
			}
			catch (Exception e)
			{
				log.error("OUR PERMISSIONS PERSISTENCE FAILED!", e);
				super.createAndSaveActionError("permissions.error.failedtosave", new String[] {"Unknown DB Error!"}, request);
			}
	
			// The permissions view is closed and browsePublish is cleared whether or not the save
			// succeeded.
			permissionsBean.setViewPermissions(false);
			
			session.setAttribute("browsePublish", null);
	
			TreeViewBean treeviewBean = (TreeViewBean) session.getAttribute("treeviewBean");
			
			try {
				
				//refresh the tree for the display
				TreeNodeModel ourSelection = treeviewBean.getDocumentTree().getSelectedNode();
				treeviewBean.getDocumentTree().refresh();
				treeviewBean.getDocumentTree().setSelectedNode(ourSelection);
				//also update the model
				treeviewBean.setDocumentTree(treeviewBean.getDocumentTree());
				treeviewBean.getDocumentTree().refresh();
				
			} catch (LocalizedException le) {
				super.createAndSaveActionError(le, request);	
			}
			catch (Exception e) {
				log.error("Unexpected exception: " + e.getMessage());
				// The error names the document tree, so it reads the tree name again inside the
				// handler.
				super.createAndSaveActionError("browse.error.failedtoloadtree", new String[] {treeviewBean.getDocumentTree().getName()}, request);
			}
			
		}
		// Reached after any successful publish, regardless of errors saved by the permission save
		// or the tree refresh.
		return true;
	}
	
	public boolean cancelPermissionsCallback(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		// Cancelling only clears browsePublish. Nothing is published, and the move form stays in
		// session.
		request.getSession(false).setAttribute("browsePublish", null);

		return true;
	}
	
	
    /**
     * Gets the name of the tab.
     *
     * @return the name of the tab
     */
	protected String getTabName()
	{
		// Tab name reported to BaseAction; this action belongs to the Browse tab.
		return "Browse";
	}
	
}
