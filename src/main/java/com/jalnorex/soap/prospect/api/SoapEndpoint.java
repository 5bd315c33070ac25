package com.jalnorex.soap.prospect.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Where the SOAP client stubs send their calls: the base URL of the web application that serves
 * the services, from the system property prospect.soap.url or else the same key in
 * soap-client.properties, followed by the service's url pattern (/DocumentManager, ...).
 */
public final class SoapEndpoint {

    public static final String URL_KEY = "prospect.soap.url";

    /**
     * The leading slash makes the lookup start at the classpath root rather than at this class's
     * package.
     */
    private static final String SETTINGS = "/soap-client.properties";

    private SoapEndpoint() {
    }

    /**
     * The file is read on every call, with no caching. A missing file counts as having no key, but
     * an unreadable one throws.
     */
    public static String address(String service) {
        String base = System.getProperty(URL_KEY);
        if (base == null) {
            Properties settings = new Properties();
            InputStream in = SoapEndpoint.class.getResourceAsStream(SETTINGS);
            if (in != null) {
                try {
                    settings.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + SETTINGS, e);
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // nothing left to read
                    }
                }
            }
            base = settings.getProperty(URL_KEY);
        }
        if (base == null) {
            throw new IllegalStateException(URL_KEY + " is not set");
        }
        // A base of "app" or "app/" both give "app/DataSourceManager" for the service
        // "DataSourceManager".
        return base.endsWith("/") ? base + service : base + "/" + service;
    }
}
