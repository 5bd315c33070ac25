/*
 * Runs a scheduled report: process opens a local connection, loads the procedure details for the
 * agent environment through the DAO, runs the report with those details, and records the elapsed
 * time on the environment.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.report.ReportAgentDAO;
import com.jalnorex.prospect.enterprise.agent.report.ReportAgentProcedureDetails;

import java.sql.Connection;

/**
 * Agent responsible for running scheduled reports. 
 */
public class ReportAgentSessionBean
 extends LocalAgentSessionBean {
  private static final long serialVersionUID = 7327455622759445903L;

  /**
   * Constructor
   */
  public ReportAgentSessionBean() {
    super.ejbCreate();
  }

  /**
   * @see com.jalnorex.prospect.enterprise.agent.ejb.LocalAgentSessionBean#
   *      process(com.jalnorex.prospect.enterprise.agent.api.AgentEnv)
   */
  public void process(AgentEnv env) {
    final Connection conn = getLocalConnection();
    try {
      long start = System.currentTimeMillis();

      ReportAgentDAO dao = new ReportAgentDAO();
      ReportAgentProcedureDetails procDetails = 
        dao.getReportAgentDetails(conn, env);
      // Runs on the same connection, with the details fetched just above.
      dao.runReport(conn, env, procDetails);

      long end = System.currentTimeMillis();
      // The elapsed time covers both DAO calls; for example, a start of 1000 and an end of 3500
      // give 2500 ms. It is recorded only when neither call throws.
      env.setQueryTimes(end - start, -1);
    } finally {
      // Runs on success and on exceptions alike, so the local connection is always released.
      WmSqlUtil.closeConnection(conn);
    }
  }
}
