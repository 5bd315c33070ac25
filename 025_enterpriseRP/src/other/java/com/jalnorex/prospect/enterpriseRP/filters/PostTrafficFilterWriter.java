/*
 * Writes the left side of a filter row as the name of the traffic filter field that the translator
 * adds for the row's entity and field name.
 */
package com.jalnorex.prospect.enterpriseRP.filters;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

/**
 * WmFilterWriter of report filters.
 */
public class PostTrafficFilterWriter
    extends WmFilterWriter
{
    @Override
    protected String writeLeft(Translator trans, WmFilterExpRow filterExpRow) throws Exception
    {
        // filter field
        return trans.addTrafficFilterField(filterExpRow.getField().getEntityName(), 
        		filterExpRow.getField().getFieldName()).name();
    }

}
