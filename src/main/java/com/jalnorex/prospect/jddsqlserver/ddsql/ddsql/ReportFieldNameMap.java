package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

/**
 * Gives the SQL name of a report field; report filters are written with it.
 */
public interface ReportFieldNameMap
{
	/**
	 * @param fieldName the field name of the report definition
	 * @return the SQL expression that names the field in the generated query
	 */
	public String getSQLNameForField(String fieldName);
}
