/*
 * A parse node for an entity-plus-peg reference, which analyze replaces with a plain attribute
 * node. If the reference sits in the current context entity, analyze returns a named attribute
 * node for the looked-up field. Otherwise it returns an analyzed AGGR function node that reaches
 * the field along the relation path from the context entity. warp and write throw
 * UnsupportedOperationException, so the node has to be analyzed away before either step runs.
 */
package com.jalnorex.common.expressions.udc;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.basic.WmExpAttrNode;
import com.jalnorex.common.expressions.basic.WmExpFilterableRelationNode;
import com.jalnorex.common.expressions.basic.WmExpNamedAttributeNode;
import com.jalnorex.common.expressions.function.WmExpAGGRFunctionNode;
import com.jalnorex.common.expressions.function.WmExpAggregationFunctionNode;
import com.jalnorex.common.expressions.warp.WmEntityRelationTracker;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.Vector;

public class WmUDCIdentifierAttrNode extends WmExpAttrNode {
	/**
	 * Creates a new <code>WmUDCIdentifierAttrNode</code> instance.
	 *
	 */
	public WmUDCIdentifierAttrNode(WmUDCIdentifier id) {
		_udcIdent = id;
	}

	WmUDCIdentifier _udcIdent;

	public WmUDCIdentifier getIdentifier() {
		return _udcIdent;
	}

	public Object clone() {
		WmUDCIdentifierAttrNode node = (WmUDCIdentifierAttrNode) super.clone();
		// The identifier is cloned too rather than left shared with the source node.
		node._udcIdent = (WmUDCIdentifier) _udcIdent.clone();
		return node;
	}

	/**
	 * @override
	 */
	public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException {

		// The current context entity on top of the stack is the start of any relation path. It is
		// compared by reference with the dictionary's entity, so the two must be the same instance
		// for the direct branch to be taken.
		WmEntity fromEntity = stack.peek();
		WmEntity toEntity = stack.getDictionary().findEntity(_udcIdent.getEntity());
		WmField udc = stack.getDictionary().findField(toEntity, _udcIdent.getPeg());
		if (fromEntity != toEntity) {
			// The tracker builds the entity path in its constructor and may throw a dictionary
			// exception when the two entities have no common ancestor.
			WmEntityRelationTracker tracker = new WmEntityRelationTracker(fromEntity, toEntity);
			WmExpIdentifier id = tracker.makeIdentifier();
			// Create argument list
			Vector args = new Vector(2);
			WmExpFilterableRelationNode relnode = new WmExpFilterableRelationNode(id);
			args.add(relnode);
			args.add(new WmExpNamedAttributeNode(udc));

			WmExpAggregationFunctionNode func = new WmExpAGGRFunctionNode();
			func.setArgList(args);
			return func.analyze(stack);
		} else {
			return new WmExpNamedAttributeNode(udc);
		}

	}

	public WmExpNode optimize() {
		return this;
	}

	/**
	 * @override
	 */
	public WmExpNode warp(WmExpNode childAst, WmExpIdentifier id, WmExpNode factorNode, WmProtectInfo protectSign) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * @override
	 */
	public WmExpWriterNode write(WmExpWriter writer) throws Exception {
		throw new UnsupportedOperationException();
	}

	/**
	 * @override
	 */
	public Object[] stringTemplate() {
		// For entity "Order" and peg "Total" the pieces join to [Order]![Total].
		return new Object[] { "[", _udcIdent.getEntity(), "]![", _udcIdent.getPeg(), "]" };
	}

}
