package com.jalnorex.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;

/**
 * Opens a report file (plain or zipped XML) as a SAX input source and closes
 * it again; the static close helpers are those of WmIoUtil.
 */
public class WmReportIoUtil extends WmIoUtil {

  private InputStream _in;

  public InputSource getFileInputSource(File file) throws IOException {
    // Each call replaces the held stream, so close() reaches only the latest one.
    _in = getFileInputStream(file);
    return new InputSource(_in);
  }

  /**
   * Closes the stream of the last getFileInputSource.
   */
  public void close() {
    close(_in);
    // Cleared so that a second close() does not close the stream again.
    _in = null;
  }
}
