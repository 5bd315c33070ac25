/*
 * Wraps a relation identifier as an expression node that can be analyzed, optimized, cloned and
 * visited, but cannot be written out. analyze resolves the identifier against the context and
 * rejects a calculated identifier. optimize rebuilds the node around the optimized identifier, and
 * clone gives each copy its own identifier clone. Both the visitor template and the string
 * template expose only the identifier, so traversal and text output both go through it. endEntity
 * reads the entity at the identifier's end.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.visitor.ExpressionVisitorInterface;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.List;

public class WmExpFilterableRelationNode extends WmExpAttrNode implements ExpressionVisitorInterface {

    protected WmExpIdentifier _identifier ;
    public WmExpFilterableRelationNode( WmExpIdentifier identifier ) {
        _identifier = identifier ;
        
    }

    public WmExpWriterNode write(WmExpWriter writer) throws Exception
    {
    	// Writing is not supported for this node, so any writer pass that reaches it fails with
    	// UnsupportedOperationException.
    	throw new UnsupportedOperationException();
    }

    public WmExpNode warp(WmExpNode aggregator, WmExpIdentifier id, WmExpNode identifierCollection, WmProtectInfo protectInfo) throws Exception {
    		// Warp ignores all of its arguments and returns a clone, so the identifier is never
    		// rewritten or wrapped in an aggregator.
    		return ((WmExpNode) clone());
    }

    public WmExpNode analyze( WmExpStack context ) throws WmDictionaryException {
        _identifier.analyze(context);
        // A calculated identifier cannot serve as a filterable relation, so analysis throws
        // IllegalStateException instead of returning the node.
        if (_identifier.isCalc() ) {
            throw new IllegalStateException( "Invalid filterable relation node" );
        }
        return this;
    }

    /**
     * Optimize
     */
    public WmExpNode optimize() {
        // Returns a new node rather than this one, built around whatever the identifier's optimize
        // returns.
        return new WmExpFilterableRelationNode(_identifier.optimize());
    }

    public WmEntity endEntity() {
        return _identifier.getEnd().getEntity();
    }

    public WmIdentifier getIdentifier() {
        return _identifier;
    }

	public boolean isConstant() {
		return false;
	}

	public boolean isRelation() {
		return true;
	}
	
    public Object clone() {
    	WmExpFilterableRelationNode clone = (WmExpFilterableRelationNode)super.clone();
    	// Copy over value
    	clone._identifier = (WmExpIdentifier)_identifier.clone();
    	
    	// return clone
    	return clone;
    }

    public String asString() {
        StringBuffer buf = new StringBuffer();
        // Text is produced by the inherited buildString into a fresh buffer, which is returned as
        // a string.
        buildString(buf);
        return buf.toString();
    }

	@Override
	public Object[] visitTemplate() {
		return new Object[] { _identifier };
	}

	@Override
	public Object[] stringTemplate() {
		return new Object[] { _identifier };
	}

	@Override
	public void visitContext(WmExpressionVisitor visitor, List context) throws Exception {
		visitor.visitContext(_identifier, context);
	}
}
