/*
 * Report field that carries a sort direction. Every constructor starts ascending except the copy
 * constructor from another order-by field, which keeps that field's direction. The direction
 * changes only through setAscending and setDescending.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.prospect.enterprise.api.WmCommonField;

public class WmReportOrderByField extends WmReportField {

	private boolean _ascending;

	public WmReportOrderByField() {
		_ascending = true;
	}

	public WmReportOrderByField(WmCommonField field) {
		super(field);
		_ascending = true;
	}

	public WmReportOrderByField(WmReportField field) {
		super(field);
		_ascending = true;
	}
	
	public WmReportOrderByField(WmReportOrderByField field) {
		super(field);
		_ascending = field._ascending;
	}

	public boolean isAscending() {
		return _ascending;
	}

	public boolean isDescending() {
		return !_ascending;
	}

	public void setAscending() {
		_ascending = true;
	}

	public void setDescending() {
		_ascending = false;
	}

}
