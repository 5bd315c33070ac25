package com.jalnorex.prospect.enterprise.importexport.util.xsl.functions;

/**
 * Helps XSLT transformations by providing a way to convert an int to a char
 */
public class IntToChar {

	/**
	 * Converts an integer to a character
	 * @param i the character code
	 * @return the character for the given code
	 */

	public static char convert(int i) {
		// Keeps only the low 16 bits, so 65601 gives the same char as 65.
		return ((char) i);
	}

}
