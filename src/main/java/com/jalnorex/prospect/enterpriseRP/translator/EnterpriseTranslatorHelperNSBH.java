/*
 * Supplies the same writer and name map as EnterpriseTranslatorHelper, but with the busy-hour
 * query printer. Because of that printer, driver queries come from EnterpriseDriverQueryNSBH and
 * read from the rg_busyhour_tmp and rg_timeoffset_tmp subquery. This class extends
 * GroupingTranslatorHelper directly, so the writer and name-map methods repeat those of the other
 * helper.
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

public class EnterpriseTranslatorHelperNSBH extends GroupingTranslatorHelper {
    public TrafficQueryPrinter makeQueryPrinter(Translator translator) {
        // This printer choice is the only behavior that differs from EnterpriseTranslatorHelper.
        return new EnterpriseQueryPrinterNSBH(translator);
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
        // Built the same way as in EnterpriseTranslatorHelper, using the translator's dictionary.
        return new EnterpriseTrafficWriter(
                translator.getDictionary(), report, parallelDegree, services, nameMap);
    }

    public SqlNameMap makeSqlNameMap() {
        return new EnterpriseSqlNameMap();
    }
}
