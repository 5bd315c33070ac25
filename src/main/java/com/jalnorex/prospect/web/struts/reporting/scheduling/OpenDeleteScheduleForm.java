/*
 * Form bean behind the open and delete schedule pages, set up through PrivatePublicForm for the
 * "Schedule" type. It keeps four view flags, and calling one of their setters with true leaves
 * only that flag true. Validation checks the chosen schedule only when the field operation is
 * "yes".
 */
package com.jalnorex.prospect.web.struts.reporting.scheduling;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.PrivatePublicForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class OpenDeleteScheduleForm extends PrivatePublicForm {
  private static final long serialVersionUID = 6342724816372651614L;

  private static final Log log = LogFactory.getLog(OpenDeleteScheduleForm.class);

  private boolean _openReport;
  private String _title;
  private String _selectedDoc;
  private String _showbutton;
  /**
   * Start, ShowReport, SelectSchedule and ConfirmDeletion are view-step flags for the JSP. Each
   * setter sets its named flag to the argument and the other three to its negation, so
   * setShowReport(false) turns the other three on.
   */
  private boolean Start = true;
  private boolean ShowReport;
  private boolean SelectSchedule;
  private boolean ConfirmDeletion;


  public OpenDeleteScheduleForm() {
    super("Schedule");
    log.info("OpenDeleteScheduleForm bean is created...");
  }

  /**
   * Returns to the first step; ConfirmDeletion is left as it was.
   */
  public void reset(ActionMapping mapping, HttpServletRequest request) {
    Start = true;
    ShowReport = false;
    SelectSchedule = false;
    log.info("delete form bean reset...");
  }

  public String getTitle() {
    return _title;
  }

  public void setTitle(String title) {
    _title = title;
  }

  public boolean isOpenSchedule() {
    return _openReport;
  }

  public void setOpenSchedule(boolean openSchedule) {
    _openReport = openSchedule;
  }


  //for Struts JSP inclusions
  public boolean isStart() {
    return Start;
  }

  public boolean isShowReport() {
    return ShowReport;
  }

  public boolean isSelectSchedule() {
    return SelectSchedule;
  }

  public boolean isConfirmDeletion() {
    return ConfirmDeletion;
  }

  public void setStart(boolean start) {
    Start = start;
    ShowReport = !start;
    SelectSchedule = !start;
    ConfirmDeletion = !start;
  }

  public void setShowReport(boolean showReport) {
    Start = !showReport;
    ShowReport = showReport;
    SelectSchedule = !showReport;
    ConfirmDeletion = !showReport;
  }

  public void setSelectSchedule(boolean selectSchedule) {
    Start = !selectSchedule;
    ShowReport = !selectSchedule;
    SelectSchedule = selectSchedule;
    ConfirmDeletion = !selectSchedule;
  }

  public void setConfirmDeletion(boolean confirmDeletion) {
    Start = !confirmDeletion;
    ShowReport = !confirmDeletion;
    SelectSchedule = !confirmDeletion;
    ConfirmDeletion = confirmDeletion;
  }

  public String getSelectedDoc() {
    return _selectedDoc;
  }

  public void setSelectedDoc(String selectedDoc) {
    this._selectedDoc = selectedDoc;
  }

  /**
   * Backed by _showbutton; the value "yes" makes validateCustom check the selected schedule for
   * deletion.
   */
  public String getFieldOp() {
    return _showbutton;
  }

  public void setFieldOp(String showbutton) {
    _showbutton = showbutton;
  }

  /**
   * Reads the default schedule save location from the PreferencesBean stored in the session as
   * "preferencesBean".
   */
  public String getDefaultFolderValue(HttpServletRequest request) {

    PreferencesBean ppBean = 
      (PreferencesBean)request.getSession() 
                              .getAttribute("preferencesBean");
                              
                              
    return ppBean.getDefSchDefSaveLocation();
  }

  /* Custom validation for OpenDeleteScheduleForm:
   * when deletion is requested, checks that the selected schedule can be resolved
   */
  protected void validateCustom(ActionMapping actionMapping,
                                HttpServletRequest request,
                                ActionErrors errors) {
    if("yes".equals(getFieldOp()) ){
      validateScheduleDeletion(actionMapping, request, errors);
    }
  }

  /**
   * Resolves the selected document's foreign key id and asks a new report definition session to
   * build a schedule key from it; the result is used only as a check that the call succeeds. Any
   * exception thrown while resolving or building the key adds the global scheduling.error.internal
   * message. The session is created outside the try, so a failure there is not turned into a form
   * error.
   */
  protected void validateScheduleDeletion(ActionMapping actionMapping,
                                HttpServletRequest request,
                                ActionErrors errors) {

    WmReportDefinitionSession repDefSession = SessionHelper.createReportDefinitionSession();

    try {
      int id = getSelectedDocument().getForeignKey().getId();
      repDefSession.createSchedulePk(id);

    } catch (Exception e) {
      errors.add("org.apache.struts.action.GLOBAL_MESSAGE",new ActionMessage("scheduling.error.internal"));
    }
  }
}
