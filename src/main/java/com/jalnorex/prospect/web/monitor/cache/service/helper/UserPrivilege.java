/*
 * Holds four separate yes/no permission flags for one user, each read by an is-method and written
 * by a set-method. Every flag starts false, so a new instance grants nothing until it is set. No
 * method ties one flag to another, so setting remote admin does not also set remote access.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

/**
 * Privilege values for a certain user
 */
public class UserPrivilege 
{
    private boolean _remoteAdmin;    
    private boolean _remoteAccess;  
    private boolean _adminReportResults;
    private boolean _remoteReportRead;
    
    public boolean isRemoteReportRead()
    {
        return _remoteReportRead;
    }
    
    public void setRemoteReportRead(boolean remoteReadRead)
    {
        _remoteReportRead = remoteReadRead;
    }
    
    public boolean isAdminReportResults()
    {
        return _adminReportResults;
    }
    
    public void setAdminReportResults(boolean adminReportResults)
    {
        _adminReportResults = adminReportResults;
    }
    
    public boolean isRemoteAccess()
    {
        return _remoteAccess;
    }
    
    public void setRemoteAccess(boolean remoteAccess)
    {
        _remoteAccess = remoteAccess;
    }
    
    public boolean isRemoteAdmin()
    {
        return _remoteAdmin;
    } 
    
    public void setRemoteAdmin(boolean remoteAdmin)
    {
        _remoteAdmin = remoteAdmin;
    }      

}
