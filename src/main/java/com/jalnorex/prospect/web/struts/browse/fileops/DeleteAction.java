package com.jalnorex.prospect.web.struts.browse.fileops;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedMultiLineException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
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

public class DeleteAction extends BaseAction
{

    private WmFolderManager _folderManager;

    public DeleteAction()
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

        // The form is cast without a check, so this action must be mapped only to a DeleteForm.
        DeleteForm deleteForm = (DeleteForm)form;

        boolean didSucceed = false;

        // If neither button was selected, nothing is deleted, the session is left as it is, and
        // the request just forwards to "browse".
        if (deleteForm.wasDeleteButtonClicked())
        {

            // The user has decided to go ahead with the delete operation.
            List wmKeysToDelete = deleteForm.getWmKeysToDelete();
            // The user key must be non-null here: the debug block and the delete call both use it.
            WmUserKey userKey = deleteForm.getUserKey();

            // Provide reporting of what we are about to do in the following
            // block of code.
            if (log.isDebugEnabled())
            {
                StringBuffer buff = new StringBuffer();
                buff.append("About to DELETE with arguments:");
                buff.append("\nwmKeysToDelete=");
                buff.append(wmKeysToDelete);
                buff.append("\nuserKey=");
                buff.append(userKey.getName());
                log.debug(buff.toString());
            }

            // This assumes the session holds "corePrivileges". If it is missing, the next line
            // throws a NullPointerException outside the try block below.
            PrivilegesBean pvBean = (PrivilegesBean)(request.getSession().getAttribute("corePrivileges"));

            // Pass on to the delete whether the user has admin privileges.
            boolean isAdmin = false;
            if (pvBean.isCanAdminDocuments())
            {
                isAdmin = true;
            }
            

            // The catch order sends each failure to its own client message. Only this block and
            // the tree refresh sit under a catch, so earlier failures reach the caller.
            try {
                
            	_folderManager.delete(wmKeysToDelete, userKey, isAdmin);
                didSucceed = true;
            } catch (LocalizedMultiLineException lmlE) {
                // Log the first message only.
                String messages[] = lmlE.getMessages();
                // An empty message array is possible, so the first message is logged only when one
                // exists. Every message still goes to the client below.
                if (messages.length > 0)
                {
                    log.error(messages[0]);
                }
                // Report any exception messages back to the client.
                createAndSaveActionError(lmlE, request);
                // A multi-line failure still counts as finished, so the form is reset and the tree
                // refreshed even though errors are shown.
                didSucceed = true;
            } catch (LocalizedException e) {
                // Report any exception messages back to the client.
                createAndSaveActionError(e, request);
            } catch (NullPointerException e) {
                // A NullPointerException gets its own message key, separate from other unexpected
                // exceptions.
                log.error("Got a NullPointerException during delete!", e);
                // Report a generic deletion error to the client.
                createAndSaveActionError("browse.error.nullpointerexception", request);
            } catch (Exception e) {
                log.error("Got a " + e.getClass().getName() + " during delete!", e);
                // Report a generic deletion error to the client.
                createAndSaveActionError("general.error.jamlayer.unknownexception", request);
            }
        } else if (deleteForm.wasCancelButtonClicked())
        {
            didSucceed = true;
        }

        // At this point, we know that the delete has finished, or that we
        // have just pressed the cancel button, so reset the
        // FileOperationsForm.
        if (didSucceed)
        {
            // This assumes the delete form was given its FileOperationsForm when it was set up. A
            // null here would throw.
            FileOperationsForm fileOperationsForm =
                deleteForm.getFileOperationsForm();
            // reset the form.
            fileOperationsForm.reset(null, null);
            
            // Drop the delete form from the session.
            HttpSession session = request.getSession();
            // Removing the form from the session means the next delete starts from a fresh form.
            // Any later use of "browseDelete" must set it up again.
            session.removeAttribute("browseDelete");

            // Refresh the tree view panes.
            TreeViewBean tvBean = (TreeViewBean)session.getAttribute("treeviewBean");
            
            // A refresh failure is reported to the client, but the forward to "browse" still
            // happens.
            try {
            	tvBean.getDocumentTree().refresh();
                // The same tree is set back onto the bean after refresh, so the bean sees the
                // refreshed state.
                tvBean.setDocumentTree(tvBean.getDocumentTree());
            } catch (LocalizedException le) {
            	createAndSaveActionError(le, request);
            } catch (Exception e) {
                log.error("Unexpected exception: " + e.getMessage());
                // The tree name is read again while building the error, so this line needs the
                // tree itself to be reachable.
                createAndSaveActionError("browse.error.failedtoloadtree", new String[] {tvBean.getDocumentTree().getName()}, request);
            }
                  
            
        }

        ActionForward actionForward = mapping.findForward("browse");
        return actionForward;



    }

    protected String getTabName()
    {
        // No tab name is given for this action, unlike MoveAction, which returns "Browse".
        return null;
    }

}
