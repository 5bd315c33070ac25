/*
 * Builds the writer's arc sine of argument zero's written form. When this node starts protection,
 * it adds a protected time expression.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

/**
 * A function node that calculates the arc sine of its argument expression.
 */
public class WmExpArcSinFunctionNode extends WmExpSimpleFunctionNode {
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode rcNode = writer.arcSin(arg(0).write(writer));

        // Wrapping is limited to the protection start node, which passes its protect info's
        // aggregation type to the writer.
        if (isProtectStart()) {
            rcNode = writer.addProtectedTimeExpression(rcNode, getProtectInfo().getCalcAggrType());
        }

        return rcNode;
    }

    public String getName() {
        return "arcSin";
    }
}
