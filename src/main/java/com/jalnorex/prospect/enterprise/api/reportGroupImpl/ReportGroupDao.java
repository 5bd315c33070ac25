package com.jalnorex.prospect.enterprise.api.reportGroupImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroupPk;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>Handles the CRUD operations for the ReportGroup object.</p>
 */
public class ReportGroupDao {

  /**
   * This logger is shared by all methods. The SQL error handlers log the message and the statement
   * text through it before throwing.
   */
  private static final Logger _logger = LogHelper.getLogger(ReportGroupDao.class);

  /**
   * Constructor
   *
   */
  public ReportGroupDao() {
    super();
  }

  /**
   * Creates a new ReportGroup object.
   *
   * @param conn a connection from a pool.
   * @param group the ReportGroup object to create
   * @return ReportGroupPk the pk of the ReportGroup
   * @throws LocalizedException if there are any validation errors or an unexpected exception
   */
	public ReportGroupPk createReportGroup(Connection conn, ReportGroup group) throws LocalizedException {

		// Validate input
		if (conn == null || group == null) {
			// A null connection or group is a programming error and raises an unchecked exception.
			// Validation failures from valid() surface as LocalizedException instead.
			throw new IllegalArgumentException("createReportGroup: Null input parameters");
		}
		group.valid();

		// Variable declarations
		ReportGroupPk pk = new ReportGroupPk();
		PreparedStatementWrapper wrapper = null;
    
		try {
			// Create the Statement
			wrapper = new PreparedStatementWrapper(conn.prepareCall(CREATE_REPORTGROUP_STMT));
			// Index 1 is the function result, because the call has the form "? = call", so the
			// input parameters start at index 2. The id read back from index 1 becomes the new
			// primary key.
			wrapper.asCallableStatement().registerOutParameter(1, Types.INTEGER); // Id
			wrapper.setString(2, group.getName()); // Name
			wrapper.setString(3, group.getDescription()); // Description
			wrapper.setString(4, group.getUserName()); // Userid
			wrapper.setString(5, group.getPath()); // Path

			// Execute the statement
			wrapper.execute();

			// Construct a primary key
			pk.setId(wrapper.asCallableStatement().getInt(1));
		}
		catch (SQLException se) {
			processSQLException("createReportGroup: ",
													se,
													CREATE_REPORTGROUP_STMT,
													wrapper,
													group);
		}
		finally {
			// Close the PreparedStatement
			WmSqlUtil.close(wrapper);
		}

		// Add the pk, then add the Reports.
		group.setReportGroupPk(pk);
		// The pk has to be set on the group before this call, because addReportsToGroup reads the
		// group id from getReportGroupPk() for every batch row.
		addReportsToGroup(conn, group);
		
		// Return to caller
		return pk;
	}

  /**
   * Creates a new ReportGroup object.
   *
   * @param conn a connection from a pool.
   * @param group the ReportGroup object to create
   * @return ReportGroupPk the pk of the ReportGroup
   * @throws LocalizedException if there are any validation errors or an unexpected exception
   */
	public ReportGroupPk createTempReportGroup(Connection conn, ReportGroup group) throws LocalizedException {

		// Validate input
		if (conn == null || group == null) {
			throw new IllegalArgumentException("createReportGroup: Null input parameters");
		}

		// Make this a temp object then validate the rest of the allowed inputs.
		group.setPath("/Temp/");
		// Path and name are overwritten before valid() runs, so whatever the caller set for them
		// is discarded. Only the user name is sent to the procedure below.
		group.setName("Temp Report Group[");
		
		group.valid();

		// Variable declarations
		ReportGroupPk pk = new ReportGroupPk();
		PreparedStatementWrapper wrapper = null;
    
		try {
			// Create the Statement
			wrapper = new PreparedStatementWrapper(conn.prepareCall(CREATE_TEMP_REPORTGROUP_STMT));
			// Only the returned id and the user id are bound here. Description, name and path are
			// not sent to createTempReportGroup.
			wrapper.asCallableStatement().registerOutParameter(1, Types.INTEGER); // Id
			wrapper.setString(2, group.getUserName()); // Userid

			// Execute the statement
			wrapper.execute();

			// Construct a primary key
			pk.setId(wrapper.asCallableStatement().getInt(1));
		}
		catch (SQLException se) {
			processSQLException("createReportGroup: ",
													se,
													CREATE_TEMP_REPORTGROUP_STMT,
													wrapper,
													group);
		}
		finally {
			// Close the PreparedStatement
			WmSqlUtil.close(wrapper);
		}

		// Add the pk, then add the Reports.
		group.setReportGroupPk(pk);
		// The same order applies as in createReportGroup: the pk is set first, and then the
		// reports are linked under that id.
		addReportsToGroup(conn, group);
		
		// Return to caller
		return pk;
	}

  /**
   * Delete a report from the system given its primary key.
   *
   * @param conn a connection from a pool.
   * @param pk the primary key of the object to delete.
   * @throws LocalizedException if there are any validation errors or an unexpected exception
   */
	public void deleteReportGroup(Connection conn, ReportGroupPk pk) throws LocalizedException {

		// Validate the inputs.
		if (conn == null || pk == null) {
			throw new IllegalArgumentException("deleteReportGroup: Null input parameters");
		}

		// Variable declarations.  
		PreparedStatementWrapper wrapper = null;	
   
		// The statement is closed in the finally block.
		try {
			// Create the Statement
			wrapper = new PreparedStatementWrapper(conn.prepareCall(DELETE_REPORTGROUP_STMT));
			// The group is deleted by id through the procedure. A procedure error code such as
			// 20102 is turned into a localized message by processSQLException.
			wrapper.setInt(1, pk.getId());

			// Execute the statement
			wrapper.execute();
		}
		catch (SQLException se) {
			processSQLException("deleteReportGroup: ",
													se,
													DELETE_REPORTGROUP_STMT,
													wrapper);
		}
		finally {
			WmSqlUtil.close(wrapper);
		}
		
		// All done.
		return;
	}

	
	/**
   * Exports all of the ReportGroup objects from the system.
   *
   * @param conn a connection from a pool.
   * @return Map of all of the ReportGroup objects defined in the system.
   * @throws LocalizedException if there are any validation errors or an unexpected exception
   */
	public HashMap exportReportGroups(Connection conn) throws LocalizedException {

		// Make sure the input is ok.
		if (conn == null) {
			throw new IllegalArgumentException("Null input parameters");
		}

		// Variable declarations.
		PreparedStatementWrapper wrapper = null;
		ResultSet results = null;
		ReportGroup group = null;
		HashMap map = new HashMap();
		
		try {
			// Create the Statement
			wrapper = new PreparedStatementWrapper(conn.prepareStatement(EXPORT_REPORTGROUP_STMT));
			// Groups whose path equals "/Temp/" are excluded, which is the path
			// createTempReportGroup assigns. Temporary groups therefore never appear in the
			// export.
			wrapper.setString(1, "/Temp/");
			      
			// Execute the statement
			results = wrapper.executeQuery();
			// Each row triggers one more query through buildReportGroup to load that group's
			// reports. The map is keyed by the group's ReportGroupPk.
			while (results.next()) {
			  group = buildReportGroup(conn, results);
			  map.put(group.getReportGroupPk(), group);
			  
			}
			
		}
		catch (SQLException se) {
			WmSqlUtil.handleUnexpectedSQLException("getReportGroup: ",
																						 se,
																						 EXPORT_REPORTGROUP_STMT, 
																						 wrapper, _logger);
		}
		finally {
			WmSqlUtil.close(results, wrapper);
		}

		return map;
	}

  /**
   * Retrieve the information for a report.
   *
   * @param conn a connection from a pool.
   * @param pk the primary key of the object to retrieve.
   * @return ReportGroup the object requested.  Null if not found.
   * @throws LocalizedException if there are any validation errors or an unexpected exception
   */
	public ReportGroup getReportGroup(Connection conn, ReportGroupPk pk) throws LocalizedException {

		// Make sure the input is ok.
		if (conn == null || pk == null) {
			throw new IllegalArgumentException("Null input parameters");
		}

		// Variable declarations.
		PreparedStatementWrapper wrapper = null;
		ResultSet results = null;
		ReportGroup group = null;
		
		try {
			// Create the Statement
			wrapper = new PreparedStatementWrapper(conn.prepareStatement(GET_REPORTGROUP_STMT));
			wrapper.setInt(1, pk.getId());
			      
			// Execute the statement
			results = wrapper.executeQuery();
			// The lookup is by id, so at most the first row is used. If no row matches, the method
			// returns null.
			if (results.next()) {
			  group = buildReportGroup(conn, results);
			}
		}
		catch (SQLException se) {
			WmSqlUtil.handleUnexpectedSQLException("getReportGroup: ",
																						 se,
																						 GET_REPORTGROUP_STMT, 
																						 wrapper, _logger);
		}
		finally {
			WmSqlUtil.close(results, wrapper);
		}

		return group;
	}

	/**
	 * Retrieve an existing ReportGroup object.  This does not do a join with
	 * the Document table.
   *
   * @param conn a connection from a pool.
   * @param name the name of the ReportGroup.
   * @param folderKey the folder of the ReportGroup.
   * @return ReportGroupPk the object requested.  Null if not found.
   * @throws LocalizedException if there are any validation errors or an unexpected exception
   */
	public ReportGroupPk getReportGroupPk(Connection conn, String name, WmFolderKey folderKey)
	throws LocalizedException {

		// Make sure the input is ok.
		if (conn == null || name == null || folderKey == null) {
			throw new IllegalArgumentException("Null input parameters");
		}

		// Variable declarations.
		PreparedStatementWrapper wrapper = null;
		ResultSet results = null;
		ReportGroupPk pk = null;
		
		try {
			// Create the Statement
			wrapper = new PreparedStatementWrapper(conn.prepareStatement(GET_REPORTGROUPPK_STMT));
			wrapper.setString(1, name);
			wrapper.setInt(2, folderKey.getId());
			      
			// Execute the statement
			results = wrapper.executeQuery();
			// The name is compared case-insensitively and the folder id must match exactly. Only
			// the first matching id is returned, and null means no match.
			if (results.next()) {
			  pk = new ReportGroupPk(results.getInt(1));
			}
		}
		catch (SQLException se) {
			WmSqlUtil.handleUnexpectedSQLException("getReportGroup: ",
																						 se,
																						 GET_REPORTGROUPPK_STMT, 
																						 wrapper, _logger);
		}
		finally {
			WmSqlUtil.close(results, wrapper);
		}

		return pk;
	}
	
	
	/**
	 * Retrieve an existing ReportGroup object.  This does not do a join with
	 * the Document table.
	 *
	 * @param conn a connection from a pool.
	 * @param name the name of the ReportGroup.
	 * @param path the path to the ReportGroup.
	 * @return ReportGroupPk the object requested.  Null if not found.
	 * @throws LocalizedException if there are any validation errors or an unexpected exception
	 */
	public ReportGroupPk getReportGroupPk(Connection conn, String name, String path)
	throws LocalizedException {

		// Make sure the input is ok.
		if (conn == null || name == null || path == null) {
			throw new IllegalArgumentException("Null input parameters");
		}

		// Variable declarations.
		PreparedStatementWrapper wrapper = null;
		ResultSet results = null;
		ReportGroupPk pk = null;
		
		try {
			// Create the Statement
			wrapper = new PreparedStatementWrapper(conn.prepareStatement(GET_REPORTGROUPPK_STMT2));
			wrapper.setString(1, name);
			wrapper.setString(2, path);
			      
			// Execute the statement
			results = wrapper.executeQuery();
			// Both name and path are compared case-insensitively here. For example, "Sales" under
			// "/a/" matches "SALES" under "/A/".
			if (results.next()) {
			  pk = new ReportGroupPk(results.getInt(1));
			}
		}
		catch (SQLException se) {
			WmSqlUtil.handleUnexpectedSQLException("getReportGroup: ",
																						 se,
																						 GET_REPORTGROUPPK_STMT2, 
																						 wrapper, _logger);
		}
		finally {
			WmSqlUtil.close(results, wrapper);
		}

		return pk;
	}

  /**
   * Update a report that has been changed.
   *
   * @param conn a connection from a pool.
   * @param group the object to update.
   * @throws LocalizedException if there are any validation errors or an unexpected exception
   */
	public void updateReportGroup(Connection conn, ReportGroup group) throws LocalizedException {

		// Validate the inputs.
		if (conn == null || group == null) {
			throw new IllegalArgumentException("updateReportGroup: Null input parameters");
		}
		// Only the id and description reach updateReportGroup, so name and path are not changed by
		// this call. After that, every report link is deleted and the current getReports() array
		// is re-added. This replaces the whole membership, and an empty array leaves the group
		// with no reports.
		group.valid();

		// Variable declarations.
		PreparedStatementWrapper wrapper = null;
		
		// The statement is closed in the finally block.
		try {
			// Update the group description
			wrapper = new PreparedStatementWrapper(conn.prepareCall(UPDATE_REPORTGROUP_STMT));
			wrapper.setInt(1, group.getReportGroupPk().getId());
			wrapper.setString(2, group.getDescription());

			// Execute the statement
			wrapper.execute();
		}
		catch (SQLException se) {
			processSQLException("updateReportGroup: ",
													se,
													UPDATE_REPORTGROUP_STMT,
													wrapper,
													group);
		}
		finally {
			WmSqlUtil.close(wrapper);
		}
		
		// Remove all Reports
		removeReportsFromGroup(conn, group);
		
		// Now save the new Reports
		addReportsToGroup(conn, group);
		
		// All done.
		return;
	}

  /**
   * Add the list of reports to the Report Group.  To do this we add them to
   * the group.
   *
   * @param conn a connection from a pool.
   * @param report the ReportGroup object holding the reports
   * @throws LocalizedException if there are any validation errors or an unexpected exception
   */
	private void addReportsToGroup(Connection conn, ReportGroup report) throws LocalizedException {
		
		// Variable declarations.
		PreparedStatement stmt = null;	
    
		// The statement is closed in the finally block.
		try {
			// Add the reports to the group
			stmt = conn.prepareCall(ADD_REPORTGROUP_REPORT_STMT);
			Document[] reports = report.getReports();
			// Each document adds one batch row of (group id, document id), and the batch is
			// executed once after the loop. With an empty array the batch is empty.
			for (int docI=0; docI < reports.length; docI++) {
				stmt.setInt(1, report.getReportGroupPk().getId());
				stmt.setInt(2, reports[docI].fetchDocFk().getId());
				stmt.addBatch();
			}
			
			// Execute the batch
			stmt.executeBatch();
		}
		catch (SQLException se) {
			WmSqlUtil.handleUnexpectedSQLException("addReportsToGroup: ",
					                                   se, ADD_REPORTGROUP_REPORT_STMT, _logger);
		}
		finally {
			// Close the PreparedStatement
			WmSqlUtil.close(stmt);
		}
		
		// All Done.
		return;
	}


	/**
	 * This builds a group from the current row. The column positions 1 to 5 follow the SELECT list
	 * of EXPORT_REPORTGROUP_STMT and GET_REPORTGROUP_STMT: id, path, name, user_name, description.
	 * If either SELECT list is reordered, this mapping must change with it.
	 */
	private ReportGroup buildReportGroup(Connection conn, ResultSet rset) throws SQLException, LocalizedException {
		ReportGroup report = new ReportGroup();
		
		report.setReportGroupPk(new ReportGroupPk(rset.getInt(1)));
		report.setPath(rset.getString(2));
		report.setName(rset.getString(3));
		report.setUserName(rset.getString(4));
		report.setDescription(rset.getString(5));
		// This runs a separate query on the same connection to load the group's documents, in the
		// ordinal order of GET_REPORTGROUP_REPORT_STMT.
		report.setReports(getReportsForGroup(conn, report.getReportGroupPk()));
		
		return report;
	}

	/**
	 * This turns every remaining row of the result set into a Document, keeping the row order.
	 * Columns 1 to 4 are id, path, name and user_name. If there are no rows, it returns an empty
	 * array rather than null.
	 */
	private Document[] buildReports(ResultSet resultSet)
	throws SQLException {
		
		List list = new ArrayList();
		Document doc = null;
		int colI = 1;
		
		// Run through Result Set
		while (resultSet.next()) {
			// Initialize object info
			WmReportDefPk defPK = new WmReportDefPk(resultSet.getInt(colI++));
			doc = new Document(defPK);

			// Set up the driver document basics
      doc.setPath(resultSet.getString(colI++));
			doc.setName(resultSet.getString(colI++));
			doc.setUserName(resultSet.getString(colI++));
			
			// Store in list
			list.add(doc);

			// Initialize counters
			colI = 1;
		}

		// Returns array of Document objects
		Document[] docs = new Document[list.size()];
		list.toArray(docs);
		return docs;
	}


	private Document[] getReportsForGroup(Connection conn, ReportGroupPk pk)
	throws LocalizedException {
		// Initialize objects
		PreparedStatementWrapper wrapper = null;
		ResultSet results = null;
		// This default is an empty array, so the caller receives an empty array rather than null
		// when the try block does not assign a result.
		Document[] reportDoc = new Document[]{};

		// The ResultSet and PreparedStatement are closed in the finally block
		try {
			// Create the Statement
			wrapper = new PreparedStatementWrapper(conn.prepareStatement(GET_REPORTGROUP_REPORT_STMT));
			wrapper.setInt(1, pk.getId());

			results = wrapper.executeQuery();
			reportDoc = buildReports(results);
		}
		catch (SQLException se) {
			WmSqlUtil.handleUnexpectedSQLException("getReportsForGroup: ",
																						 se,
																						 GET_REPORTGROUP_REPORT_STMT,
																						 wrapper, _logger);
		}
		finally {
			// Close the ResultSet and PreparedStatement
			WmSqlUtil.close(results, wrapper);
		}

		return reportDoc;
	}

  /**
   * Throw an appropriate exception for the request.
   *
   * @param methodName the name of the calling method, used in log messages.
   * @param se the SQLException handed back to calling routine.
   * @param sql the sql statement attempting to be executed.
   * @param wrapper the statement that was executed.
   * @param group the ReportGroup being processed.
   * @throws LocalizedException this will always be thrown!
   */
	private void processSQLException(String methodName,
			                              SQLException se, String sql, PreparedStatementWrapper wrapper, ReportGroup group)
		throws LocalizedException {
		LocalizedMessage msg = null;
		
		// Process the error
		switch (se.getErrorCode()) {
			// Error code 1 is the only code mapped to a duplicate-name message here. Any other
			// code goes to the four-argument overload, which maps its own codes or leaves the
			// outcome to WmSqlUtil.
			case 1:
				// Indicate duplicate name in use.
				msg = new LocalizedMessage("folder.database.document.duplicate_full_name1", group.getName());
				break;
			default:
				processSQLException(methodName, se, sql, wrapper);
				break;
		} // Switch se.getErrorCode()

		_logger.error(methodName + msg.getMessage());
		_logger.error(methodName + sql + " " + wrapper);

		// Return to the user
		throw new LocalizedException(msg);
	}

	private void processSQLException(String methodName,
					                                  SQLException se, String sql, PreparedStatementWrapper msgParams)
	throws LocalizedException {
		LocalizedMessage msg = null;
		
		// Process the error
		switch (se.getErrorCode()) {
			// These codes come back from the pe_reportgroup procedures. Each one maps to a
			// localized message key. Any other code is passed to
			// WmSqlUtil.handleUnexpectedSQLException together with the statement text and wrapper.
			case 20102:
				msg = new LocalizedMessage("report.group.schedule_attached");
				break;
			case 20103:
				msg = new LocalizedMessage("ndk.security.invalid_user_id");
				break;
			case 20107:
				msg = new LocalizedMessage("ndk.document.invalid.path");
				break;
			default:
				// Let the helper figure it out
				WmSqlUtil.handleUnexpectedSQLException(methodName, se, sql, msgParams,
						_logger);
				break;
		} // Switch se.getErrorCode()

		_logger.error(methodName + msg.getMessage());
		_logger.error(methodName + sql + " " + msgParams);

		// Return to the user
		throw new LocalizedException(msg);
	}


  /**
   * This deletes every report link of the group in a single procedure call. updateReportGroup
   * depends on it running before addReportsToGroup, so the links are replaced rather than added
   * twice.
   */
  private void removeReportsFromGroup(Connection conn, ReportGroup group) throws LocalizedException {
    // Variable declarations
    PreparedStatementWrapper wrapper = null;

    try {
      // Remove the Reports from the Group
      wrapper = new PreparedStatementWrapper(conn.prepareCall(DELETE_REPORTS_FROM_GROUP_STMT));
      wrapper.setInt(1, group.getReportGroupPk().getId());

      // Execute the statement
      wrapper.execute();
    } catch (SQLException se) {
      WmSqlUtil.handleUnexpectedSQLException(
          "removeReportsFromGroup: ",
          se, DELETE_REPORTS_FROM_GROUP_STMT, wrapper, _logger);
    } finally {
      // Close the PreparedStatement
      WmSqlUtil.close(wrapper);
    }
  }
  
  
  /**
   * Returns true when at least one report linked to the given group has category "Traffic",
   * compared case-insensitively. It throws IllegalArgumentException naming whichever argument is
   * null.
   */
  public boolean isClassicClientReportGroup(Connection conn, ReportGroupPk reportGroupPk) throws LocalizedException {
    // Makes sure the incoming parameters are good.
    if (conn == null || reportGroupPk == null)
      throw new IllegalArgumentException("Cannot check for the presence of a classic report group using a NULL " +
                                         ((conn == null) ? "connection" : "report group PK"));

    // The prepared statement and results set
    PreparedStatementWrapper wrapper = null;
    ResultSet rset = null;

    // Try to check the database to see if a classic report group exists
    boolean classicReportGroupExists = false;
    try {
      // Retrieve the report group
      wrapper = new PreparedStatementWrapper(conn.prepareStatement(GET_CLASSIC_CLIENT_REPORT_GROUPS_STMT));
      wrapper.setInt  (1, reportGroupPk.getId());
      // The category value is bound as a parameter, and the query applies UPPER to both sides of
      // the comparison.
      wrapper.setString(2, "Traffic");
      rset = wrapper.executeQuery();

      // See if a classic client report group was found
      if(rset.next())
        classicReportGroupExists = true;
    } catch (SQLException se) {
      // We had a database error
      WmSqlUtil.handleUnexpectedSQLException("isClassicClientReportGroup: ",
                                             se, GET_CLASSIC_CLIENT_REPORT_GROUPS_STMT,
                                             wrapper, _logger);
    } finally {
      // This uses closeObjects with the wrapper first, unlike the close(results, wrapper) calls
      // used elsewhere in this class.
      WmSqlUtil.closeObjects(wrapper, rset);
    } // Try to execute the query

    // Return the value
    return classicReportGroupExists;
  } // isClassicClientReportGroup()

  // This is the sql statement that removes all of the reports from
  // any given report group.  It is used in updating a report group
	private static final String DELETE_REPORTS_FROM_GROUP_STMT = "{ call pe_reportgroup.removeReportsFromGroup(?) }";

	// Adds a report to a group
	private static final String ADD_REPORTGROUP_REPORT_STMT =
																			"{ call pe_reportgroup.addReportToGroup(?, ?) }";
	// CRUD Related statements
	private static final String CREATE_REPORTGROUP_STMT =
																  "{ ? = call pe_reportgroup.createReportGroup(?, ?, ?, ?) }";
	private static final String CREATE_TEMP_REPORTGROUP_STMT =
		  "{ ? = call pe_reportgroup.createTempReportGroup(?) }";
	private static final String DELETE_REPORTGROUP_STMT =
		  "{ call pe_reportgroup.deleteReportGroup(?) }";

	private static final String EXPORT_REPORTGROUP_STMT =
      "SELECT id, path, name, user_name, description \n" +
      "  FROM pe_reportgroup_vw \n" +
      " WHERE path != ? ";

	private static final String GET_REPORTGROUP_STMT =
      "SELECT id, path, name, user_name, description \n" +
      "  FROM pe_reportgroup_vw \n" +
      " WHERE id = ? ";
	
	/**
	 * This lookup matches by folder id, while GET_REPORTGROUPPK_STMT2 matches by path text. Both
	 * compare the name case-insensitively.
	 */
	private static final String GET_REPORTGROUPPK_STMT =
    "SELECT id \n" +
    "  FROM pe_reportgroup_vw \n" +
    " WHERE UPPER(name) = UPPER(?) \n" +
    "   AND folderid = ?";
	
	private static final String GET_REPORTGROUPPK_STMT2 =
    "SELECT id \n" +
    "  FROM pe_reportgroup_vw \n" +
    " WHERE UPPER(name) = UPPER(?) \n" +
    "   AND UPPER(path) = UPPER(?)";
	
  /**
   * This reads the pm_rptgrpitem and pm_report tables directly, not the pe_reportgroup views. A
   * row is returned for each report in the group whose category matches.
   */
  private static final String GET_CLASSIC_CLIENT_REPORT_GROUPS_STMT =
  "SELECT grpitem.RptGrpId \n" +
  "  FROM pm_rptgrpitem grpitem, \n" +
  "\t\tpm_report     rep \n" +
  " WHERE grpitem.RptGrpId = ? \n" +
  "   AND grpitem.ReportId = rep.id \n" +
  "   AND UPPER(rep.category) = UPPER(?)";

	private static final String UPDATE_REPORTGROUP_STMT =
    "{ call pe_reportgroup.updateReportGroup(?, ?) }";

	
	// Returns the reports of a group in order
	private static final String GET_REPORTGROUP_REPORT_STMT =
    "SELECT id, path, name, user_name \n" +
    "  FROM pe_reportgroup_report_vw \n" +
    " WHERE group_id = ? \n" +
    " ORDER BY ordinal ";
	
}
