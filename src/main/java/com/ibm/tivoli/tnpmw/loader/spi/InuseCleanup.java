/*
 * Command-line job that moves stale files whose names start with "INUSE." out of each configured
 * datasource folder and into that loader's bad folder. main passes an age in seconds to the
 * constructor. cleanup then builds the "inuse_cleaner" configuration and sets up the connection
 * pool and logger from it, in that order, before asking for a logger or a connection. It queries
 * the config properties for folder pairs, and renames each old enough file into the bad folder
 * under a new prefix.
 */
package com.ibm.tivoli.tnpmw.loader.spi;

import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.dao.ConnectionPool;
import com.ibm.tivoli.tnpmw.loader.dao.SqlUtil;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.util.Formatter;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class InuseCleanup {

	/**
	 * Self-join pairs each loader's datasource.folder value with its datasource.bad value; a
	 * loader lacking either property yields no row, and the SYSTEM loader is excluded.
	 */
	private static final String GET_DATASOURCE_FOLDERS = "SELECT sourcefolder.value dsfolder, badfolder.value badfolder FROM lc_loader_config_properties sourcefolder, " +
			" (SELECT loader_name, value  " + 
			"  FROM lc_loader_config_properties  " + 
			"  WHERE name = 'datasource.bad') badfolder " +
			"WHERE sourcefolder.name = 'datasource.folder' " + 
			"  AND sourcefolder.loader_name = badfolder.loader_name " +
			"  AND sourcefolder.LOADER_NAME != 'SYSTEM'";
	
	/**
	 * Assigned only inside cleanup after configuration, so it stays null if configuration fails
	 * first.
	 */
	private static LoaderLogger logger = null;
	
	private int seconds = 0;
	
	public InuseCleanup(String seconds) {
		// A non-numeric argument makes Integer.parseInt throw NumberFormatException here.
		this.seconds = Integer.parseInt(seconds);
	}

	public void cleanup() {

		// Cut-off in milliseconds: with seconds = 3600 it is now minus 3,600,000, so only files
		// untouched for at least an hour qualify.
		long compareTime = System.currentTimeMillis() - 1000 * seconds;
		
		Connection conn = null;
		try {
			// Get configuration parameters
			// This will fail if not configured properly
			LoaderConfig config = new LoaderConfig("inuse_cleaner", null, null);
			ConnectionPool.configure(config);
			LoaderLogger.configure(config);
			logger = LoaderLogger.getLogger(InuseCleanup.class);
			conn = ConnectionPool.getConnection();
			if (logger.isDebugEnabled())
			{
				logger.debug("Connected to DB");
			}
		}
		catch(LoaderException le)
		{
			// If LoaderLogger.getLogger has not run yet, logger is still null here, so the error
			// goes to standard error instead.
			if (logger != null) {
				logger.error(le);
			} else {
				le.printStackTrace();
			}
			return;
		}

		// From here logger is non-null, because the catch above returns on any configuration
		// failure.
		logger.info(InfoCode.CLEANUP_TIME, new Date(compareTime));
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Getting folders");
			}
			stmt = conn.prepareStatement(GET_DATASOURCE_FOLDERS);
			rs = stmt.executeQuery();
			
			while (rs.next())
			{
				String folder = rs.getString(1);
				String badFolder = rs.getString(2);
				logger.info(InfoCode.CHECKING_FOLDER, folder);
				File dir = new File(folder);
				if (!dir.exists())
				{
					continue;
				}
				
				String[] files = dir.list(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						if (name.startsWith("INUSE.")) {
							return true;
						}
						return false;
					}
				});
				// Not a directory or not readable
				if (files == null)
				{
					continue;
				}
				
				int size = files.length;
				for (int i=0; i < size; i++)
				{
					String fromName = files[i];
					File lif = new File(folder + "/" + fromName);
					
					if (logger.isDebugEnabled())
					{
						logger.debug("Lif: " + lif.getAbsolutePath());
					}
					// Checked again because a listed file may have been removed or renamed since
					// the directory was read.
					if (lif.exists())
					{
						if (logger.isDebugEnabled())
						{
							logger.debug("Last Modified: " + new Date(lif.lastModified()));
						}
						// A file modified after the cut-off counts as still in use and stays; one
						// modified exactly at the cut-off is moved.
						if (compareTime < lif.lastModified()) {
							if (logger.isDebugEnabled())
							{
								logger.debug("Compare time less than last modified");
							}
							// don't move
						}
						else
						{
							File toFolder = new File(badFolder);
							// With no bad folder the file is only logged and left in place for a
							// later run.
							if (!toFolder.exists()) {
								logger.info(
										InfoCode.DESTINATION_NOT_EXIST, fromName,
										badFolder);
							}
							else
							{
								String prefix = Formatter.getRenamePrefix() + "clnr_";
								// replace swaps every "INUSE." occurrence, so "INUSE.data.csv"
								// becomes the rename prefix followed by "clnr_data.csv".
								String dstName = fromName.replace("INUSE.", prefix);
								dstName = badFolder + File.separator + dstName;
								if (logger.isDebugEnabled())
								{
									logger.debug("To fiie:" + dstName);
								}
								File dstFile = new File(dstName);
								// renameTo signals failure by returning false rather than
								// throwing, so the error is logged and the loop goes on.
								if (!lif.renameTo(dstFile)) {
									logger.error(new LoaderException(
											ExceptionCode.LOADER_DS_MOVE_FAILED, fromName,
											badFolder));
								} else {
									logger.info(InfoCode.FILE_MOVED,
											fromName, badFolder);
								}
								
							}
						}
					}
				}
			}
		}
		catch(SQLException sqle)
		{
			// Any SQL error ends the whole run and leaves later folders unchecked.
			logger.error(new LoaderException(ExceptionCode.DB_CONNECTION_FAILED));
			return;
		}
		finally
		{
			// Runs after success or an SQL error, but not after a configuration failure, which
			// returns before this try.
			SqlUtil.close(stmt, rs);
			SqlUtil.close(conn);
		}
	}

	public static void main(String args[])
	{
		// The first argument must be the age in seconds.
		InuseCleanup cleaner = new InuseCleanup(args[0]);
		cleaner.cleanup();
	}
}
