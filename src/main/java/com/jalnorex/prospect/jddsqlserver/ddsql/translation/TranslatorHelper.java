/*
 * Factory interface that a Translator calls to get its query printer, query builder, traffic
 * report and expression writer, each made for the given translator.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmQueryBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;

public interface TranslatorHelper
{

    public TrafficQueryPrinter makeQueryPrinter(Translator translator);

    /**
     * Variant that also passes a stats_tables string to the printer.
     */
    public TrafficQueryPrinter makeQueryPrinter(Translator translator, String stats_tables);

    public WmQueryBuilder makeQueryBuilder(Translator translator, TranslatorLogic trans_logic);

    /**
     * time_first and external_fdn are passed through to the report being made.
     */
    public TrafficReport makeTrafficReport(Translator translator, WmEntity base, boolean time_first, WmEntity external_fdn);

    /**
     * May throw Exception while building the writer.
     */
    public WmExpWriter makeWriter(Translator translator, TrafficReport trafficReport, int components, WmExpTreeWriterServices servicesRef, SqlNameMap procsDocNameMap_) throws Exception;

}
