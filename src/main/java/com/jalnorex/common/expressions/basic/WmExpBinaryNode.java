/*
 * Base for two-operand nodes holding a left child, a right child and an operator string. Analysis
 * replaces each child in place with its analyzed result, optimize works on a deep clone, and
 * isConstant caches its answer on the first call. The operator string is used when building the
 * string form, while each subclass chooses how it writes itself.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulation of expression with the following template:
 *
 *  -     Operand                Operand
 *  -
 *  -     Operator              +   -   :=    etc.
 */
public abstract class WmExpBinaryNode extends WmExpNode {

    /**
     * Cache for isConstant. Once set, the answer is not recomputed, even if analyze later replaces
     * _left or _right.
     */
    private boolean _isConstantSet = false;
    private boolean _isConstantMemo;

    protected WmExpNode _left = null;
    protected WmExpNode _right = null;
    protected String _op;


    protected WmExpBinaryNode(WmExpNode left, WmExpNode right, String op)
        { this._left = left; this._right = right; this._op = op; }

    protected WmExpBinaryNode(WmExpNode left, WmExpNode right, String op, WmProtectInfo protectInfo)
    {
        this(left,right,op);
        this.setProtectInfo(protectInfo);
    }

    public WmExpNode getLeft() { return _left; }

    public WmExpNode getRight() { return _right; }

    /**
     * Deep copy: the children are cloned too, so changes to the copy's operands do not touch this
     * node.
     */
    public Object clone() {
        WmExpBinaryNode child = (WmExpBinaryNode)super.clone();
        if ( _left != null )
            child._left = (WmExpNode)_left.clone();
        if ( _right != null )
            child._right = (WmExpNode)_right.clone();
        return child;
    }

    /**
     * Every binary node reports NUMBER unless a subclass overrides this.
     */
    public WmExpNodeType returnType() { return WmExpNodeType.NUMBER; }

    public Object[] stringTemplate() {
        List<Object> strTemplate = new ArrayList<Object>();

        // Attribute operands are written bare and all others are parenthesized. For example, a +
        // (b * c) gives [a, " ", "+", " ", "(", product, ")"].
        if (_left instanceof WmExpAttrNode) {
            strTemplate.add(_left);
        } else {
            strTemplate.add("(");
            strTemplate.add(_left);
            strTemplate.add(")");
        }

        strTemplate.add(" ");
        strTemplate.add(_op);
        strTemplate.add(" ");

        if (_right instanceof WmExpAttrNode) {
            strTemplate.add(_right);
        } else {
            strTemplate.add("(");
            strTemplate.add(_right);
            strTemplate.add(")");
        }

        return strTemplate.toArray();
    }

    public Object[] visitTemplate() {
        WmExpNode[] strTemplate = new WmExpNode[2];
        strTemplate[0] = _left;
        strTemplate[1] = _right;
        return strTemplate;
    }

    public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException {
        _left = _left.analyze(stack);
        _right = _right.analyze(stack);
        return this;
    }

    /**
     * Works on a clone so this tree stays unchanged. The protect info is set again on the copy,
     * and then each child is optimized.
     */
    public WmExpNode optimize()	{
        WmExpBinaryNode optimized = (WmExpBinaryNode)clone();
        optimized.setProtectInfo(this.getProtectInfo());
        optimized._left = optimized._left.optimize();
        optimized._right = optimized._right.optimize();

        return optimized;
    }



    public boolean isConstant() {
        if(!_isConstantSet){
            _isConstantMemo = _left.isConstant() && _right.isConstant();
            _isConstantSet = true;
        }
        return _isConstantMemo;
    }

}
