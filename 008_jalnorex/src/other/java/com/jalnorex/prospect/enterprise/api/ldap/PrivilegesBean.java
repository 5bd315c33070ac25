/*
 * Holds one user's granted privilege names and answers yes/no questions about them, along with the
 * list of remote servers the user may read. The constructor copies the names into a sorted set
 * once, and every check then tests that set for a PrivilegeConstants value. Several checks call
 * others, so document administration implies edit rights and edit (or run) implies read. The
 * remote-server list and its defined flag are set separately after construction and are not
 * consulted by any check here.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PrivilegesBean {

    /**
     * Sorted set of raw privilege names. Duplicates in the input collapse to one entry, and
     * lookups are exact string matches.
     */
    private Set _privs = new TreeSet();
    /**
     * Starts empty rather than null, but setReadableRemoteServers can replace it with any list,
     * including null.
     */
    private List _readableRemoteServers = new ArrayList();
    /**
     * Kept apart from the list, so an empty list can still be marked as defined.
     */
    private boolean _remoteServersDefined = false;
    private String _userName = null;  // remember who 'owns' this privilege bunch.

    public PrivilegesBean(String[] privs, String userName) {
        _userName = userName;

        // A null array yields an empty set, so every check returns false. A null element inside
        // the array makes the TreeSet add throw NullPointerException, because natural ordering
        // cannot compare null.
        if (privs != null) {
            for (int i = 0; i < privs.length; i++) {
                _privs.add(privs[i]);
            }
        }
    }

    public String getUserName() {
        return _userName;
    }

    public void setReadableRemoteServers(List servers) {
        // Keeps the caller's list object itself, so later changes the caller makes to it show
        // through getReadableRemoteServers.
        _readableRemoteServers = servers;
    }

    public List getReadableRemoteServers() {
        return _readableRemoteServers;
    }

    public void setRemoteServersDefined(boolean tf) {
        _remoteServersDefined = tf;
    }

    public boolean getRemoteServersDefined() {
        return _remoteServersDefined;
    }

    /**
     * Any permission implies a permission to view definitions.
     */
    public boolean isCanReadEnterpriseReportDefinitions() {
        // The chain is Run, or Edit (which itself includes ADMIN_DOCUMENTS), or the Read name.
        // Example: privileges {AdminDocuments} give false for run and true for edit, hence true
        // here.
        return isCanRunEnterpriseReportDefinitions() ||
               isCanEditEnterpriseReportDefinitions() ||
               _privs.contains(PrivilegeConstants.ENTERPRISE_REPORT_DEFINITION_READ);
    }

    /**
     * Administrators implicitly have this.
     */
    public boolean isCanEditEnterpriseReportDefinitions() {
        // Admin does not imply run: isCanRunEnterpriseReportDefinitions checks only its own name.
        return isCanAdminDocuments() ||
                _privs.contains(PrivilegeConstants.ENTERPRISE_REPORT_DEFINITION_EDIT);
    }

    public boolean isCanRunEnterpriseReportDefinitions() {
        return _privs.contains(PrivilegeConstants.ENTERPRISE_REPORT_DEFINITION_RUN);
    }
    
    /**
     * Template edit and read are independent: holding ReportTemplateEdit alone still makes
     * isCanReadReportTemplates return false.
     */
    public boolean isCanEditReportTemplates() {
        return _privs.contains(PrivilegeConstants.REPORT_TEMPLATE_EDIT);
    }

    public boolean isCanReadReportTemplates() {
        return _privs.contains(PrivilegeConstants.REPORT_TEMPLATE_READ);
    }

    /**
     * Any permission implies a permission to view definitions.
     */
    public boolean isCanReadWebReportDefinitions() {
        return isCanRunWebReportDefinitions() ||
               isCanEditWebReportDefinitions() ||
               _privs.contains(PrivilegeConstants.WEB_REPORT_DEFINITION_READ);
    }

    /**
     * Administrators implicitly have this.
     */
    public boolean isCanEditWebReportDefinitions() {
        return isCanAdminDocuments() ||
               _privs.contains(PrivilegeConstants.WEB_REPORT_DEFINITION_EDIT);
    }

    public boolean isCanRunWebReportDefinitions() {
        return _privs.contains(PrivilegeConstants.WEB_REPORT_DEFINITION_RUN);
    }

    /**
     * Administrators implicitly have this.
     */
    public boolean isCanEditScheduleDefinitions() {
        return isCanAdminDocuments() ||
               _privs.contains(PrivilegeConstants.SCHEDULE_DEFINITION_EDIT);
    }

    /**
     * Any permission implies a permission to view definitions.
     */
    public boolean isCanReadScheduleDefinitions() {
        // Unlike report definitions there is no run privilege here, so read comes from schedule
        // edit, admin, or ScheduleDefinitionRead.
        return isCanEditScheduleDefinitions() ||
               _privs.contains(PrivilegeConstants.SCHEDULE_DEFINITION_READ);
    }

    /**
     * The remote report, remote document and auto-download checks each test a single name with no
     * implication; RemoteReportRun does not imply RemoteReportRead.
     */
    public boolean isCanReadRemoteReports() {
        return _privs.contains(PrivilegeConstants.REMOTE_REPORT_READ);
    }

    public boolean isCanRunRemoteReports() {
        return _privs.contains(PrivilegeConstants.REMOTE_REPORT_RUN);
    }

    public boolean isCanEditAutoDownload() {
        return _privs.contains(PrivilegeConstants.AUTO_DOWNLOAD_CAN_EDIT);
    }

    public boolean isCanReadRemoteDocuments() {
        return _privs.contains(PrivilegeConstants.REMOTE_DOCUMENT_READ);
    }

    public boolean isCanOwnPersonalDocuments() {
        return _privs.contains(PrivilegeConstants.PERSONAL_DOCUMENT_OWNS);
    }

    /**
     * Any permission implies a permission to view documents.
     */
    public boolean isCanReadVaultDocuments() {
        // With {AdminDocuments} this returns true via isCanEditVaultDocuments, which checks admin
        // first.
        return isCanEditVaultDocuments() ||
                _privs.contains(PrivilegeConstants.VAULT_DOCUMENT_READ);
    }

    /**
     * Administrators implicitly have this.
     */
    public boolean isCanEditVaultDocuments() {
        return isCanAdminDocuments() ||
                _privs.contains(PrivilegeConstants.VAULT_DOCUMENT_EDIT);
    }

    /**
     * Ability to view your prospect pages.
     */
    public boolean isCanReadMyProspectPages() {
        // Edit, and through it admin, grants read, so {MyFavoritePageEdit} alone returns true
        // here.
        return isCanEditMyProspectPages() ||
               _privs.contains(PrivilegeConstants.MY_PROSPECT_READ);
    }

    public boolean isCanEditMyProspectPages() {
        return isCanAdminDocuments() ||
               _privs.contains(PrivilegeConstants.MY_PROSPECT_PAGE_EDIT);
    }

    /**
     * Base of every admin implication above; changing this test changes the edit and read answers
     * for report definitions, schedules, vault documents and favorite pages.
     */
    public boolean isCanAdminDocuments() {
        return _privs.contains(PrivilegeConstants.ADMIN_DOCUMENTS);
    }

    /**
     * From here on each check maps one-to-one to a single name. Edit never implies view for
     * mappings, agents, users, entity data, datasources or UDCs.
     */
    public boolean isCanEditMappings() {
        return _privs.contains(PrivilegeConstants.MAPPING_EDIT);
    }

    public boolean isCanViewMappings() {
        return _privs.contains(PrivilegeConstants.MAPPING_VIEW);
    }

    public boolean isCanEditAgents() {
        return _privs.contains(PrivilegeConstants.AGENT_EDIT);
    }

    public boolean isCanViewAgents() {
        return _privs.contains(PrivilegeConstants.AGENT_VIEW);
    }

    public boolean isCanEditUsers() {
        return _privs.contains(PrivilegeConstants.USER_EDIT);
    }

    public boolean isCanViewUsers() {
        return _privs.contains(PrivilegeConstants.USER_VIEW);
    }

    public boolean isCanEditEntityData() {
        return _privs.contains(PrivilegeConstants.ENTITY_DATA_EDIT);
    }

    public boolean isCanEntityDataView() {
        return _privs.contains(PrivilegeConstants.ENTITY_DATA_VIEW);
    }


    public boolean isCanEditDatasources() {
        return _privs.contains(PrivilegeConstants.DATASOURCE_EDIT);
    }

    public boolean isCanViewDatasources() {
        return _privs.contains(PrivilegeConstants.DATASOURCE_VIEW);
    }

    public boolean isCanEditHolidays() {
        return _privs.contains(PrivilegeConstants.HOLIDAY_EDIT);
    }

    public boolean isCanImportData() {
        return _privs.contains(PrivilegeConstants.DATA_IMPORT);
    }

    public boolean isCanExportData() {
        return _privs.contains(PrivilegeConstants.DATA_EXPORT);
    }

    public boolean isCanEditUdcs() {
        return _privs.contains(PrivilegeConstants.UDC_EDIT);
    }

    public boolean isCanViewUdcs() {
        return _privs.contains(PrivilegeConstants.UDC_VIEW);
    }

    public boolean isShowAllUsers() {
        return _privs.contains(PrivilegeConstants.SHOW_ALL_USERS);
    }

    public boolean isShowAllFolders() {
        return _privs.contains(PrivilegeConstants.SHOW_ALL_FOLDERS);
    }

    public boolean isAlarmViewerAccessible() {
    	return _privs.contains(PrivilegeConstants.ALARM_VIEWER_ACCESS);
	}

    public boolean isAlarmExporterAccessible() {
    	return _privs.contains(PrivilegeConstants.ALARM_EXPORTER_ACCESS);
	}

    public boolean isAlarmManagerAccessible() {
    	return _privs.contains(PrivilegeConstants.ALARM_MANAGER_ACCESS);
	}

    public boolean isRuntimeAccessor(){
    	return _privs.contains(PrivilegeConstants.RUNTIME_ACCESSOR);
    }


    public String toString() {

        // Prints only the two collections, not the user name or the remote-servers flag. The null
        // guards cover a list that has been set to null.
        return super.toString() + " -- \n" +
               "_privs =<" + (_privs == null ? "NULL" : _privs.toString()) + ">" +
               "_readableRemoteServers =<" + (_readableRemoteServers == null ? "NULL" : _readableRemoteServers.toString()) + ">" +
               "\n";
    }

    /**
     * Ability to view enterprise data availability reports.
     *
     */
    public boolean isCanViewEnterpriseDataAvailability() {
        return _privs.contains(PrivilegeConstants.ENTERPRISE_DATA_AVAILABILITY_VIEW);
    }


    /**
     * Ability to view data availability reports.
     *
     */
    public boolean isCanViewDataAvailability() {
        return _privs.contains(PrivilegeConstants.DATA_AVAILABILITY_VIEW);
    }

}
