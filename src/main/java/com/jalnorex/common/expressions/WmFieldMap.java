/*
 * Keys values by the string "entity.field", so the WmField, two-string and single-string forms of
 * get and put all reach the same entry, while lookup goes the other way through the inverse map.
 */
package com.jalnorex.common.expressions;

import com.jalnorex.common.util.InvertibleMultiMap;

public class WmFieldMap extends InvertibleMultiMap
{
    /**
     * Private, so outside callers add entries only through the WmField or entity-and-field forms.
     */
    private Object put(String key, Object value)
    {
        return keyMap().put(key, value);
    }

    public String lookup(Object obj)
    {
        return (String) valueMap().get(obj);
    }

    public Object get(String key)
    {
        return keyMap().get(key);
    }

    public Object get(WmField key)
    {
        return get(key.entityName() + "." + key.fieldName());
    }

    public Object get(String entity, String field)
    {
        return get(entity + "." + field);
    }

    public Object put(WmField key, Object value)
    {
        return put(key.entityName() + "." + key.fieldName(), value);
    }

    public Object put(String entity, String field, Object value)
    {
        return put(entity + "." + field, value);
    }
}
