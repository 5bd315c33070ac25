/*
 * Struts action for the tools preferences page, driven by the submit-button value held in the
 * PreferencesBean form. It first checks that the user may write and read the folder chosen in the
 * tools folder selector. It then reloads the stored preferences ("unset"), switches the form into
 * editing ("edit"), or copies the form into the preferences info and stores it through DBAccess
 * ("Tools"). Messages from the folder check and from a LocalizedException are saved on the
 * request, and both returns go to the "preferences" forward.
 */
package com.jalnorex.prospect.web.struts.preferences;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.common.util.NodeHelper;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * PrefsToolsAction <br>
 * struts Action: edits and stores the tools preferences
 *
 */

public final class PrefsToolsAction extends PrefsBaseAction {

  /**
   * The action comes from the submit button, except that a document-list value of "Show" forces
   * "edit"; any value other than "edit", "unset" or "Tools" changes nothing and only forwards.
   */
  public ActionForward dispatchPrefs(ActionMapping mapping,
                                  ActionForm form,
                                  HttpServletRequest request,
                                  HttpServletResponse response) {



    PreferencesBean ppBean = (PreferencesBean) form;

    DBAccess da;
    ActionMessages errors = new ActionMessages();
    String doAction = ppBean.getSubmitButton();

    // Runs before the action is chosen and yields null when the folder passes, so errors may be
    // null from here on.
    errors = verifySelectedFolder(ppBean);

    if ("Show".equals(ppBean.getDocList())) {
      doAction = "edit";
    }
    if ("edit".equals(doAction)) {
      ppBean.setEditHeader(null);
      ppBean.setToolsEditing(true);

    }

    // Only the presence of the backload parameter is tested; when it is absent the flag is turned
    // off.
    if ( request.getParameter("backload") == null) {
      ppBean.setBackload(false);
    }

    try {
      // Returns at once, so folder-check messages are not saved on this path.
      if ("unset".equals(doAction)) {
        ppBean.setEditHeader(null);
        ppBean.setPreferencesBean();
        ppBean.iniFolderSelectToolsAD();
        return (mapping.findForward("preferences"));
      }

      if ("Tools".equals(doAction) ) {
          //update preferences
          ppBean.setEditHeader(doAction);
          ppBean.setDefToolsADFolderLocation();
          da = new DBAccess();
          ppBean.setPreferencesInfo();

          // A null or empty page size becomes "20" in both the preferences info and the form
          // before the store call.
          if ((ppBean.getPreferencesInfo().getDAMaxNumPerPage() == null) ||
              (ppBean.getPreferencesInfo().getDAMaxNumPerPage().length() == 0)) {
            ppBean.getPreferencesInfo().setDAMaxNumPerPage("20");
            ppBean.setDAMaxNumPerPage("20");
            log.info("Set to 20: " + ppBean.getPreferencesInfo().getDAMaxNumPerPage());
          }

          da.updateToolsPrefs(ppBean.getPreferencesInfo());
      }
    } catch (LocalizedException e) {
      if (errors == null) {
        errors = new ActionMessages();
      }
      errors.add(ActionErrors.GLOBAL_MESSAGE,
                 new ActionMessage("general.localizedexception", e.getMessage()));
    }

    if (errors != null) {
      saveErrors(request, errors);
    }

    return (mapping.findForward("preferences"));

  }


  /**
   * <p>Verify that current user has permission to save a folder to the
   * given target folder.</p>
   *
   */
  private ActionErrors verifySelectedFolder(PreferencesBean ppBean) {
      // Write permission is tested first and read permission only after write passes, so at most
      // one message is returned; on failure the selector reverts to its previous choice.
      ActionErrors errors = null;
      ActionMessage error = null;
      WmFolder selectedFolder = (WmFolder) ppBean.getFolderSelectToolsAD().getSelectedOptionObject();
      WmUserKey user = new WmUserKey(ppBean.getUser().getName());

      if (!NodeHelper.isWritable(selectedFolder, user)) {
          error = new ActionMessage("general.nonwritable_folder", selectedFolder.getName());
      }

      if (error == null && !NodeHelper.isReadable(selectedFolder, user)) {
          error = new ActionMessage("general.no_read_permission");
      }

      if (error != null) {
          ppBean.getFolderSelectToolsAD().revertToPreviouslySelectedValue();
          errors = new ActionErrors();
          errors.add(ActionErrors.GLOBAL_MESSAGE, error);
          return errors;
      }

      return null;
  }

}
