/*
 * Serializable record of one host system: its name, an IP host number kept as a plain string, and
 * a modification time. There is no validation; fields are set through the constructors and setters
 * and read back unchanged, and toString prints each one, with null shown as the word null.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

import java.io.Serializable;
import java.util.Date;

/**
 * Describes a Jalnorex System
 */

public class WmSystem implements Serializable {
    private static final long serialVersionUID = 2031482661671122247L;


    private String _systemName;
    private String _ipHostNumber;
    private Date _modifyTime;


    public WmSystem() {
    }

    public WmSystem(String name) {
        _systemName = name;
    }

    public String getSystemName() {
        return _systemName;
    }

    public void setSystemName(String systemName) {
        _systemName = systemName;
    }
    
    public String getIpHostNumber () {
    
        return _ipHostNumber;
    }

    public void setIpHostNumber (String ipHostNumber) {
    
        _ipHostNumber = ipHostNumber;
    }

    public Date getModifyTime () {
    
        return _modifyTime;
    }

    public void setModifyTime (Date newModifyTime) {
    
        _modifyTime = newModifyTime;
    }

    
    @Override
    public String toString() {

        // Output begins with Object.toString, the class name and identity hash, so two systems
        // with the same fields print differently.
        StringBuffer msg = new StringBuffer ("{");
        
        msg.append(super.toString());

        msg.append (", _systemName=");
        msg.append (_systemName == null ? "null" : _systemName);

        msg.append (", _ipHostNumber=");
        msg.append (_ipHostNumber == null ? "null" : _ipHostNumber);

        msg.append (", _modifyTime=");
        msg.append (_modifyTime == null ? "null" : _modifyTime.toString());
        
        msg.append ("}");

        return msg.toString();
    }
}
