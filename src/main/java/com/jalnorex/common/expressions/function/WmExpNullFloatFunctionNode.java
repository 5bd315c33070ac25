/*
 * Produces a null value of FLOAT type from the writer's nullFloat. It takes no arguments, and
 * warping is passed to the superclass's warpWithoutAggr.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpNullFloatFunctionNode extends WmExpFunctionNode {

    @Override
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // No argument is written and no protected time wrapper is added, so the output is whatever
        // nullFloat returns.
        return writer.nullFloat();
    }

    @Override
    public WmExpNode warp(WmExpNode _fromNode, WmExpIdentifier _identifier, WmExpNode _identifierCollection, WmProtectInfo _protectInfo) throws Exception {
        return super.warpWithoutAggr(_fromNode, _identifier, _identifierCollection, _protectInfo);
    }

    @Override
    public String getName() {
        return "nullFloat";
    }

    @Override
    public WmExpNodeType returnType() {
        return WmExpNodeType.FLOAT;
    }

    @Override
    public int getMinimumArgs() {
        // A minimum and an optional count of zero allow no arguments at all.
        return 0;
    }

    @Override
    public int getOptionalArgs() {
        return 0;
    }

}
