/*
 * Copies the instance rows of a set of entities from wmn_instance_context into xr_scenario_tmp,
 * keeping only contexts whose context_use is 'R'. For an entity equal to bhEntity, rows are
 * further limited to instances that have an rg_stored_dbh row for the given summary_id with tstamp
 * between start and end; every other entity gets the unrestricted copy. When activeOnly is set,
 * scenario entities are also limited to active instances. Each entity gets its own INSERT ...
 * SELECT built from the string pieces below, which must be appended in order: table additions
 * before the WHERE clause, join conditions after it. The target table is not cleared here, so rows
 * from all entities accumulate.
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

public class PrepareSBHXrScenarioTmpDAO implements DAOInterface
{
    private static final Logger _logger = LogHelper.getLogger( PrepareSBHXrScenarioTmpDAO.class );

    protected int _summaryId;
    protected Date _start;
    protected Date _end;
    protected boolean _activeInstancesFilter;

    protected Set _entitySet;
    protected WmEntity _bhEntity;


    /**
     * SimpleDateFormat is not thread-safe, and this shared instance is used by every call, so
     * each use of it is synchronized on the instance.
     */
    static SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The base statement ends inside its FROM list, so the following pieces can add tables before
     * the WHERE clause begins.
     */
    private static final String SQL_main =
        "INSERT INTO xr_scenario_tmp (entity_id, instance_id, parentinstance_id, localkey) \n" +
        "     SELECT ic.entity_id, ic.instance_id, ic.parentinstance_id, ic.localkey \n" +
        "       FROM wmn_instance_context ic, wmn_context c";

    /**
     * Adds a derived table dbh holding the distinct instance ids stored for one summary within a
     * time window. Its three placeholders are bound as summary_id, start string and end string, in
     * that order. The to_date mask matches the FORMAT pattern, so strings produced by FORMAT parse
     * back to the same second.
     */
    private static final String SQL_sbh =
        ",\n       ( " +
        "SELECT distinct instance_id FROM rg_stored_dbh \n         " +
        "WHERE summary_id = ? \n           " +
        "AND tstamp BETWEEN to_date( ?, 'YYYY-MM-DD HH24:MI:SS') \n                          " +
        "AND to_date( ?, 'YYYY-MM-DD HH24:MI:SS') ) dbh \n";

    /**
     * Opens the WHERE clause. Its one placeholder, the entity id, comes after any dbh placeholders
     * because SQL_sbh is appended first.
     */
    private static final String SQL_join =
        "\n      WHERE c.context_use = 'R' \n        " +
        "AND ic.context_id = c.context_id \n        " +
        "AND ic.entity_id = ? \n";

    /**
     * Keeps only instances found in dbh, so it is valid only when SQL_sbh is in the FROM list.
     */
    private static final String SQL_sbh_join =
        "        AND dbh.instance_id = ic.instance_id\n";

    // -- Active Instances Filter --------------------------------------------

    private static final String SQL_activeInstance =
        ", wmn_instance i";

    /**
     * Pairs with SQL_activeInstance, which adds wmn_instance i to the FROM list; this piece keeps
     * only rows whose instance has active = 'y'. Appending one piece without the other leaves
     * either an unjoined table or an unknown alias.
     */
    private static final String SQL_join_activeInstance =
            "        AND ic.instance_id = i.instance_id \n" +
            "        AND i.active = 'y'\n";

    // -----------------------------------------------------------------------


    public PrepareSBHXrScenarioTmpDAO( Set entitySet, WmEntity bhEntity, boolean activeOnly,
                                        int bhSummaryId, Date start, Date end )
    {
        // Keeps a reference to the caller's set rather than a copy, so entities added to it later
        // are processed by query.
        _entitySet = entitySet;
        _bhEntity = bhEntity;
        _summaryId = bhSummaryId;
        _start = start;
        _end = end;
        _activeInstancesFilter = activeOnly;
    }


    public void query( Connection conn )
        throws DAOSQLException
    {
        PrepareSBHXrScenarioTmpDAO.execute( conn, _entitySet, _bhEntity, _summaryId, _start, _end, _activeInstancesFilter );
    }


    public void query( Connection conn, WmCancelable wmCancelable )
        throws DAOSQLException
    {
        PrepareSBHXrScenarioTmpDAO.execute( conn, _entitySet, _bhEntity, _summaryId, _start, _end, _activeInstancesFilter, wmCancelable );
    }


    public static void execute( Connection conn, Set entitySet, WmEntity bhEntity, int summaryId, Date start, Date end, boolean activeOnly )
        throws DAOSQLException
    {
        execute( conn, entitySet, bhEntity, summaryId, start, end, activeOnly, WmNullCancelable.singleton() );
    }


    public static void execute( Connection conn, Set entitySet, WmEntity bhEntity, int summaryId, Date start, Date end,
                                boolean activeOnly, WmCancelable wmCancelable )
        throws DAOSQLException
    {
        String startStr;
        String endStr;
        // Both bounds are formatted once, before the loop, and the same strings are reused for
        // every entity.
        synchronized ( FORMAT )
        {
            startStr = FORMAT.format( start );
            endStr = FORMAT.format( end );
        }

        Iterator sets = entitySet.iterator();
        while ( sets.hasNext() )
        {
            WmEntity entity = (WmEntity) sets.next();
            if ( entity == null )
                continue;
            // The choice uses equals, so every entity in the set that compares equal to bhEntity
            // gets the dbh restriction.
            if ( entity.equals( bhEntity ) )
            {
                execute_internal_sbh( conn, entity, summaryId, startStr, endStr, activeOnly, wmCancelable );
            }
            else
            {
                execute_internal( conn, entity, activeOnly, wmCancelable );
            }
        }
    }


    private static void execute_internal_sbh( Connection conn, WmEntity entity, int summaryId,
                                              String start, String end, boolean activeOnly, WmCancelable wmCancelable )
        throws DAOSQLException
    {
        StringBuffer buff = new StringBuffer( 512 /*initialCapacity*/ );

        // Example with activeOnly set and a scenario entity: FROM ic, c, wmn_instance i,
        // (subquery) dbh WHERE c.context_use = 'R' AND ic.context_id = c.context_id AND
        // ic.entity_id = ? AND ic.instance_id = i.instance_id AND i.active = 'y' AND
        // dbh.instance_id = ic.instance_id. For a non-scenario entity, the wmn_instance pieces are
        // left out even when activeOnly is true.
        buff.append( SQL_main );

		// Active instances only? then join wmn_instance
		if ( activeOnly )
		{
			// Scenario Entities?
			if ( entity.isScenarioEntity() )
				buff.append( SQL_activeInstance );
		}

		buff.append( SQL_sbh );
		buff.append( SQL_join );

		// Active instances only? then filter on them
		if ( activeOnly )
		{
			// Scenario Entities?
			if ( entity.isScenarioEntity() )
				buff.append( SQL_join_activeInstance );
		}

        buff.append( SQL_sbh_join );

        PreparedStatement updater = null;
        try
        {
            updater = conn.prepareStatement( buff.toString() );
            wmCancelable.setStatement( updater, updater );
            // Bind positions follow the order in which the pieces were appended: first the three
            // dbh placeholders, then the entity id from SQL_join.
            updater.setInt(1, summaryId );
            updater.setString(2, start);
            updater.setString(3, end);
            updater.setInt(4, entity.entityId() );

            _logger.info( new StringBuffer().append("-- prepare SBH xr_scenario_tmp for ")
                            .append( entity.entityName() )
                            .append( ": \n" )
                            .append( buff.toString() )
                            .append( ";   bind=( " )
                            .append( summaryId ).append(", '")
                            .append(start).append("', '")
                            .append(end).append("', ")
                            .append( entity.entityId() ).append( " );" )
                            .toString() );

            // The row count is only logged; the method returns nothing.
            int cnt = updater.executeUpdate();

            _logger.info( new StringBuffer().append("-- prepare SBH xr_scenario_tmp: rows inserted = ")
                            .append( cnt ).toString() );

        }
        catch (SQLException e)
        {
            _logger.error( new StringBuffer().append("Unable to prepare SBH xr_scenario_tmp: ").append(e.getMessage()).toString() );
            throw new DAOSQLException( e, "dao.prepare_xr_scenario_tmp" );
        }
        finally
        {
            wmCancelable.clearStatement( updater );
            WmSqlUtil.close( updater );
        }
    }


    /**
     * Builds the same statement without the dbh table, so the entity id is its only placeholder.
     */
    private static void execute_internal( Connection conn, WmEntity entity, boolean activeOnly, WmCancelable wmCancelable )
        throws DAOSQLException
    {
        StringBuffer buff = new StringBuffer( 512 /*initialCapacity*/ );

                buff.append( SQL_main );

                // Active instances only? then join wmn_instance
                if ( activeOnly )
                {
                        // Scenario Entities?
                        if ( entity.isScenarioEntity() )
                                buff.append( SQL_activeInstance );
                }

                buff.append( SQL_join );

                // Active instances only? then filter on them
                if ( activeOnly )
                {
                        // Scenario Entities?
                        if ( entity.isScenarioEntity() )
                                buff.append( SQL_join_activeInstance );
                }

        PreparedStatement updater = null;
        try
        {
            updater = conn.prepareStatement( buff.toString() );
            wmCancelable.setStatement( updater, updater );
            updater.setInt(1, entity.entityId() );
            _logger.info( new StringBuffer().append("-- prepare SBH xr_scenario_tmp for ")
                            .append( entity.entityName() )
                            .append( ": \n" )
                            .append( buff.toString() )
                            .append( ";   bind=( " )
                            .append( entity.entityId() ).append( " );" )
                            .toString() );

            int cnt = updater.executeUpdate();

            _logger.info( new StringBuffer().append("-- prepare SBH xr_scenario_tmp: rows inserted = ")
                            .append( cnt ).toString() );

        }
        catch (SQLException e)
        {
            _logger.error( new StringBuffer().append("Unable to prepare SBH xr_scenario_tmp: ").append(e.getMessage()).toString() );
            throw new DAOSQLException( e, "dao.prepare_xr_scenario_tmp" );
        }
        finally
        {
            wmCancelable.clearStatement( updater );
            WmSqlUtil.close( updater );
        }
    }

}
