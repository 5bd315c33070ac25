package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmField;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

/**
 * If you just want to parse expressions, and you don't care whether the
 * entities and fields exist.
 */
public class ParseOnlyDictionary extends WmBaseDictionary {
    /**
     * Unknown function names become mocks, so parsing accepts any function name.
     */
    MockFunctionTable _functionTable = new MockFunctionTable();

    /***
     * Hash table to hold the entities in memory. The table is keyed by the
     * entity name in upper case.
     */
    private HashMap _entities;

    /**
     * Entity ids are handed out from 0 in first-lookup order; _fields and _fieldId are set here
     * but never read below.
     */
    private HashMap _fields;

    /***
     * Used to generate an increasing number for entities.
     */
    private int _entityId;

    private int _fieldId;

    /***
     * Ctor
     */
    public ParseOnlyDictionary() {
        _entities = new HashMap();
        _fields = new HashMap();

        _entityId = 0;
        _fieldId = 0;
    }

    public void clearConnection() {
        // do nothing
    }

    /***
     * @see com.jalnorex.common.expressions.WmExpDictionary#dictionaryName()
     */
    public String dictionaryName() {
        // The runtime class name, so a subclass reports its own name.
        return this.getClass().getName();
    }

    /**
     * Nothing is loaded from a store, so there is nothing to go stale.
     */
    public boolean userCalcsAreFresh() throws WmDictionaryException {
        return true;
    }

    public void setConnection(Connection conn_in) {
        // do nothing
    }

    /***
     * <p>
     * Look up the specified entity in the in-memory map. If it is not there,
     * then create it and add it. Then return it.
     * </p>
     *
     * <p>
     * This prevents this method failing on error.
     * </p>
     *
     * @param entityName
     *            The name of the entity that we need.
     */
    public WmEntity findEntity(String entityName) throws WmDictionaryException {
        // Keys in our hash table are in upper case
        String uE = entityName.toUpperCase();

        // Any name creates an entity on first lookup, so this never returns null and never throws
        // for an unknown name. The stored entity keeps the name's original case.
        WmEntity rval = (WmEntity) _entities.get(uE);
        if (rval == null) {
            rval = new WmEntity(entityName, _entityId++);
            _entities.put(uE, rval);
        }

        return rval;
    }

    /**
     * Get the entity by name. Return null if not found. This does not post an
     * error.
     *
     * @param entityName Name of the entity
     */
    public WmEntity findEntityUnchecked(String entityName) {
        // Keys in our hash table are in upper case
        String uE = entityName.toUpperCase();

        WmEntity rval = (WmEntity) _entities.get(uE);

        return rval;
    }

    /***
     * <p>
     * Look up the specified entity and field in the in-memory map. If the
     * field is not there, then create it and add it. Then return it.
     * </p>
     *
     * <p>
     * This prevents this method failing on error.
     * </p>
     *
     * @param entity
     *            The entity that we're looking for the field
     * @param fieldName
     *            The name of the field that we're looking for
     *
     * @throws WmDictionaryException
     */
    public WmField findField(WmEntity entity, String fieldName)
            throws WmDictionaryException {
        // Fields are created on demand and kept on the entity itself, so a second lookup of the
        // same name returns the same field.
        WmField field = entity.findField(fieldName);
        if (field == null) {
            field = new ParseOnlyField(fieldName, entity);
            entity.addField(field);
        }

        return field;
    }

    /***
     * @see com.jalnorex.common.expressions.WmExpDictionary#findRelatedEntity(com.jalnorex.common.expressions.WmEntity,
     *      java.lang.String)
     */
    public WmEntity findRelatedEntity(WmEntity entity, String relation) throws WmDictionaryException {
        // A field name wins over an entity name; otherwise any relation name becomes an entity,
        // since findEntity creates missing ones.
        if (entity.findField(relation) != null) {
            // If there's a field by this name then don't even
            // consider this as an entity.
            return null;
        }

        return findEntity(relation);
    }

    /***
     * @see com.jalnorex.common.expressions.WmExpDictionary#findFieldUnchecked(com.jalnorex.common.expressions.WmEntity,
     *      java.lang.String)
     */
    public WmField findFieldUnchecked(WmEntity entity, String fieldName)
            throws WmDictionaryException {
        // Unchecked and checked lookups behave the same because missing fields are created anyway.
        return findField(entity, fieldName);
    }

    /***
     * @see com.jalnorex.common.expressions.WmExpDictionary#findField(java.lang.String,
     *      java.lang.String)
     */
    public WmField findField(String entityName, String fieldName)
            throws WmDictionaryException {
        WmEntity entity = findEntity(entityName);
        return findField(entity, fieldName);
    }

    /***
     * @see com.jalnorex.common.expressions.WmExpDictionary#findFieldUnchecked(java.lang.String,
     *      java.lang.String)
     */
    public WmField findFieldUnchecked(String entityName, String fieldName)
            throws WmDictionaryException {
        // The entity is created if missing, as in the checked form.
        WmEntity entity = findEntity(entityName);
        return findFieldUnchecked(entity, fieldName);
    }

    /***
     * @see com.jalnorex.common.expressions.WmExpDictionary#entityFromId(int)
     */
    /**
     * Every field exists: the lookups never reach the database.
     */
    protected WmField getFieldFromDB(WmEntity entity, String fieldName) {
        return new ParseOnlyField(fieldName, entity);
    }

    public WmEntity entityFromId(int entityId) {
        // Entities are not indexed by id here, so this always returns null.
        return null;
    }

    /***
     * @see com.jalnorex.common.expressions.WmExpDictionary#makeFunction(java.lang.String,
     *      java.util.Vector, boolean)
     */
    public WmExpNode makeFunction(String funcName, Vector args,
            boolean needUnits) {
        return _functionTable.makeFunction(funcName, args, needUnits);
    }
}
