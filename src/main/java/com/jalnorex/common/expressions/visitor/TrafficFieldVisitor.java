/*
 * Gathers every WmField the walk reaches into a private list, logging each field name before
 * recursing into the field. Function nodes and context expressions are overridden as no-ops, so
 * fields reachable only under them are not collected.
 */
package com.jalnorex.common.expressions.visitor;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpression;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.logging.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TrafficFieldVisitor extends WmBasicExpressionVisitor {

	private final Logger _logger = LogHelper.getLogger(this.getClass());

	private ArrayList expressions = new ArrayList();
	private int _depth = 0;

	/**
	 * Overrides the base version, which would visit the context node, so context expressions add
	 * nothing here.
	 */
	public void pushContext(WmEntity entity, WmExpNode expression) {

	}

	public void visitContext(ExpressionVisitorInterface evi, List list) throws Exception {
	}

	public void visit(WmExpression exp) throws Exception {
		visit(exp.expression());
	}

	public void visit(WmField attr) throws Exception {
		_logger.debug("Found attribute: " + attr.fieldName());
		expressions.add(attr);

		recurse(attr);
	}

	/**
	 * Function nodes are not recursed into, so their arguments are never visited.
	 */
	public void visit(WmExpFunctionNode func) throws Exception {
	}
}
