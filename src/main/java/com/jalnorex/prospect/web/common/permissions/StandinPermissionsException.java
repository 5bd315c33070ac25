package com.jalnorex.prospect.web.common.permissions;

/**
 * Thrown when a standin has no permissions with a given folder.
 *
 */
public class StandinPermissionsException extends Exception {

    /**
     * Name of the node the standin has no permissions with.
     */
    private String _nodeName;

    /**
     * Constructor that takes the name of the node the standin has no permissions
     * with as an argument.
     * @param nodeName name of the node the standin has no permissions with.
     */
    public StandinPermissionsException(String nodeName) {
        // No message is passed to Exception, so getMessage() is null; the node name is only
        // available through getNodeName().
        _nodeName = nodeName;
    }

    /**
     * Convenience method to access the node name.
     * @return name of the node
     */
    public String getNodeName() {
        return _nodeName;
    }


}
