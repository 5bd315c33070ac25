/*
 * Cancels the running report behind an agent activity. The activity's stored details give the
 * report task id, which together with the default data source URL forms the report key, and the
 * report controller session is then asked to cancel that key. Failures at either step are logged
 * rather than passed to the caller.
 */
package com.jalnorex.prospect.enterprise.agent.reportProcessor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.agent.framework.Activity;
import com.jalnorex.prospect.enterprise.common.SessionManager;
import com.jalnorex.prospect.rpcontroller.RPControllerSessionLocal;
import com.jalnorex.prospect.rpcontroller.ReportNotFoundException;
import com.jalnorex.prospect.rpcontroller.ReportOperationException;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class ReportCancellationHelper {
    private static final ReportProcessorDAO _reportProcessorDAO = new ReportProcessorDAO();
    private static final Logger _logger = LogHelper.getLogger(ReportCancellationHelper.class);
    
    public void cancel(Activity activity) {
        try {
            RunnableReportPK rrpk = buildReportKey(activity);
            this.cancelReport(rrpk);
        } catch (LocalizedException le) {
            _logger.error("cancel: " + le.getMessage());
        }
    }
    
    /**
     * Opens its own connection for the lookup and closes it in the finally block even when the DAO
     * throws, so a key is returned only after a successful read.
     */
    private RunnableReportPK buildReportKey(Activity activity) throws LocalizedException {
        RunnableReportPK rrpk = null;
        Connection cn = null;
        
        try {
            cn = WmDataSourceUtil.getConnection();
            ReportActivityDetails rad = _reportProcessorDAO
                    .getReportActivityDetails(cn, activity.getActivityId());
            rrpk = new RunnableReportPK(
                    Integer.toString(rad.getTaskId()),
                    WmDataSourceUtil.getDefaultURL());
        } finally {
            WmSqlUtil.closeConnection(cn);
        }
        
        return rrpk;
        
    }
    
    /**
     * A missing report is only a warning, since the report may already have finished; other report
     * errors are logged as errors, and neither is rethrown.
     */
    private void cancelReport(RunnableReportPK rrpk) throws LocalizedException {
        RPControllerSessionLocal rpc = null;
        rpc = SessionManager.getRPControllerSession();
        try {
            rpc.cancelReportByKey(rrpk);
        } catch (ReportNotFoundException e) {
            _logger.warn("cancelReport: Unable to locate report by key. Perhaps report is no longer running");
        } catch (ReportOperationException e) {
            _logger.error("cancelReport: " + e.getBaseMessage());
        }
    }
}
