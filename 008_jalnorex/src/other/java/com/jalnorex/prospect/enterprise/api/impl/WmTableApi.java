/*
 * Drives an entity's mapping tables through a caller-supplied JDBC connection: pe_cache procedures
 * build, refresh and drop a table by entity id and type, enterprise_mapping procedures create,
 * delete and re-status table-name records by entity name, and queries on pe_entity_table_vw and
 * user_tables read names, statuses and whether tables exist. Each public method opens its own
 * statement and closes it through WmSqlUtil in finally; none commits or closes the connection. SQL
 * errors are logged and rethrown as LocalizedSQLException, except error code 20101 from the
 * enterprise_mapping calls, which becomes mapping.entity.not_found. deleteTableNames calls
 * areTablesUnimplemented first and refuses while any table exists.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Enterprise mapping table API.  
 *
 */
public class WmTableApi {

    /**
     * The logger is obtained for the runtime class, so a subclass logs under its own name; every
     * method logs its start and elapsed time only at debug level.
     */
    private final org.apache.log4j.Logger _logger = 
        com.jalnorex.common.logging.LogHelper.getLogger(getClass());

    public static final String _INSTANCE_TABLE_TYPE = "E";

    public static final String _TRAFFIC_TABLE_TYPE = "T";

    public static final String _UNIMPLEMENTED_STATE = "UNIMPLEMENTED";

    public static final String _CREATE_STATE = "CREATE";

    public static final String _IMPLEMENTED_STATE = "IMPLEMENTED";

    public static final String _DROP_STATE = "DROP";

    /**
     * This is the SQLException vendor error code that processSQLException treats as a missing
     * entity; it must keep a constant initializer because it serves as a switch case label.
     */
    private final int _entityNotFound = 20101;


    /**
     * buildTable          Build the table of the given type for an entity.
     *
     * @param  entityId                Entity id
     * @param  tableType               Table type
     * @param  cancelable              Cancelable object
     * @exception  LocalizedSQLException  Unexpected exception
     */
    public void buildTable(Connection conn, int entityId, String tableType, WmCancelable cancelable)
            throws LocalizedSQLException
    {
        // This prefix goes into each log line and is passed to the exception handler, so error
        // messages name the method.
        final String _PROC = "buildTable: ";

        if (_logger.isDebugEnabled())
        {
            _logger.debug(_PROC + "starting");
        }
        // Timing starts even when debug is off; the elapsed time is only computed and logged at
        // debug level, and only after a successful call.
        long startTime = System.currentTimeMillis();

        CallableStatement cs = null;
        try
        {
            // The table is identified by numeric entity id plus table type, unlike the
            // enterprise_mapping calls, which take the entity name.
            final String _SQL = "{ call pe_cache.create_table(?, ?) }";
            cs = conn.prepareCall(_SQL);
            cs.setInt(1, entityId);
            cs.setString(2, tableType);
            // The statement is registered before execute, so the cancelable already holds it while
            // the procedure runs.
            cancelable.setStatement(cs, cs);
            cs.execute();
        } catch (SQLException e)
        {
            // handleUnexpectedSQLException always throws, so after a failure the debug timing
            // below is skipped.
            handleUnexpectedSQLException(_PROC, e);
        } finally
        {
            // The statement is cleared before closing, so the cancelable no longer refers to it;
            // cs is still null here if prepareCall threw.
            cancelable.clearStatement(cs);
            WmSqlUtil.closeStatement(cs);
        }

        if (_logger.isDebugEnabled())
        {
            long endTime = System.currentTimeMillis();
            _logger.debug(_PROC + "done  time: "
                                + (endTime-startTime) + "ms");
        }
    }

    /**
     * Create_tableNames      Create table names for specified entity.
     *
     * @param  entityKey              Entity API for which table names will be created.
     * @exception  LocalizedException  Unexpected exception
     */
    public void createTableNames(Connection conn, WmApiEntity entityKey)
                                 throws LocalizedException
    {
        final String _PROC = "createTableNames: ";
        if (_logger.isDebugEnabled())
        {
            _logger.debug(_PROC + "starting");
        }
        long startTime = System.currentTimeMillis();
        // This is called before any statement exists, so if it throws there is nothing to close.
        entityKey.valid();
        CallableStatement cs = null;

        try
        {
            final String _SQL = "{ call enterprise_mapping.create_tableNames(?) }";

            cs = conn.prepareCall(_SQL);
            cs.setString(1, entityKey.getEntityName());
            // No cancelable is registered here, so this call cannot be interrupted through a
            // WmCancelable.
            cs.execute();
        }
        catch (SQLException e)
        {
            // Error code 20101 turns into a mapping.entity.not_found LocalizedException naming the
            // entity; any other code becomes a LocalizedSQLException.
            processSQLException(_PROC, e, entityKey);
        }
        finally
        {
            WmSqlUtil.closeStatement(cs);
        }

        if (_logger.isDebugEnabled())
        {
            long endTime = System.currentTimeMillis();
            _logger.debug(_PROC + "done  time: "
                                + (endTime-startTime) + "ms");
        }
    }

    /**
     * Delete_tableNames      Delete table names for specified entity. Only allowed if no tables 
     *                         exist in the system. 
     *
     * @param  entityKey              Entity API for which tables names will be deleted
     * @exception  LocalizedException  Unexpected exception
     */
    public void deleteTableNames(Connection conn, WmApiEntity entityKey)
                                 throws LocalizedException
    {
        final String _PROC = "deleteTableNames: ";
        if (_logger.isDebugEnabled())
        {
            _logger.debug(_PROC + "starting");
        }
        long startTime = System.currentTimeMillis();
        entityKey.valid();

        // The precondition is that the count of existing tables and temp tables for the entity is
        // zero; the check is a separate query on the same connection, run before the delete
        // procedure is even prepared.
        if (!areTablesUnimplemented(conn, entityKey))
        {
            _logger.error(_PROC + "Tables exist for entity: "
                          + entityKey.getEntityName());
            // The message key takes the entity name as its argument; no statement has been opened
            // yet, so nothing needs closing on this path.
            throw new LocalizedException("mapping.tables.delete.tables_exist",
                                         entityKey.getEntityName());
        }

        CallableStatement cs = null;
        try
        {
            final String _SQL = "{ call enterprise_mapping.delete_tableNames(?) }";
            cs = conn.prepareCall(_SQL);
            cs.setString(1, entityKey.getEntityName());
            cs.execute();
        }
        catch (SQLException e)
        {
            processSQLException(_PROC, e, entityKey);
        }
        finally
        {
            WmSqlUtil.closeStatement(cs);
        }

        if (_logger.isDebugEnabled())
        {
            long endTime = System.currentTimeMillis();
            _logger.debug(_PROC + "done  time: "
                                + (endTime-startTime) + "ms");
        }
    }

    /**
     * drop_table          Drop the table of the given type for an entity.
     *
     * @param  entityId                Entity id
     * @param  tableType               Table type
     * @param  cancelable              Cancelable object
     * @exception  LocalizedSQLException  Unexpected exception
     */
    public void dropTable(Connection conn, int entityId, String tableType, WmCancelable cancelable)
            throws LocalizedException
    {
        final String _PROC = "dropTable: ";

        if (_logger.isDebugEnabled())
        {
            _logger.debug(_PROC + "starting");
        }
        long startTime = System.currentTimeMillis();

        CallableStatement cs = null;
        try
        {
            // This uses the same id-and-type arguments and cancel handling as buildTable, but
            // calls the drop procedure instead.
            final String _SQL = "{ call pe_cache.drop_table(?, ?) }";
            cs = conn.prepareCall(_SQL);
            cs.setInt(1, entityId);
            cs.setString(2, tableType);
            cancelable.setStatement(cs, cs);
            cs.execute();
        } catch (SQLException e)
        {
            handleUnexpectedSQLException(_PROC, e);
        } finally
        {
            cancelable.clearStatement(cs);
            WmSqlUtil.closeStatement(cs);
        }

        if (_logger.isDebugEnabled())
        {
            long endTime = System.currentTimeMillis();
            _logger.debug(_PROC + "done  time: "
                                + (endTime-startTime) + "ms");
        }
    }

    
    /**
     * getTableNames      Get the table names for an entity
     *
     * @param  entityKey               Entity API for which table names will be obtained.
     * @param  tableType               Table type
     * @return String[]                Table names
     * @exception  LocalizedSQLException  Unexpected exception
     */
    public String[] getTableNames(Connection conn, WmApiEntity entityKey, String tableType)
                                  throws LocalizedException
    {
        final String _PROC = "getTableNames: ";
        long startTime = System.currentTimeMillis();
        entityKey.valid();
        // Rows are collected in a raw list before being copied to an array; an entity or type with
        // no rows yields an empty array, never null.
        List list = new ArrayList();
        PreparedStatement ps = null;
        ResultSet rs = null;

        try
        {
            // There is no ORDER BY, so row order is whatever the database returns; getTableStatus
            // runs the same filter separately, so its array is not guaranteed to line up index by
            // index with this one.
            final String _SQL =
                    " SELECT table_name\n" +
                    "   FROM pe_entity_table_vw\n" +
                    "  WHERE entity_name = ?\n" +
                    "    AND table_type = ? ";

            ps = conn.prepareStatement(_SQL);
            ps.setString(1, entityKey.getEntityName());
            ps.setString(2, tableType);
            rs = ps.executeQuery();
            while (rs.next())
            {
                list.add(rs.getString(1));
            }
        } catch (SQLException e)
        {
            handleUnexpectedSQLException(_PROC, e);
        } finally
        {
            // The result set and the statement are both handed to WmSqlUtil for closing, even when
            // the query failed partway.
            WmSqlUtil.closeObjects(ps, rs);
        }

        if (_logger.isDebugEnabled())
        {
            long endTime = System.currentTimeMillis();
            _logger.debug(_PROC + "done  time: "
                                + (endTime-startTime) + "ms   size: " + list.size());
        }

        String[] out = new String[list.size()];
        // Copying from the Object[] into a String[] works because every element came from
        // getString; for two rows, the list of size 2 becomes a two-element String array.
        System.arraycopy(list.toArray(), 0, out, 0, list.size());
        return out;
    }
    
    /**
     * getTableStatus      Get the table status for an entity
     *
     * @param  entity                  Entity API for which tables status will be obtained.
     * @param  tableType               Table type
     * @param  cancelable              cancelable query
     * @return String[]                Table status
     * @exception  LocalizedSQLException  Unexpected exception
     */
    public String[] getTableStatus(Connection conn, WmApiEntity entity, String tableType,
                                   WmCancelable cancelable)
                                   throws LocalizedException
    {
        final String _PROC = "getTableStatus: ";
        long startTime = System.currentTimeMillis();
        // The result is built the same way as in getTableNames, but from the table_status column,
        // and the query is registered for cancellation.
        List list = new ArrayList();
        entity.valid();
        PreparedStatement ps = null;
        ResultSet rs = null;

        try
        {
            final String _SQL =
                    " SELECT table_status\n" +
                    "   FROM pe_entity_table_vw\n" +
                    "  WHERE entity_name = ?\n" +
                    "    AND table_type = ? ";

            ps = conn.prepareStatement(_SQL);
            ps.setString(1, entity.getEntityName());
            ps.setString(2, tableType);
            // The query is registered before executeQuery so a cancel can reach it while it runs;
            // it is cleared in finally before closing.
            cancelable.setStatement(ps, ps);
            rs = ps.executeQuery();
            while (rs.next())
            {
                list.add(rs.getString(1));
            }
        } catch (SQLException e)
        {
            handleUnexpectedSQLException(_PROC, e);
        } finally
        {
            cancelable.clearStatement(ps);
            WmSqlUtil.closeObjects(ps, rs);
        }

        if (_logger.isDebugEnabled())
        {
            long endTime = System.currentTimeMillis();
            _logger.debug(_PROC + "done  time: "
                                + (endTime-startTime) + "ms   size: " + list.size());
        }

        // Statuses are returned in database order, one per matching row; no rows gives an empty
        // array.
        String[] out = new String[list.size()];
        System.arraycopy(list.toArray(), 0, out, 0, list.size());
        return out;
    }
    
    /**
     * updateTable    Updates the data in a table.
     *
     * @param  entityId                Entity id
     * @param  tableType               Table type
     * @param  cancelable              Cancelable object
     * @exception  LocalizedException  Unexpected exception
     */
    public void updateTable(Connection conn, int entityId, String tableType, WmCancelable cancelable)
            throws LocalizedException
    {
        final String _PROC = "updateTable: ";

        if (_logger.isDebugEnabled())
        {
            _logger.debug(_PROC + "starting");
        }
        long startTime = System.currentTimeMillis();

        CallableStatement cs = null;
        try
        {
            // This refreshes the data of one entity table by id and type, with the same cancel
            // registration and error wrapping as buildTable.
            final String _SQL = "{ call pe_cache.update_table(?, ?) }";
            cs = conn.prepareCall(_SQL);
            cs.setInt(1, entityId);
            cs.setString(2, tableType);
            cancelable.setStatement(cs, cs);
            cs.execute();
        } catch (SQLException e)
        {
            handleUnexpectedSQLException(_PROC, e);
        } finally
        {
            cancelable.clearStatement(cs);
            WmSqlUtil.closeStatement(cs);
        }

        if (_logger.isDebugEnabled())
        {
            long endTime = System.currentTimeMillis();
            _logger.debug(_PROC + "done  time: "
                                + (endTime-startTime) + "ms");
        }
    }
    
    /**
     * updateTableStatus      Update the table status for an entity.
     *
     * @param  entityKey              Entity API for which tables status will be updated.
     * @param  tableType              Table type
     * @param  cancelable              cancelable query
     * @exception  LocalizedException  Unexpected exception
     */
    public void updateTableStatus(Connection conn, WmApiEntity entityKey, String tableType,
                                  WmCancelable cancelable)
                                  throws LocalizedException
    {
        final String _PROC = "updateTableStatus: ";
        long startTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled())
        {
            _logger.debug(_PROC + "starting");
        }
        entityKey.valid();
        CallableStatement cs = null;

        try
        {
            // The procedure is called by entity name and type; a 20101 error reports the entity as
            // not found through processSQLException.
            final String _SQL = "{ call enterprise_mapping.update_tableStatus(?, ?) }";

            cs = conn.prepareCall(_SQL);
            cs.setString(1, entityKey.getEntityName());
            cs.setString(2, tableType);
            // Unlike createTableNames and deleteTableNames, this enterprise_mapping call can be
            // cancelled through the supplied WmCancelable.
            cancelable.setStatement(cs, cs);
            cs.execute();
        }
        catch (SQLException e)
        {
            processSQLException(_PROC, e, entityKey);
        }
        finally
        {
            cancelable.clearStatement(cs);
            WmSqlUtil.closeStatement(cs);
        }

        if (_logger.isDebugEnabled())
        {
            long endTime = System.currentTimeMillis();
            _logger.debug(_PROC + "done  time: "
                                + (endTime-startTime) + "ms");
        }
    }

    /**
     * AreTablesUnimplemented    Return true if none of the entity's tables exist, else false
     *
     * @param  entityKey              Entity API for which tables status will be obtained.
     * @exception  LocalizedException  Unexpected exception
     */
    public boolean areTablesUnimplemented(Connection conn, WmApiEntity entityKey)
                             throws LocalizedException
    {
        final String _PROC = "areTablesUnimplemented: ";
        long startTime = System.currentTimeMillis();
        PreparedStatement ps = null;
        ResultSet rs = null;
        // The result stays false if no row comes back, though a COUNT query without GROUP BY
        // always returns exactly one row.
        boolean success = false;
        entityKey.valid();

        try
        {
            // The query joins the current schema's user_tables with the view and counts a match on
            // either the main or the temp table name. For example, an entity whose view row names
            // X and X_TMP, with only X_TMP created, gives a count of 1 and a result of false.
            final String _SQL =
                    "SELECT count ( u.table_name ) \n" +
                    "  FROM user_tables u, \n" +
                    "       pe_entity_table_vw t \n" +
                    " WHERE t.entity_name = ? \n" +
                    "   AND u.table_name IN ( t.table_name, \n" +
                    "                         t.temp_table_name ) ";

            ps = conn.prepareStatement(_SQL);
            ps.setString(1, entityKey.getEntityName());
            rs = ps.executeQuery();
            if (rs.next())  {
               // The result is true only when the count is exactly zero, meaning neither name of
               // any of the entity's tables exists.
               success = (rs.getInt(1) == 0);
            }
        } catch (SQLException e)
        {
            // A query failure throws instead of returning false, so callers such as
            // deleteTableNames never treat an error as tables existing.
            handleUnexpectedSQLException(_PROC, e);
        } finally
        {
            WmSqlUtil.closeObjects(ps, rs);
        }

        if (_logger.isDebugEnabled())
        {
            long endTime = System.currentTimeMillis();
            _logger.debug(_PROC + "done  time: "
                                + (endTime-startTime) + "ms");
        }
        return success;
    }
    
    /**
     * AreTablesUnimplemented    Return true if none of the entity's tables of the given type
     *                           exist, else false
     *
     * @param  entityKey              Entity API for which tables status will be obtained.
     * @param  tableType              Table type
     * @exception  LocalizedException  Unexpected exception
     */
    public boolean areTablesUnimplemented(Connection conn, WmApiEntity entityKey, String tableType)
                             throws LocalizedException
    {
        final String _PROC = "areTablesUnimplemented: ";
        long startTime = System.currentTimeMillis();
        PreparedStatement ps = null;
        ResultSet rs = null;
        boolean success = false;
        entityKey.valid();

        try
        {
            // This is the same count as the entity-wide overload, restricted by table_type, so
            // tables of other types are ignored: an entity can report true for one type while
            // tables of another type still exist.
            final String _SQL =
                    "SELECT count ( u.table_name ) \n" +
                    "  FROM user_tables u, \n" +
                    "       pe_entity_table_vw t \n" +
                    " WHERE t.entity_name = ? \n" +
                    "   AND t.table_type = ? \n" + 
                    "   AND u.table_name IN ( t.table_name, \n" +
                    "                         t.temp_table_name ) ";

            ps = conn.prepareStatement(_SQL);
            ps.setString(1, entityKey.getEntityName());
            ps.setString(2, tableType);
            rs = ps.executeQuery();
            if (rs.next())  {
               success = (rs.getInt(1) == 0);
            }
        } catch (SQLException e)
        {
            handleUnexpectedSQLException(_PROC, e);
        } finally
        {
            WmSqlUtil.closeObjects(ps, rs);
        }

        if (_logger.isDebugEnabled())
        {
            long endTime = System.currentTimeMillis();
            _logger.debug(_PROC + "done  time: "
                                + (endTime-startTime) + "ms");
        }
        return success;
    }    

    /**
     * Logs the message with the stack trace and always throws a LocalizedSQLException wrapping e;
     * although declared void, it never returns normally.
     */
    private void handleUnexpectedSQLException(String msg, SQLException e)
            throws LocalizedSQLException
    {
        _logger.error(msg + "SQL Exception: " + e.getMessage(),
                      e);
        throw new LocalizedSQLException(e);
    }

    private void processSQLException(String msg, SQLException e, WmApiEntity entityKey)
                                     throws LocalizedException
    {
        // Dispatch is on the exception's vendor error code, not on its message text.
        switch (e.getErrorCode())
        {
            case _entityNotFound:
                // The error is logged and rethrown with the entity name from the caller's key
                // rather than the database message.
                _logger.error(msg + "Entity not found: "
                              + entityKey.getEntityName());
                throw new LocalizedException("mapping.entity.not_found",
                                             entityKey.getEntityName());
            default:
                handleUnexpectedSQLException(msg, e);
                return;
        }
    }
}
