/*
 * Turns a report definition into pipeline items. The translator is configured with time groupings,
 * field groupings and traffic fields. Its generated SQL becomes a ReportOutputPipelineItem whose
 * renderer writes either an XML spool file or a stored report result. The constructor reads the
 * definition from the filter services and builds the render options and the renderer. setup times
 * setupReport and then records the translator's table and column counts on the filter services.
 * _groupingKeys is reset and counted in configureTranslator and then handed to the render options
 * as the key count; subclasses override the grouping and traffic hooks or setupReport.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.TimeElapsed;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTimeFormat;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.xml.ForecastingRenderingOptions;
import com.jalnorex.prospect.enterprise.xml.OutputRenderingOptions;
import com.jalnorex.prospect.enterprise.xml.ResultSetRenderer;
import com.jalnorex.prospect.enterprise.xml.XMLEnterpriseReportRenderer;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputPipelineItem;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputRenderer;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputRenderingOptions;
import com.jalnorex.prospect.enterpriseRP.storedreport.DefaultReportResultImpl;
import com.jalnorex.prospect.enterpriseRP.storedreport.StoredReportRenderer;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TimeGroupingSet;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class SetupReportStandard extends SetupReportBase {
	private Logger _logger;
    /**
     * Number of grouping columns added: one per time level and one per grouping field.
     */
    protected int _groupingKeys;
    protected WmGroupByTime _groupByTime;
    protected WmReportFieldList _groupingFields;
    /**
     * Report fields that become traffic columns; each one is filled from the dictionary or from
     * its own expression.
     */
    protected WmReportFieldList _reportingFields;
    protected WmExpDictionary _dictionary;
    protected OutputRenderingOptions _renderOptions;
    protected ReportOutputRenderer _renderer;
    public SetupReportStandard(PipelineSetupDriver driver, int translatorMode) throws LocalizedException {
		super(driver);
		_logger = LogHelper.getLogger(getClass());
		FilterServices services = driver.getFilterServices();
		WmReportDefValue report = services.getReportDetails();
		setDictionary(services.getDictionary());
        setGroupingFields(report.getGroupBy().getFields());
		setGroupByTime(report.getGroupBy().getGroupByTime());
		setReportingFields(report.getReportFields());
		// The options take the report description and the time formats for the time levels that
		// the definition selects.
		_renderOptions = new ReportOutputRenderingOptions(report.getReportSpec().getReportDescription(), WmGroupByTimeFormat.getTimeFormats(_groupByTime) );
		_renderOptions.setEncoding( services.getSettings().getEncoding() );

		// forecasting reports wrap the render options
		if ( driver.isForecastingReport() == true ) {
			// The task id from the filter services is carried into the wrapper.
			_renderOptions = new ForecastingRenderingOptions( _renderOptions, driver.getFilterServices().getTaskId() );
		}
		
		// A report service session takes the rows into its result; a report writes its spool file.
		ResultSetRenderer rows = (driver.getReportResult() == null) ? new XMLEnterpriseReportRenderer(report)
				: new StoredReportRenderer(report, (DefaultReportResultImpl) driver.getReportResult());
		_renderer = new ReportOutputRenderer(services.getReportDef().getSpoolFile(), rows, _renderOptions );
		// The translator mode and the time-first flag from the filter services are handed to the
		// base class.
		setTranslator(translatorMode, services.getTimeFirst());
	}
    /**
     * For subclasses that set the fields and the translator themselves; only the logger is
     * initialised here.
     */
    protected SetupReportStandard(PipelineSetupDriver driver) {
    	super(driver);
    	_logger = LogHelper.getLogger(getClass());
    }
	protected void setGroupByTime(WmGroupByTime groupByTime) {
		_groupByTime = groupByTime;
	}
	protected void setGroupingFields(WmReportFieldList fields) {
		_groupingFields = fields;
	}
	protected void setReportingFields( WmReportFieldList fields ) {
		_reportingFields = fields;
	}
	protected void setDictionary(WmExpDictionary dictionary) {
		_dictionary = dictionary;
	}
	/**
	 * Maps an entity-less grouping name to its time expression; here a name is used unchanged as
	 * the expression.
	 */
	protected String getTimeFunction( String fieldName ) {
		return fieldName;
	}
	@Override
	public void setup(PipelineSequence sequence) throws LocalizedException {
		// Only setupReport is timed; the counts are recorded afterwards, so they reflect the
		// configured translator.
		TimeElapsed e = new TimeElapsed();
		setupReport(sequence);
		_logger.info("Report translated in: " + e.toString());
		recordReportCounts();
	}
    public void setupReport( PipelineSequence sequence ) throws LocalizedException {
        _logger.info("--------------------- Report -----------------");
        Translator translator = getTranslator();
        // Rollup is requested for the standard report.
        translator.getTrafficReport().getGroupingData().setDoRollup(true);
    	try {
            // Must run before generateSQL, and it leaves _groupingKeys set for the render options
            // below.
            configureTranslator(translator);
            String sql = translator.generateSQL( getTranslatorLogic( getFocalEntity() ) );
            Set sqlPackages = translator.getTrafficReport().getSQLPackages();
        	// Entities and frequencies are registered after the SQL is generated, and before the
        	// output item is appended.
        	addEntities( translator );
    		addFrequencies( translator );
            _renderOptions.setKeyCount( _groupingKeys );
            _renderOptions.setNameMap( translator.getTrafficReport().getFieldNameMap().valueMap() );
            sequence.append( new ReportOutputPipelineItem( sql, sqlPackages, _renderer ) );
        } catch( LocalizedException e ) {
    		_logger.warn( "setupReport: " + e.getMessage() );
    		throw e;
    	} catch( RuntimeException e ) {
    		_logger.warn( "setupReport: " + e.getMessage() );
    		throw e;
    	} catch( Exception e ) {
    		_logger.warn( "setupReport: " + e.getMessage() );
    		throw new LocalizedException("pipeline.error", e);
    	}
    }
	protected void configureTranslator(Translator translator) throws Exception {
        _logger.debug("Configuring translator.");
        // Reset so that a second configuration does not add to an earlier count.
        _groupingKeys = 0;
        // The definition's time-first flag sets the column order: time levels then fields, or
        // fields then time levels. Traffic fields always come after both.
        if( _groupByTime.getTimeFirst() ) {
            configureTimeGrouping(translator);
            configureFieldGrouping(translator);
        } else {
            configureFieldGrouping(translator);
            configureTimeGrouping(translator);
        }
        configureTrafficFields(translator);
	}
	/**
	 * Each reporting field is added as an expression or a dictionary attribute. A failing field
	 * gets a nullInt() column with max aggregation instead. An error is thrown only when a
	 * non-empty list produced no valid field, with the first exception as cause. For example, two
	 * fields where only one fails give count 1 and no exception.
	 */
	protected void configureTrafficFields( Translator translator ) throws Exception {
		Exception ex = null;
		int count = 0;
		WmReportField field;
		int fieldLen = _reportingFields.length();
		for( int i = 0; i < fieldLen; i++ ) {
			field = _reportingFields.retrieveField(i);
			String entityName = field.getEntityName();
			String fieldName = field.getFieldName();
			_logger.info("TRAFFIC FIELD: [" + entityName + "]![" + fieldName + "]");
			boolean valid = true;
			try {
				if( field instanceof WmReportFieldExpression ) {
					if( fieldName == null ) {
						// An unnamed expression field takes its index as its name, so index 0
						// becomes "field0", and the name is stored back on the field.
						fieldName = "field" + i;
						field.setFieldName(fieldName);
					}
					WmReportFieldExpression expressionField = (WmReportFieldExpression) field;
					translator.addFieldExpression(entityName, fieldName, expressionField.getExpression(), expressionField.getAggregationType() );
				} else {
					translator.addFieldAttribute(_dictionary.findField(entityName, fieldName));
				}
				count++;
			}
			catch(Exception e) {
				valid = false;
				if( ex == null ) {
					ex = e;
				}
			}
			if( !valid ) {
				LocalizedMessage msg = new LocalizedMessage( "report.invalid_field.using_null", entityName, fieldName );
				_logger.info(msg.getMessage());
				// The placeholder keeps the column in the output even though the field could not
				// be resolved.
				translator.addFieldExpression(entityName, fieldName, "nullInt()", "max" );
			}
		}
		// An empty field list passes without error.
		if( count <= 0 && fieldLen > 0 ) {
        	LocalizedMessage msg = new LocalizedMessage( "report.no_valid_fields" );
        	_logger.warn(msg.getMessage());
			if( ex == null ) {
				throw new LocalizedException(msg);
			} else {
				throw new LocalizedException(ex, msg);
			}
		}
	}
	protected void configureTimeGrouping( Translator translator ) throws Exception {
        // Each time level the report selects becomes one grouping expression on cp.tstamp; a
        // forecasting report's times are grouped as any other's.
        Iterator timeEntities = new TimeGroupingSet(_groupByTime.getTimeFirst(), _groupByTime.getYear(),
        	_groupByTime.getQuarter(), _groupByTime.getMonth(),
        	_groupByTime.getWeek(), _groupByTime.getWeekday(), _groupByTime.getDay(),
        	_groupByTime.getHour(), _groupByTime.getThirty(), _groupByTime.getFifteen(),
        	_groupByTime.getTen(), _groupByTime.getFive()).getTimes( "cp.tstamp" ).iterator();
        while( timeEntities.hasNext() ) {
        	// Each expression that TimeGroupingSet returns counts as one grouping key.
        	++_groupingKeys;
        	NamedExpression ne = (NamedExpression) timeEntities.next();
        	translator.addTimeGrouping(ne.getName(), ne.getExpression());
        }
	}
	protected void configureFieldGrouping( Translator translator ) throws Exception {
        for( int i = 0; i < _groupingFields.length(); i++) {
        	// Every entry counts as a key, whether it is an entity field or a time expression.
        	++_groupingKeys;
        	String entityName = _groupingFields.retrieveField(i).getEntityName();
        	String fieldName = _groupingFields.retrieveField(i).getFieldName();
        	if( entityName != null && entityName.length() > 0 ) {
            	// add the grouping field (component1), but do not export it (null)
            	translator.addGroupingField(entityName, fieldName, null);
        	} else {
            	// fieldname is just an expression
            	translator.addTimeGrouping(fieldName, getTimeFunction(fieldName));
        	}
        }
	}
	
	// ==============================================================
	// record the table and column counts
	// ==============================================================
	private void recordReportCounts() {
		// Read after setupReport, so the counts cover the configured report; they are stored on
		// the filter services.
		int tc = getTranslator().getTableCount();
		int cc = getTranslator().getColumnCount();
		_logger.info( "Report table count: " + tc );
		_logger.info( "Report column count: " + cc );
		FilterServices fs = getDriver().getFilterServices();
		fs.setTableCount( tc );
		fs.setColumnCount( cc );		
	}
}
