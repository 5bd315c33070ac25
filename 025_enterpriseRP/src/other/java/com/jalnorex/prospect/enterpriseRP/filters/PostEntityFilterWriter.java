/*
 * Writes the left side of a filter row as the name of the grouping field that the translator adds
 * for the row's entity and field.
 */
package com.jalnorex.prospect.enterpriseRP.filters;

import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

public class PostEntityFilterWriter
    extends WmFilterWriter
{

    @Override
    protected String writeLeft(Translator trans, WmFilterExpRow filterExpRow) throws Exception
    {
        WmCommonField f = filterExpRow.getField();
        // The third argument is passed as null. Only the returned field's name goes into the
        // filter text, and the inherited writeRight appends the operator and value.
        return trans.addGroupingField(f.getEntityName(),f.getFieldName(), null).name();
    }

}
