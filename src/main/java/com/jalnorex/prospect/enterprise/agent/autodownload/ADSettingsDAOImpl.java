/*
 * Loads the auto-download settings rows for the environment's data source from the enterprise
 * database and maps each row to an ADScheduleSettingsBean. A shared, stateless result processor
 * turns the result set into a list in row order; an empty result gives an empty list.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ADSettingsDAOImpl implements ADSettingsDAO
{
	private Connection _enterpriseConnection;
	
	private final static String SQL = 
		  "SELECT remote_schedule_id,\n"
		+ "       result_folder_id,\n"
		+ "       auto_organize_str,\n"
		+ "       backload\n"
		+ "  FROM pe_auto_downloaded_settings\n"
		+ " WHERE datasource_id = @datasource_id";

	/**
	 * Column positions follow the order of the SELECT list; reordering the query means changing
	 * these too.
	 */
	private final static int REMOTE_SCHEDULE_ID = 1;
	private final static int RESULT_FOLDER_ID = 2;
	private final static int AUTO_ORGANIZE_STR = 3;
	private final static int BACKLOAD = 4;

	public ADSettingsDAOImpl (Connection enterpriseConnection)
	{
		_enterpriseConnection = enterpriseConnection;
	}

	public Collection getSettings (AgentEnv env)
	{
		WmSqlQuery query = new WmSqlQuery (SQL, env.getWmCancelable ());
		// The data source id comes from the activity details and is unboxed with intValue, so it
		// must be set before this runs.
		query.bind ("datasource_id", env.getActivityDetails ().getDataSourceId ().intValue ());
		return (Collection) query.execute (_enterpriseConnection, _rp);
	}
	
	/**
	 * One processor is shared by every call; it holds no state, as each call builds its own list.
	 */
	private static final WmSqlResultProcessor _rp = new ResultProcessor ();

	private static final class ResultProcessor implements WmSqlResultProcessor
	{
		public Object processResult (ResultSet resultSet)
			throws SQLException
		{
			List list = new LinkedList ();
			
			while (resultSet.next ())
			{
				ADScheduleSettingsBean settings = new ADScheduleSettingsBean ();
				// By JDBC rules getInt returns 0 for a SQL NULL, so a missing id or folder reads
				// as 0.
				settings.setRemoteScheduleId (resultSet.getInt (REMOTE_SCHEDULE_ID));
				settings.setResultFolderId (resultSet.getInt (RESULT_FOLDER_ID));
				settings.setAutoOrganizeString (resultSet.getString (AUTO_ORGANIZE_STR));

				String backload = resultSet.getString (BACKLOAD);
				
				// Only the exact string "Y" turns backload on; null, lowercase "y" or any other
				// value count as false.
				settings.setBackload ("Y".equals (backload));
				
				list.add (settings);
			}
			
			return list;
		}
	}
}
