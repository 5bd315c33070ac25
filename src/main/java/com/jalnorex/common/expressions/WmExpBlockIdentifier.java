package com.jalnorex.common.expressions;

/**
 * An identifier naming a data availability block rather than a field; the dictionary reads the
 * tables of the block by its name.
 */
public class WmExpBlockIdentifier extends WmExpIdentifier {

    public WmExpBlockIdentifier(String blockName, WmExpNode filter, WmExpIdentifier next) {
        // The filter and next identifier are passed on unchanged, as for any other identifier.
        super(blockName, filter, next);
    }
}
