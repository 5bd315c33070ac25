package com.jalnorex.prospect.enterprise.util;

import java.io.IOException;
import java.net.URL;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;

/**
 * This class is intended to provide all handling and singleton
 * access to castor XML mapping within the Report Definition and
 * data aggregation project
 * 
 * All necessary XML bindings are handled in this class
 * 
 */
public class ReportingResourceManager {
	/*
	 * Singleton Instance for ReportingResourceManager
	 */

	private static ReportingResourceManager instance = new ReportingResourceManager();

	// Reference for castor mapping, caching object
	Mapping mapping = null;
	// Reference for the external reporting castor mapping, caching object
	Mapping externalReportingMapping = null;
	/**
	 * Both schema URLs stay null until the matching getter first runs, and are then cached for the
	 * life of the singleton.
	 */
	URL repDefSchemaURL = null;
	URL repTemplSchemaURL = null;
	
	/**
	 * These paths are resolved through the class loader, so they are relative to the classpath
	 * root, not the working directory.
	 */
	private String reportDefinitionCastorMappingURL = "resources/castor/report-definition-castor-mapping.xml";
    private String externalReportingCastorMappingURL = "resources/castor/external-reporting-castor-mapping.xml";
    private String reportDefinitionSchemaURL = "resources/xsd/report-definition-message.xsd";
    private String reportTemplateSchemaURL = "resources/xsd/report-template-message.xsd";
    
    /**
     * This holds the same path as externalReportingCastorMappingURL, so the two external-reporting
     * getters load the same file.
     */
    private String externalReportingSchemaURL = "resources/castor/external-reporting-castor-mapping.xml";
	
	
	/**
	 * The private constructor for singleton inplementation.
	 */
	private ReportingResourceManager() {

	}
	
	/**
	 * Singleton Instance of ReportingResourceManager, should be stateless
	 * however if required due to caching mechanism then must consider 
	 * synchronization of caching methodology
	 * 
	 * @return the singleton instance
	 */
	public static ReportingResourceManager getInstance() {
		// The instance is created eagerly during class initialization, so every caller shares it
		// without locking.
		return instance;
	}
	
	
	/**
	 * Provides the mapping reference to utilize in support of the castor
	 * reportDefinition package
	 * 
	 * @return the cached castor mapping
	 * @throws IOException
	 * @throws MappingException
	 */
	public Mapping getReportDefintionTypeMappingFile()
			throws IOException, MappingException {

		// if a reference does not exist then we must initilize the value.
		if (null == mapping) {

			// instantiate the mapping
			mapping = new Mapping();

			// utilize class loader (provides single cache per classloader)
			URL url = ReportingResourceManager.class.getClassLoader()
					.getResource(reportDefinitionCastorMappingURL);

			// load the mapping
			mapping.loadMapping(url);
		}

		return mapping;
	}
	
	
	/**
	 * Provides the cached external reporting mapping, held apart from the report definition
	 * mapping.
	 */
	public Mapping getExternalReportingTypeMappingFile()
		throws IOException, MappingException {

		// if a reference does not exist then we must initilize the value.
		if (null == externalReportingMapping) {

			// instantiate the mapping
			externalReportingMapping = new Mapping();

			// utilize class loader (provides single cache per classloader)
			URL url = ReportingResourceManager.class.getClassLoader()
					.getResource(externalReportingCastorMappingURL);

			// load the mapping
			externalReportingMapping.loadMapping(url);
		}

		return externalReportingMapping;
	}

	
	//TODO: refactor
	public Mapping getExternalREportingTypeMappingFile()
		throws IOException, MappingException {

		// if a reference does not exist then we must initilize the value.
		if (null == externalReportingMapping) {

			// instantiate the mapping
			externalReportingMapping = new Mapping();

			// utilize class loader (provides single cache per classloader)
			URL url = ReportingResourceManager.class.getClassLoader()
					.getResource(externalReportingSchemaURL);

			// load the mapping
			externalReportingMapping.loadMapping(url);
		}

		// The check and the assignment are not synchronized, so two threads arriving together may
		// each build and load their own Mapping.
		return externalReportingMapping;
	}
	
	
	/**
	 * Obtains the report definition schema URL
	 * @return the cached schema URL
	 */
	public URL getReportDefintionSchema() {
		
		// if a reference does not exist then we must initilize the value.
		if ( null == repDefSchemaURL) {
			
			// utilize class loader (provides single cache per classloader)
			repDefSchemaURL = ReportingResourceManager.class.getClassLoader()
			.getResource(reportDefinitionSchemaURL);
		}

		// If the resource is not found, null is returned and the lookup is tried again on the next
		// call.
		return repDefSchemaURL;
	}
	
	
	/**
	 * Obtains the report template schema URL
	 * @return the cached schema URL
	 */
	public URL getReportTemplateSchema() {
		
		// if a reference does not exist then we must initilize the value.
		if ( null == repTemplSchemaURL) {
			
			// utilize class loader (provides single cache per classloader)
			repTemplSchemaURL = ReportingResourceManager.class.getClassLoader()
			.getResource(reportTemplateSchemaURL);
		}

		return repTemplSchemaURL;
	}
	
}
