/*
 * Holds the settings of one busy hour definition that a report reads: the entity, the sliding and
 * report frequency ids, the percentile, the tie rule, the rank, and where the values are read
 * from. Both constructors pass every argument through the matching setter, and the five-argument
 * form fills in rank 1. Everything else, including the busy hour id, the field names, the field
 * type and the clean list, is set afterwards through setters and has no other link between them.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.report;

import com.jalnorex.prospect.common.util.TrafficTableType;

import java.util.ArrayList;

public class BusyHourDetails {

	private int _busyHourId;
	private String _entityName;
	private String _fieldEntityName;
	private String _fieldName;
	private int fieldType;
	
	private boolean _useFirstBHWhenEqual;
	private int _slidingfrequencyId;
	private int _reportFrequencyId;
	private int _percentile;
	private int _rank;
	
	/**
	 * Stays null until setCleanList is called; getCleanList hands back that same list object, so
	 * changes made through either reference are seen by both.
	 */
	private ArrayList cleanList;

	// The traffic tables the busy hour is read from, and whether a stored busy hour is read from
	// its views (VBH) rather than its tables (DBH).
	private TrafficTableType _tableType = TrafficTableType.TAB;
	private boolean _useVBHTables = false;

	/**
	 * Leaves _busyHourId at 0, so a newly built object reports getIsStored() as true until
	 * setBusyHourId is given a negative id.
	 */
	public BusyHourDetails(String entityName,
			int slidingFrequencyId, int reportFrequencyId, 
			int percentile, boolean useFirstBHWhenEqual, int rank) {

		setEntityName(entityName);
		setSlidingfrequencyId(slidingFrequencyId);
		setReportFrequencyId(reportFrequencyId);
		setPercentile(percentile);
		setUseFirstBHWhenEqual(useFirstBHWhenEqual);
		setRank(rank);
	}
	
	/**
	 * The form without a rank: the single busy hour of each key and period (rank 1), as the busy
	 * hour filter keeps by default.
	 */
	public BusyHourDetails(String entityName,
			int slidingFrequencyId, int reportFrequencyId,
			int percentile, boolean useFirstBHWhenEqual) {
		this(entityName, slidingFrequencyId, reportFrequencyId, percentile, useFirstBHWhenEqual, 1);
	}

	public TrafficTableType getTableType() {
		return _tableType;
	}

	public void setTableType(TrafficTableType tableType) {
		_tableType = tableType;
	}

	public boolean useVBHTables() {
		return _useVBHTables;
	}

	public void setUseVBHTables(boolean useVBHTables) {
		_useVBHTables = useVBHTables;
	}

	/**
	 * Returns the same field as getSlidingFrequencyId below, so either spelling can be used.
	 */
	public int getSlidingfrequencyId() {
		return _slidingfrequencyId;
	}


	public void setSlidingfrequencyId(int slidingfrequencyId) {
		this._slidingfrequencyId = slidingfrequencyId;
	}


	public boolean isUseFirstBHWhenEqual() {
		return _useFirstBHWhenEqual;
	}


	public void setUseFirstBHWhenEqual(boolean useFirstBHWhenEqual) {
		this._useFirstBHWhenEqual = useFirstBHWhenEqual;
	}


	public void setBusyHourId(int busyHourId) {

		_busyHourId = busyHourId;
	}

	public void setEntityName(String entityName) {

		_entityName = entityName;
	}

	public void setFieldEntityName(String fieldEntityName) {

		_fieldEntityName = fieldEntityName;
	}

	public void setFieldName(String fieldName) {

		_fieldName = fieldName;
	}

	public void setPercentile(int percentile) {

		_percentile = percentile;
	}

	public void setReportFrequencyId(int reportFrequencyId) {

		_reportFrequencyId = reportFrequencyId;
	}

	/**
	 * Any non-negative id counts as stored: with an id of -1 this returns false, and with 0 or 5
	 * it returns true.
	 */
	public boolean getIsStored() {

		return (_busyHourId >= 0);
	}

	public int getBusyHourId() {

		return _busyHourId;
	}

	public String getFieldEntityName() {

		return _fieldEntityName;
	}

	public String getFieldName() {

		return _fieldName;
	}

	public String getEntityName() {

		return _entityName;
	}

	/**
	 * Reads the same flag as isUseFirstBHWhenEqual.
	 */
	public boolean useFirstBHWhenEqual() {

		return _useFirstBHWhenEqual;
	}

	public int getSlidingFrequencyId() {

		return _slidingfrequencyId;
	}

	public int getReportFrequencyId() {

		return _reportFrequencyId;
	}

	public int getPercentile() {

		return _percentile;
	}

	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public ArrayList getCleanList() {
		return cleanList;
	}

	public void setCleanList(ArrayList cleanList) {
		this.cleanList = cleanList;
	}

	/**
	 * @return the rank
	 */
	public int getRank() {
		return _rank;
	}

	/**
	 * @param rank the rank to set
	 */
	public void setRank(int rank) {
		this._rank = rank;
	}
	


}
