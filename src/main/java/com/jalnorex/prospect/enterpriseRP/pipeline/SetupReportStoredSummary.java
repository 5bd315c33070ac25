/*
 * Runs the standard report for stored summaries, first checking the reporting fields with
 * WmStoredSummary.validateFields and failing with its own message key when they do not pass.
 * Otherwise it configures the translator as the standard report does. It appends a stored-summary
 * data-validation DAO item ahead of the output item. Construction is the standard one.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.dao.StoredSummaryDataValidationDAO;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.DAOPipelineItem;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredSummary;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputPipelineItem;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.util.Set;

import org.apache.log4j.Logger;

public class SetupReportStoredSummary extends SetupReportStandard {
	/**
	 * Class-level logger, because the parent's logger field is private.
	 */
	private static final Logger _logger = LogHelper.getLogger(SetupReportStoredSummary.class);
	public SetupReportStoredSummary(PipelineSetupDriver driver, int translatorMode) throws LocalizedException {
		super(driver, translatorMode);
	}
    @Override
    public void setupReport( PipelineSequence sequence ) throws LocalizedException {
        _logger.info("--------------------- Report -----------------");
        Translator translator = getTranslator();
        translator.getTrafficReport().getGroupingData().setDoRollup(true);
    	try {
    		// Checked before any translator configuration; the exception thrown here goes through
    		// the first catch, is logged and is rethrown.
    		if (WmStoredSummary.validateFields(_reportingFields) == false) {
    			throw new LocalizedException("report.definition.storedSummary.invalid_field_type");
    		}
            configureTranslator(translator);
            String sql = translator.generateSQL( getTranslatorLogic( getFocalEntity() ) );
            Set sqlPackages = translator.getTrafficReport().getSQLPackages();
        	addEntities( translator );
    		addFrequencies( translator );
            _renderOptions.setKeyCount( _groupingKeys );
            _renderOptions.setNameMap( translator.getTrafficReport().getFieldNameMap().valueMap() );
    		// Built after the SQL is generated, from the translator's table entities and table
    		// type.
    		StoredSummaryDataValidationDAO storedSummaryDataDAO = new StoredSummaryDataValidationDAO(translator.getTableEntityIterator(), translator.getTableType());
    		// The validation item is placed in the sequence before the output item.
    		sequence.append(new DAOPipelineItem(storedSummaryDataDAO));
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
}
