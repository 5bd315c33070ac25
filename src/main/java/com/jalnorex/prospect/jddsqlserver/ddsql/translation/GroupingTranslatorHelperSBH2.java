/*
 * Standalone TranslatorHelper, not derived from the default grouping helper, whose printer and
 * writer are SBH variants. Besides the plain query printer it can make one bound to a given table.
 * Its query builder exists only for the Prospect dictionary. The traffic report is the same
 * grouping report that the default helper makes.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.prospect.common.util.BusyHourType;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmQueryBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmSQLQueryBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingQueryPrinterSBH2;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingTrafficReport;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficWriterSBH;

public class GroupingTranslatorHelperSBH2 implements TranslatorHelper
{

    public TrafficQueryPrinter makeQueryPrinter(Translator t)
    {
        // No busy hour settings are passed; the printer takes only the translator's values.
        return new GroupingQueryPrinterSBH2(t.getDictionary(), t.getTrafficReport().getGroupingData(), t.getParallelDegree(),
                                              t.getContextId(), t.getNameMap(), t.getUseRehoming());
    }

    public TrafficQueryPrinter makeQueryPrinter(Translator t, String table)
    {
        GroupingQueryPrinterSBH2 q = new GroupingQueryPrinterSBH2(t.getDictionary(), t.getTrafficReport().getGroupingData(),
                                              t.getParallelDegree(),
                                              t.getContextId(), t.getNameMap(), t.getUseRehoming() );
        // The table is set only after construction, so printers from the one-argument form carry
        // no table.
        q.setTable(table);
        return q;
   }

    /**
     * Returns null unless the dictionary is the Prospect dictionary.
     */
    public WmQueryBuilder makeQueryBuilder(Translator t, TranslatorLogic tlogic)
    {
        // Stays null for any dictionary other than Prospect, so callers must handle a null
        // builder.
        WmQueryBuilder result = null;
        boolean isBusyHour = (t.getBusyHourType()!=BusyHourType.NONE);

        if (t.getDictionary().dictionaryName().equals("Prospect")) {
            // Uses the same arguments as the default helper's full builder.
            result = new WmSQLQueryBuilder(t.getFieldWarp().getFocalEntity(),t.getGrouping(),
                    tlogic,isBusyHour,0,t.getReapIsConstant(),t.isValidExpression());
        }

        return result;
    }

    public TrafficReport makeTrafficReport(Translator t, WmEntity focalEntity, boolean timeFirst, WmEntity clusterEntity)
    {
      return new GroupingTrafficReport(t.getDictionary(), focalEntity, timeFirst, clusterEntity);
    }

    public WmExpWriter makeWriter(Translator t, TrafficReport q, int parallelDegree, WmExpTreeWriterServices s, SqlNameMap nameMap) throws Exception
    {
        // The writer is the SBH variant rather than the default TrafficWriter.
        return new TrafficWriterSBH(t.getDictionary(),q,parallelDegree,s,nameMap);
    }
}
