/*
 * Publishes text to one JMS topic that is looked up through JNDI. The constructor opens a
 * connection and builds the publisher and a single reusable text message. If JNDI fails the JVM
 * exits; if JMS setup fails the publisher stays null. send publishes once and always closes the
 * connection afterwards. Because of that, a later send finds the connection closed and fails, or
 * only prints the JMS error.
 */
package com.jalnorex.prospect.scheduler.reportgroup;

import javax.jms.JMSException;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class TopicSender {

    String            _topicName = null;
    // javax.jms
    TopicPublisher    _topicPublisher = null;
    TopicConnection   _topicConnection = null;

    TextMessage       _message = null;


    public TopicSender( String topicName )
    {
        // ----------------------------------------
        // save the topic name
        // ----------------------------------------
        _topicName = topicName;
        Context            ctx    = null;
        TopicConnectionFactory     factory            = null;
        Topic            topic          = null;

            // ---------------------------------------------------
            // Look up JNDI Object for topic, publisher, message
            //-----------------------------------------------------

        try {
            // The context uses the default JNDI environment. If it cannot be created the error is
            // printed and System.exit(1) stops the whole JVM.
            ctx =  new InitialContext();
            }
        catch (NamingException ne)
        {
                System.out.println(
             "Could not create JNDI API context: " + ne.toString());
                     ne.printStackTrace();
                     System.exit(1);
            }

        try
        {
                    // The factory is found under the fixed name "TopicConnectionFactory" and the
                    // topic under the name given to the constructor; either lookup failing also
                    // exits the JVM.
                    factory  =  (TopicConnectionFactory)
                        ctx.lookup("TopicConnectionFactory");
            topic    =  (Topic) ctx.lookup( topicName );
        }
        catch (NamingException ne)
        {
                System.out.println("JNDI API lookup failed: " +
                                        ne.toString());
                     ne.printStackTrace();
                     System.exit(1);
            }

            // ------------------------------------------------
        // Look up JMS Object and Create Session for Topic
            // ------------------------------------------------
        try {
                    // The connection is never started, which publishing does not need. The session
                    // is only kept through the publisher and message that it creates.
                    _topicConnection     =  factory.createTopicConnection();

                TopicSession session        =  _topicConnection.createTopicSession
                    (false,TopicSession.AUTO_ACKNOWLEDGE);
                _topicPublisher       =  session.createPublisher(topic);

                _message                    =  session.createTextMessage();
            } catch (JMSException e) {
                    // On a JMS failure the exception is only printed and the connection is closed.
                    // The constructor still returns, and send then reports the topic as
                    // unavailable.
                    System.out.println("Exception occurred: " + e.toString());
                // on success the connection stays open until send() closes it
                if ( _topicConnection != null ) {
                    try {
                        _topicConnection.close();
                    }
                    catch (JMSException ignore) {}
                }
            }
    }


    /**
     * Reuses the one message object, replacing its text on each call. Errors are printed, not
     * thrown, so callers cannot tell whether the publish succeeded.
     */
    public void send( String s )
        {
        try {
            if ( _message == null || _topicPublisher == null ) {
                System.out.println("Topic " + _topicName + " is not available, message not sent");
                return;
            }
            _message.setText( s );
            _topicPublisher.publish (_message);
        } catch (JMSException e) {
            System.out.println("Exception occurred: " + e.toString());
        } finally {
            // The connection is closed even when nothing was published because setup had failed.
            if (_topicConnection != null) {
                try {
                    _topicConnection.close();
                }
                catch (Exception ignore) {}
            }
        }
    }
}
