/*
 * Holds the supported document versions as string constants in nested interfaces that
 * DocumentUpradeVersionSupport discovers by reflection, so every field declared in them must be a
 * String.
 */
package com.jalnorex.prospect.enterprise.importexport.client.transformer;

public interface DocumentUpgradeConstants {
	
	/**
	 * Each key joins a source and a target version with a dash, so 9.1.1.12.03 and 9.1.2 give
	 * 9.1.1.12.03-9.1.2.
	 */
	interface TransformsAvailable {
		public static final String VERSION_9_1_1_12_03_ATTRIBUTE_TO_ELEMENT = InVersion.VERSION_9_1_1_12_03_ATTRIBUTE_BASED + "-" + InVersion.VERSION_9_1_1_12_03;
		
		public static final String VERSION_9_1_1_12_03_TO_VERSION_9_1_2 = InVersion.VERSION_9_1_1_12_03 + "-" + OutVersion.VERSION_9_1_2;
		public static final String VERSION_9_1_1_12_03_ATTRIBUTE_TO_VERSION_9_1_2 = InVersion.VERSION_9_1_1_12_03_ATTRIBUTE_BASED + "-" + OutVersion.VERSION_9_1_2;
		public static final String VERSION_9_1_1_12_03_UDC_TO_VERSION_9_1_2 = InVersion.VERSION_9_1_1_12_03_UDC + "-" + OutVersion.VERSION_9_1_2;
	}
	
	interface OutVersion {
		public static final String VERSION_9_1_2 = "9.1.2";
		/**
		 * Aliases the input constant, making 9.1.1.12.03 valid both as an input and as an output
		 * version.
		 */
		public static final String VERSION_9_1_1_12_03 = InVersion.VERSION_9_1_1_12_03;
	}
	
	interface InVersion {
		public static final String VERSION_9_1_1_12_03_ATTRIBUTE_BASED = "9.1.1.12.03-attribute";
		public static final String VERSION_9_1_1_12_03 = "9.1.1.12.03";
		public static final String VERSION_9_1_1_12_03_UDC = "9.1.1.12.03-udc";
	}
}
