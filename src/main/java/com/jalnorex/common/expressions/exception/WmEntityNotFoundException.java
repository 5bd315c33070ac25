/*
 * Reports a failed entity lookup. Each named constructor reduces a WmEntity to entityName() and
 * delegates to the (String, boolean) form; the no-argument form uses its own key and passes no
 * name.
 */
package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;

/**
 * Thrown if an entity could not be found.
 */
@SuppressWarnings("serial")
public class WmEntityNotFoundException extends WmDictionaryException {

    public WmEntityNotFoundException() {
        super("dictionary.entity.noentity");
    }

    public WmEntityNotFoundException(String entity) {
        this(entity, false);
    }

	public WmEntityNotFoundException(WmEntity entity) {
	    this(entity.entityName(), false);
	}

    /**
     * The flag only switches between the enterprise and plain key; the entity name argument is the
     * same either way.
     */
    public WmEntityNotFoundException(String entity, boolean enterpriseOnly) {
        super(enterpriseOnly ? "dictionary.entity.notfound.enterprise" : "dictionary.entity.notfound", entity);
    }

    public WmEntityNotFoundException(WmEntity entity, boolean enterpriseOnly) {
        this(entity.entityName(), enterpriseOnly);
    }

}
