package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;

/**
 * Thrown if two entities don't have a common ancestor.
 *
 */
@SuppressWarnings("serial")
public class WmNoCommonAncestorException extends WmDictionaryException {

	/**
	 * Constructor
	 * 
	 * @param entity1 The entity name of the first entity.
	 * @param entity2 The entity name of the second entity.
	 */
    public WmNoCommonAncestorException(String entity1,String entity2) {
        // Takes entity names, not entity objects, so callers may pass names that are not resolved
        // to entities.
        super("dictionary.entity.no_common_ancestor",entity1,entity2);
    }


}
