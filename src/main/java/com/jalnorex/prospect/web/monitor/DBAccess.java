/*
 * Reads and writes the monitor's data over JDBC. It loads users, job types, and report and
 * report-group task status for display. It loads and saves monitor filter settings in
 * WB_MON_DEFAULT and per-user preferences in WB_PREFERENCES, and looks up name/value pairs in
 * wm_system_values_v. Each public method opens its own connection, runs one statement, turns the
 * rows into value objects through a private loader or fills the caller's object in place, and
 * closes resources in finally. List readers choose the enterprise or a named data source by flag;
 * filter and preference methods use the enterprise connection. SQLExceptions are logged and
 * swallowed, so callers get an empty list, false or a silent no-op, and flags are stored as
 * "Y"/"N" text.
 */
package com.jalnorex.prospect.web.monitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.web.monitor.cache.repository.JobTypes;
import com.jalnorex.prospect.web.monitor.cache.repository.User;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no per-call state beyond the logger, so one instance can be reused across calls; every
 * method acquires and releases its own connection.
 */
public class DBAccess {
	public final String YES_STRING = "Y";
	public final String NO_STRING = "N";
	/**
	 * Logger keyed by the runtime class, so a subclass logs under its own class name.
	 */
	protected Log log = LogFactory.getLog(getClass());

	public DBAccess() {
		super();
	}

	/**
	 * Returns owner choices: the catch-all entry from loadUserData followed by every pm_user row
	 * sorted by name. A successful read always has at least that entry, so an empty list means the
	 * query failed.
	 */
	public List getUserList(boolean isEnterprise, String dataSourceName)
			throws LocalizedException {
		// Stays the returned value when any SQLException occurs, including one thrown partway
		// through loadUserData, because the assignment below never completes.
		List userList = new ArrayList();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String sql = "SELECT Id, Name FROM pm_user ORDER BY name";
		try {
			conn = getConnection(isEnterprise, dataSourceName);
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			userList = loadUserData(rs);
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeObjects(stmt, rs);
		}
		return userList;
	}

	/**
	 * Columns are read by position, so the select list must keep Id before Name. For rows (7,
	 * "ops") and (3, "qa") the result is [0 "all owners", 7 "ops", 3 "qa"].
	 */
	private List loadUserData(ResultSet rs) throws SQLException {
		List userList = new ArrayList();
		// Added in Java rather than SQL, so the id-0 entry stays first regardless of the ORDER BY
		// on name.
		userList.add(new User(0, "all owners"));
		while (rs.next())
			userList.add(new User(rs.getInt(1), rs.getString(2)));

		return userList;
	}

	/**
	 * Same flow as getUserList, limited to the fixed set of JOB_TYPE ids in the WHERE clause and
	 * sorted by description. On SQLException the empty list is returned.
	 */
	public List getJobTypeList(boolean isEnterprise, String dataSourceName)
			throws LocalizedException {
		List jobTypeList = new ArrayList();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// DISTINCT drops repeated id/description pairs, so each listed type appears once.
		String sql = "SELECT distinct Id, Description FROM JOB_TYPE "
				+ "WHERE Id in (1,10,40,2,3) ORDER BY Description";
		try {
			conn = getConnection(isEnterprise, dataSourceName);
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			jobTypeList = loadJobTypeData(rs);
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeObjects(stmt, rs);
		}
		return jobTypeList;
	}

	private List loadJobTypeData(ResultSet rs) throws SQLException {
		List jobTypeList = new ArrayList();
		// The id-0 catch-all comes first, ahead of the rows sorted by description.
		jobTypeList.add(new JobTypes(0, "all job types"));
		while (rs.next())
			jobTypeList.add(new JobTypes(rs.getInt(1), rs.getString(2)));

		return jobTypeList;
	}

	/**
	 * The enterprise form reads pe_task_status_v and adds datasource_name as an eleventh column;
	 * the other form reads report_status_v with ten. loadRptStatusData must get the same flag,
	 * because it asks for datasource_name only when isEnterprise is true. Both forms sort by task
	 * id.
	 */
	private String getRptStatusSql(boolean isEnterprise) {
		String sql = "";
		if (isEnterprise) {
			sql += "SELECT v.task_Id, v.job_Id, v.report_Name, v.report_Type, v.owner, v.job_Scheduled_Start, v.task_started, v.task_ended,";
			sql += "v.status_Word, v.status_message, v.datasource_name ";
			sql += "FROM pe_task_status_v v ";
			sql += "ORDER BY v.task_id";
		} else {
			sql += "SELECT task_Id, job_Id, report_Name, report_Type, owner, job_Scheduled_Start, task_started, task_ended, ";
			sql += "status_Word, status_message  FROM report_status_v ORDER BY task_id";
		}
		return sql;
	}

	/**
	 * One isEnterprise flag chooses the connection, the SQL form and the loader's column handling,
	 * which keeps the query and the reader in step. The text is passed through WmSqlUtil.tagSql
	 * with the STATUS_MON tag before it runs.
	 */
	public List getRptStatusList(boolean isEnterprise, String dataSourceName)
			throws LocalizedException {
		List rptStatusList = new ArrayList();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		// Declared outside the try so the error log can name the failing statement. It is still
		// null in that log if createStatement fails before the SQL is built.
		String sql = null;
		try {
			conn = getConnection(isEnterprise, dataSourceName);
			stmt = conn.createStatement();
			sql = getRptStatusSql(isEnterprise);
			rs = stmt
					.executeQuery(WmSqlUtil.tagSql(sql,
							WmSqlUtil.getTag("STATUS_MON")));
			rptStatusList = loadRptStatusData(rs, isEnterprise);
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage() + " while executing: "
					+ sql);
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeObjects(stmt, rs);
		}
		return rptStatusList;
	}

	/**
	 * Reads columns by name, so their order in the select is free but the names must match. For
	 * non-enterprise rows, datasourcename stays null in each RptStatusInfo. Per JDBC, getInt gives
	 * 0 and getTimestamp gives null for SQL NULL.
	 */
	private List loadRptStatusData(ResultSet rs, boolean isEnterprise)
			throws SQLException {
		List rptStatusList = new ArrayList();
		while (rs.next()) {
			String datasourcename = null;
			if (isEnterprise)
				datasourcename = rs.getString("datasource_name");

			rptStatusList.add(new RptStatusInfo(rs.getInt("task_Id"), rs
					.getInt("job_Id"), rs.getString("report_Name"), rs
					.getString("report_Type"), rs.getString("owner"), rs
					.getTimestamp("job_Scheduled_Start"), rs
					.getTimestamp("task_started"), rs.getTimestamp("task_ended"),	
					rs.getString("status_Word"), rs.getString("status_message"), datasourcename));
		}

		return rptStatusList;
	}

	/**
	 * Joins the group status view to a per-job count of active_task rows whose CLEANUP_TIME is
	 * unset or still in the future. The Oracle (+) outer join keeps jobs with no such tasks, and
	 * NVL turns their missing count into 0. A job with two live tasks and one whose cleanup time
	 * has passed gets tasks = 2; a job with none gets 0.
	 */
	private String getRptGrpStatusSql() {
		String sql = "";
		sql += "SELECT v.job_Id, v.schedule_Date_Time, v.job_ended, v.group_Name, owner, ";
		sql += "v.status_Word, v.status_message, v.job_Type, NVL(t.task_no, 0) tasks ";
		sql += "FROM report_group_status_v v, ( SELECT job_id, count(task_id) task_no ";
		sql += "FROM active_task  WHERE CLEANUP_TIME is null OR CLEANUP_TIME > sysdate GROUP by job_id) t ";
		sql += "WHERE v.job_id=t.job_id(+) ORDER BY v.job_id";
		return sql;
	}

	/**
	 * The SQL here does not depend on isEnterprise; the flag only picks the connection.
	 */
	public List getRptGrpStatusList(boolean isEnterprise, String dataSourceName)
			throws LocalizedException {
		List rptGrpStatusList = new ArrayList();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String sql = null;
		try {
			conn = getConnection(isEnterprise, dataSourceName);
			stmt = conn.createStatement();
			sql = getRptGrpStatusSql();
			rs = stmt
					.executeQuery(WmSqlUtil.tagSql(sql,
							WmSqlUtil.getTag("STATUS_MON")));
			rptGrpStatusList = loadRptGrpStatusData(rs);
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage() + " while executing: "
					+ sql);
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeObjects(stmt, rs);
		}
		return rptGrpStatusList;
	}

	/**
	 * Every column is read by name, including the tasks alias computed by the inline count.
	 */
	private List loadRptGrpStatusData(ResultSet rs) throws SQLException {
		List rptGrpStatusList = new ArrayList();
		while (rs.next())
			rptGrpStatusList.add(new RptGrpStatusInfo(rs.getInt("job_Id"), rs
					.getInt("tasks"), rs.getTimestamp("schedule_Date_Time"), rs
					.getTimestamp("job_ended"), rs.getString("group_Name"), rs
					.getString("owner"), rs.getString("status_Word"), rs
					.getString("status_message"), rs.getInt("job_Type")));

		return rptGrpStatusList;
	}

	/**
	 * Fills the caller's FilterWordInfo in place from WB_MON_DEFAULT for its user id and monitor
	 * type, and returns whether a row was found. The user id is appended to the SQL text, while
	 * the monitor type is bound as a parameter. If several rows match, each overwrites the last,
	 * so the final row returned wins.
	 */
	public boolean loadFilterWordInfo(FilterWordInfo filterInfo)
			throws LocalizedException {
		boolean rowFound = false;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String sql = "SELECT User_Id,Monitor_Type,Report_Name_Match_Str,"
				+ "Remote_UserId,Remote_ServerId,Status_Id,Type_Id, "
				+ "Date_Range_Prefix,Date_Range_Num,Date_Unit_Type,"
				+ "Advanced_Search,Set_As_Default,Sorting_Field, Ascending_Sorting "
				+ "FROM WB_MON_DEFAULT ";
		try {
			// Filter settings are read from the enterprise database whichever data source the
			// monitor is showing.
			conn = getConnection(true, null);
			stmt = conn.prepareStatement(sql + "WHERE User_id="
					+ filterInfo.getUserId() + " and Monitor_Type=?");
			stmt.setString(1, filterInfo.getMonitorType());
			rs = stmt.executeQuery();

			while (rs.next()) {
				rowFound = true;
				filterInfo.setServerId(rs.getInt("Remote_ServerId"));
				filterInfo.setNameMatchStr(rs.getString("Report_Name_Match_Str"));
				filterInfo.setOwnerId(rs.getInt("Remote_UserId"));
				filterInfo.setStatusId(rs.getInt("Status_Id"));
				filterInfo.setTypeId(rs.getInt("Type_Id"));
				filterInfo.setOlderThanPrefix(rs.getString("Date_Range_Prefix"));
				// Read back as text; the writers convert this value with Integer.parseInt, so it
				// round-trips as a decimal string.
				filterInfo.setDateRangeNum(rs.getString("Date_Range_Num"));
				filterInfo.setDateUnitType(rs.getString("Date_Unit_Type"));
				// getBoolean calls a method on the column value, so these three flag columns need
				// non-null values. A NULL would raise NullPointerException, which the SQLException
				// handler does not catch.
				filterInfo.setAdvancedSearch(getBoolean(rs
						.getString("Advanced_Search")));
				filterInfo.setSetAsDefault(getBoolean(rs.getString("Set_As_Default")));
				filterInfo.setSortingField(rs.getString("Sorting_Field"));
				filterInfo.setSortingAscend(getBoolean(rs
						.getString("Ascending_Sorting")));
			}

		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
			// Returning from inside catch still runs the finally block, so resources close on this
			// path too. Fields copied before the failure remain in filterInfo.
			return rowFound;
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeObjects(stmt, rs);
		}
		return rowFound;
	}

	/**
	 * Adds a new WB_MON_DEFAULT row whose Id is drawn from the SQ_WB_MON_DEFAULT sequence. The
	 * stored monitor type is the monitorType argument, not filterInfo's own. Failures are only
	 * logged.
	 */
	public void insertFilterWordToDB(FilterWordInfo filterInfo,
			String monitorType) throws LocalizedException {
		String stmtStr = "Insert into WB_MON_DEFAULT ( Id, User_Id, Monitor_Type, "
				+ "Report_Name_Match_Str, Remote_UserId, Remote_ServerId, Status_Id, "
				+ "Type_Id, Date_Range_Prefix, Date_Range_Num, Date_Unit_Type, "
				+ "Advanced_search, Set_As_Default, Sorting_Field, Ascending_Sorting ) "
				+ "Values (SQ_WB_MON_DEFAULT.NEXTVAL,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = getConnection(true, null);
			stmt = conn.prepareStatement(stmtStr);
			// getInsertStatement binds all fourteen placeholders and returns the same statement,
			// so binding and execution happen in one expression.
			getInsertStatement(stmt, monitorType, filterInfo).executeUpdate();
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeStatement(stmt);
		}
	}

	/**
	 * Positions 1 to 14 follow the column list after Id, because Id is filled by the sequence in
	 * the VALUES clause. Any binding SQLException is replaced by a new one with a fixed message,
	 * and that message is what the caller logs. A non-numeric or null date range number raises
	 * NumberFormatException, which is not an SQLException and propagates past both handlers.
	 */
	private PreparedStatement getInsertStatement(PreparedStatement stmt,
			String monitorType, FilterWordInfo filterInfo) throws SQLException {
		try {
			stmt.setInt(1, filterInfo.getUserId());
			stmt.setString(2, monitorType);
			stmt.setString(3, filterInfo.getNameMatchStr());
			stmt.setInt(4, filterInfo.getOwnerId());
			stmt.setInt(5, filterInfo.getServerId());
			stmt.setInt(6, filterInfo.getStatusId());
			stmt.setInt(7, filterInfo.getTypeId());
			stmt.setString(8, filterInfo.getOlderThanPrefix());
			stmt.setInt(9, Integer.parseInt(filterInfo.getDateRangeNum()));
			stmt.setString(10, filterInfo.getDateUnitType());
			stmt.setString(11, getBoolStr(filterInfo.isAdvancedSearch()));
			stmt.setString(12, getBoolStr(filterInfo.isSetAsDefault()));
			stmt.setString(13, filterInfo.getSortingField());
			stmt.setString(14, getBoolStr(filterInfo.isSortingAscend()));
			return stmt;
		} catch (SQLException ex) {
			throw new SQLException("Prepare insert statement error.");
		}
	}

	/**
	 * Overwrites every filter column of the row keyed by user id and monitor type with
	 * filterInfo's values; those two keys are bound last, at positions 13 and 14, for the WHERE
	 * clause. If no row matches, nothing changes and the ignored update count means no row is
	 * created.
	 */
	public void updateDefault(FilterWordInfo filterInfo)
			throws LocalizedException {
		String stmtStr = "Update WB_MON_DEFAULT set Report_Name_Match_Str = ?, "
				+ "Remote_UserId = ?, Remote_ServerId = ?, Status_Id = ?, Type_Id = ?, "
				+ "Date_Range_Prefix = ?, Date_Range_Num = ?, Date_Unit_Type = ?, "
				+ "Advanced_search = ?, Set_As_Default = ?, Sorting_Field = ?, "
				+ "Ascending_Sorting = ? where User_Id = ? and Monitor_Type = ?";
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = getConnection(true, null);
			stmt = conn.prepareStatement(stmtStr);
			stmt.setString(1, filterInfo.getNameMatchStr());
			stmt.setInt(2, filterInfo.getOwnerId());
			stmt.setInt(3, filterInfo.getServerId());
			stmt.setInt(4, filterInfo.getStatusId());
			stmt.setInt(5, filterInfo.getTypeId());
			stmt.setString(6, filterInfo.getOlderThanPrefix());
			stmt.setInt(7, Integer.parseInt(filterInfo.getDateRangeNum()));
			stmt.setString(8, filterInfo.getDateUnitType());
			stmt.setString(9, getBoolStr(filterInfo.isAdvancedSearch()));
			stmt.setString(10, getBoolStr(filterInfo.isSetAsDefault()));
			stmt.setString(11, filterInfo.getSortingField());
			stmt.setString(12, getBoolStr(filterInfo.isSortingAscend()));
			stmt.setInt(13, filterInfo.getUserId());
			stmt.setString(14, filterInfo.getMonitorType());
			// The affected-row count is discarded, so a missing row and a successful update look
			// the same to the caller.
			stmt.executeUpdate();
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeStatement(stmt);
		}
	}

	/**
	 * Runs the same statement as updateDefault, but writes the search criteria as fixed values.
	 * The server id, advanced-search flag, default flag and sorting settings are carried over from
	 * filterInfo. Read back through loadFilterWordInfo, the row gives owner, status and type 0 and
	 * a range of 0 "hour(s)" with the "older than" prefix.
	 */
	public void updateMonReset(FilterWordInfo filterInfo)
			throws LocalizedException {
		String stmtStr = "Update WB_MON_DEFAULT set Report_Name_Match_Str = ?, "
				+ "Remote_UserId = ?, Remote_ServerId = ?, Status_Id = ?, Type_Id = ?, "
				+ "Date_Range_Prefix = ?, Date_Range_Num = ?, Date_Unit_Type = ?, "
				+ "Advanced_search = ?, Set_As_Default = ?, Sorting_Field = ?, "
				+ "Ascending_Sorting = ? where User_Id = ? and Monitor_Type = ?";
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = getConnection(true, null);
			stmt = conn.prepareStatement(stmtStr);
			// filter fields are reset to their defaults
			stmt.setString(1, "");
			stmt.setInt(2, 0);
			stmt.setInt(3, filterInfo.getServerId());
			stmt.setInt(4, 0);
			stmt.setInt(5, 0);
			stmt.setString(6, "older than");
			stmt.setInt(7, 0);
			stmt.setString(8, "hour(s)");
			stmt.setString(9, getBoolStr(filterInfo.isAdvancedSearch()));
			stmt.setString(10, getBoolStr(filterInfo.isSetAsDefault()));
			stmt.setString(11, filterInfo.getSortingField());
			stmt.setString(12, getBoolStr(filterInfo.isSortingAscend()));
			stmt.setInt(13, filterInfo.getUserId());
			stmt.setString(14, filterInfo.getMonitorType());
			stmt.executeUpdate();
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeStatement(stmt);
		}
	}

	/**
	 * Copies the user's WB_PREFERENCES row into prefInfo. When no row exists, the values already
	 * in prefInfo are inserted as that user's row, so the first call for a user seeds the table.
	 * Flag columns go through getBoolean; the rest, numeric ones such as Max_Number_Per_Page
	 * included, are copied as strings. The user id is appended to the SQL text.
	 */
	public void loadPrefrencesInfo(PreferencesInfo prefInfo)
			throws LocalizedException {
		boolean rowFound = false;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String sql =
		"SELECT User_Id, Def_Page_4General,Def_Page_4MyProspect,Refresh_Frenquency, "
				+ "Def_Save_Loc_4MyProspect,Favorite_Folder, Favorite_DocId,"
				+ "Def_Page_4Reporting, Enable_Dynamic_Charting,Output_ViewType, "
				+ "Output_DataType,Def_Rep_Def_Save_Loc, Def_Report_Save_Loc, "
				+ "Def_Sch_Def_Save_Loc, Def_Schedule_Save_Loc, Auto_Organize_Rpt_Dest, "
				+ "Def_Page_4Browse, File_Read_Priviledge_4Group,File_Write_Priviledge_4Group,"
				+ "File_Execute_Priviledge_4Group,File_Read_Priviledge_4World,"
				+ "File_Write_Priviledge_4World,File_Execute_Priviledge_4World, "
				+ "Def_Page_4Monitor,Max_Number_Per_Page, Report_Name_CaseSensitive, "
				+ "Sorting_CaseSensitive, RAD_Folder, RAD_Backload, RAD_Auto_Organize, "
				+ "Default_Rollup_Level, Chart_Background_Color, Max_Number_Per_Page4RV, "
				+ "Number_Of_Decimals, DA_Max_Per_Page "
				+ "FROM WB_PREFERENCES WHERE  User_id=";

		try {
			conn = getConnection(true, null);
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql + prefInfo.getUserId());
			while (rs.next()) {
				rowFound = true;
				prefInfo.setDefaultPage4General(rs.getString("Def_Page_4General"));
				prefInfo.setDefaultPage4MyProspect(rs.getString("Def_Page_4MyProspect"));
				prefInfo.setRefreshFrenquency(rs.getString("Refresh_Frenquency"));
				prefInfo.setDefMyProSaveLocation(rs.getString("Def_Save_Loc_4MyProspect"));
				prefInfo.setFavoriteFolder(rs.getString("Favorite_Folder"));
				prefInfo.setFavoritePageDocId(rs.getString("Favorite_DocId"));
				prefInfo.setDefaultPage4Reporting(rs.getString("Def_Page_4Reporting"));
				prefInfo.setEnableDynamicCharting(getBoolean(rs.getString("Enable_Dynamic_Charting")));
				prefInfo.setReportingViewType(rs.getString("Output_ViewType"));
				prefInfo.setReportingDataType(rs.getString("Output_DataType"));
				prefInfo.setDefRepDefSaveLocation(rs.getString("Def_Rep_Def_Save_Loc"));
				prefInfo.setDefReportSaveLocation(rs.getString("Def_Report_Save_Loc"));
				prefInfo.setDefSchDefSaveLocation(rs.getString("Def_Sch_Def_Save_Loc"));
				prefInfo.setDefScheduleSaveLocation(rs.getString("Def_Schedule_Save_Loc"));
				prefInfo.setAutoOrgnizeRptDestination(rs.getString("Auto_Organize_Rpt_Dest"));
				prefInfo.setDefaultPage4Browse(rs.getString("Def_Page_4Browse"));
				prefInfo.setFileReadPriviledge4Group(getBoolean(rs.getString("File_Read_Priviledge_4Group")));
				prefInfo.setFileWritePriviledge4Group(getBoolean(rs.getString("File_Write_Priviledge_4Group")));
				prefInfo.setFileExecutePriviledge4Group(getBoolean(rs.getString("File_Execute_Priviledge_4Group")));
				prefInfo.setFileReadPriviledge4World(getBoolean(rs.getString("File_Read_Priviledge_4World")));
				prefInfo.setFileWritePriviledge4World(getBoolean(rs.getString("File_Write_Priviledge_4World")));
				prefInfo.setFileExecutePriviledge4World(getBoolean(rs.getString("File_Execute_Priviledge_4World")));
				prefInfo.setDefaultPage4Monitor(rs.getString("Def_Page_4Monitor"));
				prefInfo.setMaxNumPerPage(rs.getString("Max_Number_Per_Page"));
				prefInfo.setNameMatchCaseSensitive(getBoolean(rs.getString("Report_Name_CaseSensitive")));
				prefInfo.setSortingCaseSensitive(getBoolean(rs.getString("Sorting_CaseSensitive")));
				prefInfo.setDefToolsADFolderLocation(rs.getString("RAD_Folder"));
				prefInfo.setBackload(getBoolean(rs.getString("RAD_Backload")));
				prefInfo.setAutoOrganizeAD(rs.getString("RAD_Auto_Organize"));
				prefInfo.setDefaultRollupLevel(rs.getString("Default_Rollup_Level"));
				prefInfo.setReportingChartBackgroundColor(rs.getString("Chart_Background_Color"));
				prefInfo.setMaxNumPerPage4RV(rs.getString("Max_Number_Per_Page4RV"));
				prefInfo.setNumberOfDecimals(rs.getString("Number_Of_Decimals"));
				prefInfo.setDAMaxNumPerPage(rs.getString("DA_Max_Per_Page"));
			}
			// The insert opens its own second connection while this one is still open, and handles
			// its own SQLException. A failed insert is therefore logged there, and this method
			// still returns normally; an SQLException during the read skips the insert.
			if (!rowFound)
				insertPreferencesDataToDB(prefInfo);
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeObjects(stmt, rs);
		}
	}

	/**
	 * Stores only the general default page. When that page equals the deployment's MyProspect name
	 * from DeploymentProps, the literal "MyProspect" is stored instead, so the row holds the fixed
	 * key rather than the deployment-specific name. getDefaultPage4General must be non-null, since
	 * equals is called on it.
	 */
	public void updateGeneralPrefs(PreferencesInfo prefInfo)
			throws LocalizedException {
		String stmtStr = "Update WB_PREFERENCES set Def_Page_4General = ? where User_Id = ? ";
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = getConnection(true, null);
			stmt = conn.prepareStatement(stmtStr);
			if( prefInfo.getDefaultPage4General().equals( DeploymentProps.getMyProspectName() ) )
				stmt.setString(1, "MyProspect");
			else
				stmt.setString(1, prefInfo.getDefaultPage4General());
			stmt.setInt(2, prefInfo.getUserId());
			stmt.executeUpdate();
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeStatement(stmt);
		}
	}

	public void updateMyProspectPrefs(PreferencesInfo prefInfo)
			throws LocalizedException {
		String stmtStr = "Update WB_PREFERENCES set Def_Page_4MyProspect = ?, Refresh_Frenquency = ?, Def_Save_Loc_4MyProspect = ?, "
			+ "Favorite_Folder = ?, Favorite_DocId = ? where User_Id = ? ";
		// Gets the enterprise connection from DataSourceHelper directly, the same branch
		// getConnection(true, null) takes.
		DataSourceHelper dsHelper = new DataSourceHelper();
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = dsHelper.getEnterpriseConnection();
			stmt = conn.prepareStatement(stmtStr);
			// The running index binds the five SET values in their listed order and leaves the
			// user id last, for the WHERE clause.
			int i = 1;
			stmt.setString(i++, prefInfo.getDefaultPage4MyProspect());
			stmt.setString(i++, prefInfo.getRefreshFrenquency());
			stmt.setString(i++, prefInfo.getDefMyProSaveLocation());
			stmt.setString(i++, prefInfo.getFavoriteFolder());
			stmt.setString(i++, prefInfo.getFavoritePageDocId());
			stmt.setInt(i++, prefInfo.getUserId());
			stmt.executeUpdate();
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeStatement(stmt);
		}
	}
	
	/**
	 * Updates the tools columns: backload is stored as Y/N, while the folder, auto-organize and DA
	 * page size stay strings.
	 */
	public void updateToolsPrefs(PreferencesInfo prefInfo)
			throws LocalizedException {
		String stmtStr = "Update WB_PREFERENCES set RAD_Folder = ?, RAD_Backload = ?, RAD_Auto_Organize = ?, DA_Max_Per_Page = ? where User_Id = ? ";
		DataSourceHelper dsHelper = new DataSourceHelper();
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = dsHelper.getEnterpriseConnection();
			stmt = conn.prepareStatement(stmtStr);
			int i = 1;
			stmt.setString(i++, prefInfo.getDefToolsADFolderLocation());
			stmt.setString(i++, getBoolStr(prefInfo.isBackload()));
			stmt.setString(i++, prefInfo.getAutoOrganizeAD());
			stmt.setString(i++, prefInfo.getDAMaxNumPerPage());
			stmt.setInt(i++, prefInfo.getUserId());
			stmt.executeUpdate();
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
			// Logs the statement text and some bound values at info level alongside the error, to
			// help diagnose the failed update.
			log.info(stmtStr +
					"\n1:" +  prefInfo.getDefToolsADFolderLocation() +
					"\n2:" + getBoolStr(prefInfo.isBackload()) + "\n3:" + 
					prefInfo.getAutoOrganizeAD() + "\n4:" + prefInfo.getUserId());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeStatement(stmt);
		}
	}

	/**
	 * Positions 1 to 9 follow the SET list and 10 is the WHERE user id; dynamic charting is the
	 * only Y/N value.
	 */
	public void updateReportingPrefs(PreferencesInfo prefInfo)
			throws LocalizedException {
		String stmtStr = "Update WB_PREFERENCES set Def_Page_4Reporting = ?, Enable_Dynamic_Charting = ?, "
				+ "Output_ViewType = ?, Output_DataType = ?, Def_Rep_Def_Save_Loc = ?, "
				+ "Def_Report_Save_Loc = ?, Def_Sch_Def_Save_Loc = ?, Def_Schedule_Save_Loc = ?, "
				+ "Auto_Organize_Rpt_Dest = ? where User_Id = ? ";

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = getConnection(true, null);
			stmt = conn.prepareStatement(stmtStr);
			stmt.setString(1, prefInfo.getDefaultPage4Reporting());
			stmt.setString(2, getBoolStr(prefInfo.isEnableDynamicCharting()));
			stmt.setString(3, prefInfo.getReportingViewType());
			stmt.setString(4, prefInfo.getReportingDataType());
			stmt.setString(5, prefInfo.getDefRepDefSaveLocation());
			stmt.setString(6, prefInfo.getDefReportSaveLocation());
			stmt.setString(7, prefInfo.getDefSchDefSaveLocation());
			stmt.setString(8, prefInfo.getDefScheduleSaveLocation());
			stmt.setString(9, prefInfo.getAutoOrgnizeRptDestination());
			stmt.setInt(10, prefInfo.getUserId());
			stmt.executeUpdate();
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeStatement(stmt);
		}
	}

	/**
	 * All four values are bound as strings, including rollup level and decimals, which matches how
	 * loadPrefrencesInfo reads them back.
	 */
	public void updateReportviewerPrefs(PreferencesInfo prefInfo)
			throws LocalizedException {
		String stmtStr = "Update WB_PREFERENCES set Default_Rollup_Level = ?, Chart_Background_Color = ?, "
				+ "Max_Number_Per_Page4RV = ?, Number_Of_Decimals = ? where User_Id = ? ";

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = getConnection(true, null);
			stmt = conn.prepareStatement(stmtStr);
			int i = 1;
			stmt.setString(i++, prefInfo.getDefaultRollupLevel());
			stmt.setString(i++, prefInfo.getReportingChartBackgroundColor());
			stmt.setString(i++, prefInfo.getMaxNumPerPage4RV());
			stmt.setString(i++, prefInfo.getNumberOfDecimals());
			stmt.setInt(i++, prefInfo.getUserId());
			stmt.executeUpdate();
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeStatement(stmt);
		}
	}

	/**
	 * Six privilege flags, group then world, each in read, write, execute order, converted to Y/N;
	 * the user id is bound last at 8.
	 */
	public void updateBrowsePrefs(PreferencesInfo prefInfo)
			throws LocalizedException {
		String stmtStr = "Update WB_PREFERENCES set Def_Page_4Browse = ?, File_Read_Priviledge_4Group = ?, "
				+ "File_Write_Priviledge_4Group = ?, File_Execute_Priviledge_4Group = ?, "
				+ "File_Read_Priviledge_4World = ?, File_Write_Priviledge_4World = ?, "
				+ "File_Execute_Priviledge_4World = ? where User_Id = ? ";

		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = getConnection(true, null);
			stmt = conn.prepareStatement(stmtStr);
			stmt.setString(1, prefInfo.getDefaultPage4Browse());
			stmt.setString(2, getBoolStr(prefInfo
					.getFileReadPriviledge4Group()));
			stmt.setString(3, getBoolStr(prefInfo
					.getFileWritePriviledge4Group()));
			stmt.setString(4, getBoolStr(prefInfo
					.getFileExecutePriviledge4Group()));
			stmt.setString(5, getBoolStr(prefInfo
					.getFileReadPriviledge4World()));
			stmt.setString(6, getBoolStr(prefInfo
					.getFileWritePriviledge4World()));
			stmt.setString(7, getBoolStr(prefInfo
					.getFileExecutePriviledge4World()));
			stmt.setInt(8, prefInfo.getUserId());
			stmt.executeUpdate();
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeStatement(stmt);
		}
	}

	public void updateMonitorPrefs(PreferencesInfo prefInfo)
			throws LocalizedException {
		String stmtStr = "Update WB_PREFERENCES set Def_Page_4Monitor = ?, Max_Number_Per_Page = ?, "
				+ "Report_Name_CaseSensitive = ?, Sorting_CaseSensitive = ? where User_Id = ? ";
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = getConnection(true, null);
			stmt = conn.prepareStatement(stmtStr);
			stmt.setString(1, prefInfo.getDefaultPage4Monitor());
			// The one value converted to int here: "25" binds as 25. A non-numeric or null value
			// throws NumberFormatException before executeUpdate, outside the SQLException handler.
			stmt.setInt(2, Integer.parseInt(prefInfo.getMaxNumPerPage()));
			stmt.setString(3, getBoolStr(prefInfo
					.isNameMatchCaseSensitive()));
			stmt.setString(4, getBoolStr(prefInfo.isSortingCaseSensitive()));
			stmt.setInt(5, prefInfo.getUserId());
			stmt.executeUpdate();
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeStatement(stmt);
		}
	}

	/**
	 * Inserts a full preferences row of 35 columns against 35 placeholders, and the running index
	 * binds them in exactly the column-list order. A new column must go into the list, the VALUES
	 * clause and the setter sequence at the same position. Its only caller is loadPrefrencesInfo,
	 * when the user has no row.
	 */
	private void insertPreferencesDataToDB(PreferencesInfo prefInfo)
			throws LocalizedException {
		String stmtStr = "Insert into WB_PREFERENCES ( User_Id, Def_Page_4General, Def_Page_4MyProspect,"
				+ "Refresh_Frenquency,Def_Save_Loc_4MyProspect, Favorite_Folder,Favorite_DocId, "
				+ "Def_Page_4Reporting, Enable_Dynamic_Charting, Output_ViewType, Output_DataType, "
				+ "Def_Rep_Def_Save_Loc, Def_Report_Save_Loc, Def_Sch_Def_Save_Loc, Def_Schedule_Save_Loc, "
				+ "Auto_Organize_Rpt_Dest, Def_Page_4Browse, File_Read_Priviledge_4Group, "
				+ "File_Write_Priviledge_4Group, File_Execute_Priviledge_4Group, File_Read_Priviledge_4World, "
				+ "File_Write_Priviledge_4World, File_Execute_Priviledge_4World, Def_Page_4Monitor, "
				+ "Max_Number_Per_Page, Report_Name_CaseSensitive, Sorting_CaseSensitive, RAD_Folder, "
				+ "RAD_Backload, RAD_Auto_Organize, Default_Rollup_Level, Chart_Background_Color, "
				+ "Max_Number_Per_Page4RV, Number_Of_Decimals, DA_Max_Per_Page ) "
				+ "Values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
				+ "?, ?, ?, ?, ?, ? , ?, ?, ?, ?, ?)";
		Connection conn = null;
		PreparedStatement stmt = null;
		try {
			conn = getConnection(true, null);
			int i = 1;
			stmt = conn.prepareStatement(stmtStr);
			stmt.setInt(i++, prefInfo.getUserId());
			stmt.setString(i++, prefInfo.getDefaultPage4General());
			stmt.setString(i++, prefInfo.getDefaultPage4MyProspect());
			stmt.setString(i++, prefInfo.getRefreshFrenquency());
			stmt.setString(i++, prefInfo.getDefMyProSaveLocation());
			stmt.setString(i++, prefInfo.getFavoriteFolder());
			stmt.setString(i++, prefInfo.getFavoritePageDocId());
			stmt.setString(i++, prefInfo.getDefaultPage4Reporting());
			stmt.setString(i++, getBoolStr(prefInfo.isEnableDynamicCharting()));
			stmt.setString(i++, prefInfo.getReportingViewType());
			stmt.setString(i++, prefInfo.getReportingDataType());
			stmt.setString(i++, prefInfo.getDefRepDefSaveLocation());
			stmt.setString(i++, prefInfo.getDefReportSaveLocation());
			stmt.setString(i++, prefInfo.getDefSchDefSaveLocation());
			stmt.setString(i++, prefInfo.getDefScheduleSaveLocation());
			stmt.setString(i++, prefInfo.getAutoOrgnizeRptDestination());
			stmt.setString(i++, prefInfo.getDefaultPage4Browse());
			stmt.setString(i++, getBoolStr(prefInfo
					.getFileReadPriviledge4Group()));
			stmt.setString(i++, getBoolStr(prefInfo
					.getFileWritePriviledge4Group()));
			stmt.setString(i++, getBoolStr(prefInfo
					.getFileExecutePriviledge4Group()));
			stmt.setString(i++, getBoolStr(prefInfo
					.getFileReadPriviledge4World()));
			stmt.setString(i++, getBoolStr(prefInfo
					.getFileWritePriviledge4World()));
			stmt.setString(i++, getBoolStr(prefInfo
					.getFileExecutePriviledge4World()));
			stmt.setString(i++, prefInfo.getDefaultPage4Monitor());
			// Same int conversion and NumberFormatException case as in updateMonitorPrefs.
			stmt.setInt(i++, Integer.parseInt(prefInfo.getMaxNumPerPage()));
			stmt.setString(i++, getBoolStr(prefInfo
					.isNameMatchCaseSensitive()));
			stmt
					.setString(i++, getBoolStr(prefInfo
							.isSortingCaseSensitive()));
			stmt.setString(i++, prefInfo.getDefToolsADFolderLocation());
			stmt.setString(i++, getBoolStr(prefInfo.isBackload()));
			stmt.setString(i++, prefInfo.getAutoOrganizeAD());
			stmt.setString(i++, prefInfo.getDefaultRollupLevel());
			stmt.setString(i++, prefInfo.getReportingChartBackgroundColor());
			stmt.setString(i++, prefInfo.getMaxNumPerPage4RV());
			stmt.setString(i++, prefInfo.getNumberOfDecimals());
			stmt.setString(i++, prefInfo.getDAMaxNumPerPage());
			stmt.executeUpdate();
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeStatement(stmt);
		}
	}

	/**
	 * Looks up values for the names in column 0 of each names row; other columns of names are not
	 * read here. It returns only the rows found, with no ORDER BY, so a name absent from the view
	 * is simply missing and the result need not match names in length or order. An empty names
	 * array gives an empty list.
	 */
	public List getSystemValues(String names[][]) throws LocalizedException {
		List metaDataList = new ArrayList();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection(true, null);
			stmt = conn.prepareStatement(getSystemValueSql(names));
			// Placeholder i + 1 receives names[i][0]; the count matches because getSystemValueSql
			// emits one ? per row of the same array.
			for (int i = 0; i < names.length; i++)
				stmt.setString(i + 1, names[i][0]);
			rs = stmt.executeQuery();
			metaDataList = loadConfigMetaData(rs);
		} catch (SQLException e) {
			log.error("SQLException: " + e.getMessage());
		} finally {
			WmSqlUtil.closeConnection(conn);
			WmSqlUtil.closeObjects(stmt, rs);
		}
		return metaDataList;
	}

	/**
	 * Columns are read by position: name first, then value.
	 */
	private List loadConfigMetaData(ResultSet rs) throws SQLException {
		List metaDataList = new ArrayList();
		while (rs.next())
			metaDataList.add(new NameValue(rs.getString(1), rs.getString(2)));
		return metaDataList;
	}

	/**
	 * Builds an IN list with one ? per entry, separated by a comma and newline. For three names
	 * the tail is "IN ( \n?, \n?, \n?)".
	 */
	private String getSystemValueSql(String names[][]) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT name, value FROM wm_system_values_v WHERE name IN ( \n");
		int i = 0; for(int n = names.length; i < n; i++) {
			if (i > 0)
				sql.append(", \n");
			sql.append("?");
		}
		// With no names, an empty "IN ( )" would be invalid SQL. "IN ( NULL)" is valid and matches
		// no row, since comparing a name to NULL is never true.
		if (names.length == 0)
			sql.append("NULL");

		sql.append(")");
		return sql.toString();
	}

	/**
	 * Case-insensitive: "Y" and "y" give true, and any other text, such as "N" or "", gives false.
	 * It calls equalsIgnoreCase on the argument, so a null column value throws
	 * NullPointerException.
	 */
	private boolean getBoolean(String boolStr) {
		if (boolStr.equalsIgnoreCase("Y"))
			return true;
		else
			return false;
	}

	/**
	 * Inverse of getBoolean for writes: true becomes "Y" and false "N", so a flag written here
	 * reads back unchanged.
	 */
	private String getBoolStr(boolean boolValue) {
		if (boolValue)
			return "Y";
		else
			return "N";
	}
	
	/**
	 * When enterprise is true the sid argument is ignored and the enterprise connection is opened;
	 * otherwise the data source named by sid is used. Each call creates a new DataSourceHelper.
	 */
	private Connection getConnection(boolean enterprise, String sid) throws LocalizedException{
		Connection DBcon = null ;
		if (enterprise){
			DBcon = new DataSourceHelper().getEnterpriseConnection();	
		}else{
			DBcon = new DataSourceHelper().getConnection(sid);
		}
		
		return DBcon;
	}
	
	/**
	 * Checks if the data connection is ready.
	 */
	public boolean checkConnection(boolean isEnterPrise, String sid) throws LocalizedException{
		// Opens and immediately closes a connection on the chosen source. There is no false path,
		// so a failure reaches the caller as a LocalizedException from the connection helper
		// rather than as a false result.
		Connection DBcon = null ;
		if (isEnterPrise)
			DBcon = new DataSourceHelper().getEnterpriseConnection();	
		else
			DBcon = new DataSourceHelper().getConnection(sid);
		WmSqlUtil.closeConnection(DBcon);
		return true;
	}
}
