/*
 * Carries one report's primary key and a state name as an XML message body and publishes it to a
 * status topic. One static topic connection, session and publisher are built lazily by initTopic
 * on the first post and reused after that. Because post is synchronized, all publishing goes
 * through that shared session one call at a time. encodeBody writes a key element holding the
 * report id and an encoded URL, plus a state element, and decodeFromBody reads the same elements
 * back into the fields.
 */
package com.jalnorex.prospect.rpcontroller.jms;

import com.jalnorex.common.jms.WmMessage;
import com.jalnorex.common.jms.WmMessageDecodingException;
import com.jalnorex.common.jms.WmMessageEncodingException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RunnableReportStateMsg
extends WmMessage
{
    public static final String  TOPICFACTORY_JNDI_LOCAL    = "java:/ConnectionFactory";
    public static final String  TOPICFACTORY_JNDI_REMOTE   = "ConnectionFactory";
    public static final String  STATUSTOPIC_JNDI   = "topic/RunnableReportStatus";

	private static final Logger _logger = LogHelper.getLogger(RunnableReportStateMsg.class);
	private static final String KEY_TAG = "RunnableReportPK";
	private static final String REPORTID_ATTR = "reportId";
	private static final String STATE_TAG = "state";
	private static final String STATE_VALUE = "value";

	private static TopicConnection _topicConnection;
	private static TopicSession _topicSession;
	private static TopicPublisher _topicPublisher;
	private static Topic _topic;
	private static boolean _initialized = false;

	/**
	 * _initialized is set only after the publisher is fully configured, so any failure leaves it
	 * false and the next post tries setup again.
	 */
	protected static synchronized void initTopic()
	{
		if(_initialized)return;
		
		try{
		    InitialContext initialContext = new InitialContext();
		       
		    TopicConnectionFactory topicConnectionFactory = (TopicConnectionFactory)initialContext.lookup(TOPICFACTORY_JNDI_LOCAL);
		    _topicConnection  = topicConnectionFactory.createTopicConnection();
		    _topicSession     = _topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE );
		    _topic            = (Topic) initialContext.lookup(STATUSTOPIC_JNDI);
		    _topicPublisher = _topicSession.createPublisher(_topic);
		    // Status messages are sent non-persistent and, with the time to live below, are
		    // dropped if still undelivered after that period.
		    _topicPublisher.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
		    _topicPublisher.setTimeToLive(60000);//one minute time to live
		    _initialized = true;
		} catch(NamingException exc){
			// Only the two lookups throw NamingException: a null session means the factory lookup
			// failed, and a non-null one means the topic lookup failed.
			if(_topicSession == null)
			{
				_logger.error("Unable to access factory: "+ TOPICFACTORY_JNDI_LOCAL, exc);
			}
			else
			{
				_logger.error("Unable to find topic: "+ STATUSTOPIC_JNDI, exc);
			}
			_topicSession = null;
		} catch(JMSException exc){
			_logger.error("Unable to access topic: "+ STATUSTOPIC_JNDI, exc);
			_topicSession = null;
		}
	}
	
	public RunnableReportStateMsg( RunnableReportPK reportKey, String reportState)
	{
		_reportKey = reportKey;
		_reportState = reportState;
	}
	
	public RunnableReportPK getRunnableReportPK()
	{
		return _reportKey;
	}
	
	public String getState()
	{
		return _reportState;
	}
	
	public void decodeFromBody( Document document)
	throws WmMessageDecodingException
	{
		try
		{
			Element rootElement = document.getDocumentElement();
			NodeList nodes;
			// Only the first RunnableReportPK element is used; getElementsByTagName searches every
			// descendant of the root.
			nodes = rootElement.getElementsByTagName(KEY_TAG);
			if(nodes == null || nodes.getLength() == 0)
			{
				throw new WmMessageDecodingException("No "+KEY_TAG+" tag.");
			}
			Element keyElement = (Element) nodes.item(0);
			String reportId = keyElement.getAttribute(REPORTID_ATTR);

			// The URL is taken from the whole document, not from the key element, and the first
			// one found is used. An empty array raises an index error that the generic handler
			// below wraps.
			ProspectURL[] urls = ProspectURL.extractFromDocument( document);
			_reportKey = new RunnableReportPK( reportId, urls[0]);

			nodes = rootElement.getElementsByTagName(STATE_TAG);
			if(nodes == null || nodes.getLength() == 0)
			{
				throw new WmMessageDecodingException("No "+STATE_TAG+" tag.");
			}
			Element stateElement = (Element) nodes.item(0);
			_reportState = stateElement.getAttribute(STATE_VALUE);
		}
		catch( WmMessageDecodingException decExc)
		{
			// Decoding errors raised above are rethrown as they are, so they are not wrapped a
			// second time.
			throw decExc;
		}
		catch( Exception baseExc)
		{
			throw new WmMessageDecodingException( "Unable to decode message.", baseExc);
		}
	}

	/**
	 * Mirrors decodeFromBody, with the URL element nested inside the key element. A non-null key
	 * is required; the no-argument subclass constructors leave it null until decodeFromBody fills
	 * it.
	 */
	protected Document encodeBody()
	throws WmMessageEncodingException
	{
		Document document = super.createEmptyDocument();
		Element rootElement = document.getDocumentElement();

		Element keyElement = document.createElement(KEY_TAG);
		keyElement.setAttribute( REPORTID_ATTR, _reportKey.getReportId());
		keyElement.appendChild(_reportKey.getProspectUrl().encodeToElement(document));
		rootElement.appendChild(keyElement);
		
		Element stateElement = document.createElement(STATE_TAG);
		stateElement.setAttribute( STATE_VALUE, _reportState);
		rootElement.appendChild(stateElement);
		
		return document;
	}
	
	public static synchronized void post( RunnableReportStateMsg message)
	{
		// If setup failed, _topicSession is null and the first call below throws
		// NullPointerException, which the RuntimeException handler logs. JMS, encoding and runtime
		// failures are only logged, never thrown to the caller.
		if(!_initialized)initTopic();
		
	    TopicConnection topicConnection = null;

		try
		{
		    TextMessage textMessage = _topicSession.createTextMessage();
		    message.encodeToMessage(textMessage);
		    // The report id is also set as a message property, so it can be read without parsing
		    // the XML body.
		    textMessage.setStringProperty("ReportId", message.getRunnableReportPK().getReportId());
		    _topicPublisher.publish(textMessage);
		} 
		catch(JMSException exc){
			_logger.error("Could not post status message.", exc);
		} 
		catch(WmMessageEncodingException exc){
			_logger.error("Could not encode and post status message.", exc);
		}
		catch(RuntimeException exc){
			_logger.fatal("Could not post status message", exc);
		}
	}
	
	private RunnableReportPK _reportKey;
	private String _reportState;
}
