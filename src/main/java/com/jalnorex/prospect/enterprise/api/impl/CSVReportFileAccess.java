package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.common.util.WmReportIoUtil;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.dao.UpdateCsvFileInfoDAO;
import com.jalnorex.prospect.enterprise.common.ProspectPropsCache;
import com.jalnorex.prospect.enterprise.spoolfile.FilePathUtil;
import com.jalnorex.prospect.enterprise.xml.ConversionException;
import com.jalnorex.prospect.enterprise.xml.ResultSetRenderer;
import com.jalnorex.prospect.enterprise.xml.XMLEnterpriseReportRenderer;
import com.jalnorex.prospect.enterprise.xml.XMLToCSVConverterImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Provides CSV report file access.
 * 
 */
public class CSVReportFileAccess {

    /** logger */
    protected Logger _logger = LogHelper.getLogger(getClass());

    ResultSetRenderer _renderer = new XMLEnterpriseReportRenderer();


    /**
     * Returns CSV report file. CSV report is created only when necessary.
     * 
     * @param xmlFile Original XML report file
     * 
     * @return converted CSV report file corresponding to XML one
     * @throws IOException
     * @throws ConversionException
     */
    public File convertXMLFileToCSV(File xmlFile) throws IOException,
            ConversionException {
        return convertXMLFileToCSV(xmlFile, false);
    }

    /**
     * Returns CSV report file. CSV report is created only when necessary.
     * 
     * @param xmlFile Original XML report file
     * @param createRollup If true the XML file will be converted to CSV to be used for Rollup file
     *                     If false the XML file will be converted to CSV for regular report file
     * 
     * @return converted CSV report file corresponding to XML one
     * @throws IOException
     * @throws ConversionException
     */
    public File convertXMLFileToCSV(File xmlFile, boolean createRollup) throws IOException,
            ConversionException {
        String METHOD = "CSVReportFileAccess::convertXMLFileToCSV(" + xmlFile.getAbsolutePath() + ")";
        File csvFile = null;

        String csvName = FilePathUtil.getCSVSpoolFileName(xmlFile.getAbsolutePath());
        // Rollup file gets a different name so it does not collide with the regular CSV file
        if (createRollup) {
            // replaceFirst takes a regex, so the dot matches any character and the first match
            // wins; a name like "a_csv_x.csv" would get the suffix inserted at "_csv" rather than
            // at the extension.
            csvName = csvName.replaceFirst(".csv", "_Rollup.csv");
        }

        // reusing previously converted file instead of
        // converting it every time
        csvFile = new File(csvName);
        // The cached CSV is reused only if it is at least as new as the XML; an equal timestamp
        // counts as fresh. The rollup flag only changes the file name, so each variant is cached
        // separately.
        boolean csvFileExists = (csvFile.exists() && (xmlFile
                .lastModified() <= csvFile.lastModified()));

        if (!csvFileExists) {
            // A fresh conversion happens only when the cached file is missing or older than the
            // XML.
            csvFile = convertXMLFileToCSV(xmlFile, csvName, createRollup);
        } else {
            _logger.info(METHOD
                    + " - found cached file: " + csvFile.getAbsolutePath());
        }

        return csvFile;
    }

    /**
     * Converts report from XML to CSV format.
     * 
     * @param xmlFile
     *            XML report file (input)
     * @param csvFileName
     *            CSV report file name (output)
     * @param createRollup If true the XML file will be converted to CSV to be used for Rollup file
     *                     If false the XML file will be converted to CSV for regular report file
     * @return the CSV report file
     * 
     * @throws IOException
     * @throws ConversionException
     */
    private File convertXMLFileToCSV(File xmlFile, String csvFileName, boolean createRollup)
            throws IOException, ConversionException {
       WmReportIoUtil reportFiles = new WmReportIoUtil();

       InputSource xmlSource = null;
       OutputStreamWriter csvWriter = null;
       File csvTempFile = null;
       File csvFile = null;
       boolean csvGenerated = false;
        String encoding = ProspectPropsCache.getInstance().getProperty("web.reporting.results.download.encoding", "ASCII");
       
        _logger.debug("convertXMLFiletoCSV - encoding used for CSV file " + encoding);
        

        try {
            xmlSource = reportFiles.getFileInputSource(xmlFile);

            // writing directly into the final CSV file could leave a partial
            // CSV report behind that others may pick up as cached;
            // a temporary CSV file is written first and then renamed
            // to the final CSV file name

            String tempFileName = csvFileName + "_"
                    + Long.toString(System.currentTimeMillis());
            csvTempFile = new File(tempFileName);

            // If the temp file already exists, nothing is written and csvGenerated stays false.
            // The finally block then deletes that existing file.
            if (csvTempFile.createNewFile()) {
            csvWriter = new OutputStreamWriter(new FileOutputStream(csvTempFile), encoding);
            
            // convert the XML report into CSV
                new XMLToCSVConverterImpl(createRollup).convertReport(xmlSource, csvWriter);

                // conversion was successful, mark it that way
                csvGenerated = true;
            }
        } finally {
            reportFiles.close();
            // The writer is closed before the rename so all buffered output reaches the temp file
            // first.
            WmReportIoUtil.close(csvWriter);

            // if we were not able to generate CSV file
            // delete tempCSV file so it won't confuse the application
            if (csvGenerated == false) {
                // Runs both on conversion failure and when createNewFile returned false; on an
                // exception the rename below is never reached.
                WmIoUtil.delete(csvTempFile);
            }
        }

        // rename temporary file to the final CSV file
        csvFile = new File(csvFileName);
        // If the temp file was not created, or the rename fails even after removing an existing
        // target file, an IOException is thrown instead of returning a missing or stale file.
        if (!csvGenerated) {
            throw new IOException("Unable to create temporary CSV file " + csvTempFile.getAbsolutePath());
        }
        if (!csvTempFile.renameTo(csvFile)) {
            csvFile.delete();
            if (!csvTempFile.renameTo(csvFile)) {
                WmIoUtil.delete(csvTempFile);
                throw new IOException("Unable to rename " + csvTempFile.getAbsolutePath()
                        + " to " + csvFile.getAbsolutePath());
            }
        }

        return csvFile;
    }

    /**
     * Registers CSV report.
     * 
     * @param taskId
     * @param csvFile
     * 
     * @throws LocalizedException
     */
    public void registerCsvFile(int taskId, File csvFile, WmDataSourceValue dataSource)
            throws LocalizedException {

        Connection connection = null;
        try {
            connection = getLocalConnection();
            registerCsvFile(connection, taskId, csvFile, dataSource);
        } finally {
            // Only the connection opened here is closed; the overload below leaves a
            // caller-supplied connection open.
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * Registers CSV report into task-executor database.
     * 
     * @param connection
     * @param taskId
     * @param csvFile
     * @throws LocalizedException
     */
    public void registerCsvFile(Connection connection, int taskId,
            File csvFile, WmDataSourceValue dataSource) throws LocalizedException {

        UpdateCsvFileInfoDAO.execute(connection,
                makeCsvFileId(taskId, dataSource, csvFile), csvFile.getAbsolutePath());
    }


    /**
     * Registers CSV report into task-executor database.
     * 
     * @param taskId
     * @param csvFile
     * 
     * @throws LocalizedException
     */
    public void registerCsvFile(int taskId, File csvFile)
            throws LocalizedException {

        // A null data source selects the "ent_t" id prefix in makeCsvFileId.
        registerCsvFile(taskId, csvFile, null);
    }

    private String makeCsvFileId(int taskId, WmDataSourceValue dataSource, File csvFile) {
        StringBuffer csvId = new StringBuffer();
        // Example: task 42 with no data source gives "ent_t42"; with a data source named "west" it
        // gives "west_t42".
        csvId.append(dataSource == null ? "ent_t" + taskId : dataSource.getName() + "_t" + taskId);
        // A trailing "R" marks the rollup CSV, so task 42's rollup registers as "ent_t42R",
        // separate from the regular file's id.
        csvId.append(csvFile.getName().endsWith("_Rollup.csv") ? "R" : "" );
        return csvId.toString();
    }
    
    
    private Connection getLocalConnection() throws LocalizedException {
        return WmDataSourceUtil.getConnection();
    }
}
