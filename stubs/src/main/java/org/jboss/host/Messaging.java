package org.jboss.host;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;

/**
 * Stand-in for JBossMQ: an embedded ActiveMQ broker on the vm:// transport, its connection factory
 * bound as ConnectionFactory (java:/ConnectionFactory names the same entry), and the topics and
 * queues that jboss-service.xml declares.
 */
public final class Messaging
{
	private static BrokerService _broker;

	private Messaging()
	{
	}

	public static synchronized void start() throws Exception
	{
		_broker = new BrokerService();
		_broker.setBrokerName("host");
		// Messages are kept in memory only, unlike JBossMQ, which stores persistent messages.
		_broker.setPersistent(false);
		_broker.setUseJmx(false);
		_broker.setUseShutdownHook(false);
		_broker.start();
		new InitialContext().rebind("ConnectionFactory", new ActiveMQConnectionFactory("vm://host?create=false"));
	}

	static void bindDestination(boolean topic, String name, String jndiName) throws NamingException
	{
		String bound = jndiName != null ? jndiName : (topic ? "topic/" : "queue/") + name;
		new InitialContext().rebind(bound, topic ? new ActiveMQTopic(name) : new ActiveMQQueue(name));
	}

	public static synchronized void stop() throws Exception
	{
		if (_broker != null)
			_broker.stop();
		_broker = null;
	}
}
