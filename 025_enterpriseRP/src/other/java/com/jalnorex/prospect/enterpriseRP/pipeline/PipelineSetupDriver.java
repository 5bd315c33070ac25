/*
 * Builds the ordered list of pipeline items for a report, appending each step to one shared
 * PipelineSequence, so the order of calls is the order of the pipeline. setup appends the initial
 * items and superlog, then any rehoming items, then the report steps chosen by busy hour type, and
 * finally a sysdate log item. Each report branch appends a reap step through SetupRgReap, then a
 * SetupReportFilter step when ranking, FNH or a traffic filter is present, then usually a
 * SetupReportStandard step. The translator id passed to that last step depends on whether a filter
 * step was added. FilterServices supplies report details, entities and flags, and also receives
 * the secondary key expressions read back from a translator.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.PipelineSetup;
import com.jalnorex.prospect.common.pipeline.items.DirectPathCommitItem;
import com.jalnorex.prospect.common.pipeline.items.LogSysdateItem;
import com.jalnorex.prospect.common.pipeline.items.PrepareRehomingMapTmpPipelineItem;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.BusyHourDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.RgReapBuilder;

import java.util.List;

import org.apache.log4j.Logger;

/**
 *  Template for setting up each step in the pipeline.
 */
public class PipelineSetupDriver implements PipelineSetup {

    private static final int StateNothing = 0;
    private static final int StateInitial = 1;

    /**
     * One logger is shared by all instances.
     */
    private static Logger _logger = LogHelper.getLogger(PipelineSetupDriver.class);

    int _state;
    FilterServices _services;
    SetupInitial _initial;

    /**
     * Both collaborators are stored as given with no check; a null services object fails on its
     * first use in setup.
     */
    public PipelineSetupDriver(FilterServices services, SetupInitial initial) {
        _services = services;
        _initial = initial;
    }

    public FilterServices getFilterServices() {
        return _services;
    }

    protected void setupInitial(PipelineSequence p) throws LocalizedException {
        _logger.info(" ******* Initial ********** ");
        // The initial setup object appends its items first, and only then is the superlog for
        // table "xr_nsbh_tmp" set up on the same sequence.
        _initial.setup(p);
        getFilterServices().getTableUtil().setupSuperlog(p, "xr_nsbh_tmp");
    }

    protected void setupRehoming(PipelineSequence p) throws LocalizedException {
        FilterServices services = getFilterServices();
        // With rehoming off nothing is appended; with it on, the prepare item is always followed
        // by a direct-path commit item, in that order.
        if (services.useRehoming()) {
            _logger.info(" ******* add Item to Populate Rehoming tables  ********** ");
            p.append(new PrepareRehomingMapTmpPipelineItem());
            p.append(new DirectPathCommitItem());
        }
    }

    protected void setupFinal(PipelineSequence p) throws LocalizedException {
        // setup calls this last, so the sysdate item follows every report step.
        p.append(new LogSysdateItem());
    }


    // SBH Report Generation.
    protected void setupReportStoredBusyHour(PipelineSequence p) throws LocalizedException {
        FilterServices services = getFilterServices();
        WmReportDefValue details = services.getReportDetails();

        _logger.info(" ******* Initial SBH ********** ");
        // The SBH reap builder gets both the busy hour entity and freshly made busy hour details,
        // while the other branches pass only the entity.
        RgReapBuilder reap = services.makeReapBuilderSBH(services.getBusyHourEntity(),
                services.makeBusyHourDetails());
        WmFilterExpression filter = details.getFilterExp();
        // SBHTranslator is passed as the translator id here, whereas the NSBH and standard reap
        // steps pass 0.
        new SetupRgReap(this, FilterServices.SBHTranslator, reap, filter).setup(p);

        // The busy hour filter is not applied to SBH queries.
        if (_services.hasBusyHourFilter())
            _logger.info("check BH Filter.");

        int translator = FilterServices.SBHTranslator;
        // When a filter step is appended, the standard step gets translator 0; otherwise it keeps
        // SBHTranslator. Example: ranking only gives a filter step with SBHTranslator and a
        // standard step with 0. A busy hour filter alone only adds a warning and gives a standard
        // step with SBHTranslator.
        if (_services.hasRank() || _services.hasFNH() || _services.hasTrafficFilter()) {
            _logger.info(" ******* Filter SBH ********** ");
            new SetupReportFilter(this, translator,   //use SBHTranslator
                    details.getRanking(),
                    details.getFilteredNHigh(),
                    details.getTrafficFilterExp(),
                    null
            ).setup(p);
            translator = 0;

        }
        else if (_services.hasBusyHourFilter())   {
            _logger.warn("SBH report has busy hour filter. (ignored)");
            translator = FilterServices.SBHTranslator;
        }

        else {
            _logger.info(" ******* Standard SBH ********** ");
            translator = FilterServices.SBHTranslator;
        }
        new SetupReportStandard(this, translator).setup(p);
    }


    //  Non-Stored Busy Hour report.
    //   If Cluster entity and Focal Entity match, the simple case is handled by
    //   setupReportNonStoredBusyHourSimple, otherwise by setupReportNonStoredBusyHourMultiple.
    protected void setupReportNonStoredBusyHour(PipelineSequence p) throws LocalizedException {
        FilterServices services = getFilterServices();
        WmReportDefValue details = services.getReportDetails();

        _logger.info(" ******* Initial NSBH ********** ");
        RgReapBuilder reap = services.makeReapBuilder(services.getBusyHourEntity());

        // NSBH reaps with the busy hour filter expression, while the standard and SBH reaps use
        // the general filter expression.
        WmFilterExpression filter = details.getBusyHourFilterExp();
        new SetupRgReap(this, 0, reap, filter).setup(p);

        // equals is called on the focal entity, so a null focal entity throws here rather than
        // choosing a branch.
        boolean simple = services.getFocalEntity().equals(services.getClusterEntity());
        if (simple)
        // Focal entity is the cluster entity.
            setupReportNonStoredBusyHourSimple(p);
        else
        // Multiple Entity Busy Hour.
            setupReportNonStoredBusyHourMultiple(p);
    }

    protected void setupReportNonStoredBusyHourSimple(PipelineSequence p) throws LocalizedException {
        FilterServices services = getFilterServices();
        WmReportDefValue details = services.getReportDetails();
        _logger.info(" ******* NSBH Simple ********** ");

        BusyHourDetails busyHourDetails = services.makeBusyHourDetails();
        // In the simple case the general filter expression goes to the NSBH step. The multiple
        // case passes null there and hands that expression to the filter or entity busy hour
        // filter step instead.
        SetupReportNSBH nSBH = new SetupReportNSBH(this,
                busyHourDetails,
                details.getFilterExp());
        nSBH.setup(p);

        ///Pick up the last secondary key expression of the translator and
        /// set the list on the services object.
        List l = nSBH.getTranslator().getSecondaryKeyExpressions();

        // The expressions are stored on services after the NSBH step is set up and before any
        // filter or standard step is created.
        services.setSecondaryKeyFilterExpressions(l);

        int translator = FilterServices.NSBHTranslator;
        if (_services.hasRank() || _services.hasFNH() || _services.hasTrafficFilter()) {
            new SetupReportFilter(this, translator,
                    details.getRanking(),
                    details.getFilteredNHigh(),
                    details.getTrafficFilterExp(),
                    null
            ).setup(p);
            translator = 0;
        }

        // Skip Standard Translator if there is a BHid.
        if (busyHourDetails.getBusyHourId() != 0)
            return;

        new SetupReportStandard(this, translator).setup(p);
    }

    protected void setupReportNonStoredBusyHourMultiple(PipelineSequence p) throws LocalizedException {
        FilterServices services = getFilterServices();
        WmReportDefValue details = services.getReportDetails();
        _logger.info(" ******* NSBH Multiple ********** ");
        BusyHourDetails busyHourDetails = services.makeBusyHourDetails();
        new SetupReportNSBH(this, busyHourDetails,
                null
        ).setup(p);

        // Setup Filter
        int translator = FilterServices.NSBHTranslator;
        // Unlike the simple case, the filter step here also receives the general filter expression
        // as its last argument.
        if (_services.hasRank() || _services.hasFNH() || _services.hasTrafficFilter()) {
            new SetupReportFilter(this, translator,
                    details.getRanking(),
                    details.getFilteredNHigh(),
                    details.getTrafficFilterExp(),
                    details.getFilterExp()
            ).setup(p);
            translator = 0;
        }
        else if (_services.hasEntityFilter())  {
            _logger.warn("NSBH report entity filter for non-cluster entity. (ignored)");
            new SetupReportEntityBHFilter(this,details.getFilterExp()).setup(p);
            translator = 0;
        }

        // Skip Standard Translator if there is a BHid.
        if (busyHourDetails.getBusyHourId() != 0)
            return;
        new SetupReportStandard(this, translator).setup(p);
    }

    // Configuration for a report without busy hour.
    protected void setupReportStandard(PipelineSequence p) throws LocalizedException {
        FilterServices services = getFilterServices();
        WmReportDefValue details = services.getReportDetails();
        _logger.info(" ******* Standard ********** ");
        // Even a report without busy hour builds its reap from the busy hour entity.
        RgReapBuilder reap = services.makeReapBuilder(services.getBusyHourEntity());
        WmFilterExpression filter = details.getFilterExp();
        SetupRgReap rgReap = new SetupRgReap(this, 0, reap, filter);
        rgReap.setup(p);

        ///Pick up the last secondary key expression of the translator and
        /// set the list on the services object.
        List l = rgReap.getTranslator().getSecondaryKeyExpressions();

        services.setSecondaryKeyFilterExpressions(l);

        // The filter step and the standard step both get translator 0 here, whether or not the
        // filter step is appended.
        if (_services.hasRank() || _services.hasFNH() || _services.hasTrafficFilter()) {
            new SetupReportFilter(this, 0,
                    details.getRanking(),
                    details.getFilteredNHigh(),
                    details.getTrafficFilterExp(),
                    null
            ).setup(p);
        }

        new SetupReportStandard(this, 0).setup(p);
    }


    public void setup(PipelineSequence p) throws LocalizedException {
        // Default States
        setupInitial(p);
        setupRehoming(p);
        // Dispatches on the busy hour type id: 0 is standard, 1 non-stored and 2 stored busy hour.
        // Any other id appends no report steps, only the initial, rehoming and final items.
        switch (_services.getBusyHourType().id()) {
            case 0:
                setupReportStandard(p);
                break;
            case 1:
                setupReportNonStoredBusyHour(p);
                break;
            case 2:
                setupReportStoredBusyHour(p);
                break;
        }
        setupFinal(p);

    }
}
