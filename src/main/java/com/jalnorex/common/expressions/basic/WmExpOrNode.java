/*
 * Models a logical OR ("||") node. Analysis first runs the inherited checks, then requires both
 * operands to be boolean or of unknown type. Writing hands both written operands to the writer's
 * OR, and newInstance builds another OR node over a given pair of children.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpStack;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.exception.WmIncompatibleOperandsException;

public class WmExpOrNode extends WmExpLogicalNode {

    public WmExpOrNode (WmExpNode left, WmExpNode right) {
        super (left, right, "||");
    }

    /**
     * The inherited analysis runs first. Each operand whose return type is neither BOOLEAN nor
     * UNKNOWN is then rejected, so operands whose type is still UNKNOWN pass. The exception text
     * is always the left type, the operator and the right type joined together, even when only one
     * side fails.
     */
    public WmExpNode analyze (WmExpStack dictionary) throws WmDictionaryException {
        WmExpNode node = super.analyze(dictionary);

        if (((_left.returnType() != WmExpNodeType.BOOLEAN)) && (_left.returnType() != WmExpNodeType.UNKNOWN))
            throw new WmIncompatibleOperandsException((new StringBuffer()).append(_left.returnType()).append(_op).append(_right.returnType()).toString());

        if (((_right.returnType() != WmExpNodeType.BOOLEAN)) && (_right.returnType() != WmExpNodeType.UNKNOWN))
            throw new WmIncompatibleOperandsException((new StringBuffer()).append(_left.returnType()).append(_op).append(_right.returnType()).toString());

        return node;
    }

    public WmExpWriterNode write (WmExpWriter writer) throws Exception {
        // The left operand is written before the right, and both results go to the writer's OR.
        return writer.OR (_left.write (writer), _right.write (writer));
    }

    protected WmExpNode newInstance (WmExpNode left, WmExpNode right) {
        return new WmExpOrNode (left, right);
    }
}
