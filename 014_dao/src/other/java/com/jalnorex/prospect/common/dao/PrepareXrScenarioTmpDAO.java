/*
 * Copies report-context instances of each given entity into xr_scenario_tmp, optionally limited to
 * active instances and to instances present in the entity's own table. query forwards the stored
 * set and flag to the static execute, which walks the set and calls execute_internal once for each
 * non-null entity. execute_internal builds the SQL for that entity, binds the entity id and runs
 * one INSERT ... SELECT. Each entity therefore costs its own prepare and round trip.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class PrepareXrScenarioTmpDAO implements DAOInterface {
    private static final Logger _logger = LogHelper.getLogger(PrepareXrScenarioTmpDAO.class);
    
    protected boolean _activeEntitiesFilter;
    protected Set _entitySet;
    
    /**
     * SQLA and SQLB are the FROM and WHERE halves. execute_internal splices extra tables between
     * them and extra conditions after SQLB.
     */
    static final String SQLA = 
         "INSERT INTO xr_scenario_tmp (entity_id, instance_id, parentinstance_id, localkey) \n" +
         "     SELECT ic.entity_id, ic.instance_id, ic.parentinstance_id, ic.localkey \n" +
         "       FROM wmn_instance_context ic, wmn_context c";
    
    static final String SQLB = 
     "\n" +
         "      WHERE c.context_use = 'R' \n" +
         "        AND ic.context_id = c.context_id \n" +
         "        AND ic.entity_id = ?";

    static final String SQLA_activeInstance = ", wmn_instance i ";
    static final String SQLB_activeInstance = 
         "\n" +
         "      AND ic.instance_id = i.instance_id \n" +
         "        AND i.active = 'y'";
                                                       
         
    static final String  SQL = SQLA + SQLB;         
    /**
     * Fragments join in the order FROM, extra table, WHERE, extra condition. The only bind
     * parameter is the entity id at the end of SQLB.
     */
    static final String  SQL_activeInstance = SQLA + SQLA_activeInstance + SQLB + SQLB_activeInstance;     
    
    public PrepareXrScenarioTmpDAO(Set entitySet, boolean activeEntitiesFilter) {
	_entitySet = entitySet;
	_activeEntitiesFilter = activeEntitiesFilter;
    }

    /**
     * Get the active entities filter property for this query, used to limit 
     * the calculations to entities that are currently active.
     */
    public boolean getActiveEntitiesFilter() { return _activeEntitiesFilter; }
    protected void setActiveEntitiesFilter(boolean b) { _activeEntitiesFilter = b; }

    public Set getEntitySet() { return _entitySet;}
    protected void setEntitySet(Set s) {_entitySet = s;}

    
    /**
     * standard DAO execute method.
     */
    public void query(Connection conn) throws DAOSQLException {
	execute(conn, _entitySet, _activeEntitiesFilter);
    }
    public void query(Connection conn, WmCancelable cancelable) throws DAOSQLException {
	execute(conn, _entitySet, _activeEntitiesFilter, cancelable);
    }

    public static void execute(Connection conn, Set entities, boolean activeEntitiesFilter) throws DAOSQLException {
	execute(conn, entities, activeEntitiesFilter, WmNullCancelable.singleton());
    }

    public static void execute(Connection conn, Set entities, boolean activeEntitiesFilter,
			       WmCancelable cancelable) throws DAOSQLException {
	
	// A failure for one entity throws out of the loop, so later entities are not processed. Rows
	// inserted for earlier entities are not undone here.
	for (Iterator iter = entities.iterator(); iter.hasNext();) {
	    WmEntity entity = (WmEntity) iter.next();
	    if (entity == null) {
		continue;
	    }

	    execute_internal(conn, entity.entityId(), entity.getEntTable(),
			     activeEntitiesFilter, cancelable);
	}
    }

    private static void execute_internal(Connection conn, int entityId, String entTable,
					 boolean activeEntitiesFilter, WmCancelable cancelable) throws DAOSQLException {
	String sql = null;
	
	// A non-empty entTable is joined as alias ent by plain text, because a table name cannot be a
	// bind parameter. For example, table T without the filter gives FROM ... wmn_context c, T ent,
	// then the SQLB conditions, then AND ent.instance_id = ic.instance_id. A null or empty
	// entTable falls back to the prebuilt statements.
	if(entTable != null && entTable.length() > 0) {
	    if(! activeEntitiesFilter)
		sql =  SQLA + ", " + entTable + " ent " +  SQLB + 
		    "\n        AND ent.instance_id = ic.instance_id";
	    else
		sql =  SQLA + SQLA_activeInstance + ", " + entTable + " ent " +  SQLB + SQLB_activeInstance +
		    "\n        AND ent.instance_id = ic.instance_id";
	}
	else {
	    if(! activeEntitiesFilter)
		sql = SQL;
	    else
		sql = SQL_activeInstance;
	}
	    

	PreparedStatement ps = null;
	try {
	    ps = conn.prepareStatement(sql);
	    // Registered so that a cancel can reach the running insert; it is cleared again in
	    // finally.
	    cancelable.setStatement(ps, ps);
	    ps.setInt(1, entityId);

	    _logger.info("-- prepare xr_scenario_tmp: \n" + sql + ";   bind=( '" + entityId + "' );");
	    // executeUpdate returns the number of inserted rows, which is logged for tracing.
	    int nrows = ps.executeUpdate();
	    _logger.info("-- prepare xr_scenario_tmp: rows inserted = " + nrows);
	} catch (SQLException sex) {
	    _logger.error("Unable to update rg_frequency_tmp: " + sex.getMessage());
	    // Wrapped under the same message key as the batched variant uses.
	    throw new DAOSQLException(sex, "dao.prepare_xr_scenario_tmp");
	}
	finally {
	    cancelable.clearStatement(ps);
	    WmSqlUtil.close(ps);
	}
    }


}
