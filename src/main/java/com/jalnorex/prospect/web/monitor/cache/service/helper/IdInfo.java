package com.jalnorex.prospect.web.monitor.cache.service.helper;

/**
 * Can provide an access to the jobID or TaskID Type and Status.
 */
 
 
 public class IdInfo
 {
     /**
      * create a new IdInfo
      * 
      * @param id
      * @param idType
      * @param statusWord
      */
     public IdInfo(String id, String idType, String statusWord)
     {
         _id = id;
         _idType = idType;
         _statusWord = statusWord;
     }
 
     public IdInfo(String id, String idType, String statusWord, String jobId)
     {
         _id = id;
         _idType = idType;
         _statusWord = statusWord;
         _jobId = jobId;
     }
 
     public IdInfo(String id, String idType, String statusWord, String jobId, String taskNo)
     {
         _id = id;
         _idType = idType;
         _statusWord = statusWord;
         _jobId = jobId;
         _taskNo = taskNo;
     }
 
     /**
      * get id
      * 
      * @return the id
      */
     public String getId()
     {
         return _id;
     }
 
     /**
      * get id type
      * 
      * @return the idType
      */
     public String getIdType()
     {
         return _idType;
     }
 
     /**
      * get status word
      * 
      * @return the statusWord
      */
     public String getStatusWord()
     {
         return _statusWord;
     }
 
     public String getJobId()
     {
         return _jobId;
     }
     
     public String getTaskNo()
     {
         return _taskNo;
     }
 
     private String _id;
     private String _idType;
     private String _statusWord;
     private String _jobId;
     private String _taskNo;
 }
