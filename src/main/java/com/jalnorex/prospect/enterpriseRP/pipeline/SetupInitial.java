/*
 * Holds report settings given through setters and appends the initialization steps of a report run
 * to a PipelineSequence. setup and setupForecasting call the same protected step methods in
 * different orders. Subclasses change single steps by overriding them, and setupStartOfWeek and
 * setupFinal are empty hooks for that. _reportDef and _reportDetails are dereferenced directly, so
 * both must be set before either entry point is called. A private flag decides whether earlier
 * direct path loads are rolled back, and it is cleared only while setupWithoutRollback runs.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.dao.CallRgCommonInitializeDAO;
import com.jalnorex.prospect.common.dao.CallXrUtilPrepareReportTablesDAO;
import com.jalnorex.prospect.common.dao.CreateXrScenarioIndexesDAO;
import com.jalnorex.prospect.common.dao.ParseScenarioDAO;
import com.jalnorex.prospect.common.dao.PrepareEntityListTmpDAO;
import com.jalnorex.prospect.common.dao.PrepareFrequencyTmpDAO;
import com.jalnorex.prospect.common.dao.PrepareXrScenarioTmpDAO;
import com.jalnorex.prospect.common.dao.PrepareXrScenarioTmpFromScenarioDAO;
import com.jalnorex.prospect.common.dao.SetSortAreaSizeDAO;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.PipelineSetup;
import com.jalnorex.prospect.common.pipeline.items.DAOPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.DirectPathRollbackItem;
import com.jalnorex.prospect.common.pipeline.items.PrepareRehomingMapTmpPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.SetTimestampsItem;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.EnterpriseReportDef;

import java.util.Date;
import java.util.Set;

import org.apache.log4j.Logger;

public class SetupInitial implements PipelineSetup {

  private static final Logger _logger = LogHelper.getLogger( SetupInitial.class );

  protected WmEntity _focal;
  /**
   * Number of daily slices that setupForecastingDateTimeScope builds; zero or less gives a scope
   * without slices.
   */
  protected int      _dayslimit;
  /**
   * Newest day of the forecasting scope. It must be non-null when setupForecastingDateTimeScope
   * runs, and that method only reads it.
   */
  protected Date     _latestDate;
  protected Set<WmEntity> _entitySet;
  protected Set<Integer> _frequencySet;
  protected EnterpriseReportDef _reportDef;
  protected WmReportDefValue _reportDetails;
  protected WmDateTimeScope _dtScope;
  /**
   * Rehoming needs both this flag and the report's rehoming setting.
   */
  protected boolean _rehomingAllowed = false;
  /**
   * Only setupWithoutRollback turns this off, and only while its setup call runs.
   */
  private boolean _rollback = true;
  
  public SetupInitial(WmEntity focal) {
    setFocal(focal);
  }
  
  
  public void setFocal(WmEntity newFocal) {
    _focal = newFocal;
  }
  
  
  public void setDtScope(WmDateTimeScope newDtScope) {
    _dtScope = newDtScope;
  }

  public EnterpriseReportDef getReportDefinition() {
    return _reportDef;
  }
  
  public void setReportDefinition( EnterpriseReportDef def ) {
    _reportDef = def;
  }
  
  public void setEntitySet(Set<WmEntity> entitySet) {
    _entitySet = entitySet;
  }
  
  public void setFrequencySet(Set<Integer> frequencySet) {
    _frequencySet = frequencySet;
  }
  

  public Set<WmEntity> getEntitySet() {
    return _entitySet;
  }
  
  public Set<Integer> getFrequencySet() {
    return _frequencySet;
  }
  

  public void setRehomingAllowed(boolean allowed) {
    _rehomingAllowed = allowed;
  }

  public boolean isRehomingAllowed() {
    return _rehomingAllowed ;
  }

  
  
  
  
  protected void setupInitial( PipelineSequence pipeline)
    throws LocalizedException {
    
    // Requires _reportDef, which supplies the remote data source name for the index step.
    pipeline.append( new DAOPipelineItem( new CreateXrScenarioIndexesDAO( _reportDef.getRemoteDataSourceName() ) ) );

    // clear previous direct path loads
    if (_rollback) {
      pipeline.append( new DirectPathRollbackItem() );
    }

    // prepare the common initialization
    CallRgCommonInitializeDAO dao = new CallRgCommonInitializeDAO();
    pipeline.append( new DAOPipelineItem( dao ) );
    
  }
  
  protected void setupStartOfWeek( PipelineSequence pipeline )
    throws LocalizedException {
    // nothing to do by default; subclasses may override

  }
  
  public void setupFrequency( PipelineSequence pipeline )
    throws LocalizedException {

    PrepareFrequencyTmpDAO updatedao = new PrepareFrequencyTmpDAO( _frequencySet );
    pipeline.append( new DAOPipelineItem( updatedao ) );
    
  }
  
  protected void setupDateTimeScope(PipelineSequence pipeline) throws LocalizedException {

    // The regular run takes its scope from _dtScope as given, while the forecasting run builds its
    // own.
    new SetupDateTimeScope(_dtScope).setup(pipeline);
 
  }


  
  protected void setupForecastingDateTimeScope(PipelineSequence pipeline) throws LocalizedException {
 
    // one full-day slice per day, going back from the latest date

    WmDateTimeScope dts = new WmDateTimeScope();
 
    // rdCur is a separate Date, so stepping it back one day at a time leaves _latestDate
    // untouched.
    Date rdCur = new Date(0);
    rdCur.setTime( _latestDate.getTime() );
    // With _dayslimit 3, the slices start at _latestDate, one day before it and two days before
    // it, each given 86,400 as its last-seconds value.
    for( int loop=0; loop< _dayslimit ; loop++ ) {
    
      WmDateTimeScopeTimeSlice ts = new WmDateTimeScopeTimeSlice();
   
      Date tsDate = new Date(0);
      tsDate.setTime(_latestDate.getTime() );
      
      ts.setLastSeconds(3600*24);
    
      // The first slice keeps the latest date itself, and each later one moves rdCur back by
      // 86,400,000 ms.
      if( loop == 0 ){
        rdCur.setTime(rdCur.getTime() );
      } else {
        rdCur.setTime( rdCur.getTime() - (3600 *24 * 1000 ) );
      }
   
      tsDate.setTime( rdCur.getTime() );
   
      ts.setDate(tsDate);
   
      dts.addTimeSlices( ts );
    }
     
    dts.setScopeType("C");

    new SetupDateTimeScope( dts ).setup(pipeline);
 
  }

  
  public void setReportDetails(WmReportDefValue reportDetails) {
    _reportDetails = reportDetails;
  }
    
  protected void setupPrepareReportTables(PipelineSequence pipeline) throws LocalizedException {
    pipeline.append( new DAOPipelineItem( new CallXrUtilPrepareReportTablesDAO() ) );

    pipeline.append(new SetTimestampsItem());
  }
  
  protected void setupPrepareSortAreaSize(PipelineSequence pipeline) throws LocalizedException {
    // All sort and hash area settings come from _reportDef, which must be set.
    SetSortAreaSizeDAO dao = new SetSortAreaSizeDAO( _reportDef.getWorkAreaSizePolicy(), _reportDef.getDbFileMultiBlockReadCount(), _reportDef.getSortAreaSize(), _reportDef.getSortAreaRetainedSize(), _reportDef.getHashAreaSize() );
    pipeline.append( new DAOPipelineItem( dao ) );
  }

  public void setupPrepareEntityList( PipelineSequence pipeline )
    throws LocalizedException {
    
    // prepare the tables holding the entity filter
    PrepareEntityListTmpDAO dao = new PrepareEntityListTmpDAO( _entitySet );
    pipeline.append( new DAOPipelineItem( dao ) );
    
  }
  
  
  public void setupPrepareScenario(PipelineSequence pipeline) throws LocalizedException {
    // if the reportDef specifies use of a Scenario, else create the default... ( all instances )
    if( _reportDetails.validScenarioId() ) {
      // scenario..
      ParseScenarioDAO parseScenario = new ParseScenarioDAO( _reportDetails.getScenarioId() );
      pipeline.append( new DAOPipelineItem( parseScenario ) );
      pipeline.append( new DAOPipelineItem( new PrepareXrScenarioTmpFromScenarioDAO() ) );
    } else {
      // Without a scenario, the scenario table is built from _entitySet together with the report's
      // active-instance filtering flag.
      PrepareXrScenarioTmpDAO prepareXrScenarioDAO = new PrepareXrScenarioTmpDAO( _entitySet, _reportDetails.isFilteringActiveInstances());
      pipeline.append( new DAOPipelineItem( prepareXrScenarioDAO ) );
    }
  }
  
  public void setupRehoming( PipelineSequence pipeline )
    throws LocalizedException {
    // _rehomingAllowed defaults to false, so rehoming is skipped unless a caller or subclass
    // enables it.
    if (isRehomingAllowed() && _reportDetails.isRehomingInstances()) {
      pipeline.append(new PrepareRehomingMapTmpPipelineItem());
    }
  }
  
  public void setupForecasting(PipelineSequence pipeline) throws LocalizedException {
    
    _logger.info("---------------------Forecasting Init -----------------");
    

    setupInitial( pipeline );

    // Unlike setup, this order runs the start-of-week hook before the frequency step and the sort
    // area before the report tables. The scope is built from _latestDate and _dayslimit instead of
    // _dtScope.
    setupStartOfWeek( pipeline );
    
    setupFrequency( pipeline );

    setupForecastingDateTimeScope( pipeline );

    setupPrepareEntityList( pipeline );
    
    setupPrepareSortAreaSize( pipeline );
    
    setupPrepareReportTables( pipeline );

    setupPrepareScenario( pipeline );
    
    setupRehoming( pipeline );
       
    setupFinal( pipeline );

  }

  public void setupFinal(PipelineSequence pipeline) throws LocalizedException {
    // the final setup is done by the subclasses if necessary
 
  }
  
  /**
   * The steps of setup, less the rollback of earlier direct path loads, for a pipeline that keeps
   * them (the stored busy hour values). The caller keeps or clears the timestamps itself.
   */
  public void setupWithoutRollback(PipelineSequence pipeline, boolean needsTimestamps) throws LocalizedException {
    // The finally block restores the flag even when setup throws, so later setup calls roll back
    // again.
    _rollback = false;
    try {
      setup( pipeline );
    } finally {
      _rollback = true;
    }
  }

  public void setup(PipelineSequence pipeline) throws LocalizedException {

    _logger.info("--------------------- Init -----------------");
    

    // In this order the entity list comes before the start-of-week hook and the date time scope,
    // and the report tables come before the sort area size.
    setupInitial( pipeline );

    setupFrequency( pipeline );

    setupPrepareEntityList( pipeline );
    
    setupStartOfWeek( pipeline );
    
    setupDateTimeScope( pipeline );

    setupPrepareReportTables( pipeline );

    setupPrepareSortAreaSize( pipeline );
    
    setupPrepareScenario( pipeline );

    setupRehoming( pipeline );
       
    // setupFinal is the last step in both orders, so subclass steps appended there follow every
    // common step.
    setupFinal( pipeline );

  }
  
}
