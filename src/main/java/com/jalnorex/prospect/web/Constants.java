/*
 * Holds the shared string keys, lookup names, display texts and small integer codes of the web
 * layer as public static final fields, so each caller uses one spelling of each value. Many
 * constants are paired with a final instance getter in JavaBeans form, such as getTAB_HOME for
 * TAB_HOME, so code that reads bean properties from a Constants instance gets the same value. A
 * few getters return literals that have no static field at all, so those values are reachable only
 * through an instance. The class has no instance state and no constructor of its own, so its
 * implicit public no-argument constructor is the way to get an instance, and no call order is
 * required.
 */
package com.jalnorex.prospect.web;

/**
 * Every static final String or int below that is set from a literal is a compile-time constant, so
 * the Java compiler copies its value into each class that refers to it. Changing a value therefore
 * takes effect only once those classes are recompiled, while the instance getters are resolved at
 * run time and return the new value at once.
 */
public class Constants {

	//-------------------------------------------------------------
	// Shared Tabs constants
	//-------------------------------------------------------------
	public static final String CONSTANTS_KEY = "constants";

	/**
	 * The int codes below run from 0 through 7 with no gaps and no repeats, one per tab, so any
	 * int outside 0–7 matches none of them.
	 */
	public static final String TAB = "tab";
	public static final int MY_PROSPECT_TAB = 0;
	public static final int EXPRESS_REPORTS_TAB = 1;
	public static final int DOCUMENTS_TAB = 2;
	public static final int STATUS_MONITOR_TAB = 3;
	public static final int WEB_ADMIN_TAB = 4;
	public static final int USER_ADMIN_TAB = 5;
	public static final int SERVER_ADMIN_TAB = 6;
	/**
	 * REPORT_VIEW_TAB holds the highest code, 7, so the next unused code in this run is 8.
	 */
	public static final int REPORT_VIEW_TAB = 7;

	/**
	 * These values are keys compared as whole strings; a key that shares its text with another
	 * constant cannot be told apart from it, whichever field name was used.
	 */
	public static final String REPORT_SCHEDULES = "reportSchedules";
	public static final String SELECTED_REPORT_SCHEDULE = "selectedReportSchedule";
	public static final String EXPRESS_RESULT = "expressResult";
	public static final String SCHEDULED_REPORT = "scheduledReport";

	public static final String SPOOL_FILENAME    = "spoolFilename";
	public static final String CACHE_FILENAME    = "cacheFilename";
	/**
	 * The value of USER_INFORMATION does not echo its field name, so a text search for the stored
	 * key has to use the value, not the field name.
	 */
	public static final String USER_INFORMATION  = "WmUserData";
	public static final String CORE_PRIVILEGES   = "corePrivileges";

	/**
	 * The dots in this value are part of the key text; it is one string, not a path that gets
	 * split.
	 */
	public static final String REPCACHE          = "web.struts.reporting.globalCache";
	public static final String MESSENGER         = "messenger";
	public static final String LOGIN             = "login";

	public static final String USERPROFILES      = "userProfiles";
	public static final String PROFILE_NAME      = "profileName";
	public static final String PROFILE           = "profile";
	public static final String PRODUCT_INFO      = "productInfo";
	public static final String ERROR_MESSAGE     = "errorMessage";
	/**
	 * Unlike the camel-case keys around it, this value contains a hyphen, which has to be kept
	 * exactly when the key is typed elsewhere.
	 */
	public static final String FATAL_ERROR_MESSAGES    = "error-messages";
	public static final String FATAL_EXCEPTION_MESSAGE = "exception";

	public static final String ER_DEFS = "erDefinitions";
	public static final String ALL_FIELDS = "allFields";
	public static final String AVAILABLE_DATA_SERIES = "availableDataSeries";
	public static final String AVAILABLE_DISPLAYS = "availableDisplays";
	public static final String AVAILABLE_FIELDS = "availableFields";
	public static final String AVAILABLE_ENTITIES = "availableEntities";
	public static final String AVAILABLE_CHARTS = "availableCharts";

	public static final String CHART_FILE_NAMES = "chartFileNames";
	/**
	 * The field names mark one key for a request parameter and one for a session attribute; their
	 * values differ only in the last two letters, so a slip in that suffix reads the other key.
	 */
	public static final String DYNAMIC_CHART_INFO_REQUEST_PARAM  = "dynamicChartInfoRP";
	public static final String DYNAMIC_CHART_INFO_SESSION_ATTRIB = "dynamicChartInfoSA";
	public static final String DYNAMIC_CHART_LOOK = "dynamicChartLook";

	public static final String ER_SIDEBAR_SCROLLTO = "E_R_SideBar_scrollTo";
	public static final String USER_DOCUMENTS_SCROLLTO = "User_Documents_scrollTo";
	/**
	 * JavaBeans introspection leaves a property name unchanged when its first two letters are
	 * capitals, so this getter is seen as property USER_DOCUMENTS_SCROLLTO, the same text as the
	 * field name; the same rule applies to every getter in this class.
	 */
	public      final String getUSER_DOCUMENTS_SCROLLTO(){return USER_DOCUMENTS_SCROLLTO;};
	public static final String SCHEDULE_ENTRY_BROWSER_SCROLLTO = "Schedule_Entry_scrollTo";
	public static final String REPORT_VAULT_SCROLLTO = "report_vault_scrollTo";

	public static final String COST = "cost";
	public static final String DDSQL = "ddsql";
	public static final String DS_TYPE = "dsType";
	/**
	 * These two values contain spaces and mixed case, and only an exact whole-string match selects
	 * one of them.
	 */
	public static final String DS_TYPE_ENTERPRISE = "Enterprise Server";
	public static final String DS_TYPE_STANDARD = "Standard Install";
	public static final String ER_REQUESTOR = "erq";
	public static final String ER_REFRESH_TIMES = "erRefreshTimes";
	public static final String ER_REFRESH_TIME = "erRefreshTime";
	public static final String ENTITIES = "entities";
	public static final String ENTITY_HIEARCHY = "entity_hiearchy";
	/**
	 * ENTITY_NAME_COL and ENTITY_TIME_COL are upper-case column names rather than camel-case keys.
	 */
	public static final String ENTITY_NAME_COL = "FULLKEY";
	public static final String ENTITY_RELATIONSHIPS = "entityRelationships";
	public static final String ENTITY_TIME_COL = "TSTAMP";

	public static final String MP_CURRENT_REFRESH = "mpCurrentRefresh";
	public static final String MP_PAGE_REFRESH = "mpPageRefresh";
	public static final String MP_REFRESH_TIME = "mpRefreshTime";
	public static final String MP_REFRESH_TIMES = "mpRefreshTimes";
	public static final String POLLING_CANCELLED = "pollingCancelled";
	public static final String PRIMARY_ENTITY_TYPE = "primaryEntityType";
	public static final String PRIMARY_ENTITY_TYPES = "primaryEntityTypes";

	/**
	 * FIELD_START_COL is the int 2, not a key; a change to it is copied into callers only when
	 * they are recompiled.
	 */
	public static final int FIELD_START_COL = 2;

	public static final String FIELDS = "fields";
	public static final String GROUP_BY = "groupBy";
	public static final String GROUP_BY_TYPES = "groupByTypes";
	public static final String REPORT_DATA = "reportData";
	public static final String DYNAMIC_CHART_SUPPORT = "dynamic_chart_support";

	public static final String REPORT_REQUESTOR = "rrq";
	public static final String SECONDARY_ENTITY_TYPE = "secondaryEntityType";
	public static final String SECONDARY_ENTITY_TYPES = "secondaryEntityTypes";
	public static final String SECTION_ITEM = "sectionItem";
	public static final String SECTION_ITEM_DATA_COLLECTION = "sectionItemDataCollection";
	public static final String SELECT_MULTIPLE = "selectMultiple";
	public static final String BUSY_HOUR_GROUP_BY_TYPES = "busyHourGroupByTypes";
	public static final String BUSY_HOUR = "busyHour";
	public static final String ALL_BUSY_HOURS = "allBusyHours";
	public static final String BUSY_HOURS = "busyHours";
	public static final String BUSY_HOUR_CHECKED = "busyHourChecked";
	public static final String DYNAMIC_REPORT_CHECKED = "dynamicReportChecked";
	public static final String DYNAMIC_REPORT_DISPLAYED = "dynamicReportDisplayed";
	public static final String DYNAMIC_REPORT_HEIGHT = "dynamicReportHeight";
	public static final String DYNAMIC_REPORT_WIDTH = "dynamicReportWidth";
	public static final String SELECTED_CHARTS = "selectedCharts";
	public static final String SELECTED_DATA_SERIES = "selectedDataSeries";
	public static final String SELECTED_DATES = "selectedDates";
	public static final String SELECTED_DISPLAY = "selectedDisplay";
	public static final String SELECTED_ENTITIES = "selectedEntities";
	public static final String SELECTED_FIELDS = "selectedFields";
	public static final String SELECTED_DRILL_DOWN_REPORTS = "selectedDrillDownReports";

	public static final String SHOW_ENTITIES = "showEntities";
	public static final String SHOW_FIELDS_ENTITIES = "showFieldsEntities";

	public static final String SHOW_CHART = "showChart";
	public static final String SHOW_GRID = "showGrid";
	public static final String LAST_UPDATED = "lastUpdated";

	public static final String SYSTEM_TYPE = "systemType";
	public static final String SYSTEM_TYPES = "systemTypes";
	public static final String TIME_SERIES = "timeSeries";

	/**
	 * CHARTS is indexed by GRID, ENTITY and FIELD just below: CHARTS[ENTITY] is CHARTS[1], "Chart
	 * by Entity". Reordering the array breaks that pairing, and with three entries an index of 3
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final String CHARTS[] = {"Show Grid", "Chart by Entity", "Chart by Field"};
	public static final int GRID = 0;
	public static final int ENTITY = 1;
	public static final int FIELD = 2;

	// data availability states
	public      final int getNO_DATA() {return 0;}
	/**
	 * These getters, with getNO_DATA above, return the literals 0 to 4 and have no static field
	 * behind them, so reading a state code takes a Constants instance; each state has its own
	 * code.
	 */
	public      final int getPARTIAL_DATA() {return 1;}
	public      final int getFULL_DATA() {return 2;}
	public      final int getSTALE_DATA() {return 3;}
	public      final int getMISSING_DATA() {return 4;}

	/**
	 * The form names mix a leading capital and a leading lower-case letter, and each one matches
	 * only under its exact spelling.
	 */
	public static final String  SAVE_REPORT_RESULT_FORM = "SaveReportResultForm";
	public static final String  REPORT_VIEWER_FORM      = "reportViewerForm";
	public static final String  CANCEL_VIEW_SETTINGS    = "cancelSaveAsViewSettings";
	public static final String  SAVE_VIEW_SETTINGS      = "saveAsViewSettings";
	public static final String  RUN_REPORT_FORM         = "runReportForm";
	public static final String  SAVE_REPORT_FORM        = "SaveReportForm";
	public static final String  CHECK_DATA_AVAILABILITY_FORM = "checkDataAvailabilityForm";
	public static final String  AUTO_DOWNLOAD_SETTINGS_FORM = "autoDownloadSettingsForm";
	public static final String  OPEN_DELETE_REPORT_FORM = "OpenDeleteReportForm";
    public static final String  SAVE_SCHEDULE_FORM      = "SaveScheduleForm";
	public static final String  EDIT_SCHEDULE_FORM      = "EditScheduleForm";
	public static final String  OPEN_REPORTING_FORM     = "OpenReportingForm";
	public static final String  OPEN_DELETE_SCHEDULE_FORM = "OpenDeleteScheduleForm";
	/**
	 * The value repeats the field name, and the getter below exposes it as bean property
	 * IS_FINISHED_SAVING_REPORT by the two-capitals rule.
	 */
	public static final String  IS_FINISHED_SAVING_REPORT = "IS_FINISHED_SAVING_REPORT";
	public      final String getIS_FINISHED_SAVING_REPORT(){return IS_FINISHED_SAVING_REPORT;};
	public static final String  IS_FINISHED_SAVING_PAGE = "IS_FINISHED_SAVING_PAGE";
	public      final String getIS_FINISHED_SAVING_PAGE(){return IS_FINISHED_SAVING_PAGE;};


	/**
	 * The FORWARD_ values are names looked up by their exact text; the field name can be changed
	 * safely, while the value is the part that has to match.
	 */
	public static final String  FORWARD_SUCCESS = "success";
	public static final String  FORWARD_FAILURE = "failure";
	public static final String  FORWARD_PLEASEWAIT = "pleaseWait";
	public static final String  FORWARD_ERROR = "error";
	public static final String  FORWARD_LOGOUT = "logout";
	public static final String  FORWARD_CONFIRMATION = "confirmation";
	public static final String	FORWARD_HOME = "home";
	public static final String	FORWARD_MYPROSPECT = "myprospect";
	public static final String  FORWARD_BROWSE = "browse";
	public static final String	FORWARD_MONITOR = "monitor";
	public static final String	FORWARD_PREFERENCES = "preferences";
	public static final String	FORWARD_TOOLS = "tools";
	public static final String	FORWARD_ENTERPRISE = "enterprise";
	public static final String  FORWARD_ENTERPRISEHELP = "enterprise_help";
 	/**
 	 * Unlike most forward names, these three values do not follow their field names; for example
 	 * FORWARD_ENTERPRISEUDCPROMO holds "enterpriseUdcManager".
 	 */
 	public static final String  FORWARD_ENTERPRISEHIERARCHY = "hierarchyManager";
 	public static final String  FORWARD_ENTERPRISEUDCPROMO = "enterpriseUdcManager";
 	public static final String  FORWARD_ENTERPRISEINSTANCEEDITOR = "instanceEditor";
	public static final String	FORWARD_REPORTING = "reporting";
	public static final String	FORWARD_EDITREPORT = "editReport";
	/**
	 * This value ends in "=" and carries no id, so a caller appends one: appending 42 gives
	 * "OpenReport.do?openRepDefId=42".
	 */
	public static final String FORWARD_OPEN_REPORT_URL = "OpenReport.do?openRepDefId=";

  	public static final String	FORWARD_OPEN_REPORT_GROUP = "openDeleteReportGroup";
  	/**
  	 * Built the same way as FORWARD_OPEN_REPORT_URL: appending 7 gives
  	 * "ProcessReportGroup.do?reportGroupId=7".
  	 */
  	public static final String	FORWARD_OPEN_REPORT_GROUP_URL = "ProcessReportGroup.do?reportGroupId=";
    public static final String FORWARD_OPEN_DELETE_REPORT = "open_delete_report";
	public static final String	FORWARD_NEW_REPORT_GROUP_VIEW="edit_report_group_view";
	public static final String	FORWARD_DISPLAY_SAVE_REPORT_GROUP_VIEW="save_report_group_view";
	public static final String	FORWARD_UPDATE_REPORT_GROUP="updateReportGroup";
	public static final String	FORWARD_RUN_REPORT_GROUP="runReportGroup";
	public static final String	FORWARD_SAVEREPORT = "saveReport";
	public static final String	FORWARD_RUNREPORT = "runReport";
	public static final String	FORWARD_VIEW_REPORT_EMBEDDED = "viewreportembedded";
	public static final String	FORWARD_VIEW_REPORT_WINDOW = "viewreportwindow";
	public static final String	FORWARD_VIEW_REPORT_EMBEDDED_EDITREPORTDEF = "viewreporteditreportdef";
	public static final String	FORWARD_NEWREPORTSCHEDULE = "newReportSchedule";
	public static final String	FORWARD_OPENREPORTSCHEDULE = "openReportSchedule";
	public static final String	FORWARD_EDITSCHEDULE = "editSchedule";
	/**
	 * These delete forwards use snake case, like FORWARD_OPEN_DELETE_REPORT above, while most
	 * neighbours use camel case; each has to be matched as written.
	 */
	public static final String  FORWARD_OPEN_DELETE_SCHEDULE = "open_delete_schedule";
    public static final String  FORWARD_OPEN_DELETE_MYPROSPECT = "open_delete_myprospect";
	public static final String	FORWARD_EDITMYPROSPECT = "editMyProspect";
	public static final String	FORWARD_FAVORITEMYPROSPECT = "favoriteMyProspect";
	public static final String	FORWARD_SECTIONMYPROSPECT = "myProspectSection";
	public static final String	FORWARD_OPENMYPROSPECT = "openMyProspect";
	public static final String  FORWARD_OVERRIDE_REPORT_DEF = "overrideReportDef";
	public static final String	FORWARD_REMOTE_DOCINFO = "remoteDocInfo";


	public static final String	FORWARD_NOTICES = "notices";
	/**
	 * NOTICE_LINK is a key beside FORWARD_NOTICES, not a forward name, though the two sit
	 * together.
	 */
	public static final String  NOTICE_LINK = "notice_link";

	//-------------------------------------------------------------
	// Bean keys
	//-------------------------------------------------------------
	public static final String	TABS_BEAN_KEY = "TabsBean";
	/**
	 * Bean keys name where a bean is kept; TABS_BEAN_KEY above starts with a capital while these
	 * start in lower case.
	 */
	public static final String	REPORTING_BEAN_KEY = "reportingBean";
	public static final String	PREFERENCES_BEAN_KEY = "preferencesBean";

	public static final String  MONITOR_PAGEBEAN_KEY = "monitorPageBean";
	/**
	 * ENTERPRISE_SERVER_LABEL is display text with spaces, placed among the bean keys but not
	 * itself a key.
	 */
	public static final String  ENTERPRISE_SERVER_LABEL = "Web E2E Server";
	public static final String  VIEW_PAGEBEAN_KEY    = "viewPageBean";
	public static final String  BROWSE_PAGEBEAN_KEY  = "browsePageBean";
	public static final String  TREEVIEW_BEAN_KEY    = "treeviewBean";
	public static final String  PERMISSIONS_BEAN_KEY = "permissionsBean";

	public static final String  FILEOPS_BEAN_KEY     = "browseFileOpsBean";
	public static final String  OVERRIDE_REPDEF_BEAN_KEY = "overrideReportDefBean";
	public static final String	EXTRA_DOC_INFO_BEAN_KEY = "extraDocInfoBean";
	public static final String	AUTO_PURGE_BEAN_KEY = "autoPurgeBean";

	// for Long Running Ops
	public static final String LONG_RUNNING_OPERATION = "LONG_RUNNING_OPERATION";
    /**
     * Each LONG_RUNNING_OPERATION key below has its own getter except DATA1 and DATA2, which can
     * only be read through the static fields.
     */
    public      final String getLONG_RUNNING_OPERATION() {return LONG_RUNNING_OPERATION;}
	public static final String LONG_RUNNING_OPERATION_CUSTOM_MESSAGE = "LONG_RUNNING_OPERATION_CUSTOM_MESSAGE";
    public      final String getLONG_RUNNING_OPERATION_CUSTOM_MESSAGE() {return LONG_RUNNING_OPERATION_CUSTOM_MESSAGE;}
	/**
	 * This is text shown to the user, not a key; the CUSTOM_MESSAGE key above names where a
	 * replacement text is kept.
	 */
	public static final String LONG_RUNNING_OPERATION_DEFAULT_MESSAGE = "Please wait...";
    public      final String getLONG_RUNNING_OPERATION_DEFAULT_MESSAGE() {return LONG_RUNNING_OPERATION_DEFAULT_MESSAGE;}
	public static final String LONG_RUNNING_OPERATION_IS_BACKGROUNDABLE = "isBackgroundable";
    public      final String getLONG_RUNNING_OPERATION_IS_BACKGROUNDABLE() {return LONG_RUNNING_OPERATION_IS_BACKGROUNDABLE;}
	public static final String PLEASE_WAIT_OPERATION = "operation";
    public      final String getPLEASE_WAIT_OPERATION() {return PLEASE_WAIT_OPERATION;}
	public static final String LONG_RUNNING_OPERATION_DATA1 = "LONG_RUNNING_OPERATION_DATA1";
	public static final String LONG_RUNNING_OPERATION_DATA2 = "LONG_RUNNING_OPERATION_DATA2";
	public static final String LONG_RUNNING_OPERATION_TASK = "LONG_RUNNING_OPERATION_TASK";
    public      final String getLONG_RUNNING_OPERATION_TASK() {return LONG_RUNNING_OPERATION_TASK;}
	public static final String IS_REPORT_RUNNING_IN_BACKGROUND = "IS_REPORT_RUNNING_IN_BACKGROUND";
    public      final String getIS_REPORT_RUNNING_IN_BACKGROUND() {return IS_REPORT_RUNNING_IN_BACKGROUND;}

	/**
	 * The status codes are -1 in progress, 0 completed, 1 error and 2 timeout; only in progress is
	 * negative, so a test of status < 0 singles it out.
	 */
	public static final int LONG_RUNNING_OPERATION_IN_PROGRESS_STATUS = -1;
    public      final int getLONG_RUNNING_OPERATION_IN_PROGRESS_STATUS() {return LONG_RUNNING_OPERATION_IN_PROGRESS_STATUS;}
	public static final int LONG_RUNNING_OPERATION_COMPLETED_STATUS = 0;
    public      final int getLONG_RUNNING_OPERATION_COMPLETED_STATUS() {return LONG_RUNNING_OPERATION_COMPLETED_STATUS;}
	public static final int LONG_RUNNING_OPERATION_ERROR_STATUS = 1;
    public      final int getLONG_RUNNING_OPERATION_ERROR_STATUS() {return LONG_RUNNING_OPERATION_ERROR_STATUS;}
	public static final int LONG_RUNNING_OPERATION_TIMEOUT_STATUS = 2;
    public      final int getLONG_RUNNING_OPERATION_TIMEOUT_STATUS() {return LONG_RUNNING_OPERATION_TIMEOUT_STATUS;}
	/**
	 * REPORT_RUN_COMPLETED is a string key, separate from the int status code 0 for completion
	 * above.
	 */
	public static final String REPORT_RUN_COMPLETED = "REPORT_RUN_COMPLETED";
    public      final String getREPORT_RUN_COMPLETED() {return REPORT_RUN_COMPLETED;}


	//-------------------------------------------------------------
	// Tabs constants
	//-------------------------------------------------------------
	public static final String	TAB_HOME = "Home";
	/**
	 * TAB_SPLASH has no getter, unlike the other tab names, so bean-property readers cannot see
	 * it.
	 */
	public static final String	TAB_SPLASH = "Splash";
	public static final String  TAB_MYPROSPECT = "MyProspect";
	public      final String getTAB_MYPROSPECT() {return  TAB_MYPROSPECT;}
	public static final String	TAB_REPORTING = "Reporting";
	public static final String  TAB_BROWSE = "Browse";
	public static final String	TAB_MONITOR = "Monitor";
	public static final String	TAB_PREFERENCES = "Preferences";
	public static final String	TAB_TOOLS = "Tools";
	public static final String	TAB_ENTERPRISE = "Enterprise";

	/**
	 * Each of these returns the matching TAB_ field; getTAB_MYPROSPECT is declared up beside its
	 * field instead of here.
	 */
	public      final String getTAB_HOME() {return TAB_HOME;}
	public      final String getTAB_REPORTING() {return TAB_REPORTING;}
	public      final String getTAB_BROWSE()   {return TAB_BROWSE;}
	public      final String getTAB_MONITOR()  {return TAB_MONITOR;}
	public      final String getTAB_PREFERENCES() {return TAB_PREFERENCES;}
	public      final String getTAB_TOOLS() {return TAB_TOOLS;}
	public      final String getTAB_ENTERPRISE() {return TAB_ENTERPRISE;}

	//-------------------------------------------------------------
	// Tabs items constants
	//-------------------------------------------------------------
	public static final String  TI_REP_NEW_REPORT = "define report";
	public static final String  TI_REP_OPEN_REPORT = "open report";
	public static final String  TI_REP_DELETE_REPORT = "delete report";
	public static final String  TI_REP_NEW_REPORT_GROUP = "define report group";
	public static final String  TI_REP_OPEN_REPORT_GROUP = "open report group";
	public static final String  TI_REP_DELETE_REPORT_GROUP = "delete report group";
	public static final String  TI_REP_NEW_SCHEDULE = "new schedule";
	public static final String  TI_REP_OPEN_SCHEDULE = "open schedule";
	public static final String  TI_REP_DELETE_SCHEDULE = "delete schedule";
	public static final String  TI_REP_HELP = "reporting help";

	/**
	 * The tab-item getters mirror the static fields one to one, exposing properties such as
	 * TI_REP_NEW_REPORT.
	 */
	public      final String getTI_REP_NEW_REPORT() {return TI_REP_NEW_REPORT;}
	public      final String getTI_REP_OPEN_REPORT() {return TI_REP_OPEN_REPORT;}
	public      final String getTI_REP_DELETE_REPORT() {return TI_REP_DELETE_REPORT;}
	public      final String getTI_REP_NEW_REPORT_GROUP() {return TI_REP_NEW_REPORT_GROUP;}
	public      final String getTI_REP_OPEN_REPORT_GROUP() {return TI_REP_OPEN_REPORT_GROUP;}
	public      final String getTI_REP_DELETE_REPORT_GROUP() {return TI_REP_DELETE_REPORT_GROUP;}
	public      final String getTI_REP_NEW_SCHEDULE() {return TI_REP_NEW_SCHEDULE;}
	public      final String getTI_REP_OPEN_SCHEDULE() {return TI_REP_OPEN_SCHEDULE;}
	public      final String getTI_REP_DELETE_SCHEDULE() {return TI_REP_DELETE_SCHEDULE;}
	public      final String getTI_REP_HELP() {return TI_REP_HELP;}

	/**
	 * TI_MYP_HELP holds the same text as DEFAULT_PAGE_4_MYPROSPECT below, so both match the same
	 * page.
	 */
	public static final String  TI_MYP_FAVORITES = "favorite";
	public static final String  TI_MYP_NEW_PAGE = "new page";
	public static final String  TI_MYP_OPEN_PAGE = "open page";
	public static final String  TI_MYP_DELETE_PAGE = "delete page";
	public static final String  TI_MYP_HELP = "myprospect help";

	public      final String getTI_MYP_FAVORITES() {return TI_MYP_FAVORITES;}
	public      final String getTI_MYP_NEW_PAGE() {return TI_MYP_NEW_PAGE;}
	public      final String getTI_MYP_OPEN_PAGE() {return TI_MYP_OPEN_PAGE;}
	public      final String getTI_MYP_DELETE_PAGE() {return TI_MYP_DELETE_PAGE;}
	public      final String getTI_MYP_HELP() {return TI_MYP_HELP;}

	/**
	 * The browse items use lower-case phrases with spaces, and TI_BRO_HELP has the same text as
	 * DEFAULT_PAGE_4_BROWSE.
	 */
	public static final String  TI_BRO_PRIVATE_DOMAIN = "personal documents";
	public static final String  TI_BRO_PUBLIC_DOMAIN = "vault";
	public static final String  TI_BRO_REMOTE_SERVERS = "remote servers";
	public static final String  TI_BRO_HELP = "browse help";

	public      final String getTI_BRO_PRIVATE_DOMAIN() {return TI_BRO_PRIVATE_DOMAIN;}
	public      final String getTI_BRO_PUBLIC_DOMAIN() {return TI_BRO_PUBLIC_DOMAIN;}
	public      final String getTI_BRO_REMOTE_SERVERS() {return TI_BRO_REMOTE_SERVERS;}
	public      final String getTI_BRO_HELP() {return TI_BRO_HELP;}

	/**
	 * TI_MON_JOBS, TI_MON_TASKS and TI_MON_TREEVIEW share their text with FORWARD_JOBS,
	 * FORWARD_TASKS and FORWARD_TREE further down, so a string comparison cannot tell an item from
	 * that forward name.
	 */
	public static final String  TI_MON_JOBS = "jobs";
	public static final String  TI_MON_TASKS = "tasks";
	public static final String  TI_MON_TREEVIEW = "treeview";
	public static final String  TI_MON_HELP = "monitor help";

	public      final String getTI_MON_JOBS() {return TI_MON_JOBS;}
	public      final String getTI_MON_TASKS() {return TI_MON_TASKS;}
	public      final String getTI_MON_TREEVIEW() {return TI_MON_TREEVIEW;}
	public      final String getTI_MON_HELP() {return TI_MON_HELP;}

	/**
	 * DEFAULT_PAGE_4_GENERAL holds the same text as TAB_REPORTING, "Reporting".
	 */
	public static final String  DEFAULT_PAGE_4_GENERAL = "Reporting";
	/**
	 * These default pages repeat the help item texts as separate literals; because they are
	 * compile-time constants, equal literals are one interned String, but changing only one of a
	 * pair breaks the match.
	 */
	public static final String  DEFAULT_PAGE_4_MYPROSPECT = "myprospect help";

	public static final String  DEFAULT_PAGE_4_REPORTING = "reporting help";

	/**
	 * DEFAULT_VIEW_TYPE and DEFAULT_DATA_TYPE are display texts, and
	 * DEFAULT_CHART_BACKGROUND_COLOR is a six-digit hex colour with a leading '#'.
	 */
	public static final String  DEFAULT_VIEW_TYPE		 = "Raw Data";
	public static final String  DEFAULT_DATA_TYPE		 = "HTML";
	public static final String  DEFAULT_CHART_BACKGROUND_COLOR = "#A4BBE8";

	public static final String  DEFAULT_PAGE_4_BROWSE = "browse help";
	public static final String  DEFAULT_PAGE_4_MONITOR = "monitor help";

	/**
	 * MAX_NUM_PER_PAGE is an int limit, while the two VAULT_ keys after it are strings.
	 */
	public static final int		 MAX_NUM_PER_PAGE   = 10;
    public static final String   VAULT_SORTING_KEY  = "SortingField";
    public static final String   VAULT_DOC_ACTION_KEY  = "DocumentAction";

    /**
     * This getter exposes the chart colour as bean property DEFAULT_CHART_BACKGROUND_COLOR.
     */
    public      final String getDEFAULT_CHART_BACKGROUND_COLOR() {return DEFAULT_CHART_BACKGROUND_COLOR;}


	//-------------------------------------------------------------
	// Tabs items constants
	//-------------------------------------------------------------
	public static final String    TI_ENT_DATA_AVAIL   = "data availability";
	/**
	 * The prefix here is TI_ENTERPRISE_ for three items but TI_ENT_ for TI_ENT_DATA_AVAIL and
	 * TI_ENT_HELP; searches must use both spellings.
	 */
	public static final String  TI_ENTERPRISE_HIERARCHY = "hierarchy manager";
	public static final String  TI_ENTERPRISE_UDC_PROMOTION = "udc promotion";
	public static final String  TI_ENTERPRISE_INSTANCE_EDITOR = "instance editor";
	public static final String  TI_ENT_HELP = "E2E help";
	/**
	 * DEFAULT_PAGE_4_ENTERPRISE has the same text as TI_ENT_HELP just above, and neither has a
	 * getter.
	 */
	public static final String  DEFAULT_PAGE_4_ENTERPRISE = "E2E help";

	public      final String getTI_ENT_DATA_AVAIL() {return TI_ENT_DATA_AVAIL;}
	public      final String getTI_ENTERPRISE_HIERARCHY() {return TI_ENTERPRISE_HIERARCHY;}
	public      final String getTI_ENTERPRISE_UDC_PROMOTION() {return TI_ENTERPRISE_UDC_PROMOTION;}
	public      final String getTI_ENTERPRISE_INSTANCE_EDITOR() {return TI_ENTERPRISE_INSTANCE_EDITOR;}


	// General constants
	public static final String  REMOTE_TREE = "remoteTree";
	public static final String  PUBLIC_TREE = "publicTree";
	/**
	 * MONITOR_TREE holds the same "treeview" text as TI_MON_TREEVIEW and FORWARD_TREE.
	 */
	public static final String  MONITOR_TREE = "treeview";

	/**
	 * ENTERPRISE_SERVER_ID is the int 0, the same number as MY_PROSPECT_TAB and GRID, so the field
	 * name is what tells these values apart.
	 */
	public static final int		 ENTERPRISE_SERVER_ID   = 0;
	/**
	 * This is a java.text.SimpleDateFormat pattern: MM is month and mm is minute, and HH gives
	 * 24-hour time, so swapping letters changes the output.
	 */
	public static final String   WA_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The prefixes and units are display phrases; each unit ends in "(s)", so a single text serves
	 * both one and many.
	 */
	public static final String   DATE_PREFIX_DEFAULT   = "older than";
	public static final String   DATE_PREFIX_IN_LAST   = "in last";
	public static final String   DATE_UNIT_HOURS   = "hour(s)";
	public static final String   DATE_UNIT_DAYS   = "day(s)";
	public static final String   DATE_UNIT_WEEKS   = "week(s)";
	public static final String   DATE_UNIT_MONTHS   = "month(s)";
    /**
     * NULL_STRING is the four-letter text "null", not a Java null; String.valueOf((Object) null)
     * also gives this text, so the two compare equal.
     */
    public static final String   NULL_STRING  = "null";
    /**
     * ZERO_STRING, TRUE_STRING and FALSE_STRING are texts; Boolean.parseBoolean(TRUE_STRING) gives
     * true.
     */
    public static final String   ZERO_STRING  = "0";
    public static final String   TRUE_STRING  = "true";
    public static final String   FALSE_STRING = "false";

    /**
     * SELECTION_TOP and SELECTION_DOWN are capitalised words and match only in that case.
     */
    public static final String   SELECTION_TOP = "Top";
    public static final String   SELECTION_DOWN = "Down";

    public static final String   DISABLED = "disabled";
    /**
     * Both colours are six-digit hex values with a leading '#'; DISABLED above is a word, not a
     * colour.
     */
    public static final String   DISABLED_COLOR = "#CCCCCC";
    public static final String   WHITE_COLOR = "#FFFFFF";

	/**
	 * The two "all" values are lower-case phrases, while the single states that follow are
	 * capitalised words.
	 */
	public static final String STATUS_ALL_JOB = "all job status";
	public static final String STATUS_ALL_TASK = "all report status";
	public static final String STATUS_ACTIVE = "Active";
	public static final String STATUS_DELETED = "Deleted";
	public static final String STATUS_DONE = "Done";
	public static final String STATUS_FAILED = "Failed";
	public static final String STATUS_PENDING = "Pending";
	public static final String STATUS_RUNNING = "Running";
	public static final String STATUS_SCHEDULED = "Scheduled";
	public static final String STATUS_STARTED = "Started";
	public static final String STATUS_WAITING = "Waiting";
	/**
	 * FORWARD_TASKS, FORWARD_JOBS and FORWARD_TREE repeat the monitor tab-item texts exactly.
	 */
	public static final String FORWARD_TASKS = "tasks";
	public static final String FORWARD_JOBS = "jobs";
	public static final String FORWARD_TREE = "treeview";
	public static final String	FORWARD_MONITORHELP = "monitor_help";
	public static final String	FORWARD_MYPROSPECTHELP = "myprospect_help";
	public static final String	FORWARD_VIEW_PAGE = "viewPage";
	public static final String	FORWARD_DELETE_PAGE = "deleteAuthenticatePage";
	public static final String	FORWARD_SERVER = "ServerSelection";
	public static final String FORWARD_PAGING = "pagingAction";
	/**
	 * The ACTION_ values are paths that start with "/" and end in ".do", unlike the relative URL
	 * prefixes above, which have no leading slash.
	 */
	public static final String	ACTION_MONITOR = "/Monitor.do";
	public static final String	ACTION_FILTER = "/FilterSelection.do";
	public static final String	ACTION_VIEW_START = "/ViewStart.do";
	public static final String	ACTION_VIEW_CHECKING = "/ViewCheckingAction.do";
	public static final String	ACTION_VIEW_ACTION = "/ViewAction.do";
	public static final String	ACTION_DELETION = "/DeleteAuthenticate.do";
	public static final String USER_DATA = "UserData";
	public static final String JOB_TYPE_DATA = "JobTypeData";
	public static final String RPT_STATUS_DATA = "RptStatusData";
	public static final String RPT_GRP_STATUS_DATA = "RptGrpStatusData";
	/**
	 * The VIEW_REPORT_ID_ keys are short capitalised names; the field names give a longer wording
	 * than the values.
	 */
	public static final String VIEW_REPORT_ID = "Id";
	public static final String VIEW_REPORT_ID_TYPE = "IdType";
	public static final String VIEW_REPORT_ID_STATUS = "IdStatus";
	public static final String VIEW_REPORT_ID_JOB = "JobId";
	public static final String VIEW_REPORT_ID_TASK_NO = "TaskNo";
	/**
	 * Each of these keys starts with "PW_"; the interval values themselves are not held in this
	 * class, only their key names.
	 */
	public static final String POPULATE_CACHE_AT_START = "PW_POPULATE_CACHE_AT_START";
	public static final String DATASOURCE_REFRESH_INTERVAL = "PW_DATASOURCE_REFRESH_INTERVAL";
	public static final String REPORT_STATUS_REFRESH_INTERVAL = "PW_REPORT_STATUS_REFRESH_INTERVAL";
	public static final String REPORT_GROUP_STATUS_REFRESH_INTERVAL = "PW_REPORT_GROUP_STATUS_REFRESH_INTERVAL";
	public static final String USERS_REFRESH_INTERVAL = "PW_USERS_REFRESH_INTERVAL";
	public static final String JOB_TYPE_REFRESH_INTERVAL = "PW_JOB_TYPE_REFRESH_INTERVAL";
	public static final String DELETE_OUTDATED_INFO_INTERVAL = "PW_DELETE_OUTDATED_INFO_INTERVAL";
	public static final String STOP_CACHE_SCHEDULER_INTERVAL = "PW_STOP_CACHE_SCHEDULER_INTERVAL";

	public static final String BUTTON_EDIT = "edit";
	public static final String BUTTON_UNSET = "unset";
	public static final String BUTTON_SET = "set";
	public static final String FORWARD_SAVESCHEDULE = "saveSchedule";

	/**
	 * Each VIEW_ value repeats its field name, so a value can be traced back to its field by text
	 * alone.
	 */
	public static final String VIEW_HTML        = "VIEW_HTML";
	public static final String VIEW_CHART       = "VIEW_CHART";
	public static final String VIEW_DOWNLOAD_CSV       = "VIEW_DOWNLOAD_CSV";
	public static final String VIEW_DOWNLOAD_CSV_WITH_ROLLUP  = "VIEW_DOWNLOAD_CSV_WITH_ROLLUP";
	public static final String VIEW_DOWNLOAD_XML       = "VIEW_DOWNLOAD_XML";
	public static final String VIEW_DOWNLOAD_EXCEL       = "VIEW_DOWNLOAD_EXCEL";
	public static final String VIEW_DOWNLOAD_EXCEL_WITH_ROLLUP = "VIEW_DOWNLOAD_EXCEL_WITH_ROLLUP";

	/**
	 * Both fields hold the same four numbers, one with dot separators and one with comma
	 * separators; changing one means changing the other to keep them equal.
	 */
	public static final String CURRENT_VERSION_CD = "0.1.0.32";
	public static final String CURRENT_VERSION_CAB = "0,1,0,32";


	/**
	 * These codes are the strings "1", "2" and "3", not ints, so they compare with String.equals;
	 * Integer.parseInt(STORED_SUMMARY) gives 3.
	 */
	public static final String NON_STORED_BUSY_HOUR = "1";
	public static final String STORED_BUSY_HOUR = "2";
	public static final String STORED_SUMMARY = "3";

	public      final String getNON_STORED_BUSY_HOUR() {return NON_STORED_BUSY_HOUR;}
	public      final String getSTORED_BUSY_HOUR() {return STORED_BUSY_HOUR;}
	public      final String getSTORED_SUMMARY() {return STORED_SUMMARY;}

	/**
	 * The limits are numbers while the defaults below are strings, so a default is parsed before
	 * it is compared: Integer.parseInt("5") is 5, at least MINIMUM_N_LIMIT 1; "2" is 2, at least
	 * MINIMUM_FILTERCOUNT_LIMIT 0; Double.parseDouble("2.0") is 2.0, at least MINIMUM_FACTOR_LIMIT
	 * 1.0.
	 */
	public static final int MINIMUM_N_LIMIT = 1;
	public static final int MINIMUM_FILTERCOUNT_LIMIT = 0;
	public static final double MINIMUM_FACTOR_LIMIT = 1.0;

	public static final String DEFAULT_MAXIMUM_N = "5";
    public static final String DEFAULT_FILTER_COUNT = "2";
    public static final String DEFAULT_FACTOR = "2.0";
    /**
     * These two frequency defaults are also strings, "9" and "8", and have no matching minimum in
     * this class.
     */
    public static final String DEFAULT_NHIGN_FREQUENCY_VALUE = "9";
    public static final String DEFAULT_BUSYHOUR_FREQUENCY_VALUE = "8";

    /**
     * The retention keys are camel case, while RETAIN_FOREVER is a display phrase with a space.
     */
    public static final String INHERIT_RETENTION = "inheritRetention";
    public static final String RETAIN_FOLDER = "retainFolder";
    public static final String RETAIN_DAYS = "retainDays";
    public static final String OWNER = "owner";
    public static final String RETAIN_FOREVER = "retain forever";
    /**
     * RETURN_Y and RETURN_N are single capital letters, separate from TRUE_STRING and
     * FALSE_STRING.
     */
    public static final String RETURN_Y = "Y";
    public static final String RETURN_N = "N";

    /**
     * The report type texts "Histogram" and "Standard" exist only as getter literals, so they are
     * read through an instance as properties REPORT_TYPE_HISTOGRAM and REPORT_TYPE_STANDARD.
     */
    public      final String getREPORT_TYPE_HISTOGRAM() {return "Histogram";}
    public      final String getREPORT_TYPE_STANDARD() {return "Standard";}
}
