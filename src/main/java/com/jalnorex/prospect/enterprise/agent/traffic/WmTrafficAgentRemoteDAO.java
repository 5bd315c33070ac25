package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;

/**
 * Remote access for traffic agent pulls: data range lookup and the traffic data retrieval itself.
 */
public interface WmTrafficAgentRemoteDAO {

	/**
	 * Retrieve range of data that will be hit during the retrieval.
	 * @return Range derived from remote database metadata.
	 */
	public WmTrafficAgentDataRange getRemoteDataRange();
	

	/**
	 * Retrieve regional or site level traffic data pull.
	 * 
	 * @param mapping Configuration for retrieval
	 * @return int Rows inserted.
	 * @throws LocalizedException
	 */
	public int getRemoteTrafficData(WmTrafficAgentMapping mapping) throws LocalizedException;
}
