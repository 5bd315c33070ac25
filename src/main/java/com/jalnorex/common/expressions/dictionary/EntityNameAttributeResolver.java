package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;

/**
 * Finds the field that names an entity's instances: the dimension field of its FDN attribute.
 */
public class EntityNameAttributeResolver {

    private WmExpDictionary _dictionary;

    public EntityNameAttributeResolver(WmExpDictionary dictionary) {
        _dictionary = dictionary;
    }

    /**
     * @return the naming field, or null when the dictionary knows none for the entity
     */
    public WmField getEntityNameAttribute(WmEntity entity) throws WmDictionaryException {
        // The identifier is looked up by entity name. A null means the dictionary has no naming
        // identifier for that entity.
        String identifier = _dictionary.getEntityIdentifier(entity.entityName());
        if (identifier == null) {
            return null;
        }
        // The identifier names the dimension field to return.
        return _dictionary.findDimensionField(entity, identifier);
    }
}
