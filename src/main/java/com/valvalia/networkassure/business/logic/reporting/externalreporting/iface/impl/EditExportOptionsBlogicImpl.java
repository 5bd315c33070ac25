package com.valvalia.networkassure.business.logic.reporting.externalreporting.iface.impl;

import com.ibm.tivoli.tnpmw.externalreporting.ExternalReportingManager;
import com.ibm.tivoli.tnpmw.externalreporting.ExternalReportingPropertyManager;
import com.ibm.tivoli.tnpmw.externalreporting.controller.DatabaseExportManager;
import com.ibm.tivoli.tnpmw.externalreporting.exceptions.ExternalReportingException;
import com.valvalia.networkassure.business.logic.reporting.externalreporting.iface.EditExportOptionsIface;
import com.valvalia.networkassure.common.CommonUtils;
import com.valvalia.networkassure.struts.form.reporting.schedule.EditExportOptionsForm;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSession;
import com.jalnorex.prospect.enterprise.api.impl.WmLdapApi;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting.DatabaseTableExport;
import com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting.ExportFormats;
import com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting.ExternalReporting;
import com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting.FTPExport;
import com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting.LocalFileExport;
import com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting.PropertyAccessor;
import com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting.RunTimeAccessor;
import com.jalnorex.prospect.enterprise.api.reportDefClient.externalReporting.SMTPExport;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.monitor.ReportAccessHelper;
import com.jalnorex.prospect.web.struts.reporting.scheduling.EditScheduleForm;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>The implementation of EditExportOptionsIface. This class performs the necessary
 * back-end business logic processing specific to the task of exporting reports to external systems such as file system,
 * SMTP, FTP and database.</p>
 */
 public class EditExportOptionsBlogicImpl implements
	EditExportOptionsIface
{
	private static final Log logger = LogFactory.getLog(EditExportOptionsBlogicImpl.class);

	private Properties properties = null;

	private String rootLocalExport = null;
	/**
	 * 21 is the standard FTP control port. It is used when neither the saved value nor the
	 * properties give a positive port.
	 */
	private static final int DEFAULT_FTP_PORT = 21;
	
	  /**
	   * Build the javascript nodes for the sub folders of one folder.
	   * The string returned contains the list of folder names and folder ids.
	   * @param rootNode  The root node of the tree to be built.
	   * @param selectedFolder  The folder to be expanded on the initial display.
	   * @return The javascript code with the nodes and folder ids.
	   */
	  public String buildTree(String rootNode, String selectedFolder) {
	    // A blank root gives null, meaning there is no tree to build.
	    if (rootNode == null || rootNode.trim().equals("")){
	      return null;
	    }
	    File folder = null;
	    // A blank selected folder lists the root folder itself.
	    if(selectedFolder == null || selectedFolder.trim().equals("")){
	      folder = new File(rootNode);
	    }else{
	      folder = new File(rootNode, selectedFolder);
	    }
	    try {
	      String basePath = new File(rootNode).getCanonicalPath();
	      String folderPath = folder.getCanonicalPath();
	      String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
	      // Both canonical paths are compared so that ".." segments and symbolic links are
	      // resolved before the check. The separator is appended so a sibling such as
	      // "/data/exportX" does not pass as being inside "/data/export". For example, root
	      // "/data/export" with selected folder "../etc" resolves to "/data/etc" and returns null.
	      if (!folderPath.equals(basePath) && !folderPath.startsWith(basePrefix)) {
	        logger.error("Folder is outside the root folder: " + selectedFolder);
	        return null;
	      }
	    } catch (IOException e) {
	      logger.error("Unable to resolve folder: " + selectedFolder, e);
	      return null;
	    }
	    File files[] = folder.listFiles();
	    // The result is a javascript array literal with one object per direct subfolder, in
	    // listFiles order. For example, folders A (which has subfolders) and B give
	    // [{title:"A",isFolder:true,objectId:"A"},{title:"B",objectId:"B"}]. A folder with no
	    // subfolders gives "[]".
	    String nodes = "[";
	    String node = null;
	    ArrayList listDirs = new ArrayList();

	    if (listDirs != null) {
	      for (int i = 0; i<files.length; i++) {
	        if (files[i].isDirectory()) {
	            String name = escapeJsString(files[i].getName());
	            if (hasSubFolder(files[i])) {
	              node = "{title:\"" + name + "\",isFolder:true";
	            }
	            else {
	              node = "{title:\"" + name + "\"";
	            }
	            // The escaped name is used as both the display title and the object id, so the id
	            // is relative to the folder that was listed.
	            node = node + ",objectId:\"" + name + "\"}";
	            listDirs.add(node);
	        }
	      }
	      Iterator iter = listDirs.iterator();
	      while (iter.hasNext()) {
	        nodes += (String)iter.next();
	        if (iter.hasNext()) {
	          nodes += ",";
	        }
	      }
	      nodes += "]";
	    }
	    return nodes;
	  }

	  /**
	   * Escape a value for use inside a double-quoted javascript string literal.
	   * @param value The text to escape.
	   * @return The escaped text.
	   */
	  private static String escapeJsString(String value) {
	    StringBuffer sb = new StringBuffer(value.length());
	    for (int i = 0; i < value.length(); i++) {
	      char ch = value.charAt(i);
	      switch (ch) {
	        case '\\': sb.append("\\\\"); break;
	        case '"': sb.append("\\\""); break;
	        case '\'': sb.append("\\'"); break;
	        case '\n': sb.append("\\n"); break;
	        case '\r': sb.append("\\r"); break;
	        case '<': sb.append("\\u003c"); break;
	        case '>': sb.append("\\u003e"); break;
	        case '&': sb.append("\\u0026"); break;
	        default: sb.append(ch);
	      }
	    }
	    return sb.toString();
	  }

	  /**
	   * Check to see if the file specified is a folder and if it has sub folders.
	   * @param file A file with a path specified
	   * @return true if there's sub folder.
	   */
	  private boolean hasSubFolder(File file) {
	    if (file == null)
	      return false;
	    // File.list returns null for a non-directory or on I/O error, and that case counts as
	    // having no subfolder.
	    String[] contents = file.list();
	    File fileCheck = null;
	    for (int i = 0; contents != null && i < contents.length; i++) {
	      fileCheck = new File(file.getAbsolutePath(), contents[i]);
	      if (fileCheck.isDirectory()) {
	        return true;
	      }
	    }
	    return false;
	  }

  public String getRootFolder() {
    return null;
  }

  /**
   * Provides direct access to report export for case of an ad-hoc clients external export request. Does
   * so by first creating an external export request object from the client export
   * form and  then process the request using the ExternalReportingManager.
   *
   * @param form - Namespace for client input 
   * @return ExternalReporting
   * @exception ExternalReportingException thrown if incorrect parameters. Call
   * must handle the exception.
   */
  public ExternalReporting adhocExternalExport(EditExportOptionsForm form) throws ExternalReportingException
  {
	//double check we have form
	if(form == null){
		logger.error("ERROR During Ad-Hoc External Report: form class passed in was null");
		throw new ExternalReportingException("Error During Ad-Hoc External Export");
	}
    // The report file is resolved before any export options are built, so a missing result file
    // fails fast. getReportPath returns null when no path exists, and that case is rejected here.
    String reportResult = lookupReportFile(form);
    if(reportResult == null || reportResult.length() <= 0){
		logger.error("ERROR During Ad-Hoc External Report: report result file passed in was null or zero value");
		throw new ExternalReportingException("Error During Ad-Hoc External Export");
    }

	ExternalReporting exportOptions = null;
	try{
		//Load view from form
		exportOptions = createExternalReporting(form);
		//Process the requested "report" export
		ExternalReportingManager exportManager = ExternalReportingManager.getInstance();

		// The same resolved path is used both as the results file and as the result file name.
		exportOptions.setReportResultsFile(reportResult);
		exportOptions.setReportResultFileName(reportResult);
		//do the export work
		exportManager.processReportExport(exportOptions);
		return exportOptions;
	}catch(Exception e){
		logger.error("ERROR During Ad-Hoc External Report: ", e);
		throw new ExternalReportingException(e.getMessage());
	}
  }

  /**
   * Creates a view of the ExternalReporting object from contents of
   * the form.
   *
   * @param form - Namespace for client input
   * @return ExternalReporting
   * @exception LocalizedException thrown if error/problem occurs during
   * configuration of properties needed for creatiing view. Call must handle exception
   */
private ExternalReporting createExternalReporting(EditExportOptionsForm form) throws LocalizedException {
    ExternalReporting xrtReporting = new ExternalReporting();
	//----------DATABASE TABLE EXPORT------------------
	DatabaseTableExport dbExport = new DatabaseTableExport();
	dbExport.setSelected(form.isDatabaseExport());

    //----------LOCAL FILE SYSTEM EXPORT------------
	LocalFileExport localFileExport = new LocalFileExport();
	//Get export types checked
	//if neither type was checked then say not export
	if((!form.isLocalXML()) && (!form.isLocalCSV()) && (!form.isLocalXLS())){
		localFileExport.setSelected(false);
	}else{
		//Say is selected
		localFileExport.setSelected(true);
	}
	//Now set fields
	localFileExport.setExportFormats(new ExportFormats(form.isLocalXML(), form.isLocalCSV(), form.isLocalXLS()));
	localFileExport.setFolderPath(form.getFolderPath());

    //----------FTP EXPORT------------------------
	FTPExport ftpExport = new FTPExport();
	//Get export types checked (invisible if none selected)
	//if nothing checked then we don't export
	if((!form.isFtpXML()) && (!form.isFtpCSV()) && (!form.isFtpXLS())){
		ftpExport.setSelected(false);
		ftpExport.setExportFormats(new ExportFormats(form.isFtpXML(), form.isFtpCSV(), form.isFtpXLS()));
	}else{
		//we are exporting (something was checked) so set required params
		ftpExport.setSelected(true);
		ftpExport.setUser(form.getFtpUser());
		ftpExport.setPassword(form.getFtpPassword());
		ftpExport.setFtpServerURL(form.getFtpURL());
		ftpExport.setPort(form.getFtpPort());
		ftpExport.setExportFormats(new ExportFormats(form.isFtpXML(), form.isFtpCSV(), form.isFtpXLS()));
		ftpExport.setDestinationFolder(form.getFtpDestFolder());
	}

    //----------SMTP EMAIL EXPORT-------------------
	SMTPExport smtpExport = new SMTPExport();
	//if none selected then we no email export
	if(!form.isSmtpXML() && !form.isSmtpCSV() && !form.isSmtpXLS() && !form.isSmtpNotificationEmailOnly()){
		smtpExport.setSelected(false);
	}else{
		//Something was selected (something to export)
		smtpExport.setSelected(true); 
	}
	//Extract system user emails addresses
	if (smtpExport.getSelected()) {
		String userEmails = getSystemUserRecipients(form);
		if (userEmails != null && userEmails.length() > 0) {
			smtpExport.setSystemUsers(userEmails);
		}
		smtpExport.setRecipients(form.getRecipients());		
	}
    logger.warn("system users: " + smtpExport.getSystemUsers() +
        ", extra recipients: " + smtpExport.getRecipients());
    smtpExport.setExportFormats(new ExportFormats(form.isSmtpXML(), form.isSmtpCSV(), form.isSmtpXLS()));
    smtpExport.setNotificationEmailOnly(form.isSmtpNotificationEmailOnly());

    smtpExport.setSubject("IBM Tivoli Netcool Performance Manager for Wireless Report ");
	Properties xrtProperties = null;
	try{
		xrtProperties = ExternalReportingPropertyManager.getInstance().getExternalReportingProperties();
	}catch(ExternalReportingException e){
		logger.error("Error Looking up External Reporting Properties" + e.getMessage());
		throw new LocalizedException("Error Looking up External Reporting Properties");
	}
	String mailFrom = xrtProperties.getProperty("external.reporting.smtp.from");
	//if null than use passed in users user name
	if(mailFrom == null || mailFrom.length() == 0 ){
		mailFrom = form.getUsername();
	}
    smtpExport.setMailFrom(mailFrom);
    //Now we need the report results name
	String reportName = lookupReportResultName(form);
	// No ExternalReporting is returned without a report name. A null or empty name ends in
	// LocalizedException, after the SMTP part has already been filled.
	if(reportName != null && reportName.length() > 0){
		//Now set up the extra properties required
		Properties properties = null;
		try{
			properties = ExternalReportingPropertyManager.getInstance().getExternalReportingProperties();
		}catch(ExternalReportingException e){
			logger.error("ExternalReportingException exception thrown : " + e.getMessage());
			throw new LocalizedException("External Reporting exception consult the external reporting ");
		}
		String subject = properties.getProperty("external.reporting.smtp.subject");
		// A blank subject property falls back to the fixed default subject.
		if(subject == null || subject.trim().equals("")){
			subject = "IBM Tivoli Netcool Performance Manager for Wireless Report ";
		}
		smtpExport.setSubject(subject);

		//Set the report name
		xrtReporting.setReportName(reportName);
		xrtReporting.setDatabaseTableExport(dbExport);
		xrtReporting.setLocalFileExport(localFileExport);
		xrtReporting.setFtpExport(ftpExport);
		xrtReporting.setSmtpExport(smtpExport);

		//Return completed view
		return xrtReporting;
	}else{
		logger.error("ERROR During Ad-Hoc External Report: looking up the report name");
		throw new LocalizedException("Error During Ad-Hoc External Export");
	}
  }
	/**
	 * @inheritDoc
	 * Looks up the email addresses of the given system users in LDAP. Users without
	 * an email address are skipped, so if there are no system email addresses then an
	 * empty list is returned.
	 */
	public List getUserEmailsAddresses(List userIds) throws LocalizedException{
		List outPut = new ArrayList();
		try{
			//First is there any aids id's passed in ?
			int userSize = userIds.size();
			// An empty id list returns an empty result without contacting LDAP. A null list fails
			// inside this try and comes back as LocalizedException.
			if(userSize > 0){

				//user id
				WmLdapApi wmLdapApi = new WmLdapApi();
				String userName = System.getProperty("valvalia.defaultds.username").trim();
				String password = System.getProperty("valvalia.defaultds.password", "CHANGE_ME").trim();
				wmLdapApi.authenticateUser(userName,password);
				// The connection is closed right after fetching all users. The filtering below
				// works on the returned array alone.
				wmLdapApi.open();
				WmInetUser[] wmInetUser = wmLdapApi.getInetUsers();
				wmLdapApi.close();
				//Now have the list of system users
				if(wmInetUser != null){
					for(int i=0 ; i<wmInetUser.length ; i++){
						//Need to ensure the aids id is in the list of userIds
						if(userIds.contains(wmInetUser[i].getUserId())){
							//now get email address is there is one 
							if(wmInetUser[i].getEmailAddress() != null && 
									wmInetUser[i].getEmailAddress().length() > 0){
								//Add it 
								outPut.add(wmInetUser[i].getEmailAddress());
							}else{
								//Issue warning that email wont be produced along with user id
								if(logger.isInfoEnabled()){
									logger.info("Unable to email as no email address for user : " 
											+ wmInetUser[i].getUserId());
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
			logger.error("Error getting user(s) email address",e);
			throw new LocalizedException("External Reporting error looking up system Email Addresses");
		}
		return outPut;
	}
  /**
   * Creates a view of the ExternalReporting object from contents of
   * the form.
   *
   * @param esForm - Namespace for client input
   * @exception LocalizedException thrown if error/problem occurs.
   * Call must handle the exception.
   */
  public ExternalReporting createExternalReporting(EditScheduleForm esForm) throws LocalizedException {
	DatabaseTableExport dbTable = new DatabaseTableExport();
	dbTable.setSelected(esForm.isDatabaseExport());
	dbTable.setTableName(esForm.getTableName());
	
	LocalFileExport localFile = new LocalFileExport();
	if (((!esForm.isLocalXML()) && (!esForm.isLocalCSV()) && (!esForm.isLocalXLS()))) {
	  localFile.setSelected(false);
	}
	else{
	  localFile.setSelected(true);
	}

	localFile.setExportFormats(createFormatTypes(esForm.isLocalXML(), esForm.isLocalCSV(), esForm.isLocalXLS()));
	localFile.setFolderPath(esForm.getFolderPath());

	FTPExport ftpExport = new FTPExport();
	if ((!esForm.isFtpXML()) && (!esForm.isFtpCSV()) && (!esForm.isFtpXLS())) {
	  ftpExport.setSelected(false);
	  ftpExport.setExportFormats(new ExportFormats(esForm.isFtpXML(), esForm.isFtpCSV(), 
	      esForm.isFtpXLS()));
	}
	else {
	  ftpExport.setSelected(true);

	  ftpExport.setExportFormats(createFormatTypes(esForm.isFtpXML(), esForm.isFtpCSV(), esForm.isFtpXLS()));
	  ftpExport.setAnonymous(esForm.getFtpAnonymous());
	  ftpExport.setUser(esForm.getFtpUser());
	  ftpExport.setPassword(esForm.getFtpPassword());
	  ftpExport.setPort(esForm.getFtpPort());
	  ftpExport.setFtpServerURL(esForm.getFtpURL());
	  ftpExport.setDestinationFolder(esForm.getFtpDestFolder());
	}
	SMTPExport smtp = new SMTPExport();
	if(!esForm.isSmtpXML() && !esForm.isSmtpCSV() && !esForm.isSmtpXLS() && !esForm.isSmtpNotificationEmailOnly()){	
		smtp.setSelected(false);
	}else
		smtp.setSelected(true); //Something was selected (something to export)
	smtp.setNotificationEmailOnly(esForm.isSmtpNotificationEmailOnly());

	smtp.setExportFormats(createFormatTypes(esForm.isSmtpXML(), esForm.isSmtpCSV(), esForm.isSmtpXLS()));
	//Extract system user emails addresses
	if (smtp.getSelected()) {
		String userEmails = getSystemUserRecipients(esForm);
		if (userEmails != null && userEmails.length() > 0) {
			smtp.setSystemUsers(userEmails);
		}
		smtp.setRecipients(esForm.getRecipients());		
	}
    // The scheduled path reads the sender from the system property "mail.scheduler.from", not from
    // the external reporting properties, and falls back to the form's user name.
    String mailFrom = System.getProperty("mail.scheduler.from");
	if(mailFrom == null || mailFrom.length() == 0){
	  mailFrom = esForm.getUsername();
	}
	smtp.setMailFrom(mailFrom);

	RunTimeAccessor runtimeAccessor = new RunTimeAccessor();
	PropertyAccessor propertyAccessor = new PropertyAccessor();
	// The runtime flag is a string and counts as on only when it equals "true" exactly.
	if (esForm.getRuntimeAccessor().equals("true")) {
	  runtimeAccessor.setSelected(true);
	  runtimeAccessor.setFullPathToFile(esForm.getRuntimeFile());
	  // A property file is attached only when a runtime script is selected and the value is not
	  // "None" in any letter case.
	  if (esForm.getPropFile() != null && !esForm.getPropFile().equalsIgnoreCase("None")) {
		propertyAccessor.setSelected(true);
		propertyAccessor.setFullPathToFile(esForm.getPropFile());
	  }
	  else {
		propertyAccessor.setSelected(false);
		propertyAccessor.setFullPathToFile(null);
	  }
	}
	else {
	  runtimeAccessor.setSelected(false);
	  runtimeAccessor.setFullPathToFile(null);
	  propertyAccessor.setSelected(false);
	  propertyAccessor.setFullPathToFile(null);
	}
	
	ExternalReporting externalReporting = new ExternalReporting();
	externalReporting.setDatabaseTableExport(dbTable);
	externalReporting.setLocalFileExport(localFile);
	externalReporting.setFtpExport(ftpExport);
	externalReporting.setSmtpExport(smtp);
	externalReporting.setRunTimeAccessor(runtimeAccessor);
	externalReporting.setPropertyAccessor(propertyAccessor);
	
	return externalReporting;
  }
  
  protected String getSystemUserRecipients(EditExportOptionsForm form) {
	String[] userIds = form.getSelectedSourceUsers();
	// Null is returned for no selection so the caller leaves the SMTP system users unset.
	if (userIds == null || userIds.length == 0)
	  return null;
	
	// Selected ids are joined with commas, the same shape the schedule form already holds.
	return CommonUtils.stringArrayToString(userIds, ",");
  }

  /**
   * Null or empty input gives an empty array. String.split keeps inner empty fields and drops
   * trailing ones, so "a,,b" gives three items and "a,b," gives two.
   */
  protected String[] commaSeparatedToStringArray(String value) {
	if (value == null || value.length() == 0) {
	  return new String[] { };
	}

	return value.split(",");
  }

  protected String getSystemUserRecipients(EditScheduleForm form) {
	String ids = form.getSelectedSourceUsers();
	if (ids == null || ids.length() == 0)
	  return null;
	
	return ids;
  }
  /**
   * Find the Report result name
   * @param optionsForm - Form containing client input
   * @return report name
   * @exception LocalizedException thrown if error occurs looking up the report result name. Call
   * must handle/report exception
   */
  public String lookupReportResultName(EditExportOptionsForm optionsForm) throws LocalizedException {
	DBAccess dbAccessor = new DBAccess();
        //get documentID
        String docId = optionsForm.getPm_DocumentId();
        // The document id must be a decimal integer string. A null or non-numeric id throws
        // NumberFormatException here, before any lookup is made.
        Integer pm_doc_Id = new Integer(docId);
        String reportResultName = dbAccessor.getReportResultName(pm_doc_Id);
        //Remove the timestamp if exists
        if ( isSystemResult(reportResultName) ) {
            int lastOpenSquare = reportResultName.lastIndexOf("[", reportResultName.length());
            reportResultName = reportResultName.substring(0, lastOpenSquare);
        }
	return reportResultName.trim();
  }
  
    /**
     * A name counts as a system result only when it has both a '[' and a ']' and the last '['
     * comes before the last ']'. For example, "Cell Load [run 7]" is true, while "a]b[c" and
     * "plain" are false.
     */
    private boolean isSystemResult(String reportname) {
        //find last [
            int lastOpenSquare = reportname.lastIndexOf("[", reportname.length());
            if (lastOpenSquare < 0) return false;
        //find last ]
            int lastCloseSquare = reportname.lastIndexOf("]", reportname.length());
            if (lastCloseSquare < 0) return false;
        //check [  < ]
            if (lastOpenSquare > lastCloseSquare) return false;
        //yes, it is a system result, returns to cut off the timestamp
            return true;
    }
   
  /**
   * Find the Report result full file path
   * @param id - report document id
   * @return report file path
   * @exception LocalizedException thrown if error occurs looking up the report file. Call
   * must handle/report exception
   */
  private String getReportPath(int id)
  throws RemoteException, LocalizedException {

    ReportAccessHelper rah = new ReportAccessHelper();
        ReportFileAccessSession fbean = rah.getReportAccessSession();
    File path = null;
        path = fbean.getReportDocumentPath(id);
        if (path != null) {
        if (logger.isDebugEnabled()) {
        logger.debug("<<<<<<<<<<< report file path: " + path.getPath());
        }
        return path.getPath();
      } else
      return null;
  }
  
  /**
   * Find the Report result file
   * @param optionsForm - Form containing client input
   * @return report file
   * @exception ExternalReportingException thrown if error occurs looking up the report file. Call
   * must handle/report exception
   */
  private String lookupReportFile(EditExportOptionsForm optionsForm) throws ExternalReportingException {
	new DBAccess();
	//get documentID
	String docId = optionsForm.getPm_DocumentId();
	Integer pm_doc_Id = new Integer(docId);
	String file = null;
	try{
	// The Integer document id is unboxed to int for the path lookup.
	file = getReportPath(pm_doc_Id);
	}catch(LocalizedException e){
		// Lookup failures of both kinds are reported to the caller as the same
		// ExternalReportingException.
		logger.error("ERROR looking up report result file " + e.getMessage());
		throw new ExternalReportingException("Could not locate the report result file");
	}catch(RemoteException e){
		logger.error("ERROR looking up report result file " + e.getMessage());
		throw new ExternalReportingException("Could not locate the report result file");
	}
	return file;
  }
  
  private ExportFormats createFormatTypes(boolean xml, boolean csv, boolean xls) {
	ExportFormats exportFormats = new ExportFormats();
	exportFormats.setCsv(csv);
	exportFormats.setXls(xls);
	exportFormats.setXml(xml);
	return exportFormats;
  }

  /**
   * Compute the table name if one is associated to this report result.
   * @param reportName
   * @return String tableName
   * @exception LocalizedException thrown if error occurs computing the table name. Call
   * must handle/report exception
   */
  public String getTableName(String reportName) throws LocalizedException{
	String tableName = null;
	// A null or blank report name is rejected before a connection is taken.
	if(reportName == null || reportName.trim().equals("")){
	  String msg = "Report Name passed in was nul or zero length";
	  logger.error(msg);
	  throw new LocalizedException(msg);
	}
	Connection c = null;
	try{
	  c =  WmDataSourceUtil.getConnection();
	  DatabaseExportManager dbManager = new DatabaseExportManager();
	  tableName = dbManager.produceTableName(reportName, null, "ADHOC", c);
	}catch(ExternalReportingException e){
	  logger.error(e.getMessage());
	  throw new LocalizedException(e.getLocalizedMessage());
	}finally{
	  try{
		if(c != null){
		  c.close();
		}
	  }catch(SQLException e1){
		logger.error(e1.getMessage());
		throw new LocalizedException(e1.getMessage());
	  }
	}
	return tableName;
  }

  /**
   * @inheritDoc
   */
public void initExternalReporting(EditScheduleForm scheduleForm, WmScheduleValue schedule) throws LocalizedException {
    // A schedule without external reporting leaves the form untouched. Otherwise each export part
    // is read without null checks.
    if(schedule.getExternalReporting() == null)
      return;

      //----------DATABASE TABLE EXPORT------------------
    scheduleForm.setDatabaseExport(schedule.getExternalReporting().getDatabaseTableExport().getSelected());
      // The table name is copied even when the database export is not selected.
      scheduleForm.setTableName(schedule.getExternalReporting().getDatabaseTableExport().getTableName());

      //----------LOCAL FILE SYSTEM EXPORT------------
    scheduleForm.setLocalFileExport(schedule.getExternalReporting().getLocalFileExport().isSelected());
    scheduleForm.setLocalXML(schedule.getExternalReporting().getLocalFileExport().getExportFormats().getXml());
    scheduleForm.setLocalCSV(schedule.getExternalReporting().getLocalFileExport().getExportFormats().getCsv());
    scheduleForm.setLocalXLS(schedule.getExternalReporting().getLocalFileExport().getExportFormats().getXls());
    scheduleForm.setFolderPath(schedule.getExternalReporting().getLocalFileExport().getFolderPath());

      //----------FTP EXPORT------------------------
    scheduleForm.setFtpExport(schedule.getExternalReporting().getFtpExport().getSelected());
    scheduleForm.setFtpXML(schedule.getExternalReporting().getFtpExport().getExportFormats().getXml());
    scheduleForm.setFtpCSV(schedule.getExternalReporting().getFtpExport().getExportFormats().getCsv());
    scheduleForm.setFtpXLS(schedule.getExternalReporting().getFtpExport().getExportFormats().getXls());
    scheduleForm.setFtpAnonymous(schedule.getExternalReporting().getFtpExport().isAnonymous());
    Properties xrtProperties = null;
    String userDefault = null;
    try{
      xrtProperties = ExternalReportingPropertyManager.getInstance().getExternalReportingProperties();
    }catch(ExternalReportingException e){
      logger.error("Error Looking up ftp Defaults" + e.getMessage());
      throw new LocalizedException("Error Looking up ftp Defaults");
    }
    // Each stored FTP value is used when it is not blank. Otherwise the matching property default
    // is used, or "" when the property is absent.
    if(schedule.getExternalReporting().getFtpExport().getUser() != null && !schedule.getExternalReporting().getFtpExport().getUser().trim().equals("")){
      scheduleForm.setFtpUser(schedule.getExternalReporting().getFtpExport().getUser());
    }else{
      //Use default if set, otherwise empty string
      userDefault = xrtProperties.getProperty("external.reporting.ftp.default.user","");
      scheduleForm.setFtpUser(userDefault);
    }
    if(schedule.getExternalReporting().getFtpExport().getPassword() != null && !schedule.getExternalReporting().getFtpExport().getPassword().trim().equals("")){
      scheduleForm.setFtpPassword(schedule.getExternalReporting().getFtpExport().getPassword());
    }else{
      userDefault = xrtProperties.getProperty("external.reporting.ftp.default.password","");
      scheduleForm.setFtpPassword(userDefault);
    }
    // The stored port is kept only when it is positive and FTP is selected. Otherwise the property
    // port is used, then 21. For example, stored 0 with property "2121" gives 2121, and a blank
    // property gives 21.
    if(schedule.getExternalReporting().getFtpExport().getPort() <= 0 || !schedule.getExternalReporting().getFtpExport().getSelected()){
      String strPort = xrtProperties.getProperty("external.reporting.ftp.default.port");
      Integer intPort = null;
      if(strPort != null && !strPort.trim().equals("")){
        // A non-numeric port property throws NumberFormatException here.
        intPort = new Integer(strPort);
      }
      if(intPort != null && intPort.intValue() > 0){
        scheduleForm.setFtpPort(intPort);
      }else{
        scheduleForm.setFtpPort(DEFAULT_FTP_PORT);
      }
    }else{
      scheduleForm.setFtpPort(schedule.getExternalReporting().getFtpExport().getPort());
    }
    if(schedule.getExternalReporting().getFtpExport().getFtpServerURL() != null && !schedule.getExternalReporting().getFtpExport().getFtpServerURL().trim().equals("")){
      scheduleForm.setFtpURL(schedule.getExternalReporting().getFtpExport().getFtpServerURL());
    }else{
      userDefault = xrtProperties.getProperty("external.reporting.ftp.default.server","");
      scheduleForm.setFtpURL(userDefault);
    }
    if(schedule.getExternalReporting().getFtpExport().getDestinationFolder() != null && !schedule.getExternalReporting().getFtpExport().getDestinationFolder().trim().equals("")){
      scheduleForm.setFtpDestFolder(schedule.getExternalReporting().getFtpExport().getDestinationFolder());
    }else{
      userDefault = xrtProperties.getProperty("external.reporting.ftp.default.folder","");
      scheduleForm.setFtpDestFolder(userDefault);
    }


      //----------SMTP EMAIL EXPORT-------------------
    scheduleForm.setSmtpExport(schedule.getExternalReporting().getSmtpExport().getSelected());
    scheduleForm.setSmtpXML(schedule.getExternalReporting().getSmtpExport().getExportFormats().getXml());
    scheduleForm.setSmtpCSV(schedule.getExternalReporting().getSmtpExport().getExportFormats().getCsv());
    scheduleForm.setSmtpXLS(schedule.getExternalReporting().getSmtpExport().getExportFormats().getXls());
    scheduleForm.setSmtpNotificationEmailOnly(schedule.getExternalReporting().getSmtpExport().isNotificationEmailOnly());
    scheduleForm.setRecipients(schedule.getExternalReporting().getSmtpExport().getRecipients());
    //This is comma separated
    scheduleForm.setSelectedSourceUsers(schedule.getExternalReporting().getSmtpExport().getSystemUsers());

      //----------RUNTIME ACCESS-------------------
    String isRunScript = null;
    if(schedule.getExternalReporting().getRunTimeAccessor().getSelected() == true){
      isRunScript = "true";
      scheduleForm.setRuntimeAccessor(isRunScript);
      scheduleForm.setRuntimeFile(schedule.getExternalReporting().getRunTimeAccessor().getFullPathToFile());
      // The property file is shown only when a runtime script is selected and the property
      // accessor exists and is selected.
      if(schedule.getExternalReporting().getPropertyAccessor() != null && schedule.getExternalReporting().getPropertyAccessor().getSelected() == true){
        scheduleForm.setPropFile(schedule.getExternalReporting().getPropertyAccessor().getFullPathToFile());
      }else{
        scheduleForm.setPropFile(null);
      }
    }else{
      //intially if not set then set to false
      isRunScript = "false";
      scheduleForm.setRuntimeAccessor(isRunScript);
      scheduleForm.setRuntimeFile(null);
      scheduleForm.setPropFile(null);
    }
    scheduleForm.setRuntimeAccessor(isRunScript);
    scheduleForm.setRuntimeFile(schedule.getExternalReporting().getRunTimeAccessor().getFullPathToFile());
  }

/**
 * Fills in FTP defaults from the external reporting properties where the form has none.
 * @param exportForm - form to be updated with any defaults
 * @throws LocalizedException - errors thrown back if problems occur 
 */
public void lookUpFtpDefaults(EditExportOptionsForm exportForm) throws LocalizedException {
	Properties xrtProperties = null;
	String userDefault = null;
	try{
	  xrtProperties = ExternalReportingPropertyManager.getInstance().getExternalReportingProperties();
	}catch(ExternalReportingException e){
	  logger.error("Error Looking up ftp Defaults" + e.getMessage());
	  throw new LocalizedException("Error Looking up ftp Defaults");
	}
	// Only blank fields are filled. Values the user already entered are never overwritten.
	if(exportForm.getFtpUser() == null || exportForm.getFtpUser().trim().equals("")){
	  userDefault = xrtProperties.getProperty("external.reporting.ftp.default.user","");
	  exportForm.setFtpUser(userDefault);
	}
	if(exportForm.getFtpPassword() == null || exportForm.getFtpPassword().trim().equals("")){
	  userDefault = xrtProperties.getProperty("external.reporting.ftp.default.password","");
	  exportForm.setFtpPassword(userDefault);
	}
	//If set just ignore defaults
	if (!(exportForm.getFtpPort() <= 0 || !(exportForm.isFtpCSV() || exportForm.isFtpXLS() || exportForm.isFtpXML()))){
	  //just ignore port already set
	}else{
	  //get default from the external reporting properties
	  String strPort = xrtProperties.getProperty("external.reporting.ftp.default.port");
	  Integer intPort = null;
	  if(strPort != null && !strPort.trim().equals("")){
		// A non-numeric port property throws NumberFormatException here.
		intPort = new Integer(strPort);
	  }
	  if(intPort != null && intPort.intValue() > 0){
		exportForm.setFtpPort(intPort);
	  }else{
	//set default - 21
		exportForm.setFtpPort(DEFAULT_FTP_PORT);
	  }
	}
	if(exportForm.getFtpURL() == null || exportForm.getFtpURL().trim().equals("")){
	  userDefault = xrtProperties.getProperty("external.reporting.ftp.default.server","");
	  exportForm.setFtpURL(userDefault);
	}
	if(exportForm.getFtpDestFolder() == null || exportForm.getFtpDestFolder().trim().equals("")){
	  userDefault = xrtProperties.getProperty("external.reporting.ftp.default.folder","");
	  exportForm.setFtpDestFolder(userDefault);
	}
}

}
