/*
 * Writes the radians of its single argument and wraps it in a protected time expression when this
 * node starts a protected region. The argument count, warp behaviour and NUMBER result come from
 * the simple-function base.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpRadiansFunctionNode extends WmExpSimpleFunctionNode {

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode expNode = writer.radians(arg(0).write(writer));
        if (isProtectStart()) {
            expNode = writer.addProtectedTimeExpression(expNode, getProtectInfo().getCalcAggrType());
        }
        return expNode;
    }

    public String getName() {
        return "radians";
    }

}
