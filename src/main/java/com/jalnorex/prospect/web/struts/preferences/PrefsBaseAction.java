/*
 * Base for the preference actions: dispatch logs the concrete class's simple name and hands the
 * request to the subclass's dispatchPrefs, and getTabName reports Preferences for each of them.
 */
package com.jalnorex.prospect.web.struts.preferences;

import com.jalnorex.prospect.web.struts.common.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class PrefsBaseAction extends BaseAction {
  public ActionForward dispatch(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    // Keeps the text after the last dot, so com.a.PrefsGeneralAction logs as In
    // PrefsGeneralAction.
    log.debug("In " + this.getClass().getName().substring(this.getClass().getName().lastIndexOf('.')+1));
    return dispatchPrefs(mapping, form, request, response);
  }
  
  public abstract ActionForward dispatchPrefs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response);
  
  protected String getTabName(){ return "Preferences"; }
}
