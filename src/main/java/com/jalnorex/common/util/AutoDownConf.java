/*
 * Loads the auto-download root directory and format type once, at construction, by looking up two
 * system-value keys over the caller's database connection. The getters then return those stored
 * strings without further queries.
 */
package com.jalnorex.common.util;

import com.jalnorex.common.dao.GetSystemValueStringDAO;

import java.sql.Connection;

public class AutoDownConf {
	private String _autoDownloadDestination;
	private String _formatType;
	private static final String _AUTODOWNLOAD_DESTINATION = "AUTODOWNLOADRootDir";
	private static final String _AUTODOWNLOAD_FORMAT_TYPE = "AUTODOWNLOADFormatType";

	public AutoDownConf(Connection con) {
		_autoDownloadDestination = GetSystemValueStringDAO.execute(con, _AUTODOWNLOAD_DESTINATION);		
		_formatType = GetSystemValueStringDAO.execute(con, _AUTODOWNLOAD_FORMAT_TYPE);

	}

	public String getAutoDownloadDestination() {
		return _autoDownloadDestination;
	}
	
	public String getFormatType() {
		return _formatType;
	}
}
