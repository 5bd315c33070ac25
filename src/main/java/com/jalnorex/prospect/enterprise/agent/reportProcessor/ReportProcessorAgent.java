/*
 * Runs one report-generation activity for an agent: it looks up the report task for the activity,
 * marks the task started, registers log and spool file paths, builds a runnable report tuned by
 * system values read from the activity's data source, and runs it through the report controller
 * session. processReport is the public entry point; it gets the three sessions first, and its
 * finally block calls cleanup, which removes the report and records final task and job status.
 * State passes between methods through instance fields: internalProcessReport fills
 * _reportDetails, _key and _report in that order. The flags _reportInitialized, _reportCompleted
 * and _reportScheduled, set during the run, decide what cleanup records.
 */
package com.jalnorex.prospect.enterprise.agent.reportProcessor;

import com.jalnorex.common.dao.GetSystemValueIntDAO;
import com.jalnorex.common.dao.GetSystemValueLongDAO;
import com.jalnorex.common.dao.GetSystemValueStringDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.ReportProps;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentNoRetryException;
import com.jalnorex.prospect.enterprise.agent.api.CancellationException;
import com.jalnorex.prospect.enterprise.agent.api.ReportProcessorAgentUtilitySession;
import com.jalnorex.prospect.enterprise.common.SessionManager;
import com.jalnorex.prospect.enterprise.scheduler.client.StatusSessionLocal;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.EnterpriseReportDef;
import com.jalnorex.prospect.rpcontroller.DuplicatedReportException;
import com.jalnorex.prospect.rpcontroller.EnterpriseReportType;
import com.jalnorex.prospect.rpcontroller.RPControllerSessionLocal;
import com.jalnorex.prospect.rpcontroller.ReportCancelledException;
import com.jalnorex.prospect.rpcontroller.ReportNotFoundException;
import com.jalnorex.prospect.rpcontroller.ReportOperationException;
import com.jalnorex.prospect.rpcontroller.ReportProcessingException;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;
import com.jalnorex.prospect.rpcontroller.RunnableReportValue;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;

import org.apache.log4j.Logger;

public class ReportProcessorAgent {

    // Data Members
    private static final ReportProcessorDAO _reportProcessorDAO = new ReportProcessorDAO();
    private static final Logger _logger = LogHelper.getLogger(ReportProcessorAgent.class);
    /**
     * Names of the system values read from the remote data source; any value found there overrides
     * the matching ReportProps default in buildReportDef.
     */
    private static final String _WORK_AREA_SIZE_POLICY_NAME = "PWebWorkAreaSizePolicy";
    private static final String _DB_FILE_MULTI_BLOCK_READ_COUNT_NAME = "PWebDBFileMultiBlockReadCount";
    private static final String _HASH_AREA_NAME = "PWebHashAreaSize";
    private static final String _SORT_AREA_NAME = "PWebSortAreaSize";
    private static final String _SORT_AREA_RETAINED_NAME = "PWebSortAreaRetainedSize";
    private static final String _PARALLEL_DEGREE_NAME = "PWebParallelDegree";
    private RPControllerSessionLocal _rpController = null;
    private ReportProcessorAgentUtilitySession _rpAgentUtilitySession = null;
    private StatusSessionLocal _statusSession = null;
    private ActivityDetails _activityDetails;
    private ReportActivityDetails _reportDetails = null;
    private AgentEnv _env;
    private Connection _localConnection;
    private ReportMessageListener _listener = null;
    private RunnableReportPK _key = null;
    private RunnableReportValue _report = null;
    /**
     * Stays "Report failed." unless runReport replaces it; updateFinalTaskStatus passes it as the
     * task message whether the task completes or fails.
     */
    private String _finalMessage = "Report failed.";
    /**
     * Set once the report is built and keyed, or on cancellation; cleanup records final statuses
     * only when it is true, and processReport uses it to pick the exception type.
     */
    private boolean _reportInitialized = false;
    /**
     * True only after runRunnableReportByKey returns normally; scheduleNextAgent clears it again
     * if scheduling throws, which turns the task into a failed one.
     */
    private boolean _reportCompleted = false;
    /**
     * When true, the job is left open with a message instead of being completed or failed.
     */
    private boolean _reportScheduled = false;
    private String _workAreaSizePolicy = null;
    /**
     * The -1 and null initial values mean "not fetched"; buildReportDef then uses the ReportProps
     * default.
     */
    private int _dbFileMultiBlockReadCount = -1;
    private long _hashAreaSize = -1L;
    private long _sortAreaSize = -1L;
    private long _sortAreaRetainedSize = -1L;
    private int _parallelDegree = -1;

    /**
     * Create an instance of <code>ReportProcessorAgent</code>.
     *
     * @param env the <code>AgentEnv</code> providing the activity details and logging.
     * @param connection the local database connection.
     */
    public ReportProcessorAgent(AgentEnv env, Connection connection) {
        _activityDetails = env.getActivityDetails();
        _env = env;
        _localConnection = connection;
    }

    // Private Methods
    private String buildLogFileName() {
        String reportLogFileDir = getRGPath("rg.log.dir", "log");
        // For job id 42 this gives "wmtm-<jobType>-42.log" inside the rg.log.dir directory.
        String reportLogFileName = new StringBuffer().append("wmtm-").append(_reportDetails.getJobType()).append("-").append(_reportDetails.getJobId()).append(".log").toString();

        File reportLogFile = new File(reportLogFileDir, reportLogFileName);
        try {
            // The canonical path resolves the ".." segments that getRGPath's default directory
            // contains; an IOException is rethrown unchecked, so callers cannot catch it as a
            // LocalizedException.
            return reportLogFile.getCanonicalPath();
        } catch (IOException e) {
            _env.error(new StringBuffer().append("buildLogFileName: ").append(e.getMessage()).toString());
            throw new LocalizedRuntimeException(e, "agent.reportprocessor.no_log_file", reportLogFile.getAbsolutePath());
        }
    }

    private String buildSpoolFileName() throws LocalizedException {
        String reportSpoolDir = getRGPath("rg.spool.dir", "spool");
        // For task id 17 the spool file is "RGP-17" inside the rg.spool.dir directory.
        String reportSpoolFileName = new StringBuffer().append("RGP-").append(_reportDetails.getTaskId()).toString();

        File reportSpoolFile = new File(reportSpoolDir, reportSpoolFileName);
        try {
            return reportSpoolFile.getCanonicalPath();
        } catch (IOException e) {
            _env.error(new StringBuffer().append("buildSpoolFileName: ").append(e.getMessage()).toString());
            throw new LocalizedRuntimeException(e, "agent.reportprocessor.no_spool_file", reportSpoolFile.getAbsolutePath());
        }
    }

    private void buildReport(String lfName, String sfName) {
        String reportId = Integer.toString(_reportDetails.getTaskId());
        EnterpriseReportType type = new EnterpriseReportType();

        // The task id, as a string, serves as the report id, so each task maps to exactly one
        // runnable report.
        _report = _rpController.makeRunnableReportValue(reportId, type, null);

        EnterpriseReportDef def = buildReportDef(lfName, sfName);
        _report.setReportDefinition(def);

        try {
            // If a report is already stored under this task id, the key is rebuilt from the same
            // id and default URL. The stored report is then the one run and later removed.
            _key = _rpController.createRunnableReportByValue(_report, WmDataSourceUtil.getDefaultURL());
        } catch (DuplicatedReportException e) {
            _key = new RunnableReportPK(Integer.toString(_reportDetails.getTaskId()), WmDataSourceUtil.getDefaultURL());
            _env.warn("buildReport: Report already exists, using existing definition");
        }
    }

    private EnterpriseReportDef buildReportDef(String lfName, String sfName) {
        // Refreshes the tuning fields from the data source before they are read below.
        fetchRemoteSystemParameters();

        EnterpriseReportDef def = new EnterpriseReportDef();
        def.setTaskId(_reportDetails.getTaskId());
        def.setLogFile(lfName);
        def.setSpoolFile(sfName);
        // Each value falls back to ReportProps when unset: a _hashAreaSize of -1 uses
        // ReportProps.getHashAreaSize(), while 0 is kept. Parallel degree is the exception: it
        // needs a value above 0, so 0 also falls back.
        def.setWorkAreaSizePolicy(_workAreaSizePolicy != null ? _workAreaSizePolicy : ReportProps.getWorkAreaSizePolicy());
        def.setDbFileMultiBlockReadCount(_dbFileMultiBlockReadCount >= 0 ? _dbFileMultiBlockReadCount : ReportProps.getDbFileMultiBlockReadCount());
        def.setHashAreaSize(_hashAreaSize >= 0L ? _hashAreaSize : ReportProps.getHashAreaSize());
        def.setSortAreaSize(_sortAreaSize >= 0L ? _sortAreaSize : ReportProps.getSortAreaSize());
        def.setSortAreaRetainedSize(_sortAreaRetainedSize >= 0L ? _sortAreaRetainedSize : ReportProps.getSortAreaRetainedSize());
        def.setParallelDegree(_parallelDegree > 0 ? _parallelDegree : ReportProps.getParallelDegree());

        return def;
    }

    private void fetchRemoteSystemParameters() {
        Connection cnx = null;
        try {
            // A separate connection to the activity's data source, not _localConnection; the
            // finally block closes it on every path.
            cnx = WmDataSourceUtil.getConnection(_activityDetails.getDataSourceName());
            _workAreaSizePolicy = GetSystemValueStringDAO.execute(cnx, _WORK_AREA_SIZE_POLICY_NAME);
            // The values are fetched one at a time, so if a later lookup throws, values fetched
            // earlier are kept and the rest keep their previous values.
            _dbFileMultiBlockReadCount = GetSystemValueIntDAO.execute(cnx, _DB_FILE_MULTI_BLOCK_READ_COUNT_NAME);
            _hashAreaSize = GetSystemValueLongDAO.execute(cnx, _HASH_AREA_NAME);
            _sortAreaSize = GetSystemValueLongDAO.execute(cnx, _SORT_AREA_NAME);
            _sortAreaRetainedSize = GetSystemValueLongDAO.execute(cnx, _SORT_AREA_RETAINED_NAME);
            _parallelDegree = GetSystemValueIntDAO.execute(cnx, _PARALLEL_DEGREE_NAME);
        } catch (LocalizedException e) {
            // Failures are ignored; unset values fall back to the ReportProps defaults.
        } finally {
            WmSqlUtil.closeConnection(cnx);
        }
    }

    /**
     * Called from processReport's finally block, so it runs after success, failure, cancellation
     * or an early return.
     */
    private void cleanup() {
        _env.startLocalQueryMeasurement();

        if (_listener != null) _listener.close();

        // Runs whenever a key exists, even after a failed run, so the runnable report does not
        // stay registered.
        removeReport(_key);

        if (_reportInitialized) {
            // Must come before the two status updates because it sets _reportScheduled and may
            // clear _reportCompleted, and both of those are read by the updates.
            scheduleNextAgent();
            updateFinalTaskStatus();
            updateFinalJobStatus();
        }
        _env.endLocalQueryMeasurement();
    }

    // Private Methods
    private String getRGPath(String propertyName, String directoryName) {
        // A non-empty system property wins. Otherwise, with prospectj.home.dir "/opt/p" and "/" as
        // separator, the log directory is "/opt/p/../../rg/log"; with no home set it becomes
        // "/../../rg/log".
        String retVal = System.getProperty(propertyName);
        if (retVal == null || retVal.length() == 0) {
            String separator = System.getProperty("file.separator");
            String home = System.getProperty("prospectj.home.dir", "");
            retVal = new StringBuffer().append(home).append(separator).append("..").append(separator).append("..").append(separator).append("rg").append(separator).append(directoryName).toString();
        }
        return retVal;
    }

    private void internalProcessReport() throws LocalizedException {
        _env.startLocalQueryMeasurement();
        // Must come first: every later step reads job id, task id or job type from _reportDetails.
        _reportDetails = _reportProcessorDAO.getReportActivityDetails(_localConnection, _activityDetails.getActivityId());

        updateInitialTaskStatus();

        // Created before the files and the report so that cleanup can close it even if a later
        // step throws.
        _listener = new ReportMessageListener(_env, _reportDetails.getTaskId());
        String logFileName = buildLogFileName();
        String spoolFileName = buildSpoolFileName();
        registerReportFiles(logFileName, spoolFileName);

        buildReport(logFileName, spoolFileName);
        // Any failure before this point leaves the flag false, so cleanup removes nothing it lacks
        // a key for and skips the final statuses.
        _reportInitialized = true;

        _env.endLocalQueryMeasurement();
        // Local database time is measured up to here; only the report run itself is measured as
        // remote time.
        _env.startRemoteQueryMeasurement();

        runReport();

        _env.endRemoteQueryMeasurement();
    }

    private boolean isReportComplete() throws LocalizedException {
        // Any stored status code for the activity means the report already ran; only null lets
        // processing continue.
        if (_reportProcessorDAO.getReportStatusCode(_localConnection, _activityDetails.getActivityId()) == null) {
            return false;
        }

        _env.info("isReportComplete: Report has already been run.");
        return true;
    }

    private void registerReportFiles(String lfName, String sfName) {
        try {
            _rpAgentUtilitySession.registerReportFiles(_reportDetails, lfName, sfName);
        } catch (LocalizedException e) {
            _env.error(new StringBuffer().append("registerReportFiles: ").append(e.getMessage()).toString());
            // Rethrown unchecked with the same message key and arguments, which aborts
            // internalProcessReport before the report is built.
            throw new LocalizedRuntimeException(e, e.getKey(), e.getArguments());
        }
    }

    private void removeReport(RunnableReportPK key) {
        // The key is null when processing stopped before buildReport, so there is nothing to
        // remove.
        if (key == null) {
            return;
        }

        try {
            // All three failures are only logged, so cleanup always goes on to scheduling and
            // status updates.
            SessionManager.getRPControllerSession().removeRunnableReportByKey(key);
        } catch (ReportNotFoundException e) {
            _env.warn(new StringBuffer().append("removeReport: Report not found: ").append(key.getReportId()).toString());
        } catch (ReportOperationException e) {
            _env.warn(new StringBuffer().append("removeReport: Unexpected exception: ").append(e.getMessage()).toString());
        } catch (LocalizedException e) {
            _env.warn(new StringBuffer().append("removeReport: Unexpected exception: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Processing, cancellation and operation failures store the exception's base message and
     * return normally, leaving _reportCompleted false so the task is failed. A missing report or
     * an unexpected runtime exception instead throws AgentNoRetryException after logging.
     */
    private void runReport() {
        try {
            _rpController.runRunnableReportByKey(_key);
            _finalMessage = "Report generated.";
            _reportCompleted = true;
        } catch (ReportProcessingException e) {
            _finalMessage = e.getBaseMessage();
            _env.error(new StringBuffer().append("runReport: ").append(_finalMessage).toString());
        } catch (ReportCancelledException e) {
            _finalMessage = e.getBaseMessage();
            _env.error(new StringBuffer().append("runReport: ").append(_finalMessage).toString());
        } catch (ReportOperationException e) {
            _finalMessage = e.getBaseMessage();
            _env.error(new StringBuffer().append("runReport: ").append(_finalMessage).toString());
        } catch (ReportNotFoundException e) {
            _finalMessage = "Agent unable to find report";
            _env.error(new StringBuffer().append("runReport: ").append(_finalMessage).toString());
            ReportProcessorAgent._logger.error("runReport: ", e);
            throw new AgentNoRetryException("agent.reportprocessor.report_failed", _finalMessage);
        } catch (RuntimeException e) {
            _finalMessage = "Caught unexpected exception";
            _env.error(new StringBuffer().append("runReport: ").append(_finalMessage).toString());
            ReportProcessorAgent._logger.error("runReport: ", e);
            throw new AgentNoRetryException("agent.reportprocessor.report_failed", _finalMessage);
        }
    }

    private void scheduleNextAgent() {
        if (_reportDetails == null) return;

        try {
            // The session reports whether another report task in the group was scheduled; the
            // result decides how updateFinalJobStatus closes the job.
            _reportScheduled = _rpAgentUtilitySession.scheduleNextAgent(_reportDetails.getJobId(), _reportDetails.getTaskId());
        } catch (LocalizedException e) {
            _env.error(new StringBuffer().append("Unable to schedule next report task: ").append(e.getMessage()).toString());
            _reportCompleted = false;
        }
        if (_reportScheduled) {
            _env.info("scheduleNextAgent: Next report agent scheduled.");
        } else {
            // This branch also runs when scheduling threw, because _reportScheduled is then still
            // false.
            _env.info("scheduleNextAgent: Processed all reports in the report group.");
        }
    }

    private void updateFinalJobStatus() {
        if (_reportDetails == null) return;

        int jobId = _reportDetails.getJobId();
        try {
            // Three outcomes: if a next agent is scheduled, the job only gets a message and stays
            // open. Otherwise the job is completed only when this report completed and the DAO
            // says the whole job succeeded, and it is failed in every other case.
            if (_reportScheduled) {
                _statusSession.updateJobMessage(jobId, "Next report agent created.");
            } else {
                boolean successful = false;
                if (_reportCompleted) {
                    successful = _reportProcessorDAO.isJobSuccessful(_localConnection, jobId);
                }

                if (successful) {
                    _statusSession.completeJob(jobId, "rgp successful.");
                } else {
                    _statusSession.failJob(jobId, "rgp failed.");
                }
            }
        } catch (LocalizedException e) {
            _env.error(new StringBuffer().append("updateFinalJobStatus: Unexpected exception: ").append(e.getMessage()).toString());
            throw new LocalizedRuntimeException(e, e.getKey(), e.getArguments());
        }
    }

    private void updateFinalTaskStatus() {
        if (_reportDetails == null) return;

        int jobId = _reportDetails.getJobId();
        int taskId = _reportDetails.getTaskId();
        try {
            // For example, a ReportProcessingException leaves _reportCompleted false and
            // _finalMessage set to its base message, so failTask records that message.
            if (_reportCompleted) {
                _statusSession.completeTask(jobId, taskId, _finalMessage);
            } else {
                _statusSession.failTask(jobId, taskId, _finalMessage);
            }

            // Runs whether the task completed or failed; skipped when _report is null, as on a
            // cancellation raised before buildReport.
            if (_report != null) {
                _rpAgentUtilitySession.registerReportStats(taskId, _report.getReportAttributes(), _report.getTableCount(), _report.getColumnCount());
                _rpAgentUtilitySession.registerReportDBStats(taskId, _report.getReportDBStats());
            }
        } catch (LocalizedException e) {
            _env.error(new StringBuffer().append("updateFinalTaskStatus: Unexpected exception: ").append(e.getMessage()).toString());
            throw new LocalizedRuntimeException(e, e.getKey(), e.getArguments());
        }
    }

    private void updateInitialTaskStatus() {
        try {
            // Marks the task started before any files or report exist; a failure here stops
            // processing with _reportInitialized still false.
            _statusSession.startTask(_reportDetails.getJobId(), _reportDetails.getTaskId(), "Started");
        } catch (LocalizedException e) {
            _env.error(new StringBuffer().append("updateInitialTaskStatus: ").append(e.getMessage()).toString());
            // Only the cause of the caught exception is wrapped, together with its key and
            // arguments.
            throw new LocalizedRuntimeException(e.getCause(), e.getKey(), e.getArguments());
        }
    }


    // Public Methods
    /**
     * Processes the report for this agent's activity. This method takes the following steps.
     * <ul>
     * <li>Obtain the utility, status and report controller sessions.</li>
     * <li>Return early if the report has already been run.</li>
     * <li>Start the task, register the log and spool files and build the report.</li>
     * <li>Run the report.</li>
     * <li>Clean up, schedule the next agent and record the final task and job status.</li>
     * </ul>
     */
    public void processReport() {
        try {
            // The sessions are obtained before anything else because every later step, cleanup
            // included, calls through them.
            _rpAgentUtilitySession = SessionManager.getReportProcessorAgentUtilitySession();
            _statusSession = SessionManager.getStatusSession();
            _rpController = SessionManager.getRPControllerSession();

            // An early return still runs cleanup, which does nothing but the measurement calls
            // since no key exists and the flag is false.
            if (isReportComplete()) return;
            internalProcessReport();
        } catch (CancellationException e) {
            // Marks the report as initialized so cleanup records final statuses; the null checks
            // on _reportDetails and _report cover a cancellation that arrives before those fields
            // are set.
            _reportInitialized = true;
            throw e;
        } catch (LocalizedException e) {
            // Once the report has been built the failure is raised as no-retry; before that it is
            // raised as a plain runtime exception.
            if (_reportInitialized) {
                throw new AgentNoRetryException(e.getCause(), e.getKey(), e.getArguments());
            } else {
                throw new LocalizedRuntimeException(e.getCause(), e.getKey(), e.getArguments());
            }
        } finally {
            cleanup();
        }
    }
}
