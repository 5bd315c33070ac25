/*
 * Serves status-monitor reads (job owners, job and task status, status codes, job and task types)
 * and caller permissions for data sources associated with the local server. A data call validates
 * the id, opens a local connection, and finds the matching associated source. It then requires
 * that source to exist and be active, and builds the caller's permission from container roles. For
 * a remote source it swaps to a connection named after the source before asking StatusMonitorApi.
 * A local success flag is passed negated to setRollbackTx in finally, where the connection is also
 * closed. LocalizedRuntimeException is rewrapped as the checked LocalizedException.
 */
package com.jalnorex.prospect.api.impl.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.datasource.DataSource;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.api.impl.ApiStatelessSessionBean;
import com.jalnorex.prospect.api.impl.datasource.AdapterDataSourceApi;
import com.jalnorex.prospect.api.impl.datasource.DataSourceApi;
import com.jalnorex.prospect.api.impl.statusmonitor.StatusMonitorApi;
import com.jalnorex.prospect.api.statusmonitor.JobSearchCriteria;
import com.jalnorex.prospect.api.statusmonitor.JobStatus;
import com.jalnorex.prospect.api.statusmonitor.StatusCodeLookup;
import com.jalnorex.prospect.api.statusmonitor.StatusMonitorCallerPermission;
import com.jalnorex.prospect.api.statusmonitor.StatusMonitorManager;
import com.jalnorex.prospect.api.statusmonitor.TaskSearchCriteria;
import com.jalnorex.prospect.api.statusmonitor.TaskStatus;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

public class StatusMonitorManagerEJB 
	extends ApiStatelessSessionBean
  implements StatusMonitorManager
{
	
	static final long serialVersionUID = 1000;
	/**
	 * One instance per bean instance, used for every status query on whichever connection the
	 * method ends up holding.
	 */
	private StatusMonitorApi 	_api   			= new StatusMonitorApi();
	/**
	 * Used only to list the data sources associated with the server, always over the local
	 * connection.
	 */
	private DataSourceApi			_dsApi 			= new AdapterDataSourceApi();
	private static final Logger _logger	=	Logger.getLogger(StatusMonitorManagerEJB.class);


	/**
	 * ejbCreate
	 *
	 * @throws CreateException
	 */
	public void ejbCreate()
	throws CreateException
	{
  }

	
  /**
   * Returns one permission per active associated data source. It returns null, not an empty array,
   * when there are no associated sources or none is active. For example, three sources with one
   * inactive give an array of two.
   */
  public StatusMonitorCallerPermission[] getCallerPermissions() throws RemoteException, LocalizedException
  {
  	// The same label is written to the log and passed to setRollbackTx, so both identify this
  	// call.
  	final String METHOD = "getCallerPermissions()";
  	_logger.info(METHOD);
  	
    Connection conn = null;
    boolean success = false; //we need to rollback as well
    StatusMonitorCallerPermission[] permissions = null;
  	try {
      conn = WmDataSourceUtil.getConnection();
      DataSource[] associatedDataSources = _dsApi.getAssociatedDataSources(conn);
      //associatedDataSources can be 0-length array
      //in that case we just return null
      if (associatedDataSources.length != 0)
      {
        SessionContext sessionContext = this.getSessionContext();
        List permissionsBuffer = new ArrayList();
        for (int index = 0 ; index < associatedDataSources.length ; index++)
        {
        	DataSource ds = associatedDataSources[index]; 
          // Inactive sources are skipped silently here, whereas the single-source methods throw
          // inactive_datasource for them.
          if (ds.isActive())
          {
            StatusMonitorCallerPermission caller = buildStatusMonitorCallerPermission(sessionContext, ds);
            if (caller != null)
            permissionsBuffer.add(caller);
          }
        }
        if (permissionsBuffer.size() > 0){
        	// Passing a typed array makes toArray return StatusMonitorCallerPermission[] so the
        	// cast succeeds. The raw List would otherwise yield Object[].
        	permissions = (StatusMonitorCallerPermission[])permissionsBuffer.toArray(new StatusMonitorCallerPermission[permissionsBuffer.size()]);
        }        	
      }
      success = true;
    } catch (LocalizedRuntimeException e) {
    	// Wrapping turns the unchecked exception into the declared checked one. The finally still
    	// sees success false and marks the transaction for rollback.
    	throw new LocalizedException(e);
    } finally {
    	setRollbackTx( !success, METHOD);
    	WmSqlUtil.closeConnection(conn);
    }
    return permissions;
  }

  
  /**
   * Returns null when the server has no associated data sources at all. Otherwise it throws for an
   * id that matches no associated source or matches an inactive one.
   */
  public StatusMonitorCallerPermission getCallerPermission(DataSourceId id) throws RemoteException, LocalizedException
  {
  	final String METHOD = "getCallerPermission(" + id + ")";
  	_logger.info(METHOD);
  	
    Connection conn = null;
    boolean success = false; //we need to rollback as well 
    StatusMonitorCallerPermission permission = null;
    try {
    	//ensure valid id
    	ensureValidDataSourceId(id);

    	// ensure page is allowed to be called for specified data source
      conn 							= WmDataSourceUtil.getConnection();
      // The id has already been checked, so an invalid id never opens a connection.
      DataSource[] associatedDataSources = _dsApi.getAssociatedDataSources(conn);
      if (associatedDataSources.length <= 0){        
      	success = true;
      	// Returning from inside the try still runs the finally block, which closes the connection
      	// and, with success already true, does not request a rollback.
      	return null;			
			}
			
			//find the specified data source from the list
			DataSource targetDataSource = findDataSource(associatedDataSources, id);

      //ensure valid and active
      ensureValidDataSource(targetDataSource, id);
      
      //datasource is valid
      SessionContext sessionContext = this.getSessionContext();
      permission = buildStatusMonitorCallerPermission(sessionContext, targetDataSource);          
      success = true;
    } catch (LocalizedRuntimeException e) {
    	throw new LocalizedException(e);
    } finally {
    	setRollbackTx( !success, METHOD);
    	WmSqlUtil.closeConnection(conn);
    }
    
    return permission;
  }



	/**
	 * Lists job owners of one associated data source for a caller allowed to browse its status.
	 */
	public String[] getJobOwners(DataSourceId dataSourceId)	throws RemoteException, LocalizedException 
	{
  	final String METHOD = "getJobOwners(" + dataSourceId + ")";
  	_logger.info(METHOD);
  	
  	boolean success = false; //we need to rollback as well
    Connection conn = null;   
    String[] jobOwners = null;
    try {
    	// ensure page is allowed to be called for specified data source
    	ensureValidDataSourceId(dataSourceId);
      conn = WmDataSourceUtil.getConnection();
      // Unlike getCallerPermission, there is no early return for an empty list. findDataSource
      // returns null in that case, so ensureValidDataSource reports invalid_datasource.
      DataSource targetDataSource = findDataSource(_dsApi.getAssociatedDataSources(conn), dataSourceId);  
      
      //ensure valid and active
      ensureValidDataSource(targetDataSource, dataSourceId);
      
      //check permission
      SessionContext sessionContext = this.getSessionContext();
      StatusMonitorCallerPermission permission = buildStatusMonitorCallerPermission(sessionContext, targetDataSource);        
      // The browse flag is false outside an enterprise deployment or without the read role. The
      // LocalizedException thrown here is not caught by the catch below, so it reaches the caller
      // unchanged after the finally has run.
      if (!permission.isUserAbleToBrowseStatus())
      	throw new LocalizedException("ndk.statusmonitor.no_task_status_browse_priv");
  
      if (!permission.isLocalDatasource())
      {
      	// The local connection is closed before the remote one is opened. The variable is then
      	// reassigned, and the finally can close only the connection it currently holds.
      	WmSqlUtil.closeConnection(conn);
      	conn = WmDataSourceUtil.getConnection(dataSourceId.getName());
      }
      

      // This call takes the permission object, where the other queries take the data source id.
      jobOwners = _api.getJobOwners(conn, permission);
    } catch (LocalizedRuntimeException e) {
    	throw new LocalizedException(e);
    } finally {
    	setRollbackTx( !success, METHOD);
      WmSqlUtil.closeConnection(conn);
    }
    
    return jobOwners;
   }

    
	/**
	 * Returns job status rows of one associated data source matching searchCriteria, after the
	 * same validity and browse checks as getJobOwners.
	 */
	public JobStatus[] getJobStatus(DataSourceId dataSourceId, JobSearchCriteria searchCriteria) throws RemoteException, LocalizedException
	{
		final String METHOD = "getJobStatus(" + dataSourceId + ")";
		_logger.info(METHOD);
		
		JobStatus[] ownedJobStatus = null;
		
		boolean success = false; //we need to rollback as well
		Connection conn = null;
		try{
			// ensure page is allowed to be called for specified data source 
			ensureValidDataSourceId(dataSourceId);
      conn = WmDataSourceUtil.getConnection();
      DataSource targetDataSource = findDataSource(_dsApi.getAssociatedDataSources(conn), dataSourceId);
      
      ensureValidDataSource(targetDataSource, dataSourceId);
      SessionContext sessionContext = this.getSessionContext();
           
      StatusMonitorCallerPermission permission = buildStatusMonitorCallerPermission(sessionContext, targetDataSource);
      // A missing browse right is reported with the job-status key here, while getTaskStatus uses
      // the task-status key for the same check.
      if(!permission.isUserAbleToBrowseStatus())
      	throw new LocalizedException("ndk.statusmonitor.no_job_status_browse_priv");
      
      if (!permission.isLocalDatasource())
      {
      	WmSqlUtil.closeConnection(conn);
      	// The remote connection is looked up by the data source's name, so that name must match a
      	// configured connection name.
      	conn = WmDataSourceUtil.getConnection(dataSourceId.getName());
      }    
      
      // The search runs on the connection for the data source itself: the local one for a local
      // source, the named remote one otherwise.
      ownedJobStatus = _api.getJobStatus(conn, dataSourceId,searchCriteria);
      success = true;
		} catch (LocalizedRuntimeException ex){
			throw new LocalizedException(ex);
		} finally {
			setRollbackTx( !success, METHOD);
			WmSqlUtil.closeConnection(conn);
		}
	
		return ownedJobStatus;	
	}
	

	/**
	 * Returns task status rows matching searchCriteria for one associated, active data source the
	 * caller may browse.
	 */
	public TaskStatus[] getTaskStatus(DataSourceId dataSourceId, TaskSearchCriteria searchCriteria) throws RemoteException, LocalizedException
	{
  	final String METHOD = "getTaskStatus(" + dataSourceId + ")";
  	_logger.info(METHOD);
  	
  	boolean success = false; //we need to rollback as well
    Connection conn = null;   
    TaskStatus[] taskStatus = null;
    try {
    	// ensure page is allowed to be called for specified data source
    	ensureValidDataSourceId(dataSourceId);
      conn = WmDataSourceUtil.getConnection();
      DataSource targetDataSource = findDataSource(_dsApi.getAssociatedDataSources(conn), dataSourceId);  
      
      //ensure valid and active
      ensureValidDataSource(targetDataSource, dataSourceId);
      
      //check permission
      SessionContext sessionContext = this.getSessionContext();
      StatusMonitorCallerPermission permission = buildStatusMonitorCallerPermission(sessionContext, targetDataSource);        
      if (!permission.isUserAbleToBrowseStatus())
      	throw new LocalizedException("ndk.statusmonitor.no_task_status_browse_priv");
  
      if (!permission.isLocalDatasource())
      {
      	WmSqlUtil.closeConnection(conn);
      	conn = WmDataSourceUtil.getConnection(dataSourceId.getName());
      }
      

      taskStatus = _api.getTaskStatus(conn, dataSourceId, searchCriteria);
      success = true;
    } catch (LocalizedRuntimeException e) {
    	throw new LocalizedException(e);
    } finally {
    	setRollbackTx( !success, METHOD);
      WmSqlUtil.closeConnection(conn);
    }
    
    return taskStatus;
	}
	
	
  /**
   * Returns the status code lookup of one associated, active data source. A missing browse right
   * is reported with the job-status key.
   */
  public StatusCodeLookup getStatusCodes(DataSourceId dataSourceId) throws RemoteException, LocalizedException
  {
  	final String METHOD = "getStatusCodes(" + dataSourceId + ")";
  	_logger.info(METHOD);
  	
  	boolean success = false; //we need to rollback as well
    Connection conn = null;   
    StatusCodeLookup statusCodes = null;
    try {
    	// ensure page is allowed to be called for specified data source
    	ensureValidDataSourceId(dataSourceId);
      conn = WmDataSourceUtil.getConnection();
      DataSource targetDataSource = findDataSource(_dsApi.getAssociatedDataSources(conn), dataSourceId);  
      
      //ensure valid and active
      ensureValidDataSource(targetDataSource, dataSourceId);
      
      //check permission
      SessionContext sessionContext = this.getSessionContext();
      StatusMonitorCallerPermission permission = buildStatusMonitorCallerPermission(sessionContext, targetDataSource);        
      if (!permission.isUserAbleToBrowseStatus())
      	throw new LocalizedException("ndk.statusmonitor.no_job_status_browse_priv");
  
      if (!permission.isLocalDatasource())
      {
      	WmSqlUtil.closeConnection(conn);
      	conn = WmDataSourceUtil.getConnection(dataSourceId.getName());
      }
      

      statusCodes = _api.getStatusCodes(conn, dataSourceId); 
      success = true;
    } catch (LocalizedRuntimeException e) {
    	throw new LocalizedException(e);
    } finally {
    	setRollbackTx( !success, METHOD);
      WmSqlUtil.closeConnection(conn);
    }
    
    return statusCodes;
  }
  

	/**
	 * Returns the job type names known to one associated, active data source the caller may
	 * browse.
	 */
	public String[] getJobTypes(DataSourceId dataSourceId) throws RemoteException, LocalizedException
	{
  	final String METHOD = "getJobTypes(" + dataSourceId + ")";
  	_logger.info(METHOD);
  	
  	boolean success = false; //we need to rollback as well
    Connection conn = null;   
    String[] jobTypes = null;
    try {
    	// ensure page is allowed to be called for specified data source
    	ensureValidDataSourceId(dataSourceId);
      conn = WmDataSourceUtil.getConnection();
      DataSource targetDataSource = findDataSource(_dsApi.getAssociatedDataSources(conn), dataSourceId);  
      
      //ensure valid and active
      ensureValidDataSource(targetDataSource, dataSourceId);
      
      //check permission
      SessionContext sessionContext = this.getSessionContext();
      StatusMonitorCallerPermission permission = buildStatusMonitorCallerPermission(sessionContext, targetDataSource);        
      if (!permission.isUserAbleToBrowseStatus())
      	throw new LocalizedException("ndk.statusmonitor.no_job_status_browse_priv");
  
      if (!permission.isLocalDatasource())
      {
      	WmSqlUtil.closeConnection(conn);
      	conn = WmDataSourceUtil.getConnection(dataSourceId.getName());
      }
      

      jobTypes = _api.getJobTypes(conn);
      success = true;
    } catch (LocalizedRuntimeException e) {
    	throw new LocalizedException(e);
    } finally {
    	setRollbackTx( !success, METHOD);
      WmSqlUtil.closeConnection(conn);
    }
    
    return jobTypes;
	}
	
	
  /**
   * Returns the task type names known to one associated, active data source. A missing browse
   * right is reported with the task-status key.
   */
  public String[] getTaskTypes(DataSourceId dataSourceId) throws RemoteException, LocalizedException
  {
  	final String METHOD = "getTaskTypes(" + dataSourceId + ")";
  	_logger.info(METHOD);
  	
  	boolean success = false; //we need to rollback as well
    Connection conn = null;   
    String[] taskTypes = null;
    try {
    	// ensure page is allowed to be called for specified data source
    	ensureValidDataSourceId(dataSourceId);
      conn = WmDataSourceUtil.getConnection();
      DataSource targetDataSource = findDataSource(_dsApi.getAssociatedDataSources(conn), dataSourceId);  
      
      //ensure valid and active
      ensureValidDataSource(targetDataSource, dataSourceId);
      
      //check permission
      SessionContext sessionContext = this.getSessionContext();
      StatusMonitorCallerPermission permission = buildStatusMonitorCallerPermission(sessionContext, targetDataSource);        
      if (!permission.isUserAbleToBrowseStatus())
      	throw new LocalizedException("ndk.statusmonitor.no_task_status_browse_priv");
  
      if (!permission.isLocalDatasource())
      {
      	WmSqlUtil.closeConnection(conn);
      	conn = WmDataSourceUtil.getConnection(dataSourceId.getName());
      }
      

      taskTypes = _api.getTaskTypes(conn);
      success = true;
    } catch (LocalizedRuntimeException e) {
    	throw new LocalizedException(e);
    } finally {
    	setRollbackTx( !success, METHOD);
      WmSqlUtil.closeConnection(conn);
    }
    
    return taskTypes;
  }
  
  
  
  /**
   * A null id raises IllegalArgumentException. This JDK exception is not a
   * LocalizedRuntimeException, so the callers' catch blocks pass it through unwrapped, while the
   * finally still closes and rolls back.
   */
  private void ensureValidDataSourceId(DataSourceId id) throws LocalizedException
  {
    if (id == null)
      throw new IllegalArgumentException("Found an invalid or missing data source id");
    id.valid();
  }
  
  
  private void ensureValidDataSource(DataSource dataSource, DataSourceId id) throws LocalizedException
  {
  	// The null check comes before dataSource.valid(), so a missing source yields
  	// invalid_datasource naming the requested id instead of a NullPointerException.
  	if (dataSource == null){
			throw new LocalizedException("ndk.statusmonitor.invalid_datasource", id.getName());
  	}
  	
  	dataSource.valid();
  	
  	// An inactive source is refused even if it is valid, with a message naming the requested id.
  	if (!dataSource.isActive()){
  		throw new LocalizedException("ndk.statusmonitor.inactive_datasource", id.getName());
  	}
  }
 
  
  /**
   * Maps container roles to the two status rights for one data source.
   */
  private StatusMonitorCallerPermission 
          buildStatusMonitorCallerPermission(SessionContext sessionContext, DataSource datasource)
                 throws LocalizedException
  {
    // Thrown as the runtime variant, which the public methods' catch blocks rewrap as
    // LocalizedException.
    if (datasource == null)
      throw new LocalizedRuntimeException("ndk.statusmonitor.invalid_datasource");

    boolean isLocal = !datasource.isRemoteServer();
    DataSourceId id = datasource.getId();
    String datasourceName  = id.getName();

    StatusMonitorCallerPermission permission = new StatusMonitorCallerPermission(id, isLocal);
    String adminDocumentsRoleName = "";
    String remoteDocumentReadRoleName = "";
    if (isLocal)
    {
      adminDocumentsRoleName = "AdminDocuments";
      remoteDocumentReadRoleName = "RemoteDocumentRead";
    }
    else
    {
      // Remote sources use role names prefixed by the source name and a colon. For example, source
      // "east" checks "east:AdminDocuments" and "east:RemoteDocumentRead", while a local source
      // checks the bare names.
      adminDocumentsRoleName = datasourceName + ":" + "AdminDocuments"; 
      remoteDocumentReadRoleName = datasourceName + ":" + "RemoteDocumentRead"; 
    }
    // Both rights stay false outside an enterprise deployment. Because of the short-circuit &&,
    // isCallerInRole is then not consulted at all.
    permission.setUserAbleToAdministerStatus(
       DeploymentProps.isEnterprise() && sessionContext.isCallerInRole(adminDocumentsRoleName));
    permission.setUserAbleToBrowseStatus(
       DeploymentProps.isEnterprise() && sessionContext.isCallerInRole(remoteDocumentReadRoleName));
    permission.setUserName(getUserName());
    
    return permission;
  }
  

  
  /**
   * Find the data source with the specified id.
   * @param dataSources
   * @param id
   * @return the matching data source, else null
   */
  private DataSource findDataSource(DataSource[] dataSources, DataSourceId id)
  {
    DataSource ds = null;
    // This is a linear scan that stops at the first match, because ds becomes non-null. With
    // duplicate ids the earliest source wins, and an empty array yields null.
    for (int index = 0 ; (index < dataSources.length) && (ds == null) ; index++)
    {
      DataSource testDS = dataSources[index];
      // Equality is decided by compareTo returning zero, not by equals. For example, ids comparing
      // as -1 or 1 are skipped.
      if (testDS.getId().compareTo(id) == 0)
        ds = testDS;
    }
    return ds;
  }
  
	
}
