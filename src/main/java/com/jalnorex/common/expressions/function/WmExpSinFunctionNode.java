/*
 * Writes the sine of its single argument, wrapped in a protected time expression when this node
 * starts a protected region. Everything else comes from the simple-function base.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpSinFunctionNode extends WmExpSimpleFunctionNode {

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode expNode = writer.sin(arg(0).write(writer));
        if (isProtectStart()) {
            expNode = writer.addProtectedTimeExpression(expNode, getProtectInfo().getCalcAggrType());
        }
        return expNode;
    }

    public String getName() {
        return "sin";
    }

}
