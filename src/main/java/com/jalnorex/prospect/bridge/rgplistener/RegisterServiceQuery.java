package com.jalnorex.prospect.bridge.rgplistener;

import com.jalnorex.common.ipc.Messenger;

/**
 * Registers a service with the service monitor under an identity of the form port@host, then
 * checks its reply.
 */
public class RegisterServiceQuery extends Query
{
  String _service;
  String _identity;

  public RegisterServiceQuery(String service, String identity)
  {
    this._service = service;
    this._identity = identity;
  }

  public void send(Messenger connection) throws Exception {
    String query = "<REGISTER " + attribute("Service", this._service) + " "
      + attribute("Identity", this._identity) + "/>";

    connection.send(query);

    // The reply is read on the same connection straight after the send, so this call blocks until
    // the service monitor answers.
    checkResponse(connection.readAsString());
  }
}
