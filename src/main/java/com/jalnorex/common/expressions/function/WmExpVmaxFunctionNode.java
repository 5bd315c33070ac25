/*
 * Turns a vmax call into a writer node. Constant arguments are moved to the front of the parameter
 * list, and the writer is told whether any exist. The result is wrapped in a protected time
 * expression when this node starts a protected region.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

import java.util.Vector;

public class WmExpVmaxFunctionNode extends WmExpVectorFunctionNode {
    @Override
    public String getName () {
        return "vmax";
    }

    @Override
    public WmExpNodeType returnType () {
        return WmExpNodeType.NUMBER;
    }

    @Override
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        Vector param_nodes = new Vector();
        boolean has_constant = false;

        if (_arguments != null) {
            for (int i=0; i<_arguments.size(); i++) {
                WmExpNode arg_i = arg(i);
                if (arg_i.isConstant()) {
                    // constants are put first and the writer is told about them
                    has_constant = true;
                    // Inserting at index 0 reverses the constants among themselves. For example,
                    // arguments (x, 3, y, 5) become [5, 3, x, y].
                    param_nodes.add(0, arg(i).write(writer));
                } else {
                    param_nodes.add(arg(i).write(writer));
                }
            }
        }

        // has_constant is true as soon as one argument is constant, and it stays false for an
        // empty or null argument list.
        WmExpWriterNode node = writer.vmax(param_nodes, has_constant);
        // The wrap covers the whole vmax node.
        if (isProtectStart()) {
            node = writer.addProtectedTimeExpression(node, this.getProtectInfo().getCalcAggrType());
        }
        return node;
    }
}
