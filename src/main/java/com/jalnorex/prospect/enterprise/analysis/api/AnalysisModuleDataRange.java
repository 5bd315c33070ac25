package com.jalnorex.prospect.enterprise.analysis.api;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Time, key, instance-id and origin bounds of the data a module works on. Every field may be null;
 * there is no check on order or consistency between start and end.
 */
public class AnalysisModuleDataRange implements Serializable {
	
	/**
	 * SimpleDateFormat is not thread-safe and this one instance is shared by all objects, so
	 * concurrent toString calls can garble the output.
	 */
	private static DateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private Timestamp _startTime;
	private Timestamp _endTime;
	private String _startKey;
	private String _endKey;
	private Integer _startInstanceId;
	private Integer _endInstanceId;
	private String _origin;
	
	public AnalysisModuleDataRange() {
		
	}

	public void setStartTime(Timestamp startTime) {
		_startTime = startTime;
	}

	/**
	 * The start time of the data to process for this module.
	 * @return The start time of the data to process for this module.
	 */
	public Timestamp getStartTime() {
		return _startTime;
	}

	public void setEndTime(Timestamp endTime) {
		_endTime = endTime;
	}

	/**
	 * The end time of the data to process for this module.
	 * @return The end time of the data to process for this module.
	 */
	public Timestamp getEndTime() {
		return _endTime;
	}

	public void setStartKey(String startKey) {
		_startKey = startKey;
	}

	/**
	 * The start key of the data to process for this module.
	 * @return The start key of the data to process for this module.
	 */
	public String getStartKey() {
		return _startKey;
	}

	public void setEndKey(String endKey) {
		_endKey = endKey;
	}

	/**
	 * The end key of the data to process for this module.
	 * @return The end key of the data to process for this module.
	 */
	public String getEndKey() {
		return _endKey;
	}

	public void setStartInstanceId(Integer startInstanceId) {
		_startInstanceId = startInstanceId;
	}

	/**
	 * The start instanceId of the data to process for this module.
	 * @return The start instanceId of the data to process for this module.
	 */
	public Integer getStartInstanceId() {
		return _startInstanceId;
	}

	public void setEndInstanceId(Integer endInstanceId) {
		_endInstanceId = endInstanceId;
	}

	/**
	 * The end instanceId of the data to process for this module.
	 * @return The end instanceId of the data to process for this module.
	 */
	public Integer getEndInstanceId() {
		return _endInstanceId;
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
	 * Gets the origin of the data to process for decompositions.
	 * 
	 * @return the origin of the data to process for decompositions
	 */
	public String getOrigin() {
		return _origin;
	}
	
	
	/**
	 * Only fields that are set are printed, and the instance ids never are. When startTime is
	 * null, the result starts with a comma, and with no fields set it is the empty string.
	 */
	public String toString() {
		String result = "";

		if (_startTime != null) {
			result = "startTime=" + DF.format(_startTime);
		}

		if (_endTime != null) {
			result += ",endTime=" + DF.format(_endTime);
		}
		
		if (_startKey != null) {
			result += ",startKey=" + _startKey;
		}

		if (_endKey != null) {
			result += ",endKey=" + _endKey;
		}

		if (_origin != null) {
			result += ",origin=" + _origin;
		}
		
		return result;
	}

}
