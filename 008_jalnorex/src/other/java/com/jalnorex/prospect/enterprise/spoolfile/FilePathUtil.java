package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmIoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * Utility class. Organizes logic for building Spool file names, etc..
 * 
 * Spool file paths have the following form:
 * 
 * <dirname>/<datasource name>_<base file name>.xml dirname defined by prop:
 * valvalia.as.rg.spool.dir; datasource name can be null
 * 
 * 
 */
public class FilePathUtil
{
  /**
   * Size of the shared copy buffer used by copyFile, 32 KB.
   */
  public static final int BUF_SIZE = 32768;
  public static final String SLASH = System.getProperty("file.separator");

  /**
   * A single static buffer serves every copy. copyFile locks it per chunk, so concurrent copies
   * interleave but never share a chunk.
   */
  private static final byte[] buffer = new byte[BUF_SIZE];
  private static final Logger _logger = LogHelper.getLogger(FilePathUtil.class);
  private static final String _spoolDirName = System.getProperty("valvalia.as.rg.spool.dir");
  private static final String _spoolLogDirName;

  static {
    // The spool and log directories are created once at class load, when their properties are set.
    // Failure to create them is not reported here.
    if (_spoolDirName != null && _spoolDirName.length() != 0) {
      new File(_spoolDirName).mkdirs();
    }
    _spoolLogDirName = System.getProperty("valvalia.as.rg.log.dir");
    if (_spoolLogDirName != null && _spoolLogDirName.length() != 0) {
      new File(_spoolLogDirName).mkdirs();
    }
  }

  /**
   * Makes a local file name for the reporting file: A reporting file name is composed as:
   * <ul>
   * <li>(Optional) datasourceName_
   * <li>(Required) reportFileName
   * <li>(Optional) .[extension]
   * </ul>
   * 
   * @param dataSourceName
   *          (OPTIONAL) a datasource name.
   * @param reportFileName
   *          the base reporting file name.
   * @param extension
   *          (OPTIONAL) file name extension. The value should NOT contain the "." prefix.
   * @return a path name, using the system file separator.
   * @throws IOException
   *           when reportFileName is a relative path name and the spool directory is not defined or does not exist.
   */
  public static String makeLocalSpoolFileName(String dataSourceName, String reportFileName, String extension)
      throws IOException
  {

    // The report name is required. The data source and extension may be null.
    if (reportFileName == null) {
      throw new IllegalArgumentException("FilePathUtil: null report file name");
    }

    String actualExtension = "";

    // A null or empty extension adds no dot at all.
    if (extension != null && extension.length() > 0) {
      actualExtension = "." + extension;
    }

    // If report file is relative path, prepend dirname.
    //
    if ( isAbsolutePath(reportFileName) == true )
      return reportFileName + actualExtension;
    // else
    String directoryName = getLocalSpoolDirName();
    // The directory is checked only for existence, not for write permission.
    if (!checkForExistence(directoryName)) {
      throw new IOException("could not find spool file directory with path: " + directoryName);
    }

    // For example, ("ds", "rep", "xml") gives <spooldir>/ds_rep.xml, and a null data source gives
    // <spooldir>/rep.xml.
    return directoryName + SLASH + (dataSourceName == null ? "" : (dataSourceName + "_"))
      + reportFileName + actualExtension;
  }


  /**
   * Returns spool file name with "xml" extension. The argument name may either have an extension, or no extension.
   * 
   * @param spoolFileName
   *          original spool file name.
   * @return a spool file name with "xml" extension.
   */
  public static String getXMLSpoolFileName(String spoolFileName)
  {
    return changeSpoolFileExtension(spoolFileName, "xml");
  }


  /**
   * Returns spool file name with "log.txt" extension. The argument name may either have an extension, or no extension.
   * 
   * @param spoolFileName
   *          original spool file name.
   * @return a spool file name with "log.txt" extension.
   */
  public static String getLogSpoolFileName(String spoolFileName)
  {
    return changeSpoolFileExtension(spoolFileName, "log.txt");
  }


  /**
   * Returns spool file name with "csv" extension. The argument name may either have an extension, or no extension.
   * 
   * @param spoolFileName
   *          original spool file name.
   * @return a spool file name with "csv" extension.
   */
  public static String getCSVSpoolFileName(String spoolFileName)
  {
    return changeSpoolFileExtension(spoolFileName, "csv");
  }


  /**
   * Returns spool file name with "xls" extension. The argument name may either have an extension, or no extension.
   * 
   * @param spoolFileName
   *          original spool file name.
   * @return a spool file name with "xls" extension.
   */
  public static String getExcelSpoolFileName(String spoolFileName)
  {
    return changeSpoolFileExtension(spoolFileName, "xls");
  }


  /**
   * Returns a spool file name with the specified extension. The old extension is stripped and replaced by the new one.
   * 
   * @param spoolFileName
   *          spool file name with any extension.
   * @param extension
   *          new file name extension to append.
   * @return the new spool file name.
   * @throws IllegalArgumentException
   *           if spoolFileName is null. (extension may be null or empty, which returns the stripped spoolFileName).
   */
  public static String changeSpoolFileExtension(String spoolFileName, String extension)
  {

    // A null or empty extension returns just the stripped name.
    if (spoolFileName == null) {
      throw new IllegalArgumentException("FilePathUtil::changeSpoolFileExtension: null spoolFileName");
    }

    String actualExtension = "";

    if (extension != null && extension.length() > 0) {
      actualExtension = "." + extension;
    }

    // Only the known extensions are removed, so for example "a.log.txt" with "xml" becomes
    // "a.xml", while "a.dat" becomes "a.dat.xml".
    String stripped = stripEnterpriseExtension(spoolFileName);

    return stripped + actualExtension;
  }


  /**
   * Determines if a file or directory exists at the specified path name. Uses java.io.File to implement.
   * 
   * @param pathName
   *          the name of a file or directory.
   * @return true when a file or directory exists with that path name. Note that other anomalies (eg. permission
   *         violation) will be detected by other functions.
   */
  public static boolean checkForExistence(String pathName)
  {
    // This returns false both for a missing path and for one that cannot be checked.
    return (new File(pathName)).exists();
  }


  /**
   * Determines if a file or directory path name is an absolute path name.
   * 
   * @param pathName
   *          the name of a file or directory.
   * @return true when a file or directory path name is an absolute path name.
   */
  public static boolean isAbsolutePath(String pathName)
  {
    return (new File(pathName)).isAbsolute();
  }


  /**
   * Returns the log directory without a trailing separator. It throws when the property is unset
   * or empty.
   */
  public static String getLocalSpoolLogDirName() throws IOException
  {
    if (_spoolLogDirName != null && _spoolLogDirName.length() > 0) {
      return _spoolLogDirName; // no trailing slash
    }

    throw new IOException("valvalia.as.rg.log.dir is not defined");
  }


  /**
   * Returns the spool directory without a trailing separator. It throws when the property is unset
   * or empty.
   */
  public static String getLocalSpoolDirName() throws IOException
  {
    if (_spoolDirName != null && _spoolDirName.length() > 0) {
      return _spoolDirName; // no trailing slash
    }

    throw new IOException("valvalia.as.rg.spool.dir is not defined");
  }


  /**
   * Returns the file name portion of a file path.
   * 
   * @param filePath
   *          complete fully-qualified file path.
   * @return the file name portion of file path.
   */
  public static String getFileName(String filePath)
  {

    if (filePath == null) {
      throw new IllegalArgumentException("FilePathUtil::getFileName: null filePath");
    }

    // Both '/' and '\\' count as separators regardless of platform. For example, "a\\b/c.xml"
    // gives "c.xml".
    for (int i = filePath.length() - 1; i >= 0; i--) {
      char c = filePath.charAt(i);
      if (c == '/' || c == '\\') {
        return filePath.substring(i + 1);
      }
    }

    // With no separator present, the whole input is the file name.
    return filePath;
  }


  /**
   * Returns the path name with the enterprise extension stripped.
   * 
   * @param filePath
   *          file path with extension.
   * @return the path name with extension stripped.
   */
  public static String stripEnterpriseExtension(String filePath)
  {

    // Names of 4 characters or fewer, such as ".xml", are returned unchanged, so something always
    // remains before a stripped extension.
    if (filePath == null || filePath.length() <= 4) {
      return filePath;
    }

    int len = filePath.length();

    // ".log.txt" is checked before ".txt" so the whole double extension is removed, for example
    // "r.log.txt" gives "r".
    if (filePath.endsWith(".log.txt")) {
      return (len > 8 ? filePath.substring(0, len - 8) : filePath);
    } else if (filePath.endsWith(".xml") || filePath.endsWith(".log") || filePath.endsWith(".txt")
        || filePath.endsWith(".xls") || filePath.endsWith(".csv") || filePath.endsWith(".zip")
        || filePath.endsWith(".ZIP")) {
      // Matching is case-sensitive except for ".zip" and ".ZIP". For example, "r.XML" is kept as
      // is.
      return filePath.substring(0, len - 4);
    }

    return filePath;
  }


  /**
   * Removes a the extension of the filePath, if any, and returns the resulting file name. This function stops at the
   * last period ("."), so it only supports single-extension file names. A file name starting or ending with the
   * period is left unchanged.
   * 
   * @param filePath
   *          file path with extension.
   * @return the file path with extension stripped, if one could be found.
   */
  public static String stripExtension(String filePath)
  {
    if (filePath == null) throw new IllegalArgumentException("FilePathUtil::stripExtension: null filePath");

    // Only the platform separator is considered here, unlike getFileName.
    int slashPos = filePath.lastIndexOf(SLASH);
    int dotPos = filePath.lastIndexOf('.');
    boolean noExtension = dotPos < 0 || dotPos < slashPos;
    // Dot-files are left whole, for example "dir/.profile" is unchanged.
    boolean startsWithDot = (dotPos == 0) || (dotPos == slashPos + 1);
    // A trailing dot is kept, for example "name." is unchanged.
    boolean endsWithDot = dotPos == (filePath.length() - 1);

    return (noExtension || startsWithDot || endsWithDot) ? filePath : filePath.substring(0, dotPos);
  }


  /**
   * Deletes the specified spool file as well as any xls file with the same root name
   * 
   * @param spoolFileName
   *          spool file name
   * @return outcome of the deletion
   */

  public static boolean deleteReportFile(String spoolFileName)
  {
    // if there is an excel output file with the same name lying around, delete it
    String xlsFileName = FilePathUtil.getExcelSpoolFileName(spoolFileName);
    // The result of the xls deletion is ignored. Only the spool file deletion decides the return
    // value.
    WmIoUtil.deleteFile(xlsFileName);

    // now delete the regular spool file
    return WmIoUtil.deleteFile(spoolFileName);
  }


  /**
   * Copies file contents from source to destination.
   * 
   * @param source
   *          source file path
   * @param destination
   *          destination file path
   * @throws IOException
   */
  public static void copyFile(String source, String destination) throws IOException
  {

    // Copying a path onto itself returns early, because opening the output would first truncate
    // the source.
    if (source.equals(destination)) {
      return;
    }

    long elapsed = System.currentTimeMillis();

    InputStream in = null;
    OutputStream out = null;

    try {
      in = new FileInputStream(source);
      out = new FileOutputStream(destination);
      int amountRead;
      while (true) {

        // The buffer is static, so each read and write pair holds its lock to keep other threads
        // from overwriting the data in between.
        synchronized (buffer) {
          amountRead = in.read(buffer, 0, BUF_SIZE);
          if (amountRead == -1) {
            break;
          }
          out.write(buffer, 0, amountRead);
        }
      }

    } finally {
      // Both streams are closed even when the copy fails part way. A partial destination file is
      // left in place.
      WmIoUtil.close(in);
      WmIoUtil.close(out);
    }

    if (_logger.isDebugEnabled()) {
      elapsed = System.currentTimeMillis() - elapsed;
      _logger.debug("FilePathUtil::copyFile(" + source + ", " + destination + ") - time: " + elapsed + " ms.");
    }

  }

}
