package com.jalnorex.prospect.enterprise.api.viewSettingsImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsBase;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsChart;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsHtml;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmSelectedEntity;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmSelectedField;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmSortCriteria;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmTaskPk;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsPk;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Reads and writes view settings as a parent PE_VIEW_SETTING row plus one HTML or chart portion
 * row and their child rows. All work uses the caller's connection; this class never commits or
 * closes it.
 */
public class WmViewSettingsDao {
	
	private static final String VIEW_SETTINGS_OUTPUT_FORMAT_CHART = "CHART";
	private static final String VIEW_SETTINGS_OUTPUT_FORMAT_HTML = "HTML";
	
	
	
	private static final Logger _logger = LogHelper.getLogger(WmViewSettingsDao.class);
	
	//*****************vvv      Procedure and Queries      vvv*********************
	
	public static final String VIEW_SETTINGS_PACKAGE = "pe_view_settings";
	
	
	private static final String ADD_VIEW_SETTINGS_CHART_PROC_CALL = "{ ? = call pe_view_settings.add_ViewSettingsChart_vw(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) } ";

	private static final String ADD_VIEW_SETTINGS_CHART_PORTION_PROC_CALL = "{ ? = call pe_view_settings.add_view_setting_chart(?, ?, ?, ?, ?, ?, ?, ?) } ";

	private static final String ADD_VIEW_SETTINGS_HTML_PROC_CALL = "{ ? = call pe_view_settings.add_ViewSettingsHtml_vw(?, ?, ?, ?, ?, ?, ?, ?, ?) } ";

	private static final String ADD_VIEW_SETTINGS_HTML_PORTION_PROC_CALL = "{ ? = call pe_view_settings.add_view_setting_html(?, ?, ?, ?, ?) } ";

	
	private static final String DELETE_SORT_CRITERIA_SQL = 
"DELETE FROM pe_view_setting_field_sort\nWHERE view_setting_id = ?";
	
	private static final String UPDATE_VIEW_SETTINGS_HTML_PROC_CALL = "{ ? = call pe_view_settings.update_view_setting(?, ?, ?, ?, ?, ?) } ";

	private static final String DELETE_VIEW_SETTINGS_PROC_CALL = "{ ? = call pe_view_settings.delete_view_setting(?) } ";
	
	private static final String DELETE_VIEW_SETTINGS_HTML_PROC_CALL = "{ ? = call pe_view_settings.delete_view_setting_html(?) } ";
	
	private static final String DELETE_VIEW_SETTINGS_CHART_PROC_CALL = "{ ? = call pe_view_settings.delete_view_setting_chart(?) } ";

	/**
	 * output_format is the first column in every base select.
	 */
	private static final int VIEW_SETTINGS_OUTPUT_FORMAT_COLUMN = 1;

	
	
	private static final String SELECT_VIEW_SETTINGS_BASE_USING_REPORT_RESULTS_PK_SQL = 
"SELECT output_format, view_setting_id, rollup_level, expanded_state\nFROM PE_VIEW_SETTING\nWHERE report_result_id = ?";
	
	private static final String SELECT_VIEW_SETTINGS_BASE_USING_SECTION_PK_SQL = 
"SELECT output_format, view_setting_id, rollup_level, expanded_state\nFROM PE_VIEW_SETTING\nWHERE section_id = ?";
	
	private static final String SELECT_VIEW_SETTINGS_BASE_USING_THE_PK_SQL = 
"SELECT output_format, view_setting_id, rollup_level, expanded_state,\nreport_result_id, section_id\nFROM PE_VIEW_SETTING\nWHERE view_setting_id = ?";
	
	private static final String SELECT_VIEW_SETTINGS_HTML_PORTION_SQL = 
"SELECT show_all_columns, view_style, subselected_entities, sort_by_multiple\nFROM PE_VIEW_SETTING_HTML\nWHERE view_setting_id = ?";

	private static final String SELECT_VIEW_SETTINGS_CHART_PORTION_SQL = 
"SELECT view_style, chart_type, chart_width, chart_height, show_legend, show_hints, show_limits\nFROM PE_VIEW_SETTING_CHART\nWHERE view_setting_id = ?";

	private static final String SELECT_REPORT_RESULT_PK_USING_ENTERPRISE_TASK_PK_SQL = 
"SELECT report_result_id\nFROM PE_REPORT_RESULT\nWHERE task_id = ?";

	private static final String SELECT_REPORT_RESULT_PK_USING_REMOTE_TASK_PK_SQL = 
"SELECT report_result_id\nFROM PE_REPORT_RESULT\nWHERE remote_task_id = ?";



	
	//^^^      Procedure and Queries      ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
	
	public WmViewSettingsPk createViewSettings(Connection connection, ViewSettingsBase viewSettingsAsViewed) throws LocalizedException {
		// The new key is set on the passed-in object before any child rows are written.
		// insertSortCriteriaRowsForGivenViewSettings reads the key from that object, so moving the
		// setViewSettingsPk call later would give the sort criteria a null key.
		WmViewSettingsPk newViewSettingPk = null;
		
		if(viewSettingsAsViewed instanceof ViewSettingsHtml){
			ViewSettingsHtml viewSettingsHtml = (ViewSettingsHtml)viewSettingsAsViewed;
			//Populates the database with the parent and HTML portion rows.
			newViewSettingPk = insertViewSettingsHtmlRow(connection, viewSettingsHtml);
			//Sets the PK in the viewSettings object passed in.
			viewSettingsAsViewed.setViewSettingsPk(newViewSettingPk);
			//Populates the database with child elements of HTML portion.
			insertSortCriteriaRowsForGivenViewSettings(connection, viewSettingsHtml);
			insertSelectedEntityRowsForGivenViewSettings(connection, viewSettingsHtml.getSelectedEntities(), newViewSettingPk);
		}
		else if(viewSettingsAsViewed instanceof ViewSettingsChart){
			ViewSettingsChart viewSettingsChart = (ViewSettingsChart)viewSettingsAsViewed;
			//Populates the database with the parent and Chart portion rows.
			newViewSettingPk = insertViewSettingsChartRow(connection, viewSettingsChart);
			//Sets the PK in the viewSettings object passed in.
			viewSettingsAsViewed.setViewSettingsPk(newViewSettingPk);
			//Populates the database with child elements of Chart portion.
			insertSelectedEntityRowsForGivenViewSettings(connection, viewSettingsChart.getSelectedEntities(), newViewSettingPk);
			insertSelectedFieldRowsForGivenViewSettings(connection, viewSettingsChart);
		}
		else{
			//the object passed in is of a subClass with an unknown purpose
			throw new LocalizedException("viewSettings.subclass.unrecognizable");
		}
		

		// Can be null only if the insert's SQLException handler returns without throwing.
		return newViewSettingPk;
	}//end of create method
	
	private WmViewSettingsPk insertViewSettingsChartRow(Connection connection, ViewSettingsChart chartViewSettings) throws LocalizedException {
		WmViewSettingsPk newPkOrNullOnError = null;
		CallableStatement stmt = null;
		try{
			long start = System.currentTimeMillis();
			stmt = connection.prepareCall(ADD_VIEW_SETTINGS_CHART_PROC_CALL);
			int bindVarPos = 1;
			//register the output parameter
			stmt.registerOutParameter(bindVarPos++, Types.INTEGER);
			
			// Bind order must match the procedure's parameter order. Position 1 is the out key,
			// positions 2 to 6 are the base values, and 7 to 13 are the seven chart values, giving
			// the 13 placeholders in ADD_VIEW_SETTINGS_CHART_PROC_CALL.
			bindVarPos = fillInBaseViewSettings(chartViewSettings, stmt, VIEW_SETTINGS_OUTPUT_FORMAT_CHART, bindVarPos);

			//set the report bind vars	        	
			stmt.setString(bindVarPos++, chartViewSettings.getViewType());
			stmt.setString(bindVarPos++, chartViewSettings.getChartType());
			stmt.setInt(bindVarPos++, chartViewSettings.getChartWidth());
			stmt.setInt(bindVarPos++, chartViewSettings.getChartHeight());
			stmt.setString(bindVarPos++, chartViewSettings.isShowLegend()?"Y":"N");
			stmt.setString(bindVarPos++, chartViewSettings.isShowHints()?"Y":"N");
			stmt.setString(bindVarPos++, chartViewSettings.isShowLimits()?"Y":"N");

			stmt.execute();
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(ADD_VIEW_SETTINGS_CHART_PROC_CALL + "dbCall (ms): " + elapsed);
			
			// The key produced by the procedure is read back from out parameter 1.
			int primaryKey = stmt.getInt(1);
			newPkOrNullOnError = new WmViewSettingsPkImpl(primaryKey);
		} 
		catch(SQLException e){
			_logger.error(ADD_VIEW_SETTINGS_CHART_PROC_CALL + " bind vars = " + " 1: primaryKey\n");
			handleSQLException(ADD_VIEW_SETTINGS_CHART_PROC_CALL, e, chartViewSettings);
		}
		finally {
			WmSqlUtil.closeStatement(stmt);
		}
		return newPkOrNullOnError;
	}//end of insert method
	
	/**
	 * Inserts only the chart portion row for a view setting that already has a key;
	 * getViewSettingsPk() must be non-null. Used by update after the old portion rows are removed.
	 */
	private WmViewSettingsPk insertViewSettingsChartPortionRow(Connection connection, ViewSettingsChart chartViewSettings) throws LocalizedException {
		WmViewSettingsPk newPkOrNullOnError = null;
		CallableStatement stmt = null;
		try{
			long start = System.currentTimeMillis();
			stmt = connection.prepareCall(ADD_VIEW_SETTINGS_CHART_PORTION_PROC_CALL);
			int bindVarPos = 1;
			//register the output parameter
			stmt.registerOutParameter(bindVarPos++, Types.INTEGER);
			
			//set the pk.
			stmt.setInt(bindVarPos++,  chartViewSettings.getViewSettingsPk().getId());
			
			
			
			//set the report bind vars	        	
			stmt.setString(bindVarPos++, chartViewSettings.getViewType());
			stmt.setString(bindVarPos++, chartViewSettings.getChartType());
			stmt.setInt(bindVarPos++, chartViewSettings.getChartWidth());
			stmt.setInt(bindVarPos++, chartViewSettings.getChartHeight());
			stmt.setString(bindVarPos++, chartViewSettings.isShowLegend()?"Y":"N");
			stmt.setString(bindVarPos++, chartViewSettings.isShowHints()?"Y":"N");
			stmt.setString(bindVarPos++, chartViewSettings.isShowLimits()?"Y":"N");

			stmt.execute();
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(ADD_VIEW_SETTINGS_CHART_PORTION_PROC_CALL + "dbCall (ms): " + elapsed);
			
			int primaryKey = stmt.getInt(1);
			newPkOrNullOnError = new WmViewSettingsPkImpl(primaryKey);
		} 
		catch(SQLException e){
			_logger.error(ADD_VIEW_SETTINGS_CHART_PORTION_PROC_CALL + " bind vars = " + " 1: primaryKey\n");
			handleSQLException(ADD_VIEW_SETTINGS_CHART_PORTION_PROC_CALL, e, chartViewSettings);
		}
		finally {
			WmSqlUtil.closeStatement(stmt);
		}
		return newPkOrNullOnError;
	}//end of insert method
	
	private WmViewSettingsPk insertViewSettingsHtmlRow(Connection connection, ViewSettingsHtml htmlViewSettings) throws LocalizedException {
		WmViewSettingsPk newPkOrNullOnError = null;
		CallableStatement stmt = null;
		try{
			long start = System.currentTimeMillis();
			stmt = connection.prepareCall(ADD_VIEW_SETTINGS_HTML_PROC_CALL);
			int bindVarPos = 1;
			//register the output parameter
			stmt.registerOutParameter(bindVarPos++, Types.INTEGER);
			
			// Position 1 is the out key, 2 to 6 are the base values and 7 to 10 are the four HTML
			// values, matching the 10 placeholders in ADD_VIEW_SETTINGS_HTML_PROC_CALL.
			bindVarPos = fillInBaseViewSettings(htmlViewSettings, stmt, VIEW_SETTINGS_OUTPUT_FORMAT_HTML, bindVarPos);

			//set the report bind vars	        	
			stmt.setString(bindVarPos++, htmlViewSettings.isShowAllColumns()?"Y":"N");
			stmt.setString(bindVarPos++, htmlViewSettings.getViewStyle());
			stmt.setString(bindVarPos++, htmlViewSettings.isSubSelectedEntities()?"Y":"N");
			stmt.setString(bindVarPos++, htmlViewSettings.isSortByMultiple()?"Y":"N");

			stmt.execute();
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(ADD_VIEW_SETTINGS_HTML_PROC_CALL + "dbCall (ms): " + elapsed);
			
			int primaryKey = stmt.getInt(1);
			newPkOrNullOnError = new WmViewSettingsPkImpl(primaryKey);
		} 
		catch(SQLException e){
			_logger.error(ADD_VIEW_SETTINGS_HTML_PROC_CALL + " bind vars = " + " 1: primaryKey\n");
			handleSQLException(ADD_VIEW_SETTINGS_HTML_PROC_CALL, e, htmlViewSettings);
		}
		finally {
			WmSqlUtil.closeStatement(stmt);
		}
		return newPkOrNullOnError;
	}//end of insert method
	
	/**
	 * Inserts only the HTML portion row for an existing key; getViewSettingsPk() must be non-null.
	 */
	private WmViewSettingsPk insertViewSettingsHtmlPortionRow(Connection connection, ViewSettingsHtml htmlViewSettings) throws LocalizedException {
		WmViewSettingsPk newPkOrNullOnError = null;
		CallableStatement stmt = null;
		try{
			long start = System.currentTimeMillis();
			stmt = connection.prepareCall(ADD_VIEW_SETTINGS_HTML_PORTION_PROC_CALL);
			int bindVarPos = 1;
			//register the output parameter
			stmt.registerOutParameter(bindVarPos++, Types.INTEGER);
			
			//set the pk
			stmt.setInt(bindVarPos++, htmlViewSettings.getViewSettingsPk().getId());
			
			//set the report bind vars	        	
			stmt.setString(bindVarPos++, htmlViewSettings.isShowAllColumns()?"Y":"N");
			stmt.setString(bindVarPos++, htmlViewSettings.getViewStyle());
			stmt.setString(bindVarPos++, htmlViewSettings.isSubSelectedEntities()?"Y":"N");
			stmt.setString(bindVarPos++, htmlViewSettings.isSortByMultiple()?"Y":"N");

			stmt.execute();
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(ADD_VIEW_SETTINGS_HTML_PORTION_PROC_CALL + "dbCall (ms): " + elapsed);
			
			int primaryKey = stmt.getInt(1);
			newPkOrNullOnError = new WmViewSettingsPkImpl(primaryKey);
		} 
		catch(SQLException e){
			_logger.error(ADD_VIEW_SETTINGS_HTML_PORTION_PROC_CALL + " bind vars = " + " 1: primaryKey\n");
			handleSQLException(ADD_VIEW_SETTINGS_HTML_PORTION_PROC_CALL, e, htmlViewSettings);
		}
		finally {
			WmSqlUtil.closeStatement(stmt);
		}
		return newPkOrNullOnError;
	}//end of insert method
	
	/**
	 * <p>
	 * Handles parameters used by both sub-classes
	 * </p>
	 * @param viewSettings
	 * @param stmt
	 * @param outputFormat
	 * @param bindVarPos
	 * @return the next bind variable position
	 * @throws SQLException
	 */
	private int fillInBaseViewSettings(ViewSettingsBase viewSettings, CallableStatement stmt, String outputFormat, int bindVarPos) throws SQLException{
		//set the object fk pk (only one of them can be set.)
		WmReportResultsPk rrPk = viewSettings.getReportResultsPk();
		// Writes the report result key first and the section key second; a missing key is bound as
		// SQL NULL. On read, buildViewSettings(ResultSet, Connection) accepts a row only when
		// exactly one of them is non-null.
		if(rrPk == null){
			stmt.setNull(bindVarPos++, Types.NUMERIC);
		}else{
			stmt.setInt(bindVarPos++, rrPk.getId());
		}
		
		WmSectionPk sPk = viewSettings.getSectionPk();
		if(sPk == null){
			stmt.setNull(bindVarPos++, Types.NUMERIC);
		}else{
			stmt.setInt(bindVarPos++, sPk.getId());
		}
		
		//set the report bind vars	        	
		stmt.setString(bindVarPos++, viewSettings.getRollupLevel());
		// The output format string stored here is what buildViewSettings later compares against to
		// decide between HTML and chart. The two constants must stay in step with the values
		// already in the table.
		stmt.setString(bindVarPos++, outputFormat);
		stmt.setString(bindVarPos++, viewSettings.isExpandedState()?"Y":"N");
		
		// For example, with bindVarPos 2 on entry, five positions are filled (2 to 6) and 7 is
		// returned.
		return bindVarPos;
	}//end of fillInBaseViewSettings method
	
	/**
	 * <p>
	 * This  method calls the {@link WmSortCriteriaDao#createFieldMultiColumnSortCriteria(Connection, WmSortCriteria)} and
	 * {@link WmSortCriteriaDao#createClickColumnSortCriteria(Connection, WmSortCriteria)} methods to create the necessary database
	 * rows within the database.
	 * </p>
	 * 
	 * @param connection with the datasource.
	 * @param viewSettingsHtml object the cascade to the children.
	 * @throws LocalizedException on error.
	 */
	private void insertSortCriteriaRowsForGivenViewSettings(Connection connection, ViewSettingsHtml viewSettingsHtml) throws LocalizedException {
		WmSortCriteriaDao dao = new WmSortCriteriaDao();
		
		// The iterator is untyped; every element must be a WmSortCriteria or the cast throws
		// ClassCastException.
		Iterator iter =  viewSettingsHtml.getFieldMultiColumnSortCriterias();
		while(iter.hasNext()){
			WmSortCriteria sortCriteria = (WmSortCriteria)iter.next();
			//set the ViewSettings's PkImpl
			sortCriteria.setViewSettingsPk(viewSettingsHtml.getViewSettingsPk());
			//persist the object
			dao.createFieldMultiColumnSortCriteria(connection, sortCriteria);
		}
		
		// The click-column criterion is optional. Null means no row is written for it.
		WmSortCriteria sortCriteria = viewSettingsHtml.getClickColumnSortCrieria();
		if(sortCriteria != null){
			//set the ViewSettings's PkImpl
			sortCriteria.setViewSettingsPk(viewSettingsHtml.getViewSettingsPk());
			//this method always creates a child.
			dao.createClickColumnSortCriteria(connection, viewSettingsHtml.getClickColumnSortCrieria());
		}
	}//end of insertSortCriteriaRowsForGivenViewSettings method
	
	
	
	/**
	 * <p>
	 * Deletes the persisted sort criteria of the given view settings.
	 * </p>
	 * 
	 * @param connection with the datasource.
	 * @throws LocalizedException on error.
	 */
	private void deleteViewSettingSubClassPortions(Connection connection, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
		WmSortCriteriaDao dao = new WmSortCriteriaDao();
		//delete the persisted sort criteria.
		dao.deleteSortCriterias(connection, viewSettingsPk);
	}//end of deleteViewSettingSubClassPortions method
	
	/**
	 * <p>
	 * This  method calls the {@link WmSortCriteriaDao#deleteSortCriterias(Connection, WmViewSettingsPk)} method
	 * to remove the persisted sort criteria rows of the given view settings.
	 * </p>
	 * 
	 * @param connection with the datasource.
	 * @throws LocalizedException on error.
	 */
	private void deleteSortCriteriaRowsForGivenViewSettings(Connection connection, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
		WmSortCriteriaDao dao = new WmSortCriteriaDao();
		//delete the persisted sort criteria.
		dao.deleteSortCriterias(connection, viewSettingsPk);
	}//end of deleteSortCriteriaRowsForGivenViewSettings method
	
	/**
	 * <p>
	 * Persists the selected fields of the given chart view settings.
	 * </p>
	 * 
	 * @param connection with the datasource.
	 * @param viewSettingsChart the object cascade to the children.
	 * @throws LocalizedException on error.
	 */
	private void insertSelectedFieldRowsForGivenViewSettings(Connection connection, ViewSettingsChart viewSettingsChart) 
			throws LocalizedException {
		WmSelectedFieldDao dao = new WmSelectedFieldDao();
		
		// Each selected field is given the parent key before it is persisted.
		Iterator selectedFields = viewSettingsChart.getSelectedFields();
		while(selectedFields.hasNext()){
			WmSelectedField field = (WmSelectedField)selectedFields.next();
			//set the ViewSettings's PkImpl
			field.setViewSettingsPk(viewSettingsChart.getViewSettingsPk());
			//this method always creates a child
			dao.createSelectedField(connection, field);
		}
	}//end of insertSelectedFieldRowsForGivenViewSettings method
	
	/**
	 * <p>
	 * Deletes the persisted selected fields of the given view settings.
	 * </p>
	 * 
	 * @param connection with the datasource.
	 * @throws LocalizedException on error.
	 */
	private void deleteSelectedFieldRowsForGivenViewSettings(Connection connection, WmViewSettingsPk viewSettingsPk) 
			throws LocalizedException {
		WmSelectedFieldDao dao = new WmSelectedFieldDao();
		//delete the persisted selected fields.
		dao.deleteSelectedFields(connection, viewSettingsPk);
	}//end of deleteSelectedFieldRowsForGivenViewSettings method
	
	/**
	 * <p>
	 * Persists the given selected entities for the given view settings.
	 * </p>
	 * 
	 * @param connection with the datasource.
	 * @throws LocalizedException on error.
	 */
	private void insertSelectedEntityRowsForGivenViewSettings(Connection connection, Iterator iter, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
		WmSelectedEntityDao dao = new WmSelectedEntityDao();
		
		// Each entity is given the parent key before it is persisted, because the child row is
		// written with that key.
		while(iter.hasNext()){
			WmSelectedEntity selectedEntity = (WmSelectedEntity)iter.next();
			//set the ViewSettings's PkImpl
			selectedEntity.setViewSettingsPk(viewSettingsPk);
			//this method always creates a child
			dao.createSelectedEntity(connection, selectedEntity);
		}
	}//end of insertSelectedEntityRowsForGivenViewSettings method
	
	/**
	 * <p>
	 * Deletes the persisted selected entities of the given view settings.
	 * </p>
	 * 
	 * @param connection with the datasource.
	 * @throws LocalizedException on error.
	 */
	private void deleteSelectedEntityRowsForGivenViewSettings(Connection connection, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
		WmSelectedEntityDao dao = new WmSelectedEntityDao();
		//delete the selected entities object.
		dao.deleteSelectedEntities(connection, viewSettingsPk);
	}//end of deleteSelectedEntityRowsForGivenViewSettings method
	
	/***
	 * <p>
	 * The returned object is a {@link ViewSettingsHtml} or a {@link ViewSettingsChart}, depending on the
	 * persisted output format, and can be cast to the correct subClass if required by the client.
	 * </p>
	 */
	public ViewSettingsBase getViewSettings(Connection connection, WmReportResultsPk reportResultsPk) throws LocalizedException {
		// A null key returns null without touching the database.
		if(reportResultsPk == null){
			return null;
		}
		
		ViewSettingsBase vsb = null;		
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		try{
			int columnPos = 1;
			long start = System.currentTimeMillis();
			stmt = connection.prepareStatement(SELECT_VIEW_SETTINGS_BASE_USING_REPORT_RESULTS_PK_SQL);
			stmt.setInt(columnPos++, reportResultsPk.getId());
			
			resultSet = stmt.executeQuery();
			// Returning here inside try still runs the finally block, which closes the statement
			// and result set. Child relationships are not loaded for a missing row.
			if(!resultSet.next()){
				return null;
			}	
			vsb = buildViewSettings(reportResultsPk, resultSet, connection);
			
			
			
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(SELECT_VIEW_SETTINGS_BASE_USING_REPORT_RESULTS_PK_SQL + ", dbRead (ms): " + elapsed);
		}
		catch(SQLException e){
			_logger.error(SELECT_VIEW_SETTINGS_BASE_USING_REPORT_RESULTS_PK_SQL + " bind vars = " + "1: " + reportResultsPk + "\n");
			WmApiUtil.handleUnexpectedSQLException(SELECT_VIEW_SETTINGS_BASE_USING_REPORT_RESULTS_PK_SQL, e, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(stmt, resultSet);
		}
		
		//populate the vsb with all it's persisted data.
		this.getPersistedChildRelatioships(connection, vsb);
		
		return vsb;
	}//end of getViewSettings method
	
	/***
	 * <p>
	 * The returned object is a {@link ViewSettingsHtml} or a {@link ViewSettingsChart}, depending on the
	 * persisted output format, and can be cast to the correct subClass if required by the client.
	 * </p>
	 */
	public ViewSettingsBase getViewSettings(Connection connection, WmSectionPk sectionPk) throws LocalizedException {
		// A null key returns null without touching the database.
		if(sectionPk == null){
			return null;
		}
		
		ViewSettingsBase vsb = null;		
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		try{
			int columnPos = 1;
			long start = System.currentTimeMillis();
			stmt = connection.prepareStatement(SELECT_VIEW_SETTINGS_BASE_USING_SECTION_PK_SQL);
			stmt.setInt(columnPos++, sectionPk.getId());
			
			resultSet = stmt.executeQuery();
			if(!resultSet.next()){
				return null;
			}	

			//populated the quick data that correlates
			vsb = buildViewSettings(sectionPk, resultSet, connection);
			
			
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(SELECT_VIEW_SETTINGS_BASE_USING_SECTION_PK_SQL + ", dbRead (ms): " + elapsed);
		}
		catch(SQLException e){
			_logger.error(SELECT_VIEW_SETTINGS_BASE_USING_SECTION_PK_SQL + " bind vars = " + "1: " + sectionPk + "\n");
			WmApiUtil.handleUnexpectedSQLException(SELECT_VIEW_SETTINGS_BASE_USING_SECTION_PK_SQL, e, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(stmt, resultSet);
		}
		
		//populate the vsb with all it's persisted data.
		this.getPersistedChildRelatioships(connection, vsb);
		
		return vsb;
	}//end of getViewSettings method
	
	/***
	 * <p>
	 * The returned object is a {@link ViewSettingsHtml} or a {@link ViewSettingsChart}, depending on the
	 * persisted output format, and can be cast to the correct subClass if required by the client.
	 * </p>
	 */
	public ViewSettingsBase getViewSettings(Connection connection, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
		// A null key returns null without touching the database.
		if(viewSettingsPk == null){
			return null;
		}
		
		ViewSettingsBase vsb = null;		
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		try{
			int columnPos = 1;
			long start = System.currentTimeMillis();
			stmt = connection.prepareStatement(SELECT_VIEW_SETTINGS_BASE_USING_THE_PK_SQL);
			stmt.setInt(columnPos++, viewSettingsPk.getId());
			
			resultSet = stmt.executeQuery();
			if(!resultSet.next()){
				return null;
			}	

			//populated the quick data that correlates
			vsb = buildViewSettings(resultSet, connection);
			
			
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(SELECT_VIEW_SETTINGS_BASE_USING_THE_PK_SQL + ", dbRead (ms): " + elapsed);
		}
		catch(SQLException e){
			_logger.error(SELECT_VIEW_SETTINGS_BASE_USING_THE_PK_SQL + " bind vars = " + "1: " + viewSettingsPk + "\n");
			WmApiUtil.handleUnexpectedSQLException(SELECT_VIEW_SETTINGS_BASE_USING_THE_PK_SQL, e, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(stmt, resultSet);
		}
		
		//populate the vsb with all it's persisted data.
		this.getPersistedChildRelatioships(connection, vsb);
		
		return vsb;
	}//end of getViewSettings method
	
	/**
	 * <p>
	 * Retrieves the persisted child data (sort criteria, selected entities and selected fields) required
	 * after the object is initially built. 
	 * </p>
	 * @param connection to the database
	 * @param vsb object to be populated
	 * @throws LocalizedException
	 * @throws IllegalStateException if object of unknown type encountered.
	 */
	private void getPersistedChildRelatioships(Connection connection, ViewSettingsBase vsb) throws LocalizedException{
		// Runs after the base statement is closed, so each child DAO issues its own queries on the
		// same connection.
		WmViewSettingsPk viewSettingsPk = vsb.getViewSettingsPk();
		if(vsb instanceof ViewSettingsHtml){
			ViewSettingsHtml vsh = (ViewSettingsHtml)vsb;
			//retrieve sort criterias
			WmSortCriteriaDao sortCriteriaDao = new WmSortCriteriaDao();
			List fieldMultiColumnSortCriterias = sortCriteriaDao.getFieldMultiColumnSortCriteria(connection, viewSettingsPk);
			vsh.setFieldMultiColumnSortCriteria(fieldMultiColumnSortCriterias);
			
			WmSortCriteria clickColumnSortCriteria = sortCriteriaDao.getClickColumnSortCriteria(connection, viewSettingsPk);
			vsh.setClickColumnSortCrieria(clickColumnSortCriteria);
			
			//retrieve selected entities
			WmSelectedEntityDao selectedEntityDao = new WmSelectedEntityDao();
			List selectedEntities = selectedEntityDao.getSelectedEntities(connection, viewSettingsPk);
			vsh.setSelectedEntities(selectedEntities);
		}
		else if(vsb instanceof ViewSettingsChart){
			ViewSettingsChart vsc = (ViewSettingsChart)vsb;
			
			//retrieve selected entities
			WmSelectedEntityDao selectedEntityDao = new WmSelectedEntityDao();
			List selectedEntities = selectedEntityDao.getSelectedEntities(connection, viewSettingsPk);
			vsc.setSelectedEntities(selectedEntities);
			
			//retrieve selected fields
			WmSelectedFieldDao selectedFieldDao = new WmSelectedFieldDao();
			List selectedFieields = selectedFieldDao.getSelectedFields(connection, viewSettingsPk);
			vsc.setSelectedFields(selectedFieields);
		}
		else{
			// Reached only for a ViewSettingsBase subclass other than HTML or chart.
			throw new IllegalStateException("Unknown instance of ViewSettings encountered.");
		}
	}//end of getPersistedChildRelatioships
	
	/***
	 * <p>
	 * Looks up the report results of the given task and returns its view settings.
	 * </p>
	 */
	public ViewSettingsBase getViewSettings(Connection connection, WmTaskPk wmTaskPk, boolean isEnterpriseTask) throws LocalizedException {
		if(wmTaskPk == null){
			return null;
		}
		// When the task has no report result, reportResultsPk is null, and the report-result
		// overload then returns null.
		WmReportResultsPk reportResultsPk = getReportResultsPk(connection, wmTaskPk, isEnterpriseTask);
		return this.getViewSettings(connection, reportResultsPk);
	}//end of getViewSettings method
	
	/**
	 * Fills the HTML-only fields of an object whose key is already set.
	 */
	private ViewSettingsHtml getAndPopulateViewSettingsHtmlPortion(Connection connection, ViewSettingsHtml viewSettingsHtml) throws LocalizedException {
		WmViewSettingsPk viewSettingsPk = viewSettingsHtml.getViewSettingsPk();
		if(viewSettingsPk == null){
			throw new IllegalArgumentException("The ViewSettings Primary Key cannnot be null.");
		}
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		try{
			
			long start = System.currentTimeMillis();
			stmt = connection.prepareStatement(SELECT_VIEW_SETTINGS_HTML_PORTION_SQL);
			stmt.setInt(1, viewSettingsPk.getId());
			
			resultSet = stmt.executeQuery();
			
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(SELECT_VIEW_SETTINGS_HTML_PORTION_SQL + ", dbRead (ms): " + elapsed);
			// The parent row exists but its portion row may not. That mismatch is raised as
			// IllegalStateException, not returned as null.
			if(resultSet.next()){
				//populate data
				populateHtmlViewSettingsPortion(viewSettingsHtml, resultSet);
			}
			else{
				throw new IllegalStateException("ViewSettings Html portion not found in database.");
			}	
		}
		catch(SQLException e){
			_logger.error(SELECT_VIEW_SETTINGS_HTML_PORTION_SQL + " bind vars = " + "1: " + viewSettingsPk + "\n");
			WmApiUtil.handleUnexpectedSQLException(SELECT_VIEW_SETTINGS_HTML_PORTION_SQL, e, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(stmt, resultSet);
		}
		
		return viewSettingsHtml;
	}//end of getAndPopulateViewSettingsHtmlPortion
	
	/**
	 * Fills the chart-only fields of an object whose key is already set.
	 */
	private ViewSettingsChart getAndPopulateViewSettingsChartPortion(Connection connection, ViewSettingsChart viewSettingsChart) throws LocalizedException {
		WmViewSettingsPk viewSettingsPk = viewSettingsChart.getViewSettingsPk();
		if(viewSettingsPk == null){
			throw new IllegalArgumentException("The ViewSettings Primary Key cannnot be null.");
		}
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		try{
			
			long start = System.currentTimeMillis();
			stmt = connection.prepareStatement(SELECT_VIEW_SETTINGS_CHART_PORTION_SQL);
			stmt.setInt(1, viewSettingsPk.getId());
			
			resultSet = stmt.executeQuery();
			
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(SELECT_VIEW_SETTINGS_CHART_PORTION_SQL + ", dbRead (ms): " + elapsed);
			if(resultSet.next()){
				//populate data
				populateChartViewSettingsPortion(viewSettingsChart, resultSet);
			}
			else{
				// The parent row exists without a chart portion row.
				throw new IllegalStateException("ViewSettings Chart portion not found in database.");
			}	
		}
		catch(SQLException e){
			_logger.error(SELECT_VIEW_SETTINGS_CHART_PORTION_SQL + " bind vars = " + "1: " + viewSettingsPk + "\n");
			WmApiUtil.handleUnexpectedSQLException(SELECT_VIEW_SETTINGS_CHART_PORTION_SQL, e, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(stmt, resultSet);
		}
		
		return viewSettingsChart;
	}//end of getAndPopulateViewSettingsChartPortion
	
	/**
	 * Returns null when the task has no report result row.
	 */
	public WmReportResultsPk getReportResultsPk(Connection connection, WmTaskPk wmTaskPk, boolean isEnterpriseTask) throws LocalizedException {
		WmReportResultsPk reportResultsPk = null;
		
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		// The flag picks the lookup column: task_id for enterprise tasks, remote_task_id
		// otherwise.
		String pkRtrivalSql = isEnterpriseTask  ? SELECT_REPORT_RESULT_PK_USING_ENTERPRISE_TASK_PK_SQL
		                                      :SELECT_REPORT_RESULT_PK_USING_REMOTE_TASK_PK_SQL; 
		try{	
			long start = System.currentTimeMillis();
			stmt = connection.prepareStatement(pkRtrivalSql);
			stmt.setInt(1, wmTaskPk.getId());
			
			resultSet = stmt.executeQuery();
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(pkRtrivalSql + ", dbRead (ms): " + elapsed);
			// Only the first matching row is used if a task has several report results.
			if(resultSet.next()){
				//set data
				reportResultsPk = new WmReportResultsPk(resultSet.getInt(1));
			}
			else{
				//no report results pk for this task
				return null;
			}	
		}
		catch(SQLException e){
			_logger.error(pkRtrivalSql + " bind vars = " + "1: " + wmTaskPk + "\n");
			WmApiUtil.handleUnexpectedSQLException(pkRtrivalSql, e, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(stmt, resultSet);
		}
		
		return reportResultsPk;
	}//end of getReportResultsPk method
	
	/**
	 * <p>
	 * Remove any existing sort criteria rows assoicated with this viewSetting
	 * </p>
	 * @param viewSettingsPks
	 * @return
	 */
	private boolean deleteSortCriterias(Connection connection, WmViewSettingsPk viewSettingsPks) throws LocalizedException {
		CallableStatement stmt = null;
		try{
			long start = System.currentTimeMillis();
			stmt = connection.prepareCall(DELETE_SORT_CRITERIA_SQL);
			stmt.setInt(1, viewSettingsPks.getId());
			stmt.execute();
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(DELETE_SORT_CRITERIA_SQL + "dbCall (ms): " + elapsed);
			return stmt.getInt(1) > 0;
		}
		catch(SQLException e){
			_logger.error(DELETE_SORT_CRITERIA_SQL + " bind vars = " + " 1: " + viewSettingsPks.getId() + "\n");
			WmApiUtil.handleUnexpectedSQLException(DELETE_SORT_CRITERIA_SQL, e, _logger);
			return false;
		}
		finally {
			WmSqlUtil.closeStatement(stmt);
		}
	}//end of deleteSortCriterias method
	
	public boolean updateViewSettings(Connection connection, ViewSettingsBase viewSettings) throws LocalizedException {
		WmViewSettingsPk viewSettingsPk = viewSettings.getViewSettingsPk();
		if(viewSettingsPk == null){
			throw new LocalizedException("viewSettings.primaryKey.null.during.update");
		}
		
		//if a ViewSetting has any persisted sub class data, then delete it, it will be re-added below due to changes made 
		//by the client to the given ViewSettings object.
		this.deleteViewSettingsChartPortion(connection, viewSettingsPk);
		this.deleteViewSettingsHtmlPortion(connection, viewSettingsPk);
			
		if(viewSettings instanceof ViewSettingsHtml){	
			// The parent row is updated, with the new output format, before the portion row for
			// that format is inserted.
			updateViewSettingsBase(connection, viewSettings, VIEW_SETTINGS_OUTPUT_FORMAT_HTML);
			
			final ViewSettingsHtml vsh = (ViewSettingsHtml)viewSettings;
			//code to persistent savvy sub-classed ViewSettings
			this.insertViewSettingsHtmlPortionRow(connection, vsh);	
			//delete any existing, and insert the current state.
			this.deleteSortCriteriaRowsForGivenViewSettings(connection, viewSettingsPk);
			this.insertSortCriteriaRowsForGivenViewSettings(connection, vsh);
			this.deleteSelectedEntityRowsForGivenViewSettings(connection, viewSettingsPk);
			this.insertSelectedEntityRowsForGivenViewSettings(connection, vsh.getSelectedEntities(), viewSettingsPk);
			
		}
		else if(viewSettings instanceof ViewSettingsChart){
			updateViewSettingsBase(connection, viewSettings, VIEW_SETTINGS_OUTPUT_FORMAT_CHART);

			final ViewSettingsChart vsch = (ViewSettingsChart)viewSettings;
			//code to persistent savvy sub-classed ViewSettings
			this.insertViewSettingsChartPortionRow(connection, vsch);	
			//delete any existing, and insert the current state.
			this.deleteSelectedEntityRowsForGivenViewSettings(connection, viewSettingsPk);
			this.insertSelectedEntityRowsForGivenViewSettings(connection, vsch.getSelectedEntities(), viewSettingsPk);
			this.deleteSelectedFieldRowsForGivenViewSettings(connection, viewSettingsPk);
			this.insertSelectedFieldRowsForGivenViewSettings(connection, vsch);

		}
		else{
			throw new LocalizedException("viewSettings.subclass.unrecognizable");
		}
		// Returns true whenever no exception escapes; the row count from updateViewSettingsBase is
		// not consulted.
		return true;
	}//end of update method
	
	/**
	 * 
	 * @param connection
	 * @param viewSettings
	 * @param outputFormat
	 * @return true if a row was updated
	 * @throws LocalizedException
	 */
	private boolean updateViewSettingsBase(Connection connection, ViewSettingsBase viewSettings, String outputFormat) throws LocalizedException {
		boolean updated = false;
		
		CallableStatement stmt = null;
		try{
			long start = System.currentTimeMillis();
			stmt = connection.prepareCall(UPDATE_VIEW_SETTINGS_HTML_PROC_CALL);
			int bindVarPos = 1;
			//register the output parameter
			stmt.registerOutParameter(bindVarPos++, Types.INTEGER);
			
			//set the pk
			stmt.setInt(bindVarPos++, viewSettings.getViewSettingsPk().getId());
			
			// Position 1 is the out count, 2 is the key, and 3 to 7 are the base values, matching
			// the 7 placeholders in the update call.
			bindVarPos = fillInBaseViewSettings(viewSettings, stmt, outputFormat, bindVarPos);
		
			stmt.execute();
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(UPDATE_VIEW_SETTINGS_HTML_PROC_CALL + "dbCall (ms): " + elapsed);
			
			// True when the procedure's out count is above zero, that is, when a row was updated.
			updated = stmt.getInt(1) > 0;
		} 
		catch(SQLException e){
			_logger.error(UPDATE_VIEW_SETTINGS_HTML_PROC_CALL + " bind vars = " + " 2: " + viewSettings.getViewSettingsPk().getId() + "\n");
			handleSQLException(UPDATE_VIEW_SETTINGS_HTML_PROC_CALL, e, viewSettings);
		}
		finally {
			WmSqlUtil.closeStatement(stmt);
		}
		
		return updated;
	}//end of updateViewSettingBase method
	
	
	
	public boolean deleteViewSettings(Connection connection, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
		CallableStatement stmt = null;
		boolean result = false;
		try{
			long start = System.currentTimeMillis();
			stmt = connection.prepareCall(DELETE_VIEW_SETTINGS_PROC_CALL);
			//register the output parameter
			stmt.registerOutParameter(1, Types.INTEGER);
			// Position 1 is the out row count and position 2 is the key. Returns true only when at
			// least one row was deleted.
			stmt.setInt(2, viewSettingsPk.getId());
			stmt.execute();
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(DELETE_VIEW_SETTINGS_PROC_CALL + "dbCall (ms): " + elapsed);
			
			int rowCount = stmt.getInt(1);
			return rowCount > 0;
		}
		catch(SQLException e){
			_logger.error(DELETE_VIEW_SETTINGS_PROC_CALL + " bind vars = " + " 1: rowCount\n" + " 2: " + viewSettingsPk.getId() + "\n");
			WmApiUtil.handleUnexpectedSQLException(DELETE_VIEW_SETTINGS_PROC_CALL, e, _logger);
		}
		finally {
			WmSqlUtil.closeStatement(stmt);
		}
		return result;
	}//end of delete method
	
	/**
	 * <p>
     * call delete_view_setting_html
     * </p>
     * @param viewSettingsPk
     * @return
     * @throws LocalizedException
     */
	private boolean deleteViewSettingsHtmlPortion(Connection connection, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
		CallableStatement stmt = null;
		boolean result = false;
		try{
			long start = System.currentTimeMillis();
			stmt = connection.prepareCall(DELETE_VIEW_SETTINGS_HTML_PROC_CALL);
			//register the output parameter
			stmt.registerOutParameter(1, Types.INTEGER);
			// Same layout as the parent delete. A false result just means there was no HTML
			// portion, which update relies on when the setting is a chart.
			stmt.setInt(2, viewSettingsPk.getId());
			stmt.execute();
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(DELETE_VIEW_SETTINGS_HTML_PROC_CALL + "dbCall (ms): " + elapsed);
			
			int rowCount = stmt.getInt(1);
			return rowCount > 0;
		}
		catch(SQLException e){
			_logger.error(DELETE_VIEW_SETTINGS_HTML_PROC_CALL + " bind vars = " + " 1: rowCount\n" + " 2: " + viewSettingsPk.getId() + "\n");
			WmApiUtil.handleUnexpectedSQLException(DELETE_VIEW_SETTINGS_HTML_PROC_CALL, e, _logger);
		}
		finally {
			WmSqlUtil.closeStatement(stmt);
		}
		return result;
	}
	
	/**
	 * <p>
     * call delete_view_setting_chart
     * </p>
     * @param viewSettingsPk
     * @return
     * @throws LocalizedException
     */
	private boolean deleteViewSettingsChartPortion(Connection connection, WmViewSettingsPk viewSettingsPk) throws LocalizedException {
		CallableStatement stmt = null;
		boolean result = false;
		try{
			long start = System.currentTimeMillis();
			stmt = connection.prepareCall(DELETE_VIEW_SETTINGS_CHART_PROC_CALL);
			//register the output parameter
			stmt.registerOutParameter(1, Types.INTEGER);
			// Same layout as the parent delete. A false result just means there was no chart
			// portion.
			stmt.setInt(2, viewSettingsPk.getId());
			stmt.execute();
			int elapsed = (int) (System.currentTimeMillis() - start);
			_logger.debug(DELETE_VIEW_SETTINGS_CHART_PROC_CALL + "dbCall (ms): " + elapsed);
			
			int rowCount = stmt.getInt(1);
			return rowCount > 0;
		}
		catch(SQLException e){
			_logger.error(DELETE_VIEW_SETTINGS_CHART_PROC_CALL + " bind vars = " + " 1: rowCount\n" + " 2: " + viewSettingsPk.getId() + "\n");
			WmApiUtil.handleUnexpectedSQLException(DELETE_VIEW_SETTINGS_CHART_PROC_CALL, e, _logger);
		}
		finally {
			WmSqlUtil.closeStatement(stmt);
		}
		return result;
	}
	
	//****************************************************
	//                Builder methods
	private ViewSettingsBase buildViewSettings(WmSectionPk sectionPk, ResultSet resultSet, Connection connection) throws SQLException, LocalizedException {
		ViewSettingsBase vsb = null;		

		String outputFormat = resultSet.getString(VIEW_SETTINGS_OUTPUT_FORMAT_COLUMN);
		// A null output_format would throw NullPointerException here. Any value other than the two
		// constants is rejected below.
		if(outputFormat.equals(VIEW_SETTINGS_OUTPUT_FORMAT_HTML)){
			vsb = new ViewSettingsHtml(sectionPk);
 			
			populateBaseViewSettings(vsb, resultSet);
			
			// Base columns are filled first so the view settings key is set.
			// getAndPopulateViewSettingsHtmlPortion requires that key and throws
			// IllegalArgumentException without it.
			this.getAndPopulateViewSettingsHtmlPortion(connection, (ViewSettingsHtml)vsb);
			
		}
		else if(outputFormat.equals(VIEW_SETTINGS_OUTPUT_FORMAT_CHART)){
			vsb = new ViewSettingsChart(sectionPk);
 			
			populateBaseViewSettings(vsb, resultSet);
			
			this.getAndPopulateViewSettingsChartPortion(connection, (ViewSettingsChart)vsb);
			
		}
		else{
			//the database holds an output format of unknown purpose
			throw new IllegalStateException("New Unknown ViewSettings Format value found in database.");
		}
		
		return vsb;
	}//end of buildViewSettings method
	
	/**
	 * <p>
	 * Builds the view settings from the current row.
	 * </p>
	 * @param reportResultsPk the primary key of the report results these view settings are associated with
	 * @param resultSet the result that is positioned on the current view settings row
	 * @return the built view settings
	 * @throws SQLException
	 * @throws LocalizedException 
	 */
	private ViewSettingsBase buildViewSettings(WmReportResultsPk reportResultsPk, ResultSet resultSet, Connection connection) throws SQLException, LocalizedException {
		ViewSettingsBase vsb = null;		

		String outputFormat = resultSet.getString(VIEW_SETTINGS_OUTPUT_FORMAT_COLUMN);
		if(outputFormat.equals(VIEW_SETTINGS_OUTPUT_FORMAT_HTML)){
			vsb = new ViewSettingsHtml(reportResultsPk);
 			
			populateBaseViewSettings(vsb, resultSet);
			
			// Key-dependent step again: populateBaseViewSettings must run before the portion read.
			this.getAndPopulateViewSettingsHtmlPortion(connection, (ViewSettingsHtml)vsb);
			
		}
		else if(outputFormat.equals(VIEW_SETTINGS_OUTPUT_FORMAT_CHART)){
			vsb = new ViewSettingsChart(reportResultsPk);
 			
			populateBaseViewSettings(vsb, resultSet);
			
			this.getAndPopulateViewSettingsChartPortion(connection, (ViewSettingsChart)vsb);
			
		}
		else{
			//the database holds an output format of unknown purpose
			throw new IllegalStateException("New Unknown ViewSettings Format value found in database.");
		}
		
		return vsb;
	}//end of buildViewSettings method
	
	/**
	 * Builds from a row selected by the view settings key, taking the owning key from columns 5
	 * and 6.
	 */
	private ViewSettingsBase buildViewSettings(ResultSet resultSet, Connection connection) throws SQLException, LocalizedException {
		ViewSettingsBase vsb = null;
		// Columns 5 and 6 exist only in SELECT_VIEW_SETTINGS_BASE_USING_THE_PK_SQL, so this
		// overload must only be given a row from that query.
		int reportResultIdColumn = 5;
		int sectionIdColumn = 6;
		int reportResultId = resultSet.getInt(reportResultIdColumn);
		// getInt returns 0 for SQL NULL, so wasNull has to be checked straight after each getInt,
		// before any other column is read.
		boolean reportResultIdWasNull = resultSet.wasNull();
		
		int sectionId = resultSet.getInt(sectionIdColumn);
		boolean sectionIdWasNull = resultSet.wasNull();
		
		// Exactly one of the two foreign keys must be set. Both null, or both set, is rejected
		// rather than guessed at.
		if(reportResultIdWasNull){
			if(sectionIdWasNull){
				//should never happen
				throw new IllegalStateException("The ReportResultId and SectionId foreign keys cannot both be null.");
			}
			else{
				//build with a SectionPk
				WmSectionPk sPk = new WmSectionPk(sectionId);
				// The row is then built by the keyed overload, which reads columns 1 to 4 of the
				// same current row.
				vsb = buildViewSettings(sPk, resultSet, connection);
			}
		}
		else{
			if(sectionIdWasNull){
				//build with a ReportResultsPk
				WmReportResultsPk rrPk = new WmReportResultsPk(reportResultId);
				vsb = buildViewSettings(rrPk, resultSet, connection);
			}
			else{
				//should never happen
				throw new IllegalStateException("Both the ReportResultId and SectionId cannot be populated at the same time.");
			}
		}
		
		return vsb;
	}
	
	private ViewSettingsBase populateBaseViewSettings(ViewSettingsBase vsb, ResultSet resultSet) throws SQLException{
		// Columns 2 to 4 are view_setting_id, rollup_level and expanded_state in all three base
		// selects, because they share the same first four columns. Column 1, output_format, is
		// read by the caller to choose the subclass. Reordering the select lists would shift these
		// offsets.
		int columnPos = 2;
		vsb.setViewSettingsPk(new WmViewSettingsPkImpl(resultSet.getInt(columnPos+0)));
		vsb.setRollupLevel(resultSet.getString(columnPos+1));
		vsb.setExpandedState(booleanYn(resultSet.getString(columnPos+2)));
		return vsb;
	}
	
	private ViewSettingsBase populateHtmlViewSettingsPortion(ViewSettingsHtml vsh, ResultSet resultSet) throws SQLException{
		int columnPos = 1;
		
		// Column order follows SELECT_VIEW_SETTINGS_HTML_PORTION_SQL: show_all_columns,
		// view_style, subselected_entities, sort_by_multiple.
		vsh.setShowAllColumns(booleanYn(resultSet.getString(columnPos++)));
		vsh.setViewStyle(resultSet.getString(columnPos++));
		vsh.setSubSelectedEntities(booleanYn(resultSet.getString(columnPos++)));
		vsh.setSortByMultiple(booleanYn(resultSet.getString(columnPos++)));
		
		return vsh;
	}
	
	private ViewSettingsBase populateChartViewSettingsPortion(ViewSettingsChart vsch, ResultSet resultSet) throws SQLException{
		int columnPos = 1;
		
		// Column order follows SELECT_VIEW_SETTINGS_CHART_PORTION_SQL, from view_style through
		// show_limits. The first column is stored through setViewType.
		vsch.setViewType(resultSet.getString(columnPos++));
		vsch.setChartType(resultSet.getString(columnPos++));
		vsch.setChartWidth(resultSet.getInt(columnPos++));
		vsch.setChartHeight(resultSet.getInt(columnPos++));
		vsch.setShowLegend(booleanYn(resultSet.getString(columnPos++)));
		vsch.setShowHints(booleanYn(resultSet.getString(columnPos++)));
		vsch.setShowLimits(booleanYn(resultSet.getString(columnPos++)));
		
		return vsch;
	}
	
	private boolean booleanYn(String booleanValue){
		// Only the exact string "Y" maps to true. "y", "N" or any other value gives false, and a
		// null column throws NullPointerException.
		return booleanValue.equals("Y");
	}
	
	//****************************************************
	//           Sql Exception Handling methods
	
	private void handleSQLException(String sql, SQLException sqlException, ViewSettingsBase vsb) throws LocalizedException {
		WmApiUtil.handleUnexpectedSQLException(sql, sqlException, _logger);
	}//end of handleSQLException method
	
}
