/*
 * Writes the zero-argument pi FLOAT constant through the writer. The result is wrapped in a
 * protected time expression when this node starts a protected region. Warping uses the base
 * non-aggregating path.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpPiFunctionNode extends WmExpFunctionNode {

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode expNode = writer.pi();
        // The protect info consulted here is whatever the warp path left on this node.
        if (isProtectStart()) {
            expNode = writer.addProtectedTimeExpression(expNode, getProtectInfo().getCalcAggrType());
        }
        return expNode;
    }

    public String getName() {
        return "pi";
    }

    public WmExpNodeType returnType() {
        return WmExpNodeType.FLOAT;
    }

    public int getMinimumArgs() {
        return 0;
    }

    public int getOptionalArgs() {
        return 0;
    }

    public WmExpNode warp(WmExpNode expn,
            WmExpIdentifier dest,
            WmExpNode args,
            WmProtectInfo protectInfo) throws Exception {

        // The destination and args are passed on unchanged to the base warp.
        return super.warpWithoutAggr(expn, dest, args, protectInfo);
    }

}
