/*
 * Handles the reporting preferences form by its submit button value: edit turns on reporting
 * editing, unset also puts the four folder selects back to defaults, and any other value, null
 * included, saves. Saving forces the dynamic charting box to false when absent, stores four
 * default save locations, builds the preferences info and writes it with
 * DBAccess.updateReportingPrefs. Every branch forwards to preferences.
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
 * Implementation of <strong>Action</strong> that edits, resets or saves the reporting preferences.
 *
 */
public final class PrefsReportingAction extends PrefsBaseAction {
  public ActionForward dispatchPrefs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    PreferencesBean ppBean = (PreferencesBean)form;
    ActionErrors errors = new ActionErrors();

    String submitButton = ppBean.getSubmitButton();
    if ("edit".equals(submitButton)) {
      ppBean.setEditHeader(null);
      ppBean.setReportingEditing(true);
      return mapping.findForward("preferences");
    } else if ("unset".equals(submitButton)) {
      ppBean.setEditHeader(null);
      ppBean.setPreferencesBean();
      ppBean.iniFolderSelectRepDef(); // return defaults
      ppBean.iniFolderSelectReport();
      ppBean.iniFolderSelectSchDef();
      ppBean.iniFolderSelectSchedule();
      return mapping.findForward("preferences");
    } else {   // submit

      // Due to "quirks" in html checkboxes and forms, need special handling to unset a checkbox

      if (request.getParameter("enableDynamicCharting") == null)
        ppBean.setEnableDynamicCharting(false);

      // The header takes the button's value here, while edit and unset set it to null.
      ppBean.setEditHeader(submitButton);
      // The four save locations are stored before setPreferencesInfo so the info written to the
      // database includes them.
      ppBean.setDefRepDefSaveLocation();
      ppBean.setDefReportSaveLocation();
      ppBean.setDefSchDefSaveLocation();
      ppBean.setDefScheduleSaveLocation();

      DBAccess da = new DBAccess();
      ppBean.setPreferencesInfo();
      try {
	  da.updateReportingPrefs(ppBean.getPreferencesInfo());
      }
      catch (LocalizedException e) {
          errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception", e.getMessage()));
      }
      
      // A LocalizedException from the update shows up as a global message on the preferences page.
      if (errors != null) saveErrors(request, errors);

      return mapping.findForward("preferences");
    }
  }
}
