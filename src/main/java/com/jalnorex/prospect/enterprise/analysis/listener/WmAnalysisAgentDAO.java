/*
 * Records one activity by calling the af_module_api.add_activity stored procedure with seven
 * positional parameters. Null message strings are sent as empty strings, while null Integer ids
 * are bound as SQL NULL. A SQLException is logged and rethrown wrapped in
 * AnalysisModuleLocalDataException. The statement is closed here, but the connection belongs to
 * the caller and stays open.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleLocalDataException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

public class WmAnalysisAgentDAO
{
    private final Logger _logger = LogHelper.getLogger(getClass());
    
    public WmAnalysisAgentDAO() {}
    
    public void addAnalysisAgentData(Connection connection,
                                     int activityTypeId,
                                     String activityReviewId,
                                     Integer userId,
                                     String displayMessage,
                                     String message,
                                     Integer logicalDsId,
                                     Integer da)
    {
        // Parameters 4 and 5 therefore never reach the procedure as SQL NULL, unlike parameters 3,
        // 6 and 7.
        if (null == displayMessage) displayMessage = "";
        if (null == message) message = "";
        
        CallableStatement stmt = null;
        try {
            stmt = connection.prepareCall("{ call af_module_api.add_activity(?, ?, ?, ?, ?, ?, ?) }");
            stmt.setInt(1, activityTypeId);
            stmt.setString(2, activityReviewId);
            // setInt takes a primitive, so unboxing a null userId would throw
            // NullPointerException; null is bound explicitly as an INTEGER NULL instead.
            if (null != userId)
            {
                stmt.setInt(3, userId);
            }
            else
            {
                stmt.setNull(3, Types.INTEGER);
            }
            stmt.setString(4, displayMessage);
            stmt.setString(5, message);
            if (null != logicalDsId)
            {
                stmt.setInt(6, logicalDsId);
            }
            else
            {
                stmt.setNull(6, Types.INTEGER);
            }
            if (null != da)
            {
                stmt.setInt(7, da);
            }
            else
            {
                stmt.setNull(7, Types.INTEGER);
            }
            // No output parameters are registered, so nothing is read back after the call.
            stmt.execute();
        }
        catch (SQLException e)
        {
            _logger.error("Failed adding af_activity data: " + e.getMessage());
            // The method declares no checked exceptions, so this wrapper reaches callers as an
            // unchecked exception with the SQLException as its cause.
            throw new AnalysisModuleLocalDataException(e);
        }
        finally
        {
            // The statement is released on success and on failure alike.
            WmSqlUtil.close(stmt);
        }
    }
}
