/*
 * Builds the pipeline step that fills a busy-hour temporary table from a generated reap query. The
 * constructor sets the focal entity and translator and, when the report defines a busy hour,
 * copies its first-or-last choice and percentile. The public setup entry point must run after
 * construction: it registers the reap on the translator, writes any entity filter into that same
 * translator, builds the INSERT ... SELECT, and appends one SQL item to the sequence. It then
 * finishes the insert into the same table and adds entities and frequencies.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLWithBindingPipelineItem;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterpriseRP.filters.EntityFilterWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.RgReapBuilder;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.util.List;

import org.apache.log4j.Logger;

public class SetupRgReap extends SetupReportBase {
	private static Logger _logger = LogHelper.getLogger(SetupRgReap.class);
    
    RgReapBuilder    _reapBuilder;
    WmFilterExpression _filterExpression;
    /**
     * Defaults stand when the report has no busy hour: ascending order and percentile 100.
     */
    boolean _useFirst = true;
    int _percentile = 100;
    
    public SetupRgReap(PipelineSetupDriver driver, int source, RgReapBuilder reapBuilder, WmFilterExpression filterExpression ) throws LocalizedException {
        super(driver);
        _reapBuilder = reapBuilder;
        _filterExpression=filterExpression;
        
        if ( _logger.isDebugEnabled()) {
            _logger.debug("SetupRgReap() filter " + filterExpression );
        } // if.
        
        setFocalEntity(driver.getFilterServices().getBusyHourEntity());
        setTranslator(source, false);

        
        // Only a report with a busy hour overrides the defaults set on the fields.
        if ( driver.getFilterServices().hasBusyHour() ) {

        	WmBusyHour busyHour = driver.getFilterServices().getReportDetails().getBusyHour();
        	
        	setUseFirstBH(busyHour.getUseFirstBH());
        	setPercentile(busyHour.getPercentile());          
        }
    } // SetupRgReap.

    /**
     * Set percentile filter.
     * @param pct percentile.
     */
    public void setPercentile(int pct) {
        _percentile = pct;
    } // setPercentile.
    
    /**
     * Determine time order for results.
     * @param val use first.
     */
    public void setUseFirstBH(boolean val) {
        _useFirst = val;
    } // setUseFirstBH.    
    
    /**
     * The table the report's driver reads: keyed by local key in the network configuration
     * hierarchy, by instance id otherwise.
     */
    public String getDestTable() {
	    return isHierarchy() ? "rg_nc_busyhour_tmp" : "rg_busyhour_tmp";
	}
    
    /**
     * Stays null when no filter expression was given, which later selects the plain SQL item with
     * no bind values.
     */
    private EntityFilterWriter entityFilterWriter;
	protected void configureFilter(Translator t) throws Exception{
        if ( _filterExpression != null ) {
        	entityFilterWriter = new EntityFilterWriter();
        	// Writes the filter into the translator, so the select generated from it afterwards
        	// carries the filter conditions and the writer collects their bind values.
        	entityFilterWriter.write(t, _filterExpression);
        }
    }
    
    
    /**
     * Create the main query.
     * @return the SQL.
     */
    protected String generateInsertSQL() throws Exception {

    	// Uses the translator after configureFilter has written into it, so the filter appears in
    	// this select.
    	String selectSql = _reapBuilder.generateSQL(getTranslator() );
		
		StringBuffer ret = new StringBuffer();
		ret.append("INSERT " + getInsertHint(getDestTable()) + " INTO " + getDestTable() );
		// The column list follows the same isHierarchy test as getDestTable: localkey for the
		// hierarchy table, instance_id otherwise.
		ret.append(isHierarchy() ? "(localkey, tstamp, value, rank)\n" : "(instance_id, tstamp, value, rank)\n");
		ret.append(selectSql);
		// The group-by clause is appended after the select, completing the INSERT ... SELECT.
		ret.append( _reapBuilder.generateGroupByString());
		return ret.toString();
    } 	      
      
    public void setupRgReap( PipelineSequence ps) throws LocalizedException {
        _logger.info("--------------------- RgReap -----------------");
        Translator trans = this.getTranslator();
        
        try {
        	// The reap is added to the translator before the filter and SQL are generated from it.
        	trans.addReap();            
            configureFilter(this.getTranslator());
            String sql = generateInsertSQL();
            
            AbstractSQLPipelineItem pi;
            List bindList = null;
            if( entityFilterWriter != null ) 
            	bindList = entityFilterWriter.getFilterValues();
            
            
            // Bound parameters are used only when the filter produced at least one value; a null
            // or empty list falls back to plain SQL.
            if ( bindList != null && !bindList.isEmpty() ) {
                _logger.debug("setupRgReap() using UpdateSQLWithBindingPipelineItem for rg_reap");
                UpdateSQLWithBindingPipelineItem ui = new UpdateSQLWithBindingPipelineItem(sql);
                ui.addQueryVariables(bindList);
                pi=ui;
            } else {
                _logger.debug("No Filtering - using standard SQL update pipeline item");
                pi = new UpdateSQLPipelineItem(sql);
            } // else.
            // Placeholders in the SQL are filled at this point: with _useFirst true, "@order"
            // becomes "ASC", otherwise "DESC"; a percentile of 95 turns "@percentile" into "95".
            pi.addSubstitution("@order", _useFirst ? "ASC" : "DESC");
            pi.addSubstitution("@percentile", Integer.toString(_percentile));
            ps.append(pi);
            
            // Finishes the insert using the same table name the INSERT targets.
            finishInsert( ps,  getDestTable() );
            this.addEntities(trans);
            this.addFrequencies(trans);
            
        } catch ( LocalizedException le ) {
            _logger.warn("Error: ", le);
            throw le;
        } catch (RuntimeException re) {
            _logger.warn("Error: ", re);
            throw re; 
        } catch ( Exception e) {
            _logger.warn("Error", e);
            throw new LocalizedException("pipeline.creation.error");            
        }    
  
    } // setupRgReap.


    public void setup( PipelineSequence ps) throws LocalizedException {
        setupRgReap(ps);
    } // setup.


} // SetupRgReap
