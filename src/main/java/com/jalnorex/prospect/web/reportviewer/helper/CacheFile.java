/*
 * Pairs parsed ReportData with a file size; the no-argument constructor leaves the data null and
 * the size 0 until the setters fill them.
 */
package com.jalnorex.prospect.web.reportviewer.helper;

import com.jalnorex.prospect.web.reportviewer.model.ReportData;

public class CacheFile {
    private ReportData _reportData = null;
    private long _fileSize = 0;

    public CacheFile() {
    }

    public CacheFile(ReportData reportData, long fileSize) {
        _reportData = reportData;
        _fileSize = fileSize;
    }

    public long getFileSize() {
        return _fileSize;
    }

    public ReportData getReportData() {
        return _reportData;
    }

    public void setFileSize(long size) {
        _fileSize = size;
    }

    public void setReportData(ReportData reportData) {
        _reportData = reportData;
    }
}
