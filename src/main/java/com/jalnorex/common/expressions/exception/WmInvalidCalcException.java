/*
 * Reports a calc that could not be structured for an entity. Every constructor stores the entity
 * name through setEntityName after the super call. The wrapped forms use the ".ex" key and add a
 * third argument.
 */
package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;

/**
 * Thrown if a certain calc could not be structured successfully.
 */
@SuppressWarnings("serial")
public class WmInvalidCalcException extends WmDictionaryException {
  
    public WmInvalidCalcException(WmEntity entity,String calc) {
        super("dictionary.calc.invalid",entity.entityName(),calc);
        setEntityName(entity.entityName());
    }
    
    /**
     * The third argument is the cause's getMessage(), so wrapped must not be null.
     */
    public WmInvalidCalcException(Throwable wrapped,WmEntity entity,String calc) {
        super(wrapped,"dictionary.calc.invalid.ex",entity.entityName(),calc,wrapped.getMessage());
        setEntityName(entity.entityName());
    }
    
    /**
     * Caller-supplied details replace the cause's message as the third argument.
     */
    public WmInvalidCalcException(Throwable wrapped,WmEntity entity,String calc,String details) {
        super(wrapped,"dictionary.calc.invalid.ex",entity.entityName(),calc,details);
        setEntityName(entity.entityName());
    }
}
