package com.jalnorex.prospect.web.struts.reporting.scheduling;

import com.jalnorex.prospect.web.struts.common.FolderSelect;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.reporting.OpenReportForm;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.validator.ValidatorForm;

/**
 * Session form for the scheduling pages; currentState and requestedState hold one of the STATE_
 * constants below, and ScheduleAction compares the two to decide on a page change.
 */
public class ScheduleForm extends ValidatorForm {
	/**
	 * Both state fields start here, so on a form's first request the action redirects to Open
	 * Report.
	 */
	public static final int STATE_UNDEFINED			= 0;
	public static final int STATE_OPEN_REPORT		= 1;
	public static final int STATE_EDIT_SCHEDULE		  	= 2;
	public static final int STATE_SAVE_SCHEDULE	  	= 3;
	public static final int STATE_SCHEDULE_SAVED  		= 4;

    /**
	 * This bean holds an open report form for the page that lets users pick reports
	 */
	private OpenReportForm _openReportForm;

	/**
	 * This bean holds a save form for the page that lets users enter a name and description
	 * for a scheduled report.
	 */
	private SaveForm _saveForm = new SaveForm();

	/**
	 * This is the onClick event that tracks what user did while in the page exclusive for this object.
	 */
	private String _operation;

	/**
	 * This member holds the current state of the interface
	 */
	private int _currentState = STATE_UNDEFINED;

	/**
	 * This member represents the requested state the user wants
	 * to go to.  Each page object can set this member to allow it
	 * to say which page to move to next.
	 */
	private int _requestedState = STATE_UNDEFINED;

	/**
	 * This member holds the current logger for ScheduleForm
	 */
	private Log log = LogFactory.getLog("ScheduleForm");

	/** The current start date format */
	private String currentStartDate;

	/** The current end date format */
	private String currentEndDate;

	private String _freqType;


	/**
	 * Gets the currentState
	 * @return Returns a int
	 */
	public int getCurrentState() {
		return _currentState;
	}
	/**
	 * Sets the currentState
	 * @param currentState The currentState to set
	 */
	public void setCurrentState(int currentState) {
		this._currentState = currentState;
	}

	/**
	 * Gets the requestedState
	 * @return Returns a int
	 */
	public int getRequestedState() {
		return _requestedState;
	}
	/**
	 * Sets the requestedState
	 * @param requestedState The requestedState to set
	 */
	public void setRequestedState(int requestedState) {
		this._requestedState = requestedState;
	}


	/*** OPEN REPORT METHODS ****/
	/**
	 * Initializes the open report form bean
	 */
	public void initOpenReport() {
		// Replaces any earlier open-report form, discarding its folder and document selections.
		_openReportForm = new OpenReportForm();
	}

	/**
	 * Gets the openReportForm
	 * @return Returns a OpenReportForm
	 */
	public OpenReportForm getOpenReportForm() {
		return _openReportForm;
	}

	/**
	 * Gets the saveForm
	 * @return Returns a SaveForm
	 */
	public SaveForm getSaveForm() {
		return _saveForm;
	}

	/**
	 * Gets the openReportFolderSelect
	 * @return Returns a FolderSelect
	 */
	public FolderSelect getOpenReportFolderSelect() {
		// The open-report delegates below throw NullPointerException until initOpenReport has run.
		return _openReportForm.getFolderSelect();
	}

	/**
	 * Sets the openReportFolderSelect
	 * @param openReportFolderSelect The openReportFolderSelect to set
	 */
	public void setOpenReportFolderSelect(FolderSelect openReportFolderSelect) {
		_openReportForm.setFolderSelect(openReportFolderSelect);
	}

	/**
	 * Gets the openReportDocSelect
	 * @return Returns a Select
	 */
	public Select getOpenReportDocSelect() {
		return _openReportForm.getDocs();
	}

	/**
	 * Sets the openReportDocSelect
	 * @param openReportDocSelect The openReportDocSelect to set
	 */
	public void setOpenReportDocSelect(Select openReportDocSelect) {
		_openReportForm.setDocs(openReportDocSelect);
	}
	/**
	 * Gets the operation
	 * @return Returns a String
	 */
	public String getOperation() {
		return _operation;
	}

	/**
	 * Sets the operation
	 * @param operation The operation to set
	 */
	public void setOperation(String operation) {
		// Struts calls this while populating the form from each request, so this value reflects
		// the button used on the latest submit.
		log.debug("Setting operation:" + operation);
		this._operation = operation;
	}

}
