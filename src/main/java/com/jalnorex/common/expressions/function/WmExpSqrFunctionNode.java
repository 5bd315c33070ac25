/*
 * Writes sqr of its single argument, adding protected wrapping when this node starts a protected
 * region. The argument count and warping are inherited from the simple-function base.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpSqrFunctionNode extends WmExpSimpleFunctionNode {
    
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode expNode = writer.sqr(arg(0).write(writer));
        if (isProtectStart()) {
            expNode = writer.addProtectedTimeExpression(expNode, getProtectInfo().getCalcAggrType());
        }
        return expNode;
    }
    
    public String getName() {
        return "sqr";
    }
    
    /**
     * Overrides the base NUMBER type, so sqr results are typed FLOAT.
     */
    public WmExpNodeType returnType() {
        return WmExpNodeType.FLOAT;
    }
}
