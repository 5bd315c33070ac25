package com.jalnorex.common.expressions;

/**
 * A condition on a secondary key column of a table, with the logical operation ("AND", "OR")
 * that joins the condition after it.
 */
public class WmExpSecondaryKeyFilterNode extends WmExpTreeNode {

    private String _filterOperation;

    /**
     * The condition text goes to the node; the operation is kept apart and only read back.
     */
    public WmExpSecondaryKeyFilterNode(String condition, String filterOperation) {
        super(condition);
        _filterOperation = filterOperation;
    }

    public String getFilterOperation() {
        return _filterOperation;
    }
}
