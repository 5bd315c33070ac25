/*
 * Handles the general preferences form by its submit button value: edit turns on general editing,
 * unset clears the edit header and calls setPreferencesBean, and any other value, null included,
 * saves. Saving builds the preferences info and writes it with DBAccess.updateGeneralPrefs,
 * turning a LocalizedException into a global error; every branch forwards to preferences.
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
 * Implementation of <strong>Action</strong> that edits, resets or saves the general preferences.
 *
 */
public final class PrefsGeneralAction extends PrefsBaseAction {   
  public ActionForward dispatchPrefs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    PreferencesBean ppBean = (PreferencesBean)form;
    ActionErrors errors = new ActionErrors();

    String submitButton = ppBean.getSubmitButton();
    if ("edit".equals(submitButton)) {
      ppBean.setEditHeader(null);
      ppBean.setGeneralEditing(true);
      return mapping.findForward("preferences");
    } else if ("unset".equals(submitButton)) {
      ppBean.setEditHeader(null);
      ppBean.setPreferencesBean();
      return mapping.findForward("preferences");
    } else {    // submit
      ppBean.setEditHeader(submitButton);
      DBAccess da = new DBAccess();
      // Must run before getPreferencesInfo so the update receives the info built from the current
      // bean.
      ppBean.setPreferencesInfo();
      try {
	  da.updateGeneralPrefs(ppBean.getPreferencesInfo());
	    }
      catch (LocalizedException e) {
          errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception", e.getMessage()));
      }

      // Errors are saved whether or not the update failed, and the same page is shown either way.
      if (errors != null) saveErrors(request, errors);
      
      return mapping.findForward("preferences");
    }
  }
}
