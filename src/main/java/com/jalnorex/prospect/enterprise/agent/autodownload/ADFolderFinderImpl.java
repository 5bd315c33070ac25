/*
 * Resolves a folder path to its folder id by running the path-lookup DAO on the stored enterprise
 * connection, passing the environment's cancelable; the no-GUI checker treats a null result as a
 * missing folder.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.api.dao.GetFolderIdByPathDAO;

import java.sql.Connection;

public class ADFolderFinderImpl implements ADFolderFinder
{
	private Connection _enterpriseConnection;

	public ADFolderFinderImpl (Connection enterpriseConnection)
	{
		_enterpriseConnection = enterpriseConnection;
	}

	public Integer getFolderId (AgentEnv env, String folderPath)
	{
		return GetFolderIdByPathDAO.execute (_enterpriseConnection, folderPath, env.getWmCancelable ());
   }
}
