/*
 * Declares the same five operations as RemoteReportDownloadApi, with identical signatures, as a
 * local EJB object. The two interfaces are not linked by inheritance, so a change to one must be
 * copied into the other.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

import javax.ejb.EJBLocalObject;

public interface RemoteReportDownloadSession extends EJBLocalObject {


  public RemoteReportTaskInfo downloadRemoteReport (RemoteReportTaskInfo reportTaskInfo)
      throws LocalizedException;


  public int organizeRemoteReport (RemoteReportTaskInfo reportTaskInfo) throws LocalizedException;

  public int organizeAutoDownloadedRemoteReport (RemoteReportTaskInfo reportTaskInfo) throws LocalizedException;

  public void finalizeRemoteReportDownload (RemoteReportTaskInfo reportTaskInfo)
      throws LocalizedException;

  
  public void updateAutoDownloadedTask (RemoteReportTaskInfo reportTaskInfo, boolean success, boolean retry) throws LocalizedException;
}
