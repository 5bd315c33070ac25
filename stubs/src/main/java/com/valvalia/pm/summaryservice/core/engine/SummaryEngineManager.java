/*
 * Stand-in for the summary service's engine manager (com.valvalia.pm.summaryservice, another
 * product's summary engine, outside code, not available). Only the members its caller, the
 * summary agent (017), uses. The summary plug-ins are not here: processAll only logs the request.
 */
package com.valvalia.pm.summaryservice.core.engine;

import com.valvalia.pm.summaryservice.exception.SummaryServiceException;

import org.apache.log4j.Logger;

public class SummaryEngineManager {

    private static final Logger _logger = Logger.getLogger(SummaryEngineManager.class);

    private static final SummaryEngineManager _instance = new SummaryEngineManager();

    private SummaryEngineManager() {
    }

    public static SummaryEngineManager getInstance() {
        return _instance;
    }

    /** Runs every phase of every summary plug-in. */
    public void processAll() throws SummaryServiceException {
        _logger.info("Summary run requested");
    }
}
