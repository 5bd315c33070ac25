/*
 * Holds one session's monitor filter choices (server, owner, status, type, name match, age range,
 * paging and sorting) and mirrors them into a FilterWordInfo. The constructor picks a starting
 * server, builds a type and a Sorting for the monitor type, and copies that state into a new
 * FilterWordInfo. updateFilterWord re-resolves server, owner, status and type by their current
 * ids, falling back to the id-0 entries when a lookup returns null. setFilterWordInfo copies
 * fields out to the FilterWordInfo, and setFilterWord reads them back, so the FilterWordInfo must
 * be filled before setFilterWord runs.
 */
package com.jalnorex.prospect.web.monitor.cache.service;

import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.web.monitor.FilterWordInfo;
import com.jalnorex.prospect.web.monitor.cache.repository.IType;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.repository.Servers;
import com.jalnorex.prospect.web.monitor.cache.repository.Status;
import com.jalnorex.prospect.web.monitor.cache.repository.User;
import com.jalnorex.prospect.web.monitor.cache.service.helper.AbsTab;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * FilterWord store filtering words shared among all beans in a session
 *
 * Data share flows through:
 * 1. call updateFilterWord() to get latest references in enterprise
 * 2. call setFilterWordInfo(); copy the filter settings to the FilterWordInfo
 * 3. call setFilterWord(); restore the filter settings from the FilterWordInfo
 *
 */

public final class FilterWord implements Cloneable
{
    private Log log = LogFactory.getLog(getClass());
    /**
     * Id used to pick the starting server, owner, status and type whenever no stored id applies.
     */
    private final int DEFAULT_SELECTION_ID = 0;

    private User _user;
    private Server _server;
    private User _owner;
    private Status _status;
    private IType _type;
    private String _nameMatchStr;
    /**
     * These three defaults are written again in simpleFilterReset, so a change here should be made
     * there too.
     */
    private String _olderThanPrefix = "older than";
    private String _dateRangeNum = "0";
    private String _dateUnitType = "hour(s)";
    private String _monitorType;
    private boolean _setAsDefault;
    private boolean _advancedSearch;
    private int _maxNumPerPage;
    private Sorting _sortingObj;
    private boolean _nameMatchCaseSensitive;
    private PrivilegesBean _pvBean;
    
    /**
     * Created once in the constructor and then shared by getFilterWordInfo, setFilterWordInfo and
     * setFilterWord.
     */
    private FilterWordInfo _fwi;

    public FilterWord(User user, String monitorType, PrivilegesBean privilegesBean)
    {
    	_user = user;
    	_pvBean = privilegesBean;
    	_monitorType = monitorType;
    	// Looked up by id 0 through Servers; unlike the owner, status and type lookups, this one
    	// does not go through _server.
    	_server = this.getInitialServer();
    	// Owner and status start as plain new objects rather than lookups; simpleFilterReset or
    	// updateFilterWord later replace them with looked-up entries.
    	_owner = new User();   //initial value
        _status = new Status();   //initial value
        _type = AbsTab.create(monitorType).createType();
    	_sortingObj = new Sorting(monitorType);

    	// _fwi has no initializer, so this block runs on every construction and stores the
    	// starting state, with a null name match and a page size of 0.
    	if (_fwi == null) {
    		_fwi = new FilterWordInfo();
			setFilterWordInfo();
    	}
    }

    /**
     * Clears the name match and restores the simple filters; server, sorting, paging and the flags
     * keep their values.
     */
    public void reset()
    {
    	_nameMatchStr = null;
    	simpleFilterReset();
    }
    
    public PrivilegesBean getPrivilegesBean(){
    	return _pvBean;
    }

    /**
     * Owner, status and type are looked up again under the current _server with id 0, so _server
     * must already be set.
     */
    public void simpleFilterReset()
    {
    	_owner = getInitialOwner();
    	_status = getInitialStatus();
    	_type = getInitialType();
    	_olderThanPrefix = "older than";
    	_dateRangeNum = "0";
    	_dateUnitType = "hour(s)";
    }

    public Object clone()
    {
    	try {
    		// super.clone gives a shallow copy; the six reference fields below are then swapped
    		// for their own clones, while _fwi, _pvBean and the strings stay shared with this
    		// object.
    		FilterWord copy = (FilterWord) super.clone();

	    	copy._user = (User) _user.clone();
	    	copy._server = (Server) _server.clone();
	    	copy._owner = (User) _owner.clone();
	        copy._status = (Status) _status.clone();
	        copy._type = (IType) _type.clone();
	    	copy._sortingObj = (Sorting) _sortingObj.clone();

	    	return copy;
    	}
    	catch(CloneNotSupportedException e) {
    		// Fallback builds a fresh FilterWord from user, monitor type and privileges only, so
    		// the other selections are not carried into it.
    		return new FilterWord(_user, _monitorType, _pvBean);
    	}
    }

    public String getMonitorType()
    {
    	return _monitorType;
    }

    public void setMonitorType(String monitorType)
    {
    	_monitorType = monitorType;
    }

    public User getUser()
    {
    	return _user;
    }

    public void setUser(User user)
    {
    	_user = user;
    }

    public Server getServer()
    {
        return _server;
    }

    public void setServer(Server server)
    {
    	_server = server;
    }

    public User getOwner()
    {
        return _owner;
    }

    public void setOwner(User owner)
    {
    	_owner = owner;
    }

    public Status getStatus()
    {
        return _status;
    }

    public void setStatus(Status status)
    {
    	_status = status;
    }

    public IType getType()
    {
        return _type;
    }

    public void setType(IType type)
    {
    	_type = type;
    }

    public String getNameMatchStr()
    {
    	return _nameMatchStr;
    }

    public void setNameMatchStr(String nameMatchStr)
    {
    	_nameMatchStr = nameMatchStr;
    }

    public String getOlderThanPrefix()
    {
    	return _olderThanPrefix;
    }

    public void setOlderThanPrefix(String olderThanPrefix)
    {
    	_olderThanPrefix = olderThanPrefix;
    }

    /**
     * Updates the properties of the FilterWord object to current references
     * in the Enterprise.
     *
     */
    public void updateFilterWord()
    {
    	// Order matters: the server is resolved first because the owner, status and type lookups
    	// all go through _server. For example, if the stored server id is no longer found, id 0's
    	// server is used and the old owner id is then searched among that server's users.
    	_server = getDefaultServer();
    	_owner = getDefaultOwner();
    	_status = getDefaultStatus();
    	_type = getDefaultType();
    }

    private Server getDefaultServer()
    {
    	// The lookup runs twice, once for the null test and once for the result.
    	if (getUpdatedServer() == null) {
    		return getInitialServer();
    	}
    	else {
    		return getUpdatedServer();
    	}
    }

    private Server getUpdatedServer()
    {
    	// Uses the id of the current _server, so this must run before _server is replaced.
    	return Servers.getInstance().lookupById(_server.getId());
    }

    private Server getInitialServer()
    {
    	return Servers.getInstance().lookupById(DEFAULT_SELECTION_ID);
    }

    private User getDefaultOwner()
    {
    	if (getUpdatedOwner() == null) {
    		return getInitialOwner();
    	}
    	else {
    		return getUpdatedOwner();
    	}
    }

    private User getUpdatedOwner()
    {
    	// The owner id is resolved only within the current server's user list.
    	return _server.getUsers().lookupById(_owner.getId());
    }

    private User getInitialOwner()
    {
    	return _server.getUsers().lookupById(DEFAULT_SELECTION_ID);
    }

    private Status getDefaultStatus()
    {
    	if (getUpdatedStatus() == null) {
    		return getInitialStatus();
    	}
    	else {
    		return getUpdatedStatus();
    	}
    }

    private Status getUpdatedStatus()
    {
    	// A new tab is created for the monitor type on each call, and the status is resolved per
    	// server.
    	return AbsTab.create(_monitorType).getStatus(_server, _status.getId());
    }

    private Status getInitialStatus()
    {
    	return AbsTab.create(_monitorType).getStatus(_server, DEFAULT_SELECTION_ID);
    }

    private IType getDefaultType()
    {
    	if (getUpdatedType() == null) {
    		return getInitialType();
    	}
    	else {
    		return getUpdatedType();
    	}
     }

    private IType getUpdatedType()
    {
    	return AbsTab.create(_monitorType).getType(_server, _type.getId());
    }

    private IType getInitialType()
    {
    	return AbsTab.create(_monitorType).getType(_server, DEFAULT_SELECTION_ID);
    }

    public String getDateRangeNum()
    {
    	return _dateRangeNum;
    }

    public void setDateRangeNum(String dateRangeNum)
    {
    	_dateRangeNum = dateRangeNum;
    }

    public String getDateUnitType()
    {
    	return _dateUnitType;
    }

    public void setDateUnitType(String dateUnitType)
    {
    	_dateUnitType = dateUnitType;
    }

    public int getMaxNumPerPage()
    {
    	return this._maxNumPerPage;
    }

    public void setMaxNumPerPage(int numPerPage)
    {
    	this._maxNumPerPage = numPerPage;
    }
    
    public boolean isSetAsDefault()
    {
    	return this._setAsDefault;
    }

    public void setSetAsDefault(boolean val)
    {
    	this._setAsDefault = val;
    }

    public boolean isAdvancedSearch()
    {
    	return this._advancedSearch;
    }

    public void setAdvancedSearch(boolean val)
    {
    	this._advancedSearch = val;
    }

    public Sorting getSortingObj()
    {
    	return this._sortingObj;
    }

    public void setSortingObj(Sorting sortingObj)
    {
    	this._sortingObj = sortingObj;
    }

    /**
     * Returns the FilterWordInfo, updated with the current user and monitor type
     */
    public FilterWordInfo getFilterWordInfo()
    {
    	// User id and monitor type are written only when a user is present; otherwise the values
    	// already in the info are returned unchanged.
    	if (_user != null) {
    		_fwi.setUserId(_user.getId());
            _fwi.setMonitorType(_monitorType);
    	}

    	return _fwi;
    }

    /**
     * Transfer properties from FilterWord to FilterWordInfo
     */
    public void setFilterWordInfo()
    {
		// References are stored by id only; setFilterWord turns these ids back into objects.
		_fwi.setServerId(_server.getId());
		_fwi.setOwnerId(_owner.getId());
        _fwi.setStatusId(_status.getId());
		_fwi.setTypeId(_type.getId());
		_fwi.setNameMatchStr(_nameMatchStr);
		_fwi.setOlderThanPrefix(_olderThanPrefix);
		_fwi.setDateRangeNum(_dateRangeNum);
		_fwi.setDateUnitType(_dateUnitType);
		_fwi.setSetAsDefault(_setAsDefault);
		_fwi.setAdvancedSearch(_advancedSearch);
		_fwi.setMaxNumPerPage(_maxNumPerPage);
		_fwi.setSortingField(_sortingObj.getSortingField());
		_fwi.setSortingAscend(_sortingObj.isSortingAscend());
    }

    /**
     * Methods are depended on FilterWordInfo,
     * Should be called after FilterWordInfo set up
     *
     */
    public void setFilterWord()
    {
    	// A server id with no match falls back to the id-0 server.
    	_server = Servers.getInstance().lookupById(_fwi.getServerId());
    	if (_server == null) {
			_server = getInitialServer();
    	}
    	
		// The existing owner, status and type objects take the stored ids in place rather than
		// being replaced by lookups.
		_owner.setId(_fwi.getOwnerId());
		if (_owner == null) {
	    	_owner = getInitialOwner();
	    }
    	
    	_status.setId(_fwi.getStatusId());
		if (_status == null) {
			_status = getInitialStatus();
	    }
    	
		_type.setId(_fwi.getTypeId());
		if (_type == null) {
			_type = getInitialType();
	    }

		// Plain values are copied back as stored, including a null name match.
		_nameMatchStr = _fwi.getNameMatchStr();
		_olderThanPrefix = _fwi.getOlderThanPrefix();
		_dateRangeNum = _fwi.getDateRangeNum();
		_dateUnitType = _fwi.getDateUnitType();
		_setAsDefault = _fwi.isSetAsDefault();
		_advancedSearch = _fwi.isAdvancedSearch();
		// Sorting is applied to the existing Sorting object, so anything holding that object sees
		// the change.
		_sortingObj.setSortingField(_fwi.getSortingField());
		_sortingObj.setSortingAscend(_fwi.isSortingAscend());
    }

	public boolean isNameMatchCaseSensitive() {
		return _nameMatchCaseSensitive;
	}

	public void setNameMatchCaseSensitive(boolean nameMatchCaseSensitive) {
		this._nameMatchCaseSensitive = nameMatchCaseSensitive;
	}
}
