/*
 * Writes a bridged maximum. Argument one's relation is filtered by argument three and by an
 * equality between argument zero, written outside the relation, and argument two, written at the
 * relation's depth. analyze resolves arguments two and three with the relation's end entity on the
 * stack. write switches the writer's bridge-list side and filter depth for each part, then
 * restores the caller's. warp rebuilds the node from warped arguments, and visitContext gives
 * arguments two and three to the visitor as context around the relation.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpTreeNode;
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

/**
 * # arguments = 4
 * arg[0] = expression
 * arg[1] = filterable identifier.  declares an identifier whose filtering definition
 * is the defined by args 2 and 3.
 * arg[2] = relation that's on the same identifier chain as arg[1]
 * arg[3] = expression for arg[2]
 * <p/>
 * Writes the maximum over the arg[1] relation, filtered by arg[3] and by arg[0] matching arg[2].
 */
public class WmExpBridgeFunctionNode extends WmExpFunctionNode implements ExpressionVisitorInterface {
    public String getName() {
        return "BRIDGE";
    }

    public WmExpNodeType returnType() {
        return WmExpNodeType.UNKNOWN;
    }

    public int getMinimumArgs() {
        return 4;
    }

    public int getOptionalArgs() {
        return 0;
    }

    public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException {
        // The count is verified first, so the arg(i) calls below can index all four arguments.
        // Arguments zero and one are analyzed in the caller's scope.
        verifyArgumentSize();
        analyzeArgument(0, stack);
        analyzeArgument(1, stack);

        // The cast happens only after isRelation holds. The error reports argument one as
        // parameter 2, counting from one.
        if (arg(1).isRelation()) {
            stack.push(((WmExpFilterableRelationNode) arg(1)).endEntity());
            analyzeArgument(2, stack);
            analyzeArgument(3, stack);
            // Popping restores the caller's scope, so sibling nodes analyzed later do not see the
            // relation's entity.
            stack.pop();
        } else
            throw new WmRelationParameterExpectedException(getName(), "2");

        return this;
    }

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // The caller's filter depth and entity are saved here and reinstated at the end, because
        // the steps below clear and reset them.
        int filterMark = writer.getFilterDepth();
        WmEntity filterEntity = writer.getFilterEntity();
        WmExpWriterNode valueNode = null;
        WmIdentifier identifier = ((WmExpFilterableRelationNode)arg(1)).getIdentifier();

        writer.preWrite(identifier,isProtected());

        writer.setBridgeListLeft();
        writer.clearFilterDepth();
        WmExpWriterNode valueLeft = arg(0).write(writer);
        if(isProtected()){
            valueLeft = writer.addProtectedTimeExpression(valueLeft, null);
        }

        writer.setBridgeListRight();
        // Argument two and argument three's filter are written at the relation's end collection
        // and depth, while the writer is in its right bridge-list state.
        writer.setFilterDepth(identifier.endCollection(),identifier.depth());
        WmExpWriterNode valueRight = arg(2).write(writer);
        if(isProtected()){
            valueRight = writer.addProtectedTimeExpression(valueRight, null);
        }

        valueNode = arg(3).write(writer);
        if(isProtected()){
            valueNode = writer.addProtectedTimeExpression(valueNode, null);
        }

        writer.setBridgeListUndefined();
        writer.clearFilterDepth();

        WmExpWriterNode relationNode = writer.relation(identifier);
        StringBuffer buff = new StringBuffer();
        // The two sides become one textual equality filter; for example, left x and right y give
        // (x = y).
        buff.append("(").append(valueLeft.asString()).append(" = ").append(valueRight.asString()).append(")");

        writer.addFilter(new WmExpTreeNode(buff.toString()));

        identifier.writeFilter(writer,0);

        WmExpWriterNode rcNode = writer.max(identifier,relationNode,valueNode);

        writer.postWrite(identifier);

        // The result is registered as a rollup field only when the writer's stack is non-empty.
        // Only in that case is it wrapped for protection when this node starts it.
        if (writer.stackSize() > 0) {
            if (isProtectStart()) {
                rcNode = writer.addProtectedTimeExpression(rcNode, getProtectInfo().getCalcAggrType());
            }
            writer.addRollupField(rcNode);
        }

        writer.clearFilterDepth();
        writer.setFilterDepth(filterEntity,filterMark);

        return rcNode;
    }

    public WmExpNode warp(WmExpNode classNode, WmExpIdentifier priorIdentifier, WmExpNode priorFilter, WmProtectInfo warpInfo) throws Exception {
        WmExpNode rcNode;
        setProtectInfo(warpInfo);
        WmProtectInfo newWarpInfo = warpInfo;
        // The arguments get a clone with protectStart cleared, so only this node starts
        // protection. warpInfo itself stays unchanged.
        if(warpInfo != null && warpInfo.isProtectStart()){// need to make a new info for the inner joins
            newWarpInfo = (WmProtectInfo)warpInfo.clone();
            newWarpInfo.setProtectStart(false);
        }
        if (priorIdentifier == null) {
            Vector v = new Vector();

            v.add(arg(0).warp(classNode, priorIdentifier, priorFilter, newWarpInfo));
            // Arguments one to three follow argument zero in order, keeping the four-argument
            // layout that analyze and write index.
            for (int i = 1; i < 4; i++)
                v.add(arg(i).warp(classNode, priorIdentifier, priorFilter, newWarpInfo));

            WmExpFunctionNode node = cloneFunction();

            node.setArgList(v);

            rcNode = node;
        } else {
            // The arguments are warped with a null identifier. The prior identifier is applied
            // once, around the rebuilt node, by the class node's cloneAggregator.
            WmExpIdentifier innerIdentifier = null;
            Vector v = new Vector();

            v.add(arg(0).warp(classNode, innerIdentifier, priorFilter, newWarpInfo));
            for (int i = 1; i < 4; i++)
                v.add(arg(i).warp(classNode, innerIdentifier, priorFilter, newWarpInfo));

            WmExpFunctionNode node = cloneFunction();

            node.setArgList(v);

            rcNode = classNode.cloneAggregator(priorIdentifier, node);
        }

        return rcNode;
    }

    public void visitContext(WmExpressionVisitor visitor, List contextList) throws Exception {
        // Argument zero is visited in the enclosing context; the context visit of argument one,
        // the relation, is skipped when it is not a relation.
        WmExpNode leftArg = arg(0);
        if (leftArg.isRelation())
            visitor.visitContext((WmExpFilterableRelationNode) leftArg, contextList);
        else if (leftArg instanceof ExpressionVisitorInterface)
            ((ExpressionVisitorInterface) leftArg).visitContext(visitor, contextList);
        else
            visitor.visit(leftArg);

        WmExpNode firstArg = arg(1);

        if (firstArg.isRelation()) {
            WmExpFilterableRelationNode filterable = (WmExpFilterableRelationNode) firstArg;

            // the relation can only be enclosed by the rest of the arguments
            List newContext = new ArrayList(2+(contextList == null ? 0 : contextList.size()));

            // merge in the grandchild processing arguments
            newContext.add(arg(2));
            newContext.add(arg(3));

            // finish off the list with context that this node may be enclosed by
            if (contextList != null)
                newContext.addAll(contextList);

            visitor.visitContext(filterable,newContext);
        }
    }
}
