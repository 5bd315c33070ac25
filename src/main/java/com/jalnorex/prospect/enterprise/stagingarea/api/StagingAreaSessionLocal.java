package com.jalnorex.prospect.enterprise.stagingarea.api;

import com.jalnorex.common.exception.LocalizedException;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBLocalObject;

/**
 * Staging area interface for sentry nodes and prospect systems.
 */
public interface StagingAreaSessionLocal extends EJBLocalObject {

	/** 
	 * Executes a loader task.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @param procedureName The name of the stored procedure to execute
	 * @param fileId The file id
	 * @param taskId The task id
	 * @param loaderName The loader name scheduling the execution
	 * @param loaderArgs The loader arguments represented as a String e.g. "INT,RCD,AA000000-000.DAT,1,a"
	 * @return A result propagated from execution of the stored procedure
	 * @throws LocalizedException 
	 */
	public StoredProcResult executeLoaderStoredProcedure(String sentryNodeName, 
														 String procedureName, 
														 long fileId,
														 long taskId, 
														 String loaderName, 
														 String loaderArgs) throws LocalizedException;
	
	/** 
	 * Returns the FileDetails for all files that are currently in the process of being monitored.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @return The set of FileDetails in the monitored state
	 * @throws LocalizedException 
	 */
	public Set getCurrentlyMonitoredFileDetails(String sentryNodeName) throws LocalizedException;
	
	
	/** Returns a file name suffix for any type of processing file. */
	public String generateFileSuffix() throws LocalizedException;
	
	
	/**
	 * Gets all FileDetails associated with the given parent file identifier.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @param parentFileId The parent file identifier
	 * @return Set of FileDetails
	 * @throws LocalizedException
	 */
	public Set getChildFileDetails(String sentryNodeName, long parentFileId) throws LocalizedException;
	
	
	/** 
	 * Gets the set of file configurations controlled by the given sentry node.
	 */
	public Set getFileConfigurations(String sentryNodeName) throws LocalizedException;
	
	
	/**
	 * Gets the FileDetails for a single file.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @param fileId The file identifier for which the details will be retrieved
	 * @return The FileDetails associated with the file identifier, or null if none exist
	 * @throws LocalizedException 
	 */
	public FileDetails getFileDetails(String sentryNodeName, long fileId) throws LocalizedException;
	
	
	/** 
	 * Gets the FileDetails for files associated with a specific group identifier.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @param groupId The group identifier associated with the files
	 * @return Collection of FileDetails
	 * @throws LocalizedException
	 */
	public Collection getFileDetailsForGroup(String sentryNodeName, long groupId) throws LocalizedException;
	
	
	/**
	 * Returns the list of runtime loader actions (e.g. monitor.file-status.changed).
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @return the list of loader actions
	 * @throws LocalizedException if a DB error occurs
	 */
	public List getLoaderActions(String sentryNodeName) throws LocalizedException;
	
	
	/** 
	 * Registers a new parent file and returns a value object with attributes populated for use
	 * by the caller.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @param details The details of the file to be registered for processing
	 * @return The registered FileDetails
	 * @throws LocalizedException on registration failure
	 */
	public FileDetails registerNewFile(String sentryNodeName, FileDetails details) throws LocalizedException;
	
	/** 
	 * Registers a group of new files.<br/>
	 * 
	 * If newGroup is true, a new group identifier is generated and set on each FileDetails; otherwise
	 * the group identifier of each FileDetails is cleared.<br/>
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @param files The details of the files to be registered for processing
	 * @param newGroup If true, a new group will be created for all submitted files
	 * @throws LocalizedException on registration failure
	 */
	public void registerNewFiles(String sentryNodeName, 
			 					 Collection files, 
			 					 boolean newGroup) throws LocalizedException;
	
	
	/** 
	 * Registers a new child file.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @param details The details of the file to be registered as a child
	 * @return The FileDetails for the child file
	 * @throws LocalizedException
	 */
	public FileDetails registerChildFile(String sentryNodeName, FileDetails details) throws LocalizedException;
	
	
	
	/** 
	 * Called by other subsystems to signal that the referenced loader has started and is ready for processing.
	 * 
	 * @param loaderName The name of the loader process starting 
	 * @throws LocalizedException 
	 */
	public void signalLoaderStartup(String loaderName) 
	throws LocalizedException;


	
	/** 
	 * Called by other subsystems to signal that the sentry node has started and is ready for processing.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @throws LocalizedException 
	 */
	public void signalSentryStartup(String sentryNodeName) 
	throws LocalizedException;
	

	
	/** 
	 * Called by other subsystems to signal that an error occurred while preparing a file for
	 * processing.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @param fileId The file identifier being failed
	 * @param message A detailed error message (can be null) that can be used in exception-handling or debugging
	 * @return The file status chosen to be the failure state
	 * @throws LocalizedException 
	 */
	public FileStatus signalFileFailure(String sentryNodeName, long fileId, String message) 
	throws LocalizedException;
	
	
	
	/**
	 * Called by other subsystems to signal that the specified file has completed all successful processing.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @param fileId The file identifier being completed
	 * @param message A detailed message (can be null) that can be used in exception-handling or debugging
	 * @return The file status after completion
	 * @throws LocalizedException 
	 */
	public FileStatus signalFileCompletion(String sentryNodeName, long fileId, String message)
	throws LocalizedException;

	/**
	 * Records the sweep status of each of the given sweep tasks.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @param sweepTasks The {@link SweepTask}s carried out
	 * @throws LocalizedException on failure of the call
	 */
	public void updateFileSweepStatus(String sentryNodeName, List sweepTasks)
	throws LocalizedException;
	
	
	
	/**
	 * A processing task has signaled that the identified file and task have failed.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @param fileId The file identifier
	 * @param taskId The failed task id
	 * @param message A detailed error message (can be null) that can be used in exception-handling or debugging
	 * @return FileStatus The state into which the file had been put 
	 * @throws LocalizedException on failure of the call
	 */
	public FileStatus signalTaskFailure(String sentryNodeName, long fileId, long taskId, String message) 
	throws LocalizedException;
	

	
	/** 
	 * A processing task has signaled that the identified file and task have failed fatally.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @param fileId The file identifier
	 * @param taskId The fatally failed task id
	 * @param message A detailed error message (can be null) that can be used in exception-handling or debugging
	 * @return FileStatus The state into which the file had been put
	 * @throws LocalizedException on failure of the call
	 */
	public FileStatus signalFatalTaskFailure(String sentryNodeName, long fileId, long taskId, String message)
	throws LocalizedException;
	
	
	
	/** 
	 * A processing task has signaled that the identified file and task have completed successfully.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @param fileId The file identifier
	 * @param taskId The task id
	 * @param message A detailed message (can be null) that can be used in exception-handling or debugging
	 * @return The status of the file after processing has occurred
	 * @throws LocalizedException on failure of the call
	 */
	public FileStatus signalTaskSuccess(String sentryNodeName, long fileId, long taskId, String message) 
	throws LocalizedException;
	
	
	
	/** 
	 * Stage the file from the specified source path to the given path.
	 * 
	 * @param sentryNodeName A name for the sentry node hosting this service, must be unique to the Prospect cluster
	 * @param fileId The file identifier for the new file
	 * @param taskId The task identifier for the new file
	 * @param sourcePath The source path containing the file
	 * @param targetPath The target path where the file is to be copied
	 * @throws LocalizedException 
	 */
	public void stageFile(String sentryNodeName, 
			 			  long fileId, 
			 			  long taskId, 
			 			  String sourcePath, 
			 			  String targetPath) throws LocalizedException;
}
