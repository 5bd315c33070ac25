package com.jalnorex.prospect.enterprise.api.myProspectImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Section;
import com.jalnorex.prospect.enterprise.api.myProspectClient.SectionFile;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionFilePk;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Data access object for the SectionFile domain object.
 */
public class WmSectionFileDao {

	private static final Logger _logger = LogHelper.getLogger(WmSectionFileDao.class);

	private static final String ADD_SECTION_FILE_PROC_CALL =
		"{ ? = call my_prospect.add_section_file(?, ?) } ";

	private static final String UPDATE_SECTION_FILE_PROC_CALL =
		"{ ? = call my_prospect.update_section_file(?, ?, ?) } ";

	private static final String DELETE_SECTION_FILE_PROC_CALL =
		"{ ? = call my_prospect.delete_section_file(?) } ";
	
	/**
	 * No space separates the section_id placeholder from AND, so the statement relies on the
	 * database accepting "?AND" as written.
	 */
	private static final String SELECT_SECTION_FILE_SQL = 
		"SELECT  sf.section_file_id, f.filename, sf.changed \n" +
		"FROM pe_section_file sf, pm_file f \n" +
		"WHERE section_id = ?" +
		"AND sf.file_id = f.file_id";
	
	/**
	 * Creates details of the specified section file in a database-specific manner and
	 * returns the primary key assigned to it.  It is 
	 * assumed that the external ProspectExpress application controls the user's 
	 * transaction so this method does not terminate the associated database transaction 
	 * in the specified connection.
	 * 
	 * @param connection - an open database connection.  It is assumed that a signon 
	 *     has previously occurred on this connection.
	 * @param file - the file to be created
	 * @exception LocalizedException thrown if a problem occurs creating the section file.
	 */
	public WmSectionFilePk createSectionFile(Connection connection, SectionFile file) 
		throws LocalizedException {
		CallableStatement storedProcedureStatement = null;
		WmSectionFilePk primaryKey = null;
    	try {
    		final long startTimeMillis = System.currentTimeMillis();
    		storedProcedureStatement = 
    			connection.prepareCall(ADD_SECTION_FILE_PROC_CALL);
    		
    		int bindVar = 1; // bind variable position
			//  first parameter is return code:
    		storedProcedureStatement.registerOutParameter(bindVar++, Types.INTEGER);
    		storedProcedureStatement.setInt(bindVar++, file.getSectionPk().getId());
    		storedProcedureStatement.setString(bindVar++, file.getFileName());

    		storedProcedureStatement.execute();
    		final long dbReadMillis = System.currentTimeMillis();
    		int duration = (int) (dbReadMillis - startTimeMillis);
    		_logger.debug(ADD_SECTION_FILE_PROC_CALL + "dbCall (ms): " + duration);
    		// The procedure's return value becomes the new file key without validation; the key is
    		// not set on the SectionFile itself, so the caller must keep the returned value.
    		int returnCode = storedProcedureStatement.getInt(1);
    		primaryKey = new WmSectionFilePk(returnCode);
    	} catch (SQLException sqlEx) {
    		_logger.error(
    				ADD_SECTION_FILE_PROC_CALL + " bind vars = " +
	   				    " 1: primaryKey" + "\n" +
    				    " 2: " + file.getSectionPk().getId() + "\n" +
    				    " 3: " + file.getFileName() + "\n");
    		handleSQLException(ADD_SECTION_FILE_PROC_CALL, sqlEx, file);
    	} finally {
			WmSqlUtil.closeStatement(storedProcedureStatement);
    	}
    	// Null only if the exception handler returns without throwing.
    	return primaryKey;
	}

	/**
	 * Finds all of the section files associated with the specified Section.
	 *
	 * @param connection - an open database connection.  It is assumed that a signon 
	 *     has previously occurred on this connection.
	 * @param sectionPk the unique identifier for the Section.
	 * @return the collection of section files associated with this section.
	 */
	public Collection getSectionFiles(Connection connection, WmSectionPk sectionPk) 
		throws LocalizedException {
    	Collection myProspectSectionFiles = new ArrayList();
		PreparedStatement sectionFileStatement = null;
		ResultSet resultSet = null;
		try {
    		final long startTimeMillis = System.currentTimeMillis();
			sectionFileStatement = 
				connection.prepareStatement(SELECT_SECTION_FILE_SQL);
			sectionFileStatement.setInt(1, sectionPk.getId());
			resultSet = sectionFileStatement.executeQuery();
			// The query joins on file id to return the file name rather than the raw id; files
			// without a matching row in pm_file are not returned and so are never chosen for
			// deletion.
			myProspectSectionFiles = buildMyProspectSectionFiles(sectionPk, resultSet);
    		final long dbReadMillis = System.currentTimeMillis();
    		int duration = (int) (dbReadMillis - startTimeMillis);
    		_logger.debug(SELECT_SECTION_FILE_SQL + ", dbRead (ms): " + duration);
		} catch (SQLException sqlEx) {
	    	_logger.error(
	    			SELECT_SECTION_FILE_SQL + " bind vars = " +
        			    "1:sectionPk = " + sectionPk + "\n");
	    	WmApiUtil.handleUnexpectedSQLException
	    		(SELECT_SECTION_FILE_SQL, sqlEx, _logger);
		} finally {
	    	WmSqlUtil.closeObjects(sectionFileStatement, resultSet);
		}
		return myProspectSectionFiles;
	}
    
    /**
     * Update the database records associated with this section's files.  These
     * updates include adds, updates and deletes.
     * 
     * @param connection - an open database connection.  It is assumed that a signon 
     *     has previously occurred on this connection.
     * @param myProspectSection the Section that owns these section files
     * @exception LocalizedException thrown if a problem occurs updating the section files.
     */
    public void updateSectionFiles(Connection connection, Section myProspectSection) 
        throws LocalizedException {
    	/* Any files in the database that aren't represented in the section files array
    	 * should be deleted from the database.
    	 */
    	deleteExistingSectionFilesForSection(
    			connection, 
    			determineSectionFilesToBeDeletedFromDatabase(connection, myProspectSection).iterator());
    	
    	/* all the remaining section files should be either adds or updates (if the section file 
    	 * pk is not set, consider it to be a create)
    	 */
    	SectionFile[] myProspectSectionFiles = myProspectSection.getSectionFiles();
    	for (int i = 0; i < myProspectSectionFiles.length; ++i) {
    		// A file with a null key is treated as new and gets the owning section's key, which
    		// must already be set. updateSections makes sure of this by creating the section
    		// first.
    		if (myProspectSectionFiles[i].getSectionFilePk() == null) {
    			myProspectSectionFiles[i].setSectionPk(myProspectSection.getSectionPk());
    			createSectionFile(connection, myProspectSectionFiles[i]);
    		} else {
    			updateSectionFile(connection, myProspectSectionFiles[i]);
    		}
    	}
    }
    
    private void deleteExistingSectionFilesForSection(Connection connection, Iterator i) 
		throws LocalizedException {
		while (i.hasNext()) {
			deleteSectionFile(connection, ((SectionFile) i.next()).getSectionFilePk());
		}
	}
    
	/**
	 * Update the database with the data found in the supplied SectionFile.  It is 
	 * assumed that the external ProspectExpress application controls the user's 
	 * transaction so this method does not terminate the associated database transaction 
	 * in the specified connection. 
	 * 
	 * @param connection - an open database connection.  It is assumed that a signon 
	 *     has previously occurred on this connection.
	 * @param file - the SectionFile from which we will get the section file data.
	 * @return true if the update is successful.
	 * @exception LocalizedException thrown if a problem occurs within this call.
	 */
    public boolean updateSectionFile(Connection connection, SectionFile file) 
		throws LocalizedException {
    	CallableStatement storedProcedureStatement = null;
    	try {
    		final long startTimeMillis = System.currentTimeMillis();
    		storedProcedureStatement = connection.prepareCall(UPDATE_SECTION_FILE_PROC_CALL);

    		int bindVar = 1; // bind variable position
			//  first parameter is return code:
    		storedProcedureStatement.registerOutParameter(bindVar++, Types.INTEGER);
    		// Bind order is return value, file id, section id, file name; update_section_file
    		// receives no changed timestamp, unlike update_section.
    		storedProcedureStatement.setInt(bindVar++, file.getSectionFilePk().getId());
    		storedProcedureStatement.setInt(bindVar++, file.getSectionPk().getId());
    		storedProcedureStatement.setString(bindVar++, file.getFileName());

    		storedProcedureStatement.execute();
    		final long dbReadMillis = System.currentTimeMillis();
    		int duration = (int) (dbReadMillis - startTimeMillis);
    		_logger.debug(UPDATE_SECTION_FILE_PROC_CALL + "dbCall (ms): " + duration);
    		// Success means a positive return value; zero returns false without an exception.
    		boolean success = (storedProcedureStatement.getInt(1) > 0);
    		return success;
    	} catch (SQLException sqlEx) {
    		// This failure is logged at debug level, unlike the other failures here, so the bind
    		// values appear only when debug logging is enabled.
    		_logger.debug(
    				UPDATE_SECTION_FILE_PROC_CALL + " bind vars = " +
    				    " 1: rowCount updated" + "\n" +
        			    " 2: " + file.getSectionFilePk() + "\n" +
        			    " 3: " + file.getSectionPk() + "\n" + 
    			        " 4: " + file.getFileName() + "\n");
    		handleSQLException(UPDATE_SECTION_FILE_PROC_CALL, sqlEx, file);
    	} finally {
			WmSqlUtil.closeStatement(storedProcedureStatement);
    	}
    	return false;
    }
    
	/**
	 * Delete the information for the specified section file from the database.  It is 
	 * assumed that the external ProspectExpress application controls the user's 
	 * transaction so this method does not terminate the associated database transaction 
	 * in the specified connection.
	 * 
	 * @param connection - an open database connection.  It is assumed that a signon 
	 *     has previously occurred on this connection.
	 * @param sectionFilePk the unique identifier for the section file to be deleted
	 * @return true if the delete is successful.
	 * @exception LocalizedException thrown if a problem occurs within this call.
	 */
	public boolean deleteSectionFile(Connection connection, WmSectionFilePk sectionFilePk) 
		throws LocalizedException {
		CallableStatement storedProcedureStatement = null;
		try {
    		final long startTimeMillis = System.currentTimeMillis();
   			storedProcedureStatement = 
   				connection.prepareCall(DELETE_SECTION_FILE_PROC_CALL);		
   			
    		int bindVar = 1; // bind variable position
			//  first parameter is return code:
    		storedProcedureStatement.registerOutParameter(bindVar++, Types.INTEGER);
    		storedProcedureStatement.setInt(bindVar++, sectionFilePk.getId());

   			storedProcedureStatement.execute();
    		final long dbReadMillis = System.currentTimeMillis();
    		int duration = (int) (dbReadMillis - startTimeMillis);
    		_logger.debug(
    				DELETE_SECTION_FILE_PROC_CALL + "dbCall (ms): " + duration);
    		// A return of zero, for example a file already deleted, reports false without raising
    		// an error.
    		boolean success = (storedProcedureStatement.getInt(1) > 0);
    		return success;
		} catch (SQLException sqlEx) {
    		_logger.error(
    				DELETE_SECTION_FILE_PROC_CALL + " bind vars = " +
    				    " 1: rowCount deleted" + "\n" +
    				    " 2: " + sectionFilePk.getId() + "\n");
    		WmApiUtil.handleUnexpectedSQLException
    			(DELETE_SECTION_FILE_PROC_CALL, sqlEx, _logger);
		} finally {
			WmSqlUtil.closeStatement(storedProcedureStatement);
		}
		return false;
	}

	private Collection buildMyProspectSectionFiles(
			WmSectionPk sectionPk, ResultSet resultSet) throws SQLException {
		Collection myProspectSectionFiles = new ArrayList();
		while (resultSet.next()) {
			SectionFile myProspectSectionFile = new SectionFile();
			myProspectSectionFile.setSectionPk(sectionPk);
			// Columns follow SELECT_SECTION_FILE_SQL: file id, filename, changed.
			myProspectSectionFile.setSectionFilePk(new WmSectionFilePk(resultSet.getInt(1)));
			myProspectSectionFile.setFileName(resultSet.getString(2));
			myProspectSectionFile.setChanged(resultSet.getTimestamp(3));
			myProspectSectionFiles.add(myProspectSectionFile);
		}
		return myProspectSectionFiles;
	}
    
	/**
     * Determines the list of existing section files for a particular section
     * that is about to be modified.  This list might include some section files that 
     * no longer exist on the client and so must be flagged for deletion.
     * 
     * @param connection - an open database connection.
     * @param myProspectSection the section whose files needs to be determined 
     * @return the list of files to be deleted
     * @throws LocalizedException
     */
	private Collection determineSectionFilesToBeDeletedFromDatabase(Connection connection, Section myProspectSection)
		throws LocalizedException {
		// The files to delete are the stored files whose key is not in the client's array; new
		// client files with null keys remove nothing.
		Collection persistedSectionFiles = getSectionFiles(connection, myProspectSection.getSectionPk());
		Map filesToBeDeleted = new HashMap();
		
		Iterator i = persistedSectionFiles.iterator();
		while (i.hasNext()) {
			SectionFile sectionFile = (SectionFile) i.next();
			filesToBeDeleted.put(sectionFile.getSectionFilePk(), sectionFile);
		}
		
		SectionFile[] clientSectionFiles = myProspectSection.getSectionFiles();
		for (int j = 0; j < clientSectionFiles.length; ++j) {
			filesToBeDeleted.remove(clientSectionFiles[j].getSectionFilePk());
		}
		
		return filesToBeDeleted.values();
	}
	
	private void handleSQLException(
		String sql, SQLException sqlEx, SectionFile myProspectSectionFile) 
		throws LocalizedException {
		WmApiUtil.handleUnexpectedSQLException(sql, sqlEx, _logger);
	}
}
