/*
 * Writes a date conversion to a string through the writer's dateToString. It takes one argument,
 * or two, in which case the second is passed to the writer as well. The result is wrapped in a
 * protected time expression when this node starts protection. Warping is passed to the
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

public class WmExpDateToStringFunctionNode extends WmExpFunctionNode {


    @Override
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode expNode = null;
        // The arity limits allow one or two arguments. Any count other than 1 takes the
        // two-argument branch, so a call with one argument never reaches arg(1).
        if(this.numArgs() == 1){
            expNode = writer.dateToString(arg(0).write(writer));
        }else{
            expNode = writer.dateToString(arg(0).write(writer), arg(1).write(writer));
        }
        // The wrapper covers the writer's result for both branches.
        if(isProtectStart()){
            expNode = writer.addProtectedTimeExpression(expNode, getProtectInfo().getCalcAggrType());
        }

        return expNode;
    }

    @Override
    public String getName() {
        return "dateToString";
    }

    @Override
    public WmExpNodeType returnType() {
        return WmExpNodeType.STRING;
    }

    @Override
    public int getMinimumArgs() {
        return 1;
    }

    @Override
    public int getOptionalArgs() {
        // One optional argument on top of the minimum of one gives a range of one to two.
        return 1;
    }

    @Override
    public WmExpNode warp(WmExpNode _fromNode, WmExpIdentifier _identifier, WmExpNode _identifierCollection, WmProtectInfo _protectInfo) throws Exception {
        return super.warpWithoutAggr(_fromNode, _identifier, _identifierCollection, _protectInfo);
    }
}
