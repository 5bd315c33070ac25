package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.nc.WmNCField;

/**
 * How one entity reaches an entity above it in the network configuration: the steps from the
 * lower entity up, one per parent relation.
 */
public class EntityConnection {

    /**
     * The array is stored and returned as given, with no copy.
     */
    private WmNCField[] _path;

    public EntityConnection(WmNCField[] path) {
        _path = path;
    }

    public WmNCField[] getPath() {
        return _path;
    }
}
