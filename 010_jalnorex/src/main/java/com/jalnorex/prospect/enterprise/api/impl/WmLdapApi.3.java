package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.Rdn;

import org.apache.log4j.Logger;

public class WmLdapApi {

    /**
     * The logger is obtained for the runtime class, so subclasses log under their own name.
     */
    private final Logger _logger = LogHelper.getLogger( this.getClass() );

    private InitialLdapContext _ctx = null;

    private Properties _ldapProperties = null;
    
    private String[] getDataSourceNameList( ) throws LocalizedException {
        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
        String objectClass = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourceClassName");
        String filter = "(objectClass=" + objectClass + ")";
        
        String jalnorexDSNameAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
        String[] returnAttrs = { jalnorexDSNameAttr };
        Vector searchresults = WmLdapSearch.search(_ctx, baseDN, "subtree", filter, returnAttrs);
        
        // The array is sized from the raw hit count before any entry is checked.
        String[] dataSourceNameList = new String[searchresults.size()];
        
        // An empty search yields a zero-length array, not null.
        if (searchresults.size() == 0){
            if(_logger.isDebugEnabled()) {
                _logger.debug("getDataSourcesNameList: Search returned no results.");
            }
            return dataSourceNameList;
        }
        
        int count = 0;
        // process each result
        Enumeration results = searchresults.elements();
        while (results.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry) results.nextElement();
            Vector values = (Vector) entry.get(jalnorexDSNameAttr);
            if (values == null){
                continue;
            }
            // Only the first value of the name attribute is taken, for each entry that has it.
            dataSourceNameList[count] = (String)values.get(0);
            count ++;
        }

        return dataSourceNameList;
    }
 

    /**
     * One getDataSource lookup is made per name, so the cost grows with the number of data
     * sources.
     */
    public WmDataSourceValue[] getDataSources( ) throws LocalizedException {
        String[] allDataSourceNames = getDataSourceNameList();
        WmDataSourceValue[] results = new WmDataSourceValue[allDataSourceNames.length];

        for (int i=0; i < allDataSourceNames.length; i++ ){
            WmDataSourceValue ds = getDataSource(new WmDataSourcePk(allDataSourceNames[i]));
            results[i] = ds;
        }

        return results;
    }

    /**
     * This builds keys from names alone, with no per-entry lookup, unlike getDataSources.
     */
    public WmDataSourcePk[] getDataSourcePks( ) throws LocalizedException {
        String[] allDataSourceNames = getDataSourceNameList();
        WmDataSourcePk[] results = new WmDataSourcePk[allDataSourceNames.length];

        for (int i=0; i < allDataSourceNames.length; i++ ){
            results[i] = new WmDataSourcePk(allDataSourceNames[i]);
        }

        return results;
    }
 
    public void assignEnterpriseDataSource(WmDataSourcePk dataSource,
                                           WmDataSourcePk enterpriseDataSource) throws LocalizedException {
        // Null arguments are rejected before valid() is called on them.
        if(dataSource == null || enterpriseDataSource == null) {
            throw new IllegalArgumentException();
        }
        dataSource.valid();
        enterpriseDataSource.valid();

        WmDataSourceValue d = getDataSource(dataSource);
        if (d == null){
            _logger.error("assignEnterpriseDataSource: " + dataSource.getName() + " does not exist in ldap.");
            throw new LocalizedException("ldap.datasource.not_found",dataSource.getName());
        }
        
        // The data source being assigned must be a remote one. Line 110 requires the target to
        // exist and be an enterprise server, so an enterprise source can never be assigned to
        // another enterprise source.
        if (d.isEnterpriseServer()){
            _logger.error("assignEnterpriseDataSource: " + dataSource.getName() + " is not a remote datasource.");
            throw new LocalizedException("ldap.datasource.not_remote",dataSource.getName());
        }
        
        WmDataSourceValue e = getDataSource(enterpriseDataSource);
        if ((e == null) || (!e.isEnterpriseServer())){
            _logger.error("assignEnterpriseDataSource: " + d.getName() + " is not an enterprise/web datasource.");
            throw new LocalizedException("ldap.datasource.not_enterprise",enterpriseDataSource.getName());
        }
        
        String jalnorexDSNameAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
        String datasourceBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
        // The data source DN is built as nameAttr=name,baseDN. This must match the layout that
        // getEnterpriseDataSourceAssociations reads from.
        String dataSourceDN = jalnorexDSNameAttr + "=" + dataSource.getName() + "," + datasourceBaseDN;
        String jalnorexDSRefAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
        String enterpriseDataSourceDN = jalnorexDSNameAttr + "=" + enterpriseDataSource.getName() + "," + datasourceBaseDN;
        boolean found = false;
        Vector<String> association = getEnterpriseDataSourceAssociations(dataSource);
        if (association == null){
            association = new Vector<String>();
        }
        Vector<String> newAssociation = new Vector<String>(); 
        for (int i=0; i < association.size(); i++){
            String s = (String)association.get(i);
            // A DN counts as already assigned if any stored reference matches it, ignoring case.
            // Once found, it stays true, so the target is never added twice.
            found = found || enterpriseDataSourceDN.equalsIgnoreCase(s);
            // One existence lookup is made per stored reference. References to entries that no
            // longer exist are dropped from the rewritten list.
            boolean exists = doesObjectExist(s);
           
            if (exists){
                newAssociation.add(s);
            }
        }
        // The target DN is appended only when it was not already present. Existing references keep
        // their order ahead of it.
        if (!found) {
            newAssociation.add(enterpriseDataSourceDN);
        }
        WmLdapEntry entry = new WmLdapEntry();
        entry.setDN(dataSourceDN);
        // The entry carries the complete new reference list rather than a single added value. An
        // existing target that is still present is written back unchanged.
        entry.put(jalnorexDSRefAttr, newAssociation);
        WmLdapModify.modify(_ctx, entry);
        if (_logger.isDebugEnabled()) {
            _logger.debug("assignEnterpriseDataSource: Complete for " + dataSource.getName());
        }

    }
    
    /**
     * Returns the raw reference values of one data source. It returns null when the entry is not
     * found, and also when the attribute is absent. Both callers treat null as an empty list.
     */
    private Vector getEnterpriseDataSourceAssociations(WmDataSourcePk dataSource) throws LocalizedException{
        String jalnorexDSNameAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
        String dataSourceDN = jalnorexDSNameAttr + "=" + dataSource.getName() + "," +
                              _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
        String objectClass = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourceClassName");
        String filter = "(objectClass=" + objectClass + ")";

        String jalnorexDSRefAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
        String[] returnAttrs = { jalnorexDSRefAttr } ;

        Vector searchresults = WmLdapSearch.search(_ctx, dataSourceDN, "subtree", filter, returnAttrs);
        if (searchresults.size() == 0){
            return null;
        }
        WmLdapEntry entry = (WmLdapEntry)searchresults.get(0);
        return (Vector)entry.get(jalnorexDSRefAttr);
    }
    
    public void unassignEnterpriseDataSource(WmDataSourcePk dataSource,
                                             WmDataSourcePk enterpriseDataSource) throws LocalizedException {
        if(dataSource == null || enterpriseDataSource == null) {
            throw new IllegalArgumentException();
        }
        dataSource.valid();
        enterpriseDataSource.valid();

        WmDataSourceValue d = getDataSource(dataSource);
        if (d == null){
            throw new LocalizedException("ldap.datasource.not_found",dataSource.getName());
        }

        String jalnorexDSNameAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
        String datasourceBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
        String dataSourceDN = jalnorexDSNameAttr + "=" + dataSource.getName() + "," + datasourceBaseDN;
        String jalnorexDSRefAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
        String enterpriseDataSourceDN = jalnorexDSNameAttr + "=" + enterpriseDataSource.getName() + "," + datasourceBaseDN;
        Vector<String> association = getEnterpriseDataSourceAssociations(dataSource);
        // With no stored references there is nothing to remove, so the method returns without
        // writing.
        if (association == null) {
            return;
        }
        Vector<String> newAssociation = new Vector<String>();
        for (int i=0; i < association.size(); i++) {
            String s = (String) association.get(i);
            boolean exists = doesObjectExist(s);

            // A reference is kept only if its entry still exists and it is not the target,
            // compared ignoring case. Unassigning a data source that was never assigned just
            // rewrites the surviving references.
            if((exists) && (!enterpriseDataSourceDN.equalsIgnoreCase(s)) ) {
                newAssociation.add(s);
            }
        }
        WmLdapEntry entry = new WmLdapEntry();
        entry.setDN(dataSourceDN);
        entry.put(jalnorexDSRefAttr, newAssociation);
        WmLdapModify.modify(_ctx, entry);
        if(_logger.isDebugEnabled()) {
            _logger.debug("unassignEnterpriseDataSource: Complete for " + dataSource.getName());
        }
    }
    
    private WmGroup getGroupInfo(String groupName) throws LocalizedException {
        WmGroup result = null;
        String groupBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");
        // The group DN uses a fixed "watchmarkgroupname" RDN attribute, and the search uses base
        // scope, so only that exact entry is read.
        String groupDN = "watchmarkgroupname=" + groupName + "," + groupBaseDN;
        String filter = "(objectClass=*)";
        String systemDefinedAttrName = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");
        String[] returnAttrs = { systemDefinedAttrName };
        Vector searchresults = WmLdapSearch.search(_ctx, groupDN, "base", filter, returnAttrs);
        if (searchresults.size() == 0){
            if(_logger.isDebugEnabled()){
                _logger.debug("getGroupInfo: Search returned no results for " + groupName);
            }
            return result;
        }

        Enumeration results = searchresults.elements();
        WmLdapEntry entry = (WmLdapEntry) results.nextElement();
        String isSystemDefined = (String)((Vector)entry.get(systemDefinedAttrName)).elements().nextElement();
        result = new WmGroup();
        result.setGroupName(groupName);
        // A group is system defined only when the attribute value equals "YES", ignoring case. Any
        // other value gives false.
        result.setSystemDefined((("YES".equalsIgnoreCase(isSystemDefined))));
        return result;
    }

    private WmRole getRoleInfo(String roleName) throws LocalizedException {
        String roleBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String roleObjectClass = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
        String systemDefinedAttrName = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");
        String roleDisplayNameAttrName  = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDisplayNameAttrName");
        String roleDescriptionAttrName  = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDescAttrName");
        String roleAppContextAttrName  = _ldapProperties.getProperty("WmLdapApi.jalnorexAppContextRef");
        WmRole result = null;

        // The role DN prefix is concatenated directly with the role name, so the configured prefix
        // has to include the attribute name and "=".
        String roleDN = roleObjectClass + roleName + "," + roleBaseDN;
        String filter = "(objectClass=*)";
        String[] returnAttrs = { systemDefinedAttrName
                               , roleDisplayNameAttrName
                               , roleDescriptionAttrName
                               , roleAppContextAttrName };

        Vector searchresults = WmLdapSearch.search(_ctx, roleDN, "base", filter, returnAttrs);
        if (searchresults.size() == 0){
            if(_logger.isDebugEnabled()){
                _logger.debug("getRoleInfo: Search returned no results for " + roleName);
            }
            return result;
        }

        Enumeration results = searchresults.elements();
        WmLdapEntry entry = (WmLdapEntry) results.nextElement();

        WmRole newRole = new WmRole(roleName);
        // The role name is the default display name and is replaced only when the display-name
        // attribute is present.
        newRole.setDisplayName(roleName);

        Vector systemDefinedValues = (Vector)entry.get(systemDefinedAttrName);
        if (systemDefinedValues != null){ 
            // When several values are present, only the first is used. The same applies to display
            // name and description.
            newRole.setSystemDefined("YES".equalsIgnoreCase((String) systemDefinedValues.get(0)));
        }

        Vector roleDisplayNameValues = (Vector)entry.get(roleDisplayNameAttrName);
        if (roleDisplayNameValues != null){ 
            newRole.setDisplayName((String) roleDisplayNameValues.get(0));
        }

        Vector descriptionValues = (Vector)entry.get(roleDescriptionAttrName);
        if (descriptionValues != null){ 
            newRole.setDescription((String) descriptionValues.get(0));
        }

        Vector appContextValues = (Vector)entry.get(roleAppContextAttrName);
        if (appContextValues != null){ 
            // Each application context reference is a DN that is reduced to its index-0 value. The
            // array has one slot per stored reference.
            String[] contextSet = new String[appContextValues.size()];
            for (int j = 0; j < appContextValues.size(); j ++){
                contextSet[j] = WmLdapUtil.getValueFromDnByIndex((String)appContextValues.get(j),0); 
            }

            newRole.setApplicationContexts(contextSet);
        }

        result = newRole;
        return result;
    }
    
    private WmRole[] getParentRoles(String roleName) throws LocalizedException {
        String roleBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String roleObjectClass = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
        String parentRoleDNAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName");

        String baseDN = roleBaseDN;
        // Parent roles are the role entries whose role-set attribute holds this role's full DN.
        // The DN is escaped because it can contain filter-special characters such as parentheses.
        String filter = "(" + parentRoleDNAttrName + "=" + escapeFilterValue(roleObjectClass + roleName + "," + roleBaseDN) + ")";
        //Need systemdefined and role name
        String systemDefinedAttrName = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName") ;
        String[] returnAttrs = { systemDefinedAttrName };
        Vector searchresults = WmLdapSearch.search(_ctx, baseDN, "subtree", filter, returnAttrs);

        // The array is sized from the hit count, so every slot is filled by the loop below.
        WmRole[] parentRoles = new WmRole[searchresults.size()];

        if (searchresults.size() == 0){
            if(_logger.isDebugEnabled()){
                _logger.debug("getParentRoles: Search returned no results for " + roleName);
            }
            return parentRoles;
        }
        int count = 0;
        // process each result
        Enumeration results = searchresults.elements();
        while (results.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry) results.nextElement();
            Vector systemDefinedValue = (Vector)entry.get(systemDefinedAttrName);
            String systemDefined = (String) systemDefinedValue.elements().nextElement();
            String returnDN = entry.getDN();
            // The parent role's name is taken from index 0 of the returned entry DN, not from an
            // attribute.
            String roleDN = WmLdapUtil.getValueFromDnByIndex(returnDN,0); 

            WmRole newRole = new WmRole();
            newRole.setRoleName(roleDN);
            newRole.setSystemDefined(("YES".equalsIgnoreCase(systemDefined)));
            parentRoles[count] = newRole;
            count ++;
        }

        return parentRoles;
    }

    private WmPrivilege getPrivilegeInfo(String privilegeType) throws LocalizedException {

        String privilegeBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegesBaseDN");
        String privilegeType_attr = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeTypeAttrName");
        String filter = "(" + privilegeType_attr  + "=" + escapeFilterValue(privilegeType) + ")";
        String privilegeName_attr = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeNameAttrName");
        String privilegeDescription_attr = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeDescAttrName");
        String jalnorexAppContextRef_attr = _ldapProperties.getProperty("WmLdapApi.jalnorexAppContextRef");

        String[] returnAttrs = { privilegeName_attr
                               , privilegeDescription_attr
                               , jalnorexAppContextRef_attr };   
        // Scope "one" matches only direct children of the privileges base. Only the first matching
        // entry is used.
        Vector searchresults = WmLdapSearch.search(_ctx, privilegeBaseDN, "one", filter, returnAttrs);
        if (searchresults.size() == 0){
            if(_logger.isDebugEnabled()){
                _logger.debug("getPrivilegeInfo: Search returned no results for " + privilegeType);
            }
            return null;
        }

        Enumeration results = searchresults.elements();
        WmLdapEntry entry = (WmLdapEntry) results.nextElement();

        // The privilege is keyed by the requested type. Name, description and contexts are set
        // only when their attributes are present.
        WmPrivilege privilege = new WmPrivilege(privilegeType);

        Vector privilegeNameValues = (Vector)entry.get(privilegeName_attr);
        if(privilegeNameValues != null){
            privilege.setPrivilegeName((String)privilegeNameValues.get(0));
        }
        Vector privilegeDescriptionValues = (Vector)entry.get(privilegeDescription_attr);

        if(privilegeDescriptionValues != null){ 
            privilege.setDescription((String)privilegeDescriptionValues.get(0));
        }

        Vector appContextRefs = (Vector)entry.get(jalnorexAppContextRef_attr);
        if (appContextRefs != null){
            String[] setOfAppContexts = new String[appContextRefs.size()];
            for (int j = 0; j< appContextRefs.size(); j ++){
                String dn = (String)appContextRefs.get(j);
                String appName = WmLdapUtil.getValueFromDnByIndex(dn,0);
                setOfAppContexts[j] = appName;
            }
            privilege.setApplicationContexts(setOfAppContexts);
        }

        return privilege;
    }

     public WmGroup[] getGroupsByServerAndUser(WmServer server, WmUser user) throws LocalizedException {
        if(server == null || user == null) {
            throw new IllegalArgumentException();
        }
        server.valid();
        user.valid();

        WmGroup[] result = new WmGroup[0];
        String distinguishedUserName = user.getUserId();
        String propertyBackup = server.getServerName();
        String userId_attr      = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String server_attr      = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String serverBaseDN     = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        // Both the user ID and the server name are escaped with Rdn.escapeValue, because they
        // become RDN values in a DN. For example, "a,b" becomes "a\,b". The user entry sits at
        // userIdAttr=id,ou=Users,serverAttr=server,serversBaseDN.
        String userBaseDN       = userId_attr + "=" + Rdn.escapeValue(distinguishedUserName) + ",ou=Users," + server_attr + "=" 
                                + Rdn.escapeValue(propertyBackup) + "," + serverBaseDN;
        String filter           = "(objectclass=*)";
        String userGroupsSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");
        String[] returnAttrs = { userGroupsSetAttrName };

        Vector groupsDN = new Vector();
        // A base-scope search reads only the user entry itself, so there is at most one result.
        Vector searchresults = WmLdapSearch.search(_ctx, userBaseDN, "base", filter, returnAttrs);
        if(searchresults.size() == 0){ 
            if(_logger.isDebugEnabled()){
                _logger.debug("getGroupsByServerAndUser: Search returned no results for " + propertyBackup + " and " + distinguishedUserName);
            }
            return result;
        }

        Enumeration records = searchresults.elements();
        while (records.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry) records.nextElement();
            Vector groupsset = (Vector)entry.get(userGroupsSetAttrName);
            if (groupsset == null){ continue;}
            Enumeration groups = groupsset.elements();
            while(groups.hasMoreElements()){
                String groupDN = (String)groups.nextElement();
                // Each group reference is a DN, and only its index-0 value is passed to
                // getGroupInfo.
                groupDN = WmLdapUtil.getValueFromDnByIndex(groupDN, 0);
                groupsDN.add(groupDN); 
            } 
        }
        // With no group references, the zero-length array from line 385 is returned, never null.
        if(groupsDN.size() > 0){
            result = new WmGroup[groupsDN.size()];
            int i = 0;
            Enumeration e = groupsDN.elements();
            while (e.hasMoreElements()) {
                String dn = (String) e.nextElement();
                WmGroup g = getGroupInfo(dn);
                result[i] = g;
                if (_logger.isDebugEnabled()){
                    _logger.debug("getGroupsByServerAndUser: " + g);
                }
                i ++;
            }
        }
        return result;
    }
    

    public WmGroup getDefaultGroupByServerAndUser(WmServer server, WmUser user) throws LocalizedException {
        if(server == null || user == null) {
            throw new IllegalArgumentException();
        }
        server.valid();
        user.valid();

        String distinguishedUserName = user.getUserId();
        String propertyBackup = server.getServerName();
        String userId_attr      = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String server_attr      = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String serverBaseDN     = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String userBaseDN       = userId_attr + "=" + Rdn.escapeValue(distinguishedUserName) + ",ou=Users," + server_attr + "=" 
                                + Rdn.escapeValue(propertyBackup) + "," + serverBaseDN;
        String filter           = "(objectclass=*)";
        String defaultGroupAttrName =_ldapProperties.getProperty("WmLdapApi.jalnorexDefaultGroupRefAttrName");
        String[] returnAttrs = { defaultGroupAttrName };

        Vector searchresults = WmLdapSearch.search(_ctx, userBaseDN, "base", filter, returnAttrs);
        if(searchresults.size() == 0){ 
            if(_logger.isDebugEnabled()){
                _logger.debug("getDefaultGroupByServerAndUser: Search returned no results for " + propertyBackup + " and " + distinguishedUserName);
            }
            return null;
        }

        WmLdapEntry entry = (WmLdapEntry)searchresults.firstElement();   
        // Instantiate WmGroup object
        WmGroup groupObj = new WmGroup();
        // When the default-group attribute is absent, the newly created WmGroup is returned
        // instead of null. Null is returned only when the user entry is not found.
        Vector r = (Vector)entry.get(defaultGroupAttrName);
        if (r != null){ 
            String dn = WmLdapUtil.getValueFromDnByIndex((String)r.get(0),0);
            groupObj = getGroupInfo(dn);
            if (_logger.isDebugEnabled()){
                _logger.debug("getDefaultGroupByServerAndUser: " + groupObj); 
            }
        }

        return groupObj; 
    }

    public WmRole[] getRolesByServerAndUser(WmServer server, WmUser user) throws LocalizedException {
        if(server == null || user == null) {
            throw new IllegalArgumentException();
        }
        server.valid();
        user.valid();

        WmRole[] result = new WmRole[0];
        String distinguishedUserName = user.getUserId();
        String propertyBackup = server.getServerName();        
        String userId_attr = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String server_attr = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String serverBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String userBaseDN = userId_attr + "=" + Rdn.escapeValue(distinguishedUserName) + ",ou=Users," + server_attr + "=" 
                          + Rdn.escapeValue(propertyBackup) + "," + serverBaseDN;
        String filter = "(objectclass=*)";
        String userRolesSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
        String[] returnAttrs = { userRolesSetAttrName };
   
        // A Vector keeps group names in attribute order and keeps any duplicates, so each
        // occurrence is looked up.
        Vector allroles = new Vector();
        Vector searchresults = WmLdapSearch.search(_ctx, userBaseDN, "base", filter, returnAttrs);
        if(searchresults.size() == 0){ 
            if(_logger.isDebugEnabled()){
                _logger.debug("getRolesByServerAndUser: Search returned no results for " + propertyBackup + " and " + distinguishedUserName);
            }
            return result;
        }

        Enumeration elements = searchresults.elements();
        while(elements.hasMoreElements()){
            WmLdapEntry entry = (WmLdapEntry) elements.nextElement();
            Vector roleset = (Vector)entry.get(userRolesSetAttrName);
            if (roleset == null){ continue;}
            Enumeration roleNames = roleset.elements();
            while(roleNames.hasMoreElements()){
                String role = (String)roleNames.nextElement();
                role = WmLdapUtil.getValueFromDnByIndex(role, 0);
                allroles.add(role); 
            } 
        }
        // With no role references, the zero-length array from line 484 is returned.
        if(allroles.size() > 0){
            result = new WmRole[allroles.size()];
            int i = 0;
            Enumeration e = allroles.elements();
            while (e.hasMoreElements()) {
                String roleName = (String) e.nextElement();
                // A role reference whose role entry is missing aborts the whole call with an
                // exception rather than being skipped.
                WmRole r = getRoleInfo(roleName);
                if (r == null){
                    _logger.error("getRolesByServerAndUser: Unable to find role: " + roleName);
                    throw new LocalizedException("ldap.role.no_role",roleName);
                }
                result[i] = r;
                i ++;
            }
        }
        return result;
    }

    private WmRole[] getRolesByUser(WmUser user) throws LocalizedException {
        WmRole[] result = new WmRole[0];
 
        String distinguishedUserName = user.getUserId();
        String userId_attr              = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String serverBaseDN             = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        // The user ID is escaped for filter syntax, not DN syntax, because here it is matched
        // inside a filter.
        String filter                   = "(" + userId_attr + "=" + escapeFilterValue(distinguishedUserName) + ")";
        String userRolesSetAttrName     = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
        String[] returnAttrs = { userRolesSetAttrName }; 
        // A HashSet merges role names that repeat across the matching user entries, so each role
        // is looked up once. The order of the returned array is therefore not defined.
        Set allroles = new HashSet();
        // A subtree search under the servers base finds this user ID under every server, so the
        // result combines roles from all servers.
        Vector searchresults = WmLdapSearch.search(_ctx, serverBaseDN, "subtree", filter, returnAttrs);
        if(searchresults.size() == 0){
            if(_logger.isDebugEnabled()){
                _logger.debug("getRolesByUser: Search returned no results for " + distinguishedUserName);
            }
            return result;
        }

        Enumeration elements = searchresults.elements();
        while(elements.hasMoreElements()){
            WmLdapEntry entry = (WmLdapEntry) elements.nextElement();
            Vector roleset = (Vector)entry.get(userRolesSetAttrName);
            if (roleset == null){ continue;}
            Enumeration roleNames = roleset.elements();
            while(roleNames.hasMoreElements()){
                String role = (String)roleNames.nextElement();
                role = WmLdapUtil.getValueFromDnByIndex(role, 0);
                allroles.add(role); 
            } 
        }
        if(allroles.size() > 0){
            result = new WmRole[allroles.size()];
            int i = 0;
            Iterator e = allroles.iterator();
            while (e.hasNext()) {
                String roleName = (String) e.next();
                WmRole r = getRoleInfo(roleName);
                if (r == null){
                    _logger.error("getRolesByUser: Unable to find role: " + roleName);
                    throw new LocalizedException("ldap.role.no_role",roleName);
                }
                result[i] = r;
                i ++;
            }
        }
        return result;
    }

    /**
     * Escapes the characters that are special in an LDAP search filter string (RFC 4515) as a
     * backslash plus two hex digits, so a caller's value is matched literally and cannot add
     * filter syntax. For example, "a*(b)" becomes "a\2a\28b\29". A null value is returned as null.
     */
    private static String escapeFilterValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                // Each character is examined once, so the backslash written by one replacement is
                // never escaped again.
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
