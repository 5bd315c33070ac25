/*
 * Holds the state of a form for overriding a report definition: which of the scenario, purge and
 * date-time sections are being edited, the chosen scenario and its list of choices, and the purge
 * settings. Getters turn stored values into display text. The scenario id comes from the chosen
 * scenario or, failing that, from the remote server report. setSelectedScenario also overwrites
 * the scenario name, so whichever of it and setScenarioName runs last decides the name shown.
 */
package com.jalnorex.prospect.web.struts.browse;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteServerReport;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;

import java.util.List;

public class OverrideReportDefBean {
    
    private boolean _editScenario = false;
    private boolean _editPurge = false;
    private boolean _editDateTime = false;
    /**
     * Unlike the edit flags, this one starts true, so the date-time edit control shows until
     * turned off.
     */
    private boolean _showEditDateTime = true;
    
    private WmRemoteServerReport _remoteServerReport   = null;    
    private String _reportName = "";
    private WmDocument _selectedScenario = null;
    private List _scenarioList = null;
    /**
     * Null means no name is set, which getScenarioName reports with placeholder text.
     */
    private String _scenarioName = null;
    
    private String _purgeOption = null;
    /**
     * Only read when the purge option is "DAYS_AFTER".
     */
    private int _deleteAfterDays = 0;
    
    public String getPurgeName() {
        return "Implement Purge Options!";
    }
    
    public String getDateTimeName() {
        return "Implement Date-Time Selection";
    }
    
    public void setEditScenario(boolean edit) {
        _editScenario = edit;
    }
    public boolean getEditScenario() {
        return _editScenario;
    }    
    public void setEditPurge(boolean editPurge) {
        _editPurge = editPurge;
    }    
    public boolean getEditPurge() {
        return _editPurge;
    }
    public void setEditDateTime(boolean edit) {
        _editDateTime = edit;
    }
    public boolean isEditDateTime() {
        return _editDateTime;
    }
    public void setScenarioName(String scenarioName) {
        _scenarioName = scenarioName;
    }
    public String getScenarioName() {
        if (_scenarioName == null) {
            return "No Scenario selected.";
        }
        return _scenarioName;
    }
    public void setShowEditDateTime(boolean show) {
        _showEditDateTime = show;
    }
    public boolean getShowEditDateTime() {
        return _showEditDateTime;
    }
    
    public String getPurgeOptionDisplay() {
        
        // Matching is exact and case-sensitive; for example "DAYS_AFTER" with 7 days gives "Delete
        // 7 day(s) after download", while null or any other value falls through to "Not
        // specified".
        if ("NEVER".equals(_purgeOption)) {
            return "Never";
        }
        if ("DOWNLOAD".equals(_purgeOption)) {
            return "On download";
        }
        if ("DAYS_AFTER".equals(_purgeOption)) {
            return "Delete " + _deleteAfterDays + " day(s) after download";
        }
        return "Not specified";
    }
        
    public int getScenarioId() {
        if (_selectedScenario != null) {
            return _selectedScenario.getKey().getId();
        }
        // With no scenario chosen, the id comes from the report's override scenario, so a remote
        // server report must be set first.
        return _remoteServerReport.getOvrScenario().getScenarioId();
    }
    
    
    public void setRemoteServerReport(WmRemoteServerReport remoteServerReport) {
        _remoteServerReport = remoteServerReport;
    }
    public WmRemoteServerReport getRemoteServerReport() {
        return _remoteServerReport;
    }
    public void setReportName(String reportName) {
        _reportName = reportName;
    }
    public String getReportName() {
        return _reportName;
    }
        
    public void setSelectedScenario(WmDocument scenario) {
        _selectedScenario = scenario;
        // The name is copied at once, so renaming the document later does not change the stored
        // name.
        _scenarioName = _selectedScenario.getName();
    }
    public WmDocument getSelectedScenario() {
        return _selectedScenario;
    }    
    public void setScenarioList(List list) {
        _scenarioList = list;
    }    
    public List getScenarioList() {
        return _scenarioList;
    }
    
    public void setPurgeOption(String purgeOption) {
        _purgeOption = purgeOption;
    }
    public String getPurgeOption() {
        return _purgeOption;
    }
    public void setDeleteAfterDays(int deleteAfterDays) {
        _deleteAfterDays = deleteAfterDays;
    }
    public int getDeleteAfterDays() {
        return _deleteAfterDays;
    }
    
}
