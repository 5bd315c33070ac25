package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.document.Permissions;
import com.jalnorex.prospect.enterprise.api.folderImpl.FolderApi;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportStatus;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.enterprise.util.AggregatorEnumerator;
import com.jalnorex.prospect.enterprise.util.DocumentKeyFactory;
import com.jalnorex.prospect.enterprise.util.OmMappingManager;
import com.jalnorex.prospect.enterprise.util.OracleUtils;
import com.jalnorex.prospect.enterprise.util.ReportingResourceManager;
import com.jalnorex.prospect.enterprise.util.SchemaValidator;
import com.jalnorex.common.util.WmJBossConnectionUtil;

import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.CLOB;
import oracle.xdb.XMLType;

import org.apache.log4j.Logger;

/**
 * Provides report definition-related CRUD type operations on the WM API
 * via the database.
 * 
 *
 */
public class ReportingDocumentPersistenceApi {
	private final Logger _logger = LogHelper.getLogger(this.getClass());

	private String documentType = null;

	Connection conn = null;

	public ReportingDocumentPersistenceApi(String docType, Connection cn) {
		documentType = docType;
		this.conn = cn;
	}

	/**
	 * Create a new report.
	 * 
	 * @param value the new record
	 * @return The key for the new record
	 * @throws LocalizedException
	 */
	public WmDocumentForeignKey createReportingDocument(WmReportDefValue value) throws LocalizedException {

		WmDocumentForeignKey pk = null;
		int reportId = -1;
		int folderId = -1;

		PreparedStatementWrapper w = new PreparedStatementWrapper();
		String sql = null;
		WmReportSpec rs = value.getReportSpec();
		WmDataSourcePk dsKey = value.getDataSourcePk();
		PreparedStatement pstmt = null;
		Connection connection = null;

		try {
			// A path is used only when no folder key is set: a missing folder is created from the
			// path for the user. If both path and folder key are null, the else branch
			// dereferences the null key.
			if (value.getPath() != null && rs.getFolderPk() == null) {
				FolderApi folderApi = new FolderApi();
				folderId = folderApi.createFolderByPath(conn, value.getPath(), value.getUserName()).getId();
			}
			else {
				folderId = rs.getFolderPk().getId();
			}

			String name = value.getName();
			// The duplicate check runs before any insert, so a clash leaves no partial report
			// behind. It is a separate query, not a lock, so two concurrent creates of the same
			// name can both pass it.
			if (isNameExists(name, folderId)) {
				String folderName = WmApiUtil.fetchFolderName(conn, folderId, _logger);
				throw new LocalizedException(new LocalizedMessage("report.definition.spec.name_exists", name,
						folderName));
			}

			// The function returns the new report id in out parameter 1; parameters 2 to 12 are
			// positional and must stay in the order the procedure declares them.
			sql = "{ ? = call pe_remote_report.createReport(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) } ";

			w.setPreparedStatement(conn.prepareCall(sql));
			w.asCallableStatement().registerOutParameter(1, Types.INTEGER);
			w.setInt(2, folderId);
			w.setString(3, value.getName());
			w.setString(4, value.getUserName());
			w.setString(5, rs.getReportDescription());
			w.setString(6, rs.getReportType());
			w.setString(7, rs.getFocalEntity().getEntityName());
			// Parameters 8 and 10 are fixed values passed the same way by updateReportingDocument;
			// keep the two in step.
			w.setString(8, "H");
			// A missing data source is passed as an empty string rather than SQL NULL.
			if (null != dsKey)
				w.setString(9, dsKey.getName());
			else w.setString(9, "");

			w.setString(10, "0");
			w.setString(11, this.documentType);
			w.setString(12, rs.getDelimiter());
			w.execute();

			reportId = w.asCallableStatement().getInt(1);

			pk = DocumentKeyFactory.getInstance().getDocumentKeyImpl(this.documentType);
			pk.setId(reportId);
			value.setKey(pk);

			// This local shadows the field of the same name; it is read from the key just built
			// from the field, so both hold the same type here.
			final String documentType = value.getKey().getDocumentType();
			final Permissions permissions = value.getPermissions();
			// Permissions are applied only to report templates, and only once the document id
			// behind the new report id is known.
			if (documentType.equals("Report Template") && (null != permissions)) {
				int documentId = getDocumentIdFromForeignKey(reportId, "Report Template");
				setUserPermissionsOnReportTemplate(documentId, value);
			}

			// Aggregation types must be filled in before marshalling, since the XML written below
			// and validated against the schema carries them.
			addAdditionalDBConentToReportFields(value);
			addAdditionalDBConentToGroupByFields(value);

			// marshall the report definition into a xml string and save it to the pe_reportspec table
			String xmlData = OmMappingManager.getInstance().reportDefinitionObjToXmlString(value);
			
			// Validation happens after the procedure call has created the rows, so an invalid
			// definition throws while the report row stays behind without its XML.
			validate(xmlData);

			// now insert this xml data into database
			String query = "update pe_reportspec set repdefxml = XMLType(?) where reportspec_id in"
					+ "(select pe_reportspecid from pm_report where id = " + reportId + ")";

			// The XML update goes through the native Oracle connection because OracleUtils builds
			// an Oracle CLOB for it; the stored procedure call above ran on the pooled connection.
			// The spec row is reached only through pm_report, so it must already exist from
			// createReport, and an update count other than 1 is not treated as an error.
			connection = WmJBossConnectionUtil.getNativeConnection(conn);
			pstmt = connection.prepareStatement(query);
			CLOB clob = OracleUtils.getCLOB(xmlData, connection);
			pstmt.setObject(1, clob);
			int result = pstmt.executeUpdate();
			if (result == 1) {
				_logger.debug("Report definition " + value.getName() + " xml into pe_reportspec");
			}
		}
		catch (SQLException e) {
			_logger.error("createReportingDocument: " + e.toString());
			WmApiExceptionHandlers.reportSpecSQLException(_logger, "createReportingDocument:", e, value);
		}
		finally {
			WmSqlUtil.closeStatement(pstmt);
			WmSqlUtil.closeStatement(w);
			// Only the reference is cleared; the native connection is not closed here.
			connection = null;
		}

		return pk;
	}

	/**
	 * Validates marshalled XML against the schema for this API's document type. Only "Report" and
	 * "Report Template" have a schema; any other type leaves the URL null and fails in the catch
	 * below with the generic validation error.
	 */
	private void validate(String xmlData) throws LocalizedException {
		try {
			URL reportDefinitionSchemaUrl = null;
			if (documentType.equals("Report")) {
				reportDefinitionSchemaUrl = ReportingResourceManager.getInstance().getReportDefintionSchema();
			}
			else if (documentType.equals("Report Template")) {
				reportDefinitionSchemaUrl = ReportingResourceManager.getInstance().getReportTemplateSchema();

			}
			SchemaValidator schemaValidator = new SchemaValidator();
			schemaValidator.validateSchema(reportDefinitionSchemaUrl.toExternalForm(), xmlData);
		}
		catch (Exception e) {
			_logger.error("Report document validation error: ", e);
			_logger.debug("Report document.....");
			_logger.debug(xmlData);
			throw new LocalizedException(new LocalizedMessage("report.document.validation.error"));
		}

	}

	/**
	 * Populate additional data elements in the WmGroupByField objects that are in the WmGroupBy field.
	 * 
	 * @param value that contains group by 
	 */
	private void addAdditionalDBConentToGroupByFields(WmReportDefValue value) throws LocalizedException {

		WmGroupBy wmGroupBy = value.getGroupBy();
		if (null == wmGroupBy) {
			_logger.error("WmGroupby not set");
			throw new LocalizedException("GroupBy Field not set");
		}
		WmReportFieldList groupByFieldList = wmGroupBy.getFields();
		WmReportField[] fields = groupByFieldList.getFields();
		for (int i = 0; i < fields.length; i++) {
			char fieldType = fields[i].getFieldType();
			String aggregationType = AggregatorEnumerator.getInstance().getValueFromId(fieldType);
			if (fieldType == 'V') {
				fields[i].setAggregationType("MaxNull");
			}
			else if (null != aggregationType) {
				fields[i].setAggregationType(aggregationType);
			}
		}
	}

	/**
	 * Populate additional data elements in the WmReportField objects that are in the WmReportFieldList field.
	 * 
	 * @param value that contains report fields
	 */
	private void addAdditionalDBConentToReportFields(WmReportDefValue value) throws LocalizedException {

		WmReportFieldList reportFieldList = value.getReportFields();
		if (null == reportFieldList) {
			_logger.error("WmReportFieldList not set");
			throw new LocalizedException("ReportFieldList Field not set");
		}
		WmReportField[] fields = reportFieldList.getFields();
		for (int i = 0; i < fields.length; i++) {
			char fieldType = fields[i].getFieldType();
			String aggregationType = AggregatorEnumerator.getInstance().getValueFromId(fieldType);
			if (fieldType == 'V') {
				fields[i].setAggregationType("MaxNull");
			}
			else if (null != aggregationType) {
				fields[i].setAggregationType(aggregationType);
			}
		}
	}

	/**
	 * Read a single report definition from the database.
	 * 
	 * @param pk Key to a reporting document.
	 * @param dsKey If exists is added to records, can be null.
	 * @return Returns a definition record; null if not found.
	 * @throws LocalizedException
	 */
	public WmReportDefValue getReportingDocument(WmDocumentForeignKey pk, WmDataSourcePk dsKey)
			throws LocalizedException {

		WmReportDefValue value = null;
		OraclePreparedStatement s = null;
		ResultSet rs = null;
		OracleResultSet orset = null;
		String sql = null;
		// With no data source given, the first data source whose name ends in "-rs" is used;
		// getDataSource can return null, which is then wrapped.
		WmDataSourcePk localdsKey = dsKey;
		if (null == localdsKey) {
			try {
				localdsKey = new WmDataSourcePk(getDataSource());
			}
			catch (Exception e) {
				String errorMessage = "DataSource lookup failed: " + e.getMessage();
				_logger.error(errorMessage, e);
				throw new LocalizedException(errorMessage);
			}
		}
		Connection connection = null;
		try {
			// The column alias is the document type, quoted so names with spaces such as "Report
			// Template" remain valid identifiers. Only rows with stored XML match.
			sql =
					new StringBuilder()
							.append(
									"SELECT e.repdefxml, EXISTSNODE(e.repdefxml, '/report/report-def-key/document-type') \"")
							.append(documentType).append("\"").append(
									" FROM pe_reportspec e, pm_report r ").append(
									"WHERE e.repdefxml IS NOT NULL ").append(
									"AND e.reportspec_id = r.pe_reportspecid ").append("AND r.id = ?").toString();

			connection = WmJBossConnectionUtil.getNativeConnection(conn);
			s = (OraclePreparedStatement) connection.prepareStatement(sql);
			s.setInt(1, pk.getId());

			rs = s.executeQuery();
			orset = (OracleResultSet) rs;

			// If several rows match, the last one parsed wins; no rows leave the result null.
			while (orset.next()) {
				XMLType repDefXml = null;
				try {
					repDefXml = XMLType.createXML(orset.getOPAQUE(1));
				}
				catch (RuntimeException e) {
					_logger.error("getReportingDocument: " + e.toString() + "\n");
					throw new LocalizedException("Runtime Error: " + e.toString());
				}

				// extract report definition object from the xml
				if (null != repDefXml) {
					String depDefAsString = repDefXml.getStringVal();
					// Stored definitions may hold the group name "EXT"; it is rewritten to
					// "Attribute" before unmarshalling, so reads return the current name while the
					// stored XML is left as it is.
					depDefAsString = depDefAsString.replaceAll("<group-name>EXT</group-name>",
							"<group-name>Attribute</group-name>");
					value = OmMappingManager.getInstance().reportDefinitionXmlStringToObj(depDefAsString);
					value.setDataSourcePk(localdsKey);
				}
			}
		}
		catch (SQLException e) {
			_logger.error(new StringBuilder().append("getReportingDocument: ").append(sql).append(
					" bind vars = ").append("1: ").append(pk.getId()).append("\n").toString());
			WmApiUtil.handleUnexpectedSQLException("getReportingDocument: ", e, _logger);
		}
		catch (Exception e) {
			_logger.error("getReportingDocument: Error loading report id: " + pk.getId() + "\n");
			throw new LocalizedException("report.access.document_error", pk.fetchIdAsString());
		}
		finally {
			WmSqlUtil.close(orset);
			WmSqlUtil.closeObjects(s, rs);
		}
		return value;
	}

	/**
	 * Update an existing report definition. 
	 * 
	 * @param value the new 'value'. 
	 * @throws LocalizedException
	 */
	public void updateReportingDocument(WmReportDefValue value) throws LocalizedException {

		String sql = "{ call pe_remote_report.updateReportSpec(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) } ";
		PreparedStatementWrapper w = new PreparedStatementWrapper();

		WmReportSpec spec = value.getReportSpec();
		WmDocumentForeignKey pk = value.getKey();
		WmDataSourcePk dsKey = value.getDataSourcePk();
		CLOB clob = null;
		String query = null;
		PreparedStatement pstmt = null;
		String xmlData = null;

		try {
			w.setPreparedStatement(conn.prepareCall(sql));
			w.setInt(1, pk.getId());
			w.setString(2, value.getName());
			w.setString(3, value.getUserName());
			w.setString(4, spec.getReportDescription());
			w.setString(5, spec.getReportType());
			w.setString(6, spec.getFocalEntity().getEntityName());
			w.setString(7, "H");

			if (dsKey != null)
				w.setString(8, dsKey.getName());
			else w.setString(8, "");

			w.setString(9, "0");
			w.setString(10, documentType);
			w.setString(11, spec.getDelimiter());

			// The procedure runs before marshalling and validation, so invalid XML throws after
			// the spec columns have already changed.
			w.execute();

			// marshall the report definition into a xml string and save it to the pe_reportspec table
			xmlData = OmMappingManager.getInstance().reportDefinitionObjToXmlString(value);
			// validate xml data before saving it
			validate(xmlData);

			// now insert this xml data into database
			query = "update pe_reportspec set repdefxml = XMLType(?) where reportspec_id in"
					+ "(select pe_reportspecid from pm_report where id = " + pk.getId() + ")";

			Connection connection = WmJBossConnectionUtil.getNativeConnection(conn);
			pstmt = connection.prepareStatement(query);
			clob = OracleUtils.getCLOB(xmlData, connection);
			pstmt.setObject(1, clob);
			pstmt.executeUpdate();
		}
		catch (SQLException e) {
			_logger.error("updateReportingDocument: " + e.toString());
			WmApiExceptionHandlers.reportSpecSQLException(_logger, "updateReportingDocument:", e, value);
		}
		finally {
			WmSqlUtil.closeStatement(pstmt);
			WmSqlUtil.closeStatement(w);
		}
	}

	/**
	 * Returns the first data source named like "%-rs", or null if none. With several matches,
	 * which one comes back depends on database row order.
	 */
	public String getDataSource() throws LocalizedException {

		String sql = "select datasource_name from pe_datasource where datasource_name like '%-rs'";
		String result = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			s = conn.prepareStatement(sql);
			rs = s.executeQuery();
			if (rs.next())
				result = rs.getString(1);
		}
		catch (SQLException e) {
			_logger.error("getDataSource: " + e.toString());
			WmApiUtil.handleUnexpectedSQLException("getDataSource: ", e, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(s, rs);
		}

		return result;
	}

	/**
	 * Deletes a report definition.
	 * 
	 * @param pk key for a definition
	 * @throws LocalizedException
	 */
	public void deleteReportingDocument(WmDocumentForeignKey pk) throws LocalizedException {

		String sql = "{ call pe_report.deleteReport(?,?) } ";
		CallableStatement s = null;
		try {
			s = conn.prepareCall(sql);
			s.setInt(1, pk.getId());
			s.setString(2, pk.getDocumentType());
			s.execute();
		}
		catch (SQLException e) {
			_logger.error("deleteReportingDocument: " + e.toString());
			WmApiExceptionHandlers.reportDefPkSQLException(_logger, "deleteReportingDocument: ", e,
					WmApiUtil.getReportName(conn, pk, _logger));
		}
		finally {
			WmSqlUtil.closeStatement(s);
		}
	}
	
	/**
	 * Renames the 'document', ie the file, that is associated with the report.
	 * Updates repdefxml in pe_reportspec table using update method.
	 * 
	 * @param name new name
	 * @param documentId  identifier for document that will be renamed.
	 * @throws LocalizedException
	 */
	public void renameReportingDocument(String name, int documentId) throws LocalizedException {

		// Renames the payload, then maps the document id back to the report id through getDocFk.
		// The report is then reloaded and saved so the name inside the stored XML matches.
		String sql = "{ call pe_pmdoc.renamePayload(?, ?, ?) }";
		String fkSql = "{ ? = call pe_pmdoc.getDocFk(?) }";
		PreparedStatementWrapper w = new PreparedStatementWrapper();
		PreparedStatementWrapper fkWrapper = new PreparedStatementWrapper();

		try {
			w.setPreparedStatement(conn.prepareCall(sql));
			w.setString(1, documentType);
			w.setInt(2, documentId);
			w.setString(3, name);
			w.execute();
			int foreignKey = -1;

			// get foreign key
			fkWrapper.setPreparedStatement(conn.prepareCall(fkSql));
			fkWrapper.asCallableStatement().registerOutParameter(1, Types.INTEGER);
			fkWrapper.setInt(2, documentId);
			fkWrapper.execute();

			foreignKey = fkWrapper.asCallableStatement().getInt(1);
			// insert data into pe_reportspec table using updateReportingDocument
			// method. this represents something like "update" because report
			// definition is inserted into this table the first time when
			// createReportingDocument is being called.

			WmDocumentForeignKey pk = null;

			pk = DocumentKeyFactory.getInstance().getDocumentKeyImpl(documentType);
			pk.setId(foreignKey);
			// Null when the report has no stored XML, in which case setName throws a
			// NullPointerException.
			WmReportDefValue value = getReportingDocument(pk, null);
			value.setName(name);
			updateReportingDocument(value);
		}
		catch (SQLException e) {
			_logger.error("renameReportingDocument: " + e.toString());
			WmApiUtil.handleSQLException("renameReportingDocument: ", e, _logger, "Document");
		}
		finally {
			WmSqlUtil.closeStatement(w);
			WmSqlUtil.closeStatement(fkWrapper);
		}
	}

	/**
	 * Provide reporting document records for all documents of the type managed
	 * by this API.
	 * 
	 * @return Structure that maps report-def keys to report-def value records.
	 * @throws LocalizedException
	 */
	public HashMap getAllReportingDocuments() throws LocalizedException {
		// Loads every document of this type, one query per report; reports whose XML is missing or
		// cannot be parsed are left out instead of failing the whole list.
		HashMap documentMap = new HashMap();

		String sql = "SELECT reportid, report_folder_path FROM pe_ent_remote_reportspec_vw where document_type_name=?";

		PreparedStatement s = null;
		ResultSet rs = null;

		try {
			WmReportDefValue v = null;
			s = conn.prepareStatement(sql);
			s.setString(1, documentType);
			rs = s.executeQuery();
			WmDocumentForeignKey repKey = null;

			while (rs.next()) {
				repKey = DocumentKeyFactory.getInstance().getDocumentKeyImpl(documentType);
				repKey.setId(rs.getInt("reportid"));
				try {
					v = getReportingDocument(repKey, null);
				}
				catch (LocalizedException e) { // a "not found" thrown for unparseable
					v = null;
				}
				if (null != v) {
					String reportFolderPath = rs.getString("report_folder_path");
					v.setPath(reportFolderPath);
					documentMap.put(repKey, v);
				}
			}
		}
		catch (SQLException e) {
			_logger.error("getAllReportingDocuments: " + sql + "SQL Exception: " + e.getMessage());
			WmApiUtil.handleUnexpectedSQLException("getAllReportingDocuments: ", e, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(s, rs);
		}

		return documentMap;
	}

	/**
	 * A non-recursive match is valid only when the path has the same length as the searched directory.
	 */
	private boolean isValid(String directory, String criteria, String path) {
		boolean isValid = false;
		if (directory.length() != path.length())
			return isValid;
		return true;
	}

	/**
	 * Provide reporting document records for all documents of the type managed
	 * by this API filtered appropriately based on folder path and name pattern.
	 * 
	 * @param sourceFolder Path to a folder where list is to be performed.
	 * @param searchPattern Pattern for the report names, '*' matches any text.
	 * @param isRecursive Whether subfolders are included.
	 * @return Map where KEY: WmDocumentForeignKey and VALUE: WmReportDefValue
	 * @throws LocalizedException 
	 */
	public HashMap getAllReportingDocuments(String sourceFolder, String searchPattern, boolean isRecursive)
			throws LocalizedException {
		HashMap documentMap = new HashMap();

		String baseDirSearch = sourceFolder;
		// The path is made to end in '/', e.g. "/reports" becomes "/reports/", and recursive search
		// appends '%' so every subfolder matches but not a sibling such as "/reportsOld/". An empty
		// sourceFolder throws at charAt.
		if (sourceFolder.charAt(sourceFolder.length() - 1) != '/') {
			baseDirSearch = baseDirSearch + '/';
		}
		if (isRecursive) {
			baseDirSearch = baseDirSearch + "%";
		}
		String sql = "SELECT reportid, report_folder_path, report_name, document_type_name FROM pe_ent_remote_reportspec_vw where document_type_name=? AND report_folder_path LIKE ? AND report_name LIKE ?";

		PreparedStatement s = null;
		ResultSet rs = null;

		try {
			WmReportDefValue v = null;
			s = conn.prepareStatement(sql);
			s.setString(1, documentType);
			// '*' is the caller's wildcard and maps to SQL '%'. Literal '%' and '_' in the input
			// are not escaped, so they act as wildcards too.
			s.setString(2, baseDirSearch.replace('*', '%'));
			s.setString(3, searchPattern.replace('*', '%'));
			rs = s.executeQuery();

			while (rs.next()) {
				boolean isValid = false;
				if (!isRecursive) {
					isValid = isValid(baseDirSearch, searchPattern, rs.getString("report_folder_path"));
					if (!isValid)
						continue;
				}
				WmDocumentForeignKey repKey = DocumentKeyFactory.getInstance().getDocumentKeyImpl(documentType);
				repKey.setId(rs.getInt("reportid"));
				try {
					v = getReportingDocument(repKey, null);
				}
				catch (LocalizedException e) { // a "not found" thrown for unparseable
					v = null;
				}
				if (v != null) {
					String reportFolderPath = rs.getString("report_folder_path");
					v.setPath(reportFolderPath);
					documentMap.put(repKey, v);
				}
			}
		}
		catch (SQLException e) {
			_logger.error("getAllReportingDocuments: " + sql + "SQL Exception: " + e.getMessage());
			WmApiUtil.handleUnexpectedSQLException("getAllReportingDocuments: ", e, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(s, rs);
		}

		return documentMap;
	}

	/**
	 * Find the status of a generated report.
	 * 
	 * @param pk key of the schedule
	 * @return Value record for the status
	 * @throws LocalizedException
	 */
	public WmReportStatus getReportStatus(WmSchedulePk pk) throws LocalizedException {
		// A schedule with no active task gives id -1, which matches no task row, so the status is
		// NOTDONE.
		return getStatusByTask(getTaskId(pk));
	}

	/**
	 * Find the task status that corresponds to a particular task id.
	 * 
	 * @param taskId
	 * @return Returns the status; a "NOTDONE" status if the task is not found. 
	 * @throws LocalizedException
	 */
	private WmReportStatus getStatusByTask(int taskId) throws LocalizedException {
		// The status name is cut to 16 characters and upper-cased; anything other than DONE or
		// FAILED is reported as NOTDONE.
		String sql =
				"SELECT substr(sched_general.status_code_to_name(status_code), 1, 16), message FROM task_status WHERE task_id = ?";
		WmReportStatus rStatus = null;

		PreparedStatement s = null;
		ResultSet rs = null;

		try {			
			long start = System.currentTimeMillis();
			
			s = conn.prepareStatement(sql);
			s.setInt(1, taskId);
			rs = s.executeQuery();

			if (rs.next()) {
				String status = null;
				String msg = rs.getString(2);
				String tmp = rs.getString(1);
				if (tmp != null)
					tmp = tmp.toUpperCase();
				if (_logger.isDebugEnabled()) {
					_logger.debug("getStatusByTask: status from db is " + tmp);
				}
				if ("DONE".equals(tmp)) {
					status = "DONE";
				}
				else if ("FAILED".equals(tmp)) {
					status = "FAILED";
				}
				else {
					status = "NOTDONE";
				}
				rStatus = new WmReportStatus(status, msg);
			}
			else {
				rStatus = new WmReportStatus("NOTDONE", "report generation not started");
			}
			
			if (_logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug("getStatusByTask: dbCall (ms): " + delta);
			}

		}
		catch (SQLException e) {
			if (_logger.isDebugEnabled()) {
				String bind = "1: " + taskId + "\n";	
				_logger.debug("getStatusByTask: " + sql + " bind vars = " + bind + "SQL Exception: " + e.getMessage());
			}
			WmApiUtil.handleUnexpectedSQLException("getStatusByTask: ", e, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(s, rs);
		}

		return rStatus;
	}

	/**
	 * Find the task id associated with the schedule.
	 * 
	 * @param pk key of the schedule
	 * @return Task id or -1 if not found.
	 * @throws LocalizedException
	 */
	public int getTaskId(WmSchedulePk pk) throws LocalizedException {

		// Only active jobs are searched; with several tasks for one schedule, the first row
		// returned is used.
		String sql = "SELECT t.task_id FROM active_job j, active_task t WHERE j.schedule_id = ? AND j.job_id = t.job_id";
		int taskId = -1;

		PreparedStatement s = null;
		ResultSet rs = null;

		try {
			s = conn.prepareStatement(sql);
			s.setInt(1, pk.getId());
			rs = s.executeQuery();

			if (rs.next()) {
				taskId = rs.getInt(1);
			}

		}
		catch (SQLException e) {
			String bind = "1: " + pk.getId() + "\n";
			_logger.error("getTaskId: " + sql + " bind vars = " + bind + "SQL Exception: " + e.getMessage());
			WmApiUtil.handleUnexpectedSQLException("getTaskId: ", e, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(s, rs);
		}

		return taskId;
	}
	
	/**
	 * Check name existence in a DB, return true if name exists, false otherwise.
	 * @param name
	 * @param folderId
	 * @return true if the name exists in the folder, false otherwise
	 * @throws LocalizedException
	 */
	public boolean isNameExists(String name, int folderId) throws LocalizedException {
		return getReportingDocumentId(name, folderId) != null;
	}

	/**
	 * Check for the existence of a document based on its name and a folder id. If not found,
	 * return null.
	 * @param name
	 * @param folderId
	 * @return WmDocumentKey, id of an existing document, or null
	 * @throws LocalizedException
	 */
	public WmDocumentKey getReportingDocumentId(String name, int folderId) throws LocalizedException {
		String sql = "SELECT id, name, folderid FROM pm_report WHERE name = ? AND folderid = ?";
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			s = conn.prepareStatement(sql);
			s.setString(1, name);
			s.setInt(2, folderId);
			rs = s.executeQuery();

			if (rs.next()) {
				return new WmDocumentKey(rs.getInt("id"));
			}
		}
		catch (SQLException e) {
			_logger.error("getReportingDocumentId: " + e.toString());
			throw new LocalizedSQLException(e);
		}
		finally {
			WmSqlUtil.closeObjects(s, rs);
		}
		return null;
	}

	/**
	 * Set the read/write permissions of a Report Template for the default user.
	 * 
	 * @param documentId the document identifier.
	 * @param value the report-specification.
	 * @throws LocalizedException
	 */
	public void setUserPermissionsOnReportTemplate(int documentId, WmReportDefValue value)
			throws LocalizedException {

		String sql = "{ call pm_doc.chmod_document(?, ?, ?) } ";
		PreparedStatementWrapper w = new PreparedStatementWrapper();

		final Permissions permissions = value.getPermissions();
		final boolean isReadable = permissions.getDefaultUserRead();
		final boolean isWritable = permissions.getDefaultUserWrite();

		try {
			w.setPreparedStatement(conn.prepareCall(sql));
			w.setInt(1, documentId);
			w.setString(2, isReadable ? "Y" : "N");
			w.setString(3, isWritable ? "Y" : "N");
			w.execute();
		}
		catch (SQLException e) {
			_logger.error("updateReportingDocumentPermissions: " + e.toString());
			WmApiExceptionHandlers.reportSpecSQLException(_logger, "updateReportingDocument:", e, value);
		}
		finally {
			WmSqlUtil.closeStatement(w);
		}

	}

	/**
	 * Finds the document identifier for the foreign key and document type.
	 * 
	 * @param foreignKey the foreign key.
	 * @param documentType the document type, ie the Key name.
	 * @return the document identifier.
	 * @throws LocalizedException
	 */
	protected int getDocumentIdFromForeignKey(int foreignKey, String documentType) throws LocalizedException {

		int documentId = -1;

		// The result is whatever mapFkToDocID returns; -1 is kept only if an exception is raised
		// after the call has started.
		String sql = "{ ? = call pm_doc.mapFkToDocID(?, ?) } ";
		PreparedStatementWrapper w = new PreparedStatementWrapper();

		try {
			w.setPreparedStatement(conn.prepareCall(sql));
			w.asCallableStatement().registerOutParameter(1, Types.INTEGER);
			w.setInt(2, foreignKey);
			w.setString(3, documentType);
			w.execute();

			documentId = w.asCallableStatement().getInt(1);
		}
		catch (SQLException e) {
			_logger.error("getDocumentIdFromForeignKey: " + e.toString());
			throw new LocalizedSQLException(e);
		}
		finally {
			WmSqlUtil.closeStatement(w);
		}
		return documentId;
	}

	/**
	 * Reports-specific name/type search method. Look up for a document with name and document 
	 * type, if matching doc is found, the method returns true, otherwise it returns false.
	 * 
	 * The method does not return the document key.
	 */
	public boolean documentMatchingNameAndTypeExists(String name, String documentType) throws LocalizedException {
		int documentTypeId = getDocumentTypeIdForDocumentTypeName(documentType);
		String sql = "SELECT DOCUMENT_ID FROM pm_document WHERE name = ? AND DOCUMENT_TYPE_ID = ?";
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			s = conn.prepareStatement(sql);
			s.setString(1, name);
			s.setInt(2, documentTypeId);
			rs = s.executeQuery();

			if (rs.next()) {
				return true;
			}
		}
		catch (SQLException e) {
			_logger.error("documentMatchingNameAndTypeExists: " + e.toString());
			throw new LocalizedSQLException(e);
		}
		finally {
			WmSqlUtil.closeObjects(s, rs);
		}
		return false;
	}

	/**
	 * Finds the document type identifier for a document type.
	 * 
	 * @param documentTypeName name of the document type, ie the Key name.
	 * @return the document type identifier.
	 * @throws LocalizedException
	 */
	protected int getDocumentTypeIdForDocumentTypeName(String documentTypeName) throws LocalizedException {

		int documentId = -1;

		String sql = "{ ? = call pm_doc.getDocTypID(?) } ";
		PreparedStatementWrapper w = new PreparedStatementWrapper();

		try {
			w.setPreparedStatement(conn.prepareCall(sql));
			w.asCallableStatement().registerOutParameter(1, Types.INTEGER);
			w.setString(2, documentTypeName);
			w.execute();

			documentId = w.asCallableStatement().getInt(1);
		}
		catch (SQLException e) {
			_logger.error("getDocumentTypeIdForDocumentTypeName: " + e.toString());
			throw new LocalizedSQLException(e);
		}
		finally {
			WmSqlUtil.closeStatement(w);
		}
		
		return documentId;
	}
}
