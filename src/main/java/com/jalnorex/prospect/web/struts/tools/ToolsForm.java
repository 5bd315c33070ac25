/*
 * Holds the Tools page's mode choice and builds the list of modes the current user may pick. The
 * constructor and initialize set permission flags: UDCs from whether any datasources load,
 * autodownload and enterprise report definitions from the session's "corePrivileges" bean, and
 * remote availability from the caller permissions. getModeSelect then builds the select once, from
 * the enterprise or non-enterprise list, and drops each option whose flag is false. The flags must
 * therefore be set before the first getModeSelect call, because later changes do not alter a
 * select that is already built.
 */
package com.jalnorex.prospect.web.struts.tools;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.prospect.api.availability.AvailabilityCallerPermission;
import com.jalnorex.prospect.api.availability.AvailabilityManagerRemote;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.web.common.ejb.ConfigurationHelper;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.tools.UDCDelegate;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;

public class ToolsForm extends ActionForm {
  public static final String USER_DEFINED_CALCULATIONS = "User Defined Calculations";
  public static final String CHECK_ENTERPRISE_DATA_AVAILABILITY = "Check Enterprise Data Availability";
  public static final String CHECK_REMOTE_DATA_AVAILABILITY = "Check Remote Data Availability";
  public static final String AUTODOWNLOAD_SETTINGS = "Autodownload Remote Schedules";
  public static final String ACCOUNT_MGMT = "Account Management";

  /**
   * The enterprise list differs from the non-enterprise list only by the Check Enterprise Data
   * Availability entry.
   */
  public static final String[] MODES_ARRAY_ENTERPRISE = { ACCOUNT_MGMT, AUTODOWNLOAD_SETTINGS, CHECK_ENTERPRISE_DATA_AVAILABILITY, CHECK_REMOTE_DATA_AVAILABILITY, USER_DEFINED_CALCULATIONS };
  public static final String[] MODES_ARRAY_NON_ENTERPRISE = { ACCOUNT_MGMT, AUTODOWNLOAD_SETTINGS, CHECK_REMOTE_DATA_AVAILABILITY, USER_DEFINED_CALCULATIONS };
  
  private transient Select _modeSelect;
  private transient Log _log = LogFactory.getLog(getClass());

  private boolean _canEditAutoDownload = false;
  private boolean _canViewUDCs = false;
  private boolean _canViewRemoteDataAvailability = false;
  private boolean _canViewEnterpriseDataAvailability = false;
  private boolean _canEditEnterpriseReportDefinitions = false;
  
  /**
   * If a RemoteException occurs while loading, the empty array stays in place, so its length of 0
   * hides the UDC mode.
   */
  public ToolsForm() throws LocalizedException {

    _log.debug("Instantiating instance (invoked by: " + Utilities.parentStackTraceElement() + ")");
    
    UDCDelegate udcHelper = new UDCDelegate();
    Object[] datasources = new Object[0];
    try {
      datasources = udcHelper.loadDatasources();
    } catch (RemoteException e) {
      _log.error("Remote Exception");
    }
    setModeSelectCanViewUDCs(datasources.length != 0);

  }
  
  /**
   * Requires a PrivilegesBean in the session under "corePrivileges". If a RemoteException occurs,
   * the remote availability flag keeps its earlier value, which is false by default.
   */
  public void initialize(HttpServletRequest request) throws LocalizedException {
    PrivilegesBean pvBean = (PrivilegesBean) request.getSession().getAttribute("corePrivileges");
    setModeSelectCanEditAutoDownload(pvBean.isCanEditAutoDownload());
    setModeSelectCanEditEnterpriseReportDefinitions(pvBean.isCanEditEnterpriseReportDefinitions());
    
    AvailabilityManagerRemote availMgrRemote = SessionHelper.createAvailabilityManagerSession();
    try {
      boolean canViewRemoteAD = false;
      AvailabilityCallerPermission acpArray[] = availMgrRemote.getAvailabilityCallerPermissions();
      // The loop does not stop at the first match, but the result is the same: the flag is true if
      // any non-enterprise permission allows remote queries.
      for (int i = 0; i < acpArray.length; i++) {
        if ( !acpArray[i].isEnterprise() && acpArray[i].isUserAbleToQueryRemoteDataAvailability() ) {
          canViewRemoteAD = true;
        } 
      }
      setModeSelectCanViewRemoteDataAvailability(canViewRemoteAD);
    } catch (RemoteException e) {
      _log.error("Remote Exception");
    }
  }

  public void setModeSelectCanEditAutoDownload(boolean canEditAutoDownload) {
    // Autodownload is offered only when the user has the privilege and the deployment property
    // also enables the autodownload GUI.
    _canEditAutoDownload = canEditAutoDownload && DeploymentProps.isAutoDownloadGui();
  }

  public void setModeSelectCanViewUDCs(boolean canViewUDCs) {
    _canViewUDCs = canViewUDCs;
  }

  public void setModeSelectCanEditEnterpriseReportDefinitions(boolean canEditEnterpriseReportDefinitions) {
    _canEditEnterpriseReportDefinitions = canEditEnterpriseReportDefinitions;
  }
  
  public void setModeSelectCanViewRemoteDataAvailability(boolean canViewDataAvailability) {
    _canViewRemoteDataAvailability = canViewDataAvailability;
  }

  public void setModeSelectCanViewEnterpriseDataAvailability(boolean canViewDataAvailability) {
    _canViewEnterpriseDataAvailability = canViewDataAvailability;
  }
  
  /**
   * Built lazily on first call and cached. A failed configuration lookup becomes a
   * RuntimeException. For example, a non-enterprise config with no autodownload right and no
   * datasources starts with 4 options and loses autodownload and UDC. That leaves Account
   * Management, plus Check Remote if allowed.
   */
  public Select getModeSelect() {
    if (_modeSelect == null) {
      boolean isEnterpriseConfig = false;
      try {
        isEnterpriseConfig = ConfigurationHelper.isEnterpriseConfig();
      }
      catch (LocalizedException e) {
        throw new RuntimeException("Unable to determine if app running in enterprise config!", e);
      }
      catch (Exception e) {
        throw new RuntimeException("Unable to determine if app running in enterprise config!", e);
      }
      if (isEnterpriseConfig) {
        _modeSelect = new Select(MODES_ARRAY_ENTERPRISE, null, MODES_ARRAY_ENTERPRISE, false);
      }
      else {
        _modeSelect = new Select(MODES_ARRAY_NON_ENTERPRISE, null, MODES_ARRAY_NON_ENTERPRISE, false);
      }
      
      if (!_canEditAutoDownload) {
        _modeSelect.removeOption(AUTODOWNLOAD_SETTINGS);
      }

      if (!_canViewUDCs) {
        _modeSelect.removeOption(USER_DEFINED_CALCULATIONS);
      }
      
      // The enterprise option survives only if both this flag and the enterprise availability flag
      // below are true.
      if (!_canEditEnterpriseReportDefinitions) {
        _modeSelect.removeOption(CHECK_ENTERPRISE_DATA_AVAILABILITY);
      }
      
      if (!_canViewRemoteDataAvailability) {
        _modeSelect.removeOption(CHECK_REMOTE_DATA_AVAILABILITY);
      }
      
      if (!_canViewEnterpriseDataAvailability) {
        _modeSelect.removeOption(CHECK_ENTERPRISE_DATA_AVAILABILITY);
      }
      
      // Account Management is never removed, so index 0 always exists and is the default
      // selection.
      _modeSelect.setSelectedOptionIndex(0);
    }
    return _modeSelect;
  }

  /**
   * Becomes true only once getModeSelect has built the select, and nothing here clears it again.
   */
  public boolean isSelectSet() {
    return _modeSelect != null;
  }
  
  /**
   * Like the other mode tests, this must only be called after the select is built, or _modeSelect
   * is null.
   */
  public boolean isInUDCMode() {
    return _modeSelect.getSelectedOptionLabel().equals(USER_DEFINED_CALCULATIONS);
  }

  public boolean isInCDAModeEnterprise() {
    return _modeSelect.getSelectedOptionLabel().equals(CHECK_ENTERPRISE_DATA_AVAILABILITY);
  }

  public boolean isInCDAModeRemote() {
    return _modeSelect.getSelectedOptionLabel().equals(CHECK_REMOTE_DATA_AVAILABILITY);
  }
  
  public boolean isInADSMode() {
    return _modeSelect.getSelectedOptionLabel().equals(AUTODOWNLOAD_SETTINGS);
  }

  public boolean isInAccountMgmtMode() {
    return _modeSelect.getSelectedOptionLabel().equals(ACCOUNT_MGMT);
  }
}
