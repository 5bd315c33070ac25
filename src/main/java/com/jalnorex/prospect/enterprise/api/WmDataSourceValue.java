/*
 * Holds a data source's connection and configuration settings as a serializable, comparable value:
 * host, two ports, JDBC URL, database credentials, agent and fetch-hour limits, and status flags.
 * Identity lives in a WmDataSourcePk key filled from the name. setName and getDataSourcePk both
 * refresh the key, and compareTo, equals and hashCode all delegate to it. validate checks the
 * fields in a fixed order and returns the message for the first failure, or null. valid turns that
 * message into a LocalizedException, and toString masks the password.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.math.NumberUtils;

public class WmDataSourceValue implements Serializable,Comparable
{
    private static final long serialVersionUID = 727103071662525631L;

    /**
     * Used only by toString to render the modify time as year-month-day and 24-hour time; being
     * static, it is not part of the serialized state.
     */
    private static final SimpleDateFormat _format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Stays null until setName or getDataSourcePk runs; while null, equals returns false against
     * any other instance, hashCode returns 0 and validate reports a null key.
     */
    private WmDataSourcePk _key = null;
    public WmDataSourcePk getDataSourcePk()
    {
        // Refreshing here means the returned key carries the current name even when it is created
        // on this call.
        setDataSourcePk();
        return _key;
    }
    /**
     * Creates the key once and then only copies the name into it, so a key object already handed
     * out by getDataSourcePk follows later renames.
     */
    public void setDataSourcePk()
    {
        if (_key == null)
            _key = new WmDataSourcePk();
        _key.setName(_name);
    }

    private String _name;
    private String _description;
    private String _hostName;
    private String _wmpmAdminPort;
    private String _fxDsPort;
    private String _jdbcUrl;
    private String _dbUser;
    private String _dbPassword;
    private java.util.Date _modifyTime;
    private int _maxAgents;
    private int _currentTimeZoneOffset;
    private boolean _active;
    private boolean _enterpriseServer;
    private boolean _deleted;
    private boolean _local;
    private boolean _configuredOnEnterpriseServer;
    private boolean _groupSecurity;
    /**
     * Defaults to 24, the upper end of the 1 to 24 range that validate accepts.
     */
    private int _maxFetchHours = 24;

    public String getHostName()
    {
        return _hostName;
    }
    public void setHostName(String h)
    {
        _hostName = h;
    }

    public String getWmpmAdminPort()
    {
        return _wmpmAdminPort;
    }
    public void setWmpmAdminPort(String p)
    {
        _wmpmAdminPort = p;
    }

    public String getFxDsPort()
    {
        return _fxDsPort;
    }
    public void setFxDsPort(String p)
    {
        _fxDsPort = p;
    }

    public String getJDBCUrl()
    {
        return _jdbcUrl;
    }
    public void setJDBCUrl(String u)
    {
        _jdbcUrl = u;
    }

    public String getDbUser()
    {
        return _dbUser;
    }
    public void setDbUser(String u)
    {
        _dbUser = u;
    }

    public String getDbPassword()
    {
        return _dbPassword;
    }
    public void setDbPassword(String p)
    {
        _dbPassword = p;
    }

    public String getName()
    {
        return _name;
    }
    public void setName(String n)
    {
        _name = n;
        // Keeps the key's name in step with the field, so equality and ordering follow the name.
        setDataSourcePk();
    }

    public String getDescription()
    {
        return _description;
    }
    public void setDescription(String d)
    {
        _description = d;
    }

    public java.util.Date getModifyTime()
    {
        return _modifyTime;
    }
    public void setModifyTime(java.util.Date t)
    {
        _modifyTime = t;
    }

    public int getMaxAgents()
    {
        return _maxAgents;
    }
    public void setMaxAgents(int a)
    {
        _maxAgents = a;
    }

    public int getCurrentTimeZoneOffset()
    {
        return _currentTimeZoneOffset;
    }
    public void setCurrentTimeZoneOffset(int offset)
    {
        _currentTimeZoneOffset = offset;
    }
    
    public boolean isActive()
    {
        return _active;
    }
    public void setActive(boolean a)
    {
        _active = a;
    }

    public boolean isEnterpriseServer()
    {
        return _enterpriseServer;
    }
    public void setEnterpriseServer(boolean a)
    {
        _enterpriseServer = a;
    }

    public boolean isDeleted()
    {
        return _deleted;
    }
    public void setDeleted(boolean d)
    {
        _deleted = d;
    }
    
    public boolean isLocal()
    {
        return _local;
    }
    public void setLocal(boolean l)
    {
        _local = l;
    }
    
    public boolean isConfiguredOnEnterpriseServer()
    {
        return _configuredOnEnterpriseServer;
    }
    public void setConfiguredOnEnterpriseServer(boolean configed)
    {
        _configuredOnEnterpriseServer = configed;
    }
    
    public int getMaxFetchHours()
    {
        return _maxFetchHours;
    }
    
    public void setMaxFetchHours(int maxfetchhours)
    {
        _maxFetchHours = maxfetchhours;
    }
    
    public boolean isGroupSecurity()
    {
        return _groupSecurity;
    }
    
    public void setGroupSecurity(boolean group)
    {
        _groupSecurity = group;
    }

    /**
     * Orders by key alone; both instances must already have a key from setName or getDataSourcePk,
     * and o must be a WmDataSourceValue or the cast throws ClassCastException.
     */
    public int compareTo(Object o)
    {
        if (this == o)
            return 0;
        WmDataSourceValue datasource = ((WmDataSourceValue) o);
        return _key.compareTo(datasource._key);
    }

    /**
     * Equality is by key, which holds only the name, so two values with the same name but
     * different hosts or ports are equal.
     */
    public boolean equals(Object that)
    {
        if (this == that)
            return true;
        if (that instanceof WmDataSourceValue)
        {
            WmDataSourceValue lf = (WmDataSourceValue) that;
            if (_key == null)
                return false;
            return _key.equals(lf._key);
        }
        return false;
    }

    /**
     * Hashes only the key, matching equals; a value with no key hashes to 0.
     */
    public int hashCode()
    {
        int result = 0;
        if (_key != null)
            result += _key.hashCode();
        return result;
    }

    public String toString()
    {
        StringBuffer b = new StringBuffer("{");
        b.append(super.toString());
        b.append(", _key=");
        b.append((_key == null) ? "null" : _key.toString());
        b.append(", _name=");
        b.append((_name == null) ? "null" : _name);
        b.append(", _description=");
        b.append((_description == null) ? "null" : _description);
        b.append(", _hostName=");
        b.append((_hostName == null) ? "null" : _hostName);
        b.append(", _wmpmAdminPort=");
        b.append((_wmpmAdminPort == null) ? "null" : _wmpmAdminPort);
        b.append(", _fxDsPort=");
        b.append((_fxDsPort == null) ? "null" : _fxDsPort);
        b.append(", _jdbcUrl=");
        b.append((_jdbcUrl == null) ? "null" : _jdbcUrl);
        b.append(", _dbUser=");
        b.append((_dbUser== null) ? "null" : _dbUser);
        b.append(", _dbPassword=");
        // Prints only whether a password is set, never its text.
        b.append((_dbPassword== null) ? "null" : "****");
        b.append(", _modifyTime=");
        b.append((_modifyTime == null) ? "null" : _format.format(_modifyTime).toString());
        b.append(", _maxAgents=" + _maxAgents);
        b.append(", _currentTimeZoneOffset=" + _currentTimeZoneOffset);
        b.append(", _active=" + _active);
        b.append(", _enterpriseServer=" + _enterpriseServer);
        b.append(", _deleted=" + _deleted);
        b.append(", _local=" + _local);
        b.append(", _configuredOnEnterpriseServer=" + _configuredOnEnterpriseServer);
        b.append(", _maxFetchHours=").append(_maxFetchHours);
        b.append("}");
        return b.toString();

    }

    /**
     * Throwing wrapper over validate for callers that want an exception rather than a message.
     */
    public void valid()
        throws LocalizedException
    {
        LocalizedMessage m = validate();
        if (m != null)
            throw new LocalizedException(m);
    }

    /**
     * Each check runs only after all earlier ones pass, so exactly one message is returned, for
     * the first rule broken, or null when every rule holds.
     */
    public LocalizedMessage validate()
    {
        LocalizedMessage m = null;
        if (_key == null)
            m = new LocalizedMessage("datasource.value.null_key");
        else
        {
            if (_name == null || _name.length() == 0)
                m = new LocalizedMessage("datasource.value.null_name");
            else
            {
                // Word characters, dots and hyphens only: "ds-01.prod" passes, while "ds 01" fails
                // because of the space.
                if (!_name.matches("[\\w.-]+"))
                    m = new LocalizedMessage("datasource.value.illegal_name");
                else
                {
                    // Length is checked only after the character rule, so a long name with a bad
                    // character reports illegal_name.
                    if (_name.length() > 100)
                        m = new LocalizedMessage("datasource.value.illegal_name_length");
                    else
                    {
                        if (_hostName == null || _hostName.length() == 0)
                            m = new LocalizedMessage("datasource.value.null_hostname");
                        else
                        {
                            if (_wmpmAdminPort == null || _wmpmAdminPort.length() == 0)
                                m = new LocalizedMessage("datasource.value.null_wmadminport");
                            else 
                            {
                                // NumberUtils.toInt returns -1 for text that is not a number, so
                                // "abc", "0" and "-5" all fail here, and the later parseInt on
                                // this port cannot throw.
                                if (NumberUtils.toInt(_wmpmAdminPort, -1) <= 0)
                                    m = new LocalizedMessage("datasource.value.illegal_wmpmadminport");
                                else
                                {
                                    if (_fxDsPort == null || _fxDsPort.length() == 0)
                                        m = new LocalizedMessage("datasource.value.null_fxdsport");
                                    else
                                    {
                                     //Check WM PM Admin port is less than Fx Ds Port by 3.
                                        if (Integer.parseInt(_wmpmAdminPort)!=
                                            (NumberUtils.toInt(_fxDsPort, -1) - 3))
                                            m = new LocalizedMessage("datasource.value.invalid_wmpmadminport");
                                        else
                                        {
                                            // Reaching here means fxDsPort parsed and equals the
                                            // admin port plus 3, for example 8080 and 8083. A
                                            // non-numeric fxDsPort becomes -1 in the check above,
                                            // and -1 - 3 = -4 never equals a positive admin port,
                                            // so that case is reported as invalid_wmpmadminport
                                            // and this parseInt never sees bad text.
                                            if (Integer.parseInt(_fxDsPort) <= 0)
                                                m = new LocalizedMessage("datasource.value.illegal_fxdsport");
                                            else
                                            {
                                                if (_jdbcUrl == null || _jdbcUrl.length() == 0)
                                                    m = new LocalizedMessage("datasource.value.null_jdbcurl");
                                                else
                                                {
                                                    if (_dbUser == null || _dbUser.length() == 0)
                                                        m = new LocalizedMessage("datasource.value.null_dbuser");
                                                    else
                                                    {
                                                        if (_dbPassword == null || _dbPassword.length() == 0)
                                                            m = new LocalizedMessage("datasource.value.null_dbpassword");
                                                        else
                                                        {
                                                            // At least one agent is required; there is no upper
                                                            // limit.
                                                            if (_maxAgents < 1)
                                                                m = new LocalizedMessage("datasource.value.illegal_max_agent");
                                                            else {
                                                              // Inclusive range: 1 and 24 pass, 0 and 25 fail.
                                                              if (_maxFetchHours<1 || _maxFetchHours>24)
                                                                m = new LocalizedMessage("datasource.value.illegal_max_fetch_hours");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A null result means the value is valid.
        return m;
    }
}
