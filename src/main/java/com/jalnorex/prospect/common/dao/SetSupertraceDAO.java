package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Switches an Oracle session into profiling mode by issuing a fixed list of ALTER SESSION
 * statements on the given connection.
 */
public class SetSupertraceDAO implements DAOInterface {

    //
    // Properties
    //

    private static final Logger _logger = LogHelper.getLogger(SetSupertraceDAO.class);

    protected int _taskId;

    //
    // Constructors
    //

    public SetSupertraceDAO(int taskId) {
        super();
        _taskId = taskId;
    }

    /**
     * Gets the id of the task.
     *
     * @return the task id
     */
    public int getTaskId() {
        return _taskId;
    }

    /**
     * Sets the current task id.
     */
    protected void setTaskId(int taskId) {
        _taskId = taskId;
    }

    //
    // DaoInterface implementation
    //

    public void query(Connection c) {
        execute(c, _taskId);
    }

    public void query(Connection c, WmCancelable cancelable) {
        execute(c, _taskId, cancelable);
    }

    //
    // Class implementation
    //

    /**
     * Sets supertracing for a Task.
     *
     * @param conn
     *            the sql connection
     * @param taskId
     *            the id of the task
     */
    public static void execute(final Connection conn, final int taskId) {
        execute(conn, taskId, null);
    }

    /**
     * Sets supertracing for a task.
     *
     * @param conn
     *            the sql connection
     * @param taskId
     *            the id of the task
     * @param cancelable
     *            the cancellation object
     */
    public static void execute(final Connection conn, int taskId, WmCancelable cancelable) {
        // The cancelable is not passed on, so this overload cannot be cancelled; the identifier
        // becomes "TRACE_" plus the task id, e.g. task 42 gives TRACE_42.
        execute(conn, "TRACE_" + taskId, null);
    }

    /**
     * Sets a default trace for profiling...
     *
     * @param conn
     *            a live database connection
     * @param traceIdentifier
     *            the identifier of the trace
     */
    public static void execute(Connection conn, String traceIdentifier) {
        execute(conn, traceIdentifier, null);
    }

    /**
     * Sets a default trace for profiling...
     *
     * @param conn
     *            a live database connection
     * @param traceIdentifier
     *            the identifier of the trace
     */
    public static void execute(Connection conn, String traceIdentifier, WmCancelable cancelable) {

        _logger.info("-- setting supertrace: " + traceIdentifier);

        // quotes are doubled so the identifier stays inside the SQL literal
        String quotedIdentifier = String.valueOf(traceIdentifier).replace("'", "''");

        // Executed in this order, so the dump size and trace file identifier are already set
        // before the trace events are switched on.
        String[] stmts = {
                "ALTER SESSION SET max_dump_file_size=unlimited",
                "ALTER SESSION SET tracefile_identifier='" + quotedIdentifier + "'",
                "ALTER SESSION SET timed_statistics = true",
                "ALTER SESSION SET STATISTICS_LEVEL = TYPICAL",
                "ALTER SESSION SET \"_rowsource_execution_statistics\" = true",
                "ALTER SESSION SET events '10032 trace name context forever'",
                "ALTER SESSION SET events '10033 trace name context forever'",
                "ALTER SESSION SET events '10046 trace name context forever, level 8'",
                "ALTER SESSION SET events '10053 trace name context forever'",
                "ALTER SESSION SET events '10104 trace name context forever'"
        };

        internal(conn, stmts);
    }

    /**
     * Runs the statements one after another on a single Statement and stops at the first failure;
     * later statements are then not executed.
     */
    private static void internal(Connection conn, String[] stmts) {
        Statement stmt = null;
        String lastStmt = null;
        try {
            stmt = conn.createStatement();
            for (int i = 0; i < stmts.length; i++) {
                lastStmt = stmts[i];
                _logger.info(lastStmt);
                stmt.executeUpdate(lastStmt);
            }
        } catch (SQLException se) {
            // The failure is only logged, with the statement that failed, and is not rethrown, so
            // callers cannot tell whether tracing is active.
            _logger.warn("Set failed: " + lastStmt);
        } finally {
            // Closes the Statement on both the success path and the failure path.
            WmSqlUtil.close(stmt);
        }
    }

}
