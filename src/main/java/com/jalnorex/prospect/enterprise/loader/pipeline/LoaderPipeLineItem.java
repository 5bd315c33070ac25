package com.jalnorex.prospect.enterprise.loader.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.enterprise.loader.bd.LoaderBusinessDelegate;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileTasks;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Abstract class which defines a loader pipeline task. Each pipeline item must
 * extend this abstract class and implement the template method doEvaluate() in
 * order to perform the loader task.
 * 
 */
public abstract class LoaderPipeLineItem extends ParameterisedPipelineItem
{
   /**
    * logger
    */
   private static final Logger _logger =
      LogHelper.getLogger(LoaderPipeLineItem.class);

   /**
    * Defaults to 0 until setTaskId is called; the id is sent with every signal to the delegate.
    */
   private long _taskId;
   /**
    * Null until evaluation sets SUCCEEDED or FAILED.
    */
   private LoaderPipeLineItemStatus _status;

   /**
    * Default constructor
    */
   public LoaderPipeLineItem()
   {
      super();
   }

   /**
    * Accessor for the taskId.
    *
    * @return long - task id
    */
   public long getTaskId()
   {
      return _taskId;
   }

   /**
    * Sets the task id for this loader pipeline item.
    *
    * @param taskId long
    */
   public void setTaskId(long taskId)
   {
      _taskId = taskId;
   }

   /**
    * Gets the status for the pipeline item.
    *
    * @return LoaderPipeLineItemStatus - status of the pipeline item
    */
   public LoaderPipeLineItemStatus getStatus()
   {
      return _status;
   }

   /**
    * Sets the status of the pipeline item to the status value passed in.
    *
    * @param status LoaderPipeLineItemStatus
    */
   public void setStatus(LoaderPipeLineItemStatus status)
   {
      this._status = status;
   }

   /**
    * Before entering the evaluate method, the context needs to be cast to a
    * LoaderPipelineContext. The business delegate and the file tasks are
    * retrieved from the context. Any error from the doEvaluate method is
    * handled here.
    *
    * @see com.jalnorex.prospect.common.pipeline.PipelineItem#evaluate(com.jalnorex.prospect.common.pipeline.PipelineContext)
    */
   public void evaluate(PipelineContext ctx) throws LocalizedException
   {
      // A ClassCastException is thrown here if the context is not a LoaderPipelineContext, before
      // any failure can be signalled.
      LoaderPipelineContext context = (LoaderPipelineContext) ctx;
      LoaderBusinessDelegate delegate =
         (LoaderBusinessDelegate) context.getMapping(
            Constants.LOADER_BUSINESS_DELEGATE);
      FileTasks fileTasks =
         (FileTasks) context.getMapping(Constants.LOADER_FILE_TASKS);

      // These checks sit outside the try block, so a missing delegate or file tasks is thrown to
      // the caller rather than signalled as a task failure, since signalling needs both.
      if (null == delegate)
      {
         throw new IllegalStateException("LoaderBusinessDelegate is null");
      }

      if (null == fileTasks)
      {
         throw new IllegalStateException("The loader file tasks is null");
      }

      try
      {
         // Subclasses set the status and signal success or failure themselves; this method only
         // signals on an exception.
         doEvaluate(delegate, fileTasks);
      }
      catch (LocalizedException le)
      {
         if (_logger.isEnabledFor(Priority.ERROR))
         {
            StringBuffer buf = new StringBuffer(128);
            buf.append("evaluate: Error evaluating loader task: ");
            buf.append(getTaskId()).append(": ").append(le.getMessage());
            _logger.error(buf.toString());
         }

         // mark and signal the task failed
         setStatus(LoaderPipeLineItemStatus.FAILED);
         // Every exception is reported as fatal, never as a plain task failure, and is not
         // rethrown, so evaluate returns normally after an error.
         delegate.signalFatalTaskFailure(
            fileTasks.getFileId(),
            getTaskId(),
            le.getMessage());
      }
      catch (Exception e)
      {
         if (_logger.isEnabledFor(Priority.ERROR))
         {
            StringBuffer buf = new StringBuffer(128);
            buf.append("evaluate: Unexpected error evaluating loader task: ");
            buf.append(getTaskId()).append(": ").append(e.getMessage());
            // Unlike the LocalizedException case, the stack trace is logged because this failure
            // was not expected.
            _logger.error(buf.toString(), e);
         }

         // unexpected failure - mark and signal the task failed
         setStatus(LoaderPipeLineItemStatus.FAILED);
         // e.getMessage() may be null, in which case the failure is signalled with a null message.
         delegate.signalFatalTaskFailure(
            fileTasks.getFileId(),
            getTaskId(),
            e.getMessage());
      }
   }

   /**
    * Main template method that must be implemented to perform the loader
    * task. This class only handles the incidental behaviour around the task,
    * (retrieving the delegate and file tasks, handling errors).
    * Implementors should simply perform the task at hand and not worry about
    * the behaviour around the task.
    * 
    * @param delegate LoaderBusinessDelegate
    * @param fileTasks FileTask
    */
   protected abstract void doEvaluate(
      LoaderBusinessDelegate delegate,
      FileTasks fileTasks)
   throws LocalizedException;
}
