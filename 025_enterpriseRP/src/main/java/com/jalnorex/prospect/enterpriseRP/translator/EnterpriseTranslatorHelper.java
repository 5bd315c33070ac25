package com.jalnorex.prospect.enterpriseRP.translator;

import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.enterprise.common.util.EnterpriseSqlNameMap;
import com.jalnorex.prospect.enterpriseRP.local.EnterpriseTrafficWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.GroupingTranslatorHelper;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

public class EnterpriseTranslatorHelper extends GroupingTranslatorHelper {
    /**
     * Plain reports use the standard driver-query printer; compare the NSBH helper.
     */
    public TrafficQueryPrinter makeQueryPrinter(Translator translator) {
        return new EnterpriseQueryPrinter(translator);
    }

    /**
     * This overload has no Translator parameter, unlike the NSBH helper, so each class overrides a
     * different base signature.
     */
    public WmExpWriter makeWriter(
            TrafficReport report,
            int contextId,
            WmExpTreeWriterServices services,
            SqlNameMap nameMap,
            TrafficTableType tableType,
            int tableCode,
            boolean isVertical)
            throws Exception {
        return new EnterpriseTrafficWriter(
                report, contextId, services, nameMap, tableType, tableCode, isVertical);
    }

    /**
     * Both helpers share the enterprise name map, so SQL names resolve the same way for either
     * report type.
     */
    public SqlNameMap makeSqlNameMap() {
        return new EnterpriseSqlNameMap();
    }
}
