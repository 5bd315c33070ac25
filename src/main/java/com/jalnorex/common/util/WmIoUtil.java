package com.jalnorex.common.util;

import com.jalnorex.common.logging.LogHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.channels.FileLock;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/** Endura Report Toolkit utility functions.
 */
public class WmIoUtil {

  /** Logger.
   */
  final static Logger _logger = LogHelper.getLogger(WmIoUtil.class);

  /** Closes the input stream and logs any IO exception.
   * @param pStream - input stream
   */
  public static final void close(InputStream pStream) {
    try {
      // Null is ignored, so this can be called freely in finally blocks.
      if (pStream != null) pStream.close();
    } catch(IOException e) {
      // Exceptions are logged, never thrown, so cleanup continues after a failed close.
      _logger.error(e.getMessage(), e);
    }
  }

  /** Closes the output stream and logs any IO exception.
   * @param pStream - output stream
   */
  public static final void close(OutputStream pStream) {
    try {
      if (pStream != null) pStream.close();
    } catch(IOException e) {
      _logger.error(e.getMessage(), e);
    }
  }

  /** Closes the reader and logs any IO exception.
   * @param pReader
   */
  public static final void close(Reader pReader) {
    try {
      if (pReader != null) pReader.close();
    } catch(IOException e) {
      _logger.error(e.getMessage(), e);
    }
  }

  /** Closes the writer and logs any IO exception.
   * @param pWriter
   */
  public static final void close(Writer pWriter) {
    try {
      if (pWriter != null) pWriter.close();
    } catch(IOException e) {
      _logger.error(e.getMessage(), e);
    }
  }

  /** Close the current entry of the zipped output stream and log any IO exception.
   * @param pZipOut - compressed file output stream.
   */
  public static final void closeEntry(ZipOutputStream pZipOut) {
    try {
      // Closes only the current entry. The stream stays open for further entries.
      if (pZipOut != null) pZipOut.closeEntry();
    } catch(IOException e) {
      _logger.error(e.getMessage(), e);
    }
  }

  /** Delete a file from disk.
   * @param fileName - name of the file to be deleted
   * @return true if eliminated
   */
  public static final boolean deleteFile(String fileName) {
    // A null or empty name returns false without touching the disk.
    if (fileName != null && fileName.length() > 0) {
      return delete(new File(fileName));
    }
    return false;
  }

  /** Delete a file from disk.
   * @param file - file to be deleted
   * @return true if eliminated
   */
  public static final boolean delete(File file) {
    boolean answer = false;
    if (file != null) {
      try {
        // File.delete reports failure as false; the catch only covers errors such as
        // SecurityException.
        answer = file.delete();
      } catch (Exception e) {
        _logger.error(" while deleting file: " + file.getAbsolutePath() + ": " + e.getMessage(), e);
      }
    }
    return answer;
  }
  
  /** Release the FileLock.
   * @param _lock - lock to be released (may be null)
   */
  public static final void release(FileLock _lock) {
    if (_lock != null) {
      try {
        _lock.release();
      } catch (Exception e) {
        _logger.error("while releasing lock: " + e.getMessage(), e);
      }
    }
  }

  /**
   * Get and advantageous buffered input stream for file io.
   * If isZipFile is set, the stream is treated as a zip file
   * positioned at its first entry.
   * @param inputStream file input stream
   * @param isZipFile boolean indicating if this file is zipped or not
   * @return InputStream buffered input stream
   * @exception IOException on Error
   */
  public static InputStream getInputStream(InputStream inputStream, boolean isZipFile) throws IOException {
    if (isZipFile) {
      ZipInputStream zi = new ZipInputStream(inputStream);
      // Moves the stream to the first entry, so reads return that entry's data. A zip with no
      // entries returns end of stream.
      zi.getNextEntry();
      return zi;
    } else {
      return new BufferedInputStream(inputStream);
    }
  }

  /**
   * Get and advantageous buffered input stream for file io.
   * If the file ends with .zip or .ZIP (case sensitive), then the
   * stream is treated as a zip file.
   * @param file file to get the input stream from
   * @return InputStream buffered input stream of either a zipped or
   * plain xml file.
   * @exception IOException on Error
   */
  public static InputStream getFileInputStream(File file) throws IOException {
    // A zero-length or missing file is rejected, since File.length returns 0 for both.
    if (file == null || file.length() == 0) {
      throw new IllegalArgumentException("getXmlInputStream: file is null or empty");
    }

    // The suffix check only matches ".zip" and ".ZIP"; a mixed-case name like ".Zip" is read as a
    // plain file.
    return getInputStream(new FileInputStream(file), file.getName().endsWith(".zip") || file.getName().endsWith(".ZIP"));
  }

  /**
   * Get and advantageous buffered input stream for file io.
   * If the file ends with .zip or .ZIP (case sensitive), then the
   * stream is treated as a zip file.
   * @param fileName name of the XML file
   * @return InputStream buffered input stream of either a zipped or
   * plain xml file.
   * @exception IOException on Error
   */
  public static InputStream getFileInputStream(String fileName) throws IOException {
    if (fileName == null || fileName.length() == 0) {
      throw new IllegalArgumentException("getXmlInputStream: fileName is null or empty");
    }

    // An empty name is rejected first. A missing file throws FileNotFoundException from the
    // FileInputStream constructor.
    return getInputStream(new FileInputStream(fileName), (fileName.endsWith(".zip") || fileName.endsWith(".ZIP")));
  }
}
