package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.exception.WmAttributeOrRelationExpectedException;
import com.jalnorex.common.expressions.exception.WmInvalidFilterException;
import com.jalnorex.common.expressions.exception.WmRelationNotFoundException;
import com.jalnorex.common.expressions.visitor.WmExpressionVisitor;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An identifier can be evaluated to a series of relation traversals and a field name or a
 * collection of entities that this field refers to.
 * The term Identifier is used because this is literally just an identifier.
 * The term EntityExpression was not used because it sounds like it can do more than it really can.
 */
public class WmExpIdentifier extends WmIdentifier {

    // private significant variables.
    private WmExpNode        _filter = null;
    private WmField          _attribute = null;

    // Constructor with no attribute.
    // Used for both collections when not constructing our filter and
    // relationships used by the intermediate steps.
    public WmExpIdentifier(String name, WmExpNode filter, WmExpIdentifier next) {
        super(name, next);
        _filter = filter;
    }

    // Constructor when name, filter and attribute are known.
    public WmExpIdentifier(String name, WmIdentifier next, WmEntity parent, WmEntity entity,
                           WmExpNode filter, WmField attr)
    {
        super(name, next, parent, entity);
        _filter = filter;
        _attribute = attr;
    }

    // returns the filter expression.
    public WmExpNode filter() {
        return _filter;
    }

    // return the local attribute (may be null).
    public WmField field() {
        return _attribute;
    }

    public Object clone() {
        // clone super class first
        WmExpIdentifier dup = (WmExpIdentifier) super.clone();

        // clone the filter
        dup._filter = (_filter == null ? null : (WmExpNode) _filter.clone());

        return dup;
    }

    // creates a new WmExpIdentifier after optimizing the identifier.
    // optimizing and identifier means optimizing all of it's filters.
    public WmExpIdentifier optimize() {
        WmExpIdentifier dup = (WmExpIdentifier) clone();
        return optimize(dup);
    }

    // the actual functionality of optimizing an identifier
    // This modifies the identifier passed in place.
    protected static WmExpIdentifier optimize(WmExpIdentifier id) {

        // loop through all the relations
        WmExpIdentifier it = id;
        while (it != null) {

            // optimize each filter along the way
            if (it._filter != null) {
                it._filter = it._filter.optimize();
            }
            it = (WmExpIdentifier) it._next;
        }
        return id;
    }

    // splits up this expression into the relation series and an attribute.
    // It needs to append the attribute to the relation series
    public WmExpIdentifier[] extractRelationAndField() {
        WmExpIdentifier dup = (WmExpIdentifier) clone();
        return extractRelationAndField(dup);
    }

    // extracts the field and relation from an expression modifies the
    // input variable id.  returns a 2 element array with the first being the relations
    // the 2nd being the field identifier
    protected static WmExpIdentifier[] extractRelationAndField(WmExpIdentifier id) {
        WmExpIdentifier[] results = new WmExpIdentifier[2];

        // if this node is not an attribute then it is entirely relation
        // otherwise this node needs to loop through the whole list.
        if (id._attribute == null && id._entity != null)
            results[0] = id;
        else
            results[1] = id;

        // iterate over all identifiers in the chain.
        // if we are at the end of the relation chain then break off the rest as the attribute
        WmExpIdentifier it = results[0];
        while (it != null) {
            WmExpIdentifier next = (WmExpIdentifier) it._next;
            // The chain is cut before the first step that has an attribute or no entity, and that
            // tail becomes the field part.
            if (next != null && (next._attribute != null || next._entity == null)) {
                results[1] = (WmExpIdentifier) it._next;
                it._next = null;
            }
            it = (WmExpIdentifier) it._next;
        }
        return results;
    }

    // append a relation identifier to this relation identifier
    public void append(WmExpIdentifier extension) {
        if (extension != null) {
            // A clone is attached so later changes to the extension do not alter this chain.
            getEnd().setNext((WmExpIdentifier) extension.clone());
        }
    }

    public WmIdentifier hop() throws Exception {
        // Only an unfiltered identifier with at least one following step can be hopped.
        if (_filter != null) {
            throw new Exception("WmExpIdentifier.hop(): cannot hop a collection that has a filter");
        }
        if (_next == null) {
            throw new Exception("TraversalSpec: underflow trying to hop when there are no relations in this spec: " + _name);
        }

        return getNext();
    }


    public WmExpWriterNode write(WmExpWriter visitor) throws Exception {

        WmExpWriterNode node = null;

        // Only a calculated attribute produces a node; otherwise the result is null and the
        // visitor is only told which entities are used.
        if (isCalc()) {
            // write the calculated attribute
            node = _attribute.write(visitor);
        } else {
            // inform visitor of our entity in case there is filtered aggregate function referring to it.
            if (_parent != null) visitor.uses(_parent);

            // move on to the next identifier.
            if (_next != null) {
                _next.write(visitor);
            }
        }
        return node;
    }

    // visit for simple nodes.
    // this simply creates a string that is the actual where clause
    public WmExpWriterNode writeSimple(WmExpWriter visitor) throws Exception {


        String where = _name;
        if (_filter != null) {
            WmExpWriterNode filterNode = _filter.write(visitor);
            where += "[" + filterNode.asString() + "]";
        }

        // move to the next identifier
        if (_next != null) {
            where += "." + _next.writeForString(visitor).asString();
        }

        return new WmExpStringNode(where);
    }

    // write forms the where clause for a filter on an entity relationship
    public void writeFilter(WmExpWriter visitor, int depth) throws Exception {

        // save the old depth in case this is used as a recursive visitor for different relationships
        int old_depth = visitor.getFilterDepth();
        WmEntity old_entity = visitor.getFilterEntity();

        // set the visitor up to know which filter is being visited so it can properly understand filtered aggregates below this point.
        visitor.setFilterDepth(getEntity(), depth);

        // if we have a where clause for this relation add it.
        if (_filter != null) {
            visitor.addFilter(_filter.write(visitor));
        }

        // now do the same for the next node
        if (_next != null) {
            // Each following step in the chain is one level deeper.
            _next.writeFilter(visitor, depth + 1);
        }

        // reset the visitor to where we started.
        visitor.setFilterDepth(old_entity, old_depth);
    }

    // makes a clone of this expression node and wraps the fields up with protect calls
    public WmExpNode warp(WmExpNode  functionNode
            , WmExpIdentifier identifier
            , WmExpNode  identifierCollection
            , WmProtectInfo protectInfo
    ) throws Exception {

        // this is only called if this is an attribute
        WmIdentifier end = getEnd();
        // Warping is only valid when the end of the chain is a calculated attribute.
        if (!end.isCalc()) throw new Exception("ERROR. WmExpIdentifer.warp called for non-calc!");


        // if we are at an attribute then return an attribute node
        // this requires that we have fieldName
        if (getNext() == null) {
            return _attribute.warp(functionNode, identifier, identifierCollection, protectInfo);
        }

        // get out the final attribute
        WmField attr = ((WmExpIdentifier) end).field();
        if (attr == null) throw new Exception("ERROR. WmExpIdentifier.warp called for non-calc.");

        // get out the relations so we can call getrelated with them
        WmExpIdentifier[] results = extractRelationAndField();

        // if there are no relations then use identifer as the collection
        WmExpIdentifier collection = results[0];
        // When there are no relations, the caller's identifier becomes the collection; otherwise
        // it is placed in front of this chain's relations.
        if (collection == null) {
            collection = identifier;
        } else if (identifier != null) {
            // append the new identifier to the collection
            collection = WmWarpAssistant.append(identifier, collection);
        }

        return attr.warp(functionNode, collection, identifierCollection, protectInfo);

    }

    public void visitContext(WmExpressionVisitor visitor, List identifierList) throws Exception {

        // an entity identifier pushes its context; an attribute is visited directly
        if (_entity != null) {

            // tell the visitor we are starting to process this entity identifier
            visitor.pushContext(_entity, _filter);
            // popContext runs in finally so the visitor's context stack stays balanced if a visit
            // throws.
            try {

                // if there are no more fields then add this identifier list to the visitor
                if (_next == null) {
                    // if there are no more identifiers in my chain so I am the end then add the identifier list.
                    if (identifierList != null)
                        visitor.visit(identifierList);
                } else {
                    //  move to the next identifier in the chain.
                    visitor.visitContext(_next, identifierList);
                }
            } finally {
                visitor.popContext();
            }
        } else {
            visitor.visit(this._attribute);
        }
    }

    public void analyze(WmExpStack stack) throws WmDictionaryException {

        // identifier might be an relation or an attribute
        _parent = stack.peek();
        // A bare last name with no filter may be a relation or an attribute; a relation name wins
        // over an attribute of the same name.
        if (_next == null && _filter == null) {
            if (_attribute == null) {
                // we might have an entity (which would be a filtered aggregate) or an attribute
                if (_parent.findRelation(_name) != null) {
                    _entity = stack.follow(_name);
                } else {
                    _attribute = stack.findAttribute(_name);
                    if (_attribute == null) {
                        _entity = stack.follow(_name);
                    }
                }
            }
        } else {
            // A name followed by more steps or carrying a filter must be a relation.
            _entity = stack.follow(_name);
            if (_entity == null) {
                if (_filter != null)
                    throw new WmInvalidFilterException(_parent, _name);
                else
                    throw new WmRelationNotFoundException(_parent, _name);
            }
        }
        // Exactly one of attribute or entity must be resolved.
        if ((_attribute == null && _entity == null) || (_attribute != null && _entity != null))
            throw new WmAttributeOrRelationExpectedException(_parent, _name);

        // for a relation, analyze the rest of the chain and the filter in the context of its entity
        if (_entity != null) {

            // The rest of the chain and the filter are resolved in the related entity's context;
            // pop in finally keeps the stack balanced.
            stack.push(_entity);
            try {

                // process the children
                if (_next != null) {
                    ((WmExpIdentifier) _next).analyze(stack);
                }
                if (_filter != null) {
                    _filter = _filter.analyze(stack);
                }
            } finally {
                stack.pop();
            }

        } else {
            // analyze the attribute on behalf of the identifier
            try {
                // endAnalysis always runs, even if analysis of the attribute fails.
                stack.startAnalysis(_attribute);
                _attribute.analyze(stack);
            } finally {
                stack.endAnalysis(_attribute);
            }
        }
    }

    // true if the attribute is a calculated field
    public boolean isCalc() {
        boolean isCalc = false;
        if (_attribute != null) {
            isCalc = _attribute.isCalc();
        }
        return isCalc;
    }

    public boolean hasFilter() {
        return (_filter != null || (_next != null && _next.hasFilter()));
    }

    /**
     * Builds the reverse path one step at a time, so a chain a.b comes back starting from b's
     * parent.
     */
    protected WmIdentifier invert(WmIdentifier next) {
        // create a matching expression node one step at a time
        WmExpIdentifier expr = new WmExpIdentifier(_parent.entityName(), next, _parent, _entity, null, null);

        // move to the next identifier
        WmIdentifier rv = expr;
        if (_next != null) {
            rv = _next.invert(expr);
        }
        return rv;
    }


    public Object[] stringTemplate() {
        List v = new ArrayList();
        v.add(_name);
        if (_filter != null) {
            v.add(_filter);
        }
        if (_next != null) {
            v.add(".");
            v.add(_next);
        }
        return v.toArray();
    }

    public String filterString() {
        StringBuffer js = new StringBuffer();
        // Throws when there is no filter; check hasFilter first.
        this._filter.buildString(js);
        return js.toString();
    }

}
