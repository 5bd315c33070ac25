/*
 * Serializable value object describing one named database connection: server, database,
 * credentials, JDBC URL parts, a description and a modification time. getJDBCUrl assembles the URL
 * from the protocol, sub-protocol, driver type, host, port and database fields. parseJDBCUrl
 * splits such a URL back into the same six fields, so the two round-trip when no part is empty or
 * contains a colon.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

import java.io.Serializable;
import java.util.Date;
import java.util.StringTokenizer;

/** 
 * Persistent helper class to hold datasource relating info. 
 */
public class WmDataSource implements Serializable
{
    /**
     * Fixed stream version id. Changing it stops previously serialized instances from being read
     * back into this class.
     */
    private static final long serialVersionUID = 900137357239380212L;

    // The logical datasource name (e.g. finance).
    private String _dataSourceName;
	
    // RDBMs specific info.
    private String _hostName;  // machine db will run on
	private String _dbName;   
	private String _dbUser;
	private String _dbPassword;

	// JDBC specific info.
	private String _driverType;
	private String _protocol;
	private String _servicePort;
	private String _subProtocol;
	private String _description;
	
	// Timestamp of last modification.
	private Date _modifyTime;
	    
	public WmDataSource()
	{
	}

	public WmDataSource(String name)
	{	 
	    _dataSourceName = name;  
	}

    public String getDataSourceName() {
        return _dataSourceName;
    }
    
    public void setDataSourceName(String dataSourceName) {
        _dataSourceName = dataSourceName;
    }
	
    public String getHostName() {
        return _hostName;
    }
    
    public void setHostName(String hostName) 
    {
        _hostName = hostName;    
    }  
    
    public String getDbName() {
        return _dbName;
    }
    
    public void setDbName(String dbName) 
    {
        _dbName = dbName;    
    }

    public String getDbUser() {
        return _dbUser;
    }
    
    public void setDbUser(String dbUser) 
    {
        _dbUser = dbUser;    
    }
    
    public String getDbPassword() {
        return _dbPassword;
    }
    
    public void setDbPassword(String dbPassword) 
    {
        _dbPassword = dbPassword;    
    }
    
    public String getDriverType() {
        return _driverType;
    }
    
    public void setDriverType(String desc) 
    {
        _driverType = desc;    
    }
    
    public String getProtocol() {
        return _protocol;
    }
    
    public void setProtocol(String protocol) 
    {
        _protocol = protocol;    
    }
    public String getServicePort() {
        return _servicePort;
    }
    
    public void setServicePort(String servicePort) 
    {
        _servicePort = servicePort;    
    }

    public String getSubProtocol() {
        return _subProtocol;
    }
    
    public void setSubProtocol(String subProtocol) 
    {
        _subProtocol = subProtocol;    
    }
    

    
    public String getJDBCUrl()
    {
    	// protocol:subProtocol:driverType:@host:port:dbName
    	String jdbcUrl = getProtocol() + ":" +
    					 getSubProtocol() + ":" + 
    					 getDriverType() + ":" + 
    					 "@" + getHostName() + ":" + 
    					 getServicePort() + ":" + 
    					 getDbName();
    	return jdbcUrl;
    }
    
    public boolean parseJDBCUrl(String jdbcUrl)
    {
    	// protocol:subProtocol:driverType:@host:port:dbName
    	StringTokenizer st = new StringTokenizer(jdbcUrl,":");
    	// StringTokenizer skips empty tokens, so a URL with an empty part such as
    	// jdbc:sub::@db1:1521:sales counts five tokens and is rejected. A colon inside any part
    	// adds a token and is rejected too. On false, no field has been changed.
    	if (st.countTokens() != 6)
		{
    		return false;
		}
    	setProtocol(st.nextToken());
    	setSubProtocol(st.nextToken());
    	setDriverType(st.nextToken());
    	String hostName = st.nextToken();
    	// The fourth token must begin with @. Its first character is dropped whatever it is, so
    	// @db1 becomes db1.
    	setHostName(hostName.substring(1)); //remove the leading "@"
    	setServicePort(st.nextToken());
    	setDbName(st.nextToken());
    	return true;
    }

    public String getDescription() 
    {
        return _description;
    }
    
    public void setDescription(String newDescription) 
    {
        _description = newDescription;    
    }
    
	/** Returns the last modification timestamp. */
    public Date getModifyTime() 
    {
        return _modifyTime;
    }
    
    /** Sets the last modification timestamp. */
    public void setModifyTime(Date newModifyTime) 
    {
        _modifyTime = newModifyTime;    
    }
    
}
