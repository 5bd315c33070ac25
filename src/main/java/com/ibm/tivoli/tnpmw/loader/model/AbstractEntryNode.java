package com.ibm.tivoli.tnpmw.loader.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named node of the loader's trees (files, blocks, tables, load maps, table models). A node
 * holds its children by position; a child set at a position takes that position as its index.
 */
public abstract class AbstractEntryNode implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String name;
    protected int index;
    /**
     * Null until a dimension or entry list is given; getDimension then reports 0.
     */
    protected AbstractEntryNode[] childEntries;

    public AbstractEntryNode() {
    }

    public AbstractEntryNode(String name) {
        this.name = name;
    }

    public AbstractEntryNode(String name, int dimension) {
        this.name = name;
        this.childEntries = new AbstractEntryNode[dimension];
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public int getDimension() {
        return childEntries == null ? 0 : childEntries.length;
    }

    /**
     * Throws when the node has no child array or the position is out of range; getEntry(String)
     * handles both.
     */
    public AbstractEntryNode getEntry(int i) {
        return childEntries[i];
    }

    /** The first child with that name, ignoring case, or null. */
    public AbstractEntryNode getEntry(String entryName) {
        for (int i = 0; i < getDimension(); i++) {
            if (childEntries[i] != null && childEntries[i].getName().equalsIgnoreCase(entryName)) {
                return childEntries[i];
            }
        }
        return null;
    }

    /**
     * Throws when no child array exists. A null entry empties the slot; a non-null entry takes
     * this position as its index.
     */
    public void setEntry(int i, AbstractEntryNode entry) {
        childEntries[i] = entry;
        if (entry != null) {
            entry.index = i;
        }
    }

    public void setEntries(List<? extends AbstractEntryNode> entries) {
        childEntries = new AbstractEntryNode[entries.size()];
        for (int i = 0; i < childEntries.length; i++) {
            setEntry(i, entries.get(i));
        }
    }

    /**
     * The live array is returned, so writes into it bypass setEntry and leave the child's index
     * unchanged.
     */
    public AbstractEntryNode[] getEntries() {
        return childEntries == null ? new AbstractEntryNode[0] : childEntries;
    }

    /** Whether this node's name starts with the filter. */
    public boolean filterMatched(Object filter) {
        // Case-sensitive prefix test, unlike getEntry(String); a null name or filter never
        // matches.
        return name != null && filter != null && name.startsWith(filter.toString());
    }

    /** The nodes without children under this one, in order. */
    public ArrayList<Object> getLeafEntries() {
        ArrayList<Object> leaves = new ArrayList<Object>();
        for (AbstractEntryNode child : getEntries()) {
            if (child == null) {
                continue;
            }
            // A child with an empty child array counts as a leaf.
            if (child.getDimension() == 0) {
                leaves.add(child);
            } else {
                leaves.addAll(child.getLeafEntries());
            }
        }
        return leaves;
    }

    /** The distinct names of the leaves that match the filter. */
    public ArrayList<String> getLeafNames(String filter) {
        return leafNames(filter, true);
    }

    /** The distinct names of the leaves that do not match the filter. */
    public ArrayList<String> getLeafNamesOtherThen(String filter) {
        return leafNames(filter, false);
    }

    private ArrayList<String> leafNames(String filter, boolean matching) {
        ArrayList<String> names = new ArrayList<String>();
        for (Object leaf : getLeafEntries()) {
            AbstractEntryNode node = (AbstractEntryNode) leaf;
            // A null filter matches nothing, so getLeafNamesOtherThen(null) returns every distinct
            // leaf name in tree order.
            if (node.filterMatched(filter) == matching && !names.contains(node.getName())) {
                names.add(node.getName());
            }
        }
        return names;
    }
}
