package com.jalnorex.prospect.enterpriseRP.translator;

import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.DriverQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

/**
 * Class used to create a <i>driver query</i> that sets up the driver table(s)
 * used on a traffic report.
 */
public class EnterpriseQueryPrinter extends GroupingQueryPrinter {
    /**
     * Only passes the translator through to the grouping printer.
     */
    public EnterpriseQueryPrinter(Translator translator) {
        super(translator);
    }

    // Override
    public DriverQuery createDriverQuery() {
        // The driver query is built from the printer's inherited dictionary, grouping data,
        // context id and name map.
        return new EnterpriseDriverQuery(_dictionary, _groupingData, _contextId, _nameMap);
    }
}
