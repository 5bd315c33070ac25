package com.jalnorex.common.ejb;

import com.jalnorex.common.logging.LogHelper;

import javax.ejb.EnterpriseBean;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * AbstractEnterpriseBean provides common functionality used in our
 * enterprise bean implementations.
 *
 **/
public abstract class AbstractEnterpriseBean implements EnterpriseBean
{
	/** Logger for this component. **/
	protected static final Logger _logger =
		LogHelper.getLogger(AbstractSessionBean.class);


	/** InitialContext. **/
	private transient InitialContext _initialContext;


	/**
	 * Constructor.
	 *
	 */
	public AbstractEnterpriseBean()
	{
	}

	/**
	 * Getter for the InitialContext, which is created if it hasn't already
	 * been created. Derived classes must not cache this reference.
	 *
	 * @return An initial context.     Never null.
	 */
	protected final InitialContext getInitialContext() throws NamingException
	{
		// Created lazily and reused; transient, so it is rebuilt after deserialization.
		if (_initialContext == null)
			_initialContext = new InitialContext();
		return _initialContext;
	}

}
