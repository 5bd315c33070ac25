/*
 * Builds the initialization steps of a splash pipeline by appending items to a PipelineSequence in
 * a fixed order: a direct-path rollback, the common initialize call, an optional DBMS output
 * enable, sort-area sizing, frequency preparation, date-time scope setup, scope-table preparation
 * with timestamps, and a final DBMS output log item. The settings held in fields (sort sizes,
 * frequency set, scope) are read while items are appended, so they must be set before setup is
 * called. The protected steps can be overridden by subclasses; setupStartOfWeek appends nothing
 * here.
 */
package com.jalnorex.prospect.enterpriseRP.splash.pipeline;

import com.jalnorex.common.dao.CallDBMSOutputEnableDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.dao.CallRgCommonInitializeDAO;
import com.jalnorex.prospect.common.dao.CallXrUtilPrepareDTScopeTablesDAO;
import com.jalnorex.prospect.common.dao.PrepareFrequencyTmpDAO;
import com.jalnorex.prospect.common.dao.SetSortAreaSizeDAO;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.DAOPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.DirectPathRollbackItem;
import com.jalnorex.prospect.common.pipeline.items.LogDBMSOutputPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.SetTimestampsItem;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterpriseRP.pipeline.SetupDateTimeScope;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class SetupSplashInitial {
    
    private static Logger _logger = LogHelper.getLogger(SetupSplashInitial.class);

    /**
     * Both sort sizes default to 0 unless their setters are called before setup.
     */
    protected long _sortAreaSize;
    protected long _sortAreaRetainedSize;
    /**
     * Raw set of Integer frequencies handed to PrepareFrequencyTmpDAO; replacing it through
     * setFrequencySet drops the 7 added by the constructor.
     */
    protected Set _frequencySet;
    protected WmDateTimeScope _dtScope;
    
    
    /**
     * Package-private flag, false by default; only when true does setupInitial append the DBMS
     * output enable call.
     */
    boolean _dbmsOutputEnable;
    
    public SetupSplashInitial(WmDateTimeScope dtScope) {
        // The set is created before 7 is added, so getFrequencySet is never null right after
        // construction.
        setFrequencySet(new HashSet());
        setDtScope(dtScope);
        
        // Frequency 7 is always included.
        getFrequencySet().add(new Integer(7));
    }

    /**
     * @param dtScope The dtScope to set.
     */
    public void setDtScope(WmDateTimeScope dtScope) {
        _dtScope = dtScope;
    }
    
    /**
     * @param frequencySet The frequencySet to set.
     */
    public void setFrequencySet(Set frequencySet) {
        this._frequencySet = frequencySet;
    }

    /**
     * @param sortAreaRetainedSize The sortAreaRetainedSize to set.
     */
    public void setSortAreaRetainedSize(long sortAreaRetainedSize) {
        _sortAreaRetainedSize = sortAreaRetainedSize;
    }
    
    /**
     * @param sortAreaSize The sortAreaSize to set.
     */
    public void setSortAreaSize(long sortAreaSize) {
        _sortAreaSize = sortAreaSize;
    }
    
    /**
     * @return Returns the frequencySet.
     */
    public Set getFrequencySet() {
        return _frequencySet;
    }
    
    protected void setupInitial(PipelineSequence sequence) throws LocalizedException  {
        // The rollback item is appended first, ahead of the common initialize call.
        sequence.append(new DirectPathRollbackItem());
        sequence.append(new DAOPipelineItem(new CallRgCommonInitializeDAO()));
        
        // When enabled, DBMS output is switched on right after initialization, before any later
        // item can produce output.
        if (_dbmsOutputEnable) {
            sequence.append(new DAOPipelineItem(new CallDBMSOutputEnableDAO()));
        }
    }
    
    protected void setupPrepareSortAreaSize(PipelineSequence sequence) throws LocalizedException {
        // The DAO receives the sizes when it is built here, so changing them after setup does not
        // affect this sequence.
        sequence.append(new DAOPipelineItem(new SetSortAreaSizeDAO(_sortAreaSize, _sortAreaRetainedSize)));
    }
    
    protected void setupStartOfWeek(PipelineSequence sequence) throws LocalizedException {
        
    }
    
    public void setupFrequency(PipelineSequence sequence) throws LocalizedException { 
        sequence.append(new DAOPipelineItem(new PrepareFrequencyTmpDAO(_frequencySet)));
    }

    protected void setupDateTimeScope(PipelineSequence sequence) throws LocalizedException {
        // SetupDateTimeScope appends its own items to the same sequence, between frequency
        // preparation and scope-table preparation.
        new SetupDateTimeScope(_dtScope).setup(sequence);
    }
    
    /**
     * Private, so unlike the other steps a subclass cannot replace it.
     */
    private void setupPrepareDTScope(PipelineSequence sequence) throws LocalizedException {
		sequence.append(new DAOPipelineItem(new CallXrUtilPrepareDTScopeTablesDAO()));
        sequence.append(new SetTimestampsItem());
    }
    
    public void setupFinal(PipelineSequence sequence) throws LocalizedException {
        // Appended last so the log item comes after every item added before it.
        sequence.append(new LogDBMSOutputPipelineItem());
    }

    /**
     * The steps run in the written order; subclasses that override a step keep its position in
     * this order.
     */
    public void setup(PipelineSequence sequence) throws LocalizedException {
        _logger.info("--------------------- Init -----------------");
        setupInitial(sequence);
        setupPrepareSortAreaSize(sequence);
        setupStartOfWeek(sequence);
        setupFrequency(sequence);
        setupDateTimeScope(sequence);
        setupPrepareDTScope(sequence);
        setupFinal(sequence);
    }
}
