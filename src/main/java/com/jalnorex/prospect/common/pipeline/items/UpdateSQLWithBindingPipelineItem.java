/*
 * Runs one SQL UPDATE, the statement text held by AbstractSQLPipelineItem under the tag
 * "UPDATE_BIND", binding each string from a supplied list as a positional parameter.
 * addQueryVariables must set that list before executeQuery runs, because the binding loop reads it
 * directly. While the update runs, its statement is registered with the context's cancel handle.
 * It is unregistered and closed in the finally block, whether or not the update succeeds.
 */
package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmJBossConnectionUtil;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.pipeline.PipelineContext;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import oracle.jdbc.OraclePreparedStatement;

import org.apache.log4j.Logger;

/**
 * PipelineItem that handles evaluating a UPDATE statement with bound variables
 */
public class UpdateSQLWithBindingPipelineItem extends AbstractSQLPipelineItem
{
    private static final Logger _logger = LogHelper.getLogger(UpdateSQLWithBindingPipelineItem.class); 
    /**
     * Values bound in list order to the statement's ? placeholders; the strings themselves are
     * bound, not looked up by name.
     */
    private List<String> _varList;
    /**
     * Constructor
     * 
     * @param sql Query to execute (may contain @substitution arguments)
     */
    public UpdateSQLWithBindingPipelineItem(String sql)
    {
        super(sql,"UPDATE_BIND");
    }

    
    public void addQueryVariables(List<String> nameList)
    {
        _varList = nameList;
    }
    
    
    /**
     * @see com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem#executeQuery(com.jalnorex.prospect.common.pipeline.PipelineContext,
     *      java.lang.String)
     */
    @Override
    protected void executeQuery(PipelineContext context, String sql) throws LocalizedException
    {
        OraclePreparedStatement stmt = null;
        ResultSet rset = null;
        
        try
        {
            Connection conn = context.getConnection();

            // Unwrapped to the driver's own connection so that the cast to OraclePreparedStatement
            // below is valid.
            Connection cnx = WmJBossConnectionUtil.getNativeConnection( conn );
            stmt = (OraclePreparedStatement)cnx.prepareStatement (sql);
            // Parameter indexes are 1-based; for a list ["A","B"], column 1 gets "A" and column 2
            // gets "B".
            int col = 1;
            if (_logger.isDebugEnabled())
            {
                _logger.debug("executeQuery set filter values " + _varList.size());
            }
            for (String name : _varList)
            {
                String val = name;
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Setting value of col " + col + " to " + val); 
                }
                // Form-of-use 2 is Oracle's FORM_NCHAR, so each value is sent as a
                // national-character string.
                stmt.setFormOfUse (col, (short) 2);
                stmt.setString (col, val);
                col++;
            }
            // Registered before execution so a cancel can reach the running statement; the timeout
            // comes from the context.
            context.getCancelable().setStatement(this, stmt);
            stmt.setQueryTimeout(context.getReportTimeout());
            
            _logger.info("-- " + _tag + ":\n" + sql);
            
            int rows = stmt.executeUpdate();
            _logger.info("-- " + _tag + ": rows affected = " + rows);
        }
        catch (SQLException sqlex)
        {
            _logger.warn("SQL Execution failed: " + sqlex.getMessage());
            // Failure handling beyond this log line belongs to the base class.
            handleSQLException(sqlex);
        }
        finally
        {
            // Cleared before closing so the cancel handle never holds a closed statement.
            context.getCancelable().clearStatement(this);
            
            WmSqlUtil.close(stmt, rset);
        }       
    }
}
