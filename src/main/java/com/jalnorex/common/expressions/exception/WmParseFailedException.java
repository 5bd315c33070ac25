package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;

/**
 * Thrown if a calc fails to parse.
 * 
 */
@SuppressWarnings("serial")
public class WmParseFailedException extends WmDictionaryException {
    
    /**
     * Constructor.
     * 
     * @param entity The entity instance.
     * @param calc The calc to parse.
     */
    public WmParseFailedException(WmEntity entity,String calc) {
        // Key without the ".ex" suffix, for failures with no underlying exception.
        super("dictionary.parse.failed",entity.entityName(),calc);
        setEntityName(entity.entityName());
    }
    
    /**
     * Constructor.
     * 
     * @param wrappedException The wrapped exception.
     * @param entity The entity instance.
     * @param calc The calc to parse.
     */
    public WmParseFailedException(Throwable wrappedException,WmEntity entity,String calc) {
        // The cause's message fills the third argument, which may be null if the cause has none.
        super(wrappedException,"dictionary.parse.failed.ex",entity.entityName(),calc,wrappedException.getMessage());
        setEntityName(entity.entityName());
    }
    
    /**
     * Constructor.
     * 
     * @param wrappedException The wrapped exception.
     * @param entity The entity instance.
     * @param calc The calc to parse.
     * @param wrappedDetails The details of the wrapped exception.
     */
    public WmParseFailedException(Throwable wrappedException,WmEntity entity,String calc,String wrappedDetails) {
        // Caller-supplied details replace the cause's message in the text; the cause is still
        // chained.
        super(wrappedException,"dictionary.parse.failed.ex",entity.entityName(),calc,wrappedDetails);
        setEntityName(entity.entityName());
    }
}
