package com.jalnorex.prospect.web.monitor.cache.repository;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.cache.controller.ScheduledTask;
import com.jalnorex.prospect.web.monitor.cache.serverdata.JobTypeData;
import com.jalnorex.prospect.web.monitor.cache.serverdata.RptGrpStatusData;
import com.jalnorex.prospect.web.monitor.cache.serverdata.RptStatusData;
import com.jalnorex.prospect.web.monitor.cache.serverdata.UserData;
import com.jalnorex.prospect.web.monitor.cache.service.helper.DeletedInfos;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A Data Source for the Prospect Web Cache.<br/>
 * Each data source consists of rpt_data objects, and data for filter
 * options.
 * A data source has information when the data was cached last time.
 *
 */
public final class Server implements Cloneable, Comparable {
    /**
     * Equality, ordering and hash use only the data source name, ignoring case.
     */
    private int _id;
    private boolean _selected;
    private Date _timeStamp;
    private DataSource _dataSource;

    // cache data for the datasource
    private Users _users;
    private TaskStatusCol _taskStatusCol;
    private JobStatusCol _jobStatusCol;
    private RptTypesCol _rptTypesCol;
    private JobTypesCol _jobTypesCol;
    private RptStatusCol _rptStatusCol;
    private RptGrpStatusCol _rptGrpStatusCol;
    private CacheStatus _cacheStatus;
    private DeletedInfos _deletedInfos;

    private Log log = LogFactory.getLog(getClass());

    /**
     * Constructor of the datasource type.
     * This instance contains the cached data of one data source.
     *
     * @param id id of the server
     * @param name name of the data source
     * @param label label which is shown in the dropdown box
     * @param hostName Name of the database host
     * @param fxDsPort database port
     * @param enterprise true for enterprise data source
     */
    public Server(int id,
        String name,
        String label,
        String hostName,
        String fxDsPort,
        boolean enterprise) {
        // Only this constructor sets the time stamp; the clone constructor leaves it null until a
        // first cache load.
        setTimeStamp(new Date());
        setDataSource(name, label, hostName, fxDsPort, enterprise);
        iniForClone(id);
    }

    /**
     * For clone and reset servers
     * @param ds
     */
    public Server(int id, DataSource ds){
        _dataSource = ds;
        iniForClone(id);
    }

    /**
     * Initializes the id and the cache collections of this data source.
     * @param id
     */
    public void iniForClone(int id){
        _id = id;

        _users = new Users();
        _rptTypesCol = new RptTypesCol();
        _jobTypesCol = new JobTypesCol();
        _taskStatusCol = new TaskStatusCol();
        _jobStatusCol = new JobStatusCol();
        _rptStatusCol = new RptStatusCol();
        _rptGrpStatusCol = new RptGrpStatusCol();
        _cacheStatus = new CacheStatus();
        _deletedInfos = new DeletedInfos();
    }

    /**
     * clone is for reset servers data.
     */
    public Object clone() {
        // A reset copy: same id, a cloned data source, and empty caches; selection and time stamp
        // are not carried over.
        return new Server(_id, (DataSource) _dataSource.clone());
    }

    public int getId() {
        return _id;
    }

    public DataSource getDataSource() {
        return _dataSource;
    }

    public void setDataSource(String name, String label, String hostName, String fxDsPort, boolean enterprise) {
        this._dataSource = new DataSource(name, label, hostName, fxDsPort, enterprise);
    }

    public synchronized Users getUsers() {
        return _users;
    }

    public synchronized void setUsers(Users v) {
        _users = v;
    }

    public TaskStatusCol getTaskStatusCol() {
        return _taskStatusCol;
    }

    public void setTaskStatusCol(TaskStatusCol v) {
        _taskStatusCol = v;
    }

    public JobStatusCol getJobStatusCol() {
        return _jobStatusCol;
    }

    public void setJobStatusCol(JobStatusCol v) {
        _jobStatusCol = v;
    }

    public RptTypesCol getRptTypesCol() {
        return _rptTypesCol;
    }

    public void setRptTypesCol(RptTypesCol v) {
        _rptTypesCol = v;
    }

    public synchronized JobTypesCol getJobTypesCol() {
            return _jobTypesCol;
    }

    public synchronized void setJobTypesCol(JobTypesCol v) {
            _jobTypesCol = v;
    }

    public synchronized RptStatusCol getRptStatusCol() {
            return _rptStatusCol;
    }

    public synchronized void setRptStatusCol(RptStatusCol v) {
            _rptStatusCol = v;
    }

    public synchronized RptGrpStatusCol getRptGrpStatusCol() {
            return _rptGrpStatusCol;
    }

    public synchronized void setRptGrpStatusCol(RptGrpStatusCol v) {
            _rptGrpStatusCol = v;
    }

    public synchronized CacheStatus getCacheStatus() {
        return _cacheStatus;
    }

    public synchronized List getUserList()  throws LocalizedException {
        if (updateCacheOnRequest("UserData")) {
        	// load on the first request while not cached
            new UserData(this).updateCache();
        }
        return _users.getList();
    }

    public List getRptTypeList() {
        return _rptTypesCol.getList();
    }

    public synchronized List getJobTypeList()  throws LocalizedException {
        if (updateCacheOnRequest("JobTypeData")) {
        	// load on the first request while not cached
            new JobTypeData(this).updateCache();
        }
            return _jobTypesCol.getList();
    }

    public List getTaskStatusList() {
            return _taskStatusCol.getList();
    }

    public List getJobStatusList() {
            return _jobStatusCol.getList();
    }

    public synchronized List getRptStatusList()  throws LocalizedException {
        if (updateCacheOnRequest("RptStatusData")) {
        	// load on the first request while not cached
            new RptStatusData(this).updateCache();
        }
        return _rptStatusCol.getList();
    }

    /**
     * Report status data loads before report group data on a first request.
     */
    public synchronized List getRptGrpStatusList()  throws LocalizedException {
        if (updateCacheOnRequest("RptGrpStatusData")) {
        	// load on the first request while not cached
            new RptStatusData(this).updateCache();
            new RptGrpStatusData(this).updateCache();
        }
        return _rptGrpStatusCol.getList();
    }
   
    /**
     * True only on the first call for a data type not yet cached; it marks that type cached and
     * starts the scheduler, so the caller does one load per data type.
     */
    private boolean updateCacheOnRequest(String serverData) {
        if (!_cacheStatus.getCacheState(serverData).isCached()) {
            log.debug("<<<<<<<<<<<<< datasource Name: "+_dataSource.getName());
            // make sure the scheduler is running
            ScheduledTask.getInstance().startTaskScheduler();
            // Marked cached before the caller loads, so a failing load is not retried on the next
            // request.
            _cacheStatus.getCacheState(serverData).setCached(true);
            setTimeStamp(new Date());
            return true;
        }

        return false;
    }

    public DeletedInfos getDeletedInfos() {
    	return _deletedInfos;
    }

    /**
     * The task status and report type lists are static, so clearing them affects all servers; the
     * job status list and deleted infos are left as they are.
     */
    public void clear() {
        _users.clear();
        _taskStatusCol.clear();
        _rptTypesCol.clear();
        _jobTypesCol.clear();
        _rptStatusCol.clear();
        _rptGrpStatusCol.clear();
        _cacheStatus.clear();
    }

    public void resetCacheStatus() {
        _cacheStatus.reset();
    }

    public boolean isSelected() {
        return _selected;
    }

    public void setSelected(boolean v) {
        _selected = v;
    }

    public Date getTimeStamp() {
        return _timeStamp;
    }

    private void setTimeStamp(Date v) {
        _timeStamp = v;
    }

    /**
     * Orders by data source name ignoring case; throws ClassCastException for a non-Server
     * argument.
     */
    public int compareTo(Object other) {
        if (this == other) { return 0; }

        Server otherServer = (Server)other;
        int comparison = this._dataSource.getName()
                        .compareToIgnoreCase(otherServer._dataSource.getName());
        return comparison;
    }

         public boolean equals(Object other) {
                 if (this == other) { return true;}

                 if (other instanceof Server) {
                         Server otherServer = (Server)other;
                         String nameOfThis = _dataSource.getName();
                         // A null name is never equal to another server, though it is to itself.
                         if (nameOfThis == null) {
                                 return false;
                         }

                         if ( nameOfThis.equalsIgnoreCase(otherServer._dataSource.getName()) ) {
                                 return true;
                         }
                 }

                 return false;
         }

         @Override
         public int hashCode() {
          // case insensitive, consistent with equals
          int hash = 0;
          // Upper-casing matches the case-insensitive equals; a null name hashes to 0.
          if ( _dataSource.getName() != null )
              hash = _dataSource.getName().toUpperCase().hashCode();
          return hash;
         }
}
