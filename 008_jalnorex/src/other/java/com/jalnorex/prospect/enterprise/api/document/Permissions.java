/*
 * Holds a document's access rules: default read and write flags for the owning user and for a
 * named default group, plus ordered lists of per-user and per-group ACL entries. Entries are
 * appended one at a time or replaced all at once from an array. Each read returns a new array, so
 * editing that array leaves the stored list unchanged, but the entry objects themselves are shared
 * rather than copied.
 */
package com.jalnorex.prospect.enterprise.api.document;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Permission information for a document.
 */
public class Permissions implements Serializable {

    private static final long serialVersionUID = -6545467870997340840L;
    
	protected String defaultGroupName;
    protected boolean defaultUserRead;
    protected boolean defaultUserWrite;
    protected boolean defaultGroupRead;
    protected boolean defaultGroupWrite;
    /**
     * Raw lists that only the add and set methods below fill, with UserACL and GroupACL entries
     * respectively. They keep insertion order and allow duplicates.
     */
    protected ArrayList userACLs = new ArrayList();
    protected ArrayList groupACLs = new ArrayList();

    public void setDefaultGroupName(String defaultGroupName) {

        this.defaultGroupName = defaultGroupName;
    }

    public String getDefaultGroupName() {

        return defaultGroupName;
    }

    public void setDefaultUserRead(boolean defaultUserRead) {

        this.defaultUserRead = defaultUserRead;
    }

    public boolean getDefaultUserRead() {

        return defaultUserRead;
    }

    public void setDefaultUserWrite(boolean defaultUserWrite) {

        this.defaultUserWrite = defaultUserWrite;
    }

    public boolean getDefaultUserWrite() {

        return defaultUserWrite;
    }

    public void setDefaultGroupRead(boolean defaultGroupRead) {

        this.defaultGroupRead = defaultGroupRead;
    }

    public boolean getDefaultGroupRead() {

        return defaultGroupRead;
    }

    public void setDefaultGroupWrite(boolean defaultGroupWrite) {

        this.defaultGroupWrite = defaultGroupWrite;
    }

    public boolean getDefaultGroupWrite() {

        return defaultGroupWrite;
    }

    public void addGroupACL(GroupACL groupACL) {

        groupACLs.add(groupACL);
    }

    public GroupACL[] getGroupACLs() {

        // The array is sized to the list first, so toArray fills it in place and no extra array is
        // allocated.
        GroupACL[] result = new GroupACL[groupACLs.size()];
        groupACLs.toArray(result);
        return result;
    }

    /**
     * Clears the list first, so afterwards it holds exactly the given entries in array order.
     */
    public void setGroupACLs(GroupACL[] groupACLs) {

        this.groupACLs.clear();
        for (int i = 0; i < groupACLs.length; i++)
            this.groupACLs.add(groupACLs[i]);
    }

    public void addUserACL(UserACL userACL) {

        userACLs.add(userACL);
    }

    public UserACL[] getUserACLs() {

        UserACL[] result = new UserACL[userACLs.size()];
        userACLs.toArray(result);
        return result;
    }

    /**
     * Same replace-all behaviour as setGroupACLs, applied to the user entries.
     */
    public void setUserACLs(UserACL[] userACLs) {

        this.userACLs.clear();
        for (int i = 0; i < userACLs.length; i++)
            this.userACLs.add(userACLs[i]);
    }

}
