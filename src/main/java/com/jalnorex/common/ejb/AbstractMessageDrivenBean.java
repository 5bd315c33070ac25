package com.jalnorex.common.ejb;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;

/**
 * AbstractMessageDrivenBean provides common functionality used in our
 * message driven bean implementations.
 *
 **/
public abstract class AbstractMessageDrivenBean
extends AbstractEnterpriseBean
implements MessageDrivenBean
{
	/** Our message driven context. **/
	private MessageDrivenContext _messageDrivenContext;

	/**
	* Constructor.
	*
	*/
	public AbstractMessageDrivenBean()
	{
	}

	/**
	 * Getter for the MessageDrivenContext.
	 * @return MessageDrivenContext for this MDB.
	 */
	protected final MessageDrivenContext getMessageDrivenContext()
	{
		return _messageDrivenContext;
	}

	/**
	 * Implemented to store the context, which descendents may need.
	 * @see javax.ejb.MessageDrivenBean#setMessageDrivenContext(MessageDrivenContext)
	 */
	public void setMessageDrivenContext(MessageDrivenContext mdc)
	{
		// The container calls this before ejbCreate, so subclasses can read the context there.
		_logger.info("setMessageDrivenContext");
		_messageDrivenContext = mdc;
	}

	/**
	 * Derivations must provide the ejbCreate.
	 * @see javax.ejb.MessageDrivenBean#ejbCreate()
	 */
	public abstract void ejbCreate();


	/**
	 * Override and implement to cleanup before the bean is released.
	 * Clears the stored message driven context.
	 * @see javax.ejb.MessageDrivenBean#ejbRemove()
	 */
	public void ejbRemove()
	{
		_logger.info("ejbRemove");
		// Cleared so the context is not used after removal.
		_messageDrivenContext = null;
	}

}
