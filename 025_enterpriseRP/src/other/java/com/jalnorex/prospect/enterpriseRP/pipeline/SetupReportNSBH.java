/*
 * Builds the pipeline steps that compute a busy-hour value for each cluster instance and time slot
 * and insert those values into the destination table. The constructor checks the busy-hour field's
 * entity against the dictionary. setupNSBH, reached through setup, configures the translator and
 * generates the inner report SQL, then wraps it in an INSERT ... SELECT. It appends to the
 * sequence a table clear, the insert, finishInsert, the SetupFilterNSBH steps and a time-offsets
 * DAO call. configureTranslator must run before generateSQL, because it sets _filterString, which
 * generateSQL reads.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.exception.WmEntityNotFoundException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.dao.CallRgCommonGenerateTimeOffsetsDAO;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.DAOPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;
import com.jalnorex.prospect.common.util.WmTruncWriter;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterpriseRP.filters.PostEntityFilterWriter;
import com.jalnorex.prospect.enterpriseRP.filters.WmFilterWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmSQLField;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.BusyHourDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import org.apache.log4j.Logger;

public class SetupReportNSBH extends SetupReportBase {
	private Logger _logger;
    protected BusyHourDetails _busyHourDetails;
    /**
     * Optional post-entity filter; when it is null, no outer WHERE is put around the report SQL.
     */
    protected WmFilterExpression _filter;
    /**
     * Filter text written by configureTranslator from _filter; it stays null when there is no
     * filter.
     */
    private String _filterString;
    protected WmEntity _clusterEntity;
    protected WmEntity _busyHourEntity;
    public SetupReportNSBH(PipelineSetupDriver driver, BusyHourDetails bhDetails, WmFilterExpression filter) throws LocalizedException {
		super(driver);
		_logger = LogHelper.getLogger(getClass());
		_busyHourDetails = bhDetails;
		_filter = filter;
		FilterServices services = driver.getFilterServices();
		_clusterEntity = services.getClusterEntity();
		// The busy-hour entity from the filter services becomes the base class's focal entity.
		setFocalEntity(services.getBusyHourEntity());
		String busyHourFieldEntityName = _busyHourDetails.getFieldEntityName();
		// A field entity named like the cluster entity is accepted without a lookup; any other
		// name must resolve in the dictionary, or construction fails with
		// WmEntityNotFoundException after a warning.
		if( busyHourFieldEntityName.equals( _clusterEntity.entityName() ) == false ) {
			if( services.getDictionary().findEntity( busyHourFieldEntityName ) == null ) {
				_logger.warn("Busy hour field entity is invalid: " + busyHourFieldEntityName );
				throw new WmEntityNotFoundException(busyHourFieldEntityName);
			}
		}
		// Mode 0 is passed with false for the time-first flag that the other setups take from the
		// filter services.
		setTranslator(0, false);
	}
    public String generateSQL( Translator translator, TranslatorLogic translatorLogic, WmSQLField busyHourField ) throws LocalizedException {
        StringBuilder sqlBuffer = new StringBuilder();
        String subFilter = null;
        String reportSQL = "";
        try {
	        // With a filter, the report becomes a derived table, as in "SELECT * FROM ( report )
	        // WHERE filter", so the filter applies to the report's output columns.
	        reportSQL = translator.generateSQL( translatorLogic );
	        if( _filterString != null ) {
	        	reportSQL = "SELECT * FROM ( \n" + reportSQL + " )\n WHERE " + _filterString;
	        }
		} catch (LocalizedException e) {
    		_logger.warn("Exception:", e);
    		throw e;
    	} catch (Exception e) {
    		_logger.warn("Exception:", e);
    		throw new LocalizedException("pipeline.error");
		}
    	// Four columns are filled: the grouped instance_id, the tstamp text parsed back into a
    	// date, the busy-hour field under its alias as value, and a constant confidence factor of
    	// 1.
    	sqlBuffer.append(" INSERT ").append(getInsertHint(getDestTable()));
    	sqlBuffer.append("   INTO ").append(getDestTable()).append("( instance_id, tstamp, value, confidencefactor )\n");
    	sqlBuffer.append(" SELECT /* ReportNSBH */ instance_id, \n" );
		// This format matches the to_char format of the time grouping in configureTranslator, so
		// the text converts back to the truncated timestamp.
		sqlBuffer.append("        to_date(tstamp, 'YYYY-MM-DD HH24:MI:SS'), \n");
		sqlBuffer.append("        ").append(busyHourField.alias()).append(" value, \n");
		sqlBuffer.append("        1\n");
		sqlBuffer.append(" FROM (").append(reportSQL).append(") /* TheReport */ \n");
    	// Rows without an instance or a timestamp are left out of the insert.
    	sqlBuffer.append(" WHERE ").append(subFilter != null ? subFilter + "\n AND" : "").append("instance_id IS NOT NULL \n");
    	sqlBuffer.append(" AND tstamp IS NOT NULL ");
        return sqlBuffer.toString();
    }
    /**
     * Registers the busy-hour field, a time grouping named tstamp and a grouping on the cluster
     * entity's instance_id, and returns the busy-hour field whose alias generateSQL selects as
     * value.
     */
    private WmSQLField configureTranslator(Translator translator) throws LocalizedException {
        WmSQLField busyHourField = null;
    	String instanceField = "instance_id";
    	String tstamp = "cp.tstamp";
    	String timeGrouping = null;
    	try {
    		busyHourField = translator.addField( _busyHourDetails.getFieldEntityName(), _busyHourDetails.getFieldName() );
            // cp.tstamp is truncated to the sliding frequency by WmTruncWriter and rendered as
            // text, so every row of one sliding period shares one tstamp key.
            timeGrouping = "to_char( " + WmTruncWriter.write(tstamp, _busyHourDetails.getSlidingFrequencyId()) + ", 'YYYY-MM-DD HH24:MI:SS')";
        	translator.addTimeGrouping("tstamp", timeGrouping );
        	translator.addGroupingField( _clusterEntity.entityName(), instanceField, instanceField );
            if( _filter != null ) {
            	WmFilterWriter filterWriter = new PostEntityFilterWriter();
            	_filterString = filterWriter.write( translator, _filter ).asString();
            }
    	} catch( LocalizedException e ) {
    		_logger.warn("Error: ", e);
    		throw e;
    	} catch( RuntimeException e ) {
    		_logger.warn("Error: ", e);
    		throw e;
    	} catch( Exception e ) {
    		_logger.warn("Error:", e);
    		throw new LocalizedException("pipeline.error", e);
    	}
    	return busyHourField;
    }
    public void setupNSBH( PipelineSequence sequence ) throws LocalizedException {
        _logger.info("--------------------- NSBH -----------------");
        Translator translator = getTranslator();
    	// Must come before generateSQL, which reads the returned field's alias and the
    	// _filterString set here.
    	WmSQLField busyHourField = configureTranslator(translator);
        TranslatorLogic translatorLogic = getTranslatorLogic( _busyHourEntity );
    	addEntities( translator );
		addFrequencies( translator );
		addFrequency( 7 );
        String sql = generateSQL(translator, translatorLogic, busyHourField);
        // The destination table is cleared before the insert is appended, and finishInsert is
        // appended after it.
        clearTable(sequence, getDestTable());
        sequence.append( new UpdateSQLPipelineItem( sql ) );
        finishInsert(sequence, getDestTable());
        // The filter steps take the busy-hour details' first-when-equal flag, sliding and report
        // frequencies and percentile, and are appended after the insert.
        new SetupFilterNSBH(getDriver(), _busyHourDetails.useFirstBHWhenEqual(), _busyHourDetails.getSlidingFrequencyId(), _busyHourDetails.getReportFrequencyId(), _busyHourDetails.getPercentile()).setup(sequence);
		sequence.append(new DAOPipelineItem(new CallRgCommonGenerateTimeOffsetsDAO(7)));
    }
    @Override
    public void setup(PipelineSequence sequence) throws LocalizedException {
    	setupNSBH(sequence);
    }
}
