/*
 * Holds the shared constants of the report viewer: report and chart type names, request parameter
 * keys, bean property paths, option arrays for forms, chart size limits and cache sizing defaults.
 * The class has no methods, and other classes read its static fields directly. For example,
 * ReportViewerDataCache uses REPORT_VIEWER_DATA_CACHE as its servlet-context attribute name and
 * INITIAL_CACHE_FILE_SIZE as its initial map capacity. SubmitButton builds button names from
 * ROLLUP_TOP, TOP_GO and DOWN_GO. Fields marked final are fixed. The others, such as the
 * report-type names, the option arrays and the two length-control strings, are plain public static
 * fields that any code can reassign.
 */
package com.jalnorex.prospect.web.reportviewer.helper;

/**
 * This class has the constant definitions for the report viewer.
 */
public class ReportViewerConst
{
    /**
     * As a static final boolean set to a constant, this is a compile-time constant: the compiler
     * copies false into each class that reads it, so a change takes effect only in classes
     * recompiled against the new value.
     */
    public final static boolean STAND_ALONE  = false;

    // Report Types
    public static String        REPORT_HTML  = "HTML";
    /**
     * These report-type names, like REPORT_HTML above, are not final, so they are not inlined and
     * can be reassigned at run time. reportTypes and reportTypeHTML copy the values of REPORT_HTML
     * and REPORT_CHART when this class initializes, so a later reassignment does not reach those
     * arrays.
     */
    public static String        REPORT_CHART = "CHART";
    public static String        REPORT_XLS   = "XLS";
    public static String        REPORT_CSV   = "CSV";
    public static String        REPORT_PDF   = "PDF";
    public static String        REPORT_UNKNOWN = "UnKnown";
    public static String        REPORT_TRAFFIC = "Traffic";
    public static String        REPORT_UDR     = "UDR";

    // Chart types
    public static final String CHART_LINE               = "Line Plot";
    /**
     * Each chart-type name is also an element of chartTypes below, in the order declared here, so
     * editing a name here changes that list too. CHART_BY_ENTITY and CHART_BY_FIELD are not in
     * chartTypes; they make up chartViewTypes.
     */
    public static final String CHART_HORIZONTAL_BAR     = "Horizontal Bar";
    public static final String CHART_HORIZONTAL_3D_BAR  = "Horizontal 3D Bar";
    public static final String CHART_VERTIVAL_BAR       = "Vertical Bar";
    public static final String CHART_VERTIVAL_3D_BAR    = "Vertical 3D Bar";
    public static final String CHART_PIE                = "Pie";
    public static final String CHART_3D_PIE             = "3D Pie";
    public static final String CHART_AREA               = "Area chart";
    public static final String CHART_STACKED_HORIZONTAL_BAR = "Stacked Horizontal Bar";
    public static final String CHART_STACKED_HORIZONTAL_3D_BAR = "Stacked Horizontal 3D Bar";
    public static final String CHART_STACKED_VERTIVAL_BAR = "Stacked Vertical Bar";
    public static final String CHART_STACKED_VERTIVAL_3D_BAR = "Stacked Vertical 3D Bar";
    public static final String CHART_OVERLAID = "Overlaid plot";

    public static final String CHART_BY_ENTITY = "Chart by Entity";
    public static final String CHART_BY_FIELD = "Chart by Field";

    // Data Types
    public static final String DATA_TYPE_DATE       = "DATE";
    public static final String DATA_TYPE_DOUBLE     = "DOUBLE";
    public static final String DATA_TYPE_VARCHAR    = "VARCHAR";
    public static final String NOT_AVAILABLE        = "N/A";
    public static final String ALL_COLUMNS_KEY      = "allColumns";
    public static final String SHOW_MORE            = "true";

    public final static String NO_VALUE  = "noValue";
    public final static String NONE_VALUE  = "-none-";
    public final static String TRUE = "true";
    public final static String FALSE = "false";
    public final static String ON = "on";
    public final static String OFF = "off";
    public final static String ASC  = "Asc";
    public final static String DESC = "Desc";
    public final static String ZERO_STRING = "0";
    public final static String EMPTY_STRING = "";
    /**
     * Read as a java.text.DecimalFormat pattern, this groups integer digits by three, always
     * prints at least one integer digit and allows at most two fraction digits. So 1234567.891
     * becomes 1,234,567.89 and 0.5 stays 0.5; the chart pattern below allows three fraction
     * digits, giving 1,234,567.891.
     */
    public final static String NUMERIC_DATA_FORMAT  = "###,###,##0.##";
    public final static String CHART_NUMERIC_DATA_FORMAT  = "###,###,##0.###";
    public final static String CLONE_PREFIX = "C_";

    /**
     * TOP_GO and DOWN_GO are also the names of SubmitButton.TopGo and SubmitButton.DownGo, so
     * changing either string changes which submitted value getType maps to that button.
     */
    public static final String TOP_GO  = "TopGo";
    public static final String DOWN_GO = "DownGo";
    public static final String FIELD_NAME = "Field name: ";
    public static final String DESCRIPTION = "Description";
    public static final String NO_TYPE = "No Type";

    // Directory for writing PNG chart image files
    public final static String PNG_FILES_DIRECTORY = "pngFiles";
    public final static String MYPROSPECT_FILES_DIRECTORY = "outputcache";

    /**
     * Each row of sortOrder holds two strings, both Asc or both Desc. The rows of styleSheets and
     * reportTypes also hold two strings: a name first, then a stylesheet path or a report-type
     * value.
     */
    public static String[][] sortOrder = new String [][] {{ASC, ASC}, {DESC,DESC}};
    public static String []  analysis  = new String [] {"No Analysis", "Top 10"};
    public static String []  chartViewTypes = new String []{CHART_BY_ENTITY, CHART_BY_FIELD};
    public static String [][] styleSheets = new String[][]{{"Classic", "css/JalnoRexClassic.css"}, {"Fancy", "css/JalnoRexFancy.css"}};

    /**
     * Report types: tabular and chart.
     */
    public static String [][] reportTypes     = new String[][] {
        {"Tabular", ReportViewerConst.REPORT_HTML},
        {"Chart", ReportViewerConst.REPORT_CHART}
    };

    /**
     * A one-row array holding only the Tabular entry of reportTypes, without the Chart row.
     */
    public static String [][] reportTypeHTML = new String[][] {{"Tabular", ReportViewerConst.REPORT_HTML}};
    /**
     * Lists thirteen names, every CHART_ constant above except CHART_BY_ENTITY and CHART_BY_FIELD,
     * in declaration order. As a plain static array, its elements can be replaced at run time.
     */
    public static String []    chartTypes = new String [] {
        CHART_LINE,
        CHART_HORIZONTAL_BAR, CHART_HORIZONTAL_3D_BAR,
        CHART_VERTIVAL_BAR, CHART_VERTIVAL_3D_BAR,
        CHART_PIE, CHART_3D_PIE, CHART_AREA,
        CHART_STACKED_HORIZONTAL_BAR, CHART_STACKED_HORIZONTAL_3D_BAR,
        CHART_STACKED_VERTIVAL_BAR, CHART_STACKED_VERTIVAL_3D_BAR,
        CHART_OVERLAID
        };

    public final static String FORWARD_REPORT_VIEWER = "reportViewer";
    public final static String FORWARD_REPORT_VIEWER_ERROR = "reportViewerError";

    /**
     * Chart sizes are held as decimal strings, not numbers, so code using them has to parse them.
     * The defaults of 750 by 600 lie inside the range of 300 to 2000 set by the minimum and
     * maximum.
     */
    public static final String MINIMUM_CHART_WIDTH  = "300";
    public static final String MINIMUM_CHART_HEIGHT = "300";
    public static final String MAXMUM_CHART_WIDTH   = "2000";
    public static final String MAXMUM_CHART_HEIGHT  = "2000";
    public static final String DEFAULT_CHART_WIDTH   = "750";
    public static final String DEFAULT_CHART_HEIGHT  = "600";

    // Select sizes for form look and feel.
    public static final int MAX_SELECT_LENGTH = 14;
    /**
     * MAX_SELECT_LENGTH and HTML_FIELD_SELECT_LENGTH are final ints inlined into the classes that
     * read them. The two control strings after them are HTML class attribute text with
     * single-quoted values, and, not being final, they can be reassigned.
     */
    public static final int HTML_FIELD_SELECT_LENGTH = 10;
    public static String DEFAULT_LENGTH_CONTROL = "class='input200'";
    public static String HTML_FIELD_LENGTH_CONTROL = "class='input135'";

    // Stores key for report viewer bean in http session
    public static final String BEAN_KEY = "rvBeanKey";

    // Http request parameter keys, javascript and jsp variable names
    public static final String DATASOURCE_NAME      = "DatasourceName";
    /**
     * These keys mix capitalised names such as HostName with lower camel case such as
     * reportResultId. Servlet request parameter names are case sensitive, so each key must be used
     * exactly as written.
     */
    public static final String HOST_NAME            = "HostName";
    public static final String FX_DS_PORT           = "FxDsPort";
    public static final String TASK_ID              = "TaskId";
    public static final String REPORT_RESULT_ID     = "reportResultId";
    public static final String WITH_ROLLUP          = "withRollup";
    public static final String REPORT_RESULT_NAME   = "reportResultName";

    // Report result sections.
    public static final String REPORT_SECTION_ID                = "sectionId";
    public static final String REPORT_SECTION_NAME              = "sectionName";

    public static final String OVERRIDE_VIEW_SETTIGNS = "overrideViewSettings";
    public static final String REPORT_TYPE          = "ReportType";
    public static final String VIEW_SOURCE          = "Source";
    public static final String SOURCE_MYPROSPECT    = "MyProspect";
    public static final String SOURCE_REPORTING     = "Reporting";
    public static final String SOURCE_BROWSE        = "Browse";
    public static final String SOURCE_MONITOR       = "Monitor";


    public static final String SORTING_FIELD        = "SortingField";
    public static final String DISPLAY_SAVEAS_REPORT_RESULT = "displaySaveAsReportResult";

    // Report viewer bean field names
    public final static String SELECT_ROLLUP_VALUE                      = "rvBean.rollupSelect.selectedOptionValue";
    public final static String SELECT_REPORT_TYPE                       = "rvBean.reportTypeSelect.selectedOptionValue";

    // The following entity, style sheet and sort names are identical to HTML bean names.
    public final static String SELECT_SELECTED_ENTITY_VALUE             = "rvBean.reportHTML.sortOrder3Select.selectedOptionValue";
    /**
     * SELECT_ENTITY_VALUE, like SELECT_FIELD_VALUE further down, ends in selectedOptionValues,
     * plural, while the other select paths end in selectedOptionValue.
     */
    public final static String SELECT_ENTITY_VALUE                      = "rvBean.selectedEntitiesSelect.selectedOptionValues";

    public final static String SELECT_STYLE_SHEETS_VALUE                = "rvBean.reportHTML.styleSheetsSelect.selectedOptionValue";
    public final static String SELECT_SORTFIELD1_VALUE                  = "rvBean.reportHTML.sortField1Select.selectedOptionValue";
    public final static String SELECT_SORTFIELD2_VALUE                  = "rvBean.reportHTML.sortField2Select.selectedOptionValue";
    public final static String SELECT_SORTFIELD3_VALUE                  = "rvBean.reportHTML.sortField3Select.selectedOptionValue";
    public final static String SELECT_SORTORDER1_VALUE                  = "rvBean.reportHTML.sortOrder1Select.selectedOptionValue";
    public final static String SELECT_SORTORDER2_VALUE                  = "rvBean.reportHTML.sortOrder2Select.selectedOptionValue";
    public final static String SELECT_SORTORDER3_VALUE                  = "rvBean.reportHTML.sortOrder3Select.selectedOptionValue";
    public final static String SHOW_ALL_COLUMN_VALUE                    = "rvBean.reportHTML.showAllColumnsStr";
    public final static String SUB_SELECT_ENTITY_VALUE                  = "rvBean.reportHTML.subSelectedEntitiesStr";

    public final static String MUTIPLE_SORT_VALUE                       = "rvBean.reportHTML.multipleSortStr";
    /**
     * A prefix, an index and SORT_SELECT_SUFIX joined together rebuild the numbered paths above.
     * rvBean.reportHTML.sortField plus 2 plus Select.selectedOptionValue gives
     * SELECT_SORTFIELD2_VALUE, and the order prefix with 3 gives SELECT_SORTORDER3_VALUE; the
     * declared paths cover indexes 1 to 3.
     */
    public final static String SORT_SELECT_FIELD_PREFIX                 = "rvBean.reportHTML.sortField";
    public final static String SORT_SELECT_ORDER_PREFIX                 = "rvBean.reportHTML.sortOrder";
    public final static String SORT_SELECT_SUFIX                        = "Select.selectedOptionValue";

    // Chart bean field names
    public final static String SELECT_VIEW_TYPE_VALUE                   = "rvBean.reportChart.viewTypesSelect.selectedOptionValue";
    public final static String SELECT_CHART_TYPE_VALUE                  = "rvBean.reportChart.chartTypesSelect.selectedOptionValue";
    public final static String SELECT_FIELD_VALUE                       = "rvBean.reportChart.selectedFieldsSelect.selectedOptionValues";
    public final static String CHART_LEGEND_VALUE                       = "rvBean.reportChart.settings.legendStr";
    public final static String CHART_HINTS_VALUE                        = "rvBean.reportChart.settings.hintsStr";

    // Chart overlaid
    public final static String OVERLAID_FIELD_LABEL                     = "Field";
    public final static String OVERLAID_ENTITY_LABEL                    = "Entity";
    public final static String OVERLAID_LINE                            = "Line";
    public final static String OVERLAID_BAR                             = "Bar";
    public final static String OVERLAID_Y1                              = "Y1";
    public final static String OVERLAID_Y2                              = "Y2";

    // Chart seriesPaint
    public final static String OVERLAID_COLOR_BLUE                      = "Blue";
    public final static String OVERLAID_COLOR_RED                       = "Red";
    public final static String OVERLAID_COLOR_GREEN                     = "Green";
    public final static String OVERLAID_COLOR_YELLOW                    = "Yellow";
    public final static String OVERLAID_COLOR_GRAY                      = "Gray";

    /**
     * These prefixes are bare words with no separator, so any text appended to them follows
     * directly: plotType plus 1 gives plotType1.
     */
    public final static String OVERLAID_PLOTTYPE_PREFIX                 = "plotType";
    public final static String OVERLAID_AXISTYPE_PREFIX                 = "axisType";

    // Maximum number of rows per page.
    public final static int MAX_NUMBER_PER_PAGE                         = 24;

    // Cache settings.
    public static final String REPORT_VIEWER_DATA_CACHE                 = "ReportViewerDataCache";
    public static final String REPORT_VIEWER_BEAN_CACHE                 = "ReportViewerBeanCache";
    /**
     * INITIAL_CACHE_FILE_SIZE is the initial capacity passed to the SoftHashMap that
     * ReportViewerDataCache creates, not a limit on how many files that cache holds.
     */
    public static final int INITIAL_CACHE_FILE_SIZE                     = 15;
    public static final int REPORT_VIEWER_BEAN_CACHE_SIZE               = 3;
    /**
     * M_UNIT is 1,048,576 bytes, and the long literals 30l, 15l and 10l make the products below
     * long arithmetic. ReportViewerDataCache divides by M_UNIT with integer division to log whole
     * megabytes, so 805,306,368 bytes logs as 768. It raises its cache limit only when usable
     * memory exceeds its file memory ratio times REPORT_VIEWER_DATA_CACHE_SIZE.
     */
    public static final int M_UNIT                                      = 1024 * 1024;

	// Default maximum cache size is 30M bytes.
    public static final long REPORT_VIEWER_DATA_CACHE_SIZE              = 30l * M_UNIT;
    // Default maximum report size is 15M bytes.
    public static final long REPORT_VIEWER_REPORT_SIZE                  = 15l * M_UNIT;
    // The ratio between report result zip file and the corresponding report in memory space.
    public static final int REPORT_COMPRESSION_RATIO                    = 10;

    // Minimum wiggle room of 10M bytes.
    public static final long MIN_WIGGLE_ROOM                    		= 10l * M_UNIT;

    // Rollup positions
    public static final String ROLLUP_TOP                               = "Top";
    public static final String ROLLUP_BOTTOM                            = "Bottom";

    // Internal key for HashTable
    public final static String NAME                                     = "name";
    public final static String PATH                                     = "path";
    public final static String MIMETYPE                                 = "mimeType";

}
;
