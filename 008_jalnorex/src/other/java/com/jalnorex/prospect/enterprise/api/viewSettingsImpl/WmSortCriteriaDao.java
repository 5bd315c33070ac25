package com.jalnorex.prospect.enterprise.api.viewSettingsImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmSortCriteria;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsPk;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * DAO for the sort criteria of a view setting. Multi-column and click-column sorts share the table
 * PE_VIEW_SETTING_FIELD_SORT and are kept apart only by the SORT_TYPE value. Each method uses the
 * connection it is given and closes only the statements it opens.
 */
public class WmSortCriteriaDao {

	private static final Logger _logger = LogHelper.getLogger(WmSortCriteriaDao.class);


	/**
	 * These strings are written to and matched against SORT_TYPE, so changing one would stop
	 * existing rows of that type from being found.
	 */
	private static final String SORT_TYPE_FIELD_MULTI_COLUMN = "MULTI";
	private static final String SORT_TYPE_CLICK_COLUMN = "CLICK";


	/**
	 * Insert a single field multi column sort criteria using database function
	 * pe_view_settings.add_view_setting_field_sort and return the value
	 * the function returns.
	 * 
	 * @param conn
	 * @param sortCriteria
	 * @return
	 * @throws LocalizedException 
	 */
	public int createFieldMultiColumnSortCriteria(Connection conn, WmSortCriteria sortCriteria) throws LocalizedException {
		return createSortCriteria(conn, sortCriteria, SORT_TYPE_FIELD_MULTI_COLUMN);
	}


	/**
	 * Insert a single field click column sort criteria using database function
	 * pe_view_settings.add_view_setting_field_sort and return the value
	 * the function returns. Returns 0 without a database call if
	 * sortCriteria is null.
	 * 
	 * @param conn
	 * @param sortCriteria
	 * @return
	 * @throws LocalizedException 
	 */
	public int createClickColumnSortCriteria(Connection conn, WmSortCriteria sortCriteria) throws LocalizedException {
		int ZERO_ROWS_INSERTED = 0;
		// A null criteria means there is no click sort. It returns 0 so callers can pass it
		// through unchanged, while the multi-column path would throw NullPointerException on null.
		if ( sortCriteria == null ) {
			return ZERO_ROWS_INSERTED;
		}
		return createSortCriteria(conn, sortCriteria, SORT_TYPE_CLICK_COLUMN);
	}


	/**
	 * Insert a single sort criteria using database function
	 * pe_view_settings.add_view_setting_field_sort and return the value
	 * the function returns.
	 * 
	 * @param conn
	 * @param sortCriteria
	 * @param sortType
	 * @return
	 * @throws LocalizedException 
	 */
	private int createSortCriteria(Connection conn, WmSortCriteria sortCriteria, String sortType) throws LocalizedException {
		int rowsInserted = 0;

		String sql = "{ ? = call pe_view_settings.add_view_setting_field_sort(?, ?, ?, ?, ?) } ";

		long startTime = 0;

		CallableStatement cs = null;
		try {
			if ( _logger.isDebugEnabled() ) {
				startTime = System.currentTimeMillis();
			}

			cs = conn.prepareCall(sql);

			int counter = 1;

			// Parameter 1 is the integer result. Inputs 2 to 6 are id, field name, direction,
			// ordinal and sort type, in the function's argument order.
			cs.registerOutParameter(counter++, java.sql.Types.INTEGER);

			cs.setInt(counter++, sortCriteria.getViewSettingsPk().getId());

			cs.setString(counter++, sortCriteria.getFieldName());

			cs.setString(counter++, sortCriteria.getDirection());

			cs.setInt(counter++, sortCriteria.getOrdinal());

			cs.setString(counter++, sortType);

			cs.execute();

			if ( _logger.isDebugEnabled() ) {
				long dbCallTime = System.currentTimeMillis();
				int ms = (int) (dbCallTime - startTime);
				_logger.debug(sql + "dbCall (ms): " + ms);
			}

			// This is the function's return value; 0 is returned if the call failed and the
			// handler did not throw.
			rowsInserted = cs.getInt(1);
		}
		catch ( SQLException e ) {
			_logger.error(sql + " bind vars = " + " 1: primaryKey"
			+ "\n");
			// The bind values are not logged; the handler decides whether the failure is thrown.
			handleSQLException(sql, e, sortCriteria);
		}
		finally {
			WmSqlUtil.closeStatement(cs);
		}
			
		return rowsInserted;
	}


	/**
	 * Get field multi column sort criterias for a give PK. 
	 * @param conn
	 * @param viewSettingsPk
	 * @return
	 * @throws LocalizedException 
	 */
	public List getFieldMultiColumnSortCriteria(Connection conn, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
		return getSortCriteria(conn, viewSettingsPk, SORT_TYPE_FIELD_MULTI_COLUMN);
	}


	/**
	 * Get click column sort criteria for a give PK. 
	 * Return the first click column sort criteria found,
	 * or null if there is none.
	 * @param conn
	 * @param viewSettingsPk
	 * @return
	 * @throws LocalizedException 
	 */
	public WmSortCriteria getClickColumnSortCriteria(Connection conn, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
		List sortCriterias = getSortCriteria(conn, viewSettingsPk, SORT_TYPE_CLICK_COLUMN);
		// The query has no ORDER BY, so if several click rows exist, which one comes first depends
		// on the database.
		if ( sortCriterias.isEmpty() ) {
			return null;
		}
		// The list holds only WmSortCriteria built by buildSortCriterias, so this cast holds.
		return (WmSortCriteria) sortCriterias.iterator().next();
	}


	/**
	 * Get sort criteria for a give PK. 
	 * @param conn
	 * @param viewSettingsPk
	 * @param sortType
	 * @return
	 * @throws LocalizedSQLException 
	 */
	private List getSortCriteria(Connection conn, WmViewSettingsPk viewSettingsPk, String sortType) throws LocalizedSQLException {
		List sortCriterias = new ArrayList();

		String sql = "SELECT  FIELD_NAME, SORT, ORDINAL \n" +
		"FROM PE_VIEW_SETTING_FIELD_SORT \n" +
		"WHERE VIEW_SETTING_ID = ?\n" +
		"AND SORT_TYPE = ?";

		long startTime = 0;

		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			if ( _logger.isDebugEnabled() ) {
				startTime = System.currentTimeMillis();
			}

			ps = conn.prepareStatement(sql);
			int counter = 1;
			ps.setInt(counter++, viewSettingsPk.getId());            
			// Filtering by sort type keeps multi and click rows from mixing in one result.
			ps.setString(counter++, sortType);            
			rs = ps.executeQuery();

			// An empty result gives an empty list, never null. No ordering is applied, so callers
			// needing ordinal order must sort by getOrdinal.
			sortCriterias = buildSortCriterias(viewSettingsPk, rs);

			if ( _logger.isDebugEnabled() ) {
				long dbReadTime = System.currentTimeMillis();
				int ms = (int) (dbReadTime - startTime);
				_logger.debug(sql + ", dbRead (ms): " + ms);
			}            
		}
		catch ( SQLException e ) {
			_logger.error(sql + " bind vars = 1:viewSettingsPk = "
				+ viewSettingsPk + "\n");
			WmApiUtil.handleUnexpectedSQLException(sql, e, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(ps, rs);
		}
			
		return sortCriterias;
	}


	/**
	 * Delete sort criterias for a give PK. 
	 * @param conn
	 * @param viewSettingsPk
	 * @throws LocalizedException 
	 */
	public boolean deleteSortCriterias(Connection conn, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
		String sql =
			"DELETE FROM pe_view_setting_field_sort\n" +
			"WHERE view_setting_id = ?";

		long startTime = 0;

		PreparedStatement ps = null;

		try {
			if ( _logger.isDebugEnabled() ) {
				startTime = System.currentTimeMillis();
			}

			// prepareCall is used on a plain DELETE; it binds and runs like a PreparedStatement.
			ps = conn.prepareCall(sql);

			int counter = 1;

			ps.setInt(counter++, viewSettingsPk.getId());

			// This removes rows of both sort types for the id, not just one kind.
			int rc = ps.executeUpdate();

			if ( _logger.isDebugEnabled() ) {
				long dbCallTime = System.currentTimeMillis();
				int ms = (int) (dbCallTime - startTime);
				_logger.debug(sql + "dbCall (ms): " + ms);
			}

			// The result is false when no rows matched, including a setting with no sorts.
			boolean deleted = (rc > 0);
			return deleted;
		}
		catch ( SQLException e ) {
			_logger.error(sql + 
				" bind vars = " + 
				" 1: " + viewSettingsPk.getId() + "\n");
			WmApiUtil.handleUnexpectedSQLException(sql, e, _logger);
			return false;
		}
		finally {
			WmSqlUtil.closeStatement(ps);
		}
	}

	
	/**
	 * Build sort criteria objects using result set.
	 * @param primaryKey
	 * @param resultSet
	 * @throws SQLException 
	 */
	private List buildSortCriterias(WmViewSettingsPk primaryKey, ResultSet resultSet) throws SQLException {
		List sortCriterias = new ArrayList();
		while ( resultSet.next() ) {
			WmSortCriteria sortCriteria = new WmSortCriteria();
			int i = 1;
			sortCriteria.setViewSettingsPk(primaryKey);
			sortCriteria.setFieldName(resultSet.getString(i++));
			// trim removes padding from the stored direction, in case the column pads its values.
			// A null SORT value would throw NullPointerException here and surface as an
			// SQLException-free failure.
			sortCriteria.setDirection(resultSet.getString(i++).trim());
			// getInt returns 0 for a null ORDINAL.
			sortCriteria.setOrdinal(resultSet.getInt(i++));
			sortCriterias.add(sortCriteria);
		}
		return sortCriterias;
	}



	/**
	 * Handle SQLException
	 * @param proc
	 * @param sqlEx
	 * @param sortCriteria
	 * @throws LocalizedException 
	 */
	private void handleSQLException(String proc, SQLException sqlEx,
			WmSortCriteria sortCriteria) throws LocalizedException {
		WmApiUtil.handleUnexpectedSQLException(proc, sqlEx, _logger);
	}


}
