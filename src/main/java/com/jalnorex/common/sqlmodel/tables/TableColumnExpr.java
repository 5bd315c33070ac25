/*
 * Refers to a column through a TableView and renders it as "alias.name". The alias and the outer
 * flag are read from the view on each render, so changes to the view apply to expressions that
 * already exist.
 */
package com.jalnorex.common.sqlmodel.tables;

import com.jalnorex.common.sqlmodel.properties.ExpressionField;
import com.jalnorex.common.sqlmodel.properties.TemplateOuterJoin;

public class TableColumnExpr implements ExpressionField, TemplateOuterJoin {
	String _name;
	TableView _view;

	public TableColumnExpr(TableView view, String name) {
		_view = view;
		_name = name;
	}
	// Outer join state is taken from the view
	public void setOuter(boolean outer) {
	}
	public boolean isOuter() {
		return _view.isOuter();
	}
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		_name = name;
	}
	public Object[] templateStandard() {
		return new Object[] { _view.getAlias(), ".", _name };
	}
	/**
	 * When the view is outer, the Oracle " (+)" marker is appended, as in "e.SAL (+)".
	 */
	public Object[] templateOuterJoin() {
		if (isOuter()){
			return new Object[] { _view.getAlias(), ".", _name, " (+)" };
		} else {
			return new Object[] { _view.getAlias(), ".", _name };
		}
	}

}
