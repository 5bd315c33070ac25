/*
 * Places a Table in a FROM clause under an alias and creates column expressions bound to that
 * alias. getFieldExpression goes through Table.getField, so asking for an unknown name adds that
 * column to the shared Table. The view holds the outer-join flag that each TableColumnExpr it
 * created reads when it renders.
 */
package com.jalnorex.common.sqlmodel.tables;

import com.jalnorex.common.sqlmodel.properties.ExpressionField;
import com.jalnorex.common.sqlmodel.properties.FromView;
import com.jalnorex.common.sqlmodel.properties.TemplateStandard;
import com.jalnorex.common.util.WmSqlUtil;

import java.util.Collections;
import java.util.Iterator;

public class TableView implements FromView, TemplateStandard {
	Table _table;
	String _alias;
	boolean _outer;
	public TableView(Table table, String alias) {
		if (WmSqlUtil.isInvalidOracleName(alias))
			throw new IllegalArgumentException("Invalid alias");
		_table = table;
		_alias = alias;
	}
	public boolean isOuter() {
		return _outer;
	}
	public void setOuter(boolean outer) {
		_outer = outer;
	}
	public boolean hasAlias() {
		return true;
	}
	public String getAlias() {
		return _alias;
	}
	public void setAlias(String alias) {
		_alias = alias;
	}
	public Table getTable() {
		return _table;
	}
	public boolean hasField(String name) {
		return _table.hasField(name);
	}
	public boolean isEmpty() {
		return _table.isEmpty();
	}
	public Iterator iterator() {
		return Collections.EMPTY_LIST.iterator();
	}
	public ExpressionField getFieldExpression(String name) {
		TableColumn field = _table.getField(name);
		return new TableColumnExpr(this, field.getName());
	}
	public Object[] templateStandard() {
		// Emits only the alias when it equals the table name exactly: table EMP with alias EMP
		// gives EMP, while alias e gives EMP e.
		if (_table.getName().equals(_alias))
			return new Object[] { _alias };
		else
			return new Object[] { _table.getName(), " ", _alias };
	}
}
