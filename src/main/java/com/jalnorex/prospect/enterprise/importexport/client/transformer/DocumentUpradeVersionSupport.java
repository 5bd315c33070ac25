/*
 * Derives the supported document versions at run time by loading DocumentUpgradeConstants by name
 * and reading the static String fields of its nested interfaces through reflection. One method
 * renders every nested interface with its values as text for help output, and two others return
 * just the values from the InVersion or OutVersion interface for argument checks. Field order
 * follows getDeclaredFields, which guarantees no particular order.
 */
package com.jalnorex.prospect.enterprise.importexport.client.transformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DocumentUpradeVersionSupport {
	
	public static final String NEW_LINE = "\n";
	public static final String EMPTY_STRING = "";
	public static final String TAB = " - ";	
	/**
	 * Must match the fully qualified name of the constants interface; a mismatch makes every
	 * lookup fail.
	 */
	public static final String clazz = "com.jalnorex.prospect.enterprise.importexport.client.transformer.DocumentUpgradeConstants";	
	
	public static void main(String[] args) {		
		String out = getSupportedVersions();
		System.out.println(out);
	}
	public static String getSupportedVersions() {
		StringBuffer outputBuffer = new StringBuffer();
	   	try {
	   	  Class cls = Class.forName(clazz);
	   	  Class[] classes = cls.getDeclaredClasses();
	   	  // Each nested interface prints under its binary name, such as the outer name followed by
	   	  // $InVersion, with each of its values on its own line after TAB.
	   	  for (int i=0; i<classes.length;i++) {
	   	  	outputBuffer.append(classes[i].getName());
	   	  	outputBuffer.append(NEW_LINE);
	   	  	Field[] fields = classes[i].getDeclaredFields();
	   	  	for (int j=0; j<fields.length;j++) {	   		
	   	  		outputBuffer.append(TAB);	
	   	  		outputBuffer.append((String)fields[j].get(null));
	   	  		outputBuffer.append(NEW_LINE);
	   	  	}
	   	  	outputBuffer.append(NEW_LINE);	   	  		  	
	   	  }	
		} catch (Throwable e) {
			// On any failure the exception text is returned in place of the listing.
			return e.toString(); 
		}	   	
	   	return outputBuffer.toString();
	}
	
	public static List getSupportedInVersions() { 
		String INVERSIONS_IDENTIFIER = "InVersion";
		List supportedVersions = new ArrayList();
	   	try {
	   	  Class cls = Class.forName(clazz);
	   	  Class[] classes = cls.getDeclaredClasses();
	   	  for (int i=0; i<classes.length;i++) {
	   	  	// Binary names start with the outer interface name, so a match always lies past index
	   	  	// 0.
	   	  	if (classes[i].getName().indexOf(INVERSIONS_IDENTIFIER) > 0) {
		   	  	Field[] fields = classes[i].getDeclaredFields();
		   	  	for (int j=0; j<fields.length;j++) {
		   	  		supportedVersions.add((String)fields[j].get(null));
		   	  	}
	   	  	}
	   	  }	
		} catch (Throwable e) {
			// The error is printed and the list is returned as collected so far, possibly empty,
			// in which case every version value fails the check during parsing.
			System.err.println(e); 
		}	   	
	   	return supportedVersions;
	}	
	public static List getSupportedOutVersions() {
		String INVERSIONS_IDENTIFIER = "OutVersion";
		List supportedVersions = new ArrayList();
	   	try {
	   	  Class cls = Class.forName(clazz);
	   	  Class[] classes = cls.getDeclaredClasses();
	   	  for (int i=0; i<classes.length;i++) {
	   	  	if (classes[i].getName().indexOf(INVERSIONS_IDENTIFIER) > 0) {
		   	  	Field[] fields = classes[i].getDeclaredFields();
		   	  	for (int j=0; j<fields.length;j++) {
		   	  		supportedVersions.add((String)fields[j].get(null));
		   	  	}
	   	  	}
	   	  }	
		} catch (Throwable e) {
			System.err.println(e); 
		}	   	
		return supportedVersions;	   	
	}	
	
}
