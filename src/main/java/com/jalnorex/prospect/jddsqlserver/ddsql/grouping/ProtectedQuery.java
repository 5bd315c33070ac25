/*
 * Abstract standard query whose two addDriver variants must be implemented, the second also taking
 * a map of non-time-series field details. The DA table and trend table hooks are deliberately
 * empty here, so a protected query ignores those table queries.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.NonTimeSeriesFieldDetails;

import java.util.Map;

public abstract class ProtectedQuery extends com.jalnorex.prospect.jddsqlserver.ddsql.grouping.StandardQuery {

    public abstract void addDriver(DriverQuery dq, WmEntity entity, String rollupName,
        EntityDataManager entityDataManager) throws Exception;


    public abstract void addDriver( DriverQuery dq , WmEntity entity , String rollupName ,
                                    EntityDataManager entityDataManager, Map<String,NonTimeSeriesFieldDetails> nonTimeSeriesFieldNameMap) throws Exception;

   
    
    /**
     * Does nothing in a protected query.
     */
    public void addDATableQuery(TableQuery q){
    }
    
    /**
     * Does nothing in a protected query.
     */
    public void addTrendTableQuery(TableQuery q, WmExpDictionary dict){
    }
}
