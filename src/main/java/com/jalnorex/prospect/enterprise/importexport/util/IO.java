/*
 * Declares a public class with no members, state or behavior.
 */
package com.jalnorex.prospect.enterprise.importexport.util;

public class IO{
}
