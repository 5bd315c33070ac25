/*
 * Reports a field missing from an entity. Both constructors pass the same key with the entity and
 * field names, and also store the entity name through setEntityName.
 */
package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;

/**
 * Thrown if a certain field could not be found.
 */
@SuppressWarnings("serial")
public class WmFieldNotFoundException extends WmDictionaryException {

    /**
     * entityName() is read twice here, so entity must not be null.
     */
    public WmFieldNotFoundException(WmEntity entity, String field) {
        super("dictionary.field.notfound",entity.entityName(),field);
        setEntityName(entity.entityName());
    }
    
    public WmFieldNotFoundException(String entity, String field) {
        super("dictionary.field.notfound",entity,field);
        setEntityName(entity);
    }
}
