/*
 * Maps a version key to a schema or XSLT transform URL, leaving lookup and caching to the
 * DocumentUpgradeResourceManager singleton. Transform keys join a source key and a target key with
 * a hyphen, as in "9.1.1.12.03-udc-9.1.2".
 */
package com.jalnorex.prospect.enterprise.importexport.util;

import com.jalnorex.common.logging.LogHelper;

import java.net.URL;

import org.apache.log4j.Logger;

public class DocumentUpgradeResourceFactory {
	
	private static final Logger logger = LogHelper.getLogger("com.jalnorex.prospect.enterprise.importexport.util.DocumentUpgradeResourceFactory");
	
	/**
	 * Four exact keys are recognized. Any other key returns null, and a null key throws
	 * NullPointerException because equals is called on it.
	 */
	public static URL getSchemaResourceFile(String schemaVersion){
		URL url = null;
		if (schemaVersion.equals("9.1.1.12.03-attribute")){
			url = DocumentUpgradeResourceManager.getInstance().get9111203AttributeSchemaURL();
		}else if(schemaVersion.equals("9.1.1.12.03")){
			url = DocumentUpgradeResourceManager.getInstance().get9111203SchemaURL();
			}
		else if(schemaVersion.equals("9.1.2")){
			url = DocumentUpgradeResourceManager.getInstance().get912SchemaURL();			
			}
		else if(schemaVersion.equals("9.1.1.12.03-udc")){
			url = DocumentUpgradeResourceManager.getInstance().get9111203UdcSchemaURL();
			}
		return url;		
	}
	/**
	 * Three transform keys are recognized; as with schemas, an unmatched key yields null and a
	 * null key throws NullPointerException.
	 */
	public static URL getTransformResourceFile(String schemaVersion){		
		URL url = null;		
		if(schemaVersion.equals("9.1.1.12.03-attribute-9.1.1.12.03")){
			url = DocumentUpgradeResourceManager.getInstance().getv9111203AttributeToElementTransformURL();
		}
		else if(schemaVersion.equals("9.1.1.12.03-9.1.2")){
			url = DocumentUpgradeResourceManager.getInstance().getv9111203To912TransformURL();
		}
		else if(schemaVersion.equals("9.1.1.12.03-udc-9.1.2")){
			url = DocumentUpgradeResourceManager.getInstance().getv9111203UdcTo912TransformURL();
		}
		return url;		
	}
}
