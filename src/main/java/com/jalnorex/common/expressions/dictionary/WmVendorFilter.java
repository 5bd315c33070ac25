package com.jalnorex.common.expressions.dictionary;

/**
 * The vendors a report keeps, per entity: entities[i] keeps the vendor ids vendors[i].
 */
public class WmVendorFilter {

    private int[] _entities;
    private int[][] _vendors;

    public WmVendorFilter(int[] entities, int[][] vendors) {
        _entities = entities;
        _vendors = vendors;
    }

    /**
     * @return the vendor ids kept for the entity, or null when the filter leaves it alone
     */
    public int[] getEntityVendors(int entityId) {
        // Linear scan over two parallel arrays; with a duplicate entity id the first match wins.
        for (int i = 0; i < _entities.length; i++) {
            if (_entities[i] == entityId) {
                return _vendors[i];
            }
        }
        return null;
    }
}
