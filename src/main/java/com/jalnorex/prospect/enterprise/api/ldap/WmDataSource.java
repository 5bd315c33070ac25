/*
 * Holds the settings of one database connection as plain properties and converts between them and
 * a colon-separated JDBC URL of the form protocol:subprotocol:driverType:@host:port:database.
 * getJDBCUrl and parseJDBCUrl reverse each other as long as no part is empty or contains a colon.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

import java.io.Serializable;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * 
 * List Datasource implemetation
 * 
 * 
 */
 
public class WmDataSource implements Serializable
{
	private String _dataSourceName; 
	private String _hostName;
	private String _dbName;
	private String _dbUser;
	private String _dbPassword;
	private String _driverType;
	private String _protocol;
	private String _servicePort;
	private String _subProtocol;
	private String _description;
	private Date   _modifyTime;

    public WmDataSource ()
    {
    }

	public WmDataSource (String dsName)
	{
		_dataSourceName = dsName ;
	}


   	public String getDataSourceName () 
   	{
   		return _dataSourceName ;
   	}

   	public void setDataSourceName (String p_DataSourceName) 
   	{
   		_dataSourceName = p_DataSourceName ;
   	}
   	
   	public String getHostName () 
	{
   		return _hostName ;
   	}

   	public void setHostName (String p_HostName) 
   	{
   		_hostName = p_HostName ;
   	}
   	
   	public String getDbName () 
   	{
   		return _dbName ;
   	}

   	public void setDbName (String p_DbName) 
   	{
   		_dbName = p_DbName ;
   	}

   	public String getDbUser () 
   	{
   		return _dbUser ;
   	}

   	public void setDbUser (String p_DbUser) 
   	{
   		_dbUser = p_DbUser ;
   	}
   	
   	public String getDbPassword () 
   	{
   		return _dbPassword ;
   	}

   	public void setDbPassword (String p_DbPassword) 
   	{
   		_dbPassword = p_DbPassword ;
   	}
   	
   	public String getDriverType () 
   	{
   		return _driverType ;
   	}

   	public void setDriverType (String p_DbDriverType) 
   	{
   		_driverType = p_DbDriverType ;
   	}
   	
   	public String getProtocol () 
   	{
   		return _protocol ;
   	}

   	public void setProtocol (String p_Protocol) 
   	{
   		_protocol = p_Protocol ;
   	}
   	
   	public String getServicePort () 
	{
   		return _servicePort ;
   	}

   	public void setServicePort (String p_ServicePort) 
   	{
   		_servicePort = p_ServicePort ;
   	}
   	
   	public String getSubProtocol () 
   	{
   		return _subProtocol ;
   	}

   	public void setSubProtocol (String p_SubProtocol) 
   	{
   		_subProtocol = p_SubProtocol ;
   	}
 
   	public String getJDBCUrl()
   	{
   		// String concatenation renders unset parts as "null". Example: parts jdbc, sub, drv, db1,
   		// 5000 and main give "jdbc:sub:drv:@db1:5000:main".
   		return (getProtocol() + ":" + getSubProtocol() + ":" + getDriverType() + ":@" + getHostName() + ":" + getServicePort() + ":" + getDbName() );
   	}

   	/**
   	 * Parses the JDBC url into the components Hostname, Port and Database Name
   	 * 
   	 *  @param jdbcUrl The jdbc url string in the format  
   	 *  jdbcProtocol:subprotocol:driverType:@hostname:port:databaseName 
   	 */
   	public boolean parseJDBCUrl (String jdbcUrl)
   	{   	
   		// StringTokenizer treats consecutive colons as one separator, so an empty part lowers the
   		// count instead of producing an empty token.
   		StringTokenizer st = new StringTokenizer(jdbcUrl,":");
   		
   		// Any count other than six returns false and leaves every field unchanged, for example a
   		// value with a seventh colon-separated part.
   		if( st.countTokens() != 6)
   		{
   			return false ;
   		}
   		setProtocol(st.nextToken());
   		setSubProtocol(st.nextToken());
   		setDriverType(st.nextToken());
   		// Drops the first character of the host token whatever it is, so "@db1" gives "db1".
   		setHostName(st.nextToken().substring(1));
   		setServicePort(st.nextToken());
   		setDbName(st.nextToken());
   		// No part is validated; the port stays a string.
   		return true;
   	}
   	
   	public String getDescription()
	{
		return _description;
	}
	
	public void setDescription(String description)
	{
		_description = description;
	}
   
	public Date getModifyTime() 
	{
		return _modifyTime;
	}

	/**
	 * Keeps the caller's Date object itself, so changing that object later changes this value.
	 */
	public void setModifyTime(Date time) 
	{
		_modifyTime = time;
	}
}
