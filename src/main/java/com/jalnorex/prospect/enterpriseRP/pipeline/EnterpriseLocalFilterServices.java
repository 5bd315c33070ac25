/*
 * Supplies enterprise-report translators and builders by overriding the factory methods of
 * FilterServices. The histogram, simple and NSBH factories each build a translator with its own
 * helper, the shared dictionary, the task id and the TAB traffic table. Each then calls init() and
 * initTranslator in that order and reports failures as LocalizedException. The constructor opens
 * the "rg_busyhour_tmp" table for commits. SBH translation always throws, while the SBH and
 * stored-summary reap builders and the stored-summary translator return null.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.util.BusyHourType;
import com.jalnorex.prospect.common.util.ProspectSettings;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterpriseRP.translator.EnterpriseBHEntityFilterBuilder;
import com.jalnorex.prospect.enterpriseRP.translator.EnterpriseRgReapBuilder;
import com.jalnorex.prospect.enterpriseRP.translator.EnterpriseTranslatorHelper;
import com.jalnorex.prospect.enterpriseRP.translator.EnterpriseTranslatorHelperNSBH;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.EnterpriseReportDef;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.BusyHourDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.BHEntityFilterBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.BusyHourTranslator;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.HistogramTranslatorHelper;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.RgReapBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import org.apache.log4j.Logger;

public class EnterpriseLocalFilterServices extends FilterServices {
    private static Logger _logger = LogHelper.getLogger(EnterpriseLocalFilterServices.class);

    public EnterpriseLocalFilterServices(WmExpDictionary dict, ProspectSettings props, EnterpriseReportDef rd, WmReportDefValue wmRepDef) throws LocalizedException {
        super(dict, props, rd, wmRepDef);
        // Marks the busy-hour temp table as commit-allowed for every instance; Java requires the
        // super call first, so the inherited table utility is only reached here.
        getTableUtil().lookupTable("rg_busyhour_tmp").setCommitAllowed(true);
    }

    @Override
    public Translator makeTranslatorHistogram(WmEntity entity, boolean isEnt) throws LocalizedException {
        _logger.info("Creating Translator: Histogram " + entity.entityName());
        Translator trans = null;
        try {
            TrafficTableType trafficTableType = TrafficTableType.TAB;

            // Unlike the simple translator, the histogram translator receives the inherited
            // summary id rather than 0.
            trans = new Translator(new HistogramTranslatorHelper(),
                    getDictionary(), entity.entityName(), isEnt,
                    getTaskId(), getSummaryId(), trafficTableType, isUsingViews());
            // The translator's own init runs before initTranslator; both sit inside the try, so a
            // failure in either is logged and converted.
            trans.init();
            initTranslator(trans);
        } catch (LocalizedException le) {
            _logger.warn("Error creating translator: " + le.getMessage());
            throw le;
        } catch (Exception e) {
            _logger.warn("Error creating translator.", e);
            throw new LocalizedException("pipeline.error");
        }
        return trans;
    }


    @Override
    public Translator makeTranslatorSimple(WmEntity entity, boolean isEnt)
            throws LocalizedException {
        _logger.info("Creating Translator: Simple " + entity.entityName());
        Translator trans = null;
        try {
             trans = new Translator(new EnterpriseTranslatorHelper(),
                    getDictionary(), entity.entityName(), isEnt,
                    getTaskId(), 0, TrafficTableType.TAB, isUsingViews());
            trans.init();
            initTranslator(trans);
        } catch (Exception e) {
            _logger.warn("Error creating translator.", e);
            throw new LocalizedException("pipeline.error");
        }
        return trans;
    }


    @Override
    public Translator makeTranslatorNSBH(WmEntity entity, boolean isEnt, BusyHourDetails bhd) throws LocalizedException {
        _logger.info("Creating Translator: NSBH " + entity.entityName());
        Translator trans = null;
        try {
            trans = new BusyHourTranslator(new EnterpriseTranslatorHelperNSBH(),
                    getDictionary(), entity.entityName(), isEnt,
                    getTaskId(), bhd.getBusyHourId(), TrafficTableType.TAB, BusyHourType.NSBH, bhd.getEntityName(), isUsingViews());
            trans.init();

            initTranslator(trans);
        } catch (Exception e) {
            _logger.warn("Error creating translator.", e);
            throw new LocalizedException("pipeline.error");
        }
        return trans;
    }

    @Override
    public Translator makeTranslatorSBH(WmEntity entity, boolean isEnt,
                                        BusyHourDetails bhd)
            throws LocalizedException {
        _logger.info("Creating Translator: SBH " + entity.entityName());
        // Logs the request, then always throws with the unsupported-SBH key, so no SBH translator
        // is ever built for enterprise reports.
        throw new LocalizedException("report.type.enterprise.sbh.notsupported");
    }

    @Override
    public RgReapBuilder makeReapBuilder(WmEntity entity)
            throws WmDictionaryException {
        // No try block here, so a WmDictionaryException from the builder propagates to the caller.
        return new EnterpriseRgReapBuilder(getDictionary(), entity.entityName());
    }


    @Override
    public RgReapBuilder makeReapBuilderSBH(WmEntity entity, BusyHourDetails bhd)
            throws WmDictionaryException {
        // Returns null instead of a builder, so callers receive no SBH reap builder from this
        // class.
        return null;
    }

    @Override
    public BHEntityFilterBuilder makeEntityFilterBuilder()
            throws WmDictionaryException {
        // Cluster and focal entities come from the inherited getters and are passed with the
        // dictionary to the enterprise filter builder.
        return new EnterpriseBHEntityFilterBuilder(getDictionary(),
                getClusterEntity(), getFocalEntity());
    }

    @Override
    public RgReapBuilder makeReapBuilderStoredSummary(WmEntity entity, BusyHourDetails bhd) throws WmDictionaryException {
       // Returns null; no stored-summary reap builder is produced here.
       return null;
    }

    @Override
    public Translator makeTranslatorStoredSummary(WmEntity entity, boolean isEnt, BusyHourDetails bhd) throws LocalizedException {
        // Returns null without logging or throwing, unlike the SBH translator, which raises an
        // error.
        return null;
    }
}
