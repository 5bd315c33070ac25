/*
 * Base for casts that give a body expression a fixed return type. The body may be null; analysis
 * and visiting then skip it, and isConstant answers false. Clone copies the body deeply, so
 * changes to a copy's body leave the original tree unchanged.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

@SuppressWarnings("serial")
public abstract class WmExpCastNode extends WmExpNode
{
    /**
     * Set once by the constructor. returnType reports it whatever the body's own type is.
     */
    private WmExpNodeType _returnType;
    protected WmExpNode _body;
    
    public WmExpCastNode(WmExpNodeType rtype) {
        _returnType = rtype;
        _body = null;
    }

    public WmExpCastNode(WmExpNodeType rtype, WmExpNode nd) {
        _returnType = rtype;
        _body = nd;
    }

    public WmExpCastNode(WmExpNodeType returnType, WmExpNode nd, WmProtectInfo protectInfo) {
        _returnType = returnType;
        _body = nd;
        this.setProtectInfo(protectInfo);
    }

    public Object clone() {
    	WmExpCastNode child = (WmExpCastNode)super.clone();
		if (_body != null) {
			child._body = (WmExpNode) _body.clone();
		}
		return child;
    }


    /**
     * Optimizes the body when present; a cast created without a body is copied as is.
     */
    public WmExpNode optimize()	{
        WmExpCastNode optimized = (WmExpCastNode)clone();
        if (optimized._body != null)
            optimized._body = optimized._body.optimize();
        return optimized;
    }


    public boolean isRelation() {
        return false;
    }

    /**
     * Replaces the body with its analyzed result and returns this node, so the cast stays at the
     * top of the tree.
     */
    public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException {
        if ( _body != null )
            _body = _body.analyze(stack);

        return this;
    }

    public void visitChildren(WmExpressionVisitor visitor) throws Exception {
        if ( _body != null ) 
            visitor.visit(_body);
    }
    
    public WmExpNodeType returnType() { return _returnType; }

    /**
     * Holds one entry even when the body is null, in which case that entry is null.
     */
    public Object[] visitTemplate() { return (new WmExpNode[]{_body}); }

    /**
     * The string form puts the type's string in parentheses before the body.
     */
    public Object[] stringTemplate() { return (new Object[]{"(", _returnType.toString(), ")", _body}); }

    public boolean isConstant() {
        if (_body == null) return false;
        return _body.isConstant();
    }

    public boolean firstArgIsList() {
        return false;
    }

}
