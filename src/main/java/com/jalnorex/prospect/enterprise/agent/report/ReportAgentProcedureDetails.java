/*
 * Holds what getReportAgentDetails reads for one activity: the report name and the list of
 * ReportAgentProcedure objects. The list is stored as given, and runReport sorts that same list in
 * place.
 */
package com.jalnorex.prospect.enterprise.agent.report;

import java.util.List;

public class ReportAgentProcedureDetails {

    private int _activityId;
    private String _reportName;
    private List _procs;

    public ReportAgentProcedureDetails( final int activityId) {
        _activityId = activityId;
    }

    public int getActivityId() {
        return _activityId;
    }

    public String getReportName() {
        return _reportName;
    }

    public List getReportAgentProcedures() {
        return _procs;
    }

    public void setReportName( final String name) {
        _reportName = name;
    }

    public void setReportAgentProcedures( final List procs ) {
        _procs = procs;
    }

}
