/*
 * Adds busy hour variants to the enterprise initial setup. The scenario and report table steps it
 * appends depend on whether the report names a valid scenario, on the busy hour type and on
 * whether a job time is set. For the SBH type, extra steps check the offset and scope tables and
 * clear stored timestamps before the timestamps are set.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.dao.CallXrUtilPrepareBHReportTables2DAO;
import com.jalnorex.prospect.common.dao.CallXrUtilPrepareBHReportTablesDAO;
import com.jalnorex.prospect.common.dao.CallXrUtilPrepareReportTables2DAO;
import com.jalnorex.prospect.common.dao.CallXrUtilPrepareReportTablesDAO;
import com.jalnorex.prospect.common.dao.ParseScenarioDAO;
import com.jalnorex.prospect.common.dao.PrepareXrScenarioTmpDAO;
import com.jalnorex.prospect.common.dao.PrepareXrScenarioTmpFromScenarioDAO;
import com.jalnorex.prospect.common.dao.SBHClearTimestampsDAO;
import com.jalnorex.prospect.common.pipeline.PipelineItem;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.DAOAlternatesPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.DAOPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.EnsureDataPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.LogSelectSQLPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.PrepareSBHXrScenarioTmpPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.SetTimestampsItem;
import com.jalnorex.prospect.common.util.BusyHourType;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import org.apache.log4j.Logger;

public class SetupEnterpriseRemoteInitial extends SetupEnterpriseInitial {

    private static Logger _logger = LogHelper.getLogger(PipelineSetupDriver.class);
  BusyHourType _bhType;
  int _summaryId;
  WmReportDefValue _reportDetails;
  WmEntity _bhEntity;

  public SetupEnterpriseRemoteInitial(FilterServices filterServices, WmEntity focal) {
    super(focal);
    setValues(filterServices);
  }
  
  /**
   * Runs the superclass version first, then replaces the entity set with the one from
   * filterServices. The _reportDetails taken here must be non-null, because both
   * setupPrepareScenario and setupPrepareReportTables dereference it.
   */
  protected void setValues(FilterServices filterServices) {
    super.setValues(filterServices);
    _bhType = filterServices.getBusyHourType();
    _summaryId = filterServices.getSummaryId();
    _bhEntity = filterServices.getBusyHourEntity();
    _reportDetails = filterServices.getReportDetails();
    setEntitySet(filterServices.getEntitySet());
  }
  
  public void setupPrepareScenario(PipelineSequence p) throws LocalizedException {
    // A valid scenario id wins over the busy hour type. The SBH branch runs only when there is no
    // valid scenario, and every other case builds the scenario table from the entity set.
    if (_reportDetails.validScenarioId()) {
      // scenario..
      ParseScenarioDAO parseScenario = new ParseScenarioDAO(_reportDetails.getScenarioId());
      p.append(new DAOPipelineItem(parseScenario));
      p.append(new DAOPipelineItem(new PrepareXrScenarioTmpFromScenarioDAO()));
    } else if (_bhType == BusyHourType.SBH) {
      // Unlike the plain DAO, the SBH item also receives the busy hour entity and the summary id.
      PipelineItem pi =
        new PrepareSBHXrScenarioTmpPipelineItem(_entitySet,
                                                _bhEntity,
                                                _reportDetails.isFilteringActiveInstances(),
                                                _summaryId);
      p.append(pi);
    } else {
      PrepareXrScenarioTmpDAO prepareXrScenarioDAO =
        new PrepareXrScenarioTmpDAO(_entitySet, _reportDetails.isFilteringActiveInstances());
      p.append(new DAOPipelineItem(prepareXrScenarioDAO));
    }
    
  }
    
    /**
     * Prepares the report tables; with a job time the timed variant is tried first,
     * falling back to the plain preparation.
     */
    protected void setupPrepareReportTables(PipelineSequence p) throws LocalizedException {
      PipelineItem pi = null;
      // For SBH the chain is the timed busy hour preparation, then the untimed busy hour one, then
      // the plain one. Without a job time the chain starts at the untimed busy hour step.
      if (_bhType == BusyHourType.SBH) {
        if (_jobTime != null) {
          pi = new DAOAlternatesPipelineItem(new CallXrUtilPrepareBHReportTables2DAO("H", _jobTime),
                                             new CallXrUtilPrepareBHReportTablesDAO(),
                                             new CallXrUtilPrepareReportTablesDAO());
        } else {
          pi = new DAOAlternatesPipelineItem(new CallXrUtilPrepareBHReportTablesDAO(),
                                             new CallXrUtilPrepareReportTablesDAO());
        }
      } else {
        // Other types fall back only to the plain preparation. Without a job time there is no
        // alternative at all, and a single DAO item is used.
        if (_jobTime != null) {
          pi = new DAOAlternatesPipelineItem(new CallXrUtilPrepareReportTables2DAO("H", _jobTime),
                                             new CallXrUtilPrepareReportTablesDAO());
        } else {
          pi = new DAOPipelineItem(new CallXrUtilPrepareReportTablesDAO());
        }
      }
  
      p.append(pi);
  
      // For SBH, rg_timeoffset_tmp is checked right after the preparation, then the stored
      // timestamps are cleared. xr_dtscope_tmp is checked only after the clear step.
      if (_bhType == BusyHourType.SBH) {
          p.append(new EnsureDataPipelineItem("rg_timeoffset_tmp"));
          // The debug level is read while the pipeline is being built, so these queries are either
          // in or out for the whole run. They only report row contents and counts.
          if (_logger.isDebugEnabled()){
          	p.append(new LogSelectSQLPipelineItem("SELECT * \n  FROM rg_timeoffset_tmp"));
          	p.append(new LogSelectSQLPipelineItem("SELECT min(tstamp) report_scope_start_time, \n" +
          			"       max(tstamp) report_scope_end_time, \n" +
          			"       round( max(tstamp) - min(tstamp) ) rounded_number_of_scoped_days \n" +
          			"  FROM xr_dtscope_tmp"));
          	p.append(new LogSelectSQLPipelineItem("SELECT count(DISTINCT xr.tstamp_id) max_possible_tstamps_count \n" +
          			"  FROM rg_stored_dbh dbh, \n" +
          			"       xr_dtscope_tmp xr, \n" +
          			"       (SELECT min(tstamp) AS mintime, max(tstamp) AS maxtime FROM xr_dtscope_tmp) times \n" +
          			" WHERE dbh.summary_id = " + _summaryId));
          }
          // The clear step is told whether a valid scenario is in use.
          p.append(new DAOPipelineItem(new SBHClearTimestampsDAO(_summaryId,_reportDetails.validScenarioId())));
          p.append(new EnsureDataPipelineItem("xr_dtscope_tmp"));
      }
  
      // Timestamps are set last for every busy hour type.
      p.append(new SetTimestampsItem());
    }
}
