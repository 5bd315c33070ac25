package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;

/**
 * Thrown if a field can't be used for some reason, either a field or a dictionary attribute.
 * 
 */
@SuppressWarnings("serial")
public class WmInvalidFieldException extends WmDictionaryException {

    public WmInvalidFieldException(WmEntity entity,String field) {
        // Uses the "nocalc" key, which takes no details argument.
        super("dictionary.field.invalid.nocalc",entity.entityName(),field);
        setEntityName(entity.entityName());
    }
    
    /**
     * Constructor.
     * 
     * @param entity
     * @param field 
     * @param wrappedDetails
     */
    public WmInvalidFieldException(WmEntity entity,String field,String wrappedDetails) {
        // Builds the message with details, but chains no cause.
        super("dictionary.field.invalid",entity.entityName(),field,wrappedDetails);
        setEntityName(entity.entityName());
    }

    /**
     * Constructor.
     * 
     * @param wrappedException
     * @param entity
     * @param field 
     * @param wrappedDetails
     */
    public WmInvalidFieldException(Throwable wrappedException,WmEntity entity,String field,String wrappedDetails) {
        // Same message as the details constructor, with the wrapped exception also chained as the
        // cause.
        super(wrappedException,"dictionary.field.invalid",entity.entityName(),field,wrappedDetails);
        setEntityName(entity.entityName());
    }    
    
}
