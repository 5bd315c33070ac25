/*
 * Writes a test against a tokenized string by passing its three arguments to the writer's
 * inTokenizedString in a different order from the one they were written in. The result is wrapped
 * in a protected time expression when this node starts protection. Warping is passed to the
 * superclass's warpWithoutAggr.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpInTokenizedStringFunctionNode extends WmExpFunctionNode {

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // The writer receives arguments 1, 2 and 0, in that order, and Java also writes them in
        // that order. For inTokenizedString(a, b, c) the writer gets (b, c, a).
        WmExpWriterNode node = writer.inTokenizedString(arg(1).write(writer), arg(2).write(writer), arg(0).write(writer));
        if (isProtectStart()) {
            node = writer.addProtectedTimeExpression(node, getProtectInfo().getCalcAggrType());
        }
        return node;
    }

    @Override
    public String getName() {
        return "inTokenizedString";
    }

    @Override
    public WmExpNodeType returnType() {
        return WmExpNodeType.BOOLEAN;
    }

    @Override
    public int getMinimumArgs() {
        // Exactly three arguments are allowed, since none are optional.
        return 3;
    }

    @Override
    public int getOptionalArgs() {
        return 0;
    }

    @Override
    public WmExpNode warp(WmExpNode _fromNode, WmExpIdentifier _identifier, WmExpNode _identifierCollection, WmProtectInfo _protectInfo) throws Exception {
        return super.warpWithoutAggr(_fromNode, _identifier, _identifierCollection, _protectInfo);
    }
}
