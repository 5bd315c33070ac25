/*
 * Sets up a histogram report: a standard-report variant in which the report fields also act as
 * grouping keys, no rollup is requested, and output goes through a
 * HistogramReportOutputPipelineItem. The constructor uses the parent's logger-only constructor and
 * fills in the grouping fields, time grouping, reporting fields, render options and renderer
 * itself before setting the translator. setupReport calls the inherited configureTranslator, which
 * calls the overridden configureFieldGrouping and configureTrafficFields. It then generates the
 * SQL and appends a single output item.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTimeFormat;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.xml.XMLEnterpriseReportRenderer;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.HistogramReportOutputPipelineItem;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputRenderer;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputRenderingOptions;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.util.Set;

import org.apache.log4j.Logger;

public class SetupReportHistogram extends SetupReportStandard {
	private Logger _logger;
    public SetupReportHistogram(PipelineSetupDriver driver, int translatorMode) throws LocalizedException {
		super(driver);
		_logger = LogHelper.getLogger(getClass());
		FilterServices services = driver.getFilterServices();
		WmReportDefValue report = services.getReportDetails();
		setDictionary(services.getDictionary());
		WmReportFieldList fields = new WmReportFieldList();
        // The grouping list holds the group-by fields and then the report fields, so each
        // reporting field also becomes a grouping key and is counted in _groupingKeys.
        fields.add(report.getGroupBy().getFields().getFields());
        fields.add(report.getReportFields().getFields());
        setGroupingFields(fields);
        setGroupByTime(report.getGroupBy().getGroupByTime());
        setReportingFields(report.getReportFields());
		// There is no forecasting wrap here, and rows always go to the XML renderer writing the
		// spool file.
		_renderOptions = new ReportOutputRenderingOptions(report.getReportSpec().getReportDescription(), WmGroupByTimeFormat.getTimeFormats(_groupByTime) );
		_renderOptions.setEncoding( services.getSettings().getEncoding() );
		_renderer = new ReportOutputRenderer(services.getReportDef().getSpoolFile(), new XMLEnterpriseReportRenderer(report), _renderOptions );
		setTranslator(translatorMode, services.getTimeFirst());
	}
	@Override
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
						// An unnamed expression field is named by its position, so index 2 becomes
						// "field2", and the name is written back to the field.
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
				translator.addFieldExpression(entityName, fieldName, "nullInt()", "max" );
			}
		}
		// An empty list passes with no fields added.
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
	@Override
	protected void configureFieldGrouping( Translator translator ) throws Exception {
        for( int i = 0; i < _groupingFields.length(); i++) {
        	// Every entry counts as a key, including the time expressions.
        	++_groupingKeys;
        	String entityName = _groupingFields.retrieveField(i).getEntityName();
        	String fieldName = _groupingFields.retrieveField(i).getFieldName();
        	if( entityName != null && entityName.length() > 0 ) {
            	// add the grouping field (component1), but do not export it (null)
        		if( _groupingFields.retrieveField(i).isDimension() ) {
        			translator.addGroupingField(entityName, fieldName, null);        	
        		} else {
        			translator.addTrafficGrouping(fieldName, entityName);
        		}
        	} else {
            	// fieldname is just an expression
            	translator.addTimeGrouping(fieldName, getTimeFunction(fieldName));
        	}
        }
	}
    @Override
    public void setupReport( PipelineSequence sequence ) throws LocalizedException {
        _logger.info("--------------------- Report -----------------");
        Translator translator = getTranslator();
        // Rollup is switched off here, whereas the standard report switches it on.
        translator.getTrafficReport().getGroupingData().setDoRollup(false);
    	try {
            configureTranslator(translator);
            String sql = translator.generateSQL( getTranslatorLogic( getFocalEntity() ) );
            Set sqlPackages = translator.getTrafficReport().getSQLPackages();
        	addEntities( translator );
    		addFrequencies( translator );
            // The key count is read only after configureTranslator has reset and counted it.
            _renderOptions.setKeyCount( _groupingKeys );
            _renderOptions.setNameMap( translator.getTrafficReport().getFieldNameMap().valueMap() );
            sequence.append( new HistogramReportOutputPipelineItem( sql, sqlPackages, _renderer ) );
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
}
