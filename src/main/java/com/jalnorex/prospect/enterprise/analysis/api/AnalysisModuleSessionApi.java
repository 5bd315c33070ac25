package com.jalnorex.prospect.enterprise.analysis.api;

public interface AnalysisModuleSessionApi {
    
    /**
     * Lets callers build a configuration value without depending on server side types.
     */
    public AnalysisModuleConfigValue createConfigValue();
    
    /**
     * Run an analysis module, provide the process id and the configuration data.
     * @param processId - id in process activity table to run
     * @param configData - configuration data used when executing the pipeline
     */
    public void run(int processId, AnalysisModuleConfigValue configData) throws AnalysisModuleLocalizedException;
}
