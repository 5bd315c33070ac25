/*
 * JDBC data access for the sections of a page, working only through the Connection each caller
 * passes in. createSection inserts a section row through a stored function and then inserts its
 * section files through WmSectionFileDao. getSections reads one page's sections along with their
 * files, and buildSections loads every section from an export view into Page objects the caller
 * already holds. updateSections syncs a page with the database: it deletes stored sections the
 * page no longer holds, checks that ordinals are unique, then inserts or updates each section and
 * its files. SQLExceptions are logged and passed to WmApiUtil.handleUnexpectedSQLException.
 */
package com.jalnorex.prospect.enterprise.api.myProspectImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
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
 * Holds no state beyond the shared logger, and no method here commits or rolls back, so
 * transaction boundaries belong to the caller.
 */
public class WmSectionDao {
	static private final Logger _logger = LogHelper
			.getLogger(WmSectionDao.class);

	/**
	 * The first placeholder is the returned new section id; the other six are page id, result id,
	 * name, keep-updated flag, override flag and ordinal, in the order insertSectionRow binds
	 * them.
	 */
	private static final String ADD_SECTION_PROC_CALL = "{ ? = call my_prospect.add_section(?, ?, ?, ?, ?, ?) } ";

	/**
	 * The first placeholder is read back as a row count; the rest are section id, page id, result
	 * id, name, keep-updated, override, ordinal and changed timestamp.
	 */
	private static final String UPDATE_SECTION_PROC_CALL = "{ ? = call my_prospect.update_section(?, ?, ?, ?, ?, ?, ?, ?) } ";

	/**
	 * One input, the section id; the returned value is read as the number of rows deleted.
	 */
	private static final String DELETE_SECTION_PROC_CALL = "{ ? = call my_prospect.delete_section(?) } ";

	/**
	 * buildMyProspectSections reads these columns by position, so their order here must not
	 * change.
	 */
	private static final String SELECT_SECTION_SQL = 
		"SELECT  section_id, result_document_id, ordinal, \n" +
		"name, keep_updated, changed, override_results \n" +
		"FROM pe_section \n" +
		"WHERE page_id = ?";

	/**
	 * The new key must be set on the section before its files are inserted, because each file
	 * takes its section key from it.
	 */
	public WmSectionPk createSection(Connection connection, Section section)
			throws LocalizedException {
		WmSectionPk sectionPk = insertSectionRow(connection, section);
		section.setSectionPk(sectionPk);
		insertSectionFileRowsForGivenMyProspectSection(connection, section);
		return sectionPk;
	}

	private WmSectionPk insertSectionRow(Connection connection, Section section)
			throws LocalizedException {

		WmSectionPk sectionPk = null;
		CallableStatement callableStatement = null;
		try {
			long start = System.currentTimeMillis();

			callableStatement = connection.prepareCall(ADD_SECTION_PROC_CALL);

			/* If we have a result folder path, fetch the result and set the 
			 * result id in the section
			 */
			if (section.getResultFolderPath() != null) {
				// The result id is looked up only when a folder path is set; otherwise the
				// section's current result id is bound as it is.
				int resultId = fetchResultId(connection, section.getResultName(), 
						section.getResultFolderPath(), section.getUserName());
				section.setResultId(resultId);
			}
			// i walks the placeholders in order, with 1 as the OUT value, so the page id goes to 2
			// and the ordinal ends up at 7.
			int i = 1;
			callableStatement.registerOutParameter(i++, Types.INTEGER);
			callableStatement.setInt(i++, section.getPagePk().getId());
			callableStatement.setInt(i++, section.getResultId());
			callableStatement.setString(i++, section.getName());
			// Booleans are stored as "Y" or "N"; the readers treat only "Y" as true, so any other
			// stored value reads back as false.
			callableStatement.setString(i++, section.getKeepUpdated() ? "Y"
					: "N");
			callableStatement.setString(i++, section.getOverrideViewSettings() ? "Y"
					: "N");
			callableStatement.setInt(i++, section.getOrdinal());

			callableStatement.execute();
			if (_logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug(ADD_SECTION_PROC_CALL + "dbCall (ms): "
						+ delta);
			}

			// OUT parameter 1 holds the key the database assigned to the new row.
			int pk = callableStatement.getInt(1);
			sectionPk = new WmSectionPk(pk);

		} catch (SQLException e) {
			_logger.error(section);
			_logger.error(ADD_SECTION_PROC_CALL
					+ " bind vars = " + " 1: primaryKey" + "\n" + " 2: "
					+ section.getPagePk().getId() + "\n" + " 3: "
					+ section.getResultId() + "\n" + " 4: "
					+ section.getName() + "\n" + " 5: "
					+ section.getKeepUpdated() + "\n" + " 6: "
					+ section.getOrdinal() + "\n");
			handleSQLException(ADD_SECTION_PROC_CALL, e, section);
		} finally {
			WmSqlUtil.closeStatement(callableStatement);
		}
		return sectionPk;
	}

	/**
	 * Each file is stamped with the section's key before it is inserted; an empty array inserts
	 * nothing.
	 */
	private void insertSectionFileRowsForGivenMyProspectSection(
			Connection connection, Section section) throws LocalizedException {
		WmSectionFileDao sectionFileDao = new WmSectionFileDao();
		SectionFile[] sectionFiles = section.getSectionFiles();
		for (int i = 0; i < sectionFiles.length; i++) {
			sectionFiles[i].setSectionPk(section.getSectionPk());
			sectionFileDao.createSectionFile(connection, sectionFiles[i]);
		}
	}

	/**
	 * pageMap maps WmPagePk to Page, so lookups rely on WmPagePk equality. Rows whose page is not
	 * in the map are dropped. The sections built here carry a result name and folder path but no
	 * section key or result id.
	 */
	public void buildSections(Connection conn, HashMap pageMap)
			throws LocalizedException {
		final String proc = "getAllSections: ";

		// Note, this returns all sections regardless of page id.
		final String sql = "SELECT page_id, section_name, keep_updated, ordinal, " +
				" override_results, changed, " +
				"result_name, result_folder_path " +
				"FROM pe_section_export_vw";

		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			long start = System.currentTimeMillis();

			s = conn.prepareStatement(sql);
			rs = s.executeQuery();

			// Reuse the last page while consecutive rows share its page key
			Page page = null;

			while (rs.next()) {
				Section section = new Section();

				// populate PageKey
				WmPagePk pagePk = new WmPagePk(rs.getInt(1));
				section.setPagePk(pagePk);

				// populate Name
				section.setName(rs.getString(2));

				// populate KeepUpdated
				section.setKeepUpdated("Y".equals(rs.getString(3)));

				// Populate Ordinal.
				section.setOrdinal(rs.getInt(4));

				// Populate overrideViewSettings.
				section.setOverrideViewSettings("Y".equals(rs.getString(5)));
				
				// populate Changed
				section.setChanged(rs.getTimestamp(6));

				// Populate results
				section.setResultName(rs.getString(7));
				// These two values let a later createSection resolve the result id through
				// fetchResultId.
				section.setResultFolderPath(rs.getString(8));

				// Link the section into its page; look the page up in the
				// map only when the page key differs from the last one
				if (page == null || !page.getPagePk().equals(pagePk)) {
					page = (Page) pageMap.get(pagePk);
					if (page == null)
						continue;
				}
				
				// The page's user name is copied because fetchResultId needs it when the section
				// is created.
				section.setUserName(page.getUserName());			
				page.addSection(section);
			}

			if (_logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug(sql + ", dbRead (ms): " + delta);
			}
		} catch (SQLException e) {
			_logger.error(sql + e.getMessage());
			WmApiUtil.handleUnexpectedSQLException(sql, e, _logger);
		} finally {
			WmSqlUtil.closeObjects(s, rs);
		}
	}

	/** Search the db for all sections in a given page. Retrieves the 
	 * corresponding section files too.
	 * @param connection
	 * @param pagePk
	 * @throws LocalizedException
	 */
	public Section[] getSections(Connection connection, WmPagePk pagePk)
	throws LocalizedException {
		// Only assigned when the query succeeds; the array built from it after the try assumes
		// that.
		Collection sections = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		try {
			long start = System.currentTimeMillis();

			preparedStatement = connection
					.prepareStatement(SELECT_SECTION_SQL);
			preparedStatement.setInt(1, pagePk.getId());
			rs = preparedStatement.executeQuery();

			// Builds the sections and also queries each one's files on the same connection while
			// this result set is open.
			sections = buildMyProspectSections(pagePk, rs, connection);

			if (_logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug(SELECT_SECTION_SQL + ", dbRead (ms): "
						+ delta);
			}
		} catch (SQLException e) {
			_logger.error(SELECT_SECTION_SQL + " bind vars = " + "1:pagePk = "
					+ pagePk + "\n");

			WmApiUtil.handleUnexpectedSQLException(SELECT_SECTION_SQL,
					e, _logger);
		} finally {
			WmSqlUtil.closeObjects(preparedStatement, rs);
		}

		// The array is sized exactly to the collection, so toArray fills it in place.
		Section[] results = new Section[sections.size()];
		sections.toArray(results);
		return results;
	}

	public void updateSections(Connection connection, Page page)
			throws LocalizedException {

		// Stored sections whose keys are absent from the incoming page are deleted first, before
		// any validation.
		Collection sectionsToDeleteFromDatabase = determineSectionsToBeDeletedFromDatabase(
				connection, page);
		deleteExistingSectionsForPage(connection, sectionsToDeleteFromDatabase
				.iterator());

		WmSectionFileDao sectionFileDao = new WmSectionFileDao();
		Section tmpSections[] = page.getSections();
		// Copied into a collection only so the ordinal check can take an iterator.
		Collection tmpColSection = new ArrayList();
		for (int i = 0; i < tmpSections.length; i++) {
			tmpColSection.add(tmpSections[i]);
		}
		// This check runs after the deletions, so a page rejected for duplicate ordinals has
		// already had its stale sections deleted on this connection; only the caller's transaction
		// can undo that.
		ensureOrdinalsAreUniqueAmongstSections(tmpColSection.iterator());
		
		Section sections[] = page.getSections();
		for (int i = 0; i < sections.length; i++) {
			// A null key marks a new section: it takes the page's key and is created; any other
			// section is updated by its key. Its files are then synced in both cases.
			if (sections[i].getSectionPk() == null) {
				sections[i].setPagePk(page.getPagePk());
				createSection(connection, sections[i]);
			} else {
				updateSection(connection, sections[i]);
			}
			sectionFileDao.updateSectionFiles(connection, sections[i]);
		}

	}

	/**
	 * HashSet.add returns false for a value it already holds. Example: ordinals 1, 2, 2 fail on
	 * the third section with the message key; an empty iterator passes.
	 */
	private void ensureOrdinalsAreUniqueAmongstSections(Iterator incomingSections)
			throws LocalizedException {
		Collection uniqueNumbers = new HashSet();
		while (incomingSections.hasNext()) {
			Section section = (Section) incomingSections.next();
			int ordinal = section.getOrdinal();
			Integer uniqueCandidate = new Integer(ordinal);
			if (!uniqueNumbers.add(uniqueCandidate)) {
				String sIsvKey = "myprospect.section_ordinal_not_unique";
				throw new LocalizedException(sIsvKey);
			}
		}
	}

	/**
	 * Set difference keyed by WmSectionPk. Example: stored keys 10, 11, 12 with incoming 11 plus a
	 * new section yields 10 and 12; a new section's null key removes nothing. The returned values
	 * view is backed by the map.
	 */
	private Collection determineSectionsToBeDeletedFromDatabase(
			Connection connection, Page page) throws LocalizedException {

		Section[] sections = getSections(connection, page.getPagePk());
		Map existingSectionsMap = new HashMap();

		for (int i = 0; i < sections.length; i++) {
			existingSectionsMap.put(sections[i].getSectionPk(), sections[i]);
		}

		Section[] incomingSections = page.getSections();
		for (int i = 0; i < incomingSections.length; i++) {
			WmSectionPk sectionPk = incomingSections[i].getSectionPk();
			existingSectionsMap.remove(sectionPk);

		}
		Collection sectionsToDeleteFromDatabase = existingSectionsMap.values();
		return sectionsToDeleteFromDatabase;
	}

	/**
	 * Creates every section of the page as new, without checking for existing keys.
	 */
	private void addIncomingSectionsInPage(Connection connection, Page page)
			throws LocalizedException {

		Section[] sections = page.getSections();

		for (int i = 0; i < sections.length; i++) {
			sections[i].setPagePk(page.getPagePk());
			createSection(connection, sections[i]);
		}

	}

	/**
	 * The returned row-count flag of each delete is not checked.
	 */
	private void deleteExistingSectionsForPage(Connection connection,
			Iterator existingSections) throws LocalizedException {

		while (existingSections.hasNext()) {
			Section oldSection = (Section) existingSections.next();
			deleteSection(connection, oldSection.getSectionPk());
		}

	}

	/**
	 * Return true if at least one row updated.
	 * @param connection
	 * @param section
	 * @throws LocalizedException
	 */
	public boolean updateSection(Connection connection, Section section)
			throws LocalizedException {
		CallableStatement callableStatement = null;
		int rowCount = 0;
		try {
			long start = System.currentTimeMillis();

			callableStatement = connection
					.prepareCall(UPDATE_SECTION_PROC_CALL);

			int i = 1;
			callableStatement.registerOutParameter(i++, Types.INTEGER);
			// Requires a non-null section key, and the changed date bound below must also be
			// non-null.
			callableStatement.setInt(i++, section.getSectionPk().getId());
			callableStatement.setInt(i++, section.getPagePk().getId());
			callableStatement.setInt(i++, section.getResultId());
			callableStatement.setString(i++, section.getName());
			callableStatement.setString(i++, section.getKeepUpdated() ? "Y"
					: "N");
			callableStatement.setString(i++, section.getOverrideViewSettings() ? "Y"
					: "N");
			callableStatement.setInt(i++, section.getOrdinal());
			// Converts the changed Date to a Timestamp through its milliseconds.
			callableStatement.setTimestamp(i++, new Timestamp(section.getChanged().getTime()));

			callableStatement.execute();
			if (_logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug(UPDATE_SECTION_PROC_CALL + "dbCall (ms): "
						+ delta);
			}

			// The function's result is read as a row count, so zero rows gives false.
			rowCount = callableStatement.getInt(1);
			return rowCount > 0;
		} catch (SQLException e) {
			_logger.error(UPDATE_SECTION_PROC_CALL
					+ " bind vars = " + " 2: " + section.getSectionPk()
					+ "\n" + " 3: " + section.getPagePk() + "\n" + " 4: "
					+ section.getResultId() + "\n" + " 5: "
					+ section.getOrdinal() + "\n");
			handleSQLException(UPDATE_SECTION_PROC_CALL, e, section);
		} finally {
			WmSqlUtil.closeStatement(callableStatement);
		}

		// Reached only when the SQL exception handler returns instead of throwing.
		return false;
	}

	public boolean deleteSection(Connection connection, WmSectionPk primaryKey)
			throws LocalizedException {
		CallableStatement callableStatement = null;
		int rowCount = 0;
		try {
			long start = System.currentTimeMillis();

			callableStatement = connection
					.prepareCall(DELETE_SECTION_PROC_CALL);

			callableStatement.registerOutParameter(1, Types.INTEGER);
			// Indices are fixed here: 1 is the OUT count and 2 the section id.
			callableStatement.setInt(2, primaryKey.getId());
			callableStatement.execute();
			if (_logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug(DELETE_SECTION_PROC_CALL + "dbCall (ms): "
						+ delta);
			}

			rowCount = callableStatement.getInt(1);
			return rowCount > 0;
		} catch (SQLException e) {
			_logger.error(DELETE_SECTION_PROC_CALL + " bind vars = "
					+ " 1: rowCount deleted" + "\n" + " 2: "
					+ primaryKey.getId() + "\n");
			WmApiUtil.handleUnexpectedSQLException(DELETE_SECTION_PROC_CALL,
					e, _logger);
		} finally {
			WmSqlUtil.closeStatement(callableStatement);
		}
		return false;
	}

	/**
	 * Note the argument order: folder path is bound before result name, unlike the parameter list.
	 * resultId stays 0 if the call fails and the handler returns.
	 */
	private int fetchResultId(Connection conn, String resultName, String resultFolderPath, String userName) throws LocalizedException {
		final String proc = "fetchResultId: ";
		final String sql = "{ ? = call pe_result_manager.fetch_result_id(?, ?, ?) }";
		int resultId = 0;
		
		CallableStatement s = null;
		try {
			long start = System.currentTimeMillis();

			s = conn.prepareCall(sql);
			s.registerOutParameter(1, Types.INTEGER);
			s.setString(2, resultFolderPath);
			s.setString(3, resultName);
			s.setString(4, userName);
			s.execute();
			
			if (_logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug(sql + "dbCall (ms): " + delta);
			}

			resultId = s.getInt(1);

		} catch (SQLException e) {
			_logger.error(sql + " bind vars = " + " 1: "
					+ resultId + "\n" + " 2: " + resultFolderPath + "\n"
					+ " 3: " + userName + "\n");

			WmApiUtil.handleUnexpectedSQLException(sql, e, _logger);
		} finally {
			WmSqlUtil.closeStatement(s);
		}
		return resultId;
	}

	/**
	 * Issues one extra query per row to load its files, so three sections cost four queries in
	 * all.
	 */
	private Collection buildMyProspectSections(WmPagePk primaryKey,
			ResultSet resultSet, Connection connection) throws SQLException,
			LocalizedException {
		Collection sections = new ArrayList();
		WmSectionFileDao sectionFileDao = new WmSectionFileDao();
		while (resultSet.next()) {
			Section section = new Section();
			section.setPagePk(primaryKey);
			// Positions match the SELECT_SECTION_SQL column list: id, result id, ordinal, name,
			// keep_updated, changed, override_results.
			section.setSectionPk(new WmSectionPk(resultSet.getInt(1)));
			section.setResultId(resultSet.getInt(2));
			section.setOrdinal(resultSet.getInt(3));
			section.setName(resultSet.getString(4));
			section.setKeepUpdated("Y".equals(resultSet.getString(5)));
			section.setChanged(resultSet.getTimestamp(6));
			section.setOverrideViewSettings("Y".equals(resultSet.getString(7)));

			// The section is added before its files are fetched, but the files array is set on the
			// same object, so the returned sections include them.
			sections.add(section);

			Collection tmp = sectionFileDao.getSectionFiles(connection,
					section.getSectionPk());
			SectionFile[] result = new SectionFile[tmp.size()];
			tmp.toArray(result);

			section.setSectionFiles(result);
		}
		return sections;
	}

	/**
	 * Every SQL failure in the create and update paths goes through here to the shared handler.
	 */
	private void handleSQLException(String proc, SQLException e,
			Section section) throws LocalizedException {
		WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
	}

}
