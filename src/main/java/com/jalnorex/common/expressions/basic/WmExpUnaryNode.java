package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for operators with one operand and a textual operator symbol. It holds the operand
 * and the symbol and provides deep cloning, analysis, constant detection and the token template
 * used for printing. Subclasses supply writing and warping.
 */
public abstract class WmExpUnaryNode extends WmExpNode {

    protected WmExpNode _node;
    protected String _op;

    public WmExpUnaryNode (WmExpNode node, String op) {
        _node = node;
        _op = op;
    }

    public WmExpUnaryNode (WmExpNode node, String op, WmProtectInfo _protectInfo) {
        _node = node;
        _op = op;
        setProtectInfo (_protectInfo);
    }

    public Object clone() {
        // The operand is cloned too, so changes to the copy's child do not reach this node.
        WmExpUnaryNode result = (WmExpUnaryNode) super.clone();

        if (_node != null)
            result._node = (WmExpNode) _node.clone();

        return result;
    }

    public WmExpNode getNode() {
        return _node;
    }

    public boolean isRelation() {
        return false;
    }

    public Object[] visitTemplate() {
        return new WmExpNode[] { _node };
    }

    /**
     * The tokens are the operator followed by the operand. The operand is enclosed in "(" and ")"
     * unless it is a WmExpAttrNode, so the symbol applies to the whole operand.
     */
    public Object[] stringTemplate() {
        List<Object> tokens = new ArrayList<>();
        tokens.add (_op);

        if (_node instanceof WmExpAttrNode) {
            tokens.add (_node);
        } else {
            tokens.add ("(");
            tokens.add (_node);
            tokens.add (")");
        }

        return tokens.toArray();
    }

    public WmExpNode analyze (WmExpStack dictionary) throws WmDictionaryException {
        // The operand is replaced by whatever its analysis returns, and this same node is
        // returned.
        _node = _node.analyze (dictionary);
        return this;
    }

    public WmExpNode optimize() {
        // The copy is optimized rather than this node, which keeps the original tree unchanged.
        WmExpUnaryNode clone = (WmExpUnaryNode) clone();
        clone._node = clone._node.optimize();
        return clone;
    }

    public boolean isConstant() {
        return _node.isConstant();
    }
}
