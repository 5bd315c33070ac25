/*
 * Default tree walk for expressions. visit on an array or list routes each element through
 * dispatch to the overload for its runtime type. The node overloads call recurse, which either
 * lets the object drive the walk through visitContext or asks it for its children through
 * visitTemplate, and those children come back through dispatch. The context and aggregation
 * methods do nothing and return null or an empty string.
 */
package com.jalnorex.common.expressions.visitor;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.WmValue;

import java.util.List;

public class WmBasicExpressionVisitor implements WmExpressionVisitor {

	public void pushContext(WmEntity entity) {
	}

	public void pushContext(WmEntity entity, WmExpNode node) {
		// A null node is skipped, and no aggregation is pushed for it.
		if (node != null) {
			// The visit is wrapped in a push and pop of a null aggregation. Any exception from the
			// visit is caught, so the pop always runs and pushContext returns normally.
			pushAggregation(null);
			try {
				visit(node);
			} catch (Exception e) {
			}
			popAggregation();
		}
	}

	public WmEntity popContext() {
		return null;
	}

	public WmEntity context() {
		return null;
	}

	public void pushAggregation(String aggregation) {
	}

	public String popAggregation() {
		return "";
	}

	// compares class types, if in hiearchy, appropriate interface will be
	// called.
	protected boolean recurse(Object obj) throws Exception {
		// Returns true only when the object took part in the walk by one of the two routes.
		// ExpressionVisitorInterface is checked first, so an object implementing both is driven
		// through visitContext alone.
		boolean retval = false;
		if (obj instanceof ExpressionVisitorInterface) {
			retval = true;
			((ExpressionVisitorInterface) obj).visitContext(this, null);
		} else if (obj instanceof ExpressionVisitorTemplate) {
			retval = true;
			ExpressionVisitorTemplate template = (ExpressionVisitorTemplate) obj;
			Object[] children = template.visitTemplate();
			visit(children);
		}
		return retval;

	}

	protected void dispatch(Object obj) throws Exception {
		// Types are tested in this order and the first match wins, so an object of several listed
		// types goes to the earliest overload. Null and unmatched objects are ignored.
		if (obj != null) {
			if (obj instanceof WmField) {
				visit((WmField) obj);
			} else if (obj instanceof WmValue) {
				visit((WmValue) obj);
			} else if (obj instanceof WmExpIdentifier) {
				visit((WmExpIdentifier) obj);
			} else if (obj instanceof WmIdentifier) {
				visit((WmIdentifier) obj);
			} else if (obj instanceof WmExpFunctionNode) {
				visit((WmExpFunctionNode) obj);
			} else if (obj instanceof WmExpNode) {
				visit((WmExpNode) obj);
			}
		}
	}

	public void visit(Object[] objs) throws Exception {
		// A null array or list visits nothing.
		if (objs != null) {
			for (int i = 0; i < objs.length; ++i) {
				dispatch(objs[i]);
			} ;
		}
	}

	public void visit(List list) throws Exception {
		if (list != null) {
			for (int i = 0; i < list.size(); ++i) {
				dispatch(list.get(i));
			} ;
		}
	}

	public void visit(WmExpNode node) throws Exception {
		recurse(node);
	}

	public void visit(WmExpFunctionNode func) throws Exception {
		recurse(func);
	}

	public void visit(WmField attr) throws Exception {
		recurse(attr);
	}

	public void visit(WmValue value) throws Exception {
	}

	// the identifier drives the visit of its own context.
	public void visit(WmIdentifier ident) throws Exception {
		ident.visitContext(this, null);
	}

	// pass through to base template.  This will select
	// the appropriate visit method by class type.
	public void visitContext(ExpressionVisitorInterface evi, List list) throws Exception {
		evi.visitContext(this, list);
	}


	/**
	 * Does the template half of recurse directly, without first checking for
	 * ExpressionVisitorInterface.
	 */
	public void visitChildren(ExpressionVisitorTemplate obj) throws Exception {
		// call template pattern
		Object[] children = obj.visitTemplate();
		visit(children);
	}
}
