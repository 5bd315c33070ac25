package com.jalnorex.common.hierarchy;

/**
 * A node of the dependency tree that HierarchyBuilder builds.
 */
public interface HierarchyNode {
    /**
     * Null at the root; HierarchyBuilder climbs these links to find it.
     */
    HierarchyNode getParent();

    void setParent(HierarchyNode parent);

    void visitChildren(HierarchyVisitor visitor);
}
