package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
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

public class GetPermissionQuery {

    /**
     * Determines if the declared caller has the given permission on a document.
     *
     * @param con connection to database
     * @param permissionType must be one of 'read' | 'write'
     * @param documentId DocumentId representing the document to check permission on
     * @param userId UserId representing the caller
     * @return true if the user has permission to read/write the document
     */

    public static final boolean execute(Connection con, 
                                        String permissionType, 
                                        DocumentId documentId, 
                                        UserId userId)
    {
        // The null cancelable singleton stands in for a token when the caller has none.
        return execute(con, permissionType, documentId, userId, WmNullCancelable.singleton());
    }


    /**
     * Determines if the declared caller has the given permission on a document.
     *
     * @param con connection to database
     * @param permissionType must be one of 'read' | 'write'
     * @param documentId DocumentId representing the document to check permission on
     * @param userId UserId representing the caller
     * @param token canceler object to determine whether query has been cancelled
     * @return true if the user has permission to read/write the document
     */
    public static final boolean execute(Connection con, 
                                        String permissionType, 
                                        DocumentId documentId, 
                                        UserId userId,
                                        WmCancelable token)
    {
        // permissionType is spliced into the procedure name below, so only "read" or "write" (any
        // case) may pass. A null value throws NullPointerException here.
        if( !permissionType.equalsIgnoreCase("read") && !permissionType.equalsIgnoreCase("write")) {
            throw new IllegalArgumentException("invalid permission type " + permissionType);
        }

        // The case of the argument is kept in the name: "read" gives
        // pe_browser_api.get_read_permission, and "WRITE" gives get_WRITE_permission.
        String sqlExec = "{@perm = call pe_browser_api.get_" + permissionType + "_permission(@path, @name, @user)}";
        WmSqlCall call = new WmSqlCall(sqlExec, token);
        call.bind("path", documentId.getPath());
        call.bind("name", documentId.getName());
        call.bind("user", userId.getUserId());
        // @perm is the first placeholder, matching getString(1) in the processor.
        call.registerOutParameter("perm", Types.VARCHAR);

        // The match is case-insensitive; any value other than "Y" or "y" means no permission.
        return "Y".equalsIgnoreCase((String)call.execute(con, resultProcessor));
    }

    private final static class ResultProcessor
                        implements WmSqlCallResultProcessor
    {
        public Object processCallResults(CallableStatement callStmt)
                         throws SQLException
        { 
            return callStmt.getString(1);
        }
    }


    // Singleton result processor to be used by all calls of this query.
    private static final WmSqlCallResultProcessor resultProcessor = new ResultProcessor();

}
