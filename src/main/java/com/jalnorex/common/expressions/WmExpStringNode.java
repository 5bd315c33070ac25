package com.jalnorex.common.expressions;

/**
 * Writer node holding one fixed string.
 */
public class WmExpStringNode extends WmExpTreeNode {

    /**
     * The string goes unchanged to WmExpTreeNode.
     */
    public WmExpStringNode(String expStr) {
        super(expStr);
    }
}
