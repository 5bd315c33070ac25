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

public class StatusMonitorApi {
	
    /**
     * Gets the lookup for the status codes
     * 
     * @param conn
     * @param id
     * @return the status code lookup
     * @throws LocalizedException
     */
    public StatusCodeLookup getStatusCodes(final Connection conn, final DataSourceId id)
    	throws LocalizedException {
    	// The connection and data source id are not used, and the codes are fixed.
    	return StatusCodeLookupBuilder.buildStatusCodeLookup();
    }

    /**
     * Gets the status of the jobs matching the criteria
     * 
     * @param conn
     * @param id
     * @param criteria
     * @return the matching job statuses, or null if none match
     * @throws LocalizedException
     */
    public JobStatus[] getJobStatus(final Connection conn, final DataSourceId id, final JobSearchCriteria criteria)
    	throws LocalizedException {
    	// Criteria are validated before any SQL is built. A null criteria throws
    	// NullPointerException here.
    	criteria.validate();
    	// Returns null when nothing matches.
    	return JobStatusDAO.findStatus(conn, criteria);
    }

    /**
     * Gets the status of the tasks matching the criteria
     * 
     * @param conn
     * @param id
     * @param criteria
     * @return the matching task statuses
     * @throws LocalizedException
     */
    public TaskStatus[] getTaskStatus(final Connection conn, final DataSourceId id, final TaskSearchCriteria criteria)
    	throws LocalizedException { 
    	criteria.validate();
    	return TaskStatusDAO.findStatus(conn, criteria);
    }

	/**
	 * Gets job types
	 * 
	 * @param conn
	 * @throws LocalizedException
	 */
	public String[] getJobTypes(final Connection conn) throws LocalizedException { 
		return JobTypesDAO.getJobTypes(conn);
	}

	/**
	 * Gets task types
	 * 
	 * @param conn
	 * @throws LocalizedException
	 */
	public String[] getTaskTypes(final Connection conn) throws LocalizedException { 
		return TaskTypesDAO.getTaskTypes(conn);
	}

	/**
	 * Gets job owners
	 * @param conn
	 * @param scmp
	 * @return all owners for administrators, otherwise only the caller
	 * @throws LocalizedException
	 */
	public String[] getJobOwners(final Connection conn, final StatusMonitorCallerPermission scmp) throws LocalizedException {
		List lst = new ArrayList();

		// Only callers who may administer status see every owner from pm_user. Everyone else sees
		// only their own name, even if they own no jobs.
		if (scmp.isUserAbleToAdministerStatus()) {
			lst = JobOwnerDAO.getJobOwners(conn);
		} else {
			// The name is added as returned. A null user name would produce a single null entry.
			lst.add(scmp.getUserName());
		}

		return (String[])lst.toArray(new String[lst.size()]);
	}

}
