/*
 * Builds the query translators and reap builders that a report pipeline uses, with one factory
 * method for each report kind: plain grouping, histogram, NSBH, SBH and stored summary. Each
 * translator factory follows the same sequence. It chooses or derives the table and busy-hour
 * parameters, then builds the translator from the inherited dictionary, task id and view setting.
 * It then calls init and passes the translator to initTranslator. Failures are logged and always
 * reach the caller as a LocalizedException.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.BusyHourType;
import com.jalnorex.prospect.common.util.ProspectSettings;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.EnterpriseReportDef;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.BusyHourDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.BHEntityFilterBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.BusyHourTranslator;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.GroupingTranslatorHelper;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.GroupingTranslatorHelperNSBH;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.GroupingTranslatorHelperSBH;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.GroupingTranslatorHelperStoredSummary;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.HistogramTranslatorHelper;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.RgReapBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.SBHRgReapBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.StoredSummaryRgReapBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

/**
 * Adds no state of its own. Everything the factories read, such as the dictionary, the task and
 * summary ids, the busy-hour type and the cluster and focal entities, comes from FilterServices
 * getters.
 */
public class RemoteFilterServices extends FilterServices {
    public RemoteFilterServices(WmExpDictionary dict, ProspectSettings settings,
            EnterpriseReportDef drd, WmReportDefValue definition) throws LocalizedException {
        super(dict, settings, drd, definition);
    }

    /**
     * For the report service's sessions: their instances are rehomed when the database names an
     * entity level that reparents (null when none does).
     */
    public RemoteFilterServices(WmExpDictionary dict, ProspectSettings settings,
            EnterpriseReportDef drd, WmReportDefValue definition, String rehomingEntityLevel) throws LocalizedException {
        // The base constructor runs first so the definition is in place before its rehoming flag
        // is set. Any non-null level turns rehoming on.
        this(dict, settings, drd, definition);
        definition.setRehomingInstances(rehomingEntityLevel != null);
    }

    public Translator makeTranslatorSimple(WmEntity e, boolean rgIndicated) throws LocalizedException {
        _logger.info("Creating Translator: Simple " + e.entityName());
        Translator result = null;
        try {
            // TAB is the default. It stays in force whenever forecasting is used or the busy-hour
            // type is neither SSD nor SBH.
            TrafficTableType tableType = TrafficTableType.TAB;
            if (!this.useForecasting()) {
                BusyHourType busyHourType = getBusyHourType();
                if (busyHourType == BusyHourType.SSD) {
                    // For SSD the table follows the frequency id of the report's busy hour: 8
                    // gives DSM, 9 gives WSM and 10 gives MSM. Any other id leaves TAB.
                    int freqId = this.getReportDetails().getBusyHour()
                            .getFrequencyId();
                    if (freqId == 8)
                        tableType = TrafficTableType.DSM;
                    else if (freqId == 9)
                        tableType = TrafficTableType.WSM;
                    else if (freqId == 10)
                        tableType = TrafficTableType.MSM;
                } else if (busyHourType == BusyHourType.SBH) {
                    // SBH chooses between the two busy-hour tables using the inherited
                    // useVBHTables setting.
                    tableType = this.useVBHTables() ? TrafficTableType.VBH
                                                   : TrafficTableType.DBH;
                }
            }
            // Unlike the busy-hour factories, this one passes the summary id rather than a
            // busy-hour id, and it passes no busy-hour entity name.
            result = new Translator(new GroupingTranslatorHelper(),
                    this.getDictionary(), e.entityName(), rgIndicated,
                    this.getTaskId(), this.getSummaryId(), tableType,
                    this.isUsingViews());
            // init runs before initTranslator, so the inherited hook works on a translator that is
            // already initialised. Every factory here keeps this order.
            result.init();
            initTranslator(result);
        } catch (LocalizedException le) {
            _logger.warn("Error creating translator: " + le.getMessage());
            throw le;
        } catch (Exception ee) {
            _logger.warn("Error creating translator.", ee);
            throw new LocalizedException(ee, "pipeline.error");
        }
        return result;
    }

    public Translator makeTranslatorHistogram(WmEntity e, boolean rgIndicated)
            throws LocalizedException {
        _logger.info("Creating Translator: Histogram " + e.entityName());
        Translator result = null;
        try {
            TrafficTableType tableType = TrafficTableType.TAB;
            // Histograms always read TAB, whatever the forecasting or busy-hour settings.
            result = new Translator(new HistogramTranslatorHelper(),
                    this.getDictionary(), e.entityName(), rgIndicated,
                    this.getTaskId(), this.getSummaryId(), tableType,
                    this.isUsingViews());
            result.init();
            initTranslator(result);
        } catch (LocalizedException le) {
            _logger.warn("Error creating translator: " + le.getMessage());
            throw le;
        } catch (Exception ee) {
            _logger.warn("Error creating translator.", ee);
            throw new LocalizedException(ee, "pipeline.error");
        }
        return result;
    }

    public Translator makeTranslatorNSBH(WmEntity e, boolean rgIndicated,
            BusyHourDetails bhDetails) throws LocalizedException {
        _logger.info("Creating Translator: NSBH " + e.entityName());
        BusyHourTranslator result = null;
        try {
            // Callers may pass null to have the busy-hour details derived from the report. The
            // derived object lives only for this call.
            if (bhDetails == null) {
                bhDetails = makeBusyHourDetails();
            }
            // The busy-hour id, table type and busy-hour entity name all come from the details.
            // The type is fixed to NSBH whatever getBusyHourType returns.
            result = new BusyHourTranslator(new GroupingTranslatorHelperNSBH(),
                    this.getDictionary(), e.entityName(), rgIndicated,
                    this.getTaskId(), bhDetails.getBusyHourId(),
                    bhDetails.getTableType(), BusyHourType.NSBH,
                    bhDetails.getEntityName(), isUsingViews());
            result.init();
            initTranslator(result);
        } catch (LocalizedException le) {
            _logger.warn("Error creating translator: " + le.getMessage());
            throw le;
        } catch (Exception ee) {
            _logger.warn("Error creating translator.", ee);
            throw new LocalizedException(ee, "pipeline.error");
        }
        return result;
    }

    public Translator makeTranslatorSBH(WmEntity e, boolean rgIndicated,
            BusyHourDetails bhDetails) throws LocalizedException {
        _logger.info("Creating Translator: SBH " + e.entityName());
        BusyHourTranslator result = null;
        try {
            if (bhDetails == null) {
                bhDetails = makeBusyHourDetails();
            }
            // Unlike the NSBH helper, the SBH grouping helper also receives the details object
            // itself.
            result = new BusyHourTranslator(new GroupingTranslatorHelperSBH(
                        bhDetails), this.getDictionary(), e.entityName(),
                    rgIndicated, this.getTaskId(), bhDetails.getBusyHourId(),
                    bhDetails.getTableType(), BusyHourType.SBH,
                    bhDetails.getEntityName(), isUsingViews());
            result.init();
            initTranslator(result);
        } catch (LocalizedException le) {
            _logger.warn("Error creating translator: " + le.getMessage());
            throw le;
        } catch (Exception ee) {
            _logger.warn("Error creating translator.", ee);
            throw new LocalizedException(ee, "pipeline.error");
        }
        return result;
    }

    public RgReapBuilder makeReapBuilder(WmEntity e)
            throws WmDictionaryException {
        return new RgReapBuilder(this.getDictionary(), e.entityName());
    }

    /**
     * bhDetails must be non-null here. There is no fallback to makeBusyHourDetails, so a null
     * fails on the first getter. The builder is keyed by summary id, report frequency id and
     * percentile.
     */
    public RgReapBuilder makeReapBuilderSBH(WmEntity e, BusyHourDetails bhDetails)
            throws WmDictionaryException {
        return new SBHRgReapBuilder(this.getDictionary(), e.entityName(),
            this.getSummaryId(), bhDetails.getReportFrequencyId(),
            bhDetails.getPercentile());
    }

    /**
     * Takes no entity argument, because the cluster and focal entities both come from the
     * inherited state.
     */
    public BHEntityFilterBuilder makeEntityFilterBuilder()
            throws WmDictionaryException {
        return new BHEntityFilterBuilder(this.getDictionary(), this.getClusterEntity(),
            this.getFocalEntity());
    }

    /**
     * Takes the same arguments as the SBH reap builder and differs only in the builder class.
     * bhDetails again must be non-null.
     */
    public RgReapBuilder makeReapBuilderStoredSummary(WmEntity e,
            BusyHourDetails bhDetails) throws WmDictionaryException {
        return new StoredSummaryRgReapBuilder(this.getDictionary(),
            e.entityName(), this.getSummaryId(),
            bhDetails.getReportFrequencyId(), bhDetails.getPercentile());
    }

    public Translator makeTranslatorStoredSummary(WmEntity e,
            boolean rgIndicated, BusyHourDetails bhDetails)
            throws LocalizedException {
        _logger.info("Creating Translator: StoredSummary " + e.entityName());
        BusyHourTranslator result = null;
        try {
            if (bhDetails == null) {
                bhDetails = makeBusyHourDetails();
            }
            // Tagged SSD, the same type that makes makeTranslatorSimple choose a summary table.
            // The grouping helper also holds the details.
            result = new BusyHourTranslator(new GroupingTranslatorHelperStoredSummary(
                        bhDetails), this.getDictionary(), e.entityName(),
                    rgIndicated, this.getTaskId(), bhDetails.getBusyHourId(),
                    bhDetails.getTableType(), BusyHourType.SSD,
                    bhDetails.getEntityName(), isUsingViews());
            result.init();
            initTranslator(result);
        } catch (LocalizedException le) {
            _logger.warn("Error creating translator: " + le.getMessage());
            throw le;
        } catch (Exception ee) {
            _logger.warn("Error creating translator.", ee);
            throw new LocalizedException(ee, "pipeline.error");
        }
        return result;
    }
}
