/*
 * Exports report definitions, templates, folders, schedules and report results from the report
 * definition service into one Castor-marshalled XML data set, and imports such a data set back
 * after checking it against a bundled XSD. Export fetches server objects for the requested content
 * type and folder criteria, wraps them (with their dependent UDC fields when asked) in the
 * container, and serializes it to a UTF-16 string. Import unmarshals the container and handles
 * folders, then report definitions, then templates, then schedules, placing each either under a
 * parsed destination folder or at its exported user path, and resolves name clashes by the
 * overwrite, failonerror or ignore mode. Instance fields cache UDC and module-version lookups
 * across calls and hold the import summary that the UDC helper writes into. Further helpers wrap
 * XML bytes into a uniquely named ZIP file and locate the mapping and schema resources.
 */
package com.jalnorex.prospect.enterprise.importexport.server.services.reporting.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.UdcField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSession;
import com.jalnorex.prospect.enterprise.api.client.WmUDCEditorSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.folderClient.Folder;
import com.jalnorex.prospect.enterprise.api.reportDefClient.ReportUsageExportRS;
import com.jalnorex.prospect.enterprise.api.reportDefClient.ReportUsageImportRS;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportTemplatePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleValue;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResults;
import com.jalnorex.prospect.enterprise.importexport.common.ReportExportCriteria;
import com.jalnorex.prospect.enterprise.importexport.common.ReportImportCriteria;
import com.jalnorex.prospect.enterprise.importexport.server.services.reporting.api.ReportImportExportApi;
import com.jalnorex.prospect.enterprise.importexport.server.services.reporting.vo.MarshallableImportExportDefinition;
import com.jalnorex.prospect.enterprise.importexport.server.services.reporting.vo.MarshallableReportDefinition;
import com.jalnorex.prospect.enterprise.importexport.server.services.reporting.vo.MarshallableReportResult;
import com.jalnorex.prospect.enterprise.importexport.server.services.reporting.vo.MarshallableReportTemplate;
import com.jalnorex.prospect.enterprise.util.SchemaValidator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.security.auth.login.FailedLoginException;

import org.apache.log4j.Logger;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.xml.sax.DocumentHandler;

/**
 * The service used to import/export report definitions.
 *
 */
public class ReportImportExportApiImpl implements ReportImportExportApi {

	
	private Logger logger = LogHelper.getLogger(this.getClass());
	
	/**
	 * Caches, by data source name, the list of module versions returned by the enterprise mapping
	 * session, so getReportDependentUdcs asks the service at most once per data source for the
	 * lifetime of this instance; nothing in the class ever clears it.
	 */
	private Map datasourceMap = new HashMap();
	/**
	 * Each inner map is keyed by the upper-cased ENTITY.FIELD path from makeFullFieldPath and
	 * holds the WmModuleVersionUdcField for each UDC of that entity, filled by one getUDCList call
	 * per entity name.
	 */
	private Map entityMap = new HashMap(); // 1st level: EntityName, Value: Map
	/**
	 * Maps a report field's ENTITY.FIELD path to the list made of its own UDC followed by the UDCs
	 * it depends on, so a field used by several reports in one export has its dependants resolved
	 * only once.
	 */
	private Map udcFieldSetMap = new HashMap();
    /**
     * Classpath prefix under which the Castor mapping and both XSD schemas are looked up; it is
     * joined directly with the rest of each resource path.
     */
    private static final String resourcePath = "resources/";
	
	
	/**
	 * UDC fields this instance has created during imports; createReportDependentUdcs skips any
	 * field already in it (compared with equals), so a UDC shared by several reports is created
	 * once. Updated or ignored UDCs are not added, and the list is kept across calls on the same
	 * instance.
	 */
	private List importedUdcList = new ArrayList();
	
	/**
	 * Summary of the import in progress. importReports and importReportResult replace it at their
	 * start, and createReportDependentUdcs adds its UDC entries and errors to it, so that helper
	 * relies on one of them having set it first.
	 */
	ReportUsageImportRS reportUsageImportRS = null;
	
	
	public ReportUsageExportRS exportReports(ReportExportCriteria exportParameters)
		throws LocalizedException, RemoteException {
		// Collects content for the requested type into a fresh data set and marshals it into this
		// usage report. A failure while collecting is logged and stored as the report's error text
		// rather than thrown, so the XML of whatever was added before the failure is still
		// produced; only a marshalling failure throws.
		ReportUsageExportRS usageReport = new ReportUsageExportRS();

		MarshallableImportExportDefinition exportDataSet
			= new MarshallableImportExportDefinition();
		
		WmReportDefValue[] reports = null;
		WmReportDefValue[] templates = null;
		Folder[] folders = null;
		WmScheduleValue[] schedules = null;
		
		String contentToProcess;
		
		WmReportDefinitionSession reportDefinitionSessionBean;
		
		// The content type selects which object kinds are fetched: all or a, definition or def,
		// template or t, schedule or s. Any other value matches no branch, so every array stays
		// null, the data set stays empty and no count is set.
		contentToProcess = exportParameters.getContentType();
		
		try {
			reportDefinitionSessionBean = ReportImportExportUtils.getReportDefSessionBean(); 
			
			// All four kinds share the source folder, search pattern and recursion flag from the
			// criteria; the folder query takes only the source folder and the recursion flag.
			if (contentToProcess.equals("all") || contentToProcess.equals("a"))
			{
				reports = reportDefinitionSessionBean.
					getAllReportDefinitions(exportParameters.getSourceFolder(),
											exportParameters.getSearchPattern(),
											exportParameters.isRecursive());
				folders = reportDefinitionSessionBean.
					getAllFolders(exportParameters.getSourceFolder(),
                                  exportParameters.isRecursive());
                
				templates = reportDefinitionSessionBean.
					getAllReportTemplates(exportParameters.getSourceFolder(),
                                          exportParameters.getSearchPattern(),
                                          exportParameters.isRecursive());
				schedules = reportDefinitionSessionBean.
				getAllSchedules(exportParameters.getSourceFolder(),
							    exportParameters.getSearchPattern(),
							    exportParameters.isRecursive());
            }                
			else if (contentToProcess.equals("definition") || contentToProcess.equals("def"))
			{
				// Definitions are fetched together with their folders, so the data set carries the
				// folder tree that importReports creates before it places any definition.
				reports = reportDefinitionSessionBean.
					getAllReportDefinitions(exportParameters.getSourceFolder(),
											exportParameters.getSearchPattern(),
											exportParameters.isRecursive());
				folders = reportDefinitionSessionBean.
					getAllFolders(exportParameters.getSourceFolder(),
                                  exportParameters.isRecursive());
				
            }                
			else if (contentToProcess.equals("template") || contentToProcess.equals("t"))
			{
				templates = reportDefinitionSessionBean.
					getAllReportTemplates(exportParameters.getSourceFolder(),
										  exportParameters.getSearchPattern(),
										  exportParameters.isRecursive());
				folders = reportDefinitionSessionBean.
					getAllFolders(exportParameters.getSourceFolder(),
                                  exportParameters.isRecursive());
				
            }                
			else if (contentToProcess.equals("schedule") || contentToProcess.equals("s"))
			{
				// In schedule mode no folders are fetched; instead each schedule's report
				// definition is loaded by its key, one service call per schedule, and exported
				// next to it.
				schedules = reportDefinitionSessionBean.
				getAllSchedules(exportParameters.getSourceFolder(),
							    exportParameters.getSearchPattern(),
							    exportParameters.isRecursive());
				
				// take the parent reports of the schedules to add them as well
				List uniqueReports = new ArrayList();
				for (int i=0; i < schedules.length; i++)
				{
					WmReportDefPk reportDefPk = schedules[i].getReportDefPk();
					WmReportDefValue reportDefValue = reportDefinitionSessionBean.getReportDefinition(reportDefPk);
					// Duplicates are dropped with List.contains, which relies on WmReportDefValue
					// equality; three schedules of one report give a single report entry only when
					// the loaded values compare equal.
					if (false == uniqueReports.contains(reportDefValue))
						uniqueReports.add(reportDefValue);
				}
				// The collected list is copied into the array the later add step and the count
				// expect.
				reports = new WmReportDefValue[uniqueReports.size()];
				for (int j=0; j < uniqueReports.size(); j++)
				{
					reports[j] = (WmReportDefValue)uniqueReports.get(j);
				}
            }                

			//Add the collected content to the export data set
			if (null != reports && reports.length > 0) {
                // Each add helper runs only for a non-empty array; definitions without fields are
                // left out, and UDC dependencies are looked up only when the criteria ask for
                // UDCs. An exception from any helper lands in the catch below, so the kinds after
                // it are not added.
                addReportDefinitionsToDataSet(exportDataSet, reports, exportParameters.isUdcsIncluded());
            }
			if (null != folders && folders.length > 0) {
                addFoldersToDataSet(exportDataSet, folders);
            }
			if (null != templates && templates.length > 0) {
                addReportTemplatesToDataSet(exportDataSet, templates, exportParameters.isUdcsIncluded());
            }
			if (null != schedules && schedules.length > 0) {
                addSchedulesToDataSet(exportDataSet, schedules);
            }
		}
		catch (Exception e){
			// The collection error is kept as text on the usage report instead of being thrown,
			// and processing continues to marshal the partial data set.
			logger.error("Error accessing 'Report Definition' service", e);
			usageReport.setError(e.toString());
		}
		finally
		{
			// Counts are the sizes of the fetched arrays and are set even after a failure, so they
			// can include definitions or templates skipped for having no fields or never added
			// because an earlier step failed.
			if (null != reports){
				usageReport.setNoOfDefinitions(reports.length);
			}
			if (null != templates){
				usageReport.setNoOfTemplates(templates.length);
			}
			if (null != folders){
				usageReport.setNoOfFolders(folders.length);
			}
			if (null != schedules){
				usageReport.setNoOfSchedules(schedules.length);
			}
		}
		
		StringWriter writer;
		Marshaller marshaller;
		
		writer = new StringWriter();

		try {
			
			// Output is UTF-16 with indenting on; the listed elements are written as CDATA and
			// marked non-escaping, so free text such as names, descriptions and headings keeps
			// characters like < and & as written.
			OutputFormat format = new OutputFormat("xml", "UTF-16", true);
			String[] cdata ={"name","description", "report-description","heading1","heading2"};
			format.setCDataElements(cdata);
			format.setNonEscapingElements(cdata);
			// Castor sends SAX events into the serializer through the DocumentHandler adapter, and
			// the serializer writes the resulting text into the StringWriter.
			XMLSerializer serializer = new XMLSerializer(writer, format);
			DocumentHandler handler = serializer.asDocumentHandler();
			marshaller = new Marshaller(handler);

			// A fresh mapping is loaded from the classpath here; import and unmarshalling use the
			// same map, so exported and imported XML share one binding.
			marshaller.setMapping(getImportExportCastorMap());
			
			marshaller.marshal(exportDataSet);

			writer.flush();
			writer.close();

			// The complete XML string becomes the export content only after the writer has been
			// flushed and closed.
			usageReport.setExportContent(writer.toString());

		} catch (Exception e) {
			// Any marshalling or mapping failure ends the call with a thrown localized exception
			// carrying the cause's message.
			String errorMessage = "Unable to marshall report result to string, "
									+ " Reason: " + e.getMessage();
			logger.error(errorMessage, e);
			throw new LocalizedException(new LocalizedMessage("export.xml.binding.error", errorMessage));
		}

		return usageReport;

	}

	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.enterprise.importexport.server.services.reporting.api.ReportImportExportApi#importReports(com.jalnorex.prospect.enterprise.importexport.common.ReportImportCriteria)
	 */
	public ReportUsageImportRS importReports(ReportImportCriteria importParameters) throws LocalizedException, RemoteException {

		// A new summary replaces the instance field that createReportDependentUdcs also writes to;
		// every early return below hands back this same object with the entries and errors
		// gathered so far.
		reportUsageImportRS = new ReportUsageImportRS();

		// The XML bytes are decoded with the platform default charset before validation and
		// binding.
		String reportDefXml = new String(importParameters.getDefinitionXmlBytes());
		String importerUserName = importParameters.getUsername();

		WmDataSourceValue localDataSource = null;
		
		MarshallableImportExportDefinition unmarshalledContainer;
		WmReportDefinitionSession reportDefinitionSessionBean;

		WmReportDefPk wmReportDefPk = new WmReportDefPk();
		WmReportTemplatePk wmReportTemplatePk = new WmReportTemplatePk();
		WmSchedulePk wmSchedulePK = new WmSchedulePk();

		URL xsdUrl;

		// The data set is checked against the bundled XSD before binding; if the resource is
		// missing, xsdUrl is null and the toExternalForm call fails inside the try below, so it
		// surfaces as a validation failure.
		xsdUrl = ReportImportExportApiImpl.class.getClassLoader().getResource(resourcePath + "912/schema/import-export-reporting-dataset.xsd");
		
		//Validate before attempt to unmarshall document
		SchemaValidator schemaValidator = new SchemaValidator();
		try {
			schemaValidator.validateSchema(xsdUrl.toExternalForm(), reportDefXml);
		} catch (Exception e) {
			// On failure the whole input XML is logged between blank lines before the localized
			// validation exception is thrown.
			logger.error("Validating import dataset failed", e);
			logger.error("");
			logger.error(reportDefXml);
			logger.error("");
			throw new LocalizedException(e, "report.data.set.import.validation.failed");
		}

		try {
			// The same Castor mapping as export binds the XML to the container; a binding failure
			// also logs the input and throws.
			Unmarshaller unmarshaller = new Unmarshaller(getImportExportCastorMap());
			unmarshalledContainer = (MarshallableImportExportDefinition) unmarshaller.unmarshal(new StringReader(reportDefXml));
		} catch (Exception e) {
			logger.error("XML OO Model binding error", e);
			logger.error("");
			logger.error(reportDefXml);
			logger.error("");
			throw new LocalizedException(e, "import.xml.binding.error");
		}

		//Extract object model from unmarshalled data set
		String importMode = importParameters.getConflictResolutionMode();
		List importReportDefinitions = unmarshalledContainer.getReportDefinitions();
		List importReportTemplates = unmarshalledContainer.getReportTemplates();
		List importSchedules = unmarshalledContainer.getSchedules();
		List newSchedulesForImport = new ArrayList();
		
		List importFolders = unmarshalledContainer.getFolders();
		List newFoldersForImport = new ArrayList();
		
		// Fallback root for content whose owner does not exist on this server; for an importer
		// named someuser it is /Users/someuser.
		String defaultImportFolderName = "/Users/" + importerUserName;
		// Reused across all loops; each object resolves its own output folder into it before its
		// folder key and path are read.
		Folder actualOutputFolder = null;
		Folder dependentReportFolder = null;
		
		String serverDestinationUser = null;
		String destFolder = importParameters.getDestinationFolder();
		
		//store the reportdef locally, for the service session bean methods
		//of the report definition
		
		reportDefinitionSessionBean = null;
		
		// Without the report definition session nothing can be imported, so a lookup failure is
		// thrown rather than recorded.
		try {
			reportDefinitionSessionBean = ReportImportExportUtils.getReportDefSessionBean(); 
		} catch (Exception e) {
			logger.error("Error trying to access Report Definition server ", e);
			throw new LocalizedException(e, "import.service.not.available");
		}

		//-----------------------------------------------------
		// 1. Handle FOLDERS
		//-----------------------------------------------------
		
		if (null != destFolder)
		{
			
			// With a destination folder every object is placed under it, or under the importer's
			// default folder when the destination user does not exist; the else branch far below
			// keeps exported locations instead. USER and PATH number the regex groups.
			final int USER=1;
			final int PATH=2;
			
			// Accepts an optional leading slash, a users segment whose first letter comes from the
			// class [U|u], a user name of word characters, dots and hyphens captured in group 1,
			// then an optional rest path and an optional trailing slash. For /Users/someuser/sales
			// group 1 is someuser; /Shared/sales does not match and throws.
			Pattern p = Pattern.compile("^/?[U|u]sers/([\\w.-]*)(/[\\S| ]*)?/?$");
			Matcher matcher = p.matcher(destFolder);
			if (!matcher.matches()) {
				logger.error("-l " + destFolder + " parsing failed");
				throw new LocalizedException("-l " + destFolder + " parsing failed");
			}
			
			// Only the user name is taken from the destination; whether that user exists on this
			// server decides, for each object below, between the destination tree and the
			// importer's default folder.
			serverDestinationUser = matcher.group(USER);
			
			
			for(int i = 0; i < importFolders.size(); i++)
			{
				Folder currentFolder = (Folder)importFolders.get(i);
				Folder existingFolder = null;
				
				if(ReportImportExportUtils.doesUserExist(serverDestinationUser))
				{
					// calculateFolderWithDestination maps the exported folder's location under the
					// destination; a slash is appended when missing so the name can be added,
					// e.g., /Users/someuser/sales plus Q1 gives /Users/someuser/sales/Q1.
					String newPath =ReportImportExportUtils.calculateFolderWithDestination(currentFolder,destFolder);
					if(! newPath.endsWith("/")){
						newPath += "/";
					}
					
					String fullName = newPath + currentFolder.getName();
					
					if (ReportImportExportUtils.doesFolderExist(fullName))
					{
						// Returning here skips the batch folder creation further down, so folders
						// collected earlier in this loop are not created and no definition,
						// template or schedule is imported.
						if (importMode.equals("failonerror"))
						{
							logger.info("Folder: " + fullName + "Already exists" );
							reportUsageImportRS.addError("Folder: " + fullName + "Already exists");
							return reportUsageImportRS;
						}
						else if (importMode.equals("overwrite"))
						{
							// Overwrite keeps the existing folder and only changes its retention
							// settings, which happens after this chain of checks.
							logger.info("Importing into existing folder [" + destFolder + "]");
							reportUsageImportRS.addFolder(fullName,"Overwritten");
						}
						else if (importMode.equals("ignore"))
						{
							// Ignore leaves the existing folder untouched and moves on to the next
							// exported folder.
							logger.info("Aborting import as folder [" + destFolder + "] already exists (IGNORE mode)");
							reportUsageImportRS.addFolderWithWarning(fullName, "Already exists - not overwritten");
							continue;
						}
						
						// Reached in overwrite mode and for any mode other than failonerror and
						// ignore: the existing folder takes the imported inherit-retention, retain
						// and retain-days values, sent to the server one folder per call.
						existingFolder = ReportImportExportUtils.getFolder(fullName);
						existingFolder.setInheritRetention(currentFolder.isInheritRetention());
						existingFolder.setRetain(currentFolder.isRetain());
						existingFolder.setRetainDays(currentFolder.getRetainDays());
						
						reportDefinitionSessionBean.updateFolderAutoPurgeProperties(new Folder[]{existingFolder});

					}
					else
					{

						// A new folder gets the mapped path and the destination user as owner and
						// is batched for a single createAllFolders call.
						currentFolder.setPath(newPath);
					
						if(ReportImportExportUtils.doesUserExist(serverDestinationUser))
						{
							currentFolder.setUserName(serverDestinationUser);
						}
						else
						{
							currentFolder.setUserName(importerUserName);
						}
						
						newFoldersForImport.add(currentFolder);
					}
				}
				else // The user does not exist so put it in the auto user of the importing person
				{
					// calculateFolderPath rebases the exported path onto the importer's /Users
					// folder, and the importer becomes owner of the folder.
					String folderPath = ReportImportExportUtils.calculateFolderPath(currentFolder.getPath(), defaultImportFolderName);
					currentFolder.setPath(folderPath);
					currentFolder.setUserName(importerUserName);
					newFoldersForImport.add(currentFolder);
				}
			}
			
			
			// All new folders are created in one batch before any definition, template or schedule
			// is placed, and each created folder's name is then recorded in the summary.
			if(newFoldersForImport.size() > 0)
			{
				//Create All Folders
				Folder[] folderForCreation = (Folder[])newFoldersForImport.toArray(new Folder[newFoldersForImport.size()]);
				reportDefinitionSessionBean.createAllFolders(folderForCreation);
				for (int i =0; i<folderForCreation.length; i++){
					reportUsageImportRS.addFolder(folderForCreation[i].getName());
				}
			}

			//-----------------------------------------------------
			// 2. Handle REPORTDEFS
			//-----------------------------------------------------

			for (int i = 0; i < importReportDefinitions.size(); i++) {
				
				MarshallableReportDefinition currentReportDef = (MarshallableReportDefinition) importReportDefinitions.get(i);
				List dependentUdcs = currentReportDef.getAssociatedUdcs();
				WmReportDefValue currentReport = currentReportDef.getReport();

				// The local data source is fetched lazily for the first definition and reused
				// afterwards; a failure ends the import with an error entry.
				if (localDataSource == null){
					try {
						localDataSource = ReportImportExportUtils.getLocalDatasource();
					}
					catch (Exception e){
						logger.error("Failed to read local datasource instance", e);
						reportUsageImportRS.addError("Failed to read local datasource instance");
						return reportUsageImportRS;	
					}
				}
						
				// UDCs the definition depends on are created in the local data source before the
				// definition itself; in failonerror mode a clashing UDC only records an error,
				// which the following hasError check turns into a return.
				if (null != dependentUdcs){
					createReportDependentUdcs(localDataSource.getDataSourcePk(), dependentUdcs, importParameters);
				}

				if (reportUsageImportRS.hasError()) {
					return reportUsageImportRS;
				}
				
				if (null != currentReport) {
					// The data source key from the exporting server is replaced by the local one
					// before the definition is stored.
					currentReport.setDataSourcePk( localDataSource.getDataSourcePk() );
					
					if(ReportImportExportUtils.doesUserExist(serverDestinationUser)) 
					{
						// getValidDestinationFolder resolves the target folder from the
						// destination, the target user, the default folder and the definition's
						// exported owner and path; a null result ends the import with an error
						// entry.
						actualOutputFolder = ReportImportExportUtils.getValidDestinationFolder(importParameters.getDestinationFolder(),
																								serverDestinationUser,
																								defaultImportFolderName,
																								currentReport.getUserName(), 
																								currentReport.getPath());

						if (actualOutputFolder == null){
							reportUsageImportRS.addError("import.folder.creation.error" + importParameters.getDestinationFolder());
							return reportUsageImportRS;
						}
						// Folder key, path and owner are rewritten together so that the stored
						// definition points at the resolved folder on this server.
						currentReport.getReportSpec().setFolderPk(actualOutputFolder.getFolderPk());
						currentReport.setPath(actualOutputFolder.makeFullName());
						currentReport.setUserName(serverDestinationUser);
					}
					else // The user does not exist so put it in the auto user of the importing person
					{
						// Here the importer's default folder stands in as destination and the
						// importer's own user name as target user.
						actualOutputFolder = ReportImportExportUtils.getValidDestinationFolder(defaultImportFolderName,
																								importParameters.getUsername(),
																								defaultImportFolderName,
																								currentReport.getUserName(), 
																								currentReport.getPath());
	
						if (actualOutputFolder == null)
						{
							reportUsageImportRS.addError("import.folder.creation.error" + importParameters.getDestinationFolder());
							return reportUsageImportRS;
						}
						currentReport.getReportSpec().setFolderPk(actualOutputFolder.getFolderPk());
						currentReport.setPath(actualOutputFolder.makeFullName());
						currentReport.setUserName(importerUserName);
					}
				
						
					// The name clash is checked inside the resolved folder only, so the same name
					// in another folder is not treated as a clash.
					int folderId = actualOutputFolder.getFolderPk().getId();
					boolean reportAlreadyExists = reportDefinitionSessionBean.isNameExists(currentReport.getName(), folderId);
					if (reportAlreadyExists && importMode.equals("overwrite")) {
						logger.info("Overwriting existing report [" + currentReport.getName() + "] in folder [" + importParameters.getDestinationFolder() + "]");
						// Overwrite takes the existing definition's key so updateReportDefinition
						// changes that record instead of adding a second definition with the same
						// name.
						wmReportDefPk = reportDefinitionSessionBean.getReportDefinitionPK(currentReport.getName(), folderId);
						currentReport.setKey(wmReportDefPk);
						reportDefinitionSessionBean.updateReportDefinition(currentReport);
						reportUsageImportRS.addDefinition(currentReport.getName(), "Overwritten in folder [" + importParameters.getDestinationFolder() + "]");
					}
					else if (reportAlreadyExists && importMode.equals("failonerror")) {
						logger.info(currentReport.getName()+" Already exists!");
						reportUsageImportRS.addError(currentReport.getName()+" Already exists!");
						return reportUsageImportRS;
					}
					else if (reportAlreadyExists) {
						reportUsageImportRS.addDefinitionWithWarning(currentReport.getName(), "Already exists - not overwritten");
					}
					else {
						// A localized import failure for one definition is recorded against its
						// name and the loop continues with the next definition.
						try {
							reportDefinitionSessionBean.importReportDefinition(currentReport);
							logger.info(currentReport.getName()+" Added!");
							reportUsageImportRS.addDefinition(currentReport.getName());
						} catch (LocalizedException le) {
							reportUsageImportRS.addDefinitionWithError(currentReport.getName(), le.getLocalizedMessage());
						}
					}
				}
			}

			//-----------------------------------------------------
			// 3. Handle REPORTTEMPLATEs
			//-----------------------------------------------------

			for (int i = 0; i < importReportTemplates.size(); i++) {
				MarshallableReportTemplate currentReportTemplate = (MarshallableReportTemplate) importReportTemplates.get(i);
				List dependentUdcs = currentReportTemplate.getAssociatedUdcs();
				WmReportDefValue currentTemplate = currentReportTemplate.getReport();
		
				
				// The local data source is fetched here only when the template has dependent UDCs,
				// since the template itself is stored without a data source key.
				if (null != dependentUdcs) {
					if (localDataSource == null){
						try {
							localDataSource =  ReportImportExportUtils.getLocalDatasource();
						}
						catch (Exception e){
							logger.error("Failed to read local datasource instance", e);
							reportUsageImportRS.addError("Failed to read local datasource instance");
							return reportUsageImportRS;	
						}
					}
					createReportDependentUdcs(localDataSource.getDataSourcePk(), dependentUdcs, importParameters);
				}

				if (null != currentTemplate) {
					//Template looks up the datasource by technical key, but may be a template from a different machine, so set blank datasource 
					currentTemplate.setDataSourcePk(null);
					
					// Templates always use the destination and the parsed user for folder
					// resolution; the owner is set to the destination user only when that user
					// exists, otherwise to the importer.
					actualOutputFolder = ReportImportExportUtils.getValidDestinationFolder(importParameters.getDestinationFolder(),serverDestinationUser,
																							defaultImportFolderName,
																							currentTemplate.getUserName(), 
																							currentTemplate.getPath());
					if (actualOutputFolder == null){
						reportUsageImportRS.addError("import.folder.creation.error" + importParameters.getDestinationFolder());
						return reportUsageImportRS;	
					}
					currentTemplate.getReportSpec().setFolderPk(actualOutputFolder.getFolderPk());
					currentTemplate.setPath(actualOutputFolder.makeFullName());
					currentTemplate.setUserName(ReportImportExportUtils.doesUserExist(serverDestinationUser) ? serverDestinationUser : importerUserName);
					
					int folderId = actualOutputFolder.getFolderPk().getId();
					// As with definitions, the clash check is limited to the resolved folder, and
					// overwrite reuses the existing template's primary key for the update.
					boolean reportTemplateAlreadyExists = reportDefinitionSessionBean.isReportTemplateNameExists(currentTemplate.getName(), folderId);
					if (reportTemplateAlreadyExists && importMode.equals("overwrite")) {
						logger.info("Overwriting existing template [" + currentTemplate.getName() + "] in folder [" + importParameters.getDestinationFolder() + "]");
						wmReportTemplatePk = reportDefinitionSessionBean.getReportTemplatePrimaryKey(currentTemplate.getName(), folderId);
						currentTemplate.setKey(wmReportTemplatePk);
						reportDefinitionSessionBean.updateReportTemplate(currentTemplate);
						reportUsageImportRS.addTemplate(currentTemplate.getName() , "Overwritten in folder [" + importParameters.getDestinationFolder() + "]");
					}
					else if (reportTemplateAlreadyExists && importMode.equals("failonerror")) {
						logger.info(currentTemplate.getName()+" Already exists!");
						// The error entry is the message key with the template name appended
						// directly after it.
						reportUsageImportRS.addError("import.template.already.exists.error" + currentTemplate.getName());
						return reportUsageImportRS;
					}
					else if (reportTemplateAlreadyExists) {
						reportUsageImportRS.addTemplateWithWarning(currentTemplate.getName(), "Already exists - not overwritten");
					}
					else {
						try {
							reportDefinitionSessionBean.importReportTemplate(currentTemplate);
							logger.info(currentTemplate.getName()+" Added!");
							reportUsageImportRS.addTemplate(currentTemplate.getName());
						} catch (LocalizedException le) {
							reportUsageImportRS.addTemplateWithError(currentTemplate.getName(), le.getLocalizedMessage());
						}
					}
				}
			}

			//-----------------------------------------------------
			// 4. Handle SCHEDULEs
			//-----------------------------------------------------
			
			for (int i = 0; i < importSchedules.size(); i++) 
			{
				WmScheduleValue currentSchedule = (WmScheduleValue)importSchedules.get(i);
				
				if (localDataSource == null){
					try {
						localDataSource = ReportImportExportUtils.getLocalDatasource();
					}
					catch (Exception e){
						logger.error("Failed to read local datasource instance", e);
						reportUsageImportRS.addError("Failed to read local datasource instance");
						return reportUsageImportRS;	
					}
				}
				
				// Schedules are bound to the local data source, which is fetched on first use if
				// no definition or template needed it yet.
				currentSchedule.setDataSourcePk(localDataSource.getDataSourcePk());
				String dependentReportPath = null;
				// The folder id of the schedule's report definition; both branches below overwrite
				// it, and it is read only when an existing schedule is overwritten.
				int reportFolderId = -1;
				
				if(ReportImportExportUtils.doesUserExist(serverDestinationUser)) 
				{

					// Two folders are resolved per schedule: one for the schedule itself from its
					// path, and one for its report definition from the doc-depend path.
					actualOutputFolder = ReportImportExportUtils.getValidDestinationFolder(importParameters.getDestinationFolder(),
																							serverDestinationUser,
																							defaultImportFolderName,
																							currentSchedule.getUserName(), 
																							currentSchedule.getPath());
					
					if (actualOutputFolder == null)
					{
						reportUsageImportRS.addError("import.folder.creation.error" + importParameters.getDestinationFolder());
						return reportUsageImportRS;
					}
					
					dependentReportFolder = ReportImportExportUtils.getValidDestinationFolder(importParameters.getDestinationFolder(),
																							   serverDestinationUser, 
																							   defaultImportFolderName,
																							   currentSchedule.getUserName(),
																							   currentSchedule.getDocDependPath());
					
					reportFolderId = dependentReportFolder.getFolderPk().getId();
					
					// The definition folder's full name gets a trailing slash when missing, e.g.,
					// /Users/someuser/sales becomes /Users/someuser/sales/, and is stored as the
					// schedule's doc-depend path.
					dependentReportPath = dependentReportFolder.makeFullName();
					if(! dependentReportPath.endsWith("/")){
						dependentReportPath +="/";
					}
					currentSchedule.setDocDependPath(dependentReportPath);
					currentSchedule.setPath(actualOutputFolder.makeFullName());
					currentSchedule.setUserName(serverDestinationUser);
					
				}
				else // The user does not exist so put it in the auto user of the importing person
				{
					
					actualOutputFolder = ReportImportExportUtils.getValidDestinationFolder(defaultImportFolderName,
																							importParameters.getUsername(),
																							defaultImportFolderName,
																							currentSchedule.getUserName(), 
																							currentSchedule.getPath());

					if (actualOutputFolder == null)
					{
						reportUsageImportRS.addError("import.folder.creation.error" + importParameters.getDestinationFolder());
						return reportUsageImportRS;
					}

					dependentReportFolder = ReportImportExportUtils.getValidDestinationFolder(defaultImportFolderName, 
																							   importParameters.getUsername(), 
																							   defaultImportFolderName,
																							   currentSchedule.getUserName(),
																							   currentSchedule.getDocDependPath());

					reportFolderId = dependentReportFolder.getFolderPk().getId();

					dependentReportPath = dependentReportFolder.makeFullName();
					if(! dependentReportPath.endsWith("/")){
						dependentReportPath +="/";
					}
					currentSchedule.setDocDependPath(dependentReportPath);
					currentSchedule.setPath(actualOutputFolder.makeFullName());
					currentSchedule.setUserName(importerUserName);
				}
				
				// Additionally, the report options inside the schedule 
				// also have to be set to objects that are found in the new machine
				// Important here is the path names and the folder names
				currentSchedule.getOptions().setReportFolderPath(dependentReportPath);
				// Both folder keys in the options point at the schedule's own folder, while the
				// report folder path set just above and the results path point at the definition's
				// folder with its trailing slash.
				currentSchedule.getOptions().setFolderPk(actualOutputFolder.getFolderPk());
				currentSchedule.getOptions().setReportResultFolderPk(actualOutputFolder.getFolderPk());
				currentSchedule.getOptions().setReportResultsPath(dependentReportPath);
				
				
				int folderId = actualOutputFolder.getFolderPk().getId();
				// The schedule name clash is checked only inside the schedule's resolved folder.
				boolean scheduleAlreadyExists = reportDefinitionSessionBean.isScheduleNameExists(currentSchedule.getName(), folderId);

				if (scheduleAlreadyExists && importMode.equals("overwrite")) 
				{
					// both schedulePK & the corresponding reportDefPK have to be set for the update
					wmSchedulePK = reportDefinitionSessionBean.getSchedulePK(currentSchedule.getName(), folderId);
					currentSchedule.setSchedulePk(wmSchedulePK);
					// The report definition key is looked up by the schedule's doc-depend name
					// inside the definition's folder, so it finds definitions imported in step 2
					// or already present there.
					wmReportDefPk = reportDefinitionSessionBean.getReportDefinitionPK(currentSchedule.getDocDependName(), reportFolderId);
					currentSchedule.setReportDefPk(wmReportDefPk);
					
					reportUsageImportRS.addSchedule(currentSchedule.getName(), "Overwritten in folder [" + importParameters.getDestinationFolder() + "]");
					reportDefinitionSessionBean.updateSchedule(currentSchedule);
					logger.info(currentSchedule.getName()+" Overwritten!");
				}
				else if (scheduleAlreadyExists && importMode.equals("failonerror")) {
					logger.info(currentSchedule.getName()+" already exists!");
					reportUsageImportRS.addError("Schedule" + currentSchedule.getName() + "already Exists");
					return reportUsageImportRS;
				}
				else {
					// New schedules are only collected here; they are created together after both
					// branches in a single createAllSchedules call.
					if (!scheduleAlreadyExists){ // If the schedule does not exist at all, then we add it
						newSchedulesForImport.add(currentSchedule);
						reportUsageImportRS.addSchedule(currentSchedule.getName());
						logger.info(currentSchedule.getName()+" added!");
					}
					else{
						reportUsageImportRS.addScheduleWithWarning(currentSchedule.getName(), "already exists");
					}
					reportUsageImportRS.addSchedule(currentSchedule.getName(), "Overwritten in folder [" + importParameters.getDestinationFolder() + "]");
				}
				
			}
		}
		else
		{
			// Without a destination, an object stays at its exported location when its owner
			// exists here and the location lies under /users/<owner>/ (compared in lower case);
			// otherwise it is rebased under the importer's default folder.
			logger.info("No destination folder specified for import - will attempt to import into original exported locations.");
			
			for(int i = 0; i < importFolders.size(); i++)
			{
				Folder currentFolder = (Folder)importFolders.get(i);
				String currentFolderUser=currentFolder.getUserName();
				Folder existingFolder = null;
				
				boolean userAlreadyExists = ReportImportExportUtils.doesUserExist(currentFolderUser);
				
				// Path and name are concatenated without a separator, e.g., /Users/someuser/ plus
				// sales gives /Users/someuser/sales, which must then start with /users/someuser/
				// for the folder to keep its place.
				String folderPath = currentFolder.getPath() + currentFolder.getName();

				if(!userAlreadyExists || !folderPath.toLowerCase().startsWith("/users/"+currentFolderUser.toLowerCase()+"/"))
				{
					// A rebased folder becomes owned by the importer and is recorded in the
					// summary before the batch creation runs.
					folderPath = ReportImportExportUtils.calculateFolderPath(currentFolder.getPath(), defaultImportFolderName);
					currentFolder.setUserName(importerUserName);
					currentFolder.setPath(folderPath);
					newFoldersForImport.add(currentFolder);
					reportUsageImportRS.addFolder(currentFolder.getName());
				}
				else if (ReportImportExportUtils.doesFolderExist(folderPath))
				{
					// Returning here comes before the batch creation further down, so no folder
					// collected in this loop is created.
					if (importMode.equals("failonerror")){
						reportUsageImportRS.addError("import.folder.already.exists.error " + destFolder);
						return reportUsageImportRS;
					}
					else if (importMode.equals("overwrite")){ 
						reportUsageImportRS.addFolder(currentFolder.getName(), "Overwritten");
					}
					else if(importMode.equals("ignore")){
						reportUsageImportRS.addFolderWithWarning(currentFolder.getName(), "Already exists - not overwitten");
						continue;
					}
					// Overwrite and any mode other than failonerror and ignore copy the imported
					// retention settings onto the existing folder.
					existingFolder = ReportImportExportUtils.getFolder(folderPath);
					existingFolder.setInheritRetention(currentFolder.isInheritRetention());
					existingFolder.setRetain(currentFolder.isRetain());
					existingFolder.setRetainDays(currentFolder.getRetainDays());

					reportDefinitionSessionBean.updateFolderAutoPurgeProperties(new Folder[]{existingFolder});

				}
				else
				{
					newFoldersForImport.add(currentFolder);
					reportUsageImportRS.addFolder(currentFolder.getName());
				}
			}

			if(newFoldersForImport.size() > 0){
				//Create All Folders
				Folder[] folderForCreation = (Folder[])newFoldersForImport.toArray(new Folder[newFoldersForImport.size()]);
				// Folders are created in one batch before definitions, templates and schedules
				// look up or create their folders by path.
				reportDefinitionSessionBean.createAllFolders(folderForCreation);
			}
			
			//-----------------------------------------------------
			// 2. Handle REPORTDEFS
			//-----------------------------------------------------

			for (int i = 0; i < importReportDefinitions.size(); i++) 
			{
				
				MarshallableReportDefinition currentReportDef = (MarshallableReportDefinition) importReportDefinitions.get(i);
				List dependentUdcs = currentReportDef.getAssociatedUdcs();
				WmReportDefValue currentReport = currentReportDef.getReport();

				if (localDataSource == null){
					try {
						localDataSource = ReportImportExportUtils.getLocalDatasource();
					}
					catch (Exception e){
						logger.error("Failed to read local datasource instance", e);
						reportUsageImportRS.addError("Failed to read local datasource instance");
						return reportUsageImportRS;	
					}
				}
				
				
				
				if (null != dependentUdcs){
					createReportDependentUdcs(localDataSource.getDataSourcePk(), dependentUdcs, importParameters);
				}

				if (reportUsageImportRS.hasError()){ // stop on the first error reported so far
					return reportUsageImportRS;
				}
				
				if (null != currentReport) 
				{
					currentReport.getReportSpec().setFolderPk(null); //Do not include -folderPk value, let it auto detect by folder path(with help from setPath)
					currentReport.setDataSourcePk( localDataSource.getDataSourcePk() );
					String currentReportUser = currentReport.getUserName();
					// Ownership decides placement: the definition keeps its folder only if its
					// owner exists here and its path lies under that owner's /users folder.
					boolean userAlreadyExists = ReportImportExportUtils.doesUserExist(currentReportUser);
					String reportSrcFolder = currentReport.getPath();
					
					if(userAlreadyExists && reportSrcFolder.toLowerCase().startsWith("/users/"+currentReportUser.toLowerCase()+"/"))
					{
						// In failonerror mode an existing target folder already counts as a clash
						// and ends the import, before the definition name is even checked.
						if(ReportImportExportUtils.doesFolderExist(reportSrcFolder))
						{
							if (importMode.equals("failonerror")){
								reportUsageImportRS.addError("import.folder.already.exists.error" + reportSrcFolder);
								return reportUsageImportRS;
							}

							actualOutputFolder = ReportImportExportUtils.getFolder(reportSrcFolder);
						}
						else
						{
							// createFolder builds the missing folder for the original owner so the
							// definition can keep its exported location.
							actualOutputFolder = ReportImportExportUtils.createFolder(reportSrcFolder, currentReportUser, false);
						}
					}
					else // move it to the default Folder and import the user to the current user
					{
						// The path is rebased under the importer's default folder, and that folder
						// is created for the importer when it is not found.
						reportSrcFolder = ReportImportExportUtils.calculateFolderPath(currentReport.getPath(), defaultImportFolderName);
						actualOutputFolder = ReportImportExportUtils.getFolder(reportSrcFolder);
						
						if(null == actualOutputFolder)
						{
							actualOutputFolder = ReportImportExportUtils.createFolder(reportSrcFolder, importerUserName, false);
						}
					}

					currentReport.setPath(actualOutputFolder.makeFullName());
					int folderId = actualOutputFolder.getFolderPk().getId();
					// The clash check uses the key of the resolved folder, not the folder key that
					// was cleared on the definition.
					boolean reportAlreadyExists = reportDefinitionSessionBean.isNameExists(currentReport.getName(), folderId);
 
					if (reportAlreadyExists && importMode.equals("overwrite")) 
					{
						// The owner is replaced by the importer only when the exported owner does
						// not exist here; otherwise the exported owner name is kept.
						if (!userAlreadyExists){
							currentReport.setUserName(importerUserName);
						}
						wmReportDefPk = reportDefinitionSessionBean.getReportDefinitionPK(currentReport.getName(), folderId);
						currentReport.setKey(wmReportDefPk);
						reportDefinitionSessionBean.updateReportDefinition(currentReport);
						reportUsageImportRS.addDefinition(currentReport.getName() , "Overwritten in folder [" + importParameters.getDestinationFolder() + "]");
					}
					else if (reportAlreadyExists && importMode.equals("failonerror")) {
						reportUsageImportRS.addError("import.report.already.exists.error " + currentReport.getName());
						return reportUsageImportRS;
					}
					else if (reportAlreadyExists) {
						reportUsageImportRS.addDefinitionWithWarning(currentReport.getName(), "Already exists - not overwritten");
					}
					else 
					{
						if (!userAlreadyExists){
							currentReport.setUserName(importerUserName);
						}
						// Both localized and remote failures are recorded against the definition's
						// name and the loop carries on with the next one.
						try {
							reportDefinitionSessionBean.importReportDefinition(currentReport);
							reportUsageImportRS.addDefinition(currentReport.getName());
						} catch (LocalizedException le) {
							reportUsageImportRS.addDefinitionWithError(currentReport.getName(), le.getLocalizedMessage());
						} catch (RemoteException re) {
							reportUsageImportRS.addDefinitionWithError(currentReport.getName(), re.getMessage());
						}
					}
				}
			}

			//-----------------------------------------------------
			// 3. Handle REPORTTEMPLATEs
			//-----------------------------------------------------

			for (int i = 0; i < importReportTemplates.size(); i++) {
				MarshallableReportTemplate currentReportTemplate = (MarshallableReportTemplate) importReportTemplates.get(i);
				List dependentUdcs = currentReportTemplate.getAssociatedUdcs();
				WmReportDefValue currentTemplate = currentReportTemplate.getReport();
				
				if (null != dependentUdcs) 
				{
					if (localDataSource == null){
						try {
							localDataSource =  ReportImportExportUtils.getLocalDatasource();
						}
						catch (Exception e){
							logger.error("Failed to read local datasource instance", e);
							reportUsageImportRS.addError("Failed to read local datasource instance");
							return reportUsageImportRS;	
						}
					}
					createReportDependentUdcs(localDataSource.getDataSourcePk(), dependentUdcs, importParameters);
				}
				
				if (reportUsageImportRS.hasError()){ // stop on the first error reported so far
					return reportUsageImportRS;
				}

				if (null != currentTemplate) 
				{
					currentTemplate.getReportSpec().setFolderPk(null); //Do not include -folderPk value, let it auto detect by folder path(with help from setPath)
					currentTemplate.setDataSourcePk(null); //Template looks up the datasource by technical key, but may be a template from a different machine, so set blank datasource

					String currentTemplateUser = currentTemplate.getUserName();
					boolean userAlreadyExists = ReportImportExportUtils.doesUserExist(currentTemplateUser);
					// Templates follow the same placement rule as definitions: the exported folder
					// is kept only for an existing owner whose path lies under that owner's /users
					// folder.
					String templateSrcFolder = currentTemplate.getPath();
					
					if(userAlreadyExists && templateSrcFolder.toLowerCase().startsWith("/users/"+currentTemplateUser.toLowerCase()+"/"))
					{
						if(ReportImportExportUtils.doesFolderExist(templateSrcFolder))
						{
							// In failonerror mode the mere existence of the template's folder ends
							// the import with an error entry.
							if (importMode.equals("failonerror")) {
								reportUsageImportRS.addError("import.folder.already.exists.error " + templateSrcFolder);
								return reportUsageImportRS;
							}
							actualOutputFolder = ReportImportExportUtils.getFolder(templateSrcFolder);
						}
						else{
							actualOutputFolder = ReportImportExportUtils.createFolder(templateSrcFolder, currentTemplateUser, false);
						}
					}
					else{
						templateSrcFolder = ReportImportExportUtils.calculateFolderPath(currentTemplate.getPath(), defaultImportFolderName);
						actualOutputFolder = ReportImportExportUtils.getFolder(templateSrcFolder);

						if(null == actualOutputFolder){
							actualOutputFolder = ReportImportExportUtils.createFolder(templateSrcFolder, importerUserName, false);
						}
					}

					currentTemplate.setPath(actualOutputFolder.makeFullName());
					int folderId = actualOutputFolder.getFolderPk().getId();
					// Overwrite reuses the existing template's primary key, and the owner is
					// switched to the importer only when the exported owner is unknown here.
					boolean templateAlreadyExists = reportDefinitionSessionBean.isReportTemplateNameExists(currentTemplate.getName(), folderId);
					
					if (templateAlreadyExists && importMode.equals("overwrite")) {
						if (!userAlreadyExists){
							currentTemplate.setUserName(importerUserName);
						}
						wmReportTemplatePk = reportDefinitionSessionBean.getReportTemplatePrimaryKey(currentTemplate.getName(), folderId);
						currentTemplate.setKey(wmReportTemplatePk);
						reportDefinitionSessionBean.updateReportTemplate(currentTemplate);
						reportUsageImportRS.addTemplate(currentTemplate.getName() , "Overwritten in folder [" + importParameters.getDestinationFolder() + "]");
					}
					else if (templateAlreadyExists && importMode.equals("failonerror")) {
						reportUsageImportRS.addError("import.report.already.exists.error " + currentTemplate.getName());
						return reportUsageImportRS;
					}
					else if (templateAlreadyExists) {
						reportUsageImportRS.addTemplateWithWarning(currentTemplate.getName(), "Already exists - not overwritten");
					}
					else {
						if (!userAlreadyExists){
							currentTemplate.setUserName(importerUserName);
						}
						try {
							reportDefinitionSessionBean.importReportTemplate(currentTemplate);
							reportUsageImportRS.addTemplate(currentTemplate.getName());
						} catch (LocalizedException le) {
							reportUsageImportRS.addTemplateWithError(currentTemplate.getName(), le.getLocalizedMessage());
						} catch(RemoteException re) {
							reportUsageImportRS.addTemplateWithError(currentTemplate.getName(),re.toString());	
						}
					}
				}
			}

			//-----------------------------------------------------
			// 4. Handle SCHEDULEs
			//-----------------------------------------------------
			  
			for (int i = 0; i < importSchedules.size(); i++) 
			{
				WmScheduleValue currentSchedule = (WmScheduleValue)importSchedules.get(i);
				
				if (localDataSource == null){
					try {
						localDataSource = ReportImportExportUtils.getLocalDatasource();
					}
					catch (Exception e){
						logger.error("Failed to read local datasource instance", e);
						reportUsageImportRS.addError("Failed to read local datasource instance");
						return reportUsageImportRS;	
					}
				}
				
				currentSchedule.setDataSourcePk(localDataSource.getDataSourcePk());
			
				String currentScheduleUser = currentSchedule.getUserName();
				boolean userAlreadyExists = ReportImportExportUtils.doesUserExist(currentScheduleUser);
				String scheduleSrcFolder = currentSchedule.getPath();
				
				// Schedules use the same placement rule as definitions and templates, based on the
				// schedule's own owner and path.
				if(userAlreadyExists && scheduleSrcFolder.toLowerCase().startsWith("/users/"+currentScheduleUser.toLowerCase()+"/"))
				{
					if(ReportImportExportUtils.doesFolderExist(scheduleSrcFolder))
					{
						if (importMode.equals("failonerror")){
							reportUsageImportRS.addError("import.folder.already.exists.error " + scheduleSrcFolder);
							return reportUsageImportRS;
						}
						actualOutputFolder = ReportImportExportUtils.getFolder(scheduleSrcFolder);
						// The definition folder is looked up at the exported doc-depend path
						// unchanged, since the owner exists here.
						dependentReportFolder = ReportImportExportUtils.getFolder(currentSchedule.getDocDependPath());
					}
					else{ // create the folder for it
						actualOutputFolder = ReportImportExportUtils.createFolder(scheduleSrcFolder, currentScheduleUser, false);
						dependentReportFolder = ReportImportExportUtils.getFolder(currentSchedule.getDocDependPath());
					}
				}
				else{
					scheduleSrcFolder = ReportImportExportUtils.calculateFolderPath(currentSchedule.getPath(), defaultImportFolderName);
					actualOutputFolder = ReportImportExportUtils.getFolder(scheduleSrcFolder);
					if(null == actualOutputFolder){
						actualOutputFolder = ReportImportExportUtils.createFolder(scheduleSrcFolder, importerUserName, false);
					}
					// The doc-depend path is rebased the same way as the schedule's own path so
					// the definition is looked up in the importer's default tree.
					String dependReportPath = ReportImportExportUtils.calculateFolderPath(currentSchedule.getDocDependPath(), defaultImportFolderName);
					dependentReportFolder = ReportImportExportUtils.getFolder(dependReportPath);
				}
				
				// The clash check uses the resolved folder's key before the schedule's path is
				// rewritten to that folder.
				int folderId = actualOutputFolder.getFolderPk().getId();
				boolean scheduleAlreadyExists = reportDefinitionSessionBean.isScheduleNameExists(currentSchedule.getName(), folderId);
				
				currentSchedule.setPath(actualOutputFolder.makeFullName());
				// The definition folder supplies both the id used to find the report definition
				// key on overwrite and the doc-depend path with a trailing slash.
				int reportFolderId = dependentReportFolder.getFolderPk().getId();
				String dependentReportPath = dependentReportFolder.makeFullName();

				if(! dependentReportPath.endsWith("/")){
					dependentReportPath +="/";
				}
				currentSchedule.setDocDependPath(dependentReportPath);

				// Additionally, the report options inside the schedule 
				// also have to be set to objects that are found in the new machine
				// Important here is the path names and the folder names
				currentSchedule.getOptions().setFolderPk(actualOutputFolder.getFolderPk());
				currentSchedule.getOptions().setReportFolderPath(dependentReportPath);
				currentSchedule.getOptions().setReportResultFolderPk(actualOutputFolder.getFolderPk());
				currentSchedule.getOptions().setReportResultsPath(dependentReportPath);

				if (scheduleAlreadyExists && importMode.equals("overwrite")) 
				{
					if(!userAlreadyExists){
						currentSchedule.setUserName(importerUserName);
					}
						
					// both schedulePK & the corresponding reportDefPK have to be set for the update
					wmSchedulePK = reportDefinitionSessionBean.getSchedulePK(currentSchedule.getName(), folderId);
					currentSchedule.setSchedulePk(wmSchedulePK);
					// The report definition key comes from the doc-depend name within the
					// definition's folder, matching the update requirement noted above.
					wmReportDefPk = reportDefinitionSessionBean.getReportDefinitionPK(currentSchedule.getDocDependName(), reportFolderId);
					currentSchedule.setReportDefPk(wmReportDefPk);
					reportDefinitionSessionBean.updateSchedule(currentSchedule);
					reportUsageImportRS.addSchedule(currentSchedule.getName(), "Overwritten in folder [" + importParameters.getDestinationFolder() + "]");
				}
				else if (scheduleAlreadyExists && importMode.equals("failonerror")) {
					reportUsageImportRS.addError("Schedule" + currentSchedule.getName() + "already Exists");
					return reportUsageImportRS;
				}
				else {
					if (!scheduleAlreadyExists){
						if(!userAlreadyExists){
							currentSchedule.setUserName(importerUserName);
						}
						
						newSchedulesForImport.add(currentSchedule);
						reportUsageImportRS.addSchedule(currentSchedule.getName());
					}
					else{
						reportUsageImportRS.addScheduleWithWarning(currentSchedule.getName(), "already exists");
					}
				}
			}
			
		}
	
		// Schedules from either branch that did not clash are created together at the end; any
		// earlier return leaves them uncreated.
		if(newSchedulesForImport.size() > 0){ // create all schedules that did not exist yet
			WmScheduleValue[] schedulesForCreation = (WmScheduleValue[])newSchedulesForImport.toArray(new WmScheduleValue[0]);
			reportDefinitionSessionBean.createAllSchedules(schedulesForCreation);
		}
	
		return reportUsageImportRS;
		
	}

	/**
	 * Imports report results from an XML document structure.
	 *
	 * @param importParams		Parameters required to process request
	 *
	 * @return ReportUsageImportRS	Summary of the imported results
	 *
	 * @throws LocalizedException  Server error
	 */
	public ReportUsageImportRS importReportResult(ReportImportCriteria importParams) throws LocalizedException, RemoteException {

		// Results use the same data set format and schema as definitions, but only the
		// report-results list of the unmarshalled container is read.
		reportUsageImportRS = new ReportUsageImportRS();

		WmDataSourceValue localDataSource = null;
		if (localDataSource == null){
			try {
				// A failure to read the local data source ends the call with an error entry before
				// the XML is even validated.
				localDataSource = ReportImportExportUtils.getLocalDatasource();
			}
			catch (Exception e){
				logger.error("Failed to read local datasource instance", e);
				reportUsageImportRS.addError("Failed to read local datasource instance");
				return reportUsageImportRS;
			}
		}

		// The bytes are decoded with the platform default charset.
		String reportResultsXml = new String(importParams.getDefinitionXmlBytes());

		URL importexportDataSetUrl = ReportImportExportApiImpl.class.getClassLoader().getResource(resourcePath + "912/schema/import-export-reporting-dataset.xsd");

		//Validate before attempt to unmarshall document
		SchemaValidator schemaValidator = new SchemaValidator();
		MarshallableImportExportDefinition unmarshalledContainer;
		try {
			schemaValidator.validateSchema(importexportDataSetUrl.toExternalForm(), reportResultsXml);
		} catch (Exception e) {
			// Validation and binding failures are logged only at debug level here and then thrown
			// as localized exceptions.
			logger.debug("ReportResult validation error", e);
			throw new LocalizedException(e, "report.data.set.import.validation.failed");
		}

		try {
			Unmarshaller unmarshaller = new Unmarshaller(getImportExportCastorMap());
			unmarshalledContainer = (MarshallableImportExportDefinition) unmarshaller.unmarshal(new StringReader(reportResultsXml));
		} catch (Exception e) {
			logger.debug("Report Results XML OO Model binding error", e);
			throw new LocalizedException(e, "import.xml.binding.error");
		}

		WmReportDefinitionSession _reportBean;
		try {
			// A session lookup failure is reported as an error entry with the exception's message
			// instead of being thrown.
			_reportBean = ReportImportExportUtils.getReportDefSessionBean();
		} catch (Exception e) {
			logger.debug("Permission Denied when accessing report re", e);
			reportUsageImportRS.addError(e.getMessage());
			return reportUsageImportRS;
		}

		List reportResultsL = unmarshalledContainer.getReportResults();
		Iterator iter = reportResultsL.iterator();
		while (iter.hasNext()) {
			MarshallableReportResult marshallableReportResult = (MarshallableReportResult) iter.next();
			WmReportResults wmReportResult = marshallableReportResult.getResult();
			try {
				// fill in missing owner, location and datasource from the import parameters
				if (null == wmReportResult.getUserName()) {
					wmReportResult.setUserName(importParams.getUsername());
				}
				if (null == wmReportResult.getPath()) {
					wmReportResult.setPath(importParams.getDestinationFolder());
				}
				if (null == wmReportResult.getDataSourcePk()) {
					wmReportResult.setDataSourcePk(localDataSource.getDataSourcePk());
				}
				// Each result is saved in its own createAllReportResults call, so one failing save
				// is recorded and the remaining results are still tried.
				try {
					_reportBean.createAllReportResults(new WmReportResults[]{wmReportResult});
					reportUsageImportRS.addResult(wmReportResult.getFileName());
				} catch (LocalizedException e) {
					logger.error("Report Results Save Failed", e);
					reportUsageImportRS.addError(e.getLocalizedMessage());
				}
			} catch (IOException e) {
				logger.error("ImportReportResult IOException", e);
				reportUsageImportRS.addError(e.toString());
			}
		}
		return reportUsageImportRS;
	}

	/**
	 *
	 * Exports report results to an XML document structure.
	 *
	 * @param exportParameters		Parameters required to process request
	 *
	 * @return ReportUsageExportRS	XML payload containing exported data
	 *
	 * @throws LocalizedException  Server error
	 */
	public ReportUsageExportRS exportReportResults(ReportExportCriteria exportParameters) 
		throws LocalizedException, RemoteException {

		// Unlike exportReports, a failure here is thrown only when its cause is a
		// FailedLoginException; every other error becomes a generic error text on the usage
		// report.
		ReportUsageExportRS usageReport = new ReportUsageExportRS();

		MarshallableImportExportDefinition exportDataSet
			= new MarshallableImportExportDefinition();

		WmReportResults[] reportResults = null;
		Writer writer = null;

		try {		
			WmReportDefinitionSession reportDefinitionSessionBean = ReportImportExportUtils.getReportDefSessionBean();

			// Results are fetched with the same folder, pattern and recursion criteria as
			// definitions, and only a non-empty array is added.
			reportResults = reportDefinitionSessionBean.getAllReportResults(exportParameters.getSourceFolder(),
									  exportParameters.getSearchPattern(),
									  exportParameters.isRecursive());

			//Add result list to payload
			if (null != reportResults && reportResults.length > 0)
				addReportResultsToDataSet(exportDataSet, reportResults);

			//Write out export data set
			writer = new StringWriter();

			
			OutputFormat format = new OutputFormat("xml", "UTF-16", true);
			// Only the xml-report-results element is written as non-escaped CDATA, so the stored
			// result XML is embedded as written inside the data set.
			String[] cdata ={"xml-report-results"};
			format.setCDataElements(cdata);
			format.setNonEscapingElements(cdata);
			XMLSerializer serializer = new XMLSerializer(writer, format);
			DocumentHandler handler = serializer.asDocumentHandler();
			Marshaller marshaller = new Marshaller(handler);
			
			marshaller.setMapping(getImportExportCastorMap());
			marshaller.marshal(exportDataSet);

			//Flush content and 'convert' to an output string
			writer.flush();
			
			//Close writer
			writer.close();
		} catch (Exception e) {
			// A login failure underneath is turned into a thrown localized exception; any other
			// error is logged at debug level and reported as a generic error text.
			if(e.getCause() instanceof FailedLoginException) {
                throw new LocalizedException("ldap.connection.not_allowed");
            }
			
			logger.debug("Obj-->XML Problem Occured", e);
			usageReport.setError("Error occured during export, see log file");
		} finally {
			// The count is set even after a failure, as long as the results were fetched.
			if (null != reportResults)
				usageReport.setNoOfReportResults(reportResults.length);
		}

		// writer is null when the failure happened before it was created; otherwise whatever was
		// written, possibly partial, becomes the export content.
		if (null != writer) {
			//Get the generated XML string from the buffer
			usageReport.setExportContent(writer.toString());
		}
		return usageReport;
	}

	/**
	 * Imports UDCs associated with a report to their new DataSource if the udc doesn't currently exist
	 *
	 * @param dataSourceKey Unique identifier of the dataSource.
	 * @param dependentUdcs Array of Udc fields to be imported to the new DataSource
	 *
	 * @throws LocalizedException  Application error
	 */
	protected void createReportDependentUdcs(WmDataSourcePk dataSourceKey,
							 List dependentUdcs, ReportImportCriteria importParameters)throws LocalizedException ,RemoteException{
		// A null or empty list returns at once, so no UDC editor session is looked up.
		if(dependentUdcs == null ||dependentUdcs.size() ==0){
			return;
		}
		WmUDCEditorSession _udcBean = null;
		try{
			_udcBean = ReportImportExportUtils.getUDCEditorBean();
		}
		catch(Exception ex){
			// A lookup failure is recorded in the shared summary as the exception text followed by
			// the message key.
			reportUsageImportRS.addError(ex +"import.udc.creation.error " );
		}
	    // The list is walked from its last element to its first.
	    for(int j=dependentUdcs.size()-1;j>=0;j--){
     	    	WmModuleVersionUdcField currentUdc=(WmModuleVersionUdcField)dependentUdcs.get(j);
     	    	// importedUdcList is compared with equals, so a UDC created earlier by this
     	    	// instance is not checked or created again.
     	    	if(! importedUdcList.contains(currentUdc)){
	
	     	    	// An existing UDC is updated under overwrite, recorded as an error under
	     	    	// failonerror without stopping the loop, or kept with a warning under ignore;
	     	    	// with any other mode nothing is recorded for it.
	     	    	if(_udcBean.doesUdcExist(dataSourceKey,currentUdc)){
	     	    		if(importParameters.getConflictResolutionMode().equals("overwrite")){
	     	    			_udcBean.updateUDC(dataSourceKey, currentUdc, importParameters.getUsername(), importParameters.getPassword());
	     	    			reportUsageImportRS.addUdc(currentUdc.getFieldName() ,"Overwritten");
	     	    		}
	     	    		else  if(importParameters.getConflictResolutionMode().equals("failonerror")){
	     	    			reportUsageImportRS.addError("import.udc.already.exists.error " + currentUdc.getFieldName());
	     	    		}
	     	    		else  if(importParameters.getConflictResolutionMode().equals("ignore")){
	     	    			reportUsageImportRS.addUdcWithWarning(currentUdc.getFieldName() ,"Already exists - not overwritten");
	     	    		}
	     	    	}
	    	    	else{
	    	    		// Create and update both run with the importer's user name and password
	    	    		// from the criteria.
	    	    		_udcBean.createUDC(dataSourceKey, currentUdc, importParameters.getUsername(), importParameters.getPassword());
	    	    		reportUsageImportRS.addUdc(currentUdc.getFieldName());
	    	    		importedUdcList.add(currentUdc);
	     	    	}
     	    	}
     	    }
	   
		
	}   
	

	/**
	 * Returns the UDCs associated with a report.
	 *
	 * @param report Report object
	 *
	 * @return Array of Udc fields (WmModuleVersionUdcField) associated with the report
	 *
	 * @throws LocalizedException  Application error
	 */
	protected List getReportDependentUdcs(WmReportDefValue report)throws LocalizedException ,RemoteException{
		
		// Builds the list of UDC fields a report uses, each followed by its dependant UDCs, with
		// duplicates removed by equals, using the three instance caches to limit service calls.
		List dependentUdcs  = new ArrayList();
		WmDataSourcePk reportDataSource = report.getDataSourcePk();
		WmReportField[] reportFields = report.getReportFields().getFields();
		WmUDCEditorSession _udcBean = null;
		WmEnterpriseMappingSession _mappingBean  = null;

		try{
		_udcBean = ReportImportExportUtils.getUDCEditorBean();
		_mappingBean = ReportImportExportUtils.getEnterpriseMappingSessionBean();
		}
		catch(Exception e){
			new LocalizedException(e,"import.udc.creation.error",report.getName());
		}
		
		for(int i=0;i<reportFields.length;i++){
			WmReportField currentReportField = reportFields[i];

			String fieldGroup = currentReportField.getGroupName();
			String fieldEntityName = currentReportField.getEntityName();
			List udcSet = null;
			// Only fields whose group is UDC contribute; every other field of the report is
			// skipped.
			if ("UDC".equals(fieldGroup)) {
				// A set cached for this ENTITY.FIELD path, from this or an earlier report, is
				// reused without further service calls.
				udcSet = (List)udcFieldSetMap.get(makeFullFieldPath(currentReportField));
				if(udcSet == null) {
					udcSet = new ArrayList();
					// use previous calls for same entity
					Map entityUdcListMap = (Map)entityMap.get(fieldEntityName);
					if (entityUdcListMap == null) {
						entityUdcListMap = new HashMap();				
						UdcField[] fieldUdcList = _udcBean.getUDCList(reportDataSource,new WmApiEntity(fieldEntityName));
						int j=0;
						while(j<fieldUdcList.length) {
							WmModuleVersionUdcField fieldUdc = (WmModuleVersionUdcField)fieldUdcList[j];
							if(!entityUdcListMap.containsKey(makeFullFieldPath(fieldUdc))) {
								entityUdcListMap.put(makeFullFieldPath(fieldUdc),fieldUdc);
							}
							j++;
						}
						entityMap.put(fieldEntityName,entityUdcListMap);
					} 
					// The report field is matched against the entity's UDCs by its upper-cased
					// path, so entity Account with field Region finds the UDC stored under
					// ACCOUNT.REGION.
					WmModuleVersionUdcField udcField = (WmModuleVersionUdcField)entityUdcListMap.get(makeFullFieldPath(currentReportField));
					udcSet.add(udcField);
					
					List dataSourceModVersions = (List)datasourceMap.get(reportDataSource.getName());
					if (dataSourceModVersions == null ) {
						// Module versions for the report's data source are fetched once per data
						// source name and cached as a fixed-size list.
						dataSourceModVersions = Arrays.asList(_mappingBean.getModuleVersionsFromDataSource(reportDataSource.getName()));
						datasourceMap.put(reportDataSource.getName(),dataSourceModVersions);
					}
			
					WmModuleVersionUdcField[] dependentUdcList = new WmModuleVersionUdcField[0];
					int k=0;
					// With maxTries at 1 the loop body runs once: a clean pass breaks out, and an
					// exception raises k to 1 and ends the loop, keeping whatever list the last
					// successful call returned, which starts out empty.
					int maxTries=1;
					while (k<maxTries){		
						try{
							boolean found = false;
							// Module versions are tried in order and the search stops at the first
							// one that returns a non-empty dependant list.
							for(int j=0;(j<dataSourceModVersions.size() && !found) ;j++){
								dependentUdcList =  _mappingBean.getDependantUdcFields(((WmModuleVersion)dataSourceModVersions.get(j)),udcField);
								if(dependentUdcList != null && dependentUdcList.length > 0){
									found = true;
								}
							}
							break;
						}
						catch(Exception ex){
							k++;
						}
					}// End of k loop
					
					// Dependants are appended after the field's own UDC, skipping any already in
					// the set.
					for(int j=0;j<dependentUdcList.length;j++){
						if(udcSet.contains(dependentUdcList[j])== false){
							udcSet.add(dependentUdcList[j]);
						}
					}
					udcFieldSetMap.put(makeFullFieldPath(currentReportField), udcSet);
				}
				// The field's set is merged into the report's result list without duplicates,
				// preserving first-seen order.
				for (int j=0;j<udcSet.size();j++) {
					if(dependentUdcs.contains(udcSet.get(j)) == false) {
						dependentUdcs.add(udcSet.get(j));
					}
				}
			}
		}
		return   dependentUdcs;
		
	}
	
	/**
	 * Builds the upper-cased cache key ENTITY.FIELD, so entity Order and field status give
	 * ORDER.STATUS whatever their original case.
	 */
	private String makeFullFieldPath(WmCommonField field){
		return field.getEntityName().toUpperCase() + "." + field.getFieldName().toUpperCase();
	}

	/**
	 * Creates a ZIP file containing the indicated XML file as an entry.
	 *
	 * @param xmlFilePath Path to the XML file (either relative or absolute)
	 *
	 * @return Path to the newly created ZIP file
	 */
	public String saveXmlFileAsResultsZip(String xmlFilePath) throws IOException, RemoteException {
		File xmlFile;

		// A relative path resolves against the process working directory, as java.io.File does.
		xmlFile = new File(xmlFilePath);

		return saveXmlFileAsResultsZip(xmlFile);
	}

	/**
	 * Creates a ZIP file containing the indicated XML file as an entry.
	 *
	 * @param xmlFile The XML file
	 *
	 * @return Path to the newly created ZIP file
	 */
	public String saveXmlFileAsResultsZip(File xmlFile) throws IOException, RemoteException {

		File newFile;
		FileInputStream xmlFileIn;
		ByteArrayOutputStream xmlBytesOut;
		// The whole file is read into memory in 1 KB chunks; read returns -1 at end of file, which
		// ends the loop.
		byte[] buffer = new byte[1024];
		int len;

		newFile = ReportImportExportUtils.createUniqueResultsFile();

		logger.debug("Created new spool directory ZIP file [" + newFile.getAbsolutePath() + "]");

		xmlFileIn = new FileInputStream(xmlFile);

		xmlBytesOut = new ByteArrayOutputStream();

		while ((len = xmlFileIn.read(buffer)) > 0) {
			xmlBytesOut.write(buffer, 0, len);
		}
		xmlFileIn.close();

		// The byte-array overload creates its own unique results file, and the path of that file
		// is the one returned.
		return saveXmlFileAsResultsZip(xmlBytesOut.toByteArray());
	}


	/**
	 * Creates a ZIP file containing the indicated XML byte array as an entry.
	 *
	 * @param xmlFileBytes The XML content
	 *
	 * @return Path to the newly created ZIP file
	 */
	public String saveXmlFileAsResultsZip(byte[] xmlFileBytes) throws IOException, RemoteException {

		File newFile;
		ZipOutputStream zipOut;

		newFile = ReportImportExportUtils.createUniqueResultsFile();

		logger.debug("Created new spool directory ZIP file [" + newFile.getAbsolutePath() + "]");

		// The single entry is named after the ZIP file with its last four characters replaced by
		// .xml, so results7.zip holds results7.xml.
		zipOut = new ZipOutputStream(new FileOutputStream(newFile));

		//Add an entry to zip file
		zipOut.putNextEntry(new ZipEntry(newFile.getName().substring(0, newFile.getName().length()-4) + ".xml"));

		//Transfer XML file to ZIP file
		zipOut.write(xmlFileBytes);

		//Close the current entry
		zipOut.closeEntry();

		//Close the ZIP file
		zipOut.close();

		// The canonical path is returned, with relative segments resolved.
		return newFile.getCanonicalPath();
	}

	/**
	 * Gets the XML Object model <--> XML binding file
	 *
	 * @return URL (non null - exception raised otherwise)
	 *
	 * @throws LocalizedException   Application error 
	 */
	public Mapping getImportExportCastorMap() throws LocalizedException {
		
		// A new Mapping is built on every call from the classpath resource; a missing resource and
		// a load failure both end as a LocalizedException naming either the map file or the
		// resource URL's file part.
		URL mapUrl;
		Mapping importExportCastorMap = null;

		mapUrl = ReportImportExportApiImpl.class.getClassLoader().
			getResource(resourcePath + "912/castor/import-export-map.xml");
		
		try {
			importExportCastorMap = new Mapping();
			// The null check throws inside the try so the catch below maps it to the same
			// localized key as a load failure, with a fixed file name instead of the URL.
			if (mapUrl == null) {
                throw new IllegalArgumentException("URL for import/export castor map cannot be null");
            }

			importExportCastorMap.loadMapping (mapUrl);
		} catch (Exception e) {
			if (mapUrl == null) {
                throw new LocalizedException(e, "import.export.error.no.resource", "<import-export-map.xml>");
            }
            
            throw new LocalizedException(e, "import.export.error.no.resource", mapUrl.getFile());
		}

		return importExportCastorMap;
	}

	/**
	 * Gets the report results schema
	 *
	 * @return URL of the schema, or null if the resource is not found
	 *
	 * @throws LocalizedException  Application error
	 */
	public URL getReportResultsSchema() throws LocalizedException {

		// Returns null rather than throwing when the schema resource is missing.
		URL xsdUrl = ReportImportExportApiImpl.class.getClassLoader().
			getResource(resourcePath + "912/schema/results-schema.xsd");

		return xsdUrl;

	}

	
	/**
	 * Adds required folders into data set
	 *
	 * @param exportDataSet	      data set to add folders to
	 * @param folders	      array of folders to write out
	 *
	 * @throws LocalizedException		Exceptions thrown from lower level serivce operations are wrapped
	 */
	private void addFoldersToDataSet(MarshallableImportExportDefinition exportDataSet, Folder[] folders)
												throws LocalizedException {
		try {
			// Folders are added in array order; any failure is wrapped under the folder retrieval
			// key.
			for (int i = 0; i < folders.length; i++) {
				exportDataSet.addFolder(folders[i]);
			}
		} catch (Exception e) {
				logger.debug("addFoldersToDataSet error", e);
				throw new LocalizedException(e, "export.folder.retrieval.error");
		}
	}
	
	

	/**
	 * Adds required Schedules into data set
	 *
	 * @param exportDataSet	      data set to add Schedules to
	 * @param schedules	      array of Schedules to write out
	 *
	 * @throws LocalizedException		Exceptions thrown from lower level serivce operations are wrapped
	 */
	private void addSchedulesToDataSet
		(MarshallableImportExportDefinition exportDataSet, WmScheduleValue[] schedules)
												throws LocalizedException {
		try {

			// Schedules are added in array order; any failure is wrapped under the schedule
			// retrieval key.
			for (int i = 0; i < schedules.length; i++) {
				exportDataSet.addSchedule(schedules[i]);

			}
		} catch (Exception e) {
			logger.debug("addSchedulesToDataSet error", e);
			throw new LocalizedException(e, "export.schedule.retrieval.error");
		}
	}		

	/**
	 * Adds required reports into data set
	 *
	 * @param exportDataSet	      data set to add reports to
	 * @param reports	      array of reports to write out
	 *
	 * @throws LocalizedException		Exceptions thrown from lower level serivce operations are wrapped
	 */
	private void addReportDefinitionsToDataSet
		(MarshallableImportExportDefinition exportDataSet, WmReportDefValue[] reports, boolean isUdcsIncluded)
												throws LocalizedException {
		String currentReportName = null;
		try {

			for (int i = 0; i < reports.length; i++) {
				List fieldList = Arrays.asList(reports[i].getReportFields().getFields());
				
				if(fieldList.size() > 0) // eliminates reports with zero fields from being exported
				{
					// The name is kept for the error message, so a failure names the last
					// definition that reached this point.
					currentReportName = reports[i].getName();
                    
					MarshallableReportDefinition reportDefinition = new MarshallableReportDefinition(reports[i]);
				
					if (isUdcsIncluded) {
						// The UDC lookup uses the report's own data source and fills the instance
						// caches shared by every report and template in this export.
						List dependentUdcs = getReportDependentUdcs(reports[i]);
					
						for(int j = 0 ; j < dependentUdcs.size() ; j++){
							reportDefinition.addUdc((WmModuleVersionUdcField)dependentUdcs.get(j));
						}
					}
					
					exportDataSet.addReportDefinition(reportDefinition);
                    
				}
			}
		} catch (Exception e) {
			logger.debug("addReportDefinitionsToDataSet error", e);
            
			// Every failure, not only UDC ones, is reported under the UDC retrieval key with the
			// remembered report name.
			throw new LocalizedException(e, "export.udc.retrieval.error", currentReportName);
            
		}
	}	

	/**
	 * Adds required report templates into data set
	 *
	 * @param exportDataSet	      data set to add templates to
	 * @param templates	      array of templates to write out
	 *
	 * @throws LocalizedException		Exceptions thrown from lower level serivce operations are wrapped
	 */
	private void addReportTemplatesToDataSet
		(MarshallableImportExportDefinition exportDataSet, WmReportDefValue[] templates, boolean isUdcsIncluded)
												throws LocalizedException {
		String currentReportName = null;
		try {

			for (int i = 0; i < templates.length; i++) {
				List fieldList = Arrays.asList(templates[i].getReportFields().getFields());
				
				if(fieldList.size() > 0) // eliminates templates with zero fields from being exported
				{
					// As with definitions, the remembered name feeds the error message, and
					// templates without fields never reach the data set.
					currentReportName = templates[i].getName();

					MarshallableReportTemplate reportTemplate = new MarshallableReportTemplate(templates[i]);
					
					if (isUdcsIncluded) {
						// Template UDCs come from the same cached lookup as definition UDCs, so a
						// field used by both is resolved once.
						List dependentUdcs = getReportDependentUdcs(templates[i]);
						
						for(int j = 0 ; j < dependentUdcs.size() ; j++){
							reportTemplate.addUdc((WmModuleVersionUdcField)dependentUdcs.get(j));
						}
					}
					
					exportDataSet.addReportTemplate(reportTemplate);
				}
				
			}
		} catch (Exception e) {
			logger.debug("addReportTemplatesToDataSet error", e);
			throw new LocalizedException(e, "export.udc.retrieval.error", currentReportName);
		}
	}	

	/**
	 * Adds required report results to data set
	 *
	 * @param exportDataSet	      data set to add report results to
	 * @param reportResults	      array of report results to write out
	 *
	 * @throws LocalizedException		Exceptions thrown from lower level serivce operations are wrapped
	 */
	private void addReportResultsToDataSet
		(MarshallableImportExportDefinition exportDataSet, WmReportResults[] reportResults)
												throws LocalizedException {
		try {

			for (int i = 0; i < reportResults.length; i++) {
				// Each result is wrapped for marshalling and added in array order; any failure is
				// wrapped under the result retrieval key.
				MarshallableReportResult marshallableReportResult = 
					new MarshallableReportResult(reportResults[i]);
				exportDataSet.addReportResult(marshallableReportResult);
			}
		} catch (Exception e) {
			logger.debug("addReportResultsToDataSet error", e);
			throw new LocalizedException(e, "export.report.result.retrieval.error");
		}
	}

}
