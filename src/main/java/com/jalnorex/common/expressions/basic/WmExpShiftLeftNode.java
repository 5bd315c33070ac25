/*
 * Represents the left-shift operator "<<" and only supports being written through the writer's
 * shiftLeft. This class has no protect-info constructor.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpShiftLeftNode extends WmExpBinaryNode {

    public WmExpShiftLeftNode (WmExpNode a, WmExpNode b) {
        super (a, b, "<<");
    }

    public WmExpWriterNode write (WmExpWriter writer) throws Exception {
        return writer.shiftLeft (_left.write (writer), _right.write (writer));
    }

    /**
     * Any warp that reaches a shift-left node fails with UnsupportedOperationException, so an
     * expression tree containing one cannot be warped.
     */
    public WmExpNode warp (WmExpNode format, WmExpIdentifier identifier, WmExpNode alias, WmProtectInfo _protectInfo) throws Exception {
        throw new UnsupportedOperationException();
    }
}
