package com.jalnorex.prospect.bridge.rgplistener;

import com.jalnorex.common.ipc.Messenger;

import java.io.ByteArrayInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base class for all RGP query creators and executors.  Each Query
 * implementation must implement the send method, which talks to the
 * service through the given messenger.
 *
 * @see LoginResponse
 */
public abstract class Query
{
    protected Query()
    {
    }

    /** Runs service using messenger to transmit/receive data. */
    public abstract void send(Messenger messenger) throws Exception;

    /**
     * Generates an exception if the response is empty or its root
     * element is an ERROR element.
     */
    protected void checkResponse(String response) throws Exception
    {
        // An empty response string is treated as a failure.
        if (response.length() > 0) {
            Document responseDoc =
                XMLio.getDocument(new ByteArrayInputStream(response.getBytes()));
            
            Element reply = responseDoc.getDocumentElement();
            // Only a root element named ERROR signals failure; its Message attribute becomes the
            // exception text.
            if (reply.getNodeName().equals("ERROR"))
                throw new Exception(
                    reply.getAttribute("Message"));
        }
        else
            throw new Exception("Query.checkResponse: response string is empty");
    }

    /**
     * Convenience method which returns a string of the
     * form, e.g. "name='value'".
     */
    protected String attribute(String name, String value)
    {
        // For example, attribute("id", "7") gives id='7'; the value is inserted as is.
        return name+"='"+value+"'";
    }
}
