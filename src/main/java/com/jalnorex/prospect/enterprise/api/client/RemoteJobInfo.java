/*
 * Serializable description of a job run on a remote data source: its id, source name, schedule,
 * start and end times, owner, status word and message, and log file name. Identity is the pair of
 * source name and job id, while sorting uses the job id alone. isCompleted reads the status word,
 * and makeFileId uses it to build an id that differs for finished and unfinished jobs.
 */
package com.jalnorex.prospect.enterprise.api.client;

import java.io.Serializable;
import java.util.Date;

/**
 * Remote Reports Job object.
 */
public class RemoteJobInfo
        implements Serializable, Comparable
{
  /**
   * Other fields keep their defaults: empty owner and status texts, and null dates and log file
   * name.
   */
  public RemoteJobInfo(int jobId, String remoteDataSourceName)
  {
    this.jobId = jobId;
    this.remoteDataSourceName = remoteDataSourceName;
  }

  public boolean equals(Object o)
  {
    if (o instanceof RemoteJobInfo) {
      RemoteJobInfo r = (RemoteJobInfo) o;
      // Two jobs are equal when their source names are both null or equal and their job ids match;
      // e.g. (null, 5) equals (null, 5).
      return (getRemoteDataSourceName() == null
              ? r.getRemoteDataSourceName() == null
              : getRemoteDataSourceName().equals(r.getRemoteDataSourceName())) &&
              getJobId() == r.getJobId();
    }
    return false;
  }

  public int hashCode()
  {
    // A null data source name hashes as 0, matching equals, which accepts null.
    return 31 * (getRemoteDataSourceName() == null ? 0 : getRemoteDataSourceName().hashCode()) + getJobId();
  }

  /**
   * Sorts by job id only, so jobs from different sources with the same id compare as 0; o must be
   * a non-null RemoteJobInfo. Example: id 3 against id 7 gives -1.
   */
  public int compareTo(Object o)
  {
    RemoteJobInfo j = (RemoteJobInfo) o;
    int thisJobId = getJobId();
    int thatJobId = j.getJobId();
    // Comparing instead of subtracting keeps the sign right at the ends of the int range, where
    // Integer.MIN_VALUE minus 1 would overflow.
    return (thisJobId < thatJobId)? -1 : (thisJobId == thatJobId)? 0 : 1;
  }

  /**
   * True only when the status word is "done" or "failed", in any case; the default empty word
   * counts as not completed, and a null word set through setStatusWord makes this throw.
   */
  public boolean isCompleted()
  {
    return getStatusWord().equalsIgnoreCase("done") || getStatusWord().equalsIgnoreCase("failed");
  }

  /**
   * Example: source "srcA" and job 42 give "srcA_j42" when completed and "srcA_tj42" otherwise,
   * and a null source name is appended as "null". Because the suffix depends on isCompleted, the
   * id changes once the status becomes done or failed.
   */
  public String makeFileId()
  {
    return new StringBuffer().append(getRemoteDataSourceName())
            .append((isCompleted())?"_j":"_tj")
            .append(getJobId())
            .toString();
  }

  public Date getEnded()
  {
    return ended;
  }

  public int getJobId()
  {
    return jobId;
  }

  public String getLogFileName()
  {
    return logFileName;
  }

  public String getOwner()
  {
    return owner;
  }

  public String getRemoteDataSourceName()
  {
    return remoteDataSourceName;
  }

  public Date getScheduleDate()
  {
    return scheduleDate;
  }

  public Date getStarted()
  {
    return started;
  }

  public String getStatusMessage()
  {
    return statusMessage;
  }

  public String getStatusWord()
  {
    return statusWord;
  }

  public void setEnded(Date date)
  {
    ended = date;
  }

  /**
   * Changing the id also changes this object's equals, hashCode and sort position.
   */
  public void setJobId(int jobId)
  {
    this.jobId = jobId;
  }

  public void setLogFileName(String name)
  {
    logFileName = name;
  }

  public void setOwner(String owner)
  {
    this.owner = owner;
  }

  public void setRemoteDataSourceName(String source)
  {
    remoteDataSourceName = source;
  }

  public void setScheduleDate(Date date)
  {
    scheduleDate = date;
  }

  public void setStarted(Date date)
  {
    started = date;
  }

  public void setStatusMessage(String statusMsg)
  {
    statusMessage = statusMsg;
  }

  public void setStatusWord(String word)
  {
    statusWord = word;
  }

  /**
   * The -1 is always replaced, because the only constructor sets the id.
   */
  private int jobId = -1;
  private String remoteDataSourceName = null;
  private Date scheduleDate = null;
  private Date started = null;
  private Date ended = null;
  private String owner = "";
  private String statusWord = "";
  private String statusMessage = "";
  private String logFileName = null;
}
