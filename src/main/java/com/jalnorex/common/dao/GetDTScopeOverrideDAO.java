/*
 * Looks up the datetime scope override id recorded on the schedule that owns a task, joining the
 * schedule view to the active job and active task by id. The query methods store the id from the
 * static execute in _dtScopeId. A null there doubles as the not-cached state, so resultCached is
 * true only after a query that found a non-null override. result returns that id, or -1 when none
 * is held. SQL errors are logged with the statement text and rethrown as DAOSQLException.
 */
package com.jalnorex.common.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Get a datetime scope override from the task's
 * parent schedule
 */ 
public class
GetDTScopeOverrideDAO
implements DAOInterfaceInt 
{
    private static final Logger _logger = 
	LogHelper.getLogger(GetDTScopeOverrideDAO.class);

    private int _taskId = 0;
    /**
     * Null until a query returns an override; it also stays null when the task matches no row or
     * the column is NULL.
     */
    private Integer _dtScopeId = null;

    GetDTScopeOverrideDAO(int taskId) {
	    _taskId = taskId;
    }
    
    //
    // DAO results
    //
    public int result() {
	// The resultCached guard keeps a null Integer from being unboxed, which would throw
	// NullPointerException.
	if (resultCached()) {
	    return _dtScopeId;
	}
	return -1;
    }
    
    public boolean resultCached() {
	return (_dtScopeId != null);
    }

    public void query(Connection conn) 
        throws DAOException {
	    _dtScopeId = execute(conn, _taskId);
    }

    public void query(Connection conn, WmCancelable cancel) 
        throws DAOException {
	    _dtScopeId = execute(conn, _taskId, cancel);
    }

    public static Integer execute(Connection conn, int taskId) 
        throws DAOSQLException 
    {
	return execute(conn, taskId, WmNullCancelable.singleton());
    }

    public static Integer execute(Connection conn, int taskId, WmCancelable cancel) 
        throws DAOSQLException 
    {
        Integer dtId = null;

        PreparedStatementWrapper ps = null;
        ResultSet rs = null;
        try {
            ps = new PreparedStatementWrapper( conn.prepareStatement(
                    "SELECT ovrdtscopeid \n" +
                    "  FROM pe_schedule_vw s, active_job j, active_task t \n" +
                    " WHERE s.schedule_id = j.schedule_id \n" +
                    "   AND j.job_id = t.job_id \n" +
                    "   AND t.task_id = ? " ));
            ps.setInt(1, taskId);
            rs = ps.executeQuery();
            // Only the first row is read; if the task matches no rows, dtId stays null.
            if (rs.next()) {
                int id = rs.getInt(1);
                // getInt returns 0 for SQL NULL, so wasNull tells a real 0 id apart from no
                // override.
                if (!rs.wasNull()) {
                    dtId = new Integer(id);
                }
            }
        }
        catch (SQLException e) {
            _logger.error("execute: " + e.getMessage());
            // ps is joined by string concatenation, so its toString output follows the statement
            // text in the log.
            _logger.error(
                "execute: SELECT ovrdtscopeid \n" +
                "  FROM pe_schedule_vw s, active_job j, active_task t \n" +
                " WHERE s.schedule_id = j.schedule_id \n" +
                "   AND j.job_id = t.job_id \n" +
                "   AND t.task_id = ?  " +
                ps);
            throw new DAOSQLException(e, "general.unexpected.error");
        }
        finally {
            WmSqlUtil.close(ps, rs);
        }

	    return dtId;
    }
}
