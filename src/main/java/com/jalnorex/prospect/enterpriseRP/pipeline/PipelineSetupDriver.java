/*
 * Builds the report pipeline by appending items to a PipelineSequence, and picks the stages from
 * the report's busy hour type. Each full run appends, in order: initial items and the superlog
 * set-up, optional rehoming items, a reap stage built by SetupRgReap, an optional filter stage
 * when ranking, filtered N highest or a traffic filter is present, a report stage, and a final
 * sysdate log item. The integer given to each stage selects a translator. After a filter stage
 * runs, the next stage is given 0 instead of the reap's number. FilterServices supplies the report
 * details and builders, and holds the secondary key filter expressions that some paths store.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.PipelineSetup;
import com.jalnorex.prospect.common.pipeline.items.DirectPathCommitItem;
import com.jalnorex.prospect.common.pipeline.items.LogSysdateItem;
import com.jalnorex.prospect.common.pipeline.items.PrepareRehomingMapTmpPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;
import com.jalnorex.prospect.common.util.BusyHourType;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterpriseRP.api.ReportContext;
import com.jalnorex.prospect.enterpriseRP.api.ReportResult;
import com.jalnorex.prospect.enterpriseRP.filters.PostEntityFilterWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.inspector.SelectStatementInfo;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.BusyHourDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.StoredBusyHourDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.RgReapBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.SBHVRgReapBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PipelineSetupDriver implements PipelineSetup {
	private static final int 	StateNothing = 0;
	private static final int 	StateInitial = 1;
	private static Logger _logger = LogHelper.getLogger(PipelineSetupDriver.class);
	
	int 						_state;

	/**
	 * Source of the report definition, entities, reap builders and filter flags; every set-up
	 * method reads it, and some store secondary key expressions back into it.
	 */
	FilterServices 				_services;
	/**
	 * Appends the initial items: setup(p) for report paths, setupWithoutRollback for the stored
	 * busy hour value path.
	 */
	SetupInitial 				_initial;
	/**
	 * A report service session's result: the report's rows go there instead of the spool file.
	 */
	ReportResult 				_reportResult;

	/**
	 * _reportResult stays null until setReportResult is called.
	 */
	public PipelineSetupDriver (
			FilterServices services,
			SetupInitial initial
			) {
		_services = services;
		_initial = initial;
	}
	
	public FilterServices getFilterServices() { 
		return _services;
	}

	public ReportResult getReportResult() {
		return _reportResult;
	}

	public void setReportResult(ReportResult reportResult) {
		_reportResult = reportResult;
	}

	/**
	 * A forecasting report, as the report definition was settled before the pipeline was built.
	 */
	public boolean isForecastingReport() {
		return _services.getReportDetails().useForecasting();
	}

	/**
	 * Report paths call this first; setupStoredBusyHourValue does its own initial steps instead
	 * and never writes the report log.
	 */
	protected void setupInitial(PipelineSequence p) throws LocalizedException {
		if (SelectStatementInfo.logMethodCalls()) {
			SelectStatementInfo.logReport(_services.getReportDef().getLogFile());
		}
		_logger.info(" ******* Initial ********** ");
		_initial.setup(p);
		// The superlog for xr_nsbh_tmp is set up only after the initial items have been appended.
		this.getFilterServices().getTableUtil().setupSuperlog(p, "xr_nsbh_tmp");

	}

	/**
	 * Adds nothing unless rehoming is in use; otherwise it appends the populate item and then the
	 * commit item, in that order.
	 */
	protected void setupRehoming(PipelineSequence p) throws LocalizedException {
		FilterServices services = this.getFilterServices();
		if (services.useRehoming()) {
			_logger.info(" ******* add Item to Populate Rehoming tables  ********** ");
			p.append(new PrepareRehomingMapTmpPipelineItem());
			p.append(new DirectPathCommitItem());
		}
	}
	
	/**
	 * Appended last by setup, setupSummaryReport and both stored busy hour branches; the
	 * non-stored busy hour and stored busy hour value paths do not append it themselves.
	 */
	protected void setupFinal(PipelineSequence p) throws LocalizedException {
		p.append(new LogSysdateItem());	
	}

	protected void setupReportStoredBusyHour(PipelineSequence p) throws LocalizedException {
		FilterServices services = this.getFilterServices();
		WmReportDefValue details = services.getReportDetails();
		_logger.info(" ******* Initial SBH ********** ");
		// The reap reads the entity filter (getFilterExp) and uses translator 3.
		RgReapBuilder reap = services.makeReapBuilderSBH(
			services.getBusyHourEntity(),
			services.makeBusyHourDetails()
			);
		WmFilterExpression filter = details.getFilterExp();
		new SetupRgReap(this,
			3,
			reap,
			filter
			).setup(p);

		// A busy hour filter is only logged here and is never passed to a stage on this path.
		if (_services.hasBusyHourFilter()) {
			_logger.info("check BH Filter.");
		}
		int translator = 3;
		
		// With ranking, the filter stage reads translator 3 and the standard stage then reads 0;
		// without it, both inner branches leave translator at 3.
		if (_services.hasRank() || 
			_services.hasFNH()  || 
			_services.hasTrafficFilter()  ) {
			_logger.info(" ******* Filter SBH ********** ");
			new SetupReportFilter(this,
				translator,
				details.getRanking(),
				details.getFilteredNHigh(),
				details.getTrafficFilterExp(),
				null
				).setup(p);
			translator = 0;
		}  else {
			if (_services.hasBusyHourFilter()) {
				_logger.warn("SBH report has busy hour filter. (ignored)");
				translator = 3;
			} else {
				_logger.info(" ******* Standard SBH ********** ");
				translator = 3;
			}
		}
		new SetupReportStandard(this,
			translator
			).setup(p);
	}

	/**
	 * The reap uses translator 0 with the busy hour filter, not the entity filter. The branch then
	 * depends on whether the focal entity is the cluster entity. The caller must append the final
	 * item: setup does this, but a direct caller gets no sysdate item.
	 */
	public void setupReportNonStoredBusyHour(PipelineSequence p, ReportResult reportResult) throws LocalizedException {
		FilterServices services = this.getFilterServices();
		WmReportDefValue details = services.getReportDetails();
		_logger.info(" ******* Initial NSBH ********** ");
		RgReapBuilder reap = services.makeReapBuilder(services.getBusyHourEntity()
			);
		WmFilterExpression filter = details.getBusyHourFilterExp();
		SetupRgReap rgReap = new SetupRgReap(this,
					0,
					reap,
					filter
					);
		rgReap.setup(p);
		if (services.getFocalEntity().equals(services.getClusterEntity())) {	
			setupReportNonStoredBusyHourSimple(p, reportResult);
		} else {
			setupReportNonStoredBusyHourMultiple(p, reportResult);
		}

	}
	
	/**
	 * Here the focal and cluster entities are the same, so the entity filter can be applied after
	 * the busy hour stage through secondary key expressions.
	 */
	protected void setupReportNonStoredBusyHourSimple(PipelineSequence p, ReportResult reportResult) throws LocalizedException {
		FilterServices services = this.getFilterServices();
		WmReportDefValue details = services.getReportDetails();
		_logger.info(" ******* NSBH Simple ********** ");
		BusyHourDetails busyHourDetails = services.makeBusyHourDetails();
		SetupReportNSBH nSBH = new SetupReportNSBH(this,
				busyHourDetails,
				details.getBusyHourFilterExp(),
				reportResult
				);
		nSBH.setup(p);

		// collect the entity filter's secondary keys separately, then restore the busy hour ones
		List busyHourSecFilter = nSBH.getTranslator().getSecondaryKeyExpressions();
		// The list is emptied so that, after the write, the translator holds only the expressions
		// taken from the entity filter.
		nSBH.getTranslator().setSecondaryKeyExpressions( new ArrayList());
		if (details.getFilterExp() != null) {
			PostEntityFilterWriter w = new PostEntityFilterWriter();
			try {
				w.write(  nSBH.getTranslator(), details.getFilterExp()); // update list of secondary expressions
			} catch (Exception e)  {
				// A failed write is logged, not rethrown, so set-up goes on with whatever
				// expressions the writer left.
				_logger.error(e);
			}
			// The services' expressions are replaced only when an entity filter exists; otherwise
			// they are left as they were.
			_services.setSecondaryKeyFilterExpressions(nSBH.getTranslator().getSecondaryKeyExpressions());
		}
		// Puts the busy hour expressions back, so the translator ends up as it was after
		// nSBH.setup.
		nSBH.getTranslator().setSecondaryKeyExpressions(busyHourSecFilter);
		
		// Later stages read translator 2 unless a filter stage runs, in which case they read 0.
		int translator = 2;
		
		if (_services.hasRank() || 
			_services.hasFNH()  || 
			_services.hasTrafficFilter()  ) {
			new SetupReportFilter(this,
				translator,
				details.getRanking(),
				details.getFilteredNHigh(),
				details.getTrafficFilterExp(),
				null
				).setup(p);
			translator = 0;
		}
		// A nonzero busy hour id ends the path before the standard report stage. Only busy hour id
		// 0 adds SetupReportStandard.
		if (busyHourDetails.getBusyHourId() != 0)
			return;
		new SetupReportStandard(this,
			translator
			).setup(p);
	}

	protected void setupReportNonStoredBusyHourMultiple(PipelineSequence p, ReportResult reportResult) throws LocalizedException {
		FilterServices services = this.getFilterServices();
		WmReportDefValue details = services.getReportDetails();
		_logger.info(" ******* NSBH Multiple ********** ");
		BusyHourDetails busyHourDetails = services.makeBusyHourDetails();
		// The busy hour filter expression is not passed here (null), unlike the simple branch.
		new SetupReportNSBH(this,
				busyHourDetails,
				null,
				reportResult
			).setup(p);
		
		int translator = 2;
		if (_services.hasRank() || 
				_services.hasFNH()  || 
				_services.hasTrafficFilter()  ) {
				// Because focal and cluster differ, the entity filter goes to the filter stage as
				// its last argument.
				new SetupReportFilter(this,
					translator,
					details.getRanking(),
					details.getFilteredNHigh(),
					details.getTrafficFilterExp(),
					details.getFilterExp()
					).setup(p);
				translator = 0;
			} else if (_services.hasEntityFilter()) {
				_logger.warn("NSBH report entity filter for non-cluster entity. (ignored)");
				new SetupReportEntityBHFilter(this,
					details.getFilterExp()
					).setup(p);
				translator = 0;
			}

		// As in the simple branch, a nonzero busy hour id skips the standard report stage.
		if (busyHourDetails.getBusyHourId() != 0)
			return;
		new SetupReportStandard(this,
			translator
			).setup(p);
	}

	protected void setupReportStandard(PipelineSequence p) throws LocalizedException {
		FilterServices services = this.getFilterServices();
		WmReportDefValue details = services.getReportDetails();
		_logger.info(" ******* Standard ********** ");
		RgReapBuilder reap = services.makeReapBuilder(services.getBusyHourEntity()
			);
		WmFilterExpression filter = details.getFilterExp();
		// Translator 0 is used throughout this path, so a filter stage does not change what the
		// report stage reads.
		SetupRgReap rgReap = new SetupRgReap(this,
				0,
				reap,
				filter
				);
		rgReap.setup(p);
		// The reap translator's secondary key expressions are stored in the services right after
		// the reap is appended.
		List l = rgReap.getTranslator().getSecondaryKeyExpressions();
		services.setSecondaryKeyFilterExpressions(l);

		if (_services.hasRank() || 
			_services.hasFNH()  || 
			_services.hasTrafficFilter()  ) {
			new SetupReportFilter(this,
				0,
				details.getRanking(),
				details.getFilteredNHigh(),
				details.getTrafficFilterExp(),
				null
				).setup(p);
		}

		// A histogram report counts the rows per value of its fields instead.
		if (details.getReportSpec().isHistogramReportType()) {
			// The histogram stage uses FilterServices.HistTranslator, and the return skips the
			// standard stage.
			new SetupReportHistogram(this,
				FilterServices.HistTranslator
				).setup(p);
			return;
		}
		new SetupReportStandard(this,
			0
			).setup(p);
	}

	/**
	 * Stored summary report: the reap of the stored summary's instances with the entity filter,
	 * an optional filter stage, then the report on the summary tables.
	 */
	protected void setupReportStoredSummary(PipelineSequence p) throws LocalizedException {
		FilterServices services = this.getFilterServices();
		WmReportDefValue details = services.getReportDetails();
		_logger.info(" ******* Stored Summary ********** ");
		RgReapBuilder reap = services.makeReapBuilderStoredSummary(
			services.getBusyHourEntity(),
			services.makeBusyHourDetails()
			);
		new SetupRgReap(this,
			FilterServices.SummaryTranslator,
			reap,
			details.getFilterExp()
			).setup(p);

		// The summary stage reads SummaryTranslator; for example, with a traffic filter the filter
		// stage reads SummaryTranslator and the summary stage reads 0.
		int translator = FilterServices.SummaryTranslator;
		if (_services.hasRank() || 
			_services.hasFNH()  || 
			_services.hasTrafficFilter()  ) {
			new SetupReportFilter(this,
				translator,
				details.getRanking(),
				details.getFilteredNHigh(),
				details.getTrafficFilterExp(),
				null
				).setup(p);
			translator = 0;
		}
		new SetupReportStoredSummary(this,
			translator
			).setup(p);
	}
	
	/**
	 * Runs its own initial steps. It always clears rg_nc_busyhour_tmp, but clears rg_tstamp_tmp
	 * only when timestamps are not needed, so existing timestamps survive when needsTimestamps is
	 * true. No final item is appended.
	 */
	protected void setupStoredBusyHourValue(PipelineSequence p, boolean  needsTimestamps) throws LocalizedException {
		_logger.info(" ******* Initial ********** ");
		if (!needsTimestamps) {
			p.append(new UpdateSQLPipelineItem("DELETE FROM rg_tstamp_tmp"));
		}
		p.append(new UpdateSQLPipelineItem("DELETE FROM rg_nc_busyhour_tmp"));

		this._initial.setupWithoutRollback(p, needsTimestamps);
		this.getFilterServices().getTableUtil().setupSuperlog(p, "xr_nsbh_tmp");
		this.setupRehoming(p);
		FilterServices services = this.getFilterServices();
		WmReportDefValue details = services.getReportDetails();
		_logger.info(" ******* SBH Value ********** ");
		SBHVRgReapBuilder reap = services.makeReapBuilderSBHV(
			services.getFocalEntity(),
			services.getBusyHourEntity(),
			services.makeStoredBusyHourDetails()
			);
		WmFilterExpression filter = details.getFilterExp();
		// The reap uses the SBHV builder with the focal and busy hour entities and translator 4.
		SetupRgReap rgReap = new SetupRgReap(this,
				4,
				reap,
				filter
				);
		rgReap.setup(p);
		List l = rgReap.getTranslator().getSecondaryKeyExpressions();
		services.setSecondaryKeyFilterExpressions(l);

		if (_services.hasRank() || 
			_services.hasFNH()  || 
			_services.hasTrafficFilter()  ) {
			// The filter stage is given translator 0, while the reap used 4.
			new SetupReportFilter(this,
				0,
				details.getRanking(),
				details.getFilteredNHigh(),
				details.getTrafficFilterExp(),
				null
				).setup(p);
		}

		// The value stage reads translator 4 whether or not a filter stage was appended.
		new SetupSBHValue(this,
				4
				).setup(p);
	}

	/**
	 * The reap uses the busy hour filter with translator 3. The simple or multiple branch then
	 * appends the rest, including the final item.
	 */
	public void setupStoredBusyHour(PipelineSequence p) throws LocalizedException {
		this.setupInitial(p);
		this.setupRehoming(p);

		FilterServices services = this.getFilterServices();
		WmReportDefValue details = services.getReportDetails();
		_logger.info(" ******* Initial SBH ********** ");
		RgReapBuilder reap = services.makeReapBuilder(services.getBusyHourEntity()
			);
		WmFilterExpression filter = details.getBusyHourFilterExp();
		new SetupRgReap(this,
			3,
			reap,
			filter
			).setup(p);

		if (services.getFocalEntity().equals(services.getClusterEntity())) {	
			setupStoredBusyHourSimple(p);
		} else {
			setupStoredBusyHourMultiple(p);
		}

	}

	protected void setupStoredBusyHourSimple(PipelineSequence p) throws LocalizedException {
		FilterServices services = this.getFilterServices();
		WmReportDefValue details = services.getReportDetails();
		_logger.info(" ******* SBH Simple ********** ");
		StoredBusyHourDetails busyHourDetails = services.makeStoredBusyHourDetails();
		// The entity filter is passed to SetupSBH, because focal and cluster entities are the same
		// here.
		new SetupSBH(this,
				busyHourDetails,
				details.getFilterExp()
			).setup(p);
		
		// The translator value is changed by the filter branch but is not passed to any later
		// stage; setupFinal follows directly.
		int translator = 2;
		if (_services.hasRank() || 
			_services.hasFNH()  || 
			_services.hasTrafficFilter()  ) {
			new SetupReportFilter(this,
				translator,
				details.getRanking(),
				details.getFilteredNHigh(),
				details.getTrafficFilterExp(),
				null
				).setup(p);
			translator = 0;
		}
		this.setupFinal(p);
	}
	
	protected void setupStoredBusyHourMultiple(PipelineSequence p) throws LocalizedException {
		FilterServices services = this.getFilterServices();
		WmReportDefValue details = services.getReportDetails();
		_logger.info(" ******* SBH Multiple ********** ");
		StoredBusyHourDetails busyHourDetails = services.makeStoredBusyHourDetails();
		// No filter goes to SetupSBH; the entity filter reaches either the filter stage or
		// SetupReportEntityBHFilter.
		new SetupSBH(this,
				busyHourDetails,
				null
			).setup(p);
		
		int translator = 2;
		if (_services.hasRank() || 
				_services.hasFNH()  || 
				_services.hasTrafficFilter()  ) {
				new SetupReportFilter(this,
					translator,
					details.getRanking(),
					details.getFilteredNHigh(),
					details.getTrafficFilterExp(),
					details.getFilterExp()
					).setup(p);
				translator = 0;
			} else if (_services.hasEntityFilter()) {
				_logger.warn("SBH report entity filter for non-cluster entity. (ignored)");
				new SetupReportEntityBHFilter(this,
					details.getFilterExp()
					).setup(p);
				translator = 0;
			}

		this.setupFinal(p);
	}
	
	/**
	 * Follows the same order as the standard path: the reap uses translator 0 with the entity
	 * filter, an optional filter stage reads 0, and SetupReportSummary gets the caller's
	 * reportContext before the final item.
	 */
	public void setupSummaryReport(PipelineSequence p, ReportContext reportContext) throws LocalizedException {
		this.setupInitial(p);
		this.setupRehoming(p);
		FilterServices services = this.getFilterServices();
		WmReportDefValue details = services.getReportDetails();
		_logger.info(" ******* Summary Report ********** ");
		RgReapBuilder reap = services.makeReapBuilder(services.getBusyHourEntity()
			);
		WmFilterExpression filter = details.getFilterExp();
		new SetupRgReap(this,
				0,
				reap,
				filter
				).setup(p);

		if (_services.hasRank() || 
			_services.hasFNH()  || 
			_services.hasTrafficFilter()  ) {
			new SetupReportFilter(this,
				0,
				details.getRanking(),
				details.getFilteredNHigh(),
				details.getTrafficFilterExp(),
				null
				).setup(p);
		}

		new SetupReportSummary(this,
			0,
			reportContext
			).setup(p);
	
	this.setupFinal(p);
	}

	
	public void setup(PipelineSequence p) throws LocalizedException {
		this.setupInitial(p);
		this.setupRehoming(p);

		// No busy hour picks the standard (or histogram) set-up; an id that is none of the four busy
		// hour types adds nothing between the initial and final items.
		switch (this._services.getBusyHourType().id()) {
		case BusyHourType.Values.NoBusyHour:
			this.setupReportStandard(p);
			break;
		case BusyHourType.Values.NonStoredBusyHour:
			 this.setupReportNonStoredBusyHour(p, null);
			 break;
		case BusyHourType.Values.StoredBusyHour:
			 this.setupReportStoredBusyHour(p);
			 break;
		case BusyHourType.Values.StoredSummaryData:
			 this.setupReportStoredSummary(p);
			 break;
		default:
			 break;
		}
		// Appended after every branch, including the default branch, so any run of setup ends with
		// the sysdate item.
		this.setupFinal(p);
	}

	
}
