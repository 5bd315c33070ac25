/*
 * Lists privilege names as string constants, each value spelled exactly like its field name.
 * Fields in an interface are public, static and final whatever their modifiers, so implementing it
 * only brings the names into scope.
 */
package com.jalnorex.prospect.api.impl;

public interface Privileges {

    /**
     * Report definition privileges come as Read, Edit and Run triples; the same pattern repeats
     * for web report definitions below.
     */
    public static final String EnterpriseReportDefinitionRead = "EnterpriseReportDefinitionRead";
    public static final String EnterpriseReportDefinitionEdit = "EnterpriseReportDefinitionEdit";
    public static final String EnterpriseReportDefinitionRun = "EnterpriseReportDefinitionRun";
    public static final String RemoteReportRead = "RemoteReportRead";

    public static final String RemoteDocumentRead = "RemoteDocumentRead";

    public static final String RemoteReportRun = "RemoteReportRun";

    public static final String MyProspectPageRead = "MyProspectPageRead";

    public static final String MyProspectPageEdit = "MyProspectPageEdit";

    public static final String WebReportDefinitionRead = "WebReportDefinitionRead";

    public static final String WebReportDefinitionEdit =  "WebReportDefinitionEdit";

    public static final String WebReportDefinitionRun =  "WebReportDefinitionRun";

    /**
     * Schedule definitions have only Read and Edit, no Run.
     */
    public static final String ScheduleDefinitionRead = "ScheduleDefinitionRead";

    public static final String ScheduleDefinitionEdit = "ScheduleDefinitionEdit";

    public static final String PersonalDocumentOwns = "PersonalDocumentOwns";
   
 
    public static final String VaultDocumentRead = "VaultDocumentRead";

    public static final String VaultDocumentEdit = "VaultDocumentEdit";

    public static final String AdminReportResults = "AdminReportResults";

    /**
     * Same string as ApiStatelessSessionBean.DOCUMENT_ADMIN_ROLE, which
     * CallerPrincipal.isDocumentAdmin passes to hasRole; changing one without the other makes the
     * two names differ.
     */
    public static final String AdminDocuments = "AdminDocuments";

    /**
     * Most admin areas pair Edit with View, such as mappings, agents, users, entity data, data
     * sources and UDCs; HolidayEdit has no View counterpart.
     */
    public static final String MappingEdit = "MappingEdit";

    public static final String MappingView = "MappingView";

    public static final String AgentEdit = "AgentEdit";

    public static final String AgentView = "AgentView";

    public static final String UserEdit = "UserEdit";

    public static final String UserView = "UserView";

    public static final String EntityDataEdit = "EntityDataEdit";

    public static final String EntityDataView = "EntityDataView";

    public static final String DatasourceEdit = "DatasourceEdit";

    public static final String DatasourceView = "DatasourceView";

    public static final String HolidayEdit = "HolidayEdit";

    /**
     * Import and export stand alone, with no View or Edit pair.
     */
    public static final String DataImport = "DataImport";

    public static final String DataExport = "DataExport";

    public static final String UDCsEdit = "UDCsEdit";

    public static final String UDCsView = "UDCsView";

    public static final String AutoDownloadEdit = "AutoDownloadEdit";

    public static final String ViewDataAvailability = "ViewDataAvailability";

    public static final String ConfigureJboss = "ConfigureJboss";   
    
    public static final String ViewEnterpriseDataAvailability = "ViewEnterpriseDataAvailability";

    /**
     * Remote UDC privileges add an Admin level beside Read and Edit.
     */
    public static final String RemoteUDCRead = "RemoteUDCRead";
    
    public static final String RemoteUDCEdit = "RemoteUDCEdit";
    
    public static final String RemoteUDCAdmin = "RemoteUDCAdmin";
}
