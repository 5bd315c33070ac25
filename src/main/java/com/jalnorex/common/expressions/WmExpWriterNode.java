package com.jalnorex.common.expressions;

/**
 * One fragment produced by a WmExpWriter: the text of the fragment, its name (a column alias, or
 * "") and its form for use as a condition.
 */
public interface WmExpWriterNode {

    String asString();

    String name();

    /**
     * Use this rather than asString wherever the fragment stands as a condition.
     */
    String asConditional();

    String getExpression();
}
