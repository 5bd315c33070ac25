package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.ldap.WmDataSource;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmService;
import com.jalnorex.prospect.enterprise.api.ldap.WmSystem;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

public class WmLdapApi
{
    private final Logger _logger = LogHelper.getLogger(getClass());

    private InitialLdapContext _ctx = null;
    private Properties _ldapProperties = null;

    ///////////////////////////////////////
    //
    // Retrieves an exiting dataSource.  Returns null if none is found.
    //
    ///////////////////////////////////////
    public WmDataSourceValue getDataSource(WmDataSourcePk id) throws LocalizedException 
    {
        // A null key is rejected before any lookup; valid() then checks the key itself and may
        // throw.
        if(id == null)
            throw new IllegalArgumentException();

        id.valid();
	
        // The result's modify time is the latest modify time among the datasource, its server, its
        // system and the server's services. A null time is skipped unless nothing earlier was
        // found.
        Date mostRecent = null;		// Tracks most recent modification dates among all (datasource, system, services)
        WmDataSourceValue value = null;

        WmDataSource dsInfo = getDataSourceInfo(id.getName());
        // An unknown datasource name gives null rather than an exception, and callers such as
        // deleteDataSource rely on this to test for existence.
        if (dsInfo == null) 
            return value;
		
        // This seeds the running maximum and may itself be null.
        mostRecent = dsInfo.getModifyTime();
		
        value = new WmDataSourceValue();
        value.setName(dsInfo.getDataSourceName());
        value.setJDBCUrl(dsInfo.getJDBCUrl());
        value.setDbUser(dsInfo.getDbUser());
        value.setDbPassword(dsInfo.getDbPassword());
        value.setDescription(dsInfo.getDescription());
			
        WmServer server = getServerByDataSource(dsInfo.getDataSourceName());
        value.setEnterpriseServer(server.isEnterpriseServer());
        value.setHostName(server.getSystem());
			
        // If nothing has a time yet, the server's time is taken as is, even if null. Otherwise it
        // replaces the maximum only when strictly later, so equal times keep the earlier holder.
        if (mostRecent == null)
            mostRecent = server.getModifyTime();
        else if (server.getModifyTime() != null && mostRecent.before(server.getModifyTime()))
            mostRecent = server.getModifyTime();
			
        WmSystem sys = getSystemByName(server.getSystem());
        // This uses the same merge rule as the server. For example, datasource 10:00, server null,
        // system 11:30 gives 11:30 so far.
        if (mostRecent == null)
            mostRecent = sys.getModifyTime();
        else if (sys.getModifyTime() != null && mostRecent.before(sys.getModifyTime()))
            mostRecent = sys.getModifyTime();
			
        // Now the services...
        WmService[] services = getServicesByServer(server);
        // A server with no services leaves both port fields unset on the value, and the time stays
        // at the datasource, server and system maximum.
        if (services != null && services.length > 0) 
        {
            for(int svcLoopIndex = 0; svcLoopIndex < services.length; svcLoopIndex++) 
            {
                WmService svc = services[svcLoopIndex];
                if (mostRecent == null)
                    mostRecent = svc.getModifyTime();
                else if (svc.getModifyTime() != null && mostRecent.before(svc.getModifyTime()))
                    mostRecent = svc.getModifyTime();
				
                // The FX check comes first, so a service flagged as both FX and admin only sets
                // the FX port. If several services carry the same flag, the last one in the array
                // wins.
                if (svc.isFxPort()) 
                {
                    value.setFxDsPort(svc.getServicePort());
                } 
                else if (svc.isAdminPort()) 
                {
                    value.setWmpmAdminPort(svc.getServicePort());
                }
            }
        } 
		
        // Finally, set modifyTime in the value.
        value.setModifyTime(mostRecent);
		
        return value;
    }

    ///////////////////////////////////////
    //
    // Creates a new datasource in the directory.
    // Valid arguments: datasource name, system name, db name, user name/pass, driver type, protocol, port, subprotocol, description
    //
    ///////////////////////////////////////
    private void addDataSource(WmDataSource dataSource) throws LocalizedException 
    {
        // These are property keys, not attribute names. The actual LDAP attribute names are looked
        // up in _ldapProperties, so the directory schema names can change without touching this
        // code.
        String dataSourcePropName                   = "WmLdapApi.jalnorexDSNameAttrName";                  
        String dbNamePropName                       = "WmLdapApi.jalnorexDBNameAttrName";                      
        String userNamePropName                     = "WmLdapApi.jalnorexDSUsernameAttrName";                  
        String passWordPropName                     = "WmLdapApi.jalnorexDSPasswordAttrName";                  
        String driverTypePropName                   = "WmLdapApi.jalnorexDriverTypeAttrName";                  
        String dsProtocolPropName                   = "WmLdapApi.jalnorexDSProtocolAttrName";                  
        String dsServicePropName                    = "WmLdapApi.jalnorexServicePortAttrName";                 
        String subProtocolPropName                  = "WmLdapApi.jalnorexSubProtocolAttrName";                 
        String systemDNPropName  					= "WmLdapApi.jalnorexSystemRefAttrName";
        String systemNamePropName                   = "WmLdapApi.jalnorexSystemNameAttrName";
        String ldapDescriptionPropName              = "WmLdapApi.jalnorexDSDescriptionAttrName";    
							
        WmDataSource ds             = dataSource;

        // The entry is created directly under this base DN, and the system reference is resolved
        // under the systems base DN.
        String ldapTopNode          = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
        String systemsBaseDN       = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");

        WmLdapEntry newDataSourceEntry = new WmLdapEntry();

        //Prepare our entry DN
        StringBuffer dsDn = new StringBuffer();
        String dsNameAttrName = _ldapProperties.getProperty(dataSourcePropName);
        dsDn.append(dsNameAttrName);
        dsDn.append("=");
        dsDn.append(ds.getDataSourceName());
        dsDn.append(",");
        dsDn.append(ldapTopNode);
        newDataSourceEntry.setDN(dsDn.toString());
		
        //we have the DN, so lets fill out the entry's values
        Vector dbNameValues = new Vector();
        dbNameValues.add(ds.getDbName());
        newDataSourceEntry.put(_ldapProperties.getProperty(dbNamePropName), dbNameValues);
	
        Vector dbUserValues = new Vector();
        dbUserValues.add(ds.getDbUser());
        newDataSourceEntry.put(_ldapProperties.getProperty(userNamePropName), dbUserValues);

        Vector dbPwdValues = new Vector();
        dbPwdValues.add(ds.getDbPassword());
        newDataSourceEntry.put(_ldapProperties.getProperty(passWordPropName), dbPwdValues);

        Vector driverTypeValues = new Vector();
        driverTypeValues.add(ds.getDriverType());
        newDataSourceEntry.put(_ldapProperties.getProperty(driverTypePropName), driverTypeValues);
	
        Vector protocolValues = new Vector();
        protocolValues.add(ds.getProtocol());
        newDataSourceEntry.put(_ldapProperties.getProperty(dsProtocolPropName), protocolValues);

        Vector servicePortValues = new Vector();
        servicePortValues.add(ds.getServicePort());
        newDataSourceEntry.put(_ldapProperties.getProperty(dsServicePropName), servicePortValues);

        Vector subProtocolValues = new Vector();
        subProtocolValues.add(ds.getSubProtocol());
        newDataSourceEntry.put(_ldapProperties.getProperty(subProtocolPropName), subProtocolValues);

        // Description is the only optional attribute. The others are written even when their value
        // is null.
        if(ds.getDescription() != null)
        {
            Vector descriptionValues = new Vector();
            descriptionValues.add(ds.getDescription());
            newDataSourceEntry.put(_ldapProperties.getProperty(ldapDescriptionPropName), descriptionValues);
        }

        Vector systemDNValues = new Vector();
        StringBuffer systemDNBuf = new StringBuffer();
        systemDNBuf.append(_ldapProperties.getProperty(systemNamePropName));
        systemDNBuf.append("=");
        systemDNBuf.append(ds.getHostName());
        systemDNBuf.append(",");
        systemDNBuf.append(systemsBaseDN);
		
        String systemDN = systemDNBuf.toString();

        //Check that system exists
        if (doesObjectExist(systemDN))
        {
            systemDNValues.add(systemDN);
            newDataSourceEntry.put(_ldapProperties.getProperty(systemDNPropName), systemDNValues);
        }
        else 
        {
            _logger.error("addDataSource(WmDataSource): Failed to add datasource. Nonexistent system reference " + ds.getHostName());			
            throw new LocalizedException("ldap.datasource.add.no_system", ds.getDataSourceName(), ds.getHostName());
        }

        //Prepare our object class attribute values
        Vector objClassValues = new Vector();
        objClassValues.add(new String("top"));
        String ldapClass = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourceClassName");
        objClassValues.add(new String(ldapClass));
        newDataSourceEntry.put("objectClass", objClassValues);
		
        WmLdapAdd.add(_ctx, newDataSourceEntry);

        if(_logger.isDebugEnabled())
            _logger.debug("addDataSource(WmDataSource): Complete for " + ds.getDataSourceName());
    }

    ///////////////////////////////////////
    //
    // Updates a dataSource in the directory
    //
    ///////////////////////////////////////
    private synchronized void updateDataSource(WmDataSource newDataSource) throws LocalizedException 
    {
        // These are the same property keys as in addDataSource, and they must stay in step with it
        // so that updates touch the attributes that add created.
        String dataSourcePropName                   = "WmLdapApi.jalnorexDSNameAttrName";                  
        String dbNamePropName                       = "WmLdapApi.jalnorexDBNameAttrName";                      
        String userNamePropName                     = "WmLdapApi.jalnorexDSUsernameAttrName";                  
        String passWordPropName                     = "WmLdapApi.jalnorexDSPasswordAttrName";                  
        String driverTypePropName                   = "WmLdapApi.jalnorexDriverTypeAttrName";                  
        String dsProtocolPropName                   = "WmLdapApi.jalnorexDSProtocolAttrName";                  
        String dsServicePropName                    = "WmLdapApi.jalnorexServicePortAttrName";                 
        String subProtocolPropName                  = "WmLdapApi.jalnorexSubProtocolAttrName";                 
        String systemDNPropName  					= "WmLdapApi.jalnorexSystemRefAttrName";
        String systemNamePropName                   = "WmLdapApi.jalnorexSystemNameAttrName";
        String ldapDescriptionPropName              = "WmLdapApi.jalnorexDSDescriptionAttrName";    
							
        String ldapTopNode          = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
        String systemsBaseDN       = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");

        WmDataSource newDS   = newDataSource;
        WmDataSource oldDS   = new WmDataSource();
        if(oldDS == null) 
        {
            _logger.error("updateDataSource(WmDataSource): Update error: datasource " + newDS.getDataSourceName() + " does not exist");
            throw new LocalizedException("ldap.datasource.not_found", newDS.getDataSourceName());
        }

        // This is set to 1 when any attribute differs. If it stays 0, no modify request is sent to
        // the directory.
        int modified = 0;
        WmLdapEntry newInfo = new WmLdapEntry();
		
        //Prepare our entry DN
        StringBuffer dsDn = new StringBuffer();
        String dsNameAttrName = _ldapProperties.getProperty(dataSourcePropName);
        dsDn.append(dsNameAttrName);
        dsDn.append("=");
        dsDn.append(newDS.getDataSourceName());
        dsDn.append(",");
        dsDn.append(ldapTopNode);
        // The target DN is built exactly as in addDataSource, so the datasource name identifies
        // the entry and cannot itself be changed here.
        newInfo.setDN(dsDn.toString());

        //Check for changes, and add them to newInfo if there are any
        if(newDS.getDbName() != null && !newDS.getDbName().equals(oldDS.getDbName()))
        {
            Vector dbNameValues = new Vector();
            dbNameValues.add(newDS.getDbName());
            newInfo.put(_ldapProperties.getProperty(dbNamePropName), dbNameValues);
            modified = 1;
        }
        
        if(newDS.getDbUser() != null && !newDS.getDbUser().equals(oldDS.getDbUser()))
        {
            Vector dbUserValues = new Vector();
            dbUserValues.add(newDS.getDbUser());
            newInfo.put(_ldapProperties.getProperty(userNamePropName), dbUserValues);
            modified = 1;
        }
        
        if(newDS.getDbPassword() != null && !newDS.getDbPassword().equals(oldDS.getDbPassword()))
        {
            Vector dbPwdValues = new Vector();
            dbPwdValues.add(newDS.getDbPassword());
            newInfo.put(_ldapProperties.getProperty(passWordPropName), dbPwdValues);
            modified = 1;
        }
        
        if(newDS.getDriverType() != null && !newDS.getDriverType().equals(oldDS.getDriverType()))
        {
            Vector driverTypeValues = new Vector();
            driverTypeValues.add(newDS.getDriverType());
            newInfo.put(_ldapProperties.getProperty(driverTypePropName), driverTypeValues);
            modified = 1;
        }

        if(newDS.getProtocol() != null && !newDS.getProtocol().equals(oldDS.getProtocol()))
        {
            Vector protocolValues = new Vector();
            protocolValues.add(newDS.getProtocol());
            newInfo.put(_ldapProperties.getProperty(dsProtocolPropName), protocolValues);
            modified = 1;
        }
        
        if(newDS.getServicePort() != null && !newDS.getServicePort().equals(oldDS.getServicePort()))
        {
            Vector servicePortValues = new Vector();
            servicePortValues.add(newDS.getServicePort());
            newInfo.put(_ldapProperties.getProperty(dsServicePropName), servicePortValues);
            modified = 1;
        }
        
        if(newDS.getDescription() != null && !newDS.getDescription().equals(oldDS.getDescription()))
        {
            Vector descrValues = new Vector();
            descrValues.add(newDS.getDescription());
            newInfo.put(_ldapProperties.getProperty(ldapDescriptionPropName), descrValues);
            modified = 1;
        }

        if(newDS.getSubProtocol() != null && !newDS.getSubProtocol().equals(oldDS.getSubProtocol()))
        {
            Vector subProtocolValues = new Vector();
            subProtocolValues.add(newDS.getSubProtocol());
            newInfo.put(_ldapProperties.getProperty(subProtocolPropName), subProtocolValues);
            modified = 1;
        }
        
        // A changed host name is stored as a DN reference to the system entry, not as a plain
        // name. The referenced system must exist, or the whole update is refused before anything
        // is written.
        if(newDS.getHostName() != null && !newDS.getHostName().equals(oldDS.getHostName()))
        {
            Vector systemDNValues = new Vector();
			StringBuffer systemDNBuf = new StringBuffer();
			systemDNBuf.append(_ldapProperties.getProperty(systemNamePropName));
			systemDNBuf.append("=");
			systemDNBuf.append(newDS.getHostName());
			systemDNBuf.append(",");
			systemDNBuf.append(systemsBaseDN);
		
			String systemDN = systemDNBuf.toString();

            //Check that system exists
            if (doesObjectExist(systemDN))
            {
                systemDNValues.add(systemDN);
                newInfo.put(_ldapProperties.getProperty(systemDNPropName), systemDNValues);
            }
            else 
            {
                _logger.error("updateDataSource(WmDataSource): Failed to modify datasource. Nonexistent system reference " + newDS.getHostName());			
                throw new LocalizedException("ldap.datasource.modify.no_system", newDS.getDataSourceName(), newDS.getHostName());
            }
    	
            modified = 1;
        }
		
        if(modified == 1) //we actually have something to change
        {
            // Only the attributes collected above are sent, so unchanged attributes are not
            // rewritten.
            WmLdapModify.modify(_ctx, newInfo);
            if(_logger.isDebugEnabled())
                _logger.debug("updateDataSource(WmDataSource): Complete for " + newDS.getDataSourceName());
        }
        else
        {
            if(_logger.isDebugEnabled())
                _logger.debug("updateDataSource(WmDataSource): None of the attributes changed, request ignored.");
        }
    }
 
    ///////////////////////////////////////
    //
    // Creates a new Service.
    // Valid args: service name, server name, port num
    //
    ///////////////////////////////////////
    private synchronized void addService(WmService service) throws LocalizedException
    {
        String servicePropName              = "WmLdapApi.jalnorexServiceNameAttrName"; 
        String serverNamePropName           = "WmLdapApi.jalnorexServerNameAttrName";
        String servicePortPropName          = "WmLdapApi.jalnorexServicePortAttrName";
	
        // Service entries are nested under their server, so the same service name can exist once
        // per server.
        WmService svc = service;
		
        String ldapTopNode = _ldapProperties.getProperty("WmLdapApi.jalnorexServicesBaseDN");

        WmLdapEntry newServiceEntry = new WmLdapEntry();

        //Prepare our entry DN
        StringBuffer dnBuf = new StringBuffer();
        String nameAttr = _ldapProperties.getProperty(servicePropName);
        dnBuf.append(nameAttr);
        dnBuf.append("=");
        dnBuf.append(svc.getServiceName());
        dnBuf.append(",");
        dnBuf.append(_ldapProperties.getProperty(serverNamePropName));
        dnBuf.append("=");
        dnBuf.append(svc.getServerName());
        dnBuf.append(",");
        dnBuf.append(ldapTopNode);
        newServiceEntry.setDN(dnBuf.toString());
		
        //we have the DN, so lets fill out the entry's values
        Vector servicePortValues = new Vector();
        servicePortValues.add(svc.getServicePort());
        newServiceEntry.put(_ldapProperties.getProperty(servicePortPropName), servicePortValues);
	
        //Prepare our object class attribute values
        Vector objClassValues = new Vector();
        // "top" plus the configured service class form the objectClass values.
        objClassValues.add(new String("top"));
        String ldapClass = _ldapProperties.getProperty("WmLdapApi.jalnorexServiceClassName");
        objClassValues.add(new String(ldapClass));
        newServiceEntry.put("objectClass", objClassValues);
		
        //add new service
        WmLdapAdd.add(_ctx, newServiceEntry);
        
        if(_logger.isDebugEnabled())
            _logger.debug("addService: Complete for " + svc.getServiceName());
    }	    

    ///////////////////////////////////////
    //
    // Updates an exiting Service in the directory.
    // Valid args: service name, server name, port num
    //
    ///////////////////////////////////////
    private synchronized void updateService(WmService service) throws LocalizedException
    {
        String servicePropName              = "WmLdapApi.jalnorexServiceNameAttrName"; 
        String serverNamePropName           = "WmLdapApi.jalnorexServerNameAttrName";
        String servicePortPropName          = "WmLdapApi.jalnorexServicePortAttrName";
	
        WmService svc = service;
		
        String ldapTopNode = _ldapProperties.getProperty("WmLdapApi.jalnorexServicesBaseDN");

        //Prepare our entry DN
        StringBuffer dnBuf = new StringBuffer();
        String nameAttr = _ldapProperties.getProperty(servicePropName);
        dnBuf.append(nameAttr);
        dnBuf.append("=");
        dnBuf.append(svc.getServiceName());
        dnBuf.append(",");
        dnBuf.append(_ldapProperties.getProperty(serverNamePropName));
        dnBuf.append("=");
        dnBuf.append(svc.getServerName());
        dnBuf.append(",");
        dnBuf.append(ldapTopNode);
        String serviceDN = dnBuf.toString();

        //Check that service exists
        if (!doesObjectExist(serviceDN))
        {
            _logger.error("updateService: Unable to find service " + svc.getServiceName());			
            throw new LocalizedException("ldap.service.not_found", svc.getServiceName());
        }
        
        WmLdapEntry serviceEntry = new WmLdapEntry();
        serviceEntry.setDN(serviceDN);
        
        //we have the DN, so lets fill out the entry's values
        Vector servicePortValues = new Vector();
        servicePortValues.add(svc.getServicePort());
        serviceEntry.put(_ldapProperties.getProperty(servicePortPropName), servicePortValues);
	
        WmLdapModify.modify(_ctx, serviceEntry);
        
        if(_logger.isDebugEnabled())
            _logger.debug("updateService: Complete for " + svc.getServiceName());
    }
    ///////////////////////////////////////
    //
    // Associates the given server with the datasource
    //
    ///////////////////////////////////////
    private synchronized void assignDataSource(WmServer server, WmDataSource datasource) throws LocalizedException 
    {
        String modDN = null;
	
        String serverName    = server.getServerName();
        String dsName    = datasource.getDataSourceName();
	
        // The datasource must already exist in the directory. The server's existence is not
        // checked here.
        WmDataSource ds = getDataSourceInfo(dsName);
        if(ds == null) 
        {
            _logger.error("assignDataSource: The datasource " + dsName + " is unknown.");
            throw new LocalizedException("ldap.datasource.not_found", dsName);
        }

        WmLdapEntry ent = new WmLdapEntry();

        String svrClassName           = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String dsClassName            = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
        String dsUniqueMemberPropName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
        String svrBaseDN             = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String dsBaseDN              = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");

        // The server entry gets a reference to the datasource's full DN. For example,
        // cn=srv1,ou=servers,o=wm receives cn=sales,ou=ds,o=wm.
        modDN = svrClassName + "=" + serverName + "," + svrBaseDN;
        ent.setDN(modDN);
	
        Vector uniqueMember = new Vector();
        uniqueMember.add(dsClassName + "=" + dsName + "," + dsBaseDN);		
        ent.put(dsUniqueMemberPropName, uniqueMember);
	
        WmLdapModify.modify(_ctx, ent);
        if(_logger.isDebugEnabled())
            _logger.debug("assignDataSource: Complete for " + dsName);
    }

    ///////////////////////////////////////
    //
    //  Add a specified user to the jalnorex admin group as a member
    //
    ///////////////////////////////////////
    private synchronized void makeUserAdminUser(WmInetUser argUser) throws LocalizedException 
    {
        //Put the new admin user into the LDAP entry
        String userName = argUser.getUserId();
        // The group's member list is rebuilt in full from the current admin user names and written
        // back as a whole.
        String[] adminUserList = getAdminUserNames();
        Vector adminUsers = new Vector();
	
        String inetUsersDN = _ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");
        String userPrefix = _ldapProperties.getProperty("WmLdapApi.principalDNPrefix");
        String existingUser = null;
        boolean found = false;
        // The comparison ignores case, so "Admin" and "admin" count as the same user.
        for (int i = 0; i < adminUserList.length; i++)
        {
            if (userName.equalsIgnoreCase(adminUserList[i]))
            {
                found = true;
                // The loop stops early here, but the partial list is discarded because the method
                // then returns without writing.
                break;
            }		
            // Each member is stored as a full DN: principal prefix + user id + "," + users base
            // DN. For example, uid=jsmith,ou=people,o=wm when the prefix is "uid=".
            StringBuffer buf = new StringBuffer();
            buf.append(userPrefix);
            buf.append(adminUserList[i]);
            buf.append(",");
            buf.append(inetUsersDN);
            existingUser = buf.toString();

            adminUsers.add(existingUser);
        }

        //go home if the user is already listed as an admin
        if (found)
        {
            if(_logger.isDebugEnabled())
                _logger.debug("makeUserAdminUser: UserId " + userName + " already a admin user ");
            return;
        }
        // The new member is appended last, after all existing members.
        StringBuffer buf = new StringBuffer();
        buf.append(userPrefix);
        buf.append(userName);
        buf.append(",");
        buf.append(inetUsersDN);
        existingUser = buf.toString();
	
        adminUsers.add(existingUser);

        String adminGroupName = _ldapProperties.getProperty("WmLdapApi.defaultJalnorexAdminGroupName");
        String jalnorexAdminGroupDN = _ldapProperties.getProperty("WmLdapApi.jalnorexAdminUserPrefix");
        String jalnorexDN = _ldapProperties.getProperty("WmLdapApi.jalnorexBaseDN");
	
        StringBuffer groupDNBuf = new StringBuffer();
        // The admin prefix is concatenated directly with the group name, so the prefix property
        // must already end with its "=".
        groupDNBuf.append(jalnorexAdminGroupDN);
        groupDNBuf.append(adminGroupName);
        groupDNBuf.append(",");
        groupDNBuf.append(jalnorexDN);
        String groupDN = groupDNBuf.toString();
	
        //Create ldap entry with the new user added to the list.
        WmLdapEntry newEntry = new WmLdapEntry();
        newEntry.setDN(groupDN);
        String uniqueMemberName = _ldapProperties.getProperty("WmLdapApi.uniqueMemberAttrName");
        newEntry.put(uniqueMemberName, adminUsers);
	
        //save user to ldap
        WmLdapModify.modify(_ctx, newEntry);
        if(_logger.isDebugEnabled())
            _logger.debug("makeUserAdminUser: Complete for " + userName);
    }

    ///////////////////////////////////////
    //
    //  Remove a specified user from the jalnorex admin group as a member
    //
    ///////////////////////////////////////
    private synchronized void makeUserNonAdminUser(WmInetUser argUser) throws LocalizedException
    {
        // This mirrors makeUserAdminUser, but every member except the given user is kept.
        String userName = argUser.getUserId();
        String[] adminUserList = getAdminUserNames();
        Vector adminUsers = new Vector();
	
        String inetUsersDN = _ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");
        String userPrefix = _ldapProperties.getProperty("WmLdapApi.principalDNPrefix");
        String existingUser = null;
        boolean found = false;
        for (int i = 0; i < adminUserList.length; i++) 
        {
            if (userName.equalsIgnoreCase(adminUserList[i]))
            {
                found = true;
                // The loop uses continue rather than break, so all other admins are still copied.
                // Every case-insensitive match is dropped.
                continue;
            }
            StringBuffer buf = new StringBuffer();
            buf.append(userPrefix);
            buf.append(adminUserList[i]);
            buf.append(",");
            buf.append(inetUsersDN);
            existingUser = buf.toString();

            adminUsers.add(existingUser);
        }

        //go home if the user is already NOT a admin
        if (!found)
        {
            if(_logger.isDebugEnabled())
                _logger.debug("makeUserNonAdminUser: User " + userName + " is not admin user to begin with.");
            return;
        }

        String jalnorexAdminGroupDN = _ldapProperties.getProperty("WmLdapApi.jalnorexAdminUserPrefix");
        String adminGroupName = _ldapProperties.getProperty("WmLdapApi.defaultJalnorexAdminGroupName");
        String jalnorexDN = _ldapProperties.getProperty("WmLdapApi.jalnorexBaseDN");
	
        StringBuffer groupDNBuf = new StringBuffer();
        groupDNBuf.append(jalnorexAdminGroupDN);
        groupDNBuf.append(adminGroupName);
        groupDNBuf.append(",");
        groupDNBuf.append(jalnorexDN);
        String groupDN = groupDNBuf.toString();
	
        //Create ldap entry with the new user removed from the list.
        WmLdapEntry newEntry = new WmLdapEntry();
        newEntry.setDN(groupDN);
        String uniqueMemberName = _ldapProperties.getProperty("WmLdapApi.uniqueMemberAttrName");
        // Writing the list without the user removes them. If they were the only admin, the list
        // written is empty.
        newEntry.put(uniqueMemberName, adminUsers);
	
        //save user to ldap
        WmLdapModify.modify(_ctx, newEntry);
        if(_logger.isDebugEnabled())
            _logger.debug("makeUserNonAdminUser: Complete for " + userName);
    }

    ///////////////////////////////////////
    //
    // Removes the specified datasource from the directory
    //
    ///////////////////////////////////////
    private synchronized void deleteDataSource(WmDataSource datasource) throws LocalizedException 
    {
        // The DN prefix is concatenated directly with the name, so this property must include the
        // attribute name and "=".
        String dsClass    = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourceDNPrefix");
        String dsBaseDN  = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");

        String dsName = datasource.getDataSourceName();
        String rdn = null;
	
        rdn  = dsClass + dsName + "," + dsBaseDN;
        WmLdapDelete.delete(_ctx, rdn);
        if(_logger.isDebugEnabled())
            _logger.debug("deleteDataSource(WmDataSource): Complete for " + datasource.getDataSourceName());
    }

    ///////////////////////////////////////
    //
    // Deletes a datasource associated with the datasource_id given
    //
    ///////////////////////////////////////
    public void deleteDataSource(WmDataSourcePk key, String dbPwd) throws LocalizedException
    {
        // A null key is rejected before any directory access.
        if(key == null)
            throw new IllegalArgumentException();

        key.valid();
        
        //Check that ds first exists.
        if(this.getDataSource(key) == null)
        {
            LocalizedMessage msg = new LocalizedMessage("ldap.datasource.not_found", key.getName());
            _logger.error("deleteDataSource(WmDataSourcePk): " + msg.getMessage());
            throw new LocalizedException(msg);
        }

        //Check that this is not an enterprise datasource, or that an enterprise datasource is not mapping to this one
        //just in case it is an enterprise ds i'm unassigning it. If not, this is harmless
        unassignEnterpriseDataSource(key, key);
        Vector mappedTo = getEnterpriseDataSourceAssociations(key);
        // Deletion is refused while another datasource is still mapped to this one. Only the first
        // mapping is named in the message.
        if(mappedTo != null && mappedTo.size() > 0)
        {
            String firstDsName = WmLdapUtil.getValueFromDnByIndex((String)mappedTo.get(0), 0);
            LocalizedMessage msg = new LocalizedMessage("ldap.datasource.delete.has_datasource", key.getName(), firstDsName);
            _logger.error("deleteDataSource(WmDataSourcePk): " + msg.getMessage());
            throw new LocalizedException(msg);
        }
		
        WmDataSource ds = new WmDataSource(key.getName());
		
        WmService fxDSService    = new WmService("FX_PORT");
        WmService pmAdminService = new WmService("PM_ADMIN_PORT");
		
        WmServer svr = getServerByDataSource(ds.getDataSourceName());
        if (svr == null) 
        {
            LocalizedMessage locMsg = new LocalizedMessage("ldap.datasource.not_found", ds.getDataSourceName());
            _logger.error("deleteDataSource(WmDataSourcePk): " + locMsg.getMessage());
            throw new LocalizedException(locMsg);
        }
        else
        {
            WmUser[] associatedUsers = getUsersByServer(svr);
            if (associatedUsers != null && associatedUsers.length > 0) 
            {
                // An enterprise server with users blocks deletion. For other servers, each user
                // association is removed first, and the password is passed on for that.
                if(svr.isEnterpriseServer())
                {
                    LocalizedMessage locMsg = new LocalizedMessage("ldap.datasource.delete.has_users", ds.getDataSourceName());
                    _logger.error("deleteDataSource(WmDataSourcePk): " + locMsg.getMessage());
                    throw new LocalizedException(locMsg);
                }
                for(int i=0; i<associatedUsers.length; i++)
                {
                    deleteServerUserAssociation(null, svr, associatedUsers[i], dbPwd);
                }
            }
        }

        //delete the services of the server, then the datasource and the server
        pmAdminService.setServerName(svr.getServerName());
        fxDSService.setServerName(svr.getServerName());
        deleteService(pmAdminService);
        deleteService(fxDSService);
        deleteDataSource(ds);
        deleteServer(svr);
		
        if(_logger.isDebugEnabled())
            _logger.debug("deleteDataSource(WmDataSourcePk): Complete for " + key.getName());
    }

    ///////////////////////////////////////
    //
    // Removes the specified Service from the directory
    //
    ///////////////////////////////////////
    private synchronized void deleteService(WmService service) throws LocalizedException
    {
        String serviceClassDNProp = _ldapProperties.getProperty("WmLdapApi.jalnorexServiceDNPrefix");
        String serverClassDNProp = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");

        String servicesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServicesBaseDN");

        String serviceName = service.getServiceName();
        String rdn = null;
	
        // The DN uses the same layout as addService. The service prefix must carry its own "="
        // because it is concatenated directly with the name.
        rdn = serviceClassDNProp + serviceName + "," + serverClassDNProp + "=" + service.getServerName() + "," + servicesBaseDN;

        //only delete the entry if it exists
        if(doesObjectExist(rdn))
        {		
            WmLdapDelete.delete(_ctx, rdn);
            if(_logger.isDebugEnabled())
                _logger.debug("deleteService: Complete for " + service.getServiceName());
        }
    }
}
