/*
 * A serializable value object that extends Document with the keys and metadata of one stored
 * report result. ReportResultsApi fills it from query rows, using the inherited path, name and
 * user-name setters alongside the fields here, and reads it back when binding import and delete
 * calls. All members are plain accessors that do no checking.
 */
package com.jalnorex.prospect.enterprise.api.reportResultsClient;

import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.io.Serializable;
import java.util.Date;

public class WmReportResults extends Document implements Serializable {
    /**
     * Changing this value makes instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 3615777882536883522L;
    /**
     * ReportResultsApi keys its lookup maps by this key and binds its id when deleting the result.
     */
    private WmReportResultsPk reportResultsPk;
    /**
     * Its id is the first argument of the delete call, so it must be set before deleting.
     */
    private WmFolderKey folderPk;
    /**
     * May be null: the import calls then send 0 as the report id.
     */
    private WmReportDefPk reportDefPk;

    private String fileName;
    private Date jobTime;

    private String localReportName;
    private String localFolder;

    private String focalEntityName;
    /**
     * Stays 0 unless set; none of the queries in ReportResultsApi fill it.
     */
    private int sizeInBytes;
    /**
     * Its name is bound as the data source argument on import, so a null key fails with a
     * NullPointerException there.
     */
    private WmDataSourcePk dataSourcePk;
    private String xmlReportResults;

    public String getXmlReportResults() {
        return xmlReportResults;
    }

    public void setXmlReportResults(String xmlReportResults) {
        this.xmlReportResults = xmlReportResults;
    }

    public void setReportResultsPk(WmReportResultsPk pk) {
        this.reportResultsPk = pk;
    }

    public WmReportResultsPk getReportResultsPk() {
        return this.reportResultsPk;
    }

    public void setReportDefPk(WmReportDefPk pk) {
        this.reportDefPk = pk;
    }

    public WmReportDefPk getReportDefPk() {
        return reportDefPk;
    }

    public String getLocalFolder() {
        return localFolder;
    }

    public void setLocalFolder(String folder) {
        localFolder = folder;
    }

    public String getLocalReportName() {
        return localReportName;
    }

    public void setLocalReportName(String name) {
        localReportName = name;
    }

    public void setJobTime(Date jobTime) {
        this.jobTime = jobTime;
    }

    public Date getJobTime() {
        return jobTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFocalEntityName() {
        return focalEntityName;
    }

    public void setFocalEntityName(String focalEntityName) {
        this.focalEntityName = focalEntityName;
    }


    public WmFolderKey getFolderPk() {
        return folderPk;
    }

    public void setFolderPk(WmFolderKey folderPk) {
        this.folderPk = folderPk;
    }

    public int getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(int newSizeInBytes) {
        this.sizeInBytes = newSizeInBytes;
    }

    public WmDataSourcePk getDataSourcePk() {
        return dataSourcePk;
    }

    public void setDataSourcePk(WmDataSourcePk system) {
        dataSourcePk = system;
    }
}
