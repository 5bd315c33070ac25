/*
 * Writes the ceiling of argument zero through the writer and wraps it when this node starts
 * protection. The result type is declared as INT.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

/**
 * A function node that calculates the ceiling of its expression argument.
 */
public class WmExpCeilFunctionNode extends WmExpSimpleFunctionNode {
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode rcNode = writer.ceil(arg(0).write(writer));

        if (isProtectStart()) {
            rcNode = writer.addProtectedTimeExpression(rcNode, getProtectInfo().getCalcAggrType());
        }

        return rcNode;
    }

    public String getName() {
        return "ceil";
    }

    /**
     * INT is returned whatever the argument's type; for example, ceil of a decimal argument is
     * still typed INT.
     */
    public WmExpNodeType returnType() {
        return WmExpNodeType.INT;
    }
}
