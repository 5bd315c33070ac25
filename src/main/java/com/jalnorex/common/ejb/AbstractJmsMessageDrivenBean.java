package com.jalnorex.common.ejb;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.NamingException;

/**
 * Adds a reply queue session to message-driven beans and listens for connection exceptions as the
 * ExceptionListener.
 */
public abstract class AbstractJmsMessageDrivenBean
extends AbstractMessageDrivenBean
implements MessageListener, ExceptionListener
{
	/** Session that is used to send/receive responses. **/
	private QueueSession _queueSession;

	/** Connection that is used for creating the session. **/
	private QueueConnection _queueConnection;

	/**
	 * Getter for queue session that all inheriting classes can use when sending
	 * replies.
	 *
	 * @return Queue session to use for creating messages for reply queues,
	 *         or null if it could not be created.
	 */
	protected QueueSession getQueueSession()
	{
		// in case something went wrong during initialization..
        if (_queueSession == null)
            initializeReplyQueueSession();
		// May still be null if the retry in initializeReplyQueueSession failed again.
		return _queueSession;
	}


	/**
	 * Initializes the queue session objects that all derivatives use to send
	 * response messages back on the response queues.
	 */
	protected void initializeReplyQueueSession()
	{
		try
		{
			// The JNDI name is resolved through the default initial context, not java:comp/env.
			QueueConnectionFactory connectionFactory =
					(QueueConnectionFactory)getInitialContext().lookup("ConnectionFactory");

			// A later call after partial failure closes the earlier connection before replacing it.
			closeQueueConnection();
			_queueConnection = connectionFactory.createQueueConnection();
			_queueSession =
				_queueConnection.createQueueSession(false,
													 Session.AUTO_ACKNOWLEDGE);

			// Registered before start so exceptions after start reach this bean.
			_queueConnection.setExceptionListener(this);
			// The connection must be started before messages on it are delivered.
			_queueConnection.start();
		}
		catch (NamingException e)
		{
			// Failures only log, leaving the session null for getQueueSession to retry.
			_logger.error(
					"While trying to create a response QueueConnection: " + e);
		}
		catch (JMSException e)
		{
			_logger.error(
					"While trying to create a response QueueConnection: " + e);
			closeQueueConnection();
		}
	}

	/**
	 * Closes the reply connection before the bean is released.
	 * @see javax.ejb.MessageDrivenBean#ejbRemove()
	 */
	public void ejbRemove()
	{
		closeQueueConnection();
		super.ejbRemove();
	}

	private void closeQueueConnection()
	{
		if (_queueConnection == null)
			return;
		try
		{
			_queueConnection.close();
		}
		catch (JMSException e)
		{
			_logger.error("While trying to close a response QueueConnection: " + e);
		}
		_queueConnection = null;
		_queueSession = null;
	}
}
