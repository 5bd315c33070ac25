package com.jalnorex.prospect.enterpriseRP.bean;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.dataseries.Dataset;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterpriseRP.splash.pipeline.SplashInstanceReport;
import com.jalnorex.prospect.enterpriseRP.splash.pipeline.WmDateTimeScopeFactory;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Proxy for splash instance report for a given entity reported for a single instance or computed over a date scope.
 */
public class SplashInstanceReportBeanImpl implements Serializable {

    /**
     * The logger is static and the report is transient, so after deserialization the report is
     * null until createReport runs again.
     */
    private static transient Logger _logger = LogHelper.getLogger(SplashInstanceReportBeanImpl.class);
    private transient SplashInstanceReport _report;

    // current Data source
    WmDataSourcePk _datasource;
    // current focal entity, entity being utilized to calculate instance and/or date range
    WmApiEntity _focalEntity;
    // current instance id
    int _instanceId;
    // current date scope
    WmDateTimeScope _dtScope;

    /**
     * The connection is reopened first because internalRun dereferences the report whenever
     * instance, scope and focal entity are all set.
     */
    public void ejbActivate() throws LocalizedException {
        _logger.warn("ejbActivate()");
        createReport(); // reestablish connection
        // cause calculation of entities and dt scope as needed
        internalRun();
    }

    // On passivate close connection
    public void ejbPassivate() {
        // Closing and nulling the report makes a later passivate or remove a no-op instead of a
        // second close.
        _logger.warn("ejbPassivate()");
        if (_report != null) {
            _report.close();
            _report = null;
        }
    }

    // On removal close connection
    public void ejbRemove() {
        _logger.warn("ejbRemove()");
        if (_report != null) {
            _report.close();
            _report = null;
        }
    }

    /**
     * The data source is stored before the check so createReport can pick the named connection; a
     * null entity or entity name throws before any connection is opened.
     */
    public void initialize(WmDataSourcePk pk, WmApiEntity focalEntity) throws LocalizedException {
        _datasource = pk;
        _focalEntity = focalEntity;
        if (_focalEntity == null || _focalEntity.getEntityName() == null) {
            throw new LocalizedException("splash.report.focal_entity_required");
        }
        createReport();
    }

    /**
     * Zero means no instance, so internalRun does nothing until a non-zero id is set.
     */
    public void setInstanceId(int instanceId) throws LocalizedException {
        _instanceId = instanceId;
        // calc stale data
        internalRun();
    }

    public void setDtScope(WmDateTimeScope dtScope) throws LocalizedException {
        _dtScope = dtScope;
        // calc stale data
        internalRun();
    }

    /**
     * Builds the scope from a journal date, start offset, count and period, then recomputes like
     * the other overload.
     */
    public void setDtScope(Date journalDt, int dtStartOffset, int dtcount, int dtPeriod) throws LocalizedException {
        _dtScope = WmDateTimeScopeFactory.getSplashDTScope(journalDt, dtStartOffset, dtcount, dtPeriod);
        internalRun();
    }

    // Run to calc a single field
    public Dataset run(WmApiField field) throws LocalizedException {
        // Requires initialize or ejbActivate to have created the report first, otherwise this
        // throws a NullPointerException.
        return _report.run(new WmApiField[] { field });
    }

    // Run to calc multiple fields
    public Dataset run(WmApiField fields[]) throws LocalizedException {
        return _report.run(fields);
    }

    // cancel a single or multi row report
    public void cancel() {
        _report.cancel();
    }

    // Helper to construct the report
    protected void createReport() throws LocalizedException {
        LogHelper.setContext("IREPORT");
        try {
            _logger.warn("createReport()");
            // Any previous report is closed first so its connection is not left open when it is
            // replaced.
            if (_report != null) {
                _report.close();
                _report = null;
            }
            Connection con = null;
            try {
                // Session bean constructs own connection
                if (_datasource != null && _datasource.getName() != null) {
                    con = WmDataSourceUtil.getNewConnection(_datasource.getName());
                } else {
                    con = WmDataSourceUtil.getNewConnection();
                }
                _report = new SplashInstanceReport(con);
            } catch (LocalizedException e) {
                // closes if opened
                WmSqlUtil.closeConnection(con);
                _report = null;
                throw e;
            }
            _report.setFocalEntity(_focalEntity);
        }
        finally {
            LogHelper.clearContext();
        }
    }

    // helper updates report state when the date scope or the focal entity changes;
    // a date scope change also recomputes the entities
    protected void internalRun() throws LocalizedException {
        LogHelper.setContext("IREPORT");
        try {
            _logger.warn("internalRun()");
            // Nothing is computed until scope, focal entity and a non-zero instance id are all
            // present.
            if (_dtScope == null || _focalEntity == null || _instanceId == 0)
                return;
            // Reference comparison: an equal but distinct scope or entity object still counts as a
            // change.
            boolean doit = (_report.getDtScope() != _dtScope);
            boolean doitAnyway = (_report.getFocalEntity() != _focalEntity);
            if (doit) {
                _logger.warn("Computing DTScope.");
                _report.setDtScope(_dtScope);
                _report.initializeDTScope();
                // A new date scope always forces the instance to be recomputed, even when the
                // focal entity is unchanged.
                doitAnyway = true;
            }
            if (doitAnyway) {
                _logger.warn("Computing Entities.");
                _report.setFocalEntity(_focalEntity);
                _report.setInstanceId(_instanceId);
                _report.initializeInstance();
            }
        }
        finally {
            LogHelper.clearContext();
        }

    }
}
