package com.jalnorex.prospect.web.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportType;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportableDataSource;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.persistence.ConfigurationException;
import com.jalnorex.prospect.web.struts.common.Select;

import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: ReportDefinitionBean</p>
 * <p>Description: This function exposes functionality to get and set members
 * of a ReportDefinition value object as well as convenience methods to get
 * common data structures that are required to service requests into the Report
 * Definition.</p>
 */

public class ReportDefinitionBean extends BaseReportingBean
{
  private ReportTypeSelectionBean _reportDefTypeBean;
  private FocalEntityBean _focalEntityBean;
  private FieldSelectionBean _fieldSelectionBean;
  private FilterSelectionBean _filterSelectionBean;
  private DateTimeScopeBean _dtScopeBean;
  private ExtendedFunctionsBean _extFunctionsBean;
  private TreeMap _dsMappings;
  private Log _log = LogFactory.getLog(this.getClass());

  /**
   * Construct a new ReportDefinitionBean and wire up its sub-beans as
   * selection change listeners of each other.
   *
   * @param glo - the global reporting cache shared by all sub-beans.
   */
  public ReportDefinitionBean(GlobalReportingCache glo)
  {
    // Order matters: later sub-beans take earlier ones in their constructors, so the type bean
    // must exist before the focal entity bean and so on.
    super(glo);

    _reportDefTypeBean = new ReportTypeSelectionBean(glo);
    _focalEntityBean = new FocalEntityBean(glo, _reportDefTypeBean);
    _fieldSelectionBean = new FieldSelectionBean(glo,_focalEntityBean);
    _filterSelectionBean = new FilterSelectionBean(glo,_focalEntityBean);
    _dtScopeBean = new DateTimeScopeBean(glo,_reportDefTypeBean);
    _extFunctionsBean = new ExtendedFunctionsBean(glo,this);

    // Listener wiring forms the change graph: type changes reach focal entity, date/time scope and
    // field selection; focal entity changes reach fields, filters and extended functions.
    _reportDefTypeBean.registerSelectionChangeListener(_focalEntityBean);
    _reportDefTypeBean.registerSelectionChangeListener(_dtScopeBean);
    _reportDefTypeBean.registerSelectionChangeListener(_fieldSelectionBean);
    _focalEntityBean.registerSelectionChangeListener(_fieldSelectionBean);
    _focalEntityBean.registerSelectionChangeListener(_filterSelectionBean);
    _focalEntityBean.registerSelectionChangeListener(_extFunctionsBean);
    _filterSelectionBean.registerSelectionChangeListener(_extFunctionsBean);
    // Extended functions and focal entity listen to each other, forming a cycle; any change firing
    // must stop somewhere to avoid endless notification.
    _extFunctionsBean.registerSelectionChangeListener(_focalEntityBean);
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
    // The type bean is reset first because the other sub-beans read the report definition through
    // it; the filter selection bean is not reset here.
    _reportDefTypeBean.reset(reportDefValue);
    _focalEntityBean.reset();
    _fieldSelectionBean.reset();
    _dtScopeBean.reset();
    _extFunctionsBean.reset();
  }

  // accessor methods
  //-----------------------------------------------------------------------------------
  public WmReportDefValue getReportDefValue()
  {
    return _reportDefTypeBean.getRepDefValue();
  }


  public WmReportDefUtilityManager fetchReportDefUtilityManager()
  {
    return _reportDefTypeBean.getUtilityManager();
  }

  public DateTimeScopeBean getDtScopeBean()
  {
    return _dtScopeBean;
  }

  public ExtendedFunctionsBean getExtFunctionsBean()
  {
    return _extFunctionsBean;
  }

  public FieldSelectionBean getFieldSelectionBean()
  {
    return _fieldSelectionBean;
  }

  public FilterSelectionBean getFilterSelectionBean()
  {
    return _filterSelectionBean;
  }

  public FocalEntityBean getFocalEntityBean()
  {
    return _focalEntityBean;
  }

  public ReportTypeSelectionBean getReportDefTypeBean()
  {
    return _reportDefTypeBean;
  }


  // mutator methods
  //-----------------------------------------------------------------------------------
  /**
   * This method will replace the report definition object held by the report
   * type bean.
   * @param value the new report definition value.
   */
  public void setReportDefValue(WmReportDefValue value) {
    _reportDefTypeBean.setReportDefValue(value);
  }

  // business methods
  //-----------------------------------------------------------------------------------

  /**
   * Sets up a mapping of system names to systems. Use the name of the
   * remote system as the key. We are not overwriting values
   * that are already there, so the first system with a given name
   * wins. Names are compared case-insensitively.
   * @return TreeMap
   */
  public TreeMap getDsMappings()
  {
    // Built once and cached; later changes to the remote system list are not reflected until the
    // field is cleared.
    if(_dsMappings==null)
    {
      WmReportableDataSource[] systems = _reportDefTypeBean.getRemoteSystems();
      // Case-insensitive ordering means "Sys1" and "SYS1" share one key, and the first such system
      // kept wins.
      _dsMappings = new TreeMap(String.CASE_INSENSITIVE_ORDER);

      WmReportableDataSource rds = null;
      String dsName=null;

      for(int i=0;i<systems.length;i++) {
        dsName = systems[i].getDataSourcePk().getName();
        rds = (WmReportableDataSource) _dsMappings.get(dsName);

        if (rds == null) {
          _dsMappings.put(dsName, systems[i]);
        }
      }
    }

    return _dsMappings;
  }

  /**
   * Determines the minimum allowable group by time for the report to be generated.
   * @see com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager#getMostFrequentTimeSlices
   * @return the number of time slices
   */
  public int getGroupByTimeLowerLimit()
  {
    // 24 one-hour slices per day is the fallback when no report type bean or utility manager is
    // available.
    final int oneHourTimeSlicesInADay = 24;
    if(_reportDefTypeBean == null)
    {
      return oneHourTimeSlicesInADay;
    }

    WmReportDefUtilityManager reportDefUtilityManager = _reportDefTypeBean.getUtilityManager();
    if( reportDefUtilityManager == null)
    {
      return oneHourTimeSlicesInADay;
    }
    else
    {
      try
      {
        // Histogram reports derive the limit from the selected fields; other report types use the
        // data partition's time slice count.
        if (_reportDefTypeBean.getRepDefValue().getReportSpec().isHistogramReportType())
        {
          return reportDefUtilityManager.getMostFrequentTimeSlices(_fieldSelectionBean.getSelectedFields());
        }
        else
        {
          return reportDefUtilityManager.getTimeSlices();
        }
      }
      catch (IllegalArgumentException e)
      {
        String logMessage =
                "Could not retrieve (GB) time slices from the utility manager for the ReportDefinitionBean," +
                " due to missing spooled connection.";
        _log.error(logMessage, e);
        throw new ConfigurationException(logMessage, e);
      }
      catch (IllegalStateException e)
      {
        String logMessage =
                "Could not retrieve (GB) time slices from the utility manager for the ReportDefinitionBean," +
                " due to missing datasource.";
        _log.error(logMessage, e);
        throw new ConfigurationException(logMessage, e);
      }
      catch (LocalizedException e)
      {
        String logMessage =
                "Could not retrieve (GB) time slices from the utility manager for the ReportDefinitionBean.";
        _log.error(logMessage, e);
        throw new ForwardLocalizedException(logMessage, e);
      }
    }
  }

  /**
   * Determines the minimum allowable busy hour for the report to be generated.
   *
   * @see com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager#getBHTimeSlices()
   * @return the number of busy hour time slices
   */
  public int getBHLowerLimit()
  {
    final int oneHourTimeSlicesInADay = 24;
    // getRepDefValue() may be null after reset, in which case the fallback is returned.
    if(_reportDefTypeBean==null || _reportDefTypeBean.getRepDefValue()==null
           || _reportDefTypeBean.getRepDefValue().getReportSpec().getFocalEntity()==null
           )
    {
      return oneHourTimeSlicesInADay;
    }
    else
    {
      try
      {
        return _reportDefTypeBean.getUtilityManager().getBHTimeSlices();
      }
      catch (IllegalArgumentException e)
      {
        String logMessage =
                "Could not retrieve (BH) time slices from the utility manager for the ReportDefinitionBean," +
                " due to missing spooled connection.";
        _log.error(logMessage, e);
        throw new ConfigurationException(logMessage, e);
      }
      catch (IllegalStateException e)
      {
        String logMessage =
                "Could not retrieve (BH) time slices from the utility manager for the ReportDefinitionBean," +
                " due to missing datasource.";
        _log.error(logMessage, e);
        throw new ConfigurationException(logMessage, e);
      }
      catch (LocalizedException e)
      {
        String logMessage =
                "Could not retrieve BH time slices from the utility manager for the ReportDefinitionBean.";
        _log.error(logMessage, e);
        throw new ForwardLocalizedException(logMessage, e);
      }
    }
  }

  /**
   * Gets the default time slice granularity for the data partition.
   *
   * @return int representing the default time slice.
   */
  public int getTimeSliceGranularity()
  {
    final int oneHourTimeSlicesInADay = 24;
    // Unlike the other limit methods, every link in the chain is null-checked, so an uninitialized
    // bean yields 24 instead of throwing.
    if (_reportDefTypeBean == null ||
        _reportDefTypeBean.getRepDefValue() == null ||
        _reportDefTypeBean.getUtilityManager() == null)
    {
      return oneHourTimeSlicesInADay;
    }
    else
    {
      try
      {
        return _reportDefTypeBean.getUtilityManager().getTimeSlices();
      }
      catch (IllegalArgumentException e)
      {
        String logMessage =
                "Could not retrieve time slices from the utility manager for the ReportDefinitionBean," +
                " due to missing spooled connection.";
        _log.error(logMessage, e);
        throw new ConfigurationException(logMessage, e);
      }
      catch (IllegalStateException e)
      {
        String logMessage =
                "Could not retrieve time slices from the utility manager for the ReportDefinitionBean," +
                " due to missing datasource.";
        _log.error(logMessage, e);
        throw new ConfigurationException(logMessage, e);
      }
      catch (LocalizedException e)
      {
        String logMessage =
                "Could not retrieve time slices from the utility manager for the ReportDefinitionBean.";
        _log.error(logMessage, e);
        throw new ForwardLocalizedException(logMessage, e);
      }
    }
  }

  /**
   * Builds a select holding all known report types.
   * @return Select
   */
  public static Select getReportTypeSelect()
  {
    // Option order follows WmReportType.REPORT_TYPES.
    int reportTypeSelectSize = WmReportType.REPORT_TYPES.length;
    Select reportTypeSelect = new Select(reportTypeSelectSize);
    for(int i = 0; i < reportTypeSelectSize; i++)
    {
      reportTypeSelect.addOption(WmReportType.REPORT_TYPES[i]);
    }
    return reportTypeSelect;
  }

}
