/*
 * Base class for binary comparison nodes whose result type is boolean. analyze runs the shared
 * binary analysis, then rejects comparing a string with an operand of a known non-string type.
 * warp rebuilds the node through the subclass's newInstance from both warped operands, passing the
 * same aggregator, identifier and protect info to each side.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.exception.WmIncompatibleOperandsException;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public abstract class WmExpLogicalNode extends WmExpBinaryNode {

    /**
     * Construct
     *
     * @param left  Left operand
     * @param right Right operand
     * @param op    operator
     */
    protected WmExpLogicalNode(WmExpNode left, WmExpNode right, String op) {
        super(left, right, op);
    }


    /**
     * create instance
     */
    protected abstract WmExpNode newInstance(WmExpNode left, WmExpNode right);

    public WmExpNode analyze(WmExpStack context) throws WmDictionaryException {
        // The result of the shared analysis is kept and returned only after the type checks below
        // pass.
        WmExpNode node = super.analyze(context);

        // A string may only be compared with a string or with an operand of unknown type. For
        // example, STRING against INT throws, while STRING against UNKNOWN passes.
        if (_left.returnType() == WmExpNodeType.STRING
                && _right.returnType() != WmExpNodeType.STRING
                && _right.returnType() != WmExpNodeType.UNKNOWN) {
            throw new WmIncompatibleOperandsException(_left.returnType() + _op + _right.returnType() );
        }

        // Mirror check with the string on the right, so operand order does not matter. The message
        // still reads left type, operator, right type.
        if (_right.returnType() == WmExpNodeType.STRING
                && _left.returnType() != WmExpNodeType.STRING
                && _left.returnType() != WmExpNodeType.UNKNOWN) {
            throw new WmIncompatibleOperandsException(_left.returnType() + _op + _right.returnType() );
        }

        return node;
    }

    public WmExpNode warp(WmExpNode aggregator, WmExpIdentifier id, WmExpNode identifierCollection, WmProtectInfo protectInfo) throws Exception {
        return newInstance(
                _left.warp(aggregator, id, identifierCollection,protectInfo),
                _right.warp(aggregator, id, identifierCollection,protectInfo));
    }

    /**
     * Return the return type of the expression node
     *
     * @return expression node type
     */
    public WmExpNodeType returnType() {
        return WmExpNodeType.BOOLEAN;
    }

}
