/*
 * Builds the pipeline steps that load busy-hour input values and then pick busy hours from them.
 * configureTranslator adds the measured field, a time grouping at the sliding frequency and
 * grouping on the cluster key, and turns the optional entity filter into SQL held in
 * _filterString. generateSQL reads that string and wraps the translator SQL in an INSERT into
 * getDestTable(). setupNSBH runs these steps in order, clears and loads the table, and hands off
 * to SetupFilterNSBH. A stored busy hour is followed by a commit; any other busy hour is followed
 * by a time-offset generation call.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.exception.WmEntityNotFoundException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.dao.CallRgCommonGenerateTimeOffsetsDAO;
import com.jalnorex.prospect.common.pipeline.PipelineItem;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.DAOPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.DirectPathCommitItem;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;
import com.jalnorex.prospect.common.util.WmTruncWriter;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterpriseRP.api.ReportResult;
import com.jalnorex.prospect.enterpriseRP.filters.PostEntityFilterWriter;
import com.jalnorex.prospect.enterpriseRP.filters.WmFilterWriter;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputRenderer;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputRenderingOptions;
import com.jalnorex.prospect.enterpriseRP.storedreport.StoredReportRenderer;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmSQLField;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.BusyHourDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SetupReportNSBH extends SetupReportBase {
	private Logger _logger = LogHelper.getLogger(this.getClass());
	protected BusyHourDetails _busyHourDetails;
	protected WmFilterExpression _filter;
	private String _filterString;
	protected WmEntity _clusterEntity;
	protected WmEntity _busyHourEntity;
	/**
	 * Column names for the insert: targetKey is the column written in the destination table and
	 * sourceKey the column read from the report SQL. Outside hierarchy mode both are instance_id.
	 */
	private final String targetKey;
	private final String sourceKey;
	ReportOutputRenderingOptions _renderOptions;
	ReportOutputRenderer _renderer;
	private StoredReportRenderer _storedReportRenderer;
	private int _reportFrequencyId;


	public SetupReportNSBH(PipelineSetupDriver driver,
							BusyHourDetails details,
							WmFilterExpression filter,
							ReportResult reportResult)
	throws LocalizedException {
		super(driver);
		
		_busyHourDetails = details;
		_filter = filter;
		
		FilterServices services = driver.getFilterServices();
		_clusterEntity = services.getClusterEntity();
		_reportFrequencyId = services
			.getDictionary()
			.getReportDefinitionContext()
			.getReportFrequencyId();

		// The busy-hour entity becomes the focal entity for the translator set up below.
		setFocalEntity( services.getBusyHourEntity() );

		String fieldEntityName = _busyHourDetails.getFieldEntityName();
		// The measured field's entity must be the cluster entity or an entity the dictionary can
		// find, otherwise construction fails with WmEntityNotFoundException. getFieldEntityName()
		// must not be null, since equals is called on it.
		if ( !fieldEntityName.equals(_clusterEntity.entityName())
			&& (services
			.getDictionary()
			.findEntity(fieldEntityName) == null) ) {
			_logger.warn("Busy hour field entity is invalid: " + fieldEntityName);
			throw new WmEntityNotFoundException(fieldEntityName);
		}
		

		// Find the key fields.
		final WmExpDictionary dict = driver.getFilterServices().getDictionary();
		// In hierarchy mode the source key is the cluster's hierarchy key column and rows land
		// under localkey. Through getDestTable, this also selects the nc temporary table.
		if ( dict.getHierarchyMode() ) {
			// Get the key fields for the cluster entity.
			sourceKey = hierarchyKey(dict, _clusterEntity);
		
			// Get the key fields for the busy hour entity.
			targetKey = "localkey";
		} else {
			sourceKey = "instance_id";
			targetKey = "instance_id";
		}

		// The translator must exist before the secondary key expressions from the filter services
		// are set on it below.
		setTranslator(0, false);

		// Set up the secondary keys.
		_translator.setSecondaryKeyExpressions(
			services.getSecondaryKeyFilterExpressions());
	}
	
	/**
	 * The busy hour values go where SetupFilterNSBH reads them: keyed by local key in the network
	 * configuration hierarchy.
	 */
	@Override
	public String getDestTable() {
		return "localkey".equals(targetKey) ? "xr_nc_nsbh_tmp" : "xr_nsbh_tmp";
	}
	
	public String generateSQL(Translator t, TranslatorLogic xl, WmSQLField field)
	throws LocalizedException {

		String ddsql = "";
		String filter = null;
        
		try {
			// Generate the ddsql statement from the translator.
			ddsql = t.generateSQL(xl);
		
			// When configureTranslator produced an entity filter string, it is applied as an outer
			// WHERE around the translator SQL.
			if (_filterString != null)
				ddsql = new StringBuffer("SELECT * FROM ( \n")
					.append(ddsql)
					.append(" )\n WHERE ")
					.append(_filterString)
					.toString();
		}
		catch(LocalizedException ex) {
			_logger.warn("Exception:", ex);
			throw ex;
		}
		catch(Exception ex) {
			// Any other exception is logged and replaced by a LocalizedException with the
			// pipeline.error key.
			_logger.warn("Exception:", ex);
			throw new LocalizedException("pipeline.error");
		}
		
		
		// Generate the SQL to load the filtered rows.
		final String destTable = getDestTable();
		// Copies the key from sourceKey into targetKey, turns the tstamp text back into a date
		// using the time grouping's mask, uses the measured field's alias as value and sets
		// confidencefactor to 1. Rows with a null key or tstamp are dropped. Outside hierarchy
		// mode this reads INSERT <hint> INTO xr_nsbh_tmp(instance_id, tstamp, value,
		// confidencefactor) SELECT instance_id, ...
		final String sql = new StringBuffer()
		    .append(" INSERT ")
		    .append(getInsertHint(destTable))
		    .append("   INTO ")
		    .append(destTable)
		    .append("(")
		    .append(targetKey)
		    .append(", tstamp, value, confidencefactor )\n")
		    .append(" SELECT /* ReportNSBH */ ")
		    .append(sourceKey)
		    .append(", \n")
			.append("        to_date(tstamp, 'YYYY-MM-DD HH24:MI:SS'), \n")
			.append("        ")
			.append(field.alias())
			.append(" value, \n")
			.append("        1\n")
			
		    .append(" FROM (")
		    .append(ddsql)
		    .append(") /* TheReport */ \n")
		    .append(" WHERE ")
		    .append((filter != null ? new StringBuffer().append(filter).append("\n AND").toString() : ""))
		    .append(sourceKey)
		    .append(" IS NOT NULL \n")
			.append(" AND tstamp IS NOT NULL ")
		    .toString();

		return sql;
	}
	

	
	
	/**
	 *	Configure the translator.
	 */
	private WmSQLField configureTranslator(Translator t)
	throws LocalizedException {
		WmSQLField result = null;
		try {
			// Add the measured field and its datatype.
			WmEntity entity = t.getDictionary().findEntity(_busyHourDetails.getFieldEntityName());
			// The returned field's alias names the value column in generateSQL.
			result = t.addField(entity,
			    _busyHourDetails.getFieldName(),
			    _busyHourDetails.getFieldType());


			// Translator alias for the sliding time grouping.
			String tg = new StringBuffer()
						.append("to_char( ")
						.append(WmTruncWriter.write("cp.tstamp", _busyHourDetails.getSlidingFrequencyId()))
						.append(", 'YYYY-MM-DD HH24:MI:SS')")
						.toString();
			
			// Buckets use the sliding frequency rather than the report frequency; SetupFilterNSBH
			// receives both.
			t.addTimeGrouping("tstamp", tg);


			// The rows must be grouped by the cluster key.
			entity = t.getDictionary().findEntity(_clusterEntity.entityName());
			String entityIdentifier = t.getDictionary().getEntityIdentifier(entity.entityName());
			// In hierarchy mode the cluster is grouped on its identifier, under the
			// "<alias>_<field alias>" column the insert reads (sourceKey).
			if ( t.getDictionary().getHierarchyMode() ) {
				t.addGroupingField(entity,
					entityIdentifier,
					sourceKey);
			} else {
			    t.addGroupingField(entity,
			    	"instance_id",
			    	"instance_id");
			}

			// Only the entity filter writer is used here, and its text is kept for generateSQL.
			if ( _filter != null ) {
				WmFilterWriter w = new PostEntityFilterWriter();
				WmExpWriterNode n = w.write( t, _filter );
				_filterString = n.asString();
			}
		}
		catch(LocalizedException ex) {
		    // Localized and runtime exceptions are logged and rethrown unchanged; other checked
		    // exceptions are wrapped under pipeline.error.
		    _logger.warn("Error: ", ex);
		    throw ex;
		}
		catch(RuntimeException ex) {
		    _logger.warn("Error: ", ex);
		    throw ex;
		}
		catch(Exception ex) {
		    _logger.warn("Error:", ex);
		    throw new LocalizedException("pipeline.error", ex);
		} 
		
		return result;
	}
	
	
	

	
	/**
	 *	Set up the busy hour pipeline.
	 */
	public void setupNSBH(PipelineSequence pipeline)
	throws LocalizedException {
		_logger.info("--------------------- NSBH -----------------");
		Translator t = getTranslator();
		// Must run before generateSQL, because it sets _filterString and returns the field whose
		// alias becomes the value column.
		WmSQLField field = configureTranslator(t);
		TranslatorLogic xl = getTranslatorLogic(_busyHourEntity);
		addEntities(t);
		addFrequencies(t);
		addFrequency(7);
		
		String sql = generateSQL(t, xl, field);

		// The temporary table is emptied, loaded by the INSERT and finished before the busy-hour
		// filter steps are appended.
		clearTable(pipeline, getDestTable());
		pipeline.append(new UpdateSQLPipelineItem(sql));
		finishInsert(pipeline, getDestTable());
		
		SetupFilterNSBH setupFilterNSBH = new SetupFilterNSBH(
		    getDriver(), 
		    _busyHourDetails.useFirstBHWhenEqual(),
		    _busyHourDetails.getSlidingFrequencyId(),
		    _busyHourDetails.getReportFrequencyId(),
		    _busyHourDetails.getPercentile(),
			_busyHourDetails.getRank() );
		
		// A positive busy-hour id marks a stored busy hour. The clean-up items from the details
		// run first, then the filter writes into the stored table chosen by hierarchy mode, tagged
		// with that id as its summary id.
		if (_busyHourDetails.getBusyHourId() > 0) {
			// Set the dest table and clean up.
			ArrayList cleanList = _busyHourDetails.getCleanList();
			
			for (int i=0;i<cleanList.size();i++) {
				pipeline.append( (PipelineItem) cleanList.get(i));
			}
			
			setupFilterNSBH.setDestTable( _translator.getDictionary().getHierarchyMode()? 
			    "rg_nc_stored_dbh" : "rg_stored_dbh");
			
			setupFilterNSBH.setSummaryId(_busyHourDetails.getBusyHourId());
		}
		
		setupFilterNSBH.setup(pipeline);
		
		// Stored busy hours end with a direct-path commit. Otherwise a time-offset generation call
		// runs with the report frequency read from the dictionary's report definition context in
		// the constructor.
		if (_busyHourDetails.getBusyHourId() > 0 )
			pipeline.append( new DirectPathCommitItem() );
		
		else
		    pipeline.append( new DAOPipelineItem(
		    	new CallRgCommonGenerateTimeOffsetsDAO(7, _reportFrequencyId)));
	}
	
	
	
	/**
	 *	Run the setup for busy hour.
	 */
	public void setup(PipelineSequence pipeline)
	throws LocalizedException {
		setupNSBH(pipeline);
	}
}
