/*
 * Reads and registers the data that report group processing needs through the given JDBC
 * connection. The constructor fixes a spool directory. getTaskList turns each active task row of a
 * job into a ReportTask whose spool file is placed in that directory. registerSpoolFiles and
 * registerLogFile then write those file names back through stored functions. The connection is
 * owned by the caller and is never closed here; only statements and result sets are.
 */
package com.jalnorex.prospect.scheduler.reportgroup;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.scheduler.api.Job;

import java.io.File;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ReportGroupDAO {

    private Connection _connection;
    private File _spoolDirectory = null;
    private static final Logger _logger = LogHelper.getLogger(ReportGroupDAO.class);

    /**
     *
     * <code>ReportGroupDAO</code> is a class that contains the data access operations needed by Report Group Processor.
     */
    public ReportGroupDAO(Connection jdbc_conn) {
        _connection = jdbc_conn;
        // The rg.spool.dir property takes priority. When it is missing or empty the path is built
        // from prospectj.home.dir: a home of /opt/p on Unix gives /opt/p/../../rg/spool. A missing
        // home gives /../../rg/spool.
        String spoolDir = System.getProperty("rg.spool.dir");

        if (spoolDir == null || spoolDir.length() == 0) {
            String separator = System.getProperty("file.separator");
            String base = System.getProperty("prospectj.home.dir", "");
            spoolDir = base + separator + ".." + separator + ".." + separator + "rg" + separator + "spool";
        }

        _spoolDirectory = new File(spoolDir);
    }

    /**
     * Returns a list of ReportTask from job job
     */
    public List getTaskList(Job job) throws LocalizedException {
        String sqlgetTaskList =
                "  SELECT t.task_id, ds.datasource_name " +
                "    FROM active_task t, rg_tasklist tl, " +
                "         pe_remote_reportspec rs, pe_datasource ds " +
                "   WHERE t.job_id = ? " +
                "     AND tl.id = t.task_id " +
                "     AND rs.reportspec_id (+)= tl.pe_reportspecid " +
                "     AND ds.datasource_id (+)= rs.datasource_id " +
                "ORDER BY task_id";
        List taskList = new ArrayList();
        PreparedStatementWrapper taskListStmt = null;
        ResultSet rs = null;
        try {
            taskListStmt = new PreparedStatementWrapper(_connection.prepareStatement(sqlgetTaskList));
            taskListStmt.setInt(1, job.getJobId());
            rs = taskListStmt.executeQuery();
            while (rs.next()) {
                try {
                    int task_id = rs.getInt(1);
                    // Every task gets its own file named after its id, such as rpt-42 in the spool
                    // directory. getCanonicalPath resolves the ".." parts into an absolute path.
                    File spoolFile = new File(_spoolDirectory, "rpt-" + task_id);
                    String datasourceName = rs.getString(2);

                    taskList.add(new ReportTask(job, task_id, spoolFile.getCanonicalPath(), datasourceName));
                }
                catch (IOException e) {
                    _logger.error("getTaskList: " + e.getMessage());
                }
            }
        }
        catch (SQLException e) {
            // SQL errors go to WmSqlUtil's handler. The statement and result set are closed in
            // finally whether or not it returns.
            WmSqlUtil.handleUnexpectedSQLException("getTaskList: ", e, sqlgetTaskList, taskListStmt, _logger);
        }
        finally {
            WmSqlUtil.close(taskListStmt, rs);
        }

        return taskList;
    }


    /**
     * Registers the logfile name for job with the database and returns the result of job_addfile.
     */
    public int registerLogFile(Job job) throws LocalizedException {
        CallableStatement cs = null;
        int result = 0;
        try {
            // Calls the stored function job_addfile with the job id and log name and returns its
            // integer result as it is. Any SQLException is wrapped in LocalizedSQLException.
            cs = _connection.prepareCall("{ ? = call job_addfile(?, ?) }");
            cs.registerOutParameter( 1 ,Types.INTEGER);
            cs.setInt(2, job.getJobId());
            cs.setString(3, job.getLogName());
            cs.execute();
            result = cs.getInt(1);
        }
        catch (SQLException e) {
            throw new LocalizedSQLException(e);
        }
        finally {
            WmSqlUtil.close(cs);
        }

        return result;
    }

    /**
     *  Updates spool file of each task in taskList
     */
    public void registerSpoolFiles( List taskList ) throws LocalizedException {

        CallableStatement cs = null;

        try {
            // One callable statement is prepared and reused for each task. The out parameter is
            // registered again on each pass before execute, and the function's return value is
            // read but not used. An empty list makes no calls.
            cs = _connection.prepareCall("{ ? = call rg_updatespoolfile(?, ?) }");
            Iterator i = taskList.iterator();
            while ( i.hasNext() ) {
                ReportTask task = (ReportTask)i.next();

                _logger.info("Registering task_filename: " + task.getTaskId() + ", " + task.getSpoolFile() );
                // register output types
                cs.registerOutParameter( 1 ,Types.INTEGER);
                cs.setInt(2, task.getTaskId() );
                cs.setString(3, task.getSpoolFile());
                cs.execute();

                cs.getInt(1);
            }
        }
        catch (SQLException e) {
            throw new LocalizedSQLException(e);
        }
        finally {
            WmSqlUtil.close(cs);
        }

    }
}
