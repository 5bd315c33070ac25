/*
 * Makes sure that three usage reports exist as scheduled activities of the REPORT agent, creating
 * only those whose name is not yet scheduled, so repeated calls add nothing once all three exist.
 * Each report is described by its stored procedures, wrapped as ReportAgentProcedure objects with
 * a parameter count and run order, together with a localized message looked up by key. All work
 * goes through the supplied WmAgentActivityApi on the caller's connection.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class ReportAgentConfiguration
{
    /**
     * Agent type passed for every activity created here.
     */
    public static final String REPORT_AGENT = "REPORT";
	
	private static final String REPORT_AGENT_REPORT_USAGE_NAME = "Report Usage Report";
	private static final String REPORT_AGENT_REPORT_USAGE_MSG_KEY = "agent.report.report_usage";
	private static final int REPORT_AGENT_REPORT_USAGE_NUM_PARAMS = 1;
    /**
     * Orders 1 and 2 rank report_usage before report_totals when the procedures are sorted by
     * ReportAgentProcedure.compareTo.
     */
    private static final int REPORT_AGENT_REPORT_USAGE_ORDER = 1;
	private static final int REPORT_AGENT_REPORT_USAGE_TOTAL_NUM_PARAMS = 1;
    private static final int REPORT_AGENT_REPORT_USAGE_TOTAL_ORDER = 2;
	/**
	 * Index 0 pairs with the plain NUM_PARAMS and ORDER constants and index 1 with the TOTAL ones,
	 * so the array and the constants must be kept in step.
	 */
	private static final String[] REPORT_AGENT_REPORT_USAGE_PROCS = { "mot_operator_metrics.report_usage", "mot_operator_metrics.report_totals" };
    
	private static final String REPORT_AGENT_DASHBOARD_USAGE_NAME = "Dashboard Usage Report";
	private static final String REPORT_AGENT_DASHBOARD_USAGE_MSG_KEY = "agent.report.dashboard_usage";
	private static final int REPORT_AGENT_DASHBOARD_USAGE_NUM_PARAMS = 1;
    private static final int REPORT_AGENT_DASHBOARD_USAGE_ORDER = 1;
	private static final int REPORT_AGENT_DASHBOARD_USAGE_REPORTS_NUM_PARAMS = 1;
    private static final int REPORT_AGENT_DASHBOARD_USAGE_REPORTS_ORDER = 2;
	private static final int REPORT_AGENT_DASHBOARD_USAGE_EXTERNAL_ACTIONS_NUM_PARAMS = 1;
    private static final int REPORT_AGENT_DASHBOARD_USAGE_EXTERNAL_ACTIONS_ORDER = 3;
	/**
	 * Indexes 0, 1 and 2 go with the plain, REPORTS and EXTERNAL_ACTIONS parameter and order
	 * constants, which give run orders 1, 2 and 3.
	 */
	private static final String[] REPORT_AGENT_DASHBOARD_USAGE_PROCS = { "mot_operator_metrics.dashboard_usage", "mot_operator_metrics.dashboard_reports", "mot_operator_metrics.dashboard_external_actions" };

	private static final String REPORT_AGENT_ALARM_HELP_USAGE_NAME = "Alarm Help Usage Report";
	private static final String REPORT_AGENT_ALARM_HELP_USAGE_MSG_KEY = "agent.report.help_usage";
	private static final int REPORT_AGENT_ALARM_HELP_USAGE_NUM_PARAMS = 1;
    private static final int REPORT_AGENT_ALARM_HELP_USAGE_ORDER = 1;
	private static final String[] REPORT_AGENT_ALARM_HELP_USAGE_PROCS = { "mot_operator_metrics.alarm_help_usage" };


	public ReportAgentConfiguration()
	{
	}

	/**
	 * Each name is checked before anything is built, so a report that is already scheduled is left
	 * untouched; an exception from the agent API ends the method, and any report not yet reached
	 * is not created.
	 */
	public void configureReportAgent( Connection conn, WmAgentActivityApi agentApi, int cleanupPeriod ) throws LocalizedException
	{
		LocalizedMessage msgBuilder = null;
		
        if ( !agentApi.isReportAgentScheduled( conn, REPORT_AGENT_REPORT_USAGE_NAME ) )
		{
		    // The localized message from this key is passed along with the agent type and the
		    // report name; that same name is what isReportAgentScheduled checks on later calls.
		    msgBuilder = new LocalizedMessage( REPORT_AGENT_REPORT_USAGE_MSG_KEY );
			List procedures = new ArrayList();
			procedures.add( new ReportAgentProcedure( REPORT_AGENT_REPORT_USAGE_PROCS[ 0 ], REPORT_AGENT_REPORT_USAGE_NUM_PARAMS, REPORT_AGENT_REPORT_USAGE_ORDER ) );
            procedures.add( new ReportAgentProcedure( REPORT_AGENT_REPORT_USAGE_PROCS[ 1 ], REPORT_AGENT_REPORT_USAGE_TOTAL_NUM_PARAMS, REPORT_AGENT_REPORT_USAGE_TOTAL_ORDER ) );
			agentApi.createScheduledReportActivity( conn, msgBuilder.getMessage(), REPORT_AGENT, REPORT_AGENT_REPORT_USAGE_NAME, procedures );
		}
		
        if ( !agentApi.isReportAgentScheduled( conn, REPORT_AGENT_DASHBOARD_USAGE_NAME ) )
		{
            msgBuilder = new LocalizedMessage( REPORT_AGENT_DASHBOARD_USAGE_MSG_KEY );
			List procedures = new ArrayList();
			procedures.add( new ReportAgentProcedure( REPORT_AGENT_DASHBOARD_USAGE_PROCS[ 0 ], REPORT_AGENT_DASHBOARD_USAGE_NUM_PARAMS, REPORT_AGENT_DASHBOARD_USAGE_ORDER ) );
            procedures.add( new ReportAgentProcedure( REPORT_AGENT_DASHBOARD_USAGE_PROCS[ 1 ], REPORT_AGENT_DASHBOARD_USAGE_REPORTS_NUM_PARAMS, REPORT_AGENT_DASHBOARD_USAGE_REPORTS_ORDER ) );
            procedures.add( new ReportAgentProcedure( REPORT_AGENT_DASHBOARD_USAGE_PROCS[ 2 ], REPORT_AGENT_DASHBOARD_USAGE_EXTERNAL_ACTIONS_NUM_PARAMS, REPORT_AGENT_DASHBOARD_USAGE_EXTERNAL_ACTIONS_ORDER ) );
			agentApi.createScheduledReportActivity( conn, msgBuilder.getMessage(), REPORT_AGENT, REPORT_AGENT_DASHBOARD_USAGE_NAME, procedures );
		}
        if ( !agentApi.isReportAgentScheduled( conn, REPORT_AGENT_ALARM_HELP_USAGE_NAME ) )
		{
            msgBuilder = new LocalizedMessage( REPORT_AGENT_ALARM_HELP_USAGE_MSG_KEY );
			List procedures = new ArrayList();
			procedures.add( new ReportAgentProcedure( REPORT_AGENT_ALARM_HELP_USAGE_PROCS[ 0 ], REPORT_AGENT_ALARM_HELP_USAGE_NUM_PARAMS, REPORT_AGENT_ALARM_HELP_USAGE_ORDER ) );
			agentApi.createScheduledReportActivity( conn, msgBuilder.getMessage(), REPORT_AGENT, REPORT_AGENT_ALARM_HELP_USAGE_NAME, procedures );
		}
	}
	
}
