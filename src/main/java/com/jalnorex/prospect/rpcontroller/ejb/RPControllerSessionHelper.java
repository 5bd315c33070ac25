/*
 * Keeps runnable reports in memory and drives their lifecycle. makeRunnableReportValue validates a
 * report and picks a processor, and createRunnableReportByValue registers it under a key. The run,
 * cancel and remove operations find the report again through findByPrimaryKey and check its state
 * first. The registry is a static map shared by every helper and bean instance. Processor
 * descriptors are rebuilt on each call from the processor bound under a fixed JNDI name.
 */
package com.jalnorex.prospect.rpcontroller.ejb;

import com.jalnorex.common.ejb.AbstractBeanHelper;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.rpcontroller.DuplicatedReportException;
import com.jalnorex.prospect.rpcontroller.ReportCancelledException;
import com.jalnorex.prospect.rpcontroller.ReportNotFoundException;
import com.jalnorex.prospect.rpcontroller.ReportOperationException;
import com.jalnorex.prospect.rpcontroller.ReportProcessingException;
import com.jalnorex.prospect.rpcontroller.ReportProcessorDescriptor;
import com.jalnorex.prospect.rpcontroller.ReportType;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;
import com.jalnorex.prospect.rpcontroller.RunnableReportValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public
class RPControllerSessionHelper
extends AbstractBeanHelper
{
  /**
   * Keyed by RunnableReportPK, so lookups use its equals and hashCode; the synchronized wrapper
   * makes each single get, put or remove atomic.
   */
  private static
  Map _reportMap = Collections.synchronizedMap(new HashMap());

  public
  RPControllerSessionHelper()
  {
    super();
  }

  RunnableReportValue
  makeRunnableReportValue( String reportId,
                                                      ReportType reportType,
                                                      ReportProcessorDescriptor reportProcessor)
  {
    // The processor may be null and is then chosen below; the id and type may not.
    if (reportId == null || reportType == null) {
      throw new IllegalArgumentException("Report id and report type must not be null.");
    }

    if (this._logger.isDebugEnabled()) {
      this._logger.debug("makeRunnableReportValue: reportId=" + reportId +
                         " ReportType=" + reportType +
                         " ReportDesc=" + reportProcessor);
    }

    // Choose a processor that supports this report type in case none is provided
    ReportProcessorDescriptor chosen = null;

    // Also serves as the loop's stop condition.
    boolean isSupported = false;

    // Registered descriptors are tried in order and the first that supports the type is kept.
    // Example: with descriptors A supporting X and B supporting Y and type Y, i=0 picks A and gets
    // false; i=1 picks B and gets true, and the loop ends with chosen=B.
    if ( reportProcessor == null ) {
      ReportProcessorDescriptor[] registeredProcessors = this.getRegisteredReportProcessorDescriptors();

      if ( registeredProcessors != null && registeredProcessors.length != 0 ) {
        for ( int i = 0; i < registeredProcessors.length && !isSupported; i++ ) {
          chosen = registeredProcessors[i];
          isSupported = this.isReportTypeSupported(reportType, chosen);
        }
      } else {
        // An empty registry is reported as an illegal state rather than as an unsupported type.
        throw new IllegalStateException("No registered ReportProcessor.");
      }
    } else {
      chosen = reportProcessor;
      isSupported = this.isReportTypeSupported(reportType, reportProcessor);
    }

    // Reached when no scanned descriptor, or the given one, lists the type; after a failed scan
    // chosen holds the last descriptor, which is then discarded.
    if (!isSupported) {
      throw new IllegalArgumentException("Un-supported report type.");
    }
    
    final RunnableReportValue
    localRunnableReportValue = 
    new RunnableReportValueImpl( reportId, 
                                              reportType, 
                                              chosen );

    return localRunnableReportValue;
  }

  RunnableReportPK
  createRunnableReportByValue( RunnableReportValue runnableReportValue, 
                               ProspectURL prospectURL )
    throws DuplicatedReportException
  {
    // Set a value for the PK fields in the RunnableReportValue from the PK
    RunnableReportPK localKey = new RunnableReportPK(runnableReportValue.getReportId(), prospectURL);

    // Because the URL is part of the key, one report id may be registered once per URL; an
    // existing key leaves the map unchanged.
    if ( this._reportMap.containsKey(localKey) ) {
      this._logger.error("createRunnableReportByValue: report already exists: " + localKey.getReportId());
      throw new DuplicatedReportException("While creating report by value", localKey);
    } else {
      // The cast requires the RunnableReportValueImpl built by makeRunnableReportValue; another
      // implementation raises ClassCastException before anything is stored.
      final
      RunnableReportValueImpl
      localRunnableReportValue = (RunnableReportValueImpl)runnableReportValue;
      // The key is set before the value is stored, so a value found in the map already carries its
      // key.
      localRunnableReportValue.setPrimaryKey(localKey);

      this._reportMap.put(localKey, runnableReportValue);

      localRunnableReportValue.setCreated();
    }

    return localKey;
  }
  
  public 
  void runRunnableReportByKey( RunnableReportPK primaryKey )
    throws ReportNotFoundException,
           ReportOperationException, 
           ReportProcessingException, 
           ReportCancelledException
  {
    // Declared outside the try so the catch blocks can set the final state.
    RunnableReportValueImpl localRunnableReport = null;
    try {
      localRunnableReport = findByPrimaryKey(primaryKey);
      // the report must not be running, translated or executing
      synchronized (localRunnableReport) {
        // Locking the report makes the state check and setRunning one step for callers of this
        // method, so of two concurrent runs the second is refused with ReportOperationException.
        if (localRunnableReport.isRunning() || 
            localRunnableReport.isTranslated() ||
            localRunnableReport.isExecuting()) {
          throw new ReportOperationException("Report ("
                                             + primaryKey.getReportId()
                                             + ") is already " + localRunnableReport.getState() + ". ");
        }
        // at first in running state
        localRunnableReport.setRunning();
      }
      {
        // The report's log file becomes this thread's logging context during processing and is
        // cleared in finally even when processing throws, so later work on the thread does not log
        // into it.
        String reportLogFile = localRunnableReport.getReportLogFile();
        try {
          LogHelper.setReportContext(reportLogFile);
          localRunnableReport.processReport();
        } finally {
          LogHelper.clearReportContext();
        }
        // Reached only when processReport returns normally.
        localRunnableReport.setCompleted();
      } 
    } catch(ReportCancelledException e) {
      // A cancellation marks the report canceled and a processing failure marks it failed, and
      // both are rethrown; ReportOperationException and ReportNotFoundException pass through
      // without a state change here.
      if (localRunnableReport != null){
        localRunnableReport.setCanceled();
      }
      throw e;
    } catch (ReportProcessingException e) {
      if (localRunnableReport != null){ 
        localRunnableReport.setFailed();
      }
      throw e;
    }
  }

  public
  RunnableReportValueImpl getRunnableReportByKey( RunnableReportPK primaryKey )
    throws ReportNotFoundException
  {
    return findByPrimaryKey( primaryKey );
  }

  public
  void removeRunnableReportByKey( RunnableReportPK primaryKey )
    throws ReportNotFoundException,
           ReportOperationException
  {
    RunnableReportValueImpl
    localRunnableReport = findByPrimaryKey(primaryKey);

    // do not remove the reports if running, translated or executing
    if (localRunnableReport.isRunning() || 
        localRunnableReport.isTranslated() || 
        localRunnableReport.isExecuting()) {
      throw new ReportOperationException("Report ("
                                         + primaryKey.getReportId()
                                         + ") is currently " + localRunnableReport.getState() + ". ");
    } else {
      // Reports in any other state are removed, and the key is then free for
      // createRunnableReportByValue again.
      this._reportMap.remove(primaryKey);
    }
  }

  public 
  ReportProcessorDescriptor[] getRegisteredReportProcessorDescriptors( )
  {
    // Each call builds one descriptor for the processor bound under this JNDI name, versioned by
    // the deployment release number, and asks that processor for its supported types.
    final
    String localHomeJndiName = "EnterpriseReportProcessorHome";

    final
    ReportProcessorDescriptor[]
    localRegisteredReportProcessorDescriptors = new ReportProcessorDescriptor[1];

    // version from deployment info
    String localReportProcessorName = "enterpriseReportProcessor";
    String localReportProcessorVersion = DeploymentProps.getReleaseNumber();

    final
    ReportProcessorDescriptorImpl
    localRegisteredReportProcessorDescriptor = 
    new ReportProcessorDescriptorImpl( localReportProcessorName,
                                                       localReportProcessorVersion);


    localRegisteredReportProcessorDescriptor.setJNDIHomeName( localHomeJndiName );

    ReportType[] supportedTypes = null;

    try {
      RegisteredReportProcessorSessionProxy localReportProcessor =
        RegisteredReportProcessorSessionProxy.makeProxy(localRegisteredReportProcessorDescriptor.getJNDIHomeName());

      supportedTypes = localReportProcessor.getSupportedReportTypes();
    } catch( Exception e ) {
      this._logger.error("Unexpected Exception: " + e.getMessage(), e);

      // Any failure, including a failed lookup, leaves the descriptor with no types;
      // makeRunnableReportValue then rejects every type as unsupported rather than as missing,
      // since the array still holds one descriptor.
      supportedTypes = new ReportType[0];
    }

    localRegisteredReportProcessorDescriptor.setSupportReportTypes( supportedTypes );

    localRegisteredReportProcessorDescriptors[0] = 
    localRegisteredReportProcessorDescriptor;

    return localRegisteredReportProcessorDescriptors;
  }
  
  public
  void
  cancelReportByKey(RunnableReportPK primaryKey) 
    throws ReportOperationException, 
           ReportNotFoundException
  {
    // Completed and failed reports are refused; any other state, including one not yet run, is
    // passed to the value's cancel, and any exception it throws is wrapped in
    // ReportOperationException.
    RunnableReportValueImpl localRunnableReport = findByPrimaryKey(primaryKey);

    // finished reports cannot be cancelled
    if ( localRunnableReport.isCompleted() || localRunnableReport.isFailed()) {
      throw new ReportOperationException("Cannot cancel report. Report ("
                                         + primaryKey.getReportId()
                                         + ") is already " + localRunnableReport.getState() + ". ");
    } else {
      try {
        this._logger.info("cancelReportByKey: canceling on the report");
        localRunnableReport.cancel();
        this._logger.debug("Canceled on the report");
      } catch( Exception e ) {
        throw new ReportOperationException("While canceling report ("
                                           + primaryKey.getReportId() +
                                           ")", e );
      }
    }
  }

  private
  RunnableReportValueImpl findByPrimaryKey( RunnableReportPK primaryKey )
    throws ReportNotFoundException
  {
    final
    RunnableReportValueImpl
    localRunnableReport = (RunnableReportValueImpl)this._reportMap.get(primaryKey);

    // Missing keys become ReportNotFoundException, so callers never receive null.
    if (localRunnableReport == null) {
      throw new ReportNotFoundException( primaryKey );
    }

    return localRunnableReport;
  }

  private
  boolean isReportTypeSupported( ReportType reportType,
                                 ReportProcessorDescriptor reportProcessorDescriptor)
  {
    // Matches by ReportType.equals in a linear scan; an empty array gives false.
    final
    ReportType[]
    reportTypes = reportProcessorDescriptor.getSupportedReportTypes();

    int i;

    for( i = 0;
         i < reportTypes.length;
         i++ ) {
      if ( reportTypes[i].equals( reportType ) ) {
        return true;
      }
    }

    return false;
  }
}
