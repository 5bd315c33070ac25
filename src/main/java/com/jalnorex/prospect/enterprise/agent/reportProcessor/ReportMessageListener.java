/*
 * Follows one report's state changes on behalf of an agent and writes them to the agent's log. The
 * constructor subscribes at once, so messages may arrive as soon as it returns, and onMessage runs
 * for each delivered message. If setup fails, the error is logged and the fields that were not
 * reached stay null, which close allows for by checking each one before use.
 */
package com.jalnorex.prospect.enterprise.agent.reportProcessor;

import com.jalnorex.common.jms.WmMessageFactory;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;
import com.jalnorex.prospect.rpcontroller.jms.RunnableReportStateMsg;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * A JMS message listener that subscribes to the report status topic and logs the state
 * changes of the report identified by the given task id, until close() is called.
 */
public class ReportMessageListener implements MessageListener {
    private AgentEnv _env;
    private int _taskId;
    private TopicConnection _connect = null;
    private TopicSession _topicSession = null;
    private Topic _statusTopic = null;
    private TopicSubscriber _subscriber = null;

    public ReportMessageListener(AgentEnv env, int taskId) {
        _env = env;
        _taskId = taskId;
        createSubscriber();
    }

    public void onMessage(Message message) {
        RunnableReportStateMsg rrsm = null;
        try {
            // Only text messages decode; any other message type, a decode failure or a result of
            // the wrong class raises an exception that is logged as a warning instead of leaving
            // the listener. A null decode result is skipped.
            rrsm = (RunnableReportStateMsg) WmMessageFactory.decodeFromMessage((TextMessage) message);
            if (rrsm != null) {
                RunnableReportPK rrpk = rrsm.getRunnableReportPK();
                _env.info("Report task " + rrpk.getReportId() + ": " + rrsm.getState());
            }
        } catch (Exception e) {
            _env.warn("onMessage: " + e.getMessage());
        }
    }

    /**
     * Closes in the reverse order of creation (subscriber, then session, then connection), each in
     * its own try so that one failure still lets the later resources close.
     */
    public void close() {
        try {
            if (_subscriber != null) {
                _subscriber.close();
            }
        } catch (JMSException jmse) {
            _env.warn("close: " + jmse.getMessage());
        }
        _statusTopic = null;
        try {
            if (_topicSession != null) {
                _topicSession.close();
            }
        } catch (JMSException jmse) {
            _env.warn("close: " + jmse.getMessage());
        }
        try {
            if (_connect != null) {
                _connect.close();
            }
        } catch (Exception e) {
            _env.warn("close: " + e.getMessage());
        }
    }

    private void createSubscriber() {
        Context ic;
        try {
            ic = new InitialContext();
            TopicConnectionFactory connFactory =
                    (TopicConnectionFactory) ic.lookup("java:/ConnectionFactory");
            _connect = connFactory.createTopicConnection();
            _topicSession = _connect.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            _statusTopic = (Topic) ic.lookup("topic/RunnableReportStatus");
            // Quotes the id as a string, so only messages whose ReportId property equals that
            // text, such as '42' for task 42, are delivered.
            String selector = "ReportId = '" + _taskId + "'";
            _subscriber = _topicSession.createSubscriber(_statusTopic, selector, true);
            _subscriber.setMessageListener(this);
            // Delivery starts only after the listener is set, and the noLocal flag of true above
            // skips messages published on this same connection.
            _connect.start();
        } catch (NamingException namex) {
            _env.error("createSubscriber: Unexpected exception finding topic: " + namex.getMessage());
        } catch (JMSException jmse) {
            _env.error("createSubscriber: Unexpected exception registering topic: " + jmse.getMessage());
        }
    }

}
