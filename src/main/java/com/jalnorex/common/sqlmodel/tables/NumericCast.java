/*
 * Retypes any expression as numeric for the model; its template emits the wrapped expression
 * unchanged and adds no SQL text.
 */
package com.jalnorex.common.sqlmodel.tables;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionNumeric;

public class NumericCast implements ExpressionNumeric {

	Expression _expr;
	public NumericCast(Expression expr) {
		_expr = expr;
	}

	public Object[] templateStandard() {
		return new Object[] { _expr };
	}
}
