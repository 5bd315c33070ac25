package com.jalnorex.prospect.enterpriseRP.api;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * What a report service run is asked for: its type (which selects the session and the
 * post-processor), the focal entity, the time grouping and the connection to run on; a summary
 * run also names the table it fills.
 */
public interface ReportContext
{
	/**
	 * @return the context type, e.g. "report_context_summary"
	 */
	public String getType();

	/**
	 * The focal entity of the run; getGroupingEntity returns this when no other entity is named.
	 */
	public String getEntity();

	/**
	 * @return the entity whose instances the result's rows are grouped by (the entity itself when
	 *         the context names no other)
	 */
	public String getGroupingEntity();

	/**
	 * The time grouping, which is distinct from getGroupingEntity, the entity whose instances
	 * group the rows.
	 */
	public String getGrouping();

	/**
	 * The connection the run is executed on.
	 */
	public Connection getConnection();

	public boolean getAddTimestamps();

	/**
	 * @return the table a summary run inserts into
	 */
	public String getTargetTable();

	/**
	 * @return the columns of the target table filled by the report fields, in field order
	 */
	public ArrayList getTargetColumns();

	/**
	 * @return the summary id written in each inserted row
	 */
	public int getSummaryId();

	/**
	 * @return the statement that clears the target table before a summary run inserts into it
	 */
	public String getDeleteQuery();
}
