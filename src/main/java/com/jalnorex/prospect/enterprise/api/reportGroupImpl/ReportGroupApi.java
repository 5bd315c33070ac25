package com.jalnorex.prospect.enterprise.api.reportGroupImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.api.documentImpl.DocumentApi;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportableDataSource;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.ReportableDataSourceApi;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroupPk;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

/**Enterprise API used to manage Report Group objects in the system. This includes creating, updating, deleting,
 * reading, importing and exporting Report Groups.
 **/
public class ReportGroupApi {

  private static final Logger _logger = LogHelper.getLogger(ReportGroupApi.class);

  private static final ReportGroupDao _reportGroupDao = new ReportGroupDao();

  // Use DocumentApi for getting document authorities.
  private static final DocumentApi _docApi = new DocumentApi();
  
  // Use ReportableDataSourceApi to get enterprise security info for datasources backing the reports
  private final ReportableDataSourceApi _rdsApi = new ReportableDataSourceApi();
  /**
   * Stays null until setSessionContext is called. Every method that checks roles or the caller
   * name fails with NullPointerException before then.
   */
  private SessionContext _context = null;

  private static final String _EXPORT_PRIV = "DataExport";
  private static final String _IMPORT_PRIV = "DataImport";

  // Security role strings for Enterprise
  private static final String _ENT_EDIT_PRIV = "EnterpriseReportDefinitionEdit";
  private static final String _ENT_READ_PRIV = "EnterpriseReportDefinitionRead";
  private static final String _ENT_RUN_PRIV = "EnterpriseReportDefinitionRun";

  // Security role strings for Web
  private static final String _WEB_EDIT_PRIV = "WebReportDefinitionEdit";
  private static final String _WEB_READ_PRIV = "WebReportDefinitionRead";
  private static final String _WEB_RUN_PRIV = "WebReportDefinitionRun";


  // ------------------------------------------ Constructor -------------------------------------------

  public ReportGroupApi() {
  }


  public void setSessionContext(SessionContext sessionContext) {
    this._context = sessionContext;

    // "Seed" the rds api with the new sessionContext.
    this._rdsApi.setSessionContext(sessionContext);
  }


  protected SessionContext getSessionContext() {
    return _context;
  }


  /**
   * Create a new Report Group and assign the user name as the owner. Return the PK of the newly created object.
   * 
   * @param reportGroup
   * @return The PK of the newly created Report Group
   * @throws LocalizedException
   */
  public ReportGroupPk createReportGroup(ReportGroup reportGroup) throws LocalizedException {
    // Throw an exception if any of the params is null.
    if (reportGroup == null) {
      throw new IllegalArgumentException("Null input parameters");
    }

    // The owner is always overwritten with the caller, even if the group already names one. This
    // must happen before the run check, which uses the same group.
    reportGroup.setUserName(this.getSessionContext().getCallerPrincipal().getName());

    verifyUserCanEditReportGroup();
    verifyUserCanRunReports(reportGroup);

    ReportGroupPk reportGroupPk = null;
    Connection con = null;
    
    try {
      con = WmDataSourceUtil.getConnection();
      reportGroupPk = _reportGroupDao.createReportGroup(con, reportGroup);
    }
    catch (LocalizedException le) {
      // Need to set RollbackOnly so that the transaction is rolled back
      this.getSessionContext().setRollbackOnly();
      throw le;
    }
    finally {
      WmSqlUtil.closeConnection(con);
    }

    // The key is set on the caller's object only after a successful insert. On failure the group
    // is left without a key.
    reportGroup.setReportGroupPk(reportGroupPk);
    return reportGroupPk;
  }


  /**
   * Create a new temporary Report Group holding the reports and permissions of the given group and assign the user
   * name as the owner. Return the PK of the newly created object.
   * 
   * @param reportGroup
   * @return The PK of the newly created temporary Report Group
   * @throws LocalizedException
   */
  public ReportGroupPk createTempReportGroup(ReportGroup reportGroup) throws LocalizedException {
    // Throw an exception if any of the params is null.
    if (reportGroup == null) {
      throw new IllegalArgumentException("Null input parameters");
    }

    verifyUserCanEditReportGroup();
    verifyUserCanRunReports(reportGroup);

    // Only reports and permissions are copied from the source group. Name, path and description
    // are not set here. The reports array is shared with the source group, not copied.
    ReportGroup tempGroup = new ReportGroup();

    tempGroup.setReports(reportGroup.getReports());
    tempGroup.setPermissions(reportGroup.getPermissions());
    tempGroup.setUserName(this.getSessionContext().getCallerPrincipal().getName());
    
    Connection con = null;

    try {
      con = WmDataSourceUtil.getConnection();
      return _reportGroupDao.createTempReportGroup(con, tempGroup);
    }
    catch (LocalizedException le) {
      // Need to set RollbackOnly so that the transaction is rolled back
      this.getSessionContext().setRollbackOnly();
      throw le;
    }
    finally {
      WmSqlUtil.closeConnection(con);
    }
  }


  /**
   * Delete the specified ReportGroup.
   * 
   * @param reportGroupPk
   * @throws LocalizedException
   */
  public void deleteReportGroup(ReportGroupPk reportGroupPk) throws LocalizedException {
    SessionContext sc = this.getSessionContext();

    // Uses the same web or enterprise edit roles as updates, but with its own message key. The key
    // itself is not null-checked here.
    if (!sc.isCallerInRole(_WEB_EDIT_PRIV) && !sc.isCallerInRole(_ENT_EDIT_PRIV)) {
      LocalizedMessage message = new LocalizedMessage("report.group.authority.no_delete");
      _logger.error("deleteReportGroup: " + message.getMessage());
      throw new LocalizedException(message);
    }

    Connection con = null;
    try {
      con = WmDataSourceUtil.getConnection();
      _reportGroupDao.deleteReportGroup(con, reportGroupPk);
    }
    catch (LocalizedException le) {
      // Need to set RollbackOnly so that the transaction is rolled back.
      sc.setRollbackOnly();
      throw le;
    }
    finally {
      WmSqlUtil.closeConnection(con);
    }
  }


  /**
   * Get an array of all ReportGroup objects that exist in the system.
   * 
   * @return An array of ReportGroup objects.
   * @throws LocalizedException
   */
  public ReportGroup[] exportReportGroups() throws LocalizedException {
    // Data Export role required to do this
    if (!getSessionContext().isCallerInRole(_EXPORT_PRIV)) {
      LocalizedMessage message =
          new LocalizedMessage("report.definition.export.authority.not_allowed");
      _logger.error("exportReportGroups: " + message.getMessage());
      throw new LocalizedException(message);
    }

    HashMap reportGroupsMap = new HashMap();
    ReportGroup[] reportGroupAry;
    Connection con = null;
    try {
      con = WmDataSourceUtil.getConnection();
      reportGroupsMap = _reportGroupDao.exportReportGroups(con);
      // Fills in permissions on the groups already held in the map, so it must run before the map
      // is turned into an array.
      _docApi.getDocumentPermissions(con, reportGroupsMap, 
          "Report Group");
    }
    catch (LocalizedException le) {
      // Need to set RollbackOnly so that the transaction is rolled back
      this.getSessionContext().setRollbackOnly();
      throw le;
    }
    finally {
      WmSqlUtil.closeConnection(con);
    }
    
    // The array order follows HashMap iteration, so it is not stable between calls.
    reportGroupAry = new ReportGroup[reportGroupsMap.size()];
    reportGroupsMap.values().toArray(reportGroupAry);

    return reportGroupAry;
  }


  /**
   * Get the ReportGroup associated with the specified primary key.
   * 
   * @param reportGroupPk
   * @return The ReportGroup found by the method
   * @throws LocalizedException
   */
  public ReportGroup getReportGroup(ReportGroupPk reportGroupPk) throws LocalizedException {
    // Any of the six read, run or edit roles is enough. There is no rollback handling because
    // nothing is written.
    verifyUserCanReadReportGroup();

    ReportGroup reportGroup = null;
    Connection con = null;
    
    try {
      con = WmDataSourceUtil.getConnection();
      reportGroup = _reportGroupDao.getReportGroup(con, reportGroupPk);
      _docApi.updateDocumentWithPermissions(con, reportGroup);
    }
    finally {
      WmSqlUtil.closeConnection(con);
    }

    return reportGroup;
  }


  /**
   * Get the primary key associated with the Report Group found with the name and WmFolderKey params specified, provided
   * such a Report Group exists.
   * 
   * @param reportGroupName
   * @param folderKey
   * @return The PK of the found Report Group or null if not found.
   * @throws LocalizedException
   */
  public ReportGroupPk getReportGroupPk(String reportGroupName, WmFolderKey folderKey) 
      throws LocalizedException {
    ReportGroupPk reportGroupPk = null;
    Connection con = null;

    // No role check is done here. The result is null when no group matches the name in that
    // folder.
    try {
      con = WmDataSourceUtil.getConnection();
      reportGroupPk = _reportGroupDao.getReportGroupPk(con, reportGroupName, folderKey);
    }
    finally {
      WmSqlUtil.closeConnection(con);
    }

    return reportGroupPk;
  }


  /**
   * Import an array of ReportGroup objects to the system.
   * 
   * @param reportGroups
   * @throws LocalizedException
   */
  public void importReportGroups(ReportGroup[] reportGroups)
      throws LocalizedException {
    // Data Import role required to do this
    if (!getSessionContext().isCallerInRole(_IMPORT_PRIV)) {
      LocalizedMessage message = new LocalizedMessage(
          "report.definition.import.authority.not_allowed");
      _logger.error("importReportGroups: " + message.getMessage());
      throw new LocalizedException(message);
    }

    Connection con = null;
    int imported = 0;
    try {
      con = WmDataSourceUtil.getConnection();

      // Documents are looked up by full name, so imported groups can point at documents in this
      // system.
      HashMap availDocs = _docApi.getAllDocumentsDepend(con);

      // Failures for a single group are logged and skipped inside performImport. Only errors
      // outside that loop roll back the whole import.
      ReportGroup[] importedReportGroups = performImport(con, reportGroups, availDocs);
      
      _docApi.importDocumentPermissions(con, importedReportGroups, availDocs);
      
      // The count can be lower than the input length. Groups that already exist or reference
      // missing reports are dropped without an error.
      imported = importedReportGroups.length;
    }
    catch (LocalizedException le) {
      // Need to set RollbackOnly so that the transaction is rolled back
      this.getSessionContext().setRollbackOnly();
      throw le;
    }
    finally {
      WmSqlUtil.closeConnection(con);
    }

    _logger.info("importReportGroups: IMPORTED " + imported + "/" + reportGroups.length);
  }


  /**
   * Import an array of ReportGroup objects to the system that are of the same name and path to an existing Report Group.
   * 
   * @param reportGroups
   * @throws LocalizedException
   */
  public void importUpdateReportGroups(ReportGroup[] reportGroups)
      throws LocalizedException {
    // Data Import role required to do this
    if (!getSessionContext().isCallerInRole(_IMPORT_PRIV)) {
      LocalizedMessage message = new LocalizedMessage(
          "report.definition.import.authority.not_allowed");
      _logger.error("importReportGroups: " + message.getMessage());
      throw new LocalizedException(message);
    }

    Connection con = null;
    int imported = 0;
    
    try {
      con = WmDataSourceUtil.getConnection();
      HashMap availDocs = _docApi.getAllDocumentsDepend(con);
      
      // Only groups whose name and path already exist are updated. New ones are skipped, the
      // reverse of importReportGroups.
      ReportGroup[] updatedGroups = performImportUpdate(con, reportGroups, availDocs);
      _docApi.importDocumentPermissions(con, updatedGroups, availDocs);
      imported = updatedGroups.length;

    }
    catch (LocalizedException le) {
      // Need to set RollbackOnly so that the transaction is rolled back
      this.getSessionContext().setRollbackOnly();
      throw le;
    }
    finally {
      WmSqlUtil.closeConnection(con);
    }

    _logger.info("importReportGroups: IMPORT UPDATED " + imported + "/" + reportGroups.length);
  }


  /**
   * Update the specified Report Group with information from the params specified from the instance variables in the
   * ReportGroup passed in.
   * 
   * @param reportGroup
   * @throws LocalizedException
   */
  public void updateReportGroup(ReportGroup reportGroup) throws LocalizedException {
    if (reportGroup == null) {
      throw new IllegalArgumentException("Null input parameters");
    }

    // If username is not set on reportgroup, assume the user trying to call this is the owner
    if (reportGroup.getUserName() == null) {
      reportGroup.setUserName(this.getSessionContext().getCallerPrincipal().getName());
    }

    verifyUserCanEditReportGroup();
    verifyUserCanRunReports(reportGroup);

    Connection con = null;
    try {
      con = WmDataSourceUtil.getConnection();
      _reportGroupDao.updateReportGroup(con, reportGroup);
    }
    catch (LocalizedException le) {
      // Need to set RollbackOnly so that the transaction is rolled back
      this.getSessionContext().setRollbackOnly();
      throw le;
    }
    finally {
      WmSqlUtil.closeConnection(con);
    }
  }


  /**
   * Verify that the logged in user can run all of the reports specified by the ReportGroupPk. If not, throw a
   * LocalizedException.
   * 
   * @param reportGroupPk
   * @throws LocalizedException
   */
  public void verifyUserCanRunReports(ReportGroupPk reportGroupPk) throws LocalizedException {
    if (reportGroupPk == null) {
      throw new IllegalArgumentException("Null parameters");
    }

    // Loading the group needs a read role first, so a caller without one fails here, before any
    // run check.
    ReportGroup reportGroup = getReportGroup(reportGroupPk);
    
    verifyUserCanRunReports(reportGroup);
  }


  /**
   * Verify that the logged in user can run all of the reports specified in the ReportGroup. If not, throw a
   * LocalizedException.
   * 
   * @param reportGroup
   * @throws LocalizedException
   */ 
  public void verifyUserCanRunReports(ReportGroup reportGroup) throws LocalizedException {
    if (reportGroup == null) {
      throw new IllegalArgumentException("Null parameters");
    }

    reportGroup.valid();
    Document[] docArray = reportGroup.getReports();
    // One key object is reused for every report, and only its id changes on each pass.
    WmReportDefPk rdp = new WmReportDefPk();
    
    for(int i = 0; i < docArray.length; i++) {
      // Each entry's document key id is used as a report definition id.
      rdp.setId(docArray[i].fetchDocFk().getId());
      WmReportableDataSource rds = _rdsApi.getReportableDataSource(rdp);

      // Either the enterprise or the web run right is enough. The check stops at the first report
      // the caller cannot run, and the message names that report.
      if (!rds.isUserAbleToRunEnterpriseReports() && !rds.isUserAbleToRunWebReports()) {
        LocalizedMessage message = new LocalizedMessage("report.group.authority.no_run", docArray[i].getName());
        _logger.error("verifyUserCanRunReports: " + message.getMessage());
        throw new LocalizedException(message);
      }
    }
  }
  
  
  /**
   * For each of the reports specified in the ReportGroup, look up the matching document by its full name in the map of
   * available documents. Found documents replace the group's report entries; if any report is missing, the group
   * can't be imported.
   * 
   * @param reportGroup
   * @param availableDocs
   * @return boolean - true if the group can be imported, else false.
   * @throws LocalizedException 
   */
  private boolean canImportGroup(ReportGroup reportGroup, HashMap availableDocs) 
      throws LocalizedException {

    Document[] reportDocs = reportGroup.getReports();
    
    boolean can = true;
    // An empty report list returns true. On the first missing document the loop stops. Entries
    // before it have already been replaced in the group's own array.
    for(int idx = 0; can && (idx < reportDocs.length); idx++) {
      
      Document doc = (Document) availableDocs.get(reportDocs[idx].makeFullName());
      can = (doc != null); 

      if (can) {
        // Swaps the imported entry for the matching document in this system, so the stored group
        // references its keys.
        reportDocs[idx] = doc;
      }
    }

    return can;
  }


  /**
   * Import the specified array of report groups and return an array of groups actually imported.
   * 
   * @param con
   * @param reportGroups
   * @param documents
   * @return
   */
  private ReportGroup[] performImport(Connection con, ReportGroup[] reportGroups, HashMap documents) {
    ArrayList results = new ArrayList();

    for (int idx = 0; idx < reportGroups.length; idx++) {
      try {
        ReportGroup reportGroup = reportGroups[idx];

        ReportGroupPk pk = _reportGroupDao.getReportGroupPk(con, 
            reportGroup.getName(), reportGroup.getPath());
        
        // Exceptions are caught and logged per group
        if ((pk == null) && this.canImportGroup(reportGroup, documents)) {
          _reportGroupDao.createReportGroup(con, reportGroup);
          results.add(reportGroup);
        }
      }
      catch (LocalizedException e) {
        // Logging and continuing lets the remaining groups import even when one fails.
        _logger.error(e.getMessage());
      }
    }

    ReportGroup[] groupAry = new ReportGroup[results.size()];
    results.toArray(groupAry);
    return groupAry;
  }


  private ReportGroup[] performImportUpdate(Connection con, ReportGroup[] reportGroups, HashMap documents) {
    ArrayList results = new ArrayList();
    
    for (int idx = 0; idx < reportGroups.length; idx++) {
      try {
        ReportGroup reportGroup = reportGroups[idx];

        ReportGroupPk pk = _reportGroupDao.getReportGroupPk(con, 
            reportGroup.getName(), reportGroup.getPath());
        
        // Exceptions are caught and logged per group
        if ((pk != null) && this.canImportGroup(reportGroup, documents)) {
          _reportGroupDao.updateReportGroup(con, reportGroup);
          results.add(reportGroup);
        }
      }
      catch (LocalizedException e) {
        _logger.error(e.getMessage());
      }
    }

    ReportGroup[] groupAry = new ReportGroup[results.size()];
    results.toArray(groupAry);
    return groupAry;
  }


  private void verifyUserCanEditReportGroup() throws LocalizedException {
    SessionContext sc = this.getSessionContext();

    // Holding either the web or the enterprise edit role allows the edit.
    if (!sc.isCallerInRole(_WEB_EDIT_PRIV) && !sc.isCallerInRole(_ENT_EDIT_PRIV)) {
      LocalizedMessage message = new LocalizedMessage("report.group.authority.no_edit");
      _logger.error("verifyUserCanEditReportGroup: " + message.getMessage());
      throw new LocalizedException(message);
    }
  }


  private void verifyUserCanReadReportGroup() throws LocalizedException {
    SessionContext sc = this.getSessionContext();

    // Edit and run roles also grant read, so any one of the six roles passes.
    if (!sc.isCallerInRole(_WEB_READ_PRIV) && !sc.isCallerInRole(_ENT_READ_PRIV)
        && !sc.isCallerInRole(_WEB_EDIT_PRIV) && !sc.isCallerInRole(_ENT_EDIT_PRIV)
        && !sc.isCallerInRole(_WEB_RUN_PRIV) && !sc.isCallerInRole(_ENT_RUN_PRIV)) {
      LocalizedMessage message = new LocalizedMessage("report.group.authority.no_read");
      _logger.error("verifyUserCanReadReportGroup: " + message.getMessage());
      throw new LocalizedException(message);
    }
  }

  public boolean isClassicClientReportGroup(Connection con, ReportGroupPk pk) 
      throws LocalizedException {
    // Uses the caller's connection and leaves it open. No role check is done.
    return ReportGroupApi._reportGroupDao.isClassicClientReportGroup(con, pk);
  }
  
} // end of class
