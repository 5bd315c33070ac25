/*
 * Serializable record of one registered server: its name, the hosting system, a data source, the
 * server type and a modification time, all set through plain accessors. isEnterpriseServer derives
 * its answer from the type string. validate requires only a non-empty name, returning
 * ldap.server.null_name otherwise and null on success, and valid throws that message as a
 * LocalizedException.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.util.Date;

/**
 * Describes a Jalnorex Server
 */

public class WmServer implements Serializable {
    private static final long serialVersionUID = 1307113689315512304L;
    private String _serverName;

    private String _system; // name of system hosting the server

    private String _dataSource;

    private String _serverType; // name of ServerType under which we're
                                // registered (e.g. ENTERPRISE)

    private Date _modifyTime;



    public WmServer() {
    }

    public WmServer(String serverName) {
        _serverName = serverName;
    }

    public String getServerName() {
        return _serverName;
    }

    public void setServerName(String serverName) {
        _serverName = serverName;
    }

    public String getServerType() {
        return _serverType;
    }

    public void setServerType(String serverType) {
        _serverType = serverType;
    }
    
    public String getSystem () {
    
        return _system;
    }

    public void setSystem (String system) {
    
        _system = system;
    }
  
    public String getDataSource () {
    
        return _dataSource;
    }

    public void setDataSource (String dataSource) {
    
        _dataSource = dataSource;
    }

    /**
     * Compares ignoring case, so ENTERPRISE, Enterprise and enterprise all return true; a null
     * type returns false because equalsIgnoreCase on the constant yields false for null.
     */
    public boolean isEnterpriseServer() {
        return "ENTERPRISE".equalsIgnoreCase(_serverType);
    }
    
    /**
     * Returns the same Date object that was stored, so a caller that mutates it changes this
     * server's time too.
     */
    public Date getModifyTime () {
    
        return _modifyTime;
    }

    public void setModifyTime (Date newModifyTime) {
    
        _modifyTime = newModifyTime;
    }

    @Override
    public String toString() {

        StringBuffer msg = new StringBuffer ("{");
        
        msg.append(super.toString());

        msg.append (", _serverName=");
        msg.append (_serverName == null ? "null" : _serverName);

        msg.append (", _system=");
        msg.append (_system == null ? "null" : _system);

        msg.append (", _dataSource=");
        msg.append (_dataSource == null ? "null" : _dataSource);

        msg.append (", _serverType=");
        msg.append (_serverType == null ? "null" : _serverType);

        msg.append (", _modifyTime=");
        // Date.toString formats the time in the JVM's default time zone.
        msg.append (_modifyTime == null ? "null" : _modifyTime.toString());

        msg.append ("}");

        return msg.toString();
    }


    
    public void valid () throws LocalizedException {
        
        LocalizedMessage m = validate ();

        if (m != null) {
            
            throw new LocalizedException (m);
        }
    }

    public LocalizedMessage validate () {
        
        LocalizedMessage result = null;

        if ((_serverName == null) || (_serverName.length() == 0)) {
            
            result = new LocalizedMessage ("ldap.server.null_name");
        }

        return result;
    }
}
