/*
 * Calls a report processor session object without a compile-time interface. makeProxy looks up a
 * home object in JNDI, reflectively invokes its no-argument create, and wraps the result. Each
 * public call goes through callMethod, which finds the method by name and exact parameter types on
 * the object's runtime class and invokes it. It unwraps InvocationTargetException so the target's
 * own report exceptions reach the caller unchanged.
 */
package com.jalnorex.prospect.rpcontroller.ejb;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.rpcontroller.ReportCancelledException;
import com.jalnorex.prospect.rpcontroller.ReportNotFoundException;
import com.jalnorex.prospect.rpcontroller.ReportOperationException;
import com.jalnorex.prospect.rpcontroller.ReportProcessingException;
import com.jalnorex.prospect.rpcontroller.ReportType;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class RegisteredReportProcessorSessionProxy {
	private static final Logger _logger = LogHelper
			.getLogger(RegisteredReportProcessorSessionProxy.class);

	private Object _proxy = null;

	/**
	 * Resolved on the first cancelReport or processReport call and then reused; concurrent first
	 * calls would each resolve the same class.
	 */
	private static Class runnableReportPKClass;

	private RegisteredReportProcessorSessionProxy(Object proxy) {
		this._proxy = proxy;
	}

	/**
	 * The runtime class name of the wrapped object, used in error messages.
	 */
	public String getName() {
		return this._proxy.getClass().getName();
	}

	/**
	 * A ReportOperationException, such as a missing method, propagates; any other failure is
	 * logged and yields an empty array.
	 */
	public ReportType[] getSupportedReportTypes()
			throws ReportOperationException {
		try {
			return (ReportType[]) callMethod("getSupportedReportTypes",
					new Class[0], new Object[0]);
		} catch (ReportOperationException e) {
			throw e;
		} catch (Exception e) {
			this._logger.error(
					"Unexpected exception " + e.getMessage(), e);
		}
		return new ReportType[0];
	}

	/**
	 * Processing and cancelled exceptions from the target are logged and swallowed; not-found and
	 * operation exceptions propagate.
	 */
	public void cancelReport(RunnableReportPK primaryKey)
			throws ReportOperationException, ReportNotFoundException {
		try {
			callMethod(
					"cancelReport",
					new Class[] { 
										runnableReportPKClass == null ? (runnableReportPKClass = classForName("com.jalnorex.prospect.rpcontroller.RunnableReportPK"))
												: runnableReportPKClass },
					new Object[] { primaryKey });
		} catch (ReportProcessingException e) {
			this._logger.error("Unexpected exception " + e.getMessage(), e);
		} catch (ReportCancelledException e) {
			this._logger.error("Unexpected exception " + e.getMessage(), e);
		}
	}

	public void processReport(RunnableReportPK primaryKey)
			throws ReportProcessingException, ReportNotFoundException,
			ReportOperationException, ReportCancelledException {
		callMethod(
				"processReport",
				new Class[] { runnableReportPKClass == null ? (runnableReportPKClass = classForName("com.jalnorex.prospect.rpcontroller.RunnableReportPK"))
										: runnableReportPKClass },
				new Object[] { primaryKey });
	}

	/**
	 * Every failure is converted to ReportOperationException with the cause attached.
	 */
	public static RegisteredReportProcessorSessionProxy makeProxy(
			String jndiHomeName) throws ReportOperationException {
		Object newInstance = null;
		Object home = null;
		try {
			home = new InitialContext().lookup(jndiHomeName);
			// getDeclaredMethod only finds a create declared directly on the home's runtime class,
			// not one it inherits.
			newInstance = home.getClass().getDeclaredMethod("create")
					.invoke(home, new Object[0]);
		} catch (NamingException e) {
			throw new ReportOperationException(
					"Unable to find jndi object: " + jndiHomeName, e);
		} catch (NoSuchMethodException e) {
			throw new ReportOperationException(
					"Unable to find method 'create' for jndi "
							+ jndiHomeName, e);
		} catch (SecurityException e) {
			throw new ReportOperationException(
					"Unable to access method 'create' for jndi "
							+ jndiHomeName, e);
		} catch (Exception e) {
			throw new ReportOperationException("Unexpected exception", e);
		}

		return new RegisteredReportProcessorSessionProxy(newInstance);
	}

	private Object callMethod(String methodName, Class[] paramTypes,
			Object[] args) throws ReportCancelledException,
			ReportProcessingException, ReportNotFoundException,
			ReportOperationException {
		return invokeMethod(getMethod(methodName, paramTypes), args);
	}

	/**
	 * Parameter types must match the declaration exactly, for example RunnableReportPK for
	 * processReport; an inherited method or a different parameter type raises
	 * ReportOperationException.
	 */
	private Method getMethod(String name, Class[] paramTypes)
			throws ReportOperationException {
		Method m;
		try {
			m = this._proxy.getClass().getDeclaredMethod(name, paramTypes);
		} catch (NoSuchMethodException e) {
			throw new ReportOperationException(
					"Unable to find method '" + name
							+ "' for report processor " + getName(), e);
		}
		return m;
	}

	private Object invokeMethod(Method m, Object[] args)
			throws ReportCancelledException, ReportProcessingException,
			ReportNotFoundException, ReportOperationException {
		Object result;
		try {
			result = m.invoke(this._proxy, args);
		} catch (IllegalAccessException e) {
			throw new ReportOperationException(
					"Unable to access method " + m.getName());
		} catch (InvocationTargetException e) {
			// The four report exception types are rethrown as they are, checked in this order;
			// anything else, including runtime exceptions and errors, becomes a
			// ReportOperationException with it as the cause.
			Throwable localThrowable = e.getTargetException();

			// rethrow the report exceptions of the target unchanged
			if ((localThrowable instanceof ReportCancelledException)) {
				
				throw ((ReportCancelledException) localThrowable);
			} else if ((localThrowable instanceof ReportProcessingException)) {
				
				throw ((ReportProcessingException) localThrowable);
			} else if ((localThrowable instanceof ReportNotFoundException)) {
				
				throw ((ReportNotFoundException) localThrowable);
			} else if ((localThrowable instanceof ReportOperationException)) {
				
				throw ((ReportOperationException) localThrowable);
			} else {
				throw new ReportOperationException("Unexpected Exception", localThrowable);
			}
		}
		return result;
	}
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that carries it as the
	 * cause, so the inline class lookups above need no try block.
	 */
	static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
