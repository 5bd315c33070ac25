package com.jalnorex.prospect.enterpriseRP.api;

import java.util.Collection;

/**
 * Rows of a report service run, each a Map from column name to value.
 */
public interface ReportResult
{
	/**
	 * Each element is a Map from column name to value; post-processors may add columns to these
	 * maps in place.
	 */
	public Collection getRows();

	/**
	 * @return the column of each row that holds the instance name
	 */
	public String getInstanceColumnName();

	/**
	 * @return the column a post-processor fills with the instance id
	 */
	public String getPrimaryKeyInstanceColumnName();
}
