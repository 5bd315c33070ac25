/*
 * Wraps a query as a FROM-clause source rendered as "(query) alias" and hands out field
 * expressions bound to this view. Those expressions read this view's alias and outer flag when
 * they render, so setAlias and setOuter change how every one of them appears. The alias is checked
 * against reserved names only in the constructor.
 */
package com.jalnorex.common.sqlmodel.tables;

import com.jalnorex.common.sqlmodel.properties.ExpressionField;
import com.jalnorex.common.sqlmodel.properties.FromView;
import com.jalnorex.common.sqlmodel.properties.PropertyAlias;
import com.jalnorex.common.sqlmodel.properties.Query;
import com.jalnorex.common.sqlmodel.properties.TemplateStandard;
import com.jalnorex.common.util.WmSqlUtil;

public class SubqueryView implements FromView, TemplateStandard {
	Query _query;
	String _alias;
	boolean _outer;
	public SubqueryView(Query query, String alias) {
		if (WmSqlUtil.isReservedOracleName(alias))
			throw new IllegalArgumentException("Invalid alias");
		_query = query;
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

	/**
	 * The returned expression uses the alias under which the query exposes the field, which need
	 * not be the name passed in.
	 */
	public ExpressionField getFieldExpression(String name) {
		PropertyAlias field = _query.getField(name);
		return new SubqueryFieldExpr(this, field.getAlias());
	}

	public Object[] templateStandard() {
		return new Object[] { "(", _query, ") ", _alias };
	}
}
