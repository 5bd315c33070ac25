/*
 * Resolves classpath-relative resource names to URLs through the class loader that loaded
 * ResourceHandler, and offers one eagerly created shared instance.
 */
package com.jalnorex.prospect.enterprise.importexport.util;

import java.net.URL;

public class ResourceHandler {
	
	private static ResourceHandler instance = new ResourceHandler();

	private ResourceHandler(){}

	public static  ResourceHandler getInstance(){
			return instance;
	}

	String resourcePathRoot = "resources/";

	public static URL getResource(String resourceReference){

		URL url = null;
		// The Class object is found by name once and cached in resourceHandlerClass. The loader's
		// getResource returns null when the name is not on its classpath.
		ClassLoader loader =  (resourceHandlerClass == null ? (resourceHandlerClass =  classForName( "com.jalnorex.prospect.enterprise.importexport.util.ResourceHandler" )) : resourceHandlerClass).getClassLoader();

		url =  loader.getResource(resourceReference);

		return url;
	}
	static Class resourceHandlerClass;
	static Class classForName(String className){
		try {
			return Class.forName(className);
		}catch ( ClassNotFoundException ex) {
			  // A missing class surfaces as NoClassDefFoundError with the ClassNotFoundException
			  // attached as its cause.
			  throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	} 
}
