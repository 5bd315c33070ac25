/*
 * Serves as the entry point for the status monitor: each method forwards to a DAO or to
 * StatusCodeLookupBuilder. Job and task search criteria are validated first, and the list of job
 * owners is chosen by the caller's permission.
 */
package com.jalnorex.prospect.api.impl.statusmonitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.api.statusmonitor.JobSearchCriteria;
import com.jalnorex.prospect.api.statusmonitor.JobStatus;
import com.jalnorex.prospect.api.statusmonitor.StatusCodeLookup;
import com.jalnorex.prospect.api.statusmonitor.StatusMonitorCallerPermission;
import com.jalnorex.prospect.api.statusmonitor.TaskSearchCriteria;
import com.jalnorex.prospect.api.statusmonitor.TaskStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class StatusMonitorApi
{
    public StatusCodeLookup getStatusCodes(
        Connection             connection,
        DataSourceId           dataSourceId)
    throws LocalizedException
    {
        return StatusCodeLookupBuilder.buildStatusCodeLookup();
    }

    public JobStatus[] getJobStatus(
        Connection             connection,
        DataSourceId           dataSourceId,
        JobSearchCriteria    criteria)
    throws LocalizedException
    {
        // Validation runs before any SQL is built from the criteria, and the result is null when
        // no job matches.
        criteria.validate();
        return JobStatusDAO.findStatus(connection, criteria);
    }

    public TaskStatus[] getTaskStatus(
        Connection              connection,
        DataSourceId            dataSourceId,
        TaskSearchCriteria    criteria)
    throws LocalizedException
    {
        // As with jobs, the criteria are validated before TaskStatusDAO receives them.
        criteria.validate();
        return TaskStatusDAO.findStatus(connection, criteria);
    }

    public String[] getJobTypes(
        Connection connection)
    throws LocalizedException
    {
        return JobTypesDAO.getJobTypes(connection);
    }

    public String[] getTaskTypes(
        Connection connection)
    throws LocalizedException
    {
        return TaskTypesDAO.getTaskTypes(connection);
    }

    /**
     * Administrators get the list from JobOwnerDAO. Any other caller gets a one-element array
     * holding only their own user name, so a non-administrator sees only themselves as an owner.
     */
    public String[] getJobOwners(
        Connection              connection,
        StatusMonitorCallerPermission sm_cp)
    throws LocalizedException
    {
        // The administrator branch replaces this empty list, and the other branch adds exactly one
        // name to it.
        List jobOwnerList = new ArrayList();

        if(sm_cp.isUserAbleToAdministerStatus())
            jobOwnerList = JobOwnerDAO.getJobOwners(connection);
        else
            jobOwnerList.add(sm_cp.getUserName());

        return (String[])jobOwnerList.toArray(new String[jobOwnerList.size()]);
    }
}
