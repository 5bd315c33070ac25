/*
 * Loads a report definition from the database over one connection supplied at construction. The
 * task status id is first mapped to a report id. A definition reader then builds the definition
 * for that report and task. The runnable report key argument is not used.
 */
package com.jalnorex.prospect.enterpriseRP.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.dao.GetReportIdForTaskDAO;
import com.jalnorex.prospect.enterprise.api.impl.WmReportDefinitionReader;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class WebEnterpriseDetailsProvider implements ReportDetailsProvider
    {

    private static Logger _logger = LogHelper.getLogger(WebEnterpriseDetailsProvider.class);
    /**
     * This connection is used both for the report id lookup and for the definition read. This
     * class neither opens nor closes it.
     */
    Connection _localConnection;
    
    public WebEnterpriseDetailsProvider(Connection localConnection)
        {
        _localConnection = localConnection;
    }

    
    public WmReportDefValue getReportDetails(int taskStatusId, RunnableReportPK runnableReportPK)
        throws LocalizedException
        {
        WmReportDefValue rd = null;
        int repId = 0;
        
        try {
            // Throws before any reader is created when no positive report id exists for the task.
            repId = getReportId(taskStatusId);
            WmReportDefinitionReader reportDefinitionReader = new WmReportDefinitionReader(_localConnection);
            rd = reportDefinitionReader.getRepDef(reportDefinitionReader.createRepDefPk(repId), taskStatusId);
        }
        catch (LocalizedException ex) {
            // Only the message is logged. The same exception is then rethrown unchanged.
            _logger.error("getReportDetails: " + ex.getMessage());
            throw ex;
        }
        return rd;
    }

    private int getReportId(int taskStatusId) throws LocalizedException
        {
        int reportId = GetReportIdForTaskDAO.execute(_localConnection, taskStatusId);
        // A zero or negative id counts as not found. The task status id becomes the message
        // argument.
        if (reportId <= 0)
            throw new LocalizedException("report.no_reportid", new Integer(taskStatusId));
        return reportId;
    }

    }
