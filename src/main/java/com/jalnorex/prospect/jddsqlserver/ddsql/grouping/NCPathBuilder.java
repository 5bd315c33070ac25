package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.EntityConnection;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.nc.WmNCField;

import java.util.HashSet;

/**
 * Adds to a SELECT statement the tables of a connection path together with the
 * foreign key join conditions and the timestamp conditions between them.
 *
 * The entity table at the end of the path is added to the given set of entity tables
 * when it was not yet in the FROM list.
 */
public final class NCPathBuilder {

    /**
     * Path tables are added once each, checked by name; a null set is replaced by a local one, so
     * the caller never sees the added table.
     */
    public void buildNCPath(SelectStatement select, EntityConnection ec, HashSet entityTables){

        if(entityTables == null)
            entityTables = new HashSet();
        WmNCField []path = ec.getPath();
        WmEntity target = null;

        //for each relation in the path
        for(int i = 0; i < path.length; i++){
            target=path[i].getTargetEntity();
            WmEntity source = path[i].entity();

            //make sure that we have the target table
            String tableName = path[i].getTable().tableName();

            // don't add a table which is already in the FROM list
            if(select._from.getByName(tableName) == null)
                select.addFromTable( tableName , tableName );

            // A source entity whose table differs from the relation table, past the first step,
            // gets its own table joined on its FDN attribute.
            if(!source.getEntTable().equals(tableName)){
                //we are in the middle of a path so we need to construct the parent-child relation
                if(i != 0){
                    if(select._from.getByName(source.getEntTable()) == null)
                        select.addFromTable(source.getEntTable() , source.getEntTable());
                    //add the self-join condition to the source
                    select.andWhere(source.getEntTable() + "." + source.getFdnAttr() + " = " + tableName + "." + source.getFdnAttr());
			   
			 // Add time params 
                    select.andWhere(tableName + ".endstamp >= " + source.getEntTable()  + ".timestamp");
                    // Rows are joined only when their validity intervals overlap: each one's
                    // endstamp is at or after the other's timestamp.
                    select.andWhere(tableName + ".timestamp <= " + source.getEntTable()  + ".endstamp"); 
                }
            }

            //and the join condition to the target
            select.andWhere(tableName       + "." + path[i].getColumnName() + " = " + target.getEntTable()   + "." + target.getFdnAttr());

            // Add time params
		    select.andWhere(tableName + ".endstamp >= " + target.getEntTable()  + ".timestamp");
                // Same interval overlap rule, this time between the relation table and the target
                // entity table.
                select.andWhere(tableName + ".timestamp <= " + target.getEntTable()  + ".endstamp"); 
        }

        //add the last table

        if(target != null){

            // the target table may already have an entry in the from list
            if(select._from.getByName(target.getEntTable()) == null){
                // Recorded only when the target table was not yet in FROM, so the caller learns of
                // new tables only.
                entityTables.add(target.getEntTable());

                // Always null here, since the outer check already ensured it.
                Object obj = select._from.getByName(target.getEntTable());
                if (null == obj)
                    select.addFromTable(target.getEntTable() , target.getEntTable());
            }
            else{
                return;
            }
        }
        else return;
    }

}
