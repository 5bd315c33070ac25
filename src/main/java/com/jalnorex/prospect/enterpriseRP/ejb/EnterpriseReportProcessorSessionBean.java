/*
 * Runs enterprise reports as an EJB session bean on behalf of the report controller session.
 * processReport fetches the runnable report by key, and internalProcessReport opens a local
 * connection and chooses the data source: the one passed in, else one looked up by task id, else
 * the report's own JNDI name. It then opens a second connection to that source and runs an
 * EnterpriseReportPipeline over both, registering the pipeline with the report for cancellation
 * while it runs. Failures become ReportProcessingException or ReportCancelledException. Cleanup
 * releases the cancellable, stores session statistics when a remote connection exists, closes both
 * connections and clears the log context.
 */
package com.jalnorex.prospect.enterpriseRP.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmCancellationException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterpriseRP.dao.GetReportDataSourceDAO;
import com.jalnorex.prospect.enterpriseRP.dao.ReportDBStatsDAO;
import com.jalnorex.prospect.enterpriseRP.impl.WebEnterpriseDetailsProvider;
import com.jalnorex.prospect.enterpriseRP.pipeline.EnterpriseReportPipeline;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.EnterpriseReportDef;
import com.jalnorex.prospect.rpcontroller.AbstractReportProcessorSession;
import com.jalnorex.prospect.rpcontroller.EnterpriseReportType;
import com.jalnorex.prospect.rpcontroller.ReportCancelledException;
import com.jalnorex.prospect.rpcontroller.ReportNotFoundException;
import com.jalnorex.prospect.rpcontroller.ReportOperationException;
import com.jalnorex.prospect.rpcontroller.ReportProcessingException;
import com.jalnorex.prospect.rpcontroller.ReportType;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;
import com.jalnorex.prospect.rpcontroller.RunnableReportValue;

import java.sql.Connection;
import java.util.List;

import javax.ejb.SessionBean;

public class EnterpriseReportProcessorSessionBean
		extends AbstractReportProcessorSession implements SessionBean {
	private static final long serialVersionUID = 3847671664042341320L;

	/**
	 * ReportDBStatsDAO has no instance fields, so one shared instance serves every bean.
	 */
	private static final ReportDBStatsDAO _reportDBStatsDAO = new ReportDBStatsDAO();

	public void ejbCreate() {
		_logger.info("ejbCreate: EnterpriseReportProcessorSessionBean");
	}

	public ReportType[] getSupportedReportTypes() {
		return new ReportType[] { new EnterpriseReportType() };
	}

	public void cancelReport(RunnableReportPK reportPK)
			throws ReportOperationException, ReportNotFoundException {
		// Cancellation goes through the controller session by key rather than touching a pipeline
		// held here.
		getRPControllerSession().cancelReportByKey(reportPK);
	}

	public void processReport(RunnableReportPK reportPK)
			throws ReportProcessingException, ReportNotFoundException,
			ReportOperationException, ReportCancelledException {
		// A null data source makes internalProcessReport look one up from the report definition's
		// task id.
		processReport(reportPK, null);
	}

	public void processReport(RunnableReportPK reportPK, String dataSource)
			throws ReportCancelledException, ReportOperationException,
			ReportProcessingException, ReportNotFoundException {
		internalProcessReport(getReport(reportPK), dataSource);
	}

	protected void setLoggerContext(String reportLogFileName) {
		LogHelper.setReportContext(reportLogFileName);
	}

	protected void unsetContext() {
		LogHelper.clearReportContext();
	}

	private final RunnableReportValue getReport(RunnableReportPK reportPK)
			throws ReportOperationException, ReportNotFoundException {
		return getRPControllerSession().getRunnableReportByKey(reportPK);
	}

	private final void internalProcessReport(
			RunnableReportValue report, String dsInstance)
			throws ReportProcessingException, ReportCancelledException {
		ProspectURL prospectUrl;

		RunnableReportPK reportPK = report.getPrimaryKey();

		_logger
				.info("\n\n----------------------------------------------------------\n"
						+ "Processing report task: "
						+ reportPK.getReportId()
						+ "\n"
						+ "----------------------------------------------------------\n");

		Connection localCnxn = null;
		Connection remoteCnxn = null;

		try {
			// The report's log context is set first so all later logging for this run is routed by
			// it, and the finally block clears it last.
			setLoggerContext(report.getReportLogFile());
			_logger.info("Creating local connection");

			prospectUrl = report.getPrimaryKey().getProspectUrl();
			try {
				localCnxn = WmDataSourceUtil.getNewConnection();
			} catch (LocalizedException e) {
				_logger.error(e.getMessage());
				throw new ReportProcessingException(e.getMessage());
			}

			EnterpriseReportDef reportDef = (EnterpriseReportDef) report
					.getReportDefinition();

			boolean isLocalDb = false;

			// Only a null name triggers the lookup; an explicitly passed empty string skips it and
			// falls through to the local case below.
			if (dsInstance == null) {
				dsInstance = getReportDatasource(localCnxn, reportDef
						.getTaskId());
			}

			// No data source name, for example null from the lookup or an empty string, means the
			// report runs against the local database. In that case the remote side is opened from
			// the report's own JNDI name, and the definition is not given a remote name.
			if ((dsInstance == null) || (dsInstance.length() <= 0)) {
				isLocalDb = true;
				dsInstance = prospectUrl.getJNDIName();
			} else {
				reportDef.setRemoteDataSourceName(dsInstance);
			}

			remoteCnxn = getRemoteConnection(dsInstance);

			_logger.info("Creating new erp");
			WebEnterpriseDetailsProvider webTaskProvider = new WebEnterpriseDetailsProvider(
					localCnxn);

			EnterpriseReportPipeline pipe;
			try {
				pipe = new EnterpriseReportPipeline(
						localCnxn, remoteCnxn, webTaskProvider, isLocalDb);
			} catch (Exception e) {
				throw new ReportProcessingException(e.getMessage(), e);
			}

			// A true return is treated as the report having been canceled already, so the pipeline
			// never runs.
			if (report.setCancellable(pipe)) {
				throw new ReportCancelledException(reportPK);
			}

			_logger.info("Created new erp");
			try {
				pipe.runReport(reportDef, report);
			} catch (WmCancellationException e) {
				_logger.warn("Report (" + reportPK.getReportId()
						+ ") was canceled. ");

				// The report is marked canceled before the cancellation is rethrown as
				// ReportCancelledException.
				report.setCanceled();
				throw new ReportCancelledException(reportPK);
			} catch (LocalizedException e) {
				_logger.error("Report (" + reportPK.getReportId()
						+ ") failed. ");
				throw new ReportProcessingException(e.getMessage());
			} catch (Exception e) {
				_logger.error("Report (" + reportPK.getReportId()
						+ ") failed due to unexpected exception.", e);
				throw new ReportProcessingException("Unexpected exception: "
						+ e.getMessage());
			}
		} finally {
			// This runs on every exit path. Session statistics are read from the remote connection
			// before it is closed, and fetchReportStats logs SQL errors instead of throwing them,
			// so a failed report still records its statistics.
			report.clearCancellable();

			if (remoteCnxn != null) {
				List stats = _reportDBStatsDAO.fetchReportStats(remoteCnxn);
				report.setReportDBStats(stats);
			}
			WmSqlUtil.closeConnection(localCnxn);
			WmSqlUtil.closeConnection(remoteCnxn);
			unsetContext();
		}
	}

	private Connection getRemoteConnection(String dbName)
			throws ReportProcessingException {
		Connection remoteCnxn;
		_logger.info("Creating remote connection");
		try {
			remoteCnxn = WmDataSourceUtil.getNewConnection(dbName);
		} catch (LocalizedException e) {
			_logger.error(e.getMessage());
			// Two datasource keys are turned into a report.deleted_datasource message naming
			// dbName, while other localized errors pass their own message through. The checked and
			// runtime variants are handled the same way, and the general Exception catch must stay
			// last.
			if (("prospectds.undeploy.no_file".equals(e.getKey()))
					|| ("prospectds.no_prospecturl".equals(e.getKey()))) {
				throw new ReportProcessingException(
						new LocalizedMessage("report.deleted_datasource",
								dbName).getMessage());
			}
			throw new ReportProcessingException(e.getMessage());
		} catch (LocalizedRuntimeException e) {
			_logger.error(e.getMessage());
			if (("prospectds.undeploy.no_file".equals(e.getKey()))
					|| ("prospectds.no_prospecturl".equals(e.getKey()))) {
				throw new ReportProcessingException(
						new LocalizedMessage("report.deleted_datasource",
								dbName).getMessage());
			}
			throw new ReportProcessingException(e.getMessage());
		} catch (Exception e) {
			throw new ReportProcessingException(e.getMessage());
		}
		return remoteCnxn;
	}

	private final String getReportDatasource(Connection cnxn,
			int reportDefinitionId) throws ReportProcessingException {
		// The returned name may be null or empty, and internalProcessReport treats either as
		// running on the local database.
		final String ds = GetReportDataSourceDAO.execute(cnxn,
				reportDefinitionId);

		return ds;
	}
}
