package com.comnitel.processmgmt.util;

/**
 * Stands in for the Comnitel server configuration (com.comnitel.processmgmt.util): the framework
 * id of this server, from the system property framework.id (default empty).
 */
public class ServerConfiguration {

    private static final ServerConfiguration INSTANCE = new ServerConfiguration();

    public static ServerConfiguration getServerConfiguration() {
        return INSTANCE;
    }

    public String getFrameworkId() {
        return System.getProperty("framework.id", "");
    }
}
