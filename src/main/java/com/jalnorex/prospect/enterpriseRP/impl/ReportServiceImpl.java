package com.jalnorex.prospect.enterpriseRP.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterpriseRP.api.ReportContext;
import com.jalnorex.prospect.enterpriseRP.api.ReportException;
import com.jalnorex.prospect.enterpriseRP.api.ReportPostProcessor;
import com.jalnorex.prospect.enterpriseRP.api.ReportResult;
import com.jalnorex.prospect.enterpriseRP.api.ReportService;
import com.jalnorex.prospect.enterpriseRP.api.ReportSession;
import com.jalnorex.prospect.enterpriseRP.pipeline.StandardReportPipeline;
import com.jalnorex.prospect.enterpriseRP.pipeline.StorageSummaryPipeline;
import com.jalnorex.prospect.enterpriseRP.pipeline.StoredBusyHourPipeline;
import com.jalnorex.prospect.enterpriseRP.pipeline.StoredBusyHourReportingPipeline;
import com.jalnorex.prospect.enterpriseRP.pipeline.StoredBusyHourValuePipeline;
import com.jalnorex.prospect.enterpriseRP.pipeline.SummaryPipeline;
import com.jalnorex.prospect.enterpriseRP.storedreport.DefaultReportResultImpl;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Maps report context type strings to the pipeline class that runs them and, for some types, to a
 * result post-processor. Both are plain HashMaps filled only in the constructor and read
 * afterwards.
 */
public class ReportServiceImpl implements ReportService {
	private static Logger logger = LogHelper.getLogger(ReportServiceImpl.class);
	private Map sessions = new HashMap();
	private Map postProcessors = new HashMap();

	public ReportServiceImpl() {
		// Each key must match the value returned by ReportContext.getType(); a type missing here
		// makes run fail in createSession.
		sessions.put("report_context_standard", StandardReportPipeline.class);
		sessions.put("report_context_storage_summary", StorageSummaryPipeline.class);
		sessions.put("report_context_summary", SummaryPipeline.class);
		// report_forecasting_value has no session: no set-up of the forecast values (the regression
		// lines they are read from) exists, so run refuses that type as any unconfigured one.
		sessions.put("report_context_sbh", StoredBusyHourPipeline.class);
		sessions.put("report_context_sbh_value", StoredBusyHourValuePipeline.class);
		sessions.put("report_context_sbh_reporting", StoredBusyHourReportingPipeline.class);

		// Only these four types are post-processed; all of them use the same post-processor class.
		postProcessors.put("report_context_summary", RehomingResultPostProcessorImpl.class);
		postProcessors.put("report_forecasting_value", RehomingResultPostProcessorImpl.class);
		postProcessors.put("report_context_sbh_reporting", RehomingResultPostProcessorImpl.class);
		postProcessors.put("report_context_standard", RehomingResultPostProcessorImpl.class);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jalnorex.prospect.enterpriseRP.api.ReportService#run(com.jalnorex.prospect.enterpriseRP.api.ReportContext)
	 */
	public ReportResult run(ReportContext context) throws ReportException {
		// The context is required because its type selects both the session and the
		// post-processor.
		if (context == null) {
			throw new ReportException("ReportServiceImpl.run: the specified context value is null");
		}
		// The order is fixed: create and set up the session, run it, then post-process its result.
		ReportSession session = createSession(context);
		session.run();
		ReportResult result = session.getResult();
		return postProcessResult(context, result);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jalnorex.prospect.enterpriseRP.api.ReportService#getNewReportContext(java.lang.String, java.lang.String,
	 *      java.lang.String, int)
	 */
	public ReportContext getNewReportContext(String ds, String entity, String grouping, int firstDayOfWeek)
			throws ReportException {
		// A null name is rejected here, before a connection lookup is attempted.
		if (ds == null) {
			throw new ReportException("ReportServiceImpl#getNewReportContext: "
					+ "the specified datasource value cannot be null");
		}

		try {
			// The connection comes from the named datasource and is handed to the context; it is
			// not closed here.
			return getNewReportContext(WmDataSourceUtil.getConnection(ds), entity, grouping, firstDayOfWeek);
		} catch (LocalizedException le) {
			String errorMessage = "SummaryPipeline.createConnection: unable to retrieve a "
					+ "connection from datasource " + ds + ". Reason: " + le.getMessage();
			logger.error(errorMessage);
			throw new ReportException(errorMessage, le);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jalnorex.prospect.enterpriseRP.api.ReportService#getNewReportContext(java.sql.Connection,
	 *      java.lang.String, java.lang.String, int)
	 */
	public ReportContext getNewReportContext(Connection connection, String entity, String grouping, int firstDayOfWeek)
			throws ReportException {
		return new ReportContextImpl(connection, entity, grouping, firstDayOfWeek);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jalnorex.prospect.enterpriseRP.api.ReportService#getNewReportContext(java.sql.Connection,
	 *      java.lang.String, java.lang.String, java.lang.String, int)
	 */
	public ReportContext getNewReportContext(Connection connection, String focalEntity, String groupByEntity,
			String grouping, int firstDayOfWeek) throws ReportException {
		return new ReportContextImpl(connection, focalEntity, groupByEntity, grouping, firstDayOfWeek);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jalnorex.prospect.enterpriseRP.api.ReportService#getNewReportContext(java.sql.Connection,
	 *      java.util.HashMap)
	 */
	public ReportContext getNewReportContext(Connection connection, HashMap reportArgs) throws ReportException {
		return new ReportContextImpl(connection, reportArgs);
	}

	/**
	 * Obtains a new session for the specified context. This method should never return null, but throw an exception in
	 * case it can not obtain a session instance from the specified context.
	 * 
	 * @param context
	 *            the context to use to create a session
	 * @return the ReportSession object that shall handle the run() call
	 * @exception ReportException
	 *                thrown if a session cannot be created for the specified context
	 */
	private ReportSession createSession(ReportContext context) {
		// An unknown type is reported along with every configured type-to-class entry to help
		// diagnose a mismatched key.
		if (!sessions.containsKey(context.getType())) {
			throw new ReportException("ReportServiceImpl#run: unable to create session for report context " + context
					+ ". Reason: no session implementation class was configured for context type: "
					+ context.getType() + "( supported types: " + sessions.entrySet() + ")");
		}

		Class clazz = (Class) sessions.get(context.getType());

		// try to create an instance of the configured class
		Object object = null;
		try {
			// A new session object is built for every run, so pipeline classes need a public
			// no-argument constructor and no state is shared between runs. Any failure, including
			// a missing or inaccessible constructor, is logged and rethrown as a ReportException.
			object = clazz.newInstance();
		} catch (Exception e) {
			String errorMessage = "Unable to create reporting session for context: " + context + ". Reason: "
					+ e.getMessage();
			logger.error(errorMessage, e);
			throw new ReportException(errorMessage, e);
		}

		logger.debug("createSession() - session class: " + object.getClass());
		// The maps hold raw classes, so the interface is only checked here at runtime; a wrongly
		// registered class fails on first use of its type, not at construction.
		if (!(object instanceof ReportSession)) {
			throw new ReportException("ReportServiceImpl.createSession: "
					+ "cannot create a valid session object for report context: " + context
					+ ". Reason: session obtained " + object + " does not implement " + ReportSession.class);
		}
		ReportSession session = (ReportSession) object;
		// The timestamp flag is copied onto the session before setup, so setup and run see the
		// context's value.
		session.setAddTimestamps(context.getAddTimestamps());
		// Only the same-name check decides which result constructor is used: a grouping entity
		// equal to the entity, ignoring case, gets the three-argument result with no separate
		// grouping entity. A null entity fails here with a NullPointerException, not a
		// ReportException.
		if (context.getEntity().equalsIgnoreCase(context.getGroupingEntity())) {
			session.setup(context, new DefaultReportResultImpl(context.getConnection(), context.getEntity(), context
					.getGrouping()));
		} else {
			session.setup(context, new DefaultReportResultImpl(context.getConnection(), context.getEntity(), context
					.getGroupingEntity(), context.getGrouping()));
		}
		if (logger.isDebugEnabled()) {
			logger.debug("returning reporting session: " + session + " from context: " + context);
		}
		return session;
	}

	/**
	 * Method in charge of invoking the post-processing of the result for the session if a post-processor is defined for
	 * the specified context.
	 * 
	 * @param context
	 *            the context to use to check if a post-processor is required
	 * @param result
	 *            the result to post process
	 * @return the post processed ReportResult, or the given result if no post-processor is configured
	 * @exception ReportException
	 *                thrown if a post-processor cannot be created for the specified context
	 */
	private ReportResult postProcessResult(ReportContext context, ReportResult result) {
		// Context types without a registered post-processor pass the session result back
		// unchanged. Types such as storage summary, sbh and sbh value always take this path.
		if (!postProcessors.containsKey(context.getType())) {
			if (logger.isDebugEnabled())
				logger.debug("no post processor configured for context type: " + context.getType() + ", for context: "
						+ context);
			return result;
		}

		Class clazz = (Class) postProcessors.get(context.getType());

		// try to create an instance of the configured class
		Object object = null;
		try {
			// As with sessions, a fresh post-processor is created per call and needs a no-argument
			// constructor.
			object = clazz.newInstance();
		} catch (Exception e) {
			String errorMessage = "Unable to create reporting post processor for context: " + context + ". Reason: "
					+ e.getMessage();
			logger.error(errorMessage, e);
			throw new ReportException(errorMessage, e);
		}

		if (!(object instanceof ReportPostProcessor)) {
			throw new ReportException("ReportServiceImpl.postProcessResult: "
					+ "cannot create a valid report post-processsor object for report context: " + context
					+ ". Reason: post-processsor obtained " + object + " does not implement "
					+ ReportPostProcessor.class);
		}

		ReportPostProcessor postProcessor = (ReportPostProcessor) object;
		// The post-processor is given the context and raw result before postProcess, and its own
		// getResult is returned, so the caller may receive a different object from the one the
		// session produced.
		postProcessor.setup(context, result);
		if (logger.isDebugEnabled())
			logger.debug("post processing report results with post processor: " + postProcessor);
		postProcessor.postProcess();
		return postProcessor.getResult();
	}

}
