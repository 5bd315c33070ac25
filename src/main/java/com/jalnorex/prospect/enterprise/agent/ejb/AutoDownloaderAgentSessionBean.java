package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.autodownload.ADAgentImpl;
import com.jalnorex.prospect.enterprise.agent.autodownload.ADFactory;
import com.jalnorex.prospect.enterprise.agent.autodownload.ADFactoryDefaultImpl;
import com.jalnorex.prospect.enterprise.agent.autodownload.ADFactoryNoGuiImpl;

/** AutoDownloaderAgentSessionBean is a processing agent that runs the auto downloader for an activity,
 * using both the local and the remote connection.
 **/

public class AutoDownloaderAgentSessionBean extends RemoteAgentSessionBean {
	private static final long serialVersionUID = 6880379766419616850L;
	

	// constructor
	public AutoDownloaderAgentSessionBean() {}



	public void ejbCreate() { super.ejbCreate(); }


	/** Process a single activity. */
	@Override
	public void process(AgentEnv env) {
		// A new agent and factory are built for each activity.
		new ADAgentImpl(getFactory()).run(env);
	}



	/** @return an instance of ADFactory using the local and remote connections, with or without GUI depending on deployment.
	 */
	ADFactory getFactory() {
		// The deployment property picks the GUI or non-GUI factory; both get the bean's local and
		// remote connections.
		if (DeploymentProps.isAutoDownloadGui()) return new ADFactoryDefaultImpl(getLocalConnection(), getRemoteConnection());
		else return new ADFactoryNoGuiImpl(getLocalConnection(), getRemoteConnection());
	}



}
