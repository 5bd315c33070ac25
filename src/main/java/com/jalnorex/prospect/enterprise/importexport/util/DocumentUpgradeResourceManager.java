/*
 * Holds classpath paths for the upgrade schemas and XSLT transforms and resolves each one to a URL
 * the first time it is asked for, keeping the result in a field of the single shared instance.
 * Each getter checks its cached field, calls ResourceHandler.getResource with the matching path on
 * a miss, and returns the field. A path the class loader cannot find leaves the field null, so
 * that lookup is tried again on every later call.
 */
package com.jalnorex.prospect.enterprise.importexport.util;

import java.net.URL;

public class DocumentUpgradeResourceManager {
	
	/**
	 * Created when the class loads; the private constructor means callers reach the cached URLs
	 * only through getInstance.
	 */
	private static DocumentUpgradeResourceManager instance = new DocumentUpgradeResourceManager();

	/**
	 * Cached URLs, each null until its getter first resolves the matching path.
	 */
	private URL v9111203SchemaURL = null;;
	private URL v9111203AttributeSchemaURL = null;
	private URL v912SchemaURL = null;
	private URL v9111203UdcSchemaURL = null;
	private URL v9111203To912TransformURL = null;
	private URL v9111203UdcTo912TransformURL = null;
	private URL v9111203AttributeToElementTransformURL = null;
	
	//resource file names

	//new 912 res file
	private String document912xURL = "resources/912/schema/import-export-reporting-dataset.xsd";
	//911 12-03 schemas
	private String document9111203AttributeURL = "resources/911/schema/import-export-data-set-attribute.xsd";
	/**
	 * These paths go to ClassLoader.getResource, so they are relative to the classpath root and
	 * carry no leading slash.
	 */
	private String document9111203URL = "resources/911/schema/import-export-data-set.xsd";
	private String document9111203UdcURL = "resources/911/schema/9.1.1.12.03-udc.xsd";

	//911 12-03 to 912 transforms
	private String transform9111203To912 = "resources/912/transforms/9.1.1.12.03-9.1.2.xsl";
	private String transform9111203UdcTo912 = "resources/912/transforms/9.1.1.12.03-9.1.2-udc.xsl";
	//attribute to element transform
	private String transform9111203AttributeToElement = "resources/911/transforms/9.1.1.12.03_Attribute_To_Element.xsl";

	private DocumentUpgradeResourceManager(){}

	public static  DocumentUpgradeResourceManager getInstance(){
		return instance;
	}
	
	/**
	 * Every getter below follows this pattern: a null field triggers resolution, otherwise the
	 * cached URL is returned without asking the class loader again.
	 */
	public URL get9111203AttributeSchemaURL(){		
		if(null == v9111203AttributeSchemaURL){
			this.v9111203AttributeSchemaURL = ResourceHandler.getResource(this.document9111203AttributeURL);	
		}
		return v9111203AttributeSchemaURL;
	}
	
	public URL get9111203SchemaURL(){		
		if(null == v9111203SchemaURL){
			this.v9111203SchemaURL = ResourceHandler.getResource(this.document9111203URL);				
		}
		return v9111203SchemaURL;
	}
	
	public URL get9111203UdcSchemaURL(){		
		if(null == v9111203UdcSchemaURL){
			this.v9111203UdcSchemaURL = ResourceHandler.getResource(this.document9111203UdcURL);				
		}
		return v9111203UdcSchemaURL;
	}
	
	public URL get912SchemaURL(){
		if(null == v912SchemaURL){
			this.v912SchemaURL = ResourceHandler.getResource(this.document912xURL);
		}
		return v912SchemaURL;
	}
	
	public URL getv9111203To912TransformURL(){		
		if(null == v9111203To912TransformURL){
			this.v9111203To912TransformURL = ResourceHandler.getResource(this.transform9111203To912);
		}
		return v9111203To912TransformURL;
	}
	
	public URL getv9111203UdcTo912TransformURL(){		
		if(null == v9111203UdcTo912TransformURL){
			this.v9111203UdcTo912TransformURL = ResourceHandler.getResource(this.transform9111203UdcTo912);
		}
		return v9111203UdcTo912TransformURL;
	}
	
	public URL getv9111203AttributeToElementTransformURL(){		
		if(null == v9111203AttributeToElementTransformURL){
			this.v9111203AttributeToElementTransformURL = ResourceHandler.getResource(this.transform9111203AttributeToElement);
		}
		return v9111203AttributeToElementTransformURL;
	}
}
