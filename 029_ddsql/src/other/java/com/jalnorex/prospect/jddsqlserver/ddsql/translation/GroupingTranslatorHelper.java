package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.prospect.common.util.BusyHourType;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.common.util.TrafficTableType;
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

/**
 * Translator helper for grouped traffic queries: creates the query printer, query builder,
 * traffic report, writer and name map used by a Translator.
 */
public class GroupingTranslatorHelper implements TranslatorHelper {
    // ITranslatorHelper IMPLEMENTATION
    /**
     * Creates a grouping query printer.
     *
     * @param translator The parent translator for this query printer.
     * @return The TrafficQueryPrinter derived instance of correct type.
     */
    public TrafficQueryPrinter makeQueryPrinter( Translator translator ) {
        // The translator's traffic report must already exist when this is called, because its
        // grouping data is read here. The report therefore has to be created before the query
        // printer.
        return new GroupingQueryPrinter( translator.getDictionary(), translator.getTrafficReport().getGroupingData(),
                                         translator.getParallelDegree(), translator.getContextId(),
                                         translator.getNameMap() );
    }
    /**
     * Creates the query builder: a SQL builder for the "Prospect" dictionary, a lite builder otherwise.
     *
     * @param translator  The parent translator providing access to multiple variables used in building instances.
     * @param logic       The translator logic passed to the builder.
     * @return The created WmQueryBuilder instance.
     */
    public WmQueryBuilder makeQueryBuilder( Translator translator, TranslatorLogic logic ){
        // determine the correct query builder (Lite/non lite)
        boolean isBusyHour = ( translator.getBusyHourType() != BusyHourType.NONE );

        WmQueryBuilder queryBuilder;
        // The match is exact and case-sensitive. Any other dictionary name, including a different
        // spelling of Prospect, gets the lite builder.
        if( translator.getDictionary().dictionaryName().equals( "Prospect" )) {
            // Both builders take the same focal entity, grouping flag and busy hour flag. Only the
            // SQL builder also gets the reap-is-constant and valid-expression flags, and both zero
            // arguments are fixed here.
            queryBuilder = new WmSQLQueryBuilder( translator.getFieldWarp().getFocalEntity(), translator.getGrouping(),
                                                  logic, 0, isBusyHour, 0,
                                                  translator.getReapIsConstant(), translator.isValidExpression() );
        } else {
            // The lite builder gets the same leading arguments without the trailing flags, so
            // those flags have no effect for non-Prospect dictionaries.
            queryBuilder = new WmLiteQueryBuilder( translator.getFieldWarp().getFocalEntity(), translator.getGrouping(),
                                                   logic, 0, isBusyHour );
        }
        // The builder is never null, since each branch assigns one.
        return queryBuilder;
    }
    /**
     * Creates the traffic report used for grouped traffic queries.
     *
     * @param translator  The parent translator.
     * @param counterReap   The entity passed to the report.
     * @param isStatic      Flag passed to the report.
     * @param dictEntity    The second entity passed to the report.
     * @return The TrafficReport instance.
     */
    public TrafficReport makeTrafficReport( Translator translator, WmEntity counterReap,
                                            boolean isStatic, WmEntity dictEntity ){
        // The translator is not used here. The report is built only from the two entities and the
        // static flag.
        return new GroupingTrafficReport( counterReap, isStatic, dictEntity );
    }
    /**
     * Returns the default traffic writer instance.
     *
     * @param translator  The parent translator instance.
     * @param trafficReport The traffic report.
     * @return The query writer used to produce SQL text.
     */
    public WmExpWriter makeWriter( Translator translator, TrafficReport trafficReport,
                                   int parallelDegree, WmExpTreeWriterServices services,
                                   SqlNameMap nameMap, TrafficTableType trafType, int mppSet ) throws Exception {
        // Subclasses override this method to swap in another writer with the same arguments. The
        // translator is not used, and the parallel degree comes from the argument, not from the
        // translator.
        return new TrafficWriter( trafficReport, parallelDegree, services, nameMap, trafType, mppSet );
    }
    /**
     * Creates the name map for this query.
     * @return The new SqlNameMap for this query.
     */
    public SqlNameMap makeSqlNameMap() { return new SqlNameMap(); }
}
