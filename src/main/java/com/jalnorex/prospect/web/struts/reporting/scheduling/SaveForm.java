/*
 * Form bean that holds the state for saving a schedule: name, description, flags, key and folder.
 * It extends PrivatePublicForm, whose folder selector supplies the current folder choice. Values
 * recorded when a schedule is loaded are kept beside the edited ones, so isNameChanged and
 * isFolderKeyChanged can tell a rename or a move from an unchanged save. The default folder path
 * is resolved from the session's preferences after the parent's document handler is initialized.
 * getSelectedFolder caches the loaded folder and refreshes it only when the selection differs from
 * the loaded key.
 */
package com.jalnorex.prospect.web.struts.reporting.scheduling;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.PrivatePublicException;
import com.jalnorex.prospect.web.struts.common.PrivatePublicForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class SaveForm extends PrivatePublicForm {
	private static final long serialVersionUID = -8996954946582846985L;
	private String _scheduleName;
	/**
	 * Snapshot taken at load time; isNameChanged compares the edited name against it.
	 */
	private String _loadedScheduleName;
	private String _scheduleDesc;
	private boolean _saved;
	private boolean _editSchedule;
	private String _operation;
	/**
	 * Null means no schedule folder was loaded, which isFolderKeyChanged treats as changed.
	 */
	private String _loadedFolderKey = null;
	private String _selectedDocumentKey = null;
	private WmFolder _loadedFolder;
	private WmSchedulePk _schedulePk;
	private boolean _isNewSchedule = true;
	private boolean _mustConfirmOverwrite = false;
	private String _defaultFolderPath = null;

	/**
	 * Left empty, so fields are not cleared when Struts calls reset before populating the form.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
	}

	public String getScheduleName() {
		return _scheduleName;
	}
	public String getLoadedScheduleName() {
		return _loadedScheduleName;
	}
	public void setScheduleName(String scheduleName) {
		_scheduleName = scheduleName;
	}
	/**
	 * Sets both names, so isNameChanged is false right after loading; loading "Daily" and then
	 * calling setScheduleName("Weekly") makes it true.
	 */
	public void setLoadedScheduleName(String scheduleName) {
		_scheduleName = scheduleName;
		_loadedScheduleName = scheduleName;
	}
	public boolean isNameChanged() {
		// A schedule that was never loaded always counts as renamed.
		if (_loadedScheduleName == null)
			return true;
		return ! _loadedScheduleName.equals(_scheduleName);
	}
	public String getScheduleDesc() {
		return _scheduleDesc;
	}
	public void setScheduleDesc(String scheduleDesc) {
		_scheduleDesc = scheduleDesc;
	}
	public boolean isMustConfirmOverwrite() {
		return _mustConfirmOverwrite;
	}
	public void setMustConfirmOverwrite(boolean mustConfirmOverwrite) {
		_mustConfirmOverwrite = mustConfirmOverwrite;
	}
	public boolean isSaved() {
		return _saved;
	}

	public void setSaved(boolean saved) {
		_saved = saved;
	}

	public boolean isEditSchedule() {
		return _editSchedule;
	}

	public void setEditSchedule(boolean editSchedule) {
		_editSchedule = editSchedule;
	}

	public String getOperation() {
		return _operation;
	}

	public void setOperation(String operation) {
		_operation = operation;
	}

	public boolean isFolderKeyChanged() {
		if (_loadedFolderKey == null)
			return true;
		// Compares against the selector's current value, so a selection change made after loading
		// counts as a move.
		return ! _loadedFolderKey.equals(getFolderSelect().getSelectedOptionValue());
	}

	public void setLoadedScheduleFolderKey(String selectedScheduleFolderKey) {
		_loadedFolderKey = selectedScheduleFolderKey;
		try {
			// If this throws PrivatePublicException, _loadedFolderKey is already updated while
			// _loadedFolder keeps its earlier value.
			selectFolderAdaptDomain(_loadedFolderKey);
		        _loadedFolder = (WmFolder)getFolderSelect().getOptionObjectForValue(_loadedFolderKey);
		} catch (PrivatePublicException ppx) { // ignored; _loadedFolder is left unchanged.
		}
	}

	public String getSelectedDocumentKey() {
		return _selectedDocumentKey;
	}

	public void setSelectedDocumentKey(String selectedDocumentKey) {
		_selectedDocumentKey = selectedDocumentKey;
	}

	public boolean getIsNewSchedule(){
		return _isNewSchedule;
	}

	/**
	 * Returns the same field as getIsNewSchedule().
	 */
	public boolean isNewSchedule() {
		return _isNewSchedule;
	}

	public void setIsNewSchedule(boolean isNewSchedule) {
		_isNewSchedule = isNewSchedule;
	}

	public WmSchedulePk getSchedulePk() {
		return _schedulePk;
	}

	public void setSchedulePk(WmSchedulePk schedulePk) {
		_schedulePk = schedulePk;
	}

	public void initializeDocumentHandler(HttpServletRequest request) throws LocalizedException {
		// The parent initialization runs first; the default path is then resolved against the
		// folder selector.
		super.initializeDocumentHandler(request);
		initializeDefaultFolderPath(getDefaultFolderValue(request));
	}

	private void initializeDefaultFolderPath(String defaultFolderVal){
		setDefaultFolderPath(getAbsoluteFolderPath(getDefaultFolder(defaultFolderVal)));
	}

	public WmFolder getDefaultFolder(String defaultFolderVal){
		return (WmFolder)getFolderSelect().getOptionObjectForValue(defaultFolderVal);
	}

	public String getDefaultFolderValue(HttpServletRequest request){
		// A session without a "preferencesBean" attribute makes the next line throw
		// NullPointerException.
		PreferencesBean ppBean =
			(PreferencesBean)request.getSession().getAttribute("preferencesBean");
		String defaultSaveLocation = ppBean.getDefSchDefSaveLocation();
		// An unset location is filled by the no-argument setter and then read back.
		if (defaultSaveLocation == null){
			ppBean.setDefSchDefSaveLocation();
			defaultSaveLocation = ppBean.getDefSchDefSaveLocation();
		}
		return defaultSaveLocation;
	}

	public String getDefaultFolderPath(){
		return _defaultFolderPath;
	}

	public void setDefaultFolderPath(String path){
		_defaultFolderPath = path;
	}

	protected void validateCustom(ActionMapping actionMapping, HttpServletRequest request, ActionErrors errors) {
		// No additional validations need be put into the form for saving schedules.
	}

	// Returns the folder the schedule was loaded from; if the selection changed or no schedule
	// folder was loaded, returns the currently selected folder.
	public WmFolder getSelectedFolder() {
		// With loaded key "A" and selection still "A", the cached folder from
		// setLoadedScheduleFolderKey is returned unchanged.
		if (isFolderKeyChanged()) {
			_loadedFolder = super.getSelectedFolder();
		}
		return _loadedFolder;
	}

	// Absolute path of the folder returned by getSelectedFolder().
	public String getAbsoluteFolderPath() {
		// Each call can refresh _loadedFolder as a side effect of getSelectedFolder().
		return getAbsoluteFolderPath(getSelectedFolder());
	}
}
