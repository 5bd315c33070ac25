/*
 * Builds field expressions and aliases for entities held by position in an EntitySequence, so one
 * entity can appear several times and each occurrence gets its own aliases. Every alias is made by
 * the shared SqlNameMap, with the position i as the distinguishing argument. makeField pairs an
 * alias with an expression chosen by field kind. Ordinary fields register their source tables in
 * the EntityData stored at that position. setEntitySequence must be called before any index-based
 * method, since each of them reads _sequence.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmVendorField;
import com.jalnorex.common.expressions.WmVirtualField;
import com.jalnorex.common.expressions.exception.WmEntityMismatchException;
import com.jalnorex.prospect.common.util.SqlNameMap;

import org.apache.regexp.RE;

public class EntityDataSequence {

    protected int _parallelDegree = 1;
    private SqlNameMap _nameMap;
    private EntitySequence _sequence;

    public EntityDataSequence(SqlNameMap nameMap) {
        this._nameMap = nameMap;
    }

    public void setEntitySequence(EntitySequence sequence) {
        this._sequence = sequence;
    }

    public EntitySequence getEntitySequence() {
        return this._sequence;
    }

    public void setParallelDegree(int pd) {
        this._parallelDegree = pd;
    }

    public WmEntity getEntity(int i) {
        return this._sequence.get(i);
    }

    /**
     * Delegates to findNext with start position 0; the overload below passes its own start
     * position.
     */
    public int findEntity(WmEntity e) {
        return this._sequence.findNext(e, 0);
    }

    public int findEntity(WmEntity e, int i) {
        return this._sequence.findNext(e, i);
    }

    public EntityData getEntityData(int i) {
        return this._sequence.getEntityData(i);
    }

    /**
     * Creates the EntityData for position i on first use and stores it back in the sequence, so
     * later calls at the same position share it.
     */
    public EntityData addEntityData(int i) {
        EntityData ed = this._sequence.getEntityData(i);
        if (ed == null) {
            ed = new EntityData();
            this._sequence.setEntityData(i, ed);
        }
        return ed;
    }

    public NamedExpression makeField(int i, WmField f) throws Exception {
        String fieldAlias = generateFieldAlias(i, f);
        String fieldExpr  = generateFieldExpression(i, f);

        return new NamedExpression(fieldAlias, fieldExpr, "ed");
    }

    /**
     * Time-series fields are rejected before dispatch. Virtual and vendor fields read from the
     * instance-context alias of position i, and all others go through getFieldExpression.
     */
    private String generateFieldExpression(int i, WmField f) throws Exception {

        if (f.isTimeSeries()) {
            throw new Exception("Cannot use time-series fields for entity data!! " + f.fieldName());
        }

        String result = null;

        if (f instanceof WmVirtualField) {
            result = getVirtualFieldExpression(i, (WmVirtualField) f);
        } else if (f instanceof WmVendorField) {
            result = getVendorFieldExpression(i, (WmVendorField) f);
        } else {
            result = getFieldExpression(i, f);
        }

        return result;
    }

    protected String getVirtualFieldExpression(int i, WmVirtualField f) {
        String tableAlias = this._nameMap.generateICAlias(this._sequence.get(i), i);
        String fieldName  = f.fieldName();
        return tableAlias + "." + fieldName;
    }

    protected String getVendorFieldExpression(int i, WmVendorField f) {
        String tableAlias = this._nameMap.generateICAlias(this._sequence.get(i), i);
        String fieldName  = f.fieldName();
        return tableAlias + "." + fieldName;
    }

    protected String getFieldExpression(int i, WmField f) throws Exception {
        String result = null;
        
        WmEntity ie = getEntity(i);
        WmEntity fe = f.entity();
        
        // Entities are matched by id, so a field from a different entity throws
        // WmEntityMismatchException.
        if (fe.entityId() != ie.entityId()) {
            throw new WmEntityMismatchException(f, ie);
        }
        
        result = f.sqlExpression();
        if (result != null) {
            // Occurrences of LEFT.Task_Id become NULL, e.g. an expression of just "LEFT.Task_Id"
            // yields "NULL".
            result = new RE("LEFT\\.Task_Id").subst(result, "NULL");
        }

        EntityData entityData = addEntityData(i);

        String tableName = f.tableName();
        if ((tableName != null) && (tableName.length() > 0)) {
            // The table is looked up by name within position i's EntityData, and its alias also
            // encodes i, so the same table at two positions gets two aliases.
            EntityTable tbl = entityData.findEntityTable(tableName);
            String tableAlias = generateAlias(tableName, i);
            if (tbl == null) {
                tbl = new EntityTableImp(tableAlias, tableName, this._parallelDegree);
                entityData.addEntityTable(tbl);

            }

            // A field's own SQL expression wins; otherwise the field reads tableAlias.column.
            if ((result == null) || (result.length() == 0)) {
                result = tableAlias + "." + f.tableColumn();
            }
        }

        return result;
    }
    
    /**
     * Yields the same text as the virtual-field expression: the instance-context alias of position
     * i, a dot, then the field name.
     */
    public String generateFieldExpr(int i, WmField f) {
        return this._nameMap.generateICAlias(this._sequence.get(i),i) + "." + f.fieldName();
    }

    public String generateFieldAlias(int i, WmField f) {
        return this._nameMap.generateFieldAlias(this._sequence.get(i), f.fieldName(), i);
    }

    public String generateEntityAlias(int i) {
        return this._nameMap.generateEntityAlias(this._sequence.get(i), i);
    }

    public String generateICAlias(int i) {
        return this._nameMap.generateICAlias(this._sequence.get(i), i);
    }

    public String generateXRAlias(int i) {
        return this._nameMap.generateXRAlias(this._sequence.get(i), i);
    }

    public String generateAlias(String name, int i) {
        return this._nameMap.generateAlias(name, i);
    }
}
