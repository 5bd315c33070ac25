/*
 * Builds SQL column expressions and aliases for entity fields in an entity-data subquery, and
 * records for each entity the source tables its fields need. Callers go through makeField, which
 * gets an alias from the shared SqlNameMap and an expression from getFieldExpression.
 * getFieldExpression records tables in a per-entity EntityData kept in _entityMap. Every entity
 * touched also updates _highest, the topmost entity seen according to the dictionary. Every alias
 * carries the fixed SUFFIX when the name map builds it.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmVendorField;
import com.jalnorex.common.expressions.WmVendorIdField;
import com.jalnorex.common.expressions.WmVirtualField;
import com.jalnorex.prospect.common.util.SqlNameMap;

import java.util.HashMap;
import java.util.Map;

import org.apache.regexp.RE;

public class EntityDataExtra {
    /**
     * Suffix passed to every alias the name map generates in this class.
     */
    static String SUFFIX = "_y";

    protected int _parallelDegree = 1;
    private SqlNameMap _nameMap;
    /**
     * Maps each WmEntity to its EntityData; filled lazily by addEntityData.
     */
    protected Map _entityMap = new HashMap();

    WmEntity _highest = null;
    private final WmExpDictionary dictionary;

    public EntityDataExtra(WmExpDictionary dictionary, SqlNameMap nameMap) {
        this._nameMap = nameMap;
        this.dictionary = dictionary;
    }

    public void setParallelDegree(int pd) {
        this._parallelDegree = pd;
    }

    /**
     * Keeps the first entity seen. A later one replaces it only when the dictionary returns a
     * connection placing it above the current holder, so an entity with no such connection never
     * displaces it.
     */
    protected void internalHighest(WmEntity e) throws WmDictionaryException {
        if (this._highest == null) {
            this._highest = e;
            return;
        }
        if (this.dictionary.isEntityAbove(e, this._highest) != null) {
            this._highest = e;
        }
    }

    public WmEntity getHighestEntity() {
        return this._highest;
    }

    public boolean contains(WmEntity e) {
        return this._entityMap.containsKey(e);
    }

    public EntityData getEntityData(WmEntity e) {
        return (EntityData) this._entityMap.get(e);
    }

    /**
     * Returns the existing EntityData for e, or creates, registers and returns a new one. Repeated
     * calls share one object, and _highest is updated only the first time an entity is seen.
     */
    public EntityData addEntityData(WmEntity e) throws WmDictionaryException {
        EntityData ed = (EntityData) this._entityMap.get(e);
        if (ed == null) {
            internalHighest(e);
            ed = new EntityData();
            this._entityMap.put(e, ed);
        }
        return ed;
    }

    public NamedExpression makeField(WmEntity e, WmField f) throws Exception {
        String fieldAlias = generateFieldAlias(e, f);
        String fieldExpr = getFieldExpression(e, f);
        internalHighest(e);
        // Vendor-id fields get a VendorNamedExpression carrying the entity alias, and the alias
        // and expression computed above are discarded for them. getFieldExpression has still run
        // its checks and table registration for them.
        if (f instanceof WmVendorIdField) {
            VendorNamedExpression vendor = new VendorNamedExpression(e, f);
            vendor.setEntityAlias(this.dictionary.getEntityAlias(e));
            return vendor;
        }
        return new NamedExpression(fieldAlias, fieldExpr, "ed");
    }

    private String getFieldExpression(WmEntity e, WmField f) throws Exception {
        String result = null;

        if (f.isTimeSeries()) {
            throw new Exception("Cannot use time-series fields for entity data!! " + f.fieldName());
        }

        WmEntity fe = f.entity();
        
        // Identity comparison: the field's own entity object must be the very one passed in, or
        // the call throws.
        if (fe != e) {
            throw new Exception("Field incorrect for entity.");
        }
        
        result = f.sqlExpression();
        if (result != null) {
            // Every occurrence of LEFT.Task_Id in the field's SQL is replaced with NULL, e.g.
            // "LEFT.Task_Id + 1" becomes "NULL + 1".
            result = new RE("LEFT\\.Task_Id").subst(result, "NULL");
        }

        internalHighest(e);
        EntityData entityData = addEntityData(e);

        String tableName = f.tableName();
        String entAlias = this.dictionary.getEntityAlias(e);
        // Virtual and vendor fields read from the instance-context alias as icAlias.fieldName,
        // ignoring both the SQL expression and the table name.
        if (f instanceof WmVirtualField) {
            return generateICAlias(e) + "." + f.fieldName();
        } else if (f instanceof WmVendorField) {
            return generateICAlias(e) + "." + f.fieldName();
        } else {
            if ((tableName != null) && (tableName.length() > 0)) {
                // A table already registered under this name is reused, so several fields of one
                // table share one EntityTableImp. The alias is derived from the entity alias, not
                // from the table name.
                EntityTable tbl = entityData.findEntityTable(tableName);
                String tableAlias = generateAlias(entAlias);
                if (tbl == null) {
                    tbl = new EntityTableImp(tableAlias, tableName, this._parallelDegree);
                    entityData.addEntityTable(tbl);

                }

                // A field's own SQL expression wins; only a field without one is read as
                // tableAlias.column.
                if ((result == null) || (result.length() == 0)) {
                    result = tableAlias + "." + f.tableColumn();
                }
            }

        }

        return result;
    }

    public String generateFieldAlias(WmEntity e, WmField f) {
        return this._nameMap.generateFieldAlias(e, f.fieldName(), "");
    }

    public String generateEntityAlias(WmEntity e) {
        return this._nameMap.generateEntityAlias(e, SUFFIX);
    }

    public String generateICAlias(WmEntity e) {
        return this._nameMap.generateICAlias(e, SUFFIX);
    }

    public String generateXRAlias(WmEntity e) {
        return this._nameMap.generateXRAlias(e, SUFFIX);
    }

    public String generateAlias(String name) {
        return this._nameMap.generateAlias(name, SUFFIX);
    }

    public WmExpDictionary getDictionary() {
        return this.dictionary;
    }
}
