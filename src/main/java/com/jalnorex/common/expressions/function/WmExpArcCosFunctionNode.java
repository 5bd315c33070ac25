/*
 * Writes an arc cosine of the written first argument through the writer. When this node starts
 * protection, it wraps the result with the protect info's aggregation type.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

/**
 * A function node that calculates the arc cosine of an argument expression.
 */
public class WmExpArcCosFunctionNode extends WmExpSimpleFunctionNode {
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode rcNode = writer.arcCos(arg(0).write(writer));

        // The protected time wrapper applies only where protection begins. It uses getCalcAggrType
        // from this node's protect info.
        if (isProtectStart()) {
            rcNode = writer.addProtectedTimeExpression(rcNode, getProtectInfo().getCalcAggrType());
        }

        return rcNode;
    }

    public String getName() {
        return "arcCos";
    }
}
