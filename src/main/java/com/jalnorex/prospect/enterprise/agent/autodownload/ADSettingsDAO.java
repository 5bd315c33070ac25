/*
 * Supplies the auto-download schedule settings for the environment's data source.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

import java.util.Collection;

public interface ADSettingsDAO
{
	public Collection getSettings (AgentEnv env);
}
