package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.GetSystemValueBooleanDAO;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;

import java.sql.Connection;

/**
 * Determine if the first business hour info should be used if equal to second.  If zero, the last one is used.
 *
 */
public class GetUseFirstBHWhenEqualDAO extends GetSystemValueBooleanDAO {

    /**
     * Empty constructor
     */
    public GetUseFirstBHWhenEqualDAO() {
        // The system value name must match the one used in the static execute below.
        super( "UseFirstBHWhenEqual" );
    }

    /**
     * Query the database to obtain the boolean representing if the first business hour
     * item should be used if equal to second.
     *
     * @param con The db connection to use
     * @return true if the first business hour item should be used
     */
    public static boolean execute( Connection con ) {
        return execute( con, WmNullCancelable.singleton() );
    }

    private static boolean execute( Connection con, WmCancelable cancelable ) {

        // get things prepared and execute
        return GetSystemValueBooleanDAO.execute( con, cancelable, "UseFirstBHWhenEqual" );
    }// execute()

}
