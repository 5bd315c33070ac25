/*
 * Writes round of its single argument, adding protected wrapping when this node starts a protected
 * region. The argument count and warping come from the simple-function base.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpRoundFunctionNode extends WmExpSimpleFunctionNode {
    
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode expNode = writer.round(arg(0).write(writer));
        if (isProtectStart()) {
            expNode = writer.addProtectedTimeExpression(expNode, getProtectInfo().getCalcAggrType());
        }
        return expNode;
    }
    
    public String getName() {
        return "round";
    }
    
    /**
     * Overrides the base NUMBER type, so round is typed as INT.
     */
    public WmExpNodeType returnType() {
        return WmExpNodeType.INT;
    }
}
