/*
 * Turns a vlabel call into a writer node. Each argument is written in its original order, passed
 * to writer.vlabel, and the result is wrapped in a protected time expression when this node starts
 * a protected region.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

import java.util.Vector;

public class WmExpVlabelFunctionNode extends WmExpVectorFunctionNode {
    @Override
    public String getName () {
        return "vlabel";
    }

    @Override
    public WmExpNodeType returnType () {
        // The type is UNKNOWN whatever the arguments are.
        return WmExpNodeType.UNKNOWN;
    }

    @Override
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // Argument order is kept, and a null argument list yields an empty vector for the writer.
        Vector param_nodes = new Vector();
        if (_arguments != null) {
            for (int i=0; i<_arguments.size(); i++) {
                param_nodes.add(arg(i).write(writer));
            }
        }
        WmExpWriterNode node = writer.vlabel(param_nodes);
        // The wrap encloses the finished vlabel node and uses the protect info's aggregation type.
        if (isProtectStart()) {
            node = writer.addProtectedTimeExpression(node, this.getProtectInfo().getCalcAggrType());
        }
        return node;
    }
}
