/*
 * Writes a RESPONSE element wrapping body() to a connection and reads no reply; body() is empty
 * here and protected so a subclass can override it.
 */
package com.jalnorex.prospect.bridge.rgplistener;

import com.jalnorex.common.ipc.Messenger;

public class Response extends Query
{
  protected Response()
  {
  }

  public void send(Messenger connection) throws Exception
  {
    connection.send("<RESPONSE>" + body() + "</RESPONSE>");
  }

  protected String body()
  {
    return "";
  }
}
