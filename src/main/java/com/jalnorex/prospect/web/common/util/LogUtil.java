package com.jalnorex.prospect.web.common.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class contains convenience methods for creating Apache Log objects.
 */
public class LogUtil {
	/**
	 * Create a new Apache Log object whose category is based upon the given class.
	 *
	 * @param clazz The class where the Log object will be used.
	 *
	 * @return The new Log object.
	 */
	public static Log getLog(Class clazz) {
		// The category is the fully qualified class name, so loggers obtained here share
		// configuration with any LogFactory.getLog(clazz) call elsewhere.
		return LogFactory.getLog(clazz);
     }

	/**
	 * Create a new Apache Log object with the appropriate category.  The category
	 * that will be used is based upon the class and method names - so e.g. all
	 * logging calls from log.circularBuffer.CircularBuffer.add() will be put into a category by the name of 'log.circularBuffer.CircularBuffer.add'.
	 *
	 * @param clazz The class where the Log object will be used.
	 * @param methodName The method where the Log object will be used.
	 *
	 * @return The new Log object.
	 */
	public static Log getLog(Class clazz, String methodName) {
		// The method name is appended after a dot, so the category sits beneath the class category
		// and inherits its level settings unless configured separately.
		return LogFactory.getLog(clazz.getName() + "." + methodName);
     }

	/**
	 * Create a new Apache Log object with the appropriate category.  The category
	 * that will be used is based upon the class and method names - so e.g. all
	 * logging calls from log.circularBuffer.CircularBuffer.add() will be put into a category by the name of 'log.circularBuffer.CircularBuffer.add'.
	 *
	 * @param sourceObj The object where the Log object will be used.
	 * @param methodName The method where the Log object will be used.
	 *
	 * @return The new Log object.
	 */
	public static Log getLog(Object sourceObj, String methodName) {
		// The runtime class of sourceObj is used, so a subclass instance logs under the subclass
		// name, not the declaring class; a null sourceObj throws NullPointerException.
		return LogFactory.getLog(sourceObj.getClass().getName() + "." + methodName);
     }
}
