/*
 * Names the two error handling modes, FILE_MODE and BATCH_MODE.
 */
package com.ibm.tivoli.tnpmw.loader.config;

public enum ErrorHandlingPolicy {

	FILE_MODE, BATCH_MODE
}
