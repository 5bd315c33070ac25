/*
 * Builds a tree of the entities, tables, fields and expressions that expressions reach from a
 * focal entity, and can print that tree. addExpression walks one expression with a
 * HierarchyBuilderVisitor, which keeps a stack of entity contexts and a stack of aggregation
 * names. Each field or expression it meets is recorded under the entity on top of the context
 * stack. Moving into a related entity finds or adds that entity as a child of the current one. The
 * focal node is shared by every addExpression call, so the results of repeated calls merge into
 * one tree.
 */
package com.jalnorex.common.hierarchy;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpression;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.WmTableField;
import com.jalnorex.common.expressions.WmValue;
import com.jalnorex.common.expressions.WmVirtualField;
import com.jalnorex.common.expressions.visitor.ExpressionVisitorInterface;
import com.jalnorex.common.expressions.visitor.ExpressionVisitorTemplate;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;

import java.util.Arrays;
import java.util.List;
import java.util.Stack;

public class HierarchyBuilder {
    /**
     * Shared by all addExpression calls, so the nodes they record build up in one tree.
     */
    HierarchyEntity _focalEntity;

    public HierarchyBuilder(WmEntity focalEntity) {
        _focalEntity = new HierarchyEntityImpl(focalEntity);
    }

    /**
     * Follows getParent links from the focal node to the topmost node and starts the visitor
     * there, so it sees the whole tree and not only what hangs under the focal entity.
     */
    public void visitChildren(HierarchyVisitor visitor) {
        HierarchyEntity root = _focalEntity;
        while (root.getParent() != null) {
            root = (HierarchyEntity) root.getParent();
        }
        visitor.visit(root);
    }

    public void addExpression(WmExpression expression) throws Exception {
        WmEntity entity = expression.entity();
        // Compared by reference, so an entity object that is equal but distinct is rejected as
        // well.
        if (entity != _focalEntity.getEntity())
            throw new IllegalArgumentException("Expression must be defined at the focal entity.");
        // Each expression gets a fresh visitor whose aggregation stack starts at NONE. Pushing the
        // focal node also arms the flag, so the first expression node reached is recorded at the
        // focal entity.
        HierarchyBuilderVisitor visitor = new HierarchyBuilderVisitor(this);
        visitor.push(_focalEntity);
        visitor.visit(expression.expression());
    }

    /**
     * Returns the field already held by context when an equal one exists; otherwise it attaches
     * the new field and returns it.
     */
    protected HierarchyEntityField addEntityField(HierarchyEntity context, WmField field, String aggregation) {
        return context.findOrAddField(new HierarchyEntityField(field, aggregation));
    }

    protected HierarchyExpression addExpNode(HierarchyEntity context, WmExpNode node, String aggregation) {
        return context.findOrAddExpr(new HierarchyExpression(node, aggregation));
    }

    /**
     * Unlike addExpNode, the filter expression is not attached to context; the caller gets a
     * free-standing node to pair with an entity.
     */
    protected HierarchyExpression addExpFilter(HierarchyEntity context, WmExpNode node, String aggregation) {
        return new HierarchyExpression(node, aggregation);
    }

    /**
     * Finds or adds the field's table under context, matched by table name, then finds or adds the
     * field under that table.
     */
    protected HierarchyTableField addTableField(HierarchyEntity context, WmTableField field, String aggregation) {
        return context.findOrAddTable(new HierarchyTable(field.getTable())).findOrAddField(new HierarchyTableField(field, aggregation));
    }

    /**
     * _entitystack holds HierarchyEntity contexts and _aggrstack holds aggregation names, with
     * NONE at the bottom. _expr stays true from each context push until the first expression node
     * or filter in that context is handled.
     */
    protected class HierarchyBuilderVisitor implements WmExpressionVisitor {
        Stack _entitystack = new Stack();
        Stack _aggrstack = new Stack();
        Stack _filterstack = new Stack();
        HierarchyBuilder _builder;
        boolean _expr;

        protected HierarchyBuilderVisitor(HierarchyBuilder builder) {
            _builder = builder;
            _expr = false;
            pushAggregation(null);
        }

        //*************************************
        // context and aggregate handling methods
        //*************************************
        private void push(HierarchyEntity entity) {
            _entitystack.push(entity);
            // Arming the flag means only the outermost expression node under each new context is
            // recorded; nodes nested inside it are recursed into but not recorded.
            _expr = true;
        }

        public void pushContext(WmEntity entity) {
            HierarchyEntity e = (HierarchyEntity) _entitystack.peek();
            // Reuses an existing child for an entity with the same id, so repeated paths into one
            // related entity share a node.
            e = e.findOrAddEntity(new HierarchyEntityImpl(entity));
            push(e);
        }

        public void pushContext(WmEntity entity, WmExpNode filter) {
            HierarchyEntity e = (HierarchyEntity) _entitystack.peek();
            e = e.findOrAddEntity(new HierarchyEntityImpl(entity));
            // The unfiltered child is pushed first so that the filter is built in that entity's
            // context. It is then swapped for a filtered wrapper, so expressions recorded under it
            // carry the filter, while fields and tables still go to the shared child.
            push(e);
            // If building the filter throws, the exception is dropped and the unfiltered child
            // stays on the stack. Either way exactly one entry has been pushed.
            try {
                e = new HierarchyEntityFiltered(e, filter(filter));
                _entitystack.pop();
                push(e);
            } catch (Exception ex) {
            }
        }

        /**
         * Each pushContext pushes exactly one entry, filtered or not, so each must be paired with
         * one popContext.
         */
        public WmEntity popContext() {
            return ((HierarchyEntity) _entitystack.pop()).getEntity();
        }

        public WmEntity context() {
            return ((HierarchyEntity) _entitystack.peek()).getEntity();
        }

        public void pushAggregation(String aggregation) {
            // A null aggregation is stored as NONE, so no null reaches the aggregation compareTo
            // calls of the recorded nodes.
            if (aggregation == null) aggregation = "NONE";
            _aggrstack.push(aggregation);
        }

        public String popAggregation() {
            return (String) _aggrstack.pop();
        }

        protected String aggregation() {
            return (String) _aggrstack.peek();
        }

        //************************************
        // "visit" methods
        //************************************
        public void visit(List list) throws Exception {
            // Dispatches each element by its runtime type; a null list, or an element of none of
            // these types, adds nothing.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Object o = list.get(i);
                    if (o instanceof WmField) {
                        visit((WmField) o);
                    } else if (o instanceof WmValue) {
                        visit((WmValue) o);
                    } else if (o instanceof WmExpIdentifier) {
                        visit((WmExpIdentifier) o);
                    } else if (o instanceof WmIdentifier) {
                        visit((WmIdentifier) o);
                    } else if (o instanceof WmExpFunctionNode) {
                        visit((WmExpFunctionNode) o);
                    } else if (o instanceof WmExpNode) {
                        visit((WmExpNode) o);
                    } else {
                        // Default. Don't do anything.
                    }
                }
            }
        }

        /**
         * An object with its own context walk is handed this visitor with no values, and a
         * template object has its template parts visited in the current context. Returns false
         * when neither applies, which tells visit(WmField) to treat the node as a leaf.
         */
        protected boolean recurse(Object o) throws Exception {
            boolean didCall = false;
            if (o instanceof ExpressionVisitorInterface) {
                didCall = true;
                ExpressionVisitorInterface child = (ExpressionVisitorInterface) o;
                visitContext(child, null);
            } else if (o instanceof ExpressionVisitorTemplate) {
                didCall = true;
                ExpressionVisitorTemplate child = (ExpressionVisitorTemplate) o;
                visitChildren(child);
            }
            return didCall;
        }

        public void visit(WmExpNode node) throws Exception {
            // Records the node only when no expression has been recorded since the last context
            // push, then walks into it either way.
            if (_expr) process(node);
            recurse(node);
        }

        public void visit(WmField node) throws Exception {
            // first try iterating, then if that fails, process the leaf.
            if (!recurse(node)) {
                process(node);
            }
        }

        /**
         * Literal values add nothing to the hierarchy.
         */
        public void visit(WmValue node) throws Exception {
        }

        public void visit(WmIdentifier node) throws Exception {
            node.visitContext(this, null);
        }

        public void visitContext(ExpressionVisitorInterface child, List values) throws Exception {
            child.visitContext((WmExpressionVisitor) this, values);
        }

        public void visitChildren(ExpressionVisitorTemplate child) throws Exception {
            // Note: template children are ALWAYS in the CURRENT context.
            visit(Arrays.asList(child.visitTemplate()));
        }

        public void process(WmExpNode node) {
            _expr = false;

            String exp = node.expressionString();
            System.err.println("Node: " + exp);
            // Recorded at the entity on top of the stack under the current aggregation; a filtered
            // wrapper there attaches its filter before the lookup.
            HierarchyEntity parent = (HierarchyEntity) _entitystack.peek();
            _builder.addExpNode(parent, node, aggregation());
        }

        public void process(WmField node) {
            HierarchyEntity parent = (HierarchyEntity) _entitystack.peek();
            // Table fields go under a table node and virtual fields go directly under the entity;
            // any other field type is only logged.
            if (node instanceof WmTableField) {
                System.err.println("TableField: " + node.fieldName());
                WmTableField e = (WmTableField) node;
                _builder.addTableField(parent, e, aggregation());
            } else if (node instanceof WmVirtualField) {
                System.err.println("VirtualField: " + node.fieldName());
                _builder.addEntityField(parent, node, aggregation());
            } else {
                System.err.println("Unknown field: " + node.fieldName());
            }
        }

        public HierarchyExpression filter(WmExpNode node) throws Exception {
            // Clearing the flag keeps expression nodes directly inside the filter from being
            // recorded in this context. Fields the filter uses are still recorded at the entity on
            // top of the stack.
            _expr = false;

            String exp = node.expressionString();
            System.err.println("Filter: " + exp);
            HierarchyEntity parent = (HierarchyEntity) _entitystack.peek();
            visitChildren(node);
            // The returned node is attached to no entity; pushContext wraps it around the child
            // entity.
            return _builder.addExpFilter(parent, node, aggregation());
        }
    }
}
