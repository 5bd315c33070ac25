/*
 * Adapts a Cancelable to WmCancelable by binding it to one activity ID, so each check, set or
 * clear call is forwarded with that ID.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.common.util.WmCancelable;

import java.sql.Statement;

public class Cancelable2WmCancelable implements WmCancelable {


    private int _activityId;
    private Cancelable _cancelable;

    public Cancelable2WmCancelable( Cancelable cancelable, int activityId ) {
        // Rejecting a null delegate here keeps the forwarding methods from dereferencing null.
        if(cancelable == null) {
            throw new IllegalArgumentException();
        }

        _cancelable = cancelable;
        _activityId = activityId;
    }


    public void checkCancellation() {
        _cancelable.checkCancellation(_activityId);
    }
    
    /**
     * The origin is ignored; only the bound activity ID identifies the statement.
     */
    public void setStatement( Object origin, Statement statement) {
        _cancelable.setStatement(_activityId, statement);
    }
    
    public void clearStatement(Object origin) {
        _cancelable.clearStatement(_activityId);
    }

}
