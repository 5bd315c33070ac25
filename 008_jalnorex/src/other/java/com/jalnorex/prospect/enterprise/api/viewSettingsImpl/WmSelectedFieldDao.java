/*
 * Reads, inserts and deletes the field-name rows that belong to one view setting, keyed by the
 * setting's integer id, using a connection the caller supplies and never closes. Inserts go
 * through a stored database function whose integer result is returned as is. Reads run a
 * parameterised SELECT and turn each row into a field object in buildSelectedFields. Every method
 * closes its own statement and result set in a finally block and passes any SQLException to
 * WmApiUtil.handleUnexpectedSQLException after logging it.
 */
package com.jalnorex.prospect.enterprise.api.viewSettingsImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmSelectedField;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsPk;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WmSelectedFieldDao {

	private static final Logger _logger = LogHelper.getLogger(WmSelectedFieldDao.class);



	/**
	 * Insert a single selected field using the database function
	 * pe_view_settings.add_view_setting_field and return the value
	 * the function returns.
	 * 
	 * @param conn
	 * @param selectedField
	 * @return
	 * @throws LocalizedException 
	 */
	public int createSelectedField(Connection conn, WmSelectedField selectedField) throws LocalizedException {
		// Stays 0 if an SQLException is caught and the handler returns without throwing, so
		// callers then see 0.
		int rowsInserted = 0;

		String sql = "{ ? = call pe_view_settings.add_view_setting_field(?, ?) } ";

		long startTime = 0;

		CallableStatement cs = null;

		try {
			if ( _logger.isDebugEnabled() ) {
				startTime = System.currentTimeMillis();
			}

			cs = conn.prepareCall(sql);

			int counter = 1;

			// Index 1 is the function's return value; it must be registered before execute so that
			// getInt(1) below can read it.
			cs.registerOutParameter(counter++, java.sql.Types.INTEGER);

			// The view settings key must be set on the field; a null key raises
			// NullPointerException, which the SQLException catch does not handle.
			cs.setInt(counter++, selectedField.getViewSettingsPk().getId());

			cs.setString(counter++, selectedField.getName());

			cs.execute();

			if ( _logger.isDebugEnabled() ) {
				long dbCallTime = System.currentTimeMillis();
				// Elapsed wall-clock time, for example 1000 to 1042 gives 42 ms; only measured
				// when debug logging is on.
				int ms = (int) (dbCallTime - startTime);
				_logger.debug(sql + "dbCall (ms): " + ms);
			}

			rowsInserted = cs.getInt(1);
		}
		catch ( SQLException e ) {
			_logger.error(sql + " bind vars = " + " 1: primaryKey"
			+ "\n");
			handleSQLException(sql, e, selectedField);
		}
		finally {
			WmSqlUtil.closeStatement(cs);
		}
			
		return rowsInserted;
	}



	/**
	 * Get selected fields for a give PK. 
	 * @param conn
	 * @param viewSettingsPk
	 * @return
	 * @throws LocalizedException 
	 */
	public List getSelectedFields(Connection conn, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
		// Replaced by the built list on success; on a handled SQLException this empty list is
		// returned instead.
		List selectedFields = new ArrayList();

		String sql = "SELECT  FIELD_NAME\n" +
		"FROM PE_VIEW_SETTING_FIELD \n" +
		"WHERE VIEW_SETTING_ID = ?";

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
			rs = ps.executeQuery();

			// With no matching rows the loop never runs and an empty list is returned, never null.
			selectedFields = buildSelectedFields(viewSettingsPk, rs);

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
			// Closes both objects on success and failure alike, whether or not the query got as
			// far as opening the result set.
			WmSqlUtil.closeObjects(ps, rs);
		}
			
		return selectedFields;
	}


	/**
	 * Delete selected fields for a give PK. 
	 * @param conn
	 * @param viewSettingsPk
	 * @throws LocalizedException 
	 */
	public boolean deleteSelectedFields(Connection conn, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
		String sql =
			"DELETE FROM pe_view_setting_field\n" +
			"WHERE view_setting_id = ?";

		long startTime = 0;

		PreparedStatement ps = null;

		try {
			if ( _logger.isDebugEnabled() ) {
				startTime = System.currentTimeMillis();
			}

			ps = conn.prepareCall(sql);

			int counter = 1;

			ps.setInt(counter++, viewSettingsPk.getId());

			int rc = ps.executeUpdate();

			if ( _logger.isDebugEnabled() ) {
				long dbCallTime = System.currentTimeMillis();
				int ms = (int) (dbCallTime - startTime);
				_logger.debug(sql + "dbCall (ms): " + ms);
			}

			// True when at least one row was removed, for example 3 rows gives true; an id with no
			// rows gives false.
			boolean deleted = (rc > 0);
			return deleted;
		}
		catch ( SQLException e ) {
			_logger.error(sql + 
				" bind vars = " + 
				" 1: " + viewSettingsPk.getId() + "\n");
			WmApiUtil.handleUnexpectedSQLException(sql, e, _logger);
			// Only reached when the handler returns instead of throwing, so a failed delete reads
			// as nothing deleted.
			return false;
		}
		finally {
			WmSqlUtil.closeStatement(ps);
		}
	}


	/**
	 * Build selected field objects using result set.
	 * @param primaryKey
	 * @param resultSet
	 * @throws SQLException 
	 */
	private List buildSelectedFields(WmViewSettingsPk primaryKey, ResultSet resultSet) throws SQLException {
		List selectedFields = new ArrayList();
		while ( resultSet.next() ) {
			WmSelectedField selectedField = new WmSelectedField();
			int i = 1;
			// Every built field shares the same key instance passed in, not a copy per row.
			selectedField.setViewSettingsPk(primaryKey);
			// Only the first column, FIELD_NAME, is selected, so index 1 is the whole row.
			selectedField.setName(resultSet.getString(i++));
			selectedFields.add(selectedField);
		}
		return selectedFields;
	}



	/**
	 * Handle SQLException
	 * @param proc
	 * @param sqlEx
	 * @param selectedField
	 * @throws LocalizedException 
	 */
	private void handleSQLException(String proc, SQLException sqlEx,
			WmSelectedField selectedField) throws LocalizedException {
		WmApiUtil.handleUnexpectedSQLException(proc, sqlEx, _logger);
	}

}
