package com.comnitel.config;

import com.comnitel.config.spi.ConfigurationManager;
import com.comnitel.config.url.URLConfigurationManager;

/**
 * Stands in for the Comnitel configuration manager factory (com.comnitel.config): hands out the
 * one file based configuration manager of this process.
 */
public class ConfigurationManagerFactory {

    private static final ConfigurationManager INSTANCE = new URLConfigurationManager();

    public static ConfigurationManager getInstance() {
        return INSTANCE;
    }
}
