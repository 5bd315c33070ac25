/*
 * Gives the busy hour grouping helper a query printer for stored summaries, built from the
 * translator's settings together with the busy hour values inherited from
 * GroupingTranslatorHelperSBH.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingQueryPrinterStoredSummary;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.BusyHourDetails;

public class GroupingTranslatorHelperStoredSummary extends GroupingTranslatorHelperSBH {
	public GroupingTranslatorHelperStoredSummary(BusyHourDetails bhd) {
		super(bhd);
	}
	
	/**
	 * Passes the translator's dictionary, grouping data, parallel degree, context id, name map and
	 * rehoming flag, followed by the inherited _bhFrequencyId, _busyHourId and _useFirst.
	 */
	public TrafficQueryPrinter makeQueryPrinter(Translator translator) {
        return new GroupingQueryPrinterStoredSummary(
        	translator.getDictionary(),
            translator.getTrafficReport().getGroupingData(),
            translator.getParallelDegree(),
            translator.getContextId(),
            translator.getNameMap(),
            translator.getUseRehoming(),
            _bhFrequencyId,
            _busyHourId,
            _useFirst
        );
    }
}
