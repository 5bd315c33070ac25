package com.jalnorex.common.expressions.exception;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmField;

/**
 * Thrown if the current expression can't be constructed between two different cubes.
 */
@SuppressWarnings("serial")
public class WmEntityMismatchException extends WmDictionaryException {

	/**
	 * Constructor.
	 * 
	 * @param globalEntity The global entity.
	 * @param localEntity The local (expression) entity.
	 */
	public WmEntityMismatchException(WmEntity globalEntity, WmEntity localEntity) {
		// Both entities must be non-null, since their names are read to fill the message; global
		// comes first, local second.
		super("dictionary.entity.mismatch",globalEntity.entityName(),localEntity.entityName());
	}	

	/**
	 * Constructor.
	 * 
	 * @param globalEntity The global entity.
	 * @param localEntity The local (expression) entity.
	 * @param identifier The identifier that is not allowed in the entity.
	 */
	public WmEntityMismatchException(WmEntity globalEntity, WmEntity localEntity, String identifier) {
		// The identifier goes between the two entity names, so this key's arguments are global
		// entity, identifier, local entity.
		super("dictionary.entity.field.mismatch",globalEntity.entityName(),identifier,localEntity.entityName());
	}	
	
	/**
	 * Constructor.
	 * 
	 * @param field The field instance.
	 * @param localEntity The local (expression) entity.
	 */
	public WmEntityMismatchException(WmField field, WmEntity localEntity) {
		// Shares the key of the identifier constructor, with the field's own entity in the global
		// slot and its field name as the identifier.
		super("dictionary.entity.field.mismatch",field.entityName(),field.fieldName(),localEntity.entityName());
	}
}
