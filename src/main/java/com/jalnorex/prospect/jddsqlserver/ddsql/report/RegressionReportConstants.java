package com.jalnorex.prospect.jddsqlserver.ddsql.report;

/**
 * Table names and SQL fragments shared by the regression report queries.
 */
public class RegressionReportConstants
{
	public final static String RAW_SBH_DATA_TMP_TABLE = "rg_regression_bh_values_tmp";

	/**
	 * Seeds the intervening table with one row per localkey from xr_nc_scenario_tmp, so that table
	 * must be filled first.
	 */
	public final static String insertSQL = "INSERT INTO rg_regression_tmp (select nc.localkey,-1,0,null,null from xr_nc_scenario_tmp nc)";

	// Intervening table for the regression report queries

	public final static String REGRESSION_SBH_DATA_TMP_TABLE = "rg_regression_tmp";
	
	/**
	 * Oracle expression for the epoch at hour 00, used as the base when turning dates into
	 * numbers.
	 */
	public final static String epochTime = "to_date('1970-01-01 00', 'YYYY-MM-DD HH24')";

	// Names of the temporary tables to be cleaned
	public final static String[] tablesToBeCleaned = { "rg_calendardef_tmp",
		"rg_dtscope_tmp", "xr_dtscope_tmp", "rg_dtscopedef_tmp",
		"rg_nc_busyhour_tmp", "xr_nc_scenario_tmp" };

	// Names of the intervals used in the regression report
	public final static String dailyIntervals = "Daily";

	public final static String weeklyIntervals = "Weekly";

	public final static String monthlyIntervals = "Monthly";

}
