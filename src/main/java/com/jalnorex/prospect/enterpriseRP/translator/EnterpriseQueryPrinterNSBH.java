package com.jalnorex.prospect.enterpriseRP.translator;

import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.DriverQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

/**
 * Class used to create a <i>driver query</i> that sets up the driver table(s)
 * used on a traffic report.
 */
public class EnterpriseQueryPrinterNSBH extends EnterpriseQueryPrinter {
    public EnterpriseQueryPrinterNSBH(Translator translator) {
        super(translator);
    }

    @Override
    public DriverQuery createDriverQuery() {
        // Swaps in the busy-hour driver query; everything else is inherited unchanged.
        return new EnterpriseDriverQueryNSBH(_dictionary, _groupingData, _contextId, _nameMap);
    }
}
