package com.jalnorex.prospect.enterprise.analysis.api;

import javax.ejb.EJBLocalObject;

/**
 * The local interface of the Analysis Module session bean.
 */

public interface AnalysisModuleSession extends EJBLocalObject, AnalysisModuleSessionApi {
}
