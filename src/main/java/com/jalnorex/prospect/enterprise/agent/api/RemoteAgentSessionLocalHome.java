/*
 * Local EJB home type for remote agent sessions; it declares no members of its own.
 */
package com.jalnorex.prospect.enterprise.agent.api;

public interface RemoteAgentSessionLocalHome extends AgentSessionLocalHome {


}
