/*
 * Appends one SQL step to a pipeline that fills a Dataset with report rows for a focal entity.
 * setupReport takes a lazily created Translator set up for splash reports, turns on rollup,
 * registers a tstamp time-grouping column and one column per distinct requested field in both the
 * Translator and the Builder, wraps the generated SQL to drop rows whose tstamp is null, and
 * appends a DataseriesSQLPipelineItem that substitutes @instance_id. The grouping period and
 * instance id are read while building, so they must be set before setup; getDataset returns the
 * Builder's dataset once the sequence has run.
 */
package com.jalnorex.prospect.enterpriseRP.splash.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.sql.ResultSetTypeProcessor;
import com.jalnorex.prospect.common.dataseries.Builder;
import com.jalnorex.prospect.common.dataseries.BuilderColumn;
import com.jalnorex.prospect.common.dataseries.Dataset;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.PipelineSetup;
import com.jalnorex.prospect.common.pipeline.items.DataseriesSQLPipelineItem;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.common.util.period.Period;
import com.jalnorex.prospect.common.util.period.TimeGroupingWriter2;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterpriseRP.pipeline.SetupReportBase;
import com.jalnorex.prospect.enterpriseRP.splash.translator.SplashTranslatorHelper;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmSQLField;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SetupSplashReport  implements PipelineSetup {

    /**
     * Log output goes through the logger of SetupReportBase.
     */
    private static Logger _logger = LogHelper.getLogger(SetupReportBase.class);

    WmEntity _focalEntity;
    WmExpDictionary _dictionary;
    int _contextId;

    int _instanceId;
    
    WmApiField[] _fields;
    
    /**
     * DAY unless changed; only HOUR, THIRTY_MINUTE and FIFTEEN_MINUTE select another grouping, any
     * other period falls back to day grouping.
     */
    Period _groupingPeriod = Period.DAY;
    
    int _groupingKeys;
    
    /**
     * Created on the first getTranslator call and reused after that.
     */
    Translator _translator;
    Builder _builder;
    
    /**
     * Constructor
     */
    public SetupSplashReport(WmEntity focalEntity, WmExpDictionary dictionary, int contextId, WmApiField[] fields, Class datasetClass) {
        _focalEntity = focalEntity;
        _dictionary = dictionary;
        _contextId = contextId;
        _fields = fields;
        
        // The Builder collects the columns registered in configureTranslator and
        // configureTimeGrouping and holds the resulting dataset.
        _builder = new Builder(datasetClass, new ResultSetTypeProcessor());
    }

    /**
     * Gets the resulting dataset.
     */
    public Dataset getDataset() {
        return _builder.getDataset();
    }

    /**
     * Set the grouping period.
     */
    public void setGroupingPeriod(Period high) {
        _groupingPeriod = high;
    }

    /**
     * Sets the instance id.
     */
    public void setInstanceId(int instanceId) {
        _instanceId = instanceId;
    }
    
    public Translator makeTranslator() throws LocalizedException {
        _logger.info("Creating Translator: Simple " + _focalEntity.entityName());
        
        Translator translator = null;
        try {
            // A LocalizedException from construction or init is logged and rethrown unchanged; any
            // other exception is logged with its stack trace and replaced by a "pipeline.error"
            // LocalizedException that carries no cause.
            translator = new Translator(new SplashTranslatorHelper(), _dictionary, _focalEntity.entityName(),
                    true, 0, 0, TrafficTableType.TAB, true);
            
            // init runs before the context id and splash flag are applied to the translator.
            translator.init();
            translator.setContextId(_contextId);
            translator.setSplashReport(true);
            return translator;
        } catch (LocalizedException le) {
            _logger.warn("Error creating translator: " + le.getMessage());
            throw le;
            
        } catch (Exception e) {
            _logger.warn("Error creating translator.", e);
            throw new LocalizedException("pipeline.error");
        }
    }
    
    public Translator getTranslator() throws LocalizedException {
        // Unsynchronized lazy creation: each instance builds at most one translator when used from
        // one thread.
        if (_translator == null) {
            _translator = makeTranslator();
        }
        return _translator;
    }

    protected TranslatorLogic getTranslatorLogic(final WmEntity focalEntity) {
        // Both dates take the time this logic object is created, so first and last time are the
        // same instant; time and element logic are null.
        final Date dataStart = new Date();
        final Date dataEnd = new Date();
        return new TranslatorLogic() {
            public String getTimeLogic(String alias) {
                return null;
            }
            public String getElementLogic(String alias) {
                return null;
            }
            public Date getFirstTime() throws Exception {
                return dataStart;
            }
            public Date getLastTime() throws Exception {
                return dataEnd;
            }
            public List getTopLevelEntityNames() {
                // Maps the focal entity's hierarchy to entity names, keeping the hierarchy order.
                List prevEntities = focalEntity.getEntityHierarchy();
                List mappedEntities = new ArrayList(prevEntities.size());
                for (Iterator i = prevEntities.iterator(); i.hasNext(); ) {
                    WmEntity prevEntity = (WmEntity) i.next();
                    mappedEntities.add(prevEntity.entityName());
                }
                return mappedEntities;
            }
        };
    }
    
    /**
     * Generates the field information for the translator 
     */
    private void configureTranslator(Translator translator) throws Exception {
        _logger.debug("Configuring translator.");
        
        _groupingKeys = 0;
        
        // The time grouping is registered first, so tstamp is the first Builder column, ahead of
        // the field columns.
        configureTimeGrouping(translator);

        // Add requested fields, and fields required for result classes.
        ArrayList tempList = new ArrayList();
        // Duplicates are skipped through List.contains, which relies on WmApiField equality;
        // fields [A, B, A] give two columns, A then B.
        for (int i = 0; i < _fields.length; ++i) {
            if (!tempList.contains(_fields[i])) {
                tempList.add(_fields[i]);
                
                WmSQLField fieldLogic = translator.addFieldAttribute(_fields[i].getEntityName(), _fields[i].getFieldName());
                // Each Builder column is named by the alias the translator returns, and carries
                // the requesting field as its extra so a result column can be mapped back to it.
                BuilderColumn column = _builder.addColumn(fieldLogic.alias());
                column.setExtra(_fields[i]);
            }
        }
    }  
    
    /**
     * Adds a grouping entry for time logic.
     */
    protected void configureTimeGrouping(Translator translator) throws Exception { 
        // Day grouping is the default; for example HOUR replaces it with hourGrouping of cp.tstamp
        // and the label "Hour".
        String timeLogic = TimeGroupingWriter2.dayGrouping("cp.tstamp");
        String group = "Day";
        if (_groupingPeriod.equals(Period.HOUR)) {
            timeLogic = TimeGroupingWriter2.hourGrouping("cp.tstamp");
            group = "Hour";
        } else if (_groupingPeriod.equals(Period.THIRTY_MINUTE)) {
            timeLogic = TimeGroupingWriter2.minute30Grouping("cp.tstamp");
            group = "ThirtyMinute";
        } else if (_groupingPeriod.equals(Period.FIFTEEN_MINUTE)) {
            timeLogic = TimeGroupingWriter2.minute15Grouping("cp.tstamp");
            group = "FifteenMinute";
        }
        translator.addTimeGrouping("tstamp", timeLogic);
      
        BuilderColumn column = _builder.addColumn("tstamp");
        // The tstamp column's extra is a field of the focal entity named after the grouping label,
        // such as "Day", and its values are typed as Date.
        column.setExtra(new WmApiField(_focalEntity.entityName(), group));
        column.setType(Date.class);
    }
    
    /**
     * Surrounds the generated sql with a sub select in order to trim out
     * empty rows.  Empty rows would use for broadcasting the entity values
     * in the specified time period.
     */
    public String generateSQL(Translator fTranslator, TranslatorLogic fLogic) throws Exception {
        // For inner SQL X this yields "SELECT * \n FROM ( X) WHERE tstamp IS NOT NULL", so only
        // rows with a time value reach the dataset.
        String reportSQL = 
            "SELECT * \n" +
            " FROM ( " + fTranslator.generateSQL(fLogic) +
            ") WHERE tstamp IS NOT NULL";
        return reportSQL;
    }
    
    public void setupReport(PipelineSequence sequence) throws LocalizedException {
 
         _logger.info("--------------------- Report -----------------");
        
        Translator translator = getTranslator();
        
        // Rollup is switched on before the translator is configured; this call sits outside the
        // try, so its failures are not logged here.
        translator.getTrafficReport().getGroupingData().setDoRollup(true);

        try {
            configureTranslator(translator);
    
            String sql = generateSQL(translator, getTranslatorLogic(_focalEntity));
            
            DataseriesSQLPipelineItem item = new DataseriesSQLPipelineItem(sql, _builder);
            // The @instance_id placeholder in the SQL is replaced by the decimal instance id, e.g.
            // 42 becomes "42".
            item.addSubstitution("@instance_id", Integer.toString(_instanceId));
            sequence.append(item);
        } catch (LocalizedException le) {
            _logger.warn("Error: ", le);
            throw le;
        } catch (RuntimeException re) {
            _logger.warn("Error: ", re);
            throw re;
        } catch (Exception e) {
            _logger.warn(e);
            throw new LocalizedException("pipeline.error", e);
        }
    }

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.common.pipeline.PipelineSetup#setup(com.jalnorex.prospect.common.pipeline.PipelineSequence)
	 */
	public void setup(PipelineSequence sequence) throws LocalizedException {
        // The PipelineSetup entry point only delegates to setupReport.
        setupReport(sequence);
	}
}
