package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.ClearTablesDAO;
import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Prepare the entity list tmp table
 *
 */
public class PrepareEntityListTmpDAO implements DAOInterface {

    // logging support
    private static final Logger _logger = LogHelper.getLogger( PrepareEntityListTmpDAO.class );

    /**
     * DAO attributes
     */
    protected Set _values;

    /**
     * DAO results
     */
    protected int _result;

    /**
     * Locally stored SQL for app to execute
     */
    private static String SQL = "INSERT INTO wmda_entitylist_tmp (entity_id) VALUES (?)";

    /**
     * Constructor - required attributes
     */
    public PrepareEntityListTmpDAO() {
        // The default set is a HashSet, so equal entities added twice are inserted once.
        _values = new HashSet();
    }

    /**
     * Constructor - required attributes
     */
    public PrepareEntityListTmpDAO( Set value ) {
        // Only a serializable set is accepted, so the DAO's state stays serializable; a null set
        // fails here too.
        if( !(value instanceof Serializable) )
            throw new IllegalArgumentException( "PrepareEntityListTmpDAO: set != instanceOf Serializable" );
        _values = value;
    }

    /**
     * Add and entity object to the collection
     */
    public PrepareEntityListTmpDAO add( WmEntity entity ) {
        // add to the collection
        _values.add( entity );

        return this;
    }

    /**
     * Get the arguments
     */
    public Set getValueSet() {
        return _values;
    }

    protected void setValueSet( Set value ) {
        _values = value;
    }

    /**
     * DAO interface support (caching doesn't apply here)
     */
    public void query( Connection con )
            throws DAOException {
        // Caching does not apply; each call clears and reloads the table.
        _result = execute( con, _values );
    }

    public void query( Connection con, WmCancelable cancelable )
            throws DAOException {
        _result = execute( con, _values, cancelable );
    }

    public int result() {
        return _result;
    }

    /**
     * Prepare the contents of wmda_entitylist_tmp
     *
     * @param con The db connection to use
     * @return The number of rows affected
     * @throws DAOException
     */
    public static int execute( Connection con, WmEntity entity )
            throws DAOException {
        return execute( con, entity, WmNullCancelable.singleton() );
    }

    /**
     * Prepare the contents of wmda_entitylist_tmp
     *
     * @param con The db connection to use
     * @return The number of rows affected
     * @throws DAOException
     */
    public static int execute( Connection con, WmEntity entity, WmCancelable cancelable )
            throws DAOException {
        // use the set execute method
        Set set = new HashSet();
        // A null entity gives a one-element set that the loop skips, so the table is cleared and 0
        // is returned.
        set.add( entity );
        return execute( con, set, cancelable );
    }

    /**
     * Prepare the contents of wmda_entitylist_tmp
     *
     * @param con The db connection to use
     * @return The number of rows affected
     * @throws DAOException
     */
    public static int execute( Connection con, Set set )
            throws DAOException {
        return execute( con, set, WmNullCancelable.singleton() );
    }

    /**
     * Prepare the contents of wmda_entitylist_tmp
     *
     * @param con The db connection to use
     * @param set The set of entities to prepare
     * @return The number of rows affected
     * @throws DAOException
     */
    public static int execute( Connection con, Set set, WmCancelable cancelable )
            throws DAOException {
        // verify the connection
        if( con == null )
            throw new IllegalArgumentException();

        // For logging and debug support
        boolean logEnabled = LogHelper.getCurrentContext() != null;

        // initialize the table for loading
        ClearTablesDAO.execute( con, "wmda_entitylist_tmp", cancelable );

        PreparedStatement ps = null;
        int inserts = 0;

        try {
            // Create the statement and add the values to be bound
            ps = con.prepareStatement( SQL );

            // set the cancelable object's statement
            cancelable.setStatement( ps, ps );

            // add each one in turn
            Iterator it = set.iterator();
            // An empty set still clears the table and then runs an empty batch, returning 0.
            while( it.hasNext() ) {
                WmEntity nextEntity = (WmEntity) it.next();

                // skip null objects
                if( nextEntity == null ) {
                    // Null entries are skipped and not counted, so the return value counts only
                    // real inserts.
                    continue;
                }

                // bind the entity id
                ps.setInt( 1, nextEntity.entityId() );

                if( logEnabled )
                    _logger.info( "-- prepare wmda_entitylist_tmp:\n" + SQL + " bind=(" + nextEntity.entityId() + ");" );

                //Add to the batch of statements
                ps.addBatch();
                // The count is of batched rows, taken before the batch runs, not the update counts
                // the driver reports.
                inserts++;
            }

            // execute the batch
            ps.executeBatch();

        } catch( SQLException e ) {
            _logger.error( "Unable to update wmda_entitylist_tmp: " + e.getMessage() );
            // A failure is raised after the clear has already run, leaving the table empty or
            // partly loaded.
            throw new DAOSQLException( e, "dao.prepare_entitylist_tmp" );
        } finally {
            // clear the cancelable object's statement
            cancelable.clearStatement( ps );

            // close the statement
            WmSqlUtil.close( ps );
        }

        // return to the caller
        return inserts;
    }// execute()

}// class
