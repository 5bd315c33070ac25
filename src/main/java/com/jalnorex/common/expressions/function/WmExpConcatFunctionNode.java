/*
 * Builds the writer output for a concatenation of its arguments. write turns every argument into
 * writer output in list order and hands the whole list to the writer's concat. It wraps the result
 * in a protected time expression only when this node starts protection. Warping is passed to the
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

import java.util.Vector;

/**
 Node that represents the concatenation of two or more strings
 */
public class WmExpConcatFunctionNode extends WmExpFunctionNode {

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // Arguments are written here, before concat is called, so every argument has been handled
        // by the same writer before the concatenation exists.
        Vector actualArgs = new Vector();

        for (int x = 0; x < _arguments.size(); x++)
            actualArgs.add(arg(x).write(writer));

        // The protected wrapper below goes around the whole concatenation, never around a single
        // argument.
        WmExpWriterNode expNode = writer.concat(actualArgs);
        if(isProtectStart()){
            expNode = writer.addProtectedTimeExpression(expNode, getProtectInfo().getCalcAggrType());
        }

        return expNode;
    }

    @Override
    public String getName() {
        return "concat";
    }

    @Override
    public WmExpNodeType returnType() {
        return WmExpNodeType.STRING;
    }

    @Override
    public int getMinimumArgs() {
        // At least two arguments are required.
        return 2;
    }

    @Override
    public int getOptionalArgs() {
        // Returns -1 rather than a count of optional arguments, as the decode and inGroup nodes
        // also do.
        return -1;
    }

    @Override
    public WmExpNode warp(WmExpNode _fromNode, WmExpIdentifier _identifier, WmExpNode _identifierCollection, WmProtectInfo _protectInfo) throws Exception {
        return super.warpWithoutAggr(_fromNode, _identifier, _identifierCollection, _protectInfo);
    }
}
