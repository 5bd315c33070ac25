package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.folderClient.Folder;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResults;

/**
 * Remote interface for report definitions and bulk transfer of definitions, folders and results.
 * Every call may fail with RemoteException.
 */
public interface WmReportSpecApiBase {
    public WmReportDefValue getRepDefValue(WmDataSourcePk dataSourceKey) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;
    public WmReportDefUtilityManager getReportDefUtilityManager(WmDataSourcePk dataSourceKey)
            throws java.rmi.RemoteException;
    /**
     * Names are looked up within one folder, so the same name can exist in different folders.
     */
    public boolean isNameExists(String name, int folderId) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public WmReportDefPk getRepDefPK(String name, int folderId) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public WmReportDefPk createRepDef(WmReportDefValue value) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public WmReportDefValue getRepDef(WmReportDefPk pk) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public WmReportDefPk updateRepDef(WmReportDefValue value) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public void deleteRepDef(WmReportDefPk pk) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;
	
    /**
     * Builds a key from an id without reading the stored definition.
     */
    public WmReportDefPk createRepDefPk(int repDefId) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    /**
     * Gets the <code>ReportableDataSource</code> for the input <code>DataSource</code>.
     *
     * @param dataSourceKey A <code>DataSource</code> identifier.
     * @return <code>WmReportableDataSource</code> instance for the <code>DataSource</code>.
     * @throws com.jalnorex.common.exception.LocalizedException on failure.
     * @throws java.rmi.RemoteException                          on a remote failure.
     */
    public WmReportableDataSource getReportableDataSource(WmDataSourcePk dataSourceKey) throws com.jalnorex
            .common.exception.LocalizedException, java.rmi.RemoteException;
    /**
     * Gets the <code>ReportableDataSource</code>s for all available data sources.
     *
     * @return An array of <code>WmReportableDataSource</code> instances, with each representing
     *         the reportable metadata for a specific <code>DataSource</code>.
     * @throws com.jalnorex.common.exception.LocalizedException on failure.
     * @throws java.rmi.RemoteException          on a remote failure.
     */
    public WmReportableDataSource[] getReportableDataSources()
            throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    /**
     * Import a report definition.
     *
     * @param importedRepDef The values for the definition.
     * @throws com.jalnorex.common.exception.LocalizedException Exception.
     * @throws java.rmi.RemoteException          Exception.
     */
    public void createRepDefImport(WmReportDefValue importedRepDef)
            throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    /**
     * This and the calls below move whole sets of results, folders and definitions, which are then
     * created again through the matching create methods.
     */
    public WmReportResults[] getAllReportResults() throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public Folder[] getAllFolders() throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    /**
     * Takes the full array in a single remote call.
     */
    public void createAllFolders(Folder[] folders) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public WmReportDefValue[] getAllReportDefs() throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public void createAllReportResults(WmReportResults[] results) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    /**
     * Takes the full array of definitions in a single remote call.
     */
    public void createAllRepDefs(WmReportDefValue[] repDefs) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;
}
