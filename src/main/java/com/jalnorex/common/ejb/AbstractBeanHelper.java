package com.jalnorex.common.ejb;

import com.jalnorex.common.logging.LogHelper;

import org.apache.log4j.Logger;

/**
 * AbstractBeanHelper is the base of the client-side helpers that look up
 * our session beans and call them.
 *
 **/
public abstract class AbstractBeanHelper
{
	/** Logger for this component. **/
	protected static final Logger _logger =
		LogHelper.getLogger(AbstractBeanHelper.class);

	/**
	 * Constructor.
	 *
	 */
	public AbstractBeanHelper()
	{
	}
}
