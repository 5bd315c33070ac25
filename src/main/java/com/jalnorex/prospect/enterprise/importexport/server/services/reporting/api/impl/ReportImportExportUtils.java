/*
 * Helpers for importing and exporting reports and results on the server. They reach remote session
 * beans through EJB home lookups and hold them in shared static fields. Folder lookups fetch the
 * whole folder list from the report-definition session and match on full path. createFolder,
 * getFolder and getValidDestinationFolder work together to resolve or create the target folder for
 * an import. The remaining methods load a results file (plain XML or zipped) into the import
 * criteria, pick a spool file name for results, and read the report name from results XML.
 */
package com.jalnorex.prospect.enterprise.importexport.server.services.reporting.api.impl;

import com.jalnorex.common.ejb.EJBHomeFactory;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.WmXmlUtil;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.WmDataSourceSession;
import com.jalnorex.prospect.enterprise.api.client.WmDataSourceSessionHome;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSession;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSessionHome;
import com.jalnorex.prospect.enterprise.api.client.WmUDCEditorSession;
import com.jalnorex.prospect.enterprise.api.client.WmUDCEditorSessionHome;
import com.jalnorex.prospect.enterprise.api.document.Permissions;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSessionHome;
import com.jalnorex.prospect.enterprise.api.folderClient.Folder;
import com.jalnorex.prospect.enterprise.api.folderImpl.FolderApi;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.enterprise.importexport.common.ReportResultImportCriteria;
import com.jalnorex.prospect.enterprise.spoolfile.FilePathUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.ejb.EJBException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Common helper functions for report and result import/export.
 */
public class ReportImportExportUtils
{
   private static Logger logger = LogHelper.getLogger(ReportImportExportUtils.class);
   /**
    * Seeded with the current time divided by 10000, so the seed only changes every ten seconds; it
    * supplies the random keys for new folders.
    */
   private static Random _pkGen = new java.util.Random(System.currentTimeMillis()/10000);
   
   /**
    * Shared session beans, one per remote service. The getters below do not store what they
    * create; the calling helpers assign the result to these fields, and once a field is set its
    * getter returns it without a new lookup.
    */
   private static WmReportDefinitionSession _reportBean = null;
   private static WmUDCEditorSession _udcBean = null;
   private static WmEnterpriseMappingSession _mappingBean = null;
   private static WmDataSourceSession _dataSourceBean = null;
   private static com.jalnorex.prospect.api.security.SecurityManager _securityManagerBean = null;
   
   
   /**
    * Looks up the report-definition home and creates a fresh session while the cached field is
    * null. A ServerException goes to checkForSecurityException, which rethrows it; if its cause is
    * not an EJBException nothing is thrown and the still-null field is returned.
    */
   public static WmReportDefinitionSession getReportDefSessionBean() throws Exception {
      if(_reportBean==null) {
         try {
            WmReportDefinitionSessionHome home = (WmReportDefinitionSessionHome)EJBHomeFactory.getInstance().lookup("WmReportDefinitionHome", WmReportDefinitionSessionHome.class);
            return home.create();
         }
         catch(ServerException se) {
            checkForSecurityException(se);
         }
      }      
      return _reportBean;
   }   
   
   /**
    * Same lookup-and-create pattern as getReportDefSessionBean, for the UDC editor session.
    */
   public static WmUDCEditorSession getUDCEditorBean() throws Exception {
      if(_udcBean==null) {
         try {
            WmUDCEditorSessionHome home = (WmUDCEditorSessionHome)EJBHomeFactory.getInstance().lookup("WmUDCEditorHome", WmUDCEditorSessionHome.class);
            return home.create();
         }
         catch(ServerException se) {
            checkForSecurityException(se);
         }
      }      
      return _udcBean;
   }
   
   /**
    * Same lookup-and-create pattern, for the enterprise mapping session.
    */
   public static WmEnterpriseMappingSession getEnterpriseMappingSessionBean() throws Exception {
      if(_mappingBean==null) {
         try {
            WmEnterpriseMappingSessionHome home = (WmEnterpriseMappingSessionHome)EJBHomeFactory.getInstance().lookup("WmEnterpriseMappingHome", WmEnterpriseMappingSessionHome.class);
            return home.create();
         }
         catch(ServerException se) {
            checkForSecurityException(se);
         }
      }
      return _mappingBean;
   }   

   /**
    * Same lookup-and-create pattern, for the data source session used by getLocalDatasource.
    */
   public static WmDataSourceSession getDataSourceSessionBean() throws Exception {
      if (_dataSourceBean==null) {
         try {
            WmDataSourceSessionHome home = (WmDataSourceSessionHome)EJBHomeFactory.getInstance().lookup("WmDataSourceHome", WmDataSourceSessionHome.class);
            return home.create();
         }
         catch (ServerException se) {
            checkForSecurityException(se);
         }
      }

      return _dataSourceBean;
   }

   /**
    * Same lookup-and-create pattern, for the security manager used by doesUserExist.
    */
   public static com.jalnorex.prospect.api.security.SecurityManager getSecurityManagerBean() throws Exception {
      if (_securityManagerBean==null) {
         try {
            com.jalnorex.prospect.api.security.SecurityManagerRemoteHome home = (com.jalnorex.prospect.api.security.SecurityManagerRemoteHome)EJBHomeFactory.getInstance().lookup("SecurityManagerHome", com.jalnorex.prospect.api.security.SecurityManagerRemoteHome.class);
            return home.create();
         }
         catch (ServerException se) {
            checkForSecurityException(se);
         }
      }

      return _securityManagerBean;
   }   

   /**
    * Unwraps a ServerException whose cause is an EJBException. It rethrows the nested
    * SecurityException if there is one, otherwise the original ServerException. With any other
    * cause it returns without throwing.
    */
   public static void checkForSecurityException(ServerException se) throws Exception {
      if ( se.getCause() instanceof EJBException ) {
         EJBException e = (EJBException) se.getCause();
         if ( e.getCausedByException() instanceof SecurityException ) {
            throw (SecurityException) e.getCausedByException();
         }
         else {
            throw se;
         }
      }
   }
   
   /**
    * Non-throwing variant used by getFolder: returns the nested SecurityException when the chain
    * is ServerException, then EJBException, then SecurityException; otherwise returns the
    * ServerException itself.
    */
   private static Exception getSecurityException(ServerException se){      
      if(!(se.getCause() instanceof EJBException))
         return se;
      EJBException e = (EJBException)se.getCause();
      if(!(e.getCausedByException() instanceof SecurityException))
         return se;
      return (SecurityException)e.getCausedByException();
   }

   /**
    * Normalizes the path to a leading slash and no trailing slash, so "Imports/Q1/" becomes
    * "/Imports/Q1". An existing folder is returned as is.
    */
   public static Folder createFolder(String folderPath, String userName, boolean useDefaultPerms) throws LocalizedException {
      
      if(folderPath.endsWith("/")) {
         folderPath = folderPath.substring(0, folderPath.length()-1);
      }
      if(!folderPath.startsWith("/")) {
         folderPath = "/" + folderPath;
      }

      if(doesFolderExist(folderPath))
         return getFolder(folderPath);

      // The nearest existing ancestor supplies the permissions when useDefaultPerms is false. With
      // no ancestor, or when defaults are requested, the "Everybody" group gets read and the owner
      // gets read and write.
      Folder deepestExistingFolder = getDeepestExistingFolder(folderPath);
      Permissions defaultPermissions = new Permissions();
      defaultPermissions.setDefaultGroupName("Everybody");
      defaultPermissions.setDefaultGroupRead(true);
      defaultPermissions.setDefaultUserRead(true);
      defaultPermissions.setDefaultUserWrite(true);
      Permissions perms = null;
      if( useDefaultPerms || null==deepestExistingFolder){
         perms = defaultPermissions;
      } else {
         perms = deepestExistingFolder.acquirePermissions();
      }       
      Folder newFolder = new Folder();
      newFolder.setUserName(userName);
      // Splits at the last slash: "/Imports/Q1" gives path "/Imports" and name "Q1"; a top-level
      // "/Imports" gives an empty path.
      newFolder.setPath(folderPath.substring(0, folderPath.lastIndexOf('/')));
      newFolder.setName(folderPath.substring(folderPath.lastIndexOf('/')+1));
      newFolder.setFolderPk(new WmFolderKey(java.lang.Math.abs(_pkGen.nextInt())));
      newFolder.setPermissions(perms);
      logger.debug("Creating folder with path ["+newFolder.getPath()+"] and name ["+newFolder.getName()+"] for import");
      
      // SecurityException and LocalizedException pass through unchanged; any other failure is
      // wrapped with the folder-creation message key and the path.
      try {
         _reportBean = getReportDefSessionBean();      
         _reportBean.createAllFolders(new Folder[]{newFolder});
      } catch (java.lang.SecurityException ex) { 
         throw ex;
      } catch (LocalizedException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new LocalizedException(ex, "import.folder.creation.error", folderPath);
      }
      // Re-reads the folder list so the caller gets the server's stored folder rather than the
      // local object built above.
      return getFolder(folderPath);
   }
   
   /**
    * Scans every folder from the report-definition session for one whose full name equals the path
    * minus any trailing slash; returns null when none matches. No leading slash is added here.
    */
   public static Folder getFolder(String folderPath) throws LocalizedException {
      Folder[] existingSystemFolders = new Folder[0];
      try {
         _reportBean = getReportDefSessionBean();      
         existingSystemFolders = _reportBean.getAllFolders();
      } 
      catch (java.lang.SecurityException ex) { 
         throw ex;
      } 
      catch (LocalizedException ex) {
         throw ex;
      } 
      catch (Exception ex) {
         if(!(ex instanceof ServerException)){
            throw new LocalizedException(ex, "import.folder.already.exists.check.error", folderPath);
         }
         Exception e = getSecurityException((ServerException)ex);
         if(e instanceof java.lang.SecurityException)
            throw new LocalizedException("import.export.invalid.username.password.error");
      }
      if(folderPath.endsWith("/")) {
         folderPath = folderPath.substring(0, folderPath.length()-1);
      }
      
      for(int j=0; j<existingSystemFolders.length; j++){
         if(existingSystemFolders[j].makeFullName().equals(folderPath)){
            return existingSystemFolders[j];
         }
      }
      return null;
   }
   
   /**
    * Same full-list scan as getFolder, but every non-security failure is wrapped in a
    * LocalizedException instead of being treated as "not found".
    */
   public static boolean doesFolderExist(String folderPath) throws LocalizedException {
      Folder[] existingSystemFolders = null;
      try {
         _reportBean = getReportDefSessionBean();      
         existingSystemFolders = _reportBean.getAllFolders();
      } catch (java.lang.SecurityException ex) { 
         throw ex;
      } catch (LocalizedException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new LocalizedException(ex, "import.folder.already.exists.check.error", folderPath);
      }
      if(folderPath.endsWith("/")) {
         folderPath = folderPath.substring(0, folderPath.length()-1);
      }
      boolean folderExists = false;
      for(int j=0; j<existingSystemFolders.length; j++){
         if(existingSystemFolders[j].makeFullName().equals(folderPath)){
            folderExists = true;
            break;
         }
      }
      return folderExists;
   }


   /**
    * Checks the user in two places, the security manager's user lookup and the user list of the
    * local data source. Only the data-source result is returned; the lookup result is used only to
    * log a warning when the two disagree.
    */
   public static boolean doesUserExist(String userName) throws LocalizedException {
      boolean ldapUserExists = false;
      boolean datasourceUserExists = false;
      
      try {
         _securityManagerBean = getSecurityManagerBean();

         // check LDAP for user
         com.jalnorex.prospect.api.security.User user = _securityManagerBean.getUser(new com.jalnorex.prospect.api.security.UserId(userName));
         ldapUserExists = (user != null); 
         
         // check DS for user
         DataSourceId datasourceId = new DataSourceId((getLocalDatasource().getName()));

         logger.info("Checking for existence of user [" + userName + "] on datasource ["+ datasourceId.getName() + "]");         
         
         // Walks every user of the data source without stopping early; a duplicate entry simply
         // sets the flag again.
         ArrayList dsUsers = new ArrayList(java.util.Arrays.asList(_securityManagerBean.findUsersByDataSource(datasourceId)));   
         for ( int i = 0; i < dsUsers.size(); i++ ) {
            com.jalnorex.prospect.api.security.User currentUser = (com.jalnorex.prospect.api.security.User) dsUsers.get(i);
            if ( currentUser.getUserId().equals(userName) ) {
               datasourceUserExists = true;
             }
          }

         if (ldapUserExists && !datasourceUserExists) {
            logger.warn("User [" + userName +"] exists in LDAP but not in the datasource. Check LDAP settings - the system is out of synch! ");
         }

         return datasourceUserExists;
      } catch (java.lang.SecurityException ex) { 
         throw ex;
      } catch (LocalizedException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new LocalizedException(ex, "import.user.already.exists.check.error", userName);
      }
   }   

   /**
    * Picks the local data source from all data sources. The first one that is not an enterprise
    * server wins. Failing that, the first whose name does not end in "-rs" (any case) wins. For
    * ["Main-RS" (enterprise), "Backup" (enterprise)] the result is "Backup". It returns null if
    * neither rule matches, which callers such as doesUserExist then dereference.
    */
   public static WmDataSourceValue getLocalDatasource() throws LocalizedException, RemoteException{
      try {
         _dataSourceBean = getDataSourceSessionBean();
      } catch (java.lang.SecurityException ex) { 
         throw ex;
      } catch (LocalizedException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new LocalizedException(ex, "import.datasource.set.error");
      }

      WmDataSourceValue[] dataSources = _dataSourceBean.getAllDataSourcesLocal();

      //first search for a data source that is not an enterprise server
      for(int j=0; j<dataSources.length; j++) {
         if(!dataSources[j].isEnterpriseServer()){
            return dataSources[j];
         }
      }

      //otherwise take the first data source whose name does not end in "-rs"
      for(int j=0; j<dataSources.length; j++) {
         if(!dataSources[j].getName().toLowerCase().endsWith("-rs"))
            return dataSources[j];
      }
      
      return null;
   }
   
   /**
    * Resolves the import target folder. It returns null when destFolder is null.
    */
   public static Folder getValidDestinationFolder(String destFolder, String importerUserName, String defaultImportFolderName, String currentUser, String currentPath_in) throws LocalizedException {
      String currentPath = currentPath_in;
      String folderPath = null;
      Folder actualOutputFolder = null;
      // A destination under "/users" (any case) is combined with the current folder path by
      // calculateFolderPath, then looked up and, if missing, created with the nearest ancestor's
      // permissions.
      if(null != destFolder){
         if(destFolder.toLowerCase().startsWith("/users")){
            // normalize a lower case "/users" prefix to "/Users"
            if(destFolder.startsWith("/u")){
               destFolder = destFolder.replaceFirst("/u","/U"); 
            }
            
            // pick the path after /users/<name> and append it to the destination folder
            if(destFolder.toLowerCase().startsWith("/users/public") || destFolder.toLowerCase().startsWith("/users")){
               folderPath = calculateFolderPath(currentPath, destFolder);
               actualOutputFolder = getFolder(folderPath);
               if(null == actualOutputFolder){
                  actualOutputFolder = createFolder(folderPath, importerUserName, false);
               }
            } 
            
            logger.info("Using specified folder [" + destFolder + "] for imported reports/results");
         }else{
            actualOutputFolder = getFolder(destFolder);
            if(null == actualOutputFolder){
               if(destFolder.equals(TEMP_FOLDER)){
                  Folder tempFolder = new Folder();
                  tempFolder.setPath("/");
                  tempFolder.setName("Temp");
                  WmFolderKey tempFolderKey = getTempFolderKey();

                  tempFolder.setFolderPk(tempFolderKey);
                  actualOutputFolder = tempFolder;
               } else {
                  actualOutputFolder = getFolder(destFolder);
                  if(null == actualOutputFolder){
                     actualOutputFolder = createFolder(destFolder, importerUserName, true);
                  }

               }
            }
         }
      } 
                       
      return actualOutputFolder;
   }
   
   /**
    * Builds the destination path. A null original path yields defaultReportPath unchanged. An
    * original path under "/users/public" is kept as is. Any other non-null path that is not under
    * "/users/" yields an empty string.
    */
   public static String calculateFolderPath(String originalFolderPath,
                                          String defaultReportPath) 
      throws LocalizedException
   {


      StringBuffer folderPath = new StringBuffer();
      String pathDelimiter = ("/");
      if (null == originalFolderPath) {
         folderPath.append(defaultReportPath);
      } else if (originalFolderPath.toLowerCase().startsWith("/users/public")) {
         folderPath.append(originalFolderPath);        
      } else if (originalFolderPath.toLowerCase().startsWith("/users/")) {
         
         String pathToAppend = null;
         int USER = 1;
         int PATH = 2;

         // Group 1 is the user name (word characters, dots and hyphens) and group 2 is the rest of
         // the path. For "/Users/someone/reports/q1" with default "/Users/public/Imports", group 2
         // is "/reports/q1" and the result is "/Users/public/Imports/reports/q1".
         Pattern p = Pattern.compile("^/?[U|u]sers/([\\w.-]*)(/[\\S| ]*)?/?$");
         Matcher matcher = p.matcher(originalFolderPath);
         if (matcher.matches()) {
            pathToAppend = matcher.group(PATH);
            // For "/Users/someone" group 2 is null, so the result becomes the default path
            // followed by a single "/".
            if (pathToAppend == null) {
               // no sub path after the user name
               pathToAppend = "";
            }

            if (!pathToAppend.startsWith(pathDelimiter)) {
               pathToAppend = pathDelimiter + pathToAppend;        
            }
         } else {
            logger.error(originalFolderPath + " failed to match");
            throw new LocalizedException(originalFolderPath + " failed to match");
         }
         folderPath.append(defaultReportPath);
         folderPath.append(pathToAppend);
      }

      if (!folderPath.toString().endsWith(pathDelimiter)) {
      }
      logger.info("folderPath : " + folderPath);         
 
      return folderPath.toString();
   }
   
   /**
    * Calculates the folder path from the current folder's path and the destination folder.
    * @param currentFolder
    * @param destFolder
    * @return the calculated folder path
    * @throws LocalizedException
    */
   public static String calculateFolderWithDestination(
      Folder currentFolder, 
      String destFolder) throws LocalizedException
   {
      // Passes the current folder's path as the original path and destFolder as the default path,
      // so a null current path returns destFolder itself.
      return ReportImportExportUtils.calculateFolderPath(currentFolder.getPath(), destFolder);
   }
   
   /**
    * The trailing slash is kept because this exact string is compared with destFolder and passed
    * to fetchFolderKey; getFolder strips it before matching.
    */
   public static String TEMP_FOLDER = "/Temp/"; 


   /**
    * Fetches the Temp folder's key over a direct database connection; the finally block closes the
    * connection whether or not the fetch succeeds.
    */
   public static WmFolderKey getTempFolderKey() throws LocalizedException {
      FolderApi _folderApi = new FolderApi();
      Connection conn = null;
      try { 
         conn = WmDataSourceUtil.getConnection();
         return _folderApi.fetchFolderKey(conn, TEMP_FOLDER);
      } catch (LocalizedException e){
         throw e;
      } finally {
         WmSqlUtil.closeConnection(conn);
      }
   }

   private final static String USERS_PATH= "/Users";

   public final static String USERS_PUBLIC_PATH= USERS_PATH + "/public";

   /**
    * Checks each prefix of the normalized path in turn. For "/Users/public/A/B" it checks
    * "/Users", "/Users/public", "/Users/public/A" and "/Users/public/A/B", keeping the last one
    * found. A missing middle level does not stop the walk. Each step is a separate getFolder call
    * that fetches the full folder list.
    */
   public static Folder getDeepestExistingFolder(String folderPath) throws LocalizedException{
      if(folderPath.endsWith("/")) {
         folderPath = folderPath.substring(0, folderPath.length()-1);
      }
      if(!folderPath.startsWith("/")) {
         folderPath = "/" + folderPath;
      }
      
      StringTokenizer pathTokens = new StringTokenizer(folderPath.substring(1), "/");
      StringBuffer pathBuffer = new StringBuffer();
      Folder thisFolder = null;
      Folder lastFolder = null;
      
      while(pathTokens.hasMoreTokens()){
         pathBuffer.append("/" + pathTokens.nextToken ());
         thisFolder = getFolder(pathBuffer.toString());
         if(thisFolder != null){
            lastFolder = thisFolder;
         }
      }
      return lastFolder;
   }

   /**
    * Fills the criteria with the results XML bytes from its file. For a ".zip" file the first
    * entry must match the archive name with ".xml", ignoring case: "Results.ZIP" expects
    * "Results.xml".
    */
   public static ReportResultImportCriteria populateReportResultsXml(ReportResultImportCriteria criteria) throws Exception {
  
      InputStream streamIn;
      int buf;
      File file = criteria.getFile();
      
      ByteArrayOutputStream xmlOut = new ByteArrayOutputStream(1024);      
      
      String xmlFileName;
      if (file.getName().toLowerCase().endsWith(".zip")) {
         xmlFileName = file.getName().substring(0, file.getName().length() - 4) + ".xml";

         ZipInputStream zipIn = new ZipInputStream(new FileInputStream(file));
         ZipEntry xmlEntry = zipIn.getNextEntry();
         if (!xmlEntry.getName().toLowerCase().equals(xmlFileName.toLowerCase())) {
            throw new FileNotFoundException("Zip file [" + file.getAbsolutePath() + "] should contain a single entry [" + xmlFileName + "]");
         }
         streamIn = zipIn;
      }
      else {
         xmlFileName = file.getName();
         streamIn = new FileInputStream(file);
      }
      while ((buf = streamIn.read()) > 0) {
         xmlOut.write(buf);
      }
      
      // Bytes become text, and later bytes again, using the platform default charset.
      String resultsXml = new String(xmlOut.toByteArray());
      
      // Parsing here only validates; the parsed document is discarded and only the text is stored.
      try {
         WmXmlUtil.convertStringToDocument(resultsXml);
      }
      catch (Exception ex) {
         throw new RuntimeException("File [" + xmlFileName + "] does not contain valid XML", ex);
      }
      
      criteria.setReportResultXmlBytes(resultsXml.getBytes());
      
      streamIn.close();
      
      return criteria;
   }
   
   /**
    * Builds a name of "RGP", three uppercase letters and six more characters, such as
    * "RGPKQZa7Bx2m.zip", in the local spool directory. For each of the six, a character set is
    * picked first and then a character from it, so each digit is likelier than each letter. If the
    * file exists the method retries with a new name; it only checks existence and does not create
    * the file.
    */
   public static File createUniqueResultsFile() throws IOException {

      java.util.Random random = new java.util.Random(System.currentTimeMillis());
      StringBuffer uniqueFileName = new StringBuffer("RGP");

      final String upperCase = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
      final String lowerCase = "abcdefghijklmnopqrstuvwxyz";
      final String digits = "0123456789";
      final String[] allCharacters = { upperCase, lowerCase, digits };
      
      for (int i = 0; i < 3; i++) {
         uniqueFileName.append(upperCase.charAt(random.nextInt(upperCase.length())));
      }
      
      for (int i = 0; i < 6; i++) {
         String charSet = allCharacters[random.nextInt(allCharacters.length)]; 
         uniqueFileName.append(charSet.charAt(random.nextInt(charSet.length())));
      }
      
      File spoolDir = new File(FilePathUtil.getLocalSpoolDirName());      
      File uniqueFile = new File(spoolDir, uniqueFileName.toString() + ".zip");
      
      if (uniqueFile.exists()) {
         return createUniqueResultsFile();
      }
      else {
         return uniqueFile;
      }
   }
   
   /**
    * Parses the results XML and returns the text of the first "name" element under the first
    * "report-spec" element anywhere in the document. It expects both elements to be present.
    */
   public static String getResultsXmlReportName(String resultsXml) throws Exception {
      Document dom = WmXmlUtil.convertStringToDocument(resultsXml);
      Element rootNode = dom.getDocumentElement();
      NodeList nodes;
      
      nodes = rootNode.getElementsByTagName("report-spec");
      Element reportSpecNode = (Element) nodes.item(0);
      
      nodes = reportSpecNode.getElementsByTagName("name");
      Element reportNameNode = (Element) nodes.item(0);
      
      return WmXmlUtil.getText(reportNameNode);
   }
}
