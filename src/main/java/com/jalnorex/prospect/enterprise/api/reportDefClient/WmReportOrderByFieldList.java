/*
 * Wraps a WmReportFieldList so order-by fields get ordinals equal to their positions, renumbered
 * after removals. Fields enter only through add and updateOrderByField, which take
 * WmReportOrderByField, so the casts in the getters hold.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

public class WmReportOrderByFieldList {

	private WmReportFieldList _list;

	public WmReportOrderByFieldList() {
		_list = new WmReportFieldList();
	}

	public WmReportOrderByField add(WmReportOrderByField field) {
		return (WmReportOrderByField) _list.add(field);
	}
	
	public WmReportOrderByField getField(int ordinal) {
		return (WmReportOrderByField) _list.retrieveField(ordinal);
	}

	public WmReportOrderByField[] getFields() {
		// The array is sized to the list length, so toArray fills it in place rather than
		// allocating a new one.
		WmReportOrderByField[] fArray = new WmReportOrderByField[_list.length()];
		_list.toArray(fArray);
		return fArray;
	}

	public int length() {
		return _list.length();
	}

	public void remove(int ordinal) {
		_list.remove(ordinal);
	}

	public void remove(WmReportOrderByField field) {
		_list.remove(field);
	}	

	public WmReportOrderByField updateOrderByField(int ordinal, WmReportOrderByField field) {
		return (WmReportOrderByField) _list.updateField(ordinal, field);
	}

}
