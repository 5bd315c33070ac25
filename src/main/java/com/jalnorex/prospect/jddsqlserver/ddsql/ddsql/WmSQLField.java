/*
 * Holds a field's name, alias and attribute type, all set only by the constructor, and reports the
 * type as text.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.AttributeType;

public class WmSQLField {
    
    private String _name;
    private String _alias;
    private AttributeType _attributeType;
    
    public WmSQLField(String name, AttributeType attributeType, String alias) {
        this._name = name;
        this._attributeType = attributeType;
        this._alias = alias;
    }
    
    /**
     * Delegates to the stored attribute type, so a null type passed to the constructor surfaces
     * only here, as a NullPointerException.
     */
    public String typeAsString() {
        return _attributeType.typeAsString();    
    }
    
    public String name() {
        return _name;
    }
    
    public String alias() {
        return _alias;
    }

}
