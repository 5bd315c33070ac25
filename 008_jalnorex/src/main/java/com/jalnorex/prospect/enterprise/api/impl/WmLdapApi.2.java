package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmService;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

/**
 * Reads jalnorex groups, privileges, roles, servers, services and the linked inet users from LDAP
 * through _ctx. Every attribute name, base DN and object class comes from _ldapProperties under
 * "WmLdapApi." keys. Both fields must be set before any lookup, or the first property read throws
 * NullPointerException. A missing property is concatenated as the text "null" into DNs and
 * filters.
 */
public class WmLdapApi {
    private final Logger _logger = LogHelper.getLogger(getClass());

    // LDAP context
    private InitialLdapContext _ctx = null;

    // Properties
    private Properties _ldapProperties = null;

    /**
     * Lookup the corresponding inet user for the given jalnorex user
     * @param wmUserId The userid of the given jalnorex user
     * @return The userid of the corresponding inet user
     * @throws LocalizedException
     */
    private String getInetUserIdForWmUser(String wmUserId) throws LocalizedException {
        String _PROC = "getInetUserIdForWmUser: ";

        String inetUserId = null;

        // Create the search base
        String userIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");

        // The wmUserId is spliced into the DN without escaping. A value holding ',' or '=' yields
        // a different DN. The entry is then read with a "base" scope search.
        String baseDN = userIdAttrName + "=" + wmUserId + "," +
            _ldapProperties.getProperty("WmLdapApi.jalnorexUsersBaseDN");

        // Object class of the wmUser entry (not used in the filter)
        String objectClassName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserClassName");

        // With a "base" scope only the entry named by baseDN can match, so the filter accepts any
        // object class. The configured class name is read but never applied.
        String filter = "(objectClass=*)";

        // Attribute in the returned entry that is corresponding to the inet user.
        String inetUserRef = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRefAttrName");

        String[] attributes = {inetUserRef};

        // Conduct the search.
        Vector results = WmLdapSearch.search(_ctx,
            baseDN, "base", filter, attributes);

        // Check the results
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getInetUserIdForWmUser: " +
                    "Search returned no results for " + wmUserId);
            }

            return inetUserId;
        }

        // Only retrieve the first result.
        Enumeration e = results.elements();
        // A base-scope search returns at most the one entry, so reading only the first element
        // drops nothing.
        WmLdapEntry entry = (WmLdapEntry)e.nextElement();

        // Get the DN
        Vector inetUserRefValueList = (Vector)entry.get(inetUserRef);

        if (inetUserRefValueList != null) {
            // Only the first value of a multi-valued reference is used. The value is taken to be a
            // DN whose first RDN value is the inet userid. For example, "uid=jdoe,ou=People,..."
            // gives "jdoe".
            String inetUserDN = (String)inetUserRefValueList.get(0);

            // Get the inet userId from the DN name
            inetUserId =
                WmLdapUtil.getValueFromDnByIndex(inetUserDN, 0);
        } // if

        // Null when the wm user entry is missing or carries no reference attribute.
        // getInetUserInfoForWmUser turns a null here into an exception.
        return inetUserId;
    } // getInetUserIdForWmUser

    /**
     * Lookup the inet user by the userid
     *
     * @param inetUserId The given userid of the inet user
     *
     * @return The found inet user object. It will be null if no such user is found.
     *
     * @throws LocalizedException
     */
    private WmInetUser getInetUserInfo(String inetUserId) throws LocalizedException {
        String _PROC = "getInetUserInfo: ";

        WmInetUser inetUser = null;

        // Create the search base
        String uidAttrName = _ldapProperties.getProperty("WmLdapApi.uidAttrName");

        // As with the wm user lookup, inetUserId is placed in the DN unescaped, and the entry
        // itself is read with "base" scope.
        String baseDN = uidAttrName + "=" + inetUserId + "," +
            _ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");

        // Object class of the inetOrgPerson entry (not used in the filter)
        String objectClassName = _ldapProperties.getProperty("WmLdapApi.inetOrgPersonClassName");

        String filter = "(objectClass=*)";

        // Attribute in the returned entry that is corresponding to the inet user.
        String firstNameAttrName = _ldapProperties.getProperty("WmLdapApi.firstNameAttrName");
        String lastNameAttrName = _ldapProperties.getProperty("WmLdapApi.lastNameAttrName");
        String emailAddressAttrName = _ldapProperties.getProperty("WmLdapApi.emailAddressAttrName");

        // uidAttrName is both the RDN attribute and a requested attribute. That way the returned
        // userid carries the directory's stored form rather than the caller's spelling.
        String[] attributes = {uidAttrName, firstNameAttrName, lastNameAttrName, emailAddressAttrName};

        // Conduct the search.
        Vector results = WmLdapSearch.search(_ctx,
            baseDN, "base", filter, attributes);

        // Check the results
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getInetUserInfo: " +
                    "Search returned no results for " + inetUserId);
            }

            return inetUser;
        }

        // Only retrieve the first result.
        inetUser = new WmInetUser();

        Enumeration e = results.elements();
        WmLdapEntry entry = (WmLdapEntry)e.nextElement();

        // Get the userid
        Vector uidValueList = (Vector)entry.get(uidAttrName);

        if (uidValueList != null) {
            String uid = (String)uidValueList.get(0);
            inetUser.setUserId(uid);
        }

        // Get the first name
        Vector firstNameValueList = (Vector)entry.get(firstNameAttrName);

        if (firstNameValueList != null) {
            String firstName = (String)firstNameValueList.get(0);
            inetUser.setFirstName(firstName);
        }

        // Get the last name
        Vector lastNameValueList = (Vector)entry.get(lastNameAttrName);

        if (lastNameValueList != null) {
            String lastName = (String)lastNameValueList.get(0);
            inetUser.setLastName(lastName);
        }

        // Get the email address
        Vector emailAddressValueList = (Vector)entry.get(emailAddressAttrName);

        if (emailAddressValueList != null) {
            String emailAddress = (String)emailAddressValueList.get(0);
            inetUser.setEmailAddress(emailAddress);
        }

        // Set the password as a blank string
        inetUser.setPassword("");

        //retrieve all the userid of admin role
        inetUser.setAdminUser(false);
        // The admin flag is recomputed on every lookup from getAdminUserNames(). The comparison
        // ignores case, so "JDoe" matches "jdoe". The loop does not break, so duplicate names only
        // repeat the debug message.
        String[] adminUsers = getAdminUserNames();
        for (int i = 0; i < adminUsers.length; i++) {
            if (adminUsers[i].equalsIgnoreCase(inetUserId)) { // userId exist
                if (_logger.isDebugEnabled()) {
                    _logger.debug("getInetUserInfo: UserId " +
                        inetUserId + " is a admin user ");
                }
                inetUser.setAdminUser(true);
            }
        }


        return inetUser;
    } // getInetUserInfo

    /**
     * Lookup the corresponding inet user for the given jalnorex user
     * @param wmUserId The userid of the given jalnorex user
     * @return The found the corresponding inet user object.
     * @throws LocalizedException
     */
    private WmInetUser getInetUserInfoForWmUser(String wmUserId) throws LocalizedException {
        String _PROC = "getInetUserInfoForWmUser: ";

        WmInetUser inetUser = null;

        // Get the inet userid
        String inetUserId = getInetUserIdForWmUser(wmUserId);

        // Look for the inet user info if inetUserId is found.
        if (inetUserId != null) {
            inetUser = getInetUserInfo(inetUserId);

            // May still be null when the reference points to an inet user entry that no longer
            // exists. Only a missing reference raises the exception below.
            return inetUser;
        }

        _logger.error(_PROC + "inetUserId corresponding to " +
            wmUserId + " was not found");

        // Unlike getInetUserInfo and getGroup, a missing mapping here is an error rather than a
        // null result.
        throw new LocalizedException("ldap.inetuser.no_user", wmUserId);
    } // getInetUserInfoForWmUser

    /**
     * Lookup Jalnorex group by groupName
     *
     * @param groupName the groupName of the jalnorex group
     *
     * @return The found jalnorex group. Null will be returned if no such
     *         group is found
     *
     * @throws LocalizedException
     */
    private WmGroup getGroup(String groupName) throws LocalizedException {
        String _PROC = "getGroup: ";

        // Create the search base
        String groupAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupNameAttrName");

        String baseDN = groupAttrName + "=" + groupName + "," +
            _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");

        // Create the filter expression for matching the jalnorex group object class
        String jalnorexGroupClassName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexGroupClassName");

        // Unlike the user lookups, the filter restricts results to the group object class. With
        // "subtree" scope, entries under the group entry that share that class can also match.
        // Only the first is used.
        String filter = "(objectClass=" + jalnorexGroupClassName + ")";

        // Attributes
        String systemDefinedAttr =
            _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");

        String[] attributes = {groupAttrName, systemDefinedAttr};

        // Conduct the search.
        Vector results = WmLdapSearch.search(_ctx,
            baseDN, "subtree", filter, attributes);

        // Check the results
        WmGroup group = null;

        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getGroup: Search returned no results for " + groupName);
            }

            // Null signals that no group was found. Callers must check for it.
            return group;
        }

        // Only retrieve the first entry
        Enumeration e = results.elements();
        WmLdapEntry entry = (WmLdapEntry)e.nextElement();
        group = new WmGroup();

        // Get the group name from the entry.
        Vector groupValueList = (Vector)entry.get(groupAttrName);

        if (groupValueList != null) {
            String name = (String)groupValueList.get(0);
            group.setGroupName(name);
        }

        Vector systemDefinedValue = (Vector)entry.get(systemDefinedAttr);

        if (systemDefinedValue != null) {
            String sysDef = (String)systemDefinedValue.get(0);
            // Only a case-insensitive "YES" marks a group system-defined. A missing attribute
            // leaves the WmGroup default unchanged.
            group.setSystemDefined("YES".equalsIgnoreCase(sysDef));
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("getGroup: " + group);
        }

        return group;
    } // getGroup

    /**
     * Get Jalnorex groups
     *
     * @return An array of Jalnorex group objects
     *
     * @throws LocalizedException
     */
    public WmGroup[] getGroups() throws LocalizedException {
        String _PROC = "getGroups: ";

        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");

        // Create the filter expression for matching the jalnorex group object class
        String jalnorexGroupClassName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexGroupClassName");

        String filter = "(objectClass=" + jalnorexGroupClassName + ")";

        // Attributes
        String groupAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexGroupNameAttrName");
        String systemDefinedAttr =
            _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");

        String[] attributes = {groupAttrName, systemDefinedAttr};

        // Conduct the search.
        Vector results = WmLdapSearch.search(_ctx,
            baseDN, "subtree", filter, attributes);

        // Building the jalnorex group array
        WmGroup[] jalnorexGroupList = new WmGroup[results.size()];

        // Check the results
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getGroups: Search returned no results.");
            }

            return jalnorexGroupList;
        }

        // Building the jalnorex group list
        int i = 0;
        Enumeration e = results.elements();

        while (e.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry)e.nextElement();

            WmGroup r = new WmGroup();

            Vector groupValueList = (Vector)entry.get(groupAttrName);

            if (groupValueList != null) {
                // Multi-valued names are reduced to their first value. A group without the name
                // attribute keeps whatever name WmGroup defaults to.
                String group = (String)groupValueList.get(0);

                r.setGroupName(group);
            }

            Vector systemDefinedValue = (Vector)entry.get(systemDefinedAttr);

            if (systemDefinedValue != null) {
                String sysDef = (String)systemDefinedValue.get(0);
                r.setSystemDefined("YES".equalsIgnoreCase(sysDef));
            }

            // Add the WmGroup object into the group list
            jalnorexGroupList[i] = r;

            // i tracks the Enumeration position, so every array slot is filled exactly once.
            i++;
        }

        return jalnorexGroupList;
    }

    /**
     * Get Jalnorex privileges
     *
     * @return An array of Jalnorex privilege objects
     *
     * @throws LocalizedException
     */
    public WmPrivilege[] getPrivileges() throws LocalizedException {
        String _PROC = "getPrivileges: ";

        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegesBaseDN");

        // Create the filter expression for matching the jalnorex privilege object class
        String jalnorexPrivilegeClassName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeClassName");

        String filter = "(objectClass=" + jalnorexPrivilegeClassName + ")";

        String privilegeNameAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeNameAttrName");
        String privilegeTypeAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeTypeAttrName");
        String privilegeDescAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeDescAttrName");
        String appContextAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexAppContextRef");

        String[] attributes = {privilegeNameAttrName, privilegeTypeAttrName,
                               privilegeDescAttrName, appContextAttrName};

        // Conduct the search.
        Vector results = new Vector();
        Vector list = new Vector();

        results = WmLdapSearch.search(_ctx,
            baseDN, "subtree", filter, attributes);

        // Building the jalnorex privilege array
        WmPrivilege[] jalnorexPrivilegeList = new WmPrivilege[results.size()];

        // Check the results
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getPrivileges: Search returned no results.");
            }

            return jalnorexPrivilegeList;
        }

        // Building the jalnorex privilege list
        int i = 0;
        Enumeration e = results.elements();

        while (e.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry)e.nextElement();

            WmPrivilege p = new WmPrivilege();

            list = (Vector)entry.get(privilegeNameAttrName);

            // Each attribute is optional. A missing one leaves the WmPrivilege default untouched.
            if (list != null)
                p.setPrivilegeName((String)list.get(0));

            list = (Vector)entry.get(privilegeTypeAttrName);

            if (list != null)
                p.setPrivilegeType((String)list.get(0));

            list = (Vector)entry.get(privilegeDescAttrName);

            if (list != null)
                p.setDescription((String)list.get(0));

            list = (Vector)entry.get(appContextAttrName);

            if (list != null) {
            	// Application contexts are multi-valued DN references, and every value is kept.
            	// Each is reduced to the value of its first RDN. For example,
            	// "cn=reports,ou=Apps,..." gives "reports".
            	String[] appContexts = new String[list.size()];
            	for(int j =0; j<list.size(); j++) {
            		String name = WmLdapUtil.getValueFromDnByIndex((String)list.get(j), 0);
            		appContexts[j] = name;
            	}
                p.setApplicationContexts(appContexts);
            }

            // Add the WmPrivilege object into the privilege list
            jalnorexPrivilegeList[i] = p;

            i++;
        }

        return jalnorexPrivilegeList;
    }

    /**
     * Get Jalnorex roles
     *
     * @return An array of Jalnorex role objects
     *
     * @throws LocalizedException
     */
    public WmRole[] getRoles() throws LocalizedException {
        String _PROC = "getRoles: ";

        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");

        // Create the filter expression for matching the jalnorex role object class
        String jalnorexRoleClassName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexRoleClassName");

        String filter = "(objectClass=" + jalnorexRoleClassName + ")";

        // Attributes
        String roleAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleNameAttrName");
        String systemDefinedAttr =
            _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");
        String displayNameAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDisplayNameAttrName");
        String descriptionAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDescAttrName");
        String appContextAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexAppContextRef");

        String[] attributes = {roleAttrName, systemDefinedAttr, displayNameAttrName,
                               descriptionAttrName, appContextAttrName};

        // Conduct the search.
        Vector results = WmLdapSearch.search(_ctx,
            baseDN, "subtree", filter, attributes);

        // Building the jalnorex role array
        WmRole[] jalnorexRoleList = new WmRole[results.size()];

        // Check the results
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getRoles: Search returned no results.");
            }

            return jalnorexRoleList;
        }

        // Building the jalnorex role list
        int i = 0;
        Enumeration e = results.elements();

        while (e.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry)e.nextElement();

            WmRole r = new WmRole();

            Vector list = (Vector)entry.get(roleAttrName);

            if (list != null) {
                // The display name defaults to the role name. An explicit display name read later
                // overwrites it. This is why the display-name read comes after the name read.
                r.setRoleName((String)list.get(0));
                // Default the display name to the role name
                r.setDisplayName((String)list.get(0));
            }

            list = (Vector)entry.get(systemDefinedAttr);

            if (list != null) {
                String sysDef = (String)list.get(0);
                // The system-defined rule is the same as for groups: only a case-insensitive "YES"
                // counts.
                r.setSystemDefined("YES".equalsIgnoreCase(sysDef));
            }

            list = (Vector)entry.get(displayNameAttrName);

            if (list != null)
                r.setDisplayName((String)list.get(0));

            list = (Vector)entry.get(descriptionAttrName);

            if (list != null)
                r.setDescription((String)list.get(0));

            list = (Vector)entry.get(appContextAttrName);

            if (list != null) {
            	// Same DN-to-name reduction as in getPrivileges. For example, two references give
            	// a two-element array of their first RDN values.
            	String[] appContexts = new String[list.size()];
            	for(int j =0; j<list.size(); j++) {
            		String name = WmLdapUtil.getValueFromDnByIndex((String)list.get(j), 0);
					appContexts[j] = name;
            	}
                r.setApplicationContexts(appContexts);
            }

            if (_logger.isDebugEnabled()) {
                _logger.debug("getRoles: " + r);
            }

            // Add the WmRole object into the role list
            jalnorexRoleList[i] = r;

            i++;
        }

        return jalnorexRoleList;
    }

    /**
     * Get Jalnorex servers
     *
     * @return An array of Jalnorex server objects
     *
     * @throws LocalizedException
     */
    public WmServer[] getServers() throws LocalizedException {
        String _PROC = "getServers: ";

        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");

        // Create the filter expression for matching the jalnorex server object class
        String jalnorexServerClassName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexServerClassName");

        String filter = "(objectClass=" + jalnorexServerClassName + ")";

        // Attributes
        String serverAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String systemRefAttr =
            _ldapProperties.getProperty("WmLdapApi.jalnorexSystemRefAttrName");
        String dataSourceRefAttr =
            _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
        String serverTypeAttr =
            _ldapProperties.getProperty("WmLdapApi.jalnorexServerTypeAttrName");
        String modifiedTimeAttrName =
            _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");

        String[] attributes = {serverAttrName, systemRefAttr, dataSourceRefAttr,
                               serverTypeAttr, modifiedTimeAttrName};

        // Conduct the search.
        Vector results = WmLdapSearch.search(_ctx,
            baseDN, "subtree", filter, attributes);

        // Building the jalnorex server array
        WmServer[] jalnorexServerList = new WmServer[results.size()];

        // Check the results
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getServers: Search returned no results.");
            }

            return jalnorexServerList;
        }

        // Building the jalnorex server list
        int i = 0;
        Enumeration e = results.elements();

        while (e.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry)e.nextElement();

            WmServer s = new WmServer();

            // Get the server name from the entry.
            Vector serverValueList = (Vector)entry.get(serverAttrName);

            if (serverValueList != null) {
                String server = (String)serverValueList.get(0);
                s.setServerName(server);
            }

            Vector serverTypeList = (Vector)entry.get(serverTypeAttr);

            if (serverTypeList != null) {
                String type = (String)serverTypeList.get(0);
                s.setServerType(type);
            }

            Vector systemRefValue = (Vector)entry.get(systemRefAttr);

            if (systemRefValue != null) {
                String system = (String)systemRefValue.get(0);
                // The system and data source attributes hold DNs. Only the first RDN value is kept
                // as the name.
                String sysName =
                    WmLdapUtil.getValueFromDnByIndex(system, 0);
                s.setSystem(sysName);
            }

            Vector dataSourceRefValue = (Vector)entry.get(dataSourceRefAttr);

            if (dataSourceRefValue != null) {
                String dataSource = (String)dataSourceRefValue.get(0);
                String dsName =
                    WmLdapUtil.getValueFromDnByIndex(dataSource, 0);
                s.setDataSource(dsName);
            }

            Vector modifiedTimeValue = (Vector)entry.get(modifiedTimeAttrName);

            if (modifiedTimeValue != null) {
                String modifiedTime = (String)modifiedTimeValue.get(0);
                // The modified time is stored as an LDAP date string and converted with
                // WmLdapUtil.parseLdapDate. Only the first value is used.
                s.setModifyTime(WmLdapUtil.parseLdapDate(modifiedTime));
            } // if

            // Add the WmServer object into the server list
            jalnorexServerList[i] = s;

            i++;
        }

        return jalnorexServerList;
    }

    /**
     * Get Jalnorex services of the given server
     *
     * @param server The server whose services are looked up
     *
     * @return An array of Jalnorex service objects
     *
     * @throws LocalizedException
     */
    private WmService[] getServicesByServer(WmServer server) throws LocalizedException {
        String _PROC = "getServices: ";

        // Create the search base
        String jalnorexServerNameAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");

        // Services are found under an entry named after the server, below the services base. A
        // server whose name is null produces a DN segment with the text "null". The name is not
        // escaped.
        String baseDN = jalnorexServerNameAttrName + "=" + server.getServerName() + "," +
            _ldapProperties.getProperty("WmLdapApi.jalnorexServicesBaseDN");

        // Create the filter expression for matching the jalnorex service object class
        String jalnorexServiceClassName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexServiceClassName");

        String filter = "(objectClass=" + jalnorexServiceClassName + ")";

        // Attributes
        String serviceAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexServiceNameAttrName");
        String servicePortAttr =
            _ldapProperties.getProperty("WmLdapApi.jalnorexServicePortAttrName");
        String modifiedTimeAttrName =
            _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");

        String[] attributes = {serviceAttrName, servicePortAttr, modifiedTimeAttrName};

        // Conduct the search.
        Vector results = WmLdapSearch.search(_ctx,
            baseDN, "subtree", filter, attributes);

        // Building the jalnorex service array
        WmService[] jalnorexServiceList = new WmService[results.size()];

        // Check the results
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getServices: Search returned no results for " +
                    server.getServerName());
            }

            // Zero-length array, not null, when the server has no services.
            return jalnorexServiceList;
        }

        // Building the jalnorex service list
        int i = 0;
        Enumeration e = results.elements();

        while (e.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry)e.nextElement();

            WmService s = new WmService();

            // Set the server name
            s.setServerName(server.getServerName());

            // Get the service name from the entry.
            Vector serviceValueList = (Vector)entry.get(serviceAttrName);

            if (serviceValueList != null) {
                String service = (String)serviceValueList.get(0);
                s.setServiceName(service);
            }

            Vector servicePortList = (Vector)entry.get(servicePortAttr);

            if (servicePortList != null) {
                String port = (String)servicePortList.get(0);
                // The port is kept as the directory string. It is not converted or range-checked
                // here.
                s.setServicePort(port);
            }

            Vector modifyTimeList = (Vector)entry.get(modifiedTimeAttrName);

            if (modifyTimeList != null) {
                String modifyTime = (String)modifyTimeList.get(0);
                s.setModifyTime(WmLdapUtil.parseLdapDate(modifyTime));
            }

            // Add the WmService object into the service list
            jalnorexServiceList[i] = s;

            i++;
        }

        return jalnorexServiceList;
    }

}
