/*
 * Models a named table whose columns are created on demand: getField adds a TableColumn the first
 * time a name is asked for and reuses it after that. The name is validated only in the
 * constructor, and columns are matched by exact, case-sensitive name.
 */
package com.jalnorex.common.sqlmodel.tables;

import com.jalnorex.common.sqlmodel.properties.PropertyId;
import com.jalnorex.common.sqlmodel.properties.PropertyName;
import com.jalnorex.common.sqlmodel.util.IdHelper;
import com.jalnorex.common.sqlmodel.util.NameContainer;
import com.jalnorex.common.util.WmSqlUtil;

import java.util.Iterator;

public class Table implements PropertyName, PropertyId {
	String _name;
	NameContainer _fields = new NameContainer();
	int _id = IdHelper.nextId();
	public Table(String name) {
		if (WmSqlUtil.isInvalidOracleName(name))
			throw new IllegalArgumentException("Invalid name");
		_name = name;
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
	public boolean hasField(String name) {
		return _fields.hasName(name);
	}
	public TableColumn getField(String name) {
		TableColumn field = (TableColumn)_fields.getName(name);
		if (field == null) {
			field = new TableColumn(name, this);
			_fields.add(field);
		}
		// Returns a shallow clone, so renaming or retargeting the result leaves the stored column
		// unchanged; the clone keeps the same id and the same Table reference.
		return (TableColumn)field.clone();
	}
	public boolean isEmpty() {
		return _fields.isEmpty();
	}
	public Iterator iterator() {
		return _fields.iterator();
	}
}
