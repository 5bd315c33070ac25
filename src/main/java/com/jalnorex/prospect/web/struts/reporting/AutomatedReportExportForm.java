package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.ReportExportConstants;
import com.jalnorex.prospect.web.struts.common.Select;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;
import org.apache.struts.validator.ValidatorForm;

/**
 * This is the form that displays the ReportExport config screen.
 * 
 */
public class AutomatedReportExportForm extends ValidatorForm implements
    ReportExportConstants {

  private static final long serialVersionUID = 643223124919612814L;
  private EmailNotificationConf _emailNotifConf;
  private AutoDownloadConf _autoDownloadConf;
  private Select _reportFileFormatSelect;
  private boolean _emailNotifEnabled = false;
  private boolean _autoDownloadEnabled = false;
  // label/value pairs for the file format select
  private final static String[][] fileFormats = new String[][] {
      { "CSV (with rollups)", "CSV (with rollups)" },
      { "CSV (without rollups)", "CSV (without rollups)" },
      { "Excel (with rollups)", "Excel (with rollups)" },
      { "Excel (without rollups)", "Excel (without rollups)" },
      { "XML", "XML" } };

  /**
   * <p>
   * This is the constructor for this class
   */
  public AutomatedReportExportForm() {
  }

  /**
   * <p>
   * This is the constructor for this class that take a HttpServletRequest
   * object as input parameter
   */
  public AutomatedReportExportForm(HttpServletRequest request) {
    // The request must carry an authenticated principal, because init reads its name.
    init(request);
  }

  /**
   * <p>
   * This method is used to reset/bring to the initial state of this object
   * 
   */
  public void reset(ActionMapping mapping, HttpServletRequest request) {
    super.reset(mapping, request);
  }

  /**
   * <p>
   * This method is used to initialize this object.
   * 
   */
  public void init(HttpServletRequest request) {

    // Throws NullPointerException when the request has no authenticated user.
    String user = request.getUserPrincipal().getName();

    _emailNotifConf = new EmailNotificationConf(user);

    _autoDownloadConf = new AutoDownloadConf();

    // Both toggles start off on every init, whatever the configuration or an earlier submit held.
    _autoDownloadEnabled = false;

    _emailNotifEnabled = false;

    // types select
    _reportFileFormatSelect = new Select(fileFormats.length, false);

    int len = fileFormats.length;
    for (int i = 0; i < len; i++) {
      LabelValueBean type = new LabelValueBean(fileFormats[i][0],
          fileFormats[i][1]);
      // Label and value are the same string, so the submitted value is the displayed format name.
      _reportFileFormatSelect.addOption(type.getLabel(), type.getValue(), type);
    }

    // The configured format is preselected; when auto download is disabled it is null, and the
    // outcome depends on how Select handles a null value.
    _reportFileFormatSelect.setSelectedOptionValue(_autoDownloadConf
        .getFileFormat());

  }

  /**
   * <p>
   * This method is used to return EmailNotificationConf object
   * 
   */
  public EmailNotificationConf getEmailNotifConf() {
    return _emailNotifConf;
  }

  /**
   * <p>
   * This method is used to return Select object
   * 
   */
  public Select getReportFileFormatSelect() {
    return this._reportFileFormatSelect;
  }

  /**
   * <p>
   * This method is used to to set/hold reference of reportFileFormatSelect
   * 
   */
  public void setReportFileFormatSelect(Select reportFileFormatSelect) {
    _reportFileFormatSelect = reportFileFormatSelect;
  }

  /**
   * <p>
   * This method is used to set the selected options for given select object
   * 
   */
  public void setReportFileFormatSelectedValue(String selectedOption) {
    // Throws NullPointerException if init has not run, because the select is created only there;
    // the same holds for the getter below.
    _reportFileFormatSelect.setSelectedOptionValue(selectedOption);
  }

  /**
   * <p>
   * This method is used to return user selected value
   * 
   */
  public String getReportFileFormatSelectedValue() {
    return _reportFileFormatSelect.getSelectedOptionValue();
  }

  /**
   * <p>
   * This method is used to set/hold reference of emailNotifEnabled
   * 
   */
  // toggle for email notification
  public void setEmailNotifEnabled(boolean enable) {
    _emailNotifEnabled = enable;
  }

  /**
   * <p>
   * This method is used to return true if email notification is enabled else
   * false.
   * 
   */
  public boolean isEmailNotifEnabled() {
    return _emailNotifEnabled;
  }

  /**
   * <p>
   * This method is used to set/hold reference of autoDownloadEnabled
   * 
   */
  // toggle for auto download
  public void setAutoDownloadEnabled(boolean enable) {
    _autoDownloadEnabled = enable;
  }

  /**
   * <p>
   * This method is used to return true if auto download is enabled else false.
   * 
   */
  public boolean isAutoDownloadEnabled() {
    return _autoDownloadEnabled;
  }

  /**
   * <p>
   * This method is used to return AutoDownloadConf object
   * 
   */
  public AutoDownloadConf getAutoDownloadConf() {
    return _autoDownloadConf;
  }
  
  /**
   * Reflects the deployment configuration, not the user toggles; it is true when either feature is
   * enabled there. Calling it before init throws NullPointerException.
   */
  public boolean isAutomatedRepExpEnabled() {
    return _autoDownloadConf.isEnabled() 
        || _emailNotifConf.isEnabled();
  }
}
