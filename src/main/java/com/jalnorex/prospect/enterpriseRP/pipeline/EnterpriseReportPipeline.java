/*
 * Runs one report from start to finish. It checks the remote data source, fills in tuning values,
 * then loads the stored definition and applies defaults and security filters to it. It then builds
 * a pipeline of steps, runs it into the spool file and publishes the task's size, date range and
 * row count. generate() picks remote or local filter services and stores them in _services, which
 * doRunReport reads again after the pipeline completes, so generate must run first. Cancellation
 * state (_cancelPending, _statement) is shared through synchronized methods, so cancel() and the
 * statement callbacks see each other's updates.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.dao.GetSystemValueIntDAO;
import com.jalnorex.common.dao.GetSystemValueLongDAO;
import com.jalnorex.common.dao.GetSystemValueStringDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.dictionary.WmEnterpriseDictionary;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.expressions.function.forecasting.WmForecastingFunctionMonitor;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.ReportProps;
import com.jalnorex.common.util.WmCancellationException;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.api.impl.groupLevelAccess.GroupLevelAccessApi;
import com.jalnorex.prospect.common.dao.GetJobTimeForTaskDAO;
import com.jalnorex.prospect.common.dao.SetSupertraceDAO;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineSequenceQueue;
import com.jalnorex.prospect.common.pipeline.PipelineSetup;
import com.jalnorex.prospect.common.pipeline.items.DAOPipelineItem;
import com.jalnorex.prospect.common.util.ProspectSettings;
import com.jalnorex.prospect.common.util.WmTruncWriter;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmFullKeyField;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmMetaDataApi;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.handlers.ReportContextHandler;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmFilterApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmForecastingApi;
import com.jalnorex.prospect.enterprise.common.SessionManager;
import com.jalnorex.prospect.enterprise.common.dao.CallReportResultDataChangeEvent;
import com.jalnorex.prospect.enterprise.xml.CastorSerializerWmReportDefValue;
import com.jalnorex.prospect.enterprise.xml.CustomSerializerWmReportDefValue;
import com.jalnorex.prospect.enterpriseRP.dao.PublishLocalTaskDAO;
import com.jalnorex.prospect.enterpriseRP.impl.ReportDetailsProvider;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.EnterpriseReportDef;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TimeGroupingSet;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.ReportCancellationServices;
import com.jalnorex.prospect.rpcontroller.RPCancellable;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;
import com.jalnorex.prospect.rpcontroller.RunnableReportValue;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Serves as both the cancel target and the cancellation services: the pipeline context holds this
 * object, and running SQL statements are registered on it so that a cancel can stop them.
 */
public class EnterpriseReportPipeline implements RPCancellable, ReportCancellationServices {
	private static final Logger _logger = LogHelper.getLogger(EnterpriseReportPipeline.class);

	private static final WmMetaDataApi _metaDataApi = new WmMetaDataApi();
	private static final WmDataSourceApi _dataSourceApi = new WmDataSourceApi();
	/**
	 * Names of system values that configureReportDef reads over the remote connection; a missing
	 * or out-of-range value falls back to the matching ReportProps default.
	 */
	private static final String _WORK_AREA_SIZE_POLICY_NAME = "PWebWorkAreaSizePolicy";
	private static final String _DB_FILE_MULTI_BLOCK_READ_COUNT_NAME = "PWebDBFileMultiBlockReadCount";
	private static final String _HASH_AREA_NAME = "PWebHashAreaSize";
	private static final String _SORT_AREA_NAME = "PWebSortAreaSize";
	private static final String _SORT_AREA_RETAINED_NAME = "PWebSortAreaRetainedSize";
	private static final String _PARALLEL_DEGREE_NAME = "PWebParallelDegree";
	private static final String _REPORT_TIMEOUT_NAME = "PWebReportTimeout";

	/**
	 * Chosen once at construction; doRunReport replaces its report definition context on every
	 * run, so it holds the context of the last report run by this instance.
	 */
	private WmExpDictionary _dictionary;

	private Connection _localConnection;
	private Connection _remoteConnection;
	private ProspectSettings _prospectSettings;

	private ReportDetailsProvider _reportDetailsProvider;
	/**
	 * Set by generate() to remote or local services; doRunReport reads table count, column count
	 * and attributes from it after the pipeline completes.
	 */
	private FilterServices _services;

	/**
	 * The statement now executing, registered through setStatement and cleared by clearStatement
	 * or by a successful cancel.
	 */
	private Statement _statement = null;
	/**
	 * Never reset once set, so after one cancel every later checkCancellation, setStatement or
	 * clearStatement on this instance throws.
	 */
	private boolean _cancelPending = false;

	public EnterpriseReportPipeline(WmExpDictionary dictionary,
									Connection localConnection, Connection remote,
									ReportDetailsProvider reportDetailsProvider)
			throws Exception
	{
		_dictionary = dictionary;
		_localConnection = localConnection;
		_remoteConnection = remote;
		// Settings are read from both connections; this happens before the provider null check, so
		// an error here surfaces first.
		_prospectSettings = new ProspectSettings(remote, localConnection);

		_reportDetailsProvider = reportDetailsProvider;
		// A null provider is rejected with an unchecked exception, because doRunReport depends on
		// it for every report.
		if(reportDetailsProvider == null) {
			throw new RuntimeException("ReportDetailsProvider cannot be null.");
		}
	}

	/**
	 * @param isEnterprise true if this is an enterprise report; false if prospect report
	 */
	public EnterpriseReportPipeline(Connection localConnection,
									Connection remoteConnection,
									ReportDetailsProvider reportDetailsProvider, boolean isEnterprise)
			throws Exception
	{
		// Builds the dictionary over the remote connection: the enterprise dictionary when
		// isEnterprise is true, otherwise the prospect dictionary.
		this(isEnterprise ? (WmExpDictionary) new WmEnterpriseDictionary(remoteConnection) : new WmProspectDictionary(remoteConnection),
				localConnection,
				remoteConnection,
				reportDetailsProvider);
	}

	/**
	 * Setting the flag before cancelling the current statement means that a statement registered
	 * later, or the next cancellation check, also ends the run.
	 */
	public synchronized void cancel() {
		_logger.info("posting cancel...");
		_cancelPending = true;
		cancelSQL();
	}

	/**
	 * A failed cancel is only logged; _statement then stays set, and a later call can try again.
	 */
	private void cancelSQL() {
		if(_statement != null) {
			try {
				_statement.cancel();
				_statement = null;
			}
			catch (Exception e) {
				_logger.error("could not cancel statement, reason: " + e.toString());
			}
		}
	}

	/**
	 * Polled by the pipeline and the statement callbacks; when a cancel is pending it also cancels
	 * any registered statement before throwing.
	 */
	public synchronized void checkCancellation() throws WmCancellationException {
		if(_cancelPending) {
			_logger.info("canceling report...");
			cancelSQL();
			throw new WmCancellationException("general.report.canceled");
		}
	}

	/**
	 * Checks before registering, so no new statement is recorded once a cancel is pending; the
	 * caller gets the exception instead.
	 */
	public synchronized void setStatement(Object requestor, Statement statement) throws WmCancellationException {
		checkCancellation();
		_statement = statement;
	}

	/**
	 * Clears first and checks afterwards, so a cancel posted while the statement ran surfaces as
	 * soon as it finishes; this compiles without a throws clause, so WmCancellationException is
	 * unchecked.
	 */
	public synchronized void clearStatement(Object requestor) {
		_statement = null;
		checkCancellation();
	}

	public void runReport(EnterpriseReportDef reportDef) throws LocalizedException
	{
		runReport(reportDef, null);
	}

	public void runReport(EnterpriseReportDef reportDef, RunnableReportValue runnableReportValue)
			throws LocalizedException
	{
		// The flag is only cleared after doRunReport returns normally, so the spool file is
		// deleted on any exception, checked or unchecked, without catching it.
		boolean failed = true;

		try
		{
			doRunReport(reportDef, runnableReportValue);
			failed = false;
		}
		finally
		{
			if (failed && reportDef != null)
			{
				// The spool name may already carry the ".zip" suffix added by
				// setZipReportOutputOption, so the deleted file is the one actually written.
				WmIoUtil.deleteFile(reportDef.getSpoolFile());
			}

			// Forecasting data for the task is dropped whether the run succeeded or failed.
			WmForecastingFunctionMonitor.clearReportDataSet(reportDef.getTaskId());
		}
	}

	private void doRunReport(EnterpriseReportDef reportDef, RunnableReportValue runnableReportValue)
			throws LocalizedException
	{
		long t0 = System.currentTimeMillis();
		_logger.debug("Starting report.");

		// The runnable report moves to "translated" here and to "executing" only after the
		// pipeline setup has been built.
		if (runnableReportValue != null) {
			_logger.info("Setting state translated.");
			runnableReportValue.setTranslated();
		}

		// Throws before any configuration or database work when the named remote data source is
		// missing, deleted or inactive.
		validReportDef(reportDef);

		// System values are applied first; generate() later lets options in the report description
		// override them.
		if(reportDef.needsConfiguration()) {
			configureReportDef(reportDef);
		}

		// Adds the fixed time columns, from 5 minutes up to year, each given as name, label and
		// unit.
		reportDef.addColumn("T_5","5","Minutes");
		reportDef.addColumn("T_10","10","Minutes");
		reportDef.addColumn("T_15","15","Minutes");
		reportDef.addColumn("T_30","30","Minutes");
		reportDef.addColumn("T_HOUR","Hour","");
		reportDef.addColumn("T_DAY","Day","");
		reportDef.addColumn("T_MONTH","Month","");
		reportDef.addColumn("T_QUARTER","Quarter","");
		reportDef.addColumn("T_YEAR","Year","");

		RunnableReportPK reportPK = null;
		if (runnableReportValue != null) {
			reportPK = runnableReportValue.getPrimaryKey();
		}

		_logger.debug("Getting report details.");
		// reportPK stays null when no runnable report was given.
		WmReportDefValue reportDefValue = _reportDetailsProvider.getReportDetails(reportDef.getTaskId(), reportPK);

		// The forecasting flag is set before the overrides and the dictionary context, so both see
		// it.
		reportDefValue.updateForecasting(new WmForecastingApi().checkForForecasting(reportDefValue, _dictionary));

		if (_logger.isDebugEnabled()) {
			_logger.debug("Report is a forecasting report? [" + reportDefValue.useForecasting() + "]");
		}

		// Overrides must come before the dictionary context, logging and week offset, because all
		// of them read the defaulted busy hour, start of week and security filters.
		overrideReportDetails(reportDefValue);
		// The translator reads the report's interval, frequency and data availability from the
		// dictionary.
		_dictionary.setReportDefinitionContext(ReportContextHandler.getReportDefinitionContext(_dictionary, reportDefValue));

		logReportDefinition(reportDefValue);
		// The spool name must be final before the pipeline writes to it and before its size is
		// measured when the task is published.
		setZipReportOutputOption(reportDef);

		PipelineContext ctx = new PipelineContext(_remoteConnection);
		ctx.setCancelable(this);
		// Uses the start of week as possibly replaced by overrideReportDetails with the system
		// default.
		ctx.setWeekOffset(WmTruncWriter.weekOffset(reportDefValue.getDateTimeScope().getStartOfWeek()));

		ctx.setReportTimeout(reportDef.getStartime(), reportDef.getReportTimeout());

		PipelineSequenceQueue builder = new PipelineSequenceQueue(ctx);
		builder.start();

		String desc = reportDefValue.getReportSpec().getReportDescription();
		desc = desc == null ? "" : desc;
		// The marker may appear anywhere in the description; when it does, the supertrace step is
		// appended before the generated steps, so it runs first.
		boolean superTrace = (desc.indexOf("-WmSuperTrace") >= 0);
		if (superTrace) {
			builder.append(new DAOPipelineItem(new SetSupertraceDAO(reportDef.getTaskId())));
		}

		setReportName(reportDef, reportDefValue);

		String message = "Preparing report (" + reportDef.getTaskId() + "): " + reportDef.getReportName();
		_logger.info(message);
		// generate() also parses tuning options from the description and sets _services, which
		// later steps read.
		PipelineSetup setup = generate(reportDef, reportDefValue);
		setup.setup(builder);

		// mark the report as executing
		if (runnableReportValue != null) {
			runnableReportValue.setExecuting();
		}

		long t1 = System.currentTimeMillis();
		message = "\n----------------------------------------------------------\n" +
					" Prepare finished.  Running report.\n" +
					"----------------------------------------------------------";
		_logger.info(message);

		// A task id of 0 skips this status update but is still published below (that check is >=
		// 0); negative ids do neither.
		if (reportDef.getTaskId() > 0) {
			SessionManager.getStatusSession().updateTaskMessage(reportDef.getTaskId(), "Processing report");
		}

		// Runs the queued steps; a cancel during this call surfaces as WmCancellationException
		// through the callbacks above.
		builder.complete();

		if (runnableReportValue != null) {
			runnableReportValue.setTableCount(_services.getTableCount());
			runnableReportValue.setColumnCount(_services.getColumnCount());
			runnableReportValue.setReportAttributes(_services.getReportAttributes());
		}

		if (reportDef.getTaskId() >= 0) {
			PublishLocalTaskDAO dao = new PublishLocalTaskDAO();
			dao.setTaskId(reportDef.getTaskId());
			// File.length returns 0 when the spool file does not exist, so a missing file is
			// published as 0 bytes.
			dao.setSizeInBytes(new File(reportDef.getSpoolFile()).length());
			dao.setDateRange(ctx.getDateRange());
			dao.setRowCount(ctx.getRowCount());
			try {
				dao.query(_localConnection, this);
			}
			catch (DAOException e) {
				e.throwLocalized();
			}

			// forecasting reports fire a REPORT_RESULT event
			if (reportDefValue.useForecasting()) {
				if (_logger.isDebugEnabled()) {
					_logger.debug("Firing REPORT_RESULT event for report with task id [" + reportDef.getTaskId() + "]");
				}
				CallReportResultDataChangeEvent callReportResultEvent = new CallReportResultDataChangeEvent();
				try {
					callReportResultEvent.execute(_localConnection, reportDef.getTaskId());
				}
				catch (DAOSQLException e) {
					e.throwLocalized();
				}
			}
		}

		long t2 = System.currentTimeMillis();

		// Example: t0=1000, t1=3500, t2=9500 gives prepare 2500ms, execute 6000ms, total 8500ms
		// (8.5s).
		message = "\n----------------------------------------------------------\n" +
			" Prepare time: " + (t1 - t0) + "ms\n" +
			" Execute Time: " + (t2 - t1) + "ms\n" +
			"   Total time: " + (t2 - t0) + "ms  (" + ((t2 - t0) / 1000.0) + "s)\n" +
			"----------------------------------------------------------";

		_logger.info(message);
	}

	private void setZipReportOutputOption(EnterpriseReportDef reportDef) throws LocalizedException
	{
		// With compression enabled, "out.dat" becomes "out.dat.zip"; otherwise the name is
		// unchanged.
		boolean zipOutput = _metaDataApi.isReportResultCompressionEnabled(_localConnection);
		if (zipOutput) {
			reportDef.setSpoolFile(reportDef.getSpoolFile() + ".zip");
		}
	}

	private void setReportName(EnterpriseReportDef reportDef, WmReportDefValue reportDefValue)
	{
		// A name already set on the definition is kept; otherwise the spec's result name is used,
		// then the definition's own name.
		if (reportDef.getReportName() == null) {
			String resultName = reportDefValue.getReportSpec().getResultName();
			if (resultName == null) {
				resultName = reportDefValue.getName();
			}

			reportDef.setReportName(resultName);
		}
	}

	/**
	 * Prepare a report based on the current report definition.
	 *
	 * @param reportDef the report definition
	 * @param reportDefValue
	 * @return the pipeline setup for the report
	 */
	public PipelineSetup generate(EnterpriseReportDef reportDef, WmReportDefValue reportDefValue)
			throws LocalizedException
	{
		SetupEnterpriseInitial translator = null;
		PipelineSetupDriver driver = null;

		updateReportDef(reportDef, reportDefValue);

		WmDataSourcePk dataSourcePk = reportDefValue.getDataSourcePk();

		// The job time is looked up only when hasXrUtil2 is true; otherwise the services receive
		// null.
		Timestamp jobTime = null;
		if (_prospectSettings.hasXrUtil2()) {
			jobTime = GetJobTimeForTaskDAO.execute(_localConnection, reportDef.getTaskId());
		}

		// A data source key marks a remote (web) report; without one the report runs against local
		// enterprise data. Either branch stores the new services in _services before the driver is
		// built.
		if (dataSourcePk != null) {
			// remote report (web)
			_logger.info("web/enterprise remote report: " + dataSourcePk.getName());
			_services = new RemoteFilterServices(_dictionary, _prospectSettings, reportDef, reportDefValue);
			_services.setJobTime(jobTime);
			translator = new SetupEnterpriseRemoteInitial(_services, _services.getBusyHourEntity());
		}
		else {
			_logger.info("enterprise report.");
			_services = new EnterpriseLocalFilterServices(_dictionary, _prospectSettings, reportDef, reportDefValue);
			_services.setJobTime(jobTime);
			translator = new SetupEnterpriseLocalInitial(_services, _services.getBusyHourEntity());
		}

		driver = new PipelineSetupDriver(_services, translator);

		return driver;
	}

	/**
	 * Splits the trimmed description on whitespace; each token sets at most one option, checked in
	 * the order below. Example: "-IBM:hashAreaSize=1048576 -IBM:parallelDegree=4" sets hash area
	 * 1048576 and degree 4. A non-numeric value makes parseInt/parseLong throw
	 * NumberFormatException, which ends the run.
	 */
	private void updateReportDef(EnterpriseReportDef reportDef, WmReportDefValue reportDefValue)
	{
		String description = StringUtils.trim(reportDefValue.getReportSpec().getReportDescription());
		if (StringUtils.isEmpty(description)) {
			return;
		}

		String list[] = StringUtils.split(description);
		for (int i = 0; i < list.length; i++) {
			String policy = getValue(list[i], "-IBM:workAreaSizePolicy=");
			if (policy != null) {
				reportDef.setWorkAreaSizePolicy(policy);
				continue;
			}

			String count = getValue(list[i], "-IBM:dbFileMultiBlockReadCount=");
			if (count != null) {
				reportDef.setDbFileMultiBlockReadCount(Integer.parseInt(count));
				continue;
			}

			String hash = getValue(list[i], "-IBM:hashAreaSize=");
			if (hash != null) {
				reportDef.setHashAreaSize(Long.parseLong(hash));
				continue;
			}

			String sort = getValue(list[i], "-IBM:sortAreaSize=");
			if (sort != null) {
				reportDef.setSortAreaSize(Long.parseLong(sort));
				continue;
			}

			sort = getValue(list[i], "-IBM:sortAreaRetainedSize=");
			if (sort != null) {
				reportDef.setSortAreaRetainedSize(Long.parseLong(sort));
				continue;
			}

			String degree = getValue(list[i], "-IBM:parallelDegree=");
			if (degree != null) {
				reportDef.setParallelDegree(Integer.parseInt(degree));
				continue;
			}
		}
	}

	/**
	 * Matches the option anywhere in the token, then returns the piece after the first '='.
	 * StringUtils.split drops empty pieces, so "-IBM:parallelDegree=8" gives "8",
	 * "-IBM:parallelDegree=" gives null, and "x=a=b" gives "a".
	 */
	private String getValue(String parm, String option)
	{
		String result = null;
		if (StringUtils.contains(parm, option)) {
			String toks[] = StringUtils.split(parm, "=");
			if (toks.length > 1) {
				result = toks[1];
			}
		}
		return result;
	}

	/**
	 * Some of the group by settings, filter expressions, and report spec values have to be overridden for Enterprise.
	 * Set required default values on the *Value objects for each case.
	 *
	 * @param reportDetails
	 * @throws LocalizedException
	 */
	protected void overrideReportDetails(WmReportDefValue reportDetails)
			throws LocalizedException
	{
		//
		// Group by
		//
		WmGroupByTime timeGroupData = reportDetails.getGroupBy().getGroupByTime();	// time grouping defined by the user
		// Builds the user's time grouping flags into a set, which supplies the least common and
		// common frequency ids used as defaults below.
		TimeGroupingSet groupingSet = new TimeGroupingSet(timeGroupData.getTimeFirst(),
															  timeGroupData.getYear(), timeGroupData.getQuarter(),
															  timeGroupData.getMonth(), timeGroupData.getWeek(),
															  timeGroupData.getWeekday(), timeGroupData.getDay(),
															  timeGroupData.getHour(),
															  timeGroupData.getThirty(), timeGroupData.getFifteen(),
															  timeGroupData.getTen(), timeGroupData.getFive());

		int leastCommonFrequencyId = groupingSet.getLeastCommonFrequencyId();
		int commonFrequencyId = groupingSet.getCommonFrequencyId();

		//
		// Busy hour
		//
		if (reportDetails.getBusyHour() != null) {
			WmBusyHour busyHour = reportDetails.getBusyHour();

			if (busyHour.getPercentile() != 100) {
				_logger.warn("Using Percentile busy hour " + busyHour.getPercentile());
			}

			// if busy hour was not defined by the user, just set it to the
			// least common frequency
			if (busyHour.getFrequencyId() <= 0) {
				// Example: with no user frequency (0) and a least common frequency of 5, this sets
				// 5, and the next check then raises it to 8.
				busyHour.setFrequencyId(leastCommonFrequencyId);
			}

			// enforce the minimum busy hour frequency id
			if (busyHour.getFrequencyId() < 8) {
				busyHour.setFrequencyId(8);
			}

			// Always overwritten from the system setting, whatever the definition held.
			busyHour.setUseFirstBH(_prospectSettings.useFirstBHWhenEqual());

			// if sliding busy hour was not defined by the user, just set it to the
			// default busy hour frequency
			if (busyHour.getSlidingFrequencyId() <= 0) {
				busyHour.setSlidingFrequencyId(_prospectSettings.getBusyHourFrequency());
			}
		}

		//
		// Start of week
		//
		if (!_prospectSettings.featureStartOfWeek() || reportDetails.getDateTimeScope().getStartOfWeek() == -1) {
			int startOfWeekSetting = _prospectSettings.getStartOfWeek();
			_logger.info("Using default start of week: " + startOfWeekSetting);
			reportDetails.getDateTimeScope().setStartOfWeek(startOfWeekSetting);
		}

		//
		// Top N
		//
		if (reportDetails.getRanking() != null) {
			// A ranking frequency of 0 means none was chosen, so the common frequency of the
			// grouping is used.
			if (reportDetails.getRanking().getFrequencyId() == 0) {
				// set top N rankings to use the common frequency if one was not defined
				reportDetails.getRanking().setFrequencyId(commonFrequencyId);
			}
		}

		//
		// Group security ?
		//
		if (reportDetails.getDataSourcePk() != null) {
			// Security filters are added only for data-source reports whose data source exists
			// locally and has group security on.
			WmDataSourceValue ds = new WmDataSourceApi().getDataSourceLocal(_localConnection, reportDetails.getDataSourcePk());
			if (ds != null && ds.isGroupSecurity()) {
				overrideGroupSecurity(reportDetails);
			}
		}
	}

	protected void overrideGroupSecurity(WmReportDefValue reportDetails)
			throws LocalizedException
	{
		_logger.info("Instance security enabled, adding filters");
		// Only one filter gets the security rows: the busy hour filter when a busy hour is
		// defined, otherwise the main filter.
		if (reportDetails.getBusyHour() != null) {
			WmFilterExpression filter =
				buildGroupSecurityFilter(reportDetails.getBusyHourFilterExp(),
										 reportDetails.getDataSourcePk(),
										 reportDetails.getUserName());

			reportDetails.setBusyHourFilterExp(filter);
		}
		else {
			WmFilterExpression filter =
					buildGroupSecurityFilter(reportDetails.getFilterExp(),
											 reportDetails.getDataSourcePk(),
											 reportDetails.getUserName());

			reportDetails.setFilterExp(filter);
		}
	}

	/**
	 * Collects one remote filter per group the user belongs to, merges them into one row, and ANDs
	 * that row onto exp. When no group has a filter, a default filter replaces exp entirely, so
	 * the caller's original conditions are not kept in that case.
	 */
	protected WmFilterExpression buildGroupSecurityFilter(WmFilterExpression exp, WmDataSourcePk pk, String userName)
			throws LocalizedException
	{
		_logger.info("Building filter expression.");

		WmFilterExpression filterExp = null;
		WmFilterApi filterApi = new WmFilterApi();


		GroupLevelAccessApi api = new GroupLevelAccessApi();
		List allowedGroups = api.getGroupsForUser(_localConnection, userName);
		for (int i = 0; i < allowedGroups.size(); i++) {
			String userGroup = (String) allowedGroups.get(i);

			WmFilterExpression groupFilter = filterApi.getDSRemoteFilter(_localConnection,
																	  pk,
																	  userGroup);

			if (groupFilter != null) {
				_logger.debug("Add filter for group: " + userGroup);
				if (filterExp == null) {
					filterExp = groupFilter;
				}
				else {
					// These checks only run when assertions are enabled; without them only the
					// first row of each filter is used.
					assert groupFilter.getExpressionRows().length == 1 : "Expecting only one row per group in the Group security filter.";
					assert filterExp.getExpressionRows().length == 1 : "Expecting only one row per group in the Group security filter.";

					// Later groups extend the first group's row in place. Example: group values
					// "A" then "B" give "A,B".
					WmFilterExpRow existing =  filterExp.getExpressionRows()[0];
					WmFilterExpRow newGroup = groupFilter.getExpressionRows()[0];

					String value = existing.getValue() + "," + newGroup.getValue();
					existing.setValue(value);
				}
			}
		}


		if (exp != null && filterExp != null) {
			exp.addRows(filterExp.getExpressionRows(), "AND");
			// exp itself is changed and returned, so the caller's expression object now carries
			// the security rows.
			filterExp = exp;	// reuse the old object
		}

		if (filterExp == null) {
			// no group filter found: add a default filter
			_logger.info("No instances associated with group, adding default filter...");
			// A single row on the "System" entity with operator IN and the fixed value
			// "no_instances_associated".
			filterExp = new WmFilterExpression();
			WmFilterExpRow row = filterExp.createRow();
			WmFullKeyField field = new WmFullKeyField();
			field.setEntityName("System");
			String operator = "IN";
			String value = "no_instances_associated";
			String logicalOp = "AND";

			row.setField(field);
			row.setOperator(operator);
			row.setValue(value);
			row.setLogicalOp(logicalOp);

			filterExp.addRow(row);
		}

		return filterExp;
	}

	private void logReportDefinition(WmReportDefValue reportDefValue)
	{
		// The Castor serializer is tried first; if it throws anything, the custom serializer
		// writes to the same writer. The writer is not reset, so any partial Castor output comes
		// before the custom output.
		StringWriter writer = new StringWriter();
		boolean ok = false;

		try {
			try {
				writer.write("\n");
				CastorSerializerWmReportDefValue.toXML(writer, reportDefValue);
				ok = true;
			}
			catch (Exception e) {
				_logger.warn("Could not log report definition.", e);
			}

			if(!ok)	{
				CustomSerializerWmReportDefValue.toXML(writer, reportDefValue);
				ok = true;
			}
		}
		catch (IOException e) {
			// An IOException from the custom serializer is logged, and then nothing is logged for
			// the definition.
			_logger.warn(e.getMessage(), e);
		}

		if(ok) {
			_logger.info(writer.toString());
		}
	}

	private void validReportDef(EnterpriseReportDef reportDef) throws LocalizedException
	{
		// Only reports naming a remote data source are checked; an empty or null name passes.
		String dsName = reportDef.getRemoteDataSourceName();
		if (dsName != null && dsName.length() > 0) {
			LocalizedMessage lm = validateRemoteDataSource(dsName);
			if (lm != null) {
				_logger.error("cannot run report, reason: " + lm.getMessage());
				throw new LocalizedException(lm);
			}
		}
	}

	private LocalizedMessage validateRemoteDataSource(String dsName) throws LocalizedException
	{
		LocalizedMessage result = null;

		if (dsName != null && dsName.length() > 0) {
			WmDataSourcePk dsPk = new WmDataSourcePk(dsName);

			WmDataSourceValue value = _dataSourceApi.getDataSourceLocal(_localConnection, dsPk);
			// A missing data source and a deleted one produce the same "deleted" message; an
			// existing but inactive one produces "disabled".
			if (value == null) {
				result = new LocalizedMessage("report.deleted_datasource", dsName);
			}
			else if (value.isDeleted()) {
				result = new LocalizedMessage("report.deleted_datasource", dsName);
			}
			else if (!value.isActive()) {
				result = new LocalizedMessage("report.disabled_datasource", dsName);
			}
		}

		return result;
	}

	private void configureReportDef(EnterpriseReportDef reportDef) {
		// get system configuration
		String workAreaSizePolicy = GetSystemValueStringDAO.execute(_remoteConnection, _WORK_AREA_SIZE_POLICY_NAME);
		int dbFileMultiBlockReadCount = GetSystemValueIntDAO.execute(_remoteConnection, _DB_FILE_MULTI_BLOCK_READ_COUNT_NAME);
		long hashAreaSize = GetSystemValueLongDAO.execute(_remoteConnection, _HASH_AREA_NAME);
		long sortAreaSize = GetSystemValueLongDAO.execute(_remoteConnection, _SORT_AREA_NAME);
		long sortAreaRetainedSize = GetSystemValueLongDAO.execute(_remoteConnection, _SORT_AREA_RETAINED_NAME);
		int parallelDegree = GetSystemValueIntDAO.execute(_remoteConnection, _PARALLEL_DEGREE_NAME);
		int reportTimeout = GetSystemValueIntDAO.execute(_remoteConnection, _REPORT_TIMEOUT_NAME);

		reportDef.setWorkAreaSizePolicy(workAreaSizePolicy != null ? workAreaSizePolicy : ReportProps.getWorkAreaSizePolicy());
		reportDef.setDbFileMultiBlockReadCount(dbFileMultiBlockReadCount >= 0 ? dbFileMultiBlockReadCount : ReportProps.getDbFileMultiBlockReadCount());
		reportDef.setHashAreaSize(hashAreaSize >= 0 ? hashAreaSize : ReportProps.getHashAreaSize());
		reportDef.setSortAreaSize(sortAreaSize >= 0 ? sortAreaSize : ReportProps.getSortAreaSize());
		reportDef.setSortAreaRetainedSize(sortAreaRetainedSize >= 0 ? sortAreaRetainedSize : ReportProps.getSortAreaRetainedSize());
		reportDef.setParallelDegree(parallelDegree > 0 ? parallelDegree : ReportProps.getParallelDegree());
		reportDef.setReportTimeout(reportTimeout >= 0 ? reportTimeout : ReportProps.getReportTimeout());
	}
}
