package com.jalnorex.common.ejb;

import java.security.Principal;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * AbstractSessionBean provides common functionality used in our
 * session bean implementations.
 *
 * SessionBeans implement methods needed by the EJB Container to manage them
 * as Beans. Most implementations are quite generic, and serve to initialize
 * or cleanup these particular data members.  This class will separate the
 * framework methods from the business logic found in the containing class.
 *
 **/
public abstract class AbstractSessionBean extends AbstractEnterpriseBean
implements SessionBean
{
	/** Default user name to be used when security-check failed. **/
	public static final String DEFAULT_USER_NAME = "";

	/** Our session context. **/
	private SessionContext _sessionContext;

	/**
	 * Constructor.
	 *
	 */
	public AbstractSessionBean()
	{
	}

	/**
	 * Getter for the SessionContext.
	 * @return SessionContext for this bean.
	 */
	protected SessionContext getSessionContext()
	{
		return _sessionContext;
	}

	/**
	 * Implemented to store the context, which descendents may need.
	 * @see javax.ejb.SessionBean#setSessionContext(SessionContext)
	 */
	public void setSessionContext(SessionContext sc)
	{
		// Guarded so the debug call is skipped when debug logging is off.
		if (_logger.isDebugEnabled())
		{
			_logger.debug("setSessionContext");
		}

		_sessionContext = sc;
	}

	/**
	 * Release session resources.  Derivatives should override to perform
	 * necessary cleanup, but need not call super.ejbRemove().
	 */
	public void ejbRemove()
	{
		if (_logger.isDebugEnabled())
		{
			_logger.debug("AbstractSessionBean NOP ejbRemove");
		}
	}

	/**
	 * Returns the caller's principal name, if it exists.
	 * If it does not then DEFAULT_USER_NAME is returned.
	 * @return User name.
	 */
	public String getUserName()
	{
		final String methodName = "AbstractSessionBean::getUserName()";

		// Stays "" when there is no context, no principal, a null name, or any exception.
		String userName = DEFAULT_USER_NAME;
		try
		{
			SessionContext ctx = getSessionContext();
			// A missing context yields the default name instead of NullPointerException.
			Principal principal = (ctx != null) ? ctx.getCallerPrincipal() : null;
			if (principal != null)
			{
				userName = principal.getName();
				if (userName == null)
				{
					userName = DEFAULT_USER_NAME;
					_logger.warn(methodName + " - no user name found in "
							+ "security principal, using '" + userName + "'");
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, including one from getCallerPrincipal outside a call, is logged and
			// "" is returned.
			_logger.error(methodName + " - security error: " + e.toString());
		}
		return userName;
	}

	/**
	 * Returns a WmCallerPrincipal object set with appropriate role information.
	 * Uses the session context for determining the user's roles.
	 *
	 * @param roleNames Array of role names to be evaluated.
	 */
	protected WmCallerPrincipal getWmCallerPrincipal(String[] roleNames)
	{
		// A fresh principal starts with no roles; only roles the container confirms are added.
		WmCallerPrincipal caller = getWmCallerPrincipal();

		SessionContext ctx = getSessionContext();
		// roleNames and the session context must be non-null; duplicates are harmless because
		// roles form a set.
		for(int i=0; i < roleNames.length; i++)
		{
			if(ctx.isCallerInRole(roleNames[i]))
			{
				caller.setRole(roleNames[i]);
			}
		}
		return caller;
	}

	/**
	 * Returns a WmCallerPrincipal object that has the given role set.
	 * Uses the call the isCallerInRole() to determine if the given
	 * role should be set.  The role will be set only if this method
	 * returns true.
	 *
	 * @param caller WmCallerPrincipal to be modified.
	 * @param roleName Role name to be evaluated.
	 */
	protected WmCallerPrincipal setCallerPrincipalRole(WmCallerPrincipal caller,
														 String roleName)
	{
		// Cleared first so a role the caller lost does not remain from an earlier check.
		caller.clearRole(roleName);
		if(getSessionContext().isCallerInRole(roleName))
		{
			caller.setRole(roleName);
		}

		return caller;
	}

	protected WmCallerPrincipal getWmCallerPrincipal()
	{
		// Built from getUserName, so the name is "" when none is available.
		WmCallerPrincipal caller = new WmCallerPrincipal(getUserName());

		return caller;
	}
}
