package com.jalnorex.prospect.web.common.privileges;

/**
 * Thrown when a standin has no privileges with a given folder.
 *
 */
public class StandinPrivilegesException extends Exception {

    /**
     * Name of the node the standin has no privileges with.
     */
    private String _nodeName;

    /**
     * Constructor that takes the name of the node the standin has no privileges
     * with as an argument.
     * @param nodeName name of the node the standin has no privileges with.
     */
    public StandinPrivilegesException(String nodeName) {
        // No message is passed to Exception, so getMessage() is null; read the node name with
        // getNodeName().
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
