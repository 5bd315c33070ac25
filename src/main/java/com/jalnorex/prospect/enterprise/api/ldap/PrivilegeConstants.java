/*
 * Privilege names as string constants that PrivilegesBean looks up in a user's privilege set. The
 * values, not the constant names, are what must match the stored entries, exactly and
 * case-sensitively.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

public class PrivilegeConstants
{

    // exbo
    public static final String ENTERPRISE_REPORT_DEFINITION_READ = "EnterpriseReportDefinitionRead";
    /**
     * In PrivilegesBean, edit is also granted by ADMIN_DOCUMENTS, and either edit or run makes
     * read true.
     */
    public static final String ENTERPRISE_REPORT_DEFINITION_EDIT = "EnterpriseReportDefinitionEdit";
    public static final String ENTERPRISE_REPORT_DEFINITION_RUN = "EnterpriseReportDefinitionRun";
	
	// webbo
    public static final String WEB_REPORT_DEFINITION_READ = "WebReportDefinitionRead";
    /**
     * Same chain as the enterprise report constants: admin, edit or run each give read.
     */
    public static final String WEB_REPORT_DEFINITION_EDIT = "WebReportDefinitionEdit";
    public static final String WEB_REPORT_DEFINITION_RUN = "WebReportDefinitionRun";
    
    // schedule definitions    
    public static final String SCHEDULE_DEFINITION_EDIT = "ScheduleDefinitionEdit";
    /**
     * Edit, or ADMIN_DOCUMENTS through edit, also gives read.
     */
    public static final String SCHEDULE_DEFINITION_READ = "ScheduleDefinitionRead";
    
    // remote reports
    public static final String REMOTE_REPORT_READ = "RemoteReportRead";
    /**
     * Remote report read and run are checked independently; run does not imply read.
     */
    public static final String REMOTE_REPORT_RUN = "RemoteReportRun";
    
    // remote documents
    public static final String REMOTE_DOCUMENT_READ = "RemoteDocumentRead";

    // personal documents
    public static final String PERSONAL_DOCUMENT_OWNS = "PersonalDocumentOwns";
    
    // vault documents
    public static final String VAULT_DOCUMENT_READ = "VaultDocumentRead";
    /**
     * For vault documents, edit implies read and ADMIN_DOCUMENTS implies edit.
     */
    public static final String VAULT_DOCUMENT_EDIT = "VaultDocumentEdit";

    // my prospect pages
    public static final String MY_PROSPECT_READ = "MyProspectPageRead";
    /**
     * The value carries "Page" although the constant name does not.
     */
    public static final String MY_PROSPECT_PAGE_EDIT = "MyProspectPageEdit";

    //BO
    public static final String ADMIN_DOCUMENTS = "AdminDocuments";
    public static final String ADMIN_REPORT_RESULTS = "AdminReportResults";
    
    // admin(main menu)
    public static final String AUTO_DOWNLOAD_CAN_EDIT = "AutoDownloadEdit";
    
    // admin(sub menu)
    // data base access
    public static final String MAPPING_EDIT = "MappingEdit";
    /**
     * For mappings and each view/edit pair below, PrivilegesBean checks view and edit separately,
     * so edit does not imply view.
     */
    public static final String MAPPING_VIEW = "MappingView";
    
    public static final String AGENT_EDIT = "AgentEdit";
    public static final String AGENT_VIEW = "AgentView";
    
    public static final String USER_EDIT = "UserEdit";
    public static final String USER_VIEW = "UserView";
    
    public static final String ENTITY_DATA_EDIT = "EntityDataEdit";
    public static final String ENTITY_DATA_VIEW = "EntityDataView";
    
    public static final String DATASOURCE_EDIT = "DatasourceEdit";
    public static final String DATASOURCE_VIEW = "DatasourceView";
    
    public static final String HOLIDAY_EDIT = "HolidayEdit";
    
    public static final String DATA_IMPORT = "DataImport";
    public static final String DATA_EXPORT = "DataExport";

    
    /**
     * The stored names use the plural "UDCs".
     */
    public static final String UDC_EDIT = "UDCsEdit";
    public static final String UDC_VIEW = "UDCsView";
    
    // UDC Namespace
    public static final String ENTERPRISE_UDC_READ = "EnterpriseUDCRead";
    public static final String ENTERPRISE_UDC_EDIT = "EnterpriseUDCEdit";
    public static final String ENTERPRISE_UDC_ADMIN = "EnterpriseUDCAdmin";     
    public static final String ENTERPRISE_UDC_RENAME = "EnterpriseUDCRename";

    public static final String REMOTE_UDC_READ = "RemoteUDCRead";
    public static final String REMOTE_UDC_EDIT = "RemoteUDCEdit";
    public static final String REMOTE_UDC_ADMIN = "RemoteUDCAdmin";
    public static final String REMOTE_UDC_RENAME = "RemoteUDCRename";
    
    /**
     * Checked alone by isShowAllUsers; no other privilege implies it.
     */
    public static final String SHOW_ALL_USERS = "ShowAllUsers";
    
    public static final String SHOW_ALL_FOLDERS = "ShowAllFolders";
    
    public static final String VIEW_ENTERPRISE_DATA_AVAILABILITY = "ViewEnterpriseDataAvailability";
    
    // Building Block for limits
    public static final String LIMITS_VIEW = "LimitsView";
    /**
     * Limits view and edit are likewise independent of each other.
     */
    public static final String LIMITS_EDIT = "LimitsEdit";
    
    

}
