/*
 * Describes a report run against a remote data source: the data source and report definition keys,
 * a remote user name, optional overrides of date/time scope and scenario, and purge settings.
 * validate checks these in a fixed order and returns only the first problem found, handing the
 * overrides to their own validate methods. valid turns that message into a LocalizedException.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;

public class WmRemoteServerReport
{
    /**
     * validate requires the data source, report key and user name to be non-null, while both
     * override fields may stay null.
     */
    WmDataSourcePk _sys;
    WmReportDefPk _pk;
    WmDateTimeScope _ovrDtScope;
    String _remoteUserName;
    WmScenario _ovrScenario;
    /**
     * Auto purge is on by default, and the interval starts at 0, which validate accepts; only
     * negative intervals fail.
     */
    boolean _autoPurge = true;
    int _purgeInterval = 0;

    public void setDataSourcePk(WmDataSourcePk sysPk)
    {
        _sys = sysPk;
    }

    public WmDataSourcePk getDataSourcePk()
    {
        return _sys;
    }

    public void setReportDefPk(WmReportDefPk reportDefPk)
    {
        _pk = reportDefPk;
    }

    public void setDtScope(WmDateTimeScope dtScope)
    {
        _ovrDtScope = dtScope;
    }

    public WmDateTimeScope getDtScope()
    {
        return _ovrDtScope;
    }

    public WmReportDefPk getReportDefPk()
    {
        return _pk;
    }

    public void setRemoteUserName(String userName)
    {
        _remoteUserName = userName;
    }

    public String getRemoteUserName()
    {
        return _remoteUserName;
    }

    public void setOvrScenario(WmScenario ovrScenario)
    {
        _ovrScenario = ovrScenario;
    }

    public WmScenario getOvrScenario()
    {
        return _ovrScenario;
    }

    public void setAutoPurge(boolean autoPurge)
    {
        _autoPurge = autoPurge;
    }

    public boolean getAutoPurge()
    {
        return _autoPurge;
    }

    public void setPurgeInterval(int purgeInterval)
    {
        _purgeInterval = purgeInterval;
    }

    public int getPurgeInterval()
    {
        return _purgeInterval;
    }


    /**
     * Method to ensure that object is in valid state.
     *
     * @throws LocalizedException Thrown by validation methods when object instance does not have valid state.
     */
    public void valid() throws LocalizedException
    {
        LocalizedMessage msg = validate();
        if (msg != null) throw new LocalizedException (msg);
    }

    /**
     * Method to validate data object is in a good state to save.
     *
     * @return An error message (or <code>null</code> if object is valid).
     */
    public LocalizedMessage validate ()
    {
        LocalizedMessage ret = null;

        // Because this is an else-if chain, checks stop at the first failure: a data source with a
        // null name reports only null_datasource, even if the user name is also missing.
        if (_sys == null)
        {
            ret = new LocalizedMessage("report.definition.remote.null_system");
        }
        else if (_sys.getName() == null)
        {
            ret = new LocalizedMessage("report.definition.remote.null_datasource");
        }
        else if (_remoteUserName == null)
        {
            ret = new LocalizedMessage("report.definition.remote.null_user_name");
        }
        else if (_pk == null)
        {
            ret = new LocalizedMessage("report.definition.remote.null_reportdef_pk");
        }
        else if (_pk.getId() < 0)
        {
            // An id of 0, which WmReportDefPk's no-argument constructor sets, passes; only
            // negative ids fail.
            ret = new LocalizedMessage("report.definition.remote.invalid_reportdef_pk", new Integer(_pk.getId()));
        }
        else if (_purgeInterval < 0)
        {
            ret = new LocalizedMessage("report.definition.remote.invalid_purge_interval", new Integer(_purgeInterval));
        }

        else if (_ovrScenario != null)
        {
            // The scenario override is validated only after every required field has passed, and
            // its result becomes the current answer.
            ret = _ovrScenario.validate();
        }

        // This check sits outside the chain, so the date/time scope is also checked after a
        // scenario validates cleanly, but never once an earlier error is set.
        if (ret == null && _ovrDtScope != null)
        {
            ret = _ovrDtScope.validate();
        }
        return ret;
    }
}
