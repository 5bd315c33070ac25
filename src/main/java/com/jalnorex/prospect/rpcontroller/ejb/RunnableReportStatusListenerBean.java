/*
 * Message-driven bean that only logs: creation at info level, each received status message at
 * debug level, and JMS exceptions at error level; messages are not otherwise handled.
 */
package com.jalnorex.prospect.rpcontroller.ejb;

import com.jalnorex.common.ejb.AbstractJmsMessageDrivenBean;

import javax.ejb.MessageDrivenBean;
import javax.jms.JMSException;
import javax.jms.Message;

public
class RunnableReportStatusListenerBean
extends AbstractJmsMessageDrivenBean
implements MessageDrivenBean
{
  private static final long serialVersionUID = -2580918573978669448L;
  private static final String _name = "RunnableReportStatusListenerBean";

  public
  void ejbCreate()
  {
    this._logger.info("ejbCreate: " + _name);
  }

  public
  void onMessage(Message message)
  {
    // The guard skips building the log string unless debug logging is on.
    if (this._logger.isDebugEnabled()) {
      this._logger.debug(_name + ".onMessage: Received status message: " + message);
    }
  }

  public
  void onException(JMSException e)
  {
    this._logger.error(_name + ".onException: " + e.getMessage());
  }
}
