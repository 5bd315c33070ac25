/*
 * Represents a cast of its body to STRING. Writing emits castToString over the written body and
 * adds the protected-time wrapper when this node starts a protected region. Warping rebuilds the
 * cast over the warped body, following the same protect-info handling as the other arithmetic
 * nodes.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

public class WmExpStringCastNode extends WmExpCastNode {

    public WmExpStringCastNode() {
        super (WmExpNodeType.STRING);
    }

    public WmExpStringCastNode (WmExpNode body) {
        super (WmExpNodeType.STRING, body);
    }

    public WmExpStringCastNode (WmExpNode body, WmProtectInfo _protectInfo) {
        super (WmExpNodeType.STRING, body, _protectInfo);
    }

    public WmExpWriterNode write (WmExpWriter writer) throws Exception {
        WmExpWriterNode result = writer.castToString (_body.write (writer));

        if (isProtectStart())
            result = writer.addProtectedTimeExpression (result, getProtectInfo().getCalcAggrType());

        return result;
    }

    /**
     * The incoming protect info is stored on this node. When it marks a protected start, the body
     * receives a clone with the start flag cleared, so only the cast wraps its result in write.
     */
    public WmExpNode warp (WmExpNode format, WmExpIdentifier identifier, WmExpNode alias, WmProtectInfo _protectInfo) throws Exception {
        setProtectInfo (_protectInfo);

        if (_protectInfo != null && _protectInfo.isProtectStart()) {
            _protectInfo = (WmProtectInfo) _protectInfo.clone();
            _protectInfo.setProtectStart (false);
        }

        return new WmExpStringCastNode (_body.warp (format, identifier, alias, _protectInfo), getProtectInfo());
    }

    /**
     * The type is STRING regardless of the body's type.
     */
    public WmExpNodeType returnType() {
        return WmExpNodeType.STRING;
    }
}
