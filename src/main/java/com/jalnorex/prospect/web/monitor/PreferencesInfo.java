/*
 * Holds one user's preference values as a plain mutable bean, with a getter and a setter for each
 * field and no logic between them. Setters store what they are given without checks, so null and
 * any text are accepted, and getters return the stored value unchanged. Unset fields keep the Java
 * defaults: null for strings, false for booleans and 0 for the user id.
 */
package com.jalnorex.prospect.web.monitor;

/**
 * Has only the implicit no-argument constructor, so an instance starts with every default and is
 * filled through the setters.
 */
public class PreferencesInfo {

    /**
     * Stays 0 until setUserId is called; no value is checked or reserved.
     */
    private int _userId;
    /**
     * Field names are shortened forms of the accessor names, for example _defPage4General is
     * reached through getDefaultPage4General, so lookups by property name must use the accessor
     * spelling.
     */
    private String _defPage4General;
    private String _defPage4MyProspect;
    /**
     * Exposed through getRefreshFrenquency and setRefreshFrenquency, which are spelled differently
     * from the field; reflection or binding code must use that accessor spelling. The value is
     * kept as text, not a number.
     */
    private String _refreshFrequency;
    private String _defMyProSaveLocation;
    private String _favoriteFolder;
    private String _favoritePageDocId;
    private String _defPage4Reporting;
    /**
     * Read through isEnableDynamicCharting, the is-prefixed form of a boolean getter.
     */
    private boolean _enableDynamicCharting;
    private String _reportingViewType;
    private String _reportingDataType;
    private String _defRepDefSaveLocation;
    private String _defReportSaveLocation;
    private String _defSchDefSaveLocation;
    private String _defScheduleSaveLocation;
    /**
     * Stored as a String rather than a boolean; this class does not interpret the text.
     */
    private String _autoOrgnizeRptDestination;
    private String _defPage4Browse;
    private boolean _fileReadPriviledge4Group;
    private boolean _fileWritePriviledge4Group;
    private boolean _fileExecutePriviledge4Group;
    private boolean _fileReadPriviledge4World;
    private boolean _fileWritePriviledge4World;
    private boolean _fileExecutePriviledge4World;
    private String _defPage4Monitor;
    /**
     * This page size, like _maxNumPerPage4RV and _daMaxNumPerPage, is kept as a string; no parsing
     * or range check happens here, so non-numeric text is stored as given.
     */
    private String _maxNumPerPage;
    private boolean _sortingCaseSensitive;
    private boolean _nameMatchCaseSensitive;
    private String _defToolsADFolderLocation;
    private String _autoOrganizeAD;
    /**
     * False until set, and read through isBackload.
     */
    private boolean _backload;
    private String _defaultRollupLevel;
    /**
     * Any color text that is set is returned as is; no format is enforced.
     */
    private String _reportingChartBackgroundColor;
    private String _maxNumPerPage4RV;
    /**
     * Kept in text form, so a caller reading it as a count must handle null and non-numeric
     * values.
     */
    private String _numberOfDecimals;
    private String _daMaxNumPerPage;
    
    
    public int getUserId() {
        return _userId;
    }

    public void setUserId(int userId) {
        _userId = userId;
    }

    /**
     * Returns the stored reference; String is immutable, so callers cannot change the bean through
     * it.
     */
    public String getDefaultPage4General() {
        return _defPage4General;
    }

   /**
    * No validation is done; passing null clears the value, and the getter then returns null.
    */
   public void setDefaultPage4General(String v) {
        _defPage4General = v;
    }

    public String getDefaultPage4MyProspect() {
        return _defPage4MyProspect;
    }

    public void setDefaultPage4MyProspect(String v) {
        _defPage4MyProspect = v;
    }

    public String getRefreshFrenquency() {
        return _refreshFrequency;
    }

    public void setRefreshFrenquency(String v) {
        _refreshFrequency = v;
    }

    public String getDefMyProSaveLocation() {
        return _defMyProSaveLocation;
    }

    public void setDefMyProSaveLocation(String s) {
        _defMyProSaveLocation = s;
    }

    public String getFavoriteFolder() {
        return _favoriteFolder;
    }

    public void setFavoriteFolder(String s) {
        _favoriteFolder = s;
    }

    public String getFavoritePageDocId() {
        return _favoritePageDocId;
    }

    public void setFavoritePageDocId(String s) {
        _favoritePageDocId = s;
    }
    
    public boolean isEnableDynamicCharting() {
        return _enableDynamicCharting;
    }

    public void setEnableDynamicCharting(boolean v) {
        _enableDynamicCharting = v;
    }

    public String getDefaultPage4Reporting() {
        return _defPage4Reporting;
    }

    public void setDefaultPage4Reporting(String v) {
        _defPage4Reporting = v;
    }

    public String getReportingViewType() {
        return _reportingViewType;
    }

    public void setReportingViewType(String v) {
        _reportingViewType = v;
    }

    public String getReportingDataType() {
        return _reportingDataType;
    }

    public void setReportingDataType(String v) {
        _reportingDataType = v;
    }

    public String getDefRepDefSaveLocation() {
        return _defRepDefSaveLocation;
    }

    public void setDefRepDefSaveLocation(String s) {
        _defRepDefSaveLocation = s;
    }

    public String getDefReportSaveLocation() {
        return _defReportSaveLocation;
    }

    public void setDefReportSaveLocation(String s) {
        _defReportSaveLocation = s;
    }

    public String getDefSchDefSaveLocation() {
        return _defSchDefSaveLocation;
    }

    public void setDefSchDefSaveLocation(String s) {
        _defSchDefSaveLocation = s;
    }

    public String getDefScheduleSaveLocation() {
        return _defScheduleSaveLocation;
    }

    public void setDefScheduleSaveLocation(String s) {
        _defScheduleSaveLocation = s;
    }

    public String getAutoOrgnizeRptDestination() {
        return _autoOrgnizeRptDestination;
    }

    public void setAutoOrgnizeRptDestination(String autoOrgnizeRptDestination) {
        _autoOrgnizeRptDestination = autoOrgnizeRptDestination;
    }

    public String getDefaultPage4Browse() {
        return _defPage4Browse;
    }

    public void setDefaultPage4Browse(String v) {
        _defPage4Browse = v;
    }

    /**
     * This and the other five privilege getters use the get prefix for a boolean. JavaBeans
     * introspection accepts that as well as is, so they still show up as readable properties.
     */
    public boolean getFileReadPriviledge4Group() {
        return _fileReadPriviledge4Group;
    }

    public void setFileReadPriviledge4Group(boolean v) {
        _fileReadPriviledge4Group = v;
    }

    public boolean getFileWritePriviledge4Group() {
        return _fileWritePriviledge4Group;
    }

    public void setFileWritePriviledge4Group(boolean v) {
        _fileWritePriviledge4Group = v;
    }

    public boolean getFileExecutePriviledge4Group() {
        return _fileExecutePriviledge4Group;
    }

    public void setFileExecutePriviledge4Group(boolean v) {
        _fileExecutePriviledge4Group = v;
    }

    public boolean getFileReadPriviledge4World() {
        return _fileReadPriviledge4World;
    }

    public void setFileReadPriviledge4World(boolean v) {
        _fileReadPriviledge4World = v;
    }

    public boolean getFileWritePriviledge4World() {
        return _fileWritePriviledge4World;
    }

    public void setFileWritePriviledge4World(boolean v) {
        _fileWritePriviledge4World = v;
    }

    public boolean getFileExecutePriviledge4World() {
        return _fileExecutePriviledge4World;
    }

    public void setFileExecutePriviledge4World(boolean v) {
        _fileExecutePriviledge4World = v;
    }

    public String getDefaultPage4Monitor() {
        return _defPage4Monitor;
    }

    public void setDefaultPage4Monitor(String v) {
        _defPage4Monitor = v;
    }

    public boolean isSortingCaseSensitive() {
        return _sortingCaseSensitive;
    }

    public void setSortingCaseSensitive(boolean v) {
        _sortingCaseSensitive = v;
    }

    public boolean isNameMatchCaseSensitive() {
        return _nameMatchCaseSensitive;
    }
        
    public void setNameMatchCaseSensitive(boolean v) {
        _nameMatchCaseSensitive = v;
    }

    public String getMaxNumPerPage() {
        return _maxNumPerPage;
    }

    public void setMaxNumPerPage(String maxNumPerPage) {
        _maxNumPerPage = maxNumPerPage;
    }

    public String getDefToolsADFolderLocation() {
        return _defToolsADFolderLocation;
    }

    public void setDefToolsADFolderLocation(String s) {
        _defToolsADFolderLocation = s;
    }

    public String getAutoOrganizeAD() {
        return _autoOrganizeAD;
    }

    public void setAutoOrganizeAD(String organizeAD) {
        _autoOrganizeAD = organizeAD;
    }
    
    public boolean isBackload() {
        return _backload;
    }

    public void setBackload(boolean backload) {
        this._backload = backload;
    }
    
    public String getDefaultRollupLevel() {
        return _defaultRollupLevel;
    }

    public void setDefaultRollupLevel(String defaultRollupLevel) {
        this._defaultRollupLevel = defaultRollupLevel;        
    }
    
    public String getReportingChartBackgroundColor() {
        return _reportingChartBackgroundColor;
    }
    
    public void setReportingChartBackgroundColor (String reportingChartBackgroundColor) {
        this._reportingChartBackgroundColor = reportingChartBackgroundColor;
    }
    
    public String getMaxNumPerPage4RV() {
        return _maxNumPerPage4RV;
    }

    public void setMaxNumPerPage4RV(String maxNumPerPage) {
        _maxNumPerPage4RV = maxNumPerPage;
    }
    
    public String getNumberOfDecimals() {
        return _numberOfDecimals;
    }

    public void setNumberOfDecimals(String numberOfDecimals) {
        _numberOfDecimals = numberOfDecimals;
    }
    
	/**
	 * Because the accessor name starts with two capitals, JavaBeans introspection keeps the
	 * property name as DAMaxNumPerPage rather than lowercasing its first letter.
	 */
	public String getDAMaxNumPerPage() {
		return _daMaxNumPerPage;
	}

	/**
	 * Accepts null or any text, like the other page-size setters.
	 */
	public void setDAMaxNumPerPage(String maxNumPerPage) {
		_daMaxNumPerPage = maxNumPerPage;
	}

      
	
}
