/*
 * Holds one report in memory: report info, column descriptions and rows in insertion order, the
 * rollup set, and column info keyed by ordinal string. Columns and rows are read back by position,
 * and the column info map can be filled while loading and then released with clearColumnInfos.
 */
package com.jalnorex.prospect.web.reportviewer.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportData {
	private Log log = LogFactory.getLog(getClass());
	
	ReportInfo _reportInfo;
	private List _colNameList;
	private List _rowDataList;
	private Rollups _rollups;

	private Map _colInfos;

	public ReportData() {
		_reportInfo = new ReportInfo();
		_colNameList = new ArrayList();
		_rowDataList = new ArrayList();
		_rollups = new Rollups();
		_colInfos = new HashMap();
	}

	public ReportInfo getReportInfo() {
		return _reportInfo;
	}

	public void setReportInfo(ReportInfo reportInfo) {
		_reportInfo = reportInfo;
	}

	public void addRowData(RowData rowData) {
		_rowDataList.add(rowData);
	}

	/**
	 * The index is a position in insertion order; out of range throws IndexOutOfBoundsException.
	 */
	public RowData getRowData(int index) {
		return (RowData) _rowDataList.get(index);
	}

	public void addColumnName(ColumnName colName) {
		_colNameList.add(colName);
	}
	
	public ColumnName getColumnName(int index) {
		return (ColumnName) _colNameList.get(index);
	}


	public List getRowDataList() {
		return _rowDataList;
	}

	public void setRowDataList(List list) {
		_rowDataList = list;
	}

	public List getColumnNameList() {
		return _colNameList;
	}


	public Rollups getRollups() {
		return _rollups;
	}


	/**
	 * A repeated ordinal replaces the earlier info.
	 */
	public void addColumnInfo(String ordinal, ColumnInfo columnInfo) {
		_colInfos.put(ordinal, columnInfo);
		
	}

	public ColumnInfo getColumnInfo(String ordinal) {
		return (ColumnInfo) _colInfos.get(ordinal);
		
	}

	public Map getColumnInfos() {
		return _colInfos;
	}
	
	/**
	 * Afterwards getColumnInfos returns null and addColumnInfo or getColumnInfo throw
	 * NullPointerException, so call this only once ordinal lookups are done.
	 */
	public void clearColumnInfos() {
		_colInfos.clear();
		_colInfos = null;
	}
	

	
}
