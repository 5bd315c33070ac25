package com.jalnorex.prospect.enterprise.api.viewSettingsImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.IViewSettingsBase;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.IViewSettingsChart;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.IViewSettingsComposite;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.IViewSettingsHtml;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsChart;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsComposite;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsHtml;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmCompositeViewSettingsPk;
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

import org.apache.log4j.Logger;

public class WmViewSettingsDao {

    private static final String VIEW_SETTINGS_OUTPUT_FORMAT_CHART = "CHART";
    private static final String VIEW_SETTINGS_OUTPUT_FORMAT_COMPOSITE = "COMPOSITE";
    private static final String VIEW_SETTINGS_OUTPUT_FORMAT_HTML = "HTML";

    private static final Logger _logger = LogHelper.getLogger(WmViewSettingsDao.class);

    /* PACKAGE STORED PROCEDURES */
    public static final String VIEW_SETTINGS_PACKAGE = "pe_view_settings";

    /**
     * Placeholder count: 1 return value, 5 base values from fillInBaseViewSettings and 10 chart
     * values, for 16 in all. Adding a chart field means changing this string and every binder and
     * reader of the chart columns together.
     */
    private static final String ADD_VIEW_SETTINGS_CHART_PROC_CALL =
        "{ ? = call " + VIEW_SETTINGS_PACKAGE +
        ".add_ViewSettingsChart_vw(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) } ";

    /**
     * One return value, the view setting id and the same 10 chart values as the full insert, for
     * 12 placeholders. This adds only the chart row for an existing PE_VIEW_SETTING record.
     */
    private static final String ADD_VIEW_SETTINGS_CHART_PORTION_PROC_CALL =
        "{ ? = call " + VIEW_SETTINGS_PACKAGE +
        ".add_view_setting_chart(?, ?, ?, ?, ?, ?, ?, ? ,? ,? ,?) } ";

    /**
     * One return value, 5 base values and 4 HTML values (show all columns, view style,
     * sub-selected entities, sort by multiple), for 10 placeholders.
     */
    private static final String ADD_VIEW_SETTINGS_HTML_PROC_CALL =
        "{ ? = call " + VIEW_SETTINGS_PACKAGE +
        ".add_ViewSettingsHtml_vw(?, ?, ?, ?, ?, ?, ?, ?, ?) } ";

    /**
     * One return value, the view setting id and the 4 HTML values. This adds only the HTML row for
     * an existing setting.
     */
    private static final String ADD_VIEW_SETTINGS_HTML_PORTION_PROC_CALL =
        "{ ? = call " + VIEW_SETTINGS_PACKAGE +
        ".add_view_setting_html(?, ?, ?, ?, ?) } ";

    /* INLINE STATEMENTS */
    private static final String DELETE_SORT_CRITERIA_SQL =
        "DELETE FROM pe_view_setting_field_sort\nWHERE view_setting_id = ?";

    /**
     * One return value, the view setting id at position 2, then the 5 base values, for 7
     * placeholders. It is used for both HTML and chart updates; only the output format bound
     * differs.
     */
    private static final String UPDATE_VIEW_SETTINGS_HTML_PROC_CALL =
        "{ ? = call " + VIEW_SETTINGS_PACKAGE + ".update_view_setting(?, ?, ?, ?, ?, ?) } ";

    private static final String DELETE_VIEW_SETTINGS_PROC_CALL =
        "{ ? = call " + VIEW_SETTINGS_PACKAGE + ".delete_view_setting(?) } ";
    
    private static final String DELETE_VIEW_SETTINGS_HTML_PROC_CALL =
        "{ ? = call " + VIEW_SETTINGS_PACKAGE + ".delete_view_setting_html(?) } ";
    
    private static final String DELETE_VIEW_SETTINGS_CHART_PROC_CALL =
        "{ ? = call " + VIEW_SETTINGS_PACKAGE + ".delete_view_setting_chart(?) } ";
    
    
    /**
     * Output format is always the first selected column, and buildViewSettings dispatches on it.
     */
    private static final int VIEW_SETTINGS_OUTPUT_FORMAT_COLUMN = 1;

    /* LOADING SELECT SQL Statements */
    private static final String SELECT_VIEW_SETTINGS_BASE_USING_REPORT_RESULTS_PK_SQL =
        "SELECT output_format, view_setting_id, rollup_level, layout_flags\nFROM PE_VIEW_SETTING_INHERIT_VW\n" + // view
            "WHERE report_result_id = ?";

    private static final String SELECT_VIEW_SETTINGS_BASE_USING_SECTION_PK_SQL =
        "SELECT output_format, view_setting_id, rollup_level, layout_flags\nFROM PE_VIEW_SETTING\n" + // base table
                                           "WHERE section_id = ?";
    
    private static final String SELECT_VIEW_SETTINGS_BASE_USING_THE_PK_SQL =
        "SELECT output_format, view_setting_id, rollup_level, layout_flags,\nreport_result_id, section_id\n" +
            "FROM PE_VIEW_SETTING_INHERIT_VW\nWHERE view_setting_id = ?";

    /**
     * Column order here must match populateHtmlViewSettingsPortion, which reads columns 1 to 4 by
     * position.
     */
    private static final String SELECT_VIEW_SETTINGS_HTML_PORTION_SQL =
        "SELECT show_all_columns, view_style, subselected_entities, sort_by_multiple\n" +
            "FROM PE_VIEW_SETTING_HTML\nWHERE view_setting_id = ?";

    /**
     * Column order here must match populateChartViewSettingsPortion, which reads columns 1 to 10
     * by position.
     */
    private static final String SELECT_VIEW_SETTINGS_CHART_PORTION_SQL =
        "SELECT view_style, chart_type, chart_width, chart_height, show_legend, show_hints,show_3dgraph,graph_orientation,graph_rotation, graph_elevation\n" +
            "FROM PE_VIEW_SETTING_CHART\nWHERE view_setting_id = ?";

    private static final String SELECT_REPORT_RESULT_PK_USING_ENTERPRISE_TASK_PK_SQL =
        "SELECT report_result_id\nFROM PE_REPORT_RESULT\nWHERE task_id = ?";

    private static final String SELECT_REPORT_RESULT_PK_USING_REMOTE_TASK_PK_SQL =
        "SELECT report_result_id\nFROM PE_REPORT_RESULT\n" +
            "WHERE remote_task_id = ?";

    /**
     * Default Constructor
     */
    public WmViewSettingsDao() {
    }

    

    /* CREATE SECTION */
    /**
     * Creates one or more persistent ViewSettings records (and all corresponding linked records) in the database,
     * using the settings information from the <code>viewSettings</code> object.
     * 
     * <p>
     * Creates the following database records:
     * <ul>
     * <li>1 PE_VIEW_SETTING record</li>
     * <li>1 PE_VIEW_SETTING record, and n PE_SELECTED_ENTITY records if the viewSettings is an instance of
     * IViewSettingsHtml</li>
     * <li>1 PE_VIEW_SETTING record, and n PE_SELECTED_ENTITY records, and n PE_SELECTED_FIELD records if the
     * viewSettings is an instance of IViewSettingsChart</li>
     * <li>1 PE_VIEW_SETTING record, n Html records, n PE_SELECTED_ENTITY records and n Chart records if the
     * viewSettings is an instance of IViewSettingsComposite</li>
     * </ul>
     * 
     * @param connection connection with which to create all of the new database records
     * @param viewSettings describes all the values for the new ViewSettings record(s) and related records in the
     *            database -- This function will also modify the state of the object by adding the newly assigned
     *            WmViewSettingsPk corresponding to the given viewSettings (and if viewSettings is an instance of
     *            IViewSettingsComposite, it will modify the state of the composed elements -- Html and Chart viewSettings
     *            -- by adding their newly assigned WmViewSettingPk).
     * @return WmViewSettingsPk the PrimaryKey returned from the database to represent the object.
     * @throws LocalizedException if SQL exception occurs.
     */
    public WmViewSettingsPk createViewSettings(Connection connection, IViewSettingsBase viewSettings)
        throws LocalizedException {
        // The composite is checked first. It is split into its HTML and chart parts, and each part
        // gets its own PE_VIEW_SETTING row. The composite key holds the two new keys in that
        // order: HTML first, then chart.
        if (viewSettings instanceof IViewSettingsComposite) {
            WmCompositeViewSettingsPk pk = new WmCompositeViewSettingsPkImpl();
            IViewSettingsComposite compSettings = (IViewSettingsComposite) viewSettings;
            pk.addKey(createHTMLSettings(connection, compSettings.getHtmlSettings()));
            pk.addKey(createChartSettings(connection, compSettings.getChartSettings()));
            return pk;
        }
        else if (viewSettings instanceof IViewSettingsHtml) {
            return createHTMLSettings(connection, (IViewSettingsHtml) viewSettings);
        }
        else if (viewSettings instanceof IViewSettingsChart) {
            return createChartSettings(connection, (IViewSettingsChart) viewSettings);
        }
        else {
            // Any other implementation of IViewSettingsBase has no insert mapping and is rejected.
            throw new LocalizedException("viewSettings.subclass.unrecognizable");
        }
    }

    /**
     * Creates one or more persistent HTML ViewSettings records (and all corresponding linked records) in the database,
     * using the settings information from the <code>viewSettings</code> object.
     * 
     * <p>
     * Creates the following database records:
     * <ul>
     * <li>1 PE_VIEW_SETTING record, and
     * <li>1 PE_VIEW_SETTING record, and n PE_SELECTED_ENTITY records if the viewSettings is an instance of
     * IViewSettingsHtml</li>
     * </ul>
     * 
     * @param connection connection with which to create all of the new database records
     * @param viewSettings describes all the values for the new ViewSettings record(s) and related records in the
     *            database -- This function will also modify the state of the object by adding the newly assigned
     *            WmViewSettingsPk corresponding to the given viewSettings.
     * @return WmViewSettingsPk the PrimaryKey returned from the database to represent the object.
     * @throws LocalizedException if database errors or invalid parameters occur.
     */
    public WmViewSettingsPk createHTMLSettings(Connection connection, IViewSettingsHtml viewSettings)
        throws LocalizedException {
        WmViewSettingsPk viewSettingsPk = null;

        // The base row and the HTML row are inserted by one procedure call, which returns the new
        // id.
        viewSettingsPk = insertViewSettingsHtmlRow(connection, viewSettings);

        // set newly created PK on the given viewSettings object it's own
        // persistent ID
        viewSettings.setViewSettingsPk(viewSettingsPk);
        // The key must be set on the object first. The sort criteria insert reads it from
        // viewSettings, not from a parameter.
        insertSortCriteriaRowsForGivenViewSettings(connection, viewSettings);

        insertSelectedEntityRowsForGivenViewSettings(connection, viewSettings.getSelectedEntities(),
            viewSettingsPk);
        return viewSettingsPk;
    }

    /**
     * Creates one or more persistent Chart ViewSettings records (and all corresponding linked records) in the database,
     * using the settings information from the <code>viewSettings</code> object.
     * 
     * <p>
     * Creates the following database records:
     * <ul>
     * <li>1 PE_VIEW_SETTING record, and
     * <li>1 PE_VIEW_SETTING record, and n PE_SELECTED_ENTITY records, and n PE_SELECTED_FIELD records if the viewSettings
     * is an instance of IViewSettingsChart</li>
     * </ul>
     * 
     * @param connection connection with which to create all of the new database records
     * @param viewSettings describes all the values for the new ViewSettings record(s) and related records in the
     *            database -- This function will also modify the state of the object by adding the newly assigned
     *            WmViewSettingsPk corresponding to this object's persistent ID (assuming the given viewSettings object
     *            describes a viewSettings, and not a Composite viewSettings)
     * @return WmViewSettingsPk the PrimaryKey returned from the database to represent the object.
     * @throws LocalizedException if database errors or invalid parameters occur.
     */
    public WmViewSettingsPk createChartSettings(Connection connection, IViewSettingsChart viewSettings)
        throws LocalizedException {
        WmViewSettingsPk viewSettingsPk = null;

        // The base row and the chart row are inserted by one procedure call, which returns the new
        // id.
        viewSettingsPk = insertViewSettingsChartRow(connection, viewSettings);

        // set newly created PK on this object's own persistent ID
        viewSettings.setViewSettingsPk(viewSettingsPk);

        insertSelectedEntityRowsForGivenViewSettings(connection, viewSettings.getSelectedEntities(),
            viewSettingsPk);
        // This step runs after setViewSettingsPk, because it takes the key from viewSettings
        // itself.
        insertSelectedFieldRowsForGivenViewSettings(connection, viewSettings);
        return viewSettingsPk;
    }

    private WmViewSettingsPk insertViewSettingsChartRow(Connection connection, IViewSettingsChart viewSettingsChart)
        throws LocalizedException {
        WmViewSettingsPk viewSettingsPk = null;
        CallableStatement callableStatement = null;
        try {
            long start = System.currentTimeMillis();
            callableStatement = connection.prepareCall(ADD_VIEW_SETTINGS_CHART_PROC_CALL);

            int i = 1; // position tracking variable
            // The procedure's return value, the new view_setting_id, takes index 1, so inputs
            // start at 2.
            callableStatement.registerOutParameter(i++, Types.INTEGER);

            // After the base values, i is 7. The 10 chart values then fill indexes 7 to 16.
            i = fillInBaseViewSettings(viewSettingsChart, callableStatement, VIEW_SETTINGS_OUTPUT_FORMAT_CHART,
                i);
            callableStatement.setString(i++, viewSettingsChart.getViewType());
            
            callableStatement.setString(i++, viewSettingsChart.getChartType());
            callableStatement.setInt(i++, viewSettingsChart.getChartWidth());
            callableStatement.setInt(i++, viewSettingsChart.getChartHeight());

            // Flags are stored as "Y" or "N". booleanYn reads them back, with only "Y" counting as
            // true.
            callableStatement.setString(i++, ((viewSettingsChart.isShowLegend()) ? "Y" : "N"));
            callableStatement.setString(i++, ((viewSettingsChart.isShowHints()) ? "Y" : "N"));
            callableStatement.setString(i++, ((viewSettingsChart.get3dGraph()) ? "Y" : "N"));
            callableStatement.setInt(i++, viewSettingsChart.getGraphOrientation());
            callableStatement.setDouble(i++, viewSettingsChart.getGraphRotation());
            callableStatement.setDouble(i++, viewSettingsChart.getGraphElevation());

            callableStatement.execute();

            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                // The elapsed time is used only for the debug log line. It is cast to int.
                int delta = (int) (end - start);
                _logger.debug(ADD_VIEW_SETTINGS_CHART_PROC_CALL + "dbCall (ms): " + delta);
            }
            // This reads the procedure's return value, which is the id assigned to the new row.
            int viewSettingsId = callableStatement.getInt(1);
            viewSettingsPk = new WmViewSettingsPkImpl(viewSettingsId);
        }
        catch (SQLException e) {
            _logger.error(ADD_VIEW_SETTINGS_CHART_PROC_CALL + " bind vars =  " + "1: primaryKey\n");
            handleSQLException(ADD_VIEW_SETTINGS_CHART_PROC_CALL, e, viewSettingsChart);
        }
        finally {
            // The statement is closed on both success and failure. The connection belongs to the
            // caller and stays open.
            WmSqlUtil.closeStatement(callableStatement);
        }
        return viewSettingsPk;
    }

	/**
	 * This adds only the chart row for a setting that already exists. It is used on update after
	 * the old portion rows are deleted.
	 */
	private WmViewSettingsPk insertViewSettingsChartPortionRow(Connection connection,
			IViewSettingsChart viewSettingsChart)
					throws LocalizedException {
		WmViewSettingsPk viewSettingsPk = null;
		CallableStatement callableStatement = null;
		try {
			long start = System.currentTimeMillis();
			callableStatement = connection
					.prepareCall(ADD_VIEW_SETTINGS_CHART_PORTION_PROC_CALL);

			int i = 1; // position tracking variable
			callableStatement.registerOutParameter(i++, Types.INTEGER);

			// The key must already be set. A null key fails here with NullPointerException before
			// any call is made.
			callableStatement.setInt(i++, viewSettingsChart.getViewSettingsPk().getId());
			callableStatement.setString(i++, viewSettingsChart.getViewType());
			
			callableStatement.setString(i++, viewSettingsChart.getChartType());
            callableStatement.setInt(i++, viewSettingsChart.getChartWidth());
			callableStatement.setInt(i++, viewSettingsChart.getChartHeight());

			callableStatement.setString(i++,
					((viewSettingsChart.isShowLegend()) ? "Y" : "N"));
			callableStatement.setString(i++,
					((viewSettingsChart.isShowHints()) ? "Y" : "N"));
			callableStatement.setString(i++,
					((viewSettingsChart.get3dGraph()) ? "Y" : "N"));
            callableStatement.setInt(i++, viewSettingsChart.getGraphOrientation());
            callableStatement.setDouble(i++, viewSettingsChart.getGraphRotation());
            callableStatement.setDouble(i++, viewSettingsChart.getGraphElevation());

			callableStatement.execute();

			if (_logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug(ADD_VIEW_SETTINGS_CHART_PORTION_PROC_CALL + "dbCall (ms): " + delta);
			}
			int viewSettingsId = callableStatement.getInt(1);
			viewSettingsPk = new WmViewSettingsPkImpl(viewSettingsId);
		}
		catch (SQLException e) {
			_logger.error(ADD_VIEW_SETTINGS_CHART_PORTION_PROC_CALL + " bind vars =  "
					+ "1: primaryKey\n");
			handleSQLException(ADD_VIEW_SETTINGS_CHART_PORTION_PROC_CALL, e,
					viewSettingsChart);
		}
		finally {
			WmSqlUtil.closeStatement(callableStatement);
		}
		return viewSettingsPk;
	}

    /**
     * This inserts the base row and the HTML row in one call and returns the new key.
     */
    private WmViewSettingsPk insertViewSettingsHtmlRow(Connection connection, IViewSettingsHtml viewSettingsHtml)
        throws LocalizedException {
        WmViewSettingsPk viewSettingsPk = null;
        CallableStatement callableStatement = null;
        try {
            long start = System.currentTimeMillis();
            callableStatement = connection.prepareCall(ADD_VIEW_SETTINGS_HTML_PROC_CALL);

            int i = 1; // position tracking variable
            callableStatement.registerOutParameter(i++, Types.INTEGER);

            // After the base values, i is 7. The 4 HTML values fill indexes 7 to 10.
            i = fillInBaseViewSettings(viewSettingsHtml, callableStatement,
                VIEW_SETTINGS_OUTPUT_FORMAT_HTML, i);

            callableStatement.setString(i++, ((viewSettingsHtml.isShowAllColumns()) ? "Y" : "N"));

            callableStatement.setString(i++, viewSettingsHtml.getViewStyle());
            callableStatement.setString(i++, ((viewSettingsHtml.isSubSelectedEntities()) ? "Y" : "N"));
            callableStatement.setString(i++, ((viewSettingsHtml.isSortByMultiple()) ? "Y" : "N"));
            callableStatement.execute();

            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(ADD_VIEW_SETTINGS_HTML_PROC_CALL + "dbCall (ms): " + delta);
            }

            int viewSettingsId = callableStatement.getInt(1);
            viewSettingsPk = new WmViewSettingsPkImpl(viewSettingsId);
        }
        catch (SQLException e) {
            _logger.error(ADD_VIEW_SETTINGS_HTML_PROC_CALL + " bind vars =  " + "1: primaryKey\n");
            handleSQLException(ADD_VIEW_SETTINGS_HTML_PROC_CALL, e, viewSettingsHtml);
        }
        finally {
            WmSqlUtil.closeStatement(callableStatement);
        }
        return viewSettingsPk;
    }

    /**
     * This adds only the HTML row for an existing setting. It is used on update after the old
     * portion rows are deleted.
     */
    private WmViewSettingsPk insertViewSettingsHtmlPortionRow(Connection connection, 
                                                              IViewSettingsHtml viewSettingsHtml)
        throws LocalizedException {
        WmViewSettingsPk viewSettingsPk = null;
        CallableStatement callableStatement = null;
        try {
            long start = System.currentTimeMillis();
            callableStatement = connection.prepareCall(ADD_VIEW_SETTINGS_HTML_PORTION_PROC_CALL);

            int i = 1; // position tracking variable
            callableStatement.registerOutParameter(i++, Types.INTEGER);

            // The key must already be set, because it is the parent id of the HTML row.
            callableStatement.setInt(i++, viewSettingsHtml.getViewSettingsPk().getId());
            
            callableStatement.setString(i++, ((viewSettingsHtml.isShowAllColumns()) ? "Y" : "N"));
            
            callableStatement.setString(i++, viewSettingsHtml.getViewStyle());
            callableStatement.setString(i++, ((viewSettingsHtml.isSubSelectedEntities()) ? "Y" : "N"));
            callableStatement.setString(i++, ((viewSettingsHtml.isSortByMultiple()) ? "Y" : "N"));
            
            callableStatement.execute();

            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(ADD_VIEW_SETTINGS_HTML_PORTION_PROC_CALL + "dbCall (ms): " + delta);
            }

            int viewSettingsId = callableStatement.getInt(1);
            viewSettingsPk = new WmViewSettingsPkImpl(viewSettingsId);
        }
        catch (SQLException e) {
            _logger.error(ADD_VIEW_SETTINGS_HTML_PORTION_PROC_CALL + " bind vars =  " + "1: primaryKey\n");
            handleSQLException(ADD_VIEW_SETTINGS_HTML_PORTION_PROC_CALL, e, viewSettingsHtml);
        }
        finally {
            WmSqlUtil.closeStatement(callableStatement);
        }
        return viewSettingsPk;
    }
    
    
    /**
     * Binds the five columns shared by every format, in this order: report result id, section id,
     * rollup level, output format, layout flags. Returns the next free index, so the caller
     * continues from there. Starting at 2 returns 7, and starting at 3 returns 8.
     */
    private int fillInBaseViewSettings(IViewSettingsBase viewSettingsCommon, CallableStatement callableStatement,
        String outputFormat, int i) throws SQLException {
        WmReportResultsPk reportResultsPk = viewSettingsCommon.getReportResultsPk();
        // A missing owner key is bound as SQL NULL rather than 0. The read side needs exactly one
        // of report_result_id and section_id to be null.
        if (reportResultsPk == null) {
            callableStatement.setNull(i++,Types.NUMERIC);
        }
        else {
            callableStatement.setInt(i++, reportResultsPk.getId());
        }

        WmSectionPk sectionPk = viewSettingsCommon.getSectionPk();
        if (sectionPk == null) {
            callableStatement.setNull(i++,Types.NUMERIC);
        }
        else {
            callableStatement.setInt(i++, sectionPk.getId());
        }
        
        callableStatement.setString(i++, viewSettingsCommon.getRollupLevel());

        callableStatement.setString(i++, outputFormat); // Output Format

        callableStatement.setInt(i++, viewSettingsCommon.getLayoutFlags());
        return i;
    }

    /* CREATE SUBMETHODS */

    /**
     * Given a viewSettings, uses linked sort criteria from viewSettings to create all or none of linked
     * PE_VIEW_SETTINGS_FIELD_SORT records, depending on whether the viewSettings describes any sort information.
     * 
     * @param connection with which to create the new sort criteria records.
     * @param viewSettings whose WmViewSettingsPk is assigned to each sort criteria before it is created. The new
     *            sort criteria rows will have foreign key (to PE_VIEW_SETTING) equal to this primary key.
     * @throws LocalizedException if database errors or invalid parameters occur.
     */
    private void insertSortCriteriaRowsForGivenViewSettings(Connection connection, IViewSettingsHtml viewSettings)
        throws LocalizedException {
        // Multi-column criteria are inserted first, then the single click-column criterion if
        // there is one. An empty iterator inserts nothing. Each criterion is stamped with the
        // setting's key before it is inserted.
        WmSortCriteriaDao sortCriteriaDao = new WmSortCriteriaDao();
        // Create Multi Column Sort Criterias
        Iterator sortCriterias = viewSettings.getFieldMultiColumnSortCriterias();

        while (sortCriterias.hasNext()) {
            WmSortCriteria sortCriteria = (WmSortCriteria) sortCriterias.next();
            sortCriteria.setViewSettingsPk(viewSettings.getViewSettingsPk());
            sortCriteriaDao.createFieldMultiColumnSortCriteria(connection, sortCriteria);
        }
        // Create Single Column Click Sort Criteria
        WmSortCriteria clickedSortCriteria = viewSettings.getClickColumnSortCrieria();
        // The click-column criterion is optional, and null means none is stored.
        if (clickedSortCriteria != null) {
            clickedSortCriteria.setViewSettingsPk(viewSettings.getViewSettingsPk());
            sortCriteriaDao.createClickColumnSortCriteria(connection,
                viewSettings.getClickColumnSortCrieria());
        }
    }

    /**
     * This removes only the sort criteria, not any other linked rows.
     */
    private void deleteViewSettingSubClassPortions(Connection connection, WmViewSettingsPk viewSettingsPk)
        throws LocalizedException {
        WmSortCriteriaDao sortCriteriaDao = new WmSortCriteriaDao();
        sortCriteriaDao.deleteSortCriterias(connection, viewSettingsPk);
    }

    /**
     * Will delete all sort criteria records linked to viewSettings (each having that viewSettings's WmViewSettingsPk as
     * a foreign key)
     * 
     * @param connection connection with which to delete all sort criteria database records
     * @param viewSettingsPk primary key to use to look up the viewSettings records to delete -- must not be null
     * @throws LocalizedException if database errors or invalid parameters occur.
     */
    private void deleteSortCriteriaRowsForGivenViewSettings(Connection connection, WmViewSettingsPk viewSettingsPk)
        throws LocalizedException {
        WmSortCriteriaDao sortCriteriaDao = new WmSortCriteriaDao();
        sortCriteriaDao.deleteSortCriterias(connection, viewSettingsPk);
    }

    /**
     * Each selected field is stamped with the setting's key before insert. The iterator must not
     * be null; an empty one inserts nothing.
     */
    private void insertSelectedFieldRowsForGivenViewSettings(Connection connection, IViewSettingsChart viewSettings)
        throws LocalizedException {
        WmSelectedFieldDao selectedFieldDao = new WmSelectedFieldDao();
        Iterator selectedFields = viewSettings.getSelectedFields();
        while (selectedFields.hasNext()) {
            WmSelectedField selectedField = (WmSelectedField) selectedFields.next();
            selectedField.setViewSettingsPk(viewSettings.getViewSettingsPk());
            selectedFieldDao.createSelectedField(connection, selectedField);
        }
    }

    private void deleteSelectedFieldRowsForGivenViewSettings(Connection connection, WmViewSettingsPk viewSettingsPk)
        throws LocalizedException {
        WmSelectedFieldDao selectedFieldDao = new WmSelectedFieldDao();
        selectedFieldDao.deleteSelectedFields(connection, viewSettingsPk);
    }

    /**
     * For each selected entity on the <code>viewSettings</code>, creates a selected entity record in the database.
     * 
     * @param connection connection with which to create the new selected entity records
     * @param selectedEntities Iterator of WmSelectedEntity objects to create.
     * @param viewSettingPk represents the view setting record to which selected entities are linked. The new
     *            selected entity rows will have foreign key (to PE_VIEW_SETTING) equal to this primary key.
     * @throws LocalizedException if database errors or invalid parameters occur.
     */
    private void insertSelectedEntityRowsForGivenViewSettings(Connection connection, Iterator selectedEntities,
        WmViewSettingsPk viewSettingPk) throws LocalizedException {
        // The key is passed in explicitly, so this works for both HTML and chart settings. The
        // iterator must not be null.
        WmSelectedEntityDao selectedEntityDao = new WmSelectedEntityDao();
        while (selectedEntities.hasNext()) {
            WmSelectedEntity selectedEntity = (WmSelectedEntity) selectedEntities.next();
            selectedEntity.setViewSettingsPk(viewSettingPk);
            selectedEntityDao.createSelectedEntity(connection, selectedEntity);
        }
    }

    private void deleteSelectedEntityRowsForGivenViewSettings(Connection connection, WmViewSettingsPk viewSettingPk)
        throws LocalizedException {
        WmSelectedEntityDao selectedEntityDao = new WmSelectedEntityDao();
        selectedEntityDao.deleteSelectedEntities(connection, viewSettingPk);
    }

    /**
     * Retrieves the proper subtype of persisted IViewSettings for the report with the given foreign key values.
     * 
     * @param connection
     * @param reportResultsPk
     * @return IViewSettings description of the report's previously persisted view settings, or null if no persisted
     *         settings corresponding to the given foreign key values can be found in the database.
     * @throws LocalizedException
     */
    public IViewSettingsBase getViewSettings(Connection connection, WmReportResultsPk reportResultsPk)
            throws LocalizedException {
        // A null key returns null and touches no tables.
        if (reportResultsPk == null) {
            return null;
        }
        IViewSettingsBase viewSettings = null;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try {
            long start = System.currentTimeMillis();

            // A scrollable result set is requested, though only next() is used to read the row or
            // two.
            preparedStatement = connection.prepareStatement(SELECT_VIEW_SETTINGS_BASE_USING_REPORT_RESULTS_PK_SQL, 
                                                            ResultSet.TYPE_SCROLL_INSENSITIVE, 
                                                            ResultSet.CONCUR_READ_ONLY);
            preparedStatement.setInt(1,reportResultsPk.getId());
            rs = preparedStatement.executeQuery();
            IViewSettingsBase settings1 = null;
            // Returning inside the try still runs the finally, which closes the statement. The
            // child loading below is skipped, because there is nothing to attach it to.
            if (!rs.next()) {
                return null; // We found no view settings.
            }
            settings1 = buildViewSettings(reportResultsPk, rs, connection);
            if (settings1 == null) {
                return null;
            }

            // A second row means the report has both html and chart settings.
            if (rs.next()) {
                IViewSettingsBase settings2 = null;
                settings2 = buildViewSettings(reportResultsPk, rs, connection);
                if (settings2 == null) {
                    return null;
                }
                if (settings1 instanceof ViewSettingsHtml) {
                    if (!(settings2 instanceof ViewSettingsChart)) {
                        throw new IllegalStateException(
                            "Expected both a html and chart view setting for report " + reportResultsPk);
                    }
                    viewSettings = new ViewSettingsComposite(reportResultsPk, (ViewSettingsHtml) settings1,
                        (ViewSettingsChart) settings2);
                }
                else {
                    if (!(settings1 instanceof ViewSettingsChart)) {
                        throw new IllegalStateException(
                            "Expected both a html and chart view setting for report " + reportResultsPk);
                    }
                    viewSettings = new ViewSettingsComposite(reportResultsPk, (ViewSettingsHtml) settings2,
                        (ViewSettingsChart) settings1);
                }
            }
            else {
                viewSettings = settings1;
            }

            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(SELECT_VIEW_SETTINGS_BASE_USING_REPORT_RESULTS_PK_SQL + ", dbRead (ms): " + delta);
            }
        }
        catch (SQLException e) {
            _logger.error(SELECT_VIEW_SETTINGS_BASE_USING_REPORT_RESULTS_PK_SQL
                + " bind vars = " + "1: " + reportResultsPk + "\n");
            WmApiUtil.handleUnexpectedSQLException(SELECT_VIEW_SETTINGS_BASE_USING_REPORT_RESULTS_PK_SQL, e,
                _logger);
        }
        finally {
            WmSqlUtil.closeObjects(preparedStatement, rs);
        }
        // Sort criteria, selected entities and selected fields are loaded after the base statement
        // is closed, using the same connection.
        getPersistedChildRelationships(connection, viewSettings);
        return viewSettings;
    }
    
    /**
     * Retrieves the proper subtype of persisted IViewSettings for the section with the given foreign key values.
     * 
     * @param connection
     * @param sectionPk identifies the section whose view settings scheme information to retrieve
     * @return IViewSettings description of the sections's previously persisted view settings, or null if no persisted
     *         settings corresponding to the given foreign key value can be found in the database.
     * @throws LocalizedException
     */
    public IViewSettingsBase getViewSettings(Connection connection, WmSectionPk sectionPk)
            throws LocalizedException {
        // This lookup reads PE_VIEW_SETTING directly rather than the inherit view.
        if (sectionPk == null) {
            return null;
        }
        IViewSettingsBase viewSettings = null;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try {
            long start = System.currentTimeMillis();

            preparedStatement = connection.prepareStatement(SELECT_VIEW_SETTINGS_BASE_USING_SECTION_PK_SQL);
            preparedStatement.setInt(1, sectionPk.getId());
            rs = preparedStatement.executeQuery();
            IViewSettingsBase settings1 = null;
            if (!rs.next()) {
                return null; // We found no view settings.
            }
            settings1 = buildViewSettings(sectionPk, rs, connection);
            if (settings1 == null) {
                return null;
            }

            // A second row means the section has both html and chart settings.
            if (rs.next()) {
                IViewSettingsBase settings2 = null;
                settings2 = buildViewSettings(sectionPk, rs, connection);
                if (settings2 == null) {
                    return null;
                }
                if (settings1 instanceof ViewSettingsHtml) {
                    if (!(settings2 instanceof ViewSettingsChart)) {
                        throw new IllegalStateException(
                            "Expected both a html and chart view setting for report " + sectionPk);
                    }
                    viewSettings =
                            new ViewSettingsComposite(sectionPk, (ViewSettingsHtml) settings1, (ViewSettingsChart) settings2);
                }
                else {
                    if (!(settings1 instanceof ViewSettingsChart)) {
                        throw new IllegalStateException(
                            "Expected both a html and chart view setting for report " + sectionPk);
                    }
                    viewSettings =
                            new ViewSettingsComposite(sectionPk, (ViewSettingsHtml) settings2, (ViewSettingsChart) settings1);
                }
            }
            else {
                viewSettings = settings1;
            }

            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(SELECT_VIEW_SETTINGS_BASE_USING_SECTION_PK_SQL + ", dbRead (ms): " + delta);
            }
        }
        catch (SQLException e) {
            _logger.error(SELECT_VIEW_SETTINGS_BASE_USING_SECTION_PK_SQL
                + " bind vars = " + "1: " + sectionPk + "\n");
            WmApiUtil.handleUnexpectedSQLException(SELECT_VIEW_SETTINGS_BASE_USING_SECTION_PK_SQL, e,
                _logger);
        }
        finally {
            WmSqlUtil.closeObjects(preparedStatement, rs);
        }
        getPersistedChildRelationships(connection, viewSettings);
        return viewSettings;
    }
    

    /**
     * Gets all persisted attributes of the record corresponding to the WmViewSettingsPk argument and all objects
     * linked to that record.
     *
     * @param connection DB connection
     * @param viewSettingsPk of a record in the data store from which the data is retrieved
     * @return IViewSettings value object instance containing the initialized data, or null if no record is found
     * @throws LocalizedException if database query errors
     */
    public IViewSettingsBase getViewSettings(Connection connection, WmViewSettingsPk viewSettingsPk)
            throws LocalizedException {
        // Lookup by the setting's own key. The row also carries both owner keys, so the owner is
        // decided from the data, not by the caller.
        if (viewSettingsPk == null) {
            return null;
        }
        IViewSettingsBase viewSettings = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {
            long start = System.currentTimeMillis();
            preparedStatement = connection.prepareStatement(SELECT_VIEW_SETTINGS_BASE_USING_THE_PK_SQL);
            preparedStatement.setInt(1, viewSettingsPk.getId());
            resultSet = preparedStatement.executeQuery();

            if (!resultSet.next()) //If we found no view settings, just return null
            {
                return null;
            }

            // The result is always a single HTML or chart setting, never a composite, because one
            // id matches one row.
            viewSettings = buildViewSettings(resultSet, connection);

            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(SELECT_VIEW_SETTINGS_BASE_USING_THE_PK_SQL + ", dbRead (ms): " + delta);
            }
        }
        catch (SQLException e) {
            _logger.error(SELECT_VIEW_SETTINGS_BASE_USING_THE_PK_SQL
                + " bind vars = " + "1: " + viewSettingsPk + "\n");
            WmApiUtil.handleUnexpectedSQLException(SELECT_VIEW_SETTINGS_BASE_USING_THE_PK_SQL, e,
                _logger);
        }
        finally {
            WmSqlUtil.closeObjects(preparedStatement, resultSet);
        }
        getPersistedChildRelationships(connection, viewSettings);
        return viewSettings;
    }


    /**
     * This fills in the child collections that are not read by the base and portion queries. A
     * composite recurses into its two parts, each loaded under its own key. An unknown subtype
     * throws. The setting passed in must not be null.
     */
    private void getPersistedChildRelationships(Connection connection, IViewSettingsBase viewSettings) 
            throws LocalizedException {
        WmViewSettingsPk viewSettingsPk = viewSettings.getViewSettingsPk();
        if (viewSettings instanceof IViewSettingsComposite) {
            IViewSettingsComposite compSettings = (IViewSettingsComposite) viewSettings;
            getPersistedChildRelationships(connection, compSettings.getHtmlSettings());
            getPersistedChildRelationships(connection, compSettings.getChartSettings());
            return;
        }
        if (viewSettings instanceof IViewSettingsHtml) {
            IViewSettingsHtml viewSettingsHtml = (IViewSettingsHtml) viewSettings;
            WmSortCriteriaDao sortCriteriaDao = new WmSortCriteriaDao();
            // For HTML settings, both kinds of sort criteria and the selected entities are loaded.
            viewSettingsHtml.setFieldMultiColumnSortCriteria(sortCriteriaDao.getFieldMultiColumnSortCriteria(connection, viewSettingsPk));
            viewSettingsHtml.setClickColumnSortCrieria(sortCriteriaDao.getClickColumnSortCriteria(connection, viewSettingsPk));
            
            WmSelectedEntityDao selectedEntityDao = new WmSelectedEntityDao();
            viewSettingsHtml.setSelectedEntities(selectedEntityDao.getSelectedEntities(connection, viewSettingsPk));
        }
        else if (viewSettings instanceof IViewSettingsChart) {
            IViewSettingsChart viewSettingsChart = (IViewSettingsChart) viewSettings;
            // For chart settings, the selected entities and selected fields are loaded; charts
            // have no sort criteria.
            WmSelectedEntityDao selectedEntityDao = new WmSelectedEntityDao();
            viewSettingsChart.setSelectedEntities(selectedEntityDao.getSelectedEntities(connection, viewSettingsPk));
            
            WmSelectedFieldDao selectedFieldDao = new WmSelectedFieldDao();
            viewSettingsChart.setSelectedFields(selectedFieldDao.getSelectedFields(connection, viewSettingsPk));

        }
        else
        {
            throw new IllegalStateException("Unknown instance of ViewSettings encountered.");

        }
    }

    /**
     * Retrieves the proper subtype of persisted IViewSettings for the job task with the given foreign key values.
     * 
     * @param connection
     * @param taskPk
     * @param enterprise
     * @return IViewSettings description of the task's previously persisted view settings, or null if no persisted
     *         settings corresponding to the given foreign key values can be found in the database.
     * @throws LocalizedException
     */
    public IViewSettingsBase getViewSettings(Connection connection, WmTaskPk taskPk, boolean enterprise)
        throws LocalizedException {
        // A null task returns null. If no report result exists for the task, the delegate call
        // also returns null.
        if (taskPk == null) {
            return null;
        }
        
        //First get the report results pk associated with the given task ID...
        WmReportResultsPk reportResultPk = getReportResultsPk(connection, taskPk, enterprise);
        return getViewSettings(connection, reportResultPk);
    }

    /**
     * This fills in the HTML-only fields for a setting whose base fields are already read. A
     * missing HTML row means the data is inconsistent and throws IllegalStateException.
     */
    private IViewSettingsHtml getAndPopulateViewSettingsHtmlPortion(Connection connection, IViewSettingsHtml viewSettings)
        throws LocalizedException {
        WmViewSettingsPk viewSettingsPk = viewSettings.getViewSettingsPk();
        if (viewSettingsPk == null) {
            throw new IllegalArgumentException("The ViewSettings Primary Key cannnot be null.");
        }
        PreparedStatement preparedStatement = null;
        ResultSet htmlPortionResultSet = null;
        try {
            long start = System.currentTimeMillis();
            preparedStatement = connection.prepareStatement(SELECT_VIEW_SETTINGS_HTML_PORTION_SQL);
            preparedStatement.setInt(1, viewSettingsPk.getId());
            htmlPortionResultSet = preparedStatement.executeQuery();

            if( _logger.isDebugEnabled() ) {
                long end = System.currentTimeMillis();
                int delta = (int)(end - start);
                _logger.debug(SELECT_VIEW_SETTINGS_HTML_PORTION_SQL + ", dbRead (ms): " + delta);
            }

            if (!htmlPortionResultSet.next()) {
                throw new IllegalStateException("ViewSettings Html portion not found in database.");
            }

            populateHtmlViewSettingsPortion(viewSettings, htmlPortionResultSet);
        }
        catch (SQLException e) {
            _logger.error(SELECT_VIEW_SETTINGS_HTML_PORTION_SQL + " bind vars = " + "1: " + viewSettingsPk + "\n");
            WmApiUtil.handleUnexpectedSQLException(SELECT_VIEW_SETTINGS_HTML_PORTION_SQL, e, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(preparedStatement, htmlPortionResultSet);
        }
        return viewSettings;
    }


    /**
     * This fills in the chart-only fields for a setting whose base fields are already read. A
     * missing chart row throws IllegalStateException.
     */
    private IViewSettingsChart getAndPopulateViewSettingsChartPortion(Connection connection, IViewSettingsChart viewSettingsChart)
        throws LocalizedException {
        WmViewSettingsPk viewSettingsPk = viewSettingsChart.getViewSettingsPk();
        if (viewSettingsPk == null) {
            throw new IllegalArgumentException("The ViewSettings Primary Key cannnot be null.");
        }
        PreparedStatement preparedStatement = null;
        ResultSet chartPortionResultSet = null;
        try {
            long start = System.currentTimeMillis();
            preparedStatement = connection.prepareStatement(SELECT_VIEW_SETTINGS_CHART_PORTION_SQL);
            preparedStatement.setInt(1, viewSettingsPk.getId());
            chartPortionResultSet = preparedStatement.executeQuery();

            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(SELECT_VIEW_SETTINGS_CHART_PORTION_SQL + ", dbRead (ms): " + delta);
            }

            if (!chartPortionResultSet.next()) {
                throw new IllegalStateException("ViewSettings Chart portion not found in database.");
            }

            populateChartViewSettingsPortion(viewSettingsChart, chartPortionResultSet);
        }
        catch (SQLException e) {
            _logger.error(SELECT_VIEW_SETTINGS_CHART_PORTION_SQL + " bind vars = " + "1: " + viewSettingsPk + "\n");
            WmApiUtil.handleUnexpectedSQLException(SELECT_VIEW_SETTINGS_CHART_PORTION_SQL, e, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(preparedStatement, chartPortionResultSet);
        }
        return viewSettingsChart;
    }



    /**
     * Finds and returns the primary key of the report_result_record representing the result set currently displayed by
     * the given Job Task.
     * 
     * @param connection
     * @param taskPk
     * @param enterprise
     * @return WmReportResultsPk of the PE_REPORT_RESULT record corresponding to the given job task, or null if no
     *         matching record can be found in the database.
     * @throws LocalizedException if SQL exception occurs.
     */
    public WmReportResultsPk getReportResultsPk(Connection connection, WmTaskPk taskPk, boolean enterprise)
        throws LocalizedException {
        WmReportResultsPk reportResultsPk = null;
        PreparedStatement preparedStatement = null;
        ResultSet reportResultsPkResultSet = null;

        // The enterprise flag picks the column that is matched: task_id when true, remote_task_id
        // when false. Only the first matching row is used.
        String sqlSelectReportResultPkUsingATaskId =
                enterprise ? SELECT_REPORT_RESULT_PK_USING_ENTERPRISE_TASK_PK_SQL : SELECT_REPORT_RESULT_PK_USING_REMOTE_TASK_PK_SQL;
        try {
            long start = System.currentTimeMillis();
            preparedStatement = connection.prepareStatement(sqlSelectReportResultPkUsingATaskId);
            preparedStatement.setInt(1, taskPk.getId());
            reportResultsPkResultSet = preparedStatement.executeQuery();

            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(sqlSelectReportResultPkUsingATaskId + ", dbRead (ms): " + delta);
            }

            // When no row matches, null is returned and the finally still closes the statement.
            if (!reportResultsPkResultSet.next()) {
                return null; // We found no report results for the given task.
            }

            reportResultsPk = new WmReportResultsPk(reportResultsPkResultSet.getInt(1));

        }
        catch (SQLException e) {
            _logger.error(sqlSelectReportResultPkUsingATaskId + " bind vars = " + "1: " + taskPk + "\n");
            WmApiUtil.handleUnexpectedSQLException(sqlSelectReportResultPkUsingATaskId, e, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(preparedStatement, reportResultsPkResultSet);
        }
        return reportResultsPk;
    }

    private boolean deleteSortCriterias(Connection connection, WmViewSettingsPk viewSettingsPk)
        throws LocalizedException {
        CallableStatement callableStatement = null;
        try {
            long start = System.currentTimeMillis();
            callableStatement = connection.prepareCall(DELETE_SORT_CRITERIA_SQL);
            callableStatement.setInt(1, viewSettingsPk.getId());
            callableStatement.execute();

            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(DELETE_SORT_CRITERIA_SQL + "dbCall (ms): " + delta);
            }
            int rowCount = callableStatement.getInt(1);
            return rowCount > 0;
        }
        catch (SQLException e) {
            _logger.error(DELETE_SORT_CRITERIA_SQL + " bind vars =  " + "1: " + viewSettingsPk.getId() + "\n");
            WmApiUtil.handleUnexpectedSQLException(DELETE_SORT_CRITERIA_SQL, e, _logger);
        }
        finally {
            WmSqlUtil.closeStatement(callableStatement);
        }
        return false;
    }

    /**
     * Updates an underlying persistent store using the data from the attribute list(s). The attribute(s) found in that
     * list (or lists) are used to construct all parameters needed for the update. The attribute(s) must include the
     * WmViewSettingsPk for the update to take place.
     * 
     * @param connection to update store
     * @param viewSettings describes the value object which holds the data for the update call
     * @return boolean true once the settings have been rewritten.
     * @throws LocalizedException if the WmViewSettingsPk is not found on the attribute list(s) or if a SQL call error
     *             occurs
     */
    public boolean updateViewSettings(Connection connection, IViewSettingsBase viewSettings)
            throws LocalizedException {
        // The HTML part is updated first. The chart part is updated only if that step returned
        // true, and each part is updated under its own key.
        if (viewSettings instanceof IViewSettingsComposite) {
            IViewSettingsComposite compSettings = (IViewSettingsComposite) viewSettings;
            boolean success = updateViewSettings(connection, compSettings.getHtmlSettings());
            return success && updateViewSettings(connection, compSettings.getChartSettings());
        }
        WmViewSettingsPk viewSettingsPk = viewSettings.getViewSettingsPk();
        // A setting without a key has no row to update, so it is rejected before any database
        // change.
        if (viewSettingsPk == null) {
            throw new LocalizedException("viewSettings.primaryKey.null.during.update");
        }

        // Both kinds of portion row are deleted before one is re-inserted. A setting that switched
        // between HTML and chart therefore keeps no stale row of the other kind.
        deleteViewSettingsChartPortion(connection, viewSettingsPk);
        deleteViewSettingsHtmlPortion(connection, viewSettingsPk);
        
        if (viewSettings instanceof IViewSettingsHtml) {
            // The base row is rewritten first, with output_format set to match the portion row
            // inserted next.
            updateViewSettingsBase(connection, viewSettings, VIEW_SETTINGS_OUTPUT_FORMAT_HTML);
            IViewSettingsHtml viewSettingsHtml = (IViewSettingsHtml) viewSettings;
            insertViewSettingsHtmlPortionRow(connection, viewSettingsHtml);
            // Child rows are replaced, not merged: all existing ones are deleted, then the current
            // ones are inserted. An empty iterator leaves no rows.
            deleteSortCriteriaRowsForGivenViewSettings(connection, viewSettingsPk);
            insertSortCriteriaRowsForGivenViewSettings(connection, viewSettingsHtml);
            deleteSelectedEntityRowsForGivenViewSettings(connection, viewSettingsPk);
            insertSelectedEntityRowsForGivenViewSettings(connection, viewSettingsHtml.getSelectedEntities(), viewSettingsPk);
            return true;
        }
        else if (viewSettings instanceof IViewSettingsChart) {
            updateViewSettingsBase(connection, viewSettings, VIEW_SETTINGS_OUTPUT_FORMAT_CHART);
            IViewSettingsChart viewSettingsChart = (IViewSettingsChart) viewSettings;
            // The chart portion is re-inserted under the existing key; no new id is assigned.
            insertViewSettingsChartPortionRow(connection, viewSettingsChart);
            deleteSelectedEntityRowsForGivenViewSettings(connection, viewSettingsPk);
            insertSelectedEntityRowsForGivenViewSettings(connection, viewSettingsChart.getSelectedEntities(), viewSettingsPk);
            deleteSelectedFieldRowsForGivenViewSettings(connection, viewSettingsPk);
            insertSelectedFieldRowsForGivenViewSettings(connection, viewSettingsChart);
            return true;
        }
        else
        {
            throw new LocalizedException("viewSettings.subclass.unrecognizable");
        }

    }

    /**
     * This rewrites the shared columns of an existing PE_VIEW_SETTING row. The return value is
     * true when the procedure reports more than 0 rows changed.
     */
    private boolean updateViewSettingsBase(Connection connection, IViewSettingsBase viewSettings, String outputFormat)    
    throws LocalizedException{
        boolean hasRows = false;
        CallableStatement callableStatement = null;
        // prepare the update stored procedure sql
        try {
            long start = System.currentTimeMillis();
            callableStatement = connection.prepareCall(UPDATE_VIEW_SETTINGS_HTML_PROC_CALL);

            int i = 1;
            callableStatement.registerOutParameter(i++, Types.INTEGER);

            // The key goes at index 2, so the base values occupy indexes 3 to 7.
            callableStatement.setInt(i++, viewSettings.getViewSettingsPk().getId());
            
            i = fillInBaseViewSettings(viewSettings,
                callableStatement,
                outputFormat,i);
            
            callableStatement.execute();

            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(UPDATE_VIEW_SETTINGS_HTML_PROC_CALL + "dbCall (ms): " + delta);
            }

            int rowCount = callableStatement.getInt(1);
            hasRows = (rowCount > 0);
        }
        catch (SQLException e) {
            // The bind position is logged as 2, matching where the key was bound.
            _logger.error(UPDATE_VIEW_SETTINGS_HTML_PROC_CALL + " bind vars =  " + 
                "2: " + viewSettings.getViewSettingsPk().getId() + "\n");
            handleSQLException(UPDATE_VIEW_SETTINGS_HTML_PROC_CALL, e, viewSettings);
        }
        finally {
            WmSqlUtil.closeStatement(callableStatement);
        }
        return hasRows;
    }

    /**
     * Removes from an underlying persistent store the record corresponding to <code>primaryKey</code> and all objects
     * linked to that record.
     * 
     * @param connection to remove from store
     * @param primaryKey primary key to use to look up the record to remove
     * @return boolean true if the number of rows delete was >= 1; otherwise, false.
     * @throws LocalizedException if database call fails.
     */
    public boolean deleteViewSettings(Connection connection, WmViewSettingsPk primaryKey)
        throws LocalizedException {
        CallableStatement callableStatement = null;
        boolean hasRows = false;
        try {
            long start = System.currentTimeMillis();
            callableStatement = connection.prepareCall(DELETE_VIEW_SETTINGS_PROC_CALL);
            // The row count comes back at index 1, and the key is bound at index 2.
            callableStatement.registerOutParameter(1, Types.INTEGER);
            callableStatement.setInt(2, primaryKey.getId());
            callableStatement.execute();

            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(DELETE_VIEW_SETTINGS_PROC_CALL + "dbCall (ms): " + delta);
            }

            int rowCount = callableStatement.getInt(1);
            hasRows = (rowCount > 0);
        }
        catch (SQLException e) {
            _logger.error(DELETE_VIEW_SETTINGS_PROC_CALL + " bind vars =  " + "1: rowCount\n" + " 2: "
                + primaryKey.getId() + "\n");
            WmApiUtil.handleUnexpectedSQLException(DELETE_VIEW_SETTINGS_PROC_CALL, e, _logger);
        }
        finally {
            WmSqlUtil.closeStatement(callableStatement);
        }
        return hasRows;
    }

    /**
     * This deletes only the HTML portion row. It returns false when there was none, which is
     * normal for chart settings.
     */
    private boolean deleteViewSettingsHtmlPortion(Connection connection, WmViewSettingsPk primaryKey)
            throws LocalizedException {
            CallableStatement callableStatement = null;
            boolean hasRows = false;
            try {
                long start = System.currentTimeMillis();
                callableStatement = connection.prepareCall(DELETE_VIEW_SETTINGS_HTML_PROC_CALL);
                callableStatement.registerOutParameter(1, Types.INTEGER);
                callableStatement.setInt(2, primaryKey.getId());
                callableStatement.execute();

                if (_logger.isDebugEnabled()) {
                    long end = System.currentTimeMillis();
                    int delta = (int) (end - start);
                    _logger.debug(DELETE_VIEW_SETTINGS_HTML_PROC_CALL + "dbCall (ms): " + delta);
                }

                int rowCount = callableStatement.getInt(1);
                hasRows = (rowCount > 0);
            }
            catch (SQLException e) {
                _logger.error(DELETE_VIEW_SETTINGS_HTML_PROC_CALL + " bind vars =  " + "1: rowCount\n" + " 2: "
                    + primaryKey.getId() + "\n");
                WmApiUtil.handleUnexpectedSQLException(DELETE_VIEW_SETTINGS_HTML_PROC_CALL, e, _logger);
            }
            finally {
                WmSqlUtil.closeStatement(callableStatement);
            }
            return hasRows;
        }
    
    
    /**
     * This deletes only the chart portion row. It returns false when there was none, which is
     * normal for HTML settings.
     */
    private boolean deleteViewSettingsChartPortion(Connection connection, WmViewSettingsPk primaryKey)
            throws LocalizedException {
            CallableStatement callableStatement = null;
            boolean hasRows = false;
            try {
                long start = System.currentTimeMillis();
                callableStatement = connection.prepareCall(DELETE_VIEW_SETTINGS_CHART_PROC_CALL);
                callableStatement.registerOutParameter(1, Types.INTEGER);
                callableStatement.setInt(2, primaryKey.getId());
                callableStatement.execute();

                if (_logger.isDebugEnabled()) {
                    long end = System.currentTimeMillis();
                    int delta = (int) (end - start);
                    _logger.debug(DELETE_VIEW_SETTINGS_CHART_PROC_CALL + "dbCall (ms): " + delta);
                }

                int rowCount = callableStatement.getInt(1);
                hasRows = (rowCount > 0);
            }
            catch (SQLException e) {
                _logger.error(DELETE_VIEW_SETTINGS_CHART_PROC_CALL + " bind vars =  " + "1: rowCount\n" + " 2: "
                    + primaryKey.getId() + "\n");
                WmApiUtil.handleUnexpectedSQLException(DELETE_VIEW_SETTINGS_CHART_PROC_CALL, e, _logger);
            }
            finally {
                WmSqlUtil.closeStatement(callableStatement);
            }
            return hasRows;
        }
        
    /* SUPPORT METHODS BEGIN HERE */
    
    private IViewSettingsBase buildViewSettings(WmSectionPk sectionPk, ResultSet resultSet,
            Connection connection) throws SQLException, LocalizedException {
        IViewSettingsBase viewSettings = null;
        String viewSettingsFormat = resultSet.getString(VIEW_SETTINGS_OUTPUT_FORMAT_COLUMN);
        if (viewSettingsFormat.equals(VIEW_SETTINGS_OUTPUT_FORMAT_HTML)) {
            viewSettings = new ViewSettingsHtml(sectionPk);
            populateBaseViewSettings(viewSettings, resultSet);
            getAndPopulateViewSettingsHtmlPortion(connection, (ViewSettingsHtml) viewSettings);
        }
        else if (viewSettingsFormat.equals(VIEW_SETTINGS_OUTPUT_FORMAT_CHART)) {
            viewSettings = new ViewSettingsChart(sectionPk);
            populateBaseViewSettings(viewSettings, resultSet);
            getAndPopulateViewSettingsChartPortion(connection, (ViewSettingsChart) viewSettings);
        }
        else
        {
            throw new IllegalStateException("New Unknown ViewSettings Format value found in database.");
        }
        return viewSettings;
    }
    
    /**
     * This does the same as the section variant but for a setting owned by a report result. It
     * returns a value or throws; it never returns null.
     */
    private IViewSettingsBase buildViewSettings(WmReportResultsPk reportResultsPk, ResultSet resultSet,
        Connection connection) throws SQLException, LocalizedException {
        String viewSettingsFormat = resultSet.getString(VIEW_SETTINGS_OUTPUT_FORMAT_COLUMN);
        if (viewSettingsFormat.equals(VIEW_SETTINGS_OUTPUT_FORMAT_HTML)) {
            IViewSettingsHtml viewSettings = new ViewSettingsHtml(reportResultsPk);
            populateBaseViewSettings(viewSettings, resultSet);
            getAndPopulateViewSettingsHtmlPortion(connection, viewSettings);
            return viewSettings;
        }
        else if (viewSettingsFormat.equals(VIEW_SETTINGS_OUTPUT_FORMAT_CHART)) {
            IViewSettingsChart viewSettings = new ViewSettingsChart(reportResultsPk);
            populateBaseViewSettings(viewSettings, resultSet);
            getAndPopulateViewSettingsChartPortion(connection, viewSettings);
            return viewSettings;
        }
        else
        {
            throw new IllegalStateException("New Unknown ViewSettings Format value found in database.");
        }
    }

    
    private IViewSettingsBase buildViewSettings(ResultSet resultSet, Connection connection)
            throws SQLException, LocalizedException {
        // Only SELECT_VIEW_SETTINGS_BASE_USING_THE_PK_SQL returns these two columns. They come
        // after the four common ones, so populateBaseViewSettings can read columns 2 to 4 the same
        // way for every query.
        final int REPORT_RESULT_ID_FOREIGN_KEY = 5;
        final int SECTION_ID_FOREIGN_KEY = 6;
        int reportResultForeignId = resultSet.getInt(REPORT_RESULT_ID_FOREIGN_KEY);
        // getInt returns 0 for SQL NULL, so wasNull has to be called right after each read to tell
        // "no key" apart from an id of 0.
        boolean isNullReportResultForeignId = resultSet.wasNull();

        int sectionForeignId = resultSet.getInt(SECTION_ID_FOREIGN_KEY);
        boolean isNullSectionForeignId = resultSet.wasNull();
        
        // Exactly one of the two foreign keys must be set. Both null and both set are each
        // rejected with IllegalStateException rather than guessed at.
        if (isNullReportResultForeignId)
        {
            if (isNullSectionForeignId)
            {
                throw new IllegalStateException("The ReportResultId and SectionId foreign keys cannot both be null.");
            }
            WmSectionPk sectionPk = new WmSectionPk(sectionForeignId);
            return buildViewSettings(sectionPk, resultSet, connection);
        }
        else if (isNullSectionForeignId)
        {
            WmReportResultsPk reportResultsPk = new WmReportResultsPk(reportResultForeignId);
            return buildViewSettings(reportResultsPk, resultSet, connection);
        }
        else
        {
            final String message = "Both the ReportResultId and SectionId cannot be populated at the same time.";
            throw new IllegalStateException(message);
        }
        
    }

    /* Populate Methods */

    private IViewSettingsBase populateBaseViewSettings(IViewSettingsBase viewSettings, ResultSet resultSet)
        throws SQLException {
        // Column 1 of every base SELECT is output_format, which the caller reads to pick the
        // subtype. Columns 2 to 4 must stay view_setting_id, rollup_level and layout_flags, in
        // that order, in all three base SELECT statements, or these reads pick up the wrong
        // values.
        int i = 2; // column 1 is the output format, already read by the caller
        WmViewSettingsPk viewSettingsPk = new WmViewSettingsPkImpl(resultSet.getInt(i++));
        viewSettings.setViewSettingsPk(viewSettingsPk);
        viewSettings.setRollupLevel(resultSet.getString(i++));
        viewSettings.setLayoutFlags(resultSet.getInt(i++));
        return viewSettings;
    }

    /**
     * This reads by position, in the order of SELECT_VIEW_SETTINGS_HTML_PORTION_SQL.
     */
    private IViewSettingsBase populateHtmlViewSettingsPortion(IViewSettingsHtml viewSettingsHtml, ResultSet resultSet)
        throws SQLException {
        {

            // Select show_all_columns, view_style, subselected_entities,
            // sort_by_multiple
            int i = 1;
            viewSettingsHtml.setShowAllColumns(booleanYn(resultSet.getString(i++)));

            viewSettingsHtml.setViewStyle(resultSet.getString(i++)); // View
                                                             // Style Code
            viewSettingsHtml.setSubSelectedEntities(booleanYn(resultSet.getString(i++)));
            viewSettingsHtml.setSortByMultiple(booleanYn(resultSet.getString(i++)));

            return viewSettingsHtml;
        }
    }

    /**
     * This reads by position, in the order of SELECT_VIEW_SETTINGS_CHART_PORTION_SQL. view_style
     * is stored through setViewType.
     */
    private IViewSettingsBase populateChartViewSettingsPortion(IViewSettingsChart viewSettingsChart, ResultSet resultSet)
        throws SQLException {

        int i = 1;
        viewSettingsChart.setViewType(resultSet.getString(i++)); // View Type
                                                                 // Code
        String chartType = resultSet.getString(i++);
        // A stored chart type of "10" is handed to callers as "0". Writes bind getChartType()
        // unchanged, so a "0" saved back is stored as "0", not "10". A null chart_type throws
        // NullPointerException here.
        if (chartType.equals("10")) { // chart type 10 is read as 0
            chartType = "0";
        }
        viewSettingsChart.setChartType(chartType);
       
        viewSettingsChart.setChartWidth(resultSet.getInt(i++));
        viewSettingsChart.setChartHeight(resultSet.getInt(i++));
        viewSettingsChart.setShowLegend(booleanYn(resultSet.getString(i++)));
        viewSettingsChart.setShowHints(booleanYn(resultSet.getString(i++)));
        viewSettingsChart.set3dGraph(booleanYn(resultSet.getString(i++)));
        viewSettingsChart.setGraphOrientation(resultSet.getInt(i++));
        viewSettingsChart.setGraphRotation(resultSet.getDouble(i++));
        viewSettingsChart.setGraphElevation(resultSet.getDouble(i++));

        return viewSettingsChart;
    }

    private boolean booleanYn(String yesNo) {
        // Only the exact string "Y" is true. "y", "N" and any other value read as false. A NULL
        // column value throws NullPointerException.
        return (yesNo.equals("Y"));
    }

    /**
     * The settings object is accepted but not used. The logging and handling are all done by
     * WmApiUtil.
     */
    private void handleSQLException(String sql, SQLException e, IViewSettingsBase viewSettings)
        throws LocalizedException {
        WmApiUtil.handleUnexpectedSQLException(sql, e, _logger);
    }

}
