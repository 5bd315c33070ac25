package com.jalnorex.prospect.enterprise.agent.api;

import java.sql.Statement;

/**
 * Interface for canceling operations.
 * This class can be used to make classes applicable to agents,
 * and sidesteps the (potential) checked exceptions thrown by
 * <i>WmCancelable</i>.
 *
 */
public interface Cancelable {

	
    /**
     * Checks to see if the activity has been cancelled.
     */
    void checkCancellation(int activityId);
    
    /**
     * Sets the currently executing statement 
     * (which may then be cancelled).
     * 
     * @param statement The statement to register.
     */
    void setStatement( int activityId, Statement statement );


    /**
     * Clears the statement that pertains to this activity.
     */
    void clearStatement( int activityId );



}
