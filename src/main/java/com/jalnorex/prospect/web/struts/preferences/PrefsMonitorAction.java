/*
 * Handles the monitor preferences form by its submit button value: edit turns on monitor editing,
 * unset clears the edit header and calls setPreferencesBean, and any other value, null included,
 * saves. Saving forces the two case-sensitivity boxes to false when absent, builds the preferences
 * info and writes it with DBAccess.updateMonitorPrefs. Every branch forwards to preferences.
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
 * Implementation of <strong>Action</strong> that edits, resets or saves the monitor preferences.
 *
 */
public final class PrefsMonitorAction extends PrefsBaseAction {
  public ActionForward dispatchPrefs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    PreferencesBean ppBean = (PreferencesBean)form;
    ActionErrors errors = new ActionErrors();

    String submitButton = ppBean.getSubmitButton();
    if ("edit".equals(submitButton)) {
      ppBean.setEditHeader(null);
      ppBean.setMonitorEditing(true);
      return mapping.findForward("preferences");
    } else if ("unset".equals(submitButton)) {
      ppBean.setEditHeader(null);
      ppBean.setPreferencesBean();
      return mapping.findForward("preferences");
    } else {   // submit

      // Due to "quirks" in html checkboxes and forms, need special handling to unset a checkbox

      if (request.getParameter("sortingCaseSensitive") == null)
        ppBean.setSortingCaseSensitive(false);
      // An unchecked box sends no parameter at all, so without this reset a box once ticked could
      // never be cleared.
      if (request.getParameter("nameMatchCaseSensitive") == null)
        ppBean.setNameMatchCaseSensitive(false);

      ppBean.setEditHeader(submitButton);
      DBAccess da = new DBAccess();
      // Built after both checkbox fixes, so the saved info holds the corrected values.
      ppBean.setPreferencesInfo();
      try {
	  da.updateMonitorPrefs(ppBean.getPreferencesInfo());
	    }
      catch (LocalizedException e) {
          errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception", e.getMessage()));
      }
      // A LocalizedException from the update appears as a global message on the preferences page.
      if (errors != null) saveErrors(request, errors);
      
     return mapping.findForward("preferences");
    }
  }
}
