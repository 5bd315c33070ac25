package com.jalnorex.prospect.enterprise.api.interfaces.oem;

import org.apache.log4j.Logger;

public class LimitsHelper {

	private static Logger _logger = Logger.getLogger(LimitsHelper.class);


	/**
	 * Returns the limit for the given field; currently always 0.
	 * 
	 * @param entityName
	 * @param fieldName
	 * @param userName
	 * @return 0.0f
	 * @throws OEMException
	 */
	public static float getFieldLimits(String entityName, String fieldName, String userName) throws OEMException {
		// The arguments are ignored and nothing is checked, so nulls are accepted.
		return 0.f;
	}
}
