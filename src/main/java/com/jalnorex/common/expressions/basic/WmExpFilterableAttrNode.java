/*
 * Attribute reference named by an identifier that may name a relation, a field or both. Analysis
 * first resolves the identifier, then splits it into a relation node and a named attribute node
 * that replace this node. A lone part is returned as is, both parts become a max aggregation over
 * the relation and field, and an identifier with neither part throws. write, warp and isRelation
 * throw UnsupportedOperationException, so analysis must replace this node before it can be
 * written.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.exception.WmAttributeOrRelationExpectedException;
import com.jalnorex.common.expressions.function.WmExpAggregationFunctionNode;
import com.jalnorex.common.expressions.function.aggregation.WmExpMaxFunctionNode;
import com.jalnorex.common.expressions.visitor.ExpressionVisitorInterface;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.List;
import java.util.Vector;

public class WmExpFilterableAttrNode extends WmExpAttrNode implements ExpressionVisitorInterface
{
    protected WmExpIdentifier _identifier;

    public WmExpFilterableAttrNode( WmExpIdentifier identifier ) {
        _identifier = identifier;
    }

    /**
     * Element 0 is the relation and element 1 is the field as a named attribute; either is null
     * when the identifier lacks that part.
     */
    public WmExpAttrNode[] extractRelationAndField() {
        WmExpIdentifier[] pair = _identifier.extractRelationAndField();

        return new WmExpAttrNode[]{
            (pair[0] == null) ? null : new WmExpFilterableRelationNode(pair[0]),
            (pair[1] == null) ? null : new WmExpNamedAttributeNode(pair[1].field()) };
    }

    /**
     * Fills the function's argument list in the order relation then field, and returns the same
     * function object.
     */
    protected WmExpNode buildFunction( WmExpAttrNode[] pair, WmExpAggregationFunctionNode function ) {
        Vector args = new Vector(2);
        args.add(pair[0]);
        args.add(pair[1]);
        function.setArgList(args);
        return function;
    }

    /**
     * Same split as analyze, but when both parts exist this node itself is kept instead of
     * building an aggregation.
     */
    @Override
    public WmExpNode analyzeSimple(WmExpStack stack) throws WmDictionaryException {
        _identifier.analyze(stack);

        WmExpAttrNode[] pair = extractRelationAndField();

        if ( pair[0] != null && pair[1] != null )
            return this;
        else if ( pair[0] != null )
            return pair[0];
        else if ( pair[1] != null )
            return pair[1];
        else
            throw new WmAttributeOrRelationExpectedException();
    }

    public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException {
        _identifier.analyze(stack);

        WmExpAttrNode[] pair = extractRelationAndField();

        // With both a relation and a field, the result is a WmExpMaxFunctionNode that takes the
        // relation and the field as its arguments.
        if ( pair[0] != null && pair[1] != null )
            return buildFunction(pair, new WmExpMaxFunctionNode());
        else if ( pair[0] != null )
            return pair[0];
        else if ( pair[1] != null )
            return pair[1];
        else
            throw new WmAttributeOrRelationExpectedException();
    }
    

	@Override
	public WmExpNode warp(WmExpNode replaceNode, WmExpIdentifier paramIdent, WmExpNode arg, WmProtectInfo protectInfo) throws Exception {
		//XXX should not warp this expression
		throw new UnsupportedOperationException();
	}

    /**
     * Returns this node itself, not a copy.
     */
    public WmExpNode optimize() { 
        return this; 
    }


    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        throw new UnsupportedOperationException();
    }
    
    public boolean isRelation() {
        throw new UnsupportedOperationException();
    }
    
    public WmIdentifier getIdentifier() { 
    	return _identifier; 
    }
    
    public boolean isConstant() { 
    	return false; 
    }
    
    /**
     * Deep copy: the identifier is cloned, so changing the copy does not alter this node's
     * identifier.
     */
    public Object clone() {
    	WmExpFilterableAttrNode child = (WmExpFilterableAttrNode)super.clone();
    	child._identifier = (WmExpIdentifier)_identifier.clone();
    	return child;
    }
    
    /**
     * Builds the text into a fresh buffer through the inherited buildString.
     */
    public String asString() {
        StringBuffer buffer = new StringBuffer();
        buildString(buffer);
        return buffer.toString();
    }
    
    public Object[] visitTemplate() { 
    	return new Object[]{_identifier}; 
    }
    
    public Object[] stringTemplate() { 
    	return new Object[]{_identifier}; 
    }
    
    /**
     * Hands the identifier itself, not this node, to the visitor along with the context list.
     */
    public void visitContext(WmExpressionVisitor visitor, List context) throws Exception {
        visitor.visitContext(_identifier, context);
    }
    
}
