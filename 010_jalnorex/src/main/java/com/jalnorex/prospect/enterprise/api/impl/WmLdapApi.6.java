package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmRoleHierarchy;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import java.sql.Connection;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

/**********************************************************************
* This class provides an api for the following operations:
*
* user, role, and group creation and deletion
* role update
*
* Note: Nothing in this class checks if the caller of this api has perms to execute the operations.
*	    The intent is that the caller will seprately peform this role.
*********************************************************************/
public class WmLdapApi {

    private final Logger           _logger         = LogHelper.getLogger (getClass ());
    private       InitialLdapContext _ctx            = null;
    private       Properties       _ldapProperties = null;
    private static final WmGroup _ADMIN_GROUP      = new WmGroup ("Admin");
    private static final WmGroup _EVERYBODY_GROUP  = new WmGroup ("Everybody");

    /*******************************************************************
    *
    * This method updates the ldap server by adding or removing privileges.
    * Set the role_hierarchy object with a parent representing the role
    * to be modified. Setting the child roles and the closure of privileges
    * (including inherited privileges) will configure the parent with the
    * exact set as defined by the child roles and privileges.
    *
    *******************************************************************/
    public synchronized void modifyRole (WmRoleHierarchy role_hierarchy) throws LocalizedException {

        if ( role_hierarchy == null) {
            throw new IllegalArgumentException();
        }

        role_hierarchy.valid ();

        String                  role_name   = role_hierarchy.getParent().getRoleName();
        WmRole                  role_info   = this.getRoleInfo (role_name);

        if ( role_info == null ) {
            _logger.error ("modifyRole: The role " + role_name + " does not exist");
            throw new LocalizedException ("ldap.role.no_role", role_name);
        } else if ( role_info.getSystemDefined() ) {
            _logger.error ("modifyRole: Not allowed to modify a system defined role: " + role_name);
            throw new LocalizedException ("ldap.role.modify.system_defined", role_name);
        }

        WmLdapEntry entry                    = new WmLdapEntry ();

        String      role_dn_prefix           = _ldapProperties.getProperty ("WmLdapApi.jalnorexRoleDNPrefix");
        String      privilege_dn_prefix      = _ldapProperties.getProperty ("WmLdapApi.jalnorexPrivilegeDNPrefix");
        String      role_bind_dn             = _ldapProperties.getProperty ("WmLdapApi.jalnorexRolesBaseDN");
        String      privilege_bind_dn        = _ldapProperties.getProperty ("WmLdapApi.jalnorexPrivilegesBaseDN");
        String      role_attr_name           = _ldapProperties.getProperty ("WmLdapApi.jalnorexRoleSetAttrName");

        entry.setDN ( role_dn_prefix + role_name + "," + role_bind_dn );

        // Determine the current child roles and privileges for this role
        WmRoleHierarchy  current_role_hierarchy   = this.getRoleHierarchy (role_info);
        WmRole[]         current_child_roles      = current_role_hierarchy.getChildren ();
        WmPrivilege[]    current_privileges       = current_role_hierarchy.getPrivileges ();
        if ( current_privileges == null ) {
            current_privileges = new WmPrivilege[0];
        }

        // If users are associated with this role then the role_hierarchy object must contain the same list of admin privileges as the current role set.
        WmUser[]         current_users            = this.getUsersByRole (current_role_hierarchy.getParent());
        // A null or empty user list means no users, so the admin privilege add and remove guards
        // below are skipped entirely.
        boolean          associatedUsersExist     = ( (current_users == null) || (current_users.length <= 0) ) ? false : true;

        Set              admin_privileges         = new HashSet();

        // Add the LDAP admin privileges from the properties file.
        String ldap_admin_privileges =  _ldapProperties.getProperty("WmLdapApi.ldapAdminPrivileges", "");
        // Splitting the default "" yields one empty string, so an unset property still adds an
        // entry to the admin set; split also keeps surrounding spaces, so "a, b" adds " b", which
        // never matches a privilege type.
        String[] ldap_admin_privileges_array = ldap_admin_privileges.split(",");
        for (int i = 0; i < ldap_admin_privileges_array.length; i++) {
            admin_privileges.add (ldap_admin_privileges_array[i]);
        }

        // Add the document or file repository admin privileges from the properties file.
        String document_admin_privileges =  _ldapProperties.getProperty("WmLdapApi.documentAdminPrivileges", "");
        String[] document_admin_privileges_array = document_admin_privileges.split(",");
        for (int i = 0; i < document_admin_privileges_array.length; i++) {
            admin_privileges.add (document_admin_privileges_array[i]);
        }

        // Get the existing role privileges including all inherited values.
        Set              current_privilege_set    = this.getPrivilegesByRole (current_role_hierarchy.getParent());

        // Extract the new child roles and privileges
        WmRole[]         new_child_roles          = role_hierarchy.getChildren();
        WmPrivilege[]    new_privileges           = role_hierarchy.getPrivileges();
        Vector           roleSetVector            = new Vector();

        // When both arrays are null, roleSetVector stays empty and the role attribute is written
        // with no values, which clears every child role and privilege on the role.
        if ( (new_child_roles != null) || (new_privileges != null) ) {

            // Set the role dn's
            if (new_child_roles != null) {
                for ( int cidx=0; cidx<new_child_roles.length; cidx++) {
                    String        role_name_string       = new_child_roles[cidx].getRoleName();

                    // Existence in ldap is only checked for children that are new to the role;
                    // children already present are kept without a lookup.
                    if (    (roleBeingAdded(role_name_string, current_child_roles) )
                         && (this.getRoleInfo (role_name_string) == null) ) {
                        _logger.error ("modifyRole: The child role " + role_name_string + " does not exist in ldap");
                        throw new LocalizedException ("ldap.rolehierarchy.add.no_child", role_name, role_name_string);
                    }
                    // Each child is written by DN, for example prefix "cn=", name "Viewer" and
                    // base "ou=Roles,o=wm" give "cn=Viewer,ou=Roles,o=wm".
                    String                  roleSetDN              = role_dn_prefix + role_name_string + "," + role_bind_dn;

                    if (_logger.isDebugEnabled()) {
                        _logger.debug ("modifyRole: The roleSetDN " + roleSetDN + " will be added to the final list ");
                    }

                    roleSetVector.add (roleSetDN);

                } // for
            }

            // Set the privilege dn's and apply the admin privilege rules
            if (new_privileges != null) {
                 // Holds the privilege types of the requested hierarchy so the removal check can
                 // see which current privileges are being dropped.
                 Set              final_privilege_set    = new HashSet();

                for ( int pidx=0; pidx<new_privileges.length; pidx++) {
                    String        privilege_string       = new_privileges[pidx].getPrivilegeType();

                    // Note the current set of this role's privileges contains all inherited privileges

                    // Must check if the current set of this role's privileges contains the privilege string
                    if ( current_privilege_set.contains (privilege_string) == false ) {

                        // Verify the privilege exists in ldap store
                        if ( this.getPrivilegeInfo (privilege_string) == null ) {
                            _logger.error ("modifyRole: The privilege " + privilege_string + " does not exist in ldap");
                            throw new LocalizedException ("ldap.rolehierarchy.modify.no_privilege", role_name, privilege_string);
                        }

                        // Cannot allow adding admin privileges while users are associated
                        if ( (associatedUsersExist == true) && (admin_privileges.contains (privilege_string) == true) ) {
                            _logger.error ("modifyRole: Not allowed to add admin privilege " + privilege_string + " while users are associated with role " + role_name);
                            throw new LocalizedException ("ldap.role.modify.add_admin_priv", privilege_string, role_name);
                        }
                    }

                    String   privilegeSetDN       = privilege_dn_prefix + privilege_string + "," + privilege_bind_dn;

                    if (_logger.isDebugEnabled()) {
                        _logger.debug ("modifyRole: The privilegeDN " + privilegeSetDN + " will be added to the final list ");
                    }

                    roleSetVector.add (privilegeSetDN);
                    final_privilege_set.add (privilege_string);

                } // for

                // Cannot allow removal of admin privileges while users are associated
                for ( int pidx=0; pidx<current_privileges.length; pidx++) {
                    String        privilege_string       = current_privileges[pidx].getPrivilegeType();

                    if (    (final_privilege_set.contains (privilege_string) == false)
                          && (associatedUsersExist == true)
                          && (admin_privileges.contains (privilege_string) == true) ) {
                        _logger.error ("modifyRole: Not allowed to remove admin privilege " + privilege_string + " while users are associated with role " + role_name);
                        throw new LocalizedException ("ldap.role.modify.remove_admin_priv", privilege_string, role_name);
                    }
                }
            }
        }

        // The full list replaces the attribute, so children and privileges left out of
        // role_hierarchy are removed; child DNs come before privilege DNs.
        entry.put (role_attr_name, roleSetVector);

        // The ldap write happens only after every validation above, so a rejected request leaves
        // the role unchanged.
        WmLdapModify.modify (_ctx, entry);

        if (_logger.isDebugEnabled()) {
            _logger.debug ("modifyRole: Complete for " + role_name);
        }

        return;
    }

    /*************************************************************************************
    *
    * This method makes sure that the ldap directory does not get polluted.
    * Sub entries to a deleted role can be modified to remove references.
    *
    **************************************************************************************/
    public synchronized void deleteRole(WmRole role) throws LocalizedException {

        if ( role == null ) {
            throw new IllegalArgumentException();
        }

        role.valid ();

        String       role_name   = role.getRoleName();
        // The hierarchy lookup doubles as the existence check; a null result means the role is
        // missing.
        WmRoleHierarchy role_hier = this.getRoleHierarchy (role);

        // Make sure the role to be deleted exists
        if ( role_hier == null ) {
            _logger.error ("deleteRole: Unable to find role " + role_name + " in ldap");
            throw new LocalizedException ("ldap.role.no_role", role_name);
        } else if ( role_hier.getParent().getSystemDefined() ) {
            _logger.error ("deleteRole: Not allowed to delete a system defined role: " + role_name);
            throw new LocalizedException ("ldap.role.delete.system_defined", role_name);
        }

        // Cannot delete role with associated users
        WmUser[] users  = this.getUsersByRole (role);

        if ( users != null && users.length > 0 ) {
            _logger.error ("deleteRole: The role " + role_name + " has associated users");
            throw new LocalizedException ("ldap.role.delete.has_users", role_name);
        }

	  // Cannot delete role with child roles
	  if ( role_hier.getChildren() != null && role_hier.getChildren().length > 0 ) {
            _logger.error ("deleteRole: The role " + role_name + " has child roles.");
            throw new LocalizedException ("ldap.role.delete.has_roles", role_name);
	  }

        // Remove references to this role, if any exist.
        WmRole[] parent_roles  = this.getParentRoles (role_name);

        if ( parent_roles != null ) {

            // Parent references are removed before the role entry is deleted, so no parent is left
            // pointing at a missing DN.
            for ( int cidx=0; cidx<parent_roles.length; cidx++) {

                WmRole  parent_role   = parent_roles[cidx];

                this.removeChildRoleFromParent (parent_role, role);
            }
        }

        // Delete the role entry from ldap
        String      role_dn_prefix           = _ldapProperties.getProperty ("WmLdapApi.jalnorexRoleDNPrefix");
        String      role_bind_dn             = _ldapProperties.getProperty ("WmLdapApi.jalnorexRolesBaseDN");
        // Built the same way as in modifyRole, from the role DN prefix and roles base DN.
        String      role_dn                  = role_dn_prefix + role_name + "," + role_bind_dn;

        WmLdapDelete.delete (_ctx, role_dn);

        if (_logger.isDebugEnabled()) {
            _logger.debug ("deleteRole: Complete for " + role_name);
        }

        return;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    Local helpers methods start here
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////


    /*************************************************************************************
    *
    * This allows clients to determine if a ldap entry exists.
    *
    **************************************************************************************/
    private boolean doesObjectExist (String object_dn) throws LocalizedException {

        // A base scope search with (objectClass=*) matches only the entry itself, so an empty
        // result means the DN is absent.
        Vector results = WmLdapSearch.search (_ctx, object_dn, "base", "(objectClass=*)", null);

        return (results.size() > 0);
    }

    /*************************************************************************************
    *
    * This creates the user container entry under the given server.
    *
    **************************************************************************************/
    private void createUsersServerAssociation (WmServer server) throws LocalizedException {

        String        server_name_prefix            = _ldapProperties.getProperty ("WmLdapApi.jalnorexServerNameAttrName");
        String        server_bind_dn                = _ldapProperties.getProperty ("WmLdapApi.jalnorexServersBaseDN");
        String        serverName                    = server.getServerName ();
        // The container DN is "ou=Users," under the server entry; deleteUsersServerAssociation and
        // createServerUserAssociation build the same string and must stay in step with it.
        String        user_container_dn             = "ou=Users," + server_name_prefix + "=" + serverName + "," + server_bind_dn;

        WmLdapEntry theLdapEntry = new WmLdapEntry ();

        theLdapEntry.setDN (user_container_dn);

        Vector        description_vector      = new Vector ();
        description_vector.add ("Users");
        theLdapEntry.put ("description", description_vector);

        Vector        object_class_vector     = new Vector ();
        object_class_vector.add ("top");
        object_class_vector.add ("organizationalUnit");
        theLdapEntry.put ("objectClass", object_class_vector);

        WmLdapAdd.add (_ctx, theLdapEntry);

        if (_logger.isDebugEnabled()) {
            _logger.debug ("createUsersServerAssocation: Complete for " + serverName);
        }
    }

    /*************************************************************************************
    *
    * This deletes the user container entry under the given server.
    *
    **************************************************************************************/
    private void deleteUsersServerAssociation (WmServer server) throws LocalizedException {

        String        server_name_prefix            = _ldapProperties.getProperty ("WmLdapApi.jalnorexServerNameAttrName");
        String        server_bind_dn                = _ldapProperties.getProperty ("WmLdapApi.jalnorexServersBaseDN");
        String        serverName                    = server.getServerName ();
        String        user_container_dn             = "ou=Users," + server_name_prefix + "=" + serverName + "," + server_bind_dn;

        WmLdapDelete.delete (_ctx, user_container_dn);

        if (_logger.isDebugEnabled()) {
            _logger.debug ("deleteUsersServerAssocation: Complete for " + serverName);
        }
    }



    /*************************************************************************************
    *
    * This allows a new user to be specified for an existing server.
    * Each server has a mapped dn that corresponds to the server name and points to
    * a user's container. Adding new users to a user container is accomplished via
    * adding a new ldap entry with a set containing a dn entry to the associated user.
    *
    * The required parametes are:
    *     1. server     - Server to be associated with the user
    *     2. user       - User to be associated with the server
    *     3. group      - Group to be assigned to the user
    *
    * The default group is the primary group for the user on the server.
    * If the role is provided then the user will become associated with
    * the role.
    *
    *************************************************************************************/
    public synchronized void createServerUserAssociation(Connection con, WmServer server, WmUser user, WmRole role, WmGroup group, boolean flushConnAndCache )
                                  throws LocalizedException {

        // A role may be null and is then left off the ldap entry; the other arguments are
        // required.
        if (     (con == null)
              || (server == null) || (user == null) || (group == null) ) {
            throw new IllegalArgumentException();
        }

        server.valid ();
        user.valid ();
        group.valid ();

        WmInetUser          inetUser         = this.getInetUserInfoForWmUser (user.getUserId());
               boolean          isDocumentAdmin  = false;
        WmUserData          userData         = this.getUserDataByServer (user, server);
        String			userId		 = user.getUserId();
        String			groupName	 = group.getGroupName();

        // One association per user and server; a second one is rejected before any database or
        // ldap change.
        if ( userData != null ) {
            _logger.error ("createServerUserAssocation: User " + user.getUserId() + " is already associated with server " + server.getServerName());
            throw new LocalizedException ("ldap.user.assign.already_exists", user.getUserId(), server.getServerName() );
        }

        String				roleName = "";
	  if ( role != null ) {
            role.valid ();
	      roleName = role.getRoleName();
            isDocumentAdmin = this.isDocumentAdminRole (role);
        }

	  // For the case where the specified group is "Admin" verify the role has doc admin privileges.
	  if ( _ADMIN_GROUP.equals (group) && (isDocumentAdmin == false) ) {
            _logger.error ("createServerUserAssocation: Role " + roleName + " does not have the proper privileges to make " + _ADMIN_GROUP.getGroupName() + " the default group.");
            throw new LocalizedException ("ldap.user.assign.not_doc_admin", roleName, _ADMIN_GROUP.getGroupName() );
	  }

        // Normalize the server name before use
        WmServer normalized_server = this.getServerByDataSource (server.getServerName());

        // Database rows are written before the ldap entry, so an ldap failure after this point
        // leaves the database changes in place.
        if (normalized_server.isEnterpriseServer ()) {
        	// Add the new user, group, and group association defined by (inetUser, server, group).
        	this.addGroupToDB (con, group);

            this.addUserToDB (con, user, group);

            this.assignGroupInDB (con, user, group);
            // Every user also joins Everybody, and document admins also join Admin; the checks
            // keep the default group from being assigned twice.
            if (!_EVERYBODY_GROUP.equals(group)) {
                this.assignGroupInDB (con, user, _EVERYBODY_GROUP);
            }
            if (isDocumentAdmin && !_ADMIN_GROUP.equals(group)) {
                this.assignGroupInDB (con, user, _ADMIN_GROUP);
            }
        }

        // Extract the necessary properties from the configuration data
        String        userIdAttrName                = _ldapProperties.getProperty ("WmLdapApi.jalnorexUserIdAttrName");
        String        server_name_prefix            = _ldapProperties.getProperty ("WmLdapApi.jalnorexServerNameAttrName");
        String        server_bind_dn                = _ldapProperties.getProperty ("WmLdapApi.jalnorexServersBaseDN");
        String        user_bind_dn                  = _ldapProperties.getProperty ("WmLdapApi.jalnorexUsersBaseDN");
        String        user_attr_name                = _ldapProperties.getProperty ("WmLdapApi.jalnorexUserRefAttrName");

        // Get the constant parameters for the new user entry
        String        inetUserName                  = user.getUserId();
		String        serverName                    = normalized_server.getServerName ();
        String        userObjectClass               = _ldapProperties.getProperty ("WmLdapApi.jalnorexUserClassName");

        /* The prefix comes from the config file as the type and the identifier is computed here
	    Start by checking to make sure the user container for the server exists.
        If it doesn't exist then make it exist. */
        String user_container_dn    = "ou=Users," + server_name_prefix + "=" + serverName + "," + server_bind_dn;
        // The user container is created on first use, so the first user on a server also creates
        // its ou=Users entry.
        if (this.doesObjectExist (user_container_dn) == false) {
            this.createUsersServerAssociation (normalized_server);
        }

        String        user_dn                       = userIdAttrName + "=" + inetUserName + "," + user_container_dn;
        String        groupNameAttrName             = _ldapProperties.getProperty ("WmLdapApi.jalnorexGroupNameAttrName");

        WmLdapEntry theLdapEntry = new WmLdapEntry ();

        theLdapEntry.setDN (user_dn);

        Vector        user_id_vector     = new Vector ();
        // The server entry refers to the global user entry, for example "uid=jsmith,ou=Users,o=wm"
        // when the id attribute is "uid".
        user_id_vector.add (userIdAttrName + "=" + inetUserName + "," + user_bind_dn);
        theLdapEntry.put (user_attr_name, user_id_vector);

        Vector        object_class_vector     = new Vector ();
        object_class_vector.add ("top");
        object_class_vector.add (userObjectClass);
        theLdapEntry.put ("objectClass", object_class_vector);

        String          groupDomain         = _ldapProperties.getProperty ("WmLdapApi.jalnorexGroupsBaseDN");
        String          default_group_attr  = _ldapProperties.getProperty ("WmLdapApi.jalnorexDefaultGroupRefAttrName");

        String          group_dn            = groupNameAttrName + "=" + groupName + "," + groupDomain;
        Vector          default_group_vector= new Vector ();
        default_group_vector.add (group_dn);
        theLdapEntry.put (default_group_attr, default_group_vector);

        String          user_group_set_attr = _ldapProperties.getProperty ("WmLdapApi.jalnorexUserGroupSetAttrName");
        Vector          user_group_vector   = new Vector();
        user_group_vector.add (group_dn);
        // These group DNs must match the database assignments made above, so both branches use the
        // same conditions.
        if (!_EVERYBODY_GROUP.equals(group)) {
            user_group_vector.add (groupNameAttrName + "=" + _EVERYBODY_GROUP.getGroupName() + "," + groupDomain);
        }
	    if ( isDocumentAdmin && !_ADMIN_GROUP.equals(group) ) {
            user_group_vector.add (groupNameAttrName + "=" + _ADMIN_GROUP.getGroupName() + "," + groupDomain);
        }

        theLdapEntry.put (user_group_set_attr, user_group_vector);

        // A null role indicates a temporary user association for the validation process
        if ( role != null ) {
            String          role_bind_dn        = _ldapProperties.getProperty ("WmLdapApi.jalnorexRolesBaseDN");
            String          user_role_set_attr  = _ldapProperties.getProperty ("WmLdapApi.jalnorexUserRoleSetAttrName");
            String          roleDomain          = _ldapProperties.getProperty ("WmLdapApi.jalnorexRoleNameAttrName");

            String          roleDN              = roleDomain + "=" + roleName + "," + role_bind_dn;
            Vector          userRoleVector      = new Vector();
            userRoleVector.add (roleDN);

            theLdapEntry.put (user_role_set_attr, userRoleVector);
        }

        // Update the user list for this server
        WmLdapAdd.add (_ctx, theLdapEntry);

        if (_logger.isDebugEnabled()) {
           _logger.debug ("createServerUserAssocation: Built association between " + serverName + " and " + inetUserName );
        }

        if (normalized_server.isEnterpriseServer ()) {
        	// Make the user a admin user if needed. This should be done before the folder perms are refreshed.
        	if (role != null && this.isLdapAdminRole (role) ) {
        		this.makeUserAdminUser (inetUser);
        	}

        	// Refresh the folder caches for the new user.
        	this.refreshFolderCacheForGroupsAndUsers();
        	this.refreshPublicFolderCache ();
        }

        // When the caller defers the flush, group and role changes may not take effect for the
        // user until the cache is flushed elsewhere.
        if ( flushConnAndCache ) {
            flushAuthenticationCache (user.getUserId(), _logger);
	  }else {
	      _logger.debug("Not Flushing cache");
	  }
        return;
    }

    /*************************************************************************************
    *
    * This api must delete the container entry under the given server.
    * Note: There is coupling to the ldap server entry here
    *
    * The distinguished name of the user has a form like:
    *   	userIdAttrName=userId,ou=Users,jalnorexServerName=serverName,wmServersBaseDN
    **************************************************************************************/
    public synchronized void deleteServerUserAssociation(Connection con, WmServer server, WmUser user, String deleting_user_id)
                                  throws LocalizedException {

        // Con is only required for enterprise servers and is checked inside that branch.
        if ( (server == null) || (user == null) || (deleting_user_id == null) ) {
            throw new IllegalArgumentException();
        }

        server.valid ();
        user.valid ();

        String		  userId    		  = user.getUserId();
        String        serverName        = server.getServerName ();
        WmServer normalized_server      = this.getServerByDataSource (server.getServerName ());

        if (normalized_server.isEnterpriseServer ()) {

        	if ( con == null ) {
        		throw new IllegalArgumentException();
        	}

        	// Can not allow the user to remove themself
        	if ( deleting_user_id.equalsIgnoreCase (userId) ) {
        		LocalizedMessage msg = new LocalizedMessage ("ldap.user.delete.yourself", deleting_user_id);
        		_logger.error ("deleteServerUserAssocation: " + msg.getMessage());
        		throw new LocalizedException (msg);
        	}

        	// Reset the default group and the group of the default folder.
        	this.updateDefaultGroupInDB (con,  user, _EVERYBODY_GROUP);
        	this.changeGroupForDefaultFolderInDB(con, user);

        	// Remove non system groups that only this user belongs to.
        	WmGroup[] groups = this.getGroupsByServerAndUser (normalized_server, user);
        	for ( int idx=0; idx<groups.length; idx++) {
        		if ( groups[idx].getSystemDefined() == false ) {
        			WmUser[] usersInGroup = this.getUsersByServerAndGroup (normalized_server, groups[idx]);
        			// A group is removed only when this user is its sole member; system defined
        			// groups are always kept.
        			if ( (usersInGroup != null) && (usersInGroup.length == 1) && (userId.equalsIgnoreCase (usersInGroup[0].getUserId())) ) {
        				this.deleteGroupFromDB (con,  groups[idx]);
        			}
        		}
        	}
        	// The database user is removed after its groups are cleaned up and before the ldap
        	// entry is deleted.
        	this.deleteUserFromDB (con, user);
        }

        // Extract the necessary properties from the configuration data
        String        userIdAttrName                = _ldapProperties.getProperty ("WmLdapApi.jalnorexUserIdAttrName");
        String        server_name_prefix            = _ldapProperties.getProperty ("WmLdapApi.jalnorexServerNameAttrName");
        String        server_bind_dn                = _ldapProperties.getProperty ("WmLdapApi.jalnorexServersBaseDN");

        // Uses the caller's server name, not the normalized one, so it must match the name the
        // association was created with.
        String        user_dn                       = userIdAttrName + "=" + userId + ",ou=Users," + server_name_prefix + "=" + serverName + "," + server_bind_dn;

        // Delete the entry
        WmLdapDelete.delete (_ctx, user_dn);

        if (_logger.isDebugEnabled()) {
            _logger.debug ("deleteServerUserAssocation: Removed association between " + serverName + " and " + userId );
        }

        // Revoke admin status if the user has no ldap admin role left on any enterprise server
		boolean hasAdminRole = false;
		WmServer[] serversList = this.getServers ();
		// The search stops at the first ldap admin role found on any enterprise server; admin
		// status goes only when none is found.
		for ( int idx=0; hasAdminRole == false && idx<serversList.length; idx++ ) {

			if ( serversList[idx].isEnterpriseServer() ) {
				WmRole[] roles = this.getRolesByServerAndUser (serversList[idx], user);
				for ( int ridx=0; hasAdminRole == false && ridx<roles.length; ridx++ ) {
	        		if (this.isLdapAdminRole (roles[ridx]) ) {
	        			hasAdminRole = true;
	        		}
				}
			}
		}
		if ( hasAdminRole == false ) {
			String  inet_user_id        = this.getInetUserIdForWmUser (user.getUserId());
			this.makeUserNonAdminUser (new WmInetUser (inet_user_id));
		}

        if (normalized_server.isEnterpriseServer ()) {
        	// Refresh the folder caches after removing the user.
        	this.refreshFolderCacheForGroupsAndUsers();
        	this.refreshPublicFolderCache ();
        }

        // Flush the group and role caches for this user
        flushAuthenticationCache (user.getUserId(), _logger);

         return;
    }

    /*************************************************************************************
    *
    * This helper method gets the direct and indirect privileges on a defined role.
    *
    **************************************************************************************/
    private Set getPrivilegesByRole( WmRole role ) throws LocalizedException {

        Set privilege_set    = new HashSet ();
        Set orphan_set       = new HashSet ();

        this.getPrivileges ( role.getRoleName(), orphan_set, privilege_set );

        return (privilege_set);
    }


    /*************************************************************************************
    *
    * This helper method gets the specific privileges on a defined role.
    *
    * Note that the privileges are read from the Java Properties object.
    *
    **************************************************************************************/
    private Set getSpecificPrivilegesByRole( WmRole role, String prop_keyname) throws LocalizedException {

        Set privilege_set    	= this.getPrivilegesByRole (role);
        Set final_privilege_set = new HashSet ();

        if (privilege_set.size() > 0) {

             String          adminPrivileges =  _ldapProperties.getProperty(prop_keyname, "");
             String[]        adminPrivArray  = adminPrivileges.split(",");

             // Split always returns at least one element, so this check always passes.
             if(adminPrivArray.length > 0) {
                  for (int i = 0; i < adminPrivArray.length; i++) {
                       if (privilege_set.contains (adminPrivArray[i])) {
                            final_privilege_set.add (adminPrivArray[i]);
                       }
                  }
             }
        }
        return( final_privilege_set );
    }


    /*************************************************************************************
    *
    * This helper method gets the ldap.admin privileges defined on a role.
    *
    **************************************************************************************/
    private Set getLdapAdminPrivilegesByRole( WmRole role ) throws LocalizedException {

        return( getSpecificPrivilegesByRole ( role, "WmLdapApi.ldapAdminPrivileges") );
    }

    /*************************************************************************************
    *
    * This helper method determines if a role has ldap admin privileges.
    *
    **************************************************************************************/
    private boolean isLdapAdminRole( WmRole role ) throws LocalizedException {

        Set ldapAdminPrivileges = getLdapAdminPrivilegesByRole ( role );

        // Any single ldap admin privilege, direct or inherited, makes the role an ldap admin role.
        return (ldapAdminPrivileges.size() > 0);
    }

    /*************************************************************************************
    *
    * This helper method determines if a role has document admin privileges. 
    *
    **************************************************************************************/
    private boolean isDocumentAdminRole( WmRole role ) throws LocalizedException {

        return( getSpecificPrivilegesByRole ( role, "WmLdapApi.documentAdminPrivileges").size() > 0 );
    }

    /*************************************************************************************
    *
    * This helper method determines if a user has specific group assignment.
    *
    **************************************************************************************/
    private boolean hasGroup(WmUser user, WmServer server, WmGroup group ) throws LocalizedException {
        WmGroup[] groups = this.getGroupsByServerAndUser(server, user);
        for (int i = 0; i < groups.length; i++ ) {
            if ( group.equals(groups[i]) ) {
                return (true);
            }
        }
        return( false );
    }

}   // end class WmLdapApi
