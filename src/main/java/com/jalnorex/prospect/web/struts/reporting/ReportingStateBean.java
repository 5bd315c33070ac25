/*
 * Tracks where the user is in the report-definition wizard: a current state name, the one before
 * it, a requested next state, and a done flag per section. A caller records a request with
 * setReqState and asks changeStateRequested whether it differs from the current state. It then
 * either applies the request with setStateAsRequested or drops it with cancelChangeStateRequest,
 * and setCurrentStateDone marks the finished section. The isState methods answer by name which
 * section is current and whether each is done.
 */
package com.jalnorex.prospect.web.struts.reporting;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportingStateBean {

	Log log = LogFactory.getLog(this.getClass());

	public final static String REPDEF_STATE_DS = "reptype";
	public final static String REPDEF_STATE_FOCALENTTYPE = "focalenttype";
	public final static String REPDEF_STATE_FIELDSELECT = "fieldselect";
	public final static String REPDEF_STATE_DATETIME = "datetime";
	public final static String REPDEF_STATE_SAVE = "save";
	public final static String REPDEF_STATE_RUN = "run";
	public final static String REPDEF_STATE_FILTERING = "filtering";
	public final static String REPDEF_STATE_OPTIONAL = "optional";
	public final static String REPDEF_STATE_DONE = "done";
	public final static String REPDEF_STATE_NO_OPERATION = "noOp";
	
	/**
	 * The array order defines the section index that getStateCode returns, e.g. "datetime" gives 3
	 * and "save" gives 6. "done" and "noOp" are not in the list and map to -1.
	 */
	public static final String[] STATE_TYPES = { REPDEF_STATE_DS, REPDEF_STATE_FOCALENTTYPE, REPDEF_STATE_FIELDSELECT,
			REPDEF_STATE_DATETIME, REPDEF_STATE_FILTERING, REPDEF_STATE_OPTIONAL, REPDEF_STATE_SAVE, REPDEF_STATE_RUN };
	
	public static final int DS_SELECT = 0;
	public static final int FOCALENTTYPE = 1;
	public static final int FIELDSELECT = 2;
	public static final int DATETIME = 3;
	public static final int FILTERING = 4;
	public static final int OPTIONAL = 5;
	public static final int SAVE = 7;
	public static final int RUN = 8;
			
	// must match position in STATE_TYPES!
	private boolean[] _sectionMarkedDone = new boolean[STATE_TYPES.length];
	private String state;
	private String previousState;
	private String reqState;
	
	private boolean _fieldsExpanded;
	private boolean _reqFieldsExpanded;

	public String getState() {
		return state;
	}

	/**
	 * Returns a boolean indicating whether the current state is a "define
	 * report" state or not: data source, date/time, focal entity type,
	 * field selection, optional extended functions or filtering.
	 */
	public boolean isDefineReportState() {

		return isStateDataSource() || isStateDateTime()
				|| isStateEntity() || isStateFieldSelection()
				|| isStateOptionalExtended() || isStateFiltering();
	}

	public int getStateCode(String stateStr) {
		
		for(int i=0;i<STATE_TYPES.length;i++) {
			if (STATE_TYPES[i].equals(stateStr)) {
				return i;
			}
		}		
		return -1;
	}

	/**
	 * Every call, even with the same value, shifts the old state into previousState.
	 */
	public void setState(String state) {
		log.debug("Something - Struts? - is setting the form state to  " + state);
		this.previousState = this.state;
		this.state = state;

	}

	/**
	 * Only one step of history is kept: this restores it without updating it, so a second revert
	 * leaves the state unchanged.
	 */
	public void revertToPreviousState() {
		this.state = this.previousState;
	}

	/**
	 * This method should be called when the current state is completed. 
	 *
	 */
	public void setCurrentStateDone() {
		// The current state must be one of STATE_TYPES, because any other name gives -1 and
		// indexing the array with it throws ArrayIndexOutOfBoundsException.
		setStateDone(getStateCode(getState()));
	}
	
	public void setStateDone(int stateCode) {
		_sectionMarkedDone[stateCode] = true;
	}

	public String getReqState() {
		return reqState;
	}


	/**
	 * Both null throws, a request alone gives true, and no request or a "noOp" request gives
	 * false. Otherwise it is true only when the names differ: state "datetime" with request
	 * "filtering" is true, and with "datetime" it is false.
	 */
	public boolean changeStateRequested() {
		if (state == null) {
			if (reqState == null) {
		        throw new IllegalStateException("Ok both current and requested state is null... don't understand this! :(");
			} else {
				return true;				
			}
		} else { // state != null ...
			if (reqState == null) {
				return false;
			} else { // reqState != null...
				if (REPDEF_STATE_NO_OPERATION.equals(reqState)) {
					// no op
					return false;
				} else {
					if (!state.equals(reqState)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	public void cancelChangeStateRequest() {
		// Copying the current state into the request makes changeStateRequested return false until
		// a new request arrives. If the state is null, both end up null, which
		// changeStateRequested rejects by throwing.
		this.reqState = state;
	}
	
	public void setReqState(String reqState) {
		// A null value is ignored, so an earlier request stays in place.
		if (reqState != null) {
	    	log.debug("Overriding current requested state ("+this.reqState+") with " + reqState);			
			this.reqState = reqState;
		} else {
			log.debug("Will not overriding current requested state ("+this.reqState+") with " + reqState);
		}
	}

	public boolean isStateDataSource() {
		return REPDEF_STATE_DS.equals(state);
	}

	public boolean isStateDataSourceDone() {
		return _sectionMarkedDone[DS_SELECT];
	}

	public boolean isStateEntity() {
		return REPDEF_STATE_FOCALENTTYPE.equals(state);
	}
	
	public boolean isStateFieldSelection() {	
		return REPDEF_STATE_FIELDSELECT.equals(state);
	}

	public boolean isStateEntityDone() {
		return _sectionMarkedDone[FOCALENTTYPE];
	}

	public boolean isStateFieldSelectionDone() {
		return _sectionMarkedDone[FIELDSELECT];
	}	

	public boolean isStateDateTime() {
		return REPDEF_STATE_DATETIME.equals(state);
	}

	public boolean isStateDateTimeDone() {
		return _sectionMarkedDone[DATETIME];
	}	

	public boolean isStateRun() {
		return REPDEF_STATE_RUN.equals(state);
	}

	public boolean isStateRunDone() {
		// Looks the index up by name, which yields 7 for run, rather than through a constant, and
		// isStateSaveDone does the same.
		return _sectionMarkedDone[getStateCode(REPDEF_STATE_RUN)];
	}	

	public boolean isStateFreezeEditReportActions() {
		return isStateRun() || isStateSave();
	}

	public boolean isStateSave() {
		return REPDEF_STATE_SAVE.equals(state);
	}

	public boolean isStateSaveDone() {
		return _sectionMarkedDone[getStateCode(REPDEF_STATE_SAVE)];
	}	
	
	
	public boolean isStateFiltering() {
		return REPDEF_STATE_FILTERING.equals(state);
	}
	
	public boolean isStateFilteringDone() {
		return _sectionMarkedDone[FILTERING];
	}
	

	public boolean isStateOptionalExtended() {
		return REPDEF_STATE_OPTIONAL.equals(state);
	}
	
	public boolean isStateOptionalExtendedDone() {
		return _sectionMarkedDone[OPTIONAL];
	}	
	
	public void setStateAsRequested() {
	    // Null and "noOp" requests leave the state and its history untouched.
	    if ((getReqState() != null) && !REPDEF_STATE_NO_OPERATION.equals(getReqState())) {
		    setState(getReqState());
	    }
	}

    
    public boolean isFieldsExpanded() {
        return _fieldsExpanded;
    }
    /**
     * _fieldsExpanded and _reqFieldsExpanded are independent flags that nothing in this class
     * links together.
     */
    public boolean reqFieldsExpanded() {
        return _reqFieldsExpanded;
    }
    
    public void setFieldsExpanded(boolean expanded) {
        _fieldsExpanded = expanded;
    }
    public void setReqFieldsExpanded(boolean expanded) {
        _reqFieldsExpanded = expanded;
    }
	
	
}
