/*
 * Holds the connection and scheduling settings of one data source as a serializable bean: the
 * host, two ports kept as strings, the JDBC URL and credentials, agent and fetch limits, and
 * status flags. Its identity comes from a WmDataSourcePk that is rebuilt from the name. setName
 * and getDataSourcePk both refresh that key, and equals, hashCode and compareTo all go through it.
 * validate checks the fields in a fixed order and returns the first failing localized message, or
 * null if all pass. valid turns that message into a LocalizedException.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.math.NumberUtils;

/**
* This file is the value java bean for a data source.
*/
public class WmDataSourceValue implements Serializable, Comparable    
{
	/**
	 * Fixed value, so serialized instances can still be read back by this class while its fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 4969802304386370139L;
	/**
	 * One formatter shared by every instance. Only toString uses it, to print the modify time as
	 * year-month-day and hours:minutes:seconds on a 24-hour clock.
	 */
	private static final SimpleDateFormat _format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Created lazily by setDataSourcePk and null until setName, setDataSourcePk or getDataSourcePk
	 * runs. While it is null, validate reports null_key, equals returns false, and compareTo
	 * cannot be used, since it needs the key set on both sides.
	 */
	private WmDataSourcePk _key = null;
	private String _name;
	private String _description;
	private String _hostName;
	/**
	 * Kept as text; validate requires it to parse to a positive int.
	 */
	private String _wmpmAdminPort;
	private String _fxDsPort;
	private String _jdbcUrl;
	private String _dbUser;
	private String _dbPassword;
	private Date _modifyTime;
	/**
	 * validate rejects negative values; zero passes.
	 */
	private int _maxAgents;
	private int _currentTimeZoneOffset;
	private boolean _active;
	private boolean _enterpriseServer;
	private boolean _deleted; 
	private boolean _local; 
	private boolean _configuredOnEnterpriseServer;
	private boolean _groupSecurity;
	/**
	 * Defaults to 24, the top of the 1 to 24 range that validate accepts.
	 */
	private int _maxFetchHours = 24;
	
	///////////////////////////////////////////////////////////////////////////
	// PUB: Getters and setters
	///////////////////////////////////////////////////////////////////////////

	public WmDataSourcePk getDataSourcePk() {
		// Creates the key on first use, so this never returns null, and copies the current _name
		// into it.
		setDataSourcePk();
		return _key;
	}
	
	/**
	 * Reuses the existing key object rather than replacing it, so a key already returned by
	 * getDataSourcePk sees later name changes. A null name is copied as is.
	 */
	public void setDataSourcePk() {
		if(_key == null) {
			_key = new WmDataSourcePk();
		}
		_key.setName(_name);
	}
    
	public String getHostName() {
		return _hostName;
	}

	public void setHostName(String hostName) {
		_hostName = hostName;
	}

	public String getWmpmAdminPort() {
		return _wmpmAdminPort;
	}

	public void setWmpmAdminPort(String wmpmAdminPort) {
		_wmpmAdminPort = wmpmAdminPort;
	}

	public String getFxDsPort() {
		return _fxDsPort;
	}

	public void setFxDsPort(String fxDsPort) {
		_fxDsPort = fxDsPort;
	}

	public String getJDBCUrl() {
		return _jdbcUrl;
	}

	public void setJDBCUrl(String jdbcUrl) {
		_jdbcUrl = jdbcUrl;
	}
	
	public String getDbUser() {
		return _dbUser;
	}

	public void setDbUser(String dbUser) {
		_dbUser = dbUser;
	}

	public String getDbPassword() {
		return _dbPassword;
	}
	
	public void setDbPassword(String dbPassword) {
		_dbPassword = dbPassword;
	}
	
	public String getName()
    { return _name; }
      
    public void setName ( String name )
    {
        _name = name;
        // Keeps the key's name in step with _name. Because the key changes here, renaming an
        // instance already held in a hash-based collection changes its hashCode.
        this.setDataSourcePk();
    }
    
	public String getDescription()
	{ return _description; }

	public void setDescription ( String desc )
	{
		_description = desc;
	}
	
	public Date getModifyTime() {
		return _modifyTime;
	}
	
	public void setModifyTime(Date newModifyTime) {
		_modifyTime = newModifyTime;
	}
	
	public int getMaxAgents() {
		return _maxAgents;
	}
	
	public void setMaxAgents(int maxAgents) {
		_maxAgents = maxAgents;
	}
	
	public int getCurrentTimeZoneOffset() {
		return _currentTimeZoneOffset;
	}
	
	public void setCurrentTimeZoneOffset(int currentTZOffset) {
		_currentTimeZoneOffset = currentTZOffset;
	}
    
	public boolean isActive() {
		return _active;
	}
	
	public void setActive(boolean active) {
		_active = active;
	}
    
	public boolean isEnterpriseServer() {
		return _enterpriseServer;
	}
	
	public void setEnterpriseServer(boolean newEnterpriseServer) {
		_enterpriseServer = newEnterpriseServer;
	}
	
	public boolean isDeleted()	{
		return _deleted;
	}
	
	public void setDeleted(boolean deleted)	{
		_deleted = deleted;
	}
    
	public boolean isLocal() {
		return _local;
	}
	
	public void setLocal(boolean local) {
		_local = local;
	}
	
	public boolean isConfiguredOnEnterpriseServer() {
		return _configuredOnEnterpriseServer;
	}
	
	public void setConfiguredOnEnterpriseServer(boolean configured) {
		_configuredOnEnterpriseServer = configured;
	}
	
	public int getMaxFetchHours() {
		return _maxFetchHours;
	}
	
	public void setMaxFetchHours(int maxFetchHours) {
		_maxFetchHours = maxFetchHours;
	}
	
	public boolean isGroupSecurity() {
		return _groupSecurity;
	}
	
	public void setGroupSecurity(boolean groupSecurity) {
		_groupSecurity = groupSecurity;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// PUB: Misc APIs
	///////////////////////////////////////////////////////////////////////////

	public int compareTo ( Object other )
	{
		// Identity shortcut: returns 0 without touching the keys.
		if ( this == other )
			return ( 0 );

		// Objects of any other type cause a ClassCastException, as the Comparable contract allows.
		WmDataSourceValue otherDS = ( WmDataSourceValue ) other;

		// Ordering is entirely the key's ordering, and both keys must already exist.
		return _key.compareTo( otherDS._key );
	}

	public boolean equals ( Object other)
	{
		if (this == other)
			return true;

		if (other instanceof WmDataSourceValue) {
			WmDataSourceValue otherDS = (WmDataSourceValue) other;

			// An instance whose key was never created equals only itself.
			if (_key == null)
				return false;
			
			// Equality depends on the key alone; host, ports, credentials and flags are ignored.
			return _key.equals( otherDS._key );
		}
		else
			return false;
	}

	public int hashCode()
	{
		int hash = 0;

		// Keyless instances hash to 0, which stays consistent with equals because they equal only
		// themselves.
		if ( _key != null )
			hash = _key.hashCode();

		return hash;
	}

	public String toString()
	{
		StringBuffer msg;

		msg = new StringBuffer();
		msg.append( "{" );
		// Includes Object's default class-name and hash form before the fields.
		msg.append( super.toString() );
		msg.append( ", _key=" );
		msg.append( _key == null ? "null" : _key.toString() );
		msg.append( ", _name=" );
		msg.append( _name == null ? "null" : _name );
		msg.append( ", _description=" );
		msg.append( _description == null ? "null" : _description );
		msg.append( ", _hostName=" );
		msg.append( _hostName == null ? "null" : _hostName );
		msg.append( ", _wmpmAdminPort=" );
		msg.append( _wmpmAdminPort == null ? "null" : _wmpmAdminPort );
		msg.append( ", _fxDsPort=" );
		msg.append( _fxDsPort == null ? "null" : _fxDsPort );
		msg.append( ", _jdbcUrl=" );
		msg.append( _jdbcUrl == null ? "null" : _jdbcUrl );
		msg.append( ", _dbUser=" );
		msg.append( _dbUser == null ? "null" : _dbUser );
		msg.append( ", _dbPassword=" );
		// A non-null password is shown as **** so its value is not written into the message.
		msg.append( _dbPassword == null ? "null" : "****" );
		msg.append( ", _modifyTime=" );
		msg.append( (_modifyTime == null) ? "null" : _format.format(_modifyTime).toString() );
		msg.append( ", _maxAgents=" + _maxAgents);
		msg.append( ", _currentTimeZoneOffset=" + _currentTimeZoneOffset);
		msg.append( ", _active=" + _active);
		msg.append( ", _enterpriseServer=" + _enterpriseServer);
		msg.append( ", _deleted=" + _deleted);
		msg.append( ", _local=" + _local);
		msg.append( ", _configuredOnEnterpriseServer=" + _configuredOnEnterpriseServer);
		msg.append( ", _maxFetchHours=").append(_maxFetchHours);
		msg.append( "}" );

		return msg.toString();
	}

	public void valid() throws LocalizedException {
		LocalizedMessage m = validate();
		// A null result means every check passed.
		if (m != null) {
			throw new LocalizedException(m);
		}
	}
	
	/**
	 * Check if it is valid.
	 * 
	 * @return null if it is valid; but a localized message if it is invalid.
	 *		(The message advises how to make it valid).
	 */
	public LocalizedMessage validate() {
		LocalizedMessage result = null;
		
		// The first failing check wins and later fields are not examined, so fixing one error can
		// reveal the next.
		if (_key == null) {
			result = new LocalizedMessage("datasource.value.null_key");
		} else if (_name == null || _name.length() == 0) {
			result = new LocalizedMessage("datasource.value.null_name");
		} else if (!_name.matches("[\\w.-]+")) {
			result = new LocalizedMessage("datasource.value.illegal_name");
		} else if (_name.length() > 100){
			result = new LocalizedMessage("datasource.value.illegal_name_length");
		} else if(_hostName == null || _hostName.length() == 0) {
			result = new LocalizedMessage("datasource.value.null_hostname");
		} else if(_wmpmAdminPort == null || _wmpmAdminPort.length() == 0) {
			result = new LocalizedMessage("datasource.value.null_wmpmadminport");
		} else if (NumberUtils.toInt(_wmpmAdminPort, -1) <= 0){
			result = new LocalizedMessage("datasource.value.illegal_wmpmadminport");
		} else if (_fxDsPort == null || _fxDsPort.length() == 0) {
			result = new LocalizedMessage("datasource.value.null_fxdsport");
		} else if (NumberUtils.toInt(_fxDsPort, -1) <= 0){
			result = new LocalizedMessage("datasource.value.illegal_fxdsport");
		} else if(_jdbcUrl == null || _jdbcUrl.length() == 0){
			result = new LocalizedMessage("datasource.value.null_jdbcurl");
		} else if(_dbUser == null || _dbUser.length() == 0) {
			result = new LocalizedMessage("datasource.value.null_dbuser");
		} else if(_dbPassword == null || _dbPassword.length() == 0){
			result = new LocalizedMessage("datasource.value.null_dbpassword");
		} else if(_maxAgents < 0) {
			result = new LocalizedMessage("datasource.value.illegal_max_agent");
		} else if(_maxFetchHours < 1 || _maxFetchHours > 24) {
			result = new LocalizedMessage("datasource.value.illegal_max_fetch_hours");
        }

		return result;
	}
}
