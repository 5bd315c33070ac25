package com.jalnorex.prospect.enterprise.loader.worker;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.loader.bd.LoaderBusinessDelegate;
import com.jalnorex.prospect.enterprise.loader.pipeline.LoaderPipeLineItem;
import com.jalnorex.prospect.enterprise.loader.pipeline.LoaderPipeLineItemFactory;
import com.jalnorex.prospect.enterprise.loader.pipeline.LoaderPipeLineItemStatus;
import com.jalnorex.prospect.enterprise.loader.pipeline.LoaderPipelineContext;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileTasks;
import com.jalnorex.prospect.enterprise.stagingarea.api.LoaderTask;
import com.jalnorex.prospect.enterprise.stagingarea.api.LoaderTaskParameter;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class represents a loader worker.  A worker is a runnable which evaluates a pipeline
 * context for the tasks of a file.  If an error occurs, the
 * worker will attempt to signal the failure to the staging area,
 * otherwise, the worker will signal the completion success.
 */
public class LoaderWorker implements Runnable
{
   private final LoaderWorkerListener _loaderWorkerListener;  
   private final LoaderBusinessDelegate _delegate;
   private final FileTasks _fileTasks;

   private static final Logger _logger = LogHelper.getLogger(LoaderWorker.class);		// logger

/**
 * Worker constructor.
 */
public LoaderWorker(LoaderBusinessDelegate loaderBusinessDelegate, FileTasks dat, LoaderWorkerListener loaderWorkerListener)
   {
   _delegate = loaderBusinessDelegate;
   _fileTasks = dat;
   _loaderWorkerListener = loaderWorkerListener;
   }

/**
 * Runs every task of the file in order on one shared context. It stops at the first FAILED status
 * and reports completion only when no task failed. A LocalizedException is reported as a file
 * failure, and the listener is notified on every exit path.
 */
public void run()
   {
   if(_logger.isDebugEnabled())
      {
      _logger.debug("Starting processing on file '" + _fileTasks.getFileName() + "'...");
      }
   try
      {
      boolean contextFailed = false;
      LoaderPipelineContext context = new LoaderPipelineContext();
      LoaderPipeLineItem item;
      Iterator itor;
      Set params;

      // Pipeline items look up the file tasks and the delegate in the shared context by these
      // keys, so renaming a key breaks every item that reads it.
      context.addMapping("LOADER_FILE_TASKS", _fileTasks);
      context.addMapping("LOADER_BUSINESS_DELEGATE", _delegate);

      itor = _fileTasks.getLoaderTasks().iterator();

/**
 * Iterate over the contents of the file task to be carried out and execute
 * the task.  If a task fails, no subsequent tasks will be executed.
 */
      while (itor.hasNext())
         {
         LoaderTask task = (LoaderTask)itor.next();

         params = task.getParameters();
         // A new item is built for each task, so parameters and the task id set here never leak
         // into the next task.
         item = LoaderPipeLineItemFactory.getInstance().createLoaderPipeLineItem(task.getType());

         for (Object param : params)
            {
            item.setParameter(((LoaderTaskParameter) param).getName(), ((LoaderTaskParameter) param)
                  .getValue());
            }

         item.setTaskId(task.getId());
         item.evaluate(context);

         final LoaderPipeLineItemStatus status = item.getStatus();
         // After evaluate an item must report SUCCEEDED or FAILED. A null status throws, which
         // skips the completion signal and is not caught by the LocalizedException handler below.
         if (status == null)
            {
            throw new NullPointerException(
                  "Status of a PipeLineItem should not be null after executing the pipeline item.");
            }
         if (status == LoaderPipeLineItemStatus.SUCCEEDED)
            {
            if(_logger.isDebugEnabled())
               {
               _logger.debug("Execution of pipeline item: " + task.getName() + " succeeded.");
               }
            }
         else
            if (status == LoaderPipeLineItemStatus.FAILED)
               {
               final String nextStep;
               // Setting this flag suppresses signalFileCompletion. The failing item is expected
               // to have reported its own failure, since no file failure is signalled from this
               // branch.
               contextFailed = true;
               // The note is only added when tasks remain, so a failure on the last task does not
               // claim that work was skipped.
               if (itor.hasNext())
                  {
                  nextStep = "  Processing of subsequent tasks will NOT continue.";
                  }
               else
                  {
                  nextStep = "";
                  }
               if(_logger.isInfoEnabled())
                  {
                  _logger.info("Execution of pipeline item: " + task.getName() + " failed." + nextStep);
                  }
               break;
               }
            else
               {
               // An unrecognised status aborts the whole run as an unchecked exception. Only the
               // listener in finally still runs.
               throw new IllegalStateException("Unknown status of loader pipeline item: " + status);
               }
         }

      // only signal file completion if all the tasks
      // were executed without error
      if (!contextFailed)
         {
         // The null second argument means no message is attached to a successful completion.
         _delegate.signalFileCompletion(_fileTasks.getFileId(), null);
         }
      }
   catch (LocalizedException e)
      {
      String errMsgForPipelineAbortion =
         "Fatal error while evaluating pipeline context (" + e.getMessage() + ")";

         _logger.error("run: " + e.getMessage());

      try
         {
/**
 * At this point, the pipeline context has aborted completely so we should notify
 * the staging area about this.
 */
         _delegate.signalFileFailure(_fileTasks.getFileId(), errMsgForPipelineAbortion);
         }
      catch (LocalizedException e2)
         {
/**
 * The failure could not be reported to the staging area.
 */
         final String msg2 = "Fatal error while signalling file error: " + e.getMessage();
         _logger.error(msg2);

         // The original exception's key and arguments are rethrown, not those of e2, so the caller
         // sees the pipeline error rather than the signalling error.
         throw new LocalizedRuntimeException(e.getKey(), e.getArguments());
         }
      }
   finally
      {
/**
 * At this point, regardless of success or failure, the worker's task is complete and it
 * notifies the listener.
 */
      if (_loaderWorkerListener != null)
         {
         _loaderWorkerListener.workerDone(this);
         }
      }
   }
}
