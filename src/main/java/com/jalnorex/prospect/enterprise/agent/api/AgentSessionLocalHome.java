/*
 * Common base for the local EJB homes of the agent sessions; it declares no members.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import javax.ejb.EJBLocalHome;

public interface AgentSessionLocalHome extends EJBLocalHome {


}
