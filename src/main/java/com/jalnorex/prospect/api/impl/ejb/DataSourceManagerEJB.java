/*
 * Exposes data source lookup and maintenance as a stateless session bean by handing every call to
 * a shared data source API object. Each data method except createGlobalDataSource borrows a
 * connection from WmDataSourceUtil, passes it to the API and closes it in a finally block, so it
 * is released on both success and failure. A LocalizedRuntimeException from below is wrapped in
 * the checked LocalizedException that callers declare, and other runtime exceptions pass through
 * unchanged. Methods that change stored data also keep a rollback flag, which is cleared only
 * after the API call returns and is then reported through setRollbackTx.
 */
package com.jalnorex.prospect.api.impl.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.datasource.DataSource;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.api.impl.ApiStatelessSessionBean;
import com.jalnorex.prospect.api.impl.datasource.AdapterDataSourceApi;
import com.jalnorex.prospect.api.impl.datasource.DataSourceApi;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;

/**
 * Holds no per-caller state: every method works only on locals and the static API and logger, so
 * any pooled instance can serve any call.
 */
public class DataSourceManagerEJB
        extends ApiStatelessSessionBean
        implements SessionBean {


    /** Generated serial version UID for Serializable class   */
    private static final long serialVersionUID = -2142730677034508915L;

    /**
     * Static, so one AdapterDataSourceApi is shared by every instance of this bean, and each call
     * passes it the connection to use.
     */
    private static final DataSourceApi _api = new AdapterDataSourceApi();
    /** Logging category for this class   */
    private final static Logger _logger = Logger.getLogger(com.jalnorex.prospect.api.impl.ejb.DataSourceManagerEJB.class);

    /*-------------------------------------------- 
     /  Implement the object's methods here
     --------------------------------------------*/
    public DataSourceId[] getAssociatedDataSourceIds() throws LocalizedException {
        // Declared outside the try so the finally block can reach it; it stays null if
        // getConnection throws.
        Connection con = null;
        DataSourceId[] result = null;
        try {
            con = WmDataSourceUtil.getConnection();
            result = _api.getAssociatedDataSourceIds(con);
        } catch (LocalizedRuntimeException ldre) {
            // Turns the unchecked localized error into the checked type in this method's throws
            // clause by wrapping it.
            throw new LocalizedException(ldre);
        } finally {
            // Runs on every exit path, including the rethrow above, so the connection is released
            // even when the API call fails.
            WmSqlUtil.closeConnection(con);
        }
        return result;
    }

    /**
     * Returns full DataSource objects where getAssociatedDataSourceIds returns only their ids, and
     * both follow the same connection-per-call read pattern.
     */
    public DataSource[] getAssociatedDataSources() throws LocalizedException {
        Connection con = null;
        DataSource[] result = null;
        try {
            con = WmDataSourceUtil.getConnection();
            result = _api.getAssociatedDataSources(con);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }
        return result;
    }

    public DataSource getAssociatedDataSource(DataSourceId dsid) throws LocalizedException {
        // A null id is rejected with IllegalArgumentException, and the id's own valid() check runs
        // next, so both checks happen before any connection is opened.
        Validate.notNull(dsid, "DataSourceId is null");
        dsid.valid();

        Connection con = null;
        DataSource result = null;
        try {
            con = WmDataSourceUtil.getConnection();
            result = _api.getAssociatedDataSource(con, dsid);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }
        return result;
    }

    public DataSourceId getLocalDataSourceId() throws LocalizedException {
        Connection con = null;
        DataSourceId result = null;
        try {
            con = WmDataSourceUtil.getConnection();
            result = _api.getLocalDataSourceId(con);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }
        return result;
    }

    public DataSource getLocalDataSource() throws LocalizedException {
        Connection con = null;
        DataSource result = null;
        try {
            con = WmDataSourceUtil.getConnection();
            result = _api.getLocalDataSource(con);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }
        return result;

    }

    public DataSourceId[] getRemoteDataSourceIds()
            throws LocalizedException {
        Connection con = null;
        DataSourceId[] result = null;
        try {
            con = WmDataSourceUtil.getConnection();
            result = _api.getRemoteDataSourceIds(con);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }
        return result;

    }

    public DataSource[] getRemoteDataSources() throws LocalizedException {
        Connection con = null;
        DataSource[] result = null;
        try {
            con = WmDataSourceUtil.getConnection();
            result = _api.getRemoteDataSources(con);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }
        return result;
    }

    public DataSourceId[] getAllDataSourceIds() throws LocalizedException {
        Connection con = null;
        DataSourceId[] result = null;
        try {
            con = WmDataSourceUtil.getConnection();
            result = _api.getAllDataSourceIds(con);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }
        return result;
    }

    public DataSource[] getAllDataSources() throws LocalizedException {
        Connection con = null;
        DataSource[] result = null;
        try {
            con = WmDataSourceUtil.getConnection();
            result = _api.getAllDataSources(con);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }
        return result;
    }

    public DataSource associateDataSource(DataSourceId dsid) throws LocalizedException {
        Validate.notNull(dsid, "DataSourceId is null");
        dsid.valid();

        // Starts true so that any exit before the assignment below, whether the wrapped
        // LocalizedException or any other unchecked exception, asks for a rollback.
        boolean rollback = true;
        Connection con = null;
        DataSource result = null;
        try {
            con = WmDataSourceUtil.getConnection();
            result = _api.associateDataSource(con, dsid);
            // Cleared only after the API call returns normally, so this is the only path on which
            // setRollbackTx is told not to roll back.
            rollback = false;
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            // Runs on every exit with the final flag, true after any exception and false after
            // success, and the label names the operation for the base class.
            setRollbackTx(rollback, "associateDataSource: ");
            WmSqlUtil.closeConnection(con);
        }
        return result;
    }

    public void disassociateDataSource(DataSourceId dsid) throws LocalizedException {
        Validate.notNull(dsid, "DataSourceId is null");
        dsid.valid();

        // Follows the same rollback pattern as associateDataSource, and with no return value,
        // success shows only as the absence of an exception.
        boolean rollback = true;
        Connection con = null;
        try {
            con = WmDataSourceUtil.getConnection();
            _api.disassociateDataSource(con, dsid);
            rollback = false;
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            setRollbackTx(rollback, "disassociateDataSource: ");
            WmSqlUtil.closeConnection(con);
        }
    }

    public DataSource updateAssociatedDataSource(DataSource updated) throws LocalizedException {
        // Checks the whole DataSource with its own valid(), where the association calls check only
        // an id.
        Validate.notNull(updated, "DataSource is null");
        updated.valid();

        boolean rollback = true;
        Connection con = null;
        DataSource result = null;
        try {
            con = WmDataSourceUtil.getConnection();
            result = _api.updateAssociatedDataSource(con, updated);
            rollback = false;
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            setRollbackTx(rollback, "updateAssociatedDataSource: ");
            WmSqlUtil.closeConnection(con);
        }

        return result;
    }

    public DataSource createGlobalDataSource(DataSource target) throws LocalizedException {

        Validate.notNull(target, "DataSource is null");
        target.valid();
        DataSource result = null;

        try {
            // Unlike the other write methods, no connection is obtained here and no rollback flag
            // is kept, so the API call gets only the target, while a LocalizedRuntimeException is
            // still wrapped.
            result = _api.createGlobalDataSource(target);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        }

        return result;
    }

    public void deleteGlobalDataSource(DataSourceId dsid) throws LocalizedException {
        Validate.notNull(dsid, "DataSourceId is null");
        dsid.valid();

        // A failed delete leaves this flag true, so the transaction is reported for rollback just
        // as with the association writes.
        boolean rollback = true;
        Connection con = null;

        try {
            con = WmDataSourceUtil.getConnection();
            _api.deleteGlobalDataSource(con, dsid);
            rollback = false;
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            setRollbackTx(rollback, "deleteGlobalDataSource: ");
            WmSqlUtil.closeConnection(con);
        }

    }

    /**
     * Works as a lookup with no rollback flag, after the same null and valid() checks on the id
     * that the write methods use.
     */
    public DataSource getGlobalDataSource(DataSourceId dsid) throws LocalizedException {
        Validate.notNull(dsid, "DataSourceId is null");
        dsid.valid();

        Connection con = null;
        DataSource result = null;
        try {
            con = WmDataSourceUtil.getConnection();
            result = _api.getGlobalDataSource(con, dsid);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }
        return result;
    }

    /**
     * Validates the target, then writes it as the stored global data source and returns the result.
     */
    public DataSource updateGlobalDataSource(DataSource target) throws LocalizedException {
        Validate.notNull(target, "DataSource is null");
        target.valid();

        boolean rollback = true;
        Connection con = null;
        DataSource result = null;
        try {
            con = WmDataSourceUtil.getConnection();
            // updateGlobalDataSource is called here, so the fields of the target are written
            // by this method.
            result = _api.updateGlobalDataSource(con, target);
            rollback = false;
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            setRollbackTx(rollback, "updateGlobalDataSource: ");
            WmSqlUtil.closeConnection(con);
        }


        return result;
    }

    public boolean testDataSourceConnections(DataSource target) throws LocalizedException {
        Validate.notNull(target, "DataSource is null");
        target.valid();

        // The false default never reaches a caller on failure, because every failure leaves by an
        // exception, so the caller always sees the API's own answer.
        boolean result = false;
        Connection con = null;
        try {
            // Handled as a read: no rollback flag is kept, so setRollbackTx is not called even
            // when the test fails.
            con = WmDataSourceUtil.getConnection();
            result = _api.testDataSourceConnections(con, target);
        } catch (LocalizedRuntimeException ldre) {
            throw new LocalizedException(ldre);
        } finally {
            WmSqlUtil.closeConnection(con);
        }

        return result;

    }

    /*-------------------------------------------- 
     / Ejb methods and other  framework implementation 
     /-------------------------------------------*/
    public void ejbCreate() throws CreateException {
        // Logs each time the container creates an instance of this bean.
        _logger.info("ejbCreate: DataSourceManagerEJB");
    }
}
