package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.prospect.rpcontroller.EnterpriseReportType;
import com.jalnorex.prospect.rpcontroller.ReportDefinition;
import com.jalnorex.prospect.rpcontroller.ReportType;
import com.jalnorex.prospect.rpcontroller.ReportTypeException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is a container for all of the report definition parameters.
 */
public class EnterpriseReportDef implements Serializable, ReportDefinition
{
	private static final long serialVersionUID = 650627742120543663L;

	private int _taskId;

	/**
	 * Set when the definition is created, not when the report runs.
	 */
	private long _startTime = System.currentTimeMillis();

	private String _reportName;

	private String _wmpmService;

	private String _logFile;

	private String _spoolFile;

	private String _remoteDataSourceName = "";
	
	private Map<String,ReportColumn> _reportColumns = new HashMap<String,ReportColumn>();
	
	/**
	 * Defaults apply until a setter is called; each setter clears _needsConfiguration.
	 */
	private String _workAreaSizePolicy = "manual";

	private int _dbFileMultiBlockReadCount = 0;

	private long _sortAreaSize = 0;

	private long _sortAreaRetainedSize = 0;

	private long _hashAreaSize = 0;

	/**
	 * Parallel degree defaults to 2; all other session sizes and the timeout default to 0.
	 */
	private int _parallelDegree = 2;

	private int _reportTimeout = 0;
	
	private boolean _needsConfiguration = true;

	/**
	 * Set the task Id for this report definition.
	 */
	public void setTaskId( int taskId )
	{
		_taskId = taskId;
	}

	/**
	 * Get the task associated with this report definition.
	 */
	public int getTaskId()
	{
		return _taskId;
	}

	/**
	 * Get the report type for this definition.
	 * 
	 */
	public ReportType getReportType() throws ReportTypeException
	{
		return new EnterpriseReportType();
	}

	/**
	 * Set the WMPM service associated with this report definition.
	 * 
	 */
	public void setWMPMService( String wmpmService )
	{
		_wmpmService = wmpmService;
	}

	/**
	 * Get the WMPM service associated with this report definition.
	 * 
	 */
	public String getWMPMService()
	{
		return _wmpmService;
	}

	/**
	 * Set the report name.
	 */
	public void setReportName( String reportName )
	{
		_reportName = reportName;
	}

	/**
	 * Get the report name.
	 * 
	 */
	public String getReportName()
	{
		return _reportName;
	}

	/**
	 * Return the alter session native setting for work_area_size_policy
	 * 
	 * @see ReportDefinition
	 */
	public String getWorkAreaSizePolicy()
	{
		return _workAreaSizePolicy;
	}

	/**
	 * Set the alter session native setting for work_area_size_policy
	 * 
	 * @see ReportDefinition
	 */
	public void setWorkAreaSizePolicy( String auto_manual )
	{
		_workAreaSizePolicy = auto_manual;
		_needsConfiguration = false;
	}

	/**
	 * Return the alter session native setting for db_file_multiblock_read_count
	 * 
	 * @see ReportDefinition
	 */
	public int getDbFileMultiBlockReadCount()
	{
		return _dbFileMultiBlockReadCount;
	}

	/**
	 * Set the alter session native setting for db_file_multiblock_read_count
	 * 
	 * @param size
	 *            is the new db multi block read count.
	 * @see ReportDefinition
	 */
	public void setDbFileMultiBlockReadCount( int size )
	{
		_dbFileMultiBlockReadCount = size;
		_needsConfiguration = false;
	}

	/**
	 * Return the alter session native settings for sort area size
	 * 
	 * @see ReportDefinition
	 */
	public long getSortAreaSize()
	{
		return _sortAreaSize;
	}

	/**
	 * Set the alter session native setting for sort area size
	 * 
	 * @see ReportDefinition
	 */
	public void setSortAreaSize( long bytes )
	{
		_sortAreaSize = bytes;
		_needsConfiguration = false;
	}

	/**
	 * Return the alter session native setting for sort area retained size
	 * 
	 * @see ReportDefinition
	 */
	public long getSortAreaRetainedSize()
	{
		return _sortAreaRetainedSize;
	}

	/**
	 * Set the alter session native setting for sort area retained size
	 * 
	 * @see ReportDefinition
	 */
	public void setSortAreaRetainedSize( long bytes )
	{
		_sortAreaRetainedSize = bytes;
		_needsConfiguration = false;
	}

	/**
	 * Return the alter session native setting for hash area size
	 * 
	 * @see ReportDefinition
	 */
	public long getHashAreaSize()
	{
		return _hashAreaSize;
	}

	/**
	 * Set the alter session native setting for hash area size
	 * 
	 * @see ReportDefinition
	 */
	public void setHashAreaSize( long bytes )
	{
		_hashAreaSize = bytes;
		_needsConfiguration = false;
	}

	/**
	 * Return the alter session native setting for parallel degree.
	 * 
	 * @see ReportDefinition
	 */
	public int getParallelDegree()
	{
		return _parallelDegree;
	}

	/**
	 * Set the alter session native setting for parallel degree.
	 * 
	 * @see ReportDefinition
	 */
	public void setParallelDegree( int degree )
	{
		_parallelDegree = degree;
		_needsConfiguration = false;
	}

	/**
	 * Set the log file for this report type.
	 */
	public void setLogFile( String logFile )
	{
		_logFile = logFile;
	}

	/**
	 * Get the log file for this report type.
	 * 
	 */
	public String getLogFile()
	{
		return _logFile;
	}

	/**
	 * Set the spool file for this report type.
	 */
	public void setSpoolFile( String spoolFile )
	{
		_spoolFile = spoolFile;
	}

	/**
	 * Get the spool file for this report type.
	 * 
	 */
	public String getSpoolFile()
	{
		return _spoolFile;
	}

	/**
	 * Add a data type column to the report.
	 */
	public void addColumn( String elementString, String expression, String description )
	{
		// Names are stored uppercased so getColumn matches case-insensitively; adding the same
		// name again replaces the column.
		String uppercaseElementString = elementString.toUpperCase();
		// Null expression and description are stored as empty strings, so ReportColumn never gets
		// null.
		if (expression == null)
			expression = "";
		if (description == null)
			description = "";
		_reportColumns.put( uppercaseElementString, new ReportColumn(expression, description) );
	}
	
	/**
	 * Get a column description
	 * @param elementString is the column name, matched case-insensitively
	 * @return the column, or null if none was added under that name
	 */
	public ReportColumn getColumn( String elementString )
	{
		// A null name throws NullPointerException.
		return _reportColumns.get( elementString.toUpperCase() );
	}
	
	/**
	 * Give the name of the data source where the report is to be run.
	 * @param name is the data source name
	 */
	public void setRemoteDataSourceName( String name )
	{
		_remoteDataSourceName = name;
	}
	
	/**
	 * Get the name of the data source here the report is to be run.
	 * @return data source name.
	 */
	public String getRemoteDataSourceName()
	{
		return _remoteDataSourceName;
	}

	/**
	 * Get the report timeout configuration.
     * 
	 *  @see ReportDefinition
	 */
	public int getReportTimeout()
	{
		return _reportTimeout;
	}
	
	/**
	 * Set the report timeout configuration.
	 */
	public void setReportTimeout( int timeout )
	{
		_reportTimeout = timeout;
		_needsConfiguration = false;
	}
	
	public long getStartime()
	{
		return _startTime;
	}	
	
	/**
	 * This method returns true if none of the session settings or the report
	 * timeout has been set for this definition.
     * 
	 *  @see ReportDefinition
	 */
	public boolean needsConfiguration()
	{
		// True only until any session setting or the timeout is set, even to its default value.
		return _needsConfiguration;
	}
}
