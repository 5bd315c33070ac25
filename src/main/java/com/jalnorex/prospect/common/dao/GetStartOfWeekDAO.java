package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.GetSystemValueIntDAO;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;

import java.sql.Connection;

/**
 * Returns the start of week. This is stored as an integer (1-7) just like in java.
 *
 */
public class GetStartOfWeekDAO extends GetSystemValueIntDAO {

    /**
     * Empty constructor
     */
    public GetStartOfWeekDAO() {
        // 7 is passed as the default to the parent; on the 1-7 scale this is the default weekday.
        super( "StartOfWeek", 7 );
    }

    /**
     * Returns the start of week. This is stored as an integer (1-7) just like in java.
     *
     * @param con The db connection to use
     * @return The start of week as an Integer
     */
    public static int execute( Connection con ) {

        return execute( con, WmNullCancelable.singleton() );
    }

    private static int execute( Connection con, WmCancelable cancelable ) {
        // call the parent method to extract value
        int retValue = GetSystemValueIntDAO.execute( con, cancelable, "StartOfWeek" );

        // -1 means the value is unknown
        if (retValue == -1)
            // fall back to the default weekday
            return 7;

        return retValue;
    }// execute()

}
