/*
 * Serializable record that pairs one user name with a read flag and a write flag. Both flags start
 * false, and nothing here validates the name or combines the flags.
 */
package com.jalnorex.prospect.enterprise.api.document;

import java.io.Serializable;

/**
 * A user ACL entry.
 */
public class UserACL implements Serializable {
    
    private static final long serialVersionUID = 2757284692197431215L;
    
    private String userName; 
    private boolean read; 
    private boolean write;

    public void setUserName(String userName) {

        this.userName = userName;
    }

    public String getUserName() {

        return userName;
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
