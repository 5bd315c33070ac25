/*
 * Starts the data dictionary agent on demand. It reads the current agent activities over the
 * connection given at construction and picks the first one whose agent type is "DICTIONARY". It
 * then asks the activity API to run just that activity id. A system property can switch the whole
 * call off.
 */
package com.jalnorex.prospect.enterprise.api.datadictionary;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmCurrentAgentActivity;
import com.jalnorex.prospect.enterprise.api.impl.WmAgentActivityApi;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class DataDictionaryAgentInvoker {
	private static final Logger _logger = LogHelper.getLogger(DataDictionaryAgentInvoker.class);
	private WmAgentActivityApi agentActivityApi = null;
	private Connection conn = null;
	

	public DataDictionaryAgentInvoker(Connection conn) {
		super();
		this.conn = conn;
		this.agentActivityApi = new WmAgentActivityApi();
	}
	
	public void runDictionaryAgent() throws LocalizedException {
		
		// Boolean.valueOf is true only for "true" in any letter case, so an absent or different
		// value leaves the agent enabled.
		if ( Boolean.valueOf( System.getProperty("com.jalnorex.prospect.enterprise.api.datadictionary.DataDictionaryAgentInvoker.Disable") ).booleanValue() )
			return;
		
		try {
			WmCurrentAgentActivity[] currentActivities = agentActivityApi.getCurrentAgentActivities( this.conn );
			WmCurrentAgentActivity _dictionaryActivity = null;
			
			if (currentActivities != null) {
				for (int x=0; x<currentActivities.length; x++) {
					if ( "DICTIONARY".equals(currentActivities[x].getAgentType()) ) {
						_dictionaryActivity = currentActivities[x];
						break;
					}
				}
			}
			// When no dictionary activity is found, the method returns without running anything.
			if(_dictionaryActivity != null)
				this.agentActivityApi.runAgentActivities( this.conn, new int[] {_dictionaryActivity.getActivityId() } );
			
		} catch (LocalizedException e) {
			// The failure is logged only at debug level and then rethrown unchanged to the caller.
			if ( _logger.isDebugEnabled() )
				_logger.debug("Failed to run Dictionary Agent [" + e + "]",e);
			throw e;
		}
		return;
	}
}
