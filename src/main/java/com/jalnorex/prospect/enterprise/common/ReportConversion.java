package com.jalnorex.prospect.enterprise.common;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.prospect.enterprise.api.client.BadParamException;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException;
import com.jalnorex.prospect.enterprise.api.impl.CSVReportFileAccess;
import com.jalnorex.prospect.enterprise.api.impl.LocalReportFileAccess;
import com.jalnorex.prospect.enterprise.api.impl.ReportFileAccessController;
import com.jalnorex.prospect.enterprise.api.impl.XLSReportFileAccess;
import com.jalnorex.prospect.enterprise.xml.ConversionException;

import java.io.File;
import java.rmi.RemoteException;

/**
 * This class is used for creating CSV and XLS files from the XML files generated for reports
 **/
public class ReportConversion
{

  /**
   * Returns null when lookup, locking or conversion fails, so callers cannot tell one failure from
   * another. The includeCharts flag is passed through to the converter unchanged.
   */
  public File convertXMLtoCSV(int documentId, boolean includeCharts)
  {

    try {
      return getCSVReportPath(documentId, includeCharts);
    }
    catch (LocalizedException e)
    {
      return null;
    }
    catch (RemoteException e)
    {
      return null;
    }

  }

  /**
   * Returns whatever the CSV lookup returns, null included. Exceptions pass up to convertXMLtoCSV,
   * which turns them into null.
   */
  private File getCSVReportPath(int documentId, boolean includeCharts) throws java.rmi.RemoteException, com.jalnorex.common.exception.LocalizedException {
    File csvReport = null;
    csvReport = this.getCSVReportDocumentPath(documentId, includeCharts);

    if (csvReport != null) {
      return csvReport;
    }

    return null;
  }


  /**
   * Returns the File object that corresponds to the correct CSV file for this
   * doocumentId.
   **/
  public File getCSVReportDocumentPath(int documentId, boolean includeCharts)
    throws java.rmi.RemoteException, com.jalnorex.prospect.enterprise.api.client.BadParamException, com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException
  {
    // The id is validated before any file access. Zero or negative ids raise BadParamException.
    checkDocumentId(documentId);
    File reportDocument = getReportDocumentPath(documentId);

    //if the file was not found throw an exception
    if (reportDocument == null)
    {
      throw com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException.documentError(documentId);
    }

    // get the csv document
    try
    {
      // The CSV file is locked under the fixed owner "__ent". The finally block releases it under
      // the same owner, so every return and throw path frees the lock.
      ReportFileAccessController csvFileAccessControl = com.jalnorex.prospect.enterprise.api.impl.ReportFileAccessController.getInstance();

      // lock the csv file
      csvFileAccessControl.lockCSVFile(documentId, "__ent");

      CSVReportFileAccess csvFileAccess = new CSVReportFileAccess();

      // Conversion reads the XML report found above. That report is known to be non-null here.
      File csvDocument = csvFileAccess.convertXMLFileToCSV(reportDocument, includeCharts);

      // Registration runs only after conversion succeeds, so a failed conversion leaves nothing
      // registered for the document.
      csvFileAccess.registerCsvFile(documentId, csvDocument);

      // return the file handle
      return csvDocument;
    }
    catch (ConversionException ex)
    {
      // Conversion failures report the source XML path rather than the document id.
      throw com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException.conversionError(reportDocument.getAbsolutePath());
    }
    catch (LocalizedException ex)
    {
      throw com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException.localizedException(ex);
    }
    catch (LocalizedRuntimeException ex)
    {
      throw com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException.localizedException(ex);
    }
    catch (Exception ex)
    {
      // wrap any other exception in generic report file access fault
      throw com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException.taskError(documentId);
    }
    finally
    {
      //release the file
      ReportFileAccessController csvFileAccessControl = com.jalnorex.prospect.enterprise.api.impl.ReportFileAccessController.getInstance();
      // The owner string must match the one used for the lock, or the lock is not the one
      // released.
      csvFileAccessControl.releaseCSVFile(documentId, "__ent");
    }
  }


  /**
   * Ensures that the documentId equals a valid identifier for the repository.
   *
   * @param documentId - id of the document
   **/
  private static void checkDocumentId(int documentId)
    throws com.jalnorex.prospect.enterprise.api.client.BadParamException
  {
    // Ids must be positive. For example, 0 and -5 are both rejected.
    if (documentId <= 0)
    {
      throw com.jalnorex.prospect.enterprise.api.client.BadParamException.documentId(documentId);
    }
  }

  /**
   * Returns the File object that corresponds to the correct report file for this
   * documentId.
   *
   * @param documentId - id of the report
   *
   * @return - a File object for the correct report file
   **/
  public File getReportDocumentPath(int documentId)
    throws java.rmi.RemoteException, com.jalnorex.prospect.enterprise.api.client.BadParamException, com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException
  {
    checkDocumentId(documentId);
    try
    {
      // A new file-access object is created on every call.
      LocalReportFileAccess localFileAccess = new LocalReportFileAccess();

      // The result may be null. Both conversion paths check for null and raise a document error.
      return localFileAccess.getReportDocumentPath(documentId);
    }
    catch (LocalizedException ex)
    {
      throw com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException.localizedException(ex);
    }
    catch (LocalizedRuntimeException ex)
    {
      throw com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException.localizedException(ex);
    }
    catch (Exception ex)
    {
      // wrap any other exception in generic report file access fault
      throw com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException.documentError(documentId);
    }
  }

  /**
   * Returns the File object that corresponds to the correct XLS file for this
   * doocumentId.
   **/
  public File getXLSReportDocumentPath(int documentId, boolean includeCharts)
    throws java.rmi.RemoteException, com.jalnorex.prospect.enterprise.api.client.BadParamException, com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException
  {
    // The XLS path mirrors the CSV path: validate, find the XML report, lock, convert, register,
    // release.
    checkDocumentId(documentId);
    File reportDocument = getReportDocumentPath(documentId);

    //if the file was not found throw an exception
    if (reportDocument == null)
    {
      throw com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException.documentError(documentId);
    }

    // get the xls document
    try
    {
      // The XLS file is locked under the fixed owner "__ent" and released in finally under the
      // same owner.
      ReportFileAccessController xlsFileAccessControl = com.jalnorex.prospect.enterprise.api.impl.ReportFileAccessController.getInstance();

      // lock the xls file
      xlsFileAccessControl.lockXLSFile(documentId, "__ent");

      XLSReportFileAccess xlsFileAccess = new XLSReportFileAccess();

      File xlsDocument = xlsFileAccess.convertXMLFileToXLS(reportDocument, includeCharts);

      xlsFileAccess.registerXlsFile(documentId, xlsDocument);

      // return the file handle
      return xlsDocument;
    }
    catch (ConversionException ex)
    {
      // As for CSV, conversion failures report the source XML path.
      throw com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException.conversionError(reportDocument.getAbsolutePath());
    }
    catch (LocalizedException ex)
    {
      throw com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException.localizedException(ex);
    }
    catch (LocalizedRuntimeException ex)
    {
      throw com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException.localizedException(ex);
    }
    catch (Exception ex)
    {
      // wrap any other exception in generic report file access fault
      throw com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException.taskError(documentId);
    }
    finally
    {
      //release the file
      ReportFileAccessController xlsFileAccessControl = com.jalnorex.prospect.enterprise.api.impl.ReportFileAccessController.getInstance();
      // The owner string must match the one used in lockXLSFile.
      xlsFileAccessControl.releaseXLSFile(documentId, "__ent");
    }
  }

  /**
   * Returns whatever the XLS lookup returns, null included.
   */
  private File getXLSReportPath(int documentId, boolean includeCharts) throws java.rmi.RemoteException, com.jalnorex.common.exception.LocalizedException {
    File xlsReport = null;
    xlsReport = this.getXLSReportDocumentPath(documentId, includeCharts);

    if (xlsReport != null) {
      return xlsReport;
    }

    return null;
  }
  
  /**
   * Returns null instead of throwing on any LocalizedException or RemoteException.
   */
  public File convertXMLtoXLS(int documentId, boolean includeCharts) {

    try {
      return getXLSReportPath(documentId, includeCharts);
    }
    catch (LocalizedException e)
    {
      return null;
    }
    catch (RemoteException e)
    {
      return null;
    }

  }


}
