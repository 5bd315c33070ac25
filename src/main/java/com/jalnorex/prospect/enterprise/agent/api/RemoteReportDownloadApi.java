/*
 * Operations on a remote report task. They download it, organize the result for either a normal or
 * an auto-downloaded task, finalize the download, and record an auto-downloaded task's outcome
 * with success and retry flags. Each operation can fail with a LocalizedException.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

public interface RemoteReportDownloadApi {


  public RemoteReportTaskInfo downloadRemoteReport (RemoteReportTaskInfo reportTaskInfo)
      throws LocalizedException;


  public int organizeRemoteReport (RemoteReportTaskInfo reportTaskInfo) throws LocalizedException;

  public int organizeAutoDownloadedRemoteReport (RemoteReportTaskInfo reportTaskInfo) throws LocalizedException;

  public void finalizeRemoteReportDownload (RemoteReportTaskInfo reportTaskInfo)
      throws LocalizedException;

  
  public void updateAutoDownloadedTask (RemoteReportTaskInfo reportTaskInfo, boolean success, boolean retry) throws LocalizedException;
}
