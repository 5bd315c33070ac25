package com.jalnorex.prospect.enterpriseRP.api;

/**
 * Local interface for Enterprise: EnterpriseReportProcessorSession
 */
public interface EnterpriseReportProcessorSessionLocal extends javax.ejb.EJBLocalObject 
{

   /**
    * @return the supported report types
    */
   public com.jalnorex.prospect.rpcontroller.ReportType[] getSupportedReportTypes()
   ;

   /**
    * Cancels a report.
    * 
    * @param pk 
    *              the report key
    */
   public void cancelReport(com.jalnorex.prospect.rpcontroller.RunnableReportPK pk)
      throws com.jalnorex.prospect.rpcontroller.ReportOperationException, com.jalnorex.prospect.rpcontroller.ReportNotFoundException
   ;

   /**
    * Run/Process a report.
    * 
    * @param pk
    *              the report key
    * @throws ReportProcessingException
    *              typically thrown when the report in error
    * @throws ReportNotFoundException
    *              typically thrown when the report is not found
    * @throws ReportOperationException
    *              generic exception in case the operation cannot be performed
    *              for this report
    */
   public void processReport(com.jalnorex.prospect.rpcontroller.RunnableReportPK pk)
      throws com.jalnorex.prospect.rpcontroller.ReportProcessingException
       ,    com.jalnorex.prospect.rpcontroller.ReportNotFoundException
       ,    com.jalnorex.prospect.rpcontroller.ReportOperationException
       ,    com.jalnorex.prospect.rpcontroller.ReportCancelledException
   ;
   
   /**
    * Run/Process a report.
    * 
    * @param pk
    *              the report key
    * @param idx
    * @throws ReportProcessingException
    *              typically thrown when the report in error
    * @throws ReportNotFoundException
    *              typically thrown when the report is not found
    * @throws ReportOperationException
    *              generic exception in case the operation cannot be performed
    *              for this report
    */   
   public void processReport(com.jalnorex.prospect.rpcontroller.RunnableReportPK pk, java.lang.String idx) 
      throws com.jalnorex.prospect.rpcontroller.ReportCancelledException
       ,    com.jalnorex.prospect.rpcontroller.ReportOperationException
       ,    com.jalnorex.prospect.rpcontroller.ReportProcessingException
       ,    com.jalnorex.prospect.rpcontroller.ReportNotFoundException
   ;
}
