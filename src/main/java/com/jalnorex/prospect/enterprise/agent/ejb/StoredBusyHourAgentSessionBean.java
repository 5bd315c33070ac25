/*
 * Starts a stored busy hour run: process gets an SBH session from getSBHSession and calls runSBH
 * on it. The session is looked up through JNDI and created on first use, then kept in a field so
 * later calls reuse it. Failures from the run or from the lookup are logged and rethrown as
 * LocalizedRuntimeException with a message key.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.valvalia.enterprise.sbh.SBHSession;
import com.valvalia.enterprise.sbh.SBHSessionHome;
import com.valvalia.enterprise.sbh.util.SBHModelException;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

import java.rmi.RemoteException;

import javax.naming.InitialContext;

/**
 * Agent which starts a stored busy hour run through the SBH session bean.
 */
public class StoredBusyHourAgentSessionBean extends RemoteAgentSessionBean {
  /**
   * Stays null until the first successful lookup and create.
   */
  SBHSession session = null;
  /**
   * Used only as the argument of the no-session error.
   */
  String jndiHome = "SBHSessionHome";

  public void process(AgentEnv environment) {
    String PROC = "process: ";

    try {
      _logger.info("Beginning Stored Busy Hour run");
      getSBHSession().runSBH();

    } catch (RemoteException re) {
      _logger.error(
           PROC + "unable to start busy hour run: " + re.getMessage());
      // The cause is kept, and all three catch branches use the same message key.
      throw new LocalizedRuntimeException(re, "agent.sbh.runsbh");

    } catch (LocalizedException le) {
      _logger.error(
           PROC + "unable to start busy hour run: " + le.getMessage());
      throw new LocalizedRuntimeException(le, "agent.sbh.runsbh");

    } catch (SBHModelException me) {
      _logger.error(
           PROC + "unable to start busy hour run: " + me.getMessage());
      throw new LocalizedRuntimeException(me, "agent.sbh.runsbh");
    }

  }

  public SBHSession getSBHSession () {
    if (session != null) {
      return session;
    }

    String PROC = "getSBHSession: ";
    try {
      InitialContext context = new InitialContext();
      SBHSessionHome home = (SBHSessionHome)context.lookup("SBHSessionHome");

      // The field is set only when create succeeds, so after a failure the next call tries the
      // lookup again.
      session = home.create();
    } catch (Exception e) {
      _logger.error(PROC + "unable to find home: " + e.getMessage());

      throw new LocalizedRuntimeException(e, "agent.sbh.no_session", jndiHome);
    }

    return session;
  }
}
