package com.jalnorex.prospect.enterprise.loader.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.loader.bd.LoaderBusinessDelegate;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileTasks;
import com.jalnorex.prospect.enterprise.stagingarea.api.StagingAreaUtils;
import com.jalnorex.prospect.enterprise.stagingarea.api.StoredProcResult;

import org.apache.log4j.Logger;

/**
 * Concrete implementation of LoaderPipeLineItem - ExecuteSPPipelineItem. Executes
 * the loader stored procedure named by the SP_NAME parameter against the file
 * described by the file tasks.
 * 
 */
public class ExecuteSPPipelineItem extends LoaderPipeLineItem
{
   /**
    * Logger.
    */
   private static final Logger _logger =
      LogHelper.getLogger(ExecuteSPPipelineItem.class);

   /**
    * The map key for the parameter used to retrieve the stored procedure name
    * from the get pipeline parameter map.
    */
   public final static String SP_NAME = "SP_NAME";

   /**
    * Holds the result of the last doEvaluate call; null until the item has been evaluated once.
    */
   private StoredProcResult _result;

   /**
    * Returns the StoredProcResult object containing information
    * about the execution of the stored procedure.
    *
    * @return StoredProcResult - result of executing stored procedure.
    */
   public StoredProcResult getStoredProcResult()
   {
      return _result;
   }

   /**
    * Executes the stored procedure specified in the pipeline parameters. First,
    * the canonical path of the file directory is created.
    * 
    * Following execution, the stored procedure results are saved and the
    * appropriate loader business delegate signal task method is called
    * based on the result code.
    * 
    * @see com.jalnorex.prospect.enterprise.loader.pipeline.LoaderPipeLineItem#doEvaluate(com.jalnorex.prospect.enterprise.loader.bd.LoaderBusinessDelegate,com.jalnorex.prospect.enterprise.stagingarea.api.FileTasks)
    *
    * @param delegate LoaderBusinessDelegate
    * @param fileTasks FileTasks
    */
   protected void doEvaluate(
      LoaderBusinessDelegate delegate,
      FileTasks fileTasks)
   throws LocalizedException
   {
      String baseFileName = fileTasks.getFileName();
      long systemId = fileTasks.getSystemId();
      String canonicalDirectory = StagingAreaUtils.translateToCanonicalPath(
         fileTasks.getDirectory());
      // Null if no SP_NAME parameter was set; the null name is then passed straight to the
      // delegate.
      String procedureName = getParameter(SP_NAME);

      if (_logger.isInfoEnabled())
      {
         StringBuffer buf = new StringBuffer(256);
         buf.append("Starting loader task ").append(getTaskId());
         buf.append(": (");
         buf.append("'").append(procedureName).append("' on file ");
         buf.append("'").append(baseFileName).append("' in directory ");
         buf.append("'").append(canonicalDirectory).append("'");
         buf.append(").");
         _logger.info(buf.toString());
      }

      // Must be assigned before the logging and switch below, which both read it.
      _result =
         delegate.executeLoaderStoredProcedure(
            procedureName,
            getTaskId(),
            systemId,
            canonicalDirectory,
            baseFileName);

      if (_logger.isInfoEnabled())
      {
         StringBuffer buf = new StringBuffer(256);
         buf.append("Completed loader task ").append(getTaskId());
         buf.append(": Row count: ").append(_result.getRowCount());
         buf.append(", Code: ").append(_result.getCode());
         buf.append(", Message: ").append(_result.getMessage());
         buf.append(".");
         _logger.info(buf.toString());
      }

      // Code 0 is success, 1 a recoverable failure and 2 a fatal failure; any other code is also
      // treated as fatal, with a message naming the code in place of the procedure's own message.
      switch (_result.getCode())
      {
         case 0 :
            setStatus(LoaderPipeLineItemStatus.SUCCEEDED);
            // The status is set before signalling, so getStatus reflects the outcome even if the
            // delegate call throws.
            delegate.signalTaskSuccess(fileTasks.getFileId(), getTaskId(), _result.getMessage());
            break;
         case 1 :
            setStatus(LoaderPipeLineItemStatus.FAILED);
            delegate.signalTaskFailure(fileTasks.getFileId(), getTaskId(), _result.getMessage());
            break;
         case 2 :
            setStatus(LoaderPipeLineItemStatus.FAILED);
            delegate.signalFatalTaskFailure(
                  fileTasks.getFileId(), getTaskId(), _result.getMessage());
            break;
         default :
            setStatus(LoaderPipeLineItemStatus.FAILED);
            // The procedure's message is dropped here and only the unknown code is reported.
            delegate.signalFatalTaskFailure(
               fileTasks.getFileId(),
               getTaskId(),
               "Unknown return code: " + _result.getCode());
      }
   }
}
