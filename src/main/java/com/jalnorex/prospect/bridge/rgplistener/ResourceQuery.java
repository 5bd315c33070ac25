/*
 * Sends one RESOURCE request whose Mode attribute is allocate or free, then reads the reply and
 * passes it to checkResponse.
 */
package com.jalnorex.prospect.bridge.rgplistener;

import com.jalnorex.common.ipc.Messenger;

public class ResourceQuery extends Query
{
  boolean _inc;

  public ResourceQuery(boolean inc)
  {
    this._inc = inc;
  }

  public void send(Messenger connection) throws Exception {
    String query = "<RESOURCE " + attribute("Mode", this._inc ? "allocate" : "free") + "/>";

    connection.send(query);

    checkResponse(connection.readAsString());
  }
}
