/*
 * Adds the remote side to the report task data of ReportTaskInfo: the remote data source name,
 * remote owner, remote spool file name, an auto-download flag and a row count. Equality needs the
 * same source name and the parent's equality, and the hash code mixes the source name with the
 * parent's task id. toString wraps membersAsString, which puts the source name before the parent's
 * fields and the remote ones after them.
 */
package com.jalnorex.prospect.enterprise.api.client;

import java.io.Serializable;

/**
 * Report task information for a task run on a remote data source.
 */
public class RemoteReportTaskInfo
        extends ReportTaskInfo
        implements Comparable, Serializable
{
  /**
   * The parent gets only the report result id; the remote owner and spool file start null, the
   * flag false and the row count 0.
   */
  public RemoteReportTaskInfo(int reportResultId, String remoteDataSourceName)
  {
    super(reportResultId);
    setRemoteDataSourceName(remoteDataSourceName);
  }

  /**
   * This constructor leaves the data source name null until setRemoteDataSourceName is called.
   */
  public RemoteReportTaskInfo(int reportResultId,
      int jobId,
      String reportName,
      String spoolFile,
      String statusWord,
      String statusMessage)
  {
    // Job id, report name and status go through inherited setters; the spool file argument becomes
    // the remote spool file name.
    super(reportResultId);
    setJobId(jobId);
    setReportName(reportName);
    setRemoteSpoolFileName(spoolFile);
    setStatusWord(statusWord);
    setStatusMessage(statusMessage);
  }


  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    else if (o instanceof RemoteReportTaskInfo) {
      RemoteReportTaskInfo r = (RemoteReportTaskInfo) o;
      // The source names are compared null-safely first, and only on a match is the parent's
      // equals asked about the same object o.
      return (getRemoteDataSourceName() == null
              ? r.getRemoteDataSourceName() == null
              : getRemoteDataSourceName().equals(r.getRemoteDataSourceName()))
              && super.equals(o);
    }
    else
      return false;
  }

  public int hashCode()
  {
    // Computed on the first call and kept in _hash, but a result of 0 is recomputed on every call.
    // Example: a null name with task id 5 gives 31 * 0 + 5 = 5.
    if (_hash == 0)
      _hash = 31 * (getRemoteDataSourceName() == null ? 0 : getRemoteDataSourceName().hashCode())
              + getTaskId();
    return _hash;
  }

  public String toString()
  {
    return "RemoteReportTaskInfo{" + membersAsString() + "}";
  }

  /**
   * Produces "dataSourceName=S, <parent members>, remoteSpoolFile=F, remoteOwner=O", with null
   * fields printed as "null". The buffer starts at the parent text's length plus 128 characters to
   * limit regrowth.
   */
  protected String membersAsString()
  {
    String parentMembers = super.membersAsString();
    StringBuffer buffer = new StringBuffer(parentMembers.length() + 128);
    buffer.append("dataSourceName=").append(_remoteDatasourceName)
            .append(", ").append(parentMembers)
            .append(", remoteSpoolFile=").append(_remoteSpoolFileName)
            .append(", remoteOwner=").append(_remoteOwner);
    return buffer.toString();
  }

  public String getRemoteDataSourceName()
  {
    return _remoteDatasourceName;
  }

  public void setRemoteDataSourceName(String name)
  {
    _remoteDatasourceName = name;
  }

  public String getRemoteOwner()
  {
    return _remoteOwner;
  }

  public void setRemoteOwner(String remoteOwner)
  {
    _remoteOwner = remoteOwner;
  }

  public String getRemoteSpoolFileName()
  {
    return _remoteSpoolFileName;
  }

  public void setRemoteSpoolFileName(String spoolFileName)
  {
    _remoteSpoolFileName = spoolFileName;
  }

  public boolean isAutoDownloaded()
  {
    return _isAutoDownloaded;
  }

  public void setAutoDownloaded(boolean autoDownloaded)
  {
    _isAutoDownloaded = autoDownloaded;
  }

  public int getRowCount()
  {
    return _rowCount;
  }
  
  public void setRowCount(int rowCount)
  {
    _rowCount = rowCount;
  }

  private String _remoteDatasourceName = null;
  private String _remoteOwner = null;
  private String _remoteSpoolFileName = null;
  private boolean _isAutoDownloaded = false;
  private int _rowCount = 0;
  /**
   * Cache for hashCode; 0 means not yet computed.
   */
  private int _hash = 0;
}
