package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmEntityRelation;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.expressions.WmUDCField;

import java.sql.Connection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 * <br>
 * <div style='font: 6pt Verdana, Sans-Serif'> A dictionary that mocks its
 * entities and fields. It is fine for parsing and representing expressions,
 * but not for analyzing them, because every stored field is generated onto
 * a synthetic table per entity.</div> */
public class MockDictionary extends WmBaseDictionary {
    /**
     * Entities, relations and tables come from WmBaseDictionary; this class keeps only the
     * functions, the mocked calc fields and the entity id counter.
     */
    MockFunctionTable _functionTable = new MockFunctionTable();
    LinkedList _calcs = new LinkedList();
    int _entityCount = 0;

    public MockDictionary() {
    }

    /**
     * Do a manual load.
     */
    public MockDictionary(String[] entityNames) {
        this();
        mockEntities(entityNames);
    }

    /**
     * Define a relationship between two entities.
     */
    protected void mockRelation(String entityName, String relatedName) {
        // A lookup failure leaves the relation undefined and is not reported.
        try {
            mockRelation(findEntity(entityName), findEntity(relatedName));
        } catch (Exception e) { // do nothing..
        }
    }

    /**
     * Adds both directions, the forward one from entity to relatedEntity and the reverse one back,
     * each only when not already present, so repeat calls add no duplicates.
     */
    protected void mockRelation(WmEntity entity, WmEntity relatedEntity) {
        WmEntityRelation
            r = WmEntityRelation.makeRelation(entity, relatedEntity, true);
        if (getEntityRelation(r) == null) {
            addEntityRelation(r);
        }

        r = WmEntityRelation.makeRelation(relatedEntity, entity, false);
        if (getEntityRelation(r) == null) {
            addEntityRelation(r);
        }
    }

    /**
     * Define a user calculated field.
     *
     * @param fieldCalc Value calculation.
     */
    public void mockField(String entityName, String fieldName,
                          String fieldCalc) {
        // An existing field of that name on the entity wins; the calc is then dropped without
        // notice.
        boolean found = false;

        try {
            WmEntity entity = findEntity(entityName);
            if (entity != null) {
                WmField f = entity.findField(fieldName);
                found = (f != null);
            }

            if (!found) {
                // The entity is looked up again here, and all exceptions are swallowed, so a
                // missing entity leaves nothing recorded.
                MockField mockField = new MockField(findEntity(entityName),
                                                    fieldName, fieldCalc);
                _calcs.add(mockField);
            }
        } catch (Exception e) { // ignore...
        }
    }

    /**
     * Load a list of entities by token name, relating each entity to the
     * one before it. New entities get ascending ids.
     */
    public void mockEntities(String[] entityNames) {
        WmEntity last = null;
        for (int i = 0; i < entityNames.length; i++) {
            // Existing entities are reused and keep their id; only new names take the next id,
            // starting at 1.
            WmEntity entity = findEntityUnchecked(entityNames[i]);

            if (entity == null) {
                entity = new WmEntity(entityNames[i], ++_entityCount);
                addEntity(entity);
            }

            if (last != null) {
                // Each entity is related to the previous one in the array, so {"A","B","C"} links
                // B to A and C to B.
                mockRelation(entity, last);
            }

            last = entity;
        }
    }

    /**
     * Synthesize a field of type "WmStoredField" on a table named after the
     * entity. Please note that this routine does not verify that the entity
     * exists.
     */
    private WmField generateField(WmEntity entity, String fieldName) {
        // Entity "site" and field "flow" give table TAB_SITE and column COL_FLOW; one table is
        // shared by all fields of an entity.
        String tabName = "TAB_" + entity.entityName().toUpperCase();
        String colName = "COL_" + fieldName.toUpperCase();
        WmTable t = findTable(tabName);

        if (t == null) {
            t = new WmTable(tabName, true, 7);
            addTable(t);
        }

        return new WmStoredField(fieldName, entity, AggregationType.sum,
                                 t, colName);
    }

    private String lookupCalcSource(WmEntity entity, String fieldName) {
        Iterator i = _calcs.iterator();

        while (i.hasNext()) {
            MockField mf = (MockField) i.next();

            // Entities are compared by identity, so the entity must be the same instance that was
            // passed to mockField; field names match case-sensitively.
            if ((mf.entity == entity) && (mf.fieldName.equals(fieldName))) {
                return mf.fieldCalc;
            }
        }

        return null;
    }
    
    /**
     * A registered calc gives a user calculated field; any other name gives a stored field, so
     * this never returns null.
     */
    public WmField getFieldFromDB(WmEntity entity, String fieldName) throws WmDictionaryException {
        WmField f = null;
        
        String fieldCalc = lookupCalcSource(entity, fieldName);
        
        if (fieldCalc == null)
            f = generateField(entity, fieldName);
        else
            f = new WmUDCField(fieldName, entity, fieldCalc,
                    AggregationType.sum);
        
        return f;
    }

    public WmExpNode makeFunction(String funcName, Vector args,
                                  boolean needUnits) {
        return _functionTable.makeFunction(funcName, args, needUnits);
    }

    /**
     * There is no backing store, so user calcs are always reported fresh.
     */
    public boolean userCalcsAreFresh() {
        return true;
    }

    public void setConnection(Connection conn_in) {
    }

    public void clearConnection() {
    }

    /**
     * Null means no update time is known.
     */
    protected Date getLastUDCUpdateTimeFromDB() throws WmDictionaryException {
        return null;
    }
}
