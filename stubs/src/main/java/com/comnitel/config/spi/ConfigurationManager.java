package com.comnitel.config.spi;

import com.comnitel.lang.CTException;

/**
 * Stands in for the Comnitel configuration manager interface (com.comnitel.config.spi): looks up a
 * named configuration of a given kind, e.g. ("dbconnection", "vtdb").
 */
public interface ConfigurationManager {

    Object lookup(String kind, String name) throws CTException;
}
