/*
 * Reads a report definition for a numeric report id by delegating to one ReportDefinitionApi built
 * on the supplied connection: callers first turn the id into a key with createRepDefPk, then pass
 * that key to getRepDef to get the value object.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.sql.Connection;

/**
 * This class will be used to create a report definition value object from report id.
 * 
 */
public class WmReportDefinitionReader {
   
    ReportDefinitionApi  _reportApi = null;
    private Connection _conn;
    
    /**
     * The connection is handed to the API once here, so every later call from this reader runs on
     * it.
     */
    public WmReportDefinitionReader (Connection conn){
    
        _conn = conn;
        _reportApi   = new ReportDefinitionApi(_conn);

    }
    
    public WmReportDefPk createRepDefPk(int reportId) throws LocalizedException{
        
        return _reportApi.createReportDefinitionPrimaryKey(reportId);

    }
    
    public WmReportDefValue getRepDef(WmReportDefPk pk) throws LocalizedException{
       
        return _reportApi.getReportDefinition(pk);
        
    }
    
}
