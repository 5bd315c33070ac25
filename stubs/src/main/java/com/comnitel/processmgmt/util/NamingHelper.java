package com.comnitel.processmgmt.util;

/**
 * Stands in for the Comnitel process management naming helper (com.comnitel.processmgmt.util):
 * the RMI URL of the process manager, on the host and port named by the system properties
 * pmgt.host (default localhost) and pmgt.port (default 1099).
 */
public class NamingHelper {

    public static String getPmgtManagerUrl() {
        return "rmi://" + System.getProperty("pmgt.host", "localhost") + ":" + System.getProperty("pmgt.port", "1099")
                + "/PmgtManager";
    }
}
