/*
 * Routes requests on the Enterprise tab to a forward chosen by the selected subtab. When the
 * installation is not configured as enterprise, it redirects to the user's default general page
 * instead. For the data availability subtab, it also switches the session's data availability form
 * into enterprise mode and reinitialises it before forwarding.
 */
package com.jalnorex.prospect.web.struts.enterprise;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.common.ejb.ConfigurationHelper;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.SubtabAction;
import com.jalnorex.prospect.web.struts.tools.CheckDataAvailabilityForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EnterpriseAction extends BaseAction implements SubtabAction {

	public ActionForward dispatch(ActionMapping mapping, ActionForm _form, HttpServletRequest request, HttpServletResponse response) {
    if (!isEnterpriseConfig()) {
      PreferencesBean ppBean = (PreferencesBean) request.getSession().getAttribute("preferencesBean");
      // Expects a preferencesBean in the session. The stored page name gets .do appended and is
      // sent as a redirect.
      return new ActionForward(ppBean.getDefaultPage4General() + ".do" , true);
    }
    
    ActionForward forward = null;
    String tabSelection = getTabItemSelection(request);
    if ("data availability".equals(tabSelection)) { 
      log.debug("Enterprise DA");
      // The form is taken from the session rather than from the form argument, so it must already
      // be there.
      CheckDataAvailabilityForm daForm = (CheckDataAvailabilityForm) request.getSession().getAttribute("checkDataAvailabilityForm");
      daForm.setEnterpriseType(true);
      initDataAvailability(daForm, request);
      forward = mapping.findForward("enterprise");
    }else if ("hierarchy manager".equals(tabSelection)) {			  	
    	forward =  mapping.findForward("hierarchyManager");
		}else if ("udc promotion".equals(tabSelection)) {
			forward = mapping.findForward("enterpriseUdcManager");
		}else if ("instance editor".equals(tabSelection)) {
			forward = mapping.findForward("instanceEditor");
		}else{
      forward = mapping.findForward("enterprise_help");
    }
    return forward;
  }
  
  private void initDataAvailability(CheckDataAvailabilityForm form, HttpServletRequest request) {
      // A failure while filling the selects is saved as an action error, and the resets below
      // still run, clearing earlier rows and returning to the first page.
      try {
          form.populateViewLevelsSelect();
          form.populateEntitiesSelect();
          form.populateDataSourcesSelect(request);
      } catch (LocalizedException e) {
      	 createAndSaveActionError(e, request);
      }
      form.reset(null, null);
      form.resetHiddenFields();
      form.resetToDefaults();
      form.setDataAvailabilityRows(null);
      form.setCurrentPage(0);
  }
  
  /**
   * Any exception from the configuration check counts as not enterprise, which sends the user to
   * the general page.
   */
  private boolean isEnterpriseConfig() {
    boolean enterprise = false;
    try {
      enterprise = ConfigurationHelper.isEnterpriseConfig();
    } catch (Exception e) {
      e.printStackTrace();
    } 
    return enterprise;
  }
  
  protected String getTabName() {
    return "Enterprise";
  }
  
  public String getDefaultSubtab(PreferencesBean ppBean) {
    return ppBean.getDefaultPage4Enterprise();
  }
}
