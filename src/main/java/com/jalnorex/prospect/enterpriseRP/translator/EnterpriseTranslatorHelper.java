/*
 * Supplies the enterprise-specific parts that the grouping translator asks for: a query printer,
 * an expression writer and a SQL name map. The query printer is EnterpriseQueryPrinter, whose
 * driver queries come from EnterpriseDriverQuery. The writer is an EnterpriseTrafficWriter built
 * on the translator's own dictionary, and the name map is an EnterpriseSqlNameMap.
 */
package com.jalnorex.prospect.enterpriseRP.translator;

import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.enterprise.common.util.EnterpriseSqlNameMap;
import com.jalnorex.prospect.enterpriseRP.local.EnterpriseTrafficWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.GroupingTranslatorHelper;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

public class EnterpriseTranslatorHelper extends GroupingTranslatorHelper {
    /**
     * A new printer is created on every call, bound to the given translator.
     */
    public TrafficQueryPrinter makeQueryPrinter(Translator translator) {
        return new EnterpriseQueryPrinter(translator);
    }

    /**
     * The enterprise traffic writer, on the translator's dictionary.
     */
    public WmExpWriter makeWriter(
            Translator translator,
            TrafficReport report,
            int parallelDegree,
            WmExpTreeWriterServices services,
            SqlNameMap nameMap)
            throws Exception {
        // The dictionary is taken from the translator, while the report, parallel degree, services
        // and name map are passed through unchanged.
        return new EnterpriseTrafficWriter(
                translator.getDictionary(), report, parallelDegree, services, nameMap);
    }

    /**
     * Each call returns a fresh map instead of a shared one.
     */
    public SqlNameMap makeSqlNameMap() {
        return new EnterpriseSqlNameMap();
    }
}
