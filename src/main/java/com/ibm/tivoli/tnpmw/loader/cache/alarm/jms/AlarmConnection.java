/*
 * Holds one connection, session and producer, which connect builds together and close drops
 * together. sendAlarms connects when the producer is null and sends each alarm in order. On a JMS
 * failure it closes, so the next call reconnects. configure must run before the first send,
 * because connect uses brokerUrl and topicName.
 */
package com.ibm.tivoli.tnpmw.loader.cache.alarm.jms;

import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.renlalio.metrica.alarms.alarmservice.server.Alarm;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Sends alarms to the alarm service: one JMS object message per alarm on the topic
 * alarmcache.srv.topic of the broker at alarmcache.srv.host and alarmcache.srv.port. The
 * connection factory "ConnectionFactory" is looked up by JNDI with that broker as provider URL
 * (the ActiveMQ naming context unless the system property java.naming.factory.initial names
 * another). The connection is opened on first use and opened again after a failed send.
 */
public class AlarmConnection {

    protected static final LoaderLogger logger = LoaderLogger.getLogger(AlarmConnection.class);

    protected static final String ACTIVEMQ_CONTEXT_FACTORY = "org.apache.activemq.jndi.ActiveMQInitialContextFactory";

    protected String brokerUrl;
    protected String topicName;
    protected Connection connection;
    protected Session session;
    protected MessageProducer producer;

    public void configure(LoaderConfig config) throws LoaderException {
        brokerUrl = "tcp://" + config.getAlarmServiceHost() + ":" + config.getAlarmServicePort();
        topicName = config.getAlarmServiceTopic();
    }

    public synchronized void sendAlarms(ArrayList<Alarm> alarms) throws LoaderException {
        try {
            // The producer is null before the first send and after every close, so it marks
            // whether all three fields are set.
            if (producer == null) {
                connect();
            }
            for (Alarm alarm : alarms) {
                // If a send fails partway, the alarms before it have already gone out and the ones
                // after it are not sent.
                producer.send(session.createObjectMessage(alarm));
            }
        } catch (JMSException e) {
            // This resets the fields so that the next sendAlarms builds a new connection.
            close();
            throw new LoaderException(ExceptionCode.ALARM_SEND_MSG_FAILED, e, brokerUrl, topicName);
        }
    }

    protected void connect() throws LoaderException {
        try {
            Hashtable<String, String> environment = new Hashtable<String, String>();
            // When the system property is set, InitialContext reads the factory from it, so the
            // environment only fills the gap.
            if (System.getProperty(Context.INITIAL_CONTEXT_FACTORY) == null) {
                environment.put(Context.INITIAL_CONTEXT_FACTORY, ACTIVEMQ_CONTEXT_FACTORY);
            }
            environment.put(Context.PROVIDER_URL, brokerUrl);
            ConnectionFactory factory = (ConnectionFactory) new InitialContext(environment).lookup("ConnectionFactory");
            connection = factory.createConnection();
            connection.start();
            // The session is not transacted, so each send goes out on its own with no commit.
            session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Topic topic = session.createTopic(topicName);
            producer = session.createProducer(topic);
            logger.info(InfoCode.ALARM_SERVICE_LOCATED, brokerUrl, topicName);
        } catch (JMSException e) {
            // A connection that was only partly built is closed, so the fields go back to null.
            close();
            throw new LoaderException(ExceptionCode.ALARM_CONNECTION_FAILED, e, brokerUrl);
        } catch (NamingException e) {
            // A naming failure happens before any connection is made in this call, so there is
            // nothing to close.
            throw new LoaderException(ExceptionCode.ALARM_CONNECTION_FAILED, e, brokerUrl);
        }
    }

    /**
     * Holds the same lock as sendAlarms, so a close from another thread cannot run in the middle
     * of a send.
     */
    public synchronized void close() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (JMSException e) {
            // the connection is dropped anyway
        }
        // The fields are cleared even when closing threw, so a broken connection is never reused.
        connection = null;
        session = null;
        producer = null;
    }
}
