package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

/**
 * Checks the no-gui activity preconditions. Returns false or throws exception
 * if something's wrong.
 */
public interface ADPreconditionsChecker
{
	/**
	 * Returns true when the activity may proceed; false means the check failed and the caller
	 * should stop.
	 */
	public boolean checkPreconditions (AgentEnv env) throws LocalizedException;
}
