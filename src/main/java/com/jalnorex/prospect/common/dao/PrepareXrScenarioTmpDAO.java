/*
 * Copies the instance rows of each entity in a set from wmn_instance_context into xr_scenario_tmp,
 * keeping only contexts whose context_use is 'R'. Each non-null entity gets its own INSERT ...
 * SELECT, built from SQLA and SQLB plus optional pieces. If the entity names a table, only
 * instances present in that table are copied. If activeOnly is set and the entity is a scenario
 * entity, only instances marked active = 'y' in wmn_instance are copied. An instance holds the set
 * and the flag and passes them to the static execute; the target table is not cleared here, so
 * rows accumulate across entities and calls.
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

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class PrepareXrScenarioTmpDAO implements DAOInterface
{
    private static final Logger _logger = LogHelper.getLogger( PrepareXrScenarioTmpDAO.class );

    protected boolean _activeInstancesFilter;
    protected Set _entitySet;

// ----------------------------------------------------------------------------

    private static final String SQLA =
        "INSERT INTO xr_scenario_tmp (entity_id, instance_id, parentinstance_id, localkey) \n" +
        "     SELECT ic.entity_id, ic.instance_id, ic.parentinstance_id, ic.localkey \n" +
        "       FROM wmn_instance_context ic, wmn_context c";

    /**
     * Opens the WHERE clause with the entity id as its only placeholder; every optional condition
     * is appended after it with AND.
     */
    private static final String SQLB =
        "\n      WHERE c.context_use = 'R' \n" +
        "        AND ic.context_id = c.context_id \n" +
        "        AND ic.entity_id = ?";

    private static final String SQLA_activeInstance =
        ", wmn_instance i ";

    private static final String SQLB_activeInstance =
            "\n        AND ic.instance_id = i.instance_id \n" +
            "        AND i.active = 'y'";

// ----------------------------------------------------------------------------


    public PrepareXrScenarioTmpDAO( Set entitySet, boolean activeOnly )
    {
        _entitySet = entitySet;
        _activeInstancesFilter = activeOnly;
    }


    public boolean getActiveInstancesFilter()
    {
        return _activeInstancesFilter;
    }


    protected void setActiveInstancesFilter( boolean activeOnly )
    {
        _activeInstancesFilter = activeOnly;
    }


    /**
     * Returns the held set itself, so changes made through it affect the next query.
     */
    public Set getEntitySet()
    {
        return _entitySet;
    }


    protected void setEntitySet( Set entitySet )
    {
        _entitySet = entitySet;
    }


    public void query( Connection conn )
        throws DAOSQLException
    {
        PrepareXrScenarioTmpDAO.execute( conn, _entitySet, _activeInstancesFilter );
    }

    public void query( Connection conn, WmCancelable wmCancelable )
        throws DAOSQLException
    {
        PrepareXrScenarioTmpDAO.execute( conn, _entitySet, _activeInstancesFilter, wmCancelable );
    }


    public static void execute( Connection conn, Set entitySet, boolean activeOnly )
        throws DAOSQLException
    {
        execute( conn, entitySet, activeOnly, WmNullCancelable.singleton() );
    }


    public static void execute( Connection conn, Set entitySet, boolean activeOnly, WmCancelable wmCancelable )
        throws DAOSQLException
    {

        // Entities are handled in the set's iteration order, one statement each; a failure on one
        // entity throws out of the loop, and the entities after it are not processed.
        Iterator sets = entitySet.iterator();

        while ( sets.hasNext() )
        {
            WmEntity entity = (WmEntity) sets.next();
            if ( entity == null ) continue;

            execute_internal( conn, entity, activeOnly, wmCancelable );
        }
    } //execute()


    private static void execute_internal( Connection conn, WmEntity entity, boolean activeOnly, WmCancelable wmCancelable )
        throws DAOSQLException
    {
        StringBuffer buff = new StringBuffer( 256 /*initialCapacity*/ );

        buff.append( SQLA );

        // Any table? then join it
        String entTable = entity.getEntTable();
        // A non-blank table name from the entity is added to the FROM list under the alias ent.
        // The name is appended as text because JDBC placeholders bind values, not table names. The
        // active filter is decided separately and still applies when this table is joined.
        boolean skipActiveCheck = StringUtils.isNotBlank( entTable );
        if ( skipActiveCheck )
            buff.append( ", " ).append( entTable ).append( " ent" );

        // Scenario Entities?
        if ( activeOnly &&
                        entity.isScenarioEntity() )
            buff.append( SQLA_activeInstance );

        // Example for an entity with table T, activeOnly set and a scenario entity: FROM ic, c, T
        // ent, wmn_instance i WHERE c.context_use = 'R' AND ic.context_id = c.context_id AND
        // ic.entity_id = ? AND ent.instance_id = ic.instance_id AND ic.instance_id = i.instance_id
        // AND i.active = 'y'.
        buff.append( SQLB );

        // Any table? then join it
        if ( skipActiveCheck )
            buff.append( "\n        AND ent.instance_id = ic.instance_id" );

        // Scenario Entities?
        if ( activeOnly             &&
                entity.isScenarioEntity() )
            buff.append( SQLB_activeInstance );

        PreparedStatement updater = null;
        try
        {
            updater = conn.prepareStatement( buff.toString() );
            wmCancelable.setStatement( updater, updater );
            updater.setInt(1, entity.getEntityId());

            _logger.info( new StringBuffer().append("-- prepare xr_scenario_tmp for ")
                            .append( entity.entityName() )
                            .append( ": \n" )
                            .append( buff.toString() )
                            .append( ";   bind=( " )
                            .append( entity.getEntityId()).append( " );" )
                            .toString() );

            // The inserted row count is only logged, not returned.
            int cnt = updater.executeUpdate();

            _logger.info( new StringBuffer().append("-- prepare xr_scenario_tmp: rows inserted = ").append(cnt).toString() );
        }
        catch (SQLException e)
        {
            _logger.error( new StringBuffer().append("Unable to update xr_scenario_tmp: ").append(e.getMessage()).toString() );
            throw new DAOSQLException( e, "dao.prepare_xr_scenario_tmp" );
        }
        finally
        {
            wmCancelable.clearStatement( updater );
            WmSqlUtil.close( updater );
        }

    } //execute_internal()

}
