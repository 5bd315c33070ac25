/*
 * Builds the filter stage of a report: it ranks rows of the translated datamodel query and inserts
 * the selected keys, timestamps, values and ranks into a temporary table, then appends a
 * post-processing step. setupFilter drives the work, and configureTranslator must run first
 * because it sets the grouping key _key and the post-filter strings that generateRankSQL reads. In
 * the sequence, the generated INSERT follows a table clear and is followed by finishInsert. With a
 * filtered-N-high filter the post step is SetupFilterFNH; otherwise it is SetupFilterDirect.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmFieldMap;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;
import com.jalnorex.prospect.common.util.WmTruncWriter;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilteredNHigh;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRanking;
import com.jalnorex.prospect.enterpriseRP.filters.PostEntityFilterWriter;
import com.jalnorex.prospect.enterpriseRP.filters.PostTrafficFilterWriter;
import com.jalnorex.prospect.enterpriseRP.filters.WmFilterWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import org.apache.log4j.Logger;

/** **********************************************************************
 * Setup code for the filter part of report.
 * Compute Top/Worst/ BH matches into rdb 'xr_nsbh_tmp' table
 ************************************************************************* */
public class SetupReportFilter extends SetupReportBase  {
	private static Logger _logger = LogHelper.getLogger(SetupReportFilter.class);
	protected WmRanking			_ranking;    // Posibly null filter
	protected WmFilteredNHigh   _fnh;        // Possibly null filter
	/**
	 * The default is replaced in the constructor. The value sets the time truncation of the tstamp
	 * grouping and is passed on to the post step.
	 */
	protected int               _frequencyId = 7;
	protected WmFilterExpression _entityFilter;					
	protected WmFilterExpression _trafficFilter;					
	/**
	 * Filled by configureTranslator from the post filter writers; null when that filter is absent,
	 * which keeps it out of the WHERE predicate.
	 */
	protected String 			 _trafficFilterString;
	protected String 			 _entityFilterString;
	/**
	 * The report column of each row's key: the focal entity's local key in the network
	 * configuration hierarchy, its instance id otherwise.
	 */
	private String               _key = "instance_id";


	/** ******************************************************************************
	 **************************************************************************** */
	public SetupReportFilter(PipelineSetupDriver driver, 
			int freqId, 
			WmRanking ranking, 
			WmFilteredNHigh fnh,
			WmFilterExpression trafficFilter,
			WmFilterExpression entityFilter) throws LocalizedException {
		
		super(driver);
		// The filter frequency comes from the driver's common frequency, not from freqId, which
		// only selects the translator's frequency.
		setFrequencyId(driver.getFilterServices().getCommonFrequencyId());
		
		
		setTranslator(freqId, false);
		this._ranking = ranking;
		this._fnh = fnh;
		_trafficFilter = trafficFilter;
		_entityFilter  = entityFilter;
	}


	/**
	 * The rows go where SetupFilterBase reads them: keyed by local key in the network
	 * configuration hierarchy.
	 */
	@Override
	public String getDestTable() {
		// Must agree with the key column chosen in generateRankSQL: localkey goes into
		// xr_nc_nsbh_tmp in hierarchy mode, and instance_id goes into xr_nsbh_tmp otherwise.
		return isHierarchy() ? "xr_nc_nsbh_tmp" : "xr_nsbh_tmp";
	}

	/** ******************************************************************************
	 **************************************************************************** */
	public void setFrequencyId(int frquencyId) {
		_frequencyId = frquencyId;
	}

	/** ******************************************************************************
	 **************************************************************************** */
	protected String generateRankSQL(Translator trsltr, TranslatorLogic logic)
	throws LocalizedException
	{
		boolean usePartition = false;

		if (_ranking != null) {
			// The 'frequencyId' impacts the PARTITION clause. if 0 we are not grouping
			// any partition by tstamp.  >0 causes rank to be time by + entity/dimension
			if (_ranking.getFrequencyId()>0) {
				usePartition = true;
			}
		}


		// Generate datamodel query
		String ddsql;
		try {
			ddsql = trsltr.generateSQL(logic);

			// Make a predicate for all the datamodel additional filtering
			if (usePartition || _trafficFilterString != null || _entityFilterString != null) {
				StringBuffer predicate = new StringBuffer();
				if (usePartition){
					// Partitioning by truncated tstamp needs a time, so rows whose tstamp is null
					// are excluded.
					predicate.append("tstamp IS NOT NULL");
				}
				if (_trafficFilterString != null) {
					if (predicate.length() > 0)
						predicate.append(" AND ");
					predicate.append(_trafficFilterString);
				}
				if (_entityFilterString != null) {
					if (predicate.length() > 0)
						predicate.append(" AND ");
					predicate.append(_entityFilterString);
				}
				
				ddsql = 
				"SELECT * FROM ( \n" + ddsql +
				" )\n WHERE " + predicate.toString();
			}

		} catch (LocalizedException lex) {
			// A LocalizedException passes through unchanged; any other failure is logged and
			// wrapped.
			throw lex;
		} catch (Exception e) {
			_logger.warn("Error", e);
			throw new LocalizedException(e, "pipeline.error");
			
		}

		// Make ranking query
		WmFieldMap fn_map = trsltr.getTrafficReport().getFieldNameMap();
		String metric = null;
		String ranker_func = null;
		int    ranker_limit = 0;
		String ranker_order = "ASC";

		if (_ranking != null) {
			// Ranker
			String metric_name = _ranking.getRank() == null ? null : (String) fn_map.get( _ranking.getRank().getEntityName(), _ranking.getRank().getFieldName() ) ;
			if (metric_name != null) {
				metric = "ddsql." + metric_name;
			}
			
			
			boolean useDimension = false;
			// A dimension counts only when its entity name is non-empty.
			if (_ranking.getDimension()==null || _ranking.getDimension().getEntityName()==null || _ranking.getDimension().getEntityName().length()<1){
				useDimension = false;
			} else {
				useDimension = true;
			}

			ranker_func = "RANK () OVER (";
			
			// Example: with a ranking frequency above 0 and a dimension, the clause reads "RANK ()
			// OVER (PARTITION BY <truncated tstamp>, ddsql.<dim> ORDER BY ddsql.<metric>
			// <ordering> NULLS LAST)"; with neither, no PARTITION BY is written and all rows share
			// one ranking.
			if (usePartition || useDimension) {
				ranker_func += "PARTITION BY ";
				if (usePartition) {
					ranker_func += WmTruncWriter.write(WmTruncWriter.to_date("ddsql.tstamp"), _ranking.getFrequencyId());
					if (useDimension) {
						ranker_func += ", ";
					}
				}
				if (useDimension) {
					String dimension_name = (String) fn_map.get( _ranking.getDimension().getEntityName(), _ranking.getDimension().getFieldName() );
					if (dimension_name == null) {
						// When the exact field name misses, the lookup is retried with the field
						// name lower-cased.
						dimension_name = (String) fn_map.get( _ranking.getDimension().getEntityName(), _ranking.getDimension().getFieldName().toLowerCase() );
					}
					ranker_func +=  "ddsql." + dimension_name ;
					}
			}

			ranker_order = _ranking.getOrdering();
			ranker_func += " ORDER BY " + (metric != null ? metric : "1") + " " + ranker_order + " NULLS LAST)";

		}

		// When the filtered-N-high field is mapped, its metric replaces the ranking metric in the
		// value column, while rnk keeps the ranking's own order.
		if (_fnh != null) {
			String metric_name = (String) fn_map.get( _fnh.getField().getEntityName(), _fnh.getField().getFieldName() ) ;

			if (metric_name != null) {
				metric = "ddsql." + metric_name;
			}
			if (ranker_func == null && metric_name != null) {
				// Used only when there is no ranking and the metric is mapped. Each instance's
				// rows are ranked by the metric in descending order.
				ranker_func = "RANK() OVER( PARTITION BY ddsql." + _key + " ORDER BY ddsql." + metric_name + " DESC NULLS LAST) ";
			}
		}


		//
		// Some defaults will save the feature
		//
		if (metric == null) {
			metric = "1";
		}

		// A rank of 1 for every row happens only when there is no ranking, and then no BETWEEN
		// condition is added either.
		if (ranker_func == null) {
			ranker_func = "1";
		}


		// Main ranking query
		SelectStatement ranker = new SelectStatement("ranker");
		ranker.addSelection("instance_id", "ddsql." + _key);
		// tstamp arrives as text formatted by the to_char grouping in configureTranslator, so it
		// is parsed back to a date with the same mask.
		ranker.addSelection("tstamp", "to_date(ddsql.tstamp, 'YYYY-MM-DD HH24:MI:SS')");
		ranker.addSelection("value", metric);
		ranker.addSelection("rnk", ranker_func);
		ranker.addFrom("ddsql", ddsql);

		
		// final ranker sql (rank value wrapper!)
		SelectStatement filter = new SelectStatement("filter");
		filter.addSelection("instance_id", "ranker.instance_id");
		filter.addSelection("tstamp", "ranker.tstamp");
		filter.addSelection("value", "ranker.value");
		filter.addSelection("rnk", "ranker.rnk");
		filter.addFrom("ranker", ranker.getStatement());
			
			if (_ranking != null) {
				// Keeps ranks from minimum to limit inclusive. For example, minimum 1 and limit 10
				// keeps ranks 1 through 10, and ties can let more than ten rows through because
				// RANK repeats values.
				filter.andWhere("ranker.rnk BETWEEN " + _ranking.getMinimum() + " AND " + _ranking.getLimit());
			}
		
		// The four selected columns fill the listed columns by position, so rnk lands in
		// confidencefactor.
		String sql = "INSERT " + getInsertHint(getDestTable()) + "  INTO " + getDestTable() + (isHierarchy() ? "(localkey" : "(instance_id") + ", tstamp, value, confidencefactor)" + '\n' +
		filter.getStatement();

		return sql;
	}


	/** ******************************************************************************
	 * Configure the filter/report definition.
	 **************************************************************************** */
	private void configureTranslator(Translator trsltr) throws LocalizedException {

		try {
			// Time grouping on tstamp at the filter frequency (we do "instance filter level" aggregation)
			trsltr.addTimeGrouping("tstamp", "to_char( " + WmTruncWriter.write("cp.tstamp", _frequencyId) + ", 'YYYY-MM-DD HH24:MI:SS')");
			// The focal entity's key is the grouping key (its identifier under the
			// "<alias>_<field alias>" column in the hierarchy), and the ranker selects it.
			String keyField = isHierarchy() ? trsltr.getDictionary().getEntityIdentifier(getFocalEntity().entityName()) : "instance_id";
			// In hierarchy mode the identifier field is grouped under the column built by
			// hierarchyKey; otherwise instance_id is both the field and the column. _key must be
			// set here before generateRankSQL reads it.
			_key = isHierarchy() ? hierarchyKey(trsltr.getDictionary(), getFocalEntity()) : keyField;
			trsltr.addGroupingField(getFocalEntity().entityName(), keyField, _key);


			// Add ranking entity field - needed as a "top by" entity.
			// Validity check concerning filtering/data needs should be done beforehand...
			String rankFieldName = null;
			String rankEntityName = null;
			if (_ranking != null) {

				// Ranking by dimension equal to GroupingField (e.g. wmit_bts)
				if (_ranking.getDimension() != null 
						&& _ranking.getDimension().getEntityName() != null 
						&& _ranking.getDimension().getEntityName().length()>0){
					// The dimension is grouped with a null alias; generateRankSQL finds its column
					// through the field-name map.
					trsltr.addGroupingField(
							_ranking.getDimension().getEntityName(),  // -> entity 
							_ranking.getDimension().getFieldName(),   // -> field name
							null);
				}
				
				
				WmApiField rank = _ranking.getRank();
				if (rank != null && rank.getEntityName() != null && rank.getEntityName().length()>0) {
					rankEntityName = rank.getEntityName();
					rankFieldName = rank.getFieldName();
					trsltr.addField( rank.getEntityName(), rank.getFieldName());
				}
			}

			if (_fnh != null) {
				WmApiField rank = _fnh.getField();

				if (rank != null && rank.getEntityName() != null && rank.getEntityName().length()>0){

					// Don't build duplicates
					if (!(rank.getEntityName().equals(rankEntityName) && rank.getFieldName().equalsIgnoreCase(rankFieldName))) {
						trsltr.addField( rank.getEntityName(), rank.getFieldName());
					}
				}
			}

			if (_trafficFilter != null) {
				WmFilterWriter filterWriter = new PostTrafficFilterWriter();
				// The writer's output is kept as a string and later applied as a WHERE predicate
				// around the datamodel query.
				_trafficFilterString = filterWriter.write(trsltr, _trafficFilter).asString();
			}
			
			
			if (_entityFilter != null) {
				WmFilterWriter filterWriter = new PostEntityFilterWriter();
				_entityFilterString = filterWriter.write(trsltr, _entityFilter).asString();
			}
			
		
			
		} catch (LocalizedException lex) {
			_logger.warn("Error during translation: ", lex);
			throw lex;
		}
		catch (RuntimeException rte) {
			_logger.warn("Error during translation: ",rte);
			throw rte;
		}
		catch (Exception ex) {
			_logger.warn("Error during translation.", ex);
			throw new LocalizedException("pipeline.error", ex);
		}
	}


	/** ******************************************************************************
	 * Main setup entry point.
	 **************************************************************************** */
	public void setupFilter(PipelineSequence seq) throws LocalizedException {
		_logger.info("--------------------- Filter -----------------");
		Translator trsltr = getTranslator();
		// Order matters: configureTranslator sets _key and the filter strings that generateRankSQL
		// reads.
		configureTranslator(trsltr);
		String sql = generateRankSQL(trsltr, getTranslatorLogic(getFocalEntity()));		
		addEntities(trsltr);
		// The destination table is cleared before the insert item is appended, and finishInsert
		// follows the insert.
		clearTable(seq, getDestTable());
		UpdateSQLPipelineItem si = new UpdateSQLPipelineItem(sql);
		seq.append(si);
		finishInsert(seq, getDestTable());
		
		// Pick post-processing step
		if (_fnh != null) {
			(new SetupFilterFNH(getDriver(), _fnh.getMaximum(), _fnh.getFilterCount(), _fnh.getFactor(), _fnh.getFrequencyId(), _frequencyId)).setup(seq);
		}
		else {
			(new SetupFilterDirect(getDriver(), _frequencyId)).setup(seq);
		}   
	}

	public void setup(PipelineSequence seq) throws LocalizedException {
		setupFilter(seq);
	}


}
