package com.jalnorex.prospect.enterprise.api.myProspectImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Page;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Section;
import com.jalnorex.prospect.enterprise.api.myProspectClient.SectionFile;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmPagePk;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Data access object for the Section domain object.
 */
public class WmSectionDao {
	private static final Logger _logger = LogHelper.getLogger(WmSectionDao.class);	
	
	private static final String ADD_SECTION_PROC_CALL = 
		"{ ? = call my_prospect.add_section(?, ?, ?, ?, ?, ?) } ";

	private static final String UPDATE_SECTION_PROC_CALL = 
		"{ ? = call my_prospect.update_section(?, ?, ?, ?, ?, ?, ?, ?) } ";

	private static final String DELETE_SECTION_PROC_CALL = 
		"{ ? = call my_prospect.delete_section(?) } ";
	
	private static final String SELECT_SECTION_SQL = 
		"SELECT  section_id, result_document_id, ordinal, \n" +
    	"name, keep_updated, changed, override_results \n" +
    	"FROM pe_section \n" +
    	"WHERE page_id = ?";

	/**
	 * Creates details of the specified section in a database-specific manner following
	 * which the section id is automatically assigned to the specified Section.  It is 
	 * assumed that the external ProspectExpress application controls the user's 
	 * transaction so this method does not terminate the associated database transaction 
	 * in the specified connection.
	 * 
	 * @param connection - an open database connection.  It is assumed that a signon 
	 *     has previously occurred on this connection.
	 * @param section - the section to be created in the database
	 * @exception LocalizedException thrown if a problem occurs creating the section.
	 */
	public WmSectionPk createSection(Connection connection, Section section) throws LocalizedException {
		// The key must be set on the section before its files are inserted, because each file
		// copies the section key from it; reversing these steps would insert files with no section
		// key.
		WmSectionPk primaryKey = insertSectionRow(connection, section);
		section.setSectionPk(primaryKey);
		insertSectionFileRowsForGivenMyProspectSection(connection, section);
		return primaryKey;
	}	
    
	private WmSectionPk insertSectionRow(Connection connection, Section section) 
	throws LocalizedException {
		section.valid();
		WmSectionPk primaryKey = null;
    	CallableStatement storedProcedureStatement = null;

    	try {
    		final long startTimeMillis = System.currentTimeMillis();
    		storedProcedureStatement = 
    			connection.prepareCall(ADD_SECTION_PROC_CALL);
    		
    		// The result id is resolved from name, folder path and user only when a folder path is
    		// present; otherwise the result id already on the section is bound unchanged.
    		if (section.getResultFolderPath() != null) {
				int resultId =
					fetchResultId(
						connection, section.getResultName(), 
						section.getResultFolderPath(), section.getUserName());
				
				section.setResultId(resultId);
    		}
    		
    		// Bind positions must match the parameter order of add_section: return value, page id,
    		// result id, name, keep-updated flag, override flag, ordinal. Adding or reordering a
    		// parameter means moving every later setter.
    		int bindVar = 1; // bind variable position
			//  first parameter is return code:
    		storedProcedureStatement.registerOutParameter(bindVar++, Types.INTEGER);
    		storedProcedureStatement.setInt(
    				bindVar++, section.getPagePk().getId());
    		storedProcedureStatement.setInt(
    				bindVar++, section.getResultId());

    		storedProcedureStatement.setString(
    				bindVar++, section.getName());

    		// Booleans are stored as "Y"/"N" strings; the readers below treat anything other than
    		// "Y", including null, as false.
    		storedProcedureStatement.setString(
    				bindVar++, section.getKeepUpdated() ? "Y" : "N");

    		storedProcedureStatement.setString(
					bindVar++, section.getOverrideViewSettings() ? "Y" : "N");
       		
    		storedProcedureStatement.setInt(
    				bindVar++, section.getOrdinal());
    		
    		storedProcedureStatement.execute();
    		final long dbReadMillis = System.currentTimeMillis();
    		int duration = (int) (dbReadMillis - startTimeMillis);
    		_logger.debug(ADD_SECTION_PROC_CALL + "dbCall (ms): " + duration);
       		// The out parameter returned by add_section is taken as the new section id with no
       		// check, so a zero or negative return code still becomes a primary key.
       		int returnCode = storedProcedureStatement.getInt(1);
    		primaryKey = new WmSectionPk(returnCode);
    	} catch (SQLException sqlEx) {
    		_logger.error(section);
    		_logger.error(
    				ADD_SECTION_PROC_CALL + 
    				    " bind vars = " +
    				    " 1: primaryKey\n" +
    				    " 2: " + section.getPagePk().getId() + "\n" +
    				    " 3: " + section.getResultId() + "\n" +
    				    " 4: " + section.getName() + "\n" +
    				    " 5: " + section.getKeepUpdated() + "\n" +
    				    " 6: " + section.getOrdinal() + "\n");
    		// If this call returns without throwing, the method returns a null key, and
    		// createSection then sets that null key on the section and its files.
    		handleSQLException(ADD_SECTION_PROC_CALL, sqlEx);
		} finally {
			WmSqlUtil.closeStatement(storedProcedureStatement);
		}
    	return primaryKey;
	}

	/**
	 * Each file is stamped with the owning section's key before insertion; a section with an empty
	 * file array inserts nothing, while a null array fails here.
	 */
	private void insertSectionFileRowsForGivenMyProspectSection(
			Connection connection, 
			Section section) 
		throws LocalizedException {
		WmSectionFileDao wmSectionFileDao = new WmSectionFileDao();
		SectionFile[] myProspectSectionFiles = section.getSectionFiles();
		for (int i = 0; i < myProspectSectionFiles.length; ++i) {
			myProspectSectionFiles[i].setSectionPk(section.getSectionPk());
			wmSectionFileDao.createSectionFile(connection, myProspectSectionFiles[i]);
		}
	}
    
    /**
     * Queries the database for all of the sections associated with the specified pages 
     * and attaches the information to the section arrays of each pages in the collection 
     * of given myProspect pages.
     * 
     * @param connection - an open database connection.  It is assumed that a signon 
     *     has previously occurred on this connection.
     * @param myProspectPages - the collection of pages to which the sections of this page
     *     should be built.
     */
    public void buildSections(Connection connection, HashMap myProspectPages) 
        throws LocalizedException {
    	String method = "buildSections: ";
    	String sql = 
    		"SELECT page_id, section_name, keep_updated, ordinal, " + 
    		    " override_results, changed, result_name, result_folder_path " +  
    		"FROM pe_section_export_vw";
    	PreparedStatement pageStatement = null;
    	ResultSet resultSet = null;
    	try {
    		final long startTimeMillis = System.currentTimeMillis();
    		pageStatement = connection.prepareStatement(sql);
    		resultSet = pageStatement.executeQuery();
    		
    		/* this query returns a distinct section for each record in the result set.
    		 * Consecutive records may share the same page id, so the last page found
    		 * is cached and checked first before looking it up in the map.
    		 */
    		Page myProspectPage = null;
    		// Rows are assumed to arrive grouped by page id. The last matched page is cached so
    		// consecutive rows skip the map lookup; interleaved pages still work, just through the
    		// map each time.
    		while (resultSet.next()) {
    			Section myProspectSection = new Section();
    			WmPagePk pagePk = new WmPagePk(resultSet.getInt(1));
    			myProspectSection.setPagePk(pagePk);
    			myProspectSection.setName(resultSet.getString(2));
    			myProspectSection.setKeepUpdated("Y".equals(resultSet.getString(3)));
    			myProspectSection.setOrdinal(resultSet.getInt(4));
    			myProspectSection.setOverrideViewSettings("Y".equals(resultSet.getString(5)));
				myProspectSection.setChanged(resultSet.getTimestamp(6));
    			myProspectSection.setResultName(resultSet.getString(7));
    			myProspectSection.setResultFolderPath(resultSet.getString(8));
    			
    			if ((myProspectPage != null) && 
    				(myProspectPage.getPagePk().equals(pagePk))) {
    				// The user name is copied from the page so a later fetchResultId call on this
    				// section can resolve results for the page owner.
    				myProspectSection.setUserName(myProspectPage.getUserName());
    				myProspectPage.addSection(myProspectSection);
    				continue;
    			} 

    			// Rows whose page id is not in the map are dropped silently. When that happens the
    			// cache becomes null, so the next row goes back to the map.
    			myProspectPage = (Page) myProspectPages.get(pagePk);
    			if (myProspectPage != null) {
    				myProspectSection.setUserName(myProspectPage.getUserName());
    				myProspectPage.addSection(myProspectSection);
    			}
    		}
    		
    		final long dbReadMillis = System.currentTimeMillis();
    		int duration = (int) (dbReadMillis - startTimeMillis);
    		_logger.debug(sql + ", dbRead (ms): " + duration);
    	} catch (SQLException sqlEx) {
    		WmSqlUtil.handleUnexpectedSQLException(method + sql, sqlEx, _logger);
		} finally {
    		WmSqlUtil.closeObjects(pageStatement, resultSet);
		}
    }
    
    /**
     * Finds all of the sections associated with the specified Page.
     *
     * @param connection - an open database connection.  It is assumed that a signon 
     *     has previously occurred on this connection.
     * @param pagePk the unique identifier for the Page.
     * @return the array of sections associated with this page.
     */
    public Section[] getSections(Connection connection, WmPagePk pagePk) throws LocalizedException {
    	Collection myProspectSections = null;
		PreparedStatement pageStatement = null;
		ResultSet resultSet = null;
		try {
    		final long startTimeMillis = System.currentTimeMillis();
			pageStatement = 
				connection.prepareStatement(SELECT_SECTION_SQL);
			pageStatement.setInt(1, pagePk.getId());
			resultSet = pageStatement.executeQuery();
			// For every section row this issues a further query for its files on the same
			// connection, so one page costs one query plus one per section.
			myProspectSections = buildMyProspectSections(pagePk, resultSet, connection);
    		final long dbReadMillis = System.currentTimeMillis();
    		int duration = (int) (dbReadMillis - startTimeMillis);
    		_logger.debug(SELECT_SECTION_SQL + ", dbRead (ms): " + duration);
		} catch (SQLException sqlEx) {
    		_logger.error(
    				SELECT_SECTION_SQL + " bind vars = " +
        			    "1:pagePk = " + pagePk + "\n");
    		WmSqlUtil.handleUnexpectedSQLException(
    				SELECT_SECTION_SQL, sqlEx, _logger);
		} finally {
    		WmSqlUtil.closeObjects(pageStatement, resultSet);
		}
		
		// If the query failed and the handler returned without throwing, the collection is still
		// null and this line throws a NullPointerException.
		Section[] mySections = new Section[myProspectSections.size()];
		myProspectSections.toArray(mySections);
		return mySections;
    }
    
    /**
     * Update the database records associated with this page's sections.  These
     * updates include adds, updates and deletes.
     * 
     * @param connection - an open database connection.  It is assumed that a signon 
     *     has previously occurred on this connection.
     * @param myProspectPage the page that owns these sections
     * @exception LocalizedException thrown if a problem occurs updating the sections.
     */
    public void updateSections(Connection connection, Page myProspectPage) 
        throws LocalizedException {
    	/* Any sections in the database that aren't represented in the section array
    	 * should be deleted from the database.
    	 */
    	deleteExistingSectionsForPage(
    			connection, determineSectionsToBeDeletedFromDatabase(connection, myProspectPage).iterator());
    	
    	WmSectionFileDao wmSectionFileDao = new WmSectionFileDao();

		/* ensure that the ordinal values amongst sections is unique.
		 */
		Section[] mySections = myProspectPage.getSections();
		Collection sectionCollection = new ArrayList();
		for (int i = 0; i < mySections.length; i++) {
			sectionCollection.add(mySections[i]);
		}
		// For example, ordinals 1, 2, 2 fail on the second 2; the check covers only the client's
		// sections, not rows already deleted above.
		ensureOrdinalsAreUniqueAmongstSections(sectionCollection.iterator());
    	
		/* all the remaining sections should be either adds or updates (if the section 
		 * pk is not set, consider it to be a create)
		 */
		mySections = myProspectPage.getSections();
    	for (int i = 0; i < mySections.length; i++) {
    		// A null key marks a new section; the page key is set first because add_section binds
    		// the page id.
    		if (mySections[i].getSectionPk() == null) {
    			mySections[i].setPagePk(myProspectPage.getPagePk());
    			createSection(connection, mySections[i]);
    		} else {
    			updateSection(connection, mySections[i]);
    		}
    		// Files are synchronized after each section is created or updated, so a new section
    		// already has its key when its files are compared.
    		wmSectionFileDao.updateSectionFiles(connection, mySections[i]);
    	}
    }    

	private void ensureOrdinalsAreUniqueAmongstSections(Iterator i) throws LocalizedException {
    	/** the following code block ensures that the ordinal values of the sections is unique.
    	 *  It throws a localized exception if it is not.
    	 */
		Collection ordinals = new HashSet();
    	while (i.hasNext()) {
    		int ordinal = ((Section) i.next()).getOrdinal();
    		// HashSet.add returns false for a value already present, which is how a duplicate
    		// ordinal is detected.
    		if (!ordinals.add(new Integer(ordinal))) {
				throw new LocalizedException("myprospect.section_ordinal_not_unique");    			
    		}
    	}
	}

    /**
     * Determines the list of existing sections for a particular myProspect page
     * that is about to be modified.  This list might include some sections that 
     * no longer exist on the client and so must be flagged for deletion.
     * 
     * @param connection - an open database connection.
     * @param myProspectPage the page whose sections needs to be determined 
     * @return the list of sections to be deleted
     * @throws LocalizedException
     */
	private Collection determineSectionsToBeDeletedFromDatabase(
			Connection connection, Page myProspectPage)
		throws LocalizedException {
		// Database sections keyed by primary key minus the client's keys leave the sections to
		// delete. New client sections with null keys remove nothing, since no stored key is null.
		Section[] persistedSections = getSections(connection, myProspectPage.getPagePk());
		Map sectionsToBeDeleted = new HashMap();
		for (int i = 0; i < persistedSections.length; ++i) {
			sectionsToBeDeleted.put(persistedSections[i].getSectionPk(), persistedSections[i]);
		}
		
		Section[] sections = myProspectPage.getSections();
		for (int i = 0; i < sections.length; ++i) {
			sectionsToBeDeleted.remove(sections[i].getSectionPk());
		}
		
		return sectionsToBeDeleted.values();
	}
    
    private void deleteExistingSectionsForPage(Connection connection, Iterator i) 
		throws LocalizedException {
		while (i.hasNext()) {
			deleteSection(connection, ((Section) i.next()).getSectionPk());
		}
	}

	/**
	 * Update the database with the data found in the supplied Section.  It is 
	 * assumed that the external ProspectExpress application controls the user's 
	 * transaction so this method does not terminate the associated database 
	 * transaction in the specified connection. 
	 * 
	 * @param connection - an open database connection.  It is assumed that a signon 
	 *     has previously occurred on this connection.
	 * @param section - the Section from which we will get the section data.
	 * @return true if the update is successful.
	 * @exception LocalizedException thrown if a problem occurs within this call.
	 */
    public boolean updateSection(Connection connection, Section section) throws LocalizedException {
    	section.valid();
    	CallableStatement storedProcedureStatement = null;
    	try {
    		final long startTimeMillis = System.currentTimeMillis();
    		storedProcedureStatement = connection.prepareCall(UPDATE_SECTION_PROC_CALL);    		
    		int bindVar = 1; // bind variable position
			//  first parameter is return code:
    		storedProcedureStatement.registerOutParameter(bindVar++, Types.INTEGER);
    		storedProcedureStatement.setInt(
    				bindVar++, section.getSectionPk().getId());
    		storedProcedureStatement.setInt(
    				bindVar++, section.getPagePk().getId());
    		storedProcedureStatement.setInt(
    				bindVar++, section.getResultId());
    		storedProcedureStatement.setString(
    				bindVar++, section.getName());
    		storedProcedureStatement.setString(
    				bindVar++, section.getKeepUpdated() ? "Y" : "N");
    		storedProcedureStatement.setString(
					bindVar++, section.getOverrideViewSettings() ? "Y" : "N");
    		storedProcedureStatement.setInt(
    				bindVar++, section.getOrdinal());
      		// The changed timestamp is passed to update_section, so a section with no changed
      		// value fails here with a NullPointerException rather than a SQLException.
      		storedProcedureStatement.setTimestamp(
      				bindVar++, new Timestamp(section.getChanged().getTime()));

     		storedProcedureStatement.execute();
    		final long dbReadMillis = System.currentTimeMillis();
    		int duration = (int) (dbReadMillis - startTimeMillis);
    		_logger.debug(UPDATE_SECTION_PROC_CALL + "dbCall (ms): " + duration);
    		// Success means the procedure returned a positive count; zero, such as a changed
    		// timestamp that no longer matches, yields false without an exception.
    		boolean success = (storedProcedureStatement.getInt(1) > 0);
    		return success;
    	} catch (SQLException sqlEx) {
    		_logger.error("{ ? = call my_prospect.update_section(?, ?, ?, ?, ?, ?, ?, ?) }  " +  
    				"bind vars = " + 
   				    " 2: " + section.getSectionPk() + "\n" +
   				    " 3: " + section.getPagePk() + "\n" +
				    " 4: " + section.getResultId() + "\n" + 
    				" 5: " + section.getOrdinal() + "\n");
    		handleSQLException(UPDATE_SECTION_PROC_CALL, sqlEx);
    	} finally {
			WmSqlUtil.closeStatement(storedProcedureStatement);
    	}
    	// This is reached only if the SQL exception handler returns instead of throwing.
    	return false;
    }
	
	/**
	 * Delete the information for the specified section from the database.  It is 
	 * assumed that the external ProspectExpress application controls the user's 
	 * transaction so this method does not terminate the associated database transaction 
	 * in the specified connection.
	 * 
	 * @param connection - an open database connection.  It is assumed that a signon 
	 *     has previously occurred on this connection.
	 * @param sectionPk identifies the section to be deleted
	 * @return true if the delete is successful.
	 * @exception LocalizedException thrown if a problem occurs within this call.
	 */
	public boolean deleteSection(Connection connection, WmSectionPk sectionPk) 
		throws LocalizedException {
		CallableStatement storedProcedureStatement = null;
		try {
    		final long startTimeMillis = System.currentTimeMillis();
   			storedProcedureStatement = connection.prepareCall(DELETE_SECTION_PROC_CALL);
    		int bindVar = 1; // bind variable position
			//  first parameter is return code:
    		storedProcedureStatement.registerOutParameter(bindVar++, Types.INTEGER);
    		storedProcedureStatement.setInt(bindVar++, sectionPk.getId());
			storedProcedureStatement.execute();
    		final long dbReadMillis = System.currentTimeMillis();
    		int duration = (int) (dbReadMillis - startTimeMillis);
    		_logger.debug(DELETE_SECTION_PROC_CALL + "dbCall (ms): " + duration);
    		boolean success = (storedProcedureStatement.getInt(1) > 0);
    		return success;
		} catch (SQLException sqlEx) {
    		_logger.error(DELETE_SECTION_PROC_CALL + " bind vars = " +
    				" 1: rowCount deleted" + "\n" +
    				" 2: " + sectionPk.getId() + "\n");
    		WmSqlUtil.handleUnexpectedSQLException(DELETE_SECTION_PROC_CALL, sqlEx, _logger);
		} finally {
			WmSqlUtil.closeStatement(storedProcedureStatement);
		}
		return false;
	}
	
	private int fetchResultId(
			Connection connection, 
			String resultName, 
			String resultFolderPath,
			String userName) 
		throws LocalizedException {
		int returnCode = 0;
		String m = "fetchResultId: ";
		String sql = "{ ? = call pe_result_manager.fetch_result_id(?, ?, ?) }";
		CallableStatement resultIdStatement = null;
		try {
			final long startTimeMillis = System.currentTimeMillis();
			resultIdStatement = connection.prepareCall(sql);
			int bindVar = 1; // bind variable position
			//  first parameter is return code:
			resultIdStatement.registerOutParameter(bindVar++, Types.INTEGER);
			// The call binds folder path, then name, then user, which is the reverse of this
			// method's parameter order for name and path.
			resultIdStatement.setString(bindVar++, resultFolderPath);
			resultIdStatement.setString(bindVar++, resultName);
			resultIdStatement.setString(bindVar++, userName);
			resultIdStatement.execute();
			final long dbReadMillis = System.currentTimeMillis();
			int dbDuration = (int) (dbReadMillis - startTimeMillis);
			_logger.debug(sql + "dbCall (ms): " + dbDuration);
			returnCode = resultIdStatement.getInt(1);
			return returnCode;
		} catch (SQLException sqlEx) {
			_logger.error(sql + " bind vars = " +
					" 1: " + returnCode + "\n" +
					" 2: " + resultFolderPath + "\n" +
					" 3: " + userName + "\n");			
			WmSqlUtil.handleUnexpectedSQLException(m + sql, sqlEx, _logger);
		} finally {
			WmSqlUtil.closeStatement(resultIdStatement);
		}
		// Returns 0 when the handler returns without throwing after a failure.
		return returnCode;	
	}
    
    private Collection buildMyProspectSections(
		WmPagePk pagePk, ResultSet resultSet, Connection connection) 
		throws SQLException, LocalizedException {
    	Collection myProspectSections = new ArrayList();
		WmSectionFileDao wmSectionFileDao = new WmSectionFileDao();

		while (resultSet.next()) {
			Section myProspectSection = new Section();
			myProspectSection.setPagePk(pagePk);
			// Column indexes follow SELECT_SECTION_SQL: id, result id, ordinal, name,
			// keep_updated, changed, override_results. Changing the select list means changing
			// these indexes.
			myProspectSection.setSectionPk(new WmSectionPk(resultSet.getInt(1)));
			myProspectSection.setResultId(resultSet.getInt(2));
			myProspectSection.setOrdinal(resultSet.getInt(3));
			myProspectSection.setName(resultSet.getString(4));
			myProspectSection.setKeepUpdated("Y".equals(resultSet.getString(5)));
			myProspectSection.setChanged(resultSet.getTimestamp(6));
			myProspectSection.setOverrideViewSettings("Y".equals(resultSet.getString(7)));
			myProspectSections.add(myProspectSection);
			
			Collection myProspectSectionFiles = 
				wmSectionFileDao.getSectionFiles(connection, myProspectSection.getSectionPk());			
			SectionFile[] sectionFileArray = 
				new SectionFile[myProspectSectionFiles.size()];
			myProspectSectionFiles.toArray(sectionFileArray);			
			myProspectSection.setSectionFiles(sectionFileArray);
		}
		return myProspectSections;
	}
	
	private void handleSQLException(String sql, SQLException sqlEx) 
	throws LocalizedException {
		WmSqlUtil.handleUnexpectedSQLException(sql, sqlEx, _logger);
	}

}
