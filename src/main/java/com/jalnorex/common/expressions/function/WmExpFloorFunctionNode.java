/*
 * Writes the writer's floor of its single argument, declares an INT result, and wraps the result
 * when this node starts protection.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpFloorFunctionNode extends WmExpSimpleFunctionNode {


    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode expNode = writer.floor(arg(0).write(writer));
        // The wrapper uses the calculation aggregation type from this node's protect info.
        if(isProtectStart()){
            expNode = writer.addProtectedTimeExpression(expNode, getProtectInfo().getCalcAggrType());
        }
        return expNode;
    }

    public String getName() {
        return "floor";
    }

    @Override
    public WmExpNodeType returnType() {
        return WmExpNodeType.INT;
    }


}
