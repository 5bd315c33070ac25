/*
 * Represents the right-shift operator ">>" and writes it through the writer's shiftRight. Like
 * shift-left, it cannot be warped and takes no protect info.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpShiftRightNode extends WmExpBinaryNode {

    public WmExpShiftRightNode (WmExpNode a, WmExpNode b) {
        super (a, b, ">>");
    }

    public WmExpWriterNode write (WmExpWriter writer) throws Exception {
        return writer.shiftRight (_left.write (writer), _right.write (writer));
    }

    /**
     * Warping always throws UnsupportedOperationException, which ends the warp of the whole
     * enclosing tree.
     */
    public WmExpNode warp (WmExpNode format, WmExpIdentifier identifier, WmExpNode alias, WmProtectInfo _protectInfo) throws Exception {
        throw new UnsupportedOperationException();
    }
}
