/*
 * Serves report definitions, report templates, schedules, folders, report results and remote
 * server reports to EJB callers, and hands storage to helper API objects. Each public method that
 * touches data first calls validateConn. That call probes the instance's enterprise connection and
 * rebuilds the connection-bound helpers if the probe fails. The method then checks the caller's
 * roles, either directly or through a WmReportableDataSource that merges role checks with
 * datasource state, before it delegates. Most public methods catch LocalizedException, mark the
 * container transaction rollback-only and rethrow it. Immediate runs copy the definition into a
 * timestamped temporary report in /Temp and then schedule it. A verification path checks every
 * field a definition refers to against a lazily built expression dictionary.
 */
package com.jalnorex.prospect.enterprise.api.ejb.services.reporting;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.api.documentImpl.DocumentApi;
import com.jalnorex.prospect.enterprise.api.folderClient.Folder;
import com.jalnorex.prospect.enterprise.api.folderImpl.FolderApi;
import com.jalnorex.prospect.enterprise.api.impl.ReportDefinitionApi;
import com.jalnorex.prospect.enterprise.api.impl.ReportTemplateApi;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionApi;
import com.jalnorex.prospect.enterprise.api.reportDefClient.IReportTemplateApi;
import com.jalnorex.prospect.enterprise.api.reportDefClient.IReportTemplateServices;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilteredNHigh;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRanking;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteServerReport;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteServerReportApiBase;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpecApiBase;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportStatus;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportTemplatePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportableDataSource;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScenario;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleApiBase;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleValue;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmRemoteServerApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmReportDefUtilityManagerImpl;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmScheduleApi;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResults;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.ReportResultsApi;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.common.util.WmJBossConnectionUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.SessionContext;

import oracle.jdbc.OracleResultSet;
import oracle.jdbc.driver.OraclePreparedStatement;

/**
 * Stateless session bean that implements four service interfaces at once. All of them share one
 * per-instance database connection and the helpers built on it, so every interface method goes
 * through the same connection check and permission model.
 */
public class WmReportDefinitionSessionBean extends AbstractStatelessSessionBean implements WmReportSpecApiBase,
		WmScheduleApiBase, WmRemoteServerReportApiBase, IReportTemplateServices {

	private static final long serialVersionUID = 3545230341066797106L;

	// Folder holding the temporary report definitions created for immediate runs
	private static final String TEMP_FOLDER = "/Temp";

	/**
	 * Datasource attribute names read in buildReportableDataSource. They are looked up only when
	 * the caller may edit web reports on that datasource; otherwise both server capabilities are
	 * reported as false.
	 */
	private static final String FEATURE_TZSCHEDULE = "Feature.Time_Zone_Scheduling";
	private static final String FEATURE_STARTOFWEEK = "Feature.Flexible_Start_Of_Week";

	/**
	 * Last timestamp used per user for temporary report names, so that a new temporary
	 * report is always at least one second later than the previous one
	 */
	private static final HashMap userStartTime = new HashMap();
	/**
	 * Static helpers are shared by all bean instances in the JVM. They take a Connection argument
	 * on each call, so they survive reconnects without being rebuilt.
	 */
	private static final WmDataSourceApi dsApi = new WmDataSourceApi();
	private static final WmModuleVersionApi modVerApi = new WmModuleVersionApi();
	private static final WmRemoteServerApi remoteServerApi = new WmRemoteServerApi();
	private static final FolderApi folderApi = new FolderApi();
	/**
	 * Built on the instance connection, so ejbCreate sets it and validateConn replaces it whenever
	 * the connection is re-established. The same holds for reportDefApi and reportTemplateApi.
	 */
	private ReportResultsApi reportResultsApi = null;
	private static final WmScheduleApi scheduleApi = new WmScheduleApi();
	/**
	 * Per-instance helper that also takes the connection on each call. It is used for document
	 * dependency maps and permission import and export.
	 */
	private final DocumentApi docApi = new DocumentApi();
	private static final WmDataSourceAttributeApi attribApi = new WmDataSourceAttributeApi();
	private ReportDefinitionApi reportDefApi = null;
	private IReportTemplateApi reportTemplateApi = null;
	/**
	 * The bean's single enterprise connection. Only ejbCreate, validateConn and getConnection
	 * replace it, and ejbRemove closes it.
	 */
	private Connection conn = null;
	/**
	 * Expression dictionary cache. It is built on first use by getExpDictionary and then kept for
	 * the life of the instance.
	 */
	private WmExpDictionary dictionary = null;

	/**
	 * Makes sure the instance connection works before a public method uses it. It reconnects when
	 * the connection is null, reports itself closed, or fails a trivial query. Every Throwable is
	 * logged and swallowed, so a failed reconnect does not surface here but later, when a helper
	 * uses the connection.
	 */
	private void validateConn() {
		try {
			if (_logger.isDebugEnabled()) {
				_logger.info("validateConn - ReportDefinitionSession");
			}
			boolean connBroken = false;

			// A null or closed connection counts as broken without a round trip; an open one still
			// needs the probe below to prove the server answers.
			if (conn == null || conn.isClosed()) {
				connBroken = true;
			} else {
				Statement st = null;
				ResultSet rs = null;
				try {
					st = conn.createStatement();
					// dual is Oracle's one-row dummy table. Any exception from creating the
					// statement or running this query marks the connection as broken.
					rs = st.executeQuery("select 1 from dual");
				} catch (Exception e) {
					_logger.warn(e.getLocalizedMessage());
					connBroken = true;
				} finally {
					// The statement and result set are closed in finally, so the probe leaves
					// nothing open whether it succeeds or fails.
					WmSqlUtil.close(rs);
					WmSqlUtil.close(st);
				}
			}

			if (connBroken) {
				try {
					// A failure to close the old connection is only logged, so the reconnect below
					// still runs.
					WmSqlUtil.closeConnection(conn);
				} catch (Exception e) {
					_logger.error(e);
				}

				// getConnection opens a new connection only when conn is null or reports itself
				// closed; otherwise it hands back the current object.
				conn = getConnection();
				_logger.info("Re-established connection");
				// The three connection-bound helpers are rebuilt here so they stop using the old
				// connection. The static helpers need no rebuild because they receive the
				// connection per call.
				reportDefApi = new ReportDefinitionApi(conn);
				reportTemplateApi = new ReportTemplateApi(conn);
				reportResultsApi = new ReportResultsApi(conn);
			}
		} catch (Throwable t) {
			_logger.error(t);
		}
	}

	/**
	 * Container lifecycle hook that opens the connection and builds the connection-bound helpers.
	 * A LocalizedException from getConnection becomes a CreateException, so the container fails
	 * bean creation. A SQLException is swallowed inside getConnection, which can leave the helpers
	 * built on a null or closed connection until validateConn replaces it.
	 */
	public void ejbCreate() throws CreateException {
		if (_logger.isDebugEnabled()) {
			_logger.debug("ejbCreate - ReportDefinitionSession");
		}

		try {
			conn = getConnection();
		} catch (LocalizedException e) {
			throw new CreateException(e.toString());
		}

		reportDefApi = new ReportDefinitionApi(conn);
		reportTemplateApi = new ReportTemplateApi(conn);
		reportResultsApi = new ReportResultsApi(conn);
	}

	/**
	 * Gets a connection to the enterprise database.
	 *
	 * @return The connection for the enterprise database
	 */
	public Connection getConnection() throws LocalizedException {
		// Opens a connection lazily and otherwise returns the cached one. A SQLException from
		// isClosed or from opening is only logged at debug level, and the current conn, possibly
		// null or closed, is returned.
		try {
			if (null == conn || conn.isClosed()) {
				conn = WmDataSourceUtil.getConnection();
			}
		} catch (SQLException e) {
			if (_logger.isDebugEnabled()) {
				_logger.debug("getConnection - SQL Error " + e.toString());
			}
		}

		return conn;
	}

	@Override
	public void ejbRemove() {
		// Closes the instance connection before the superclass cleanup; any close failure is
		// printed and ignored so removal always completes.
		try {
			if (conn != null) {
				WmSqlUtil.closeConnection(conn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.ejbRemove();
	}

	/**
	 * Creates a new Report Definition object in memory only.
	 *
	 * @param system The datasource to get reports from
	 * @return The new object
	 * @throws LocalizedException
	 */
	public WmReportDefValue getReportDefinitionValue(WmDataSourcePk system) throws LocalizedException {
		// Builds the value in memory only; nothing is stored until it is passed to a create
		// method.
		validateConn();
		return new WmReportDefValue(system);
	}

	/**
	 * Gets the report definition utility manager from a datasource
	 *
	 * @param system The datasource to get report definition from
	 * @return The manager
	 */
	public WmReportDefUtilityManager getReportDefUtilityManager(WmDataSourcePk system) {
		validateConn();
		// The manager is bound to the datasource and to the caller principal's name taken from the
		// session context at this call.
		return new WmReportDefUtilityManagerImpl(system, getSessionContext().getCallerPrincipal().getName());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpecApiBase#isNameExists(java.lang.String,
	 * int)
	 */
	public boolean isNameExists(String name, int folderId) throws LocalizedException {
		// Delegates the folder-scoped name check. Like most public methods here, it marks the
		// transaction rollback-only before rethrowing a LocalizedException.
		validateConn();
		try {
			return reportDefApi.isNameExists(name, folderId);
		}
		catch (LocalizedException e) {
			// Rollback-only makes the container roll back the current transaction even though the
			// exception is simply rethrown to the caller.
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpecApiBase#isNameExists(java.lang.String, java.lang.String)
	 */
	public boolean isNameExists(String name, String resultPath) throws LocalizedException {
		validateConn();
		try{
			// This overload checks the name among report results under a result path, using the
			// results helper rather than the definition helper.
			return reportResultsApi.isNameExists(name, resultPath);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	public boolean isScheduleNameExists(String name, int folderId) throws LocalizedException {
		validateConn();
		try {
			// Schedule names are checked through the static schedule helper on the current
			// connection.
			return scheduleApi.isScheduleNameExists(getConnection(), name, folderId);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	public void updateFolderAutoPurgeProperties(Folder[] folders) throws LocalizedException {
		validateConn();
		try {
			// The auto-purge settings of all given folders are written in one call; a failure
			// marks the transaction rollback-only.
			folderApi.updateFolderAutoPurgeProperties(getConnection(), folders);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/**
	 * Gets the primary key of the report of a given name in a given folder.
	 *
	 * @param name The name of the report
	 * @param folderId The folder to retrieve from
	 * @return The key of the report
	 */
	public WmReportDefPk getReportDefinitionPK(String name, int folderId) throws LocalizedException {
		validateConn();
		try {
			return reportDefApi.getReportDefinitionPrimaryKey(name, folderId);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/**
	 * Creates a report definition primary key for the given id.
	 *
	 * @param reportDefId The id of the report definition
	 * @return WmReportDefPk
	 * @throws LocalizedException
	 */
	public WmReportDefPk createReportDefinitionPk(int reportDefId) throws LocalizedException {
		validateConn();
		try {
			// Builds the key from the id through the definition helper; any id validation happens
			// there.
			return reportDefApi.createReportDefinitionPrimaryKey(reportDefId);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/**
	 * Imports one report definition. The caller needs the DataImport role, its parent folder must
	 * already exist, and no document with its full name may exist. A null value is rejected before
	 * the role check. createReportDefinition then also requires edit permission on the value's
	 * datasource.
	 */
	public void importReportDefinition(WmReportDefValue value) throws LocalizedException {
		validateConn();

		if (value == null) {
			throw new LocalizedException("inout parameter WmReportDefValue is null");
		}

		SessionContext ctx = getSessionContext();
		if (!ctx.isCallerInRole("DataImport")) {
			throw new LocalizedException(new LocalizedMessage("report.definition.import.authority.not_allowed"));
		}

		// hashMap that contains all documents for dependencies checking
		HashMap docs = docApi.getAllDocumentsDepend(getConnection());
		List importedReportsList = new ArrayList();

		// The incoming key is cleared before the names are built and the definition is created.
		value.clearKey();
		String reportName = value.makeFullName();
		String parentName = value.makeParentName();

		// Import fails when the parent folder is absent from the document snapshot; the message
		// carries both the report and the folder name.
		if (docs.get(parentName) == null) {
			throw new LocalizedException(new LocalizedMessage("report.definition.import.folder.does.not.exist", reportName, parentName));
		}

		// we verify that no report exists with this name before creating it
		if (docs.get(reportName) != null) {
			throw new LocalizedException(new LocalizedMessage("report.definition.import.already.exists", reportName));
		}

		try {
			// createReportDefinition does not mark rollback itself, so this catch does it before
			// rethrowing.
			createReportDefinition(value);
			importedReportsList.add(value);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		WmReportDefValue[] importedReports = new WmReportDefValue[importedReportsList.size()];
		importedReportsList.toArray(importedReports);
	}

	/**
	 * Creates a report definition, clearing its path first.
	 *
	 * @param value
	 */
	public WmReportDefPk createRepDef(WmReportDefValue value) throws LocalizedException {
		// Clears the value's path and then creates it through createReportDefinition, which checks
		// edit permission. A failure marks the transaction rollback-only.
		validateConn();
		WmReportDefPk key = null;
		try {
			value.setPath(null);
			key = createReportDefinition(value);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
		return key;
	}

	/**
	 * Template counterpart of createRepDef. createReportTemplate checks the ReportTemplateEdit
	 * role rather than report edit rights.
	 */
	public WmReportTemplatePk createRepTempl(WmReportDefValue value) throws LocalizedException {
		validateConn();
		WmReportTemplatePk key = null;
		try {
			value.setPath(null);
			key = createReportTemplate(value);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
		return key;
	}

	/**
	 * Creates a temporary copy of a report definition in the temp folder, named after the
	 * report (or TMP), the user and a timestamp.
	 *
	 * @param conn The connection to use
	 * @param value The report definition
	 * @return The temporary report definition with its key set
	 * @throws LocalizedException
	 */
	private WmReportDefValue createTmpRepDef(Connection conn, WmReportDefValue value) throws LocalizedException {
		// Stores a renamed clone of the definition in /Temp as a Traffic report owned by the
		// caller and returns the clone with its new key. Name, user, type and folder are set on
		// the object that value.clone() returns.
		String userId = getSessionContext().getCallerPrincipal().getName();
		WmReportDefPk pk = null;
		WmReportDefValue v = (WmReportDefValue) value.clone();

		v.setUserName(userId);

		// Start from the current time in milliseconds; it may be pushed forward below for the same
		// user.
		Long lastTime = new Long(System.currentTimeMillis());

		// The map is static and shared by all instances, so reads and writes are synchronized on
		// it. An entry is kept for each user id seen and is never removed here.
		synchronized (userStartTime) {
			Long lastSaved = (Long) userStartTime.get(userId);
			// lastTime moves only when it is not later than the saved value. Example: saved 10000,
			// now 9500, so 11000 is used and saved. Saved 10000, now 10500, so 10500 is kept as it
			// is.
			if (lastSaved != null && lastTime <= lastSaved.longValue()) {
				// keep the temporary name unique by moving one second past the last one
				lastTime = new Long(lastSaved.longValue() + 1000);
			}

			userStartTime.put(userId, lastTime);
		}

		// By default the name carries the raw millisecond value. If the localized format message
		// is non-empty, it is used as a SimpleDateFormat pattern instead.
		String formattedDate = "" + lastTime;

		LocalizedMessage mess = new LocalizedMessage("report.definition.temp.timestamp.format", "");
		if (mess.getMessage() != null && mess.getMessage().length() > 0) {
			SimpleDateFormat format = new SimpleDateFormat(mess.getMessage());
			Date tmpDate = new Date(lastTime.longValue());
			formattedDate = format.format(tmpDate);
		}

		String tmpName = "";
		// A named report keeps its name as prefix and an unnamed one uses TMP. Example: name
		// Sales, user user1, no pattern, time 12345000 gives Sales-user1-12345000.
		if (value.getName() != null && value.getName().length() > 0) {
			tmpName = value.getName() + "-" + userId + "-" + formattedDate;
		} else {
			tmpName = "TMP-" + userId + "-" + formattedDate;
		}
		v.setName(tmpName);
		v.getReportSpec().setReportType("Traffic");

		// Sets folder info
		WmFolderKey key = folderApi.fetchFolderKey(conn, TEMP_FOLDER);
		v.getReportSpec().setFolderPk(key);

		// The clone is stored directly through the helper, so createReportDefinition's edit check
		// does not apply; runImmediate has already checked run permission.
		pk = reportDefApi.createReportDefinition(v);

		// The new key is set on the clone so runImmediate can read it for the result document and
		// the run.
		v.setKey(pk);

		if (_logger.isDebugEnabled()) {
			_logger.debug("createTmpRepDef: created: " + tmpName);
		}

		return v;
	}

	/**
	 * Retrieves the report definition for a report
	 *
	 * @param pk The key of the report
	 * @return The reportDefinition
	 */
	public WmReportDefValue getReportDefinition(WmReportDefPk pk) throws LocalizedException {
		// Loads a definition and then requires read permission on its datasource. A missing
		// definition is reported with the same no_read message, using Invalid Id as the name.
		// createSchedule, updateSchedule and verification also call this, so its rollback marking
		// applies to them.
		validateConn();
		WmReportDefValue result = null;

		try {
			result = reportDefApi.getReportDefinition(pk);
			if (result == null) {
				LocalizedMessage msg = new LocalizedMessage("report.definition.authority.no_read", "Invalid Id");
				_logger.error("getReportDefinition: " + msg.getMessage());
				throw new LocalizedException(msg);
			}
			WmReportableDataSource ds = getReportableDataSource(conn, result.getDataSourcePk());
			// Empty branch: the check passes when either the enterprise or the web read flag is
			// set, and only the else branch acts. The same shape recurs in later permission
			// checks.
			if (ds.isUserAbleToReadEnterpriseReports() || ds.isUserAbleToReadWebReports()) {

			} else {
				LocalizedMessage msg = new LocalizedMessage("report.definition.authority.no_read", result.getName());
				_logger.error("getReportDefinition: " + msg.getMessage());
				throw new LocalizedException(msg);
			}
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		return result;
	}

	/**
	 * Retrieves all reportDefinitions in the system. The caller needs export permission.
	 *
	 * @return The list of all report definitions
	 * @exception LocalizedException Thrown without export permission or on errors
	 */
	public WmReportDefValue[] getAllReportDefinitions() throws LocalizedException {
		// Exports every report definition. The caller needs DataExport, and document permissions
		// of type Report are attached to the map entries in place. The array follows HashMap
		// iteration order, so callers get no defined ordering.
		validateConn();

		SessionContext ctx = getSessionContext();

		if (!ctx.isCallerInRole("DataExport")) {
			LocalizedMessage msg = new LocalizedMessage("report.definition.export.authority.not_allowed");
			_logger.error("getAllReportDefinitions: " + msg.getMessage());
			throw new LocalizedException(msg);
		}

		HashMap repDefMap = null;
		try {
			repDefMap = reportDefApi.getAllReportDefinitions(null, null, false);

			// The permission lookup is skipped for an empty map, and an empty array is returned.
			if (!repDefMap.isEmpty()) {
				this.docApi.getDocumentPermissions(getConnection(), repDefMap, "Report");
			}
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		WmReportDefValue[] result = new WmReportDefValue[repDefMap.size()];
		repDefMap.values().toArray(result);
		return result;
	}

	/**
	 * Get all report definitions for export.
	 * @return array of report defs if success
	 * @throws LocalizedException
	 */
	public WmReportDefValue[] getAllReportDefinitions(String sourceFolder, String searchPattern, boolean isRecurisve)
			throws LocalizedException {
		// Filtered export. The folder, search pattern and recursion flag are passed through to the
		// helper; the role check and the permission attachment match the unfiltered overload.
		validateConn();

		SessionContext ctx = getSessionContext();

		if (!ctx.isCallerInRole("DataExport")) {
			LocalizedMessage msg = new LocalizedMessage("report.definition.export.authority.not_allowed");
			_logger.error("getAllReportDefinitions: " + msg.getMessage());
			throw new LocalizedException(msg);
		}

		HashMap repDefMap = null;
		try {
			repDefMap = reportDefApi.getAllReportDefinitions(sourceFolder, searchPattern, isRecurisve);

			if (!repDefMap.isEmpty()) {
				this.docApi.getDocumentPermissions(getConnection(), repDefMap, "Report");
			}
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		WmReportDefValue[] result = new WmReportDefValue[repDefMap.size()];
		repDefMap.values().toArray(result);

		return result;

	}

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpecApiBase#renameReportDefinition(int, java.lang.String)
	 */
	public void renameReportDefinition(int documentId, String name) throws LocalizedException {
		validateConn();
		try {
			reportDefApi.renameReportDefinition(documentId, name);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/**
	 * Updates an existing report definition.
	 *
	 * @param value The report definition to update
	 * @return The key of the report definition
	 */
	public WmReportDefPk updateReportDefinition(WmReportDefValue value) throws LocalizedException {
		// Requires edit permission on the value's datasource before the update. The key returned
		// is read from the value before updating, not from the update call.
		validateConn();
		WmReportDefPk pk = (WmReportDefPk) value.getKey();
		try {
			WmReportableDataSource ds = getReportableDataSource(getConnection(), value.getDataSourcePk());
			if (ds.isUserAbleToEditEnterpriseReports() || ds.isUserAbleToEditWebReports()) {

			} else {
				LocalizedMessage msg = new LocalizedMessage("report.definition.authority.no_edit", value.getName());
				_logger.error("updateReportDefinition: " + msg.getMessage());
				throw new LocalizedException(msg);
			}
			reportDefApi.updateReportDefinition(value);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
		return pk;
	}

	/**
	 * Deletes a report definition.
	 *
	 * @param pk The key of the report definition to delete
	 */
	public void deleteReportDefinition(WmReportDefPk pk) throws LocalizedException {
		validateConn();
		try {
			reportDefApi.deleteReportDefinition(pk);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/**
	 * Deletes a report result
	 *
	 * @param result The result to delete
	 */
	public void deleteReportResult(WmReportResults result) throws LocalizedException {
		// Delegates to the results helper bound to the instance connection.
		validateConn();
		try {
			reportResultsApi.deleteReportResult(result);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/**
	 * Gets a system that is marked reportable
	 *
	 * @param dsKey The datasource to get
	 * @return The datasource
	 */
	public WmReportableDataSource getReportableDataSource(WmDataSourcePk dsKey) throws LocalizedException {
		// Public wrapper that adds rollback marking around the private lookup on the current
		// connection.
		validateConn();
		WmReportableDataSource result = null;

		try {
			result = getReportableDataSource(getConnection(), dsKey);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		return result;
	}

	/**
	 * Gets a system that is marked reportable
	 *
	 * @param dsKey The datasource to get, or null for the enterprise datasource
	 * @return WmReportableDataSource The datasource
	 */
	private WmReportableDataSource getReportableDataSource(Connection conn, WmDataSourcePk dsKey) throws LocalizedException {
		// Resolves the datasource, where a null key means the enterprise datasource, and derives
		// the caller's capabilities for it.
		validateConn();

		WmReportableDataSource result = null;
		WmDataSourceValue ds = null;

		if (dsKey == null) {
			ds = dsApi.getEnterpriseDataSource(conn);
		} else {
			ds = dsApi.getDataSourceLocal(conn, dsKey);
		}

		result = buildReportableDataSource(conn, ds);

		return result;
	}

	/**
	 * Builds a reportable data source with the caller's permission information
	 *
	 * @param ds The datasource to check
	 */
	private WmReportableDataSource buildReportableDataSource(Connection conn, WmDataSourceValue ds) throws LocalizedException {
		// Derives capability flags from roles and datasource state. Each web or remote flag needs
		// both the global role and the datasource-scoped role named as datasource name, colon,
		// role. Example: for datasource North with roles WebReportDefinitionRun and
		// North:WebReportDefinitionRun, active, not deleted and with module versions, run and read
		// are true and edit is false. Template flags use global roles only.
		validateConn();

		WmReportableDataSource rds = new WmReportableDataSource(ds.getDataSourcePk());
		SessionContext context = getSessionContext();

		WmApiAttribute sa = null;
		WmApiAttribute config = null;

		// Runs a module-version query for every build, even when the caller holds none of the
		// roles that use it.
		boolean hasModVer = modVerApi.getModuleVersionsFromDataSource(conn, ds.getDataSourcePk()).length > 0;
		boolean proRead = context.isCallerInRole("WebReportDefinitionRead") &&
				context.isCallerInRole(ds.getName() + ":" + "WebReportDefinitionRead");
		// Editing needs at least one module version and a datasource that is not deleted, while
		// running also needs the datasource to be active. Read needs only the two roles.
		boolean proEdit = hasModVer && !ds.isDeleted() && context.isCallerInRole("WebReportDefinitionEdit") &&
				context.isCallerInRole(ds.getName() + ":" + "WebReportDefinitionEdit");
		boolean proRun = hasModVer && ds.isActive() && !ds.isDeleted() && context.isCallerInRole("WebReportDefinitionRun") &&
				context.isCallerInRole(ds.getName() + ":" + "WebReportDefinitionRun");

		// Remote capabilities do not depend on module versions, but they do need an active
		// datasource that is not deleted.
		boolean remRead = ds.isActive() && !ds.isDeleted() && context.isCallerInRole("RemoteReportRead") &&
				context.isCallerInRole(ds.getName() + ":" + "RemoteReportRead");
		boolean remRun = ds.isActive() && !ds.isDeleted() && context.isCallerInRole("RemoteReportRun") &&
				context.isCallerInRole(ds.getName() + ":" + "RemoteReportRun");

		boolean reportTemplateRead = context.isCallerInRole("ReportTemplateRead");
		boolean reportTemplateEdit = context.isCallerInRole("ReportTemplateEdit");

		rds.setUserAbleToEditReportTemplates(reportTemplateEdit);
		rds.setUserAbleToReadReportTemplates(reportTemplateRead);
		// Edit or run rights imply web read, and remote run implies remote read, so a caller who
		// may run can always see.
		rds.setUserAbleToReadWebReports(proRead || proEdit || proRun);
		rds.setUserAbleToEditWebReports(proEdit);
		rds.setUserAbleToRunWebReports(proRun);
		rds.setUserAbleToReadRemoteReports(remRead || remRun);
		rds.setUserAbleToRunRemoteReports(remRun);

		if(proEdit) {
			sa = attribApi.getDataSourceAttribute(conn, ds.getDataSourcePk(), FEATURE_TZSCHEDULE);
			config = attribApi.getDataSourceAttribute(conn, ds.getDataSourcePk(), FEATURE_STARTOFWEEK);
		}

		// A missing attribute means false; a present one is parsed by WmStringUtil.booleanValue.
		rds.setServerAbleToUseTimeZoneScheduling(sa == null ? false : WmStringUtil.booleanValue(sa.getValue()));
		rds.setServerAbleToUseVariableStartOfWeek(config == null ? false : WmStringUtil.booleanValue(config.getValue()));

		return rds;
	}

	/**
	 * Gets all datasources as reportable datasources
	 *
	 * @return The reportable datasources
	 */
	public WmReportableDataSource[] getReportableDataSources() throws LocalizedException {
		validateConn();
		WmReportableDataSource[] result = null;

		try {
			// Builds one entry per datasource returned by the helper, with no filtering here.
			// Inactive or deleted datasources are included and their flags reflect that state.
			WmDataSourceValue[] dataSources = dsApi.getAllDataSourcesLocal(getConnection());
			ArrayList rsList = new ArrayList();
			for (int i = 0; i < dataSources.length; i++) {
				WmDataSourceValue ds = dataSources[i];
				WmReportableDataSource system = buildReportableDataSource(getConnection(), ds);
				rsList.add(system);
			}

			result = new WmReportableDataSource[rsList.size()];
			rsList.toArray(result);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
		return result;
	}

	/**
	 * Performs immediate execution of a report. Returns a schedulePk on successful creation so the
	 * caller can find the status of the task
	 *
	 * @param value The report definition
	 * @param destinationFolderKey The key of the destination folder
	 * @param resultName The name of the result
	 * @param autoOrganize The auto organize setting
	 * @return schedulePk or null
	 */
	public WmSchedulePk runImmediate(WmReportDefValue value, WmFolderKey destinationFolderKey, String resultName, String autoOrganize)
			throws LocalizedException {
		// Checks run permission and then, in order, creates a temporary copy of the definition,
		// registers the result document for it, and starts the run. The copy must exist first
		// because both later steps use its key. A failure at any step marks the transaction
		// rollback-only.
		validateConn();
		WmSchedulePk pk = null;

		try {
			WmReportableDataSource ds = getReportableDataSource(getConnection(), value.getDataSourcePk());

			if (ds.isUserAbleToRunEnterpriseReports() || ds.isUserAbleToRunWebReports()) {

			} else {
				LocalizedMessage msg = new LocalizedMessage("report.definition.authority.no_run", value.getName());
				throw new LocalizedException(msg);
			}

			// Creates a temporary report definition for this run
			WmReportDefValue tempValue = createTmpRepDef(getConnection(), value);
			// Takes the key of this temporary rep def
			WmReportDefPk reportDefPk = (WmReportDefPk) tempValue.getKey();
			// Add a result document for the temporary report
			scheduleApi.addResultDoc(getConnection(), destinationFolderKey, resultName, reportDefPk);

			// Runs the temporary copy, not the caller's value, and returns the schedule key the
			// caller can poll with getReportStatus.
			pk = scheduleApi.runImmediate(getConnection(), tempValue, destinationFolderKey, autoOrganize);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
		return pk;
	}

	/**
	 * Plain factory with no connection check or database access; createDateTimeScope below works
	 * the same way.
	 */
	public WmScenario createWmScenario() throws LocalizedException {
		return new WmScenario();
	}

	public WmDateTimeScope createDateTimeScope() throws LocalizedException {
		return new WmDateTimeScope();
	}

	/**
	 * Gets an array of zero or more scenarios that are retrieved
	 * from a remote server
	 *
	 * @param dsKey The datasource pk
	 * @return WmScenario[] The array of scenarios from remote server
	 * */
	public WmScenario[] getRemoteServerScenarios(WmDataSourcePk dsKey) throws LocalizedException {
		// Fetches scenarios over a separate connection opened by datasource name and closed in
		// finally. A null key throws IllegalArgumentException, which the LocalizedException catch
		// does not handle.
		validateConn();

		if (dsKey == null) {
			throw new IllegalArgumentException();
		}

		WmScenario[] scenarios = null;
		// Opened outside the try block, so if opening fails there is no connection for finally to
		// close.
		Connection conn = WmDataSourceUtil.getConnection(dsKey.getName());

		try {
			scenarios = remoteServerApi.getRemoteServerScenarios(conn);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}

		return scenarios;
	}

	public WmRemoteServerReport getRemoteServerReport(WmRemoteServerReport report) throws LocalizedException {
		validateConn();
		// The public lookup is used, so a lookup failure is already marked rollback-only there. A
		// permission refusal below is thrown without marking.
		WmReportableDataSource ds = getReportableDataSource(report.getDataSourcePk());

		if (ds.isUserAbleToReadRemoteReports()) {

		} else {
			LocalizedMessage msg = new LocalizedMessage("report.definition.authority.no_remote_read", ds.getDataSourcePk().getName());
			throw new LocalizedException(msg);
		}

		Connection conn = null;
		try {
			// Each remote call opens its own connection by datasource name and closes it in
			// finally; the instance connection is not used for remote work.
			conn = WmDataSourceUtil.getConnection(report.getDataSourcePk().getName());
			report = remoteServerApi.getReport(conn, report);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		return report;
	}

	/**
	 * Runs a remote server report on a remote server
	 *
	 * @param remoteReport The report to run on remote
	 */
	public void runOnRemoteServer(WmRemoteServerReport remoteReport) throws LocalizedException {
		// Needs the remote run capability, which requires an active datasource that is not deleted
		// plus both RemoteReportRun roles, and then runs the report over a separate connection.
		validateConn();
		String _PROC = "runOnRemoteServer: ";

		WmReportableDataSource ds = getReportableDataSource(remoteReport.getDataSourcePk());

		if (ds.isUserAbleToRunRemoteReports()) {

		} else {
			LocalizedMessage msg = new LocalizedMessage("report.definition.authority.no_remote_run", ds.getDataSourcePk().getName());
			_logger.error(_PROC + msg.getMessage());
			throw new LocalizedException(msg);
		}

		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection(remoteReport.getDataSourcePk().getName());
			remoteServerApi.runOnRemoteServer(conn, remoteReport);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	/**
	 * Gets the status of a task
	 *
	 * @param pk The pk to the task
	 * @return The status of the task
	 * @throws LocalizedException
	 */
	public WmReportStatus getReportStatus(WmSchedulePk pk) throws LocalizedException {
		validateConn();

		WmReportStatus status = null;

		try {
			// Delegates the status lookup for the schedule key, for example one that runImmediate
			// returned.
			status = reportDefApi.getReportStatus(pk);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		return status;
	}

	/**
	 * @see com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleApiBase#getTaskId(com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk)
	 */
	public int getTaskId(WmSchedulePk pk) throws LocalizedException {
		validateConn();
		try {
			// Delegates the lookup of the task id for the schedule key.
			int taskId = reportDefApi.getTaskId(pk);
			return taskId;
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/**
	 * Creates a new Schedule object in memory only. The caller is responsible for
	 * persisting it to the database using the createSchedule method.
	 *
	 * @return The new object
	 * @throws LocalizedException
	 */
	public WmScheduleValue getScheduleValue() throws LocalizedException {
		validateConn();
		return new WmScheduleValue();
	}

	/**
	 * Creates a report schedule primary key
	 *
	 * @param scheduleId The id for the schedule
	 * @return The primary key
	 * @throws LocalizedException
	 */
	public WmSchedulePk createSchedulePk(int scheduleId) throws LocalizedException {
		// Checks the id through verifySchedId before building a key, so a failed check throws and
		// no key is returned.
		validateConn();
		WmSchedulePk pk = null;

		try {
			scheduleApi.verifySchedId(getConnection(), scheduleId);

			pk = new WmSchedulePk();
			pk.setId(scheduleId);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		return pk;
	}

	/**
	 * Imports schedules against a document snapshot and then imports their document permissions.
	 * The caller needs DataImport.
	 */
	public void createAllSchedules(WmScheduleValue[] value) throws LocalizedException {
		validateConn();

		SessionContext ctx = this.getSessionContext();

		if (!ctx.isCallerInRole("DataImport")) {
			LocalizedMessage msg = new LocalizedMessage("report.definition.import.authority.not_allowed");
			throw new LocalizedException(msg);
		}

		try {
			// gets documents and dependencies
			HashMap docs = docApi.getAllDocumentsDepend(getConnection());

			WmScheduleValue[] importedScheds = scheduleApi.importSchedules(getConnection(), value, docs);

			// The cast through Object compiles whatever the declared types are. At run time it
			// succeeds only if the returned array's element type is a Document subtype; otherwise
			// it throws ClassCastException.
			docApi.importDocumentPermissions(getConnection(), (Document[]) (Object) importedScheds, docs);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/**
	 * Creates a report schedule and puts it on the queue to be run. The schedule must point to a
	 * valid reportDefintion
	 *
	 * @param value A value object that specifies all parameters needed to schedule a report
	 */
	public WmSchedulePk createSchedule(WmScheduleValue value) throws LocalizedException {
		// Needs the ScheduleDefinitionEdit role and run permission on the datasource of the
		// referenced definition. Loading that definition also enforces read permission and fails
		// if the definition is missing.
		validateConn();

		if (value == null) throw new IllegalArgumentException("Null schedule");

		SessionContext ctx = getSessionContext();

		if (!ctx.isCallerInRole("ScheduleDefinitionEdit")) {
			LocalizedMessage msg = new LocalizedMessage("report.schedule.authority.no_edit", value.getName());
			throw new LocalizedException(msg);
		}

		WmSchedulePk pk = null;

		try {
			WmReportDefValue rep = getReportDefinition(value.getReportDefPk());
			WmReportableDataSource ds = getReportableDataSource(getConnection(), rep.getDataSourcePk());

			if (ds.isUserAbleToRunEnterpriseReports() || ds.isUserAbleToRunWebReports()) {

			} else {
				LocalizedMessage msg = new LocalizedMessage("report.definition.authority.no_run", rep.getName());
				throw new LocalizedException(msg);
			}

			pk = this.scheduleApi.createSchedule(getConnection(), value);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		return pk;
	}

	/**
	 * Deletes a schedule
	 *
	 * @param pk The schedule id
	 */
	public void deleteSchedule(WmSchedulePk pk) throws LocalizedException {
		validateConn();
		try {
			this.scheduleApi.deleteSchedule(getConnection(), pk);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/**
	 * Updates a Report Schedule
	 *
	 * @param value The update schedule
	 * @return The primary key to the schedule
	 */
	public WmSchedulePk updateSchedule(WmScheduleValue value) throws LocalizedException {
		// Same checks as createSchedule. It returns the key already held by the value rather than
		// anything produced by the update.
		validateConn();
		if (value == null) throw new IllegalArgumentException("Null schedule");

		SessionContext ctx = getSessionContext();

		if (!ctx.isCallerInRole("ScheduleDefinitionEdit")) {
			LocalizedMessage msg = new LocalizedMessage("report.schedule.authority.no_edit", value.getName());
			throw new LocalizedException(msg);
		}

		try {
			WmReportDefValue rep = getReportDefinition(value.getReportDefPk());
			WmReportableDataSource ds = getReportableDataSource(getConnection(), rep.getDataSourcePk());

			if (ds.isUserAbleToRunEnterpriseReports() || ds.isUserAbleToRunWebReports()) {

			} else {
				LocalizedMessage msg = new LocalizedMessage("report.definition.authority.no_run", rep.getName());
				throw new LocalizedException(msg);
			}

			this.scheduleApi.updateSchedule(getConnection(), value);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		return value.getSchedulePk();
	}

	/**
	 * Gets an array of all schedules
	 *
	 */
	public WmScheduleValue[] getAllSchedules() throws LocalizedException {
		// Exports all schedules; the caller needs DataExport.
		validateConn();

		SessionContext ctx = this.getSessionContext();

		if (!ctx.isCallerInRole("DataExport")) {
			LocalizedMessage msg = new LocalizedMessage("report.definition.export.authority.not_allowed");
			throw new LocalizedException(msg);
		}

		WmScheduleValue[] values = null;

		try {
			values = this.scheduleApi.getAllSchedules(getConnection());
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		return values;
	}

	/**
	 * Get all schedules for export.
	 * @param sourceFolder
	 * @param searchPattern
	 * @param isRecurisve
	 * @return array of schedules if success
	 * @throws LocalizedException
	 */
	public WmScheduleValue[] getAllSchedules(String sourceFolder, String searchPattern, boolean isRecurisve)
			throws LocalizedException {
		// Filtered export: folder, pattern and recursion flag pass through to the schedule helper
		// after the same DataExport check.
		validateConn();

		SessionContext ctx = this.getSessionContext();

		if (!ctx.isCallerInRole("DataExport")) {
			LocalizedMessage msg = new LocalizedMessage("report.definition.export.authority.not_allowed");
			throw new LocalizedException(msg);
		}

		WmScheduleValue[] values = null;

		try {
			values = this.scheduleApi.getAllSchedules(getConnection(), sourceFolder, searchPattern, isRecurisve);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		return values;
	}

	/**
	 * Gets a schedule value object with the specified key
	 *
	 * @param pk The key of the schedule
	 * @return The value object
	 */
	public WmScheduleValue getSchedule(WmSchedulePk pk) throws LocalizedException {
		// Either schedule edit or schedule read rights allow the lookup; a null key throws
		// IllegalArgumentException before any role check.
		validateConn();

		if (pk == null) throw new IllegalArgumentException("Null schedule key");

		SessionContext ctx = getSessionContext();

		if (!ctx.isCallerInRole("ScheduleDefinitionEdit") && !ctx.isCallerInRole("ScheduleDefinitionRead")) {
			LocalizedMessage msg = new LocalizedMessage("report.schedule.authority.no_read");
			throw new LocalizedException(msg);
		}

		WmScheduleValue value = null;

		try {
			value = scheduleApi.getSchedule(getConnection(), pk);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		return value;
	}

	/**
	 * Gets the primary key of the schedule of a given name in a given folder.
	 *
	 * @param name The name of the schedule
	 * @param folderId The folder to retrieve from
	 * @return The primary key of the schedule
	 */
	public WmSchedulePk getSchedulePK(String name, int folderId) throws LocalizedException {
		validateConn();
		try {
			// Delegates the name-and-folder lookup of a schedule key.
			return scheduleApi.getSchedulePK(getConnection(), name, folderId);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/**
	 * Renames a schedule
	 *
	 * @param name
	 * @param pk
	 * @throws LocalizedException
	 */
	public void renameSchedule(String name, WmSchedulePk pk) throws LocalizedException {
		validateConn();
		try {
			// Delegates the rename through the schedule helper on the current connection.
			scheduleApi.renameSchedule(getConnection(), name, pk);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	public void activateSchedule(WmScheduleValue value) throws LocalizedException {
		validateConn();
		try {
			// Delegates activation of the schedule described by the value.
			scheduleApi.activateSchedule(getConnection(), value);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleApiBase#createAllFolders(com.jalnorex.prospect.enterprise.api.folderClient.Folder[])
	 */
	public void createAllFolders(Folder[] folders) throws LocalizedException {
		// Imports folders against a document snapshot and then imports permissions for the folders
		// the helper reports as imported. The caller needs DataImport.
		validateConn();
		SessionContext ctx = this.getSessionContext();

		if (!ctx.isCallerInRole("DataImport")) {
			LocalizedMessage msg = new LocalizedMessage("report.definition.import.authority.not_allowed");
			throw new LocalizedException(msg);
		}

		try {

			// gets documents and dependencies
			HashMap docs = docApi.getAllDocumentsDepend(getConnection());
			Folder[] importedFolders = folderApi.importFolders(getConnection(), folders, docs);

			docApi.importDocumentPermissions(getConnection(), importedFolders, docs);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleApiBase#getAllFolders()
	 */
	public Folder[] getAllFolders() throws LocalizedException {
		// Exports all folders; the caller needs DataExport.
		validateConn();
		SessionContext ctx = this.getSessionContext();

		if (!ctx.isCallerInRole("DataExport")) {
			LocalizedMessage msg = new LocalizedMessage("report.definition.export.authority.not_allowed");
			throw new LocalizedException(msg);
		}

		Folder[] folders = null;

		try {
			folders = folderApi.getAllFolders(getConnection());
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		return folders;
	}

	/**
	 * Get all folders for export.
	 * @param sourceFolder specific folder
	 * @param isRecurisve
	 * @return array of folders if success
	 * @throws LocalizedException
	 */
	public Folder[] getAllFolders(String sourceFolder, boolean isRecurisve) throws LocalizedException {
		// Filtered folder export: the source folder and recursion flag pass through after the
		// DataExport check.
		validateConn();
		SessionContext ctx = this.getSessionContext();

		if (!ctx.isCallerInRole("DataExport")) {
			LocalizedMessage msg = new LocalizedMessage("report.definition.export.authority.not_allowed");
			throw new LocalizedException(msg);
		}

		Folder[] folders = null;

		try {
			folders = folderApi.getAllFolders(getConnection(), sourceFolder, isRecurisve);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		return folders;
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleApiBase#createAllReportResults(com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResults[])
	 */
	public void createAllReportResults(WmReportResults[] results) throws LocalizedException {
		// Imports report results through the connection-bound results helper; the caller needs
		// DataImport.
		validateConn();
		SessionContext ctx = this.getSessionContext();

		if (!ctx.isCallerInRole("DataImport")) {
			LocalizedMessage msg = new LocalizedMessage("report.definition.import.authority.not_allowed");
			throw new LocalizedException(msg);
		}

		try {
			reportResultsApi.importReportResults(results);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleApiBase#getAllReportResults()
	 */
	public WmReportResults[] getAllReportResults() throws LocalizedException {
		// Exports all report results; the caller needs DataExport.
		validateConn();
		SessionContext ctx = this.getSessionContext();

		if (!ctx.isCallerInRole("DataExport")) {
			LocalizedMessage msg = new LocalizedMessage("report.definition.export.authority.not_allowed");
			throw new LocalizedException(msg);
		}

		WmReportResults[] reportResults = null;

		try {
			reportResults = reportResultsApi.getAllReportResults();
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		return reportResults;
	}

	/**
	 * Get all report results for export.
	 * @param sourceFolder specific folder
	 * @param searchPattern
	 * @param isRecursive
	 * @return array of report results if success
	 * @throws LocalizedException
	 */
	public WmReportResults[] getAllReportResults(String sourceFolder, String searchPattern, boolean isRecursive)
			throws LocalizedException {
		// Filtered results export: folder, pattern and recursion flag pass through after the
		// DataExport check.
		validateConn();
		SessionContext ctx = this.getSessionContext();

		if (!ctx.isCallerInRole("DataExport")) {
			LocalizedMessage msg = new LocalizedMessage("report.definition.export.authority.not_allowed");
			throw new LocalizedException(msg);
		}

		WmReportResults[] reportResults = null;

		try {
			reportResults = reportResultsApi.getAllReportResults(sourceFolder, searchPattern, isRecursive);

		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		return reportResults;
	}

	/**
	 * Creates a report definition in the database after checking the caller may edit reports
	 * on its datasource.
	 *
	 * @param value The value object to create a report definition in the database from
	 */
	private WmReportDefPk createReportDefinition(WmReportDefValue value) throws LocalizedException {
		// Requires enterprise or web edit permission and then stores the definition. It rethrows
		// without marking rollback; both of its callers, createRepDef and importReportDefinition,
		// mark rollback themselves.
		validateConn();
		WmReportDefPk pk = null;

		try {
			WmReportableDataSource ds = getReportableDataSource(getConnection(), value.getDataSourcePk());
			if (ds.isUserAbleToEditEnterpriseReports() || ds.isUserAbleToEditWebReports()) {

			} else {
				LocalizedMessage msg = new LocalizedMessage("report.definition.authority.no_edit", value.getName());
				throw new LocalizedException(msg);
			}
			pk = reportDefApi.createReportDefinition(value);
		}
		catch (LocalizedException e) {
			throw e;
		}
		return pk;
	}

	/**
	 * Saves a location where report results are to be placed after generating report results
	 *
	 * @param resultsFolderDocId The folder, must exist
	 * @throws LocalizedException
	 */
	public void saveReportResultsLocation(int resultsFolderDocId, WmReportDefValue reportDefVal) throws LocalizedException {
		// Requires edit permission on the definition's datasource and saves the folder id against
		// the definition's key id, so the value must already carry a stored key. Failures here are
		// rethrown without rollback marking.
		validateConn();
		try {
			WmReportableDataSource ds = getReportableDataSource(getConnection(), reportDefVal.getDataSourcePk());
			if (ds.isUserAbleToEditEnterpriseReports() || ds.isUserAbleToEditWebReports()) {

			} else {
				LocalizedMessage msg = new LocalizedMessage("report.definition.authority.no_edit", reportDefVal.getName());
				throw new LocalizedException(msg);
			}

			reportDefApi.saveReportResultsLocation(resultsFolderDocId, reportDefVal.getKey().getId());
		}
		catch (LocalizedException e) {
			throw e;
		}

	}

	/**
	 * Gets a location where report results are to be placed after generating report results for given
	 * report definition
	 *
	 * @param reportDefVal The report definition
	 * @throws LocalizedException
	 */
	public String getReportResultsLocation(WmReportDefValue reportDefVal) throws LocalizedException {
		// Requires read permission and returns the location stored for the definition's key id.
		validateConn();
		try {
			WmReportableDataSource ds = getReportableDataSource(getConnection(), reportDefVal.getDataSourcePk());

			if (ds.isUserAbleToReadEnterpriseReports() || ds.isUserAbleToReadWebReports()) {

			} else {
				LocalizedMessage msg = new LocalizedMessage("report.definition.authority.no_read", reportDefVal.getName());
				_logger.error("getReportResultsLocation: " + msg.getMessage());
				throw new LocalizedException(msg);
			}

			return reportDefApi.getReportResultsLocation(reportDefVal.getKey().getId());
		}
		catch (LocalizedException e) {
			throw e;
		}
	}

	/**
	 * Gets the folder id of the location where report results are to be placed after generating
	 * report results for given report definition
	 *
	 * @param reportDefVal The report definition
	 * @throws LocalizedException
	 */
	public String getReportResultsLocationFolderID(WmReportDefValue reportDefVal) throws LocalizedException {
		// Same read check; it returns the folder id for the definition's results location, typed
		// as a String.
		validateConn();
		try {
			WmReportableDataSource ds = getReportableDataSource(getConnection(), reportDefVal.getDataSourcePk());

			if (ds.isUserAbleToReadEnterpriseReports() || ds.isUserAbleToReadWebReports()) {

			} else {
				LocalizedMessage msg = new LocalizedMessage("report.definition.authority.no_read", reportDefVal.getName());
				_logger.error("getReportResultsLocationFolderID: " + msg.getMessage());
				throw new LocalizedException(msg);
			}

			return reportDefApi.getReportResultsLocationFolderID(reportDefVal.getKey().getId());
		}
		catch (LocalizedException e) {
			throw e;
		}
	}

	/**
	 * Template creation needs the ReportTemplateEdit role. It is checked through the reportable
	 * datasource, whose template flags come from global roles only. There is no validateConn call
	 * here; the public callers make it first.
	 */
	private WmReportTemplatePk createReportTemplate(WmReportDefValue value) throws LocalizedException {
		WmReportTemplatePk pk = null;

		try {
			WmReportableDataSource ds = getReportableDataSource(getConnection(), value.getDataSourcePk());
			if (!ds.isUserAbleToEditReportTemplates()) {
				LocalizedMessage msg = new LocalizedMessage("report.template.authority.no_edit", value.getName());
				_logger.error("createReportTemplate: " + msg.getMessage());
				throw new LocalizedException(msg);
			}
			pk = reportTemplateApi.createReportTemplate(value);
		}
		catch (LocalizedException e) {
			throw e;
		}
		return pk;
	}

	/**
	 * Deletes a report template
	 *
	 * @param pk The report template key
	 */
	public void deleteReportTemplate(WmReportTemplatePk pk) throws LocalizedException {
		// Delegates template deletion and marks rollback on failure.
		validateConn();
		try {
			reportTemplateApi.deleteReportTemplate(pk);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/**
	 * Loads the template and then requires the ReportTemplateRead role, checked through its
	 * datasource.
	 */
	public WmReportDefValue getReportTemplate(WmReportTemplatePk pk) throws LocalizedException {
		validateConn();
		WmReportDefValue result = null;

		try {
			result = reportTemplateApi.getReportTemplate(pk);

			WmReportableDataSource ds = getReportableDataSource(getConnection(), result.getDataSourcePk());

			if (ds.isUserAbleToReadReportTemplates()) {
			} else {
				LocalizedMessage msg = new LocalizedMessage("report.template.authority.no_read", result.getName());
				_logger.error("getReportTemplate: " + msg.getMessage());
				throw new LocalizedException(msg);
			}
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
		return result;
	}

	public WmReportTemplatePk getReportTemplatePrimaryKey(String name, int folderId) throws LocalizedException {
		// Delegates straight to the template helper, with no validateConn call and no rollback
		// marking.
		return reportTemplateApi.getReportTemplatePrimaryKey(name, folderId);
	}

	public WmReportTemplatePk
			createReportTemplatePrimaryKey(int reportDefId) throws LocalizedException {
		validateConn();
		try {
			// Builds a template key from the id through the template helper.
			return reportTemplateApi.createReportTemplatePrimaryKey(reportDefId);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	public boolean isReportTemplateNameExists(String name, int folderId) throws LocalizedException {
		validateConn();
		// Delegates without rollback marking, after the usual connection check.
		return reportTemplateApi.isReportTemplateNameExists(name, folderId);
	}

	public void renameReportTemplate(int documentId, String name) throws LocalizedException {
		validateConn();
		try {
			reportTemplateApi.renameReportTemplate(documentId, name);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}

	/**
	 * Updates an existing report template.
	 *
	 * @param value The report template to update
	 * @return The key of the report template
	 */
	public WmReportTemplatePk updateReportTemplate(WmReportDefValue value) throws LocalizedException {
		// Requires the template edit right before the update. It returns the key read from the
		// value beforehand.
		validateConn();
		WmReportTemplatePk pk = (WmReportTemplatePk) value.getKey();
		try {
			WmReportableDataSource ds = getReportableDataSource(getConnection(), value.getDataSourcePk());
			if (ds.isUserAbleToEditReportTemplates()) {

			} else {
				LocalizedMessage msg = new LocalizedMessage("report.template.authority.no_edit", value.getName());
				_logger.error("updateReportTemplate: " + msg.getMessage());
				throw new LocalizedException(msg);
			}
			reportTemplateApi.updateReportTemplate(value);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
		return pk;
	}

	/**
	 * Retrieves all reportTemplates in the system. The caller needs export permission.
	 *
	 * @return The list of all report templates
	 * @exception LocalizedException Thrown without export permission or on errors
	 */
	public WmReportDefValue[] getAllReportTemplates() throws LocalizedException {
		// Exports all templates with document permissions of type Report Template attached. The
		// caller needs DataExport, and the array follows HashMap iteration order.
		validateConn();
		SessionContext ctx = getSessionContext();

		if (!ctx.isCallerInRole("DataExport")) {
			LocalizedMessage msg = new LocalizedMessage("report.template.export.authority.not_allowed");
			throw new LocalizedException(msg);
		}

		HashMap reportTemplateMap = null;
		try {
			reportTemplateMap = reportTemplateApi.getAllReportTemplates(null, null, false);

			if (!reportTemplateMap.isEmpty()) {
				this.docApi.getDocumentPermissions(getConnection(), reportTemplateMap, "Report Template");
			}

		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		WmReportDefValue[] result = new WmReportDefValue[reportTemplateMap.size()];
		reportTemplateMap.values().toArray(result);
		return result;
	}

	/**
	 * Get all report templates for export.
	 * @return array of reports if success
	 * @throws LocalizedException
	 */
	public WmReportDefValue[] getAllReportTemplates(String sourceFolder, String searchPattern, boolean isRecurisve)
			throws LocalizedException {
		// Filtered template export, with the same role check and permission attachment as the
		// unfiltered overload.
		validateConn();
		SessionContext ctx = getSessionContext();

		if (!ctx.isCallerInRole("DataExport")) {
			LocalizedMessage msg = new LocalizedMessage("report.template.export.authority.not_allowed");
			throw new LocalizedException(msg);
		}

		HashMap reportTemplateMap = null;
		try {
			reportTemplateMap = reportTemplateApi.getAllReportTemplates(sourceFolder, searchPattern, isRecurisve);

			if (!reportTemplateMap.isEmpty()) {
				this.docApi.getDocumentPermissions(getConnection(), reportTemplateMap, "Report Template");
			}

		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		WmReportDefValue[] result = new WmReportDefValue[reportTemplateMap.size()];
		reportTemplateMap.values().toArray(result);
		return result;
	}

	/**
	 * importReportTemplate imports a reportTemplate parameter to a database.
	 *
	 * @param value reporttemplate to import
	 */
	public void importReportTemplate(WmReportDefValue value) throws LocalizedException {
		// Template counterpart of importReportDefinition. It uses the same null, role,
		// parent-folder and duplicate-name checks with template message keys.
		validateConn();

		if (value == null) {
			throw new LocalizedException("inout parameter WmReportDefValue is null");
		}

		SessionContext ctx = getSessionContext();
		if (!ctx.isCallerInRole("DataImport")) {
			throw new LocalizedException(new LocalizedMessage("report.template.import.authority.not_allowed"));
		}

		// hashMap that contains all documents for dependencies checking
		HashMap docs = docApi.getAllDocumentsDepend(getConnection());
		List importedReportTemplateList = new ArrayList();

		value.clearKey();
		String reportName = value.makeFullName();
		String parentName = value.makeParentName();

		if (docs.get(parentName) == null) {
			throw new LocalizedException(new LocalizedMessage("report.template.import.folder.does.not.exist", reportName, parentName));
		}

		// we verify that no report exists with this name before creating it
		if (docs.get(reportName) != null) {
			throw new LocalizedException(new LocalizedMessage("report.template.import.already.exists", reportName));
		}

		try {
			createReportTemplate(value);
			importedReportTemplateList.add(value);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}

		WmReportDefValue[] importedReportTemplates = new WmReportDefValue[importedReportTemplateList.size()];
		importedReportTemplateList.toArray(importedReportTemplates);
	}

	/**
	 * Returns the document ids of reports whose stored XML definition mentions a technology name.
	 * A SQLException is handed to WmApiUtil.handleUnexpectedSQLException; if that returns
	 * normally, the ids collected so far are returned.
	 */
	public List getReportingDocumentFilterByTechnologyType(String technologyType) throws LocalizedException{
		validateConn();
		List documentIdList = new ArrayList();

		OraclePreparedStatement s = null;
		ResultSet rs = null;
		OracleResultSet orset = null;
		String sql = null;
		Connection connection = null;

		try {
			// The XPath extract takes the technology-name text of the report fields, and
			// getStringVal turns it into one string. LIKE then does a substring match: for LTE,
			// any report whose text contains LTE anywhere matches.
			sql = "SELECT p.document_id from pe_reportspec e, pm_report r, pm_document p WHERE e.repdefxml IS NOT NULL "
					+ "AND e.repdefxml.extract('/report/report-fields/report-field/technology-types/technology-name/text()').getStringVal() LIKE ? "
					+ "AND e.reportspec_id = r.pe_reportspecid AND p.document_fk = r.id";

			// The pooled connection is unwrapped to the native Oracle connection so the statement
			// can be cast to OraclePreparedStatement.
			connection = WmJBossConnectionUtil.getNativeConnection(this.getConnection());
			s = (OraclePreparedStatement) connection.prepareStatement(sql);
			// The value is wrapped in percent signs without escaping, so percent or underscore
			// characters in it act as LIKE wildcards. A null value becomes the text null.
			s.setString(1, "%" + technologyType + "%");
			rs = s.executeQuery();

			// convert rs into oracleRS
			orset = (OracleResultSet) rs;

			while (orset.next()) {
				// rs and orset refer to the same object, so reading the column through rs follows
				// the orset cursor.
				Integer reportDocumentID = new Integer(rs.getInt(1));
				documentIdList.add(reportDocumentID);
			}

		} catch (SQLException e) {
			_logger.error("getReportingDocumentFilterByTechnologyType: " + sql + "\n");
			WmApiUtil.handleUnexpectedSQLException("getReportingDocumentFilterByTechnologyType: ", e, _logger);
		} finally {
			WmSqlUtil.close(orset);
			WmSqlUtil.closeObjects(s, rs);
			// Only the statement and result set are closed; clearing the local reference does not
			// close the connection it points to.
			connection = null;
		}

		return documentIdList;
	}

	/**
	 * Loads a definition or a template by the key's runtime type, which enforces read permission,
	 * and verifies its fields. A null key throws. Any other key type leaves value null, and
	 * verification of null returns true.
	 */
	public boolean verifyReportFieldsAreAvailablebyReportDefPk(WmDocumentForeignKey pk) throws LocalizedException {
		validateConn();
		if (null == pk) {
			throw new LocalizedException(new LocalizedMessage("report.definition.verification.null_key"));
		}

		WmReportDefValue value = null;

		if (pk instanceof WmReportDefPk) {
			value = getReportDefinition((WmReportDefPk)pk);
		}
		else if (pk instanceof WmReportTemplatePk) {
			value = getReportTemplate((WmReportTemplatePk)pk);
		}

		return verifyReportFieldsAreAvailable(value);
	}

	/**
	 * Checks every field reference and stops at the first missing one. The order is: report
	 * fields, group-by fields, filter, traffic filter and busy-hour filter rows, busy-hour field,
	 * rank field, filtered-N-high field. A null value or a definition with no references returns
	 * true.
	 */
	public boolean verifyReportFieldsAreAvailable(WmReportDefValue value) {
		boolean reportFieldsAreLoadedOK = true;
		validateConn();

		if (null != value) {
			WmReportFieldList reportFieldList = value.getReportFields();
			if (null != reportFieldList) {
				WmReportField[] reportFields = reportFieldList.getFields();
				if (null != reportFields) {
					for (int i = 0; i < reportFields.length; i++) {
						WmReportField field = reportFields[i];
						reportFieldsAreLoadedOK = this.verifyReportFieldPresence(field);
						if (false == reportFieldsAreLoadedOK) {
							return false;
						}
					}
				}
			}

			WmGroupBy groupBy = value.getGroupBy();
			if (null != groupBy) {
				WmReportFieldList groupByFieldList = groupBy.getFields();
				if (null != groupByFieldList) {
					WmReportField[] groupByField = groupByFieldList.getFields();
					if (null != groupByField) {
						for (int i = 0; i < groupByField.length; i++) {
							WmReportField field = groupByField[i];
							reportFieldsAreLoadedOK = this.verifyReportFieldPresence(field);
							if (false == reportFieldsAreLoadedOK) {
								return false;
							}
						}
					}
				}
			}

			WmFilterExpression filterExpression = value.getFilterExp();
			if (null != filterExpression) {
				WmFilterExpRow[] filterExpRows = filterExpression.getExpressionRows();
				if (null != filterExpRows) {
					for (int i = 0; i < filterExpRows.length; i++) {
						WmFilterExpRow row = filterExpRows[i];
						WmCommonField commonField = row.getField();
						try {
							// The cast gives the field the static type WmModuleVersionField, which
							// selects the overload that always returns true. A null field casts
							// fine. Only a ClassCastException, a RuntimeException, makes the row
							// fail.
							WmModuleVersionField field = (WmModuleVersionField)commonField;
							reportFieldsAreLoadedOK = this.verifyReportFieldPresence(field);
						}
						catch (RuntimeException e) {
							_logger.debug(e);
							reportFieldsAreLoadedOK = false;
						}
						if (false == reportFieldsAreLoadedOK) {
							return false;
						}
					}
				}
			}

			WmFilterExpression trafficFilterExpression = value.getTrafficFilterExp();
			if (null != trafficFilterExpression) {
				WmFilterExpRow[] trafficFilterExpRows = trafficFilterExpression.getExpressionRows();
				if (null != trafficFilterExpRows) {
					for (int i = 0; i < trafficFilterExpRows.length; i++) {
						WmFilterExpRow row = trafficFilterExpRows[i];
						WmCommonField commonField = row.getField();
						try {
							WmModuleVersionField field = (WmModuleVersionField)commonField;
							reportFieldsAreLoadedOK = this.verifyReportFieldPresence(field);
						}
						catch (RuntimeException e) {
							_logger.debug(e);
							reportFieldsAreLoadedOK = false;
						}
						if (false == reportFieldsAreLoadedOK) {
							return false;
						}
					}
				}
			}

			WmFilterExpression busyHourFilterExpression = value.getBusyHourFilterExp();
			if (null != busyHourFilterExpression) {
				WmFilterExpRow[] busyHourFilterExpRows = busyHourFilterExpression.getExpressionRows();
				if (null != busyHourFilterExpRows) {
					for (int i = 0; i < busyHourFilterExpRows.length; i++) {
						WmFilterExpRow row = busyHourFilterExpRows[i];
						WmCommonField commonField = row.getField();
						try {
							WmModuleVersionField field = (WmModuleVersionField)commonField;
							reportFieldsAreLoadedOK = this.verifyReportFieldPresence(field);
						}
						catch (RuntimeException e) {
							_logger.debug(e);
							reportFieldsAreLoadedOK = false;
						}
						if (false == reportFieldsAreLoadedOK) {
							return false;
						}
					}
				}
			}

			WmBusyHour busyHour = value.getBusyHour();
			if (null != busyHour) {
				WmCommonField commonField = busyHour.getField();
				try {
					WmModuleVersionField field = (WmModuleVersionField)commonField;
					reportFieldsAreLoadedOK = this.verifyReportFieldPresence(field);
				}
				catch (RuntimeException e) {
					_logger.debug(e);
					reportFieldsAreLoadedOK = false;
				}
				if (false == reportFieldsAreLoadedOK) {
					return false;
				}
			}

			WmRanking ranking = value.getRanking();
			if (null != ranking) {
				WmReportField field = ranking.getRank();
				// The rank is a WmReportField, so it goes through the dictionary lookup rather
				// than the always-true overload.
				reportFieldsAreLoadedOK = this.verifyReportFieldPresence(field);
				if (false == reportFieldsAreLoadedOK) {
					return false;
				}
			}

			WmFilteredNHigh filteredNHigh = value.getFilteredNHigh();
			if (null != filteredNHigh) {
				WmReportField field = filteredNHigh.getField();
				reportFieldsAreLoadedOK = this.verifyReportFieldPresence(field);
				if (false == reportFieldsAreLoadedOK) {
					return false;
				}
			}
		}

		return reportFieldsAreLoadedOK;
	}

	/**
	 * Builds the dictionary from the current connection on first use. On a failure it logs at
	 * debug and leaves the field null, so the next call tries again.
	 */
	private WmExpDictionary getExpDictionary() {
		if (null == dictionary) {
			try {
				dictionary = new WmProspectDictionary(this.getConnection());
			}
			catch (WmDictionaryException e) {
				_logger.debug(e);
			}
			catch (LocalizedException e) {
				_logger.debug(e);
			}
		}
		return dictionary;
	}

	// Module version fields are always treated as present
	private boolean verifyReportFieldPresence(WmModuleVersionField moduleVersionField) {
		return true;
	}

	/**
	 * Looks up the field's entity in the dictionary and then the field by its type code. N is
	 * searched among KPI group fields, S among KPI fields, and anything else among normal fields.
	 * Any non-null result counts as present. With no dictionary, every field counts as missing.
	 */
	private boolean verifyReportFieldPresence(WmReportField reportfield) {
		boolean fieldPresentOK = false;

		dictionary = getExpDictionary();
		if (null != dictionary) {
			try {
				WmEntity entity = dictionary.findEntity(reportfield.getEntityName());
				WmField field = null;
				Object o;
					if (reportfield.getFieldType()== 'N')
						o = dictionary.findKPIGroupFieldForVerifyReportField(entity, reportfield.getFieldName()); // check KPI groupfields

					else if (reportfield.getFieldType()== 'S')
						o = dictionary.findKPIField(entity, reportfield.getFieldName()); // check KPI field
					else
						o = dictionary.findField(entity, reportfield.getFieldName()); // check normal field

					if (null != o) {
						fieldPresentOK = true;
					}
			}
			catch (WmDictionaryException e) {
				_logger.debug(e);
				fieldPresentOK = false;
			}
		}

		return fieldPresentOK;
	}

  /**
   * <p >
   * Checks whether a document with the given name and type exists.
   * @param name report name
   * @param documentType report or report template
   * @return true if exists, false otherwise.
   * @throws com.jalnorex.common.exception.LocalizedException
   */
	public boolean documentMatchingNameAndTypeExists(String name,
			String documentType) throws LocalizedException {
		// Delegates the name-and-type existence check; the javadoc names report or report template
		// as the types.
		validateConn();
		try {
			return reportDefApi.documentMatchingNameAndTypeExists(name, documentType);
		}
		catch (LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw e;
		}
	}
}
