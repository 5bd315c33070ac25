/*
 * Translator variant whose SQL generation hands a GroupingQueryPrinterSBHV a map from field alias
 * to target column, gives grouping reports the secondary key filters, and applies placeholder
 * substitution to the printed query.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.prospect.common.exception.ProspectException;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmSQLField;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingQueryPrinterSBHV;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingTrafficReport;

import java.util.HashMap;

public class TranslatorSBHV extends Translator
{
    /**
     * Alias-to-target-column map, filled by addFieldAttribute and given to the printer on each
     * generateSQL call.
     */
    HashMap targetColumns = new HashMap();

    public TranslatorSBHV(TranslatorHelper helper, WmExpDictionary dictionary, WmEntity focal,
            boolean timeFirst, int taskId, boolean useRehoming) throws ProspectException, WmDictionaryException {
        super(helper,dictionary, focal, timeFirst, taskId, useRehoming);
    }

        
    @Override
    public String generateSQL(TranslatorLogic tlogic) throws Exception {
        String result = "";
        // With no traffic report the result stays the empty string but still goes through
        // doPlaceholders.
        if (_trafficReport != null) {
            _helper.makeQueryBuilder(this,tlogic);

            // The helper must return a GroupingQueryPrinterSBHV here, or the cast throws
            // ClassCastException.
            GroupingQueryPrinterSBHV printer =  (GroupingQueryPrinterSBHV) _helper.makeQueryPrinter(this);
            printer.setTargetColumns(targetColumns);
            
            // Only grouping reports accept secondary key filter expressions.
            if (_trafficReport instanceof GroupingTrafficReport)
            {
                GroupingTrafficReport grp = (GroupingTrafficReport) _trafficReport;
                grp.setSecondaryKeyFilterExpressions(this.getSecondaryKeyExpressions());
            }
            
            _trafficReport.print(printer);
            result = printer.getQueryString();
        }
        result = this.doPlaceholders(result);
        return result;
    }

    /**
     * Registers the field as the superclass does, then records its alias; a repeated alias
     * replaces the earlier target column.
     */
    public WmSQLField addFieldAttribute(WmField field, String targetColumn) throws Exception {
        WmSQLField result = super.addFieldAttribute(field);
        targetColumns.put(result.alias(), targetColumn);
        return result;
    }
    

}
