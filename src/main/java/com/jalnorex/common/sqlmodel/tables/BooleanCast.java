/*
 * Retypes any expression as boolean for the model; its template emits the wrapped expression
 * unchanged and adds no SQL text.
 */
package com.jalnorex.common.sqlmodel.tables;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionBoolean;

public class BooleanCast implements ExpressionBoolean {

	Expression _expr;
	public BooleanCast(Expression expr) {
		_expr = expr;
	}

	public Object[] templateStandard() {
		return new Object[] { _expr };
	}
}
