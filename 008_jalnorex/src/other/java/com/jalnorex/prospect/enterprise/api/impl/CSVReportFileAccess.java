/*
 * Produces a CSV copy of an XML report file and records CSV file paths in the database. The
 * one-argument conversion derives the CSV name from the XML path and returns an existing CSV file
 * unchanged when it is at least as new as the XML file. Otherwise it removes the old file and
 * calls the two-argument conversion, which creates the file, streams the XML through an XML-to-CSV
 * converter and deletes the output unless conversion finished. Registration stores each path under
 * an id built from the task id and an optional data source name, on a caller's connection or one
 * opened and closed here.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LockedFileOutputStream;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.xml.ConversionException;
import com.jalnorex.common.xml.XMLToCSVConverter;
import com.jalnorex.common.xml.XMLToCSVConverterImpl;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.dao.UpdateCsvFileInfoDAO;
import com.jalnorex.prospect.enterprise.spoolfile.FilePathUtil;
import com.jalnorex.prospect.enterprise.xml.ResultSetRenderer;
import com.jalnorex.prospect.enterprise.xml.XMLEnterpriseReportRenderer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;

import org.apache.log4j.Logger;

public class CSVReportFileAccess {

    /**
     * Used here only to log a cache hit at debug level.
     */
    protected Logger _logger = LogHelper.getLogger(getClass());

    ResultSetRenderer _renderer = new XMLEnterpriseReportRenderer();

    /**
     * Converts the XML report file to CSV, reusing an existing CSV file
     * when it is at least as recent as the XML file.
     */
    public File convertXMLFileToCSV(File xmlFile) throws IOException, ConversionException {
        // Log prefix that carries the XML path, so a debug line shows which report the cached CSV
        // belongs to.
        final String PROC = "CSVReportFileAccess::convertXMLFileToCSV(" + xmlFile.getAbsolutePath() + ")";
        String csvFileName = FilePathUtil.getCSVSpoolFileName(xmlFile.getAbsolutePath());
        File csvFile = new File(csvFileName);
        // Counts as cached when the CSV exists and is not older than the XML. For example, XML
        // modified at 1000 ms and CSV at 1000 ms is cached, while a CSV at 999 ms is rebuilt.
        boolean haveCached = csvFile.exists() && (xmlFile.lastModified() <= csvFile.lastModified());
        if (!haveCached) {
            // A stale CSV file that is already present is removed first, so that createNewFile in
            // the two-argument overload succeeds and the conversion runs.
            if (csvFile.exists()) {
                WmIoUtil.delete(csvFile);
            }
            // The overload's return value replaces the local File, so the caller gets the file the
            // conversion wrote.
            csvFile = convertXMLFileToCSV(xmlFile, csvFileName);
        } else if (_logger.isDebugEnabled()) {
            _logger.debug(PROC + " - found cached file: " + csvFile.getAbsolutePath());
        }
        return csvFile;
    }

    /**
     * Writes the CSV conversion of the XML file into a newly created file;
     * the CSV file is deleted unless the conversion completes.
     */
    public File convertXMLFileToCSV(File xmlFile, String csvFileName) throws IOException, ConversionException {
        InputStream xmlReportStream = null;
        OutputStream csvReportStream = null;
        File csvFile = null;
        // Set only after convertReport returns normally, so an exception from opening, creating or
        // converting leaves it false and the finally block removes the output.
        boolean isConversionComplete = false;
        try {
            xmlReportStream = WmIoUtil.getFileInputStream(xmlFile);
            csvFile = new File(csvFileName);
            // createNewFile returns true only when this call created the file, and only then is it
            // opened and written.
            if (csvFile.createNewFile()) {
                // The FileOutputStream is wrapped in the locking stream and then buffered; closing
                // the outer buffered stream in the finally block flushes any buffered bytes to the
                // file.
                csvReportStream = new BufferedOutputStream(new LockedFileOutputStream(new FileOutputStream(csvFile)));
                XMLToCSVConverter conv = new XMLToCSVConverterImpl();
                conv.convertReport(xmlReportStream, csvReportStream);
                isConversionComplete = true;
            }
        } finally {
            WmIoUtil.close(xmlReportStream);
            WmIoUtil.close(csvReportStream);
            // Removes a partly written CSV so a later call does not treat it as a valid cached
            // file.
            if (!isConversionComplete) {
                WmIoUtil.delete(csvFile);
            }
        }
        return csvFile;
    }

    /**
     * Obtains a connection through getLocalConnection, delegates to the connection-taking
     * overload, and closes the connection in finally even when the update fails.
     */
    public void registerCsvFile(int taskId, File csvFile, WmDataSourceValue dataSource) throws LocalizedException {
        
        Connection localConnection = null;
        try {
            localConnection = getLocalConnection();
            registerCsvFile(localConnection, taskId, csvFile, dataSource);
        }
        finally {
            WmSqlUtil.closeConnection(localConnection);
        }
    }
    
    public void registerCsvFile(Connection connection, int taskId, File csvFile, WmDataSourceValue dataSource) throws LocalizedException 
    {
        // The id comes from makeCsvFileId; the absolute path is stored so the file can be found
        // regardless of the working directory.
        UpdateCsvFileInfoDAO.execute(connection, makeCsvFileId(taskId, dataSource), csvFile.getAbsolutePath());
    }

    public void registerCsvFile(int taskId, File csvFile)
            throws LocalizedException {
        // A null data source makes the id use the "ent" prefix.
        registerCsvFile(taskId, csvFile, null);
    }
        
    private String makeCsvFileId(int taskId, WmDataSourceValue dataSource) {
        // For task 42, no data source gives "ent_t42", and a data source named "ds1" gives
        // "ds1_t42".
        return (dataSource == null) ? "ent_t" + taskId : dataSource.getName() + "_t" + taskId;
    }

    private String makeCsvFileId(int taskId) {
        return makeCsvFileId(taskId, null);
    }

    /**
     * Every connection this class opens itself comes from here.
     */
    private Connection getLocalConnection() throws LocalizedException {
        return WmDataSourceUtil.getConnection();
    }
}
