package com.jalnorex.common.expressions;

/**
  * The entity in the expression system that represents a fields in the database
 */
public class WmExpField {

    private String _fieldName = null;
    private WmEntity _entity = null;

    /**
     * Holds only the entity and field name; nothing here checks that the field exists.
     */
    public WmExpField(WmEntity entity, String fieldName) {
        _fieldName = fieldName;
        _entity = entity;
    }

    public String fieldName() {
        return _fieldName;
    }

    public WmEntity entity() {
        return _entity;
    }
}
