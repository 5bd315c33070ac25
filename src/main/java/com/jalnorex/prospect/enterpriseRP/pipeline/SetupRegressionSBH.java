package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.dao.ClearTablesDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.DAOPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.DirectPathCommitItem;
import com.jalnorex.prospect.common.pipeline.items.LogSelectSQLPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.trending.CalculateRegressionLinesPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.trending.FilterTooLittleDataInstancesPipelineItem;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmSQLField;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TimeGroupingSet;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.BusyHourDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Regression report setup code:
 * Sets up the pipeline that collects the system busy hour data of a
 * forecasting UDC field and calculates its regression lines.
 ************************************************************************** */
public class SetupRegressionSBH extends SetupReportStandard
{
	private static Logger _logger = LogHelper.getLogger(SetupRegressionSBH.class);
	/**
	 * Dumps of the temp tables are controlled by the PipelineSetupDriver logger category, not by
	 * this class's logger.
	 */
	private static Logger _debugLogger = LogHelper.getLogger(PipelineSetupDriver.class);

	// Need to keep the ddsql handy to use in building the SQL of the insert statement
	private String ddsql="";
	
	/**
	 * Set by configureTrafficFields and embedded in the INSERT select list, so that method must
	 * run before generateSQL. If it has not run, the select list is left with an empty column.
	 */
	private String fieldAlias="";
	private String forecastUDCRegressionID="";
	
	// allow UDC setup code to set the Forecasting Field and UDC
	private BusyHourDetails forecastUDCBusyHour = null;

	

	/**
	 * Keeps the busy hour details and the regression id for setTranslator and for the regression
	 * line step.
	 */
	public SetupRegressionSBH(PipelineSetupDriver driver, BusyHourDetails od, String fc_udc_regressionID) throws LocalizedException {
		super(driver, 2);
		
		forecastUDCRegressionID = fc_udc_regressionID;
		
		forecastUDCBusyHour = od;

	}


	/**
	 * Overrides the base version. freqId is ignored, and the translator is built from the focal
	 * entity, the filter flag and the busy hour details. This version does not apply the parallel
	 * degree or the rehoming setting that the base version sets.
	 */
	public void setTranslator(int freqId, boolean filter) throws LocalizedException {
		_translator = _driver.getFilterServices().makeTranslatorSBH(getFocalEntity(), filter, forecastUDCBusyHour);
		
	}

	
	/**
	 * Overrides the base "xr_nsbh_tmp". generateSQL inserts into this table, and setup clears and
	 * finishes the same name.
	 */
	public String getDestTable() {
		return "rg_regression_data_tmp";
	}
	
	/** ******************************************************************************
	 * Main setup entry point.
	 * populate destination table with data
	 * clear out the regression data table since we are rewriting it
	 * add entities, frequencies
	 * generate the sql
	 * run through DAO
	 * do not do subtable collection here
	 * filter out sparse data from regression_data table
	 * generate the regression lines in the rg_regression_tmp table
	 * 		Note: may need to be careful about non-collection times being filled out (constant value copied)
	 * direct path commit the data to rg_regresssion
	 **************************************************************************** */
	public void setup(PipelineSequence sequence, Date dataEndTime, int freqId, int filterThreshold, WmUDCField destinationField) throws LocalizedException {
		
		_logger.info("--------------------- Regression SBH Report (for forecasting UDC [" + destinationField.entityName() + "]!["+ destinationField.fieldName()+ ") -----------------");
		
		Translator trsltr = getTranslator();
		// Rollup has to be switched on before configureTranslator and generateSQL so that the
		// generated ddsql includes the rolled-up rows. Those rows have a null t_day, which the
		// INSERT filters out.
		trsltr.getTrafficReport().getGroupingData().setDoRollup(true);
		
		
		try {
			
			// This configures fields and grouping, and sets fieldAlias as a side effect. It must
			// come before generateSQL below, which reads both ddsql and fieldAlias.
			configureTranslator(trsltr);
			TranslatorLogic logic = getTranslatorLogic(getFocalEntity());
			ddsql = trsltr.generateSQL(logic);
			
			
			// Need to call this again since there might be fields asked for on the group level (e.g. total_contexts, tch_setup_attempts, rxlevdlmax, etc.)
			trsltr.getTrafficReport().getSQLPackages();
		
			// Entities and frequencies are read from the translator only after SQL generation,
			// once every field has been added.
			addEntities(trsltr);
			addFrequencies(trsltr);
			
			_logger.info("--------------------- generate start  -----------------");
			String sql = generateSQL(trsltr, logic, destinationField, filterThreshold);
			
			_logger.info("--------------------- generate end -----------------");
			
			UpdateSQLPipelineItem si = new UpdateSQLPipelineItem(sql);


			// The temp table is cleared before the insert so a rerun does not add to rows left by
			// an earlier run. The order of the appends is the order the items execute.
			sequence.append(new DAOPipelineItem(new ClearTablesDAO("rg_regression_data_tmp")));
			
			sequence.append(si);
			finishInsert(sequence, "rg_regression_data_tmp");
			
			
			// debug output of the temp table
			if (_debugLogger.isDebugEnabled())
				sequence.append(new LogSelectSQLPipelineItem("SELECT * FROM rg_regression_data_tmp ORDER BY fullkey ASC"));
		
			///////// filter out sparse datasets
			FilterTooLittleDataInstancesPipelineItem clp = new FilterTooLittleDataInstancesPipelineItem(filterThreshold);
			// Runs on the rows inserted above and removes data sets that fall below
			// filterThreshold before any regression is calculated.
			sequence.append(clp);
			
			///////// calculate projected trending values
			SimpleDateFormat dt_format = new SimpleDateFormat("yyyy-MM-dd");
			// The item is keyed by forecastUDCRegressionID. "@endday" is given day precision only:
			// the time part of dataEndTime is dropped, and the date is formatted in the JVM
			// default time zone.
			CalculateRegressionLinesPipelineItem jrlpi = new CalculateRegressionLinesPipelineItem(forecastUDCRegressionID);
			jrlpi.addSubstitution("@endday", dt_format.format(dataEndTime));
			sequence.append(jrlpi);
			
			
			///////// write (persist) the trending stuff
			sequence.append(new DirectPathCommitItem());
			
			
			// This reads rg_regression_tmp after the direct path commit item has been appended.
			if (_debugLogger.isDebugEnabled())
				sequence.append(new LogSelectSQLPipelineItem("SELECT * FROM rg_regression_tmp ORDER BY fullkey ASC"));
		
			
			
		} catch (LocalizedException lex) {
			// LocalizedException and RuntimeException are logged and rethrown unchanged. Any other
			// checked exception is wrapped as "pipeline.error" with its cause kept.
			_logger.warn("Error: ", lex);
			throw lex;
		}
		catch (RuntimeException rte) {
			_logger.warn("Error: ",rte);
			throw rte;
		}
		catch (Exception ex) {
			_logger.warn(ex);
			throw new LocalizedException("pipeline.error", ex);
		}
		
	}
	
	
	
	/** ******************************************************************************
	 * Only grouping by day is used
	 **************************************************************************** */
	protected void configureTimeGrouping(Translator trsltr)
		throws Exception {
		
		// Only the day flag is true, so each expression this returns for cp.tstamp adds one time
		// grouping and one grouping key.
		for (Iterator iter = (new TimeGroupingSet(
				false,
				false,
				false,
				false,
				false,
				false,
				true, //day
				false,
				false,
				false,
				false,
				false)).getTimes("cp.tstamp").iterator(); iter.hasNext();) {
			_groupingKeys++;
			
			NamedExpression next = (NamedExpression)iter.next();
			trsltr.addTimeGrouping(next.getName(),next.getExpression());
			
		}
	}
	
	
	
	/** ******************************************************************************
	 * Builds the INSERT of the regression data from the generated ddsql query.
	 **************************************************************************** */
	public String generateSQL(Translator translator, TranslatorLogic logic, WmUDCField destinationField, int filterThreshold) {
			_logger.debug(" ---------------------Enter generate Regression INSERT SQL------------------------");

			StringBuilder sql = new StringBuilder("");
			
			// The column order (fullkey, tstamp, value) must match the select list: XP1, the
			// parsed day, then the field alias.
			sql.append(" INSERT INTO " + this.getDestTable() + " (fullkey, tstamp, value)" + '\n');
			// t_day comes back as text and is parsed with the 'YYYY-MM-dd' mask. Rows where t_day
			// is null are skipped, including rollup totals. filterThreshold and destinationField
			// are not used here.
			sql.append(" ("
					+ "SELECT XP1, to_date(t_day,'YYYY-MM-dd'), " + fieldAlias + '\n'
					+ "   FROM " + '\n'
					+ "        (" + ddsql + ")" + '\n'
					+ "  WHERE t_day IS NOT NULL)");

		return sql.toString();
	}
	

	/** ******************************************************************************
	 * expose fields requested in the report.
	 **************************************************************************** */
	protected void configureTrafficFields(Translator trslr)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("Forecasting configureTrafficFields. Field is " + forecastUDCBusyHour.getFieldName() + " " + forecastUDCBusyHour.getEntityName());
		// Looks up the busy hour field in the dictionary and adds it to the translator. The alias
		// the translator returns is the column name used in the INSERT.
		WmSQLField sf = trslr.addFieldAttribute(_dictionary.findField(forecastUDCBusyHour.getEntityName(),forecastUDCBusyHour.getFieldName()));
		if (_logger.isDebugEnabled())
			_logger.debug("Field alias is " + sf.alias());
		
		// alias of the field, used in the select list of the INSERT statement
		fieldAlias = sf.alias();
		
	}
	
	
	



}
