/*
 * Describes a bridged relation that an aggregation consumes rather than one written on its own.
 * Argument zero is a value outside the relation, argument one is the relation, and argument two is
 * a value at its depth. analyze resolves argument two with the relation's end entity on the stack.
 * The aggregation node writes the two sides through writeLeft and writeRight and reads
 * getIdentifier and endEntity. isRelation reports true for this node.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.basic.WmExpFilterableRelationNode;
import com.jalnorex.common.expressions.exception.WmRelationParameterExpectedException;
import com.jalnorex.common.expressions.visitor.ExpressionVisitorInterface;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class WmExpBridgeListFunctionNode extends WmExpFunctionNode implements ExpressionVisitorInterface {
    public String getName() {
        return "bridgeList";
    }

    public WmExpNodeType returnType() {
        return WmExpNodeType.UNKNOWN;
    }

    public int getMinimumArgs() {
        return 3;
    }

    public int getOptionalArgs() {
        return 0;
    }

    public boolean isListFunction() {
        return true;
    }

    public boolean isConstant() {
        return false;
    }

    public boolean isRelation() {
        return true;
    }

    public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException {
        verifyArgumentSize();
        analyzeArgument(0, stack);
        analyzeArgument(1, stack);

        // Argument one is cast only after the relation check. The error reports it as parameter 1.
        if (arg(1).isRelation()) {
            stack.push(((WmExpFilterableRelationNode) arg(1)).endEntity());
            analyzeArgument(2, stack);
            stack.pop();
        } else
            throw new WmRelationParameterExpectedException(getName(), "1");

        return this;
    }

    public WmExpWriterNode writeLeft(WmExpWriter writer) throws Exception {
        return arg(0).write(writer);
    }

    public WmExpWriterNode writeRight(WmExpWriter writer) throws Exception {
        return arg(2).write(writer);
    }

    /**
     * This returns null. The aggregation node holding this node writes its parts through writeLeft
     * and writeRight instead.
     */
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        return null;
    }

    public WmExpNode warp(WmExpNode classNode, WmExpIdentifier priorIdentifier, WmExpNode priorFilter, WmProtectInfo warpInfo) throws Exception {
        WmExpNode rcNode;

        // Both branches warp the three arguments with a null identifier, and warpInfo is passed on
        // unchanged. A prior identifier only wraps the rebuilt node through the class node's
        // cloneAggregator.
        if (priorIdentifier == null) {
            Vector v = new Vector();

            v.add(arg(0).warp(classNode, priorIdentifier, priorFilter, warpInfo));
            v.add(arg(1).warp(classNode, priorIdentifier, priorFilter, warpInfo));
            v.add(arg(2).warp(classNode, priorIdentifier, priorFilter, warpInfo));

            WmExpFunctionNode node = cloneFunction();

            node.setArgList(v);

            rcNode = node;
        } else {
            WmExpIdentifier innerIdentifier = null;
            Vector v = new Vector();

            v.add(arg(0).warp(classNode, innerIdentifier, priorFilter, warpInfo));
            v.add(arg(1).warp(classNode, innerIdentifier, priorFilter, warpInfo));
            v.add(arg(2).warp(classNode, innerIdentifier, priorFilter, warpInfo));

            WmExpFunctionNode node = cloneFunction();

            node.setArgList(v);

            rcNode = classNode.cloneAggregator(priorIdentifier, node);
        }

        return rcNode;
    }

    /**
     * Returns null when argument one is not a relation. Otherwise it returns the relation's end
     * entity, which the aggregation pushes while analyzing its filter.
     */
    public WmEntity endEntity() {
        WmEntity rc = null;
        WmExpNode relNode = arg(1);

        if (relNode.isRelation())
            rc = ((WmExpFilterableRelationNode) relNode).endEntity();

        return rc;
    }

    /**
     * The cast is unchecked, so this depends on analyze having accepted argument one as a
     * relation.
     */
    public WmIdentifier getIdentifier() {
        return ((WmExpFilterableRelationNode)arg(1)).getIdentifier();
    }

    public void visitContext(WmExpressionVisitor visitor, List contextList) throws Exception {
        // visit single (non-array) value
        visitor.visit(arg(0));

        WmExpNode firstArg = arg(1);

        if (firstArg instanceof WmExpFilterableRelationNode) {
            WmExpFilterableRelationNode filterable = (WmExpFilterableRelationNode) firstArg;

            // the relation can only be enclosed by the rest of the arguments
            List newContext = new ArrayList(1+(contextList == null ? 0 : contextList.size()));

            // merge in the grandchild processing arguments
            newContext.add(arg(2));

            // finish off the list with context that this node may be enclosed by
            if (contextList != null)
                newContext.addAll(contextList);

            visitor.visitContext(filterable,newContext);
        }
    }
}
