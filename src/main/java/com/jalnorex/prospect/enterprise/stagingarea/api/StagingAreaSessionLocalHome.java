package com.jalnorex.prospect.enterprise.stagingarea.api;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/** The local home interface of the staging area session bean. */
public interface StagingAreaSessionLocalHome extends EJBLocalHome {
	
    /**
     * Name under which this bean's components look up the local home in their environment naming
     * context.
     */
    public static final String COMP_NAME = "java:comp/env/ejb/StagingAreaSessionLocal";
    /**
     * Global JNDI name under which the local home is bound.
     */
    public static final String JNDI_NAME = "StagingAreaSessionHome";
	
	public StagingAreaSessionLocal create() throws CreateException;
	
}
