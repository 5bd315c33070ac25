package com.jalnorex.prospect.enterprise.analysis.api;

import java.io.Serializable;

/**
 * This interface defines a shared object between the process designer 
 * to enable some complex configuration without depending on server 
 * side types to create the configuration.
 *
 */
public interface AnalysisModuleConfigValue extends Serializable {
    /**
     * Initialize object with text data supplied by the process designer
     * @param configData
     */
    public void setConfigData(String configData);
}
