/*
 * Handles a Tools tab request by reading which tool mode the ToolsForm's select holds, preparing
 * the matching session-scoped form for the autodownload or data availability modes, and forwarding
 * to "tools". Each mode check first asks isSelectSet, because the mode tests read a select that
 * exists only once getModeSelect has built it. Errors while loading form data are saved as action
 * errors rather than thrown, so the forward still happens.
 */
package com.jalnorex.prospect.web.struts.tools;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.struts.common.BaseAction;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class ToolsAction extends BaseAction {

  public ActionForward dispatch(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) {
    
    String proc = "dispatch: ";
    log.debug(proc + "Entering");

    ToolsForm toolsForm = (ToolsForm)form;
      // Both conditions are needed: without the isSelectSet guard, isInADSMode would dereference a
      // select that was never built.
      if (toolsForm.isSelectSet() && toolsForm.isInADSMode()) {
        initAutoDownloadSettings(request);
      }
      if (toolsForm.isSelectSet() && toolsForm.isInCDAModeEnterprise()) {
        log.debug("Enterprise DA");
        // The enterprise and remote modes share the one session form under
        // "checkDataAvailabilityForm"; only the enterprise flag set here tells them apart.
        CheckDataAvailabilityForm daForm = (CheckDataAvailabilityForm) request.getSession().getAttribute("checkDataAvailabilityForm");
        daForm.setEnterpriseType(true);
        initDataAvailability(daForm, request);
      }

      if (toolsForm.isSelectSet() && toolsForm.isInCDAModeRemote()) {
        log.debug("Remote DA");
        CheckDataAvailabilityForm daForm = (CheckDataAvailabilityForm) request.getSession().getAttribute("checkDataAvailabilityForm");
        daForm.setEnterpriseType(false);
        initDataAvailability(daForm, request);
      }

    log.debug(proc + "Exiting");
    return mapping.findForward("tools");
  }

  /**
   * A LocalizedException from any populate step skips the later populate calls but is recorded as
   * an action error, and the resets below still run, so earlier rows are cleared and paging
   * restarts at page 0.
   */
  private void initDataAvailability(CheckDataAvailabilityForm daForm, HttpServletRequest request) {
    try {
      daForm.populateViewLevelsSelect();
      daForm.populateEntitiesSelect();
      daForm.populateDataSourcesSelect(request);
    }
    catch (LocalizedException e) {
      createAndSaveActionError(e, request);
    }
    
    daForm.reset(null, null);
    daForm.resetHiddenFields();
    daForm.resetToDefaults();
    daForm.setDataAvailabilityRows(null);
    daForm.setCurrentPage(0);
  }

  /**
   * Clears the form's fields, reloads the remote server list from the session, then loads
   * schedules. A LocalizedException is saved as itself, a RemoteException only by its message.
   */
  private void initAutoDownloadSettings(HttpServletRequest request) {
    final String proc = "initAutoDownloadSettings: ";
    AutoDownloadSettingsForm adForm = (AutoDownloadSettingsForm) request.getSession().getAttribute("autoDownloadSettingsForm");
    adForm.resetFields();
    adForm.reloadRemoteServersSelect(request.getSession());
    try {
      adForm.getSchedules();
    }
    catch (LocalizedException e) {
      log.error(proc + e.getMessage());
      createAndSaveActionError(e, request);
    }
    catch (RemoteException e) {
      log.error(proc + e.getMessage());
      createAndSaveActionError(e.getMessage(), request);
    }
  }

  /**
   * Names this action's tab "Tools".
   */
  protected String getTabName() {
    return "Tools";
  }

}
