/*
 * Handles submission of the move dialog. When the move button was pressed, it moves the chosen
 * keys into the folder selected in the MoveForm, with admin rights taken from the session's
 * privileges; a cancel press counts as success with nothing moved. Afterwards it always
 * repopulates the destination select and saves any resulting message. Only on success does it
 * reset the parent FileOperationsForm, drop the "browseMove" form from the session and refresh the
 * document tree, keeping the selected node. Every path that returns forwards to "browse".
 */
package com.jalnorex.prospect.web.struts.browse.fileops;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.common.treeview.TreeNodeModel;
import com.jalnorex.prospect.web.struts.browse.FileOperationsForm;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.treeview.TreeViewBean;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class MoveAction extends BaseAction
{

    private WmFolderManager _folderManager;



    public MoveAction()
    {
        super();
        _folderManager = WmFolderManagerImpl.getInstance();
    }

    /**
     * Does the actual work of processing user input and generating a
     * response.
     *
     */
    public ActionForward dispatch(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response)
    {


        MoveForm moveForm = (MoveForm)form;

        boolean didSucceed = false;

        // The user's privileges tell whether the move is done with admin
        // rights.
        HttpSession session = request.getSession();
        // Privileges are read from the session attribute "corePrivileges" before the branch, but
        // they are only used on the move path.
        PrivilegesBean pvBean = (PrivilegesBean)(session.getAttribute("corePrivileges"));

        if (moveForm.wasMoveButtonClicked())
        {

            // The user has selected the "Move" button: move the selected
            // WmKeys into the selected folder.
            List wmKeysToMove = moveForm.getWmKeysToMove();
            WmUserKey userKey = moveForm.getUserKey();
            WmFolder targetFolder = moveForm.getSelectedFolder();
            // The folder manager receives the selected folder's key as the destination, not the
            // folder itself.
            WmKey targetFolderKey = targetFolder.getKey();

            // The document admin privilege is passed straight through as the admin flag of the
            // move.
            boolean isAdmin = pvBean.isCanAdminDocuments();


            // The argument summary is built only when debug logging is on, so the string work is
            // skipped otherwise.
            if (log.isDebugEnabled())
            {
                StringBuffer buff = new StringBuffer();
                    buff.append("About to MOVE with arguments:");
                    buff.append("\nwmKeysToMove=");
                    buff.append(wmKeysToMove);
                    buff.append("\ntargetFolder=");
                    buff.append(targetFolder.getName());
                    buff.append("\nuserKey=");
                    buff.append(userKey.getName());
                    log.debug(buff.toString());
            }

            try
            {
                _folderManager.move(wmKeysToMove, targetFolderKey,
                    userKey, isAdmin);
                // didSucceed is set only after move returns. A LocalizedException leaves it false,
                // so the move form stays in the session, the tree is not refreshed, and the error
                // is saved for the response.
                didSucceed = true;
            } catch (LocalizedException e)
            {
                // Report any exception messages back to the client.
                createAndSaveActionError(e, request);
            }


        } else if (moveForm.wasCancelButtonClicked())
        {
            // Cancel is treated like success so that the same cleanup runs: the parent form is
            // reset and the move form removed, with nothing moved.
            didSucceed = true;
        }


        // Repopulate the destination select with the writable folders.
        try
        {
            // This runs on every outcome, including success and cancel, and the returned
            // ActionMessage is passed on as an error for the response.
            ActionMessage actionMessage = moveForm.populateDocumentSelectIfWritable();
            createAndSaveActionError(actionMessage, request);
        } catch (LocalizedException e)
        {
            // Report any exception messages back to the client.
            createAndSaveActionError(e, request);
        }

        if (didSucceed)
        {
            // The parent form's reset is called with null mapping and request here, so it has to
            // cope without them.
            FileOperationsForm fileOperationsForm =
                moveForm.getFileOperationsForm();
            // reset the form.
            fileOperationsForm.reset(null, null);

            // Drop the move form from the session.
            session.removeAttribute("browseMove");

            {

                // Refresh the tree view panes.
                TreeViewBean tvBean = (TreeViewBean)session.getAttribute("treeviewBean");

                try {

                	// Get the currently selected node.
                	TreeNodeModel currNode = tvBean.getDocumentTree().getSelectedNode();
                	// The selected node is captured before the refresh and set back afterwards, so
                	// the same node stays selected once the tree reloads. The tree is then stored
                	// back on the bean and refreshed a second time with that node selected.
                	tvBean.getDocumentTree().refresh();

                	// Set that node back as the selected node.
                	tvBean.getDocumentTree().setSelectedNode(currNode);
                    tvBean.setDocumentTree(tvBean.getDocumentTree());

                    // Refresh.
                    tvBean.getDocumentTree().refresh();
                } catch (LocalizedException le) {
                	createAndSaveActionError(le, request);
                } catch (Exception e) {
                    log.error("Unexpected exception: " + e.getMessage());
                    // For any other exception, the error message names the tree through getName,
                    // so this handler itself reads the tree bean again.
                    createAndSaveActionError("browse.error.failedtoloadtree", new String[] {tvBean.getDocumentTree().getName()}, request);
                }


            }

        }


        ActionForward actionForward = mapping.findForward("browse");
        return actionForward;



    }

    protected String getTabName()
    {
        // The tab name is "Browse" here, unlike DeleteAction, which returns null.
        return "Browse";
    }


}
