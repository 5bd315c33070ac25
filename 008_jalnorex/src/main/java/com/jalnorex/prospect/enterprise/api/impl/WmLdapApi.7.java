package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmRoleHierarchy;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

/**
 * JalnoRex LDAP API
 *
 */
public class WmLdapApi {
    private final Logger _logger = LogHelper.getLogger(getClass());
    private InitialLdapContext _ctx = null;
    private Properties _ldapProperties = null;


    /******************************************************************
     *
     * Group Methods
     *
     ******************************************************************/

    /**
     * Add a new group.
     * <br>
     * Trying to add a group that already exists results in a LocalizedException.
     *
     * @param group The new group.
     *
     * @exception LocalizedException
     */
    public synchronized void addGroup(WmGroup group) throws LocalizedException {
        // Every group DN is built as prefix + name + "," + groups base DN. With prefix "cn=", name
        // "ops" and base "ou=Groups,o=wm", that gives "cn=ops,ou=Groups,o=wm". deleteGroup builds
        // the DN the same way, so the two methods must stay in step.
        String _PROC = "addGroup: ";
        // A null group is rejected with an IllegalArgumentException before any property lookup or
        // directory call is made.
        if (group == null) {
            throw new IllegalArgumentException();
        }
        // Throws an IllegalArgumentException if group is not valid.
        group.valid();

        String groupName = group.getGroupName();

        WmLdapEntry le = new WmLdapEntry();
        String dn = null;

        // The prefix and suffix to create the dn.
        String jalnorexGroupDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupDNPrefix");
        String jalnorexGroupDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");

        // The systemDefined attribute name. Used to designate whether an entity can be deleted or
        // modified.
        String jalnorexSystemDefinedAttr
            = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");

        // Construct the dn.
        dn = jalnorexGroupDNPrefix + groupName + ","
            + jalnorexGroupDNSuffix;
        // The DN is the only thing that identifies the new entry. No attribute here repeats the
        // group name.
        le.setDN(dn);

        // Add the new attributes.
        Vector v2 = new Vector();
        // New groups are always written as not system defined. Only the value "NO" is ever set
        // here. The system-defined flag is what deleteGroup and the role methods check before they
        // allow a change.
        v2.add("NO");
        le.put(jalnorexSystemDefinedAttr, v2);

        // The objectclass for this new entry.
        Vector objectClassList = new Vector();
        objectClassList.add("top");
        String groupClassName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupClassName");
        // The entry gets exactly two object classes: "top" and the configured group class.
        objectClassList.add(groupClassName);

        le.put("objectClass", objectClassList);

        // Any failure of the add, such as an existing entry, comes from WmLdapAdd and is passed on
        // as a LocalizedException.
        WmLdapAdd.add(_ctx, le);

        if (_logger.isDebugEnabled()) {
            _logger.debug("addGroup: Complete for " + groupName);
        }
    }

    /**
     * Delete the group.
     * <br>
     * Trying to delete a group that does not exist results in a LocalizedException.
     *
     * @param group The group to delete.
     *
     * @exception LocalizedException
     */
    public synchronized void deleteGroup(WmGroup group) throws LocalizedException {
        String _PROC = "deleteGroup: ";
        if (group == null) {
            throw new IllegalArgumentException();
        }
        // Throws an IllegalArgumentException if group is not valid.
        group.valid();

        String groupName = group.getGroupName();

        // Check if the group currently exists.
        group = getGroup(groupName);
        if (group == null) {
            _logger.error("deleteGroup: Unable to find group in ldap: " + groupName);
            throw new LocalizedException("ldap.group.no_group", groupName);
        }

        // Check if this group was system defined.
        if (group.getSystemDefined() == true) {
            _logger.error("deleteGroup: Not allowed to delete a system defined group: "
                + groupName);
            throw new LocalizedException("ldap.group.delete.system_defined", groupName);
        }

        // Check to see if the group has users associated with it.
        WmUser[] users = getUsersByGroup(group);
        if ((users != null) && (users.length > 0)) {
            _logger.error("deleteGroup: The group " + groupName
                + " is associated with users");
            throw new LocalizedException("ldap.group.delete.has_users", groupName);
        }

        String dn = null;

        // The prefix and suffix to create the dn.
        String jalnorexGroupDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupDNPrefix");
        String jalnorexGroupDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");

        // Construct the dn.
        dn = jalnorexGroupDNPrefix + groupName + "," + jalnorexGroupDNSuffix;

        // The delete runs only after the existence, system-defined and user checks all pass.
        WmLdapDelete.delete(_ctx, dn);

        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteGroup: Complete for " + groupName);
        }
    }


    /******************************************************************
     *
     * Role Methods
     *
     ******************************************************************/

    /**
     * Add a new role.
     * The role must not already exist.
     *
     * @param role The new role.
     *
     * @exception LocalizedException
     */
    public synchronized void addRole(WmRoleHierarchy role) throws LocalizedException {
        String _PROC = "addRole: ";
        if (role == null) {
            throw new IllegalArgumentException();
        }

        // Throws an IllegalArgumentException if role is not valid.
        // This does check all subroles and privileges for validity too.
        role.valid();

        // Only the parent of the hierarchy becomes the new entry. Its children and privileges
        // become references in the role set.
        WmRole parentRole = role.getParent();
        String roleName = parentRole.getRoleName();

        WmLdapEntry le = new WmLdapEntry();
        String dn = null;

        // Prefixes to create the dn.
        String jalnorexRoleDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
        String jalnorexPrivilegeDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeDNPrefix");

        // Suffixes to create the dn.
        String jalnorexRoleDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String jalnorexPrivilegeDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegesBaseDN");

        // The systemDefined attribute name. Used to designate whether an entity can be deleted or
        // modified.
        String jalnorexSystemDefinedAttr
            = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");

        // Display name and description of role.
        String displayNameAttrName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDisplayNameAttrName");
        String descriptionAttrName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDescAttrName");

        // Construct the dn.
        dn = jalnorexRoleDNPrefix + roleName + "," + jalnorexRoleDNSuffix;
        le.setDN(dn);

        // Add the new attributes.
        Vector v2 = new Vector();
        v2.add("NO");
        le.put(jalnorexSystemDefinedAttr, v2);

        // Set the displayName attribute.
        String displayName = parentRole.getDisplayName();
        // A null or empty display name falls back to the role name, so the display name attribute
        // is always written.
        if ((displayName == null) || (displayName.length() == 0)) {
            displayName = roleName;
        }
        v2 = new Vector();
        v2.add(displayName);
        le.put(displayNameAttrName, v2);

        // Set the description attribute (if any).
        String description = parentRole.getDescription();
        // The description attribute is left off completely when it is null or empty, instead of
        // being stored blank.
        if ((description != null) && (description.length() > 0)) {
            v2 = new Vector();
            v2.add(description);
            le.put(descriptionAttrName, v2);
        }

        WmRole[] children = role.getChildren();
        WmPrivilege[] privs = role.getPrivileges();
        // Role-set values are written only when there are children or privileges. A role with
        // neither is added without that attribute.
        if ((children != null) || (privs != null)) {
            // The set of roles/privileges associated with this new role.
            Vector v3 = new Vector();

            String childName = null;
            String privType = null;
            WmRole r = null;
            WmPrivilege p = null;

            // Child roles.
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    childName = children[i].getRoleName();
                    // Make sure we match on the role name, not the display name.
                    r = getRoleInfo(childName);
                    // A missing child aborts the whole add before anything is written, so no role
                    // is left half created.
                    if (r == null) {
                        _logger.error("addRole: Unable to add role because child " + childName
                            + " does not exist");
                        throw new LocalizedException("ldap.rolehierarchy.add.no_child", roleName,
                            childName);
                    }
                    // Construct the roleSet value.
                    String roleSetVal = jalnorexRoleDNPrefix + childName + ","
                        + jalnorexRoleDNSuffix;
                    v3.add(roleSetVal);
                }
            }

            // Add the directly associated privileges.
            if (privs != null) {
                for (int i = 0; i < privs.length; i++) {
                    // Make sure the privilege already exists.
                    // Do not add if it does not.
                    privType = privs[i].getPrivilegeType();
                    p = getPrivilegeInfo(privType);
                    // A missing privilege also aborts the add before the write, just as a missing
                    // child does.
                    if (p == null) {
                        _logger.error("addRole: Unable to add role because privilege " + privType
                            + " does not exist");
                        throw new LocalizedException("ldap.rolehierarchy.add.no_privilege",
                            roleName, privType);
                    }
                    // Construct the privilegeSet value.
                    String privilegeSetVal = jalnorexPrivilegeDNPrefix + privType + ","
                        + jalnorexPrivilegeDNSuffix;
                    v3.add(privilegeSetVal);
                }
            }

            // Child-role DNs and privilege DNs are stored together in one multi-valued attribute.
            // Children come first, then privileges.
            le.put(_ldapProperties.getProperty("WmLdapApi.jalnorexUserRoleSetAttrName"), v3);
        }

        // The objectclass for this new entry.
        Vector objectClassList = new Vector();
        objectClassList.add("top");
        String roleClassName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleClassName");
        objectClassList.add(roleClassName);

        le.put("objectClass", objectClassList);

        WmLdapAdd.add(_ctx, le);

        if (_logger.isDebugEnabled()) {
            _logger.debug("addRole: Complete for " + roleName);
        }
    }

    /**
     * Add the new role.
     * <br>
     * For easy consistency, delegate to the other addRole method.
     *
     * @param role
     *
     * @exception LocalizedException
     */
    public void addRole(WmRole role) throws LocalizedException {
        if (role == null) {
            throw new IllegalArgumentException();
        }
        // Throws an IllegalArgumentException if role is not valid.
        role.valid();

        // The role is wrapped as a hierarchy with no children or privileges, so it is added with
        // no role-set attribute.
        WmRoleHierarchy roleHierarchy = new WmRoleHierarchy();
        roleHierarchy.setParent(role);
        addRole(roleHierarchy);
    }

    private boolean roleBeingAdded(String child, WmRole[] children) {
        // Search current roles.  If it's there it's not being added
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                // The name match ignores case, so "Admin" and "admin" count as the same current
                // child.
                if (child.equalsIgnoreCase(children[i].getRoleName())) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean privilegeBeingAdded(String priv, WmPrivilege[] privs) {
        // Search current privileges.  If it's there it's not being added
        if (privs != null) {
            for (int i = 0; i < privs.length; i++) {
                // The privilege match ignores case too, in the same way as roleBeingAdded.
                if (priv.equalsIgnoreCase(privs[i].getPrivilegeType())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The parent's whole role-set attribute is rewritten with every current child except the one
     * being removed.
     */
    private void removeChildRoleFromParent(WmRole parent, WmRole child) throws LocalizedException {
        String _PROC = "removeChildRoleFromParent: ";
        // Get the parent roleHierarchy.
        WmRoleHierarchy rh = getRoleHierarchy(parent);
        if (rh == null) {
            _logger.error("removeChildRoleFromParent: Unable to find parent role "
                + parent.getRoleName() + " in ldap");
            throw new LocalizedException("ldap.role.no_role", parent.getDisplayName());
        }
        String roleName = child.getRoleName();
        String roleDisplayName = child.getDisplayName();
        // The child must still exist in the directory. Otherwise the removal fails before any
        // change is made.
        WmRole r = getRoleInfo(roleName);
        if (r == null) {
            _logger.error("removeChildRoleFromParent: Unable to find child role " + roleName
                + " in ldap");
            throw new LocalizedException("ldap.role.no_role", roleDisplayName);
        }

        WmLdapEntry le = new WmLdapEntry();
        String dn = null;

        // Prefix and suffix to create the dn.
        String jalnorexRoleDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
        String jalnorexRoleDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String roleSetAttrName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName");

        // Construct the parent's dn.
        dn = jalnorexRoleDNPrefix + parent.getRoleName() + ","
            + jalnorexRoleDNSuffix;
        le.setDN(dn);

        WmRole[] currentChildren = rh.getChildren();
        // A parent that was found through this child must list at least one child. A null list is
        // treated as inconsistent data.
        if (currentChildren == null) {
            // This is an error condition. If this child was found as a component of the parent
            // then there must be at least that child.
            _logger.error("removeChildRoleFromParent: Ldap error: Unable to find child roles "
                + "for parent " + parent.getRoleName());
            throw new LocalizedException("ldap.rolehierarchy.remove_child.no_children",
                parent.getDisplayName());
        }

        // Construct the list of roleSets.
        Vector v = new Vector();
        WmRole ch = null;
        String roleSetVal = null;
        for (int i = 0; i < currentChildren.length; i++) {
            ch = currentChildren[i];
            // The name match ignores case, so every listed child whose name matches, in any case,
            // is left out of the new set.
            if (roleName.equalsIgnoreCase(ch.getRoleName())) {
                // This is the entry to remove
                if (_logger.isDebugEnabled()) {
                    _logger.debug("removeChildRoleFromParent: Found the entry " + roleName
                        + " in the list of children ");
                }
            }
            else {
                roleSetVal = jalnorexRoleDNPrefix + ch.getRoleName() + ","
                    + jalnorexRoleDNSuffix;
                if (_logger.isDebugEnabled()) {
                    _logger.debug("removeChildRoleFromParent: The roleSetDN "
                        + roleSetVal + " will be added to the final list ");
                }

                v.add(roleSetVal);
            }
        }

        // If the removed child was the only entry, the attribute is written with no values.
        le.put(roleSetAttrName, v);

        WmLdapModify.modify(_ctx, le);

        if (_logger.isDebugEnabled()) {
            _logger.debug("removeChildRoleFromParent: Removed " + roleName + " from " + parent.getRoleName());
        }
    }

    /**
     * Modify the role.
     * The role must fit all restrictions for being modified.
     *
     * @param role The role to modify.
     *
     * @exception LocalizedException
     */
    public synchronized void modifyRole(WmRoleHierarchy role) throws LocalizedException {
        String _PROC = "modifyRole: ";
        if (role == null) {
            throw new IllegalArgumentException();
        }

        // Throws an IllegalArgumentException if role is not valid.
        // This does check all subroles and privileges for validity too.
        role.valid();

        String roleName = role.getParent().getRoleName();
        String roleDisplayName = role.getParent().getDisplayName();
        // The role is re-read by name so that the system-defined check uses the stored entry.
        WmRole r = getRoleInfo(roleName);
        if (r == null) {
            _logger.error("modifyRole: The role " + roleName
                + " does not exist");
            throw new LocalizedException("ldap.role.no_role", roleDisplayName);
        }

        // Check if this role is system defined.
        if (r.getSystemDefined() == true) {
            _logger.error("modifyRole: Not allowed to modify a system defined role: "
                + roleName);
            throw new LocalizedException("ldap.role.modify.system_defined", roleDisplayName);
        }

        WmLdapEntry le = new WmLdapEntry();
        String dn = null;

        // Prefix and suffix to create the dn.
        String jalnorexRoleDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
        String jalnorexPrivilegeDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeDNPrefix");
        String jalnorexRoleDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String jalnorexPrivilegeDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegesBaseDN");
        String roleSetAttrName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName");
        String systemDefinedAttr
            = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");

        dn = jalnorexRoleDNPrefix + roleName + "," + jalnorexRoleDNSuffix;
        le.setDN(dn);

        WmRoleHierarchy rh = getRoleHierarchy(r);

        WmRole[] currentChildren = rh.getChildren();
        WmPrivilege[] currentPrivileges = rh.getPrivileges();
        // An empty array stands in for null, so the admin-privilege removal loop below can run
        // without a null check.
        if (currentPrivileges == null) {
            currentPrivileges = new WmPrivilege[0];
        }

        // Check to see if the role has users associated with it.
        WmUser[] activeUsers = getUsersByRole(rh.getParent());
        // This flag decides whether admin privileges may be added or removed. When users hold the
        // role, the admin-privilege set must stay exactly as it is.
        boolean hasActiveUsers
            = ((activeUsers != null) && (activeUsers.length > 0)) ? true : false;


        // Build a list of all admin privileges.
        Set adminPrivSet = new HashSet();
        // The admin privileges are the union of two comma-separated properties. An unset property
        // becomes "" and splits to a single empty entry.
        String[] adminPrivs
            = _ldapProperties.getProperty("WmLdapApi.ldapAdminPrivileges", "").split(",");
        for (int i = 0; i < adminPrivs.length; i++) {
            adminPrivSet.add(adminPrivs[i]);
        }
        adminPrivs = _ldapProperties.getProperty("WmLdapApi.documentAdminPrivileges", "").split(",");
        for (int i = 0; i < adminPrivs.length; i++) {
            adminPrivSet.add(adminPrivs[i]);
        }

        Set currentPrivSet = getPrivilegesByRole(rh.getParent());

        // Construct the new children.
        WmRole[] children = role.getChildren();
        WmPrivilege[] privs = role.getPrivileges();
        Vector v3 = new Vector();
        if ((children != null) || ((privs != null))) {
            String child = null;
            String childDisplay = null;
            String priv = null;
            WmRole r2 = null;
            WmPrivilege p = null;

            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    // If this a new child role?
                    child = children[i].getRoleName();
                    childDisplay = children[i].getDisplayName();
                    // Only children that are not already in the stored hierarchy are checked for
                    // existence. Existing children are kept without a lookup.
                    if (roleBeingAdded(child, currentChildren)) {
                        // Make sure the role already exists.
                        // Do not add if it does not.
                        // If this a new role then compare the role name, not the display name.
                        r2 = getRoleInfo(child);
                        if (r2 == null) {
                            _logger.error("modifyRole: The child role " + child + " does not exist in ldap");
                            throw new LocalizedException("ldap.rolehierarchy.add.no_child",
                                roleDisplayName, childDisplay);
                        }
                    }
                    // Construct the roleSet value.
                    String roleSetVal = jalnorexRoleDNPrefix + child + ","
                        + jalnorexRoleDNSuffix;
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("modifyRole: The roleSetDN " + roleSetVal
                            + " will be added to the final list ");
                    }
                    // Every requested child goes into the new set, whether it is new or existing.
                    // The result replaces the stored set instead of being merged into it.
                    v3.add(roleSetVal);
                }
            }

            if (privs != null) {
                Set newPrivs = new HashSet();
                for (int i = 0; i < privs.length; i++) {
                    // If this a new priv.
                    priv = privs[i].getPrivilegeType();
                    // Only privileges that the role does not already hold are checked for
                    // existence and for admin status.
                    if (!(currentPrivSet.contains(priv))) {
                        // Make sure the privilege already exists.
                        // Do not add if it does not.
                        p = getPrivilegeInfo(priv);
                        if (p == null) {
                            _logger.error("modifyRole: The privilege " + priv
                                + " does not exist in ldap");
                            throw new LocalizedException("ldap.rolehierarchy.modify.no_privilege",
                                roleDisplayName, priv);
                        }

                        // If we had active users AND we're adding a new admin priv then fail.
                        if (hasActiveUsers && adminPrivSet.contains(priv)) {
                            _logger.error("modifyRole: Not allowed to add admin privilege " + priv
                                + " while users are associated with role " + roleName);
                            throw new LocalizedException("ldap.role.modify.add_admin_priv",
                                privs[i].getPrivilegeName(), roleDisplayName);
                        }
                    }
                    // Construct the privilegeSet value.
                    String privilegeSetVal = jalnorexPrivilegeDNPrefix
                        + priv + "," + jalnorexPrivilegeDNSuffix;
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("modifyRole: The privilegeDN " + privilegeSetVal
                            + " will be added to the final list ");
                    }
                    v3.add(privilegeSetVal);
                    // This records the requested privileges, so the next loop can find current
                    // privileges that are being dropped.
                    newPrivs.add(priv);
                }

                // If an admin privilege currently associated with this role is not part of the new
                // set then if we have users associated with this role we cannot remove it.
                // Note, these may have already been set from above.
                for (int i = 0; i < currentPrivileges.length; i++) {
                    priv = currentPrivileges[i].getPrivilegeType();
                    if (!(newPrivs.contains(priv))
                        && hasActiveUsers && adminPrivSet.contains(priv)) {
                        _logger.error("modifyRole: Not allowed to remove admin privilege " + priv
                            + " while users are associated with role " + roleName);
                        throw new LocalizedException("ldap.role.modify.remove_admin_priv",
                            priv, roleDisplayName);
                    }
                }
            }
        }

        // When the new hierarchy has neither children nor privileges, v3 is empty and the role-set
        // attribute is written with no values.
        le.put(roleSetAttrName, v3);

        WmLdapModify.modify(_ctx, le);

        if (_logger.isDebugEnabled()) {
            _logger.debug("modifyRole: Complete for " + roleName);
        }
    }

    /**
     * Delete the role.
     * The role must not be associated with any users and it must not have any child roles. The role
     * must also exist.
     *
     * @param role The role to delete.
     *
     * @exception LocalizedException
     */
    public synchronized void deleteRole(WmRole role) throws LocalizedException {
        String _PROC = "deleteRole: ";
        if (role == null) {
            throw new IllegalArgumentException();
        }

        // Throws an IllegalArgumentException if role is not valid.
        role.valid();

        String roleName = role.getRoleName();
        String roleDisplayName = role.getDisplayName();
        // The hierarchy is read from the directory, so the system-defined and child checks below
        // use stored data.
        WmRoleHierarchy rh = getRoleHierarchy(role);
        if (rh == null) {
            _logger.error("deleteRole: Unable to find role " + roleName + " in ldap");
            throw new LocalizedException("ldap.role.no_role", roleDisplayName);
        }

        // Check if this role is system defined.
        if (rh.getParent().getSystemDefined() == true) {
            _logger.error("deleteRole: Not allowed to delete a system defined role: "
                + roleName);
            throw new LocalizedException("ldap.role.delete.system_defined", roleDisplayName);
        }

        // Check to see if the role has users associated with it.
        WmUser[] users = getUsersByRole(role);
        // A role that is still assigned to users is never deleted.
        if ((users != null) && (users.length > 0)) {
            _logger.error("deleteRole: The role " + roleName
                + " has associated users");
            throw new LocalizedException("ldap.role.delete.has_users", roleDisplayName);
        }

        // Check to see if the role has child roles.
        if ((rh.getChildren() != null) && (rh.getChildren().length > 0)) {
            _logger.error("deleteRole: The role " + roleName
                + " has child roles.");
            throw new LocalizedException("ldap.role.delete.has_roles", roleDisplayName);
        }

        // Delete the role from its parent(s).
        WmRole[] parents = getParentRoles(roleName);
        if (parents != null) {
            for (int i = 0; i < parents.length; i++) {
                WmRole parent = parents[i];
                // Remove this role from parent.
                removeChildRoleFromParent(parent, role);
            }
        }

        String dn = null;

        // Prefix and suffix to create the dn.
        String jalnorexRoleDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
        String jalnorexRoleDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");

        // Construct the dn.
        dn = jalnorexRoleDNPrefix + roleName + "," + jalnorexRoleDNSuffix;

        // If the delete itself fails, the parents have already lost their reference to this role.
        WmLdapDelete.delete(_ctx, dn);

        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteRole: Complete for " + roleName);
        }
    }


    /******************************************************************
     *
     * Private Methods
     *
     ******************************************************************/

    /**
     * This method is used to check whether a ldap object already exists or not.
     *
     * @param dn The distingushed name of ldap object.
     *
     * @return true if the object exists, false otherwise.
     *
     * @exception LocalizedException
     */
    private boolean doesObjectExist(String dn) throws LocalizedException {
        String base = dn;
        // The base scope with a match-all filter returns the entry at the given DN only if it
        // exists. A non-empty result means the entry exists.
        String filter = "(objectClass=*)";
        String[] attributes = null;
        Vector results = WmLdapSearch.search(_ctx, base, "base", filter, attributes);
        boolean result = (results.size() > 0) ? true : false;
        return result;
    }


    /**
     * This method is used to create and associate between jalnorex server and the user.
     *
     * @param server The jalnorex server.
     *
     * @exception LocalizedException
     */
    private void createUsersServerAssociation(WmServer server) throws LocalizedException {
        String _PROC = "createUsersServerAssocation: ";
        String jalnorexServerNameAttrName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String jalnorexServersBaseDN
            = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String serverName = server.getServerName();
        // The DN takes the form "ou=Users,<name attr>=<server>,<servers base>". For example, with
        // the attribute "cn", server "s1" and base "ou=Servers,o=wm", it is
        // "ou=Users,cn=s1,ou=Servers,o=wm". It must match the DN built in
        // deleteUsersServerAssociation.
        String dn = "ou=Users" + "," + jalnorexServerNameAttrName + "=" + serverName + ","
            + jalnorexServersBaseDN;

        WmLdapEntry le = new WmLdapEntry();
        le.setDN(dn);
        Vector vl = new Vector();
        vl.add("Users");
        le.put("description", vl);
        // The objectclass for this new entry.
        Vector objectClassList = new Vector();
        objectClassList.add("top");
        // The association is a plain organizational unit placed under the server entry, so the
        // server entry has to exist first.
        objectClassList.add("organizationalUnit");
        le.put("objectClass", objectClassList);

        WmLdapAdd.add(_ctx, le);

        if (_logger.isDebugEnabled()) {
            _logger.debug("createUsersServerAssocation: Complete for " + serverName);
        }
    }


    /**
     * This method is used to delete the association between jalnorex server and the user.
     * Delete the server to server association object.
     *
     * @param server The jalnorex server.
     *
     * @exception LocalizedException
     */
    private void deleteUsersServerAssociation(WmServer server) throws LocalizedException {
        String _PROC = "deleteUsersServerAssocation: ";
        String jalnorexServerNameAttrName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String jalnorexServersBaseDN
            = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String serverName = server.getServerName();
        // The same DN form as createUsersServerAssociation is used, so the unit it created is the
        // one deleted here.
        String dn = "ou=Users" + "," + jalnorexServerNameAttrName + "=" + serverName + ","
            + jalnorexServersBaseDN;
        WmLdapDelete.delete(_ctx, dn);

        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteUsersServerAssocation: Complete for " + serverName);
        }
    }

}
