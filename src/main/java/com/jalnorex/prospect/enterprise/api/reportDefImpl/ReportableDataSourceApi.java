package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmStringUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionApi;
import com.jalnorex.prospect.enterprise.api.impl.WmProspectAttributeApi;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportableDataSource;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

/**
 * Encapsulates reportable data source logic.<br>
 */
public class ReportableDataSourceApi 
{
    //
    // attribs
    //
    private static final Logger _logger = LogHelper.getLogger(ReportableDataSourceApi.class);

    /**
     * These helpers are shared by every instance, so they must hold no per-caller state; the
     * caller's identity comes only from the session context.
     */
    private static final WmDataSourceApi           _dsApi              = new WmDataSourceApi();
    private static final WmDataSourceAttributeApi  _attribApi          = new WmDataSourceAttributeApi();
    private static final WmProspectAttributeApi    _prospectAttribApi  = new WmProspectAttributeApi();
    private static final WmModuleVersionApi        _modVerApi          = new WmModuleVersionApi();
    private static final WmRemoteReportSpecApi     _remRSApi           = new WmRemoteReportSpecApi();


    /**
     * Must be set before any public method runs, since building a data source calls isCallerInRole
     * on it and a null context fails there.
     */
    private SessionContext _context;

    // priviledges we'll care about
    private static final String _ENT_EDIT_PRIV    = "EnterpriseReportDefinitionEdit";
    /**
     * Web and remote privileges are checked twice: once plain and once prefixed with the data
     * source name and a colon, e.g. "Sales:WebReportDefinitionRun". Both must hold.
     */
    private static final String _ENT_READ_PRIV    = "EnterpriseReportDefinitionRead";
    private static final String _ENT_RUN_PRIV     = "EnterpriseReportDefinitionRun";
    private static final String _REMOTE_READ_PRIV = "RemoteReportRead";
    private static final String _REMOTE_RUN_PRIV  = "RemoteReportRun";
    private static final String _WEB_EDIT_PRIV    = "WebReportDefinitionEdit";
    private static final String _WEB_READ_PRIV    = "WebReportDefinitionRead";
    private static final String _WEB_RUN_PRIV     = "WebReportDefinitionRun";

    // features to check
    private static final String _FEATURE_TZSCHEDULE  = "Feature.Time_Zone_Scheduling";
    private static final String _FEATURE_STARTOFWEEK = "Feature.Flexible_Start_Of_Week";


    //
    // setter/getters
    //

    public void        setSessionContext(SessionContext ctx) { _context = ctx; }
    protected SessionContext getSessionContext()               { return _context; }

    //
    // public API
    //

    /**
     * Get a WmReportabaleDataSource for the given data source. This method uses
     * Java's security APIs to fill in the associated fields.
     *
     * @param pk   the data source
     * @return a fully built WmReportableDataSource
     * @throws LocalizedException on error
     */
    public  WmReportableDataSource getReportableDataSource(WmDataSourcePk pk)
        throws LocalizedException
    {
        // Each public method opens its own connection and closes it in finally, so the result
        // holds no open connection.
        Connection con = null;
        WmDataSourceValue ds = null;

        try
        {
            con = WmDataSourceUtil.getConnection();
            return getReportableDataSource(con, pk);
        }
        finally
        {
            WmSqlUtil.closeConnection(con);
        }
    }

    /**
     * Get a WmReportabaleDataSource for the data source associated
     * with the given remote report. This method uses
     * Java's security APIs to fill in the associated fields.
     *
     * @param rpk   the remote report spec pk
     * @return a fully built WmReportableDataSource
     * @throws LocalizedException on error
     */
    public  WmReportableDataSource getReportableDataSource(WmReportDefPk rpk)
        throws LocalizedException
    {
        Connection con = null;

        try
        {
            con = WmDataSourceUtil.getConnection();
            // The report's own data source pk may be null; the private overload then falls back to
            // the enterprise data source.
            return getReportableDataSource(con, _remRSApi.getDataSource(con, rpk));
        }
        finally
        {
            WmSqlUtil.closeConnection(con);
        }
    }

    /**
     * Get a WmReportableDataSource for all known data sources.
     *
     * @return the array of possible datasources.
     * @throws LocalizedException on error
     */
    public WmReportableDataSource[] getReportableDataSources()
        throws LocalizedException
    {
        Connection con = null;

        try
        {
            con = WmDataSourceUtil.getConnection();
            // One connection serves the whole loop; an exception for any single data source aborts
            // the list and returns nothing.
            WmDataSourceValue[] allDataSources = _dsApi.getAllDataSourcesLocal(con);
            List reportDataSources = new ArrayList();

            for (int i = 0; i < allDataSources.length; i++)
            {
                reportDataSources.add(buildReportableDataSource(con, allDataSources[i]));
            }

            // Result order follows getAllDataSourcesLocal; an empty source list gives an empty
            // array, not null.
            WmReportableDataSource[] retVal = new WmReportableDataSource[reportDataSources.size()];
            reportDataSources.toArray(retVal);
            return retVal;
        }
        finally
        {
            WmSqlUtil.closeConnection(con);
        }
    }

    //
    // private helper methods
    //
    private WmReportableDataSource buildReportableDataSource(Connection con, WmDataSourceValue ds)
        throws LocalizedException
    {
        // Builds permission flags for one data source. Enterprise servers set only the enterprise
        // flags and web/remote servers set only theirs, so the other group keeps its default in
        // the new object.
        SessionContext ctx = getSessionContext();
        WmReportableDataSource rds = new WmReportableDataSource(ds.getDataSourcePk());
        WmApiAttribute tzScheduleAttr = null;
        WmApiAttribute flexWeekAttr   = null;
        rds.setUserAbleToReadReportTemplates(ctx.isCallerInRole("ReportTemplateRead"));
        rds.setUserAbleToEditReportTemplates(ctx.isCallerInRole("ReportTemplateEdit"));

        if (ds.isEnterpriseServer())
        {
            // Edit and run on the enterprise server also need an enterprise deployment; read does
            // not, so a user may read there without editing or running.
            boolean retained = DeploymentProps.isEnterprise();
            boolean ableToRead = ctx.isCallerInRole(_ENT_READ_PRIV);
            boolean ableToEdit = ctx.isCallerInRole(_ENT_EDIT_PRIV) && retained;
            boolean ableToRun  = ctx.isCallerInRole(_ENT_RUN_PRIV)  && retained;
            // Edit or run imply read, so the read flag is the OR of all three.
            rds.setUserAbleToReadEnterpriseReports(ableToRead || ableToEdit || ableToRun);
            rds.setUserAbleToEditEnterpriseReports(ableToEdit);
            rds.setUserAbleToRunEntepriseReports(ableToRun);

            // Get the server feature attributes ONLY when the user can edit,
            // to speed up the common case where the user cannot edit anything
            if (ableToEdit)
            {
                tzScheduleAttr = _prospectAttribApi.getAttribute(con, _FEATURE_TZSCHEDULE);
                flexWeekAttr   = _prospectAttribApi.getAttribute(con, _FEATURE_STARTOFWEEK);
            }
        }
        else
        {
            // Editing and running web reports need at least one module version
            boolean hasModuleVersion =
                    _modVerApi.getModuleVersionsFromDataSource(con, ds.getDataSourcePk()).length > 0;
            // Read needs no module version and no active or undeleted state, unlike edit and run.
            boolean WMTCGRead  =
                    ctx.isCallerInRole(_WEB_READ_PRIV) &&
                    ctx.isCallerInRole(ds.getName()+":"+_WEB_READ_PRIV);
            boolean WMTCGEdit  = hasModuleVersion &&
                                 !ds.isDeleted() &&
                                 ctx.isCallerInRole(_WEB_EDIT_PRIV) &&
                                 ctx.isCallerInRole(ds.getName()+":"+_WEB_EDIT_PRIV);
            // Run also needs the data source active, while edit does not, so an inactive but
            // undeleted source can still be edited.
            boolean WMTCGRun   = hasModuleVersion && ds.isActive() &&
                                 !ds.isDeleted() &&
                                 ctx.isCallerInRole(_WEB_RUN_PRIV)  &&
                                 ctx.isCallerInRole(ds.getName()+":"+_WEB_RUN_PRIV);
            // Remote rights do not depend on module versions, only on active, undeleted state and
            // the two-part role check.
            boolean RemoteRead = ds.isActive() && 
                                 !ds.isDeleted() &&
                                 ctx.isCallerInRole(_REMOTE_READ_PRIV) &&
                                 ctx.isCallerInRole(ds.getName()+":"+_REMOTE_READ_PRIV);
            boolean RemoteRun  = ds.isActive() && 
                                 !ds.isDeleted() &&
                                 ctx.isCallerInRole(_REMOTE_RUN_PRIV)  &&
                                 ctx.isCallerInRole(ds.getName()+":"+_REMOTE_RUN_PRIV);
            rds.setUserAbleToReadWebReports(WMTCGRead || WMTCGEdit || WMTCGRun);
            rds.setUserAbleToEditWebReports(WMTCGEdit);
            rds.setUserAbleToRunWebReports(WMTCGRun);
            // Remote has no edit right; run implies read.
            rds.setUserAbleToReadRemoteReports(RemoteRead || RemoteRun);
            rds.setUserAbleToRunRemoteReports(RemoteRun);

            // Get the server feature attributes ONLY when the user can edit,
            // to speed up the common case where the user cannot edit anything
            if (WMTCGEdit)
            {
                tzScheduleAttr = _attribApi.getDataSourceAttribute(con, ds.getDataSourcePk(), _FEATURE_TZSCHEDULE);
                flexWeekAttr   = _attribApi.getDataSourceAttribute(con, ds.getDataSourcePk(), _FEATURE_STARTOFWEEK);
            }

        }

        // turn server attributes into booleans.
        // We need to do this work for both enterprrise and SP reports.
        rds.setServerAbleToUseTimeZoneScheduling(tzScheduleAttr == null ? false : WmStringUtil.booleanValue(tzScheduleAttr.getValue()));
        // A missing attribute reads as false, as does one whose value is not a true string; since
        // attributes load only when the user can edit, non-editors always see both features off.
        rds.setServerAbleToUseVariableStartOfWeek(flexWeekAttr == null ? false : WmStringUtil.booleanValue(flexWeekAttr.getValue()));

        if (_logger.isDebugEnabled())
            _logger.debug("buildReportableDataSource: "+rds.toString());

        return rds;
    }

    /**
     * A null pk means the enterprise data source; any other pk is looked up directly.
     */
    private WmReportableDataSource getReportableDataSource(Connection con, WmDataSourcePk pk)
        throws LocalizedException
    {
        WmReportableDataSource rds = null;
        WmDataSourceValue ds = null;

        // grab the underlying data source object
        if (pk == null)
            ds = _dsApi.getEnterpriseDataSource(con);
        else
            ds = _dsApi.getDataSourceLocal(con, pk);

        rds = buildReportableDataSource(con, ds);
        return rds;
    }
}
