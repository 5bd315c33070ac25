package com.jalnorex.prospect.enterprise.scheduler.client;

import com.jalnorex.common.exception.LocalizedException;

import javax.ejb.EJBLocalObject;

/**
 * The local status bean client.
 */
public interface StatusSessionLocal extends EJBLocalObject
{
/**
 * Marks a job with the given job Id as completed.
 *
 * @param jobId The Id of the job to mark as completed.
 * @param message Notification message to associate with the job
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void completeJob(int jobId, String message) throws LocalizedException;
/**
 * Completes a single task.
 *
 * @param taskId Id to identify the task to mark completed
 * @param message Some message to associate with this task.
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void completeTask(int taskId, String message) throws LocalizedException;
/**
 * Completes a single task.
 *
 * @param jobId Identifier of the job containing the task
 * @param taskId Id of the task itself
 * @param message Some message to associate with this task.
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
void completeTask(int jobId, int taskId, String message) throws LocalizedException;
/**
 * Marks a job as failed.
 *
 * @param jobId Id of the job that failed
 * @param message Exception message
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void failJob(int jobId, String message) throws LocalizedException;
/**
 * Marks a single task as failed.
 *
 * @param taskId Id of the task that failed.
 * @param message Error message.
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void failTask(int taskId, String message) throws LocalizedException;
/**
 * Marks a single task as failed.
 *
 * @param jobId Identifier of the job containing the task
 * @param taskId Identifier of the task to mark as failed
 * @param message Error message.
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void failTask(int jobId, int taskId, String message) throws LocalizedException;
/**
 * Starts processing on a given job.
 *
 * @param jobId Job identifier
 * @param message Notification message.
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void startJob(int jobId, String message) throws LocalizedException;
/**
 * Starts processing on a single task.
 *
 * @param taskId Identifier of the task we are starting
 * @param message Associated notification message
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void startTask(int taskId, String message) throws LocalizedException;
/**
 * Starts processing on a single task.
 *
 * @param jobId Identifier of the parent job currently being processed
 * @param taskId Identifier of the task currently being processed
 * @param message Associated notification message
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void startTask(int jobId, int taskId, String message) throws LocalizedException;
/**
 * Updates a job's message.
 *
 * @param jobId Id of the job to update the message for
 * @param message Notification message.
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void updateJobMessage(int jobId, String message) throws LocalizedException;
/**
 * Updates an existing task's message.
 *
 * @param taskId Id of the task to update the message for
 * @param message New message
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void updateTaskMessage(int taskId, String message) throws LocalizedException;
/**
 * Updates the message for a given task.
 *
 * @param jobId Id of the job that contains the task
 * @param taskId Id of the task to update the message on.
 * @param message New message
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void updateTaskMessage(int jobId, int taskId, String message) throws LocalizedException;
/**
 * Updates a given job's status and message.
 *
 * @param jobId Id of the job to update
 * @param code New status to apply to the job designated by the jobId
 * @param message Notification message
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void updateJobStatus(int jobId, StatusCode code, String message) throws LocalizedException;
/**
 * Updates a task's status and message.
 *
 * @param taskId Id of the task to update. 
 * @param code New status description
 * @param message Notification
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void updateTaskStatus(int taskId, StatusCode code, String message) throws LocalizedException;
/**
 * Updates a task's status and message within the context of a job.
 *
 * @param jobId Id of the job that contains the task being updated.
 * @param taskId Id of the task to update.
 * @param code New status description
 * @param message Notification
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void updateTaskStatus(int jobId, int taskId, StatusCode code, String message) throws LocalizedException;
}
