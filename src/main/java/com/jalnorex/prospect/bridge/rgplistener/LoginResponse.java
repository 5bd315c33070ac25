package com.jalnorex.prospect.bridge.rgplistener;

/**
 * Response to a login query.
 *
 * @see Query
 * @see Response
 */
public class LoginResponse extends Response
{
    /** Returns <DONE/> element to caller. */
    protected String body()
    {
        // A successful login reply has no content beyond an empty DONE element.
        return "<DONE/>";
    }
}
