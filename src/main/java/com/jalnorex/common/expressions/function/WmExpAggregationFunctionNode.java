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
import com.jalnorex.common.expressions.basic.WmExpAttrNode;
import com.jalnorex.common.expressions.basic.WmExpFilterableAttrNode;
import com.jalnorex.common.expressions.basic.WmExpFilterableRelationNode;
import com.jalnorex.common.expressions.exception.WmRelationParameterExpectedException;
import com.jalnorex.common.expressions.exception.WmTooFewParametersException;
import com.jalnorex.common.expressions.visitor.ExpressionVisitorInterface;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The base class for all aggregation functions deals with automatic filtering of the contained
 * relation parameter.  Aggregation functions are quite simple in that they always have two
 * parameters which are used to define the range of the aggregated equation.
 * For example, maxCse(in2out.value, in2out.timep.id >= 232) can be broken down as follows:
 * <PRE>
 * maxCse() -> the aggregation function, in this case 'maximum'
 * in2out.value() -> the relation that's to be maximized.
 * in2out.timep.id >= 232 -> the expression that defines the allowed range of products.
 * </PRE>
 * This class is set up to handle this properly - all that it's derivatives need to do is define the
 * actual code to write for the aggregation.
 */
public abstract class WmExpAggregationFunctionNode extends WmExpFunctionNode implements ExpressionVisitorInterface {
    /**
     * The return type of the aggregation function
     */
    protected final WmExpNodeType _type;


    /**
     * @param type The return type.
     */
    public WmExpAggregationFunctionNode(WmExpNodeType type) {
        _type = type;
    }

    /**
     * Overridden to return the return type set in the constructor
     */
    public WmExpNodeType returnType() {
        return _type;
    }

    /**
     * One argument is required and one more is optional, but analyze rejects anything other than
     * exactly two after the first argument is expanded.
     */
    public int getMinimumArgs() {
        return 1;
    }

    public int getOptionalArgs() {
        return 1;
    }

    /**
     * Analyzes the argument at the given index.  Filterable attributes are analyzed without their
     * priors and then split into their relation and field parts, which replace the original argument.
     */
    protected void analyzeArgument(int i, WmExpStack stack) throws WmDictionaryException {
        // A null or too short argument list is left as is, so a missing argument is reported later
        // by the size checks rather than here.
        if (_arguments != null) {
            if (i < _arguments.size()) {
                WmExpNode arg = (WmExpNode)_arguments.get(i);
                WmExpNode newArg;

                if (arg instanceof WmExpFilterableAttrNode) {
                    newArg = ((WmExpFilterableAttrNode)arg).analyzeSimple(stack);
                }
                else
                    newArg = arg.analyze(stack);

                // A filterable attribute is replaced in place by up to two arguments, relation
                // then field, so the list can grow by one and later indices shift right.
                if (newArg instanceof WmExpFilterableAttrNode) {
                    WmExpAttrNode pair[] = ((WmExpFilterableAttrNode)newArg).extractRelationAndField();

                    _arguments.remove(i);

                    // The post-increment makes the field land just after the relation; when the
                    // relation part is null the field takes the original slot.
                    if (pair[0] != null)
                        _arguments.add(i++,pair[0].analyze(stack));

                    if (pair[1] != null)
                        _arguments.add(i,pair[1]);
                }
                else
                    _arguments.set(i,newArg);
            }
        }
    }

    public WmExpNode analyze(WmExpStack stack) throws WmDictionaryException {
        WmEntity entity;

        // Only the first argument is expanded before the size check, so an attribute such as
        // in2out.value can supply both the relation and the filter argument.
        analyzeArgument(0,stack);

        verifyArgumentSize();

        // The filter argument must be analyzed with the aggregated relation's end entity on the
        // stack so that its names resolve inside that relation.
        if (_arguments.size() == 2) {
            if (arg(0) instanceof WmExpBridgeListFunctionNode)
                entity = ((WmExpBridgeListFunctionNode)arg(0)).endEntity();
            else if (arg(0) instanceof WmExpFilterableRelationNode)
                entity = ((WmExpFilterableRelationNode)arg(0)).endEntity();
            else
                throw new WmRelationParameterExpectedException(getName(),"1");

            stack.push(entity);
            analyzeArgument(1,stack);
            // The pop must pair with the push above; an exception from analyzeArgument leaves the
            // entity on the stack.
            stack.pop();
        }
        else
            throw new WmTooFewParametersException(getName());

        return this;
    }

    public void visitContext(WmExpressionVisitor visitor, List contextList) throws Exception {
        WmExpNode firstArg = arg(0);

        // make a new List with the context(s) leading to the aggregated relation and
        // the context inside it
        List newContext = new ArrayList(1+(contextList == null ? 0 : contextList.size()));

        // aggregations push the second arg as the "master" context, also
        // push the "contextList" as an argument
        newContext.add(arg(1));
        if (contextList != null)
            newContext.addAll(contextList);

        if (firstArg instanceof WmExpBridgeListFunctionNode) {
            WmExpBridgeListFunctionNode bridger = (WmExpBridgeListFunctionNode)firstArg;

            // The aggregation name is pushed around the nested visit so the visitor can tell that
            // the relation is being aggregated.
            visitor.pushAggregation(getName());
            visitor.visitContext(bridger,newContext);
            visitor.popAggregation();
        } else {
            // Any first argument that is not a bridge list is assumed to be a filterable relation,
            // which analyze has already enforced.
            WmExpFilterableRelationNode filterable = (WmExpFilterableRelationNode) firstArg;

            visitor.pushAggregation(getName());
            visitor.visitContext(filterable,newContext);
            visitor.popAggregation();
        }
    }

    /**
     * Derivatives define this to define how the aggregated code is actually written.
     * @param writer The writer to write the code to
     * @param identifier the identifier of the aggregated relation
     * @param relation the relation to be aggregated
     * @param filter the filter on the relation
     */
    protected abstract WmExpWriterNode internalWrite(WmExpWriter writer,WmIdentifier identifier,WmExpWriterNode relation,WmExpWriterNode filter) throws Exception;
 
    private WmExpWriterNode internalWriteBridgeList(WmExpWriter writer) throws Exception {
        // The caller's filter depth and entity are saved here and restored at the end, because
        // this method changes both several times.
        int filterMark = writer.getFilterDepth();
        WmEntity filterEntity = writer.getFilterEntity();
        WmExpWriterNode valueNode = null;
        WmExpBridgeListFunctionNode listNode = (WmExpBridgeListFunctionNode) arg(0);
        WmIdentifier identifier = listNode.getIdentifier();

        writer.preWrite(identifier,isProtected());

        // The left value is written with no filter depth, and the right value and filter are
        // written at the depth of the bridged relation's collection.
        writer.setBridgeListLeft();
        writer.clearFilterDepth();
        WmExpWriterNode valueLeft = listNode.writeLeft(writer);
        if(isProtected()){
            valueLeft = writer.addProtectedTimeExpression(valueLeft, null);
        }

        writer.setBridgeListRight();
        writer.setFilterDepth(identifier.endCollection(),identifier.depth());
        WmExpWriterNode valueRight = listNode.writeRight(writer);
        if(isProtected()){
            valueRight = writer.addProtectedTimeExpression(valueRight, null);
        }

        valueNode = arg(1).write(writer);
        if(isProtected()){
            valueNode = writer.addProtectedTimeExpression(valueNode, null);
        }

        writer.setBridgeListUndefined();
        writer.clearFilterDepth();

        WmExpWriterNode relationNode = writer.relation(identifier);
        StringBuffer buff = new StringBuffer();
        // The join condition is built as text, for example "(a = b)", from the left and right
        // values and added as a filter before the identifier's own filter.
        buff.append("(").append(valueLeft.asString()).append(" = ").append(valueRight.asString()).append(")");

        writer.addFilter(new WmExpTreeNode(buff.toString()));

        identifier.writeFilter(writer,0);

        WmExpWriterNode node = internalWrite(writer,identifier,relationNode,valueNode);

        writer.postWrite(identifier);

        // A rollup field is added only when the writer's stack is not empty, that is, when this
        // aggregation is nested inside another write.
        if (writer.stackSize() > 0) {
            if (isProtectStart()) {
                node = writer.addProtectedTimeExpression(node, getProtectInfo().getCalcAggrType());
            }
            writer.addRollupField(node);
        }

        writer.clearFilterDepth();
        writer.setFilterDepth(filterEntity,filterMark);

        return node;
    }

    private WmExpWriterNode internalWriterFilterable(WmExpWriter writer) throws Exception {
        WmExpFilterableRelationNode node = (WmExpFilterableRelationNode) arg(0);
        WmExpWriterNode aggregateNode, filterNode;
        WmIdentifier identifier = node.getIdentifier();

        writer.preWrite(identifier,isProtected());

        // write out the relation that's to modified using the aggregate
        aggregateNode = writer.relation(identifier);

        // Only the filter argument is written at the relation's depth; the relation itself is
        // written before the depth is set.
        writer.setFilterDepth(identifier.endCollection(),identifier.depth());

        // write out the filter that's associated with the aggregation function
        filterNode = arg(1).write(writer);
        if(isProtected()){
            filterNode = writer.addProtectedTimeExpression(filterNode, null);
        }
        writer.clearFilterDepth();

        identifier.writeFilter(writer,0);

        WmExpWriterNode rcNode = internalWrite(writer,node.getIdentifier(),aggregateNode,filterNode);

        writer.postWrite(identifier);

        if (writer.stackSize() > 0) {
            if (isProtectStart()) {
                rcNode = writer.addProtectedTimeExpression(rcNode, getProtectInfo().getCalcAggrType());
            }
            writer.addRollupField(rcNode);
        }

        return rcNode;
    }

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        int filterMark = writer.getFilterDepth();
        WmEntity filterEntity = writer.getFilterEntity();
        WmExpWriterNode rcNode;

        // The depth is cleared so that the aggregation does not inherit the filter depth of an
        // enclosing expression, and both paths finish before the saved state is restored.
        writer.clearFilterDepth();

        if (arg(0) instanceof WmExpBridgeListFunctionNode) 
            rcNode = internalWriteBridgeList(writer);
        else
            rcNode = internalWriterFilterable(writer);

        writer.clearFilterDepth();
        writer.setFilterDepth(filterEntity,filterMark);

        return rcNode;
    }

    /**
     * Splits a dotted path into a chain of identifiers and returns the outermost one, for example
     * "a.b.c" gives a with b and c inside; an empty string returns null.
     */
    public WmExpIdentifier identifierForString(String str) {
        WmExpIdentifier rc = null, inner = null;
        StringTokenizer strTok = new StringTokenizer(str,".");

        while(strTok.hasMoreTokens()) {
            String key = strTok.nextToken();

            inner = new WmExpIdentifier(key,null,inner);

            if (rc == null)
                rc = inner;
        }

        return rc;
    }

    /**
     * With a null identifier the clone keeps the arguments that cloneFunction gives it; otherwise
     * its arguments become the relation and, if given, the filter.
     */
    public WmExpNode cloneAggregator(WmExpIdentifier identifier,WmExpNode filter) {
        WmExpAggregationFunctionNode aggr = (WmExpAggregationFunctionNode)cloneFunction();

        aggr.setProtectInfo(getProtectInfo());
        if (identifier != null) {
            Vector args = new Vector();

            args.add(new WmExpFilterableRelationNode(identifier));
            if (filter != null)
                args.add(filter);

            aggr.setArgList(args);
        }

        return aggr;
    }

    public WmExpNode warp(WmExpNode classNode,WmExpIdentifier priorIdentifier,WmExpNode priorFilter,WmProtectInfo warpInfo) throws Exception {
        setProtectInfo(warpInfo);
        WmExpNode rcNode;

        WmProtectInfo newWarpInfo = warpInfo;
        // Only this outermost node keeps the protect-start flag; inner arguments receive a copy
        // with it cleared, so the protected time expression is applied once.
        if(warpInfo != null && warpInfo.isProtectStart()) { // Make a new info for the inner joins
            newWarpInfo = (WmProtectInfo)warpInfo.clone();
            newWarpInfo.setProtectStart(false);
        }

        if (firstArgIsList()) {
            WmExpAggregationFunctionNode clone = (WmExpAggregationFunctionNode)cloneFunction();
            Vector vector = new Vector();

            // Arguments are warped with a null prior identifier; the prior identifier is applied
            // once, by wrapping the result below.
            vector.add(arg(0).warp(classNode,null,priorFilter,newWarpInfo));
            vector.add(arg(1).warp(classNode,null,priorFilter,newWarpInfo));

            clone.setArgList(vector);

            rcNode = clone;
        }
        else {
            WmExpFilterableRelationNode relNode = (WmExpFilterableRelationNode) arg(0);
            WmExpNode filter = arg(1).warp(classNode,null,priorFilter,newWarpInfo);

            rcNode = cloneAggregator((WmExpIdentifier) relNode.getIdentifier(),filter);
        }

        // When there is a prior identifier, the rebuilt aggregation is itself nested inside the
        // class node's aggregator for that identifier.
        if (priorIdentifier != null)
            rcNode = classNode.cloneAggregator(priorIdentifier,rcNode);

        return rcNode;
    }
}
