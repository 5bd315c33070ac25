package com.jalnorex.common.expressions.warp;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpression;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.basic.WmExpIntAttr;
import com.jalnorex.common.expressions.basic.WmExpLiteralAttrNode;
import com.jalnorex.common.expressions.basic.WmExpNullAttrNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpAggregationFactory;
import com.jalnorex.common.expressions.function.aggregation.WmExpMaxFunctionNode;
import com.jalnorex.common.logging.LogHelper;

import org.apache.log4j.Logger;

/**
 * This class rewrites a field of some entity into an expression on the focal entity. It does so by
 * wrapping the field in an aggregation over the relation path and then warping it with a facet
 * aggregation.
 */
public class WmWarpExpression {


	protected Logger _logger = LogHelper.getLogger(this.getClass());
	protected WmEntity _focal;
	protected WmExpDictionary _dictionary;
	protected WmExpFactory _factory;

	/**
	 * Creates a new <code>WmWarpExpression</code> instance.
	 *
	 */

	public WmWarpExpression(WmExpDictionary env, WmEntity ent) {
		super();
		_focal = ent;
		_dictionary = env;

		_factory = new WmExpFactory(_dictionary);
	}

	public WmEntity getFocalEntity() {
		return _focal;
	}

	public WmExpDictionary getDictionary() {
		return _dictionary;
	}

	/**
	 * This returns null when aggr is null, and callers pass that null on as "no aggregation".
	 */
	public String aggregationString(AggregationType aggr, boolean is_time) {
		String retval = null;
		if (aggr != null) {
			retval = (is_time) ? aggr.time() : aggr.element();
		}
		return retval;
	}

	public WmExpNode aggregationFunctionNode(String name) {
		return WmExpAggregationFactory.make(name);
	}

	public WmExpression doWarp(WmExpression expression, WmExpNode ast, WmExpNode factor, WmProtectInfo info) throws Exception {

		// A missing factor defaults to the literal 1.
		if (factor == null) {
			factor = new WmExpLiteralAttrNode(new WmExpIntAttr(1));
		}

		_logger.info(" WARPING: " + expression.asString());
		_logger.info("   USING: " + ast.expressionString());

		expression.warp(ast, factor, _dictionary, info);
		_logger.info("    WARP: " + expression.asString());
		return expression;
	}

	public WmExpression doWarp(WmExpression expression, WmExpNode ast, WmProtectInfo info) throws Exception {
		return doWarp(expression, ast, null, info);
	}

	/**
	 * 组装逐行关系和表字段信息
	 *
	 * @param expression
	 *            表字段名
	 * @param relation
	 *            表关系
	 * @param addtlAggr
	 *            聚合方法
	 * @return 逐行字段
	 */
	public String wrapExpression(String expression, String relation, String addtlAggr) {
		// With no relation, the expression is returned unchanged. Otherwise it is wrapped as an
		// aggregation call, for example with relation A.B and field f it becomes AGGR(A.B, f) when
		// no aggregation name is given.
		String retval = expression;
		if ((relation != null) && (relation.length() > 0)) {
			if (addtlAggr == null) {
				addtlAggr = "AGGR";
			}
			retval = addtlAggr + "(" + relation + ", " + expression + ")";
		}
		return retval;
	}

	public String wrapExpression(String expression, String relation) {
		return wrapExpression(expression, relation, null);
	}

	/**
	 * 返回介绍代表字段属性的逐行表达式
	 *
	 * @param entity
	 *            表实体
	 * @param fieldname
	 *            字段名称
	 * @param addtlAggr
	 *            聚合方法
	 * @return
	 * @throws Exception
	 */
	public String wrapFieldExpression(WmEntity entity, String fieldname, String addtlAggr) throws Exception {
		String retval = fieldname;

		// In order to get the relation string of the target field, we need to
		// place a
		// tracker on the path. It builds the right path.
		WmEntityRelationTracker relationTrack;
		relationTrack = new WmEntityRelationTracker(_focal, entity);

		String fieldString = null;

		fieldString = relationTrack.getRelationString();

		// Simple and one-to-many paths are aggregated with AGGR unless another name is given. Any
		// other path is written as a plain dotted reference, for example A.B.f.
		if (relationTrack.isSimple() || relationTrack.isOneToMany()) {
			String aggStr = "AGGR";

			if (addtlAggr != null) {
				aggStr = addtlAggr;
			}

			retval = wrapExpression(fieldname, fieldString, aggStr);
		} else {
			retval = fieldString + "." + fieldname;
		}

		return retval;
	}

	protected WmExpression focalExpression(String equ) throws Exception {
		return _factory.make(_focal, equ, false);
	}

	protected WmExpression focalUDCExpression(String equ) throws Exception {
		return _factory.make(_focal, equ, true);
	}

	/**
	 * Master factory method to warping field for entity.
	 *
	 * @param expression
	 *            (using field and requisite relationship)
	 * @param entity
	 *            (which is the target entity that is being evaluated)
	 * @param factorExpr
	 *            the aggregation node the expression is warped with; when
	 *            null, a max node is used for the focal entity and its
	 *            ancestors
	 * @param typeFactor
	 *            the aggregation type handed to the warp
	 * @return The fully constructed WmExpression object that compiles.
	 * @exception Exception
	 *                if an error occurs
	 */
	public WmExpression entityExpression(WmExpression expression, WmEntity entity, WmExpNode factorExpr, AggregationType typeFactor) throws Exception {

		WmExpression retval = expression;

		// Only the focal entity or its ancestors get the default max factor. Any other entity with
		// no factor gives a NULL expression instead of a warp.
		if ((factorExpr == null) && ((_focal == entity) || _focal.isAncestor(entity))) {
			factorExpr = new WmExpMaxFunctionNode();
		}

		if (factorExpr != null) {
			WmProtectInfo info = new WmProtectInfo();
			info.setCalcAggrType(typeFactor);   //聚合过程中类型

			retval = doWarp(retval, factorExpr, info);
		} else {
			retval = new WmExpression("NULL", entity, new WmExpNullAttrNode());
		}

		return retval;
	}

	/**
	 * Internal warping steps.
	 */
	protected WmExpression internalWarpExpression(WmEntity entity, String fieldname, String addtlAggr, WmExpNode facet,
			AggregationType aggrType) throws Exception {

		_logger.info("ORIGINAL [" + entity.entityName() + "] : " + fieldname);
		String equ = wrapFieldExpression(entity, fieldname, addtlAggr);
		_logger.debug(" WRAPPED: " + equ);

		// The wrapped text is parsed against the focal entity, and it is warped before it is
		// optimized.
		WmExpression expression = entityExpression(focalExpression(equ), entity, facet, aggrType);
		expression.optimize();
		_logger.info("OPTIMIZE: " + expression.asString());

		return expression;
	}

	/**
	 * Internal warping steps for peg
	 */
	protected WmExpression internalWarpUDCExpression(WmEntity entity, String fieldname, String addtlAggr,
			WmExpNode facet, AggregationType aggrType) throws Exception {
		_logger.info("ORIGINAL [" + entity.entityName() + "] : " + fieldname);
		String equ = wrapFieldExpression(entity, fieldname, addtlAggr);
		_logger.debug(" WRAPPED: " + equ);

		WmExpression expression = entityExpression(focalUDCExpression(equ), entity, facet, aggrType);
		expression.optimize();
		_logger.info("OPTIMIZE: " + expression.asString());

		return expression;
	}

	/**
	 * Master Human-Friendly entry point for warping expressions with the name
	 * of the facet aggregation specified.
	 *
	 * @param entity
	 *            (which is the target entity that is being evaluated)
	 * @param fieldname
	 *            (using field and requisite relationship)
	 * @param addtlAggr
	 *            (the result of the warp is subjected to an additional
	 *            aggregation. Normally this is max.
	 * @param facetName
	 *            The facet aggregation name, which is taken throw the
	 *            aggregation function factory and fed to the internal warp
	 *            engine
	 * @return The fully constructed WmExpression object that compiles.
	 * @exception Exception
	 *                if an error occurs
	 */
	public WmExpression createWarpedExpression(WmEntity entity, String fieldname, String addtlAggr, String facetName) throws Exception {
		AggregationType aggrType = AggregationType.makeByName(facetName);
		WmExpNode facet = aggregationFunctionNode(aggregationString(aggrType, false));

		return internalWarpExpression(entity, fieldname, addtlAggr, facet, aggrType);
	}

	public WmExpression createWarpedExpression(String entName, String fieldname, String addtlAggr, String facetName) throws Exception {
		return createWarpedExpression(_dictionary.findEntity(entName), fieldname, addtlAggr, facetName);
	}

	public WmExpression createWarpedExpression(String entName, String fieldname, String facetName) throws Exception {
		return createWarpedExpression(entName, fieldname, null, facetName);
	}

	public WmExpression createWarpedExpression(WmEntity entity, String fieldname, String facetName) throws Exception {
		return createWarpedExpression(entity, fieldname, null, facetName);
	}

	/**
	 * Master Human-Friendly entry point for warping expressions with the name
	 * of the facet aggregation specified.
	 *
	 * @param entity
	 *            (which is the target entity that is being evaluated)
	 * @param fieldname
	 *            (using field and requisite relationship)
	 * @param addtlAggr
	 *            (the result of the warp is subjected to an additional
	 *            aggregation. Normally this is max.
	 * @param facetName
	 *            The facet aggregation name, which is taken throw the
	 *            aggregation function factory and fed to the internal warp
	 *            engine
	 * @return The fully constructed WmExpression object that compiles.
	 * @exception Exception
	 *                if an error occurs
	 */
	public WmExpression createWarpedUDCExpression(WmEntity entity, String fieldname, String addtlAggr, String facetName) throws Exception {
		AggregationType aggrType = AggregationType.makeByName(facetName);
		WmExpNode facet = aggregationFunctionNode(aggregationString(aggrType, false));

		return internalWarpUDCExpression(entity, fieldname, addtlAggr, facet, aggrType);
	}

	public WmExpression createWarpedUDCExpression(String entName, String fieldname, String addtlAggr, String facetName) throws Exception {
		return createWarpedUDCExpression(_dictionary.findEntity(entName), fieldname, addtlAggr, facetName);
	}

	public WmExpression createWarpedUDCExpression(String entName, String fieldname, String facetName) throws Exception {
		return createWarpedUDCExpression(entName, fieldname, null, facetName);
	}

	public WmExpression createWarpedUDCExpression(WmEntity entity, String fieldname, String facetName) throws Exception {
		return createWarpedUDCExpression(entity, fieldname, null, facetName);
	}

	/**
	 * Master human friendly entry point for field expression warping.
	 *
	 * @param field
	 *            The field item to warp
	 * @param inFromTarget
	 *            Selects the time aggregation instead of the element
	 *            aggregation.
	 * @return The fully constructed WmExpression object that compiles.
	 *
	 * @exception Exception
	 *                if an error occurs
	 */
	public WmExpression createWarpedField(WmField field, boolean inFromTarget) throws Exception {
		return createWarpedField(field, inFromTarget, field.aggregationType());
	}

	/**
	 * As createWarpedField(field, inFromTarget), with the given aggregation type (a writer's
	 * override) in place of the field's own.
	 */
	public WmExpression createWarpedField(WmField field, boolean inFromTarget, AggregationType aggrType) throws Exception {
		WmEntity entity = field.entity();
		String fieldname = field.fieldName();
		// The additional aggregation comes from the field's emitted type, while the facet comes
		// from the aggregation type. Both follow inFromTarget in choosing between the
		// time and element variants.
		String addtlAggr = aggregationString(field.emitsAggrType(), inFromTarget);
		WmExpNode facet = aggregationFunctionNode(aggregationString(aggrType, inFromTarget));
		return internalWarpExpression(entity, fieldname, addtlAggr, facet, aggrType);
	}

	public WmExpression createWarpedField(WmEntity entity, String fieldName, boolean inFromTarget) throws Exception {
		return createWarpedField(_dictionary.findField(entity, fieldName), inFromTarget);
	}

	public WmExpression createWarpedField(String entityName, String fieldName, boolean inFromTarget) throws Exception {
		return createWarpedField(_dictionary.findEntity(entityName), fieldName, inFromTarget);
	}

}
