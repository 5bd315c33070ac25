/*
 * Represents unary plus and writes it through the writer's POSITIVE. Its return type is always
 * NUMBER.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpUnaryPlusNode extends WmExpUnaryNode {

    public WmExpUnaryPlusNode (WmExpNode node) {
        super (node, "+");
    }

    public WmExpWriterNode write (WmExpWriter writer) throws Exception {
        return writer.POSITIVE (_node.write (writer));
    }

    /**
     * The protect info is passed to the operand as received, and the new node is built without
     * protect info, so write on the result never adds a protected-time wrapper.
     */
    public WmExpNode warp (WmExpNode format, WmExpIdentifier identifier, WmExpNode alias, WmProtectInfo _protectInfo) throws Exception {
        WmExpNode node = _node.warp (format, identifier, alias, _protectInfo);
        return new WmExpUnaryPlusNode (node);
    }

    public WmExpNodeType returnType() {
        return WmExpNodeType.NUMBER;
    }
}
