package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.agent.reportProcessor.ReportActivityDetails;

import java.util.List;

import javax.ejb.EJBLocalObject;

/**
 * This session provides common utilities for the agent implementation.
 *
 */
public interface ReportProcessorAgentUtilitySession extends EJBLocalObject {


  /**
   * Register the report files or errors created by the agent.
   *
   * @param activityDetails the details of the current activity being processed.
   * @param fileName The name of the file.
   * @param errorMsg The error message to record, if any.
   */
  public void registerReportFiles (ReportActivityDetails activityDetails, String fileName, String errorMsg)
      throws LocalizedException;


  /**
   * Records the statistics of a report task: the report's attribute mask and its table and
   * column counts.
   */
  public void registerReportStats (int taskId, int reportAttributes, int tableCount, int columnCount);


  /**
   * Takes a raw List, so the element type is not checked at compile time.
   */
  public void registerReportDBStats (int activityId, List dbStats);


  /**
   * Schedules the next agent.
   *
   * @param activityId The ID of the activity that needs the next agent.
   * @param agentLevel The level of agent that will be used for the next agent.
   * @return <code>true</code> if there is a next agent, <code>false</code> if there is none.
   */
  public boolean scheduleNextAgent (int activityId, int agentLevel)
      throws LocalizedException;


}
