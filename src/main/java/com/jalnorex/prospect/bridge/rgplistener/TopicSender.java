/*
 * Publishes text messages to a JMS topic that it finds by name through JNDI. The constructor looks
 * up a TopicConnectionFactory and the topic with a default InitialContext, then builds a
 * non-transacted session, a publisher and one reusable TextMessage. JNDI failures end the whole
 * process, while a JMS failure is printed and leaves _message null, which send treats as "not
 * available". Each send overwrites the same message's text and publishes it.
 */
package com.jalnorex.prospect.bridge.rgplistener;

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

public class TopicSender
{
  String _topicName = null;
  TopicPublisher _topicPublisher = null;
  TopicConnection _topicConnection = null;
  /**
   * Set only when every setup step succeeded, so it also serves as the readiness flag checked by
   * send and by the constructor's finally block.
   */
  TextMessage _message = null;

  public TopicSender(String topicName) {
    this._topicName = topicName;

    Context jndiContext = null;
    TopicConnectionFactory topicConnectionFactory = null;
    Topic topic = null;
    try
    {
      // Uses the default JNDI environment, not the bridge's configured properties; a failure here
      // exits the JVM with status 1.
      jndiContext = new InitialContext();
    } catch (NamingException e) {
      System.out.println("Could not create JNDI API " + "context: " + e.toString());

      e.printStackTrace();
      System.exit(1);
    }
    try
    {
      topicConnectionFactory = (TopicConnectionFactory)jndiContext.lookup("TopicConnectionFactory");

      topic = (Topic)jndiContext.lookup(topicName);
    }
    catch (NamingException e)
    {
      System.out.println("JNDI API lookup failed: " + e.toString());

      e.printStackTrace();
      System.exit(1);
    }
    try
    {
      this._topicConnection = topicConnectionFactory.createTopicConnection();

      // false makes the session non-transacted, so each publish is sent without a commit.
      TopicSession session = this._topicConnection.createTopicSession(false, 1);

      this._topicPublisher = session.createPublisher(topic);

      this._message = session.createTextMessage();
    }
    catch (JMSException e)
    {
      System.out.println("Exception occurred: " + e.toString());
    }
    finally
    {
      // Closes the connection only when setup did not complete, so a fully built sender stays open.
      if (this._topicConnection != null && this._message == null)
        try {
          this._topicConnection.close();
        }
        catch (JMSException ignored)
        {
        }
    }
  }

  public void send(String text)
  {
    try
    {
      // Setup failed, so nothing is published; the finally block below still runs.
      if (this._message == null)
      {
        System.out.println("Topic " + this._topicName + " is not available, message not sent");
        return;
      }
      this._message.setText(text);
      this._topicPublisher.publish(this._message);
    }
    catch (JMSException e) {
      System.out.println("Exception occurred: " + e.toString());
    }
    finally
    {
      // Closes the connection after every call, whether publishing succeeded or not, and ignores
      // any error from close.
      if (this._topicConnection != null)
        try {
          this._topicConnection.close();
        } catch (Exception ignored) {
        }
    }
  }
}
