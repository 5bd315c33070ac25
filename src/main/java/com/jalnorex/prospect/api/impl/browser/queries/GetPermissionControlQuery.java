package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlCallResultProcessor;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.security.UserId;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

/**
 * *** !!!WARNING -- DO NOT expose ANY methods on this class that 
 * bypass the existing ACL mechanism!!! ***
 */

public class GetPermissionControlQuery
{

    /**
     * The SQL call for determining if a user may change the permissions of a document.
     */
    private static final String PERMISSION_CALL =
    "{@result = call pm_browser_api.get_chmod_permission(@path, @name, @caller)}";


    /**
     * Determines if the declared caller may change the permissions of a document.
     *
     * @param connection database connection
     * @param documentId DocumentId representing the document to check permission on
     * @param callerId UserId representing the caller
     * @return true if the user has permission to change the document's permissions
     */
    public static boolean execute(Connection connection, 
                                  DocumentId documentId,
                                  UserId callerId)
    {
        // ensure caller provided required input args...
        if( documentId == null || documentId.getPath() == null || documentId.getName() == null) {
            // This is rejected before any database work. callerId is dereferenced below, so a null
            // caller throws NullPointerException.
            throw new IllegalArgumentException("documentId");
        }

        WmSqlCall call = new WmSqlCall(PERMISSION_CALL);
        call.bind("path", documentId.getPath());
        call.bind("name", documentId.getName());
        call.bind("caller", callerId.getUserId());
        // @result is the first placeholder in PERMISSION_CALL, which is why the processor reads
        // index 1.
        call.registerOutParameter("result", Types.VARCHAR);

        // The match is case-insensitive, so "Y" or "y" grants; anything else denies.
        return "Y".equalsIgnoreCase((String)call.execute(connection, resultProcessor));
    }


    /**
     * The processor holds no state, so one shared instance serves all calls.
     */
    private final static class ResultProcessor
                                 implements WmSqlCallResultProcessor
    {
        public Object processCallResults(CallableStatement callStmt)
                                        throws SQLException
        {
            return new String(callStmt.getString(1));
        }
    }


    // Singleton result processor to be used by all calls of this query.
    private static final WmSqlCallResultProcessor resultProcessor = new ResultProcessor();
}
