/*
 * Serves the reporting back end as an EJB session bean, covering report definitions, report
 * templates, schedules, folders, report results and report groups, including their bulk import and
 * export. Most public methods follow one pattern: check a caller role or a right on a reportable
 * data source, take a connection from WmDataSourceUtil, delegate to an API helper, mark the
 * container transaction rollback-only on LocalizedException, and close the connection in finally.
 * The import methods first load the map of existing documents with getAllDocumentsDepend, use it
 * to check parents and duplicates, and then copy permissions for what was created. The static
 * helpers are shared by every bean instance and receive a connection on each call, while the two
 * instance helpers receive this bean's SessionContext in setSessionContext.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.document.DocumentTypes;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.documentImpl.DocumentApi;
import com.jalnorex.prospect.enterprise.api.folderClient.Folder;
import com.jalnorex.prospect.enterprise.api.folderImpl.FolderApi;
import com.jalnorex.prospect.enterprise.api.impl.ReportDefinitionApi;
import com.jalnorex.prospect.enterprise.api.impl.ReportTemplateApi;
import com.jalnorex.prospect.enterprise.api.impl.WmReportDefinitionApi;
import com.jalnorex.prospect.enterprise.api.reportDefClient.IReportTemplateServices;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteServerReport;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportStatus;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportTemplatePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportableDataSource;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScenario;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleExportConf;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleValue;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.ReportableDataSourceApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmRemoteServerApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmReportDefUtilityManagerImpl;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmScheduleApi;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroupPk;
import com.jalnorex.prospect.enterprise.api.reportGroupImpl.ReportGroupApi;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResults;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;
import com.jalnorex.prospect.enterprise.api.reportResultsImpl.ReportResultsApi;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class WmReportDefinitionSessionBean extends AbstractStatelessSessionBean implements SessionBean, IReportTemplateServices {

   
   private static final long serialVersionUID = 3545230341066797106L;
   /**
    * Folder path that createTmpRepDef resolves with fetchFolderKey to place the temporary copy
    * made for runImmediate.
    */
   private static final String _TEMP_FOLDER = "/Temp";
   /**
    * Role names passed to isCallerInRole: the export role guards the getAll and export methods,
    * the import role guards the createAll and import methods, and the two schedule roles guard
    * schedule reads and edits.
    */
   private static final String _EXPORT_PRIV = "DataExport";
   private static final String _IMPORT_PRIV = "DataImport";
   private static final String _SCHEDULE_READ_PRIV = "ScheduleDefinitionRead";
   private static final String _SCHEDULE_EDIT_PRIV = "ScheduleDefinitionEdit";
 
   /**
    * These helpers are static, so one instance of each serves every bean instance; each call
    * passes in its own connection rather than relying on state set up per bean.
    */
   private static final WmRemoteServerApi _remoteServerApi = new WmRemoteServerApi();
   private static final FolderApi _folderApi = new FolderApi();
   private static final ReportResultsApi _reportResultsApi = new ReportResultsApi();
   private static final WmScheduleApi _scheduleApi = new WmScheduleApi();
   private static final WmReportDefinitionApi _reportDefApi = new WmReportDefinitionApi();
   private static final DocumentApi _docApi = new DocumentApi();
   /**
    * Per instance rather than static, because setSessionContext hands this bean's context to it.
    */
   private final ReportableDataSourceApi _rdsApi = new ReportableDataSourceApi();
   
   
   /**
    * Per instance for the same reason as _rdsApi; the report group methods below delegate to it
    * without opening a connection of their own.
    */
   private final ReportGroupApi _reportGroupApi = new ReportGroupApi();

	/**
	 * Container lifecycle callback; it only logs.
	 */
	public void ejbCreate(){
		_logger.info("ejbCreate - ReportDefinitionSession");
	}
	
	@Override
	public void setSessionContext(SessionContext context)
   {
		// Stores the context in the superclass first, so getSessionContext works, and then gives
		// the same context to the two per-instance helpers; the static helpers never receive it.
		super.setSessionContext(context);
		_reportGroupApi.setSessionContext(context);
		_rdsApi.setSessionContext(context);
   }
	
	public WmReportDefValue getRepDefValue(WmDataSourcePk dsPk) throws LocalizedException
	{
		// Builds a new value bound to the data source key without touching the database.
		return new WmReportDefValue(dsPk);
	}

	public WmReportDefUtilityManager getReportDefUtilityManager(WmDataSourcePk dsPk, String jalnorexName)
	{
		// Binds the manager to the principal name of the current invocation, so each call yields a
		// manager for whoever is calling now.
		return new WmReportDefUtilityManagerImpl(dsPk,getSessionContext().getCallerPrincipal().getName(),jalnorexName);
	}

	public WmReportDefUtilityManager getReportDefUtilityManager(WmDataSourcePk dsPk)
	{
		// Uses the fixed name "Standard" when the caller gives none.
		return getReportDefUtilityManager(dsPk, "Standard");
	}

	public WmReportDefPk getRepDefPK(String reportName, WmFolderKey folderPk) throws LocalizedException {
		Connection conn = null;
		// Read-only lookup by name and folder; a failure propagates without marking the
		// transaction for rollback.
		try{
			conn = WmDataSourceUtil.getConnection();
			// The connection is returned to WmSqlUtil.closeConnection in finally, which runs after
			// this return value has been computed.
			return _reportDefApi.getRepDefPK(conn, reportName, folderPk);
		}finally{
			WmSqlUtil.closeConnection(conn);
		}

	}
	
	public boolean isClassicClientReport(WmReportDefPk reportDefPk) throws LocalizedException {
		Connection conn = null;
		try{
			conn = WmDataSourceUtil.getConnection();
			// Read-only check on one definition, with no role or data source right checked here.
			return _reportDefApi.isClassicClientReport(conn, reportDefPk);
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
	}

	public boolean isClassicClientReportGroup(ReportGroupPk reportGroupPk) throws LocalizedException {
		Connection conn = null;
		try{
			conn = WmDataSourceUtil.getConnection();
			// Same check for a report group, routed through the per-instance group helper but
			// still on a connection opened here.
			return _reportGroupApi.isClassicClientReportGroup(conn, reportGroupPk);
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmReportDefPk createRepDefPk(int id) throws LocalizedException
	{
	   Connection conn = null;
	   
	   try{
		   conn = WmDataSourceUtil.getConnection();
		   // The key is built through _reportDefApi with a connection, so a LocalizedException
		   // from it marks the transaction rollback-only before being rethrown.
		   return _reportDefApi.createRepDefPk(conn, id);
		   				
		}catch(LocalizedException le){
			getSessionContext().setRollbackOnly();
			throw le;
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
	}


	public void createAllRepDefs(WmReportDefValue[] dataValues) throws LocalizedException {
		// A null array is rejected with IllegalArgumentException before the role check, so no
		// database work starts.
		if(dataValues == null){
			throw new IllegalArgumentException("value");
		}
		
		// Only callers in the import role may bulk-create definitions; the check runs before a
		// connection is opened.
		if(!getSessionContext().isCallerInRole(_IMPORT_PRIV)){
			LocalizedMessage err = new LocalizedMessage("report.definition.import.authority.not_allowed");
			_logger.error("createAllReportResults: " + err.getMessage());
			throw new LocalizedException(err);
		}
		
		Connection conn = null;
		try{
			// msg collects every per-report error as one concatenated string with no separator; it
			// stays null while nothing has failed.
			String ex = "createAllRepDefs: ";
			String msg = null;
			// Holds only the definitions actually created in this call, which are the ones that
			// later receive permissions.
			ArrayList<WmReportDefValue> values = new ArrayList<WmReportDefValue>();
			conn = WmDataSourceUtil.getConnection();
			// Map of every existing document keyed by the full names that makeFullName and
			// makeParentName produce, read once and used for both the parent and the duplicate
			// checks.
			HashMap existing = _docApi.getAllDocumentsDepend(conn);
			
			_logger.debug(ex + "IMPORT STARTING");
			for(int i = 0; i < dataValues.length; ++i){
				try{
					// Clears the key the value arrived with before its names are derived and it is
					// imported.
					dataValues[i].clearKey();				
										
					String fullname = dataValues[i].makeFullName();
					String parent = dataValues[i].makeParentName();
					// A report whose parent folder is absent is skipped and its message is
					// recorded, but the loop goes on with the rest.
					if(existing.get(parent) == null){
						String err = "Report " + fullname + ": folder " + parent + " does not exist.";
						_logger.warn(ex + err);
						msg = (msg == null ? "" : msg) + err;
						continue;
					}
					
					// An existing report of the same full name is only logged at debug level; it
					// adds nothing to msg and is not counted as imported.
					if(existing.get(fullname) != null){
						_logger.debug(ex + "report def " + fullname + " already exits");
					}else{
						
						// Drops the folder key in the spec before import, as createRepDefImport
						// also does; only the parent name was checked against existing documents.
						dataValues[i].getReportSpec().setFolderPk(null);
						_reportDefApi.importReportDefinition(conn, dataValues[i]);						
						values.add(dataValues[i]);
						
					}
				}catch(LocalizedException le){
					// A failure on one report is appended to msg and the loop continues, so one
					// bad entry does not stop the others.
					msg = (msg == null ? "" : msg) + "Report " + dataValues[i].getName() + ": " + le.getMessage();
				}
			}
			
			try{
				// Permissions are imported only for the newly created definitions, using the same
				// existing-documents map.
				WmReportDefValue[] permValues = new WmReportDefValue[values.size()];
				values.toArray(permValues);
				_docApi.importDocumentPermissions(conn, permValues, existing);
				// For example, with three inputs of which one lacks its folder, one already exists
				// and one is new, this logs "IMPORTED 1/3".
				_logger.info(ex + "IMPORTED " + permValues.length + "/" + dataValues.length + " reports");
			}catch(LocalizedException le){
				// A permission import failure is folded into msg instead of escaping, so the
				// summary exception below carries it with the per-report errors.
				msg = (msg == null ? "" : msg) + le.getMessage();
			}
			
			// In the three-input example the missing folder has set msg, so this throws even
			// though one definition was created.
			if(msg != null){
				throw new LocalizedException("report.definition.import.errors",msg);
			}
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
	}

	public void createRepDefImport(WmReportDefValue reportValue) throws LocalizedException{
		// Import requires the import role here; createReportDefinition then also requires edit
		// rights on the data source, so the caller needs both.
		if(!getSessionContext().isCallerInRole(_IMPORT_PRIV)){
			LocalizedMessage err = new LocalizedMessage("report.definition.import.authority.not_allowed");
			_logger.error("createRepDefImport: " + err.getMessage());
			throw new LocalizedException(err);
		}
		
		// Folder key is removed before creation, as createAllRepDefs does for each entry.
		reportValue.getReportSpec().setFolderPk(null);
		
		createReportDefinition(reportValue);
	}
	
	public WmReportDefPk createRepDef(WmReportDefValue reportValue) throws LocalizedException{
		// Clears the path before creating; the edit-right check runs inside
		// createReportDefinition.
		reportValue.setPath(null);
		return createReportDefinition(reportValue);
	}

	public WmReportDefValue getRepDef(WmReportDefPk pk) throws LocalizedException{
		Connection conn = null;
		WmReportDefValue value = null;
		
		// Rights are resolved from the data source of this key before any connection is opened, so
		// a refusal costs no database connection here.
		WmReportableDataSource rds = getReportableDataSource(pk);
		// Read access to either enterprise or web reports on that data source is enough.
		if(!rds.isUserAbleToReadEnterpriseReports() && !rds.isUserAbleToReadWebReports()){ 
			LocalizedMessage err = new LocalizedMessage("report.definition.authority.no_read");
			_logger.error("getRepDef: " + err.getMessage());
			throw new LocalizedException(err);
		}		
		
		try{
			conn = WmDataSourceUtil.getConnection();
			value = _reportDefApi.getRepDef(conn, pk);
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
		return value;
	}
	
   public WmReportDefValue[] getAllReportDefs() throws LocalizedException 
   {
		// Export of all definitions requires the export role.
		if(!getSessionContext().isCallerInRole(_EXPORT_PRIV))
		{
			LocalizedMessage err = new LocalizedMessage("report.definition.export.authority.not_allowed");
			_logger.error("getAllReportDefs: " + err.getMessage());
			throw new LocalizedException(err);
		}
		
		HashMap reportMap = null;		
		Connection conn = null;
		try
		{
			conn = WmDataSourceUtil.getConnection();
			reportMap = _reportDefApi.getAllReportDefs(conn);
			// Permissions are attached to the map's values only when there is something to attach
			// them to.
			if(!reportMap.isEmpty())
				_docApi.getDocumentPermissions(conn, reportMap, "Report");			
		}
		finally
		{
			WmSqlUtil.closeConnection(conn);
		}
		
		// Runs after the connection is closed; definitions whose validate() returns a message are
		// removed, so the returned array holds only those that pass.
		filterReports( reportMap);
		
		// The array is sized from what is left after filtering.
		WmReportDefValue[] reportValues = new WmReportDefValue[reportMap.values().size()];
      reportMap.values().toArray(reportValues);
      return reportValues;
    }
	
	public WmReportDefValue[] getAllReportDefs(String namePattern, String folderQueryPath, String reportTypePattern, boolean recursive) throws LocalizedException {
		// Same export role check as the no-argument version.
		if(!getSessionContext().isCallerInRole(_EXPORT_PRIV))
		{
			LocalizedMessage err = new LocalizedMessage("report.definition.export.authority.not_allowed");
			_logger.error("getAllReportDefs: " + err.getMessage());
			throw new LocalizedException(err);
		}
		
		HashMap reportMap = null;		
		Connection conn = null;
		try
		{
			
			conn = WmDataSourceUtil.getConnection();		
			// Filtered by name, folder path, report type pattern and optionally subfolders; unlike
			// the no-argument version, the result is not passed through filterReports.
			reportMap = _reportDefApi.getAllReportDefs(conn, namePattern, folderQueryPath, reportTypePattern, recursive);
			if(!reportMap.isEmpty())
				_docApi.getDocumentPermissions(conn, reportMap, "Report");			
		}catch(LocalizedException e){
			// Marks rollback before rethrowing, which the no-argument version does not do.
			getSessionContext().setRollbackOnly();
			throw e;
		}finally
		{
			WmSqlUtil.closeConnection(conn);
		}		
		
		// reportMap.size() equals the number of values, so the array is filled completely.
		WmReportDefValue[] reportValues = new WmReportDefValue[reportMap.size()];
      reportMap.values().toArray(reportValues);
      return reportValues;
		
	}	
	
	public WmReportDefPk updateRepDef(WmReportDefValue reportValue) throws LocalizedException
	{
		// The edit check runs before the try, so a refusal propagates without marking rollback.
		verifyUserCanEditReport(reportValue);
		
		// The key is read from the value before the update and returned as it was, not taken from
		// the update call.
		WmReportDefPk pk = reportValue.getReportDefPk(); 
		Connection conn = null;
		try{
			conn = WmDataSourceUtil.getConnection();
			_reportDefApi.updateRepDef(conn, reportValue);
		}catch(LocalizedException le){
			getSessionContext().setRollbackOnly();
			throw le;
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
		return pk;
		
	}

	public void deleteRepDef(WmReportDefPk repDefPk) throws LocalizedException{
		Connection conn = null;
		try{
			conn = WmDataSourceUtil.getConnection();
			// Failure marks the transaction rollback-only before the exception is rethrown.
			_reportDefApi.deleteRepDef(conn, repDefPk);
		}catch(LocalizedException le){
			getSessionContext().setRollbackOnly();
			throw le;
		}finally{
			WmSqlUtil.closeConnection(conn);
		}

	}
	
	public WmReportableDataSource getReportableDataSource(WmDataSourcePk dataSourcePk) throws LocalizedException
	{
	   // Lookup by data source key; verifyUserCanEditReport and the remote methods read their
	   // rights from the value returned here.
	   return _rdsApi.getReportableDataSource(dataSourcePk); 
	}
	
	public WmReportableDataSource getReportableDataSource(WmReportDefPk reportDefPk) throws LocalizedException
	{
		// Lookup by report key, used by getRepDef and verifyUserCanRunReport.
		return _rdsApi.getReportableDataSource(reportDefPk);
	}

	public WmReportableDataSource[] getReportableDataSources() throws LocalizedException
	{
      // Returns all reportable data sources; getRepEntities and getRepFields scan this array.
      return _rdsApi.getReportableDataSources();
	}
	
	public WmScenario createWmScenario() throws LocalizedException{
		// Plain factory with no database access.
		return new WmScenario();
	}
	
	public WmDateTimeScope createDateTimeScope() throws LocalizedException
	{
		return new WmDateTimeScope();
	}

	
	public WmScenario[] getRemoteServerScenarios(WmDataSourcePk dataSourcePk) throws LocalizedException{
		// A null key is rejected before valid() is called on it.
		if(dataSourcePk == null){
			throw new IllegalArgumentException();
		}
		
		dataSourcePk.valid();

      WmScenario[] scenarios = null;
		
		// Connects to the named data source rather than the default one, and does so outside the
		// try, so if getConnection throws there is nothing to close.
		Connection conn = WmDataSourceUtil.getConnection(dataSourcePk.getName());
		try{
         scenarios = _remoteServerApi.getRemoteServerScenarios(conn);
		}finally{
		   WmSqlUtil.closeConnection(conn);
		}
		
		return scenarios;
	}

	public WmRemoteServerReport getRemoteServerReport(WmRemoteServerReport params) throws LocalizedException{
		
		// The caller needs the remote-read right on the data source named in the request, and the
		// refusal message carries that data source name.
		WmReportableDataSource rds = getReportableDataSource(params.getDataSourcePk());
		if(!rds.isUserAbleToReadRemoteReports()){
			LocalizedMessage err = new LocalizedMessage("report.definition.authority.no_remote_read", rds.getDataSourcePk().getName());
			_logger.error("getRemoteServerReport: " + err.getMessage());
			throw new LocalizedException(err);
		}
		
		Connection conn = null;
		
		try{
         // Uses the connection of that data source, not the default connection the other methods
         // use.
         conn = WmDataSourceUtil.getConnection(params.getDataSourcePk().getName());
         // The method returns whatever getReport returns, which replaces the incoming reference.
         params = _remoteServerApi.getReport(conn, params);		
		}finally{
		   WmSqlUtil.closeConnection(conn);
		}
		return params;
		
	}

	public void runOnRemoteServer(WmRemoteServerReport params) throws LocalizedException{
		
		WmReportableDataSource rds = getReportableDataSource(params.getDataSourcePk());
		// Running remotely needs its own remote-run right, separate from remote read.
		if(!rds.isUserAbleToRunRemoteReports()){
			LocalizedMessage err = new LocalizedMessage("report.definition.authority.no_remote_run", rds.getDataSourcePk().getName());
			_logger.error("runOnRemoteServer: " + err.getMessage());
			throw new LocalizedException(err);
		}		
		
		Connection conn = null;		
      try{
         conn = WmDataSourceUtil.getConnection(params.getDataSourcePk().getName());
         _remoteServerApi.runOnRemoteServer(conn,params);      
      }catch(LocalizedException e){
         // Only a failure of the remote run itself marks rollback; a refused right is thrown
         // before the try.
         getSessionContext().setRollbackOnly();
         throw e;
      }finally{
         WmSqlUtil.closeConnection(conn);
      }
	}
	
	public WmSchedulePk runImmediate(WmReportDefValue repDef, WmFolderKey folderPk, String scheduleName, String reportName, WmDateTimeScope dateTimeScope, WmScheduleExportConf exportConf) throws LocalizedException{	
	
		WmReportableDataSource rds = getReportableDataSource(repDef.getDataSourcePk());
		// Running needs the run right for either enterprise or web reports on the definition's
		// data source.
		if(!rds.isUserAbleToRunEnterpriseReports() && !rds.isUserAbleToRunWebReports()){
			LocalizedMessage err = new LocalizedMessage("report.definition.authority.no_run");
			_logger.error("runImmediate: " + err.getMessage());
			throw new LocalizedException(err);
		}
			
		Connection conn = null;
		WmSchedulePk spk = null;
		
		try{
			conn = WmDataSourceUtil.getConnection();
			// A temporary copy of the definition is stored under /Temp on the same connection
			// before scheduling, so the schedule refers to that stored copy rather than to repDef.
			WmReportDefValue tmpRep = createTmpRepDef(conn, repDef);
			String caller = getSessionContext().getCallerPrincipal().getName();
			
			// Called with the stored copy and the caller's principal name; a failure here or in
			// createTmpRepDef marks the whole transaction rollback-only.
			spk = _scheduleApi.runImmediate(conn,tmpRep,scheduleName,folderPk, caller, reportName, dateTimeScope, exportConf);
			
			return spk;
		}catch(LocalizedException e){
			getSessionContext().setRollbackOnly();
			throw e;
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
	}
	
	public WmSchedulePk runImmediate(ReportGroup reportGroup, WmFolderKey folderPk, String scheduleName, 
			WmDateTimeScope dateTimeScope, WmScheduleExportConf exportConf) throws LocalizedException{
		
		// Checks run rights for the whole group before any connection is opened.
		_reportGroupApi.verifyUserCanRunReports(reportGroup);
		
		Connection conn = null;
		WmSchedulePk spk = null;
		
		ReportGroupPk rgPk = null;
      
		try{
			conn = WmDataSourceUtil.getConnection();			
			String caller = getSessionContext().getCallerPrincipal().getName();
			
			// validate() returning null means the group key is usable, so the existing group is
			// run; otherwise a temporary group is created from the given object first.
			if(reportGroup.getReportGroupPk().validate() == null){
				rgPk = reportGroup.getReportGroupPk(); //use an existing report group
			}else{
				rgPk = _reportGroupApi.createTempReportGroup(reportGroup);
			}
			
			// Note the argument order differs from the definition overload: the group key comes
			// before the folder and the caller before the schedule name.
			spk = _scheduleApi.runImmediate(conn,rgPk,folderPk, caller, scheduleName, dateTimeScope, exportConf);
			return spk;
		}catch(LocalizedException e){
         getSessionContext().setRollbackOnly();
         throw e;
      }finally{
			WmSqlUtil.closeConnection(conn);
			
		}
	}
	
	public WmReportStatus getReportStatus(WmSchedulePk spk) throws LocalizedException
	{
		Connection conn = null;
		WmReportStatus stat = null;
		try{
			conn = WmDataSourceUtil.getConnection();
			// Read-only status lookup; no rollback marking on failure.
			stat = _reportDefApi.getReportStatus(conn, spk);
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
		return stat;
	}
	
	public int getTaskId(WmSchedulePk spk) throws LocalizedException
	{
		Connection conn = null;
		int taskId;
		try{
			conn = WmDataSourceUtil.getConnection();
			// taskId is definitely assigned here, because if getTaskId throws, control never
			// reaches the return.
			taskId = _reportDefApi.getTaskId(conn, spk);
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
		return taskId;
	}
	
	public WmScheduleValue getScheduleValue()
	{
		// Plain factory with no database access.
		return new WmScheduleValue();
	}
	
	public WmSchedulePk createSchedulePk(int schedId) throws LocalizedException
	{
		WmSchedulePk spk = null;
		
		Connection conn = null;
		try{
			conn = WmDataSourceUtil.getConnection();
			// The key is built only if verifySchedId returns normally; for schedId 42 the result
			// is a key with id 42, and if the check throws, rollback is marked and no key is
			// returned.
			_scheduleApi.verifySchedId(conn, schedId);
			spk = new WmSchedulePk();
			spk.setId(schedId);
			return spk;
		}catch(LocalizedException e){
			getSessionContext().setRollbackOnly();
			throw e;
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
	}
	
	
	public void createAllSchedules(WmScheduleValue[] schedulesValues) throws LocalizedException
	{

		// Bulk schedule import needs the import role.
		if(!getSessionContext().isCallerInRole(_IMPORT_PRIV)){
			LocalizedMessage err = new LocalizedMessage("report.definition.import.authority.not_allowed");
			_logger.error("createAllSchedules: " + err.getMessage());
			throw new LocalizedException(err);
		}
		
		Connection conn = null;
		try{
			_logger.debug("createAllSchedules: IMPORT STARTING");
			conn = WmDataSourceUtil.getConnection();
			
			// The same existing-documents map is passed to importSchedules and then to
			// importDocumentPermissions, so both work from one snapshot.
			HashMap all_reports = _docApi.getAllDocumentsDepend(conn);
			
			WmScheduleValue[] permValues;
			
			// importSchedules returns the schedules that should receive permissions, and the log
			// below compares that count with the input count.
			permValues = _scheduleApi.importSchedules(conn, schedulesValues, all_reports);
			
			_docApi.importDocumentPermissions(conn, permValues, all_reports);
			_logger.info("createAllSchedules: IMPORTED " + permValues.length + "/" + schedulesValues.length + " schedules");
		}catch(LocalizedException e){
			getSessionContext().setRollbackOnly();
			throw e;
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
	}
	
	public WmSchedulePk createSchedule(WmScheduleValue is) throws LocalizedException
	{
		// Null is rejected, then valid() is called on the value before any permission check.
		if(is == null){
			throw new IllegalArgumentException("Null schedule");
		}
		is.valid();
		
		//Check permissions
		verifyUserCanEditSchedule(is);
		
		// The scheduled document decides which run check applies: a report definition type is
		// checked as one report, and every other type is treated as a report group id.
		if(DocumentTypes.isReportDefType(is.getScheduledDocumentKey().getDocumentType())){
			// For example, a scheduled document of a report definition type with id 7 becomes
			// WmReportDefPk(7) and goes to verifyUserCanRunReport.
			WmReportDefPk pk = new WmReportDefPk(is.getScheduledDocumentKey().getId());
			verifyUserCanRunReport(pk);
		}else{
			ReportGroupPk rgp = new ReportGroupPk(is.getScheduledDocumentKey().getId());
			_reportGroupApi.verifyUserCanRunReports(rgp);
		}
		
		Connection conn = null;
		WmSchedulePk spk = null;
		try{
			conn = WmDataSourceUtil.getConnection();
			// All checks have passed before the connection is opened; only a failure in
			// createSchedule reaches this catch.
			spk = _scheduleApi.createSchedule(conn, is);
			return spk;
		}catch(LocalizedException e){
			getSessionContext().setRollbackOnly();
			throw e;
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
	}
	
	public void deleteSchedule(WmSchedulePk spk) throws LocalizedException
	{
		Connection conn = null;
		try{
			conn = WmDataSourceUtil.getConnection();
			// Deletion failure marks rollback and is rethrown.
			_scheduleApi.deleteSchedule(conn, spk);
		}catch(LocalizedException e){
			getSessionContext().setRollbackOnly();
			throw e;
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
	}
	
	public boolean isReportResultAssociatedWithSchedule(WmReportResultsPk rrp) throws LocalizedException
	{
		Connection conn = null;
		int scheduleCount = 0;
		try{
			conn = WmDataSourceUtil.getConnection();
			// Returns the helper's answer directly; a failure marks rollback.
			return _scheduleApi.isReportResultAssociatedWithAnySchedule(conn, rrp);
		}catch(LocalizedException e){
			getSessionContext().setRollbackOnly();
			throw e;
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
		
	}
	
	public WmSchedulePk updateSchedule(WmScheduleValue is) throws LocalizedException
	{
		// Same null and valid() handling as createSchedule, but only the edit-schedule role is
		// checked, with no run check on the scheduled document.
		if(is == null){
			throw new IllegalArgumentException("Null schedule");
		}
		is.valid();
		
		//Check permissions
		verifyUserCanEditSchedule(is);
		
		Connection conn = null;
		try{
			conn = WmDataSourceUtil.getConnection();
			_scheduleApi.updateSchedule(conn, is);
		}catch(LocalizedException e){
			getSessionContext().setRollbackOnly();
			throw e;
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
		// Returns the key carried by the value passed in.
		return is.getSchedulePk();
	}

	public WmScheduleValue[] getAllSchedules() throws LocalizedException
	{
		// Export of all schedules needs the export role; a failure in the read is not marked for
		// rollback here.
		if(!getSessionContext().isCallerInRole(_EXPORT_PRIV)){
			LocalizedMessage err = new LocalizedMessage("report.definition.export.authority.not_allowed");
			_logger.error("getAllSchedules: " + err.getMessage());
			throw new LocalizedException(err);
		}
		WmScheduleValue[] schedules = null;
		Connection conn = null;
		try{
			conn = WmDataSourceUtil.getConnection();
			schedules = _scheduleApi.getAllSchedules(conn);
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
		return schedules;
	}
	
	public WmScheduleValue[] getAllSchedulesForReports(String folderPath, String namePattern, String reportTypePattern, boolean recursive) throws LocalizedException
	{
		// Filtered export needs the export role; getAllSchedules(String, String, boolean) also
		// reaches this method.
		if(!getSessionContext().isCallerInRole(_EXPORT_PRIV)){
			LocalizedMessage err = new LocalizedMessage("report.definition.export.authority.not_allowed");
			_logger.error("getAllSchedulesForReports: " + err.getMessage());
			throw new LocalizedException(err);
		}
		WmScheduleValue[] schedules = null;
		Connection conn = null;
		try{
			conn = WmDataSourceUtil.getConnection();
			schedules = _scheduleApi.getAllSchedulesForReports(conn, folderPath, namePattern, reportTypePattern, recursive);
		}catch(LocalizedException e){
         getSessionContext().setRollbackOnly();
         throw e;
      }finally{
			WmSqlUtil.closeConnection(conn);
		}
		return schedules;
		
	}
	
	public WmScheduleValue getSchedule(WmSchedulePk spk) throws LocalizedException
	{
		if(spk == null){
			throw new IllegalArgumentException("Null schedule key");
		}
		
		SessionContext ctx = getSessionContext();
		// Either the edit or the read schedule role allows reading.
		if(!ctx.isCallerInRole(_SCHEDULE_EDIT_PRIV) && !ctx.isCallerInRole(_SCHEDULE_READ_PRIV)){
			LocalizedMessage err = new LocalizedMessage("report.schedule.authority.no_read");
			_logger.error("getSchedule: " + err.getMessage());
			throw new LocalizedException(err);
		}
		
		Connection conn = null;

		WmScheduleValue sv = null;
		try{
			conn = WmDataSourceUtil.getConnection();			
			sv  = _scheduleApi.getSchedule(conn, spk);
		}finally{
			WmSqlUtil.closeConnection(conn);
		}

		// valid() is called on the loaded value after the connection is closed, so a value that
		// fails it surfaces from here rather than from the read.
		sv.valid();
		return sv;
		
	}
	
	public WmSchedulePk getSchedulePK(String scheduleName, WmFolderKey folderPk) throws LocalizedException{
		Connection conn = null;
		try{
			conn = WmDataSourceUtil.getConnection();
			// Lookup by name within a folder; the int overload below wraps its folder id and
			// delegates here.
			return _scheduleApi.getSchedulePK(conn, scheduleName, folderPk);
			
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
		
	}
	
	   public void createAllFolders(Folder[] impFolders) throws LocalizedException{
	      
	      // Bulk folder import needs the import role.
	      if(!getSessionContext().isCallerInRole(_IMPORT_PRIV)){
	         LocalizedMessage err = new LocalizedMessage("report.definition.import.authority.not_allowed");
	         _logger.error("createAllFolders: " + err.getMessage());
	         throw new LocalizedException(err);
	      }
	      
	      Connection conn = null;    
	      try{
	         _logger.debug("createAllFolders: IMPORT STARTING");
	         conn = WmDataSourceUtil.getConnection();
	         
	         HashMap allReports = _docApi.getAllDocumentsDepend(conn);
	         
	         // importFolders receives the existing-documents map and returns the folders that then
	         // receive permissions from the same map.
	         Folder[] permValues = _folderApi.importFolders(conn, impFolders, allReports);
	         _docApi.importDocumentPermissions(conn, permValues, allReports);
	         _logger.info("createAllFolders: IMPORTED " + permValues.length + "/" + impFolders.length + " folders");
	      }catch(LocalizedException e){
	         getSessionContext().setRollbackOnly();
	         throw e;
	      }finally{
	         WmSqlUtil.closeConnection(conn);
	      }
	   }
	   
	   public Folder[] getAllFolders() throws LocalizedException{
	      // Export of all folders needs the export role.
	      if(!getSessionContext().isCallerInRole(_EXPORT_PRIV)){
	         LocalizedMessage err = new LocalizedMessage("report.definition.export.authority.not_allowed");
	         _logger.error("getAllFolders: " + err.getMessage());
	         throw new LocalizedException(err);
	      }
	      Folder[] folders = null;
	      Connection conn = null;
	      try{
	         conn = WmDataSourceUtil.getConnection();
	         folders = _folderApi.getAllFolders(conn);
	      }finally{
	         WmSqlUtil.closeConnection(conn);
	      }
	      return folders;      
	   }
	   
	   public Folder[] getAllFolders(String patternName, boolean recursive) throws LocalizedException{
	      if(!getSessionContext().isCallerInRole(_EXPORT_PRIV)){
	         LocalizedMessage err = new LocalizedMessage("report.definition.export.authority.not_allowed");
	         _logger.error("getAllFolders: " + err.getMessage());
	         throw new LocalizedException(err);
	      }
	      Folder[] folders = null;
	      Connection conn = null;
	      try{
	         conn = WmDataSourceUtil.getConnection();
	         // Pattern and recursion are passed straight through; a failure here marks rollback,
	         // while the no-argument version does not.
	         folders = _folderApi.getAllFolders(conn, patternName, recursive);
	      }catch(LocalizedException e){
	         getSessionContext().setRollbackOnly();
	         throw e;
	      }finally{
	         WmSqlUtil.closeConnection(conn);
	      }
	      return folders;      
	   }
	   
	   public void createAllReportResults( WmReportResults[] reportResultValues) throws LocalizedException{
	      
	      // Report results import needs the import role; unlike the other bulk imports, no
	      // existing-documents map is loaded and no permissions are copied here.
	      if(!getSessionContext().isCallerInRole(_IMPORT_PRIV)){
	         LocalizedMessage err = new LocalizedMessage("report.definition.import.authority.not_allowed");
	         _logger.error("createAllReportResults: " + err.getMessage());
	         throw new LocalizedException(err);
	      }
	      
	      Connection conn = null;    
	      try{
	         conn = WmDataSourceUtil.getConnection();
	         
	         _reportResultsApi.importReportResults(conn,reportResultValues);
	      }catch(LocalizedException e){
	         getSessionContext().setRollbackOnly();
	         throw e;
	      }finally{
	         WmSqlUtil.closeConnection(conn);
	      }
	   }
	   
	   public WmReportResults[] getAllReportResults() throws LocalizedException{
	      // Export of all report results needs the export role.
	      if(!getSessionContext().isCallerInRole(_EXPORT_PRIV)){
	         LocalizedMessage err = new LocalizedMessage("report.definition.export.authority.not_allowed");
	         _logger.error("getAllReportResults: " + err.getMessage());
	         throw new LocalizedException(err);
	      }
	      WmReportResults[] repRes = null;
	      Connection conn = null;
	      try{
	         conn = WmDataSourceUtil.getConnection();
	         repRes = _reportResultsApi.getAllReportResults(conn);
	      }finally{
	         WmSqlUtil.closeConnection(conn);
	      }
	      return repRes;
	   }

	   
	public ReportGroupPk createReportGroup(ReportGroup reportGroup) throws LocalizedException{
		// The report group methods below are direct delegations: this bean opens no connection,
		// checks no role and marks no rollback, so any exception reaches the caller unchanged.
		return _reportGroupApi.createReportGroup(reportGroup);
	}	

	public void deleteReportGroup(ReportGroupPk reportGroupPk) throws LocalizedException{
		_reportGroupApi.deleteReportGroup(reportGroupPk);
	}
	
	public ReportGroup getReportGroup(ReportGroupPk reportGroupPk) throws LocalizedException{
		return _reportGroupApi.getReportGroup(reportGroupPk);
	}
	
	public ReportGroupPk getReportGroupPk(String rgName, WmFolderKey folderId) throws LocalizedException{
		return _reportGroupApi.getReportGroupPk(rgName, folderId);
	}

	
	public void updateReportGroup(ReportGroup reportGroup) throws LocalizedException{
		_reportGroupApi.updateReportGroup(reportGroup);
	}
	
	  public ReportGroup[] exportReportGroups() throws LocalizedException{
		 return _reportGroupApi.exportReportGroups();
	  }
	  
	  public void importReportGroups(ReportGroup[] reportGroup) throws LocalizedException{
		  _reportGroupApi.importReportGroups(reportGroup);
	  }
	  
	  public void importUpdateReportGroups(ReportGroup[] reportGroup) throws LocalizedException{
		  _reportGroupApi.importUpdateReportGroups(reportGroup);
	  }
		
	
	/**
	 * Shared by createRepDef and createRepDefImport after each has adjusted the value.
	 */
	private WmReportDefPk createReportDefinition(WmReportDefValue reportValue) throws LocalizedException{
		Connection conn = null;
		WmReportDefPk pk = null;
		
		//check if user has priv to edit reports
		verifyUserCanEditReport(reportValue);
		
		try{
			conn = WmDataSourceUtil.getConnection();			
			// The edit check above has already passed; only a failure in creation marks rollback.
			pk = _reportDefApi.createReportDefinition(conn, reportValue);
		}catch(LocalizedException le){			
			getSessionContext().setRollbackOnly();
			throw le;
		}finally{
			WmSqlUtil.closeConnection(conn);
		}
		return pk;
	}
	
	private WmReportDefValue createTmpRepDef(Connection conn, WmReportDefValue reportValue) throws LocalizedException{
		// The temporary name is "TMP-" plus the caller's principal name and the current
		// millisecond time; for user u1 at 1700000000000 it is "TMP-u1-1700000000000".
		String user = getSessionContext().getCallerPrincipal().getName();
		String tmpName = "TMP-" + user + "-" + System.currentTimeMillis();
		// User, name, folder and key are set on the value returned by clone(), not on the
		// reportValue reference.
		WmReportDefValue tmpRep = (WmReportDefValue)reportValue.clone();
		tmpRep.setUserName(user);
		tmpRep.setName(tmpName);
		
		// Resolved on the caller's connection, so it is part of the same transaction as the create
		// below.
		WmFolderKey tmpFolderPk = _folderApi.fetchFolderKey(conn, _TEMP_FOLDER);
		tmpRep.getReportSpec().setFolderPk(tmpFolderPk);
		
		WmReportDefPk pk = _reportDefApi.createReportDefinition(conn, tmpRep);
		// The stored key is set on the copy so the schedule created next can refer to it.
		tmpRep.setReportDefPk(pk);
		return tmpRep;
	}
	
	private void filterReports(Map reports){
		WmReportDefValue value;
		// Removal goes through the iterator, which avoids a ConcurrentModificationException while
		// walking the map.
		for(Iterator re_iter = reports.entrySet().iterator(); re_iter.hasNext();){
			value = (WmReportDefValue)((Map.Entry)re_iter.next()).getValue();
			// A non-null message from validate() means the definition fails and is dropped from
			// the export with an info log.
			LocalizedMessage ex = value.validate();
			if(ex != null){
				_logger.info("filterReports: Removing " + value.getName() + " from export because it failed validation: " + ex.getMessage());
				re_iter.remove();
			}
		}
	}
	
	//=============================================================================================================================================
	// Security Methods
	//=============================================================================================================================================	
	private void verifyUserCanEditSchedule(WmScheduleValue value) throws LocalizedException{
		// Only the edit-schedule role counts here; the message carries the schedule's name.
		if(!getSessionContext().isCallerInRole(_SCHEDULE_EDIT_PRIV)){
			LocalizedMessage err = new LocalizedMessage("report.schedule.authority.no_edit", value.getName());
			_logger.error("verifyUserCanEditSchedule: " + err.getMessage());
			throw new LocalizedException(err);
		}
	}	
		
	private void verifyUserCanEditReport(WmReportDefValue reportValue)throws LocalizedException{
		
		// Rights come from the data source of the value being edited; either the enterprise or the
		// web edit right is enough.
		WmReportableDataSource rds = getReportableDataSource(reportValue.getDataSourcePk());		
		if(!rds.isUserAbleToEditEnterpriseReports()  && !rds.isUserAbleToEditWebReports()){
			LocalizedMessage err = new LocalizedMessage("report.definition.authority.no_edit", reportValue.getName());
			_logger.error("verifyUserCanEditReport: " + err.getMessage());
			throw new LocalizedException(err);
		}
		
	}
	
	private void verifyUserCanRunReport(WmReportDefPk reportPk)throws LocalizedException{
		
		// Rights come from the data source that owns this report key; either run right is enough.
		WmReportableDataSource rds = getReportableDataSource(reportPk);
		if(!rds.isUserAbleToRunEnterpriseReports()  && !rds.isUserAbleToRunWebReports()){
			
			LocalizedMessage err = new LocalizedMessage("report.definition.authority.no_run");
			_logger.error("verifyUserCanRunReport: " + err.getMessage());
			throw new LocalizedException(err);
		}
	}
	
   public WmCommonEntity[] getRepEntities() throws LocalizedException {
		WmCommonEntity[] entities = null;
		
		WmReportableDataSource rds = null;
		WmDataSourcePk ws = null;
		
		WmReportableDataSource[] rdsa = getReportableDataSources();
		
		// Stops at the first data source where the caller may run web reports; with sources A
		// (no), B (yes) and C (yes), B is used.
		for(int i = 0; rds == null && i < rdsa.length; i++) {
			rds = rdsa[i].isUserAbleToRunWebReports() ? rdsa[i] : null;
		}
		
		// If no data source grants the web run right, the call is refused.
		if(rds == null || !rds.isUserAbleToRunWebReports()) {throw new LocalizedException("report.definition.authority.no_run", "incident");}
		
		ws = rds.getDataSourcePk();
		
		// Entities come from a utility manager bound to the chosen data source, the caller and the
		// name "Standard".
		return getReportDefUtilityManager(ws).getEntities();

	}
	
   public WmCommonField[] getRepFields(String entityName) throws LocalizedException {
		
		WmReportableDataSource rds = null;
		WmCommonField[] fields = null;
		WmDataSourcePk ws = null;
		WmReportableDataSource[] rdsa = getReportableDataSources();
		
		// Same first-match scan as getRepEntities, so both methods pick the same data source for
		// one caller.
		for(int i = 0; rds == null && i < rdsa.length; i++) {
			rds = rdsa[i].isUserAbleToRunWebReports() ? rdsa[i] : null;
		}
		if(rds == null || !rds.isUserAbleToRunWebReports()) {throw new LocalizedException("report.definition.authority.no_run", "incident");}
		ws = rds.getDataSourcePk();
		
		// The entity name is wrapped in WmApiEntity before the fields are requested.
		fields = getReportDefUtilityManager(ws).getFields(new WmApiEntity(entityName));

		return fields;
	}
	
	public boolean isNameExists(String repName, int folderPK) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Name check within a folder given as an int id; a failure marks rollback.
			return this._reportDefApi.isNameExists(conn, repName, folderPK);
		}
		catch (LocalizedException le) {
			this.getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
		
		
	}

	public void updateFolderAutoPurgeProperties(Folder[] folders) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Passes all the folders in one call on one connection.
			this._folderApi.updateFolderAutoPurgeProperties(conn, folders);
		}
		catch (LocalizedException le) {
			this.getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
	}
	
	public boolean isScheduleNameExists(String name, WmFolderKey schedulePk) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// The int overload further below wraps its folder id in WmFolderKey and delegates
			// here.
			return this._scheduleApi.isScheduleNameExists(conn, name, schedulePk);
		}
		catch (LocalizedException le) {
			this.getSessionContext().setRollbackOnly();
			throw le;
		}
		finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	/*
	 * Report definitions, templates and schedules addressed by folder id, as the import and
	 * export tools use them; definitions and templates are stored as reporting documents
	 * through ReportDefinitionApi and ReportTemplateApi.
	 */

	public WmReportDefValue getReportDefinition(WmReportDefPk pk) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// A new ReportDefinitionApi is built on each call around this call's connection,
			// unlike the shared static helpers.
			WmReportDefValue result = new ReportDefinitionApi(conn).getReportDefinition(pk);
			// A missing definition is reported with the no-read message key and "Invalid Id", the
			// same key used for a denied read.
			if (result == null) {
				LocalizedMessage msg = new LocalizedMessage("report.definition.authority.no_read", "Invalid Id");
				_logger.error("getReportDefinition: " + msg.getMessage());
				throw new LocalizedException(msg);
			}
			// Rights are checked after loading, because the data source is known only from the
			// stored definition.
			WmReportableDataSource ds = getReportableDataSource(result.getDataSourcePk());
			if (!ds.isUserAbleToReadEnterpriseReports() && !ds.isUserAbleToReadWebReports()) {
				LocalizedMessage msg = new LocalizedMessage("report.definition.authority.no_read", result.getName());
				_logger.error("getReportDefinition: " + msg.getMessage());
				throw new LocalizedException(msg);
			}
			return result;
		} catch (LocalizedException le) {
			// The refusals are thrown inside the try, so they also mark the transaction
			// rollback-only.
			getSessionContext().setRollbackOnly();
			throw le;
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmReportDefPk getReportDefinitionPK(String name, int folderId) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Lookup by name and int folder id through the per-call API object.
			return new ReportDefinitionApi(conn).getReportDefinitionPrimaryKey(name, folderId);
		} catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmReportDefPk updateReportDefinition(WmReportDefValue value) throws LocalizedException {
		Connection conn = null;
		try {
			// The edit check sits inside the try, so a refusal marks rollback here, unlike
			// updateRepDef.
			verifyUserCanEditReport(value);
			conn = WmDataSourceUtil.getConnection();
			return new ReportDefinitionApi(conn).updateReportDefinition(value);
		} catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	/**
	 * Imports one report definition into its folder, which must exist; a report of the same
	 * name must not.
	 */
	public void importReportDefinition(WmReportDefValue value) throws LocalizedException {
		if (value == null) {
			// A null value is refused with a LocalizedException built from a plain text, not a
			// message key.
			throw new LocalizedException("inout parameter WmReportDefValue is null");
		}
		// The import role is checked before any connection is opened.
		if (!getSessionContext().isCallerInRole(_IMPORT_PRIV)) {
			throw new LocalizedException(new LocalizedMessage("report.definition.import.authority.not_allowed"));
		}
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Checks folder and duplicate before the edit right, so a missing folder or an
			// existing name is reported even to a caller who could not edit.
			verifyImportTarget(conn, value, "report.definition.import.folder.does.not.exist",
					"report.definition.import.already.exists");
			verifyUserCanEditReport(value);
			// The value has had its key cleared by verifyImportTarget before it is created.
			new ReportDefinitionApi(conn).createReportDefinition(value);
		} catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmReportDefValue[] getAllReportDefinitions(String sourceFolder, String searchPattern, boolean isRecursive) throws LocalizedException {
		// Export of definitions by folder and pattern needs the export role.
		if (!getSessionContext().isCallerInRole(_EXPORT_PRIV)) {
			LocalizedMessage msg = new LocalizedMessage("report.definition.export.authority.not_allowed");
			_logger.error("getAllReportDefinitions: " + msg.getMessage());
			throw new LocalizedException(msg);
		}
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			HashMap repDefMap = new ReportDefinitionApi(conn).getAllReportDefinitions(sourceFolder, searchPattern, isRecursive);
			if (!repDefMap.isEmpty()) {
				// Permissions are attached under the document type label "Report", as in
				// getAllReportDefs.
				_docApi.getDocumentPermissions(conn, repDefMap, "Report");
			}
			WmReportDefValue[] result = new WmReportDefValue[repDefMap.size()];
			repDefMap.values().toArray(result);
			return result;
		} catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	/**
	 * The schedules of the reports in sourceFolder (and below it when isRecursive) whose names
	 * match searchPattern.
	 */
	public WmScheduleValue[] getAllSchedules(String sourceFolder, String searchPattern, boolean isRecursive) throws LocalizedException {
		// Passes null as the report type pattern; the role check and rollback handling come from
		// getAllSchedulesForReports.
		return getAllSchedulesForReports(sourceFolder, searchPattern, null, isRecursive);
	}

	public boolean isScheduleNameExists(String name, int folderId) throws LocalizedException {
		// Wraps the int folder id in a WmFolderKey and delegates to the key-based overload.
		return isScheduleNameExists(name, new WmFolderKey(folderId));
	}

	public WmSchedulePk getSchedulePK(String name, int folderId) throws LocalizedException {
		// Wraps the int folder id in a WmFolderKey and delegates to the key-based overload.
		return getSchedulePK(name, new WmFolderKey(folderId));
	}

	public WmReportResults[] getAllReportResults(String sourceFolder, String searchPattern, boolean isRecursive) throws LocalizedException {
		// Export of report results by folder and pattern needs the export role.
		if (!getSessionContext().isCallerInRole(_EXPORT_PRIV)) {
			throw new LocalizedException(new LocalizedMessage("report.definition.export.authority.not_allowed"));
		}
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			return _reportResultsApi.getAllReportResults(conn, sourceFolder, searchPattern, isRecursive);
		} catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmReportTemplatePk createRepTempl(WmReportDefValue value) throws LocalizedException {
		// Clears the path before creating, as createRepDef does for definitions.
		value.setPath(null);
		Connection conn = null;
		try {
			// Templates have their own edit right, checked on the value's data source inside the
			// try, so a refusal marks rollback.
			if (!getReportableDataSource(value.getDataSourcePk()).isUserAbleToEditReportTemplates()) {
				LocalizedMessage msg = new LocalizedMessage("report.template.authority.no_edit", value.getName());
				_logger.error("createRepTempl: " + msg.getMessage());
				throw new LocalizedException(msg);
			}
			conn = WmDataSourceUtil.getConnection();
			return new ReportTemplateApi(conn).createReportTemplate(value);
		} catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public void deleteReportTemplate(WmReportTemplatePk pk) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Deletion failure marks rollback and is rethrown.
			new ReportTemplateApi(conn).deleteReportTemplate(pk);
		} catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmReportTemplatePk createReportTemplatePrimaryKey(int pkValue) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// The key is built through the API on a connection; a failure here propagates without
			// marking rollback.
			return new ReportTemplateApi(conn).createReportTemplatePrimaryKey(pkValue);
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmReportDefValue getReportTemplate(WmReportTemplatePk pk) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			WmReportDefValue result = new ReportTemplateApi(conn).getReportTemplate(pk);
			// The read right for templates is checked on the data source of the loaded template,
			// after loading.
			if (!getReportableDataSource(result.getDataSourcePk()).isUserAbleToReadReportTemplates()) {
				LocalizedMessage msg = new LocalizedMessage("report.template.authority.no_read", result.getName());
				_logger.error("getReportTemplate: " + msg.getMessage());
				throw new LocalizedException(msg);
			}
			return result;
		} catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmReportTemplatePk getReportTemplatePrimaryKey(String name, int folderPk) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Read-only lookup; failure propagates without marking rollback.
			return new ReportTemplateApi(conn).getReportTemplatePrimaryKey(name, folderPk);
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public boolean isReportTemplateNameExists(String name, int folderPk) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Read-only name check in a folder given as an int id.
			return new ReportTemplateApi(conn).isReportTemplateNameExists(name, folderPk);
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public void renameReportTemplate(int oid, String newName) throws LocalizedException {
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Renames by the template's int id; failure marks rollback.
			new ReportTemplateApi(conn).renameReportTemplate(oid, newName);
		} catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmReportTemplatePk updateReportTemplate(WmReportDefValue template) throws LocalizedException {
		Connection conn = null;
		try {
			// The same template edit right as createRepTempl is checked before the connection is
			// opened.
			if (!getReportableDataSource(template.getDataSourcePk()).isUserAbleToEditReportTemplates()) {
				LocalizedMessage msg = new LocalizedMessage("report.template.authority.no_edit", template.getName());
				_logger.error("updateReportTemplate: " + msg.getMessage());
				throw new LocalizedException(msg);
			}
			conn = WmDataSourceUtil.getConnection();
			new ReportTemplateApi(conn).updateReportTemplate(template);
			// Returns the template's own key cast to WmReportTemplatePk, not a value from the
			// update call.
			return (WmReportTemplatePk) template.getKey();
		} catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	public WmReportDefValue[] getAllReportTemplates() throws LocalizedException {
		// Delegates with no folder, no pattern and no recursion, so the export role check of the
		// overload applies.
		return getAllReportTemplates(null, null, false);
	}

	public WmReportDefValue[] getAllReportTemplates(String sourceFolder, String searchPattern, boolean isRecursive) throws LocalizedException {
		if (!getSessionContext().isCallerInRole(_EXPORT_PRIV)) {
			// Template export has its own refusal message key but uses the same export role as
			// definitions.
			throw new LocalizedException(new LocalizedMessage("report.template.export.authority.not_allowed"));
		}
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			HashMap templateMap = new ReportTemplateApi(conn).getAllReportTemplates(sourceFolder, searchPattern, isRecursive);
			if (!templateMap.isEmpty()) {
				// Permissions are attached under the document type label "Report Template",
				// distinct from the "Report" label used for definitions.
				_docApi.getDocumentPermissions(conn, templateMap, "Report Template");
			}
			WmReportDefValue[] result = new WmReportDefValue[templateMap.size()];
			templateMap.values().toArray(result);
			return result;
		} catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	/**
	 * Imports one report template into its folder, which must exist; a template of the same
	 * name must not.
	 */
	public void importReportTemplate(WmReportDefValue template) throws LocalizedException {
		if (template == null) {
			// A null template is refused with a plain text exception before the role check.
			throw new LocalizedException("inout parameter WmReportDefValue is null");
		}
		if (!getSessionContext().isCallerInRole(_IMPORT_PRIV)) {
			// Import role only; unlike importReportDefinition, no template edit right is checked
			// before creation.
			throw new LocalizedException(new LocalizedMessage("report.template.import.authority.not_allowed"));
		}
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection();
			// Same folder and duplicate check as for definitions, with template-specific message
			// keys.
			verifyImportTarget(conn, template, "report.template.import.folder.does.not.exist",
					"report.template.import.already.exists");
			new ReportTemplateApi(conn).createReportTemplate(template);
		} catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			throw le;
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	/**
	 * Clears the key of a report or template to import and checks that its folder exists and
	 * that nothing of its name does; the keys name the two refusals of the definition or the template.
	 */
	private void verifyImportTarget(Connection conn, WmReportDefValue value, String noFolderKey, String existsKey)
			throws LocalizedException {
		// The whole existing-documents map is loaded on every call, so each single import reads it
		// afresh.
		HashMap docs = _docApi.getAllDocumentsDepend(conn);
		// The key is cleared before the names are derived, and the change stays on the caller's
		// value for the create that follows.
		value.clearKey();
		String fullName = value.makeFullName();
		String parentName = value.makeParentName();
		// A missing parent is refused with a message carrying both the full name and the parent
		// name.
		if (docs.get(parentName) == null) {
			throw new LocalizedException(new LocalizedMessage(noFolderKey, fullName, parentName));
		}
		// An existing document of the same full name is refused; unlike createAllRepDefs, which
		// only logs such a duplicate, this throws.
		if (docs.get(fullName) != null) {
			throw new LocalizedException(new LocalizedMessage(existsKey, fullName));
		}
	}
}
