/*
 * Represents the power operator "^" over two operands and carries the protect information that
 * marks where a protected-time wrapper starts. Writing asks the writer for pow and wraps the
 * result when this node starts a protected region. Warping rebuilds the node over warped children.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpPowNode extends WmExpBinaryNode {

    public WmExpPowNode (WmExpNode a, WmExpNode b) {
        super (a, b, "^");
    }

    public WmExpPowNode (WmExpNode a, WmExpNode b, WmProtectInfo _protectInfo) {
        super (a, b, "^", _protectInfo);
    }

    public WmExpWriterNode write (WmExpWriter writer) throws Exception {
        WmExpWriterNode result = writer.pow (_left.write (writer), _right.write (writer));

        if (isProtectStart())
            result = writer.addProtectedTimeExpression (result, getProtectInfo().getCalcAggrType());

        return result;
    }

    /**
     * The incoming protect info is stored on this node. If it starts a protected region, the
     * children get a clone with the start flag cleared, so only this node wraps its output in
     * write, and the stored object keeps its flag. The left operand is always warped. A constant
     * right operand is cloned instead of warped.
     */
    public WmExpNode warp (WmExpNode format, WmExpIdentifier identifier, WmExpNode alias, WmProtectInfo _protectInfo) throws Exception {
        setProtectInfo (_protectInfo);
        if (_protectInfo != null && _protectInfo.isProtectStart()) {
            _protectInfo = (WmProtectInfo) _protectInfo.clone();
            _protectInfo.setProtectStart (false);
        }

        WmExpNode l = _left.warp (format, identifier, alias, _protectInfo);
        WmExpNode r;
        if (_right.isConstant())
            r = (WmExpNode) _right.clone();
        else 
            r = _right.warp (format, identifier, alias, _protectInfo);

        // The new node takes this node's stored protect info, which is the value set at the top of
        // this method.
        return new WmExpPowNode (l, r, getProtectInfo());
    }
}
