/*
 * Names the privileges a user can hold as fixed strings. PrivilegesBean puts a user's granted
 * names in a set, and each of its checks tests for one of these values by exact, case-sensitive
 * match. Only the string value matters at run time: editing a value changes which granted name
 * unlocks the matching check, while renaming a constant does not.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

public class PrivilegeConstants {

    /**
     * Alarm privileges, each checked on its own by PrivilegesBean, with no implication between
     * viewer, exporter and manager.
     */
    public final static String ALARM_VIEWER_ACCESS         = "AlarmViewerAccess";
    public final static String ALARM_EXPORTER_ACCESS       = "AlarmExporterAccess";
    public final static String ALARM_MANAGER_ACCESS        = "AlarmManagerAccess";

	/**
	 * For enterprise and web report definitions, PrivilegesBean treats Run or Edit as also
	 * granting Read, and ADMIN_DOCUMENTS as granting Edit. A user holding only
	 * ENTERPRISE_REPORT_DEFINITION_RUN can therefore read but not edit.
	 */
	public final static String ENTERPRISE_REPORT_DEFINITION_READ = "EnterpriseReportDefinitionRead";
	public final static String ENTERPRISE_REPORT_DEFINITION_EDIT = "EnterpriseReportDefinitionEdit";
	public final static String ENTERPRISE_REPORT_DEFINITION_RUN = "EnterpriseReportDefinitionRun";
	public final static String WEB_REPORT_DEFINITION_READ = "WebReportDefinitionRead";
	public final static String WEB_REPORT_DEFINITION_EDIT = "WebReportDefinitionEdit";
	public final static String WEB_REPORT_DEFINITION_RUN = "WebReportDefinitionRun";
	public final static String SCHEDULE_DEFINITION_EDIT = "ScheduleDefinitionEdit";
	public final static String SCHEDULE_DEFINITION_READ = "ScheduleDefinitionRead";
	public final static String REMOTE_REPORT_READ = "RemoteReportRead";
	public final static String REMOTE_REPORT_RUN = "RemoteReportRun";
	public final static String REMOTE_DOCUMENT_READ = "RemoteDocumentRead";
	public final static String PERSONAL_DOCUMENT_OWNS = "PersonalDocumentOwns";
	public final static String VAULT_DOCUMENT_READ = "VaultDocumentRead";
	public final static String VAULT_DOCUMENT_EDIT = "VaultDocumentEdit";
	/**
	 * These values differ from the constant names, and checks match the value, so the granted name
	 * must be MyFavoritePageRead or MyFavoritePageEdit.
	 */
	public final static String MY_PROSPECT_READ = "MyFavoritePageRead";
	public final static String MY_PROSPECT_PAGE_EDIT = "MyFavoritePageEdit";
	/**
	 * Besides its own check, ADMIN_DOCUMENTS makes PrivilegesBean grant edit on enterprise and web
	 * report definitions, schedule definitions, vault documents and favorite pages, and through
	 * those the matching read.
	 */
	public final static String ADMIN_DOCUMENTS = "AdminDocuments";
	public final static String ADMIN_REPORT_RESULTS = "AdminReportResults";
	public final static String AUTO_DOWNLOAD_CAN_EDIT = "AutoDownloadEdit";
	public final static String MAPPING_EDIT = "MappingEdit";
	public final static String MAPPING_VIEW = "MappingView";
	public final static String AGENT_EDIT = "AgentEdit";
	public final static String AGENT_VIEW = "AgentView";
	public final static String USER_EDIT = "UserEdit";
	public final static String USER_VIEW = "UserView";

	public final static String ENTITY_DATA_EDIT = "EntityDataEdit";
	public final static String ENTITY_DATA_VIEW = "EntityDataView";
	public final static String DATASOURCE_EDIT = "DatasourceEdit";
	public final static String DATASOURCE_VIEW = "DatasourceView";
	public final static String HOLIDAY_EDIT = "HolidayEdit";
	public final static String DATA_IMPORT = "DataImport";
	public final static String DATA_EXPORT = "DataExport";
	public final static String UDC_EDIT = "UDCsEdit";
	public final static String UDC_VIEW = "UDCsView";

	public final static String REMOTE_UDC_READ= "RemoteUDCRead";
    public final static String REMOTE_UDC_EDIT= "RemoteUDCEdit";
    public final static String REMOTE_UDC_ADMIN= "RemoteUDCAdmin";
    public final static String REMOTE_UDC_RENAME= "RemoteUDCRename";

    public final static String SHOW_ALL_USERS= "ShowAllUsers";
    public final static String SHOW_ALL_FOLDERS= "ShowAllFolders";
	public final static String REPORT_TEMPLATE_READ = "ReportTemplateRead";
	public final static String REPORT_TEMPLATE_EDIT = "ReportTemplateEdit";
	public final static String ENTERPRISE_DATA_AVAILABILITY_VIEW = "ViewEnterpriseDataAvailability";
	public final static String DATA_AVAILABILITY_VIEW = "ViewDataAvailability";
	public final static String RUNTIME_ACCESSOR = "RuntimeAccessor";

}
