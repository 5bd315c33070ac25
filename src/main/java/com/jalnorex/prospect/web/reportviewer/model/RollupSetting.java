/*
 * Holds a rollup's date format, tick unit and has-date flag with no logic of its own; Rollups
 * keeps one per rollup digit string.
 */
package com.jalnorex.prospect.web.reportviewer.model;

import java.text.SimpleDateFormat;

/**
 * Date settings kept for a rollup in a report.
 */
public class RollupSetting {

	private SimpleDateFormat _dateFormat;
	private int _dateTickUnit;
	private boolean _hasDate;
	
	public SimpleDateFormat getDateFormat() {
		return _dateFormat;
	}
	
	public void setDateFormat(SimpleDateFormat format) {
		_dateFormat = format;
	}
	
	public int getDateTickUnit() {
		return _dateTickUnit;
	}
	
	public void setDateTickUnit(int unit) {
		_dateTickUnit = unit;
	}
	
	public boolean isHasDate() {
		return _hasDate;
	}
	
	public void setHasDate(boolean b) {
		_hasDate = b;
	}

}
