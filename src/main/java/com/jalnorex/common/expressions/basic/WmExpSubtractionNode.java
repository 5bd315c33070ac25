/*
 * Represents binary subtraction "-". Writing passes both written operands to the writer's sub and
 * wraps the result when this node starts a protected region. Warping copies constant operands and
 * warps the rest, then builds a new subtraction that carries this node's protect info.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpSubtractionNode extends WmExpBinaryNode {
    boolean _linearPolynomialSet = false;
    boolean _linearPolynomialMemo;

    public WmExpSubtractionNode (WmExpNode left, WmExpNode right) {
        super (left, right, "-");
    }

    public WmExpSubtractionNode (WmExpNode left, WmExpNode right, WmProtectInfo _protectInfo) {
        super (left, right, "-", _protectInfo);
    }

    public WmExpWriterNode write (WmExpWriter writer) throws Exception {
        WmExpWriterNode result = writer.sub (_left.write (writer), _right.write (writer));

        if (isProtectStart())
            result = writer.addProtectedTimeExpression (result, getProtectInfo().getCalcAggrType());

        return result;
    }

    /**
     * setProtectInfo changes this node as well as the returned one. When the info starts a
     * protected region, the children receive a cloned copy with the start flag off, so that nested
     * nodes do not each add a protected-time wrapper in write.
     */
    public WmExpNode warp (WmExpNode format, WmExpIdentifier identifier, WmExpNode alias, WmProtectInfo _protectInfo) throws Exception {
        setProtectInfo (_protectInfo);
        if (_protectInfo != null && _protectInfo.isProtectStart()) {
            _protectInfo = (WmProtectInfo) _protectInfo.clone();
            _protectInfo.setProtectStart (false);
        }

        WmExpNode l;
        // Each operand is checked separately, so with left a constant and right not, the left is
        // cloned and the right is warped.
        if (_left.isConstant())
            l = (WmExpNode) _left.clone();
        else 
            l = _left.warp (format, identifier, alias, _protectInfo);

        WmExpNode r;
        if (_right.isConstant())
            r = (WmExpNode) _right.clone();
        else
            r = _right.warp (format, identifier, alias, _protectInfo);

        return new WmExpSubtractionNode (l, r, getProtectInfo());
    }
}
