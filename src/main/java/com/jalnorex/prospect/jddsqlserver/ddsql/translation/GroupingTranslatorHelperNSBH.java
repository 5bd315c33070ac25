/*
 * Grouping helper whose query printer also receives busy hour settings: the report frequency id
 * and whether the first busy hour wins when values are equal.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingQueryPrinterNSBH;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.BusyHourDetails;

public class GroupingTranslatorHelperNSBH extends GroupingTranslatorHelper
{
    protected int _bhFrequencyId;
    protected boolean _useFirst;

    /**
     * Without busy hour details: the report's frequency (0) and no tie-break on equal values.
     */
    public GroupingTranslatorHelperNSBH() {
    }

    /**
     * Copies both primitive settings once, so later changes to bhDetails do not reach the printer.
     */
    public GroupingTranslatorHelperNSBH(BusyHourDetails bhDetails) {
        _bhFrequencyId = bhDetails.getReportFrequencyId();
        _useFirst = bhDetails.useFirstBHWhenEqual();
    }

    /**
     * Passes the base printer arguments, then the tie-break flag and the frequency id, in that
     * order.
     */
    @Override
    public TrafficQueryPrinter makeQueryPrinter(Translator t)
    {
        return new GroupingQueryPrinterNSBH(t.getDictionary(), t.getTrafficReport().getGroupingData(), t.getParallelDegree(),
                                              t.getContextId(), t.getNameMap(), t.getUseRehoming(), _useFirst, _bhFrequencyId);
    }

}
