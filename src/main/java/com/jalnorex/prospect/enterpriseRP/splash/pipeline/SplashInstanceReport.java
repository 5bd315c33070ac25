/*
 * Drives a splash report for one focal entity instance over a connection held for the object's
 * lifetime. The calls have an order: set the date-time scope and focal entity, call
 * initializeDTScope to run the initial setup, initializeInstance to resolve the entity and rebuild
 * busy-hour data and the loader key, then run with traffic fields to get a Dataset, and finally
 * close. Each phase builds its own PipelineSequenceDirect on the shared PipelineContext, so what
 * one phase prepares reaches the next only through that connection and context. cancel flags the
 * cancelable that only run attaches to the context.
 */
package com.jalnorex.prospect.enterpriseRP.splash.pipeline;

import com.jalnorex.common.dao.ClearTablesDAO;
import com.jalnorex.common.dao.DAOInterfaceString;
import com.jalnorex.common.dao.DoesTableHaveColumnDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.expressions.kpi.ReportDefinitionContext;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmDefaultCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.dao.GetContextIdForReportingDAO;
import com.jalnorex.prospect.common.dataseries.Dataset;
import com.jalnorex.prospect.common.dataseries.HashDataset;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.PipelineSequenceDirect;
import com.jalnorex.prospect.common.pipeline.items.DAOPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.LogSelectSQLPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.SetStringValuePipelineItem;
import com.jalnorex.prospect.common.util.period.Period;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterpriseRP.dao.GetLoaderKeyDAO;
import com.jalnorex.prospect.enterpriseRP.dao.GetLoaderKeyDAO2;
import com.jalnorex.prospect.enterpriseRP.dao.PopulateXrTstampRangeTmpDAO;
import com.jalnorex.prospect.enterpriseRP.dao.SplashRgBusyhourTmpDAO;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class SplashInstanceReport {
    
    private static Logger _logger = LogHelper.getLogger(SplashInstanceReport.class);
    
    // ------------------------------------------------------------------------------------------
    // Variables
    // ------------------------------------------------------------------------------------------
    
    Connection _local;
    /**
     * Dictionary bound to the same connection; it resolves entities and feeds the report
     * translator.
     */
    WmExpDictionary _dictionary;
    PipelineContext _context;
    
    /**
     * Fetched once in the constructor and passed to every report setup.
     */
    int _contextId;
    
    WmApiEntity _focalEntity;
    WmDateTimeScope _dtScope;
    /**
     * Dictionary entity resolved only in initializeInstance; run passes it to SetupSplashReport,
     * so run must follow initializeInstance.
     */
    WmEntity _focal;
    
    int _instanceId;
    
    /**
     * True when the entity's map table has a fullkey column; it selects GetLoaderKeyDAO2 over
     * GetLoaderKeyDAO.
     */
    boolean _useOldFullkey;
    
    /**
     * One cancelable reused across runs; run clears it before attaching it.
     */
    WmDefaultCancelable _cancelable = new WmDefaultCancelable();

    // ------------------------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------------------------
    
    public SplashInstanceReport(Connection connection) throws LocalizedException {
        _local = connection;
        // Construction queries the database, so a failure here throws LocalizedException before
        // the dictionary and context exist.
        _contextId = GetContextIdForReportingDAO.execute(connection);
        _dictionary = new WmProspectDictionary(_local);
        // No report definition: the translator takes each field at its own frequency.
        _dictionary.setReportDefinitionContext(new ReportDefinitionContext());
        _context = new PipelineContext(_local);
    }

    public void close() {
        // The dictionary lets go of the connection before it is closed; with _context set to null,
        // any later phase call fails with NullPointerException.
        _dictionary.clearConnection();
        WmSqlUtil.closeConnection(_local);
        _context = null;
    }
    
    // ------------------------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------------------------
    
    public void setFocalEntity(WmApiEntity focalEntity) {
        _focalEntity = focalEntity;
    }
    
    public WmApiEntity getFocalEntity() {
        return _focalEntity;
    }
    
    public void setDtScope(WmDateTimeScope dtScope) {
        this._dtScope = dtScope;
    }
    
    public WmDateTimeScope getDtScope() {
        return _dtScope;
    }
    
    public int getInstanceId() {
        return _instanceId;
    }
    
    public void setInstanceId(int instanceId) {
        _instanceId = instanceId;
    }
    
    public void initializeDTScope() throws LocalizedException {
        // Throws IllegalStateException when no scope has been set.
        if (_dtScope == null) throw new IllegalStateException();

        _logger.warn("initializeDTScope()");
        long start = System.currentTimeMillis();

        // No cancelable is attached, so cancel() has no effect on this phase.
        _context.setCancelable(null);
        PipelineSequence sequence = new PipelineSequenceDirect(_context);
        // The sequence is started before items are appended and completed after the last one.
        sequence.start();
        
        SetupSplashInitial setup = new SetupSplashInitial(_dtScope);
        setup.setup(sequence);

        sequence.complete();
        
        _logger.warn("initializeDTScope() : " + (System.currentTimeMillis() - start) + "ms");
    }

    public void initializeInstance() throws LocalizedException {
        if (_dtScope == null) throw new IllegalStateException();
        if (_focalEntity == null) throw new IllegalStateException();
        
        _logger.warn("initializeInstance()");
        long start = System.currentTimeMillis();

        _context.setCancelable(null);

        // The entity is looked up by the API entity's name; the result supplies the map table used
        // below.
        _focal = _dictionary.findEntity(_focalEntity.getEntityName());
        
        // Checks the map table for a fullkey column to pick the loader-key DAO.
        _useOldFullkey = DoesTableHaveColumnDAO.execute(_context.getConnection(), _focal.getMapTableName(), "fullkey");

        PipelineSequence sequence = new PipelineSequenceDirect(_context);
        sequence.start();

        // clear, rebuild rg_busyhours
        sequence.append(new DAOPipelineItem(new ClearTablesDAO("rg_busyhour_tmp")));
        sequence.append(new DAOPipelineItem(new PopulateXrTstampRangeTmpDAO()));
        // The busy-hour rebuild reads the entity's map table for the current instance id, after
        // the timestamp range has been populated.
        sequence.append(new DAOPipelineItem(new SplashRgBusyhourTmpDAO(_focal.getMapTableName(), _instanceId)));

        DAOInterfaceString loaderKeyDao = null;
        if (_useOldFullkey) {
            loaderKeyDao = new GetLoaderKeyDAO2(_focal.getMapTableName(), _instanceId);    
        } else {
            loaderKeyDao = new GetLoaderKeyDAO(_focal.getMapTableName(), _instanceId);
        }
        // The loader key found by the chosen DAO is stored under "@loaderkey".
        sequence.append(new SetStringValuePipelineItem(loaderKeyDao, "@loaderkey"));
        
        sequence.complete();
        _logger.warn("initializeEntity() : " + (System.currentTimeMillis() - start) + "ms");
    }

    public Dataset run(WmApiField[] traffic) throws LocalizedException {
        if (_dtScope == null) throw new IllegalStateException();
        if (_focalEntity == null) throw new IllegalStateException();
        // A null or empty field array fails with a localized error before any pipeline work
        // starts.
        if (traffic == null || traffic.length < 1) {
            throw new LocalizedException("splash.ireport.traffic_field_required");
        }
        _logger.warn("run()");
        long start = System.currentTimeMillis();
        
        // A cancel left over from an earlier run is cleared so it does not stop this one.
        _cancelable.clearCancel();
        _context.setCancelable(_cancelable);
            
        PipelineSequence sequence = new PipelineSequenceDirect(_context);
        sequence.start();

        // The contents of xr_scenario_tmp are logged before the report query.
        sequence.append(new LogSelectSQLPipelineItem("SELECT * FROM xr_scenario_tmp"));
        
        SetupSplashReport setup = new SetupSplashReport(_focal, _dictionary, _contextId, traffic, HashDataset.class);
        String timeUnit = _dtScope.getTimeUnit();
        // Time units "D" and "H" switch to hourly grouping; any other unit keeps the day grouping.
        if ("D".equals(timeUnit) || "H".equals(timeUnit)) {
            setup.setGroupingPeriod(Period.HOUR);
        }
        setup.setInstanceId(_instanceId);
        setup.setup(sequence);
        
        sequence.complete();
        
        _logger.warn("run() : " + (System.currentTimeMillis() - start) + "ms");
        
        // The dataset is read after the sequence completes.
        return setup.getDataset();
    }

    public void cancel() {
        // Affects only a run in progress, since run clears the flag when it starts.
        _cancelable.cancel();
    }
}
