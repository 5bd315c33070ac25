/*
 * Adds a limit expression to a trend node. When written, the limit is rendered first, and its text
 * goes to the writer's protected or plain projectTime method, depending on isProtected().
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;

/**
 * An analysed projectTime(): a trend node with the limit its regression line is projected to.
 */
public class WmExpProjectTimeAttrNode extends WmExpTrendAttrNode {

    private WmExpNode _limit;

    public WmExpProjectTimeAttrNode(WmField attribute, int hashKey, String regressionType, WmExpNode function, WmExpNode limit) {
        super(attribute, hashKey, regressionType, function);
        _limit = limit;
    }

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // The writer takes the threshold as a string, so the limit node is written and flattened
        // to text before the call.
        String threshold = _limit.write(writer).asString();
        return isProtected() ? writer.writeProjectTimeProtected(this, threshold) : writer.writeProjectTime(this, threshold);
    }
}
