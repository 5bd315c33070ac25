package com.jalnorex.prospect.enterprise.api.impl;

/**
 * Implementations decide whether an upgrade is needed and then apply the vendor-specific
 * configuration.
 */
public interface VendorConfiguration
{
    /**
     * Should not perform database changes. Must set in memory indicator 
     * specifing whether an upgrade is required
     */
    public abstract boolean isUpgradeNeeded();

    /**
     * Configure the system according to the vendor
     */
    public abstract void configure() ;

}
