package com.jalnorex.common.expressions;

/**
 * A stored field of a data availability block: its table carries the block id, and the field
 * knows its block's name and interval.
 */
public class WmDAStoredField extends WmStoredField {

    private String _blockName;
    private int _interval;

    /**
     * The block name and interval are fixed at construction; neither is range-checked nor settable
     * afterwards.
     */
    public WmDAStoredField(String name, WmEntity entity, AggregationType aggregationType, WmTable table,
                           String column, String blockName, int interval) {
        super(name, entity, aggregationType, table, column);
        _blockName = blockName;
        _interval = interval;
    }

    public String blockName() {
        return _blockName;
    }

    public int interval() {
        return _interval;
    }
}
