/*
 * Builds the FROM and WHERE parts of an entity query around a focal entity. Keys are first copied
 * into the statement. Each other entity is then linked to the focal entity by walking parent
 * relations, and every collected table is added to FROM. Each collected relation finally becomes
 * key equality conditions, outer-joined with (+) markers unless the relation starts at the focal
 * entity. _joinRelations is filled by the walk and read by the join step, so the walk must come
 * first.
 */
package com.jalnorex.prospect.enterpriseRP.local;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmEntityRelation;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmVirtualField;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityDataQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityDataTable;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class EnterpriseEntityDataQuery extends EntityDataQuery
{
    

    /**
     * Relations found during the walk, keyed by the from-entity name followed by the to-entity
     * name, so a relation reached by several paths is joined only once. The map stays null until
     * the first relation is found.
     */
    protected HashMap<String, WmEntityRelation> _joinRelations;

    
    /**
     * A virtual field uses its entity's table as both table name and alias. Any other field uses
     * the field's own table.
     */
    protected EntityDataTable addTable(WmField field)
    {
        EntityDataTable table;
        if (field instanceof WmVirtualField) {
            table = addEntityTable(field.entity(), field.entity().getEntTable(), field.entity().getEntTable());
        }
        else {
            table = addEntityTable(field.entity(), field.tableName(), field.tableName());
        }
        return table;
    }

    public String buildQuery(SelectStatement query)
    {
        String returnAlias = "";
        WmEntity focalEntity = getFocalEntity();
        // When there is no highest entity, nothing is added to the query and an empty alias is
        // returned.
        if (getHighestEntity() != null) {

            //setup key
            for (NamedExpression namedExpression : (Collection<NamedExpression>) _keys.getExpressionList()) {
                query.addKey(namedExpression.getName(), namedExpression.getExpression(), namedExpression.isNChar());
            }
         
            // add focalEntity as a table
            EntityDataTable focalTable = addEntityTable(getFocalEntity(), focalEntity.getEntTable(), focalEntity.getEntTable());
         
            // join each other entity table to the focal entity
            HashMap<String, EntityDataTable> tables = new HashMap<String, EntityDataTable>(getEntityDataTables());
            // This loop iterates a snapshot taken before any joins are set up, so only the tables
            // present at that point are walked from.
            for(Iterator<EntityDataTable> i = tables.values().iterator(); i.hasNext(); ){
                EntityDataTable edt = i.next();
                if (edt.getEntity() != focalEntity) {
                    setupEntityTableJoins(query, edt.getEntity(), focalTable.getEntity());
                }
            }
         
            //add key
            returnAlias = focalTable.getAlias();
            // instance_id is added after the copied keys and is qualified with the focal table
            // alias. That alias is also the method's result.
            query.addKey("instance_id",returnAlias+".instance_id", false);

            //setup data
            for (EntityDataTable edt : (Collection<EntityDataTable>) getEntityDataTables().values()) {
                // Each table's alias is passed for both name arguments.
                query.addFromTable(edt.getAlias(), edt.getAlias(), false);
            }
            
            //setup data table joins
            if (_joinRelations != null)
                joinEntityTables(query);
        }
        return returnAlias;

    }


    /**
     * Walks from fromEntity through getParent(toEntity) until toEntity is reached. At each step it
     * records the parent's relation to the entity just left and adds that entity's table. Example:
     * with focal F, other entity T and path F to P to T, step one records P's relation to F and
     * adds F's table. Step two records T's relation to P and adds P's table.
     */
    private void setupEntityTableJoins(SelectStatement query, WmEntity toEntity, WmEntity fromEntity)
    {
        WmEntity fromEnt = fromEntity;
        while (fromEnt != toEntity) {
            String currentTable = fromEnt.getEntTable();
            WmEntity oldEntity = fromEnt;
            fromEnt = fromEnt.getParent(toEntity);
            String prevTable = fromEnt.getEntTable();

            // WmEntityRelation
            WmEntityRelation er = fromEnt.findEntityRelation(oldEntity);
            if (er != null) {
                if (_joinRelations == null)
                    _joinRelations = new HashMap<String, WmEntityRelation>();
                // Only the first relation seen for a given from/to name pair is kept.
                if (!_joinRelations.containsKey(er.fromEntity().entityName()+er.toEntity().entityName()))
                _joinRelations.put(er.fromEntity().entityName()+er.toEntity().entityName(), er);

            }
            // add entity table
            addEntityTable(oldEntity, currentTable, currentTable);
        }
    }

    
    /**
     * Requires _joinRelations to be non-null, which buildQuery checks before calling.
     */
    protected  void joinEntityTables(SelectStatement query)
    {
        for (WmEntityRelation er : _joinRelations.values()) {
            // setup table relation
            Vector keys = er.getKeys();
            WmEntity fromEntity = er.fromEntity();
            WmEntity toEntity2 = er.toEntity();
            for (int ii = 0; ii < keys.size(); ++ii) {
                String key = (String)keys.get(ii);
                // Each key becomes fromTable.key = toTable.key, using entity table names rather
                // than aliases. Example: key cust_id with a non-focal from entity A gives
                // A.cust_id(+) = B.cust_id. Focal status is decided by comparing entityId values.
                query.andWhere(fromEntity.getEntTable() +
                    "." + key +
                    (fromEntity.entityId() == getFocalEntity().entityId() ? "" : "(+)") +
                    " = " +
					toEntity2.getEntTable() + "." + key);
            }
            
        }
    }
}
