/*
 * Renders the product of two operands. optimize collapses multiplication by a zero literal and
 * drops multiplication by a one literal. Unlike the remainder node, warp passes the identifier
 * down to each non-constant operand instead of wrapping the product in the aggregator. Both
 * optimize and warp carry this node's protect info into the node they build.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmValue;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpMultiplicationNode extends WmExpBinaryNode {

    /**
     * Flags
     **/
    boolean _linearPolynomialSet = false;
    boolean _linearPolynomialMemo;

    /**
     * Construct
     *
     * @param left  Left operand
     * @param right Right operand
     */
    public WmExpMultiplicationNode(WmExpNode left, WmExpNode right) {
        super(left, right, "*");
    }

    public WmExpMultiplicationNode(WmExpNode left, WmExpNode right, WmProtectInfo protectInfo) {
        super(left, right, "*",protectInfo);

    }

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {

        WmExpWriterNode retNode =  writer.mul(_left.write(writer),_right.write(writer));
        if(isProtectStart()){
            retNode = writer.addProtectedTimeExpression(retNode,getProtectInfo().getCalcAggrType());
        }
        return retNode;
    }

    public WmExpNode optimize() {

        WmExpNode optNode = null;

        WmExpNode left = _left.optimize();
        WmExpNode right = _right.optimize();

        // Only literal operands get a value here. A non-literal operand keeps null and is never
        // matched below.
        WmValue rightValue = null;
        WmValue leftValue = null;
        if (right instanceof WmExpLiteralAttrNode) {
            rightValue = ((WmExpLiteralAttrNode) right).value();
        }

        if (left instanceof WmExpLiteralAttrNode) {
            leftValue = ((WmExpLiteralAttrNode) left).value();
        }

        // The right operand is checked before the left. For example, with left 0 and right 1 the
        // second branch returns left, the 0 literal, and with x * 0 the zero literal itself is
        // returned.
        if (rightValue != null
                && (rightValue.match(0) || rightValue.match(0.0))) {
            optNode = right;
        } else if (rightValue != null
                && (rightValue.match(1) || rightValue.match(1.0))) {
            optNode = left;
        } else if (leftValue != null
                && (leftValue.match(0) || leftValue.match(0.0))) {
            optNode = left;
        } else if (leftValue != null
                && (leftValue.match(1) || leftValue.match(1.0))) {
            optNode = right;
        }

        // Neither operand is a zero or one literal, so the product is rebuilt from the optimized
        // operands, keeping the protect info.
        if (optNode == null) {
            optNode = new WmExpMultiplicationNode(left, right, getProtectInfo());
        }

        return optNode;

    }

    public WmExpNode warp(WmExpNode aggregator, WmExpIdentifier id, WmExpNode identifierCollection, WmProtectInfo protectInfo) throws Exception {
        setProtectInfo(protectInfo);
        // Clearing the start flag on a copy leaves the stored info flagged, so only this node adds
        // the protected wrapper.
        if(protectInfo!= null && protectInfo.isProtectStart()) {
            protectInfo = (WmProtectInfo)protectInfo.clone();
            protectInfo.setProtectStart(false);
        }
        WmExpNode o1;
        // Constant operands are cloned as they are. Non-constant ones receive the same id, so any
        // aggregation happens inside each operand.
        if (_left.isConstant()) {
            o1 = (WmExpNode)_left.clone();
        }
        else {
            o1 = _left.warp(aggregator, id, identifierCollection,protectInfo);
        }

        WmExpNode o2;
        if (_right.isConstant()) {
            o2 = (WmExpNode)_right.clone();
        }
        else {
            o2 = _right.warp(aggregator, id, identifierCollection,protectInfo);
        }

        return new WmExpMultiplicationNode( o1, o2 , getProtectInfo());
    }

}
