/*
 * Runs one AutoDownload pass. It fetches its collaborators from the factory, checks preconditions,
 * asks the finder for remote report tasks, then drives each task through download, organize,
 * finalize and status update, counting the tasks that succeed. A task already marked as downloaded
 * goes straight to finalization. A task that fails any step is recorded, and the failures are
 * logged before the run throws if fewer tasks succeeded than were found. Checked and runtime
 * errors become agent exceptions, and the localDBException flag decides whether an SQL failure is
 * reported as local or remote.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlExUtil;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.agent.api.AgentRemoteDataException;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Downloads, organizes and finalizes the AutoDownload reports found for an agent run,
 * using the supporting objects supplied by an {@link ADFactory}.
 */
public class ADAgentImpl implements ADAgent {
    private ADFactory _factory;
    /**
     * Reassigned from the factory at the start of every run, so each run uses the objects the
     * factory hands out at that moment.
     */
    ADReportDownloader _downloaderProxy;
    ADReportFinder _reportFinder;
    ADReportFileDeleter _fileDeleter;
    ADPreconditionsChecker _precondChecker;
    /**
     * Collects tasks that failed any step; logFailedTasks reports their ids when the run ends
     * short.
     */
    Set _failedTasks = new HashSet();

    private static final Logger _logger = LogHelper.getLogger(ADAgent.class);

    public ADAgentImpl(ADFactory factory) {
        _factory = factory;
    }


    /**
     * Downloads all currently available AutoDownload reports.
     * <p/>
     *
     * @param env agent parameters
     *
     * @throws AgentLocalDataException data read/write error occurred
     * @throws AgentRemoteDataException source database unavailable, corrupted or wrong type
     * @throws AgentNoRetryException   if any other condition is encountered
     */
    public void run(AgentEnv env) throws AgentLocalDataException, AgentRemoteDataException, AgentNoRetryException {
        String tagLine = env.getTagLine() + " - run: ";
        initializeSupportingObjects(env);
        // Records which database the current step is using: true reports a WmSqlException as a
        // local data error, false as a remote one.
        boolean localDBException = false; // local or remote db exception
        Set tasks;
        int taskCount;
        int countDownloaded = 0;
        try {

            // The precondition check counts as local database work.
            localDBException = true;
            if (!_precondChecker.checkPreconditions(env)) {
                throw new AgentNoRetryException("agent.autodownload.cannot_run");
            }
            localDBException = false;
            tasks = findRemoteReports(env);

            taskCount = tasks.size();
            // With no tasks the method returns without the completion message, but the finally
            // block still records query times.
            if (taskCount == 0) {
                return;
            }
            boolean organized;
            localDBException = false;

            Iterator iter = tasks.iterator();
            while (iter.hasNext()) {
                // Cancellation is checked once per task, before any work is done on it.
                env.checkCancellation();
                RemoteReportTaskInfo task = (RemoteReportTaskInfo) iter.next();
                boolean failed = true;
                // A task already marked as downloaded is treated as organized and moves directly
                // to finalization.
                organized = ADUtil.wasDownloaded(task);
                if (!organized) {
                    localDBException = false;
                    if (downloadRemoteReport(env, task)) {
                        localDBException = true;
                        task.setAutoDownloaded(true);
                        if (organizeRemoteReport(env, task)) {
                            organized = true;
                        } else {
                            // Organizing failed, so the downloaded files are removed and the task
                            // stays marked as failed.
                            _fileDeleter.delete(env, task);

                        }
                    }
                }
                localDBException = false;
                if (organized) {
                    if (finalizeDownloadedReport(env, task)) {
                        localDBException = true;
                        if (markAutoDownloadedTaskStatus(env, task)) {
                            failed = false;
                        }
                    }
                }
                // Example: with 5 tasks where one fails to organize, countDownloaded ends at 4,
                // the summary reports 4 of 5, and the run then throws.
                if (!failed) {
                    ++countDownloaded;
                } else {
                    _failedTasks.add(task);
                }
            }

            String success = String.valueOf(countDownloaded);
            String count = String.valueOf(taskCount);
            String[] args = new String[]{success, count};
            env.info(WmStringUtil.getLocalizedMessage("agent.autodownload.msg.download_complete", success, count));
            // fail the activity when not every report was downloaded
            if (countDownloaded != taskCount) {
                logFailedTasks(env);
                throw new AgentNoRetryException("agent.autodownload.failed", success, count);
            }
        } catch (LocalizedException le) {
            _logger.error(tagLine + le);
            throw new AgentNoRetryException(le, le.getKey(), le.getArguments());
        } catch (WmSqlException ex) {
            _logger.error(tagLine + ex);
            // A missing table or view means the data source does not match the expected schema.
            // This is reported as non-retryable, whichever database was being used.
            if (WmSqlExUtil.isMissingTableOrView(ex)) {
                throw new AgentNoRetryException("agent.autodownload.incompatible_datasource", env.getActivityDetails().getDataSourceName());
            }
            if (localDBException) {
                throw new AgentLocalDataException(ex.getSQLException());
            } else {
                throw new AgentRemoteDataException(ex.getSQLException());
            }
        } catch (LocalizedRuntimeException rte) {
            _logger.error(tagLine + rte);
            throw new AgentNoRetryException(rte, rte.getKey(), rte.getArguments());
        } finally {
            // Runs on success, on the early return, and on every exception path.
            env.setQueryTimes();
        }

    }

    private void initializeSupportingObjects(AgentEnv env) {
        _downloaderProxy = _factory.getReportDownloader(env);
        _reportFinder = _factory.getReportFinder();
        _fileDeleter = _factory.getReportFileDeleter();
        _precondChecker = _factory.getPreconditionsChecker();
    }

    private Set findRemoteReports(AgentEnv env) throws LocalizedException {
        String tagLine = env.getTagLine() + " - findRemoteReports: ";
        return _reportFinder.getReportsToDownload(env);
    }


    /**
     * Each per-task step catches every exception, logs it with the task, and returns false, so one
     * bad report does not stop the loop.
     */
    private boolean downloadRemoteReport(AgentEnv env, RemoteReportTaskInfo task) {
        String tagLine = env.getTagLine() + " - downloadRemoteReport: ";
        try {
            // EJB call to store the report files on the file server
            _downloaderProxy.downloadRemoteReport(env, task);
            return true;
        } catch (LocalizedException e) {
            _logger.error(tagLine + e + ", task=" + task);
        } catch (Exception e) {
            _logger.error(tagLine + e + ", task=" + task);
        }
        return false;
    }

    private boolean organizeRemoteReport(AgentEnv env, RemoteReportTaskInfo task) {
        String tagLine = env.getTagLine() + " - organizeRemoteReport: ";
        try {
            // EJB call to organize the downloaded report files
            return _downloaderProxy.organizeRemoteReport(env, task) > 0;
        } catch (LocalizedException e) {
            _logger.error(tagLine + e + ", task=" + task);
        } catch (Exception e) {
            _logger.error(tagLine + e + ", task=" + task);
        }
        return false;
    }

    private boolean finalizeDownloadedReport(AgentEnv env, RemoteReportTaskInfo task) {
        String tagLine = env.getTagLine() + " - finalizeDownloadedReport: ";
        try {
            // EJB call to finalize the file organization
            _downloaderProxy.finalizeDownloadedReport(env, task);
            return true;
        } catch (LocalizedException e) {
            _logger.error(tagLine + e + ", task=" + task);
        } catch (Exception e) {
            _logger.error(tagLine + e + ", task=" + task);
        }
        return false;
    }

    private boolean markAutoDownloadedTaskStatus(AgentEnv env, RemoteReportTaskInfo task) {
        String tagLine = env.getTagLine() + " - markAutoDownloadedTaskStatus: ";
        try {
            // Last step for a task. A failure here still leaves the task counted as failed, even
            // though its files were finalized.
            _downloaderProxy.updateTaskInfo(env, task, true, true);
            return true;
        } catch (LocalizedException e) {
            _logger.error(tagLine + e + ", task=" + task);
        } catch (Exception e) {
            _logger.error(tagLine + e + ", task=" + task);
        }
        return false;
    }


    private void logFailedTasks(AgentEnv env) {
        if (!_failedTasks.isEmpty()) {
            // Capacity estimate of 40 characters for the fixed text plus 7 per task id, so 3
            // failures give 61. The buffer grows if the estimate is too small.
            StringBuffer buf = new StringBuffer(40 + _failedTasks.size() * 7); // estimate
            buf.append("failed to download reports for tasks: (");
            Iterator iterator = _failedTasks.iterator();
            while (iterator.hasNext()) {
                RemoteReportTaskInfo info = (RemoteReportTaskInfo) iterator.next();
                buf.append(info.getTaskId());
                // Separator only between ids, giving output such as "(12, 15, 20)".
                if (iterator.hasNext()) buf.append(", ");
            }
            buf.append(')');
            _logger.warn(buf.toString());
        }
    }
}
