package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.dao.CloneReportResultDAO;
import com.jalnorex.prospect.enterprise.api.dao.DoesDocumentFullNameExistDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetDocumentForeignKeyDAO;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.ViewSettingsBase;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmTaskPk;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsApi;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsPk;
import com.jalnorex.prospect.enterprise.api.viewSettingsImpl.WmTaskPkImpl;
import com.jalnorex.prospect.enterprise.api.viewSettingsImpl.WmViewSettingsDao;
import com.jalnorex.prospect.enterprise.api.viewSettingsImpl.WmViewSettingsPkImpl;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;

import java.rmi.RemoteException;
import java.sql.Connection;

/**
 * Stateless session facade over WmViewSettingsDao. Each method opens its own connection and always
 * closes it in finally, so no connection outlives a call.
 */
public class WmViewSettingsSessionBean extends AbstractStatelessSessionBean
    implements WmViewSettingsApi {

    /**
     * Creates view settings and returns their new pk. On LocalizedException the container
     * transaction is marked rollback-only before rethrowing, so partial writes are not committed.
     */
    public WmViewSettingsPk createViewSettings(ViewSettingsBase p_viewSettings)
        throws LocalizedException{
        Connection conn = null;
        WmViewSettingsDao viewSettings;
        try {
            conn = WmDataSourceUtil.getConnection();
            viewSettings = new WmViewSettingsDao();
            return viewSettings.createViewSettings(conn,p_viewSettings);

        }
        catch (LocalizedException ex){
            // mark the transaction for rollback
            getSessionContext().setRollbackOnly();
            throw ex;
        }
        finally {
            // Runs on success and failure alike; conn stays null if getConnection threw, so the
            // close helper may receive null.
            WmSqlUtil.closeConnection(conn);
        }
    }
    /**
     * Saves view settings to a cloned report result. The report result
     * referenced by the view settings is cloned into the given folder
     * under the new names, and view settings are then created for the
     * cloned report result.
     * @param p_viewSettings WmViewSettings
     * @param p_toFolderPk WmFolder
     * @param p_newFullName String
     * @param p_newShortName String
     * @throws RemoteException
     * @throws LocalizedException
     * @return WmReportResultsPk
     */
    public WmReportResultsPk saveViewSettingsToClonedReportResults(
        ViewSettingsBase p_viewSettings,
        WmFolder p_toFolderPk,
        String p_newFullName,
        String p_newShortName) throws
        RemoteException,LocalizedException{
        Connection conn = null;

        try {
            conn = WmDataSourceUtil.getConnection();
            // The duplicate check runs before any clone is made, so a name clash in the target
            // folder fails without creating a report result.
            boolean bFullNameExists = DoesDocumentFullNameExistDAO.execute(conn, p_newFullName, p_toFolderPk.getKey().getId());
            if(bFullNameExists == true){
                String folderName = p_toFolderPk.getName();
                // As in the other methods, a failure here or in the later DAO calls marks the
                // transaction rollback-only before propagating.
                throw new LocalizedException("folder.database.document.duplicate_full_name2", p_newFullName,folderName);
            }

            // The clone is placed using the folder's foreign key, while the duplicate check above
            // uses the folder key's id; the two ids are not interchangeable.
            int clonedReportResultId = CloneReportResultDAO.execute(
                conn,
                p_viewSettings.getReportResultsPk().getId(),
                p_toFolderPk.getFolderForeignKey().getId(),
                p_newFullName,
                p_newShortName);
            // We now have to get the document foreign key of the
            // cloned report result document.
            int clonedReportResultDocumentId =
                GetDocumentForeignKeyDAO.execute(conn,clonedReportResultId);
            // The pk is built from the document foreign key, not from the cloned report result id
            // returned by the clone call.
            WmReportResultsPk clonedReportResultPk = new WmReportResultsPk(clonedReportResultDocumentId);
            // This mutates the caller's view settings object, so after the call it points at the
            // clone rather than the source report result.
            p_viewSettings.setReportResultsPk(clonedReportResultPk);

            WmViewSettingsDao viewSettings;
            viewSettings = new WmViewSettingsDao();
            // The created view settings pk is discarded; callers get only the cloned report result
            // pk.
            viewSettings.createViewSettings(conn,p_viewSettings);
            return clonedReportResultPk;
        }
        catch (LocalizedException ex){
            // mark the transaction for rollback
            getSessionContext().setRollbackOnly();
            throw ex;
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }
    }
    /**
     * Pure factory; touches no database and needs no connection.
     */
    public WmViewSettingsPk createViewSettingsPk(int p_pk){
        return new WmViewSettingsPkImpl(p_pk);
    }

    /**
     * Retrieves a ViewSettingsBase object for use by the client.
     * Can be used by clients that already have a
     * WmSectionPk object.
     *
     * This is the WmSectionPk version
     *
     * throws LocalizedException
     * @param p_wmSectionPk WmSectionPk
     * @return ViewSettingsBase
     */
    public ViewSettingsBase getViewSettings(WmSectionPk p_wmSectionPk) throws
        LocalizedException{
        Connection conn = null;
        WmViewSettingsDao viewSettings;
        try {
            conn = WmDataSourceUtil.getConnection();
            viewSettings = new WmViewSettingsDao();
            // retrieve view setting given the section pk
            return viewSettings.getViewSettings(conn,p_wmSectionPk);
        }
        catch (LocalizedException ex){
            // mark the transaction for rollback
            getSessionContext().setRollbackOnly();
            throw ex;
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }
    }

    /**
     * Retrieves a ViewSettingsBase object given a report results pk.
     * @param p_wmReportResultsPk WmReportResultsPk
     * @throws LocalizedException
     * @return ViewSettingsBase
     */
    public ViewSettingsBase getViewSettings(WmReportResultsPk p_wmReportResultsPk)
        throws LocalizedException{
        Connection conn = null;
        WmViewSettingsDao viewSettings;
        try {
            conn = WmDataSourceUtil.getConnection();
            viewSettings = new WmViewSettingsDao();
            // retrieve view setting given the report results pk
            return viewSettings.getViewSettings(conn,
                p_wmReportResultsPk);
        }
        catch (LocalizedException ex){
            // mark the transaction for rollback
            getSessionContext().setRollbackOnly();
            throw ex;
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }
    }
    /**
     * Retrieves a ViewSettingsBase object given a view settings pk.
     * @param p_wmViewSettingsPk WmViewSettingsPk
     * @throws LocalizedException
     * @throws RemoteException
     * @return ViewSettingsBase
     */
    public ViewSettingsBase getViewSettings(WmViewSettingsPk p_wmViewSettingsPk)
        throws LocalizedException, RemoteException{
        Connection conn = null;
        WmViewSettingsDao viewSettings;
        try {
            conn = WmDataSourceUtil.getConnection();
            viewSettings = new WmViewSettingsDao();
            // retrieve view setting given the view settings pk
            return viewSettings.getViewSettings(conn,
                p_wmViewSettingsPk);
        }
        catch (LocalizedException ex){
            // mark the transaction for rollback
            getSessionContext().setRollbackOnly();
            throw ex;
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }
    }
    /**
     * Retrieves the view settings associated with a task.
     * @param p_task WmTaskPk
     * @param p_bDrillSection boolean
     * @throws LocalizedException
     * @throws RemoteException
     * @return ViewSettingsBase
     */
    public ViewSettingsBase getViewSettings(WmTaskPk p_task, boolean p_bDrillSection)
        throws LocalizedException, RemoteException{
        Connection conn = null;
        WmViewSettingsDao viewSettings;
        try {
            conn = WmDataSourceUtil.getConnection();
            viewSettings = new WmViewSettingsDao();

            // retrieve view setting given the task pk
            return viewSettings.getViewSettings(conn,p_task,p_bDrillSection);

        }
        catch (LocalizedException ex){
            // mark the transaction for rollback
            getSessionContext().setRollbackOnly();
            throw ex;
        }
        finally {
            WmSqlUtil.closeConnection(conn);

        }
    }

    /**
     * Writes the given view settings through the DAO and marks the transaction rollback-only on
     * failure.
     */
    public boolean updateViewSettings(ViewSettingsBase p_viewSettings)
        throws LocalizedException{
        Connection conn = null;
        WmViewSettingsDao viewSettings;
        try {
            conn = WmDataSourceUtil.getConnection();
            viewSettings = new WmViewSettingsDao();
            viewSettings.updateViewSettings(conn,p_viewSettings);

        }
        catch (LocalizedException ex){
            // mark the transaction for rollback
            getSessionContext().setRollbackOnly();
            throw ex;
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }
        // Always returns false, even when the update succeeds; failures surface only as a thrown
        // LocalizedException.
        return false;
    }
    /**
     * Returns the DAO's result directly; the meaning of true or false is decided by the DAO.
     */
    public boolean deleteViewSettings(WmViewSettingsPk p_wmViewSettingsPk)
        throws LocalizedException{
        Connection conn = null;
        WmViewSettingsDao viewSettings;
        try {
            conn = WmDataSourceUtil.getConnection();
            viewSettings = new WmViewSettingsDao();
            return viewSettings.deleteViewSettings(conn,p_wmViewSettingsPk);
        }
        catch (LocalizedException ex){
            // mark the transaction for rollback
            getSessionContext().setRollbackOnly();
            throw ex;
        }
        finally {
            WmSqlUtil.closeConnection(conn);
        }
    }
    /**
     * Creates the report results primary key
     * @param p_reportResultsID int
     * @return WmReportResultsPk
     */
    public WmReportResultsPk createReportResultsPk(int p_reportResultsID){
        return new WmReportResultsPk(p_reportResultsID);
    }
    /**
     * Converts a task ID into the corresponding report results primary key
     * @param p_taskID int
     * @param p_bDrillSection boolean
     * @throws LocalizedException
     * @throws RemoteException
     * @return WmReportResultsPk
     */
    public WmReportResultsPk translateTaskIdToReportResultsPk(int p_taskID, boolean p_bDrillSection)
        throws LocalizedException, RemoteException{
        Connection conn = null;
        WmViewSettingsDao viewSettings;
        try {
            conn = WmDataSourceUtil.getConnection();
            viewSettings = new WmViewSettingsDao();
            // look up the report results pk for the task
            return viewSettings.getReportResultsPk(conn,createTaskPk(p_taskID),p_bDrillSection);

        }
        catch (LocalizedException ex){
            // mark the transaction for rollback
            getSessionContext().setRollbackOnly();
            throw ex;
        }
        finally {
            WmSqlUtil.closeConnection(conn);

        }
    }
    /**
     * Creates a task primary key from a task ID
     * @param p_taskID int
     * @throws LocalizedException
     * @throws RemoteException
     * @return WmTaskPk
     */
    public WmTaskPk createTaskPk(int p_taskID) throws
        LocalizedException, RemoteException{
        return new WmTaskPkImpl(p_taskID);
    }
    /**
     * Lifecycle hook called by the container; it only logs.
     */
    public void ejbCreate() {
        _logger.info("WmViewSettingsSessionBean::ejbCreate");
    }
    @Override
    public void ejbRemove() {
        _logger.info("WmViewSettingsSessionBean::ejbRemove");
        // The superclass cleanup must still run after logging.
        super.ejbRemove();
    }
}
