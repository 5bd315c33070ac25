/*
 * Writes a null test on its single argument through the writer's isNull. Warping is passed to the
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

public class WmExpIsNullFunctionNode extends WmExpFunctionNode {

    @Override
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // No protected time wrapper is added here, whatever the protect info.
        return writer.isNull(arg(0).write(writer));
    }

    @Override
    public String getName() {
        return "isNull";
    }

    @Override
    public WmExpNodeType returnType() {
        return WmExpNodeType.BOOLEAN;
    }

    @Override
    public int getMinimumArgs() {
        // With no optional arguments, exactly one argument is allowed.
        return 1;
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
