/*
 * Grouping helper whose query printer receives the busy hour id as well as the frequency id and
 * the tie-break flag.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingQueryPrinterSBH;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.BusyHourDetails;

public class GroupingTranslatorHelperSBH extends GroupingTranslatorHelper
{
    protected int _busyHourId;
    protected int _bhFrequencyId;
    protected boolean _useFirst;

    /**
     * Reads all three values at construction, so bhDetails must not be null.
     */
    public GroupingTranslatorHelperSBH(BusyHourDetails bhDetails)
    {
        _bhFrequencyId = bhDetails.getReportFrequencyId();
        _busyHourId = bhDetails.getBusyHourId();
        _useFirst = bhDetails.useFirstBHWhenEqual();
    }

    /**
     * Passes the frequency id, the busy hour id and then the tie-break flag after the base printer
     * arguments.
     */
    @Override
    public TrafficQueryPrinter makeQueryPrinter(Translator t)
    {
        return new GroupingQueryPrinterSBH(t.getDictionary(), t.getTrafficReport().getGroupingData(), t.getParallelDegree(),
                                              t.getContextId(), t.getNameMap(), t.getUseRehoming(),
                                              _bhFrequencyId, _busyHourId, _useFirst);
    }

}
