/*
 * Copies report-context instances of each given entity into xr_scenario_tmp, limited to instances
 * that have rg_stored_dbh rows for one summary inside a time window. An instance holds the entity
 * set, filter flag, summary id and window, and query forwards them to the static execute, which
 * can also be called directly. execute formats the window bounds once and picks one of two INSERT
 * ... SELECT statements. It then binds that statement once per entity into a batch and runs the
 * whole batch at the end.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class PrepareSBHXrScenarioTmpDAO implements DAOInterface {
    private static final Logger _logger = LogHelper.getLogger(PrepareSBHXrScenarioTmpDAO.class);
    
    /**
     * Summary id and window bounds are bound into the rg_stored_dbh subquery.
     */
    protected int _summaryId;
    protected Date _start;
    protected Date _end;
    
    /**
     * When true, execute uses SQL_activeInstance instead of SQL.
     */
    protected boolean _activeEntitiesFilter;
    /**
     * Elements are cast to WmEntity, and null elements are skipped.
     */
    protected Set _entitySet;

    /**
     * Output must match the 'YYYY-MM-DD HH24:MI:SS' mask in the SQL, or to_date fails.
     * SimpleDateFormat is not thread-safe, so every caller of execute synchronizes on this shared
     * instance.
     */
    static SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Parameters are bound in this order: summary id, window start, window end, entity id. BETWEEN
     * makes both bounds inclusive, and the inner distinct gives one row per instance, so several
     * stored rows for an instance do not multiply the insert.
     */
    static String SQL = 
         "INSERT INTO xr_scenario_tmp (entity_id, instance_id, parentinstance_id, localkey) \n" +
         "     SELECT ic.entity_id, ic.instance_id, ic.parentinstance_id, ic.localkey \n" +
         "       FROM wmn_instance_context ic, wmn_context c, \n" +
         "       ( SELECT distinct instance_id FROM rg_stored_dbh \n" +
         "         WHERE summary_id = ? \n" +
         "           AND tstamp BETWEEN to_date( ?, 'YYYY-MM-DD HH24:MI:SS') \n" +
         "                          AND to_date( ?, 'YYYY-MM-DD HH24:MI:SS') ) dbh \n" +
         "      WHERE c.context_use = 'R' \n" +
         "        AND ic.context_id = c.context_id \n" +
         "        AND ic.entity_id = ? \n" +
         "        AND dbh.instance_id = ic.instance_id";

    /**
     * Same as SQL plus a join to wmn_instance that keeps only instances whose active flag is 'y'.
     * The bind order is unchanged, so the one loop in execute serves both statements.
     */
    static String SQL_activeInstance = 
         "INSERT INTO xr_scenario_tmp (entity_id, instance_id, parentinstance_id, localkey) \n" +
         "     SELECT ic.entity_id, ic.instance_id, ic.parentinstance_id, ic.localkey \n" +
         "       FROM wmn_instance_context ic, wmn_context c, wmn_instance i, \n" +
         "       ( SELECT distinct instance_id FROM rg_stored_dbh \n" +
         "         WHERE summary_id = ? \n" +
         "           AND tstamp BETWEEN to_date( ?, 'YYYY-MM-DD HH24:MI:SS') \n" +
         "                          AND to_date( ?, 'YYYY-MM-DD HH24:MI:SS') ) dbh \n" +
         "      WHERE c.context_use = 'R' \n" +
         "        AND ic.context_id = c.context_id \n" +
         "        AND ic.entity_id = ? \n" +
         "        AND ic.instance_id = i.instance_id \n" +
         "        AND i.active = 'y' \n" +
         "        AND dbh.instance_id = ic.instance_id";

    
    public PrepareSBHXrScenarioTmpDAO(Set entitySet, boolean activeEntitiesFilter, int summaryId, Date start, Date end) {
	_entitySet = entitySet;
	_summaryId = summaryId;
	_start = start;
	_end = end;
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

    public int getSummaryId() { return _summaryId; }
    protected void setSummaryId(int v) { _summaryId = v; }
    
    /**
     * standard DAO execute method.
     */
    public void query(Connection conn) throws DAOSQLException {
	execute(conn, _entitySet, _summaryId, _start, _end, _activeEntitiesFilter);
    }
    public void query(Connection conn, WmCancelable cancelable) throws DAOSQLException {
	execute(conn, _entitySet, _summaryId, _start, _end, _activeEntitiesFilter, cancelable);
    }

    /**
     * Runs without cancellation support by passing the shared no-op cancelable.
     */
    public static void execute(Connection conn, Set entities, int summaryId, Date start, Date end, boolean activeEntitiesFilter) throws DAOSQLException {
	execute(conn, entities, summaryId, start, end, activeEntitiesFilter, WmNullCancelable.singleton());
    }
    public static void execute(Connection conn, Set entities, int summaryId, Date start, Date end, boolean activeEntitiesFilter, WmCancelable cancelable) throws DAOSQLException {
	String sStart;
	String sEnd;
	// Both bounds are formatted inside one locked block. The pattern has no milliseconds, so each
	// bound is cut to whole seconds before it reaches to_date.
	synchronized (FORMAT) {
	    sStart = FORMAT.format(start);
	    sEnd = FORMAT.format(end);
	}

	PreparedStatement ps = null;
	try {
	    if (!activeEntitiesFilter)
		ps = conn.prepareStatement(SQL);
	    else
		ps = conn.prepareStatement(SQL_activeInstance);
	    // Registers the statement with the cancelable so that a cancel issued while the batch runs
	    // can reach it; the finally block unregisters it.
	    cancelable.setStatement(ps, ps);
	    
	    // Example: entities {7, null, 9} with summary 5 queue two batch entries, (5, start, end,
	    // 7) and (5, start, end, 9). The null element is skipped without binding.
	    for (Iterator iter = entities.iterator(); iter.hasNext();) {
		WmEntity entity = (WmEntity) iter.next();
		if (entity == null) {
		    continue;
		}
		    
		// Each addBatch captures the current four bindings, so every entry carries the full
		// parameter set.
		ps.setInt(1, summaryId);
		ps.setString(2, sStart);
		ps.setString(3, sEnd);
		ps.setInt(4, entity.entityId());

		if(!activeEntitiesFilter) {
		    _logger.info("-- prepare xr_scenario_tmp: \n" + SQL + ";   bind=( '" + entity.entityId() + "', " + summaryId + ", " + sStart + ", " + sEnd + " );");
		}
		else {
		    _logger.info("-- prepare xr_scenario_tmp: \n" + SQL_activeInstance + ";   bind=( '" + entity.entityId() + "', " + summaryId + ", " + sStart + ", " + sEnd + " );");
		}
		ps.addBatch();
	    }
	    // Nothing reaches the database until here, where one executeBatch runs all the queued
	    // inserts.
	    ps.executeBatch();
	} catch (SQLException sex) {
	    _logger.error("Unable to update rg_frequency_tmp: " + sex.getMessage());
	    // A SQL failure from preparing, binding or running the batch is rethrown as
	    // DAOSQLException with the key dao.prepare_xr_scenario_tmp.
	    throw new DAOSQLException(sex, "dao.prepare_xr_scenario_tmp");
	}
	finally {
	    // Runs on success and on failure, so the cancelable drops the statement before it is
	    // closed.
	    cancelable.clearStatement(ps);
	    WmSqlUtil.close(ps);
	}
    }


}
