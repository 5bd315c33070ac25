/*
 * Models COUNT over a relation, which is never written directly. analyze checks that the only
 * argument resolves to a relation. warp then replaces the node with a SUM over that relation and a
 * literal 1. cloneAggregator and identifierForString build a copy of this function whose first
 * argument is a relation node named by a dotted path.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.basic.WmExpFilterableAttrNode;
import com.jalnorex.common.expressions.basic.WmExpFilterableRelationNode;
import com.jalnorex.common.expressions.basic.WmExpIntAttr;
import com.jalnorex.common.expressions.basic.WmExpLiteralAttrNode;
import com.jalnorex.common.expressions.exception.WmRelationParameterExpectedException;
import com.jalnorex.common.expressions.exception.WmTooManyParametersException;
import com.jalnorex.common.expressions.function.aggregation.WmExpSumFunctionNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.StringTokenizer;
import java.util.Vector;

public class WmExpCountFunctionNode extends WmExpFunctionNode {
    WmExpNode one;

    public WmExpCountFunctionNode() {
        super();

        one = new WmExpLiteralAttrNode(new WmExpIntAttr(1));
    }

    /**
     * Re-analyzes the argument at argIndex in place and stores the result back into _arguments.
     * Filterable attribute nodes go through analyzeSimple, and other nodes go through analyze. A
     * null argument list, or an index past its end, leaves everything unchanged.
     */
    protected void analyzeArgument(int argIndex, WmExpStack outerStack) throws WmDictionaryException {
        if (_arguments != null && argIndex < _arguments.size()) {
            WmExpNode exp = (WmExpNode) _arguments.get(argIndex);
            WmExpNode subexp;

            if (exp instanceof WmExpFilterableAttrNode) {
                subexp = ((WmExpFilterableAttrNode) exp).analyzeSimple(outerStack);
            } else {
                subexp = exp.analyze(outerStack);
            }

            // When the analyzed result is still a filterable attribute, it is replaced by element
            // 0 of the array returned by extractRelationAndField.
            if (subexp instanceof WmExpFilterableAttrNode)
                subexp = (WmExpNode) (((WmExpFilterableAttrNode) subexp).extractRelationAndField())[0];

            // The position is reported 1-based, so a failure for argIndex 0 names parameter "1".
            if (subexp == null) {
                throw new WmRelationParameterExpectedException(getName(), Integer.toString(1 + argIndex));
            }

            _arguments.set(argIndex, subexp);
        }
    }

    @Override
    public WmExpNode analyze(WmExpStack outerStack) throws WmDictionaryException {
        verifyArgumentSize();
        analyzeArgument(0, outerStack);
        if (!arg(0).isRelation())
            throw new WmRelationParameterExpectedException(getName(), "1");
        if (numArgs() > 1)
            throw new WmTooManyParametersException(getName());

        return this;
    }

    @Override
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // Writing this node always throws. warp returns a SUM node in its place.
        throw new UnsupportedOperationException();
    }

    /**
     * Splits aggregatorString on "." and chains the tokens as identifiers, passing the previous
     * one as the third constructor argument. It returns the identifier of the first token. For
     * "a.b.c" it builds a, then b with a, then c with b, and returns a. An empty string, or one
     * made only of dots, returns null, because StringTokenizer yields no empty tokens.
     */
    public WmExpIdentifier identifierForString(String aggregatorString) {
        StringTokenizer stringTokenizer = new StringTokenizer(aggregatorString, ".");
        WmExpIdentifier aggregatorIdentifier = null;
        WmExpIdentifier nextIdentifier = null;

        while (stringTokenizer.hasMoreTokens()) {
            nextIdentifier = new WmExpIdentifier(stringTokenizer.nextToken(), null, nextIdentifier);
            if (aggregatorIdentifier == null)
                aggregatorIdentifier = nextIdentifier;
        }

        return aggregatorIdentifier;
    }

    /**
     * Copies this function through cloneFunction. A non-empty aggregatorString replaces the copy's
     * arguments with a relation node for that path, followed by inExpression when it is not null.
     * An empty string keeps whatever arguments cloneFunction gave the copy. A null
     * aggregatorString throws NullPointerException at length().
     */
    public WmExpNode cloneAggregator(String aggregatorString, WmExpNode inExpression) {
        WmExpFunctionNode cloneNode = cloneFunction();

        if (aggregatorString.length() > 0) {
            Vector countVector = new Vector();
            countVector.add(new WmExpFilterableRelationNode(identifierForString(aggregatorString)));
            if (inExpression != null)
                countVector.add(inExpression);
            cloneNode.setArgList(countVector);
        }

        return cloneNode;
    }

    /**
     * COUNT(rel) becomes SUM(rel, 1). It is wrapped by the source node's aggregator only when an
     * identifier is given.
     */
    @Override
    public WmExpNode warp(WmExpNode _fromNode, WmExpIdentifier _identifier, WmExpNode _identifierCollection, WmProtectInfo _protectInfo) throws Exception {
        // The cast throws ClassCastException when argument 0 is any other node class.
        WmExpFilterableRelationNode argNode = (WmExpFilterableRelationNode)arg(0);
        Vector vector = new Vector();
        vector.add(argNode);
        vector.add(new WmExpLiteralAttrNode(new WmExpIntAttr(1)));

        // The SUM is typed INT, which matches this node's returnType. The protect info goes onto
        // the SUM node, because this COUNT node is dropped.
        WmExpAggregationFunctionNode sumNode = new WmExpSumFunctionNode(WmExpNodeType.INT);
        sumNode.setArgList(vector);
        sumNode.setProtectInfo(_protectInfo);
        WmExpNode node;
        if(_identifier == null){
            node = sumNode;
        }else {
            // Only with an identifier is the SUM passed to _fromNode's cloneAggregator, which
            // builds the returned node around it.
            node = _fromNode.cloneAggregator(_identifier, sumNode);
        }

        return node;
    }

    @Override
    public String getName() {
        return "COUNT";
    }

    @Override
    public WmExpNodeType returnType() {
        return WmExpNodeType.INT;
    }

    @Override
    public int getMinimumArgs() {
        // Together with no optional arguments this allows exactly one argument, and analyze also
        // rejects a second one.
        return 1;
    }

    @Override
    public int getOptionalArgs() {
        return 0;
    }
}
