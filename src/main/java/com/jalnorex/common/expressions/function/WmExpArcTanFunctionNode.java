/*
 * Returns the writer's arc tangent of argument zero. When this node is the protection start, the
 * result is wrapped in a protected time expression.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

/**
 * A function node that calculates the arc tangent of its expression argument.
 */
public class WmExpArcTanFunctionNode extends WmExpSimpleFunctionNode {
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode rcNode = writer.arcTan(arg(0).write(writer));

        // The protect info must be present here, because getProtectInfo is read without a null
        // check once isProtectStart holds.
        if (isProtectStart()) {
            rcNode = writer.addProtectedTimeExpression(rcNode, getProtectInfo().getCalcAggrType());
        }

        return rcNode;
    }

    public String getName() {
        return "arcTan";
    }
}
