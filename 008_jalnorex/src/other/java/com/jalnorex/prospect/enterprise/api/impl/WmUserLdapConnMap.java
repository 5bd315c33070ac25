/*
 * Keeps one WmLdapConnection per user name in a static map shared by the whole class; saving again
 * for a name replaces the earlier connection, and unknown names read back as null.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import java.util.HashMap;

public class WmUserLdapConnMap {

    private static HashMap _userConnMap = new HashMap();

    public static synchronized void saveConnection(String userName, WmLdapConnection conn) {
        _userConnMap.put(userName, conn);
    }

    /**
     * Reads are synchronized, like writes to the same HashMap.
     */
    public static synchronized WmLdapConnection getConnection(String userName) {
        return (WmLdapConnection) _userConnMap.get(userName);
    }
}
