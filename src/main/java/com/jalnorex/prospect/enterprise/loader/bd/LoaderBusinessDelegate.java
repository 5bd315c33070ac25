package com.jalnorex.prospect.enterprise.loader.bd;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileDetails;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileStatus;
import com.jalnorex.prospect.enterprise.stagingarea.api.StoredProcResult;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * This interface defines the contract with any business delegate implementations
 * required by a loader.
 **/
public interface LoaderBusinessDelegate
{
   /**
    * Sets the symbolic name of this loader object
    *
    * @param nodeName The loader name.
    **/
   void setNodeName(String nodeName);


   /**
    * Executes a stored procedure on the staging database
    *
    * @param storedProcedureName The name of the proc to execute
    * @param estimatedBytes      The estimated size of the file in bytes.
    * @param estimatedRows       The estimated rows in the file.
    * @param loaderName          The name of the loader executing the stored procedure.
    * @param connectionRef       The symbolic reference to the JDBC connection that will be
    *                            used for execution
    * @return The result of the call.
    * @throws LocalizedException on errors
    **/
   StoredProcResult executeLoaderStoredProcedure(String storedProcedureName,
                                                 long estimatedBytes,
                                                 long estimatedRows,
                                                 String loaderName,
                                                 String connectionRef)
      throws LocalizedException;


   /**
    * Signals the startup of the loader.
    *
    * @throws LocalizedException on errors
    **/
   void signalLoaderStartup()
      throws LocalizedException;

   /**
    * Retrieves the set of {@link FileDetails} data objects that represent all child files
    * of a particular file.
    *
    * @param parentFileId The fileId of the parent file
    * @return The set of {@link FileDetails} data objects that represent all child files
    * @throws LocalizedException on errors.
    **/
   Set getChildFileDetails(long parentFileId)
      throws LocalizedException;

   /**
    * Retrieves the set of {@link FileDetails} data objects that represent all
    * files currently being monitored for this loader.
    *
    * @return The set of {@link FileDetails} data objects that represent all
    *         currently monitored files
    * @throws LocalizedException on errors.
    **/
   Set getCurrentlyMonitoredFileDetails() throws LocalizedException;

   /**
    * Returns the {@link FileDetails} objects that belong to the specified file group.
    *
    * @param fileGroupId The group id that the file belongs to.
    * @return The {@link FileDetails} data objects that represent all file details
    *         for the specified file group.
    * @throws LocalizedException on errors
    **/
   Collection getFileDetailsForGroup(long fileGroupId)
      throws LocalizedException;


   /**
    * Returns the details for the file specified by the supplied identifier.
    *
    * @param fileId The fileId to look up.
    * @return The file details
    * @throws LocalizedException on errors
    **/
   FileDetails getFileDetails(long fileId)
      throws LocalizedException;

   /**
    * Returns the list of tasks that this loader can process.
    *
    * @return The list of tasks
    * @throws LocalizedException on errors
    **/
   List getTasks() throws LocalizedException;

   /**
    * Registers a single file as a child of a currently executing file.
    *
    * @param details Details used to define the new file.
    * @return The details for the registered file
    * @throws LocalizedException If errors occur
    **/
   FileDetails registerChildFile(FileDetails details)
      throws LocalizedException;


   /**
    * Returns the set of all file configurations.
    *
    * @return The set of file configurations.
    * @throws LocalizedException on errors.
    **/
   Set getFileConfigurations() throws LocalizedException;


   /**
    * Generates a filesystem-compatible file suffix
    *
    * @return the generated suffix
    * @throws LocalizedException on errors
    **/
   String generateFileSuffix() throws LocalizedException;


   /**
    * Registers the collection of {@link FileDetails} objects.
    *
    * @param newFiles Collection of {@link FileDetails} objects that correspond
    *                 to the set to add to the set of files being monitored.
    * @param startMonitors Flag that controls if disabled file monitors should get
    *                 started.
    * @throws LocalizedException on errors
    **/
   void registerNewFiles(Collection newFiles, boolean startMonitors)
      throws LocalizedException;

   /**
    * Notifies the underlying framework that processing failed for the
    * specified file.
    *
    * @param fileId    The file to set into error
    * @param errorText The error text explaining the failure
    * @return The new status of the file after the error is posted
    * @throws LocalizedException on errors
    **/
   FileStatus signalFileFailure(long fileId, String errorText)
      throws LocalizedException;

   /**
    * Notifies the underlying framework that a single file has completed
    * loading successfully.
    *
    * @param fileId   The file that completed successfully.
    * @param logRefer A log descriptor for the file processing or null for none.
    * @return The new status of the file
    * @throws LocalizedException on errors
    **/
   FileStatus signalFileCompletion(long fileId, String logRefer)
      throws LocalizedException;

   /**
    * Notifies the underlying framework that a single task has completed successfully
    * for a given fileId.
    *
    * @param fileId   The file that completed successfully.
    * @param taskId   The task that completed successfully
    * @param logRefer A log descriptor for the task processing or null for none.
    * @return The new status of the file
    * @throws LocalizedException on errors
    **/
   FileStatus signalTaskSuccess(long fileId, long taskId, String logRefer)
      throws LocalizedException;

   /**
    * Notifies the underlying framework that task processing failed on a loader task for the
    * specified file.
    *
    * @param fileId    The file to set into error
    * @param taskId    The task that triggered the error in the first place
    * @param errorText The error text explaining the failure
    * @return The new status of the file after the error is posted
    * @throws LocalizedException on errors
    **/
   FileStatus signalTaskFailure(long fileId, long taskId, String errorText)
      throws LocalizedException;

   /**
    * Notifies the underlying framework that task processing failed fatally on a loader task
    * for the specified file.
    *
    * @param fileId    The file to set into error
    * @param taskId    The task that triggered the error in the first place
    * @param errorText The error text explaining the failure
    * @return The new status of the file after the error is posted
    * @throws LocalizedException on errors
    **/
   FileStatus signalFatalTaskFailure(long fileId, long taskId, String errorText)
      throws LocalizedException;

   /**
    * Records the outcome of the post-processing (sweep) of files.
    *
    * @param sweepTasks The {@link com.jalnorex.prospect.enterprise.stagingarea.api.SweepTask}s
    *                   carried out, each with its new sweep status
    * @throws LocalizedException on errors
    **/
   void updateFileSweepStatus(List sweepTasks)
      throws LocalizedException;

}
