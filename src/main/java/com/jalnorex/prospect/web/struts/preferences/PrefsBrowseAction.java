/*
 * Handles the browse preferences form by its submit button value: edit turns on browse editing,
 * unset clears the edit header and calls setPreferencesBean, and any other value, null included,
 * saves. Saving first forces absent group and world file-permission boxes to false, then builds
 * the preferences info and writes it with DBAccess.updateBrowsePrefs. Every branch forwards to
 * preferences.
 */
package com.jalnorex.prospect.web.struts.preferences;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Implementation of <strong>Action</strong> that edits, resets or saves the browse preferences.
 *
 */
public final class PrefsBrowseAction extends PrefsBaseAction {
  public ActionForward dispatchPrefs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    PreferencesBean ppBean = (PreferencesBean)form;
    ActionErrors errors = new ActionErrors();

    String submitButton = ppBean.getSubmitButton();
    if ("edit".equals(submitButton)) {
      ppBean.setEditHeader(null);
      ppBean.setBrowseEditing(true);
      return mapping.findForward("preferences");
    } else if ("unset".equals(submitButton)) {
      ppBean.setEditHeader(null);
      ppBean.setPreferencesBean();
      return mapping.findForward("preferences");
    } else {   // submit 

      // Due to "quirks" in html checkboxes and forms, need special handling to unset a checkbox

      if (request.getParameter("fileReadPriviledge4Group") == null)
        ppBean.setFileReadPriviledge4Group(false);
      // A browser sends nothing for an unchecked box, so Struts would leave the bean's old true
      // value; each absent parameter is set to false by hand before the info is built.
      if (request.getParameter("fileWritePriviledge4Group") == null)
        ppBean.setFileWritePriviledge4Group(false);
      if (request.getParameter("fileExecutePriviledge4Group") == null)
        ppBean.setFileExecutePriviledge4Group(false);
      if (request.getParameter("fileReadPriviledge4World") == null)
        ppBean.setFileReadPriviledge4World(false);
      if (request.getParameter("fileWritePriviledge4World") == null)
        ppBean.setFileWritePriviledge4World(false);
      if (request.getParameter("fileExecutePriviledge4World") == null)
        ppBean.setFileExecutePriviledge4World(false);

      // On save the edit header takes the button's value, while edit and unset set it to null.
      ppBean.setEditHeader(submitButton);
      DBAccess da = new DBAccess();
      // Built after the checkbox fixes so the info sent to the update carries the corrected
      // values.
      ppBean.setPreferencesInfo();
      try {
	  da.updateBrowsePrefs(ppBean.getPreferencesInfo());
	    }
      catch (LocalizedException e) {
          errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception", e.getMessage()));
      }

      // A failed update shows up as a global message on the same preferences page.
      if (errors != null) saveErrors(request, errors);
      
      return mapping.findForward("preferences");
    }
  }
}
