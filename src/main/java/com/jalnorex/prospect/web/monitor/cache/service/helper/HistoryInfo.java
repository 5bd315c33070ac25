package com.jalnorex.prospect.web.monitor.cache.service.helper;

/**
 * The history of task messages
 */
public final class HistoryInfo {
 /**
  * The array is stored and returned as given, not copied.
  */
 private TaskInfo[] _taskInfoList;
 /**
  * get Task message list
  * @return the task message list
  */
 public TaskInfo[] getTaskInfoList() {
  return _taskInfoList;
 }
  /**
   * set Task message list
   * @param aTaskInfoList
   */
 public void setTaskInfoList(TaskInfo[] aTaskInfoList) {
  _taskInfoList = aTaskInfoList;
 }
}
