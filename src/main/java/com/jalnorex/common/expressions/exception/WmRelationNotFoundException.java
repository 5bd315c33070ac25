/*
 * Reports a relation name unknown on an entity, passing both names to the superclass; no entity
 * name is stored through setEntityName here.
 */
package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;

/**
 * Thrown if a certain relation could not be found.
 */

@SuppressWarnings("serial")
public class WmRelationNotFoundException extends WmDictionaryException {
	
	 public WmRelationNotFoundException(WmEntity entity,String relationName) {
	        super("dictionary.relation.not_found",entity.entityName(),relationName);                
	    }			
}
