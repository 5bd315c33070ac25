/*
 * Works out which remote reports still need downloading or marking. It loads the schedule
 * settings, fetches the remote reports for them and the local bookkeeping of downloaded reports,
 * then reconciles the two maps in a fixed order: first drop local entries that were marked and are
 * gone remotely, then drop entries that are both downloaded and marked, and merge the rest with
 * the remote reports. Both maps are kept in fields between these private steps and are replaced on
 * each call, so one instance should not serve concurrent calls.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ADReportFinderImpl implements ADReportFinder
{
	private ADFindRemoteReportsDAO _findDAO; 
	private ADStatusDAO _statusDAO;
	private ADSettingsDAO _settingsDAO;
	/**
	 * Remote reports found for the current settings, keyed by task; reset on every call.
	 */
	private Map _remoteSet;
	/**
	 * Local bookkeeping, keyed by task, that ends up holding the reports to download or mark;
	 * reset on every call.
	 */
	private Map _workingSet;
	
	private static final Logger _logger = LogHelper.getLogger (ADReportFinder.class);

	public ADReportFinderImpl (ADFactory factory)
	{
		_findDAO = factory.getFinderDAO ();
		_statusDAO = factory.getStatusDAO ();
		_settingsDAO = factory.getScheduleSettingsDAO ();
	}
	
	public Set getReportsToDownload (AgentEnv env) throws LocalizedException
	{
		final String msgPrefix = env.getTagLine () + " - " + "getReportsToDownload: ";

		Collection settings = _settingsDAO.getSettings (env);
		
		_remoteSet = _findDAO.getRemoteReports (env, settings);
		_workingSet = _statusDAO.getDownloadedReports (env);
		
		return performSetOperations (env);
	}
	
	private Set /* unique RemoteReportTaskInfo */ performSetOperations (AgentEnv env)
		throws LocalizedException
	{
		final String msgPrefix = env.getTagLine () + " - " + "performSetOperations: ";
		
		int startingRemoteSize = _remoteSet.size ();
		
		_logger.info (msgPrefix + " - found " + startingRemoteSize + " remote reports.");

		int startingLocalSize = _workingSet.size ();
		
		_logger.info (msgPrefix + " - had " + startingLocalSize + " registered reports.");

		int removedReports = cleanupOldReports (env);
		
		_logger.info (msgPrefix + " - obsoleted " + removedReports + " reports.");
		
		adjustWorkingSet (env);

		int finalSize = _workingSet.size ();

		_logger.info (msgPrefix + " - need to download or mark " + finalSize + " remote reports.");

		// The middle figure is the number of local entries left after cleanup, e.g. 5 registered
		// minus 2 obsoleted gives 3.
		String tab[] = new String[] 
		{
			String.valueOf (startingRemoteSize),
			String.valueOf (startingLocalSize - removedReports),
			String.valueOf (finalSize)
		};
		String msg = new LocalizedMessage ("agent.autodownload.msg.search_complete", tab).getMessage ();
		env.info (msg);

		_logger.info (msgPrefix + "reports: " + startingRemoteSize + " found on remote server, had " 
				+ startingLocalSize + " registered before, " +  removedReports + " obsoleted, " 
				+ finalSize + " to download");
		
		// Returns the map's key-set view, not a copy.
		return _workingSet.keySet ();
	}
	
	private int cleanupOldReports (AgentEnv env) throws LocalizedException
	{
		List obsoleteList = new LinkedList ();

		// first identify obsolete reports
		Iterator iterator = _workingSet.keySet ().iterator ();
		while (iterator.hasNext ())
		{
			RemoteReportTaskInfo downloadedReport = (RemoteReportTaskInfo) iterator.next ();
			
			// if the report isn't in remote set AND was marked on remote server, it
			// is a cleanup candidate
			if (ADUtil.wasMarked (downloadedReport) && !_remoteSet.containsKey (downloadedReport))
			{
				obsoleteList.add (downloadedReport);
				// Removing through the iterator lets entries be dropped while the key set is being
				// walked.
				iterator.remove ();
			}
		}
		
		// then remove them from the status bookkeeping
		if (!obsoleteList.isEmpty ())
		{
			_statusDAO.removeDownloadedReports (env, obsoleteList);
		}
		
		return obsoleteList.size ();
	}
	
	private void adjustWorkingSet (AgentEnv env)
	{
		// With no remote reports, the working set keeps every entry that survived cleanup, flags
		// and all.
		if (_remoteSet == null || _remoteSet.isEmpty ())
		{
			// nothing to adjust or combine
			return;
		}

		// process intersection between working set and remote set.
		Map combinableSet = new HashMap ();
		Iterator iterator = _workingSet.values ().iterator ();
		while (iterator.hasNext ())
		{
			RemoteReportTaskInfo working = (RemoteReportTaskInfo) iterator.next ();

			boolean wasDownloaded = ADUtil.wasDownloaded (working);
			boolean wasMarked = ADUtil.wasMarked (working);
			// A report that is both downloaded and marked needs no further work, so it leaves the
			// remote map too and is not added back by the final putAll.
			if (wasDownloaded && wasMarked)
			{
				// already downloaded and marked: drop it from both sets
				_remoteSet.remove (working);
				iterator.remove ();
			}
			else
			{
				// Matching uses the map's key equality on the task; the remote copy takes on the
				// local flags so the entry that survives keeps its download state.
				RemoteReportTaskInfo remote = (RemoteReportTaskInfo) _remoteSet.get (working);
				
				if (remote != null)
				{
					ADUtil.setWasDownloaded (remote, wasDownloaded);
					ADUtil.setWasMarked (remote, wasMarked);
					
					combinableSet.put (working, remote);
				}
			}
		}
		
		// carry the working set flags over to the remote entries,
		// then add all remote reports to the working set
		_workingSet.putAll (combinableSet);
		// Adds remote reports not seen locally and points matched keys at the flagged remote
		// objects.
		_workingSet.putAll (_remoteSet);
	}
	
	/**
	 * Takes the three DAOs directly instead of through a factory, so each can be supplied on its
	 * own.
	 */
	public ADReportFinderImpl (ADFindRemoteReportsDAO findRemoteReportsDAO,
			                     ADStatusDAO adStatusDAO,
			                     ADSettingsDAO settingsDAO)
	{
		_findDAO = findRemoteReportsDAO;
		_statusDAO = adStatusDAO;
		_settingsDAO = settingsDAO;
	}
}
