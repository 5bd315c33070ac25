/*
 * Checks before a no-GUI auto-download run that the fixed archive folder exists, asking the
 * injected folder finder for that path's id.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

public class ADPreconditionsCheckerNoGuiImpl implements ADPreconditionsChecker
{
	private ADFolderFinder _folderFinder;

	public static final String DEFAULT_DOWNLOAD_FOLDER = "/Users/public/archive";

	public ADPreconditionsCheckerNoGuiImpl (ADFolderFinder folderFinder)
	{
		_folderFinder = folderFinder;
	}

	public boolean checkPreconditions (AgentEnv env) throws LocalizedException
	{
		String archiveFolderPath = DEFAULT_DOWNLOAD_FOLDER;
		Integer archiveFolderId = _folderFinder.getFolderId (env, archiveFolderPath);

		// A null id means the folder was not found: a localized error naming the path goes to the
		// environment and false is returned, without throwing.
		if (archiveFolderId == null)
		{
			String msg = WmStringUtil.getLocalizedMessage ("agent.autodownload.folder_not_found", archiveFolderPath);
			env.error (msg);
			return false;
		}

		return true;
	}
}
