package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterpriseRP.filters.EntityFilterWriter;
import com.jalnorex.prospect.enterpriseRP.filters.WmFilterWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.BHEntityFilterBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import org.apache.log4j.Logger;

/** **********************************************************************
 * Setup code for the filter part of report.
 * Compute Entity Busy Hour matches into rdb 'xr_nsbh_tmp' table
 * Only Entity Busy Hour is supported.
 * Note requirement that the 'dummy' field be added to the object so that
 * the entity will actually be included in the final query.
 ************************************************************************* */
public class SetupReportEntityBHFilter extends SetupReportBase {
	/**
	 * The logger is taken from SetupRgReap, so messages appear under that class's category.
	 */
	private static Logger _logger = LogHelper.getLogger(SetupRgReap.class);
	BHEntityFilterBuilder _builder;
	WmFilterExpression   _filterExpression;


	/** ******************************************************************************
	 **************************************************************************** */
	public SetupReportEntityBHFilter(PipelineSetupDriver driver, WmFilterExpression filterexp) throws LocalizedException {
		super(driver);

		// The translator is built with frequency 0 and without filtering, before the filter
		// expression is stored.
		setTranslator(0, false);
		_filterExpression	= filterexp;
		_builder = driver.getFilterServices().makeEntityFilterBuilder();
	}


	/** ******************************************************************************
	 **************************************************************************** */
	protected String generateInsertSQL(Translator trsltr) throws LocalizedException {
		// The builder query must return exactly four columns, in this order, to match the column
		// list.
		String sql = "INSERT " + getInsertHint(getDestTable()) + "  INTO " + getDestTable() + "(instance_id, tstamp, value, confidencefactor)" + '\n' +
		_builder.generateQuery(trsltr);
		return sql;
	}



	/** ******************************************************************************
	 * Configure the filter/report definition.
	 **************************************************************************** */
	protected void configureFilter(Translator trsltr) throws LocalizedException {

		// Add constant field to cause entity to be included.
		try {
			// The constant "dummy" field forces the focal entity into the generated query. A
			// failure is only logged, and setup continues without it.
			trsltr.addFieldExpression(getFocalEntity().entityName(), "dummy", "1", "sum");
		} catch (Exception e) {
			_logger.error("Error adding constant: " + e.getMessage());
		}


		// Add the entity ranking/custom filter thingys
		try {
			WmFilterWriter writer = new EntityFilterWriter();
			// With no filter expression, no ranking or custom filter is added. A writer failure is
			// logged and rethrown.
			if (_filterExpression != null) {
				writer.write(trsltr, _filterExpression);
			}
		} catch (Exception e) {
			_logger.error("Error building filter expression: " + e.getMessage());
			throw new LocalizedException(e, "pipeline.creation.error");
		}


	}
	

	/** ******************************************************************************
	 * Main setup entry point.
	 **************************************************************************** */
	public void setupFilter(PipelineSequence seq) throws LocalizedException {
		

		_logger.info("--------------------- Filter -----------------");
		Translator trsltr = getTranslator();
		try {
			configureFilter(trsltr);
			// SQL is generated before the entities and frequencies are read, so everything added
			// by configureFilter is included.
			String sql = generateInsertSQL(trsltr);
			addEntities(trsltr);
			addFrequencies(trsltr);
			// The destination table is cleared before the insert, and the order of the appends is
			// the order of execution.
			clearTable(seq, getDestTable());
			UpdateSQLPipelineItem si = new UpdateSQLPipelineItem(sql);


			seq.append(si);
			finishInsert(seq, getDestTable());
			// No filter post-processing step requested/necessary
			(new SetupFilterBase(getDriver())).setup(seq);
		} 
		catch (LocalizedException lex) {
			_logger.warn("Error: ", lex);
			throw lex;
		}
		catch (RuntimeException rte) {
			_logger.warn("Error: ",rte);
			throw rte;
		}
		catch (Exception ex) {
			_logger.warn("Error", ex);
			// The original exception is logged here but is not attached to the thrown
			// LocalizedException.
			throw new LocalizedException("pipeline.creation.error");
		}
	}

	
	public void setup(PipelineSequence seq) throws LocalizedException {
		setupFilter(seq);
	}


}
