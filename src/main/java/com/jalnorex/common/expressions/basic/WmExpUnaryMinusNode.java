/*
 * Represents arithmetic negation. Writing emits the writer's NEGATE and may wrap the result in a
 * protected-time expression. Optimizing folds the negation of an int or double literal into a new
 * literal. Warping rebuilds the node over the warped operand, and the return type is always
 * NUMBER.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmValue;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpUnaryMinusNode extends WmExpUnaryNode {

    public WmExpUnaryMinusNode (WmExpNode node) {
        super (node, "-");
    }

    public WmExpUnaryMinusNode (WmExpNode node, WmProtectInfo _protectInfo) {
        super (node, "-", _protectInfo);
    }

    public WmExpWriterNode write (WmExpWriter writer) throws Exception {
        WmExpWriterNode result = writer.NEGATE (_node.write (writer));

        if (isProtectStart())
            result = writer.addProtectedTimeExpression (result, getProtectInfo().getCalcAggrType());

        return result;
    }

    public WmExpNode optimize() {
        WmExpNode result = null;

        // Only a literal operand whose value is an int or a double is folded. For example, -(5)
        // becomes the literal -5. The folded literal is built without protect info.
        if (_node instanceof WmExpLiteralAttrNode) {
            WmValue v = ((WmExpLiteralAttrNode) _node).value();
            if (v instanceof WmExpIntAttr) {
                WmExpIntAttr vAttr = (WmExpIntAttr) v;
                result = new WmExpLiteralAttrNode (new WmExpIntAttr (-vAttr.getValue()));
            } else if (v instanceof WmExpDoubleAttr) {
                WmExpDoubleAttr vAttr = (WmExpDoubleAttr) v;
                result = new WmExpLiteralAttrNode (new WmExpDoubleAttr (-vAttr.getValue()));
            }
        }

        // Any other operand, including a literal of another value type, is optimized and wrapped
        // in a new negation that keeps this node's protect info.
        if (result == null)
            result = new WmExpUnaryMinusNode (_node.optimize(), getProtectInfo());

        return result;
    }

    public WmExpNode warp (WmExpNode format, WmExpIdentifier identifier, WmExpNode alias, WmProtectInfo _protectInfo) throws Exception {
        // The protect info is stored here, and the operand gets a copy with the start flag
        // cleared, so only this node wraps its result in write.
        setProtectInfo (_protectInfo);
        if (_protectInfo != null && _protectInfo.isProtectStart()) {
            _protectInfo = (WmProtectInfo) _protectInfo.clone();
            _protectInfo.setProtectStart (false);
        }

        WmExpNode node = _node.warp (format, identifier, alias, _protectInfo);
        return new WmExpUnaryMinusNode (node, getProtectInfo());
    }

    public WmExpNodeType returnType() {
        return WmExpNodeType.NUMBER;
    }
}
