/*
 * Prints a hierarchy to standard error as an indented outline, one node per line, recursing
 * through each node's visitChildren.
 */
package com.jalnorex.common.hierarchy;

public class HierarchyVisitor {
    /**
     * Current indent in spaces; each visit restores it after its children.
     */
    int depth;

    void printspaces() {
        int i;
        for (i = 0; i < depth; i++) {
            System.err.print(" ");
        }
    }

    public void visit(HierarchyEntity e) {
        printspaces();
        System.err.println(e.toString());
        // Children of an entity are indented two more spaces, and those of other nodes one more.
        // For example, an entity at depth 0 prints its table at 2 spaces and that table's fields
        // at 3.
        depth += 2;
        e.visitChildren(this);
        depth -= 2;
    }

    public void visit(HierarchyEntityField e) {
        printspaces();
        System.err.println(e.toString());
        depth++;
        e.visitChildren(this);
        depth--;
    }

    public void visit(HierarchyExpression e) {
        printspaces();
        System.err.println(e.toString());
        depth++;
        e.visitChildren(this);
        depth--;
    }

    public void visit(HierarchyTable e) {
        printspaces();
        System.err.println(e.toString());
        depth++;
        e.visitChildren(this);
        depth--;
    }

    public void visit(HierarchyTableField e) {
        printspaces();
        System.err.println(e.toString());
        depth++;
        e.visitChildren(this);
        depth--;
    }
}
