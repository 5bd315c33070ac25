/*
 * Pairs an expression with an alias and renders it as "expr as alias", adding parentheses around
 * anything that is not an ExpressionSimple. The alias is checked against reserved names when the
 * object is built, and each instance takes an id from IdHelper.
 */
package com.jalnorex.common.sqlmodel.tables;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionSimple;
import com.jalnorex.common.sqlmodel.properties.PropertyAlias;
import com.jalnorex.common.sqlmodel.properties.PropertyId;
import com.jalnorex.common.sqlmodel.properties.TemplateStandard;
import com.jalnorex.common.sqlmodel.util.IdHelper;
import com.jalnorex.common.util.WmSqlUtil;

public class AliasedExpression implements PropertyId, TemplateStandard, PropertyAlias {
	int _id = IdHelper.nextId();
	Expression _expression;
	String _alias;
	public AliasedExpression(Expression expr, String alias) {
		// The reserved-name check runs only here; setAlias stores any string as given.
		if (WmSqlUtil.isReservedOracleName(alias))
			throw new IllegalArgumentException("Invalid alias");
		_expression = expr;
		_alias = alias;
	}
	public int getId() {
		return _id;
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
	public Expression getExpression() {
		return _expression;
	}
	/**
	 * For example, a simple expression x with alias a gives x, " as ", a, while a compound one
	 * gives "(", x, ") as ", a.
	 */
	public Object[] templateStandard() {
		if (_expression instanceof ExpressionSimple)
			return new Object[] {_expression, " as ", _alias};
		else
			return new Object[] {"(", _expression, ") as ", _alias};
	}
}
