/*
 * Static factories that build SQL expression nodes: constants, comparisons, arithmetic,
 * aggregates, AND/OR/NOT combinators, BETWEEN, a single-branch CASE, and Oracle-style functions
 * such as to_date, NVL and decode. Each method only constructs and returns node objects, except
 * not, which can change its argument. Callers combine the results into trees. and/or accept null,
 * so conditions can be folded into an accumulator that starts empty.
 */
package com.jalnorex.common.sqlmodel;

import com.jalnorex.common.sqlmodel.expressions.AggrFunctionExpr;
import com.jalnorex.common.sqlmodel.expressions.AndExpr;
import com.jalnorex.common.sqlmodel.expressions.ArithmeticExpr;
import com.jalnorex.common.sqlmodel.expressions.BetweenExpr;
import com.jalnorex.common.sqlmodel.expressions.ComparisonExpr;
import com.jalnorex.common.sqlmodel.expressions.FunctionExpr;
import com.jalnorex.common.sqlmodel.expressions.IntegerConstant;
import com.jalnorex.common.sqlmodel.expressions.NotExpr;
import com.jalnorex.common.sqlmodel.expressions.NumericConstant;
import com.jalnorex.common.sqlmodel.expressions.NumericFunctionExpr;
import com.jalnorex.common.sqlmodel.expressions.OrExpr;
import com.jalnorex.common.sqlmodel.expressions.SearchedCaseExpr;
import com.jalnorex.common.sqlmodel.expressions.StringConstant;
import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionBoolean;
import com.jalnorex.common.sqlmodel.properties.ExpressionConstant;
import com.jalnorex.common.sqlmodel.properties.ExpressionNumeric;
import com.jalnorex.common.sqlmodel.properties.PropertyNegateable;

/**
 * Helper class for implementing expressions using functional definition.
 * 
 */
public abstract class Expressions {
	/**
	 * These build the same node classes as string and number below and differ only in returning
	 * the ExpressionConstant type instead of the concrete class.
	 */
	public static ExpressionConstant constant(String s) {
		return new StringConstant(s);
	}

	public static ExpressionConstant constant(int n) {
		return new IntegerConstant(n);
	}

	public static ExpressionConstant constant(double n) {
		return new NumericConstant(n);
	}

	public static ExpressionConstant constant(float n) {
		return new NumericConstant(n);
	}

	public static StringConstant string(String s) {
		return new StringConstant(s);
	}

	public static IntegerConstant number(int n) {
		return new IntegerConstant(n);
	}

	public static NumericConstant number(double n) {
		return new NumericConstant(n);
	}

	public static NumericConstant number(float n) {
		return new NumericConstant(n);
	}

	/**
	 * The third argument is ComparisonExpr's operator code: eq 0, gt 1, gte 2, lt 3, lte 4, ne 5.
	 * Any change must keep these pairings consistent with that class.
	 */
	public static ComparisonExpr eq(Expression left, Expression right) {
		return new ComparisonExpr(left, right, 0);
	}

	public static ComparisonExpr ne(Expression left, Expression right) {
		return new ComparisonExpr(left, right, 5);
	}

	public static ComparisonExpr lt(Expression left, Expression right) {
		return new ComparisonExpr(left, right, 3);
	}

	public static ComparisonExpr gt(Expression left, Expression right) {
		return new ComparisonExpr(left, right, 1);
	}

	public static ComparisonExpr lte(Expression left, Expression right) {
		return new ComparisonExpr(left, right, 4);
	}

	public static ComparisonExpr gte(Expression left, Expression right) {
		return new ComparisonExpr(left, right, 2);
	}

	/**
	 * ArithmeticExpr operator codes here are add 0, subtract 1, multiply 2 and divide 3.
	 */
	public static ArithmeticExpr add(ExpressionNumeric left, ExpressionNumeric right) {
		return new ArithmeticExpr(left, right, 0);
	}

	public static ArithmeticExpr subtract(ExpressionNumeric left, ExpressionNumeric right) {
		return new ArithmeticExpr(left, right, 1);
	}

	public static ArithmeticExpr multiply(ExpressionNumeric left, ExpressionNumeric right) {
		return new ArithmeticExpr(left, right, 2);
	}

	public static ArithmeticExpr divide(ExpressionNumeric left, ExpressionNumeric right) {
		return new ArithmeticExpr(left, right, 3);
	}

	/**
	 * Aggregate names are passed in lower case and used as the SQL function name, and every
	 * aggregate here passes false as the last argument.
	 */
	public static AggrFunctionExpr sum(Expression col) {
		return new AggrFunctionExpr("sum", col, false);
	}

	public static AggrFunctionExpr min(Expression col) {
		return new AggrFunctionExpr("min", col, false);
	}

	public static AggrFunctionExpr max(Expression col) {
		return new AggrFunctionExpr("max", col, false);
	}

	public static AggrFunctionExpr count(Expression col) {
		return new AggrFunctionExpr("count", col, false);
	}

	public static AggrFunctionExpr avg(Expression col) {
		return new AggrFunctionExpr("avg", col, false);
	}

	public static AggrFunctionExpr stddev(Expression col) {
		return new AggrFunctionExpr("stddev", col, false);
	}

	public static AggrFunctionExpr variance(Expression col) {
		return new AggrFunctionExpr("variance", col, false);
	}

	/**
	 * A null side counts as absent: and(null, c) returns c, and(null, null) returns null, and only
	 * two non-null operands create an AndExpr.
	 */
	public static ExpressionBoolean and(ExpressionBoolean left, ExpressionBoolean right) {
		if (left == null)
			return right;
		if (right == null)
			return left;
		return new AndExpr(left, right);
	}

	/**
	 * Same null handling as and, producing an OrExpr only when both sides are present.
	 */
	public static ExpressionBoolean or(ExpressionBoolean left, ExpressionBoolean right) {
		if (left == null)
			return right;
		if (right == null)
			return left;
		return new OrExpr(left, right);
	}

	/**
	 * A PropertyNegateable argument is changed in place by negate() and returned as the same
	 * object, so every other reference to it sees the change. Anything else is wrapped in a new
	 * NotExpr.
	 */
	public static ExpressionBoolean not(ExpressionBoolean expr) {
		// negate those that know how to do negation..
		if (expr instanceof PropertyNegateable) {
			PropertyNegateable negateable = (PropertyNegateable) expr;
			negateable.negate();
			return expr;
		} else {
			return new NotExpr(expr);
		}
	}

	public static BetweenExpr between(Expression dest, Expression lower, Expression upper) {
		return new BetweenExpr(dest, lower, upper);
	}

	/**
	 * Starts a searched CASE with aelse as the else value and adds one when/then branch, then
	 * returns the result of add.
	 */
	public static SearchedCaseExpr ternary(ExpressionBoolean aif, Expression athen, Expression aelse) {
		return new SearchedCaseExpr(aelse).add(aif, athen);
	}

	public static FunctionExpr to_date(Expression expr, Expression string) {
		return new FunctionExpr("to_date", 1, 2, expr, string);
	}

	/**
	 * The default mask is the same text as WmDateFormat's SQL mask, matching the "yyyy-MM-dd
	 * HH:mm:ss" strings that WmDateFormat.asString produces.
	 */
	public static FunctionExpr to_date(Expression expr) {
		return to_date(expr, string("YYYY-MM-DD HH24:MI:SS"));
	}

	public static FunctionExpr to_char(Expression expr, Expression string) {
		return new FunctionExpr("to_char", 1, 2, expr, string);
	}

	public static NumericFunctionExpr mod(Expression expr, Expression string) {
		return new NumericFunctionExpr("mod", 2, 2, expr, string);
	}

	/**
	 * If nullable is already an NVL call, matched without regard to case, it is returned unchanged
	 * and def is ignored, so nvl(nvl(x, 0), 1) stays NVL(x, 0).
	 */
	public static FunctionExpr nvl(Expression nullable, Expression def) {
		// don't stack nvl's
		if (nullable instanceof FunctionExpr) {
			FunctionExpr f = (FunctionExpr) nullable;
			if ("NVL".equalsIgnoreCase(f.getFunctionName()))
				return f;
		}
		return new FunctionExpr("NVL", 2, 2, nullable, def);
	}

	/**
	 * No operands are passed here, so the returned decode call starts empty.
	 */
	public static FunctionExpr decode() {
		return new FunctionExpr("decode", 3, 0);
	}

	public static NumericFunctionExpr abs(Expression col) {
		return new NumericFunctionExpr("abs", 1, 1, col);
	}

	public static NumericFunctionExpr floor(Expression col) {
		return new NumericFunctionExpr("floor", 1, 1, col);
	}

	public static NumericFunctionExpr ceil(Expression col) {
		return new NumericFunctionExpr("ceil", 1, 1, col);
	}

	public static NumericFunctionExpr round(Expression col) {
		return new NumericFunctionExpr("round", 1, 1, col);
	}

	/**
	 * Unlike its neighbours, trunc is built as a plain FunctionExpr rather than a
	 * NumericFunctionExpr.
	 */
	public static FunctionExpr trunc(Expression col) {
		return new FunctionExpr("trunc", 1, 1, col);
	}

	public static NumericFunctionExpr log(Expression col) {
		return new NumericFunctionExpr("log", 1, 1, col);
	}

	public static NumericFunctionExpr ln(Expression col) {
		return new NumericFunctionExpr("ln", 1, 1, col);
	}

	public static NumericFunctionExpr exp(Expression col) {
		return new NumericFunctionExpr("exp", 1, 1, col);
	}

	/**
	 * The emitted SQL function is power, not pow.
	 */
	public static NumericFunctionExpr pow(Expression base, Expression power) {
		return new NumericFunctionExpr("power", 2, 2, base, power);
	}

	/**
	 * Squares by calling power with the integer constant 2.
	 */
	public static NumericFunctionExpr sqr(Expression base) {
		return pow(base, number(2));
	}

	public static NumericFunctionExpr sqrt(Expression col) {
		return new NumericFunctionExpr("sqrt", 1, 1, col);
	}
}
