/*
 * Calls the stored function pe_result_manager.publish_local_task for one task ID and returns its
 * integer result. An instance wraps the static execute for DAOInterfaceInt: query stores the
 * returned value in _result and sets _cached. Until query has run, result() gives 0 and
 * resultCached() gives false. The static execute returns -1 for a negative task ID or when the
 * call throws a SQLException.
 */
package com.jalnorex.prospect.enterprise.common.dao;

import com.jalnorex.common.dao.DAOInterfaceInt;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class CallEnterprisePublishResultDAO
                                implements DAOInterfaceInt, Serializable {
    
    private final static Logger _logger = LogHelper.getLogger(CallEnterprisePrepareReportTablesDAO.class);
    
    /**
     * Becomes true after the first query call and is never reset.
     */
    boolean _cached;
    int _result;
    int _taskId;
    
    public CallEnterprisePublishResultDAO(int taskId) {
        
        _taskId = taskId;
    }
    
    
    public int getTaskId() {
        return _taskId;
    }

    protected void setTaskId(int taskId) {
        this._taskId = taskId;
    }

    /*
     * DAOInterface: query
     */
    @Override
    public void query(Connection connection) {
        _result = execute(connection, _taskId);
        _cached = true;
    }
    
    @Override
    public void query(Connection connection,
                      WmCancelable cancelable) {
        _result = execute(connection, _taskId, cancelable);
        _cached = true;
    }

    @Override
    public int result() {
        return _result;
    }

    @Override
    public boolean resultCached() {
        return _cached;
    }

    /**
     * Parameter 1 receives the function's return value, parameter 2 is the task ID.
     */
    static String SQL = "{ ? = call pe_result_manager.publish_local_task(?) }";

    public static int execute(Connection connection, int taskId) {
        return execute(connection, taskId, WmNullCancelable.singleton());
    }

    public static int execute(Connection connection, int taskId,
                                  WmCancelable cancelable) {
        int ret = -1;
        // A negative ID returns -1 without preparing a statement, e.g. taskId -5 gives -1, while 0
        // still reaches the database.
        if (taskId < 0) {
            return ret;
        }
        CallableStatement cstmt = null;
        ResultSet rset = null;
        try {
            cstmt = connection.prepareCall(SQL);
            cstmt.registerOutParameter(1, java.sql.Types.INTEGER);
            cstmt.setInt(2, taskId);
            cstmt.execute();
            // Reads the INTEGER out parameter registered above; if any step throws, ret keeps its
            // initial -1.
            ret = cstmt.getInt(1);
        } catch(SQLException ex) {
            // on failure -1 is returned
        } finally {
            // Closing happens whether the call succeeded or not.
            WmSqlUtil.closeObjects(cstmt, rset);
        }
        return ret;
    }
}
