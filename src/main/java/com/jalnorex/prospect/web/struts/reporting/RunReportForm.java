/*
 * Holds the run-report page's state between requests: the report being run, its name and
 * description, the destination and auto-organize choices, the output selects and which image
 * button was pressed. A caller first passes the report definition and request to setReportInfo.
 * That sets the name, marks ad hoc reports, initializes the document handler and then loads the
 * user's saved preferences from the session. On each submission, reset clears the buttons and the
 * new-window flag before the request populates the form. validateCustom checks input only when one
 * of the two run buttons was pressed.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.PrivatePublicException;
import com.jalnorex.prospect.web.struts.common.PrivatePublicForm;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;
import com.jalnorex.prospect.web.struts.reporting.scheduling.DateTimeScopeOverrideForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class RunReportForm extends PrivatePublicForm {
	
	private static final long serialVersionUID = -274901626177006709L;
	
	/**
	 * The destination labels are compared by string equality in
	 * isPrivateDestinationDomainSelected, so changing the private label's text changes what counts
	 * as a private destination.
	 */
	private static final String SAVE_TO_PRIVATE_DOMAIN = "Save to my personal documents";
	private static final String SAVE_TO_PUBLIC_DOMAIN = "Publish to vault";
	private static final String[] _destinationDomains = { SAVE_TO_PRIVATE_DOMAIN, SAVE_TO_PUBLIC_DOMAIN };

	private static final String VIEW_TYPE_RAW_DATA = "Raw Data";
	private static final String VIEW_TYPE_CHARTING = "Charting";
	private static final String[] _viewTypes = { VIEW_TYPE_RAW_DATA, VIEW_TYPE_CHARTING };

	private static final String DATA_TYPE_HTML = "HTML";
	private static final String DATA_TYPE_ASCII = "ASCII";
	private static final String DATA_TYPE_XML = "XML";
	private static final String[] _dataTypes = { DATA_TYPE_HTML, DATA_TYPE_ASCII, DATA_TYPE_XML };

	private static final Log _log = LogFactory.getLog(RunReportForm.class);

	/**
	 * Stays null, and _isAdHocReport stays false, until setReportInfo is called.
	 */
	private WmReportDefValue _reportDefValue;
	private boolean _isAdHocReport;
	
	private String _reportRunInProgressRedirectUrl;
	
	private String _reportName;
	private String _reportDescription;
	
	/**
	 * While either section flag is true, validateGeneralRunInput rejects a run, so a section must
	 * be closed before running.
	 */
	private boolean _isDestinationSectionExpanded = false;
	private Select _destinationDomainSelect;
	private ImageButtonBean _editDestinationButton = new ImageButtonBean();
	private ImageButtonBean _setDestinationButton = new ImageButtonBean();
	
	private boolean _isAutoOrganizeSectionExpanded = false;
	/**
	 * Starts empty and is overwritten with the preference value in configurePreferences.
	 */
	private String _autoOrganize = "";
	private ImageButtonBean _editAutoOrganizeButton = new ImageButtonBean();
	private ImageButtonBean _setAutoOrganizeButton = new ImageButtonBean();
	
	private Select _viewTypeSelect;
	private Select _dataTypeSelect;
	
	/**
	 * Cleared in reset because browsers omit unchecked checkboxes from a submission, so without it
	 * a previous true would persist.
	 */
	private boolean _isShowInNewWindow = false;
	
	private ImageButtonBean _runAndWaitButton = new ImageButtonBean();
	private ImageButtonBean _runInBackgroundButton = new ImageButtonBean();
	private ImageButtonBean _cancelButton = new ImageButtonBean();
	
	private DateTimeScopeOverrideForm _dateTimeScopeOverride = new DateTimeScopeOverrideForm();
	
	
	public RunReportForm() {
		_log.debug("Instantiating instance (invoked by: " +
			Utilities.parentStackTraceElement() + ")");
	}
	
	/**
	 * The session must hold a PreferencesBean under "preferencesBean", otherwise the first getter
	 * call fails with a NullPointerException. The preference's auto-organize text replaces
	 * whatever the form held.
	 */
	public void configurePreferences(HttpSession session) 
	throws LocalizedException, PrivatePublicException {
		PreferencesBean preferences = (PreferencesBean) session.getAttribute(
			"preferencesBean");
		String defaultReportSaveLocation = preferences.getDefReportSaveLocation();
		_autoOrganize = preferences.getAutoOrgnizeRptDestination();
		selectPrivateFolder(defaultReportSaveLocation);
	}
	
	/**
	 * initializeDocumentHandler runs before configurePreferences, and its LocalizedException is
	 * rethrown unchecked with the cause attached. The declared throws therefore come from
	 * configurePreferences.
	 */
	public void setReportInfo(WmReportDefValue reportDefValue, HttpServletRequest request) 
	throws LocalizedException, PrivatePublicException {
		_reportDefValue = reportDefValue;
		_isAdHocReport = false;
		// For example, a definition with a null key or with key id 0 is ad hoc and gets an empty
		// name. One with id 42 takes its stored name, trimmed by setReportName.
		if((_reportDefValue.getReportDefPk() == null) || (_reportDefValue.getReportDefPk().getId() == 0)) {
			_log.debug("_reportDefPk=adhoc");
			setReportName("");
			_isAdHocReport = true;
		} else {
			_log.debug("_reportDefPk=" + _reportDefValue.getReportDefPk());
			setReportName(_reportDefValue.getName());
		}
		_log.debug("_reportName=" + getReportName());
		try {
			initializeDocumentHandler(request);
		} catch(com.jalnorex.common.exception.LocalizedException le) {
			throw new java.lang.RuntimeException("An exception occurred while trying to obtain the public root folder", le);
		}
		configurePreferences(request.getSession());
	}
	
	public WmReportDefValue getReportDefValue() {
		return _reportDefValue;
	}
	
	public boolean isAdHocReport() {
		return _isAdHocReport;
	}
	
	/**
	 * getDestinationDomainSelect builds the select on first use with the private option chosen, so
	 * this returns true until the user picks the public option.
	 */
	public boolean isPrivateDestinationDomainSelected() {
		return getDestinationDomainSelect().getSelectedOptionValue().equals(SAVE_TO_PRIVATE_DOMAIN);
	}
	
	/**
	 * Only buttons, the new-window flag and the nested override form are cleared, so a stale press
	 * from an earlier submission never reads as selected. Name, description, auto-organize text
	 * and section flags keep their values unless the request sets them.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		_editDestinationButton.reset();
		_setDestinationButton.reset();
		_editAutoOrganizeButton.reset();
		_setAutoOrganizeButton.reset();
		_isShowInNewWindow = false;
		_runAndWaitButton.reset();
		_runInBackgroundButton.reset();
		_cancelButton.reset();
		_dateTimeScopeOverride.reset(mapping, request);
	}
	
	/**
	 * Always returns null.
	 */
	public String getDefaultFolderValue(HttpServletRequest request) {
		return null;
	}

	/**
	 * Edit, set and cancel submissions skip validation, so sections can be toggled while input is
	 * still incomplete. Name and description rules come from SaveReportForm's static helper.
	 */
	protected void validateCustom(
		ActionMapping mapping, HttpServletRequest request, ActionErrors errors) {
		if(wasRunAndWaitButtonClicked() || wasRunInBackgroundButtonClicked()) {
			SaveReportForm.validateReportNameAndDescription(errors, getReportName(), getReportDescription());
			validateGeneralRunInput(errors);
		}
	}

	protected void validateGeneralRunInput(ActionErrors errors) {
		// make sure that neither of the collapsible sections (i.e., "Report Destination"
		// and "Automatic Organization") is still expanded; collapsible sections should
		// only be closed when their respective "set" button is clicked
		if(isDestinationSectionExpanded()) {
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
				"reporting.error.reportdestinationnotset"));
		}
		if(isAutoOrganizeSectionExpanded()) {
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
				"reporting.error.autoorganizenotset"));
		}
		// make sure labels are max 255 characters, all characters are printable ASCII
		// range (note that this test will also prevent any newlines from being 
		// entered, as newlines fall within the non-printing ASCII range)
		String autoOrganize = getAutoOrganize();
		// Null or empty text passes. A 300-character value containing a tab gets both the too-long
		// and the not-valid error, because the two checks are independent.
		if((autoOrganize != null) && (autoOrganize.length() > 0)) {
			if(autoOrganize.length() > 255) {
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"reporting.error.autoorganizetoolong"));
			}
			if(!Utilities.isEntirelyPrintableAsciiChars(autoOrganize)) {
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"reporting.error.autoorganizenotvalid"));
			}
		}
	}

	public void setReportRunInProgressRedirectUrl(String url) {
		_reportRunInProgressRedirectUrl = url;
	}
	
	public String getReportRunInProgressRedirectUrl() {
		return _reportRunInProgressRedirectUrl;
	}

	/**
	 * Null becomes an empty string and other values are trimmed, so "  Q3  " is stored as "Q3".
	 * The description, by contrast, is kept as given, including null.
	 */
	public void setReportName(String reportName) {
		_reportName = reportName != null ? reportName.trim() : "";
	}
	
	public String getReportName() {
		return _reportName;
	}
	
	public void setReportDescription(String reportDescription) {
		_reportDescription = reportDescription;
	}
	
	public String getReportDescription() {
		return _reportDescription;
	}
	
	public void setDestinationSectionExpanded(boolean isDestinationSectionExpanded) {
		_isDestinationSectionExpanded = isDestinationSectionExpanded;
	}
	
	public boolean isDestinationSectionExpanded() {
		return _isDestinationSectionExpanded;
	}
	
	/**
	 * Built only on first access from the fixed destination list, with the private option
	 * preselected. Later calls return the same instance so the user's choice is kept.
	 */
	public Select getDestinationDomainSelect() {
		if(_destinationDomainSelect == null) {
			_destinationDomainSelect = new Select(_destinationDomains, null, _destinationDomains, false);
			_destinationDomainSelect.setSelectedOptionValue(SAVE_TO_PRIVATE_DOMAIN);
		}
		return _destinationDomainSelect;
	}
	
	public ImageButtonBean getEditDestinationButton() {
		return _editDestinationButton;
	}
	
	public boolean wasEditDestinationButtonClicked() {
		return _editDestinationButton.isSelected();
	}
	
	public ImageButtonBean getSetDestinationButton() {
		return _setDestinationButton;
	}
	
	public boolean wasSetDestinationButtonClicked() {
		return _setDestinationButton.isSelected();
	}
	
	public void setAutoOrganizeSectionExpanded(boolean isAutoOrganizeSectionExpanded) {
		_isAutoOrganizeSectionExpanded = isAutoOrganizeSectionExpanded;
	}
	
	public boolean isAutoOrganizeSectionExpanded() {
		return _isAutoOrganizeSectionExpanded;
	}
	
	public void setAutoOrganize(String autoOrganize) {
		_autoOrganize = autoOrganize;
	}
	
	public String getAutoOrganize() {
		return _autoOrganize;
	}
	
	public ImageButtonBean getEditAutoOrganizeButton() {
		return _editAutoOrganizeButton;
	}
	
	public boolean wasEditAutoOrganizeButtonClicked() {
		return _editAutoOrganizeButton.isSelected();
	}
	
	public ImageButtonBean getSetAutoOrganizeButton() {
		return _setAutoOrganizeButton;
	}
	
	public boolean wasSetAutoOrganizeButtonClicked() {
		return _setAutoOrganizeButton.isSelected();
	}
	
	/**
	 * Lazily built like the destination select, defaulting to raw data.
	 */
	public Select getViewTypeSelect() {
		if(_viewTypeSelect == null) {
			_viewTypeSelect = new Select(_viewTypes, null, _viewTypes, false);
			_viewTypeSelect.setSelectedOptionValue(VIEW_TYPE_RAW_DATA);
		}
		return _viewTypeSelect;
	}
	
	/**
	 * Lazily built, defaulting to HTML output.
	 */
	public Select getDataTypeSelect() {
		if(_dataTypeSelect == null) {
			_dataTypeSelect = new Select(_dataTypes, null, _dataTypes, false);
			_dataTypeSelect.setSelectedOptionValue(DATA_TYPE_HTML);
		}
		return _dataTypeSelect;
	}
	
	public void setShowInNewWindow(boolean isShowInNewWindow) {
		_isShowInNewWindow = isShowInNewWindow;
	}
	
	public boolean isShowInNewWindow() {
		return _isShowInNewWindow;
	}
	
	public ImageButtonBean getRunAndWaitButton() {
		return _runAndWaitButton;
	}
	
	public boolean wasRunAndWaitButtonClicked() {
		return _runAndWaitButton.isSelected();
	}
	
	public ImageButtonBean getRunInBackgroundButton() {
		return _runInBackgroundButton;
	}
	
	public boolean wasRunInBackgroundButtonClicked() {
		return _runInBackgroundButton.isSelected();
	}
	
	public ImageButtonBean getCancelButton() {
		return _cancelButton;
	}
	
	public boolean wasCancelButtonClicked() {
		return _cancelButton.isSelected();
	}
	
	public DateTimeScopeOverrideForm getDateTimeScopeOverride() {
		return _dateTimeScopeOverride;
	}
	
	/**
	 * Returns the same object as getDateTimeScopeOverride, so a property path through dts reaches
	 * the same nested form.
	 */
	public DateTimeScopeOverrideForm getDts() {
		return getDateTimeScopeOverride();
	}
	
	/**
	 * The replacement is what later reset calls will reset.
	 */
	public void setDateTimeScopeOverride(DateTimeScopeOverrideForm dateTimeScopeOverride) {
		_dateTimeScopeOverride = dateTimeScopeOverride;
	}
	
}
