/*
 * Runs one SQL query and passes its result set to processResultSet, which by default hands it to
 * the ReportOutputRenderer and records the row count on the context. Subclasses override
 * processResultSet to adjust rendering. executeQuery registers the statement with the context's
 * cancelable and applies the report timeout. It logs query and rendering times, and always clears
 * and closes the statement and result set.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline.output;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Run a query and then generate report using the specified renderer.
 */


public class ReportOutputPipelineItem extends AbstractSQLPipelineItem {

    private Logger _logger = LogHelper.getLogger(this.getClass());
    
    Set<String> _packages;
    ReportOutputRenderer _renderer;
    /**
     * Counts executeQuery calls, incremented at the start of each call even if the query then
     * fails.
     */
    int _tries;
    
    /**
     * Construct pipeline item.
     * @param tag identification tag.
     * @param packages packages.
     * @param renderer output renderer.
     */
    public ReportOutputPipelineItem(String tag, Set<String> packages, ReportOutputRenderer renderer ) {
        super(tag, "DDSQL");
        _packages = packages;
        _renderer = renderer;
    } // ReportOutputPipelineItem

    
    public Set<String> getPackages() {
        return _packages;
    } // getPackages.

    protected void setPackages(Set<String> packages) {
        _packages = packages;
    } // setPackages.
    

    /**
     * Process the results.
     * @param context current job context.
     * @param rs resultset.
     * @throws LocalizedException
     */
    protected void processResultSet(PipelineContext context, ResultSet rs ) throws LocalizedException {
        int rowCount = _renderer.processResultSet(rs);
            
        context.setRowCount(rowCount);
    } // processResultSet

    
    protected void executeQuery(PipelineContext context, String sql) throws LocalizedException {
        _tries++;

        long startTime = System.currentTimeMillis();
        Statement st = null;
        ResultSet rs = null;
        try {
            st = context.getConnection().createStatement();
            // Registering the statement lets the job cancel it while it runs; the finally block
            // unregisters it.
            context.getCancelable().setStatement(this, st);
            st.setQueryTimeout(context.getReportTimeout());

            _logger.info("-- " + _tag + ":\n" + sql);       
            rs = st.executeQuery( sql );
            
            long execMark = System.currentTimeMillis();
            // Time from statement creation to the returned result set, for example start 1000 and
            // mark 1250 log "Execute: 250ms".
            _logger.info("Execute: " + (execMark-startTime) + "ms" );
        
            
            processResultSet(context, rs);
            
            long endMark = System.currentTimeMillis();
            // Covers only rendering, measured from the end of execution.
            _logger.info("Output: " + (endMark-execMark) + "ms" );

        } catch (SQLException se) {
            _logger.error("Report execution failed: " + "\n" + se.getMessage());
            // Only SQLException is handled here; a LocalizedException from rendering passes
            // through, with the finally block still run.
            handleSQLException(se);
        } finally {
            context.getCancelable().clearStatement(this);
            WmSqlUtil.close(st,rs);
        } // finally
        
    } // executeQuery
        

} // ReportOutputPipelineItem.
