/*
 * Walks an input file or directory tree and upgrades each readable .zip report result found there.
 * For each one it reads the stream with a SAX handler to get the report name and focal entity,
 * copies the zip into a spool directory under a root path, and writes a new XML definition into
 * the output directory using Castor. Each file's outcome is recorded in its own
 * DocumentUpgradeProcessReport, which is then merged into the single report that processResults
 * returns. The name and focal entity from the last parse are held on the instance. So for each
 * document the parse has to run before the XML is created. setLogger must be called before
 * processing, because the debug and error calls use the logger field directly.
 */
package com.jalnorex.prospect.enterprise.importexport.client.transformer;

import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResults;
import com.jalnorex.prospect.enterprise.importexport.client.transformer.util.ReportResult911xSAXParser;
import com.jalnorex.prospect.enterprise.importexport.server.services.reporting.vo.MarshallableImportExportDefinition;
import com.jalnorex.prospect.enterprise.importexport.server.services.reporting.vo.MarshallableReportResult;
import com.jalnorex.prospect.enterprise.importexport.util.FileHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Marshaller;
import org.xml.sax.DocumentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class ReportResultsTransformer {
	private final static String resourcePath = "resources/";
	private final static String ZIP_FILE_EXTENSION = ".zip";
	
    private final static String XML_FILE_EXTENSION = ".xml";

    private String name = null;
    private String focalEntity = null;
    /**
     * Static, so it is shared by every instance. It is added to each output file name and then
     * incremented, which keeps names unique when two files get the same timestamp.
     */
    static int counter = 0;

	
	/**
	 * Set by processResults. create912ReportResult later reads the output directory from it, so
	 * the private steps only work after processResults has been entered.
	 */
	DocumentUpgradeArguments args = null;
	
	/**
	 * Created once per instance and never reset. If the same transformer is used for more than one
	 * processResults call, the results of all calls pile up in this report.
	 */
	DocumentUpgradeProcessReport mainDocumentUpgradeProcessReport = new DocumentUpgradeProcessReport();
	private Logger logger;
	private final static DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy-HHmmss");
	
	/**
	 * Only a missing root location ends the call with an exception. Unreadable entries and
	 * per-document failures are added as error entries to the returned report, and processing
	 * carries on.
	 */
	public DocumentUpgradeProcessReport processResults(DocumentUpgradeArguments args) throws FileNotFoundException {
		
		this.args = args;

		File inputFile = new File(args.getInputLocation());
		if (!inputFile.exists()) {
			throw new FileNotFoundException("This inputfile specified does not exsists " + inputFile.getAbsolutePath());
		}
		
		processAllFilesRecursively(inputFile);
	
		return mainDocumentUpgradeProcessReport;
	}

	/**
	 * Files whose names do not end in ".zip" are skipped and nothing is recorded for them.
	 * Unreadable files are reported as "Access Denied". The root path goes through the first
	 * branch, while files inside a directory go through the loop body, which applies the same
	 * rules and also logs a debug line.
	 */
	private void processAllFilesRecursively(File inputFile)  {
		DocumentUpgradeProcessReport tempDocumentUpgradeProcessReport = null;
		
		if (inputFile.isFile()) {
			if (inputFile.canRead()) {

				if (inputFile.getName().endsWith(ZIP_FILE_EXTENSION)) {
					try {
						tempDocumentUpgradeProcessReport = processDocument(inputFile);
					}
					catch (Exception e) {
						// should never get here, we try to catch all errors in 
						// lower method
						tempDocumentUpgradeProcessReport = new DocumentUpgradeProcessReport();
						tempDocumentUpgradeProcessReport.addError(e.getMessage());
					}
					mainDocumentUpgradeProcessReport.aggregate(tempDocumentUpgradeProcessReport);
				}
			}
			else {
				tempDocumentUpgradeProcessReport = new DocumentUpgradeProcessReport();
				tempDocumentUpgradeProcessReport.addError("Access Denied " +  inputFile.getAbsolutePath());
				mainDocumentUpgradeProcessReport.aggregate(tempDocumentUpgradeProcessReport);
			}
		}
		// if the input file is a directory. Process it. 
		// recursive call for all the sub directories and files. 
		else if (inputFile.isDirectory()) {
			// listFiles returns null when the directory cannot be listed; that is reported as denied.
			File[] selFiles = inputFile.listFiles();
			if (selFiles == null) {
				tempDocumentUpgradeProcessReport = new DocumentUpgradeProcessReport();
				tempDocumentUpgradeProcessReport.addError("Access Denied " +  inputFile.getAbsolutePath());
				mainDocumentUpgradeProcessReport.aggregate(tempDocumentUpgradeProcessReport);
				return;
			}
			
			for (int iCnt = 0; iCnt < selFiles.length; iCnt++) {
				if (selFiles[iCnt].isFile()) {
					if (selFiles[iCnt].canRead()) {
					if (selFiles[iCnt].getName().endsWith(ZIP_FILE_EXTENSION)) {
						try {
							logger.debug("FILE: - " + selFiles[iCnt].getName());
							tempDocumentUpgradeProcessReport = processDocument(selFiles[iCnt]);
						}
						catch (Exception e) {
							// should never get here
							tempDocumentUpgradeProcessReport = new DocumentUpgradeProcessReport();
							tempDocumentUpgradeProcessReport.addError(e.getMessage());
						}
						mainDocumentUpgradeProcessReport.aggregate(tempDocumentUpgradeProcessReport);
					}
					} else {
						tempDocumentUpgradeProcessReport = new DocumentUpgradeProcessReport();
						tempDocumentUpgradeProcessReport.addError("Access Denied " +  selFiles[iCnt].getAbsolutePath() );
						mainDocumentUpgradeProcessReport.aggregate(tempDocumentUpgradeProcessReport);
					}
				} else if (selFiles[iCnt].isDirectory()) {
					// Each subdirectory is handled by the same method, so its results go straight
					// into the shared main report.
					processAllFilesRecursively(selFiles[iCnt]);
				}

			}
		}
		
		return;
	}
	
	private InputStream unZipFile(File file) throws IOException {
		return WmIoUtil.getFileInputStream(file.getPath());
	}
	
	/**
	 * The JVM system property WMCROOT takes priority. If it is missing, the environment variable
	 * is used, and if that is missing too, the Unix default is used.
	 */
	private String getWmcRoot(){
		String wmcRoot = null;
		// Used if reading the environment throws, or when the property and the variable are both
		// unset.
		String defaultWmcRootUnix = "/appl/virtuo";
		String wmcRootNT = System.getProperty("WMCROOT");
		if (null != wmcRootNT){
			wmcRoot =  wmcRootNT;
		}else {
			try {
				wmcRoot =  System.getenv("WMCROOT");
				if (null == wmcRoot) {
					wmcRoot = defaultWmcRootUnix;
				}
			} catch (Exception e){
				wmcRoot = defaultWmcRootUnix;
			}
		}
		return wmcRoot;
	}
	

	/**
	 * The steps run in order: parse, copy the zip to the spool, then write the XML. An exception
	 * at any step skips the rest and becomes an error entry holding its message. A transformation
	 * entry, keyed by the parsed name, is added only after all steps succeed.
	 */
	private DocumentUpgradeProcessReport processDocument(File file) {
		
		DocumentUpgradeProcessReport documentUpgradeProcessReport = new DocumentUpgradeProcessReport();
		
		InputStream is ;
		try {
			is = unZipFile(file);
			parse911xReportResult(is);
			
			
			String wmcRoot = getWmcRoot();
			String pathFromRoot = "/var/rg/spool/";
			String filename = file.getName();
			// With the default root and an input "a.zip", this gives
			// "/appl/virtuo/var/rg/spool/a.zip". This copied path, not the original one, is the
			// file name stored in the new definition.
			String newZipName = wmcRoot + pathFromRoot + filename;
			
			FileHandler.CopyZip(file.getCanonicalPath(), newZipName);
			
			create912ReportResult(newZipName);
			
			
			
			documentUpgradeProcessReport.addTransformation(getName());
		} catch (Exception e) {
			documentUpgradeProcessReport.addError(e.getMessage());
		}
		return documentUpgradeProcessReport;
		
		
	}

		
	/**
	 * Parsing fills in name and focalEntity on this instance, overwriting the values from the
	 * previous document. If an element is absent, the handler returns null for it, and that null
	 * is stored.
	 */
	private void parse911xReportResult(InputStream is) throws Exception {
		// wrap the input source in a SAX InputSource object
		InputSource src = new InputSource(is);
        ReportResult911xSAXParser saxRR = new ReportResult911xSAXParser();
		try{
			
			// Creates the Xerces SAX parser by class name, so Xerces must be on the classpath or
			// this call throws.
			XMLReader rdr = XMLReaderFactory.createXMLReader ("org.apache.xerces.parsers.SAXParser");
			// do not resolve external entities or external DTDs
			rdr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			rdr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			rdr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			rdr.setContentHandler(saxRR);
			rdr.parse(src);			
	        }catch (Exception e) {
	        	String errorMessage = "Error is parsing report result to extract name/focal-entity, Reason: " + e.getMessage(); 
	        	logger.error(errorMessage, e);
	        	throw e;
		}
		
		setName(saxRR.getName());
		setFocalEntity(saxRR.getFocalEntity());
		
	}
	
	/**
	 * Wraps a single WmReportResults in the Castor definition and serializes it into memory first.
	 * The target file is only opened after marshalling has succeeded.
	 */
	private void create912ReportResult(String fileName) throws Exception {
		
		WmReportResults wmReportResults =  new WmReportResults();
		wmReportResults.setName(getName());
		wmReportResults.setFocalEntityName(getFocalEntity());
		wmReportResults.setFileName(fileName);
		
		MarshallableReportResult marshallableReportResult = new MarshallableReportResult();
		marshallableReportResult.setResult(wmReportResults);
		MarshallableImportExportDefinition marshallableImportExportDefinition = new MarshallableImportExportDefinition();
		marshallableImportExportDefinition.addReportResult(marshallableReportResult);
		
		
		StringWriter writer = null;
		try {
			writer = new StringWriter();
			OutputFormat format = new OutputFormat("xml", "UTF-8", true);
			// The "xml-report-results" element is written as CDATA and is not escaped, so embedded
			// XML content goes through as-is.
			String[] cdata = { "xml-report-results" };
			format.setCDataElements(cdata);
			format.setNonEscapingElements(cdata);
			XMLSerializer serializer = new XMLSerializer(writer, format);
			DocumentHandler handler = serializer.asDocumentHandler();
	        Marshaller marshaller = new Marshaller(handler);
	        marshaller.setMapping(getImportExportCastorMap());
	        marshaller.marshal(marshallableImportExportDefinition);

			writer.flush();
			writer.close();
		} catch (Exception e) {
			String errorMessage = "Unable to marshall report result to string,  Reason: " + e.getMessage(); 
			logger.error(errorMessage, e);
			throw e;
		}
		
		String lastModDate = dateFormat.format(new Date());
		// For the name "Sales" and a counter of 0, the file is "Sales_" plus the timestamp plus
		// "_0.xml". The counter becomes 1 for the next file.
		String newFileName = getName() + "_" + lastModDate + "_" + counter++ + XML_FILE_EXTENSION;
		/* need to write the string into the a file in the specified directory */
		try {
			// The name comes from the parsed document, so it may contain path segments. The check
			// below stops a name like "../x" from writing outside the output directory.
			File textFile = new File(args.getDirectory(), newFileName);
			File baseDir = new File(args.getDirectory(), ".");
			if (!isInsideDirectory(baseDir, textFile)) {
				throw new IOException("Report result file name resolves outside of the output directory: " + newFileName);
			}
			OutputStreamWriter outputwriter = new OutputStreamWriter(new FileOutputStream(textFile));
			outputwriter.write(writer.toString());
			outputwriter.flush();
			outputwriter.close();
		}catch (Exception e ) {
			String errorMessage = "Unable to write new report result for directory: " + args.getDirectory() + ", name: " + 
					getName() + ". Reason: " + e.getMessage(); 
			logger.error(errorMessage, e);
			throw e;
		}

	}

	/**
	 * Compares canonical paths, so ".." segments and links are resolved first. The separator is
	 * appended so that a base of "/data/out" becomes "/data/out/"; otherwise a target such as
	 * "/data/outside/x.xml" would also pass the prefix test.
	 */
	private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Builds and loads a new Mapping on every call. The resource is looked up through the class
	 * loader of the API implementation class, not through this class.
	 */
	public org.exolab.castor.mapping.Mapping getImportExportCastorMap() throws Exception {
		URL mapUrl = getReportImportExportApiImplClass().getClassLoader().getResource(resourcePath + "912/castor/import-export-map.xml");
		org.exolab.castor.mapping.Mapping importExportCastorMap = null;
	    
		try {
			importExportCastorMap = new org.exolab.castor.mapping.Mapping();
			importExportCastorMap.loadMapping(mapUrl);
		} catch (Exception e) {
			String errorMessage = "Unable to load mapping file: " + resourcePath + "912/castor/import-export-map.xml" + ", Reason" + e.getMessage();
			logger.error(errorMessage, e);
			throw e;
		}
		return importExportCastorMap;
		
}
	public Logger getLogger() {
		return logger;
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	


	public String getFocalEntity() {
		return focalEntity;
	}


	public void setFocalEntity(String focalEntity) {
		this.focalEntity = focalEntity;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}

	
	static Class reportImportExportApiImplClass;

	/**
	 * Turns a ClassNotFoundException into an unchecked NoClassDefFoundError, keeping the original
	 * exception as its cause, so callers do not have to declare it.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(classnotfoundexception);
		}
	}

	// lazily loads the class whose class loader provides the castor mapping resource
	static Class getReportImportExportApiImplClass() {
		Class implClass;
		// After the first successful load, the class is cached in the static field and reused.
		if (reportImportExportApiImplClass == null)
			implClass = reportImportExportApiImplClass = loadClass("com.jalnorex.prospect.enterprise.importexport.server.services.reporting.api.impl.ReportImportExportApiImpl");
		else
			implClass = reportImportExportApiImplClass;
		return implClass;
	}
}
