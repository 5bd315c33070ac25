/*
 * Adds the MessageListener and MessageDrivenBean lifecycle methods to the status listener; both
 * callbacks are empty, so all behaviour stays in the superclass.
 */
package com.jalnorex.prospect.rpcontroller.ejb;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.MessageListener;

public 
class RunnableReportStatusListenerMdb
extends RunnableReportStatusListenerBean
implements MessageListener, MessageDrivenBean
{
  public
  void setMessageDrivenContext(MessageDrivenContext context)
  {
  }

  public
  void ejbRemove()
  {
  }
}
