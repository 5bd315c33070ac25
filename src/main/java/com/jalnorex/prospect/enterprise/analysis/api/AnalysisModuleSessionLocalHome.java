package com.jalnorex.prospect.enterprise.analysis.api;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * The home interface for a local session bean.
 *
 */

public interface AnalysisModuleSessionLocalHome extends EJBLocalHome {
  
  /**
     * Creates an analysis module session object.
     */
    public AnalysisModuleSession create() throws CreateException;
}
