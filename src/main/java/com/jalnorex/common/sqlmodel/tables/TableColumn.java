package com.jalnorex.common.sqlmodel.tables;

import com.jalnorex.common.sqlmodel.properties.PropertyId;
import com.jalnorex.common.sqlmodel.properties.PropertyName;
import com.jalnorex.common.sqlmodel.util.IdHelper;

/**
 * One column of a Table; Table.getField creates it and hands out clones of it.
 */
class TableColumn implements Cloneable, PropertyName, PropertyId {
	int _id = IdHelper.nextId();
	String _name;
	Table _table;
	public TableColumn(String name, Table table) {
		_name = name;
		_table = table;
	}
	/**
	 * Object.clone copies fields without rerunning initializers, so a clone keeps the original's
	 * _id and shares its Table. The catch cannot be reached because the class implements
	 * Cloneable.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
	public int getId() {
		return _id;
	}
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		_name = name;
	}
	public boolean checkTable(Table table) {
		return _table.getId() == table.getId();
	}
	public Table getTable() {
		return _table;
	}
	public void setTable(Table table) {
		_table = table;
	}
}
