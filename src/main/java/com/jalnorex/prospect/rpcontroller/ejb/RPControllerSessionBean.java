/*
 * Stateless session bean that handles report creation, running, lookup, removal, cancellation and
 * processor discovery by forwarding each call unchanged to an RPControllerSessionHelper. The
 * helper is created in ejbCreate, and because it keeps reports in a static map, every bean
 * instance sees the same reports.
 */
package com.jalnorex.prospect.rpcontroller.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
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

import javax.ejb.SessionBean;

public 
class RPControllerSessionBean
extends AbstractStatelessSessionBean
implements SessionBean
{
  private static final long serialVersionUID = 2318647978216310481L;

  /**
   * Null until ejbCreate runs; the container calls ejbCreate before any business method, and each
   * forwarding method would otherwise throw NullPointerException.
   */
  private RPControllerSessionHelper _helper = null;

  public RPControllerSessionBean()
  {
    super();
  }

  public void ejbCreate()
  {
    this._logger.info("ejbCreate: RPControllerSessionBean");
    this._helper = new RPControllerSessionHelper();
  }

  /**
   * Only builds and validates the value; nothing is stored until it is passed to
   * createRunnableReportByValue.
   */
  public RunnableReportValue makeRunnableReportValue( String reportId,
                                                      ReportType reportType,
                                                      ReportProcessorDescriptor reportProcessor)
  {
    return this._helper.makeRunnableReportValue(reportId, 
                                                reportType, 
                                                reportProcessor);
  }

  /**
   * The key combines the report id with the URL, and an existing key raises
   * DuplicatedReportException.
   */
  public RunnableReportPK createRunnableReportByValue( RunnableReportValue runnableReport, 
                                                       ProspectURL prospectURL )
    throws DuplicatedReportException
  {
    return this._helper.createRunnableReportByValue(runnableReport, prospectURL);
  }

  /**
   * Runs in the caller's thread until processing ends; on normal end, cancellation or processing
   * failure the helper marks the report completed, canceled or failed.
   */
  public void runRunnableReportByKey( RunnableReportPK primaryKey )
    throws ReportCancelledException, 
           ReportOperationException, 
           ReportProcessingException, 
           ReportNotFoundException
  {
    this._helper.runRunnableReportByKey(primaryKey);
  }

  public RunnableReportValueImpl getRunnableReportByKey( RunnableReportPK primaryKey )
    throws ReportNotFoundException
  {
    return this._helper.getRunnableReportByKey(primaryKey);
  }

  /**
   * Refused with ReportOperationException while the report is running, translated or executing.
   */
  public void removeRunnableReportByKey( RunnableReportPK primaryKey )
    throws ReportOperationException,
           ReportNotFoundException
  {
    this._helper.removeRunnableReportByKey(primaryKey);
  }
  /**
   * Refused for completed or failed reports.
   */
  public void cancelReportByKey(RunnableReportPK primaryKey) 
    throws ReportOperationException, 
           ReportNotFoundException
  {
    this._helper.cancelReportByKey(primaryKey);
  }

  public ReportProcessorDescriptor[] getRegisteredReportProcessorDescriptors( )
  {
    return this._helper.getRegisteredReportProcessorDescriptors();
  }

}
