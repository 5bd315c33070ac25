package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.dao.UpdateXlsFileInfoDAO;
import com.jalnorex.prospect.enterprise.spoolfile.FilePathUtil;
import com.jalnorex.prospect.enterprise.xml.ConversionException;
import com.jalnorex.prospect.enterprise.xml.ResultSetRenderer;
import com.jalnorex.prospect.enterprise.xml.XMLEnterpriseReportRenderer;
import com.jalnorex.prospect.enterprise.xml.XMLToXLSConverterImpl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;

import org.apache.log4j.Logger;

public class XLSReportFileAccess 
{
	protected Logger _logger = LogHelper.getLogger(this.getClass());
	
	ResultSetRenderer _renderer = new XMLEnterpriseReportRenderer();
	
	public XLSReportFileAccess()
	{
	}
	
	/**
	 * Conversion method which turns an Enterprise XML report file into a corresponding XLS file.
	 * If a cached version of the XLS file is found, it is returned.  Otherwise, it is generated.
	 * Uses the results based conversion method to do the heavy lifting.
	 * 
	 * @param xmlReport - File representing the XML report
	 * 
	 * @return XLS version of the report file
	 */
	public File convertXMLFileToXLS(File xmlReport) throws IOException, ConversionException 
	{
		return convertXMLFileToXLS(xmlReport, false);
	}
	
	
	/**
	 * Conversion method which turns an Enterprise XML report file into a corresponding XLS file.
	 * If a cached version of the XLS file is found, it is returned.  Otherwise, it is generated.
	 * Uses the results based conversion method to do the heavy lifting.
	 * 
	 * @param xmlReport - File representing the XML report
	 * @param showUDREntityCount - whether to build a rollup report
	 * 
	 * @return XLS version of the report file
	 */
	public File convertXMLFileToXLS(File xmlReport, boolean showUDREntityCount) throws IOException, ConversionException 
	{
		String logId = "XLSReportFileAccess::convertXMLFileToXLS(" + xmlReport.getAbsolutePath() + ")";
		
		// see if the XLS report has been generated
		String excelFileName = FilePathUtil.getExcelSpoolFileName(xmlReport.getAbsolutePath());
		if (showUDREntityCount)
		{
			// replaceFirst takes a regular expression, so the dot matches any character; the first
			// match of any character followed by "xls" is the part replaced.
			excelFileName = excelFileName.replaceFirst(".xls", "_Rollup.xls");
		}
		
		File excelReport = new File(excelFileName);
		// The cached file is used only when it exists and is at least as new as the XML; for
		// example XML modified at 1000 and XLS at 1000 counts as current.
		boolean useCache = excelReport.exists() && xmlReport.lastModified() <= excelReport.lastModified();

		if (!useCache)
		{
			// Excel doesn't exist, or is out of date compared to XML
			excelReport = convertXMLFileToXLS(xmlReport, excelFileName, showUDREntityCount);
		}
		else
		{
			_logger.info(logId + " - found cached file: " + excelReport.getAbsolutePath());
		}
		
		// return the Excel file
		return excelReport;
	}
	
	
	/**
	 * Method called by other conversion methods, resposible for applying the XSLT style sheets,
	 * and returning the result as a file.
	 * 
	 * @param xmlReport - the XML report
	 * @param excelFileName - the desired path for the XLS report
	 * @param showUDREntityCount - whether to build a rollup report
	 * 
	 * @return File XLS version of the report
	 */
	private File convertXMLFileToXLS(File xmlReport, String excelFileName, boolean showUDREntityCount) throws IOException, ConversionException
	{
		File excelTemp = null;
		boolean success = false;

		InputStream xmlStream = null;
		BufferedOutputStream tempStream = null;
		
		try
		{
			xmlStream = WmIoUtil.getFileInputStream(xmlReport);
			// The output is written to a temporary file named with a millisecond suffix first, so
			// a failed conversion never leaves a partial file at the final path.
			String excelTempName = excelFileName + "_" + Long.toString(System.currentTimeMillis());
			excelTemp = new File(excelTempName);
			
			// createNewFile returns false if the name already exists; in that case nothing is
			// written and an IOException is thrown with success still false, so the temporary
			// file is deleted in the finally block.
			if (excelTemp.createNewFile())
			{
				tempStream = new BufferedOutputStream(new FileOutputStream(excelTemp));
				// do XSL transform
				new XMLToXLSConverterImpl(showUDREntityCount).convertReport(xmlStream, tempStream);
				success = true;
			}
			else
			{
				throw new IOException("Could not create temporary file for " + excelFileName);
			}
		}
		finally
		{
			WmIoUtil.close(xmlStream);
			WmIoUtil.close(tempStream);
			if (!success)
			{
				// Removes the temporary file after any failure, including an exception thrown
				// during the transform.
				WmIoUtil.delete(excelTemp);
			}
		}
		File excelReport = new File(excelFileName);
		// If the rename fails, for example because an older report is in the way, that report is
		// removed and the rename is tried once more; a second failure is reported as an error.
		if (!excelTemp.renameTo(excelReport) && !(excelReport.delete() && excelTemp.renameTo(excelReport)))
		{
			WmIoUtil.delete(excelTemp);
			throw new IOException("Could not rename " + excelTemp.getAbsolutePath() + " to " + excelReport.getAbsolutePath());
		}
		
		return excelReport;
	}
	
	
	public void registerXlsFile(int udrId, File report, WmDataSourceValue dsv) throws LocalizedException
	{
		Connection connection = null;
		try {
			connection = getLocalConnection();
			registerXlsFile(connection, udrId, report, dsv);
		} finally {
			// This method owns the connection it opens and always closes it; the overload that
			// takes a Connection leaves closing to its caller.
			WmSqlUtil.closeConnection(connection);
		}
	}
	
	public void registerXlsFile(Connection connection, int udrId, File report, WmDataSourceValue dsv) throws LocalizedException {
		String reportId = makeXlsFileId(udrId, dsv, report);
		UpdateXlsFileInfoDAO.execute(connection, reportId, report.getAbsolutePath());
	}	
	
	public void registerXlsFile(int udrId, File report) throws LocalizedException
	{
		registerXlsFile(udrId, report, null);
	}
	
	private String makeXlsFileId(int udrId, WmDataSourceValue dsv, File report) {
		StringBuffer idKeyBuf = new StringBuffer();
		// Without a data source the id starts with "ent"; for example udrId 7 gives "ent_t7", and
		// a data source named "ds1" gives "ds1_t7".
		idKeyBuf.append(dsv == null ? "ent_t" + udrId : dsv.getName() + "_t" + udrId);
		// Rollup reports get an "R" suffix, so "ent_t7R" keeps them separate from the plain report
		// with the same udrId.
		idKeyBuf.append(report.getName().endsWith("_Rollup.xls") ? "R" : "");
		return idKeyBuf.toString();
	}
	
	private Connection getLocalConnection() throws LocalizedException
	{
		return WmDataSourceUtil.getConnection();
	}
}
