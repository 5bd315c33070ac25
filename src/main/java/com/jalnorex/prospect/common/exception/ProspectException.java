/*
 * Checked base exception type; it adds no fields or constructors of its own.
 */
package com.jalnorex.prospect.common.exception;

public class ProspectException extends Exception {
}
