package com.jalnorex.prospect.enterprise.common;

/**
 * One source of settings that ProspectProperties asks in turn; a provider
 * answers null for a name it does not hold.
 */
public interface PropertyProvider
{
    /**
     * Implementations answer null, not an empty string, for a name they do not hold.
     */
    public String getProperty(String name);
}
