package com.jalnorex.prospect.web.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportableDataSource;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.monitor.cache.repository.Servers;
import com.jalnorex.prospect.web.persistence.ConnectionException;

import java.rmi.RemoteException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReportTypeSelectionBean
    extends BaseReportingBean
{
  WmReportDefValue _reportDefValue;
  WmReportDefUtilityManager _mgr;
  private Log _log = LogFactory.getLog(this.getClass());
  private WmReportableDataSource[] _remoteSystems;
  /**
   * Declared but never read in this class; getRemoteSystems always queries the session.
   */
  private static final boolean CACHE_SYSTEM_LIST = false;

  public ReportTypeSelectionBean(GlobalReportingCache glrCache)
  {
    super(glrCache);
  }

  // accessor methods
  //-----------------------------------------------------------------------------------

  public WmReportableDataSource[] getRemoteSystems() {
    // Every call makes a remote round trip and overwrites _remoteSystems.
    try {
      // Get the remote systems directly from the server.
      _remoteSystems = getReportDefinitionSession().getReportableDataSources();
    }
    catch (LocalizedException e) {
      String logMessage = "Could not obtain remoteSystems using getReportableDataSources().";
      _log.error(logMessage, e);
      throw new ForwardLocalizedException(logMessage, e);
    }
    catch (RemoteException e)
    {
        _log.error(e.getMessage(), e);
        throw new ConnectionException("Got Remote exception when getting list of remote systems, typical case of bad connection!", e);
    }

    return _remoteSystems;

  }

  public void setSelectedSystemIndex(int index)
  {
    //systems are listed with an offset of +1 to avoid using system with index 0, so here we do the reverse operation
    index--;
    // getRemoteSystems is called twice here, so the list can change between the bounds check and
    // the lookup.
    if (index >= getRemoteSystems().length)
    {
      throw new IllegalStateException(
              "Tried to select a non-existent system indexed by " + index);
    }
    WmReportableDataSource system = null;
    if(index>=0)
    {
      system = getRemoteSystems()[index];
    }
    setSelectedSystem(system,"Standard");
  }

  public void setSelectedSystem(WmReportableDataSource system,String reportType)
  {
    // a null system means the enterprise system
    WmDataSourcePk sysPk = null;
    if(system!=null)
    {
      sysPk = system.getDataSourcePk();
    }

    // A new definition is fetched only when the data source changes, so selecting the same system
    // again keeps current edits and fires no event.
    if(_reportDefValue==null //if we are uninitialized
       || (sysPk==null && _reportDefValue.getDataSourcePk()!=null) //or we are not asked to be in single data source mode
       || (sysPk!=null && !sysPk.equals(_reportDefValue.getDataSourcePk()))) // or asked to be in another data source mode
    {
      try
      {
        _reportDefValue = getReportDefinitionSession().getRepDefValue(sysPk);
        // The report type is applied only on a data source change; a same-system call with a
        // different reportType is ignored.
        _reportDefValue.getReportSpec().setReportType(reportType);
        // Listeners are notified only after the new definition and its type are in place.
        fireSelectionChangedEvent(this);
      }
      catch (LocalizedException e)
      {
        String logMessage = "Could not get the report definition value to set the remote system.  System = <." +
            system + ">.";
        _log.error(logMessage,e);
        throw new ForwardLocalizedException(logMessage,e);
      }
      catch (RemoteException e)
      {
          _log.error(e.getMessage(), e);
          throw new ConnectionException("Got Remote exception when creating a new report definition, typical case of bad connection!", e);

      }
    }
  }

  public boolean isEnterprise()
  {
    boolean out = false;
    if (_reportDefValue != null)
    {
      out = _reportDefValue.getDataSourcePk() == null;
    }
    return out;
  }

  public WmDataSourcePk getSelectedSystem()
  {
    WmDataSourcePk system=null;
    if(_reportDefValue!=null)
    {
      system = _reportDefValue.getDataSourcePk();
    }
    else{
      throw new IllegalStateException("The system has not been selected yet.");
    }
    return system;
  }

  // reset methods
  //-----------------------------------------------------------------------------------
  /**
   * Reset the state of the report definition bean.  This is a convenience method
   * that delegates to reset(WmReportDefValue) with null.
   */
  public void reset()
  {
    //right now this acts as if the ReportDefinitionBean is uninitialized
    reset(null);
  }

  /**
   * Reset the state of the report definition bean with the supplied report
   * definition value.
   *
   * @param reportDefValue
   */
  public void reset(WmReportDefValue reportDefValue)
  {
    // Passing null makes the bean uninitialized: getSelectedSystem then throws and
    // getUtilityManager returns null.
    _reportDefValue =  reportDefValue;
  }

  // accessor methods
  //-----------------------------------------------------------------------------------
  public WmReportDefValue getRepDefValue()
  {
    return _reportDefValue;
  }


  public WmReportDefUtilityManager getUtilityManager()
  {
    // The cached manager is reused only while both its data source (null meaning enterprise) and
    // its report type match the current definition.
    if(_reportDefValue==null)
    {
      _mgr = null;
    }
    else if(_mgr!=null)
    {
      if(_mgr.getDataSourcePk()==null)
      {
        if(_reportDefValue.getDataSourcePk()!=null)
        {
          _mgr = null;
        }
      }
      else if(!_mgr.getDataSourcePk().equals(_reportDefValue.getDataSourcePk()))
      {
        _mgr = null;
      }
      //the data source has been null-safe equality tested.
      if (_mgr != null)
      {
        String mgrReportType = _mgr.getReportType();
        String reportDefValueReportType = _reportDefValue.getReportSpec().getReportType();
        // A manager with a null report type, or a definition with none, is never reused, forcing a
        // refetch.
        if (mgrReportType != null)
        {
          if (reportDefValueReportType != null)
          {
            if (!mgrReportType.equals(reportDefValueReportType))
            {
              _mgr = null;
            }
          }
          else
          {
            _mgr = null;
          }
        }
        else
        {
          _mgr=null;
        }
      }
    }
    //the manager is up to date.

    if(_reportDefValue!=null && _mgr==null)
    {
      try
      {
        _mgr = getReportDefinitionSession().getReportDefUtilityManager(
            _reportDefValue.getDataSourcePk(),
            _reportDefValue.getReportSpec().getReportType());
        _log.debug("FETCHED NEW UTILILTY MANAGER");
      }
      catch (RemoteException e)
      {
          _log.error(e.getMessage(), e);
          throw new ConnectionException("Got Remote exception when creating a new report definition utility manager, typical case of bad connection!", e);

      }
    }
    return _mgr;
  }

  // mutator methods
  //-----------------------------------------------------------------------------------
  /**
   * This method will replace the ReportDefinition Value object for the
   * report bean. The utility manager will automatically
   * be updated when it is retrieved with get.
   * @param value the new report definition value.
   */
  public void setReportDefValue(WmReportDefValue value)
  {
    _reportDefValue = value;
  }

public boolean isDataSourceValid(String dataSourceName) {
	
	// Names unknown to the local Servers registry are rejected without a remote call.
	if(!Servers.getInstance().contains(dataSourceName))
		return false;
	
  WmDataSourcePk temp = new WmDataSourcePk(dataSourceName);
  WmReportableDataSource remoteSystem = null;
    try {
      // Get the remote system directly from the server.
      remoteSystem = getReportDefinitionSession().getReportableDataSource(temp);
    }
    catch (LocalizedException e) {
      String logMessage = "Could not obtain remoteSystem using getReportableDataSource().";
      _log.error(logMessage, e);
      throw new ForwardLocalizedException(logMessage, e);
    }
    catch (RemoteException e)
    {
        _log.error(e.getMessage(), e);
        throw new ConnectionException("Got Remote exception when getting list of remote systems, typical case of bad connection!", e);
    }
    boolean remoteSystemExist = false;
    // A system counts as valid only if the user may either edit or run web reports on it.
    if(remoteSystem != null && (remoteSystem.isUserAbleToEditWebReports() || remoteSystem.isUserAbleToRunWebReports()))
    	remoteSystemExist = true;
    
  return remoteSystemExist;
}
}
