/*
 * Writes a coalesce over every argument, each written in order, and wraps it for protection when
 * this node starts it. Its result type comes from the first argument.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

import java.util.Vector;

/**
 * A function node that takes a sequence of scalar arguments and returns the first one that has some value.
 */
public class WmExpCoalesceFunctionNode extends WmExpVectorFunctionNode {
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        Vector nodeVector = new Vector();

        // A null argument list yields an empty vector, which is still passed to coalesce.
        if (_arguments != null)
            for (int i = 0; i < _arguments.size(); i++)
                nodeVector.add(arg(i).write(writer));

        WmExpWriterNode rcNode = writer.coalesce(nodeVector);

        if (isProtectStart()) {
            rcNode = writer.addProtectedTimeExpression(rcNode, getProtectInfo().getCalcAggrType());
        }


        return rcNode;
    }

    public String getName() {
        return "coalesce";
    }

    public WmExpNodeType returnType() {
        WmExpNodeType returnType = WmExpNodeType.UNKNOWN;

        // With no arguments the type stays UNKNOWN. Otherwise only argument zero decides it,
        // whatever the later arguments' types are.
        if (_arguments != null && _arguments.size() > 0)
            returnType = arg(0).returnType();

        return returnType;
    }
}
