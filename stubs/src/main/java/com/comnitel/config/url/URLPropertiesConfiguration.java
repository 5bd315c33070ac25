package com.comnitel.config.url;

import java.util.Properties;

/**
 * Stands in for the Comnitel properties configuration (com.comnitel.config.url): the keys of one
 * looked up configuration.
 */
public class URLPropertiesConfiguration {

    private final Properties properties;

    public URLPropertiesConfiguration(Properties properties) {
        this.properties = properties;
    }

    public Properties getProperties() {
        return properties;
    }
}
