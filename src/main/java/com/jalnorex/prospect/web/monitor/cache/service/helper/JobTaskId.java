/*
 * Pairs a job id with a task id, both set once by the constructor and afterwards only read through
 * getters.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

/**
 * Get JobID and TaskID
 */
 
 
 public final class JobTaskId
 {
 
     public JobTaskId(String jobId, String taskId)
     {
         JobId = jobId;
         TaskId = taskId;
     }
 
     public String getJobId()
     {
         return JobId;
     }
 
     public String getTaskId()
     {
         return TaskId;
     }
 
     private String JobId;
     private String TaskId;
 }
