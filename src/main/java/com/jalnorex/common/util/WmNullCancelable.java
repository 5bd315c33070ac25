/*
 * Shared do-nothing WmCancelable: checkCancellation never throws, and setStatement and
 * clearStatement ignore their arguments, so one instance can be passed wherever cancellation is
 * not needed.
 */
package com.jalnorex.common.util;

import java.sql.Statement;

public class WmNullCancelable implements WmCancelable
{
    private static final WmNullCancelable _singleton = new WmNullCancelable();

    public static final WmNullCancelable singleton()
    {
        return _singleton;
    }

    public void checkCancellation() throws WmCancellationException
    {
    }

    public void setStatement(Object pending, Statement stmt)
    {
    }

    public void clearStatement(Object pending)
    {
    }

}
