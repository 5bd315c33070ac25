package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.ExpressionNumeric;

/**
 * Numeric unary sign applied to a numeric expression; the template yields the sign followed by the
 * operand in parentheses.
 */
public class UnaryExpr implements ExpressionNumeric {
	public static final int PLUS = 0;
	public static final int MINUS = 1;
	ExpressionNumeric _internal;
	int _op;
	public UnaryExpr(ExpressionNumeric expr, int op) {
		_internal = expr;
		// Only PLUS and MINUS are accepted, so getOpName maps every other stored value to "+".
		switch (op) {
			case PLUS :
			case MINUS :
				_op = op;
				break;
			default :
				throw new RuntimeException("Invalid Unary Expression");
		}		
	}
	public String getOpName() {
		switch (_op) {
			case MINUS :
				return "-";
			default :
				return "+";
		}		
	}

	public Object[] templateStandard() {
		return new Object[] { getOpName(), "(", _internal, ")" };
	}
}
