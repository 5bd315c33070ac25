/*
 * Writes a range test by passing its three written arguments, in positions 0, 1 and 2, to the
 * writer's inRange. Warping copies the node with every argument warped the same way.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.Vector;

//***********************************************************************************
//
// Represents the boolean expression:
//    inRange( value, begin, end )
//
//***********************************************************************************

public class WmExpInRangeFunctionNode extends WmExpFunctionNode {

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // This write applies no protected time wrapper, whatever the protect info.
        return writer.inRange(arg(0).write(writer), arg(1).write(writer), arg(2).write(writer));
    }

    @Override
    public String getName() {
        return "inRange";
    }

    @Override
    public WmExpNodeType returnType() {
        return WmExpNodeType.BOOLEAN;
    }

    @Override
    public int getMinimumArgs() {
        // A minimum of three and no optional arguments allow exactly three.
        return 3;
    }

    @Override
    public int getOptionalArgs() {
        return 0;
    }

    /**
     * Warps every argument with the same identifier and protect info, and adds no aggregator
     * wrapper at this level.
     */
    @Override
    public WmExpNode warp(WmExpNode _fromNode, WmExpIdentifier _identifier, WmExpNode _identifierCollection, WmProtectInfo _protectInfo) throws Exception {
        WmExpNode arguments;
        Vector resultVector = new Vector();
        // Unlike decode and inGroup, this passes the caller's protect info to each argument
        // unchanged, with its protect start flag as given.
        for (int i = 0; i < numArgs(); i++) {
            resultVector.add(arg(i).warp(_fromNode, _identifier, _identifierCollection, _protectInfo));
        }
        WmExpFunctionNode function = cloneFunction();
        function.setArgList(resultVector);
        arguments = function;
        return arguments;
    }
}
