/*
 * Reads, adds and deletes the selected-entity rows of one view setting over a JDBC connection the
 * caller supplies and keeps open. Inserts go one entity at a time through a database function that
 * returns an integer, while reads and deletes use plain SQL keyed by the view setting id. Each
 * method times its call for debug logging and closes its statement in a finally block. SQL errors
 * are logged with the statement text and passed to WmApiUtil.handleUnexpectedSQLException.
 */
package com.jalnorex.prospect.enterprise.api.viewSettingsImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmSelectedEntity;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsPk;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WmSelectedEntityDao {

	private static final Logger _logger	= LogHelper.getLogger(WmSelectedEntityDao.class);

	/**
	 * The leading ? is the function result, registered as an out parameter; the two inputs are the
	 * view setting id and the entity name.
	 */
	private static final String ADD_SELECTED_ENTITY_PROC_CALL = "{ ? = call pe_view_settings.add_view_setting_entity(?, ?) } ";
	
	private static final String DELETE_SELECTED_ENTITY_SQL = 
			"DELETE FROM pe_view_setting_entity\n" + 
			"WHERE view_setting_id = ?";

	
	private static final String SELECT_SELECTED_ENTITY_SQL = 
			"SELECT  ENTITY_NAME\n"+
		    "FROM PE_VIEW_SETTING_ENTITY \n" +
		    "WHERE VIEW_SETTING_ID = ?";			
	

	/**
	 * Needs selectedEntity to carry a view settings pk, since its id is bound before execution.
	 * Returns the function's integer result, or 0 when the handler returns without throwing.
	 */
	public int createSelectedEntity(Connection connection, WmSelectedEntity selectedEntity) throws LocalizedException {
		
		int rowsInserted = 0;
		CallableStatement callableStatement = null;
		try {

			long start = System.currentTimeMillis();
			
	        callableStatement = connection.prepareCall(ADD_SELECTED_ENTITY_PROC_CALL);					

	        // Indexes follow the placeholder order: 1 is the result, 2 the id, 3 the name; the out
	        // parameter is registered before execute so its value can be read afterwards.
	        int i = 1; 
			//int register
			callableStatement.registerOutParameter(i++, Types.INTEGER);

			//IN int view_setting_id
			callableStatement.setInt(i++, selectedEntity.getViewSettingsPk().getId());
			//in varchar2 entity_name
			callableStatement.setString(i++, selectedEntity.getName());

			callableStatement.execute();			

			// Elapsed time is computed and logged only when debug is on, though the start time is
			// always taken.
			if (_logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				int delta = (int)(end - start);
				_logger.debug(ADD_SELECTED_ENTITY_PROC_CALL + "dbCall (ms): " + delta);					
			}				

			rowsInserted = callableStatement.getInt(1);
							
		}
		catch (SQLException e) {
			_logger.error(ADD_SELECTED_ENTITY_PROC_CALL + " bind vars =  1: primaryKey\n");					

			handleSQLException(ADD_SELECTED_ENTITY_PROC_CALL, e, selectedEntity);
		}
		finally {
			WmSqlUtil.closeStatement(callableStatement);
		}

		return rowsInserted;
	}
	
	/**
	 * Returns an empty list when no rows match, and also when the SQL handler returns without
	 * throwing.
	 */
	public List getSelectedEntities(Connection connection, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
		
		List selectedEntities = new ArrayList();

		PreparedStatement preparedStatement = null; 
		ResultSet		  rs = null;
		try {
			
			long start = System.currentTimeMillis();
				
			preparedStatement = connection.prepareStatement(SELECT_SELECTED_ENTITY_SQL);
			preparedStatement.setInt(1, viewSettingsPk.getId());
	
			rs = preparedStatement.executeQuery();
		
			selectedEntities = buildSelectedEntities(viewSettingsPk, rs);	

			if (_logger.isDebugEnabled()) {			
				long end = System.currentTimeMillis();
				int delta = (int)(end - start);
				_logger.debug(SELECT_SELECTED_ENTITY_SQL + ", dbRead (ms): " + delta);					
			}				
			
		}	
		catch(SQLException e) {
			_logger.error(SELECT_SELECTED_ENTITY_SQL + " bind vars = 1:viewSettingsPk = " + viewSettingsPk + "\n");					
			WmApiUtil.handleUnexpectedSQLException(SELECT_SELECTED_ENTITY_SQL, e, _logger);
		} 
		finally {  
			// Closes both the statement and the result set, whether or not the read succeeded.
			WmSqlUtil.closeObjects(preparedStatement, rs);
		}

		return selectedEntities;
		
	}

	
	/**
	 * Removes every entity row for the view setting id; true means at least one row went, so a
	 * setting with no entities yields false.
	 */
	public boolean  deleteSelectedEntities(Connection connection, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
	
		PreparedStatement preparedStatement = null; 
		
		try {					
			
			long start = System.currentTimeMillis();
					
			preparedStatement = connection.prepareCall(DELETE_SELECTED_ENTITY_SQL);

		
			preparedStatement.setInt(1, viewSettingsPk.getId());

			int rowCount = preparedStatement.executeUpdate();


			if (_logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				int delta = (int)(end - start);
				_logger.debug(DELETE_SELECTED_ENTITY_SQL + "dbCall (ms): " + delta);					
			}

			return rowCount > 0;

		}	
		catch(SQLException e) {
			_logger.error(DELETE_SELECTED_ENTITY_SQL + " bind vars =  1: " + viewSettingsPk.getId() + "\n");					
			WmApiUtil.handleUnexpectedSQLException(DELETE_SELECTED_ENTITY_SQL, e, _logger);
		} 
		finally {
			WmSqlUtil.closeStatement(preparedStatement);
		} 

		// Reached only when the SQL handler returns without throwing.
		return false;
	}	

	/**
	 * Reads only the first column of each row; every entity built shares the same primaryKey
	 * reference passed in.
	 */
	private List/*Entities*/  buildSelectedEntities(WmViewSettingsPk primaryKey, ResultSet resultSet) throws SQLException {

		List/*Entity*/ selectedEntities = new ArrayList();
		
		while (resultSet.next()) {  
			int i = 1;
			

			//create object
			WmSelectedEntity selectedEntity = new WmSelectedEntity();

			selectedEntity.setViewSettingsPk(primaryKey);
			selectedEntity.setName(resultSet.getString(i++));

			selectedEntities.add(selectedEntity);
		}	
		return selectedEntities;
	}	
	
	
	private void handleSQLException(String proc, SQLException e, WmSelectedEntity selectedEntity) throws LocalizedException {
		WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
	}
	
}
