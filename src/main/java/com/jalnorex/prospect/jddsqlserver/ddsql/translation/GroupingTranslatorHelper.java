/*
 * Default TranslatorHelper that supplies a Translator with its grouping query printer, query
 * builder, traffic report and expression writer. Each factory reads what it needs from the
 * Translator passed in, so that translator's dictionary, traffic report and settings must be in
 * place before these are called. The NSBH, SBH and SBHV subclasses replace only makeQueryPrinter.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.prospect.common.util.BusyHourType;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmLiteQueryBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmQueryBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmSQLQueryBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingTrafficReport;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficWriter;

public class GroupingTranslatorHelper implements TranslatorHelper {
    public TrafficQueryPrinter makeQueryPrinter(Translator t) {
        // Reads the grouping data from the translator's traffic report, so that report must
        // already exist.
        return new GroupingQueryPrinter(t.getDictionary(),
                t.getTrafficReport().getGroupingData(),
                t.getParallelDegree(), t.getContextId(), t.getNameMap(),
                t.getUseRehoming());
    }

    /**
     * This helper makes no table-specific printer; callers get null.
     */
    public TrafficQueryPrinter makeQueryPrinter(Translator t, String table) {
        return null;
    }

    public WmQueryBuilder makeQueryBuilder(Translator t, TranslatorLogic tlogic) {
        WmQueryBuilder result = null;
        // Any busy hour type other than NONE marks the builder as a busy hour query.
        boolean isBusyHour = (t.getBusyHourType() != BusyHourType.NONE);

        // Only a dictionary named exactly "Prospect" gets the full SQL builder with the
        // constant-reap and validity flags; any other dictionary gets the lite builder without
        // them.
        if (t.getDictionary().dictionaryName().equals("Prospect")) {
            result = new WmSQLQueryBuilder(t.getFieldWarp().getFocalEntity(),
                    t.getGrouping(), tlogic, isBusyHour, 0,
                    t.getReapIsConstant(), t.isValidExpression());
        } else {
            result = new WmLiteQueryBuilder(t.getFieldWarp().getFocalEntity(),
                    t.getGrouping(), tlogic, isBusyHour);
        }

        return result;
    }

    public TrafficReport makeTrafficReport(Translator t, WmEntity focalEntity, boolean timeFirst, WmEntity clusterEntity) {
        return new GroupingTrafficReport(t.getDictionary(), focalEntity, timeFirst, clusterEntity);
    }

    public WmExpWriter makeWriter(Translator t, TrafficReport q, int parallelDegree, WmExpTreeWriterServices s, SqlNameMap nameMap) throws Exception {
        return new TrafficWriter(t.getDictionary(),q, parallelDegree, s, nameMap);
    }


}
