package com.jalnorex.prospect.enterpriseRP.api;

/**
 * Local home interface for Enterprise: EnterpriseReportProcessorSession
 */
public interface EnterpriseReportProcessorSessionLocalHome extends javax.ejb.EJBLocalHome 
{
   /**
    * Name used for a lookup through this component's own environment, so it resolves only where
    * the ejb reference is declared.
    */
   static final String COMP_NAME = "java:comp/env/ejb/EnterpriseReportProcessorSessionLocal";

   /**
    * Global name the home is bound under, for lookups made outside the component environment.
    */
   static final String JNDI_NAME = "EnterpriseReportProcessorHome";

   /**
    * Creates an instance of EnterpriseReportProcessorSession.
    */
   public com.jalnorex.prospect.enterpriseRP.api.EnterpriseReportProcessorSessionLocal create()
      throws javax.ejb.CreateException;

}
