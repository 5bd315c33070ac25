/*
 * A stateless session bean that turns each staging area request into a call on one shared DAO.
 * Read requests build a FileDetailsSearchCriteria and run it through findFileDetailsByCriteria.
 * Registration of child files and groups of new files goes through the private registerFile. A
 * single new file goes straight to dao.registerNewFile. Signal, staging and sweep calls pass their
 * arguments through and return what the DAO returns. Only LocalizedSQLException triggers
 * setRollbackOnly. Other LocalizedException subclasses and runtime exceptions propagate without
 * it, but the connection is still closed in finally.
 */
package com.jalnorex.prospect.enterprise.stagingarea.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileDetails;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileDetailsSearchCriteria;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileStatus;
import com.jalnorex.prospect.enterprise.stagingarea.api.StoredProcResult;
import com.jalnorex.prospect.enterprise.stagingarea.dao.StagingAreaDAO;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.ejb.SessionBean;

/**
 * Stateless session bean exposing the staging area operations. Each call obtains a connection,
 * delegates to the staging area DAO and marks the transaction for rollback on SQL failure.
 */
public class StagingAreaSessionBean extends AbstractStatelessSessionBean implements SessionBean 
{ 

	/** Serial id for Java serialization. */
	private static final long serialVersionUID = 8687286260324962015L;
	
	/** The data access object shared by all bean instances. */
    private static final StagingAreaDAO dao = new StagingAreaDAO();
    
    
    /** 
     * Called by the container when the bean instance is created.
     */
    public void ejbCreate() 
    { 
    	// Logged at info level on every container-driven creation, so pool growth shows up in the
    	// logs.
    	_logger.info("ejbCreate: " + this.getClass().getName());
    }
    
	
    /** 
     * {@inheritDoc}
     */
    public StoredProcResult executeLoaderStoredProcedure(String sentryNodeName,
    													 String procedureName,
    													 long fileId,
    													 long taskId,
    													 String loaderName,
    													 String loaderArgs)
    throws LocalizedException
	{
    	// The guard skips building the StringBuffer when debug is off. The message lists the node,
    	// ids, loader name and arguments; the procedure name is not included.
    	if (_logger.isDebugEnabled())
    	{
    		_logger.debug(new StringBuffer()
    			.append("executeLoaderStoredProcedure(")
				.append(sentryNodeName).append(", ")
				.append(fileId).append(", ")
				.append(taskId).append(", ")
				.append(loaderName).append(", ")
				.append(loaderArgs).append(")").toString());
    	}
    	
    	Connection con = null;
		try
		{
			// Acquired inside the try, so a failure here still reaches the finally block with con
			// still null.
			con = WmDataSourceUtil.getConnection();
			
			// The DAO's StoredProcResult is returned unchanged, including its code (CODE_SUCCESS,
			// CODE_FAILURE or CODE_FATAL), row count and message. The sentryNodeName is used only
			// for logging and is not passed on.
			return dao.executeLoaderStoredProcedure(con, procedureName, fileId, taskId, loaderName, loaderArgs);
        } 
        catch (LocalizedSQLException e) 
        {
        	// Marks the container transaction for rollback before rethrowing, so partial database
        	// changes from this call are not committed.
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
	}    
    
    /** 
     * {@inheritDoc}
     */
    public Set getCurrentlyMonitoredFileDetails(String sentryNodeName)
    throws LocalizedException
    {
    	if (_logger.isDebugEnabled())
    	{
        	_logger.debug(new StringBuffer().append("getCurrentlyMonitoredFileDetails(")
        					.append(sentryNodeName)
        					.append(")").toString());
    	}
    	
    	Connection con = null;
		try
		{
			con = WmDataSourceUtil.getConnection();
			
			FileDetailsSearchCriteria criteria = new FileDetailsSearchCriteria();

			// The node name filters the results here, unlike the other criteria-based lookups in
			// this bean.
			criteria.setSentryNodeName(sentryNodeName);
			// Monitored files are taken to be those whose current status is NEW. Files in any
			// other status are excluded.
			criteria.setCurrentFileStatus(FileStatus.NEW);
			
			return dao.findFileDetailsByCriteria(con, criteria);
        } 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
    }
    
    
    /** 
     * {@inheritDoc}
     */
    public String generateFileSuffix()
	throws LocalizedException
    {
    	Connection con = null;
		try
		{
			con = WmDataSourceUtil.getConnection();
    		
			// Neither the node name nor any logging is involved; the value comes entirely from the
			// DAO on a fresh connection.
			return dao.generateFileSuffix(con);
        } 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
    }
    
    
    /** 
     * {@inheritDoc}
     */
    public Set getChildFileDetails(String sentryNodeName, long parentFileId)
    throws LocalizedException
    {
    	if (_logger.isDebugEnabled())
    	{
        	_logger.debug(new StringBuffer().append("getChildFileDetails(")
        								.append(sentryNodeName).append(", ")
        								.append(parentFileId)
        								.append(")").toString());
    	}
    	
    	Connection con = null;
		try
		{
			con = WmDataSourceUtil.getConnection();
			
			FileDetailsSearchCriteria criteria = new FileDetailsSearchCriteria();

			// Only the parent id is set on the criteria. The sentryNodeName appears in the debug
			// log but does not restrict which children are returned.
			criteria.setParentFileId(new Long(parentFileId));
			
			return dao.findFileDetailsByCriteria(con, criteria);
        } 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
    }
    

    /** 
     * {@inheritDoc}
     */
    public Set getFileConfigurations(String sentryNodeName)
    throws LocalizedException
    {
    	if (_logger.isDebugEnabled())
    	{
    		_logger.debug(new StringBuffer()
    			.append("getFileConfigurations(")
				.append(sentryNodeName)
				.append(")")
				.toString());
    	}
    	
		// Obtained before the try, so if acquisition throws, neither the rollback handler nor the
		// finally block runs. The same applies to every other method that acquires the connection
		// outside its try.
		Connection con = WmDataSourceUtil.getConnection();
    	try
    	{
    		return dao.getFileConfigurations(con, sentryNodeName);
    	} 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
    }

    
    /** 
     * {@inheritDoc}
     */
    public FileDetails getFileDetails(String sentryNodeName, long fileId)
    throws LocalizedException
    {
    	if (_logger.isDebugEnabled())
    	{
        	_logger.debug(new StringBuffer().append("getFileDetails(")
        									.append(sentryNodeName).append(", ")
        									.append(fileId).append(")").toString());
    	}
    	
    	Connection con = WmDataSourceUtil.getConnection();
		try
		{
			FileDetailsSearchCriteria criteria = new FileDetailsSearchCriteria();
			
			// The file id is the only filter, so at most one row is expected.
			criteria.setFileId(new Long(fileId));
			
			Set set = dao.findFileDetailsByCriteria(con, criteria);
			// No match is reported as null rather than as an exception.
			if (set.isEmpty())
			{
				return null;
			}
			if (set.size() != 1)
			{
				// IllegalStateException is not a LocalizedSQLException, so this path does not mark
				// the transaction for rollback; the finally block still closes the connection. For
				// example, fileId 42 matched twice gives "More than a single FileDetails returned
				// for key: 42".
				throw new IllegalStateException("More than a single FileDetails returned for key: "  + fileId);
			}
			// With exactly one element, the iterator's first item is the only result.
			return (FileDetails)set.iterator().next();
        } 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
    }
    
    
    /** 
     * {@inheritDoc}
     */
    public Collection getFileDetailsForGroup(String sentryNodeName, long groupId)
    throws LocalizedException
    {
    	if (_logger.isDebugEnabled())
    	{
    		_logger.debug(new StringBuffer().append("getFileDetailsForGroup(")
    								.append(sentryNodeName).append(", ")
    								.append(groupId).append(")").toString());
    	}
    	
    	Connection con = null;
		try
		{
			con = WmDataSourceUtil.getConnection();

			FileDetailsSearchCriteria criteria = new FileDetailsSearchCriteria();

			// The group id is the only filter; the node name is not applied.
			criteria.setGroupId(new Long(groupId));

			return dao.findFileDetailsByCriteria(con, criteria);
        } 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
    }
    
    
    /** 
     * {@inheritDoc}
     */
    public List getLoaderActions(String sentryNodeName)
    throws LocalizedException
    {
    	if (_logger.isDebugEnabled())
    	{
    		_logger.debug(new StringBuffer().append("getLoaderActions(")
    								  		.append(sentryNodeName)
    								  		.append(")").toString());
    	}
    	
    	Connection con = null;
		try
		{
			con = WmDataSourceUtil.getConnection();
    		
			// The DAO's list is returned as is, with no filtering by this bean.
			return dao.getLoaderActions(con, sentryNodeName);
        } 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
    }

    
    /** 
     * {@inheritDoc}
     */
    public FileDetails registerNewFile(String sentryNodeName, FileDetails details)
    throws LocalizedException
    {
    	if (_logger.isDebugEnabled())
    	{
    		_logger.debug(new StringBuffer().append("registerNewFile(")
    										.append(sentryNodeName).append(", ")
    										.append(details).append(")").toString());
    	}
    	
    	Connection con = null;
		try
		{
			con = WmDataSourceUtil.getConnection();
			
			// This is the only registration path that calls dao.registerNewFile. Child files and
			// groups of new files go through registerFile instead.
			return dao.registerNewFile(con, sentryNodeName, details);
        } 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
    }
    
	/** 
	 * {@inheritDoc}
     */
    public void registerNewFiles(String sentryNodeName, Collection files, boolean newGroup)
    throws LocalizedException
    {
    	if (_logger.isDebugEnabled())
    	{
    		_logger.debug(new StringBuffer().append("registerNewFiles(")
							.append(sentryNodeName).append(", ")
							.append((files == null ? "null, " : ("[" + files.size() + "], ")))
							.append(newGroup).append(")").toString());
    	}
    	
    	Connection con = null;
		try
		{
			con = WmDataSourceUtil.getConnection();
			
			Long groupId = null;
			if (newGroup)
			{
				// One identifier is generated per call and shared by every file in the collection.
				// For example, three files with newGroup true all receive the same group id.
				groupId = new Long(dao.generateGroupIdentifier(con));
			}
			
			// The files are processed in iteration order on a single connection. If one
			// registration throws, the files after it are not attempted.
			for (Iterator it = files.iterator(); it.hasNext(); )
			{
				FileDetails details = (FileDetails)it.next();
				// Each caller-supplied FileDetails is modified in place. When newGroup is false,
				// groupId is null, which clears any group id the caller had set.
				details.setFileGroupId(groupId);
				// The FileDetails returned by registerFile is discarded here, so callers see only
				// the mutation made on the objects they passed in.
				registerFile(con, sentryNodeName, details);
			}

        } 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
    }

	
    /** 
     * {@inheritDoc}
     */
    public FileDetails registerChildFile(String sentryNodeName, FileDetails details)
    throws LocalizedException
    {
    	if (_logger.isDebugEnabled())
    	{
    		_logger.debug(new StringBuffer().append("registerChildFile(")
    								.append(sentryNodeName).append(", ")
    								.append(details).append(")").toString());
    	}
    	
    	Connection con = null;
		try
		{
			con = WmDataSourceUtil.getConnection();
			
			// Uses the same private path as group registration, so child and grouped files share
			// one DAO method.
			return registerFile(con, sentryNodeName, details);
        } 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
    }
    
	
	/** 
	 * {@inheritDoc}
	 */
	public void signalLoaderStartup(String loaderName) 
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
		{
			_logger.debug(new StringBuffer().append("signalLoaderStartup(")
											.append(loaderName).append(")").toString());
		}
    	
    	Connection con = WmDataSourceUtil.getConnection();
    	try
    	{
    		// Only the loader name is recorded; this call takes no sentry node name.
    		dao.signalLoaderStartup(con, loaderName);
    	} 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
	}


	/** 
	 * {@inheritDoc}
	 */
	public void signalSentryStartup(String sentryNodeName) 
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
		{
			_logger.debug(new StringBuffer().append("signalSentryStartup(")
											.append(sentryNodeName).append(")").toString());
		}
    	
    	Connection con = WmDataSourceUtil.getConnection();
    	try
    	{
    		// Passes the node name to the DAO as its single argument.
    		dao.signalSentryStartup(con, sentryNodeName);
    	} 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
	}
	

	/** 
     * {@inheritDoc}
     */
    public FileStatus signalFileFailure(String sentryNodeName, long fileId, String message) 
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
		{
        	_logger.debug(new StringBuffer().append("signalFileFailure (")
    									.append(sentryNodeName).append(", ")
    									.append(fileId).append(", ")
    									.append(message).append(")").toString());
		}
    	
    	Connection con = WmDataSourceUtil.getConnection();
    	try
    	{
    		// The returned FileStatus is the failure state the DAO selected. The message may be
    		// null and is passed through unchanged.
    		return dao.signalFileFailure(con, sentryNodeName, fileId, message);
    	} 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
	}
	
	
	/** 
     * {@inheritDoc}
     */
    public FileStatus signalFileCompletion(String sentryNodeName, long fileId, String message)
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
		{
        	_logger.debug(new StringBuffer().append("signalFileCompletion (")
    									.append(sentryNodeName).append(", ")
    									.append(fileId).append(", ")
    									.append(message).append(")").toString());
		}

    	Connection con = WmDataSourceUtil.getConnection();
    	try
    	{
    		// The FileStatus reflects the state the DAO moved the file into on completion.
    		return dao.signalFileCompletion(con, sentryNodeName, fileId, message);
    	} 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
	}
	
	
	/** 
     * {@inheritDoc}
     */
    public void updateFileSweepStatus(String sentryNodeName, List sweepTasks)
	throws LocalizedException
	{
    	// Unlike most methods here there is no debug logging, so sweep updates leave no trace at
    	// debug level.
    	Connection con = WmDataSourceUtil.getConnection();
    	try
    	{
    		// The whole list of sweep tasks is handed over in one DAO call on one connection.
    		dao.updateFileSweepStatus(con, sentryNodeName, sweepTasks);
    	} 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
	}
	
	
	/** 
     * {@inheritDoc}
     */
    public FileStatus signalTaskFailure(String sentryNodeName, long fileId, long taskId, String message) 
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
		{
        	_logger.debug(new StringBuffer().append("signalTaskFailure (")
    									.append(sentryNodeName).append(", ")
    									.append(fileId).append(", ")
    									.append(taskId).append(", ")
    									.append(message).append(")").toString());
		}

    	Connection con = WmDataSourceUtil.getConnection();
    	try
    	{
    		// A recoverable task failure; the DAO decides the resulting file state and returns it.
    		return dao.signalTaskFailure(con, sentryNodeName, fileId, taskId, message);
    	} 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
	}
	

	/** 
     * {@inheritDoc}
     */
    public FileStatus signalFatalTaskFailure(String sentryNodeName, long fileId, long taskId, String message)
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
		{
        	_logger.debug(new StringBuffer().append("signalFatalTaskFailure (")
    									.append(sentryNodeName).append(", ")
    									.append(fileId).append(", ")
    									.append(taskId).append(", ")
    									.append(message).append(")").toString());
		}
		
    	Connection con = WmDataSourceUtil.getConnection();
    	try
    	{
    		// Kept separate from signalTaskFailure so the DAO can apply a different outcome for
    		// fatal failures.
    		return dao.signalFatalTaskFailure(con, sentryNodeName, fileId, taskId, message);
    	} 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
	}
	

	/** 
     * {@inheritDoc}
     */
    public FileStatus signalTaskSuccess(String sentryNodeName, long fileId, long taskId, String message) 
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
		{
        	_logger.debug(new StringBuffer().append("signalTaskSuccess (")
    									.append(sentryNodeName).append(", ")
    									.append(fileId).append(", ")
    									.append(taskId).append(", ")
    									.append(message).append(")").toString());
		}
		
    	Connection con = WmDataSourceUtil.getConnection();
    	try
    	{
    		// The returned status is the file's state after the DAO has recorded the task's
    		// success.
    		return dao.signalTaskSuccess(con, sentryNodeName, fileId, taskId, message);
    	} 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
	}


	/** 
     * {@inheritDoc}
     */
	public void stageFile(String sentryNodeName,
						  long fileId,
						  long taskId,
						  String sourcePath,
						  String targetPath)
	throws LocalizedException
	{
		if (_logger.isDebugEnabled())
		{
        	// The log line includes the target path but not the source path.
        	_logger.debug(new StringBuffer().append("stageFile(")
        									.append(sentryNodeName).append(", ")
        									.append(fileId).append(", ")
        									.append(taskId).append(", ")
        									.append(targetPath).append(")").toString());
		}
		
    	Connection con = WmDataSourceUtil.getConnection();
    	try
    	{
    		// The staging work happens inside the DAO on this connection. Only a
    		// LocalizedSQLException from it marks the transaction for rollback.
    		dao.stageFile(con, sentryNodeName, fileId, taskId, sourcePath, targetPath);
    	} 
        catch (LocalizedSQLException e) 
        {
        	this.getSessionContext().setRollbackOnly();
            throw e;
        } 
        finally 
        {
            WmSqlUtil.closeConnection(con);
        }
	}
	
	
    
    /*****************************************************************************************
	 *
	 * P R I V A T E   M E T H O D S  
	 */
	
	/** Common API entry point for all registration. */
	private FileDetails registerFile(Connection con, String sentryNodeName, FileDetails details)
	throws LocalizedException
	{
		// Delegates to dao.registerChildFile for both child registration and each file of a group
		// registration. The result is the FileDetails the DAO returns.
		return dao.registerChildFile(con, sentryNodeName, details);		
	}	
	
}
