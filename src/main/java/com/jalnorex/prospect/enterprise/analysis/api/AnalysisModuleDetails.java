package com.jalnorex.prospect.enterprise.analysis.api;

import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;

import java.util.StringTokenizer;

/**
 * Per-activity details read for an analysis module. The AEMS values are worked out lazily from the
 * origin string.
 */
public class AnalysisModuleDetails extends ActivityDetails {

	private static final long serialVersionUID = -5018549478241959752L;

	private int _processId;
	private String _startKey;
	private String _endKey;
	private Integer _startInstanceId = null;
	private Integer _endInstanceId = null;
	private String _origin;
	
	private String _aemsFileName = null;
	private String _aemsError = null;
	private Boolean _aemsStatus = null;
	private Integer _reportId = null;
	private int _timeout = 0;
		
	public AnalysisModuleDetails(int activityId) {
		super(activityId);
	}
	

	public int getProcessId() {
		return _processId;
	}

	public void setProcessId(int processId) {
		_processId = processId;
	}

	/**
	 * set the start instance id of the data to process for this module.
	 * 
	 * @param startInstanceId
	 */
	public void setStartInstanceId(Integer startInstanceId) {
		_startInstanceId = startInstanceId;
	}

	/**
	 * gets the start instance id of the data to process for this module.
	 * 
	 * @return  the start instance id of the data to process for this module or null if it is not set.
	 */
	public Integer getStartInstanceId() {
		return _startInstanceId;
	}
	
	/**
	 * set the end instance id of the data to process for this module.
	 * 
	 * @param endInstanceId
	 */
	public void setEndInstanceId(Integer endInstanceId) {
		_endInstanceId = endInstanceId;
	}

	/**
	 * gets the end instance id of the data to process for this module.
	 * 
	 * @return  the end instance id of the data to process for this module or null if it is not set.
	 */
	public Integer getEndInstanceId() {
		return _endInstanceId;
	}
	

	/**
	 * gets the start key of the data to process for this module.
	 * 
	 * @return  the start key of the data to process for this module
	 */
	public String getStartKey() {
		return _startKey;
	}

	/**
	 * set the start key of the data to process for this module.
	 * 
	 * @param startKey
	 */
	public void setStartKey(String startKey) {
		_startKey = startKey;
	}

	/**
	 * gets the end key of the data to process for this module.
	 * 
	 * @return  the end key of the data to process for this module
	 */
	public String getEndKey() {
		return _endKey;
	}

	/**
	 * set the end key of the data to process for this module.
	 * 
	 * @param endKey
	 */
	public void setEndKey(String endKey) {
		_endKey = endKey;
	}

	/**
	 * Gets the origin of the data to process for decompositions.
	 * 
	 * @return the origin of the data to process for decompositions
	 */
	public String getOrigin() {
		return _origin;
	}
	
	/**
	 * Gets the AEMS event filename.  Looks back at the activity's origin to see if it can
	 * find it. 
	 * 
	 * @return the Aems event's file name or null if no event was supposed to have in processed in.
	 */
	public String getAemsEventFilename() {
		// A null result also means "not computed yet", so every call on a non-AEMS origin parses
		// the origin again.
		if (_aemsFileName == null) {
			processAemsEvent();
		}
		
		return _aemsFileName;
	}

	/**
	 * Was the AEMS file successfully loaded.
	 * 
	 * @return true --> successfully loaded, false --> Not successfully loaded and null --> wasn't supposed to be
	 * (i.e. wasn't an AEMS dependent activity).
	 */
	public Boolean isAemsSuccessful() {
		if (_aemsStatus == null) {
			processAemsEvent();
		}
		
		return _aemsStatus;
	}


	/**
	 * 
	 * @return the error of the AEMS event processed as part of this activity or null if there was none
	 */
	public String getAemsEventError() {
		// A successful event leaves the error null, so every call parses the origin again; the
		// result does not change.
		if (_aemsError == null) {
			processAemsEvent();
		}
		
		return _aemsError;
	}

	/*
	 * If activity came in from an aem event, then set the aemsError
	 */
	private Boolean processAemsEvent() {
		// Only origins starting with "DEFAULT" are parsed, as comma-separated
		// "origin,file,status". For "DEFAULT,a.xml,OK" the status is TRUE and the file is "a.xml".
		// Any other origin gives null for all AEMS values.
		if ((_origin != null) && (_origin.matches("^DEFAULT.*"))) {
			StringTokenizer st = new StringTokenizer(_origin,",");
			
			// The regex guarantees at least one token, so this else branch is a guard only.
			if (st.hasMoreTokens()) {
				st.nextToken();  // skip the activity origin
			} else {
				_aemsStatus = Boolean.FALSE;
				return _aemsStatus;
			}
			
			if (st.hasMoreTokens()) {
				_aemsFileName = st.nextToken();
			}
			
			// there may not be an error message but if there isn't it should
			// be treated as a fail.
			if (st.hasMoreTokens()) {
				String v = st.nextToken();
				
				// Any status token other than exactly "OK" is a failure. Its first character is
				// dropped to form the error, so "DEFAULT,a.xml, E42" yields "E42". A one-character
				// token yields an empty error.
				if (v.compareTo("OK") == 0) {
					_aemsError = null;
					_aemsStatus = Boolean.TRUE;
				} else {
					_aemsStatus = Boolean.FALSE;
					_aemsError = v.substring(1);
				}
			} else {
				_aemsStatus = Boolean.FALSE;
			}
			
			return _aemsStatus;
		}
		
		return null;
	}
	
	/**
	 * Set the origin of the data that was processed.
	 * 
	 * @param origin The sub-system producing this data 
	 */
	
	public void setOrigin(String origin) {
		_origin = origin;
	}


	/**
	 * @return the report the activity works on, or null
	 */
	public Integer getReportId() {
		return _reportId;
	}

	public void setReportId(Integer reportId) {
		_reportId = reportId;
	}

	/**
	 * @return the longest time in seconds the module's procedure may run; 0 is no limit
	 */
	public int getTimeout() {
		return _timeout;
	}

	public void setTimeout(int timeout) {
		_timeout = timeout;
	}

	public String toString() {
		String details = super.toString();
		details += ", processId=" + _processId;
		details += ", startKey=" + _startKey;
		details += ", endKey=" + _endKey;
		details += ", startInstanceId=" + _startInstanceId;
		details += ", endInstanceId=" + _endInstanceId;
		details += ", origin=" + _origin;
		return details;
	}
	
}
