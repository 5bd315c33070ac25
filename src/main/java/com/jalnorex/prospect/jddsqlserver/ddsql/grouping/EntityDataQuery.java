/*
 * Collects key fields and their source tables for one entity-data subquery, then writes that
 * subquery into a SelectStatement. addField and addFieldTable register tables in _entityDataTables
 * keyed by alias and record key expressions in _keys. trackEntity keeps the set of entities
 * involved and the highest one among them. buildQuery selects the focal entity's identifier, adds
 * the keys, joins each registered table to the focal entity's table directly or through paths from
 * NCPathBuilder, and limits the focal rows to a date window. setFocalEntity must be called before
 * buildQuery once any table has been added, since the focal entity is then dereferenced.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.EntityConnection;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmVirtualField;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EntityDataQuery {
    protected NamedExpressionList _keys = new NamedExpressionList();
    /**
     * Alias to EntityDataTable; the alias, not the table name, decides whether a table is new.
     */
    private Map _entityDataTables = new HashMap();
    private WmEntity _highestEntity = null;

    private WmEntity _focalEntity = null;
    private Set _entitySet = new HashSet();

    /**
     * Returns an empty string and changes nothing when no table was ever added. Otherwise it
     * returns the focal entity's table name, which callers test for emptiness.
     */
    private String buildNCQuery(SelectStatement ss, WmExpDictionary dictionary) throws LocalizedException {
        if (this._highestEntity == null) {
            return "";
        }
        // The selection alias is the entity alias, "_", then the entity identifier, e.g. alias A
        // and identifier ID give A_ID. Its value is read from the focal table's fdn column.
        ss.addSelection( dictionary.getEntityAlias(this._focalEntity) + "_" + dictionary.getEntityIdentifier(this._focalEntity.entityName()), this._focalEntity.getEntTable() + "." + this._focalEntity.getFdnAttr());

        String result = this._focalEntity.getEntTable();

        for (Iterator it = this._keys.getExpressionList().iterator(); it.hasNext();) {
            NamedExpression n = (NamedExpression) it.next();
            ss.addKey(n.getName(), n.getExpression());
        }

        NCPathBuilder ncPathBuilder = new NCPathBuilder();
        // Table names already joined by this method or by the path builder; used to keep a table
        // from being added and joined twice.
        HashSet tables=new HashSet();
        

        // When the focal entity is itself the highest, every other table joins straight onto the
        // focal table by its fdn column and by overlapping timestamp/endstamp validity ranges.
        if(this._highestEntity==this._focalEntity){

            Object obj = ss._from.getByName(this._focalEntity.getEntTable());

            if(null == obj){
                ss.addFromTable(this._focalEntity.getEntTable(), this._focalEntity.getEntTable());
            }
            tables.add(this._focalEntity.getEntTable());

            for (Iterator it = this._entityDataTables.values().iterator(); it.hasNext();) {
                EntityDataTable tbl = (EntityDataTable) it.next();
                WmEntity entity = tbl.getEntity();
                if(entity.equals(this._focalEntity)){
                    continue;
                }else{
                    ss.andWhere(this._focalEntity.getEntTable()+"." +entity.getFdnAttr() + " = " + tbl.getTableName() + "." + entity.getFdnAttr());
                    ss.andWhere(this._focalEntity.getEntTable()+".endstamp >= " + tbl.getTableName() + ".timestamp");
                    ss.andWhere(this._focalEntity.getEntTable()+".timestamp <= "+ tbl.getTableName() + ".endstamp");
                }
            }

        }else{

            // Otherwise the path between the highest and the focal entity is built in whichever
            // direction the dictionary reports a connection. If neither direction is reported, no
            // path is added here.
            EntityConnection ec = dictionary.isEntityAbove(this._highestEntity, this._focalEntity);

            if(ec!=null){
                ncPathBuilder.buildNCPath(ss, ec, tables);
            }

            EntityConnection ecb = dictionary.isEntityAbove(this._focalEntity, this._highestEntity);
            if(ecb!=null){
                ncPathBuilder.buildNCPath(ss, ecb, tables);
            }
            
        }
        
        for (Iterator it = this._entityDataTables.values().iterator(); it.hasNext();) {
            EntityDataTable tbl = (EntityDataTable) it.next();                        

            Object obj = ss._from.getByName(tbl.getTableName());

            // Tables the FROM list already holds, for instance from a path built above, need no
            // further join.
            if(obj!=null) continue; //if already doing join, keep going

            WmEntity entity = tbl.getEntity();

            EntityConnection ec = dictionary.isEntityAbove(entity, this._focalEntity);

            // The connection is looked up in both directions, entity above focal first.
            if(ec==null) ec = dictionary.isEntityAbove(this._focalEntity,entity);
            
            if(ec!=null){
                ncPathBuilder.buildNCPath(ss, ec, tables);
            }

            // Set.add returns false for a name already present, so a table already recorded, such
            // as one reached by the path builder, is skipped here.
            if(!tables.add(tbl.getTableName())) continue;

            obj = ss._from.getByName(tbl.getTableName());

            if(null == obj){
                ss.addFromTable(tbl.getTableName(), tbl.getTableName());
            }
            ss.andWhere(entity.getEntTable() + "." + entity.getFdnAttr() + " = " + tbl.getTableName() + "." + entity.getFdnAttr());
            // The table's row and its entity's row must both be valid at dts.tstamp, so ss needs a
            // source aliased dts.
            ss.andWhere("dts.tstamp BETWEEN " + entity.getEntTable() + ".timestamp AND " + entity.getEntTable() + ".endstamp");
            ss.andWhere("dts.tstamp BETWEEN " + tbl.getTableName()   + ".timestamp AND " + tbl.getTableName()   + ".endstamp");
            if(!tables.add(tbl.getTableName())) continue;
            ss.addFromTable(tbl.getTableName(), tbl.getTableName());
            ss.andWhere(entity.getEntTable() + ".nc_id = " + tbl.getTableName() + ".nc_id");
        }        

        // Focal rows must overlap the window between the literal @startdate and @enddate
        // placeholders, parsed with the format YYYY-MM-DD HH24-MI-SS.
        ss.andWhere(this._focalEntity.getEntTable() + ".timestamp <= to_date(\'@enddate\', 'YYYY-MM-DD HH24-MI-SS')");
        ss.andWhere(this._focalEntity.getEntTable() + ".endstamp >= to_date(\'@startdate\', 'YYYY-MM-DD HH24-MI-SS')");
        
        return result;
    }

    public void setFocalEntity(WmEntity e) {
        this._focalEntity = e;
    }
    
    public WmEntity getFocalEntity(){
        return this._focalEntity;
    }

    protected WmEntity getHighestEntity() {
        return this._highestEntity;
    }

    protected Map getEntityDataTables() {
        return this._entityDataTables;
    }

    protected void trackEntity(WmEntity e) {
        this._entitySet.add(e);
        trackHighEntity(e);
    }

    private void trackHighEntity(WmEntity e){
        // The first entity becomes highest; a later one replaces it only when the current
        // highest's isAncestor returns true for it.
        if(this._highestEntity == null || this._highestEntity.isAncestor(e)){
            this._highestEntity = e;
        }
    }

    /**
     * Null or empty names and aliases throw NullPointerException. The entity is tracked even when
     * the alias already exists, and in that case the existing table, with its original entity, is
     * returned.
     */
    protected EntityDataTable addEntityTable(WmEntity e, String tableName, String tableAlias) {
        if ((tableName == null) || (tableName.length() < 1)) {
            throw new NullPointerException();
        }
        if ((tableAlias == null) || (tableAlias.length() < 1))
            throw new NullPointerException();

        trackEntity(e);

        EntityDataTable tbl = (EntityDataTable) this._entityDataTables.get(tableAlias);
        if (tbl == null) {
            tbl = new EntityDataTable(e, tableName, tableAlias);
            this._entityDataTables.put(tableAlias, tbl);

        }

        return tbl;
    }

    protected EntityDataTable removeEntityTable(String tableAlias) {
        return (EntityDataTable) this._entityDataTables.remove(tableAlias);
    }

    protected EntityDataTable getEntityTable(String tableAlias) {
        return (EntityDataTable) this._entityDataTables.get(tableAlias);
    }
    
    public String addField(WmField f, String fieldAlias) throws Exception {
        String result = null;

        if (f instanceof WmVirtualField) {
            result = addVirtualField(f, fieldAlias);
        } else {
            result = addStandardField(f, fieldAlias);
        }

        return result;
    }

    public void addFieldTable(WmField f) throws Exception {
        if (f.isTimeSeries()) {
            throw new Exception("Cannot use time-series fields for keys: " + f.fieldName());
        }

        addTable(f);
    }

    protected EntityDataTable addTable(WmField f) {

        if (f instanceof WmVirtualField) {
            // Virtual fields come from wmn_instance_context under a per-entity alias, e.g. entity
            // cell gives ic_cell, so all virtual fields of one entity share one table. Other
            // fields use their table name as the alias too.
            return addEntityTable(f.entity(), "wmn_instance_context",instanceContextAlias(f.entity()));
        }

        return addEntityTable(f.entity(), f.tableName(), f.tableName());
    }

    protected String addVirtualField(WmField f, String fieldAlias) {
        EntityDataTable table = addTable(f);

        if (fieldAlias == null) {
            // The default alias is entityName_fieldName, e.g. entity cell and field state give
            // cell_state.
            fieldAlias = f.entityName() + "_" + f.fieldName();
        }

        this._keys.addNamedExpression(fieldAlias, table.getAlias() + "." + f.fieldName(), f.entityName());

        return fieldAlias;
    }
    
    protected String addStandardField(WmField f, String fieldAlias) throws Exception {
        EntityDataTable table = addTable(f);

        if (fieldAlias == null) {
            fieldAlias = f.fieldName();
        }
        
        String expression = f.sqlExpression();

        // Without a SQL expression, the key reads alias.column from the registered table.
        if ((expression == null) || (expression.length() == 0))
            expression = table.getAlias() + "." + f.tableColumn();

        this._keys.addNamedExpression(fieldAlias, expression, f.entityName());

        return fieldAlias;
    }
    
    public String buildQuery(SelectStatement ss, WmExpDictionary dictionary) throws LocalizedException {
        return buildNCQuery(ss, dictionary);
    }

    public static String instanceContextAlias(WmEntity e) {
        return "ic_" + e.entityName();
    }

    public static String entityAlias(WmEntity e) {
        return "ent_" + e.entityName();
    }
}
