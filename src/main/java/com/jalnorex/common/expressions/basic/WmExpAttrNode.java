package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpStack;

/**
 * Base of the leaf nodes (fields, relations, literals); binary nodes print these operands without
 * parentheses.
 */
public abstract class WmExpAttrNode extends WmExpNode {

    /**
     * Analysis inside an aggregate's argument list; the plain analysis unless a subclass resolves
     * differently there.
     */
    public WmExpNode analyzeSimple(WmExpStack stack) throws WmDictionaryException {
        // Defaults to analyze, so a leaf resolves the same inside and outside an aggregate unless
        // overridden.
        return analyze(stack);
    }
}
