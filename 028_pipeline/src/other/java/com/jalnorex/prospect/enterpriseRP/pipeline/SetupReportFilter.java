/*
 * Builds the pipeline step that ranks report rows, keeps those inside a rank window, and then
 * passes the kept rows to a follow-on filter stage. setupFilter first calls configureTranslator.
 * That call registers the time and key groupings, the rank field and the filtered-N-high field on
 * the translator, and turns the traffic and entity filter expressions into SQL strings held in
 * fields. generateRankSQL reads those strings, so it must run afterwards. The generated INSERT
 * wraps the translator SQL in a ranking select and a rank-window select and writes into
 * getDestTable(). After that table is cleared and loaded, SetupFilterFNH or SetupFilterDirect
 * appends the remaining steps, depending on whether a filtered-N-high is set.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmFieldMap;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;
import com.jalnorex.prospect.common.util.WmTruncWriter;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilteredNHigh;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRanking;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterpriseRP.filters.PostEntityFilterWriter;
import com.jalnorex.prospect.enterpriseRP.filters.PostTrafficFilterWriter;
import com.jalnorex.prospect.enterpriseRP.filters.WmFilterWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import org.apache.log4j.Logger;

public class SetupReportFilter extends SetupReportBase {
    private static Logger _logger = LogHelper.getLogger(SetupReportFilter.class);
    protected WmRanking _ranking;
    protected WmFilteredNHigh _fnh;
    /**
     * Starting frequency, replaced in the constructor by the filter services' common frequency id.
     * It sets the bucket size of the tstamp time grouping and is passed to both follow-on filter
     * setups.
     */
    protected int _frequencyId = 7;
    protected WmFilterExpression _entityFilter;
    protected WmFilterExpression _trafficFilter;
    /**
     * SQL text of the two filters, written by configureTranslator and joined into the outer WHERE
     * of generateRankSQL; null means no filter of that kind.
     */
    protected String _trafficFilterString;
    protected String _entityFilterString;
    
    
    public SetupReportFilter(PipelineSetupDriver driver,
								int translator,
								WmRanking ranking,
								WmFilteredNHigh fnh,
								WmFilterExpression trafficFilter,
								WmFilterExpression entityFilter)
	throws LocalizedException {
        super(driver);
        // Replaces the field's starting frequency with the filter services' common frequency id
        // before any SQL is built from it.
        setFrequencyId(driver.getFilterServices().getCommonFrequencyId());
        setTranslator( translator, false );
        _ranking = ranking;
        _fnh = fnh;
        _trafficFilter = trafficFilter;
        _entityFilter = entityFilter;
    }
    
    
    
    /**
     *	Set the frequency of the collection period.
     */
    public void setFrequencyId(int freq) {
        _frequencyId = freq;
    }
    
    
    
    
    /**
     *	Generate the SQL to populate the temporary table.
     */
    protected String generateRankSQL(Translator t, TranslatorLogic xl)
    	throws LocalizedException {
    	 // Time partitioning applies only when a ranking exists and has a positive frequency. A
    	 // null ranking or frequency zero leaves out both the time bucket in PARTITION BY and the
    	 // tstamp not-null condition.
    	 boolean haveTime = (_ranking == null? false : _ranking.getFrequencyId() > 0);
    	
    	String ddsql;
        
        try {
            ddsql = t.generateSQL(xl);
            
            // The translator SQL is wrapped only when at least one condition exists, and the
            // conditions are joined with AND. For example, haveTime false with traffic "a" and
            // entity "b" gives WHERE a AND b; with haveTime true it becomes WHERE tstamp IS NOT
            // NULL AND a AND b.
            if (haveTime || _trafficFilterString != null || _entityFilterString != null) {
            	StringBuffer sb = new StringBuffer();
                if (haveTime)
    				sb.append("tstamp IS NOT NULL");
                
                if (_trafficFilterString != null) {
				if (sb.length() > 0)
				    sb.append(" AND ");
					
				sb.append(_trafficFilterString);
                }
			
                if (_entityFilterString != null) {
				if (sb.length() > 0)
				    sb.append(" AND ");
					
				sb.append( _entityFilterString );
                }
			
                ddsql = "SELECT * FROM ( \n" + ddsql + " )\n WHERE " + sb.toString();
            }
        }
        catch(LocalizedException e) {
            // A LocalizedException passes through unchanged; the next handler logs any other
            // failure and wraps it under the pipeline.error key.
            throw e;
        }
        catch(Exception e) {
        	_logger.warn("Error", e);
            throw new LocalizedException(e, "pipeline.error");
        }

        // Maps an entity and field pair to its output column name in the translator's report; a
        // null result means the field has no column there.
        WmFieldMap map = t.getTrafficReport().getFieldNameMap();
        
        String rankExpression = null;
        String valueExpression = null;
        boolean haveDimension = false;
        String order = "ASC";	// Default sort order.
        
        if (_ranking != null) {
        	// Map the expression for value.
        	String rankFieldName = _ranking.getRank() == null ? null : (String) map.get(   _ranking.getRank().getEntityName(),
														_ranking.getRank().getFieldName());
			// An unmapped rank field leaves valueExpression null here, and leaves the rank
			// expression unset below.
			if (rankFieldName != null) {
				valueExpression = new StringBuffer()
								    .append("ddsql.")
								    .append(rankFieldName)
						    		.toString();
			}
			
			// A dimension counts only when its entity name is non-empty; it then adds a partition
			// column after the time bucket.
			if (_ranking.getDimension() != null
					&&  _ranking.getDimension().getEntityName() != null 
					&&  _ranking.getDimension().getEntityName().length() > 0)
			    haveDimension = true;
			else
			    haveDimension = false;
			
			// Set up rank expression.
			rankExpression  = "RANK () OVER (";
			
			// Builds the PARTITION BY list from the time bucket, the dimension column or both.
			// With neither, the text stays "RANK () OVER (" and ranking runs over all rows. With
			// both it reads PARTITION BY <bucket>, ddsql.<alias>_<fieldalias>.
			if ( haveTime || haveDimension ) {
            	rankExpression = new StringBuffer().append(rankExpression).append("PARTITION BY ").toString();
            	
            	if (haveTime) {
                	
    				// Truncates the row timestamp to the ranking's own frequency, so ranks restart
    				// in each bucket of that size.
    				String hour = WmTruncWriter.write(WmTruncWriter.to_date("ddsql.tstamp"), _ranking.getFrequencyId());
    				rankExpression = new StringBuffer().append(rankExpression).append(hour).toString();
    				if (haveDimension) {
    				    rankExpression =  new StringBuffer().append(rankExpression).append(", ").toString();						
    				}
            	}
			
		
            	if (haveDimension) {
            		WmEntity rankEntity = t.getDictionary().findEntity(_ranking.getDimension().getEntityName());
            		String rankEntityAlias = t.getDictionary().getEntityAlias(rankEntity);
            		String rankFieldnameAlias = t.getDictionary().getFieldnameAlias(_ranking.getDimension().getFieldName());
            		// The dimension column is addressed as ddsql.<entity alias>_<field alias>,
            		// both aliases taken from the dictionary.
            		rankExpression =  new StringBuffer().append(rankExpression).append("ddsql.").append(rankEntityAlias).append("_").append(rankFieldnameAlias).toString();
            	}

            }
			
			// Set up order.
			order  = _ranking.getOrdering();
			// Closes the window with the ranking's ordering, e.g. ORDER BY ddsql.val DESC NULLS
			// LAST ). Without a mapped rank field the whole expression becomes null, so the
			// filtered-N-high default or the constant 1 below takes over.
			rankExpression = rankFieldName == null ? null : new StringBuffer().append(rankExpression).append(" ORDER BY ddsql.").append(rankFieldName).append(" ").append(order).append(" NULLS LAST )").toString();
			
		}
	
		
		// getField() is dereferenced without a null check, so a filtered-N-high must carry a
		// field. When that field maps, its column replaces any value expression taken from the
		// ranking.
		if (_fnh != null) {
			// Map the expression for value.
			String outputName = (String) map.get(   _fnh.getField().getEntityName(),
													_fnh.getField().getFieldName());
			if (outputName != null) {
				valueExpression =  new StringBuffer().append("ddsql.").append(outputName).toString();
			}
			
			// The default rank groups by instance, or by the focal entity's key column in
			// hierarchy mode, and sorts by value descending so rank 1 is the largest. An
			// unmapped field gets no default rank.
			if (rankExpression == null && outputName != null) {
				// Set up rank expression.
				if (!t.getDictionary().getHierarchyMode()) {
					rankExpression = "RANK() OVER( PARTITION BY ddsql.instance_id";
				} else {
					String rankFdnAttr = t.getDictionary().getFieldnameAlias(
						t.getFocalEntity().getFdnAttr());
					rankExpression = new StringBuffer()
						.append("RANK() OVER( PARTITION BY ddsql.")
					    .append(t.getDictionary().getEntityAlias(t.getFocalEntity()))
					    .append("_")
					    .append(rankFdnAttr)
						.toString();
				}
			
				rankExpression = new StringBuffer()
									.append(rankExpression)
									.append(" ORDER BY ddsql.")
									.append(outputName)
									.append(" DESC NULLS LAST) ")
									.toString();
			}
		}

		// Fallbacks: with no mapped value or rank, every row gets value 1 and rank 1. A rank
		// window that includes 1 then keeps all rows.
		if (valueExpression == null)
		    valueExpression =  "1";
			
		if (rankExpression == null)
		    rankExpression = "1";
		
		
		// Generate the statement to select the rows.
		SelectStatement ranker = new SelectStatement("ranker");
		if ( t.getDictionary().getHierarchyMode() ) {
		    String entityIdentifier = t.getDictionary().getEntityIdentifier(getFocalEntity().entityName());
		    String aliasEntityIdentifier = t.getDictionary().getFieldnameAlias( entityIdentifier );
		    final String ddsqlLocalkey = new StringBuffer()
			.append(t.getDictionary().getEntityAlias(t.getFocalEntity()))
			.append("_")
			.append(aliasEntityIdentifier)
			.toString();
		    ranker.addSelection("localkey", new StringBuffer()
								.append("ddsql.")
								.append(ddsqlLocalkey)
								.toString() );
		} else {
		    ranker.addSelection("instance_id", "ddsql.instance_id" );
		}
		// Turns the to_char text produced by the tstamp time grouping in configureTranslator back
		// into a date; the format mask must match the one used there.
		ranker.addSelection("tstamp", "to_date(ddsql.tstamp, 'YYYY-MM-DD HH24:MI:SS')");
		ranker.addSelection("value", valueExpression);
		ranker.addSelection("rnk", rankExpression);
		ranker.addFrom("ddsql", ddsql);


		// Generate the statement to filter on rank.
		SelectStatement ss = new SelectStatement("filter");
		if ( t.getDictionary().getHierarchyMode() ) {
		    ss.addSelection("localkey", "ranker.localkey");
		} else {
		    ss.addSelection("instance_id", "ranker.instance_id");
		}
		ss.addSelection("tstamp", "ranker.tstamp");
		ss.addSelection("value",  "ranker.value");
		ss.addSelection("rnk", "ranker.rnk");
		ss.addFrom("ranker", ranker.getStatement());
	
		// Keeps ranks in the inclusive window from minimum to limit. For example, 1 and 10 keep
		// ranks 1 to 10; because RANK gives tied rows the same rank, ties can yield more than ten
		// rows. Without a ranking no rank condition is added.
		if (_ranking != null)
		    ss.andWhere(new StringBuffer()
		     		.append("ranker.rnk BETWEEN ")
		     		.append(_ranking.getMinimum())
		     		.append(" AND ")
			    	.append(_ranking.getLimit())
			    	.toString());


		// Generate the filter result.
		StringBuffer sql = new StringBuffer();
		// Insert columns are matched by position, so rnk from the filter select is stored in
		// confidencefactor.
		sql.append("INSERT ");
        sql.append(getInsertHint(getDestTable()));
        sql.append(" INTO ");
        sql.append(getDestTable());
        sql.append(" (");
        sql.append( t.getDictionary().getHierarchyMode() ?
		    "localkey" : "instance_id");
        sql.append(", tstamp, value, confidencefactor)\n");
		sql.append(ss.getStatement());

		return sql.toString();
	}
    
    
    
    
    
    /**
     *	Configure the translator for reports based on this one.
     */
    private void configureTranslator(Translator t)
    	throws LocalizedException {
		try {
			// Translator alias for the time grouping.
			String tg = new StringBuffer()
						.append("to_char( ")
						.append(WmTruncWriter.write("cp.tstamp", _frequencyId))
						.append(", 'YYYY-MM-DD HH24:MI:SS')")
						.toString();
			// Registers the tstamp alias that generateRankSQL reads back with to_date; the bucket
			// size is _frequencyId.
			t.addTimeGrouping("tstamp", tg);
			// Rows are grouped per focal-entity key: the entity identifier under an <entity
			// alias>_<fdn attribute> alias in hierarchy mode, instance_id otherwise.
			if ( t.getDictionary().getHierarchyMode() ) {
			    String entityIdentifier = t.getDictionary().getEntityIdentifier(
			    	getFocalEntity().entityName());
			    String localkey = new StringBuffer()
				.append(t.getDictionary().getEntityAlias(getFocalEntity()))
				.append("_")
				.append(getFocalEntity().getFdnAttr())
				.toString();
			    t.addGroupingField(getFocalEntity(), entityIdentifier,localkey);
			} else {
			    t.addGroupingField(getFocalEntity(), "instance_id", "instance_id");
			}
	
	
	
			// Remembered so the filtered-N-high field below is not added a second time when it is
			// the rank field.
			String rankFieldName = null;
			String rankEntityName = null;
			if (_ranking != null) {
				
				
				
				// The ranking dimension becomes an extra grouping field, which keeps it as a
				// column of ddsql for the PARTITION BY in generateRankSQL.
				if (_ranking.getDimension() != null 
						&& _ranking.getDimension().getEntityName() != null 
						&& _ranking.getDimension().getEntityName().length() > 0) {
				
				    WmEntity entity = _translator.getDictionary().findEntity(_ranking.getDimension().getEntityName());
				    t.addGroupingField(entity, _ranking.getDimension().getFieldName(), null);
					
				}
	
			
			
				// The rank field is added to the translator only when it names an entity;
				// otherwise rankFieldName stays null and the duplicate check below never matches.
				WmReportField rankfield = _ranking.getRank();
				if (rankfield != null
						&& rankfield.getEntityName() != null 
						&& rankfield.getEntityName().length() > 0) {
					
				    rankEntityName = rankfield.getEntityName();
				    rankFieldName = rankfield.getFieldName();
					
				    WmEntity entity = _translator.getDictionary().findEntity(rankfield.getEntityName());
				    t.addField(entity, rankfield.getFieldName(), rankfield.getFieldType());
				}
			
			}
	
	
			// The filtered-N-high field is added unless both its entity and its field name
			// match the rank field, so a field is not added twice.
			if ( _fnh != null ) {
				WmReportField rankfield = _fnh.getField();
				if (rankfield != null
						&& rankfield.getEntityName() != null 
						&& rankfield.getEntityName().length() > 0
						&& !(rankfield.getEntityName().equals(rankEntityName)
						&& rankfield.getFieldName().equalsIgnoreCase(rankFieldName))) {
					
				    WmEntity entity = _translator.getDictionary().findEntity(rankfield.getEntityName());
				    t.addField(entity, rankfield.getFieldName(), rankfield.getFieldType());
					
				}
		
			}
        
			// The filter strings are stored in fields here and consumed by generateRankSQL; a null
			// filter leaves its string unchanged.
			if (_trafficFilter != null) {
				WmFilterWriter w = new PostTrafficFilterWriter();
				WmExpWriterNode x = w.write( t, _trafficFilter);
				_trafficFilterString = x.asString();
			}
        
			if (_entityFilter != null) {
				WmFilterWriter w = new PostEntityFilterWriter();
				WmExpWriterNode n = w.write( t, _entityFilter);
				_entityFilterString = n.asString();
			}
		}
		catch(LocalizedException ex) {
		    // Localized and runtime exceptions are logged and rethrown as they are; only other
		    // checked exceptions are wrapped under pipeline.error.
		    _logger.warn("Error during translation: ", ex);
		    throw ex;
		}
		catch(RuntimeException ex) {
		    _logger.warn("Error during translation: ", ex);
		    throw ex;
		}
		catch(Exception ex) {
		    _logger.warn("Error during translation.", ex);
		    throw new LocalizedException("pipeline.error", ex);
		} 
    }
    
    
    
    /**
     *	Configure and run the filter setup.
     */
    public void setupFilter(PipelineSequence pipeline)
    	throws LocalizedException {
    	
		_logger.info("--------------------- Filter -----------------");
		Translator t = getTranslator();
		// Must run before generateRankSQL, which reads the filter strings this call sets.
		configureTranslator(t);
	
		TranslatorLogic xl = getTranslatorLogic(getFocalEntity());
	
		String sql = generateRankSQL(t, xl);
		
		addEntities(t);
		
		// The destination table is emptied before the rank INSERT, and finishInsert is appended
		// after it, so each run replaces the table's contents.
		clearTable(pipeline, getDestTable());
		pipeline.append(new UpdateSQLPipelineItem(sql));
		finishInsert(pipeline, getDestTable());
		
		
		// With a filtered-N-high, the next stage gets its maximum, filter count, factor and
		// frequency plus the report frequency. Otherwise a direct filter runs with only the report
		// frequency.
		if (_fnh != null) {
		    SetupFilterFNH filterSetup = new SetupFilterFNH(
		    		getDriver(),
		    		_fnh.getMaximum(),
		    		_fnh.getFilterCount() ,
		    		_fnh.getFactor(),
		    		_fnh.getFrequencyId(),
		    		_frequencyId);
		    filterSetup.setup(pipeline);
		}
		else {
		    SetupFilterDirect filterSetup = new SetupFilterDirect(getDriver(), _frequencyId);
		    filterSetup.setup(pipeline);
		}
	}
    
    
    
    /**
     *	Run the filter setup.
     */
    public void setup(PipelineSequence pipeline)
    	throws LocalizedException {
    	setupFilter(pipeline);
    }
}
