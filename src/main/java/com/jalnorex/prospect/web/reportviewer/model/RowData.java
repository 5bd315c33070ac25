/*
 * One report row: its cell values in column order, plus the rollup it belongs to and a full key
 * string.
 */
package com.jalnorex.prospect.web.reportviewer.model;

import java.util.ArrayList;
import java.util.List;

public class RowData {
	private Rollup _rollup;
	private String _fullKey;
	private List _list;
	
	public RowData() {
		_list = new ArrayList();
	}
	
	public void addData(Object colData) {
		_list.add(colData);
	}
	
	public Object getData(int index) {
		return _list.get(index);
	}

	public List getDataList() {
		return _list;
	}

	public Rollup getRollup() {
		return _rollup;
	}

	public void setRollup(Rollup r) {
		_rollup = r;
	}

	public String getFullKey() {
		return _fullKey;
	}

	public void setFullKey(String _fullKey) {
		this._fullKey = _fullKey;
	}
	
	/**
	 * Clears only the values; the rollup and full key stay.
	 */
	public void clear() {
		_list.clear();
	}
	
	/**
	 * Cells are appended with no separator, and a null cell throws NullPointerException at its
	 * toString call.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("=========== Row Data Info ===========");
		if( _rollup != null)
			sb.append(_rollup.toString()); 
		
		int n = _list.size();
		for( int i=0; i < n; i++) {
			sb.append(_list.get(i).toString());
		}
		return sb.toString();
	}
}
