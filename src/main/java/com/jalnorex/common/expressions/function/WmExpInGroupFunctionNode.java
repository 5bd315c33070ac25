/*
 * Writes a membership test: argument 0 is the field, and every later argument goes into the list
 * of group values given to the writer's inGroup. The result is wrapped in a protected time
 * expression when this node starts protection. warp stores the caller's protect info on this node
 * and passes a copy with protect start turned off to each argument. When an identifier is given,
 * the warped copy is handed to the source node's cloneAggregator.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.Vector;

public class WmExpInGroupFunctionNode extends WmExpFunctionNode {

    @Override
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode fieldNode = null;
        Vector vector = new Vector();
        // With no arguments the writer receives a null field and an empty list. With one argument
        // it receives the field and an empty list.
        if (_arguments != null && _arguments.size() > 0) {
            fieldNode = arg(0).write(writer);
            // The loop starts at 1 because argument 0 is already written as the field.
            for (int i = 1; i < _arguments.size(); i++) {
                vector.add(arg(i).write(writer));
            }
        }
        WmExpWriterNode inGroup = writer.inGroup(fieldNode, vector);
        if (isProtectStart()) {
            inGroup = writer.addProtectedTimeExpression(inGroup, getProtectInfo().getCalcAggrType());
        }
        return inGroup;
    }

    @Override
    public WmExpNode warp(WmExpNode _fromNode, WmExpIdentifier _identifier, WmExpNode _identifierCollection, WmProtectInfo _protectInfo) throws Exception {
        WmExpNode returnNode;
        setProtectInfo(_protectInfo);
        // The clone keeps the caller's protect info unchanged. Because it has protect start turned
        // off, the protected wrapper is added only at this node and not again in any argument.
        if (_protectInfo != null && _protectInfo.isProtectStart()) {
            _protectInfo = (WmProtectInfo) _protectInfo.clone();
            _protectInfo.setProtectStart(false);
        }
        if (_identifier == null) {
            Vector resultVector = new Vector();
            for (int i = 0; i < numArgs(); i++) {
                resultVector.add(arg(i).warp(_fromNode, _identifier, _identifierCollection, _protectInfo));
            }
            WmExpFunctionNode function = cloneFunction();
            function.setArgList(resultVector);
            returnNode = function;
        } else {
            // The arguments are always warped with a null identifier. The identifier is applied
            // once, to the whole copy, through _fromNode.cloneAggregator.
            WmExpIdentifier argumentIdentifier = null;
            Vector resultVector = new Vector();
            for (int i = 0; i < numArgs(); i++) {
                resultVector.add(arg(i).warp(_fromNode, argumentIdentifier, _identifierCollection, _protectInfo));
            }
            WmExpFunctionNode function = cloneFunction();
            function.setArgList(resultVector);
            returnNode = _fromNode.cloneAggregator(_identifier, function);
        }
        return returnNode;
    }

    @Override
    public String getName() {
        return "inGroup";
    }

    @Override
    public WmExpNodeType returnType() {
        // The declared type is NUMBER, not BOOLEAN.
        return WmExpNodeType.NUMBER;
    }

    @Override
    public int getMinimumArgs() {
        return 1;
    }

    @Override
    public int getOptionalArgs() {
        // Returns -1 rather than a count, alongside a minimum of one argument, which is the field.
        return -1;
    }
}
