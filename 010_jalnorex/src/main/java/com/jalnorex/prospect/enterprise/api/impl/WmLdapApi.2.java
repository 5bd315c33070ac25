package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.ldap.WmDataSource;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmService;
import com.jalnorex.prospect.enterprise.api.ldap.WmSystem;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

public class WmLdapApi
{
    /**
     * The logger is per instance and named after the runtime class.
     */
    private final Logger _logger = LogHelper.getLogger(getClass());

    /**
     * The context and properties are read by every lookup, so both must be set before any public
     * method is called.
     */
    private InitialLdapContext _ctx = null;
    /**
     * All base DNs, class names and attribute names come from these properties under "WmLdapApi."
     * keys.
     */
    private Properties _ldapProperties = null;

    /**
     * Get all the privileges for all the applications
     *
     * @return an array of WmPrivilege objects or a zero-length array if no privileges
     */
    public WmPrivilege[] getPrivileges() throws LocalizedException
    {
        String baseDN =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegesBaseDN");
        String className =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeClassName");
        // The filter selects entries by object class only, so every privilege under the base DN is
        // returned.
        String searchFilter = "(objectClass=" + className + ")";
        String nameAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeNameAttrName");
        String typeAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeTypeAttrName");
        String descAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeDescAttrName");
        String appContextAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexAppContextRef");

        String[] attributes = { nameAttrName, typeAttrName, descAttrName, appContextAttrName };
        Vector searchRS = WmLdapSearch.search(_ctx, baseDN, "subtree", searchFilter, attributes);

        // The array is sized to the result count, and the loop fills every slot in order, so no
        // slot stays null.
        WmPrivilege[] privileges = new WmPrivilege[searchRS.size()];
        // No results gives a zero-length array, never null, so callers can iterate without a null
        // check.
        if (searchRS.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("getPrivileges: Search returned no results.");
            }
            return privileges;
        }

        int i = 0;
        Enumeration enumeration = searchRS.elements();
        while (enumeration.hasMoreElements())
        {
            WmLdapEntry ldapEntry = (WmLdapEntry) enumeration.nextElement();
            WmPrivilege privilege = new WmPrivilege();

            // Single-valued attributes read only their first value. An attribute that is absent
            // leaves the field at the WmPrivilege default.
            Vector attr = (Vector) ldapEntry.get(nameAttrName);
            if (attr != null)
                privilege.setPrivilegeName((String) attr.get(0));
            attr = (Vector) ldapEntry.get(typeAttrName);
            if (attr != null)
                privilege.setPrivilegeType((String) attr.get(0));
            attr = (Vector) ldapEntry.get(descAttrName);
            if (attr != null)
                privilege.setDescription((String) attr.get(0));
            attr = (Vector) ldapEntry.get(appContextAttrName);
            if (attr != null)
            {
                // Application contexts are multi-valued: every value is passed through
                // getValueFromDnByIndex with index 0, and the array keeps the attribute's value
                // order.
                String[] contexts = new String[attr.size()];
                for (int idx = 0; idx < attr.size(); idx++)
                {
                    contexts[idx] = WmLdapUtil.getValueFromDnByIndex((String) attr.get(idx), 0);
                }
                privilege.setApplicationContexts(contexts);
            }

            // Add to final array
            privileges[i++] = privilege;
        }

        return privileges;
    }

    /**
     * Get all the roles of all the applications
     *
     * @return array of WmRole objects or a zero-length array if no roles
     */
    public WmRole[] getRoles() throws LocalizedException
    {
        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String className = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleClassName");
        String searchFilter = "(objectClass=" + className + ")";
        String nameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleNameAttrName");
        String systemDefinedAttrName = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");
        String displayNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDisplayNameAttrName");
        String descAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDescAttrName");
        String appContextAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexAppContextRef");

        String[] attributes = new String[] {
            nameAttrName, systemDefinedAttrName, displayNameAttrName, descAttrName, appContextAttrName
        };
        Vector searchRS = WmLdapSearch.search(_ctx, baseDN, "subtree", searchFilter, attributes);

        // The array matches the result count, and an empty search returns the zero-length array.
        WmRole[] roles = new WmRole[searchRS.size()];
        if (searchRS.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("getRoles: Search returned no results.");
            }
            return roles;
        }

        int i = 0;
        Enumeration enumeration = searchRS.elements();
        while (enumeration.hasMoreElements())
        {
            WmLdapEntry ldapEntry = (WmLdapEntry) enumeration.nextElement();
            WmRole role = new WmRole();

            Vector attr = (Vector) ldapEntry.get(nameAttrName);
            // The role name is also set as the display name, so a role without its own display
            // name attribute still has one. The block below replaces it when that attribute is
            // present, so this order must stay.
            if (attr != null)
            {
                role.setRoleName((String) attr.get(0));
                role.setDisplayName((String) attr.get(0));
            }
            attr = (Vector) ldapEntry.get(systemDefinedAttrName);
            // Only "YES", in any case, counts as system defined. Any other value sets false, and a
            // missing attribute leaves the WmRole default.
            if (attr != null)
                role.setSystemDefined("YES".equalsIgnoreCase((String)attr.get(0)));
            attr = (Vector) ldapEntry.get(displayNameAttrName);
            if (attr != null)
                role.setDisplayName((String) attr.get(0));
            attr = (Vector) ldapEntry.get(descAttrName);
            if (attr != null)
                role.setDescription((String) attr.get(0));
            attr = (Vector) ldapEntry.get(appContextAttrName);
            if (attr != null)
            {
                // Every context value is kept, in attribute order, each passed through
                // getValueFromDnByIndex with index 0.
                String[] contexts = new String[attr.size()];
                for (int idx = 0; idx < attr.size(); idx++)
                {
                    contexts[idx] = WmLdapUtil.getValueFromDnByIndex((String) attr.get(idx), 0);
                }
                role.setApplicationContexts(contexts);
            }

            // Add to final array
            roles[i++] = role;
        }

        return roles;
    }

    /**
     * Get all the servers that are registered in LDAP
     *
     * @return an array of WmServer objects or a zero-length array if no servers
     */
    public WmServer[] getServers() throws LocalizedException
    {
        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String className = _ldapProperties.getProperty("WmLdapApi.jalnorexServerClassName");
        String serverFilter = "(objectClass=" + className + ")";
        String nameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String systemNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemRefAttrName");
        String dataSourceRefAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
        String typeAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerTypeAttrName");
        String timestampAttrName = _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");

        String[] serverAttributes = new String[] {
            nameAttrName, systemNameAttrName, dataSourceRefAttrName, typeAttrName, timestampAttrName
        };
        Vector rs = WmLdapSearch.search(_ctx, baseDN, "subtree", serverFilter, serverAttributes);

        // The array matches the result count, and an empty search returns it with zero length.
        WmServer[] servers = new WmServer[rs.size()];
        if (rs.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("getServers: Search returned no results.");
            }
            return servers;
        }

        int i = 0;
        Enumeration e = rs.elements();
        while (e.hasMoreElements())
        {
            WmLdapEntry ldapEntry = (WmLdapEntry) e.nextElement();
            WmServer server = new WmServer();

            Vector attrValue = (Vector) ldapEntry.get(nameAttrName);
            if (attrValue != null)
            {
                server.setServerName((String) attrValue.get(0));
            }
            attrValue = (Vector) ldapEntry.get(typeAttrName);
            if (attrValue != null)
            {
                server.setServerType((String) attrValue.get(0));
            }
            attrValue = (Vector) ldapEntry.get(systemNameAttrName);
            if (attrValue != null)
            {
                // The system and data source are stored after getValueFromDnByIndex with index 0,
                // not as the raw reference values.
                server.setSystem(WmLdapUtil.getValueFromDnByIndex((String) attrValue.get(0), 0));
            }
            attrValue = (Vector) ldapEntry.get(dataSourceRefAttrName);
            if (attrValue != null)
            {
                server.setDataSource(WmLdapUtil.getValueFromDnByIndex((String) attrValue.get(0), 0));
            }
            attrValue = (Vector) ldapEntry.get(timestampAttrName);
            if (attrValue != null)
            {
                // The timestamp is handed to WmLdapUtil.parseLdapDate. An entry without it leaves
                // the modify time at the WmServer default.
                server.setModifyTime(WmLdapUtil.parseLdapDate((String) attrValue.get(0)));
            }

            servers[i++] = server;
        }

        return servers;
    }

    /**
     * Get all the Services registered for a given server
     *
     * @return array of WmService objects or a zero-length array if can't find
     *         anything matched
     */
    private WmService[] getServicesByServer(WmServer server) throws LocalizedException
    {
        String serverNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        // The search base is this server's own entry under the services base, so only services
        // below that server are found.
        String serverName = serverNameAttrName + "=" + server.getServerName() +
                "," + _ldapProperties.getProperty("WmLdapApi.jalnorexServicesBaseDN");
        String className = _ldapProperties.getProperty("WmLdapApi.jalnorexServiceClassName");
        String serviceFilter = "(objectClass=" + className + ")";
        String nameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServiceNameAttrName");
        String portAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServicePortAttrName");
        String timestampAttrName = _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");

        String[] serviceAttributes = new String[] { nameAttrName, portAttrName, timestampAttrName };
        Vector rs = WmLdapSearch.search(_ctx, serverName, "subtree", serviceFilter, serviceAttributes);

        // The array matches the result count, and a server with no services gives a zero-length
        // array.
        WmService[] services = new WmService[rs.size()];
        if (rs.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("getServices: Search returned no results for " + server.getServerName());
            }
            return services;
        }

        int i = 0;
        Enumeration e = rs.elements();
        while (e.hasMoreElements())
        {
            WmLdapEntry ldapEntry = (WmLdapEntry) e.nextElement();
            WmService service = new WmService();

            // Every service takes its server name from the argument, not from the entry, so all
            // results share the caller's server name.
            service.setServerName(server.getServerName());
            Vector attrValue = (Vector) ldapEntry.get(nameAttrName);
            if (attrValue != null)
            {
                service.setServiceName((String) attrValue.get(0));
            }
            attrValue = (Vector) ldapEntry.get(portAttrName);
            if (attrValue != null)
            {
                service.setServicePort((String) attrValue.get(0));
            }
            attrValue = (Vector) ldapEntry.get(timestampAttrName);
            if (attrValue != null)
            {
                service.setModifyTime(WmLdapUtil.parseLdapDate((String) attrValue.get(0)));
            }

            services[i++] = service;
        }

        return services;
    }

    /**
     * Get WmServer attrs which are using given datasource
     *
     * @return WmServer object or a exception if can't find given data source
     */
    public WmServer getServerByDataSource(String dataSourceName)
        throws LocalizedException
    {
        // A null name is rejected before any property lookup or search. An empty name is not
        // rejected here and still goes to the search.
        if (dataSourceName == null)
            throw new IllegalArgumentException();

        WmServer server = null;
        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String dataSourceRefAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
        String dataSourceNameAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
        String dataSourcesBase = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");

        // The filter compares the reference attribute with a full DN, so this must be built in the
        // same form the server entries store: name attribute, '=', name, ',', data sources base
        // DN.
        String dataSourceName2 = dataSourceNameAttr + "=" + dataSourceName + "," + dataSourcesBase;
        // The whole reference DN is escaped, not just the caller's name, because it is the value
        // matched against the reference attribute. Example: with name "ds(1)" the filter value
        // contains "ds\281\29".
        String dataSourceRefAttrValue = "(" + dataSourceRefAttr + "=" + escapeLdapFilterValue(dataSourceName2) + ")";

        String nameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String systemNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemRefAttrName");
        String typeAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerTypeAttrName");
        String timestampAttrName = _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");
        String[] attributes = { nameAttrName, systemNameAttrName, dataSourceRefAttr, typeAttrName, timestampAttrName };
        Vector rs = WmLdapSearch.search(_ctx, baseDN, "subtree", dataSourceRefAttrValue, attributes);

        // Exactly one server must reference the data source. Zero or several matches are both
        // reported as a LocalizedException, never as null or a chosen entry.
        if (rs.size() == 0)
        {
            _logger.error("getServerByDataSource: Unable to find server for datasource: " + dataSourceName);
            throw new LocalizedException("ldap.datasource.no_server", dataSourceName);
        }
        else if (rs.size() > 1)
        {
            _logger.error("getServerByDataSource: Too many servers associated with datasource: " + dataSourceName);
            throw new LocalizedException("ldap.datasource.too_many_servers", dataSourceName);
        }

        // initialize the server object
        Enumeration e = rs.elements();
        // At this point the result holds exactly one entry, so only the first element is read.
        WmLdapEntry ldapEntry = (WmLdapEntry) e.nextElement();
        server = new WmServer();

        Vector v = (Vector) ldapEntry.get(nameAttrName);
        if (v != null)
        {
            server.setServerName((String) v.get(0));
        }
        v = (Vector) ldapEntry.get(typeAttrName);
        if (v != null)
        {
            server.setServerType((String) v.get(0));
        }
        v = (Vector) ldapEntry.get(systemNameAttrName);
        if (v != null)
        {
            server.setSystem(WmLdapUtil.getValueFromDnByIndex((String) v.get(0), 0));
        }
        v = (Vector) ldapEntry.get(dataSourceRefAttr);
        if (v != null)
        {
            server.setDataSource(WmLdapUtil.getValueFromDnByIndex((String) v.get(0), 0));
        }
        v = (Vector) ldapEntry.get(timestampAttrName);
        if (v != null)
        {
            server.setModifyTime(WmLdapUtil.parseLdapDate((String) v.get(0)));
        }

        return server;
    }

    /**
     * Get WmServer attrs which are using the given datasources array
     *
     * @return Array of WmServer objects or an exception if any of the given data source can't be found
     */
    public WmServer[] getServersByDataSources(String [] dataSourceNames)
    throws LocalizedException
    {
        // Only a null array is rejected. An empty array gives a zero-length result without any
        // search.
        if (dataSourceNames == null)
            throw new IllegalArgumentException();

        WmServer[] servers = new WmServer[dataSourceNames.length];

        // The result order matches the input order. The first name that has no server, or has more
        // than one, throws, and no partial array is returned.
        for (int i = 0; i<dataSourceNames.length; i++)
        {
            servers[i] = getServerByDataSource(dataSourceNames[i]);
        }

        return servers;
    }

    /**
     * Get all the systems that are registered in LDAP
     *
     * @return an array of WmSystem values or a zero-length array if no systems
     */
    public WmSystem[] getSystems()
        throws LocalizedException
    {
        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");
        String className = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemClassName");
        String searchFilter = "(objectClass=" + className + ")";
        String nameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemNameAttrName");
        String ipAddressAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexIpHostNumberAttrName");
        String modifiedTimeAttrName = _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");
        String[] attributes = new String[] { nameAttrName, ipAddressAttrName, modifiedTimeAttrName };
        Vector searchRS = WmLdapSearch.search(_ctx, baseDN, "subtree", searchFilter, attributes);

        // The array matches the result count, and an empty search gives a zero-length array.
        WmSystem[] systems = new WmSystem[searchRS.size()];
        if (searchRS.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("getSystems: Search returned no results.");
            }
            return systems;
        }

        int i = 0;
        Enumeration enumeration = searchRS.elements();
        while (enumeration.hasMoreElements())
        {
            WmLdapEntry ldapEntry = (WmLdapEntry) enumeration.nextElement();
            WmSystem system = new WmSystem();

            Vector attr = (Vector) ldapEntry.get(nameAttrName);
            if (attr != null)
                system.setSystemName((String) attr.get(0));
            attr = (Vector) ldapEntry.get(ipAddressAttrName);
            if (attr != null)
                system.setIpHostNumber((String) attr.get(0));
            attr = (Vector) ldapEntry.get(modifiedTimeAttrName);
            if (attr != null)
                system.setModifyTime(WmLdapUtil.parseLdapDate((String) attr.get(0)));

            // Add to final array
            systems[i++] = system;
        }

        return systems;
    }

    /**
     * Get the system attributes for the given IP address
     *
     * Note: Will raise ldap exceptions for ldap problems, let the user know about them.
     *
     * @return WmSystem object or null if can not find system with the given IP address
     */
    public WmSystem getSystemByIpAddress(String ipAddr)
        throws LocalizedException
    {
        // Null and empty addresses are both rejected before searching.
        if ((ipAddr == null) || (ipAddr.length() == 0))
        {
            throw new IllegalArgumentException();
        }

        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");
        String nameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemNameAttrName");
        String ipAddressAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexIpHostNumberAttrName");
        String modifiedTimeAttrName = _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");
        // The IP address is escaped so characters such as '*' or '(' in it are matched literally
        // and not read as filter syntax.
        String searchFilter = "(" + ipAddressAttrName + "=" + escapeLdapFilterValue(ipAddr) + ")";
        String[] attributes = new String[] { nameAttrName, ipAddressAttrName, modifiedTimeAttrName };
        Vector rs = WmLdapSearch.search(_ctx, baseDN, "subtree", searchFilter, attributes);

        if (rs.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("getSystemByIpAddress: Search returned no results for: " + ipAddr);
            }
            // Not found gives null here, while LDAP errors from the search propagate as
            // LocalizedException.
            return null;
        }

        // Only the first matching entry is used if several systems share the IP address.
        WmLdapEntry ldapEntry = (WmLdapEntry) rs.firstElement();
        WmSystem system = new WmSystem();

        Vector v = (Vector) ldapEntry.get(nameAttrName);
        if (v != null)
        {
            system.setSystemName((String) v.get(0));
        }
        v = (Vector) ldapEntry.get(ipAddressAttrName);
        if (v != null)
        {
            system.setIpHostNumber((String) v.get(0));
        }
        v = (Vector) ldapEntry.get(modifiedTimeAttrName);
        if (v != null)
        {
            system.setModifyTime(WmLdapUtil.parseLdapDate((String) v.get(0)));
        }

        return system;
    }

    /**
     * Get the system attributes for the given system name
     *
     * Note: Will raise ldap exceptions for ldap problems, let the user know about them.
     *
     * @return WmSystem object or null if can not find system with the given system name
     */
    public WmSystem getSystemByName(String systemName)
        throws LocalizedException
    {
        // Null and empty names are both rejected, because the name becomes part of the search base
        // DN.
        if ((systemName == null) || (systemName.length() == 0))
        {
            throw new IllegalArgumentException();
        }

            String className = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemClassName");
            String nameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemNameAttrName");
            String ipAddressAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexIpHostNumberAttrName");
            String modifiedTimeAttrName = _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");
            // The name is part of the base DN, so the search starts at that system's entry and the
            // class filter only checks its type. A name with no entry gives no results here.
            String baseDN = nameAttrName + "=" + systemName + "," +
                    _ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");
            String searchFilter = "(objectClass=" + className + ")";
            String[] attributes = new String[] { nameAttrName, ipAddressAttrName, modifiedTimeAttrName };
            Vector rs = WmLdapSearch.search(_ctx, baseDN, "subtree", searchFilter, attributes);

            if (rs.size() == 0)
            {
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("getSystemByName: Search returned no results for: " + systemName);
                }
                return null;
            }

            WmLdapEntry ldapEntry = (WmLdapEntry) rs.firstElement();
            WmSystem system = new WmSystem();

            Vector v = (Vector) ldapEntry.get(nameAttrName);
            if (v != null)
            {
                system.setSystemName((String) v.get(0));
            }
            v = (Vector) ldapEntry.get(ipAddressAttrName);
            if (v != null)
            {
                system.setIpHostNumber((String) v.get(0));
            }
            v = (Vector) ldapEntry.get(modifiedTimeAttrName);
            if (v != null)
            {
                system.setModifyTime(WmLdapUtil.parseLdapDate((String) v.get(0)));
            }

            return system;
    }

    private WmDataSource getDataSourceInfo(String dataSourceName)
        throws LocalizedException
    {
        WmDataSource dataSource = null;
        String dataSourceNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
        // The lookup is rooted at the data source's own entry, built from the name attribute and
        // the data sources base DN.
        String baseDN = dataSourceNameAttrName + "=" + dataSourceName +
                "," + _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");

        String className = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourceClassName");
        String searchFilter = "(objectClass=" + className + ")";
        String databaseNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDBNameAttrName");
        String databaseUserAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSUsernameAttrName");
        String databasePasswordAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSPasswordAttrName");
        String driverTypeAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDriverTypeAttrName");
        String protocolAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSProtocolAttrName");
        String servicePortAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServicePortAttrName");
        String subProtocolAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSubProtocolAttrName");
        String systemNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemRefAttrName");
        String descAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSDescriptionAttrName");
        String modifiedTimeAttrName = _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");

        String[] attributes = new String[] {
            dataSourceNameAttrName, databaseNameAttrName, databaseUserAttrName, databasePasswordAttrName,
            driverTypeAttrName, protocolAttrName, servicePortAttrName, subProtocolAttrName,
            systemNameAttrName, descAttrName, modifiedTimeAttrName
        };
        Vector rs = WmLdapSearch.search(_ctx, baseDN, "subtree", searchFilter, attributes);

        if (rs.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("getDataSourceInfo: Search returned no results for " + dataSourceName);
            }
            // A data source that is not found gives null, not an exception, unlike
            // getServerByDataSource.
            return dataSource;
        }

        dataSource = new WmDataSource();
        Enumeration e = rs.elements();
        // Only the first entry under the base is used.
        WmLdapEntry ldapEntry = (WmLdapEntry) e.nextElement();

        Vector attributeValue = (Vector) ldapEntry.get(dataSourceNameAttrName);
        if (attributeValue != null)
        {
            dataSource.setDataSourceName((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(systemNameAttrName);
        if (attributeValue != null)
        {
            // The host name is taken from the system reference through getValueFromDnByIndex with
            // index 0.
            dataSource.setHostName(WmLdapUtil.getValueFromDnByIndex((String) attributeValue.get(0), 0));
        }
        attributeValue = (Vector) ldapEntry.get(databaseNameAttrName);
        if (attributeValue != null)
        {
            dataSource.setDbName((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(databaseUserAttrName);
        if (attributeValue != null)
        {
            dataSource.setDbUser((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(databasePasswordAttrName);
        if (attributeValue != null)
        {
            dataSource.setDbPassword((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(driverTypeAttrName);
        if (attributeValue != null)
        {
            dataSource.setDriverType((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(protocolAttrName);
        if (attributeValue != null)
        {
            dataSource.setProtocol((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(servicePortAttrName);
        if (attributeValue != null)
        {
            dataSource.setServicePort((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(subProtocolAttrName);
        if (attributeValue != null)
        {
            dataSource.setSubProtocol((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(descAttrName);
        if (attributeValue != null)
        {
            dataSource.setDescription((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(modifiedTimeAttrName);
        if (attributeValue != null)
        {
            dataSource.setModifyTime(WmLdapUtil.parseLdapDate((String) attributeValue.get(0)));
        }

        return dataSource;
    }

    /**
     * Escapes the characters that have a special meaning in an LDAP search
     * filter value (RFC 4515), so the value is matched literally.
     */
    private static String escapeLdapFilterValue(String value)
    {
        // Each character is escaped on its own, so a backslash added by an escape is never escaped
        // again. Example: "a*(b)" becomes "a\2a\28b\29" and "x\y" becomes "x\5cy". Other
        // characters, including '=' and ',', are copied unchanged.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '\\':
                    sb.append("\\5c");
                    break;
                case '*':
                    sb.append("\\2a");
                    break;
                case '(':
                    sb.append("\\28");
                    break;
                case ')':
                    sb.append("\\29");
                    break;
                case '\0':
                    sb.append("\\00");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
