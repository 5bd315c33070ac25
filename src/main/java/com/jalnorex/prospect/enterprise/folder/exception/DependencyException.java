package com.jalnorex.prospect.enterprise.folder.exception;

/**
 * <p>
 * Title: DependencyException
 * </p>
 * 
 * <p>
 * Description: Exceptions for items that are deleted but
 * have dependencies attached to the record.  The individual
 * items that have dependencies should throw this exception
 * when attempting to delete data with attached dependencies.
 * </p>
 * 
 */
public class DependencyException extends Exception
{

}
