package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

/**
 * Provides constants and utility methods to the other auto download classes.
 *
 */
public class ADUtil {

  /**
   * If was_marked property is set to "true", it indicates that
   * this report was marked completed (and will not be downloaded again
   * unless the job is rerun).
   * If was_marked property is not set, or set to "false",
   * it indicates that this report was NOT yet marked.
   */
  private static final String WAS_MARKED = "was_marked";
  
  /**
   * If was_downloaded property is set to "true", it indicates that
   * this report was downloaded (and will not be downloaded again).
   * If was_downloaded property is not set, or set to "false",
   * it indicates that this report was NOT yet downloaded.
   */
  private static final String WAS_DOWNLOADED = "was_downloaded";
  
  
  /**
   * Shared Boolean instances handed out by the wasDownloaded and wasMarked factory methods.
   */
  public static final Boolean TRUE = new Boolean(true);

  public static final Boolean FALSE = new Boolean(false);
  
  /**
   * Returns <tt>true</tt> if this report was already downloaded.
   * @param report report info
   * @return <tt>true</tt> if this report was already downloaded,
   *         <tt>false</tt> otherwise
   */
  public static final boolean wasDownloaded(RemoteReportTaskInfo report) {
    // The property must hold a Boolean; any other type throws ClassCastException here.
    Boolean wasDownloaded = (Boolean) report.getProperty(WAS_DOWNLOADED);
    // A missing property is read as not downloaded.
    return wasDownloaded != null
      ? wasDownloaded.booleanValue()
        : false;
  }

  /**
   * Returns <tt>TRUE</tt> if <tt>wasDownloaded</tt> value is <tt>true</tt>,
   * returns <tt>FALSE</tt> otherwise.
   * @param wasDownloaded was report downloaded
   * @return <tt>TRUE</tt> if this report was already downloaded,
   *         <tt>FALSE</tt> otherwise
   */
  public static final Boolean wasDownloaded(boolean wasDownloaded) {
    // Always returns one of the shared instances rather than a new Boolean.
    return wasDownloaded
    ? TRUE
        : FALSE;
  }

  /**
   * Sets <tt>true</tt> is report was already downloaded.
   * @param report report info
   * @param wasDownloaded <tt>true</tt> is report was already downloaded,
   *                      <tt>false</tt> otherwise
   */
  public static final void setWasDownloaded(RemoteReportTaskInfo report,
                                            boolean wasDownloaded) {
    // Stores the property under the same key that ADStatusDAOImpl fills from the was_downloaded
    // column.
    report.setProperty(WAS_DOWNLOADED, wasDownloaded(wasDownloaded));
  }
  
  /**
   * Returns <tt>true</tt> if this report was marked (and will not be
   * downloaded again).
   * @param report report info
   * @return <tt>true</tt> if this report was marked,
   *         <tt>false</tt> otherwise
   */
  public static final boolean wasMarked(RemoteReportTaskInfo report) {
    // The property must hold a Boolean; any other type throws ClassCastException here.
    Boolean wasMarked = (Boolean) report.getProperty(WAS_MARKED);
    // A missing property is read as not marked.
    return wasMarked != null
      ? wasMarked.booleanValue()
        : false;
  }

  /**
   * Returns <tt>TRUE</tt> if <tt>wasMarked</tt> value is <tt>true</tt>,
   * returns <tt>FALSE</tt> otherwise.
   * @param wasMarked was report marked
   * @return <tt>TRUE</tt> if this report was marked,
   *         <tt>FALSE</tt> otherwise
   */
  public static final Boolean wasMarked(boolean wasMarked) {
    // Always returns one of the shared instances rather than a new Boolean.
    return wasMarked
    ? TRUE
        : FALSE;
  }

  /**
   * Sets <tt>true</tt> is report was marked (and will not be downloaded again).
   * @param report report info
   * @param wasMarked <tt>true</tt> is report was marked,
   *                      <tt>false</tt> otherwise
   */
  public static final void setWasMarked(RemoteReportTaskInfo report,
                                        boolean wasMarked) {
    // Stores the property under the same key that ADStatusDAOImpl fills from the was_marked
    // column.
    report.setProperty(WAS_MARKED, wasMarked(wasMarked));
  }

}
