package com.jalnorex.common.ejb;

/**
 * AbstractStatelessSessionBean is the base of our stateless session beans.
 *
 * The container never activates or passivates a stateless session bean, so the two
 * callbacks do nothing here and the beans need not write them.
 *
 **/
public abstract class AbstractStatelessSessionBean extends AbstractSessionBean
{
	/**
	 * Constructor.
	 *
	 */
	public AbstractStatelessSessionBean()
	{
	}

	/**
	 * Not called for stateless session beans.
	 * @see javax.ejb.SessionBean#ejbActivate()
	 */
	public void ejbActivate()
	{
	}

	/**
	 * Not called for stateless session beans.
	 * @see javax.ejb.SessionBean#ejbPassivate()
	 */
	public void ejbPassivate()
	{
	}
}
