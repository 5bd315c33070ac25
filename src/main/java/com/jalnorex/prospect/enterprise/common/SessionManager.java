package com.jalnorex.prospect.enterprise.common;

import com.jalnorex.common.ejb.InitialContext;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.agent.api.ReportProcessorAgentUtilitySession;
import com.jalnorex.prospect.enterprise.agent.api.ReportProcessorAgentUtilitySessionLocalHome;
import com.jalnorex.prospect.enterprise.scheduler.client.StatusSessionLocal;
import com.jalnorex.prospect.enterprise.scheduler.client.StatusSessionLocalHome;
import com.jalnorex.prospect.enterprise.stagingarea.api.StagingAreaSessionLocal;
import com.jalnorex.prospect.enterprise.stagingarea.api.StagingAreaSessionLocalHome;
import com.jalnorex.prospect.rpcontroller.RPControllerSessionLocal;
import com.jalnorex.prospect.rpcontroller.RPControllerSessionLocalHome;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Session management for agents.  This is used to standardize the session lookup for
 * agent executions.  This consolidates all exception handling around session lookup
 * and encapsulates the JNDI lookup complexities in a single place.
 **/
public class SessionManager
{
   private static final Logger _logger = LogHelper.getLogger(SessionManager.class);

   /**
    * Home interfaces are looked up lazily and cached for the life of the class. A new session is
    * still created from the home on every call. The fields are not synchronized, so concurrent
    * first calls may each do a lookup, and the last assignment is kept.
    */
   private static ReportProcessorAgentUtilitySessionLocalHome _reportAgentUtilitySession = null;
   private static RPControllerSessionLocalHome _rpControllerSession = null;
   private static StagingAreaSessionLocalHome _stagingAreaSession = null;
   private static StatusSessionLocalHome _statusSession = null;


   /**
    * Get a reference to the Report Processor Agent (local) session
    *
    * @return The session
    * @throws LocalizedException If the session could not be found.
    **/
   public static ReportProcessorAgentUtilitySession getReportProcessorAgentUtilitySession()
      throws LocalizedException
   {
      if (_reportAgentUtilitySession == null)
      {
         // The cast throws ClassCastException if the JNDI name is bound to a different type.
         _reportAgentUtilitySession = (ReportProcessorAgentUtilitySessionLocalHome)
            getSession("getReportProcessorAgentUtilitySession: ",
                       "ReportProcessorAgentUtilitySessionHome");
      }

      try
      {
         // Every call creates a new session, not a shared one.
         return _reportAgentUtilitySession.create();
      }
      catch (CreateException ce)
      {
         throwLocalizedException("getReportProcessorAgentUtilitySession: ",
                                 ce,
                                 "ReportProcessorAgentUtilitySessionHome");
         // This line is never reached, because throwLocalizedException always throws. It exists
         // only so the method compiles.
         return null;
      }
   }

   /**
    * Get a reference to the RPController session
    *
    * @return The session
    * @throws LocalizedException If the session could not be found.
    **/
   public static RPControllerSessionLocal getRPControllerSession()
      throws LocalizedException
   {
      if (_rpControllerSession == null)
      {
         _rpControllerSession = (RPControllerSessionLocalHome)
            getSession("getRPConrollerSession: ",
                       "RPControllerLocalHome");
      }

      try
      {
         return _rpControllerSession.create();
      }
      catch (CreateException ce)
      {
         throwLocalizedException("getRPConrollerSession: ",
                                 ce,
                                 "RPControllerLocalHome");
         return null;
      }
   }

   /**
    * Get a reference to the Status schedule (local) session
    *
    * @return The session
    * @throws LocalizedException If the session could not be found.
    **/
   public static StatusSessionLocal getStatusSession()
      throws LocalizedException
   {
      if (_statusSession == null)
      {
         _statusSession = (StatusSessionLocalHome)
            getSession("getStatusSession: ",
                       "StatusSessionHome");
      }

      try
      {
         return _statusSession.create();
      }
      catch (CreateException ce)
      {
         throwLocalizedException("getStatusSession: ",
                                 ce,
                                 "StatusSessionHome");
         return null;
      }
   }


   /**
    * Get a reference to the Staging Area (local) session
    *
    * @return The session
    * @throws LocalizedException If the session could not be found.
    **/
   public static StagingAreaSessionLocal getStagingAreaSession()
      throws LocalizedException
   {
      if (_stagingAreaSession == null)
      {
         _stagingAreaSession = (StagingAreaSessionLocalHome)
            getSession("getStagingAreaSession: ",
                       "StagingAreaSessionHome");
      }

      try
      {
         return _stagingAreaSession.create();
      }
      catch (CreateException ce)
      {
         throwLocalizedException("getStagingAreaSession: ",
                                 ce,
                                 "StagingAreaSessionHome");
         return null;
      }
   }

   /**
    * A new InitialContext is built for each lookup. A NamingException is logged and then rethrown
    * with key general.no_session and the JNDI name as its argument.
    */
   private static Object getSession(String header, String jndiName)
      throws LocalizedException
   {
      Object retval;
      try
      {
         InitialContext jndiContext = new InitialContext();
         retval = jndiContext.lookup(jndiName);
      }
      catch (NamingException ne)
      {
         String logMsg = "Failed to look up " + jndiName;
         _logger.error(header + logMsg);
         throw new LocalizedException(ne,
                                      "general.no_session",
                                      jndiName);
      }

      return retval;
   }


   /**
    * This method always throws. It uses the same key and argument as lookup failures, so callers
    * see one error for both lookup and creation failures.
    */
   private static void throwLocalizedException(String header,
                                               CreateException ce,
                                               String jndiName)
      throws LocalizedException
   {
      String logMsg = "Failed to create session for " + jndiName;
      _logger.error(header + logMsg);
      throw new LocalizedException(ce,
                                   "general.no_session",
                                   jndiName);
   }
}
