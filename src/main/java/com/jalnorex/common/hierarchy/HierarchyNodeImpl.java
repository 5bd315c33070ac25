package com.jalnorex.common.hierarchy;

/**
 * Holds the parent link; subclasses give the children.
 */
public abstract class HierarchyNodeImpl implements HierarchyNode {
    /**
     * Null until setParent is called; a null parent marks the root.
     */
    HierarchyNode _parent;

    public HierarchyNode getParent() {
        return _parent;
    }

    public void setParent(HierarchyNode parent) {
        _parent = parent;
    }
}
