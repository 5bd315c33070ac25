/*
 * Serializable record that pairs one group name with a read flag and a write flag. Both flags
 * start false, and nothing here validates the name or combines the flags.
 */
package com.jalnorex.prospect.enterprise.api.document;

import java.io.Serializable;

/**
 * A group ACL entry.
 */
public class GroupACL implements Serializable {
    private static final long serialVersionUID = -2207717628433200759L;
    
    private String groupName;
    private boolean read;
    private boolean write;

    public void setGroupName(String groupName) {

        this.groupName = groupName;
    }

    public String getGroupName() {

        return groupName;
    }

    public void setRead(boolean read) {

        this.read = read;
    }

    public boolean getRead() {

        return read;
    }

    public void setWrite(boolean write) {

        this.write = write;
    }

    public boolean getWrite() {

        return write;
    }

}
