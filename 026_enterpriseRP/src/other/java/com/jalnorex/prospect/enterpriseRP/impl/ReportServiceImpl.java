/*
 * Runs a report by looking up the context's type string in a map of session classes, creating a
 * fresh session by reflection, setting it up and running it, and then passing its result through a
 * post-processor class if one is mapped to the same type. Both maps are filled in the constructor
 * and only read afterwards. The getNewReportContext methods build the contexts that run consumes,
 * either from a named datasource or from an open connection. Within run the order is fixed: create
 * and set up the session, run it, take its result, then post-process that result.
 */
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
import com.jalnorex.prospect.enterpriseRP.pipeline.StoredBusyHourPipeline;
import com.jalnorex.prospect.enterpriseRP.pipeline.StoredBusyHourValuePipeline;
import com.jalnorex.prospect.enterpriseRP.pipeline.SummaryPipeline;
import com.jalnorex.prospect.enterpriseRP.storedreport.DefaultReportResultImpl;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ReportServiceImpl implements ReportService {

	private static Logger logger = LogHelper.getLogger(ReportServiceImpl.class);

	/**
	 * Keys are context type strings and values are Class objects, not instances, so createSession
	 * builds a new session object on every run and no session state carries over between runs.
	 */
	private Map sessions = new HashMap();
	/**
	 * Uses the same type keys as sessions; a type with no entry here gets the session result back
	 * unchanged.
	 */
	private Map postProcessors = new HashMap();
	

	public ReportServiceImpl() {
		// initialize the session and post processor maps:
		// indicate of a context with type "report_context_sbh" and
		// dispatch its processing to an instance of
		// com.jalnorex.prospect.enterpriseRP.pipeline.StoredBusyHourPipeline
		sessions.put("report_context_sbh", StoredBusyHourPipeline.class);
		sessions.put("report_context_sbh_value", StoredBusyHourValuePipeline.class);

		// repeat the same process for report_context_summary
		sessions.put("report_context_summary", SummaryPipeline.class);

		// Only the summary type has a post-processor, so the two stored busy hour types return
		// their session results as produced.
		postProcessors.put("report_context_summary", RehomingResultPostProcessorImpl.class);
	}

	/**
	 * used to run the Report with specified context.
	 */
	public ReportResult run(ReportContext context) throws ReportException {

		// A null context is rejected here, before createSession would call getType on it.
		if (context == null)
			throw new ReportException("ReportServiceImpl.run: the specified context value is null");

		// 1. create session based on the supplied context type:

		ReportSession session = createSession(context);

		// 2. run the session to calculate the result:
		session.run();

		// 3. extract this result, and post process it as it was indicated:
		ReportResult result = session.getResult();

		// 4. now post process the result (pipelined operation) and return it to
		// the user
		result = postProcessResult(context, result);

		return result;
	}

	/**
	 * used to get ReportContext.
	 */
	public ReportContext getNewReportContext(String ds, String entity, String grouping, int firstDayOfWeek)
			throws ReportException {
		if (ds == null)
			throw new ReportException(
					"ReportServiceImpl#getNewReportContext: the specified datasource value cannot be null");

		try {
			// The connection taken from the datasource is handed to the new context, which later
			// passes it to the session result; nothing in this class closes it.
			return getNewReportContext(WmDataSourceUtil.getConnection(ds), entity, grouping, firstDayOfWeek);
		} catch (LocalizedException e) {
			String errorMessage = "SummaryPipeline.createConnection: unable to retrieve a connection from datasource "
					+ ds + ". Reason: " + e.getMessage();
			logger.error(errorMessage);
			throw new ReportException(errorMessage, e);
		}
	}

	public ReportContext getNewReportContext(Connection connection, String entity, String grouping, int firstDayOfWeek)
			throws ReportException {
		return new ReportContextImpl(connection, entity, grouping, firstDayOfWeek);
	}

	/**
	 * used to create ReportSession.
	 */
	private ReportSession createSession(ReportContext context) {
		// An unmapped type fails at once, and the message lists the configured type-to-class
		// entries to help find the mismatch.
		if (!this.sessions.containsKey(context.getType()))
			throw new ReportException("ReportServiceImpl#run: unable to create session for report context " + context
					+ ". Reason: no session implementation class was configured for context type: " + context.getType()
					+ "( supported types: " + sessions.entrySet() + ")");

		Class clazz = (Class) sessions.get(context.getType());

		Object object = null;
		try {
			// newInstance needs an accessible no-argument constructor, and any reflective failure
			// is wrapped in a ReportException after it is logged.
			object = clazz.newInstance();
		} catch (Exception e) {
			String errorMessage = "Unable to create reporting session for context: " + context + ". Reason: "
					+ e.getMessage();
			logger.error(errorMessage, e);
			throw new ReportException(errorMessage, e);
		}

		// This check catches a mapped class that does not implement ReportSession, which the raw
		// Map cannot prevent at compile time.
		if (!(object instanceof ReportSession))
			throw new ReportException(
					"ReportServiceImpl.createSession: cannot create a valid session object for report context: "
							+ context + ". Reason: session obtained " + object + " does not implement "
							+ ReportSession.class);
		ReportSession session = (ReportSession) object;
		// The session gets the context's timestamp flag, and then a new DefaultReportResultImpl
		// built from the context's connection, entity and grouping name (for example "DAY" from
		// ReportContextImpl.getGrouping).
		session.setAddTimestamps(context.getAddTimestamps());
		session.setup(context, new DefaultReportResultImpl(context.getConnection(), context.getEntity(), context
				.getGrouping()));

		if (logger.isDebugEnabled())
			logger.debug("returning reporting session: " + session + " from context: " + context);

		return session;
	}

	/**
	 * used to PostProcess the result.
	 * 
	 * @param context
	 * @param result
	 * @return
	 */
	private ReportResult postProcessResult(ReportContext context, ReportResult result) {
		// A missing post-processor is not an error; the result passes through untouched.
		if (!this.postProcessors.containsKey(context.getType())) {
			if (logger.isDebugEnabled())
				logger.debug("no post processor configured for context type: " + context.getType() + ", for context: "
						+ context);
			return result;
		}
		Class clazz = (Class) postProcessors.get(context.getType());

		Object object = null;
		try {
			object = clazz.newInstance();
		} catch (Exception e) {
			String errorMessage = "Unable to create reporting post processor for context: " + context + ". Reason: "
					+ e.getMessage();
			logger.error(errorMessage, e);
			throw new ReportException(errorMessage, e);
		}

		if (!(object instanceof ReportPostProcessor))
			throw new ReportException(
					"ReportServiceImpl.postProcessResult: cannot create a valid report post-processsor object for report context: "
							+ context + ". Reason: post-processsor obtained " + object + " does not implement "
							+ ReportPostProcessor.class);

		ReportPostProcessor postProcessor = (ReportPostProcessor) object;
		// The order matters: setup hands over the context and the session result, postProcess does
		// the work, and getResult returns what replaces the session result.
		postProcessor.setup(context, result);

		if (logger.isDebugEnabled())
			logger.debug("post processing report results with post processor: " + postProcessor);

		postProcessor.postProcess();
		return postProcessor.getResult();
	}
}
